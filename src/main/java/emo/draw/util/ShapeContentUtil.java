package emo.draw.util;

import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;

/** The content of a shape kept in the cell store of the shape's own sheet. */
public final class ShapeContentUtil {

	private ShapeContentUtil() {
	}

	/**
	 * Stores the content again for the shape (a pasted canvas, EIODataTransfer): at the shape's
	 * place in its sheet's store, or a new place when it has none (ShapeObject.setContent).
	 */
	public static void update(ShapeObject shape, ObjectEditor content) {
		shape.setContent(content);
	}
}
