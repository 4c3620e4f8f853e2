/*
 * Wraps a raw SQL change. Its description is built once in the constructor by
 * SqlTypeDescriptionFactory, and getDescription returns that result. Table, schema and path are
 * all null because the change names no single target.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.hammer.core.SqlTypeDescription;
import com.dradedex.hammer.core.SqlTypeDescriptionFactory;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class SqlInterrogator extends AbstractChangeInterrogator {
    private SqlType change;
    private SqlTypeDescription changeDescription;

    public SqlInterrogator(Object changeType) {
        this.change = (SqlType) changeType;
        // The description is worked out eagerly, so later getDescription calls do no new work.
        changeDescription = SqlTypeDescriptionFactory.getDescriptionForSqlType(this.change);
    }

    @Override
    public String getTableName() {
        // A null table name means no specific table; callers have to handle null here and in the
        // two methods below.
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
        return changeDescription.getDescription();
    }

    @Override
    public EObject getChange() {
        return this.change;
    }
}
