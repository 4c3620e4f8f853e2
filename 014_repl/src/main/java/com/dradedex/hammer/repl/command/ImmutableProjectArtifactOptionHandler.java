/*
 * Turns the immutable-artifact option into a boolean on the context; a value is required, and any
 * text other than "true" in any letter case becomes false.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class ImmutableProjectArtifactOptionHandler implements ReplOptionHandler {

    @Override
    public void handleOption(final Option option, final DradedexOptionsContext context) throws IllegalArgumentException {
        ReplUtil.failIfNoValueSupplied(option);
        context.setImmutableArtifact(Boolean.parseBoolean(option.getValue()));
    }
}
