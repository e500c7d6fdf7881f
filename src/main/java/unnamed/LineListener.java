/*
 * Callback receiving a selected line of text together with its index.
 */
package unnamed;

public interface LineListener {
	void onLineSelected(String line, int index);
}
