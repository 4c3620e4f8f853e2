/*
 * Builds the wizard page that gathers forecast options: optional context and label filters,
 * whether to generate deploy and rollback SQL scripts, the row-count collection mode, and whether
 * to limit object profiling. Callers seed contexts and labels through setContexts and setLabels
 * before createControl, which reads the cached values to prefill the fields. After createControl,
 * every getter reads the live widget state. The row-count radio buttons write their choice
 * straight into the project through a recording command on the shared editing domain. The other
 * options are only read back through the getters, with initial checkbox states taken from project
 * flags.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.listeners.ConfigureContextsListener;
import com.dradedex.db.ui.listeners.ConfigureLabelsListener;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ForecastWizardPage extends WizardPage implements IWizardPage {
    private FormToolkit toolkit;
    private Button contextButton;
    private Text contextsField;
    private Button labelsButton;
    private Text labelsField;
    /**
     * Holds the value given to the setter until createControl uses it to prefill the field;
     * afterwards each getter overwrites it with the field text or null.
     */
    private String contexts;
    private String labels;
    private Button generateDeploySqlButton;
    private Button generateRollbackSqlButton;
    private Button exactEnableRowCount;
    private Button approximateEnableRowCount;
    private Button disableEnableRowCount;
    /**
     * One listener instance is shared by all three row-count radio buttons.
     */
    private SelectionListener enableRowCountSettingsListener;
    private Project project;
    private DatabaseDef dbDef;
    private Button limitProfilingButton;
    private Label limitedForecastLabel;
    private Label sqlGenerationLabel;

    private static final String ASSIGN_CONTEXTS_FOR_FORECAST = "Assign Contexts for Forecast";
    private static final String ASSIGN_LABELS_FOR_FORECAST = "Assign Labels for Forecast";

    /**
     * Only stores the project and database definition here; the widgets are built later in
     * createControl, and these two values go to the Configure listeners and the row-count
     * defaults.
     */
    public ForecastWizardPage(Project project, DatabaseDef dbDef) {
        super("Forecast");
        this.project = project;
        this.dbDef = dbDef;
        setDescription("Forecast Options");
    }

    @Override
    public void createControl(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        // Uses a three-column grid: checkboxes and section rows span all 3 columns, and each text
        // field spans 2 columns beside a one-column Configure button.
        body.setLayout(new GridLayout(3, false));
        toolkit = new FormToolkit(body.getDisplay());
        toolkit.setBackground(parent.getBackground());

        contextButton = toolkit.createButton(body, "Use &Contexts ('$all' for all contexts)", SWT.CHECK);

        /* make it so the checkbox will occupy entire row */
        GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 3;
        contextButton.setLayoutData(gd);

        /* create a text field for the list */
        contextsField = toolkit.createText(body, "", SWT.BORDER);

        /* make contexts field fill the row beside the Configure button */
        gd = new GridData(GridData.FILL, SWT.NONE, true, true);
        gd.horizontalSpan = 2;
        contextsField.setLayoutData(gd);

        contextsField.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        Button configureContextsButton = toolkit.createButton(body, "Configure", SWT.NONE);
        /* make Configure button fixed in size */
        gd = new GridData(GridData.FILL, SWT.NONE, false, false);
        gd.horizontalSpan = 1;
        configureContextsButton.setLayoutData(gd);

        /* set configure button initial state */
        configureContextsButton.setEnabled(false);

        configureContextsButton.addSelectionListener(new ConfigureContextsListener(project, dbDef, contextsField,
                ASSIGN_CONTEXTS_FOR_FORECAST));

        labelsButton = toolkit.createButton(body, "Use &Labels ('$all' for all labels)", SWT.CHECK);
        /* make it so the checkbox will occupy entire row */
        gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 3;
        labelsButton.setLayoutData(gd);

        labelsField = toolkit.createText(body, "", SWT.BORDER);
        /* make labels field fill the row beside the Configure button */
        gd = new GridData(GridData.FILL, SWT.NONE, true, true);
        gd.horizontalSpan = 2;
        labelsField.setLayoutData(gd);

        labelsField.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        Button configureLabelsButton = toolkit.createButton(body, "Configure", SWT.NONE);
        /* make Configure button fixed in size */
        gd = new GridData(GridData.FILL, SWT.NONE, false, false);
        gd.horizontalSpan = 1;
        configureLabelsButton.setLayoutData(gd);

        /* set configure button initial state */
        configureLabelsButton.setEnabled(false);

        configureLabelsButton.addSelectionListener(
                new ConfigureLabelsListener(this.project, this.dbDef, this.labelsField, ASSIGN_LABELS_FOR_FORECAST));

        // Keeps the text field and its Configure button enabled only while the checkbox is ticked;
        // unticking keeps the typed text, and getContexts returns null in that case instead.
        contextButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (contextButton.getSelection()) {
                    contextsField.setEnabled(true);
                    configureContextsButton.setEnabled(true);
                } else {
                    contextsField.setEnabled(false);
                    configureContextsButton.setEnabled(false);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection takes the same path as a normal click.
                widgetSelected(e);
            }
        });

        labelsButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                if (labelsButton.getSelection()) {
                    labelsField.setEnabled(true);
                    configureLabelsButton.setEnabled(true);
                } else {
                    labelsField.setEnabled(false);
                    configureLabelsButton.setEnabled(false);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        // Prefills from the cached value, because SWT setSelection does not fire the listener
        // above and enabling must be done by hand. A null, empty or whitespace value leaves the
        // box unticked and the field empty; a value such as "dev,test" is shown, and the box,
        // field and Configure button are all enabled.
        if (StringUtils.isBlank(contexts)) {
            contextButton.setSelection(false);
            contextsField.setEnabled(false);
            contextsField.setText("");
        } else {
            contextsField.setText(contexts);
            contextButton.setSelection(true);
            contextsField.setEnabled(true);
            configureContextsButton.setEnabled(true);
        }

        if (StringUtils.isBlank(labels)) {
            labelsButton.setSelection(false);
            labelsField.setText("");
            labelsField.setEnabled(false);
        } else {
            labelsField.setText(labels);
            labelsButton.setSelection(true);
            labelsField.setEnabled(true);
            configureLabelsButton.setEnabled(true);
        }

        Label separator = toolkit.createLabel(body, "", SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 3;
        separator.setLayoutData(gd);

        sqlGenerationLabel = toolkit.createLabel(body, "SQL Generation");
        // Copies the name and height of the label's first font entry into a new bold font, so the
        // section heading keeps the platform font at the same size.
        FontData sqlGenerationfontData = sqlGenerationLabel.getFont().getFontData()[0];
        Font sqlGenerationboldLabelFont = new Font(parent.getDisplay(),
                new FontData(sqlGenerationfontData.getName(), sqlGenerationfontData.getHeight(), SWT.BOLD));
        sqlGenerationLabel.setFont(sqlGenerationboldLabelFont);

        generateDeploySqlButton = toolkit.createButton(body, "Generate &Deploy SQL Script", SWT.CHECK);
        gd = new GridData(GridData.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 3;
        generateDeploySqlButton.setLayoutData(gd);

        generateRollbackSqlButton = toolkit.createButton(body,
                "Generate &Rollback SQL Script for this Forecast", SWT.CHECK);
        gd = new GridData(GridData.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        generateRollbackSqlButton.setLayoutData(gd);

        // The grid places children in creation order, so this call puts the row-count section
        // between the SQL generation and Limited Forecast sections.
        addEnableRowCountSection(body);

        // When the project auto-generates SQL, both script boxes start ticked; otherwise they
        // start unticked.
        if (project.isAutoGenSQL()) {
            generateDeploySqlButton.setSelection(true);
            generateRollbackSqlButton.setSelection(true);
        }

        limitedForecastLabel = toolkit.createLabel(body, "Limited Forecast");
        FontData fontData = limitedForecastLabel.getFont().getFontData()[0];
        Font boldLabelFont = new Font(parent.getDisplay(),
                new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
        limitedForecastLabel.setFont(boldLabelFont);

        limitProfilingButton = toolkit.createButton(body,
                "Limit Object Profiling to those directly impacted by this Forecast", SWT.CHECK);
        gd = new GridData(GridData.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        limitProfilingButton.setLayoutData(gd);
        if (project.isLimitForecastProfiling()) {
            limitProfilingButton.setSelection(true);
        } else {
            limitProfilingButton.setSelection(false);
        }

        // Registers the composite as the page's control, which the wizard needs in order to show
        // the page.
        setControl(body);
    }

    private void addEnableRowCountSection(Composite deploymentSettingsContainer) {
        Label enableRowCountLabel = toolkit.createLabel(deploymentSettingsContainer,
                "Collect Row Counts During Forecast and Deploy");

        FontData fontData = enableRowCountLabel.getFont().getFontData()[0];
        Font boldLabelFont = new Font(deploymentSettingsContainer.getDisplay(),
                new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
        enableRowCountLabel.setFont(boldLabelFont);
        enableRowCountLabel.setToolTipText(
                "Collect row counts for all tables during Forecast & Deploy (if needed for rules). This sets a project level default but may be overridden during Forecast and Deploy.");

        // The heading takes a single cell, while each radio button below spans the full 3-column
        // row.
        GridData labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);

        enableRowCountLabel.setLayoutData(labelGridData);

        exactEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
                "Exact - Collect Accurate Row Counts Using Table Scan", SWT.RADIO);
        exactEnableRowCount.setToolTipText("This may be time consuming for large tables.");

        GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalSpan = 3;
        exactEnableRowCount.setLayoutData(gd);
        exactEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

        // Each radio starts selected only when the project's stored mode equals its constant. If
        // the project has no stored mode (null), no radio is selected, and getEnableRowCount then
        // reports DISABLED.
        exactEnableRowCount.setSelection(EnableRowCount.EXACT.equals(project.getEnableRowCount()));

        approximateEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
                "Approximate - Collect Estimated Row Counts Using Statistics.", SWT.RADIO);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalSpan = 3;
        approximateEnableRowCount.setLayoutData(gd);
        approximateEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

        approximateEnableRowCount.setSelection(EnableRowCount.APPROXIMATE.equals(project.getEnableRowCount()));

        disableEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
                "Disabled - Do Not Collect Row Counts (<- this is the default for new projects)", SWT.RADIO);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalSpan = 3;
        disableEnableRowCount.setLayoutData(gd);
        disableEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

        // Let's be explicit to cover the null (never set) case
        disableEnableRowCount.setSelection(false);
        disableEnableRowCount.setSelection(EnableRowCount.DISABLED.equals(project.getEnableRowCount()));

        // All three radios go through one handler that works out the mode from whichever radio is
        // selected.
        enableRowCountSettingsListener = createEnableRowCountSettingsSelectionListener();
        exactEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
        approximateEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
        disableEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
    }

    private SelectionListener createEnableRowCountSettingsSelectionListener() {
        SelectionListener enableRowCountSettingsListener = new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent selectionEvent) {
                // skipping the radio buttons being de-selected
                if (selectionEvent.widget instanceof Button) {
                    // A radio click fires an event on both the button losing selection and the one
                    // gaining it. Returning for the deselected one means the project is written
                    // once per change.
                    if (!((Button) selectionEvent.widget).getSelection()) {
                        return;
                    }
                }

                // Runs the project write as a RecordingCommand on the editing domain's command
                // stack, so the change to the model happens inside a write transaction on that
                // shared domain.
                ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
                        .execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
                            @Override
                            protected void doExecute() {
                                // This local shadows the field with the same page project,
                                // returned by getProject.
                                Project project = getProject();
                                EnableRowCount enableRowCount;
                                // Uses the same precedence as getEnableRowCount, falling back to
                                // DISABLED, so the stored mode and the reported mode stay in step.
                                if (exactEnableRowCount.getSelection()) {
                                    enableRowCount = EnableRowCount.EXACT;
                                } else if (approximateEnableRowCount.getSelection()) {
                                    enableRowCount = EnableRowCount.APPROXIMATE;
                                } else {
                                    enableRowCount = EnableRowCount.DISABLED;
                                }
                                project.setEnableRowCount(enableRowCount);
                            }
                        });
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
        return enableRowCountSettingsListener;
    }

    @Override
    public void dispose() {
        // Disposes the form toolkit created in createControl before the page's own disposal.
        toolkit.dispose();
        super.dispose();
    }

    /**
     * Needs createControl to have run. Returns the raw field text when ticked, which can be an
     * empty string because no blank check is made here, and null when unticked.
     */
    public String getContexts() {
        if (contextButton.getSelection()) {
            contexts = contextsField.getText();
        } else {
            contexts = null;
        }
        return contexts;
    }

    /**
     * Normalises blank input to null, so createControl treats it as "no contexts" and leaves the
     * checkbox unticked.
     */
    public void setContexts(String givenContexts) {
        if (StringUtils.isBlank(givenContexts)) {
            contexts = null;
        } else {
            contexts = givenContexts;
        }
    }

    /**
     * Works like getContexts: returns the field text when the labels box is ticked, otherwise
     * null, and caches the result.
     */
    public String getLabels() {
        if (labelsButton.getSelection()) {
            labels = labelsField.getText();
        } else {
            labels = null;
        }
        return labels;
    }

    /**
     * Blank input becomes null, so the labels checkbox starts unticked.
     */
    public void setLabels(String givenLabels) {
        if (StringUtils.isBlank(givenLabels)) {
            labels = null;
        } else {
            labels = givenLabels;
        }
    }

    /**
     * @return true if user wants to generate deploy sql
     */
    public boolean shouldGenerateDeploySql() {
        return generateDeploySqlButton.getSelection();
    }

    /**
     * @return true if user wants to generate rollback sql
     */
    public boolean shouldGenerateRollbackSql() {
        return generateRollbackSqlButton.getSelection();
    }

    /**
     * Reports the mode from the radio state rather than from the project, so a project with no
     * stored mode and no radio selected yields DISABLED.
     */
    public EnableRowCount getEnableRowCount() {
        if (exactEnableRowCount.getSelection()) {
            return EnableRowCount.EXACT;
        } else if (approximateEnableRowCount.getSelection()) {
            return EnableRowCount.APPROXIMATE;
        } else {
            return EnableRowCount.DISABLED;
        }
    }

    /**
     * @return limit forecast profiling
     */
    public boolean isLimitedForecast() {
        // Reflects only the checkbox, which starts from the project's flag; the choice is not
        // written back to the project on this page.
        return limitProfilingButton.getSelection();
    }

    public Project getProject() {
        return project;
    }

}
