/*
 * Holds the script file a parameter set runs, fixed at construction.
 */
package com.dradedex.db.ui.scripts;

import java.io.File;

public abstract class AbstractScriptParameters {
	  private File script;

	  public AbstractScriptParameters(File script) {
	    this.script = script;
	  }

	  public File getScript() {
	    return script;
	  }
}
