/*
 * Checked exception for SolarWinds connection failures; the message constructor also keeps a copy
 * with this class's qualified-name prefix stripped, which getPresentableMessage returns.
 */
package com.garterel.solarwinds;

/**
 * Class for sending error messages.
 *
 */
public class SolarwindsConnectionException extends Exception {

    private String message;

    public SolarwindsConnectionException() {
        super();
    }

    public SolarwindsConnectionException(String message) {
        super(message);
        this.message = message.replace("com.garterel.solarwinds.SolarwindsConnectionException: ", "");
    }

    public String getPresentableMessage() {
        return message;
    }

}
