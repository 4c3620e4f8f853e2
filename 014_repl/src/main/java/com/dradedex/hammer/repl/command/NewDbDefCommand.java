/*
 * Implements the REPL command that adds a database definition to the loaded project from
 * alternating key and value arguments. run first checks for an administrator license and a loaded
 * project, then pairs the parameters into a map, verifies the required keys and passes the map to
 * ProjectBuilder.createDbDef. A STANDARD definition gets an id derived from the project id and its
 * name and is appended to the project's dbDef list, while an AUDIT or DMCDB definition is placed
 * in the project's DMC slot. The project is then saved. The remaining methods supply the name,
 * help text and flags the command framework reads.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class NewDbDefCommand implements Command  {

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {

    try {

      // This requires an administrator license.
      LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
      if(!CommandLineUtil.checkAdminLicense(licenseService)) {
        ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
        return ExitStatus.failure();
      }

      // Any CommandException raised here or by a later step inside the try is caught below and
      // turned into a failure status instead of being rethrown.
      ReplUtil.validProject(optionsContext);

      // A trailing odd token is ignored and a repeated key keeps its last value; for example
      // [name, A, port, 1521, name, B, x] gives {name=B, port=1521}.
      Map<String,String> map = buildMap(parameters);

      // When a required key is missing, the usage has already been printed and the command
      // returns the failure exit status.
      if (checkParameterMap(map)) {
        String dbDefName = map.get("name");

        //hide password for delayed credential dbdefs
        String dbDefType = map.get("DbDefClass");
        // The match is case-insensitive and on a substring, so values such as
        // DelayedCredentialOracleDbDef or delayedcredentialmysqldbdef both drop the password key
        // before the definition is built.
        if (StringUtils.containsIgnoreCase(dbDefType, "delayedcredential")) {
          map.remove("password");
        }

        // A null result means the map could not be turned into a definition; the error message
        // therefore uses the raw name value taken from the map.
        DatabaseDef dbDef = ProjectBuilder.createDbDef(map);
        if (dbDef == null) {
          ReplUtil.consoleErr("Unable to recognize the database definition for '" + dbDefName + "'"
              + " Please check the logs for additional information.");
          return ExitStatus.failure();
        }

        // Only STANDARD definitions are checked for name clashes and added to the project's dbDef
        // list.
        if (dbDef.getDbDefType() == DbDefType.STANDARD) {

          if (ReplUtil.dbDefExists(optionsContext.getProject(), dbDef.getName())) {
            ReplUtil.consoleErr("The database name '" + dbDef.getName() + "' already exists in this project.");
            return ExitStatus.failure();
          }

          // The id is derived from the project id together with the definition name and is stored
          // in its string form, after the duplicate check has passed.
          dbDef.setDbDefsId( ProjectUtil.idFromProjectsId(
              optionsContext.getProject().getProjectsId(),
              dbDef.getName()).toString());
          optionsContext.getProject().getDbDefs().add(dbDef);
        } else if (dbDef.getDbDefType() == DbDefType.AUDIT || dbDef.getDbDefType() == DbDefType.DMCDB) {
          // AUDIT and DMCDB types both go through setDmcDB, which clears any audit definition and
          // installs this one as the DMC definition.
          setDmcDB(optionsContext.getProject(), dbDef);
        }

        // Persists the modified project; an IOException here is rethrown as a CommandException
        // that carries the exception's text.
        ReplUtil.saveProject(optionsContext);

        ReplUtil.consoleOut("Successfully created database definition " + dbDef.getName() );
      } else {
        return ExitStatus.failure();
      }

    } catch (IOException e) {
      throw new CommandException("Could not save new database to project: "+e);
    } catch (CommandException e) {
      return ExitStatus.failure();
    }

    return ExitStatus.success();
  }

  /**
   * Leaves the project with dbDef in the DMC slot and no audit definition, whatever was set
   * before.
   */
  private void setDmcDB(Project project, DatabaseDef dbDef) {
    if (project.getAuditDB() != null) {
      project.setAuditDB(null);
    }
    project.setDmcDB(dbDef);
  }

  /**
   * Checks both keys before reporting, so input missing both prints two messages in a single usage
   * output; returns true only when DbDefClass and name are both present, whatever their values.
   */
  private boolean checkParameterMap(Map<String, String> map) {
    boolean good = true;
    StringBuilder builder = new StringBuilder();
    if (!map.containsKey("DbDefClass")) {
      builder.append("The key 'DbDefClass' is required.\n");
      good = false;
    }

    if (!map.containsKey("name")) {
      builder.append("The key 'name' is required.\n");
      good = false;
    }

    if (!good) {
      printUsage(builder.toString());
    }

    return good;
  }

  /**
   * Appends a tab and the short help text to the collected messages and prints them on the error
   * console.
   */
  private void printUsage(String string) {
    ReplUtil.consoleErr(string + "\tUSAGE: " + getHelp());
  }

  /**
   * Works on a copy so removing consumed pairs leaves the caller's list unchanged, taking two
   * elements at a time from the front until fewer than two remain.
   */
  private Map<String, String> buildMap(List<String> parameters) {

    List<String> tempParameters = Lists.newArrayList(parameters);
    Map<String,String> map = Maps.newHashMap();

    while(tempParameters.size() >= 2) {

      String key   = tempParameters.get(0);
      String value = tempParameters.get(1);
      map.put(key,  value);

      // Removing the first two in the list so the next two move up
      tempParameters.remove(0); // key
      tempParameters.remove(0); // value

    }

    return map;
  }

  @Override
  public String getHelp() {
    return "Creates a new DbDef in the current project using key value pairs to set dbDef attributes.";
  }
  

  @Override
  public String getName() {
    return "newDbDef";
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

  /**
   * Only DbDefClass and name are enforced by checkParameterMap; every other key listed here is
   * passed on in the map to ProjectBuilder.createDbDef.
   */
  @Override
  public String getMoreHelp() {
    return getName() + " - Creates a new dbDef based on the key/value pairs specified as arguments."
        + "\n"
        + "\nUSAGE: \n  " + getName()
            + " DbDefClass <value> name <value> hostname <value> port <value> username <value> password <value> [other <key> <value> pairs] "
        + "\n"
        + "\nAVAILABLE KEYS: "
        + "\n  DbDefClass - Database Type. "
        + "\n      Available values: OracleDbDef|Db2DbDef|MysqlDbDef|SqlServerDbDef|PostgresqlDbDef "
        + "\n        DelayedCredentialOracleDbDef|DelayedCredentialDb2DbDef|DelayedCredentialMysqlDbDef "
        + "\n        DelayedCredentialSqlServerDbDef|DelayedCredentialPostgresDbDef "
        + "\n  name - The name for the dbDef.  Used in the repl and UI as an alias for this connection. "
        + "\n  hostname - The hostname/ip of the target database server. "
        + "\n  port - The port number for JDBC connections to the target database server. "
        + "\n  username - The database user name to use for the connection. "
        + "\n  password - The password for the database user specified. "
        + "\n  database - (only applies to MySQL|DB2|Postgres) The name of the database you wish to manage. "
        + "\n  databaseName - (only applies to SQLServer) The name of the database you wish to manage. "
        + "\n  instanceName - (only applies to SQLServer) The name of the instance you wish to manage. "
        + "\n  dbType - (only applies to SQLServer) The type of SQLServer. "
        + "\n      Available values: mssql (default), az_sqlmi, az_sqldb. "
        + "\n  authentication - (only applies to SQLServer) The type of authentication for Azure Databases. "
        + "\n      Available values: none (default), activeDirectoryIntegrated, activeDirectoryPassword, activeDirectoryMSI. "
        + "\n  msiClientId - (only applies to SQLServer) Managed identity for Azure resources. "
        + "\n  applicationName - (only applies to SQLServer) The name of the database application you wish to manage. "
        + "\n  multiSubnetFailover - (only applies to SQLServer) Set to true when connecting to the availability group listener of a SQL Server availability group or a SQL Server Failover Cluster Instance. "
        + "\n      Available values: true or false. "
        + "\n  azureClientId - (Azure SQL MI RefDB Only) Application (client) id of service principles. "
        + "\n  azureTenantId - (Azure SQL MI RefDB Only) Id of tenant on Azure. "
        + "\n  azureRestAuthenticationOption - (Azure SQL MI RefDB Only) Azure REST API authentication type "
        + "\n      Available Values: clientSecret (default), certificate "
        + "\n  azureClientSecret - (Azure SQL MI RefDB Only) Secret key of service principles on Azure. "
        + "\n  azureResourceGroup - (Azure SQL MI RefDB Only) Name of resource group on Azure "
        + "\n  azureSubscriptionId - (Azure SQL MI RefDB Only) Id of subscription on Azure. "
        + "\n  sid - (only applies to Oracle) The name of the Oracle SID to which you wish to connect. "
        + "\n  serviceName - (only applies to Oracle) The name of the Oracle Service to which you wish to connect. "
        + "\n  defaultSchemaName - The name of the schema you wish to manage. "
        + "\n  defaultCatalogName - The name of the catalog you wish to manage. "
        + "\n  contexts - A comma separated list of contexts to associate with the new dbDef. "
        + "\n  labels - A comma separated list of labels to associate with the new dbDef. "  
        + "\n  dbDefType - One of either 'standard' or 'dmcdb' to specify whether this is a standard dbDef or the dbdef for the DMC Web Application. Defaults to 'standard'."
        + "\n  storageOptionCollectedAtSnapshot - whether the system will pay attention to storage options on table, indexes, etc."
        + "\n  tnsName - (only applies to Oracle) The TNS name for the Oracle host and service you wish to manage. Requires tnsnames.ora to be appropriately configured on the client."
        + "\n  kerberos - (only applies to Oracle) true or false. Set to true if using Kerberos authentication to connect. If true, tnsName must also be specified. Requires additional client configuration."
        + "\n";
  }
}
