/*
 * Describes a drop-synonym change by its qualified synonym name. It reports the synonym's schema
 * as the impacted schema, with no table and an empty path.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.DropSynonymType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class DropSynonymInterrogator extends AbstractChangeInterrogator {
	
	DropSynonymType change;

	public DropSynonymInterrogator(Object change) {
		this.change = (DropSynonymType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSynonymSchemaName();
	}

	/**
	 * Qualifies only as far as the schema allows. With no schema the bare name is returned even if
	 * a catalog is set. With schema "s" and catalog "c", synonym "x" becomes "c.s.x"; with schema
	 * "s" alone it becomes "s.x".
	 */
	private String dropSynonymName() {
		if (StringUtils.isEmpty(change.getSynonymSchemaName())) {
			return change.getSynonymName();
		} else if (StringUtils.isNotBlank(change.getSynonymCatalogName())) {
			return change.getSynonymCatalogName() + "." + change.getSynonymSchemaName() + "."
					+ change.getSynonymName();
		} else {
			return change.getSynonymSchemaName() + "." + change.getSynonymName();
		}
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		return String.format("Drop synonym: <DradedexSQL>%s</DradedexSQL>", dropSynonymName());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

}
