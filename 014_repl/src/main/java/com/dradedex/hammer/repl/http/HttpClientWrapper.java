/*
 * Sends HTTP requests over one pooled Apache HttpClient 5 client and maps text or JSON responses
 * to Java types. Every public request method ends in doRequest, which picks the request class by
 * method name, settles headers (defaulting to JSON with a fixed User-Agent and Accept), encodes
 * params as a form or JSON body, executes, turns status 400 and above into DradedexHttpException
 * and parses the body. GET differs: its params go into the query string and no body is sent. The
 * client and ObjectMapper are shared by all calls until close.
 */
package com.dradedex.hammer.repl.http;

import com.dradedex.hammer.repl.http.exception.DradedexHttpException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Closeable;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.StringJoiner;

import javax.net.ssl.SSLContext;

import lombok.SneakyThrows;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpDelete;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPatch;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpPut;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.impl.LaxRedirectStrategy;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.io.HttpClientConnectionManager;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.client5.http.ssl.TlsSocketStrategy;
import org.apache.hc.core5.http.ContentType;
import org.apache.hc.core5.http.HttpRequest;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicHeader;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class HttpClientWrapper implements Closeable {
    /**
     * Serializes non-form request bodies and reads responses into responseType; one instance
     * serves every call.
     */
    private final ObjectMapper objectMapper;
    /**
     * Built once in the constructor with a pooling connection manager; each request reuses it, and
     * close shuts it down.
     */
    private final CloseableHttpClient httpClient;
    private final Logger logger = LoggerFactory.getLogger(HttpClientWrapper.class);

    /**
     * TLS uses SSLContexts.createDefault, so certificates are checked against the JVM's default
     * trust material; redirects follow LaxRedirectStrategy. Any failure while building is rethrown
     * unchecked, so a wrapper is either usable or never created.
     */
    public HttpClientWrapper() {
        this.objectMapper = new ObjectMapper();
        try {
            final SSLContext sslContext = SSLContexts.createDefault();

            final TlsSocketStrategy tlsStrategy = ClientTlsStrategyBuilder.create()
                    .setSslContext(sslContext)
                    .buildClassic();
            final HttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
                    .setTlsSocketStrategy(tlsStrategy)
                    .build();

            this.httpClient = HttpClients.custom()
                    .setRedirectStrategy(LaxRedirectStrategy.INSTANCE)
                    .setConnectionManager(connectionManager)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public <T> T doGet(URI uri, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException, URISyntaxException {
        // No access token, so the request carries only the default User-Agent, Accept and
        // Content-type headers.
        return doGet(uri, params, responseType, null);
    }

    public <T> T doGet(URI uri, Map<String, Object> params, Class<T> responseType, String accessToken) throws DradedexHttpException, URISyntaxException {
        // Starts from a fresh default header map, so adding Authorization here never leaks into
        // another call.
        Map<String, Object> headers = getDefaultHeaderProperties();
        addAccessTokenToHeadersMap(headers, accessToken);

        return doGet(uri, headers, params, responseType);
    }

    public <T> T doGet(URI uri, Map<String, Object> headers, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException, URISyntaxException {
        logger.debug("Sending GET http request to " + uri + " URI");
        // Params are appended to any query already in uri, a Collection value repeating its key:
        // {"id": [1, 2]} on /items gives /items?id=1&id=2. doRequest then gets null params, so a
        // GET never has a body.
        URIBuilder builder = new URIBuilder(uri);
        builder.addParameters(buildPairsFromMap(params));

        return doRequest("GET", builder.build(), headers, null, responseType);
    }

    /**
     * Headers are taken as given; a null or empty map makes doRequest add the defaults instead.
     */
    public <T> T doPost(URI uri, Map<String, Object> headers, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException {
        return doRequest("POST", uri, headers, params, responseType);
    }

    public <T> T doPut(URI uri, Map<String, Object> params, Class<T> responseType, String accessToken) throws DradedexHttpException {
        logger.debug("Sending PUT http request to " + uri + " URI");
        Map<String, Object> headers = getDefaultHeaderProperties();
        addAccessTokenToHeadersMap(headers, accessToken);

        return doPut(uri, headers, params, responseType);
    }

    public <T> T doPut(URI uri, Map<String, Object> headers, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException {
        logger.debug("Sending PUT http request to " + uri + " URI");
        return doRequest("PUT", uri, headers, params, responseType);
    }

    /**
     * Params are still sent as a body here, since doRequest sets an entity for any method when
     * params is non-empty.
     */
    public <T> T doDelete(URI uri, Map<String, Object> headers, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException {
        logger.debug("Sending DELETE http request to " + uri + " URI");

        return doRequest("DELETE", uri, headers, params, responseType);
    }

    public <T> T doPatch(URI uri, Map<String, Object> headers, Map<String, Object> params, Class<T> responseType) throws DradedexHttpException {
        logger.debug("Sending PATCH http request to " + uri + " URI");

        return doRequest("PATCH", uri, headers, params, responseType);
    }

    @SneakyThrows
    protected <T> T doRequest(String httpMethod, URI uri, Map<String, Object> headers,
                              Map<String, Object> params, Class<T> responseType) throws DradedexHttpException {

        final HttpUriRequestBase request;
        // Throws a RuntimeException before any I/O if httpMethod is not one of the five known
        // names.
        request = createHttpRequestBasedOnHttpMethod(uri, httpMethod);

        final ContentType contentType;
        if (headers != null && !headers.isEmpty()) {
            // The map is read with the exact key "Content-type"; other spellings are not seen by
            // this lookup.
            String contentTypeStr = Objects.toString(headers.get("Content-type"), null);
            if (StringUtils.isBlank(contentTypeStr)) {
                contentType = ContentType.APPLICATION_JSON;
                // Writes the default back into the caller's map, so it is sent as a header and
                // stays in that map after the call.
                headers.put("Content-type", contentType);
            } else {
                contentType = ContentType.create(contentTypeStr);
            }

            // Headers are flattened like params, so a Collection value adds the same header name
            // once per element.
            List<NameValuePair> headerPairs = buildPairsFromMap(headers);
            headerPairs.forEach(pair -> request.addHeader(pair.getName(), pair.getValue()));
        } else {
            // With no caller headers the body is treated as JSON and the request gets the fixed
            // default header set, which has no Authorization.
            contentType = ContentType.APPLICATION_JSON;
            addDefaultPropertiesToHeader(request);
        }

        // Null or empty params give no pairs and so no entity at all.
        List<NameValuePair> paramPairs = buildPairsFromMap(params);
        if (CollectionUtils.isNotEmpty(paramPairs)) {
            final StringEntity entity;
            // Form bodies join UTF-8 URL-encoded pairs as name=value with '&'.
            if (StringUtils.equals(contentType.getMimeType(), ContentType.APPLICATION_FORM_URLENCODED.getMimeType())) {
                // Only the MIME types are compared, so charset parameters do not matter; {"q": "a
                // b", "tag": ["x", "y"]} becomes q=a+b&tag=x&tag=y.
                StringJoiner requestBodyJoiner = new StringJoiner("&");
                paramPairs.forEach(pair -> requestBodyJoiner.add(URLEncoder.encode(pair.getName(), StandardCharsets.UTF_8)
                        + "=" + URLEncoder.encode(pair.getValue(), StandardCharsets.UTF_8)));
                entity = new StringEntity(requestBodyJoiner.toString(), contentType);
            } else {
                try {
                    // Any other content type gets the original params map serialized by Jackson,
                    // not the flattened pairs, so collections stay JSON arrays and values keep
                    // their types.
                    entity = new StringEntity(objectMapper.writeValueAsString(params), StandardCharsets.UTF_8);
                } catch (JsonProcessingException e) {
                    throw new IllegalArgumentException("Unable to serialize request body parameters", e);
                }
            }
            request.setEntity(entity);
        }

        // Try-with-resources closes the response so its connection goes back to the pool, also
        // when handleHttpError throws.
        try (final CloseableHttpResponse response = httpClient.execute(request)) {
            // Runs before the body is read, so an error response's body is never returned or
            // parsed.
            handleHttpError(response);

            String contents = EntityUtils.toString(response.getEntity());

            // String callers get the raw text; any other type is parsed by Jackson, whose failures
            // are IOExceptions and so end up as DradedexHttpException below.
            return String.class.equals(responseType)
                    ? (T) contents
                    : objectMapper.readValue(contents, responseType);

        } catch (IOException e) {
            throw new DradedexHttpException("Something went wrong during API call", e);
        } catch (ParseException e) {
            throw new DradedexHttpException("Cannot deserialize response body", e);
        }

    }

    private HttpUriRequestBase createHttpRequestBasedOnHttpMethod(URI uri, String httpMethod) {
        final HttpUriRequestBase request;
        // Matching ignores case, so "post" works; any other name, including null, reaches the
        // throw.
        if (StringUtils.equalsIgnoreCase(httpMethod, "GET")) {
            request = new HttpGet(uri);
        } else if (StringUtils.equalsIgnoreCase(httpMethod, "POST")) {
            request = new HttpPost(uri);
        } else if (StringUtils.equalsIgnoreCase(httpMethod, "PUT")) {
            request = new HttpPut(uri);
        } else if (StringUtils.equalsIgnoreCase(httpMethod, "DELETE")) {
            request = new HttpDelete(uri);
        } else if (StringUtils.equalsIgnoreCase(httpMethod, "PATCH")) {
            request = new HttpPatch(uri);
        } else {
            throw new RuntimeException(String.format("'%s' http method is not implemented in HttpClientWrapper class", httpMethod));
        }
        return request;
    }

    private void handleHttpError(CloseableHttpResponse response) throws DradedexHttpException {
        // Codes below 400, including any 3xx that was not followed, pass through and their body is
        // returned.
        if (response.getCode() >= 400) {
            throw new DradedexHttpException("\n Rest API Error Code: " + response.getCode() + ". Description: " + response.getReasonPhrase());
        }
    }

    /**
     * Each value is turned into a string with String.valueOf, so null becomes "null", and a
     * Collection yields one pair per element in iteration order. Null or empty input gives a new
     * empty mutable list, never null.
     */
    private List<NameValuePair> buildPairsFromMap(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            List<NameValuePair> pairs = new ArrayList<>();
            for (var param : params.entrySet()) {
                if (param.getValue() instanceof Collection) {
                    Collection col = (Collection) param.getValue();
                    var iterator = col.iterator();
                    while (iterator.hasNext()) {
                        pairs.add(new BasicNameValuePair(param.getKey(), String.valueOf(iterator.next())));
                    }
                } else {
                    pairs.add(new BasicNameValuePair(param.getKey(), String.valueOf(param.getValue())));
                }
            }

            return pairs;
        }

        return new ArrayList<>();
    }

    /**
     * A new mutable HashMap each call, so callers may add Authorization or other entries without
     * touching later requests.
     */
    private Map<String, Object> getDefaultHeaderProperties() {
        final String defaultContentTypeStr = ContentType.APPLICATION_JSON.getMimeType();
        final Map<String, Object> headerProperties = new HashMap<>();

        headerProperties.put("User-Agent", "Dradedex DB");
        headerProperties.put("Accept", defaultContentTypeStr);
        headerProperties.put("Content-type", defaultContentTypeStr);

        return headerProperties;
    }

    /**
     * Used only when the caller passed no headers; adds the same three defaults straight onto the
     * request.
     */
    private void addDefaultPropertiesToHeader(HttpRequest request) {
        final List<NameValuePair> defaultHeaderProperties = buildPairsFromMap(getDefaultHeaderProperties());
        defaultHeaderProperties.forEach(pair -> request.addHeader(new BasicHeader(pair.getName(), pair.getValue())));
    }

    private void addAccessTokenToHeadersMap(Map<String, Object> headerParams, String accessToken) {
        // A null, empty or whitespace token adds nothing; "abc" becomes Authorization: Bearer abc.
        if (StringUtils.isNotBlank(accessToken)) {
            headerParams.put("Authorization", String.format("Bearer %s", accessToken));
            logger.debug("Successfully added access token to header params");
        } else {
            logger.debug("Can not add access token to header params, because access token is empty");
        }
    }

    @Override
    public void close() throws IOException {
        // Closing the client also closes the connection manager it built, so the wrapper cannot
        // send requests afterwards.
        this.httpClient.close();
    }

}
