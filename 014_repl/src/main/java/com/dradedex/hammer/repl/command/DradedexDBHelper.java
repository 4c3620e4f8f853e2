/*
 * Backs the REPL with one helper object. Most public command methods pass a command name and
 * parameters to the options context, and the context that comes back replaces the stored one only
 * when the command succeeds. The packaging methods load a changelog file, where a missing or empty
 * file yields the shared NULL_CHANGELOG_OBJECT sentinel. They then add, copy, label or re-version
 * change sets and stored-logic entries, and write the model back through saveChangelog, which also
 * puts the saved model on the project. Static helpers read SQL text and file paths to find object
 * names, schemas and SQL file types, and match changelog containers by original file path and
 * name, version, checksum, labels and contexts. Database work goes through DatabaseBuilder with
 * closing in finally blocks, while JDBC connections from createDbConnection stay listed until
 * closeAllConnections.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.DeployPackagerResults;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbProjectUpdater;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.DiffException;
import com.dradedex.hammer.core.diff.DiffService;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.ForecastUtil;
import com.dradedex.hammer.core.forecast.rules.RuleFunctions;
import com.dradedex.hammer.core.lbmodel.ChangeSetAttributes;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.lbmodel.ScriptPaths;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DiffServiceListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.reportservice.ReportService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.snapshot.service.ChangelogSnapshotService;
import com.dradedex.hammer.core.snapshot.service.JsonSnapshotServiceImpl;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.DradedexFileUtils;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.core.utils.WorkflowUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.packager.PackageMethod;
import com.dradedex.hammer.repl.packager.SQLFileType;
import com.dradedex.hammer.repl.predicate.ContextsLookupPredicate;
import com.dradedex.hammer.repl.predicate.LabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.OrigFileAndLabelsLookupPredicate;
import com.dradedex.hammer.repl.predicate.ScriptChecksumLookupPredicate;
import com.dradedex.hammer.repl.util.AuditDbCliReporter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.CommitMessageUtil;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.PipelineUtil;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.hammer.repl.util.ReportUtil;
import com.dradedex.hammer.repl.util.StoredLogicObjectHelper;
import com.dradedex.hammer.scripts.scm.SCMFile;
import com.dradedex.hammer.scripts.util.LabelCleaner;
import com.dradedex.hammer.scripts.util.ScriptUtils;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import jakarta.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.snapshot.SnapshotListener;
import liquibase.util.SqlParser;
import liquibase.util.StringClauses;
import liquibase.util.StringClauses.ClauseIterator;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.liquibase.xml.ns.dbchangelog.PropertyType;
import org.liquibase.xml.ns.dbchangelog.TagDatabaseType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance keeps session state between calls: the options context that successful commands
 * replace, the JDBC connections opened through createDbConnection, the script object map, one
 * options override reused by every audit save, and the packager job start time. No method here
 * synchronizes on any of this state.
 */
@SuppressWarnings("restriction")
public class DradedexDBHelper
{
    private Date packagerJobStartTime;
    private DradedexOptionsContext optionsContext;
    /**
     * Every connection returned by createDbConnection is appended here and stays until
     * closeAllConnections closes it and empties the list, even if the caller has already closed
     * it.
     */
    private List<Connection> connections = Lists.newArrayList();
    private static Logger logger = LoggerFactory.getLogger(DradedexDBHelper.class);
    /**
     * Holds objects exchanged with scripts under string keys; addStoredLogicToChangelog stores its
     * new change sets here under ScriptUtils.NEW_CHANGE_SETS. A second put with the same key
     * replaces the earlier value.
     */
    private Map<String, Object> objectsMap = Maps.newHashMap();
    private LabelCleaner labelCleaner = LabelCleaner.getInstance();
    /**
     * Workflow type names as lowercase strings; determineWorkflowType returns one of them, and
     * handleWorkflowFile compares the type against them to choose the ignore flag.
     */
    public static final String UNIGNORE = "unignore";
    public static final String IGNORE = "ignore";
    public static final String CLEANUP = "cleanup";
    public static final String REPLACE = "replace";
    /**
     * Shared by all calls to saveDeployPackagerToAuditDB, which overwrites its stored-logic
     * validity action each time before building the forecast from it.
     */
    private DradedexOptionsOverride dradedexOptionsOverride = new DradedexOptionsOverride();

    /**
     * Typed form of a workflow type string; INVALID stands for any string that matches none of the
     * four constants, and handleWorkflowFile makes no changes for it.
     */
    public enum WorkflowOperation
    {
        INVALID,
        IGNORE,
        UNIGNORE,
        CLEANUP,
        REPLACE
    }

    /**
     * Shared sentinel returned by loadChangelog for a missing, empty or unreadable file. Callers
     * test for it with == and return early, and must never add change sets to it, because the same
     * object is handed to every caller.
     */
    public static final DatabaseChangeLogType NULL_CHANGELOG_OBJECT = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();

    /**
     * Tokens that can directly precede an object type in SQL text; getSqlFileType maps a token to
     * a file type only when the token before it is one of these, compared in lowercase.
     */
    private static final List<String> KEYWORDS_BEFORE_STORED_LOGIC_TYPE = Arrays.asList(
            "create", "replace", "alter", "force", "editionable", "editioning", "noneditionable", "drop");

    public DradedexDBHelper(DradedexOptionsContext context)
    {
        this.optionsContext = context;
    }

    /**
     * Opens a plain JDBC connection and records it in connections, so closeAllConnections can
     * close it later if the caller does not.
     */
    public Connection createDbConnection(DatabaseDef dbDef) throws Exception
    {
        Connection connection = DatabaseBuilder.buildPlainConnection(dbDef);
        connections.add(connection);
        return connection;
    }

    public void fillDelayedFromEnv(DatabaseDef dbDef) throws CommandException {
        EnvCredentials envCredentials = new EnvCredentials();
        envCredentials.fillDelayedFromEnv(optionsContext, dbDef);
    }

    public void addScriptObject(String key, Object object)
    {
        this.objectsMap.put(key,object);
    }

    public Object getScriptObject(String key)
    {
        return this.objectsMap.get(key);
    }

    /**
     * Returns a LinkedHashMap copy, so callers can change the returned map without touching the
     * shared one; entry order follows the HashMap's iteration order at the time of the copy.
     */
    public Map<String, Object> getScriptObjects()
    {
        Map<String, Object> copy = Maps.newLinkedHashMap(this.objectsMap);
        return copy;
    }

    public void clearScriptObjectsMap()
    {
        if (this.objectsMap != null)
        {
            this.objectsMap.clear();
        }
    }

    public DradedexOptionsContext getOptionsContext()
    {
        return optionsContext;
    }

    public String stripComments(String text)
    {
        return RuleFunctions.stripComments(text, true);
    }

    /**
     * Like the other one-line command methods here, passes a fixed command name and the parameters
     * to executeCommand, so the options context is replaced only when the command reports success.
     */
    public ExitStatus help(Project project, List<String> parameters)
    {
        return executeCommand("help", project, parameters);
    }

    public ExitStatus ls(Project project, List<String> parameters)
    {
        return executeCommand("ls", project, parameters);
    }

    public ExitStatus pwd(Project project, List<String> parameters)
    {
        return executeCommand("pwd", project, parameters);
    }

    public ExitStatus set(Project project, List<String> parameters)
    {
        return executeCommand("set", project, parameters);
    }

    public ExitStatus forecast(Project project, List<String> parameters)
    {
        ExitStatus exitStatus = executeCommand("forecast", project, parameters);
        return exitStatus;
    }

    public ExitStatus schemaStats(Project project, List<String> parameters)
    {
        return executeCommand("schemaStats", project, parameters);
    }

    public ExitStatus checkdrivers(Project project, List<String> parameters)
    {
        return executeCommand("checkdrivers", project, parameters);
    }

    /**
     * The driver paths are set on the context before loading, so they stay set even when this
     * returns failure; any message at all from the driver loader counts as failure.
     */
    public ExitStatus setDrivers(String driversPath)
    {
        optionsContext.setDriverPaths(driversPath);
        List<String> driverLoadMessages = ReplUtil.initClasspathTypeDrivers(optionsContext);
        if (driverLoadMessages.size() > 0)
        {
            return ExitStatus.failure();
        }
        return ExitStatus.success();
    }

    public ExitStatus history(Project project, List<String> parameters)
    {
        return executeCommand("history", project, parameters);
    }

    public ExitStatus rollback(Project project, List<String> parameters)
    {
        return executeCommand("rollback", project, parameters);
    }

    public ExitStatus changelogSync(Project project, List<String> parameters)
    {
        return executeCommand("changelogSync", project, parameters);
    }

    public ExitStatus deploy(Project project, List<String> parameters)
    {
        return executeCommand("deploy", project, parameters);
    }

    public ExitStatus releaseLocks(Project project, List<String> parameters)
    {
        return executeCommand("releaseLocks", project, parameters);
    }

    /**
     * The command name differs from the method name; commands are looked up by the string passed
     * to executeCommand, not by the method that calls it.
     */
    public ExitStatus deployOrAutoRollback(Project project, List<String> parameters)
    {
        return executeCommand("deploy-autoRollback", project, parameters);
    }

    public ExitStatus show(Project project, List<String> parameters)
    {
        return executeCommand("show", project, parameters);
    }

    public ExitStatus addToProperty(Project project, List<String> parameters)
    {
        return executeCommand("add-to-property", project, parameters);
    }

    public ExitStatus snapshot(Project project, List<String> parameters)
    {
        return executeCommand("snapshot", project, parameters);
    }

    public ExitStatus status(Project project, List<String> parameters)
    {
        return executeCommand("status", project, parameters);
    }

    public ExitStatus cd(Project project, List<String> parameters)
    {
        return executeCommand("cd", project, parameters);
    }

    public ExitStatus clearCheckSums(Project project, List<String> parameters)
    {
        return executeCommand("clearCheckSums", project, parameters);
    }

    public ExitStatus create(Project project, List<String> parameters)
    {
        return executeCommand("create", project, parameters);
    }

    public ExitStatus dbshow(Project project, List<String> parameters)
    {
        return executeCommand("dbshow", project, parameters);
    }

    public ExitStatus diff(Project project, List<String> parameters)
    {
        return executeCommand("diff", project, parameters);
    }

    public ExitStatus diffChangelog(Project project, List<String> parameters)
    {
        return executeCommand("diffChangelog", project, parameters);
    }

    public ExitStatus groovy(Project project, List<String> parameters)
    {
        return executeCommand("groovy", project, parameters);
    }

    /**
     * Puts the helper on the options context before running the command so the groovy command can
     * reach it; with a null helper the command still runs, only without the helper being set.
     */
    public ExitStatus groovy(Project project, List<String> parameters, DradedexDBHelper helper)
    {
        if (helper != null)
        {
            optionsContext.setHelper(helper); // make it available to the groovy command
            logger.debug("Set the helper object in the options context");
        }
        else
        {
            logger.debug("Unable to set the helper object in the options context");
        }
        return executeCommand("groovy", project, parameters);
    }

    public ExitStatus installLicense(Project project, List<String> parameters)
    {
        return executeCommand("installLicense", project, parameters);
    }

    public ExitStatus newDbDef(Project project, List<String> parameters)
    {
        return executeCommand("newDbDef", project, parameters);
    }

    /**
     * Runs without a project: the working directory is set on the context first and a null project
     * is passed to the command.
     */
    public ExitStatus newProject(File workingDir, List<String> parameters)
    {
        optionsContext.setCwd(workingDir);
        return executeCommand("newProject", null, parameters);
    }

    public ExitStatus ruby(Project project, List<String> parameters)
    {
        return executeCommand("ruby", project, parameters);
    }

    public ExitStatus run(Project project, List<String> parameters)
    {
        return executeCommand("run", project, parameters);
    }

    public ExitStatus statusDetails(Project project, List<String> parameters)
    {
        return executeCommand("statusDetails", project, parameters);
    }

    public ExitStatus testConnect(Project project, List<String> parameters)
    {
        return executeCommand("testConnect", project, parameters);
    }

    public ExitStatus registerProjectWithDMCDB(Project project, List<String> parameters)
    {
        return executeCommand("registerProjectWithDMCDB", project, parameters);
    }

    /**
     * Rereads the project from its project file and stores the result on the options context; when
     * loading fails, null is both returned and stored.
     */
    public Project reloadProject(Project project)
    {
        File projectFile = ProjectStructure.getProjectFile(project);
        Project newProject = loadProject(projectFile);
        optionsContext.setProject(newProject);
        return newProject;
    }

