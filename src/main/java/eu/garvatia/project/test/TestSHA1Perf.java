/*
 * Benchmarks SHA1.Sha1 by hashing the decimal strings of the 10000001 longs from Long.MAX_VALUE
 * downward, then prints the elapsed milliseconds.
 */
package eu.garvatia.project.test;

import eu.garvatia.project.graph.SHA1;

public class TestSHA1Perf {
	
	public static void main(String [] args){
		int steps = 10000000;
		long start = System.currentTimeMillis();
		for (long i = Long.MAX_VALUE; i >= (Long.MAX_VALUE - steps); i--) {
			SHA1.Sha1(Long.toString(i));
		}
		long end = System.currentTimeMillis();
		System.out.println(end-start);
	}
}
