/*
 * Builds the SWT form for a PostgreSQL connection definition and keeps it in step with a
 * PostgresqlDbDef. build places the base connection group, a Database field, and the credentials
 * and optional-info sections in a one-column composite. Unlike the MySQL builder, it leaves the
 * schema part of the base group enabled. bind defaults the port and binds the database field, and
 * populate writes the field text back. build must come first, since bind and populate both read
 * databaseText.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.PostgresqlDbDef;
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

public class PostgresConnectionBuilder extends ConnectionBuilder {

	/**
	 * Assigned only in build. Both bind and populate dereference it.
	 */
	private Text databaseText;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {

		// Stored on the instance and checked below before prefilling the database name from the
		// audit definition.
		this.isAuditDB = isAuditDB;

		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayout(new GridLayout(1, false));

		GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true);

		composite.setLayoutData(gd_composite);

		Group postgresqlGroup = super.build(composite, showName);

		Label databaseLabel = new Label(postgresqlGroup, SWT.NONE);
		databaseLabel.setText("Database:");
		databaseLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		databaseText = new Text(postgresqlGroup, SWT.BORDER);

		// The text fills its row horizontally and spans two grid columns after the label.
		GridData databaseGrid = new GridData(SWT.FILL, SWT.NONE, true, false);
		databaseGrid.horizontalSpan = 2;
		databaseText.setLayoutData(databaseGrid);

		// Prefilling happens only for an audit database backed by a PostgresqlDbDef. A null
		// database name leaves the field blank.
		if ( isAuditDB && auditDbDef instanceof PostgresqlDbDef) {
			PostgresqlDbDef postgresqlDef = (PostgresqlDbDef) this.auditDbDef;
			String databaseName = postgresqlDef.getDatabase();
			if ( databaseName != null ) {
				databaseText.setText(databaseName);
			}
		}

		super.createDatabaseCredentialsSection(composite);
		super.createOptionalInfoSection(composite, allowConfigureLabels);

		return composite;
	}

	@Override
	protected String getNativeScriptNameForDB() {
		return "";
	}

	/**
	 * After the base bindings, the database text is bound with NonEmptyStringValidator on the
	 * widget-to-model side and a default strategy on the model side.
	 */
	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {

		Integer port = dbDef.getPort();
		// An unset or zero port is replaced with 5432 before super.bind, so the base bindings
		// never start from 0. For example, null becomes 5432 and 5433 stays as it is.
		if(port == null || port == 0) {
			dbDef.setPort(5432);
		}
		
		// bind default
		super.bind(ctx, dbDef, project);

		// bind database
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(this.databaseText),
				observeValue(dbDef, ProjectPackage.Literals.POSTGRESQL_DB_DEF__DATABASE),
				new UpdateValueStrategy().setAfterConvertValidator(new NonEmptyStringValidator()),
				new UpdateValueStrategy());

	}

	/**
	 * The cast means dbDef must be a PostgresqlDbDef, otherwise ClassCastException is thrown. The
	 * base populate runs before the database name is copied.
	 */
	@Override
	public void populate(DatabaseDef dbDef) {
		super.populate(dbDef);
		((PostgresqlDbDef)dbDef).setDatabase(this.databaseText.getText());
	}

}
