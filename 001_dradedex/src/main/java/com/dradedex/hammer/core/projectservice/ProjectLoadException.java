/*
 * Checked exception saying a project file could not be loaded; it records the file's absolute path
 * and keeps the FileNotFoundException as its cause.
 */
package com.dradedex.hammer.core.projectservice;

import java.io.File;
import java.io.FileNotFoundException;

public class ProjectLoadException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProjectLoadException(File file, FileNotFoundException e) {
        super("Unable to load project " + file.getAbsolutePath(),e);
    }
    
}
