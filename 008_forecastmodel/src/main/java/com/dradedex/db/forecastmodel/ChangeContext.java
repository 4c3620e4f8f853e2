/*
 * Base model type for the context around an impact, holding header names;
 * RelationshipChangeContext extends it.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ChangeContext extends EObject {
    EList<String> getHeaderNames();

}
