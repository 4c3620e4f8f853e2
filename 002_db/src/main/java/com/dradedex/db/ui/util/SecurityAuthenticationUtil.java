package com.dradedex.db.ui.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.SQLServerAuthentication;
import com.dradedex.db.project.SqlServerDbDef;

import java.util.Objects;

/**
 * System utilities for working with the {@link com.dradedex.db.project} classes to
 * display their security/authentication selections in the UI.
 */
public final class SecurityAuthenticationUtil {

	private SecurityAuthenticationUtil() {
		/**
		 * Private constructor for utility class.
		 */
	}

	/**
	 * Determines whether a given database definition represents a SQL Server in
	 * integrated security.
	 *
	 * @param dbDef - definition of the DB model
	 * @return true if integrated security for SQL Server, otherwise false
	 */
	public static boolean isSqlServerIntegratedSecurity(DatabaseDef dbDef) {
		// Returns false for every database type other than SQL Server, whatever its own settings
		// are.
		if (dbDef instanceof SqlServerDbDef && ((SqlServerDbDef) dbDef).isIntegratedSecurity()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Determines whether a given database definition represents a Oracle Database in
	 * kerberos Authentication.
	 *
	 * @param dbDef - definition of the DB model
	 * @return true if kerberos Authentication for Oracle, otherwise false
	 */
	public static boolean isKerberos(DatabaseDef dbDef) {
		// Only Oracle definitions can report Kerberos; other types always return false.
		if (dbDef instanceof OracleDbDef && ((OracleDbDef) dbDef).isKerberos()) {
			return true;
		}
		return false;
	}

	/**
	 * Determines whether a given database definition represents a SQL Server using
	 * Active Directory Managed Service Identity (MSI).
	 *
	 * @param dbDef - definition of the DB model
	 * @return true if managed service identity for SQL Server, otherwise false
	 */
	public static boolean isSqlServerActiveDirectoryMSI(DatabaseDef dbDef) {
		if ((dbDef instanceof SqlServerDbDef)) {
			SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
			// Objects.equals keeps an unset authentication value from throwing; null simply gives
			// false.
			return Objects.equals(sqlServerDbDef.getAuthentication(), SQLServerAuthentication.ACTIVE_DIRECTORY_MSI);
		}
		return false;
	}

	/**
	 * Determines whether a given database definition represents a SQL Server using
	 * Active Directory integrated security.
	 *
	 * @param dbDef - definition of the DB model
	 * @return true if Active Directory integrated security for SQL Server, otherwise false
	 */
	public static boolean isSqlServerActiveDirectoryIntegrated(DatabaseDef dbDef) {
		if ((dbDef instanceof SqlServerDbDef)) {
			SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
			// Integrated Active Directory authentication is a separate enum value from the plain
			// integrated security flag checked above.
			return Objects.equals(sqlServerDbDef.getAuthentication(),
					SQLServerAuthentication.ACTIVE_DIRECTORY_INTEGRATED);
		}
		return false;
	}
}