    /**
     * An IOException is printed and turns into a null return instead of being thrown; other
     * exceptions from ProjectBuilder propagate to the caller.
     */
    public Project loadProject(File projectFile)
    {
        Project project = null;
        try
        {
            project = ProjectBuilder.loadProject(projectFile);
        }
        catch (IOException ioe)
        {
            String message = "Unable to load project file " + projectFile.getAbsolutePath() + ": " + ioe.getMessage();
            ReplUtil.consoleErr(ioe, message);
        }
        return project;
    }

    public ExitStatus findChangeSets(Project project, List<String> parameters)
    {
        return executeCommand("findChangeSets", project, parameters);
    }

    public ExitStatus addLabels(Project project, List<String> parameters)
    {
        return executeCommand("addLabels", project, parameters);
    }

    public ExitStatus addContexts(Project project, List<String> parameters)
    {
        return executeCommand("addContexts", project, parameters);
    }

    public ExitStatus runRules(Project project, List<String> parameters)
    {
        return executeCommand("runRules", project, parameters);
    }

    /**
     * Reads change sets from a separate changelog file and adds them through the list overload. A
     * missing, empty or unreadable file, or one without change sets, gives an empty list and
     * nothing is written.
     */
    public List<ChangeSetType> addNewChangeSets(Project project, File newChangelogFile,
            DradedexChangelogContainer lastMatch, int version)
    {
        DatabaseChangeLogType newChangelog = loadChangelog(newChangelogFile);
        if (newChangelog == NULL_CHANGELOG_OBJECT || newChangelog.getChangeSet().isEmpty())
        {
            return Lists.newArrayList();
        }
        return addNewChangeSets(project, newChangelog.getChangeSet(), lastMatch, version);
    }

    /**
     * Returns the given new change sets when the changelog was saved,
     * null if saving failed.
     */
    public List<ChangeSetType> addNewChangeSets(Project project, List<ChangeSetType> newChangeSets,
            DradedexChangelogContainer lastMatch, int version)
    {
        // An empty list also comes back when the project's changelog file is missing or empty, so
        // an empty result means nothing was written, while null means the write itself failed.
        if (newChangeSets == null || newChangeSets.isEmpty())
        {
            return Lists.newArrayList();
        }

        // The changelog is read from disk, not taken from project.getChangelog(); saveChangelog
        // then puts this freshly loaded model on the project.
        File changelogFile = ProjectStructure.getChangelogFile(project);
        DatabaseChangeLogType changelog = loadChangelog(changelogFile);
        if (changelog == NULL_CHANGELOG_OBJECT)
        {
            return Lists.newArrayList();
        }

        // An index of -1 means append at the end; with a last match the new change sets go in at
        // the position EmfChangeSetUtils computes for that container.
        int insertionIndex = -1;
        String prefix = "Appending ";
        String infinitive = "to";

        if (lastMatch != null)
        {
            insertionIndex = EmfChangeSetUtils.determineInsertionIndex(changelog, lastMatch);
            prefix = "Inserting ";
            infinitive = "in";
        }

        int size = newChangeSets.size();

        if (size != 1)
        {
            logger.debug(prefix + " " + size + " change sets " + infinitive + " the original model");
        }
        else
        {
            logger.debug(prefix + " " + size + " change set " + infinitive + " the original model");
        }

        List<ChangeSetType> existingChangeSets = changelog.getChangeSet();
        for (ChangeSetType newChangeSet : newChangeSets)
        {
            // Preconditions are added only when inserting after an existing container and the
            // version is negative, the same sign test populateLabelsFromOriginalChangeSet uses to
            // mark cleanup change sets.
            if (lastMatch != null && version < 0)
            {
                // set up the preconditions for this changeset
                EmfChangeSetUtils.addPreconditions(newChangeSet,version);
            }

            EmfChangeSetUtils.addReplaceIfExistsAttributeToPublicSynonyms(newChangeSet);

            // make a copy of new change set for insertion
            ChangeSetType insertChangeSet = EcoreUtil.copy(newChangeSet);

            // The copy goes into the changelog while the originals are returned, so both receive
            // the labels; the objects in the caller's list are not themselves added to the
            // changelog model.
            populateLabelsFromOriginalChangeSet(lastMatch, insertChangeSet);

            // also apply the original labels to the new change set itself
            populateLabelsFromOriginalChangeSet(lastMatch, newChangeSet);

            // After each insertion the index moves on by one, so several new change sets keep
            // their list order: inserting A and B at index 4 puts A at 4 and B at 5.
            if (insertionIndex == -1)
            {
                existingChangeSets.add(insertChangeSet);
            }
            else
            {
                existingChangeSets.add(insertionIndex, insertChangeSet);
                insertionIndex++;
            }
        }

        // A failed save returns null, which callers can tell apart from the empty list returned
        // when there was nothing to add; the project's changelog is replaced only on success.
        boolean success = saveChangelog(project, changelog, changelogFile);
        if (!success)
        {
            return null;
        }

        return newChangeSets;
    }

    /**
     * Rewrites the id only when it contains a ${...} property reference; ids without one are left
     * exactly as they are.
     */
    private void cleanUpChangeSetId(ChangeSetType changeSetToClean)
    {
        // check changeset id and clean up
        String id = changeSetToClean.getId();
        Pattern re = Pattern.compile("\\$\\{(.+?)\\}");
        Matcher m = re.matcher(id);
        // Replace all
        if (!m.find())
            return;
        String newId = replaceProperties(id);
        changeSetToClean.setId(newId);
    }

    /**
     * Replaces each ${name} with the name itself, run through this method again, and adds an
     * underscore before each replaced segment and before the tail. Traced for "id-${v}": the inner
     * call on "v" gives "_v"; the loop writes "_", then "id-", then "_v"; the tail step adds "_"
     * and nothing more, giving "_id-_v_".
     */
    private String replaceProperties(String sourcestring)
    {
        Pattern re = Pattern.compile("\\$\\{(.+?)\\}");
        Matcher m = re.matcher(sourcestring);
        StringBuffer result = new StringBuffer();
        while (m.find())
        {
            String variable = m.group(1);

            String resolved = replaceProperties(variable);
            result.append("_");
            m.appendReplacement(result, resolved);
        }
        result.append("_");
        m.appendTail(result);
        return result.toString();
    }

    /**
     * @param lastMatch      original changeSet with labels
     * @param newChangeSet   newly added changeSet which will need to get labels added to it
     */
    private void populateLabelsFromOriginalChangeSet(DradedexChangelogContainer lastMatch, ChangeSetType newChangeSet)
    {
        if ((lastMatch == null) || lastMatch.getLabels() == null ||
            (newChangeSet == null)) {
            return;  // Nothing to do
        }

        // Labels are lowercased and split on commas with any surrounding whitespace, so "Rel1 ,
        // rel2" becomes the set {rel1, rel2}.
        String lastMatchChangeSetLabels = lastMatch.getLabels().trim().toLowerCase();
        HashSet<String> lastMatchChangeSetLabelsSet = Sets.newHashSet(Arrays.asList(lastMatchChangeSetLabels.split("\\s*,\\s*")));
        if ( lastMatchChangeSetLabelsSet.isEmpty() ) {
            return;
        }

        // A null label string becomes empty so the trim and split below can run.
        if ( newChangeSet.getLabels() == null ) {
            newChangeSet.setLabels("");
        }

        String newChangeSetLabels = newChangeSet.getLabels().trim().toLowerCase();
        HashSet<String> newChangeSetLabelsSet = Sets.newHashSet(Arrays.asList(newChangeSetLabels.split("\\s*,\\s*")));

        // A negative version marks a cleanup change set, for both the new change set and the
        // original container.
        boolean newChangeSetIsCleanup = (newChangeSet.getVersion() < 0);
        boolean lastMatchChangeSetIsCleanup = (lastMatch.getVersion() < 0);

        // When a regular change set follows a cleanup one, the first cleanup label found is
        // dropped so it is not inherited: original labels "rel1, rel1-cleanup" on version -1 give
        // {rel1} for a new version 2 change set. The loop stops after one removal, so it never
        // keeps iterating a set it has just changed.
        if (lastMatchChangeSetIsCleanup && !newChangeSetIsCleanup) {
            for (String lastMatchChangeSetLabel : lastMatchChangeSetLabelsSet) {
                if (lastMatchChangeSetLabel != null &&
                        (lastMatchChangeSetLabel.contains("-cleanup") || lastMatchChangeSetLabel.contains("_cleanup"))) {
                    lastMatchChangeSetLabelsSet.remove(lastMatchChangeSetLabel);
                    break;
                }
            }
        }

        // Labels are written back only when the merge added something, joined with ", " in
        // hash-set order, so the stored order can differ from the input order; when nothing is
        // added the original string, with its case, stays untouched.
        boolean added = newChangeSetLabelsSet.addAll(lastMatchChangeSetLabelsSet);
        if (added) {
            newChangeSet.setLabels( StringUtils.join(newChangeSetLabelsSet, ", ") );
        }
    }

    /**
     * Appends a change set that tags the database with the labels string, with id "TAG_" plus the
     * labels (labels "r1" give id TAG_r1 and tag r1) and the given rollback script. A missing or
     * empty changelog file gives failure and nothing is written.
     */
    public ExitStatus addTagDatabase(Project project, String changelogPath, String scriptCheckSum, String labels, String relativeRollbackPath,String author)
    {
        File changelogFile = new File(changelogPath);
        DatabaseChangeLogType changelog = loadChangelog(changelogFile);
        if (changelog == NULL_CHANGELOG_OBJECT)
        {
            return ExitStatus.failure();
        }

        ChangeSetType changeSet = DbchangelogFactory.eINSTANCE.createChangeSetType();
        if ( StringUtils.isNotBlank(scriptCheckSum) ) {
            changeSet.setScriptChecksum(scriptCheckSum);
        }
        changeSet.setLabels(labels);
        changeSet.setId("TAG_" + labels);
        changeSet.setAuthor((author != null)?author:"Dradedex (generated)");
        TagDatabaseType tagDatabase = DbchangelogFactory.eINSTANCE.createTagDatabaseType();
        tagDatabase.setRollbackScript(relativeRollbackPath);
        tagDatabase.setTag(labels);
        changeSet.setTagDatabase(tagDatabase);

        changelog.getChangeSet().add(changeSet);
        boolean success = saveChangelog(project, changelog, changelogFile);
        return success ? ExitStatus.success() : ExitStatus.failure();
    }

    /**
     * Turns a workflow type into an ignore flag, applies it to the matching containers, then saves
     * the project's in-memory changelog; unlike addNewChangeSets it does not reload the file. An
     * INVALID type changes nothing and still returns success.
     */
    public ExitStatus handleWorkflowFile(Project project, String type, String origFilePath, String origFileName,
            List<DradedexChangelogContainer> matchingContainers)
    {
        boolean success = true;

        WorkflowOperation operation = determineWorkflowOperation(type);

        switch (operation)
        {
            case UNIGNORE:
            case IGNORE:
            case CLEANUP:
            case REPLACE:

                // ignore, cleanup and replace set the flag to true, and unignore sets it to false.
                boolean ignoreStatus = (type.equals(IGNORE) || type.equals(CLEANUP) || type.equals(REPLACE));

                DatabaseChangeLogType changelog = project.getChangelog();
                logger.debug("Modifying ignore status for type '" + type + "'");
                // The containers are edited in place and the save writes project.getChangelog(),
                // so the change reaches the file only if the containers wrap change sets of that
                // model.
                success = modifyIgnoreStatusOfChangeSets(ignoreStatus, origFilePath, origFileName,
                        matchingContainers);
                if (success)
                {
                    File changelogFile = ProjectStructure.getChangelogFile(project);
                    success = saveChangelog(project, changelog, changelogFile);
                }

                break;

            default:
                break;
        }
        return success ? ExitStatus.success() : ExitStatus.failure();
    }

