/*
 * Applies list formats to paragraphs and recomputes the nine-level counter array stored on each
 * numbered paragraph. The apply paths (applyItemToRanges, applyBulletSelection,
 * inheritBulletSelection, applyBulletIndex) register formats, then write a list index and level on
 * each paragraph. Runs of paragraphs with equal attribute sets are merged in a four-slot pending
 * list and written with one setParagraphAttributes call. updateLists then builds one cache entry
 * per list id and runs processArea on each distinct area start. processArea walks paragraphs
 * through processRange, which takes each counter array from computeSequencesFrom or findSequence
 * and computeSequencesInRange. fireListChangeRanges is called with true before a change and false
 * after it, and the applying flag is held while attributes are written.
 */
package emo.wp.funcs.bullet;

import emo.draw.shape.ShapeObject;
import emo.unit.UnitUtil;
import emo.numbering.BulletContext;
import emo.numbering.BulletHelper;
import emo.numbering.NumberingStyles;
import emo.pg.layout2.ColorPalette;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.table.layout.CellMerge;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextElement;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;

/**
 * Static entry points fetch the instance with getHandler(5) on the document and cast it to this
 * class, so that handler slot must hold a BulletHandler.
 */
public class BulletHandler extends BulletListHandler implements DocumentListener {

    /**
     * Binds the handler to a document model. The super constructor always receives false as its
     * second argument here.
     */
    public BulletHandler(DocumentModel d) {
        super(d, false);
    }

    /**
     * Reassigns paragraphs to list bnIndex. It starts at start and stops at the end of that
     * offset's edit area. A paragraph is rewritten only if its shown list index is showBNIndex and
     * its list level equals level. A run of matching paragraphs with equal attributes goes out as
     * one write, and any non-matching or skipped paragraph ends the run.
     */
    private void applyRange(long start, int showBNIndex, byte level, ParaFormat item,
                            CharFormat[] attrs, int bnIndex, boolean setStyle) {
        // A style nibble of 0 sets level to -1. This changes which paragraphs pass the level test
        // in the loop, and it stops a level attribute being written.
        if (item.getStyleNibble() == 0) {
            level = -1;
        }
        // The walk never crosses the end of the edit area holding start, even where more
        // paragraphs follow.
        long end = document.getAreaEndOffset(start);
        // A negative start gives no cursor, so the loop is skipped and only the final flush runs,
        // on an empty pending list.
        ElementCursor cursor = start < 0 ? null : document.getParagraphPath(start);
        // Holds the range status of the previous paragraph. It is -2 before the first paragraph
        // and after a non-matching one. getRangeStatus receives it together with previewPara.
        int state = -2;
        // elems: start, end, flag, attributes of the pending paragraph group
        ArrayList<Object> elems = new ArrayList<Object>();
        DocElement previewPara = null;
        while (cursor != null) {
            DocElement para = cursor.getChild();
            if (para == null) {
                break;
            }
            long paraStart = cursor.getStartOffset5();
            // Paragraphs are visited by start offset, and the first one starting at or after the
            // area end ends the walk.
            if (paraStart >= end) {
                break;
            }
            // The cursor moves on before the end is read, so the next paragraph's start can serve
            // as this paragraph's end.
            cursor = cursor.next();
            AttributeArraySet areaAttr = null;
            // The attribute set of the pending run. Only this set decides whether the current
            // paragraph joins the run or starts a new one.
            if (elems.size() > 0) {
                areaAttr = (AttributeArraySet) elems.get(3);
            }
            int nextState = -2;
            // A paragraph must match both the shown list index and the level. A paragraph of the
            // same list at another level ends the run.
            if (styleManager.getShowBNIndex(para) == showBNIndex && level == styleManager.getBNLevel(para)) {
                // The end is the next paragraph's start when there is a next paragraph, otherwise
                // this paragraph's own end offset.
                long paraEnd = cursor != null && cursor.getChild() != null ? cursor.getStartOffset5() : para.getEndOffset(document);
                state = BulletUtils.getRangeStatus(document, para, paraStart, paraEnd, true,
                    previewPara, state, revisionSettings, revisionViewMode);
                // Status 0 flushes the pending run and leaves this paragraph untouched. The
                // continue skips the reset at the bottom of the loop, so the next call to
                // getRangeStatus sees 0 as the previous status.
                if (state == 0) {
                    BulletUtils.applyPendingParaAttrs(document, elems);
                    previewPara = para;
                    continue;
                }
                AttributeArraySet as = new AttributeArraySet();
                // A position above -1 means this level has a linked paragraph style. The check
                // below uses it to decide between setting the style and writing direct list
                // attributes.
                final int paraStyle = attrs[level].getPosition();
                styleManager.setBNIndex(as, bnIndex);
                if (level != -1) {
                    styleManager.setBNLevel(as, level);
                }
                // The indent comes from the first-line indent of the level's character format and
                // is written into the same attribute set.
                setBulletIndent(para, as, attrs[level].getIndentFirst());
                long paraLen = para.getLength(document);
                // Drops the paragraph's final character from the written span, with a floor of 1.
                // A paragraph of length 6 gives 5, and a paragraph of length 1 still gives 1.
                paraLen = Math.max(1, paraLen - 1);

                int s = styleManager.getBasedStyle(para);
                // When the level's linked style differs from the paragraph's base style, that
                // style is applied. The direct index is then set to Integer.MIN_VALUE and the
                // level to -1, so neither is stored directly on the paragraph.
                if (paraStyle > -1 && s != paraStyle) {
                    document.setParagraphStyle(paraStart, paraLen, paraStyle);
                    styleManager.setBNIndex(as, Integer.MIN_VALUE);
                    styleManager.setBNLevel(as, (byte) -1);
                }

                // Starts a new pending run. Slot 0 is the start, slot 1 the end, slot 2 a true
                // flag and slot 3 the attribute set, which applyPendingParaAttrs later writes.
                if (elems.size() == 0) {
                    elems.add(0, new Long(paraStart));
                    elems.add(1, new Long(paraStart + paraLen));
                    elems.add(2, new Boolean(true));
                    elems.add(3, as);
                } else {
                    long areaStart = ((Long) elems.get(0)).longValue();
                    // Equal attributes extend the run to this paragraph's end minus one. For
                    // paragraphs at 0 (length 6) and 6 (length 4), the run goes from 0–5 to 0–9
                    // and is written as one span of length 9.
                    if (areaAttr.equalsAttributes(as)) {
                        elems.set(1, new Long(paraStart + paraLen));
                    } else {
                        // Different attributes write the pending run now. Slots 0 and 1 are then
                        // overwritten, and the add calls at 2 and 3 insert ahead of the old flag
                        // and set, which shift to slots 4 and 5. Slots 0 to 3 therefore describe
                        // the new run.
                        long areaEnd = ((Long) elems.get(1)).longValue();
                        document.setParagraphAttributes(areaStart, areaEnd - areaStart, areaAttr);
                        elems.set(0, new Long(paraStart));
                        elems.set(1, new Long(paraStart + paraLen));
                        elems.add(2, new Boolean(true));
                        elems.add(3, as);
                    }
                }
                // A rewritten paragraph passes its status on to the next paragraph. A non-matching
                // paragraph leaves nextState at -2.
                nextState = state;
            } else {
                // A paragraph outside the requested list breaks the run, so the pending attributes
                // are written before the walk goes on.
                BulletUtils.applyPendingParaAttrs(document, elems);
            }
            state = nextState;
            previewPara = para;
        }
        // Writes whatever run is still pending when the walk ends for any reason.
        BulletUtils.applyPendingParaAttrs(document, elems);
    }

    /**
     * Like applyRange, but a paragraph only has to match the shown list index, and levels are
     * handled per paragraph. The walk ends at the first paragraph whose level is numerically below
     * a non-negative level. Only paragraphs at that level are rewritten, or every level when level
     * is -1. indexOffset, when not -1, fixes the level that is written. A continued item gets no
     * index or level attribute. isSetLevel decides whether the indent is written.
     */
    private void applyRangeWithLevel(long start, int showBNIndex, byte level, ParaFormat item,
                                     CharFormat[] attrs, int bnIndex, boolean setStyle, byte indexOffset, boolean isSetLevel) {
        if (item.getStyleNibble() == 0) {
            level = -1;
        }
        // With a style nibble of 0, both the requested level and the forced level become -1. Each
        // paragraph then keeps its own level.
        if (item.getStyleNibble() == 0) {
            indexOffset = -1;
        }
        long end = document.getAreaEndOffset(start);
        ElementCursor cursor = start < 0 ? null : document.getParagraphPath(start);
        int state = -2;
        ArrayList<Object> elems = new ArrayList<Object>();
        DocElement previewPara = null;
        while (cursor != null) {
            DocElement para = cursor.getChild();
            if (para == null) {
                break;
            }
            long paraStart = cursor.getStartOffset5();
            if (paraStart >= end) {
                break;
            }
            cursor = cursor.next();
            AttributeArraySet areaAttr = null;
            if (elems.size() > 0) {
                areaAttr = (AttributeArraySet) elems.get(3);
            }
            int nextState = -2;
            // Only the shown list index is compared here. The level is checked after the status
            // test.
            if (styleManager.getShowBNIndex(para) == showBNIndex) {
                long paraEnd = cursor != null && cursor.getChild() != null ? cursor.getStartOffset5() : para.getEndOffset(document);
                state = BulletUtils.getRangeStatus(document, para, paraStart, paraEnd, false,
                    previewPara, state, revisionSettings, revisionViewMode);
                if (state == 0) {
                    BulletUtils.applyPendingParaAttrs(document, elems);
                    previewPara = para;
                    continue;
                }
                byte pl = styleManager.getBNLevel(para);
                // A shallower paragraph ends the whole walk instead of only the run. The pending
                // run is still written by the flush after the loop. For example, with level 2, a
                // paragraph at level 1 stops everything.
                if (level >= 0 && level > pl) {
                    break;
                }
                // Paragraphs at other levels of the same list are not rewritten, but they end the
                // pending run.
                if (level != -1 && level != pl) {
                    BulletUtils.applyPendingParaAttrs(document, elems);
                } else {
                    AttributeArraySet as = new AttributeArraySet();
                    // Formats are looked up by the paragraph's own level pl, not by the requested
                    // level.
                    final int paraStyle = attrs[pl].getPosition();
                    // For a continued item, the attribute set gets no index or level. It can still
                    // be reset by the style step below.
                    if (!item.isContinued()) {
                        styleManager.setBNIndex(as, bnIndex);
                        byte paraLevel;
                        // Picks the level to write. indexOffset 3 always gives 3. With indexOffset
                        // -1 and level 2, the result is 2. With both at -1, the paragraph keeps
                        // pl.
                        if (indexOffset != -1) {
                            paraLevel = indexOffset;
                        } else if (level != -1) {
                            paraLevel = level;
                        } else {
                            paraLevel = pl;
                        }

                        styleManager.setBNLevel(as, paraLevel);

                        if (isSetLevel) {
                            setBulletIndent(para, as, attrs[pl].getIndentFirst());
                        }
                    }
                    long paraLen = para.getLength(document);
                    paraLen = Math.max(1, paraLen - 1);

                    int s = styleManager.getBasedStyle(para);
                    if (paraStyle > -1 && s != paraStyle) {
                        document.setParagraphStyle(paraStart, paraLen, paraStyle);
                        styleManager.setBNIndex(as, Integer.MIN_VALUE);
                        styleManager.setBNLevel(as, (byte) -1);
                    }

                    if (elems.size() == 0) {
                        elems.add(0, new Long(paraStart));
                        elems.add(1, new Long(paraStart + paraLen));
                        elems.add(2, new Boolean(true));
                        elems.add(3, as);
                    } else {
                        long areaStart = ((Long) elems.get(0)).longValue();
                        if (areaAttr.equalsAttributes(as)) {
                            elems.set(1, new Long(paraStart + paraLen));
                        } else {
                            long areaEnd = ((Long) elems.get(1)).longValue();
                            document.setParagraphAttributes(areaStart, areaEnd - areaStart, areaAttr);
                            elems.set(0, new Long(paraStart));
                            elems.set(1, new Long(paraStart + paraLen));
                            elems.add(2, new Boolean(true));
                            elems.add(3, as);
                        }
                    }
                }
                nextState = state;
            } else {
                BulletUtils.applyPendingParaAttrs(document, elems);
            }
            state = nextState;
            previewPara = para;
        }
        BulletUtils.applyPendingParaAttrs(document, elems);
    }

