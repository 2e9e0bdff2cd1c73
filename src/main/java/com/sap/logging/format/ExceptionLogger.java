/*
 * Forwards each exception, optionally with a severity, to ExceptionRecorder's static methods.
 */
package com.sap.logging.format;

public class ExceptionLogger {
  
  public void log(Exception e, int severity) {
    ExceptionRecorder.record( e, severity );
  }


  public void log(Exception e) {
    ExceptionRecorder.record( e );
  }

}
