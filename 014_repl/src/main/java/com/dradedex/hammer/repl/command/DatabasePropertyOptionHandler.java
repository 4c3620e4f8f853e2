package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;

/**
 * Handles a single named database property: parsing user input, checking which definitions support
 * it, setting it, and describing its value.
 */
public interface DatabasePropertyOptionHandler
{
	/**
	 * The arguments are filled in order as property, value, database name, e.g. "kerberos is true
	 * for the database 'dev'".
	 */
	static String SHOW_PROPERTY_MESSAGE_FORMAT = "%s is %s for the database '%s'";
	
	/**
	 * Given a value parsed from user input, apply it to the given DatabaseDef.
	 * @param value The value to apply to the DatabaseDef
	 * @param databaseDef The DatabaseDef to apply the value on.
	 */
	void set(Object value, DatabaseDef databaseDef);
	
	/**
	 * Indicates whether the given DatabaseDef can be updated by this handler.
	 * @param databaseDef A DatabaseDef being tested to see if it's handled by this Handler.
	 * @return True if the databaseDef is supported by this handler, false if not.
	 */
	boolean isValidDatabaseDef(DatabaseDef databaseDef);
	
	/**
	 * Gives a string representation of a property value on a given DatabaseDef.
	 * @param databaseDef The DatabaseDef whose property value is described.
	 * @return A string representation of the property value on the given DatabaseDef
	 */
	String describe(DatabaseDef databaseDef);
	
	/**
	 * Parses an input value from the command line into an object that can be sent to the set method.
	 * @param input The value provided by the user which needs to be parsed into an object which can be set on a DatabaseDef.
	 * @return The parsed value object which can be sent back on the set method.
	 */
	Object parseValue(String input);
	
	/**
	 * Gets an Error Message appropriate for when the user provides an invalid/un-supported DatabaseDef for use with this handler.
	 * @param invalidDbDef The DatabaseDef that could not be updated.
	 * @return An Error Message appropriate for when the user provides an invalid/un-supported DatabaseDef for use with this handler.
	 */
	String getInvalidDbDefErrorMessage(DatabaseDef invalidDbDef);
}
