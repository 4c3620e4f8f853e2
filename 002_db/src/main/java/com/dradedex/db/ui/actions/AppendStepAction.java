/*
 * Places the new step for AddStepAction by passing the plan, the reference database and the new
 * definition to ProjectUtil.appendStep, inside the base class's recording command.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.editors.PlanEditor;

public class AppendStepAction extends AddStepAction {

    public AppendStepAction(Plan plan, DatabaseDef reference,
                            PlanEditor planEditor) {
        super(plan, reference, planEditor);
    }

    @Override
    protected void createStep(DatabaseDef dbDef) {
        ProjectUtil.appendStep(plan, reference, dbDef);
    }
}
