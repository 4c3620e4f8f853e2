/*
 * Turns the option value into an EnableRowCount and stores it in the context. A matching enum name
 * wins. Otherwise 'true' or 'false' in any case maps to EXACT or DISABLED, and any other text
 * raises IllegalArgumentException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.EnableRowCount;

import org.apache.commons.cli.Option;

public class EnableRowCountOptionHandler implements ReplOptionHandler {
    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        context.setEnableRowCount(handleEnableRowCount(option.getValue()));
    }

    private EnableRowCount handleEnableRowCount(String enableRowCountValue) throws IllegalArgumentException {
        // The lookup gets the lowercased text, and a null result means no entry matched.
        EnableRowCount enableRowCount = EnableRowCount.getByName(enableRowCountValue.toLowerCase());

        if (enableRowCount == null) {
            // Booleans are the only fallback, so 'True' becomes true and then EXACT.
            if ("true".equals((enableRowCountValue.toLowerCase())) || "false".equals(enableRowCountValue.toLowerCase())) {
                enableRowCount = interpretAndGet(Boolean.valueOf(enableRowCountValue));
            } else {
                throw new IllegalArgumentException("EnableRowCount options scope must be one of 'exact', 'approximate' or 'disable'");
            }
        }

        return enableRowCount;
    }

    /**
     * true maps to EXACT and false to DISABLED.
     */
    private EnableRowCount interpretAndGet(boolean valueToInterpret) {
        if(valueToInterpret == true) {
            return EnableRowCount.EXACT;
        } else {
            return EnableRowCount.DISABLED;
        }
    }
}
