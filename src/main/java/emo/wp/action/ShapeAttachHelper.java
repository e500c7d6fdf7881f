package emo.wp.action;

import emo.draw.shape.ShapeObject;
import emo.wp.layout.FlowLayoutBlock;

/**
 * Ties a shape back to the layout of its text once its attributes were put back
 * (ShapeAttributeUndo): a text box's layout block (its ShapeTextObject's edit state) takes the
 * shape again, as the text object ties them when it makes the block.
 */
public final class ShapeAttachHelper {

    private ShapeAttachHelper() {
    }

    public static void attachShape(ShapeObject shape) {
        if (shape != null && shape.getContent() instanceof ShapeTextObject) {
            FlowLayoutBlock block = ((ShapeTextObject) shape.getContent()).getEditState();
            if (block != null) {
                block.attachShape(shape);
            }
        }
    }
}
