/*
 * Edits an existing Liquibase change set. Id and author are shown read-only, while context, labels
 * and comment are two-way bound to the EMF ChangeSetType, so edits write straight into the model.
 * createControl must run first to build the widgets. setChangeSet then fills the read-only fields
 * and creates the bindings, and would fail on null widgets if called earlier. Labels are not
 * typed: the field is read-only, and the Configure button hands it to an OptionsTwinBoxManager.
 * Page completeness depends only on a non-empty id and author.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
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
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class ExistingChangeSetPage extends WizardPage {

    private Text idText;
    private Text authorText;
    private Text contextText;
    private Text commentText;
    /**
     * The model object every binding targets; null until setChangeSet is called.
     */
    private ChangeSetType changeSet;

    private Text labelsText;
    private OptionsTwinBoxManager labelsTwinBoxManager;

    /**
     * Created anew on each bind call, which means on each setChangeSet.
     */
    private DataBindingContext context;

    public ExistingChangeSetPage() {
        super("changeSet.old");
        setTitle("Updating An Existing Change Set");
    }

    @Override
    public void createControl(Composite parent) {
        // create the top level composite for the page
        Composite composite = getToolkit().createComposite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());

        createChangeSetPage(composite);

        setControl(composite);
        // Runs before any change set is set, so the empty ID field leaves the page incomplete with
        // "Change set ID is required."
        updatePageComplete();
    }

    /**
     * Casts the wizard, so this page works only inside a ChangeSetWizard.
     */
    private FormToolkit getToolkit() {
        return ((ChangeSetWizard) getWizard()).getToolkit();
    }

    public void setChangeSet(final ChangeSetType changeSet) {
        // updateFields fills the widgets from the model, and bind then creates the bindings; both
        // use widgets built in createControl.
        this.changeSet = changeSet;
        updateFields();

        // initialize databinding
        bind();
    }

    protected void createChangeSetPage(Composite composite) {    	
        FormToolkit toolkit = getToolkit();
        
        Composite body = toolkit.createComposite(composite, SWT.NONE);
        body.setLayout(new GridLayout(1, false));
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

        Group requiredSettings = new Group(body, SWT.NONE);
        requiredSettings.setText("Required Settings (can not be changed)");
        requiredSettings.setLayout(new GridLayout(2, false));
        requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        requiredSettings.setBackground(white);

        Label idLabel = toolkit.createLabel(requiredSettings, "ID");
        idLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        idText = toolkit.createText(requiredSettings, "", SWT.BORDER);
        idText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Kept read-only, matching the group title; only the optional fields below reach the
        // model.
        idText.setEditable(false);

        Label authorLabel = toolkit.createLabel(requiredSettings, "Author");
        authorLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        authorText = toolkit.createText(requiredSettings, "", SWT.BORDER);
        authorText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        authorText.setEditable(false);

        Group optionalSettings = new Group(body, SWT.NONE);
        optionalSettings.setText("Optional Settings (can be changed)");
        optionalSettings.setLayout(new GridLayout(3, false));
        optionalSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        optionalSettings.setBackground(white);

        Label contextLabel = toolkit.createLabel(optionalSettings, "Context");
        contextLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        contextText = toolkit.createText(optionalSettings, "", SWT.BORDER);
        GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 2;
        contextText.setLayoutData(gd);

        Label labelsLabel = toolkit.createLabel(optionalSettings, "Labels");
        labelsLabel.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        labelsText = toolkit.createText(optionalSettings, "", SWT.BORDER);
        labelsText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Read-only: label values come through the Configure button, yet the field is still bound
        // to the model's labels.
        labelsText.setEditable(false);

        Project project = ((ChangeSetWizard) getWizard()).getProject();

        final List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(project);

		// Constructed before setChangeSet runs, so the initial text it receives is the empty
		// field; the extra list comes from the project's release labels.
		labelsTwinBoxManager = new OptionsTwinBoxManager(project, labelsText, labelsText.getText(),
				true, true, additionalLabels, "Assign Default Labels", "Labels");
        Button configureLabels = new Button(optionalSettings, SWT.NONE);
        configureLabels.setText("Configure");
        configureLabels.setLayoutData(new GridData());
        configureLabels.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
               labelsTwinBoxManager.configureOptions();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        Label commentLabel = toolkit.createLabel(optionalSettings, "Comment");
        commentLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        commentText = toolkit.createText(optionalSettings, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 2;
        commentText.setLayoutData(gd);

        // Provisional: createControl calls updatePageComplete right after, which resets this to
        // incomplete until an id and author are present.
        setPageComplete(true);
    }

    /**
     * Creates a fresh binding context that links three widgets to the change set. Context and
     * labels bind straight to their EMF features, using IfEmptySetToNull in both directions. The
     * comment needs custom strategies because the model holds a list of CommentType objects with
     * mixed text content rather than a plain string.
     */
    private void bind() {
        context = new DataBindingContext();

        // bind context
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(contextText),
            EMFObservables.observeValue(changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Context()),
            new IfEmptySetToNull(),
            new IfEmptySetToNull());

        // bind labels
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(labelsText),
            EMFObservables.observeValue(changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Labels()),
            new IfEmptySetToNull(),
            new IfEmptySetToNull());

        // bind comment
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(commentText),
            EMFObservables.observeValue(changeSet, DbchangelogPackage.eINSTANCE.getChangeSetType_Comment()),
            new UpdateValueStrategy() {
                // Widget to model: after the default set, any String value replaces the whole
                // comment list with one CommentType whose mixed content holds that text, so typing
                // "adds index" leaves exactly one comment. The change runs as a RecordingCommand
                // on the shared editing domain's command stack, which transactional EMF requires
                // for model writes.
                @Override
                protected IStatus doSet(IObservableValue observableValue,
                    Object value) {
                    super.doSet(observableValue, value);

                    if (value instanceof String) {
                        final String actualCommentText = (String) value;
                        ProjectContainer.INSTANCE.getEditingDomain()
                            .getCommandStack()
                            .execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
                            @Override
                            protected void doExecute() {
                                changeSet.getComment()
                                    .clear();
                                CommentType comment = DbchangelogFactory.eINSTANCE.createCommentType();
                                comment.getMixed()
                                    .clear();
                                FeatureMapUtil.addText(comment.getMixed(), actualCommentText);
                                changeSet.getComment()
                                    .add(comment);
                            }
                        });
                    }

                    return Status.OK_STATUS;
                }
            },
            new UpdateValueStrategy() {
            // Model to widget: reads only the first comment and the value of its first mixed
            // entry, cast to String. With no comments, or with empty mixed content, the widget
            // text is left unchanged.
            @Override
            protected IStatus doSet(IObservableValue observableValue,
                Object value) {
                super.doSet(observableValue, value);
                if (changeSet.getComment()
                    .size() > 0) {
                    CommentType comment = changeSet.getComment()
                        .get(0);
                    if (!comment.getMixed().isEmpty()) {
                        commentText.setText((String) comment.getMixed()
                            .get(0)
                            .getValue());
                    }
                }
                return Status.OK_STATUS;
            }
        });

    }

    /**
     * Next stays disabled whatever the field state, though getNextPage still names the choose-type
     * page to any caller that asks.
     */
    @Override
    public boolean canFlipToNextPage() {
        return false;
    }

    @Override
    public IWizardPage getNextPage() {
        return ((ChangeSetWizard) getWizard()).getChooseTypePage();
    }

    /**
     * The change set needs a non-null id and author, since SWT Text.setText rejects null; labels
     * are optional and skipped when null.
     */
    private void updateFields() {
        idText.setText(changeSet.getId());
        authorText.setText(changeSet.getAuthor());
        if (changeSet.getLabels() != null) {
            labelsText.setText(changeSet.getLabels());
        }

        updatePageComplete();
    }

    /**
     * Uses isEmpty rather than a blank check, so an id or author of only spaces counts as present.
     * The id is checked first, so with both empty only the ID message shows.
     */
    protected void updatePageComplete() {
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        if (idText.getText().isEmpty()) {
            setMessage("Change set ID is required.");
            return;
        }

        if (authorText.getText().isEmpty()) {
            setMessage("Change set author is required.");
            return;
        }

        setPageComplete(true);
    }

    /**
     * Returns the same instance the bindings edit, so callers see the user's edits already
     * applied.
     */
    protected ChangeSetType getChangeSet() {
        return changeSet;
    }
}
