package emo.ss.selection2;

import java.util.EventObject;

/**
 * A change of a sheet's selection or properties, as SelectionModel and AbstractETableModel fire
 * it: the kind of change and the view or sheet it concerns.
 */
public class SheetEvent2 extends EventObject {

	private final int type;
	private final int targetIndex;

	public SheetEvent2(Object source, int type, int targetIndex) {
		super(source);
		this.type = type;
		this.targetIndex = targetIndex;
	}

	public int getType() {
		return type;
	}

	public int getTargetIndex() {
		return targetIndex;
	}
}
