/*
 * Handles the version option by printing the manifest-derived version string to the console.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class VersionOptionHandler implements ReplOptionHandler {

    @Override
    public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
        // getVersion returns null when no manifest matches, and that null is passed to consoleOut.
        ReplUtil.consoleOut(Version.getVersion());
    }
}
