/*
 * Turns rows of a JDBC index metadata result set into Index model objects, keeping each row's
 * index name, column name and table name. Rows with a null or empty INDEX_NAME are skipped.
 * IndexField lists the expected column labels along with their types and descriptions, and
 * asRecord reads every one of those columns into a map.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.Index;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IndexRsAdapter {

    /**
     * Columns are read by enum constant name, so each name must match the result set column label
     * exactly.
     */
    enum IndexField {
        TABLE_CAT(String.class, "table catalog (may be null)"),
        TABLE_SCHEM(String.class, "table schema (may be null)"),
        TABLE_NAME(String.class, "table name"),
        NON_UNIQUE(Boolean.class, "Can index values be non-unique.  false when TYPE is tableIndexStatistic"),
        INDEX_QUALIFIER(String.class, "index catalog (may be null); null when TYPE is tableIndexStatistic"),
        INDEX_NAME(String.class, "index name; null when TYPE is tableIndexStatistic"),
        TYPE(Short.class, "indextype: tableIndexStatistic, tableIndexClustered, tableIndexHashed, tableIndexOther"),
        ORDINAL_POSITION(Short.class, "column sequence number within index; zero when TYPE is tableIndexStatistic"),
        COLUMN_NAME(String.class, "column name; null when TYPE is tableIndexStatistic"),
        ASC_OR_DESC(String.class, "column sort sequence, \"A\" => ascending, \"D\" => descending, may be null if sort sequence is not supported; null when TYPE is tableIndexStatistic"),
        CARDINALITY(Integer.class, "When TYPE is tableIndexStatistic, then this is the number of rows in the table; otherwise, it is the number of unique values in the index."),
        PAGES(Integer.class, "When TYPE is tableIndexStatisic then this is the number of pages used for the table, otherwise it is the number of pages used for the current index."),
        FILTER_CONDITION(String.class, "Filter condition, if any. (may be null)");
        private Class<?> type;
        private String desc;

        IndexField(Class<?> type, String descrip) {
            this.type = type;
            desc = descrip;
        }

        String getDesc() {
            return desc;
        }

        Class<?> getType() {
            return type;
        }

    }

    /**
     * Reads the result set forward to its end but does not close it. Each row gives at most one
     * Index, so an index spanning two columns yields two Index objects with the same name.
     */
    public static Collection<Index> all(ResultSet indicesRs) throws SQLException {
        List<Index> indices = Lists.newArrayList();
        while (indicesRs.next()) {
            Index index = adapt(indicesRs);
            if (index == null) continue; // Rows without an index name are skipped.
            indices.add(index);
        }
        return indices;
    }

    private static Index adapt(ResultSet indicesRs) throws SQLException {
        String name = indicesRs.getString(IndexField.INDEX_NAME.name());
        if (StringUtils.isEmpty(name))
            return null;
        Index index = DbprofileFactory.eINSTANCE.createIndex();
        index.setName(name);
        // The definition holds only this row's single column, not the full column list of the
        // index.
        index.setDefinition(indicesRs.getString(IndexField.COLUMN_NAME.name()));
        index.setTableName(indicesRs.getString(IndexField.TABLE_NAME.name()));
        return index;
    }

    /**
     * Values keep the object types the driver returns, not the type declared on each field; a
     * result set that lacks any listed column makes getObject throw SQLException.
     */
    private static Map<IndexField, Object> asRecord(ResultSet indicesRs) throws SQLException {
        Map<IndexField, Object> record = Maps.newHashMap();
        for (IndexField field : IndexField.values()) {
            record.put(field, indicesRs.getObject(field.name()));
        }
        return record;
    }
}
