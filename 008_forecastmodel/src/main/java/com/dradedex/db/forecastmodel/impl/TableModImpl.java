package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.TableMod;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Table Mod</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.TableModImpl#getTableName <em>Table Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.TableModImpl#getRowsTouched <em>Rows Touched</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.TableModImpl#getValuesDeleted <em>Values Deleted</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.TableModImpl#getChangesetKey <em>Changeset Key</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.TableModImpl#getSchemaName <em>Schema Name</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TableModImpl extends EObjectImpl implements TableMod {
	private static final String TABLE_MODS_TABLENAME = "TABLE_MODS";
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
	 * The default value of the '{@link #getRowsTouched() <em>Rows Touched</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRowsTouched()
	 * @generated
	 * @ordered
	 */
	protected static final long ROWS_TOUCHED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getRowsTouched() <em>Rows Touched</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRowsTouched()
	 * @generated
	 * @ordered
	 */
	protected long rowsTouched = ROWS_TOUCHED_EDEFAULT;

	/**
	 * The default value of the '{@link #getValuesDeleted() <em>Values Deleted</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValuesDeleted()
	 * @generated
	 * @ordered
	 */
	protected static final long VALUES_DELETED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getValuesDeleted() <em>Values Deleted</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getValuesDeleted()
	 * @generated
	 * @ordered
	 */
	protected long valuesDeleted = VALUES_DELETED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getChangesetKey() <em>Changeset Key</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getChangesetKey()
	 * @generated
	 * @ordered
	 */
	protected ChangesetKey changesetKey;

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
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TableModImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.TABLE_MOD;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setTableName(String newTableName) {
		String oldTableName = tableName;
		tableName = newTableName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTableName, tableName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getRowsTouched() {
		return rowsTouched;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setRowsTouched(long newRowsTouched) {
		long oldRowsTouched = rowsTouched;
		rowsTouched = newRowsTouched;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldRowsTouched, rowsTouched));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public long getValuesDeleted() {
		return valuesDeleted;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setValuesDeleted(long newValuesDeleted) {
		long oldValuesDeleted = valuesDeleted;
		valuesDeleted = newValuesDeleted;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldValuesDeleted, valuesDeleted));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public ChangesetKey getChangesetKey() {
		if (changesetKey != null && changesetKey.eIsProxy()) {
			InternalEObject oldChangesetKey = (InternalEObject)changesetKey;
			changesetKey = (ChangesetKey)eResolveProxy(oldChangesetKey);
			if (changesetKey != oldChangesetKey) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldChangesetKey, changesetKey));
			}
		}
		return changesetKey;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ChangesetKey basicGetChangesetKey() {
		return changesetKey;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setChangesetKey(ChangesetKey newChangesetKey) {
		ChangesetKey oldChangesetKey = changesetKey;
		changesetKey = newChangesetKey;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldChangesetKey, changesetKey));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void setSchemaName(String newSchemaName) {
		String oldSchemaName = schemaName;
		schemaName = newSchemaName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSchemaName, schemaName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTableName();
			case 1:
				return getRowsTouched();
			case 2:
				return getValuesDeleted();
			case 3:
				if (resolve) return getChangesetKey();
				return basicGetChangesetKey();
			case 4:
				return getSchemaName();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTableName((String)newValue);
				return;
			case 1:
				setRowsTouched((Long)newValue);
				return;
			case 2:
				setValuesDeleted((Long)newValue);
				return;
			case 3:
				setChangesetKey((ChangesetKey)newValue);
				return;
			case 4:
				setSchemaName((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setTableName(TABLE_NAME_EDEFAULT);
				return;
			case 1:
				setRowsTouched(ROWS_TOUCHED_EDEFAULT);
				return;
			case 2:
				setValuesDeleted(VALUES_DELETED_EDEFAULT);
				return;
			case 3:
				setChangesetKey((ChangesetKey)null);
				return;
			case 4:
				setSchemaName(SCHEMA_NAME_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return TABLE_NAME_EDEFAULT == null ? tableName != null : !TABLE_NAME_EDEFAULT.equals(tableName);
			case 1:
				return rowsTouched != ROWS_TOUCHED_EDEFAULT;
			case 2:
				return valuesDeleted != VALUES_DELETED_EDEFAULT;
			case 3:
				return changesetKey != null;
			case 4:
				return SCHEMA_NAME_EDEFAULT == null ? schemaName != null : !SCHEMA_NAME_EDEFAULT.equals(schemaName);
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (tableName: ");
		result.append(tableName);
		result.append(", rowsTouched: ");
		result.append(rowsTouched);
		result.append(", valuesDeleted: ");
		result.append(valuesDeleted);
		result.append(", schemaName: ");
		result.append(schemaName);
		result.append(')');
		return result.toString();
	}

	@Override
	public AuditDbReturn save(DBType dbType, Connection connection) {
        AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

        PreparedStatement stmt = null;

        try {
        	long tableModKey = ForecastModelUtil.getNewSequence(dbType, connection, TABLE_MODS_TABLENAME);
			ForecastModelUtil.setIdentityInsert(true, dbType, connection, TABLE_MODS_TABLENAME);

        	String columnNames = "(E_VERSION, TABLE_NAME, ROWS_TOUCHED, VALUES_DELETED, ID)";
            String sql = ForecastModelUtil.createSqlInsertString(TABLE_MODS_TABLENAME, columnNames);
            stmt = connection.prepareStatement(sql);

            int index = 1;
            stmt.setInt(index++, ForecastModelUtil.getVersion());
            stmt.setString(index++, getTableName());
            stmt.setLong(index++, getRowsTouched());
            stmt.setLong(index++, getValuesDeleted());
            stmt.setLong(index++, tableModKey);

            stmt.execute();

			ForecastModelUtil.setIdentityInsert(false, dbType, connection, TABLE_MODS_TABLENAME);

            result.setReturnCode(0);
            result.setMessage(null);
            result.setKey(tableModKey);

            return result;
        } catch (SQLException sqle) {
            result.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            result.setStackTrace(stackTrace);
            result.setMessage(sqle.getMessage());

            return result;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException sqle) {
                result.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(sqle);
                result.setStackTrace(stackTrace);
                result.setMessage(sqle.getMessage());
            }
		}
	}
	
	@Override
	public AuditDbReturn load(Connection connection, long tableModId) {
		ResultSet resultSet = null;
		
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

		String sql = "SELECT * FROM " + TABLE_MODS_TABLENAME + " WHERE ID = ?";

		try (PreparedStatement stmt = connection.prepareStatement(sql)) {
            stmt.setLong(1, tableModId);
            resultSet = stmt.executeQuery();

            if (resultSet.next()) {
                setRowsTouched(resultSet.getInt("ROWS_TOUCHED"));
                setValuesDeleted(resultSet.getInt("VALUES_DELETED"));
                setTableName(resultSet.getString("TABLE_NAME"));
            }
		} catch (SQLException sqle) {
            result.setReturnCode(1);
            String stackTrace = ForecastModelUtil.getStackTrace(sqle);
            result.setStackTrace(stackTrace);
            result.setMessage(sqle.getMessage());

            return result;
        } finally {
            try {
                if (resultSet != null) {
                	resultSet.close();
                }
            } catch (SQLException sqle) {
                result.setReturnCode(1);
                String stackTrace = ForecastModelUtil.getStackTrace(sqle);
                result.setStackTrace(stackTrace);
                result.setMessage(sqle.getMessage());
            }
		}
		return result;
	}

} //TableModImpl
