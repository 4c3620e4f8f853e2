/*
 * Sets and reports the kerberos flag on a database definition, which is allowed only for Oracle
 * definitions. Both set and describe cast straight to OracleDbDef, so isValidDatabaseDef must pass
 * first, and set expects the Boolean that parseValue returns.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;

public class KerberosDatabasePropertyOptionHandler implements DatabasePropertyOptionHandler {

	@Override
	public void set(Object value, DatabaseDef databaseDef) {
		OracleDbDef oracleDbDef = (OracleDbDef) databaseDef;
		oracleDbDef.setKerberos((Boolean) value);
	}

	@Override
	public boolean isValidDatabaseDef(DatabaseDef databaseDef) {
		return databaseDef instanceof OracleDbDef;
	}

	@Override
	public String describe(DatabaseDef databaseDef) {
		OracleDbDef oracleDbDef = (OracleDbDef) databaseDef;
		return String.format("%s is %s for the database '%s'", "kerberos",
				oracleDbDef.isKerberos(), databaseDef.getName());
	}

	@Override
	public Object parseValue(String value) {
		// Boolean.valueOf on its own would map any other text to false, so anything except true or
		// false, in any case, is rejected first.
		if (!Boolean.TRUE.toString().equalsIgnoreCase(value) && !Boolean.FALSE.toString().equalsIgnoreCase(value)) {
			throw new IllegalArgumentException("Valid values are 'true' and 'false'.");
		}
		return Boolean.valueOf(value);
	}

	@Override
	public String getInvalidDbDefErrorMessage(DatabaseDef databaseDef) {
		return String.format("Kerberos not allowed on %s types.", databaseDef.getClass().getSimpleName());
	}
}
