package emo.wp.model;

import java.text.Bidi;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import emo.sheet.AuxSheet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * The bidirectional runs of the paragraphs of the documents of one sheet: each paragraph's runs
 * are worked out once (java.text.Bidi over its text, in its own direction) and kept as
 * BidiCacheElements until an edit touches the text; then they go back to the elements' pool.
 */
public class BidiCacheStrategy implements IBidiStrategy {
    /** The strategy of each sheet (createBidiCacheStrategy makes one where there is none). */
    private static final Map<AuxSheet, BidiCacheStrategy> strategies = new HashMap<AuxSheet, BidiCacheStrategy>();

    /** The runs of each paragraph worked out so far. */
    private final Map<DocElement, BidiCacheElement[]> runs = new IdentityHashMap<DocElement, BidiCacheElement[]>();

    public static BidiCacheStrategy createBidiCacheStrategy(AuxSheet sheet) {
        synchronized (strategies) {
            BidiCacheStrategy strategy = strategies.get(sheet);
            if (strategy == null) {
                strategy = new BidiCacheStrategy();
                strategies.put(sheet, strategy);
            }
            return strategy;
        }
    }

    /** The sheet's documents are gone: its strategy lets its runs go. */
    public static void releaseBidiCacheStrategy(AuxSheet sheet, BidiCacheStrategy strategy) {
        synchronized (strategies) {
            if (strategies.get(sheet) == strategy) {
                strategies.remove(sheet);
            }
        }
        if (strategy != null) {
            strategy.clear();
        }
    }

    /** Whether the characters hold text of both directions. */
    public static boolean isMixed(char[] chars) {
        if (chars == null || chars.length == 0 || !Bidi.requiresBidi(chars, 0, chars.length)) {
            return false;
        }
        return new Bidi(chars, 0, null, 0, chars.length, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isMixed();
    }

    /** Lets every paragraph's runs go (edits move the paragraphs' text). */
    private synchronized void clear() {
        BidiCacheElement.BidiCache pool = BidiCacheElement.BidiCache.getSharedInstance();
        for (BidiCacheElement[] list : runs.values()) {
            for (BidiCacheElement e : list) {
                pool.releaseBidiCacheElement(e);
            }
        }
        runs.clear();
    }

    @Override
    public void insert(DocumentModel doc, long offset, long length, boolean flag) {
        clear();
    }

    @Override
    public void remove(DocumentModel doc, long offset, long length, boolean flag) {
        clear();
    }

    @Override
    public void change(DocumentModel doc, long offset, long length, boolean flag) {
        clear();
    }

    @Override
    public synchronized DocElement getBidiRunElement(DocumentModel doc, long offset) {
        DocElement para = doc.getParagraph(offset);
        if (para == null) {
            return null;
        }
        BidiCacheElement[] list = runs.get(para);
        long start = para.getStartOffset(doc);
        // runs laid out before the paragraph changed length (a shape's anchor put in without the
        // edit notices that clear the cache) are laid out again: their last run ends at its end
        if (list == null || list.length > 0 && list[list.length - 1].end != para.getLength(doc)) {
            list = layout(doc, para, start);
            runs.put(para, list);
        }
        long at = offset - start;
        for (BidiCacheElement e : list) {
            if (at >= e.start && at < e.end) {
                return e;
            }
        }
        return list.length == 0 ? null : list[list.length - 1];
    }

    /** The runs of the paragraph, positions relative to its start. */
    private static BidiCacheElement[] layout(DocumentModel doc, DocElement para, long start) {
        int length = (int) para.getLength(doc);
        String text = length <= 0 ? "" : doc.getTextString(start, length);
        if (text == null) {
            text = "";
        }
        int flags = AttrStyleManager.getDirection(para.getAttributes()) == 1 ? Bidi.DIRECTION_RIGHT_TO_LEFT
                : Bidi.DIRECTION_LEFT_TO_RIGHT;
        Bidi bidi = new Bidi(text, flags);
        int count = bidi.getRunCount();
        BidiCacheElement[] list = new BidiCacheElement[count];
        for (int i = 0; i < count; i++) {
            // the last run reaches the paragraph's end, past what its text leaves out (a shape's
            // anchor): getBidiRunElement answers it for those offsets, and a run ending before the
            // offset asked for would hold LineLayout.layoutLine2 at that offset
            int end = i == count - 1 ? Math.max(bidi.getRunLimit(i), length) : bidi.getRunLimit(i);
            list[i] = BidiCacheElement.getBidiCacheElement(para, bidi.getRunStart(i), end,
                    (byte) bidi.getRunLevel(i));
        }
        return list;
    }
}
