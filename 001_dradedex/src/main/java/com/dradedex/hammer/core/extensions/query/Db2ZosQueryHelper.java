/*
 * Builds SQL text for the same catalog lookups from the SYSIBM catalog tables (SYSTABLES,
 * SYSTRIGGERS, SYSCHECKS, SYSROUTINES, SYSSEQUENCES, SYSTABCONST) and returns each statement as a
 * string. Names go in as quoted literals with single quotes doubled by escapeLiteral. The trigger,
 * function, procedure and sequence queries add a schema filter only for a non-empty schema. No
 * state is kept between calls.
 */
package com.dradedex.hammer.core.extensions.query;

import org.apache.commons.lang3.StringUtils;

public class Db2ZosQueryHelper implements QueryHelper {

  public String getPrivateSynonymsQuery(String schemaName) {
    return "select CREATOR AS SYNONYM_SCHEMA_NAME, NAME as SYNONYM_NAME, TBNAME as OBJECT_NAME, TBCREATOR " +
        "AS OBJECT_SCHEMA_NAME, 'ALIAS' as OBJECT_TYPE from SYSIBM.SYSTABLES where TYPE='A' and " +
        "(CREATOR='" + escapeLiteral(schemaName) + "' or CREATOR='SYSPUBLIC') and (OWNER != 'SYSIBM' or OWNER IS NULL)";
  }

  public String getTriggersQuery(String schemaName) {
    String sql = "SELECT NAME, TEXT FROM SYSIBM.SYSTRIGGERS";
    if (!StringUtils.isEmpty(schemaName)) {
      sql += " WHERE SCHEMA='" + escapeLiteral(schemaName) + "'";
    }
    return sql;
  }

  /**
   * A null schema becomes the LIKE pattern '%', which matches every owner, while an empty string
   * stays as LIKE ''. In both cases the table name is always required, and no ENFORCED column is
   * returned.
   */
  public String getCheckConstraintsQuery(String schemaName, String tableName) {
    return "SELECT CHECKS.CHECKNAME AS CONSTRAINT_NAME, CHECKS.CHECKCONDITION AS SEARCH_CONDITION, " +
        "CHECKS.TBNAME AS TABLE_NAME " +
        "FROM SYSIBM.SYSCHECKS CHECKS " +
        "WHERE CHECKS.TBOWNER LIKE '" + escapeLiteral(StringUtils.defaultString(schemaName, "%")) + "' " +
        "AND CHECKS.TBNAME='" + escapeLiteral(tableName) + "'";
  }

  /**
   * DISTINCT folds routines that share a name, such as overloads, into one row.
   */
  public String getFunctionsQuery(String schemaName) {
    String sql = "SELECT DISTINCT NAME FROM SYSIBM.SYSROUTINES WHERE ROUTINETYPE = 'F' AND TEXT IS NOT NULL";
    if (!StringUtils.isEmpty(schemaName)) {
      sql += " AND SCHEMA='" + escapeLiteral(schemaName) + "'";
    }
    return sql;
  }

  public String getProceduresQuery(String schemaName) {
    String sql = "SELECT DISTINCT NAME FROM SYSIBM.SYSROUTINES WHERE ROUTINETYPE = 'P' AND TEXT IS NOT NULL";
    if (!StringUtils.isEmpty(schemaName)) {
      sql += " AND SCHEMA='" + escapeLiteral(schemaName) + "'";
    }
    return sql;
  }

  public String getSequencesQuery(String schemaName) {
    String sql = "SELECT NAME FROM SYSIBM.SYSSEQUENCES";
    if (!StringUtils.isEmpty(schemaName)) {
      sql += " WHERE SCHEMA='" + escapeLiteral(schemaName) + "'";
    }
    return sql;
  }

  public String getUniqueConstraintsQuery(String schemaName) {
    return "SELECT DISTINCT CONSTNAME as constraint_name, TBNAME as TABLE_NAME FROM SYSIBM.SYSTABCONST " +
        "WHERE TBCREATOR = '" + escapeLiteral(schemaName) + "' AND TYPE = 'U'";
  }

  private static String escapeLiteral(String value) {
    return StringUtils.replace(value, "'", "''");
  }
}
