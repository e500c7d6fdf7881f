package emo.text.layout;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * The runs of a layout node in document order (implemented by RunList): found by index, by offset
 * or by the element they lay out, and replaced when their element changes.
 */
public interface ElementList extends ParagraphRegistry {

    TextRun getRun(int index);

    /**
     * As a paragraph registry (ContainerNode2 hands its line list to ParaLayout.init): a first
     * piece is added at the end, and a paragraph index is read as the index in the list (one first
     * piece a paragraph, in order).
     */
    @Override
    default void register(TextRun layout) {
        addRun(layout);
    }

    @Override
    default TextRun get(int paragraphIndex) {
        return getRun(paragraphIndex);
    }

    /** The run that lays out the offset. */
    TextRun findRun(long offset, DocumentModel documentModel);

    /** The run that lays out the element. */
    TextRun findRunOf(DocElement docElement, DocumentModel documentModel);

    void removeRange(int start, int count);

    void insertAll(int index, TextRun[] runs);

    /** Puts textRun in place of the run of docElement. */
    void replaceRun(DocElement docElement, TextRun textRun, DocumentModel documentModel);

    void addRun(TextRun textRun);

    void removeRun(DocElement docElement, DocumentModel documentModel);

    void dispose();

    /** The index of the run that lays out the offset. */
    int indexOf(long offset, DocumentModel documentModel);

    int getCount();

    void clear();
}
