/*
 * Reads the skip-audit option's value, turns it into a boolean and stores it on the options
 * context, rejecting null arguments and an empty value.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class SkipAuditOptionHandler implements ReplOptionHandler {

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        if ((option == null) || (context == null)) {
            throw new IllegalArgumentException("Option and DradedexOptionsContext can't be null");
        } else {
            // isEmpty treats both null and "" as missing, so an option given without a value fails
            // here instead of quietly becoming false.
            if (StringUtils.isEmpty(option.getValue())) {
                throw new IllegalArgumentException("The SQL script checksum parameter was specified without a value");
            } else {

                // "true", "yes" or "on" in any case give true; any other text, such as "maybe",
                // gives false.
                boolean skipAudit = BooleanUtils.toBoolean(option.getValue());
                context.setSkipAudit(skipAudit);
            }
        }
    }
}
