/*
 * Computes one matcher kind's score for every pair of a source and a target element, and keeps
 * each kind's matrix so later requests for that kind reuse it. MatchingEngine asks for the scores
 * of each scoring matcher in a configuration. Rows and columns follow the order of each schema's
 * getElements().
 */
package com.sap.research.amc;

import com.sap.research.amc.matcher.MatcherKind;
import com.sap.research.amc.matcher.Matchers;
import com.sap.research.amc.model.Schema;
import com.sap.research.amc.model.SchemaElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Holds the two schemas to match and each matcher's scores of all their pairs.
 */
public class SchemaMatcher {

	private final Schema source;
	private final Schema target;
	private final Map<MatcherKind, float[][]> cache;

	/**
	 * @param cache scores as [source][target] per matcher to start from; null starts empty
	 */
	public SchemaMatcher(Schema source, Schema target, Map<MatcherKind, float[][]> cache) {
		this.source = source;
		this.target = target;
		// The given map is used as it is, not copied, so scores computed here are also put into
		// the caller's map.
		this.cache = cache == null ? new HashMap<MatcherKind, float[][]>() : cache;
	}

	public Schema getSource() {
		return source;
	}

	public Schema getTarget() {
		return target;
	}

	/**
	 * The matcher's scores as [source][target], computed on first request on
	 * ThreadSettings._extraThreads + 1 threads.
	 */
	float[][] scores(final MatcherKind kind) {
		float[][] scores = cache.get(kind);
		if (scores != null)
			return scores;
		final List<SchemaElement> sources = source.getElements();
		final List<SchemaElement> targets = target.getElements();
		// Features are extracted once per side, before any task runs. An aggregation or selection
		// kind makes Matchers.features throw here.
		final List<Object> sourceFeatures = Matchers.features(kind, sources);
		final List<Object> targetFeatures = Matchers.features(kind, targets);
		final float[][] result = new float[sources.size()][targets.size()];
		List<Callable<Object>> rows = new ArrayList<Callable<Object>>();
		for (int s = 0; s < result.length; s++) {
			// There is one task per source row, and each task writes only its own row, so no two
			// tasks touch the same cell. Example: 3 sources and 4 targets give 3 tasks of 4 cells
			// each.
			final int row = s;
			rows.add(new Callable<Object>() {
				@Override
				public Object call() {
					for (int t = 0; t < result[row].length; t++)
						result[row][t] = Matchers.compare(kind, sourceFeatures.get(row), targetFeatures.get(t));
					return null;
				}
			});
		}
		ExecutorService pool = Executors.newFixedThreadPool(ThreadSettings._extraThreads + 1);
		try {
			// invokeAll waits for every task to finish. get rethrows a task's failure, which ends
			// up as an IllegalStateException and leaves the kind out of the cache.
			for (Future<Object> done : pool.invokeAll(rows))
				done.get();
		} catch (InterruptedException | ExecutionException e) {
			throw new IllegalStateException(e);
		} finally {
			pool.shutdown();
		}
		cache.put(kind, result);
		return result;
	}
}
