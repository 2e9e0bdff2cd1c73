package com.sap.logging.format;

import java.util.HashMap;

/**
 * One logger per name, created on the first request.
 */
public class LogManager {

  private static final HashMap<String, LogManager> loggers = new HashMap<String, LogManager>();

  private LogManager() {
  }

  /**
   * Later requests for a known name answer the kept logger; their other arguments are ignored.
   */
  public static synchronized LogManager getLogger(String name, String dcName, String csnComponent) {
    LogManager logger = loggers.get(name);
    if (logger == null) {
      logger = new LogManager();
      loggers.put(name, logger);
    }
    return logger;
  }

}
