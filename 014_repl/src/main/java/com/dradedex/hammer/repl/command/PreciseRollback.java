/*
 * Rolls back the changesets of a project that match a search, one at a time and in reverse of the
 * order the search returns them. The public rollback method stores its inputs in the inherited
 * fields, drops rerunnable changesets through a filter, and then for each remaining changeset
 * resolves a strategy, checks its script file and hands it to the rollback service to generate
 * SQL, execute it, or both. One deploy result object is shared by the service calls and the inner
 * listener, and it is what the method returns. The listener prints one console line for each
 * changeset it sees.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.listener.DradedexChangeExecListenerImpl;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.migration.RollbackService;
import com.dradedex.hammer.core.rollback.AbstractRollback;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.RollbackTypePrecise;
import com.dradedex.hammer.core.rollback.filter.exceptions.FilterException;
import com.dradedex.hammer.core.rollback.filter.impl.RerunnableChangeSetFilter;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;

public class PreciseRollback extends AbstractRollback {

	/**
	 * Public name of this rollback mode.
	 */
	public static final String ROLLBACK_MODE_PRECISE = "precise";
	/**
	 * Created once in the constructor, so every rollback call on the same instance writes into and
	 * returns this same object.
	 */
	private final DeployResult deployResult;
	
	private final RollbackService rollbackService;
	
	/**
	 * Both flags stay false under the two-argument constructor, which leaves execution as the only
	 * action taken.
	 */
	private boolean shouldGenerateSql;
	private boolean shouldOnlyGenerateSql;

    public PreciseRollback(RollbackService rollbackService, 
    					   DradedexLiquibaseService liquibaseService) {
        this.rollbackService = rollbackService;
        this.liquibaseService = liquibaseService;
        this.deployResult = new DeployResultImpl(ActionType.ROLLBACK, 
        										 CoreUtil.getUsername());
    }
    
    public PreciseRollback(RollbackService rollbackService, 
    					   DradedexLiquibaseService liquibaseService,
    					   boolean shouldGenerateSql,
    					   boolean shouldOnlyGenerateSql
    					   ) {
        this(rollbackService, liquibaseService);
        this.shouldGenerateSql = shouldGenerateSql;
        this.shouldOnlyGenerateSql = shouldOnlyGenerateSql;
    }



    /**
     * Expects a non-null argument in every position, and sets the inherited fields before any
     * helper that reads them runs. Stops at the first changeset whose rollback leaves the result
     * unsuccessful. For example, if the search finds A, B and C, the loop visits C, B and A. If B
     * fails, only C is removed from the pending list, and B and A are reported as not rolled back.
     */
    public DeployResult rollback(Project project, 
                                 DradedexOptionsContext optionsContext,
                                 DatabaseDef dbDef,
                                 Database database,
                                 File outputSQL) throws Exception {
    	Preconditions.checkNotNull(project);
    	Preconditions.checkNotNull(optionsContext);
    	Preconditions.checkNotNull(dbDef);
    	Preconditions.checkNotNull(database);
    	Preconditions.checkNotNull(outputSQL);
    	
    	File reportFileWorkingDir = optionsContext.getReportFileWorkingDir();
    	super.outputSQL = outputSQL;
    	super.project = project;
		super.database = database;
		super.dbDef = dbDef;

        // Find the changesets that match the search criteria
        DatabaseChangeLogType changeLog = project.getChangelog();
        List<ChangeSetType> foundChangeSets = ChangeSetUtils.searchChangeSets(changeLog, 
        																	  optionsContext.getSearchCriteria());
        
        // An empty search gives a failed result with a message and makes no service calls.
        if (foundChangeSets.isEmpty()) {
        	deployResult.setRunSuccessful(false, 
        								  "Nothing to roll back. No changeSets were found using that search criteria.");
        	return deployResult;
        }
        
        // The reversed list is a view over the search result, so a separate ArrayList is needed
        // before elements can be removed one by one.
        List<ChangeSetType> reverseFoundChangeSets = Lists.reverse(foundChangeSets);
        // We need a mutable clone of it
        List<ChangeSetType> notRollbackChangeSets = new ArrayList<>(reverseFoundChangeSets);
        // Filter for Rerunnable Changesets...
        if (ChangeSetAndRollbackUtils.presentRerunnableChangeSets(reverseFoundChangeSets) ) {
        	try {
	        	RerunnableChangeSetFilter rerunnableChangeSetFilter = new RerunnableChangeSetFilter(project,
																		                            liquibaseService, 
																		                            dbDef, 
																        							database, 
																        							project.getChangelog());
	        	// The filter works on the reversed list that the loop below walks, so what it
	        	// removes is never rolled back.
	        	rerunnableChangeSetFilter.filter(reverseFoundChangeSets);
        	} catch (FilterException fe) {
        		// Filter errors come back to the caller as DatabaseException, and no changeset has
        		// been touched yet.
        		throw new DatabaseException(fe.getMessage(), fe);
        	}
        }
        // Roll back each changeset with its rollback strategy
        for (ChangeSetType changeSetType : reverseFoundChangeSets) {
        	// The strategy is resolved for each changeset, so changesets in one call may be rolled
        	// back in different ways.
        	String strategy = ChangeSetAndRollbackUtils.populateRollbackStrategy(project, changeSetType);
        	
        	// Check for rollback file existence
			findAndSetRollbackScriptIfPossible(changeSetType);
            // A new listener is made for each changeset, so its first-time console line appears
            // once per changeset and not once per run.
            ChangeIdAuthorRollbackExecListener changeIdAuthorRollbackExecListener = 
            		new ChangeIdAuthorRollbackExecListener(this.deployResult, project, dbDef);
			
			// Generate SQL
			if (shouldGenerateSql) {
				rollbackService.generateRollbackSQL(strategy,
													project,
													database,
													dbDef,
													reportFileWorkingDir,
													outputSQL,
													changeIdAuthorRollbackExecListener,
													deployResult);
			}
			
			// Execute DDL
			if (!shouldOnlyGenerateSql) {
		        // Runs after SQL generation when both are on, and is skipped when only SQL
		        // generation is asked for.
		        rollbackService.rollback(strategy,
										 project,
										 database,
										 dbDef,
										 reportFileWorkingDir,
										 outputSQL,
										 changeIdAuthorRollbackExecListener,
										 deployResult,
										 optionsContext.isPreviewRollback());
			}

            // If there was a problem... break
			if (!deployResult.isRunSuccessful()) {
				break;
			} else {
				// Removal happens only on success, so whatever is left after a break is the
				// failing changeset and every one after it.
				notRollbackChangeSets.remove(changeSetType);
			}
			
        }
        
        if (!notRollbackChangeSets.isEmpty()) {
        	// Adds the changesets that were never rolled back to the shared result before it is
        	// returned.
        	ChangeSetAndRollbackUtils.populateDeployResultByNotRollbackedChangeSets(deployResult, notRollbackChangeSets);
        }
        
        return deployResult;
    }

	/**
	 * Find the rollback script file of the changeset and log if it exists but is empty.
	 * @param changeSetType
	 */
	private void findAndSetRollbackScriptIfPossible(ChangeSetType changeSetType) {
		// The path is built from the project stored by rollback, so this method must only be
		// called after those fields are set.
		File rollbackScriptFile = ChangeSetAndRollbackUtils.getRollbackScriptPath(this.project, changeSetType);
		
		// Without a rollback list there is no script to check
		EList<RollbackType> rollbackType = changeSetType.getRollback();
		if (rollbackType == null) {
			rollbackScriptFile = null;
			if (rollbackScriptFile != null ) {
				changeSetType.getRollback().add(new RollbackTypePrecise(rollbackScriptFile.getPath()));
			}
		}

		// Just return if the Script file is null 
		if (rollbackScriptFile == null) {
			// Reached when no path was found or the changeset has no rollback list; nothing is
			// logged in either case.
			return;
		}
		
		// Just a log message if the script file IS empty
		LabelRollbackUtils.logIfRollbackFileIfExistButEmpty(rollbackScriptFile);
	}
	    
    /**
     * Inner class, so it can be created only through a PreciseRollback instance. Its output is one
     * console line naming the changeset and the target database.
     */
    public class ChangeIdAuthorRollbackExecListener extends DradedexChangeExecListenerImpl {

        private boolean firstTime = true;
        private DatabaseDef dbDef;

        ChangeIdAuthorRollbackExecListener(DeployResult deployResult, 
        								   Project project,
        								   DatabaseDef dbDef) {
            // The 1 and the null arguments are passed as they stand; their meaning is defined by
            // DradedexChangeExecListenerImpl.
            super(deployResult, 
            	  null,
            	  1,
            	  project,
            	  null,
            	  null);
            this.dbDef = dbDef;
        }

        @Override
        public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog databasechangelog, Database database) {
            // willRun may fire for each change in a changeset, and the flag keeps it to a single
            // message per listener.
            if (firstTime) {
                DeployResult deployResult = getDeployResult();
                File rollbackScript = deployResult.getRollbackScript();
                // The script part of the message is left out when the shared result holds no
                // rollback script.
                String rollbackScriptPath = (rollbackScript == null) ? null : rollbackScript.getAbsolutePath();
                ReplUtil.consoleOut(String.format("Rolling back changeset id: %s  author: %s from ' %s  %s '", 
                								  changeSet.getId(), 
                								  changeSet.getAuthor(), 
                								  dbDef.getName(), 
                								  (rollbackScriptPath != null ? "using script: " + rollbackScriptPath : ""))
                					);
                firstTime = false;
            }

        }

        /**
         * Does nothing here, so no per-changeset work happens at that point.
         */
        @Override
        public void rolledBack(ChangeSet changeset, DatabaseChangeLog databasechangelog, Database database) {
        }

    }
}
