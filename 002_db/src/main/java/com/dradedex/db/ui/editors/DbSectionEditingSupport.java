/*
 * Makes a column read-only: canEdit returns false for every element, getCellEditor and getValue
 * return null, and setValue ignores its arguments.
 */
package com.dradedex.db.ui.editors;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

public class DbSectionEditingSupport extends EditingSupport {

	public DbSectionEditingSupport(ColumnViewer viewer) {
		super(viewer);

	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		return null;
	}

	@Override
	protected boolean canEdit(Object element) {
		return false;
	}

	@Override
	protected Object getValue(Object element) {
		return null;
	}

	@Override
	protected void setValue(Object element, Object value) {

	}

}
