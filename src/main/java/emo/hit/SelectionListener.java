/*
 * Callback that receives each SelectionEvent through stateChanged.
 */
package emo.hit;

import java.util.EventListener;

public interface SelectionListener
extends EventListener {
    public void stateChanged(SelectionEvent event);
}
