/*
 * Builds the description for a custom SQL change by concatenating every mixed-content fragment of
 * the SqlType in order, each value turned to text by append, and storing the wrapped result in the
 * inherited description field.
 */
package com.dradedex.hammer.core;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.SqlType;

/**
 * Describes a custom SQL change by putting its text between DradedexSQL markers.
 */
public class DefaultSqlTypeDescription extends BaseSqlTypeDescription {

    public DefaultSqlTypeDescription(SqlType theChange) {
        String sql = getMixedValue(theChange);
        this.description = String.format("Custom SQL: <DradedexSQL>%s</DradedexSQL>", sql);
    }

    private String getMixedValue(SqlType theChange) {
        StringBuffer buffer = new StringBuffer();
        for (FeatureMap.Entry sqlFragment : theChange.getMixed()) {
            buffer.append(sqlFragment.getValue());
        }
        return buffer.toString();
    }
}
