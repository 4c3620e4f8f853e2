/*
 * Builds a dialog for defining a new changelog property: the key, value, contexts, labels,
 * substitution mode and target entered in a two-column form become a PropertyType. The widgets and
 * shared listeners come from CommonPropertyDialogLogic, which enables the OK button as fields
 * change. On OK the property is checked with SubstitutionTargetValidator. If it passes, an EMF
 * RecordingCommand that appends it to the project changelog is stored, and a matching
 * ManagePropertyModel is appended to the caller's list. Nothing here runs the command; the caller
 * reads it through getCommand after the dialog closes.
 */
package com.dradedex.db.ui.dialogs.property;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ManagePropertyModel;
import com.dradedex.hammer.core.utils.substitution.SubstitutionTargetValidator;
import com.dradedex.hammer.core.utils.substitution.exception.InvalidSubstitutionTargetException;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Requires project and propertyModels to be set before the dialog area is built, since field
 * creation reads the auto-substitution flag and the modify listeners scan the model list.
 */
public class AddPropertyDefinitionDialog extends CommonPropertyDialogLogic {

	/**
	 * Stays null until OK passes validation, so getCommand returns null after Cancel or a failed
	 * check.
	 */
	private AddPropertyCommand addPropertyCommand;

	public AddPropertyDefinitionDialog(Shell parentShell, Project project, List<ManagePropertyModel> propertyModels) {
		super(parentShell);
		// The caller's list is kept by reference, so entries added on OK are visible to the caller
		// and to later duplicate checks.
		super.propertyModels = propertyModels;
		super.project = project;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Property Definition");

		return contents;
	}

	@Override
	public void create() {
		// The OK button only exists after super.create has built the button bar, so it is disabled
		// here rather than in createDialogArea; the modify listeners enable it later.
		super.create();

		// Button disable for save key and value
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns: each row is a left-aligned caption and a text or combo that takes the
		// remaining width, while full-width rows set horizontalSpan to 2.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 20;
		gridLayout.marginHeight = 15;
		composite.setLayout(gridLayout);

		/*
		 * Layout data for main UIElement (composite element)
		 */
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		composite.setLayoutData(gd);

		/*
		 * Labels and Text wigets for Property and Value
		 */
		createPropertyKeyLabelWithText(composite);
		createPropertyValueLabelWithText(composite);

		/*
		 * Create Context and Label fieldset
		 */
		createContextLabelWithText(composite);
		createLabelsWithText(composite);

		/*
		 * Substitution mode combo viewer creation
		 */
		createSubstitutionModeComboViewer(composite);

		/*
		 * Create Target field
		 */
		createTargetLabelWithText(composite);

		/*
		 * Status and error label creation
		 */
		createBorderUnderAllElement(composite);

		applyAllElementsToGridData(composite);

		return composite;
	}

	/**
	 * Adds a full-width status label as the final row, below the separator.
	 */
	private void applyAllElementsToGridData(Composite body) {
		statusLabel = new Label(body, SWT.NONE);
		GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5;
		statusLabel.setLayoutData(gd);
		statusLabel.setText(" ");
	}

	private void createTargetLabelWithText(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Target");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		targetValue = new Text(body, SWT.BORDER);
		targetValue.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		targetValue.addModifyListener(createModifyListener());

		// Without auto substitution the target cannot be edited, which matches the combo being
		// fixed to NONE.
		if (!project.isAutoSubstitution()) {
			targetValue.setEnabled(false);
			targetValue.setToolTipText("auto substitution is false");
		}
	}

	/**
	 * Must run before createTargetLabelWithText. The forced NONE selection below is made while
	 * targetValue is still null, and the selection listener returns early in that state, so the
	 * target is disabled separately in createTargetLabelWithText.
	 */
	private void createSubstitutionModeComboViewer(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Substitution Mode");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		comboViewerSubstitutionMode = new ComboViewer(body, SWT.DROP_DOWN | SWT.BORDER);
		comboViewerSubstitutionMode.setContentProvider(new ArrayContentProvider());
		comboViewerSubstitutionMode.setLabelProvider(createTableObjectLabelProvider());
		comboViewerSubstitutionMode.add(extractsValuesFromSubstModeEnum());
		comboViewerSubstitutionMode.addSelectionChangedListener(createListenerForSubstitutionMode());
		disableTargetAndSubstitutionModeIfNeeded();
	}

	private void disableTargetAndSubstitutionModeIfNeeded() {
		if (!project.isAutoSubstitution()) {
			// The selection is given as the NONE literal string because the combo's elements are
			// strings, not enum constants; with the combo disabled, buildPropertyType then records
			// NONE.
			ISelection iSelection = new StructuredSelection(SubstitutionModeEnum.NONE.getLiteral());
			comboViewerSubstitutionMode.setSelection(iSelection);
			comboViewerSubstitutionMode.getControl().setEnabled(false);
			comboViewerSubstitutionMode.getControl().setToolTipText("auto substitution is false");
		}
	}

