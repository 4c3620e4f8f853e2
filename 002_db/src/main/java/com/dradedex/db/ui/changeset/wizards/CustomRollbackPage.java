/*
 * Collects a custom rollback for a change set as either a reference to an existing SQL file chosen
 * through Browse, or a new script typed as a name plus contents. Each radio button sits in its own
 * group. RollbackRadioHandler enables the widgets of the selected group, disables the other
 * group's widgets, then revalidates. Modify and browse listeners copy widget text into plain
 * fields that the getters return. This is a terminal page, and the RollbackType it reports is
 * whatever a caller stored with setCustomRollback.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.RadioButtonHandler;
import com.dradedex.db.ui.util.UIUtils;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;

public class CustomRollbackPage extends WizardPage {

    /**
     * Filled by setChangeset with the change set id, then its author; for example id "42" and
     * author "admin" give "... Change Set '42' created by admin".
     */
    private static final String TITLE_FORMAT = "Specify Custom Rollback SQL for Change Set '%s' created by %s";

    private Group loadExisting;
    private Group createNew;

    private Button radioReferenceExisting;
    private Text rollbackSqlExternalFile;
    private Button browseExternalFile;

    private Button radioCreateNew;
    private Text newScriptNameText;
    private Text newScriptContentsText;

    /**
     * Set only from outside through setCustomRollback; hasCustomRollback is true exactly when this
     * is non-null.
     */
    private RollbackType rollback;
    private RollbackRadioHandler handler;
    /**
     * These three stay null until their widget first fires a modify or browse event, so callers
     * can see null rather than an empty string.
     */
    private String newScriptContents;
    private String newScriptName;
    private String existingScriptPath;

    protected CustomRollbackPage() {
        super("rollbackPage");
    }

    @Override
    public void createControl(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        body.setLayout(new GridLayout(1, true));
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        body.setBackground(white);

        // Both the toolkit and the project come from the wizard, so this page must be hosted by a
        // ChangeSetWizard or the cast fails.
        FormToolkit toolkit = ((ChangeSetWizard) getWizard()).getToolkit();

        loadExisting = new Group(body, SWT.NONE);
        loadExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        loadExisting.setLayout(new GridLayout(2, false));
        loadExisting.setBackground(white);

        createNew = new Group(body, SWT.NONE);
        createNew.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createNew.setLayout(new GridLayout(2, false));
        createNew.setBackground(white);

        radioReferenceExisting = toolkit.createButton(loadExisting,
            "Reference Existing SQL Script", SWT.RADIO);
        GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        radioReferenceExisting.setLayoutData(gd);
        radioReferenceExisting.setSelection(true);

        rollbackSqlExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        rollbackSqlExternalFile.setLayoutData(gd);
        // Read-only, so the path can only come from the Browse handler, which keeps
        // existingScriptPath in step with the field.
        rollbackSqlExternalFile.setEditable(false);

        browseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        browseExternalFile.setLayoutData(gd);
        Project project = ((ChangeSetWizard) getWizard()).getProject();
        browseExternalFile.addSelectionListener(browseExternalFileSelectionListener(project));

        toolkit.createLabel(loadExisting,
            "File will be copied into the 'Resources/sql' directory of this Deployment Plan");

        radioCreateNew = toolkit.createButton(createNew, "Create New SQL Script", SWT.RADIO);
        gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        radioCreateNew.setLayoutData(gd);

        Label scriptNameLabel = toolkit.createLabel(createNew, "Script Name");
        scriptNameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        newScriptNameText = toolkit.createText(createNew, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        newScriptNameText.setLayoutData(gd);
        newScriptNameText.addModifyListener(newScriptNameTextModifyListener());

        Label contentsLabel = toolkit.createLabel(createNew, "Contents");
        contentsLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        newScriptContentsText = toolkit.createText(createNew, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        newScriptContentsText.setLayoutData(gd);
        newScriptContentsText.addModifyListener(newScriptContentsTextModifyListener());

        body.layout();
        body.pack();

        // The two groups handed to the radio listener; each radio's parent group is also what
        // setControls walks.
        Composite[] composites = { loadExisting, createNew };

        handler = new RollbackRadioHandler();
        Listener radioGroup = UIUtils.createRadioListener(composites, handler);

        radioReferenceExisting.addListener(SWT.Selection, radioGroup);
        radioCreateNew.addListener(SWT.Selection, radioGroup);
        radioReferenceExisting.setSelection(true);
        radioCreateNew.setSelection(false);
        // The radio listener reacts only to selection events, so the initial enabled state is
        // applied by calling the handler directly; this disables the create-new fields at start.
        handler.updateOtherControls(radioReferenceExisting);
        // The page starts incomplete because the existing-file field is still empty.
        updatePageComplete();

        setControl(body);
    }

    private ModifyListener newScriptContentsTextModifyListener() {
        return new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                newScriptContents = newScriptContentsText.getText();
                updatePageComplete();
             }
        };
    }

    private ModifyListener newScriptNameTextModifyListener() {
        return new ModifyListener() {
            @Override
            public void modifyText(final ModifyEvent e) {
                newScriptName = newScriptNameText.getText();
                updatePageComplete();
            }
        };
    }

    private SelectionListener browseExternalFileSelectionListener(Project project) {
        return new SelectionListener() {
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // The helper fills the read-only field, and the path is then copied from whatever
                // text the field holds after it returns, so a browse that leaves the field
                // unchanged keeps the previous value.
                ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, rollbackSqlExternalFile);
                existingScriptPath = rollbackSqlExternalFile.getText();
                updatePageComplete();
            }

            @Override
            public void widgetDefaultSelected(final SelectionEvent e) {
                // Default selection, such as Enter on the focused button, is handled the same as a
                // click.
                widgetSelected(e);
            }
        };
    }

    /**
     * Validates the live widget text, not the cached fields, and only for the selected mode. It
     * clears the messages and marks the page incomplete first, so each early return leaves exactly
     * one hint. For example, with Create New selected, name "undo" and empty contents, the name
     * check passes and the contents hint is shown. Blank means null, empty or whitespace only.
     */
    private void updatePageComplete() {
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);
        if (radioReferenceExisting.getSelection()) {
            if (StringUtils.isBlank(rollbackSqlExternalFile.getText())) {
                setMessage("Select an existing SQL script using the Browse button.");
                return;
            }
        } else if (StringUtils.isBlank(newScriptNameText.getText())) {
            setMessage("Provide a name for the new rollback script.");
            return;
        } else if (StringUtils.isBlank(newScriptContentsText.getText())) {
            setMessage("Enter a SQL Script that will rollback the changes in this Change Set.");
            return;
        }
        setPageComplete(true);
    }

    /**
     * Returning null here, and false from canFlipToNextPage, makes this the last page, so Next
     * stays disabled.
     */
    @Override
    public IWizardPage getNextPage() {
        return null;
    }

    @Override
    public boolean canFlipToNextPage() {
        return false;
    }

    public void setChangeset(ChangeSetType changeSet) {
        setTitle(String.format(TITLE_FORMAT, changeSet.getId(), changeSet.getAuthor()));
    }

    public boolean hasCustomRollback() {
        if (rollback != null) {
            return true;
        }
        return false;
    }

    public RollbackType getCustomRollback() {
        return rollback;
    }

    public void setCustomRollback(RollbackType rollback) {
        this.rollback = rollback;
    }

    private class RollbackRadioHandler implements RadioButtonHandler {
        @Override
        public void updateOtherControls(final Button button) {
            // Any button other than radioReferenceExisting is treated as the create-new radio.
            if (button == radioReferenceExisting) {
                setControls(radioReferenceExisting, true);
                setControls(radioCreateNew, false);
            } else {
                setControls(radioReferenceExisting, false);
                setControls(radioCreateNew, true);
            }
            // Revalidates because switching modes changes which fields updatePageComplete checks.
            updatePageComplete();
        }

        /**
         * Toggles every sibling of the radio within its group except the radio itself, so both
         * radios stay clickable and the user can always switch modes.
         */
        private void setControls(Button button, boolean state) {
            Control[] children = button.getParent().getChildren();
            for (int j = 0; j < children.length; j++) {
                Control widget = children[j];
                if (widget != button) {
                    widget.setEnabled(state);
                }
            }
        }
    }

    /**
     * Reads the live radio state, so it reflects the final choice even while the cached fields
     * still hold text from the other mode.
     */
    public boolean userSelectedPreExistingRollback() {
        return radioReferenceExisting.getSelection();
    }

    public String getNewScriptContents() {
        return newScriptContents;
    }

    public String getNewScriptName() {
        return newScriptName;
    }

    public String getExistingScriptPath() {
        return existingScriptPath;
    }

}
