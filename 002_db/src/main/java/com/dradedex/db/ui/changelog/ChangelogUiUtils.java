/*
 * Reads boolean flags from the Dradedex UI plugin's preference store and handles a changelog that
 * lacks logicalFilePath. checkLogicalFilePath tests a preference and a null path, then shows a
 * two-button dialog. Choosing the fix runs a SetCommand on the shared editing domain and saves the
 * changelog resource. A save failure is printed to the console and logged, never thrown back to
 * the caller.
 */
package com.dradedex.db.ui.changelog;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.Structure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;

import java.io.IOException;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UI helpers for changelog preferences and the changelog logicalFilePath.
 *
 */
public final class ChangelogUiUtils {

	private static final Logger logger = LoggerFactory.getLogger(ChangelogUiUtils.class);

	/**
	 * The private constructor prevents instances, since every member is static.
	 */
	private ChangelogUiUtils() {
	}

	/**
	 * Looks up the preference that allows keywords to differ in case.
	 * 
	 */
	public static boolean allowKeywordsToDifferInCase() {
		IPreferenceStore prefs = DradedexUiPlugin.getDefault().getPreferenceStore();
		// IPreferenceStore.getBoolean returns false when the key has no value and no default, so
		// the feature is off unless it is configured.
		return prefs.getBoolean("allowkeywordstodifferincase");
	}
	
	private static boolean shouldCheckLogicalPath() {
		final IPreferenceStore prefs = DradedexUiPlugin.getDefault().getPreferenceStore();
		return prefs.getBoolean("checklogicalpath");
	}
	
	public static boolean isPlanReloadEnabled() {
		final IPreferenceStore prefs = DradedexUiPlugin.getDefault().getPreferenceStore();
		return prefs.getBoolean("planreload");
	}

	/**
	 * Does nothing unless the checklogicalpath preference is true. The project's changelog is
	 * dereferenced, so it must not be null when the check is enabled.
	 */
	public static void checkLogicalFilePath(Project project, IWorkbenchWindow workbenchWindow) {
		if ( shouldCheckLogicalPath() ) {
			if ( project.getChangelog().getLogicalFilePath() == null ) {
				// offer to set the changelog's logicalFilePath
				showFixLogicalFilePathDialog(project, workbenchWindow);
			}
		}
	}

	private static void showFixLogicalFilePathDialog(Project project, IWorkbenchWindow workbenchWindow) {
		Shell theShell = workbenchWindow.getShell();
		String dialogTitle = "Changelog logicalFilePath";
		String dialogMessage = "The attribute logicalFilePath in the changelog is not set.  This should be set when changelogs are shared across systems.";
		// Button index 0 is "Leave it alone" and is also the default, and index 1 is "Fix it".
		MessageDialog sdd = new MessageDialog(theShell, dialogTitle, null, dialogMessage, MessageDialog.INFORMATION,
				new String[] { "Leave it alone", "Fix it" }, 0);

		// open blocks until a button is pressed or the dialog is closed. Closing it returns -1, so
		// only "Fix it" (1) passes the check below.
		int returnCode = sdd.open();

		// any button after "Leave it alone" fixes the path
		if (returnCode > 0) {
			fixLogicalFilepathWithACommand(project);
		}
	}
	
	private static void fixLogicalFilepathWithACommand(Project project) {
		TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
		EStructuralFeature feature = DbchangelogPackage.eINSTANCE.getDatabaseChangeLogType_LogicalFilePath();
		// The command sets logicalFilePath on the changelog to the relative path constant
		// Structure.CHANGELOG_RELPATH.
		SetCommand cmd = new SetCommand(ed, project.getChangelog(), feature, Structure.CHANGELOG_RELPATH);

		// Going through the domain's command stack, rather than calling the setter directly,
		// places the change inside the domain's transaction and on its undo history.
		ed.getCommandStack().execute(cmd);
		
		// Without this save the new path would exist only in memory.
		saveChangelog(project);
	}
	
	private static void saveChangelog(Project project) {
		try {
			DradedexConsole.println("Saving changelog for " + project.getName());
			logger.info("Saving changelog for " + project.getName());
			Resource eResource = project.getChangelog().eResource();
			DbChangelogUtil.saveEMFResource(eResource);
		} catch (IOException e) {
			DradedexConsole.println(e.getMessage());
			logger.error(e.getMessage(), e);
		}
	}

}
