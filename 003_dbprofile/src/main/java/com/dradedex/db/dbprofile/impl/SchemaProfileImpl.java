package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.View;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Schema Profile</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getCatalogName <em>Catalog Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getSchemaName <em>Schema Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getTables <em>Tables</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getSequences <em>Sequences</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getViews <em>Views</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getProcedures <em>Procedures</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getFunctions <em>Functions</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getPackages <em>Packages</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getPackageBodies <em>Package Bodies</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getTriggers <em>Triggers</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getSynonyms <em>Synonyms</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getIndexes <em>Indexes</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.SchemaProfileImpl#getMaterializedViews <em>Materialized Views</em>}</li>
 * </ul>
 *
 * @generated
 */
public class SchemaProfileImpl extends EObjectImpl implements SchemaProfile {
	/**
	 * The default value of the '{@link #getCatalogName() <em>Catalog Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCatalogName()
	 * @generated
	 * @ordered
	 */
	protected static final String CATALOG_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCatalogName() <em>Catalog Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCatalogName()
	 * @generated
	 * @ordered
	 */
	protected String catalogName = CATALOG_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getSchemaName() <em>Schema Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemaName()
	 * @generated
	 * @ordered
	 */
	protected static final String SCHEMA_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSchemaName() <em>Schema Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemaName()
	 * @generated
	 * @ordered
	 */
	protected String schemaName = SCHEMA_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTables() <em>Tables</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTables()
	 * @generated
	 * @ordered
	 */
	protected EList<Table> tables;

	/**
	 * The cached value of the '{@link #getSequences() <em>Sequences</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSequences()
	 * @generated
	 * @ordered
	 */
	protected EList<Sequence> sequences;

	/**
	 * The cached value of the '{@link #getViews() <em>Views</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getViews()
	 * @generated
	 * @ordered
	 */
	protected EList<View> views;

	/**
	 * The cached value of the '{@link #getProcedures() <em>Procedures</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProcedures()
	 * @generated
	 * @ordered
	 */
	protected EList<String> procedures;

	/**
	 * The cached value of the '{@link #getFunctions() <em>Functions</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFunctions()
	 * @generated
	 * @ordered
	 */
	protected EList<String> functions;

	/**
	 * The cached value of the '{@link #getPackages() <em>Packages</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPackages()
	 * @generated
	 * @ordered
	 */
	protected EList<String> packages;

	/**
	 * The cached value of the '{@link #getPackageBodies() <em>Package Bodies</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPackageBodies()
	 * @generated
	 * @ordered
	 */
	protected EList<String> packageBodies;

	/**
	 * The cached value of the '{@link #getTriggers() <em>Triggers</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTriggers()
	 * @generated
	 * @ordered
	 */
	protected EList<Trigger> triggers;

	/**
	 * The cached value of the '{@link #getSynonyms() <em>Synonyms</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSynonyms()
	 * @generated
	 * @ordered
	 */
	protected EList<Synonym> synonyms;

	/**
	 * The cached value of the '{@link #getIndexes() <em>Indexes</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexes()
	 * @generated
	 * @ordered
	 */
	protected EList<Index> indexes;

	/**
	 * The cached value of the '{@link #getMaterializedViews() <em>Materialized Views</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getMaterializedViews()
	 * @generated
	 * @ordered
	 */
	protected EList<MaterializedView> materializedViews;

