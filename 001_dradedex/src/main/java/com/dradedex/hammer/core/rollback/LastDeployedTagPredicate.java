/*
 * Commons Collections predicate that accepts status entries whose ran change set carries a tag;
 * any object that is not a DradedexChangeSetStatus is rejected.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import liquibase.changelog.RanChangeSet;

import org.apache.commons.collections.Predicate;

public class LastDeployedTagPredicate implements Predicate {

    @Override
    public boolean evaluate(Object object) {
        if (!(object instanceof DradedexChangeSetStatus)) {
            return false;
        }
        DradedexChangeSetStatus status = (DradedexChangeSetStatus) object;
        RanChangeSet rcs = status.getRanChangeSet();

        // An empty tag string still counts as tagged; only a null tag fails.
        if (rcs.getTag() != null) {
            return true;
        }
        return false;
    }

}
