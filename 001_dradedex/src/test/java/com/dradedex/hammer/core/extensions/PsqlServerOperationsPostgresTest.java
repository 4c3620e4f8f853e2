package com.dradedex.hammer.core.extensions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import liquibase.database.jvm.JdbcConnection;

import org.junit.jupiter.api.Test;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

/**
 * dbnuke's drop of the objects of a PostgreSQL schema (PGTEST_URL), in a schema of its own.
 */
class PsqlServerOperationsPostgresTest {

    private static final String URL = env("PGTEST_URL", "jdbc:postgresql://127.0.0.1:5432/hammer");
    private static final String USER = env("PGTEST_USER", "hammer");
    private static final String PASSWORD = env("PGTEST_PASSWORD", "hammer");

    @Test
    void nukeDropsAFunctionWithADefaultArgument() throws Exception {
        String schema = "infra_nuke_" + Long.toHexString(System.nanoTime());
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            statement.execute("CREATE SCHEMA " + schema);
            try {
                statement.execute("CREATE FUNCTION " + schema + ".add_one(a int DEFAULT 1) RETURNS int AS 'SELECT a + 1' LANGUAGE sql");
                DBOperations operations = DBOperationsFactory.createOperations(URL, ObjectQuotingStrategy.LEGACY, "\"", true);
                new DbDropHelper(new JdbcConnection(connection), schema, operations).dropAll();

                try (ResultSet rs = statement.executeQuery("SELECT COUNT(*) FROM pg_proc p JOIN pg_namespace n"
                        + " ON n.oid = p.pronamespace WHERE n.nspname = '" + schema + "'")) {
                    rs.next();
                    assertEquals(0, rs.getInt(1));
                }
            } finally {
                statement.execute("DROP SCHEMA " + schema + " CASCADE");
            }
        }
    }

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
