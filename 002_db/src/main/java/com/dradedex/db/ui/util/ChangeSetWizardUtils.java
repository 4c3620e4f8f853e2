/*
 * Prepares changes built in the changeset wizards for storage: inline or referenced SQL and
 * storage-option content is written or copied under the project's changelog resources, sql or
 * data_dml folders. The change objects are then rewritten to point at the new relative paths.
 * Changes are handled generically through EMF features looked up by name, such as path, value,
 * mixed and encoding, so a change that lacks a feature is mostly skipped. The remaining methods
 * back the wizards' file browse buttons and check SQL text before it is accepted.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeSetWizardUtils {

	/**
	 * Like CREATE, this is only tested as a prefix after the text is upper-cased.
	 */
	public static final String CREATE_OR_REPLACE_VIEW = "CREATE OR REPLACE";
	public static final String CREATE = "CREATE";
	public final static Logger logger=LoggerFactory.getLogger(ChangeSetWizardUtils.class);

	/**
	 * WARNING: THIS MUTATES THE 'newChanges' objects by replacing inline content with external resources!
	 */
	public static boolean handleAnyExternalPathsOrReturnFalse(List<EObject> newChanges, Project project) {
		// A null list means nothing to do and counts as success; the first failure returns false
		// at once, leaving changes earlier in the list already rewritten.
		if (newChanges == null) {
			return true;
		}
		for (EObject change : newChanges) {
			EObject eObj = objectWhichHasExternalPathToWriteOrNull(change);
			// SQL script change types are left to handleAnySqlChangesOrReturnFalse, which copies
			// their files into the sql or data_dml folders.
			if (eObj == null || isSqlChangeType(change)) {
				continue;
			}
			EStructuralFeature pathFeature = eObj.eClass().getEStructuralFeature("path");
			if (pathFeature == null)
				continue;

			String path = (String) eObj.eGet(pathFeature);
			// An empty path is cleared to null on the change instead of being written out.
			if (StringUtils.isEmpty(path)) {
				EcoreUtil.replace(change, pathFeature, path, null);
				continue;
			}
			EStructuralFeature valueEsf = eObj.eClass().getEStructuralFeature("value");
			EStructuralFeature contentsEsf = eObj.eClass().getEStructuralFeature("mixed");
			if (contentsEsf == null && valueEsf == null)
				continue;
				
			String contents = null;
			FeatureMap fm = null;
			// Three cases are tried in order: non-empty mixed content is written to the path,
			// otherwise a non-null value is written and then cleared, and otherwise the path names
			// an existing file to copy.
			if (contentsEsf != null && (fm = (FeatureMap) eObj.eGet(contentsEsf)) != null && fm.size() > 0) {
				if (!saveContents(project, path, fm)) return false;
			} else if (valueEsf != null && (contents = (String) eObj.eGet(valueEsf)) != null) {
				try {
					saveExternalFileAndRefresh(project, path, contents);
					// clear the value element
					eObj.eSet(valueEsf, null);
				} catch (CoreException | IOException e) {
					DradedexConsole.println(e);
					logger.info(e.getMessage(), e);
					return false;
				}
			} else {
				// A relative path is resolved against the changelog resources folder, while an
				// absolute path is used as is.
				File resourcesFolder = ProjectStructure.getChangelogResourcesFolder(project);
				File sourceFile = new File(path);
				if (!sourceFile.isAbsolute()) {
					// if path is not absolute, then prepend the Resources folder location
					sourceFile = new File(resourcesFolder, path);
				}
				
				EStructuralFeature rfFeature = eObj.eClass().getEStructuralFeature("resourcesFolder");
				if (rfFeature == null) {
					logger.error("Missing feature 'resourcesFolder' on object " + eObj.eClass());
					return false;
				}
				String resourcesFolderSegment = (String) eObj.eGet(rfFeature);
				File targetFolder = new File(resourcesFolder, resourcesFolderSegment);
				
				// The timestamp prefix keeps the copy distinct from earlier copies of a file with
				// the same name.
				String timestamp = CoreUtil.formatDateForUniqueNames(new Date());
				String targetFileName = timestamp + "." + sourceFile.getName();
				File targetFile = new File(targetFolder, targetFileName);
				
				try {
					// compareTo compares path strings only, so the copy is skipped only when
					// source and target spell the same path.
					if (sourceFile.compareTo(targetFile) != 0) {
						FileUtils.copyFile(sourceFile, targetFile);
					}
					// The stored path is relative to the resources folder; for example, source
					// x.sql with resourcesFolder storage and timestamp T becomes storage/T.x.sql.
					String newValue = resourcesFolderSegment +"/"+ targetFile.getName();
					eObj.eSet(pathFeature, newValue);
				} catch (IOException e) {
					logger.error("Unable to copy resources file " +sourceFile.getAbsolutePath()+ " to " +targetFile.getAbsolutePath(), e);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True when the change is any of the six SQL script change types tested here.
	 */
	private static boolean isSqlChangeType(EObject change) {
		return (change instanceof SqlFileType == false
				&& change instanceof SqlPlusType == false
				&& change instanceof SqlCmdType == false
				&& change instanceof PsqlType == false
				&& change instanceof EdbplusType == false
				&& change instanceof ClpPlusType == false) ? false : true;
	}

	private static boolean saveContents(Project project, String path, FeatureMap fm) {
		// Only the first entry of the mixed map is written; the caller calls this only when the
		// map is non-empty.
		String contents = (String) fm.get(0).getValue();
		fm.clear();
		try {
			saveExternalFileAndRefresh(project, path, contents);
		} catch (CoreException | IOException e) {
			DradedexConsole.println(e);
			logger.info(e.getMessage(), e);
			return false;
		}
		return true;
	}

	/**
	 * Returns the change itself when its own path and mixed content are both set, or when it has
	 * no storageOptions feature. Otherwise returns its first storage options entry if that entry
	 * has path and mixed content set, and null if it does not or the list is empty.
	 */
	private static EObject objectWhichHasExternalPathToWriteOrNull(EObject eObject) {
		EObject returnObject = eObject;
		EObject storageOptions = null;
		EStructuralFeature pathFeature = pathFeatureOrNull(eObject);
		if (pathFeature == null) {
			EStructuralFeature storageOptionsFeature = eObject.eClass().getEStructuralFeature("storageOptions");
			if (storageOptionsFeature != null) {
				@SuppressWarnings("unchecked")
				EList<StorageOptionsType> storageOptionsList = (EList<StorageOptionsType>) eObject.eGet(storageOptionsFeature);
				if (storageOptionsList.isEmpty()) {
					return null;
				}
				storageOptions = storageOptionsList.get(0);
				if (storageOptions == null) {
					return null;
				}
				pathFeature = pathFeatureOrNull(storageOptions);
				if (pathFeature != null) {
					return storageOptions;
				} else {
					return null;
				}
			}
		}
		return returnObject;
	}

	/**
	 * Yields the path feature only when path is set and a non-empty mixed map exists, that is,
	 * when there is inline content to write to that path.
	 */
	private static EStructuralFeature pathFeatureOrNull(EObject eObject) {
		EStructuralFeature esf = eObject.eClass().getEStructuralFeature("path");
		if (esf == null || !eObject.eIsSet(esf))
			return null;

		EStructuralFeature mixedEsf = eObject.eClass().getEStructuralFeature("mixed");
		if (mixedEsf == null)
			return null;

		FeatureMap fm = (FeatureMap) eObject.eGet(mixedEsf);
		if (fm == null || fm.size() <= 0)
			return null;

		return esf;
	}

	private static void saveExternalFileAndRefresh(Project project, String path, String contents)
	throws IOException, CoreException {
		File f = ProjectStructure.getChangelogResourcesFolder(project);
		CoreUtil.writeStringToFile(new File(f, path), contents);
		// The refresh lets the workspace see a file written with java.io; if the project has no
		// Resources member, nothing is refreshed.
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource iResource = root.findMember(project.getName() + File.separator + "Resources");
		if (iResource != null) {
			iResource.refreshLocal(IResource.DEPTH_INFINITE, null);
		}
	}

	public static boolean handleFullDefinitionViewsOrReturnFalse(List<EObject> newChanges, Project project) {
		if (newChanges == null)
			return true;
		for (EObject change : newChanges) {
			EStructuralFeature esf = change.eClass().getEStructuralFeature("value");
			if (esf == null) continue;
			
			String contents = (String) change.eGet(esf);
			// With no inline value, the SQL is read from the file at the change's path under the
			// resources folder, and an unreadable file aborts the whole run with false.
			if (StringUtils.isEmpty(contents)) {
				String externalFilePath = getExternalFilePath(change);
				File resourcesFile = ProjectStructure.getChangelogResourcesFolder(project);
				File externalFile = new File(resourcesFile, externalFilePath); 
				try {
					contents = CoreUtil.readFileToString(externalFile);
				} catch (IOException ioe) {
					DradedexConsole.printlnErr("Unable to read external stored logic file " +externalFile.getAbsolutePath());
					logger.error("Unable to read external stored logic file " +externalFile.getAbsolutePath(), ioe);
					return false;
				}
			}
			// Only sets fullDefinition to true when the text starts with a create statement; it is
			// never reset to false here.
			if (StringUtils.isNotEmpty(contents) && isCreateAction(contents.trim())) {
				EStructuralFeature fullViewDefinition = change.eClass().getEStructuralFeature("fullDefinition");
				change.eSet(fullViewDefinition, true);
			}
		}
		return true;
	}

	public static boolean isCreateAction(String trimmedSql) {
		// Upper-casing makes the prefix test case-insensitive: create view v as ... gives true,
		// while alter view v ... gives false. Leading blanks must already be trimmed by the
		// caller.
		trimmedSql = trimmedSql.toUpperCase();
		if (trimmedSql.startsWith(CREATE) || trimmedSql.startsWith(CREATE_OR_REPLACE_VIEW)) {
			return true;
		}
		return false;
	}

	/**
	 * A filter box's text for use inside a regular expression, with each regex character escaped
	 * so that the text matches literally; the result stays valid when a filter lower-cases it.
	 */
	public static String escapeRegex(String text) {
		// Puts a backslash before each of the characters \ [ ] ( ) { } . * + ? ^ $ and | through
		// the $0 group reference, so a.b(c) becomes a\.b\(c\).
		return text.replaceAll("[\\\\\\[\\](){}.*+?^$|]", "\\\\$0");
	}

	/**
	 * WARNING: THIS MUTATES THE 'newChanges' objects by changing out external paths.
	 */
	public static boolean handleAnySqlChangesOrReturnFalse(ChangeSetType changeSet,
			List<EObject> newChanges, Project project) {
		if (newChanges == null) {
			return true;
		}
		for (EObject change : newChanges) {
			if (!isSqlChangeType(change)) {
				continue;
			}
			// Only SqlPlus changes can carry a DML forecast, and that sends the file to the
			// data_dml folder instead of the sql folder.
			boolean dmlForecast = false;
			if (change instanceof SqlPlusType) {
				SqlPlusType sqlPlusType = (SqlPlusType) change;
				if (sqlPlusType.getDmlForecast() != null) {
					dmlForecast = true;
				}
				// The dbms is set on the whole changeset before any path handling, so in a mixed
				// list the last SqlPlus or SqlCmd change decides it.
				changeSet.setDbms("oracle");
			} else if (change instanceof SqlCmdType) {
				changeSet.setDbms("mssql");
			}
			EObject eObj = objectWhichHasExternalPathToWriteOrNull(change);
			if (eObj == null)
				continue;
			
			EStructuralFeature esf = eObj.eClass().getEStructuralFeature("path");
			if (esf == null)
				continue;
			
			String filePath = (String) eObj.eGet(esf);
			if (StringUtils.isEmpty(filePath)) {
				EcoreUtil.replace(change, esf, filePath, null);
				continue;
			}
			
			try {
				// The path is used as given, so a relative path resolves against the process
				// working directory rather than the resources folder.
				File sourceFile = new File(filePath);
				File targetDir = null;
				if (dmlForecast) {
					targetDir = ProjectStructure.getDataDmlDir(project);
				} else {
					targetDir = ProjectStructure.getSqlDir(project);
				}
				if (!targetDir.exists()) {
					boolean b = targetDir.mkdirs();
					// Fails only if mkdirs reports failure and the folder still does not exist,
					// which tolerates the folder appearing in the meantime.
					if (!b && !targetDir.exists()) return false;
				}
				String timestamp = CoreUtil.formatDateForUniqueNames(new Date());
				String targetFileName = timestamp + "." + sourceFile.getName();
				File targetFile = new File(targetDir, targetFileName);
				// The copy is a text read and write in one encoding, taken from the change or
				// detected from the source, so the target keeps the source's encoding.
				if (!sourceFile.getAbsolutePath().equals(targetFile.getAbsolutePath())) {
					String encoding = calcEncoding(eObj, sourceFile);
					String contents = CoreUtil.readFileToString(sourceFile, encoding);
					CoreUtil.writeStringToFile(targetFile, contents, encoding);
				}
				String newValue = null;
				// For DML forecasts the dmlForecast attribute is also cleared once the file is in
				// data_dml; for example, load.sql with timestamp T becomes data_dml/T.load.sql.
				if (dmlForecast) {
					newValue = "data_dml/" + targetFileName;
					EcoreUtil.replace(change, esf, filePath, newValue);
					EStructuralFeature dmlForecastFeature = eObj.eClass().getEStructuralFeature("dmlForecast");
					Boolean isDmlForecast = (Boolean)eObj.eGet(dmlForecastFeature);
					EcoreUtil.replace(change, dmlForecastFeature, isDmlForecast, null);
				} else {
					newValue = "sql/" + targetFileName;
					EcoreUtil.replace(change, esf, filePath, newValue);
				}
			} catch (IOException ioe) {
				DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(ioe));
				logger.info(DradedexExceptionUtils.getFullStackTrace(ioe));
				return false;
			}
		}
		return true;
	}

	private static String getExternalFilePath(EObject eObj) {
		EStructuralFeature esf = eObj.eClass().getEStructuralFeature("path");
		if (esf == null)
			return null;
		String filePath = (String) eObj.eGet(esf);
		return filePath;
	}
	
	private static String calcEncoding(EObject eObj, File sourceFile) {
		String encoding = null;
		EStructuralFeature esf = eObj.eClass().getEStructuralFeature("encoding");
		if (esf!= null) {
			encoding = (String) eObj.eGet(esf);
		}
		// If the change has no encoding, the one detected from the file is written back into the
		// change, so the stored change records it.
		if (StringUtils.isEmpty(encoding)) {
			encoding = CoreUtil.detectEncoding(sourceFile);
			if (esf != null) {
				eObj.eSet(esf, encoding);
			}
		}
		logger.info("Using encoding of " + encoding + " for resource file " + sourceFile.getAbsolutePath());
		return encoding;
	}

	/**
	 * Each create table and create index that ProjectContainer maps to a storage options object
	 * gets that object attached. All attached objects then go through
	 * handleAnyExternalPathsOrReturnFalse so their content is written out.
	 */
	public static boolean connectStorageOptionsToParents(List<ChangeSetType> changeSets, Project project) {
		List<EObject> newChanges = Lists.newArrayList();
		for (ChangeSetType changeSet : changeSets) {
			List<CreateTableType> tables = changeSet.getCreateTable();
			for (CreateTableType table : tables) {
				StorageOptionsType storageOptions = ProjectContainer.INSTANCE.getStorageOptionsObject(table);
				if (storageOptions != null) {
					table.getStorageOptions().add(storageOptions);
					newChanges.add(storageOptions);
				}
			}
			List<CreateIndexType> indices = changeSet.getCreateIndex();
			for (CreateIndexType index : indices) {
				StorageOptionsType storageOptions = ProjectContainer.INSTANCE.getStorageOptionsObject(index);
				if (storageOptions != null) {
					index.getStorageOptions().add(storageOptions);
					newChanges.add(storageOptions);
				}
			}
		}
		return handleAnyExternalPathsOrReturnFalse(newChanges, project);
	}
	
	public static void handleExternalFileBrowse(Project project, Text textExternalFile, Control nameControl) {
		FileDialog fd = new FileDialog(Display.getDefault().getActiveShell());

		File resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
		String absolutePath = resourcesPath.getAbsolutePath();
		fd.setFilterPath(absolutePath);

		String [] filterExt 		= {"*.sql", "*.*"};
		String [] filterNames	= {"*.sql", "All Files (*.*)"};
		fd.setFilterNames(filterNames);
		fd.setFilterExtensions(filterExt);

		// A null result means the dialog was cancelled, and the text field is left unchanged.
		String path = fd.open();
		if (path == null) {
			return;
		}

		// ensure path is relative to project resources
		if (!absolutePath.endsWith(File.separator)) {
			absolutePath += File.separator;
		}
		path = UIUtils.makePathBeLinuxLike(absolutePath, path);

		textExternalFile.setText(path);
		
		if (nameControl != null) {
			File f = new File(path);
			// replace removes every .sql occurrence, so create_emp.sql gives create_emp; the
			// result goes into the control's data, not its text.
			String filePath = f.getName().replace(".sql", "");
			nameControl.setData(filePath);
		}
	}

	public static void handleExternalFileBrowseForSqlFile(Project project, Text textExternalFile) {
		FileDialog fd = new FileDialog(Display.getDefault().getActiveShell());

		File resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
		fd.setFilterPath(resourcesPath.getAbsolutePath());

		String [] filterExt 		= {"*.sql", "*.*"};
		String [] filterNames	= {"*.sql", "All Files (*.*)"};
		fd.setFilterNames(filterNames);
		fd.setFilterExtensions(filterExt);

		String path = fd.open();
		if (path == null) {
			return;
		}

		// Unlike handleExternalFileBrowse, the chosen path is kept exactly as the dialog returns
		// it and is also shown as a tooltip.
		textExternalFile.setText(path);
		textExternalFile.setToolTipText(path);
	}

	/**
	 * Returns true without asking when the file mentions the type, ignoring case. Otherwise,
	 * including when the file cannot be read, asks the user and returns the answer. A null file
	 * returns false with no dialog.
	 */
	private static boolean sqlFileContainsStoredLogicType(File externalFile, String storedLogicType) {
		try {
			if (externalFile == null)
				return false;
			String contents = CoreUtil.readFileToString(externalFile);
			if (StringUtils.containsIgnoreCase(contents, storedLogicType)) {
				return true;
			}
		} catch (IOException ioe) {
			DradedexConsole.printlnErr("Unable to read external stored logic file " +externalFile.getAbsolutePath());
			logger.error("Unable to read external stored logic file " +externalFile.getAbsolutePath(), ioe);
		}
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return MessageDialog.openQuestion(window.getShell(), 
				"External Stored Logic File Error",
				"File " +externalFile.getAbsolutePath()+ " does not contain the stored logic string '"
						+storedLogicType+"'.\nAre you sure this is the correct file?");
	}

	/**
	 * With no inline contents the external file is checked instead, and a relative path is
	 * resolved against resourcesPath.
	 */
	public static boolean isCorrectSql(String contents, File resourcesPath, String externalFilePath, String storedLogicType, boolean allow) {
		if (StringUtils.isEmpty(contents)) {
			File externalFile = new File(externalFilePath);
			if (!externalFile.isAbsolute()) {
				// if path is not absolute, then prepend the Resources folder location
				externalFile = new File(resourcesPath, externalFilePath);
			}
			if (!sqlFileContainsStoredLogicType(externalFile, storedLogicType)) {
				return false;
			}
		} else {
			// Quotes are stripped before the case-insensitive search, so create "function" f still
			// matches the type FUNCTION.
			String stripped = contents.replaceAll("\"", "").replaceAll("'", "");
			if (!StringUtils.containsIgnoreCase(stripped, storedLogicType)) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// allow lets the user accept SQL that lacks the type; without it an error dialog
				// is shown and the SQL is rejected.
				if (allow) {
					return MessageDialog.openQuestion(window.getShell(), 
						"External Stored Logic File Warning",
						"The contents do not contain the stored logic string '"+storedLogicType
							+"'.\nAre you sure this is the correct SQL?");
				} else {
					MessageDialog.open(MessageDialog.ERROR, window.getShell(),
						"SQL Content Error", "The contents do not contain the string '" +storedLogicType+"'.\n", 
						MessageDialog.NONE);
					return false;
				}
			}
		}
		return true;
	}
}
