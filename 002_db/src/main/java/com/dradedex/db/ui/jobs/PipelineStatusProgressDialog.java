/*
 * A progress dialog for pipeline status checks. It shows the caller's title, gives the sub-task
 * label a tall fixed height, keeps a working cancel button and sets the wait cursor on its shell.
 */
package com.dradedex.db.ui.jobs;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PipelineStatusProgressDialog extends ProgressMonitorDialog {
    private static final int BASE_LABEL_DLUS = 120;

    private String title;

    public PipelineStatusProgressDialog(Shell parent, String title) {
        super(parent);
        this.title = title;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control dialogArea = super.createDialogArea(parent);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // 120 vertical dialog units are converted to pixels using the dialog's font, and the label
        // spans two grid columns.
        gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
        gd.horizontalSpan = 2;
        subTaskLabel.setLayoutData(gd);
        return dialogArea;
    }
    
	@Override
	protected void aboutToRun() {

		// The wait cursor is set after the superclass setup; it is a shared system cursor, so
		// nothing here disposes it.
		super.aboutToRun();

		Display display = PlatformUI.getWorkbench().getDisplay();
		Cursor cursor = display.getSystemCursor(SWT.CURSOR_WAIT);
		getShell().setCursor(cursor);
	}
    

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(title);
    }
    
    @Override
    protected void createCancelButton(Composite parent) {
        super.createCancelButton(parent);
        // Marks the dialog cancelable so the button works, and also sets the wait cursor, because
        // the shell already exists at this point.
        setCancelable(true);
		Display display = PlatformUI.getWorkbench().getDisplay();
		Cursor cursor = display.getSystemCursor(SWT.CURSOR_WAIT);
		getShell().setCursor(cursor);
    }

}
