/*
 * Builds the before and after table views for a Liquibase drop-index change. getContextBefore
 * stores the model it receives and lists the indices that match the change's catalog, schema and
 * index name. getContextAfter reads that stored model to find the dropped index and its table,
 * then lists every index left on the table of the same name in the after model. The before call
 * must therefore come first on the same instance. Both paths end in buildChangeContext, so the two
 * views share one name and header layout.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.google.common.collect.Lists;

import java.util.Collection;

import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class DropIndexOp extends AbstractChangeOp {

    // model seen before the change, used to locate the dropped index afterwards
    private DbModel beforeModel;

	public DropIndexOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		this.beforeModel = db;

		DropIndexType change = (DropIndexType) interrogator.getChange();

		Schema schema = db.getSchema(change.getCatalogName(), change.getSchemaName());
		// Starts as an empty list, so a schema missing from this model gives a view with no index
		// rows.
		Collection<Index> indicesList = Lists.newArrayList();
		if (schema != null) {
			indicesList = BuilderUtil.findIndicesListOrNull(db, change.getCatalogName(), schema.getName(), change.getIndexName());
		}

		return buildChangeContext(indicesList);
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		DropIndexType change = (DropIndexType) interrogator.getChange();
		Schema schema = db.getSchema(change.getCatalogName(), change.getSchemaName());
		if (schema != null) {
			// The index is looked up in the stored before model because the after model no longer
			// holds it; if it is not found, the view is built from null.
			Index index = BuilderUtil.existingIndexOrNull(beforeModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(),
					change.getIndexName());
			if (index == null) {
				return buildChangeContext(null);
			}

			// The owning table comes from the before model and is then matched by name in the
			// after schema with the after model's OperationsNameMatcher, so the names do not have
			// to match exactly.
			Table originalTable = BuilderUtil.findTableForIndexOrNull(beforeModel, schema.getCatalogName(), schema.getName(), index.getName());
			Table newTable = BuilderUtil.findTableByNameOrNull(schema, originalTable.getName(), db.getOperationsNameMatcher());

			// A drop-index change leaves its table in place, so a table missing from the after
			// model stops the forecast with an unchecked exception.
			if (newTable != null) {
				return buildChangeContext(newTable.getIndices());
			} else {
				throw new RuntimeException(
						String.format("Could not find new table named '%s' in 'after' model of schema '%s'", originalTable.getName(), schema.getName()));
			}

		}
		// Reached when the change's schema is not in the after model.
		return buildChangeContext(null);
	}

	/**
	 * Wraps the index columns in a TableChangeContext named after the interrogated table, not the
	 * table found in the model. The second header includes its trailing spaces as part of the
	 * text.
	 */
	private ChangeContext buildChangeContext(Collection<Index> indices) {
		TableChangeContext createTableChangeContext = ForecastModelFactory.eINSTANCE.createTableChangeContext();

		createTableChangeContext.getColumns().addAll(ContextColumnUtil.buildIndexContextCols(indices));
		createTableChangeContext.setName(interrogator.getTableName());
		createTableChangeContext.getHeaderNames().add("Indexes on Table");
		createTableChangeContext.getHeaderNames().add("Columns         ");

		return createTableChangeContext;
	}
	
}
