/*
 * Works out the folder layout for a diff changelog: a top directory, a Resources folder and the
 * changelog file. The layout comes from a suggested file, from a suggested file plus an explicit
 * top directory, or from a project's own layout. Only the single-argument constructor marks the
 * name as generated, and createDirs makes the top directory but not the Resources folder.
 */
package com.dradedex.hammer.core.diff;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class DiffChangelogFileStructure {

    private final File top;
    private final String suggestion;
    private final File resources;
    private final File changelog;
    /**
     * Stays false unless the single-argument constructor runs.
     */
    private boolean generatedName = false;
    
    public DiffChangelogFileStructure(File fileNameSuggestion) {

        this.suggestion = fileNameSuggestion.getName();
        
        // The top directory is the suggestion path minus its extension, so /work/diff.xml gives
        // /work/diff.
        top = new File(FilenameUtils.removeExtension(fileNameSuggestion.getPath()));

        resources = new File(top, "Resources");
        // Removing the extension just appended leaves the suggestion's own name, so diff.xml
        // becomes /work/diff/diff.xml.
        changelog = new File(top, FilenameUtils.removeExtension(suggestion + ".xml"));
        this.generatedName = true;
    }

    public DiffChangelogFileStructure(File fileNameSuggestion, File top) {
        this.suggestion = fileNameSuggestion.getName();
        this.top = top;

        File resourcesFolder = new File(top, "Resources");
        // a top directory named "changelog" gets its Resources folder next to it instead of inside it
        String topPath = new File(this.top.getAbsolutePath()).getAbsolutePath();
        // The test ignores case and checks only the end of the full path, so /work/MyChangelog
        // also sends Resources to /work/Resources.
        if (topPath.toLowerCase().endsWith("changelog")) {
        	this.resources = new File(top.getParentFile(), "Resources");
        } else {
        	this.resources = resourcesFolder;
        }
        this.changelog = new File(top, FilenameUtils.removeExtension(suggestion + ".xml"));
    }

    DiffChangelogFileStructure(Project project) {
        File projectDir = ProjectStructure.getProjectDir(project);
        // Here the suggestion is the project directory's full path, not a file name.
        this.suggestion = projectDir.getPath();
        this.top = projectDir;
        this.resources = new File(projectDir, "Resources");
        this.changelog = ProjectStructure.getChangelogFile(project);
    }

    public boolean isGeneratedName() {
        return this.generatedName;
    }

    public File getResourcesDir() {
        return resources;
    }

    public File getTopDir() {
        return top;
    }

    public String getOriginalSuggestion() {
        return suggestion;
    }

    void createDirs() {
        boolean successful = this.top.mkdirs();
        if (!successful) {
            top.exists();
        }
    }


    public static DiffChangelogFileStructure buildForAppendToChangelog(Project project) {
        return new DiffChangelogFileStructure(project);
    }

	public File getChangelog() {
		return this.changelog;
	}
}
