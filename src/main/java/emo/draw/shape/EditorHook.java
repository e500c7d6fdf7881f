/*
 * Lets a listener subscribe and be notified through fireChanged.
 */
package emo.draw.shape;

public interface EditorHook {
	
	void fireChanged();
	
	void addChangeListener(ChangeListener li);
	
}
