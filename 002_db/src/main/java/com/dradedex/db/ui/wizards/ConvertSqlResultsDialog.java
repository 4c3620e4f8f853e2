package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.dialogs.DradedexTitleAreaDialog;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.scripts.service.ScriptResult;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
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

@SuppressWarnings("restriction")
public class ConvertSqlResultsDialog extends DradedexTitleAreaDialog {

    private static final String[] COL_TITLES = new String[] {"Deploy Script", "Change Set Labels", "Conversion Result"};
    private final int[] COL_WIDTHS = new int[] {12, 5, 5};
    private final int[] COL_BOUNDS = new int[] {300, 150, 150};

    private TableViewer tableViewer;

    private Plan pipeline;
    private List<ScriptTableResult> scriptResults = Lists.newArrayList();
    private boolean foundFailures;
    private boolean foundSkipped;

    public ConvertSqlResultsDialog(
            Shell parentShell,
            Plan pipeline,
            IStatus runStatus,
            List<ScriptResult> results,
            List<ConvertSqlParameterSet> parameters,
            int messageLabelHeight) {
        super(parentShell, messageLabelHeight);
        setShellStyle(getShellStyle());
        this.pipeline = pipeline;

        createScriptTableResults(parameters, runStatus, results);
    }

    @Override
    protected Control createContents(Composite parent) {
        final Control contents = super.createContents(parent);
        // Set the title
        setTitle("Convert SQL Results");
        if (foundFailures) {
            setMessage("SQL Conversion Encountered Error", IMessageProvider.ERROR);
        }
        else if (foundSkipped) {
            setMessage("SQL Conversion Cancelled By User", IMessageProvider.WARNING);
        }
        else {
            setMessage("SQL Conversion Completed Successfully", IMessageProvider.INFORMATION);
        }
        return contents;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        final Display display = parent.getDisplay();
        final FormToolkit toolkit = new FormToolkit(display);
        toolkit.setBackground(parent.getBackground());

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(1, true));

        Label label = toolkit.createLabel(composite, "Current pipeline - " + pipeline.getName());
        GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 3;
        label.setLayoutData(gd);

        Composite tableComposite = new Composite(composite, SWT.NONE);
        gd = new GridData(SWT.CENTER, GridData.FILL, false, true);
        gd.verticalIndent = 8;
        gd.heightHint = 150;
        gd.widthHint = 800;
        tableComposite.setLayoutData(gd);

        TableColumnLayout tableColumnLayout = new TableColumnLayout();

        tableViewer = UIUtils.createTableViewerAndSize(tableComposite,
                SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
        final Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);

