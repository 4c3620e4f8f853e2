/*
 * Builds SQL text for reading the Db2 SYSCAT catalog views, such as aliases, triggers, check and
 * unique constraints, routines and sequences, and returns each statement as a plain string for the
 * caller to run. Schema and table names go into the SQL as quoted literals after escapeLiteral
 * doubles any single quote. The static allDependenciesViewCompatibleQuery wraps a caller's query
 * in a WITH clause of access-check subqueries and left joins it to a union of object dependency
 * rows, filling marked filter blocks from comma-separated lists. No state is kept, so the methods
 * can be called in any order.
 */
package com.dradedex.hammer.core.extensions.query;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Has no fields: each method only assembles and returns a new SQL string and never touches a
 * connection.
 */
public class Db2QueryHelper implements QueryHelper {

  /**
   * Lists aliases (type 'A') defined in the given schema or in SYSPUBLIC, skipping those owned by
   * SYSIBM but keeping rows whose owner is null. The decode maps type codes to names, but the
   * where clause allows only 'A', so every row reports OBJECT_TYPE 'ALIAS'. The schema filter is
   * applied on every call.
   */
  public String getPrivateSynonymsQuery(String schemaName) {
    return "select a.TABSCHEMA AS SYNONYM_SCHEMA_NAME, a.TABNAME as SYNONYM_NAME, a.BASE_TABNAME as OBJECT_NAME," +
        " a.BASE_TABSCHEMA AS OBJECT_SCHEMA_NAME," +
        " decode(a.type, 'T', 'TABLE', 'V', 'VIEW', 'A', 'ALIAS') as OBJECT_TYPE" +
        " from syscat.tables a" +
        " where a.type='A'" +
        " and (a.TABSCHEMA='" + escapeLiteral(schemaName) + "' OR a.TABSCHEMA='SYSPUBLIC')" +
        " and (a.OWNER != 'SYSIBM' OR a.OWNER IS NULL)";
  }

  /**
   * A null or empty schema drops the WHERE clause and returns every trigger in the database.
   * Otherwise only triggers in that schema are returned, each as its name plus full definition
   * text.
   */
  public String getTriggersQuery(String schemaName) {
    String sql;
    if (!StringUtils.isEmpty(schemaName)) {
      sql = "SELECT TRIGNAME, TEXT FROM SYSCAT.TRIGGERS WHERE TRIGSCHEMA='" + escapeLiteral(schemaName) + "'";
    } else {
      sql = "SELECT TRIGNAME, TEXT FROM SYSCAT.TRIGGERS";
    }
    return sql;
  }

  /**
   * Joins CHECKS to TABCONST on constraint name, schema and table, so each check condition comes
   * with its ENFORCED flag. With a schema, rows are limited to that schema and table. With a null
   * or empty schema, only the table name filters, so if two schemas each hold a table named
   * ORDERS, checks from both are returned.
   */
  public String getCheckConstraintsQuery(String schemaName, String tableName) {
    String sql;
    if (!StringUtils.isEmpty(schemaName)) {
      sql = "SELECT CHECKS.CONSTNAME AS CONSTRAINT_NAME, CHECKS.TEXT AS SEARCH_CONDITION, " +
          "TABCONST.ENFORCED AS ENFORCED, CHECKS.TABNAME AS TABLE_NAME FROM SYSCAT.CHECKS CHECKS " +
          "INNER JOIN SYSCAT.TABCONST TABCONST ON " +
          "TABCONST.CONSTNAME=CHECKS.CONSTNAME AND " +
          "TABCONST.TABSCHEMA=CHECKS.TABSCHEMA AND " +
          "TABCONST.TABNAME=CHECKS.TABNAME " +
          "WHERE CHECKS.TABSCHEMA='" + escapeLiteral(schemaName) + "' AND CHECKS.TABNAME='" + escapeLiteral(tableName) + "'";
    } else {
      sql = "SELECT CHECKS.CONSTNAME AS CONSTRAINT_NAME, CHECKS.TEXT AS SEARCH_CONDITION, " +
          "TABCONST.ENFORCED AS ENFORCED, CHECKS.TABNAME AS TABLE_NAME FROM SYSCAT.CHECKS CHECKS " +
          "INNER JOIN SYSCAT.TABCONST TABCONST ON " +
          "TABCONST.CONSTNAME=CHECKS.CONSTNAME AND " +
          "TABCONST.TABSCHEMA=CHECKS.TABSCHEMA AND " +
          "TABCONST.TABNAME=CHECKS.TABNAME " +
          "WHERE CHECKS.TABNAME='" + escapeLiteral(tableName) + "'";
    }
    return sql;
  }

