/*
 * Checks whether the project's deployment plan has unsaved edits in an XML editor in any workbench
 * window, and if so asks the user to save before continuing. saveDirtyFiles collects the matching
 * editors through getDirtyEditors and shows the Cancel/Save dialog that the constructor builds. On
 * Save it writes each editor, reloads the changelog from disk and swaps it into the project
 * through the shared editing domain. It returns true when nothing was dirty or the user saved, and
 * false otherwise.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class SaveDirtyFilesDialog {

    private MessageDialog dialog           = null;


    public static boolean saveDirtyFiles(Project project) throws IOException {

        boolean result = true;

        /*
        * If there are any dirty files then prompt the
        * user to fix them.
        */

        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell shell = window.getShell();
        IEditorPart[] dirtyEditors = getDirtyEditors(project);

        if (dirtyEditors.length > 0) {
            // Any answer other than Save leaves the result false, for example Cancel (index 0) or
            // closing the dialog.
            result = false;

            final SaveDirtyFilesDialog saveDirtyFilesDialog = new SaveDirtyFilesDialog(project);

            int numDirtyEditors = dirtyEditors.length;
            // Blocks until the dialog closes, then yields the index of the pressed button in the
            // constructor's buttons array.
            int open = saveDirtyFilesDialog.open();

            // button index 1 is "Save"
            if (open == 1) {
            result = true;
                for (int c = 0; c < numDirtyEditors; c++) {

                    // The file must be on disk before the changelog is reloaded below.
                    dirtyEditors[c].doSave(null);

                    final DatabaseChangeLogType newChangelog;
                    // Reads the saved file back from the path computed from the project's current
                    // changelog, so the model matches what the editor wrote.
                    newChangelog = DbChangelogUtil.loadChangelog(new File(EMFUtil.calculateFilePathFromChangelog(project.getChangelog())));

                    TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
                    CommandStack commandStack = ed.getCommandStack();
                    // The model belongs to a transactional editing domain, so the changelog is
                    // replaced inside a recording command run on its command stack rather than set
                    // directly.
                    commandStack.execute(new RecordingCommand(ed) {
                        @Override
                        protected void doExecute() {
                            project.setChangelog(newChangelog);
                        }
                    });
                }

                return result;
            }
        }
        return result;
    }

    private static IEditorPart[] getDirtyEditors(Project project) {

        List<IEditorPart> result = Lists.newArrayList();

        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();

        for (int wc = 0; wc < windows.length; wc++) {
            IWorkbenchPage pages[] = windows[wc].getPages();

            for (int pc = 0; pc < pages.length; pc++) {
                IEditorPart[] editors = pages[pc].getDirtyEditors();

                for (int ec = 0; ec < editors.length; ec++) {
                    IEditorPart ep = editors[ec];

                    if (ep instanceof XMLEditor) {

                        XMLEditor e = (XMLEditor)ep;
                        String name = e.getPartName();

                        // Only an exact tab title counts; for example, project "Sales" matches
                        // "Deployment Plan - Sales".
                        if (name.equals("Deployment Plan - " + project.getName())) {
                            result.add(ep);
                        }

                    }
                }
            }
        }

        // An empty array lets saveDirtyFiles return true without prompting.
        return result.toArray(new IEditorPart[result.size()]);
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#open()
     */
    public int open() {
        return dialog.open();
    }

    public SaveDirtyFilesDialog(Project project) {
      // The array order fixes the return codes: Cancel is 0 and Save is 1, which matches the check
      // in saveDirtyFiles. A defaultButton of 0 makes Cancel the default.
      final String[] buttons = new String[] { IDialogConstants.CANCEL_LABEL, "Save" };
     String message = "The Change Log for 'Deployment Plan - " + project.getName() + "' has been modified.  Click Save to save the changes and proceed to the Change Set Wizard or click Cancel to review your changes before proceeding.";

      Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
      int defaultButton = 0;

        dialog = new MessageDialog(shell, "Save Resource", null, message, MessageDialog.QUESTION, buttons, defaultButton) {

                @Override
                protected int getShellStyle() {
                    // Sheet style attaches the dialog to its parent window where the platform
                    // supports it, and application modality blocks the other windows until it
                    // closes.
                    return SWT.SHEET | SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | getDefaultOrientation();
                }

            };
    }
}
