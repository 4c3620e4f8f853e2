package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.dbprofile.View;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class DbprofileFactoryImpl extends EFactoryImpl implements DbprofileFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static DbprofileFactory init() {
		try {
			DbprofileFactory theDbprofileFactory = (DbprofileFactory)EPackage.Registry.INSTANCE.getEFactory(DbprofilePackage.eNS_URI);
			if (theDbprofileFactory != null) {
				return theDbprofileFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new DbprofileFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DbprofileFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case DbprofilePackage.SCHEMA_PROFILE: return createSchemaProfile();
			case DbprofilePackage.TABLE: return createTable();
			case DbprofilePackage.COLUMN: return createColumn();
			case DbprofilePackage.SEQUENCE: return createSequence();
			case DbprofilePackage.MATERIALIZED_VIEW: return createMaterializedView();
			case DbprofilePackage.VIEW: return createView();
			case DbprofilePackage.INDEX: return createIndex();
			case DbprofilePackage.PRIMARY_KEY: return createPrimaryKey();
			case DbprofilePackage.FOREIGN_KEY_CONSTRAINT: return createForeignKeyConstraint();
			case DbprofilePackage.NOT_NULL_CONSTRAINT: return createNotNullConstraint();
			case DbprofilePackage.UNIQUE_CONSTRAINT: return createUniqueConstraint();
			case DbprofilePackage.TRIGGER: return createTrigger();
			case DbprofilePackage.CHECK_CONSTRAINT: return createCheckConstraint();
			case DbprofilePackage.SYNONYM: return createSynonym();
			case DbprofilePackage.DB_PROFILE: return createDbProfile();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public SchemaProfile createSchemaProfile() {
		SchemaProfileImpl schemaProfile = new SchemaProfileImpl();
		return schemaProfile;
	}

	@Override
	public Table createTable() {
		TableImpl table = new TableImpl();
		return table;
	}

	@Override
	public Column createColumn() {
		ColumnImpl column = new ColumnImpl();
		return column;
	}

	@Override
	public Sequence createSequence() {
		SequenceImpl sequence = new SequenceImpl();
		return sequence;
	}

	@Override
	public MaterializedView createMaterializedView() {
		MaterializedViewImpl materializedView = new MaterializedViewImpl();
		return materializedView;
	}

	@Override
	public View createView() {
		ViewImpl view = new ViewImpl();
		return view;
	}

	@Override
	public Index createIndex() {
		IndexImpl index = new IndexImpl();
		return index;
	}

	@Override
	public PrimaryKey createPrimaryKey() {
		PrimaryKeyImpl primaryKey = new PrimaryKeyImpl();
		return primaryKey;
	}

	@Override
	public ForeignKeyConstraint createForeignKeyConstraint() {
		ForeignKeyConstraintImpl foreignKeyConstraint = new ForeignKeyConstraintImpl();
		return foreignKeyConstraint;
	}

	@Override
	public NotNullConstraint createNotNullConstraint() {
		NotNullConstraintImpl notNullConstraint = new NotNullConstraintImpl();
		return notNullConstraint;
	}

	@Override
	public UniqueConstraint createUniqueConstraint() {
		UniqueConstraintImpl uniqueConstraint = new UniqueConstraintImpl();
		return uniqueConstraint;
	}

	@Override
	public Trigger createTrigger() {
		TriggerImpl trigger = new TriggerImpl();
		return trigger;
	}

	@Override
	public CheckConstraint createCheckConstraint() {
		CheckConstraintImpl checkConstraint = new CheckConstraintImpl();
		return checkConstraint;
	}

	@Override
	public Synonym createSynonym() {
		SynonymImpl synonym = new SynonymImpl();
		return synonym;
	}

	@Override
	public DbProfile createDbProfile() {
		DbProfileImpl dbProfile = new DbProfileImpl();
		return dbProfile;
	}

	@Override
	public DbprofilePackage getDbprofilePackage() {
		return (DbprofilePackage)getEPackage();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @deprecated
	 * @generated
	 */
	@Deprecated
	public static DbprofilePackage getPackage() {
		return DbprofilePackage.eINSTANCE;
	}

} //DbprofileFactoryImpl
