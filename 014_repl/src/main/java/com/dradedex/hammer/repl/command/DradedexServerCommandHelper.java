/*
 * Reports the start and end of deploy, status and packager runs to a Dradedex server over its REST
 * helper, and stores run reports and logs in the audit database. Each setup method hashes the
 * local changelog and resources into a version string, sends it with project and pipeline details,
 * copies the returned ids into the shared DradedexOptionsContext, then fetches database
 * credentials into that context. The matching finish method reads those ids back, so setup must
 * run first. saveReports and saveLogs use the stored deployment id and the "AuditDB" credentials
 * to write file contents once per hash and a path row per file.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.GZIPOutputStream;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexServerCommandHelper {
    private Logger log = LoggerFactory.getLogger(getClass());
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares one helper; the helper holds no per-run state, and all run data lives in the options
     * context that is passed in.
     */
    private static DradedexServerCommandHelper instance = new DradedexServerCommandHelper();

    public static DradedexServerCommandHelper getInstance() {
        return instance;
    }

    /**
     * Needs at least one parameter, the pipeline step. On success the server's ids go into the
     * context and parameter 0 is replaced by the returned dbDefName, so later command handling
     * works on the database definition name instead of the step.
     */
    public void serverSetup(DradedexOptionsContext optionsContext, List<String> commandLineParameters, String baseUrl) throws CommandException {
        String dbDefName = "";
        String pipelineStep = null;
        if (commandLineParameters.isEmpty()) {
            ReplUtil.consoleErr("PipelineStepId/Name/Key should be passed as a parameter for DRADEDEX command.");
            throw new CommandException("PipelineStepId/Name/Key is missing.");
        }
        pipelineStep = commandLineParameters.get(0);

        String changelogVersion = getChangelogVersion(optionsContext);

        Map<String, Object> params = new HashMap<>();
        params.put("project", optionsContext.getProjectKey());
        params.put("pipeline", optionsContext.getPipeline());
        params.put("pipelineStep", pipelineStep);
        params.put("changelogVersion", changelogVersion);

        try {
            Map<String, Object> map = DradedexServerCommandUtil.writeDradedexProject(optionsContext, baseUrl, params);
            optionsContext.setPipelineStepId(getLongValue("pipelineStepId", map));
            optionsContext.setAppdbPipelineId(getLongValue("pipelineId", map));
            optionsContext.setAppdbProjectId(getLongValue("projectId", map));
            optionsContext.setAppdbEnvironmentId(getLongValue("environmentId", map));
            dbDefName = (String) map.get("dbDefName");
            optionsContext.setDeploymentId(getLongValue("deploymentId", map));
            commandLineParameters.set(0, dbDefName);
        } catch(CommandException e) {
            throw e;
        } catch (Exception e) {
            try {
                // Runs before any deployment id may have been set, so the finish request can carry
                // a null deploymentId; its own errors are only logged, so the original error is
                // still the one thrown.
                serverFinish(ExitStatus.failure(),  optionsContext, null, baseUrl);
            } catch (Exception ignored) {
                log.error("Exception while attempting to finish", ignored);
            }

            log.error("Error in DradedexServer Rest API access:", e);
            ReplUtil.consoleErr(e.getMessage());
            throw new CommandException("Error in DradedexServer Rest API access:" + e.getMessage(), e);
        }

        // credentials are only retrieved for non-immutable artifacts
        if (!optionsContext.isImmutableArtifact()) {
            getDbDefCredentials(optionsContext, dbDefName, null);
        }
    }

    /**
     * Closes the run that serverSetup opened, using the deploymentId stored in the context;
     * statusInfo is sent only when it is non-null.
     */
    public void serverFinish(ExitStatus exitStatus, DradedexOptionsContext optionsContext, Map<String, Map> statusInfo, String baseUrl) throws CommandException {
        Map<String, Object> params = new HashMap<>();
        params.put("deploymentId", optionsContext.getDeploymentId());
        params.put("project", optionsContext.getProjectKey());

        // Adds no reportAvailable key when the context has no report directory.
        setReportAvailable(optionsContext, params);

        if (statusInfo != null) {
            params.put("statusInfo", statusInfo);
        }

        try {
            DradedexServerCommandUtil.dradedexServerFinish(exitStatus, params, baseUrl);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Error in DradedexServer Rest API access:");
            throw ce;
        }
    }

    private void setReportAvailable(DradedexOptionsContext optionsContext, Map<String, Object> params) {
        File reportFileDir = optionsContext.getReportFileWorkingDir();
        if(reportFileDir==null) return;
        // Any entry counts, a subdirectory included; a null listing, as for a path that is not a
        // directory, gives "false".
        if (reportFileDir.listFiles() != null && reportFileDir.listFiles().length >= 1)
            params.put("reportAvailable", "true");
        else
            params.put("reportAvailable", "false");
    }

    /**
     * Parameter 0 is the project key. The server's statusId is kept in the deploymentId slot,
     * where statusServerFinish reads it back.
     */
    public void statusServerSetup(DradedexOptionsContext optionsContext, List<String> commandLineParameters, String baseUrl) throws CommandException {
        if (commandLineParameters.isEmpty()) {
            ReplUtil.consoleErr("Project should be passed as a parameter for Status Command.");
            throw new CommandException("project is missing.");
        }

        String projectStr = commandLineParameters.get(0);
        String changelogVersion = getChangelogVersion(optionsContext);

        Map<String, Object> params = new HashMap<>();
        params.put("project", projectStr);
        params.put("changelogVersion", changelogVersion);

        try {
            Map<String, Object> map = DradedexServerCommandUtil.writeDradedexProject(optionsContext, baseUrl, params);
            optionsContext.setDeploymentId(getLongValue("statusId", map));
        } catch (CommandException e) {
            throw e;
        } catch (Exception e) {
            try {
                statusServerFinish(ExitStatus.failure(),  optionsContext, null, baseUrl);
            } catch (Exception ignored) {
                log.error("Exception while attempting to finish", ignored);
            }

            ReplUtil.consoleErr(e, "Error in DradedexServer Rest API access:");
            throw new CommandException("Error in DradedexServer Rest API access:" + e.getMessage(), e);
        }

        // Credentials are looked up by project only, because no pipeline step is known here; the
        // parameters are then cleared so nothing is left over for the status command itself.
        getDbDefCredentials(optionsContext, null, projectStr);
        commandLineParameters.clear();
    }

    /**
     * Unlike serverFinish, statusInfo is put in the request even when it is null.
     */
    public void statusServerFinish(ExitStatus exitStatus, DradedexOptionsContext optionsContext, Map<String, Map> statusInfo, String baseUrl) throws CommandException {
        Map<String, Object> params = new HashMap<>();
        params.put("statusId", optionsContext.getDeploymentId());
        params.put("statusInfo", statusInfo);
        try {
            DradedexServerCommandUtil.dradedexServerFinish(exitStatus, params, baseUrl);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Error in DradedexServer Rest API access:");
            throw ce;
        }
    }

    /**
     * The project comes from the options, not the parameters, and the pipeline argument is read
     * from index 1, so the list must hold at least two entries.
     */
    public void packagerServerSetup(DradedexOptionsContext optionsContext, List<String> commandLineParameters, String baseUrl) throws CommandException {
        if (optionsContext.getProjectKey() == null) {
            ReplUtil.consoleErr("Project should be passed as a parameter for Packager Command.");
            throw new CommandException("project is missing.");
        }

        Map<String, Object> params = new HashMap<>();

        String projectStr = optionsContext.getProjectKey();

        String changelogVersion = getChangelogVersion(optionsContext);
        String cmdArgs = commandLineParameters.get(1);

        // accepts "dbdef=<step>", "pipeline=<name>" or a bare pipeline name
        if (cmdArgs.startsWith("dbdef=")) {
            String[] pipelineStep = cmdArgs.split("=");
            params.put("pipelineStep", pipelineStep[1]);
        } else {
            if (cmdArgs.startsWith("pipeline=")) {
                String[] pipeline = cmdArgs.split("=");
                params.put("pipeline", pipeline[1]);
            } else {
                params.put("pipeline", cmdArgs);
            }
        }

        // A pipeline already set in the options replaces any pipeline taken from the argument; a
        // dbdef step is still sent alongside it.
        if (optionsContext.getPipeline() != null) {
            params.put("pipeline", optionsContext.getPipeline());
        }
        params.put("project", projectStr);
        params.put("changelogVersion", changelogVersion);

        try {
            Map<String, Object> map = DradedexServerCommandUtil.writeDradedexProject(optionsContext, baseUrl, params);
            String pipelineName = (String) map.get("pipeline");
            // The same deployPackagerId fills both the deployment and packager slots, so
            // saveReports, saveLogs and packagerServerFinish all see it.
            optionsContext.setDeploymentId(getLongValue("deployPackagerId", map));
            optionsContext.setAppdbPackagerId(getLongValue("deployPackagerId", map));
            optionsContext.setPipeline(pipelineName);
            optionsContext.setPipelineStepId(getLongValue("pipelineStepId", map));
            optionsContext.setAppdbPipelineId(getLongValue("pipelineId", map));
            optionsContext.setAppdbProjectId(getLongValue("projectId", map));
            optionsContext.setAppdbEnvironmentId(getLongValue("environmentId", map));
        } catch (CommandException e) {
            throw e;
        } catch (Exception e) {
            try {
                // The packager id may still be null here, so the failure request can carry a null
                // deployPackagerId.
                packagerServerFinish(ExitStatus.failure(),  optionsContext, baseUrl);
            } catch (Exception ignored) {
                log.error("Exception while attempting to finish", ignored);
            }

            ReplUtil.consoleErr(e, "Error in DradedexServer Rest API access:");
            throw new CommandException("Error in DradedexServerRest  API access:" + e.getMessage(), e);
        }

        getDbDefCredentials(optionsContext, null, projectStr);
    }

    /**
     * Identifies the run only by the packager id stored in packagerServerSetup; no statusInfo is
     * sent.
     */
    public void packagerServerFinish(ExitStatus exitStatus, DradedexOptionsContext optionsContext, String baseUrl) throws CommandException {
        Map<String, Object> params = new HashMap<>();
        params.put("deployPackagerId", optionsContext.getAppdbPackagerId());

        setReportAvailable(optionsContext, params);

        try {
            DradedexServerCommandUtil.dradedexServerFinish(exitStatus, params, baseUrl);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Error in DradedexServer Rest API access:");
            throw ce;
        }

    }

    /**
     * Skips saving when setup never produced a deployment id or no project is loaded. Otherwise it
     * walks the report working directory; files whose names contain "-template.html" are left out.
     */
    public void saveReports(String operationType, Long operationId, DradedexOptionsContext optionsContext) throws Exception {
        log.info("Saving reports to DMC database...");
        if (optionsContext.getDeploymentId() == null || optionsContext.getProject() == null) {
            log.warn("hammer operation " + operationType + " failed for the project, reports are not saved");
            return;
        }
        File reportDir = optionsContext.getReportFileWorkingDir();
        log.debug("Report Directory..." + reportDir.getAbsolutePath());
        saveFiles(operationType, operationId, reportDir, optionsContext, new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().contains("-template.html")
                        && !pathname.getName().equals("packager.log")) {
                    return false;
                }

                return true;
            }
        });
    }

    /**
     * Saves only files named daticaldb.log found under the working directory, as long as both a
     * project and a deployment id are present.
     */
    public void saveLogs(String operationType, Long operationId, DradedexOptionsContext optionsContext) throws Exception {
        log.info("Saving logs to DMC database...");
        if (!(optionsContext.getProject() == null || optionsContext.getDeploymentId() == null)) {
            saveFiles(operationType, operationId, optionsContext.getCwd(), optionsContext, new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    if (pathname.getName().equals("daticaldb.log"))
                        return true;
                    return false;
                }
            });
        } else {
            log.warn("hammer operation" + operationType + " failed for the project, logs are not saved");
        }
    }

    /**
     * Has no effect unless a server connection is in use. Each id is copied only when the context
     * has it, so ids already on the forecast are not overwritten with null.
     */
    public void addAppdbValuesToForecast(Forecast forecast, DradedexOptionsContext optionsContext) {
        if(DradedexServerConnection.getInstance().isUsingServer()) {
            if (optionsContext.getAppdbProjectId() != null) {
                forecast.setAppdbProjectId(optionsContext.getAppdbProjectId());
            }
            if (optionsContext.getAppdbPipelineId() != null) {
                forecast.setAppdbPipelineId(optionsContext.getAppdbPipelineId());
            }
            if (optionsContext.getPipelineStepId() != null) {
                forecast.setAppdbPipelineStepId(optionsContext.getPipelineStepId());
            }
            if (optionsContext.getAppdbEnvironmentId() != null) {
                forecast.setAppdbEnvironmentId(optionsContext.getAppdbEnvironmentId());
            }
            if (optionsContext.getDeploymentId() != null) {
                //if the action is packager set the packager id, not the deployment id
                if (!forecast.getActionType().equals(ActionType.PACKAGE)) {
                    forecast.setAppdbOperationId(optionsContext.getDeploymentId());
                } else {
                    forecast.setAppdbOperationId(optionsContext.getAppdbPackagerId());
                }
            }

            if (optionsContext.getAppdbPackagerId() != null) {
                forecast.setAppdbPackagerId(optionsContext.getAppdbPackagerId());
            }
        }
    }

    /**
     * Files are stored content-addressed: file_content holds one gzipped, Base64 text row per
     * SHA-1 hash, and file_content_path links each relative path and operation to a hash. A file
     * seen before, in any run, adds only a path row.
     */
    private void saveFiles(String operationType, Long operationId, File rootDir, DradedexOptionsContext optionsContext, FileFilter fileFilter) throws Exception {
        if (fileFilter == null) {
            fileFilter = new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    return true;
                }
            };
        }
        // Uses the "AuditDB" username and encrypted password that setDbDefCredentials stored; for
        // immutable artifacts the audit definition keeps its own credentials.
        DatabaseDef auditDbDef = optionsContext.getProject().getAuditDB();
        // credentials are only set for non-immutable artifacts
        if (!optionsContext.isImmutableArtifact()) {
            auditDbDef.setUsername(optionsContext.getUsername("AuditDB"));
            auditDbDef.setPassword(CoreUtil.decrypt(optionsContext.getPassword("AuditDB")));
        }
        Database auditDb = DatabaseBuilder.buildDatabase(auditDbDef);

        try (Connection connection = ((JdbcConnection) auditDb.getConnection()).getWrappedConnection();
             PreparedStatement selectFileContentPstmt = connection.prepareStatement("select count(*) from file_content where id=?");) {

            try (PreparedStatement insertFileContentPstmt = connection.prepareStatement("insert into file_content (id, mime_type, file_content) values (?, ?, ?)");) {
                // Recurses through subdirectories and yields only files ending in html, log, sql
                // or errors; the filter is applied on top of that.
                Iterator<File> fileIterator = FileUtils.iterateFiles(rootDir, new String[]{"html", "log", "sql", "errors"}, true);
                while (fileIterator.hasNext()) {
                    File reportFile = fileIterator.next();
                    if (!fileFilter.accept(reportFile)) {
                        continue;
                    }

                    try (FileInputStream fileInputStream = new FileInputStream(reportFile)) {
                        // Drops the root prefix and its separator: root /w/reports and file
                        // /w/reports/sub/a.html give "sub/a.html"; backslashes become "/" so
                        // Windows paths are stored in the same form.
                        String relativePath = reportFile.getAbsolutePath().substring(rootDir.getAbsolutePath().length() + 1);
                        relativePath = relativePath.replace("\\", "/");
                        // This read uses up the stream, so the content is read again below through
                        // a new stream when it must be stored.
                        String fileHash = DigestUtils.sha1Hex(fileInputStream);
                        selectFileContentPstmt.setString(1, fileHash);

                        ResultSet resultSet = selectFileContentPstmt.executeQuery();

                        try {
                            resultSet.next();
                            int existingRows = resultSet.getInt(1);
                            // Zero rows means this hash is not stored yet; otherwise only the path
                            // row below is added.
                            if (existingRows == 0) {
                                log.debug("New file " + reportFile.getAbsolutePath());
                                // The greedy pattern strips everything up to the last dot, so
                                // "a.b.LOG" gives "log"; a name with no dot is kept whole and
                                // falls to octet-stream.
                                String extension = reportFile.getName().replaceFirst("^.*\\.", "").toLowerCase();

                                String mimeType = "application/octet-stream";
                                if (extension.equals("html")) {
                                    mimeType = "text/html";
                                } else if (extension.equals("log")) {
                                    mimeType = "text/plain";
                                }
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                // The gzip stream is closed in the finally block before
                                // toByteArray is read, because closing writes the gzip trailer;
                                // reading earlier would give incomplete data.
                                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
                                try (FileInputStream fis = new FileInputStream(reportFile)) {
                                    IOUtils.copy(fis, gzipOutputStream);
                                } finally {
                                    gzipOutputStream.close();
                                    outputStream.close();
                                }

                                String fileContent = new Base64().encodeAsString(outputStream.toByteArray());

                                insertFileContentPstmt.setString(1, fileHash);
                                insertFileContentPstmt.setString(2, mimeType);
                                insertFileContentPstmt.setString(3, fileContent);
                                insertFileContentPstmt.executeUpdate();
                            } else {
                                log.debug("Already tracked file: " + reportFile.getAbsolutePath());
                            }
                        } finally {
                            try {
                                resultSet.close();
                            } catch (SQLException e) {
                                log.error("Could not close result set: " + e
                                        .getMessage(), e);
                            }
                        }

                        log.debug("Relative Path:" + relativePath);
                        log.debug("operationType:" + operationType);
                        log.debug("operationId:" + operationId);
                        log.debug("fileHash" + fileHash);

                        // A path row is written for every accepted file, new or already stored,
                        // with the current time as its created date.
                        try (PreparedStatement insertFilePathPstmt = connection.prepareStatement("insert into file_content_path (path, operation_type, appdb_operation_id, file_content_id, created_date) values (?, ?, ?, ?, ?)");) {
                            insertFilePathPstmt.setString(1, relativePath);
                            insertFilePathPstmt.setString(2, operationType);
                            insertFilePathPstmt.setLong(3, operationId);
                            insertFilePathPstmt.setString(4, fileHash);
                            insertFilePathPstmt.setTimestamp(5, new java.sql.Timestamp(System.currentTimeMillis()));
                            insertFilePathPstmt.executeUpdate();
                        }
                        // Committed per file, so rows for files handled earlier are kept when a
                        // later file fails.
                        connection.commit();
                    } catch (Exception e) {
                        log.error("Error saving report file " + reportFile.getAbsolutePath(), e);
                    }
                }

            }
        }
    }

    /**
     * Sends the pipeline step id only when one is set and the project only when given. A request
     * error is printed but not thrown; it and a null body both end in the same CommandException.
     */
    private void getDbDefCredentials(DradedexOptionsContext optionsContext, String dbDefName, String project) throws CommandException {
        Long pipelineStepId = optionsContext.getPipelineStepId();
        List<Map> list = null;
        List<Long> pipelineSteps = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        pipelineSteps.add(pipelineStepId);
        if (pipelineStepId != null) {
            params.put("pipelineSteps", pipelineSteps);
        }
        if (project != null) {
            params.put("project", project);
        }

        try {
            list = DradedexServerConnection.getInstance().httpGet("api/v0/credentials/db", params, List.class);
        } catch (Exception ie) {
            ReplUtil.consoleErr(ie, "Error in DradedexServer Rest API access:");
        }

        if (list == null) {
            throw new CommandException("Database Credentials for RefDB and DMCDB returned empty from DRADEDEX.");
        }
        setDbDefCredentials(optionsContext, list, dbDefName);
    }

    /**
     * Each returned map is handled by its "type". A pipelineStep entry stores credentials under
     * its pipelineStepName, replacing the passed dbDefName, and stores nothing when the username
     * or password is missing. An auditdb entry stores them under "AuditDB". Passwords are kept
     * encrypted through CoreUtil.encrypt, and saveFiles decrypts them.
     */
    private void setDbDefCredentials(DradedexOptionsContext optionsContext, List<Map> list, String dbDefName) {
        for (Map<String, Object> map : list) {
            for (Map.Entry entry : map.entrySet()) {
                String type = (String) map.get("type");
                if (type.equals("pipelineStep")) {
                    String dbDefUsername = (String) map.get("username");
                    String dbDefPassword = (String) map.get("password");
                    String pipelineStepName = (String) map.get("pipelineStepName");
                    dbDefName = pipelineStepName;
                    if (dbDefUsername == null || dbDefPassword == null) {
                        String message = "Database Credentials are not available in DRADEDEX.Database Credentials must be set via Env variables, DDB_USER and DDB_PASS.";
                        log.info(message);
                    } else {
                        optionsContext.addUsername(dbDefName, dbDefUsername);
                        optionsContext.addPassword(dbDefName, CoreUtil.encrypt(dbDefPassword));
                    }
                    break;
                } else if (type.equals("auditdb")) {
                    String auditDbDefUsername = (String) map.get("username");
                    String auditDbDefPassword = (String) map.get("password");
                    optionsContext.addUsername("AuditDB", auditDbDefUsername);
                    optionsContext.addPassword("AuditDB", CoreUtil.encrypt(auditDbDefPassword));
                    break;
                }
            }
        }
    }

    /**
     * Throws when the changelog is absent. The version is the SHA-1 of the file hashes, sorted and
     * de-duplicated by the TreeSet and joined with ":": hashes "b1" and "a2" give sha1("a2:b1").
     * The result does not depend on listing order, and two identical files count once.
     */
    private String getChangelogVersion(DradedexOptionsContext optionsContext) throws CommandException {
        File changelogFile = new File(optionsContext.getCwd(), Structure.CHANGELOG_RELPATH);
        if (!changelogFile.exists()) {
            throw new CommandException("Changelog xml is missing");
        }

        List<String> hashes = new ArrayList<>();
        hashes.add(computeFileHash(changelogFile));

        // A missing Resources directory adds nothing, so the version then rests on the changelog
        // alone.
        File resourceDir = new File(optionsContext.getCwd(), "Resources");
        findResources(resourceDir, hashes);

        return DigestUtils.sha1Hex(StringUtils.join(new TreeSet<>(hashes), ":"));
    }

    /**
     * Returns the hex SHA-1 of the whole file; a read failure becomes a CommandException, while a
     * failure to close is only logged.
     */
    private String computeFileHash(File changelogFile) throws CommandException {
        FileInputStream changelogData = null;

        try {
            changelogData = new FileInputStream(changelogFile);
            return DigestUtils.sha1Hex(changelogData);
        } catch (IOException e) {
            throw new CommandException(e.getMessage(), e);
        } finally {
            if (changelogData != null) {
                try {
                    changelogData.close();
                } catch (IOException e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Walks the tree depth first, adding one hash per regular file in any subdirectory.
     */
    private void findResources(File dir, List<String> hashes) throws CommandException {
        if (!dir.exists()) {
            return;
        }

        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                findResources(file, hashes);
            } else {
                hashes.add(computeFileHash(file));
            }
        }
    }

    private void close(PreparedStatement pstmt) throws SQLException {
        try {
            pstmt.close();
        } catch (SQLException e) {
            log.error("Could not close prepared statement: " + e
                    .getMessage(), e);
        }
    }

    /**
     * Accepts any Number subtype from the server map, so an Integer 42 comes back as 42L; a
     * missing key gives null instead of an exception.
     */
    private Long getLongValue(String key, Map<String, Object> map) {
        Number number = (Number) map.get(key);
        if (number == null) return null;
        return number.longValue();
    }

    /**
     * Returns the given folder unchanged unless the operation type is DEPLOY. For DEPLOY it looks
     * in the folder's parent for entries whose names start with the lowercased type, e.g.
     * "deploy...", and returns the most recently modified one.
     */
    public static File dirListByDescendingDate(File folder, String operationType) {
        if (!ActionType.DEPLOY.toString().equals(operationType)) {
            return folder;
        }
        //list the entries of the parent directory whose names start with the operation type
        File[] files = folder.getParentFile().listFiles(file -> file.getName().startsWith(operationType.toLowerCase()));
        //sort the files by lastModified, newest first
        if (files != null) {
            // Compares second with first so that the newest modification time sorts first.
            Arrays.sort(files, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        }
        //return the newest entry
        if (files != null && files.length > 0) {
            // Falls back to the given folder when no matching entry exists or the parent listing
            // is null.
            return files[0];
        }
        return folder;
    }
}