    /**
     * Recomputes numbering over the area that starts at pp. For text boxes it goes through the
     * linked boxes, and for the two area constants it goes through a chain of header ranges. It
     * then fires one change event covering the renumbered span. rr, items and attrss are parallel
     * per-list arrays from updateLists, and levels carries the parent ids from there.
     */
    private void processArea(int[] rr, ParaFormat[] items, CharFormat[][] attrss, int[] levels, long pp, boolean applyAttrs, boolean hasHit) {
        long p = pp;
        long me = MUtilities.getEditArea(p);
        boolean special = BulletUtils.isInSpecialArea(p);
        // the range worked on: its start (the area's), its end and the end of the change fired so
        // far (-1 none), as the paths below read and set r[0], r[1] and r[2]
        final long[] r = {p, document.getAreaEndOffset(p), -1};
        // Change events are fired only when attributes are being applied and keepNumbering is off.
        boolean supportFire = (applyAttrs && !keepNumbering) ? true : false;
        if (special) {
            // walk the linked text boxes one after another
            ShapeObject shape = WPShapeUtil.getTrueTextBoxByOffset(document, r[1]);
            boolean hasTextShape = shape != null ? true : false;
            if (hasTextShape) {
                ShapeTextObject sto = (ShapeTextObject) shape.getContent();
                // When a hit is requested and the box is locked, the walk starts from the object
                // returned by getListSolidObjectByOffset instead. If that is null, no box is
                // processed.
                if (hasHit && sto.isDocumentLocked()) {
                    shape = WPShapeUtil.getListSolidObjectByOffset(this.document, shape, false);
                    if (shape == null) {
                        hasTextShape = false;
                    } else {
                        sto = (ShapeTextObject) shape.getContent();
                        r[0] = sto.getOrCreateElement().getStartOffset(document);
                        r[1] = sto.getOrCreateElement().getEndOffset(document);
                    }
                }
            }
            long realStart = r[0];
            // Each pass renumbers one box's range. A true result from processRange, or an active
            // paste, stops the chain after the current box.
            while (hasTextShape) {
                realStart = r[0];
                // r[2] is cleared for each box, so the event fired after a box covers only
                // paragraphs renumbered in that box.
                r[2] = -1;
                boolean error = processRange(rr, items, attrss, levels, r, applyAttrs);
                if (error || this.pasting) {
                    break;
                }
                shape = WPShapeUtil.getListSolidObjectByOffset(this.document, shape, false);
                if (shape == null) {
                    break;
                }
                // The event runs from the box's start to the later of the box end and the last
                // renumbered paragraph end. With realStart 100, r[1] 180 and r[2] 150, the event
                // has offset 100 and length 80.
                if (r[2] != -1 && supportFire) {
                    r[2] = Math.max(r[1], r[2]);
                    WPDocument.DefaultModelEvent event = ((WPDocument) this.document).new DefaultModelEvent(this.document, realStart, r[2] - realStart, 4, 131072);
                    ((WPDocument) this.document).fireChangedUpdate(event);
                }
                ShapeTextObject sto = (ShapeTextObject) shape.getContent();
                r[0] = sto.getOrCreateElement().getStartOffset(document);
                r[1] = sto.getOrCreateElement().getEndOffset(document);
            }
            styleManager.resetAttrMemory();
            // The event for the last box processed is fired here. Unlike the event inside the
            // loop, it is not widened to r[1].
            if (r[2] != -1 && supportFire) {
                WPDocument.DefaultModelEvent event = ((WPDocument) this.document).new DefaultModelEvent(this.document, realStart, r[2] - realStart, 4, 131072);
                ((WPDocument) this.document).fireChangedUpdate(event);
            }
            return;
        }
        long realStart = r[0];
        // For these two area constants, the range runs from getFirstElementStart to
        // getLastElementEnd. After each range that processRange finishes with false, the next
        // header range found from just before its end is processed. A null range ends the chain.
        if (me == 1152921504606846976L || me == 2305843009213693952L) {
            r[1] = BulletUtils.getLastElementEnd(document, realStart);
            r[0] = BulletUtils.getFirstElementStart(document, r[1] - 1);
            while (processRange(rr, items, attrss, levels, r, applyAttrs) == false) {
                long[] tempR = BulletUtils.findHeaderRange(document, r[1] - 1);
                if (tempR == null) {
                    break;
                }
                r[0] = tempR[0];
                r[1] = tempR[1];
            }
        } else {
            processRange(rr, items, attrss, levels, r, applyAttrs);
        }
        styleManager.resetAttrMemory();
        // The event is widened to at least the area end before it is fired, as in the text-box
        // loop.
        if (r[2] != -1 && supportFire) {
            r[2] = Math.max(r[1], r[2]);
            WPDocument.DefaultModelEvent event = ((WPDocument) this.document).new DefaultModelEvent(this.document, realStart, r[2] - realStart, 4, 131072);
            ((WPDocument) this.document).fireChangedUpdate(event);
        }
    }

