package com.dradedex.hammer.dbsim.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;

import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.BasicEObjectImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;

public class EMFUtil {

    /**
     * Adds the child EMF object to the container EMF object.
     * It does this by looking for a many-valued containment feature on the container object that is of 
     * the child's EClass name.
     * This way we don't have to know precisely what the feature is.
     * 
     * @param container
     * @param child
     * @return true if the child object was able to be added to the container; false otherwise
     */
    public static boolean addChildToContainer(EObject container, EObject child) {
        boolean matched = false;

        final EClass eClass = container.eClass();
        EList<EReference> eAllContainments = eClass.getEAllContainments();

        for (EReference eRef : eAllContainments) {
            // Matching is by EClass name only, so the first many-valued containment whose type has
            // the same simple name takes the child. A name shared by two packages could pick the
            // wrong list, and single-valued containments are never used.
            if (eRef.isMany() && eRef.getEType().getName().equals(child.eClass().getName())) {
                // Many-valued containment features return a live EList, so adding to it attaches
                // the child and moves it out of any previous container.
                EList<EObject> values = (EList<EObject>) container.eGet(eRef);
                values.add(child);
                matched = true;
                break;
            }
        }

        /*
         * Storage option elements without a matching containment are treated as handled.
         */
        if (!matched) {
            // Storage option elements report success without being added anywhere. Callers see
            // true, but the child is not attached to the container.
            if (child instanceof TableStorageOptionsType || child instanceof IndexStorageOptionsType) {
                matched = true;
            }
        }

        return matched;
    }

    /**
     * Handle EMF boolean types, in particular those feature of EOptional "java.lang.Boolean" type.
     * @param booleanOrNull
     * @return true if booleanOrNull == true, false otherwise. 
     */
    public static boolean isTrue(Object booleanOrNull) {
        // Null counts as neither true nor false, so isTrue(null) and isFalse(null) both return
        // false. Any non-Boolean value throws.
        if (booleanOrNull == null)
            return false;
        else if (booleanOrNull instanceof Boolean)
            return (Boolean) booleanOrNull;
        else
            throw new RuntimeException("Unexpected type: " + booleanOrNull.getClass());
    }

    /**
     * Handle EMF boolean types, in particular those feature of EOptional "java.lang.Boolean" type.
     * @param booleanOrNull
     * @return true if booleanOrNull == false, false otherwise. 
     */
    public static boolean isFalse(Object booleanOrNull) {
        if (booleanOrNull == null)
            return false;
        else if (booleanOrNull instanceof Boolean)
            return !(Boolean) booleanOrNull;
        else
            throw new RuntimeException("Unexpected type: " + booleanOrNull.getClass());
    }

    /**
     * generate the full file path from the DatabaseChangeLogType object
     * @param changelog
     * @return file path of the change log type, or null if it cannot be determined
     */
    /*@formatter:off*/
    public static String calculateFilePathFromChangelog(DatabaseChangeLogType changelog)
    {
        Resource eResource = changelog.eResource();
        if (eResource != null) {
            // toFileString() returns null for non-file URIs such as platform:/resource, which is
            // what sends control into the fallback below.
            String filePath = CommonPlugin.resolve(eResource.getURI()).toFileString();
            if (filePath == null) {
                // Fall back to the resource of the resolved container
                InternalEObject oldChangelog = (InternalEObject) changelog.eContainer();
                if (changelog instanceof BasicEObjectImpl) {
                    BasicEObjectImpl basicObject = (BasicEObjectImpl) changelog;
                    // The proxy resolution runs on the container of the changelog. If the
                    // container or its resource is null, this line throws a NullPointerException
                    // rather than returning null.
                    filePath = basicObject.eResolveProxy(oldChangelog).eResource().getURI().toString();
                }
                if (filePath == null) {
                    return null;
                }
                // Removing the scheme prefix leaves a workspace-relative path, for example
                // "/proj/Changelog/changelog.xml", which resolvePlatformResourcePath maps back to
                // a URI.
                filePath = filePath.replaceAll("platform:/resource", "");
                URI uri = EcorePlugin.resolvePlatformResourcePath(filePath);
                // This can still be null if the platform path cannot be resolved to a local file.
                filePath = uri.toFileString();
            }
            return filePath;
        }
        else {
            // A changelog that was never attached to a Resource cannot yield a path, so this is
            // treated as a project setup error rather than returning null.
            throw new RuntimeException("The changelog does not have an eResource set. Project is probably not saved correctly.\n\n\n" +
                                        "To resolve this problem, verify the following:\n" +
                                        "  1.Make sure the path of the changelog href element in the dradedex.project file matches the location of the changelog file on the disk.\n" +
                                        "     for example,  <changelog href=\"platform:/resource/daticalproject/Changelog/changelog.xml#//@databaseChangeLog\"/>\n" +
                                        "  2.Make sure the changelog.xml file referenced in the dradedex.project file exists on the disk.\n" +
                                        "  3.Make sure changelog.xml file is valid\n" +
                                        "     * Double-click on your Liquibase project in GUI to open your changelog.xml file\n" +
                                        "     * Select the source tab\n" +
                                        "     * Verify there are no red error indicators on the right side of the scrollbar\n\n");
        }
    }
    /*@formatter:on*/

