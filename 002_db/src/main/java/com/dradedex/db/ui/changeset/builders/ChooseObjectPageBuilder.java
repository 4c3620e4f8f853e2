/*
 * Base for wizard pages that pick one named database object, such as a function or package, from a
 * table viewer and write its name and schema into an EMF change object. build must run before
 * bind: build stores the page, lays out the subclass's filter above a viewer area and creates
 * objectViewer. bind then fills the viewer from getObjects and registers the listener that writes
 * the chosen name and schema and recomputes page completion. Subclasses supply the label, filter,
 * input handling and object list.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.db.ui.util.UIUtils;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class ChooseObjectPageBuilder extends ChangeSetPageBuilder {

	/**
	 * Features of the change object written on every selection change, one for the object name and
	 * one for its schema.
	 */
	private EAttribute objectNameAttr;
	private EAttribute schemaNameAttr;
	protected TableViewer objectViewer;
	protected ChangeObjectPage page;
	/**
	 * Height hint in pixels for the viewer area; subclasses may change it before build runs.
	 */
	protected int tableHeightHint = 400;

	public ChooseObjectPageBuilder(EAttribute objectNameAttr,
			EAttribute schemaNameAttr) {
		this.objectNameAttr = objectNameAttr;
		this.schemaNameAttr = schemaNameAttr;
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		// Stored first because createObjectViewer uses the page's toolkit.
		this.page = page;
		Composite composite = page.getToolkit().createComposite(parent);
		composite.setLayout(new GridLayout());
		// Called before the viewer area is created, so the filter controls sit above the list in
		// the grid layout.
		createFilter(composite);

		Composite objectGroup = page.getToolkit().createComposite(composite,
				SWT.NONE);
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.heightHint = tableHeightHint;
		objectGroup.setLayoutData(gd);
		objectGroup.setLayout(new GridLayout());
		objectViewer = createObjectViewer(objectGroup);
		return composite;
	}

	/**
	 * Get the name of the object type that is used for labels
	 */
	protected abstract String getObjectTypeLabel();

	protected abstract void createFilter(Composite composite);

	protected abstract void setInput(Object object);

	protected TableViewer createObjectViewer(Composite parent) {
		TableViewer viewer = UIUtils.createTableViewerAndSize(parent, SWT.BORDER);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createObjectLabelProvider());
		viewer.getTable().setLayoutData(
				new GridData(GridData.FILL, GridData.FILL, true, true));
		// Gives the table the toolkit's look, matching the other controls on the page.
		page.getToolkit().adapt(viewer.getTable());
		return viewer;
	}

	protected IBaseLabelProvider createObjectLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Every viewer element must be a CompositeObject, which is what getObjects
				// returns; any other element type throws ClassCastException.
				CompositeObject function = (CompositeObject) element;
				return function.getFullName();
			}
		};
	}

	public EAttribute getObjectNameAttr() {
		return objectNameAttr;
	}

	@Override
	public void bind(DataBindingContext ctx, final EObject changeObj) {
		this.objectViewer.setInput(getObjects());

		this.objectViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@SuppressWarnings("restriction")
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						Object selObj = getSelectedTableObjectModel(event);
						// An empty selection writes null into both attributes, clearing a previous
						// choice, and then marks the page incomplete.
						changeObj.eSet(objectNameAttr,
								getObjectName(selObj));
						changeObj.eSet(schemaNameAttr,
								getObjectSchemaName(selObj));
						updatePageComplete();
					}
				});
	}

	@Override
	protected void updatePageComplete() {
		// Message, error and completion are reset first so no earlier state carries over; the page
		// is complete only while something is selected.
		this.page.setMessage(null);
		this.page.setErrorMessage(null);
		this.page.setPageComplete(false);

		if (this.objectViewer.getSelection().isEmpty()) {
			this.page.setMessage("Choose a " + getObjectTypeLabel() + ".");
			return;
		}
		this.page.setPageComplete(true);
	}

	public boolean isPageComplete() {
		return page.isPageComplete();
	}

	public void setPageComplete(boolean onOff) {
		page.setPageComplete(onOff);
	}

	public void setPageErrorMessage(String message) {
		page.setMessage(message);
	}

	protected abstract List<CompositeObject> getObjects();


	/**
	 * Get the name of the object that will be placed into the model.
	 */
	protected Object getObjectName(Object selObj) {
		CompositeObject item = (CompositeObject) selObj;
		return (item != null) ? item.getName() : null;
	}

	protected String getObjectSchemaName(Object selObj){
		CompositeObject item = (CompositeObject) selObj;
		return (item != null) ? item.getSchema() : null;
	}

	protected Object getSelectedTableObjectModel(SelectionChangedEvent event) {
		return ((IStructuredSelection) event.getSelection()).getFirstElement();
	}

	protected String schemaNameString(String schemaName, String objectName) {
		// A null schema yields the bare name; schema HR and object PAY give "HR.PAY".
		if (schemaName == null) {
			return objectName;
		}
		return schemaName + "." + objectName;
	}
}