    /**
     * Decides whether para becomes a list paragraph, picks its level, and queues its attributes in
     * the pending run elems. It returns true when attributes were queued. It returns false when
     * the paragraph is left out, and in that case it writes the pending run first. earseIds, when
     * given, collects the list ids that updateLists must renumber afterwards.
     */
    private boolean applyToParagraph(final WpEditView editview, final DocElement para, final boolean applyParaStyle, final int showBNIndex, final int bnIndex, final ParaFormat item, final CharFormat[] attrs, final ArrayList<Integer> earseIds,
                                     final byte pl, final boolean resetIndent, final boolean firstPara, final float leftIndent, boolean forceBulletEmptyPara, final ArrayList<Object> elems, int bullet) {
        AttributeArraySet as = new AttributeArraySet();
        long paraStart = para.getStartOffset(document);
        long len = para.getLength(document);
        // The written span leaves out the paragraph's last character, with a floor of 1, as in
        // applyRange.
        len = Math.max(1, len - 1);
        short[] cachecs = para.getAttributes(document);

        boolean isBulletAttr = BulletUtils.isNumberingHidden(document, cachecs);
        boolean hasBullet = false;
        // A paragraph gets a bullet in three cases: when forced, when its numbering is not hidden
        // and the paragraph style is to be applied, or when its current shown index is a valid
        // list.
        if (forceBulletEmptyPara || (!isBulletAttr && applyParaStyle)
            || BulletUtils.isValidBullet(document, bullet)) {
            hasBullet = true;
        }

        if (hasBullet == false) {
            // Otherwise a paragraph that starts a table cell still gets a bullet, provided its
            // numbering is not hidden.
            hasBullet = !isBulletAttr && CellMerge.isStartOfElement(CellMerge.findTable(paraStart, document), paraStart, document);
        }

        AttributeArraySet areaAttr = null;
        if (elems.size() > 0) {
            areaAttr = (AttributeArraySet) elems.get(3);
        }
        if (hasBullet) {
            // Records the paragraph's current list and the id that list's format points to, so
            // both are renumbered after the change.
            if (earseIds != null) {
                BulletUtils.addIdIfAbsent(earseIds, bullet);
                ParaFormat pf = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, bullet);
                if (pf != null) {
                    BulletUtils.addIdIfAbsent(earseIds, pf.getObjectId());
                }
            }
            int ps = styleManager.getBasedStyle(para);
            byte styleID = -1;
            if (ps != -1) {
                // Looks for the level whose linked style position equals the paragraph's base
                // style. The first such level wins, and styleID stays -1 if none matches.
                for (int j = 0; j < attrs.length; ++j) {
                    if (ps == attrs[j].getPosition()) {
                        styleID = (byte) j;
                        break;
                    }
                }
            }

            // Level choice, in order. pl is used when non-negative. Otherwise the paragraph's
            // stored level is used if it already has a list, then the style-matched level, then 0
            // when resetIndent is set. With a style nibble of 0 the paragraph level minus one
            // comes next, and the last resort is a level computed from the indent width.
            byte id = pl;
            if (id < 0) {
                if (bullet < 0) {
                    id = -1;
                } else {
                    id = styleManager.getBNLevel(cachecs);
                }
            }

            if (id < 0) {
                if (styleID >= 0) {
                    id = styleID;
                } else if (resetIndent) {
                    id = 0;
                }
                if (id < 0 && item.getStyleNibble() == 0) {
                    // For example, with a style nibble of 0 and getParaLevel returning 3, the list
                    // level becomes 2.
                    id = (byte) (styleManager.getParaLevel(para) - 1);
                }
                if (id < 0) {
                    float indent = BulletUtils.getParaIndentWidth(document, styleManager, para, paraStart);
                    // The last resort compares the paragraph's indent width with leftIndent to
                    // derive a level.
                    id = BulletUtils.computeIndentLevel(indent, leftIndent);
                }
            }

            styleManager.setHideBulletNumber(as, false);

            // With a linked style, the style is applied if it differs. A continued item then
            // writes the index and level directly, and any other item clears them so they are not
            // stored on the paragraph. Without a linked style, the index and level are written and
            // tabs are copied using the level's first indent.
            int paraStyle = attrs[id].getPosition();
            if (paraStyle > -1) {
                if (ps != paraStyle) {
                    document.setParagraphStyle(paraStart, len, paraStyle);
                }
                if (item.isContinued()) {
                    styleManager.setBNIndex(as, bnIndex);
                    styleManager.setBNLevel(as, id);
                } else {
                    styleManager.setBNIndex(as, Integer.MIN_VALUE);
                    styleManager.setBNLevel(as, (byte) -1);
                }
            } else {
                styleManager.setBNIndex(as, bnIndex);
                styleManager.setBNLevel(as, id);
                copyTabs(cachecs, as, attrs[id].getIndentFirst());
            }

            // Merges the paragraph into the pending run in the same way as applyRange, writing the
            // old run when the attribute sets differ.
            if (elems.size() == 0) {
                elems.add(0, new Long(paraStart));
                elems.add(1, new Long(paraStart + len));
                elems.add(2, new Boolean(true));
                elems.add(3, as);
            } else {
                long areaStart = ((Long) elems.get(0)).longValue();
                if (areaAttr.equalsAttributes(as)) {
                    elems.set(1, new Long(paraStart + len));
                } else {
                    long areaEnd = ((Long) elems.get(1)).longValue();
                    document.setParagraphAttributes(areaStart, areaEnd - areaStart, areaAttr);
                    elems.set(0, new Long(paraStart));
                    elems.set(1, new Long(paraStart + len));
                    elems.add(2, new Boolean(true));
                    elems.add(3, as);
                }
            }
            return true;
        } else {
            BulletUtils.applyPendingParaAttrs(document, elems);
            if (0.0F > 0.0F) {
                styleManager.setParaSpecialIndentType(as, 1);
                styleManager.setParaSpecialIndentValue(as, 0.0F);
                document.setParagraphAttributes(paraStart, len, as);
            }
            return false;
        }
    }

    /**
     * Walks paragraphs from range[0] to range[1] and gives each paragraph of a tracked list its
     * counter array through setBulletAttrs. It returns true when the range is negative or a null
     * paragraph is reached. It returns false when the walk passes range[1] or runs out of
     * paragraphs. It updates the first, last and state slots of the list's cache entry and of the
     * entry of the list it continues. range[2] ends up as the end of the last renumbered
     * paragraph.
     */
    private boolean processRange(final int[] cachedIndexes, final ParaFormat[] cachedStyles,
                                 final CharFormat[][] runStylesCache, final int[] cachedBNIndexes,
                                 final long[] range, final boolean applyToFirst) {
        if (range[0] >= 0 && range[1] >= 0) {
            long areaStart = document.getAreaStartOffset(range[0]);
            ElementCursor cursor = range[0] < 0 ? null : document.getParagraphPath(range[0]);
            int flag = -2;
            DocElement preferredPara = null;
            while (cursor != null) {
                final DocElement para = cursor.getChild();
                if (para == null) {
                    return true;
                }
                long paraStart = cursor.getStartOffset5();
                if (paraStart >= range[1]) {
                    return false;
                }
                cursor = cursor.next();

                int bnIndex = styleManager.getShowBNIndex(para);
                // A paragraph with no shown list gets level -1 and is skipped below. The status
                // chain restarts at -2 after it.
                byte bnLevel = bnIndex < 0 ? -1 : styleManager.getBNLevel(para);
                if (bnLevel < 0 || bnIndex < 0) {
                    flag = -2;
                    preferredPara = para;
                    continue;
                }

                int paraFlag = -2;
                // Maps the paragraph's shown list to its slot in the per-list arrays. Lists that
                // updateLists is not renumbering give -1 and are left alone.
                int index = (bnLevel < 0 || bnIndex < 0) ? -1 : BulletUtils.findItemIndex(document, bnIndex, cachedIndexes, cachedStyles);
                if (index != -1 && cachedStyles[index] != null) {
                    ArrayList<Object> list = (ArrayList<Object>) cachedEntries.get(index);
                    if (list == null) {
                        flag = -2;
                        preferredPara = para;
                        continue;
                    }
                    long paraEnd = cursor != null && cursor.getChild() != null ? cursor.getStartOffset5() : para.getEndOffset(document);
                    paraFlag = BulletUtils.getRangeStatus(document, para, paraStart, paraEnd, true,
                        preferredPara, flag, revisionSettings, revisionViewMode);
                    // Status 0 leaves the paragraph unnumbered. It is remembered as the previous
                    // paragraph, with status 0, for the next status call.
                    if (paraFlag == 0) {
                        flag = paraFlag;
                        preferredPara = para;
                        continue;
                    }

                    final DocElement paraFirst = (DocElement) list.get(3);
                    final DocElement paraLast = (DocElement) list.get(4);
                    final int paraState = ((Integer) list.get(5)).intValue();

                    // A null first-paragraph slot means this is the list's first paragraph in the
                    // current walk. That case can restart numbering below.
                    boolean notifyBreakFlag = paraFirst == null;
                    if (paraFirst == null) {
                        list.set(3, para);
                    }
                    list.set(4, para);
                    list.set(5, paraFlag);

                    // state of the list this one continues
                    DocElement paraPrev = null;
                    int ps = -1;
                    ArrayList<Object> listPrev = null;
                    DocElement firstPrevPara = null;
                    // The format's object id names the list this one continues. That list's cache
                    // entry supplies its own last paragraph and status.
                    int resetStatus = cachedStyles[index].getObjectId();
                    if (resetStatus != -1) {
                        listPrev = getCachedEntry(resetStatus);
                        if (listPrev != null) {
                            firstPrevPara = (DocElement) listPrev.get(3);
                            paraPrev = (DocElement) listPrev.get(4);
                            ps = ((Integer) listPrev.get(5)).intValue();
                        }
                    }

                    boolean restart = cachedStyles[index].isContinued();

                    int paraRemove = paraLast == null ? -1 : styleManager.getShowBNIndex(paraLast);
                    int[] repairIndex = null;
                    // If the list's last paragraph showed a different index, the current
                    // paragraph's format continues from that index, and that format is continued,
                    // the counters start from a fresh array of nine zeros.
                    if (paraRemove >= 0 && paraRemove != bnIndex) {
                        ParaFormat pfv = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, bnIndex);
                        if (pfv != null && pfv.isContinued() && pfv.getObjectId() == paraRemove) {
                            repairIndex = new int[9];
                        }
                    }
                    // For the list's first paragraph in the walk, numbering resumes when the
                    // lastState field is not 1 and the list is not continued, or this is its first
                    // paragraph. It is found by a backward search, or from the continued-from
                    // list's last paragraph. Otherwise it restarts at zeros.
                    if (repairIndex == null && paraLast == null) {
                        if (lastState != 1 && (!restart || notifyBreakFlag)) {
                            if (paraPrev == null) {
                                repairIndex = findSequence(cachedStyles[index], runStylesCache[index],
                                    cachedIndexes[index], bnLevel, paraStart, -1, areaStart, paraFlag);
                            } else {
                                repairIndex = computeSequencesFrom(paraPrev, ps, cachedStyles[index], runStylesCache[index],
                                    cachedIndexes[index], bnLevel, paraStart, areaStart, paraFlag);
                            }
                        } else {
                            repairIndex = new int[9];
                        }
                    }
                    if (repairIndex == null) {
                        // Later paragraphs count on from whichever is later: this list's last
                        // paragraph, or the continued-from list's last paragraph when that one
                        // starts at or after it.
                        if (paraPrev != null && paraPrev.getStartOffset(document) >= paraLast.getStartOffset(document)) {
                            int bnIndexPrev = ((Integer) listPrev.get(0)).intValue();
                            ParaFormat itemPrev = (ParaFormat) listPrev.get(1);
                            CharFormat[] attrssPrev = (CharFormat[]) listPrev.get(2);
                            repairIndex = computeSequencesFrom(paraPrev, ((Integer) listPrev.get(5)).intValue(), itemPrev,
                                attrssPrev, bnIndexPrev, bnLevel, paraStart, areaStart, paraFlag);
                        } else {
                            // Worked case: the previous level-0 paragraph holds [1,0,…] and this
                            // one is also level 0, so computeSequencesFrom clones the array and
                            // raises slot 0 to give [2,0,…].
                            repairIndex = computeSequencesFrom(paraLast, paraState, cachedStyles[index], runStylesCache[index],
                                cachedIndexes[index], bnLevel, paraStart, areaStart, paraFlag);
                        }
                    }

                    // The continued-from list's entry also moves on to this paragraph, so the next
                    // paragraph of either list counts on from here.
                    if (listPrev != null) {
                        if (firstPrevPara == null) {
                            listPrev.set(3, para);
                        }
                        listPrev.set(4, para);
                        listPrev.set(5, paraFlag);
                    }

                    // When no earlier paragraph gives a result, the search runs back from the
                    // list's first paragraph in the walk, or from the area start.
                    if (repairIndex == null) {
                        repairIndex = findSequence(cachedStyles[index], runStylesCache[index], cachedIndexes[index],
                            bnLevel, paraStart, -1, paraFirst != null ? paraFirst.getStartOffset(document) : areaStart, paraFlag);
                    }

                    range[2] = paraEnd;

                    BulletUtils.setBulletAttrs(para, repairIndex, bnLevel);
                }
                flag = paraFlag;
                preferredPara = para;
            }
            return false;
        }
        return true;
    }

    /**
     * Reports whether every paragraph in the selection ranges has the same indent-derived level.
     * range[0] is the range count and pair i sits at slots 2i and 2i+1. When isRangeStart is true,
     * the reference level comes from leftIndent, so a paragraph at any other level gives false.
     */
    private boolean isUniformBulletLevel(long[] range, boolean isRangeStart, float leftIndent) {
        byte level = isRangeStart ? BulletUtils.computeIndentLevel(!isRangeStart ? Float.MAX_VALUE : leftIndent, 0.0F) : (byte) -1;
        for (int i = 1; i <= (int) range[0]; i++) {
            long start = range[i * 2];
            long min = Math.min(document.getAreaEndOffset(start), range[i * 2 + 1]);
            // A range clipped to zero length still checks one paragraph. Start 40 with a clipped
            // end of 40 becomes end 41.
            long end = min == start ? 1L + start : min;
            for (ElementCursor cursor = start < 0 ? null : document.getParagraphPath(start); cursor != null; cursor = cursor.next()) {
                DocElement para = cursor.getChild();
                if (para == null) {
                    break;
                }
                long paraStart = cursor.getStartOffset5();
                if (paraStart >= end) {
                    break;
                }
                byte paraLevel = BulletUtils.computeIndentLevel(
                    BulletUtils.getParaIndentWidth(document, styleManager, para, paraStart), 0.0F);
                if (level == -1) {
                    level = paraLevel;
                } else if (level != paraLevel) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Derives the counters for a paragraph from the reference paragraph para, the last one seen of
     * a related list, and its recorded status ps. It returns null to let the caller fall back to a
     * search, and a fresh array of zeros to restart numbering.
     */
    private int[] computeSequencesFrom(final DocElement para, final int ps, final ParaFormat cachedStyle,
                                       final CharFormat[] runStylesCache, final int bnIndex, final byte bnLevel,
                                       final long paraStart, final long areaStart, final int flag) {
        // A missing format, or a level with no character format, gives null instead of an error.
        if (para == null || cachedStyle == null || runStylesCache == null || bnLevel >= runStylesCache.length || runStylesCache[bnLevel] == null) {
            return null;
        }
        // fillFlag is -1 when the level's format is disabled, otherwise its fill style. It limits
        // which shallower references count for single-nibble lists.
        int fillFlag = !runStylesCache[bnLevel].isEnabled() ? -1 : runStylesCache[bnLevel].getFillStyle();
        // When the format restarts per section, a reference paragraph in an earlier section
        // restarts numbering at zeros. This check does not apply in text boxes or in the two area
        // constants.
        if (!BulletUtils.isInSpecialArea(areaStart) && areaStart != 1152921504606846976L
            && areaStart != 2305843009213693952L && cachedStyle.isSectionRestart()) {
            DocElement sec = document.getSection(paraStart);
            if (para.getStartOffset(document) < sec.getStartOffset(document)) {
                return new int[9];
            }
        }
        int objid = styleManager.getBNIndex(para);
        int state = BulletUtils.getItemMatchLevel(document, objid, cachedStyle, bnIndex);
        // The reference counts only when getItemMatchLevel reports a positive match. Status 0, or
        // status 2 while the current status is not 2, returns null. A match level of 2 restarts at
        // zeros.
        if (state > 0) {
            if (ps == 0 || ps == 2 && flag != 2) {
                return null;
            }
            if (state == 2) {
                return new int[9];
            }
            byte paraLevel = styleManager.getBNLevel(para);
            // For a reference at the same or a deeper level: its array is cloned and the slot at
            // bnLevel is raised, and deeper slots are cleared. With ref level 2 holding [3,1,4,…]
            // and bnLevel 1, the result is [3,2,0,…]. The slot is not raised when ps is 3, flag is
            // not 0 and the levels are equal.
            if (paraLevel >= bnLevel) {
                int[] bb = styleManager.getParaListSequences(para, paraLevel);
                int[] sequence;
                if (bb == null) {
                    sequence = new int[9];
                } else {
                    sequence = (int[]) bb.clone();
                }
                if (ps != 3 || flag == 0 || paraLevel != bnLevel) {
                    sequence[bnLevel]++;
                }
                if (paraLevel > bnLevel) {
                    for (int i = bnLevel + 1; i < 9; i++) {
                        sequence[i] = 0;
                    }
                }
                return sequence;
            }
            // A shallower reference on a style-nibble-0 list gives null when fillFlag is -1, or
            // when fillFlag is above 0 and the reference level is at least fillFlag.
            if (cachedStyle.getStyleNibble() == 0 && (fillFlag < 0 || fillFlag > 0 && paraLevel > fillFlag - 1)) {
                return null;
            }
            // Any other shallower reference passes its array on unchanged. With ref level 0
            // holding [5,…] and bnLevel 1, the result is [5,0,…] with slot 1 not raised.
            if (paraLevel >= 0) {
                int[] bb = styleManager.getParaListSequences(para, paraLevel);
                if (bb == null) {
                    return null;
                }
                return (int[]) bb.clone();
            }
        }
        return null;
    }

    /**
     * Walks backwards from the paragraph at range[1], no further than range[0], to the nearest
     * paragraph of a matching list, and derives counters from it. It returns null when nothing is
     * found in the range, so callers can try another range. It returns zeros when a null element
     * or a match of level 2 is reached.
     */
    private int[] computeSequencesInRange(final ParaFormat cachedStyle, final CharFormat[] runStylesCache, int bnIndex,
                                          byte level, int state, final long[] range, final boolean applyToFirst) {
        // An empty range has nothing to search.
        if (range[0] == range[1]) {
            return null;
        }

        ElementCursor cursor;
        boolean previewPara = false;
        if (range[1] < 0) {
            cursor = null;
        } else {
            cursor = document.getParagraphPath(range[1]);
        }
        // With no paragraph at range[1] in the two area constants, the paragraph just before it is
        // used and marked as already past.
        if (cursor == null) {
            long area = MUtilities.getEditArea(range[1]);
            if (area == 1152921504606846976L || area == 2305843009213693952L) {
                previewPara = true;
                if (range[1] - 1 < 0) {
                    cursor = null;
                } else {
                    cursor = document.getParagraphPath(range[1] - 1);
                }
            }
            if (cursor == null) {
                return null;
            }
        }
        // A cursor at the end with no child steps back one paragraph. That paragraph is then
        // treated as a candidate, not as the one being numbered.
        if (cursor.getChild() == null) {
            cursor = cursor.previous();
            previewPara = true;
            if (cursor.getChild() == null) {
                return null;
            }
        }
        long paraStart = cursor.getStartOffset5();
        // If stepping back lands on the range's only paragraph, there is nothing earlier to
        // search.
        if (range[0] == paraStart && previewPara) {
            return null;
        }
        // refStatus is -1 when the level's format is disabled, otherwise its fill style. It limits
        // how deep the later fill reaches.
        byte refStatus = !runStylesCache[level].isEnabled() ? -1 : runStylesCache[level].getFillStyle();
        long prevNum = range[1] - 1;
        DocElement preFeaPara = null;
        // When range[1] is at a paragraph start, or applyToFirst is set, that paragraph is the one
        // being numbered and is skipped. It is kept as preFeaPara so that its start bounds the
        // previous paragraph.
        if (previewPara == false && (applyToFirst || (range[1] - 1) < cursor.getStartOffset5())) {
            preFeaPara = cursor.getChild();
            cursor = cursor.previous();
        }
        // walk backwards to the nearest paragraph of the same list
        while (cursor != null) {
            // The walk never reads paragraphs that start before range[0].
            if (prevNum < range[0]) {
                return null;
            }
            DocElement para = cursor.getChild();
            if (para == null) {
                return new int[9];
            }
            prevNum = cursor.getStartOffset5();

            // A paragraph's end is the start of the paragraph after it where one is known,
            // otherwise its own end offset.
            long end = preFeaPara == null ? para.getEndOffset(document) : preFeaPara.getStartOffset(document);

            cursor = cursor.previous();

            int bnIndex2 = styleManager.getShowBNIndex(para);
            int state2 = BulletUtils.getItemMatchLevel(document, bnIndex2, cachedStyle, bnIndex);
            // In plain mode, one-character paragraphs are passed over even when they match. For
            // example, a paragraph spanning 20 to 21 is skipped.
            if (state2 > 0 && (!plainMode || end - prevNum != 1)) {
                DocElement anotherPara = cursor == null ? null : cursor.getChild();
                int ds = BulletUtils.getRangeStatus(document, para, prevNum, end, true,
                    anotherPara, -2, revisionSettings, revisionViewMode);
                // Status 0 paragraphs are never used. Status 2 paragraphs are used only when the
                // caller's status is also 2.
                if (ds == 0) {
                    continue;
                }
                if (ds == 2 && state != 2) {
                    continue;
                }
                if (state2 == 2) {
                    return new int[9];
                }
                byte paraLevel = styleManager.getBNLevel(para);
                int[] bb = styleManager.getParaListSequences(para, paraLevel);
                if (bb == null) {
                    continue;
                }
                // Same or deeper matches clone, raise and clear exactly as in
                // computeSequencesFrom.
                if (paraLevel >= level) {
                    int[] sequence = (int[]) bb.clone();
                    if (ds != 3 || state == 0 || paraLevel != level) {
                        sequence[level]++;
                    }
                    if (paraLevel > level) {
                        for (int i = level + 1; i < 9; i++) {
                            sequence[i] = 0;
                        }
                    }
                    return sequence;
                }
                // For a shallower match on a style-nibble-0 list, slots 0 through level start at
                // -1 to mark them unfilled. Slots up to the match level are then copied from its
                // array.
                if (cachedStyle.getStyleNibble() == 0 && (refStatus < 0 || refStatus > 0 && paraLevel > refStatus - 1)) {
                    int[] repairIndex = new int[9];
                    for (int i = 0; i <= level; i++) {
                        repairIndex[i] = -1;
                    }
                    boolean hasSequence = false;
                    for (int i = 0; i <= paraLevel; i++) {
                        if (repairIndex[i] == -1) {
                            byte fillLevel = !runStylesCache[i].isEnabled() ? (byte) -1 : runStylesCache[i].getFillStyle();
                            if (i == 0) {
                                repairIndex[i] = bb[i];
                            } else if (fillLevel == -1) {
                                repairIndex[i] = bb[i];
                            } else {
                                repairIndex[i] = hasSequence ? 0 : bb[i];
                            }
                        } else {
                            hasSequence = true;
                        }
                    }

                    // Goes on backwards one paragraph at a time within the area. Paragraphs of
                    // this list or of the list it continues fill the still-unfilled shallower
                    // slots, and the first one that settles the target slot is returned.
                    DocElement prevPara = document.getParagraph(prevNum - 1);
                    long areaStart = document.getAreaStartOffset(prevNum);
                    while (prevPara != null && prevNum > areaStart) {
                        bnIndex2 = styleManager.getShowBNIndex(prevPara);
                        if (BulletUtils.matchesAnyId(document, bnIndex2, bnIndex, cachedStyle.getObjectId())) {
                            paraLevel = styleManager.getBNLevel(prevPara);
                            int[] prevSequence = styleManager.getParaListSequences(prevPara, paraLevel);
                            // A paragraph of the list without stored counters is stepped over. The
                            // walk stops if that takes it to the area start.
                            if (prevSequence == null) {
                                prevNum = prevPara.getStartOffset(document);
                                prevPara = document.getParagraph(prevNum - 1);
                                if (prevNum <= areaStart) {
                                    break;
                                }
                                continue;
                            }
                            if (paraLevel < level && repairIndex[paraLevel] == -1) {
                                boolean filled = false;
                                for (int i = 0; i <= paraLevel; i++) {
                                    if (repairIndex[i] == -1) {
                                        byte fillLevel = !runStylesCache[i].isEnabled() ? (byte) -1 : runStylesCache[i].getFillStyle();
                                        if (i == 0) {
                                            repairIndex[i] = prevSequence[i];
                                        } else if (fillLevel == -1) {
                                            repairIndex[i] = prevSequence[i];
                                        } else {
                                            repairIndex[i] = filled ? 0 : prevSequence[i];
                                        }
                                    } else {
                                        filled = true;
                                    }
                                }
                            }
                            // A paragraph within the fill depth copies its value for the target
                            // level unchanged.
                            if (refStatus > -1 && paraLevel <= refStatus - 1) {
                                repairIndex[level] = prevSequence[level];
                                return repairIndex;
                            }
                            // For example, at level 1, a first match at level 0 with [4] gives
                            // [4,-1]. An earlier level-1 paragraph holding [3,5] then yields
                            // [4,6].
                            if (paraLevel == level) {
                                // the previous paragraph's number at this level (prevSequence, read
                                // above for its level, which is this one), plus one
                                repairIndex[level] = prevSequence[level] + 1;
                                return repairIndex;
                            }
                        }
                        prevNum = prevPara.getStartOffset(document);
                        prevPara = document.getParagraph(prevNum - 1);
                        if (prevNum > areaStart) {
                            continue;
                        }
                        // On reaching the area start, unfilled slots become 0. The array is
                        // returned only if some slot up to level is positive.
                        boolean filled = false;
                        for (int i = 0; i <= level; i++) {
                            if (!filled && repairIndex[i] > 0) {
                                filled = true;
                            }
                            if (repairIndex[i] == -1) {
                                repairIndex[i] = 0;
                            }
                        }
                        if (filled) {
                            return repairIndex;
                        }
                        break;
                    }
                    // When the backward walk ends without a result, the array stored on prevPara
                    // at paraLevel is copied, or zeros if there is none.
                    int[] lastSequence = styleManager.getParaListSequences(prevPara, paraLevel);
                    if (lastSequence == null) {
                        return new int[9];
                    }
                    return (int[]) lastSequence.clone();
                }
                // Other shallower matches pass their array on unchanged, or zeros if they have
                // none.
                if (paraLevel >= 0) {
                    int[] t = styleManager.getParaListSequences(para, paraLevel);
                    if (t == null) {
                        return new int[9];
                    }
                    return (int[]) t.clone();
                }
            }
            // The paragraph just visited bounds the end of the one before it on the next pass.
            preFeaPara = para;
        }
        // Running out of paragraphs without a match gives null.
        return null;
    }

    /**
     * Acts only when getBulletStartValue returns 2 or 3. It clones the format of the list at the
     * selection's paragraph into a new list that continues nothing. For 3 it keeps the list's
     * level formats. For 2 it builds new ones from the current level format and the indent. The
     * selected paragraph alone is then rewritten, or the list is applied from it onward.
     */
    public static void applyBulletSelection(WpEditView editview) {
        int state = BulletUtils.getBulletStartValue(editview);
        if (state != 2 && state != 3) {
            return;
        }
        DocumentModel d = editview.getDocument();
        long[] ranges = editview.getSelectionArray2();
        DocElement para = d.getParagraph(ranges[2]);
        if (para == null) {
            return;
        }
        AttrStyleManager asm = d.getAttributeStyleManager();
        int bnIndex = asm.getShowBNIndex(para);
        byte level = bnIndex < 0 ? -1 : asm.getBNLevel(para);
        int styleIndex = 0;
        AuxSheet cs = d.getAuxSheet();
        BulletContext bc = BulletHelper.buildListState(editview, ranges, false, 2, -1);
        // The clone is detached: object id -1 and not continued, so by default it starts its own
        // numbering.
        ParaFormat item = (ParaFormat) ((ParaFormat) DocDoorsKit.getData(cs, 52, bnIndex)).clone();
        item.setObjectId(-1);
        item.setContinued(false);
        // Single-level formats carry one level format, and all others carry nine.
        int num = item.isSingleLevel() ? 1 : 9;
        boolean sameContinue = false;
        CharFormat[] attrs;
        if (state == 3) {
            styleIndex = -1;
            attrs = new CharFormat[num];
            for (int i = 0; i < num; i++) {
                attrs[i] = (CharFormat) DocDoorsKit.getData(cs, i + 53, bnIndex);
            }
            // When the context is not single and the formats contain a bullet format, the original
            // formats are shared and the new list continues the old one.
            if (!bc.isSingle() && BulletUtils.hasBulletFormat(attrs)) {
                sameContinue = true;
            }
            if (!sameContinue) {
                CharFormat[] attrsClone = new CharFormat[num];
                for (int i = 0; i < num; i++) {
                    attrsClone[i] = (CharFormat) attrs[i].clone();
                }
                attrs = attrsClone;
            }
            level = -1;
        } else {
            // The context indent is rounded to twips and passed to createStyleArray, which builds
            // the level formats for state 2.
            int here = UnitUtil.roundToTwips(bc.getIndent());
            attrs = new CharFormat[num];

            CharFormat cfo = (CharFormat) ((CharFormat) DocDoorsKit.getData(cs, level + 53, bnIndex)).clone();
            attrs = NumberingStyles.createStyleArray(asm, state, cfo, here);
            cfo = attrs[0];
            // The first level's format is adjusted: its level character is replaced, it is
            // disabled and its fill style is set to 0.
            BulletUtils.replaceLevelChar(cfo, level, (byte) 0);
            cfo.setEnabled(false);
            cfo.setFillStyle((byte) 0);
        }

        if (sameContinue) {
            // continue the current list instead of starting a new one
            item.setObjectId(bnIndex);
            item.setContinued(true);
        } else {
            item.setListKey(0);
        }
        BulletHandler bt = (BulletHandler) d.getHandler(5);
        int indexN = bt.addOrFindItemEx(item, attrs, true);
        // A continued list rewrites only the selected paragraph, then renumbers both the old and
        // the new list.
        if (item.isContinued()) {
            long start = para.getStartOffset(d);
            ArrayList<Integer> listIds = new ArrayList<Integer>();
            BulletUtils.addIdIfAbsent(listIds, bnIndex);
            BulletUtils.addIdIfAbsent(listIds, indexN);
            long[] realRanges = {};
            BulletUtils.fireListChangeRanges(d, bt, realRanges, listIds, true, true);
            try {
                bt.applying = true;
                int baseStyle = asm.getBasedStyle(para);
                byte cachePl = asm.getBNLevel(para);
                long len = para.getLength(d);
                len = Math.max(1, len - 1);
                AttributeArraySet as = new AttributeArraySet();
                asm.setHideBulletNumber(as, false);

                // As in applyToParagraph: a differing linked style is applied and the direct index
                // and level are cleared. Otherwise the new index and the paragraph's current level
                // are written.
                int paraStyle = attrs[cachePl].getPosition();
                if (paraStyle > -1) {
                    if (baseStyle != paraStyle) {
                        d.setParagraphStyle(start, len, paraStyle);
                        asm.setBNIndex(as, Integer.MIN_VALUE);
                        asm.setBNLevel(as, (byte) -1);
                        d.setParagraphAttributes(start, len, as);
                    } else {
                        asm.setBNIndex(as, indexN);
                        asm.setBNLevel(as, cachePl);
                        d.setParagraphAttributes(start, len, as);
                    }
                } else {
                    asm.setBNIndex(as, indexN);
                    asm.setBNLevel(as, cachePl);
                    bt.setBulletIndent(para, as, attrs[cachePl].getIndentFirst());
                    d.setParagraphAttributes(start, len, as);
                }
            } finally {
                // applying is cleared in finally, so an exception during the writes still releases
                // the flag.
                bt.applying = false;
            }

            bt.updateLists(listIds, false, realRanges, true);
            BulletUtils.fireListChangeRanges(d, bt, realRanges, listIds, false, true);
        } else {
            // A new list is applied from the paragraph onward. styleIndex is 0 for state 2 and -1
            // for state 3, and the true argument skips the format-compatibility check.
            bt.applyBulletIndex(bnIndex, indexN, ranges[2], level, (byte) styleIndex, true);
        }
    }

    /**
     * Recomputes counters from the cache entries for the paragraphs in range, like a simpler
     * processRange. When the lastState field is 0, it only returns hasBulletAt for the range. It
     * returns true when a null paragraph is reached and false otherwise.
     */
    private boolean updateRange(long[] range) {
        if (lastState != 0) {
            saveRevisionSettings();
            long areaStart = document.getAreaStartOffset(range[0]);
            ElementCursor cursor = range[0] < 0 ? null : document.getParagraphPath(range[0]);
            DocElement previewPara = null;
            int flag = -2;
            while (cursor != null) {
                DocElement para = cursor.getChild();
                if (para == null) {
                    return true;
                }

                final long p_start = cursor.getStartOffset5();
                if (p_start >= range[1]) {
                    return false;
                }
                cursor = cursor.next();
                int bnIndex = styleManager.getShowBNIndex(para);
                byte pl = bnIndex < 0 ? -1 : styleManager.getBNLevel(para);
                // Only paragraphs with a list level are renumbered. Other paragraphs neither
                // update previewPara nor reset flag.
                if (pl >= 0) {
                    if (bnIndex < 0) {
                        continue;
                    }
                    ArrayList<Object> va = getCachedEntry(bnIndex);
                    if (va == null) {
                        continue;
                    }

                    ParaFormat pFormat = (ParaFormat) va.get(1);
                    CharFormat[] cachedAttrs = (CharFormat[]) va.get(2);

                    long p_end = cursor != null && cursor.getChild() != null ? cursor.getStartOffset5() : para.getEndOffset(document);

                    flag = BulletUtils.getRangeStatus(document, para, p_start, p_end, true,
                        previewPara, flag, revisionSettings, revisionViewMode);
                    if (flag == 0) {
                        previewPara = para;
                        continue;
                    }

                    DocElement firstPara = (DocElement) va.get(3);
                    DocElement lastPara = (DocElement) va.get(4);
                    // This local lastState shadows the field. The test for the first paragraph
                    // below reads the field through this.
                    int lastState = ((Integer) va.get(5)).intValue();

                    if (firstPara == null) {
                        va.set(3, para);
                    }
                    va.set(4, para);
                    va.set(5, flag);

                    DocElement lastPara2 = null;
                    int lastState2 = -1;
                    ArrayList<Object> va2 = null;
                    DocElement beginPara = null;
                    int resetStatus = pFormat.getObjectId();

                    if (resetStatus != -1) {
                        va2 = getCachedEntry(resetStatus);
                        if (va2 != null) {
                            beginPara = (DocElement) va2.get(3);
                            lastPara2 = (DocElement) va2.get(4);
                            lastState2 = ((Integer) va2.get(5)).intValue();
                        }
                    }

                    boolean restart = pFormat.isContinued();
                    int[] repairIndex = null;
                    // A list's first paragraph in the walk restarts at zeros. It counts on from
                    // the continued-from list's last paragraph only when the field lastState is
                    // not 1, the list is not continued and that paragraph exists.
                    if (lastPara == null) {
                        if (this.lastState != 1 && !restart && lastPara2 != null) {
                            repairIndex = computeSequencesFrom(lastPara2, lastState2, pFormat, cachedAttrs, bnIndex, pl, p_start, areaStart, flag);
                        } else {
                            repairIndex = new int[9];
                        }
                    }
                    if (repairIndex == null) {
                        if (lastPara == null) {
                            repairIndex = new int[9];
                        } else {
                            // The list's own last paragraph is used unless the continued-from
                            // list's last paragraph starts strictly after it.
                            if (lastPara2 == null || lastPara2.getStartOffset(document) <= lastPara.getStartOffset(document)) {
                                lastState2 = lastState;
                                lastPara2 = lastPara;
                            }
                            repairIndex = computeSequencesFrom(lastPara2, lastState2, pFormat, cachedAttrs, bnIndex, pl, p_start, areaStart, flag);
                        }
                    }

                    if (va2 != null) {
                        if (beginPara == null) {
                            va2.set(3, para);
                        }
                        va2.set(4, para);
                        va2.set(5, flag);
                    }

                    // The backward search runs from the list's first paragraph in the walk, or
                    // from the area start, only when no reference gave a result.
                    if (repairIndex == null) {
                        repairIndex = findSequence(pFormat, cachedAttrs, bnIndex, pl, p_start,
                            -1, firstPara != null ? firstPara.getStartOffset(document) : areaStart, flag);
                    }

                    BulletUtils.setBulletAttrs(para, repairIndex, pl);

                    previewPara = para;
                }
            }
            return false;
        }
        return hasBulletAt(range);
    }

    /**
     * Makes the selected paragraph follow an earlier list. Acts only for start values 2 or 3. It
     * looks back, within the area, for the nearest earlier paragraph with a valid list, and a
     * paragraph of the selected paragraph's own list overrides that choice. The paragraph is then
     * moved to that list unless getLevelBounds says otherwise.
     */
    public static void inheritBulletSelection(WpEditView editview) {
        int state = BulletUtils.getBulletStartValue(editview);
        if (state != 2 && state != 3) {
            return;
        }

        DocumentModel d = editview.getDocument();
        long[] ranges = editview.getSelectionArray2();
        DocElement para = d.getParagraph(ranges[2]);
        if (para == null) {
            return;
        }

        AttrStyleManager asm = d.getAttributeStyleManager();
        int bnIndex = asm.getShowBNIndex(para);
        byte level = bnIndex < 0 ? -1 : asm.getBNLevel(para);

        int validbn = -1;
        byte validlv = 0;
        long areaLimit = d.getAreaStartOffset(ranges[2]);
        long prevPos = para.getStartOffset(d) - 1;
        ElementCursor cur = prevPos < areaLimit ? null : d.getParagraphPath(prevPos);
        // look backwards for the list to follow
        while (cur != null) {
            DocElement tmp = cur.getChild();
            if (tmp == null) {
                break;
            }
            if (cur.getStartOffset5() < areaLimit) {
                break;
            }
            cur = cur.previous();

            int index = asm.getShowBNIndex(tmp);
            if (index == bnIndex) {
                validbn = bnIndex;
                validlv = level;
                break;
            }
            // Only the first valid list met keeps its level. Later non-matching paragraphs leave
            // validbn unchanged.
            if (validbn < 0 && BulletUtils.isValidBullet(d, index)) {
                validlv = asm.getBNLevel(tmp);
            } else {
                index = validbn;
            }
            validbn = index;
        }
        // With no earlier list found, the paragraph stays with its own list.
        if (validbn < 0) {
            validbn = bnIndex;
        }
        int[] seq = BulletUtils.getLevelBounds(d, validbn, level);
        BulletHandler bt = (BulletHandler) d.getHandler(5);
        // The switch to validbn happens only when the start value equals the first element
        // returned by getLevelBounds.
        bt.applyBulletIndex(bnIndex, state == seq[0] ? validbn : bnIndex, ranges[2],
            level, validlv, false);
    }

    /**
     * Moves the paragraphs of oldBNIndex from start onward into list bnIndex, at the given level,
     * with sublevel as the level written. Unless applyToHeadPara is set, the old and new level
     * formats must match first. Both lists are renumbered when they differ, and list-change
     * notices bracket the work even when nothing is applied.
     */
    protected void applyBulletIndex(
        int oldBNIndex,
        int bnIndex, long start, byte level, byte sublevel, boolean applyToHeadPara) {
        DocElement para = document.getParagraph(start);
        if (para == null) {
            return;
        }
        ArrayList<Integer> listIds = new ArrayList<Integer>();
        BulletUtils.addIdIfAbsent(listIds, oldBNIndex);
        BulletUtils.addIdIfAbsent(listIds, bnIndex);
        long[] realRanges = {};
        BulletUtils.fireListChangeRanges(document, this, realRanges, listIds, true, true);

        // Revision settings are saved first because the range walk passes them to getRangeStatus.
        saveRevisionSettings();

        try {
            applying = true;
            ParaFormat item = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, bnIndex);
            byte styleNibble = item == null ? -1 : item.getStyleNibble();
            // A missing format gives no level formats, so canApply is false and no paragraph is
            // rewritten.
            int num = item == null ? 0 : (item.isSingleLevel() ? 1 : 9);
            CharFormat[] cc = item == null ? null : new CharFormat[num];
            for (int i = 0; i < num && cc != null; ++i) {
                cc[i] = (CharFormat) DocDoorsKit.getData(
                    document.getAuxSheet(), i + 53, bnIndex);
            }

            // only apply when the old and the new list formats agree
            boolean canApply = cc != null ? true : false;
            if (canApply && !applyToHeadPara) {
                // A style-nibble-0 list must match on every level under the full comparison. Other
                // lists compare only the old list's format at level with the new list's format at
                // sublevel.
                if (styleNibble == 0) {
                    for (int i = 0, len = cc.length; i < len; ++i) {
                        CharFormat oc = (CharFormat) DocDoorsKit.getData(
                            document.getAuxSheet(), i + 53, oldBNIndex);
                        if (oc.equalsFormat(cc[i], true) == false) {
                            canApply = false;
                            break;
                        }
                    }
                } else {
                    CharFormat oc = (CharFormat) DocDoorsKit.getData(
                        document.getAuxSheet(), level + 53, oldBNIndex);
                    if (oc.equalsFormat(cc[sublevel], false) == false) {
                        canApply = false;
                    }
                }
            }

            if (canApply) {
                // isSetLevel is true, so the indent of each rewritten paragraph is also updated.
                applyRangeWithLevel(start, oldBNIndex, level, item, cc, bnIndex, plainMode, sublevel, true);
            }
        } finally {
            applying = false;
        }
        if (oldBNIndex != bnIndex) {
            updateLists(listIds, false, realRanges, true);
        }
        BulletUtils.fireListChangeRanges(document, this, realRanges, listIds, false, true);
    }

    /**
     * Recomputes counters for the area at pp through updateRange, going through linked text boxes
     * or chained header ranges as processArea does. applying is set only if it was not already
     * set, so a nested call does not clear the outer caller's flag. The cache is cleared in
     * finally.
     */
    @Override
    public void refreshParagraph(long pp) {
        boolean actionStarted = !applying;
        try {
            initCache();
            if (actionStarted) {
                applying = true;
            }
            long p = pp;
            long me = MUtilities.getEditArea(p);
            boolean special = BulletUtils.isInSpecialArea(p);
            long[] r = {p, document.getAreaEndOffset(p)};

            if (special) {
                ShapeObject shape = WPShapeUtil.getTrueTextBoxByOffset(document, r[1]);
                // Text boxes are processed until updateRange returns true or the chain ends. A box
                // whose first or last paragraph row cannot be read does not supply its range.
                while (updateRange(r) == false) {
                    shape = WPShapeUtil.getListSolidObjectByOffset(this.document, shape, false);
                    if (shape == null) {
                        break;
                    }
                    ShapeTextObject sto = (ShapeTextObject) shape.getContent();
                    ComposeElement ele = sto.getOrCreateElement();
                    DocElement para1 = (DocElement) ele.getSheet().getElement(ele.getStartParaRow(document), 0);
                    DocElement para2 = (DocElement) ele.getSheet().getElement(ele.getEndParaRow(document) - 1, 0);
                    if (para1 == null || para2 == null) {
                        continue;
                    }
                    r[0] = ele.getStartOffset(document);
                    r[1] = ele.getEndOffset(document);
                }

                styleManager.resetAttrMemory();
                return;
            }
            // For the two area constants, each header range is processed in turn until updateRange
            // returns true or findHeaderRange gives null.
            if (me == 1152921504606846976L || me == 2305843009213693952L) {
                r[1] = BulletUtils.getLastElementEnd(document, p);
                r[0] = BulletUtils.getFirstElementStart(document, r[1] - 1);
                do {
                    if (updateRange(r)) {
                        break;
                    }
                    r = BulletUtils.findHeaderRange(document, r[1] - 1);
                } while (r != null);
            } else {
                updateRange(r);
            }

            styleManager.resetAttrMemory();
        } finally {
            clearCache();
            if (actionStarted) {
                applying = false;
            }
        }
    }

    /**
     * Applies the list format psrc with level formats bc to the selected ranges. Revision tracking
     * is switched off during the work and restored at each exit shown. The format is registered or
     * swapped in place, and paragraphs are rewritten range by range. The existing list's other
     * paragraphs may also be rewritten, and the touched lists are renumbered at the end.
     */
    @Override
    public void applyItemToRanges(WpEditView fcanvas, long[] selection, ParaFormat psrc,
                                  CharFormat[] bc, boolean reset, int coerceType, BulletContext tcontext) {
        WPDocument w = (WPDocument) document;
        Tracker tracker = w.getTracker();
        boolean hasIndentChange = tracker.isDoRevision();
        tracker.setDoRevison(false);
        if (tcontext == null) {
            tcontext = BulletHelper.getListState(fcanvas, selection, plainMode);
        }
        boolean isSingle = tcontext.isSingle();
        boolean isEOL = tcontext.getListIndex() < 0;
        boolean sameContinue = tcontext.isSameKind();

        // anotherm is the existing list to match: the same-kind list index when the selection is
        // of the same kind, otherwise the list index, and -1 when the selection has no list.
        int anotherm = isEOL ? -1 : (sameContinue ? tcontext.getSameListIndex() : tcontext.getListIndex());
        byte anotherp = isEOL ? -1 : tcontext.getLevel();
        int mode = isEOL ? -1 : tcontext.getBulletType();
        int m = tcontext.getKind();

        boolean setLevel = false;
        // setLevel holds only for a selection at level 1 or deeper in a list. The kind and bullet
        // type must also allow it: kind 1 with type 1 needs a same-kind, unmixed selection, while
        // kind 1 with type 2, or kind 2 with type 1, only needs an unmixed selection.
        if (anotherp > 0 && tcontext.getListIndex() >= 0) {
            if (m == 1) {
                if (mode == 1) {
                    setLevel = sameContinue && !tcontext.isMixed();
                } else if (mode == 2) {
                    setLevel = !tcontext.isMixed();
                }
            } else if (m == 2 && mode == 1) {
                setLevel = !tcontext.isMixed();
            }
        }

        saveRevisionSettings();

        // A same-kind reset with coerce type 1 or 2, when not applying to all, is handed to
        // applyBulletAtRange and nothing else runs.
        if (!isEOL && !tcontext.isApplyAll() && sameContinue && reset && (coerceType == 1 || coerceType == 2)) {
            applyBulletAtRange(selection, psrc, bc);
            tracker.setDoRevison(hasIndentChange);
            return;
        }

        boolean isSingleFormat = BulletUtils.hasBulletFormat(bc);
        int bnIndex = findItemColumn(document.getAuxSheet(), psrc);

        // A reset with coerce type 0, when the format already exists, replaces that list's formats
        // in place. The old formats are recorded so the change can be undone.
        if (!isEOL && bnIndex >= 0 && reset && coerceType == 0) {
            ParaFormat oldItem = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, bnIndex);
            int len = oldItem.isSingleLevel() ? 1 : 9;
            CharFormat[] oldAttrs = new CharFormat[len];
            for (int i = 0; i < len; i++) {
                oldAttrs[i] = (CharFormat) DocDoorsKit.getData(document.getAuxSheet(), i + 53, bnIndex);
            }
            BulletUtils.setItemFormats(document, bnIndex, psrc, bc);
            if (document.getUndoFlag()) {
                document.fireUndoableEditUpdate(new StyleSwapEdit(this, bnIndex,
                    oldItem, oldAttrs, psrc, bc));
            }
        } else {
            // Otherwise the format is added or matched. A continued format also rewrites the list
            // it continues with psrc's style nibble and bc, which is also undoable.
            bnIndex = addOrFindItemEx(psrc, bc, !reset);
            if (psrc.isContinued()) {
                int paraStyle = psrc.getObjectId();
                ParaFormat pfo = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, paraStyle);
                int length = pfo.isSingleLevel() ? 1 : 9;
                CharFormat[] cfo = new CharFormat[length];
                for (int i = 0; i < length; i++) {
                    cfo[i] = (CharFormat) DocDoorsKit.getData(document.getAuxSheet(), i + 53, paraStyle);
                }
                ParaFormat item2 = (ParaFormat) pfo.clone();
                item2.setStyleNibble(psrc.getStyleNibble());
                BulletUtils.setItemFormats(document, paraStyle, item2, bc);

                if (document.getUndoFlag()) {
                    document.fireUndoableEditUpdate(new StyleSwapEdit(this, paraStyle,
                        pfo, cfo, item2, bc));
                }
            }
        }

        // For a style nibble of 0 there are never multiple levels. A multi-level context always
        // has them. Otherwise isUniformBulletLevel decides, and its result is passed on as
        // resetIndent.
        boolean hasMultBullet = psrc.getStyleNibble() == 0 ? false
            : tcontext.isMultiLevel() ? true : isUniformBulletLevel(selection, true, tcontext.getIndent());
        final byte mbLevel = (psrc.getStyleNibble() == 0 || tcontext.isApplyAll()) ? -1 : anotherp;
        ArrayList<Integer> listIds = new ArrayList<Integer>();
        BulletUtils.addIdIfAbsent(listIds, bnIndex);

        // The existing list's other paragraphs are also rewritten unless coerce type is 2 or the
        // selection has no list.
        boolean updateEquivalent = coerceType != 2 && anotherm >= 0;

        long[] orgiRanges = (long[]) selection.clone();
        // Selection layout: slot 0 is the range count, and range i starts at slot 2i and ends at
        // slot 2i+1. rowCount<<1 is 2·rowCount and |1 adds one, so rowCount 2 reads slots 4 and 5.
        final int rangeCount = (int) selection[0];
        final long[] realRanges = startRanges(document, selection);
        BulletUtils.fireListChangeRanges(document, this, realRanges, listIds, true, true);

        long areaStart = document.getAreaStartOffset(selection[2]);
        long areaLimit = document.getAreaEndOffset(selection[2]);

        try {
            applying = true;
            // Structure updates are suspended while paragraphs are rewritten and resumed in
            // finally.
            document.suspendFireStructureUpdate();

            // With setLevel, the paragraphs at the selected level are rewritten from the first one
            // that findParaAtLevel finds, and the per-range walk is skipped.
            if (setLevel) {
                DocElement startPara = BulletUtils.findParaAtLevel(document, selection[2], anotherm, mbLevel);
                applyRange(startPara != null ? startPara.getStartOffset(document) : selection[2], anotherm, mbLevel,
                    psrc, bc, bnIndex, plainMode);
            } else {
                float leftIndent = psrc.getStyleNibble() == 0
                    ? 0.0F
                    : tcontext.getIndent();
                boolean rangeStart = true;
                for (int rowCount = 1; rowCount <= rangeCount; rowCount++) {
                    long pos = orgiRanges[rowCount << 1];
                    DocElement para = document.getParagraph(pos);
                    if (para == null) {
                        continue;
                    }
                    long p_start = para.getStartOffset(document);
                    ElementCursor cursor = p_start < 0 ? null : document.getLeafPath(p_start);
                    if (cursor == null || cursor.getChild() == null) {
                        continue;
                    }
                    long area_start = orgiRanges[rowCount << 1];
                    // The first range is clipped to the end of the area holding the first
                    // selection start. Later ranges are clipped to their own area end, and all are
                    // clipped to the range's end.
                    long area_end = Math.min(rowCount == 1 ? areaLimit : document.getAreaEndOffset(p_start),
                        orgiRanges[rowCount << 1 | 1]);
                    cursor.getChild();

                    int bnIndex2 = styleManager.getShowBNIndex(para);
                    boolean applyParaStyle = bnIndex2 < 0;

                    boolean forceBullet = false;
                    ArrayList<Object> deleteLevels = new ArrayList<Object>();

                    boolean isPrimary = EditOps.getAreaTypeIndex(area_start) != 5;
                    boolean revisionFlag = revisionSettings != null ? revisionSettings[2] == 6 : false;
                    // walk the leaves; handle each paragraph once its last leaf is passed
                    while (true) {
                        DocElement para2 = cursor != null ? cursor.getChild() : null;
                        if (para2 == null || para != cursor.child) {
                            DocElement anotherPara = para2 == null ? null : cursor.child;
                            applyToParagraph(fcanvas, para, !isSingle, 0, bnIndex, psrc, bc, listIds, mbLevel,
                                hasMultBullet, rangeStart, leftIndent, forceBullet, deleteLevels, bnIndex2);

                            // At the end of a range, the pending run is written. For a
                            // multi-format, non-continued list with updateEquivalent set, the
                            // existing list's paragraphs are also rewritten from the range start.
                            if (anotherPara == null || (para = cursor.child).getStartOffset(document) >= area_end) {
                                BulletUtils.applyPendingParaAttrs(document, deleteLevels);
                                if (updateEquivalent && !isSingleFormat && !psrc.isContinued()) {
                                    applyRangeWithLevel(orgiRanges[rowCount << 1], anotherm, mbLevel, psrc, bc, bnIndex,
                                        plainMode, (byte) -1, anotherm != bnIndex);
                                }
                                rangeStart = false;
                                break;
                            }
                            // The next paragraph starts with its own applyParaStyle value and with
                            // forceBullet cleared.
                            bnIndex2 = styleManager.getShowBNIndex(para);
                            applyParaStyle = bnIndex2 < 0;
                            rangeStart = false;
                            forceBullet = false;
                        }
                        short[] cachecs = para2.getAttributes(document);
                        short[] otherecs = para2.getOtherAttr();
                        int cacheflag;
                        // Attribute 16043, when present, is read as bit flags. Its absence gives
                        // -1, which sets neither bit.
                        if (AttrStyleHelper.containsAttribute(otherecs, 16043)) {
                            cacheflag = styleManager.getAttribute(otherecs, 16043, 4);
                        } else {
                            cacheflag = -1;
                        }
                        // applyParaStyle is cleared when bit value 1 is set or the paragraph's
                        // attributes are not plain bullet attributes. For example, flag value 3
                        // clears it.
                        applyParaStyle = applyParaStyle && (cacheflag != -1 && (cacheflag & 1) == 1
                            || !BulletUtils.isPlainBulletAttr(styleManager, cachecs, otherecs)) ? false : applyParaStyle;

                        // A paragraph is forced to get a bullet when it starts with a character
                        // other than \r, \n or \f and bit value 2 is not set, so flag 2 prevents
                        // it. A leading \b forces a bullet only when a shape of wrap type 6 sits
                        // at that offset.
                        char[] char_array = ((TextElement) para2).getChars();
                        if (!forceBullet && 0 != char_array.length) {
                            if (char_array[0] == '\b') {
                                ShapeObject object = WPShapeUtil.getShapeByOffset(document, p_start);
                                if (object != null && object.getWrapType() == 6) {
                                    forceBullet = true;
                                }
                            } else {
                                forceBullet = char_array[0] != '\r' && char_array[0] != '\n' && char_array[0] != '\f'
                                    && (cacheflag == -1 || (cacheflag & 2) != 2);
                            }
                        }

                        final char endchar = char_array[char_array.length - 1];
                        // In areas other than type 5, an element ending in \r or \n has its
                        // revision array checked from slot length-3 down in steps of 4. A length
                        // of 8 checks slots 5 and 1. A type-2 entry, with the revision flag or
                        // view mode 2 or 3, cancels the forced bullet.
                        if (isPrimary && (endchar == '\r' || endchar == '\n')) {
                            int[] rs = styleManager.getRevision(para2);
                            if (rs != null && rs.length != 0) {
                                for (int k = rs.length - 3; k >= 0; k -= 4) {
                                    int type3 = rs[k];
                                    if ((revisionFlag || revisionViewMode == 2 || revisionViewMode == 3)
                                        && type3 == 2) {
                                        forceBullet = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // p_start follows each element's length, so the shape lookup above uses
                        // the current element's start.
                        p_start += para2.getLength(document);
                        cursor = cursor.next();
                    }
                }
                // For a single-format list, the existing list's paragraphs are rewritten once for
                // the whole area after all ranges. When psrc is continued, they keep the existing
                // list index.
                if (updateEquivalent && isSingleFormat) {
                    if (psrc.isContinued()) {
                        bnIndex = anotherm;
                    }
                    applyRangeWithLevel(areaStart, anotherm, mbLevel, psrc, bc, bnIndex,
                        plainMode, (byte) -1, anotherm != bnIndex);
                }
            }
        } finally {
            applying = false;
            document.resumeFireStructureUpdate();
        }
        // Only the range starts are passed on for renumbering. Selection [2,10,20,50,60] gives
        // [10,50].
        long[] realRanges1 = new long[rangeCount];
        for (int rowCount = 1; rowCount <= rangeCount; rowCount++) {
            realRanges1[rowCount - 1] = orgiRanges[rowCount << 1];
        }
        updateLists(listIds, false, realRanges1, true);

        BulletUtils.fireListChangeRanges(document, this, realRanges, listIds, false, true);
        tracker.setDoRevison(hasIndentChange);
    }

    /**
     * Over the pasted span from start to start+length, fixes list paragraphs pasted in an
     * inconsistent state. Hidden ones drop their list index, and visible ones without a list level
     * but with a paragraph level get level 0. Nothing is done for print-construct documents or
     * clip info without list indexes.
     */
    public void shouldCopyList(DocumentModel doc, long start, long length, WPClipItemInfo info) {
        int[] indexes = info.listIndex;
        int[][] restore = info.getListRoots();
        if (restore == null || indexes == null || ((WPDocument) doc).isPrintConstructDoc()
            || Math.min(restore.length, indexes.length) == 0) {
            return;
        }
        long end = start + length;
        ElementCursor cursor = start < 0 ? null : doc.getParagraphPath(start);
        // make hidden or level-less pasted bullets consistent
        while (cursor != null) {
            DocElement para = cursor.getChild();
            if (para == null || cursor.getStartOffset5() >= end) {
                break;
            }
            cursor = cursor.next();
            if (styleManager.getBNIndex(para) >= 0) {
                boolean hidden = styleManager.isHideBulletNumber(para);
                byte bnLevel = styleManager.getBNLevel(para);
                int paraLevel = styleManager.getParaLevel(para);
                // Skips paragraphs that are visible and already have a level, and those with
                // neither a list level nor a paragraph level. A paragraph at level 2 is skipped,
                // and one with level -1 and paragraph level -1 is also skipped.
                if (!hidden && (bnLevel != -1 || paraLevel == -1)) {
                    continue;
                }
                AttributeArraySet as = new AttributeArraySet();
                if (hidden) {
                    styleManager.setBNIndex(as, -1);
                } else if (bnLevel == -1 && paraLevel != -1) {
                    styleManager.setBNLevel(as, (byte) 0);
                }
                int attrsID = para.getAttrsID();
                // The changed attributes are stored through addAttrToElement, and the paragraph is
                // repointed only when the resulting id differs.
                int newID = styleManager.addAttrToElement(para, null, as);
                if (attrsID != newID) {
                    para.setAttrsID(newID, doc);
                }
            }
        }
        styleManager.resetAttrMemory();
    }

    /**
     * Updates the given lists over every area that can hold list paragraphs (main text, the
     * header/footer and note areas, and the first list text boxes), as an attribute-change undo
     * replays it (AttrChangeEdit kind 4).
     */
    @Override
    public void onBeforeUpdate(ArrayList<Integer> listIds, boolean applyAttrs) {
        // Offset 0 is always included. The three other area starts are included only when their
        // area has length. After them come the start of the first list text object for each
        // lookup, where the second area constant is tried only when the first gives no text
        // object.
        ArrayList<Long> starts = new ArrayList<Long>();
        starts.add(Long.valueOf(0L));
        if (document.getLength(1152921504606846976L) > 0L) {
            starts.add(Long.valueOf(1152921504606846976L));
        }
        if (document.getLength(3458764513820540928L) > 0L) {
            starts.add(Long.valueOf(3458764513820540928L));
        }
        if (document.getLength(4611686018427387904L) > 0L) {
            starts.add(Long.valueOf(4611686018427387904L));
        }
        ShapeTextObject firstText = WPShapeUtil.getListFirstTextObject(document, false, 0L);
        if (firstText != null) {
            starts.add(Long.valueOf(firstText.getOrCreateElement().getStartOffset(document)));
        }
        ShapeTextObject firstText1 = WPShapeUtil.getListFirstTextObject(document, true, 0L);
        if (firstText1 != null) {
            starts.add(Long.valueOf(firstText1.getOrCreateElement().getStartOffset(document)));
        }
        ShapeTextObject firstText2 = WPShapeUtil.getListFirstTextObject(document, false, 1152921504606846976L);
        if (firstText2 != null) {
            starts.add(Long.valueOf(firstText2.getOrCreateElement().getStartOffset(document)));
        } else {
            ShapeTextObject firstText3 = WPShapeUtil.getListFirstTextObject(document, false, 2305843009213693952L);
            if (firstText3 != null) {
                starts.add(Long.valueOf(firstText3.getOrCreateElement().getStartOffset(document)));
            }
        }
        long[] ranges = new long[starts.size()];
        for (int i = 0; i < ranges.length; i++) {
            ranges[i] = starts.get(i);
        }
        updateLists(listIds, false, ranges, applyAttrs);
    }

    /**
     * Renumbers the given lists over each distinct area start in ranges. A cache entry is built
     * per list, processArea runs on each area, and the cache is cleared in finally. applying is
     * set only if it was not already set.
     */
    @Override
    public void updateLists(ArrayList<Integer> listIds, boolean hasHit, long[] ranges, boolean applyAttrs) {
        if (ranges == null || listIds == null || listIds.size() == 0 || document.getParagraph(ranges[0]) == null) {
            return;
        }
        // Duplicate area starts are removed, so no area is renumbered twice in one call.
        long[] areaRanges = dedupRanges(document, ranges);
        boolean actionStarted = !applying;
        try {
            if (actionStarted) {
                applying = true;
            }
            int size = listIds.size();
            int[] indexes = new int[size];
            ParaFormat[] items = new ParaFormat[size];
            CharFormat[][] attrss = new CharFormat[size][];
            int[] parents = new int[size];
            for (int i = 0; i < size; i++) {
                indexes[i] = listIds.get(i).intValue();
                items[i] = (ParaFormat) DocDoorsKit.getData(document.getAuxSheet(), 52, indexes[i]);
                // A list id without a stored format gets parent -1 and no level formats.
                // processRange's lookup then decides whether it is renumbered.
                if (items[i] == null) {
                    parents[i] = -1;
                } else {
                    parents[i] = items[i].getObjectId();
                    int num = items[i].isSingleLevel() ? 1 : 9;
                    attrss[i] = new CharFormat[num];
                    for (int j = 0; j < num; j++) {
                        attrss[i][j] = (CharFormat) DocDoorsKit.getData(document.getAuxSheet(), j + 53, indexes[i]);
                    }
                }
            }
            initCache();
            // entry: list index, format, level formats, first paragraph, last paragraph, last state
            for (int i = 0; i < size; i++) {
                ArrayList<Object> entry = new ArrayList<Object>();
                entry.add(Integer.valueOf(indexes[i]));
                entry.add(items[i]);
                entry.add(attrss[i]);
                entry.add(null);
                entry.add(null);
                entry.add(Integer.valueOf(-1));
                cachedEntries.add(entry);
            }
            saveRevisionSettings();
            for (int i = 0; i < areaRanges.length; i++) {
                processArea(indexes, items, attrss, parents, areaRanges[i], applyAttrs, hasHit);
                // The first, last and state slots are reset after each area, so numbering in one
                // area never counts on from paragraphs of another.
                for (int j = 0; j < size; j++) {
                    ArrayList<Object> entry = (ArrayList<Object>) cachedEntries.get(j);
                    entry.set(3, null);
                    entry.set(4, null);
                    entry.set(5, -1);
                }
            }
        } finally {
            clearCache();
            if (actionStarted) {
                applying = false;
            }
        }
    }

    /**
     * Gives the counters for a paragraph that has no tracked earlier paragraph. It searches
     * backwards from paraStart toward areaStart, through linked text boxes or header ranges where
     * those apply. A missing format or level, or an empty search, gives nine zeros. ps is not
     * read.
     */
    @Override
    public int[] findSequence(ParaFormat item, CharFormat[] attrs, int bnIndex, byte level, long paraStart,
                                  int ps, long areaStart, int flag) {
        if (item == null || attrs == null || level >= attrs.length || attrs[level] == null) {
            return new int[9];
        }
        boolean special = BulletUtils.isInSpecialArea(areaStart);
        // the part of the area before the paragraph, whose lists the numbers go on from
        long[] r = {areaStart, paraStart};
        int[] sequence;
        if (special) {
            // Text boxes: the box holding paraStart is searched first. Then each object that
            // getListSolidObjectByOffset returns with true (processArea passes false) is searched
            // in full, with applyToFirst off, until one gives a result. Zeros are returned when
            // that chain ends.
            ShapeObject shape = WPShapeUtil.getTrueTextBoxByOffset(document, r[1]);
            boolean applyToFirst = true;
            while (true) {
                sequence = computeSequencesInRange(item, attrs, bnIndex, level, flag, r, applyToFirst);
                if (sequence != null) {
                    return sequence;
                }
                shape = WPShapeUtil.getListSolidObjectByOffset(document, shape, true);
                if (shape == null) {
                    return new int[9];
                }
                applyToFirst = false;
                ShapeTextObject sto = (ShapeTextObject) shape.getContent();
                r[0] = sto.getOrCreateElement().getStartOffset(document);
                r[1] = sto.getOrCreateElement().getEndOffset(document);
            }
        }
        // For the two area constants, the search starts at the first element before paraStart and
        // then follows header ranges from each range's start. Zeros are returned when they run
        // out.
        if (areaStart == 1152921504606846976L || areaStart == 2305843009213693952L) {
            r[0] = BulletUtils.getFirstElementStart(document, r[1]);
            if (r[0] < 0) {
                return new int[9];
            }
            boolean applyToFirst = true;
            do {
                sequence = computeSequencesInRange(item, attrs, bnIndex, level, flag, r, applyToFirst);
                if (sequence != null) {
                    return sequence;
                }
                applyToFirst = false;
                r = BulletUtils.findHeaderRange(document, r[0]);
            } while (r != null);
            return new int[9];
        }
        // Section restart narrows the search to the paragraph's own section. With paraStart 500
        // and the section starting at 320, only 320 to 500 is searched.
        if (item.isSectionRestart()) {
            r[0] = document.getSection(r[1]).getStartOffset(document);
        }
        sequence = computeSequencesInRange(item, attrs, bnIndex, level, flag, r, true);
        if (sequence == null) {
            sequence = new int[9];
        }
        return sequence;
    }

    @Override
    public void refreshAll(boolean z) {
        // Offset 0 is always refreshed. The three other area starts are refreshed only when their
        // area has length. The argument z is not read.
        refreshParagraph(0L);
        if (document.getLength(1152921504606846976L) > 0L) {
            refreshParagraph(1152921504606846976L);
        }
        if (document.getLength(3458764513820540928L) > 0L) {
            refreshParagraph(3458764513820540928L);
        }
        if (document.getLength(4611686018427387904L) > 0L) {
            refreshParagraph(4611686018427387904L);
        }
    }

    /**
     * Copies the clipboard's list formats into the target document and maps the pasted paragraphs
     * onto the new lists. Content types 15, 16 and 17 get no list handling.
     */
    @Override
    public void paste(DocumentModel anotherDocument, long insertStart, long frompos, WPClipItemInfo data) {
        int idtype = anotherDocument.getContentType();
        if (idtype == 15 || idtype == 16 || idtype == 17) {
            return;
        }

        WPClipItemInfo mclip = data;
        // Pasted paragraphs are fixed first, so hidden or level-less bullets are settled before
        // the formats are mapped.
        shouldCopyList(anotherDocument, insertStart, frompos, mclip);
        int[] indexes = mclip.listIndex;
        int[][] restore = mclip.getListRoots();
        if (restore == null || indexes == null) {
            return;
        }
        int length = Math.min(restore.length, indexes.length);
        if (length == 0) {
            return;
        }
        boolean single = length == 1;
        boolean ignoreEmbedded = single ? false : single;
        // The source sheet is taken from the first list's root entry, and it serves every list in
        // the clip.
        AuxSheet source = mclip.getClipBinder().getSheet(restore[0][2]);
        AuxSheet target = anotherDocument.getAuxSheet();

        ArrayList<Integer> listIds = new ArrayList<Integer>();

        ParaFormat[] cloneItems = new ParaFormat[length];
        int[] idmap = new int[length];

        int cscheme = mclip.getColorSchemecol();
        ColorPalette cp = (ColorPalette) mclip.getRootObject(mclip.getColorSchemeSheetID(), 1, 36, cscheme);

        for (int i = 0; i < length; ++i) {
            // Each list's format is cloned into the target sheet, and its level formats are read
            // from the following columns, one per level. Each level format gets the clip's color
            // scheme before the list is added.
            cloneItems[i] = (ParaFormat) CellOps.cloneCellValue(mclip.getRootObject(restore[i][2], restore[i][0], restore[i][3], restore[i][4]), source, -1,
                target, -1, 0);
            int mutil = cloneItems[i].isSingleLevel() ? 1 : 9;
            CharFormat[] runStyles = new CharFormat[mutil];
            for (int j = 0; j < mutil; ++j) {
                runStyles[j] = (CharFormat) CellOps.cloneCellValue(mclip.getRootObject(restore[i][2], restore[i][0],
                    restore[i][3] + 1 + j, restore[i][4]), source, -1, target, -1, 0);
                applyColorScheme(cp, runStyles[j]);
            }
            int newindex = addItem(anotherDocument, cloneItems[i], runStyles);
            if (ignoreEmbedded) {
                newindex = -1;
            }
            idmap[i] = newindex;
            listIds.add(Integer.valueOf(newindex));
        }

        // point continued lists at the pasted copies
        for (int i = 0; i < length; ++i) {
            final int listObjectId = cloneItems[i].getObjectId();
            if (listObjectId > -1) {
                int index = -1;
                for (int j = 0; j < length; ++j) {
                    if (indexes[j] == listObjectId) {
                        index = j;
                        break;
                    }
                }
                if (index != -1) {
                    cloneItems[i].setObjectId(idmap[index]);
                } else {
                    cloneItems[i].setObjectId(-1);
                }
            }
        }
        // The pasted paragraphs' list indexes are rewritten from the clip's indexes to the new
        // ones.
        updateAttrs(anotherDocument, insertStart, frompos, indexes, idmap);

        short toArea = mclip.getArea();

        // Renumbering runs here only for target areas 102 to 105, or for area type 5, and it is
        // recorded for undo when undo is on.
        if (toArea == 105 || toArea == 104
            || toArea == 102 || toArea == 103
            || EditOps.getAreaTypeIndex(insertStart) == 5) {
            long[] rr = {};
            if (listIds != null && anotherDocument.getUndoFlag()) {
                anotherDocument.fireUndoableEditUpdate(new AttrChangeEdit(this, rr, listIds,
                    (byte) 2, false, false));
            }
            // While pasting is set, processArea stops after the first text box range it renumbers.
            pasting = true;
            updateLists(listIds, false, rr, false);
            pasting = false;
        }
    }
}
