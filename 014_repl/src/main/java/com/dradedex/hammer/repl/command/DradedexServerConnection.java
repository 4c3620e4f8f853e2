/*
 * Keeps one process-wide HTTPS client for the server's REST API and manages the bearer token it
 * sends. The hostname and username come from environment variables when the singleton is built;
 * the client secret, tokens and password are read on first authentication. httpPost and httpGet
 * both call authenticate first. On first use it takes tokens from the environment or performs a
 * password grant against the token endpoint, then starts a daemon timer that swaps in a fresh
 * token pair at a fixed interval. Later requests reuse the cached access token, so token fields
 * are shared between caller threads and the timer thread.
 */
package com.dradedex.hammer.repl.command;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang.StringUtils;
import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.LaxRedirectStrategy;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.CloseableHttpResponse;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManagerBuilder;
import org.apache.hc.client5.http.ssl.ClientTlsStrategyBuilder;
import org.apache.hc.client5.http.ssl.SSLConnectionSocketFactory;
import org.apache.hc.client5.http.ssl.TlsSocketStrategy;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.ParseException;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.hc.core5.net.URIBuilder;
import org.apache.hc.core5.ssl.SSLContexts;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexServerConnection {

    /**
     * Names of the environment variables this class reads; only the server and username values are
     * read at construction.
     */
    public static final String ENV_DRADEDEX_SERVER = "DRADEDEX_SERVER";
    public static final String ENV_DRADEDEX_PASSWORD = "DRADEDEX_PASSWORD";
    public static final String ENV_DRADEDEX_USERNAME = "DRADEDEX_USERNAME";
    public static final String ENV_DRADEDEX_CLIENT_SECRET = "DRADEDEX_CLIENT_SECRET";
    public static final String ENV_DRADEDEX_ACCESS_TOKEN = "DRADEDEX_ACCESS_TOKEN";
    public static final String ENV_DRADEDEX_REFRESH_TOKEN = "DRADEDEX_REFRESH_TOKEN";

    /**
     * Created eagerly when the class loads; a failure in the constructor is rethrown as a
     * RuntimeException and so surfaces as a class initialization error.
     */
    private static DradedexServerConnection instance = new DradedexServerConnection();

    /**
     * Sent as client_id in every token request; a change through setClientId only affects token
     * requests made after it.
     */
    private String clientId = "hammer";
    /**
     * trimToNull turns an unset or blank variable into null, which makes isUsingServer false and
     * makes authenticate throw.
     */
    private String hostname = StringUtils.trimToNull(System.getenv(ENV_DRADEDEX_SERVER));

    private String username = StringUtils.trimToNull(System.getenv(ENV_DRADEDEX_USERNAME));

    /**
     * Read from the environment in authenticate and reused by every later refresh.
     */
    private String secret;

    private final CloseableHttpClient httpClient;

    /**
     * Null until authentication succeeds; authenticate returns at once while it is set, and the
     * refresh task overwrites it.
     */
    private String accessToken;

    private String refreshToken;

    /**
     * Stays null until the first initializeRefresh; the null check there keeps a second timer from
     * being started.
     */
    private Timer refreshTimer;


    private Logger log = LoggerFactory.getLogger(getClass());

    private ObjectMapper objectMapper = new ObjectMapper();

    private DradedexServerConnection() {
        try {
            // Built from the JVM's default trust configuration; the lax redirect strategy makes
            // the client follow redirects for POST as well as GET.
            SSLContext sslContext = SSLContexts.createSystemDefault();

            TlsSocketStrategy tlsStrategy = ClientTlsStrategyBuilder.create()
                                                                    .setSslContext(sslContext)
                                                                    .buildClassic();

            PoolingHttpClientConnectionManager connectionManager = PoolingHttpClientConnectionManagerBuilder.create()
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

    private void initializeRefresh() {
        // Makes the call idempotent: only the first successful authentication starts a timer.
        if (this.refreshTimer != null) {
            return;
        }

        //check for refresh every 4 minutes
        this.refreshTimer = new Timer(true);
        // Exceptions are caught and logged because an exception escaping a TimerTask would stop
        // the timer thread and end all later refreshes.
        this.refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    refreshAccessToken();
                } catch (Exception e) {
                    log.error("Cannot refresh auth token", e);
                }
            }
        }, 240000, 240000);
    }

    private void refreshAccessToken() throws IOException {
        // Does nothing until an access token exists; otherwise it sends a refresh_token grant
        // built from the current refresh token and client id.
        if (accessToken != null) {
            log.debug("Refreshing access token");
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("grant_type", "refresh_token"));
            params.add(new BasicNameValuePair("refresh_token", refreshToken));
            params.add(new BasicNameValuePair("client_id", clientId));
            // The client secret is sent only when it is non-blank.
            if (StringUtils.isNotBlank(this.secret)) {
                params.add(new BasicNameValuePair("client_secret", this.secret));
            }
            // The token endpoint is on the same host as the API, under the "dradedex" realm.
            HttpPost post = new HttpPost("https://" + this.hostname + "/auth/realms/dradedex/protocol/openid-connect/token");
            post.setEntity(new UrlEncodedFormEntity(params));
            try (CloseableHttpResponse response = this.httpClient.execute(post)) {
                String out = EntityUtils.toString(response.getEntity());
                // The body is read first so that any status of 300 or more reports it in the
                // IOException.
                if (response.getCode() >= 300) {
                    throw new IOException("Error refreshing token: " + response.getReasonPhrase() + "\n" + out);
                }
                // Both tokens are replaced from the response; a response without refresh_token
                // leaves refreshToken null for the next run.
                Map map = objectMapper.readValue(out, Map.class);
                accessToken = (String) map.get("access_token");
                refreshToken = (String) map.get("refresh_token");
            } catch (ParseException e) {
                throw new RuntimeException("Cannot parse response entity", e);
            }
        }
    }

    public static DradedexServerConnection getInstance() {
        return instance;
    }

    public String getHostname() {
        return hostname;
    }

    /**
     * The hostname is read again for every request and token URL, and once it is non-null
     * isUsingServer returns true.
     */
    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Once accessToken is non-null, every call returns at once, so the environment is read only on
     * the first authentication.
     */
    private void authenticate() throws IOException {
        if (accessToken != null) {
            return;
        }
        if (hostname == null) {
            throw new RuntimeException("No --dradedexServer parameter or " + ENV_DRADEDEX_SERVER + " env variable set");
        }
        // The secret is read even on the token path so that later refreshes can send it.
        this.secret = System.getenv(ENV_DRADEDEX_CLIENT_SECRET);

        accessToken = System.getenv(ENV_DRADEDEX_ACCESS_TOKEN);
        refreshToken = System.getenv(ENV_DRADEDEX_REFRESH_TOKEN);
        // An access token from the environment is refreshed right away when a refresh token is also
        // given, because it may already be close to expiry.
        if (accessToken != null) {
            // An environment access token without a refresh token is used as is and no refresh
            // timer is started.
            if (refreshToken != null) {
                refreshAccessToken();
                initializeRefresh();
            }
            return;
        }

        // The password grant is the fallback when no access token is given; the username comes
        // from the environment or setUsername.
        String password = System.getenv(ENV_DRADEDEX_PASSWORD);
        if (password == null) {
            throw new RuntimeException("No " + ENV_DRADEDEX_PASSWORD + " environment variable set");
        }

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("username", username));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("grant_type", "password"));
        params.add(new BasicNameValuePair("client_id", clientId));
        params.add(new BasicNameValuePair("client_secret", secret));
        HttpPost post = new HttpPost("https://" + this.hostname + "/auth/realms/dradedex/protocol/openid-connect/token");
        post.setEntity(new UrlEncodedFormEntity(params));

        String out = null;
        // The token response is parsed without checking the status code; if it has no
        // access_token, accessToken stays null and the next request tries to authenticate again.
        try (CloseableHttpResponse response = this.httpClient.execute(post)) {
            out = EntityUtils.toString(response.getEntity());
        } catch (ParseException e) {
            throw new RuntimeException("Cannot parse response entity", e);
        }

        Map map = objectMapper.readValue(out, Map.class);
        this.accessToken = (String) map.get("access_token");
        this.refreshToken = (String) map.get("refresh_token");
        initializeRefresh();
    }

    public <T> T httpPost(String url, Map<String, Object> data, Class<T> responseType) throws IOException {
        authenticate();
        HttpPost post = new HttpPost("https://" + this.hostname + "/" + url);
        post.setHeader("Authorization", "Bearer " + this.accessToken);
        post.setHeader("Content-type", "application/json");
        post.setEntity(new StringEntity(objectMapper.writeValueAsString(data)));

        String contents = null;
        try (CloseableHttpResponse response = this.httpClient.execute(post)) {
            contents = EntityUtils.toString(response.getEntity());
            // The status code is consulted only when the body is empty, through handleHttpError.
            if (contents.isEmpty()) {
              handleHttpError(response);
            }
            // Asking for String returns the raw body; any other type is mapped from JSON by
            // Jackson.
            if (String.class.equals(responseType)) {
                return (T) contents;
            } else {
                return objectMapper.readValue(contents, responseType);
            }
        } catch (ParseException e) {
            throw new RuntimeException("Cannot parse response entity", e);
        }
    }

    private void handleHttpError(CloseableHttpResponse response){
      // Codes below 400 return without effect; 400 and above throw a RuntimeException with the
      // code and reason phrase.
      if (response.getCode() >= 400) {
        throw new RuntimeException("\n Liquibase Server Rest API Error Code: " + response.getCode() + " Description: " + response.getReasonPhrase());
      }
    }
    
    public <T> T httpGet(String url, Map<String, Object> params, Class<T> responseType) throws IOException {
        authenticate();
        URIBuilder builder = new URIBuilder();

        builder.setScheme("https");
        builder.setHost(this.hostname);
        builder.setPath(url);
        // A Collection value repeats its key, so {"id": [1, 2]} adds id=1 and id=2; any other
        // value goes through String.valueOf, so null becomes "null".
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof Collection) {
                Collection col = (Collection) param.getValue();
                for (Iterator<String> iterator = col.iterator(); iterator.hasNext(); ) {
                    builder.addParameter(param.getKey(), String.valueOf(iterator.next()));
                }
            }
            else {
                builder.addParameter(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        HttpGet get ;
        try {
            get = new HttpGet(builder.build());
        } catch (URISyntaxException e) {
            // Wrapped so callers see the IOException this method already declares.
            throw new IOException(e);
        }
        get.setHeader("Authorization", "Bearer " + this.accessToken);
        get.setHeader("Content-type", "application/json");
        try (CloseableHttpResponse response = this.httpClient.execute(get)) {
            System.out.println(response.getCode());
            // The body is parsed whatever the status code is.
            String content = EntityUtils.toString(response.getEntity());
            if (responseType.equals(String.class)) {
                return (T) content;
            } else {
                return objectMapper.readValue(content, responseType);
            }
        } catch (ParseException e) {
            throw new RuntimeException("Cannot parse response entity", e);
        }
    }

    private SSLConnectionSocketFactory createSSLSocketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        // build SSL Context from the system trust configuration
        javax.net.ssl.SSLContext sslContext = SSLContexts.createSystemDefault();

        return new SSLConnectionSocketFactory(sslContext);
    }

    public boolean isUsingServer() {
        // True whenever a hostname came from the environment or from setHostname.
        if (this.hostname != null) {
            return true;
        }
        return false;
    }
}
