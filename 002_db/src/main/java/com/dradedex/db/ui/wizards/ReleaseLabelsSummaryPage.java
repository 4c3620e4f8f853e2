/*
 * Last page of the label edit wizards: a read-only, three-column table that lists each changeset
 * to be altered with its id and its labels before and after. The rows are not kept by the wizard.
 * Each time the page becomes visible, it asks the previous page, which must implement
 * IChangeLabels, for fresh summary data. The page reports itself complete only while it is
 * showing, which holds Finish back until the user reaches the summary.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.ui.util.UIUtils;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class ReleaseLabelsSummaryPage extends WizardPage {

    // #### statics ###

    private static final String COL_TITLE_CHANGE_SET_ID = "Change Set ID";
    private static final String COL_TITLE_LABELS_BEFORE = "Labels Before";
    private static final String COL_TITLE_LABELS_AFTER = "Labels After";

    /**
     * Titles, widths and the COL_ index constants are parallel arrays and values: position i in
     * COL_TITLES and COL_BOUNDS is column index i, which the label provider switches on.
     */
    private static final String[] COL_TITLES = { COL_TITLE_CHANGE_SET_ID, COL_TITLE_LABELS_BEFORE,
            COL_TITLE_LABELS_AFTER };

    /**
     * Initial column widths in pixels; the user can still resize the columns.
     */
    private static final int[] COL_BOUNDS = { 150, 300, 300};

    private static final int COL_CHANGESETID = 0;
    private static final int COL_LABELS_BEFORE = 1;
    private static final int COL_LABELS_AFTER = 2;

    // #### fields ###

    private TableViewer summaryTableViewer;
    /**
     * Rows last fetched from the edit page; they are replaced every time the page is shown.
     */
    private List<ChangeSetLabelChangeSummary> summaryData;

    // #### constructors ###

    protected ReleaseLabelsSummaryPage(String pageName) {
        super(pageName);
    }

    // #### public methods ###

    @Override
    public void createControl(final Composite parent) {

        final Composite body = new Composite(parent, SWT.NONE);

        final GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label label = new Label(body, SWT.NONE);
        label.setText("Proposed Label Modifications");
        // Make the proposed label modifications text box appear at top
        GridData labelsGd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        labelsGd.horizontalIndent = 0;

        label.setLayoutData(labelsGd);

        int style = SWT.NONE;
        // The table viewer is created through UIUtils with no extra style bits, and its table is
        // then set to fill the rest of the single-column grid.
        summaryTableViewer = UIUtils.createTableViewerAndSize(body, style);

        Table summaryTable = summaryTableViewer.getTable();
        summaryTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        summaryTable.setHeaderVisible(true);
        summaryTable.setLinesVisible(true);

        // ArrayContentProvider lets the summary list itself serve as the viewer input, with one
        // row per element.
        summaryTableViewer.setContentProvider(new ArrayContentProvider());

        createColumns(summaryTableViewer);

        setDescription("This is a summary of the changes you have made to the selected changesets.\n"
                + "Selecting Finish below will alter the changelog.");
        setControl(body);

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            // Update the data in the table
            IChangeLabels editPage = (IChangeLabels) getWizard().getPreviousPage(this);

            // The data is fetched again on every show, so going back, changing the selections and
            // returning shows the updated changes. The cast fails if the previous page is not an
            // IChangeLabels.
            summaryData = editPage.getSummaryData();
            summaryTableViewer.setInput(summaryData);
            summaryTableViewer.refresh();

        }

    }

    private void createColumns(final TableViewer viewer) {
        for (int i = 0; i < COL_TITLES.length; i++) {
            final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);

            final TableColumn column = viewerColumn.getColumn();
            final String columnTitle = COL_TITLES[i];
            column.setText(columnTitle);
            column.setWidth(COL_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);

            viewerColumn.setLabelProvider(new ReleaseLabelsTableColumnLabelProvider(i));
            // Tooltip support is enabled on the same viewer once for each column; the tooltips
            // show the full cell text.
            ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer());
        }
    }

    @Override
    public boolean isPageComplete() {
        // Wizard's default canFinish needs every page to be complete, so Finish stays disabled
        // until this page is the current one.
        return isCurrentPage();
    }

    // #### inner classes ###

    private static class ReleaseLabelsTableColumnLabelProvider extends ColumnLabelProvider {

        private final int column;

        private ReleaseLabelsTableColumnLabelProvider(int column) {
            this.column = column;
        }

        @Override
        public String getText(Object element) {

            // Elements are always summary rows, because the viewer input is the summaryData list.
            ChangeSetLabelChangeSummary item = (ChangeSetLabelChangeSummary) element;
            switch (column) {
            case COL_CHANGESETID:
                return item.getChangesetId();
            case COL_LABELS_BEFORE:
                return item.getLabelsBefore().toString();
            case COL_LABELS_AFTER:
                return item.getLabelsAfter().toString();
            }

            // Reached only for a column index outside 0 to 2.
            return "";
        }

        @Override
        public String getToolTipText(Object element) {
            // The tooltip repeats the cell text, so long label lists cut off by the column width
            // can still be read.
            return getText(element);
        }

    }

}
