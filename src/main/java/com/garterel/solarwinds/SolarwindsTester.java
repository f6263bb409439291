/*
 * Runs the single connection check: it builds a REST client from the connection info, sends the
 * fixed test query, and records one critical pass or fail result. describeTestConnectionResult
 * declares the same id and label, test_query_against_server, so the reported result matches what
 * was declared.
 */
package com.garterel.solarwinds;

import com.garterel.exuno.common.DuplicateEntryException;
import com.garterel.exuno.definition.ITestConnectionResultDefinition;
import com.garterel.exuno.definition.TestConnectionResultDefinition;
import com.garterel.exuno.definition.TestResultDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ExUnoTestConnectionResult;
import com.garterel.exuno.result.ExUnoTestResult;
import com.garterel.exuno.result.ITestConnectionResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

class SolarwindsTester {

	public ITestConnectionResultDefinition describeTestConnectionResult() {
		try {
			return new TestConnectionResultDefinition().with(new TestResultDefinition("test_query_against_server", "Test Query Against Server"));
		} catch (DuplicateEntryException e) {
			ExUnoLogger.error(e.getMessage());
			return new TestConnectionResultDefinition();
		} 
	}

	public ITestConnectionResult testConnection(ConnectionInfo connectionInfo) {
		return testServerConnection(connectionInfo);
	}

	private ITestConnectionResult testServerConnection(ConnectionInfo connectionInfo) {
		ExUnoLogger.debug("Starting test connection query.");
		
		String resultName = "Test Query Against Server";
		ExUnoTestConnectionResult testResults = new ExUnoTestConnectionResult();
		SolarwindsRestClient restClient = new SolarwindsRestClient(connectionInfo);

		String query = SolarwindsConstants.TEST_QUERY;
		try {
			List<Map<String, Object>> resultList = restClient.makeRequest(query);

			// Only the first row is inspected; a null or empty list fails.
			if (resultList != null && resultList.size() > 0) {
				boolean columnsNotEmpty = true;
				for (String key : resultList.get(0).keySet()) {
					ExUnoLogger.debug("Test server connection result: '" + resultList.get(0).get(key) + "'");
					// A null value counts as empty, while a numeric 0 arrives from Gson as 0.0 and
					// its text "0.0" still passes. A row with no keys leaves the flag true and
					// passes.
					columnsNotEmpty = columnsNotEmpty && !Objects.toString(resultList.get(0).get(key), "").isEmpty();
				}

				if (columnsNotEmpty) {
					testResults.addCriticalResult(new ExUnoTestResult("test_query_against_server", "Test Query Against Server", true, "'" + query + "' successfully returned results from the server."));
				} else {
					ExUnoLogger.debug("Test server connection failed.  Query <" + query + "> returned empty results.");
					testResults.addCriticalResult(new ExUnoTestResult("test_query_against_server", "Test Query Against Server", false, "'" + query + "' returned an empty result set from the server."));
				}
			} else {
				ExUnoLogger.debug("Test server connection failed.  Query <" + query + "> results were empty or null.");
				testResults.addCriticalResult(new ExUnoTestResult("test_query_against_server", "Test Query Against Server", false, "'" + query + "' returned an empty result set from the server."));
			}
		} catch (SolarwindsConnectionException e) {
			ExUnoLogger.debug("Test server connection failed: " + e.getMessage());
			testResults.addCriticalResult(new ExUnoTestResult("test_query_against_server", resultName, false, e.getPresentableMessage()));
		}
		return testResults;
	}
}
