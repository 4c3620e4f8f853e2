/*
 * Supplies a username and password through getters.
 */
package com.dradedex.db.ui;

public interface IHaveCredentials {

    public String getUsername();

    public String getPassword();

}
