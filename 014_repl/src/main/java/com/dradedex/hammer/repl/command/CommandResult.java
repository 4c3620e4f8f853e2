/*
 * Plain mutable holder pairing an ExitStatus with a DradedexOptionsContext; both public fields
 * start null until assigned.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;

public class CommandResult {
    public ExitStatus exitStatus;
    public DradedexOptionsContext optionsContext;
}
