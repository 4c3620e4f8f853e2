package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.PrimaryKey;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Primary Key</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getFieldnames <em>Fieldnames</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getTableName <em>Table Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getIndexName <em>Index Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getIndexSchemaName <em>Index Schema Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.PrimaryKeyImpl#getIndexCatalogName <em>Index Catalog Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class PrimaryKeyImpl extends EObjectImpl implements PrimaryKey {
	/**
	 * The cached value of the '{@link #getFieldnames() <em>Fieldnames</em>}' attribute list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFieldnames()
	 * @generated
	 * @ordered
	 */
	protected EList<String> fieldnames;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getName()
	 * @generated
	 * @ordered
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTableName()
	 * @generated
	 * @ordered
	 */
	protected static final String TABLE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTableName()
	 * @generated
	 * @ordered
	 */
	protected String tableName = TABLE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getIndexName() <em>Index Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexName()
	 * @generated
	 * @ordered
	 */
	protected static final String INDEX_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndexName() <em>Index Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexName()
	 * @generated
	 * @ordered
	 */
	protected String indexName = INDEX_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getIndexSchemaName() <em>Index Schema Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexSchemaName()
	 * @generated
	 * @ordered
	 */
	protected static final String INDEX_SCHEMA_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndexSchemaName() <em>Index Schema Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexSchemaName()
	 * @generated
	 * @ordered
	 */
	protected String indexSchemaName = INDEX_SCHEMA_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getIndexCatalogName() <em>Index Catalog Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexCatalogName()
	 * @generated
	 * @ordered
	 */
	protected static final String INDEX_CATALOG_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIndexCatalogName() <em>Index Catalog Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIndexCatalogName()
	 * @generated
	 * @ordered
	 */
	protected String indexCatalogName = INDEX_CATALOG_NAME_EDEFAULT;

	protected PrimaryKeyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DbprofilePackage.Literals.PRIMARY_KEY;
	}

	@Override
	public EList<String> getFieldnames() {
		if (fieldnames == null) {
			fieldnames = new EDataTypeUniqueEList<String>(String.class, this, DbprofilePackage.PRIMARY_KEY__FIELDNAMES);
		}
		return fieldnames;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.PRIMARY_KEY__NAME, oldName, name));
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void setTableName(String newTableName) {
		String oldTableName = tableName;
		tableName = newTableName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.PRIMARY_KEY__TABLE_NAME, oldTableName, tableName));
	}

	@Override
	public String getIndexName() {
		return indexName;
	}

	@Override
	public void setIndexName(String newIndexName) {
		String oldIndexName = indexName;
		indexName = newIndexName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.PRIMARY_KEY__INDEX_NAME, oldIndexName, indexName));
	}

	@Override
	public String getIndexSchemaName() {
		return indexSchemaName;
	}

	@Override
	public void setIndexSchemaName(String newIndexSchemaName) {
		String oldIndexSchemaName = indexSchemaName;
		indexSchemaName = newIndexSchemaName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.PRIMARY_KEY__INDEX_SCHEMA_NAME, oldIndexSchemaName, indexSchemaName));
	}

	@Override
	public String getIndexCatalogName() {
		return indexCatalogName;
	}

	@Override
	public void setIndexCatalogName(String newIndexCatalogName) {
		String oldIndexCatalogName = indexCatalogName;
		indexCatalogName = newIndexCatalogName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.PRIMARY_KEY__INDEX_CATALOG_NAME, oldIndexCatalogName, indexCatalogName));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DbprofilePackage.PRIMARY_KEY__FIELDNAMES:
				return getFieldnames();
			case DbprofilePackage.PRIMARY_KEY__NAME:
				return getName();
			case DbprofilePackage.PRIMARY_KEY__TABLE_NAME:
				return getTableName();
			case DbprofilePackage.PRIMARY_KEY__INDEX_NAME:
				return getIndexName();
			case DbprofilePackage.PRIMARY_KEY__INDEX_SCHEMA_NAME:
				return getIndexSchemaName();
			case DbprofilePackage.PRIMARY_KEY__INDEX_CATALOG_NAME:
				return getIndexCatalogName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DbprofilePackage.PRIMARY_KEY__FIELDNAMES:
				getFieldnames().clear();
				getFieldnames().addAll((Collection<? extends String>)newValue);
				return;
			case DbprofilePackage.PRIMARY_KEY__NAME:
				setName((String)newValue);
				return;
			case DbprofilePackage.PRIMARY_KEY__TABLE_NAME:
				setTableName((String)newValue);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_NAME:
				setIndexName((String)newValue);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_SCHEMA_NAME:
				setIndexSchemaName((String)newValue);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_CATALOG_NAME:
				setIndexCatalogName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DbprofilePackage.PRIMARY_KEY__FIELDNAMES:
				getFieldnames().clear();
				return;
			case DbprofilePackage.PRIMARY_KEY__NAME:
				setName(NAME_EDEFAULT);
				return;
			case DbprofilePackage.PRIMARY_KEY__TABLE_NAME:
				setTableName(TABLE_NAME_EDEFAULT);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_NAME:
				setIndexName(INDEX_NAME_EDEFAULT);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_SCHEMA_NAME:
				setIndexSchemaName(INDEX_SCHEMA_NAME_EDEFAULT);
				return;
			case DbprofilePackage.PRIMARY_KEY__INDEX_CATALOG_NAME:
				setIndexCatalogName(INDEX_CATALOG_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DbprofilePackage.PRIMARY_KEY__FIELDNAMES:
				return fieldnames != null && !fieldnames.isEmpty();
			case DbprofilePackage.PRIMARY_KEY__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case DbprofilePackage.PRIMARY_KEY__TABLE_NAME:
				return TABLE_NAME_EDEFAULT == null ? tableName != null : !TABLE_NAME_EDEFAULT.equals(tableName);
			case DbprofilePackage.PRIMARY_KEY__INDEX_NAME:
				return INDEX_NAME_EDEFAULT == null ? indexName != null : !INDEX_NAME_EDEFAULT.equals(indexName);
			case DbprofilePackage.PRIMARY_KEY__INDEX_SCHEMA_NAME:
				return INDEX_SCHEMA_NAME_EDEFAULT == null ? indexSchemaName != null : !INDEX_SCHEMA_NAME_EDEFAULT.equals(indexSchemaName);
			case DbprofilePackage.PRIMARY_KEY__INDEX_CATALOG_NAME:
				return INDEX_CATALOG_NAME_EDEFAULT == null ? indexCatalogName != null : !INDEX_CATALOG_NAME_EDEFAULT.equals(indexCatalogName);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (fieldnames: ");
		result.append(fieldnames);
		result.append(", name: ");
		result.append(name);
		result.append(", tableName: ");
		result.append(tableName);
		result.append(", indexName: ");
		result.append(indexName);
		result.append(", indexSchemaName: ");
		result.append(indexSchemaName);
		result.append(", indexCatalogName: ");
		result.append(indexCatalogName);
		result.append(')');
		return result.toString();
	}

} //PrimaryKeyImpl
