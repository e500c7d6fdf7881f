/*
 * Callback for selection changes, receiving a SelectionEvent.
 */
package emo.pg.event;

import java.util.EventListener;

public interface SelectionListener extends EventListener {
	public void onSelectionChanged(SelectionEvent e);
}
