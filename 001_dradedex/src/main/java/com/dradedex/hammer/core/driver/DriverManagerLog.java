/*
 * Writes a log through a PrintWriter on a file, in the application's encoding, and reads the file
 * back as lines. The constructor opens the file at once, creating missing parent folders, and
 * getLog flushes first so everything written so far is read.
 */
package com.dradedex.hammer.core.driver;

import com.dradedex.hammer.core.CoreUtil;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

class DriverManagerLog {

    private PrintWriter writer;
    private File file;

    DriverManagerLog(File file) {
        beginWriting(file);
    }

    public void close() {
        IOUtils.closeQuietly(writer);
    }

    private void beginWriting(File file) {
        Preconditions.checkNotNull(file);
        try {
            ensureDirsExist(file);
            // Closes any writer already open before replacing it; on first use the writer is still
            // null.
            close();

            writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), CoreUtil.DRADEDEX_ENCODING));
            this.file = file;

        } catch (IOException e) {
            // I/O failures become unchecked, so the constructor declares no exception.
            throw new RuntimeException("Unable to create log file at " + file, e);
        }
    }

    private void ensureDirsExist(File dir) throws IOException {
        FileUtils.forceMkdir(dir.getParentFile());
    }

    public PrintWriter getWriter() {
        return writer;
    }

    public List<String> getLog() throws IOException {

        writer.flush();
        try (InputStream input = new FileInputStream(file)) {
            return IOUtils.readLines(input);
        } catch (FileNotFoundException | UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }

    }

}
