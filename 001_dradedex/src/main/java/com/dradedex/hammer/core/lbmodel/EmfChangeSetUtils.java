package com.dradedex.hammer.core.lbmodel;

import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.liquibase.ext.storedlogic.precondition.ObjectExistsPrecondition;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SsisPkgType;
import com.dradedex.xml.ns.appdba.SsisProjectType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.dradedex.xml.ns.storedlogic.PreconditionObjectExists;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;
import com.google.common.collect.Lists;

import jakarta.annotation.Nullable;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.OnChangeLogPreconditionOnSqlOutput;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetPreconditionErrorOrFail;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility class for creating changesets
 * and adding items to a changeset
 *
 */
public final class EmfChangeSetUtils {

    private static final Logger logger = LoggerFactory.getLogger(EmfChangeSetUtils.class);

    /**
     * Shared across all callers and public, so any caller can reformat with or alter it.
     */
    public static final DateFormat CREATED_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mmZ");

    //commonly used variable names
    private static final String PATH = "path";
    
    public static final String VIEW = "view";
    
    private static final String SSIS = "ssis";
    private static final String SSISPROJECT = "ssis_project";
    
    public static final String TRIGGER = "trigger";
    private static final String TRIGGER_ENABLE = "triggerEnable";
    private static final String TRIGGER_DISABLE = "triggerDisable";
    
    public static final String PACKAGEBODY = "packagebody";
    public static final String PACKAGE = "package";
    
    public static final String FUNCTION = "function";
    
    public static final String PROCEDURE = "procedure";
    
    private static final String EDBPLUS = "edbplus";
    private static final String SQLCMD = "sqlcmd";
    private static final String SQLPLUS = "sqlplus";
    private static final String CLPPLUS = "clpplus";
    private static final String PSQL = "psql";
    private static final String SQLFILE = "sqlfile";
    
    public static final String DROP_SUFFIX_NAME = "drop_";
    
    private static final String DROP_PACKAGE = DROP_SUFFIX_NAME + PACKAGE;
    private static final String DROP_PACKAGEBODY = DROP_SUFFIX_NAME + PACKAGEBODY;
    private static final String DROP_PROCEDURE = DROP_SUFFIX_NAME + PROCEDURE;
    private static final String DROP_FUNCTION = DROP_SUFFIX_NAME + FUNCTION;    
    private static final String DROP_VIEW = DROP_SUFFIX_NAME + VIEW;
    private static final String DROP_TRIGGER = DROP_SUFFIX_NAME +TRIGGER;

    private EmfChangeSetUtils() {}

    /**
     * Adds replaceIfExists attribute for CreateSynonymType object if it's public (does not have 'private' attribute)
     *
     * @param newChangeSet Target ChangeSetType object
     */
    public static void addReplaceIfExistsAttributeToPublicSynonyms(ChangeSetType newChangeSet) {
        // Only synonyms that are not marked private are changed; private ones keep their current
        // replaceIfExists value.
        newChangeSet.getCreateSynonym().stream()
                    .filter(synonym -> !synonym.isPrivate())
                    .forEach(createSynonymType -> createSynonymType.setReplaceIfExists(true));
    }
    
    /**
     * Adds a cleanup precondition to the changeset and sets its version
     *
     * @param newChangeSet the changeset to update
     * @param version the version to set
     */
    public static void addPreconditions(ChangeSetType newChangeSet, int version) {

        // The changeset's existing preconditions are replaced, not merged.
        CleanupPreconditionAppDBAType cleanup = DbchangelogFactory.eINSTANCE.createCleanupPreconditionAppDBAType();

        PreConditionsType preConditions = DbchangelogFactory.eINSTANCE.createPreConditionsType();
        // Error and failure both continue, so the changeset still runs when the cleanup check
        // cannot pass.
        preConditions.setOnError(OnChangeSetPreconditionErrorOrFail.CONTINUE);
        preConditions.setOnFail(OnChangeSetPreconditionErrorOrFail.CONTINUE);
        preConditions.setOnSqlOutput(OnChangeLogPreconditionOnSqlOutput.TEST);
        preConditions.setCleanup(cleanup);

        newChangeSet.setPreConditions(preConditions);
        newChangeSet.setVersion(version);

        logger.debug("Adding dradedex:cleanup precondition to change set {}::{}", newChangeSet.getId(), newChangeSet.getAuthor());

    }

