/*
 * Tests the lastdeploy, lastlabel, tag, changeid and date rollback targets against a PostgreSQL
 * schema that is recreated around each test. Each test deploys through deploy, one call per label
 * expression so that separate deploy runs exist. It then calls rollback with a target string and
 * checks which change set ids remain in databasechangelog through ranChangeSets. Setup writes the
 * changelog and a rollback script into a temporary project and opens one Database. The tests share
 * it, and the date tests reopen it after editing the history with plain SQL.
 */
package com.dradedex.hammer.core.rollback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.connectionservice.BasicProviderSetter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ForecastFiles;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.rollback.v2.rollbackfacade.RollbackFacadeFactory;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.StatusException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.UUID;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rollback targets other than count, through the services the rollback command calls once
 * past its administrator licence check, against PostgreSQL. Change sets: a table (label a), a
 * column (label b), then, labelled "second", a tag with a rollback script and an insert.
 */
class RollbackTargetsPostgresTest {

    /**
     * Each connection setting can be overridden by an environment variable, and env keeps the
     * default when the variable is unset or empty.
     */
    private static final String URL = env("PGTEST_URL", "jdbc:postgresql://127.0.0.1:5432/hammer");
    private static final String USER = env("PGTEST_USER", "hammer");
    private static final String PASSWORD = env("PGTEST_PASSWORD", "hammer");
    /**
     * The changelog names no schema, so t1 and the tracking tables go into the default schema set
     * on dbDef.
     */
    private static final String SCHEMA = "rollback_targets_test";

    /**
     * The tag change set names a rollback script kept in Resources. Change set 3 deletes rather
     * than undoing its insert automatically, and 1 and 2 rely on derived rollbacks.
     */
    private static final String CHANGELOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<databaseChangeLog xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\"\n"
            + "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
            + "    xsi:schemaLocation=\"http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd\">\n"
            + "  <changeSet id=\"1\" author=\"t\" labels=\"a\">\n"
            + "    <createTable tableName=\"t1\"><column name=\"id\" type=\"int\"/></createTable>\n"
            + "  </changeSet>\n"
            + "  <changeSet id=\"2\" author=\"t\" labels=\"b\">\n"
            + "    <addColumn tableName=\"t1\"><column name=\"extra\" type=\"varchar(20)\"/></addColumn>\n"
            + "  </changeSet>\n"
            + "  <changeSet id=\"tag\" author=\"t\" labels=\"second\">\n"
            + "    <tagDatabase tag=\"second\" rollbackScript=\"rollback_second.sql\"/>\n"
            + "  </changeSet>\n"
            + "  <changeSet id=\"3\" author=\"t\" labels=\"second\">\n"
            + "    <insert tableName=\"t1\"><column name=\"id\" valueNumeric=\"1\"/></insert>\n"
            + "    <rollback><delete tableName=\"t1\"/></rollback>\n"
            + "  </changeSet>\n"
            + "</databaseChangeLog>\n";

    /**
     * A new directory per test holds the project, changelog, rollback script, reports and logs.
     */
    @TempDir
    Path projectDir;

    private Project project;
    private PostgresqlDbDef dbDef;
    private Database database;
    private File reportDir;

    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @BeforeEach
    void createProject() throws Exception {
        // Dropping first also clears what an interrupted earlier run left, so each test starts
        // with an empty schema.
        execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE", "CREATE SCHEMA " + SCHEMA);
        File changelogFile = projectDir.resolve("Changelog/changelog.xml").toFile();
        changelogFile.getParentFile().mkdirs();
        Files.write(changelogFile.toPath(), CHANGELOG.getBytes(StandardCharsets.UTF_8));
        File resources = projectDir.resolve("Resources").toFile();
        resources.mkdirs();
        // The tag's rollback script empties t1. The lastlabel test proves the script ran by
        // finding t1 empty.
        Files.write(new File(resources, "rollback_second.sql").toPath(),
                ("DELETE FROM " + SCHEMA + ".t1;\n").getBytes(StandardCharsets.UTF_8));
        reportDir = projectDir.resolve("Reports").toFile();
        reportDir.mkdirs();

        File projectFile = projectDir.resolve("dradedex.project").toFile();
        ProjectBuilder.newProject(projectFile, "rollbackTest", changelogFile);
        project = ProjectBuilder.loadProject(projectFile);
        project.setProjectsId(UUID.randomUUID().toString());
        dbDef = ProjectFactory.eINSTANCE.createPostgresqlDbDef();
        // Splits the URL into host, port (5432 when none is given) and database name, the same way
        // the other PostgreSQL test does.
        String hostAndPort = URL.replaceFirst("^jdbc:postgresql://", "").replaceFirst("/.*$", "");
        dbDef.setName("pg");
        dbDef.setHostname(hostAndPort.replaceFirst(":.*$", ""));
        dbDef.setPort(hostAndPort.contains(":") ? Integer.valueOf(hostAndPort.replaceFirst("^.*:", "")) : 5432);
        dbDef.setDatabase(URL.replaceFirst("^.*/", "").replaceFirst("\\?.*$", ""));
        dbDef.setUsername(USER);
        dbDef.setPassword(PASSWORD);
        dbDef.setDefaultSchemaName(SCHEMA);
        project.getDbDefs().add(dbDef);
        // The one Database every deploy and rollback in a test uses until a test reopens it or
        // teardown closes it.
        database = DatabaseBuilder.buildDatabase(dbDef);
    }

