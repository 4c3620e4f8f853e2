/*
 * Records a finished REPL operation in the DMC audit database. The constructor checks server
 * compatibility and opens the database. Callers then fill the RecordCommandDto with start and end
 * time, database definition and exit status. record inserts a row into the operation table named
 * by the class's DmcEntity annotation, then uploads the report files from the working directory,
 * each stored gzip-compressed and Base64-encoded and keyed by its SHA-1. It links the older appdb
 * operations row to the new DMC row and commits. Every helper shares the one wrapped JDBC
 * connection of auditDatabase, and commit closes that database, so it ends the instance's work
 * with it.
 */
package com.dradedex.hammer.repl.command.operational.impl;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.util.ColumnTruncatorWithEllipsis;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.repl.command.ConsoleCredentialProvider;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.command.operational.CommandRecorder;
import com.dradedex.hammer.repl.command.operational.annotation.DmcEntity;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperationCommandRecorder implements CommandRecorder {

    /**
     * Logger named after the runtime class, so subclasses log under their own name.
     */
    public Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Created only when the server is compatible; otherwise it stays null and getRecordCommandDto
     * returns null.
     */
    private RecordCommandDto recordOperationCommandDto;
    private DradedexOptionsContext optionsContext;
    /**
     * Stays null when the DMC database cannot be built or the server is incompatible; record
     * returns early in that case.
     */
    private Database auditDatabase;
    private boolean dradedexServerCompatible;

    /**
     * Shared UTC calendar passed to setTimestamp, so start_date and end_date are written as UTC
     * wall-clock values.
     */
    public static final Calendar tzUTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    public OperationCommandRecorder(DradedexOptionsContext optionsContext) throws DradedexServerVersionException {
        try {
            // Credentials are attached to the DMC database definition before the compatibility
            // check and the database build use it.
            ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
            this.dradedexServerCompatible = DradedexServerServiceFactory.getService(optionsContext.getProject()).isDradedexServerCompatible();
            // Returning here leaves the DTO, optionsContext and auditDatabase null; record checks
            // the flag first, so it becomes a no-op.
            if (!dradedexServerCompatible) {
                return;
            }
            this.recordOperationCommandDto = new RecordCommandDto();
            this.optionsContext = optionsContext;
            initializeAuditDb();
        } catch (DatabaseException de) {
            logger.error("Exception in recording operation in DMC DB:" + de.getLocalizedMessage());
        }
    }

    @Override
    public RecordCommandDto getRecordCommandDto() {
        return this.recordOperationCommandDto;
    }

    //records the operation and its reports in the DMC database
    @Override
    public void record(Class operationClass) throws CommandException {

        // Skips recording when the server is incompatible or no audit database could be opened.
        if (!dradedexServerCompatible || auditDatabase == null) {
            return;
        }
        // Only operation classes carrying DmcEntity are recorded; its name() is the target table
        // and its operationType() tags the report rows.
        DmcEntity dmcEntity = (DmcEntity) operationClass.getAnnotation(DmcEntity.class);

        if (dmcEntity == null) {
            return;
        }

        //get operation app db id
        if (optionsContext.getAppdbOperationId() == null) {
            // Without the appdb operation id there is nothing to link, so no DMC row is created.
            logger.error("Cannot find old auditdb operations primary key to link to dmc operations table");
            return;
        }

        //create new dmc operations row
        final Long dmcOperationId = createOperation(dmcEntity.name());


        //add the new dmc operation id to metadata
        this.getRecordCommandDto().getExitStatus().getMetadata().put("operations_key", dmcOperationId);

        //get action type
        final String operationType = dmcEntity.operationType();

        //get db def id
        final String dbDefsId = this.getRecordCommandDto().getDbDef().getDbDefsId();

        final Long auditdbOperationId = optionsContext.getAppdbOperationId();
        try {
            // synchronize the operation in DMC
            saveReports(operationType, dbDefsId, dmcOperationId);
            linkAppdbOperations(dbDefsId, auditdbOperationId, dmcOperationId);

        } catch (final Exception e) {
            logger.error("Can't record operation " + dmcEntity.name() + " in DMC" + e.getMessage(), e);
        }
        // Runs whether or not the steps above failed, and it also closes the audit database.
        commit(operationType);
    }

    private void commit(String operationType) {
        try {

            // The underlying JDBC connection is used directly, so the inserts above become durable
            // only through this explicit commit.
            final Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection())
                    .getWrappedConnection();
            // commit the changes
            auditDbConnection.commit();
        } catch (final SQLException e) {
            logger.error("Can't record operation " + operationType + " in DMC" + e.getMessage(), e);
        } finally {
            try {
                // Closing happens in finally, so the database is closed even when commit fails;
                // close errors, including Errors, are only logged.
                DatabaseBuilder.closeDatabase(auditDatabase);
            } catch (final Throwable e) {
                logger.error("Exception occurred in closing connection of DMC" + e.getMessage(), e);
            }
        }
    }

    /**
     * Updates the audit row whose id is the appdb operation id, storing the new DMC operation id
     * and the DMC project id looked up from the environment key.
     */
    private void linkAppdbOperations(String dbDefsId, Long auditDbOperationId, Long dmcOperationId) throws Exception {

        final Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection())
                .getWrappedConnection();

        try (final PreparedStatement preparedStatement = auditDbConnection
                .prepareStatement("update operations set appdb_operation_id =?, appdb_project_id =?  where id=? ")) {
            preparedStatement.setLong(1, dmcOperationId);
            preparedStatement.setLong(2, getDmcProjectId(dbDefsId));
            preparedStatement.setLong(3, auditDbOperationId);
            preparedStatement.executeUpdate();
        }
    }

    private void saveReports(String operationType, String dbDefsId, Long operationId) throws Exception {
        File reportDir = optionsContext.getReportFileWorkingDir();

        // Template HTML files, those whose name contains "-template.html", are not uploaded.
        saveFiles(operationType, dbDefsId, operationId, reportDir, (File pathname) -> {
            return !pathname.getName().contains("-template.html");
        });
    }

    /**
     * perform the operation to create an entry in the DMC
     *
     * @param name table of the operation
     * @return operationId
     */
    private Long createOperation(final String name) {
        return this.create(name);
    }

    /**
     * Inserts one row into the given table and returns its generated id, or null on SQL failure or
     * when no id comes back.
     */
    private Long create(String name) {
        final Connection auditDbConnection = ((JdbcConnection) this.auditDatabase.getConnection())
                .getWrappedConnection();
        // The table name is formatted into the SQL, while values are bound. environment_id is
        // resolved by subquery from environment_key = the dbDefsId. With ON CONFLICT DO NOTHING, a
        // conflicting insert returns no row, so the generated-key set is empty and null is
        // returned.
        final String SQL_TO_CREATE_OPERATION = String.format(
                "insert into %s (start_date, end_date, environment_id, successful, result_message, report_available) "
                        + " values (?, ?, (SELECT id FROM dprj_environment where environment_key = ?), ?, ?, ?) ON CONFLICT DO NOTHING RETURNING id",
                name);

        try (final PreparedStatement prepareStatement = auditDbConnection
                .prepareStatement(SQL_TO_CREATE_OPERATION, Statement.RETURN_GENERATED_KEYS)) {

            prepareStatement.setTimestamp(1, this.getRecordCommandDto().getStartTime(), tzUTC);
            prepareStatement.setTimestamp(2, this.getRecordCommandDto().getEndTime(), tzUTC);
            prepareStatement.setString(3, this.getRecordCommandDto().getDbDef().getDbDefsId());
            // successful is true only for exit code 0.
            prepareStatement.setBoolean(4, this.getRecordCommandDto().getExitStatus().getExitCode() == 0);
            // Joined exit messages are cut to 5000 characters with an ellipsis.
            prepareStatement.setString(5, new ColumnTruncatorWithEllipsis().truncateToWidth(
                    this.getRecordCommandDto().getExitStatus().getMessagesAsString(), 5000));
            prepareStatement.setBoolean(6, true);
            prepareStatement.executeUpdate();
            try (ResultSet resultSetWithGeneratedKey = prepareStatement.getGeneratedKeys()) {
                if (resultSetWithGeneratedKey.next()) {
                    return resultSetWithGeneratedKey.getLong(1);
                } else {
                    logger.error("cannot create an operation" + name);
                }
            }
        } catch (SQLException e) {
            logger.error("Cannot create an operation, " + name, e);
        }
        return null;
    }

    private void initializeAuditDb() {
        final DatabaseDef auditDBDef = optionsContext.getProject().getDmcDB();
        // Only logs; the build below is still attempted and its failure is caught.
        if (auditDBDef == null) {
            logger.info("No DMC DB, nothing to sync");
        }

        try {
            // On any failure auditDatabase stays null, which makes record skip synchronization.
            this.auditDatabase = DatabaseBuilder.buildDatabase(optionsContext.getProject().getDmcDB());
        } catch (final Exception e) {
            logger.error("Cannot access the DMC Database. Skipping synchronization. Error message: {}",
                    e.getLocalizedMessage());
        }
    }

    private void saveFiles(String operationType, String dbDesId, Long operationId, File rootDir, FileFilter fileFilter)
            throws Exception {
        // A null filter accepts every file.
        if (null == fileFilter) {
            fileFilter = (pathname) -> {
                return true;
            };
        }
        final Connection connection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        // With no report directory there is nothing to upload.
        if (rootDir == null) {

            return;
        }

        Path reportFileDir = Paths.get(rootDir.getAbsolutePath());
        if (reportFileDir == null || CoreUtil.isDirEmpty(reportFileDir)) {
            return;
        }
        // Walks rootDir recursively, returning only files ending in .html or .log.
        Iterator<File> fileIterator = FileUtils.iterateFiles(rootDir, new String[]{"html", "log"}, true);

        while (fileIterator.hasNext()) {

            File reportFile = fileIterator.next();

            if (!fileFilter.accept(reportFile)) {
                continue;
            }
            try {
                try (PreparedStatement preparedStatement = connection
                        .prepareStatement("select count(*) from file_content where id=?")) {
                    // Strips the root path plus its separator, e.g. root /w/rep and file
                    // /w/rep/sub/a.html give sub/a.html. Backslashes are then turned into forward
                    // slashes, so Windows paths are stored the same way.
                    String relativePath = reportFile.getAbsolutePath()
                            .substring(rootDir.getAbsolutePath().length() + 1);
                    relativePath = relativePath.replace("\\", "/");
                    String fileHash;
                    try (FileInputStream fileInputStream = new FileInputStream(reportFile)) {
                        // The SHA-1 of the raw file bytes is the file_content primary key, so
                        // identical files are stored once.
                        fileHash = DigestUtils.sha1Hex(fileInputStream);
                    }

                    preparedStatement.setString(1, fileHash);

                    try (ResultSet resultSet = preparedStatement.executeQuery()) {
                        // count(*) always yields exactly one row, so next() is not checked.
                        resultSet.next();
                        final int existingRows = resultSet.getInt(1);
                        // Content rows are inserted only for unseen hashes, while a path row is
                        // added below in both cases, so several operations can point at one stored
                        // content.
                        if (existingRows == 0) {
                            logger.debug("New file " + reportFile.getAbsolutePath());
                            String extension = reportFile.getName().replaceFirst("^.*\\.", "")
                                    .toLowerCase();

                            String mimeType = getMimeType(extension);

                            // The full copy has every dmcOperationId element retagged with this
                            // operation. The parsed copy is non-empty only for package operations
                            // with such elements. Both are compressed before storing.
                            String fileContent = parseHtmlFullOutputLink(mimeType, reportFile, operationType, operationId);
                            fileContent = compressFileContent(fileContent);

                            String fileContentParsed = parseHtml(mimeType, reportFile, operationType, operationId);
                            fileContentParsed = compressFileContent(fileContentParsed);

                            createFileContent(connection, fileHash, mimeType, fileContent, fileContentParsed);
                        } else {
                            logger.debug("Already tracked file: " + reportFile.getAbsolutePath());
                        }
                    }

                    createFileContentPath(operationType, operationId, connection, relativePath, fileHash);

                    // The URL is looked up for every file but printed only for .html files, so
                    // each HTML report prints one line.
                    String reportUrl = getReportUrl(operationType, dbDesId, operationId);
                    if (relativePath != null && relativePath.endsWith(".html")) {
                        final String message = "Reports URL for the project " + this.optionsContext.getProject().getName() + " and operation type " + operationType + " is: " + reportUrl;
                        ReplUtil.consoleOut(message);
                    }
                }
            } catch (Exception e) {
                // Per-file failures are logged and the loop moves on to the next file.
                logger.error("Error saving report file " + reportFile.getAbsolutePath(), e);
            }
        }
    }

    /**
     * Gzips a file's bytes and returns them Base64-encoded.
     */
    private String compressFileContent(File reportFile) throws IOException {
        final ByteArrayOutputStream compressedBytes = new ByteArrayOutputStream();
        final GZIPOutputStream compressOutputStream = new GZIPOutputStream(compressedBytes);
        try (FileInputStream fileInputStream = new FileInputStream(reportFile)) {
            IOUtils.copy(fileInputStream, compressOutputStream);
        } finally {
            // Closing the gzip stream writes its trailer; reading the bytes before this would give
            // an incomplete gzip stream.
            compressOutputStream.close();
            compressedBytes.close();
        }
        return new Base64().encodeAsString(compressedBytes.toByteArray());
    }

    private void createFileContent(Connection connection, String fileHash, String mimeType, String fileContent, String fileContentParsed) throws SQLException {
        try (PreparedStatement insertFileContentPstmt = connection.prepareStatement(
                "insert into file_content (id, mime_type, file_content, file_content_parsed) values (?, ?, ?, ?)")) {

            insertFileContentPstmt.setString(1, fileHash);
            insertFileContentPstmt.setString(2, mimeType);
            insertFileContentPstmt.setString(3, fileContent);
            insertFileContentPstmt.setString(4, fileContentParsed);

            insertFileContentPstmt.executeUpdate();
        }
    }

    /**
     * Adds one path row tying a stored content hash to this operation's id and type.
     */
    private void createFileContentPath(String operationType, Long operationId, Connection connection,
                                       String relativePath, String fileHash) throws SQLException {
        logger.debug("Relative Path: " + relativePath);
        logger.debug("operationType: " + operationType);
        logger.debug("operationId: " + operationId);
        logger.debug("fileHash " + fileHash);

        try (PreparedStatement insertFilePathPstmt = connection.prepareStatement(
                "insert into file_content_path (path, operation_type, appdb_operation_id, file_content_id, created_date) values (?, ?, ?, ?, ?)")) {

            insertFilePathPstmt.setString(1, relativePath);
            insertFilePathPstmt.setString(2, operationType);
            insertFilePathPstmt.setLong(3, operationId);
            insertFilePathPstmt.setString(4, fileHash);
            // created_date uses the JVM's current time without the UTC calendar used for the
            // operation row.
            insertFilePathPstmt.setTimestamp(5, new Timestamp(System.currentTimeMillis()));

            insertFilePathPstmt.executeUpdate();
        }
    }

    /**
     * Maps the two extensions the file walk collects; anything else becomes
     * application/octet-stream.
     */
    private String getMimeType(String extension) {
        String mimeType = "application/octet-stream";
        if (extension.equals("html")) {
            mimeType = "text/html";
        } else if (extension.equals("log")) {
            mimeType = "text/plain";
        }
        return mimeType;
    }

    public String getReportUrl(String operationType, String dbDefsId, Long operationId) throws Exception {
        String url = "";
        String hostName = "";
        final Connection connection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();

        Long projectId = getDmcProjectId(dbDefsId);

        // The scroll-insensitive type is needed because first() is called, which forward-only
        // result sets may reject.
        try (PreparedStatement preparedStatement = connection.prepareStatement("select external_hostname from dsvr_server_info",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (resultSet.first()) {
                    hostName = resultSet.getString(1);
                }
            }
        }

        url = "https://" + hostName + "/projects/" + projectId + "/reports/file/" + operationType + "/" + operationId + "/report";

        return url;
    }

    /**
     * Returns the project_id of the environment whose key equals dbDefsId, or null when no row
     * matches.
     */
    private Long getDmcProjectId(String dbDefsId) throws SQLException {
        Long projectId = null;
        final Connection connection = ((JdbcConnection) auditDatabase.getConnection()).getWrappedConnection();
        try (PreparedStatement preparedStatement = connection.prepareStatement("select project_id from dprj_environment where environment_key=?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            preparedStatement.setString(1, dbDefsId);
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                if (resultSet.first()) {
                    projectId = resultSet.getLong(1);
                }
            }
        }

        return projectId;
    }


    /**
     * Records a packager run: creates a dprj_deploy_packager row, uploads its reports tagged as
     * the package type, links the packager's own audit row, then points every listed audit
     * operation at the new packager id. Unlike record, it checks neither compatibility nor the
     * annotation.
     */
    public void recordPackagerOperation(Long auditDbPackagerOperationId, List<Long> auditdbOperationIds) {
        //get db def id
        final String dbDefsId = this.getRecordCommandDto().getDbDef().getDbDefsId();

        try {
            final Long dmcPackagerOperationId = create("dprj_deploy_packager");
            // synchronize the operation in DMC
            saveReports(ActionType.PACKAGE.getLiteral(), dbDefsId, dmcPackagerOperationId);
            linkAppdbOperations(dbDefsId, auditDbPackagerOperationId, dmcPackagerOperationId);
            linkPackagerOperations(dmcPackagerOperationId, auditdbOperationIds);
            // Here commit, and so the close, runs only when every step before it succeeded.
            commit(ActionType.PACKAGE.getLiteral());
        } catch (CommandException ce) {
            logger.error("failed linking packager reports to dmc operation", ce);
        } catch (Exception e) {
            logger.error("failed linking packager reports to dmc operation", e);
        }
    }

    private void linkPackagerOperations(Long packagerOperationId, List<Long> auditdbOperationIds) {
        final Connection auditDbConnection = ((JdbcConnection) auditDatabase.getConnection())
                .getWrappedConnection();

        // Each child operation gets its own update; a failing one prints its stack trace and the
        // loop continues with the rest.
        for (Long auditdbOperationId : auditdbOperationIds) {
            try (final PreparedStatement preparedStatement = auditDbConnection
                    .prepareStatement("update operations set appdb_packager_id =? where id =?")) {
                preparedStatement.setLong(1, packagerOperationId);
                preparedStatement.setLong(2, auditdbOperationId);
                preparedStatement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Makes the parsed copy of a packager report. For non-package operations it returns an empty
     * string, and log files come back unchanged. In HTML, each element carrying dmcOperationId is
     * retagged with the packager id and type "package" unless its operationType is deploy or
     * forecast, in which case its href is emptied. With no such elements it returns an empty
     * string.
     */
    public String parseHtml(String mimeType, File packagerReportFile, String operation, Long packagerOperationId) throws Exception {
        if (!ActionType.PACKAGE.getLiteral().equalsIgnoreCase(operation)) {
            return "";
        }
        String fileContent;
        try (InputStream inStream = new FileInputStream(packagerReportFile)) {
            fileContent = IOUtils.toString(inStream, "UTF-8");
        }
        if ("text/plain".equalsIgnoreCase(mimeType)) {
            return fileContent;
        }
        final Document doc = Jsoup.parse(fileContent);
        final Elements elements = doc.getElementsByAttribute("dmcOperationId");

        for (final Element element : elements) {
            final String operationType = element.attr("operationType");
            if (!(ActionType.DEPLOY.getLiteral().equalsIgnoreCase(operationType)
                    || ActionType.FORECAST.getLiteral().equalsIgnoreCase(operationType))) {
                element.attr("dmcOperationId", String.valueOf(packagerOperationId));
                element.attr("operationType", "package");
            } else {
                // set the forecast and deploy report link to empty
                element.attr("href", "");
            }
        }
        if (elements.isEmpty()) {
            return "";
        }
        return doc.html();

    }

    /**
     * Retags every element carrying dmcOperationId with the given operation id and type, whatever
     * its current operationType, and returns the whole document; log files come back unchanged.
     */
    public String parseHtmlFullOutputLink(String mimeType, File reportFile, String operation, Long operationId) throws Exception {

        String fileContent;
        try (InputStream inStream = new FileInputStream(reportFile)) {
            fileContent = IOUtils.toString(inStream, "UTF-8");
        }
        if ("text/plain".equalsIgnoreCase(mimeType)) {
            return fileContent;
        }
        final Document doc = Jsoup.parse(fileContent);
        final Elements elements = doc.getElementsByAttribute("dmcOperationId");

        for (final Element element : elements) {
            element.attr("dmcOperationId", String.valueOf(operationId));
            element.attr("operationType", operation);
        }

        return doc.html();

    }

    /**
     * Encodes the string as UTF-8, gzips it and returns Base64 text; the gzip stream is closed
     * before the bytes are read, so the trailer is included.
     */
    private String compressFileContent(String fileContent) throws IOException {
        final ByteArrayOutputStream compressedBytes = new ByteArrayOutputStream();
        final GZIPOutputStream compressOutputStream = new GZIPOutputStream(compressedBytes);
        try {
            IOUtils.copy(IOUtils.toInputStream(fileContent, "UTF-8"), compressOutputStream);
        } finally {
            compressOutputStream.close();
            compressedBytes.close();
        }
        return new Base64().encodeAsString(compressedBytes.toByteArray());
    }

}
