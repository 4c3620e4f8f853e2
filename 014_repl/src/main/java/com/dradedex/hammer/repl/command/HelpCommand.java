/*
 * Handles the "help" REPL command: with no argument it prints the product version, usage and an
 * aligned one-line summary of each listed command, and with an argument it prints the long help of
 * a command, a hidden command, a text topic or the command-line options. The command maps are
 * supplied by the caller at construction and only read here, while topics are fixed in the
 * constructor.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import org.apache.commons.cli.HelpFormatter;

public class HelpCommand implements Command {

    private Map<String, Command> commands;
    /**
     * Free-text help topics keyed by lower-case name; only "properties" is registered.
     */
    private Map<String, String> topics = Maps.newHashMap();
    private Map<String, Command> hiddenCommands;
    private final static String PRODUCT_INFO_FORMAT = "%nLiquibase Enterprise CLI %s";

    public HelpCommand(Map<String, Command> givenCommands,
                       Map<String, Command> givenHiddenCommands) {
        this.topics.put("properties",
                "Properties can provide most runtime parameters, such as location of driver jars, default database dev to operate against, etc.\n" +
                        "Properties are typically read from daticaldb.properties at launch.\n" +
                        "Commands for properties include set property, show property and add-to-property.\n");
        this.commands = givenCommands;
        this.hiddenCommands = givenHiddenCommands;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
        // No argument lists all non-dangerous commands with their short help.
        if (parameters.size() == 0) { //no args, so print listing
            printCommands();
            return ExitStatus.success();
        }

        final String param = parameters.get(0);
        final String toLowerParam = param.toLowerCase();
        // Lookup is case-insensitive, so "help Properties" prints the "properties" topic; the
        // error message below echoes the argument as typed.
        if (commands.containsKey(toLowerParam) || topics.containsKey(toLowerParam) || "options".equals(toLowerParam) || hiddenCommands.containsKey(
                toLowerParam)) {
            Consumer<String> printFunction = null;
            if (commands.containsKey(toLowerParam)) {
                printFunction = this::printCommand;
            }
            // A name present in both maps prints only the visible command's help, and a matching
            // topic or "options" is printed in addition to any command help.
            if (printFunction == null && hiddenCommands.containsKey(toLowerParam)) {
                printFunction = this::printHiddenCommand;
            }

            if (printFunction != null) {
                printFunction.accept(toLowerParam);
            }

            if (topics.containsKey(toLowerParam)) {
                printTopic(toLowerParam);
            }
            if ("options".equals(toLowerParam)) {
                printOptions();
            }

            return ExitStatus.success();
        } else {
            ReplUtil.consoleErr(String.format("Unknown command '%s'.", param));
            return ExitStatus.failure();
        }
    }

    private void printHiddenCommand(String name) {
        ReplUtil.consoleOut(hiddenCommands.get(name).getMoreHelp());
    }

    private void printOptions() {
        ReplOptions replOptions = new ReplOptions();
        HelpFormatter formatter = new HelpFormatter();
        // A 128-column width keeps option descriptions from wrapping at the formatter's narrower
        // default.
        formatter.setWidth(128);
        formatter.printHelp("hammer", replOptions, true);
    }


    private void printTopic(String name) {
        ReplUtil.consoleOut(topics.get(name));
    }

    private void printCommand(String name) {
        ReplIO.out.println(commands.get(name).getMoreHelp());
    }

    private void printCommands() {
        Properties properties = CoreUtil.getProductVersionEnvProps();
        final String productVersion = properties.getProperty("PRODUCT_VERSION");
        ReplUtil.consoleOut(PRODUCT_INFO_FORMAT, productVersion);
        ReplUtil.consoleOut("\nUSAGE: hammer [OPTION]... [COMMAND] [JVM ARGS]...\n" +
                "Use 'help options' for available options.\n" +
                "Use 'help [COMMAND]' for more help on a command.\n\n" +
                "AVAILABLE COMMANDS:");

        // The width includes every command name, dangerous ones too; with "groovy" as the longest
        // name the template is "%7s: %s", so "help" prints as "   help: Print help on available
        // commands."
        final int width = maxCommandNameLength() + 1;
        final String template = "%" + width + "s: %s";
        for (Map.Entry<String, Command> cmdEntry : commands.entrySet()) {
            // Commands implementing DangerousCommand are left out of the listing but their long
            // help is still shown by "help <name>".
            if (isDangerous(cmdEntry.getValue())) {
                continue;
            }
            ReplIO.out.println(String.format(template, cmdEntry.getKey(), cmdEntry.getValue().getHelp()));
        }
    }

    private boolean isDangerous(Command command) {
        return command instanceof DangerousCommand;
    }

    private int maxCommandNameLength() {
        int maxLen = 0;
        for (String name : commands.keySet()) {
            maxLen = Math.max(maxLen, name.length());
        }

        return maxLen;
    }

    @Override
    public boolean isDriverNeeded() { return false; }


    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Print help on available commands.";
    }

    @Override
    public String getMoreHelp() {
        return getName() + " - Get an overview of available commands or get detailed help for specific commands.\n\n"
            + "USAGE:\n"
            + "  help \n"
            + "  help <command_name>\n\n"
            + "ARGUMENTS:\n"
            + "  command_name - Name of the repl command you'd like to learn about.\n\n"
            + "NOTES:\n"
            + "  When executed without an argument, all available commands are"
            + " listed with a brief description.\n";
    }

    @Override
    public String getName() { return "help"; }

    @Override
    public boolean isLoggable() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }
}
