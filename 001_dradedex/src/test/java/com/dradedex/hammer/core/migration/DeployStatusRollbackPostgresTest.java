/*
 * Runs the migration, status, audit, report and rollback services against a live PostgreSQL schema
 * that is dropped and recreated around every test, inside a temporary project folder. Setup writes
 * the changelog to disk and builds a project around it. The project gets a PostgreSQL target
 * parsed from the connection URL and an H2 file audit database, and setup opens one Liquibase
 * Database that the tests and helpers share until teardown closes it. Most tests first call
 * deploy, which builds a forecast job object and runs the integrated update, then check the
 * outcome with plain JDBC through queryOne. The error handler and reporter classes throw
 * AssertionError, so any problem the services report fails the test.
 */
package com.dradedex.hammer.core.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.H2ConnectionType;
import com.dradedex.db.project.H2DbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.BasicProviderSetter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ChangeSetImpactUtil;
import com.dradedex.hammer.core.forecast.ForecastFiles;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.forecast.ForecastJobObjectUtils;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.rollback.AuditableOperationCreator;
import com.dradedex.hammer.core.rollback.v2.rollbackfacade.RollbackFacadeFactory;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.OperationResult;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Deploy, status, rollback, clearCheckSums and changelogSync against PostgreSQL, through the services
 * the deploy, status, rollback, clearCheckSums and changelogSync commands call, with an H2 file
 * database as the project's audit database. The changelog has three change sets: a table and a
 * column (label "first") and an insert (label "second").
 */
class DeployStatusRollbackPostgresTest {

    /**
     * Each connection setting can be overridden by an environment variable, and the same URL, user
     * and password serve both the shared Database and the raw JDBC checks.
     */
    private static final String URL = env("PGTEST_URL", "jdbc:postgresql://127.0.0.1:5432/hammer");
    private static final String USER = env("PGTEST_USER", "hammer");
    private static final String PASSWORD = env("PGTEST_PASSWORD", "hammer");
    /**
     * The changelog names this schema, and dbDef makes it the default schema, so the tests read
     * databasechangelog from here too. Teardown drops it with CASCADE, which removes everything a
     * test created.
     */
    private static final String SCHEMA = "deploy_test";

    /**
     * Change sets 1 and 2 have no rollback block, so undoing them relies on the rollback Liquibase
     * derives for createTable and addColumn. The insert in change set 3 gets an explicit delete
     * instead.
     */
    private static final String CHANGELOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<databaseChangeLog xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\"\n"
            + "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
            + "    xsi:schemaLocation=\"http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd\">\n"
            + "  <changeSet id=\"1\" author=\"test\" labels=\"first\">\n"
            + "    <createTable tableName=\"deploy_t\" schemaName=\"" + SCHEMA + "\">\n"
            + "      <column name=\"id\" type=\"int\"><constraints primaryKey=\"true\"/></column>\n"
            + "      <column name=\"name\" type=\"varchar(50)\"/>\n"
            + "    </createTable>\n"
            + "  </changeSet>\n"
            + "  <changeSet id=\"2\" author=\"test\" labels=\"first\">\n"
            + "    <addColumn tableName=\"deploy_t\" schemaName=\"" + SCHEMA + "\">\n"
            + "      <column name=\"extra\" type=\"varchar(20)\"/>\n"
            + "    </addColumn>\n"
            + "  </changeSet>\n"
            + "  <changeSet id=\"3\" author=\"test\" labels=\"second\">\n"
            + "    <insert tableName=\"deploy_t\" schemaName=\"" + SCHEMA + "\">\n"
            + "      <column name=\"id\" valueNumeric=\"1\"/>\n"
            + "      <column name=\"name\" value=\"one\"/>\n"
            + "    </insert>\n"
            + "    <rollback><delete tableName=\"deploy_t\" schemaName=\"" + SCHEMA + "\"/></rollback>\n"
            + "  </changeSet>\n"
            + "</databaseChangeLog>\n";

    /**
     * JUnit gives each test a new directory. The project file, changelog, Resources, Reports, Logs
     * and the H2 audit file all live here, so no files carry over between tests.
     */
    @TempDir
    Path projectDir;

