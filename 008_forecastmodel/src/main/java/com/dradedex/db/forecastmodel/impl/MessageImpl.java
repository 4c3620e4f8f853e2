/*
 * Holds one timed message with a level and text as an EMF object and writes it as a row of the
 * MESSAGES table. Setters notify listeners when any are attached, and a null level falls back to
 * INFO, so the level field is never null. save takes a new key from ForecastModelUtil and brackets
 * the insert between identity-insert calls. The row it inserts is linked to a change impact key
 * and list position. Errors are not thrown but returned in an AuditDbReturn carrying a return
 * code, message and stack trace.
 */
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.util.ColumnTruncatorWithEllipsis;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Message</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.MessageImpl#getTime <em>Time</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.MessageImpl#getLevel <em>Level</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.MessageImpl#getText <em>Text</em>}</li>
 * </ul>
 */
public class MessageImpl extends EObjectImpl implements Message {
	/**
	 * Passed to the key, identity-insert and SQL-building helpers, so all three act on the same
	 * table.
	 */
	private static final String MESSAGES_TABLENAME = "MESSAGES";
	
	/**
	 * The default value of the '{@link #getTime() <em>Time</em>}' attribute.
	 * @see #getTime()
	 */
	protected static final Date TIME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTime() <em>Time</em>}' attribute.
	 * @see #getTime()
	 */
	protected Date time = TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 */
	protected static final Level LEVEL_EDEFAULT = Level.INFO;

	/**
	 * The cached value of the '{@link #getLevel() <em>Level</em>}' attribute.
	 * @see #getLevel()
	 */
	protected Level level = LEVEL_EDEFAULT;

	/**
	 * The default value of the '{@link #getText() <em>Text</em>}' attribute.
	 * @see #getText()
	 */
	protected static final String TEXT_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getText() <em>Text</em>}' attribute.
	 * @see #getText()
	 */
	protected String text = TEXT_EDEFAULT;

	protected MessageImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.MESSAGE;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date newTime) {
		Date oldTime = time;
		time = newTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.MESSAGE__TIME, oldTime, time));
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.MESSAGE__TEXT, oldText, text));
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level newLevel) {
		Level oldLevel = level;
		// Null maps to INFO. This keeps save's getLevel().getLiteral() from failing, and it makes
		// eSet with a null level behave like eUnset.
		level = newLevel == null
			? LEVEL_EDEFAULT
			: newLevel;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.MESSAGE__LEVEL, oldLevel,
					level));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ForecastModelPackage.MESSAGE__TIME:
			return getTime();
		case ForecastModelPackage.MESSAGE__LEVEL:
			return getLevel();
		case ForecastModelPackage.MESSAGE__TEXT:
			return getText();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ForecastModelPackage.MESSAGE__TIME:
			setTime((Date) newValue);
			return;
		case ForecastModelPackage.MESSAGE__LEVEL:
			setLevel((Level) newValue);
			return;
		case ForecastModelPackage.MESSAGE__TEXT:
			setText((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.MESSAGE__TIME:
			setTime(TIME_EDEFAULT);
			return;
		case ForecastModelPackage.MESSAGE__LEVEL:
			setLevel(LEVEL_EDEFAULT);
			return;
		case ForecastModelPackage.MESSAGE__TEXT:
			setText(TEXT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.MESSAGE__TIME:
			return TIME_EDEFAULT == null
				? time != null
				: !TIME_EDEFAULT.equals(time);
		case ForecastModelPackage.MESSAGE__LEVEL:
			// Compared by reference against INFO, so a message whose level is INFO reads as unset
			// however it got there.
			return level != LEVEL_EDEFAULT;
		case ForecastModelPackage.MESSAGE__TEXT:
			return TEXT_EDEFAULT == null
				? text != null
				: !TEXT_EDEFAULT.equals(text);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (time: ");
		result.append(time);
		result.append(", level: ");
		result.append(level);
		result.append(", text: ");
		result.append(text);
		result.append(')');
		return result.toString();
	}

	@Override
	public AuditDbReturn save(Connection connection, long changeImpactKey, int idx, DBType dbType) {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		PreparedStatement stmt = null;
		String sql = null;
		try {
			// The key is taken before the statement is built and is bound to the ID column, which
			// comes last.
			long messagesKey = ForecastModelUtil.getNewSequence(dbType, connection, MESSAGES_TABLENAME);
			// Called with true before the insert and with false after executeUpdate, bracketing
			// the statement.
			ForecastModelUtil.setIdentityInsert(true, dbType, connection, MESSAGES_TABLENAME);
			
			// The column order must match the bind order below: version, time, level, text, impact
			// key, index, then ID.
			String columnNames = "(E_VERSION, MESSAGE_TIME, MESSAGE_LEVEL, TEXT, FK_CHANGE_IMPACTS_ID, MESSAGES_IDX, ID)";
			sql = ForecastModelUtil.createSqlInsertString(MESSAGES_TABLENAME,columnNames);
			
			stmt = connection.prepareStatement(sql);
			int index = 1;
			// Parameters are bound through an incrementing index, so a new column needs its bind
			// at the matching position.
			stmt.setInt(index++, ForecastModelUtil.getVersion());
			Timestamp timeStamp = ForecastModelUtil.timestamp(getTime());
			// The UTC calendar makes the driver build the stored timestamp in UTC rather than the
			// JVM's default zone.
			stmt.setTimestamp(index++, timeStamp, Calendar.getInstance(TimeZone.getTimeZone("UTC")));//time
			stmt.setString(index++, getLevel().getLiteral());
			// The text passes through ColumnTruncatorWithEllipsis with a width of 4000 before
			// binding.
			stmt.setString(index++, new ColumnTruncatorWithEllipsis().truncateToWidth(getText(),4000));
			stmt.setLong(index++, changeImpactKey);
			stmt.setInt(index++, idx);
			stmt.setLong(index++, messagesKey);
			stmt.executeUpdate();
			ForecastModelUtil.setIdentityInsert(false, dbType, connection, MESSAGES_TABLENAME);

			// Code 0 and a null message tell the caller the insert succeeded.
			result.setReturnCode(0);
			result.setMessage(null);
		} catch (SQLException sqle) {
			// SQL errors are caught rather than rethrown; code 1 together with the message and
			// stack trace reports the failure.
			result.setReturnCode(1);
			result.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
			result.setMessage(sqle.getMessage());
		} finally {
			// Closing runs on both paths, and a failure to close overwrites the result with code 1
			// even after a successful insert.
			try {
				if (stmt != null)
					stmt.close();
			} catch (SQLException sqle) {
				result.setReturnCode(1);
				result.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
				result.setMessage(sqle.getMessage());
			}
		}
		return result;

	}

} //MessageImpl
