/*
 * Step-adding action whose createStep passes the plan, the new database definition and the
 * reference step to ProjectUtil.prependStep.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.editors.PlanEditor;

public class PrependStepAction extends AddStepAction {

	public PrependStepAction(Plan plan, DatabaseDef reference, PlanEditor planEditor) {
		super(plan, reference, planEditor);
	}

	@Override
	protected void createStep(DatabaseDef dbDef) {
		ProjectUtil.prependStep(plan, dbDef, reference);
	}
}
