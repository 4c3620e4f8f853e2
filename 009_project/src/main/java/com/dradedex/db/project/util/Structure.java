/*
 * Holds the folder names, file names and prefixes that make up a project's on-disk layout;
 * compound paths join names with the platform's File.separator, so their text differs between
 * operating systems.
 */
package com.dradedex.db.project.util;

import java.io.File;

public class Structure {

	public static final String DBOBJECTS_FOLDER = "DBObjects";
	public static final String CHANGELOGS_FOLDER = "ChangeLogs";
	public static final String CHANGELOG_XML_FILENAME = "changelog.xml";

	public static final String PROFILES_FOLDER = "Profiles";

	// relative path changelog file
	public static final String CHANGELOG_FOLDER = "Changelog";
	public static final String RESOURCES_FOLDER = "Resources";
	/**
	 * Resolves to Changelog, separator, changelog.xml; ProjectUtil gives it to URI.createFileURI
	 * before saving and appends it to the absolute project directory after saving.
	 */
	public static final String CHANGELOG_RELPATH = CHANGELOG_FOLDER + File.separator + CHANGELOG_XML_FILENAME;

	/******************************************/
	// These ARE version controlled folders

	public static final String SNAPSHOTS_FOLDER = "Snapshots";
	/**
	 * Reuses CHANGELOGS_FOLDER, so this becomes Snapshots/ChangeLogs where the separator is a
	 * slash, and renaming the base constant moves both paths.
	 */
	public static final String SNAPSHOTS_CHANGELOGS_FOLDER = SNAPSHOTS_FOLDER + File.separator + CHANGELOGS_FOLDER;
	public static final String SNAPSHOTS_DBOBJECTS_FOLDER = SNAPSHOTS_FOLDER + File.separator + DBOBJECTS_FOLDER;
	/******************************************/

	/******************************************/
	// These are NOT version controlled folders
	public static final String REPORTS_FOLDER = "Reports";
	/**
	 * Diff report subfolders sit under REPORTS_FOLDER, for example Reports/Diffs where the
	 * separator is a slash.
	 */
	public static final String REPORTS_DIFF_FOLDER = REPORTS_FOLDER + File.separator + "Diffs";
	public static final String REPORTS_DIFFCHANGELOGS_FOLDER = REPORTS_FOLDER + File.separator + "DiffChangelogs";
	public static final String REPORTS_DEBUG_OUT_FOLDER = REPORTS_FOLDER + File.separator + "Debug";
	public static final String LOGS_FOLDER = "Logs";
	/******************************************/

	// Folders under /DBObjects/DBDef
	public static final String SQL_FOLDER = "sql";
	public static final String DATA_DML_FOLDER = "data_dml";

	// Folders under /DBObjects/_Shared
	public static final String SQL_RULES = "SqlRules";

	// relative to the DatabaseChangelogLibrary location
	public static final String MANIFESTS_FOLDER = RESOURCES_FOLDER + File.separator + "manifests";

	public static final String WORKSPACE_PROJECT_FILE = ".project";

	// Rule folders
	public static final String RULES_FOLDER = "Rules";
	public static final String PRE_FORECAST = "PreForecast";
	public static final String POST_FORECAST = "PostForecast";
	public static final String FORECAST = "Forecast";
	public static final String SQL_FILES = "SQL Files"; 
	/**
	 * Each rule path joins RULES_FOLDER with a phase name, giving for example Rules/PreForecast
	 * with a slash separator.
	 */
	public static final String RULES_PREFORECAST_FOLDER = RULES_FOLDER + File.separator + PRE_FORECAST; // preForecast
	public static final String RULES_FORECAST_FOLDER = RULES_FOLDER + File.separator + FORECAST; // forecast
	public static final String RULES_POSTFORECAST_FOLDER = RULES_FOLDER + File.separator + POST_FORECAST; // postForecast

	/**
	 * SQL_RULES serves both as the shared SqlRules folder name and as this rules subfolder, giving
	 * Rules/SqlRules.
	 */
	public static final String RULES_SQL_RULES_FOLDER = RULES_FOLDER + File.separator + SQL_RULES; // SQL
																									// Rules

	// file prefix names
	public static final String DIFF_PREFIX = "diff";
	public static final String DIFFCHANGELOG_PREFIX = "diffChangelog";
	/**
	 * These are bare file names with no folder part, so callers must join them to a directory
	 * themselves.
	 */
	public static final String DEPLOY_PACKAGER_FILE = "deployPackager.properties";
	public static final String GIT_IGNORE_FILE = ".gitignore";
	public static final String TF_IGNORE_FILE = ".tfignore";
	public static final String SVN_IGNORE_FILE = ".svnignore";
}
