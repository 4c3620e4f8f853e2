package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.UniqueConstraint;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class UniqueConstraintImpl extends EObjectImpl implements UniqueConstraint {
	/**
	 * The default value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * @see #getTableName()
	 */
	protected static final String TABLE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTableName() <em>Table Name</em>}' attribute.
	 * @see #getTableName()
	 */
	protected String tableName = TABLE_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 * @see #getName()
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTableSchema() <em>Table Schema</em>}' attribute.
	 * @see #getTableSchema()
	 */
	protected static final String TABLE_SCHEMA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTableSchema() <em>Table Schema</em>}' attribute.
	 * @see #getTableSchema()
	 */
	protected String tableSchema = TABLE_SCHEMA_EDEFAULT;

	/**
	 * The default value of the '{@link #getForIndexName() <em>For Index Name</em>}' attribute.
	 * @see #getForIndexName()
	 */
	protected static final String FOR_INDEX_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getForIndexName() <em>For Index Name</em>}' attribute.
	 * @see #getForIndexName()
	 */
	protected String forIndexName = FOR_INDEX_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getForIndexSchema() <em>For Index Schema</em>}' attribute.
	 * @see #getForIndexSchema()
	 */
	protected static final String FOR_INDEX_SCHEMA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getForIndexSchema() <em>For Index Schema</em>}' attribute.
	 * @see #getForIndexSchema()
	 */
	protected String forIndexSchema = FOR_INDEX_SCHEMA_EDEFAULT;

	/**
	 * Instances are meant to be made through the package's factory, not directly, so the
	 * constructor is protected; all five attributes start as null.
	 */
	protected UniqueConstraintImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to the UNIQUE_CONSTRAINT metaclass, which gives the meaning of feature
		// IDs 0 to 4 used in the reflective methods below.
		return DbprofilePackage.Literals.UNIQUE_CONSTRAINT;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The feature ID 0 passed with the notification must stay the same as the case for tableName
	 * in eGet, eSet, eUnset and eIsSet, or listeners will read the change as a different
	 * attribute.
	 */
	public void setTableName(String newTableName) {
		String oldTableName = tableName;
		tableName = newTableName;
		// Skips building the notification when no adapter is listening; the field is assigned
		// either way.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTableName, tableName));
	}

	public String getName() {
		return name;
	}

	/**
	 * Feature ID 1 identifies name in every reflective switch of this class.
	 */
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldName, name));
	}

	public String getTableSchema() {
		return tableSchema;
	}

	/**
	 * Feature ID 2 identifies tableSchema in every reflective switch of this class.
	 */
	public void setTableSchema(String newTableSchema) {
		String oldTableSchema = tableSchema;
		tableSchema = newTableSchema;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldTableSchema, tableSchema));
	}

	public String getForIndexName() {
		return forIndexName;
	}

	/**
	 * Feature ID 3 identifies forIndexName in every reflective switch of this class.
	 */
	public void setForIndexName(String newForIndexName) {
		String oldForIndexName = forIndexName;
		forIndexName = newForIndexName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldForIndexName, forIndexName));
	}

	public String getForIndexSchema() {
		return forIndexSchema;
	}

	/**
	 * Feature ID 4 identifies forIndexSchema in every reflective switch of this class.
	 */
	public void setForIndexSchema(String newForIndexSchema) {
		String oldForIndexSchema = forIndexSchema;
		forIndexSchema = newForIndexSchema;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldForIndexSchema, forIndexSchema));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTableName();
			case 1:
				return getName();
			case 2:
				return getTableSchema();
			case 3:
				return getForIndexName();
			case 4:
				return getForIndexSchema();
		}
		// IDs outside 0 to 4 are not attributes of this class and go to the inherited handling.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		// Each case goes through the public setter so that listeners get notified; a value that is
		// not a String fails with ClassCastException.
		switch (featureID) {
			case 0:
				setTableName((String)newValue);
				return;
			case 1:
				setName((String)newValue);
				return;
			case 2:
				setTableSchema((String)newValue);
				return;
			case 3:
				setForIndexName((String)newValue);
				return;
			case 4:
				setForIndexSchema((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting means putting back the null default through the setter, so listeners see it as
		// a SET notification to null.
		switch (featureID) {
			case 0:
				setTableName(TABLE_NAME_EDEFAULT);
				return;
			case 1:
				setName(NAME_EDEFAULT);
				return;
			case 2:
				setTableSchema(TABLE_SCHEMA_EDEFAULT);
				return;
			case 3:
				setForIndexName(FOR_INDEX_NAME_EDEFAULT);
				return;
			case 4:
				setForIndexSchema(FOR_INDEX_SCHEMA_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// Since each default is null, an attribute counts as set exactly when it is
				// non-null; an empty string still counts as set.
				return TABLE_NAME_EDEFAULT == null ? tableName != null : !TABLE_NAME_EDEFAULT.equals(tableName);
			case 1:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case 2:
				return TABLE_SCHEMA_EDEFAULT == null ? tableSchema != null : !TABLE_SCHEMA_EDEFAULT.equals(tableSchema);
			case 3:
				return FOR_INDEX_NAME_EDEFAULT == null ? forIndexName != null : !FOR_INDEX_NAME_EDEFAULT.equals(forIndexName);
			case 4:
				return FOR_INDEX_SCHEMA_EDEFAULT == null ? forIndexSchema != null : !FOR_INDEX_SCHEMA_EDEFAULT.equals(forIndexSchema);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy that has not been resolved prints only its base form, without the attribute
		// values.
		if (eIsProxy()) return super.toString();

		// Example output ends with " (tableName: T, name: null, tableSchema: null, forIndexName:
		// null, forIndexSchema: null)"; unset values print as null.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (tableName: ");
		result.append(tableName);
		result.append(", name: ");
		result.append(name);
		result.append(", tableSchema: ");
		result.append(tableSchema);
		result.append(", forIndexName: ");
		result.append(forIndexName);
		result.append(", forIndexSchema: ");
		result.append(forIndexSchema);
		result.append(')');
		return result.toString();
	}

} //UniqueConstraintImpl
