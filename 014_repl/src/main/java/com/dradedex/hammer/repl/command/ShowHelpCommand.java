/*
 * Implements 'show help' from the subcommand list of its parent command. With no argument it
 * prints an intro and the sorted names of every sibling except itself. With an argument it prints
 * that subcommand's help, matched case-insensitively, or a line saying no such subcommand exists.
 * Output goes to the given PrintStream rather than the ReplUtil console.
 */
package com.dradedex.hammer.repl.command;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ShowHelpCommand extends DeployerSubCommand implements SubCommand {
  private Command parent;

  public ShowHelpCommand(Command parent) {
    this.parent = parent;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
      List<String> subParams) {
    // Fetched from the parent on each call, so subcommands registered there are listed and found
    // without changes here.
    Collection<SubCommand> subCommands = parent.getSubCommands();
    if (subParams.size() == 0) {
      out.println("The show command has several subcommands that can show different details ");
      out.println("  about your project. You can get help for each using 'show help [subcommand]'");
      List<String> subCommandNames = new ArrayList<String>();
      for (SubCommand command : subCommands) {
        String name = command.getName();
        if (name.equalsIgnoreCase("help")) {
          continue; // You're already there!
        }
        subCommandNames.add(name);
      }
      // Sorting gives an alphabetical list whatever order the parent returns its subcommands in.
      Collections.sort(subCommandNames);
      out.println("Subcommands are: \n\t" + StringUtils.join(subCommandNames, "\n\t"));
      return;
    }

    String subCommandName = subParams.get(0);
    // Only the first argument is used, and the first case-insensitive name match prints its help
    // and returns.
    for (SubCommand subCommand : subCommands) {
      if (subCommand.getName().equalsIgnoreCase(subCommandName)) {
        out.println(subCommand.getHelp());
        return;
      }
    }
    out.println("There is no subcommand 'show " + subCommandName + "'");
  }

  public String getName() {
    return "help";
  }

  public Command getParent() {
    return parent;
  }

  public String getHelp() {
    return "There is no additional help for the help subcommand.";
  }
}
