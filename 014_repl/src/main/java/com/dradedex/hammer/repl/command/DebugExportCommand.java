/*
 * Builds a troubleshooting zip for the current project. invoke checks its parameters, then builds
 * a Scrubber from the project's database settings and an optional debug.properties file. It also
 * builds a DebugExportFileFilter from the include, exclude and last-modified options, and then
 * resolves the output path. Project files are collected recursively through the filter, and
 * installation, workspace and REPL log files are located and added under a _DebugInfo folder. Each
 * accepted file, and each entry of zip files in the project's Reports folder, is read as text
 * lines, scrubbed of the collected values and written as one zip entry. The filter's base path is
 * shared state that each log lookup resets before it calls accept.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;

import jakarta.activation.MimetypesFileTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible for the following responsibilities:
 * <ul>
 *  <li>zip an entire project directory that can be used to troubleshoot issues, as well as log files from the installation and workspace dirs</li>
 *  <li>filter zipped files to comply with exclude/include filters and other optional/internal filter rules</li>
 *  <li>scrub sensitive data in readable files</li>
 *  </ul>
 * 
 */
public class DebugExportCommand implements SubCommand {

    /**
     * Per-file and per-archive failures are reported only here, at debug level, so a file that
     * fails is left out of the zip without any console message.
     */
    private static Logger logger = LoggerFactory.getLogger("com.dradedex.debug.export");
    /**
     * Gives the second-resolution timestamp used in the default zip name, so two exports a few
     * seconds apart get different files.
     */
    private static final DateFormat ZIP_FILE_NAME_DF = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Used only for the console notice that shows the --lastmodified cutoff.
     */
    private static final DateFormat PRINTABLE_DF = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final Command parent;
    /**
     * Assigned at the start of each run of invoke. The inner filter and scrubber read it in their
     * constructors, so it must be set before either is built.
     */
    private DradedexOptionsContext context;
    /**
     * Built once per run; scrubSensitiveData sends every exported line through it.
     */
    private Scrubber scrubber;
    
