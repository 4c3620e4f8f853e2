/*
 * Hides change set status rows whose text does not contain a search string, comparing in lower
 * case. By default only the labels are searched; with filterAllFields set, the id, contexts,
 * labels, DBMS set, reason and comments are all checked. Both settings are read on each select
 * call, so they apply the next time the viewer filters.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.Set;

import liquibase.Contexts;
import liquibase.Labels;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class DbStatusEditorFilter extends ViewerFilter {
	private String searchString;
	private boolean filterAllFields;
	
	public void setSearchFilter(String searchFilter) {
	    // The argument must be non-null; it is lower-cased once here so that select can compare it
	    // against lower-cased field text.
	    this.searchString = searchFilter.toLowerCase();
	}
	
	public void setFilterAllFields(boolean filterAllFields) {
		this.filterAllFields = filterAllFields;
	}
	
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (searchString == null || searchString.length() == 0) {
			return true;
		}
		// Assumes every element in the viewer is a DradedexChangeSetStatus.
		DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus) element;
		Labels labels = changeSetStatus.getLabels();
		if (null == labels) {
			// An empty Labels replaces a missing one so its text can still be matched.
			labels = new Labels();
		}
		if (filterAllFields) {
			return filterOnAllFields(changeSetStatus, labels);
		}
		
		return (labels.toString().toLowerCase().contains(this.searchString));
	}

	private boolean filterOnAllFields(DradedexChangeSetStatus changeSetStatus, Labels labels) {
		String id = changeSetStatus.getId().toLowerCase();
		Contexts contexts = changeSetStatus.getContexts();
		if (null == contexts) {
			contexts = new Contexts();
		}
		String dbmsString = null;
		Set<String> dbmsSet = changeSetStatus.getDbmsSet();
		if (null != dbmsSet && !dbmsSet.isEmpty()) {
			dbmsString = dbmsSet.toString();
		} else {
			// A missing or empty set becomes an empty string, so a search for a bracket does not
			// match the "[]" that an empty Set would print.
			dbmsString = "";
		}
		String reason = changeSetStatus.getReason();
		if (null == reason) {
			reason = "";
		}
		String comments = changeSetStatus.getComments();
		if (null == comments) {
			comments = "";
		}
		
		if (matchField(id)
			|| matchField(contexts.toString().toLowerCase())
			|| matchField(labels.toString().toLowerCase())
			|| matchField(dbmsString.toLowerCase())
			|| matchField(reason.toLowerCase())
			|| matchField(comments.toLowerCase())) {
			return true;
		}
		return false;
	}

	private boolean matchField(String input) {
		// Substring match: with the search "tab", an id of "Create-Table" lowercases to
		// "create-table" and matches.
		return input.toLowerCase().contains(this.searchString);
	}

}
