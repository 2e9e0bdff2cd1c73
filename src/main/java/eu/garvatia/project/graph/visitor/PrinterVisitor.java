/*
 * Writes a graph as lines of the form "<subject> <predicate> object.", one triple per line. Each
 * object visit writes a type triple and then its fields, with references written by URI only. A
 * null or empty value writes no triple. An IOException stops the current visit and is printed to
 * stderr, but the triples already written for that object stay, and the next visit still runs.
 * Callers must call flush afterwards, and the writer is never closed here.
 */
package eu.garvatia.project.graph.visitor;

import eu.garvatia.project.graph.NisbGraph;
import eu.garvatia.project.graph.NisbObjectVisitor;
import eu.garvatia.project.graph.PREDICATE;
import eu.garvatia.project.graph.SHA1;
import eu.garvatia.project.graph.TYPE;
import eu.garvatia.project.objects.Attribute;
import eu.garvatia.project.objects.Concept;
import eu.garvatia.project.objects.Correspondence;
import eu.garvatia.project.objects.MicroMapping;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes an in memory graph structure as triples to a writer.
 * 
 * Write failures are reported on the error stream.
 */
public class PrinterVisitor implements NisbObjectVisitor {

  /**
   * Every visit appends to this writer, which belongs to the caller.
   */
  private BufferedWriter writer;

  public PrinterVisitor(BufferedWriter writer) {
    this.writer = writer;
  }


  @Override
  public void visit(Attribute nisbObject) {
    try {

      writeResource(nisbObject.getUri(), PREDICATE.NISB_TYPE, TYPE.ATTRIBUTE.getValue());
      writeLiteral(nisbObject.getUri(), PREDICATE.LABEL, nisbObject.getLabel());
      // The label and type are written as quoted literals, while the provenance is written as an
      // <...> resource.
      writeLiteral(nisbObject.getUri(), PREDICATE.ATTR_TYPE, nisbObject.getType());
      writeResource(nisbObject.getUri(), PREDICATE.PROVENANCE, nisbObject.getProvenance());

      for (Attribute subAttribute : nisbObject.getSubAttributes()) {

        writeResource(nisbObject.getUri(), PREDICATE.SUB_ATTR, subAttribute.getUri());
      }

    }
    catch (IOException e) {
      System.err.println("Failed to write due to " + e);
      e.printStackTrace();
    }
  }

  @Override
  public void visit(Correspondence nisbObject) {

    try {

      writeResource(nisbObject.getUri(), PREDICATE.NISB_TYPE, TYPE.CORRESPONDENCE.getValue());
      // The double is turned into text by concatenation, e.g. 0.5 gives "0.5". It is never empty,
      // so this triple is always written.
      writeLiteral(nisbObject.getUri(), PREDICATE.HAS_CORRESPONDANCE_QUALITY,
                   nisbObject.getQuality() + "");

      for (Attribute attribute : nisbObject.getLeftAttributes()) {
        writeResource(nisbObject.getUri(), PREDICATE.HAS_ATTRIBUTE_LEFT, attribute.getUri());
      }

      for (Attribute attribute : nisbObject.getRightAttributes()) {
        writeResource(nisbObject.getUri(), PREDICATE.HAS_ATTRIBUTE_RIGHT, attribute.getUri());
      }

    }
    catch (IOException e) {
      System.err.println("Failed to write due to " + e);
      e.printStackTrace();
    }
  }

