/*
 * Stores the option's single value in the shared options context as the snapshot schema list,
 * after first checking that a value was supplied.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class SnapshotSchemaListOptionHandler implements ReplOptionHandler {

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        ReplUtil.failIfNoValueSupplied(option);
        context.setSnapshotSchemaList(option.getValue());
    }
}
