/*
 * Reports how far each database definition in the project has been deployed, prints a one-line
 * summary per database, and returns the greatest exit status seen. run checks the project and then
 * either statuses the one named dbdef or walks every plan (or the pipeline's dbdefs) followed by
 * the dbdefs outside any plan. Every path goes through showStatus(String, ...). That method builds
 * a Database, validates its schema, asks StatusService for change set statuses, records them,
 * optionally saves them to the audit DB, and closes the database in a finally block. lastStatuses
 * is returned in the exit status metadata, and statusedDatabases feeds syncDradedexServer.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.AuditdbStatusException;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implement the status command
 *
 */
public class StatusCommand extends AbstractDatabaseCommand {

	private StatusService statusService;
	private DradedexLiquibaseService liquibaseService;
	/**
	 * Builds the liquibase Database for each dbdef; it can be injected so the connection step can
	 * be replaced.
	 */
	private DatabaseBuilderService builderService;

	/**
	 * Logs under the shared "com.dradedex" logger name, not under this class's name.
	 */
	private static Logger logger = org.slf4j.LoggerFactory.getLogger("com.dradedex");

	/**
	 * The three state sentences are followed by one pipeline suffix and then MORE_DETAILS_MESSAGE,
	 * all built in showTheStatusMessage.
	 */
	private static final String PARTIALLY_DEPLOYED_MESSAGE = "Database '%s' has Undeployed Changes";
	private static final String FULLY_DEPLOYED_MESSAGE = "Database '%s' is Fully Deployed";
	private static final String FULLY_DEPLOYED_WITH_IGNORED_MESSAGE = "Database '%s' is Fully Deployed (some changesets ignored)";

	private static final String WITH_MULTI_PIPELINE_MESSAGE_PART = ". It is assigned to multiple pipelines.";
	private static final String WITH_ONE_PIPELINE_MESSAGE_PART = " for pipeline '%s'.";
	private static final String NO_PIPELINE_MESSAGE_PART = ", but not in any pipeline.";

	private static final String MORE_DETAILS_MESSAGE = " For more details execute the 'statusDetails' command for this database.";

	/**
	 * Holds one entry per dbdef tried in the current run, including UNKNOWN placeholders added by
	 * failStatus.
	 */
	private List<AuditableStatus> lastStatuses = new ArrayList<AuditableStatus>();
	/**
	 * Only dbdefs whose status was read without an exception are added here; failed ones are not.
	 */
	private List<DatabaseDef> statusedDatabases = new ArrayList<DatabaseDef>();



