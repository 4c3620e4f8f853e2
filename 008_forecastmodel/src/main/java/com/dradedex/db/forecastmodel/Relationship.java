/*
 * Holds three strings, rfrom, rto and special, for one entry of a RelationshipChangeContext.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface Relationship extends EObject {
    String getRfrom();
    void setRfrom(String value);
    
    String getRto();
    void setRto(String value);
    
    String getSpecial();
    void setSpecial(String value);
}
