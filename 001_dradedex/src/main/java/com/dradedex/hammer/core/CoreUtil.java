/*
 * Static helpers for reading and writing text files, naming and creating report directories and
 * SQL output files, flattening exception messages, checking flags and connections, and sealing
 * strings with AES-GCM. A report path is built by getOutputSqlFile, which nests a folder from
 * getDateBasedFolderPath under the project's Reports directory and passes it to
 * createSqlFileObject. createSqlFileObject then takes the timestamp back out of that folder's
 * name. encrypt and decrypt share one SecureRandom and one AES key created when the class loads.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.impl.ProjectImpl;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.PasswordStripping;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.eclipse.emf.ecore.xml.type.internal.DataValue;
import org.mozilla.universalchardet.UniversalDetector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreUtil {

  /**
   * Removes every tag except those whose first character after "<" (and an optional "?") is "p".
   * For example "<b>x</b><p>" becomes "x<p>", but "<pre>" is also kept. "</p>" is removed because
   * its first character is "/".
   */
  public static final String HTML_TAGS = "<\\??(?!p).+?>";

  private static final String DRADEDEX_FORECAST_RULES = "DRADEDEX_FORECAST_RULES";
  public static final String LIQUIBASE_LOG_LEVEL_PROPERTY = "LIQUIBASE_LOG_LEVEL";

  /**
   * Line cap used by readFileToStringTrimmed, so report text from a large SQL file holds at most
   * 500 lines.
   */
  private static final int MAX_SQL_LINES_FOR_REPORTS = 500;

  private static final Logger logger = LoggerFactory.getLogger(CoreUtil.class);

  /**
   * GCM uses a 12-byte random IV per call and appends a 128-bit (16-byte) authentication tag to
   * the cipher text; decrypt relies on the same two lengths to split its input.
   */
  private static final String PASSWORD_CIPHER = "AES/GCM/NoPadding";
  private static final int PASSWORD_IV_LENGTH = 12;
  private static final int PASSWORD_TAG_BITS = 128;
  /**
   * Must stay declared above PASSWORD_KEY, because static fields initialize in text order and
   * newPasswordKey reads this field.
   */
  private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
  // Made once per process: values from encrypt are only ever decrypted inside the same JVM.
  private static final SecretKey PASSWORD_KEY = newPasswordKey();

  /**
   * Creates the 128-bit AES key once. Any failure turns into IllegalStateException, so a missing
   * AES provider stops class initialization instead of leaving a null key.
   */
  private static SecretKey newPasswordKey() {
    try {
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
      keyGenerator.init(128, PASSWORD_RANDOM);
      return keyGenerator.generateKey();
    }
    catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("AES is not available", e);
    }
  }

  /**
   * With generateDeploySql set, the result is a named file inside generatedSqlDir; otherwise it is
   * a temp file deleted when the JVM exits. Null means the directory or temp file could not be
   * created. The file itself is not created in the first case.
   */
  public static File createSqlFileObject(String dbName, String operationPrefix, boolean generateDeploySql, File generatedSqlDir) {
    File sqlFile = null;
    if (generateDeploySql) {
      if (!generatedSqlDir.exists()) {
        boolean created = generatedSqlDir.mkdirs();
        // The second exists() check accepts a directory that appeared even though mkdirs returned
        // false.
        if (!created && !generatedSqlDir.exists()) {
          logger.warn("Unable to create output SQL directory " + generatedSqlDir.getAbsolutePath());
          return null;
        }
      }
      String dirName = generatedSqlDir.getName();
      // Takes the third and fourth underscore-separated pieces of the folder name as the
      // timestamp; fewer than four pieces throws ArrayIndexOutOfBoundsException. For example,
      // folder "deploy_SALES_A_B" gives timestamp "A_B" and file "deploy_SALES_A_B.sql" when the
      // prefix is deploy and dbName is SALES.
      String[] parts = dirName.split("_");
      String timestamp = parts[2] + "_" + parts[3];
      String outputFilename = formattedTimestampedString(operationPrefix, dbName, timestamp) + ".sql";
      sqlFile = new File(generatedSqlDir, outputFilename);
    } else {
      try {
        sqlFile = File.createTempFile("outputSQL", ".sql");
      } catch (IOException ioe) {
        logger.warn("Unable to create output SQL file", ioe);
        return null;
      }
      sqlFile.deleteOnExit();
    }
    return sqlFile;
  }
  public static String readFileToString(File file) throws IOException {
    return readFileToString(file, DRADEDEX_ENCODING);
  }
  public static String readFileToStringTrimmed(File file) throws IOException {
    return readFileToString(file, DRADEDEX_ENCODING, MAX_SQL_LINES_FOR_REPORTS);
  }

  /**
   * Falls back to UTF-8 when nothing is detected. If detectEncoding returns null after a read
   * error, Charset lookup in the read fails.
   */
  public static String detectEncodingAndReadFileToString(File file) throws IOException {
    String encoding = detectEncoding(file);

    return readFileToString(file, encoding);
  }

  public static String readFileToString(File file, String encoding) throws IOException {
      return FileUtils.readFileToString(file, encoding);
  }

  /**
   * Reads at most lineLimit lines of the file using the given encoding
   */
  public static String readFileToString(File file, String encoding, long lineLimit) throws IOException {

    // readLine drops each line ending and a platform separator is appended after every line, the
    // last included, so line endings in the result follow the running OS. Reading stops at
    // lineLimit lines or once the reader reports nothing ready; a limit of 500 on a 1000-line file
    // returns the first 500.
    try (BufferedReader in = new BufferedReader(new FileReader(file, Charset.forName(encoding)))) {
     long lineCount = 0;
     StringBuilder sb = new StringBuilder();
      while(in.ready() && (lineCount < lineLimit)) {
        lineCount++;
          sb.append(in.readLine()).append(System.lineSeparator());
      }
      return sb.toString();
    }
  }

  public static void writeStringToFile(File file, String text) throws IOException {
    writeStringToFile(file, text, DRADEDEX_ENCODING);
 }

  public static void writeStringToFile(File file, String text, String encoding) throws IOException {
    FileUtils.writeStringToFile(file, text, encoding);
  }

  public static String getDuration(Date startDate, Date endDate) {
    // Leading and trailing zero units are suppressed, so 90,000 ms gives "1 minute 30 seconds".
    // Both dates must be non-null.
    String duration = DurationFormatUtils.formatDurationWords(endDate.getTime() - startDate.getTime(), true, true);
    return duration;
  }

  public static String timeStampedFile(String prefix, String dbname) {
    String timestamp = DradedexDateUtils.getDradedexCommonDateFormat().format(Calendar.getInstance().getTime());
    return formattedTimestampedString(prefix, dbname, timestamp);
  }

  /**
   * Joins the three parts with underscores; createSqlFileObject depends on this layout to find the
   * timestamp at pieces three and four.
   */
  private static String formattedTimestampedString(String prefix, String dbname, String timestamp) {
    return String.format("%s_%s_%s", prefix, dbname, timestamp);
  }

  public static String formatDateForUniqueNames(Date date) {
    DateFormat dateFormatter = DradedexDateUtils.getDradedexCommonDateFormat();
    String resultDate = dateFormatter.format(date);
    return resultDate;
  }

  /**
   * Tries the plain name first, then adds _1 up to _10 while the name already exists. For example,
   * with prefix "run" it tries "run_T", then "run_T_1" and so on, where T is the formatted date.
   * When the counter reaches 10, baseDir itself is used. forceMkdir creates missing parents and
   * throws IOException if the directory cannot be made.
   */
  public static File createUniqueWorkingDirectory(File baseDir, Date date, String prefix) throws IOException {
    int count = 0;
    File workingDir = null;
    if (prefix != null) {
      workingDir = new File(baseDir, prefix + "_" + formatDateForUniqueNames(date));
    }
    else {
      workingDir = new File(baseDir, formatDateForUniqueNames(date));
    }
    while (workingDir.exists() && count < 10) {
      count++;
      if (prefix != null) {
        workingDir = new File(baseDir, prefix + "_" + formatDateForUniqueNames(date) + "_" + count);
      }
      else {
        workingDir = new File(baseDir, formatDateForUniqueNames(date) + "_" + count);
      }
    }
    if (count == 10) {
      logger.error("Unable to create unique timestamp directory.  Using base directory " + baseDir.getAbsolutePath());
      workingDir = baseDir;
    }
    FileUtils.forceMkdir(workingDir);

    return workingDir;
  }

  public static void logExceptionToFile(Exception e, File logFile) {
    String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
    List<String> logContents = new ArrayList<String>();
    logContents.add(exceptionTrace);
    try {
      // Appends to the file rather than overwriting; write errors are dropped so logging never
      // raises.
      FileUtils.writeLines(logFile, logContents, true);
    } catch (IOException ioException) {
      // Ignore
    }
  }

  /**
   * Walks the cause chain from e outward and splits each message into lines, accepting both CRLF
   * and LF. Parentheses are stripped from each line. The linked set drops repeats but keeps
   * first-seen order, so "Bad (x)" followed by a cause "Bad x" yields the single entry "Bad x".
   */
  public static List<String> getExceptionMessages(Throwable e) {
    Set<String> exceptionMessageSet = Sets.newLinkedHashSet();

    for (Throwable t = e; t != null; t = t.getCause()) {
      String message = t.getMessage();

      if (message != null) {
          message = message.replaceAll("\r\n", "\n");
          String[] messages = message.split("\n");
          for (String msg : messages) {
              msg = msg.replaceAll("\\(", "");
              msg = msg.replaceAll("\\)", "");
              exceptionMessageSet.add(msg);
          }
      }
    }

    List<String> exceptionMessages = Lists.newArrayList(exceptionMessageSet);
    return exceptionMessages;
  }

  /**
   * Every message gets INFO level and the current time, not a time taken from the log line.
   */
  private static Message message(String line) {
    Message m = ForecastModelFactory.eINSTANCE.createMessage();
    m.setTime(new Date());
    m.setText(line);
    m.setLevel(Level.INFO);
    return m;
  }

  public static void copyLog(DeployResult result, File tempLogFile) throws IOException {
    // Password stripping runs before the file is read, so the messages are built from its content
    // after that step. readLines uses the platform default charset, not DRADEDEX_ENCODING.
    PasswordStripping.stripPasswordsFromFile(tempLogFile);
    for (String line : FileUtils.readLines(tempLogFile)) {
      result.getLog().add(message(line));
    }
  }

  public static String getUsername() {
    return System.getProperty("user.name");
  }

  public static boolean rulesEngineOn() {
    return ProjectImpl.rulesEngineOn();
  }

  public static String getLiquibaseLogLevel() {
    return System.getProperty(LIQUIBASE_LOG_LEVEL_PROPERTY, "INFO");
  }

  /**
   * True only when the system property equals "true" ignoring case; unset or any other value gives
   * false.
   */
  public static boolean dradedexForecastRulesOn() {
    String useDradedexRules = System.getProperty(DRADEDEX_FORECAST_RULES);
    if( (useDradedexRules != null ) && ("true".equals(useDradedexRules.toLowerCase())) ) {
      return true;
    }
    return false;
  }

  /**
   * Null or empty text comes back unchanged instead of going through the regex.
   */
  public static String replaceAllHtmlTags(String text, String replacement) {
    if (StringUtils.isEmpty(text)) {
      return text;
    }
    return text.replaceAll(CoreUtil.HTML_TAGS, replacement);
  }

  /**
   *
   * @param tablesToFilter an array of table name prefixes
   * @param tableName the table name
   * @return true if the tableName string starts with any of the tablesToFilter strings
   */
  public static boolean filterTable(String[] tablesToFilter, String tableName) {

      // Matching is a case-sensitive prefix test. An empty prefix matches every name, and an empty
      // array gives false. For example {"TMP_", "BAK"} matches "TMP_ORDERS" and "BAKUP" but not
      // "tmp_orders".
      for (String tableNameToFilter:tablesToFilter) {
          if (tableName.startsWith(tableNameToFilter)) {
              return true;
          }
      }
      return false;
  }

    /**
     * This method tests database connection.
     * @param database database object
     * @return true if database is connected
     * @throws DatabaseUnavailableException when something goes wrong while connecting.
     */
   public static boolean testConnect(Database database) throws DatabaseUnavailableException {
       JdbcConnection jdbcConnection = null;
       try {
           // A connection of any other type fails the cast. That error, like any other here, is
           // wrapped in DatabaseUnavailableException; only a null connection gives false.
           jdbcConnection = (JdbcConnection) database.getConnection();
           if(jdbcConnection != null){
               return true;
           }
           else{
               return false;
           }
       } catch (Exception e) {
           throw new DatabaseUnavailableException(e.getMessage(), e);
       }
   }

  public static String fixInvalidCharacters(String s) {
		StringBuilder out = new StringBuilder();
		int codePoint;
		for (int i = 0; i < s.length(); i += Character.charCount(codePoint)) {
			codePoint = s.codePointAt(i);
			// Skip the Unicode replacement character.
			if (codePoint == '\uFFFD')
				continue;

			if ((codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
					|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
					|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
					|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))
				out.append(Character.toChars(codePoint));
		}
		return out.toString();
	}

  public static final String DRADEDEX_ENCODING = StandardCharsets.UTF_8.toString();

  public static File getOutputSqlFile(DatabaseDef dbDef, String operationPrefix, Date date, boolean generateSql) {
    // The cast assumes the definition's EMF container is a Project. When generateSql is false the
    // dated path is still computed but only a temp file is returned.
    Project project = (Project) dbDef.eContainer();
    File projectDir = ProjectStructure.getProjectDir(project);
    File reportsDir = new File(projectDir, "Reports");
    String dateBasedPath = getDateBasedFolderPath(dbDef.getName(), operationPrefix, date);
    File generatedSqlDir = new File(reportsDir, dateBasedPath);
    return createSqlFileObject(dbDef.getName(), operationPrefix, generateSql, generatedSqlDir);
  }

  /**
   * Converts a given file to sql string.
   * @param sqlFile File object pointing to a sql file
   * @return string representing the sql.
   */
  public static String readSQL(File sqlFile) {
    // Null for a null or missing file; any read error becomes a RuntimeException whose message is
    // the full stack trace.
    String sql = null;
    if (sqlFile != null && sqlFile.exists()) {
      try {
        sql = CoreUtil.readFileToString(sqlFile);
      } catch (Exception e) {
        throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(e));
      }
    }
    return sql;
  }

  /**
   * This function generates a date based path.
   *
   * The format is
   * yyyy/MM-MMM/DBNAME/OperationName_DBNAME_timestamp
   *
   * @param databaseName: name of the database definition.
   * @param operationName: name of the operation, e.g. deploy
   * @param date the date to use; the current time if null
   * @return string representing the relative folder structure.
   */
  public static String getDateBasedFolderPath(String databaseName, String operationName, Date date) {
    if (date == null) {
      date = Calendar.getInstance().getTime();
    }
    // Getting the date in yyyy/MM-MMM format.
    DateFormat dateBasedPathFormat = new SimpleDateFormat("yyyy/MM-MMM");
    // The month part pairs its number with its short name in the default locale, such as "03-Mar"
    // in English. The "/" separators work as File path separators on every platform Java supports.
    String datePart = dateBasedPathFormat.format(date);
    // Name of the leaf folder.
    String leafFolderName = operationName + "_" + databaseName + "_" + formatDateForUniqueNames(date);
    String subfolderPath = String.format("%s/%s/%s", datePart, databaseName, leafFolderName);
    return subfolderPath;
  }

  /**
   * Encrypts with AES/GCM under a key made once per process, so the result can only be decrypted
   * inside this JVM. The random IV is kept in front of the cipher text; both are Base64-encoded.
   */
  public static String encrypt(String plaintext) {
    // Null plaintext throws, while a cipher failure leaves the result null. Output length before
    // Base64 is 12 + plaintext bytes + 16, so "abc" seals to 31 bytes.
    String result = null;
    try {
      byte[] plainBytes = plaintext.getBytes("UTF-8" );
      byte[] iv = new byte[PASSWORD_IV_LENGTH];
      PASSWORD_RANDOM.nextBytes(iv);
      Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
      cipher.init(Cipher.ENCRYPT_MODE, PASSWORD_KEY, new GCMParameterSpec(PASSWORD_TAG_BITS, iv));
      byte[] sealed = cipher.doFinal(plainBytes);
      byte[] ivAndSealed = new byte[iv.length + sealed.length];
      System.arraycopy(iv, 0, ivAndSealed, 0, iv.length);
      System.arraycopy(sealed, 0, ivAndSealed, iv.length, sealed.length);
      result = DataValue.Base64.encode(ivAndSealed);
    }
    catch (UnsupportedEncodingException | GeneralSecurityException e) {
    }
    return result;
  }

  /**
   * Reverses encrypt: the first 12 decoded bytes are the IV and the rest is cipher text plus tag.
   * A value from another JVM, or any altered value, fails the tag check; input under 12 bytes is
   * rejected by GCMParameterSpec. Both are logged and give null.
   */
  public static String decrypt(String encrypted) {
    byte[] decrypted = null;
    try {
      decrypted = DataValue.Base64.decode(encrypted);
      if( decrypted != null ) {
        Cipher cipher = Cipher.getInstance(PASSWORD_CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, PASSWORD_KEY,
            new GCMParameterSpec(PASSWORD_TAG_BITS, decrypted, 0, PASSWORD_IV_LENGTH));
        byte[] plainBytes = cipher.doFinal(decrypted, PASSWORD_IV_LENGTH, decrypted.length - PASSWORD_IV_LENGTH);
        return new String( plainBytes, "UTF-8" );
      }
      else {
        logger.error("When attempting to decrypt a password, decode returned null");
      }
    }
    catch (UnsupportedEncodingException | GeneralSecurityException | IllegalArgumentException e) {
      logger.error("error decoding", e);
    }
    return null;
  }

  public static String detectEncoding(File sourceFile) {
    byte[] buf = new byte[4096];

    UniversalDetector detector = new UniversalDetector(null);

    int nread;
    FileInputStream fis = null;
    String encoding = null;
    try {
      fis = new FileInputStream(sourceFile);
      // Feeds 4 KB chunks until end of file or until the detector reports it is done, so a clear
      // result can stop reading early.
      while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
        detector.handleData(buf, 0, nread);
      }
      detector.dataEnd();

      encoding = detector.getDetectedCharset();
      if( StringUtils.isEmpty(encoding)) {
        encoding = DRADEDEX_ENCODING;
      }

    } catch (IOException e) {
      logger.warn("Error reading file " +sourceFile.getAbsolutePath());
      // Returns null on a read error, unlike the UTF-8 fallback used when the detector finds
      // nothing.
      return null;
    } finally {
      if(fis != null) {
        IOUtils.closeQuietly(fis);
      }
    }

    detector.reset();

    if( StringUtils.isEmpty(encoding) )  {
      logger.warn("Using default encoding of " + DRADEDEX_ENCODING + " for resource file " + sourceFile.getAbsolutePath());
      encoding = DRADEDEX_ENCODING;
    }
    return encoding;
  }

  public static void deleteDirIfEmpty(File directory) {
    // Null or missing directories are ignored; a path that is a file makes the directory listing
    // throw, which is logged as a warning.
    if (directory == null || !directory.exists()) {
      return;
    }
    try {
      Path path = Paths.get(directory.getAbsolutePath());
      if (isDirEmpty(path)) {
        FileUtils.deleteQuietly(directory);
      }
    }
    catch (IOException e) {
      logger.warn("Error accessing directory " + directory.toString());
    }
  }

  public static boolean isDirEmpty(final Path directory) throws IOException {
      // Only the first entry is requested, so large directories are not listed in full;
      // try-with-resources closes the stream.
      try (DirectoryStream<Path> dirStream = Files.newDirectoryStream(directory)) {
          return !dirStream.iterator().hasNext();
      }
  }

  public static void logOSUserInfo(String message) {
    String hostname;
    try {
        // Name lookup failure leaves "<UNKNOWN>" so the banner is still written.
        hostname = InetAddress.getLocalHost().getHostName();
    }
    catch (UnknownHostException e) {
      hostname = "<UNKNOWN>";
    }

    logger.info("*******************************************************");
    if( StringUtils.isNotBlank(message)) {
      logger.info(message);
    }
    logger.info("  OS      : " + System.getProperty("os.name"));
    logger.info("  Hostname: " + hostname);
    logger.info("  OS User : " + System.getProperty("user.name"));
    logger.info("*******************************************************");
  }

  /**
   * Returns true if the object is assignment compatible with any of the given classes.
   * @param object object to check against
   * @param classes list of classes
   * @return true if the object is assignment compatible with any of the given classes
   */
  public static boolean isInstanceOfAny(Object object, List<Class> classes) {
    // Uses Class.isInstance, so subclasses and implemented interfaces match. A null object or an
    // empty list gives false.
    if (object != null) {
      for (Class clz : classes) {
        if (clz.isInstance(object)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns the environment data of product-version.env in a java Properties format.
   * @return the environment properties of the product version
   */
  public static Properties getProductVersionEnvProps() {
    // If the resource is absent the stream is null and load throws. The catch logs that and
    // returns empty Properties, so callers never receive null.
    InputStream inputStream = CoreUtil.class.getClassLoader().getResourceAsStream("product-version.env");
    Properties properties = new Properties();

    try {
      properties.load(inputStream);
    } catch (Throwable t) {
      logger.error(t.getMessage(), t);
    }

    return properties;
  }
}