	public StatusCommand(StatusService service, DradedexLiquibaseService liquibaseService) {
		// Falls back to the default builder implementation when none is passed in.
		this(service,liquibaseService,new DatabaseBuilderServiceImpl());
	}
	public StatusCommand(StatusService service, DradedexLiquibaseService liquibaseService, DatabaseBuilderService builderService) {
		this.statusService = service;
		this.liquibaseService = liquibaseService;
		this.builderService = builderService;
	}


	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {

		ExitStatus exitStatus;
		// Clearing first means the metadata attached below holds only this run's statuses.
		lastStatuses.clear();

		try {
			ReplUtil.validProject(optionsContext);
		}
		catch (CommandException ce) {
			ReplUtil.consoleErr(ce, ce.getMessage());
			return ExitStatus.notInProject();
		}

		// With no parameters every database is statused; with parameters only the first one is
		// used and any others are ignored.
		if (parameters.size() == 0) {
			exitStatus = showStatus(optionsContext);
		}
		else {
			exitStatus = showStatus(parameters.get(0), optionsContext);
		}

		// Callers read the per-database statuses from this metadata key, including the UNKNOWN
		// entries for databases that failed.
		exitStatus.getMetadata().put("auditablestatus", lastStatuses);

		return exitStatus;
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	@Override
	public String getHelp() {
		return "Show the deployment status of a database.";
	}

	@Override
	public String getMoreHelp() {
		// {0} is the command name and {1} is the shared server-options usage text inserted by
		// ReplUtil.
		return MessageFormat.format("The {0} command gives summary information about whether or not a specific Database Reference has " +
				"had all Change Sets from the Change Log deployed to it.\n\n" +
				"USAGE:\n" +
				"  {0} [dbdef]\n\n" +
				"EXAMPLE:\n" +
				"  {0} QAdb\n" +
				"  hammer --dradedexServer=dmc_server_url --dradedexUsername=user_name {0} dradedex_project_name\n\n" +
				"{1}" +
				"  {0} - keyword that identifies this as a status command.\n\n" +
				"OPTIONS:\n" +
				"  dbdef - Name of a database definition in the project.\n\n" +
				"NOTES:\n" +
				"  If run without an option, shows status of all databases in the project. ",
				getName(), ReplUtil.dradedexServiceOptionsUsage());
	}

	@Override
	public String getName() {
		return "status";
	}

	private ExitStatus showStatus(DradedexOptionsContext optionsContext) {
		List<String> dbDefList = new ArrayList<String>();

		ExitStatus combinedStatus = ExitStatus.success();
		if (StringUtils.isBlank(optionsContext.getPipeline())) {
			// No pipeline given - show the status of every database in the project.

			 for(Plan plan:optionsContext.getProject().getPlans()) {
			    	EList<DatabaseDef> dbDefs=plan.getDatabaseDefs();	
			    	for(DatabaseDef dbDef:dbDefs) {
			    		String dbName =dbDef.getName();
			    	    // A dbdef that appears in several plans is statused once; the collected
			    	    // names also let processDbDefsNotInPipeline skip these dbdefs.
			    	    if(dbDefList.contains(dbName)) {
			    	    	continue;
			    	    }
			    		
			    		dbDefList.add(dbName);
				        ExitStatus thisStatus = showStatus(dbName, optionsContext);
			
				        // combinedStatus starts at success and is replaced only by a status that
				        // compares greater, so the result is the greatest status across all
				        // databases.
				        if (thisStatus.compareTo(combinedStatus) > 0) {
				        	combinedStatus = thisStatus;
				        }
			    	}
			    }

			 // Then covers project dbdefs that no plan references, folding their statuses into the
			 // same result.
			 ExitStatus notInPipelineStatus = processDbDefsNotInPipeline(dbDefList, optionsContext);
			 if (notInPipelineStatus.compareTo(combinedStatus) > 0) {
			 	combinedStatus = notInPipelineStatus;
			 }


		}
		else {
//			project with a pipeline - find the dbdefs matching the given pipeline
			List<DatabaseDef> dbDefs = DatabaseDefUtil.findDbDefsByPipeline(optionsContext.getProject(), optionsContext.getPipeline());
            // Here only the pipeline's dbdefs are statused; dbdefs outside any plan are not.
            for (DatabaseDef dbDef : dbDefs) {
            	String dbName = dbDef.getName();
            	if (dbName == null) {
            		ReplUtil.consoleErr("DbDef has null name:" + dbDef);
            	}

		        ExitStatus thisStatus = showStatus(dbName, optionsContext);

		        if (thisStatus.compareTo(combinedStatus) > 0) {
		        	combinedStatus = thisStatus;
		        }
            }

        }

		return combinedStatus;
	}
	  private ExitStatus processDbDefsNotInPipeline(List<String> dbDefList,  final DradedexOptionsContext optionsContext) {
		  ExitStatus combinedStatus = ExitStatus.success();

		  for(DatabaseDef dbDef: optionsContext.getProject().getDbDefs()) {
		    		
		    	// Exclusion is by name, so a dbdef already statused through a plan is not run
		    	// again.
		    	if (!dbDefList.contains(dbDef.getName())) {

		            ExitStatus thisStatus = showStatus(dbDef.getName(), optionsContext);

			        if (thisStatus.compareTo(combinedStatus) > 0) {
			        	combinedStatus = thisStatus;
			        }

	            }
		    }

		  return combinedStatus;

	  }
    private ExitStatus showStatus(String dbName, final DradedexOptionsContext optionsContext) {

		DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

		// An unknown name fails before the try block, so nothing is added to lastStatuses and
		// there is no database to close.
		if (dbDef == null) {
			ReplUtil.consoleErr("Database instance '"+dbName+"' cannot be found in the current project.");
			return failureStatus();
		}

		// Credentials are attached before the database is built, because building it may need
		// them.
		setConsoleCredentialProvider(dbDef, optionsContext);

		logProductVersionAndDbPlatform(dbDef);

		ExitStatus es = null;

		if(optionsContext.getProject().getAuditDB() != null) {
			ConsoleCredentialProvider.setOn(optionsContext.getProject().getAuditDB(), optionsContext);
		}

		Database database = null;
		try {
			// resolve the contexts and labels to use for this database
			String contextArgs = optionsContext.getContexts();
			String labelArgs = optionsContext.getLabels();
			String contexts = ReplUtil.processContexts(dbDef, contextArgs);
			String labels = ReplUtil.processLabels(dbDef, labelArgs);
			Contexts contextsObj = null;
			// Blank contexts or labels stay null rather than becoming empty objects, and are
			// passed that way to the property expander and the status service.
			if (!StringUtils.isEmpty(contexts)) {
				contextsObj = new Contexts(contexts);
			}
			LabelExpression labelsObj = null;
			if (!StringUtils.isEmpty(labels)) {
				// Commas become OR, so labels "a,b" turn into the expression "a OR b" and match
				// either label.
				labels = labels.replaceAll(",", " OR ");
				labelsObj = new LabelExpression(labels);
			}
			// The expander is stored on the shared project and is replaced for each dbdef, so it
			// reflects the contexts and labels of the database being statused.
			optionsContext.getProject().setPropertyExpander(new SchemaPropertyExpander(
				optionsContext.getProject(), contextsObj, labelsObj));
			database = builderService.buildDatabase(dbDef);

			// An invalid schema ends with failure; the finally block still closes the database.
			boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
			if (!valid) {
				return failureStatus();
			}

			AuditableStatus auditableStatus = new AuditableStatus();

			DatabaseChangeLogType changelog = optionsContext.getProject().getChangelog();
			if (changelog == null) {
				// Without a changelog, show the status message for an empty status.
				return showTheStatusMessage(optionsContext.getProject(), auditableStatus.getChangeSetStatuses(), dbName);
			}
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());

			// The returned status is the single source for both the recorded entry and the printed
			// message.
			auditableStatus = statusService.getStatus(optionsContext.getProject(), database, dbDef, null, contextsObj, labelsObj, resourceDir, new HashMap<String, Object>(), true);

			// statusedDatabases is never cleared, so syncDradedexServer sends every database whose
			// status was read during this command object's lifetime.
			lastStatuses.add(auditableStatus);
			statusedDatabases.add(dbDef);
			
            // showTheStatusMessage always returns success; an audit save failure below only
            // attaches a throwable to it.
            es = showTheStatusMessage(optionsContext.getProject(),auditableStatus.getChangeSetStatuses(), dbDef.getName());
			
		   	if(optionsContext.getProject().getAuditDB() != null && !optionsContext.isSkipAudit()) {
		   		AuditDbReturn auditDbReturn = ReplUtil.saveStatusToAuditDB( optionsContext, database, auditableStatus , new AuditDbSimpleProjectUpdater(optionsContext));
		   		// A nonzero return code means the save failed; the error is printed and logged,
		   		// but the command still returns es.
		   		if(auditDbReturn.getReturnCode() != 0){
		   			final String message = "Error saving status to DMCDB for '" + optionsContext.getProject().getAuditDB().getName() + "'.\n"  + auditDbReturn.getMessage();
		   			logErrorMessage(message);
		   			AuditdbStatusException auditdbStatusException = new AuditdbStatusException(message);
		   			es.setThrowable(auditdbStatusException);
		   		}
		   			
		   		// Runs whether or not the save succeeded, so callers get the delayed audit
		   		// credentials either way.
		   		setAuditDBCredentialProvider( optionsContext.getProject(), es);
		   	}
		   	
		   	return es;
		}
		catch (DatabaseException | StatusException e) {
			// Don't rethrow; just mark this dbdef as failed.
			final String message = "Status returned error for database '" + dbDef.getName() + "'.";
			logErrorMessageFor(e, message);
			// Adds an UNKNOWN placeholder so lastStatuses still has an entry for this failed
			// dbdef.
			failStatus(dbDef);
			ExitStatus exitStatus = ExitStatus.failure();
			exitStatus.addMessage(e.getMessage());
			exitStatus.setThrowable(e);

			setAuditDBCredentialProvider( optionsContext.getProject(), exitStatus);
			return exitStatus;
		} finally {
			try {
				// Runs on every exit from the try block, including the early returns; a close
				// error is only logged, so it never replaces the status being returned.
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				final String message  = "Status returned error for database '" + dbDef.getName() + "'.";
				logErrorMessageFor(dbe, message);
			}
		}

	}
    
