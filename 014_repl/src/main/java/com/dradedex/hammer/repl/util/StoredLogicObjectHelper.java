/*
 * Builds Liquibase changesets for a SQL object from a map of change attributes and inserts them
 * into the changelog model passed to the constructor. Each add method asks EmfChangeSetUtils for
 * the object's EMF element, wraps it in a changeset, stamps the current version, and places it
 * either at the end of the changelog or at an index derived from lastMatch. When the element
 * cannot be built, the add methods return a per-instance sentinel changeset instead, which callers
 * detect with isInvalidChangeSet. The static rollback method chooses a rollback script runner by
 * database type and can be used without an instance.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.lbmodel.ChangeSetAttributes;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.lbmodel.ScriptPaths;
import com.dradedex.hammer.repl.packager.SQLFileType;
import com.dradedex.hammer.scripts.util.ScriptUtils;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredLogicObjectHelper {

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * Passed as the removeSpools or removeOuts setting to the Oracle, EDB, DB2 and MSSQL rollback
	 * runners.
	 */
	private static final String FIRST = "First";

	private static final String MSSQL = "mssql";
	private static final String ORACLE = "oracle";
	private static final String POSTGRES = "postgres";
	private static final String DB2 = "db2";

	private DatabaseChangeLogType changelog;
	private String dbType;
	private ScriptPaths scriptPaths;
	private String fileType;
	/**
	 * When non-null and the changelog already has changesets, new changesets are inserted at a
	 * computed position instead of appended; it also gates the precondition step in
	 * addCleanupIfNecessary.
	 */
	private DradedexChangelogContainer lastMatch;
	/**
	 * Written onto every changeset this helper inserts; a negative value together with a non-null
	 * lastMatch also adds version preconditions, and setVersion changes it for later additions.
	 */
	private int version;
	private boolean enableRollbackOnRollbackError;
	private ChangeSetAttributes changeSetAttributes;
	private Map<String, Object> changeAttributes;
	/**
	 * Compared by identity only and never inserted; because each helper creates its own,
	 * isInvalidChangeSet recognises only the sentinel returned by the same instance.
	 */
	private ChangeSetType INVALID_CHANGE_SET_OBJECT = DbchangelogFactory.eINSTANCE.createChangeSetType();

	public StoredLogicObjectHelper(DatabaseChangeLogType changelog, String dbType, ScriptPaths scriptPaths,
			String fileType, DradedexChangelogContainer lastMatch, int version, boolean enableRollbackOnRollbackError,
			ChangeSetAttributes changeSetAttributes, Map<String, Object> changeAttributes) {

		this.changelog = changelog;
		this.dbType = dbType;
		this.scriptPaths = scriptPaths;
		this.fileType = fileType;
		this.lastMatch = lastMatch;
		this.version = version;
		this.enableRollbackOnRollbackError = enableRollbackOnRollbackError;
		this.changeSetAttributes = changeSetAttributes;
		this.changeAttributes = changeAttributes;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getFileType() {
		return this.fileType;
	}

	/**
	 * With reverse set, every "drop_" in the file type is removed, so "drop_x" becomes "x" for
	 * both the element and its precondition. Insertion runs last so the changeset enters the
	 * changelog only after preconditions, rollback, comment and version are attached.
	 */
	public ChangeSetType addTheObject(Map<String, Object> changeAttributes, boolean reverse) {
		/* Create the new changeset for the SQL object */
		ChangeSetType newChangeSet = createNewChangeSet(changeAttributes,
				reverse ? fileType.replace("drop_", "") : this.fileType, this.scriptPaths.scriptPath);
		// Returning here skips every later step, so nothing is inserted when the element could not
		// be built.
		if (newChangeSet == INVALID_CHANGE_SET_OBJECT) {
			return INVALID_CHANGE_SET_OBJECT;
		}

		EmfChangeSetUtils.createObjectExistPreconditionIfNeeded(newChangeSet,
				reverse ? fileType.replace("drop_", "") : this.fileType);
		addCleanupIfNecessary(newChangeSet);
		addRollbackTypeToChangeSet(newChangeSet);
		addCommentTypeToChangeSet(newChangeSet);
		setChangeSetVersionAttributes(newChangeSet);
		insertNewChangeSet(newChangeSet);
		logger.info("Added new stored logic changeset " + newChangeSet.getId());
		return newChangeSet;
	}

	/**
	 * Builds but does not insert the changeset, and uses the fileType argument rather than the
	 * field, which lets addTheObject pass the stripped type.
	 */
	public ChangeSetType createNewChangeSet(Map<String, Object> changeAttributes, String fileType, String scriptPath) {
		/* Create the new changeset for the SQL object */
		EObject eObject = EmfChangeSetUtils.createEObjectForType(changeAttributes, fileType, scriptPath);
		if (eObject == null) {
			return INVALID_CHANGE_SET_OBJECT;
		}

		ChangeSetType newChangeSet = EmfChangeSetUtils.createChangeSet(this.changeSetAttributes);
		EmfChangeSetUtils.addEObjectToChangeSet(newChangeSet, fileType, eObject);

		return newChangeSet;
	}

	public ChangeSetType addTheDropObject(Map<String, Object> changeAttributes) {
		// Uses the field's file type unchanged, while the precondition below adds the prefix, e.g.
		// "x" gives a "drop_x" precondition.
		EObject eObject = EmfChangeSetUtils.createEObjectForType(changeAttributes, fileType, this.scriptPaths.scriptPath);
		if (eObject == null) {
			return INVALID_CHANGE_SET_OBJECT;
		}

		// The file type string is converted to SQLFileType here; the other two constructor values
		// are passed as null and an empty string.
		DeployFileAttributes deployFileAttributes = new DeployFileAttributes(null, SQLFileType.fromString(fileType), "");

		StoredLogicDropHelper dropHelper = new StoredLogicDropHelper(changelog, deployFileAttributes,
				this.changeSetAttributes);
		ChangeSetType newChangeSet = dropHelper.createDropChangeSet(
				eObject, changeAttributes);

		EmfChangeSetUtils.createObjectExistPreconditionIfNeeded(newChangeSet, "drop_".concat(this.fileType));
		setChangeSetVersionAttributes(newChangeSet);
		insertNewChangeSet(newChangeSet);
		logger.info("Added new stored logic changeset " + newChangeSet.getId());
		return newChangeSet;
	}

	/**
	 * Unlike addTheObject, this path attaches no precondition, rollback, comment or cleanup
	 * itself; it only stamps the version and inserts whatever the create helper returns.
	 */
	public ChangeSetType addTheCreateObject(Map<String, Object> changeAttributes) {

		EObject eObject = EmfChangeSetUtils.createEObjectForType(changeAttributes, this.fileType, this.scriptPaths.scriptPath);
		if (eObject == null) {
			return INVALID_CHANGE_SET_OBJECT;
		}

		DeployFileAttributes deployFileAttributes = new DeployFileAttributes(null, SQLFileType.fromString(fileType), "");

		StoredLogicCreateHelper storedLogicCreateHelper = new StoredLogicCreateHelper(deployFileAttributes,
				this.changeSetAttributes);
		ChangeSetType newChangeSet = storedLogicCreateHelper.createStoredLogicCreateChangeSet(eObject);

		setChangeSetVersionAttributes(newChangeSet);
		insertNewChangeSet(newChangeSet);
		logger.info("Added new stored logic changeset " + newChangeSet.getId());
		return newChangeSet;
	}

	public boolean isInvalidChangeSet(ChangeSetType changeSet) {
		if (changeSet == INVALID_CHANGE_SET_OBJECT) {
			return true;
		} else {
			return false;
		}
	}

	private void insertNewChangeSet(ChangeSetType newChangeSet) {
		EList<ChangeSetType> changeSets = changelog.getChangeSet();
		// With no reference changeset, or an empty changelog to search, the changeset is simply
		// appended.
		if (lastMatch == null || changeSets.size() == 0) {
			changeSets.add(newChangeSet);
		} else {
			// The index is applied to the group feature map rather than the changeSet list, so it
			// positions the new entry among all of the changelog's mixed child elements.
			int insertionIndex = EmfChangeSetUtils.determineInsertionIndex(changelog, lastMatch);
			FeatureMap fm = changelog.getGroup();
			EStructuralFeature esf = changelog.eClass().getEStructuralFeature("changeSet");
			fm.add(insertionIndex, esf, newChangeSet);
		}
	}

	private void addCleanupIfNecessary(ChangeSetType newChangeSet) {
		// Cleanup preconditions are added only when a matched changeset exists and the version is
		// negative; version 0 or above skips them.
		if (lastMatch != null && version < 0) {
			EmfChangeSetUtils.addPreconditions(newChangeSet, version);
		}
	}

	private void setChangeSetVersionAttributes(ChangeSetType newChangeSet) {
		newChangeSet.setVersion(version);
	}

	private void addCommentTypeToChangeSet(ChangeSetType newChangeSet) {
		// A null, empty or whitespace-only comment adds no comment element.
		if (StringUtils.isNotBlank(this.changeSetAttributes.comment)) {
			CommentType commentType = DbchangelogFactory.eINSTANCE.createCommentType();
			FeatureMapUtil.addText(commentType.getMixed(), this.changeSetAttributes.comment);
			newChangeSet.getComment().add(commentType);
		}
	}

	private void addRollbackTypeToChangeSet(ChangeSetType newChangeSet) {
		// Without a rollback script the changeset gets no rollback element at all.
		if (this.scriptPaths.rollbackScriptPath == null) {
			logger.info("No ROLLBACK file supplied");
			return;
		}
		addRollbackTypeToChangeSet(dbType, this.changeAttributes, enableRollbackOnRollbackError,
				this.scriptPaths.rollbackScriptPath, newChangeSet);
	}

	/**
	 * Appends one rollback element holding a single runner chosen by dbType, so calling it twice
	 * on the same changeset adds two rollback elements. Oracle, MSSQL and DB2 need an exact match,
	 * while Postgres variants match by substring; a null or unrecognised dbType falls through to a
	 * plain sqlFile rollback.
	 */
	public static void addRollbackTypeToChangeSet(String dbType, Map<String, Object> changeAttributes,
			boolean enableRollbackOnRollbackError, String rollbackScriptPath, ChangeSetType changeSet) {
		if (rollbackScriptPath == null) {
			return;
		}
		String schemaName = null;
		// The schema name stays null when the key is absent; the MSSQL runner is never given a
		// schema.
		if (changeAttributes.containsKey(ScriptUtils.SCHEMA_NAME)) {
			schemaName = (String) changeAttributes.get(ScriptUtils.SCHEMA_NAME);
		}
		RollbackType rollbackType = DbchangelogFactory.eINSTANCE.createRollbackType();
		if (ORACLE.equals(dbType)) {
			SqlPlusType sqlplus = AppdbaFactory.eINSTANCE.createSqlPlusType();
			sqlplus.setPath(rollbackScriptPath);
			sqlplus.setRemoveSpools(FIRST);
			sqlplus.setEnableRollbackOnError(enableRollbackOnRollbackError);
			sqlplus.setSchemaName(schemaName);
			rollbackType.getSqlplus().add(sqlplus);

		} else if (MSSQL.equals(dbType)) {
			SqlCmdType sqlcmd = AppdbaFactory.eINSTANCE.createSqlCmdType();
			sqlcmd.setPath(rollbackScriptPath);
			sqlcmd.setRemoveOuts(FIRST);
			rollbackType.getSqlcmd().add(sqlcmd);

		} else if (dbType != null && dbType.contains(POSTGRES) && DatabaseDefUtil.isEdb(dbType)) {
			EdbplusType edbplus = AppdbaFactory.eINSTANCE.createEdbplusType();
			edbplus.setPath(rollbackScriptPath);
			edbplus.setRemoveSpools(FIRST);
			edbplus.setSchemaName(schemaName);
			rollbackType.getEdbplus().add(edbplus);
			
		} else if (dbType != null && dbType.contains(POSTGRES)) {
			PsqlType psql = AppdbaFactory.eINSTANCE.createPsqlType();
			psql.setPath(rollbackScriptPath);
			psql.setSchemaName(schemaName);
			psql.setEnableRollbackOnError(enableRollbackOnRollbackError);
			rollbackType.getPsql().add(psql);

		} else if (DB2.equals(dbType)) {
			ClpPlusType clpplus = AppdbaFactory.eINSTANCE.createClpPlusType();
			clpplus.setPath(rollbackScriptPath);
			clpplus.setRemoveSpools(FIRST);
			clpplus.setSchemaName(schemaName);
			rollbackType.getClpplus().add(clpplus);

		} else {
			SqlFileType sqlFile = DbchangelogFactory.eINSTANCE.createSqlFileType();
			sqlFile.setPath(rollbackScriptPath);
			String endDelim = "mssql".equals(dbType) ? "\\nGO" : ";";
			sqlFile.setEndDelimiter(endDelim);
			// The rollback file is split into separate statements at the end delimiter, and its
			// comments are kept rather than stripped.
			sqlFile.setStripComments(false);
			sqlFile.setSplitStatements(true);
			sqlFile.setSchemaName(schemaName);
			rollbackType.getSqlFile().add(sqlFile);
		}
		changeSet.getRollback().add(rollbackType);
	}

}
