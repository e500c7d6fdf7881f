package emo.text.layout;

/**
 * Told when the layout of a document changes (implemented by the revision handler, which then
 * checks whether the laid-out pages still show revisions).
 */
public interface TextLayout {

    void layoutChanged(LayoutEvent e);

    /**
     * Text of length len was inserted at ofs.
     */
    void insert(long ofs, long len);

    /**
     * Checks the laid-out pages again (the revision handler: whether they still show revisions).
     */
    void refreshListening();
}
