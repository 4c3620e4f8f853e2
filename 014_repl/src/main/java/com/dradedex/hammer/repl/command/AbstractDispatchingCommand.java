/*
 * Base for commands that route to named subcommands. addSubCommand registers each one in an
 * ordered list for getSubCommands and in a map keyed by the lowercased name. run takes the first
 * parameter as the subcommand name, matches it case-insensitively, and passes the remaining
 * parameters on.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class AbstractDispatchingCommand {
    Map<String, SubCommand> subCommandMap = Maps.newHashMap();
    Collection<SubCommand> subCommands = new ArrayList<SubCommand>();

    public abstract String getHelp();

    public abstract String getName();

    public Collection<SubCommand> getSubCommands() {
        return this.subCommands;
    }

    public boolean isDriverNeeded() {
    	return false;
    }
    
    /**
     * A second subcommand with the same lowercased name replaces the first in the map, but both
     * stay in the list.
     */
    protected void addSubCommand(SubCommand subcmd){
        subCommands.add(subcmd);
        subCommandMap.put(subcmd.getName().toLowerCase(), subcmd);
    }

    /**
     * With no parameters, help goes to the error console and the result is still success. An
     * unknown name throws InvalidCommandException listing the registered lowercase names, and an
     * unlicensed subcommand returns failure without being invoked. For example, ["Deploy","x"]
     * looks up "deploy" and invokes it with ["x"], a view of the original list.
     */
    public ExitStatus run(final DradedexOptionsContext optionsContext, final List<String> parameters) throws CommandException {
        if (parameters.size() < 1) {
            printHelp();
            return ExitStatus.success();
        }
        String sub = parameters.get(0);
        validateSubCommand(sub);
        SubCommand cmd = this.subCommandMap.get(sub.toLowerCase());
		if (!cmd.isLicensed())
			return ExitStatus.failure();
        List<String> subParams = parameters.subList(1, parameters.size());
        cmd.invoke(ReplIO.out, optionsContext, subParams);
        return ExitStatus.success();
    }

    private void validateSubCommand(String sub) throws InvalidCommandException {
        if (!this.subCommandMap.containsKey(sub.toLowerCase()))
            unknownCommand(sub);
    }

    private void unknownCommand(String sub) throws InvalidCommandException {
        throw new InvalidCommandException(getName() + " " + sub, this.subCommandMap.keySet());
    }

    void printHelp() {
        ReplUtil.consoleErr(getName() + " requires a subcommand.");
        ReplUtil.consoleErr(getHelp());
    }

}
