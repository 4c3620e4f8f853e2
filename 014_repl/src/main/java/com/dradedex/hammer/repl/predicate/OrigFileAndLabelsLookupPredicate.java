package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.Objects;

import liquibase.LabelExpression;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This predicate looks up object of type
 * {@link com.dradedex.hammer.core.container.DradedexChangelogContainer} by origFileName, origFilePath and
 * labels condition
 */
public class OrigFileAndLabelsLookupPredicate implements Predicate {

    private final Predicate origFileLookupPredicate;
    private final Predicate labelPredicate;

    /**
     * @param origFileName if null or empty, only the labels are matched
     * @param origFilePath if null or empty, only the labels are matched
     * @param labelCriteria must not be null
     */
    public OrigFileAndLabelsLookupPredicate(String origFileName, String origFilePath, String labelCriteria) {
        // Fails fast on null, since the label expression is built from it right away.
        Objects.requireNonNull(labelCriteria);

        this.labelPredicate = new LabelsLookupPredicate(new LabelExpression(labelCriteria));

        // If either name or path is empty, the file part of the match is disabled and only labels
        // decide.
        if(StringUtils.isAnyEmpty(origFileName, origFilePath)) {
            this.origFileLookupPredicate = PredicateUtils.truePredicate();
        } else {
            this.origFileLookupPredicate = new OrigFileLookupPredicate(origFileName, origFilePath);
        }

    }

    @Override
    public boolean evaluate(Object object) {

        if (!(object instanceof DradedexChangelogContainer)) {
            return false;
        }

        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        String origFileName = container.getOrigFileName();
        String origFilePath = container.getOrigFilePath();

        // We know that labels is not null
        if (StringUtils.isAnyEmpty(origFileName, origFilePath)) {
            return this.labelPredicate.evaluate(container);
        }

        // The file is checked first; the labels check runs only when it matches, and both must hold.
        if (this.origFileLookupPredicate.evaluate(container)) {
            return this.labelPredicate.evaluate(container);
        }

        return false;
    }

}
