/*
 * A bordered combo box cell editor for a table, whose control is returned typed as a CCombo.
 */
package com.dradedex.db.ui.wizards;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Table;

public class DradedexComboBoxCellEditor extends ComboBoxCellEditor {

	public DradedexComboBoxCellEditor (Table table, String[] fileTypes) {
		super(table, fileTypes, SWT.BORDER);
	}

	@Override
	public CCombo getControl() {
		// ComboBoxCellEditor builds its control as a CCombo, so this cast holds.
		return (CCombo)super.getControl();
	}
}
