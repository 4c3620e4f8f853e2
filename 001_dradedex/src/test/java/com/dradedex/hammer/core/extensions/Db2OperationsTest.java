/*
 * Checks that Db2Operations.getIndices reads index rows for the requested schema only. Two indexes
 * sit on the same table name EMP, one with creator APP1 and one with APP2, and each schema must
 * get back just its own index.
 */
package com.dradedex.hammer.core.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dradedex.db.dbprofile.Index;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

/**
 * The index lookup of the DB2 operations, on an H2 table laid out as DB2's SYSIBM.SYSINDEXES.
 */
class Db2OperationsTest {

    @Test
    void indicesOfASecondSchemaAreReadForThatSchema() throws Exception {
        // The nanoTime suffix gives each run its own named in-memory database, so the CREATE
        // statements below never meet a schema or table of the same name.
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:db2idx" + System.nanoTime(), "sa", "");
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA SYSIBM");
            statement.execute("CREATE TABLE SYSIBM.SYSINDEXES (NAME VARCHAR(128), TBNAME VARCHAR(128), CREATOR VARCHAR(128))");
            // Both rows have the same TBNAME and differ only in CREATOR, so the two asserts below
            // can only both pass if the lookup tells the schemas apart by that column.
            statement.execute("INSERT INTO SYSIBM.SYSINDEXES VALUES ('EMP_A_IDX', 'EMP', 'APP1'), ('EMP_B_IDX', 'EMP', 'APP2')");

            Db2Operations operations = new Db2Operations(ObjectQuotingStrategy.LEGACY, "\"");
            assertEquals(List.of("EMP_A_IDX"), names(operations, connection, "APP1"));
            assertEquals(List.of("EMP_B_IDX"), names(operations, connection, "APP2"));
        }
    }

    private static List<String> names(Db2Operations operations, Connection connection, String schema) throws Exception {
        // Passes null for the second argument and an empty list for the last, then keeps just the
        // index names so the result can be compared with a plain list.
        return operations.getIndices(connection, null, schema, "EMP", Collections.emptyList()).stream()
                .map(Index::getName).collect(Collectors.toList());
    }
}
