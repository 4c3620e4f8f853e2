/*
 * A modal warning dialog that explains that stored check sums were cleared, so status cannot be
 * determined, and lists the affected change sets. The constructor keeps the list, and when the
 * dialog opens, createDialogArea builds the explanatory text and a two-column table with one row
 * per entry. The shell is made resizable and maximizable so the long text and the table can be
 * enlarged, and only a single Close button is offered.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.hammer.core.liquibase.status.CheckSumsDTO;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class CheckSumsWarningDialog extends TitleAreaDialog {
	
	/**
	 * Must be non-null before the dialog opens, since createDialogArea iterates it directly; an
	 * empty list yields a table with headers and no rows.
	 */
	private List<CheckSumsDTO> checkSums;
	
	/**
	 * Shown as-is in a read-only wrapping Text, so the embedded line breaks and leading spaces
	 * control its layout.
	 */
	private static String message = " Liquibase Enterprise has detected that the check sums used to determine whether a change set has been\n" + 
			" modified were recently cleared from this database.  This can cause the database to become out of\n" + 
			" compliance with the Change Log for your project.  As a result, Liquibase Enterprise cannot determine Status at\n" + 
			" this time.\n" + 
			"\n" + 
			" To correct this issue:\n" + 
			" 1.  Review your Change Log to validate that there are not undeployed Change Sets.  You can determine what\n" + 
			"      Change Sets have already been run by clicking 'History' for this Database Instance in the Deployment Plan Editor.\n" + 
			" 2.  Review the Change Sets marked to run when altered.  A list of these Change Sets is provided below.\n" + 
			" 3.  If you have determined that there are no undeployed Change Sets and the Changes Below accurately\n" + 
			"      represent what is in the databse, run the 'Change Log Sync' command for this database.\n" + 
			" 4.  If there are undeployed Change Sets or one or more for the Change Sets listed below has been\n" + 
			"      modified since being deployed to the server, perform a 'Deploy' operation.\n";

	public CheckSumsWarningDialog(Shell shell, List<CheckSumsDTO> checkSums) {
		super(shell);
		this.checkSums = checkSums;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		return contents;
	}
	
	@Override
	protected void setShellStyle(int newShellStyle) {
		// ORs the extra bits into the style the base dialog requested instead of replacing it, so
		// the default dialog styles are kept.
		super.setShellStyle(newShellStyle | SWT.MAX | SWT.RESIZE);
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite)super.createDialogArea(parent);

		setTitle("Warning! Liquibase Enterprise Cannot Determine Status");
		// Sets the message type to warning while leaving the message text empty; the explanation
		// is shown in the body instead.
		setMessage("", IMessageProvider.WARNING);

	    // A read-only Text rather than a Label, so the user can still select and copy the
	    // instructions.
	    Text messageLabel = new Text(composite, SWT.WRAP | SWT.READ_ONLY);
	    messageLabel.setText(message);
	    messageLabel.setFont(JFaceResources.getDialogFont());

	    final Table table = new Table(composite, SWT.FULL_SELECTION | SWT.BORDER);
	    // Grabs and fills in both directions so the table takes up the remaining space as the
	    // dialog is resized.
	    table.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL));
	    
	    TableColumn one = new TableColumn(table, SWT.LEFT);
	    one.setText("Change Set ID");
	    TableColumn two = new TableColumn(table, SWT.LEFT);
	    two.setText("Change Set Author");
	    
	    table.setHeaderVisible(true);
	    	    
	    // create the table items
	    for (CheckSumsDTO checkSumDTO : this.checkSums) {
	    	TableItem item = new TableItem(table, SWT.NONE);
	    	// Index 0 holds the id and index 1 the author, matching the order in which the columns
	    	// were created.
	    	item.setText(0, checkSumDTO.getId());
	    	item.setText(1, checkSumDTO.getAuthor());
	    }
	    
	    // size the columns
		one.pack();
		two.pack();
	    
	    return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
        // Uses OK_ID with the Close label as the only, default button, so closing through it
        // returns OK from open.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
    }
}
