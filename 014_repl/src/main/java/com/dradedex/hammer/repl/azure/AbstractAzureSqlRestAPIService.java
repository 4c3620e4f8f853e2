/*
 * Obtains OAuth2 client-credentials access tokens for the Azure management endpoint, either with a
 * client secret or with a JWT assertion signed by a certificate's RSA key pair. Both methods first
 * run the settings validator, which is given a StringBuilder whose text becomes the validation
 * exception's message. They then POST a form-encoded request to the tenant's token endpoint
 * through the shared httpClient and return the response's access_token field. The client secret is
 * read from an environment variable named from the project and db definition, or else from the db
 * definition itself. Subclasses reuse the URI constants and httpClient for their own REST calls.
 */
package com.dradedex.hammer.repl.azure;

import com.auth0.jwt.JWT;
import com.auth0.jwt.algorithms.Algorithm;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.repl.azure.exception.AzureRestAPIException;
import com.dradedex.hammer.repl.azure.exception.AzureRestAPIValidationException;
import com.dradedex.hammer.repl.azure.util.AzureCertificateUtils;
import com.dradedex.hammer.repl.azure.validation.AzureRestAPISettingsValidator;
import com.dradedex.hammer.repl.http.HttpClientWrapper;
import com.dradedex.hammer.repl.http.exception.DradedexHttpException;
import com.fasterxml.jackson.databind.JsonNode;

import jakarta.annotation.Nullable;

import java.io.File;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.net.URIBuilder;

/**
 * <p>
 * Abstract implementation of the {@link AzureRestAPIService} interface.
 * </p>
 * <p>
 * This implementation responsibility is putting together Azure AD authorize stage with calling of a concrete Rest API.
 * It allows to control the validity of settings for calling Azure Rest API.
 * </p>
 */
public abstract class AbstractAzureSqlRestAPIService implements AzureRestAPIService {

  /**
   * getClientSecret fills this with the project name, then the db definition name; for example,
   * project "p1" and definition "d1" give AZURE_MI_CLIENT_SECRET_p1_d1.
   */
  protected static final String CLIENT_SECRET_ENV_VARIABLE_NAME_FORMAT =
      "AZURE_MI_CLIENT_SECRET_%s_%s";
  protected static final String URI_SCHEMA = "https";
  protected static final String URI_HOST = "management.azure.com";

  /**
   * One wrapper per service instance, used both for token requests here and for the REST calls in
   * subclasses.
   */
  protected final HttpClientWrapper httpClient = new HttpClientWrapper();

  protected AbstractAzureSqlRestAPIService() {}

  @Override
  public String getAccessTokenByClientSecret(Project project, SqlServerDbDef sqlServerDbDef) throws AzureRestAPIException {
    // Resolved before validation so that the validator checks the value that is actually sent,
    // whether it comes from the environment or from the db definition.
    final String azureClientSecret = getClientSecret(project, sqlServerDbDef);

    final StringBuilder errMsgBuilder = new StringBuilder();
    final boolean isAzureRestApiSettingsValid = AzureRestAPISettingsValidator.isRestApiSettingsForClientSecretAuthMethodValid(
        azureClientSecret, sqlServerDbDef, errMsgBuilder);
    if (!isAzureRestApiSettingsValid) {
      throw new AzureRestAPIValidationException(errMsgBuilder.toString());
    }

    final URIBuilder builder = new URIBuilder()
        .setScheme(URI_SCHEMA)
        .setHost("login.microsoftonline.com")
        .setPath(sqlServerDbDef.getAzureTenantId() + "/oauth2/token");

    // The resource value asks for a token scoped to the management endpoint, which is the host the
    // subclass calls use.
    final Map<String, Object> bodyParams = new HashMap<>();
    bodyParams.put("grant_type", "client_credentials");
    bodyParams.put("client_id", sqlServerDbDef.getAzureClientId());
    bodyParams.put("client_secret", azureClientSecret);
    bodyParams.put("resource", "https://management.azure.com/");

    final Map<String, Object> headerParams = new HashMap<>();
    headerParams.put("Content-type", ContentType.APPLICATION_FORM_URLENCODED.getMimeType());
    headerParams.put("User-Agent", "Dradedex DB");

    try {
      final JsonNode response = httpClient.doPost(builder.build(), headerParams, bodyParams, JsonNode.class);
      return response.get("access_token").asText();
    } catch (URISyntaxException e) {
      throw new AzureRestAPIException("Something went wrong, please check tenantId value - "
          + sqlServerDbDef.getAzureTenantId(), e);
    } catch (DradedexHttpException e) {
      throw new AzureRestAPIException("Something went wrong during calling of Azure Rest API" + e.getMessage(), e);
    }
  }

