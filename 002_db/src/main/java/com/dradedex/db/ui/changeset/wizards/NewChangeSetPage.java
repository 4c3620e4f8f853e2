/*
 * A wizard page that builds one Liquibase change set model object from user input: ID, author,
 * context, labels, comment, rerun flags, deployment order, object quoting and whether custom
 * rollback SQL follows. Text and checkbox widgets are bound to the model through a data binding
 * context. Most target-to-model writes then rerun updatePageComplete, which validates the page,
 * copies the comment into the model, applies the quoting choice and saves it as a preference. The
 * rollback radio buttons decide whether the wizard moves on to a following page. setChanges
 * disables rollback and execution controls when the changes being wrapped are auto synonym or auto
 * permission types.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.wizards.ComboEntry;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

public class NewChangeSetPage extends WizardPage {

	private Text idText; // Note the page captures and manipulates these fields.
	private Text authorText;
	private Text contextText;
	private Text labelsText;
	private Text commentText;

	/**
	 * The model object this page fills in. It is created near the end of createChangeSetPage,
	 * before bind runs, and handed out by getChangeSet.
	 */
	private ChangeSetType changeSet;

	private DataBindingContext context; // So we can dispose of it when not in use.

	/**
	 * Built in createChangeSetPage after the Manage Labels button's listener is registered; that
	 * listener only dereferences it on a click, so the order is harmless.
	 */
	private OptionsTwinBoxManager labelsTwinBoxManager;

	private Button noRollbackButton;
	private Button sqlRollbackButton;

	private Group rollbackSettingsGroup;
	private Label rollbackSettingsLabel;

	private Label changeSetExecutionSettingsLabel;

	private Group objectQuotingStrategyGroup;
	private Button objectQuotingStrategyButton;

	private Group executionSettingsGroup;
	private Group deployOrderGroup;
	private Button deployOnChangeButton;
	private Button deployAlwaysButton;
	/**
	 * Key of the last deployment order entry chosen in the combo, reset to null on every selection
	 * change and set again only when the entry has a non-null value.
	 */
	private String deployOrderKey;
	private ComboViewer deployOrderCombo;
	private Label deployOrderLabel;

	/**
	 * Update strategy that writes the value as usual and then revalidates the page, so every bound
	 * edit refreshes messages and Finish enablement; bind uses it for the target-to-model
	 * direction.
	 */
	private class OnModelUpdate extends UpdateValueStrategy {
		@Override
		protected IStatus doSet(IObservableValue observableValue, Object value) {
			// The write happens first so updatePageComplete sees the new model value; the status
			// from the write is returned unchanged.
			IStatus result = super.doSet(observableValue, value);
			updatePageComplete();
			return result;
		}
	}

	/**
	 * The page name "changeSet.new" identifies this page within its wizard.
	 */
	public NewChangeSetPage () {
		super ("changeSet.new"); //$NON-NLS-1$
		setTitle("Create a Change Set");
	}

	/**
	 * Builds a single-column composite from the wizard's form toolkit, asks for a preferred width
	 * of 800 pixels and fills it via createChangeSetPage before registering it as the page
	 * control.
	 */
	@Override
	public void createControl (Composite parent) {

		// Create a top-level composite to contain the entire UI.
		Composite composite = getToolkit().createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData cgd = new GridData(SWT.FILL, SWT.FILL, true, true);
		cgd.widthHint = 800;
		composite.setLayoutData(cgd);

		// Create a Panel to contain the Change Set page contents.
		createChangeSetPage(composite);
		setControl(composite);
	}

	/**
	 * Only works when the page sits in a ChangeSetWizard; any other wizard makes the cast fail.
	 */
	private FormToolkit getToolkit () {
		return ((ChangeSetWizard) getWizard()).getToolkit();
	}

	/**
	 * Lays out the groups inside a vertically scrolling composite, creates the empty model and
	 * binds it. bind must come last because it observes widgets created here and in
	 * addChangeSetExecutionSettings.
	 */
	protected void createChangeSetPage (Composite composite) {

		ScrolledComposite scroll = new ScrolledComposite(composite, SWT.V_SCROLL);
		scroll.setLayout(new GridLayout(1, false));
		scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Create the UI elements for the Change Set settings.
		// First create a Form Toolkit to handle the components for the control.
		FormToolkit toolkit = getToolkit();
		Composite body = toolkit.createComposite(scroll, SWT.NONE);
		body.setLayout(new GridLayout());
		body.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

		// ChangeSet Info group.
		Group requiredSettings = new Group(body, SWT.NONE);
		requiredSettings.setText("Required Settings");
		requiredSettings.setLayout(new GridLayout(3, false)); // 3-column widget.
		requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		requiredSettings.setBackground(white);

		// ID label and field.
		Label idLabel = toolkit.createLabel(requiredSettings, "ID: ",
			SWT.WRAP);
		GridData lblgd = new GridData(SWT.END, SWT.CENTER, false, false);
		lblgd.widthHint = 120;
		lblgd.minimumWidth = 120;
		idLabel.setLayoutData(lblgd);
		idText = toolkit.createText(requiredSettings, "", SWT.BORDER); //$NON-NLS-1$
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		idText.setLayoutData(gd);

		// Author label and field.
		Label authorLabel = toolkit.createLabel(requiredSettings, "Author: ");
		lblgd = new GridData(SWT.END, SWT.CENTER, false, false);
		lblgd.widthHint = 120;
		lblgd.minimumWidth = 120;
		authorLabel.setLayoutData(lblgd);
		authorText = toolkit.createText(requiredSettings, "", SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		authorText.setLayoutData(gd);

		// Optional and advanced attributes for the ChangeSet.
		Group optionalSettings = new Group(body, SWT.NONE);
		optionalSettings.setText("Optional Settings");
		optionalSettings.setLayout(new GridLayout(3, false)); // 3-column widget.
		optionalSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		optionalSettings.setBackground(white);

		// Context label and field.
		Label contextLabel = toolkit.createLabel(optionalSettings, "Context: ");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		contextLabel.setLayoutData(gd);
		contextText = toolkit.createText(optionalSettings, "", SWT.BORDER); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		contextText.setLayoutData(gd);

		// Labels label, button, and field.
		// by default, labels are not editable as text, but you can
		// manage them with the dialog.
		Button configureLabels = new Button(optionalSettings, SWT.NONE);
		configureLabels.setText("Manage Labels...");
		configureLabels.setLayoutData(new GridData());
		configureLabels.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected (SelectionEvent e) {
				labelsTwinBoxManager.configureOptions();
			}

			@Override
			public void widgetDefaultSelected (SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// Labels are read-only; the field is handed to the twin box manager below, and the binding
		// in bind carries any change of its text into the model.
		labelsText = toolkit.createText(optionalSettings, "", SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		labelsText.setBackground(new Color(null, 240, 240, 240));
		labelsText.setLayoutData(gd);
		labelsText.setEditable(false);

		// Get the latest list of labels based on latest release information
		// and create the labels twin box manager
		Project project = ((ChangeSetWizard) getWizard()).getProject();
		// Release labels from the wizard's project are offered to the manager as extra choices
		// beside the current text, which is empty at this point.
		List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(project);
		labelsTwinBoxManager = new OptionsTwinBoxManager(project, this.labelsText, this.labelsText.getText(), true, true,
			additionalLabels, "Assign Default Labels", "Labels");
		// Comments label and field.
		Label commentLabel = toolkit.createLabel(optionalSettings, "Comment: ");
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		commentLabel.setLayoutData(gd);
		commentText = toolkit.createText(optionalSettings, "", SWT.MULTI | SWT.BORDER | SWT.V_SCROLL); //$NON-NLS-1$
		GridData cntxtgd = DradedexUiPlugin.stretchyGridData(2, SWT.FILL, SWT.FILL, true, true);
		cntxtgd.heightHint = 45;
		commentText.setLayoutData(cntxtgd);

		// The execution and deployment order groups are created here, so they appear between the
		// optional settings and the rollback settings.
		addChangeSetExecutionSettings(toolkit, gd, white, body);

		// Add the new Rollback Settings group.
		this.rollbackSettingsGroup = new Group(body, SWT.NONE);
		this.rollbackSettingsGroup.setText("Rollback Settings");
		this.rollbackSettingsGroup.setLayout(new GridLayout(1, false));
		this.rollbackSettingsGroup.setLayoutData(DradedexUiPlugin.stretchyGridData(3, SWT.FILL, SWT.FILL, true, false));
		this.rollbackSettingsGroup.setBackground(white);

		this.rollbackSettingsLabel = toolkit.createLabel(this.rollbackSettingsGroup,
			"To supply a custom rollback script for this Change Set, select the appropriate option below and select 'Next'.",
			SWT.WRAP);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		this.rollbackSettingsLabel.setLayoutData(gd);

		Composite rollbackRadioGroup = new Composite(this.rollbackSettingsGroup, SWT.NONE);
		rollbackRadioGroup.setBackground(white);
		rollbackRadioGroup.setLayout(new GridLayout(1, false));
		this.noRollbackButton = toolkit.createButton(rollbackRadioGroup,
			"Do not define custom rollback SQL", SWT.RADIO);
		this.sqlRollbackButton = toolkit.createButton(rollbackRadioGroup,
			"Specify SQL to revert this Change Set", SWT.RADIO);
		// No custom rollback is the default, so canFlipToNextPage is false until the user picks
		// the SQL option.
		this.noRollbackButton.setSelection(true);
		this.sqlRollbackButton.setSelection(false);

		// Each radio button gets its own listener instance; both only rerun validation, because
		// the radio state itself is read directly by canFlipToNextPage, getNextPage and
		// updatePageComplete.
		this.noRollbackButton.addSelectionListener(rollbackRadioButtonSelectionListener());
		this.sqlRollbackButton.addSelectionListener(rollbackRadioButtonSelectionListener());

		objectQuotingStrategyGroup = new Group(body, SWT.NONE);
		objectQuotingStrategyGroup.setText("Object Name Quoting Strategy");
		objectQuotingStrategyGroup
			.setLayoutData(DradedexUiPlugin.stretchyGridData(3, SWT.FILL, SWT.FILL, true, false));
		objectQuotingStrategyGroup.setLayout(new GridLayout(1, false));
		objectQuotingStrategyGroup.setBackground(white);

		Label objectQuotingLabel = toolkit.createLabel(objectQuotingStrategyGroup,
			"When checked, quotes will be added to all object names created by this Change Set, preserving the the case of object names regardless of database settings.",
			SWT.WRAP);
		objectQuotingLabel.setLayoutData(DradedexUiPlugin.stretchyGridData(1, SWT.FILL, SWT.NONE, true, false, 0));

		objectQuotingStrategyButton = toolkit.createButton(objectQuotingStrategyGroup,
			"Quote All Object Names", SWT.CHECK);

		// The scrolled content expands to fill the viewport, and the minimum size is taken from
		// the body's preferred height at the width chosen by widthHint, so a vertical scroll bar
		// appears once the viewport is shorter.
		scroll.setContent(body);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		scroll.setMinSize(body.computeSize(widthHint(800), SWT.DEFAULT));
		scroll.getVerticalBar().setIncrement(10);

		// The fresh model is unbound until bind runs; the deployment order listener also writes
		// into it.
		changeSet = DbchangelogFactory.eINSTANCE.createChangeSetType();

		// Set up the data binding
		// A listener controls the 'finish' button enablement based on the contents.
		bind();
	}

	/**
	 * Limits a preferred width to the shell width minus a 40 pixel margin, never going below 300.
	 * With hint 800 and a 600 pixel shell, 600 >= 760 fails, so it returns max(300, 560) = 560;
	 * with a 900 pixel shell it returns 800; a hint of 300 or less is returned as is.
	 */
	private int widthHint (int hint) {
		int minWidth = 300;
		try {
			Point pageSize = getContainer().getShell().getSize();
			if (hint <= minWidth || pageSize.x >= hint - 40) return hint;
			return Math.max(minWidth, pageSize.x - 40);
		} catch (Exception e) {
			return hint;
		}
	}

	/**
	 * Next is offered only when custom rollback SQL is selected and both ID and author are
	 * non-empty; uniqueness is not checked here, only in updatePageComplete.
	 */
	@Override
	public boolean canFlipToNextPage () {
		if (this.sqlRollbackButton.getSelection() && !authorText.getText().isEmpty() && !idText.getText().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returning null when no custom rollback is wanted leaves the wizard with no following page
	 * from here.
	 */
	@Override
	public IWizardPage getNextPage () {
		if (this.sqlRollbackButton.getSelection()) {
			return super.getNextPage();
		} else {
			return null;
		}
	}

	/**
	 * Reads the checkbox directly rather than the bound model value: checked sets QUOTEALLOBJECTS,
	 * unchecked unsets the attribute so it is left out of the model.
	 */
	private void updateObjectQuotingStrategy () {
		boolean b = false;
		if (this.objectQuotingStrategyButton != null) {
			b = this.objectQuotingStrategyButton.getSelection();
		}
		if (b)
			changeSet.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTEALLOBJECTS);
		else
			changeSet.unsetObjectQuotingStrategy();

	}
	
	/**
	 * Stores the current checkbox state under a fixed preference key so the next change set
	 * created starts with the same choice; setObjectQuotingSelection reads it back.
	 */
	private void setObjectQuotingPreference () {
		boolean b = false;
		if (this.objectQuotingStrategyButton != null) {
			b = this.objectQuotingStrategyButton.getSelection();
		}
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
		store.setValue("ChangeSetWizard.objectQuotingStrategy", b); //$NON-NLS-1$
	}
	
	/**
	 * Restores the checkbox from the saved preference; a key never stored reads as false from the
	 * preference store.
	 */
	private void setObjectQuotingSelection() {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();
		boolean b = store.getBoolean("ChangeSetWizard.objectQuotingStrategy"); //$NON-NLS-1$
		if (this.objectQuotingStrategyButton != null) {
			this.objectQuotingStrategyButton.setSelection(b);
		}
	}

	/**
	 * Binds each widget to its feature on the change set model. Each binding passes the
	 * target-to-model strategy first and the model-to-target strategy second; ID, author, comment
	 * and the two rerun checkboxes use OnModelUpdate so edits revalidate the page, while context
	 * and labels use IfEmptySetToNull both ways.
	 */
	private void bind () {
		// Clean up any prior binding before creating a new one.
		if (this.context != null) {
			this.context.dispose();
		}
		// A new context is needed on every call because the old one was disposed just above, which
		// also dropped its bindings.
		this.context = new DataBindingContext();

		// ID
		this.context.bindValue(WidgetProperties.text(SWT.Modify).observe(idText),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Id()),
			new OnModelUpdate(), new UpdateValueStrategy());

		// Author
		this.context.bindValue(WidgetProperties.text(SWT.Modify).observe(authorText),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Author()),
			new OnModelUpdate(), new UpdateValueStrategy());

		// Context
		this.context.bindValue(WidgetProperties.text(SWT.Modify).observe(contextText),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Context()),
			new IfEmptySetToNull(), new IfEmptySetToNull());

		// Labels
		this.context.bindValue(WidgetProperties.text(SWT.Modify).observe(labelsText),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Labels()),
			new IfEmptySetToNull(), new IfEmptySetToNull());

		// The comment is left unbound if binding it fails.
		try {
			// Comment
			this.context.bindValue(WidgetProperties.text(SWT.Modify).observe(commentText),
				EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Comment()),
				new OnModelUpdate(), new UpdateValueStrategy());
		} catch (Throwable e) {
			// Ignore.
		}

		// Rerun on change setting.
		// N.B. The UpdateValueStrategy class will convert a Boolean attribute to a UI checkbox object.
		this.context.bindValue(WidgetProperties.buttonSelection().observe(this.deployOnChangeButton),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_RunOnChange()),
			new OnModelUpdate(), new UpdateValueStrategy());

		// Rerun Always
		// N.B. The UpdateValueStrategy class will convert Boolean to and from the UI buttons.
		this.context.bindValue(WidgetProperties.buttonSelection().observe(this.deployAlwaysButton),
			EMFObservables.observeValue(this.changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_RunAlways()),
			new OnModelUpdate(), new UpdateValueStrategy());

		// Quote all objects
		this.context.bindValue(WidgetProperties.buttonSelection().observe(this.objectQuotingStrategyButton),
			EMFObservables.observeValue(this.changeSet,
				DbchangelogPackage.eINSTANCE.getChangeSetType_ObjectQuotingStrategy()),
			new ObjectQuotingStrategyUpdateValuesStrategy(), new ObjectQuotingStrategyUpdateValuesStrategy());

		// Runs validation once up front so the message and Finish state match the empty fields
		// before the user types anything.
		updatePageComplete();
	}

	/**
	 * Converts between the checkbox's Boolean and the model's ObjectQuotingStrategy, used for both
	 * directions of the quoting binding. Checked writes QUOTEALLOBJECTS and unchecked writes
	 * LEGACY; in the other direction only QUOTEALLOBJECTS gives true, so LEGACY or null shows
	 * unchecked.
	 */
	private class ObjectQuotingStrategyUpdateValuesStrategy extends OnModelUpdate {
		@Override
		protected IStatus doSet (IObservableValue observableValue, Object value) {
			// Because this extends OnModelUpdate, each converted write also reruns
			// updatePageComplete, which unsets the attribute again when the box is unchecked and
			// ID and author pass validation.
			if (value instanceof Boolean b) {
				if (b)
					return super.doSet(observableValue, ObjectQuotingStrategy.QUOTEALLOBJECTS);
				else
					return super.doSet(observableValue, ObjectQuotingStrategy.LEGACY);
			} else {
				// A null model value passes this cast and falls into the false branch below.
				ObjectQuotingStrategy strategy = (ObjectQuotingStrategy) value;
				if (strategy == ObjectQuotingStrategy.QUOTEALLOBJECTS)
					return super.doSet(observableValue, Boolean.TRUE);
				else
					return super.doSet(observableValue, Boolean.FALSE);
			}
		}
	}

	/**
	 * The changelog the new change set will join, used to check ID and author against existing
	 * change sets; it may be null, which skips that check.
	 */
	private DatabaseChangeLogType getChangelog () {
		return ((ChangeSetWizard) getWizard()).getChangelogToEdit();
	}

	/**
	 * Before showing the page, focuses the ID field and restores the quoting checkbox from
	 * preferences. Setting the checkbox here does not touch the model directly; updatePageComplete
	 * later reads the button itself.
	 */
	@Override
	public void setVisible (boolean visible) {
		idText.setFocus();
		setObjectQuotingSelection();
		super.setVisible(visible);
	}

	/**
	 * Returns a listener that treats default selection like a normal selection and only reruns
	 * validation.
	 */
	private SelectionListener rollbackRadioButtonSelectionListener () {
		return new SelectionListener() {
			@Override
			public void widgetSelected (SelectionEvent e) {
				updatePageComplete();
			}

			@Override
			public void widgetDefaultSelected (SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	/**
	 * Validates in order and stops at the first problem: empty ID, empty author, then an existing
	 * change set with the same ID and author. Only when all pass does it copy the comment into the
	 * model, apply and save the quoting choice and mark the page complete.
	 */
	protected void updatePageComplete () {
		// Everything is reset first so a message from an earlier run does not linger after the
		// problem is fixed, and the page stays incomplete on every early return.
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);

		// Missing fields are shown as a plain message rather than an error, so the page is not
		// flagged red while the user is still typing.
		if (idText.getText().isEmpty()) {
			setMessage("Change set ID is required.");
			return;
		}

		if (authorText.getText().isEmpty()) {
			setMessage("Change set author is required.");
			return;
		}

		// A duplicate is an error: with an existing change set of ID "1" and author "dev", typing
		// ID "1" and author "dev" stops here with the page incomplete.
		if (getChangelog() != null) {
			EList<ChangeSetType> changeSets = getChangelog().getChangeSet();
			for (ChangeSetType changeSetInChangelog : changeSets) {
				if (changeSetExists(changeSetInChangelog)) {
					setErrorMessage("Change set ID and Author must be unique.");
					return;
				}
			}
		}

		// The comment is rebuilt from the text on each pass: the model's comment list is emptied
		// and one new comment whose mixed content holds the full text is added. An empty field
		// skips this block, so the model's comment list is not changed.
		if (commentText.getText() != null && !commentText.getText().isEmpty()) {
			// Remove and replace existing comment.
			changeSet.getComment().clear();
			String actualCommentText = commentText.getText();
			CommentType comment = DbchangelogFactory.eINSTANCE.createCommentType();

			comment.getMixed().clear();
			FeatureMapUtil.addText(comment.getMixed(), actualCommentText);
			changeSet.getComment().clear();
			changeSet.getComment().add(comment);
		}

		// The message about Next does not block completion; the page can still be complete with
		// SQL rollback selected.
		if (this.sqlRollbackButton.getSelection()) {
			setMessage("Select 'Next' to specify SQL to revert this Change Set.");
		}
		
		// Quoting is applied and remembered only after validation passes, so a page left with
		// errors neither changes the model's strategy nor the saved preference.
		updateObjectQuotingStrategy();
		setObjectQuotingPreference();

		setPageComplete(true);
	}

	/**
	 * The parameter is an existing change set from the changelog, not the field of the same name.
	 * It matches when its ID equals the typed ID and its author equals a non-empty typed author;
	 * both comparisons are exact and case-sensitive, and a null ID never matches.
	 */
	private boolean changeSetExists (ChangeSetType changeSet) {
		String id = changeSet.getId();
		String author = changeSet.getAuthor();

		if (id != null) {
			if (id.equals(idText.getText()) && !authorText.getText().isEmpty() && authorText.getText().equals(author)) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Returns the same instance the bindings keep writing into, so callers see later edits too.
	 */
	protected ChangeSetType getChangeSet() {
		return this.changeSet;
	}

	/**
	 * Delegates to canFlipToNextPage, so it is true only when SQL rollback is selected and ID and
	 * author are both filled in.
	 */
	public boolean wantsCustomRollback() {
		return this.canFlipToNextPage();
	}

	/**
	 * Re-enables the rollback controls and then disables them again, with the execution settings,
	 * if any new change or the current change is an auto synonym or auto permission type. The
	 * execution settings are not re-enabled at the start.
	 */
	public void setChanges (List<EObject> newChanges, EObject currentChange) {
		enableRollbackControls(true);
		for (EObject change : newChanges) {
			if (change instanceof AutoSynonymForObjectsType || change instanceof AutoPermissionForObjectsType) {
				enableRollbackControls(false);
				enableChangeSetExecutionSettings(false);
				break;
			}
		}

		// The current change is checked separately because it is tested on its own, whether or not
		// it is among the new changes.
		if (currentChange instanceof AutoSynonymForObjectsType
			|| currentChange instanceof AutoPermissionForObjectsType) {
			enableRollbackControls(false);
			enableChangeSetExecutionSettings(false);
		}
	}

	/**
	 * Enables or disables the whole rollback group; the radio selection itself is left as it was.
	 */
	private void enableRollbackControls (boolean newSetting) {
		this.rollbackSettingsGroup.setEnabled(newSetting);
		this.rollbackSettingsLabel.setEnabled(newSetting);
		this.noRollbackButton.setEnabled(newSetting);
		this.sqlRollbackButton.setEnabled(newSetting);
	}

	/**
	 * Enables or disables the execution and deployment order controls. Whatever the setting, it
	 * checks both rerun boxes and selects combo index 2, the third entry added by
	 * addDefsToComboBox, "After Other Change Sets".
	 */
	private void enableChangeSetExecutionSettings (boolean newSetting) {
		this.executionSettingsGroup.setEnabled(newSetting);
		this.changeSetExecutionSettingsLabel.setEnabled(newSetting);
		this.deployOnChangeButton.setSelection(true);
		this.deployOnChangeButton.setEnabled(newSetting);
		this.deployAlwaysButton.setSelection(true);
		this.deployAlwaysButton.setEnabled(newSetting);
		this.deployOrderLabel.setEnabled(newSetting);
		this.deployOrderGroup.setEnabled(newSetting);
		this.deployOrderCombo.getCombo().setEnabled(newSetting);
		this.deployOrderCombo.getCombo().select(2);
	}

	/**
	 * Builds the rerun checkboxes with help icons in a two-column group, then a separate
	 * deployment order group directly under the page body. The gd passed in is replaced at once
	 * and only used as a local here.
	 */
	private void addChangeSetExecutionSettings (FormToolkit toolkit, GridData gd, Color white, Composite body) {

		// Add a new grouped section for the configurable execution settings.
		this.executionSettingsGroup = new Group(body, SWT.NONE);
		this.executionSettingsGroup.setText("Change Set Execution Settings");
		this.executionSettingsGroup.setLayout(new GridLayout(2, false)); // 2-column widget.
		gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		gd.horizontalSpan = 3;
		this.executionSettingsGroup.setLayoutData(gd);
		this.executionSettingsGroup.setBackground(white);

		// Rerun Settings Grouping Text
		changeSetExecutionSettingsLabel = toolkit.createLabel(executionSettingsGroup,
			"By default, a change set is executed only once in any given environment. The settings below allow you to modify the default behavior to rerun change sets when necessary.",
			SWT.WRAP);
		GridData lgd = new GridData(SWT.FILL, SWT.NONE, true, false);
		lgd.horizontalSpan = 3;
		changeSetExecutionSettingsLabel.setLayoutData(lgd);

		// Rerun on Change setting for the ChangeSet.  N.B. The button widget is a checkbox.
		this.deployOnChangeButton = toolkit.createButton(executionSettingsGroup,
			"Redeploy this Change Set every time the contents are modified", SWT.WRAP | SWT.CHECK);
		this.deployOnChangeButton.setLayoutData(DradedexUiPlugin.stretchyGridData(1, 0, 0, false, false));

		// Question mark (tooltip trigger).
		Label help = toolkit.createLabel(executionSettingsGroup, "", SWT.FLAT | SWT.READ_ONLY); //$NON-NLS-1$
		Image image = DradedexUiPlugin.getImage("question.gif"); //$NON-NLS-1$
		help.setImage(image);
		help.setToolTipText("This setting can be useful for updating Stored Logic and re-running DML or \nre-running administrative/DML scripts when environmental changes are necessary.");
		lgd = new GridData(SWT.FILL, SWT.NONE, true, false);
		lgd.horizontalSpan = 1;
		help.setLayoutData(lgd);

		// Rerun Always setting for the ChangeSet. N.B. The button widget is a checkbox.
		this.deployAlwaysButton = toolkit.createButton(executionSettingsGroup,
			"Deploy this Change Set every time a deployment is performed", SWT.WRAP | SWT.CHECK);
		this.deployAlwaysButton.setLayoutData(DradedexUiPlugin.stretchyGridData(1, 0, 0, false, false));

		// Question mark (tooltip trigger).
		help = toolkit.createLabel(executionSettingsGroup, "", SWT.FLAT | SWT.READ_ONLY); //$NON-NLS-1$
		image = DradedexUiPlugin.getImage("question.gif"); //$NON-NLS-1$
		help.setImage(image);
		help.setToolTipText("This setting is useful when there are environmental tasks that must be performed before or \nafter every deployment.If the contents for the Change Set of this task also change \nfrequently,you must also select 'Redeploy this Change Set every time the contents are \nmodified' to avoid validation errors.");

		// Deployment order panel.
		deployOrderGroup = new Group(body, SWT.NONE);
		deployOrderGroup.setText("Deployment Order");
		deployOrderGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		deployOrderGroup.setLayout(new GridLayout(3, false)); // 3-column widget.
		deployOrderGroup.setBackground(white);

		// Deployment order label.
		deployOrderLabel = toolkit.createLabel(deployOrderGroup, "This Change Set should be deployed:");
		GridData selgd = DradedexUiPlugin.stretchyGridData(3, 0, 0, true, false);
		deployOrderLabel.setLayoutData(selgd);

		// Deployment order combo box; the selection sets the run order of the ChangeSetType.
		deployOrderCombo = new ComboViewer(deployOrderGroup, SWT.DROP_DOWN);
		deployOrderCombo.setContentProvider(new ArrayContentProvider());
		deployOrderCombo.setLabelProvider(createDeployOrderLabelProvider());
		deployOrderCombo.add(addDefsToComboBox());
		// Index 0 is "In Change Log Order", so a new change set starts with no run order chosen in
		// the combo.
		deployOrderCombo.getCombo().select(0);
		deployOrderCombo.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged (SelectionChangedEvent event) {
				// The key is cleared first so an entry whose value is null leaves it null and
				// writes nothing into the model.
				deployOrderKey = null;
				ISelection sel = event.getSelection();
				IStructuredSelection selection = (IStructuredSelection) sel;
				Object firstElement = selection.getFirstElement();
				if (firstElement instanceof ComboEntry) {
					ComboEntry selectedItem = (ComboEntry) firstElement;
					// For an entry with a value, its key is written to the model's run order, so
					// picking an entry whose key is null clears the run order.
					if (selectedItem.getValue() != null) {
						deployOrderKey = selectedItem.getKey();
						changeSet.setRunOrder(deployOrderKey); // Set the value in the outgoing element.
					}
				}
				updatePageComplete();
			}
		});

		// Buttons and button label default settings.
		this.deployOnChangeButton.setSelection(false);
		this.deployAlwaysButton.setSelection(false);
	}

	/**
	 * Builds the three deployment order entries in display order; the index used by
	 * enableChangeSetExecutionSettings and the initial select(0) depend on this order.
	 */
	private Object[] addDefsToComboBox () {
		List<ComboEntry> deployOrderEntries = Lists.newArrayList();
		deployOrderEntries.add(new ComboEntry(null, "In Change Log Order"));
		deployOrderEntries.add(new ComboEntry("first", "Before Other Change Sets")); //$NON-NLS-1$
		deployOrderEntries.add(new ComboEntry("last", "After Other Change Sets")); //$NON-NLS-1$

		return deployOrderEntries.toArray();
	}

	/**
	 * Creates the label provider for the deployment order combo box.
	 */
	private IBaseLabelProvider createDeployOrderLabelProvider () {
		// Shows a ComboEntry by its value, any other element by toString, and null as a fixed
		// placeholder.
		return new LabelProvider() {
			@Override
			public String getText (Object element) {
				if (element instanceof ComboEntry) {
					return ((ComboEntry) element).getValue();
				}
				return element != null ? element.toString() : "<nothing available>"; //$NON-NLS-1$
			}
		};
	}
}
