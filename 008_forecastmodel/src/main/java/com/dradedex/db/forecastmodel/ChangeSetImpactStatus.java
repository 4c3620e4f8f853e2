/*
 * Four changeset outcome states, each carrying the lowercase string that getValue returns.
 */
package com.dradedex.db.forecastmodel;

public enum ChangeSetImpactStatus {
    
    PASS("pass"), 
    FAIL("fail"), 
    WARN("warn"), 
    SKIP("skip");
    
    private final String value;
    
    private ChangeSetImpactStatus(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
}
