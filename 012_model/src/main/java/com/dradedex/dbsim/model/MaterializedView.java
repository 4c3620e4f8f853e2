/*
 * Relation that also exposes a definition string and an existence check.
 */
package com.dradedex.dbsim.model;

public interface MaterializedView extends Relation {
    boolean exists(DbModel dbModel, Object context);

    String getDef();
}
