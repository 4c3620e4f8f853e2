/*
 * Matches a changelog container only when it is a tag changeset whose label string, parsed as
 * Liquibase labels, forms exactly the configured label set. Validation accepts any configuration.
 */
package com.dradedex.hammer.core.utils.changesetutil.impl.search;

import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.Set;

import liquibase.Labels;

public class TagChangeSetByLabelsExactMatchSearchCriteria extends AbstractAttrSearchCriteria {

    private Labels labels;

    public TagChangeSetByLabelsExactMatchSearchCriteria(Labels labels) {
        this.labels = labels;
    }

    @Override
    public void validate() throws ValidationException {
        // do nothing
    }

    @Override
    public boolean match(DradedexChangelogContainer container) {
        String containerLabelStr = container.getLabels();

        if (containerLabelStr == null) {
            return false;
        }

        if (!container.isTagChangeSet()) {
            return false;
        }

        Set<String> containerLabels = new Labels(containerLabelStr).getLabels();

        // Set equality ignores order but rejects subsets and supersets: configured {a, b} matches
        // container "b,a" but not "a" or "a,b,c".
        if (!labels.getLabels().equals(containerLabels)) {
            return false;
        }

        return true;
    }
}
