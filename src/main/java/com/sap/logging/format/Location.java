package com.sap.logging.format;

/**
 * A slash-separated path such as "/System/Database", optionally with its parent.
 */
public class Location {

  private String path;
  private Location parent;

  public Location(String path) {
    this(path, null);
  }

  public Location(String path, Location parent) {
    this.path = path;
    this.parent = parent;
  }

  public String getPath() {
    return path;
  }

}