    private Project project;
    private PostgresqlDbDef dbDef;
    private Database database;
    private File reportDir;
    private File auditDbFile;

    /**
     * A variable that is set but blank counts as unset and still yields the default.
     */
    private static String env(String name, String defaultValue) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    @BeforeEach
    void createProject() throws Exception {
        // Dropping first also clears what an aborted earlier run left behind, so each test starts
        // from an empty schema.
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            statement.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
            statement.execute("CREATE SCHEMA " + SCHEMA);
        }
        // The forecast, status and sync calls all get the Resources folder created below as their
        // resource directory. It stays empty in this class.
        File changelogFile = projectDir.resolve("Changelog/changelog.xml").toFile();
        changelogFile.getParentFile().mkdirs();
        Files.write(changelogFile.toPath(), CHANGELOG.getBytes(StandardCharsets.UTF_8));
        projectDir.resolve("Resources").toFile().mkdirs();
        reportDir = projectDir.resolve("Reports").toFile();
        reportDir.mkdirs();

        File projectFile = projectDir.resolve("dradedex.project").toFile();
        // newProject writes the project file and loadProject reads it back; the in-memory project
        // returned here is the one the tests change and use.
        ProjectBuilder.newProject(projectFile, "deployTest", changelogFile);
        project = ProjectBuilder.loadProject(projectFile);
        project.setProjectsId(UUID.randomUUID().toString());

        dbDef = ProjectFactory.eINSTANCE.createPostgresqlDbDef();
        String hostAndPort = URL.replaceFirst("^jdbc:postgresql://", "").replaceFirst("/.*$", "");
        dbDef.setName("pg");
        dbDef.setHostname(hostAndPort.replaceFirst(":.*$", ""));
        dbDef.setPort(hostAndPort.contains(":") ? Integer.valueOf(hostAndPort.replaceFirst("^.*:", "")) : 5432);
        dbDef.setDatabase(URL.replaceFirst("^.*/", "").replaceFirst("\\?.*$", ""));
        dbDef.setUsername(USER);
        dbDef.setPassword(PASSWORD);
        dbDef.setDefaultSchemaName(SCHEMA);
        project.getDbDefs().add(dbDef);

        // The path has no extension. The deploy test later opens the same file as jdbc:h2:file:
        // with the same sa and empty-password login to read the audit tables directly.
        auditDbFile = projectDir.resolve("audit").toFile();
        H2DbDef auditDef = ProjectFactory.eINSTANCE.createH2DbDef();
        auditDef.setName("audit");
        auditDef.setType(H2ConnectionType.FILE);
        auditDef.setDatabase(auditDbFile.getAbsolutePath());
        auditDef.setUsername("sa");
        auditDef.setPassword("");
        project.setDmcDB(auditDef);

