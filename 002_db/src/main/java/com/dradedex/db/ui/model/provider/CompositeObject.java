package com.dradedex.db.ui.model.provider;

import org.apache.commons.lang3.StringUtils;

/**
 * A composite key that uniquely identifies an object (for example, a table or view) so that we can
 * gather objects from multiple schemas in one list.
 */
public class CompositeObject implements Comparable<CompositeObject> {
  private String name;
  private String type;
  private String schema;
  private Boolean isPrivate;

  public final static String SYNONYM_TYPE = "SYNONYM";
  public final static String TABLE_TYPE = "TABLE";
  public final static String VIEW_TYPE = "VIEW";
  public final static String SEQUENCE_TYPE = "SEQUENCE";
  public final static String PROCEDURE_TYPE = "PROCEDURE";
  public final static String FUNCTION_TYPE = "FUNCTION";
  public final static String PACKAGE_TYPE = "PACKAGE";
  public final static String PACKAGE_BODY_TYPE = "PACKAGE BODY";
  public final static String TRIGGER_TYPE = "TRIGGER";

  public CompositeObject(String objectName, String objectType, String objectSchema) {
    this(objectName, objectType, objectSchema, null);
  }

  /**
   * isPrivate may be null; isPrivate() unboxes it and throws NullPointerException in that case, as
   * it is for objects built with the three-argument constructor.
   */
  public CompositeObject(String objectName, String objectType, String objectSchema,
      Boolean isPrivate) {
    this.name = objectName;
    this.type = objectType;
    this.schema = objectSchema;
    this.isPrivate = isPrivate;
  }

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public String getSchema() {
    return schema;
  }

  public boolean isPrivate() {
    return isPrivate;
  }

  /**
   * Orders by type, then schema, then name. When a type or schema pair includes a null, 1 is
   * returned for both orderings, so the ordering is not symmetric and sorts with nulls are
   * unstable. Name is compared without a null check and throws if this name is null.
   */
  public int compareTo(CompositeObject other) {
    if (other != null) {
      if (type == null || other.type == null || type.compareTo(other.type) != 0) {
        // sort by type
        if (type != null && other.type != null) {
          return type.compareTo(other.type);
        }
      } else if (schema == null || other.schema == null || schema.compareTo(other.schema) != 0) {
        // same type, sort by schema
        if (schema != null && other.schema != null) {
          return schema.compareTo(other.schema);
        }
      } else {
        // same type and same schema, sort by name
        return name.compareTo(other.name);
      }
    }

    return 1; // when in doubt, put it later in the list
  }

  /**
   * Returns the fully qualified name (&lt;schema&gt;.&lt;name&gt;) for this object. If the object
   * does not have a schema (such as a column), this method returns simply the object name.
   */
  public String getFullName() {
    // For schema "HR" and name "EMP" this gives "HR.EMP"; a null or empty schema yields just
    // "EMP".
    return StringUtils.isEmpty(schema) ? name : String.format("%s.%s", schema, name);
  }
}
