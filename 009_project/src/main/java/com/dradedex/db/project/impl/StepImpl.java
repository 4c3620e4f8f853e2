/*
 * An EMF model object that holds two references to DatabaseDef objects, from and to, reached by
 * feature IDs 0 and 1. The getters resolve proxies lazily, the setters store the value, and both
 * send change notifications. The reflective eGet, eSet, eUnset and eIsSet methods route feature
 * IDs 0 and 1 to those accessors and pass any other ID to the superclass.
 */
package com.dradedex.db.project.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.Step;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object '<em><b>Step</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.project.impl.StepImpl#getFrom <em>From</em>}</li>
 *   <li>{@link com.dradedex.db.project.impl.StepImpl#getTo <em>To</em>}</li>
 * </ul>
 * Feature IDs: 0 = from, 1 = to.
 */
public class StepImpl extends EObjectImpl implements Step {
	/**
	 * The cached value of the '{@link #getFrom() <em>From</em>}' reference.
	 * @see #getFrom()
	 */
	protected DatabaseDef from;

	/**
	 * The cached value of the '{@link #getTo() <em>To</em>}' reference.
	 * @see #getTo()
	 */
	protected DatabaseDef to;

	protected StepImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ProjectPackage.Literals.STEP;
	}

	public DatabaseDef getFrom() {
		// Resolution runs only when the cached value is a proxy. The resolved object overwrites
		// the field, so later calls skip this step, and a RESOLVE notification is sent only if
		// resolution produced a different object.
		if (from != null && from.eIsProxy()) {
			InternalEObject oldFrom = (InternalEObject)from;
			from = (DatabaseDef)eResolveProxy(oldFrom);
			if (from != oldFrom) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 0, oldFrom, from));
			}
		}
		return from;
	}

	/**
	 * Returns the cached field without resolving it, so the result may still be an unresolved
	 * proxy.
	 */
	public DatabaseDef basicGetFrom() {
		return from;
	}

	public void setFrom(DatabaseDef newFrom) {
		DatabaseDef oldFrom = from;
		from = newFrom;
		// The SET notification goes out even when the new value is the same object as the old one.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldFrom, from));
	}

	public DatabaseDef getTo() {
		if (to != null && to.eIsProxy()) {
			InternalEObject oldTo = (InternalEObject)to;
			to = (DatabaseDef)eResolveProxy(oldTo);
			if (to != oldTo) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 1, oldTo, to));
			}
		}
		return to;
	}

	public DatabaseDef basicGetTo() {
		return to;
	}

	public void setTo(DatabaseDef newTo) {
		DatabaseDef oldTo = to;
		to = newTo;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldTo, to));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				// The resolve flag chooses between the proxy-resolving getter and the raw cached
				// value.
				if (resolve) return getFrom();
				return basicGetFrom();
			case 1:
				if (resolve) return getTo();
				return basicGetTo();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setFrom((DatabaseDef)newValue);
				return;
			case 1:
				setTo((DatabaseDef)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				// Unsetting only stores null, so eIsSet then reports false for this feature.
				setFrom((DatabaseDef)null);
				return;
			case 1:
				setTo((DatabaseDef)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				// A feature counts as set exactly when its reference is non-null; no separate flag
				// is kept.
				return from != null;
			case 1:
				return to != null;
		}
		return super.eIsSet(featureID);
	}

} //StepImpl
