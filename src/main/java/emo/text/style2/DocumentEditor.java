/*
 * Declares the editing operations on a styled document, all addressed by long offsets and lengths:
 * inserting text, breaks, notes and shape leaves, removing ranges, clipboard copy and paste
 * through a ClipItem, and applying attributes or style indexes to leaves, paragraphs, sections or
 * the whole document.
 */
package emo.text.style2;

import emo.clipboard.ClipItem;

public interface DocumentEditor {
    void copy(long[] offsets, ClipItem clipItem);

    void insertBreak(long offset, TextAttributes textAttributes, int type, int mode);

    void insertNote(long offset, TextAttributes textAttributes, int type, String text, int index);

    void insertShapeLeaf(long offset, TextAttributes textAttributes);

    long insertString(long offset, String text, TextAttributes textAttributes);

    void insertString(long offset, String text, TextAttributes textAttributes, TextAttributes paragraphAttributes, int mode);

    void insertString(long offset, String[] texts, String text, TextAttributes[] textAttributesArray);

    void moveShapeLeaf(long from, long to);

    void paste(long offset, ClipItem clipItem);

    void remove(long offset, long length);

    void removeShapeLeaf(long offset);

    void removeShapeLeaf(long offset, long length);

    void setDocAttributes(TextAttributes textAttributes);

    void setLeafAttributes(long offset, long length, TextAttributes textAttributes);

    void setLeafStyle(long offset, long length, int styleIndex);

    /**
     * Java picks this overload whenever both middle arguments are ints, so passing an int length
     * selects it instead of the long-length form below; cast the length to long to reach that one.
     */
    void setParagraphAttributes(long offset, int from, int to, TextAttributes textAttributes);

    void setParagraphAttributes(long offset, long length, TextAttributes textAttributes);

    void setParagraphStyle(long offset, long length, int styleIndex);

    void setSectionAttributes(long offset, long length, TextAttributes textAttributes);
}
