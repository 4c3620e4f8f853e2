/*
 * Converts simulated columns, indexes, synonyms and changelog column definitions into
 * ContextColumn name/type rows for the forecast. Index and synonym data is first staged as
 * Liquibase ColumnType objects. Those objects then pass through contextColFrom, whose
 * contextColumn call always sets pk to false. Only buildColumns copies the primary-key and
 * auto-increment flags from its source.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Synonym;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;

public class ContextColumnUtil {

	private static final String PUBLIC_SCHEMA = "PUBLIC";

	public static List<ContextColumn> buildColumns(List<Column> columns) {
		final List<ContextColumn> contextCols = Lists.newArrayList();

		for (Column c : columns) {
			final ContextColumn ctxCol = ForecastModelFactory.eINSTANCE.createContextColumn();

			ctxCol.setName(c.getName());
			ctxCol.setType(c.getType());
			ctxCol.setPk(c.isPk());
			ctxCol.setAutoincrement(c.isAutoIncrement());

			contextCols.add(ctxCol);
		}
		return contextCols;
	}

	public static List<ContextColumn> buildIndexContextCols(Collection<Index> indicesList) {
		final List<ContextColumn> contextCols = Lists.newArrayList();

		final List<ColumnType> changeColumns = Lists.newArrayList();

		// A null or empty collection yields a single placeholder row with empty name and type. A
		// non-empty collection whose entries are all null or unnamed yields an empty list. Each
		// named index becomes one row: index IX_A on ID and NAME gives name IX_A and type "ID,
		// NAME".
		if (indicesList != null && indicesList.size() != 0) {
			final Iterator<Index> iterator = indicesList.iterator();
			while (iterator.hasNext()) {
				Index index = iterator.next();
				if (index == null || StringUtils.isEmpty(index.getName())) {
					continue;
				}
				final ColumnType columnType = DbchangelogFactory.eINSTANCE.createColumnType();
				changeColumns.add(columnType);
				columnType.setName(index.getName());
				columnType.setType(StringUtils.join(index.getColumns(), ", "));
			}
		} else {
			final ColumnType columnType = DbchangelogFactory.eINSTANCE.createColumnType();
			changeColumns.add(columnType);
			columnType.setName("");
			columnType.setType("");
		}

		for (ColumnType changeCol : changeColumns) {
			contextCols.add(contextColFrom(changeCol));
		}

		return contextCols;
	}

	public static List<ContextColumn> buildSynonymContextCols(Synonym synonym) {
		// The assert runs only with assertions enabled; otherwise a null synonym fails at its
		// first getter call below.
		assert synonym != null : "synonym must not be null";

		final List<ContextColumn> contextCols = Lists.newArrayList();

		final List<ColumnType> changeColumns = Lists.newArrayList();

		// Five fixed rows in display order, where the type slot carries the value shown.
		for (int i = 0; i < 5; i++) {
			changeColumns.add(DbchangelogFactory.eINSTANCE.createColumnType());
		}
		changeColumns.get(0).setName("Synonym Name");
		changeColumns.get(0).setType(synonym.getSynonymName());

		changeColumns.get(1).setName("Synonym Schema");
		String synonymSchemaName = synonym.getSynonymSchemaName() != null ? synonym.getSynonymSchemaName() : "<i>Current</i>";
		// A non-private synonym gets an empty schema. A private one whose schema is null, or
		// equals PUBLIC in any case, is shown with the italic Current marker.
		if (!synonym.isPrivate()) {
			synonymSchemaName = "";
		} else if (PUBLIC_SCHEMA.equalsIgnoreCase(synonymSchemaName)){
			synonymSchemaName = "<i>Current</i>";
		}
		changeColumns.get(1).setType(synonymSchemaName);

		changeColumns.get(2).setName("Object Name");
		changeColumns.get(2).setType(synonym.getObjectName() != null ? synonym.getObjectName() : "");

		changeColumns.get(3).setName("Object Schema");
		changeColumns.get(3).setType(synonym.getObjectSchemaName() != null ? synonym.getObjectSchemaName() : "<i>Current</i>");

		changeColumns.get(4).setName("Private");
		changeColumns.get(4).setType(Boolean.toString(synonym.isPrivate()));

		for (ColumnType changeCol : changeColumns) {
			contextCols.add(contextColFrom(changeCol));
		}

		return contextCols;
	}

	public static List<ContextColumn> buildContextCols(EList<ColumnType> changeColumns) {
		final List<ContextColumn> contextCols = Lists.newArrayList();

		for (ColumnType changeCol : changeColumns) {
			contextCols.add(contextColFrom(changeCol));
		}

		return contextCols;
	}

	private static ContextColumn contextColFrom(ColumnType changeCol) {
		final String name = changeCol.getName();
		final String type = changeCol.getType();
		return contextColumn(name, type);
	}

	public static ContextColumn contextColumn(String name, String type) {
		final ContextColumn ctxCol = ForecastModelFactory.eINSTANCE.createContextColumn();

		ctxCol.setName(name);
		ctxCol.setType(type);
		// Auto-increment is not set here, unlike in buildColumns.
		ctxCol.setPk(false);

		return ctxCol;
	}
}
