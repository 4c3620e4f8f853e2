package com.dradedex.db.dbprofile.impl;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofilePackage;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Synonym;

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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Db Profile</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getCatalogName <em>Catalog Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getSchemas <em>Schemas</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getDbRef <em>Db Ref</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getVendor <em>Vendor</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getEngine <em>Engine</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getJdbcVersion <em>Jdbc Version</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getDriverName <em>Driver Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getDriverVersion <em>Driver Version</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getUrl <em>Url</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getName <em>Name</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getQuoteKeyword <em>Quote Keyword</em>}</li>
 *   <li>{@link com.dradedex.db.dbprofile.impl.DbProfileImpl#getSynonyms <em>Synonyms</em>}</li>
 * </ul>
 *
 * @generated
 */
public class DbProfileImpl extends EObjectImpl implements DbProfile {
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
	 * The cached value of the '{@link #getSchemas() <em>Schemas</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSchemas()
	 * @generated
	 * @ordered
	 */
	protected EList<SchemaProfile> schemas;

	/**
	 * The default value of the '{@link #getDbRef() <em>Db Ref</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDbRef()
	 * @generated
	 * @ordered
	 */
	protected static final String DB_REF_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDbRef() <em>Db Ref</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDbRef()
	 * @generated
	 * @ordered
	 */
	protected String dbRef = DB_REF_EDEFAULT;

	/**
	 * The default value of the '{@link #getVendor() <em>Vendor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVendor()
	 * @generated
	 * @ordered
	 */
	protected static final String VENDOR_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVendor() <em>Vendor</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVendor()
	 * @generated
	 * @ordered
	 */
	protected String vendor = VENDOR_EDEFAULT;

	/**
	 * The default value of the '{@link #getEngine() <em>Engine</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEngine()
	 * @generated
	 * @ordered
	 */
	protected static final String ENGINE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEngine() <em>Engine</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEngine()
	 * @generated
	 * @ordered
	 */
	protected String engine = ENGINE_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getJdbcVersion() <em>Jdbc Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getJdbcVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String JDBC_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getJdbcVersion() <em>Jdbc Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getJdbcVersion()
	 * @generated
	 * @ordered
	 */
	protected String jdbcVersion = JDBC_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getDriverName() <em>Driver Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDriverName()
	 * @generated
	 * @ordered
	 */
	protected static final String DRIVER_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDriverName() <em>Driver Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDriverName()
	 * @generated
	 * @ordered
	 */
	protected String driverName = DRIVER_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getDriverVersion() <em>Driver Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDriverVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String DRIVER_VERSION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDriverVersion() <em>Driver Version</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDriverVersion()
	 * @generated
	 * @ordered
	 */
	protected String driverVersion = DRIVER_VERSION_EDEFAULT;

	/**
	 * The default value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrl()
	 * @generated
	 * @ordered
	 */
	protected static final String URL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUrl() <em>Url</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getUrl()
	 * @generated
	 * @ordered
	 */
	protected String url = URL_EDEFAULT;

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
	 * The default value of the '{@link #getQuoteKeyword() <em>Quote Keyword</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getQuoteKeyword()
	 * @generated
	 * @ordered
	 */
	protected static final String QUOTE_KEYWORD_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getQuoteKeyword() <em>Quote Keyword</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getQuoteKeyword()
	 * @generated
	 * @ordered
	 */
	protected String quoteKeyword = QUOTE_KEYWORD_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSynonyms() <em>Synonyms</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSynonyms()
	 * @generated
	 * @ordered
	 */
	protected EList<Synonym> synonyms;

	protected DbProfileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DbprofilePackage.Literals.DB_PROFILE;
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
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__CATALOG_NAME, oldCatalogName, catalogName));
	}

	@Override
	public EList<SchemaProfile> getSchemas() {
		if (schemas == null) {
			schemas = new EObjectContainmentEList<SchemaProfile>(SchemaProfile.class, this, DbprofilePackage.DB_PROFILE__SCHEMAS);
		}
		return schemas;
	}

	@Override
	public String getDbRef() {
		return dbRef;
	}

	@Override
	public void setDbRef(String newDbRef) {
		String oldDbRef = dbRef;
		dbRef = newDbRef;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__DB_REF, oldDbRef, dbRef));
	}

	@Override
	public String getVendor() {
		return vendor;
	}

	@Override
	public void setVendor(String newVendor) {
		String oldVendor = vendor;
		vendor = newVendor;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__VENDOR, oldVendor, vendor));
	}

	@Override
	public String getEngine() {
		return engine;
	}

	@Override
	public void setEngine(String newEngine) {
		String oldEngine = engine;
		engine = newEngine;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__ENGINE, oldEngine, engine));
	}

	@Override
	public String getVersion() {
		return version;
	}

	@Override
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__VERSION, oldVersion, version));
	}

	@Override
	public String getJdbcVersion() {
		return jdbcVersion;
	}

	@Override
	public void setJdbcVersion(String newJdbcVersion) {
		String oldJdbcVersion = jdbcVersion;
		jdbcVersion = newJdbcVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__JDBC_VERSION, oldJdbcVersion, jdbcVersion));
	}

	@Override
	public String getDriverName() {
		return driverName;
	}

	@Override
	public void setDriverName(String newDriverName) {
		String oldDriverName = driverName;
		driverName = newDriverName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__DRIVER_NAME, oldDriverName, driverName));
	}

	@Override
	public String getDriverVersion() {
		return driverVersion;
	}

	@Override
	public void setDriverVersion(String newDriverVersion) {
		String oldDriverVersion = driverVersion;
		driverVersion = newDriverVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__DRIVER_VERSION, oldDriverVersion, driverVersion));
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public void setUrl(String newUrl) {
		String oldUrl = url;
		url = newUrl;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__URL, oldUrl, url));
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
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__NAME, oldName, name));
	}

	@Override
	public String getQuoteKeyword() {
		return quoteKeyword;
	}

	@Override
	public void setQuoteKeyword(String newQuoteKeyword) {
		String oldQuoteKeyword = quoteKeyword;
		quoteKeyword = newQuoteKeyword;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DbprofilePackage.DB_PROFILE__QUOTE_KEYWORD, oldQuoteKeyword, quoteKeyword));
	}

	@Override
	public EList<Synonym> getSynonyms() {
		if (synonyms == null) {
			synonyms = new EObjectContainmentEList<Synonym>(Synonym.class, this, DbprofilePackage.DB_PROFILE__SYNONYMS);
		}
		return synonyms;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case DbprofilePackage.DB_PROFILE__SCHEMAS:
				return ((InternalEList<?>)getSchemas()).basicRemove(otherEnd, msgs);
			case DbprofilePackage.DB_PROFILE__SYNONYMS:
				return ((InternalEList<?>)getSynonyms()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DbprofilePackage.DB_PROFILE__CATALOG_NAME:
				return getCatalogName();
			case DbprofilePackage.DB_PROFILE__SCHEMAS:
				return getSchemas();
			case DbprofilePackage.DB_PROFILE__DB_REF:
				return getDbRef();
			case DbprofilePackage.DB_PROFILE__VENDOR:
				return getVendor();
			case DbprofilePackage.DB_PROFILE__ENGINE:
				return getEngine();
			case DbprofilePackage.DB_PROFILE__VERSION:
				return getVersion();
			case DbprofilePackage.DB_PROFILE__JDBC_VERSION:
				return getJdbcVersion();
			case DbprofilePackage.DB_PROFILE__DRIVER_NAME:
				return getDriverName();
			case DbprofilePackage.DB_PROFILE__DRIVER_VERSION:
				return getDriverVersion();
			case DbprofilePackage.DB_PROFILE__URL:
				return getUrl();
			case DbprofilePackage.DB_PROFILE__NAME:
				return getName();
			case DbprofilePackage.DB_PROFILE__QUOTE_KEYWORD:
				return getQuoteKeyword();
			case DbprofilePackage.DB_PROFILE__SYNONYMS:
				return getSynonyms();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DbprofilePackage.DB_PROFILE__CATALOG_NAME:
				setCatalogName((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__SCHEMAS:
				getSchemas().clear();
				getSchemas().addAll((Collection<? extends SchemaProfile>)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__DB_REF:
				setDbRef((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__VENDOR:
				setVendor((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__ENGINE:
				setEngine((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__VERSION:
				setVersion((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__JDBC_VERSION:
				setJdbcVersion((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__DRIVER_NAME:
				setDriverName((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__DRIVER_VERSION:
				setDriverVersion((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__URL:
				setUrl((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__NAME:
				setName((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__QUOTE_KEYWORD:
				setQuoteKeyword((String)newValue);
				return;
			case DbprofilePackage.DB_PROFILE__SYNONYMS:
				getSynonyms().clear();
				getSynonyms().addAll((Collection<? extends Synonym>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DbprofilePackage.DB_PROFILE__CATALOG_NAME:
				setCatalogName(CATALOG_NAME_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__SCHEMAS:
				getSchemas().clear();
				return;
			case DbprofilePackage.DB_PROFILE__DB_REF:
				setDbRef(DB_REF_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__VENDOR:
				setVendor(VENDOR_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__ENGINE:
				setEngine(ENGINE_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__VERSION:
				setVersion(VERSION_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__JDBC_VERSION:
				setJdbcVersion(JDBC_VERSION_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__DRIVER_NAME:
				setDriverName(DRIVER_NAME_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__DRIVER_VERSION:
				setDriverVersion(DRIVER_VERSION_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__URL:
				setUrl(URL_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__NAME:
				setName(NAME_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__QUOTE_KEYWORD:
				setQuoteKeyword(QUOTE_KEYWORD_EDEFAULT);
				return;
			case DbprofilePackage.DB_PROFILE__SYNONYMS:
				getSynonyms().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DbprofilePackage.DB_PROFILE__CATALOG_NAME:
				return CATALOG_NAME_EDEFAULT == null ? catalogName != null : !CATALOG_NAME_EDEFAULT.equals(catalogName);
			case DbprofilePackage.DB_PROFILE__SCHEMAS:
				return schemas != null && !schemas.isEmpty();
			case DbprofilePackage.DB_PROFILE__DB_REF:
				return DB_REF_EDEFAULT == null ? dbRef != null : !DB_REF_EDEFAULT.equals(dbRef);
			case DbprofilePackage.DB_PROFILE__VENDOR:
				return VENDOR_EDEFAULT == null ? vendor != null : !VENDOR_EDEFAULT.equals(vendor);
			case DbprofilePackage.DB_PROFILE__ENGINE:
				return ENGINE_EDEFAULT == null ? engine != null : !ENGINE_EDEFAULT.equals(engine);
			case DbprofilePackage.DB_PROFILE__VERSION:
				return VERSION_EDEFAULT == null ? version != null : !VERSION_EDEFAULT.equals(version);
			case DbprofilePackage.DB_PROFILE__JDBC_VERSION:
				return JDBC_VERSION_EDEFAULT == null ? jdbcVersion != null : !JDBC_VERSION_EDEFAULT.equals(jdbcVersion);
			case DbprofilePackage.DB_PROFILE__DRIVER_NAME:
				return DRIVER_NAME_EDEFAULT == null ? driverName != null : !DRIVER_NAME_EDEFAULT.equals(driverName);
			case DbprofilePackage.DB_PROFILE__DRIVER_VERSION:
				return DRIVER_VERSION_EDEFAULT == null ? driverVersion != null : !DRIVER_VERSION_EDEFAULT.equals(driverVersion);
			case DbprofilePackage.DB_PROFILE__URL:
				return URL_EDEFAULT == null ? url != null : !URL_EDEFAULT.equals(url);
			case DbprofilePackage.DB_PROFILE__NAME:
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case DbprofilePackage.DB_PROFILE__QUOTE_KEYWORD:
				return QUOTE_KEYWORD_EDEFAULT == null ? quoteKeyword != null : !QUOTE_KEYWORD_EDEFAULT.equals(quoteKeyword);
			case DbprofilePackage.DB_PROFILE__SYNONYMS:
				return synonyms != null && !synonyms.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (catalogName: ");
		result.append(catalogName);
		result.append(", dbRef: ");
		result.append(dbRef);
		result.append(", vendor: ");
		result.append(vendor);
		result.append(", engine: ");
		result.append(engine);
		result.append(", version: ");
		result.append(version);
		result.append(", jdbcVersion: ");
		result.append(jdbcVersion);
		result.append(", driverName: ");
		result.append(driverName);
		result.append(", driverVersion: ");
		result.append(driverVersion);
		result.append(", url: ");
		result.append(url);
		result.append(", name: ");
		result.append(name);
		result.append(", quoteKeyword: ");
		result.append(quoteKeyword);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the schema with the given name; for a null name and exactly one
	 * schema, that schema is returned.
	 */
	@Override
	public SchemaProfile getSchema(String schemaName) {
		for (SchemaProfile s : getSchemas()) {
			if (schemaName != null && schemaName.equals(s.getSchemaName())) return s; 
		}

		if (schemaName == null) {
			if (getSchemas().size() == 1) {
				return getSchemas().get(0);
			}
		}

		return null;
	}

} //DbProfileImpl