    @AfterEach
    void dropSchema() throws Exception {
        // The shared Database is closed first, then the schema is dropped over a fresh connection.
        DatabaseBuilder.closeDatabase(database);
        execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
    }

    @Test
    void lastDeployRollsBackOnlyTheChangeSetsOfTheLastDeploy() throws Exception {
        // Two deploys: "a" runs only change set 1, and "b" then runs only 2, so the last deploy
        // holds just change set 2.
        deploy("a");
        deploy("b");

        // no change set of the last deploy carries a tag, so the command takes the plain route
        assertTrue(rollback("lastdeploy").isRunSuccessful());

        // Only change set 1 remains, and the extra column is gone.
        assertEquals("1", ranChangeSets());
        assertEquals("0", queryOne("SELECT COUNT(*) FROM information_schema.columns WHERE table_schema = '" + SCHEMA
                + "' AND column_name = 'extra'"));
    }

    @Test
    void lastLabelRunsTheTagsRollbackScriptAndRemovesTheLabelFromTheTag() throws Exception {
        // The first deploy runs 1 and 2. The second runs the tag change set and 3, which carry
        // label "second".
        deploy("a,b");
        deploy("second");

        DeployResult result = rollback("lastlabel");

        assertTrue(result.isRunSuccessful(), result::getSummaryMessage);
        // Change sets 1 and 2 remain, and the empty t1 shows the tag's script ran.
        assertEquals("1 2", ranChangeSets());
        assertEquals("0", queryOne("SELECT COUNT(*) FROM " + SCHEMA + ".t1"), "the rollback script ran");
    }

    @Test
    void tagRollsBackTheTaggingChangeSetAndEverythingAfterIt() throws Exception {
        // An empty label expression deploys all four change sets, leaving ids "1 2 tag 3" in run
        // order.
        deploy("");

        // The tag change set and change set 3 after it are rolled back, leaving 1 and 2 and an
        // empty t1.
        assertTrue(rollback("tag:second").isRunSuccessful());

        assertEquals("1 2", ranChangeSets());
        assertEquals("0", queryOne("SELECT COUNT(*) FROM " + SCHEMA + ".t1"));
    }

    @Test
    void changeIdKeepsTheNamedChangeSetAndTellsWhenItWasNotDeployed() throws Exception {
        deploy("");

        // No change set has id 9, so the rollback fails with a "was not found" message and the
        // history stays as it was.
        DeployResult unknown = rollback("changeid:id=9");
        assertFalse(unknown.isRunSuccessful());
        assertTrue(unknown.getSummaryMessage().contains("was not found"), unknown::getSummaryMessage);
        assertEquals("1 2 tag 3", ranChangeSets());

        // changeid keeps the named change set and rolls back everything that ran after it.
        assertTrue(rollback("changeid:id=1").isRunSuccessful());
        assertEquals("1", ranChangeSets());
    }

    @Test
    void dateRollsBackWhatRanAfterTheDayAndNeedsSomethingRunBefore() throws Exception {
        deploy("");
        // LocalDate.toString gives the ISO year-month-day form that the date target takes.
        String yesterday = LocalDate.now().minusDays(1).toString();

        // Every change set ran today, so nothing ran on or before yesterday and the rollback must
        // fail.
        assertFalse(rollback("date:" + yesterday).isRunSuccessful(), "nothing ran on or before that day");

        // Backdating change set 1 by two days puts it before yesterday. The second rollback then
        // keeps 1 and removes the other three.
        execute("UPDATE " + SCHEMA + ".databasechangelog SET dateexecuted = dateexecuted - interval '2 days' WHERE id = '1'");
        // a new connection, as the next command gets, reads the history again
        DatabaseBuilder.closeDatabase(database);
        database = DatabaseBuilder.buildDatabase(dbDef);
        DeployResult result = rollback("date:" + yesterday);
        assertTrue(result.isRunSuccessful(), result::getSummaryMessage);
        assertEquals("1", ranChangeSets());
    }

