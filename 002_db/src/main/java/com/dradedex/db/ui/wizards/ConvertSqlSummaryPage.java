/*
 * Shows the last page of the SQL conversion wizard: a read-only table with one row per
 * ConvertSqlParameterSet, with labels below it that echo the shared settings. createControl builds
 * the widgets once and binds the table to the wizard's live parameter list. refresh must then be
 * called, after the wizard has copied the settings page values into every set, to fill the labels
 * from the first set and repaint the rows. ConvertSqlColumnLabelProvider turns each set into the
 * cell text for one column index. The page marks itself complete as soon as it is built.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.scripts.ConvertSqlTraceFileLocation;
import com.dradedex.db.ui.util.UIUtils;

import java.util.List;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;

class ConvertSqlSummaryPage extends WizardPage implements IWizardPage {
	/**
	 * Each caption ends in two spaces so that refresh can append the value straight after it, e.g.
	 * LABELS_TEXT plus "beta" gives "Labels:  beta".
	 */
	private static final String ADDITIONAL_ARGUMENTS_TEXT = "Additional Arguments:  ";
	private static final String TRACE_FILE_LOCATION_TEXT = "Trace File Location:  ";
	private static final String USE_SECOND_DEPLOYMENT_STEP_IN_COMPARE_TEXT = "Use Second Deployment Step in Compare:  ";
	private static final String VALIDATE_ROLLBACK_TEXT = "Validate Rollback:  ";
	private static final String DELETE_SNAPSHOTS_TEXT = "Delete Snapshots:  ";
	private static final String SAVE_LOG_FILES_TEXT = "Save Log Files:  ";
	private static final String CONTEXTS_TEXT = "Contexts:  ";
	private static final String LABELS_TEXT = "Labels:  ";
	private static final String DBDEF_TEXT = "Deployment Step:  ";
	private static final String REF_DBDEF_TEXT = "Second Deployment Step:  ";
	/**
	 * Created in createControl with the parent's background, used to create every label on the
	 * page, and released in dispose.
	 */
	private FormToolkit toolkit;

	/**
	 * Index i here matches the COL_ constants of ConvertSqlColumnLabelProvider, because column i
	 * gets a provider built with i.
	 */
	static final String[] COL_TITLES = { "Order", "Deploy Script", "Rollback Script" };
	/**
	 * Relative weights given to TableColumnLayout, which shares the table width in the ratio
	 * 9:35:35; for a 790-pixel table that is 790*9/79 = 90 and 790*35/79 = 350 pixels for each
	 * script column.
	 */
	private final int[] COL_WIDTHS = { 9, 35, 35 };
	/**
	 * Starting pixel widths set directly on each column.
	 */
	private final int[] COL_BOUNDS = { 55, 400, 400 };
	/**
	 * Used as the horizontal span of each full-width label.
	 */
	private int numCols = 3;

	private TableViewer tableViewer;
	private Label dbDefLabel;
	private Label refDbDefLabel;
	private Label labelsLabel;
	private Label contextsLabel;
	private Label useSecondLabel;
	private Label traceFileLocationLabel;
	private Label additionalArgsLabel;
	private Label validateRollbackLabel;
	private Label deleteSnapshotsLabel;
	private Label saveLogFilesLabel;

	protected ConvertSqlSummaryPage() {
		super("SQL Conversion Wizard");
		setTitle("Step 3 of 3 - Summary");
		setDescription("Click 'Finish' to begin the SQL Conversion process with the scripts and settings specified below.");
		// The description is also shown as the page's starting message.
		setMessage(getDescription());
	}

	@Override
	public void createControl(final Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		// One column, so the heading, table and labels stack vertically in creation order.
		composite.setLayout(new GridLayout(1, true));
		toolkit = new FormToolkit(composite.getDisplay());
		toolkit.setBackground(parent.getBackground());

		// The wizard must be a ConvertSqlWizard for this cast; its pipeline name heads the page.
		final ConvertSqlWizard wizard = (ConvertSqlWizard) getWizard();
		final Label label = toolkit.createLabel(composite,
				"Current pipeline - " + wizard.getPipeline().getName());
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		label.setLayoutData(gd);

		// create new composite for table viewer.
		final Composite tableComposite = new Composite(composite, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.verticalIndent = 8;
		gd.heightHint = 150;
		tableComposite.setLayoutData(gd);

		// The layout is set on tableComposite rather than on composite, because a
		// TableColumnLayout must own a composite whose only child is the table.
		final TableColumnLayout tableColumnLayout = new TableColumnLayout();

		tableViewer = UIUtils.createTableViewerAndSize(tableComposite,
				SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		final Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		for (int i = 0; i < COL_TITLES.length; i++) {
			final TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
			final TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			// Weight, 5-pixel minimum width, and resizable.
			tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 5, true));
			// Set sizes of table columns explicitly
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			viewerColumn.setLabelProvider(new ConvertSqlColumnLabelProvider(i));
		}

		tableComposite.setLayout(tableColumnLayout);

		// ArrayContentProvider makes each list element one row; because the list object itself is
		// shared, sets added to it later appear after tableViewer.refresh().
		tableViewer.setContentProvider(new ArrayContentProvider());
		tableViewer.setInput(((ConvertSqlWizard) getWizard()).getConvertSqlParameters());

		// Each label starts with only its caption; refresh appends the values.
		dbDefLabel = toolkit.createLabel(composite, DBDEF_TEXT);
		dbDefLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		dbDefLabel.setLayoutData(gd);

		refDbDefLabel = toolkit.createLabel(composite, REF_DBDEF_TEXT);
		refDbDefLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		refDbDefLabel.setLayoutData(gd);

		labelsLabel = toolkit.createLabel(composite, LABELS_TEXT);
		labelsLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		labelsLabel.setLayoutData(gd);

		contextsLabel = toolkit.createLabel(composite, CONTEXTS_TEXT);
		contextsLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		contextsLabel.setLayoutData(gd);

		useSecondLabel = toolkit.createLabel(composite, USE_SECOND_DEPLOYMENT_STEP_IN_COMPARE_TEXT);
		useSecondLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		useSecondLabel.setLayoutData(gd);

		validateRollbackLabel = toolkit.createLabel(composite, VALIDATE_ROLLBACK_TEXT);
		validateRollbackLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		validateRollbackLabel.setLayoutData(gd);

		deleteSnapshotsLabel = toolkit.createLabel(composite, DELETE_SNAPSHOTS_TEXT);
		deleteSnapshotsLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		deleteSnapshotsLabel.setLayoutData(gd);

		saveLogFilesLabel = toolkit.createLabel(composite, SAVE_LOG_FILES_TEXT);
		saveLogFilesLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		saveLogFilesLabel.setLayoutData(gd);

		traceFileLocationLabel = toolkit.createLabel(composite, TRACE_FILE_LOCATION_TEXT);
		traceFileLocationLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		traceFileLocationLabel.setLayoutData(gd);

		additionalArgsLabel = toolkit.createLabel(composite, ADDITIONAL_ARGUMENTS_TEXT);
		additionalArgsLabel.setFont(JFaceResources.getBannerFont());
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = numCols;
		additionalArgsLabel.setLayoutData(gd);

		// Leaves the page complete right away, so ConvertSqlWizard.canFinish alone decides whether
		// Finish is enabled.
		updatePageComplete();
		setControl(composite);
	}

	/**
	 * Requires at least one parameter set, since the first is read without a check. After the
	 * wizard copies the settings into every set, all sets carry the same settings, so the first
	 * one stands for all of them.
	 */
	public void refresh() {
		final List<ConvertSqlParameterSet> parameters = ((ConvertSqlWizard) getWizard()).getConvertSqlParameters();

		ConvertSqlParameterSet convertSqlParameters = parameters.get(0);

		final DatabaseDef dbDef = convertSqlParameters.getDbDef();
		final DatabaseDef refDbDef = convertSqlParameters.getRefDbDef();
		// A null DatabaseDef becomes a null name, which createLabelTextString turns into an empty
		// value.
		String dbDefName = (dbDef != null) ? dbDef.getName() : null;

		final String text = createLabelTextString(dbDefName);
		dbDefLabel.setText(DBDEF_TEXT + text);

		// Without a reference DB the second step is always shown blank, even if a refDbDef is set;
		// with one, a missing refDbDef is also shown blank.
		if (convertSqlParameters.isUseReferenceDB()) {
			String refDbDefName = (refDbDef != null) ? refDbDef.getName() : null;
			final String refText = createLabelTextString(refDbDefName);
			refDbDefLabel.setText(REF_DBDEF_TEXT + refText);
		} else {
			String refDbDefName = "";
			final String refText = createLabelTextString(refDbDefName);
			refDbDefLabel.setText(REF_DBDEF_TEXT + refText);
		}

		String labels = convertSqlParameters.getLabels();
		labelsLabel.setText(LABELS_TEXT + createLabelTextString(labels));

		String contexts = convertSqlParameters.getContexts();
		contextsLabel.setText(CONTEXTS_TEXT + createLabelTextString(contexts));

		// Booleans are appended as "true" or "false" by string concatenation.
		useSecondLabel.setText(USE_SECOND_DEPLOYMENT_STEP_IN_COMPARE_TEXT
				+ convertSqlParameters.isUseReferenceDB());

		validateRollbackLabel
				.setText(VALIDATE_ROLLBACK_TEXT + convertSqlParameters.shouldValidateRollback());

		deleteSnapshotsLabel.setText(DELETE_SNAPSHOTS_TEXT + convertSqlParameters.isDeleteSnapshots());

		saveLogFilesLabel.setText(SAVE_LOG_FILES_TEXT + convertSqlParameters.isLogToFile());
		ConvertSqlTraceFileLocation traceFileLocation = convertSqlParameters.getTraceFileLocation();
		// With no location, the label keeps its earlier text, which on the first call is just the
		// caption.
		if (traceFileLocation != null) {
			traceFileLocationLabel.setText(TRACE_FILE_LOCATION_TEXT
					+ createLabelTextString(traceFileLocation.toString()));
		}

		String additionalArguments = convertSqlParameters.getAdditionalArguments();
		additionalArgsLabel.setText(
				ADDITIONAL_ARGUMENTS_TEXT + createLabelTextString(additionalArguments));

		// Repaints the rows so that changes to the sets show in the table.
		tableViewer.refresh();
	}

	private String createLabelTextString(String text) {
		// Maps null to an empty string, so a label never shows the text "null" that concatenation
		// would produce.
		return (text != null) ? text : "";
	}

	/**
	 * Clears the message and error text and leaves the page complete; nothing on this page makes
	 * it incomplete again.
	 */
	private void updatePageComplete() {
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);
		setPageComplete(true);
	}

	@Override
	public void dispose() {
		// The toolkit is released before the page's own controls are disposed.
		toolkit.dispose();
		super.dispose();
	}

	/**
	 * One instance per table column; getText dispatches on the stored index.
	 */
	static class ConvertSqlColumnLabelProvider extends ColumnLabelProvider {
		/** The column the label provider is providing for */
		private final int column;

		private static final int COL_ORDER = 0;
		private static final int COL_DEPLOY_SCRIPT = 1;
		private static final int COL_ROLLBACK_SCRIPT = 2;

		/**
		 * Creates a column label provider for the given column.
		 */
		private ConvertSqlColumnLabelProvider(int column) {
			this.column = column;
		}

		@Override
		public String getText(Object element) {
			return getTextForColumn(element, column);
		}

		/**
		 * Returns the text for the given element and column.
		 *
		 * @param element
		 *            the element
		 * @param column
		 *            the column, starting with 0 for the leftmost column
		 * @return the text to be shown
		 */
		private String getTextForColumn(Object element, int column) {
			// Elements must be ConvertSqlParameterSet, which is what the wizard's list holds.
			final ConvertSqlParameterSet parameters = (ConvertSqlParameterSet) element;
			switch (column) {
			case COL_ORDER:
				// An order of -1 shows as an empty cell; any other value shows as its decimal
				// text, e.g. 3 gives "3".
				if (parameters.getOrder() != -1) {
					return Integer.valueOf(parameters.getOrder()).toString();
				}
				break;
			case COL_DEPLOY_SCRIPT:
				// A null script file shows as an empty cell; otherwise the cell shows the absolute
				// path.
				if (parameters.getSqlScript() != null) {
					return parameters.getSqlScript().getAbsolutePath();
				}
				break;
			case COL_ROLLBACK_SCRIPT:
				if (parameters.getRollbackScript() != null) {
					return parameters.getRollbackScript().getAbsolutePath();
				}
				break;
			default:
				break;
			}
			// Reached for every empty case and for any column index other than 0, 1 or 2.
			return "";
		}
	}
}
