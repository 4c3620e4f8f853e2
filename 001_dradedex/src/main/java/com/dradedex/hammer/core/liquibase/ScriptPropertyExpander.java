/*
 * Expands property expressions in script text through Liquibase, using the project's changelog and
 * the given contexts and labels. The argument must be a Liquibase Database, and a project with no
 * changelog returns its input unchanged. Unlike the schema-name expander, a Liquibase instance is
 * built and expansion is attempted even when the changelog declares no properties. Checked
 * Liquibase and driver class path failures are wrapped in a RuntimeException.
 */
package com.dradedex.hammer.core.liquibase;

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

public class ScriptPropertyExpander implements PropertyExpander {

  private Project project;
  private Contexts contexts;
  private LabelExpression labels;

  public ScriptPropertyExpander(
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

    // Returns the caller's own collection, not a copy, when there is no changelog to read
    // properties from.
    if (project.getChangelog() == null) {
      return unexpanded;
    }

    Collection<String> unexpandedText = Lists.newArrayList(unexpanded);

    Database database = (Database) databaseObject;

    try {
      String changeLogFile = project.getChangelogPath();
      // The resources folder is passed with the changelog path so that Liquibase can resolve the
      // changelog and any files it references.
      File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
      Liquibase liquibase = LiquibaseAPIUtils.initLiquibase(
        database,
        changeLogFile,
        resourceDir
      );

      Collection<String> expandedText = LiquibaseAPIUtils.expandProperties(
        liquibase,
        contexts,
        labels,
        unexpandedText
      );

      return expandedText;
    } catch (LiquibaseException | DriverClassPathException e) {
      throw new RuntimeException(e);
    }
  }
}
