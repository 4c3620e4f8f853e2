/*
 * Requires the option to carry a value, then stores that value as the context's exclude setting.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

/**
 * See ReplOptionHandler.java.
 */
public class ExcludeOptionHandler implements ReplOptionHandler {

    /**
     * See ReplOptionHandler.handleOption.
     */
    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException{
        // Runs before the setter, so any failure it raises leaves exclude unset.
        ReplUtil.failIfNoValueSupplied(option);
        context.setExclude(option.getValue());
    }
}