    /**
     * Attaches a rollback to the matching change set with the highest positive version and saves
     * the project's in-memory changelog. An empty list fails with a message. When no match has a
     * version above zero, nothing is attached, but the changelog is still saved and success
     * returned.
     */
    public ExitStatus addRollbackTagToHighestVersionChangesets(String dbType, PackageMethod packageMethod,
            Project project, String relativeRollbackFilePath, List<ChangeSetType> matchingChangeSets)
    {
        if (matchingChangeSets.isEmpty())
        {
            ExitStatus status = ExitStatus.failure();
            status.addMessage("No matching changesets found for rollback file: " + relativeRollbackFilePath);
            return status;
        }

        File changelogFile = ProjectStructure.getChangelogFile(project);

        int highestVersion = 0;
        ChangeSetType latestChangeSet = null;
        // Only a strictly greater version replaces the candidate, so among equal versions the
        // first in the list wins: versions 1, 3, 3 select the first 3.
        for (ChangeSetType changeSet : matchingChangeSets)
        {
            if (changeSet.getVersion() > highestVersion)
            {
                highestVersion = changeSet.getVersion();
                latestChangeSet = changeSet;
            }
        }

        // Rollback-on-error is always off for rollbacks attached through this method.
        boolean enableRollbackOnError = false;

        if (latestChangeSet != null)
        {
            // Only apply when there is a single match for the rollback file
            // or the package method is not CONVERT.
            if (matchingChangeSets.size() == 1 || packageMethod != PackageMethod.CONVERT)
            {
                // clear out any existing rollback tags
                latestChangeSet.getRollback().clear();

                // The schema name of the change set's first child that has a schemaName feature is
                // passed on with the rollback; it may be null.
                Map<String, Object> changeAttributes = Maps.newHashMap();

                String schemaName = determineSchemaNameFromChangeSet(latestChangeSet);
                changeAttributes.put(ScriptUtils.SCHEMA_NAME, schemaName);

                StoredLogicObjectHelper.addRollbackTypeToChangeSet(dbType, changeAttributes, enableRollbackOnError,
                        relativeRollbackFilePath, latestChangeSet);
            }
        }

        boolean success = saveChangelog(project, project.getChangelog(), changelogFile);
        return success ? ExitStatus.success() : ExitStatus.failure();
    }

    /*
     * Returns the schema name of the first change set child that has a
     * schemaName feature, or null if there is none.
     */

    private String determineSchemaNameFromChangeSet(ChangeSetType changeSet)
    {
        FeatureMap children = changeSet.getChangeSetChildren();
        for (FeatureMap.Entry child : children)
        {
            EObject eObject = (EObject) child.getValue();
            EStructuralFeature esf = eObject.eClass().getEStructuralFeature("schemaName");
            if (esf != null)
            {
                // The first child that has the feature decides, even if its value is null; later
                // children are not checked.
                return (String) eObject.eGet(esf);
            }
        }
        return null;
    }

    /**
     * The tests run in the order unignore, ignore, cleanup, replace, so a file name accepted by
     * more than one test gets the first matching type; a name matched by none gives null.
     */
    public static String determineWorkflowType(String relativeFilename)
    {
        String type = null;
        if (WorkflowUtils.isUnIgnoreFile(relativeFilename))
        {
            type = UNIGNORE;
        }
        else if (WorkflowUtils.isIgnoreFile(relativeFilename))
        {
            type = IGNORE;
        }
        else if (WorkflowUtils.isCleanupFile(relativeFilename))
        {
            type = CLEANUP;
        }
        else if (WorkflowUtils.isReplaceFile(relativeFilename))
        {
            type = REPLACE;
        }
        return type;
    }

    /**
     * Matches case-insensitively by lowercasing the type first; a null type throws
     * NullPointerException.
     */
    private WorkflowOperation determineWorkflowOperation(String type)
    {
        WorkflowOperation operation = null;

        String toLower = type.toLowerCase();

        if (toLower.equals(UNIGNORE))
        {
            operation = WorkflowOperation.UNIGNORE;
        }
        else if (toLower.equals(IGNORE))
        {
            operation = WorkflowOperation.IGNORE;
        }
        else if (toLower.equals(CLEANUP))
        {
            operation = WorkflowOperation.CLEANUP;
        }
        else if (toLower.equals(REPLACE))
        {
            operation = WorkflowOperation.REPLACE;
        }
        else
        {
            operation = WorkflowOperation.INVALID;
        }

        return operation;
    }

    /**
     * Sets origin file, version and version strategy on change sets just added, finding each again
     * with EmfChangeSetUtils.findOriginalChangeSet in the changelog loaded from the file. The
     * first change set that cannot be found stops the method with failure, and nothing is saved,
     * including the edits already made to earlier ones.
     */
    public ExitStatus addAdditionalAttributes(Project project,
            File changelogFile, String origFilePath, String origFileName, VersionStrategy versionStrategy,
            List<ChangeSetType> newChangeSets)
    {
        if (newChangeSets == null || newChangeSets.isEmpty())
        {
            return ExitStatus.success();
        }

        DatabaseChangeLogType changelog = loadChangelog(changelogFile);
        if (changelog == NULL_CHANGELOG_OBJECT)
        {
            return ExitStatus.failure();
        }

        // Zero means the container version has not been computed yet; it is computed once from the
        // changelog as loaded and shared by every non-negative change set in this call.
        int highVersion = 0;

        for (ChangeSetType newChangeSet : newChangeSets)
        {
            ChangeSetType changeSet = EmfChangeSetUtils.findOriginalChangeSet(changelog, newChangeSet);
            if (changeSet == null)
            {
                String message = "Unable to locate new change set '" + newChangeSet.getId() + "::" +
                        newChangeSet.getAuthor();
                ReplUtil.consoleErr(message);
                return ExitStatus.failure();
            }

            cleanUpChangeSetId(changeSet);

            changeSet.setOrigFilePath(origFilePath);
            changeSet.setOrigFileName(origFileName);
            int version = changeSet.getVersion();
            // Non-negative versions all get the same container version, while negative cleanup
            // versions keep their own: versions 1 and -1, with calcContainerVersion returning 4,
            // become 4 and -1.
            if (version >= 0)
            {
                if (highVersion == 0)
                {
                    highVersion = EmfChangeSetUtils.calcContainerVersion(changelog, origFilePath,
                        origFileName);
                }
                version = highVersion;
            }
            changeSet.setVersion(version);
            changeSet.setVersionStrategy(versionStrategy);
        }

        boolean success = saveChangelog(project, changelog, changelogFile);
        return success ? ExitStatus.success() : ExitStatus.failure();

    }

    /**
     * With only a SQL file name, null is passed for the origin file name and path, along with the
     * label derived from the file name.
     */
    public boolean isPipelineLabelAppliedToChangeSets(Project project, String sqlFileName, String scriptChecksum,
            String labelsToMatch)
    {
        String labelsToFind = LabelUtils.toLabel(sqlFileName);
        return isPipelineLabelAppliedToChangeSets(project.getChangelog(), null, null,
                labelsToFind, scriptChecksum, labelsToMatch);
    }

    public boolean isPipelineLabelAppliedToChangeSets(Project project, SCMFile scmFile, String scriptChecksum,
            String labelsToMatch)
    {
        String labelsToFind = LabelUtils.toLabel(scmFile.getFileNameLabel());
        return isPipelineLabelAppliedToChangeSets(project.getChangelog(), scmFile.getOrigFileName(),
                scmFile.getOrigFilePath(), labelsToFind, scriptChecksum, labelsToMatch);
    }

    /**
     * Answers whether the pipeline labels cover the script version with this checksum. No
     * container of the file with the checksum gives true. Otherwise the last container with the
     * checksum, in changelog order, must match the labels, or failing that any container of the
     * file with a higher version must. With v1 carrying checksum A and v2 labelled r2, checksum A
     * and labels r2 give true through v2.
     */
    private boolean isPipelineLabelAppliedToChangeSets(DatabaseChangeLogType changelog,
            String origFileName, String origFilePath, String labelsToFind, String checksum,
            String labelsToMatch)
    {
        Collection<DradedexChangelogContainer> containers = Lists.newArrayList();
        EMFUtil.convertToContainerList(containers, changelog.getChangeSet());

        Predicate fileMatchedPredicate = new OrigFileAndLabelsLookupPredicate(origFileName, origFilePath, labelsToFind);
        Collection<DradedexChangelogContainer> fileMatchedContainers = CollectionUtils.select(containers,
                fileMatchedPredicate);
        Collection<DradedexChangelogContainer> matchedByChecksumContainers = CollectionUtils.select(fileMatchedContainers,
                new ScriptChecksumLookupPredicate(checksum));
        if (matchedByChecksumContainers.isEmpty())
        {
            return true;
        }

        Predicate labelsToMatchPredicate = new LabelsLookupPredicate(new LabelExpression(labelsToMatch));
        DradedexChangelogContainer latestMatchedByChecksum = last(matchedByChecksumContainers);
        if (labelsToMatchPredicate.evaluate(latestMatchedByChecksum))
        {
            return true;
        }

        // Only versions above the latest checksum match are considered, so labels on older
        // versions of the file do not count.
        for (DradedexChangelogContainer container : fileMatchedContainers)
        {
            if (container.getVersion() <= latestMatchedByChecksum.getVersion())
            {
                continue;
            }
            if (labelsToMatchPredicate.evaluate(container))
            {
                return true;
            }
        }

        return false;
    }

    public boolean isPipelineLabelAppliedToLatestChangeSet(Project project, SCMFile scmFile, String scriptChecksum,
            String labelsToMatch)
    {
        Predicate labelsToMatchPredicate = new LabelsLookupPredicate(new LabelExpression(labelsToMatch));
        return evaluateAgainstLatestChangeset(project, scmFile, scriptChecksum, labelsToMatchPredicate);
    }

    public boolean isContextAppliedToLatestChangeSet(Project project, SCMFile scmFile, String scriptChecksum,
            String contextsToMatch)
    {
        Predicate contextsToMatchPredicate = new ContextsLookupPredicate(new ContextExpression(contextsToMatch));
        return evaluateAgainstLatestChangeset(project, scmFile, scriptChecksum, contextsToMatchPredicate);
    }

    /**
     * Looks across all containers gathered from the project, keeps those of the SCM file, and
     * tests only the last one, which must satisfy both the given predicate and the checksum. No
     * container for the file gives false, whereas the isPipelineLabelApplied and isContextApplied
     * variants above return true in that case.
     */
    private static boolean evaluateAgainstLatestChangeset(Project project, SCMFile scmFile, String scriptChecksum,
            Predicate predicate)
    {
        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(project);
        Predicate filePredicate = new OrigFileAndLabelsLookupPredicate(scmFile.getOrigFileName(), scmFile.getOrigFilePath(),
                LabelUtils.toLabel(scmFile.getFileNameLabel()));
        Collection<DradedexChangelogContainer> matchedContainers = CollectionUtils.select(containers,
                filePredicate);

        if (matchedContainers.isEmpty())
        {
            return false;
        }

        DradedexChangelogContainer latest = last(matchedContainers);
        return PredicateUtils.andPredicate(predicate, new ScriptChecksumLookupPredicate(scriptChecksum)).evaluate(
                latest);
    }

    /**
     * Returns the final element in iteration order, or null for a null or empty collection; for
     * lists selected from a changelog this is the container that comes last in it.
     */
    private static DradedexChangelogContainer last(Collection<DradedexChangelogContainer> changesets)
    {
        if (changesets == null || changesets.isEmpty())
        {
            return null;
        }
        return Iterables.getLast(changesets);
    }

    public boolean isContextAppliedToChangeSets(Project project, String sqlFileName, String scriptChecksum,
            String contextsToMatch)
    {
        String labelsToFind = LabelUtils.toLabel(sqlFileName);
        return isContextAppliedToChangeSets(project.getChangelog(), null, null,
                labelsToFind, scriptChecksum, contextsToMatch);
    }

    public boolean isContextAppliedToChangeSets(Project project, SCMFile scmFile, String scriptChecksum,
            String contextsToMatch)
    {
        String labelsToFind = LabelUtils.toLabel(scmFile.getFileNameLabel());
        return isContextAppliedToChangeSets(project.getChangelog(), scmFile.getOrigFileName(),
                scmFile.getOrigFilePath(), labelsToFind, scriptChecksum, contextsToMatch);
    }

    /**
     * Keeps the containers that match both the file and the checksum; none gives true, otherwise
     * the contexts of the last one decide. Unlike the label check, later versions of the file are
     * not consulted.
     */
    private boolean isContextAppliedToChangeSets(DatabaseChangeLogType changelog, String origFileName,
            String origFilePath, String labelsToFind, String scriptChecksum, String contextsToMatch)
    {
        Collection<DradedexChangelogContainer> containers = Lists.newArrayList();
        EMFUtil.convertToContainerList(containers, changelog.getChangeSet());

        Predicate filterPredicate = PredicateUtils.andPredicate(
                new OrigFileAndLabelsLookupPredicate(origFileName, origFilePath, labelsToFind),
                new ScriptChecksumLookupPredicate(scriptChecksum));
        containers = CollectionUtils.select(containers, filterPredicate);
        if (containers.isEmpty())
        {
            return true;
        }

        DradedexChangelogContainer latest = last(containers);
        return new ContextsLookupPredicate(new ContextExpression(contextsToMatch)).evaluate(latest);
    }

