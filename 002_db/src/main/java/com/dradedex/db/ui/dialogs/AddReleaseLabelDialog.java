/*
 * Shows a dialog for naming and describing a new release label, and on OK builds an EMF
 * ReleaseLabel from the two text fields. The name field's listener keeps OK enabled only while the
 * name is non-empty and differs from every name in the shared labelModels list. The dialog also
 * appends to that list on OK. The project itself is not changed here: okPressed stores an
 * AddReleaseLabelCommand that adds the label to the project's release labels when executed, and
 * getCommand returns it, or null until OK has been pressed.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.editors.ReleaseLabelModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AddReleaseLabelDialog extends TitleAreaDialog {

    private Project project;

    /**
     * Shared with the caller: read for the duplicate-name check and extended with the new label's
     * model when OK is pressed.
     */
    private List<ReleaseLabelModel> labelModels;

    private Text nameText;
    private Text descText;
    private Label statusLabel;

    /**
     * Set only by okPressed, so it stays null if the dialog is cancelled.
     */
    private AddReleaseLabelCommand addReleaseLabelCommand;

    public AddReleaseLabelDialog(Shell parentShell, Project project, List<ReleaseLabelModel> labelModels) {
        super(parentShell);
        this.project = project;
        this.labelModels = labelModels;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        setTitle("New Release Label");
        return contents;
    }

    @Override
    public void create() {
        super.create();
        // Buttons exist only after super.create has built the button bar; OK starts disabled
        // because the name field starts empty.
        getButton(IDialogConstants.OK_ID).setEnabled(false);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        body.setLayoutData(gd);

        Label label = new Label(body, SWT.NONE);
        label.setText("Name:");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        nameText = new Text(body, SWT.BORDER);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        nameText.addModifyListener(new ModifyListener(){
            @Override
            public void modifyText(ModifyEvent e) {
                // Checks run in order: empty name, then duplicate name. labelExists also rewrites
                // the status label, so it runs only for non-empty names. For example, typing "v1"
                // while a model named "v1" exists disables OK and shows "v1 already exists".
                if (StringUtils.isEmpty(nameText.getText())) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else if (labelExists()) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                }
            }
        });


        label = new Label(body, SWT.NONE);
        label.setText("Description:");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        descText = new Text(body, SWT.BORDER);
        descText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        label = new Label (body, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        gd.verticalIndent = 5;
        label.setLayoutData(gd);

        statusLabel = new Label(body, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        gd.verticalIndent = 5;
        statusLabel.setLayoutData(gd);
        statusLabel.setText(" ");
        return body;
    }

    /**
     * Uses case-sensitive String.equals against each model's name, so "V1" and "v1" count as
     * different. The first match writes the duplicate message; if there is no match, the status
     * text is cleared.
     */
    private boolean labelExists() {
        String name = nameText.getText();
        for (ReleaseLabelModel model : labelModels) {
            if (model.getName().equals(name)) {
                statusLabel.setText(name + " already exists");
                return true;
            }
        }
        statusLabel.setText("");
        return false;
    }

    @Override
    protected void okPressed() {
        ReleaseLabel label = ProjectFactory.eINSTANCE.createReleaseLabel();
        // Both texts are read before super.okPressed closes the dialog and disposes its widgets.
        label.setName(nameText.getText());
        label.setDescription(descText.getText());
        addReleaseLabel(label);
        super.okPressed();
    }

    private void addReleaseLabel(ReleaseLabel label) {
        // Only the command is built here; nothing runs on the editing domain's command stack, so
        // the project's label list is untouched until the command from getCommand is executed.
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        addReleaseLabelCommand = new AddReleaseLabelCommand(editingDomain, label);
        // The model is appended at once, before the command runs, so the shared list already holds
        // the new name.
        ReleaseLabelModel model = new ReleaseLabelModel(label, label.getName(), label.getDescription());
        labelModels.add(model);
    }

    public RecordingCommand getCommand() {
        return addReleaseLabelCommand;
    }

    /**
     * As an inner class, doExecute can reach the enclosing dialog's project field, and as a
     * RecordingCommand it has the list change recorded for undo.
     */
    private final class AddReleaseLabelCommand extends RecordingCommand {
        private ReleaseLabel label;

        private AddReleaseLabelCommand(TransactionalEditingDomain domain, ReleaseLabel label) {
            super(domain);
            this.label = label;
        }

        @Override
        protected void doExecute() {
            project.getReleaseLabels().add(label);
        }
    }

}
