/*
 * A base dialog that shows an error icon, a title and a single OK button, and leaves it to
 * subclasses to define the columns of a table of responses. Subclasses build the dialog area and
 * call createColumns on their own table viewer.
 */
package com.dradedex.db.ui.handlers;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IconAndMessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractResponsesDialog extends IconAndMessageDialog {

	private String title;
	
	public AbstractResponsesDialog(Shell parentShell) {
		super(parentShell);
	}

	public AbstractResponsesDialog(Shell shell, String title) {
		super(shell);		
		// A null title falls back to the JFace localized "Problem_Occurred" text. The one-argument
		// constructor leaves the title null unless setTitle is called.
		this.title = (title==null)?JFaceResources.getString("Problem_Occurred"):title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected Image getImage() {
		// Every subclass shows the standard error image next to its message.
		return getErrorImage();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
	    // OK is the only button and the default one, so the dialog only reports and offers no
	    // choice.
	    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	public abstract void createColumns(Composite parent, TableViewer viewer);
	
}
