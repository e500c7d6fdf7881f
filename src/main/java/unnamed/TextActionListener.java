/*
 * Callback told when a text-on-path command has changed.
 */
package unnamed;

public interface TextActionListener {
	public void onChanged(final TextOnPathCommand textAction);
}
