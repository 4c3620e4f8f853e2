package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This predicate looks up object of type
 * {@link com.dradedex.hammer.core.container.DradedexChangelogContainer} by origFileName and origFilePath
 */
public class OrigFileLookupPredicate implements Predicate {

    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    private String origFileNameToCompare;
    private String origFilePathToCompare;

    /**
     * @param origFileNameToCompare Must be not Null, and also not empty or blank
     * @param origFilePathToCompare Must be not Null, and also not empty or blank
     */
    public OrigFileLookupPredicate(String origFileNameToCompare, String origFilePathToCompare) {

        // Only null is rejected; empty or blank values are accepted, though no container with
        // blank values can then match.
        if (origFileNameToCompare == null || origFilePathToCompare == null) {
            logger.error("Wrong usage of OrigFileLookupPredicate incoming params can't be null");
            throw new IllegalArgumentException("origFileNameToCompare or origFilePathToCompare can't be null");
        }

        // Stored trimmed and lower case so the comparison in evaluate ignores case and surrounding
        // spaces on both sides.
        this.origFileNameToCompare = origFileNameToCompare.trim().toLowerCase();
        this.origFilePathToCompare = origFilePathToCompare.trim().toLowerCase();
    }

    @Override
    public boolean evaluate(Object object) {

        // Unlike the other predicates here, a wrong object type is treated as a programming error
        // and throws instead of returning false.
        if (!(object instanceof DradedexChangelogContainer)) {
            logger.error("Wrong usage of OrigFileLookupPredicate method evaluate()");
            throw new AssertionError("Have I passed correct collection to evaluate ?");
        }

        String origFileName;
        String origFilePath;

        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        origFileName = container.getOrigFileName();
        origFilePath = container.getOrigFilePath();
        // A container missing either value never matches, even if the wanted values were blank
        // too.
        if (StringUtils.isBlank(origFileName) || StringUtils.isBlank(origFilePath)) {
            return false;
        }

        // change to lower case to make sure searching will be case insensitive 
        origFileName = origFileName.trim().toLowerCase();
        origFilePath = origFilePath.trim().toLowerCase();

        // both file name and path have to match
        if (origFileName.equals(origFileNameToCompare) && origFilePath.equals(origFilePathToCompare)) {
            return true;
        } else {
            return false;
        }
    }

}
