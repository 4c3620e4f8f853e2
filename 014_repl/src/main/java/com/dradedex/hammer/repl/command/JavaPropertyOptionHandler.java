/*
 * Sets a JVM system property from an option whose values are a key and a value.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaPropertyOptionHandler implements ReplOptionHandler {
	private static Logger logger = LoggerFactory.getLogger(JavaPropertyOptionHandler.class);

    @Override
    public void handleOption(final Option option, final DradedexOptionsContext context) throws IllegalArgumentException {
        processPropertyOption(option.getValues());
    }

    public void processPropertyOption(String[] values) {
        // Only exactly two values are used: ["a","b"] sets property a to b, while ["a"] just logs
        // "a" and sets nothing.
        if (values.length != 2) {
            logger.error("Cannot set property, expected key=value: " + StringUtils.join(values, ","));
        } else {
            System.setProperty(values[0], values[1]);
        }
    }
}