	/*
	 * Labels and text wigets for Context and Label fields
	 */
	private void createLabelsWithText(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Labels");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		labels = new Text(body, SWT.BORDER);
		labels.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		labels.addModifyListener(createModifyListener());
	}

	private void createContextLabelWithText(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Contexts");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		contexts = new Text(body, SWT.BORDER);
		contexts.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		contexts.addModifyListener(createModifyListener());
	}

	private void createPropertyValueLabelWithText(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Property Value");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		propertyValue = new Text(body, SWT.BORDER);
		propertyValue.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		propertyValue.addModifyListener(createModifyListener());
	}

	@Override
	protected void okPressed() {
		// buildPropertyType returns null after a failed target check; returning before
		// super.okPressed keeps the dialog open with the error shown in the title area.
		PropertyType propertyType = buildPropertyType();
		if (propertyType == null) {
			// a check has failed; do not continue
			return;
		}

		// The command and model entry are built before super.okPressed closes the dialog, while
		// the text widgets can still be read.
		addPropertyType(propertyType);
		super.okPressed();
	}

	private PropertyType buildPropertyType() {
		// Every text field is copied as typed, so an empty contexts or labels field yields an
		// empty string rather than an unset attribute.
		PropertyType propertyType = DbchangelogFactory.eINSTANCE.createPropertyType();
		propertyType.setName(propertyKey.getText());
		propertyType.setValue(propertyValue.getText());
		propertyType.setContext(contexts.getText());
		propertyType.setLabels(labels.getText());

		IStructuredSelection iStructuredSelectionSubstitutionMode = (IStructuredSelection) comboViewerSubstitutionMode
				.getSelection();
		Object selectionSubstitutionModeFirstElement = iStructuredSelectionSubstitutionMode.getFirstElement();

		// No selection or a blank entry falls back to NONE; e.g. with auto substitution on and the
		// combo untouched, getFirstElement is null and the mode becomes NONE.
		if (selectionSubstitutionModeFirstElement == null
				|| selectionSubstitutionModeFirstElement.toString().trim().isEmpty())
			selectionSubstitutionModeFirstElement = SubstitutionModeEnum.NONE.getLiteral();

		// The combo shows each constant's toString(), and SubstitutionModeEnum.get maps that
		// string back to a constant.
		propertyType.setSubstitutionMode(SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString()));
		propertyType.setTarget(targetValue.getText());

		try {
			// The check runs against the project's changelog; on failure its message goes to the
			// title area and null tells okPressed to stop.
			SubstitutionTargetValidator.validate(project.getChangelog(), propertyType);
		} catch (InvalidSubstitutionTargetException invalidTargetException) {
			setErrorMessage(invalidTargetException.getMessage());
			return null;
		}
		
		return propertyType;
	}

	/**
	 * EMF transactional command: its changes happen inside doExecute when the editing domain's
	 * command stack executes it, which lets the domain record them for undo.
	 */
	private class AddPropertyCommand extends RecordingCommand {

		private PropertyType propertyType;

		AddPropertyCommand(TransactionalEditingDomain editingDomain, PropertyType propertyType) {
			super(editingDomain);
			this.propertyType = propertyType;
		}

		@Override
		protected void doExecute() {
			// Appends to the end of the changelog's property list, and only when the command is
			// executed, not when it is constructed.
			project.getChangelog().getProperty().add(propertyType);
		}

	};

	private void addPropertyType(PropertyType propertyType) {
		// The command is bound to the shared editing domain from ProjectContainer, so it must be
		// executed on that domain's command stack.
		TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
		addPropertyCommand = new AddPropertyCommand(editingDomain, propertyType);

		IStructuredSelection iStructuredSelectionSubstitutionMode = (IStructuredSelection) comboViewerSubstitutionMode
				.getSelection();
		Object selectionSubstitutionModeFirstElement = iStructuredSelectionSubstitutionMode.getFirstElement();

		// Same NONE fallback as buildPropertyType, so the model's mode matches the one stored on
		// the PropertyType.
		if (selectionSubstitutionModeFirstElement == null
				|| selectionSubstitutionModeFirstElement.toString().trim().isEmpty())
			selectionSubstitutionModeFirstElement = SubstitutionModeEnum.NONE.getLiteral();

		// add to property models list to make key unique
		ManagePropertyModel newPropertyToAdd = new ManagePropertyModel(propertyType, propertyKey.getText(),
				propertyValue.getText(), contexts.getText(), labels.getText(),
				SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString()), targetValue.getText());
		// The new entry makes propertyNotExits report a duplicate for the same key, contexts and
		// labels in any later dialog given this list.
		propertyModels.add(newPropertyToAdd);
	}

	/**
	 * Returns null unless OK passed validation; executing the returned command is what adds the
	 * property to the changelog.
	 */
	public RecordingCommand getCommand() {
		return addPropertyCommand;
	}

}