    /**
     * Get the EObject at the given index of the change set's children, not counting skippable entries
     * @param containerCS
     * @param index
     * @return EObject at index, or null if there is none
     */
    public static EObject searchToEObjectInList(ChangeSetType containerCS, int index) {
        FeatureMap.Entry entry;
        int iterIndex = 0;
        // The index counts only change entries. For example, with children [comment, createTable,
        // rollback, addColumn], index 1 yields addColumn.
        for (int i = 0; i < containerCS.getChangeSetChildren().size(); i++) {
            entry = containerCS.getChangeSetChildren().get(i);

            if (isSkippable(entry)) {
                continue;
            }
            else if (iterIndex == index) {
                // Negative or too-large indexes fall through to the null return.
                return (EObject) entry.getValue();
            }
            iterIndex++;
        }
        return null;
    }

    /*@formatter:off*/
    /**
     * A function used in searchToEObjectInList function.
     * It finds and skips the following 4 elements.
     * 1.CommentType, 2.PreConditionsType, 3.TagDatabaseType, 4.RollbackType
     * By skipping them, it finds the exact index of the change object.
     * 
     * @param entry
     * @return true if matches false otherwise
     */
    /*@formatter:on*/
    private static boolean isSkippable(FeatureMap.Entry entry) {
        // These four types are changeset metadata rather than changes, so they are excluded to
        // keep the EMF index aligned with the Liquibase change list.
        if (entry.getValue() instanceof CommentType || entry.getValue() instanceof PreConditionsType
                || entry.getValue() instanceof TagDatabaseType || entry.getValue() instanceof RollbackType) {
            return true;
        }
        else {
            return false;
        }
    }

    /*@formatter:off*/
    /**
     * Clone a DbDef and set password to default password value of 10 '*' symbols.
     *
     * @param dbDef
     * @return a copy the given DbDef, with the password masked
     */
    /*@formatter:on*/
    public static DatabaseDef cloneAndStripDbPassword(DatabaseDef dbDef) {
        // EcoreUtil.copy makes a deep copy, so masking the password leaves the caller's
        // DatabaseDef untouched.
        DatabaseDef cloneDbDef = EcoreUtil.copy(dbDef);
        cloneDbDef.setPassword("**********");
        return cloneDbDef;
    }

    /*@formatter:off*/
    /**
    * Clone a DbDef and encrypt the password field.
    *
    * If the driver property is null, return the given DbDef without creating a copy.
    *
    * @param dbDef 
    * @return the given DbDef, or a copy of it with the password encrypted
    */
    /*@formatter:on*/
    public static DatabaseDef cloneAndEncryptDbPassword(DatabaseDef dbDef) {
        // Without a driver the original object is returned rather than a copy, so callers must not
        // assume they received a separate instance.
        if (dbDef.getDriver() == null)
            return dbDef;
        DatabaseDef cloneDbDef = EcoreUtil.copy(dbDef);
        String password = cloneDbDef.getPassword();
        // A null password stays null in the copy rather than being encrypted.
        if (password != null)
            cloneDbDef.setPassword(CoreUtil.encrypt(password));
        return cloneDbDef;
    }

