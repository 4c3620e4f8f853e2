/*
 * Callback that ReplOption.handle invokes, passing itself and the context, when the option is
 * processed.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public interface ReplOptionHandler {

   public void handleOption(final Option replOption, DradedexOptionsContext context) throws IllegalArgumentException;

}
