/*
 * Connection form for DB2 definitions: build adds a database-name field plus REORG and z/OS check
 * boxes to the group made by the base builder, followed by the base credential and optional-info
 * sections, and bind ties those widgets to the Db2DbDef. bind observes the text field that build
 * creates, so build comes first. Before binding, bind writes defaults into the model without
 * notification: port 50000 when unset, REORG forced on for an audit database, and the platform
 * type reduced to ZOS or LUW. A converter pair maps the z/OS check box to and from the
 * PlatformType attribute.
 */
package com.dradedex.db.ui.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class Db2ConnectionBuilder extends ConnectionBuilder {

	private Text databaseText;
	private Button performReorg;
	private Button db2Zos;

	@Override
	public Composite build(Composite parent, boolean allowConfigureLabels, boolean showName, boolean isAuditDB) {
		// Stored in the base-class field so bind can later force REORG on for an audit database.
		this.isAuditDB = isAuditDB;

		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The base class creates the group that the DB2 rows go into; showName is passed on to it.
		Group db2Group = super.build(composite, showName);

		Label databaseLabel = new Label(db2Group, SWT.NONE);
		databaseLabel.setText("Database:");
		databaseLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		databaseText = new Text(db2Group, SWT.BORDER);
		GridData gridData = new GridData(SWT.FILL, SWT.NONE, true, false);
		gridData.horizontalSpan = 2;
		databaseText.setLayoutData(gridData);

		// For an audit database the field is prefilled from the base-class auditDbDef when that is
		// a DB2 definition with a database name; otherwise it starts empty.
		if (isAuditDB && auditDbDef instanceof Db2DbDef) {
			Db2DbDef db2Def = (Db2DbDef) auditDbDef;
			String databaseName = db2Def.getDatabase();
			if (databaseName != null) {
				databaseText.setText(databaseName);
			}
		}

		Label reorgLabel = new Label(db2Group, SWT.NONE);
		reorgLabel.setText("REORG:");
		gridData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		reorgLabel.setLayoutData(gridData);

		performReorg = new Button(db2Group, SWT.CHECK);
		performReorg.setText("Automatically Perform with each Deploy");
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		performReorg.setLayoutData(gridData);

		// An audit database always performs REORG: the box is checked and locked so the user
		// cannot clear it, and bind forces the model value to match.
		if (isAuditDB) {
			performReorg.setSelection(true);
			performReorg.setEnabled(false);
		}

		Label zosLabel = new Label(db2Group, SWT.NONE);
		zosLabel.setText("z/OS:");
		zosLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));

		db2Zos = new Button(db2Group, SWT.CHECK);
		db2Zos.setText("Connection targets DB2 for z/OS");
		gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gridData.horizontalSpan = 2;
		db2Zos.setLayoutData(gridData);
		// Starts unchecked; bind sets the real state from the model's platform type.
		db2Zos.setSelection(false);

		if (isAuditDB) {
			performReorg.setSelection(true);
			performReorg.setEnabled(false);
		}

		// The credential and optional-info sections are added below the DB2 group, inside the same
		// outer composite.
		super.createDatabaseCredentialsSection(composite);
		super.createOptionalInfoSection(composite, allowConfigureLabels);

		return composite;
	}

	@Override
	protected String getNativeScriptNameForDB() {
		return "CLPPlus";
	}

	@Override
	public void bind(DataBindingContext ctx, DatabaseDef dbDef, Project project) {
		Db2DbDef db2Def = (Db2DbDef) dbDef;

		// A null or 0 port is replaced by 50000 before the base bind reads the model.
		Integer port = dbDef.getPort();
		if (port == null || port == 0) {
			setAttributeWithoutNotification(dbDef, "port", 50000);
		}

		Db2DbDef db2Db2def = db2Def;
		// Example: an audit database whose definition has performReorg false is stored as true; a
		// non-audit one keeps its stored value.
		boolean isPerformReorg = db2Db2def.isPerformReorg() || isAuditDB;
		setAttributeWithoutNotification(dbDef, "performReorg", isPerformReorg);

		// Any platform type other than ZOS, including null, is rewritten as LUW, so the model
		// holds one of the two values the converters map.
		boolean isDb2Zos = db2Db2def.getPlatformType() == PlatformType.ZOS;
		setAttributeWithoutNotification(dbDef, "platformType",
				(isDb2Zos ? PlatformType.ZOS : PlatformType.LUW));

		super.bind(ctx, dbDef, project);

		// The database name must be non-empty when copied from the field to the model; the
		// model-to-field direction has no validation.
		ctx.bindValue(//
				WidgetProperties.text(SWT.Modify).observe(databaseText), //
				observeValue(dbDef, ProjectPackage.Literals.DB2_DB_DEF__DATABASE), //
				new UpdateValueStrategy().setAfterConvertValidator(new NonEmptyStringValidator()),
				new UpdateValueStrategy());

		// These null checks skip the check-box bindings when build has not created the boxes.
		if (performReorg != null) {
			ctx.bindValue(//
					WidgetProperties.buttonSelection().observe(performReorg), //
					observeValue(dbDef, ProjectPackage.Literals.DB2_DB_DEF__PERFORM_REORG), //
					new UpdateValueStrategy(), //
					new UpdateValueStrategy());

			performReorg.setSelection(isPerformReorg);
		}

		if (db2Zos != null) {
			ctx.bindValue(//
					WidgetProperties.buttonSelection().observe(db2Zos), //
					observeValue(dbDef, ProjectPackage.Literals.DB2_DB_DEF__PLATFORM_TYPE), //
					createTargetToModelConverter(), //
					createModelToTargetConverter());

			db2Zos.setSelection(isDb2Zos);
		}
	}

	/**
	 * Model to widget: ZOS gives true, LUW gives false, and a null value also gives false.
	 */
	private UpdateValueStrategy createModelToTargetConverter() {
		return new UpdateValueStrategy().setConverter(new IConverter() {

			@Override
			public Object getToType() {
				return boolean.class;
			}

			@Override
			public Object getFromType() {
				return PlatformType.class;
			}

			@Override
			public Object convert(Object fromObject) {
				PlatformType platformType = (PlatformType) fromObject;
				Boolean isDb2Zos = platformType == PlatformType.ZOS;
				return isDb2Zos;
			}
		});
	}

	/**
	 * Widget to model: a checked box gives ZOS, an unchecked one LUW.
	 */
	private UpdateValueStrategy createTargetToModelConverter() {
		return new UpdateValueStrategy().setConverter(new IConverter() {

			@Override
			public Object getToType() {
				return PlatformType.class;
			}

			@Override
			public Object getFromType() {
				return boolean.class;
			}

			@Override
			public Object convert(Object fromObject) {
				boolean isDb2Zos = (Boolean) fromObject;
				return (isDb2Zos ? PlatformType.ZOS : PlatformType.LUW);
			}
		});
	}

	@Override
	public void populate(DatabaseDef dbDef) {
		// Copies the field text straight into the model after the base fields, without the
		// non-empty check that the binding applies.
		super.populate(dbDef);
		((Db2DbDef) dbDef).setDatabase(databaseText.getText());
	}

	@Override
	public boolean shouldRequireSchemaName() {
		if (ProjectUtil.schemasDefinedInProject(project)) {
			return false;
		} else {
			return true;
		}
	}

}
