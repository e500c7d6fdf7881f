package emo.fc.drawing;

import emo.draw.shape.ShapeObject;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A group of line (Escher type 20) and text box (type 202) segments that a .doc drawing writes as
 * one floating group after the page's other shapes (ShapeWriter.writeFillShapes; ShapeStreamWriter
 * sorts it last): the group's bounds, its anchor on the page, and per segment its type and bounds,
 * a text box segment also its text and style (keyed by the segment's index).
 */
public class LayoutLine extends ShapeObject {

    /** The kind (getModeValue) of a layout line, which no other shape takes. */
    public static final int TYPE = Integer.MAX_VALUE;
    /** The shape type (getShapeType) of a layout line, which no other shape takes. */
    public static final int shapeType = Integer.MAX_VALUE;

    public float groupLeft;
    public float groupTop;
    public float groupRight;
    public float groupBottom;
    public float anchorLeft;
    public float anchorTop;
    public float anchorRight;
    public float anchorBottom;
    public ArrayList<Integer> segmentTypes = new ArrayList<>();
    public ArrayList<float[]> segmentBounds = new ArrayList<>();
    public HashMap<Integer, ParagraphElement> segmentTexts = new HashMap<>();
    public HashMap<Integer, Long> segmentStyles = new HashMap<>();

    public LayoutLine() {
        contentType = TYPE;
        super.shapeType = LayoutLine.shapeType;
    }
}
