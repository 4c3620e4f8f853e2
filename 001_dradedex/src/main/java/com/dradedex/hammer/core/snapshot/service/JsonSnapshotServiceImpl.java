/*
 * Takes a Liquibase snapshot of a database, serializes it as JSON and writes it to the main file
 * of a result tied to an output folder. takeSnapshotInFolder puts the stored-logic exclusions on
 * the shared StoredLogicConfiguration, then run picks the catalogs and schemas, sets static
 * DradedexLBConfiguration flags and resets the factories before any snapshot is taken.
 * Multi-catalog projects are snapshotted through CatalogAndSchemaUtil and serialized directly,
 * with contexts and labels added by setupSnapshotMetadata. Other projects go through
 * createSnapshotCommandResult, which snapshots with every object quoted and then restores the
 * database's own quoting strategy. Any failure reaches the caller as a SnapshotException.
 */
package com.dradedex.hammer.core.snapshot.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DiffServiceUtil;
import com.dradedex.hammer.core.utils.SnapshotUtils;
import com.dradedex.liquibase.ext.storedlogic.config.StoredLogicConfiguration;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.command.CommandExecutionException;
import liquibase.command.core.SnapshotCommand;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.exception.DatabaseException;
import liquibase.serializer.SnapshotSerializerFactory;
import liquibase.snapshot.DatabaseSnapshot;
import liquibase.snapshot.InvalidExampleException;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.snapshot.SnapshotListener;

import org.apache.commons.io.FileUtils;
import org.drools.util.StringUtils;

public class JsonSnapshotServiceImpl extends AbstractSnapshotServiceImpl {

    private final static String SNAPSHOT_PREFIX = "";
    private final static String JSON_FORMAT = "json";

    public JsonSnapshotServiceImpl() {
        super();
    }

    /**
     * Take and persist snapshot
     *
     * @param snapshotName  the user defined name of the snapshot
     */
    @Override
    public SnapshotResult takeSnapshotInFolder(Database database, DatabaseDef dbDef, Project project, List<String> excludeList, Collection<String> schemaNames, Collection<String> outputSchemaNames, String author, File outputFolder, SnapshotListener listener, String snapshotName) throws SnapshotException {        

        // When no name is given, the output folder's name is used, so a folder named "nightly"
        // gives the snapshot name "nightly".
        String snapshotNameFinal = snapshotName;
        if(snapshotName == null) {
            snapshotNameFinal = outputFolder.getName();
        }
        
        // The result is built before the snapshot runs, because run reads its resources folder for
        // storage options and the write below needs its main file.
        SnapshotResult result = new JsonSnapshotResult(outputFolder, snapshotNameFinal);

        //formatted (json) snapshot string
        String outputString = null;

        // The configuration comes from the shared LiquibaseConfiguration instance, so the exclude
        // list set on it stays in effect after this call returns.
        StoredLogicConfiguration config = LiquibaseConfiguration.getInstance().getConfiguration(StoredLogicConfiguration.class);
        try {
            config.setStoredLogicToExclude(excludeList);
            outputString = run(database, dbDef, listener, result, project, schemaNames, excludeList);

            // persist the output to the main file
            FileUtils.writeStringToFile(result.getMainFile(), outputString, CoreUtil.DRADEDEX_ENCODING);

            return result;

        } catch (Exception e) {
            // Every exception, including a failed file write, is flattened to its full stack trace
            // text and wrapped, so the caller gets the message but not the original exception
            // type.
            String stackTrace = DradedexExceptionUtils.getFullStackTrace(e);
            throw new SnapshotException(new Exception(stackTrace));
        }
    }

    @Override
    public File getDefaultSnapshotDir(Project project) {
        // The default location is the project's snapshot database-objects directory from
        // ProjectStructure, not a folder per snapshot.
        File allDBObjectsDir = ProjectStructure.getSnapshotDBObjectsDir(project);
        return allDBObjectsDir;
    }

    private String run(Database database, DatabaseDef dbDef, SnapshotListener snapshotListener, SnapshotResult result, Project project, Collection<String> schemaNames, List<String> excludeList) throws Exception {

        String outputString;

        // Starts from the catalogs and schemas chosen for this database definition; a
        // single-catalog project that defines its own schemas narrows them to those schemas.
        CatalogAndSchema[] examples = DiffServiceUtil.chooseCatalogAndSchema(dbDef, database);
        boolean isMultiCatalog = project.isMultiCatalog();
        if (!isMultiCatalog && ProjectUtil.schemasDefinedInProject(project)) {
            examples = CatalogAndSchemaUtil.getCatalogAndSchemas(project.getSchemas(), examples);
        }

        // set by caller
        if (schemaNames != null && schemaNames.size() > 0) {
            // Schema names from the caller replace any earlier choice; only when the caller gives
            // none does a multi-catalog project take its catalogs and schemas from the database
            // and project.
            examples = CatalogAndSchemaUtil.splitToCatalogAndSchemaList(schemaNames).toArray(new CatalogAndSchema[0]);
        } else if (isMultiCatalog) {
            examples = CatalogAndSchemaUtil.getCatalogAndSchemas(database, project);
        }

        // These static settings are made before resetFactories and before the snapshot, so the
        // order of these steps must be kept.
        DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);
        DradedexLBConfiguration.setSynonymsEnabled(true);

