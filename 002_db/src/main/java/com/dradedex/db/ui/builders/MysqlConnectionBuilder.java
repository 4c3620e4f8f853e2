/*
 * Builds the SWT form for a MySQL connection definition and keeps it in step with a MysqlDbDef.
 * build lays out a one-column composite with the base connection group plus a Database field,
 * followed by the credentials and optional-info sections. bind puts in a default port and binds
 * the database field, and populate copies the field text back into the definition. build must run
 * before bind or populate, because both use the databaseText widget that build creates.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.MysqlDbDef;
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

public class MysqlConnectionBuilder extends ConnectionBuilder {

	/**
	 * Created by build and read by bind and populate, so it is null until build has run.
	 */
	private Text databaseText;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
		
		// Stored on the instance and also read below to decide whether to prefill the database
		// name.
		this.isAuditDB = isAuditDB;

		Composite composite = new Composite(parent, SWT.NONE);

		composite.setLayout(new GridLayout(1, false));

		GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true);

		composite.setLayoutData(gd_composite);

		Group mysqlGroup = super.build(composite, showName);

		disableSchema(); // mysql has no schemas

		Label databaseLabel = new Label(mysqlGroup, SWT.NONE);
		databaseLabel.setText("Database:");
		databaseLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		databaseText = new Text(mysqlGroup, SWT.BORDER);
		// The field spans two columns of the group's grid, to the right of its one-cell label.
		GridData databaseGridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		databaseGridData.horizontalSpan = 2;
		databaseText.setLayoutData(databaseGridData);

		// The field is prefilled only when building for an audit database whose stored definition
		// really is a MysqlDbDef. A null name leaves the field empty.
		if ( isAuditDB && auditDbDef instanceof MysqlDbDef) {
			MysqlDbDef mysqlDbDef = (MysqlDbDef) this.auditDbDef;
			String databaseName = mysqlDbDef.getDatabase();
			if ( databaseName != null ) {
				databaseText.setText(databaseName);
			}
		}

		super.createDatabaseCredentialsSection(composite);
		super.createOptionalInfoSection(composite, allowConfigureLabels);

		return composite;
	}

	/**
	 * The widget-to-model direction checks the database text with NonEmptyStringValidator after
	 * conversion. The model-to-widget direction uses a default strategy.
	 */
	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {

		Integer port = dbDef.getPort();
		// A missing or zero port becomes 3306 before super.bind runs, so the base bindings start
		// from that value. For example, 0 becomes 3306 and 3307 is kept.
		if(port == null || port == 0) {
			dbDef.setPort(3306);
		}
		
		// bind everything from default
		super.bind(ctx, dbDef, project);

		// bind database
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(databaseText),
				observeValue(dbDef, ProjectPackage.Literals.MYSQL_DB_DEF__DATABASE),
				new UpdateValueStrategy().setAfterConvertValidator(new NonEmptyStringValidator()),
				new UpdateValueStrategy());

	}

	/**
	 * Casts dbDef to MysqlDbDef, so passing any other DatabaseDef subtype throws
	 * ClassCastException. The base fields are copied first, then the database name.
	 */
	@Override
	public void populate(DatabaseDef dbDef) {
		super.populate(dbDef);
		((MysqlDbDef)dbDef).setDatabase(this.databaseText.getText());
	}

}
