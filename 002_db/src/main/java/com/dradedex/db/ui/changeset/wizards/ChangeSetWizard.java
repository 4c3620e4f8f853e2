/*
 * Runs an Eclipse wizard that lets the user build database changes one at a time, queue them, and
 * save them into a new or existing change set of a project's changelog. The project's changelog
 * and a simulated DbModel are loaded first. The user then moves from ChooseTypePage to a detail
 * page picked by one of three EMF switch classes, then to SummaryPage. From there the flow either
 * loops back to choose another change or goes on to the change set and custom rollback pages.
 * currentChange, newChanges and the existing-change flags are shared by all navigation methods,
 * and addPages must run before any navigation because the page fields are null until then.
 * performFinish wraps the queued changes in a change set, attaches a custom rollback script if one
 * was asked for, saves, and waits for the navigator tree to refresh.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.changeset.builders.ChangeSetPageBuilder;
import com.dradedex.db.ui.changeset.builders.SelectAutoPermissionForObjectsPageBuilder;
import com.dradedex.db.ui.changeset.builders.SelectAutoSynonymForObjectsPageBuilder;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.SelectionUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.forecast.ForecastListenerVisitor;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.ModifyAutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.ModifyAutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.appdba.impl.ClpPlusTypeImpl;
import com.dradedex.xml.ns.appdba.impl.EdbplusTypeImpl;
import com.dradedex.xml.ns.appdba.impl.PsqlTypeImpl;
import com.dradedex.xml.ns.appdba.impl.SqlCmdTypeImpl;
import com.dradedex.xml.ns.appdba.impl.SqlPlusTypeImpl;
import com.dradedex.xml.ns.appdba.util.AppdbaSwitch;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.util.StoredlogicSwitch;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.AddForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.impl.SqlFileTypeImpl;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogSwitch;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeSetWizard extends Wizard implements INewWizard  {
	
	/**
	 * Maps stored-logic objects to a detail page and is tried last by chosenTypeNextPage. Only
	 * defaultCase is overridden, so a null result means no page was found.
	 */
	private class StorelogicPageSwitch extends StoredlogicSwitch<ChangeObjectPage> {
		
		@Override
		public ChangeObjectPage doSwitch(EObject theEObject) {
			ChangeObjectPage page = super.doSwitch(theEObject);
			return page;
		}

		@Override
		public ChangeObjectPage defaultCase(EObject eObj) {
			// An object that can be adapted to a ChangeSetPageBuilder is handled by the generic
			// identify page; otherwise the superclass default is returned and the caller tries the
			// next switch.
			Object adapter = Platform.getAdapterManager().getAdapter(eObj, ChangeSetPageBuilder.class);
			if (adapter != null) {
				return idObjPage;
			}
			return super.defaultCase(eObj);
		}
		
	}

	/**
	 * Maps changelog change types to their detail pages: foreign keys go to foreignKeyTablePage
	 * and table creation goes to createTablePage.
	 */
	private class ChangePageSwitch extends DbchangelogSwitch<ChangeObjectPage> {
		
		@Override
		public ChangeObjectPage doSwitch(EObject theEObject) {
			// CreatePackageType comes from the stored-logic model, so this switch's generated
			// dispatch would send it to defaultCase. There it could resolve to idObjPage, so it is
			// checked first to reach createPackagePage.
			if (theEObject instanceof CreatePackageType) {
				return this.caseCreatePackageType();
			}
			ChangeObjectPage page = super.doSwitch(theEObject);
			return page;
		}

		@Override
		public ChangeObjectPage caseAddForeignKeyConstraintType(AddForeignKeyConstraintType object) {
			return foreignKeyTablePage;
		}

		@Override
		public ChangeObjectPage caseCreateTableType(CreateTableType object) {
			return createTablePage;
		}
		
		private ChangeObjectPage caseCreatePackageType() {
			return createPackagePage;
		}

		@Override
		public ChangeObjectPage defaultCase(EObject eObj) {
			Object adapter = Platform.getAdapterManager().getAdapter(eObj, ChangeSetPageBuilder.class);
			if (adapter != null) {
				return idObjPage;
			}
			return super.defaultCase(eObj);
		}
		
	}
	
	/**
	 * Maps appdba change types to pages and is tried first by chosenTypeNextPage. The
	 * modify-next-page methods use it on its own.
	 */
	private class AppdbaPageSwitch extends AppdbaSwitch<ChangeObjectPage> {
		
		@Override
		public ChangeObjectPage doSwitch(EObject theEObject) {
			ChangeObjectPage page = super.doSwitch(theEObject);
			return page;
		}

		@Override
		public ChangeObjectPage defaultCase(EObject eObj) {
			Object adapter = Platform.getAdapterManager().getAdapter(eObj, ChangeSetPageBuilder.class);
			if (adapter != null) {
				return idObjPage;
			}
			
			return super.defaultCase(eObj);
		}
		
		@Override
		public ChangeObjectPage caseCreateSynonymType(CreateSynonymType object) {
			return createSynonymPage;
		}
		
		@Override
		public ChangeObjectPage caseAutoPermissionForObjectsType(AutoPermissionForObjectsType object) {	
			return createAutoPermissionsPage;
		}
		
		@Override
		public ChangeObjectPage caseAutoSynonymForObjectsType(AutoSynonymForObjectsType object) {
			return createAutoSynonymPage;
		}
		
		/**
		 * Modifying an existing auto permission or auto synonym change reuses the generic identify
		 * page rather than the create pages.
		 */
		@Override
		public ChangeObjectPage caseModifyAutoPermissionForObjectsType(ModifyAutoPermissionForObjectsType object) {
			
			return idObjPage;
		}
		
		@Override
		public ChangeObjectPage caseModifyAutoSynonymForObjectsType(ModifyAutoSynonymForObjectsType object) {
			
			return idObjPage;
		}
	}

	private static final Logger logger = LoggerFactory.getLogger(ChangeSetWizard.class);
	/**
	 * Width and height passed to setMinimumPageSize in addPages.
	 */
	private static final int WIZARD_WIDTH = 800;
	private static final int WIZARD_HEIGHT = 600;
	/**
	 * Value passed to setRemoveSpools or setRemoveOuts by the script-type builders below.
	 */
	private static final String REMOVE__SPOOLS = "First";

	/**
	 * Set from the project in setSnapshotChangelog, passed to ChangelogSave in performFinish, and
	 * cleared in dispose.
	 */
	private DatabaseChangeLogType changelogToEdit;
	/**
	 * Changes the user has completed, in the order they were committed from the summary page;
	 * performFinish adds them to the change set in this order.
	 */
	private List<EObject> newChanges = Lists.newArrayList();
	/**
	 * Change being edited right now. It is set when leaving the chooser or a modify page, moved
	 * into newChanges when the summary page passes back to the chooser, and then set to null.
	 */
	private EObject currentChange;

	private ChooseTypePage chooseTypePage;
	private NewChangeSetPage newChangeSetPage;
	private ExistingChangeSetPage existingChangeSetPage;

	private CreateTablePage createTablePage;
	private CreateTableColumnsPage createTableColumnsPage;
	private CreateSynonymPage createSynonymPage;
	private CreatePackagePage createPackagePage;
	/**
	 * Receives table storage options and any change with a ChangeSetPageBuilder adapter.
	 */
	private IdentifyObjectPage idObjPage;
	/**
	 * A second identify page used only for index storage options, so they do not share state with
	 * idObjPage.
	 */
	private IdentifyObjectPage idObjPage2;
	private ForeignKeyTablePage foreignKeyTablePage;
	private ForeignKeyColumnsPage foreignKeyColumnsPage;
	private CreateAutoPermissionsPage createAutoPermissionsPage;
	private CreateAutoSynonymPage createAutoSynonymPage;
	private SummaryPage summaryPage;
	
	private DbModel dbmodel;
	/**
	 * Filled in addPages; each page in it gets setChange(null) after every summary loop so the
	 * next change starts empty.
	 */
	private ChangeObjectPage[] detailPages;

	private FormToolkit toolkit;
	
	private Project project;
	
	/**
	 * Set through setNextPageIsChangeSet; decides whether getNextPageFromSummary goes on to the
	 * change set pages or back to choosing a change.
	 */
	private boolean nextPageIsChangeSet;
	
	//This is used to verify if user pressed Next button.
	private boolean nextPressed;
	
	/**
	 * Set when an existing auto permissions change was selected for modification,
	 * so that it is saved into its existing change set.
	 */
	private boolean isExistingAutoPermissionsChange = false;
	
	/**
	 * Set when an existing auto synonym change was selected for modification,
	 * so that it is saved into its existing change set.
	 */
	private boolean isExistingAutoSynonymChange = false;
	
	
	private CustomRollbackPage customRollbackPage;
	
	/**
	 * Used for restoring a custom rollback if the user switches pages.
	 */
	private RollbackType oldRollback;
	
	/**
	 * Used when the wizard is created from the workbench; the project is supplied later through
	 * init.
	 */
	public ChangeSetWizard() {
		this.setWindowTitle("Create a New Change Set");
	}
	
	/**
	 * Loads the changelog and model straight away, so the project must not be null.
	 */
	public ChangeSetWizard(Project project) {
		this.setWindowTitle("Create a New Change Set for " + project.getName());
		this.project = project;
		this.initChangeSetWizard(true);
	}
	
	/**
	 * Stores the project's changelog and builds dbmodel through the quick simulation service,
	 * wrapping the listener in a ForecastListenerVisitor; initChangeSetWizard passes a null
	 * listener. The model is only built while dbmodel is null, so later calls replace the
	 * changelog but keep the first model. SimpleTimer times the block, and SneakyThrows lets
	 * checked exceptions escape unchecked.
	 */
	@SneakyThrows
	@SuppressWarnings("resource")
	public void setSnapshotChangelog(Project project, ForecastListener listener) {
		DbSimService simService;
		
		try(SimpleTimer timer = new SimpleTimer("setSnapshotChangelog");) {
			DatabaseChangeLogType changelog = project.getChangelog();
			changelogToEdit = changelog;

			simService = ServiceFactory.INSTANCE.getQuickSimService();
			ChangeVisitor listenerVisitor = new ForecastListenerVisitor(listener);
			if (dbmodel == null) {
				dbmodel = simService.createModelFromChangelog(project, listenerVisitor);
			}
		}

	}

	@Override
	public void addPages() {
		// Storage options objects left in ProjectContainer would steer getNextPageFromSummary to
		// the existing change set page, so they are cleared before the pages are built.
		ProjectContainer.INSTANCE.clearStorageOptionsObjects();
		chooseTypePage = new ChooseTypePage();
		addPage(chooseTypePage);
		
		createTablePage = new CreateTablePage();
		addPage(createTablePage);
		
		createTableColumnsPage = new CreateTableColumnsPage();
		addPage(createTableColumnsPage);

		createSynonymPage = new CreateSynonymPage();
		addPage(createSynonymPage);

		createPackagePage = new CreatePackagePage();
		addPage(createPackagePage);
		
		foreignKeyTablePage = new ForeignKeyTablePage();
		addPage(foreignKeyTablePage);
		
		foreignKeyColumnsPage = new ForeignKeyColumnsPage();
		addPage(foreignKeyColumnsPage);

		createAutoPermissionsPage = new CreateAutoPermissionsPage("Create Auto Permissions For Objects");
		addPage(createAutoPermissionsPage);

		createAutoSynonymPage = new CreateAutoSynonymPage("Create Auto Synonyms For Objects");
		addPage(createAutoSynonymPage);
			
		idObjPage = new IdentifyObjectPage();
		idObjPage2 = new IdentifyObjectPage();
		addPage(idObjPage);
		addPage(idObjPage2);
		
		summaryPage = new SummaryPage(this);
		
		addPage(summaryPage);

		newChangeSetPage = new NewChangeSetPage();
		addPage(newChangeSetPage);
		
		existingChangeSetPage = new ExistingChangeSetPage();
		addPage(existingChangeSetPage);
		
		customRollbackPage = new CustomRollbackPage();
		addPage(customRollbackPage);

		// Only the per-change detail pages are listed; the chooser, summary, change set and
		// rollback pages keep their state across the summary loop.
		detailPages = new ChangeObjectPage[] {
				createTablePage,
				createTableColumnsPage,
				createSynonymPage,
				createPackagePage,
				foreignKeyTablePage,
				foreignKeyColumnsPage,
				createAutoPermissionsPage,
				createAutoSynonymPage,
				idObjPage,
				idObjPage2};

		// The container is cast to WizardDialog, so the wizard must be opened in one.
		WizardDialog wizardDialog = (WizardDialog)getContainer();
		wizardDialog.setMinimumPageSize(WIZARD_WIDTH, WIZARD_HEIGHT);

		setNeedsProgressMonitor(false);
		
		// Refreshing the buttons when the summary is shown makes canFinish run again with the
		// summary as the current page.
		wizardDialog.addPageChangedListener(new IPageChangedListener() {
			@Override
			public void pageChanged(PageChangedEvent event) {
				if (event.getSelectedPage() == summaryPage) {
					((WizardDialog)getContainer()).updateButtons();
				}
			}
		});
	}

	@Override
	public void createPageControls(final Composite pageContainer) {
		// The toolkit is created before the page controls so that pages can call getToolkit while
		// building their widgets.
		toolkit = new FormToolkit(pageContainer.getDisplay());
		super.createPageControls(pageContainer);
		toolkit.adapt(pageContainer);
	}

	@Override
	public void dispose() {
		// The toolkit exists only once createPageControls has run, hence the null check.
		if (toolkit != null) {
			toolkit.dispose();
		}
		dbmodel = null;
		changelogToEdit = null;
		super.dispose();
	}

	@Override
	public boolean performCancel() {
		return true;
	}

	@Override
	public boolean performFinish() {
 		// The change set comes from NewChangeSetPage and is stamped with the current time as its
 		// creation string.
 		ChangeSetType newChangeSet = newChangeSetPage.getChangeSet();
        newChangeSet.setCreated(new Date().toString());
        // If any queued change is an auto permission or auto synonym change, the change set is set
        // to run always, on change and last for oracle, and one empty rollback is queued. The
        // break ends the loop right after the add, so only one rollback is added; for example,
        // [createTable, autoPermission] becomes three entries.
        for (EObject change : newChanges) {
			if (change instanceof AutoPermissionForObjectsType || 
				change instanceof AutoSynonymForObjectsType) {
				newChangeSet.setRunAlways(true);
				newChangeSet.setRunOnChange(true);
				newChangeSet.setRunOrder("last");
				newChangeSet.setDbms("oracle");
				RollbackType emptyRollbackChange = DbchangelogFactory.eINSTANCE.createRollbackType();
				newChanges.add(emptyRollbackChange);
				break;
			}
		}

        for (EObject change : newChanges) {
			// Each change is placed into whichever feature of the change set can hold it. The
			// first one that fits nowhere aborts the finish with an error, and returning false
			// keeps the wizard open.
			boolean add = EMFUtil.addChildToContainer(newChangeSet, change);
			
			//If it failed to find a valid feature in the container to add the new child object to
			if (!add) {
				WizardDialog w = (WizardDialog)this.getContainer();
				w.setErrorMessage("Failed to add one or more changes to the new changeset!");

				String msg = "Internal error! Don't know how to add change " + change.toString() + " to changeset. Containing feature not found.";
				DradedexConsole.println(msg);
				logger.info(msg);
				
				return false;
			}
        }
    
     	
		// Runs after the children are added, because populateCustomRollbackToChangeSet picks the
		// rollback script type from the change set's first child.
		if(customRollbackPage.hasCustomRollback()) {
			boolean success = populateCustomRollbackToChangeSet(newChangeSet);
			if(success == false) {
				return false;
			}
		}
     
        // A change set with no children is passed to the save as null, for example when nothing
        // was queued.
        if(newChangeSet.getChangeSetChildren().size() == 0){
            newChangeSet = null;
        }
		// Resource loading in the deployment plan navigator is switched off for the save and the
		// tree refresh, and switched back on afterwards.
		DeploymentPlanNavigator.setNoResourceLoad(true);
        new ChangelogSave().save(project, changelogToEdit, newChangeSet, newChanges, getContainer().getShell());

        try {
        	Job job = UIUtils.refreshTree(project);
        	// Waiting for the refresh job means the tree shows the saved changelog before the
        	// wizard closes.
        	job.join();
        } catch (Exception e) {
        	throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(e));
        }

        DeploymentPlanNavigator.setNoResourceLoad(false);
        return true;
	}

	/** Populates the custom rollback change to the changeset */
	@SneakyThrows
	private boolean populateCustomRollbackToChangeSet(ChangeSetType changeSetType) {
		if(changeSetType == null) {
			return false;
		}
		// Adds the same change type as the first change of the changeset to the rollback
		FeatureMap changeSetChildren = changeSetType.getChangeSetChildren();
		if(changeSetChildren == null || changeSetChildren.isEmpty()) {
			return false;
		}
		
		RollbackType rollbackType = customRollbackPage.getCustomRollback();
		SqlPlusType sqlPlusType = null;
		SqlFileType sqlFileType = null;
		SqlCmdType sqlCmdType = null;
		EdbplusType edbplusType = null;
		ClpPlusType clpPlusType = null;
		PsqlType psqlType = null;
		
		// The first child decides the script type; for example, a SqlCmdTypeImpl child gives a
		// SqlCmdType rollback. Any type not listed falls back to an SQL file rollback.
		EObjectImpl eObjectChild = (EObjectImpl) Iterables.getFirst(changeSetChildren, null).getValue();
		if (eObjectChild instanceof SqlPlusTypeImpl) {
			sqlPlusType = buildSqlPlusType();
		    EMFUtil.addChildToContainer(rollbackType, sqlPlusType);
		} else if (eObjectChild instanceof SqlFileTypeImpl) {
			sqlFileType = buildSqlFileType();
		    EMFUtil.addChildToContainer(rollbackType, sqlFileType);
		} else if (eObjectChild instanceof SqlCmdTypeImpl) {
			sqlCmdType = buildSqlCmdType();
		    EMFUtil.addChildToContainer(rollbackType, sqlCmdType);
	    } else if (eObjectChild instanceof EdbplusTypeImpl) {
		    edbplusType = buildEdbPlusType();
	        EMFUtil.addChildToContainer(rollbackType, edbplusType);
	    } else if (eObjectChild instanceof ClpPlusTypeImpl) {
	    	clpPlusType = buildClpPlusType();
	    		EMFUtil.addChildToContainer(rollbackType, clpPlusType);
	    } else if (eObjectChild instanceof PsqlTypeImpl) {
	    	psqlType = buildPsqlType();
		    EMFUtil.addChildToContainer(rollbackType, psqlType);
	    } else {
			sqlFileType = buildSqlFileType();
		    EMFUtil.addChildToContainer(rollbackType, sqlFileType);
	    }
		EMFUtil.addChildToContainer(changeSetType, rollbackType);

		// Scripts go into an sql folder under the changelog resources folder, which mkdirs creates
		// if needed.
		File resourceDirectory = ProjectStructure.getChangelogResourcesFolder(project);
		File sqlDirectory = new File(resourceDirectory, "sql");
		sqlDirectory.mkdirs();

		String relativePath;
		// An existing script keeps its file name: a chosen undo.sql becomes sql/undo.sql under the
		// resources folder.
		if(customRollbackPage.userSelectedPreExistingRollback()) {
			String originalPath = customRollbackPage.getExistingScriptPath();
			// Copy from source file to 'sql' in the changelog resources folder
			File originalFile = new File(originalPath);
			String fileName = originalFile.getName();
			relativePath = "sql/" + fileName;
			File destinationFile = new File(resourceDirectory, relativePath);
			if (!existDestinationFile(destinationFile)) {
				return false;
			}
			try {
				FileUtils.copyFile(originalFile, destinationFile);
			} catch (IOException e) {
				throw new RuntimeException("The system was not able to copy the file '" + 
						originalFile.getPath() + "' to '" + destinationFile.getPath() + "'.", e);
			}
		} else {
			// The suffix check ignores case, so "undo" becomes undo.sql while "UNDO.SQL" stays as
			// it is.
			String scriptName = customRollbackPage.getNewScriptName();
			if(!scriptName.toLowerCase().endsWith(".sql")) {
				scriptName += ".sql";
			}
			
			String scriptContents = customRollbackPage.getNewScriptContents();
			relativePath = "sql/" + scriptName;
			File destinationFile = new File(resourceDirectory, relativePath);
			if (!existDestinationFile(destinationFile)) {
				return false;
			}
			
			try(FileWriter writer = new FileWriter(destinationFile, false);) {
				writer.write(scriptContents);
			} catch (IOException e) {
				throw new RuntimeException("The system was not able to create the file '" + 
						destinationFile.getPath() + "'.", e);
			}
		}
		// Set a path instead of rollback contents
		if(sqlPlusType != null) {
			sqlPlusType.setPath(relativePath);
		} else if(sqlFileType != null) {
			sqlFileType.setPath(relativePath);
	    } else if(sqlCmdType != null) {
			sqlCmdType.setPath(relativePath);
	    } else if(edbplusType != null) {
	    		edbplusType.setPath(relativePath);    
	    } else if(clpPlusType != null) {
	    		clpPlusType.setPath(relativePath);
	    } else if(psqlType != null) {
	        psqlType.setPath(relativePath);
	    }
		return true;
	}

	/**
	 * Returns true only when the destination is free; if the file exists it shows an error box and
	 * returns false, so a file is never overwritten.
	 */
	private boolean existDestinationFile(File destinationFile) {
		if(destinationFile.exists()) {
			MessageBox box = new MessageBox(getShell(), SWT.ICON_ERROR);
			box.setMessage("Destination file '" + destinationFile + "' already exists. Cannot save new Change Set to Changelog. Please provide a different name.");
			box.open();
			return false;
		}
		return true;
	}

	/**
	 * The appdba builders set UTF-8 encoding, and all except the psql builder also pass the shared
	 * spool constant.
	 */
	private EdbplusType buildEdbPlusType() {
		EdbplusType edbplusType = AppdbaFactory.eINSTANCE.createEdbplusType();
		edbplusType.setEncoding(StandardCharsets.UTF_8.name());
		edbplusType.setRemoveSpools(REMOVE__SPOOLS);
		return edbplusType;
	}

	private SqlCmdType buildSqlCmdType() {
		SqlCmdType sqlCmdType = AppdbaFactory.eINSTANCE.createSqlCmdType();
		sqlCmdType.setEncoding(StandardCharsets.UTF_8.name());
		sqlCmdType.setRemoveOuts(REMOVE__SPOOLS);
		return sqlCmdType;
	}

	/**
	 * The SQL file rollback splits statements on ";" and strips comments.
	 */
	private SqlFileType buildSqlFileType() {
		SqlFileType sqlFileType = DbchangelogFactory.eINSTANCE.createSqlFileType();
		sqlFileType.setEndDelimiter(";");
		sqlFileType.setSplitStatements(true);
		sqlFileType.setStripComments(true);
		return sqlFileType;
	}

	private SqlPlusType buildSqlPlusType() {
		SqlPlusType sqlPlusType = AppdbaFactory.eINSTANCE.createSqlPlusType();
		sqlPlusType.setRemoveSpools(REMOVE__SPOOLS);
		sqlPlusType.setEncoding(StandardCharsets.UTF_8.name());
		return sqlPlusType;
	}

	private ClpPlusType buildClpPlusType() {
		ClpPlusType clpPlusType = AppdbaFactory.eINSTANCE.createClpPlusType();
		clpPlusType.setRemoveSpools(REMOVE__SPOOLS);
		clpPlusType.setEncoding(StandardCharsets.UTF_8.name());
		return clpPlusType;
	}

	private PsqlType buildPsqlType() {
		PsqlType psqlType = AppdbaFactory.eINSTANCE.createPsqlType();
		psqlType.setEncoding(StandardCharsets.UTF_8.name());
		return psqlType;
	}
	@Override
	public boolean canFinish() {
		IWizardPage currentPage = this.getContainer().getCurrentPage();
		boolean newChangeSetPageIsComplete = newChangeSetPage.isPageComplete();
		boolean newChangeSetPageWantsCustomRollback = newChangeSetPage.wantsCustomRollback();
		boolean currentPageIsSummaryPage = currentPage == summaryPage; 
		boolean existingChangeSetPageIsComplete = existingChangeSetPage.isPageComplete();
		
		if(newChangeSetPageWantsCustomRollback) {
			return customRollbackPage.isPageComplete();
		}
		return currentPageIsSummaryPage || newChangeSetPageIsComplete ||
		existingChangeSetPageIsComplete;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// A page that cannot proceed returns itself, so pressing Next stays put.
		// getNextPageInternal changes wizard state on some branches, so each call here can have
		// side effects.
		if(page instanceof IdentifyObjectPage) {
			IdentifyObjectPage identify = (IdentifyObjectPage)page;
			if(!identify.canProceed()) {
				return page;
			}
		} else if(page instanceof StoredLogicUI){
			StoredLogicUI logic = (StoredLogicUI)page;
			if(!logic.canProceed()) {
				return page;
			}
		}
		IWizardPage nextPage = getNextPageInternal(page);
		// The summary is given the queue and the current change just before it is shown.
		if(nextPage instanceof SummaryPage) {
			((SummaryPage)nextPage).setChanges(newChanges, currentChange);
		}
		return nextPage;
	}
	
	@Override
	public IWizardPage getPreviousPage(IWizardPage page) {
		// The rollback being edited is saved when the user goes back, so getNextPageInternal can
		// restore it on the way forward.
		if(page instanceof CustomRollbackPage) {
			this.oldRollback = ((CustomRollbackPage)page).getCustomRollback();
		}
		return super.getPreviousPage(page);
	}
	
	/**
	 * Goes to the existing change set page when storage options objects were recorded or an
	 * existing auto change is being modified, and to the new change set page otherwise. With
	 * nextPageIsChangeSet off, it follows the normal loop from the summary.
	 */
	public IWizardPage getNextPageFromSummary() {
		if (nextPageIsChangeSet) {
			
			//if there are storage options in the project, add them to existing page
			if (isExistingChangeWithStorageOptions()) {
				EObject existingChange = ProjectContainer.INSTANCE.getFirstStorageOptionsObjectOrNull();
				// The recorded storage options object must sit directly inside a change set,
				// because its container is cast.
				ChangeSetType changeSet = (ChangeSetType)existingChange.eContainer();
				existingChangeSetPage.setChangeSet(changeSet);
				return existingChangeSetPage;
			}
			
			if( currentChange != null && (isExistingAutoPermissionsChange || isExistingAutoSynonymChange)) {
				ChangeSetType changeSet = (ChangeSetType)currentChange.eContainer();
				existingChangeSetPage.setChangeSet(changeSet);
				return existingChangeSetPage;
			}
			newChangeSetPage.setChanges(newChanges, currentChange);
			return newChangeSetPage;
		} else {
			return getNextPageInternal(summaryPage);
		}
	}
	
	public boolean isExistingChangeWithStorageOptions() {
		EObject existingChange = ProjectContainer.INSTANCE.getFirstStorageOptionsObjectOrNull();
		if (existingChange != null) {
			return true;
		}
		return false;
	}

	public void setNextPageIsChangeSet(boolean on) {
		nextPageIsChangeSet = on;
	}
	
	
	/**
	 * Routes between pages by page type. The IdentifyObjectPage checks run in order: storage
	 * options, synonyms, modify permissions, modify synonyms. Any page that matches none goes to
	 * the summary, and a null page goes to the new change set page.
	 */
	private IWizardPage getNextPageInternal(IWizardPage page) {
		if(page == null) {
			return newChangeSetPage;
		} else if(page == newChangeSetPage && newChangeSetPage.wantsCustomRollback()) {
			this.customRollbackPage.setChangeset(newChangeSetPage.getChangeSet());
			// A fresh RollbackType is made unless one was saved by getPreviousPage, so separate
			// change sets never share one rollback object.
			if(this.oldRollback != null) {
				this.customRollbackPage.setCustomRollback(this.oldRollback);
			} else {
				// This prevents different change sets from having the same code on the rollback.
				this.customRollbackPage.setCustomRollback(DbchangelogFactory.eINSTANCE.createRollbackType());
			}
			return customRollbackPage;
		} else if (page instanceof ExistingChangeSetPage) {
			return this.chooseTypePage;
		} else if (page instanceof ChooseTypePage) {
			return chosenTypeNextPage((ChooseTypePage)page);
		}  else if ( page instanceof ICreateTablePage ) {
			return createTableNextPage(page);
		} else if ( page instanceof ICreateSynonymPage ) {
			return createSynonymNextPage(page);
		} else if ( page instanceof IForeignKeyPage ) {
			return createForeignKeyNextPage(page);
		} else if ( page instanceof IdentifyObjectPage && ((IdentifyObjectPage)page).hasStorageOptions()) {
			
			return createIndexStorageOptionsPage(page);	
		} else if ( page instanceof IdentifyObjectPage && ((IdentifyObjectPage)page).isSynonymsPage()) {
			return createSynonymNextPage(page);
		} else if ( page instanceof IdentifyObjectPage && ((IdentifyObjectPage)page).isModifyPermissionsPage()) {
			
			return createModifyAutoPermissionsNextPage((IdentifyObjectPage)page);
		} else if ( page instanceof IdentifyObjectPage && ((IdentifyObjectPage)page).isModifySynonymsPage()) {

			return createModifyAutoSynonymsNextPage((IdentifyObjectPage)page);
		} else if (page instanceof SummaryPage) {
			// Commits the current change to the queue (packages go through handlePackage), then
			// resets the detail pages and the chooser for the next change.
			if (currentChange != null) {
				if (currentChange instanceof CreatePackageType) {
					this.handlePackage(page);
				} else {
					newChanges.add(currentChange);
				}
				currentChange = null;
			}
			
			//reset the detail pages for the next change
			for (ChangeObjectPage detailPage : this.detailPages) {
				detailPage.setChange(null);
			}
			//clear the combo now
			this.chooseTypePage.clearSelection();
			return this.chooseTypePage;
		} else {
			return summaryPage;
		}
	}
	
	/**
	 * Takes the change picked in the selection builder as currentChange and marks it as existing,
	 * so getNextPageFromSummary saves into its own change set. If nothing is picked yet it returns
	 * null, meaning there is no next page.
	 */
	private IWizardPage createModifyAutoPermissionsNextPage(IdentifyObjectPage page) {
		ChangeSetPageBuilder builder = page.getBuilder();
		if (builder instanceof SelectAutoPermissionForObjectsPageBuilder) {
			SelectAutoPermissionForObjectsPageBuilder pageBuilder = (SelectAutoPermissionForObjectsPageBuilder)builder;
			this.currentChange = pageBuilder.getSelectedChange();
		}
		if (currentChange == null) {
			return null; // user hasn't finished with the page yet
		}
		
		ChangeObjectPage nextPage = null;
		
		nextPage = new AppdbaPageSwitch().doSwitch(currentChange);
		
		if (nextPage == null) {
			throw new RuntimeException("Could not determine what next page should be based on change " +currentChange);
		}
		isExistingAutoPermissionsChange = true;
		nextPage.setChange(currentChange); // has info for changetypes needed for calling panels
		return nextPage;
	}
	
	/**
	 * Same as the permissions variant, but for auto synonym changes and the auto synonym flag.
	 */
	private IWizardPage createModifyAutoSynonymsNextPage(IdentifyObjectPage page) {
		ChangeSetPageBuilder builder = page.getBuilder();
		if (builder instanceof SelectAutoSynonymForObjectsPageBuilder) {
			SelectAutoSynonymForObjectsPageBuilder pageBuilder = (SelectAutoSynonymForObjectsPageBuilder)builder;
			this.currentChange = pageBuilder.getSelectedChange();
		}
		if (currentChange == null) {
			return null; // user hasn't finished with the page yet
		}
		
		ChangeObjectPage nextPage = null;

		nextPage = new AppdbaPageSwitch().doSwitch(currentChange);
		
		if (nextPage == null) {
			throw new RuntimeException("Could not determine what next page should be based on change " +currentChange);
		}
		isExistingAutoSynonymChange = true;
		nextPage.setChange(currentChange); // has info for changetypes needed for calling panels
		return nextPage;
	}



	/**
	 * A storage options node is created only when the index has none, so revisiting does not add a
	 * second one; otherwise idObjPage2 keeps the change it already had.
	 */
	private IWizardPage createIndexStorageOptionsPage(IWizardPage page) {

		if (currentChange instanceof CreateIndexType) {
			
			CreateIndexType indexObj = (CreateIndexType)currentChange;
			if (indexObj.getStorageOptions().size() == 0) {
				//create a StorageOptions node
				StorageOptionsType storageOptions = AppdbaFactory.eINSTANCE.createStorageOptionsType();
				//add it to container list
				indexObj.getStorageOptions().add(storageOptions);
				//add to page
				idObjPage2.setChange(storageOptions);
			}
			
		}

		return idObjPage2;
	}

	private void handlePackage(IWizardPage page) {
		// The package and its body are removed from the queue first, so that going back and
		// forward does not add them twice; other changes queued earlier are kept.
		newChanges.remove(currentChange); //remove it again, because if user hit "back" to get here, we added it to list
		newChanges.add(currentChange);
		
		// The body from the package page is queued after the package only when it has content or a
		// path, and the summary shows it as the current change.
		CreatePackageBodyType createPackageBody = createPackagePage.getCreatePackageBody();
		newChanges.remove(createPackageBody);
		if(packageBodyExists(createPackageBody)){
			((SummaryPage)page).setChanges(newChanges, createPackageBody);
			newChanges.add(createPackageBody);
		}
	}

	/**
	 * An empty body counts as present if it has a path. With no mixed content and an empty path,
	 * the result is false.
	 */
	private boolean packageBodyExists(
			CreatePackageBodyType createPackageBody) {
		
		FeatureMap body = createPackageBody.getMixed();
		if(body == null || body.size() <= 0) {
			if(StringUtils.isEmpty(createPackageBody.getPath())){
				return false;
			}
		}
		
		return true;
	}

	private IWizardPage createForeignKeyNextPage(IWizardPage page) {
		// The table page leads to the columns page with the same change; the columns page leads to
		// the summary.
		if(page instanceof ForeignKeyTablePage) {
			this.foreignKeyColumnsPage.setChange(this.currentChange);
			return this.foreignKeyColumnsPage;
		}
		return summaryPage;
	}

	private IWizardPage createTableNextPage(IWizardPage page) {
		// The columns page gets the same CreateTableType; after it, a storage options node is
		// added only if the table has none, and idObjPage is shown.
		if(page instanceof CreateTablePage) {
			createTableColumnsPage.setChange(currentChange);
			return createTableColumnsPage;
		}
		else if (page instanceof CreateTableColumnsPage) {
			
			// The cast relies on currentChange being the table that was chosen before the columns
			// page.
			CreateTableType tableObj = (CreateTableType)currentChange;
			if (tableObj.getStorageOptions().size() == 0) {
				//create a StorageOptions node
				StorageOptionsType storageOptions = AppdbaFactory.eINSTANCE.createStorageOptionsType();
				//add it to container list
				tableObj.getStorageOptions().add(storageOptions);
				//add to page
				idObjPage.setChange(storageOptions);
			}
			
			return idObjPage;
		}
		return summaryPage;
	}
	
	private IWizardPage createSynonymNextPage( IWizardPage page ) {
		if (page instanceof IdentifyObjectPage) {
			IdentifyObjectPage idPage = (IdentifyObjectPage)page;
			// The flag is cleared right after use, so a later call here not caused by Next does
			// not count as a Next press.
			idPage.processAnySynonyms(this.nextPressed);
			this.nextPressed = false;
		}
		return summaryPage;
	}
	
	public void setNextPressed(boolean nextPressed) {
		this.nextPressed = nextPressed;
	}
	
	private IWizardPage chosenTypeNextPage(ChooseTypePage page) {
		// Choosing a new change clears both existing-change flags. The appdba, changelog and
		// stored-logic switches are then tried in that order, and if none maps the change an
		// exception is thrown.
		this.currentChange = page.getChangeObject();
		this.isExistingAutoPermissionsChange = false;
		this.isExistingAutoSynonymChange = false;
		if (this.currentChange == null) {
			return null; // user hasn't finished with the page yet
		}
		
		ChangeObjectPage nextPage = null;
		
		nextPage = new AppdbaPageSwitch().doSwitch(currentChange);

		if (nextPage == null) {
			nextPage = new ChangePageSwitch().doSwitch(currentChange);
		}
		
		if (nextPage == null) {
			nextPage = new StorelogicPageSwitch().doSwitch(currentChange);
		}
		
		if (nextPage == null) {
			throw new RuntimeException("Could not determine what next page should be based on change " + currentChange);
		}
		
		nextPage.setChange(currentChange); // has info for changetypes needed for calling panels

		return nextPage;
	}


	public DbModel getDbModel() {
		return dbmodel;
	}

	public Project getProject() {
		return this.project;
	}
	
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    	// With no selection, or no project found for it, the wizard keeps no changelog or model.
    	if(selection == null){
    		return;
    	}
		project = SelectionUtil.findProjectForNode(selection);

    	if(project != null){
    		initChangeSetWizard(true);
    	}
    }
    
    public IWizardPage getChooseTypePage() {
    	return (IWizardPage)chooseTypePage;
    }

    /**
     * Uses project.getName, so project must be set first; passing false changes only the title.
     */
    public void initChangeSetWizard(boolean setChangelog) {
    		setWindowTitle("Create a New Change Set for " + project.getName());
    	
    		if (setChangelog) {
    			this.setSnapshotChangelog(project, null);
    		}
    }

	public DatabaseChangeLogType getChangelogToEdit() {
		return this.changelogToEdit;
	}

	public FormToolkit getToolkit() {
		return toolkit;
	}

	public boolean isExistingChangeToAutoPermissions() {
		return this.isExistingAutoPermissionsChange;
	}
	
	public boolean isExistingChangeToAutoSynonym() {
		return this.isExistingAutoSynonymChange;
	}

	/**
	 * Drops the change being edited without queueing it.
	 */
	public void resetCurrentChange() {
		this.currentChange = null;
	}
}
