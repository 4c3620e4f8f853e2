/*
 * Implements the REPL command that creates a project file in the current working directory. run
 * refuses to proceed when a project is already loaded or a dradedex.project file already exists
 * there. It takes the optional first argument as the project name and copies default
 * deployPackager.properties and version-control ignore files located through
 * GroovyScriptEngineWrapper. It then asks ProjectBuilder.newProject to write the project with a
 * changelog path under that directory. Copy failures are only logged, while a failure to create
 * the project becomes a CommandException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.repl.groovy.GroovyScriptEngineWrapper;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This command creates a new project
 *
 */
public class NewProjectCommand implements Command {

  /**
   * Used here only to record warnings when default files cannot be copied.
   */
  public static Logger LOG = LoggerFactory.getLogger(NewProjectCommand.class);

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
    // don't overwrite an existing project
    if (existingProject(optionsContext.getProject())) {
      ReplUtil.consoleErr("Refusing to destroy existing project " + optionsContext.getProject().getName());
      return ExitStatus.failure();
    }

    // Default name used when no argument is given; arguments after the first are ignored.
    String projName = "newProject";

    // first parameter will be the project's name
    if (parameters.size() > 0 && !StringUtils.isEmpty(projName)) {
      projName = parameters.get(0);
    }

    // Second guard: even with no project loaded, an existing project file in the directory is not
    // overwritten.
    File projectFile = new File(optionsContext.getCwd(), "dradedex.project");

    if (projectFile.exists()) {
      ReplUtil.consoleErr("Refusing to destroy existing project " + projectFile.getAbsolutePath());
      return ExitStatus.failure();
    }

    //
    // Create the changelog file that will go in the new project
    //
    File changelogFile = new File(optionsContext.getCwd(),Structure.CHANGELOG_RELPATH);

    // Create a deployPackager.properties file with some defaults in it.
    try {
      // Any exception in this block is only logged as a warning, so a missing template or an
      // unwritable directory does not stop project creation.
      File deployPackager = GroovyScriptEngineWrapper.findScriptFile("deployPackager.properties");
      FileUtils.copyFile(deployPackager, new File(optionsContext.getCwd(), "deployPackager.properties"));
    } catch (Exception e) {
      // NOT tossing a new CommandException here
      LOG.warn("Cannot create deployPackager.properties file in current directory.");
    }
    // Create ignore files with defaults
    try {
      // All three ignore files share one try, so a failure on one skips those after it; for
      // example, if the tfignore template is missing, .gitignore is written but .svnignore is not.
      File gitignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_gitignore.txt");
      FileUtils.copyFile(gitignore, new File(optionsContext.getCwd(), ".gitignore"));

      File tfignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_tfignore.txt");
      FileUtils.copyFile(tfignore, new File(optionsContext.getCwd(), ".tfignore"));

      File svnignore = GroovyScriptEngineWrapper.findScriptFile("scm/sample_svnignore.txt");
      FileUtils.copyFile(svnignore, new File(optionsContext.getCwd(), ".svnignore"));
    } catch (Exception e) {
      // NOT tossing a new CommandException here
      LOG.warn("Cannot create ignore file in current directory.");
    }

    try {
      // newProject receives the absolute path of the dradedex.project file, the chosen name and
      // the changelog file under the current directory.
      File f = new File(projectFile.getAbsolutePath());
      ProjectBuilder.newProject(f,projName,changelogFile);
    } catch (IOException e) {
      throw new CommandException("Could not create project: "+e);
    }

    return ExitStatus.success();
  }
  
  /**
   * Treats any non-null loaded project as existing, whatever directory it came from.
   */
  private boolean existingProject (Project p) {
    if ( p != null)
      return true;
    
    return false;
  }

  @Override
  public String getHelp() {
    return "Creates a new empty project in the current directory.";
  }
  

  @Override
  public String getName() {
    return "newProject";
  }
  
  @Override
  public boolean isLoggable() {
    return false;
  }

  @Override
  public boolean isReportable() {
    return false;
  }

  @Override
  public boolean isDriverNeeded() {
    return false;
  }

  @Override
  public ExitStatus failureStatus() {
    return null;
  }

  @Override
  public Collection<SubCommand> getSubCommands() {
    return null;
  }

  @Override
  public String getMoreHelp() {
    return getName() + " - Creates a new Liquibase Enterprise project in current directory. "
    + "\nUSAGE: \n  " + getName() + " [projectName] "
        + "\n\nEXAMPLE: \n  " + getName() + " myNewProject "
        + "\n\nOPTIONAL ARGUMENTS: "
        + "\n  projectName - When present, the new project will be created with the name specified. "
        + "\n                Otherwise, the new project will be called 'newProject' "
    + "\n\nNOTES: "
    + "\n  This command does NOT create a new directory for the project.  The project files are "
    + "\n  created in the current directory.  It is reccomend that the user create a directory "
    + "\n  for the project and execute this command from that directory.";
  }
}
