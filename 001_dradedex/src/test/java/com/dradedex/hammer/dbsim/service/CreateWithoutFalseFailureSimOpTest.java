package com.dradedex.hammer.dbsim.service;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.extensions.GenericOperationsNameMatcher;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.SchemaBuilder;

import org.junit.jupiter.api.Test;
import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

/**
 * Creating an object that the model does not hold yet passes the simulation.
 */
class CreateWithoutFalseFailureSimOpTest {

    @Test
    void rawCreateViewIsNotCheckedAsAnAlterView() {
        SqlType sql = DbchangelogFactory.eINSTANCE.createSqlType();
        sql.setSchemaName("APP");
        sql.setObjectType(DbObjectType.VIEW_TYPE);
        sql.setOperationType(OperationType.CREATE);
        sql.setObjectName("V");

        Result result = SimOpFactory.create(sql).run(model(new SchemaBuilder()));

        assertTrue(result.messages.isEmpty(), result.messages.toString());
    }

    private static DbModel model(SchemaBuilder schema) {
        return BuilderUtil.emptyModelForSchema(new GenericOperationsNameMatcher(ObjectQuotingStrategy.LEGACY),
                schema.name("APP").create());
    }
}
