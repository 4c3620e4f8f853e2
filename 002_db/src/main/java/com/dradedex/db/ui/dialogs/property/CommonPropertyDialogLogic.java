/*
 * Base dialog shared by the property dialogs: it holds the form's widgets, the project and the
 * list of existing property models as protected fields that subclasses fill in, and supplies
 * widget builders and listeners. Modify listeners on the text fields re-evaluate the OK button on
 * every edit, using propertyNotExits to detect a key, contexts and labels combination already in
 * the model list. A selection listener on the substitution mode combo enables the target field
 * only for modes that substitute. The modify listener reads propertyKey, propertyValue,
 * targetValue, contexts and labels, so those widgets and propertyModels must exist before any text
 * changes.
 */
package com.dradedex.db.ui.dialogs.property;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ManagePropertyModel;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CommonPropertyDialogLogic extends TitleAreaDialog {

	protected Text propertyKey;
	protected Text propertyValue;
	protected Text targetValue;
	protected Project project;
	protected Text contexts;
	protected Text labels;
	protected Label statusLabel;
	protected ComboViewer comboViewerSubstitutionMode;
	/**
	 * Supplied by the subclass; propertyNotExits iterates it, so it must not be null once a text
	 * field is edited.
	 */
	protected List<ManagePropertyModel> propertyModels;

	public CommonPropertyDialogLogic(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Branches are checked in order and the first match wins; when none matches, the button keeps
	 * its state. Example: key "a", value "", target "" and no duplicate matches no branch, so OK
	 * stays as it was, initially disabled.
	 */
	protected ModifyListener createModifyListener() {
		return new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent modifyEvent) {
				/*
				 * Conditionsets to enable save button
				 */
				if (StringUtils.isEmpty(propertyKey.getText()) && StringUtils.isEmpty(targetValue.getText())) {
					// button disabled if both key and target text are empty
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else if (!StringUtils.isEmpty(propertyValue.getText()) && !StringUtils.isEmpty(propertyKey.getText())
						&& !propertyNotExits()) {
					// A non-duplicate key with a value, or, in the next branch, with a target, is
					// enough to save.
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				} else if (!StringUtils.isEmpty(propertyKey.getText()) && !propertyNotExits()
						&& !StringUtils.isEmpty(targetValue.getText())) {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				} else if (propertyNotExits()) {
					// button disabled if the key, context and label combination already exists
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			}
		};
	}

	/**
	 * Returns true when some model has exactly the same key, contexts and labels (case-sensitive
	 * equals, empty strings included), after setting the title-area error message; otherwise it
	 * clears that message and returns false. Each call rewrites the error message, and the modify
	 * listener may call it several times per edit.
	 */
	protected boolean propertyNotExits() {
		String key = propertyKey.getText();
		String context = contexts.getText();
		String lb = labels.getText();

		for (ManagePropertyModel propertyModel : propertyModels) {
			if (propertyModel.getPropertyKey().equals(key) && propertyModel.getContexts().equals(context)
					&& propertyModel.getLabels().equals(lb)) {
				setErrorMessage("There is already another changelog property with key '" + key
						+ "' and a matching context and label. Change the context or label to make it unique.");
				return true;
			}
		}

		// Clearing here also removes any earlier error, including one set by a failed target
		// check.
		setErrorMessage(null);
		return false;
	}

	protected Text createPropertyKeyLabelWithText(Composite body) {
		Label label = new Label(body, SWT.NULL);
		label.setText("Property Key");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		propertyKey = new Text(body, SWT.BORDER);
		propertyKey.setLayoutData(new GridData(GridData.FILL, SWT.TOP, true, false));
		propertyKey.addModifyListener(createModifyListener());
		return propertyKey;
	}

	protected void createBorderUnderAllElement(Composite body) {
		/*
		 * NOTE:
		 * To make vertical indent border, current widget with horizontal
		 * arrangement needs to place full width
		 */
		Label label = new Label(body, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.verticalIndent = 5; // make gaps between widget
		label.setLayoutData(gd);
	}

	protected IBaseLabelProvider createTableObjectLabelProvider() {
		return new LabelProvider() {
			
			@Override
			public String getText(Object element) {
				// The cast holds because extractsValuesFromSubstModeEnum supplies only strings; a
				// null element is shown as a placeholder.
				String value = (String) element;
				return value != null ? value : "<nothing available>";
			}
		};
	}

	protected Object[] extractsValuesFromSubstModeEnum() {
		// One string per constant in values() order, so the combo lists modes in declaration
		// order.
		SubstitutionModeEnum[] substitutionModeEnums = SubstitutionModeEnum.values();
		List<String> substitutionModes = new ArrayList<String>();

		for (SubstitutionModeEnum substitutionModeEnum : substitutionModeEnums) {
			substitutionModes.add(substitutionModeEnum.toString());
		}

		return substitutionModes.toArray();
	}

	protected ISelectionChangedListener createListenerForSubstitutionMode() {
		return new ISelectionChangedListener() {
			/*
			 * whenever selection changes, the target field is enabled only for
			 * modes that substitute; otherwise it is disabled and cleared
			 */
			public void selectionChanged(SelectionChangedEvent selectionChangedEvent) {

				// The listener can fire while the form is still being built, before the target
				// field exists.
				if (targetValue == null) {
					// targetValue is not yet created, do nothing
					return;
				}

				IStructuredSelection iStructuredSelectionSubstitutionMode = (IStructuredSelection) selectionChangedEvent
						.getSelection();
				Object selectionSubstitutionModeFirstElement = iStructuredSelectionSubstitutionMode.getFirstElement();
				// A missing selection becomes an empty string, so SubstitutionModeEnum.get is
				// never given null.
				String substitutionModeString = Optional.ofNullable(selectionSubstitutionModeFirstElement).orElse("")
						.toString().trim();
				SubstitutionModeEnum substitutionModeEnum = SubstitutionModeEnum.get(substitutionModeString);

				// Only a resolved mode other than NEVER and NONE enables the target; null, NEVER
				// or NONE disable it.
				if (substitutionModeEnum != null && !SubstitutionModeEnum.NEVER.equals(substitutionModeEnum)
						&& !SubstitutionModeEnum.NONE.equals(substitutionModeEnum)) {
					targetValue.setEnabled(true);
				} else {
					targetValue.setEnabled(false);
					// Clearing a non-empty target raises a modify event, so the OK button state is
					// re-evaluated with the emptied target.
					targetValue.setText("");
				}
			}
		};
	};

}
