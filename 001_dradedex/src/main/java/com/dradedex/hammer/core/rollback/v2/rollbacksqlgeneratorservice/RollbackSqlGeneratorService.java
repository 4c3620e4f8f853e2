/*
 * Contract for a service that generates rollback SQL and exposes its DeployResult.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.hammer.core.DeployResult;

public interface RollbackSqlGeneratorService {


    void generateRollbackSql() throws Exception;

    DeployResult getRollbackResult();
}
