/*
 * Copies the force option's argument into the shared command context.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class ForceOptionHandler implements ReplOptionHandler {
    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        // getValue yields the first argument, or null when the option carried none.
        context.setForce(option.getValue());
    }
}
