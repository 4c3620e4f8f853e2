/*
 * Static helpers that link REPL commands to the remote server workflow. getStatusInfoMap turns a
 * list of deployment statuses into per-definition summary maps of counts. writeDradedexProject
 * posts to the start endpoint and, unless a packager id is set, writes the returned project XML to
 * the working directory and loads it into the options context. dradedexServerFinish posts the
 * final outcome to the finished endpoint. Both server calls go through the shared
 * DradedexServerConnection singleton and turn a "SERVER ERROR" or "USER ERROR" status in the
 * response into a CommandException carrying the server's message.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexServerCommandUtil {

    private static Logger log = LoggerFactory.getLogger(DradedexServerCommandUtil.class);

    /**
     * Keys the result by definition name, so two statuses for the same name leave only the later
     * one; an empty list gives an empty map. Example: change sets DEPLOYED, DEPLOYED, IGNORED give
     * deployedCount 2, undeployedCount 0, ignoredCount 1.
     */
    public static Map <String, Map> getStatusInfoMap(List <AuditableStatus> lastStatuses) {
        Map <String, Map> statusInfo = new HashMap<>();

        for(AuditableStatus status : lastStatuses) {
            int undeployed = 0;
            int ignored = 0;
            int deployed = 0;

            for (DradedexChangeSetStatus changeSetStatus : status.getChangeSetStatuses()) {
                switch (changeSetStatus.getStatus()) {
                    case DEPLOYED:
                        deployed++;
                        break;
                    case UNDEPLOYED:
                        undeployed++;
                        break;
                    case IGNORED:
                        ignored++;
                        break;
                    // Any other status is logged and left out of all three counts.
                    default:
                        log.error("Unexpected status: " + changeSetStatus.getStatus());
                }
            }

            Map <String, Object> details = new HashMap<>();
            // getLastState must be non-null here. For an UNKNOWN state only statusName is stored,
            // and the counts worked out above are dropped.
            if(status.getLastState().equals(AuditableStatus.STATE.UNKNOWN.getName())) {
                details.put("statusName", "Info_Unavailable");
            }
            else {
                details.put("statusName", status.getLastState());
                details.put("deployedCount", deployed);
                details.put("undeployedCount", undeployed);
                details.put("ignoredCount", ignored);
            }

            statusInfo.put(status.getDbDef().getName(), details);
        }

        return statusInfo;
    }

    /**
     * Adds successful and resultMessage to the caller's params map before posting it. Messages are
     * joined with no separator, so messages "a" and "b" on success give "Operation Complete:ab".
     */
    public static void dradedexServerFinish(ExitStatus exitStatus, Map params, String url) throws CommandException {
        StringBuilder sb = new StringBuilder();
        for (String s : exitStatus.getMessages()) {
            sb.append(s);
        }
        if (exitStatus.isSuccess()) {
            params.put("successful", "true");
            params.put("resultMessage", "Operation Complete:" + sb.toString());
        } else {
            params.put("successful", "false");
            params.put("resultMessage", "Operation Failed:" + sb.toString());
        }
        try {
            Map response = DradedexServerConnection.getInstance().httpPost(url + "/finished", params, Map.class);
            String status = (String) response.get("status");
            // The status is printed before it is checked; a null status is accepted as success.
            ReplUtil.consoleOut("Response Status:" + status);
            if (status != null && (status.equals("SERVER ERROR") || status.equals("USER ERROR"))) {
                throw new CommandException((String) response.get("message"));
            }
        } catch (IOException ie) {
            // I/O failures from the HTTP call are wrapped so callers only deal with
            // CommandException.
            throw new CommandException("Error in DradedexServer Rest API access:" + ie.getMessage(), ie);
        }
    }

    public static Map<String, Object> writeDradedexProject(DradedexOptionsContext optionsContext, String url, Map params) throws CommandException, IOException {
        // The caller's params are posted to the start endpoint under the given base url; an error
        // status aborts before any file is touched.
        Map<String, Object> map = DradedexServerConnection.getInstance().httpPost(url + "/start", params, Map.class);
        String status = (String) map.get("status");
        if (status != null) {
            if (status.equals("SERVER ERROR") || status.equals("USER ERROR")) {
                throw new CommandException((String) map.get("message"));
            }
        }

        // When a packager id is set, the response is returned without writing or loading a project
        // file and without changing the context's project.
        if(optionsContext.getAppdbPackagerId() != null) {
            return map;
        }
        File projectFile = new File(optionsContext.getCwd(),"dradedex.project");
        // For an immutable artifact, the existing dradedex.project in the working directory is
        // loaded as it is and the server XML is ignored.
        if (!optionsContext.isImmutableArtifact()) {
            String projectXml = (String) map.get("projectXml");
            if (projectXml == null) {
                throw new CommandException("Project XML from Liquibase Server is NULL.");
            }
            // Any existing file is removed so createNewFile can make it fresh; if createNewFile
            // returns false the command aborts.
            if (projectFile.exists()) {
                projectFile.delete();
            }
            boolean success = projectFile.createNewFile();
            if (!success) {
                throw new CommandException("Failed to create a dradedex.project file");
            }
            // try-with-resources closes the writer, flushing the XML to disk before loadProject
            // reads it below.
            try (BufferedWriter bw = new BufferedWriter(new FileWriter(projectFile))) {
                bw.write(projectXml);
            }
        }
        // Runs in both the immutable and the written case and replaces the project held by the
        // options context.
        Project project = ProjectBuilder.loadProject(projectFile);
        optionsContext.setProject(project);
        return map;
    }
}
