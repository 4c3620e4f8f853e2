/*
 * Picks the rollback SQL generator for a strategy string of the form type:value. The type part
 * selects a RollbackType, and the text after the first colon becomes the generator's parameter.
 * Every generator gets the same project, database, output file, result and Liquibase service. For
 * the last-deploy type, the parameter is instead the number of changesets reported as last
 * deployed, so that case rolls back by count.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackType;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.io.File;
import java.util.List;

import liquibase.database.Database;

public class RollbackSqlGeneratorServiceFactory {

    public RollbackSqlGeneratorService createSqlGeneratorService(String strategy, Project project, Database database,
                                                              DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                                              DeployResult result, DradedexLiquibaseService liquibaseService) {

        // convert rollback delta to list of DradedexChangeSetStatus
        List<DradedexChangeSetStatus> lastDeployed = ChangeSetAndRollbackUtils.getLastDeployedChangeSets(strategy, project, database, dbDef);

        RollbackType type = RollbackType.typeFrom(strategy);
        String parameterValue = valueFrom(strategy);


        // Each case returns, so control falls past the switch only for a type that has no
        // generator here.
        switch (type){
            case CHANGEID:
                return new ChangeIdRollbackSqlGeneratorService(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
                case CHANGEID_AUTHOR:
                    return new ChangeIdAuthorPreciseRollbackSqlGeneratorService(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case LAST_DEPLOY_COUNT:
                return new LastDeployCountRollbackSqlGenerator(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case COUNT:
                return new CountRollbackSqlGeneratorService(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case DATE:
                return new DateRollbackSqlGeneratorService(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case TAG:
                return new TagRollbackSqlGenerator(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case LASTLABEL:
                // The last-label generator takes no parameter value, and any text after the colon
                // is ignored.
                return new LabelRollbackSqlGeneratorService(project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
            case LASTDEPLOY:
                // rollback by count, where the count is the number of last deployed changesets
                return new LastDeployCountRollbackSqlGenerator(createCountString(lastDeployed), project, database, dbDef, reportFileWorkingDir, outputSQL, result, liquibaseService);
        }
        // Reached for any RollbackType not listed in the switch.
        throw new RuntimeException("rollback by "+type+" not yet implemented.");
    }


    private static String valueFrom(String delta) {
        // Takes everything after the first colon, so "count:3" gives "3". With no colon, indexOf
        // returns -1, and the whole string is returned.
        return delta.substring(delta.indexOf(":") + 1);
    }

    private static String createCountString(List<DradedexChangeSetStatus> lastDeployed) {
        // The count is the list size, so five last-deployed changesets give "5" and an empty list
        // gives "0".
        return Integer.toString(lastDeployed.size());
    }
}
