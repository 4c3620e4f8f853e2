/*
 * Contract ScriptExecutor reads to run a script: its file, console subject, logging choice,
 * database credentials and arguments.
 */
package com.dradedex.db.ui.scripts;

import com.dradedex.db.project.DatabaseDef;

import java.io.File;
import java.util.List;

public interface ScriptParameters {

  File getScript();
  
  String getSubject();

  boolean isLogToFile();
  
  List<DatabaseDef> getDbDefs();
  
  List<String> getParameters();
}
