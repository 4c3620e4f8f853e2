/*
 * Shows the result of a rollback as a wizard page. When the page becomes visible it runs the
 * rollback itself, then fills a status line and two tables from the result stored in the shared
 * RollbackWizardData. createControl must run first, because it builds the label and both table
 * viewers that the display methods write into. The rollback mode in the wizard data picks the
 * display method: list and last-deploy modes fill both tables, while label mode fills only the
 * rolled-back table. Two nested label providers turn row objects into cell text, with one provider
 * instance for each column index.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.ui.changeset.wizards.RollbackWizardDialog;
import com.dradedex.db.ui.jobs.RollbackJob;
import com.dradedex.db.ui.util.HistoryUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.dradedex.hammer.core.status.FailedChangeSet;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

class RollbackWizardSummaryPage extends WizardPage implements IWizardPage {

	private Label statusLabel;
	/**
	 * Set false when the controls are built and true once the rollback job has run in setVisible;
	 * isPageComplete returns it, so the page counts as incomplete until then.
	 */
	private boolean rollbackComplete;
	/**
	 * Read twice: before the job runs, to pick the rollback mode, and afterwards, for the
	 * DeployResult the display methods show.
	 */
	private RollbackWizardData rollbackData;
	private TableViewer rolledBackChangesetsTableViewer;
	private TableViewer failedChangesetsTableViewer;

	public RollbackWizardSummaryPage(RollbackWizardData rollbackData) {
		super("Rollback Summary");
		this.rollbackData = rollbackData;
		setDescription("This shows the summary of the rollback operation.");
	}

	@Override
	public void createControl(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		body.setLayoutData(gd);

		initializeDialogUnits(body);

		// create status line
		int desiredHeight = convertHeightInCharsToPixels(4);
		// The label is sized in dialog font units, four lines tall and 200 characters wide, so a
		// long summary wraps rather than widening the page; initializeDialogUnits above must run
		// first for these conversions to work.
		int desiredWidth = convertWidthInCharsToPixels(200);
		statusLabel = new Label(body, SWT.LEFT | SWT.WRAP);
		statusLabel.setText("Rollback Summary");
		statusLabel.setSize(desiredWidth, desiredHeight);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalIndent = 0;
		gd.widthHint = desiredWidth;
		gd.heightHint = desiredHeight;
		statusLabel.setLayoutData(gd);

		
		Group rolledBackGroup = new Group(body, SWT.NONE);
		rolledBackGroup.setText("Change Sets Rolled Back");
		rolledBackGroup.setLayout(new FillLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 150;
		rolledBackGroup.setLayoutData(gd);
		
		// create success viewer	
		Composite container1 = new Composite(rolledBackGroup, SWT.NONE);
		TableColumnLayout successColumnLayout = new TableColumnLayout();
		container1.setLayout(successColumnLayout);

		int style = SWT.NONE;
		rolledBackChangesetsTableViewer = UIUtils.createTableViewerAndSize(container1, style);

		Table rolledBackChangesetsTable = rolledBackChangesetsTableViewer.getTable();
		rolledBackChangesetsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rolledBackChangesetsTable.setHeaderVisible(true);
		rolledBackChangesetsTable.setLinesVisible(true);
		rolledBackChangesetsTableViewer.setContentProvider(new ArrayContentProvider());

		// Titles, pixel widths and weights are matched by position, and position i is also the
		// column index given to SuccessfulRollbackColumnLabelProvider, so its constants must
		// follow this order, with Description third and Author fourth.
		String[] COL_TITLES = { "Change Set ID", "Labels", "Description", "Author", "Tag", "Contexts" };

		int COL_CHANGE_SET_BOUNDARY = 100;
		int COL_LABELS_BOUNDARY = 200;
		int COL_AUTHOR_BOUNDARY = 50;
		int COL_DESCRIPTION_BOUNDARY = 450;
		int COL_TAG_BOUNDARY = 200;
		int COL_CONTEXTS_BOUNDARY = 200;

		int[] COL_BOUNDS = { COL_CHANGE_SET_BOUNDARY, COL_LABELS_BOUNDARY, COL_DESCRIPTION_BOUNDARY, COL_AUTHOR_BOUNDARY,
				COL_TAG_BOUNDARY, COL_CONTEXTS_BOUNDARY };

		int COL_CHANGE_SET_WIDTH = 4;
		int COL_LABELS_WIDTH = 10;
		int COL_AUTHOR_WIDTH = 2;
		int COL_DESCRIPTION_WIDTH = 25;
		int COL_TAG_WIDTH = 10;
		int COL_CONTEXTS_WIDTH = 10;
		
		// Weights share out the spare width. They sum to 61, so Description gets 25/61 (about 41
		// percent) and Author 2/61, and the ColumnWeightData in the loop gives every column a
		// minimum of 120 pixels.
		int[] COL_WIDTHS = { COL_CHANGE_SET_WIDTH, COL_LABELS_WIDTH, COL_DESCRIPTION_WIDTH, COL_AUTHOR_WIDTH,
				COL_TAG_WIDTH, COL_CONTEXTS_WIDTH };

		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(rolledBackChangesetsTableViewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			// This is only the starting pixel width; the TableColumnLayout on container1
			// recomputes widths from the weight data whenever the container is laid out.
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			successColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 120, true));
			
			viewerColumn.setLabelProvider(new SuccessfulRollbackColumnLabelProvider(i));
		}
		
		// create failed viewer
		Group failedGroup = new Group(body, SWT.NONE);
		failedGroup.setText("Change Sets Not Rolled Back");
		failedGroup.setLayout(new FillLayout());
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.minimumHeight = 100;
		failedGroup.setLayoutData(gd);

		Composite container2 = new Composite(failedGroup, SWT.NONE);
		TableColumnLayout failedColumnLayout = new TableColumnLayout();
		container2.setLayout(failedColumnLayout);

		style = SWT.NONE;
		failedChangesetsTableViewer = UIUtils.createTableViewerAndSize(container2, style);

		Table failedChangesetsTable = failedChangesetsTableViewer.getTable();
		failedChangesetsTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		failedChangesetsTable.setHeaderVisible(true);
		failedChangesetsTable.setLinesVisible(true);
		failedChangesetsTableViewer.setContentProvider(new ArrayContentProvider());

		// Positions here become the column indices of FailedRollbackColumnLabelProvider: id 0,
		// author 1, description 2, reason 3.
		String[] COL_TITLES1 = { "Change Set", "Author", "Description", "Reason not rolled back" };

		int[] COL_BOUNDS1 = { 100, 100, 300, 400 };
		
		int[] COL_WIDTHS1 = { 1, 1, 3, 4 };

		for (int i = 0; i < COL_TITLES1.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(failedChangesetsTableViewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES1[i]);
			column.setWidth(COL_BOUNDS1[i]);
			column.setResizable(true);
			column.setMoveable(false);
			successColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS1[i], 120, true));

			viewerColumn.setLabelProvider(new FailedRollbackColumnLabelProvider(i));
		}

		// Reset here so the page stays incomplete until setVisible has run the rollback.
		rollbackComplete = false;
		
		setControl(body);
	}

	/**
	 * Turns a rolled-back row into the text of one fixed column. ChangeSet and RanChangeSet rows
	 * each have their own mapping, and any other element shows the text "nothing".
	 */
	static class SuccessfulRollbackColumnLabelProvider extends ColumnLabelProvider {
		private static final int COL_ID = 0;
		private static final int COL_LABELS = 1;
		private static final int COL_DESC = 2;
		private static final int COL_AUTHOR = 3;
		private static final int COL_TAG = 4;
		private static final int COL_CONTEXTS = 5;
		private static final int COL_DATE_RUN = 6;
		private final int column;

		private SuccessfulRollbackColumnLabelProvider(int column) {
			this.column = column;
		}

		
		
		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		private String getTextForColumn(Object element, int column) {
			if (element instanceof ChangeSet) {
				return listProviderColumn(column, (ChangeSet) element);
			} else if (element instanceof RanChangeSet) {
				return labelProviderColumn(column, (RanChangeSet) element);
			}
			return "nothing";
		}

		/**
		 * Tag is not read from a ChangeSet, so that cell gets null. Labels and contexts are shown
		 * through toString of their holder objects.
		 */
		private String listProviderColumn(int column, ChangeSet changeset) {
			switch (column) {
			case COL_ID:
				return changeset.getId();
			case COL_LABELS:
				return changeset.getLabels().toString();
			case COL_DESC:
				return changeset.getDescription();
			case COL_AUTHOR:
				return changeset.getAuthor();
			case COL_TAG:
				return null;
			case COL_CONTEXTS:
				return changeset.getContexts().toString();
			case COL_DATE_RUN:
				return null;
			}
			return "nothing";
		}

		/**
		 * History rows use the same column mapping, but they also supply a tag, and Contexts comes
		 * from the context expression.
		 */
		private String labelProviderColumn(int column, RanChangeSet ranChangeset) {
			switch (column) {
			case COL_ID:
				return ranChangeset.getId();
			case COL_LABELS:
				return ranChangeset.getLabels().toString();
			case COL_DESC:
				return ranChangeset.getDescription();
			case COL_AUTHOR:
				return ranChangeset.getAuthor();
			case COL_TAG:
				return ranChangeset.getTag();
			case COL_CONTEXTS:
				return ranChangeset.getContextExpression().toString();
			case COL_DATE_RUN:
				return ranChangeset.getDateExecuted().toString();
			}
			return "nothing";
		}
	}
	
	
	/**
	 * A FailedChangeSet row prefers its RanChangeSet. Only when that is null, or the column index
	 * is outside 0 to 3, does the code fall through to the ChangeSet, whose description is built
	 * by HistoryUtil. In both branches the reason is the localized message of the stored
	 * exception. A row with neither object set, or any other element type, shows "nothing".
	 */
	static class FailedRollbackColumnLabelProvider extends ColumnLabelProvider {
		private static final int COL_ID = 0;
		private static final int COL_AUTHOR = 1;
		private static final int COL_DESC = 2;
		private static final int COL_REASON = 3;
		private final int column;

		private FailedRollbackColumnLabelProvider(int column) {
			this.column = column;
		}

		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		private String getTextForColumn(Object element, int column) {
			if (element instanceof FailedChangeSet) {
				FailedChangeSet item = (FailedChangeSet) element;
				RanChangeSet ranChangeSet = item.getRanChangeSet();
				if (ranChangeSet != null) {
					switch (column) {
					case COL_ID:
						return ranChangeSet.getId();
					case COL_AUTHOR:
						return ranChangeSet.getAuthor();
					case COL_DESC:
						return ranChangeSet.getDescription();
					case COL_REASON:
						return item.getException().getLocalizedMessage();
					}
				}
				ChangeSet changeSet = item.getChangeSet();
				if (changeSet != null) {
					switch (column) {
					case COL_ID:
						return changeSet.getId();
					case COL_AUTHOR:
						return changeSet.getAuthor();
					case COL_DESC:
						return HistoryUtil.createChangesetDescription(changeSet);
					case COL_REASON:
						return item.getException().getLocalizedMessage();
					}
				}
			}
			return "nothing";
		}
	}
	
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// This block runs each time the page is shown. It starts a fresh job and rebuilds the
		// summary from the new result.
		if (visible) {
			// Cancel is switched off before the job starts. Only a RollbackWizardDialog container
			// offers this switch; other containers leave Cancel as it is.
			IWizardContainer container = getWizard().getContainer();
			if (container instanceof RollbackWizardDialog) {
				RollbackWizardDialog parentDialog = (RollbackWizardDialog) container;
				parentDialog.enableCancelButton(false);
			}
			Shell shell = getContainer().getShell();
			RollbackJob rollbackJob = new RollbackJob(shell, "rollback", rollbackData);
			// run is called directly and the next lines read its result from rollbackData, so the
			// page is marked complete and the summary is built only after this call returns.
			rollbackJob.run();
			rollbackComplete = true;
			// The modes are checked in this order. If none is set, both tables stay empty and the
			// label keeps the text "Rollback Summary".
			if (rollbackData.userWantsRollbackByList()) {
				displaySummaryOfPassAndFail();
			} else if (rollbackData.userWantsRollbackByLabel()) {
				displaySummaryForLabelRollback();
			} else if (rollbackData.userWantsToRollbackLastDeploy()) {
				displaySummaryOfPassAndFail();
			}
		}
	}

	/**
	 * The label text is the first one available: the result's summary, then a fixed message for an
	 * SQL-only last-deploy rollback, then the exception message, and otherwise an empty string, so
	 * setText and setToolTipText never receive null.
	 */
	private void displaySummaryOfPassAndFail() {
		DeployResult result = rollbackData.getRollbackResult();
		String summaryMessage = result.getSummaryMessage();
		if (summaryMessage == null && rollbackData.userWantsSql() && rollbackData.userWantsToRollbackLastDeploy()) {
			summaryMessage = "No SQL generated for Rollback Last Deploy";
		}
		// If there is still no summary, the exception message is shown; summaryMessage becomes
		// an empty string when neither applies.
		if (summaryMessage == null && result.getException() != null) {
			summaryMessage = result.getException().getMessage();
		}
		if (summaryMessage == null) {
			summaryMessage = "";
		}
		RollbackWizard wizard = (RollbackWizard) getWizard();
		RollbackWizardOptionPage optionPage = wizard.getOptionPage();
		// A successful rollback, with last deploy chosen on the option page, replaces the label
		// with a fixed line. The tooltip below still carries the full summary message.
		if (result.isRunSuccessful() && optionPage.isRollbackLastDeploy()) {
			statusLabel.setText("Rollback by Last Deploy was successful");
		} else {
			statusLabel.setText(summaryMessage);
		}
		statusLabel.setToolTipText(summaryMessage);
		// Both tables get fresh input from the same result, and their rows are rendered by the two
		// label providers above. refresh then redraws both tables.
		rolledBackChangesetsTableViewer.setInput(result.rolledbackChangeSets());
		failedChangesetsTableViewer.setInput(result.failedChangeSets());
		rolledBackChangesetsTableViewer.refresh();
		failedChangesetsTableViewer.refresh();
	}

	/**
	 * Label rollback fills only the rolled-back table, using the result's ran change sets, and
	 * gives the failed table no input. The text falls back from the summary straight to an empty
	 * string.
	 */
	private void displaySummaryForLabelRollback() {
		DeployResult result = rollbackData.getRollbackResult();
		String summaryMessage = result.getSummaryMessage();
		if (summaryMessage == null) {
			summaryMessage = "";
		}
		statusLabel.setText(summaryMessage);
		statusLabel.setToolTipText(summaryMessage);
		rolledBackChangesetsTableViewer.setInput(result.rolledBackRanChangeSets());
		rolledBackChangesetsTableViewer.refresh();
	}

	@Override
	public IWizardPage getPreviousPage() {
		// Returning null means the wizard offers no way back from this page to the earlier ones
		// once the rollback has run.
		return null;
	}

	@Override
	public boolean isPageComplete() {
		// False until setVisible has run the rollback job, so the wizard treats the page as
		// incomplete until the result is shown.
		return rollbackComplete;
	}

}