  /**
   * Unlike getTriggersQuery, this tests only for null, so an empty schema name still adds a filter
   * and matches FUNCSCHEMA='' instead of listing every schema.
   */
  public String getFunctionsQuery(String schemaName) {
    String sql;
    // only functions that have an SQL body
    if (schemaName != null) {
      sql = "SELECT FUNCNAME FROM SYSCAT.FUNCTIONS  WHERE FUNCSCHEMA='" + escapeLiteral(schemaName) + "' AND BODY IS NOT NULL";
    } else {
      sql = "SELECT FUNCNAME FROM SYSCAT.FUNCTIONS WHERE BODY IS NOT NULL";
    }
    return sql;
  }

  /**
   * Keeps only procedures whose TEXT column is not null. As with functions, only a null schema
   * removes the filter, and an empty name is matched literally.
   */
  public String getProceduresQuery(String schemaName) {
    String sql;
    if (schemaName != null) {
      sql = "SELECT PROCNAME FROM SYSCAT.PROCEDURES WHERE PROCSCHEMA='" + escapeLiteral(schemaName) + "' AND TEXT IS NOT NULL";
    } else {
      sql = "SELECT PROCNAME FROM SYSCAT.PROCEDURES WHERE TEXT IS NOT NULL";
    }
    return sql;
  }

  /**
   * As with functions and procedures, only a null schema lists sequences from every schema. An
   * empty string is matched literally.
   */
  public String getSequencesQuery(String schemaName) {
    String sql;
    if (schemaName != null) {
      sql = "SELECT SEQNAME FROM SYSCAT.SEQUENCES WHERE SEQSCHEMA='" + escapeLiteral(schemaName) + "'";
    } else {
      sql = "SELECT SEQNAME FROM SYSCAT.SEQUENCES";
    }
    return sql;
  }

  /**
   * Pairs each unique constraint (TABCONST type 'U') with its table through a join on constraint
   * name only. That join yields one row per key column, and DISTINCT collapses them, so a
   * three-column unique key gives one row, not three. The schema filter is always applied.
   */
  public String getUniqueConstraintsQuery(String schemaName) {
    return "select distinct k.constname as constraint_name, t.tabname as TABLE_NAME from syscat.keycoluse k," +
        " syscat.tabconst t where k.constname = t.constname and t.tabschema = '" + escapeLiteral(schemaName) +
        "' and t.type='U' ";
  }

  /**
   * Doubles each single quote so the value stays inside a SQL string literal, so A'B becomes A''B.
   * A null value comes back as null.
   */
  private static String escapeLiteral(String value) {
    return StringUtils.replace(value, "'", "''");
  }

