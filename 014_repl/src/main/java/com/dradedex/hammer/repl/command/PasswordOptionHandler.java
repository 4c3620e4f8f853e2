package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.CoreUtil;

import org.apache.commons.cli.Option;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the password option. A bare value becomes the GLOBAL password, and "name:::password"
 * sets a password for one database definition.
 */
public class PasswordOptionHandler implements ReplOptionHandler {

    public static Logger logger = LoggerFactory.getLogger(PasswordOptionHandler.class);

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        addPassword(option.getValue(), context);

    }

    // Stores the password for a given DatabaseDef name in the DradedexOptionsContext.
    private void addPassword(String value, DradedexOptionsContext optionsContext) {

        if (!value.contains(":::")) {
            // Let's assume they want this to be the out of the box password.
            optionsContext.addPassword("GLOBAL", value); // note, this is not encrypted immediately, which is asymmetric with the name:::password flow

        } else {
            String elements[] = value.split(":::");
            // A value with more than one ":::" separator is only logged, and no password is set.
            // For example, "a:::b:::c" splits into 3 parts.
            if (elements.length != 2) {
                logger.error("Cannot set password, expected databaseName:::value but got " + elements.length + " parts");
            } else {
                optionsContext.addPassword(elements[0], CoreUtil.encrypt(elements[1]));
            }

        }

    }

}
