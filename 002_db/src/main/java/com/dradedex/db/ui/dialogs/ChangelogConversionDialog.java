/*
 * Builds a dialog that lists projects whose change log version differs from the current version
 * and asks whether to upgrade them. Each ChangeLogVersionMatch becomes a row in a two-column
 * table, and below the table bold headers and plain labels explain the risks for older and newer
 * change logs. The Upgrade button is enabled only when at least one match reports isUpgrade, so a
 * list made only of downgrades can just be cancelled.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.utils.ChangeLogVersionMatch;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ChangelogConversionDialog extends DradedexTitleAreaDialog {

	/**
	 * Rows of the table; createDialogArea needs at least one entry, since it reads the current
	 * version from the first element.
	 */
	private List<ChangeLogVersionMatch> converts;

	public ChangelogConversionDialog(Shell parentShell, List<ChangeLogVersionMatch> converts, int messageLabelHeight) {
		super(parentShell, messageLabelHeight);
		this.converts = converts;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Change Log Upgrade");
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Display display = parent.getDisplay();
		FormToolkit toolkit = new FormToolkit(display);
		toolkit.setBackground(parent.getBackground());
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Only the first entry's current version is shown, so every match is expected to share it;
		// an empty list throws IndexOutOfBoundsException here.
		String currentVersion = converts.get(0).getCurrentVersion();
		setMessage("Liquibase Enterprise has detected Change Log version mismatches in one or more projects.\n\n" +
                   "The current version is " + currentVersion + ".");

		final TableViewer viewer = new TableViewer(composite, SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY);
		viewer.setContentProvider(new ArrayContentProvider());
		viewer.add(converts);
		Table table = viewer.getTable();

		// Column sizing is reapplied through UIUtils on every resize, so the columns follow the
		// dialog width instead of keeping their fixed starting widths.
		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				UIUtils.packAndFillLastColumn(viewer);
			}
		});

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// A 200-pixel height hint keeps the table a usable size; the vertical scroll bar handles
		// longer lists.
		gd.heightHint = 200;
		
		table.setLayoutData(gd);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		TableViewerColumn viewerColumnOne = new TableViewerColumn(viewer, SWT.NONE);
		TableColumn one = viewerColumnOne.getColumn();
		one.setText("Project");
		one.setWidth(150);
		one.setResizable(true);
		one.setMoveable(false);
		viewerColumnOne.setLabelProvider(new ChangelogVersionColumnLabelProvider(0));

		TableViewerColumn viewerColumnTwo = new TableViewerColumn(viewer, SWT.NONE);
		TableColumn two = viewerColumnTwo.getColumn();
		two.setText("Change Log Version");
		two.setWidth(100);
		two.setResizable(true);
		two.setMoveable(false);
		viewerColumnTwo.setLabelProvider(new ChangelogVersionColumnLabelProvider(1));

		// With ArrayContentProvider, each element of the list becomes one row, drawn by the column
		// label providers.
		viewer.setInput(converts);

        String firstHeader = "\nOlder Change Logs\n";
        String message = 
        	"For projects where the Change Log Version is older than the current \n" +
            "version, you could experience Status, Forecast, and Deploy errors with\n" +
            "the currently installed release of Liquibase Enterprise. It is strongly recommended\n" +
            "that you update the change log version for older projects.\n";
        String secondHeader = "Newer Change Logs\n";
        String message2 =
        	"New Change Logs may contain elements that are not supported in the\n" +
            "currently installed version of Liquibase Enterprise.  Updating the Change Log\n" +
            "may not completely resolve or avoid issues with Liquibase Enterprise. In\n" +
            "some cases, the change log may require further editing.  It is\n" +
            "recommended that the version of these projects NOT be altered unless\n" +
            "you are permanently switching to an older version of Liquibase Enterprise.";
        String message22 = "Liquibase will not update these projects automatically!\n";
        String message3 = 
        	"Click 'Upgrade' to update older change log versions or 'Cancel' to leave\n" +
            "them unchanged.  After upgrade, all project editors will be closed.\n";
        String thirdHeader = "NOTE:\n";
        String message4 =
        	"If updated projects are shared in source code control, be sure to\n" +
            "check-in the changes caused by the version update.\n";

		Label firstHeaderLabel = new Label(composite, SWT.NONE);
		// One bold font is derived from the first label's font and shared by all four bold labels.
		FontDescriptor boldDescriptor = FontDescriptor.createFrom(firstHeaderLabel.getFont()).setStyle(SWT.BOLD);
		Font boldFont = boldDescriptor.createFont(firstHeaderLabel.getDisplay());
		firstHeaderLabel.setFont(boldFont);
		firstHeaderLabel.setText(firstHeader);

		Label messageLabel = new Label(composite, SWT.NONE);
		messageLabel.setText(message);

		Label secondHeaderLabel = new Label(composite, SWT.NONE);
		secondHeaderLabel.setFont(boldFont);
		secondHeaderLabel.setText(secondHeader);
		
		Label messageLabel2 = new Label(composite, SWT.NONE);
		messageLabel2.setText(message2);

		Label messageLabel22 = new Label(composite, SWT.NONE);
		messageLabel22.setFont(boldFont);
		messageLabel22.setText(message22);

		Label messageLabel3 = new Label(composite, SWT.NONE);
		messageLabel3.setText(message3);

		Label thirdHeaderLabel = new Label(composite, SWT.NONE);
		thirdHeaderLabel.setFont(boldFont);
		thirdHeaderLabel.setText(thirdHeader);

		Label messageLabel4 = new Label(composite, SWT.NONE);
		messageLabel4.setText(message4);

		// Packing after all labels are added sizes the composite to fit the multi-line texts.
		composite.pack();

		viewer.refresh();

		return composite;
	}

	/**
	 * Maps a column index to cell text: 0 gives the project name, 1 gives the change log version,
	 * and any other index gives null.
	 */
	private static class ChangelogVersionColumnLabelProvider extends ColumnLabelProvider {
		private final int column;

		private ChangelogVersionColumnLabelProvider(int column) {
			this.column = column;
		}

		@Override
		public String getText(Object element) {
			ChangeLogVersionMatch versionMatch = (ChangeLogVersionMatch) element;

			switch(column) {
			case 0:
				return versionMatch.getProject().getName();
			case 1:
				String changeLogVersion =  versionMatch.getChangeLogVersion();
				// Downgrades are labelled so the user sees they stay unchanged; for example,
				// version "3.2" on a downgrade shows as "3.2 (Will not update)".
				if (versionMatch.isDowngrade()) {
					return changeLogVersion + " (Will not update)";
				}
				return changeLogVersion;
			}
			return null;
		}

		@Override
		public String getToolTipText(Object element) {
			// The tooltip repeats the cell text, so values cut off by a narrow column can still be
			// read.
			return getText(element);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Upgrade starts disabled, and Cancel is the default button, so pressing Enter cancels
		// rather than upgrades.
		Button okButton = createButton(parent, IDialogConstants.OK_ID, "Upgrade", false);
		okButton.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "Cancel", true);

		// Only enable the upgrade button if at least one change log can be upgraded.
		for (ChangeLogVersionMatch match : converts) {
			if (match.isUpgrade()) {
				okButton.setEnabled(true);
				break;
			}
		}
	}
}
