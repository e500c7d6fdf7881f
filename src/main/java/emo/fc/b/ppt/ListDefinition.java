package emo.fc.b.ppt;

import emo.wp.action.ShapeTextObject;

/**
 * One text block a slide's drawing names, waiting for its text in RtfBodyReader.pendingDefinitions:
 * the shape's text object, the text type its text header gives (the kind RtfBodyReader matches
 * against the 3999 text header record: 0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred
 * title ...), the placeholder type of the shape (0 none; RtfBodyReader styles 13 and 14 apart) and
 * the font slot of its date field (0 or 3: RtfBodyReader keeps the date field's font for that slot).
 * The reader takes an entry off the list when its text is read (findDefinition).
 */
public class ListDefinition {

    private final ShapeTextObject textObject;
    private final int kind;
    private final int placeholderType;
    private final int fontSlot;

    public ListDefinition(ShapeTextObject textObject, int kind, int placeholderType, int fontSlot) {
        this.textObject = textObject;
        this.kind = kind;
        this.placeholderType = placeholderType;
        this.fontSlot = fontSlot;
    }

    /** The text object of the shape the text goes to. */
    public ShapeTextObject getTextObject() {
        return textObject;
    }

    /** The text type of the block (the text header's type). */
    public int getKind() {
        return kind;
    }

    /** The placeholder type of the shape, 0 for a shape that is no placeholder. */
    public int getPlaceholderType() {
        return placeholderType;
    }

    /** The font slot (0 or 3) the block's date field sets. */
    public int getFontSlot() {
        return fontSlot;
    }
}
