/*
 * Declares one callback, handle, through which implementations receive a LogRecord.
 */
package com.sap.logging.format;

public interface RecordHandler {
  
  void handle( LogRecord logRecord );

}
