/*
 * Turns the current row of a JDBC table-metadata result set, such as one from
 * DatabaseMetaData.getTables, into a dbprofile model object made through the model factory. The
 * caller must already have moved the cursor onto a row. These adapters only read columns and never
 * advance the cursor.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.View;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class ResultSetToTableAdapter {
    
    private static final String TABLE_NAME = "TABLE_NAME";

    private ResultSetToTableAdapter(){}
    
    /**
     * Copies name, schema, catalog, type and remarks using the standard getTables column labels. A
     * column holding SQL NULL leaves the matching property null.
     */
    public static Table adapt(final ResultSet metaDataResultSet) throws SQLException {
        final Table t = DbprofileFactory.eINSTANCE.createTable();
        t.setName(metaDataResultSet.getString(TABLE_NAME));
        t.setSchemaName(metaDataResultSet.getString("TABLE_SCHEM"));
        t.setCatalogName(metaDataResultSet.getString("TABLE_CAT"));
        t.setType(metaDataResultSet.getString("TABLE_TYPE"));
        t.setRemarks(metaDataResultSet.getString("REMARKS"));
        return t;
    }
    
    /**
     * Only the name column is copied; every other metadata column is ignored, and
     * adaptToMaterializedView below does the same.
     */
    public static View adaptToView(final ResultSet metaDataResultSet) throws SQLException {
        final View v = DbprofileFactory.eINSTANCE.createView();
        v.setName(metaDataResultSet.getString(TABLE_NAME));
        return v;
    }
    
    public static MaterializedView adaptToMaterializedView(final ResultSet metaDataResultSet) throws SQLException {
        final MaterializedView v = DbprofileFactory.eINSTANCE.createMaterializedView();
        v.setName(metaDataResultSet.getString(TABLE_NAME));
        return v;
    }

}
