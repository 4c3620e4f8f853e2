/*
 * Connection form for file-based H2 definitions: build creates a group with a database-file field
 * and a Browse button, and bind links the field to the H2 definition's database attribute with a
 * check that the file exists, then runs the base bind. build adds no credential or optional-info
 * sections and does not use allowConfigureLabels or showName. bind observes the field built in
 * build, so build must run first.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.ui.databinding.validators.FileExistsStringValidator;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class H2FileConnectionBuilder extends ConnectionBuilder {

	private Text databaseFileText;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
		this.isAuditDB = isAuditDB;
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));

		Group h2Group = new Group(composite, SWT.NONE);
		h2Group.setText("H2 Database");
		h2Group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Three columns place the label, the stretching field and the Browse button in one row.
		h2Group.setLayout(new GridLayout(3, false));

		Label databaseLabel = new Label(h2Group, SWT.NONE);
		databaseLabel.setText("Database File:");
		databaseLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		databaseFileText = new Text(h2Group, SWT.BORDER);
		databaseFileText.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

		Button browseButton = new Button(h2Group, SWT.PUSH);
		browseButton.setText("Browse...");
		browseButton.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A chosen path goes into the field; because the binding listens for SWT.Modify,
				// that text change is validated and copied to the model like typed input.
				FileDialog dialog = new FileDialog(parent.getShell(), SWT.OPEN);
				String path = dialog.open();
				// null when the dialog was cancelled
				if (path != null) {
					databaseFileText.setText(path);
				}
			}
		});

		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		// The file-exists check runs on every change from field to model; a path to a missing file
		// leaves the model value unchanged, while values from the model reach the field unchecked.
		ctx.bindValue(//
				WidgetProperties.text(SWT.Modify).observe(databaseFileText), //
				observeValue(dbDef, ProjectPackage.Literals.H2_DB_DEF__DATABASE), //
				new UpdateValueStrategy().setAfterConvertValidator(new FileExistsStringValidator()),
				new UpdateValueStrategy());

		super.bind(ctx, dbDef, project);
	}

}
