package com.sap.logging.format;

public class LogFormatter {

  /** The platform's line separator. */
  public static final String LINE_SEPARATOR = System.lineSeparator();

}