  /**
   * A flush failure prints only the stack trace, without the "Failed to write" line the visits
   * print.
   */
  public void flush() {
    try {
      this.writer.flush();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void visit(Concept nisbObject) {
    try {

      writeResource(nisbObject.getUri(), PREDICATE.NISB_TYPE, TYPE.CONCEPT.getValue());
      writeLiteral(nisbObject.getUri(), PREDICATE.HAS_CONCEPT_LABEL, nisbObject.getLabel());

      for (Attribute attribute : nisbObject.getAttributes()) {
        writeResource(nisbObject.getUri(), PREDICATE.CONTAINS_ATTRIBUTE, attribute.getUri());
      }

    }
    catch (IOException e) {
      System.err.println("Failed to write due to " + e);
      e.printStackTrace();
    }
  }

  @Override
  public void visit(MicroMapping nisbObject) {

    try {

      writeResource(nisbObject.getUri(), PREDICATE.NISB_TYPE, TYPE.MICRO_MAPPING.getValue());
      writeLiteral(nisbObject.getUri(), PREDICATE.HAS_MMAPING_LABEL, nisbObject.getLabel());
      writeLiteral(nisbObject.getUri(), PREDICATE.HAS_MMAPPING_QUALITY, nisbObject.getQuality() + "");
      writeLiteral(nisbObject.getUri(), PREDICATE.HAS_MMAPING_VALUATION,
                   nisbObject.getValuation() + "");

      for (Correspondence cor : nisbObject.getCorrespondences()) {
        writeResource(nisbObject.getUri(), PREDICATE.CONTAINS_CORRESPONDENCE, cor.getUri());
      }

      // The concepts are optional, and a null concept writes no triple.
      // guessConceptsForMicroMapping can set them to null.
      if (nisbObject.getLeftConcept() != null) {
        writeResource(nisbObject.getUri(), PREDICATE.HAS_CONCEPT_LEFT,
                      nisbObject.getLeftConcept().getUri());
      }

      if (nisbObject.getRightConcept() != null) {
        writeResource(nisbObject.getUri(), PREDICATE.HAS_CONCEPT_RIGHT,
                      nisbObject.getRightConcept().getUri());
      }

    }
    catch (IOException e) {
      System.err.println("Failed to write due to " + e);
      e.printStackTrace();
    }
  }

  private void writeResource(String toUri, PREDICATE pred, String res) throws IOException {

    // Skipping here is how null or empty fields end up omitted from the output.
    if (res == null || res.isEmpty()) {
      return;
    }

    StringBuilder resource = new StringBuilder();
    resource.append("<").append(res).append(">");

    writeTriple(toUri, pred, resource.toString());
  }

  private void writeLiteral(String toUri, PREDICATE pred, String literal) throws IOException {
    if (literal == null || literal.isEmpty()) {
      return;
    }

    StringBuilder res = new StringBuilder();
    // The literal is wrapped in double quotes as it is, e.g. Name gives "Name".
    res.append("\"").append(literal).append("\"");

    writeTriple(toUri, pred, res.toString());
  }

  private void writeTriple(String toUri, PREDICATE pred, String res) throws IOException {
    // Example output: <s> <p> "x". with no space before the dot, followed by the platform line
    // separator.
    this.writer.append("<").append(toUri).append("> ").append("<").append(pred.getPred())
    .append("> ").append(res).append(".");
    this.writer.newLine();
  }

  @Override
  public void visit(NisbGraph nisbObject) {
    String docName = nisbObject.getMetaData().getName();
    // An empty graph name falls back to "document" for the subject URI.
    if (docName.isEmpty()) {
      docName = "document";
    }

    String uri = "nisb://" + SHA1.EMPTY_HASH + "/" + docName;

    try {
      // A version of zero or less is replaced by NisbGraph.VERSION.
      if (nisbObject.getMetaData().getVersion() > 0) {
        writeLiteral(uri, PREDICATE.FORMAT_VERSION, nisbObject.getMetaData().getVersion() + "");
      }
      else {
        writeLiteral(uri, PREDICATE.FORMAT_VERSION, NisbGraph.VERSION + "");
      }

      // The timestamp is the time of printing, not one taken from the metadata, in the pattern
      // year-month-day:hour:minute:second.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
      String time = sdf.format(Calendar.getInstance().getTime());

      writeLiteral(uri, PREDICATE.TIME_STAMP, time);

    }
    catch (IOException e) {
      System.err.println("Failed to write due to " + e);
      e.printStackTrace();
    }
  }

}
