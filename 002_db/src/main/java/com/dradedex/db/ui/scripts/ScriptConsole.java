/*
 * Console with two message streams for script output, blue for standard output and red for errors.
 * Writing to either stream brings the console forward. ScriptExecutor builds it inside syncExec,
 * because reading system colors needs the display thread.
 */
package com.dradedex.db.ui.scripts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

public class ScriptConsole extends MessageConsole {
	private MessageConsoleStream outMessageStream;
	private MessageConsoleStream errMessageStream;

 	public ScriptConsole(String title) {
		super(title, null);
		outMessageStream = newMessageStream();
		errMessageStream = newMessageStream();
		outMessageStream.setColor(Display.getDefault().getSystemColor(SWT.COLOR_BLUE));
		errMessageStream.setColor(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		outMessageStream.setActivateOnWrite(true);
		errMessageStream.setActivateOnWrite(true);		
	}

	public MessageConsoleStream getOutMessageStream() {
		return outMessageStream;
	}

	public MessageConsoleStream getErrMessageStream() {
		return errMessageStream;
	}
}
