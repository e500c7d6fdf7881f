package emo.pg.event;

import java.util.EventListener;

/**
 * Receives the presentation model's events on pages and their objects (kind 200 state, 201 edit,
 * 203 repaint, as the slide views handle them); selections go to SelectionListener.
 */
public interface ModelListener extends EventListener {
	public void onViewEvent(PresentationEvent e);
}
