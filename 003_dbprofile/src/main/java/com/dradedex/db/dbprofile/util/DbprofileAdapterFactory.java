package com.dradedex.db.dbprofile.util;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbProfile;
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

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * @see com.dradedex.db.dbprofile.DbprofilePackage
 */
public class DbprofileAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 */
	protected static DbprofilePackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 */
	public DbprofileAdapterFactory() {
		// The package is cached in a static field the first time any factory is built, and every
		// later instance shares it.
		if (modelPackage == null) {
			modelPackage = DbprofilePackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * @return whether this factory is applicable for the type of the object.
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		// Identity comparison: only this exact package instance, or objects whose class belongs to
		// it, are accepted.
		if (object == modelPackage) {
			return true;
		}
		// Objects that are not EObjects are never handled by this factory.
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 */
	protected DbprofileSwitch<Adapter> modelSwitch =
		new DbprofileSwitch<Adapter>() {
			// Every case ignores the object it is given and just calls the matching create method.
			// Override the create methods, not these cases, to supply adapters.
			@Override
			public Adapter caseSchemaProfile(SchemaProfile object) {
				return createSchemaProfileAdapter();
			}
			@Override
			public Adapter caseTable(Table object) {
				return createTableAdapter();
			}
			@Override
			public Adapter caseColumn(Column object) {
				return createColumnAdapter();
			}
			@Override
			public Adapter caseSequence(Sequence object) {
				return createSequenceAdapter();
			}
			@Override
			public Adapter caseMaterializedView(MaterializedView object) {
				return createMaterializedViewAdapter();
			}
			@Override
			public Adapter caseView(View object) {
				return createViewAdapter();
			}
			@Override
			public Adapter caseIndex(Index object) {
				return createIndexAdapter();
			}
			@Override
			public Adapter casePrimaryKey(PrimaryKey object) {
				return createPrimaryKeyAdapter();
			}
			@Override
			public Adapter caseForeignKeyConstraint(ForeignKeyConstraint object) {
				return createForeignKeyConstraintAdapter();
			}
			@Override
			public Adapter caseNotNullConstraint(NotNullConstraint object) {
				return createNotNullConstraintAdapter();
			}
			@Override
			public Adapter caseUniqueConstraint(UniqueConstraint object) {
				return createUniqueConstraintAdapter();
			}
			@Override
			public Adapter caseTrigger(Trigger object) {
				return createTriggerAdapter();
			}
			@Override
			public Adapter caseCheckConstraint(CheckConstraint object) {
				return createCheckConstraintAdapter();
			}
			@Override
			public Adapter caseSynonym(Synonym object) {
				return createSynonymAdapter();
			}
			@Override
			public Adapter caseDbProfile(DbProfile object) {
				return createDbProfileAdapter();
			}
			// Used when no type-specific case gives a non-null result, including types from other
			// packages.
			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		// The target is cast to EObject, so a Notifier that is not an EObject throws
		// ClassCastException. Call isFactoryForType first to avoid that.
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.SchemaProfile <em>Schema Profile</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.SchemaProfile
	 */
	public Adapter createSchemaProfileAdapter() {
		// Returning null lets the switch go on to the case for a supertype; if every case returns
		// null, no adapter is created.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Table <em>Table</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Table
	 */
	public Adapter createTableAdapter() {
		// Returns null by default; override this method to give Table objects an adapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Column <em>Column</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Column
	 */
	public Adapter createColumnAdapter() {
		// Returns null by default; override this method to give Column objects an adapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Sequence <em>Sequence</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Sequence
	 */
	public Adapter createSequenceAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.MaterializedView <em>Materialized View</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.MaterializedView
	 */
	public Adapter createMaterializedViewAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.View <em>View</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.View
	 */
	public Adapter createViewAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Index <em>Index</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Index
	 */
	public Adapter createIndexAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.PrimaryKey <em>Primary Key</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.PrimaryKey
	 */
	public Adapter createPrimaryKeyAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.ForeignKeyConstraint <em>Foreign Key Constraint</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.ForeignKeyConstraint
	 */
	public Adapter createForeignKeyConstraintAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.NotNullConstraint <em>Not Null Constraint</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.NotNullConstraint
	 */
	public Adapter createNotNullConstraintAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.UniqueConstraint <em>Unique Constraint</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.UniqueConstraint
	 */
	public Adapter createUniqueConstraintAdapter() {
		// Returns null by default; override this method to give UniqueConstraint objects an
		// adapter.
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Trigger <em>Trigger</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Trigger
	 */
	public Adapter createTriggerAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.CheckConstraint <em>Check Constraint</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.CheckConstraint
	 */
	public Adapter createCheckConstraintAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.Synonym <em>Synonym</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.Synonym
	 */
	public Adapter createSynonymAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.dradedex.db.dbprofile.DbProfile <em>Db Profile</em>}'.
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * @return the new adapter.
	 * @see com.dradedex.db.dbprofile.DbProfile
	 */
	public Adapter createDbProfileAdapter() {
		// Returns null by default; override this method to give DbProfile objects an adapter.
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * This default implementation returns null.
	 * @return the new adapter.
	 */
	public Adapter createEObjectAdapter() {
		// This is the last fallback, so leaving it null means objects matched by no other case get
		// no adapter.
		return null;
	}

} //DbprofileAdapterFactory
