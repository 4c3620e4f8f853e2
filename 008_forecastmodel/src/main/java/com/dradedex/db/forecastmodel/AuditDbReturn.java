/*
 * Carries what the load and save methods of this package return: a return code, message and stack
 * trace, a key and uuid, a list of batch codes and an operations key.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface AuditDbReturn extends EObject {
    int getReturnCode();
    void setReturnCode(int returnCode);
    
    String getMessage();
    void setMessage(String message);
    
    long getKey();
    void setKey(long key);
    
    String getStackTrace();
    void setStackTrace(String stackTrace);
    
    String getUuid();
    void setUuid(String uuid);
    
    EList<Integer> getBatchCodes();
    
    long getOperationsKey();
    void setOperationsKey(long operationsKey);
}
