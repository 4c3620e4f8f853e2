/*
 * Groups a project's plans under one navigator node labelled "Deployment Pipelines". The content
 * provider creates one per project and asks it for the plans as that node's children.
 */
package com.dradedex.db.ui.navigator;

import com.dradedex.db.project.Project;

public class DeploymentPlanContainer {

	private final Project project;

	public DeploymentPlanContainer(Project project) {
		this.project = project;
	}

	public Project getProject() {
		return project;
	}
	
	public Object[] getChildren(){
		return project.getPlans().toArray();
	}
	
	public String getLabel(){
		return "Deployment Pipelines";
		
	}

	
	public Object[] sortDeploymentPlans() {
		return project.getPlans().toArray();
	}
	

}
