package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Relationship;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Relationship</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RelationshipImpl#getRfrom <em>Rfrom</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RelationshipImpl#getRto <em>Rto</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RelationshipImpl#getSpecial <em>Special</em>}</li>
 * </ul>
 */
public class RelationshipImpl extends EObjectImpl implements Relationship {
	/**
	 * The default value of the '{@link #getRfrom() <em>Rfrom</em>}' attribute.
	 * @see #getRfrom()
	 */
	protected static final String RFROM_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRfrom() <em>Rfrom</em>}' attribute.
	 * @see #getRfrom()
	 */
	protected String rfrom = RFROM_EDEFAULT;

	/**
	 * The default value of the '{@link #getRto() <em>Rto</em>}' attribute.
	 * @see #getRto()
	 */
	protected static final String RTO_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRto() <em>Rto</em>}' attribute.
	 * @see #getRto()
	 */
	protected String rto = RTO_EDEFAULT;

	/**
	 * The default value of the '{@link #getSpecial() <em>Special</em>}' attribute.
	 * @see #getSpecial()
	 */
	protected static final String SPECIAL_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSpecial() <em>Special</em>}' attribute.
	 * @see #getSpecial()
	 */
	protected String special = SPECIAL_EDEFAULT;

	protected RelationshipImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.RELATIONSHIP;
	}

	public String getRfrom() {
		return rfrom;
	}

	/**
	 * Null is a valid value and equals the default, so setting null makes eIsSet report the
	 * feature as unset.
	 */
	public void setRfrom(String newRfrom) {
		String oldRfrom = rfrom;
		rfrom = newRfrom;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.RELATIONSHIP__RFROM, oldRfrom,
					rfrom));
	}

	public String getRto() {
		return rto;
	}

	public void setRto(String newRto) {
		String oldRto = rto;
		rto = newRto;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.RELATIONSHIP__RTO, oldRto,
					rto));
	}

	public String getSpecial() {
		return special;
	}

	/**
	 * Like the other setters, the field changes even if no adapter is listening; only the
	 * notification depends on eNotificationRequired.
	 */
	public void setSpecial(String newSpecial) {
		String oldSpecial = special;
		special = newSpecial;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.RELATIONSHIP__SPECIAL,
					oldSpecial, special));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP__RFROM:
			return getRfrom();
		case ForecastModelPackage.RELATIONSHIP__RTO:
			return getRto();
		case ForecastModelPackage.RELATIONSHIP__SPECIAL:
			return getSpecial();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP__RFROM:
			setRfrom((String) newValue);
			return;
		case ForecastModelPackage.RELATIONSHIP__RTO:
			setRto((String) newValue);
			return;
		case ForecastModelPackage.RELATIONSHIP__SPECIAL:
			setSpecial((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP__RFROM:
			setRfrom(RFROM_EDEFAULT);
			return;
		case ForecastModelPackage.RELATIONSHIP__RTO:
			setRto(RTO_EDEFAULT);
			return;
		case ForecastModelPackage.RELATIONSHIP__SPECIAL:
			setSpecial(SPECIAL_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP__RFROM:
			// With a null default, any non-null string counts as set, including the empty string.
			return RFROM_EDEFAULT == null ? rfrom != null : !RFROM_EDEFAULT.equals(rfrom);
		case ForecastModelPackage.RELATIONSHIP__RTO:
			return RTO_EDEFAULT == null ? rto != null : !RTO_EDEFAULT.equals(rto);
		case ForecastModelPackage.RELATIONSHIP__SPECIAL:
			return SPECIAL_EDEFAULT == null ? special != null : !SPECIAL_EDEFAULT.equals(special);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (rfrom: ");
		result.append(rfrom);
		result.append(", rto: ");
		result.append(rto);
		result.append(", special: ");
		result.append(special);
		result.append(')');
		return result.toString();
	}

} //RelationshipImpl