	protected SchemaProfileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DbprofilePackage.Literals.SCHEMA_PROFILE;
	}

	@Override
	public String getCatalogName() {
		return catalogName;
	}

	@Override
	public void setCatalogName(String newCatalogName) {
		String oldCatalogName = catalogName;
		catalogName = newCatalogName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.SCHEMA_PROFILE__CATALOG_NAME, oldCatalogName, catalogName));
	}

	@Override
	public String getSchemaName() {
		return schemaName;
	}

	@Override
	public void setSchemaName(String newSchemaName) {
		String oldSchemaName = schemaName;
		schemaName = newSchemaName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.SCHEMA_PROFILE__SCHEMA_NAME, oldSchemaName, schemaName));
	}

	@Override
	public EList<Table> getTables() {
		if (tables == null) {
			tables = new EObjectContainmentEList<Table>(Table.class, this, DbprofilePackage.SCHEMA_PROFILE__TABLES);
		}
		return tables;
	}

	@Override
	public EList<Sequence> getSequences() {
		if (sequences == null) {
			sequences = new EObjectContainmentEList<Sequence>(Sequence.class, this, DbprofilePackage.SCHEMA_PROFILE__SEQUENCES);
		}
		return sequences;
	}

	@Override
	public EList<View> getViews() {
		if (views == null) {
			views = new EObjectContainmentEList<View>(View.class, this, DbprofilePackage.SCHEMA_PROFILE__VIEWS);
		}
		return views;
	}

	@Override
	public EList<String> getProcedures() {
		if (procedures == null) {
			procedures = new EDataTypeUniqueEList<String>(String.class, this, DbprofilePackage.SCHEMA_PROFILE__PROCEDURES);
		}
		return procedures;
	}

	@Override
	public EList<String> getFunctions() {
		if (functions == null) {
			functions = new EDataTypeUniqueEList<String>(String.class, this, DbprofilePackage.SCHEMA_PROFILE__FUNCTIONS);
		}
		return functions;
	}

	@Override
	public EList<String> getPackages() {
		if (packages == null) {
			packages = new EDataTypeUniqueEList<String>(String.class, this, DbprofilePackage.SCHEMA_PROFILE__PACKAGES);
		}
		return packages;
	}

	@Override
	public EList<String> getPackageBodies() {
		if (packageBodies == null) {
			packageBodies = new EDataTypeUniqueEList<String>(String.class, this, DbprofilePackage.SCHEMA_PROFILE__PACKAGE_BODIES);
		}
		return packageBodies;
	}

	@Override
	public EList<Trigger> getTriggers() {
		if (triggers == null) {
			triggers = new EObjectContainmentEList<Trigger>(Trigger.class, this, DbprofilePackage.SCHEMA_PROFILE__TRIGGERS);
		}
		return triggers;
	}

	@Override
	public EList<Synonym> getSynonyms() {
		if (synonyms == null) {
			synonyms = new EObjectContainmentEList<Synonym>(Synonym.class, this, DbprofilePackage.SCHEMA_PROFILE__SYNONYMS);
		}
		return synonyms;
	}

	@Override
	public EList<Index> getIndexes() {
		if (indexes == null) {
			indexes = new EObjectContainmentEList<Index>(Index.class, this, DbprofilePackage.SCHEMA_PROFILE__INDEXES);
		}
		return indexes;
	}

	@Override
	public EList<MaterializedView> getMaterializedViews() {
		if (materializedViews == null) {
			materializedViews = new EObjectContainmentEList<MaterializedView>(MaterializedView.class, this, DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS);
		}
		return materializedViews;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DbprofilePackage.SCHEMA_PROFILE__TABLES:
				return ((InternalEList<?>)getTables()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__SEQUENCES:
				return ((InternalEList<?>)getSequences()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__VIEWS:
				return ((InternalEList<?>)getViews()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__TRIGGERS:
				return ((InternalEList<?>)getTriggers()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__SYNONYMS:
				return ((InternalEList<?>)getSynonyms()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__INDEXES:
				return ((InternalEList<?>)getIndexes()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS:
				return ((InternalEList<?>)getMaterializedViews()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DbprofilePackage.SCHEMA_PROFILE__CATALOG_NAME:
				return getCatalogName();
			case DbprofilePackage.SCHEMA_PROFILE__SCHEMA_NAME:
				return getSchemaName();
			case DbprofilePackage.SCHEMA_PROFILE__TABLES:
				return getTables();
			case DbprofilePackage.SCHEMA_PROFILE__SEQUENCES:
				return getSequences();
			case DbprofilePackage.SCHEMA_PROFILE__VIEWS:
				return getViews();
			case DbprofilePackage.SCHEMA_PROFILE__PROCEDURES:
				return getProcedures();
			case DbprofilePackage.SCHEMA_PROFILE__FUNCTIONS:
				return getFunctions();
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGES:
				return getPackages();
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGE_BODIES:
				return getPackageBodies();
			case DbprofilePackage.SCHEMA_PROFILE__TRIGGERS:
				return getTriggers();
			case DbprofilePackage.SCHEMA_PROFILE__SYNONYMS:
				return getSynonyms();
			case DbprofilePackage.SCHEMA_PROFILE__INDEXES:
				return getIndexes();
			case DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS:
				return getMaterializedViews();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DbprofilePackage.SCHEMA_PROFILE__CATALOG_NAME:
				setCatalogName((String)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SCHEMA_NAME:
				setSchemaName((String)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__TABLES:
				getTables().clear();
				getTables().addAll((Collection<? extends Table>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SEQUENCES:
				getSequences().clear();
				getSequences().addAll((Collection<? extends Sequence>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__VIEWS:
				getViews().clear();
				getViews().addAll((Collection<? extends View>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PROCEDURES:
				getProcedures().clear();
				getProcedures().addAll((Collection<? extends String>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__FUNCTIONS:
				getFunctions().clear();
				getFunctions().addAll((Collection<? extends String>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGES:
				getPackages().clear();
				getPackages().addAll((Collection<? extends String>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGE_BODIES:
				getPackageBodies().clear();
				getPackageBodies().addAll((Collection<? extends String>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__TRIGGERS:
				getTriggers().clear();
				getTriggers().addAll((Collection<? extends Trigger>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SYNONYMS:
				getSynonyms().clear();
				getSynonyms().addAll((Collection<? extends Synonym>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__INDEXES:
				getIndexes().clear();
				getIndexes().addAll((Collection<? extends Index>)newValue);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS:
				getMaterializedViews().clear();
				getMaterializedViews().addAll((Collection<? extends MaterializedView>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DbprofilePackage.SCHEMA_PROFILE__CATALOG_NAME:
				setCatalogName(CATALOG_NAME_EDEFAULT);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SCHEMA_NAME:
				setSchemaName(SCHEMA_NAME_EDEFAULT);
				return;
			case DbprofilePackage.SCHEMA_PROFILE__TABLES:
				getTables().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SEQUENCES:
				getSequences().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__VIEWS:
				getViews().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PROCEDURES:
				getProcedures().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__FUNCTIONS:
				getFunctions().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGES:
				getPackages().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGE_BODIES:
				getPackageBodies().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__TRIGGERS:
				getTriggers().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__SYNONYMS:
				getSynonyms().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__INDEXES:
				getIndexes().clear();
				return;
			case DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS:
				getMaterializedViews().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DbprofilePackage.SCHEMA_PROFILE__CATALOG_NAME:
				return CATALOG_NAME_EDEFAULT == null ? catalogName != null : !CATALOG_NAME_EDEFAULT.equals(catalogName);
			case DbprofilePackage.SCHEMA_PROFILE__SCHEMA_NAME:
				return SCHEMA_NAME_EDEFAULT == null ? schemaName != null : !SCHEMA_NAME_EDEFAULT.equals(schemaName);
			case DbprofilePackage.SCHEMA_PROFILE__TABLES:
				return tables != null && !tables.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__SEQUENCES:
				return sequences != null && !sequences.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__VIEWS:
				return views != null && !views.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__PROCEDURES:
				return procedures != null && !procedures.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__FUNCTIONS:
				return functions != null && !functions.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGES:
				return packages != null && !packages.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__PACKAGE_BODIES:
				return packageBodies != null && !packageBodies.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__TRIGGERS:
				return triggers != null && !triggers.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__SYNONYMS:
				return synonyms != null && !synonyms.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__INDEXES:
				return indexes != null && !indexes.isEmpty();
			case DbprofilePackage.SCHEMA_PROFILE__MATERIALIZED_VIEWS:
				return materializedViews != null && !materializedViews.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		final StringBuilder result = new StringBuilder(super.toString());
		result.append(" (catalogName: ");	//$NON-NLS-1$
		result.append(catalogName);
		result.append(", schemaName: ");	//$NON-NLS-1$
		result.append(schemaName);
		result.append(", procedures: ");	//$NON-NLS-1$
		result.append(procedures);
		result.append(", functions: ");	//$NON-NLS-1$
		result.append(functions);
		result.append(", packages: ");	//$NON-NLS-1$
		result.append(packages);
		result.append(", packageBodies: ");	//$NON-NLS-1$
		result.append(packageBodies);
		result.append(')');
		return result.toString();
	}

} //SchemaProfileImpl
