/*
 * Records the client side of an operation: time zone, host name, IP address, the kind of client as
 * a ClientType, and the operating user and role.
 */
package com.dradedex.db.forecastmodel;

import org.eclipse.emf.ecore.EObject;

public interface ClientDetails extends EObject {

    String getTimeZone();
    void setTimeZone(String value);
    
    String getHostName();
    void setHostName(String value);
    
    String getIpAddress();
    void setIpAddress(String value);
    
    ClientType getClientType();
    void setClientType(ClientType value);
    
    String getOpuser();
    void setOpuser(String value);

    String getRole();
    void setRole(String value);
}
