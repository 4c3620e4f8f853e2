/*
 * Checks that ClpplusChange.prepareCommand leaves the database password out of the returned
 * command and writes it into the wrapper's CONNECT line instead. The database is a DB2Database
 * whose connection is a dynamic proxy. The proxy answers only the URL and user name and returns
 * null for every other call. The password is set as a database attribute.
 */
package com.dradedex.liquibase.ext.appdba.clpplus.change;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;

import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.DatabaseConnection;
import liquibase.database.core.DB2Database;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClpplusChangeTest {

    @Test
    void connectsFromTheWrapperSoThePasswordIsNotInTheCommand(@TempDir File dir) throws Exception {
        // Any method other than getURL and getConnectionUserName returns null, so the proxy only
        // works for calls that return objects.
        DatabaseConnection connection = (DatabaseConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DatabaseConnection.class},
                (proxy, method, args) -> "getURL".equals(method.getName()) ? "jdbc:db2://dbhost:50000/SAMPLE"
                        : "getConnectionUserName".equals(method.getName()) ? "db2inst1" : null);
        DB2Database database = new DB2Database() {
            @Override
            public DatabaseConnection getConnection() {
                return connection;
            }
        };
        database.set("databasePassword", "s3cret");

        // The executable and script files are never created; prepareCommand uses only their paths.
        List<String> command = new ClpplusChange().prepareCommand(database,
                LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class),
                new File(dir, "clpplus"), dir, new File(dir, "script.sql"));

        assertFalse(command.toString().contains("s3cret"), command.toString());
        String wrapper = new String(Files.readAllBytes(new File(dir, "dradedex_clpplus_wrapper.sql").toPath()), Charset.defaultCharset());
        // Host, port and database come from splitting the proxy's URL, and the user from its
        // connection user name.
        assertTrue(wrapper.contains("CONNECT db2inst1/s3cret@dbhost:50000/SAMPLE\n"), wrapper);
    }
}
