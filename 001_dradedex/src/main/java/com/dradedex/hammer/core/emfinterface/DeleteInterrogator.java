/*
 * Describes a delete-rows change. The table name and path come straight from the change, and the
 * description adds a condition text read from the change's untyped where element.
 */
package com.dradedex.hammer.core.emfinterface;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.xml.type.AnyType;
import org.liquibase.xml.ns.dbchangelog.DeleteType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DeleteInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {

	private static final Logger logger = LoggerFactory.getLogger(DeleteInterrogator.class);

	public DeleteInterrogator(Object change) {
		this.change = (DeleteType) change;
	}

	private DeleteType change;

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
		return String.format("Delete records from <DradedexSQL>%s</DradedexSQL> where <DradedexSQL>%s</DradedexSQL>. ", change.getTableName(), getWhereClause());
	}

	/**
	 * Scans the mixed content of the where element and returns "WHERE " plus the value of the
	 * first entry whose feature is named "text". A missing element, or one with no text entry,
	 * gives "all rows". Any error, such as the cast failing when the where element is not an
	 * AnyType, is logged and gives an empty string, so the description can still be built.
	 */
	private String getWhereClause() {
		try {
			AnyType where = (AnyType) change.getWhere();
			if (where != null) {
				FeatureMap entries = where.getMixed();
				for (FeatureMap.Entry entry : entries)
					if ("text".equals(entry.getEStructuralFeature().getName()))
						return "WHERE " + entry.getValue();
				return "all rows";
			} else {
				return "all rows";
			}
		} catch (Throwable t) {
			logger.error("problem getting where clause", t);
			return "";
		}
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

}
