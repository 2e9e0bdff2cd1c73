/*
 * Computes hex SHA-1 hashes and provides helpers that collect object URIs or sort and join
 * strings; sortAndConcat's output does not depend on the input order.
 */
package eu.garvatia.project.graph;

import eu.garvatia.project.objects.NisbObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SHA1 {
	private static MessageDigest digest;
	static {
		try {
			digest = MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			throw new RuntimeException("Failed to initiate sha1 algo");
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Each byte takes two passes, high nibble then low; the mask drops the sign bits, so
			// byte 0xAB gives "a" then "b".
			int halfbyte = (bytes[i] >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9)) {
					sb.append((char) ('0' + halfbyte));
				} else {
					sb.append((char) ('a' + (halfbyte - 10)));
				}
				halfbyte = bytes[i] & 0x0F;
			} while (two_halfs++ < 1);
		}
		return sb.toString();
	}

	public static String sortAndConcat(Collection<String> toHash) {
		List<String> tmp = new ArrayList<String>(toHash);
		// Strings are sorted in natural order and joined with no separator, so ["b", "a"] becomes
		// "ab".
		Collections.sort(tmp);
		StringBuilder sb = new StringBuilder();
		for (String s : tmp) {
			sb.append(s);
		}
		return sb.toString();
	}

	public static List<String> createUriList(Collection<? extends NisbObject> uriList) {
		List<String> result = new ArrayList<String>();
		for (NisbObject o : uriList) {
			result.add(o.getUri());
		}
		return result;
	}

	public static String Sha1(String text) {
		// getBytes() encodes with the platform's default charset.
		byte[] bytes = text.getBytes();
		digest.update(bytes, 0, bytes.length);
		return toHex(digest.digest());
	}

	public static String sortAndConcat(String[] toHash) {
		return sortAndConcat(Arrays.asList(toHash));
	}
	
	/**
	 * This line must stay below the static block: static initialisers run in textual order, and
	 * digest is still null before that block runs.
	 */
	public static final String EMPTY_HASH = Sha1("");
}
