/*
 * Builds a reduced schema profile that covers only the tables the given Liquibase change sets
 * touch. gatherTableProfiles reads the table list from JDBC metadata and collects lower-cased
 * table names from the changes' table-name features in the profile's schema. Unless the database
 * holds only the changelog tables, it also looks up the tables that own the indexes and unique
 * constraints those changes name, and adds them to the set. collectTableDetails then fills
 * columns, primary key, indices and constraints for those tables only, and row counts follow. The
 * shared fields tablesInPlay, indexNames and ucNames are set in gatherTableProfiles before
 * collectTableDetails reads them.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

/**
 * Overrides the table-gathering steps of DbProfileHelper so that detail queries run only for
 * tables in play, not for every table in the schema.
 */
public class LimitedDbProfileHelper extends DbProfileHelper {

	private static final String TABLES_SUFFIX_FOR_MSG = " tables";
	private static final String INDEX_NAME_FEATURE = "indexName";
	private static final String TABLE_NAME_FEATURE = "tablename";
	private static final String SCHEMA_NAME_FEATURE = "schemaName";
	private static final String CONSTRAINT_NAME_FEATURE = "constraintName";
	private static final String DATABASECHANGELOG_TABLE = "DATABASECHANGELOG";
	private static final String DATABASECHANGELOGLOCK_TABLE = "DATABASECHANGELOGLOCK";
	private static final String DATABASECHANGELOG_TABLE_STRING = "databasechangelog";
	/**
	 * Lower-cased table names whose details are gathered; an empty set makes tableIsInPlay reject
	 * every table.
	 */
	private Set<String> tablesInPlay;

	/**
	 * Original-case unique constraint names taken from add and drop unique constraint changes;
	 * passed to getAllUniqueConstraints.
	 */
	private Collection<String> ucNames;
	/**
	 * Original-case index names taken from create and drop index changes; limits which indices
	 * getIndicesFromDb reads per table.
	 */
	private Collection<String> indexNames;

	/**
	 * Change sets whose changes decide which tables, indices and unique constraints are in play.
	 */
	private final List<ChangeSetType> changeSets;
	/**
	 * Passed with the change sets to ChangeSetUtils.createPairs whenever the changes are walked.
	 */
	private final ChangeLogParameters changeLogParameters;

	public LimitedDbProfileHelper(JobMonitor monitor, DBOperations operations, JdbcConnection jdbcConnection,
			SchemaProfile profile, List<ChangeSetType> changeSets, EnableRowCount enableRowCount,
			ChangeLogParameters changeLogParameters) {
		// Row-count mode is handed to the base class and read back as enableRowCount in
		// gatherTableProfiles.
		super(monitor, operations, jdbcConnection, profile, enableRowCount);
		this.changeSets = changeSets;
		this.changeLogParameters = changeLogParameters;

	}

	@Override
	protected void gatherTableProfiles() throws DatabaseException, SQLException {
		// Each cancellation check below clears metadataTables, so a cancelled run leaves no
		// partial table list behind.
		DatabaseMetaData meta = jdbcConnection.getMetaData();
		metadataTables = getMetaDataTables(meta);
		if (isCancelled()) {
			metadataTables.clear();
			return;
		}

		setSubTask("Gathering limited profile information for unique constraints");

		// Must run before the two add*Operations calls, which test and extend this set.
		this.tablesInPlay = getTablesInPlay();
		if (isCancelled()) {
			metadataTables.clear();
			return;
		}

		// don't try this with only the Liquibase changelog tables
		if (!onlyLiquibaseTables()) {
			// Some tables might not be in tablesInPlay at this point, and yet contain
			// unique constraints or indexes that are referenced explicitly by the changes in play.
			this.indexNames = addTablesForIndexOperations();
			this.ucNames = addTablesForUniqueConstraintOperations();
		}

		// A null catalog is passed through to every metadata query in collectTableDetails.
		StringBuilder builder = collectTableDetails(meta, null);
		if (isCancelled()) {
			metadataTables.clear();
			return;
		}

		int tableCount = 0;
		// With row counting off, tableCount stays 0 and the header line is left out, so only the
		// detail text is shown.
		if (EnableRowCount.EXACT.equals(enableRowCount)) {
			tableCount = gatherExactRowCounts();
		} else if (EnableRowCount.APPROXIMATE.equals(enableRowCount)) {
			tableCount = gatherApproximateRowCounts(builder);
		}

		// Display the results to the user.
		StringBuilder resultBuilder = new StringBuilder();
		if (tableCount > 0) {
			resultBuilder.append("Gathered limited profile information for ");
			resultBuilder.append(tableCount);
			resultBuilder.append(TABLES_SUFFIX_FOR_MSG);
		}
		resultBuilder.append(builder.toString());
		String resultMsg = resultBuilder.toString();
		setSubTask(resultMsg);
		logger.debug(resultMsg);
	}