  @Override
  public String getAccessTokenByCertificate(Project project, SqlServerDbDef sqlServerDbDef) throws AzureRestAPIException {

    // Both paths come from the environment, not from the db definition, and they are validated
    // before being turned into files.
    final String privateKeyPath = System.getenv("DDB_AZURE_CERT_KEY");
    final String clientCertificatePath = System.getenv("DDB_AZURE_CLIENT_CERT");

    final StringBuilder errMsgBuilder = new StringBuilder();
    final boolean isAzureRestApiSettingsValid = AzureRestAPISettingsValidator.isRestApiSettingsForCertificateAuthMethodValid(
        clientCertificatePath,
        privateKeyPath,
        sqlServerDbDef,
        errMsgBuilder);
    if (!isAzureRestApiSettingsValid) {
      throw new AzureRestAPIValidationException(errMsgBuilder.toString());
    }

    final File privateKeyFile = new File(privateKeyPath);
    final File certificateFile = new File(clientCertificatePath);

    // Missing files are reported with their path before any parsing or key loading starts.
    if (!privateKeyFile.exists()) {
      throw new AzureRestAPIException("A private key file does not exist - " + privateKeyFile);
    }

    if (!certificateFile.exists()) {
      throw new AzureRestAPIException("A certificate file does not exist - " + certificateFile);
    }

    // The same token endpoint as the secret flow; its toString() form is also used below as the
    // audience of the assertion.
    final URIBuilder builder = new URIBuilder()
        .setScheme(URI_SCHEMA)
        .setHost("login.microsoftonline.com")
        .setPath(sqlServerDbDef.getAzureTenantId() + "/oauth2/token");

    // The pair must be RSA: the certificate's public key is cast to RSAPublicKey and combined with
    // the file's private key to build the RS256 signer.
    final X509Certificate certificate = AzureCertificateUtils.getX509CertificateFromFile(certificateFile);
    final RSAPublicKey publicKeyObj = (RSAPublicKey) certificate.getPublicKey();
    final RSAPrivateKey privateKeyObj = AzureCertificateUtils.getPrivateKeyFromFile(privateKeyFile);

    final Algorithm algorithmRSA256 = Algorithm.RSA256(publicKeyObj, privateKeyObj);

    // Filled with the base64url-encoded certificate thumbprint and sent as the x5t header, which
    // tells the token endpoint which certificate signed the assertion.
    String base64UrlEncodedCertificateThumbprint = "";

    try {
      final String certificateThumbprint = AzureCertificateUtils.getThumbprintFromCertificate(certificate);
      base64UrlEncodedCertificateThumbprint = AzureCertificateUtils.encodeCertificateThumbprint(certificateThumbprint);
    } catch (CertificateEncodingException e) {
      throw new AzureRestAPIException("Unable to encode a certificate file - " + certificateFile);
    } catch (DecoderException e) {
      throw new AzureRestAPIException("Unable to decode a certificate hash (thumbprint) - " + certificateFile);
    } catch (NoSuchAlgorithmException ignored) {
    }

    // The alg value must match algorithmRSA256, the algorithm that signs the token.
    final Map<String, Object> headers = new HashMap<>();

    headers.put("alg", "RS256");
    headers.put("typ", "JWT");
    headers.put("x5t", base64UrlEncodedCertificateThumbprint);

    // The assertion expires ten minutes after it is created, not at the end of the certificate's validity;
    // issuer and subject are both the client id, and a random UUID makes each jti unique.
    final String encryptedJwtData = JWT.create()
        .withHeader(headers)
        .withAudience(builder.toString())
        .withExpiresAt(new Date(System.currentTimeMillis() + 10 * 60 * 1000L))
        .withIssuer(sqlServerDbDef.getAzureClientId())
        .withJWTId(UUID.randomUUID().toString())
        .withNotBefore(certificate.getNotBefore())
        .withSubject(sqlServerDbDef.getAzureClientId())
        .sign(algorithmRSA256);

    // The grant is the same as in the secret flow, but the client proves its identity with the
    // signed assertion instead of a secret; client_assertion_type declares that the assertion is a
    // JWT bearer.
    final Map<String, Object> bodyParams = new HashMap<>();
    bodyParams.put("grant_type", "client_credentials");
    bodyParams.put("client_id", sqlServerDbDef.getAzureClientId());
    bodyParams.put("client_assertion_type", "urn:ietf:params:oauth:client-assertion-type:jwt-bearer");
    bodyParams.put("client_assertion", encryptedJwtData);
    bodyParams.put("resource", "https://management.azure.com/");

    final Map<String, Object> headerParams = new HashMap<>();
    headerParams.put("Content-type", ContentType.APPLICATION_FORM_URLENCODED.getMimeType());
    headerParams.put("User-Agent", "Dradedex DB");

    try {
      final JsonNode response = httpClient.doPost(builder.build(), headerParams, bodyParams, JsonNode.class);
      return response.get("access_token").asText();
    } catch (URISyntaxException e) {
      throw new AzureRestAPIException("Something went wrong, please check tenantId value - "
          + sqlServerDbDef.getAzureTenantId(), e);
    } catch (DradedexHttpException e) {
      throw new AzureRestAPIException("Something went wrong during calling of Azure Rest API" + e.getMessage(), e);
    }
  }

  @Nullable
  private String getClientSecret(Project project, SqlServerDbDef sqlServerDbDef) {
    final String projectName = project.getName();
    final String dbDefName = sqlServerDbDef.getName();
    final String azureClientSecretKey =
        String.format(CLIENT_SECRET_ENV_VARIABLE_NAME_FORMAT, projectName, dbDefName);

    // A non-blank environment value wins; an unset, empty or whitespace-only variable falls back
    // to the secret stored in the db definition, which may itself be null, hence @Nullable.
    final String clientSecretFromSysProps = System.getenv(azureClientSecretKey);
    return StringUtils.isBlank(clientSecretFromSysProps) ? sqlServerDbDef.getAzureClientSecret()
        : clientSecretFromSysProps;
  }
}
