package emo.text.style2;

/**
 * A leaf of the text model that holds characters (emo.wp.model.Text): readers take its characters
 * through this view where they only know the leaf as a DocElement.
 */
public interface TextElement extends DocElement {
    /**
     * The characters of the leaf (the stored array: the caller must not keep it past an edit).
     */
    char[] getChars();

    /**
     * The characters of the leaf, as getChars.
     */
    char[] copyChars();
}
