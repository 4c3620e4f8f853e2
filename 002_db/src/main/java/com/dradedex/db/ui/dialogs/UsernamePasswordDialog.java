/*
 * Prompts for a username and password, keeping OK disabled until both fields hold text. JFace
 * builds the dialog area before the button bar, so the text fields exist when the buttons are
 * created and prefilled. On OK the texts are copied into fields before the widgets are disposed,
 * and on Cancel both values become null; callers read the values through the getters.
 */
package com.dradedex.db.ui.dialogs;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for getting username and password details.
 */
public class UsernamePasswordDialog extends Dialog {

	private String title;

	private String usernameValue = "";
	private String passwordValue = "";

	private Button okButton;
	private Text passwordText, usernameText;


	public UsernamePasswordDialog(Shell parentShell, String dialogTitle) {
		super(parentShell);

		title = dialogTitle;

		passwordValue = "";
		usernameValue = "";
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Read before super.buttonPressed, which closes the dialog and disposes the text
			// widgets.
			passwordValue = passwordText.getText();
			usernameValue = usernameText.getText();
		} else { // (must be Cancel buttonId)
			passwordValue = null;
			usernameValue = null;
		}

		super.buttonPressed(buttonId);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		if (title != null) {
			shell.setText(title);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK button using default OK label
		okButton = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		okButton.setEnabled(false); // default to disabled until user enters data in all fields

		// create Cancel button using default CANCEL label
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);

		// okButton is assigned above before these setText calls. Changing the text fires the
		// modify listeners, which call enableOkButtonIfReady and touch okButton, so that order
		// matters.
		usernameText.setFocus();

		// The values are null only after Cancel, in which case the fields are left empty.
		if (usernameValue != null) {
			usernameText.setText(usernameValue);
		}
		if (passwordValue != null) {
			passwordText.setText(passwordValue);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = (Composite) super.createDialogArea(parent);
		body.setLayout(new GridLayout(2, false));

		Label usernameLabel = new Label(body, SWT.NONE);
		usernameLabel.setText("Username:");

		usernameText = new Text(body, SWT.BORDER | SWT.SINGLE);
		usernameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		usernameText.addModifyListener(new ModifyListener() {
                        @Override
			public void modifyText(ModifyEvent e) {
				enableOkButtonIfReady();
			}
		});

		Label passwordLabel = new Label(body, SWT.NONE);
		passwordLabel.setText("Password:");

		passwordText = new Text(body, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
		passwordText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordText.addModifyListener(new ModifyListener() {
                        @Override
			public void modifyText(ModifyEvent e) {
				enableOkButtonIfReady();
			}
		});

		applyDialogFont(body);

		return body;
	}

	protected Button getOkButton() {
		return okButton;
	}

	protected Text getPasswordText() {
		return passwordText;
	}

	public String getPassword() {
		return passwordValue;
	}

	/**
	 * Returns "" before the dialog is used and null after Cancel. Closing the window without a
	 * button keeps the previous values, since buttonPressed is not called.
	 */
	public String getUsername() {
		return usernameValue;
	}

	protected void enableOkButtonIfReady() {
		String uText = usernameText.getText();
		String pText = passwordText.getText();
		// StringUtils.isEmpty only treats null and "" as empty, so a field holding just a space
		// counts as filled.
		if (!StringUtils.isEmpty(uText) && !StringUtils.isEmpty(pText)) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
	}
}
