/*
 * Receives a username and password through setters.
 */
package com.dradedex.db.ui;

public interface IWantCredentials {

    public void setUsername(String username);

    public void setPassword(String password);

}
