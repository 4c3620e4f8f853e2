/*
 * Builds a dialog that asks whether to mark change sets in the project changelog as 'EXECUTED' on
 * the deployment step named by dbDef, either all of them or only those picked by context and label
 * filters. The contexts and labels fields start from dbDef's stored values. createDialogArea
 * builds the widgets and wires listeners that keep each text field and Configure button enabled
 * only while its radio choice and checkbox allow it. When OK is pressed, okPressed copies the
 * filter values into the fields while the widgets still exist, so callers can read them through
 * the getters after the dialog closes.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.listeners.ConfigureContextsListener;
import com.dradedex.db.ui.listeners.ConfigureLabelsListener;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ChangeLogSyncDialog extends DradedexTitleAreaDialog {
	private Project project;
	private DatabaseDef dbDef;
	/**
	 * Filter strings seeded from dbDef; the getters overwrite them with the field text, or with
	 * null when the matching checkbox is unticked or disabled.
	 */
	private String contexts;
	private String labels;

	private Button labelsButton;
	private Button contextButton;
	private Text labelsField;
	private Text contextsField;
	private Button configureLabelsButton;
	private Button configureContextsButton;

	private static final String ASSIGN_CONTEXTS_FOR_CHANGELOG_SYNC = "Assign Contexts for Changelog Sync";
	private static final String ASSIGN_LABELS_FOR_CHANGELOG_SYNC = "Assign Labels for Changelog Sync";

	/**
	 * Reads the stored contexts and labels at construction, so dbDef must not be null and later
	 * changes to dbDef are not seen by an open dialog.
	 */
	public ChangeLogSyncDialog(Shell parentShell, Project project, DatabaseDef dbDef, int messageLabelHeight) {
		super(parentShell, messageLabelHeight);
		this.project = project;
		this.dbDef = dbDef;
		this.contexts = dbDef.getContexts();
		this.labels = dbDef.getLabels();
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Change Log Sync");
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Display display = parent.getDisplay();
		FormToolkit toolkit = new FormToolkit(display);
		toolkit.setBackground(parent.getBackground());

		// Create Big Composite
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The message names the target step through dbDef.getName(), so users see which step the
		// marking applies to.
		setMessage("This command will mark change sets in the Project Changelog as \n"
				+ "'EXECUTED' on the Deployment Step '" + dbDef.getName() + "'.  You can filter the\n"
				+ "change sets to be marked using Contexts & Labels.");

		// Create Middle Composite
		Composite innerContainer = toolkit.createComposite(body);
		innerContainer.setLayout(new GridLayout(1, false));

		// Mark All radio button
		final Button markAll = toolkit.createButton(innerContainer, "Mark All Undeployed Change Sets as 'EXECUTED'",
				SWT.RADIO);

		// Choosing 'Mark All' disables every filter control, which also makes both getters return
		// null, because they check whether the checkbox is enabled.
		markAll.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				labelsButton.setEnabled(false);
				contextButton.setEnabled(false);

				contextsField.setEnabled(false);
				configureContextsButton.setEnabled(false);

				labelsField.setEnabled(false);
				configureLabelsButton.setEnabled(false);
			}

			// Default selection is routed to widgetSelected so both ways of choosing the radio
			// give the same enablement.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 6;
		gd.verticalIndent = 10;
		markAll.setLayoutData(gd);
		markAll.setBackground(body.getBackground());
		markAll.setSelection(true);

		// Filter radio button
		final Button filterChangeSets = toolkit.createButton(innerContainer, "Filter Change Sets", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 6;
		gd.verticalIndent = 10;
		filterChangeSets.setLayoutData(gd);
		filterChangeSets.setBackground(body.getBackground());
		filterChangeSets.setSelection(false);

		// Choosing 'Filter Change Sets' re-enables both checkboxes, then enables each field and
		// Configure button only if its checkbox is ticked, restoring what 'Mark All' switched off.
		filterChangeSets.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				labelsButton.setEnabled(true);
				contextButton.setEnabled(true);

				if (contextButton.getSelection()) {
					contextsField.setEnabled(true);
					configureContextsButton.setEnabled(true);
				} else {
					contextsField.setEnabled(false);
					configureContextsButton.setEnabled(false);
				}

				if (labelsButton.getSelection()) {
					labelsField.setEnabled(true);
					configureLabelsButton.setEnabled(true);
				} else {
					labelsField.setEnabled(false);
					configureLabelsButton.setEnabled(false);
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// Contexts & Labels Composite
		Composite composite = new Composite(innerContainer, SWT.NONE);
		// Three columns: each checkbox spans all three, and each text field spans two with its
		// Configure button in the third.
		composite.setLayout(new GridLayout(3, false));

		// Contexts
		contextButton = toolkit.createButton(composite, "Filter By Contexts ('$all' for all contexts)", SWT.CHECK);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		gd.horizontalIndent = 26;
		gd.widthHint = 450;
		contextButton.setLayoutData(gd);

		contextsField = toolkit.createText(composite, "", SWT.BORDER);
		contextsField.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 26;
		contextsField.setLayoutData(gd);
		contextsField.setEnabled(false);

		configureContextsButton = toolkit.createButton(composite, "Configure", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		gd.horizontalSpan = 1;
		gd.horizontalIndent = 26;
		configureContextsButton.setLayoutData(gd);
		// The listener receives contextsField itself, the same widget getContexts reads on OK.
		configureContextsButton.addSelectionListener(
				new ConfigureContextsListener(project, dbDef, contextsField, ASSIGN_CONTEXTS_FOR_CHANGELOG_SYNC));

		// Labels
		labelsButton = toolkit.createButton(composite, "Filter By Labels ('$all' for all labels)", SWT.CHECK);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		gd.horizontalIndent = 26;
		gd.widthHint = 450;
		labelsButton.setLayoutData(gd);

		labelsField = toolkit.createText(composite, "", SWT.BORDER);
		labelsField.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = 26;
		labelsField.setLayoutData(gd);
		labelsField.setEnabled(false);

		configureLabelsButton = toolkit.createButton(composite, "Configure", SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.NONE, false, false);
		gd.horizontalSpan = 1;
		gd.horizontalIndent = 26;
		configureLabelsButton.setLayoutData(gd);
		configureLabelsButton.addSelectionListener(
				new ConfigureLabelsListener(project, dbDef, labelsField, ASSIGN_LABELS_FOR_CHANGELOG_SYNC));

		// Ticking or unticking a checkbox toggles only its own field and Configure button; the
		// radio listeners handle the checkboxes' own enablement.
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

			public void widgetDefaultSelected(SelectionEvent e) {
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

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// Prefill: a blank stored value leaves the checkbox unticked with an empty field, and any
		// other value, for example "dev,test", is shown ticked with the field enabled.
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

		// If the markAll button is selected, then disable all of the filter controls
		if (markAll.getSelection()) {
			labelsButton.setEnabled(false);
			contextButton.setEnabled(false);
			labelsField.setEnabled(false);
			contextsField.setEnabled(false);
			configureLabelsButton.setEnabled(false);
			configureContextsButton.setEnabled(false);
		} else {
			// Otherwise, enable all of the filter controls
			labelsButton.setEnabled(true);
			contextButton.setEnabled(true);
			labelsField.setEnabled(true);
			contextsField.setEnabled(true);
			configureLabelsButton.setEnabled(true);
			configureContextsButton.setEnabled(true);
		}
		return body;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK shows the Finish label; both buttons are created as default buttons.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.FINISH_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, true);
	}

	@Override
	protected void okPressed() {
		// Values must be read before super.okPressed, which closes the dialog and disposes the
		// widgets; after that the getters return only these stored copies.
		contexts = getContexts();
		labels = getLabels();

		super.okPressed();
	}

	/**
	 * Field text is taken only while the checkbox still exists, is enabled and is ticked; while it
	 * exists otherwise, null is returned, and once it is disposed the last stored value is returned.
	 * A checkbox that was never created leads to a NullPointerException here.
	 */
	public String getContexts() {
		if (!contextButton.isDisposed()) {
			if (contextButton.isEnabled() && contextButton.getSelection()) {
				contexts = contextsField.getText();
			} else {
				contexts = null;
			}
		}
		return contexts;
	}

	/**
	 * Stores null for null, empty or whitespace-only input (for example "  "). While the checkbox
	 * still exists, the next getContexts call replaces this value with what the widgets show.
	 */
	public void setContexts(String givenContexts) {
		if (StringUtils.isBlank(givenContexts)) {
			contexts = null;
		} else {
			contexts = givenContexts;
		}
	}

	/**
	 * Works like getContexts for the labels checkbox and field. For example, with 'Filter Change
	 * Sets' chosen and labels ticked, it returns the field text; with 'Mark All' chosen, the
	 * checkbox is disabled, so it returns null.
	 */
	public String getLabels() {
		if (!labelsButton.isDisposed()) {
			if (labelsButton.isEnabled() && labelsButton.getSelection()) {
				labels = labelsField.getText();
			} else {
				labels = null;
			}
		}
		return labels;
	}

	/**
	 * Same blank-to-null rule as setContexts, applied to labels; getLabels overrides it while the
	 * labels checkbox exists.
	 */
	public void setLabels(String givenLabels) {
		if (StringUtils.isBlank(givenLabels)) {
			labels = null;
		} else {
			labels = givenLabels;
		}
	}
}
