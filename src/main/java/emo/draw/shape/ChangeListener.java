/*
 * Method-free marker listener type that EditorHook.addChangeListener accepts.
 */
package emo.draw.shape;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
}
