package com.garterel.exuno.definition;

/**
 * A port parameter: when given, an integer from 1 to 65535.
 */
public class PortParameterDefinition extends ParameterDefinition {

    private Integer defaultPort;

    public PortParameterDefinition(String key) {
        super(key);
    }

    /**
     * Makes the parameter optional; the collector uses the default port when it is left out.
     */
    public PortParameterDefinition asOptionalWithDefault(int defaultPort) {
        asOptional();
        // The default only appears in toString; validate does not fill it in.
        this.defaultPort = defaultPort;
        return this;
    }

    @Override
    protected String check(String value) {
        try {
            // parseInt accepts a leading sign, so "+80" passes. "0", "65536" and "80.0" fail.
            int port = Integer.parseInt(value);
            if (port >= 1 && port <= 65535) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Falls through to the message below.
        }
        return "must be a port number from 1 to 65535, not '" + value + "'.";
    }

    @Override
    public String toString() {
        return super.toString() + (defaultPort == null ? "" : ", default " + defaultPort);
    }
}