    public DebugExportCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public void invoke(PrintStream ps, DradedexOptionsContext context, List<String> subParams) throws CommandException {

        // help
        if (!subParams.isEmpty()) {
            // Any parameter at all ends the command after the help text is printed. Only a first
            // parameter of "help" avoids the error line. The export options are read from the
            // context, not from this list.
            if (! "help".equals(subParams.get(0))) {
                ReplUtil.consoleErr(String.format("ERROR: Unsupported parameter(s): %s. Please check documentation for command usage details or if special characters are used -- make sure to properly escape them in your command prompt.\n", subParams));
            }
            ReplUtil.consoleOut(getHelp());
            return;
        }
        
        // init required data structs
        this.context = context;
        // Throws before any folder or output file is created, so running outside a project writes
        // nothing.
        validate(context);
        // Both inner objects read this.context and call getProject() while they are constructed,
        // so they must come after the assignment and the validate call above.
        this.scrubber = new Scrubber();
        DebugExportFileFilter fileFilter = new DebugExportFileFilter();
        // Resolving the path also creates its folder and deletes an older file of the same name
        // before the stream below opens it.
        final File debugOutputZip = debugOutputZipFile();
        
        // zip files
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(debugOutputZip))) {
            // zip project files
            fileFilter.setBase(context.getCwd());
            // The whole project list is collected while the base is the project directory; the log
            // lookups below move the base afterwards.
            List<File> projectFiles = projectFiles(context.getCwd(), fileFilter);
            ReplIO.out.println("Found " + projectFiles.size() + " project files to export");
            // Entry names are relative to the project directory, e.g. a file at
            // <project>/ddl/a.sql becomes ddl/a.sql.
            zip(context.getCwd(), projectFiles, out);
            // zip log-files
            File installDir = installDir();
            File installLogFile = installDirLogFile(installDir, fileFilter);
            File workspaceLogFile = workspaceDirLogFile(installDir, fileFilter);
            List<File> replLogFiles = replDirLogFiles(installDir, fileFilter);
            // Log files get fixed entry names under _DebugInfo, whatever their names on disk.
            zip("_DebugInfo/InstallDir/daticaldb.log", installLogFile, out);
            zip("_DebugInfo/WorkspaceDir/.log", workspaceLogFile, out);
            // Here the entry name is the folder name plus each file's own name.
            zip("_DebugInfo/ReplDir/", replLogFiles, out);
            // post-processing warnings
            if (projectFiles.isEmpty() && installLogFile == null && workspaceLogFile == null && replLogFiles.isEmpty()) {
                ReplIO.out.println("WARNING: No files match filter criteria.");
            }
        } catch (Exception e) {
            // Only failures that escape the helpers, such as opening the output stream or listing
            // a folder, reach here; the helpers catch and log their own per-file errors.
            ReplUtil.consoleErr(e, "Export failure");
        }
        ReplUtil.consoleOut("Created zipped project file at: " + debugOutputZip.getAbsolutePath());
    }

    private void validate(DradedexOptionsContext context) throws CommandException {
        if (context.getProject() == null) {
            throw new CommandException("Not in a valid project. Current directory is " + context.getCwd());
        }
    }

    private File debugOutputZipFile() {
        // prepare folder
        File reportDir = new File(context.getCwd(), Structure.REPORTS_DEBUG_OUT_FOLDER);
        String reportFileName = String.format("debug_%s_%s.zip", context.getProject().getName(), ZIP_FILE_NAME_DF.format(new Date()));
        String customReportDir = context.getReportFileDir();
        if (StringUtils.isNotBlank(customReportDir)) {
            // Treats --report as a file path when its last segment ends in an extension. For
            // example, /tmp/out.zip gives folder /tmp and name out.zip, out.zip alone gives the
            // project folder, and /tmp gives folder /tmp with the default name.
            if (customReportDir.matches("^.*\\.[^ .\\\\/]+$")) {
                File file = new File(customReportDir);
                reportDir = (file.getParentFile() != null
                    ? file.getParentFile()
                    : context.getCwd());
                reportFileName = file.getName();
            } else {
                reportDir = new File(customReportDir);
            }
        }
        // mkdirs returns false when the folder already exists, so the message appears only for a
        // newly created folder.
        if (reportDir.mkdirs()) {
            ReplIO.out.println("New directory created: " + reportDir.getAbsolutePath());
        }

        // compute output file
        File outputZip = new File(reportDir, reportFileName);
        // An existing file with the same name is replaced rather than appended to.
        if (outputZip.exists()) {
            outputZip.delete();
        }
        return outputZip;
    }

    private List<File> projectFiles(File parentDir, DebugExportFileFilter filter) throws Exception {
        List<File> files = new ArrayList<>();
        // The filter passes every directory, so each one is descended into here, while files are
        // added only if they pass all the filter rules.
        for (File file : parentDir.listFiles(filter)) {
            if (file.isFile()) {
                files.add(file);
            } else if (file.isDirectory()) {
                files.addAll(projectFiles(file, filter)); // recurse
            }
        }
        return files;
    }

    private void zip(File parentDir, List<File> files, ZipOutputStream out) {
        for (File file : files) {
            // Zip files that got past the filter are not copied as binary; their entries are
            // unpacked and exported one by one as text.
            if (file.getAbsolutePath().toLowerCase().endsWith(".zip")) {
                // for zip files -- unpack and zip each file in archive
                zipArchiveFile(parentDir, file, out);
            } else {
                // Cuts the parent path and its separator off the absolute path, e.g. /w/proj and
                // /w/proj/a/b.sql give a/b.sql.
                String name = file.getAbsolutePath().substring(parentDir.getAbsolutePath().length() + 1);
                zip(name, file, out);
            }
        }
    }
    
    private void zipArchiveFile(File parentDir, File file, ZipOutputStream out) {
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // getSize returns -1 when the size is unknown, so entries of unknown size are
                // skipped along with empty ones and folders.
                if (!entry.isDirectory() && entry.getSize() >= 1) {
                    String name = file.getAbsolutePath().substring(parentDir.getAbsolutePath().length() + 1);
                    // A Reports/run.zip entry x.html becomes Reports/run_dot_zip followed by the
                    // separator and x.html, so the archive shows up as a folder.
                    name = name.replaceAll("(?i)\\.zip$", "_dot_zip") + File.separator + entry.getName();
                    List<String> lines = new ArrayList<String>();
                    // Entry bytes are decoded with the platform default charset and split into
                    // lines, so the scrubber can work on text.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(zip.getInputStream(entry)))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            lines.add(line);
                        }
                    }
                    // scrub sensitive data as needed
                    scrubAndZip(name, lines, out);
                }
            }
        } catch (Exception e) {
            // An error on one entry stops the rest of that archive as well, because the loop sits
            // inside this single try.
            logger.debug(String.format("Failed to process archive %s, reason: %s", file.getAbsolutePath(), e.toString()));
        }
    }
    
    private void zip(String parentDir, List<File> files, ZipOutputStream out) {
        // Adds the trailing slash so the file name can be appended directly.
        if (!(parentDir.endsWith("/") || parentDir.endsWith("\\"))) {
            parentDir += "/";
        }
        for (File file : files) {
            String name = parentDir + file.getName();
            zip(name, file, out);
        }
    }
    
    private void zip(String entryName, File file, ZipOutputStream out) {
        // Missing or unreadable files, and the null a failed log lookup returns, are silently
        // skipped.
        if (file == null || !file.exists() || ! file.canRead() || ! Files.isReadable(file.toPath())) {
            return;
        }
        // scrub sensitive data as needed        
        try {
            // readAllLines decodes as UTF-8. A file that is not valid UTF-8 throws here and is
            // left out, with only a debug log entry.
            scrubAndZip(entryName, Files.readAllLines(file.toPath()), out);
        } catch (Exception e) {
            logger.debug(String.format("Failed to process %s, reason: %s", file.getAbsolutePath(), e.toString()));
        }
    }

    private void scrubAndZip(String entryName, List<String> content, ZipOutputStream out) {
        // attempt to add single file to zip archive
        try {
            ZipEntry e = new ZipEntry(entryName);
            // The entry is opened before its content is scrubbed. A duplicate entry name makes
            // putNextEntry throw, and that file is then logged and skipped.
            out.putNextEntry(e);
            byte[] data = scrubSensitiveData(content);
            out.write(data);
            out.closeEntry();
        } catch (Exception e) {
            logger.debug(String.format("Failed to process %s, reason: %s", entryName, e.toString()));
        }
    }

    private byte[] scrubSensitiveData(List<String> lines) throws Exception {
        // An empty file still gets an entry, with zero bytes.
        if (CollectionUtils.isEmpty(lines)) {
            return new byte[0];
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        for (Iterator<String> iterator = lines.iterator(); iterator.hasNext();) {
            // Each line is written as UTF-8 bytes. The newline goes only between lines, so a final
            // line break is dropped.
            out.write(scrubber.scrub(iterator.next()).getBytes(StandardCharsets.UTF_8));
            if (iterator.hasNext()) {
                // writeBytes writes the low byte of each char, which is enough for the ASCII line
                // separator.
                out.writeBytes(System.lineSeparator());  // preserve new line char
            }
        }
        out.close();
        return baos.toByteArray();
    }

    private File installDir() {
        // Path of the running platform's install location, which is taken to be a repl folder
        // inside the installation.
        String replDir = Platform.getInstallLocation().getURL().getPath();
        // Strips a trailing repl plus at most one following character, e.g. /opt/tool/repl/
        // becomes /opt/tool.
        String installDir = replDir.replaceAll(".repl.?$", "");
        File installDirFile = new File(installDir);
        if (installDirFile.exists()) {
            ReplIO.out.println("Found installation dir: " + installDir);
            return installDirFile;
        }
        return null;
    }
    
    /**
     * Return the accepted ones among the latest 5 Repl log files
     */
    private List<File> replDirLogFiles(File installDir, DebugExportFileFilter fileFilter) {
        if (installDir == null) {
            return Collections.emptyList();
        }
        // Later accept calls match paths relative to the installation folder.
        fileFilter.setBase(installDir);
        File replLogDir = new File(installDir, "repl/configuration");
        if (! replLogDir.exists()) {
            return Collections.emptyList();
        }
        // Non-recursive: only .log files directly inside repl/configuration.
        List<File> files = new ArrayList<>(FileUtils.listFiles(replLogDir, new String[]{"log"}, false));
        // Newest first, so the cap below keeps the most recent files.
        Collections.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        // limit to 5 latest log files
        List<File> latest = (files.size() < 5 ? files : files.subList(0, 5));
        List<File> filtered = new ArrayList<>();
        for (File file : latest) {
            if (fileFilter.accept(file)) {
                filtered.add(file);
            }
        }
        return filtered;
    }

    /**
     * Return the daticaldb.log file in the installation dir, if present and accepted.
     */
    private File installDirLogFile(File installDir, DebugExportFileFilter fileFilter) {
        if (installDir == null) {
            return null;
        }
        // Rebases the shared filter before accept, as each lookup does.
        fileFilter.setBase(installDir);
        File installDirLog = new File(installDir, "daticaldb.log");
        if (installDirLog.exists() && fileFilter.accept(installDirLog)) {
            return installDirLog;
        }
        return null;
    }

    /**
     * Use the -data option in the dradedex.ini to find the workspace log file.
     */
    private File workspaceDirLogFile(File installDir, DebugExportFileFilter fileFilter) throws Exception {
        if (installDir != null) {
            // read the -data argument from dradedex.ini
            File dradedexIni = new File(installDir, "dradedex.ini");
            if (dradedexIni.exists()) {
                // The ini file holds one launcher argument per line, so the value of -data is the
                // line after it.
                List<String> dradedexIniData = Files.readAllLines(dradedexIni.toPath());
                String workspace = "";
                for (int i = 0; i < dradedexIniData.size(); i++) {
                    // Only a line that is exactly -data counts, and the search stops at the first
                    // one. If it is the last line, workspace stays empty and the paths below
                    // resolve against the current directory.
                    if ("-data".equals(dradedexIniData.get(i))) {
                        if (i < dradedexIniData.size() - 1) {
                            workspace = dradedexIniData.get(i + 1);
                        }
                        break;
                    }
                }
                // try startup path as is
                workspace = workspace.replace("\"", ""); // cleanup
                File workspaceDir = new File(workspace);
                fileFilter.setBase(workspaceDir);
                File wsLogFile = new File(workspaceDir, ".metadata/.log");
                if (wsLogFile.exists() && fileFilter.accept(wsLogFile)) {
                    ReplIO.out.println("Found workspace dir: " + workspace);
                    return wsLogFile;
                }

                // resolve any system property references (@property) used in the -data path
                Pattern propertyRefPattern = Pattern.compile("@([^/\\\\]+)(?:/|\\\\|$)");
                Matcher propertyRefMatcher = propertyRefPattern.matcher(workspace);
                while(propertyRefMatcher.find()) {
                    String propertyRef = propertyRefMatcher.group(1);
                    // An undefined property is replaced with an empty string, so the second
                    // attempt still runs with whatever path is left.
                    workspace = workspace.replace("@"+propertyRef, System.getProperty(propertyRef, ""));
                }
                workspaceDir = new File(workspace);
                fileFilter.setBase(workspaceDir);
                wsLogFile = new File(workspaceDir, ".metadata/.log");
                if (wsLogFile.exists() && fileFilter.accept(wsLogFile)) {
                    ReplIO.out.println("Found workspace dir: " + workspace);
                    return wsLogFile;
                }
            }
        }
        
        // try finding project-metadata entry (if all else fails)
        fileFilter.setBase(context.getCwd().getParentFile());
        File wsLogFile = new File(context.getCwd(), "../.metadata/.log");
        if (wsLogFile.exists() && fileFilter.accept(wsLogFile)) {
            ReplIO.out.println("Used project parent as workspace");
            return wsLogFile;
        }
        return null; // not found
    }
    

    /**
     * A filter for 'debug export' command. Responsible for the following filtering rules:
     * <ul>
     *  <li>exclude all .zip files that are not in current project's Reports folder, and previous debug zip reports</li>
     *  <li>exclude all files that do not match '--lastmodified=...' criteria (if set)</li>
     *  <li>exclude this project's debug output folder</li>
     *  <li>exclude the debug.properties file if found in project directory</li>
     *  <li>exclude any file matching black-listed Mime Types</li>
     *  <li>exclude files that match '--exclude=...' (if set)</li>
     *  <li>exclude files that do not match '--include=...' (if set)</li>
     * </ul>
     */
    public class DebugExportFileFilter implements FileFilter {
        
        /**
         * Converts --lastmodified hours into the seconds used by DateUtils.addSeconds.
         */
        private static final int SECONDS_IN_HOUR = 60*60;
        private String base = "";  // normalized base path; accepted paths are matched relative to it
        /**
         * Matched against the path relative to base; a file must match it to be accepted.
         */
        private final Pattern includes;
        /**
         * Matched against the same relative path; a match rejects the file.
         */
        private final Pattern excludes;
        private final FileFilter lastModifiedDateFilter;
        private final FileFilter zipFileFiler;
        /**
         * Unlike the other filters, a true result from this one means the file is dropped.
         */
        private final FileFilter blackListFilter;

        /**
         * Reads the options and the project name from the outer context, so validate must have
         * passed before this runs.
         */
        public DebugExportFileFilter() {
            includes = setupIncludePattern(context.getInclude());
            excludes = setupExcludePattern(context.getExclude());
            lastModifiedDateFilter = setupLastModifiedDateFilter(context.getLastmodified());
            zipFileFiler = setupZipFileFilter(context.getProject().getName());
            blackListFilter = setupBlackListFilter(context.getProject().getName());
        }
        
        /**
         * Null clears the base, so later paths are matched with no base prefix removed.
         */
        public void setBase(File base) {
            if (base != null) {
                this.base = normalizePath(base);
            } else {
                this.base = "";
            }
        }

        private FileFilter setupLastModifiedDateFilter(double lastModifiedInHours) {
            // For example, 24 hours gives 86400 seconds. A value under one second after
            // truncation, including 0 or a negative value, turns the time filter off.
            int lastModifiedInSeconds = (int) (lastModifiedInHours * SECONDS_IN_HOUR);
            final Date lastModifiedDate = (lastModifiedInSeconds < 1
                ? null
                : DateUtils.addSeconds(new Date(), -1 * lastModifiedInSeconds));
            if (lastModifiedDate != null) {
                ReplIO.out.println("Exported will be only files that are modified after " + PRINTABLE_DF.format(lastModifiedDate));
            }
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Directories pass so that the recursion can reach recent files inside older
                    // folders.
                    if (lastModifiedDate == null || file.isDirectory()) {
                        return true;
                    }
                    // Strictly newer than the cutoff; a file modified exactly at the cutoff is
                    // dropped.
                    return (file.lastModified() > lastModifiedDate.getTime());
                }
            };
        }

        private FileFilter setupZipFileFilter(final String projectName) {
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String path = file.getAbsolutePath();
                    if (! path.toLowerCase().endsWith(".zip")) {
                        return true;
                    }
                    // if zip file -- only accept if this is report file
                    if (file.getName().matches("(?i)^debug_.+\\.zip$")) {
                        return false; // skip it -- previous zip reports
                    }
                    // Also drops zips in this project's debug output folder whatever their name.
                    // The check is a substring test on the project name plus the folder name.
                    if (path.contains(
                            projectName + File.separator + Structure.REPORTS_DEBUG_OUT_FOLDER + File.separator)) {
                        return false; // skip it - internal output
                    }
                    // The only zips kept are those under the project's Reports folder; any other
                    // zip file is rejected.
                    if (path.contains(
                            projectName + File.separator + "Reports" + File.separator)) {
                        return true;
                    }
                    return false;
                }
            };
        }

        private FileFilter setupBlackListFilter(final String projectName) {
            final MimetypesFileTypeMap mimeTypeMap = new MimetypesFileTypeMap();
            return new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String path = file.getAbsolutePath();
                    // exclude the debug.properties file (if found)
                    if (path.endsWith(projectName + File.separator + "debug.properties")) {
                        return true;
                    }                    
                    // skip / don't include debug output folder in zip
                    if (path.contains(
                            projectName + File.separator + Structure.REPORTS_DEBUG_OUT_FOLDER + File.separator)) {
                        return true;
                    }
                    // The type comes from the file name's extension through the activation
                    // mapping, not from the file's content.
                    String mimeType = mimeTypeMap.getContentType(file);
                    // Image types, plus .png by name, are dropped because the text-based export
                    // cannot carry them.
                    if (mimeType.contains("image") || 
                        file.getName().toLowerCase().endsWith(".png")) {                        
                        return true;
                    }
                    return false;
                }
            };
        }

        private Pattern setupIncludePattern(String paths) {
            Pattern defaultValue = Pattern.compile(".*");
            return setupPattern(paths, defaultValue);
        }

        private Pattern setupExcludePattern(String paths) {
            // This default matches only that one literal string, so when no --exclude is given no
            // real path is excluded.
            Pattern defaultValue = Pattern.compile("^<this_pattern_should_always_return_false>$");
            return setupPattern(paths, defaultValue);
        }

        private Pattern setupPattern(String input, Pattern defaultValue) {
            // A missing option keeps the default passed in by the caller.
            if (StringUtils.isEmpty(input)) {
                return defaultValue;
            }

            // extract groups: comma delimited paths to keep as is
            Set<String> paths = new HashSet<>();
            // Blank items such as in a,,b are ignored, and duplicates collapse in the set.
            for (String path :input.split(",")) {
                if (StringUtils.isNotBlank(path)) {
                    paths.add(path.trim());
                }
            }
            // An option made only of commas or spaces also falls back to the default.
            if (paths.isEmpty()) {
                return defaultValue;
            }

            // create pattern that tries to best match and cover partials
            Set<String> patterns = new HashSet<String>();
            for (String path : paths) {
                path = normalizePath(path);
                // extract wild cards
                String[] tokens = path.split("\\*", 100);
                for (int i = 0; i < tokens.length; i++) {
                    // Each literal part is quoted so characters like the dot in .log match
                    // literally; empty parts stay empty so the wildcards join directly.
                    if (StringUtils.isNotEmpty(tokens[i])) {
                        tokens[i] = Pattern.quote(tokens[i]);
                    }
                }
                // *.log becomes .* followed by the quoted .log, i.e. any text and then .log.
                String pattern = StringUtils.join(tokens, ".*");
                // A word boundary is added only at an end that is a letter or digit. Reports
                // therefore matches Reports/x but not MyReports, while *.log gets a boundary only
                // after the g.
                pattern = String.format("%s%s%s", 
                    (Character.isLetterOrDigit(path.charAt(0)) ? "\\b" : ""), 
                    pattern, 
                    (Character.isLetterOrDigit(path.charAt(path.length() - 1)) ? "\\b" : ""));
                patterns.add(pattern);
            }
            // All filters are joined as alternatives inside one case-insensitive pattern; a path
            // matches if any filter occurs anywhere in it.
            return Pattern.compile(String.format("^.*(?:%s).*$", StringUtils.join(patterns, "|")), Pattern.CASE_INSENSITIVE);
        }

        /**
         * Directories are always accepted so that they are traversed; files are checked against all rules.
         */
        @Override
        public boolean accept(File file) {
            // Directories bypass every rule here; only files are checked.
            if (file.isDirectory()) {
                return true;
            }
            String path = normalizePath(file);
            // Makes the path relative, e.g. base /w/proj and /w/proj/Reports/a.html give
            // Reports/a.html. A path outside the base is matched as a full absolute path.
            if (path.startsWith(base)) {
                path = path.substring(base.length() + 1);
            }
            // accept = in include pattern and not in exclude pattern
            // apply accept rules
            if (! includes.matcher(path).matches()
                || excludes.matcher(path).matches()
                || ! lastModifiedDateFilter.accept(file)
                || ! zipFileFiler.accept(file)
                || blackListFilter.accept(file)
                ) {
                // Reached when the include pattern misses, the exclude pattern hits, the file is
                // too old, the zip rule rejects it, or the blacklist claims it.
                return false;
            }
            return true;
        }

        private String normalizePath(File file) {
            return normalizePath(file.getAbsolutePath());
        }

        private String normalizePath(String path) {
            // Forward slashes throughout, so Windows paths and filters such as Reports/x compare
            // the same way.
            return path.replace("\\", "/");
        }

    }

    /**
     * Replaces known sensitive values (project database connection data and
     * debug.properties entries) with placeholder tokens.
     */
    public class Scrubber {

        /**
         * Keys are lower-cased sensitive values and values are their placeholders. A value seen
         * twice keeps the placeholder written last.
         */
        private Map<String, String> sensitiveData = new HashMap<>();
        /**
         * Stays null when there is nothing to scrub; scrub checks the map first, so this null is
         * never used.
         */
        private Pattern scrubPattern;

        /**
         * Project values are collected before debug.properties, so a properties entry for the same
         * value replaces the project placeholder.
         */
        public Scrubber() {
            populateProjectSensitiveData();
            populateDebugPropertiesData();
            scrubPattern = initScrubPattern();
        }

        private Pattern initScrubPattern() {
            if (sensitiveData.isEmpty()) {
                return null;
            }
            // sort tokens by length, longest first, so a token that holds a shorter one is replaced whole
            List<String> keys = sortByLength(sensitiveData.keySet());
            List<String> patterns = new ArrayList<>();
            for (String key : keys) {
                // Quoting makes characters such as dots in hostnames match literally.
                patterns.add(Pattern.quote(key));
            }
            // One case-insensitive alternation with the longest values first. Given abcd and abc,
            // the text abcde is replaced as abcd, not as abc plus d.
            return Pattern.compile(String.format("(%s)", StringUtils.join(patterns, "|")), Pattern.CASE_INSENSITIVE);
        }

        private List<String> sortByLength(Collection<String> items) {
            List<String> sorted = new ArrayList<>(items);
            Collections.sort(sorted, new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    // Descending length; differences between String lengths cannot overflow.
                    return (s2.length() - s1.length());
                }
            });
            return sorted;
        }

        private void populateProjectSensitiveData() {
            // With --scrub=false no project values are collected; debug.properties is skipped too,
            // by the same check.
            if (! context.scrub()) {
                return;
            }
            Project project = context.getProject();
            populateDbDefSensitiveData(project.getAuditDB());
            populateDbDefSensitiveData(project.getDbDefs());
        }

        private void populateDbDefSensitiveData(List<DatabaseDef> dbDefs) {
            for (DatabaseDef dbDef : dbDefs) {
                populateDbDefSensitiveData(dbDef);
            }
        }

        private void populateDbDefSensitiveData(DatabaseDef dbDef) {
            if (dbDef == null) {
                return;
            }
            // For this type of definition the username and password are not read; only host, port
            // and type-specific fields are collected.
            if (! (dbDef instanceof DelayedCredentialDbDef)) {
                addSensitiveToken(dbDef, "PW", dbDef.getPassword());
                // Also scrubs the Base64 form of the password, in case files store it encoded.
                addSensitiveToken(dbDef, "PW", encode(dbDef.getPassword()));
                addSensitiveToken(dbDef, "UN", dbDef.getUsername());
            }
            addSensitiveToken(dbDef, "HN", dbDef.getHostname());
            // A null port yields an empty string, which addSensitiveToken ignores.
            addSensitiveToken(dbDef, "PT", (dbDef.getPort() != null ? String.valueOf(dbDef.getPort()) : ""));
            // Each database type contributes its own naming fields, under short field codes that
            // appear in the placeholder.
            if (dbDef instanceof OracleDbDef) {
                OracleDbDef oracleDbDef = (OracleDbDef)dbDef;
                addSensitiveToken(dbDef, "SID", oracleDbDef.getSid());
                addSensitiveToken(dbDef, "TNS", oracleDbDef.getTnsName());
                addSensitiveToken(dbDef, "SN", oracleDbDef.getServiceName());
            } else if (dbDef instanceof SqlServerDbDef) {
                SqlServerDbDef msSqlDbDef = (SqlServerDbDef)dbDef;
                addSensitiveToken(dbDef, "DN", msSqlDbDef.getDatabaseName());
                addSensitiveToken(dbDef, "IN", msSqlDbDef.getInstanceName());
            } else if (dbDef instanceof PostgresqlDbDef) {
                PostgresqlDbDef psqlDbDef = (PostgresqlDbDef)dbDef;
                addSensitiveToken(dbDef, "DN", psqlDbDef.getDatabase());
            } else if (dbDef instanceof Db2DbDef) {
                Db2DbDef db2DbDef = (Db2DbDef)dbDef;
                addSensitiveToken(dbDef, "DN", db2DbDef.getDatabase());
            }
        }

        private String encode(String input) {
            try {
                // Encodes the bytes of the platform default charset.
                return DataValue.Base64.encode(input.getBytes());
            } catch (Exception e) {
                ReplIO.err.println("Password encoding failure: " + e.getClass().getSimpleName());
                return "";
            }
        }

        private void addSensitiveToken(DatabaseDef dbDef, String fieldType, String value) {
            // The placeholder joins the definition name and the field code, e.g. a definition
            // named prod with hostname dbhost maps dbhost to prod_DBG_HN.
            addSensitiveToken(String.format("%s_DBG_%s", dbDef.getName(), fieldType), value);
        }

        private void addSensitiveToken(String placeholder, String valueToReplace) {
            // Null and empty values are never added, so an empty string can't turn into a pattern
            // that matches everywhere.
            if (StringUtils.isNotEmpty(valueToReplace)) {
                sensitiveData.put(valueToReplace.toLowerCase(), placeholder);
            }
        }

        private void populateDebugPropertiesData() {
            if (! context.scrub()) {
                return;
            }
            File debugProperties = new File(context.getCwd(), "debug.properties");
            // No file, or one that can't be read, simply adds no tokens.
            if (! debugProperties.exists() || ! Files.isReadable(debugProperties.toPath())) {
                return;
            }
            try {
                List<String> lines = Files.readAllLines(debugProperties.toPath());
                for (String line : lines) {
                    // skip blank lines and comments
                    if (! StringUtils.isBlank(line) && ! line.matches("^\\s*(?:#|!).*$")) {
                        // For example, CUSTOMERS=table01 gives the key CUSTOMERS and the rest
                        // table01.
                        String [] parts = line.split("=");
                        // A=, which splits into one part, and =x, with a blank key, are both
                        // reported and skipped.
                        if (parts.length < 2 || StringUtils.isBlank(parts[0])) {
                            ReplIO.err.println(String.format("WARNING: Failed to parse malformed %s token. skipping line", debugProperties.getName()));
                            continue;
                        }
                        // key is the value to replace, the rest of the line is its replacement
                        String valueToReplace = parts[0].trim();
                        // Takes everything after the first equals sign, so A=b=c maps A to b=c. An
                        // empty rest becomes SCRUBBER, and _DBG_PROP is appended in both cases.
                        String replacement = StringUtils.trim(line.substring(parts[0].length() + 1));
                        replacement = (StringUtils.isNotEmpty(replacement)
                                ? replacement
                                : "SCRUBBER") + "_DBG_PROP";
                        addSensitiveToken(replacement, valueToReplace);
                    }
                }
            } catch (Exception e) {
                ReplIO.err.println("Failed to load debug.properties file. Got: " + e);
            }
        }

        public String scrub(String input) {
            // With nothing collected, lines pass through unchanged and the null pattern is never
            // touched.
            if (sensitiveData.isEmpty() || StringUtils.isEmpty(input)) {
                return input;
            }
            Matcher matcher = scrubPattern.matcher(input);
            StringBuffer builder = new StringBuffer();
            while (matcher.find()) {
                // scrub known values with replacement token
                String sensitiveToken = matcher.group(1);
                // Lower-cased to match how keys were stored, since the case-insensitive pattern
                // may match text in any case.
                String replacement = sensitiveData.get(sensitiveToken.toLowerCase());
                if (replacement == null) {
                    // Fallback for a match whose lower-cased text misses the map; the value is
                    // still hidden.
                    replacement = "SCRUBBED_DBG";
                }
                // quoteReplacement keeps $ or backslashes in placeholders from debug.properties
                // from being read as group references.
                matcher.appendReplacement(builder, Matcher.quoteReplacement(replacement));
            }
            matcher.appendTail(builder);
            return builder.toString();
        }
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public boolean isLicensed() {
        // No licence check applies to this sub-command.
        return true;
    }

    @Override
    public String getName() {
        // Also fills the {0} slots of the help text.
        return "export";
    }

    @Override
    public String getHelp() {
        // MessageFormat turns each doubled single quote into one quote and puts the sub-command
        // name into every {0}.
        return MessageFormat.format("The {0} sub-command of the debug command will create a zip " 
                + "archive of a Liquibase project for the purpose of troubleshooting issues.\n" 
                + "Contents of the zip archive can be controlled through the use of the "
                + "''--include'' and ''--exclude'' parameters.\n" 
                + "By default command will replace all instances of the project''s hostnames/IP addresses, ports, "
                + "database names, usernames, and passwords from readable files in the zip archive.\n"
                + "This behavior can be controlled by ''--scrub=false'' property. Replacement tokens will be used "
                + "to maintain internal references without exposing sensitive data.\n"
                + "Additional key|value replacement data can be specified using a ''debug.properties'' file placed " +
                "in the project directory.\n"
                + "\n"
                + "USAGE:\n"
                + "  hammer debug {0} --include=<comma separated filters> --exclude=<comma separated filters> --scrub=<true|false> --lastmodified=<last n hours> --report=<path for zip>\n"
                + "\n"
                + "EXAMPLES:\n"
                + "  hammer debug {0}\n" 
                + "\n"
                + "  hammer debug {0} --include=*.log \n" 
                + "\n"
                + "  hammer debug {0} --exclude=Snapshots,Reports --scrub=false --lastmodified=24 --report=/tmp\n" 
                + "\n" 
                + "EXAMPLE debug.properties:\n"
                + "  CUSTOMERS=table01\n" 
                + "  ACCOUNTS=table02\n"
                + "\n"
                + "OPTIONAL PARAMETERS:\n"
                + "  --include - A comma separated list of path and filename filters to include in the zip archive. "
                + "Accepts wildcards. When specified, only files that match these filters will be included in the "
                + "zip archive. Processes prior to --exclude. Paths are relative to the project directory.\n"
                + "  --exclude - A comma separated list of path and filename filters to exclude from the zip archive. "
                + "Accepts wildcards. When specified, files that match these filters will be excluded from the zip "
                + "archive. Processes after --includes. Paths are relative to the project directory.\n"
                + "  --lastmodified - Only include in zip archive files modified within last ''X'' hours.\n"
                + "  --scrub   - When set to ''true'' (default value), all hostnames/IP addresses, port assignments, "
                + "server & database names and usernames stored in the dradedex.project file will be replaced in "
                + "readable files in the zip archive. When set to ''false'' -- no ''dradedex.project''-data " 
                + "replacement will occur.\n"
                + "  --report  - Alternative path and filename for zip archive produced by this command. By default " 
                + "the zip archive will be saved in the project root directory with a timestamp in the file name.\n"
                + "\n"
                + "NOTES:\n"
                + "  A debug.properties file placed in the project directory containing key=value pairs "
                + "of additional tokens to replace:\n"
                + "  <token to replace>=<replacement value>",
                    getName());
    }

}
