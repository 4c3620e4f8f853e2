package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.Synonym;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * EMF model object for a synonym: eight attributes addressed by feature IDs 0 to 7. Each setter,
 * eGet, eSet, eUnset and eIsSet must use the same ID for a field, or reflective access and
 * notifications will reach the wrong attribute.
 */
public class SynonymImpl extends EObjectImpl implements Synonym {
	/**
	 * The default value of the '{@link #getSynonymSchema() <em>Synonym Schema</em>}' attribute.
	 */
	protected static final String SYNONYM_SCHEMA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSynonymSchema() <em>Synonym Schema</em>}' attribute.
	 */
	protected String synonymSchema = SYNONYM_SCHEMA_EDEFAULT;

	/**
	 * The default value of the '{@link #getSynonymName() <em>Synonym Name</em>}' attribute.
	 */
	protected static final String SYNONYM_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSynonymName() <em>Synonym Name</em>}' attribute.
	 */
	protected String synonymName = SYNONYM_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getObjectSchema() <em>Object Schema</em>}' attribute.
	 */
	protected static final String OBJECT_SCHEMA_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getObjectSchema() <em>Object Schema</em>}' attribute.
	 */
	protected String objectSchema = OBJECT_SCHEMA_EDEFAULT;

	/**
	 * The default value of the '{@link #getObjectName() <em>Object Name</em>}' attribute.
	 */
	protected static final String OBJECT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getObjectName() <em>Object Name</em>}' attribute.
	 */
	protected String objectName = OBJECT_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #isPrivate() <em>Private</em>}' attribute.
	 */
	protected static final boolean PRIVATE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isPrivate() <em>Private</em>}' attribute.
	 */
	protected boolean private_ = PRIVATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getObjectType() <em>Object Type</em>}' attribute.
	 */
	protected static final String OBJECT_TYPE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getObjectType() <em>Object Type</em>}' attribute.
	 */
	protected String objectType = OBJECT_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getSynonymCatalog() <em>Synonym Catalog</em>}' attribute.
	 */
	protected static final String SYNONYM_CATALOG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSynonymCatalog() <em>Synonym Catalog</em>}' attribute.
	 */
	protected String synonymCatalog = SYNONYM_CATALOG_EDEFAULT;

	/**
	 * The default value of the '{@link #getObjectCatalog() <em>Object Catalog</em>}' attribute.
	 */
	protected static final String OBJECT_CATALOG_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getObjectCatalog() <em>Object Catalog</em>}' attribute.
	 */
	protected String objectCatalog = OBJECT_CATALOG_EDEFAULT;

	/**
	 * Protected so instances come from the package's factory rather than direct construction.
	 */
	protected SynonymImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Binds this object to its metaclass, which is where reflective callers look up feature
		// IDs and types.
		return DbprofilePackage.Literals.SYNONYM;
	}

	public String getSynonymSchema() {
		return synonymSchema;
	}

	/**
	 * Stores the new value first, then notifies listeners with old and new values under feature ID
	 * 0. A notification goes out even when the value is unchanged.
	 */
	public void setSynonymSchema(String newSynonymSchema) {
		String oldSynonymSchema = synonymSchema;
		synonymSchema = newSynonymSchema;
		// Notifications are built only when an adapter is attached, so setters on an unobserved
		// object allocate nothing.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSynonymSchema, synonymSchema));
	}

	public String getSynonymName() {
		return synonymName;
	}

	public void setSynonymName(String newSynonymName) {
		String oldSynonymName = synonymName;
		synonymName = newSynonymName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldSynonymName, synonymName));
	}

	public String getObjectSchema() {
		return objectSchema;
	}

	public void setObjectSchema(String newObjectSchema) {
		String oldObjectSchema = objectSchema;
		objectSchema = newObjectSchema;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldObjectSchema, objectSchema));
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String newObjectName) {
		String oldObjectName = objectName;
		objectName = newObjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldObjectName, objectName));
	}

	public boolean isPrivate() {
		return private_;
	}

	/**
	 * Sends the primitive old and new values, which ENotificationImpl keeps as booleans.
	 */
	public void setPrivate(boolean newPrivate) {
		boolean oldPrivate = private_;
		private_ = newPrivate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPrivate, private_));
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String newObjectType) {
		String oldObjectType = objectType;
		objectType = newObjectType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldObjectType, objectType));
	}

	public String getSynonymCatalog() {
		return synonymCatalog;
	}

	public void setSynonymCatalog(String newSynonymCatalog) {
		String oldSynonymCatalog = synonymCatalog;
		synonymCatalog = newSynonymCatalog;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldSynonymCatalog, synonymCatalog));
	}

	public String getObjectCatalog() {
		return objectCatalog;
	}

	public void setObjectCatalog(String newObjectCatalog) {
		String oldObjectCatalog = objectCatalog;
		objectCatalog = newObjectCatalog;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, oldObjectCatalog, objectCatalog));
	}

	/**
	 * Reflective read by feature ID. An ID outside 0 to 7 goes to the superclass, which handles
	 * IDs this class does not define.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 0:
			return getSynonymSchema();
		case 1:
			return getSynonymName();
		case 2:
			return getObjectSchema();
		case 3:
			return getObjectName();
		case 4:
			// Autoboxed to Boolean because the method returns Object.
			return isPrivate();
		case 5:
			return getObjectType();
		case 6:
			return getSynonymCatalog();
		case 7:
			return getObjectCatalog();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write by feature ID. The casts throw ClassCastException if the value has the
	 * wrong type.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 0:
			setSynonymSchema((String) newValue);
			return;
		case 1:
			setSynonymName((String) newValue);
			return;
		case 2:
			setObjectSchema((String) newValue);
			return;
		case 3:
			setObjectName((String) newValue);
			return;
		case 4:
			// Unboxing throws NullPointerException for null, so this attribute cannot be cleared
			// through eSet; use eUnset to return it to false.
			setPrivate((Boolean) newValue);
			return;
		case 5:
			setObjectType((String) newValue);
			return;
		case 6:
			setSynonymCatalog((String) newValue);
			return;
		case 7:
			setObjectCatalog((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Restores the declared default through the setter, so listeners are notified just as for an
	 * ordinary set.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 0:
			setSynonymSchema(SYNONYM_SCHEMA_EDEFAULT);
			return;
		case 1:
			setSynonymName(SYNONYM_NAME_EDEFAULT);
			return;
		case 2:
			setObjectSchema(OBJECT_SCHEMA_EDEFAULT);
			return;
		case 3:
			setObjectName(OBJECT_NAME_EDEFAULT);
			return;
		case 4:
			setPrivate(PRIVATE_EDEFAULT);
			return;
		case 5:
			setObjectType(OBJECT_TYPE_EDEFAULT);
			return;
		case 6:
			setSynonymCatalog(SYNONYM_CATALOG_EDEFAULT);
			return;
		case 7:
			setObjectCatalog(OBJECT_CATALOG_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set means different from the default. Every string default is null, so an empty string
	 * counts as set while null does not. For private, only true counts as set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 0:
			return SYNONYM_SCHEMA_EDEFAULT == null ? synonymSchema != null
					: !SYNONYM_SCHEMA_EDEFAULT.equals(synonymSchema);
		case 1:
			return SYNONYM_NAME_EDEFAULT == null ? synonymName != null
					: !SYNONYM_NAME_EDEFAULT.equals(synonymName);
		case 2:
			return OBJECT_SCHEMA_EDEFAULT == null ? objectSchema != null
					: !OBJECT_SCHEMA_EDEFAULT.equals(objectSchema);
		case 3:
			return OBJECT_NAME_EDEFAULT == null ? objectName != null
					: !OBJECT_NAME_EDEFAULT.equals(objectName);
		case 4:
			return private_ != PRIVATE_EDEFAULT;
		case 5:
			return OBJECT_TYPE_EDEFAULT == null ? objectType != null
					: !OBJECT_TYPE_EDEFAULT.equals(objectType);
		case 6:
			return SYNONYM_CATALOG_EDEFAULT == null ? synonymCatalog != null
					: !SYNONYM_CATALOG_EDEFAULT.equals(synonymCatalog);
		case 7:
			return OBJECT_CATALOG_EDEFAULT == null ? objectCatalog != null
					: !OBJECT_CATALOG_EDEFAULT.equals(objectCatalog);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * A proxy prints only the superclass form, so reading the fields does not require a resolved
	 * object. Otherwise every attribute is appended, and null values print as "null".
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (synonymSchema: "); //$NON-NLS-1$
		result.append(synonymSchema);
		result.append(", synonymName: "); //$NON-NLS-1$
		result.append(synonymName);
		result.append(", objectSchema: "); //$NON-NLS-1$
		result.append(objectSchema);
		result.append(", objectName: "); //$NON-NLS-1$
		result.append(objectName);
		result.append(", private: "); //$NON-NLS-1$
		result.append(private_);
		result.append(", objectType: "); //$NON-NLS-1$
		result.append(objectType);
		result.append(", synonymCatalog: "); //$NON-NLS-1$
		result.append(synonymCatalog);
		result.append(", objectCatalog: "); //$NON-NLS-1$
		result.append(objectCatalog);
		result.append(')');
		return result.toString();
	}

}
