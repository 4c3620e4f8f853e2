/*
 * Compares two databases, each a live connection or an offline snapshot file, and writes either a
 * text report of their differences or a Liquibase changelog that would bring the target in line
 * with the reference. Both public entry points follow the same path: save the global Dradedex
 * Liquibase settings, switch on the ones a diff needs, open each side through createDatabase
 * (which may persist a snapshot and reopen it offline), expand schema names, check that the two
 * schema lists agree, then hand off to doDiff. doDiff builds catalog-and-schema examples,
 * snapshots both sides, pairs the examples into schema comparisons and asks Liquibase's
 * DiffGeneratorFactory for the result. Settings are put back and the factories reset in finally
 * blocks, so a diff call does not change the Liquibase settings seen by later work. The outstream
 * field is shared between diff and its finally block.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.StoredLogic;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DiffServiceListener;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.core.utils.DiffServiceUtil;
import com.dradedex.hammer.core.utils.SnapshotUtils;
import com.dradedex.hammer.core.utils.substitution.Substitutor;
import com.dradedex.hammer.model.DiffResultObject;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.config.Config;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.diff.DiffGeneratorFactory;
import liquibase.diff.DiffResult;
import liquibase.diff.ObjectDifferences;
import liquibase.diff.compare.CompareControl;
import liquibase.diff.output.DiffOutputControl;
import liquibase.diff.output.changelog.DiffToChangeLog;
import liquibase.diff.output.report.DiffToReport;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseParseException;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotControl;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.snapshot.SnapshotListener;
import liquibase.structure.DatabaseObject;
import liquibase.structure.core.Sequence;
import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Validate;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state between calls apart from the report stream field below.
 */
public class DiffServiceImpl implements DiffService {

	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Stream for the report file. diff assigns it just before writing and closes it quietly in its
	 * finally block.
	 */
	private PrintStream outstream;

	/**
	 * Writes a human-readable difference report to outputFile. Returns false when the databases
	 * are equal, after writing a one-line no-differences note to outputFile, and true once the
	 * full report is written. A null schemaNames means every schema in the project. Checked
	 * failures from snapshotting, parsing, I/O or validation are wrapped in DiffException; the
	 * null checks throw before anything is opened.
	 */
	@Override
	public boolean diff(DiffDatabase source, DiffDatabase target, Project project,
			Collection<String> schemaNames, boolean includeStorageOptions,
			boolean persistSnapshots, List<String> excludeList, File outputFile, DiffServiceListener listener,
			String author) throws DiffException {

		Validate.notNull(source, "Source DiffDatabase should not be null");
		Validate.notNull(target, "Target DiffDatabase should not be null");
		Validate.notNull(outputFile, "Output file cannot be null");

		Database referenceDatabase = null;
		Database targetDatabase = null;

		// True to generate the createdValue attribute
		// of the changeSet elements. This will be reset on return.
		boolean generateChangesetCreateValues = DradedexLBConfiguration.getGenerateChangesetCreatedValue();
		// These two saved values let the finally block put the storage-option settings back, since
		// those settings are global and are changed below.
		boolean saveStorageOptionsEnabled = DradedexLBConfiguration.areStorageOptionsEnabled();
		String saveStorageOptionsPath = DradedexLBConfiguration.getStorageOptionsPath();

		// Null schema names are replaced with the project's full list for opening and expansion.
		// The debug line still logs the caller's value, so null there means all schemas.
		Collection<String> actualSchemaNames = schemaNames;
		if (schemaNames == null) {
			actualSchemaNames = ProjectUtil.getSchemaNames(project);
		}

		logger.debug("Schema names passed to diff: " + schemaNames);

		// Order matters: the global flags are set and the Liquibase factories reset before either
		// database is opened or snapshotted, so the snapshot generators run with these settings.
		try {
			DradedexLBConfiguration.setGenerateChangesetCreatedValues(true);
			DradedexLBConfiguration.setStorageOptions(includeStorageOptions, null, project.getStorageOptionsScope());
			DradedexLBConfiguration.setSynonymsEnabled(true);
			LiquibaseAPIUtils.resetFactories();

			// The source side is opened first. If persistSnapshots is set and the source is
			// online, this call already takes and stores a snapshot and returns an offline
			// connection.
			referenceDatabase = createDatabase(persistSnapshots, includeStorageOptions, source, project,
					excludeList, actualSchemaNames, listener, author);
			targetDatabase = createDatabase(persistSnapshots, includeStorageOptions, target, project,
					excludeList, actualSchemaNames, listener, author);

			// Expansion runs once per side, because property expressions in schema names can
			// resolve differently for each database's contexts and labels.
			Collection<String> refExpanded = expandSchemaNames(source, project, actualSchemaNames,
					referenceDatabase);
			Collection<String> targetExpanded = expandSchemaNames(target, project, actualSchemaNames,
					targetDatabase);

			// The schema-count check is skipped when either side is an offline snapshot, because
			// offline schema names are only expanded later, from snapshot metadata, inside doDiff.
			if (!(source instanceof OfflineDiffDatabase) && !(target instanceof OfflineDiffDatabase)
					&& !schemaNamesMatch(project, refExpanded, targetExpanded)) {

				String message = "\n\nThe schema for:\n'" + source.getName() + "': " + StringUtils.join(refExpanded, ",")
						+ "\nand\n'" + target.getName() + "': " + StringUtils.join(targetExpanded, ",")
						+ "\n do not match.\n";

				logger.info(message);
				throw new DiffException(message);
			}

			DiffResultObject diffResultObject = doDiff( project, referenceDatabase, source,
					targetDatabase, target, refExpanded, targetExpanded, listener, excludeList );
			DiffResult diffResult = diffResultObject.getDiffResult();

			// Example: when the comparison finds nothing missing, unexpected or changed, no report
			// stream is opened, outputFile gets only the no-differences line and the caller sees
			// false.
			if( diffResult.areEqual() ) {
				logger.info("Databases " + source.getName() + " and " + target.getName() + " are equal");
				writeNoDiffReport(source, target, outputFile);
				return false;
			}
			// Parent directories come first so the PrintStream constructor can create the file;
			// the report is written in UTF-8.
			mkdirs(outputFile);
			outstream = new PrintStream(outputFile, "UTF-8");
			diffOutput( outstream, diffResult, project);

		} catch (LiquibaseParseException | InvalidExampleException | IOException | DatabaseException
				| SnapshotException | ValidationException e) {

			// Each listed checked exception becomes a DiffException that keeps the original as its
			// cause.
			String message = "Error occurred during diff: " + e.getMessage();
			throw new DiffException(message, e);

		} finally {
			// Runs on every exit, including the early return for equal databases and thrown
			// errors. closeQuietly ignores a null stream and any failure while closing.
			IOUtils.closeQuietly(outstream);

			// Connections are closed through the DiffDatabase wrappers. source and target are
			// non-null here because the Validate calls run before the try.
			if (source != null) {
				source.closeDatabaseConnection();
			}
			if (target != null) {
				target.closeDatabaseConnection();
			}
			// Pop the state of the generateChangesetCreateValues flag after this method
			// returns.
			DradedexLBConfiguration.setGenerateChangesetCreatedValues(generateChangesetCreateValues);
			// The saved path is turned back into a File only when one was set; otherwise a null
			// directory is passed on.
			File saveStorageOptionsDir = null;
			if (saveStorageOptionsPath != null) {
				saveStorageOptionsDir = new File(saveStorageOptionsPath);
			}

			DradedexLBConfiguration.setStorageOptions(saveStorageOptionsEnabled, saveStorageOptionsDir,
					project.getStorageOptionsScope());
			// Synonyms are switched off rather than set back to a saved value, so they are
			// disabled after any diff call.
			DradedexLBConfiguration.setSynonymsEnabled(false);
			// Factories are reset again so later Liquibase work picks up the restored settings.
			LiquibaseAPIUtils.resetFactories();
		}

		return true;
	}


