/*
 * Edits one existing Liquibase changelog property in a two-column form dialog with fields for key,
 * value, contexts, labels, substitution mode and target, each pre-filled from the property being
 * edited. Modify listeners on the text fields enable or disable the OK button as input changes.
 * The key listener also checks the listed property models for a clashing key, context and label
 * combination. On OK the dialog copies the entered values into the matching model entry and builds
 * an EMF recording command that will write them into the property; getCommand hands that command
 * out.
 */
package com.dradedex.db.ui.dialogs.property;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ManagePropertyModel;
import com.dradedex.xml.ns.appdba.SubstitutionModeEnum;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

/**
 * Relies on inherited fields for the project, the model list, the text fields and the combo
 * viewer; the create methods assign the widgets, and the listeners and okPressed read them.
 */
public class EditManagePropertyDialog extends CommonPropertyDialogLogic {

    /**
     * The property whose current values pre-fill the form; its name must be non-null because the
     * key field and every modify listener call methods on it.
     */
    private PropertyType propertyTypeToEdit;
    /**
     * Assigned only in addEditPropertyModel, so it is null until OK is pressed and stays null if
     * the dialog is cancelled.
     */
    private EditManagePropertyCommand editManagePropertyCommand;

    /**
     * Only stores its arguments; no widget exists until the dialog contents are created.
     */
    public EditManagePropertyDialog(Shell parentShell, PropertyType propertyToEdit, Project project, List<ManagePropertyModel> propertyModels) {
        super(parentShell);
        this.propertyTypeToEdit = propertyToEdit;
        this.propertyModels = propertyModels;
        this.project = project;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);

        // Set once the superclass has built the contents.
        setTitle("Edit Change Log Property");

        return contents;
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth = 20;
        gridLayout.marginHeight = 15;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Order matters: the combo viewer is created before the target field, so its enable step
        // may find targetValue unassigned, and createTarget then reads the combo's selection to
        // set the field's state.
        createPropertyKey(composite);
        createPropertyValue(composite);
        createContext(composite);
        createLabels(composite);
        createSubstitutionModeComboViewer(composite);
        createTarget(composite);
        createBorderUnderAllElement(composite);

