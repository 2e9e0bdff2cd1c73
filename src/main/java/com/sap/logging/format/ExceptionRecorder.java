package com.sap.logging.format;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;

public class ExceptionRecorder {

  /** recorded exceptions, at most {@link #cap} of them */
  private static LinkedList recorded =
    new LinkedList();
    
  public static String stackTraceOf(Throwable t) {
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    // A line separator is appended after the printed trace.
    return sw.toString() + LogFormatter.LINE_SEPARATOR;
  }
  
  //----
  
  /**
   * Add an exception to the list of to be logged exceptions
   */
   public static void record( Exception e ) {
     record( e, 0 );
   }

  /**
   * Add an exception to the list of to be logged exceptions
   */
   public static void record( Exception e, int severity ) {
     addIfRoom( e, severity );
   };

  
  //----
  
  private static final int cap = 5; 

  /**
   * Synchronized because the list is shared static state. Once five are held, later ones are
   * dropped, and an exception already present by equals() is ignored.
   */
  private static synchronized void addIfRoom(Exception e, int severity) {
    if ( recorded.size() == cap ) return; 
    if ( recorded.contains( e ) ) return;
    recorded.add( e );
  }

}
