/*
 * Implements 'set help', which describes the subcommands of its parent command. With no argument
 * it prints an introduction and the parent's subcommand names, leaving out 'help' and sorting the
 * rest alphabetically. With an argument it prints that subcommand's own help text, matching the
 * name while ignoring case. The parent must be supplied at construction because the subcommand
 * list is read from it on each call.
 */
package com.dradedex.hammer.repl.command;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * The help for the set command. Needs to access the parent command for this subcommand to 
 * return the correct help.
 * 
 */
public class SetHelpCommand extends DeployerSubCommand implements SubCommand {
	private Command parent;

	public SetHelpCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
		// Read from the parent on every call, so the listing reflects whatever subcommands the
		// parent reports at that moment.
		Collection<SubCommand> subCommands = parent.getSubCommands();
		if (subParams.size() == 0) {
			out.println("The set command has several subcommands that can change different details ");
			out.println("  about your project. You can get help for each using 'set help [subcommand]'\n");
			List<String> subCommandNames = new ArrayList<String>();

			for (SubCommand command : subCommands) {
				String name = command.getName();
				if (!name.equalsIgnoreCase("help")) {
					subCommandNames.add(name);
				}
			}
			// Names are sorted before printing, so for example deployMode is listed before
			// deployThreshold.
			Collections.sort(subCommandNames);
			out.println("Subcommands are: \n\t" + StringUtils.join(subCommandNames, "\n\t"));
		}
		else {
			// Only the first argument is used. The first subcommand whose name matches it,
			// ignoring case, has its help printed and ends the method.
			String subCommandName = subParams.get(0);
			for (SubCommand subCommand : subCommands) {
				if (subCommand.getName().equalsIgnoreCase(subCommandName)) {
					out.println(subCommand.getHelp());
					return;
				}
			}
			// Reached only when no name matched, such as for 'set help foo'.
			out.println("There is no subcommand 'set " + subCommandName + "'");
		}
	}

	@Override
	public String getName() {
		return "help";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
		return "There is no additional help for the help subcommand.";
	}
}
