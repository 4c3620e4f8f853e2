/*
 * Remove-labels wizard: the shared edit-wizard flow with its own window title, using a
 * ReleaseLabelsRemovePage built from the given project and statuses as the edit page.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

public class ReleaseLabelsRemoveWizard extends ReleaseLabelsAbstractEditWizard {

    public ReleaseLabelsRemoveWizard(Project project, List<DradedexChangeSetStatus> statuses) {
        super(project, statuses);
        setWindowTitle("Remove Labels Wizard");
    }



	@Override
	public IChangeLabels getPage(Project project, List<DradedexChangeSetStatus> statuses) {
		return new ReleaseLabelsRemovePage(project,statuses);
	}




}
