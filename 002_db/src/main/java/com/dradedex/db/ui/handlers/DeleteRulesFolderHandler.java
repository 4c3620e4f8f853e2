/*
 * Deletes the currently selected resources with the workbench's standard delete action, parented
 * to the active window's shell. Nothing happens if the selection is empty.
 */
package com.dradedex.db.ui.handlers;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.DeleteResourceAction;

public class DeleteRulesFolderHandler extends AbstractHandler implements IHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		if( sel.getFirstElement() == null ) return null;
		DeleteResourceAction action = new DeleteResourceAction(window.getShell());
		// The action acts on the selection it was last given, so selectionChanged must come before
		// run.
		action.selectionChanged(sel);
		action.run();
		return null;
	}

}
