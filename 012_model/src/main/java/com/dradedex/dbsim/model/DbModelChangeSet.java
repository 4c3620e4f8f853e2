/*
 * Immutable record of a change set's id, author and file name, exposed as public final fields.
 */
package com.dradedex.dbsim.model;

public class DbModelChangeSet {
    public final String changesetId;
    public final String author;
    public final String fileName;

    public DbModelChangeSet(String changesetId, String author, String fileName) {
        this.changesetId = changesetId;
        this.author = author;
        this.fileName = fileName;
    }
}
