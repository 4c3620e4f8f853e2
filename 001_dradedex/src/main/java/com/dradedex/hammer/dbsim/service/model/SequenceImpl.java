/*
 * Describes a sequence by name, catalog and schema, and tells whether a Liquibase createSequence
 * or alterSequence change, or a bare name string, refers to it.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Sequence;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.AlterSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;

public class SequenceImpl implements Sequence {

    private final String name;
    private final String catalogName;
    private final String schemaName;

    public SequenceImpl(String sequenceName,
                        String catalogName,
                        String schemaName) {
        name = sequenceName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    /**
     * Only the sequence name is compared, and the catalog and schema stored here are not checked;
     * any argument that is not one of the three accepted types yields false.
     */
    public boolean exists(DbModel model, Object sequenceOrSequenceName) {
        if (sequenceOrSequenceName instanceof CreateSequenceType || sequenceOrSequenceName instanceof AlterSequenceType ||
                sequenceOrSequenceName instanceof String) {

            String otherSequenceName = null;
            if (sequenceOrSequenceName instanceof CreateSequenceType) {
                CreateSequenceType createSequence = (CreateSequenceType)sequenceOrSequenceName;
                otherSequenceName = createSequence.getSequenceName();
            }
            else if (sequenceOrSequenceName instanceof AlterSequenceType) {
                AlterSequenceType alterSequence = (AlterSequenceType)sequenceOrSequenceName;
                otherSequenceName = alterSequence.getSequenceName();
            }
            else {
                // The cast cannot fail, since the outer test admits only the three types handled
                // here.
                otherSequenceName = (String)sequenceOrSequenceName;
            }
            OperationsNameMatcher matcher = model.getOperationsNameMatcher();

            boolean matches = matcher.identifierEquals(otherSequenceName, name);
            // When the matcher says no, a case-insensitive comparison is tried, so "seq_a" and
            // "SEQ_A" count as the same sequence.
            if (!matches) {
                /* check again without db specific stuff */
                if (StringUtils.equalsIgnoreCase(otherSequenceName, name)) {
                    return true;
                }
            }
            return matches;
        }
        else {
            return false;
        }
    }
}
