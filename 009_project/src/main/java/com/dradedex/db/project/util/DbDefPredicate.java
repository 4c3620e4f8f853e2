/*
 * A Commons Collections predicate that matches DatabaseDef objects against one fixed instance
 * using isEquals.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.DatabaseDef;

import org.apache.commons.collections4.Predicate;

public class DbDefPredicate implements Predicate {

    private DatabaseDef dbDef;
    
    public DbDefPredicate (DatabaseDef dbDef) {
        this.dbDef = dbDef;
    }
    
    @Override
    public boolean evaluate(Object object) {
        // Any argument that is not a DatabaseDef throws a ClassCastException here.
        DatabaseDef other = (DatabaseDef) object;
        if (this.dbDef == null && other == null) {
            return true;
        } else {
            // Two nulls count as a match, while a null on only one side does not.
            boolean match = this.dbDef != null && other != null ? this.dbDef.isEquals(other) : false;
            return match;
        }        
    }
}
