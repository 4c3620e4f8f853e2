/*
 * Extends the column-chooser page for an add-default-value change set with a text field for the
 * default value. The parent is built on the AddDefaultValueType table, schema and column features,
 * and this class adds its own widget row to the parent's composite after the parent builds. bind
 * adds one more binding, and updatePageComplete adds a non-empty check after the parent's checks.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class DefaultValuePageBuilder extends ChooseColumnPageBuilder {

  private Text defaultValueText;
  private DataBindingContext context;

  public DefaultValuePageBuilder() {
    super(
        DbchangelogPackage.eINSTANCE.getAddDefaultValueType_TableName(),
        DbchangelogPackage.eINSTANCE.getAddDefaultValueType_SchemaName(),
        DbchangelogPackage.eINSTANCE.getAddDefaultValueType_ColumnName());
    tableChooserHeightHint = 300;
  }

  @Override
  public Composite build(ChangeObjectPage page, Composite parent) {
    Composite composite = super.build(page, parent);
    Composite defaultValueComp = page.getToolkit().createComposite(composite, SWT.NONE);
    defaultValueComp.setLayout(new GridLayout(2, false));
    // A fixed 100-pixel height hint, spanning two columns of the parent's grid.
    GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    gd.heightHint = 100;
    gd.horizontalSpan = 2;
    defaultValueComp.setLayoutData(gd);

    Label label = page.getToolkit().createLabel(defaultValueComp, "Default Null Value");
    label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
    defaultValueText = page.getToolkit().createText(defaultValueComp, "", SWT.BORDER);
    defaultValueText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    return composite;
  }

  @Override
  public void bind(DataBindingContext ctx, EObject changeObj) {
    super.bind(ctx, changeObj);
    context = ctx;
    // No validator is set, so empty text still reaches the model; updatePageComplete reports the
    // missing value instead.
    context
        .bindValue(
            WidgetProperties.text(SWT.Modify).observe(defaultValueText),
            EMFObservables
                .observeValue(
                    changeObj,
                    DbchangelogPackage.eINSTANCE.getAddDefaultValueType_DefaultValue()),
            new OnModelChange(), new UpdateValueStrategy());
  }

  @Override
  protected void updatePageComplete() {
    super.updatePageComplete();
    // The check runs only after the parent has marked the page complete, so the parent's own
    // prompt is never overwritten by this one.
    if (!page.isPageComplete()) {
      return;
    }
    if (defaultValueText.getText().isEmpty()) {
      page.setMessage("Specify a default value.");
      page.setPageComplete(false);
      return;
    }
  }
}
