/*
 * A ChangeContext that adds a list of Relationship entries to the inherited header names.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;

public interface RelationshipChangeContext extends ChangeContext {
    EList<Relationship> getRelations();

}
