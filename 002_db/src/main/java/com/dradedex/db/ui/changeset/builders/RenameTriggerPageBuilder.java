/*
 * Extends the trigger chooser into a rename-trigger page. It adds a "New Trigger Name" field and a
 * wrapping note about external SQL files below the parent's controls. bind ties the field to the
 * storedlogic renameTrigger change's newTriggerName attribute after the parent's bindings.
 * updatePageComplete then requires that name once the parent's checks pass.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RenameTriggerPageBuilder extends ChooseTriggerPageBuilder {

	private Text newTriggerText;
	private DataBindingContext context;

	/**
	 * Unlike the other rename builders, the caller supplies the object-name and schema attributes,
	 * and this constructor forwards them unchanged to ChooseTriggerPageBuilder.
	 */
	public RenameTriggerPageBuilder(EAttribute objectNameAttr, EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);
		
		Composite newNameComp = page.getToolkit().createComposite(composite, SWT.NONE);
		newNameComp.setLayout(new GridLayout(2, false));
		newNameComp.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		page.getToolkit().createLabel(newNameComp, "New Trigger Name");
		newTriggerText = page.getToolkit().createText(newNameComp, "", SWT.BORDER);
		newTriggerText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		// SWT.WRAP together with a horizontally filling GridData lets the long note wrap to the
		// page width instead of widening it.
		Label note = new Label(composite, SWT.WRAP);
		note.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		note.setText("NOTE: If your trigger is defined in an external SQL file, the contents of that file must also be updated to reflect the name change.");
		
	    // The white background matches the form-toolkit controls around the label, which is
	    // created with plain new Label rather than through the toolkit.
	    Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		note.setBackground(white);
		
		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		
		this.context = ctx;
		
		// The new name is written through OnModelChange, and a default strategy updates the field
		// from the model.
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(newTriggerText),
				EMFObservables.observeValue(changeObj, StoredlogicPackage.eINSTANCE.getRenameTriggerType_NewTriggerName()),
				new OnModelChange(), 
				new UpdateValueStrategy()
		);
	}

	@Override
	protected void updatePageComplete() {
		super.updatePageComplete();
		// The empty-name message appears only when the parent found the page complete, so the
		// parent's messages take precedence.
		if (page.isPageComplete() && newTriggerText.getText().isEmpty()) {
			page.setMessage("Specify a new trigger name.");
			page.setPageComplete(false);
			return;
		}
	}
}
