/*
 * Asks the user to confirm deleting the chosen changelog properties, and on OK prepares their
 * removal. okPressed drops the chosen models from the shared list that the caller's table shows
 * and builds a recording command. The caller fetches that command with getCommand and runs it
 * later, when doExecute removes each model's PropertyType from the project changelog. getCommand
 * returns null unless OK was pressed.
 */
package com.dradedex.db.ui.dialogs.property;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ManagePropertyModel;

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
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public class RemovePropertiesDialog extends TitleAreaDialog {
    private Project project;
    private List<ManagePropertyModel> removals;
    private List<ManagePropertyModel> propertyModels;
    private RemovalManagePropertiesCommand removalManagePropertiesCommand;

    public RemovePropertiesDialog(Shell parentShell, Project project, List<ManagePropertyModel> removals,
            List<ManagePropertyModel> propertyModels) {
        super(parentShell);
        this.project = project;
        this.removals = removals;
        this.propertyModels = propertyModels;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        setTitle("Confirm Properties Removal");
        return contents;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        body.setBackground(getShell().getBackground());

        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 20;
        layout.marginHeight = 15;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Builds one bullet line per removal; for example, two properties give two lines starting
        // "• key: 'a' value: '1'" and "• key: 'b' value: '2'", joined by a comma and a newline.
        Label label = new Label(body, SWT.NONE);
        String[] removalNames = new String[removals.size()];
        int i = 0;
        for (ManagePropertyModel model : removals) {
            removalNames[i] = "\u2022 key: '" + model.getPropertyKey() + "' value: '" + model.getPropertyValue()
                    + "' context: '" + model.getContexts() + "' label: '" + model.getLabels() + "'";
            i++;
        }
        String joined = StringUtils.join(removalNames, ",\n ");

        label.setText("You are about to delete the following properties: \n " + joined);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        label.setBackground(getShell().getBackground());

        return body;
    }

    @Override
    protected void okPressed() {

        // The removal is prepared before super.okPressed() closes the dialog, so the command
        // exists by the time open() returns OK to the caller.
        removeProperties();
        super.okPressed();
    }

    private void removeProperties() {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();

        removalManagePropertiesCommand = new RemovalManagePropertiesCommand(editingDomain, removals);
        // removeAll drops every entry equal to one in removals, so the caller's table loses these
        // rows at once, even though the changelog stays unchanged until the command runs.
        propertyModels.removeAll(removals);
    }

    public RecordingCommand getCommand() {
        return removalManagePropertiesCommand;
    }

    private class RemovalManagePropertiesCommand extends RecordingCommand {

        private List<ManagePropertyModel> removals;

        public RemovalManagePropertiesCommand(TransactionalEditingDomain editingDomain,
                List<ManagePropertyModel> removals) {
            super(editingDomain);
            this.removals = removals;
        }

        @Override
        protected void doExecute() {
            for (ManagePropertyModel model : removals) {
                // Removal uses the PropertyType object each model was built from, so the entry in
                // the changelog list itself is removed, not a copy.
                PropertyType propertyTypeToRemove = model.getProperty();
                project.getChangelog().getProperty().remove(propertyTypeToRemove);
            }
        }
    }
}
