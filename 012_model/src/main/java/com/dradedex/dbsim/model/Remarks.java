/*
 * Immutable holder pairing a current remarks string with an old remarks string, both set only in
 * the constructor.
 */
package com.dradedex.dbsim.model;

public class Remarks {
    private String remarks;
    private String oldRemarks;

    public Remarks(String remarks, String oldRemarks) {
        this.remarks = remarks;
        this.oldRemarks = oldRemarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getOldRemarks() {
        return oldRemarks;
    }

}