    /**
     * Finds the changeset in the changelog with the same author and id as the given changeset
     *
     * @param changelog
     * @param changeSetToMatch
     * @return the matching changeset, or null if none is found
     */
    public static ChangeSetType findOriginalChangeSet(DatabaseChangeLogType changelog, ChangeSetType changeSetToMatch) {

        List<ChangeSetType> changeSets = changelog.getChangeSet();

        // Returns the first changeset with matching author and id. Null author or id values match
        // each other.
        for (ChangeSetType changeSet : changeSets){
            if (StringUtils.equals(changeSet.getAuthor(), changeSetToMatch.getAuthor()) && StringUtils.equals(changeSet.getId(), changeSetToMatch.getId())){
                return changeSet;
            }
        }

        return null;
    }

    /**
     * constructs insertion index
     * to be used when adding to liquibase changelog
     *
     * @return insertion index number
     */
    public static int determineInsertionIndex(DatabaseChangeLogType changelog, DradedexChangelogContainer lastMatch) {
        // Starts at 1, not 0, so the index returned points just after the matching container. If
        // lastMatch is never found, the result is the container count plus one.
        int insertionIndex = 1;

        // Includes both changesets and includes, in changelog order, so the index counts both
        // kinds.
        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);

        for (DradedexChangelogContainer container : containers) {

            // Matches on id and author only. The first container sharing both wins, even if a
            // later one has a different version. Throws NullPointerException if a container's id
            // or author is null.
            if (container.getId().equals(lastMatch.getId()) && container.getAuthor().equals(lastMatch.getAuthor())) {
                break;//stops the loop so that the insertion index stays at the current value
            } else {
                insertionIndex++;
            }

        }
        return insertionIndex;
    }

    /**
     * constructs insertion index (same as above but specifically for prepend where we
     * want to insert before the matching container rather than after it).
     *
     * @return insertion index number
     */
    public static int determineInsertionIndexForPrepend(DatabaseChangeLogType changelog, DradedexChangelogContainer lastMatch) {
        // Starts at 0 so the index returned is the position of the matching container itself, and
        // the new one goes in front of it. If lastMatch is never found, the result equals the
        // container count.
        int insertionIndex = 0;

        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);

        for (DradedexChangelogContainer container : containers) {

            // Also check the changeset version, to make sure we are in the correct spot (rollback and
            // original changeset could potentially have the same id/author).
            if (container.getId().equals(lastMatch.getId()) && container.getAuthor().equals(lastMatch.getAuthor())
                    && container.getVersion() == lastMatch.getVersion()) {
                break;//stops the loop so that the insertion index stays at the current value
            } else {
                insertionIndex++;
            }

        }
        return insertionIndex;
    }

    /**
     * Create an EObject for the given type with the given script file path
     *
     * @param changeAttributes
     * @param fileType
     *         type of changeset string (view, package etc)
     * @param scriptPath
     * @return the new EObject, or null if the type is unknown
     */
    public static EObject createEObjectForType(Map<String, Object> changeAttributes, String fileType, String scriptPath) {
        EObject eObject = null;

        // Lowercased so the type keys match regardless of case. The enable and disable trigger
        // keys are camelCase, which is why those branches compare ignoring case.
        String toLower = fileType.toLowerCase();
        if (SQLFILE.equals(toLower)) {
            eObject = DbchangelogFactory.eINSTANCE.createSqlFileType();
        }
        else if (SQLPLUS.equals(toLower)) {
            eObject = AppdbaFactory.eINSTANCE.createSqlPlusType();
        }
        else if (SQLCMD.equals(toLower)) {
            eObject = AppdbaFactory.eINSTANCE.createSqlCmdType();
        }
        else if (EDBPLUS.equals(toLower)) {
            eObject = AppdbaFactory.eINSTANCE.createEdbplusType();
        }
        else if (CLPPLUS.equals(toLower)) {
            eObject = AppdbaFactory.eINSTANCE.createClpPlusType();
        }
        else if (PSQL.equals(toLower)) {
            eObject = AppdbaFactory.eINSTANCE.createPsqlType();
        }
        else if (PROCEDURE.equals(toLower)) {
            eObject = DbchangelogFactory.eINSTANCE.createCreateProcedureType();
        }
        else if (DROP_PROCEDURE.equals(toLower)) {
            eObject = DbchangelogFactory.eINSTANCE.createDropProcedureType();
        }
        else if (FUNCTION.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createCreateFunctionType();
        }
        else if (DROP_FUNCTION.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createDropFunctionType();
        }
        else if (PACKAGE.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createCreatePackageType();
        }
        else if (DROP_PACKAGE.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createDropPackageType();
        }
        else if (PACKAGEBODY.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createCreatePackageBodyType();
        }
        else if (DROP_PACKAGEBODY.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createDropPackageBodyType();
        }
        else if (TRIGGER.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createCreateTriggerType();
        }
        else if (DROP_TRIGGER.equals(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createDropTriggerType();
        }
        else if (TRIGGER_ENABLE.equalsIgnoreCase(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createEnableTriggerType();
        }
        else if (TRIGGER_DISABLE.equalsIgnoreCase(toLower)) {
            eObject = StoredlogicFactory.eINSTANCE.createDisableTriggerType();
        }
        else if (VIEW.equals(toLower)) {
        	eObject = DbchangelogFactory.eINSTANCE.createCreateViewType();
        }
        else if (DROP_VIEW.equals(toLower)) {
        	eObject = DbchangelogFactory.eINSTANCE.createDropViewType();
        }
        else if (SSIS.equals(toLower)) {
        	eObject = AppdbaFactory.eINSTANCE.createSsisPkgType();
        }
        else if (SSISPROJECT.equals(toLower)) {
        	eObject = AppdbaFactory.eINSTANCE.createSsisProjectType();
        }

        // If we weren't able to create an EObject for the specified type
        if (eObject == null) {
            logger.error("Unable to create EObject for '{}'", toLower);
            return null;
        }

        // The object is returned even if some attributes were not set; the caller only sees a
        // warning in the log.
        boolean allSet = setChangeAttributes(changeAttributes, scriptPath, eObject);

        if (!allSet) {
            logger.warn("Unable to set all EMF attributes for the object {}", eObject);
        }

        return eObject;
    }

    /**
     * Only drop types get a precondition. Each branch reads the first change of its kind, so the
     * changeset must already hold the drop object, for example from addEObjectToChangeSet, or
     * get(0) throws.
     */
    public static void createObjectExistPreconditionIfNeeded(ChangeSetType changeSetType, String fileType) {
        String toLower = fileType.toLowerCase();
        if (DROP_PROCEDURE.equals(toLower)) {
            DropProcedureType dropProcedureType = changeSetType.getDropProcedure().get(0);
            String uniqueProcedureObjectName = dropProcedureType.getProcedureName();

            if (dropProcedureType.getProcedureArguments() != null) {
                // Arguments are appended so overloaded routines are told apart. Example: name
                // "calc" with arguments "int" gives "calc(int)".
                uniqueProcedureObjectName += String.format("(%s)", dropProcedureType.getProcedureArguments());// select the unique identifier
            }
            createObjectExistPreconditionIfNeeded(changeSetType, dropProcedureType.getCatalogName(), dropProcedureType.getSchemaName(), uniqueProcedureObjectName, ObjectExistsPrecondition.ObjectType.PROCEDURE);
        }
        else if (DROP_FUNCTION.equals(toLower)) {
            DropFunctionType dropFunctionType = changeSetType.getDropFunction().get(0);
            String uniqueFunctionObjectName = dropFunctionType.getFunctionName();

            if (dropFunctionType.getFunctionArguments() != null) {
                uniqueFunctionObjectName += String.format("(%s)", dropFunctionType.getFunctionArguments()); // select the unique identifier
            }
            createObjectExistPreconditionIfNeeded(changeSetType, dropFunctionType.getCatalogName(), dropFunctionType.getSchemaName(), uniqueFunctionObjectName, ObjectExistsPrecondition.ObjectType.FUNCTION);
        }
        else if (DROP_PACKAGE.equals(toLower)) {
            DropPackageType dropPackageType = changeSetType.getDropPackage().get(0);
            createObjectExistPreconditionIfNeeded(changeSetType, dropPackageType.getCatalogName(), dropPackageType.getSchemaName(), dropPackageType.getPackageName(), ObjectExistsPrecondition.ObjectType.PACKAGE);
        }
        else if (DROP_PACKAGEBODY.equals(toLower)) {
            DropPackageBodyType dropPackageBodyType = changeSetType.getDropPackageBody().get(0);
            createObjectExistPreconditionIfNeeded(changeSetType, dropPackageBodyType.getCatalogName(), dropPackageBodyType.getSchemaName(), dropPackageBodyType.getPackageBodyName(), ObjectExistsPrecondition.ObjectType.PACKAGE_BODY);
        }
        else if (DROP_TRIGGER.equals(toLower)) {
            DropTriggerType dropTriggerType = changeSetType.getDropTrigger().get(0);
            createObjectExistPreconditionIfNeeded(changeSetType, dropTriggerType.getCatalogName(), dropTriggerType.getSchemaName(), dropTriggerType.getTriggerName(), ObjectExistsPrecondition.ObjectType.TRIGGER);
        }
        else if (DROP_VIEW.equals(toLower)) {
            DropViewType dropViewType = changeSetType.getDropView().get(0);
            createObjectExistPreconditionIfNeeded(changeSetType, dropViewType.getCatalogName(), dropViewType.getSchemaName(), dropViewType.getViewName(), ObjectExistsPrecondition.ObjectType.VIEW);
        }
    }

    /**
     * Replaces any preconditions already on the changeset. MARKRAN on failure means the drop is
     * recorded as run when the object does not exist, instead of failing.
     */
    private static void createObjectExistPreconditionIfNeeded(ChangeSetType changeSetType, String catalogName, String schemaName, String objectName, ObjectExistsPrecondition.ObjectType objectType) {
        PreConditionsType preConditionsType = DbchangelogFactory.eINSTANCE.createPreConditionsType();
        PreconditionObjectExists preconditionObjectExists = StoredlogicFactory.eINSTANCE.createPreconditionObjectExists();
        preconditionObjectExists.setObjectType(objectType.toString());
        preconditionObjectExists.setCatalogName(catalogName);
        preconditionObjectExists.setSchemaName(schemaName);
        preconditionObjectExists.setObjectName(objectName);
        preConditionsType.setObjectExists(preconditionObjectExists);
        preConditionsType.setOnFail(OnChangeSetPreconditionErrorOrFail.MARKRAN);
        changeSetType.setPreConditions(preConditionsType);
    }

    /**
     * Given a map and an EObject, dynamically set the attributes of that object based on that map.
     * Also sets the path to the given script path.
     *
     * @param changeAttributes
     * @param scriptPath
     * @param eObject
     * @return true if every attribute in the map matched a feature of the object
     */
    public static boolean setChangeAttributes(Map<String, Object> changeAttributes, String scriptPath, EObject eObject) {

        boolean allSet = true;
        EClass eClass = eObject.eClass();

        // Set the given path, if the object has one
        EStructuralFeature pathFeature = eClass.getEStructuralFeature(PATH);
        // Set before the map entries, so a "path" key in the map overrides scriptPath.
        if (pathFeature != null) {
            eObject.eSet(pathFeature, scriptPath);
        }

        // Loop through each entry in the changeAttributes map (provided by the user)
        for (Map.Entry<String, Object> entry : changeAttributes.entrySet()) {

            // If we can find the matching feature
            EStructuralFeature esf = eClass.getEStructuralFeature(entry.getKey());
            // An unknown key makes the result false but does not stop the remaining keys from
            // being applied.
            if (esf == null) {
                logger.error("Unable to locate EMF feature '{}'", entry.getKey());
                allSet = false;
                continue;
            }

            Object valueObj = entry.getValue();
            // A null value is skipped and does not count as a failure.
            if (valueObj == null) {
                logger.info("No value set for attribute '{}'", entry.getKey());
                continue;
            }

            // String values for a feature that is not an EAttribute, such as a reference, are
            // skipped without changing allSet.
            if (valueObj instanceof String value) {

                // If the feature is an EAttribute, set as an attribute
                if (esf instanceof EAttribute eAttribute) {
                    if (isBooleanType(eAttribute)) {
                        // Any string other than a recognised true word, such as "true", "yes" or
                        // "on", becomes false rather than being reported.
                        boolean b = BooleanUtils.toBoolean(value);
                        eObject.eSet(esf, b);
                    }
                    // attempt to see if it's an ENUM
                    else if (eAttribute.getEAttributeType() instanceof EEnum) {
                        EEnum eEnum = (EEnum) eAttribute.getEAttributeType();
                        // Literal names are looked up in upper case, so "markRan" finds MARKRAN.
                        // An unknown name returns null, and the attribute is then reported as not
                        // set.
                        EEnumLiteral eEnumLiteral = eEnum.getEEnumLiteral(value.toUpperCase());//set uppercase, enums do not allow lowercase
                        if (eEnumLiteral == null) {
                            logger.error("Unable to locate enum literal '{}' for EMF feature '{}'", value, entry.getKey());
                            allSet = false;
                        } else {
                            eObject.eSet(esf, eEnumLiteral.getInstance());
                        }
                    }
                    else {
                        eObject.eSet(esf, value);
                    }
                }
            }
            else if (valueObj instanceof EObjectValueSetter) {
                EObjectValueSetter eObjectValueSetter = (EObjectValueSetter) valueObj;
                eObjectValueSetter.setValue(eObject);
            }
            else {
                eObject.eSet(esf, valueObj);
            }
        }
        return allSet;
    }

    private static boolean isStringType(EAttribute attribute) {
        return attribute.getEAttributeType().getInstanceClassName().equals("java.lang.String");
    }

    private static boolean isBooleanType(EAttribute attribute) {
        String className = attribute.getEAttributeType().getInstanceClassName();
        if (!className.equals("java.lang.Boolean") && !className.equals("boolean")) return false;
        return true;
    }

    /**
     * constructs new changeSet object
     * populated with appropropriate data elements passed in
     *
     * @return new changeset
     */
    public static ChangeSetType createChangeSet(ChangeSetAttributes changeSetAttributes) {
        ChangeSetType newChangeSet = DbchangelogFactory.eINSTANCE.createChangeSetType();

        newChangeSet.setId(changeSetAttributes.id);
        newChangeSet.setAuthor(changeSetAttributes.author);
        newChangeSet.setLabels(changeSetAttributes.labels);

        // Blank optional values are left unset instead of being written as empty attributes.
        if (StringUtils.isNotBlank(changeSetAttributes.context)) {
            newChangeSet.setContext(changeSetAttributes.context);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.scriptChecksum)) {
            newChangeSet.setScriptChecksum(changeSetAttributes.scriptChecksum);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.origFilePath)) {
            newChangeSet.setOrigFilePath(changeSetAttributes.origFilePath);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.origFileName)) {
            newChangeSet.setOrigFileName(changeSetAttributes.origFileName);
        }

        VersionStrategy versionStrategy = getVersionStrategy(changeSetAttributes.versionStrategy);
        newChangeSet.setVersionStrategy(versionStrategy);

        // Zero counts as "no version", so the version attribute stays unset rather than being set
        // to 0.
        if (changeSetAttributes.getVersion() != 0) newChangeSet.setVersion(changeSetAttributes.getVersion());

        // The created stamp is the current time in CREATED_DATE_FORMAT. SimpleDateFormat is not
        // thread-safe, and this shared instance is used without synchronisation.
        newChangeSet.setCreated(EmfChangeSetUtils.CREATED_DATE_FORMAT.format(new Date()));

        if (changeSetAttributes.getRerunnable() != null) {
            newChangeSet.setRerunnable(changeSetAttributes.getRerunnable());
        }
        return newChangeSet;
    }


    /**
     * constructs new include object
     * populated with appropropriate data elements passed in,
     * and updates the changesets of the included changelog
     *
     * @return new include, or null if the included changelog could not be loaded or saved
     */
    public static IncludeType createIncludeType(ChangeSetAttributes changeSetAttributes, int version, String relativeIncludeFilePath, File resourcesDir) {
        IncludeType includeType = DbchangelogFactory.eINSTANCE.createIncludeType();
        includeType.setFile(relativeIncludeFilePath);
        includeType.setId(changeSetAttributes.id);
        includeType.setAuthor(changeSetAttributes.author);
        includeType.setLabels(changeSetAttributes.labels);

        if (StringUtils.isNotBlank(changeSetAttributes.context)) {
            includeType.setContext(changeSetAttributes.context);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.scriptChecksum)) {
            includeType.setScriptChecksum(changeSetAttributes.scriptChecksum);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.origFilePath)) {
            includeType.setOrigFilePath(changeSetAttributes.origFilePath);
        }

        if (StringUtils.isNotBlank(changeSetAttributes.origFileName)) {
            includeType.setOrigFileName(changeSetAttributes.origFileName);
        }

        VersionStrategy versionStrategy = getVersionStrategy(changeSetAttributes.versionStrategy);
        includeType.setVersionStrategy(versionStrategy);

        includeType.setCreated(EmfChangeSetUtils.CREATED_DATE_FORMAT.format(new Date()));

        if (changeSetAttributes.getRerunnable() != null) {
            includeType.setRerunnable(changeSetAttributes.getRerunnable());
        }

        // The include path is resolved against resourcesDir, as the file lookup below does, not
        // against the parent changelog.
        includeType.setRelativeToChangelogFile(Boolean.FALSE);

        includeType.setVersion(version);

        // Update all the childs of this include as well
        DatabaseChangeLogType changelog = null;
        File f = new File(resourcesDir, relativeIncludeFilePath);
        try {
            changelog = DbChangelogUtil.loadChangelog(f);
            List<ChangeSetType> changeSets = changelog.getChangeSet();
            for (ChangeSetType changeSet : changeSets) {

                // Every changeset in the included file is rewritten with the include's orig path
                // and name. This keeps calcContainerVersion and findMatchingContainersFromMap
                // grouping them with the include.
                changeSet.setOrigFilePath(changeSetAttributes.origFilePath);
                changeSet.setOrigFileName(changeSetAttributes.origFileName);

                // if version >= 0, then we set the change's version to the given version
                if (version >= 0) {
                    changeSet.setVersion(version);
                }
                else {
                    addPreconditions(changeSet, version);
                }

                // Update the version strategy based on the given value, or use the default in case it's null
                changeSet.setVersionStrategy(versionStrategy);
            }

            // save it
            DbChangelogUtil.saveAndFormatChangelog(changelog, f);
            return includeType;
        }
        catch (Exception e) {
            // A null changelog means the load failed. Otherwise the failure came from the child
            // updates or the save, and the file may still be unchanged on disk.
            if (changelog == null) {
                logger.error("Error creating IncludeType object, unable to load included changelog '{}' {}", f.getAbsolutePath(), e.getMessage());
            }
            else {
                logger.error("Error creating IncludeType object, unable to save included changelog '{}'", f.getAbsolutePath());
            }
            return null;
        }
    }

    /**
     * Returns all containers in the map that have a version other than 0 and the
     * same orig file path/name as searchContainer.
     *
     * @param changeLogMap
     * @param searchContainer
     * @return the matching containers
     */
    public static List<ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> findMatchingContainersFromMap(
            Map<String, ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> changeLogMap, ChangeSetAndRollbackUtils.ChangeSetIncludeContainer searchContainer) {

        List<ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> matchingList = Lists.newArrayList();

        // A container holds either an include or a changeset. The include's orig path and name
        // take precedence when both are present.
        String origFilePath = searchContainer.include != null ? searchContainer.include.getOrigFilePath() : searchContainer.changeSet.getOrigFilePath();
        String origFileName = searchContainer.include != null ? searchContainer.include.getOrigFileName() : searchContainer.changeSet.getOrigFileName();

        for (Map.Entry<String, ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> containerEntry : changeLogMap.entrySet()) {
            ChangeSetAndRollbackUtils.ChangeSetIncludeContainer container = containerEntry.getValue();

            String entryOrigFilePath;
            String entryOrigFileName;
            if (container.include != null) {
                // Ignore containers with version 0
                if (container.include.getVersion() == 0) continue;

                entryOrigFilePath = container.include.getOrigFilePath();
                entryOrigFileName = container.include.getOrigFileName();
            }
            else {
                // Ignore containers with version 0
                if (container.changeSet.getVersion() == 0) continue;

                entryOrigFilePath = container.changeSet.getOrigFilePath();
                entryOrigFileName = container.changeSet.getOrigFileName();
            }

            // If the changeset orig file path/name match the container we're looking for,
            // then ADD this matching container to the list
            if (StringUtils.equals(entryOrigFilePath, origFilePath)
                    && StringUtils.equals(entryOrigFileName, origFileName)) {
                matchingList.add(container);
            }
        }
        return matchingList;
    }

    /**
     * Look at existing entries in the changelog and return the version following the highest
     * version found for that pair of orig file path/name
     */
    public static int calcContainerVersion(DatabaseChangeLogType changelog, String origFilePath, String origFileName) {

        // Starts at 0 so a file pair with no versioned containers gets version 1.
        int highestVersion = 0;

        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);

        // Search for the highest container version for the same orig file path/name
        for (DradedexChangelogContainer container : containers) {
            // Ignore containers with version 0
            if (container.getVersion() == 0) continue;

            // If the container orig path/name match the container we're looking for,
            // save the highest version
            if (StringUtils.equals(container.getOrigFilePath(), origFilePath)
                    && StringUtils.equals(container.getOrigFileName(), origFileName)) {

                int version = container.getVersion();
                if (version > highestVersion) {
                    highestVersion = container.getVersion();
                }
            }
        }

        // Now, add one to that and return the value
        highestVersion++;
        return highestVersion;
    }

    /**
     * The version strategy string could be:
     *   "deploy_all"
     *   "DEPLOY_ALL"
     *   "deployAll"
     *
     * This will attempt to match regardless of case or underscores
     */
    public static VersionStrategy getVersionStrategy(String versionStrategyString) {
        // A null string gives DEPLOY_ALL, the same as any unrecognised value.
        if (versionStrategyString == null) return VersionStrategy.DEPLOY_ALL;

        // by default, we look up "deploy_all"
        VersionStrategy versionStrategy = VersionStrategy.DEPLOY_ALL;

        // Only DEPLOY_LATEST is compared. Any other string, including misspellings of
        // deploy_latest, falls back to DEPLOY_ALL. Example: "deployLatest" and "DEPLOY_LATEST"
        // both become "deploylatest" and match.
        String actualCompareString = VersionStrategy.DEPLOY_LATEST.getLiteral().replace("_", "");
        String actualVersionStrategyString = versionStrategyString.replace("_", "");

        if (StringUtils.equalsIgnoreCase(actualVersionStrategyString, actualCompareString)) versionStrategy = VersionStrategy.DEPLOY_LATEST;

        return versionStrategy;
    }

    public static int countAlwaysRunSets(DatabaseChangeLogType changelog) {
        int count = 0;

        for (ChangeSetType changeset : changelog.getChangeSet()) {
            // Only the top-level changesets are counted; changesets inside included files are not.
            if (EMFUtil.isTrue(changeset.getRunAlways())) count++;
        }

        return count;
    }

    public static void setAlwaysRunSets(DatabaseChangeLogType changelog, boolean flag) {
        for (ChangeSetType changeset : changelog.getChangeSet()) {
            // Changes every top-level changeset, with no filtering.
            changeset.setRunAlways(flag);
        }
    }

    public static void setRunOnChangeSets(DatabaseChangeLogType changelog, boolean flag) {
        for (ChangeSetType changeset : changelog.getChangeSet()) {
            changeset.setRunOnChange(flag);
        }
    }

    /**
     * Insert a new container (e.g. changeset, include) into a changelog BEFORE the
     * given container. Does nothing if either container is null.
     *
     * @param changelog
     * @param containerToInsertBefore
     * @param newContainerToInsert
     */
    public static void insertContainerBefore(DatabaseChangeLogType changelog, DradedexChangelogContainer containerToInsertBefore, DradedexChangelogContainer newContainerToInsert) {
        // Null arguments are ignored silently rather than raising an error.
        if (containerToInsertBefore == null || newContainerToInsert == null) return;

        // Determine the index to insert at
        int insertionIndex = determineInsertionIndexForPrepend(changelog, containerToInsertBefore);

        // add this container to the changelog in the appropriate place
        newContainerToInsert.insertNewContainer(changelog, insertionIndex);
    }

    /**
     * Adds the given EObject to the changeset list matching the file type
     *
     * @param changeSet
     * @param fileType
     * @param eObject
     */
    public static void addEObjectToChangeSet(ChangeSetType changeSet, String fileType, EObject eObject) {
        // Must use the same keys as createEObjectForType. The cast throws if eObject was created
        // for a different type, and unknown types are dropped silently.
        String toLower = fileType.toLowerCase();
        if (SQLFILE.equals(toLower)){
            changeSet.getSqlFile().add((SqlFileType) eObject);
        }
        else if (SQLPLUS.equals(toLower)){
            changeSet.getSqlplus().add((SqlPlusType) eObject);
        }
        else if (SQLCMD.equals(toLower)){
            changeSet.getSqlcmd().add((SqlCmdType) eObject);
        }
        else if (EDBPLUS.equals(toLower)){
            changeSet.getEdbplus().add((EdbplusType) eObject);
        }
        else if (CLPPLUS.equals(toLower)){
            changeSet.getClpplus().add((ClpPlusType) eObject);
        }
        else if (PSQL.equals(toLower)){
            changeSet.getPsql().add((PsqlType) eObject);
        }
        else if (PROCEDURE.equals(toLower)) {
            changeSet.getCreateProcedure().add((CreateProcedureType) eObject);
        }
        else if (DROP_PROCEDURE.equals(toLower)) {
            changeSet.getDropProcedure().add((DropProcedureType) eObject);
        }
        else if (FUNCTION.equals(toLower)) {
            changeSet.getCreateFunction().add((CreateFunctionType) eObject);
        }
        else if (DROP_FUNCTION.equals(toLower)) {
            changeSet.getDropFunction().add((DropFunctionType) eObject);
        }
        else if (PACKAGE.equals(toLower)) {
            changeSet.getCreatePackage().add((CreatePackageType) eObject);
        }
        else if (DROP_PACKAGE.equals(toLower)) {
            changeSet.getDropPackage().add((DropPackageType) eObject);
        }
        else if (PACKAGEBODY.equals(toLower)) {
            changeSet.getCreatePackageBody().add((CreatePackageBodyType) eObject);
        }
        else if (DROP_PACKAGEBODY.equals(toLower)) {
            changeSet.getDropPackageBody().add((DropPackageBodyType) eObject);
        }
        else if (TRIGGER.equals(toLower)) {
            changeSet.getCreateTrigger().add((CreateTriggerType) eObject);
        }
        else if (DROP_TRIGGER.equals(toLower)) {
            changeSet.getDropTrigger().add((DropTriggerType) eObject);
        }
        else if (TRIGGER_ENABLE.equalsIgnoreCase(toLower)) {
            changeSet.getEnableTrigger().add((EnableTriggerType) eObject);
        }
        else if (TRIGGER_DISABLE.equalsIgnoreCase(toLower)) {
            changeSet.getDisableTrigger().add((DisableTriggerType) eObject);
        }
        else if (VIEW.equals(toLower)) {
            changeSet.getCreateView().add((CreateViewType) eObject);
        }
        else if (DROP_VIEW.equals(toLower)) {
            changeSet.getDropView().add((DropViewType) eObject);
        }
        else if (SSIS.equals(toLower)) {
            changeSet.getSsisPkg().add((SsisPkgType) eObject);
        }
        else if (SSISPROJECT.equals(toLower)) {
            changeSet.getSsisProject().add((SsisProjectType) eObject);
        }

    }

    /**
     * Get storage options content either inline or from referenced file
     *
     * @param resourceFolder
     *            the folder containing changelog file
     * @param storageOptions
     *            the appdba:storageOptions element
     *
     * @return storage options, or empty string if no enabled option is set
     */
    public static String extractStorageOptionsSql(@Nullable File resourceFolder, @Nullable StorageOptionsType storageOptions) {
        // Empty rather than null, so callers can append the result directly.
        String storageOptionsSql = "";

        if (Objects.isNull(storageOptions)) {
            return storageOptionsSql;
        }

        String pathToStorageOptionsFile = storageOptions.getPath();
        if(StringUtils.isNotEmpty(pathToStorageOptionsFile)) {
            // When a path is given but the folder is missing, the inline text is not used as a
            // fallback, and the result is empty.
            if(Objects.isNull(resourceFolder) || !resourceFolder.exists()) {
                logger.debug("Unable to determine path to resource folder. Give resource file path is {}", resourceFolder);
            }else {
                EObject storageOptionsParentContainer = storageOptions.eContainer();
                // The file is read only when the options sit directly under createTable,
                // createIndex or addPrimaryKey. Otherwise a path-based option yields empty.
                if(isStorageOptionsParentChange(storageOptionsParentContainer)) {
                    try {
                        File storageOptionsFile = new File(resourceFolder, pathToStorageOptionsFile);
                        // Read with the platform default charset. Read failures are logged and
                        // return empty.
                        storageOptionsSql = FileUtils.readFileToString(storageOptionsFile);
                    } catch (Exception e) {
                        logger.warn("Unable to extract storage options content from {}", pathToStorageOptionsFile);
                    }
                }
            }
        }else {
            // The inline text may be null; trimToEmpty below turns that into an empty string.
            storageOptionsSql = storageOptions.getInlineStorageOptionsText();
        }
        return StringUtils.trimToEmpty(storageOptionsSql);
    }

    /**
     * Checks whether the given parent container is a change that supports storage options
     * (createTable, createIndex or addPrimaryKey)
     *
     * @param storageOptionsParentContainer
     * @return true if the container is one of those changes
     */
    public static boolean isStorageOptionsParentChange(EObject storageOptionsParentContainer) {
        if (storageOptionsParentContainer instanceof CreateTableType
                || storageOptionsParentContainer instanceof CreateIndexType
                || storageOptionsParentContainer instanceof AddPrimaryKeyType) {
            return true;
        }

        return false;
    }

    /**
     * Get the "version" of the passed in changeSet object. If the
     * object does not have a version, return Optional.empty()
     *
     * @param changeSet
     * @return the version, if set
     */
    public static Optional<Integer> getVersion(@Nullable ChangeSetType changeSet) {
        if (changeSet == null) return Optional.empty();

        EStructuralFeature esf = changeSet.eClass().getEStructuralFeature("version");
        // eIsSet means a version explicitly set to its default counts as absent.
        if (esf != null && changeSet.eIsSet(esf)) {
            return Optional.of((Integer) changeSet.eGet(esf));
        }
        else {
            return Optional.empty();
        }
    }

    /**
     * Find a changeset that matches the given id and author
     *
     * @param changelog
     * @param changeSetId
     * @param changeSetAuthor
     * @return the matching changeset, if any
     */
    public static Optional<ChangeSetType> findMatchingChangeSet(DatabaseChangeLogType changelog, String changeSetId, String changeSetAuthor) {

        List<ChangeSetType> changeSets = changelog.getChangeSet();

        for (ChangeSetType cs : changeSets) {
            // Returns the first match in changelog order. Null id and author values match each
            // other.
            if (StringUtils.equals(cs.getId(), changeSetId) && StringUtils.equals(cs.getAuthor(), changeSetAuthor)) {
                return Optional.of(cs);
            }
        }

        return Optional.empty();
    }

}
