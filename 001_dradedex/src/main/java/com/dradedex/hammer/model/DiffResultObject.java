/*
 * Holds a Liquibase diff result together with the schema comparisons it was made with, so both
 * travel as one value; both are set once in the constructor and only read afterwards.
 */
package com.dradedex.hammer.model;

import liquibase.diff.DiffResult;
import liquibase.diff.compare.CompareControl;

public class DiffResultObject {

  private final DiffResult diffResult;
  private final CompareControl.SchemaComparison[] schemaComparisons;

  public DiffResultObject(DiffResult diffResult, CompareControl.SchemaComparison[] schemaComparisons) {
    this.diffResult = diffResult;
    this.schemaComparisons = schemaComparisons;
  }

  public DiffResult getDiffResult() {
    return diffResult;
  }

  public CompareControl.SchemaComparison[] getSchemaComparisons() {
    return schemaComparisons;
  }
}
