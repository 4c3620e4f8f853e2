/*
 * Collects the options for one convert-SQL script run and turns them into the argument list and
 * database list that ScriptExecutor passes to the launcher. Fluent setters fill the optional
 * fields, and getParameters reads them all at call time. The first argument and getDbDefs both
 * depend on dbDef, refDbDef and useReferenceDB together.
 */
package com.dradedex.db.ui.scripts;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ConvertSqlParameterSet extends AbstractScriptParameters implements ScriptParameters {
  /**
   * Joins the plan name and database names in the first argument, for example p::dev or
   * p::dev::ref.
   */
  private static final String PIPELINE_DELIMETER = "::";
  private final Project project;
  private final Plan pipeline;
  private DatabaseDef dbDef;
  private DatabaseDef refDbDef;
  private File sqlScript;
  private File rollbackScript;
  private String labels;
  private String contexts;
  private boolean useReferenceDB = false;
  private boolean validateRollback = false;
  private ConvertSqlTraceFileLocation traceFileLocation;
  private String additionalArguments;
  private boolean deleteSnapshots;
  
  private boolean logToFile;

  /**
   * Run position shown in getSubject and cut off again by ScriptExecutor.calcLogFile when it names
   * the log.
   */
  private int order;

  public ConvertSqlParameterSet(File script, Project project, Plan pipeline) {
    super(script);
    this.project = project;
    this.pipeline = pipeline;
  }

  @Override
  public String getSubject() {
    // With order 2 and a script named a.sql the subject is "2 : a.sql"; it is also the console
    // title, so equal subjects share one console.
    return sqlScript != null ? (order + " : " + sqlScript.getName()) : "<UNKNOWN>";
  }

  @Override
  public boolean isLogToFile() {
    return logToFile;
  }

  @Override
  public List<String> getParameters() {
    List<String> params = Lists.newArrayList();
    StringBuffer buff = new StringBuffer();
    // The plan name always comes first; with no dbDef the first argument is just that name.
    buff.append(pipeline.getName());
    if (dbDef != null) {
      /*
       * db def string should be 'pipeline_name::db_def' OR 'pipeline_name::db_def::ref_db_def'.
       * The latter is used when useReferenceDB is true.
       */
      if (useReferenceDB) {
        // refDbDef must be set whenever useReferenceDB is true, since its name is read here
        // without a check.
        buff.append(PIPELINE_DELIMETER + dbDef.getName() + PIPELINE_DELIMETER + refDbDef.getName());
      } else {
        buff.append(PIPELINE_DELIMETER + dbDef.getName());
      }
    }
    params.add(buff.toString());

    if (sqlScript != null) {
      // The File is formatted through toString, so the argument carries the path as the File was
      // built, for example script=sql/a.sql.
      params.add(String.format("script=%s", sqlScript));
    }
    if (rollbackScript != null) {
      params.add(String.format("rollbackScript=%s", rollbackScript));
    }
    if (!StringUtils.isEmpty(labels)) {
      params.add(String.format("labels=%s", labels));
    }
    if (!StringUtils.isEmpty(contexts)) {
      params.add(String.format("contexts=%s", contexts));
    }
    // Boolean options appear as bare flags and are omitted when false.
    if (useReferenceDB) {
      params.add("useReferenceDB");
    }
    if (validateRollback) {
      params.add("validateRollback");
    }
    if (deleteSnapshots) {
      params.add("deleteSnapshots");
    }
  	// null and NONE both omit the option; LOCAL becomes enableTraceFile=local.
  	if (traceFileLocation != null && traceFileLocation != ConvertSqlTraceFileLocation.NONE) {
  	  params.add(String.format("enableTraceFile=%s", traceFileLocation.name().toLowerCase()));
  	}
  	
    if (!StringUtils.isEmpty(additionalArguments)) {
      // Split on spaces and appended in order at the end of the list, so "-x 1" adds the two
      // arguments -x and 1.
      String[] parts = additionalArguments.split(" ");
      for (String part: parts) {
        params.add(part);
      }
    }
    return params;
  }

  public void setDatabaseDef (DatabaseDef dbDef) {
    this.dbDef = dbDef;
  } 
  
  public DatabaseDef getDbDef() {
    return dbDef;
  }
  
  public DatabaseDef getRefDbDef() {
    return refDbDef;
  }  
  
  public void setRefDatabaseDef (DatabaseDef refDbDef) {
    this.refDbDef = refDbDef;
  }
  
  @Override
  public List<DatabaseDef> getDbDefs() {
    List<DatabaseDef> dbDefs = Lists.newArrayList();
    // dbDef is added only when set, so ScriptExecutor never reads the name of a null entry.
    if (dbDef != null) {
      dbDefs.add(dbDef);
    }
    // The reference database is listed second, and only when useReferenceDB is on, so the list
    // holds zero, one or two entries.
    if (refDbDef != null && useReferenceDB) {
      dbDefs.add(refDbDef);
    }
    return dbDefs;
  }

  /**
   * Sets the same field as setOrder; both return this for chaining.
   */
  public ConvertSqlParameterSet order(int order) {
    this.order = order;
    return this;
  }

  public ConvertSqlParameterSet sqlScript(File sqlScript) {
    this.sqlScript = sqlScript;
    return this;
  }

  public ConvertSqlParameterSet rollbackScript(File rollbackScript) {
    this.rollbackScript = rollbackScript;
    return this;
  }

  public File getSqlScript() {
    return sqlScript;
  }

  public File getRollbackScript() {
    return rollbackScript;
  }

  /**
   * Void counterpart of rollbackScript(File).
   */
  public void setRollbackScript(File rollbackScript) {
    this.rollbackScript = rollbackScript;
  }

  public int getOrder() {
    return order;
  }

  public ConvertSqlParameterSet setOrder(int order) {
    this.order = order;
    return this;
  }

  public String getLabels() {
    return labels;
  }

  public ConvertSqlParameterSet setLabels(String labels) {
    this.labels = labels;
    return this;
  }

  public String getContexts() {
    return contexts;
  }

  public ConvertSqlParameterSet setContexts(String contexts) {
    this.contexts = contexts;
    return this;
  }

  public boolean isUseReferenceDB() {
    return useReferenceDB;
  }

  public ConvertSqlParameterSet setUseReferenceDB(boolean useReferenceDB) {
    this.useReferenceDB = useReferenceDB;
    return this;
  }

  public boolean shouldValidateRollback() {
    return validateRollback;
  }

  public ConvertSqlParameterSet setValidateRollback(boolean validateRollback) {
    this.validateRollback = validateRollback;
    return this;
  }

  public ConvertSqlTraceFileLocation getTraceFileLocation() {
    return traceFileLocation;
  }

  public ConvertSqlParameterSet setTraceFileLocation(ConvertSqlTraceFileLocation traceFileLocation) {
    this.traceFileLocation = traceFileLocation;
    return this;
  }

  public String getAdditionalArguments() {
    return additionalArguments;
  }

  public ConvertSqlParameterSet setAdditionalArguments(String additionalArguments) {
    this.additionalArguments = additionalArguments;
  	return this;
  }

  public boolean isDeleteSnapshots() {
  	return deleteSnapshots;
  }

  /**
   * Returns void like setLogToFile, so it cannot sit inside a fluent chain.
   */
  public void setDeleteSnapshots(boolean deleteSnapshots) {
  	this.deleteSnapshots = deleteSnapshots;
  }  
  
  /**
   * ScriptExecutor.runService reads this to decide whether output is also copied to a log file.
   */
  public void setLogToFile(boolean logToFile) {
  	this.logToFile = logToFile;
  }  
	
	public Project getProject() {
		return project;
	}
}