    /**
     * Always returns success whatever the deployment state. Example: all deployed, none ignored,
     * one pipeline "prod" gives "Database 'QA' is Fully Deployed for pipeline 'prod'. For more
     * details execute the 'statusDetails' command for this database."
     */
    private ExitStatus showTheStatusMessage(Project project, List<DradedexChangeSetStatus> statusList, String dbName) { 
    	
    	StringBuilder message = new StringBuilder();
    	    	
    	// Fully deployed
		if (StatusUtils.allDeployed(statusList)) {
			// Ignored change sets are checked only when all are deployed; a partly deployed
			// database gets the undeployed message whether or not some are ignored.
			if (StatusUtils.someIgnored(statusList)) {
				message.append(String.format(FULLY_DEPLOYED_WITH_IGNORED_MESSAGE, dbName));
			} else {
				message.append(String.format(FULLY_DEPLOYED_MESSAGE, dbName));
			}
		// Partially deployed
		} else {
			message.append(String.format(PARTIALLY_DEPLOYED_MESSAGE, dbName));
		}

		// Get a list of the pipelines this dbDef appears in.
		List<String> pipelineNames =  ProjectUtil.getPipelineNamesForDbDef(project, dbName);

		// No pipelines
		if (pipelineNames.isEmpty()) {
			message.append(NO_PIPELINE_MESSAGE_PART);
		}
		// One pipeline
		else if (pipelineNames.size() == 1){
			message.append(String.format(WITH_ONE_PIPELINE_MESSAGE_PART, pipelineNames.get(0)));
		}
		// Multiple pipelines
		else {
			message.append(WITH_MULTI_PIPELINE_MESSAGE_PART);
		}
		
		message.append(MORE_DETAILS_MESSAGE);

		ReplUtil.consoleOut(message.toString());

		return ExitStatus.success();
    }

