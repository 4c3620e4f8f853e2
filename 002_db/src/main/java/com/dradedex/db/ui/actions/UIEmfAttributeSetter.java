/*
 * EmfAttributeSetter that sets the named feature of an EMF object to a value through a recording
 * command on the project editing domain's command stack, so the change runs inside a write
 * transaction instead of being applied directly.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.hammer.core.forecast.EmfAttributeSetter;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;

public class UIEmfAttributeSetter implements EmfAttributeSetter {
	@Override
	public void setAttribute(final EObject eObject, final String featureName, final Object object) {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
				.execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {
						EMFUtil.setObjectValue(eObject, featureName, object);
					}
				});
	}
}
