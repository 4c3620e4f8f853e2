/*
 * Calls the Azure management REST API for a SQL managed instance database, either reading its
 * information or starting a point-in-time restore into a new database. Both methods build an https
 * URI on URI_HOST, with a path from buildUriPath and an api-version query parameter. They pass the
 * caller's bearer token to the inherited httpClient, for example a token returned by the inherited
 * token methods. The restore request names the configured database as its source and the ephemeral
 * name as the database to create.
 */
package com.dradedex.hammer.repl.azure;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.repl.azure.dto.AzureSQLMIInfoDTO;
import com.dradedex.hammer.repl.azure.exception.AzureRestAPIException;
import com.dradedex.hammer.repl.http.exception.DradedexHttpException;
import com.fasterxml.jackson.databind.JsonNode;

import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.apache.hc.core5.net.URIBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Implementation of the {@link AzureRestAPIService} interface.
 * </p>
 * <p>
 * This implementation responsibility is putting together Azure AD authorize stage with calling of a concrete Rest API.
 * It allows to control the validity of settings for calling Azure Rest API.
 * </p>
 */
public class AzureSqlManagedInstanceRestAPIServiceImpl extends AbstractAzureSqlRestAPIService {

  /**
   * Sent as the api-version query parameter on both requests.
   */
  private static final String API_VERSION = "2020-02-02-preview";

  /**
   * Filled in this order: subscription, resource group, instance name, database; values s, g, mi
   * and db give
   * /subscriptions/s/resourceGroups/g/providers/Microsoft.Sql/managedInstances/mi/databases/db.
   */
  private static final String URI_AZURE_MI_MANAGEMENT_PATH_FORMAT =
      "/subscriptions/%s/resourceGroups/%s/providers/Microsoft.Sql/managedInstances/%s/databases/%s";

  private final Logger logger = LoggerFactory.getLogger(getClass());

  @Override
  public AzureSQLMIInfoDTO getAzureSQLInstanceInfo(Project project, SqlServerDbDef sqlServerDbDef, final String accessToken) throws AzureRestAPIException {

    final URIBuilder builder = new URIBuilder()
        .setScheme(URI_SCHEMA)
        .setHost(URI_HOST)
        .setPath(buildUriPath(sqlServerDbDef))
        .addParameter("api-version", API_VERSION);

    try {
      // GET with a null header map; the response body is mapped onto the DTO.
      return httpClient.doGet(
          builder.build(),
          null,
          AzureSQLMIInfoDTO.class,
          accessToken);
    } catch (URISyntaxException e) {
      throw new AzureRestAPIException("API is unable to create URI for Rest API call", e);
    } catch (DradedexHttpException e) {
      throw new AzureRestAPIException("Something went wrong during calling of Azure Rest API" + e.getMessage(), e);
    }
  }

  @Override
  public boolean initiatePointInTimeRestoreForAzureSqlInstance(Project project, SqlServerDbDef sqlServerDbDef, final String ephemeralDatabaseName, Date pointInTime, String location, final String accessToken) throws AzureRestAPIException {

    // The PUT targets the new ephemeral database's path, so the restored copy is created under
    // that name on the same instance.
    final String uriPath = buildUriPath(sqlServerDbDef, ephemeralDatabaseName);
    final URIBuilder builder = new URIBuilder()
        .setScheme(URI_SCHEMA)
        .setHost(URI_HOST)
        .setPath(uriPath)
        .addParameter("api-version", API_VERSION);

    // The source is the configured database's resource path without scheme or host, the same path
    // the GET above reads.
    final String sourceDatabaseId = buildUriPath(sqlServerDbDef);

    final Map<String, Object> params = new HashMap<>();
    params.put("location", location);

    // Nested under the "properties" key of the request body, next to location.
    final Properties props = new Properties();
    props.put("createMode", "PointInTimeRestore");
    props.put("sourceDatabaseId", sourceDatabaseId);
    // Instant.toString yields ISO-8601 in UTC with a trailing Z.
    props.put("restorePointInTime", pointInTime.toInstant().toString());

    params.put("properties", props);

    try {

      final JsonNode response = httpClient.doPut(
          builder.build(),
          params,
          JsonNode.class,
          accessToken);

      // Success requires both the operation and startTime fields in the response; if either is
      // missing the method returns false without throwing, so callers must check the boolean.
      final JsonNode operationNode = response.get("operation");
      final JsonNode startTimeNode = response.get("startTime");

      if (Objects.nonNull(operationNode) && Objects.nonNull(startTimeNode)) {
        logger.debug("Point-in-time restore initiated successfully. Start time is {}", startTimeNode.asText());
        return true;
      }
      logger.debug("Point in time restore did not initiated.");

    } catch (URISyntaxException e) {
      throw new AzureRestAPIException("API is unable to create URI for Rest API call", e);
    } catch (DradedexHttpException e) {
      throw new AzureRestAPIException("Something went wrong during calling of Azure Rest API", e);
    }
    return false;
  }

  private String buildUriPath(SqlServerDbDef sqlServerDbDef, final String databaseNameOfResource) {
    final String subscriptionId = sqlServerDbDef.getAzureSubscriptionId();
    final String resourceGroup = sqlServerDbDef.getAzureResourceGroup();
    final String managedInstanceName = sqlServerDbDef.getInstanceName();

    return String.format(
        AzureSqlManagedInstanceRestAPIServiceImpl.URI_AZURE_MI_MANAGEMENT_PATH_FORMAT, subscriptionId, resourceGroup,
        managedInstanceName, databaseNameOfResource);
  }

  private String buildUriPath(SqlServerDbDef sqlServerDbDef) {
    // Uses the db definition's configured database name as the resource.
    return buildUriPath(sqlServerDbDef, sqlServerDbDef.getDatabaseName());
  }
}
