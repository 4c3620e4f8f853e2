package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.rollback.RollbackSqlGenerationException;

/**
 * Entry point for the rollback variants that RollbackFacadeFactory builds. Each call reports its
 * outcome through the returned DeployResult.
 */
public interface RollbackFacade {

    /**
     * Rollbacks or generates rollback sql, depending on shouldGenerateSql flag
     *
     * @param shouldGenerateSql Should generate rollback sql
     * @param isPreview         Whether the operation is a preview
     */
    DeployResult rollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview) throws RollbackSqlGenerationException;
}