    /**
     * return the name or null if no name can be found
     * 
     * @param obj
     * @return
     */
    public static String returnTableNameOrNull(Object obj) {
        if (obj instanceof String) {
            return (String) obj;
        }

        if (!(obj instanceof EObject)) {
            return null;
        }

        return returnFeatureValueOrNull(obj, "tableName");
    }

    public static String returnFeatureValueOrNull(Object obj, String featureName) {
        // A non-EObject argument causes a ClassCastException here. The attribute's value must be a
        // String, or the cast fails.
        EObject eObject = (EObject) obj;
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature(featureName);
        // An unset feature gives null rather than its default value.
        if (esf != null && eObject.eIsSet(esf)) {
            return (String) eObject.eGet(esf);
        }
        else {
            return null;
        }
    }

    public static boolean isIntegerType(EAttribute eAtt) {
        String className = eAtt.getEAttributeType().getInstanceClassName();
        // The instance class name is compared textually, so both the boxed and the primitive forms
        // are accepted. An EDataType without an instance class name would throw a
        // NullPointerException here.
        if (className.equals("java.lang.Integer") || className.equals("int")) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean isLongType(EAttribute eAtt) {
        String className = eAtt.getEAttributeType().getInstanceClassName();
        if (className.equals("java.lang.Long") || className.equals("long")) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean isBooleanType(EAttribute eAtt) {
        String className = eAtt.getEAttributeType().getInstanceClassName();
        if (className.equals("java.lang.Boolean") || className.equals("boolean")) {
            return true;
        }
        else {
            return false;
        }
    }

    public static boolean changelogIsSet(Project project) {
        EStructuralFeature changelogSF = project.eClass().getEStructuralFeature("changelog");
        if (changelogSF != null) {
            return project.eIsSet(changelogSF);
        }
        else {
            return false;
        }
    }

    public static boolean isEnum(EAttribute eAtt) {
        // getInstanceClass() can be null for data types that have no loaded Java class.
        return eAtt.getEAttributeType().getInstanceClass().isEnum();
    }

    public static Pair findModelObject(Change change, ChangeSet changeSet, List<ChangeSetContainer> changeSetContainers) {
        /*
         * 1) Find the index of the change in changeSet because the change and changeSet objects are the
         * Liquibase objects
         *
         */
        EObject eObject = null;
        List<Change> changes = changeSet.getChanges();
        boolean found = false;
        int index = -1;
        Pair pair = null;

        if (changeSetContainers != null) {
            for (ChangeSetContainer container : changeSetContainers) {
                ChangeSetType containerCS = container.getChangeSet();
                // Liquibase and EMF changesets are paired by id and author. The lookup assumes
                // that both use the same change order.
                if (changeSet.getId().equals(containerCS.getId()) && changeSet.getAuthor().equals(containerCS.getAuthor())) {
                    index = 0;
                    // the sequences are the same
                    for (Change changeInstance : changes) {
                        // The comparison is by identity, so `change` must be the exact instance
                        // held in changeSet.getChanges().
                        if (changeInstance == change) {
                            found = true;
                            break;
                        }
                        ++index;
                    }
                }
                // `found` stays true once set, so the first matching container ends the loop. If
                // id and author match but the change is absent, index ends equal to the change
                // count and the search continues with the next container.
                if (found) {
                    // This bound uses the raw child count, which includes skippable entries.
                    // searchToEObjectInList may therefore still return null, giving a Pair with a
                    // null object.
                    if (index >= containerCS.getChangeSetChildren().size()) {
                        /*
                         * Error condition. The change list in Liquibase should have an operation for each one in
                         * the emf object. It seems there are more operations in Liquibase than are in the emf
                         * object.
                         */
                        return pair;
                    }
                    else {
                        eObject = EMFUtil.searchToEObjectInList(containerCS, index);
                        pair = new Pair(containerCS, eObject);
                        break;
                    }
                }
            }
        }

        return pair;
    }

    /**
     * Disable compression setting for Oracle databases.
     *
     * @param dbDef to change
     * @return compression setting before change
     */
    @Deprecated
    public static boolean disableCompression(DatabaseDef dbDef) {
        if (!(dbDef instanceof OracleDbDef)) {
            return false;
        }
        OracleDbDef oracleDbDef = (OracleDbDef) dbDef;

        // The previous value is returned so that restoreCompression can put it back. For
        // non-Oracle definitions nothing is changed and false is returned.
        boolean isCompressionEnabled = oracleDbDef.isEnableCompression();
        oracleDbDef.setEnableCompression(false);
        return isCompressionEnabled;
    }

    /**
     * Restore compression setting for Oracle databases.
     *
     * @param dbDef to restore
     * @param previousCompressionState
     */
    @Deprecated
    public static void restoreCompression(DatabaseDef dbDef, boolean previousCompressionState) {
        if (!(dbDef instanceof OracleDbDef)) {
            return;
        }
        OracleDbDef oracleDbDef = (OracleDbDef) dbDef;

        oracleDbDef.setEnableCompression(previousCompressionState);
    }

    public static Collection<DradedexChangelogContainer> gatherAllContainerObjects(Project project) {
        return gatherAllContainerObjects(project.getChangelog());
    }

    public static Collection<DradedexChangelogContainer> gatherAllContainerObjects(DatabaseChangeLogType changelog) {
        List<DradedexChangelogContainer> gatheredContainers = Lists.newArrayList();
        FeatureMap.Entry fme;
        EObject eObject;

        FeatureMap fm = changelog.getGroup();
        // Every group entry is wrapped in list order, whatever its kind, including changesets and
        // includes.
        for (int i = 0; i < fm.size(); i++) {
            fme = fm.get(i);
            eObject = (EObject) fme.getValue();
            gatheredContainers.add(new DradedexChangelogContainer(eObject));
        }
        return gatheredContainers;
    }

    public static void convertToContainerList(Collection<DradedexChangelogContainer> containers, List<? extends EObject> eObjects) {
        if (eObjects == null)
            return;
        for (EObject eObject : eObjects) {
            // Only changesets and includes may be wrapped. Any other type aborts the whole call,
            // and items before it may already have been added.
            if (eObject instanceof ChangeSetType || eObject instanceof IncludeType) {
                containers.add(new DradedexChangelogContainer(eObject));
            }
            else {
                throw new RuntimeException("Invalid EObject passed to convertToContainerList.  The supported types are ChangeSetType and IncludeType");
            }
        }
    }

    public static String getOrigFilePath(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "origFilePath");
    }

    public static String getOrigFileName(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "origFileName");
    }

