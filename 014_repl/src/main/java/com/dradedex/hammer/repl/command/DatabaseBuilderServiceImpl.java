/*
 * Implements the database-building service by delegating each call to the static DatabaseBuilder
 * helper, passing back its result and any DatabaseException unchanged.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

public class DatabaseBuilderServiceImpl implements DatabaseBuilderService {

	@Override
	public Database buildDatabase(DatabaseDef dbDef) throws DatabaseException {
		return DatabaseBuilder.buildDatabase(dbDef);
	}
}
