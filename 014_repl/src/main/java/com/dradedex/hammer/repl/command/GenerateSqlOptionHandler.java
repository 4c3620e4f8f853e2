/*
 * Switches SQL generation on in the options context whenever this option appears, ignoring any
 * value it carries.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class GenerateSqlOptionHandler implements ReplOptionHandler {

  @Override
  public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {

    context.setGenSQL(true);

  }

}
