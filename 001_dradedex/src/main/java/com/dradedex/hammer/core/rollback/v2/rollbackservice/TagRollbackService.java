/*
 * Rolls the database back to a named tag through Liquibase, either for real or as a preview. Each
 * mode first builds its own Liquibase instance into the inherited liquibase field. Both modes then
 * share runRollbackCommon, which attaches the listener, runs the rollback and records success in
 * rollbackResult. Preview mode then also collects the change sets the rollback would touch.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

import org.apache.commons.lang3.Validate;

public class TagRollbackService extends AbstractRollbackService {

    /**
     * Stored exactly as passed in, with no prefix handling; runRollbackCommon needs it to be
     * non-null.
     */
    private final String tag;

    public TagRollbackService(String parameterValue, Project project, Database database, DatabaseDef dbDef,
            ChangeExecListener changeExecListener, DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(project, database, dbDef, changeExecListener, rollbackResult, liquibaseService);

        tag = parameterValue;
    }

    @Override
    protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
        liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
                ProjectStructure.getChangelogResourcesFolder(project));

        runRollbackCommon();
        // Runs on the same preview instance after the rollback call, and is skipped if that call
        // throws.
        gatherWillRollbackChangeSets(rollbackResult, liquibase);
    }

    @Override
    protected void runRollback() throws DriverClassPathException, LiquibaseException {
        liquibase = LiquibaseAPIUtils.initLiquibaseRollback(project, dbDef, database,
                project.getChangelogPath(), ProjectStructure.getChangelogResourcesFolder(project));

        runRollbackCommon();

    }

    private void runRollbackCommon() throws LiquibaseException {
        Validate.notNull("tag to rollback to must never be null", tag);
        liquibase.setChangeExecListener(getInitializedChangeExecListener());
        liquibase.rollback(tag, dbDef.getContexts());
        // Reached only when rollback returns normally; a LiquibaseException goes to the caller and
        // leaves this result unset here.
        rollbackResult.setRunSuccessful(true, String.format("Rollback to tag '%s' successful.", tag));
    }

    @Override
    protected String getSummaryErrorMessage() {
        return String.format("Rollback to %s was not successful. ", tag);
    }

}
