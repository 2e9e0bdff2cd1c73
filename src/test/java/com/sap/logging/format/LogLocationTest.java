/*
 * Checks the location registry: each registered path resolves through fromPath to the very
 * instance stored, and children are registered under a normalised path. Stack trace text equals
 * the printStackTrace output plus one line separator.
 */
package com.sap.logging.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import org.junit.Test;

public class LogLocationTest {

  @Test
  public void everyMappedPathAnswersItsConstant() {
    for (Object o : LogLocation.locations.entrySet()) {
      Map.Entry e = (Map.Entry) o;
      assertSame(e.getKey().toString(), e.getValue(), LogLocation.fromPath((String) e.getKey()));
    }
    assertSame(LogLocation.root(), LogLocation.locations.get("/"));
  }

  @Test
  public void childOfRootIsTheRegisteredLocation() {
    LogLocation x = LogLocation.child(LogLocation.root(), "X");
    assertEquals("/X", x.getPath());
    assertSame(LogLocation.fromPath("/X"), x);
  }

  @Test
  public void childNameIsNormalised() {
    // The dot and trailing slashes are dropped: "Con.fig//" under /System becomes /System/Config.
    assertEquals("/System/Config", LogLocation.child(LogLocation.system, "Con.fig//").getPath());
  }

  @Test
  public void stackTraceOfEndsWithLineSeparator() {
    Exception t = new Exception("boom");
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    assertEquals(sw + System.lineSeparator(), ExceptionRecorder.stackTraceOf(t));
  }

}
