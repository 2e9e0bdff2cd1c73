/*
 * Defines a fixed tree of logging locations under /System, /Applications and /Performance, each
 * obtained by path from the LocationRegistry singleton. A child location is built by appending a
 * name to its parent's path and normalizing the result. The locations map then indexes the
 * predefined locations by their path strings. Static fields initialize in textual order, so each
 * parent must be declared before its children, and all of them before the map is filled.
 */
package com.sap.logging.format;

import java.util.HashMap;

public class LogLocation extends Location {

  private static LogManager logger = LogManager.getLogger(LogLocation.class.getName(), "tc~logging~java", "BC-JAS-ADM-LOG-API");
  /**
   * Declared ahead of every child(system, ...) call below; if it were declared after them, those
   * calls would read a null parent.
   */
  public static final LogLocation system = fromPath("/System");
  public static LogLocation applications = fromPath("/Applications");
  /**
   * The locations map registers this final field, not the reassignable applications field, even
   * though both come from the same path.
   */
  public static final LogLocation applicationsRoot = fromPath("/Applications"); //identical to applications
  public static final LogLocation common = child(applicationsRoot, "Common");
  public static final LogLocation commonSecurity = child(common, "Security");
  public static final LogLocation commonBackup = child(common, "Backup");
  public static final LogLocation commonArchiving = child(common, "Archiving");
  public static final LogLocation commonResources = child(common, "Resources");
  public static final LogLocation commonConfiguration = child(common, "Configuration");
  public static final LogLocation commonFailover = child(common, "Failover");
  public static final LogLocation commonInfrastructure = child(common, "Infrastructure");

  public static final LogLocation performance = fromPath("/Performance");
  public static final LogLocation systemDatabase = child(system, "Database");
  public static final LogLocation systemNetwork = child(system, "Network");
  public static final LogLocation systemServer = child(system, "Server");
  public static final LogLocation systemSecurity = child(system, "Security");
  public static final LogLocation systemUserInterface = child(system, "UserInterface");
  public static final LogLocation systemConfiguration = child(system, "Configuration");

  public static final LogLocation systemLogging = child(system, "Logging");
  public static final LogLocation systemEnterpriseServices = child(system, "EnterpriseServices");
  /**
   * Depends on systemConfiguration already being set above, giving the path
   * /System/Configuration/Logging.
   */
  protected static final LogLocation configurationLogging = child(systemConfiguration, "Logging");

  public static final LogLocation changes = child(system, "Changes");
  
  //----
  
  public static HashMap locations = new HashMap();
  static {
    // The root location is looked up here on demand rather than held in a field. Each key matches
    // the path its field was built from, such as child(system, "Database") giving
    // /System/Database.
    locations.put("/", root());
    locations.put("/Performance", performance);
    locations.put("/Applications", applicationsRoot);
    locations.put("/Applications/Common", common);
    locations.put("/Applications/Common/Security", commonSecurity);
    locations.put("/Applications/Common/Backup", commonBackup);
    locations.put("/Applications/Common/Archiving", commonArchiving);
    locations.put("/Applications/Common/Resources", commonResources);
    locations.put("/Applications/Common/Configuration", commonConfiguration);
    locations.put("/Applications/Common/Failover", commonFailover);
    locations.put("/Applications/Common/Infrastructure", commonInfrastructure);
    locations.put("/System", system);
    locations.put("/System/Database", systemDatabase);
    locations.put("/System/Network", systemNetwork);
    locations.put("/System/Server", systemServer);
    locations.put("/System/Security", systemSecurity);
    locations.put("/System/UserInterface", systemUserInterface);
    locations.put("/System/Configuration", systemConfiguration);
    locations.put("/System/Configuration/Logging", configurationLogging);
    locations.put("/System/Logging", systemLogging);
    locations.put("/System/EnterpriseServices", systemEnterpriseServices);
    locations.put("/System/Changes", changes);
  }
  
  //--------------------------------------------------------
  
  LogLocation(String path) {
    super(path);
  }
  
  LogLocation(String path, LogLocation parent) {
    super(path, parent);
  }
  
  //--------------------------------------------------------
  
  public static LogLocation root() { 
    return fromPath("/");
  }
  
  //----
  /**
   * Normalise a Location path to have no repeated
   * <code>/</code>, no trailing <code>/</code>
   * and no <code>.</code> characters.
   */
  private static String normalizePath(String path) {
    String trimmedPath = path.trim();
    // A blank or whitespace-only path normalizes to the empty string.
    if (trimmedPath.length() == 0) {
      return "";
    }
    StringBuffer fullpath = new StringBuffer(trimmedPath.length());
    // Starting true keeps a leading slash. After that, a slash is appended only when the last kept
    // character was not a slash, which collapses runs of slashes.
    boolean isFileSeparatorFound = true;
    // skip '.', only one '/', but '/' header
    for (int i = 0; i < trimmedPath.length(); i++) {
      char ch = trimmedPath.charAt(i);
      // Every dot is dropped, including dots inside a name, so a.b becomes ab.
      if (ch == '.') {
        continue;
      }
      else if (ch == '/'){
        if (isFileSeparatorFound)
          fullpath.append(ch);
        isFileSeparatorFound = false;
      }
      else {
        fullpath.append(ch);
        isFileSeparatorFound = true;
      }
    }
    String suffix = fullpath.toString();
    int suffixLen = suffix.length();
    // Length above 1 keeps a lone "/" as the root; for example, "//a/./b/" becomes "/a/b/" in the
    // loop and "/a/b" here.
    if (suffixLen > 1 && suffix.charAt(suffixLen - 1) == '/')
      return suffix.substring(0, suffixLen - 1);
    return suffix;
  }
  
  //----
  
  public static LogLocation child(LogLocation parent, String name) {
    // Normalizing collapses the doubled slash that appears when the parent path already ends in a
    // slash.
    return fromPath(normalizePath(parent.getPath() + '/' + name));
  }

  static LogLocation fromPath(String pathString) {
    // Only trims; unlike child, it does not normalize, so callers must pass an already clean path.
    return LocationRegistry.instance().location(pathString.trim());
  }
   
 }
