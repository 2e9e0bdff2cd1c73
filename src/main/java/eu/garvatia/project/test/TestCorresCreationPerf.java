/*
 * Benchmarks NisbObjectFactory.createCorrespondanceUri: it builds source and target lists of
 * decimal long strings once, calls the method 100 times on them, and prints the elapsed
 * milliseconds.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.objects.NisbObjectFactory;

import java.util.ArrayList;
import java.util.List;

public class TestCorresCreationPerf {

	public static void main(String[] args) {
		int steps = 100000;
		List<String> sources = new ArrayList<String>(steps);
		List<String> targets = new ArrayList<String>(steps);
		// Counting down from Long.MAX_VALUE, with Long.MAX_VALUE - steps included, gives steps + 1
		// = 100001 entries per list.
		for (long i = Long.MAX_VALUE; i >= (Long.MAX_VALUE - steps); i--) {
			sources.add(Long.toString(i));
			targets.add(Long.toString(i - steps));
		}
		int cycles = 100;
		long start = System.currentTimeMillis();
		for (int i = 0; i < cycles; i++) {
			NisbObjectFactory.createCorrespondanceUri(sources, targets);
		}
		long end = System.currentTimeMillis();
		System.out.println(end - start);
	}
}
