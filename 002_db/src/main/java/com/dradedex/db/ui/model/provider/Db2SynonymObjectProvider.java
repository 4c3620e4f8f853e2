/*
 * Lists the objects a DB2 synonym can target: tables, then sequences, from each of the project's
 * schemas that exists in the model.
 */
package com.dradedex.db.ui.model.provider;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.google.common.collect.Lists;

import java.util.List;

public class Db2SynonymObjectProvider extends SynonymObjectProviderBase implements
    SynonymObjectProvider {

  @Override
  public List<CompositeObject> getSynonymObjects(DbModel model, Project project) {
    List<CompositeObject> compositeList = Lists.newArrayList();

    // The call order fixes the list order, so all tables come before all sequences.
    grabTables(project, model, compositeList);
    grabSequences(project, model, compositeList);

    return compositeList;
  }
}