    /**
     * The project and working directory go on the options context before the command runs, so the
     * newDbDef command sees them.
     */
    public ExitStatus addNewDbDef(Project project, String projectDir, List<String> parameters)
    {
        optionsContext.setProject(project);
        optionsContext.setCwd(projectDir);
        ExitStatus status = executeCommand("newDbDef", project, parameters);
        return status;
    }

    /**
     * A database that cannot be reached gives false with only a log warning; a validation error is
     * printed and also gives false.
     */
    public boolean validateSchemas(Project project, DatabaseDef dbDef,
            Collection<String> schemaNames)
    {
        boolean isValid = false;
        try
        {
            DradedexLiquibaseService service = ServiceFactory.INSTANCE.getLiquibaseService();
            isValid = service.validateSchemas(project, dbDef, schemaNames);
        }
        catch (DatabaseUnavailableException dbue)
        {
            logger.warn(dbue.getMessage());
            // return false without printing an error
        }
        catch (ValidationException e)
        {
            ReplUtil.consoleErr(e, e.getMessage());
            isValid = false;
        }
        return isValid;
    }

    /**
     * Contexts and labels given as null fall back to the definition's own. The expansion of the
     * single string is returned, or null if the expander returns nothing; if it returns several
     * strings, only the first in its iteration order is kept.
     */
    public static String expandPropertyExpression(Project project, DatabaseDef dbDef,
            String contextsString, String labelsString, String string)
    {
        Database database = DatabaseBuilder.buildDatabaseSimple(dbDef);
        Contexts contexts = contextsString != null ? new Contexts(contextsString) : new Contexts(dbDef.getContexts());
        LabelExpression labels = labelsString != null ? new LabelExpression(labelsString) : new LabelExpression(dbDef.getLabels());

        Collection<String> unexpanded = Lists.newArrayList(new String[] { string });
        SchemaPropertyExpander expander = new SchemaPropertyExpander(project, contexts, labels);
        Collection<String> newStrings = expander.expandPropertyExpressions(database, unexpanded);
        if(newStrings.size()>0)return newStrings.iterator().next();
        return null;
    }

    /**
     * Same fallbacks as the single-string form, but every expanded string is returned in a new
     * list, in the expander's order.
     */
    public static List<String> expandPropertyExpression(Project project, DatabaseDef dbDef,
            String contextsString,
            String labelsString, Collection<String> inputStrings)
    {
        Database database = DatabaseBuilder.buildDatabaseSimple(dbDef);
        Contexts contexts = contextsString != null ? new Contexts(contextsString) : new Contexts(dbDef.getContexts());
        LabelExpression labels = labelsString != null ? new LabelExpression(labelsString) : new LabelExpression(dbDef.getLabels());

        Collection<String> unexpanded = Lists.newArrayList(inputStrings);

        SchemaPropertyExpander expander = new SchemaPropertyExpander(project, contexts, labels);
        Collection<String> newStrings = expander.expandPropertyExpressions(database, unexpanded);
        return new ArrayList<>(newStrings);
    }

