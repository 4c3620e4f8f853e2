/*
 * Builds the wizard page for rolling back the most recent deployment: a database combo, an
 * explanatory label, a table of the last deployment's change sets, and the execution-option
 * radios. Whenever a database is known, a connection is built with DatabaseBuilder,
 * StatusUtils.lastDeployment fills the lastDeployed field, and the connection is closed in a
 * finally block. The table input and updatePageComplete both read lastDeployed. updatePageComplete
 * marks the page complete only when a database is chosen and lastDeployed is non-empty. Radio
 * choices are written into the shared RollbackWizardData, and Next leads to the wizard's summary
 * page.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Iterables;

import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Configuration page for rolling back the most recent deployment. The last-deployed change sets
 * are looked up while the controls are built for a preset database, or when a database is picked
 * in the combo.
 */
public class RollbackWizardLastDeployConfigPage extends RollbackWizardConfigPage
		implements IWizardPage {
	/**
	 * Shared with the wizard. The combo listener writes the chosen database into it, and
	 * updatePageComplete reads it back.
	 */
	private RollbackWizardData rollbackData;
	private FormToolkit toolkit;
	private Button executeRollbackButton;
	private Button generateRollbackSqlButton;
	private Button executeAndGenerateSqlButton;
	/**
	 * Null until a lookup succeeds, and reset to null before each new lookup. An empty list also
	 * keeps the page incomplete.
	 */
	private List<DradedexChangeSetStatus> lastDeployed;
	/**
	 * Assigned only at the end of createInfoTable, so it stays null when the build-time lookup
	 * throws. That can happen only with a preset database, whose combo is disabled.
	 */
	private TableViewer infoTableViewer;

	public RollbackWizardLastDeployConfigPage(RollbackWizardData rollbackData) {
		super("Rollback Last Deploy");
		this.rollbackData = rollbackData;
	}

	/**
	 * @wbp.parser.entryPoint
	 */
	@Override
	public void createControl(Composite parent) {
		Composite baseContainer = new Composite(parent, SWT.NONE);
		baseContainer.setLayout(new GridLayout());
		toolkit = new FormToolkit(baseContainer.getDisplay());
		toolkit.setBackground(parent.getBackground());

		final Group dbGroup = new Group(baseContainer, SWT.NONE);
		dbGroup.setText("Database Instance");
		dbGroup.setLayout(new FillLayout());
		dbGroup.setLayoutData(new GridData(GridData.FILL, SWT.NONE, true,
				false));

		final ComboViewer comboViewer = new ComboViewer(dbGroup);
		comboViewer.setContentProvider(new ArrayContentProvider());
		comboViewer.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				return ((DatabaseDef) element).getName();
			}
		});

		// Also used to open the database connection below, so the lookup at build time depends on
		// this preset value.
		final DatabaseDef dbDef = rollbackData.getDbDef();
		if (dbDef != null) {
			comboViewer.setInput(new DatabaseDef[] { dbDef });
			comboViewer.setSelection(new StructuredSelection(dbDef));
			comboViewer.getControl().setEnabled(false);
		} else {
			// With no preset database, the combo offers the first plan's databases. A selection
			// there is stored in rollbackData by the listener added below.
			final Plan plan = Iterables.getFirst(rollbackData.getProject()
					.getPlans(), null);
			if (plan != null) {
				comboViewer.setInput(plan.getDatabaseDefs());
			}
		}

		final String msg = "When using the rollback last deploy option, Liquibase Enterprise examines the database specified to locate the most recent Deployment ID in the DATABASECHANGELOG table.\n"
				+ "\nAll change sets that were deployed with that Deployment ID are then examined to determine whether the changes can be rolled back at all, and if so, what operations are required.\n"
				+ "\nThe table below shows the change sets that were included in the last deploy.";
		toolkit.createLabel(baseContainer, msg, SWT.WRAP);
		// Declared outside the try so the finally block can close it. With no preset database it
		// stays null, and closeDatabase is still called with null.
		Database database = null;
		try {
			// Any DatabaseException or StatusException skips the table and shows the full stack
			// trace as a label instead. lastDeployed then stays null, and the page is reported
			// incomplete. With no preset database the table starts empty and is filled when one is
			// picked.
			if (dbDef != null) {
				database = DatabaseBuilder.buildDatabase(dbDef);
				lastDeployed = StatusUtils.lastDeployment(rollbackData.getProject(),
						database, dbDef);
			}

			// The table is created inside the try, so a failed lookup leaves the page with the
			// error label and no table.
			createInfoTable(baseContainer);
		} catch (final DatabaseException dbe) {
			toolkit.createLabel(baseContainer,
					"Error: could not get information about the last deployment.\n"
							+ DradedexExceptionUtils.getFullStackTrace(dbe));
		} catch (final StatusException se) {
			toolkit.createLabel(baseContainer,
					"Error: could not get information about the last deployment.\n"
							+ DradedexExceptionUtils.getFullStackTrace(se));
		} finally {
			try {
				// A failure while closing is shown as another error label, after the table if the
				// table was built.
				DatabaseBuilder.closeDatabase(database);
			} catch (final DatabaseException e) {
				toolkit.createLabel(baseContainer,
						"Error: could not get information about the last deployment.\n"
								+ DradedexExceptionUtils.getFullStackTrace(e));
			}
		}

		// Added after the preset selection above, so only a database the user picks reaches it.
		comboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// getFirstElement gives null for an empty selection. The stored database is then
				// cleared and the table is emptied.
				final DatabaseDef db = (DatabaseDef) ((IStructuredSelection) event
						.getSelection()).getFirstElement();
				rollbackData.setDbDef(db);
				// Reset before the lookup so that a failed lookup leaves null, keeping the page
				// incomplete. Errors here go only to the console, not to the page.
				lastDeployed = null;
				if (db != null) {
					Database database = null;
					try {
						database = DatabaseBuilder.buildDatabase(db);
						lastDeployed = StatusUtils.lastDeployment(
								rollbackData.getProject(), database, db);
					} catch (final DatabaseException | StatusException e) {
						DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(e));
					} finally {
						try {
							DatabaseBuilder.closeDatabase(database);
						} catch (final DatabaseException e) {
							DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(e));
						}
					}
				}
				// ArrayContentProvider yields no rows for a null input, so a failed lookup shows
				// an empty table.
				infoTableViewer.setInput(lastDeployed);
				updatePageComplete();
			}
		});

		final Group operationOptions = new Group(baseContainer, SWT.NONE);
		operationOptions.setText("Execution Options");
		final GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
		// Keeps the options group at least 100 pixels tall.
		gd.minimumHeight = 100;
		operationOptions.setLayoutData(gd);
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

		// Execute Rollback is the default. Only the other two radios carry the listener, and each
		// event reads both of their current states.
		executeRollbackButton.setSelection(true);
		final SelectionListener sqlRadioSelectListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				rollbackData.setUserWantsSql(generateRollbackSqlButton
						.getSelection());
				rollbackData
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

		// Sets the first status. With no preset database it asks for one; with a preset database
		// whose lookup failed or found nothing, it shows the no-changes error.
		updatePageComplete();

		setControl(baseContainer);
	}

	/**
	 * Builds the table of last-deployed change sets. It is called after lastDeployed has been
	 * loaded, or with lastDeployed still null when no database is preset.
	 */
	private void createInfoTable(Composite baseContainer) {
		final Composite tableWrapperWrapper = new Composite(baseContainer,
				SWT.NONE);
		tableWrapperWrapper.setLayout(new FillLayout());
		final GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		layoutData.minimumHeight = 200;
		tableWrapperWrapper.setLayoutData(layoutData);

		final Composite tableWrapper = new Composite(tableWrapperWrapper,
				SWT.NONE);
		TableColumnLayout columnLayout = new TableColumnLayout();
		tableWrapper.setLayout(columnLayout);
		final int style = 520;
		final TableViewer tableViewer = UIUtils.createTableViewerAndSize(
				tableWrapper, style);

		Table infoTable = tableViewer.getTable();
		infoTable.setHeaderVisible(true);
		infoTable.setLinesVisible(true);
		tableViewer.setContentProvider(new ArrayContentProvider());

		// The loop runs over these five titles, so only the first five entries of the bounds and
		// weights arrays are used. The used weights add up to 51, giving Description 25/51 of the
		// spare width.
		String[] COL_TITLES = { "Change Set ID", "Labels", "Description",
				"Author", "Date" };
		int[] COL_BOUNDS = { 100, 200, 450, 50, 200, 200 };
		int[] COL_WIDTHS = { 4, 10, 25, 2, 10, 10 };

		TableViewerColumn viewerColumn;
		TableColumn column;
		for (int i = 0; i < COL_TITLES.length; i++) {
			viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
			column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			columnLayout.setColumnData(column, new ColumnWeightData(
					COL_WIDTHS[i], 120, true));
			viewerColumn.setLabelProvider(new InfoColumnLabelProvider(i));
		}

		// The input is null when no database is preset, so the table starts empty.
		tableViewer.setInput(lastDeployed);
		infoTableViewer = tableViewer;
	}

	/**
	 * Determine if the page is complete based on the data provided, and update
	 * the status line in the wizard.
	 */
	private void updatePageComplete() {
		// Starts from an incomplete, message-free state, and each failed check returns early. For
		// example, with a database chosen but an empty lastDeployed list, the page shows the
		// no-changes error and stays incomplete.
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);

		if (rollbackData.getDbDef() == null) {
			setMessage("Select a database to rollback.");
			return;
		}

		if (lastDeployed == null || lastDeployed.size() <= 0) {
			setErrorMessage("There are no changes available to be rolled back.");
			return;
		}

		setPageComplete(true);
	}

	@Override
	public IWizardPage getNextPage() {
		// The cast assumes the page belongs to a RollbackWizard.
		RollbackWizard wizard = (RollbackWizard) getWizard();
		return wizard.getSummaryPage();
	}

	@Override
	public void dispose() {
		// The toolkit is created in createControl, so this assumes the controls were built.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * Renders one column for a DradedexChangeSetStatus row. Unknown rows or column indices show
	 * "nothing".
	 */
	public static class InfoColumnLabelProvider extends ColumnLabelProvider {
		/**
		 * These indices follow the order of the local COL_TITLES array in createInfoTable.
		 */
		private static final int COL_ID = 0;
		private static final int COL_LABELS = 1;
		private static final int COL_DESC = 2;
		private static final int COL_AUTHOR = 3;
		private static final int COL_DATE = 4;

		private final int column;

		private InfoColumnLabelProvider(int column) {
			this.column = column;
		}

		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		private String getTextForColumn(Object element, int column) {
			String colText = null;
			// Rows of any other type show "nothing" in every column.
			if (element instanceof DradedexChangeSetStatus) {
				final DradedexChangeSetStatus status = ((DradedexChangeSetStatus) element);
				switch (column) {
				case COL_ID:
					colText = status.getId();
					break;
				case COL_LABELS:
					// Shows the toString text of whatever getLabels returns.
					colText = status.getLabels().toString();
					break;
				case COL_DESC:
					colText = status.getDescription();
					break;
				case COL_AUTHOR:
					colText = status.getAuthor();
					break;
				case COL_DATE:
					// Shows the executed date as its toString text.
					colText = status.getDateExecuted().toString();
					break;
				default:
					colText = "nothing";
					break;
				}
			} else {
				colText = "nothing";
			}

			return colText;
		}
	}
}
