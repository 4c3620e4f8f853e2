/*
 * Wraps a database definition as a diff source, building a live Liquibase database on first open
 * and reusing it until it is closed.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineDiffDatabase implements DiffDatabase {

	private DatabaseDef dbDef;
	private Database database;

	private final Logger logger = LoggerFactory.getLogger(getClass());

	public OnlineDiffDatabase(DatabaseDef dbDef) {
		this.dbDef = dbDef;
	}

	@Override
	public String getName() {
		return this.dbDef.getName();
	}

	@Override
	public Database openDatabaseConnection() throws DatabaseException {
		if (database == null) {
			// Built once and cached; later opens return the same object until
			// closeDatabaseConnection runs.
			database = DatabaseBuilder.buildDatabase(dbDef);
		}
		return database;
	}

	@Override
	public void closeDatabaseConnection() {
		try {
			DatabaseBuilder.closeDatabase(database);
		} catch (DatabaseException dbe) {
			logger.warn("Error closing database connection " + dbe.getMessage());
		}
		// Cleared even when closing fails, so the next open builds a new connection.
		database = null;
	}

	@Override
	public DatabaseDef getDbDef() {
		return this.dbDef;
	}

}
