/*
 * Compares identifiers, either pairwise or against a list, returning whether a match was found.
 */
package com.dradedex.dbsim.model;

import java.util.List;

public interface OperationsNameMatcher {
    boolean identifierEquals(String name, String foundName);

    boolean listContainsIdentifier(String name, List<String> identifiers);
}
