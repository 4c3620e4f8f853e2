package com.dradedex.db.ui.model.provider;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;

import java.util.List;

/**
 * Each database type lists its own set of object kinds a synonym may point to.
 */
public interface SynonymObjectProvider {
  /**
   * Returns a list of all objects in the model that a synonym can refer to, for the project's
   * schemas
   */
  List<CompositeObject> getSynonymObjects(DbModel model, Project project);
}
