package emo.fc.b.ppt;

import emo.wp.action.ShapeTextObject;

/**
 * One text block a slide's drawing names, waiting for its text in RtfBodyReader.pendingDefinitions.
 * Given when the block is listed: the shape's text object, the kind RtfBodyReader matches against
 * the text header record 3999 (the text type of the header: 0 title, 1 body, 2 notes, 4 other, 5
 * centred body, 6 centred title ...), the text type RtfBodyReader.updateStyleBase picks the base
 * style by, the placeholder type of the shape (0 none; the reader styles 12, 13 and 14 apart), the
 * level offset (not 0: the block's paragraph levels start one lower), the paragraph body index (1
 * or 2 go to the section attributes) and the font slot of its date field (0 or 3). Set while the
 * text is read: the text ruler's default tab (record 4006 bit 0, in points), its tab stops and its
 * five levels' indents, and whether the placeholder's prompt text is appended. The reader takes an
 * entry off the list when its text is read (findDefinition).
 */
public class ListDefinition {

    private final ShapeTextObject textObject;
    private final int kind;
    private final int textType;
    private final int placeholderType;
    private final int levelOffset;
    private final int paraBodyIndex;
    private final int fontSlot;

    private short docTab;
    private short[] tabset;
    private float[][] indents;
    private boolean appendText;

    public ListDefinition(ShapeTextObject textObject, int kind, int textType, int placeholderType,
                          int levelOffset, int paraBodyIndex, int fontSlot) {
        this.textObject = textObject;
        this.kind = kind;
        this.textType = textType;
        this.placeholderType = placeholderType;
        this.levelOffset = levelOffset;
        this.paraBodyIndex = paraBodyIndex;
        this.fontSlot = fontSlot;
    }

    /** The text object of the shape the text goes to. */
    public ShapeTextObject getTextObject() {
        return textObject;
    }

    /** The text header's type the block is matched by. */
    public int getKind() {
        return kind;
    }

    /** The text type the base style is chosen by (updateStyleBase). */
    public int getTextType() {
        return textType;
    }

    /** The placeholder type of the shape, 0 for a shape that is no placeholder. */
    public int getPlaceholderType() {
        return placeholderType;
    }

    /** Not 0 when the block's paragraph levels start one lower. */
    public int getLevelOffset() {
        return levelOffset;
    }

    /** The paragraph body index (1 or 2) of the block, else 0. */
    public int getParaBodyIndex() {
        return paraBodyIndex;
    }

    /** The font slot (0 or 3) the block's date field sets. */
    public int getFontSlot() {
        return fontSlot;
    }

    /** The text ruler's default tab width, 0 when the ruler gives none. */
    public short getDocTab() {
        return docTab;
    }

    public void setDocTab(short docTab) {
        this.docTab = docTab;
    }

    /** The text ruler's tab stops, null when it gives none. */
    public short[] getTabset() {
        return tabset;
    }

    public void setTabset(short[] tabset) {
        this.tabset = tabset;
    }

    /** The text ruler's indents by level, null when it gives none. */
    public float[][] getIndents() {
        return indents;
    }

    public void setIndents(float[][] indents) {
        this.indents = indents;
    }

    /** The placeholder's prompt text is appended to the empty block. */
    public boolean isAppendText() {
        return appendText;
    }

    public void setAppendText(boolean appendText) {
        this.appendText = appendText;
    }
}
