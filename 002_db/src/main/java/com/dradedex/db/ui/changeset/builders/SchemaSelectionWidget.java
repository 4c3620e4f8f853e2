/*
 * A labelled combo composite that lists the project's schema names and reports which schema the
 * user picked or typed. When the project is not multi-schema, the label and combo are disabled and
 * schemaRequiredButNotSelected always returns false. getSelectedSchema prefers the viewer
 * selection, then falls back to free text typed in the combo.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.Schema;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class SchemaSelectionWidget extends Composite {


	private Label label;
	private ComboViewer comboViewer;
	private Project project;
	
	public SchemaSelectionWidget(Composite parent, int style, Project project) {
		super(parent, style);
		
		this.project = project;
		
		setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		setLayoutData(gd);
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		setBackground(white);
		
		label = new Label(this, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		label.setText("Create Object in Schema");
		label.setBackground(white);

		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		label.setLayoutData(gd);
		
		// SWT.NONE instead of SWT.READ_ONLY leaves the combo editable, which is why
		// getSelectedSchema also reads typed text.
		comboViewer = new ComboViewer(this, SWT.NONE);

		Control comboControl = comboViewer.getControl();
		
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalIndent = 5;
		comboControl.setLayoutData(gd);
		
		comboControl.setBackground(white);
		
		// Disabling happens at construction, but the schema names are still added below, so the
		// combo is populated either way.
		if (!project.isMultiSchema()) {
			label.setEnabled(false);
			comboControl.setEnabled(false);
		}
		
		EList<Schema> schemas = project.getSchemas();
		for (Schema schema : schemas) {
			// The combo elements are plain schema name Strings, not Schema objects, so the
			// selection's toString is the name.
			comboViewer.add(schema.getName());
		}
	}
	
	public Combo getCombo() {
		return comboViewer.getCombo();
	}
	
	/**
	 * In a multi-schema project, a selection index of -1 means no list item is chosen. Text typed
	 * into the combo without picking an item still counts as "not selected" here.
	 */
	public boolean schemaRequiredButNotSelected() {
		if (project.isMultiSchema()) {
			int selection = comboViewer.getCombo().getSelectionIndex();
			if (selection < 0) {
				return true;
			} else {
				return false;
			}
		} else {
			// if not multi schema, then there is no problem
			return false;
		}
	}
	
	public void addSelectionListener(ISelectionChangedListener selectionListener) {
		comboViewer.addSelectionChangedListener(selectionListener);
	}
	
	/**
	 * Returns the selected name if there is one, otherwise non-empty typed text, otherwise null.
	 * For example, typing "audit" without picking an item returns "audit", and an empty combo
	 * returns null.
	 */
	public String getSelectedSchema() {
		IStructuredSelection selection = (IStructuredSelection) comboViewer.getSelection();
		if (!selection.isEmpty()) {
			Object firstElement = selection.getFirstElement();
			String value = firstElement.toString();
			return value;
		}
		// if we didn't get the selection,
		// try one more time to get user entered text
		String userEnteredText = comboViewer.getCombo().getText();
		if (!StringUtils.isEmpty(userEnteredText)) {
			return userEnteredText;
		}
		return null;
	}
	
	public void setLabelText(String text) {
		label.setText(text);
	}

	public void clearSelection() {
		comboViewer.setSelection(null);
	}
	
	/**
	 * Enables or disables only the label and the combo control.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		label.setEnabled(enabled);
		comboViewer.getControl().setEnabled(enabled);
	}

}