        for (int i = 0; i < COL_TITLES.length; i++) {
            final TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
            final TableColumn column = viewerColumn.getColumn();
            column.setText(COL_TITLES[i]);
            tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 15, true));
            column.setWidth(COL_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);
            viewerColumn.setLabelProvider(new ConvertSqlColumnLabelProvider(i));
        }
        tableComposite.setLayout(tableColumnLayout);
        tableViewer.setContentProvider(new ArrayContentProvider());
        ColumnViewerToolTipSupport.enableFor(tableViewer, ToolTip.RECREATE);

        tableViewer.setInput(scriptResults);
        composite.pack();
        tableViewer.refresh();
        return composite;
    }
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        Button okButton = createButton(parent, IDialogConstants.OK_ID, "OK", false);
        okButton.setEnabled(true);
    }

    private boolean firstResultIsNotSuccess(ScriptResult firstResult) {
        if (firstResult == null) {
            return true;
        }
        if (firstResult.getReturnCode() != 0) {
            return true;
        }
        return false;
    }

    private void createScriptTableResults(List<ConvertSqlParameterSet> parameters,
            IStatus runStatus,
            List<ScriptResult> results) {
        foundFailures = false;
        foundSkipped = false;
        ScriptResult firstResult = results.size() > 0 ? results.get(0) : null;
        if (!runStatus.isOK() && firstResultIsNotSuccess(firstResult)) {
            foundFailures = true;
            ScriptResult result = new ScriptResult();
            result.setResultException(runStatus.getException());
            result.setReturnCode(1);
            ConvertSqlParameterSet convertSqlParameterSet = parameters.get(0);
            ScriptTableResult tableResult = new ScriptTableResult(convertSqlParameterSet.getSqlScript(),
                    convertSqlParameterSet.getLabels(),
                    result);
            scriptResults.add(tableResult);
        }
        for (int i = 0; i < results.size(); i++) {
            ConvertSqlParameterSet convertParams = parameters.get(i);
            ScriptResult result = results.get(i);
            ScriptTableResult tableResult = new ScriptTableResult(
                    convertParams.getSqlScript(),
                    convertParams.getLabels(),
                    result);
            scriptResults.add(tableResult);
            if (result.getReturnCode() > 0) {
                foundFailures = true;
            }
            else if (result.getReturnCode() == ScriptResult.SCRIPT_SKIPPED) {
                foundSkipped = true;
            }
        }
    }

    private static class ScriptTableResult {
        private File sqlScript;
        private String labels;
        private ScriptResult result;
        public ScriptTableResult(
                File sqlScript,
                String labels,
                ScriptResult result) {
            super();
            this.sqlScript = sqlScript;
            this.labels = labels;
            this.result = result;
        }
        public File getSqlScript() {
            return sqlScript;
        }
        public String getLabels() {
            return labels;
        }
        public ScriptResult getResult() {
            return result;
        }
    }

    static class ConvertSqlColumnLabelProvider extends ColumnLabelProvider {

        private static final int COL_DEPLOY_SCRIPT = 0;
        private static final int COL_CHANGE_SET_LABELS = 1;
        private static final int COL_CONVERSION_RESULTS = 2;

        private final int column;

        private ConvertSqlColumnLabelProvider(int column) {
            this.column = column;
        }

        @Override
        public String getToolTipText(Object element) {
            return getToolTipForColumn(element);
        }

        private String getToolTipForColumn(Object element) {
            ScriptTableResult tableResult = (ScriptTableResult) element;
            switch (column) {
            case COL_CONVERSION_RESULTS:
                ScriptResult result = tableResult.getResult();
                if (result.getReturnCode() == ScriptResult.SCRIPT_SUCCESS) {
                    return "Success";
                }
                else if (result.getReturnCode() == ScriptResult.SCRIPT_SKIPPED) {
                    return "Skipped";
                }
                else if (result.getReturnCode() == ScriptResult.SCRIPT_TIMEOUT) {
                    return "Timeout";
                }
                else {
                    String message = "Unknown failure";
                    Throwable resultException = tableResult.result.getResultException();
                    if (resultException != null) {
                        message = resultException.getMessage();
                    }
                    return message;
                }
            default:
                return null;
            }
        }

        @Override
        public String getText(Object element) {
            return getTextForColumn(element, this.column);
        }

        private String getTextForColumn(Object element, int column) {
            ScriptTableResult tableResult = (ScriptTableResult) element;
            switch (column) {
            case COL_DEPLOY_SCRIPT:
                if (tableResult.getSqlScript() != null) {
                    return tableResult.getSqlScript().getAbsolutePath();
                }
                break;
            case COL_CHANGE_SET_LABELS:
                if (tableResult.getLabels() != null) {
                    return tableResult.getLabels();
                }
                break;
            case COL_CONVERSION_RESULTS:
                ScriptResult result = tableResult.getResult();
                if (result.getReturnCode() == ScriptResult.SCRIPT_SUCCESS) {
                    return "Success";
                }
                else if (result.getReturnCode() == ScriptResult.SCRIPT_SKIPPED) {
                    return "Skipped";
                }
                else if (result.getReturnCode() == ScriptResult.SCRIPT_TIMEOUT) {
                    return "Timeout";
                }
                else {
                    return "Failure";
                }
            default:
                break;
            }
            return "";
        }
    }
}
