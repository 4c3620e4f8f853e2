/*
 * Generates rollback SQL that undoes a given number of change sets, with the number parsed as a
 * decimal integer from the specifier text.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;

import liquibase.database.Database;

public class CountRollbackSqlGeneratorService extends AbstractRollbackSqlGeneratorService {

    private final int numberChangesToRollback;

    public CountRollbackSqlGeneratorService(String parameterValue, Project project, Database database,
                                            DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                            DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
        // Parsed in the constructor, so text such as "five" throws NumberFormatException before
        // the service exists; "3" gives a parameter with count 3. A negative value is not rejected
        // here.
        numberChangesToRollback = Integer.parseInt(parameterValue);
    }

    @Override
    protected RollbackParameter getRollbackParameter() {
        return new RollbackParameter(numberChangesToRollback);
    }
}
