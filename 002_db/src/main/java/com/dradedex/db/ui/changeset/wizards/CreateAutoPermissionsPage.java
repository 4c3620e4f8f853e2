/*
 * Acts as a wizard page whose form body is rebuilt each time a change object is set. setChange
 * disposes the previous bindings and widgets and, for a non-null change, builds new widgets with
 * AutoPermissionForObjectsPageBuilder and binds them to the change. createControl must run first,
 * because setChange uses the form it creates. The page starts incomplete, and Next is offered only
 * once it is complete.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.changeset.builders.AutoPermissionForObjectsPageBuilder;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Form;

public class CreateAutoPermissionsPage extends ChangeObjectPage {

	private final String pageName;

	private Form form;
	private Composite composite;

	private DataBindingContext context;

	private AutoPermissionForObjectsPageBuilder pageBuilder;

	protected CreateAutoPermissionsPage(String pageName) {
		super(pageName);
		this.pageName = pageName;
	}

	@Override
	public void createControl(Composite parent) {
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		parent.setBackground(white);

		form = getToolkit().createForm(parent);
		form.getBody().setLayout(new GridLayout());

		form.setBackground(white);

		// This empty composite gives the first setChange call something to dispose.
		composite = getToolkit().createComposite(form.getBody(), SWT.NONE);
		composite.setBackground(white);

		setControl(form);
		setPageComplete(false);
	}

	@Override
	public void setChange(EObject changeObj) {
		// The old context is disposed first so that its bindings stop writing into the previous
		// change object.
		if (context != null) {
			context.dispose();
		}

		if (composite != null) {
			composite.dispose();
		}

		// The form is laid out again after disposal, so a null change leaves an empty, incomplete
		// form.
		form.getBody().layout(true, true);
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);

		if (changeObj == null) {
			return;
		}

		form.setText(pageName);
		pageBuilder = new AutoPermissionForObjectsPageBuilder();
		pageBuilder.setDbModel(getDbModel());

		composite = pageBuilder.build(this, form.getBody());

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		composite.setLayoutData(gd);

		form.getBody().layout(true, true);

		context = new DataBindingContext();
		// Binding happens in a fresh context, so the next setChange call removes exactly these
		// bindings.
		pageBuilder.bind(context, changeObj);
	}

	@Override
	public boolean canFlipToNextPage() {
		return isPageComplete();
	}

	public Form getForm() {
		return form;
	}
}
