/*
 * Base preference page for one database driver. It shows a jar file field and a driver class
 * field, bound to keys built from a root string, plus a Validate button and a status label.
 * Pressing Validate first saves the fields to the plugin store. It then refreshes driver
 * properties from that store and writes the check result for the given class into the label.
 */
package com.dradedex.db.ui.preferences;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.util.PrefUtil;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

abstract class ValidatingDriverPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage{

	/**
	 * Key prefix: the page edits root + ".jar" and root + ".class", so a root of driver.mysql
	 * shows the class default set in PreferenceInitializer.
	 */
	private String prefConstRoot;
	/**
	 * Class name passed to PrefUtil.checkDriver on validation, kept apart from the class text
	 * field.
	 */
	private String driverClassName;

	public ValidatingDriverPreferencePage(String prefConst, String driverClassName, String description) {
		super(FieldEditorPreferencePage.GRID);
		this.prefConstRoot = prefConst;
		this.driverClassName = driverClassName;
		setPreferenceStore(DradedexUiPlugin.getDefault().getPreferenceStore());
		setDescription(description);
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(DradedexUiPlugin.getDefault().getPreferenceStore());
	}

	@Override
	protected void createFieldEditors() {
		Composite top = getFieldEditorParent();

		FileFieldEditor locationField = new FileFieldEditor(prefConstRoot + ".jar", "Jar:", top);
		addField(locationField);

		StringFieldEditor classField = new StringFieldEditor(prefConstRoot + ".class", "Driver class:", top);
		addField(classField);

		Button validateButton = new Button(top, SWT.NONE);
		validateButton.setText("Validate");
		// Spans three grid columns, the width taken by the file editor's label, text and browse
		// button, so the button sits on a row of its own.
		validateButton.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, false, false, 3, 1));

		Label errorLabel = new Label(top, SWT.NONE);
		errorLabel.setText("Driver status");
		errorLabel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 3, 1));

		validateButton.addSelectionListener(createValidateButtonListener(errorLabel, this));
	}

	private SelectionListener createValidateButtonListener(final Label errorLabel, final ValidatingDriverPreferencePage validatingDriverPreferencePage) {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// performApply() tells the preferencePage to save it's settings
				validatingDriverPreferencePage.performApply();

				// Run the validation classes to see if plugin.xml and jars are
				// working
				PrefUtil.updateDriverPropsFromPrefsStore();
				// Runs after performApply and the props refresh, so the check sees the values just
				// typed rather than the previously stored ones; a null result clears the label.
				String errorMessage = PrefUtil.checkDriver(driverClassName);

				// show the result of the check
				errorLabel.setText(errorMessage == null ? "" : errorMessage);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// no-op
			}
		};
	}
}
