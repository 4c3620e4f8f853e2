/*
 * Fallback DBOperations for URLs containing "generic": every catalog query returns an empty list,
 * every drop-all method does nothing, and validation and compilation report success. The only SQL
 * it builds is plain DROP TABLE and DROP view statements on the unqualified name. Names are quoted
 * with an empty prefix, so quoteKeyword leaves them unchanged. Name matching goes to a
 * GenericOperationsNameMatcher built with the LEGACY quoting strategy.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class GenericOperations extends AbstractDbOperations implements DBOperations{

	/**
	 * With this empty prefix, quoteKeyword returns the keyword as given; for example, "orders"
	 * stays "orders".
	 */
	public static final String QUOTE_STRING = "";

	/**
	 * The strategy is fixed at LEGACY because the factory builds this class without passing a
	 * quoting strategy in.
	 */
	private ObjectQuotingStrategy strategy  = ObjectQuotingStrategy.LEGACY;

	@Override
	public String getDbIdString() {
		return "generic";
	}

	@Override
	public String getDbDisplayName() {
		return "Generic";
	}

	/**
	 * Field initializers run in declaration order, so strategy is already set when this matcher is
	 * built, even though this line comes after two methods.
	 */
	private OperationsNameMatcher operationsNameMatcher = new GenericOperationsNameMatcher(strategy);

	@Override
	public boolean filterTable(String tableName) {
		// Returning false for every name means no table is ever filtered out.
		return false;
	}

	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection db, List<String> schemas) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection db,
			List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public boolean compileStoredLogic(Connection db, String objectName, String objectType, String schemaName)
			throws SQLException {
		// Always reports successful compilation, consistent with the empty invalid-object and
		// compilation-error lists.
		return true;
	}

	@Override
	public List<String> getCompilationErrors(Connection db, String objectName, String objectType, List<String> schemas) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<String> getSchemaNames(Connection db) {
		return Lists.newArrayList();
	}

	@Override
	public boolean supportsFunctions() {
		// Returning true makes DbDropHelper call dropAllFunctions, which does nothing here.
		return true;
	}

	@Override
	public boolean supportsPackages(Connection db) throws SQLException {
		// Returning false makes DbDropHelper skip dropAllPackages.
		return false;
	}

	@Override
	public List<Synonym> getPrivateSynonyms(Connection db, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Collection<String> getProcedureNames(Connection db, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Collection<String> getFunctionNames(Connection db, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection db, String schemaPattern, String tableName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<Trigger> getTriggers(Connection db, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<CheckConstraint> getCheckConstraints(Connection db, String schemaName, String tableName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public List<String> getPackageNames(Connection db, String schemaName) throws SQLException {
		return new ArrayList<>();
	}

	@Override
	public List<String> getPackageBodyNames(Connection db, String schemaName) throws SQLException {
		return new ArrayList<>();
	}

	@Override
	public Collection<? extends Index> getIndices(Connection db, String catalogName, 
			String schemaName, String tableName, Collection<String> indexNames) throws SQLException {
		return new ArrayList<>();
	}

	@Override
	public OperationsNameMatcher getOperationsNameMatcher() {
		return operationsNameMatcher;
	}
	@Override
	public void setForeignKeyConstraints(Connection db, String schemaPattern, String tableName, boolean on) throws SQLException {
		
	}

	@Override
	public String getStorageOptions(Connection db, String schemaName, String objectType, String name)
			throws SQLException {
		return null;
	} 

	@Override
	public String dropTableArguments() {
		// Null means dropTableSQL appends nothing after the table name.
		return null;
	}
	
	@Override
	public String dropTableSQL(String schemaName, String tableName) {
		String arguments = dropTableArguments();
		// With null arguments, table "orders" gives "DROP TABLE orders " with a trailing space.
		// schemaName is not used in the statement.
		String sqlTemplate = "DROP TABLE %s "+(arguments == null ? "" : arguments);
		String sql = String.format(sqlTemplate, tableName);
		return sql;
	}
	
	
	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		// The view name goes through quoteKeyword, which leaves it unchanged, and the schema is
		// not part of the statement.
		return "DROP view " + quoteKeyword(viewName);
	}
	
	@Override
	public void dropAllTriggers(Connection db, String schemaName) throws SQLException {
	}

	@Override
	public void dropAllFunctions(Connection db, String schemaName) throws SQLException {
		
	}

	@Override
	public void dropAllProcedures(Connection db, String schemaName) throws SQLException {
		
	}

	@Override
	public List<Sequence> getSequences(Connection db, String schemaName) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public void dropAllSequences(Connection db, String schemaName) throws SQLException {
		
	}

	@Override
	public void dropAllPackages(Connection db, String schemaName) throws SQLException {
	}

	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection db, String schemaName, Collection<String> ucNames) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// Null, because no database name is derived from the definition for generic connections.
		return null;
	}

	@Override
	public String quoteKeyword(String keyword) {
		// Plain concatenation with the empty prefix, so a null keyword comes back as the text
		// "null".
		return QUOTE_STRING+keyword;
	}

	@Override
	public void dropAllSynonyms(Connection db, String schemaName) throws SQLException {	
	}

	@Override
	public String getSetSchemaSQL(String schemaName) {
		// Returns no schema-switch SQL.
		return "";
	}

	@Override
	public void setDriverProperties(Properties properties) {
		
	}

	@Override
	public List<Synonym> getPublicSynonyms(Connection db) throws SQLException {
		return Lists.newArrayList();
	}




}
