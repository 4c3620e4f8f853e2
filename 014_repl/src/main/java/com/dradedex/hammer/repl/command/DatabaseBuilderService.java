/*
 * Declares a single operation that turns a project database definition into a Liquibase Database,
 * possibly throwing DatabaseException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

public interface DatabaseBuilderService {

	public abstract Database buildDatabase(DatabaseDef dbDef) throws DatabaseException;

}