    public static String getScriptChecksum(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "scriptChecksum");
    }

    public static int getVersion(EObject eObject) {
        return EMFUtil.getIntegerValue(eObject, "version");
    }

    public static void setVersion(EObject eObject, int version) {
        EMFUtil.setIntValue(eObject, "version", version);
    }

    public static String getId(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "id");
    }

    public static void setId(EObject eObject, String id) {
        EMFUtil.setStringValue(eObject, "id", id);
    }

    public static String getLabels(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "labels");
    }

    public static void setLabels(EObject eObject, String newLabels) {
        EMFUtil.setStringValue(eObject, "labels", newLabels);
    }

    public static String getContext(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "context");
    }

    public static void setContext(EObject eObject, String newContext) {
        EMFUtil.setStringValue(eObject, "context", newContext);
    }

    public static String getAuthor(EObject eObject) {
        return EMFUtil.getStringValue(eObject, "author");
    }

    public static void setIgnore(EObject eObject, boolean ignoreStatus) {
        EMFUtil.setBooleanValue(eObject, "ignore", ignoreStatus);
    }

    public static boolean isIgnore(EObject eObject) {
        return EMFUtil.isBooleanValue(eObject, "ignore");
    }

    public static VersionStrategy getVersionStrategy(EObject eObject) {
        return EMFUtil.getValue(eObject, "versionStrategy");
    }

    public static boolean shouldParseChange(Project project, EObject change) {
        // Parsing requires both the project switch to be on and the per-change disableSqlParser
        // flag to be false.
        if (project.isEnableSqlParser()) {
            /* The per-change setting only matters when parsing is enabled for the project. */
            if (!EMFUtil.isBooleanValue(change, "disableSqlParser")) {
                return true;
            }
        }

        return false;
    }

    public static Date getCreatedDate(EObject eObject) {
        String created = EMFUtil.getValue(eObject, "created");
        try {
            // A missing or unparsable created value yields null instead of an exception.
            return EmfChangeSetUtils.CREATED_DATE_FORMAT.parse(created);
        }
        catch (Exception e) {
            return null;
        }
    }

    private static boolean isBooleanValue(EObject eObject, String featureName) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        // Unboxing throws if the feature holds null. This applies equally to getIntegerValue.
        return (Boolean) eObject.eGet(esf);
    }

    private static void setBooleanValue(EObject eObject, String featureName, boolean booleanValue) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        eObject.eSet(esf, booleanValue);
    }

    private static void setIntValue(EObject eObject, String featureName, int intValue) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        eObject.eSet(esf, intValue);
    }

    private static int getIntegerValue(EObject eObject, String featureName) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        return (Integer) eObject.eGet(esf);
    }

    public static void setStringValue(EObject eObject, String featureName, String stringValue) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        eObject.eSet(esf, stringValue);
    }

    private static String getStringValue(EObject eObject, String featureName) {
        return EMFUtil.getValue(eObject, featureName);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getValue(EObject eObject, String featureName) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        return (T) eObject.eGet(esf);
    }

    public static void setObjectValue(EObject eObject, String featureName, Object object) {
        EStructuralFeature esf = EMFUtil.getFeature(eObject, featureName);
        eObject.eSet(esf, object);
    }

    /**
     * All named-feature accessors in this class route through this lookup, so a misspelled feature
     * name fails loudly instead of silently returning null.
     */
    private static EStructuralFeature getFeature(EObject eObject, String featureName) {
        EStructuralFeature esf = eObject.eClass().getEStructuralFeature(featureName);
        if (esf == null) {
            throw new RuntimeException("The EMF object " + eObject + " does not support the feature '" + featureName
                    + "'");
        }
        return esf;
    }

    /**
     * This method copies the specified {@link EObject} using an {@link EcoreUtil.Copier}. One of the objectives of this
     * method is to allow for the copy of EMF objects that contain references to other EMF objects.
     * 
     * @param eObject
     * @return the {@link EObject} that is a copy of the specified original EObject
     */
    public static EObject copyWithReferences(EObject eObject) {
        EcoreUtil.Copier copier = new EcoreUtil.Copier();
        EObject result = copier.copy(eObject);
        // copyReferences must run after copy, so that cross-references between copied objects
        // point to the copies rather than the originals.
        copier.copyReferences();
        return result;
    }

    /**
     * This method sets an attribute on an EMF object with the feature name. It sets deliver to false on the EMF object while it
     * makes the change so that listeners to notifications on the object are disabled for that duration.
     * 
     * @param eObject
     * @param feature
     * @param value
     */
    public static void setAttributeWithoutNotification(EObject eObject, String feature, Object value) {
        EClass eClass = eObject.eClass();
        // An unknown feature name yields null here, and eSet then fails.
        EStructuralFeature esf = eClass.getEStructuralFeature(feature);
        // The prior delivery flag is restored rather than forced to true, so nested callers keep
        // their setting. An exception thrown by eSet leaves delivery off.
        boolean originalValue = eObject.eDeliver();
        eObject.eSetDeliver(false);
        eObject.eSet(esf, value);
        eObject.eSetDeliver(originalValue);
    }

    /**
     * This method unsets an attribute on an EMF object with the feature name. It sets deliver to false on the EMF object while
     * it makes the change so that listeners to notifications on the object are disabled for that duration.
     * 
     * @param eObject
     * @param feature
     */
    public static void unsetAttributeWithoutNotification(EObject eObject, String feature) {
        EClass eClass = eObject.eClass();
        EStructuralFeature esf = eClass.getEStructuralFeature(feature);
        boolean originalValue = eObject.eDeliver();
        eObject.eSetDeliver(false);
        eObject.eUnset(esf);
        eObject.eSetDeliver(originalValue);
    }
}