        // This one Database serves deploy, status, rollback, clearCheckSums and sync. saveStatus
        // opens a separate one for the audit database.
        database = DatabaseBuilder.buildDatabase(dbDef);
    }

    @AfterEach
    void dropSchema() throws Exception {
        // The shared Database is closed first, then the schema is dropped over a fresh JDBC
        // connection.
        DatabaseBuilder.closeDatabase(database);
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            statement.execute("DROP SCHEMA IF EXISTS " + SCHEMA + " CASCADE");
        }
    }

    @Test
    void deployCreatesTheObjectsRecordsTheDeployAndWritesTheReport() throws Exception {
        // An empty label expression selects all three change sets.
        Forecast forecast = deploy(new LabelExpression());

        assertTrue(forecast.isRunSuccessful(), () -> "deploy failed: " + forecast.getDescription());
        // Change set 3 inserts the row, and change set 2 only added the column, so extra is null.
        // coalesce turns that into "null", giving "one extra-null".
        assertEquals("one extra-null", queryOne("SELECT name || ' extra-' || coalesce(extra, 'null') FROM "
                + SCHEMA + ".deploy_t WHERE id = 1"));

        // A return code of 0 means the deploy was recorded. Any error the audit code reports
        // through FailingReporter fails the test right away.
        AuditDbReturn auditDbReturn = AuditDBUtil.updateAuditDB(forecast, project, new FailingReporter());
        assertEquals(0, auditDbReturn.getReturnCode(), auditDbReturn::getMessage);
        // status(false) reads every change set as deployed. Saving it writes the CHANGESET_STATUS
        // rows that the count of three checks below.
        AuditableStatus status = status(false);
        assertEquals(0, saveStatus(status).getReturnCode());
        // The report is built from the forecast after deploy added the change set impacts to it.
        File report = ServiceFactory.INSTANCE.getDeployReportService().generate(forecast, reportDir, new Properties());

        try (Connection audit = DriverManager.getConnection("jdbc:h2:file:" + auditDbFile.getAbsolutePath(), "sa", "");
                Statement statement = audit.createStatement()) {
            // queryOne reads only the first row, so these checks describe the single operation the
            // one deploy recorded.
            assertEquals("DEPLOY", queryOne(statement, "SELECT ACTION_TYPE FROM OPERATIONS"));
            assertEquals(forecast.getDeploymentUuid(), queryOne(statement, "SELECT DEPLOYMENT_UUID FROM OPERATIONS"));
            // Counts come back as text because queryOne uses getString, hence "3" rather than 3.
            assertEquals("3", queryOne(statement, "SELECT COUNT(*) FROM CHANGESET_STATUS WHERE STATUS = 'DEPLOYED'"));
        }
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("deploy_t"), html);
        assertTrue(html.contains("PASS"), html);
    }

    @Test
    void statusTellsDeployedFromNotDeployedChangeSets() throws Exception {
        // Only label "first" is deployed, so change sets 1 and 2 run and 3 stays pending.
        assertTrue(deploy(new LabelExpression("first")).isRunSuccessful());

        // Keyed by id in changelog order. A repeated id would overwrite its entry, so the size of
        // 3 also shows the ids are distinct.
        Map<String, DradedexChangeSetStatus> statuses = new LinkedHashMap<>();
        // With no label expression, status considers all three change sets, including the one not
        // yet deployed.
        for (DradedexChangeSetStatus status : status(true).getChangeSetStatuses()) {
            statuses.put(status.getId(), status);
        }

        assertEquals(3, statuses.size(), statuses::toString);
        assertEquals(DradedexChangeSetStatus.STATUS.DEPLOYED, statuses.get("1").getStatus());
        assertEquals(DradedexChangeSetStatus.STATUS.DEPLOYED, statuses.get("2").getStatus());
        assertNotNull(statuses.get("2").getRanChangeSet());
        // Change set 3 was never run: it is UNDEPLOYED, would run next, and has no execution date.
        assertEquals(DradedexChangeSetStatus.STATUS.UNDEPLOYED, statuses.get("3").getStatus());
        assertTrue(statuses.get("3").isWillRun());
        assertNull(statuses.get("3").getDateExecuted());
        // The pending change set 3 keeps allDeployed false.
        assertFalse(StatusUtils.allDeployed(Lists.newArrayList(statuses.values())));

        // read with the labels of the deploy, the third change set is left out rather than pending
        List<DradedexChangeSetStatus> withLabels = ServiceFactory.INSTANCE.getStatusService().getStatus(project,
                database, dbDef, null, null, new LabelExpression("first"), projectDir.resolve("Resources").toFile(),
                new HashMap<>(), true).getChangeSetStatuses();
        // get() throws if change set 3 is missing from the list, which also fails the test.
        DradedexChangeSetStatus third = withLabels.stream().filter(s -> "3".equals(s.getId())).findFirst().get();
        // Read with the same labels as the deploy, change set 3 no longer counts as pending. It is
        // IGNORED for the "Label" reason, so allDeployed holds while someIgnored reports it.
        assertEquals(DradedexChangeSetStatus.STATUS.IGNORED, third.getStatus());
        assertEquals("Label", third.getReason());
        assertTrue(StatusUtils.allDeployed(withLabels));
        assertTrue(StatusUtils.someIgnored(withLabels));
    }

    @Test
    void rollbackOfTheLastDeployedChangeSetDropsTheColumnAndWritesTheReport() throws Exception {
        assertTrue(deploy(new LabelExpression("first")).isRunSuccessful());

        // These two setup calls come before the facade is built, just as in the other rollback
        // tests' helper.
        LiquibaseAPIUtils.setUpAppDbaNativeTools(project, reportDir);
        LiquibaseAPIUtils.setUpLiquibase(project, database, dbDef);
        // "count:1" rolls back the single most recently run change set, which here is 2. Console
        // output goes to a discarded in-memory stream, and the rollback SQL file path sits in the
        // reports folder.
        DeployResult result = new RollbackFacadeFactory().createRollbackFacade(false, false, "count:1",
                new RollbackServiceFactory(), new RollbackSqlGeneratorServiceFactory(), project, database, dbDef,
                reportDir, new File(reportDir, "rollback.sql"), ServiceFactory.INSTANCE.getLiquibaseService(), null,
                null, new PrintStream(new java.io.ByteArrayOutputStream()))
                .rollbackOrGenerateSqlForRollback(false, false);

        assertTrue(result.isRunSuccessful(), result::getSummaryMessage);
        // The extra column is gone but the table remains, so only change set 2 was undone.
        assertEquals("0", queryOne("SELECT COUNT(*) FROM information_schema.columns WHERE table_schema = '" + SCHEMA
                + "' AND table_name = 'deploy_t' AND column_name = 'extra'"));
        assertEquals("1", queryOne("SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = '" + SCHEMA
                + "' AND table_name = 'deploy_t'"));

        // Turns the rollback result into an auditable operation for the REPL client. Its action
        // type comes out as ROLLBACK, and it becomes the input to the report.
        Forecast operation = new AuditableOperationCreator().getAuditableOperation(project, null, dbDef, database,
                result, ClientType.REPL, "Count");
        assertEquals(ActionType.ROLLBACK, operation.getActionType());
        File report = ServiceFactory.INSTANCE.getReportService().report(reportDir, "rollback", "forecast", operation);
        String html = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("Rollback Report"), html);
        // The report lists change set 2 by id, and again as id::author beside the rolled-back SQL.
        assertTrue(html.contains("<td>2</td>"), "the rolled back change set is listed: " + html);
        // (?s) lets the dots match across newlines. The pattern expects the "2::test" cell, a PASS
        // cell reading "pass", then the generated DROP COLUMN statement in a pre block, with the
        // schema dot escaped.
        assertTrue(html.matches("(?s).*<td>2::test</td>\\s*<td class=\"PASS\">pass</td>\\s*<td><pre>ALTER TABLE " + SCHEMA
                + "\\.deploy_t DROP COLUMN extra;.*"), "the change and its rollback SQL: " + html);
    }

    @Test
    void clearCheckSumsThenChangelogSyncMarksEveryChangeSetAsRanWithItsChecksum() throws Exception {
        // After this deploy, databasechangelog holds two rows, for change sets 1 and 2.
        assertTrue(deploy(new LabelExpression("first")).isRunSuccessful());
        File changelog = new File(project.getChangelogPath());
        File resourceDir = projectDir.resolve("Resources").toFile();
        SchemaMigrationService migrationService = ServiceFactory.INSTANCE.getMigrationService();

        // clearCheckSums keeps both rows but nulls md5sum. COUNT(md5sum) counts only non-null
        // values, so it gives 0 while COUNT(*) gives 2.
        migrationService.clearCheckSums(dbDef, database, changelog, resourceDir);
        assertEquals("2", queryOne("SELECT COUNT(*) FROM " + SCHEMA + ".databasechangelog"));
        assertEquals("0", queryOne("SELECT COUNT(md5sum) FROM " + SCHEMA + ".databasechangelog"));

        // Sync marks every change set as ran without executing it. All three rows get checksums,
        // change set 3 gets the highest orderexecuted, and deploy_t stays empty because the insert
        // never ran.
        ChangeLogSyncDTO sync = migrationService.syncChangelog(database, dbDef, changelog, resourceDir,
                new LabelExpression(), new Contexts(), null);

        assertEquals("3", queryOne("SELECT COUNT(md5sum) FROM " + SCHEMA + ".databasechangelog"));
        assertEquals("3", queryOne("SELECT id FROM " + SCHEMA + ".databasechangelog ORDER BY orderexecuted DESC LIMIT 1"));
        assertEquals("0", queryOne("SELECT COUNT(*) FROM " + SCHEMA + ".deploy_t"), "changelogSync runs no change");
        // The DTO also carries a fresh status in which all three change sets read DEPLOYED.
        assertEquals(3, sync.getAuditableStatus().getChangeSetStatuses().stream()
                .filter(s -> s.getStatus() == DradedexChangeSetStatus.STATUS.DEPLOYED).count());
    }

    @Test
    void deployOrAutoRollbackReportsAChangeSetThatFailsBeforeAnyChangeRan() throws Exception {
        // Rewrites the changelog on disk so change set 1 opens with a HALT precondition on a table
        // that does not exist, which makes the deploy fail before any change runs.
        Files.write(new File(project.getChangelogPath()).toPath(), CHANGELOG.replace("<changeSet id=\"1\" author=\"test\" labels=\"first\">",
                "<changeSet id=\"1\" author=\"test\" labels=\"first\"><preConditions onFail=\"HALT\">"
                        + "<tableExists schemaName=\"" + SCHEMA + "\" tableName=\"no_such_t\"/></preConditions>")
                .getBytes(StandardCharsets.UTF_8));
        File logsDir = projectDir.resolve("Logs").toFile();
        logsDir.mkdirs();
        // Built the same way as in deploy, but without the isInvalid check.
        ForecastJobObject jobObject = new ForecastJobObjectCreator(ServiceFactory.INSTANCE.getForecastJobService(),
                database, dbDef, ClientType.REPL, null, new Contexts(), new LabelExpression(),
                new ForecastFiles(logsDir, projectDir.resolve("Resources").toFile(), null, null), new FailingErrorHandler(),
                EnableRowCount.DISABLED, new BasicProviderSetter())
                .create("deploy", null, null, new HashMap<>(), new DradedexOptionsOverride());
        DeployResult result = new DeployResultImpl(ActionType.DEPLOY, CoreUtil.getUsername());
        // The listener container is sized by the number of change sets the job object says will
        // run.
        IntegratedListenerContainer listeners = new IntegratedListenerContainer(result, null, project,
                jobObject.getWillRunChangeSets().size(), jobObject.getWillRunChangeSetContainers(), null);

        // updateOrRollback gets a separate ROLLBACK result for the automatic rollback. The failure
        // must surface as DeployOrAutoRollbackException, and the deploy result must record both
        // the failure and its cause.
        assertThrows(DeployOrAutoRollbackException.class, () -> ServiceFactory.INSTANCE.getIntegratedMigrationService()
                .updateOrRollback(jobObject, reportDir, result, new DeployResultImpl(ActionType.ROLLBACK, "test"), listeners));
        assertFalse(result.isRunSuccessful());
        assertNotNull(result.getException());
    }

    /**
     * Forecasts and deploys the changelog as the deploy command does, for the change sets matching
     * the labels, and adds the change set impacts to the result as it does.
     */
    private Forecast deploy(LabelExpression labels) throws Exception {
        // ForecastFiles is given this Logs folder, so it is created before the creator is built.
        File logsDir = projectDir.resolve("Logs").toFile();
        logsDir.mkdirs();
        ForecastJobObjectCreator creator = new ForecastJobObjectCreator(
                ServiceFactory.INSTANCE.getForecastJobService(), database, dbDef, ClientType.REPL, null, new Contexts(),
                labels, new ForecastFiles(logsDir, projectDir.resolve("Resources").toFile(), null, null),
                new FailingErrorHandler(), EnableRowCount.DISABLED, new BasicProviderSetter());
        ForecastJobObject jobObject = creator.create("deploy", null, null, new HashMap<>(), new DradedexOptionsOverride());
        // An invalid job object fails the test here, with its creation errors as the message,
        // before update is called.
        assertFalse(ForecastJobObjectUtils.isInvalid(jobObject), jobObject::getCreateErrorMessages);

        DeployResult result = new DeployResultImpl(ActionType.DEPLOY, CoreUtil.getUsername());
        IntegratedListenerContainer listeners = new IntegratedListenerContainer(result, null, project,
                jobObject.getWillRunChangeSets().size(), jobObject.getWillRunChangeSetContainers(), null);
        // update runs the will-run change sets against the shared Database and returns the
        // forecast that the caller audits and reports.
        Forecast forecast = ServiceFactory.INSTANCE.getIntegratedMigrationService().update(jobObject, reportDir, result,
                listeners);
        // as the deploy command does before the audit and the report
        ChangeSetImpactUtil.updateForecastWithChangeSetImpacts(forecast,
                ChangeSetImpactUtil.filterAndConvertChangeSetContainersToChangeSetImpacts(
                        jobObject.getWillRunChangeSetContainers()),
                DeployMode.FULL.getName().equals(forecast.getDeployMode()) && forecast.isRunSuccessful());
        return forecast;
    }

    /**
     * Passes null for the label expression, so no change set is filtered out, unlike the labelled
     * call in the status test. The flag is passed through to getStatus unchanged.
     */
    private AuditableStatus status(boolean forStatusCommand) throws StatusException {
        return ServiceFactory.INSTANCE.getStatusService().getStatus(project, database, dbDef, null, null, null,
                projectDir.resolve("Resources").toFile(), new HashMap<>(), forStatusCommand);
    }

    /**
     * Opens a second Database on the H2 audit file for this one save. The finally block closes it
     * even when saveStatus throws.
     */
    private AuditDbReturn saveStatus(AuditableStatus status) throws Exception {
        AuditDBService service = ServiceFactory.INSTANCE.getAuditDBService();
        Database auditDatabase = DatabaseBuilder.buildDatabase(project.getDmcDB());
        try {
            return service.saveStatus(status, database, auditDatabase);
        } finally {
            DatabaseBuilder.closeDatabase(auditDatabase);
        }
    }

    /**
     * Uses its own JDBC connection, separate from the shared Database, so it reads what the
     * services have written to PostgreSQL.
     */
    private String queryOne(String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD);
                Statement statement = connection.createStatement()) {
            return queryOne(statement, sql);
        }
    }

    /**
     * Returns the first column of the first row as text. It fails with the SQL as the message when
     * the query returns no rows.
     */
    private static String queryOne(Statement statement, String sql) throws Exception {
        try (ResultSet resultSet = statement.executeQuery(sql)) {
            assertTrue(resultSet.next(), sql);
            return resultSet.getString(1);
        }
    }

    /**
     * Any error reported while the forecast job object is built becomes an AssertionError that
     * carries the cause.
     */
    private static class FailingErrorHandler implements ForecastJobObjectErrorHandler {
        @Override
        public void reportException(Exception e) {
            throw new AssertionError("job object error", e);
        }

        @Override
        public void reportStatusException(StatusException se) {
            throw new AssertionError("status error", se);
        }
    }

    /**
     * Info output is ignored and every error path throws, so the audit database update succeeds
     * only if nothing is reported.
     */
    private static class FailingReporter implements AuditDbReporter {
        @Override
        public void consoleOut(String message) {
        }

        @Override
        public void consoleError(String message) {
            throw new AssertionError(message);
        }

        @Override
        public void consoleError(String message, String longFormatErrorMessage) {
            throw new AssertionError(message + ": " + longFormatErrorMessage);
        }

        @Override
        public void consoleError(Throwable throwable, String message) {
            throw new AssertionError(message, throwable);
        }

        /**
         * A return code of 0 passes through as 0. Any other code fails with the action name and
         * message.
         */
        @Override
        public int handleAuditDbReturnError(AuditDbReturn auditDbReturn, String actionName, String logIdentifier) {
            if (auditDbReturn.getReturnCode() != 0) {
                throw new AssertionError(actionName + ": " + auditDbReturn.getMessage());
            }
            return 0;
        }

        @Override
        public void handleAuditDbFailure(OperationResult result) {
            throw new AssertionError(result.getMessage(), result.getThrowable());
        }

        @Override
        public void displayInfoMessage(String title, String message) {
        }

        @Override
        public void displayErrorMessage(String title, String message) {
            throw new AssertionError(title + ": " + message);
        }
    }
}
