package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;

/**
 * An object which has a {@link DatabaseDef}. Call <code>getDatabaseDef()</code> to get the
 * {@link DatabaseDef}.
 */
public interface HasDatabaseDef {

    /**
     * @return The object's {@link DatabaseDef}
     */
    public DatabaseDef getDatabaseDef();
}
