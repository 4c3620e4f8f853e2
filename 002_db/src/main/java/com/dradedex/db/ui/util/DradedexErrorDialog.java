package com.dradedex.db.ui.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/**
 * Custom Error Dialog that overrides ErrorDialog from jface. Used to make
 * error dialog wider on details button click. This makes it easier to
 * read long details
 */
public class DradedexErrorDialog extends ErrorDialog {

	private IStatus errorStatus;

	public DradedexErrorDialog(Shell parentShell, String dialogTitle, String message, IStatus status, int displayMask) {
		super(parentShell, dialogTitle, message, status, displayMask);
		this.errorStatus = status;
	}

	@Override
	protected void buttonPressed(int id) {
		super.buttonPressed(id);

		// "Detail" button ID
		if (id != IDialogConstants.DETAILS_ID) {
			return;
		}

		// A temporary shell is used only to read the font metrics and is disposed straight away so
		// it does not leak native resources.
		Shell measureShell = new Shell();
		GC gc = new GC(measureShell);
		FontMetrics fontMetrics = gc.getFontMetrics();
		gc.dispose();
		measureShell.dispose();

		String text = errorStatus.getMessage();
		// 75 extra characters are added to the message length; for example a 25-character message
		// at an average width of 7 pixels widens the dialog by (25+75)*7 = 700 pixels.
		int length = text != null ? text.toCharArray().length + 75 : 0;
		int width = fontMetrics.getAverageCharWidth() * length;

		// save size
		Point windowSize = getShell().getSize();

		Point oldSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);

		Point newSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int heightDiff = newSize.y - oldSize.y;
		Point retSize = new Point(windowSize.x + width, windowSize.y + heightDiff);

		getShell().setSize(retSize);

	}

}