	@Override
	protected StringBuilder collectTableDetails(DatabaseMetaData meta, String catalogName) throws SQLException {
		int indexStorageOptionsCount = 0;
		int indicesCount = 0;
		int checkConstraintsCount = 0;
		int uniqueConstraintsCount = 0;
		int fkConstraintsCount = 0;

		// The total here and in the per-table message is metadataTables.size(), not the smaller
		// number of tables in play.
		setSubTask("Gathering limited profile information for " + metadataTables.size() + TABLES_SUFFIX_FOR_MSG);
		int tableDetailsCount = 0;

		StringBuilder builder = new StringBuilder();
		try (SimpleTimer timer = new SimpleTimer("get detailed info for all tables")) {

			// get all table unique constraints in one call
			List<UniqueConstraint> allUniqueConstraints = getAllUniqueConstraints(ucNames);
			if (isCancelled()) {
				// we're done here.
				return new StringBuilder("cancelled");
			}

			Iterator<Table> iterator = metadataTables.iterator();
			while (iterator.hasNext()) {
				Table table = iterator.next();
				try (SimpleTimer innerTimer = new SimpleTimer("tableInfo for " + table.getName())) {
					
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}
					
					// Tables outside the play set are skipped before any per-table query, so they
					// are still counted in the total but get no details.
					if (!tableIsInPlay(table.getName())) {
						continue;
					}

					tableDetailsCount++;

					StringBuilder countMessageBuilder = new StringBuilder("");
					countMessageBuilder.append("Gathering limited profile information for table ");
					countMessageBuilder.append(tableDetailsCount);
					countMessageBuilder.append(" of ");
					countMessageBuilder.append(metadataTables.size());
					countMessageBuilder.append(TABLES_SUFFIX_FOR_MSG);

					// The builder is emptied for each table, yet the counters below are
					// cumulative, so the text returned at the end holds running totals as of the
					// last table in play.
					builder.delete(0, builder.length());

					// Get the List of columns with primary keys
					Map<String, List<String>> primaryKeyColumnNamesMap = operations.getPrimaryKeyColumnNames(
							wrappedConnection, catalogName, getSchemaName(), table.getName());
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}
					
					String pkName = null;
					List<String> primaryKeyColumnNames = Lists.newArrayList();
					// Only the first map entry is used, its key being the key name and its value
					// the columns; e.g. {PK_ORDERS=[ID]} gives pkName PK_ORDERS and columns [ID].
					// A null or empty map leaves pkName null and an empty list, so getColumns sets
					// no primary key.
					if (primaryKeyColumnNamesMap != null && primaryKeyColumnNamesMap.size() > 0) {
						Map.Entry<String, List<String>> entry = primaryKeyColumnNamesMap.entrySet().iterator().next();
						pkName = entry.getKey();
						primaryKeyColumnNames = entry.getValue();
					}
					getColumns(catalogName, table, pkName, primaryKeyColumnNames);
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}

					// Gather the indices.
					try (SimpleTimer ignored = new SimpleTimer("getIndices")) {
						// When no change names an index, no indices are read for any table.
						int indicesSize = indexNames.size();
						
						if (indicesSize > 0) {
							String indicesMessage = countMessageBuilder.toString()
									+ "\nGathering limited profile information for " + indicesSize
									+ " changelog table indices";
							setSubTask(indicesMessage);
							
							getIndicesFromDb(catalogName, indexNames, table);
							if (isCancelled()) {
								// we're done here.
								return new StringBuilder("cancelled");
							}
						}

					}

					// Report the number of indices.
					indicesCount += table.getIndices().size();
					// indicesCount is a running total over all tables so far; storage options are
					// counted only from tables reached once that total is above zero.
					if (indicesCount > 0) {
						builder.append("\nGathered limited profile information for ");
						builder.append(indicesCount);
						builder.append(" indices");

						// Report the number of index storage options.
						for (Index index : table.getIndices()) {
							if (!StringUtils.isEmpty(index.getStorageOptions())) {
								indexStorageOptionsCount++;
							}
						}
					}
					if (indexStorageOptionsCount > 0) {
						builder.append("\nGathered limited profile information for ");
						builder.append(indexStorageOptionsCount);
						builder.append(" index storage options");
					}

					// Add check constraints
					checkConstraintsCount = addCheckConstraints(checkConstraintsCount, builder, table);
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}

