/*
 * Walks the containers in iteration order and keeps those the predicate accepts, stopping after
 * the one whose id matches the upper bound's id, ignoring case.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;

public class ChangelogFilterUtils {

    public static List<DradedexChangelogContainer> boundedFilter(Collection<DradedexChangelogContainer> containers,
        Predicate filterPredicate, DradedexChangelogContainer upperBound) {
        List<DradedexChangelogContainer> result = new ArrayList<DradedexChangelogContainer>();

        // A null collection gives an empty, modifiable list instead of failing.
        if (containers == null) {
            return result;
        }

        for (DradedexChangelogContainer container : containers) {
            if (filterPredicate.evaluate(container)) {
                result.add(container);
            }
            // Checked after the add, so the bound itself is kept if it passes; with no bound or
            // bound id, every container is scanned.
            if (upperBound != null && upperBound.getId() != null && upperBound.getId().equalsIgnoreCase(container.getId())) {
                break;
            }
        }

        return result;
    }

}
