/*
 * Pairs a changeset's run record from Liquibase with its changelog definition, holding both
 * together without setters for callers that need them side by side.
 */
package com.dradedex.db.ui.util;

import liquibase.changelog.RanChangeSet;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeSetHistoryContainer {
	private RanChangeSet ranChange;
	private ChangeSetType changeSet;

	public ChangeSetHistoryContainer(RanChangeSet ranChange, ChangeSetType changeSet){
		this.ranChange = ranChange;
		this.changeSet = changeSet;
	}
	
	public RanChangeSet getRanChange() {return ranChange;}
	public ChangeSetType getChangeSet() {return changeSet;}

}
