/*
 * Loads and saves project models as EMF XML resources, and builds database definition objects from
 * key/value maps. Loading parses the file with deferred resolution, then adds the file's
 * last-modified time, optionally fills missing UUIDs, maps the project folder as a platform
 * resource and points the changelog's resource at its place beside the project file. Saving stamps
 * and fills the model, writes and reformats the changelog, then writes the project file.
 * createDbDef picks a DatabaseDef subclass by name prefix and sets its attributes from map values
 * converted by attribute type. Factory registrations go into the global registry and stay in
 * effect for later loads and saves in the process.
 */
package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectResourceFactoryImpl;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLParserPoolImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceFactoryImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProjectBuilder {

	/**
	 * Option flag read by EcorePlugin.handlePlatformResourceOptions, which expects it followed by
	 * a project name and a location URI.
	 */
	private static final String PLATFORM_RESOURCE_ARGUMENT = "-platformResource";

	private static final Logger logger = LoggerFactory.getLogger(ProjectBuilder.class);

	private ProjectBuilder() {
	}

	/**
	 * The file's first root object must be a Project; an empty resource makes get(0) throw. With
	 * shouldFillMissingUUID false, missing UUIDs are left as stored.
	 */
	public static Project loadProject(final File f, boolean shouldFillMissingUUID) throws IOException {
		//make sure the project package is registered with the EPackage.Registry.INSTANCE
		ProjectPackage.eINSTANCE.getName();

		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		final Map<String, Object> m = reg.getExtensionToFactoryMap();

		// Maps every extension to the project factory in the global registry, so a project file
		// may have any name, and the mapping stays for later loads. The cast to XMLResourceImpl
		// below holds only if this factory creates XMLResourceImpl instances.
		m.put("*", new ProjectResourceFactoryImpl());

		ResourceSet resSet = new ResourceSetImpl();

		Resource resource = resSet.createResource(URI.createFileURI(f.toString()));

		Map<Object, Object> loadOptions = ((XMLResourceImpl) resource).getDefaultLoadOptions();
		// Deferring attachment and IDREF resolution until the whole document is parsed lets IDREFs
		// point forward. The parser pool and name-to-feature map speed up lookups during parsing.
		loadOptions.put(XMLResource.OPTION_DEFER_ATTACHMENT, Boolean.TRUE);
		loadOptions.put(XMLResource.OPTION_DEFER_IDREF_RESOLUTION, Boolean.TRUE);
		loadOptions.put(XMLResource.OPTION_USE_DEPRECATED_METHODS, Boolean.TRUE);
		loadOptions.put(XMLResource.OPTION_USE_PARSER_POOL, new XMLParserPoolImpl());
		loadOptions.put(XMLResource.OPTION_USE_XML_NAME_TO_FEATURE_MAP, new HashMap<Object, Object>());

		resource.load(loadOptions);

		EObject obj = resource.getContents().get(0);
		Project project = (Project) obj;
		
		// Taken from the file system rather than the file content, so it is the modification time
		// at the moment of this load.
		project.setLastModified(f.lastModified());
		
		if(shouldFillMissingUUID) {
			ProjectUtil.fillMissingUUIDs(project);
		}
		
		// Passes the folder holding the project file, so platform:/resource/<project name>/ URIs
		// in the model resolve inside that folder.
		createEMFPlatformResourcesMap(f.getParentFile(), project);
		
		DatabaseChangeLogType changelog = project.getChangelog();
		// A null changelog is accepted unless the changelog feature reports itself as set, which
		// is treated as a failed load.
		if (changelog == null) {
	    	if (changelogIsSet(project)) {
	    		throw new IllegalStateException("Unable to load project changelog for " + project.getName());
	    	}
	    } else {
	    	// A proxy is a reference whose target has not been loaded yet; resolving it against
	    	// the project resource replaces it with the loaded changelog object.
	    	if (changelog.eIsProxy()) {
	    	    EcoreUtil.resolve(changelog, resource);
	    	}
	    	// Repoints the resource of the changelog's container at <project
	    	// folder>/CHANGELOG_RELPATH, so later saves write beside the project file whatever URI
	    	// it was loaded from. For example, /work/app/app.project gives /work/app/ plus that
	    	// relative path. With no container, the URI is left as it is.
	    	String changelogFilePath = f.getParent() + "/" + Structure.CHANGELOG_RELPATH;
	    	URI changelogFileUri = URI.createFileURI(changelogFilePath);
	    	EObject container = project.getChangelog().eContainer();
	    	if (container != null) {
	    	    Resource changelogResource = container.eResource();
	    	    changelogResource.setURI(changelogFileUri);
	    	}
	    }
		
		return project;
	}
	
	/**
	 * Loads with missing UUIDs filled in.
	 */
	public static Project loadProject(final File f) throws IOException {
		return loadProject(f, true);
	}

	/**
	 * Although the parameter is named projectFile, loadProject passes the parent directory. The
	 * URI string is URL-decoded, so a path containing %20 reaches EMF with a literal space. Throws
	 * UnsupportedEncodingException if CoreUtil.DRADEDEX_ENCODING is not a supported charset.
	 */
	public static void createEMFPlatformResourcesMap(File projectFile, Project project) throws UnsupportedEncodingException {
		String projectUriString = projectFile.toURI().toString();
		projectUriString = URLDecoder.decode(projectUriString, CoreUtil.DRADEDEX_ENCODING);
		String[] args = { PLATFORM_RESOURCE_ARGUMENT, project.getName(), projectUriString };
		EcorePlugin.handlePlatformResourceOptions(args);
	}

	/**
	 * Default save: writes the changelog too and updates the last-edited stamp.
	 */
	public static void saveProject(final Project proj, final File projectFile) throws IOException {
		saveProject(proj, projectFile, true, true);
	}

	/**
	 * Same as the three-argument saveProject, but leaves the last-edited stamp unchanged.
	 */
	public static void saveProjectWithoutLastEditedOnModification(final Project proj, final File projectFile, final boolean saveChangelog) throws IOException {
		saveProject(proj, projectFile, saveChangelog, false);
	}

	public static void saveProject(final Project proj, final File projectFile, final boolean saveChangelog) throws IOException {
		saveProject(proj, projectFile, saveChangelog, true);
	}

	/**
	 * The model is stamped and its UUIDs filled before anything is serialized. The changelog path
	 * is set for saving before either resource is written. setChangeLogPathAfterSaving runs only
	 * after the project file is written, so an exception earlier skips it.
	 */
	public static void saveProject(final Project proj, final File projectFile, final boolean saveChangelog,
			boolean updateLastEditedOn) throws IOException {
		if (updateLastEditedOn ) {
			ProjectUtil.setLastEditedOn(proj);
		}

		ProjectUtil.fillMissingUUIDs(proj);
		
		ProjectUtil.setChangeLogPathBeforeSaving(proj);
		

		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		final Map<String, Object> m = reg.getExtensionToFactoryMap();

		// Registered by extension in the global registry: a .project file is written through the
		// project factory and a .xml changelog through the changelog factory.
		m.put("project", new ProjectResourceFactoryImpl());
		m.put("xml", new DbchangelogResourceFactoryImpl());

		ResourceSet resSet = new ResourceSetImpl();

		URI projectFileURI = URI.createFileURI(projectFile.toString());
		Resource projectResource = resSet.createResource(projectFileURI);
		EList<EObject> resourceSetContents = projectResource.getContents();
		// Adding the project to a new resource's contents moves it out of any resource that held
		// it before, since an EMF object belongs directly to at most one resource.
		resourceSetContents.add(proj);
		
		if (saveChangelog) {
			DatabaseChangeLogType changelog = proj.getChangelog();
			if (changelog != null) {
				Resource changelogRes = changelog.eResource();
				// A changelog with no resource, such as one newly created by newProject, is first
				// written to <project folder>/CHANGELOG_RELPATH, and its resource is read again
				// afterwards.
				if (changelogRes == null) {
					saveChangelog(proj, projectFile); //create changelog & resource
					changelogRes = changelog.eResource();
				}
				DbChangelogUtil.saveEMFResource(changelogRes);
				// The saved changelog file is reformatted in place. Any failure here stops the
				// save before the project file is written and is rethrown as an
				// IllegalStateException carrying the full stack trace.
				try {
					File changelogFile = new File(projectFile.getParent(), Structure.CHANGELOG_RELPATH);
					DradedexXMLFormatter.formatXML(changelogFile);
				} catch (Exception e) {
					throw new IllegalStateException(DradedexExceptionUtils.getFullStackTrace(e));
				}
			}
		}

		projectResource.save(null);
		ProjectUtil.setChangeLogPathAfterSaving(proj);
	}

	private static void saveChangelog(Project proj, File projectFile) throws IOException {
		File changelogFile = new File(projectFile.getParent(), Structure.CHANGELOG_RELPATH);
		DbChangelogUtil.saveChangelog(proj.getChangelog(), changelogFile);
	}

	/**
	 * Looks the feature up by name, so it returns false when the model has no feature called
	 * "changelog".
	 */
	private static boolean changelogIsSet(Project project) {
		EStructuralFeature changelogSF = project.eClass().getEStructuralFeature("changelog");
	    if(changelogSF != null) {
	      return project.eIsSet(changelogSF);
	    }
	    return false;
	 }

	/**
	 * Modifies the caller's map: DbDefClass and every consumed attribute key are removed, so
	 * afterwards the map holds only the unused entries that are logged. Returns null when
	 * DbDefClass matches no subclass, and a missing DbDefClass fails the null check in
	 * findDbDefClassForType. Bad numbers propagate as NumberFormatException.
	 */
	public static DatabaseDef createDbDef(final Map<String, String> map) {
		logger.debug("Creating new DbDef");
		String typeName = map.get("DbDefClass");

		EClass dbDefeClass = findDbDefClassForType(typeName);

		if (dbDefeClass != null) {
			logger.debug("  new dbDef is of type {} ({})", typeName, dbDefeClass.getClass().getCanonicalName());

			map.remove("DbDefClass");

			DatabaseDef dbDef = (DatabaseDef) ProjectFactory.eINSTANCE.create(dbDefeClass);

			for (EAttribute attribute : dbDefeClass.getEAllAttributes()) {
				String key = attribute.getName();
				if (map.containsKey(key)) {
					Object newValue = determineAndValidateValueForAttribute(attribute, map, dbDef);
					// A null value leaves the attribute at its default, and the key is still
					// removed. This covers an unhandled type, an enum value with no match and a
					// boolean with no value.
					if (newValue != null) {
						addKeyWithValueToLog(key, newValue);
						dbDef.eSet(attribute, newValue);
					}
					map.remove(key);
				} else {
					logger.warn("  no key or value specified for '{}'", key);
				}
			}

			logger.warn("  Keys and values NOT USED in creating dbDef:");
			for (Map.Entry<String, String> entry : map.entrySet()) {
				logger.warn("    '{}' : '{}'", entry.getKey(), entry.getValue());
			}

			return dbDef;
		}

		return null;
	}

	/**
	 * Masks only the exact key "password"; every other value is logged as it is at debug level.
	 */
	private static void addKeyWithValueToLog(String key, Object newValue) {
		if ("password".equals(key)) {
			logger.debug("  set '{}' to '{}'", key, "*****");
		} else {
			logger.debug("  set '{}' to '{}'", key, newValue);
		}
	}

	/**
	 * Picks a conversion by attribute type. Integer and Long values are parsed and throw on text
	 * such as "abc". Strings pass through as given. Booleans go through BooleanUtils.toBoolean, so
	 * "yes" or "TRUE" give true and "no" gives false. Enums are looked up by value. Any other type
	 * yields null.
	 */
	private static Object determineAndValidateValueForAttribute(EAttribute attribute, final Map<String, String> map, DatabaseDef dbDef) {
		Object newValue = null;
		String key = attribute.getName();
		String instanceClassName = attribute.getEAttributeType().getInstanceClassName();

		if (EMFUtil.isIntegerType(attribute)) {
			newValue = Integer.parseInt(map.get(key));
		} else if (EMFUtil.isLongType(attribute)) {
			newValue = Long.parseLong(map.get(attribute.getName()));
		} else if (instanceClassName.equals("java.lang.String")) {
			newValue = map.get(attribute.getName());
		} else if (EMFUtil.isBooleanType(attribute)) {
			newValue = map.get(key);
			if (newValue != null) {
				newValue = BooleanUtils.toBoolean((String) newValue);
			}
		} else if (EMFUtil.isEnum(attribute)) {
			newValue = determineAndValidateEnumValueForAttribute(attribute, map, dbDef);
		}

		return newValue;
	}

	/**
	 * Calls the enum class's static get(String), first with the lowercased text and then with the
	 * text as given; "Certificate" tries "certificate", then "Certificate". With no match, the
	 * result is null, and the two special cases only add logging. Any exception, including a
	 * missing get method or a null map value, is logged as a warning, and the value found so far
	 * is returned.
	 */
	private static Object determineAndValidateEnumValueForAttribute(EAttribute attribute, final Map<String, String> map, DatabaseDef dbDef) {
		Object newValue = null;
		String key = attribute.getName();
		String instanceClassName = attribute.getEAttributeType().getInstanceClassName();

		Class<?> enumClazz = attribute.getEAttributeType().getInstanceClass();
		Method getMethod;
		try {
			getMethod = attribute.getEAttributeType().getInstanceClass().getMethod("get", new Class[] { String.class });
			newValue = getMethod.invoke(enumClazz, new Object[] { map.get(key).toLowerCase() });
			if (newValue == null) {
				newValue = getMethod.invoke(enumClazz, new Object[] { map.get(key) });
			}

			if (newValue == null)
			{
				// special handling for platformType
				if ((dbDef instanceof Db2DbDef) && ("com.dradedex.db.project.PlatformType".equals(instanceClassName)))
				{
					logger.error(String.format("The value '%s' is not a valid PlatformType for Db2DbDef.", map.get(key)));
					return null;
				}

				// Special handling for azureRestAuthenticationOption
				if ((dbDef instanceof SqlServerDbDef) && ("com.dradedex.db.project.AzureRestAuthenticationOption".equals(instanceClassName)))
				{
					logger.warn("Invalid value provided for key azureRestAuthenticationOption");
					logger.warn("Valid values are 'certificate' and 'clientSecret'");
				}// End of special handling for azureRestAuthenticationOption

			}
			else if ((StringUtils.equalsIgnoreCase("certificate", newValue.toString())) && 
					(dbDef instanceof SqlServerDbDef) && ("com.dradedex.db.project.AzureRestAuthenticationOption".equals(instanceClassName)))
			{
				logger.info("Access to the client certificate and private key are required for REST API certificate authentication. The following environment variables must be set on any system using certifcate authentication with Liquibase Enterprise.");
				logger.info("DDB_AZURE_CLIENT_CERT - Absolute path to the client certificate");
				logger.info("DDB_AZURE_CERT_KEY - Absolute path to the private key for the client certificate");
			}
		} catch (Exception e) {
			logger.warn(String.format("Can not determine value for Enum - %s, with value - %s", enumClazz, map.get(key)));
		}

		return newValue;
	}

	/**
	 * Returns the first DatabaseDef subclass, in package order, whose name starts with type
	 * ignoring case; "sql" matches a subclass named Sql.... DatabaseDef itself never matches,
	 * because getEAllSuperTypes leaves out the class itself. An empty type matches the first
	 * subclass, and a null type throws NullPointerException.
	 */
	public static EClass findDbDefClassForType(final String type) {
		Preconditions.checkNotNull(type);

		EList<EClassifier> classifiers = ProjectPackage.eINSTANCE.getEClassifiers();
		EClass dbDefClass = (EClass) ProjectPackage.eINSTANCE.getEClassifier("DatabaseDef");
		EClass eClass;

		for (EClassifier classifier : classifiers) {
			if (classifier instanceof EClass) {
				eClass = (EClass) classifier;
				EList<EClass> eAllSuperTypes = eClass.getEAllSuperTypes();

				if (eAllSuperTypes.contains(dbDefClass)) {
					if (eClass.getName().toLowerCase().startsWith(type.toLowerCase())) {
						return eClass;
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * Reuses the changelog file's content if the file exists, otherwise starts with an empty
	 * changelog. It then applies defaults: stored logic external, DDL lock timeout off with value
	 * 30, threshold STOP_ON_ERROR and a random UUID as projectsId. Finally it saves through the
	 * default saveProject.
	 */
	public static void newProject(File f, String projName, File changelogFile) throws IOException {
		DatabaseChangeLogType changelog;
    if (changelogFile.exists()) {
      changelog = DbChangelogUtil.loadChangelog(changelogFile);
    }
    else {
      changelog = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();
    }
		
		Project proj = ProjectFactory.eINSTANCE.createProject();
		proj.setChangelog(changelog);
		proj.setName(projName);
		proj.setStoredLogicExternal(true);
		proj.setEnableDdlLockTimeout(false);
		proj.setDdlLockTimeoutValue(30);
		proj.setDeployThreshold(DeployThreshold.STOP_ON_ERROR);
		proj.setProjectsId(UUID.randomUUID().toString());
		saveProject(proj, f);
	}

	public static boolean isProjectsIdNull(final File projectFile) throws IOException {
		// Loaded without filling missing UUIDs, so the check sees only what the file holds.
		Project project = ProjectBuilder.loadProject(projectFile, false);

		// Blank means null, empty or whitespace only.
		if (StringUtils.isBlank(project.getProjectsId()))
		{
			logger.warn("This project includes DMCDB connection information but it doesn't appear that it was registered with the DMCDB.\n"
					+ "Please run the registerprojectwithdmcdb command from the CLI or open the project in the Liquibase Enterprise GUI and register the project "
					+ "from the \"DMC Database\" section of the \"Settings\" tab");
			return true;
		}
		return false;
	}
}
