/*
 * Builds a page with one multi-line text area holding custom SQL and keeps a SqlType's mixed
 * content in step with it. On each edit, the listener installed by bind replaces that content with
 * the current text and recomputes completeness. Any listener from an earlier bind is removed
 * first, so edits reach only the most recently bound model. build must run before bind, and the
 * page counts as complete only when the text is non-empty.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class CreateCustomSqlPageBuilder extends ChangeSetPageBuilder {
  private Text contentsText;
  private ChangeObjectPage page;

  /**
   * Kept so a later bind can detach the listener tied to the previous model object.
   */
  private ModifyListener onContentsModified;

  @Override
  public Composite build(final ChangeObjectPage page, Composite parent) {
    this.page = page;

    Composite composite = page.getToolkit().createComposite(parent);
    composite.setLayout(new GridLayout());

    Label label = page.getToolkit().createLabel(composite, "Contents");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.NONE, true, false));

    contentsText = page.getToolkit().createText(composite, "", SWT.MULTI | SWT.BORDER);
    contentsText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

    return composite;
  }

  @Override
  protected void updatePageComplete() {
    page.setMessage(null);
    page.setErrorMessage(null);
    page.setPageComplete(false);

    if (contentsText.getText().isEmpty()) {
      page.setMessage("Specify the custom SQL to be executed.");
      return;
    }

    page.setPageComplete(true);
  }

  @Override
  public void bind(DataBindingContext ctx, EObject changeObj) {
    // Declared final so the anonymous listener below can capture this model object.
    final SqlType customChange = (SqlType) changeObj;

    if (onContentsModified != null) {
      contentsText.removeModifyListener(onContentsModified);
    }
    onContentsModified = new org.eclipse.swt.events.ModifyListener() {
      @Override
      public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
        // Clearing first leaves exactly one text entry. Without it, typing "AB" would leave both
        // "A" and "AB" in the mixed content.
        customChange.getMixed().clear();
        FeatureMapUtil.addText(customChange.getMixed(), contentsText.getText());
        updatePageComplete();
      }
    };
    contentsText.addModifyListener(onContentsModified);

    // Run once at bind time, so the page starts incomplete with its prompt until text is entered.
    updatePageComplete();
  }
}
