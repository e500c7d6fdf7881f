package emo.text.layout;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * A list of runs a layout walks through (implemented by app.text.layout.ElementList): the runs by
 * index and by offset, added and removed as their elements enter and leave the layout.
 */
public interface RunCollection {

    TextRun getNode(int i);

    /** The run that lays out the offset. */
    TextRun nodeAt(long offset, DocumentModel doc);

    /** The run that lays out the element at position. */
    TextRun findNode(DocElement position, DocumentModel doc);

    void removeRange(int startOffset, int endOffset);

    void insertNodes(int startOffset, TextRun[] nodes);

    void clear();

    /** The element at pos enters the layout with its run. */
    void onEnter(DocElement pos, TextRun node, DocumentModel doc);

    void add(TextRun node);

    /** The element at position leaves the layout. */
    void onExit(DocElement position, DocumentModel doc);

    void close();

    int size();

    /** The index of the run that lays out the offset. */
    int indexOfPos(long downPos, DocumentModel doc);
}
