/*
 * Event listener whose single method receives a HandlerHolder.
 */
package emo.text.handler;

import java.util.EventListener;

public interface ChangeListener extends EventListener {
    void onSelectionChanged(HandlerHolder holder);
}
