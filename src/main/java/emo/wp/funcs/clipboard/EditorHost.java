package emo.wp.funcs.clipboard;

import emo.text.handler.EditorState;
import emo.text.style2.DocumentModel;

/**
 * The text a search walks and selects in (CaretNavigator over an editor): a cursor on one
 * paragraph and one leaf of the document that gotoParagraph/gotoLeaf place and next/prev move,
 * the current leaf's characters, and the editor's caret and selection.
 */
public interface EditorHost {

    DocumentModel getDocument();

    /**
     * Reads the editor's document and settings again.
     */
    void reload();

    void release();

    String getText(long startOffset, long endOffset);

    char getCharAt(long offset);

    boolean isTrackRevisions();

    EditorState getCaret();

    long[] getSelectionArray();

    void setSelection(long start, long end);

    void selectRange(long startOffset, long endOffset, boolean isShiftPressed, boolean moveDown);

    void deselect();

    void moveLeft();

    void moveRight();

    /**
     * Names the step for undo (the text a replace typed).
     */
    void setInputText(String text);

    /**
     * Puts the cursor on the paragraph at the position; false when there is none.
     */
    boolean gotoParagraph(long position);

    boolean nextParagraph();

    boolean prevParagraph();

    long getParagraphStart();

    long getParagraphEnd();

    /**
     * Puts the cursor on the leaf at the position; false when there is none.
     */
    boolean gotoLeaf(long position);

    boolean nextLeaf();

    boolean prevLeaf();

    long getLeafStartPos();

    long getLeafEndPos();

    char[] getCurrentChars();

    int getCurrentLength();

    /**
     * Whether the current leaf is hidden in the view.
     */
    boolean isCurrentHidden();
}
