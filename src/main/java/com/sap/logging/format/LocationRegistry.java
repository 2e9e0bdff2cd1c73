package com.sap.logging.format;

import java.util.HashMap;

/**
 * Keeps one LogLocation per path. LogLocation's static fields call into it during their own
 * class init, so the map is set up in the constructor, before instance() can hand it out.
 */
public class LocationRegistry {

  private static final LocationRegistry registry = new LocationRegistry();

  private final HashMap<String, LogLocation> locations;

  private LocationRegistry() {
    locations = new HashMap<String, LogLocation>();
  }

  public static LocationRegistry instance() {
    return registry;
  }

  /**
   * Created on the first request for a path, the same instance after.
   */
  public synchronized LogLocation location(String path) {
    LogLocation location = locations.get(path);
    if (location == null) {
      location = new LogLocation(path);
      locations.put(path, location);
    }
    return location;
  }

}
