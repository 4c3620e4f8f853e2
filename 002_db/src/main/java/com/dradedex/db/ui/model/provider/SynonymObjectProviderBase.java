package com.dradedex.db.ui.model.provider;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Shared collectors that append one CompositeObject per model object, for every schema of the
 * project, into a caller-supplied list. Schemas the model does not know are skipped, as are null
 * entries.
 */
public abstract class SynonymObjectProviderBase {
  /**
   * Adds the synonym objects in the model for the project's schemas to the given list
   */
  public void grabSynonyms(Project project, DbModel model, List<CompositeObject> compositeList) {
    // A copy of the model's synonyms, so that adding each schema's synonyms leaves the model as
    // it is.
    Collection<Synonym> synonyms = Lists.newArrayList(model.getSynonyms());
    Collection<String> schemaNames = getSchemaNames(project);

    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      synonyms.addAll(schema.getSynonyms());

      // Model-level synonyms go out with the first schema found, then each schema's own; the
      // collection is emptied after each pass so that none is added twice.
      for (Synonym synonym : synonyms) {
        if (synonym == null) {
          continue;
        }

        // Schema comes from the synonym's own schema name, not the loop's schemaName.
        CompositeObject colObject =
            new CompositeObject(synonym.getSynonymName(), CompositeObject.SYNONYM_TYPE,
                synonym.getSynonymSchemaName(), synonym.isPrivate());
        compositeList.add(colObject);
      }
      synonyms.clear();

    }
  }

  /**
   * Adds the table objects in the model for the project's schemas to the given list
   */
  public void grabTables(Project project, DbModel model, List<CompositeObject> compositeList) {
    // Single-schema projects look up the schema named "", so model.getSchema must map that to the
    // default schema for anything to be found.
    Collection<String> schemaNames = getSchemaNames(project);
    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (Table table : schema.getTables()) {
        if (table == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(table.getName(), CompositeObject.TABLE_TYPE, table.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Adds the view objects in the model for the project's schemas to the given list
   */
  public void grabViews(Project project, DbModel model, List<CompositeObject> compositeList) {
    Collection<String> schemaNames = getSchemaNames(project);

    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (View view : schema.getViews()) {
        if (view == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(view.getName(), CompositeObject.VIEW_TYPE, view.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Adds the sequence objects in the model for the project's schemas to the given list
   */
  public void grabSequences(Project project, DbModel model, List<CompositeObject> compositeList) {
    Collection<String> schemaNames = getSchemaNames(project);
    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (Sequence seq : schema.getSequences()) {
        if (seq == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(seq.getName(), CompositeObject.SEQUENCE_TYPE, seq.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Adds the procedure objects in the model for the project's schemas to the given list
   */
  public void grabProcedures(Project project, DbModel model, List<CompositeObject> compositeList) {
    Collection<String> schemaNames = getSchemaNames(project);
    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (Procedure procedure : schema.getProcedures()) {
        if (procedure == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(procedure.getName(), CompositeObject.PROCEDURE_TYPE,
                procedure.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Adds the function objects in the model for the project's schemas to the given list
   */
  public void grabFunctions(Project project, DbModel model, List<CompositeObject> compositeList) {
    Collection<String> schemaNames = getSchemaNames(project);

    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (Function function : schema.getFunctions()) {
        if (function == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(function.getName(), CompositeObject.FUNCTION_TYPE,
                function.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Adds the package objects in the model for the project's schemas to the given list
   */
  public void grabPackages(Project project, DbModel model, List<CompositeObject> compositeList) {
    Collection<String> schemaNames = getSchemaNames(project);

    for (String schemaName : schemaNames) {
      Schema schema = model.getSchema(null, schemaName);
      if (schema == null) {
        continue;
      }

      for (com.dradedex.dbsim.model.Package pkg : schema.getPackages()) {
        if (pkg == null) {
          continue;
        }

        CompositeObject colObject =
            new CompositeObject(pkg.getName(), CompositeObject.PACKAGE_TYPE, pkg.getSchemaName());
        compositeList.add(colObject);
      }
    }
  }

  /**
   * Helper to return the schema names for this project
   */
  private Collection<String> getSchemaNames(Project project) {
    // Multi-schema projects use every project schema name; otherwise a single "" entry stands for
    // the default schema, so callers always loop at least once.
    Collection<String> schemaNames = Lists.newArrayList();
    if (project.isMultiSchema()) {
      schemaNames = ProjectUtil.getSchemaNames(project);
    } else {
      schemaNames.add("");
    }

    return schemaNames;
  }
}
