package com.dradedex.hammer.repl.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.utils.OperationResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDbCliReporter implements AuditDbReporter {

  private Project project;
  private static final Logger logger = LoggerFactory.getLogger("com.dradedex.hammer.repl.command.AuditDbCliReporter");

  public AuditDbCliReporter(Project project) {
    this.project = project;
  }

  @Override
  public void consoleError(String message) {
    ReplUtil.consoleErr(message);
  }

  @Override
  public void consoleError(String message, String longFormatErrorMessage) {
    // "message" is never shown, only longFormatErrorMessage is shown in the console
    //   if "message" were ever desired to be shown in the console when using this subroutine from within REPL,
    //     then insert an output statement here
    ReplUtil.consoleErr(longFormatErrorMessage);
  }

  @Override
  public void consoleError(Throwable throwable, String message) {
    ReplUtil.consoleErr(throwable, message);
  }

  @Override
  public void consoleOut(String message) {
    ReplUtil.consoleOut(message);
  }

  /**
   * Given a {@link AuditDbReturn} instance, handles it and report errors or success in CLI REPL.
   * @param auditDbReturn result to report
   * @param actionName action that was performed on the DMC database
   * @param logIdentifierString which DMC database the action was performed on
   * @return auditDbReturn code
   */
  @Override
  public int handleAuditDbReturnError(AuditDbReturn auditDbReturn, String actionName, String logIdentifierString) {

    if (auditDbReturn.getReturnCode() != 0) {
      String messageForConsole;
      // The stack trace, when present, is preferred over the plain message in the console text.
      if (auditDbReturn.getStackTrace() != null) {
        messageForConsole = "Unable to " + actionName + " the " + logIdentifierString + " DMC database: " + auditDbReturn.getStackTrace();
      } else {
        messageForConsole = "Unable to " + actionName + " the " + logIdentifierString + " DMC database: " + auditDbReturn.getMessage();
      }
      ReplUtil.consoleErr(messageForConsole);
      return auditDbReturn.getReturnCode();
    }

    // log success
    String actionSuccessText = "Performed '" + actionName + " the " + logIdentifierString + " DMC database' successfully.";
    // The success text gets the returned message appended only when there is one.
    if (auditDbReturn.getMessage() != null) {
      actionSuccessText += " Message is '" + auditDbReturn.getMessage() + "'";
    }

    logger.info(actionSuccessText);
    return auditDbReturn.getReturnCode();
  }

  @Override
  public void handleAuditDbFailure(OperationResult r) {
    // The result is expected to carry a throwable; its localized message is added after the
    // project name on a new line.
    Throwable ex = r.getThrowable();
    ReplUtil.consoleErr(ex, "Unable to create or upgrade the DMC database for project: " + project.getName() + "\n" + ex.getLocalizedMessage());
  }

  @Override
  public void displayInfoMessage(String messageTitle, String messageText) {
    ReplUtil.consoleOut(messageText);
  }

  @Override
  public void displayErrorMessage(String messageTitle, String messageText) {
    ReplUtil.consoleErr(messageText);
  }

}
