/*
 * Sends a query string to the Information Service JSON query URL over HTTPS and returns the result
 * rows. The constructor reads the host, credentials, port and version from the connection info
 * once and builds the full endpoint URL. Each makeRequest call then creates its own HTTP client
 * through createHttpClient, posts the query, and turns error responses and failures into
 * SolarwindsConnectionException.
 */
package com.garterel.solarwinds;

import com.google.gson.Gson;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import com.garterel.exuno.common.ExUnoTimer;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import sun.net.util.IPAddressUtil;

public class SolarwindsRestClient {

	private String host;
	/**
	 * The complete endpoint URL that every request is posted to, not just a host name.
	 */
	private String fullhost;
	private int port;
	private String username;
	private String password;

	public SolarwindsRestClient(ConnectionInfo connectionInfo) {

		host = connectionInfo.get(SolarwindsConstants.HOST);
		String username = connectionInfo.get(SolarwindsConstants.USERNAME);
		String password = connectionInfo.get(SolarwindsConstants.PASSWORD);
		int port = SolarwindsConstants.DEFAULT_PORT;
		String version = SolarwindsConstants.DEFAULT_VERSION;

		if (connectionInfo.has(SolarwindsConstants.PORT)) {
			try {
				// A non-numeric port is logged and the default port is kept, so construction still
				// succeeds.
				port = Integer.parseInt(connectionInfo.get(SolarwindsConstants.PORT));
			} catch (NumberFormatException e) {
				ExUnoLogger.error("Port number is not an integer.");
			}
		}

		if (connectionInfo.has(SolarwindsConstants.VERSION)) {
			version = connectionInfo.get(SolarwindsConstants.VERSION);
		}

		host = host.replace("https://", "").replace("http://", "");
		// An IPv6 literal such as "::1" becomes "[::1]", so the ":port" added below stays separate
		// from the address's own colons.
		if (IPAddressUtil.isIPv6LiteralAddress(host)) {
			ExUnoLogger.debug("Changing hostname from " + host + " to [" + host + "] for IPv6 compatibility");
			host = "[" + host +"]";
		}

		fullhost = "https://" + host + ":" + port + "/SolarWinds/InformationService/" + version + "/Json/Query";
		this.port = port;
		this.username = username;
		this.password = password;
	}

	public List<Map<String, Object>> makeRequest(String query) throws SolarwindsConnectionException {
		List<Map<String, Object>> resultsList = null;
		try (CloseableHttpClient client = createHttpClient()) {
			// Build request into SolarWinds in JSON format.
			HttpPost request = new HttpPost(fullhost);
			request.addHeader("Accept", "application/json");
			request.addHeader("Content-Type", "application/json");
			// The body is the JSON object {"query": "<text>"}; Gson escapes any quotes in the
			// query text.
			StringEntity jsonEntity = new StringEntity(new Gson().toJson(Collections.singletonMap("query", query)));
			request.setEntity(jsonEntity);

			// Paired with logSecondsSince under the same label, so the two calls bracket only the
			// request and the reading of the body.
			ExUnoTimer.captureTime("Retrieve Data");
			CloseableHttpResponse response = client.execute(request);
			String rawJson = EntityUtils.toString(response.getEntity());
			ExUnoTimer.logSecondsSince("Retrieve Data");

			// Check for any errors and return the results list if everything is fine.
			Gson gson = new Gson();
			// Gson maps JSON objects to maps, arrays to lists and numbers to Double, so row values
			// arrive in those types.
			Map<String, Object> responseMap = gson.fromJson(rawJson, Map.class);
			// ExceptionType is checked before results, and Message alone is used only when there
			// are no results.
			if (responseMap.containsKey("ExceptionType")) {
				ExUnoLogger.debug("SolarWinds exception for query: " + query + " with exception type: " + responseMap.get("ExceptionType"));
				throw new SolarwindsConnectionException(responseMap.get("Message").toString());
			} else if (responseMap.containsKey("results")) {
				resultsList = (ArrayList<Map<String, Object>>) responseMap.get("results");
			} else if (responseMap.containsKey("Message")) {
				throw new SolarwindsConnectionException(responseMap.get("Message").toString());
			} else {
				// A reply with none of the expected keys is reported as an authentication error.
				throw new SolarwindsConnectionException("User Authentication error.");
			}
			response.close();
		} catch (Exception e) {
			// Any Exception raised in the try block ends up here; its message, or toString when it
			// has none, becomes the new exception's message.
			String message = e.getMessage() == null ? e.toString() : e.getMessage();
			if (message.contains("Illegal character") 	|| message.contains("URISyntaxException") 
				|| message.contains("Invalid Argument") || message.contains("MalformedURLException")) {
				// Messages that point to a malformed URL are replaced with one host-name error.
				throw new SolarwindsConnectionException("Invalid host name specified.");
			} else {
				throw new SolarwindsConnectionException(message);
			}
		}

		// Reached only through the results branch, so this is whatever the results key held.
		return resultsList;
	}

	/**
	 * Builds a new client for each request; makeRequest closes it through try-with-resources.
	 */
	private CloseableHttpClient createHttpClient() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		// We are putting in a custom HostnameVerifier so that we are able to ignore SSL errors
		HostnameVerifier hostnameVerifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		};

		// Build the SSLContext using the TrustSelfSignedStrategy (accept self signed certificates)
		SSLContext  sslcontext = SSLContexts.custom().loadTrustMaterial(null, new TrustSelfSignedStrategy()).build();

		// Build the socket factory using the custom SSLContext and HostnameVerifier
		SSLConnectionSocketFactory  sslsf = new SSLConnectionSocketFactory (sslcontext, hostnameVerifier);

		// Build the CredentialsProvider so that we can provide the auth our username and password.
		CredentialsProvider provider = new BasicCredentialsProvider();
		UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);
		// AuthScope.ANY offers these credentials to any host or realm that asks for
		// authentication.
		provider.setCredentials(AuthScope.ANY, creds);

		// Build the client using the SSL factory and credential provider.
		return HttpClients.custom().setSSLSocketFactory(sslsf).setDefaultCredentialsProvider(provider).build();
	}
}
