/*
 * Action that fetches a test deploy result from the deploy report service, renders a report from
 * it into a TestDeployResult folder of the given project and opens that report, then writes the
 * same result as XML to result.xml in that folder. Report generation catches its own errors, so
 * the XML is still attempted when the report fails; run catches any Throwable from the rest. Every
 * error goes to the console, the log and an error dialog.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.BrowserUtil;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.deployreport.DeployReportService;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestDeployReportTemplateAction extends Action {

	private static final Logger logger = LoggerFactory.getLogger(TestDeployReportTemplateAction.class);

	IProject proj;

	String fileName = "deployResult.xml";

	public TestDeployReportTemplateAction(IProject proj) {
		this.proj = proj;
	}

	@Override
	public void run() {
		try {
			Forecast result = ServiceFactory.INSTANCE.getDeployReportService().getTestDeployResult();
			generateReport(result);
			// Must come after generateReport, which creates the TestDeployResult folder;
			// FileOutputStream throws FileNotFoundException when the folder does not exist.
			createXmlFile(proj.getFile("TestDeployResult/result.xml"), result);
		} catch (Throwable e) {
			reportException(e);
		}
	}

	/**
	 * Serializes result with java.beans.XMLEncoder into the local file behind the workspace
	 * resource; getLocation maps the resource to a file system path, and close flushes the encoder
	 * and closes the stream.
	 */
	private void createXmlFile(IFile xmlFile, Object result) throws FileNotFoundException {
		OutputStream outstream = new FileOutputStream(xmlFile.getLocation().toFile());
		XMLEncoder encoder = new XMLEncoder(outstream);
		encoder.writeObject(result);
		encoder.close();
	}

	private void generateReport(Forecast result) {
		try {
			IFile reportFolder = proj.getFile("TestDeployResult");
			// the folder that the report and result.xml go in
			reportFolder.getLocation().toFile().mkdirs();
			DeployReportService reportService = ServiceFactory.INSTANCE.getDeployReportService();
			// The service receives the result, the target folder and the JVM system properties;
			// the report file it returns is mapped back to a workspace resource so it can be shown
			// in a browser or launched.
			File reportFile = reportService.generate(result, reportFolder.getLocation().toFile(),
					System.getProperties());
			IFile deployReportFile = ResourceUtil.getIFile(reportFile);
			BrowserUtil.browseOrLaunch(deployReportFile);
		} catch (Exception e) {
			reportException(e);
		}
	}

	/**
	 * Shared error path for run and generateReport; when getMessage is null the dialog text ends
	 * in the word null.
	 */
	private void reportException(Throwable e) {
		DradedexConsole.println(e.getMessage());
		logger.error(e.getMessage(), e);
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageDialog.openError(shell, "Report Error", "Failed to generate report: " + e.getMessage());
	}
}
