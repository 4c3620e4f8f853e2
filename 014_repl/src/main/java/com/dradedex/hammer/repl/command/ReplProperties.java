/*
 * Prepares REPL settings before an operation. It puts defaults into the options context's
 * Properties and into a JVM system property. Then, if the properties file named by the context
 * exists, it loads that file into the same Properties object and copies selected entries into the
 * context and the shared AppDBAConfiguration. Read failures are logged, not thrown.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import liquibase.configuration.LiquibaseConfiguration;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplProperties {

	public static final String SQL_RULE_SUPPORTED_FILE_EXTENSION_PROP = "sqlRules.supportedScriptExtensions";
	public static final String SQL_RULE_DISABLED_DEFAULT_RULES = "internalRules.disabledDefaultRules";

    public static Logger logger = LoggerFactory.getLogger(ReplProperties.class);

	/**
	 * Initializes properties from the daticaldb.properties file
	 */
	public static void initProperties(DradedexOptionsContext optionsContext) {
		// Runs before the file is loaded, so a db2.driverClass entry in the file replaces this
		// default when properties.load overwrites the key.
		setDb2DriverClassProperty(optionsContext);
		Properties properties = optionsContext.getProperties();
		File propsFile = optionsContext.getPropFile();

		// Set before the existence check, so convertDataTypes is turned off even when no
		// properties file is present.
		defaultConvertDataTypes();

		if(!(propsFile.exists())) {
			logger.debug("\nNo daticaldb.properties file found at: " + propsFile.getAbsolutePath());
			return;
		}
		
		// print outs
		ReplUtil.consoleOut("\ndaticaldb.properties file found at:");
		ReplUtil.consoleOut(propsFile.getAbsolutePath() + "\n");

		FileInputStream inStream = null;
		try {
			inStream = new FileInputStream(propsFile);
			properties.load(inStream);

			String driverProperty = properties.getProperty("drivers");
			// Drivers given on the command line take precedence; the file's drivers value is used
			// only when none was passed.
			if (driverProperty != null && !optionsContext.isDriversOnCommandLine()) {
				optionsContext.setDriverPaths(driverProperty);
			}

			// Postgres client paths go to the process-wide AppDBAConfiguration from
			// LiquibaseConfiguration, and only non-empty values replace what it already holds.
			AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
			String postgresClientPath = properties.getProperty("dradedex.liquibase.appdba.psql.client");
			if (StringUtils.isNotEmpty(postgresClientPath)) {
				appDBAConfig.setPostgresClientPath(postgresClientPath);
			}
			String postgresBackupClientPath = properties.getProperty("dradedex.liquibase.appdba.psql.backup.client");
			if (StringUtils.isNotEmpty(postgresBackupClientPath)) {
				appDBAConfig.setPostgresBackupClientPath(postgresBackupClientPath);
			}

		} catch (FileNotFoundException e) {
			logger.error("File " + propsFile + " deleted?", e);
		} 
		catch (IOException e) {
			logger.error("Problem loading properties from " + propsFile, e);
		} 
		finally {
			// Runs on success and on both error paths; inStream is still null if opening the file
			// failed, which closeQuietly accepts.
			IOUtils.closeQuietly(inStream);
		}
	}

	private static void defaultConvertDataTypes() {
		// turn off convertDataTypes by default
		System.setProperty("liquibase.convertDataTypes", "false");
	}

	/**
	 * Sets the default db2.driverClass in the options properties unless it is already present.
	 */
	private static void setDb2DriverClassProperty(DradedexOptionsContext optionsContext) {
		if (optionsContext.getProperties().containsKey("db2.driverClass") == false) {
			optionsContext.getProperties().setProperty("db2.driverClass", "com.ibm.db2.jcc.DB2Driver");
		}
	}

}