	/**
	 * Generates a changelog of the changes that would turn the target into the reference. With a
	 * null structure the changelog is printed to standard output. Otherwise it is written to the
	 * structure's changelog file, reformatted, given project properties when the file name was
	 * generated, and run through property substitution. Returns false when the databases are
	 * equivalent and nothing is written, true otherwise.
	 * dropAndRecreateSequencesForChangeInStartValue applies globally for the length of the call.
	 */
	@Override
	public boolean diffToChangelog(DiffDatabase source, DiffDatabase target, Project project,
			Collection<String> schemaNames, DiffChangelogFileStructure structure,
			boolean includeStorageOptions, boolean persistSnapshots, boolean dropAndRecreateSequencesForChangeInStartValue, List<String> excludeList,
			boolean externalizeStoredLogic, String labelsToAssign, String contextsToAssign,
			String scriptChecksum, DiffServiceListener listener, String author) throws DiffException {

		Validate.notNull(source, "Source DatabaseDef should not be null");
		Validate.notNull(target, "Target DatabaseDef should not be null");

		Database referenceDatabase = null;
		Database targetDatabase = null;

		// True to generate the createdValue attribute
		// of the changeSet elements. This will be reset on return.
		boolean generateChangesetCreateValues = DradedexLBConfiguration.getGenerateChangesetCreatedValue();
		boolean saveStorageOptionsEnabled = DradedexLBConfiguration.areStorageOptionsEnabled();
		String saveStorageOptionsPath = DradedexLBConfiguration.getStorageOptionsPath();
		// Mark-drops-unused and the sequence start-value flag are saved as well, because
		// createDiffResultObject and the first line of the try change them.
		boolean saveMarkDropsUnused = DradedexLBConfiguration.isMarkDropsUnused();

		boolean savedDropAndRecreateSequencesForChangeInStartValue = DradedexLBConfiguration.isDropAndRecreateSequencesForChangeInStartValue();
		logger.debug("dropAndRecreateSequencesForChangeInStartValue value is currently " +  savedDropAndRecreateSequencesForChangeInStartValue);

		try {
			DradedexLBConfiguration.setDropAndRecreateSequencesForChangeInStartValue(dropAndRecreateSequencesForChangeInStartValue);
			logger.debug("dropAndRecreateSequencesForChangeInStartValue set to " +  dropAndRecreateSequencesForChangeInStartValue);
			// The output structure's directories are made before any database is opened.
			if (structure != null) {
				structure.createDirs();
			}

			Collection<String> actualSchemaNames = schemaNames;
			if (schemaNames == null) {
				actualSchemaNames = ProjectUtil.getSchemaNames(project);
			}

			logger.debug("Schema names passed to diffChangeLog: " + schemaNames);

			// Same open-and-maybe-persist step as in diff; see createDatabase.
			referenceDatabase = createDatabase(persistSnapshots, includeStorageOptions, source, project,
					excludeList, actualSchemaNames, listener, author);
			targetDatabase = createDatabase(persistSnapshots, includeStorageOptions, target, project,
					excludeList, actualSchemaNames, listener, author);

			Collection<String> refExpanded = expandSchemaNames(source, project, actualSchemaNames,
					referenceDatabase);
			Collection<String> targetExpanded = expandSchemaNames(target, project, actualSchemaNames,
					targetDatabase);

			if (!(source instanceof OfflineDiffDatabase) && !(target instanceof OfflineDiffDatabase)
					&& !schemaNamesMatch(project, refExpanded, targetExpanded)) {

				String message = "\n\nThe schema for:\n'" + source.getName() + "': " + StringUtils.join(refExpanded, ",")
						+ "\nand\n'" + target.getName() + "': " + StringUtils.join(targetExpanded, ",")
						+ "\n do not match.\n";

				logger.info(message);
				throw new DiffException(message);
			}

			DiffResultObject diffResultObject;
			DiffResult diffResult;

			// Errors from building the diff are wrapped here with the same message as in diff.
			// SnapshotException is left to the outer catch, which words its message differently.
			try {
				diffResultObject = createDiffResultObject(source, target, project, includeStorageOptions,
				scriptChecksum, listener, referenceDatabase, targetDatabase, refExpanded, targetExpanded,
				excludeList );

				diffResult = diffResultObject.getDiffResult();
				// Equal databases end the call with false before any file is touched, so a
				// changelog file already at that path keeps its contents.
				if ( diffResult.areEqual() ) {
					logger.info("Databases " + source.getName() + " and " + target.getName() + " are equivalent.");
					return false;
				}
			} catch (InvalidExampleException | IOException | DatabaseException | ValidationException e) {

				String message = "Error occurred during diff: " + e.getMessage();
				throw new DiffException(message, e);

			}

			// Output control receives schemaNames as passed in, which may be null, together with
			// the labels and contexts to assign to the generated change sets.
			DiffOutputControl diffOutputControl = DiffServiceUtil.setupDiffOutputControl(project, schemaNames, labelsToAssign,
					contextsToAssign, diffResultObject, targetDatabase);

			// Without a file structure the changelog goes to System.out, and none of the
			// formatting, property or substitution steps run.
			if (structure == null) {
				DiffToChangeLog diffToChangeLog = new DiffToChangeLog(diffResult, diffOutputControl);
				diffToChangeLog.setChangeSetAuthor(author);

				// Write changelog to console
				diffToChangeLog.print(System.out);
				return true;
			}

			structure.createDirs();
			// StoredLogic holds this path globally. Externalizing points it at the resources
			// directory, null switches externalization off, and the finally block does not reset
			// it.
			if (externalizeStoredLogic) {
				StoredLogic.setExternalStoredLogicPath(structure.getResourcesDir());
			} else {
				StoredLogic.setExternalStoredLogicPath(null);
			}

			// The counts only feed the listener message: missing objects are ones to add to the
			// target, unexpected ones are ones to remove.
			int numMissing = diffResult.getMissingObjects().size();
			int numChanged = diffResult.getChangedObjects().size();
			int numUnexpected = diffResult.getUnexpectedObjects().size();

			String changelogFilePath = structure.getChangelog().getAbsolutePath();

			File changelogFile = new File(changelogFilePath);

			// Runs before the new change sets are printed, so it prepares a changelog already at
			// that path. A file whose root element is self-closing gets an explicit closing tag
			// for the change sets to go inside.
			replaceEmptyTag(changelogFilePath);

			if (listener != null) {
				String message = String.format(
						"Performing output of differences to changelog. There are %d objects to add, %d objects to "
								+ "remove, and %d objects to change.",
						numMissing, numUnexpected, numChanged);
				listener.setTask(message);
			}

			DiffToChangeLog diffToChangeLog = new DiffToChangeLog(diffResult, diffOutputControl);
			diffToChangeLog.setChangeSetAuthor(author);

			// Writes the change sets to the changelog path prepared above.
			diffToChangeLog.print(changelogFilePath);

			try {

				if (listener != null) {
					listener.setTask("Formatting changelog.");
				}

				// Reads the file with the platform default charset. Empty or whitespace-only
				// content raises DiffException, which the catch below rewraps as IOException and
				// the outer catch turns into a DiffException again.
				String fileContents = FileUtils.readFileToString(changelogFile);
				if (com.dradedex.hammer.core.utils.StringUtils.isBlank(fileContents)) {
					String message = "Diff '" + changelogFile.getAbsolutePath() + "' does not have any contents!";
					throw new DiffException(message);
				}

				// utility to read and write Dradedex XML changelogs
				DradedexXMLFormatter.removeXsiSchemaLocationsAndFormatFile(changelogFile);

				// Project properties are added only when the structure generated the file name.
				if (structure.isGeneratedName()) {
					DbChangelogUtil.addPropertiesToDiffChangelogSnapshot(project, changelogFile);
				}

				// The changelog is loaded again after reformatting, so substitution works on the
				// final content. Substitution uses the source side's DatabaseDef.
				DatabaseChangeLogType diffChangelog = DbChangelogUtil.loadChangelog(changelogFile);

				// Apply property substitution to the generated changelog
				new Substitutor(project, source.getDbDef()).substitute(diffChangelog, changelogFile);

			} catch (Exception e) {
				// Any failure in formatting, loading or substitution, including the blank-content
				// DiffException, is reported with its full stack trace in the message.
				String message = DradedexExceptionUtils.getFullStackTrace(e);
				throw new IOException("Unable to reformat snapshot file: " + message, e);
			}

		} catch (SnapshotException se) {

			// SnapshotException comes from createDatabase when snapshots are persisted.
			String message = "Error taking snapshot during diffToChangelog " + se.getMessage();
			throw new DiffException(message, se);

		} catch (LiquibaseParseException | ParserConfigurationException | IOException | DatabaseException e) {

			String message = "Error occurred during diffToChangelog " + e.getMessage();
			throw new DiffException(message, e);

		} finally {
			// Pop the state of the generateChangesetCreateValues flag after this method
			// returns.
			DradedexLBConfiguration.setGenerateChangesetCreatedValues(generateChangesetCreateValues);

			File saveStorageOptionsDir = null;
			if (saveStorageOptionsPath != null) {
				saveStorageOptionsDir = new File(saveStorageOptionsPath);
			}

			// As in diff, synonyms end up disabled rather than restored; the other saved flags get
			// their values back.
			DradedexLBConfiguration.setSynonymsEnabled(false);
			DradedexLBConfiguration.setMarkDropsUnused(saveMarkDropsUnused);
			DradedexLBConfiguration.setDropAndRecreateSequencesForChangeInStartValue(savedDropAndRecreateSequencesForChangeInStartValue);


			DradedexLBConfiguration.setStorageOptions(saveStorageOptionsEnabled, saveStorageOptionsDir,
					project.getStorageOptionsScope());
			LiquibaseAPIUtils.resetFactories();

			// This method closes the Liquibase Database objects directly. A failure while closing
			// is reported to the listener if there is one and is otherwise dropped, so it never
			// replaces the method's own result or exception.
			try {
				if (referenceDatabase != null) {
					DatabaseBuilder.closeDatabase(referenceDatabase);
				}

				if (targetDatabase != null) {
					DatabaseBuilder.closeDatabase(targetDatabase);
				}

			} catch (Exception e) {

				if (listener != null) {
					listener.setTask("Exception occurred while closing database connections: " + e.getMessage());
				}
			}

		}

		return true;
	}

