/*
 * Implements 'show dbprop DbRef propertyName'. It finds the named database definition in the
 * current project and checks the property name with DatabasePropertyHandlerHelper. It then prints
 * what the matching DatabasePropertyOptionHandler describes for that definition. The helper holds
 * the known properties and their handlers, so a new property is added there rather than here.
 * Every failure path writes one or two lines to the error console and returns normally.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;

public class ShowDatabasePropertyCommand extends DeployerSubCommand implements
    SubCommand {
  private Command parent;
  /**
   * Created once per command instance and reused by every invocation.
   */
  private DatabasePropertyHandlerHelper propertyHandlerHelper;
  /**
   * Shared by the help text and the wrong-argument-count message so both show the same syntax.
   */
  private String usageMessage = "USAGE: show dbprop [DbRef] [propertyName]";

  public ShowDatabasePropertyCommand(Command parent) {
    this.parent = parent;
    this.propertyHandlerHelper = new DatabasePropertyHandlerHelper();
  }

  public String getName() {

    return "dbprop";
  }

  public Command getParent() {
    return parent;
  }

  public String getHelp() {
    StringBuffer str = new StringBuffer();
    str.append("The 'show dbprop' command displays the current value for the database property specified.\n");
    str.append("USAGE:\n  " + usageMessage + "\n");
    str.append("EXAMPLE:\n  show dbprop MyDbRef enableStorageOptions"
        + "\n");
    str.append("NOTE: \n");
    str.append("  Supported properties for the 'show dbprop' command:\n");
    str.append("    "
        + "enableStorageOptions"
        + " - Toggles whether or not Storage Options are captured during a snapshot.\n"
        + "                           Storage Options include Partitioning, Tablespace/Filegroup, and LOB storage information.\n"
        + "                           This setting is applied on single Deployment Steps and not Project Wide.\n");
    str.append("    "
        + "kerberos"
        + " - (only applies to Oracle) true or false.  Set to true if using Kerberos authentication to connect.\n               Requires additional client configuration.");
    return str.toString();
  }

  public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
      List<String> subParams) throws CommandException {
    // Exactly two arguments are required; none, one or three all fall through to the usage message
    // at the end.
    if (subParams.size() == 2) {
      String dbRefName = subParams.get(0);
      String propName = subParams.get(1);
      Project project = optionsContext.getProject();
      ReplUtil.validProject(optionsContext);
      DatabaseDef dbDef = null;
      EList<DatabaseDef> dbDefs = project.getDbDefs();
      // Names match case-insensitively and the first match wins, so 'mydbref' finds 'MyDbRef'; if
      // two definitions differ only in case, the earlier one in getDbDefs is used.
      for (DatabaseDef databaseDef : dbDefs) {
        if (StringUtils.equalsIgnoreCase(databaseDef.getName(), dbRefName)) {
          dbDef = databaseDef;
          break;
        }
      }

      if (dbDef == null) {
        ReplUtil.consoleErr("The database reference '" + dbRefName
            + "' does not exist in the project '" + project.getName() + "'");
        ReplUtil.consoleErr("Use the 'show databases' command to see valid database references.");
        return;
      }

      // The name is validated before getHandler is called, so the lookup below only sees names the
      // helper accepts.
      if (propertyHandlerHelper.isInvalidPropertyName(propName)) {
        ReplUtil.consoleErr("The property '" + propName + "' is not a valid database property.");
        return;
      }

      DatabasePropertyOptionHandler handler = propertyHandlerHelper.getHandler(propName);
      // A handler can refuse a definition it does not apply to, and that case goes to the error
      // console instead of printing a value.
      if (handler.isValidDatabaseDef(dbDef)) {
        String message = handler.describe(dbDef);
        ReplUtil.consoleOut(message);
      } else {
        String message = "This setting is not applicable to this DbRef.";
        ReplUtil.consoleErr(message);
      }
    } else {
      ReplUtil.consoleErr(usageMessage);
    }
  }
}
