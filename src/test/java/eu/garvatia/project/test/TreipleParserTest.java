/*
 * Tests how RdfFileParser splits one-line triples: active lines from goodTripleCreator must split
 * into three non-empty parts, while each line from badTripleCreator must make processLine throw
 * IllegalArgumentException.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.graph.RdfFileParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

public class TreipleParserTest {

	@Test(dataProvider = "goodTripleCreator")
	public void testGoodSplit(String input) {
		// A good input that isActiveLine rejects fails the test rather than being skipped.
		if (RdfFileParser.isActiveLine(input)) {
			String[] split = RdfFileParser.processLine(input);
			Assert.assertEquals(split.length, 3, "String must return only three values");
			Assert.assertTrue(split[0] != null && !split[0].isEmpty(), "Problematic subject " + split[0]);
			Assert.assertTrue(split[1] != null && !split[1].isEmpty(), "Problematic predicate " + split[1]);
			Assert.assertTrue(split[2] != null && !split[2].isEmpty(), "Problematic object " + split[2]);
		} else
			Assert.fail("Must be an active line");
	}

	/**
	 * Because of expectedExceptions, an input that isActiveLine rejects also fails, since no
	 * exception is thrown.
	 */
	@Test(dataProvider = "badTripleCreator", expectedExceptions = IllegalArgumentException.class)
	public void testBadSplit(String input) {
		if (RdfFileParser.isActiveLine(input)) {
			String[] split = RdfFileParser.processLine(input);
			// Assert.fail throws AssertionError, not IllegalArgumentException, so reaching it
			// fails the test.
			Assert.fail(); // nothing, should throw an exception
		}
	}

	@DataProvider(name = "goodTripleCreator")
	public static Iterator<Object[]> goodTripleCreator() {
		List<Object[]> works = new ArrayList<Object[]>();
		// The accepted variants are a URI object, a quoted literal, leading spaces, spaces around
		// the final dot, and a literal containing a space.
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasSubAttribute> <nisb://att.1f00dfd4a738fc8df567f49426853600c7e9b3fb/attr0>." });
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasAttributeType> \"type2\"." });
		works.add(new Object[] { "   <nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasAttributeType> \"type2\"." });
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasAttributeType> \"type2\"   .   " });
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasAttributeType> \"type2 label\"." });
		return works.iterator();
	}

	@DataProvider(name = "badTripleCreator")
	public static Iterator<Object[]> badTripleCreator() {
		List<Object[]> works = new ArrayList<Object[]>();
		// Both lines lack the terminating dot, and the second also has two spaces between subject
		// and predicate.
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1> <nisb:hasSubAttribute> <nisb://att.1f00dfd4a738fc8df567f49426853600c7e9b3fb/attr0>" });
		works.add(new Object[] { "<nisb://att.f020520b4ad7849407592da38b81208cbc6ceb70/attr1>  <nisb:hasSubAttribute> <nisb://att.1f00dfd4a738fc8df567f49426853600c7e9b3fb/attr0>" });
		return works.iterator();
	}

}
