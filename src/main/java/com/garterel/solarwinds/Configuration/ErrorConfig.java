/*
 * Holds how one failure should be reported: the message, the severity, how much to log and whether
 * to throw. Each setting has a default (empty message, ERROR, MESSAGE only, no throw), so a new
 * instance with no setters called is already complete.
 */
package com.garterel.solarwinds.Configuration;

public class ErrorConfig {
  public static enum LogType {
    NONE,
    MESSAGE,
    MESSAGE_AND_STACKTRACE
  }

  public static enum LogLevels {
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
  }

  private String message = "";
  private LogLevels severity = LogLevels.ERROR;
  private LogType logType = LogType.MESSAGE;
  /**
   * Boxed Boolean, so the setter also accepts null, which the getter then returns.
   */
  private Boolean shouldThrow = false;

  public ErrorConfig() {}

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public LogLevels getSeverity() {
    return severity;
  }

  public void setSeverity(LogLevels severity) {
    this.severity = severity;
  }

  public LogType getLogType() {
    return logType;
  }

  public void setLogType(LogType logType) {
    this.logType = logType;
  }

  public Boolean getShouldThrow() {
    return this.shouldThrow;
  }

  public void setShouldThrow(Boolean shouldThrow) {
    this.shouldThrow = shouldThrow;
  }
}
