/*
 * Generates rollback SQL for a count of change sets exactly as its parent does. It adds no
 * behaviour: the specifier is parsed as an integer and becomes the same count parameter.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;

import java.io.File;

import liquibase.database.Database;

public class LastDeployCountRollbackSqlGenerator extends CountRollbackSqlGeneratorService {
    public LastDeployCountRollbackSqlGenerator(String parameterValue, Project project, Database database,
                                               DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                               DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
    }
}
