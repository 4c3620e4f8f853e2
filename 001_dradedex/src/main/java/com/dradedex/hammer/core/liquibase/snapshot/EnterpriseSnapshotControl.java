/*
 * Limits a Liquibase database snapshot by object type: a non-empty exclusion set decides inclusion
 * alone, and a null or empty one leaves the decision to the default snapshot control.
 */
package com.dradedex.hammer.core.liquibase.snapshot;

import java.util.Set;

import liquibase.database.Database;
import liquibase.snapshot.SnapshotControl;
import liquibase.structure.DatabaseObject;

import org.apache.commons.collections.CollectionUtils;

public class EnterpriseSnapshotControl extends SnapshotControl {

  private final Set<Class<? extends DatabaseObject>> excludeTypes;

  public EnterpriseSnapshotControl(
    Database database,
    Set<Class<? extends DatabaseObject>> excludeTypes
  ) {
    super(database);
    this.excludeTypes = excludeTypes;
  }

  @Override
  public boolean shouldInclude(Class<? extends DatabaseObject> type) {
    // A non-empty set replaces the default decision entirely, so any type not listed is included
    // even if the default control would leave it out.
    if (CollectionUtils.isNotEmpty(excludeTypes)) return !excludeTypes.contains(
      type
    ); else return super.shouldInclude(type);
  }
}
