package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

/**
 * Adds a callback handler to Commons CLI Option in order to have a handler
 * called when the option is processed.
 */
public class ReplOption extends Option {

   private static final long serialVersionUID = 1L;

   private ReplOptionHandler handler;

   public ReplOption(String opt, String longOpt, boolean hasArg, String description, ReplOptionHandler handler)
         throws IllegalArgumentException {
      super(opt, longOpt, hasArg, description);
      this.handler = handler;
   }

   /**
    * True when a handler was given at construction; the handler cannot be replaced later.
    */
   public boolean hasHandler() {
      if (handler != null) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Does nothing when no handler was given.
    */
   public void handle(DradedexOptionsContext context) {
      if (handler != null) {
         handler.handleOption(this, context);
      }
   }
}
