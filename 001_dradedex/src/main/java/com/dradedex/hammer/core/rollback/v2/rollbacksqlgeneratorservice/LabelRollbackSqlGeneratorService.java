/*
 * Generates rollback SQL back to a tag found by label lookup in the applied change history. The
 * base class runs the pre-check hook before it asks for the parameter. That hook reads the
 * history, lets LabelRollbackUtils fill a LabelRollbackData and keeps the tag of its tag change
 * set. getRollbackParameter then wraps that tag.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;
import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;

public class LabelRollbackSqlGeneratorService extends AbstractRollbackSqlGeneratorService {

    /**
     * Null until preGenerateRollbackSql succeeds; getRollbackParameter relies on that call order.
     */
    private String tag;

    public LabelRollbackSqlGeneratorService(Project project, Database database,
                                            DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
                                            DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
        super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
    }

    @Override
    protected RollbackParameter getRollbackParameter() {
        return new RollbackParameter(tag);
    }

    @Override
    protected boolean preGenerateRollbackSql() throws Exception {
        // Calls the base first so the result is flagged as SQL generation before any lookup can
        // fail.
        boolean isPreGenerateRollbackSQLSuccessful = super.preGenerateRollbackSql();
        if (!isPreGenerateRollbackSQLSuccessful) return false;

        List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);

        LabelRollbackData rollbackData = new LabelRollbackData();
        DeployResult result = getRollbackResult();

        boolean success = LabelRollbackUtils.getLabelRollbackData(project, ranChangeSets, rollbackData, result);
        // When the lookup fails, tag stays unset; the base class then marks the run failed and
        // skips generation.
        if (!success) return false;

        tag = rollbackData.getTagChangeSet().getTag();
        return true;
    }
}
