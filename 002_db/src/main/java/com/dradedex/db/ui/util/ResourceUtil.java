package com.dradedex.db.ui.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.CoreUtil;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * System utilities for working with the UI's resources.
 */
public final class ResourceUtil {

	private ResourceUtil() {
		/**
		 * Private constructor for utility class.
		 */
	}

	/**
	 * Gets the system file corresponding to an EMF object. The file may not exist on disk.
	 *
	 * @param eObj EObject with the desired file
	 * @return File corresponding to the given EObject, or null if the object has no resource
	 */
	public static File getFile(EObject eObj) {
		Resource rc = eObj.eResource();
		if (rc == null) {
			return null;
		}
		URI uri = rc.getURI();
		// Uses only the URI path, so a platform URI gives a workspace-relative path, not an
		// absolute file system one.
		return new File(URI.decode(uri.path()));
	}

	/**
	 * Gets the {@link IFile} corresponding to a {@link Resource}. If the resource URI is not a platform resource URI,
	 * then this will return null.
	 *
	 * @param rc Resource to retrieve
	 * @return IFile corresponding to the given Resource
	 */
	public static IFile getIFileForPlatform(Resource rc) {
		URI uri = rc.getURI();
		if (uri.isPlatformResource()) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			// The argument true asks EMF to decode escaped characters such as %20 in the path.
			String platformString = uri.toPlatformString(true);
			Path p = new Path(platformString);
			IFile myfile = root.getFile(p);
			return myfile;
		}
		return null;
	}

	/**
	 * Gets the {@link IFile} corresponding to a given {@link EObject}. If the eObj has no resource, then this will
	 * return null.
	 *
	 * @param eObj EObject with the desired file
	 * @return IFile corresponding to the given EObject
	 */
	public static IFile getIFile(EObject eObj) {
		Resource rc = eObj.eResource();
		if (rc == null) {
			return null;
		}
		URI uri = rc.getURI();
		if (uri.isPlatformResource()) {
			return getIFileForPlatform(rc);
		} else {
			String fileString;
			// File URIs are converted with toFileString; other schemes fall back to the raw path,
			// which may not name a real file.
			if (uri.isFile()) {
				fileString = URI.decode(uri.toFileString());
			} else {
				fileString = URI.decode(uri.path());
			}
			return getIFile(new File(fileString));
		}
	}

	/**
	 * Gets the {@link IFile} corresponding to a given {@link File}. The File must map to a file in the eclipse project.
	 *
	 * @param file File to retrieve
	 * @return IFile corresponding to the given File
	 */
	public static IFile getIFile(File file) {
		IFile[] files;
		// When several workspace files map to the same location, for example through linked
		// folders, the first match is used.
		if ((files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(file.toURI())).length != 0) {
			IFile ifile = files[0];
			return ifile;
		} else {
			// No workspace file covers this location, so the OS path is used as a
			// workspace-relative path; the handle may refer to nothing that exists.
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(file.toString()));
		}
	}

	/**
	 * Determine if the given resource is a Logs folder.
	 *
	 * @param rc resource to test
	 * @return True if the resource is a Logs folder.
	 */
	public static boolean isLogsFolder(IResource rc) {
		// Only a folder named exactly "Logs" directly under a project matches; the name check is
		// case sensitive.
		if (rc instanceof IFolder && rc.getParent() instanceof IProject && rc.getName().equals("Logs")) {
			return true;
		}
		return false;
	}

	/**
	 * Determine if the given resource is a Reports folder.
	 *
	 * @param rc resource to test
	 * @return True if the resource is a Reports folder.
	 */
	public static boolean isReportsFolder(IResource rc) {
		if (rc instanceof IFolder && rc.getParent() instanceof IProject && rc.getName().equals("Reports")) {
			return true;
		}
		return false;
	}

	/**
	 * Determine if the given resource is a Snapshots folder.
	 *
	 * @param rc resource to test
	 * @return True if the resource is a Snapshots folder.
	 */
	public static boolean isSnapshotsFolder(IResource rc) {
		if (rc instanceof IFolder && rc.getParent() instanceof IProject && rc.getName().equals("Snapshots")) {
			return true;
		}
		return false;
	}

	/**
	 * Determine if the given resource is a Changelog folder.
	 *
	 * @param rc  resource to test
	 * @return True if the resource is a Changelog folder.
	 */
	public static boolean isChangelogFolder(IResource rc) {
		if (rc instanceof IFolder && rc.getParent() instanceof IProject && rc.getName().equals("Changelog")) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the reports folder.
	 *
	 * @param iProject the project to get the folder from
	 * @return the reports folder
	 */
	public static IFolder getReportsFolder(IProject iProject) {
		return iProject.getFolder("Reports");
	}

	/**
	 * Gets the snapshots folder.
	 *
	 * @param iProject the project to get the folder from
	 * @return the snapshots folder
	 */
	public static IFolder getSnapshotsFolder(IProject iProject) {
		return iProject.getFolder("Snapshots");
	}

	/**
	 * Gets the logs folder.
	 *
	 * @param iProject the project to get the folder from
	 * @return the logs folder
	 */
	public static IFolder getLogsFolder(IProject iProject) {
		return iProject.getFolder("Logs");
	}

	/**
	 * Gets the {@link IProject} for the given EObject. The Eobject must exist within the project to retrieve its
	 * project.
	 *
	 * @param eObj the EObject to find its project
	 * @return the IProject for the object, or null if not found
	 */
	public static IProject getIProject(EObject eObj) {
		IFile file = getIFile(eObj);
		// Null when the object has no resource, so callers that use the project directly must
		// handle that case.
		return file != null ? file.getProject() : null;
	}

	/**
	 * Create an {@link IFile} in a project's 'Snapshots' directory, based on a {@link DatabaseDef}. If the Snapshots
	 * directory does not exist, it will be created. The current date will bake in a unique name for the returned
	 * {@link IFile}.
	 *
	 * @param eObj - database definition used to create the file
	 * @throws if an error occurs while creating the file
	 * @return an IFile
	 */
	public static IFile createSnapshotFile(EObject eObj) throws CoreException {
		// The object must be a DatabaseDef inside a workspace project; otherwise the cast or the
		// project lookup fails.
		IProject project = getIProject(eObj);
		IFolder snapshotsFolder = getSnapshotsFolder(project);
		ensureFolderExists(snapshotsFolder);
		Date date = new Date();
		String databaseName = ((DatabaseDef) eObj).getName();
		// The formatted date makes the name unique only to the resolution of that format; two
		// calls within that interval give the same file.
		return snapshotsFolder.getFile("snapshot_" + databaseName + "_" + CoreUtil.formatDateForUniqueNames(date)
				+ ".xml");
	}

	/**
	 * Create an {@link File} in a project's 'Reports' directory, based on a {@link DatabaseDef}. If the Reports
	 * directory does not exist, it will be created. The date will bake in a unique name for the returned
	 * {@link File}.
	 *
	 * @param dbDef database definition used to create the folder
	 * @param prefix prefix used for the folder
	 * @param date timestamp used for folder name
	 * @return a File
	 * @throws if an error occurs while creating the file
	 */
	public static File createFolderForReport(DatabaseDef dbDef, String prefix, Date date) throws CoreException {
		return createDateBasedFolderStructure("Reports", dbDef, prefix, date);
	}

	/**
	 * Create a date-based folder structure in the specified root folder for a database definition.
	 *
	 * @param rootFolderName the name of the root folder (e.g., "Reports", "Logs")
	 * @param dbDef the database definition used to determine the project and database name
	 * @param prefix the prefix for the folder structure
	 * @param date the timestamp for date-based folder creation
	 * @return the created File for the leaf folder on the local filesystem
	 * @throws CoreException if an error occurs while creating the folder structure
	 */
	private static File createDateBasedFolderStructure(String rootFolderName, DatabaseDef dbDef, String prefix,
			Date date) throws CoreException {
		// Throws NullPointerException if the definition is not backed by a workspace file, since
		// the project is then null.
		IProject project = getIProject(dbDef);
		IFolder rootIFolder = project.getFolder(rootFolderName);
		ensureFolderExists(rootIFolder);

		String databaseName = dbDef.getName();
		String subfolderPath = CoreUtil.getDateBasedFolderPath(databaseName, prefix, date);
		IFolder currentFolder = rootIFolder;
		// Each path segment is created through the workspace API in turn, so parent folders exist
		// before their children and the workspace stays in sync.
		for (String segment : new Path(subfolderPath).segments()) {
			IFolder folder = currentFolder.getFolder(segment);
			ensureFolderExists(folder);
			currentFolder = folder;
		}
		// mkdirs is a fallback for the file system; its result is ignored because the folders
		// normally already exist by this point.
		File file = currentFolder.getLocation().toFile();
		file.mkdirs();
		return file;
	}

	/**
	 * Retrieve the folder used to store the custom template.
	 *
	 * @return the location of the template
	 */
	public static File getTemplatesFolder() {
		File templatesFolder = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
		// Templates live beside the projects in the workspace root, not inside any project.
		return new File(templatesFolder, ".reporttemplates");
	}

	private static void ensureFolderExists(IFolder folder) throws CoreException {
		if (!folder.exists()) {
			// force=true tolerates a folder already on disk but unknown to the workspace;
			// local=true creates it on disk.
			folder.create(true, true, null);
		}
	}

	/**
	 * Retrieves the changelog file from the Changelog folder in the given project.
	 * Can accept any implementation of the Resource interface.
	 *
	 * @param projRc - the project
	 * @return the changelog file
	 */
	public static IFile getChangelogFile(IProject projRc) {
		// A closed or missing project gives null rather than a handle.
		if (projRc == null || !projRc.isAccessible()) {
			return null;
		}
		return projRc.getFolder("Changelog").getFile("changelog.xml");
	}

	/**
	 * Create a file instance in the given project. The file is relative to the project folder, with forward slashes
	 * separating the paths.
	 *
	 * @param iProject - project that is used as the base path
	 * @param path - path relative to the project, with forward slashes separating the path segments
	 * @return created file
	 */
	public static File fileInProject(IProject iProject, String path) {
		// The path is treated as a folder handle even when it names a file; only its location is
		// used.
		IFolder folder = iProject.getFolder(path);
		String osString = folder.getLocation().toOSString();
		File file = new File(osString);
		return file;
	}
}
