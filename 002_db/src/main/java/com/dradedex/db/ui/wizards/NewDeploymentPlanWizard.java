/*
 * Creates a new deployment-plan project as an Eclipse wizard that adds platform, connection and
 * schema-selection pages after the superclass pages. The source DatabaseDef is built when the user
 * leaves the platform page, bound to the connection page, and replaced by a credential-typed def
 * on later navigation and again on finish. On finish, when a baseline is requested, the def is
 * tested for connectivity and schema validity before anything is created. The project is then
 * created if needed, given a Java nature, builders and a classpath, and saved with a new Plan.
 * Finally a changelog is produced (empty, or from a baseline snapshot plus a sync job), saved into
 * the model, and the project is opened.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.project.util.Structure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.IHaveCredentials;
import com.dradedex.db.ui.IWantCredentials;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.db.ui.builders.SqlServerConnectionBuilder;
import com.dradedex.db.ui.jobs.ChangeLogSyncJob;
import com.dradedex.db.ui.jobs.SnapshotJob;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.snapshot.api.BaselineUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.progress.UIJob;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the source DatabaseDef that the pages, the finish logic and both inner classes share; the
 * username and password fields serve only the credential interfaces, while performFinish reads
 * credentials from the connection builder instead.
 */
public class NewDeploymentPlanWizard extends NewProjectWizard
                implements INewWizard, IWantCredentials, IHaveCredentials {

    private static final Logger logger = LoggerFactory.getLogger(NewDeploymentPlanWizard.class);

    /**
     * Used both as the name of the platform and connection pages and as the default name of a
     * database def that has none.
     */
    private static final String SOURCE = "Source";
    public static final String SCHEMA_SELECTION = "SchemaSelection";

    private ChoosePlatformPage sourcePlatformPage;
    private ConnectionPage sourceConnPage;
    private SchemaSelectionPage schemaSelectionPage;

    /**
     * Reassigned in getNextPage and performFinish when a credential-typed def replaces the current
     * one, so every step reads this field rather than keeping an earlier reference.
     */
    private DatabaseDef sourceDatabaseDef;

    /**
     * Only set and read through the credential accessors at the end of the class.
     */
    private String username;
    private String password;

    /**
     * Create a new NewDeploymentPlanWizard
     */
    public NewDeploymentPlanWizard() {
        super();
        setWindowTitle("New Deployment Plan");
    }

    public DatabaseDef getSourceDatabaseDef() {
        return sourceDatabaseDef;
    }

    /**
     * Page order matters: superclass pages, then platform, connection and schema selection; the
     * connection page gets its def later, in getNextPage, when the platform page is left.
     */
    @Override
    public void addPages() {
        super.addPages();
        sourcePlatformPage = new ChoosePlatformPage(SOURCE, null, this, false);
        addPage(sourcePlatformPage);
        sourceConnPage = new ConnectionPage(SOURCE, false, false, this);
        addPage(sourceConnPage);
        schemaSelectionPage = new SchemaSelectionPage(SCHEMA_SELECTION, projectModel);
        addPage(schemaSelectionPage);
    }

    @Override
    public boolean performFinish() {
        // Each platform-specific builder reconciles its own settings before the credentials are
        // read and the def is replaced below.
        ConnectionBuilder builder = sourceConnPage.getBuilder();
        
        if(builder instanceof OracleConnectionBuilder) {
            ((OracleConnectionBuilder) builder).reconcileTnsOrBasicConnectionType();
        }
        
        if(builder instanceof SqlServerConnectionBuilder) {
        	SqlServerConnectionBuilder sscb = (SqlServerConnectionBuilder)builder;
        	sscb.reconcileMSIClientIdBasedOnSecurityType();
        }

        CredentialProvider oldProvider = null;	// The oldProvider is saved if / when credential provider changes
   
        // Replace the existing database def with one of the proper credential type
        String password = builder.getPassword();
        String username = builder.getUsername();
        // These locals shadow the fields of the same names; the returned def replaces
        // sourceDatabaseDef, so every later step works on the credential-typed def.
        sourceDatabaseDef = CredentialUiUtils.saveProjectWithProperDbDefType(username, password,
                        sourceDatabaseDef, projectModel);

        // Test the connectivity before creating anything
        if (sourceConnPage.shouldCreateBaselineChangelog()) {
                  
            // Ensure project model knows the credential provider type
            CredentialUiUtils.needGUICredentialProvider(sourceDatabaseDef);
            
            // The provider read here is the one in place after needGUICredentialProvider ran, and
            // it is what gets set back on the def once the plan is saved.
            if (sourceDatabaseDef instanceof DelayedCredentialDbDef) {
                DelayedCredentialDbDef delayedDbDef = (DelayedCredentialDbDef)sourceDatabaseDef;
                oldProvider = delayedDbDef.getCredentialProvider();
            }
            
            // Declared outside the try so the finally block can close whatever was built.
            Database database = null;
            
            try {
                database = DatabaseBuilder.buildDatabase(sourceDatabaseDef);
                // A failed connection test or a rejected schema returns false and keeps the wizard
                // open; this method has created nothing by then.
                boolean validDbDef = CoreUtil.testConnect(database);
                if (validDbDef) {
                    // Perform Schema Compatibility Checks
                	boolean validSchema = UIUtils.validateThisSchema(getShell(), database, sourceDatabaseDef);

                	if(validSchema == false) {
                    	return validSchema;
                	}
                } else {
                    return validDbDef;
                }
            
            } catch (DatabaseUnavailableException | DatabaseException e) {
            	// Both catch branches report through the same handler and return false, so any
            	// failure while building or testing the connection ends the finish.
            	UIUtils.handleDatabaseConnectionException(e,sourceDatabaseDef,"Create New Deployment Plan");
    	        return false;
            	
    		} catch (Exception e) {
    			UIUtils.handleDatabaseConnectionException(e,sourceDatabaseDef,"Create New Deployment Plan");
    	        return false;

            } finally {
                // Runs on every exit path, including the early returns above; a failure while
                // closing is reported but does not change the value returned.
                try {
                    DatabaseBuilder.closeDatabase(database);
                } catch (DatabaseException dbe) {
                	UIUtils.handleDatabaseConnectionException(dbe,sourceDatabaseDef,"Create New Deployment Plan");
                }
            }

        }

        // Only a project that doesn't exist yet goes through the superclass finish; an existing
        // project handle is reused as is.
        IProject projRc = summaryPage.getProjectHandle();
        if (!projRc.exists()) {
            if (!super.performFinish()) {
                return false;
            }
        }

        // The model's multi-schema flag is compared with the schema page's selection: two or more
        // schemas in a single-schema project stop the finish with an error.
        if (!projectModel.isMultiSchema() && schemaSelectionPage.getSchemas().size() > 1) {
            MessageDialog.openError(getShell(), "Single Schema Project",
                            "You have selected more than one schema for a single schema project");
            return false;
        }

        // The project is saved twice: first with a null changelog right after the plan is built,
        // then again below once createChangelog has produced one.
        makeProjectWorkWithDrools(projRc);
        Plan plan = createDeploymentPlan();
        saveProject(plan, null);

        // Now we want to revert to the old credential provider if necessary.
        // If creation of changelog fails for some reason, we still want
        // to revert the provider type.
		if (sourceConnPage.shouldCreateBaselineChangelog() && sourceDatabaseDef instanceof DelayedCredentialDbDef) {
			DelayedCredentialDbDef delayedDbDef = (DelayedCredentialDbDef)sourceDatabaseDef;
			// Restores the provider captured before the connectivity test. Nothing is restored
			// when no baseline was requested.
			ProjectContainer.INSTANCE.setCredentialProvider(delayedDbDef, oldProvider );
		}
        
        // createChangelog returns null after it has already shown an error dialog; the finish then
        // returns false and the plan saved above stays in the model.
        DatabaseChangeLogType changelog = createChangelog();
        if (changelog != null) {
            saveProject(plan, changelog);
            
            // Opening is scheduled only after the second save, so the opened project already holds
            // its changelog.
            displayDeploymentPlan(projRc);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the summary page's selection, not the project model's flag used in performFinish and
     * getNextPage.
     */
    public boolean isMultiSchema() {
        return summaryPage.isMultiSchemaSelected();
    }

    /**
     * Sets the nature list to the Java nature alone, so any natures already on the project are
     * dropped, then adds a builder and replaces the raw classpath; a CoreException is printed and
     * logged but not passed on, so the finish continues.
     */
    private void makeProjectWorkWithDrools(IProject project) {
        try {
            IProjectDescription description = project.getDescription();
            description.setNatureIds(new String[] { JavaCore.NATURE_ID });

            ICommand[] existingCommands = description.getBuildSpec();
            // With two existing commands the new array has three slots: the existing ones are
            // copied to indices 1 and 2, leaving index 0 for the added builder.
            ICommand[] newCommands = new ICommand[existingCommands.length + 1];
            // Add to the front of the array so that the drools build happens
            // before the other builds
            System.arraycopy(existingCommands, 0, newCommands, 1, existingCommands.length);

            ICommand droolsCommand = description.newCommand();
            droolsCommand.setBuilderName("com.dradedex.drools.editor.droolsbuilder");
            newCommands[0] = droolsCommand;

            description.setBuildSpec(newCommands);
            project.setDescription(description, null);

            IJavaProject javaProject = JavaCore.create(project);

            // Container path for the user library that becomes the last classpath entry.
            IPath userLibraryPath = new Path("org.eclipse.jdt.USER_LIBRARY/DradedexUserLibrary");
            IClasspathEntry[] buildPath = new IClasspathEntry[] {
                            JavaRuntime.getDefaultJREContainerEntry(),
                            JavaCore.newSourceEntry(
                                            project.getFullPath().append(Structure.RULES_PREFORECAST_FOLDER)),
                            JavaCore.newSourceEntry(
                                            project.getFullPath().append(Structure.RULES_FORECAST_FOLDER)),
                            JavaCore.newSourceEntry(
                                            project.getFullPath().append(Structure.RULES_POSTFORECAST_FOLDER)),
                            JavaCore.newContainerEntry(userLibraryPath)
            };
            // Replaces the whole raw classpath with the JRE container, the three rules source
            // folders and the user library container.
            javaProject.setRawClasspath(buildPath, true, null);
        } catch (CoreException e) {
            DradedexConsole.printlnErr("There was a problem setting up the new project.");
            logger.error("There was a problem setting up the new project.", e);
        }
    }

    /**
     * Runs the creator in the wizard's container with fork and cancel both false, so it runs on
     * the calling thread and cannot be cancelled; any failure shows a dialog and leaves the result
     * null.
     */
    private DatabaseChangeLogType createChangelog() {
        DatabaseChangeLogType changelog = null;

        try {
            ChangeLogCreator changeLogCreator = new ChangeLogCreator();
            getContainer().run(false, false, changeLogCreator);
            changelog = changeLogCreator.getChangelog();
        } catch (Exception e) {
            // The creator wraps every exception in an InvocationTargetException, so the cause
            // usually carries the real message; with no cause, the exception's own message is
            // shown, or a default when that is null.
            Throwable cause = e.getCause();
            if (cause != null) {
                MessageDialog.openError(getShell(), "Baseline Snapshot Failed", "Could not take a baseline snapshot: "
                                + cause.getMessage());
            } else {
                String message = e.getMessage();
                if(message == null) {
                	message = "Check credentials and try again";
                }
                MessageDialog.openError(getShell(), "Baseline Sapshot Failed", "Could not take a baseline snapshot: "
                                + message);
            }
        }

        return changelog;
    }

    /**
     * The plan takes the pipeline name unless it is null or empty, in which case the project name
     * is used; for example, a blank pipeline field with project "Sales" gives a plan named
     * "Sales".
     */
    private Plan createDeploymentPlan() {
        Plan plan = ProjectFactory.eINSTANCE.createPlan();
        String pipelineName = summaryPage.getPipelineName();

        if (StringUtils.isEmpty(pipelineName)) {
            plan.setName(summaryPage.getProjectName());
        } else {
            plan.setName(summaryPage.getPipelineName());
        }
        plan.getDatabaseDefs().add(sourceDatabaseDef);

        return plan;
    }

    /**
     * The refresh and open run in a UIJob on the UI thread after the finish returns; a refresh
     * failure returns an error status and the project is not opened.
     */
    private void displayDeploymentPlan(IProject projRc) {
        // Refresh the Project view to see the new Project, and then open it.
        new UIJob("Open Deployment Plan") {
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                try {
                    projRc.refreshLocal(IResource.DEPTH_INFINITE, monitor);
                } catch (CoreException e) {
                    return new Status(IStatus.ERROR, "com.dradedex.db.ui", e.getMessage(), e);
                }
                WorkbenchUtil.openProject(projectModel);
                return Status.OK_STATUS;
            }
        }.schedule();
    }

    /**
     * Changes go through the editing domain's command stack because RecordingCommand edits must
     * run inside that domain's write transaction.
     */
    private void saveProject(Plan plan, DatabaseChangeLogType changelog) {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        CommandStack commandStack = editingDomain.getCommandStack();
        commandStack.execute(new ProjectSaveCommand(editingDomain, plan, changelog));
    }

    /**
     * Each call with the platform page creates a new def, gives it the SOURCE name when it has
     * none, and binds the connection page to it.
     */
    @Override
    public IWizardPage getNextPage(IWizardPage page) {

        // Platform selected
        if (page == sourcePlatformPage) {
            // Create the server DatabaseDef object for the Source panel and associate it with the
            // ConnectionPage.
            sourceDatabaseDef = this.sourcePlatformPage.createDatabaseDef();

            if (sourceDatabaseDef.getName() == null) {
                sourceDatabaseDef.setName(SOURCE);
            }

            sourceConnPage.setDatabaseDef(sourceDatabaseDef, projectModel, true);
        }

        IWizardPage next = super.getNextPage(page);

        // For multi-schema models the def is taken from the connection builder on each navigation
        // (when the builder has one) and then retyped by its credentials; single-schema models
        // wait for performFinish to do this.
        if (projectModel.isMultiSchema()) {
            ConnectionBuilder builder = sourceConnPage.getBuilder();

            if (builder != null) {
                DatabaseDef databaseDef = sourceConnPage.getBuilder().getDbDef();
                if (databaseDef != null) {
                    sourceDatabaseDef = databaseDef;
                }

                // Figure out the type of credential provider
                // that we will have based on the databaseDef and builder
                String password = builder.getPassword();
                String username = builder.getUsername();
                sourceDatabaseDef = CredentialUiUtils.saveProjectWithProperDbDefType(username, password,
                                sourceDatabaseDef, projectModel);
            }
        }

        return next;
    }

    /**
     * Delegates unchanged to the superclass.
     */
    @Override
    public boolean canFinish() {
        boolean canFinish = super.canFinish();
        return canFinish;
    }

    /**
     * Runnable that creates the project's changelog, optionally from a baseline snapshot of the source database.
     */
    private class ChangeLogCreator implements IRunnableWithProgress {

        /**
         * Stays null until run completes, and remains null if creating the changelog throws.
         */
        private DatabaseChangeLogType changelog;

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            try {
                changelog = createOurChangelog(sourceConnPage.shouldCreateBaselineChangelog());
            } catch (Exception e) {
                throw new InvocationTargetException(e);
            }
        }

        public DatabaseChangeLogType getChangelog() {
            return changelog;
        }

        /**
         * Builds the changelog from a baseline or as an empty one, writes it to the project's
         * changelog file on disk, then points its resource at the workspace path for the model
         * editor.
         */
        private DatabaseChangeLogType createOurChangelog(boolean takeBaseline)
                        throws SnapshotException, IOException, CoreException, Exception {
            IProject projRc = summaryPage.getProjectHandle();
            Project proj = ProjectContainer.INSTANCE.getProject(projRc);
            IFile changelogFile = ResourceUtil.getChangelogFile(projRc);
            IPath location = changelogFile.getLocation();
            File file = location.toFile();
            DatabaseChangeLogType changelog;
            if (takeBaseline) {
                changelog = takeBaselineAndReturnChangelog(proj);
            } else {
                changelog = DbchangelogFactory.eINSTANCE.createDatabaseChangeLogType();
            }
            DbChangelogUtil.saveAndFormatChangelog(changelog, file);

            // work with the Model Editor
            String resourcePath = proj.getName() + "/" + Structure.CHANGELOG_RELPATH; //$NON-NLS-1$
            URI platformUri = URI.createPlatformResourceURI(resourcePath, false);
            // The changelog is in a resource: the saved file's for a new one, the loaded file's on
            // the baseline path. That resource's URI is repointed to the workspace file.
            EObject container = changelog.eContainer();
            // A changelog with no container has no resource to repoint and is returned as it is.
            if (container != null) {
                Resource resource = container.eResource();
                resource.setURI(platformUri);
            }

            return changelog;
        }

		/**
		 * SneakyThrows lets checked exceptions outside the throws clause, such as any thrown when
		 * a timer closes, pass out unchanged.
		 */
		@SneakyThrows
		private DatabaseChangeLogType takeBaselineAndReturnChangelog(Project proj)
				throws SnapshotException, CoreException, IOException {
            // run baseline code
	       	try(SimpleTimer timer = new SimpleTimer("runSnapshotService: takeBaselineAndReturnChangelog")) {
	       		SnapshotResult snapshotResult = runSnapshotService(sourceDatabaseDef, proj, SysUtil.getAuthor(),
	       				getContainer().getShell(), "Baseline Progress Information");
	       		BaselineUtil.createBaselineFromSnapshot(proj, snapshotResult);
	       	}
            // start ChangeLogSyncJob
            File changelogFile = ProjectStructure.getChangelogFile(proj);
            // The changelog file's logical path is checked before the file is loaded for the sync
            // job.
            DbChangelogUtil.checkAndFixLogicalPath(changelogFile);
            DatabaseChangeLogType changeLog = null;
			try (SimpleTimer timer = new SimpleTimer("loadChangelog: takeBaselineAndReturnChangelog")) {
				changeLog = DbChangelogUtil.loadChangelog(changelogFile);
			}
            // The number of change sets in the loaded changelog is passed to the sync job; a
            // baseline that loads with 12 change sets gives 12.
            int targetCount = changeLog.getChangeSet().size();
        	File propertyFileDir = ProjectStructure.getChangelogResourcesFolder(proj);
            // The project model receives the loaded changelog in a recorded command before the
            // sync job runs against the same file.
            setChangelog(proj, changeLog);
            // The sync job uses the source def's labels and contexts as its filters.
            ChangeLogSyncJob syncJob = new ChangeLogSyncJob(sourceDatabaseDef, changelogFile,
                            targetCount, propertyFileDir,
                            new LabelExpression(sourceDatabaseDef.getLabels()),
                            new Contexts(sourceDatabaseDef.getContexts()), false);
            syncJob.runServiceJob();
            return changeLog;
		}

        /**
         * Wrapped in a RecordingCommand because the project model may only be changed inside the
         * editing domain's transaction.
         */
        private void setChangelog(final Project project, final DatabaseChangeLogType changeLog) {
            ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
                            .execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
                                @Override
                                protected void doExecute() {
                                    project.setChangelog(changeLog);
                                }
                            });
        }

        /**
         * Success is checked by identity against Status.OK_STATUS, so only that exact instance
         * counts; any other status becomes a SnapshotException carrying its message.
         */
        private SnapshotResult runSnapshotService(DatabaseDef dbDef, Project project, String author, Shell shell,
                        String window) throws SnapshotException {
            SnapshotJob snapshotJob = new SnapshotJob(dbDef, project, author, shell);
            SnapshotResult snapshotResult;
            try {
                IStatus status = snapshotJob.runServiceJob(window);

                if (Status.OK_STATUS != status) {
                    throw new SnapshotException(status.getMessage());
                }

                snapshotResult = snapshotJob.getSnapshotResult();
            } catch (InterruptedException ie) {
                throw new SnapshotException("Error taking snapshot " + ie.getMessage());
            }

            return snapshotResult;
        }
    }

    /*
     * Command that adds the source database def, the plan and the changelog to the project model and saves it.
     */
    private final class ProjectSaveCommand extends RecordingCommand {

        private final Plan plan;
        /**
         * Null on the first save from performFinish and set on the second.
         */
        private DatabaseChangeLogType changelog;

        private ProjectSaveCommand(TransactionalEditingDomain domain, Plan plan,
                        DatabaseChangeLogType changelog) {
            super(domain);
            this.plan = plan;
            this.changelog = changelog;
        }

        @Override
        protected void doExecute() {
            // The def and the plan each get an id derived from the model's projects id and their
            // own name, before being added to the model.
            sourceDatabaseDef.setDbDefsId(ProjectUtil.idFromProjectsId(projectModel.getProjectsId(),
                            sourceDatabaseDef.getName()).toString());
            projectModel.getDbDefs().add(sourceDatabaseDef);
            plan.setPlansId(ProjectUtil.idFromProjectsId(projectModel.getProjectsId(), plan.getName()).toString());
            projectModel.getPlans().add(plan);
            projectModel.setChangelog(changelog);
            // Row counting is always disabled here, and externalizing stored logic follows the
            // connection page's choice.
            boolean externalizeStoredLogic = sourceConnPage.shouldExternalizeStoredLogic();
            projectModel.setEnableRowCount(EnableRowCount.DISABLED);
            projectModel.setStoredLogicExternal(externalizeStoredLogic);
            
            // Default value is STOP_ON_ERROR for NewDeploymentPlanWizard
            projectModel.setDeployThreshold(DeployThreshold.STOP_ON_ERROR);

            // Schemas, the selection step and the tracking schema are written only when the model
            // defines schemas at project level.
            if (projectModel.getDbSchemaDefinition() == DbSchemaDefinitionType.PROJECT) {
                List<Schema> uniqueSchemas = eliminateDups(schemaSelectionPage.getSchemas());
                if (uniqueSchemas.size() > 0) {
                    projectModel.getSchemas().addAll(uniqueSchemas);
                }
                // Save the wizard step and source DbDef name
                projectModel.setSchemaSelectionStep(sourceDatabaseDef.getName());
                // Tracking schema name as chosen on the schema selection page.
                projectModel.setTrackingSchema(schemaSelectionPage.getTrackingSchemaName());
            }
            // Saves the model without firing change notifications.
            ProjectContainer.INSTANCE.saveProjectAndDoNotFire(projectModel);
        }

        /**
         * Appends each selected schema whose name is not already in the model's schema list,
         * comparing names with equals, and returns that same model list rather than a copy.
         */
        private List<Schema> eliminateDups(List<Schema> schemas) {
            List<Schema> currents = projectModel.getSchemas();

            for (Schema schema : schemas) {
                boolean found = false;
                for (Schema s : currents) {
                    if (s.getName().equals(schema.getName())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    currents.add(schema);
                }
            }

            return currents;
        }
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    /**
     * Both setters store the given text unchanged, null included.
     */
    @Override
    public void setUsername(String text) {
        username = text;
    }

    @Override
    public void setPassword(String text) {
        password = text;
    }

}
