/*
 * Supplies shared helpers for writing a changelog into the audit database. It computes an MD5 hex
 * digest of a file, a random 10-character row revision tag, and the directory and file name of the
 * path a changeset refers to. Subclasses use the audit database held here.
 */
package com.dradedex.hammer.repl.daticalserver.synchronizators;

import com.dradedex.hammer.core.ChangeSetUtils;

import jakarta.annotation.Nonnull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import liquibase.database.Database;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract class AbstractDradedexServerSync {
    protected Logger log = LoggerFactory.getLogger(this.getClass());

    final Database auditDatabase;

    AbstractDradedexServerSync(Database auditDb) {
        this.auditDatabase = auditDb;
    }


    /**
     * Streams the whole file into MD5 and returns lowercase hex; the stream is closed even when
     * reading fails.
     */
    String generateChecksum(File changelogFileFromOrigin) throws IOException {
        try (FileInputStream fileStream = new FileInputStream(changelogFileFromOrigin)) {
            return DigestUtils.md5Hex(fileStream);
        }
    }


    /**
     * Tags every row written in one sync pass, so rows without the tag can be found afterwards.
     */
    String generateRowRevision()
    {
        return RandomStringUtils.randomAlphanumeric(10);
    }

    /**
     * Returns {parent directory, file name}, both null when no path is found. The path comes from
     * the first child's "path" feature, or, with no children, the tagDatabase rollback script.
     * "sql/a.sql" gives {"sql", "a.sql"}; "a.sql" gives {null, "a.sql"}.
     */
    public String[] getResourceFileName(@Nonnull ChangeSetType changeSet) {
        String[] resourceFileName = new String[2];

        FeatureMap changeSetChildren = changeSet.getChangeSetChildren();
        String filePath = null;
        if (changeSetChildren != null && !changeSetChildren.isEmpty()) {
            FeatureMap.Entry entry = changeSetChildren.get(0);
            EObject eObject = (EObject) entry.getValue();
            filePath = ChangeSetUtils.getStringValueForFeatureFromChangeObject(eObject, "path");
        } else if (changeSet.getTagDatabase() != null) {
            if (changeSet.getTagDatabase().getRollbackScript() != null) {
                filePath = changeSet.getTagDatabase().getRollbackScript();
            }
        }

        if (filePath != null) {
            Path path = Paths.get(filePath);
            resourceFileName[0] = path.getParent() != null ? path.getParent().toString() : null; // resource_filepath
            resourceFileName[1] = path.getFileName().toString(); // resource_filename
        }

        return resourceFileName;
    }

}
