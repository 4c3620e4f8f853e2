/*
 * Lists the createTable or createIndex entries of the project's changelog that refer to objects
 * present in the database model. The constructor stores the three inputs.
 * createEntriesForExistingObject walks the change sets in order, and for each one rebuilds a flat
 * list of model tables or table-index pairs and keeps every changelog entry that matches one of
 * them. Entries are returned in changelog order.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * The {@link StorageOptionsHelper} is a helper class used to
 * calculate all the already existing entries within the model.
 * 
 * It collects the create table or create index entries of the
 * changelog that match tables or indices present in the model.
 */
public class StorageOptionsHelper {

	private Project project;
	private DbModel model;
	/**
	 * Read only for its type: a TableStorageOptionsType selects table entries, and any other value
	 * selects index entries.
	 */
	private EObject existingObjectType;

	public StorageOptionsHelper(Project project, DbModel model, EObject existingObjectType) {
		this.project = project;
		this.model = model;
		this.existingObjectType = existingObjectType;
	}

	public Object[] createEntriesForExistingObject() {
		DatabaseChangeLogType changelog = project.getChangelog();
		List<ChangeSetType> changeSets = changelog.getChangeSet();
		Collection<Object> returns = Lists.newArrayList();

		// The model list is rebuilt for every change set, and each matching create entry is added,
		// so two change sets that create the same model object both contribute an entry.
		for (ChangeSetType changeSet : changeSets) {
			if (existingObjectType instanceof TableStorageOptionsType) {
				accumulateListOfTables(returns, changeSet);
			} else {
				accumulateListOfIndices(returns, changeSet);
			}
		}
		return returns.toArray();
	}

	private void accumulateListOfIndices(Collection<Object> returns, ChangeSetType changeSet) {
		Collection<TableIndex> indexModel = createTableIndexEntriesFromModel();
		List<CreateIndexType> indices = changeSet.getCreateIndex();
		for (CreateIndexType index : indices) {
			for (TableIndex ti : indexModel) {
				String tableName = index.getTableName();
				String indexName = index.getIndexName();
				// A missing schema on either side counts as "", so a changelog index without a
				// schema matches only a model index whose schema is null or empty.
				String indexSchemaName = (index.getSchemaName() != null) ? index.getSchemaName() : "";
				String modelIndexSchemaName = (ti.index.getSchemaName() != null) ? ti.index
						.getSchemaName() : "";

				// Table, index and schema names are compared ignoring case; the break keeps one
				// changelog index from being added once for every matching pair.
				if (StringUtils.equalsIgnoreCase(tableName, ti.table.getName())) {
					if (StringUtils.equalsIgnoreCase(indexName, ti.index.getName())) {
						if (StringUtils.equalsIgnoreCase(indexSchemaName, modelIndexSchemaName)) {
							returns.add(index);
							break;
						}
					}
				}
			}
		}
	}

	private void accumulateListOfTables(Collection<Object> returns, ChangeSetType changeSet) {
		Collection<? extends Table> tableModel = createTableEntriesFromModel();
		List<CreateTableType> tables = changeSet.getCreateTable();
		for (CreateTableType table : tables) {
			// Builds "schema.table", e.g. schema "HR" and table "EMP" give "HR.EMP", and no schema
			// gives "EMP"; this is compared exactly, case included, with each model table's
			// schema-and-object name.
			String schemaNameValue = (table.getSchemaName() != null) ? table.getSchemaName() + "." : "";
			String modelSchemaAndObjectName = schemaNameValue + table.getTableName();
			for (Table t : tableModel) {
				if (t.getSchemaAndObjectName().equals(modelSchemaAndObjectName)) {
					returns.add(table);
					break;
				}
			}
		}
	}

	private Collection<? extends Table> createTableEntriesFromModel() {
		Collection<Table> allTables = new ArrayList<>();
		Collection<Schema> schemas = model.getSchemas();
		for (Schema schema : schemas) {
			Collection<Table> c = schema.getTables();
			allTables.addAll(c);
		}
		return allTables;
	}

	/**
	 * Pairs an index with the table that owns it, because the changelog index entry names its
	 * table and the match needs both names.
	 */
	private static class TableIndex {
		public Table table;
		public Index index;
	}

	private Collection<TableIndex> createTableIndexEntriesFromModel() {
		Collection<TableIndex> allTableIndex = Lists.newArrayList();
		Collection<Schema> schemas = model.getSchemas();
		for (Schema schema : schemas) {
			Collection<? extends Table> tables = schema.getTables();
			for (Table table : tables) {
				Collection<Index> indices = table.getIndices();
				// A table without indices adds no pair.
				for (Index index : indices) {
					TableIndex tableIndex = new TableIndex();
					tableIndex.table = table;
					tableIndex.index = index;
					allTableIndex.add(tableIndex);
				}
			}
		}
		return allTableIndex;
	}
}
