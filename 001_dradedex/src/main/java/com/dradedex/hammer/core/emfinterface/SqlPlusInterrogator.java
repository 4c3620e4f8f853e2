/*
 * Wraps a change that runs a SQL file through sqlplus. Its description names the file path and the
 * rollback-on-error flag. Table, schema and path are null because no single database object is
 * targeted.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.SqlPlusType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SqlPlusInterrogator extends AbstractChangeInterrogator {
    private SqlPlusType change;

    public SqlPlusInterrogator(Object changeType) {
        this.change = (SqlPlusType) changeType;
    }

    @Override
    public String getTableName() {
        // Null means no specific table; the schema and path getters return null too.
        return null;
    }

    @Override
    public String getImpactedSchemaName() {
        return null;
    }

    @Override
    public List<String> getPath() {
        return null;
    }

    @Override
    public String getDescription() {
        // The rollback flag is joined into the format string, and the path is the only argument.
        // For example, path a.sql with rollback true gives "Execute SQL from file
        // <DradedexSQL>a.sql</DradedexSQL> using Oracle sqlplus." then a newline and "SQLPlus
        // rollback is set to true."
        return String.format("Execute SQL from file <DradedexSQL>%s</DradedexSQL> using Oracle sqlplus.\n"
                        + "SQLPlus rollback is set to " + this.change.isEnableRollbackOnError() + ".",
                this.change.getPath());
    }

    @Override
    public EObject getChange() {
        return this.change;
    }
}