    /**
     * Registers the project with its DMCDB through AuditDBUtil. The updater callback writes the
     * given id into the project's projectsId and saves the project under cwd; a failed save is
     * printed but does not turn the result into failure. The database is closed whenever it was
     * built.
     */
    public ExitStatus checkAndRegisterDMCDB(Project project, File cwd, DatabaseDef dbDef)
    {
        Database database = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
            AuditDbProjectUpdater updater = (uuid,projectToBeUpdated) -> {
                projectToBeUpdated.setProjectsId(uuid);

                try {
                    ReplUtil.saveProject(projectToBeUpdated, cwd);
                }
                catch (IOException ioe)
                {
                    ReplUtil.consoleErr(ioe, "Could not save project.");
                }
            };
            AuditDbCliReporter reporter = new AuditDbCliReporter(project);
            AuditDBUtil.checkAndRegisterProject(project, database, updater, reporter);
            return ExitStatus.success();
        }
        catch (DatabaseException e)
        {
            ReplUtil.consoleErr(e, "DMCDB setup error");
            return ExitStatus.failure();
        }
        finally
        {
            try
            {
                if (database != null) DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "Could not close database.");
            }
        }
    }

    /**
     * Builds a database only to get its quote string, then asks the operations for the
     * definition's database name; a DatabaseException is printed and gives an empty string.
     */
    public String getDatabaseName(DatabaseDef dbDef)
    {
        Database database = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);

            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);

            DBOperations operations =
                    DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            return operations.getDatabaseName(dbDef);
        }
        catch (DatabaseException dbe)
        {
            ReplUtil.consoleErr(dbe, "problem closing database");
        }
        finally
        {
            try
            {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
            }
        }
        return "";
    }

    /**
     * Opens a tracked JDBC connection, lists the schema names of the catalog, then closes both the
     * connection and the database. Any exception is printed and rethrown as a DatabaseException;
     * errors while closing are only printed.
     */
    public List<String> getAllSchemasForCatalog(DatabaseDef dbDef, String catalog) throws DatabaseException
    {
        Database database = null;
        List<String> schemaList;
        Connection connection = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
            DBOperations operations =
                    DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            // createDbConnection also records this connection in connections; closing it below
            // does not remove it from that list, so closeAllConnections visits it again later.
            connection = createDbConnection(dbDef);
            schemaList = operations.getSchemaNamesForCatalog(connection, catalog);
        }
        catch (Exception e)
        {
            ReplUtil.consoleErr(e, e.getMessage());
            throw new DatabaseException(e);
        }
        finally
        {
            try
            {
                if ( connection != null ) connection.close();
                DatabaseBuilder.closeDatabase(database);
            }
            catch (SQLException | DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
            }
        }
        return schemaList;
    }

    /**
     * Sets one known project property in memory from the first two parameters, so the list needs
     * at least two entries; the project is not saved here. Any other property name is handed, with
     * all parameters, to the set command.
     */
    public ExitStatus setProjectProperty(Project project, String projectDir, List<String> parameters)
    {
        optionsContext.setProject(project);
        optionsContext.setCwd(projectDir);
        String propertyName = parameters.get(0);
        String propertyValue = parameters.get(1);

        ExitStatus status = ExitStatus.success();

        if(propertyName.equals("dbSchemaDefinition"))
        {
            // Any value other than the PROJECT literal, including a misspelled one, selects
            // DB_DEF.
            if(propertyValue.equals(DbSchemaDefinitionType.PROJECT.getLiteral()))
            {
                project.setDbSchemaDefinition(DbSchemaDefinitionType.PROJECT);
                ReplUtil.consoleOut("DB Schema Definition has been set to '" + DbSchemaDefinitionType.PROJECT + "'");
            }
            else
            {
                project.setDbSchemaDefinition(DbSchemaDefinitionType.DB_DEF);
                ReplUtil.consoleOut("DB Schema Definition has been set to '" + DbSchemaDefinitionType.DB_DEF + "'");
            }
        }
        else if ( propertyName.equals("schemaSelectionStep") )
        {
            if ( !org.apache.commons.lang3.StringUtils.isEmpty(propertyValue) )
            {
                project.setSchemaSelectionStep(propertyValue);
                ReplUtil.consoleOut("Schema selection step has been set to '" + propertyValue + "'");
            }
            else
            {
                ReplUtil.consoleOut("Schema selection step value is empty");
            }
        }
        else if(propertyName.equals("multiSchema"))
        {
            // BooleanUtils.toBoolean accepts values such as true, yes and on in any case; anything
            // else, including null, gives false.
            boolean multiSchemaFlag = BooleanUtils.toBoolean(propertyValue);
            project.setMultiSchema(multiSchemaFlag);
            ReplUtil.consoleOut("Multi Schema flag has been set to '" + multiSchemaFlag + "'");
        }
        else if(propertyName.equals("multiCatalog"))
        {
            boolean multiCatalogFlag = BooleanUtils.toBoolean(propertyValue);
            project.setMultiCatalog(multiCatalogFlag);
            ReplUtil.consoleOut("Multi Catalog flag has been set to '" + multiCatalogFlag + "'");
        }
        else if(propertyName.equals("trackingSchema"))
        {
            if ( !org.apache.commons.lang3.StringUtils.isEmpty(propertyValue) )
            {
                project.setTrackingSchema(propertyValue);
                ReplUtil.consoleOut("Tracking schema has been set to '" + propertyValue + "'");
            }
            else
            {
                ReplUtil.consoleOut("Tracking schema value is empty");
            }
        }
        else if ( propertyName.equals("managedSchema") )
        {
            if ( !org.apache.commons.lang3.StringUtils.isEmpty(propertyValue) )
            {
                 // The comma-separated names are trimmed and appended to the existing schema list
                 // rather than replacing it: "a, b" adds schemas a and b, and repeating a name
                 // adds it again.
                 for(String schemaName : propertyValue.split(","))
                 {
                     Schema schema = ProjectFactory.eINSTANCE.createSchema();
                     schemaName = schemaName.trim();
                     schema.setName(schemaName);
                     project.getSchemas().add(schema);
                 }
                 ReplUtil.consoleOut("Project managed schemas have been set to '" + propertyValue + "'");
            }
            else
            {
                ReplUtil.consoleOut("Managed schema list is empty");
            }
        }
        else
        {
            status = executeCommand("set", project, parameters);
        }
        return status;
    }


    /**
     * Marks the label as deployed with an id on the built database. A build or status error gives
     * failure, and a failure to close the database also gives failure, even after the marking
     * succeeded.
     */
    public ExitStatus setDeploymentIdForLabel(Project project, DatabaseDef dbDef, String contexts, String label)
    {
        Database database = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
            StatusUtils.markDeployedForLabelWithId(project, database, contexts, label);
        }
        catch (DatabaseException | StatusException e)
        {
            ReplUtil.consoleErr(e, "Error setting deployment id for label");
            return ExitStatus.failure();
        }
        finally
        {
            try
            {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
                return ExitStatus.failure();
            }
        }
        return ExitStatus.success();
    }

    /**
     * Only Db2DbDef definitions get a built database; for any other definition SchemaUtil receives
     * a null database together with the definition. A lookup error is printed and leaves null, and
     * a close error returns null.
     */
    public String getDefaultSchemaForDatabase(DatabaseDef dbDef)
    {
        String schemaName = null;
        Database database = null;
        try
        {
            if ( dbDef instanceof Db2DbDef )
            {
                database = DatabaseBuilder.buildDatabase(dbDef);
            }
            schemaName = SchemaUtil.getDbDefaultSchemaNameForDatabase(database,dbDef);
        }
        catch (DatabaseException dbe)
        {
            ReplUtil.consoleErr(dbe, "problem getting default schema name");
        }
        finally
        {
            try
            {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
                return null;
            }
        }
        return schemaName;
    }

    public List<String> gatherUnverifiedSchemaNames(List<String> expandedProjectSchemaNames, List<String> expandedSchemaNames)
    {
        return SchemaUtil.gatherUnverifiedSchemaNames(expandedProjectSchemaNames,expandedSchemaNames);
    }

    /**
     * Adds a stored-logic change set, preceded when supported by a version-zero change set, to the
     * changelog file, then saves once. Both are built by one StoredLogicObjectHelper. After
     * saving, the new change sets, version zero first, are stored as a script object under
     * NEW_CHANGE_SETS. An invalid change set gives failure before anything is written.
     */
    public ExitStatus addStoredLogicToChangelog(Project project,
            File changelogFile, String dbType, ChangeSetAttributes changeSetAttributes, ScriptPaths scriptPaths,
            String fileType, String objectName, DradedexChangelogContainer lastMatch, int version,
            Map<String, Object> changeAttributes,
            Map<String, Object> versionZeroChangeAttributes, boolean enableRollbackOnRollbackError,
            boolean isVersionZeroSupported, String fileContents)
    {
        DatabaseChangeLogType changelog = loadChangelog(changelogFile);
        if (changelog == NULL_CHANGELOG_OBJECT) {
            return ExitStatus.failure();
        }

        StoredLogicObjectHelper storedLogicObjectHelper = new StoredLogicObjectHelper(changelog, dbType, scriptPaths,
                fileType, lastMatch, version, enableRollbackOnRollbackError, changeSetAttributes, changeAttributes);

        ChangeSetType versionZeroChangeSet = null;
        // A version-zero change set is made when version-zero scripts exist, or when
        // isVersionZeroRollback holds: version 1, no rollback path, a rerunnable change set and an
        // object name.
        boolean isRerunnable = changeSetAttributes.getRerunnable();
        if (isVersionZeroSupported && (scriptPaths.versionZeroStoredLogicScriptPath.size() > 0 ||
            isVersionZeroRollback(version, objectName, isRerunnable, scriptPaths)))
        {
            versionZeroChangeSet =
                    createVersionZeroChangeSet(changeSetAttributes, scriptPaths, version, versionZeroChangeAttributes,
                            storedLogicObjectHelper, fileContents);

            if (storedLogicObjectHelper.isInvalidChangeSet(versionZeroChangeSet))
            {
                return ExitStatus.failure();
            }
        }

        ChangeSetType newChangeSet = storedLogicObjectHelper.addTheObject(changeAttributes, false);
        if (storedLogicObjectHelper.isInvalidChangeSet(newChangeSet))
        {
            return ExitStatus.failure();
        }

        boolean success = saveChangelog(project, changelog, changelogFile);
        if (!success)
        {
            return ExitStatus.failure();
        }

        List<ChangeSetType> newChangeSets = Lists.newArrayList();
        if (versionZeroChangeSet != null)
        {
            newChangeSets.add(versionZeroChangeSet);
        }
        newChangeSets.add(newChangeSet);
        addScriptObject(ScriptUtils.NEW_CHANGE_SETS, newChangeSets);

        return ExitStatus.success();
    }

    /**
     * Builds the version-zero change set through the shared helper by switching the id to the
     * original plus "-v0" (id "pkg" becomes "pkg-v0") and the helper's version to 0, then putting
     * both back. The result is always marked ignore.
     */
    private ChangeSetType createVersionZeroChangeSet(ChangeSetAttributes changeSetAttributes, ScriptPaths scriptPaths,
            int version,
            Map<String, Object> changeAttributes,
            StoredLogicObjectHelper storedLogicObjectHelper, String fileContents)
    {
        String originalChangeSetId = changeSetAttributes.id;

        changeSetAttributes.id = originalChangeSetId + "-v0";

        storedLogicObjectHelper.setVersion(0);

        // Decides below whether the version-zero change set holds the object itself, or a create
        // or drop of it.
        boolean storedLogicDrop = existStoredLogicDrop(fileContents);

        ChangeSetType versionZeroChangeSet;
        if (scriptPaths.versionZeroStoredLogicScriptPath.size() > 0)
        {
            versionZeroChangeSet = storedLogicObjectHelper.addTheObject(changeAttributes, storedLogicDrop);

            // With two version-zero paths the second is a package body: the map's packageName
            // entry is moved to packageBodyName for the body element and moved back afterwards,
            // while the PATH entry keeps the body path.
            if (scriptPaths.versionZeroStoredLogicScriptPath.size() > 1)
            {
                // the package body is the 2nd zero path
                String versionZeroStoredLogicScriptPath = scriptPaths.versionZeroStoredLogicScriptPath.get(1);
                changeAttributes.put(ScriptUtils.PATH, versionZeroStoredLogicScriptPath);
                changeAttributes.put("packageBodyName", changeAttributes.get("packageName"));
                changeAttributes.remove("packageName");
                EObject eObject = EmfChangeSetUtils.createEObjectForType(changeAttributes, "packageBody",
                        versionZeroStoredLogicScriptPath);
                EmfChangeSetUtils.addEObjectToChangeSet(versionZeroChangeSet, "packageBody", eObject);

                // We need to set this back to package
                changeAttributes.put("packageName", changeAttributes.get("packageBodyName"));
                changeAttributes.remove("packageBodyName");
            }
        }
        else
        {
            // Without version-zero scripts, a file whose SQL begins with drop gets a create object
            // at version zero, and any other file gets a drop object.
            versionZeroChangeSet = storedLogicDrop ? storedLogicObjectHelper.addTheCreateObject(changeAttributes)
                    : storedLogicObjectHelper.addTheDropObject(changeAttributes);
        }

        versionZeroChangeSet.setIgnore(true);

        // Set the version back to the original one.
        storedLogicObjectHelper.setVersion(version);

        changeSetAttributes.id = originalChangeSetId;

        return versionZeroChangeSet;
    }

    /**
     * When an output file is given, ReplIO output and error both go to it as UTF-8 while the
     * command runs and are put back in the finally block; with no file nothing is redirected.
     */
    public ExitStatus validateStoredLogic(Project project,
            List<String> parameters, File outputFile)
    {
        PrintStream originalOut = ReplIO.out, originalErr = ReplIO.err;
        PrintStream outStream = null;

        try
        {
            if (outputFile != null)
            {
                outStream = new PrintStream(outputFile, "UTF-8");
                ReplIO.setOut(outStream);
                ReplIO.setErr(outStream);
            }
            return executeCommand("validateStoredLogic", project, parameters);
        }
        catch (IOException ioe)
        {
            ReplUtil.consoleErr(ioe, "Unable to redirect stdout/stderr");
            return ExitStatus.failure();
        }
        finally
        {
            // Restoring only when a stream was opened means that a failure to open the file leaves
            // ReplIO untouched.
            if (outStream != null)
            {
                outStream.close();
                ReplIO.setOut(originalOut);
                ReplIO.setErr(originalErr);
            }
        }
    }

    public ExitStatus versionChangeLog(Project project,
            List<String> parameters)
    {
        return executeCommand("versionChangeLog", project, parameters);
    }

    /**
     * Each Properties object becomes one changelog property, read from the keys context, dbms,
     * file, labels, name, value, target and mode; absent keys leave the attribute null. The file
     * is saved once after all properties are added.
     */
    public ExitStatus addPropertiesToChangelog(Project project, File changelogFile, List<Properties> propertiesList)
    {
        DatabaseChangeLogType changelog = loadChangelog(changelogFile);
        if (changelog == NULL_CHANGELOG_OBJECT)
        {
            return ExitStatus.failure();
        }

        for(Properties properties : propertiesList)
        {
            PropertyType property = DbchangelogFactory.eINSTANCE.createPropertyType();
            property.setContext(properties.getProperty("context"));
            property.setDbms(properties.getProperty("dbms"));
            property.setFile(properties.getProperty("file"));
            property.setLabels(properties.getProperty("labels"));
            property.setName(properties.getProperty("name"));
            property.setValue(properties.getProperty("value"));
            property.setTarget(properties.getProperty("target"));

            // The substitution mode is set only for a non-empty mode value, looked up by literal
            // through SubstitutionModeEnum.get.
            String substitutionMode = properties.getProperty("mode");
            if(StringUtils.isNotEmpty(substitutionMode))
            {
                SubstitutionModeEnum mode = SubstitutionModeEnum.get(substitutionMode);
                property.setSubstitutionMode(mode);
            }
            changelog.getProperty().add(property);
        }

        boolean success = saveChangelog(project, changelog, changelogFile);
        if (!success)
        {
            return ExitStatus.failure();
        }
        return ExitStatus.success();
    }

    /**
     * Returns the unqualified object name that follows the first token equal to matchAfter,
     * ignoring case. Null comes back when the token is absent, when it is the last token, or when
     * the name has more than three dot-separated parts.
     */
    public String findStoredLogicName(String body, String matchAfter)
    {
        // The two false arguments tell SqlParser to keep neither whitespace nor comments, so
        // next() below returns the following word rather than a space.
        StringClauses parsedSql = SqlParser.parse(body, false, false);
        ClauseIterator clauseIterator = parsedSql.getClauseIterator();
        Object next = clauseIterator.nextNonWhitespace();
        while (next != null
                && !(next.toString().equalsIgnoreCase(matchAfter))
                && clauseIterator.hasNext())
        {
            next = clauseIterator.nextNonWhitespace();
        }

        String name = null;
        if (!clauseIterator.hasNext())
        {
            return name;
        }
        // Double quotes are stripped before splitting on dots: a gives a, a.b gives b, and a.b.c
        // gives c.
        String candidate = clauseIterator.next().toString().replaceAll("\"", "");
        String parts[] = candidate.split("\\.");
        if (parts.length == 1)
        {
            name = parts[0];
        }
        else if (parts.length == 2)
        {
            name = parts[1];
        }
        else if (parts.length == 3)
        {
            name = parts[2];
        }

        if (name == null)
        {
            return null;
        }

        // Square brackets are removed last, so a candidate [dbo].[MyProc] splits into two parts
        // and ends up as MyProc.
        name = name.replaceAll("\\[", "");
        name = name.replaceAll("\\]", "");

        return name;
    }

    /**
     * File content decides first and the path is the fallback; a file that does not exist is typed
     * by its path alone. The path fallback throws when interestingDirFile is null.
     */
    public static SQLFileType determineStoredLogicFileType(File storedlogicFile,
        File interestingDirFile) throws Exception
    {
        SQLFileType fileType = null;

        if(storedlogicFile.exists())
        {
            String fileContent = DradedexFileUtils.readFile(storedlogicFile);

            fileType = getSqlFileType(fileContent);
        }

        if(fileType == null)
        {
            // If the SQLFileType is still null then we need to determine the SQLFileType by the path.
            fileType = determineFileTypeBasedOnPath(storedlogicFile, interestingDirFile);
        }

        return fileType;
    }

    /**
     * True only when the first word of the SQL is drop, in any case, and getSqlFileType finds a
     * stored-logic type anywhere in the text. "DROP PROCEDURE p" gives true and "drop table t"
     * gives false, while "drop table t; create view v" gives true because the type search scans
     * the whole text.
     */
    public static boolean existStoredLogicDrop(String inputSql)
    {
        if(inputSql == null || inputSql.isEmpty()) { return false; }

        SQLFileType fileType = getSqlFileType(inputSql);

        StringClauses parsedSql = SqlParser.parse(inputSql, false, false);
        ClauseIterator clauseIterator = parsedSql.getClauseIterator();
        String firstWordInQuery = clauseIterator.nextNonWhitespace().toString();

        if(fileType != null && "drop".equals(firstWordInQuery.toLowerCase().trim()))
        {
            return true;
        }

        return false;
    }

    /**
     * Walks the tokens in overlapping pairs and stops at the first pair whose first token is in
     * KEYWORDS_BEFORE_STORED_LOGIC_TYPE and whose second names a known type. For "CREATE OR
     * REPLACE PACKAGE BODY p", the pairs (create, or) and (or, replace) fail, (replace, package)
     * matches, and the next token body gives PACKAGEBODY. No matching pair gives null.
     */
    public static SQLFileType getSqlFileType(String inputSql)
    {
        StringClauses parsedSql = SqlParser.parse(inputSql, false, false);
        ClauseIterator clauseIterator = parsedSql.getClauseIterator();
        Object previous = clauseIterator.nextNonWhitespace();
        Object current = clauseIterator.nextNonWhitespace();

        SQLFileType fileType = null;

        while(current != null && fileType == null)
        {
            if (KEYWORDS_BEFORE_STORED_LOGIC_TYPE.contains(previous.toString().toLowerCase()))
            {
                String dbObjectType = current.toString();
                switch (dbObjectType.toLowerCase())
                {
                    case "view":
                        fileType = SQLFileType.VIEW;
                        break;
                    case "func":
                    case "function":
                        fileType = SQLFileType.FUNCTION;
                        break;
                    case "proc":
                    case "procedure":
                        fileType = SQLFileType.PROCEDURE;
                        break;
                    case "package":
                        // For a package the following token is consumed to tell a body from a
                        // specification; a package keyword at the very end of the text counts as a
                        // specification.
                        if(clauseIterator.hasNext())
                        {
                            String nextStr = clauseIterator.nextNonWhitespace().toString().toLowerCase().replaceAll("\\s+", "");
                            if("body".equals(nextStr))
                            {
                                fileType = SQLFileType.PACKAGEBODY;
                            }
                            else
                            {
                                fileType = SQLFileType.PACKAGE;
                            }
                        }
                        else
                        {
                            fileType = SQLFileType.PACKAGE;
                        }
                        break;
                    case "trigger":
                        fileType = SQLFileType.TRIGGER;
                        break;
                }
            }
            // The pair moves on only while no type has been found, so the loop ends as soon as one
            // is set or the tokens run out.
            if(fileType == null)
            {
                previous = current;
                current = clauseIterator.nextNonWhitespace();
            }
        }

        return fileType;
    }

    /**
     * Types a file by the first folder after the interesting directory: with interesting directory
     * /repo/sql, /repo/sql/view/v1.sql leaves /view/v1.sql and gives VIEW. Both paths are made
     * canonical and backslashes are turned into forward slashes before comparing.
     */
    public static SQLFileType determineFileTypeBasedOnPath(File sqlFile, File interestingDirFile) throws Exception
    {
        if(interestingDirFile == null)
        {
            throw new Exception("Null interestingDirFile passed to determineFileTypeBasedOnPath");
        }

        logger.debug("determineFileTypeBasedOnPath with sqlFile='" + sqlFile + "' and interestingDir='"
                + interestingDirFile.getCanonicalPath() + "'");

        String path = sqlFile.getCanonicalPath();
        final String interestingDirPath = interestingDirFile.getCanonicalPath();

        // Change any backslashes to forward slashes so the comparison is OS independent.
        path = path.replaceAll("\\\\", "/");
        final String interestingDirPathForComparison = interestingDirPath.replaceAll("\\\\", "/");

        // The directory is found as a plain substring at its last occurrence, so /repo/sql also
        // matches inside /repo/sql2/view/v.sql; the remainder 2/view/v.sql starts with no known
        // folder and gives null.
        int lastIdxOfInterestingDir = path.lastIndexOf(interestingDirPathForComparison);

        if(lastIdxOfInterestingDir < 0)
        {
            logger.warn("The file path was not located in a directory that deploy packager expects to process.\n" +
                        "The expected location is set in your deployPackager.properties file with the properties\n" +
                        "sqlScmSQLBaseDir and sqlScmPath.\n" +
                        "        file path: " + path + "\n" +
                        "expected location: " + interestingDirPathForComparison);
            return null;
        }

        // Only the part after the directory is tested, and every prefix ends in a slash, so
        // /package/ cannot match /packagebody/ and /ssis/ cannot match /ssis_project/.
        path = path.substring(lastIdxOfInterestingDir + interestingDirPathForComparison.length());

        logger.debug("determineFileTypeBasedOnPath calculated path as ='" + path + "'");

        // Files under archive are typed ARCHIVE before any other check; a remainder with no known
        // first folder gives null.
        if (path.startsWith("/archive/"))
        {
            return SQLFileType.ARCHIVE;
        }

        SQLFileType fileType;

        if (path.startsWith("/ddl/"))
        {
            fileType = SQLFileType.DDL;
        }
        else if (path.startsWith("/view/"))
        {
            fileType = SQLFileType.VIEW;
        }
        else if (path.startsWith("/function/"))
        {
            fileType = SQLFileType.FUNCTION;
        }
        else if (path.startsWith("/procedure/"))
        {
            fileType = SQLFileType.PROCEDURE;
        }
        else if (path.startsWith("/packagebody/"))
        {
            fileType = SQLFileType.PACKAGEBODY;
        }
        else if (path.startsWith("/package/"))
        {
            fileType = SQLFileType.PACKAGE;
        }
        else if (path.startsWith("/trigger/"))
        {
            fileType = SQLFileType.TRIGGER;
        }
        else if (path.startsWith("/sqlplus/"))
        {
            fileType = SQLFileType.SQLPLUS;
        }
        else if (path.startsWith("/sql/"))
        {
            fileType = SQLFileType.SQL;
        }
        else if (path.startsWith("/sql_direct/"))
        {
            fileType = SQLFileType.SQL_DIRECT;
        }
        else if (path.startsWith("/data_dml/"))
        {
            fileType = SQLFileType.DATA_DML;
        }
        else if (path.startsWith("/ssis_project/"))
        {
            fileType = SQLFileType.SSIS_PROJECT;
        }
        else if (path.startsWith("/ssis/"))
        {
            fileType = SQLFileType.SSIS;
        }
        else if (path.startsWith("/changelog/"))
        {
            fileType = SQLFileType.CHANGELOG;
        }
        else if (path.startsWith("/ddl_direct/"))
        {
            fileType = SQLFileType.DDL_DIRECT;
        }
        else
        {
            fileType = null;
        }

        return fileType;
    }

    /**
     * Returns the unqualified table name after the first on token, as in a trigger definition's ON
     * clause.
     */
    public String findTableName(String body, boolean shouldIgnoreSetStatements)
    {
        String matchAfter = "on";
        StringClauses parsedSql;
        if (shouldIgnoreSetStatements)
        {
            // With this option, the search starts at the TRIGGER keyword, so the tokens of SET
            // statements before it cannot be mistaken for the "on" that precedes a trigger's table.
            int triggerStart = org.apache.commons.lang3.StringUtils.indexOfIgnoreCase(body, "TRIGGER");
            // indexOfIgnoreCase gives -1 when TRIGGER is absent, and Math.max turns that into 0,
            // so the whole body is parsed. The search is a plain substring, so TRIGGER inside a
            // longer word also counts.
            parsedSql = SqlParser.parse(body.substring(Math.max(triggerStart, 0)), false, false);
        }
        else
        {
            parsedSql = SqlParser.parse(body, false, false);
        }

        ClauseIterator clauseIterator = parsedSql.getClauseIterator();
        Object next = clauseIterator.nextNonWhitespace();
        while (next != null
                && !(next.toString().equalsIgnoreCase(matchAfter))
                && clauseIterator.hasNext())
        {
            next = clauseIterator.nextNonWhitespace();
        }

        String tableName = null;

        if (!clauseIterator.hasNext())
        {
            return tableName;
        }

        // Unlike findStoredLogicName, four or more dot-separated parts yield the first part rather
        // than null: a.b gives b, a.b.c gives c, and a.b.c.d gives a.
        String candidate = clauseIterator.next().toString().replaceAll("\"", "");
        String parts[] = candidate.split("\\.");
        if (parts.length == 2)
        {
            tableName = parts[1];
        }
        else if (parts.length == 3)
        {
            tableName = parts[2];
        }
        else
        {
            tableName = parts[0];
        }

        if (tableName == null)
        {
            return null;
        }

        tableName = tableName.replaceAll("\\[", "");
        tableName = tableName.replaceAll("\\]", "");

        return tableName;
    }

    /**
     * Returns the schema part of the qualified name after the first token equal to matchAfter: a.b
     * gives a, db.dbo.t gives dbo, and an unqualified or four-part name gives null.
     */
    public String findSchemaName(String body, String matchAfter)
    {
        StringClauses parsedSql = SqlParser.parse(body, false, false);
        ClauseIterator clauseIterator = parsedSql.getClauseIterator();
        Object next = clauseIterator.nextNonWhitespace();
        while (next != null
                && !(next.toString().equalsIgnoreCase(matchAfter))
                && clauseIterator.hasNext())
        {
            next = clauseIterator.nextNonWhitespace();
        }


        String schemaName = null;
        if (!clauseIterator.hasNext())
        {
            return schemaName;
        }

        String candidate = clauseIterator.next().toString().replaceAll("\"", "");
        String parts[] = candidate.split("\\.");
        if (parts.length == 2)
        {
            schemaName = parts[0];
        }
        else if (parts.length == 3)
        {
            schemaName = parts[1];
        }

        if (schemaName == null)
        {
            return null;
        }

        schemaName = schemaName.replaceAll("\\[", "");
        schemaName = schemaName.replaceAll("\\]", "");

        return schemaName;
    }

    /**
     * True when a database can be built and CoreUtil.testConnect succeeds; either connection
     * exception gives false. The database is closed only while its connection is still open, and
     * errors from closing are ignored.
     */
    public boolean canConnect(DatabaseDef dbDef)
    {
        Database database = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
            CoreUtil.testConnect(database);
        }
        catch (DatabaseUnavailableException | DatabaseException e)
        {
            return false;
        }
        finally
        {
            try
            {
                if (database != null && !database.getConnection().isClosed())
                {
                    DatabaseBuilder.closeDatabase(database);
                }
            }
            catch (DatabaseException e)
            {
            }
        }
        return true;
    }

    public ExitStatus uninstallLicense(Project project,
            List<String> parameters)
    {
        return executeCommand("uninstallLicense", project, parameters);
    }

    /**
     * Takes a JSON snapshot with no exclusions, schema filters, listener or name override, prints
     * where the main file is, and returns it. Any exception is printed and gives null; the
     * database is closed whenever it was built.
     */
    public File takeJsonSnapshot(Project project, DatabaseDef dbDef)
    {
        SnapshotService snapshotService;
        File jsonFile = null;
        Database database = null;
        List<String> excludeList = null;
        Collection<String> schemaNames = null;
        Collection<String> outputSchemaNames = null;
        SnapshotListener listener = null;
        String nameOverride = null;
        try
        {
            snapshotService = new JsonSnapshotServiceImpl();
            database = DatabaseBuilder.buildDatabase(dbDef);
            SnapshotResult snapshotResult = snapshotService.takeSnapshot(database, dbDef, project, excludeList,
                    schemaNames, outputSchemaNames, "dradedex", listener, nameOverride);
            jsonFile = snapshotResult.getMainFile();
            ReplUtil.consoleOut("The JSON snapshot file for database "+ dbDef.getName() + " is located at " + jsonFile.getAbsolutePath());
        }
        catch (Exception e)
        {
            ReplUtil.consoleErr(e, "problem taking snapshot");
        }
        finally
        {
            try
            {
                if(database != null) {
                    DatabaseBuilder.closeDatabase(database);
                }
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
            }
        }
        return jsonFile;
    }

    /**
     * Same flow as takeJsonSnapshot, but through ChangelogSnapshotService, so the main file is an
     * XML changelog.
     */
    public File takeChangelogSnapshot(Project project, DatabaseDef dbDef)
    {
        SnapshotService snapshotService;
        File changelogFile = null;
        Database database = null;
        List<String> excludeList = null;
        Collection<String> schemaNames = null;
        Collection<String> outputSchemaNames = null;
        SnapshotListener listener = null;
        String nameOverride = null;
        try
        {
            snapshotService = new ChangelogSnapshotService();
            database = DatabaseBuilder.buildDatabase(dbDef);
            SnapshotResult snapshotResult = snapshotService.takeSnapshot(database, dbDef, project, excludeList,
                    schemaNames, outputSchemaNames, "dradedex", listener, nameOverride);
            changelogFile = snapshotResult.getMainFile();
            ReplUtil.consoleOut("The XML snapshot file for database "+ dbDef.getName() + " is located at " + changelogFile.getAbsolutePath());
        }
        catch (Exception e)
        {
            ReplUtil.consoleErr(e, "problem taking snapshot");
        }
        finally
        {
            try
            {
                if(database != null) {
                    DatabaseBuilder.closeDatabase(database);
                }
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
            }
        }
        return changelogFile;
    }

    /**
     * Diffs two snapshots, each resolved by ReplUtil.getOnlineOrOfflineDatabase from its absolute
     * path, and passes the report file and author to the diff service. The result is true when
     * differences exist, but also when either side cannot be resolved or the diff throws, so true
     * alone does not prove differences were found.
     */
    public boolean compareSnapshots(final Project project,
            final File snapshot1,
            final File snapshot2, File reportFile, String author)
    {
        DiffService diffService = ServiceFactory.INSTANCE.getDiffService();
        DiffDatabase ref, target;

        // determine ref db or snapshot
        final String refDbName = snapshot1.getAbsolutePath();
        ref = ReplUtil.getOnlineOrOfflineDatabase(project, refDbName);

        // determine target db or snapshot
        final String targetDbName = snapshot2.getAbsolutePath();
        target = ReplUtil.getOnlineOrOfflineDatabase(project, targetDbName);

        // check for nulls
        if (ref == null || target == null)
        {
            final String format = "Could not connect to database '%s' as a named database or as an object snapshot file.";
            if (ref == null)
            {
                ReplUtil.consoleErr(String.format(format, refDbName));
            }
            if (target == null)
            {
                ReplUtil.consoleErr(String.format(format, targetDbName));
            }

            return true;
        }

        // Storage options follow the options context; schemas, exclusions and listener stay null
        // and snapshots are not persisted.
        boolean includeStorageOptions = optionsContext.isIncludeStorageOptions();
        Collection<String> schemas = null;
        boolean persistSnapshots = false;
        List<String> excludeList = null;
        DiffServiceListener listener = null;
        try
        {
            boolean diffsExist = false;
            diffsExist = diffService.diff(
                    ref,
                    target,
                    project,
                    schemas,
                    includeStorageOptions,
                    persistSnapshots,
                    excludeList,
                    reportFile,
                    listener,
                    author);
            return diffsExist;
        }
        catch (DiffException e)
        {
            ReplUtil.consoleErr(e, "Error comparing snapshots: " + e.getMessage());
            return true;
        }
    }

    public void setReportDirectory(File reportDirectory)
    {
        optionsContext.setReportFileWorkingDir(reportDirectory);
    }

    /**
     * Writes the packager results report into the folder derived from the options context's report
     * working directory. A ReportException passes through unchanged, and any other Throwable is
     * wrapped in a new one.
     */
    public File saveDeployPackagerReport(DeployPackagerResults results) throws ReportException
    {
        File reportFolder = ReportUtil.folderForReport(optionsContext.getReportFileWorkingDir());

        try
        {
            ReportService service = ServiceFactory.INSTANCE.getReportService();
            logger.debug("saving deploy packager report to {}", reportFolder);
            // When the RUNNING_CUKES environment variable equals true, ignoring case, the raw
            // results are also written as indented JSON to deployPackagerResults.json in the same
            // folder before the report is made.
            String runningCukes = System.getenv("RUNNING_CUKES");
            if ("true".equalsIgnoreCase(runningCukes))
            {
                File resultFile = new File(reportFolder, "deployPackagerResults.json");
                logger.debug("Environment variable RUNNING_CUKES is TRUE, saving DeployPackagerResults as {}",
                        resultFile);
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.configure(SerializationFeature.INDENT_OUTPUT, true);
                objectMapper.writeValue(resultFile, results);
            }
            return service.report(reportFolder, "packager", "results", results);
        }
        catch (ReportException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            throw new ReportException("Unable to generate report ", t);
        }
    }


    /**
     * Sends the packager results to the DMCDB as a forecast of action PACKAGE and returns the
     * operations key. Null comes back when there is no project, no DMCDB setting, or no result
     * from AuditDBUtil; failing to build the database throws CommandException. The database is
     * closed whether or not the update succeeds.
     */
    public Long saveDeployPackagerToAuditDB(DeployPackagerResults results, Project project, DatabaseDef dbDef) throws CommandException
    {
        if ( project == null || project.getDmcDB() == null ) return null;

        logger.info("Updating Packager information in the DMC  Database");
        Database database = null;
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
        }
        catch (DatabaseException dbe)
        {
            ReplUtil.consoleErr(dbe, "Problem connecting to database");
            throw new CommandException("Database Exception:" + dbe.getMessage());
        }

        AuditDbReturn auditDbReturn;
        try
        {
            Contexts contexts = new Contexts(optionsContext.getContexts());
            LabelExpression labels = new LabelExpression(optionsContext.getLabels());

            // The shared override takes the current stored-logic validity action from the context
            // before the forecast is built with it.
            dradedexOptionsOverride.setStoredLogicValidityAction(
                    ReplUtil.getStoredLogicValidityActionOverride(optionsContext));
            String pipelineName = PipelineUtil.determinePipelineName(project, dbDef, optionsContext.getPipeline());
            Forecast forecast = createAndLoadForecastModel(results, project, dbDef, database, contexts, labels, pipelineName,
                    dradedexOptionsOverride);
            AuditDbReporter reporter = new AuditDbCliReporter(project);

            // ready dmcdb credentials if needed
            ConsoleCredentialProvider.setOn(project.getDmcDB(), this.optionsContext);

            // Runs only after the DMCDB credential step on the line above.
            auditDbReturn = AuditDBUtil.updateAuditDB(forecast, project, reporter);
        }
        finally
        {
            try
            {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
            }
        }

        if (auditDbReturn == null)
        {
            return null;
        }
        else
        {
            return auditDbReturn.getOperationsKey();
        }

    }

    /**
     * Writes the project to the given path; an IOException, or a NullPointerException such as one
     * from a null path, is printed and gives failure.
     */
    public ExitStatus saveProject(Project project, String fileString)
    {
        try
        {
            File projectFile = new File(fileString);
            ProjectBuilder.saveProject(project, projectFile, false, true);
            return ExitStatus.success();
        }
        catch (IOException | NullPointerException e)
        {
            ReplUtil.consoleErr(e, "Error executing saveProject command");
        }
        return ExitStatus.failure();
    }

    /**
     * Changes only the project's in-memory changelog; nothing reaches disk until something saves
     * it.
     */
    public DatabaseChangeLogType appendChangeset(Project project, ChangeSetType changeset)
    {
        DatabaseChangeLogType changelog = project.getChangelog();
        changelog.getChangeSet().add(changeset);
        return changelog;
    }

    /**
     * Closes every tracked connection quietly, collecting them and removing them only after the
     * loop, since removing inside the for-each loop would throw ConcurrentModificationException.
     * The message is printed only when there were connections to close.
     */
    public void closeAllConnections()
    {
        try
        {
            List<Connection> removals = Lists.newArrayList();
            for (Connection connection : connections)
            {
                DbUtils.closeQuietly(connection);
                removals.add(connection);
            }
            if (!removals.isEmpty())
            {
                ReplUtil.consoleOut("Closing any database connections opened by the script.");
                connections.removeAll(removals);
            }
        }
        catch (Exception e)
        {
            String message = "Caught an exception while closing database connections";
            ReplUtil.consoleErr(e, message);
        }
    }

    /**
     * Builds a version listing: the product version from CoreUtil's environment properties, then
     * each listed bundle's version from the running platform, or "not loaded" when the bundle is
     * absent, and finally the Java version.
     */
    public static String getBundleVersionInfo()
    {
        Properties properties = CoreUtil.getProductVersionEnvProps();
        StringBuilder allVersions = new StringBuilder();

        List<PluginInfo> plugins = Lists.newArrayList();
        plugins.add(new PluginInfo("Liquibase Enterprise Core", "com.dradedex.hammer.core"));
        plugins.add(new PluginInfo("Liquibase Enterprise CLI", "com.dradedex.hammer.repl"));
        plugins.add(new PluginInfo("Liquibase", "com.dradedex.liquibase-bundle"));
        plugins.add(new PluginInfo("Stored Logic extension", "com.dradedex.db.storedlogic"));
        plugins.add(new PluginInfo("AppDBA extension", "com.dradedex.db.appdba"));

        String productVersion = properties.getProperty("PRODUCT_VERSION");
        allVersions.append(String.format("  %s  %s%n", "Liquibase Enterprise CLI", productVersion));

        allVersions.append(String.format("  %s%n", "Component Versions:"));

        for (PluginInfo plugin : plugins)
        {
            Bundle bundle = Platform.getBundle(plugin.bundleId);
            String bundleVersion = "not loaded";
            if (bundle != null)
            {
                bundleVersion = bundle.getVersion().toString();
            }

            // Names are left-aligned in 25 columns so the versions line up in one column.
            allVersions.append(String.format("          %-25s  %s%n", plugin.name, bundleVersion));
        }
        allVersions.append(String.format("          %-25s  %s%n", "Java", System.getProperty("java.version")));

        return allVersions.toString();
    }

    /**
     * Formats every project setting into a fixed text block. The pattern has 29 placeholders
     * matched by position to the 29 arguments of the format call, so a new setting must go into
     * both at the same position. Null enums and strings show as empty quotes.
     */
    public static String buildProjectPropertiesInfo(Project project)
    {
        String propertiesInfoMsgPattern = "Project settings:                 \n"
                + "     name                     :  \"%s\"\n"
                + "     storedLogicExternal      :  \"%s\"\n"
                + "     deployThreshold          :  \"%s\"\n"
                + "     storedLogicValidityCheck :  \"%s\"\n"
                + "     limitForecastProfiling   :  \"%s\"\n"
                + "     deployMode               :  \"%s\"\n"
                + "     runtimeCredentials       :  \"%s\"\n"
                + "     multiCatalog             :  \"%s\"\n"
                + "     multiSchema              :  \"%s\"\n"
                + "     trackingSchema           :  \"%s\"\n"
                + "     enableRowCount           :  \"%s\"\n"
                + "     autoSubstitution         :  \"%s\"\n"
                + "     enableSqlParser          :  \"%s\"\n"
                + "     managedschemas           :  \"%s\"\n"
                + "     forecastDML              :  \"%s\"\n"
                + "     nlsLang                  :  \"%s\"\n"
                + "     description              :  \"%s\"\n"
                + "     releaseLabels            :  \"%s\"\n"
                + "     storedLogicValidityAction:  \"%s\"\n"
                + "     requireOptions           :  \"%s\"\n"
                + "     autoGenSQL               :  \"%s\"\n"
                + "     projectId                :  \"%s\"\n"
                + "     rowsPerBatch             :  \"%s\"\n"
                + "     enableDdlLockTimeout     :  \"%s\"\n"
                + "     ddlLockTimeoutValue      :  \"%s\"\n"
                + "     schemaSelectionStep      :  \"%s\"\n"
                + "     markDropsUnused          :  \"%s\"\n"
                + "     dbSchemaDefinition       :  \"%s\"\n"
                + "     storageOptionsScope      :  \"%s\"\n";

        String projectName = project.getName();
        boolean  storedLogicExternal = project.isStoredLogicExternal();
        String  deployThreshold = Objects.isNull( project.getDeployThreshold() ) ? "" :
                project.getDeployThreshold().getName();
        String  storedLogicValidityCheck = Objects.isNull( project.getStoredLogicValidityCheck() ) ? "" :
                project.getStoredLogicValidityCheck().getName();
        boolean limitForecastProfiling = project.isLimitForecastProfiling();
        String  deployMode = Objects.isNull( project.getDeployMode() ) ? "" :
                project.getDeployMode().getName();
        boolean runtimeCredentials = project.isRuntimeCredentials();
        boolean multiSchema = project.isMultiSchema();
        boolean multiCatalog = project.isMultiCatalog();
        String trackingSchema = org.apache.commons.lang3.StringUtils.isEmpty( project.getTrackingSchema() ) ? "" :
                project.getTrackingSchema();
        String enableRowCount = Objects.isNull( project.getEnableRowCount() ) ? "" : project.getEnableRowCount().getName();
        boolean autoSubstitution = project.isAutoSubstitution();
        boolean enableSqlParser = project.isEnableSqlParser();
        List<Schema> managedSchemaList = project.getSchemas();
        // Schema names are joined with "," so that, inside the pattern's outer quotes, schemas a
        // and b print as "a","b"; unset schemas print as empty quotes.
        String managedSchemas = project.isSetSchemas() ?
                managedSchemaList.stream().map(Schema::getName).collect(Collectors.joining("\",\"")) : "";
        boolean forecastDML = project.isForecastDML();
        String  nlsLang = Objects.isNull( project.getNlsLang() ) ? "" : project.getNlsLang();
        String  description = Objects.isNull( project.getDescription() ) ? "" : project.getDescription();
        String  releaseLabels = "";
        if ( ! Objects.isNull( project.getReleaseLabels() ) )
        {
            // Release label names are joined with single spaces and trimmed, so labels r1 and r2
            // print as r1 r2.
            releaseLabels = project.getReleaseLabels().stream().map(ReleaseLabel::getName)
                    .reduce("", (partStr, element) -> partStr + " " + element);
            releaseLabels = releaseLabels.trim();
        }
        String storedLogicValidityAction = Objects.isNull( project.getStoredLogicValidityAction() ) ? "" :
                project.getStoredLogicValidityAction().getName();
        boolean requireOptions = project.isRequireOptions();
        boolean autoGenSQL = project.isAutoGenSQL();
        String  projectId = org.apache.commons.lang3.StringUtils.isBlank( project.getProjectsId() ) ? "" :
                project.getProjectsId();
        int rowsPerBatch = project.getRowsPerBatch();
        boolean enableDdlLockTimeout = project.isEnableDdlLockTimeout();
        int ddlLockTimeoutValue = project.getDdlLockTimeoutValue();
        String schemaSelectionStep = Objects.isNull( project.getSchemaSelectionStep() ) ? "" :
                project.getSchemaSelectionStep();
        boolean markDropsUnused = project.isMarkDropsUnused();
        String dbSchemaDefinition = Objects.isNull( project.getDbSchemaDefinition() ) ? "" :
                project.getDbSchemaDefinition().getName();
        String storageOptionScope = Objects.isNull( project.getStorageOptionsScope() ) ? "" :
                project.getStorageOptionsScope().getName();

        return String.format( propertiesInfoMsgPattern
                , projectName, storedLogicExternal, deployThreshold, storedLogicValidityCheck, limitForecastProfiling
                , deployMode, runtimeCredentials, multiCatalog, multiSchema, trackingSchema, enableRowCount
                , autoSubstitution, enableSqlParser, managedSchemas, forecastDML, nlsLang, description, releaseLabels
                , storedLogicValidityAction, requireOptions, autoGenSQL, projectId, rowsPerBatch, enableDdlLockTimeout
                , ddlLockTimeoutValue, schemaSelectionStep, markDropsUnused, dbSchemaDefinition, storageOptionScope );
    }

    public Set<String> parseSquareBracketsForLabels(String inString) throws ParseException
    {
        return CommitMessageUtil.parseSquareBracketsForLabels(inString);
    }

    public Set<String> splitAndCombineLabels(Object... inputs)
    {
        return CommitMessageUtil.splitAndCombineLabels(inputs);
    }

    public String splitAndCombineContextsAsCSVString(Object... inputs)
    {
        return CommitMessageUtil.splitAndCombineContextsAsCSVString(inputs);
    }

    public String splitAndCombineLabelsAsCSVString(Object... inputs)
    {
        return CommitMessageUtil.splitAndCombineLabelsAsCSVString(inputs);
    }

    /**
     * Drops everything in the project, or only in one schema when schemaName is not blank. The
     * force option on the shared AppDBA configuration is turned on first and stays on after
     * return. Any exception gives failure, and so does a failure to close the database.
     */
    public ExitStatus dropAll(Project project, String schemaName, DatabaseDef dbDef, String logLevel)
    {
        Database database = null;

        AppDBAConfiguration config = LiquibaseConfiguration.getInstance().
                getConfiguration(AppDBAConfiguration.class);
        try
        {
            database = DatabaseBuilder.buildDatabase(dbDef);
            config.setForceOption(true);

            if (StringUtils.isBlank(schemaName))
            {
                LiquibaseAPIUtils.dropAll(project, database, logLevel);
            }
            else
            {
                LiquibaseAPIUtils.dropAll(project, schemaName, database, logLevel);
            }
        }
        catch (Exception e)
        {
            ReplUtil.consoleErr(e, "Could not dropAll");
            return ExitStatus.failure();
        }
        finally
        {
            try
            {
                DatabaseBuilder.closeDatabase(database);
            }
            catch (DatabaseException dbe)
            {
                ReplUtil.consoleErr(dbe, "problem closing database");
                return ExitStatus.failure();
            }
        }
        return ExitStatus.success();
    }

    /**
     * Swaps the drop-public-synonyms setting on the shared AppDBA configuration and returns the
     * previous value, which a caller can pass back in to restore it.
     */
    public static boolean setDropPublicSynonyms(boolean value)
    {
        AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance().getConfiguration(
                AppDBAConfiguration.class);
        boolean currentValue = appDBAConfig.getDropPublicSynonyms();
        appDBAConfig.setDropPublicSynonyms(value);
        return currentValue;
    }

    /**
     * Collects copies of the containers for one original file, scanning includes for the CHANGELOG
     * package method and change sets otherwise, and skipping version 0. The list is cleared
     * whenever a version above every one seen so far arrives, so it keeps the first highest
     * version and every later match: versions 1, 3, 3, -1 in that order give 3, 3, -1.
     */
    public List<DradedexChangelogContainer> findMatchingContainers(DatabaseChangeLogType changelog,
            PackageMethod packageMethod, String origFilePath, String origFileName)
    {
        int highestVersion = 0;

        List<DradedexChangelogContainer> candidates = Lists.newArrayList();

        List<DradedexChangelogContainer> containers = Lists.newArrayList();
        if ( packageMethod != PackageMethod.CHANGELOG )
        {
            EMFUtil.convertToContainerList(containers, changelog.getChangeSet());
        }
        else
        {
            EMFUtil.convertToContainerList(containers, changelog.getInclude());
        }
        for (DradedexChangelogContainer container : containers)
        {
            if (container.getVersion() == 0)
            {
                continue;
            }

            if (StringUtils.equals(container.getOrigFilePath(), origFilePath)
            && StringUtils.equals(container.getOrigFileName(), origFileName))
            {
                int version = container.getVersion();
                if (version > highestVersion)
                {
                    highestVersion = container.getVersion();
                    candidates.clear();
                }

                // add a copy of the container
                DradedexChangelogContainer newContainer = new DradedexChangelogContainer(container);
                candidates.add(newContainer);
            }
        }

        return candidates;
    }

    /**
     * Returns the matching containers themselves, not copies, from everything gathered from the
     * changelog, in the order gathered and skipping version 0.
     */
    public static List<DradedexChangelogContainer> findMatchingContainers(DatabaseChangeLogType changelog,
            String origFilePath, String origFileName)
    {
        List<DradedexChangelogContainer> candidates = Lists.newArrayList();

        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);
        for (DradedexChangelogContainer container : containers)
        {
            if (container.getVersion() == 0)
            {
                continue;
            }

            if (StringUtils.equals(container.getOrigFilePath(), origFilePath)
            && StringUtils.equals(container.getOrigFileName(), origFileName))
            {
                candidates.add(container);
            }
        }

        return candidates;
    }

    /**
     * The last matching container in the order gathered wins; unlike the methods above, version 0
     * is not skipped. No match gives null.
     */
    public static DradedexChangelogContainer findLastMatchingContainer(DatabaseChangeLogType changelog,
            String origFilePath, String origFileName)
    {
        DradedexChangelogContainer candidate = null;

        Collection<DradedexChangelogContainer> containers = EMFUtil.gatherAllContainerObjects(changelog);
        for (DradedexChangelogContainer container : containers)
        {
            if (StringUtils.equals(container.getOrigFilePath(), origFilePath)
            && StringUtils.equals(container.getOrigFileName(), origFileName))
            {
                candidate = container;
            }
        }

        return candidate;
    }

    /**
     * All four conditions must hold: version exactly 1, no rollback script path, a rerunnable
     * change set and a non-null object name.
     */
    public static boolean isVersionZeroRollback(int version, String objectName, boolean isRerunnable,
            ScriptPaths scriptPaths)
    {
        if (version == 1 && scriptPaths.rollbackScriptPath == null && isRerunnable && objectName != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Among change sets of the file, a later one replaces the candidate when its version is equal
     * or higher, so ties go to the last: versions 2, 3, 3 select the second 3. A file with only
     * negative versions still returns its highest one, and no match gives null.
     */
    public static ChangeSetType findMatchingChangeSetOfHighestVersion(DatabaseChangeLogType changelog,
            String origFilePath, String origFileName)
    {
        ChangeSetType candidate = null;

        List<ChangeSetType> changeSets = changelog.getChangeSet();
        for (ChangeSetType changeSet : changeSets)
        {
            if (StringUtils.equals(changeSet.getOrigFilePath(), origFilePath)
            && StringUtils.equals(changeSet.getOrigFileName(), origFileName))
            {
                if ( candidate == null )
                {
                    candidate = changeSet;
                    continue;
                }
                if (changeSet.getVersion() >= candidate.getVersion())
                {
                    candidate = changeSet;
                }
            }
        }

        return candidate;
    }

    /**
     * Builds the forecast for the audit save: a profile of the database, an empty forecast for the
     * REPL client, then action PACKAGE, any rule responses, the description, pipeline, start and
     * stop times, and PASS or FAIL from packaging success. A ProfilingException becomes a
     * CommandException.
     */
    private Forecast createAndLoadForecastModel(DeployPackagerResults results, Project project, DatabaseDef dbDef,
            Database database, Contexts contexts, LabelExpression labels, String pipelineName,
            DradedexOptionsOverride dradedexOptionsOverride) throws CommandException
    {
        Forecast forecast;
        try
        {
            DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();
            DbProfile profile = profileService.createProfileObject(dbDef, database);
            forecast = ForecastUtil.createInitialEmptyForecast(project, database, profile, dbDef, contexts, labels,
                    ClientType.REPL, dradedexOptionsOverride);
            forecast.setActionType(ActionType.PACKAGE);
            List<RuleResponse> sqlRuleResponses = results.getRuleResponses();
            if (sqlRuleResponses != null && !sqlRuleResponses.isEmpty())
            {
                forecast.getRuleResponses().addAll(results.getRuleResponses());
            }
            forecast.setDescription(results.getOverallStatusMessage());
            forecast.setPipeline(pipelineName);
            forecast.setStartTime(results.getStartTime());
            forecast.setStopTime(results.getStopTime());
            if (results.isPackagingSuccessful())
            {
                forecast.setDeployResult(Result.PASS);
            }
            else
            {
                forecast.setDeployResult(Result.FAIL);
            }
        }
        catch (ProfilingException e)
        {
            throw new CommandException("Error occurred while creating Forecast object for save to AuditDB", e);
        }
        return forecast;
    }

    /**
     * Runs the command through the options context; only a successful result's context replaces
     * the stored one, and a failed command leaves the stored context as it was.
     */
    private ExitStatus executeCommand(String commandName, Project project,
            List<String> parameters)
    {
        CommandResult commandResult = optionsContext.executeCommand(commandName, project, parameters);
        if (commandResult.exitStatus.isSuccess())
        {
            optionsContext = commandResult.optionsContext;
        }
        return commandResult.exitStatus;
    }

    /**
     * Returns NULL_CHANGELOG_OBJECT for a missing file, a zero-byte file or an IOException, which
     * is printed, and a freshly loaded model otherwise.
     */
    private DatabaseChangeLogType loadChangelog(File changelogFile)
    {
        try
        {
            if (!changelogFile.exists() || Files.size(
                    Paths.get(changelogFile.getAbsolutePath())) == 0)
            {
                return NULL_CHANGELOG_OBJECT;
            }

            return DbChangelogUtil.loadChangelog(changelogFile);
        }
        catch (IOException e)
        {
            ReplUtil.consoleExceptionReport(e);
        }
        return NULL_CHANGELOG_OBJECT;
    }

    /**
     * Writes and formats the changelog to the file, and only after a successful write makes it the
     * project's changelog; any exception is printed and gives false with the project unchanged.
     */
    public static boolean saveChangelog(Project project, DatabaseChangeLogType changelog, File changelogFile)
    {
        try
        {
            DbChangelogUtil.saveAndFormatChangelog(changelog, changelogFile);
        }
        catch (Exception e)
        {
            ReplUtil.consoleExceptionReport(e);
            return false;
        }
        project.setChangelog(changelog);
        return true;
    }

    /**
     * An empty list prints an error and gives false, which makes handleWorkflowFile skip its save.
     * Otherwise containers with a non-negative version get the flag, and negative-version cleanup
     * containers keep theirs.
     */
    private boolean modifyIgnoreStatusOfChangeSets(boolean ignoreStatus, String origFilePath, String origFileName,
            List<DradedexChangelogContainer> matchingContainers)
    {
        // make sure we found candidates to process
        if (matchingContainers.isEmpty())
        {
            String message = "No matching containers found for path '" + origFilePath
                    + "' name '" + origFileName + "'";
            ReplUtil.consoleErr(message);
            return false;
        }

        for (DradedexChangelogContainer candidate : matchingContainers)
        {
            // modify ignore status on non-cleanup change sets
            if (candidate.getVersion() >= 0)
            {
                candidate.setIgnore(ignoreStatus);
                logger.info("Modified ignore status to '" + ignoreStatus
                        + "' for cleanup container " + candidate.getId()
                        + "::" + candidate.getAuthor() + "'");
            }
            else
            {
                logger.info("Not modifying ignore status of cleanup container '"
                        + candidate.getId() + "::" + candidate.getAuthor() + "'");
            }
        }

        return true;
    }

    /**
     * Sets row counting to DISABLED on the in-memory project only; nothing is saved.
     */
    public void defaultProjectRowCounting(Project project)
    {
        project.setEnableRowCount(EnableRowCount.DISABLED);
    }

    public UUID buildProjectMemberUUID(String projectsId, String memberName)
    {
        return ProjectUtil.idFromProjectsId(projectsId, memberName);
    }

    /**
     * @return System date and time that a packager job was started as a java.util.Date Object.  Will return null if no
     *         job start time has been set via {@link #setPackagerJobStartTime(Date)}.
     */
    @Nullable
    public Date getPackagerJobStartTime() {
        return packagerJobStartTime;
    }

    /**
     * Set the start time of the packager job.
     */
    public void setPackagerJobStartTime(Date packagerJobStartTime) {
        this.packagerJobStartTime = packagerJobStartTime;
    }
}
