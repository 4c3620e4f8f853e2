/*
 * Makes sure a report folder exists, creating it along with any missing parents; if creation fails
 * it only prints a warning, and the folder is returned anyway.
 */
package com.dradedex.hammer.repl.util;

import java.io.File;

public class ReportUtil {

    public static File folderForReport(File folder) {
        if (!folder.exists()) {
            mkReportFolder(folder);
        }
        return folder;
    }

    public static void mkReportFolder(File folder) {
        boolean successful = folder.mkdirs();
        if (!successful) {
            warn("Could not create report folder " + folder.getAbsolutePath());
        }
    }

    public static void warn(String string) {
        ReplUtil.consoleErr(string);
    }

}
