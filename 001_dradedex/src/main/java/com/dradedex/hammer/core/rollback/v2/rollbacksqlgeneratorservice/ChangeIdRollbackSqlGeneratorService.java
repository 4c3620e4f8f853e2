/*
 * Generates rollback SQL back to a change set given as an "id=...||author=..." specifier. The
 * constructor parses the specifier into changeSetKey, and getRollbackParameter wraps that key for
 * the base class.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;

import liquibase.database.Database;

public class ChangeIdRollbackSqlGeneratorService extends AbstractRollbackSqlGeneratorService {

    /**
     * Protected and non-final so the precise subclass can read it; it is set once during
     * construction.
     */
    protected LiquibaseChangesetKey changeSetKey;

    public ChangeIdRollbackSqlGeneratorService(String parameterValue, Project project, Database database,
                                               DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                               DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
        parseChangeIdRollbackSpecifier(parameterValue);
    }

    @Override
    protected RollbackParameter getRollbackParameter() {
        return new RollbackParameter(changeSetKey);
    }

    /**
     * Splits on the literal "||" and takes each value by its prefix, so "id=7||author=jo" gives id
     * "7" and author "jo". A missing part stays null and an unknown part is ignored. If a prefix
     * repeats, the last occurrence wins, and part order does not matter.
     */
    protected void parseChangeIdRollbackSpecifier(String rollbackSpecifier) {
        String changesetId = null;
        String author = null;
        String[] valueParts = rollbackSpecifier.split("\\|\\|");

        for (String valuePart : valueParts) {
            if (valuePart.startsWith("id=")) {
                changesetId = valuePart.replace("id=", "");
            } else if (valuePart.startsWith("author=")) {
                author = valuePart.replace("author=", "");
            }
        }
        changeSetKey = new LiquibaseChangesetKey(changesetId, author);
    }
}
