/*
 * Turns the SQL script behind a changeset's change into parsed changesets. The script is read and
 * parameter-expanded, split into Liquibase Change objects by SqlToChangeParser, and serialized
 * into a full changelog XML string. That string is written to a timestamped file under the job's
 * logs directory and loaded back as DatabaseChangeLogType. parseSqlToDradedexChanges sits on top
 * of this chain and flattens the first resulting changeset into its children. Each stage rethrows
 * its failure as SqlParserException naming the script path, so callers handle one exception type.
 */
package com.dradedex.hammer.core.utils;

import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.sqlparser.SqlToChangeParser;
import com.dradedex.sqlparser.exception.SqlParserException;
import com.dradedex.xml.ns.appdba.SqlPlusType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;
import liquibase.serializer.ChangeLogSerializer;
import liquibase.serializer.ChangeLogSerializerFactory;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexSqlParserUtil {
    
    public static Logger logger = LoggerFactory.getLogger(DradedexSqlParserUtil.class);
    /**
     * Class list passed to CoreUtil.isInstanceOfAny by isChangeSqlParsable.
     */
    private static List<Class> PARSABLE_CHANGE_CLASSES = Arrays.asList(SqlFileType.class, SqlPlusType.class);
    /**
     * Declares the namespaces the serialized changeset may use.
     * serializeChangesToChangelogXmlString puts the changeset between this and the end template.
     */
    private static final String EMPTY_CHANGELOG_START_TEMPLATE = 
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
        "<databaseChangeLog xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" + 
        "                   xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\"\n" +
        "                   xmlns:appdba=\"http://www.dradedex.net/xml/ns/appdba\"\n" +
        "                   xmlns:dradedex=\"http://www.dradedex.net/xml/ns/dradedex\"\n" +
        "                   xmlns:storedlogic=\"http://www.dradedex.net/xml/ns/storedlogic\"\n" +
        "                   xsi:schemaLocation=\"http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd\"\n" + 
        "                   logicalFilePath=\"Changelog/changelog.xml\">\n"
        ;
    private static final String EMPTY_CHANGELOG_END_TEMPLATE = "</databaseChangeLog>";
    private static final String EMPTY_CHANGELOG_TEMPLATE = 
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
        "<databaseChangeLog xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" + 
        "                   xmlns=\"http://www.liquibase.org/xml/ns/dbchangelog\"\n" +
        "                   xmlns:appdba=\"http://www.dradedex.net/xml/ns/appdba\"\n" +
        "                   xmlns:dradedex=\"http://www.dradedex.net/xml/ns/dradedex\"\n" +
        "                   xmlns:storedlogic=\"http://www.dradedex.net/xml/ns/storedlogic\"\n" +
        "                   xsi:schemaLocation=\"http://www.liquibase.org/xml/ns/dbchangelog http://www.liquibase.org/xml/ns/dbchangelog/dbchangelog-3.6.xsd\"\n" + 
        "                   logicalFilePath=\"Changelog/changelog.xml\">\n" +
        "</databaseChangeLog>";
    
    /**
     * Parses sql change to Dradedex changeset objects, changes and dradedexFilters.
     * Return parsed childs of first ChangeSetType only. Other ChangeSetType will be ignored.
     */
    public static List<EObject> parseSqlToDradedexChanges(ForecastJobObject forecastJobObject, DatabaseChangeLog originalChangelog, ChangeSetType changeSet, EObject change, ChangeLogParameters changeLogParameters) throws SqlParserException {
        // Stays empty when parsing yields no changeset or the first one has no children.
        List<EObject> changes = new ArrayList<>();
        
        List<ChangeSetType> parsedChangeSets = parseSqlToDradedexChangeSets(forecastJobObject, originalChangelog, changeSet, change, changeLogParameters);
        
        if (parsedChangeSets != null && !parsedChangeSets.isEmpty()) {
            FeatureMap changeSetChildren = parsedChangeSets.get(0).getChangeSetChildren(); 
            if (changeSetChildren != null) {
                // Each FeatureMap entry wraps one child. Its value is cast to EObject, keeping the
                // children in their original order.
                for (FeatureMap.Entry entry : changeSetChildren) {
                    changes.add((EObject) entry.getValue());
                }
                return changes;
            }
        }
        return changes;
    }    
    
    /**
     * Parses sql change to Dradedex changeset objects, changes and dradedexFilters
     */
    public static List<ChangeSetType> parseSqlToDradedexChangeSets(ForecastJobObject forecastJobObject, DatabaseChangeLog originalChangelog, ChangeSetType changeSet, EObject change, ChangeLogParameters changeLogParameters) throws SqlParserException {
        // prepare objects for parser
        String pathValue = ChangeSetUtils.getStringValueForFeatureFromChangeObject(change, "path");     
        // The change's path attribute is resolved against the job's resources directory. The
        // absolute form appears only in log messages.
        File sqlFile = new File(forecastJobObject.getResourcesDir(), pathValue);
        String sqlFilePath = sqlFile.getAbsolutePath();
        // No catalog is passed to the parser; the change's schemaName, possibly null, is the
        // default schema.
        String defaultCatalogName =  null;
        String defaultSchemaName =  ChangeSetUtils.getStringValueForFeatureFromChangeObject(change, "schemaName");
        
        
        // The output name is the changeset's original file name, or else the SQL file's base name,
        // plus '_', the timestamp and .xml. For scripts/init.sql with no original name it becomes
        // init_<timestamp>.xml.
        String timestamp = DradedexFileUtils.DRADEDEX_FILE_TIMESTAMP_FORMAT.format(new Date());
        String fileName = changeSet.getOrigFileName();
        if (fileName == null) {
            fileName = FilenameUtils.getBaseName(sqlFile.getName());
        }
        String parsedXmlOutputFileName = (fileName + "_" + timestamp + ".xml"); 
        
        File xmlOutDir = new File(forecastJobObject.getLogsDir(), "parser_output");
        xmlOutDir.mkdirs();
        File xmlOutFile = new File(xmlOutDir, parsedXmlOutputFileName);
        
        // run parser
        DatabaseChangeLogType dradedexChangeLog = null;
        String changelogXmlString = null;
        
        Database database = forecastJobObject.getDatabase();
        List<Change> lbChanges = null;
        
        String expandedSqlBody = null;
        
        // load sql file
        try {
            logger.debug("Parsing file '{}' using SQL Parser", pathValue);
            // Read with the platform default charset. ${...} expressions are then expanded against
            // the original changelog's parameters.
            String sqlBody = FileUtils.readFileToString(sqlFile);
            expandedSqlBody = changeLogParameters.expandExpressions(sqlBody, originalChangelog);
        } catch (IOException e) {
            logger.error("Error while loading sqlFile '{}' to parse: {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "SQL Parser could not load sql script file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        //parse to liquibase changes
        try {
            // The parser's exception is kept as the cause, while the new message names the script
            // path rather than the absolute path.
            lbChanges = parseSqlToLBChanges(expandedSqlBody, database, defaultCatalogName, defaultSchemaName);
        } catch (SqlParserException e) {
            logger.error("Error while parsing sqlFile '{}': {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "SQL Parser could not parse sql script file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        //serialize to liquibase changelog Xml
        try {
            // The XML is written before it is loaded back, so the file exists for inspection even
            // when loading fails.
            changelogXmlString = serializeChangesToChangelogXmlString(changeSet.getId(), lbChanges);

            FileUtils.write(xmlOutFile, changelogXmlString);
            
            // Only the file on disk is formatted; the string loaded below stays as serialized.
            try {
                DradedexXMLFormatter.formatXML(xmlOutFile);
            } catch (Exception e) {
                //ignoring formatter's error, format is optional.
            }
        } catch (Exception e) {
            logger.error("Error while serializing parsed XML for sqlFile '{}': {} ", sqlFilePath, e.getMessage());
            String exceptionMessage = "Liquibase could not serialize parsed liquibase objects to XML for sql file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }

        //parse to liquibase changelog java object
        try {
            logger.debug("Sql parser parsed the file '{}' to the following xml: \n{}", sqlFilePath, changelogXmlString);
            // Loading uses the string, not the written file, so the result does not depend on
            // formatting.
            dradedexChangeLog = DbChangelogUtil.loadChangelog(changelogXmlString);
        } catch (Exception e) {
            logger.error("Error while loading parsed changelog string: {}, Parsed Changelog String: \n{}", e.getMessage(), changelogXmlString);
            String exceptionMessage = "Liquibase could not load changelog created by SQL Parser for parsed sql script file " + pathValue;
            throw new SqlParserException(exceptionMessage, e);
        }
        
        // Each step above either completes or throws, so dradedexChangeLog is set here.
        return dradedexChangeLog.getChangeSet();
        
    }
    
    /**
     * Delegates splitting and parsing to the SqlToChangeParser singleton without changing the
     * result.
     */
    public static List<Change> parseSqlToLBChanges(String sqlBody, Database database, String defaultCatalogName, String defaultSchemaName) throws SqlParserException {
        List<Change> changes = SqlToChangeParser.getInstance().splitAndParseSqlToChanges(sqlBody, database, defaultCatalogName, defaultSchemaName);
        return changes;
    }
    
    /**
     * Puts all changes into one new changeset with author Dradedex and id 'parsedChangeSet-' plus
     * the original id, so id 42 becomes parsedChangeSet-42. The serializer emits only the
     * changeSet element, so the start and end templates wrap it into a loadable changelog
     * document.
     */
    public static String serializeChangesToChangelogXmlString(String originalChangeSetId, List<? extends Change> changes) {
        DatabaseChangeLog liquibaseChangelog = new DatabaseChangeLog();
        String id = "parsedChangeSet-" + originalChangeSetId;
        String author = "Dradedex";
        // alwaysRun and runOnChange are off, with no file path, contexts or dbms. The changeset
        // runs in a transaction with legacy quoting.
        ChangeSet parsedChangeSet = new ChangeSet(id, author, false, false, null, null, null, true, ObjectQuotingStrategy.LEGACY, liquibaseChangelog);
        for (Change change : changes) {
            parsedChangeSet.addChange(change);
        }
        
        StringBuffer sb = new StringBuffer(EMPTY_CHANGELOG_START_TEMPLATE);
        ChangeLogSerializer serializer = ChangeLogSerializerFactory.getInstance().getSerializer("xml");
        String serializedChangeSet =  serializer.serialize(parsedChangeSet, false);
        sb.append(serializedChangeSet);
        sb.append(EMPTY_CHANGELOG_END_TEMPLATE);
        
        return sb.toString();
    }    
    
    /**
     * Delegates to CoreUtil.isInstanceOfAny with the SqlFileType and SqlPlusType classes.
     */
    public static boolean isChangeSqlParsable(EObject change) {
        return CoreUtil.isInstanceOfAny(change, PARSABLE_CHANGE_CLASSES);
    }
}
