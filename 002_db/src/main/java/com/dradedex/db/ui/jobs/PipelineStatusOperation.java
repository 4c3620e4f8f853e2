/*
 * Walks the database section builders in order, asking each for its status on the UI thread while
 * the loop itself runs in the progress dialog's worker thread. Progress counts one unit per
 * builder. Cancellation is checked before and after each builder and once at the end, and each of
 * these checks ends the run with InterruptedException. The project's status list is cleared before
 * the first builder, and the list that builder produced is saved and later handed back to the
 * first builder's pages.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.ui.editors.DbSectionBuilder;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;

public class PipelineStatusOperation implements IRunnableWithProgress {

	private final ProgressMonitorDialog dialog;
	private IStatus runStatus;
	private List<DbSectionBuilder> builders = Lists.newArrayList();	
	private static final String PIPELINE_STATUS_OPERATION_WAS_CANCELLED = "The Pipeline Status operation was cancelled";

	public PipelineStatusOperation(ProgressMonitorDialog dialog, List<DbSectionBuilder> builders) {
		this.dialog = dialog;
		this.builders = builders;
	}

	public IStatus getRunStatus() {
		return runStatus;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException,
			InterruptedException {
		
	    // Total work equals the builder count, so with three builders each incrementWork(1)
	    // advances a third of the bar.
	    monitor.beginTask("Pipeline Status for all databases", builders.size());
	    UIMonitor uiMonitor = new UIMonitor(monitor, dialog);
	    
    	List<DradedexChangeSetStatus> saveFirstList = null;
		boolean first = true;
    	
	    for (DbSectionBuilder builder : builders) {
	    	String message = "Determining status for " + builder.getDatabaseDef().getName();
	    	uiMonitor.setSubTask(message);
				if (uiMonitor.isCancelled()) {
					// throw exception to exit out
					throw new InterruptedException(PIPELINE_STATUS_OPERATION_WAS_CANCELLED);
				}
				
				// make sure we clear out the status list before we start
				if (first) {
					ProjectEditorInput projectInput = builder.getProjectInput();
					projectInput.clearStatusList();
				}
				
				// The status query runs through syncExec, which blocks this worker thread until
				// the query returns.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						// Try-with-resources closes the timer whether getStatus returns or throws.
						try (SimpleTimer timer = new SimpleTimer("Pipeline status check")) {
							
							builder.getStatus(dialog.getShell(), uiMonitor);
	
						}
					}
				});
				if (uiMonitor.isCancelled()) {
					// throw exception to exit out
					throw new InterruptedException(PIPELINE_STATUS_OPERATION_WAS_CANCELLED);
				}
				
				if (first) {
					
					// keep the status list of the first database
					ProjectEditorInput projectInput = builder.getProjectInput();
					// Saved right after the first builder runs, before later builders can change
					// the project's status list.
					saveFirstList = projectInput.getStatusList();
					first = false;
				}
				
				uiMonitor.incrementWork(1);

		}
	    // With an empty builder list saveFirstList stays null, and updateFirstStatus
	    // then skips the page update.
	    updateFirstStatus(saveFirstList);
        monitor.done();
        // Checked again after done, so a cancel requested during the last builder or the final
        // page update still ends as cancelled.
        if (monitor.isCanceled()) {
          throw new InterruptedException(PIPELINE_STATUS_OPERATION_WAS_CANCELLED);
        }
		
	}
	
	private void updateFirstStatus(final List<com.dradedex.hammer.core.status.DradedexChangeSetStatus> saveFirstList) {
		// update the UI after all the processing			
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// update UI
				if (saveFirstList != null && saveFirstList.size() > 0) {
					// Only with two or more builders does the first builder get its pages rebuilt
					// from the saved list.
					if (builders.size() > 1) {
						DbSectionBuilder builder = builders.get(0);
						builder.updatePages(saveFirstList);
					}					
				}
			}
		});
	}
	
}
