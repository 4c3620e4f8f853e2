/*
 * An output stream that appends written bytes to a StyledText on the UI thread, and does nothing
 * once the widget is disposed.
 */
package com.dradedex.db.ui.jobs;

import java.io.IOException;
import java.io.OutputStream;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.ui.PlatformUI;

public class ProgressDialogOutputStream extends OutputStream {

	private final StyledText text;

	public ProgressDialogOutputStream(StyledText text) {
		this.text = text;
	}

	/**
	 * Single bytes are dropped, so only calls to write(byte[]) add text.
	 */
	@Override
	public void write(int b) throws IOException {
	}

	@Override
	public void write(byte[] b) throws IOException {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				if (text.isDisposed()) {
					return;
				}

				final String currentString = text.getText();
				final StringBuilder builder = new StringBuilder(currentString);
				// TODO: Do we need to handle special characters here?
				final String newString = new String(b);
				builder.append(newString);
				text.setText(builder.toString());
			}
		});
	}

}
