package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ClientDetails;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.ForecastModelPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Client Details</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getTimeZone <em>Time Zone</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getHostName <em>Host Name</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getIpAddress <em>Ip Address</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getClientType <em>Client Type</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getOpuser <em>Opuser</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ClientDetailsImpl#getRole <em>Role</em>}</li>
 * </ul>
 */
public class ClientDetailsImpl extends EObjectImpl implements ClientDetails {
	/**
	 * The default value of the '{@link #getTimeZone() <em>Time Zone</em>}' attribute.
	 * @see #getTimeZone()
	 */
	protected static final String TIME_ZONE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTimeZone() <em>Time Zone</em>}' attribute.
	 * @see #getTimeZone()
	 */
	protected String timeZone = TIME_ZONE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHostName() <em>Host Name</em>}' attribute.
	 * @see #getHostName()
	 */
	protected static final String HOST_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHostName() <em>Host Name</em>}' attribute.
	 * @see #getHostName()
	 */
	protected String hostName = HOST_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getIpAddress() <em>Ip Address</em>}' attribute.
	 * @see #getIpAddress()
	 */
	protected static final String IP_ADDRESS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIpAddress() <em>Ip Address</em>}' attribute.
	 * @see #getIpAddress()
	 */
	protected String ipAddress = IP_ADDRESS_EDEFAULT;

	/**
	 * The default value of the '{@link #getClientType() <em>Client Type</em>}' attribute.
	 * @see #getClientType()
	 */
	protected static final ClientType CLIENT_TYPE_EDEFAULT = ClientType.UI;

	/**
	 * The cached value of the '{@link #getClientType() <em>Client Type</em>}' attribute.
	 * @see #getClientType()
	 */
	protected ClientType clientType = CLIENT_TYPE_EDEFAULT;

	/**
	 * The default value of the '{@link #getOpuser() <em>Opuser</em>}' attribute.
	 * @see #getOpuser()
	 */
	protected static final String OPUSER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOpuser() <em>Opuser</em>}' attribute.
	 * @see #getOpuser()
	 */
	protected String opuser = OPUSER_EDEFAULT;

	/**
	 * The default value of the '{@link #getRole() <em>Role</em>}' attribute.
	 * @see #getRole()
	 */
	protected static final String ROLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRole() <em>Role</em>}' attribute.
	 * @see #getRole()
	 */
	protected String role = ROLE_EDEFAULT;

	/**
	 * Protected so that instances are made through the model factory rather than directly.
	 */
	protected ClientDetailsImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties this object to the Client Details class in the forecast model package, which the
		// reflective methods rely on.
		return ForecastModelPackage.Literals.CLIENT_DETAILS;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String newTimeZone) {
		String oldTimeZone = timeZone;
		timeZone = newTimeZone;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldTimeZone, timeZone));
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String newHostName) {
		String oldHostName = hostName;
		hostName = newHostName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldHostName, hostName));
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String newIpAddress) {
		String oldIpAddress = ipAddress;
		ipAddress = newIpAddress;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldIpAddress, ipAddress));
	}

	public ClientType getClientType() {
		return clientType;
	}

	/**
	 * Keeps the client type from ever holding null. Listeners still get a SET notification when
	 * the value does not change, for example setting UI while it is already UI.
	 */
	public void setClientType(ClientType newClientType) {
		ClientType oldClientType = clientType;
		// A null client type falls back to the default
		clientType = newClientType == null ? CLIENT_TYPE_EDEFAULT : newClientType;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldClientType, clientType));
	}

	public String getOpuser() {
		return opuser;
	}

	public void setOpuser(String newOpuser) {
		String oldOpuser = opuser;
		opuser = newOpuser;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldOpuser, opuser));
	}

	public String getRole() {
		return role;
	}

	public void setRole(String newRole) {
		String oldRole = role;
		role = newRole;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRole, role));
	}

	/**
	 * Reflective getter keyed by feature id, in the same order as the setters' notification ids 0
	 * to 5; an id not listed goes to the superclass.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getTimeZone();
			case 1:
				return getHostName();
			case 2:
				return getIpAddress();
			case 3:
				return getClientType();
			case 4:
				return getOpuser();
			case 5:
				return getRole();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective setter; the value must have the feature's type or the cast fails at run time.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setTimeZone((String)newValue);
				return;
			case 1:
				setHostName((String)newValue);
				return;
			case 2:
				setIpAddress((String)newValue);
				return;
			case 3:
				// A null value is accepted here and becomes UI through the setter.
				setClientType((ClientType)newValue);
				return;
			case 4:
				setOpuser((String)newValue);
				return;
			case 5:
				setRole((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Puts each feature back to its default: null for the strings, UI for the client type.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setTimeZone(TIME_ZONE_EDEFAULT);
				return;
			case 1:
				setHostName(HOST_NAME_EDEFAULT);
				return;
			case 2:
				setIpAddress(IP_ADDRESS_EDEFAULT);
				return;
			case 3:
				// Resets to UI. Passing null would have the same effect, since the setter maps
				// null to the default.
				setClientType(CLIENT_TYPE_EDEFAULT);
				return;
			case 4:
				setOpuser(OPUSER_EDEFAULT);
				return;
			case 5:
				setRole(ROLE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Reports whether a feature differs from its default: any non-null string counts as set, and
	 * the client type counts as set only when it is not UI.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return TIME_ZONE_EDEFAULT == null ? timeZone != null : !TIME_ZONE_EDEFAULT.equals(timeZone);
			case 1:
				return HOST_NAME_EDEFAULT == null ? hostName != null : !HOST_NAME_EDEFAULT.equals(hostName);
			case 2:
				return IP_ADDRESS_EDEFAULT == null ? ipAddress != null : !IP_ADDRESS_EDEFAULT.equals(ipAddress);
			case 3:
				// Enum values are singletons, so an identity comparison is enough; because the
				// setter never stores null, the type is set exactly when it is not UI.
				return clientType != CLIENT_TYPE_EDEFAULT;
			case 4:
				return OPUSER_EDEFAULT == null ? opuser != null : !OPUSER_EDEFAULT.equals(opuser);
			case 5:
				return ROLE_EDEFAULT == null ? role != null : !ROLE_EDEFAULT.equals(role);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (timeZone: ");
		result.append(timeZone);
		result.append(", hostName: ");
		result.append(hostName);
		result.append(", ipAddress: ");
		result.append(ipAddress);
		result.append(", clientType: ");
		result.append(clientType);
		result.append(", opuser: ");
		result.append(opuser);
		result.append(", role: ");
		result.append(role);
		result.append(')');
		return result.toString();
	}

} // ClientDetailsImpl
