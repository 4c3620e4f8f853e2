/*
 * Confirms deleting a set of release labels by listing their names. On OK it removes those models
 * from the shared labelModels list. It then builds a RecordingCommand that, when the caller later
 * executes it, removes each model's ReleaseLabel from the project. The project is unchanged until
 * that command runs.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.editors.ReleaseLabelModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RemoveReleaseLabelDialog extends TitleAreaDialog {

    private Project project;
    private List<ReleaseLabelModel> removals;
    /**
     * The caller's list, edited in place on OK so the caller's table can drop the rows before the
     * project changes.
     */
    private List<ReleaseLabelModel> labelModels;
    private RemoveReleaseLabelCommand removeReleaseLabelCommand;

    /**
     * Creates a dialog confirming the removal of the given release labels.
     * @param parentShell the parent shell
     * @param project the context {@code Project}
     * @param removals the release labels to remove
     * @param labelModels all release labels shown to the user
     */
    public RemoveReleaseLabelDialog(Shell parentShell, Project project, List<ReleaseLabelModel> removals, List<ReleaseLabelModel> labelModels) {
        super(parentShell);
        this.project = project;
        this.removals = removals;
        this.labelModels = labelModels;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);

        setTitle("Confirm Release Label Removal");

        return contents;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        // The body and the label take the shell's background colour.
        body.setBackground(getShell().getBackground());

        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label label = new Label(body, SWT.NONE);
        String[] removalNames = new String[removals.size()];
        int i = 0;
        for (ReleaseLabelModel model : removals) {
            removalNames[i] = model.getName();
            i++;
        }
        // Names in selection order joined with ", ", so labels "R1" and "R2" give "R1, R2".
        String joined = StringUtils.join(removalNames, ", ");
        label.setText("You are about to delete the following release labels: " + joined);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        label.setBackground(getShell().getBackground());

        return body;
    }
    
    /** {@inheritDoc} */
    @Override
    protected void okPressed() {
        removeReleaseLabels();
        super.okPressed();
    }

    private void removeReleaseLabels() {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        // The command is only built here and keeps the same removals list; the caller fetches and
        // runs it, and until OK getCommand returns null.
        removeReleaseLabelCommand = new RemoveReleaseLabelCommand(editingDomain, removals);
        labelModels.removeAll(removals);
    }

    public RecordingCommand getCommand() {
        return removeReleaseLabelCommand;
    }

    private final class RemoveReleaseLabelCommand extends RecordingCommand {

        private List<ReleaseLabelModel> removals;

        private RemoveReleaseLabelCommand(TransactionalEditingDomain domain, List<ReleaseLabelModel> removals) {
            super(domain);
            this.removals = removals;
        }

        @Override
        protected void doExecute() {
            for (ReleaseLabelModel model : removals) {
                ReleaseLabel label = model.getReleaseLabel();
                // Removes by the model's ReleaseLabel reference from the project's list; the model
                // itself already left labelModels in okPressed.
                project.getReleaseLabels().remove(label);
            }
        }
    }
}
