/*
 * Extends ChangeContextImpl with a contained list of Relationship objects and connects that list
 * to EMF's reflective access. The list is created on first use. eInverseRemove, eGet, eSet, eUnset
 * and eIsSet handle the RELATIONS feature and pass every other feature ID to the superclass, so
 * inherited features keep working.
 */
package com.dradedex.db.forecastmodel.impl;

import com.dradedex.db.forecastmodel.ForecastModelPackage;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Relationship Change Context</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.dradedex.db.forecastmodel.impl.RelationshipChangeContextImpl#getRelations <em>Relations</em>}</li>
 * </ul>
 */
public class RelationshipChangeContextImpl extends ChangeContextImpl implements RelationshipChangeContext {
	/**
	 * The cached value of the '{@link #getRelations() <em>Relations</em>}' containment reference list.
	 * @see #getRelations()
	 */
	protected EList<Relationship> relations;

	protected RelationshipChangeContextImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ForecastModelPackage.Literals.RELATIONSHIP_CHANGE_CONTEXT;
	}

	public EList<Relationship> getRelations() {
		// The list is created lazily, and until then the field stays null. EObjectContainmentEList
		// makes this context the container of each added Relationship and takes it out of any
		// earlier container.
		if (relations == null) {
			relations = new EObjectContainmentEList<Relationship>(Relationship.class, this,
					ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS);
		}
		return relations;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS:
			// Called when a contained Relationship leaves from its own side; basicRemove drops it
			// from the list without calling back into it.
			return ((InternalEList<?>) getRelations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS:
			return getRelations();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS:
			// Clearing first detaches every old relationship before the new collection is added,
			// so a relationship in both ends up contained here again.
			getRelations().clear();
			getRelations().addAll((Collection<? extends Relationship>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS:
			getRelations().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ForecastModelPackage.RELATIONSHIP_CHANGE_CONTEXT__RELATIONS:
			// An empty list and a list never created both count as unset.
			return relations != null && !relations.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //RelationshipChangeContextImpl
