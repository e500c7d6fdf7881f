/*
 * Callback told when a text-on-path command is added or removed.
 */
package unnamed;

public interface TextActionCallback {
	public void onTextAdded(final TextOnPathCommand action);
	public void onTextRemoved(final TextOnPathCommand action);
}
