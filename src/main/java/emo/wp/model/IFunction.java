package emo.wp.model;

import emo.text.style2.TextAttributes;

/**
 * A function of a document that follows its content: told before (b_) and after (a_) a range is
 * inserted, removed or changed. WPDocument is one and hands each notice on to the functions it
 * holds.
 */
public interface IFunction {
    void a_change(long offset, long len);

    void a_insert(long offset, long len);

    void a_remove(long offset, long len);

    void b_change(long offset, long len);

    void b_insert(long offset, long len);

    void b_remove(long offset, long len);

    /**
     * The level of the operation within the document's own edit flow.
     */
    int getLevel();

    void hsetLeafAttributes(long offset, long len, TextAttributes attrs);

    void hsetParagraphAttributes(long offset, long len, TextAttributes attrs);
}
