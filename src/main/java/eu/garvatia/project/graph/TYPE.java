/*
 * Maps object type URIs and three-letter prefixes to constants. Both lookups ignore case and fall
 * back to UNKNOWN, whose empty value and prefix also match empty input.
 */
package eu.garvatia.project.graph;

public enum TYPE {
	ATTRIBUTE("nisb://attribute", "att"), UNKNOWN("", ""), CONCEPT("nisb://concept", "con"), MICRO_MAPPING(
			"nisb://micro-mapping", "mma"), CORRESPONDENCE("nisb://correspondence", "cor");

	private String value, prefix;

	private TYPE(String value, String prefix) {
		this.value = value;
		this.prefix = prefix;
	}

	public String getValue() {
		return value;
	}

	public static TYPE getNisbObjectType(String type) {
		for (TYPE t : values()) {
			if (t.value.equalsIgnoreCase(type)) {
				return t;
			}
		}
		return UNKNOWN;
	}

	public static TYPE getNisbObjectTypePrefix(String prefix) {
		for (TYPE t : values()) {
			if (t.prefix.equalsIgnoreCase(prefix)) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
