/*
 * Progress dialog used for deploy runs. It gives the subtask label extra height so that long
 * progress text stays visible, sets the window title, and lets the run be cancelled.
 */
package com.dradedex.db.ui.jobs;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DeployProgressDialog extends ProgressMonitorDialog {

    private static final int BASE_LABEL_DLUS = 120;
    private String title;

    public DeployProgressDialog(Shell parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    protected Control createDialogArea(Composite container) {
        Control comp = super.createDialogArea(container);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // 120 vertical dialog units are converted to pixels for the label height, and the label
        // spans two grid columns.
        gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
        gd.horizontalSpan = 2;
        subTaskLabel.setLayoutData(gd);

        return comp;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        // The title text itself is never shown; any non-empty title selects the baseline caption,
        // and a null or empty one selects the deploy caption.
        if (title != null && !title.isEmpty()) {
            newShell.setText("Baseline Progress Information");
        } else {
            newShell.setText("Deploy Progress Information");
        }
    }

    @Override
    protected void createCancelButton(Composite parent) {
        super.createCancelButton(parent);
        // Called after the button is created so that the Cancel button starts enabled.
        setCancelable(true);
    }

}
