/*
 * Declares the calls this code makes to the Azure REST API for a project's SQL Server database
 * definition: getting an access token by client secret or by certificate, reading SQL managed
 * instance details, and starting a point-in-time restore. The last two calls take an access token
 * string, such as one the token methods return, and every call reports failure as
 * AzureRestAPIException.
 */
package com.dradedex.hammer.repl.azure;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.repl.azure.dto.AzureSQLMIInfoDTO;
import com.dradedex.hammer.repl.azure.exception.AzureRestAPIException;

import java.util.Date;

public interface AzureRestAPIService {

    String getAccessTokenByClientSecret(Project project, SqlServerDbDef sqlServerDbDef) throws AzureRestAPIException;

    String getAccessTokenByCertificate(Project project, SqlServerDbDef sqlServerDbDef) throws AzureRestAPIException;

    AzureSQLMIInfoDTO getAzureSQLInstanceInfo(Project project,
                                              SqlServerDbDef sqlServerDbDef,
                                              String accessToken) throws AzureRestAPIException;

    /**
     * Starts a restore to the given point in time, into a database named by ephemeralDatabaseName
     * at the given location, and returns a boolean result.
     */
    boolean initiatePointInTimeRestoreForAzureSqlInstance(Project project,
                                                          SqlServerDbDef sqlServerDbDef,
                                                          String ephemeralDatabaseName,
                                                          Date pointInTime,
                                                          String location,
                                                          String accessToken) throws AzureRestAPIException;
}
