/*
 * Shows the results of a failed license installation in a resizable title-area dialog. The caller
 * passes the per-location result lines to the constructor. When the dialog opens, createDialogArea
 * sets a warning title and message. It then fills a read-only text field with one bullet line per
 * result, framed by a fixed prefix and help text. Only an OK button is offered.
 */
package com.dradedex.db.ui.licensing;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LicenseErrorDialog extends TitleAreaDialog {
	/**
	 * One bullet line is shown per entry. This must not be null, since createDialogArea iterates
	 * it directly.
	 */
	private List<String> results;
	private static String messagePrefix = "Details:\n";
	private static String messageSuffix = 
			"To install a license file, dismiss this dialog and launch the Liquibase Enterprise License\n" +
			"Manager by selecting the License Manager option in the 'File' menu.\n\n" +
			"Alternatively, you can set the DATDB_LICENSE environment variable to the\n" +
			"location of your license file, or copy the license file to one of the locations\n" +
			"indicated above.  Once configured, you must restart the application\n\n" +
			"If you need a Liquibase Enterprise license file, please contact customer support at\n" +
			"support@vendor.example\n";
	
	public LicenseErrorDialog(Shell shell, List<String> results) {
		super(shell);
		this.results = results;
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		return contents;
	}

    @Override
    protected void setShellStyle(int newShellStyle) {
        // Adds maximize and resize to whatever style the parent requests, so a long list of
        // results can be enlarged.
        super.setShellStyle(newShellStyle | SWT.MAX
                | SWT.RESIZE);
    }

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		setTitle("Liquibase Enterprise - License Installation Failure");
		setMessage("Liquibase Enterprise could not find a valid license.  A valid license is\nrequired to use Liquibase Enterprise.", IMessageProvider.WARNING);

		// A read-only Text is used instead of a label, so the user can still select the wrapped
		// text.
		Text messageLabel = new Text(composite, SWT.WRAP | SWT.READ_ONLY);

		// For results ["a", "b"] the text becomes "Details:\n   -   a\n   -   b\n\n" followed by
		// the help text. An empty list leaves only the prefix and a blank line.
		StringBuffer buffer = new StringBuffer();
		buffer.append(messagePrefix);
		messageLabel.setFont(JFaceResources.getDialogFont());
		for(String result : results) {
			buffer.append("   -   " + result + "\n");
		}
		buffer.append("\n");
		buffer.append(messageSuffix);
		messageLabel.setText(buffer.toString());
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// A single OK button, set as the default, replaces the usual OK/Cancel pair, because the
		// dialog only informs.
		createButton(parent, OK, IDialogConstants.OK_LABEL, true);
	}

}
