/*
 * Holds one impact record as an EMF object: a list of path strings with no repeats, before and
 * after text values, two counters that default to zero, and two contained ChangeContext children.
 * Each setter stores the value and, only when adapters are listening, fires a SET notification
 * carrying the old and new values. The two context references are containments: their setters
 * detach the old child and attach the new one before storing, and eInverseRemove clears a field
 * when a child leaves from its own side. The reflective eGet, eSet, eUnset and eIsSet switch on
 * ForecastModelPackage feature IDs and pass unknown IDs to the superclass.
 */
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Impact;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;

/**
 * An implementation of the model object '<em><b>Impact</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getPath <em>Path</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getValueBefore <em>Value Before</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getValueAfter <em>Value After</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getRowsTouched <em>Rows Touched</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getValuesDeleted <em>Values Deleted</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getContextBefore <em>Context Before</em>}</li>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.ImpactImpl#getContextAfter <em>Context After</em>}</li>
 * </ul>
 */
public class ImpactImpl extends EObjectImpl implements Impact {
	/**
	 * The cached value of the '{@link #getPath() <em>Path</em>}' attribute list.
	 * @see #getPath()
	 */
	protected EList<String> path;

	/**
	 * The default value of the '{@link #getValueBefore() <em>Value Before</em>}' attribute.
	 * @see #getValueBefore()
	 */
	protected static final String VALUE_BEFORE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValueBefore() <em>Value Before</em>}' attribute.
	 * @see #getValueBefore()
	 */
	protected String valueBefore = VALUE_BEFORE_EDEFAULT;

	/**
	 * The default value of the '{@link #getValueAfter() <em>Value After</em>}' attribute.
	 * @see #getValueAfter()
	 */
	protected static final String VALUE_AFTER_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getValueAfter() <em>Value After</em>}' attribute.
	 * @see #getValueAfter()
	 */
	protected String valueAfter = VALUE_AFTER_EDEFAULT;

	/**
	 * The default value of the '{@link #getRowsTouched() <em>Rows Touched</em>}' attribute.
	 * @see #getRowsTouched()
	 */
	protected static final long ROWS_TOUCHED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getRowsTouched() <em>Rows Touched</em>}' attribute.
	 * @see #getRowsTouched()
	 */
	protected long rowsTouched = ROWS_TOUCHED_EDEFAULT;

	/**
	 * The default value of the '{@link #getValuesDeleted() <em>Values Deleted</em>}' attribute.
	 * @see #getValuesDeleted()
	 */
	protected static final long VALUES_DELETED_EDEFAULT = 0L;

	/**
	 * The cached value of the '{@link #getValuesDeleted() <em>Values Deleted</em>}' attribute.
	 * @see #getValuesDeleted()
	 */
	protected long valuesDeleted = VALUES_DELETED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getContextBefore() <em>Context Before</em>}' containment reference.
	 * @see #getContextBefore()
	 */
	protected ChangeContext contextBefore;

	/**
	 * The cached value of the '{@link #getContextAfter() <em>Context After</em>}' containment reference.
	 * @see #getContextAfter()
	 */
	protected ChangeContext contextAfter;

	/**
	 * Protected, so only this package and subclasses can construct an Impact.
	 */
	protected ImpactImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Supplies the Impact metaclass, against which the feature IDs used in the reflective
		// switches below are resolved.
		return ForecastModelPackage.Literals.IMPACT;
	}

	@Override
	public EList<String> getPath() {
		// The list is created on first access, so a fresh Impact holds null here; eIsSet and
		// toString read the field directly and cope with null. EDataTypeUniqueEList skips
		// duplicates, so adding "a" twice leaves one entry, and its changes notify under
		// IMPACT__PATH.
		if (path == null) {
			path = new EDataTypeUniqueEList<String>(String.class, this, ForecastModelPackage.IMPACT__PATH);
		}
		return path;
	}

	@Override
	public String getValueBefore() {
		return valueBefore;
	}

	@Override
	public void setValueBefore(String newValueBefore) {
		// The old value is captured before the assignment so the notification can report both.
		// Equal values are not checked, so setting the same string again still notifies.
		String oldValueBefore = valueBefore;
		valueBefore = newValueBefore;
		// eNotificationRequired is false when delivery is off or no adapters are attached, so the
		// notification object is only built when someone listens.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__VALUE_BEFORE,
					oldValueBefore, valueBefore));
		}
	}

	@Override
	public String getValueAfter() {
		return valueAfter;
	}

	@Override
	public void setValueAfter(String newValueAfter) {
		String oldValueAfter = valueAfter;
		valueAfter = newValueAfter;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__VALUE_AFTER,
					oldValueAfter, valueAfter));
		}
	}

	@Override
	public long getRowsTouched() {
		return rowsTouched;
	}

	@Override
	public void setRowsTouched(long newRowsTouched) {
		// Same pattern as the string setters; ENotificationImpl has a long overload, so listeners
		// receive the counts as primitive old and new values.
		long oldRowsTouched = rowsTouched;
		rowsTouched = newRowsTouched;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__ROWS_TOUCHED,
					oldRowsTouched, rowsTouched));
		}
	}

	@Override
	public long getValuesDeleted() {
		return valuesDeleted;
	}

	@Override
	public void setValuesDeleted(long newValuesDeleted) {
		long oldValuesDeleted = valuesDeleted;
		valuesDeleted = newValuesDeleted;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__VALUES_DELETED,
					oldValuesDeleted, valuesDeleted));
		}
	}

	@Override
	public ChangeContext getContextBefore() {
		return contextBefore;
	}

	/**
	 * Writes the field without touching the child's container link, for callers that have already
	 * handled that side. The SET notification is not fired here: it starts a chain when msgs is
	 * null or joins the given chain, and the chain is returned so the caller can fire everything
	 * at once.
	 */
	public NotificationChain basicSetContextBefore(ChangeContext newContextBefore, NotificationChain msgs) {
		ChangeContext oldContextBefore = contextBefore;
		contextBefore = newContextBefore;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ForecastModelPackage.IMPACT__CONTEXT_BEFORE, oldContextBefore, newContextBefore);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setContextBefore(ChangeContext newContextBefore) {
		// Reference comparison: only a different object goes through the detach and attach steps.
		if (newContextBefore != contextBefore) {
			NotificationChain msgs = null;
			// The old child is told to drop this Impact as its container; EOPPOSITE_FEATURE_BASE
			// minus the feature ID is how EMF marks a containment that has no declared opposite.
			if (contextBefore != null)
				msgs = ((InternalEObject) contextBefore).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - ForecastModelPackage.IMPACT__CONTEXT_BEFORE, null, msgs);
			// Attaching takes the child out of any earlier container first. Example:
			// B.setContextBefore(c) while c sits in Impact A makes A's eInverseRemove null A's
			// field, so c ends up in B only.
			if (newContextBefore != null)
				msgs = ((InternalEObject) newContextBefore).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - ForecastModelPackage.IMPACT__CONTEXT_BEFORE, null, msgs);
			// The field is written last, once both ends are updated, and every notification
			// gathered on the way goes out together in dispatch.
			msgs = basicSetContextBefore(newContextBefore, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__CONTEXT_BEFORE,
					newContextBefore, newContextBefore));
	}

	@Override
	public ChangeContext getContextAfter() {
		return contextAfter;
	}

	/**
	 * Mirrors basicSetContextBefore for the after context: it stores the value and chains the
	 * notification instead of firing it.
	 */
	public NotificationChain basicSetContextAfter(ChangeContext newContextAfter, NotificationChain msgs) {
		ChangeContext oldContextAfter = contextAfter;
		contextAfter = newContextAfter;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					ForecastModelPackage.IMPACT__CONTEXT_AFTER, oldContextAfter, newContextAfter);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setContextAfter(ChangeContext newContextAfter) {
		// Follows the same detach, attach, store and dispatch order as setContextBefore.
		if (newContextAfter != contextAfter) {
			NotificationChain msgs = null;
			if (contextAfter != null)
				msgs = ((InternalEObject) contextAfter).eInverseRemove(this,
						EOPPOSITE_FEATURE_BASE - ForecastModelPackage.IMPACT__CONTEXT_AFTER, null, msgs);
			if (newContextAfter != null)
				msgs = ((InternalEObject) newContextAfter).eInverseAdd(this,
						EOPPOSITE_FEATURE_BASE - ForecastModelPackage.IMPACT__CONTEXT_AFTER, null, msgs);
			msgs = basicSetContextAfter(newContextAfter, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, ForecastModelPackage.IMPACT__CONTEXT_AFTER,
					newContextAfter, newContextAfter));
	}

	/**
	 * Reached when a contained context leaves this Impact from its own side, for example when
	 * another Impact takes it over. The matching field is set to null and its notification joins
	 * the caller's chain, with no call back into the child.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ForecastModelPackage.IMPACT__CONTEXT_BEFORE:
			return basicSetContextBefore(null, msgs);
		case ForecastModelPackage.IMPACT__CONTEXT_AFTER:
			return basicSetContextAfter(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ForecastModelPackage.IMPACT__PATH:
			return getPath();
		case ForecastModelPackage.IMPACT__VALUE_BEFORE:
			return getValueBefore();
		case ForecastModelPackage.IMPACT__VALUE_AFTER:
			return getValueAfter();
		case ForecastModelPackage.IMPACT__ROWS_TOUCHED:
			// The counters come back boxed as Long through the Object return.
			return getRowsTouched();
		case ForecastModelPackage.IMPACT__VALUES_DELETED:
			return getValuesDeleted();
		case ForecastModelPackage.IMPACT__CONTEXT_BEFORE:
			return getContextBefore();
		case ForecastModelPackage.IMPACT__CONTEXT_AFTER:
			return getContextAfter();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ForecastModelPackage.IMPACT__PATH:
			getPath().clear();
			// The whole list is replaced by the given collection; because the list is unique,
			// duplicates in it are kept only once.
			getPath().addAll((Collection<? extends String>) newValue);
			return;
		case ForecastModelPackage.IMPACT__VALUE_BEFORE:
			setValueBefore((String) newValue);
			return;
		case ForecastModelPackage.IMPACT__VALUE_AFTER:
			setValueAfter((String) newValue);
			return;
		case ForecastModelPackage.IMPACT__ROWS_TOUCHED:
			// The cast and unboxing require a non-null Long; an Integer value throws
			// ClassCastException.
			setRowsTouched((Long) newValue);
			return;
		case ForecastModelPackage.IMPACT__VALUES_DELETED:
			setValuesDeleted((Long) newValue);
			return;
		case ForecastModelPackage.IMPACT__CONTEXT_BEFORE:
			setContextBefore((ChangeContext) newValue);
			return;
		case ForecastModelPackage.IMPACT__CONTEXT_AFTER:
			setContextAfter((ChangeContext) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.IMPACT__PATH:
			// Unsetting empties the list but keeps the list object, which eIsSet then reports as
			// not set.
			getPath().clear();
			return;
		case ForecastModelPackage.IMPACT__VALUE_BEFORE:
			setValueBefore(VALUE_BEFORE_EDEFAULT);
			return;
		case ForecastModelPackage.IMPACT__VALUE_AFTER:
			setValueAfter(VALUE_AFTER_EDEFAULT);
			return;
		case ForecastModelPackage.IMPACT__ROWS_TOUCHED:
			setRowsTouched(ROWS_TOUCHED_EDEFAULT);
			return;
		case ForecastModelPackage.IMPACT__VALUES_DELETED:
			setValuesDeleted(VALUES_DELETED_EDEFAULT);
			return;
		case ForecastModelPackage.IMPACT__CONTEXT_BEFORE:
			// Unsetting a context goes through the full setter, so the old child is detached as
			// well.
			setContextBefore((ChangeContext) null);
			return;
		case ForecastModelPackage.IMPACT__CONTEXT_AFTER:
			setContextAfter((ChangeContext) null);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.IMPACT__PATH:
			// An empty list counts as unset, the same as one never created. The strings count as
			// set when non-null and the counters when non-zero, so a counter explicitly set to 0
			// reads as unset.
			return path != null && !path.isEmpty();
		case ForecastModelPackage.IMPACT__VALUE_BEFORE:
			return VALUE_BEFORE_EDEFAULT == null ? valueBefore != null : !VALUE_BEFORE_EDEFAULT.equals(valueBefore);
		case ForecastModelPackage.IMPACT__VALUE_AFTER:
			return VALUE_AFTER_EDEFAULT == null ? valueAfter != null : !VALUE_AFTER_EDEFAULT.equals(valueAfter);
		case ForecastModelPackage.IMPACT__ROWS_TOUCHED:
			return rowsTouched != ROWS_TOUCHED_EDEFAULT;
		case ForecastModelPackage.IMPACT__VALUES_DELETED:
			return valuesDeleted != VALUES_DELETED_EDEFAULT;
		case ForecastModelPackage.IMPACT__CONTEXT_BEFORE:
			return contextBefore != null;
		case ForecastModelPackage.IMPACT__CONTEXT_AFTER:
			return contextAfter != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy shows only the superclass form, without the attribute values.
		if (eIsProxy()) {
			return super.toString();
		}

		// Only attributes are printed; the two contexts are left out, and a path never accessed
		// prints as null.
		StringBuilder result = new StringBuilder(super.toString());
		result.append(" (Path: ");
		result.append(path);
		result.append(", valueBefore: ");
		result.append(valueBefore);
		result.append(", valueAfter: ");
		result.append(valueAfter);
		result.append(", rowsTouched: ");
		result.append(rowsTouched);
		result.append(", valuesDeleted: ");
		result.append(valuesDeleted);
		result.append(')');
		return result.toString();
	}

} //ImpactImpl
