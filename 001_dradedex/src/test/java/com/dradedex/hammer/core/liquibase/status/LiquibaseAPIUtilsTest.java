/*
 * Checks that generateFutureRollbackSQL still writes its output file when generation fails, and
 * that the file holds a notice comment instead of SQL. The changelog is an empty EMF changelog
 * placed in a resource whose URI names a file that is never created. An H2 connection gives
 * Liquibase a real Database to work against.
 */
package com.dradedex.hammer.core.liquibase.status;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Collections;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;

class LiquibaseAPIUtilsTest {

    @TempDir
    Path dir;

    @Test
    void futureRollbackSqlFileKeepsTheNoticeOfAFailedGeneration() throws Exception {
        DatabaseChangeLogType changelog = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();
        // Attaching the changelog to a resource gives it a location; nothing is ever saved there.
        new ResourceImpl(URI.createFileURI(dir.resolve("missing.xml").toString())).getContents().add(changelog);
        File output = dir.resolve("rollback.sql").toFile();
        try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:futureRollback" + System.nanoTime(), "sa", "")) {
            Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));
            // The call has to return normally, as no exception is expected here; any failure must
            // show up only in the written file.
            LiquibaseAPIUtils.generateFutureRollbackSQL(database, null, null, changelog, null, new Contexts(),
                    new LabelExpression(), dir.toFile(), output, Collections.emptyMap());
        }
        String written = FileUtils.readFileToString(output, StandardCharsets.UTF_8);
        // Passing the file text as the message prints what was written when the check fails.
        assertTrue(written.contains("-- Unable to generate future rollback SQL"), written);
    }
}
