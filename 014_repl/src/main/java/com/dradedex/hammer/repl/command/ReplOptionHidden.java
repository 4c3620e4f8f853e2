package com.dradedex.hammer.repl.command;

/**
 * Makes the toString of the ReplOption not output in --help usage.
 */
public class ReplOptionHidden extends ReplOption {

   public ReplOptionHidden(String option, String longOpt, boolean hasArg, String description, ReplOptionHandler handler)
         throws IllegalArgumentException {
      super(option, longOpt, hasArg, description, handler);
   }

   @Override
   public String toString() {
      // Returning an empty string keeps this option out of --help output, which prints options
      // through toString().
      return "";
   }

}
