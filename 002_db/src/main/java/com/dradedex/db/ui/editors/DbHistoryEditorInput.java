/*
 * Input for a database's history editor; it keeps the owning project editor input and takes the
 * project from it.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.project.DatabaseDef;

public class DbHistoryEditorInput extends DbEditorInput {
	
	private ProjectEditorInput projectInput;

	public DbHistoryEditorInput(DatabaseDef databaseDef, ProjectEditorInput projectInput) {
		super(projectInput.getProject(), databaseDef);
		this.projectInput = projectInput;
	}
	
	public ProjectEditorInput getProjectEditorInput() {
		return projectInput;
	}
	
	public String getProjectName() {
		return projectInput.getProject().getName();
	}

	/**
	 * Has no body, so calls have no effect.
	 */
	public void executeUpdateStatus() {
	}
}
