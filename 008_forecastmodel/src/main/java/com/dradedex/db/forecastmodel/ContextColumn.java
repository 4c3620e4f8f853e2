/*
 * Describes one column in a change context: its name and type, and whether it is a primary key
 * column or auto-incremented.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ContextColumn extends EObject {
    String getName();
    void setName(String name);
    
    String getType();
    void setType(String type);
    
    boolean isPk();
    void setPk(boolean pk);
    
    boolean isAutoincrement();
    void setAutoincrement(boolean autoincrement);

}