        return composite;
    }

    private void createSubstitutionModeComboViewer(Composite body) {
        Label label = new Label(body, SWT.NONE);
        label.setText("Substitution Mode");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        comboViewerSubstitutionMode = new ComboViewer(body, SWT.BORDER | SWT.DROP_DOWN);
        comboViewerSubstitutionMode.setContentProvider(new ArrayContentProvider());
        comboViewerSubstitutionMode.setLabelProvider(createTableObjectLabelProvider());
        comboViewerSubstitutionMode.add(extractsValuesFromSubstModeEnum());
        comboViewerSubstitutionMode.addSelectionChangedListener(createListenerForSubstitutionMode());
        // The property must carry a substitution mode; its literal string becomes the selection,
        // so the combo's elements are matched against that string.
        String literal = propertyTypeToEdit.getSubstitutionMode().getLiteral();
        ISelection iSelection = new StructuredSelection(literal);
        comboViewerSubstitutionMode.setSelection(iSelection);
        SubstitutionModeEnum substitutionModeEnum = SubstitutionModeEnum.get(literal);
        // NONE and NEVER disable the target field and any other mode enables it; the null checks
        // are needed because createTarget runs after this method.
        if (SubstitutionModeEnum.NONE.equals(substitutionModeEnum)||SubstitutionModeEnum.NEVER.equals(substitutionModeEnum)) {
            if (targetValue != null) targetValue.setEnabled(false);
        } else {
         
            if (targetValue != null) targetValue.setEnabled(true);
        }
        // With auto substitution switched off in the project, the mode cannot be changed.
        if (!project.isAutoSubstitution()) {
            comboViewerSubstitutionMode.getControl().setEnabled(false);
        } else {
            comboViewerSubstitutionMode.getControl().setEnabled(true);
        }
    }

    private void createTarget(Composite composite) {

        Label label = new Label(composite, SWT.NONE);
        label.setText("Target");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        final String ctx = propertyTypeToEdit.getTarget();
        targetValue = new Text(composite, SWT.BORDER);
        // A null target leaves the field empty; otherwise the caret is placed at the end of the
        // text.
        if (ctx != null) {
            targetValue.setText(ctx);
            targetValue.setSelection(ctx.length(), ctx.length());
        }
        targetValue.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        targetValue.addModifyListener(createListener());

        // Applies the same mode rule to the newly created field, treating a missing or blank
        // selection as NONE.
        IStructuredSelection iStructuredSelectionSubstitutionMode = (IStructuredSelection) comboViewerSubstitutionMode.getSelection();
        Object selectionSubstitutionModeFirstElement = iStructuredSelectionSubstitutionMode.getFirstElement();
        if (selectionSubstitutionModeFirstElement == null || selectionSubstitutionModeFirstElement.toString().trim().isEmpty()) {
            selectionSubstitutionModeFirstElement = SubstitutionModeEnum.NONE.getLiteral();
        }
        SubstitutionModeEnum substitutionModeEnum = SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString());
        if (SubstitutionModeEnum.NONE.equals(substitutionModeEnum)|| SubstitutionModeEnum.NEVER.equals(substitutionModeEnum)) {
            targetValue.setEnabled(false);
        } else {
            targetValue.setEnabled(true);
        }
        // This check runs last, so with auto substitution off the field ends disabled whatever the
        // mode, and with it on the field ends enabled whatever the mode.
        if (!project.isAutoSubstitution()) {
            targetValue.setEnabled(false);
        } else {
            targetValue.setEnabled(true);
        }
    }

   

    /**
     * Shared by the contexts and target fields. If key and context both match the edited property
     * and the value is non-empty, OK is enabled; otherwise OK is disabled when propertyNotExits
     * returns true and enabled when it returns false. Example: changing contexts from "dev" to
     * "test" with the key unchanged skips the first branch and leaves the decision to
     * propertyNotExits.
     */
    private ModifyListener createListener() {
        return new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                if (propertyTypeToEdit.getName().equals(propertyKey.getText())
                        & !StringUtils.isEmpty(propertyValue.getText())
                        & StringUtils.equals(propertyTypeToEdit.getContext(), contexts.getText())
                        ) {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                } else if (propertyNotExits()) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                }
            }
        };
    }

    private void createLabels(Composite body) {
        Label label = new Label(body, SWT.NONE);
        label.setText("Labels");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        final String lb = propertyTypeToEdit.getLabels();
        labels = new Text(body, SWT.BORDER);
        if (lb != null) {
            labels.setText(lb);
            labels.setSelection(lb.length(), lb.length());
        }
        labels.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        labels.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                // Same rule as createListener, but labels must also match the stored labels to
                // take the first branch; since getText never returns null, a property whose labels
                // are null never matches here.
                if (propertyTypeToEdit.getName().equals(propertyKey.getText())
                        & !StringUtils.isEmpty(propertyValue.getText())
                        & StringUtils.equals(propertyTypeToEdit.getContext(), contexts.getText())
                        & StringUtils.equals(propertyTypeToEdit.getLabels(), labels.getText())
                        ) {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                } else if (propertyNotExits()) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                }
            }
        });
    }

    private void createContext(Composite body) {
        Label label = new Label(body, SWT.NONE);
        label.setText("Contexts");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        final String ctx = propertyTypeToEdit.getContext();
        contexts = new Text(body, SWT.BORDER);
        // The text is filled before the listener is attached, so the initial value fires no
        // listener.
        if (ctx != null) {
            contexts.setText(ctx);
            contexts.setSelection(ctx.length(), ctx.length());
        }
        contexts.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        contexts.addModifyListener(createListener());
    }

    private void createPropertyValue(Composite body) {
        Label label = new Label(body, SWT.NONE);
        label.setText("Property Value");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        // A null value is shown as an empty string; because the listener is attached afterwards,
        // this empty start does not by itself disable OK.
        final String value = propertyTypeToEdit.getValue() == null ? "" : propertyTypeToEdit.getValue();
        propertyValue = new Text(body, SWT.BORDER);
        propertyValue.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        propertyValue.setText(value);
        propertyValue.setSelection(value.length(), value.length());
        propertyValue.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent modifyEvent) {
                // An empty value disables OK; a non-empty value enables it only when the key is
                // also non-empty, and with an empty key the button keeps its state. No duplicate
                // check runs from this field.
                if (StringUtils.isEmpty(propertyValue.getText())) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else if (!StringUtils.isEmpty(propertyKey.getText())
                        & !StringUtils.isEmpty(propertyValue.getText())) {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                }
            }
        });
    }

    private void createPropertyKey(Composite body) {
        Label label = new Label(body, SWT.NONE);
        label.setText("Property Key");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        // The edited property must have a name, since setting null text or taking its length would
        // fail. Dialog buttons are created after the dialog area, and the text is set before the
        // listener is attached, so no listener calls getButton before OK exists.
        String propertyKey = propertyTypeToEdit.getName();
        this.propertyKey = new Text(body, SWT.BORDER);
        this.propertyKey.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        this.propertyKey.setText(propertyKey);
        this.propertyKey.setSelection(propertyKey.length(), propertyKey.length());
        this.propertyKey.addModifyListener(new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent modifyEvent) {
                // Checks run in order: empty key, then a clash with another listed property, then
                // key and value both present; when the key is set but the value is empty, the
                // button keeps its state.
                if (StringUtils.isEmpty(EditManagePropertyDialog.this.propertyKey.getText())) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else if(anotherPropertyKeyAdded()) {
                    getButton(IDialogConstants.OK_ID).setEnabled(false);
                } else if (!StringUtils.isEmpty(EditManagePropertyDialog.this.propertyKey.getText())
                        & !StringUtils.isEmpty(propertyValue.getText())) {
                    getButton(IDialogConstants.OK_ID).setEnabled(true);
                }
            }
        });
    }
    
    /**
     * Returns true and shows an error when the key differs from the edited property's name and
     * some model has exactly the same key, contexts and labels as the fields. String.equals makes
     * this case-sensitive, model getters must be non-null, and an empty model list or unchanged
     * key clears the error and returns false. Example: renaming "db.user" to "db.schema" while
     * another model holds "db.schema" with contexts "dev" and labels "", and the fields show "dev"
     * and "", returns true.
     */
    private boolean anotherPropertyKeyAdded(){
        String key = propertyKey.getText();
        String context = contexts.getText();
        String labels = this.labels.getText();
        for (ManagePropertyModel propertyModel : propertyModels) {
            if(!key.equals(propertyTypeToEdit.getName()))  {
                if (propertyModel.getPropertyKey().equals(key) && propertyModel.getContexts().equals(context) && propertyModel.getLabels().equals(labels)) {
                    final String message = "There is already another changelog property with key '" + key + "'" +
                            " and a matching context and label. " +
                            "Change the context or label to make it unique.";
                    setErrorMessage(message);
                    return true;
                }
            }            
        }
        setErrorMessage(null);
        return false;
        
    }

    @Override
    protected void okPressed() {
        // Runs before super.okPressed closes the dialog, while the widgets can still be read.
        addEditPropertyModel(propertyTypeToEdit);
        super.okPressed();
    }

    /**
     * Finds the model entry by reference to the edited property, not by key, and updates it in
     * place with the field values; the property itself changes only when the command executes. The
     * command gets the same arguments whether or not a matching entry is found.
     */
    private void addEditPropertyModel(final PropertyType propertyToEdit) {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();

        IStructuredSelection iStructuredSelectionSubstitutionMode = (IStructuredSelection) comboViewerSubstitutionMode.getSelection();
        Object selectionSubstitutionModeFirstElement = iStructuredSelectionSubstitutionMode.getFirstElement();
        // A missing or blank selection is stored as NONE.
        if (selectionSubstitutionModeFirstElement == null || selectionSubstitutionModeFirstElement.toString().trim().isEmpty()) {
            selectionSubstitutionModeFirstElement = SubstitutionModeEnum.NONE.getLiteral();
        }
        editManagePropertyCommand = new EditManagePropertyCommand(editingDomain, propertyToEdit, propertyKey.getText(), propertyValue.getText(), contexts.getText(), labels
                .getText(), SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString() ), targetValue.getText() );

        for (ManagePropertyModel model : propertyModels) {
            if(model.getProperty() == propertyToEdit){
                editManagePropertyCommand = new EditManagePropertyCommand(editingDomain, propertyToEdit, 
                        propertyKey.getText(), 
                        propertyValue.getText(), 
                        contexts.getText(), 
                        labels.getText(), 
                        SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString() ),
                        targetValue.getText() );
                model.setPropertyKey(propertyKey.getText());
                model.setPropertyValue(propertyValue.getText());
                model.setContexts(contexts.getText());
                model.setLabels(labels.getText());
                model.setSubstitutionMode(SubstitutionModeEnum.get(selectionSubstitutionModeFirstElement.toString() ));
                model.setTarget(targetValue.getText());
                break;
            }
        }
        
    }

    /**
     * Returns null unless OK was pressed; this dialog never executes the command itself.
     */
    public RecordingCommand getCommand() {
        return editManagePropertyCommand;
    }

    /**
     * Captures the entered values at OK time and writes them into the property when executed; as a
     * RecordingCommand, the changes made in doExecute are recorded within the editing domain's
     * transaction so they can be undone.
     */
    private static class EditManagePropertyCommand extends RecordingCommand {

        private final String propertyKey;
        private final String propertyValue;
        private final String contexts;
        private final String labels;
        private final SubstitutionModeEnum substitutionModeEnum;
        private final String target;
        private final PropertyType propertyToEdit;

        public EditManagePropertyCommand(TransactionalEditingDomain editingDomain, PropertyType propertyToEdit, String propertyKey, String propertyValue, String contexts, String labels,
                SubstitutionModeEnum substitutionModeEnum, String target) {
            super(editingDomain);
            this.propertyKey = propertyKey;
            this.propertyValue = propertyValue;
            this.contexts = contexts;
            this.labels = labels;
            this.substitutionModeEnum = substitutionModeEnum;
            this.target = target;
            this.propertyToEdit = propertyToEdit;
        }

        /**
         * All six attributes are overwritten, including unchanged ones; for example, a property
         * whose context was null gets "" written back, because the empty field's text is "".
         */
        protected void doExecute() {
            propertyToEdit.setName(propertyKey);
            propertyToEdit.setValue(propertyValue);
            propertyToEdit.setContext(contexts);
            propertyToEdit.setLabels(labels);
            propertyToEdit.setSubstitutionMode(substitutionModeEnum);
            propertyToEdit.setTarget(target);
        }

    }

}