	/**
	 * Sets the global flags a changelog diff needs (created values, change set ids that include a
	 * description, storage options, synonyms, the project's mark-drops-unused choice and the
	 * script checksum). It then resets the factories so the flags take effect, and delegates to
	 * doDiff. The caller's finally block undoes most of these; the id-description flag and the
	 * checksum are not restored anywhere in this class.
	 */
	private DiffResultObject createDiffResultObject(DiffDatabase source, DiffDatabase target, Project project,
	boolean includeStorageOptions, String scriptChecksum, DiffServiceListener listener, Database referenceDatabase,
	Database targetDatabase, Collection<String> refExpanded, Collection<String> targetExpanded,
	List<String> excludeList )
	throws DatabaseException, InvalidExampleException, ValidationException, FileNotFoundException,
	LiquibaseParseException {

		// True to generate the createdValue attribute
		// of the changeSet elements. This will be reset on return.
		DradedexLBConfiguration.setGenerateChangesetCreatedValues(true);
		DradedexLBConfiguration.setGeneratedChangeSetIdsContainsDescription(true);
		DradedexLBConfiguration.setStorageOptions(includeStorageOptions, null, project.getStorageOptionsScope());
		DradedexLBConfiguration.setSynonymsEnabled(true);
		DradedexLBConfiguration.setMarkDropsUnused(project.isMarkDropsUnused());
		DradedexLBConfiguration.setScriptChecksumValue(scriptChecksum);

		LiquibaseAPIUtils.resetFactories();

		return doDiff( project, referenceDatabase, source,
					targetDatabase, target, refExpanded, targetExpanded, listener, excludeList );
	}

