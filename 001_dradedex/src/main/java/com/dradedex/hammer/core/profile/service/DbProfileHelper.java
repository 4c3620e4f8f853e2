/*
 * Fills a SchemaProfile for one schema from a live database, with tables, columns, primary keys,
 * indices, check, not-null, foreign key and unique constraints, optional row counts, views,
 * materialized views, procedures, functions, packages, synonyms and sequences, each fetched
 * through DBOperations. profileObjects drives the run: gatherTableProfiles fills metadataTables
 * and the per-table detail, then each add...ToProfile method appends one object kind, with a
 * cancellation check between steps. Progress text goes to the JobMonitor as sub-task messages, and
 * each step's result line is also appended to summaryMessage. metadataTables and tableColumnsMap
 * carry state between steps, and the map is filled at most once per helper.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.OracleOperations;
import com.dradedex.hammer.core.profile.util.SqlUtil;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains code to get profile information from a database.
 *
 */
public class DbProfileHelper {

    /**
     * Marker text that collectTableDetails returns in place of its detail text when the monitor
     * reports cancellation part way through.
     */
    protected static final String CANCELLED = "cancelled";
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Source of every database read here; its OracleOperations subtype also turns on the
     * Oracle-only NOT NULL handling in the check-constraint steps.
     */
    protected final DBOperations operations;
    protected final Connection wrappedConnection;
    protected final JdbcConnection jdbcConnection;
    protected final String schemaName;
    /**
     * Prefix for every progress line: the schema name plus a space, or a single space when there
     * is no schema name, e.g. "HR " or " ".
     */
    protected final String schemaNameForMessage;
    /**
     * Inserted between "Gathering" and "profile", so messages read "Gathering profile ..." or
     * "Gathering limited profile ...".
     */
    protected final String profileType;
    private final JobMonitor monitor;
    private final SchemaProfile schemaProfile;
    private final OperationsNameMatcher matcher;
    /**
     * Grows across every step of the run and is never cleared, so calling profileObjects twice on
     * one helper repeats the lines.
     */
    private final StringBuilder summaryMessage = new StringBuilder();
    /**
     * Chooses between exact per-table counts, one approximate query for the whole schema, or no
     * row counts at all.
     */
    protected EnableRowCount enableRowCount;
    /**
     * Tables found in the schema; the row-count steps read it after collectTableDetails, and it is
     * cleared whenever a step sees cancellation, so the profile then receives no tables.
     */
    protected Collection<Table> metadataTables;
    /**
     * Columns for the whole schema from a single query, grouped under keys that getColumns builds
     * as "schema-table"; null until populateTableColumnsMap first runs.
     */
    private Map<String, ? extends Collection<Column>> tableColumnsMap;

    /**
     * The name matcher is taken from operations and the raw JDBC connection from the Liquibase
     * wrapper once, so every query below uses the same connection.
     */
    public DbProfileHelper(JobMonitor monitor, DBOperations operations, JdbcConnection jdbcConnection, SchemaProfile profile, EnableRowCount enableRowCount) {
        this.monitor = monitor;
        this.operations = operations;
        this.matcher = operations.getOperationsNameMatcher();
        this.jdbcConnection = jdbcConnection;
        this.wrappedConnection = jdbcConnection.getWrappedConnection();
        this.schemaProfile = profile;
        this.enableRowCount = enableRowCount;
        this.metadataTables = Lists.newArrayList();
        // A null profile leaves schemaName null, which also makes schemaNameForMessage a lone
        // space.
        schemaName = profile != null ? profile.getSchemaName() : null;
        schemaNameForMessage = (schemaName != null) ? schemaName + " " : " ";
        // The wording depends only on the runtime class, so a LimitedDbProfileHelper gets "
        // limited " with no extra argument.
        profileType = (this instanceof LimitedDbProfileHelper) ? " limited " : " ";
    }

    public SchemaProfile getSchemaProfile() {
        return this.schemaProfile;
    }

    public String getSummaryMessage() {
        return summaryMessage.toString();
    }

    /**
     * Steps run in a fixed order, and each later step is passed the monitor's current sub-task
     * text so its messages extend what the previous step showed; a cancellation stops the run
     * after the current step, keeping whatever was already added.
     */
    public void profileObjects() throws SQLException, DatabaseException {
        try (SimpleTimer timer = new SimpleTimer("gatherTableProfiles")) {
            gatherTableProfiles();
            // Added here and not inside gatherTableProfiles; after cancellation the list has been
            // cleared, so nothing is added.
            schemaProfile.getTables().addAll(metadataTables);
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addViews")) {
            addViewsToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addMaterializedViews")) {
            addMaterializedViewsToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addProcedures")) {
            addProceduresToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addFunctions")) {
            addFunctionsToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addPackages")) {
            addPackagesToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addSynonyms")) {
            addSynonymsToProfile(getLastMessage());
            if (isCancelled()) return;
        }
        try (SimpleTimer timer = new SimpleTimer("addSequences")) {
            addSequencesToProfile(getLastMessage());
        }
    }

    protected String getSchemaName() {
        return this.schemaName;
    }