					// Add things we need to check not-null constraints for without querying extra
					// data
					setNotNullConstraintNames(table);

					// Add foreign key constraints.
					fkConstraintsCount = addFkConstraints(fkConstraintsCount, builder, table);
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}

					// Add the unique constraints
					uniqueConstraintsCount = addUniqueConstraints(allUniqueConstraints, uniqueConstraintsCount, builder,
							table);
					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}

					if (isCancelled()) {
						// we're done here.
						return new StringBuilder("cancelled");
					}

					// Shows the table's position followed by the cumulative counts as the live
					// sub-task text.
					StringBuilder resultBuilder = new StringBuilder(countMessageBuilder.toString());
					resultBuilder.append(builder.toString());
					setSubTask(resultBuilder.toString());

				}
			}
			logger.debug("Gather table details for {} tables", tableDetailsCount);
		}
		// On cancellation the method returns the text "cancelled" instead; otherwise this builder
		// becomes the detail part of the final message.
		return builder;
	}

	/**
	 * Returns true if the given table matches the extracted table object names from the
	 * changeSet list.
	 */
	@Override
	protected boolean tableIsInPlay(final String tableName) {
		// if we didn't find anything touching other tables, skip the details for all
		// tables
		if (tablesInPlay.isEmpty()) {
			// No table named by any change means no table gets details.
			return false;
		}

		// Lower-casing matches the lower-cased entries in tablesInPlay, so the check ignores case.
		String tableToLower = tableName.toLowerCase();
		// skip the DATABASECHANGELOG table every time for now
		if (tableToLower.startsWith(DATABASECHANGELOG_TABLE_STRING)) {
			// A prefix test, so both DATABASECHANGELOG and DATABASECHANGELOGLOCK are excluded, in
			// any case.
			return false;
		}

		return tablesInPlay.contains(tableToLower);
	}

	@Override
	protected void getColumns(String catalogName, Table table, String pkName, List<String> primaryKeyColumnNames)
			throws SQLException {
		// Keys in the returned map take the form schema-table; e.g. schema APP and table ORDERS
		// give APP-ORDERS.
		String mapKey = String.format("%s-%s", schemaName, table.getName());
		Map<String, List<Column>> columnsMap = operations.getColumns(wrappedConnection, catalogName, schemaName,
				table.getName(), null);
		List<Column> columns = columnsMap.get(mapKey);
		// If no columns come back, the table gets neither columns, not-null constraints nor a
		// primary key.
		if (CollectionUtils.isNotEmpty(columns)) {

			table.getColumns().addAll(columns);
			for (Column column : columns) {
				String columnName = column.getName();

				// Each not-null column becomes a NotNullConstraint named after the column itself.
				boolean addNotNullConstraint = column.isNotNullConstraint();
				if (addNotNullConstraint) {
					NotNullConstraint notNullConstraint = DbprofileFactory.eINSTANCE.createNotNullConstraint();
					notNullConstraint.setName(columnName);
					table.getNotNullConstraints().add(notNullConstraint);
				}

				// Case-sensitive match against the key's column names; every column is marked true
				// or false.
				boolean isInPK = primaryKeyColumnNames.contains(columnName);
				column.setPrimaryKey(isInPK);
			}

			// A key object is built whenever key columns exist, single-column keys included; its
			// index name is the key name.
			if (CollectionUtils.isNotEmpty(primaryKeyColumnNames)) {
				// Include PK even if there's only 1 column.
				PrimaryKey pk = DbprofileFactory.eINSTANCE.createPrimaryKey();
				List<String> pkColumns = pk.getFieldnames();
				pkColumns.addAll(primaryKeyColumnNames);
				pk.setName(pkName);
				pk.setIndexName(pkName);
				pk.setIndexSchemaName(this.schemaName);

				table.setPrimaryKey(pk);
			}
		}

	}

	/**
	 * Don't hit the DB. Just parse local objects.
	 *
	 * @return the lower-cased names of the tables touched by the change sets
	 */
	private Set<String> getTablesInPlay() {
		// Any table name found is stored lower-cased, so later lookups are case-insensitive.
		Set<String> tableNames = Sets.newHashSet();

		// no change sets: short circuit and return empty
		if (CollectionUtils.isEmpty(this.changeSets)) {
			return tableNames;
		}

		// Each pair's entry value is handled as an EObject, so its features can be read
		// generically whatever the change type.
		List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
		for (Pair p : pairs) {

			EObject change = (EObject) p.getEntryValue();

			// Changes that name another schema are skipped; changes with no schema set are kept by
			// schemaNameMatch.
			if (!schemaNameMatch(change)) {
				// skip changes for objects in other schemas
				continue;
			}

			EClass eClass = change.eClass();
			// Includes inherited features, so table names declared on a supertype are found too.
			List<EStructuralFeature> esfList = eClass.getEAllStructuralFeatures();
			for (EStructuralFeature esf : esfList) {
				String featureName = esf.getName();

				// A case-insensitive suffix test, so any set feature whose name ends in tablename
				// counts, e.g. a feature named baseTableName as well as tableName.
				if (StringUtils.endsWithIgnoreCase(featureName, TABLE_NAME_FEATURE) && change.eIsSet(esf)) {
					String tableName = (String) change.eGet(esf);
					if (StringUtils.isNotEmpty(tableName)) {
						String tableNameToLower = tableName.toLowerCase();
						tableNames.add(tableNameToLower);
					}
				}
			}
		}

		return tableNames;
	}

	private boolean schemaNameMatch(EObject change) {
		EClass eClass = change.eClass();
		// EMF returns null here when the change type has no schemaName feature.
		EStructuralFeature schemaNameFeature = eClass.getEStructuralFeature(SCHEMA_NAME_FEATURE);
		if (schemaNameFeature != null && change.eIsSet(schemaNameFeature)) {
			String schemaName = (String) change.eGet(schemaNameFeature);
			String schemaProfileName = getSchemaName();
			// A case-sensitive, null-safe comparison with the profile's schema name.
			return StringUtils.equals(schemaName, schemaProfileName);
		}

		// If we don't know the schema, lets just do the op and figure it out later
		return true;
	}

	/**
	 * Returns the index names of the create and drop index changes, keyed by lower-cased name.
	 */
	private Map<String, String> getIndicesInPlay() {
		// Keyed by lower-cased name to drop duplicates that differ only in case; values keep the
		// change's own spelling.
		Map<String, String> indexNames = Maps.newHashMap();
		// no change sets: short circuit and return empty
		if (CollectionUtils.isEmpty(this.changeSets)) {
			return indexNames;
		}

		List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
		for (Pair p : pairs) {

			EObject change = (EObject) p.getEntryValue();
			// Only create and drop index changes can name an index that must be looked up.
			if (!(change instanceof CreateIndexType || change instanceof DropIndexType)) {
				// skip if not create or drop index
				continue;
			}

			EClass eClass = change.eClass();

			EStructuralFeature esfIndexNameFeature = eClass.getEStructuralFeature(INDEX_NAME_FEATURE);
			if (esfIndexNameFeature != null && change.eIsSet(esfIndexNameFeature)) {
				String indexName = (String) change.eGet(esfIndexNameFeature);
				if (StringUtils.isEmpty(indexName)) {
					continue;
				}

				String indexNameToLower = indexName.toLowerCase();

				// The first spelling seen wins; e.g. IX_A then ix_a keeps IX_A only.
				if (indexNames.containsKey(indexNameToLower)) {
					// already requesting
					continue;
				}
				// The schema is checked after the duplicate test, so a same-named index from
				// another schema never takes the slot.
				if (schemaNameMatch(change)) {
					indexNames.put(indexNameToLower, indexName);
				}
			}
		}

		return indexNames;
	}

	private Map<String, String> getUniqueConstraintsInPlay() {
		// Same scheme as getIndicesInPlay: lower-cased keys remove case duplicates, values keep
		// the original spelling.
		Map<String, String> constraintNames = Maps.newHashMap();
		// no change sets: short circuit and return empty
		if (CollectionUtils.isEmpty(this.changeSets)) {
			return constraintNames;
		}

		List<Pair> pairs = ChangeSetUtils.createPairs(changeSets, changeLogParameters);
		for (Pair p : pairs) {

			EObject change = (EObject) p.getEntryValue();
			if (!(change instanceof AddUniqueConstraintType || change instanceof DropUniqueConstraintType)) {
				// skip if not add or drop unique constraint
				continue;
			}

			EClass eClass = change.eClass();

			EStructuralFeature constraintNameFeature = eClass.getEStructuralFeature(CONSTRAINT_NAME_FEATURE);
			if (constraintNameFeature != null && change.eIsSet(constraintNameFeature)) {
				String constraintName = (String) change.eGet(constraintNameFeature);
				if (StringUtils.isEmpty(constraintName)) {
					continue;
				}

				String constraintNameToLower = constraintName.toLowerCase();

				// The first spelling of a constraint name is kept and later ones that differ only
				// in case are ignored.
				if (constraintNames.containsKey(constraintNameToLower)) {
					// already requesting
					continue;
				}

				if (schemaNameMatch(change)) {
					constraintNames.put(constraintNameToLower, constraintName);
				}
			}
		}

		return constraintNames;
	}

	private boolean onlyLiquibaseTables() {
		// Three or more tables cannot all be the two changelog tables.
		if (this.metadataTables.size() > 2) {
			// more than 2 - not just Liquibase stuff
			return false;
		}

		for (Table t : this.metadataTables) {
			// Case-sensitive comparison with the upper-case changelog table names.
			if (t.getName().equals(DATABASECHANGELOG_TABLE) || t.getName().equals(DATABASECHANGELOGLOCK_TABLE)) {
				continue;
			} else {
				return false;
			}
		}

		// Also true when metadataTables is empty, since the loop then never runs.
		return true;
	}

	private Collection<String> addTablesForIndexOperations() throws SQLException {
		// Catalog stays null for the index lookup.
		String catalogName = null;
		// get indexNames
		Map<String, String> indicesInPlay = getIndicesInPlay();
		Collection<String> indexNamesInternal = indicesInPlay.values();
		// With no index names, the database is not queried and an empty collection is returned for
		// indexNames.
		if (CollectionUtils.isEmpty(indexNamesInternal)) {
			return indexNamesInternal;
		}

		final Collection<? extends Index> indices;
		try (SimpleTimer ignored = new SimpleTimer("getIndices")) {
			// A null table name means the names are looked up across every table in the schema.
			indices = operations.getIndices(jdbcConnection.getWrappedConnection(), catalogName, getSchemaName(), null,
					indexNamesInternal);
		}
		for (Index index : indices) {
			// tableIsInPlay returns false for every table while the set is empty, so owning tables
			// are then added to the set.
			if (!tableIsInPlay(index.getTableName())) {
				this.tablesInPlay.add(index.getTableName().toLowerCase());
			}
		}
		// The same names are kept in indexNames so collectTableDetails reads only these indices.
		return indexNamesInternal;
	}

	private Collection<String> addTablesForUniqueConstraintOperations() throws SQLException {

		Map<String, String> ucInPlay = getUniqueConstraintsInPlay();
		Collection<String> uniqueConstraintNames = ucInPlay.values();

		// With no constraint names, the database is not queried and ucNames gets the empty
		// collection.
		if (CollectionUtils.isEmpty(uniqueConstraintNames)) {
			return uniqueConstraintNames;
		}

		Collection<? extends UniqueConstraint> uniqueConstraints = operations
				.getUniqueConstraints(jdbcConnection.getWrappedConnection(), getSchemaName(), uniqueConstraintNames);

		// Each table that owns a named constraint joins the play set lower-cased, even if no
		// change names that table directly.
		for (UniqueConstraint uc : uniqueConstraints) {
			if (!tableIsInPlay(uc.getTableName())) {
				this.tablesInPlay.add(uc.getTableName().toLowerCase());
			}
		}

		return uniqueConstraintNames;
	}

}
