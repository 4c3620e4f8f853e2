/*
 * Chooses and builds the rollback facade for one request: a precise, search-based rollback, a
 * last-deploy rollback, or a custom-strategy rollback. createRollbackFacade first creates one
 * DeployResultImpl and a label listener bound to it, then hands both to whichever facade it
 * builds. The facade, its listeners and the services it later creates therefore all report into
 * that single result.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.changelog.ChangeLogSearchService;
import com.dradedex.hammer.core.listener.ChangeIdAuthorRollbackExecListener;
import com.dradedex.hammer.core.listener.LabelRollbackExecListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.filter.impl.RerunableRollbackChangeSetFilter;
import com.dradedex.hammer.core.rollback.filter.impl.RerunableRollbackChangeSetValidator;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

import liquibase.database.Database;

public class RollbackFacadeFactory {

    /**
     * isPrecise is checked first and takes priority over isLastDeploy. strategy reaches only the
     * custom facade, searchCriteria only the precise one, and monitor only the label listener.
     */
    public RollbackFacade createRollbackFacade(
            boolean isPrecise,
            boolean isLastDeploy,
            String strategy,
            RollbackServiceFactory rollbackServiceFactory,
            RollbackSqlGeneratorServiceFactory sqlGeneratorServiceFactory,
            Project project,
            Database database,
            DatabaseDef dbDef,
            File reportFileWorkingDir,
            File outputSQL,
            DradedexLiquibaseService liquibaseService,
            List<AttrSearchCriteria> searchCriteria,
            JobMonitor monitor,
            PrintStream consoleOut
    ){
        // A new result is made on each call, tagged as a ROLLBACK action for the username from
        // CoreUtil.
        DeployResultImpl rollbackResult = new DeployResultImpl(ActionType.ROLLBACK, CoreUtil.getUsername());
        // Created on every branch: the last-deploy and custom facades use it as their listener,
        // while the precise facade uses it only for tag changesets.
        LabelRollbackExecListener labelListener = new LabelRollbackExecListener(rollbackResult, monitor, -1, project, dbDef, consoleOut);

        if (isPrecise){
            // The precise branch adds an id-and-author listener for ordinary changesets, plus a
            // search service, a filter and a validator built over the project's changelog,
            // database and liquibase service.
            ChangeIdAuthorRollbackExecListener listener = new ChangeIdAuthorRollbackExecListener(rollbackResult, project, dbDef, consoleOut);

            ChangeLogSearchService changeLogSearchService = new ChangeLogSearchService(project.getChangelog());
            RerunableRollbackChangeSetFilter filter = new RerunableRollbackChangeSetFilter(dbDef, database, project.getChangelog(), liquibaseService);
            RerunableRollbackChangeSetValidator validator = new RerunableRollbackChangeSetValidator(project, dbDef, database, liquibaseService);

            return new PreciseRollbackFacade(
                    project,
                    database,
                    dbDef,
                    reportFileWorkingDir,
                    outputSQL,
                    listener,
                    liquibaseService,
                    changeLogSearchService,
                    rollbackResult,
                    searchCriteria,
                    rollbackServiceFactory,
                    sqlGeneratorServiceFactory,
                    filter,
                    validator,
                    labelListener);
        } else if (isLastDeploy) {
            return new LastDeployRollbackFacade(project, database, dbDef, reportFileWorkingDir, outputSQL, labelListener, liquibaseService, rollbackResult);
        } else {
            return new CustomRollbackFacade(strategy, rollbackServiceFactory, sqlGeneratorServiceFactory, project, database, dbDef, reportFileWorkingDir, outputSQL, labelListener, liquibaseService, rollbackResult);
        }
    }
}
