/*
 * Handles the enableStorageOptions database property. describe reports whether storage options are
 * collected at snapshot for a named database. parseValue accepts only 'true' or 'false' in any
 * case and returns a Boolean. set writes that Boolean onto the DatabaseDef. Every DatabaseDef
 * passes validation, so the invalid-def message is empty.
 */
package com.dradedex.hammer.repl.command;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.lang.String.format;

import com.dradedex.db.project.DatabaseDef;

public class EnableStorageOptionsDatabasePropertyHandler
        implements DatabasePropertyOptionHandler {

    @Override
    public String describe(DatabaseDef databaseDef) {
        // For example, a database named sales with collection on gives "enableStorageOptions is
        // true for the database 'sales'".
        String description = format("%s is %s for the database '%s'",
                                    "enableStorageOptions",
                                    databaseDef.isStorageOptionCollectedAtSnapshot(),
                                    databaseDef.getName());
        return description;
    }

    @Override
    public Object parseValue(String value) {
        if (!TRUE.toString().equalsIgnoreCase(value) &&
            !FALSE.toString().equalsIgnoreCase(value)) {
            throw new IllegalArgumentException("Valid values are 'true' and 'false'.");
        }
        return Boolean.valueOf(value);
    }

    @Override
    public void set(Object value, DatabaseDef databaseDef) {
        // The cast expects the Boolean that parseValue returns.
        databaseDef.setStorageOptionCollectedAtSnapshot((Boolean) value);
    }

    @Override
    public boolean isValidDatabaseDef(DatabaseDef databaseDef) {
        return true;
    }

    @Override
    public String getInvalidDbDefErrorMessage(DatabaseDef databaseDef) {
        return "";
    }
};