	/**
	 * Only the number of schemas on each side is compared, and only for multi-schema projects.
	 * Example: [A, B] against [C, D] passes, while [A] against [A, B] fails, as does a null list
	 * on one side only.
	 */
	private boolean schemaNamesMatch(Project project, Collection<String> sourceList, Collection<String> targetList) {

		if (!project.isMultiSchema()) {
			return true;
		}

		if (sourceList == null && targetList == null) {
			return true;
		}

		if (sourceList != null && targetList != null && sourceList.size() == targetList.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Offline sides get a copy of the names back unchanged, or an empty list for null, because
	 * their contexts and labels come from snapshot metadata later in doDiff. Online sides with
	 * explicit names have property expressions expanded using the DatabaseDef's labels and
	 * contexts. Without names, SchemaUtil expands the project's schemas. A null expansion falls
	 * back to the input, which may itself be null.
	 */
	private Collection<String> expandSchemaNames(DiffDatabase diffDatabase, Project project,
			Collection<String> schemaNames, Database database) {

		if (diffDatabase instanceof OfflineDiffDatabase) {

			if (schemaNames != null) {
				return Lists.newArrayList(schemaNames);
			}
			return Lists.newArrayList();
		}

		Collection<String> expandedSchemaNames = null;

		// Check for command line schemaNames
		// SchemaPropertyExpander is not used when schemaNames is passed in.
		if (schemaNames != null) {

			DatabaseDef dbDef = diffDatabase.getDbDef();
			// create the LabelExpression of labels first
			String labelsString = dbDef.getLabels();
			// A null or empty labels string gives an empty LabelExpression instead of being
			// parsed; contexts below follow the same rule.
			LabelExpression labels = !StringUtils.isEmpty(labelsString) ? new LabelExpression(labelsString)
					: new LabelExpression();
			// create the Contexts of contexts
			String contextsString = dbDef.getContexts();
			Contexts contexts = !StringUtils.isEmpty(contextsString) ? new Contexts(contextsString) : new Contexts();
			// safe to call expandPropertyExpressions with Contexts and LabelExpression
			// instances.
			expandedSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels, database,
					schemaNames);
		} else {
			expandedSchemaNames = SchemaUtil.expandSchemaNames(project, diffDatabase.getDbDef(), database);
		}
		if (expandedSchemaNames == null) {
			return schemaNames;
		}
		return expandedSchemaNames;
	}

	/**
	 * Opens the database connection. When snapshots are persisted for an online
	 * database, a snapshot is taken and the connection to the resulting offline
	 * snapshot is returned instead.
	 */
	private Database createDatabase(boolean persistSnapshots, boolean includeStorageOptions,
			DiffDatabase diffDb, Project project, List<String> excludeList,
			Collection<String> schemas, DiffServiceListener listener, String author)
					throws SnapshotException, LiquibaseParseException, FileNotFoundException, DatabaseException {

		// Saved so the project's expander can be put back after the snapshot, which runs with a
		// schema-aware expander swapped in.
		PropertyExpander originalPropertyExpander = project.getPropertyExpander();

		Database database = diffDb.openDatabaseConnection();

		if (persistSnapshots && !(diffDb instanceof OfflineDiffDatabase)) {

			PropertyExpander propertyExpander = null;
			DatabaseDef dbDef = diffDb.getDbDef();

			// Without a DatabaseDef the snapshot runs with the project's existing expander.
			if (dbDef != null) {
				Contexts contexts = new Contexts(dbDef.getContexts());
				LabelExpression labels = new LabelExpression(dbDef.getLabels());

				propertyExpander = new SchemaPropertyExpander(project, contexts, labels);
				project.setPropertyExpander(propertyExpander);
			}

			// A copy of the raw names is kept, and takeSnapshot receives both it and the original
			// list. For online databases the expanded names replace the copy.
			Collection<String> actualSchemaNames = schemas != null ? Lists.newArrayList(schemas) : null;

			if (diffDb instanceof OnlineDiffDatabase) {
				actualSchemaNames = expandSchemaNames(diffDb, project, schemas, database);
			}

			// The DatabaseDef's storage-option flag takes this call's value only while the
			// snapshot is taken, and is set back right after.
			boolean originalIncludeStorageOptions = false;
			if( dbDef != null ) {
				originalIncludeStorageOptions = dbDef.isStorageOptionCollectedAtSnapshot();
				dbDef.setStorageOptionCollectedAtSnapshot(includeStorageOptions);
			}

			// With no name override, the snapshot service chooses the snapshot file name.
			String nameOverride = null;
			SnapshotListener snapshotListener = listener != null ? listener.getSnapshotListener() : null;

			SnapshotService snapshotService = ServiceFactory.INSTANCE.getJsonSnapshotService();
			SnapshotResult snapshotResult = snapshotService.takeSnapshot(database, diffDb.getDbDef(), project,
					excludeList, actualSchemaNames, schemas, author, snapshotListener, nameOverride);

			if( dbDef != null ) {
				dbDef.setStorageOptionCollectedAtSnapshot(originalIncludeStorageOptions);
			}

			logger.info("Persisted DBObject snapshot to " + snapshotResult.getMainFile());

			// From here on the diff works against the persisted snapshot file, reopened as an
			// offline database, instead of the live connection.
			DiffDatabase diffDatabase = new OfflineDiffDatabase(snapshotResult.getMainFile());

			// Put back before returning, so later expansion uses the project's own expander.
			project.setPropertyExpander(originalPropertyExpander);

			return diffDatabase.openDatabaseConnection();

		}

		return database;
	}

	/**
	 * Checks whether there are changed sequences which differ on their start value.
	 * @param diffResult the result of the diff
	 * @return true if any changed sequence differs on the start value
	 */
	private boolean checkForSequencesWhichDiffOnlyInStartValue(DiffResult diffResult) {
		// Example: a sequence changed only in its increment is passed over, while one whose
		// startValue differs makes this return true at the first match.
		Map<Sequence, ObjectDifferences> sequences = diffResult.getChangedObjects(Sequence.class);
		for (Map.Entry<Sequence, ObjectDifferences> entry : sequences.entrySet()) {
			ObjectDifferences differences = entry.getValue();
			if (differences.isDifferent("startValue")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the readFileToString method in {@link CoreUtil} to read the change log
	 * into memory. If the change log ends with an empty tag (i.e. "/>"), the "/>"
	 * is replaced by ">" followed by a new line and a closing
	 * </databaseChangeLog> tag, and the result is written back to disk.
	 * 
	 * @param changeLogFilePath the absolute path of the generate change log
	 */
	private void replaceEmptyTag(String changeLogFilePath) throws IOException {
		// With no file at the path there is nothing to prepare.
		File f = new File(changeLogFilePath);
		if (!f.exists()) {
			return;
		}
		String contents = CoreUtil.readFileToString(f);
		// Trimming lets trailing whitespace or newlines after the root element still count as
		// ending in the empty tag.
		contents = contents.trim();
		String emptyTag = "/>";
		if (contents.endsWith(emptyTag)) {
			// Example: a file holding only a self-closing databaseChangeLog element becomes an
			// opening tag, a newline and a closing databaseChangeLog tag.
			String replacement = ">\n</databaseChangeLog>";
			contents = contents.replaceAll(emptyTag, replacement);
			CoreUtil.writeStringToFile(f, contents);
		}
	}

	/**
	 * Filled in with the source name, the target name and the current time from Date.toString.
	 */
	static String template = "No differences between %s and %s as of %s";

	/**
	 * Used only when the databases are equal. Parent directories are made only when the file does
	 * not exist yet, and a false result from mkdirs is an error only if the directory is still
	 * missing afterwards. The file is overwritten with a single UTF-8 line.
	 */
	private static void writeNoDiffReport(DiffDatabase source, DiffDatabase target, File outputFile)
			throws FileNotFoundException, UnsupportedEncodingException {

		if (!outputFile.exists()) {
			File parentFile = outputFile.getAbsoluteFile().getParentFile();
			boolean b = parentFile.mkdirs();
			if (!b && !parentFile.exists()) {
				throw new FileNotFoundException("Unable to make directory '" + parentFile.getAbsolutePath() + "' for diff report");
			}
		}

		String line = String.format(template,
				source.getName(),
				target.getName(),
				new Date().toString());

		PrintWriter writer = null;
		try {
			writer = new PrintWriter(outputFile, "UTF-8");
			writer.println(line);
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}

	/**
	 * Runs the comparison in two passes. The first derives catalog-and-schema examples from the
	 * DatabaseDefs and snapshots both sides. That yields the object types to include and, for
	 * offline snapshots, the labels and contexts needed to expand schema names. The second
	 * rebuilds the examples from the expanded names, pairs them by index into schema comparisons,
	 * re-snapshots only the offline sides and compares. The comparisons are returned with the
	 * result for the changelog's output control.
	 */
	private DiffResultObject doDiff( Project project, Database referenceDatabase,
			DiffDatabase refDb, Database targetDatabase,
			DiffDatabase targetDb, Collection<String> refExpandedSchemaNames,
			Collection<String> targetExpandedSchemaNames,
			DiffServiceListener listener, List<String> excludeList )
					throws DatabaseException, InvalidExampleException, ValidationException, FileNotFoundException,
					LiquibaseParseException {

		// Column order is left out of every comparison.
		DradedexLBConfiguration.setDiffColumnOrder(false);

		// A null project counts as single-catalog and single-schema here.
		boolean isMultiCatalog = project != null ? project.isMultiCatalog() : false;
		boolean isMultiSchema = project != null ? project.isMultiSchema() : false;
		Config.getInstance().setMultiSchema( isMultiSchema );
		DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);

		DatabaseDef refDbDef = refDb.getDbDef();
		DatabaseDef targetDbDef = targetDb.getDbDef();

		// Empty arrays stay in place when a side has no DatabaseDef (single-catalog) or no
		// expanded names (multi-catalog).
		CatalogAndSchema[] refExamples = new CatalogAndSchema[0];
		CatalogAndSchema[] targetExamples = new CatalogAndSchema[0];

		if( !isMultiCatalog ) {

			if (refDbDef != null) {
				refExamples = calcCatalogAndSchemas(referenceDatabase, refExpandedSchemaNames, refDbDef);
			}

			if (targetDbDef != null) {
				targetExamples = calcCatalogAndSchemas(targetDatabase, targetExpandedSchemaNames, targetDbDef);
			}
		} else {
			// populated only to keep the code below the same
			// in multiCatalog scenarios.
			if (refExpandedSchemaNames != null && refExpandedSchemaNames.size() > 0) {
				List<String> dotAnnotatedList = Lists.newArrayList(refExpandedSchemaNames);
				refExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
			}

			if (targetExpandedSchemaNames != null && targetExpandedSchemaNames.size() > 0) {
				List<String> dotAnnotatedList = Lists.newArrayList(targetExpandedSchemaNames);
				targetExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(dotAnnotatedList);
			}

		}

		String refDbName = refDb.getName();
		String targetDbName = targetDb.getName();

		DatabaseSnapshot referenceSnapshot = createSnapshot(
				project,
				refDbDef,
				"reference",
				referenceDatabase,
				refDb,
				refExamples,
				listener,
				excludeList );
		DatabaseSnapshot targetSnapshot = createSnapshot(
				project,
				targetDbDef,
				"target",
				targetDatabase,
				targetDb,
				targetExamples,
				listener,
				excludeList );

		// The target's types are added to the reference's set, so the comparison covers every
		// object type that either snapshot included.
		Set<Class<? extends DatabaseObject>> typesToInclude = referenceSnapshot.getSnapshotControl().getTypesToInclude();
		typesToInclude.addAll(targetSnapshot.getSnapshotControl().getTypesToInclude());

		// For offline databases, expand the schema names using the contexts and labels
		// stored in the snapshot metadata.
		refExpandedSchemaNames = expandOfflineSchemaNames(project, refDb, referenceDatabase, referenceSnapshot,
				refExpandedSchemaNames);
		targetExpandedSchemaNames = expandOfflineSchemaNames(project, targetDb, targetDatabase, targetSnapshot,
				targetExpandedSchemaNames);

		// recalculate the catalog and schema examples
		// but now with expanded schema names
		if( !isMultiCatalog ) {

			// Each expanded name becomes an example. With no names, the project's schemas or the
			// database default are used. Example: on a database without schemas, the name SALES
			// gives catalog and schema both SALES.
			if( CollectionUtils.isNotEmpty(refExpandedSchemaNames) ) {
				refExamples = convertSchemaNames(refExpandedSchemaNames, referenceDatabase);
			} else {
				refExamples = getCatalogsAndSchemas(project, referenceDatabase);
			}

			if( CollectionUtils.isNotEmpty(targetExpandedSchemaNames) ) {
				targetExamples = convertSchemaNames(targetExpandedSchemaNames, targetDatabase);
			} else {
				targetExamples = getCatalogsAndSchemas(project, targetDatabase);
			}

		} else {

			if ( CollectionUtils.isNotEmpty(refExpandedSchemaNames) ) {
				refExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(refExpandedSchemaNames);
			}

			if( CollectionUtils.isNotEmpty(targetExpandedSchemaNames) ) {
				targetExamples = CatalogAndSchemaUtil.getCatalogAndSchemas(targetExpandedSchemaNames);
			}
		}

		// Comparisons pair examples by position, so targetExamples needs at least as many entries
		// as refExamples, and extra target entries are ignored. Example: ref [A, B] and target [X,
		// Y] compare A with X and B with Y.
		CompareControl.SchemaComparison[] schemaComparisons = new CompareControl.SchemaComparison[refExamples.length];
		for (int i = 0; i < refExamples.length; i++) {
			CatalogAndSchema refExample = refExamples[i];
			CatalogAndSchema targetExample = targetExamples[i];
			schemaComparisons[i] = new CompareControl.SchemaComparison(refExample, targetExample);
		}

		// offline snapshots are recreated with the recalculated examples
		// so we can do the diff
		if( refDb instanceof OfflineDiffDatabase ) {
			// Online snapshots are kept from the first pass; offline ones are rebuilt from the
			// file with the recalculated examples.
			referenceSnapshot = createSnapshot(
					project,
					refDbDef,
					"reference",
					referenceDatabase,
					refDb,
					refExamples,
					listener,
					excludeList );
		}

		if( targetDb instanceof OfflineDiffDatabase ) {
			targetSnapshot = createSnapshot(
					project,
					targetDbDef,
					"target",
					targetDatabase,
					targetDb,
					targetExamples,
					listener,
					excludeList );
		}

		CompareControl compareControl = new CompareControl(schemaComparisons, typesToInclude);

		// Both snapshots carry the same comparisons, so objects in paired schemas are matched even
		// when the schema names differ.
		referenceSnapshot.setSchemaComparisons(compareControl.getSchemaComparisons());

		if (targetSnapshot != null) {
			targetSnapshot.setSchemaComparisons(compareControl.getSchemaComparisons());
		}

		if (listener != null) {
			listener.setTask(String.format("Comparing '%s' vs. '%s'.", refDbName, targetDbName));
			listener.setSubTask("");
		}

		DiffGeneratorFactory instance = DiffGeneratorFactory.getInstance();
		// The factory chooses a diff generator for the two snapshots and runs the comparison under
		// compareControl.
		DiffResult diffResult = instance.compare(referenceSnapshot, targetSnapshot, compareControl);

		return new DiffResultObject( diffResult, schemaComparisons );
	}

	/**
	 * Starts from the catalog and schema chosen for the DatabaseDef. When expanded names exist,
	 * CatalogAndSchemaUtil builds the examples from those names, given the chosen ones.
	 */
	private CatalogAndSchema[] calcCatalogAndSchemas(Database database, Collection<String> expandedSchemaNames,
			DatabaseDef dbDef) {
		CatalogAndSchema[] examples;
		examples = DiffServiceUtil.chooseCatalogAndSchema(dbDef, database);

		if (CollectionUtils.isNotEmpty(expandedSchemaNames)) {
			examples = CatalogAndSchemaUtil.getCatalogAndSchemasByNames(expandedSchemaNames, examples);
		}
		return examples;
	}

	/**
	 * Uses the schemas defined in the project, or the default schema when the
	 * project defines none.
	 * 
	 * @return array of catalog and schema examples
	 */
	private CatalogAndSchema[] getCatalogsAndSchemas(Project project, Database database) {

		List<CatalogAndSchema> schemaList = Lists.newArrayList();
		// Where schemas are supported, every example shares the default catalog. Otherwise the
		// schema name also serves as the catalog. Example: project schemas [A, B] on a database
		// without schemas give (A, A) and (B, B).
		String catalogName = database.getDefaultCatalogName();

		if (ProjectUtil.schemasDefinedInProject(project)) {
			for (Schema schema : project.getSchemas()) {
				if (!database.supportsSchemas()) {
					catalogName = schema.getName(); // on db without schemas, this is actually a catalog
				}
				schemaList.add(new CatalogAndSchema(catalogName, schema.getName()));
			}
		} else {
			// just use the default schema when no schemas are defined in the project
			String defaultSchemaName = database.getDefaultSchemaName();
			if (!database.supportsSchemas()) {
				catalogName = defaultSchemaName;
			}
			schemaList.add(new CatalogAndSchema(catalogName, defaultSchemaName));
		}

		CatalogAndSchema[] examples = schemaList.toArray(new CatalogAndSchema[] {});

		return examples;
	}

	private Collection<String> expandOfflineSchemaNames(Project project, DiffDatabase diffDatabase, Database database,
			DatabaseSnapshot snapshot, Collection<String> schemaNames) {

		// Null names become an empty list, which makes doDiff fall back to the project's or the
		// default schemas.
		if (schemaNames == null) {
			return Lists.newArrayList();
		}

		Collection<String> expandedSchemaNames = Lists.newArrayList(schemaNames);

		// Online sides get a copy of the names as they are, because they were expanded before
		// doDiff.
		if (diffDatabase instanceof OfflineDiffDatabase) {
			Map<String, Object> map = snapshot.getMetadata();
			if (map != null) {

				// Metadata values are cast to String, and missing or empty ones give empty
				// expressions.
				String labelsString = (String) map.get("labels");
				LabelExpression labels = !StringUtils.isEmpty(labelsString) ? new LabelExpression(labelsString)
						: new LabelExpression();
				String contextsString = (String) map.get("contexts");
				Contexts contexts = !StringUtils.isEmpty(contextsString) ? new Contexts(contextsString) : new Contexts();
				expandedSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels,
						database, schemaNames);
			}
		}
		return expandedSchemaNames;
	}

	private CatalogAndSchema[] convertSchemaNames(Collection<String> schemaNames, Database database) {

		List<CatalogAndSchema> examples = Lists.newArrayList();

		// Example: with default catalog C and schema support, [X, Y] becomes (C, X) and (C, Y);
		// without schema support it becomes (X, X) and (Y, Y).
		String catalogName = database.getDefaultCatalogName();

		for (String schemaName : schemaNames) {

			if (!database.supportsSchemas()) {
				catalogName = schemaName;
			}

			CatalogAndSchema example = new CatalogAndSchema(catalogName, schemaName);
			examples.add(example);
		}

		return examples.toArray(new CatalogAndSchema[] {});
	}

	private DatabaseSnapshot createSnapshot(Project project,
			DatabaseDef dbDef, String snapshotType, Database database,
			DiffDatabase diffDatabase, CatalogAndSchema[] examples,
			DiffServiceListener listener, List<String> excludeList) throws DatabaseException,
			InvalidExampleException, FileNotFoundException,
			LiquibaseParseException {
		DatabaseSnapshot snapshot;

		String dbName = diffDatabase.getName();
		if (listener != null) {
			String message = String.format("Snapshotting %s database '%s'.", snapshotType, dbName);
			listener.setTask(message);
		}

		// The control applies the exclude list and, below, the listener. Only the single-catalog
		// branch passes it on to SnapshotGeneratorFactory.
		SnapshotControl snapshotControl = SnapshotUtils.createSnapshotControl(database, null, excludeList);

		if (listener != null) {
			snapshotControl.setSnapshotListener(listener.getSnapshotListener());
		}

		ObjectQuotingStrategy originalStrategy = database.getObjectQuotingStrategy();
		// Quoting of all objects applies only while the snapshot is taken. Each branch puts the
		// caller's strategy back in a finally block, even when the snapshot throws.
		database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
		if (project.isMultiCatalog()) {
			try {
				snapshot = CatalogAndSchemaUtil.createMultiCatalogDatabaseSnapshot(dbDef, diffDatabase, database, null,
						examples, excludeList);
			} finally {
				database.setObjectQuotingStrategy(originalStrategy);
			}
		} else {
			try {
				snapshot = SnapshotGeneratorFactory.getInstance().createSnapshot(examples, database, snapshotControl);
			} finally {
				database.setObjectQuotingStrategy(originalStrategy);
			}
		}

		return snapshot;
	}

	/**
	 * Print the diff of the schemas to the output stream
	 * 
	 * @param outstream  the stream to write to
	 * @param diffResult the current diff result
	 * @param project    the current project
	 * @throws DatabaseException if an error occurs
	 */
	private void diffOutput(PrintStream outstream, DiffResult diffResult, Project project)
			throws DatabaseException {

		// Checked before printing, so the note can be appended after the report.
		boolean diffSequencesExist = checkForSequencesWhichDiffOnlyInStartValue(diffResult);
		DiffToReport report;
		// The report is written straight to outstream; the caller owns the stream and closes it.
		report = new DradedexDiffToReport(diffResult, outstream, project);
		report.print();
		if (diffSequencesExist) {
			// Appended only when some changed sequence differs in startValue.
			String SEQUENCES_MESSAGE = "\n** The sequences listed in this report will not have corresponding change sets created when dbdiffChangelog is called since they only differ by StartValue.";
			outstream.append(SEQUENCES_MESSAGE);
		}
	}

	/**
	 * Creates any missing parent directories for outputFile before diff opens the report stream.
	 */
	private void mkdirs(File outputFile) {
		boolean rc = outputFile.getAbsoluteFile().getParentFile().mkdirs();
		if (!rc) {
			rc = outputFile.exists();
		}
	}

}
