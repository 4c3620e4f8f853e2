/*
 * Picks a database-specific DBOperations implementation by looking for marker substrings in a JDBC
 * URL. For MySQL it also configures the new instance from the database definition and from a live
 * connection. createInstance reads the URL from the DatabaseDef, hands the choice to
 * createOperations, and then configures the result only when it is a MySqlOperations. Calling
 * createOperations directly with just a URL skips that MySQL configuration step.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import java.sql.Connection;
import java.sql.SQLException;

import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DBOperationsFactory {
	private static final Logger logger = LoggerFactory.getLogger(DBOperationsFactory.class);
	/**
	 * Convenience overload that always passes tableFilter as true.
	 */
	public static DBOperations createInstance(DatabaseDef dbDef, ObjectQuotingStrategy q, String quotingCharacter ) {
		return createInstance(dbDef, q, quotingCharacter, true);
	}
	public static DBOperations createInstance(DatabaseDef dbDef, ObjectQuotingStrategy q, String quotingCharacter, boolean tableFilter) {
		String url = dbDef.getUrl();
		DBOperations operations = createOperations(url, q, quotingCharacter, tableFilter);
		
		if (operations instanceof MySqlOperations) { // MySQL needs the database name and the lower case table names flag
			setMySqlLowerCaseTableNameAttribute(dbDef, operations);
		}

		return operations;
	}
	
	public static DBOperations createOperations(String url, ObjectQuotingStrategy q, 
			String quotingCharacter, boolean tableFilter) {

		DBOperations operations = null;
		if (StringUtils.containsIgnoreCase(url, ":mysql:")) {
			operations = new MySqlOperations(q, quotingCharacter);
		} else if (StringUtils.containsIgnoreCase(url, "sql server") || StringUtils.containsIgnoreCase(url, ":sqlserver:")) {
			operations = new SqlServerOperations(q, quotingCharacter, tableFilter);
		} else if ( StringUtils.containsIgnoreCase(url, ":postgresql:") || StringUtils.containsIgnoreCase(url, ":edb:")) {
			operations = new PsqlServerOperations(q, quotingCharacter);
		} else if (StringUtils.containsIgnoreCase(url, ":h2:")) {
			operations = new H2Operations(q, quotingCharacter);
		} else if ( StringUtils.containsIgnoreCase(url, ":oracle:")) {
  		operations = new OracleOperations(q, quotingCharacter, tableFilter);
  	} else if (StringUtils.containsIgnoreCase(url, ":db2:")) {
  		operations = new Db2Operations(q, quotingCharacter);
  	} else if (StringUtils.containsIgnoreCase(url, "generic")) {
  		operations = new GenericOperations();;
  	}
		
		// A URL that matches none of the markers ends here as an unchecked exception. A null URL
		// also ends here, because containsIgnoreCase returns false for null.
		if ( operations == null) {
			throw new RuntimeException("DBOperationsFactory has not been implemented for "+url);
		}
		return operations;
	}

	/**
	 * The casts require the definition to be a MysqlDbDef whenever the URL selected MySQL; any
	 * other definition type raises ClassCastException.
	 */
	private static void setMySqlLowerCaseTableNameAttribute(DatabaseDef dbDef, DBOperations operations) {
		
		String databaseName = ((MysqlDbDef)dbDef).getDatabase();
		((MySqlOperations)operations).setDatabaseName(databaseName);
		
		// A separate plain connection is opened only to read the server setting, and the finally
		// block closes it whether or not the read succeeded.
		Connection conn = null;
		try {
			 conn = DatabaseBuilder.buildPlainConnection(dbDef);
			 
			 try {
				 ((MySqlOperations)operations).setLowerCaseTableNames(conn); 
			 } catch (SQLException e) {
				// If the read fails, the error is logged and createInstance still returns the
				// instance, without the lower-case flag being set by this call.
				logger.error("could not set lowercase table names", e);
			}		
		
		} catch (DatabaseException e) {
		}
		finally {
			if ( conn != null ) {
				try {
					conn.close();
				} catch (SQLException e2) {
				}
			}
		}
	}
}
