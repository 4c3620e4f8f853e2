package com.dradedex.hammer.core.scripts.service;

import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fans text written by a script out to every wrapped OutputStream as UTF-8. When the text starts
 * with five asterisks and a space, the rest also becomes the job monitor's current subtask.
 */
public class ScriptOutputStream {

    private static final Logger logger = LoggerFactory.getLogger(ScriptOutputStream.class);
    private static final String MONITOR_PREFIX = "***** ";
    private JobMonitor monitor;

    private List<OutputStream> outputStreams = Lists.newArrayList();

    public ScriptOutputStream(JobMonitor monitor, List<OutputStream> outputStreams) {
        this.monitor = monitor;
        // The streams are copied into this object's own list, so later changes to the caller's
        // list do not change where output goes.
        this.outputStreams.addAll(outputStreams);
    }

    public void write(String outputString) {
        for (OutputStream outputStream : this.outputStreams) {
            try {
                outputStream.write(outputString.getBytes("UTF-8"));
            } catch (IOException ioe) {
                String message = "Unable to write to the OutputStream " + outputStream + ": " + ioe.getMessage();
                logger.error(message, ioe);
                // A failed stream is skipped, so streams later in the list still get this text.
                continue;
            }
        }
        // A null monitor means the text only goes to the streams, with no subtask update.
        if (monitor != null) {
            String prefix = "***** ";
            if (outputString.startsWith(prefix)) {
                // Only the leading marker is stripped: "***** Copying tables" becomes the subtask
                // "Copying tables".
                monitor.setSubTask(outputString.replaceAll("^[\\*]{5} ", ""));
            }
        }
    }

}
