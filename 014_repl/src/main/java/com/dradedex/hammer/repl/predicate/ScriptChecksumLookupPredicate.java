package com.dradedex.hammer.repl.predicate;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;

/**
 * This predicate looks up object of type
 * {@link com.dradedex.hammer.core.container.DradedexChangelogContainer} by script checksum
 */
public class ScriptChecksumLookupPredicate implements Predicate {

    private String scriptChecksum;

    /**
     * @param scriptChecksum if null, every object matches
     */
    public ScriptChecksumLookupPredicate(String scriptChecksum) {
        this.scriptChecksum = scriptChecksum;
    }

    @Override
    public boolean evaluate(Object object) {
        // A null checksum disables the filter entirely.
        if (scriptChecksum == null) {
            return true;
        }

        // The cast is unchecked, so a non-container object throws ClassCastException when a
        // checksum is set.
        DradedexChangelogContainer container = (DradedexChangelogContainer) object;
        String containerScriptChecksum = container.getScriptChecksum();
        // StringUtils.equals treats two nulls as equal and is case sensitive.
        return StringUtils.equals(containerScriptChecksum, scriptChecksum);
    }

}
