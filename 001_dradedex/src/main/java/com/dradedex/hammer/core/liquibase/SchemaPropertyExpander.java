/*
 * Expands property expressions in schema names through Liquibase, but only when the project's
 * changelog declares at least one property. The caller must pass a Liquibase Database. A project
 * with no changelog gets its input back untouched. Otherwise a Liquibase instance is built from
 * the changelog path and the changelog resources folder, and the names are expanded with the
 * stored contexts and labels. Liquibase and driver class path failures are rethrown wrapped in a
 * RuntimeException.
 */
package com.dradedex.hammer.core.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

public class SchemaPropertyExpander implements PropertyExpander {

  private Project project;
  private Contexts contexts;
  private LabelExpression labels;

  public SchemaPropertyExpander(
    Project project,
    DatabaseDef dbDef
  ) {
    // Builds the Liquibase context and label filters from the database definition, so expansion
    // sees the same contexts and labels configured for that database.
    this(project, new Contexts(dbDef.getContexts()), new LabelExpression(dbDef.getLabels()));
  }

  public SchemaPropertyExpander(
    Project project,
    Contexts contexts,
    LabelExpression labels
  ) {
    this.project = project;
    this.contexts = contexts;
    this.labels = labels;
  }

  @Override
  public Collection<String> expandPropertyExpressions(
    Object databaseObject,
    Collection<String> unexpanded
  ) {
    Collection<String> unexpandedSchemaNames = Lists.newArrayList(unexpanded);
    // The result starts as a copy of the input, so a changelog without properties returns the
    // names unchanged without ever creating a Liquibase instance.
    Collection<String> expandedSchemaNames = Lists.newArrayList(unexpanded);

    if (databaseObject == null) {
      throw new RuntimeException(
        "The object passed to expandPropertyExpressions must not be null."
      );
    }

    if (!(databaseObject instanceof Database)) {
      throw new RuntimeException(
        "The object passed to expandPropertyExpressions must be of type " +
        "Database, but it was " +
        databaseObject.getClass().getName()
      );
    }

    // When there is no changelog, the caller's own collection is returned rather than a copy.
    if (project.getChangelog() == null) {
      return unexpanded;
    }
    Database database = (Database) databaseObject;

    try {
      String changeLogFile = project.getChangelogPath();
      // Liquibase is only initialised when there is something to expand.
      if (projectUsesProperties()) {

        File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

        Liquibase liquibase = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
        expandedSchemaNames =
          LiquibaseAPIUtils.expandProperties(
            liquibase,
            contexts,
            labels,
            unexpandedSchemaNames
          );
      }

      return expandedSchemaNames;
    } catch (LiquibaseException | DriverClassPathException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Requires a non-null changelog, which the earlier null check guarantees before this is called.
   */
  private boolean projectUsesProperties() {
    return !project.getChangelog().getProperty().isEmpty();
  }
}
