package emo.layout;

import emo.draw.shape.ShapeObject;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;

/**
 * The font sizes a frame's text shapes start from before FontFitter fits them: each shape's float
 * state holds its size, so a shape fitted first compares itself with the sizes of the shapes not
 * fitted yet (FontFitter.fitFont takes the smallest float state among the linked shapes).
 */
final class LayoutHistory {

    private LayoutHistory() {
    }

    /** Each text shape's starting size, read from the leaf at its text's start as fitFont reads it. */
    static void recordChildren(ShapeObject[] kids) {
        for (ShapeObject kid : kids) {
            if (kid != null && kid.getContent() instanceof ShapeTextObject) {
                ShapeTextObject text = (ShapeTextObject) kid.getContent();
                DocumentModel doc = text.getEditorView().getDocument();
                long offs = text.getOrCreateElement().getStartOffset(doc);
                kid.setAttrFloatE2(doc.getAttributeStyleManager().getFontSize(doc.getLeaf(offs)));
            }
        }
    }
}
