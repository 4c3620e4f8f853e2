/*
 * Checked exception saying a project could not be saved to a file; it records the absolute path
 * and keeps the FileNotFoundException as its cause.
 */
package com.dradedex.hammer.core.projectservice;

import java.io.File;
import java.io.FileNotFoundException;

public class ProjectSaveException extends Exception {

    private static final long serialVersionUID = 1L;
    
    public ProjectSaveException(File file, FileNotFoundException e) {
        super("Unable to save project to " + file.getAbsolutePath(),e);
    }
}
