/*
 * EMF model object for a PostgreSQL database connection definition, adding a database name and a
 * PostgresDbType to the fields inherited from DatabaseDefImpl. Each setter stores its value and,
 * when listeners are attached, sends a SET notification with the old and new values. The
 * reflective eGet, eSet, eUnset and eIsSet methods handle feature IDs 16 and 17 and pass all other
 * IDs to the superclass. getUrl builds a JDBC URL from the driver, host, port and database name.
 */
package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.PostgresDbType;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.util.ProjectUtil;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class PostgresqlDbDefImpl extends DatabaseDefImpl implements PostgresqlDbDef {
	/**
	 * The default value of the '{@link #getDatabase() <em>Database</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDatabase()
	 * @ordered
	 */
	protected static final String DATABASE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getDatabase() <em>Database</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDatabase()
	 * @ordered
	 */
	protected String database = DATABASE_EDEFAULT;

	/**
	 * The default value of the '{@link #getDbType() <em>Db Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDbType()
	 * @ordered
	 */
	protected static final PostgresDbType DB_TYPE_EDEFAULT = PostgresDbType.EDB;

	/**
	 * The cached value of the '{@link #getDbType() <em>Db Type</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getDbType()
	 * @ordered
	 */
	protected PostgresDbType dbType = DB_TYPE_EDEFAULT;

	protected PostgresqlDbDefImpl() {
		super();
		// The driver is set at construction, so getUrl picks the "postgresql" token unless
		// setDriver later replaces it with a driver name that lacks that text.
		this.setDriver("org.postgresql.Driver");
	}

	@Override
	protected EClass eStaticClass() {
		return ProjectPackage.Literals.POSTGRESQL_DB_DEF;
	}

	public String getDatabase() {
		return this.database;
	}

	// feature ID 16 is the database attribute, 17 the dbType attribute
	public void setDatabase(String newDatabase) {
		String oldDatabase = this.database;
		this.database = newDatabase;
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 16,
					oldDatabase, this.database));
	}

	public PostgresDbType getDbType() {
		return this.dbType;
	}

	public void setDbType(PostgresDbType newDbType) {
		PostgresDbType oldDbType = this.dbType;
		// A null argument is stored as the EDB default, so dbType is never null after this setter
		// runs.
		this.dbType = (newDbType == null ? DB_TYPE_EDEFAULT : newDbType);
		if (this.eNotificationRequired())
			this.eNotify(new ENotificationImpl(this, Notification.SET, 17,
					oldDbType, this.dbType));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 16:
			return this.getDatabase();
		case 17:
			return this.getDbType();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 16:
			this.setDatabase((String) newValue);
			return;
		case 17:
			this.setDbType((PostgresDbType) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 16:
			this.setDatabase(DATABASE_EDEFAULT);
			return;
		case 17:
			this.setDbType(DB_TYPE_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 16:
			// The default is null, so the feature counts as set whenever any database name, even
			// an empty one, has been stored.
			return DATABASE_EDEFAULT == null ? this.database != null : !DATABASE_EDEFAULT.equals(this.database);
		case 17:
			// Storing EDB explicitly looks the same as never setting the type, because only the
			// stored value is compared with the default.
			return this.dbType != DB_TYPE_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass text, without the attribute values.
		if (this.eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (database: ");
		result.append(this.database);
		result.append(", dbType: ");
		result.append(this.dbType);
		result.append(')');
		return result.toString();
	}

	private static String urlTemplate = "jdbc:%s://%s:%s/%s";

	@Override
	public String getUrl() {

		String driverToken = this.driver.contains("postgresql") ? "postgresql" : "edb";

		// String.format writes a null database as the text "null".
		return String.format(urlTemplate, driverToken, getHostname(), getPort(), getDatabase());
	}

	@Override
	public DelayedCredentialDbDef createDelayedCredentialDbDef() {
		// The new definition gets its values from ProjectUtil.copyDbDefFeatures, not from this
		// object directly.
		DelayedCredentialDbDef dbDef = ProjectFactory.eINSTANCE.createDelayedCredentialPostgresDbDef();
		ProjectUtil.copyDbDefFeatures(this, dbDef);
		return dbDef;
	}

	@Override
	public String getDriverPropertiesProperty() {
		return "POSTGRESQL_DRIVER_PROPERTIES";
	}

	@Override
	public boolean isEquals(final DatabaseDef obj) {
		if (!super.isEquals(obj)) {
			return false;
		}

		if (!(obj instanceof PostgresqlDbDef)) {
			return false;
		}

		final PostgresqlDbDef other = (PostgresqlDbDef) obj;

		// Beyond the superclass checks, only the database name is compared here, and a null name
		// matches another null name.
		if (!StringUtils.equals(this.getDatabase(), other.getDatabase())) {
			return false;
		}

		return true;
	}

}
