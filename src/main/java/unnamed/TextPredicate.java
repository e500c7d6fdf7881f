/*
 * Test that decides whether a given text-on-path command is accepted.
 */
package unnamed;

public interface TextPredicate {
	public boolean accepts(final TextOnPathCommand textAction);
}