  /**
   * Returns mainQuery followed by its alias. When reference names are given, it instead builds a
   * full statement: the WITH clause of access CTEs, then mainQuery, then a LEFT JOIN of all
   * dependency rows on the alias's OBJECTSCHEMA and NAME. The schema and name lists are inserted
   * exactly as given, so each must already be an SQL value list such as 'S1','S2'. Because the
   * join text follows mainQuery directly, mainQuery must be a SELECT whose FROM clause ends with
   * the aliased source.
   */
  public static String allDependenciesViewCompatibleQuery(String mainQuery, String mainQueryAlias, String commaSeparatedSchemaNames, String commaSeparatedObjRefNames) {

    // Trailing and separating spaces keep the alias and the later LEFT JOIN as separate tokens,
    // and a null or blank alias becomes empty. For example, ("SELECT * FROM T", " v ") gives
    // "SELECT * FROM T v ".
    String mQuery = String.format("%s %s ", mainQuery, StringUtils.trimToEmpty(mainQueryAlias));

    // Without reference names there is nothing to join against, so the plain aliased query is
    // returned even if schema names were supplied.
    if (StringUtils.isEmpty(commaSeparatedObjRefNames)) {
      return mQuery;
    }

    // find dynamic parts of query in the block format '--:: <QUERY or PART OF IT> ::--' using regex matcher
    Pattern pattern = Pattern.compile("--::([^:]+)::--");
    // The template first defines all_ids (the current user, PUBLIC, and the user's groups and
    // roles), then one accessible_* CTE each for packages, variables, routines and tables granted
    // to any of those ids. Each union branch yields OWNER, SCHEMA, NAME, TYPE, REFERENCED_SCHEMA,
    // REFERENCED_NAME and REFERENCED_TYPE, mapping catalog btype codes to readable names. Most
    // branches keep a row only if the object is accessible, owned by CURRENT USER, or some id
    // holds DATAACCESSAUTH. A block's inner text must contain no colon, or the [^:]+ pattern will
    // not recognise it.
    Matcher matcher = pattern.matcher(
        "WITH all_ids      (           id,           TYPE      )      AS      (             SELECT CURRENT USER,                    'U'             FROM   SYSIBM.sysdummy1             UNION ALL             SELECT 'PUBLIC',                    'G'             FROM   SYSIBM.sysdummy1             UNION ALL             SELECT g.GROUP,                    'G'             FROM   TABLE(auth_list_groups_for_authid(CURRENT USER)) AS g             UNION ALL             SELECT r.rolename,                    'R'             FROM   TABLE(auth_list_roles_for_authid(CURRENT USER, 'U')) AS r      )      ,      accessible_packages      (           pkgschema,           pkgname,           accessible      )      AS      (             SELECT pkgschema,                    pkgname,                    'Y'             FROM   syscat.packageauth pkgauth,                    all_ids ids             WHERE  ids.id = pkgauth.grantee             AND    ids.TYPE = pkgauth.granteetype             AND    pkgauth.executeauth != 'N' \t\t\t" +
        "--:: AND pkgschema IN (${FILTER_BY_SCHEMA}) ::--" +
        "      )      ,      accessible_variables      (           varschema,           varname,           accessible      )      AS      (             SELECT varschema,                    varname,                    'Y'             FROM   syscat.variableauth varauth,                    all_ids ids             WHERE  ids.id = varauth.grantee             AND    ids.TYPE = varauth.granteetype             AND    (                           varauth.readauth != 'N'                    AND    varauth.writeauth != 'N') \t\t\t" +
        "--:: AND varschema IN (${FILTER_BY_SCHEMA}) ::--" +
        "      )      ,      accessible_routines      (           rtschema,           rtspecificname,           accessible      )      AS      (                      SELECT DISTINCT SCHEMA,                                      specificname,                                      'Y'                      FROM            syscat.routineauth rtauth,                                      all_ids ids                      WHERE           ids.id = rtauth.grantee                      AND             ids.TYPE = rtauth.granteetype                      AND             rtauth.executeauth != 'N' \t\t\t\t\t " +
        "--:: AND SCHEMA IN (${FILTER_BY_SCHEMA}) ::--" +
        "      )      ,      accessible_tables      (           tabschema,           tabname,           accessible      )      AS      (             SELECT tabschema,                    tabname,                    'Y'             FROM   syscat.tabauth tabauth,                    all_ids ids             WHERE  ids.id = tabauth.grantee             AND    ids.TYPE = tabauth.granteetype             AND    (                           tabauth.deleteauth != 'N'                    OR     tabauth.insertauth != 'N'                    OR     tabauth.selectauth != 'N'                    OR     updateauth != 'N') \t\t\t" +
        "--:: AND tabschema IN (${FILTER_BY_SCHEMA}) ::--" +
        "      )  ${MAIN_QUERY} LEFT JOIN  (SELECT          tc.owner as OWNER,                 Cast( NULL AS VARCHAR(128) ) as SCHEMA,                 cd.constname as NAME,                 Cast( 'CONSTRAINT' AS VARCHAR(15) ) as TYPE,                 cd.bschema as REFERENCED_SCHEMA,                 cd.bname as REFERENCED_NAME,                 Cast(                 CASE cd.btype                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'R' THEN 'STRUCTURED TYPE'                 END AS VARCHAR(20) ) as REFERENCED_TYPE FROM            syscat.constdep CD,                 syscat.tabconst TC LEFT OUTER JOIN accessible_tables ATAB ON              tc.tabschema = atab.tabschema AND             tc.tabname = atab.tabname WHERE           cd.constname = tc.constname AND             cd.tabschema = tc.tabschema AND             cd.tabname = tc.tabname AND             (                                 atab.accessible = 'Y'                 OR              tc.owner = CURRENT user                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND cd.bschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND cd.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          ix.owner,                 ixdep.indschema,                 ixdep.indname,                 'INDEX',                 ixdep.bschema,                 ixdep.bname,                 CASE ixdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'K' THEN 'DB2 PACKAGE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'X' THEN 'INDEX EXTENSION'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.indexdep ixdep,                 syscat.indexes ix LEFT OUTER JOIN accessible_tables atab ON              atab.tabschema = ix.tabschema AND             atab.tabname = ix.tabname WHERE           ixdep.indname = ix.indname AND             ixdep.indschema = ix.indschema AND             (                                 atab.accessible = 'Y'                 OR              ix.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND ixdep.indschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND ixdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          pkg.owner,                 pdep.pkgschema,                 pdep.pkgname,                 'DB2 PACKAGE',                 pdep.bschema,                 pdep.bname,                 CASE pdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'D' THEN 'SERVER DEFINITION'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'M' THEN 'FUNCTION MAPPING'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'P' THEN 'PAGE SIZE'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.packages pkg,                 syscat.packagedep pdep LEFT OUTER JOIN accessible_packages pauth ON              pdep.pkgschema = pauth.pkgschema AND             pdep.pkgname = pauth.pkgname WHERE           pdep.pkgschema = pkg.pkgschema AND             pdep.pkgname = pkg.pkgname AND             (                                 pauth.accessible = 'Y'                 OR              pkg.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND pdep.pkgschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND pdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          rt.owner,                 rdep.routineschema,                 rt.routinename,                 CASE rt.routinetype                                 WHEN 'P' THEN 'PROCEDURE'                                 WHEN 'F' THEN 'FUNCTION'                                 WHEN 'M' THEN 'METHOD'                 END,                 rdep.bschema,                 rdep.bname,                 CASE rdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'B' THEN 'TRIGGER'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'K' THEN 'DB2 PACKAGE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'Q' THEN 'SEQUENCE'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'X' THEN 'INDEX EXTENSION'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.routinedep rdep,                 syscat.routines rt LEFT OUTER JOIN accessible_routines auth ON              rt.routineschema = auth.rtschema AND             rt.specificname = auth.rtspecificname WHERE           rdep.routineschema = rt.routineschema AND             rdep.specificname = rt.specificname AND             (                                 auth.accessible = 'Y'                 OR              rt.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND rdep.routineschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND rdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          tab.owner,                 tdep.tabschema,                 tdep.tabname,                 CASE tab.TYPE                                 WHEN 'U' THEN 'VIEW'                                 WHEN 'V' THEN 'VIEW'                                 ELSE 'TABLE'                 END,                 tdep.bschema,                 tdep.bname,                 CASE tdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'I' THEN 'INDEX'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'R' THEN 'STRUCTURE TYPE'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'Z' THEN 'XSR OBJECT'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.tabdep tdep,                 syscat.tables tab LEFT OUTER JOIN accessible_tables atab ON              tab.tabschema = atab.tabschema AND             tab.tabname = atab.tabname WHERE           tdep.tabschema = tab.tabschema AND             tdep.tabname = tab.tabname AND             (                                 atab.accessible = 'Y'                 OR              tab.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND tdep.tabschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND tdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          tab.owner,                 tdep.tabschema,                 tdep.tabname,                 'TABLE',                 tdep.deptabschema,                 tdep.deptabname,                 'TABLE' FROM            syscat.tabdetacheddep tdep,                 syscat.tables tab LEFT OUTER JOIN accessible_tables atab ON              tab.tabschema = atab.tabschema AND             tab.tabname = atab.tabname WHERE           tdep.tabschema = tab.tabschema AND             tdep.tabname = tab.tabname AND             (                                 atab.accessible = 'Y'                 OR              tab.owner = CURRENT USER) " +
        "--:: AND tdep.tabschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND tdep.deptabname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT trg.owner,        tgdep.trigschema,        tgdep.trigname,        'TRIGGER',        tgdep.bschema,        tgdep.bname,        CASE tgdep.btype               WHEN 'A' THEN 'SYNONYM'               WHEN 'B' THEN 'TRIGGER'               WHEN 'F' THEN 'ROUTINE INSTANCE'               WHEN 'K' THEN 'DB2 PACKAGE'               WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'               WHEN 'Q' THEN 'SEQUENCE'               WHEN 'R' THEN 'STRUCTURE TYPE'               WHEN 'V' THEN 'VIEW'               WHEN 'W' THEN 'VIEW'               WHEN 'X' THEN 'INDEX EXTENSION'               WHEN 'Z' THEN 'XSR OBJECT'               WHEN 'v' THEN 'GLOBAL VARIABLE'               ELSE 'TABLE'        END FROM   syscat.trigdep tgdep,        syscat.triggers trg WHERE  tgdep.trigschema = trg.trigschema AND    tgdep.trigname = trg.trigname " +
        "--:: AND tgdep.trigschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND tgdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " UNION ALL SELECT          var.owner,                 vdep.varschema,                 vdep.varname,                 'GLOBAL VARIABLE',                 vdep.bschema,                 vdep.bname,                 CASE vdep.btype                                 WHEN 'A' THEN 'SYNONYM'                                 WHEN 'F' THEN 'ROUTINE INSTANCE'                                 WHEN 'O' THEN 'PRIVILEGE DEPENDENCY'                                 WHEN 'V' THEN 'VIEW'                                 WHEN 'W' THEN 'VIEW'                                 WHEN 'v' THEN 'GLOBAL VARIABLE'                                 ELSE 'TABLE'                 END FROM            syscat.variabledep vdep,                 syscat.variables var LEFT OUTER JOIN accessible_variables vauth ON              vauth.varschema = var.varschema AND             vauth.varname = var.varname WHERE           vdep.varschema = var.varschema AND             vdep.varname = var.varname AND             (                                 vauth.accessible = 'Y'                 OR              var.owner = CURRENT USER                 OR              EXISTS                                 (                                        SELECT ids.id                                        FROM   all_ids ids ,                                               syscat.dbauth db_auth                                        WHERE  db_auth.grantee = ids.id                                        AND    dataaccessauth = 'Y')) " +
        "--:: AND vdep.varschema IN (${FILTER_BY_SCHEMA}) ::--" +
        " " +
        "--:: AND vdep.bname in (${FILTER_BY_REF_NAME}) ::--" +
        " ) allDependencies "
    );

    // Collects the rewritten template: appendReplacement copies the text between matches and then
    // each replacement, so blocks are substituted in order.
    StringBuffer builder = new StringBuffer();
    while (matcher.find()) {
      // group(1) is the inner text of the block, for example " AND pkgschema IN
      // (${FILTER_BY_SCHEMA}) ".
      String filter = matcher.group(1);
      // replace filters with values
      if (filter.contains("${FILTER_BY_SCHEMA}")) {
        // quoteReplacement stops appendReplacement from reading $ or \ in the filled text as group
        // references. With schemas "'S1','S2'" the block becomes " AND pkgschema IN ('S1','S2') ".
        // With no schemas, the whole block, markers included, is removed, and that branch is not
        // filtered by schema.
        matcher.appendReplacement(builder, Matcher.quoteReplacement(StringUtils.isNotEmpty(commaSeparatedSchemaNames) ? filter.replace("${FILTER_BY_SCHEMA}", commaSeparatedSchemaNames) : ""));
      } else if (filter.contains("${FILTER_BY_REF_NAME}")) {
        // Reference names are non-empty at this point, because the method returned earlier
        // otherwise. So every name block is filled, for example " AND tdep.bname in ('T1') ".
        matcher.appendReplacement(builder, Matcher.quoteReplacement(StringUtils.isNotEmpty(commaSeparatedObjRefNames) ? filter.replace("${FILTER_BY_REF_NAME}", commaSeparatedObjRefNames) : ""));
      } else {
        // A block holding neither placeholder stops the build with a RuntimeException, so its text
        // is never left in the SQL.
        throw new RuntimeException("Assertion error: failed to find variable placeholder for query in - " + filter);
      }
    }
    // Copies the text after the last block, which ends with the closing ") allDependencies ".
    matcher.appendTail(builder);
    // The main query is spliced in only after the filter pass, so any --:: markers inside it are
    // never touched by the matcher. It lands right after the CTE list and ahead of LEFT JOIN.
    String query = builder.toString().replace("${MAIN_QUERY}", mQuery);

    // MessageFormat reuses {0} in both conditions. With alias v this appends " ON v.OBJECTSCHEMA =
    // allDependencies.SCHEMA and v.NAME = allDependencies.NAME ".
    query += MessageFormat.format(" ON {0}.OBJECTSCHEMA = allDependencies.SCHEMA and {0}.NAME = allDependencies.NAME ", mainQueryAlias);

    return query;
  }

}
