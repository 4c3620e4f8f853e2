/*
 * Adds a check-constraint section to the table-chooser page: widgets for the constraint name, its
 * SQL contents and an "initially disabled" flag, all feeding an AddCheckConstraintType. build must
 * come before bind. bind links the name and flag through data binding, but copies the contents
 * text into the model's mixed feature map by hand on every edit. updatePageComplete then requires
 * the parent's checks to pass and both text fields to be non-empty.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CreateCheckConstraintPageBuilder extends ChooseTablePageBuilder {

	/**
	 * Kept so that a repeated bind can detach the previous listener; otherwise an old listener
	 * would keep writing into an earlier model object.
	 */
	private ModifyListener onContentsModified;
	private Text nameText;
	private Text contentsText;
	private Button checkConstraintDisabled;
	private DataBindingContext context;

	public CreateCheckConstraintPageBuilder() {
		super(StoredlogicPackage.eINSTANCE.getAddCheckConstraintType_TableName(), StoredlogicPackage.eINSTANCE.getAddCheckConstraintType_SchemaName());
		// Reused as the height hint of the "New Check Constraint" group.
		this.tableHeightHint = 100;
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);

		FormToolkit toolkit = page.getToolkit();

        Group columnGroup = new Group(composite, SWT.NONE);
        columnGroup.setText("New Check Constraint");
        columnGroup.setLayout(new GridLayout(2, false));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = tableHeightHint;
        columnGroup.setLayoutData(gd);
        toolkit.adapt(columnGroup);

        Label label = toolkit.createLabel(columnGroup, "Check Constraint Name");
        label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
        nameText = toolkit.createText(columnGroup, "", SWT.BORDER);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        label = toolkit.createLabel(columnGroup, "Contents");
        label.setLayoutData(new GridData(SWT.LEAD, SWT.TOP, false, false));
        contentsText = toolkit.createText(columnGroup, "", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        contentsText.setLayoutData(gd);

        String checkConstraintDisabledText = "Check Constraint Initially Disabled";
        checkConstraintDisabled = toolkit.createButton(columnGroup, checkConstraintDisabledText, SWT.CHECK);
        checkConstraintDisabled.setSelection(false);

		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);

        AddCheckConstraintType addCheckConstraint = (AddCheckConstraintType) changeObj;
        // Seeds the model with the checkbox state, which is false right after build.
        addCheckConstraint.setDisabled(checkConstraintDisabled.getSelection());

        context = ctx;
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
				          EMFObservables.observeValue(addCheckConstraint, StoredlogicPackage.eINSTANCE.getAddCheckConstraintType_ConstraintName()),
				          new OnModelChange().setBeforeSetValidator(new NonEmptyStringValidator()), new UpdateValueStrategy());
        context.bindValue(WidgetProperties.buttonSelection().observe(checkConstraintDisabled),
				          EMFObservables.observeValue(addCheckConstraint, StoredlogicPackage.eINSTANCE.getAddCheckConstraintType_Disabled()), new OnModelChange(), new UpdateValueStrategy());

		if (onContentsModified != null)
			contentsText.removeModifyListener(onContentsModified);
		onContentsModified = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// The mixed map is cleared first so it holds only the latest full text rather than
				// appending it on each keystroke.
				addCheckConstraint.getMixed().clear();
				String text = contentsText.getText();
				if(text != null) {
				    // Line endings are normalised, so "a\r\nb" is stored as "a\nb".
				    text = text.replaceAll("\r\n", "\n");
				}
				FeatureMapUtil.addText(addCheckConstraint.getMixed(), text);
				// Completion is re-evaluated on each edit, because the contents text is not part
				// of a binding that would trigger it.
				updatePageComplete();
			}
		};
        contentsText.addModifyListener(onContentsModified);

		// Initial evaluation, so the page shows the right message before any typing.
		updatePageComplete();
	}

    @Override
    protected void updatePageComplete() {
        super.updatePageComplete();
        if (!page.isPageComplete()) {
            return;
        }
       
        page.setMessage(null);
        page.setErrorMessage(null);
        page.setPageComplete(false);
        
        if (nameText.getText().isEmpty()) {
            page.setMessage("Specify a check constraint name.");
            return;
        }

        if (contentsText.getText().isEmpty()) {
            page.setMessage("Specify the SQL contents to create the check constraint.");
            return;
        }
        page.setPageComplete(true);
    }
}
