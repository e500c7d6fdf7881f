package emo.text.style2;

/**
 * A helper a DocumentModel keeps under a number (addHandler/getHandler): bookmarks, fields,
 * lists and the like. The model lets each go through dispose when it is disposed itself.
 */
public interface ElementHandler2 {
    void dispose();
}
