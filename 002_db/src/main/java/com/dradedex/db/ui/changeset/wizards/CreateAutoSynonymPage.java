/*
 * Wizard page whose content is rebuilt on each setChange call. createControl only creates an empty
 * white form with one inner composite. setChange disposes the previous binding context and
 * composite. It then has an AutoSynonymForObjectsPageBuilder build new widgets in the form body
 * and bind them to the given change object. The page stays incomplete until something else marks
 * it complete, and Next is allowed only when it is complete.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.changeset.builders.AutoSynonymForObjectsPageBuilder;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Form;

public class CreateAutoSynonymPage extends ChangeObjectPage {

    /**
     * Kept so setChange can show it as the form title.
     */
    private final String pageName;
    private Form form;
    private Composite composite;
    private DataBindingContext context;
    private AutoSynonymForObjectsPageBuilder pageBuilder;

    protected CreateAutoSynonymPage(String pageName) {
        super(pageName);
        this.pageName = pageName;
    }

    @Override
    public void createControl(Composite parent) {
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        parent.setBackground(white);

        this.form = getToolkit().createForm(parent);
        form.getBody().setLayout(new GridLayout());
        form.setBackground(white);

        this.composite = getToolkit().createComposite(form.getBody(), SWT.NONE);
        composite.setBackground(white);

        // The form, not the inner composite, is the page control, so setChange can dispose and
        // replace the composite without handing the wizard a new control.
        setControl(form);

        setPageComplete(false);
    }

    @Override
    public void setChange(EObject changeObj) {

        // Disposing the old context first detaches its bindings before the composite holding the
        // bound widgets is destroyed.
        if (context != null) {
            context.dispose();
        }
        if (composite != null) {
            composite.dispose();
        }
        // Relayout after disposal so an emptied body is drawn; for a null change the page is left
        // cleared, untitled by this call and incomplete.
        form.getBody().layout(true, true);
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);
        if (changeObj == null) {
            return;
        }
        form.setText(pageName);

        pageBuilder = new AutoSynonymForObjectsPageBuilder(getProject());
        pageBuilder.setDbModel(getDbModel());
        this.composite = pageBuilder.build(this, form.getBody());

        // Fill and grab in both directions so the built content takes the whole form body.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gd);

        form.getBody().layout(true, true);

        // A new context per change object keeps bindings from an earlier change from writing into
        // this one.
        context = new DataBindingContext();

        pageBuilder.bind(context, changeObj);
    }

    @Override
    public boolean canFlipToNextPage() {
        return isPageComplete();
    }

    public Form getForm() {
        return form;
    }
}
