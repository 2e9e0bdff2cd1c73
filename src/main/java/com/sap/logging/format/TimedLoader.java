package com.sap.logging.format;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base class for timed loader classes of file type
 * resources, bound to a classloader instance.
 */
public abstract class TimedLoader {

  /**
   * The classloader we're bound to.
   */
  private ClassLoader classLoader;

  /**
   * Count of load failures for this instance. It starts at zero.
   */
  private int failures;

  /**
   * The last registered exception object.
   * Not yet in use.
   */
  private Exception lastException;
  
  /**
   * Timeout interval.
   */
  private static long timeoutMillis = 60000L;

  /**
   * All watched resouces in a set.
   */
  private static HashSet watched = new HashSet();


  /**
   * The timer service.
   */
  static private Timer timer = null;

  /**
   * A single timer task used
   * for all timed loaders.
   */
  static private TimerTask timerTask = null;

  /**
   * Constructor for subclasses using the current
   * thread's context classloader.
   */
  protected TimedLoader() {
    // The context classloader may be null.
    this( Thread.currentThread().getContextClassLoader() );
  }

  /**
   * Constructor for subclasses to specify the
   * classloader; falls back to the current thread's
   * context classloader if none is given.
   */
  protected TimedLoader(ClassLoader classLoader) {
    this.failures = 0;
    this.lastException = null;
    // The fallback is the context classloader again, so classLoader can still end up null.
    if ( classLoader != null ) {
      this.classLoader = classLoader;
    }
    else {
      this.classLoader = Thread.currentThread().getContextClassLoader();
    }

  }
  
}
