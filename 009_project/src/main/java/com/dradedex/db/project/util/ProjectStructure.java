/*
 * Maps a Project model to files on disk, starting from the URI of the resource the project belongs
 * to. getProjectFile turns that URI into a local file and getProjectDir takes the file's parent.
 * Most other getters append a fixed folder name to that directory, so they all need the project to
 * be in a resource. getDiffReportDir follows its own path, first normalizing the URI through the
 * resource set's URI converter.
 */
package com.dradedex.db.project.util;

import com.dradedex.db.project.Project;

import java.io.File;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public class ProjectStructure {
	
	public static final String DRADEDEX_PROJECT_FILENAME = "dradedex.project";

	/**
	 * Joins the project directory with the changelog path held in Structure.
	 */
	public static File getChangelogFile(Project project) {
		return new File(getProjectDir(project), Structure.CHANGELOG_RELPATH);
	}

	/**
	 * Resolves the file that the given EMF project is stored in.
	 * @param emfProject EMF project
	 * @return The project file of the given EMF project.
	 */
	public static File getProjectFile(Project emfProject) {
		Resource eResource = emfProject.eResource();
        if(eResource == null) {
            throw new UnsupportedOperationException("Cannot determine the project file due to a missing eResource.");
        }

		org.eclipse.emf.common.util.URI uri = eResource.getURI();
		File result = getFile(uri);
		if (result != null) {
			return result;
		}

		// This is the fallback when the first attempt gives null. The file name from the URI path
		// is joined to the changelog resource path, so path "/work/p" and URI path
		// "/x/dradedex.project" give "/work/p/dradedex.project".
		String path = emfProject.getChangelogResourcePath();
		String filename = FilenameUtils.getName(eResource.getURI().path());
		File file = new File(path, filename);
		uri = org.eclipse.emf.common.util.URI.createURI(file.toURI().toString()); 
		result = getFile(uri);
		if (result != null) {
			return result;
		}

		// uri now holds the fallback URI, so the message names that one.
		throw new UnsupportedOperationException("Cannot determine location of "+DRADEDEX_PROJECT_FILENAME+" file for project " + uri);
	}

	private static File getFile(org.eclipse.emf.common.util.URI uri) {
		if (uri.isPlatform()) {
			org.eclipse.emf.common.util.URI localUri = CommonPlugin.asLocalURI(uri);
			return new File(localUri.toFileString());
		} else if (uri.isFile()) {
			// A relative file URI is taken as a workspace path. For example, "p/dradedex.project"
			// becomes "platform:/resource/p/dradedex.project" before being mapped to a local file.
			if(uri.isRelative()) {
				uri = org.eclipse.emf.common.util.URI.createPlatformResourceURI(uri.path(), true);
				uri = CommonPlugin.asLocalURI(uri);
			}
			String string = uri.toFileString();
			if (string != null) {
				return new File(string);
			}
		}
		// Any other scheme gives null, so the caller can try its fallback.
		return null;
	}

	public static File getDiffReportDir(Project emfProj, String subdirName) {
		Resource resource = emfProj.eResource();
        if(resource == null) {
            throw new UnsupportedOperationException("Cannot determine diff project file due to a missing eResource.");
        }
        
        org.eclipse.emf.common.util.URI uri = resource.getURI();
		// The scheme test below uses the raw URI, but every branch works on the normalized one,
		// which the URI converter may have mapped elsewhere.
		org.eclipse.emf.common.util.URI normalized = resource.getResourceSet().getURIConverter().normalize(uri);
		if (uri.isFile()) {
			// A relative path is read as a workspace path, as in getFile.
			if(normalized.isRelative()) {
				org.eclipse.emf.common.util.URI uriAlt = org.eclipse.emf.common.util.URI.createPlatformResourceURI(normalized.path(), true);
				return platformUriToReportsDiffFile(uriAlt, subdirName);
			} else {
				return projectFileUriToReportsDiffFolder(normalized, subdirName);
			}
		} else if (normalized.isPlatform()) {
			return platformUriToReportsDiffFile(normalized, subdirName);
		}
		throw new UnsupportedOperationException("Cannot get file URI from " + normalized);
	}

	/**
	 * The folder is named "Resources"; getSqlDir and getDataDmlDir build on it.
	 */
	public static File getChangelogResourcesFolder(Project project) {
		File projectFolder = getProjectDir(project);
		return new File(projectFolder, "Resources");
	}

	public static File getSnapshotChangelogsDir(Project project) {
		File projectFolder = getProjectDir(project);
		return new File(projectFolder, Structure.SNAPSHOTS_CHANGELOGS_FOLDER);
	}

	public static File getSnapshotDBObjectsDir(Project project) {
		File projectFolder = getProjectDir(project);
		return new File(projectFolder, Structure.SNAPSHOTS_DBOBJECTS_FOLDER);
	}

	/**
	 * Returns the root directory of the given EMF project.
	 * @param emfProject EMF project
	 * @return Root directory of the given EMF project.
	 */
	public static File getProjectDir(Project emfProject) {
		File projectFile = getProjectFile(emfProject);
		return projectFile.getParentFile();
	}

	public static File getWorkspaceProjectFile(Project emfProject) {
		File projectDir = getProjectDir(emfProject);
		return new File(projectDir, ".project");
	}
	
	public static File getRulesStageDir(Project emfProject, String stage) {
		File projectDir = getProjectDir(emfProject);

		// A stage such as "ci/pre" yields "Rules/ci/pre" below the project directory.
		File rulesDir = new File(projectDir, "Rules");

		//stage can be a file path
		File rulesStageDir = new File(rulesDir, stage);

		return rulesStageDir;
	}

	public static File getRulesDir(Project emfProject) {
		File projectDir = getProjectDir(emfProject);
		File rulesDir = new File(projectDir, "Rules");

		return rulesDir;
	}
	
	public static File getSqlRulesDir(Project emfProject) {
		File rulesDir = getRulesDir(emfProject);
		File sqlRulesFolder = new File( rulesDir, "SqlRules" );

		return sqlRulesFolder;
	}

	private static File projectFileUriToReportsDiffFolder(URI uri, String subdirName) {
		String string = uri.toFileString();
		File projFile = new File(string);
		// The report folder is a sibling of the project file, for example
		// "/work/p/dradedex.project" with "diff" gives "/work/p/diff".
		File diffReportFile = new File(projFile.getParent(), subdirName);
		return diffReportFile;
	}

	private static File platformUriToReportsDiffFile(URI uri, String subdirName) {
		// Maps the platform URI to a local file URI first, then takes the sibling folder the same
		// way as for file URIs.
		URI localUri = CommonPlugin.asLocalURI(uri);
		return projectFileUriToReportsDiffFolder(localUri, subdirName);
	}

	public static File getLogsDir(Project emfProj) {
		File projectFolder = getProjectDir(emfProj);
		return new File(projectFolder, "Logs");
	}
	
	/**
	 * Nested under Resources, which gives Resources/sql in the project directory.
	 */
	public static File getSqlDir(Project emfProj) {
		File resourcesFolder = getChangelogResourcesFolder(emfProj);
		return new File(resourcesFolder, "sql");
	}

    public static File getDataDmlDir(Project emfProj) {
        File resourcesFolder = getChangelogResourcesFolder(emfProj);
        return new File(resourcesFolder, "data_dml");
    }
	
	public static File getManifestsFolder(Project emfProj) {
		File projectFolder = getProjectDir(emfProj);
		return new File(projectFolder, Structure.MANIFESTS_FOLDER);
	}
}
