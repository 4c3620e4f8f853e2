/*
 * Hosts a form whose body is rebuilt for each change object. setChange drops the previous content
 * and bindings, then picks a title from a chain of label switches. It asks the platform for a
 * ChangeSetPageBuilder adapter, which builds and binds the new content. If no builder adapts the
 * object, an error label takes the content's place and the page stays incomplete. The remaining
 * methods report what kind of builder is current, and canProceed defers to stored-logic builders
 * except while canFlipToNextPage runs.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.changeset.builders.ChangeSetPageBuilder;
import com.dradedex.db.ui.changeset.builders.ChooseSynonymsPageBuilder;
import com.dradedex.db.ui.changeset.builders.CreateStorageOptionsBuilderPage;
import com.dradedex.db.ui.changeset.builders.SelectAutoPermissionForObjectsPageBuilder;
import com.dradedex.db.ui.changeset.builders.SelectAutoSynonymForObjectsPageBuilder;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Form;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public class IdentifyObjectPage extends ChangeObjectPage {
    private Composite parent;
    private ChangeSetPageBuilder builder;
    private DataBindingContext context;
    private Composite composite;
    private Form form;
    /**
     * True only while canFlipToNextPage runs its super call; during that time canProceed returns
     * true without asking the builder.
     */
    private boolean doNotCheckSQL;
    /**
     * Handed to a synonyms builder inside setChange, so setDbType must be called before setChange
     * to have any effect.
     */
    private String dbType;

    protected IdentifyObjectPage() {
        super("changeSet.modifyAttribute");
    }

    @Override
    public void createControl(Composite parent) {
        this.parent = parent;
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        parent.setBackground(white);

        form = getToolkit().createForm(parent);
        form.getBody().setLayout(new GridLayout());
        form.setBackground(white);
        // Placeholder composite, so the first setChange has something to dispose.
        composite = getToolkit().createComposite(form.getBody(), SWT.NONE);
        composite.setBackground(white);
        setControl(form);

        setPageComplete(false);
    }

    @Override
    public void setChange(EObject eObj) {
        // Old bindings and widgets are dropped first, so nothing stays bound to the previous
        // change object.
        if (context != null) {
            context.dispose();
        }
        if (composite != null) {
            composite.dispose();
        }
        // The body is laid out again after removal, so it shows empty even when eObj is null.
        form.getBody().layout(true, true);

        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        if (eObj == null) {
            return;
        }

        // The label switches are tried in order and the first non-null text wins. An appdba label
        // is then replaced for storage options inside an index or a table, and for auto-permission
        // or auto-synonym objects.
        String labelText = new ChangeTypeLabelSwitch().doSwitch(eObj);
        if (labelText == null) {
            labelText = new StoredlogicTypeLabelSwitch().doSwitch(eObj);
        }
        if (labelText == null) {
            labelText = new AppdbaTypeLabelSwitch().doSwitch(eObj);
            if (labelText != null) {
                if (eObj.eContainer() instanceof CreateIndexType) {
                    labelText = "Create Storage Options for an Index";
                }
                else if (eObj.eContainer() instanceof CreateTableType) {
                    labelText = "Create Storage Options for a Table";
                }
                else if (eObj instanceof AutoPermissionForObjectsType) {
                    labelText = "Select an Existing Auto Generated Permissions Change to Modify";
                }
                else if (eObj instanceof AutoSynonymForObjectsType) {
                    labelText = "Select an Existing Auto Generated Synonyms Change to Modify";
                }
            }
        }
        form.setText(labelText);

        // The builder comes from the platform adapter manager, so which UI appears depends on the
        // adapter factories registered for the object's type.
        builder = Platform.getAdapterManager().getAdapter(eObj, ChangeSetPageBuilder.class);
        if (builder == null) {
            // A new composite replaces the disposed one so the error label has a place in the form
            // body.
            composite = getToolkit().createComposite(form.getBody(), SWT.NONE);
            composite.setLayout(new GridLayout());
            Label err = getToolkit().createLabel(composite, "", SWT.NONE);
            err.setText("Error: no UI defined for change object of type: " + eObj.eClass().getName());
            parent.layout(true, true);
            setPageComplete(false);
            return;
        }

        if (isSynonymsPage()) {
            ((ChooseSynonymsPageBuilder) builder).setDbType(dbType);
        }

        // The model and storage-option setup run before build, and a new binding context is bound
        // only after the built content is laid out.
        builder.setDbModel(getDbModel());
        builder.setupForStorageOptions(eObj);

        composite = builder.build(this, form.getBody());
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gd);

        form.getBody().layout(true, true);

        context = new DataBindingContext();
        builder.bind(context, eObj);
    }

    /**
     * True only for a storage-options builder that currently holds storage options.
     * hasStorageOptions instead tests whether the builder implements ICreateIndexPage.
     */
    public boolean isStorageOptions() {
        if (builder instanceof CreateStorageOptionsBuilderPage) {
            if (((CreateStorageOptionsBuilderPage) builder).getStorageOptions() != null) {
                return true;
            }
        }
        return false;
    }

    public boolean hasStorageOptions() {
        if (builder == null) {
            return false;
        }
        if (builder instanceof ICreateIndexPage) {
            return true;
        }
        return false;
    }

    /**
     * Does nothing unless Next triggered the call and the current builder handles synonyms.
     */
    public void processAnySynonyms(boolean nextPressed) {
        if (isSynonymsPage() && nextPressed) {
            ((ChooseSynonymsPageBuilder) builder).processAnySynonyms();
        }
    }

    public boolean isSynonymsPage() {
        if ((builder != null) && isSynonymsBuilder()) {
            return true;
        }
        return false;
    }

    private boolean isSynonymsBuilder() {
        return builder instanceof ChooseSynonymsPageBuilder;
    }

    public boolean isModifyPermissionsPage() {
        if ((builder != null) && (builder instanceof SelectAutoPermissionForObjectsPageBuilder)) {
            return true;
        }
        return false;
    }

    public boolean isModifySynonymsPage() {
        if ((builder != null) && (builder instanceof SelectAutoSynonymForObjectsPageBuilder)) {
            return true;
        }
        return false;
    }

    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    @Override
    public boolean canFlipToNextPage() {
        // The flag is reset right after the super call, so stored-logic checks are skipped only
        // during that call.
        doNotCheckSQL = true;
        boolean canFlip = super.canFlipToNextPage();
        doNotCheckSQL = false;
        return canFlip;
    }

    public boolean canProceed() {
        if (doNotCheckSQL) {
            return true;
        }
        // Only stored-logic builders can refuse; any other builder proceeds, and so does a null
        // builder.
        if (builder instanceof StoredLogicUI) {
            return ((StoredLogicUI) builder).canProceed();
        }
        return true;
    }

    public ChangeSetPageBuilder getBuilder() {
        return builder;
    }
}
