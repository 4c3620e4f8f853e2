/*
 * Input for a database's status editor; it also carries the most recently fetched change set
 * statuses and an optional listener that receives them. The list is null until setStatusList is
 * called, and null again after clearStatus.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

public class DbStatusEditorInput extends DbEditorInput {
	
	private ProjectEditorInput projectInput;
	private UpdateStatusListener updater;
	private List<DradedexChangeSetStatus> statusList;
	
	public DbStatusEditorInput(DatabaseDef databaseDef, ProjectEditorInput projectInput, UpdateStatusListener updater) {
		super(projectInput.getProject(), databaseDef);
		this.projectInput = projectInput;
		this.updater = updater;  
		
	}
	
	public ProjectEditorInput getProjectEditorInput() {
		return projectInput;
	}
	
	public String getProjectName() {
		return projectInput.getProject().getName();
	}
	
	public List<DradedexChangeSetStatus> getStatusList() {
		return statusList;
	}
	
	public void setStatusList(List<DradedexChangeSetStatus> statusList) {
		this.statusList = statusList;
	}
	
	public void clearStatus() {
		this.statusList = null;
	}
	

	/**
	 * Passes the current list, which may be null, to the listener; with no listener nothing
	 * happens.
	 */
	public void executeUpdateStatus() {		
		if (updater != null) {
			updater.updateStatus(statusList);
		}
	}
}
