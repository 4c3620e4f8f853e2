/*
 * Lists the objects an Oracle synonym can target: tables, views, sequences, procedures, functions,
 * packages and existing synonyms from the project's schemas.
 */
package com.dradedex.db.ui.model.provider;

import com.dradedex.db.project.Project;
import com.dradedex.dbsim.model.DbModel;
import com.google.common.collect.Lists;

import java.util.List;

public class OracleSynonymObjectProvider extends SynonymObjectProviderBase implements
    SynonymObjectProvider {

  @Override
  public List<CompositeObject> getSynonymObjects(DbModel model, Project project) {
    List<CompositeObject> compositeList = Lists.newArrayList();

    grabTables(project, model, compositeList);
    grabViews(project, model, compositeList);
    grabSequences(project, model, compositeList);
    grabProcedures(project, model, compositeList);
    grabFunctions(project, model, compositeList);
    grabPackages(project, model, compositeList);
    // Synonyms are gathered last, so a synonym can itself be offered as a target.
    grabSynonyms(project, model, compositeList);

    return compositeList;
  }
}
