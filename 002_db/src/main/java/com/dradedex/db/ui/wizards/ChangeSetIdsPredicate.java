/*
 * Commons Collections predicate accepting only Liquibase ChangeSetType objects whose id appears in
 * the given list. Anything else, including null, is rejected.
 */
package com.dradedex.db.ui.wizards;

import java.util.List;

import org.apache.commons.collections.Predicate;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeSetIdsPredicate
    implements Predicate
{
	private final List<String> idsToMatch;

	public ChangeSetIdsPredicate(List<String> ids)
	{
		// The caller's list is kept, not copied, so later changes to it alter the matches.
		idsToMatch = ids;
	}

	@Override
	public boolean evaluate(Object object)
	{
		if (object instanceof ChangeSetType)
		{
			ChangeSetType changeset = (ChangeSetType)object;
			if (idsToMatch.contains(changeset.getId()))
			{
				return true;
			}
		}
		return false;
	}
}
