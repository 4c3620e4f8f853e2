/*
 * Models one database table as an EMF object: plain attributes (name, row count, schema, catalog,
 * type, remarks, storage options) plus owned columns, indices, four lists of constraint kinds and
 * a single owned primary key. Typed getters and setters do the real work, and the reflective eGet,
 * eSet, eUnset and eIsSet map the integer feature IDs 0 to 13 onto those same accessors. Each ID
 * must match the one passed to ENotificationImpl and to the list constructors. Setters report old
 * and new values to listeners, lists are built lazily on first read, and the primary key moves
 * through inverse add and remove calls so that ownership and notifications stay consistent.
 */
package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.NotNullConstraint;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.UniqueConstraint;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * Extends EObjectImpl, which supplies eNotificationRequired, eNotify, eIsProxy and the container
 * bookkeeping that the containment lists and primary-key code depend on.
 */
public class TableImpl extends EObjectImpl implements Table {
	/**
	 * The default value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected static final String NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getName() <em>Name</em>}' attribute.
	 */
	protected String name = NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getRowCount() <em>Row Count</em>}' attribute.
	 */
	protected static final long ROW_COUNT_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getRowCount() <em>Row Count</em>}' attribute.
	 */
	protected long rowCount = ROW_COUNT_EDEFAULT;

	/**
	 * The default value of the '{@link #getSchemaName() <em>Schema Name</em>}' attribute.
	 */
	protected static final String SCHEMA_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSchemaName() <em>Schema Name</em>}' attribute.
	 */
	protected String schemaName = SCHEMA_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getCatalogName() <em>Catalog Name</em>}' attribute.
	 */
	protected static final String CATALOG_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getCatalogName() <em>Catalog Name</em>}' attribute.
	 */
	protected String catalogName = CATALOG_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getType() <em>Type</em>}' attribute.
	 */
	protected static final String TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getType() <em>Type</em>}' attribute.
	 */
	protected String type = TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getRemarks() <em>Remarks</em>}' attribute.
	 */
	protected static final String REMARKS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRemarks() <em>Remarks</em>}' attribute.
	 */
	protected String remarks = REMARKS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getColumns() <em>Columns</em>}' containment reference list.
	 */
	protected EList<Column> columns;

	/**
	 * The cached value of the '{@link #getIndices() <em>Indices</em>}' containment reference list.
	 */
	protected EList<Index> indices;

	/**
	 * The cached value of the '{@link #getPrimaryKey() <em>Primary Key</em>}' containment
	 * reference.
	 */
	protected PrimaryKey primaryKey;

	/**
	 * The cached value of the '{@link #getFkConstraints() <em>Fk Constraints</em>}' containment
	 * reference list.
	 */
	protected EList<ForeignKeyConstraint> fkConstraints;

	/**
	 * The cached value of the '{@link #getNotNullConstraints() <em>Not Null Constraints</em>}'
	 * containment reference list.
	 */
	protected EList<NotNullConstraint> notNullConstraints;

	/**
	 * The cached value of the '{@link #getUniqueConstraints() <em>Unique Constraints</em>}'
	 * containment reference list.
	 */
	protected EList<UniqueConstraint> uniqueConstraints;

	/**
	 * The cached value of the '{@link #getCheckConstraints() <em>Check Constraints</em>}'
	 * containment reference list.
	 */
	protected EList<CheckConstraint> checkConstraints;

	/**
	 * The default value of the '{@link #getStorageOptions() <em>Storage Options</em>}' attribute.
	 */
	protected static final String STORAGE_OPTIONS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getStorageOptions() <em>Storage Options</em>}' attribute.
	 */
	protected String storageOptions = STORAGE_OPTIONS_EDEFAULT;

	/**
	 * Protected, so only this package and subclasses can create instances; every field starts at
	 * its default, with lists and primary key null.
	 */
	protected TableImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Reports the EClass from the package literals, which reflective EMF code uses to look up
		// this object's features.
		return DbprofilePackage.Literals.TABLE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// The old value is captured before assignment so listeners get both sides; the
		// notification object is only built when someone listens. No equality check is made, so
		// setting the same name still sends a SET, e.g. old "ORDERS", new "ORDERS".
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					0, oldName, name));
	}

	public long getRowCount() {
		return rowCount;
	}

	public void setRowCount(long newRowCount) {
		long oldRowCount = rowCount;
		rowCount = newRowCount;
		// No range check: negative counts are stored and reported as given.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					1, oldRowCount, rowCount));
	}

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String newSchemaName) {
		String oldSchemaName = schemaName;
		schemaName = newSchemaName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					2, oldSchemaName,
					schemaName));
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String newCatalogName) {
		String oldCatalogName = catalogName;
		catalogName = newCatalogName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					3, oldCatalogName,
					catalogName));
	}

	public String getType() {
		return type;
	}

	public void setType(String newType) {
		String oldType = type;
		type = newType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					4, oldType, type));
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String newRemarks) {
		String oldRemarks = remarks;
		remarks = newRemarks;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					5, oldRemarks, remarks));
	}

	public EList<Column> getColumns() {
		if (columns == null) {
			// Created on first access, so a table that is never asked for columns holds null here.
			// The 6 is the feature ID the list reports as its owner feature; adding a Column makes
			// this table its container, and removing it clears that.
			columns = new EObjectContainmentEList<Column>(Column.class, this,
					6);
		}
		return columns;
	}

	public EList<Index> getIndices() {
		// Same lazy pattern as columns, under feature ID 7.
		if (indices == null) {
			indices = new EObjectContainmentEList<Index>(Index.class, this,
					7);
		}
		return indices;
	}

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Swaps the field without touching the key's own container link; callers handle that side. The
	 * notification is appended to the given chain, and the chain is returned so the caller can
	 * dispatch everything at once.
	 */
	public NotificationChain basicSetPrimaryKey(PrimaryKey newPrimaryKey,
			NotificationChain msgs) {
		PrimaryKey oldPrimaryKey = primaryKey;
		primaryKey = newPrimaryKey;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this,
					Notification.SET, 8,
					oldPrimaryKey, newPrimaryKey);
			// A null chain means this is the first change, so the notification becomes the chain
			// itself.
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setPrimaryKey(PrimaryKey newPrimaryKey) {
		// Compares by identity; assigning the object already held skips all container work and
		// only sends a SET whose old and new values are equal.
		if (newPrimaryKey != primaryKey) {
			NotificationChain msgs = null;
			// The old key is told it is leaving container feature 8, encoded as
			// EOPPOSITE_FEATURE_BASE minus the ID, and its notifications join the chain.
			if (primaryKey != null)
				msgs = ((InternalEObject) primaryKey).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE
								- 8, null,
						msgs);
			// The new key records this table as its container; EMF also detaches it from any
			// previous container, adding those notifications to the chain.
			if (newPrimaryKey != null)
				msgs = ((InternalEObject) newPrimaryKey).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE
								- 8, null,
						msgs);
			// The field changes only after both inverse calls, and a single dispatch delivers
			// every queued notification once the state is consistent.
			msgs = basicSetPrimaryKey(newPrimaryKey, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					8, newPrimaryKey,
					newPrimaryKey));
	}

	public EList<ForeignKeyConstraint> getFkConstraints() {
		if (fkConstraints == null) {
			// Lazy list under feature ID 9, matching the reflective switches.
			fkConstraints = new EObjectContainmentEList<ForeignKeyConstraint>(
					ForeignKeyConstraint.class, this,
					9);
		}
		return fkConstraints;
	}

	public EList<NotNullConstraint> getNotNullConstraints() {
		if (notNullConstraints == null) {
			// Lazy list under feature ID 10.
			notNullConstraints = new EObjectContainmentEList<NotNullConstraint>(
					NotNullConstraint.class, this,
					10);
		}
		return notNullConstraints;
	}

	public EList<UniqueConstraint> getUniqueConstraints() {
		if (uniqueConstraints == null) {
			// Lazy list under feature ID 11.
			uniqueConstraints = new EObjectContainmentEList<UniqueConstraint>(
					UniqueConstraint.class, this,
					11);
		}
		return uniqueConstraints;
	}

	public EList<CheckConstraint> getCheckConstraints() {
		if (checkConstraints == null) {
			// Lazy list under feature ID 12.
			checkConstraints = new EObjectContainmentEList<CheckConstraint>(
					CheckConstraint.class, this,
					12);
		}
		return checkConstraints;
	}

	public String getStorageOptions() {
		return storageOptions;
	}

	public void setStorageOptions(String newStorageOptions) {
		String oldStorageOptions = storageOptions;
		storageOptions = newStorageOptions;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, oldStorageOptions,
					storageOptions));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 6:
			// Called when a contained object is detached from the other side, for example when it
			// moves to another container; basicRemove drops it from the list without calling back
			// into that object.
			return ((InternalEList<?>) getColumns()).basicRemove(otherEnd, msgs);
		case 7:
			return ((InternalEList<?>) getIndices()).basicRemove(otherEnd, msgs);
		case 8:
			// Clears the field directly rather than through setPrimaryKey, which would call
			// eInverseRemove on the key again.
			return basicSetPrimaryKey(null, msgs);
		case 9:
			return ((InternalEList<?>) getFkConstraints()).basicRemove(
					otherEnd, msgs);
		case 10:
			return ((InternalEList<?>) getNotNullConstraints()).basicRemove(
					otherEnd, msgs);
		case 11:
			return ((InternalEList<?>) getUniqueConstraints()).basicRemove(
					otherEnd, msgs);
		case 12:
			return ((InternalEList<?>) getCheckConstraints()).basicRemove(
					otherEnd, msgs);
		}
		// Any other ID, such as the attribute IDs 0 to 5 or 13, goes to the base class.
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getName();
		case 1:
			// The long is autoboxed to Long, the type that eSet casts back for this feature.
			return getRowCount();
		case 2:
			return getSchemaName();
		case 3:
			return getCatalogName();
		case 4:
			return getType();
		case 5:
			return getRemarks();
		case 6:
			return getColumns();
		case 7:
			return getIndices();
		case 8:
			return getPrimaryKey();
		case 9:
			return getFkConstraints();
		case 10:
			return getNotNullConstraints();
		case 11:
			return getUniqueConstraints();
		case 12:
			return getCheckConstraints();
		case 13:
			return getStorageOptions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * The casts are unchecked: a value of the wrong type fails with ClassCastException at the cast
	 * or inside the list, and a null Long for row count fails on unboxing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setName((String) newValue);
			return;
		case 1:
			setRowCount((Long) newValue);
			return;
		case 2:
			setSchemaName((String) newValue);
			return;
		case 3:
			setCatalogName((String) newValue);
			return;
		case 4:
			setType((String) newValue);
			return;
		case 5:
			setRemarks((String) newValue);
			return;
		case 6:
			// Replacement semantics: clear detaches every current column, then addAll attaches the
			// given ones in their iteration order.
			getColumns().clear();
			getColumns().addAll((Collection<? extends Column>) newValue);
			return;
		case 7:
			getIndices().clear();
			getIndices().addAll((Collection<? extends Index>) newValue);
			return;
		case 8:
			// Goes through setPrimaryKey, so the container links of the old and new key are
			// updated.
			setPrimaryKey((PrimaryKey) newValue);
			return;
		case 9:
			getFkConstraints().clear();
			getFkConstraints().addAll(
					(Collection<? extends ForeignKeyConstraint>) newValue);
			return;
		case 10:
			getNotNullConstraints().clear();
			getNotNullConstraints().addAll(
					(Collection<? extends NotNullConstraint>) newValue);
			return;
		case 11:
			getUniqueConstraints().clear();
			getUniqueConstraints().addAll(
					(Collection<? extends UniqueConstraint>) newValue);
			return;
		case 12:
			getCheckConstraints().clear();
			getCheckConstraints().addAll(
					(Collection<? extends CheckConstraint>) newValue);
			return;
		case 13:
			setStorageOptions((String) newValue);
			return;
		}
		// Unknown IDs are left to the base class.
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setName(NAME_EDEFAULT);
			return;
		case 1:
			// Unsetting stores 0, the same value eIsSet treats as unset.
			setRowCount(ROW_COUNT_EDEFAULT);
			return;
		case 2:
			setSchemaName(SCHEMA_NAME_EDEFAULT);
			return;
		case 3:
			setCatalogName(CATALOG_NAME_EDEFAULT);
			return;
		case 4:
			setType(TYPE_EDEFAULT);
			return;
		case 5:
			setRemarks(REMARKS_EDEFAULT);
			return;
		case 6:
			// Empties the list but keeps the list object, which eIsSet then reports as unset.
			getColumns().clear();
			return;
		case 7:
			getIndices().clear();
			return;
		case 8:
			// The cast selects the typed setter; passing null detaches the current key through its
			// inverse remove and leaves the field null.
			setPrimaryKey((PrimaryKey) null);
			return;
		case 9:
			getFkConstraints().clear();
			return;
		case 10:
			getNotNullConstraints().clear();
			return;
		case 11:
			getUniqueConstraints().clear();
			return;
		case 12:
			getCheckConstraints().clear();
			return;
		case 13:
			setStorageOptions(STORAGE_OPTIONS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			// With a null default this reduces to name != null; the equals branch would only run
			// if the default were non-null.
			return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT
					.equals(name);
		case 1:
			// Set means nonzero, so an explicit setRowCount(0) reads as unset, while 5 reads as
			// set.
			return rowCount != ROW_COUNT_EDEFAULT;
		case 2:
			return SCHEMA_NAME_EDEFAULT == null ? schemaName != null
					: !SCHEMA_NAME_EDEFAULT.equals(schemaName);
		case 3:
			return CATALOG_NAME_EDEFAULT == null ? catalogName != null
					: !CATALOG_NAME_EDEFAULT.equals(catalogName);
		case 4:
			return TYPE_EDEFAULT == null ? type != null : !TYPE_EDEFAULT
					.equals(type);
		case 5:
			return REMARKS_EDEFAULT == null ? remarks != null
					: !REMARKS_EDEFAULT.equals(remarks);
		case 6:
			// Both a never-created list and an empty one count as unset, so merely calling
			// getColumns() does not make the feature set.
			return columns != null && !columns.isEmpty();
		case 7:
			return indices != null && !indices.isEmpty();
		case 8:
			// The primary key counts as set whenever a key object is held.
			return primaryKey != null;
		case 9:
			return fkConstraints != null && !fkConstraints.isEmpty();
		case 10:
			return notNullConstraints != null && !notNullConstraints.isEmpty();
		case 11:
			return uniqueConstraints != null && !uniqueConstraints.isEmpty();
		case 12:
			return checkConstraints != null && !checkConstraints.isEmpty();
		case 13:
			// Same null-default test as the other string attributes.
			return STORAGE_OPTIONS_EDEFAULT == null ? storageOptions != null
					: !STORAGE_OPTIONS_EDEFAULT.equals(storageOptions);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy has no loaded state, so only the base description is returned.
		if (eIsProxy()) {
			return super.toString();
		}

		// Lists only the attribute values after the base text, e.g. " (name: ORDERS, rowCount: 0,
		// schemaName: null, …)"; columns, indices, constraints and the primary key are not
		// included.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (name: "); //$NON-NLS-1$
		result.append(name);
		result.append(", rowCount: "); //$NON-NLS-1$
		result.append(rowCount);
		result.append(", schemaName: "); //$NON-NLS-1$
		result.append(schemaName);
		result.append(", catalogName: "); //$NON-NLS-1$
		result.append(catalogName);
		result.append(", type: "); //$NON-NLS-1$
		result.append(type);
		result.append(", remarks: "); //$NON-NLS-1$
		result.append(remarks);
		result.append(", storageOptions: "); //$NON-NLS-1$
		result.append(storageOptions);
		result.append(')');
		return result.toString();
	}

}
