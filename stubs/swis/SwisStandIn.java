/*
 * A stand-in for the SolarWinds Information Service (SWIS) JSON query endpoint, for runs and tests
 * here; no SolarWinds server is available. It serves
 * POST /SolarWinds/InformationService/v3/Json/Query over HTTPS (a throwaway self-signed certificate
 * made at start with the JDK's keytool) behind HTTP Basic credentials, and runs each query for
 * real on an in-memory H2 database loaded from a seed SQL file. SWIS entity names such as
 * Orion.Nodes hold dots, so they are quoted before the query runs; nothing else is rewritten.
 *
 * java -cp "target/dependency/*" stubs/swis/SwisStandIn.java PORT USERNAME PASSWORD SEED.sql
 */
package swis;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SwisStandIn {

    static final String PATH = "/SolarWinds/InformationService/v3/Json/Query";
    private static final Pattern ENTITY = Pattern.compile("(?<![\"\\w.])Orion(\\.\\w+)+");
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private static final String STORE_PASSWORD = "standin";

    private final Gson gson = new Gson();
    private final Connection database;
    private final String authorization;
    private final HttpsServer server;

    /**
     * Loads the seed into a new in-memory database and starts serving; port 0 takes a free one.
     */
    public SwisStandIn(int port, String username, String password, Path seed) throws Exception {
        database = DriverManager.getConnection("jdbc:h2:mem:swis" + UUID.randomUUID()
            + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE");
        try (Statement statement = database.createStatement()) {
            statement.execute("RUNSCRIPT FROM '" + seed.toAbsolutePath().toString().replace("'", "''") + "'");
        }
        authorization = "Basic " + Base64.getEncoder().encodeToString((username + ":" + password).getBytes(StandardCharsets.UTF_8));
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
        server.createContext(PATH, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() throws SQLException {
        server.stop(0);
        database.close();
    }

    private static SSLContext selfSignedContext() throws Exception {
        Path directory = Files.createTempDirectory("swis");
        Path keystore = directory.resolve("standin.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-alias", "swis", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keystore.toString(),
            "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
            .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool could not make the certificate");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream input = new FileInputStream(keystore.toFile())) {
            store.load(input, STORE_PASSWORD.toCharArray());
        }
        Files.delete(keystore);
        Files.delete(directory);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"SolarWinds\"");
                reply(exchange, 401, Map.of("error", "Unauthorized"));
            } else {
                Map<?, ?> body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
                try {
                    // Only the query field of the body is read; a parameters object sent with it
                    // is ignored in this stub, whereas SWIS binds such parameters into the query.
                    reply(exchange, 200, Map.of("results", run(String.valueOf(body.get("query")))));
                } catch (SQLException e) {
                    reply(exchange, 400, Map.of("Message", e.getMessage(), "ExceptionType", e.getClass().getName()));
                }
            }
        }
    }

    /**
     * Runs the query with its Orion entity names quoted; one map a row, keyed by the column labels.
     */
    private List<Map<String, Object>> run(String query) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (database) {
            try (Statement statement = database.createStatement();
                 ResultSet result = statement.executeQuery(ENTITY.matcher(query).replaceAll("\"$0\""))) {
                int columns = result.getMetaData().getColumnCount();
                while (result.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int column = 1; column <= columns; column++) {
                        Object value = result.getObject(column);
                        row.put(result.getMetaData().getColumnLabel(column),
                            value instanceof Timestamp ? ((Timestamp) value).toLocalDateTime().format(TIMESTAMP) : value);
                    }
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    private void reply(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.err.println("usage: SwisStandIn PORT USERNAME PASSWORD SEED.sql");
            System.exit(2);
        }
        SwisStandIn standIn = new SwisStandIn(Integer.parseInt(args[0]), args[1], args[2], Path.of(args[3]));
        System.out.println("SWIS stand-in listening on https://localhost:" + standIn.getPort() + PATH);
    }
}
