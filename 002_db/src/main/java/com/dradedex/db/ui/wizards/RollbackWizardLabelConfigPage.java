/*
 * Builds the wizard page for rolling back by label: a database combo, a table previewing the
 * change sets to be rolled back, and radio buttons choosing whether to execute the rollback,
 * generate SQL, or both. The table starts with no input. refreshTableInput must be called after
 * createControl, because it uses the viewer built there, to set the page description from a
 * LabelRollbackData and fill the table. Each table column gets its own
 * RollbackColumnLabelProvider, keyed by column index, which reads the ran change set and, when
 * present, the changelog change set from each row container. Choices on the page are written
 * straight into the shared RollbackWizardData, and Next leads to the wizard's summary page.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.ChangeSetHistoryContainer;
import com.dradedex.db.ui.util.HistoryUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.google.common.collect.Iterables;

import liquibase.changelog.RanChangeSet;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the RollbackWizardData passed in by the wizard and writes the user's execution choices
 * into it. tableViewer is built in createControl and filled later by refreshTableInput.
 */
class RollbackWizardLabelConfigPage extends RollbackWizardConfigPage implements
		IWizardPage {
	private static final Logger logger = LoggerFactory
			.getLogger(RollbackWizardLabelConfigPage.class);

	private FormToolkit toolkit;
	private Button executeRollbackButton;
	private Button generateRollbackSqlButton;
	private Button executeAndGenerateSqlButton;

	/**
	 * Column i gets a RollbackColumnLabelProvider built with i, so this order must match the
	 * COL_ID to COL_DATE constants in that class.
	 */
	static final String COL_TITLES[] = { "Change Set", "Tag", "Author",
			"Description", "Labels", "Contexts", "Date Executed" };
	/**
	 * Weights for TableColumnLayout, which shares spare width in proportion. The weights add up to
	 * 53, so Description gets 25/53 of the spare space, and every column keeps at least 120
	 * pixels.
	 */
	private static final int COL_WIDTHS[] = {
	5, 1, 2, 25, 5, 5, 10 };

	/**
	 * Initial pixel widths. The column loop indexes this array and COL_WIDTHS by each title
	 * position, so both need at least as many entries as COL_TITLES.
	 */
	private static final int COL_BOUNDS[] = { 100, 5, 50, 450, 300, 300, 150 };

	private RollbackWizardData rollbackWizardData;
	private TableViewer tableViewer;

	public RollbackWizardLabelConfigPage(RollbackWizardData rollbackWizardData) {
		super("Rollback By Label Configuration");
		this.setTitle("Rollback By Label Wizard");
		this.rollbackWizardData = rollbackWizardData;
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		toolkit = new FormToolkit(composite.getDisplay());
		toolkit.setBackground(parent.getBackground());

		Group dbGroup = new Group(composite, SWT.NONE);
		dbGroup.setText("Database Instance");
		dbGroup.setLayout(new FillLayout());
		dbGroup.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true,
				false));

		ComboViewer comboViewer = new ComboViewer(dbGroup);
		comboViewer.setContentProvider(new ArrayContentProvider());
		comboViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((DatabaseDef) element).getName();
			}
		});

		// A preset database is the only entry offered, and the combo is disabled so it cannot be
		// changed.
		if (rollbackWizardData.getDbDef() != null) {
			comboViewer.setInput(new DatabaseDef[] { rollbackWizardData
					.getDbDef() });
			comboViewer.setSelection(new StructuredSelection(rollbackWizardData
					.getDbDef()));
			comboViewer.getControl().setEnabled(false);
		} else {
			// Otherwise the first plan's databases are offered. If the project has no plans,
			// getFirst returns null and the combo stays empty.
			Plan plan = Iterables.getFirst(rollbackWizardData.getProject()
					.getPlans(), null);
			if (plan != null) {
				comboViewer.setInput(plan.getDatabaseDefs());
			}
		}

		// create the table viewer for previewing rollback changesets
		Group csGroup = new Group(composite, SWT.NONE);
		csGroup.setText("Change Set to roll back to");
		csGroup.setLayout(new FillLayout());
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps the preview table at least 300 pixels tall while the group fills the remaining
		// space.
		layoutData.minimumHeight = 300;
		csGroup.setLayoutData(layoutData);
		final Composite tableComposite = new Composite(csGroup, SWT.NONE);
		final TableColumnLayout tableColumnLayout = new TableColumnLayout();

		// SWT.SINGLE allows at most one row to be selected at a time.
		tableViewer = UIUtils.createTableViewerAndSize(tableComposite,
				SWT.SINGLE);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer,
					SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);

			// A weight from COL_WIDTHS, a 120-pixel minimum, and resizable columns.
			tableColumnLayout.setColumnData(column, new ColumnWeightData(
					COL_WIDTHS[i], 120, true));
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			viewerColumn
					.setLabelProvider(new RollbackColumnLabelProvider(i));
		}

		// The layout goes on the composite that holds the table, so it can size the columns using
		// the data registered in the loop above.
		tableComposite.setLayout(tableColumnLayout);
		// Whatever refreshTableInput passes to setInput is turned into rows by this provider.
		tableViewer.setContentProvider(new ArrayContentProvider());

		Label label = new Label(composite, SWT.NONE);
		String msg = "\nClicking 'Next' will execute the specified Rollback Script and remove\n";
		msg += "the Change Sets listed above from this Deployment Step's History\n";
		label.setText(msg);

		Group operationOptions = new Group(composite, SWT.NONE);
		operationOptions.setText("Execution Options");
		operationOptions.setLayoutData(new GridData(GridData.FILL, SWT.NONE,
				true, false));
		operationOptions.setLayout(new GridLayout(1, true));
		executeRollbackButton = toolkit.createButton(operationOptions,
				"Execute &Rollback", SWT.RADIO);
		generateRollbackSqlButton = toolkit.createButton(operationOptions,
				"&Generate Rollback SQL Script", SWT.RADIO);
		executeAndGenerateSqlButton = toolkit
				.createButton(operationOptions,
						"&Execute Rollback AND Generate Rollback SQL Script",
						SWT.RADIO);

		executeRollbackButton.setLayoutData(new GridData(GridData.FILL,
				SWT.NONE, true, false));
		generateRollbackSqlButton.setLayoutData(new GridData(GridData.FILL,
				SWT.NONE, true, false));
		executeAndGenerateSqlButton.setLayoutData(new GridData(GridData.FILL,
				SWT.NONE, true, false));

		// Execute Rollback starts selected. The flags in rollbackWizardData keep their existing
		// values until one of the two listened radios sends an event.
		executeRollbackButton.setSelection(true);
		// Reads both listened radios' current states on every event, so either button's event
		// updates both flags.
		SelectionListener sqlRadioSelectListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				rollbackWizardData
						.setUserWantsSql(generateRollbackSqlButton
								.getSelection());
				rollbackWizardData
						.setUserWantsToExecute(executeAndGenerateSqlButton
								.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent arg) {
				widgetSelected(arg);
			}
		};
		generateRollbackSqlButton.addSelectionListener(sqlRadioSelectListener);
		executeAndGenerateSqlButton
				.addSelectionListener(sqlRadioSelectListener);

		// The page is marked complete as soon as it is built, before any rows are loaded.
		updatePageComplete();

		setControl(composite);
	}

	@Override
	public IWizardPage getNextPage() {
		// The cast assumes the page belongs to a RollbackWizard.
		RollbackWizard wizard = (RollbackWizard) getWizard();
		return wizard.getSummaryPage();
	}

	/**
	 * The description is built from the tag and the rollback script path before the try, so only
	 * errors from filling the table are caught here. The method needs createControl to have run
	 * first, since tableViewer is set there.
	 */
	public void refreshTableInput(final LabelRollbackData labelRollbackData) {
		String description = "Last Deployed Label: " + " "
				+ labelRollbackData.getTagChangeSet().getTag() + "\n";
		description += "Rollback Script: "
				+ labelRollbackData.getRollbackScript().getAbsolutePath()
				+ "\n";
		setDescription(description);

		try {
			// HistoryUtil.createContainers turns the rollback change sets into the
			// ChangeSetHistoryContainer rows that RollbackColumnLabelProvider casts each element
			// to.
			tableViewer.setInput(HistoryUtil.createContainers(rollbackWizardData
					.getProject(), labelRollbackData.getRollbackChangeSets()));
			tableViewer.refresh();
		} catch (Exception e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error(e.getMessage(), e);
			setErrorMessage(e.getMessage());
			setPageComplete(false);
		}
	}

	/**
	 * Determine whether the page is complete based on data provided, and update
	 * the status line in the wizard.
	 */
	private void updatePageComplete() {
		// Clears any message or error and marks the page complete. No condition is checked here.
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(true);
	}

	@Override
	public void dispose() {
		// The toolkit is created in createControl, so this assumes the controls were built.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Renders one table column for a ChangeSetHistoryContainer row. The column index is fixed when
	 * the provider is constructed.
	 */
	static class RollbackColumnLabelProvider extends ColumnLabelProvider {
		private static final String ORIGINAL_CHANGE_SET_NOT_IN_CHANGELOG = "Original Change Set not in Changelog";

		/** The column number in the table */
		private static final int COL_ID = 0;
		private static final int COL_TAG = 1;
		private static final int COL_AUTHOR = 2;
		private static final int COL_DESC = 3;
		private static final int COL_LABELS = 4;
		private static final int COL_CONTEXTS = 5;
		private static final int COL_DATE = 6;

		private final int column;

		private RollbackColumnLabelProvider(int column) {
			this.column = column;
		}

		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		private String getTextForColumn(Object element, int column) {
			String colText = null;
			// Every element is cast to ChangeSetHistoryContainer, so the table input must contain
			// only that type.
			ChangeSetHistoryContainer container = ((ChangeSetHistoryContainer) element);

			RanChangeSet ranChange = container.getRanChange();
			// cs is null when the container has no changelog change set. The description column
			// then shows the placeholder, and the labels and contexts columns show empty strings.
			ChangeSetType cs = container.getChangeSet();

			// An index outside 0 to 6 matches no case and returns null.
			switch (column) {

			case COL_ID:
				colText = ranChange.getId();
				break;
			case COL_TAG:
				colText = ranChange.getTag();
				break;
			case COL_AUTHOR:
				colText = ranChange.getAuthor();
				break;
			case COL_DESC:
				if (cs == null) {
					colText = ORIGINAL_CHANGE_SET_NOT_IN_CHANGELOG;
				} else {
					colText = HistoryUtil.createChangesetDescription(cs, ranChange);
				}
				break;
			case COL_LABELS:
				if (cs == null) {
					colText = "";
				} else {
					colText = cs.getLabels();
				}
				break;
			case COL_CONTEXTS:
				if (cs == null) {
					colText = "";
				} else {
					colText = cs.getContext();
				}
				break;
			case COL_DATE:
				// Shows the executed date as its toString text.
				colText = ranChange.getDateExecuted().toString();
				break;
			}
			return colText;
		}
	}
}
