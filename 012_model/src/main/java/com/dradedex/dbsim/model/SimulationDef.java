/*
 * Supplies a simulation's properties, DBMS, username and contexts.
 */
package com.dradedex.dbsim.model;

import java.util.Collection;
import java.util.Properties;

public interface SimulationDef {
    Properties getProperties();
    String getDbms();
    String getUsername();
    Collection<String> getContexts();
}
