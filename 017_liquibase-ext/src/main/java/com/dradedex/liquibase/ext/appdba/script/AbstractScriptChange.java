package com.dradedex.liquibase.ext.appdba.script;

import com.dradedex.liquibase.ext.appdba.CommandOutputGenerator;
import com.dradedex.liquibase.ext.appdba.RawSqlProvider;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import liquibase.change.AbstractChange;
import liquibase.change.ChangeStatus;
import liquibase.change.CheckSum;
import liquibase.change.DatabaseChangeProperty;
import liquibase.changelog.ChangeLogParameters;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.exception.ValidationErrors;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.sql.Sql;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.CommentStatement;
import liquibase.statement.core.RuntimeStatement;
import liquibase.util.StreamUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A change that hands a SQL script to a database's own client tool (sqlplus, sqlcmd, psql, edbplus,
 * clpplus), run as an external process against the database of the deploy. What the tool prints
 * goes to the change's command output file, in the directory the configuration names for the tool.
 * The process ending with another exit code than 0 fails the change.
 */
public abstract class AbstractScriptChange extends AbstractChange implements CommandOutputGenerator, RawSqlProvider {

    public static final String APPDBA_NAMESPACE = "http://www.dradedex.net/xml/ns/appdba";

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractScriptChange.class);
    private static final Pattern SPOOL_LINE = Pattern.compile("(?i)^\\s*spo(o(l)?)?(\\s+.*)?$");

    private String path;
    private String encoding;
    private String schemaName;
    private Boolean enableRollbackOnError;
    private List<ScriptArg> arg = new ArrayList<>();

    private File commandOutputFile;
    private String commandOutput;
    private long numberOfLines;

    /** The tool's name, as in messages and output file names: "psql". */
    protected abstract String getToolName();

    /** The name of the tool's executable on this operating system. */
    protected abstract String getExecutableFileName();

    /** The configured directory of the tool's executable, or null. */
    protected abstract String getClientDirectory(AppDBAConfiguration config);

    /** The system property that names the tool's directory, for messages. */
    protected abstract String getClientProperty();

    /** The configured directory for the tool's output files, or null. */
    protected abstract String getOutputDirectory(AppDBAConfiguration config);

    /** Whether the temporary scripts given to the tool are kept. */
    protected abstract boolean isKeepTemporaryFiles(AppDBAConfiguration config);

    /**
     * Writes what the tool runs into workDir and returns the command line that runs it.
     *
     * @param script the change's script, copied into workDir
     */
    protected abstract List<String> prepareCommand(Database database, AppDBAConfiguration config, File executable,
                                                   File workDir, File script) throws IOException;

    /** Variables that the tool needs in its environment. */
    protected void prepareEnvironment(Database database, Map<String, String> environment) {
    }

    /** Lets a tool drop commands of its own (SPOOL, :OUT) from the script before it runs. */
    protected String prepareScriptText(String scriptText) {
        return scriptText;
    }

    @DatabaseChangeProperty(description = "Path of the SQL script, against the resources directory or the changelog")
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @DatabaseChangeProperty(description = "Encoding of the SQL script", exampleValue = "UTF-8")
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    @DatabaseChangeProperty(description = "Schema the script runs in")
    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    @DatabaseChangeProperty(description = "Roll back the script's work when one of its statements fails")
    public Boolean getEnableRollbackOnError() {
        return enableRollbackOnError;
    }

    public void setEnableRollbackOnError(Boolean enableRollbackOnError) {
        this.enableRollbackOnError = enableRollbackOnError;
    }

    protected boolean isRollbackOnError() {
        return Boolean.TRUE.equals(enableRollbackOnError);
    }

    @DatabaseChangeProperty(description = "Arguments handed to the client tool")
    public List<ScriptArg> getArg() {
        return arg;
    }

    public void setArg(List<ScriptArg> arg) {
        this.arg = (arg == null) ? new ArrayList<>() : arg;
    }

    protected List<String> getArgValues() {
        List<String> values = new ArrayList<>();
        for (ScriptArg scriptArg : arg) {
            if (StringUtils.isNotEmpty(scriptArg.getValue())) {
                values.add(scriptArg.getValue());
            }
        }
        return values;
    }

    @Override
    public String getCommandOutput() {
        return commandOutput;
    }

    @Override
    public String getCommandOutputFilename() {
        return (commandOutputFile == null) ? null : commandOutputFile.getName();
    }

    @Override
    public File getCommandOutputFile() {
        return commandOutputFile;
    }

    @Override
    public long getNumberOfLines() {
        return numberOfLines;
    }

    @Override
    public boolean generateStatementsVolatile(Database database) {
        return true;
    }

    @Override
    public boolean generateRollbackStatementsVolatile(Database database) {
        return true;
    }

    @Override
    public ValidationErrors validate(Database database) {
        ValidationErrors errors = new ValidationErrors();
        errors.checkRequiredField("path", path);
        return errors;
    }

    @Override
    public SqlStatement[] generateStatements(Database database) {
        Executor executor = ExecutorService.getInstance().getExecutor(database);
        if (!executor.updatesDatabase()) {
            // SQL output only (updateSQL and the like): the tool does not run.
            return new SqlStatement[]{new CommentStatement(getToolName() + " " + path)};
        }
        return new SqlStatement[]{new RuntimeStatement() {
            private boolean ran;

            @Override
            public Sql[] generate(Database database) {
                // Executors may ask a statement for its SQL more than once; the tool runs once.
                if (!ran) {
                    ran = true;
                    runScript(database);
                }
                return null;
            }
        }};
    }

    @Override
    public String getRawSql() {
        if (path == null) {
            return null;
        }
        try {
            return readScript();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public CheckSum generateCheckSum() {
        String text = getRawSql();
        if (text == null) {
            return super.generateCheckSum();
        }
        return CheckSum.compute(super.generateCheckSum().toString() + ":" + CheckSum.compute(text).toString());
    }

    @Override
    public ChangeStatus checkStatus(Database database) {
        return new ChangeStatus().unknown("Cannot check the status of a " + getToolName() + " script");
    }

    @Override
    public String getConfirmationMessage() {
        return "Ran " + path + " with " + getToolName();
    }

    @Override
    public String getSerializedObjectNamespace() {
        return APPDBA_NAMESPACE;
    }

    protected AppDBAConfiguration getConfiguration() {
        return LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
    }

    /** The encoding of the script copy that the tool reads. */
    protected Charset getScriptCopyCharset() {
        return getCharset();
    }

    protected Charset getCharset() {
        return StringUtils.isBlank(encoding) ? Charset.defaultCharset() : Charset.forName(encoding);
    }

    /**
     * The script's text with the changelog's parameters expanded. The path is taken as it is when
     * absolute, then against the configured resources directory, then through the changelog's
     * resource accessor.
     */
    protected String readScript() throws IOException {
        String text = null;
        File file = new File(path);
        String resourcesDirectory = getConfiguration().getResourcesDirectory();
        if (!file.isAbsolute() && StringUtils.isNotBlank(resourcesDirectory)) {
            file = new File(resourcesDirectory, path);
        }
        if (file.isFile()) {
            text = new String(Files.readAllBytes(file.toPath()), getCharset());
        } else if (getResourceAccessor() != null) {
            try (InputStream stream = StreamUtil.openStream(path, false, getChangeSet(), getResourceAccessor())) {
                if (stream != null) {
                    text = StreamUtil.getStreamContents(stream, getCharset().name());
                }
            }
        }
        if (text == null) {
            throw new IOException("The " + getToolName() + " script " + path + " does not exist");
        }
        if (getChangeSet() != null) {
            ChangeLogParameters parameters = getChangeSet().getChangeLogParameters();
            if (parameters != null) {
                text = parameters.expandExpressions(text, getChangeSet().getChangeLog());
            }
        }
        return text;
    }

    /**
     * Runs the script with the tool and keeps its output; fails when the tool can't be found or
     * ends with another exit code than 0.
     */
    protected void runScript(Database database) {
        AppDBAConfiguration config = getConfiguration();
        File executable = findExecutable(getClientDirectory(config));
        File workDir = null;
        try {
            String scriptText = prepareScriptText(readScript());
            workDir = Files.createTempDirectory("dradedex-" + getToolName()).toFile();
            File script = new File(workDir, new File(path).getName());
            Files.write(script.toPath(), scriptText.getBytes(getScriptCopyCharset()));

            List<String> command = prepareCommand(database, config, executable, workDir, script);

            File outputDir = new File(StringUtils.defaultIfBlank(getOutputDirectory(config), "."));
            outputDir.mkdirs();
            commandOutputFile = new File(outputDir, outputFileName());

            ProcessBuilder builder = new ProcessBuilder(command);
            builder.directory(workDir);
            builder.redirectErrorStream(true);
            builder.redirectOutput(commandOutputFile);
            prepareEnvironment(database, builder.environment());

            LOGGER.info("Running {} {} for {}", getToolName(), path, getChangeSet() == null ? "" : getChangeSet().toString(false));
            Process process = builder.start();
            process.getOutputStream().close();
            long timeout = config.getScriptExecutionTimeout();
            int exitCode;
            if (timeout > 0) {
                if (!process.waitFor(timeout, TimeUnit.SECONDS)) {
                    process.destroyForcibly();
                    readOutput();
                    throw new UnexpectedLiquibaseException(String.format(
                            "%s did not finish %s within %d seconds and was stopped. Output:%n%s",
                            getToolName(), path, timeout, commandOutput));
                }
                exitCode = process.exitValue();
            } else {
                exitCode = process.waitFor();
            }
            readOutput();
            if (exitCode != 0) {
                throw new UnexpectedLiquibaseException(String.format(
                        "%s ended with exit code %d running %s (output in %s):%n%s",
                        getToolName(), exitCode, path, commandOutputFile.getAbsolutePath(), commandOutput));
            }
        } catch (IOException e) {
            throw new UnexpectedLiquibaseException("Could not run " + getToolName() + " for " + path + ": " + e.getMessage(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new UnexpectedLiquibaseException("Interrupted while " + getToolName() + " ran " + path, e);
        } finally {
            if (workDir != null) {
                if (isKeepTemporaryFiles(config)) {
                    LOGGER.info("Kept the temporary {} files in {}", getToolName(), workDir.getAbsolutePath());
                } else {
                    deleteTree(workDir);
                }
            }
        }
    }

    private void readOutput() throws IOException {
        commandOutput = new String(Files.readAllBytes(commandOutputFile.toPath()), Charset.defaultCharset());
        numberOfLines = commandOutput.isEmpty() ? 0 : commandOutput.split("\r\n|\r|\n", -1).length;
        if (commandOutput.endsWith("\n")) {
            numberOfLines--;
        }
    }

    private String outputFileName() {
        String id = (getChangeSet() == null) ? "" : getChangeSet().getId() + "_";
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        String name = id + new File(path).getName() + "_" + timestamp + "." + getToolName() + ".log";
        return name.replaceAll("[^\\w.\\-]", "_");
    }

    /**
     * The tool in the configured directory, else on the PATH.
     */
    protected File findExecutable(String clientDirectory) {
        String executableName = getExecutableFileName();
        if (StringUtils.isNotBlank(clientDirectory)) {
            File executable = new File(clientDirectory, executableName);
            if (executable.isFile() && executable.canExecute()) {
                return executable;
            }
            throw new UnexpectedLiquibaseException(String.format(
                    "Cannot run the %s change: '%s' is not an executable %s. Set the system property '%s' "
                            + "(or the daticaldb.properties entry of that name) to the directory that holds %s.",
                    getToolName(), executable.getAbsolutePath(), executableName, getClientProperty(), executableName));
        }
        String pathVariable = System.getenv("PATH");
        if (pathVariable != null) {
            for (String entry : pathVariable.split(File.pathSeparator)) {
                File executable = new File(entry, executableName);
                if (executable.isFile() && executable.canExecute()) {
                    return executable;
                }
            }
        }
        throw new UnexpectedLiquibaseException(String.format(
                "Cannot run the %s change: the %s client is not installed here. Set the system property '%s' "
                        + "(or the daticaldb.properties entry of that name) to the directory that holds %s, "
                        + "or add that directory to the PATH.",
                getToolName(), getToolName(), getClientProperty(), executableName));
    }

    /**
     * Drops the tool's output redirections (SPOOL) from the script: "First" drops the first SPOOL
     * command, "All" every one, anything else none.
     */
    protected static String removeSpoolCommands(String scriptText, String removeSpools) {
        return removeLines(scriptText, removeSpools, SPOOL_LINE);
    }

    protected static String removeLines(String scriptText, String which, Pattern line) {
        boolean first = "First".equalsIgnoreCase(which);
        boolean all = "All".equalsIgnoreCase(which);
        if (!first && !all) {
            return scriptText;
        }
        StringBuilder result = new StringBuilder();
        boolean removed = false;
        for (String scriptLine : scriptText.split("(?<=\n)")) {
            if ((all || !removed) && line.matcher(scriptLine.trim()).matches()) {
                removed = true;
                continue;
            }
            result.append(scriptLine);
        }
        return result.toString();
    }

    /** A value of the database's attributes (set by the program before a deploy), or null. */
    protected static Object getDatabaseAttribute(Database database, String key) {
        if (database instanceof AbstractJdbcDatabase) {
            return ((AbstractJdbcDatabase) database).get(key);
        }
        return null;
    }

    protected static String getDatabasePassword(Database database) {
        Object password = getDatabaseAttribute(database, "databasePassword");
        return (password == null) ? null : password.toString();
    }

    protected static String getDatabaseUser(Database database) {
        DatabaseConnection connection = database.getConnection();
        return (connection == null) ? null : connection.getConnectionUserName();
    }

    /**
     * Host, port and database of a JDBC URL such as jdbc:postgresql://host:5432/db?x=y or
     * jdbc:db2://host:50000/db; null parts where the URL lacks them.
     */
    protected static String[] parseJdbcUrl(Database database) {
        DatabaseConnection connection = database.getConnection();
        String url = (connection == null) ? null : connection.getURL();
        if (url == null || !url.startsWith("jdbc:")) {
            return new String[3];
        }
        try {
            URI uri = new URI(url.substring(5));
            String databaseName = uri.getPath();
            if (databaseName != null && databaseName.startsWith("/")) {
                databaseName = databaseName.substring(1);
            }
            String port = (uri.getPort() < 0) ? null : String.valueOf(uri.getPort());
            return new String[]{uri.getHost(), port, StringUtils.substringBefore(databaseName, ";")};
        } catch (Exception e) {
            return new String[3];
        }
    }

    protected static boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }

    private static void deleteTree(File dir) {
        try (Stream<java.nio.file.Path> paths = Files.walk(dir.toPath())) {
            paths.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        } catch (IOException e) {
            LOGGER.debug("Could not delete {}: {}", dir, e.getMessage());
        }
    }
}
