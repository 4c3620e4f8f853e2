/*
 * When the widget it is attached to is disposed, removes the project's entry, keyed by project
 * name, from the map shared through ProjectEditorInput.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.project.Project;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

public class EditorDisposeListener implements DisposeListener{
	
	private Project project;
	
	public EditorDisposeListener(Project project) {
		this.project = project;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) { 
		ProjectEditorInput.removeXmlEditorFromMap(project.getName());
	}

}
