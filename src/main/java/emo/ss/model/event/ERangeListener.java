package emo.ss.model.event;

import java.util.EventListener;

/**
 * Hears the range selector when the selected ranges change (while a formula reference is picked).
 */
public interface ERangeListener extends EventListener {

	void changeSelectRange(ERangeEvent e);
}
