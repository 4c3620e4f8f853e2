/*
 * Liquibase change-set filter that rejects a change set carrying the cleanup precondition and
 * accepts every other one. accepts walks the top-level nested preconditions of the change set's
 * container and compares each class's canonical name with one fixed name. It stops at the first
 * match; no container or no match means acceptance.
 */
package com.dradedex.hammer.core.status;

import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.precondition.Precondition;
import liquibase.precondition.core.PreconditionContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreconditionFailedFilter implements ChangeSetFilter {

	private static final Logger logger = LoggerFactory.getLogger(PreconditionFailedFilter.class);

	@Override
	public ChangeSetFilterResult accepts(ChangeSet changeSet) {

		PreconditionContainer preconditionContainer = changeSet.getPreconditions();
		if (preconditionContainer == null) {
			return new PreconditionFailedFilterResult(true, "Has no dradedex:cleanup precondition.", this.getClass());
		}
		List<Precondition> nestedPreconditions = preconditionContainer.getNestedPreconditions();

		for (Precondition nestedPrecondition : nestedPreconditions) {

			Class<? extends Precondition> preconditionClass = nestedPrecondition.getClass();
			String nestedPreconditionClassCanonicalName = preconditionClass.getCanonicalName();
			logger.debug("PreconditionFailedFilter checking class named '" + nestedPreconditionClassCanonicalName + "'");

			// The test is an exact canonical-name string, so a subclass or a differently named
			// class does not count, and preconditions inside inner containers are not inspected.
			if (nestedPreconditionClassCanonicalName.equals("com.dradedex.liquibase.ext.appdba.precondition.CleanupPreconditionAppDBA")) {
				return new PreconditionFailedFilterResult(false, "Has dradedex:cleanup precondition.", this.getClass());
			}
		}

		return new PreconditionFailedFilterResult(true, "Has no dradedex:cleanup precondition.", this.getClass());
	}

}
