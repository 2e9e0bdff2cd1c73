/*
 * Exercises the matching engine directly: which pairs selection keeps for given scores and
 * settings, how weights change the aggregated score, and what features and scores each matcher
 * kind derives from two small schemas.
 */
package com.sap.research.amc;

import static org.junit.Assert.assertEquals;

import com.sap.research.amc.config.AggregationConfig;
import com.sap.research.amc.config.DirectionType;
import com.sap.research.amc.config.MatcherConfig;
import com.sap.research.amc.config.SelectionConfig;
import com.sap.research.amc.matcher.MatcherKind;
import com.sap.research.amc.matcher.Matchers;
import com.sap.research.amc.model.ElementFactory;
import com.sap.research.amc.model.ExtendedAttribute;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;

import java.util.Arrays;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.Test;

public class MatchingEngineTest {

	/**
	 * Runs the selection and lists kept pairs row by row as "sNtM". The target count comes from
	 * the first row, so the matrix needs at least one row; nothing kept gives an empty string.
	 */
	private static String kept(float[][] scores, DirectionType direction, int maxN, float delta, float threshold) {
		SelectionConfig selection = new SelectionConfig();
		selection.setDirection(direction);
		selection.setMaxN(maxN);
		selection.setDelta(delta);
		selection.setThreshold(threshold);
		boolean[][] kept = MatchingEngine.select(scores, scores[0].length, selection);
		StringBuilder result = new StringBuilder();
		for (int s = 0; s < kept.length; s++)
			for (int t = 0; t < kept[s].length; t++)
				if (kept[s][t])
					result.append(" s" + s + "t" + t);
		return result.toString().trim();
	}

	@Test
	public void selectionKeepsMaxNPlusDeltaAboveThresholdInTheGivenDirection() {
		float[][] scores = { { 0.9f, 0.85f, 0.3f }, { 0.6f, 0.2f, 0.55f } };
		// Forward with maxN 1 keeps each source's best target: s0 gets t0 (0.9), and s1 gets t0
		// (0.6). A delta of 0.1 also keeps s0t1 (0.85 against 0.8) and s1t2 (0.55 against 0.5).
		assertEquals("s0t0 s1t0", kept(scores, DirectionType.COM_DIR_FORWARD, 1, 0, 0));
		assertEquals("s0t0 s0t1 s1t0 s1t2", kept(scores, DirectionType.COM_DIR_FORWARD, 1, 0.1f, 0));
		assertEquals("s0t0 s0t1", kept(scores, DirectionType.COM_DIR_FORWARD, 2, 0, 0.7f));
		// Backward keeps each target's best source: t0 gets s0, t1 gets s0 and t2 gets s1. Both
		// directions keep only s0t0, the one pair found in both results.
		assertEquals("s0t0 s0t1 s1t2", kept(scores, DirectionType.COM_DIR_BACKWARD, 1, 0, 0));
		assertEquals("s0t0", kept(scores, DirectionType.COM_DIR_BOTH, 1, 0, 0));
	}

	private static SchemaElement element(Schema schema, SchemaElement parent, String label, String type, String... values) {
		SchemaElement element = ElementFactory.factory.create();
		element.setLabel(label);
		element.setParent(parent);
		element.setType(type == null ? null : new QName(type));
		ExtendedAttribute annotation = ElementFactory.factory.createExtendedAttribute();
		annotation.setLabel("sample");
		annotation.setValues(values);
		element.getExtendedAttributes().add(annotation);
		element.setSchema(schema);
		return element;
	}

	@Test
	public void aggregationAveragesTheMatchersWeightedWhenWeightsAreSet() {
		Schema source = ElementFactory.factory.createSchema();
		Schema target = ElementFactory.factory.createSchema();
		element(source, null, "Id", "xs:string");
		element(target, null, "id", "xs:int");
		MatcherConfig config = MatchingEngine.configure(Arrays.asList(MatcherKind.NAME, MatcherKind.DATATYPE, MatcherKind.SELECTION));
		SchemaMatcher matcher = new SchemaMatcher(source, target, null);
		MatchingEngine.buildCache(matcher, config);
		// The expected values fit a name score of 1 and a datatype score of 0: unweighted, (1 + 0)
		// / 2 = 0.5; with weights 3 and 1, (3·1 + 1·0) / 4 = 0.75.
		assertEquals(0.5f, MatchingEngine.performMatch(matcher, config).similarities()[0][0], 0.0001f);

		AggregationConfig aggregation = config.getChildren().get(0).getAggregation();
		@SuppressWarnings("unchecked")
		List<Float> weights = (List<Float>) aggregation.eGet(aggregation.eClass().getEStructuralFeature("weights"));
		weights.addAll(Arrays.asList(3f, 1f));
		assertEquals(0.75f, MatchingEngine.performMatch(matcher, config).similarities()[0][0], 0.0001f);
	}

	private static float score(MatcherKind kind, List<SchemaElement> sources, int s, List<SchemaElement> targets, int t) {
		return Matchers.compare(kind, Matchers.features(kind, sources).get(s), Matchers.features(kind, targets).get(t));
	}

	@Test
	public void eachMatcherScoresWhatItsKindReads() {
		Schema a = ElementFactory.factory.createSchema();
		SchemaElement order = element(a, null, "XMLOrder.xsd", null);
		element(a, order, "OrderId", "xs:string", "ab", "c");
		element(a, order, "Items", null);
		Schema b = ElementFactory.factory.createSchema();
		SchemaElement purchase = element(b, null, "purchase", null);
		element(b, purchase, "orderID", "XS:STRING", "ab", "abc");
		// The lists run in creation order: x holds XMLOrder.xsd, OrderId and Items, and y holds
		// purchase and orderID; the indices below rely on this.
		List<SchemaElement> x = a.getElements(), y = b.getElements();

		// Path labels split at dots and case changes, so XMLOrder.xsd/OrderId gives XML, Order,
		// xsd, Order, Id.
		assertEquals(Arrays.asList("XML", "Order", "xsd", "Order", "Id"), Matchers.features(MatcherKind.TOKENPATH, x).get(1));
		assertEquals(1f, score(MatcherKind.NAME, x, 1, y, 1), 0);
		// Datatypes compare without regard to case here, while the two roots, which have no type,
		// score 0.
		assertEquals(1f, score(MatcherKind.DATATYPE, x, 1, y, 1), 0);
		assertEquals(0f, score(MatcherKind.DATATYPE, x, 0, y, 0), 0);
		assertEquals(0f, score(MatcherKind.PARENT, x, 0, y, 0), 0);
		assertEquals(Arrays.asList("OrderId", "Items"), Matchers.features(MatcherKind.CHILDREN, x).get(0));
		assertEquals(Arrays.asList("OrderId"), Matchers.features(MatcherKind.LEAF, x).get(1));
		assertEquals(Arrays.asList("Items"), Matchers.features(MatcherKind.SIBLING, x).get(1));
		assertEquals(0.5f, score(MatcherKind.INSTANCE_EQUAL, x, 1, y, 1), 0.0001f);
		assertEquals(0.75f, score(MatcherKind.INSTANCE_SUBSTR, x, 1, y, 1), 0.0001f);
		assertEquals(0.75f, score(MatcherKind.INSTANCE_HYBRID, x, 1, y, 1), 0.0001f);
		assertEquals(1f, score(MatcherKind.ANNOTATION, x, 2, y, 0), 0.0001f);
	}
}
