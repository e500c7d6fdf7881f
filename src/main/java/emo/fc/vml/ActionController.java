package emo.fc.vml;

import emo.text.style2.AttributeArraySet;

import java.util.Vector;

/**
 * The paragraph the Word XML reader (DocumentXmlReader) is collecting: the texts of its runs with
 * their formats (kept parallel: run i is texts[i] in formats[i]; hidden marks are inserted at the
 * front of both) and the paragraph's own attributes. The reader writes the paragraph from it and
 * then flushes it for the next one.
 */
public class ActionController {
    /** Texts of the runs, in order. */
    public Vector<String> texts = new Vector<String>();
    /** Formats of the runs, parallel to texts. */
    public Vector<AttributeArraySet> formats = new Vector<AttributeArraySet>();
    /** Number of runs (the size of texts and formats). */
    public int count;
    /** The paragraph's attributes (style, indents, tabs ...). */
    public AttributeArraySet paraAttributes = new AttributeArraySet();

    public ActionController() {
    }

    /** Starts the next paragraph: no runs, fresh paragraph attributes. */
    public void flush() {
        texts.clear();
        formats.clear();
        count = 0;
        reset();
    }

    /** Gives the paragraph fresh attributes; its runs stay. */
    public void reset() {
        paraAttributes = new AttributeArraySet();
    }

    /** Drops everything (the reader is released). */
    public void clear() {
        texts.clear();
        formats.clear();
        count = 0;
        paraAttributes = null;
    }
}
