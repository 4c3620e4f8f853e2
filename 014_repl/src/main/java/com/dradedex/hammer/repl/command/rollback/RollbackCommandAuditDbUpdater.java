/*
 * Records a rollback in the audit database and then saves the target database's current changeset
 * status there. The public method wraps the private update and turns status failures into a
 * CommandException. The update runs in a fixed order. It records the operation, stores the
 * returned operations id in the options context, reads full status using the definition's contexts
 * and labels, and saves that status. A failed save is reported on the console but not thrown.
 */
package com.dradedex.hammer.repl.command.rollback;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.repl.command.AbstractDatabaseCommand;
import com.dradedex.hammer.repl.command.AuditDbSimpleProjectUpdater;
import com.dradedex.hammer.repl.command.ConsoleCredentialProvider;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.util.AuditDbCliReporter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.HashMap;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.apache.commons.lang.exception.ExceptionUtils;

public class RollbackCommandAuditDbUpdater {

    /**
     * Updates the audit db with the rollback operation and the current changeset status.
     * Status errors are wrapped in a CommandException.
     */
    public void updateAuditDbWithExceptionHandling(Project project, DradedexOptionsContext optionsContext, DatabaseDef dbDef, Database database, Forecast operation) throws CommandException {
        // StatusException, raised while reading changeset status, is the only checked failure
        // here; the message carries the full stack trace so the console shows the root cause.
        try {
            updateAuditDB(project, optionsContext, dbDef, database, operation);
        } catch (StatusException se) {
            throw new CommandException("Could not get changeset status to save to AuditDB: "
                    + se.getMessage() + "\n" + ExceptionUtils.getFullStackTrace(se));
        }
    }

    private void updateAuditDB(Project project, DradedexOptionsContext optionsContext, DatabaseDef dbDef, Database database, Forecast operation)
            throws StatusException {
        // Auditing is skipped when the user asked for it, or when no DMC DB is configured and this
        // is not a GUI context; in a GUI context the update proceeds even with a null DMC DB.
        if (optionsContext.isSkipAudit()
                || (project.getDmcDB() == null && !optionsContext.isGuiContext())) {
            return;
        }

        //set enable row count if necessary
        if (optionsContext.getEnableRowCount() != null) {
            // Applied before the operation is recorded, so the project handed to AuditDBUtil
            // already carries the option; a null option leaves the project's own setting alone.
            project.setEnableRowCount(optionsContext.getEnableRowCount());
        }

        //record the operation in the audit db
        AuditDbReporter reporter = new AuditDbCliReporter(project);
        // Placed ahead of the audit update, which receives the same project and so its DMC DB
        // definition with the console options applied.
        ConsoleCredentialProvider.setOn(project.getDmcDB(), optionsContext);
        AuditDbReturn auditDbReturn = AuditDBUtil.updateAuditDB(operation, project, reporter);
        // The return from recording the operation supplies the operations id kept in the options
        // context; the same variable is then reused for the status save result.
        AbstractDatabaseCommand.setDmcOperationsId(optionsContext, auditDbReturn);

        //save status to the audit db
        File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
        // Contexts and labels come from the database definition, so the status is filtered the
        // same way Liquibase filters changesets for this target.
        Contexts contexts = new Contexts(dbDef.getContexts());
        LabelExpression labels = new LabelExpression(dbDef.getLabels());

        //get full status
        StatusService service = ServiceFactory.INSTANCE.getStatusService();
        AuditableStatus auditableStatus = service.getStatus(project, database, dbDef, null, contexts, labels, resourceDir, new HashMap<>(), false);
        auditDbReturn = ReplUtil.saveStatusToAuditDB(optionsContext, database, auditableStatus, new AuditDbSimpleProjectUpdater(optionsContext));

        // Any non-zero code counts as failure, but the method still returns normally, so the
        // rollback command is not failed by a status save error; the DMC DB name is added only
        // when one is configured.
        if (auditDbReturn.getReturnCode() != 0) {
            String message = "Error saving status to DMCDB"
                    + (project.getDmcDB() != null ? " for '" + project.getDmcDB().getName() + "'" : "")
                    + ".\n" + auditDbReturn.getMessage();
            ReplUtil.consoleErr(message);
        }
    }
}
