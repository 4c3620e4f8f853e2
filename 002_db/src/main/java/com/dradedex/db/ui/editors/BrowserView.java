/*
 * Shows a workspace file inside an editor tab using an embedded SWT Browser. If that widget cannot
 * be created, it hands the file to the operating system's default program instead. The workbench
 * calls init first to store the site and input, and createPartControl then reads that input back
 * to pick the file. The part is read-only: it never reports unsaved changes, and its save methods
 * do nothing.
 */
package com.dradedex.db.ui.editors;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrowserView extends EditorPart implements IEditorPart {

	public static final String ID = "com.dradedex.db.ui.browsereditor";

	private static final Logger logger = LoggerFactory.getLogger(BrowserView.class);

	/**
	 * Null until createPartControl succeeds, and stays null when the Browser constructor threw,
	 * which is why every use below checks for null.
	 */
	private Browser browser;

	@Override
	public void createPartControl(Composite parent) {
		try {
			browser = new Browser(parent, SWT.NONE);

			pointBrowser();
		} catch (SWTError e) {
			// Edge WebView2 runtime not installed — fall back to external browser
			logger.warn("Embedded browser not available (Edge WebView2 may not be installed), "
					+ "opening in default browser.", e);
			openInExternalBrowser();
		}
	}

	/**
	 * Point browser to the file
	 */
	private void pointBrowser() {
		IEditorInput input = this.getEditorInput();
		// Only file-backed inputs are loaded; any other input leaves the browser blank.
		if (input instanceof FileEditorInput) {
			FileEditorInput feInput = (FileEditorInput) input;

			browser.setUrl(feInput.getFile().getLocationURI().toString());
		}
	}

	/**
	 * Fallback: open the HTML file in the user's default browser
	 * when the embedded SWT Browser (Edge WebView2) is not available.
	 */
	private void openInExternalBrowser() {
		IEditorInput input = this.getEditorInput();
		if (input instanceof FileEditorInput) {
			FileEditorInput feInput = (FileEditorInput) input;

			IPath location = feInput.getFile().getLocation();
			// getLocation returns null for resources not backed by the local file system, leaving
			// no path to hand to the OS.
			if (location == null) {
				logger.warn("Cannot open report: file has no local location (virtual resource).");
				return;
			}
			String filePath = location.toOSString();
			// Program.launch opens the path with the program the OS associates with the file type,
			// and returns false when none could be started.
			if (!Program.launch(filePath)) {
				logger.warn("Failed to open report in default browser: {}", filePath);
			}
		}
	}

	@Override
	public void setFocus() {
		if (browser != null) {
			browser.setFocus();
		}
	}

	/**
	 * Lets callers point the embedded view at another URL; the call has no effect after the
	 * external fallback was taken.
	 */
	public void setUrl(String url) {
		if (browser != null) {
			browser.setUrl(url);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// Nothing to do
	}

	@Override
	public void doSaveAs() {
		// Nothing to do
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		this.setSite(site);
		this.setInput(input);
	}

	/**
	 * Always false, so the workbench never prompts to save this part.
	 */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

}