    /**
     * Shows a "Gathering" line after lastMessage, fetches the sequences, and if the profile then
     * holds any, replaces that line with a "Gathered ... N sequences" line built from the same
     * lastMessage, so the two lines do not stack.
     */
    public void addSequencesToProfile(String lastMessage) throws SQLException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for sequences");
        setSubTask(builder.toString());
        schemaProfile.getSequences().addAll(operations.getSequences(wrappedConnection, schemaName));
        // The count is the profile's whole sequence list, so anything already in it before this
        // call is counted too; with an empty list nothing is shown, summarised or logged.
        if (CollectionUtils.isNotEmpty(schemaProfile.getSequences())) {
            builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            StringBuilder sequenceMessage = new StringBuilder();
            sequenceMessage.append("\n");
            sequenceMessage.append(schemaNameForMessage);
            sequenceMessage.append("Gathered");
            sequenceMessage.append(profileType);
            sequenceMessage.append("profile information for ");
            sequenceMessage.append(schemaProfile.getSequences().size());
            sequenceMessage.append(" sequences");
            addToSummaryMessage(sequenceMessage.toString());
            builder.append(sequenceMessage.toString());
            setSubTask(builder.toString());
            // Removes the leading newline only from the log text; the summary and sub-task copies
            // were taken before this edit.
            logger.debug(sequenceMessage.delete(0, 1).toString());
        }
    }

    /**
     * Same pattern as addSequencesToProfile, but only private synonyms are requested and the
     * summary line says "private synonyms".
     */
    public void addSynonymsToProfile(String lastMessage) throws SQLException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for synonyms");
        setSubTask(builder.toString());
        schemaProfile.getSynonyms().addAll(operations.getPrivateSynonyms(wrappedConnection, schemaName));
        if (CollectionUtils.isNotEmpty(schemaProfile.getSynonyms())) {
            builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            StringBuilder synonymsMessage = new StringBuilder();
            synonymsMessage.append("\n");
            synonymsMessage.append(schemaNameForMessage);
            synonymsMessage.append("Gathered");
            synonymsMessage.append(profileType);
            synonymsMessage.append("profile information for ");
            synonymsMessage.append(schemaProfile.getSynonyms().size());
            synonymsMessage.append(" private synonyms");
            addToSummaryMessage(synonymsMessage.toString());
            builder.append(synonymsMessage.toString());
            setSubTask(builder.toString());
            logger.debug(synonymsMessage.toString());
        }
    }

    /**
     * Does nothing at all, not even a progress line, when the connection reports no package
     * support.
     */
    public void addPackagesToProfile(String lastMessage) throws SQLException {
        if (operations.supportsPackages(wrappedConnection)) {
            StringBuilder builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathering");
            builder.append(profileType);
            builder.append("profile information for packages");
            setSubTask(builder.toString());
            schemaProfile.getPackages().addAll(operations.getPackageNames(wrappedConnection, schemaName));
            // Package bodies are stored next to the packages, but only the package count drives
            // the message; bodies with no packages give no summary line.
            schemaProfile.getPackageBodies().addAll(operations.getPackageBodyNames(wrappedConnection, schemaName));
            if (CollectionUtils.isNotEmpty(schemaProfile.getPackages())) {
                builder = new StringBuilder();
                if (lastMessage != null) {
                    builder.append(lastMessage);
                }
                StringBuilder packageMessage = new StringBuilder();
                packageMessage.append("\n");
                packageMessage.append(schemaNameForMessage);
                packageMessage.append("Gathered");
                packageMessage.append(profileType);
                packageMessage.append("profile information for ");
                packageMessage.append(schemaProfile.getPackages().size());
                packageMessage.append(" packages");
                addToSummaryMessage(packageMessage.toString());
                builder.append(packageMessage.toString());
                setSubTask(builder.toString());
                logger.debug(packageMessage.toString());
            }
        }
    }

    /**
     * Skipped entirely when operations reports no function support; otherwise the same
     * gather-then-report pattern as the other object kinds.
     */
    public void addFunctionsToProfile(String lastMessage) throws SQLException {
        if (operations.supportsFunctions()) {
            StringBuilder builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathering");
            builder.append(profileType);
            builder.append("profile information for functions");
            setSubTask(builder.toString());
            schemaProfile.getFunctions().addAll(operations.getFunctionNames(wrappedConnection, schemaName));
            if (CollectionUtils.isNotEmpty(schemaProfile.getFunctions())) {
                builder = new StringBuilder();
                if (lastMessage != null) {
                    builder.append(lastMessage);
                }
                StringBuilder functionMessage = new StringBuilder();
                functionMessage.append("\n");
                functionMessage.append(schemaNameForMessage);
                functionMessage.append("Gathered");
                functionMessage.append(profileType);
                functionMessage.append("profile information for ");
                functionMessage.append(schemaProfile.getFunctions().size());
                functionMessage.append(" functions");
                addToSummaryMessage(functionMessage.toString());
                builder.append(functionMessage.toString());
                setSubTask(builder.toString());
                logger.debug(functionMessage.toString());
            }
        }
    }

    /**
     * Procedures are always requested; the gathered line appears only when the profile's procedure
     * list is non-empty.
     */
    public void addProceduresToProfile(String lastMessage) throws SQLException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for procedures");
        setSubTask(builder.toString());
        schemaProfile.getProcedures().addAll(operations.getProcedureNames(wrappedConnection, schemaName));
        if (CollectionUtils.isNotEmpty(schemaProfile.getProcedures())) {
            builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            StringBuilder procedureMessage = new StringBuilder();
            procedureMessage.append("\n");
            procedureMessage.append(schemaNameForMessage);
            procedureMessage.append("Gathered");
            procedureMessage.append(profileType);
            procedureMessage.append("profile information for ");
            procedureMessage.append(schemaProfile.getProcedures().size());
            procedureMessage.append(" procedures");
            addToSummaryMessage(procedureMessage.toString());
            builder.append(procedureMessage.toString());
            setSubTask(builder.toString());
            logger.debug(procedureMessage.toString());
        }
    }

    /**
     * Triggers follow the same gather-then-report pattern and land in the profile's trigger list.
     */
    public void addTriggersToProfile(String lastMessage) throws SQLException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for triggers");
        setSubTask(builder.toString());
        schemaProfile.getTriggers().addAll(operations.getTriggers(wrappedConnection, schemaName));
        if (CollectionUtils.isNotEmpty(schemaProfile.getTriggers())) {
            builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            StringBuilder triggerMessage = new StringBuilder();
            triggerMessage.append("\n");
            triggerMessage.append(schemaNameForMessage);
            triggerMessage.append("Gathered");
            triggerMessage.append(profileType);
            triggerMessage.append("profile information for ");
            triggerMessage.append(schemaProfile.getTriggers().size());
            triggerMessage.append(" triggers");
            addToSummaryMessage(triggerMessage.toString());
            builder.append(triggerMessage.toString());
            setSubTask(builder.toString());
            logger.debug(triggerMessage.toString());
        }
    }

    /**
     * Views follow the same pattern; the count covers every view now in the profile.
     */
    public void addViewsToProfile(String lastMessage) throws SQLException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for views");
        setSubTask(builder.toString());
        schemaProfile.getViews().addAll(operations.getViews(wrappedConnection, schemaName));
        if (CollectionUtils.isNotEmpty(schemaProfile.getViews())) {
            builder = new StringBuilder();
            if (lastMessage != null) {
                builder.append(lastMessage);
            }
            StringBuilder viewMessage = new StringBuilder();
            viewMessage.append("\n");
            viewMessage.append(schemaNameForMessage);
            viewMessage.append("Gathered");
            viewMessage.append(profileType);
            viewMessage.append("profile information for ");
            viewMessage.append(schemaProfile.getViews().size());
            viewMessage.append(" views");
            addToSummaryMessage(viewMessage.toString());
            builder.append(viewMessage.toString());
            setSubTask(builder.toString());
            logger.debug(viewMessage.toString());
        }
    }

    /**
     * Same result as the other object kinds, but written with an early return: an empty
     * materialized-view list ends the method after the "Gathering" line.
     */
    public void addMaterializedViewsToProfile(String lastMessage) throws SQLException, DatabaseException {
        StringBuilder builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for materialized views");
        setSubTask(builder.toString());
        schemaProfile.getMaterializedViews().addAll(operations.gatherMaterializedViews(wrappedConnection, schemaName));
        if (schemaProfile.getMaterializedViews().isEmpty()) {
            return;
        }
        builder = new StringBuilder();
        if (lastMessage != null) {
            builder.append(lastMessage);
        }
        StringBuilder materializedViewMessage = new StringBuilder();
        materializedViewMessage.append("\n");
        materializedViewMessage.append(schemaNameForMessage);
        materializedViewMessage.append("Gathered");
        materializedViewMessage.append(profileType);
        materializedViewMessage.append("profile information for ");
        materializedViewMessage.append(schemaProfile.getMaterializedViews().size());
        materializedViewMessage.append(" materialized views");
        addToSummaryMessage(materializedViewMessage.toString());
        builder.append(materializedViewMessage.toString());
        setSubTask(builder.toString());
        logger.debug(materializedViewMessage.toString());
    }

    /**
     * Lists the schema's tables, fills each with columns, keys, indices and constraints, then
     * optionally adds row counts, and finally writes the combined text to the monitor, log and
     * summary.
     */
    protected void gatherTableProfiles() throws DatabaseException, SQLException {
        DatabaseMetaData meta = jdbcConnection.getMetaData();
        // Also sets the metadataTables field itself, so later steps see the same list.
        metadataTables = getMetaDataTables(meta);
        // Stopping here on an empty list skips all detail and row-count work; clearing on
        // cancellation means profileObjects adds no tables.
        if (isCancelled() || CollectionUtils.isEmpty(metadataTables)) {
            metadataTables.clear();
            return;
        }

        StringBuilder resultBuilder = new StringBuilder(schemaNameForMessage);
        resultBuilder.append("Gathering");
        resultBuilder.append(profileType);
        resultBuilder.append("profile information for unique constraints");
        setSubTask(resultBuilder.toString());
        // put the whole schema's uc's into one list
        resultBuilder = collectTableDetails(meta, null);
        // collectTableDetails returns the word "cancelled" when it stops early; the list is
        // cleared again here so no partly filled tables reach the profile.
        if (isCancelled()) {
            metadataTables.clear();
            return;
        }

        // Stays 0 when row counting is off, which also suppresses the "Gathered ... tables" line
        // below.
        int tableCount = 0;
        if (EnableRowCount.EXACT.equals(enableRowCount)) {
            tableCount = gatherExactRowCounts();
        } else if (EnableRowCount.APPROXIMATE.equals(enableRowCount)) {
            tableCount = gatherApproximateRowCounts(resultBuilder);
        }

        // tableCount is the number of tables the row-count step handled, so with counts off no
        // table total is reported here.
        if (tableCount > 0) {
            resultBuilder.append("\n");
            resultBuilder.append(schemaNameForMessage);
            resultBuilder.append("Gathered profile information for ");
            resultBuilder.append(tableCount);
            resultBuilder.append(" tables");
        }
        resultBuilder.append(resultBuilder.toString());
        String statusMessage = resultBuilder.toString();
        setSubTask(statusMessage);
        logger.debug(resultBuilder.toString());
        addToSummaryMessage(resultBuilder.toString());
    }

    /**
     * One call fetches counts for the whole schema; each in-play table then takes its value from
     * the map, keyed "schema.table", e.g. "HR.EMPLOYEES".
     */
    protected int gatherApproximateRowCounts(StringBuilder builder) throws SQLException {
        int tableCount = 0;
        HashSet<String> schemaNames = Sets.newHashSet(schemaName);
        Map<String, Long> rowCountMap = new HashMap<>();
        try {
            // On any failure the map stays empty, so the loop still runs and reports progress but
            // sets no counts.
            rowCountMap = operations.gatherRowCounts(wrappedConnection, schemaNames);
        } catch (Exception e) {
            logger.warn("Unable to calculate approximate row counts for {} because exception was thrown with error message: {}", schemaNames, e.getMessage());
        }

        for (Table table : metadataTables) {
            if (isCancelled()) {
                metadataTables.clear();
                return 0;
            }
            // Tables a subclass rules out are skipped and not numbered, but the "of N" total below
            // still counts them.
            if (!tableIsInPlay(table.getName())) {
                continue;
            }
            ++tableCount;
            // Progress lines are added to the caller's builder and never removed, so the text
            // grows by one line per table and ends up in the final status message.
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathering approximate row counts for table ");
            builder.append(tableCount);
            builder.append(" of ");
            builder.append(metadataTables.size());
            setSubTask(builder.toString());
            String key = schemaName + "." + table.getName();
            Long count = rowCountMap.get(key);
            // A table missing from the map keeps whatever row count it already had.
            if (count != null) {
                table.setRowCount(count.longValue());
            }
        }
        return tableCount;
    }

    /**
     * Per-table pass over metadataTables: loads schema-wide unique constraints and columns once,
     * then for each table reads the primary key, columns, indices, check, not-null, foreign key
     * and unique constraints; the returned builder holds the detail lines of the last table
     * handled, or "cancelled".
     */
    protected StringBuilder collectTableDetails(final DatabaseMetaData meta, String catalogName) throws SQLException {
        int indexStorageOptionsCount = 0;
        int indicesCount = 0;
        int checkConstraintsCount = 0;
        int uniqueConstraintsCount = 0;
        int fkConstraintsCount = 0;
        int tableDetailsCount = 0;
        // This first builder only feeds the opening sub-task message; the variable is then
        // replaced with an empty builder for the detail text.
        StringBuilder builder = new StringBuilder(schemaNameForMessage);
        builder.append("Gathering");
        builder.append(profileType);
        builder.append("profile information for ");
        builder.append(metadataTables.size());
        builder.append(" tables");
        setSubTask(builder.toString());
        builder = new StringBuilder();
        try (SimpleTimer timer = new SimpleTimer("get detailed info for all tables")) {
            // An empty name list is passed, and the result holds the whole schema's unique
            // constraints, which addUniqueConstraints later splits by table.
            List<UniqueConstraint> allUniqueConstraints = getAllUniqueConstraints(Lists.<String>newArrayList());
            if (isCancelled()) {
                return new StringBuilder(CANCELLED);
            }
            // Must run before the loop, since getColumns reads only from the map it fills.
            populateTableColumnsMap(catalogName, schemaName);
            if (isCancelled()) {
                return new StringBuilder(CANCELLED);
            }

            for (Table table : metadataTables) {
                try (SimpleTimer innerTimer = new SimpleTimer("tableInfo for " + table.getName())) {
                    if (isCancelled()) {
                        return new StringBuilder(CANCELLED);
                    }
                    // Counted before the DATABASECHANGELOG check, so skipped tables still take a
                    // place in "table N of M".
                    tableDetailsCount++;
                    StringBuilder countMessageBuilder = new StringBuilder();
                    countMessageBuilder.append(schemaNameForMessage);
                    countMessageBuilder.append("Gathering");
                    countMessageBuilder.append(profileType);
                    countMessageBuilder.append("profile information for table ");
                    countMessageBuilder.append(tableDetailsCount);
                    countMessageBuilder.append(" of ");
                    countMessageBuilder.append(metadataTables.size());
                    countMessageBuilder.append(" tables");

                    // Any table whose name starts with DATABASECHANGELOG gets no columns, keys,
                    // indices or constraints; because this comes before the reset below, the
                    // builder keeps the previous table's lines.
                    if (table.getName().startsWith("DATABASECHANGELOG")) {
                        continue;
                    }
                    // Reset per table, so the detail text shows only this table's lines while the
                    // counters below keep running totals.
                    builder.delete(0, builder.length());

                    Map<String, List<String>> primaryKeyColumnNamesMap = operations.getPrimaryKeyColumnNames(wrappedConnection, catalogName, schemaName, table.getName());

                    if (isCancelled()) {
                        return new StringBuilder(CANCELLED);
                    }
                    // We only expect a single PK, but per the DatabaseMetaData documentation below:
                    // "Each primary key column description has the following columns:...
                    //        6. PK_NAME String => primary key name (may be null)
                    //....
                    List<String> primaryKeyColumnNames = Lists.newArrayList();
                    // Only the first key is used; with an empty map pkName stays null and the
                    // column list stays empty, so no PrimaryKey is built.
                    Set<String> keySet = primaryKeyColumnNamesMap.keySet();
                    String pkName = null;
                    if (keySet.iterator().hasNext()) {
                        pkName = keySet.iterator().next();
                    }
                    if (pkName != null) {
                        primaryKeyColumnNames = primaryKeyColumnNamesMap.get(pkName);
                    }

                    // Also creates the table's NotNullConstraint objects, which
                    // setNotNullConstraintNames needs later in this iteration.
                    getColumns(catalogName, table, pkName, primaryKeyColumnNames);
                    if (isCancelled()) {
                        return new StringBuilder(CANCELLED);
                    }

                    // The indices line is built on this table's "table N of M" text rather than on
                    // the detail builder.
                    String tableIndicesMessage = countMessageBuilder.toString() + "\n" + schemaNameForMessage + "Gathering" + profileType + "profile information for all table indices";
                    setSubTask(tableIndicesMessage);
                    try (SimpleTimer timer2 = new SimpleTimer("getIndices")) {
                        Collection<String> indexNames = Lists.newArrayList();
                        getIndicesFromDb(catalogName, indexNames, table);
						if (isCancelled()) {
						    return new StringBuilder(CANCELLED);
						}
                    }


                    // some baseline profile info
                    indicesCount += table.getIndices().size();
                    // indicesCount is a running total over all tables so far, so from the first
                    // table with any index on, this line appears for every later table and storage
                    // options are counted.
                    if (indicesCount > 0) {
                        builder.append('\n').append(schemaNameForMessage).append("Gathered profile information for ").append(indicesCount).append(" indices. ");
                        // An index counts once for each non-empty storage options value it
                        // carries.
                        for (Index index : table.getIndices()) {
                            if (!StringUtils.isEmpty(index.getStorageOptions())) {
                                ++indexStorageOptionsCount;
                            }
                        }
                    }
                    if (indexStorageOptionsCount > 0) {
                        builder.append('\n').append(schemaNameForMessage).append("Gathered profile information for ").append(indexStorageOptionsCount).append(" index storage options. ");
                    }

                    // Each add... method takes the running total, adds this table's count, writes
                    // a line with the new total into builder and returns it.
                    checkConstraintsCount = addCheckConstraints(checkConstraintsCount, builder, table);
					if (isCancelled()) {
					    return new StringBuilder(CANCELLED);
					}

                    // Must follow both getColumns and addCheckConstraints: it names the not-null
                    // constraints that getColumns created and that the Oracle filter in
                    // addCheckConstraints left out of the check list.
                    setNotNullConstraintNames(table);

                    fkConstraintsCount = addFkConstraints(fkConstraintsCount, builder, table);
                    if (isCancelled()) {
                        return new StringBuilder(CANCELLED);
                    }

                    // Uses the schema-wide list loaded before the loop instead of querying per
                    // table.
                    uniqueConstraintsCount = addUniqueConstraints(allUniqueConstraints, uniqueConstraintsCount, builder, table);
					if (isCancelled()) {
					    return new StringBuilder(CANCELLED);
					}

                    if (isCancelled()) {
                        return new StringBuilder(CANCELLED);
                    }
                    // The sub-task shows this table's "N of M" line followed by its detail lines.
                    StringBuilder resultBuilder = new StringBuilder(countMessageBuilder.toString());
                    resultBuilder.append(builder.toString());
                    setSubTask(resultBuilder.toString());
                }
            }
        }

        // Summary gets one line per kind, and only kinds with a non-zero total.
        addObjectTypeToSummaryMessage("indices", indicesCount);
        addObjectTypeToSummaryMessage("index storage options", indexStorageOptionsCount);
        addObjectTypeToSummaryMessage("check constraints", checkConstraintsCount);
        addObjectTypeToSummaryMessage("foreign key constraints", fkConstraintsCount);
        addObjectTypeToSummaryMessage("unique constraints", uniqueConstraintsCount);

        // Returns only the last handled table's detail lines; the totals went to the summary
        // above.
        return builder;
    }

    /**
     * A zero count adds nothing, e.g. 0 indices gives no line, while 3 gives "\nHR Gathered
     * profile information for 3 indices".
     */
    private void addObjectTypeToSummaryMessage(String name, int count) {
        if (count > 0) {
            String message = "\n" + schemaNameForMessage + "Gathered profile information for " + count + " " + name;
            addToSummaryMessage(message);
        }
    }

    private void addToSummaryMessage(String message) {
        summaryMessage.append(message);
    }

    /**
     * Whatever operations returns for the schema and the given names becomes the result; the empty
     * list created first is replaced.
     */
    protected List<UniqueConstraint> getAllUniqueConstraints(Collection<String> ucNames) throws SQLException {
        List<UniqueConstraint> allUniqueConstraints = Lists.<UniqueConstraint>newArrayList();
        try (SimpleTimer timer = new SimpleTimer("getUniqueConstraints (for whole schema '" + schemaName + "')")) {
            allUniqueConstraints = operations.getUniqueConstraints(wrappedConnection, schemaName, ucNames);
        }
        return allUniqueConstraints;
    }

    /**
     * Reads the connection from the metadata object, and stores the list in metadataTables as well
     * as returning it.
     */
    protected Collection<Table> getMetaDataTables(DatabaseMetaData databaseMetaData) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer("getTableDescriptions")) {
            metadataTables = operations.getTables(databaseMetaData.getConnection(), schemaName);
        }
        return metadataTables;
    }

    /**
     * Adds the indices to the table and adds separate copies to the schema profile's index list.
     */
    protected void getIndicesFromDb(String catalogName, Collection<String> indexNames, Table table) throws SQLException {
        Collection<? extends Index> allIndices = operations.getIndices(wrappedConnection, catalogName, schemaName, table.getName(), indexNames);
        table.getIndices().addAll(allIndices);
        // Copies are made so the table and the schema profile each hold their own Index objects
        // rather than sharing one.
        List<Index> allIndicesCopy = makeCopyOfTableIndices(allIndices);
        schemaProfile.getIndexes().addAll(allIndicesCopy);
    }

    /**
     * EcoreUtil.copy makes a deep copy of each index; the result keeps the input's order.
     */
    public List<Index> makeCopyOfTableIndices(Collection<? extends Index> allIndices) {
        List<Index> allIndicesCopy = Lists.newArrayList();
        for (Index index : allIndices) {
            allIndicesCopy.add(EcoreUtil.copy(index));
        }
        return allIndicesCopy;
    }

    /**
     * On Oracle, definitions that only state a quoted column IS NOT NULL are dropped before
     * storing, so the table keeps only real check constraints; the returned value is the running
     * total across tables.
     */
    protected int addCheckConstraints(int checkConstraintsCount, StringBuilder builder, Table table) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer("getCheckConstraints")) {
            List<CheckConstraint> checkConstraints = operations.getCheckConstraints(wrappedConnection, schemaName, table.getName());
            if (operations instanceof OracleOperations) {
                checkConstraints = excludeNotNullConstraints(checkConstraints);
            }
            table.getCheckConstraints().addAll(checkConstraints);
        }
        // Counts every check constraint the table now holds, not only those added by this call.
        checkConstraintsCount += table.getCheckConstraints().size();
        if (checkConstraintsCount > 0) {
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathered");
            builder.append(profileType);
            builder.append("profile information for ");
            builder.append(checkConstraintsCount);
            builder.append(" check constraints");
        }
        return checkConstraintsCount;
    }

    /**
     * For Oracle: store the name of the matching check constraint as the definition of each "NOT NULL" constraint
     */
    protected void setNotNullConstraintNames(Table table) throws SQLException {
        // Non-Oracle operations, or a table with no not-null constraints, return before any query
        // runs.
        if (!(operations instanceof OracleOperations)) {
            return;
        }
        if (table.getNotNullConstraints() == null || table.getNotNullConstraints().isEmpty()) {
            return;
        }
        // Keys are built in the same text form Oracle uses for a NOT NULL check, e.g. a constraint
        // named EMAIL gives "\"EMAIL\" IS NOT NULL"; getColumns names each not-null constraint
        // after its column.
        Map<String, NotNullConstraint> columnNameDefByConstraint = new HashMap<>();
        for (NotNullConstraint notNull : table.getNotNullConstraints()) {
            columnNameDefByConstraint.put(String.format("\"%s\" IS NOT NULL", notNull.getName()), notNull);
        }

        // Queried again because the table's stored check constraints had these NOT NULL entries
        // removed.
        List<CheckConstraint> checkConstraints = operations.getCheckConstraints(wrappedConnection, schemaName, table.getName());
        for (CheckConstraint checkConstraint : checkConstraints) {
            // Only an exact text match links them: a check named CK_1 with definition "\"EMAIL\"
            // IS NOT NULL" sets the EMAIL constraint's definition to "CK_1".
            if (StringUtils.isNotEmpty(checkConstraint.getName()) && StringUtils.isNotEmpty(checkConstraint.getDefinition())) {
                NotNullConstraint notNull = columnNameDefByConstraint.get(checkConstraint.getDefinition());
                if (notNull != null) {
                    notNull.setDefinition(checkConstraint.getName());
                }
            }
        }
    }

    /**
     * For oracle we want to exclude the check constraints that represent table columns with the NOT NULL constraint
     */
    private List<CheckConstraint> excludeNotNullConstraints(List<CheckConstraint> allConstraints) {
        // Builds a new list and keeps the input order; the input list is left unchanged.
        List<CheckConstraint> checkConstraints = new ArrayList<>();
        for (CheckConstraint constraint : allConstraints) {
            if (!isNotNullConstraint(constraint)) {
                checkConstraints.add(constraint);
            }
        }
        return checkConstraints;
    }

    /**
     * Oracle uses the check constraints to define columns that are NOT NULL
     */
    private boolean isNotNullConstraint(CheckConstraint constraint) {
        String def = constraint.getDefinition();
        // String.matches needs the whole definition to match, so "\"EMAIL\" IS NOT NULL" counts,
        // while "\"EMAIL\" IS NOT NULL AND \"AGE\" > 0" or an unquoted EMAIL IS NOT NULL stays a
        // check constraint.
        if (StringUtils.isNotEmpty(def) && def.matches("\"[^\"]+\" IS NOT NULL")) {
            return true;
        }
        return false;
    }

    /**
     * Fetches this table's foreign keys, adds them to the table, and returns the running total
     * across tables after writing a line with that total into builder.
     */
    public int addFkConstraints(int fkConstraintsCount, StringBuilder builder, Table table) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer(String.format("getForeignKeyConstraints for %s", table.getName()))) {
            table.getFkConstraints().addAll(operations.getForeignKeyConstraints(wrappedConnection, schemaName, table.getName()));
        }
        // Counts all foreign keys the table now holds, including any added before this call.
        fkConstraintsCount += table.getFkConstraints().size();
        if (fkConstraintsCount > 0) {
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathered");
            builder.append(profileType);
            builder.append("profile information for ");
            builder.append(fkConstraintsCount);
            builder.append(" foreign key constraints");
        }
        return fkConstraintsCount;
    }

    /**
     * Keeps the schema-wide unique constraints that UniqueConstraintTableNameMatcher accepts for
     * this table using the operations' name matcher, then updates and returns the running total.
     */
    public int addUniqueConstraints(List<UniqueConstraint> allUniqueConstraints, int uniqueConstraintsCount, StringBuilder builder, Table table) {
        List<UniqueConstraint> uc = (List<UniqueConstraint>) CollectionUtils.select(allUniqueConstraints, new UniqueConstraintTableNameMatcher(table, matcher));
        table.getUniqueConstraints().addAll(uc);
        uniqueConstraintsCount += table.getUniqueConstraints().size();
        if (uniqueConstraintsCount > 0) {
            builder.append("\n");
            builder.append(schemaNameForMessage);
            builder.append("Gathered");
            builder.append(profileType);
            builder.append("profile information for ");
            builder.append(uniqueConstraintsCount);
            builder.append(" unique constraints");
        }
        return uniqueConstraintsCount;
    }

    /**
     * Without a monitor a run can never be cancelled.
     */
    public boolean isCancelled() {
        if (monitor == null) {
            return false;
        } else {
            return monitor.isCancelled();
        }
    }

    /**
     * Reads the first column of the first row as an int; a query with no rows gives null.
     */
    private ResultSetHandler<Integer> countHandler = rs -> {
        if (!rs.next()) {
            return null;
        } else {
            return rs.getInt(1);
        }
    };

    /**
     * Runs one count query per in-play table through QueryRunner on the shared raw connection; a
     * failed query is logged and that table keeps its row count, and the loop goes on.
     */
    protected int gatherExactRowCounts() {
        int tableCount = 0;
        QueryRunner runner = new QueryRunner();
        // Saved so each table's progress line replaces the previous one instead of stacking, and
        // so the monitor can be reset at the end.
        String originalMessage = getLastMessage();
        for (Table table : metadataTables) {
            if (isCancelled()) {
                metadataTables.clear();
                return 0;
            }
            if (!tableIsInPlay(table.getName())) {
                continue;
            }
            ++tableCount;
            StringBuilder builder = new StringBuilder(originalMessage == null ? "" : originalMessage).append("\n").append(schemaNameForMessage).append("Gathering row counts for table ").append(tableCount).append(" of ").append(metadataTables.size());
            setSubTask(builder.toString());
            try {
                // The template is chosen from the JDBC URL and filled with the table name, and
                // with the schema name when the schema-qualified template is used.
                String sqlTemplate = SqlUtil.getCountRowsTemplate(jdbcConnection.getURL());
                String sql = String.format(sqlTemplate, table.getName());
                boolean isMySQL = SqlUtil.isMySQL(jdbcConnection.getURL());
                // The schema-qualified form is used only when a non-empty schema name exists and
                // the URL is not MySQL.
                if (schemaName != null && schemaName.length() > 0 && !isMySQL) {
                    sqlTemplate = SqlUtil.getCountRowsTemplateForSchema(jdbcConnection.getURL());
                    sql = String.format(sqlTemplate, schemaName, table.getName());
                }
                Integer count = runner.query(wrappedConnection, sql, countHandler);
                table.setRowCount(count.intValue());
            } catch (SQLException e) {
                logger.warn("Could not get count for " + table.getName(), e);
            }
        }
        // Puts the monitor back to the text it showed before the counts began.
        setSubTask(originalMessage);

        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        builder.append(schemaNameForMessage);
        builder.append("Gathered row counts for ");
        builder.append(tableCount);
        builder.append(" tables");

        logger.debug(builder.toString());
        addToSummaryMessage(builder.toString());

        return tableCount;
    }

    /**
     * Returns true for every table, so here every table gets a row count; being protected, a
     * subclass can narrow it.
     */
    protected boolean tableIsInPlay(String tableName) { return true; }

    /**
     * Copies the table's columns from the cached map, marks primary key columns, creates a
     * NotNullConstraint per not-null column and a PrimaryKey when key columns exist; with no map
     * entry the table gets none of these.
     */
    protected void getColumns(String catalogName, Table table, String pkName, List<String> primaryKeyColumnNames) throws SQLException {
        // The key joins schema and table with a dash, e.g. "HR-EMPLOYEES"; a null schema gives
        // "null-EMPLOYEES".
        String mapKey = String.format("%s-%s", schemaName, table.getName());
        Collection<Column> columns = tableColumnsMap.get(mapKey);
        if (columns != null) {
            table.getColumns().addAll(columns);
            for (Column column : columns) {
                String columnName = column.getName();
                // Each not-null constraint is named after its column; setNotNullConstraintNames
                // later looks these names up.
                if (column.isNotNullConstraint()) {
                    NotNullConstraint notNullConstraint = DbprofileFactory.eINSTANCE.createNotNullConstraint();
                    notNullConstraint.setName(columnName);
                    table.getNotNullConstraints().add(notNullConstraint);
                }

                // Checked by exact name, so a column whose case differs from the key column list
                // is not marked.
                column.setPrimaryKey(primaryKeyColumnNames.contains(columnName));
            }

            // set up the PrimaryKey object
            if (CollectionUtils.isNotEmpty(primaryKeyColumnNames)) {
                // The PrimaryKey takes the key name as both its name and its index name, and can
                // be null when no key name came back.
                PrimaryKey pk = DbprofileFactory.eINSTANCE.createPrimaryKey();
                List<String> pkColumns = pk.getFieldnames();
                pkColumns.addAll(primaryKeyColumnNames);
                pk.setName(pkName);
                pk.setIndexName(pkName);
                pk.setIndexSchemaName(schemaName);
                table.setPrimaryKey(pk);
            }
        }
    }

    /**
     * Runs at most once per helper: later calls return at once, so a second collectTableDetails
     * reuses the same columns; the schemaName parameter hides the field of the same name.
     */
    private void populateTableColumnsMap(String catalogName, String schemaName) throws SQLException {
        if (tableColumnsMap != null) {
            return;
        }
        try (SimpleTimer timer = new SimpleTimer("populateColumnsMap (for whole schema '" + schemaName + "')")) {
            // Null table and column arguments ask for every column of the schema in one call
            // instead of one query per table.
            tableColumnsMap = operations.getColumns(wrappedConnection, catalogName, schemaName, null, null);

            String message = schemaNameForMessage + " Gathering " + profileType + " profile information for columns";
            setSubTask(message);

            // Read right after the sub-task is set, so the "Gathered ... columns" line below is
            // shown under it.
            String lastMessage = getLastMessage();

            List<Column> columns = tableColumnsMap.values().stream().flatMap(x -> x.stream()).collect(Collectors.toList());
            int columnCount = columns.size();
            // Uses %n, the platform line separator, where the rest of the class uses "\n".
            message = String.format("%s%n%sGathered profile information for %d columns", lastMessage, schemaNameForMessage, columns.size());
            setSubTask(message);

            String columnsMessage = String.format("%n%sGathered profile information for %d columns", schemaNameForMessage, columnCount);
            addToSummaryMessage(columnsMessage);

        }
    }

    /**
     * Null when there is no monitor or it has no sub-task message yet; callers treat null as
     * "start a new message".
     */
    private String getLastMessage() {
        return (monitor != null && monitor.getLastSubTaskMessage() != null) ? monitor.getLastSubTaskMessage() : null;
    }

    /**
     * Without a monitor progress text is dropped, but profiling still runs.
     */
    protected void setSubTask(String message) {
        if (monitor != null) {
            monitor.setSubTask(message);
        }
    }
}