    /**
     * Sends the message to standard console output rather than the error stream, and also logs it
     * at error level.
     */
    private void logErrorMessage(String message) {
		ReplUtil.consoleOut(message);
		logger.error(message);
	}
    
	/**
	 * Prints the exception report before the summary message, and logs both the message and the
	 * exception.
	 */
	private void logErrorMessageFor(Exception e, String message) {
		ReplUtil.consoleExceptionReport(e);
		ReplUtil.consoleOut(message);
		logger.error(message, e);
	}

	@Override
	public boolean isLoggable() {
		return false;
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}
	
	/**
	 * Only a delayed-credential audit DB adds metadata; for any other audit DB, or none, es is
	 * left unchanged.
	 */
	private void setAuditDBCredentialProvider(Project project, ExitStatus es ){
		if(project.getAuditDB() instanceof DelayedCredentialDbDef ){
			DatabaseDef auditdbDef = project.getAuditDB();
			CredentialProvider auditDbCredentialProvider = ((DelayedCredentialDbDef)auditdbDef).getCredentialProvider();
			es.getMetadata().put("auditdbdelayedcredentialdbdef", auditDbCredentialProvider);
		}
		
	}
	
    private void failStatus(DatabaseDef dbDef) {
    	AuditableStatus status = new AuditableStatus();
		status.setDbDef(dbDef);
		// The state is forced to UNKNOWN because no change set statuses were read for this dbdef.
		status.overrideState(AuditableStatus.STATE.UNKNOWN);
		lastStatuses.add(status);
    }
    
	@Override
	public void syncDradedexServer(Project project) throws Exception {
		// Sends every dbdef recorded in statusedDatabases, so dbdefs whose status failed are not
		// included.
		DradedexServerServiceFactory.getService(project).syncToDatabase(statusedDatabases,false);
	}	
}
