/*
 * Offers a multi-select variant of the column chooser, reusing the table listing and binding of
 * ChooseColumnPageBuilder. The object viewer is created with SWT.MULTI, and each selection change
 * is reduced to one comma-separated string built from the value of every selected row.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.util.UIUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class ChooseColumnsPageBuilder extends ChooseColumnPageBuilder {

	public ChooseColumnsPageBuilder(EStructuralFeature tableNameAttr,
			EStructuralFeature schemaNameAttr, EStructuralFeature objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}

	@Override
	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		List<String> result = Lists.newArrayList();
		for (Object tableObj : ((IStructuredSelection) event.getSelection())
				.toList()) {
			result.add(super.getTableObjectValue(tableObj).toString());
		}
		// Two selected rows whose values are ID and NAME give "ID,NAME"; an empty selection gives
		// an empty string.
		return StringUtils.join(result, ',');
	}

	@Override
	protected TableViewer createObjectViewer(Composite parent) {
		TableViewer viewer = UIUtils
				.createTableViewerAndSize(parent, SWT.BORDER | SWT.MULTI);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.setLabelProvider(createTableObjectLabelProvider());
		return viewer;
	}
}
