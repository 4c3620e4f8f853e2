/*
 * Filters changelog containers by a Liquibase label expression, accepting each id-and-author pair
 * at most once. Containers with no labels are rejected first; otherwise the first one that matches
 * and carries a new key is stored and accepted, and later duplicates are rejected.
 */
package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.HashMap;
import java.util.Map;

import liquibase.LabelExpression;
import liquibase.Labels;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;

public class LabelsLookupPredicate implements Predicate {

    private LabelExpression labelExpression;
    /**
     * Stores the key of every accepted container for the life of the predicate, so results depend
     * on the order in which containers are evaluated.
     */
    private Map<String, DradedexChangelogContainer> containerMap = new HashMap<>();

    public LabelsLookupPredicate(LabelExpression labelExpression) {
        this.labelExpression = labelExpression;
    }

    @Override
    public boolean evaluate(Object object) {
        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        StringBuffer changeSetKey = new StringBuffer();
        changeSetKey.append(container.getId());
        changeSetKey.append(container.getAuthor());

        String labelsAsString = container.getLabels();
        // Both null and empty label strings are rejected before any parsing.
        if (StringUtils.isEmpty(labelsAsString)) { return false; }

        Labels labels = new Labels(labelsAsString);
        // A container whose labels do not match leaves the map unchanged, so a later container
        // with the same key can still be accepted.
        if (labelExpression.matches(labels) && !containerMap.containsKey(changeSetKey.toString())) {
            containerMap.put(changeSetKey.toString(), (DradedexChangelogContainer) object);
            return true;
        }
        return false;
    }

}
