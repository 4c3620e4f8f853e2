/*
 * Base for builders of change-set wizard pages. Subclasses build the widgets, bind them to a
 * change object and re-check page completeness. The OnModelChange strategy calls that check after
 * each value it writes, and the stored DbModel is available to subclasses through getDbModel.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.builders.ModelUiBuilder;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.dbsim.model.DbModel;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

public abstract class ChangeSetPageBuilder extends ModelUiBuilder {

    @SuppressWarnings("rawtypes")
    public class OnModelChange extends UpdateValueStrategy {

        @SuppressWarnings("unchecked")
        @Override
        protected IStatus doSet(IObservableValue observableValue, Object value) {
            IStatus result = super.doSet(observableValue, value);
            updatePageComplete();
            return result;
        }
    }
    
    public abstract Composite build(ChangeObjectPage page, Composite parent);

    protected abstract void updatePageComplete();

    public abstract void bind(DataBindingContext ctx, EObject changeObj);

    /**
     * Stays null until setDbModel is called; getDbModel returns it as it is.
     */
    private DbModel dbmodel;

    public DbModel getDbModel() {
        return dbmodel;
    }

    public void setDbModel(DbModel dbmodel) {
        this.dbmodel = dbmodel;
    }

    /**
     * Generic method to "setup" an EObject for storage. Does nothing by
     * default; subclasses may override it.
     * 
     * @param eObject
     */
    public void setupForStorageOptions(EObject eObject) {
    }
}
