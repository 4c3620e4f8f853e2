/*
 * Describes a drop-column change against a table, with a catalog, schema, table path. Column names
 * come from the change's columnName attribute, or from its nested column elements when the
 * attribute is empty. The wording becomes plural when the resulting names contain a comma.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.hammer.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;

public class DropColumnInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	public DropColumnInterrogator(Object change) {
		this.change = (DropColumnType) change;
	}

	private DropColumnType change;

	@Override
	public String getTableName() {
		return change.getTableName();
	}

	@Override
	public List<String> getPath() {
		List<String> path = new ArrayList<>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getTableName());
		return path;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public String getDescription() {
		String pluralPostfix = "";
		String columnsNames = getColumnsNames();
		// Plural is inferred from a comma in the names: nested columns "a" and "b" join to "a, b"
		// and give "Drop columns". A single name has no comma and stays singular.
		if (columnsNames != null && columnsNames.contains(",")) {
			pluralPostfix = "s";
		}
		return String.format("Drop column%s <DradedexSQL>%s</DradedexSQL> from table <DradedexSQL>%s</DradedexSQL>.",
				pluralPostfix, columnsNames, schemaTableMessage());
	}

	private String getColumnsNames() {
		// Prefer the columnName attribute; fall back to the nested column
		// elements when the attribute was left out
		String columnName = change.getColumnName();
		if (StringUtils.isEmpty(columnName) && change.getColumn() != null && !change.getColumn().isEmpty()) {
			// Joined with ", ", which the comma test in getDescription relies on.
			columnName = change.getColumn().stream().map(ColumnType::getName).collect(Collectors.joining(", "));
		}
		return columnName;
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

}
