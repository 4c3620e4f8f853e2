/*
 * Keeps changelog containers whose created date is not after the date taken from a bound
 * container, as a commons-collections predicate; non-containers fail, while a null bound or null
 * date lets a container pass.
 */
package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.Date;

import org.apache.commons.collections.Predicate;

public class CreatedBeforePredicate implements Predicate {

    private final Date upperDate; 

    /**
     * Only change sets created no later than this upper are valid.
     */
    public CreatedBeforePredicate(DradedexChangelogContainer upper) {
        this.upperDate = (upper == null) ? null : upper.getCreatedDate();
    }
    @Override
    public boolean evaluate(Object object) {
        if (!(object instanceof DradedexChangelogContainer)) {
            return false;
        }
        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        Date created = container.getCreatedDate();
        if(upperDate == null || created == null){
            return true; // nothing to compare
        }
        // Equal dates pass; only a strictly later date fails.
        return !created.after(upperDate);
    }

}
