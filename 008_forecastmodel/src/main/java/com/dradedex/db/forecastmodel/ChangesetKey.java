/*
 * Identifies a changeset by change id and author; ChangeImpact and ChangeSetImpact each hold one.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ChangesetKey extends EObject {
    String getChangeId();
    void setChangeId(String changeId);
    
    String getAuthor();
    void setAuthor(String author);
}
