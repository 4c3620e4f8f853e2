/*
 * Pairs a model object with one of its structural features, so the feature's value can be read on
 * demand and pairs can be sorted.
 */
package com.dradedex.db.model.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public final class ModelFeature implements Comparable<ModelFeature> {
	
	public final EObject model;
	public final EStructuralFeature feature;

	public ModelFeature(EObject model, EStructuralFeature feature) {
		this.model = model;
		this.feature = feature;
	}
	public Object getValue() {
		return model.eGet(feature);
	}
	@Override
	public int compareTo(ModelFeature o) {
		// Orders by class name, then feature name: Column/type sorts before Table/name. Pairs on
		// different objects of one class with the same feature compare as 0.
		int result = model.eClass().getName().compareTo(o.model.eClass().getName());
		if (result == 0)
			result = feature.getName().compareTo(o.feature.getName());
		return result;
	}
}
