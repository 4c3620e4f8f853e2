/*
 * Deletes the selected workspace resources using the workbench's standard delete action, and keeps
 * the deployment plan navigator view out of the way while it runs. The work is done synchronously
 * on the display thread. The navigator, if open, stops listening to the resource set before the
 * delete and re-registers afterwards. It then receives a resourceSetChanged call so it can
 * refresh.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.DeleteResourceAction;

public class DeleteResourceHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		// An empty selection ends the command before any view or action is touched.
		if( sel.getFirstElement() == null ) return null;
		// The shell provider always returns the active window's shell, and the delete action uses
		// it as the parent for its dialogs.
		IShellProvider isp = new IShellProvider() {
			@Override
			public Shell getShell() 
			{
				return window.getShell();
			}
		};
		// syncExec runs the block on the display thread and waits for it to finish before execute
		// returns.
		isp.getShell().getDisplay().syncExec(new Runnable() { 
		    @Override
		    public void run(){
		    	String viewId = "com.dradedex.db.ui.navigator.deployment";
		    	// findView returns null when the view with this id is not open.
		    	DeploymentPlanNavigator navigator = (DeploymentPlanNavigator)   PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(viewId);
		    	
		    	// the navigator stops listening to the resource set while the delete runs
		    	if (navigator != null) navigator.removeAsResourceSetListener();
		    	DeleteResourceAction action = new DeleteResourceAction(isp);
				action.selectionChanged(sel);
				action.run();

				if (navigator != null) {
					navigator.addAsResourceSetListener();
					// Passing null signals a change without a specific notification, so the
					// navigator can refresh after missing events during the delete.
					navigator.resourceSetChanged(null);
				}
		    }
		});
		return null;
	}

}
