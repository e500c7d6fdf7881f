package orge.dom4j.io;

/** String comparisons on names read from XML. */
public final class StringSharePool {
	private StringSharePool() {
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == b || (a != null && a.equalsIgnoreCase(b));
	}
}
