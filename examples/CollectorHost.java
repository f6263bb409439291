/*
 * Does the platform's part for the SolarWinds data collector: builds the connection parameters
 * from key=value arguments, calls the collector's jobs in the platform's order and prints what
 * comes back.
 *
 * java --add-exports java.base/sun.net.util=ALL-UNNAMED -cp "target/classes:target/dependency/*" \
 *   examples/CollectorHost.java hostname=localhost port=17778 username=admin password=secret
 */
import com.garterel.exuno.ISelfDescribingDataCollector;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.exuno.result.ICollectionResult;
import com.garterel.exuno.result.ITestConnectionResult;
import com.garterel.solarwinds.SolarwindsDataCollector;

import java.util.HashMap;
import java.util.Map;

public class CollectorHost {

    /**
     * Each argument is split at its first '=' only, so "password=a=b" gives key "password" and
     * value "a=b". An argument with no '=' is kept with an empty value, and a key given twice
     * keeps its later value.
     */
    public static void main(String[] args) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            parameters.put(pair[0], pair.length > 1 ? pair[1] : "");
        }
        ConnectionInfo connectionInfo = new ConnectionInfo(parameters);
        ISelfDescribingDataCollector collector = new SolarwindsDataCollector();

        // The collector's type, version, label and the three descriptions are printed before any
        // job runs, since none of them reads the connection parameters.
        System.out.println("== Collector: " + collector.getCollectorType() + " " + collector.getCollectorVersion()
            + " - " + collector.getCollectorLabel() + " (" + collector.getCollectorDescription() + ")");
        System.out.println(collector.describeConnectionInfo());
        System.out.println(collector.describeCollectionResult());
        System.out.println(collector.describeTestConnectionResult());

        // Validation runs before the connection test, and each failed step ends the process with
        // exit status 1. Collect is therefore reached only with parameters that passed both steps.
        ITestConnectionResult validation = collector.validateConnectionInfo(connectionInfo);
        System.out.println("== Validation: " + validation);
        if (!validation.isSuccessful()) {
            System.exit(1);
        }
        ITestConnectionResult test = collector.testConnection(connectionInfo);
        System.out.println("== Test connection: " + test);
        if (!test.isSuccessful()) {
            System.exit(1);
        }

        ICollectionResult result = collector.collect(connectionInfo);
        System.out.println("== Collected " + result.getResources().size() + " resources");
        result.getResources().forEach(System.out::println);
        System.out.println("== " + result.getRelationships().size() + " relationships");
        // Each relationship entry is printed as its key's type and name, an arrow, then its
        // value's type and name.
        result.getRelationships().forEach(relationship -> System.out.println(relationship.getKey().getType() + " <"
            + relationship.getKey().getName() + "> -> " + relationship.getValue().getType() + " <" + relationship.getValue().getName() + ">"));
    }
}
