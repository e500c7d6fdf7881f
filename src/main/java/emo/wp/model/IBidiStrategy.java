package emo.wp.model;

import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * Keeps the bidirectional runs of a document's paragraphs (DocumentModel.getBidiStrategy): the
 * document tells it what changed (the last argument is true at every call in the code; what
 * false would mean is not shown) and asks it for the run at an offset (DocumentModel.getBidiRun).
 */
public interface IBidiStrategy {
    void insert(DocumentModel doc, long offset, long length, boolean flag);

    void remove(DocumentModel doc, long offset, long length, boolean flag);

    void change(DocumentModel doc, long offset, long length, boolean flag);

    /** The run of one embedding level that holds the offset (a BidiCacheElement). */
    DocElement getBidiRunElement(DocumentModel doc, long offset);
}
