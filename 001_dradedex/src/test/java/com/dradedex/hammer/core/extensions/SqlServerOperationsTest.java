package com.dradedex.hammer.core.extensions;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

class SqlServerOperationsTest {

    /** Foreign keys are only ever dropped to switch them off, so switching them on sends nothing. */
    @Test
    void turningForeignKeysOnRunsNoStatement() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:mssqlfk" + System.nanoTime(), "sa", "")) {
            new SqlServerOperations(ObjectQuotingStrategy.LEGACY, "\"", false).setForeignKeyConstraints(connection, "dbo", "\"EMP\"", true);
        }
    }
}
