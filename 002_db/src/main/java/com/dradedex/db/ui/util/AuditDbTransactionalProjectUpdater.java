/*
 * Stores an AuditDB identifier on a project and saves the project as one recorded command on the
 * shared editing domain's command stack, so both steps run in a single write transaction.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.auditdb.AuditDbProjectUpdater;

import org.eclipse.emf.transaction.RecordingCommand;

public class AuditDbTransactionalProjectUpdater implements AuditDbProjectUpdater {


	public void updateProjectWithAuditId(final String uuid, final Project project) {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

			@Override
			protected void doExecute() {
				// Both steps run inside doExecute, because a RecordingCommand only allows model
				// changes within its own transaction.
				project.setProjectsId(uuid);
				ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
			}
			
		});
		
	}

}
