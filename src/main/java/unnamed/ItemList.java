package unnamed;

import java.util.ArrayList;

/** The listeners of a model (ZoomModel): forEach hands an event (a PathOp) to each of them. */
public class ItemList {

	private final ArrayList<Object> items = new ArrayList<Object>();

	/**
	 * Visits in insertion order. A visitor that calls add during the loop causes
	 * ConcurrentModificationException.
	 */
	public void forEach(ItemVisitor visitor) {
		for (Object i : items) {
			visitor.visit(i);
		}
	}

	public void add(Object item) {
		items.add(item);
	}
}