    @Test
    void dateKeepsWhatRanOnTheDayOrUpToTheTimeGiven() throws Exception {
        deploy("");
        // Both rows get the same past day, change set 1 in the morning and 2 in the afternoon,
        // while tag and 3 keep today's time.
        execute("UPDATE " + SCHEMA + ".databasechangelog SET dateexecuted = '2001-02-03 10:00:00' WHERE id = '1'",
                "UPDATE " + SCHEMA + ".databasechangelog SET dateexecuted = '2001-02-03 14:00:00' WHERE id = '2'");

        // Each pair is a date target and the ids expected to remain. A bare day keeps both change
        // sets from that day. The day with noon keeps only the morning one, and by then the first
        // pass has already removed tag and 3.
        for (String[] dateAndKept : new String[][] { { "2001-02-03", "1 2" }, { "2001-02-03 12:00:00", "1" } }) {
            // Reopens the Database before each rollback so the history is read again, as a new
            // command would.
            DatabaseBuilder.closeDatabase(database);
            database = DatabaseBuilder.buildDatabase(dbDef);
            DeployResult result = rollback("date:" + dateAndKept[0]);
            assertTrue(result.isRunSuccessful(), result::getSummaryMessage);
            assertEquals(dateAndKept[1], ranChangeSets());
        }
    }

    /** Forecasts and deploys the change sets matching the labels, as the deploy command does. */
    private void deploy(String labels) throws Exception {
        // ForecastFiles is given this Logs folder, so it is created before the creator is built.
        File logsDir = projectDir.resolve("Logs").toFile();
        logsDir.mkdirs();
        ForecastJobObjectCreator creator = new ForecastJobObjectCreator(
                ServiceFactory.INSTANCE.getForecastJobService(), database, dbDef, ClientType.REPL, null, new Contexts(),
                new LabelExpression(labels), new ForecastFiles(logsDir, projectDir.resolve("Resources").toFile(), null, null),
                new ForecastJobObjectErrorHandler() {
                    @Override
                    public void reportException(Exception e) {
                        throw new AssertionError("job object error", e);
                    }

                    @Override
                    public void reportStatusException(StatusException se) {
                        throw new AssertionError("status error", se);
                    }
                }, EnableRowCount.DISABLED, new BasicProviderSetter());
        ForecastJobObject jobObject = creator.create("deploy", null, null, new HashMap<>(), new DradedexOptionsOverride());
        DeployResult result = new DeployResultImpl(ActionType.DEPLOY, CoreUtil.getUsername());
        IntegratedListenerContainer listeners = new IntegratedListenerContainer(result, null, project,
                jobObject.getWillRunChangeSets().size(), jobObject.getWillRunChangeSetContainers(), null);
        Forecast forecast = ServiceFactory.INSTANCE.getIntegratedMigrationService().update(jobObject, reportDir, result,
                listeners);
        // A failed deploy stops the test here, with the forecast description as the message.
        assertTrue(forecast.isRunSuccessful(), forecast::getDescription);
    }

    /** What the rollback command runs once its checks pass. */
    private DeployResult rollback(String target) throws Exception {
        // Both setup calls run before every facade build, so a Database reopened by a date test is
        // set up again. Console output goes to a discarded stream.
        LiquibaseAPIUtils.setUpAppDbaNativeTools(project, reportDir);
        LiquibaseAPIUtils.setUpLiquibase(project, database, dbDef);
        return new RollbackFacadeFactory().createRollbackFacade(false, false, target, new RollbackServiceFactory(),
                new RollbackSqlGeneratorServiceFactory(), project, database, dbDef, reportDir,
                new File(reportDir, "rollback.sql"), ServiceFactory.INSTANCE.getLiquibaseService(), null, null,
                new PrintStream(new ByteArrayOutputStream())).rollbackOrGenerateSqlForRollback(false, false);
    }

    private String ranChangeSets() throws Exception {
        // Lists the remaining ids in run order, separated by spaces, for example "1 2 tag 3".
        // STRING_AGG over no rows gives null, so COALESCE returns "" for an empty history.
        return queryOne("SELECT COALESCE(STRING_AGG(id, ' ' ORDER BY orderexecuted), '') FROM " + SCHEMA
                + ".databasechangelog");
    }

    /**
     * Runs the statements in order on one connection.
     */
    private static void execute(String... sqls) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            for (String sql : sqls) {
                statement.execute(sql);
            }
        }
    }

    /**
     * Returns the first column of the first row as text. It fails with the SQL as the message when
     * the query returns no rows.
     */
    private static String queryOne(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement();
                ResultSet resultSet = statement.executeQuery(sql)) {
            assertTrue(resultSet.next(), sql);
            return resultSet.getString(1);
        }
    }
}