        // The folder is null unless storage options are collected at snapshot time.
        File storageOptionsDir = getStorageOptionsFolder(dbDef, result);
        DradedexLBConfiguration.setStorageOptions(dbDef.isStorageOptionCollectedAtSnapshot(), storageOptionsDir, project.getStorageOptionsScope());

        LiquibaseAPIUtils.resetFactories();

        // Reads the same flag as isMultiCatalog above, so the branch matches the schema selection
        // made earlier.
        if (project.isMultiCatalog()) {
            // multi-catalog snapshots are built through CatalogAndSchemaUtil
            // and serialized directly
            DiffDatabase diffDatabase = new OnlineDiffDatabase(dbDef);
            DatabaseSnapshot snapshot =
                    CatalogAndSchemaUtil.createMultiCatalogDatabaseSnapshot(dbDef, diffDatabase, database, snapshotListener, examples, excludeList);
            setupSnapshotMetadata(dbDef, snapshot);
            // The second argument asks the JSON serializer for pretty-printed output.
            outputString = SnapshotSerializerFactory.getInstance().getSerializer(JSON_FORMAT).serialize(snapshot, true);
        } else {
            SnapshotCommand.SnapshotCommandResult snapshotResult = createSnapshotCommandResult(database, dbDef, snapshotListener, examples, excludeList);
            // print renders the snapshot in the json format set on the command.
            outputString = snapshotResult.print();
        }

        return outputString;
    }

    /**
     * Add the contexts and labels to the metadata of the database snapshot.
     */
    private void setupSnapshotMetadata(DatabaseDef dbDef, DatabaseSnapshot snapshot) {
    	// A missing metadata map is replaced by a linked map, which keeps insertion order, so
    	// contexts come before labels; null or empty contexts and labels are left out rather than
    	// stored as blank entries.
    	Map<String, Object> metadata = snapshot.getMetadata();
    	if (metadata == null) {
    		metadata = com.google.common.collect.Maps.newLinkedHashMap();
    		snapshot.setMetadata(metadata);
    	}
    	String contexts = dbDef.getContexts();
    	String labels = dbDef.getLabels();
    	if (!StringUtils.isEmpty(contexts)) {
    		metadata.put("contexts", contexts);
    	}
    	if (!StringUtils.isEmpty(labels)) {
    		metadata.put("labels", labels);
    	}
    }

    private SnapshotCommand.SnapshotCommandResult createSnapshotCommandResult(Database database, DatabaseDef dbDef,
                                                              SnapshotListener snapshotListener,
                                                              CatalogAndSchema[] examples, List<String> excludeList) throws
            CommandExecutionException {
        SnapshotCommand.SnapshotCommandResult snapshotResult;
        SnapshotCommand command = new SnapshotCommand();
        // Contexts and labels are collected on the command the same way as in
        // setupSnapshotMetadata, and are later copied onto the snapshot itself.
        Map<String, Object> metadata = command.getSnapshotMetadata();
        if (metadata == null) {
            metadata = com.google.common.collect.Maps.newLinkedHashMap();
            command.setSnapshotMetadata(metadata);
        }
        String contexts = dbDef.getContexts();
        String labels = dbDef.getLabels();
        if (!StringUtils.isEmpty(contexts)) {
            metadata.put("contexts", contexts);
        }
        if (!StringUtils.isEmpty(labels)) {
            metadata.put("labels", labels);
        }
        command.setDatabase(database);
        command.setSchemas(examples);
        command.setSerializerFormat("json");
        command.setSnapshotListener(snapshotListener);
        // Liquibase 3.6.3's SnapshotCommand takes no snapshot control, so the snapshot is taken
        // here as its run() takes it, with the control that leaves out the excluded types.
        ObjectQuotingStrategy originalStrategy = database.getObjectQuotingStrategy();
        // Quote-all is set only for the duration of the snapshot; the finally block restores the
        // previous strategy even when the snapshot throws.
        database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
        try {
            DatabaseSnapshot snapshot = SnapshotGeneratorFactory.getInstance().createSnapshot(examples, database,
                    SnapshotUtils.createSnapshotControl(database, snapshotListener, excludeList));
            // Copying the command's metadata onto the snapshot makes the printed output carry the
            // contexts and labels.
            snapshot.setMetadata(command.getSnapshotMetadata());
            snapshotResult = command.new SnapshotCommandResult(snapshot);
        } catch (DatabaseException | InvalidExampleException e) {
            // Database and example errors are rewrapped in CommandExecutionException, the only
            // checked exception this method declares.
            throw new CommandExecutionException(e);
        } finally {
            database.setObjectQuotingStrategy(originalStrategy);
        }
        return snapshotResult;
    }

    /**
     * Returns the result's resources folder only when the definition collects storage options at
     * snapshot time and a result exists; in every other case it returns null.
     */
    private File getStorageOptionsFolder(DatabaseDef dbDef, SnapshotResult result) {
        File storageOptionsDir = null;
        if (dbDef.isStorageOptionCollectedAtSnapshot()) {
            if (result != null) {
                storageOptionsDir = result.getSnapshotResourcesFolder();
            }
        }
        return storageOptionsDir;
    }

    @Override
    public String getSnapshotPrefix() {
        return SNAPSHOT_PREFIX;
    }

}
