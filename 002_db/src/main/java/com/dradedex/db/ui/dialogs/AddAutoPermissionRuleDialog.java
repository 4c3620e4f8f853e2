/*
 * Edits a permission rule in an SWT title-area dialog. createDialogArea builds the controls and
 * fills them from the rule through setControlsToMatchRule. The checkbox and object-picker
 * listeners keep the "all", "none" and individual privilege boxes mutually exclusive, and each
 * calls setOkEnablement. close() copies the widget values into plain fields before the widgets are
 * disposed. getRule() then writes those fields into the rule inside a RecordingCommand on the
 * shared editing domain, so it belongs after open() has returned.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for adding an Auto Permission rule.
 */
public class AddAutoPermissionRuleDialog extends TitleAreaDialog {

	/**
	 * Both marker values are stored verbatim as the whole permissions string. When a rule is
	 * loaded they are matched exactly after trimming, so the comparison is case-sensitive.
	 */
	private static final String PRIVS_NONE = "none";
	private static final String PRIVS_ALL = "all privileges";
	/**
	 * Edited in place: getRule() mutates and returns this same instance rather than building a new
	 * rule.
	 */
	private PermissionOrSynonymRuleType rule;

	private Text objectsText;

	private Button withGrantCheckbox;

	private Text excludedObjectsText;

	private Button cbAllPrivs;

	private Button cbNone;

	/**
	 * Holds only the individual privilege boxes, in creation order, which is also the order they
	 * appear in the saved permissions string; the "all" and "none" boxes are kept separately.
	 */
	private List<PrivelegeControl> privileges;

	private Shell shell;

	private final DbModel dbModel;

	/**
	 * Pairs a checkbox with the value written to the rule for it, which is the upper-cased label,
	 * e.g. "query rewrite" becomes "QUERY REWRITE".
	 */
	public static class PrivelegeControl {
		Button checkbox;
		String valueText;

		public PrivelegeControl(Button button, String returnText) {
			this.checkbox = button;
			this.valueText = returnText;
		}
	}

	/**
	 * This field and the three below are set only in close(), from the widgets, and read later by
	 * getRule().
	 */
	private String objectsTextValue;

	private String excludedObjectsTextValue;

	private String permissions;

	private boolean withGrant;

	public AddAutoPermissionRuleDialog(Shell parentShell,
			PermissionOrSynonymRuleType rule, DbModel dbModel) {
		super(parentShell);
		this.shell = parentShell;
		this.rule = rule;
		this.dbModel = dbModel;
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle("Add Auto Permissions Rule");
		return contents;
	}

