/*
 * Saves a new change set and its changes into a Liquibase changelog, showing a progress dialog
 * that has no cancel button. save switches to the display thread and runs a SaveChangelogOperation
 * in a forked progress dialog. That operation optionally closes the active file editor, then edits
 * the model inside recording commands. It appends the change set, writes the resource as XML 1.1,
 * formats the file, stamps a last-edited value and reopens the editor. The outcome travels back
 * through the shared runStatus field, which save returns once the display runnable has finished.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.changelog.ChangelogUiUtils;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.comments.CommentsContainer;
import com.dradedex.hammer.core.utils.DradedexXMLFormatter;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.command.DradedexDBHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DocumentRoot;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangelogSave {


	private static final Logger logger = LoggerFactory.getLogger(ChangelogSave.class);
	/**
	 * Shared by save and the inner operation, and the last write wins. It is reset to OK at the
	 * start of each save and again in addNewChangeSetAndSave, then replaced by an ERROR or CANCEL
	 * status on failure.
	 */
	private IStatus runStatus;
	
	
	/**
	 * Blocks until the display runnable completes, so the runStatus returned below already holds
	 * whatever the dialog run or its error handlers set.
	 */
	public IStatus save(final Project project, final DatabaseChangeLogType changelogToEdit,  final ChangeSetType newChangeSet, final List<EObject> newChanges, final Shell activeShell) {

		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The page and editor are read here on the display thread, before the
					// operation forks to a worker thread that could not query the active workbench
					// window.
					IWorkbenchPage editorPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					IEditorPart editor = editorPage.getActiveEditor();
					
					IRunnableWithProgress op;
					runStatus = Status.OK_STATUS;
					String title = "Save Changelog";
					final ProgressMonitorDialog progressMonitorDialog = new ChangelogSaveProgressDialog(activeShell, title);
					op = new SaveChangelogOperation(project, changelogToEdit, newChangeSet, newChanges, activeShell, editorPage, editor);
					// With fork true the operation runs on a separate thread while this call waits
					// for it; with cancelable false it matches the dialog's missing cancel button.
					progressMonitorDialog.run(true, false, op);
				} catch (InvocationTargetException e) {
					// When the wrapped exception carries no usable message, the user gets a
					// generic text that points at the log file instead.
					String message = UIUtils.getTargetExceptionMessage(e);
					if (message == null) {
						message = "An error occurred while saving the changelog.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
					}
					DradedexConsole.println(e.getMessage());
					logger.error(e.getMessage(), e);

					MessageDialog.openError(activeShell, "Error", message);
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
				} catch (InterruptedException e) {
					MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
					runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
				}
			}
		});
		
		return runStatus;
	}

	/**
	 * Progress dialog that shows the given title and leaves out the cancel button, so the user
	 * cannot stop a save halfway through.
	 */
	private static class ChangelogSaveProgressDialog extends ProgressMonitorDialog {

		private String title;

		public ChangelogSaveProgressDialog(final Shell parent, final String title) {
			super(parent);
			this.title = title;
		}

		@Override
		protected void configureShell(final Shell shell) {
			super.configureShell(shell);
			shell.setText(this.title);
		}
		
		@Override
		protected void createCancelButton(final Composite parent) {
			// do not create a cancel button
		}

	}


	/**
	 * A non-static inner class, so that it can write the enclosing runStatus that save returns.
	 */
	private class SaveChangelogOperation implements IRunnableWithProgress {

		private Project project;
		private DatabaseChangeLogType changelogToEdit;
		private ChangeSetType newChangeSet;
		private List<EObject>	newChanges = null;
		private Shell activeShell;
		private IWorkbenchPage editorPage;
		private IEditorPart editor;

		public SaveChangelogOperation(final Project project, final DatabaseChangeLogType changelogToEdit, final ChangeSetType newChangeSet, final List<EObject> newChanges,
				final Shell activeShell, final IWorkbenchPage editorPage, final IEditorPart editor) {
			this.project = project;
			this.changelogToEdit = changelogToEdit;
			this.newChangeSet = newChangeSet;
			this.newChanges = newChanges;
			this.activeShell = activeShell;
			this.editorPage = editorPage;
			this.editor = editor;
		}

		@Override
		public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			final File file = ProjectStructure.getChangelogFile(project);
			monitor.setTaskName("Saving changelog for " + project.getName());
			// A total of -1 (IProgressMonitor.UNKNOWN) gives an indeterminate progress bar.
			monitor.beginTask("Saving changelog", -1);
			try {
				// The editor is closed without saving its own contents before the changelog is
				// rewritten, and it is reopened near the end so that it loads the new file.
				if (ChangelogUiUtils.isPlanReloadEnabled() && editor != null && editorPage != null) {
					IEditorInput editorInput = editor.getEditorInput();
					if (editorInput instanceof IFileEditorInput) {
						closeEditor(editorPage, editor);
						
					}
				}
				
				IStatus status = addNewChangeSetAndSave(newChangeSet);
				
				// Formatting and the last-edited stamp happen only after a successful save. The
				// schema-location check and the editor reopen below still run when the save fails.
				if (status.isOK()) {
					// format the saved XML
					DradedexXMLFormatter.formatXML(file);
					setLastEdited(file);
				}
			
				// This assumes the changelog is held by a DocumentRoot; the cast would throw
				// otherwise. Re-adding the location here changes only the in-memory model and does
				// not rewrite the file saved above.
				DocumentRoot docRoot = (DocumentRoot) changelogToEdit.eContainer();
				if (!DbChangelogUtil.isDefaultSchemaLocationPresent(docRoot)) {
					DradedexConsole.println("Default Liquibase Enterprise schema location is missing, attempting to re-add...");
					DbChangelogUtil.addDefaultSchemaLocationIfNotPresent(docRoot);
				}
				
				if (ChangelogUiUtils.isPlanReloadEnabled() && editor != null && editorPage != null) {
					IEditorInput editorInput = editor.getEditorInput();
					if (editorInput instanceof IFileEditorInput) {
						openEditor(editorPage, (IFileEditorInput) editorInput);
					}
				}
			} catch (Exception e) {
				// Every failure is wrapped, so the progress dialog rethrows it and save shows its
				// error dialog and sets an ERROR status.
				throw new InvocationTargetException(e);
			}
			monitor.done();
			if (monitor.isCanceled()) {
				throw new InterruptedException("The forecast operation was cancelled");
			}
			
		}

		/**
		 * Reloads the saved file into a separate changelog model, sets its last-edited value, and
		 * writes it back through a recording command on the editing domain registered under this
		 * id. An IOException becomes unchecked and ends up wrapped by run.
		 */
		private void setLastEdited(final File file) {
			DatabaseChangeLogType databaseChangeLogFromOrigin;
			try {
				databaseChangeLogFromOrigin = DbChangelogUtil.loadChangelog(file);
				ProjectUtil.setLastEditedOn(databaseChangeLogFromOrigin);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			TransactionalEditingDomain editingDomain = TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain("com.dradedex.db.ui.projectEditingDomain");
			editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
				
				@Override
				protected void doExecute() {
					DradedexDBHelper.saveChangelog(project, databaseChangeLogFromOrigin, file);
				}
			});

		}

		private void closeEditor(final IWorkbenchPage editorPage, final IEditorPart editor) {
			// The operation runs off the display thread, so the editor is closed through syncExec,
			// which waits until the close is done.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				public void run() {
					if (editorPage != null && editor != null) {					
						editorPage.closeEditor(editor, false);
					}
				}
			});
		}

		private void openEditor(final IWorkbenchPage editorPage, final IFileEditorInput input) {
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				public void run() {
					IFile iFile = input.getFile();
					try {
						// Refreshing the workspace file first lets the workbench see the content
						// written directly to disk before the default editor for the file name is
						// opened. A CoreException is shown to the user but not rethrown.
						iFile.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
						IEditorDescriptor desc = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(iFile.getName());
						editorPage.openEditor(input, desc.getId());
					} catch (CoreException e) {
						String message = "An error occurred while saving the changelog.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
						DradedexConsole.println(e.getMessage());
						logger.error(e.getMessage(), e);
						MessageDialog.openError(activeShell, "Error", message);
					}
				}
			});
		}

		/**
		 * Applies the wizard helpers in a fixed order and stops at the first one that returns
		 * false, so no later step runs after a failure.
		 */
		private boolean modifyObjects() {
			if(!ChangeSetWizardUtils.handleAnyExternalPathsOrReturnFalse(newChanges, project)) {
				return false;
			}
			
			if (!ChangeSetWizardUtils.connectStorageOptionsToParents(changelogToEdit.getChangeSet(), project)) {
				return false;
			}
			
			if (!ChangeSetWizardUtils.handleAnySqlChangesOrReturnFalse(newChangeSet, newChanges, project)) {
				return false;
			}
			
			if (!ChangeSetWizardUtils.handleFullDefinitionViewsOrReturnFalse(newChanges, project)) {
				return false;
			}
			
			return true;
		}

		/**
		* does nothing if a dim:defaultSchemaLocation is already present
		* @param message text appended to the console message when the location is added
		* 
		*/
		private void addDefaultSchemaLocationIfNecessary(String message) {
			DocumentRoot docRoot = (DocumentRoot)changelogToEdit.eContainer();
			if (!DbChangelogUtil.isDefaultSchemaLocationPresent(docRoot)) {
				DradedexConsole.println("Adding default Liquibase Enterprise schema location: " + message);
				DbChangelogUtil.addDefaultSchemaLocationIfNotPresent(docRoot);
			}
		}

		/**
		 * Performs the model edits in one recording command, appends the change set in a second
		 * command, and then saves the resource. The resulting status goes both into runStatus and
		 * back to the caller.
		 */
		public IStatus addNewChangeSetAndSave(final ChangeSetType newChangeSet) {
			
			runStatus = Status.OK_STATUS;

			final TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
			Resource res = changelogToEdit.eResource();
			final CommandStack commandStack = ed.getCommandStack();
			commandStack.execute(new RecordingCommand(ed) {
				@Override
				protected void doExecute() {
					// Ensures the schema location exists before the objects are modified, inside
					// the same recorded transaction.
					addDefaultSchemaLocationIfNecessary("called from line 201");
					boolean result = modifyObjects();
					if (!result) {
						// The error dialog needs the display thread. Because syncExec blocks,
						// runStatus is already ERROR when the command returns and the check below
						// reads it.
						PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
							public void run() {
								String message = "An error occurred while saving the changelog.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
								MessageDialog.openError(activeShell, "Error", message);
								runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);

							}
						});
					}
					else {
						runStatus = Status.OK_STATUS;
					}
				}
			});
			
			// A failed modification returns before the change set is added or anything is saved.
			// Edits that modifyObjects had already made remain in the command stack.
			if (!runStatus.isOK()) {
				return runStatus;
			}
			// clear the cached storage options objects
			ProjectContainer.INSTANCE.clearStorageOptionsObjects();
			
			// Runs as its own command, after the storage option cache is cleared and the objects
			// are modified.
			addChangeSet(newChangeSet, ed, commandStack);
			
			try {

				// parse the changelog for comments so storage options are picked up
				CommentsContainer.INSTANCE.parseForComments(changelogToEdit);

				// if uri is non platform, switch it 
				if (!res.getURI().isPlatformResource()){
					// A relative file URI is turned into a platform resource URI before the save.
					setPlatformURI(res);
				}
				
				DradedexConsole.println("Saving changelog for project " + project.getName());
			    Map<String, String> options = new HashMap<>();
			    options.put(XMLResource.OPTION_ENCODING, CoreUtil.DRADEDEX_ENCODING);
			    // The options set the XML version to 1.1 and the encoding to
			    // CoreUtil.DRADEDEX_ENCODING for the serialized file.
			    options.put(XMLResource.OPTION_XML_VERSION, "1.1");
				// The location is checked once more right before serializing, so the written file
				// includes it.
				this.addDefaultSchemaLocationIfNecessary("called at line 240");
			    res.save(options);
				runStatus = Status.OK_STATUS;
			} catch (Exception ce) {
				String msg = "An error occurred while saving the changelog.";
				DradedexConsole.println(msg);
				logger.error(msg, ce);
				final String message = msg + " Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run() {
						MessageDialog.openError(activeShell, "Error", message);
					}
				});
				
				// On a failed save the user sees the error dialog and the caller gets an ERROR
				// status, instead of the exception propagating.
				runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
			}
			
			return runStatus;
		}
		
		private void addChangeSet(final ChangeSetType newChangeSet, final TransactionalEditingDomain ed, final CommandStack commandStack) {
			// A null change set adds nothing, but the modifications and the save still go ahead in
			// the caller.
			if (newChangeSet == null)
				return;

			// AddCommand appends the new change set to the changelog's changeSet list, so it
			// becomes undoable through the command stack.
			final EStructuralFeature feature = DbchangelogPackage.eINSTANCE.getDatabaseChangeLogType_ChangeSet();
			final Command cmd = AddCommand.create(ed, changelogToEdit, feature, newChangeSet);	
			commandStack.execute(cmd);
		}
		
		private void setPlatformURI(Resource res) {
			String fileString = res.getURI().toFileString();
			
			// Only relative file URIs are rewritten. For example, "db/changelog.xml" in project P
			// becomes platform:/resource/P/db/changelog.xml. Absolute paths and URIs that are not
			// file URIs are left as they are.
			if (res.getURI().isFile() && !new File(fileString).isAbsolute()){
				URI platformURI = URI.createPlatformResourceURI(project.getName(), false);
				String [] parts = fileString.split("/");
				platformURI = platformURI.appendSegments(parts);
				res.setURI(platformURI);			
			}
		}
		
	}

}
