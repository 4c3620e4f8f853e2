/*
 * Relation adding row count, storage options, a replaceable primary key and collections of foreign
 * key, not-null, unique and check constraints.
 */
package com.dradedex.dbsim.model;

import java.util.Collection;

public interface Table extends Relation {
    /**
     * Boxed Long, so the result may be null.
     */
    Long getRowCount();

    String getSchemaName();

    PkConstraint getPkConstraint();

    void setPkConstraint(PkConstraint pkConstraint);

    String getStorageOptions();

    Collection<FkConstraint> getFkConstraints();

    Collection<NotNullConstraint> getNotNullConstraints();

    Collection<UniqueConstraint> getUniqueConstraints();

    Collection<CheckConstraint> getCheckConstraints();

    boolean exists(DbModel dbModel, Object context);
}
