/*
 * Generates rollback SQL for a single change set given by id and author. It reuses the parent's
 * specifier parsing and only marks the parameter precise, so the base class builds a Liquibase
 * instance scoped to that key.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;

import liquibase.database.Database;

public class ChangeIdAuthorPreciseRollbackSqlGeneratorService extends ChangeIdRollbackSqlGeneratorService {
    public ChangeIdAuthorPreciseRollbackSqlGeneratorService(String parameterValue, Project project, Database database,
                                                            DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                                            DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(parameterValue, project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
    }

    @Override
    protected RollbackParameter getRollbackParameter() {
        // setPrecise returns the parameter, which allows this chained construction. Precise mode
        // changes which Liquibase instance runGenerateRollbackSql builds.
        return new RollbackParameter(changeSetKey).setPrecise(true);
    }
}
