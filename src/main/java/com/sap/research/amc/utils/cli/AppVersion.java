package com.sap.research.amc.utils.cli;

public final class AppVersion {

	/**
     * Gets the subversion revision of this application.
     * 
     * @return The revision string
     */
    public static String svnRevision() {
        String ver = "$Revision: 2093 $";
        ver = ver.replaceAll("\\$Revision:\\s*", "");
        ver = ver.replaceAll("", "");
        return ver;
    }
    
    /**
     * Gets a full-formatted version string suitable for command-line output.
     *
     * @return The version string
     */
    public static String versionString() {
    	StringBuilder sb = new StringBuilder("");
    	return sb.append(AppVersion.svnRevision()).toString();
    }
}