	/**
	 * The OK button exists only after super.create(), so the initial enablement and prompt message
	 * are computed here rather than in createDialogArea.
	 */
	@Override
	public void create() {
		super.create();
		this.setOkEnablement();
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite body = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		body.setLayout(layout);
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Required Settings

		Group requiredSettings = new Group(body, SWT.NONE | SWT.SHADOW_ETCHED_IN);
		requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Four columns: a label, a text spanning two columns, and an Add/Modify button; the
		// permissions group below spans the last three.
		requiredSettings.setLayout(new GridLayout(4, false));
		requiredSettings.setText("Required Settings");

		Label objectsLabel = new Label(requiredSettings, SWT.NONE);
		objectsLabel.setText("Objects:");
		GridData gd = new GridData(SWT.END, SWT.TOP, false, false);
		gd.horizontalIndent = 64;
		objectsLabel.setLayoutData(gd);

		// Read-only, so its contents change only through the Add/Modify dialog or when the rule is
		// loaded.
		objectsText = new Text(requiredSettings, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		gd.heightHint = 3 * objectsText.getLineHeight();
		objectsText.setLayoutData(gd);

		Button addModifyObjectsButton = new Button(requiredSettings, SWT.PUSH);
		addModifyObjectsButton.setText("Add/Modify");
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		addModifyObjectsButton.setLayoutData(gd);
		addModifyObjectsButton.addSelectionListener(addModifyObjectsButtonListener());

		// available permissions checkboxes (two columns of checkboxes)
		Label permissionsLabel = new Label(requiredSettings, SWT.NONE);
		permissionsLabel.setText("Permissions:");
		gd = new GridData(SWT.END, SWT.TOP, false, false);
		permissionsLabel.setLayoutData(gd);

		Group availablePermissionsGroup = new Group(requiredSettings, SWT.NONE);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		availablePermissionsGroup.setLayoutData(gd);
		availablePermissionsGroup.setLayout(new GridLayout(2, true));

		// Must exist before the addCheckboxToList calls below, which append to it; the "all" and
		// "none" boxes are deliberately not added.
		privileges = Lists.newArrayList();

		cbAllPrivs = addCheckbox(availablePermissionsGroup, PRIVS_ALL);
		cbNone = addCheckbox(availablePermissionsGroup, PRIVS_NONE);
		cbAllPrivs.addSelectionListener(allPrivsCheckboxListener());
		cbNone.addSelectionListener(noneCheckboxListener());
		
		// Spans both grid columns so the separator sits on its own row between the all/none pair
		// and the individual privileges.
		Label horizSep = new Label(availablePermissionsGroup, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		horizSep.setLayoutData(gd);
		
		addCheckboxToList(availablePermissionsGroup, "alter");
		addCheckboxToList(availablePermissionsGroup, "query rewrite");
		addCheckboxToList(availablePermissionsGroup, "debug");
		addCheckboxToList(availablePermissionsGroup, "read");
		addCheckboxToList(availablePermissionsGroup, "delete");
		addCheckboxToList(availablePermissionsGroup, "references");
		addCheckboxToList(availablePermissionsGroup, "execute");
		addCheckboxToList(availablePermissionsGroup, "select");
		addCheckboxToList(availablePermissionsGroup, "index");
		addCheckboxToList(availablePermissionsGroup, "select with hierarchy");
		addCheckboxToList(availablePermissionsGroup, "insert");
		addCheckboxToList(availablePermissionsGroup, "under");
		addCheckboxToList(availablePermissionsGroup, "merge");
		addCheckboxToList(availablePermissionsGroup, "update");
		addCheckboxToList(availablePermissionsGroup, "on commit refresh");
		addCheckboxToList(availablePermissionsGroup, "write");

		// filler label so that with grant and the tooltip are in line with the
		// permissions checkboxes
		new Label(requiredSettings, SWT.NONE);
		withGrantCheckbox = new Button(requiredSettings, SWT.CHECK);
		withGrantCheckbox.setText("With Grant");
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		withGrantCheckbox.setLayoutData(gd);

		Label withGrantHelpLabel = new Label(requiredSettings, SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		withGrantHelpLabel.setLayoutData(gd);

		Image image = DradedexUiPlugin.getImage("question.gif");
		withGrantHelpLabel.setImage(image);
		withGrantHelpLabel.setToolTipText(
				"This option gives the Grantee roles and/or \nschemas the ability to grant the permissions \nspecified above to others.");

		// Optional Settings
		Group optionalSettings = new Group(body, SWT.NONE | SWT.SHADOW_ETCHED_IN);
		optionalSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		optionalSettings.setLayout(new GridLayout(3, false));
		optionalSettings.setText("Optional Settings");

		Label excludedObjectsLabel = new Label(optionalSettings, SWT.NONE);
		excludedObjectsLabel.setText("Excluded Objects:");
		gd = new GridData(SWT.END, SWT.TOP, false, false);
		excludedObjectsLabel.setLayoutData(gd);

		excludedObjectsText = new Text(optionalSettings, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.READ_ONLY);
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.heightHint = 3 * objectsText.getLineHeight();
		excludedObjectsText.setLayoutData(gd);

		Button addModifyExcludedObjectsButton = new Button(optionalSettings, SWT.PUSH);
		addModifyExcludedObjectsButton.setText("Add/Modify");
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		addModifyExcludedObjectsButton.setLayoutData(gd);
		addModifyExcludedObjectsButton.addSelectionListener(addModifyExcludedObjectsSelectionListener());

		addModifyObjectsButton.setFocus();

		// Runs last because it sets text, selection and enablement on every control created above.
		setControlsToMatchRule(rule);

		return body;
	}

	private SelectionListener addModifyExcludedObjectsSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String existingObjects = excludedObjectsText.getText();

				AddModifyObjectsDialog addModifyObjectsDialog = new AddModifyObjectsDialog(shell,
						AddModifyObjectsDialogType.Permissions, ForIncludeOrExclude.Exclude,
						"Add/Modify Excluded Objects for Permissions", dbModel, existingObjects);

				int result = addModifyObjectsDialog.open();
				// Only OK copies the picker's result back; cancelling leaves the current text and
				// tooltip untouched.
				if (result == Window.OK) {
					String newObjects = addModifyObjectsDialog.getObjects();
					// OK enablement ignores the excluded objects, so, unlike the included-objects
					// listener, this one does not call setOkEnablement.
					excludedObjectsText.setText(newObjects);
					excludedObjectsText.setToolTipText(wrapTextAtCommas(newObjects));
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private SelectionListener noneCheckboxListener() {
		return new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ticking "none" disables "all" and every individual box. Unticking it re-enables
				// all of them, since nothing else can be ticked while it is set.
				boolean noneIsSelected = cbNone.getSelection();
				cbAllPrivs.setEnabled(!noneIsSelected);
				for (PrivelegeControl privControl : privileges) {
					privControl.checkbox.setEnabled(!noneIsSelected);
				}
				setOkEnablement();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private SelectionListener allPrivsCheckboxListener() {
		return new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Mirror of the "none" listener: while "all" is ticked, "none" and every
				// individual box are disabled.
				boolean allIsSelected = cbAllPrivs.getSelection();
				cbNone.setEnabled(!allIsSelected);
				for (PrivelegeControl privControl : privileges) {
					privControl.checkbox.setEnabled(!allIsSelected);
				}
				setOkEnablement();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private SelectionListener addModifyObjectsButtonListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				String existingObjects = objectsText.getText();

				AddModifyObjectsDialog addModifyObjectsDialog = new AddModifyObjectsDialog(shell,
						AddModifyObjectsDialogType.Permissions, ForIncludeOrExclude.Include,
						"Add/Modify Objects for Permissions", dbModel, existingObjects);

				int result = addModifyObjectsDialog.open();
				if (result == Window.OK) {
					String newObjects = addModifyObjectsDialog.getObjects();
					objectsText.setText(newObjects);
					objectsText.setToolTipText(wrapTextAtCommas(newObjects));
				}
				// Rechecked even after Cancel; with unchanged text the result is the same.
				setOkEnablement();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	/**
	 * OK needs non-blank objects and at least one ticked permission. The message names the first
	 * missing piece: objects are reported before permissions, e.g. with no objects and no
	 * permissions only the objects prompt is shown.
	 */
	private void setOkEnablement() {
		this.setMessage(null);
		boolean objectsIsEmpty = StringUtils.isBlank(objectsText.getText());
		boolean isOkEnabled = !objectsIsEmpty && atLeastOnePermissionChecked();
		getButton(Window.OK).setEnabled(isOkEnabled);
		if (objectsIsEmpty) {
			this.setMessage("Please add objects to set permissions on.");
		} else if (!atLeastOnePermissionChecked()) {
			this.setMessage("Please select permissions for the selected objects.");
		}
	}

	/**
	 * "All" and "none" each count as a valid choice on their own, so they are included alongside
	 * the individual boxes.
	 */
	private boolean atLeastOnePermissionChecked() {
		boolean anySelected = false;
		for (PrivelegeControl privControl : privileges) {
			anySelected |= privControl.checkbox.getSelection();
		}
		anySelected |= cbAllPrivs.getSelection();
		anySelected |= cbNone.getSelection();
		return anySelected;
	}

	private void addCheckboxToList(Group parentGroup, String displayText) {
		Button button = addCheckbox(parentGroup, displayText);
		privileges.add(new PrivelegeControl(button, displayText.toUpperCase()));
		button.addSelectionListener(otherPrivControlSelectionListener());
	}

	/**
	 * Shared by every individual box. If any of them is ticked, "all" and "none" are disabled, and
	 * they come back only once all are unticked; e.g. ticking SELECT then unticking it restores
	 * both.
	 */
	private SelectionListener otherPrivControlSelectionListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean anySelected = false;
				for (PrivelegeControl privControl : privileges) {
					anySelected |= privControl.checkbox.getSelection();
				}
				cbAllPrivs.setEnabled(!anySelected);
				cbNone.setEnabled(!anySelected);
				setOkEnablement();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	private Button addCheckbox(Group parentGroup, String displayText) {
		Button checkbox = new Button(parentGroup, SWT.CHECK);
		checkbox.setText(displayText);
		return checkbox;
	}

	/**
	 * Reads the widgets before super.close() disposes them; this also runs on Cancel. Blank text
	 * is stored as null rather than an empty string.
	 */
	@Override
	public boolean close() {
		String text = objectsText.getText().trim();
		this.objectsTextValue = StringUtils.isEmpty(text) ? null : text;

		text = excludedObjectsText.getText().trim();
		this.excludedObjectsTextValue = StringUtils.isEmpty(text) ? null : text;

		this.permissions = getPermissions();

		this.withGrant = withGrantCheckbox.getSelection();
		return super.close();
	}

	/**
	 * The write runs inside a RecordingCommand on the shared domain's command stack, so it happens
	 * within that domain's transaction and goes onto its undo history. It uses whatever close()
	 * captured and does not look at the dialog's return code.
	 */
	public PermissionOrSynonymRuleType getRule() {
		
		final TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
		CommandStack commandStack = ed.getCommandStack();
		commandStack.execute(new RecordingCommand(ed) {

			@Override
			protected void doExecute() {
				rule.setObjects(objectsTextValue);
				rule.setExcludedObjects(excludedObjectsTextValue);
				rule.setPermissions(permissions);
				rule.setWithGrant(withGrant);
			}
		});
		
		return this.rule;
	}

	private void setControlsToMatchRule(PermissionOrSynonymRuleType rule) {
		// A missing attribute shows as an empty field, and the tooltip then wraps the empty string
		// rather than null.
		String excludedObjects = rule.getExcludedObjects() == null ? "" : rule.getExcludedObjects();
		excludedObjectsText.setText(excludedObjects);
		excludedObjectsText.setToolTipText(wrapTextAtCommas(excludedObjects));

		String objects = rule.getObjects() == null ? "" : rule.getObjects();
		objectsText.setText(objects);
		objectsText.setToolTipText(wrapTextAtCommas(objects));

		// Splits on commas and trims each part, the inverse of getPermissions. For example,
		// "SELECT, INSERT" ticks SELECT and INSERT, while "all privileges" ticks only the "all"
		// box.
		String permissionsString = rule.getPermissions();
		String[] rulePermissions = new String[0];
		if (permissionsString != null) {
			rulePermissions = permissionsString.split(",");
		}
		
		for (String permission : rulePermissions) {
			String value = permission.trim();
			// Setting the selection in code fires no listener, so the box that would conflict is
			// disabled here by hand.
			if (value.equals(PRIVS_ALL)) {
				cbAllPrivs.setSelection(true);
				cbNone.setEnabled(false);
			}
			if (value.equals(PRIVS_NONE)) {
				cbNone.setSelection(true);
				cbAllPrivs.setEnabled(false);
			}
			// Ticking boxes here does not fire the selection listeners, so the enabled state of
			// the all, none and individual boxes is set directly when a rule is loaded. OK
			// enablement is set later in create().
			for (PrivelegeControl privelege : privileges) {
				privelege.checkbox.setEnabled(!cbAllPrivs.getSelection() && !cbNone.getSelection());
				if (value.equals(privelege.valueText)) {
					privelege.checkbox.setSelection(true);
				}
			}
		}
		// Set once, outside the loop, so a rule with no permissions still restores the grant flag.
		withGrantCheckbox.setSelection(rule.isWithGrant());
	}

	/**
	 * Turns a comma-separated list into one item per line for a tooltip, e.g. "A,B, C" becomes
	 * "A", "B" and " C" on three lines. Spaces after the commas are kept, and null input returns
	 * null.
	 */
	private String wrapTextAtCommas(String csvText) {
		if (csvText != null) {
			String wrappedText = StringUtils.join(csvText.split(","), "\n");
			return wrappedText;
		}

		return null;
	}
	
	/**
	 * "All" is checked before "none", so it wins if both were somehow ticked. Otherwise the ticked
	 * values are joined with ", " in list order: ticking INSERT and SELECT gives "SELECT, INSERT",
	 * and ticking nothing gives an empty string.
	 */
	private String getPermissions() {
		List<String> permissions = Lists.newArrayList();
		if (cbAllPrivs.getSelection()) {
			return PRIVS_ALL;
		}
		if (cbNone.getSelection()) {
			return PRIVS_NONE;
		}
		for (PrivelegeControl privelege : privileges) {
			if (privelege.checkbox.getSelection()) {
				permissions.add(privelege.valueText);
			}
		}
		
		return StringUtils.join(permissions, ", ");
	}
}
