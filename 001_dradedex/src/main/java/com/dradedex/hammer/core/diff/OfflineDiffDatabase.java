/*
 * Presents a saved JSON database snapshot as a diff source by opening it through a Liquibase
 * offline connection. The snapshot is parsed once, lazily, to learn the database short name, which
 * both isValid and openDatabaseConnection need. No live connection or database definition is
 * involved, so closing does nothing and getDbDef returns null.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.OfflineConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.parser.core.json.JsonSnapshotParser;
import liquibase.resource.FileSystemResourceAccessor;
import liquibase.resource.ResourceAccessor;
import liquibase.snapshot.DatabaseSnapshot;

public class OfflineDiffDatabase implements DiffDatabase {

	private File snapshotFile;
	/**
	 * Database short name read from the snapshot; null until getDbId succeeds.
	 */
	private String dbId;

	public OfflineDiffDatabase(File snapshotFile) {
		this.snapshotFile = snapshotFile;
	}

	@Override
	public String getName() {
		return snapshotFile.getName();
	}

	@Override
	public Database openDatabaseConnection() throws DatabaseException {
		getDbId();
		if (dbId != null) {
			String urlEncodedSnapshotPath = null;
			try {
				// Form encoding escapes separators and spaces, so /tmp/a b.json becomes
				// %2Ftmp%2Fa+b.json and fits in the query part of the URL.
				urlEncodedSnapshotPath = URLEncoder.encode(snapshotFile.getAbsolutePath(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new DatabaseException("Error while encoding snapshot file path: " + e.getMessage(), e);
			}

			String offlineURL = "offline:" + dbId + "?snapshot=" + urlEncodedSnapshotPath;
			ResourceAccessor accessor = new FileSystemResourceAccessor();
			return DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new OfflineConnection(offlineURL, accessor));
		}
		// Reached only when the parsed snapshot reports no short name.
		return null;
	}

	@Override
	public void closeDatabaseConnection() {
	}

	private void getDbId() throws DatabaseException {
		if (dbId == null) {
			JsonSnapshotParser parser = new JsonSnapshotParser();
			ResourceAccessor accessor = new FileSystemResourceAccessor();
			String path = snapshotFile.getPath();
			try {
				DatabaseSnapshot dbsnapshot = parser.parse(path, accessor);
				dbId = dbsnapshot.getDatabase().getShortName();
			} catch (LiquibaseParseException e) {
				// Parse failures surface as DatabaseException carrying only the parser's message.
				throw new DatabaseException(e.getMessage());
			}
		}
	}

	@Override
	public DatabaseDef getDbDef() {
		return null;
	}

	public boolean isValid() throws DatabaseException {
		getDbId();
		if (dbId != null) {
			return true;
		}
		return false;
	}

	public File getSnapshotFile() {
		return snapshotFile;
	}

}
