/*
 * Connection form for in-memory H2 definitions: a group holds only a database-name field, and bind
 * links it to the H2 definition's database attribute with a non-empty check before calling the
 * base bind. build records the audit flag and builds this group alone; the label and name options
 * are unused and no credential sections are added. bind observes the field from build, so build
 * must run first.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class H2MemConnectionBuilder extends ConnectionBuilder {

	private Text databaseText;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
		this.isAuditDB = isAuditDB;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Group h2Group = new Group(composite, SWT.NONE);
		h2Group.setText("H2 Database");
		h2Group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Two columns: the label and a field that takes the remaining width.
		h2Group.setLayout(new GridLayout(2, false));

		Label databaseLabel = new Label(h2Group, SWT.NONE);
		databaseLabel.setText("Database Name:");
		databaseLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		databaseText = new Text(h2Group, SWT.BORDER);
		databaseText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		// An empty name is rejected on the way to the model, leaving the previous value in place;
		// model values reach the field without validation.
		ctx.bindValue(//
				WidgetProperties.text(SWT.Modify).observe(databaseText), //
				observeValue(dbDef, ProjectPackage.Literals.H2_DB_DEF__DATABASE), //
				new UpdateValueStrategy().setAfterConvertValidator(new NonEmptyStringValidator()),
				new UpdateValueStrategy());

		super.bind(ctx, dbDef, project);
	}

}
