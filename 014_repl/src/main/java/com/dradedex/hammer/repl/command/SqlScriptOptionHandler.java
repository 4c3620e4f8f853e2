/*
 * Copies the option's value into the shared options context as the SQL script, checking beforehand
 * that the option carries a value.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class SqlScriptOptionHandler implements ReplOptionHandler {

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        ReplUtil.failIfNoValueSupplied(option);
        context.setSqlScript(option.getValue());
    }

}
