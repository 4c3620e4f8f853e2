/*
 * Reads, checks and writes the multiSubnetFailover flag of SQL Server database definitions for the
 * database-property option mechanism. Callers need isValidDatabaseDef to return true first,
 * because set and describe cast to SqlServerDbDef and throw ClassCastException on other types.
 * parseValue yields the Boolean that set casts back.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.SqlServerDbDef;

/**
 * OptionHandler that handles setting/getting the multiSubnetFailover property for database definitions.
 */
public class MultiSubnetFailoverDatabasePropertyOptionHandler implements DatabasePropertyOptionHandler {

	@Override
	public void set(Object value, DatabaseDef databaseDef) {
		SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) databaseDef;
		sqlServerDbDef.setMultiSubnetFailover((Boolean)value);
	}

	@Override
	public boolean isValidDatabaseDef(DatabaseDef databaseDef) {
	  return databaseDef instanceof SqlServerDbDef;
	}

	@Override
	public String describe(DatabaseDef databaseDef) {
	  SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) databaseDef;
	  return String.format("%s is %s for the database '%s'", 
	      "multiSubnetFailover", sqlServerDbDef.isMultiSubnetFailover(), databaseDef.getName());
	}

	@Override
	public Object parseValue(String value) {
		// Null, or text such as "yes", is rejected here, so Boolean.valueOf never quietly turns
		// bad input into false; case is ignored, so "TRUE" is accepted.
		if (!( Boolean.TRUE.toString().equalsIgnoreCase(value) || Boolean.FALSE.toString().equalsIgnoreCase(value))) {
			throw new IllegalArgumentException("Valid values are 'true' and 'false'.");
		}
		return Boolean.valueOf(value);
	}

	@Override
	public String getInvalidDbDefErrorMessage(DatabaseDef databaseDef) {
	  return String.format("'multiSubnetFailover' not allowed on %s types.", databaseDef.getClass().getSimpleName());
	}

}
