/*
 * Reads a username option and stores it, either for all databases or for a single named database.
 * A value without ":::" is stored under the key "GLOBAL". A value such as "db:::user" is stored as
 * user "user" for "db". Any other split is logged as an error and nothing is stored.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UsernameOptionHandler implements ReplOptionHandler {

    public static Logger logger = LoggerFactory.getLogger(UsernameOptionHandler.class);

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        addUsername(option.getValue(), context);
    }

    private void addUsername(String value, DradedexOptionsContext optionsContext) {
        if (!value.contains(":::")) {
            optionsContext.addUsername("GLOBAL", value);
        } else {
            String[] elements = value.split(":::");
            // String.split drops trailing empty strings, so "db:::" yields one element and
            // "a:::b:::c" yields three; both are rejected here.
            if (elements.length != 2) {
                logger.error("Cannot set username, expected databaseName:::value but got '" + value + "'");
            } else {
                optionsContext.addUsername(elements[0], elements[1]);
            }
        }
    }

}
