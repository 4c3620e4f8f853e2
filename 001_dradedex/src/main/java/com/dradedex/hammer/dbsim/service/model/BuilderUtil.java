/*
 * Static helpers that simulate schema changes on an in-memory DbModel: each checks that the
 * objects a change refers to exist, then applies the change. Lookups compare names through the
 * model's OperationsNameMatcher, with branches for the Oracle, DB2, MySQL and SQL Server matchers.
 * Failures are reported as DbChangeException, and a missing schema uses SCHEMA_MISSING_MESSAGE.
 * Two styles of change coexist. Some methods edit collections of the given model in place and
 * return that model. Others rebuild a Schema with SchemaBuilder, or the model with DbModelBuilder,
 * and return a new DbModelImpl through replaceSchema, so callers must continue with the returned
 * model rather than the one they passed in.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbModelChangeSet;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.extensions.Db2OperationsNameMatcher;
import com.dradedex.hammer.core.extensions.MySqlOperationsNameMatcher;
import com.dradedex.hammer.core.extensions.OracleOperationsNameMatcher;
import com.dradedex.hammer.core.extensions.SqlServerOperationsNameMatcher;
import com.dradedex.hammer.dbsim.api.AmbiguousDropConstraint;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ColumnAddColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BuilderUtil {
  
  /**
   * Used by the modelWithNewSchema, modelWithNewTrigger and private-synonym helpers, which log a
   * missing schema instead of throwing and then return the model unchanged.
   */
  private static final Logger logger = LoggerFactory.getLogger(BuilderUtil.class);
  
  public static final String UNMANAGED_SCHEMA_MESSAGE = "Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.";
  /**
   * Format string whose single %s receives the schema name; every schema-lookup failure in this
   * class formats it, either into a DbChangeException or into a log line. For schema HR the text
   * starts with: The schema 'HR' either does not exist.
   */
  public static final String SCHEMA_MISSING_MESSAGE = "The schema '%s' either does not exist or is not managed by this deployment plan. "
      + UNMANAGED_SCHEMA_MESSAGE;

  /**
   * Private constructor, so the class cannot be instantiated from outside; it holds only static
   * members.
   */
  private BuilderUtil() {
  }

  /**
   * Records the Liquibase changeset's id, author and logical file path by appending a
   * DbModelChangeSet to the given model in place, so the collection returned by getModelChangeSets
   * must accept additions; emptyModel supplies a fresh ArrayList for this.
   */
  public static void addChangesetToModel(DbModel model, ChangeSetType changeSet) {
    DbModelChangeSet modelChangeSet = new DbModelChangeSet(changeSet.getId(), changeSet.getAuthor(), changeSet.getLogicalFilePath());
    model.getModelChangeSets().add(modelChangeSet);
  }

  /**
   * Returns the first table whose name the dialect matcher treats as equal to tableName, or null
   * when the schema is null or nothing matches. Case rules therefore come from the model's
   * OperationsNameMatcher, not from this loop.
   */
  public static Table findTableByNameOrNull(Schema schema, String tableName, OperationsNameMatcher operations) {
    if (schema != null) {
      Collection<? extends Table> tables = schema.getTables();
      for (Table t : tables) {
        if (compareWithStrategy(tableName, t.getName(), operations)) {
          return t;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Searches tables, then views, then materialized views, and returns the first match. A table
   * therefore wins over a view or materialized view that the matcher also treats as equal. A null
   * schema or no match gives null.
   */
  public static Relation findRelationByNameOrNull(Schema schema, String relationName, OperationsNameMatcher operations) {
    if (schema != null) {
      for (Relation r : schema.getTables()) {
        if (compareWithStrategy(relationName, r.getName(), operations)) {
          return r;
        }
      }
      for (Relation view : schema.getViews()) {
        if (compareWithStrategy(relationName, view.getName(), operations)) {
          return view;
        }
      }
      for (Relation materializedView : schema.getMaterializedViews()) {
        if (compareWithStrategy(relationName, materializedView.getName(), operations)) {
          return materializedView;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Looks only at synonyms owned by this schema and matches on getSynonymName through the dialect
   * matcher; model-wide public synonyms are searched by findPublicSynonymByNameOrNull instead.
   */
  public static Synonym findPrivateSynonymByNameOrNull(Schema schema, String synonymName, OperationsNameMatcher operations) {
    if (schema != null) {
      Collection<Synonym> synonyms = schema.getSynonyms();
      for (Synonym s : synonyms) {
        if (compareWithStrategy(synonymName, s.getSynonymName(), operations)) {
          return s;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Public synonyms are held on the model rather than on any schema, so this scans
   * model.getSynonyms() and returns the first dialect match, or null.
   */
  public static Synonym findPublicSynonymByNameOrNull(DbModel model, String synonymName, OperationsNameMatcher operations) {
    Collection<Synonym> synonyms = model.getSynonyms();
    for (Synonym s : synonyms) {
      if (compareWithStrategy(synonymName, s.getSynonymName(), operations)) {
        return s;
      }
    }
    return null;
  }


  /**
   * Package-private, and unlike the sibling finders it reads schema.getTriggers() without a null
   * check, so callers pass a schema they have already verified, as existingTrigger does.
   */
  static Trigger findTriggerByNameOrNull(Schema schema, String triggerName, OperationsNameMatcher operations) {
    Collection<Trigger> triggers = schema.getTriggers();
    for (Trigger t : triggers) {
      if (compareWithStrategy(triggerName, t.getName(), operations)) {
        return t;
      }
    }
    return null;
  }

  /**
   * Uses plain case-insensitive equality whatever the model's dialect matcher would say; for
   * example ORDERS and orders match here.
   */
  public static Table findTableByNameIgnoreCaseOrNull(Schema schema, String tableName) {
    if (schema != null) {
      for (Table t : schema.getTables()) {
        if (StringUtils.equalsIgnoreCase(t.getName(), tableName)) {
          return t;
        }
      }
      return null;
    }
    return null;
  }


  /**
   * Shared comparison used by the finders in this class; the matcher alone decides what counts as
   * equal. The assert fires only when assertions are enabled; otherwise a null matcher fails with
   * a NullPointerException on the call below.
   */
  public static boolean compareWithStrategy(String candidate, String dbIdentifier, OperationsNameMatcher operations) {
    assert (operations != null) : "operations must not be null";
    return operations.identifierEquals(candidate, dbIdentifier);
  }

  /**
   * Exact, case-sensitive comparison in the schema found by catalog and schema name; a missing
   * schema gives false rather than an exception. sequenceExistsIgnoreCaseOrNull is the
   * case-insensitive variant that returns the sequence itself.
   */
  public static boolean sequenceExists(DbModel model, String catalogName, String schemaName, String sequenceName) {
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema != null) {
      Collection<Sequence> c = schema.getSequences();
      for (Sequence seq : c) {
        if (seq.getName().equals(sequenceName)) {
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * Returns the first sequence whose name equals sequenceName ignoring case, or null for a missing
   * schema or no match. dropSequence relies on this and casts the result to SequenceImpl.
   */
  public static Sequence sequenceExistsIgnoreCaseOrNull(DbModel model, String catalogName, String schemaName, String sequenceName) {
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema != null) {
      Collection<Sequence> c = schema.getSequences();
      for (Sequence seq : c) {
        if (StringUtils.equalsIgnoreCase(seq.getName(), sequenceName)) {
          return seq;
        }
      }
      return null;
    }
    return null;
  }


  /**
   * Validates before it mutates: the base and referenced tables, then the base columns, then the
   * referenced columns must exist, and each failure throws DbChangeException. The new constraint
   * is appended in place to the base table, so the returned model is the given one. Column lists
   * arrive as comma-separated strings such as "ID, CODE".
   */
  public static DbModel addFkConstraint(DbModel model, String constraintName, String impactedCatalogName, String impactedSchemaName,
      String baseTableName, String baseColumnNames, String referencedCatalogName, String referencedTableSchemaName, String referencedTableName,
      String referencedColumnNames) throws DbChangeException {
    final Table baseTable = existingTable(model, impactedCatalogName, impactedSchemaName, baseTableName);

    // The result is discarded; the call only throws when the referenced schema or table is
    // missing.
    existingTable(model, referencedCatalogName, referencedTableSchemaName, referencedTableName);


    List<String> baseColumnNamesList = createListOfColumnNames(baseColumnNames);
    // existingColumns trims each name before the lookup, so the " CODE" entry from "ID, CODE" is
    // found as CODE.
    existingColumns(model, impactedCatalogName, impactedSchemaName, baseTableName, baseColumnNamesList);

    List<String> refColumnNamesList = createListOfColumnNames(referencedColumnNames);
    existingColumns(model, referencedCatalogName, referencedTableSchemaName, referencedTableName, refColumnNamesList);

    // validate fk doesn't already exist
    try {
      // The try/catch is inverted. The lookup throwing means the name is free, so the constraint
      // is added inside the catch and the method returns there. A normal return means a duplicate,
      // and control falls through to the throw below.
      existingForeignKeyConstraint(model.getOperationsNameMatcher(), baseTable, constraintName);
    } catch (DbChangeException e) {
      // The referenced column names are stored as the raw comma-separated string, not as the
      // trimmed list checked above.
      FkConstraint constraint = new FkConstraintImpl(constraintName, referencedTableSchemaName, referencedTableName, referencedColumnNames);
      baseTable.getFkConstraints().add(constraint);
      return model;
    }
    throw new DbChangeException("Duplicate foreign key constraint " + constraintName + " on table " + baseTableName);
  }


  /**
   * Resolves the schema, then the table through the dialect matcher. There are two distinct
   * failures: a missing schema throws with SCHEMA_MISSING_MESSAGE and a missing table throws No
   * such table. Many helpers below call this first purely as a guard.
   */
  public static Table existingTable(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName) throws DbChangeException {
    Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
    }
    Table t = BuilderUtil.findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
    if (t != null) {
      return t;
    }
    throw new DbChangeException("No such table '" + tableName + "'");
  }

  /**
   * It still throws when the schema is missing; only a missing relation gives null. The relation
   * may be a table, view or materialized view, found in the order findRelationByNameOrNull checks
   * them.
   */
  private static Relation existingRelationOrNull(DbModel model, String impactedCatalogName, String impactedSchemaName, String relationName) throws DbChangeException {
    Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
    }
    return BuilderUtil.findRelationByNameOrNull(schema, relationName, model.getOperationsNameMatcher());
  }

  /**
   * Throws for a missing schema but returns null for a missing table, so callers can treat table
   * absence as a normal case.
   */
  public static Table existingTableOrNull(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName) throws DbChangeException {
    Schema schema = model.getSchema(impactedCatalogName, impactedSchemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, impactedSchemaName));
    }
    return BuilderUtil.findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
  }

  /**
   * Collects every procedure name of the schema into a set and lets StoredLogicUtils.findMatch
   * pick candidates for procedureName. The first element the returned collection yields is
   * returned, so the result comes from the stored names, not from the argument. No candidates
   * throws with a schema-qualified message such as No such procedure 'HR.P1'.
   */
  public static String existingProcedure(DbModel givenModel, String catalogName, String schemaName, String procedureName)
      throws DbChangeException {
    Set<String> procedureNames = Sets.newHashSet();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Collection<Procedure> procedures = schema.getProcedures();
    for (Procedure procedure : procedures) {
      procedureNames.add(procedure.getName());
    }
    Collection<String> foundProcedures = StoredLogicUtils.findMatch(procedureName, procedureNames);
    if (!foundProcedures.isEmpty()) {
      return foundProcedures.iterator().next();
    }
    throw new DbChangeException("No such procedure '" + schemaName + "." + procedureName + "'");
  }

  /**
   * Same approach as existingProcedure, applied to the schema's functions; the error text names
   * only the function, not the schema.
   */
  public static String existingFunction(DbModel givenModel, String catalogName, String schemaName, String functionName)
      throws DbChangeException {
    Set<String> functionNames = Sets.newHashSet();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    for (Function function : schema.getFunctions()) {
      functionNames.add(function.getName());
    }
    Collection<String> functions = StoredLogicUtils.findMatch(functionName, functionNames);
    if (!functions.isEmpty()) {
      return functions.iterator().next();
    }
    throw new DbChangeException("No such function '" + functionName + "'");
  }

  /**
   * A non-null catalog with a null schema selects database-level triggers held on the model
   * itself. Those are matched by exact, case-sensitive name, whereas schema triggers go through
   * the dialect matcher. modelWithNewTrigger uses the same catalog/schema test to decide where a
   * trigger is stored.
   */
  public static Trigger existingTrigger(DbModel model, String catalogName, String schemaName, String triggerName) throws DbChangeException {
    if (catalogName != null && schemaName == null) {
      Trigger dbTrigger = findExistingDatabaseTrigger(model, triggerName);
      if (dbTrigger != null) {
        return dbTrigger;
      }
      throw new DbChangeException("No such database trigger '" + triggerName + "'");
    }
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Trigger t = BuilderUtil.findTriggerByNameOrNull(schema, triggerName, model.getOperationsNameMatcher());
    if (t != null) {
      return t;
    }
    throw new DbChangeException("No such trigger '" + triggerName + "'");
  }

  /**
   * Exact String.equals on the name; a null triggerName throws NullPointerException as soon as one
   * database trigger is present.
   */
  private static Trigger findExistingDatabaseTrigger(DbModel model, String triggerName) {
    List<Trigger> dbTriggers = model.getTriggers();
    for (Trigger dbTrigger : dbTriggers) {
      if (triggerName.equals(dbTrigger.getName())) {
        return dbTrigger;
      }
    }
    return null;
  }

  /**
   * Schema-owned synonym lookup that throws instead of returning null; the message names both the
   * synonym and the schema.
   */
  public static Synonym existingPrivateSynonym(DbModel model, String catalogName, String schemaName, String synonymName) throws DbChangeException {
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Synonym s = BuilderUtil.findPrivateSynonymByNameOrNull(schema, synonymName, model.getOperationsNameMatcher());
    if (s != null) {
      return s;
    }
    throw new DbChangeException(String.format("No such synonym '%s' in schema '%s'", synonymName, schemaName));
  }

  /**
   * Model-wide counterpart of existingPrivateSynonym; no schema is consulted.
   */
  public static Synonym existingPublicSynonym(DbModel model, String synonymName) throws DbChangeException {
    Synonym s = BuilderUtil.findPublicSynonymByNameOrNull(model, synonymName, model.getOperationsNameMatcher());
    if (s != null) {
      return s;
    }
    throw new DbChangeException("No such public synonym '" + synonymName + "'");
  }

  /**
   * Scans the packages of every schema in the model, ignoring catalog and schema, so a package in
   * any schema satisfies the check. Names are pooled in a set, so the same name in two schemas
   * counts once before findMatch picks the returned candidate.
   */
  public static String existingPackage(DbModel givenModel, String packageName) throws DbChangeException {
    Set<String> packageNames = Sets.newHashSet();
    for (Schema schema : givenModel.getSchemas()) {
      for (com.dradedex.dbsim.model.Package myPackage : schema.getPackages()) {
        packageNames.add(myPackage.getName());
      }
    }
    Collection<String> packages = StoredLogicUtils.findMatch(packageName, packageNames);
    if (!packages.isEmpty()) {
      return packages.iterator().next();
    }

    throw new DbChangeException("No such package '" + packageName + "'");
  }

  /**
   * Package-body counterpart of existingPackage, pooling body names from all schemas before
   * matching.
   */
  public static String existingPackageBody(DbModel givenModel, String packageBodyName) throws DbChangeException {
    Set<String> packageBodyNames = Sets.newHashSet();
    for (Schema schema : givenModel.getSchemas()) {
      for (PackageBody packageBody : schema.getPackageBodies()) {
        packageBodyNames.add(packageBody.getName());
      }
    }
    Collection<String> packageBodies = StoredLogicUtils.findMatch(packageBodyName, packageBodyNames);
    if (!packageBodies.isEmpty()) {
      return packageBodies.iterator().next();
    }

    throw new DbChangeException("No such package body '" + packageBodyName + "'");
  }


  /**
   * Removes the table's primary key. The pk's index is read from the pk object before the pk is
   * cleared, because the index is reached only through the pk. The index is dropped through
   * dropIndex, passing the index's own catalog and schema names, and the pk is then set to null on
   * the table taken from the given model.
   */
  public static DbModel dropPkConstraint(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName)
      throws DbChangeException {
    Table t = existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
    PkConstraint pk = t.getPkConstraint();
    Index index = pk.getIndex();
    // the primary key's index is not dropped for DB2
    if (index != null && !"db2".equals(model.getDbms())) {
      String indexName = index.getName();
      String indexSchemaName = index.getSchemaName();
      String indexCatalogName = index.getCatalogName();
      dropIndex(model, indexCatalogName, indexSchemaName, tableName, indexName);
    }
    t.setPkConstraint(null);
    return model;
  }

  /**
   * Sets the table's primary key unconditionally, replacing any existing one with no duplicate
   * check. Column names are kept as the given comma-separated string, and the index may be null.
   */
  public static DbModel addPkConstraint(DbModel model, String constraintName, String impactedCatalogName, String impactedSchemaName,
      String tableName, String columnNames, Index index) throws DbChangeException {
    Table t = existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
    PkConstraintImpl constraint = new PkConstraintImpl(constraintName, tableName, columnNames, index);
    t.setPkConstraint(constraint);
    return model;
  }



  /**
   * Delegates to the collection-based finder. The schema must be non-null here, unlike in
   * findTableByNameOrNull.
   */
  public static MaterializedView findMaterializedViewByNameOrNull(Schema schema, String materializedViewName, OperationsNameMatcher operations) {
    return findMaterializedViewByNameOrReturnNull(schema.getMaterializedViews(), materializedViewName, operations);
  }

  /**
   * For Oracle tables only, this rejects a column list that repeats the existing primary key. The
   * check is twofold: a column whose name equals the pk's name, and a column list of the same size
   * whose names all match the pk columns. Both tests need matcher equality plus case-insensitive
   * equality.
   */
  public static void matchColumnsForOracleOrThrow(List<String> columns, OperationsNameMatcher matcher, Table t) throws DbChangeException {
    // Non-Oracle dialects and tables without a primary key return at once with no check.
    if (matcher instanceof OracleOperationsNameMatcher && t.getPkConstraint() != null) {
      String pkName = t.getPkConstraint().getName();
      for (String columnName : columns) {
        // Each requested column is compared with the pk's constraint name, not with its column
        // names; for example a column named PK_ORDERS against a pk named PK_ORDERS throws.
        if (matcher.identifierEquals(columnName, pkName)) {
          if (StringUtils.equalsIgnoreCase(columnName, pkName)) {
            throw new DbChangeException("Primary key with schemaName '" + pkName + "' already exists for this table");
          }
        }
      }
      List<String> pkColumns = t.getPkConstraint().getColumnNames();
      // A column list of a different size is never rejected by the column test; for example pk
      // (A,B) against columns (A,B,C) returns here.
      if (pkColumns.size() != columns.size()) {
        return;
      }
      // Collects pk column names hit by at least one requested column; a pk column can be added
      // twice, so the set size below is what counts. Example: pk (A,B) with columns (B,A) gives
      // matched [B,A], whose set size 2 equals the pk size 2, so the method throws.
      List<String> matched = Lists.newArrayList();
      for (String columnName : columns) {
        for (String pkColumnName : pkColumns) {
          if (matcher.identifierEquals(columnName, pkColumnName)) {
            if (StringUtils.equalsIgnoreCase(columnName, pkColumnName)) {
              matched.add(pkColumnName);
            }
          }
        }
      }
      // The check throws only when every pk column is matched. For example,
      // pk (A,B) and columns (A,C) are accepted.
      if (CollectionUtils.isNotEmpty(matched) && Sets.newHashSet(matched).size() == pkColumns.size()) {
        throw new DbChangeException("Primary key with columns '" + StringUtils.join(matched, ",") + "' already exists for this table");
      }

    }

  }

  /**
   * Index names are compared ignoring case in both branches. For Oracle and DB2 the first index
   * with that name in any table of the schema is returned, and tableName is ignored. Other
   * dialects also require the owning table to match tableName through the matcher. A missing
   * schema or no hit returns null.
   */
  public static Index existingIndexOrNull(DbModel model, String catalogName, String schemaName, String tableName, String indexName) {
    OperationsNameMatcher matcher = model.getOperationsNameMatcher();
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema != null) {
      Collection<? extends Table> tables = schema.getTables();
      for (Table t : tables) {
        Collection<Index> indices = t.getIndices();
        for (Index index : indices) {
          //Oracle and DB2 indexName should be case insensitive
          if (matcher instanceof OracleOperationsNameMatcher || matcher instanceof Db2OperationsNameMatcher) {
            if (StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
              return index;
            }
          } else if (matcher.identifierEquals(tableName, t.getName())) {
            if (StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
              return index;
            }
          }
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Returns the whole index collection of the first table in the schema that has an index named
   * indexName (compared ignoring case), not the index itself. A missing schema or no hit gives
   * null.
   */
  public static Collection<Index> findIndicesListOrNull(DbModel model, String catalogName, String schemaName, String indexName) {
    Schema s = model.getSchema(catalogName, schemaName);
    if (s != null) {
      Collection<Table> tables = s.getTables();
      for (Table t : tables) {
        Collection<Index> indices = t.getIndices();
        for (Index index : indices) {
          if (StringUtils.equalsIgnoreCase(index.getName(), indexName)) {
            return indices;
          }
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Flattens the tables of all schemas in the model and searches them. catalogName is not used,
   * and schemaName only filters through each index's own schema name in isMatchingIndex.
   */
  public static Table findTableForIndexOrNull(DbModel model, String catalogName, String schemaName, String indexName) {
    return matchTableInIndices(schemaName, indexName, model.getSchemas().stream().map(Schema::getTables).flatMap(Collection::stream).collect(Collectors.toList()));
  }

  /**
   * The first table owning a matching index wins. When the same index name exists in two schemas
   * and indexSchema is null, the table from the earlier schema in model order is returned.
   */
  private static Table matchTableInIndices(String indexSchema, String indexName, Collection<? extends Table> tables) {
    for (Table t : tables) {
      Collection<Index> indices = t.getIndices();
      for (Index index : indices) {
        if (isMatchingIndex(indexSchema, indexName, t.getName(), index)) {
          return t;
        }
      }
    }
    return null;
  }

  /**
   * The schema filter applies only when both sides are known: indexSchema HR against an index in
   * SALES rejects it, but a null on either side skips the test. Names then compare ignoring case,
   * and a null name on either side never matches.
   */
  private static boolean isMatchingIndex(String indexSchema, String indexName, final String tableName, final Index index) {
    if (indexSchema != null && index.getSchemaName() != null && !indexSchema.equalsIgnoreCase(index.getSchemaName())) {
      return false;
    }

    if (indexName != null && index.getName() != null && indexName.equalsIgnoreCase(index.getName())) {
      return true;
    }

    return false;
  }

  /**
   * Reports every missing column at once: each name is trimmed and checked, failures are
   * collected, and one exception lists them joined by commas, e.g. Columns X,Y do not exist.
   * existingColumn also throws for a missing schema or table, so those cases show up here as every
   * column being missing.
   */
  public static void existingColumns(DbModel givenModel, String catalogName, String schemaName, String tableName, List<String> columns)
      throws DbChangeException {
    List<String> nonExistentColumns = Lists.newArrayList();
    for (String columnName : columns) {
      // column names may carry surrounding whitespace
      columnName = columnName.trim();
      try {
        existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
      } catch (DbChangeException e) {
        nonExistentColumns.add(columnName);
      }
    }
    if (nonExistentColumns.size() > 0) {
      String columnNames = StringUtils.join(nonExistentColumns, ",");
      throw new DbChangeException("Columns " + columnNames + " do not exist");
    }
  }

  /**
   * Casts to TableImpl to reach incrementRowCount, so a Table of another implementation throws
   * ClassCastException. Mutates the table in place and returns the same model.
   */
  public static DbModel incrementRow(DbModel model, String catalogName, String schemaName, String tableName) throws DbChangeException {
    TableImpl t = (TableImpl) existingTable(model, catalogName, schemaName, tableName);
    t.incrementRowCount();
    return model;
  }

  /**
   * Clears every foreign key of the base table in place; foreign keys on other tables that point
   * at this table are untouched.
   */
  public static DbModel dropAllFkConstraints(DbModel model, String baseTableCatalog, String baseTableSchemaName, String baseTableName)
      throws DbChangeException {
    TableImpl t = (TableImpl) existingTable(model, baseTableCatalog, baseTableSchemaName, baseTableName);
    t.getFkConstraints().clear();
    return model;
  }

  /**
   * Appends to TableImpl's columns field directly, with no check for an existing column of that
   * name. renameColumn, modifyDataType and the default-value helpers remove the old column first.
   */
  public static DbModel addColumn(DbModel model, String impactedCatalogName, String impactedSchemaName, String tableName, Column column)
      throws DbChangeException {
    TableImpl t = (TableImpl) existingTable(model, impactedCatalogName, impactedSchemaName, tableName);
    t.columns.add(column);
    return model;
  }

  /**
   * Existence is checked against the given model first, so a missing procedure throws before
   * anything is built. Removal then runs on the schema of a model newly created by DbModelBuilder,
   * drops every procedure whose name equals procedureName ignoring case, and returns that new
   * model.
   */
  public static DbModel dropProcedure(DbModel givenModel, String catalogName, String schemaName, String procedureName)
      throws DbChangeException {
    existingProcedure(givenModel, catalogName, schemaName, procedureName);
    DbModel newModel = new DbModelBuilder(givenModel).create(givenModel.getModelName());
    Schema schema = newModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Iterator<Procedure> procedures = schema.getProcedures().iterator();
    while (procedures.hasNext()) {
      Procedure myProcedure = procedures.next();
      if (StringUtils.equalsIgnoreCase(procedureName, myProcedure.getName())) {
        procedures.remove();
      }
    }
    return newModel;
  }

  /**
   * Function counterpart of dropProcedure, with the same order: check, build the new model, then
   * remove matches ignoring case.
   */
  public static DbModel dropFunction(DbModel givenModel, String catalogName, String schemaName, String functionName) throws DbChangeException {
    existingFunction(givenModel, catalogName, schemaName, functionName);
    DbModel newModel = new DbModelBuilder(givenModel).create(givenModel.getModelName());
    Schema schema = newModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Iterator<Function> functions = schema.getFunctions().iterator();
    while (functions.hasNext()) {
      Function myFunction = functions.next();
      if (StringUtils.equalsIgnoreCase(functionName, myFunction.getName())) {
        functions.remove();
      }
    }
    return newModel;
  }

  /**
   * Verifies the schema and the trigger, then has SchemaBuilder build a schema without that
   * trigger and swaps it into a new model through replaceSchema.
   */
  public static DbModel dropTrigger(DbModel givenModel, String catalogName, String schemaName, String triggerName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Trigger triggerToDelete = existingTrigger(givenModel, catalogName, schemaName, triggerName);
    SchemaImpl newSchemaVersion = new SchemaBuilder(schema).dropTrigger(triggerToDelete).create();
    return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
  }

  /**
   * The existence check spans all schemas through existingPackage, while removal is limited to the
   * named schema of the newly built model and matches names ignoring case.
   */
  public static DbModel dropPackage(DbModel givenModel, String catalogName, String schemaName, String packageName) throws DbChangeException {
    existingPackage(givenModel, packageName);
    DbModel newModel = new DbModelBuilder(givenModel).create(givenModel.getModelName());
    Schema schema = newModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Iterator<com.dradedex.dbsim.model.Package> packages = schema.getPackages().iterator();
    while (packages.hasNext()) {
      com.dradedex.dbsim.model.Package myPackage = packages.next();
      if (StringUtils.equalsIgnoreCase(packageName, myPackage.getName())) {
        packages.remove();
      }
    }
    return newModel;
  }

  /**
   * Package-body counterpart of dropPackage: existence is checked across all schemas, and removal
   * is done in the named schema of the new model.
   */
  public static DbModel dropPackageBody(DbModel givenModel, String catalogName, String schemaName, String packageBodyName) throws DbChangeException {
    existingPackageBody(givenModel, packageBodyName);
    DbModel newModel = new DbModelBuilder(givenModel).create(givenModel.getModelName());
    Schema schema = newModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Iterator<PackageBody> packageBodies = schema.getPackageBodies().iterator();
    while (packageBodies.hasNext()) {
      PackageBody myPackageBody = packageBodies.next();
      if (StringUtils.equalsIgnoreCase(packageBodyName, myPackageBody.getName())) {
        packageBodies.remove();
      }
    }
    return newModel;
  }

  /**
   * Builds a new model first and then finds the table and column in that new model, so the removal
   * applies to the objects of the returned model. Throws when the schema, table or column is
   * missing.
   */
  public static DbModel removeColumn(DbModel model, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    DbModel newModel = new DbModelBuilder(model).create(model.getModelName());
    Table existingTable = existingTable(newModel, catalogName, schemaName, tableName);
    Column existingColumn = existingColumn(newModel, catalogName, schemaName, tableName, columnName);
    existingTable.getColumns().remove(existingColumn);
    return newModel;
  }

  /**
   * Also works for views and materialized views by resolving a relation instead of a table. The
   * column is found through the matcher in the relation's column list and removed from the
   * relation in the new model.
   */
  public static DbModel removeColumnFromTableOrView(DbModel model, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    DbModel newModel = new DbModelBuilder(model).create(model.getModelName());
    Relation existingRelation = existingRelationOrNull(newModel, catalogName, schemaName, tableName);
    Column existingColumn = findColumn(model.getOperationsNameMatcher(), existingRelation.getColumns(), columnName);
    existingRelation.getColumns().remove(existingColumn);
    return newModel;
  }

  /**
   * Adds the sequence to the schema's live list with no duplicate check. If the model does not
   * list the schema that getSchema returned, a new DbModelImpl is built whose schema list holds
   * only that schema, with every other part taken from the given model; otherwise the same model
   * is returned.
   */
  public static DbModel createSequence(DbModel model, String catalogName, String schemaName, String sequenceName) throws DbChangeException {
    SequenceImpl seq = new SequenceImpl(sequenceName, catalogName, schemaName);
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    schema.getSequences().add(seq);
    if (!model.getSchemas().contains(schema)) {
      List<Schema> schemaList = Lists.newArrayList();
      schemaList.add(schema);
      return new DbModelImpl(model.getModelName(), schemaList, model.getTriggers(), model.getSynonyms(), model.getMessages(),
          model.getModelChangeSets(), model.getOperationsNameMatcher(), model.getContexts(), model.getDbms(), model.getResourcesPath(),
          model.getDatabaseMajorVersion());
    }
    return model;
  }

  /**
   * Checks run in this order: the existing table, no table or view named newTableName in the
   * existing table's schema, the existing column, and no foreign key named constraintName on the
   * existing table. A one-column table is then built with that column as an unnamed pk, a foreign
   * key to it is appended in place to the existing table, and the new table is added through
   * modelWithNewTable.
   */
  public static DbModel addLookupTable(DbModel givenModel, String existingTableCatalog, String existingTableSchemaName, String existingTableName,
      String existingColumnName, String newTableCatalogName, String newTableSchemaName, String newTableName, String newColumnName,
      String newColumnDataType, String constraintName) throws DbChangeException {
    Table existingTable = existingTable(givenModel, existingTableCatalog, existingTableSchemaName, existingTableName);
    Schema s = givenModel.getSchema(existingTableCatalog, existingTableSchemaName);
    if (findTableByNameOrNull(s, newTableName, givenModel.getOperationsNameMatcher()) != null) {
      throw new DbChangeException("Duplicate table '" + newTableName + "'");
    }
    if (findViewByNameOrReturnNull(s.getViews(), newTableName, givenModel.getOperationsNameMatcher()) != null) {
      throw new DbChangeException("Table '" + newTableName + "' matches an existing view schemaName");
    }
    existingColumn(givenModel, existingTableCatalog, existingTableSchemaName, existingTableName, existingColumnName);
    FkConstraint fkConstraint = null;
    try {
      // The lookup throws when the name is free; swallowing that leaves fkConstraint null and lets
      // the method continue to the build steps.
      fkConstraint = existingForeignKeyConstraint(givenModel.getOperationsNameMatcher(), existingTable, constraintName);
    } catch (DbChangeException e) {
    }
    if (fkConstraint != null) {
      throw new DbChangeException("Table '" + existingTableName + "' already has a foreign key named " + constraintName);
    }
    // The lookup column is built as a pk (third argument true) and not auto-increment, matching
    // the single-column primary key created below.
    ColumnImpl newColumn = new ColumnImpl(newColumnName, newColumnDataType, true, false);
    ColumnImpl[] columns = {newColumn};
    PkConstraint pkConstraint = new PkConstraintImpl(null, newTableName, newColumnName, null);
    TableImpl newTable = new TableBuilder().withName(newTableName).withSchemaName(newTableSchemaName).columns(columns).pk(pkConstraint).create();
    FkConstraintImpl fk = new FkConstraintImpl(constraintName, newTableSchemaName, newTableName, newColumnName);
    existingTable.getFkConstraints().add(fk);
    DbModel newModel = BuilderUtil.modelWithNewTable(givenModel, newTableCatalogName, newTableSchemaName, newTable);
    return newModel;
  }

  /**
   * Same inverted try/catch as addFkConstraint: a missing constraint throws, and the catch
   * validates the trimmed columns and appends the new constraint in place. The stored column names
   * are the raw comma-separated string. A found constraint falls through to the duplicate error,
   * which names the table recorded on the existing constraint.
   */
  public static DbModel addUniqueConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnNames,
      String forIndexName, String forIndexSchemaName, String constraintName) throws DbChangeException {
    Table t = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    UniqueConstraint constraint;
    try {
      constraint = existingUniqueConstraint(t, constraintName, tableName, givenModel.getOperationsNameMatcher());
    } catch (DbChangeException e) {
      List<String> columnNamesList = createListOfColumnNames(columnNames);
      existingColumns(givenModel, catalogName, schemaName, tableName, columnNamesList);
      t.getUniqueConstraints().add(new UniqueConstraintImpl(t.getName(), constraintName, columnNames, forIndexName, forIndexSchemaName));
      return givenModel;
    }
    throw new DbChangeException("Duplicate constraint " + constraintName + " exists on table " + constraint.getTableName());
  }

  /**
   * Rebuilds the schema with SchemaBuilder, then finds the table and constraint in that rebuilt
   * schema and removes the constraint there, so the change is part of the schema that
   * replaceSchema swaps in. A missing table reaches existingUniqueConstraint as null and surfaces
   * as No such unique constraint.
   */
  public static DbModel removeUniqueConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName, String constraintName)
      throws DbChangeException {
    Schema oldSchema = givenModel.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    SchemaImpl newSchema = new SchemaBuilder(oldSchema).create();

    final OperationsNameMatcher operationsNameMatcher = givenModel.getOperationsNameMatcher();
    Table table = BuilderUtil.findTableByNameOrNull(newSchema, tableName, operationsNameMatcher);
    UniqueConstraint constraint = existingUniqueConstraint(table, constraintName, tableName, operationsNameMatcher);
    table.getUniqueConstraints().remove(constraint);

    // Must run after the constraint has been found, because the supporting index name is read from
    // the constraint.
    BuilderUtil.alsoDropIndexForOracle(schemaName, operationsNameMatcher, table, constraint);

    return replaceSchema(givenModel, catalogName, schemaName, newSchema);
  }

  /**
   * Acts only for the Oracle matcher and only when the constraint names its supporting index;
   * findAndRemoveIndex throws if that index is no longer on the table.
   */
  private static void alsoDropIndexForOracle(final String schemaName, final OperationsNameMatcher operationsNameMatcher, final Table table,
      final UniqueConstraint constraint) throws DbChangeException {
    // Only the index recorded as this constraint's supporting index is removed.
    String forIndexName = constraint.getForIndexName();
    if(forIndexName != null && operationsNameMatcher instanceof OracleOperationsNameMatcher) {
      final String indexName = constraint.getForIndexName();
      final Collection<Index> indicesList = table.getIndices();
      BuilderUtil.findAndRemoveIndex(indicesList, indexName, operationsNameMatcher);
    }
  }

  /**
   * Splits on commas with limit 0, which drops trailing empty parts and keeps whitespace: "A, B,"
   * gives [A, " B"]. An empty string gives one empty name, and null throws NullPointerException.
   * existingColumns trims the names when it checks them.
   */
  public static List<String> createListOfColumnNames(String columnNames) {
    String[] parts = columnNames.split(",", 0);
    List<String> columnNamesList = Lists.newArrayList(parts);
    return columnNamesList;
  }

  /**
   * Rejects the rename when newColumnName already exists, then removes the old column (which
   * builds a new model) and appends the replacement to that model. The replacement is built only
   * from the new name and columnDataType, with pk and auto-increment set false.
   */
  public static DbModel renameColumn(DbModel givenModel, String catalogName, String schemaName, String tableName, String oldColumnName,
      String newColumnName, String columnDataType) throws DbChangeException {
    if (columnExists(givenModel, catalogName, schemaName, tableName, newColumnName)) {
      throw new DbChangeException("Duplicate column '" + newColumnName + "' on table " + tableName);
    }
    DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, oldColumnName);
    ColumnImpl newColumn = new ColumnImpl(newColumnName, columnDataType, false, false);
    model = addColumn(model, catalogName, schemaName, tableName, newColumn);
    return model;
  }

  /**
   * Implemented as drop then add: dropTrigger removes the old trigger, and a new TriggerImpl
   * carrying the new name and the catalog and schema names is added through modelWithNewTrigger.
   */
  public static DbModel renameTrigger(DbModel givenModel, String catalogName, String schemaName, String oldTriggerName, String newTriggerName)
      throws DbChangeException {
    DbModel model = BuilderUtil.dropTrigger(givenModel, catalogName, schemaName, oldTriggerName);
    Trigger newTrigger = new TriggerImpl(newTriggerName, catalogName, schemaName, true);
    model = BuilderUtil.modelWithNewTrigger(model, catalogName, schemaName, newTrigger);
    return model;
  }

  /**
   * Replaces the column by removal then addition. The replacement keeps the column's name, pk flag
   * and auto-increment flag and takes newColumnDataType; table and column are used only for their
   * names.
   */
  public static DbModel modifyDataType(DbModel givenModel, String catalogName, String schemaName, Table table, Column column, String newColumnDataType)
      throws DbChangeException {
    DbModel model = removeColumn(givenModel, catalogName, schemaName, table.getName(), column.getName());
    ColumnImpl newColumn = new ColumnImpl(column.getName(), newColumnDataType, column.isPk(), column.isAutoIncrement());
    model = addColumn(model, catalogName, schemaName, table.getName(), newColumn);
    return model;
  }

  /**
   * Finds the table, has SchemaBuilder build a schema without it, and returns a new model with
   * that schema swapped in through replaceSchema.
   */
  public static DbModel dropTable(DbModel givenModel, String catalogName, String schemaName, String tableName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Table tableToDelete = existingTable(givenModel, catalogName, schemaName, tableName);
    SchemaImpl newSchemaVersion = new SchemaBuilder(schema).dropTable(tableToDelete).create();
    return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
  }

  /**
   * Looks the sequence up ignoring case, and a miss throws No such sequence. The cast expects
   * SequenceImpl instances, which is what createSequence adds.
   */
  public static DbModel dropSequence(DbModel givenModel, String catalogName, String schemaName, String sequenceName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    SequenceImpl sequenceToDelete = (SequenceImpl) sequenceExistsIgnoreCaseOrNull(givenModel, catalogName, schemaName, sequenceName);
    if (sequenceToDelete != null) {
      SchemaImpl newSchemaVersion = new SchemaBuilder(schema).dropSequence(sequenceToDelete).create();
      return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
    }
    throw new DbChangeException("No such sequence '" + sequenceName + "'");
  }

  /**
   * Schema-owned synonym drop: existingPrivateSynonym throws on a miss, and SchemaBuilder builds
   * the schema without the synonym before replaceSchema returns a new model.
   */
  public static DbModel dropPrivateSynonym(DbModel givenModel, String catalogName, String schemaName, String synonymName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Synonym synonymToDelete = existingPrivateSynonym(givenModel, catalogName, schemaName, synonymName);
    SchemaImpl newSchemaVersion = new SchemaBuilder(schema).dropSynonym(synonymToDelete).create();
    return replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
  }

  /**
   * Removes the synonym from the model-level set in place and returns the same model.
   */
  public static DbModel dropPublicSynonym(DbModel givenModel, String synonymName) throws DbChangeException {
    Synonym synonymToDelete = existingPublicSynonym(givenModel, synonymName);
    givenModel.getSynonyms().remove(synonymToDelete);
    return givenModel;
  }

  /**
   * Checks that the table and column exist, then finds the not-null constraint by column name (not
   * by constraint name) and removes it from the table in place.
   */
  public static DbModel dropNotNullConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    Table table = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    BuilderUtil.existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
    NotNullConstraint constraint = existingNotNullConstraint(givenModel.getOperationsNameMatcher(), table, columnName);
    table.getNotNullConstraints().remove(constraint);
    return givenModel;
  }

  /**
   * Matches by constraint name through the dialect matcher and throws when absent; addFkConstraint
   * and addLookupTable use that exception as the not-found signal.
   */
  public static FkConstraint existingForeignKeyConstraint(OperationsNameMatcher matcher, Table table, String constraintName)
      throws DbChangeException {
    for (FkConstraint constraint : table.getFkConstraints()) {
      if (matcher.identifierEquals(constraintName, constraint.getName())) {
        return constraint;
      }
    }
    throw new DbChangeException("No such constraint '" + constraintName + "' on table " + table.getName());
  }

  /**
   * A null table is accepted and treated as not found, so callers may pass the result of a failed
   * table lookup directly.
   */
  public static UniqueConstraint existingUniqueConstraint(Table table, String constraintName, String tableName, OperationsNameMatcher matcher)
      throws DbChangeException {
    if (table != null) {
      for (UniqueConstraint constraint : table.getUniqueConstraints()) {
        if (matcher.identifierEquals(constraintName, constraint.getName())) {
          return constraint;
        }
      }
    }
    throw new DbChangeException("No such unique constraint '" + constraintName + "' on table '" + tableName + "'");
  }

  /**
   * Not-null constraints are found by column name here; the constraint's own name plays no part.
   */
  public static NotNullConstraint existingNotNullConstraint(OperationsNameMatcher matcher, Table table, String columnName) throws DbChangeException {
    for (NotNullConstraint constraint : table.getNotNullConstraints()) {
      if (matcher.identifierEquals(columnName, constraint.getColumnName())) {
        return constraint;
      }
    }
    throw new DbChangeException("No such not null constraint for column '" + columnName + "' on table '" + table.getName() + "'");
  }

  /**
   * Inverted try/catch: a missing constraint throws, and the catch verifies the column and appends
   * a new constraint in place. When one already exists, the MySQL and SQL Server matchers return
   * quietly, and other dialects throw a duplicate error naming the column.
   */
  public static DbModel addNotNullConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName,
      String constraintName) throws DbChangeException {
    Table table = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    try {
      existingNotNullConstraint(givenModel.getOperationsNameMatcher(), table, columnName);
    } catch (DbChangeException e) {
      BuilderUtil.existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
      table.getNotNullConstraints().add(new NotNullConstraintImpl(constraintName, columnName));
      return givenModel;
    }
    // For MySQL and SQL Server, adding a not null constraint to a column a second time is allowed
    if (givenModel.getOperationsNameMatcher() instanceof MySqlOperationsNameMatcher || givenModel.getOperationsNameMatcher() instanceof SqlServerOperationsNameMatcher) {
      return givenModel;
    }
    throw new DbChangeException("Duplicate constraint " + columnName + " on table " + tableName);
  }

  /**
   * Format for generated not-null names, table then column: ORDERS and ID give ORDERS_ID_NOT_NULL.
   */
  public static final String NOT_NULL_CONSTRAINT_GENERATED_NAME = "%s_%s_NOT_NULL";

  /**
   * Only columns whose constraints set nullable to false get a not-null constraint; a missing
   * constraints element or a null or true nullable is skipped. addNotNullConstraint returns
   * givenModel whenever it does not throw, so ignoring its return value loses nothing.
   */
  public static DbModel addColumnNotNullConstraint(DbModel givenModel, String catalogName, String schemaName, String tableName,
      EList<ColumnAddColumnType> givenColumnTypes) throws DbChangeException {
    for (ColumnAddColumnType col : givenColumnTypes) {
      ConstraintsType constraintsType = col.getConstraints();
      if (constraintsType != null && constraintsType.getNullable() != null && !(Boolean) constraintsType.getNullable()) {
        String generatedConstraintName = String.format(NOT_NULL_CONSTRAINT_GENERATED_NAME, tableName, col.getName());
        BuilderUtil.addNotNullConstraint(givenModel, catalogName, schemaName, tableName, col.getName(), generatedConstraintName);
      }
    }
    return givenModel;
  }


  /**
   * How the table is found depends on the dialect. MySQL and SQL Server look it up by name and
   * throw if it is absent; others find the table owning the index across all schemas and, unless
   * Oracle, require its name to match tableName. The index is removed from that table's
   * collection, a copy of the table is built with the remaining indices, and the schema named by
   * catalog and schema swaps the old table for the copy before replaceSchema returns a new model.
   */
  public static DbModel dropIndex(DbModel givenModel, String catalogName, String schemaName, String tableName, String indexName)
      throws DbChangeException {
    Table table = null;
    OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
    if (matcher instanceof MySqlOperationsNameMatcher || matcher instanceof SqlServerOperationsNameMatcher) {
      table = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    }
    if (table == null) {
      table = findTableForIndexOrNull(givenModel, catalogName, schemaName, indexName);
      // Example: index IX1 found on table A while tableName is B throws under DB2 but is accepted
      // under Oracle.
      if (table == null || !((matcher instanceof OracleOperationsNameMatcher) || matcher.identifierEquals(table.getName(), tableName))) {
        throw new DbChangeException("No such index " + indexName + " on table " + tableName);
      }
    }
    Collection<Index> indicesList = table.getIndices();
    BuilderUtil.findAndRemoveIndex(indicesList, indexName, matcher);
    Table newTable = BuilderUtil.copyTable(table).indices(indicesList).create();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    SchemaImpl newSchema = BuilderUtil.copySchema(schema).dropTable(table).addTable(newTable).create();
    return BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchema);
  }

  /**
   * findIndex throws when no index matches, so remove is only reached with an index that was
   * found.
   */
  private static void findAndRemoveIndex(Collection<Index> indicesList, String indexName, OperationsNameMatcher matcher) throws DbChangeException {
    Index i = findIndex(indicesList, matcher, indexName);
    indicesList.remove(i);
  }

  /**
   * For MySQL and SQL Server an index first matches on case-insensitive name; every dialect then
   * tries the matcher. The first index that passes either test is returned, otherwise No such
   * index is thrown.
   */
  private static Index findIndex(Collection<Index> indicesList, OperationsNameMatcher matcher, String indexName) throws DbChangeException {
    for (Index i : indicesList) {
      if (matcher instanceof MySqlOperationsNameMatcher || matcher instanceof SqlServerOperationsNameMatcher) {
        if (indexName.equalsIgnoreCase(i.getName())) {
          return i;
        }
      }
      if (matcher.identifierEquals(i.getName(), indexName)) {
        return i;
      }
    }
    throw new DbChangeException("No such index " + indexName);
  }


  /**
   * Replaces the column with one carrying the new default: name, type, pk and auto-increment are
   * copied from the current column, then removeColumn builds a new model and addColumn appends the
   * replacement to it.
   */
  public static DbModel addDefaultValue(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName,
      DefaultValueImpl defaultValue) throws DbChangeException {
    Table t = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    Column column = findColumn(givenModel.getOperationsNameMatcher(), t.getColumns(), columnName);
    Column newColumn = new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), defaultValue);
    DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
    model = addColumn(model, catalogName, schemaName, tableName, newColumn);
    return model;
  }

  /**
   * Works on tables and views by resolving a relation, and edits it in place: the old column is
   * removed from the RelationImpl columns field and a copy with the remark is added. The same text
   * fills both Remarks fields, and a relation of another implementation throws ClassCastException.
   */
  public static DbModel addRemarksToColumn(DbModel givenModel, String catalogName, String schemaName, String tableOrViewName, String columnName,
                                           String remarks) throws DbChangeException {
    Relation r = BuilderUtil.existingRelationOrNull(givenModel, catalogName, schemaName, tableOrViewName);
    Column column = findColumn(givenModel.getOperationsNameMatcher(), r.getColumns(), columnName);
    Column newColumn = new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), column.getDefaultValue(),
                                      new Remarks(remarks, remarks));
    ((RelationImpl) r).columns.remove(column);
    ((RelationImpl) r).columns.add(newColumn);
    return givenModel;
  }

  /**
   * Same remove-then-add swap as addDefaultValue, with a null default so the replacement column
   * has none.
   */
  public static DbModel dropDefaultValue(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    Table t = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    Column column = findColumn(givenModel.getOperationsNameMatcher(), t.getColumns(), columnName);
    Column newColumn = new ColumnImpl(column.getName(), column.getType(), column.isPk(), column.isAutoIncrement(), null);
    DbModel model = removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
    model = addColumn(model, catalogName, schemaName, tableName, newColumn);
    return model;
  }


  /**
   * Returns the first column the matcher equates with columnName; every column lookup in this
   * class goes through here.
   */
  public static Column findColumn(OperationsNameMatcher matcher, List<Column> columns, String columnName) throws DbChangeException {
    for (Column c : columns) {
      if (matcher.identifierEquals(columnName, c.getName())) {
        return c;
      }
    }
    throw new DbChangeException("No such column '" + columnName + "'");
  }

  /**
   * Copies name, type, pk flag and default value, sets auto-increment true, and swaps the column
   * in through removeColumn and addColumn.
   */
  public static DbModel addAutoIncrement(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    Column oldColumn = BuilderUtil.existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
    Column newColumn = new ColumnImpl(oldColumn.getName(), oldColumn.getType(), oldColumn.isPk(), true, oldColumn.getDefaultValue());
    DbModel model = BuilderUtil.removeColumn(givenModel, catalogName, schemaName, tableName, columnName);
    model = BuilderUtil.addColumn(model, catalogName, schemaName, tableName, newColumn);
    return model;
  }

  /**
   * Turns any DbChangeException from existingColumn into false, so a missing schema or table also
   * reads as the column being absent.
   */
  public static boolean columnExists(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName) {
    try {
      existingColumn(givenModel, catalogName, schemaName, tableName, columnName);
      return true;
    } catch (DbChangeException e) {
      return false;
    }
  }

  /**
   * Throws for a missing schema, table or column; the column is found through findColumn with the
   * model's matcher.
   */
  public static Column existingColumn(DbModel givenModel, String catalogName, String schemaName, String tableName, String columnName)
      throws DbChangeException {
    Table table = BuilderUtil.existingTable(givenModel, catalogName, schemaName, tableName);
    return findColumn(givenModel.getOperationsNameMatcher(), table.getColumns(), columnName);
  }

  /**
   * Only validates that a sequence with exactly this name, compared case-sensitively, exists in
   * the schema; the model is returned unchanged.
   */
  public static DbModel alterSequence(DbModel givenModel, String catalogName, String schemaName, String sequenceName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    for (Sequence existingSeq : schema.getSequences()) {
      if (StringUtils.equals(sequenceName, existingSeq.getName())) {
        return givenModel;
      }
    }
    throw new DbChangeException("No such sequence " + sequenceName);
  }

  /**
   * Convenience overload that passes remarks with both parts null.
   */
  public static DbModel createView(DbModel givenModel, String catalogName, String schemaName, String viewName, String viewDef, boolean isReplace)
      throws DbChangeException {
    Remarks remarks = new Remarks(null, null);
    return createView(givenModel, catalogName, schemaName, viewName, viewDef, remarks, isReplace);
  }

  /**
   * Convenience overload that never replaces an existing view.
   */
  public static DbModel createView(DbModel givenModel, String catalogName, String schemaName, String viewName, String viewDef, Remarks remarks)
      throws DbChangeException {
    return createView(givenModel, catalogName, schemaName, viewName, viewDef, remarks, false);
  }
  
  /**
   * With isReplace, the view is substituted into a rebuilt schema by replaceView and a new model
   * is returned. Otherwise the view is appended to the live view collection of the given model,
   * with no duplicate check. The new view starts with an empty column list.
   */
  public static DbModel createView(DbModel givenModel, String catalogName, String schemaName, String viewName, String viewDef, Remarks remarks, boolean isReplace)
      throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    
    ViewImpl newView = new ViewImpl(viewName, schemaName, viewDef, new ArrayList<>(), remarks);
    
    if (isReplace) {
      Schema newSchemaVersion = BuilderUtil.replaceView(givenModel, schema, newView);
      return BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
    }

    Collection<View> views = schema.getViews();
    views.add(newView);
    return givenModel;
  }

  /**
   * Overload with an empty column list and null remarks.
   */
  public static DbModel createMaterializedView(DbModel givenModel, String catalogName, String schemaName, String materializeViewName,
      String materializedViewDef) throws DbChangeException {
    List<Column> columns = new ArrayList<>();
    return createMaterializedView(givenModel, catalogName, schemaName, materializeViewName, materializedViewDef, columns, null);
  }

  /**
   * Appends in place to the schema's materialized views, with no duplicate check, and returns the
   * given model.
   */
  public static DbModel createMaterializedView(DbModel givenModel, String catalogName, String schemaName, String materializeViewName,
                                               String materializedViewDef, List<Column> columns, Remarks remarks) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }

    MaterializedViewImpl newView = new MaterializedViewImpl(materializeViewName, schemaName, materializedViewDef, columns, remarks);
    Collection<MaterializedView> materializedViews = schema.getMaterializedViews();
    materializedViews.add(newView);
    return givenModel;
  }

  /**
   * findMaterializedViewByName throws when the view is absent; the removal is done in place.
   */
  public static DbModel dropMaterializedView(DbModel model, String catalogName, String schemaName, String materializedViewName) throws DbChangeException {
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }

    MaterializedView materializedView = findMaterializedViewByName(schema.getMaterializedViews(), materializedViewName, model.getOperationsNameMatcher());
    schema.getMaterializedViews().remove(materializedView);
    return model;
  }

  /**
   * Throwing variant of the materialized-view finders; names are matched through the dialect
   * matcher.
   */
  public static MaterializedView findMaterializedViewByName(Collection<MaterializedView> mViews, String materializedViewName,
                                                            OperationsNameMatcher operations) throws DbChangeException {
    for (MaterializedView mV : mViews) {
      if (compareWithStrategy(materializedViewName, mV.getName(), operations)) {
        return mV;
      }
    }
    throw new DbChangeException(String.format("No such materialized view '%s'", materializedViewName));
  }

  public static DbModel dropView(DbModel givenModel, String catalogName, String schemaName, String viewName) throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }

    ViewImpl view = findViewByName(schema.getViews(), viewName, givenModel.getOperationsNameMatcher());
    schema.getViews().remove(view);
    return givenModel;
  }

  /**
   * Casts the match to ViewImpl, so a view of another implementation throws ClassCastException.
   */
  public static ViewImpl findViewByName(Collection<View> views, String viewName, OperationsNameMatcher operations) throws DbChangeException {
    for (View v : views) {
      if (compareWithStrategy(viewName, v.getName(), operations)) {
        return (ViewImpl) v;
      }
    }
    throw new DbChangeException("No such view '" + viewName + "'");
  }

  /**
   * Twin of findViewByName that returns null instead of throwing.
   */
  public static ViewImpl findViewByNameOrReturnNull(Collection<View> views, String viewName, OperationsNameMatcher operations) {
    for (View v : views) {
      if (compareWithStrategy(viewName, v.getName(), operations)) {
        return (ViewImpl) v;
      }
    }
    return null;
  }

  public static MaterializedViewImpl findMaterializedViewByNameOrReturnNull(Collection<MaterializedView> materializedViews, String materializeViewName, OperationsNameMatcher operations) {
    for (MaterializedView v : materializedViews) {
      if (compareWithStrategy(materializeViewName, v.getName(), operations)) {
        return (MaterializedViewImpl) v;
      }
    }
    return null;
  }

  /**
   * Plain case-insensitive match, independent of the dialect matcher; the result is cast to
   * ViewImpl.
   */
  public static ViewImpl findViewByNameIgnoreCaseOrReturnNull(Collection<View> views, String viewName) {
    for (View v : views) {
      if (StringUtils.equalsIgnoreCase(viewName, v.getName())) {
        return (ViewImpl) v;
      }
    }
    return null;
  }

  /**
   * Plain case-insensitive match, independent of the dialect matcher; the result is cast to
   * MaterializedViewImpl.
   */
  public static MaterializedViewImpl findMaterializedViewByNameIgnoreCaseOrReturnNull(Collection<MaterializedView> materializedViews, String materializeViewName) {
    for (MaterializedView v : materializedViews) {
      if (StringUtils.equalsIgnoreCase(materializeViewName, v.getName())) {
        return (MaterializedViewImpl) v;
      }
    }
    return null;
  }
  

  /**
   * Checks run in this order: the old view must exist (dialect match), no view may already be
   * named newViewName (exact-case match through findViewByNameOrNull), and no table may match
   * newViewName through the matcher. The replacement is built from the new name, schema name and
   * old definition only, then swapped in place in the schema's view collection.
   */
  public static DbModel renameView(DbModel givenModel, String catalogName, String schemaName, String oldViewName, String newViewName)
      throws DbChangeException {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }

    ViewImpl view = findViewByName(schema.getViews(), oldViewName, givenModel.getOperationsNameMatcher());

    if (BuilderUtil.findViewByNameOrNull(schema, newViewName) != null) {
      throw new DbChangeException("Duplicate view '" + newViewName + "'");
    }

    if (BuilderUtil.findTableByNameOrNull(schema, newViewName, givenModel.getOperationsNameMatcher()) != null) {
      throw new DbChangeException("View '" + newViewName + "' matches an existing table schemaName");
    }

    ViewImpl newView = new ViewImpl(newViewName, schemaName, view.getDef());
    schema.getViews().remove(view);
    schema.getViews().add(newView);
    return givenModel;
  }

  /**
   * Builds the renamed table as a copy of the old one with the new name, then a schema copy that
   * drops the old table and adds the new one, and returns a new model through replaceSchema. The
   * duplicate check covers tables only.
   */
  public static DbModel renameTable(DbModel givenModel, String catalogName, String schemaName, String oldTableName, String newTableName)
      throws DbChangeException {
    Schema s = givenModel.getSchema(catalogName, schemaName);
    if (s == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Table oldTable = findTableByNameOrNull(s, oldTableName, givenModel.getOperationsNameMatcher());
    if (oldTable == null) {
      throw new DbChangeException("Table '" + oldTableName + "' does not exist");
    }
    if (findTableByNameOrNull(s, newTableName, givenModel.getOperationsNameMatcher()) != null) {
      throw new DbChangeException("Duplicate table '" + newTableName + "'");
    }
    Table newTable = copyTable(oldTable).withName(newTableName).create();
    Schema newSchema = copySchema(s).dropTable(oldTable).addTable(newTable).create();
    return replaceSchema(givenModel, catalogName, schemaName, newSchema);
  }

  /**
   * Exact, case-sensitive comparison; viewName must be non-null whenever the schema has at least
   * one view.
   */
  public static View findViewByNameOrNull(Schema schema, String viewName) {
    if (schema != null) {
      for (View view : schema.getViews()) {
        if (viewName.equals(view.getName())) {
          return view;
        }
      }
      return null;
    }
    return null;
  }

  /**
   * Has three outcomes: null when the table has no check constraints at all, the match when one is
   * found, and a DbChangeException when constraints exist but none matches. A table with only CK_A
   * returns CK_A for a search on CK_A and throws for CK_B, while a table with no check constraints
   * returns null for either.
   */
  public static CheckConstraint findExistingCheckConstraint(Table oldTable, String constraintNameToFind, OperationsNameMatcher matcher)
      throws DbChangeException {
    if (oldTable.getCheckConstraints().size() == 0) {
      return null;
    }
    for (CheckConstraint oldCC : oldTable.getCheckConstraints()) {
      if (matcher.identifierEquals(oldCC.getName(), constraintNameToFind)) {
        return oldCC;
      }
    }
    throw new DbChangeException("No such checkConstraint '" + constraintNameToFind + "'");
  }

  /**
   * Resolves the schema and table with explicit errors, finds the foreign key through the matcher,
   * and removes it in place.
   */
  public static DbModel removeFk(DbModel model, String catalogName, String schemaName, String tableName, String fkName) throws DbChangeException {
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      throw new DbChangeException(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
    }
    Table table = findTableByNameOrNull(schema, tableName, model.getOperationsNameMatcher());
    if (table == null) {
      throw new DbChangeException("No such table '" + tableName + "'");
    }
    FkConstraint fk = findMatchingConstraintOrReturnNull(table.getFkConstraints(), fkName, model.getOperationsNameMatcher());
    if (fk == null) {
      throw new DbChangeException("No such foreign key constraint '" + fkName + "'");
    }
    table.getFkConstraints().remove(fk);
    return model;
  }

  /**
   * A null collection gives null. Being generic over constraint kinds, one loop serves foreign
   * keys, the pk and the per-table getters used in findAmbiguousDropConstraintByNameOrReturnNull.
   */
  private static <T extends NamedConstraint> T findMatchingConstraintOrReturnNull(Collection<T> constraints, String constraintName,
      OperationsNameMatcher operationsNameMatcher) {
    if (constraints != null) {
      for (T constraint : constraints) {
        if (compareWithStrategy(constraint.getName(), constraintName, operationsNameMatcher)) {
          return constraint;
        }
      }
    }
    return null;
  }

  /**
   * A model named empty with one schema, testSchema, whose catalog is null. Triggers, synonyms and
   * messages are empty immutable lists, the change-set list is a fresh mutable one, and contexts,
   * dbms, resources path and major version are null.
   */
  public static DbModel emptyModel(OperationsNameMatcher matcher) {
    List<Schema> schemas = Lists.newArrayList();
    schemas.add(new SchemaImpl(null, "testSchema"));
    List<DbSimMessage> noMessages = Collections.emptyList();
    Collection<Synonym> synonyms = Collections.emptyList();
    Collection<Trigger> triggers = Collections.emptyList();
    return new DbModelImpl("empty", schemas, triggers, synonyms, noMessages, Lists.newArrayList(), matcher, null, null, null, null);
  }

  /**
   * Same as emptyModel, but the caller's schema is the only schema.
   */
  public static DbModel emptyModelForSchema(OperationsNameMatcher matcher, Schema schema) {
    List<Schema> schemaList = Lists.newArrayList();
    schemaList.add(schema);
    List<DbSimMessage> noMessages = Collections.emptyList();
    Collection<Synonym> synonyms = Collections.emptyList();
    Collection<Trigger> triggers = Collections.emptyList();
    return new DbModelImpl("empty", schemaList, triggers, synonyms, noMessages, Lists.newArrayList(), matcher, null, null, null, null);
  }



  /**
   * Starts a TableBuilder from the template; callers chain changes and call create() to get the
   * new table.
   */
  public static TableBuilder copyTable(Table template) {
    return new TableBuilder(template);
  }

  /**
   * Starts a SchemaBuilder from the template; callers chain drops and additions, then call
   * create().
   */
  public static SchemaBuilder copySchema(Schema template) {
    return new SchemaBuilder(template);
  }

  /**
   * Returns a new model whose messages are the given model's messages followed by one FAIL message
   * per error string; every other part is passed through from the given model.
   */
  public static DbModel newModelWithMessages(DbModel givenModel, List<String> errors) {
    Collection<DbSimMessage> messages = Lists.newArrayList();
    messages.addAll(givenModel.getMessages());
    messages.addAll(buildErrorMessages(errors));
    return new DbModelImpl(givenModel.getModelName(), givenModel.getSchemas(), givenModel.getTriggers(), givenModel.getSynonyms(), messages,
        givenModel.getModelChangeSets(), givenModel.getOperationsNameMatcher(), givenModel.getContexts(), givenModel.getDbms(),
        givenModel.getResourcesPath(), givenModel.getDatabaseMajorVersion());
  }

  /**
   * Each string becomes a FAIL-level message, in list order; an empty list gives no messages.
   */
  static Collection<? extends DbSimMessage> buildErrorMessages(List<String> errors) {
    List<DbSimMessage> messages = Lists.newArrayList();
    for (String errorString : errors) {
      messages.add(new MessageImpl(errorString, MessageLevel.FAIL));
    }
    return messages;
  }

  /**
   * Central swap step for copy-on-write changes: builds a new schema collection through replace
   * and a new DbModelImpl with every other part passed from the given model. Helpers that rebuild
   * a schema with SchemaBuilder return this result.
   */
  public static DbModel replaceSchema(DbModel givenModel, String catalogName, String schemaName, Schema newSchemaVersion) {
    Collection<Schema> schemas = BuilderUtil.replace(givenModel.getSchemas(), catalogName, schemaName, newSchemaVersion);
    return new DbModelImpl(givenModel.getModelName(), schemas, givenModel.getTriggers(), givenModel.getSynonyms(), givenModel.getMessages(),
        givenModel.getModelChangeSets(), givenModel.getOperationsNameMatcher(), givenModel.getContexts(), givenModel.getDbms(),
        givenModel.getResourcesPath(), givenModel.getDatabaseMajorVersion());
  }

  /**
   * Swaps a table by exact, case-sensitive name. If no table matches, the schema is rebuilt with
   * the same tables and the new version is not added.
   */
  public static Schema replaceTable(Schema oldSchema, Table newTableVersion) {
    Collection<? extends Table> oldTables = oldSchema.getTables();
    Collection<Table> newTables = Lists.newArrayList();
    for (Table t : oldTables) {
      if (StringUtils.equals(t.getName(), newTableVersion.getName())) {
        newTables.add(newTableVersion);
      } else {
        newTables.add(t);
      }
    }
    return new SchemaBuilder(oldSchema).withTheseTables(newTables).create();
  }

  /**
   * Swaps each view the matcher equates with newView's name. If none matches, the rebuilt schema
   * contains only the old views.
   */
  public static Schema replaceView(DbModel model, Schema oldSchema, View newView) {
    Collection<? extends View> oldViews = oldSchema.getViews();
    Collection<View> newViews = Lists.newArrayList();
    for (View view : oldViews) {
      if (compareWithStrategy(view.getName(), newView.getName(), model.getOperationsNameMatcher())) {
        newViews.add(newView);
      } else {
        newViews.add(view);
      }
    }

    return new SchemaBuilder(oldSchema).withTheseViews(newViews).create();
  }


  /**
   * Rebuilds the named schema with SchemaBuilder without changes and swaps it in, giving a new
   * model object. A missing schema is logged and the given model is returned.
   */
  public static DbModel modelWithNewSchema(DbModel model, String catalogName, String schemaName) {
    Schema oldSchema = model.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
      return model;
    }
    Schema newSchemaVersion = new SchemaBuilder(oldSchema).create();
    DbModel newModel = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);
    return newModel;
  }

  /**
   * Builds a new list. With a catalog, an entry is replaced when both its catalog and schema names
   * equal the arguments; without one, when its name equals newSchemaVersion's name, and schemaName
   * is not consulted. If nothing was replaced, the new version is appended. With catalog null:
   * [HR, SALES] plus a new SALES gives [HR, new SALES], and a new OPS gives [HR, SALES, OPS].
   */
  public static Collection<Schema> replace(Collection<Schema> existingSchemas, String catalogName, String schemaName, Schema newSchemaVersion) {
    Collection<Schema> newCollection = Lists.newArrayList();
    boolean replaced = false;
    for (Schema existing : existingSchemas) {
      boolean qualified;
      if (catalogName != null) {
        qualified = StringUtils.equals(catalogName, existing.getCatalogName()) && StringUtils.equals(schemaName, existing.getName());
      } else {
        qualified = StringUtils.equals(existing.getName(), newSchemaVersion.getName());
      }
      if (qualified) {
        newCollection.add(newSchemaVersion);
        replaced = true;
      } else {
        newCollection.add(existing);
      }
    }
    if (!replaced) {
      newCollection.add(newSchemaVersion);
    }
    return newCollection;
  }

  /**
   * Builds a check constraint from the parsed change. The condition text is the first
   * mixed-content entry, or <no contents> when the mixed map or that value is null, and a missing
   * disabled flag defaults to true.
   */
  public static CheckConstraint createAddCheckConstraint(AddCheckConstraintType constraint) {
    String constraintName = constraint.getConstraintName();
    String tableName = constraint.getTableName();
    FeatureMap mixedMap = constraint.getMixed();
    String constraintContents = "<no contents>";
    if (mixedMap != null) {
      Object value = mixedMap.getValue(0);
      if (value != null) {
        constraintContents = value.toString();
      }
    }
    Boolean disabled = (constraint.getDisabled() != null ? constraint.getDisabled() : true);
    return new CheckConstraintImpl(constraintName, tableName, constraintContents, disabled);
  }

  /**
   * A set catalog with a null schema means a database-level trigger, added in place to the model's
   * trigger list. Otherwise the schema is rebuilt with the trigger and swapped in. A missing
   * schema is logged and the model is returned unchanged.
   */
  public static DbModel modelWithNewTrigger(DbModel model, String catalogName, String schemaName, Trigger newTrigger) {
    if (catalogName != null && schemaName == null) {
      model.getTriggers().add(newTrigger);
      return model;
    }

    Schema oldSchema = model.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
      return model;
    }
    Schema newSchemaVersion = new SchemaBuilder(oldSchema).addTrigger(newTrigger).create();
    DbModel newModel = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);
    return newModel;
  }

  /**
   * Returns the given model unchanged when the schema is missing, without logging, unlike the
   * other modelWith helpers.
   */
  public static DbModel modelWithNewTable(DbModel model, String catalogName, String schemaName, Table newTable) {
    Schema oldSchema = model.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      return model;
    }
    Schema newSchemaVersion = new SchemaBuilder(oldSchema).addTable(newTable).create();
    DbModel newModel = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);
    return newModel;
  }

  /**
   * Rebuilds the schema with SchemaBuilder, swapping the existing synonym for the new one, and
   * returns a new model; a missing schema is logged and the model is returned unchanged.
   */
  public static DbModel replaceExistingPrivateSynonym(DbModel model, String catalogName, String schemaName, Synonym existingSynonym,
      Synonym newSynonym) {
    Schema oldSchema = model.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
      return model;
    }
    Schema newSchemaVersion = new SchemaBuilder(oldSchema).replaceExistingSynonym(existingSynonym, newSynonym).create();
    DbModel newModel = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);
    return newModel;
  }

  /**
   * Edits the model's public synonym set in place: the old synonym is removed, then the new one is
   * added.
   */
  public static DbModel replaceExistingPublicSynonym(DbModel model, Synonym existingSynonym, Synonym newSynonym) {
    Set<Synonym> synonyms = model.getSynonyms();
    synonyms.remove(existingSynonym);
    synonyms.add(newSynonym);
    return model;
  }

  /**
   * Adds the synonym through SchemaBuilder.addSynonyms, swaps the rebuilt schema in, and returns a
   * new model; a missing schema is logged.
   */
  public static DbModel modelWithNewPrivateSynonym(DbModel model, String catalogName, String schemaName, Synonym newSynonym) {
    Schema oldSchema = model.getSchema(catalogName, schemaName);
    if (oldSchema == null) {
      logger.error(String.format(SCHEMA_MISSING_MESSAGE, schemaName));
      return model;
    }
    Schema newSchemaVersion = new SchemaBuilder(oldSchema).addSynonyms(Lists.newArrayList(newSynonym)).create();
    DbModel newModel = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);
    return newModel;
  }

  /**
   * Builds a fresh set: an old synonym with the same name (exact case) is replaced by newSynonym,
   * and the rest are copied. newSynonym is added once more after the loop so it is present when no
   * name matched; adding the same instance twice leaves one entry in the HashSet. A new model
   * holds the set.
   */
  public static DbModel modelWithNewPublicSynonym(DbModel model, Synonym newSynonym) {
    Collection<Synonym> oldSynonyms = model.getSynonyms();
    Collection<Synonym> newSynonyms = new HashSet<>();
    for (Synonym oldSynonym : oldSynonyms) {
      if (StringUtils.equals(oldSynonym.getSynonymName(), newSynonym.getSynonymName())) {
        newSynonyms.add(newSynonym);
      } else {
        newSynonyms.add(oldSynonym);
      }
    }
    newSynonyms.add(newSynonym);

    return new DbModelImpl(model.getModelName(), model.getSchemas(), model.getTriggers(), newSynonyms, model.getMessages(),
        model.getModelChangeSets(), model.getOperationsNameMatcher(), model.getContexts(), model.getDbms(), model.getResourcesPath(),
        model.getDatabaseMajorVersion());
  }

  /**
   * Collects, table by table and in the order check, not-null, unique, foreign key then primary
   * key, every constraint that is non-null and has a non-empty name. A missing schema gives an
   * empty list rather than an exception.
   */
  public static List<NamedConstraint> existingNamedConstraints(DbModel model, String catalogName, String schemaName) {
    List<NamedConstraint> constraints = new ArrayList<>();
    Schema schema = model.getSchema(catalogName, schemaName);
    if (schema == null) {
      return constraints;
    }
    for (Table t : schema.getTables()) {
      addAllConstraintsWithName(constraints, t.getCheckConstraints());
      addAllConstraintsWithName(constraints, t.getNotNullConstraints());
      addAllConstraintsWithName(constraints, t.getUniqueConstraints());
      addAllConstraintsWithName(constraints, t.getFkConstraints());
      // Wrapped in a singleton so the same filter handles a table without a pk: the null element
      // is skipped by addAllConstraintsWithName.
      addAllConstraintsWithName(constraints, Collections.singleton(t.getPkConstraint()));
    }
    return constraints;
  }

  private static <T extends NamedConstraint> void addAllConstraintsWithName(List<NamedConstraint> all, Collection<T> constraints) {
    for (T constraint : constraints) {
      if (constraint != null && StringUtils.isNotEmpty(constraint.getName())) {
        all.add(constraint);
      }
    }
  }

  /**
   * Returns the first constraint of any kind in the schema whose name the matcher equates with
   * constraintName, or null; the search follows the order of existingNamedConstraints.
   */
  public static NamedConstraint findNamedConstraintByNameOrReturnNull(DbModel model, String catalogName, String schemaName, String constraintName) {
    List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(model, catalogName, schemaName);
    OperationsNameMatcher operationsNameMatcher = model.getOperationsNameMatcher();
    return findMatchingNamedConstraint(existingConstraints, constraintName, operationsNameMatcher);
  }

  private static NamedConstraint findMatchingNamedConstraint(List<NamedConstraint> existingConstraints, String constraintName,
      OperationsNameMatcher operationsNameMatcher) {
    for (NamedConstraint constraint : existingConstraints) {
      if (compareWithStrategy(constraint.getName(), constraintName, operationsNameMatcher)) {
        return constraint;
      }
    }
    return null;
  }

  /**
   * Looks only at tables the matcher equates with referencedObjectName. On each such table the pk
   * is tried first, then check, not-null, unique and foreign key constraints. The first name match
   * is wrapped in an AmbiguousDropConstraint together with a function that performs the drop
   * later. A missing schema or no match gives null.
   */
  public static AmbiguousDropConstraint findAmbiguousDropConstraintByNameOrReturnNull(DbModel givenModel, String catalogName, String schemaName,
      String constraintName, String referencedObjectName) {
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) {
      return null;
    }

    OperationsNameMatcher operationsNameMatcher = givenModel.getOperationsNameMatcher();
    AmbiguousDropConstraint ambiguousDropConstraint;
    for (Table t : schema.getTables()) {
      if (!compareWithStrategy(referencedObjectName, t.getName(), operationsNameMatcher)) {
        continue;
      }

      if (t.getPkConstraint() != null) {
        PkConstraint primaryKeyConstraint = findMatchingConstraintOrReturnNull(
            java.util.Collections.singletonList(t.getPkConstraint()),
            constraintName, operationsNameMatcher);
        if (primaryKeyConstraint != null) {
          ambiguousDropConstraint = new AmbiguousDropConstraint(givenModel, t, primaryKeyConstraint);
          // The pk drop calls dropPkConstraint with the captured givenModel, catalog and schema
          // names and the table's name, and does not use the model passed to the function.
          ambiguousDropConstraint.setDropConstraintFunction(((model, table, constraint) -> BuilderUtil
              .dropPkConstraint(givenModel, catalogName, schemaName, table.getName())));
          return ambiguousDropConstraint;
        }
      }

      // The getters are kept as functions so that the drop lambda below reaches the same kind of
      // collection on whichever table it is given.
      List<java.util.function.Function<Table, Collection<? extends NamedConstraint>>> lookUpFnForConstraint
          = Arrays.asList(Table::getCheckConstraints, Table::getNotNullConstraints, Table::getUniqueConstraints, Table::getFkConstraints);
      for (java.util.function.Function<Table, Collection<? extends NamedConstraint>> getConstraintMethod : lookUpFnForConstraint) {
        NamedConstraint existingConstraint = BuilderUtil.findMatchingConstraintOrReturnNull(getConstraintMethod.apply(t), constraintName, operationsNameMatcher);
        if (existingConstraint != null) {
          ambiguousDropConstraint = new AmbiguousDropConstraint(givenModel, t, existingConstraint);
          // Removes the constraint in place from the collection that the same getter returns for
          // the passed table, then returns the passed model.
          ambiguousDropConstraint.setDropConstraintFunction((model, table, constraint) -> {
            getConstraintMethod.apply(table).remove(constraint);
            return model;
          });
          return ambiguousDropConstraint;
        }
      }
    }

    return null;
  }
}
