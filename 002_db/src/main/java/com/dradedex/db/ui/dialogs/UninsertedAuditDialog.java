/*
 * Reports the outcome of inserting previously uninserted audit data for a list of projects. The
 * constructor counts successful and failed projects once, and those two counts choose the title,
 * the summary message in the title area and the explanatory label. A scrollable read-only text
 * below lists per-project details built from each project's result. Only an OK button is offered.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.hammer.core.utils.UninsertedAudit;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UninsertedAuditDialog extends DradedexTitleAreaDialog {

	private List<UninsertedAudit> auditProjects;
	/**
	 * Together with failProjects this sums to the list size; with an empty list both are zero and
	 * the dialog reports success for 0 projects.
	 */
	private int succProjects = 0;
	private int failProjects = 0;

	public UninsertedAuditDialog(Shell parentShell, List<UninsertedAudit> auditProjects,
			int messageLabelHeight) {
		super(parentShell, messageLabelHeight);
		this.auditProjects = auditProjects;
		for (UninsertedAudit auditProject : auditProjects) {
			if (auditProject.isAllSuccessful()) {
				++succProjects;
			} else {
				++failProjects;
			}
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);

		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Display display = parent.getDisplay();
		FormToolkit toolkit = new FormToolkit(display);
		toolkit.setBackground(parent.getBackground());

		Composite body = new Composite(parent, SWT.NONE);

		// Example: 2 successes and 1 failure give "Partially Completed", and 0 successes and 3
		// failures give "Failed". Every other case, including no projects at all, gives
		// "Succeeded".
		if (failProjects > 0 && succProjects > 0) {
			setTitle("Audit DB Updates Partially Completed");
		} else if (failProjects > 0) {
			setTitle("Audit DB Updates Failed");
		} else {
			setTitle("Audit DB Updates Succeeded");
		}
		setMessage(getSummaryText());

		GridLayout glo = new GridLayout();
		glo.marginWidth = 12;
		glo.marginTop = 12;
		body.setLayout(glo);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 600;
		gridData.heightHint = 700;
		body.setLayoutData(gridData);

		Label messageLabel = new Label(body, SWT.WRAP);
		messageLabel.setText(getAdditionalText());

		Text text = new Text(body, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		text.setText(getCombinedDetailedOutput());
		GridData textGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		text.setLayoutData(textGD);

		return body;
	}

	private String getCombinedDetailedOutput() {
		String msg = "";
		for (UninsertedAudit auditProject : auditProjects) {
			// Each project gets its own block; this leading newline plus the one inserted at the
			// front further down start every block with two newlines.
			StringBuilder builder = new StringBuilder("\n");

			if (auditProject.isAllSuccessful()) {
				int howMany = auditProject.geth2DbPaths().size();
				builder.append("==== Success inserting ")
						.append(howMany)
						.append(" audit ")
						.append(howMany == 1 ? "entry" : "entries")
						.append(" for project ")
						.append(auditProject.getProject().getName())
						.append(" ====\n");

				// A successful project with no paths gets only the header, without operation
				// summaries or the deleted-file list.
				if (howMany > 0) {
					for (String opSummary : auditProject.getOpSummaries()) {
						builder.append(opSummary).append('\n');
					}

					builder.append("\nThe files that had been saved in the project have now been deleted:\n");
					for (String h2DbPath : auditProject.geth2DbPaths()) {
						builder.append(h2DbPath).append('\n');
					}
				}
			} else { // failed
				builder.append("==== Failed to insert audit data for project ")
						.append(auditProject.getProject().getName())
						.append(" ===\n");
			}

			// Closes the header with a blank line and puts a second newline in front of the block,
			// so blocks stay visually separated when concatenated into msg.
			builder.append('\n').insert(0, '\n');
			if (auditProject.getResult().getHelpMessage() != null) {
				builder.append(auditProject.getResult().getHelpMessage()).append('\n');
			}
			// This part runs for successful and failed projects alike, so a successful project
			// whose result has neither message nor throwable text still shows the fallback line.
			String message = deduplicateContents(auditProject.getResult().getMessage(),
					auditProject.getResult().getThrowable());
			if (message != null) {
				builder.append(message).append('\n');
			} else {
				builder.append("no detailed failure information available").append('\n');
			}
			builder.append('\n');

			msg += builder;
		}

		return msg;
	}

	private String deduplicateContents(String message, Throwable throwable) {
		// Stays null when both inputs are null, empty or whitespace-only, which the caller turns
		// into a fallback line.
		String fullContents = null;

		// Eliminate possibly duplicate information by keeping just the more detailed
		// info if one message is contained in the other:
		String messageContents = (message == null ? null : message.trim());
		String throwableContents = (throwable == null ? null : throwable.toString().trim());

		// Comparisons use trimmed text, but this branch returns the message untrimmed while the
		// others return trimmed text. Example: the message "Insert failed: java.io.IOException:
		// disk full" and a throwable whose toString is "java.io.IOException: disk full" keep only
		// the message. Unrelated texts are joined with a blank line.
		if (!StringUtils.isEmpty(messageContents) && StringUtils.isEmpty(throwableContents)) {
			fullContents = message;
		} else if (StringUtils.isEmpty(messageContents) && !StringUtils.isEmpty(throwableContents)) {
			fullContents = throwableContents;
		} else if (!StringUtils.isEmpty(messageContents) && !StringUtils.isEmpty(throwableContents)) {
			if (messageContents.contains(throwableContents)) {
				fullContents = messageContents;
			} else if (throwableContents.contains(messageContents)) {
				fullContents = throwableContents;
			} else {
				fullContents = messageContents + "\n\n" + throwableContents;
			}
		}

		return fullContents;
	}

	private String getSummaryText() {
		String text = "";
		// Plural forms follow the counts: with 2 successes and 1 failure this reads "Your Audit
		// DB(s) have been updated ... for 2 projects, but updates failed for 1 other project."
		if (failProjects > 0 && succProjects > 0) {
			text += "Your Audit DB" + (succProjects == 1 ? "" : "(s)") + " " + (succProjects == 1 ? "has" : "have")
					+ " been updated with previously uninserted operations audit data for "
					+ succProjects + " project" + (succProjects == 1 ? "" : "s") + ", but updates failed for "
					+ failProjects + " other project" + (failProjects == 1 ? "" : "s") + ".";
		} else if (failProjects > 0) {
			text += "We were unable to update your Audit DB" + (failProjects == 1 ? "" : "(s)")
					+ " with previously uninserted operations audit data for "
					+ failProjects + " project" + (failProjects == 1 ? "" : "s") + ".";
		} else {
			text += "Your Audit DB" + (succProjects == 1 ? "" : "(s)") + " "
					+ (succProjects == 1 ? "was" : "were")
					+ " successfully updated with previously uninserted operations audit data for "
					+ succProjects + " project" + (succProjects == 1 ? "" : "s") + ".";
		}

		return text;
	}

	private String getAdditionalText() {
		String text = "";
		if (failProjects > 0 && succProjects > 0) {
			text += "The next time this application is started, we will try again to update\n"
					+ "the Audit DB for the " + failProjects
					+ " project" + (failProjects == 1 ? "" : "s")
					+ " that failed.";
		} else if (failProjects > 0) {
			text += "The next time this application is started, we will try again to update"
					+ " the Audit DB for these projects.\nYou do not need to take any action"
					+ " at this time.";
		} else { // (all successful)
			text += "Additionally, offline audit database files have been deleted.\nIf your"
					+ " projects are tracked in a source code repository, you may commit the"
					+ " file deletions.";
		}
		// Appended in every case so the label always ends with a header for the detail text shown
		// beneath it.
		text += "\n\nDetails:\n";

		return text;
	}

	@Override
	/**
	 * Remove Cancel button from default OK/Cancel labeled buttons
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// create OK button
		Button closeButton = createButton(parent, IDialogConstants.OK_ID, "OK", false);
		// The OK button is not made the default button, and no Cancel button is created, so the
		// only button closes the dialog with the OK return code.
		closeButton.setEnabled(true);
	}
}
