/*
 * Lists every OSGi bundle the framework knows about, with ID, state, version and symbolic name, as
 * a sub-command of a parent command. invoke finds the bundle that loaded this class and takes its
 * bundle context, falling back to the platform's context when the bundle has none. It then asks
 * that context for all bundles and passes them to showBundles, which prints a header and one
 * formatted row per bundle through ReplUtil.consoleOut. Each lookup that comes back null prints a
 * message instead of throwing. The out stream, options and sub-parameters are not read.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class ShowBundlesCommand implements SubCommand {

  private final Command parent;

  public ShowBundlesCommand(Command parent) {
    this.parent = parent;
  }

  public Command getParent() {
    return parent;
  }

  public boolean isLicensed() {
    return true;
  }

  @Override
	public void invoke(PrintStream out,
      DradedexOptionsContext optionsContext, 
      List<String> subParams) throws CommandException {
	 // FrameworkUtil.getBundle returns null when this class was not loaded by an OSGi bundle.
	 Bundle thisBundle = FrameworkUtil.getBundle(getClass());
	  
   	if (thisBundle != null) {
      BundleContext bundleContext = thisBundle.getBundleContext();
      // Under OSGi a bundle has a context only while it is STARTING, ACTIVE or STOPPING, so a
      // merely resolved bundle needs the platform fallback.
      if ( bundleContext == null) {
    	  	bundleContext = InternalPlatform.getDefault().getBundleContext();
      }

      if (bundleContext != null) {
        Bundle[] bundles = bundleContext.getBundles();

         if (bundles != null) {
             showBundles(bundles);         	 
          } else {
            ReplUtil.consoleOut("There are no bundles in the bundle context.");
          }
      } else {
        ReplUtil.consoleOut("Cannot get a bundle context for this bundle.");
      }
    } else {
      // Can't find this bundle.
      ReplUtil.consoleOut("Can't find the bundle this class is in!");
    }
	}
  
  private void showBundles(Bundle[] bundles) {
    // Right-aligns the ID in 5 columns, the state in 15 and the version in 30, and leaves the
    // symbolic name unpadded.
    String format = "%5s%15s %30s  %s";
    ReplUtil.consoleOut(
        "There are %d bundles in the context:", bundles.length);
    ReplUtil.consoleOut(
        format, "ID", "State", "Version", "Bundle");

    for (Bundle bundle : bundles) {
      ReplUtil.consoleOut(format,
          bundle.getBundleId(),
          getStateDescription(bundle.getState()),
          bundle.getVersion(),
          bundle.getSymbolicName());
    }
  }

  /**
   * Get a string containing all the states described by the code.
   *
   * @param state
   *          the state code to decode.
   */
  private String getStateDescription(int state) {
    // Each constant is a separate bit, so every set bit appends its name with no separator, and a
    // state with none of these bits gives an empty string.
    StringBuffer description = new StringBuffer();

    if ((state & Bundle.UNINSTALLED) > 0) {
      description.append("UNINSTALLED");
    }

    if ((state & Bundle.INSTALLED) > 0) {
      description.append("INSTALLED");
    }

    if ((state & Bundle.RESOLVED) > 0) {
      description.append("RESOLVED");
    }

    if ((state & Bundle.STARTING) > 0) {
      description.append("STARTING");
    }

    if ((state & Bundle.STOPPING) > 0) {
      description.append("STOPPING");
    }

    if ((state & Bundle.ACTIVE) > 0) {
      description.append("ACTIVE");
    }

    return description.toString();
  }
  
  @Override
  public String getName() {
    return "bundles";
  }
  
  @Override
  public String getHelp() {
    // The usage takes no arguments, which matches invoke ignoring subParams.
    String help = "The 'show bundles' command shows OSGi bundles that are loaded and their status.\n"
        +"USAGE:\n  show bundles\n";
    return help;
  }
}
