/*
 * Holds a message, numeric code and severity, each set once by the constructor.
 */
package com.sap.logging.format;

public class LogRecord {

  private String message;
  private int code;
  private int severity;
  
  public LogRecord( String message, int code, int severity ) {
    this.message = message;
    this.code = code;
    this.severity = severity;
  }
}
