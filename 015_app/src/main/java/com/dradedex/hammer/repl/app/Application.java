/*
 * Runs the command-line program as an Equinox application: start hands the launcher's application
 * arguments to Main, then turns Main's exit status into the value returned to the platform. On
 * failure, it prints the command with password values removed, followed by each status message.
 */
package com.dradedex.hammer.repl.app;

import com.dradedex.hammer.Main;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class Application implements IApplication {

  @Override
  public Object start(IApplicationContext context) throws Exception {
    String[] args = (String[]) context.getArguments().get("application.args");

    Main.main(args);

    ExitStatus exitStatus = Main.getMainExitStatus();
    if (exitStatus.isFailure()) {
      // An existing exit-data value is kept; it is set to empty only when unset.
      if (System.getProperty("eclipse.exitdata") == null) {
        System.getProperties().put("eclipse.exitdata", "");
      }
      // For example, if -p is a password key, "-u bob -p secret" prints as "-u bob".
      String command = ReplUtil.join(stripPasswordArgs(args), " ");
      ReplUtil.consoleErr("Command '" + command + "' exiting with error status " + exitStatus);
      for (String message : exitStatus.getMessages()) {
        ReplUtil.consoleErr(message);
      }
      return exitStatus.getExitCode();
    } else {
      return EXIT_OK;
    }
  }

  @Override
  public void stop() {}

  private String[] stripPasswordArgs(String[] args) {
    List<String> listOfArgs = new ArrayList<String>(args.length);
    for (int i=0 ; i < args.length ; i++) {
      String argument = args[i];
      // Both the flag and the value after it are dropped. A flag in last position simply ends the
      // loop.
      if (ReplUtil.PASSWORD_KEYS.contains(argument)) {
        i++; // Skip the argument after the flag
      } else {
        listOfArgs.add(args[i]);
      }
    }

    String[] finalArgs = new String[listOfArgs.size()];
    listOfArgs.toArray(finalArgs);
    return finalArgs;
  }
}
