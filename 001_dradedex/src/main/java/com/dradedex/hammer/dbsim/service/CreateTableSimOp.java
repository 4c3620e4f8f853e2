/*
 * Simulates a create-table change against a database model. validation runs a fixed series of
 * checks, and each check records problems through the inherited error() list. run first calls
 * validation and stops if any error was recorded. Otherwise it assembles columns, an optional
 * primary key and not-null constraints into a TableImpl and places that table into the model
 * through BuilderUtil. validation must run before anything is built, because the build steps
 * assume the change is consistent. The returned model also carries the messages collected on this
 * op.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.core.extensions.GenericOperationsNameMatcher;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.ColumnUtil;
import com.dradedex.hammer.dbsim.service.model.FkConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.NotNullConstraintImpl;
import com.dradedex.hammer.dbsim.service.model.TableBuilder;
import com.dradedex.hammer.dbsim.service.model.TableImpl;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.ConstraintsType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

class CreateTableSimOp extends AbstractSimOp implements SimOp
{

  /**
   * The changelog element being simulated. The constructor casts it, so an argument of any other
   * type fails with ClassCastException at construction.
   */
  private final CreateTableType change;

  public CreateTableSimOp(Object change)
  {
    this.change = (CreateTableType)change;
  }

  @Override
  public Result run(DbModel givenModel)
  {
    // validation returns null when no errors were recorded and an error Result otherwise, so only
    // a clean change reaches the build steps below.
    Result errorResult = validation(givenModel, change);
    if (errorResult != null)
      return errorResult;

    // validation passes, error list should always be empty
    ColumnImpl[] columns = buildColumns();
    PkConstraint pkconstraint = buildPkConstraints(); // Possibly null
    // Foreign keys are never built here, so a newly created table always starts with none.
    Collection<FkConstraintImpl> fkConstraints = Collections.emptyList();
    // Only columns whose constraints explicitly mark them not nullable contribute a constraint;
    // see notNullConstraintsFromColumns.
    Collection<NotNullConstraintImpl> notNullConstraints = notNullConstraintsFromColumns();

    TableBuilder tableSpec = new TableBuilder();
    // A missing schema name becomes an empty string for the builder. The raw, possibly null,
    // schema name is still what locates the schema when the table is added below.
    String schemaNameValue = (change.getSchemaName() != null) ? change.getSchemaName() : "";
    tableSpec.withSchemaName(schemaNameValue);
    tableSpec.withName(getTableName());
    tableSpec.columns(columns);
    tableSpec.pk(pkconstraint);
    tableSpec.fkConstraints(fkConstraints);
    tableSpec.notNullConstraints(notNullConstraints);
    // The same remarks value is passed for both remark arguments.
    tableSpec.remarks(change.getRemarks(), change.getRemarks());
    TableImpl table = tableSpec.create();

    String schemaName = change.getSchemaName();
    String catalogName = change.getCatalogName();
    // Places the table under the change's catalog and schema as given. This is the lookup that
    // checkSchemaExists verified.
    DbModel model = BuilderUtil.modelWithNewTable(givenModel, catalogName, schemaName, table);
    model = BuilderUtil.newModelWithMessages(model, getErrors());

    return Result.newResult(model);
  }

  /**
   * Every check runs even after an earlier one fails, so one call can report several problems at
   * once. Messages accumulate in the order the checks are listed.
   */
  @Override
  public Result validation(DbModel givenModel, EObject change)
  {
    CreateTableType createTable = (CreateTableType)change;
    checkSchemaExists(givenModel);
    checkPreExistingTable(givenModel, createTable);
    checkPreExistingView(givenModel, createTable);
    checkPreExistingMaterialView(givenModel, createTable);
    checkColumnsHaveTypes(createTable);
    checkDuplicateColumns(givenModel, createTable);
    checkDuplicateConstraints(givenModel, createTable);
    checkStorageOptions(givenModel, createTable);

    Result errorResult = createErrorResult(givenModel, getErrors());
    if (Result.errorsExist(errorResult))
    {
      return errorResult;
    }

    // null means the change passed; run relies on this contract.
    return null;
  }

  @Override
  protected EObject getChange() {
    return change;
  }

  /**
   * Applies only when the model reports dbms "postgresql" and a known major version above 11, that
   * is 12 or later; with a null version nothing is checked. The first pattern matches "WITH OIDS"
   * case-insensitively, and the (?!OUT) lookahead keeps "WITHOUT OIDS" from matching. The second
   * pattern matches a WITH clause that later sets oids to true, such as "with (fillfactor=70, oids
   * = true)". Each storage options element whose SQL matches records one error.
   */
  private void checkStorageOptions(DbModel givenModel, CreateTableType change)
  {
    String dbms = givenModel.getDbms();
    Integer databaseMajorVersion = givenModel.getDatabaseMajorVersion();
    if (StringUtils.equals(dbms, "postgresql") && databaseMajorVersion != null && databaseMajorVersion > 11)
    {
      for (StorageOptionsType storageOptions : change.getStorageOptions())
      {
        String storageOptionsSql = EmfChangeSetUtils.extractStorageOptionsSql(givenModel.getResourcesPath(), storageOptions);
        if (StringUtils.isNotEmpty(storageOptionsSql) && (storageOptionsSql.matches("(?i).*WITH(?!OUT)\\s*OIDS.*")
            || storageOptionsSql.matches("(?i).*WITH\\s(.*OIDS\\s*=\\s*TRUE.*).*")))
        {
          error("Support for specifying WITH OIDS / oids=true during creation of a table was removed in Postgres 12. Presence of the clause in this changeset will\n" +
              "cause deployment to fail on Postgres 12 and later versions.");
        }
      }
    }
  }

  /**
   * Unlike the pre-existing-object checks, this uses only the exact catalog and schema lookup,
   * with no fallback to the first schema.
   */
  private void checkSchemaExists(DbModel givenModel)
  {
    String schemaName = change.getSchemaName();
    String catalogName = change.getCatalogName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null)
      error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
  }

  private void checkDuplicateColumns(DbModel givenModel, CreateTableType change)
  {
    // The existing-name list is empty because the table does not exist yet, so the only names
    // compared are those in the change's own column list.
    Collection<String> existingColumnNames = Lists.newArrayList();
    error(ChangeValidation.checkDuplicateColumns(existingColumnNames, change.getColumn(), givenModel.getOperationsNameMatcher()));
  }

  private void checkDuplicateConstraints(DbModel givenModel, CreateTableType change)
  {
    // Named constraints already in the target catalog and schema are compared with the constraints
    // declared on the new columns, using the model's name matcher.
    List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(givenModel, change.getCatalogName(), change.getSchemaName());
    error(ChangeValidation.checkDuplicateConstraints(existingConstraints, change.getColumn(), givenModel.getOperationsNameMatcher()));
  }

  private void checkColumnsHaveTypes(CreateTableType change)
  {
    error(ChangeValidation.checkColumnsHaveTypes(change.getColumn()));
  }

  /**
   * If the named schema is not found, this check falls back to the model's first schema. When no
   * schema exists at all, it repeats the schema message already recorded by checkSchemaExists.
   */
  private void checkPreExistingTable(DbModel givenModel, CreateTableType change)
  {
    String schemaName = change.getSchemaName();
    String catalogName = change.getCatalogName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) schema = givenModel.getFirstSchema();
    if (schema == null)
      error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));

    // A create-or-replace-or-alter change may target an existing table, so the duplicate checks
    // are skipped for it.
    if (!StoredLogicUtils.isCreateOrReplaceOrAlter(change))
    {
      Table t = BuilderUtil.findTableByNameOrNull(schema, change.getTableName(), givenModel.getOperationsNameMatcher());
      if (t != null) {
        String template = "Duplicate table '%s'.";
        error(String.format(template, change.getTableName()));
      } else {
        // Reached only when the model's matcher finds no match. For example, an existing "Orders"
        // and a new "ORDERS" that the matcher treats as distinct still conflict here, giving the
        // case-only message instead of "Duplicate table".
        t = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, change.getTableName());
        if (t != null) {
          String template = "Table name '%s' differs only in case from '%s'.";
          error(String.format(template, change.getTableName(), t.getName()));
        }
      }
    }
  }

  /**
   * Rejects a table named like an existing view. The exact lookup is tried first and the
   * case-insensitive lookup second, so at most one message is recorded. This check is not skipped
   * for create-or-replace changes.
   */
  private void checkPreExistingView(DbModel givenModel, CreateTableType change)
  {
    String catalogName = change.getCatalogName();
    String schemaName = change.getSchemaName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) schema = givenModel.getFirstSchema();
    if (schema == null)
    {
      error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
      // Returns early because both view lookups below need a schema.
      return;
    }

    // create table with the same name as an existing view -- not allowed
    String newTableName = change.getTableName();
    View v = BuilderUtil.findViewByNameOrNull( schema, newTableName);
    if (v != null)
    {
      String template = "Conflicts with view '%s'.";
      error(String.format(template, newTableName));
    }
    else // Check for table-view conflict
    {
      v = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(schema.getViews(), newTableName);
      if (v != null)
      {
        String template = "Table '" + newTableName + "' conflicts in case from view '%s'.";
        error(String.format(template, v.getName()));
      }
    }
  }

  /**
   * The exact lookup uses a GenericOperationsNameMatcher with LEGACY quoting rather than the
   * model's own matcher. The case-insensitive lookup is tried only if that finds nothing.
   */
  private void checkPreExistingMaterialView(DbModel givenModel, CreateTableType change)
  {
    String catalogName = change.getCatalogName();
    String schemaName = change.getSchemaName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    if (schema == null) schema = givenModel.getFirstSchema();
    if (schema == null)
    {
      error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
      return;
    }

    // create table with the same name as an existing materialized view -- not allowed
    String newTableName = change.getTableName();
    MaterializedView materializedView = BuilderUtil.findMaterializedViewByNameOrReturnNull(schema.getMaterializedViews(),
        newTableName, new GenericOperationsNameMatcher(ObjectQuotingStrategy.LEGACY));

    if (materializedView != null)
    {
      String template = "Conflicts with materialized view '%s'.";
      error(String.format(template, materializedView.getName()));
    }
    else // Check for table-materialized view conflict
    {
      materializedView = BuilderUtil.findMaterializedViewByNameIgnoreCaseOrReturnNull(schema.getMaterializedViews(), newTableName);
      if (materializedView != null)
      {
        String template = "Table '%s' conflicts in case from materialized view '%s'";
        error(String.format(template, newTableName, materializedView.getName()));
      }
    }
  }

  /**
   * Columns with no constraints element are skipped. A constraint is created only where
   * EMFUtil.isFalse reports the nullable flag as false. For example, columns id (nullable false,
   * notNullConstraintName nn_id) and note (no constraints) yield one constraint, nn_id on id.
   */
  private Collection<NotNullConstraintImpl> notNullConstraintsFromColumns()
  {
    Collection<NotNullConstraintImpl> constraints = Lists.newArrayList();
    for (ColumnType colDef : change.getColumn())
    {
      ConstraintsType c = colDef.getConstraints();
      if (c != null && EMFUtil.isFalse(c.getNullable()))
      {
        NotNullConstraintImpl notNullConstraint =
            new NotNullConstraintImpl(c.getNotNullConstraintName(), colDef.getName());
        constraints.add(notNullConstraint);
      }
    }
    return constraints;
  }

  /**
   * Built from the column definitions and the table name; the result is null when no primary key
   * can be built from them.
   */
  private PkConstraint buildPkConstraints()
  {
    return ConstraintUtil.buildPkConstraint(change.getColumn(), change.getTableName());
  }

  private ColumnImpl[] buildColumns()
  {
    EList<ColumnType> givenColumnTypes = change.getColumn();
    return ColumnUtil.createColumns(givenColumnTypes);
  }

  private String getTableName()
  {
    return change.getTableName();
  }

}
