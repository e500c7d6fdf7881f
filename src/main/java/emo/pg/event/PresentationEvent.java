/*
 * Event carrying a kind code and the shapes it concerns, with a Table as its source. The
 * single-shape constructor wraps its target in a one-element array. The handled flag starts true.
 */
package emo.pg.event;

import emo.draw.shape.ShapeObject;
import emo.pg.layout2.Table;

import java.util.EventObject;

public final class PresentationEvent extends EventObject {
	private ShapeObject[] targets;
	private int kind;
	private boolean handled = true;

	public PresentationEvent(Table src, int kind, ShapeObject target) {
		this(src, kind, new ShapeObject[] {target});
	}

	public PresentationEvent(Table src, int kind, ShapeObject[] targets) {
		super(src);
		this.kind = kind;
		this.targets = targets;
	}

	public int getKind() {
		return kind;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public ShapeObject[] getTargets() {
		return targets;
	}
}
