/*
 * Base class for the wizard pages where a change's details are entered. Each page receives its
 * change through setChange and reaches the toolkit, project and database model through the hosting
 * ChangeSetWizard. OnModelUpdate lets data bindings call updatePageComplete after every model
 * write, and canFlipToNextPage raises doNotCheckSQL while the base class decides whether Next is
 * allowed.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ChangeObjectPage extends WizardPage {
	/**
	 * Use as a binding's model-side strategy: the value is written first, then the page
	 * re-evaluates completion, and the write's status is returned unchanged.
	 */
	public class OnModelUpdate extends UpdateValueStrategy {
		@Override
		protected IStatus doSet(IObservableValue observableValue, Object value) {
			IStatus result = super.doSet(observableValue, value);
			updatePageComplete();
			return result;
		}
	}
	
	//True if we are checking SQL only because the user is wanting
	//to go the next page
	protected boolean doNotCheckSQL;

	/**
	 * doNotCheckSQL is true only for the length of the base check, which consults isPageComplete,
	 * so an override of that method can skip SQL validation at that moment; the flag is cleared
	 * again before returning.
	 */
	public boolean canFlipToNextPage() {
		doNotCheckSQL = true;
		boolean canFlip = super.canFlipToNextPage();
		doNotCheckSQL = false;
		return canFlip;
	}

	protected ChangeObjectPage(String pageName) {
		super(pageName);
		setTitle("Provide Change Detail");
	}

	/**
	 * These getters cast getWizard(), so a page hosted by any other wizard fails with
	 * ClassCastException.
	 */
	public FormToolkit getToolkit() {
		return ((ChangeSetWizard) getWizard()).getToolkit();
	}

	public Project getProject() {
		return ((ChangeSetWizard) getWizard()).getProject();
	}

	public abstract void setChange(EObject change);

	public DbModel getDbModel() {
		return ((ChangeSetWizard) getWizard()).getDbModel();
	}

	/**
	 * No-op by default; subclasses override it to recompute completion after binding updates.
	 */
	public void updatePageComplete() {
		//do nothing
	}

}
