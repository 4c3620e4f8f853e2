package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.hammer.core.DeployResult;

/**
 * This represents a user requested rollback performed on a database.
 */
public interface RollbackService {

  /**
   * This will cause the rollback associated with this object to be run on the database.
   * 
   * @param previewMode If <code>true</code> the changes will be checked but not actually applied.
   * This results in the rollback SQL scripts being generated.
   * If <code>false</code> actual data processing takes place on the database.
   */
  public void rollback(boolean previewMode);
  
  /**
   * @return the rollback result
   */
  public DeployResult getRollbackResult();
}
