/*
 * Lists the objects a SQL Server synonym can target: tables, views, procedures and functions from
 * the project's schemas.
 */
package com.dradedex.db.ui.model.provider;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.google.common.collect.Lists;

import java.util.List;

public class SqlServerSynonymObjectProvider extends SynonymObjectProviderBase implements
    SynonymObjectProvider {

  @Override
  public List<CompositeObject> getSynonymObjects(DbModel model, Project project) {
    List<CompositeObject> compositeList = Lists.newArrayList();

    // Each call appends to the same list, so entries are grouped by object type in the order of
    // these calls.
    grabTables(project, model, compositeList);
    grabViews(project, model, compositeList);
    grabProcedures(project, model, compositeList);
    grabFunctions(project, model, compositeList);

    return compositeList;
  }
}
