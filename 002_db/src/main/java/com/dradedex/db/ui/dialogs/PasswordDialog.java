package com.dradedex.db.ui.dialogs;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Displays an InputDialog that hides the password by default.
 */
public class PasswordDialog extends InputDialog {

	/**
	 * @param shell
	 *            the parent shell, or <code>null</code> to create a top-level
	 *            shell
	 * @param title
	 *            the dialog title, or <code>null</code> if none
	 */
	public PasswordDialog(Shell shell, String title) {
		// No initial value and no validator; an empty entry is blocked by the OK-button key
		// listener instead.
		super(shell, title, null, null, null);
	}

	/** {@inheritDoc} */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// This must run after super has created the buttons, because getOkButton() is null until
		// then.
		addTextListener();
	}

	private void addTextListener() {
		// OK starts disabled so the dialog cannot be confirmed with an empty password.
		getOkButton().setEnabled(false);

		Text text = getText();
		text.addKeyListener(new KeyListener() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Checked on key release so the text already includes the key just typed. Changes
				// that come without key events, such as pasting with the mouse, do not update the
				// button.
				String passwordText = text.getText();
				if (!StringUtils.isEmpty(passwordText)) {
					getOkButton().setEnabled(true);
				} else {
					getOkButton().setEnabled(false);
				}
			}

			@Override
			public void keyPressed(KeyEvent e) {

			}
		});

	}

	/** {@inheritDoc} */
	@Override
	protected int getInputTextStyle() {
		// Masks the input while keeping the base input style.
		return super.getInputTextStyle() | SWT.PASSWORD;
	}

	public String getPassword() {
		return getValue();
	}

}
