/*
 * Filters changelog containers by a Liquibase context expression and lets each id-and-author pair
 * through at most once. The first container whose contexts match and whose key is new is recorded
 * and accepted; later containers with the same key are rejected.
 */
package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.HashMap;
import java.util.Map;

import liquibase.ContextExpression;
import liquibase.Contexts;

import org.apache.commons.collections.Predicate;

public class ContextsLookupPredicate implements Predicate {

    private ContextExpression contextExpression;
    /**
     * Holds the key of every container accepted so far; it lives as long as the predicate, so one
     * instance must not be reused for a separate pass.
     */
    private Map<String, DradedexChangelogContainer> containerMap = new HashMap<>();

    public ContextsLookupPredicate(ContextExpression contextExpression) {
        this.contextExpression = contextExpression;
    }

    @Override
    public boolean evaluate(Object object) {
        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        StringBuffer changeSetKey = new StringBuffer();
        changeSetKey.append(container.getId());
        changeSetKey.append(container.getAuthor());

        String contextAsString = container.getContext();
        // Only a null context is rejected here; an empty string still reaches Contexts.
        if (contextAsString == null) { return false; }

        Contexts contexts = new Contexts(contextAsString);
        // A container whose contexts do not match is not recorded, so a later one with the same
        // key can still be accepted.
        if (contextExpression.matches(contexts) && !containerMap.containsKey(changeSetKey.toString())) {
            containerMap.put(changeSetKey.toString(), (DradedexChangelogContainer) object);
            return true;
        }
        return false;
    }

}
