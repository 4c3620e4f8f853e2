/*
 * Asks the user to confirm removing a deployment step from a pipeline, with the OK and Cancel
 * buttons relabeled Yes and No. When the constructor flag is true, the dialog area also shows a
 * note and a checkbox. The checkbox state is mirrored into the removeDbDef field, which the caller
 * reads through isRemoveDbDef after the dialog closes.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.project.DatabaseDef;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RemoveStepDialog extends TitleAreaDialog {
	
	private DatabaseDef dbDef;
	private boolean dbDefRemovalQuestion;
	private Button warningButton;
	/**
	 * Starts false and changes only through the checkbox listener, so it stays false when no
	 * checkbox is shown; it holds the last checkbox state whichever button closed the dialog.
	 */
	private boolean removeDbDef;

	public RemoveStepDialog(Shell parentShell, DatabaseDef dbDef, boolean dbDefRemovalQuestion) {
		super(parentShell);
		this.dbDef = dbDef;
		this.dbDefRemovalQuestion = dbDefRemovalQuestion;
		this.removeDbDef = false;
	}
	
	public boolean isRemoveDbDef() {
		return this.removeDbDef;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		// The title area and button bar exist only after the superclass builds them, so setTitle
		// and the relabeling must come after this call; getButton would return null earlier.
		Control contents = super.createContents(parent);
	
		setTitle("Confirm Deployment Step Removal");
		
		Button okButton = getButton(IDialogConstants.OK_ID);
		okButton.setText("Yes");
		
		Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		cancelButton.setText("No");
		
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Label label = new Label(body, SWT.NONE);
		label.setText("Are you sure you want to remove Deployment Step '" + dbDef.getName() + "' from the Pipeline?");
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		// Decided once at construction; the checkbox and warningButton exist only when this is
		// true.
		if (this.dbDefRemovalQuestion == true) {
			addRemoveDbDefWarning(body);
		}
		
		return body;
	}
	
	public void addRemoveDbDefWarning(Composite body) {
		String warningLabelText = "'" + dbDef.getName() + "' is not in use by any other pipeline and can be safely deleted from Available Deployment Steps.";
		Label label = new Label(body, SWT.NONE);
		label.setText(warningLabelText);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		String warningButtonText = "Also delete Deployment Step from the Deployment Plan?";
		warningButton = new Button(body, SWT.CHECK);
				warningButton.setText(warningButtonText);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.verticalIndent = 25;
		gd.widthHint = 640;
		warningButton.setLayoutData(gd);
		
		// Only selection events update removeDbDef, and the default-selection path reuses the same
		// handler, so both keep the field equal to the checkbox state.
		warningButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {				
				removeDbDef = warningButton.getSelection();				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);				
			}
		});
	}
	
	@Override
	protected void okPressed() {
		super.okPressed();
	}
	
}
