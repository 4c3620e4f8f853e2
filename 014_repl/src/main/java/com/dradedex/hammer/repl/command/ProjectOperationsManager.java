/*
 * Handles changes of the REPL's working directory. A change stores the new directory in the
 * options context, reloads the dradedex.project file found there or clears the project, and then
 * initialises the properties of any loaded project. A single shared instance remembers the
 * directory of the last successful load, so a changelog version check runs when a project is
 * loaded from a different directory.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectOperationsManager {

  private Logger logger = LoggerFactory.getLogger(ProjectOperationsManager.class);
  private static ProjectOperationsManager opManager;
  /**
   * Directory of the last successfully loaded project; null until the first load and left
   * unchanged when a load fails.
   */
  private File currentProjectDir;

  private ProjectOperationsManager() {
    // Singleton
  }

  public static ProjectOperationsManager getInstance() {
    if (opManager == null) {
      opManager = new ProjectOperationsManager();
    }

    return opManager;
  }

  /**
   * The value "." leaves everything as it is. Other paths must name an existing directory and are
   * made absolute before delegating; otherwise only an error is printed and the context is not
   * touched.
   */
  public void setCwd(String dir, DradedexOptionsContext optionsContext) {

    if (".".equals(dir)) {
      return;
    }

    File newDir = new File(dir);
    if (newDir.exists() && newDir.isDirectory()) {
      setCwd(new File(newDir.getAbsolutePath()), optionsContext);
    } else {
      ReplUtil.consoleErr("Not a directory: " + newDir + "(" + newDir.getAbsolutePath() + ")");
    }

  }

  public void setCwd(File newCWd, DradedexOptionsContext optionsContext) {
    optionsContext.setCwd(newCWd);
    // Load project from here if it exists
    loadProject(optionsContext);
    if (optionsContext.getProject() != null) {
      // Load the properties for the loaded project
      ReplProperties.initProperties(optionsContext);
    }
  }

  /**
   * Any exception while loading is reported and leaves the context with no project, the same
   * result as when the file is absent.
   */
  public void loadProject(DradedexOptionsContext optionsContext) {
    File projectXmlPath = new File(optionsContext.getCwd(), "dradedex.project");

    Project project;
    if (projectXmlPath.exists()) {
      try {
        project = ProjectBuilder.loadProject(projectXmlPath);

        // When a project was loaded before from a different directory,
        // check the changelog version of the newly loaded project.
        if (this.currentProjectDir != null
            && !this.currentProjectDir.getAbsolutePath().equals(optionsContext.getCwd().getAbsolutePath())) {
          ReplUtil.changelogVersionCheck(optionsContext);
        }
        // Remember the project directory for the next project load.
        this.currentProjectDir = optionsContext.getCwd();

      } catch (Exception e) {
        ReplUtil.consoleErr(e, "ERROR:  Problem loading project");
        logger.error("ERROR:  Problem loading project");
        project = null;
      }
    } else {
      project = null;
    }

    optionsContext.setProject(project);
  }

}
