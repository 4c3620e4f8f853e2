/*
 * Builds the command-line arguments for a deploy packager script from the wizard's choices and the
 * project's stored-logic validity setting, as "key=value" strings plus a bare "preview" flag.
 * getParameters reads the wizard data each time it is called, so the list reflects the data at
 * that moment. getDbDefs and getPackagerItems each return a new empty list, and getSubject returns
 * an empty string.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.ui.scripts.AbstractScriptParameters;
import com.dradedex.db.ui.scripts.ScriptParameters;
import com.dradedex.hammer.core.deploypackager.DeployPackagerMethod;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;
import com.dradedex.hammer.core.deploypackager.PackagerItem;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeployPackagerParameterSet extends AbstractScriptParameters implements ScriptParameters {

  private boolean logToFile;
  List<PackagerItem> packagerInfo;
  private DeployPackagerWizardData wizardData;
  private Project project;

  public DeployPackagerParameterSet(File script, DeployPackagerWizardData wizardData, Project project) {
    super(script);
    this.wizardData = wizardData;
    this.project = project;
  }

  @Override
  public String getSubject() {
    return "";
  }

  @Override
  public boolean isLogToFile() {
    return logToFile;
  }

  @Override
  public List<String> getParameters() {
    List<String> params = Lists.newArrayList();
    // A database definition takes precedence over a pipeline. When dbDef is null, pipeline must be
    // set, or the name lookup throws.
    if (wizardData.dbDef != null) {
      params.add("dbdef=" + wizardData.dbDef.getName());
    } else {
      params.add("pipeline=" + wizardData.pipeline.getName());
    }
    if (wizardData.selectedMethod == DeployPackagerMethod.SourceControl) {
      params.add("scm=true");
    }
    // A manifest argument is added only for the two manifest methods with a non-blank name.
    // NewManifest with a name of "  " adds nothing.
    if ((wizardData.selectedMethod == DeployPackagerMethod.ExistingManifest
        || wizardData.selectedMethod == DeployPackagerMethod.NewManifest)
        && StringUtils.isNotBlank(wizardData.manifestName)) {
      params.add("manifest=" + wizardData.manifestName);
    }
    if (StringUtils.isNotBlank(wizardData.labels)) {
      params.add("labels=" + wizardData.labels);
    }
    if (StringUtils.isNotBlank(wizardData.contexts)) {
      params.add("contexts=" + wizardData.contexts);
    }
    // The validity action is sent only when the project has the check turned on and the wizard
    // holds an action. Its name is lower-cased before it is appended.
    if (project.getStoredLogicValidityCheck() != StoredLogicValidityCheck.DISABLED) {
      StoredLogicValidityAction selectedAction =
          wizardData.getStoredLogicValidityAction();
      if (selectedAction != null) {
        String invalidsAction = selectedAction.getName()
            .toLowerCase();
        params.add("invalidsAction=" + invalidsAction);
      }
    }
    if (wizardData.logFile != null) {
      params.add("logfile=" + wizardData.logFile.getAbsolutePath());
    }
    if (wizardData.previewMode) {
      params.add("preview");
    }
    // Unlike the other flags, dbdefDeploy is always the last entry and is sent even when false, so
    // the script receives an explicit value.
    String dbdefDeployValue = wizardData.dbDefDeploy ? "true" : "false";
    params.add("dbdefDeploy=" + dbdefDeployValue);
    return params;
  }

  @Override
  public List<DatabaseDef> getDbDefs() {
    List<DatabaseDef> dbDefs = Lists.newArrayList();
    return dbDefs;
  }
  
  public List<PackagerItem> getPackagerItems() {
    List<PackagerItem> params = Lists.newArrayList();
    return params;
  }

}
