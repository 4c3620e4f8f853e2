package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * One detected effect of a change, with its before and after values, row counts and context.
 */
public interface Impact extends EObject {

    /**
     * Returns the value of the '<em><b>Path</b></em>' attribute list. The list
     * contents are of type {@link java.lang.String}. 
     *
     * @return the value of the '<em>Path</em>' attribute list.
     */
    EList<String> getPath();

    String getValueBefore();
    void setValueBefore(String valueBefore);

    String getValueAfter();
    void setValueAfter(String valueAfter);

    long getRowsTouched();
    void setRowsTouched(long rowsTouched);

    long getValuesDeleted();
    void setValuesDeleted(long valuesDeleted);

    ChangeContext getContextBefore();
    void setContextBefore(ChangeContext contextBefore);

    ChangeContext getContextAfter();
    void setContextAfter(ChangeContext contextAfter);
}
