package unnamed;

/**
 * Public mutable holder for a text string and two ints.
 */
public class TextInfo {

	public String text;
	public int first;
	public int second;
}
