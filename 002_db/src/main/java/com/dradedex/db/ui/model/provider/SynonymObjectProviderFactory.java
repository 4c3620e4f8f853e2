/*
 * Maps a database type string to a new synonym provider on each call.
 */
package com.dradedex.db.ui.model.provider;

public class SynonymObjectProviderFactory {

  public static SynonymObjectProvider getProvider(String dbType) {
    // The match is exact and case-sensitive, for example "Oracle" throws; a null dbType throws
    // NullPointerException here.
    if (dbType.equals("oracle")) {
      return new OracleSynonymObjectProvider();
    } else if (dbType.equals("mssql")) {
      return new SqlServerSynonymObjectProvider();
    } else if (dbType.equals("db2")) {
      return new Db2SynonymObjectProvider();
    }

    throw new RuntimeException("Unable to create provider for " + dbType);
  }

}
