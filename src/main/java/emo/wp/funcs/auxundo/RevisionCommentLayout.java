package emo.wp.funcs.auxundo;

import emo.i.effects.ShapeFillKit;
import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.dialog.ErrorDialog;
import emo.hit.EditView;
import emo.i.effects.LineAttr;
import emo.i.effects.SpacingAttr;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.clipboard.ObjectEditUtils;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.resource.comment.CommentStrings;
import emo.resource.strings.dialog.DialogStrings;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.config.SettingsAccessor;
import emo.table.layout.CellMerge;
import emo.text.font.ColorPaint;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.StyledRun;
import emo.text.layout.TextRun;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.action.EditOps;
import emo.wp.action.ParaIndentUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.PageLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.TrackerFindUtility;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Point2D;

public class RevisionCommentLayout extends WpFuncBase implements Comparator {
    private static float commentLeftMargin;
    private static float commentRightMargin;
    public static final Color[] DEFAULT_COLORS = new Color[]{
            new Color(214, 211, 214),
            new Color(173, 170, 255),
            new Color(173, 255, 255),
            new Color(173, 255, 173),
            new Color(255, 170, 255),
            new Color(255, 170, 173),
            new Color(255, 255, 173)
    };
    public static final Color[] LIGHT_COLORS = new Color[]{
            new Color(239, 235, 239),
            new Color(214, 215, 255),
            new Color(214, 255, 255),
            new Color(214, 255, 214),
            new Color(255, 215, 255),
            new Color(255, 215, 214),
            new Color(255, 255, 214)
    };
    private float layoutOffset;
    private boolean suspended;
    private TextRun pageLayout;
    private boolean keepOrder;
    private boolean copyPasteActive;
    private HashMap<Integer, Object> pendingObjects = new HashMap<Integer, Object>(5);
    private DocumentModel document;

    public RevisionCommentLayout(DocumentModel document) {
        this.document = document;
    }

    private float measureYOffset(Object target, PageLayout page) {
        FloatRectangle location = ObjectFactory.getTextFactory();
        float y;

        if (target instanceof ShapeObject) {
            long offs = document.getPosition(((ShapeObject) target).getCellIndexD());
            y = page.getBoundsAt(offs, false, location).getY() - page.getY();
        } else {
            long off = ((RevisionView) target).getStart(document);
            if (MUtilities.getEditArea(off) == 5764607523034234880L) {
                float areaY = ((BodyComponent) page.getParent()).getRangeRect(off, false, null, location).getY();
                ShapeObject commentbox = WPShapeUtil.getTextBoxByOffset(document, off);
                if (commentbox == null) {
                    ((RevisionView) target).setVisible(false);
                    return 1E08F;
                }
                long shapeOffset = WPShapeUtil.getShapeOffset(document, commentbox);
                if (MUtilities.getEditArea(shapeOffset) == 1152921504606846976L
                        || MUtilities.getEditArea(shapeOffset) == 2305843009213693952L) {
                    page = (PageLayout) TextLayout.findPageInBody((BodyComponent) page.getParent(), shapeOffset, false);
                }
                y = page != null ? areaY - page.getY() : areaY;
            } else {
                y = page.getBoundsAt(off, false, location).getY() - page.getY();
            }
        }
        location.recycle();
        return y;
    }

    private float measureXOffset(Object target, LayoutUnit unit) {
        float x;
        if (target instanceof ShapeObject) {
            FloatRectangle location = ObjectFactory.getTextFactory();
            long offs = document.getPosition(((ShapeObject) target).getCellIndexD());
            x = unit.getBoundsAt(offs, false, location).getX();
            location.recycle();
        } else {
            long off = ((RevisionView) target).getStartOffset2(document);
            FloatRectangle location = ObjectFactory.getTextFactory();
            x = unit.getBoundsAt(off, false, location).getX();
            location.recycle();
        }
        return x;
    }

    private int classifyRange(long start, long end, ShapeObject shape) {
        if (start < 0 || start > end) {
            return -1;
        }

        if (shape == null) {
            return -1;
        }

        int result = -1;
        long shapeStart = document.getPosition(shape.getCellIndexD());
        long shapeEnd = document.getPosition(shape.getCellIndexE());

        if (shapeStart <= shapeEnd && shapeStart >= 0) {
            if (shapeStart >= start && shapeEnd <= end) {
                result = 1;
            } else if (shapeStart >= start && shapeEnd > end && shapeStart <= end && copyPasteActive) {
                result = 2;
            } else if (shapeStart < start && shapeEnd <= end && shapeEnd > start) {
                result = 3;
            } else {
                result = 0;
            }
        }

        return result;
    }

    private long findAreaStart(DocumentModel model, TextRun paraLayout) {
        TextRun prev = paraLayout.getPrevious();
        long offset;

        if (prev == null) {
            while ((paraLayout != null) && (paraLayout.getRunType() != 7)) {
                paraLayout = paraLayout.getParent();
            }
            offset = paraLayout != null && paraLayout.getElement() != null
                    ? paraLayout.getElement().getStartOffset(model) : 1152921504606846976L;
        } else {
            offset = prev.getEndOffset(model);
        }

        return offset;
    }

    private long findPrecedingPosition(DocumentModel model, TextRun prevPara, BodyComponent rootLayout) {
        long last;

        if (prevPara == null) {
            last = -1L;
        } else {
            last = prevPara.getStartOffset(model);

            if (!prevPara.isFirstPara()) {
                int prevParaIndex = model.getParagraphIndex0(last) - 1;

                for (TextRun para = rootLayout.getParagraphView(prevParaIndex, last);
                     para != null && CellMerge.isInTable(para.getStartOffset(model), model);
                     para = rootLayout.getParagraphView(prevParaIndex, last)) {
                    TextRun cell;

                    for (cell = para; cell != null && CellMerge.isInTable(cell.getStartOffset(model), model); cell = cell.getPrevious()) {
                    }

                    // the paragraph's break kind (ParaLayout.updateBreakType: 1 for a paragraph
                    // holding only the break character \u000f)
                    if (cell != null && ((ParaLayout) cell).getBreakType() == 1) {
                        return last;
                    }

                    last = para.getStartOffset(model);
                    prevParaIndex--;
                }
                return last;
            }
        }

        return last;
    }

    private long getObjectPosition(Object obj) {
        if (obj instanceof ShapeObject) {
            return document.getPosition(((ShapeObject) obj).getCellIndexD());
        } else {
            return ((RevisionView) obj).getStartOffset2(document);
        }
    }

    private TextRun findAncestorOfType(TextRun layout, int type) {
        TextRun ancestor = layout.getParent();
        while ((ancestor != null) && (ancestor.getRunType() != type)) {
            ancestor = ancestor.getParent();
        }

        return ancestor;
    }

    public static RevisionCommentLayout create(DocumentModel document) {
        return new RevisionCommentLayout(document);
    }

    /**
     * 删除指定区间内的批注
     */
    private void deleteCommentsInRange(WpEditView ep, int mode, long origMin, long origMax, boolean removeChar) {
        boolean textMode;
        long oldLocation;

        if (ep != null) {
            textMode = ep.isPauseEvent();
            ep.setPauseEvent(true);
            oldLocation = ep.getCaret().getOffset();
        } else {
            textMode = false;
            oldLocation = 0L;
        }

        boolean orig = ((WPDocument) document).isDelFuncData();
        ((WPDocument) document).setDelFuncData(false);
        long docStart = document.getAreaStartOffset(origMin);

        AuxSheet aux = document.getAuxSheet();
        int num = DocDoorsKit.getColCount(aux, 65);
        boolean remove = false;
        boolean modified = false;

        for (int i = num - 1; i >= 0; i--) {
            ShapeObject shape = (ShapeObject) DocDoorsKit.getData(aux, 65, i);
            long max = document.getPosition(shape.getCellIndexD());
            long min = document.getPosition(shape.getCellIndexE());
            if (max <= min) {
                long swap = min;
                min = max;
                max = swap;
            }

            if (mode == 0) {
                remove = true;
            } else if (mode == 1) {
                remove = ((WPDocument) document).getTracker().isShowingAuthor(shape.getAuthorIndex());
            } else if (mode == 2) {
                remove = (min == max && origMin <= min && origMax > max)
                        || (min != max && origMin < max && origMax >= max)
                        || (origMin <= max && origMax >= min && removeChar)
                        || (1L + min == max && min == 0L && removeChar && origMin <= max && origMax >= max);
            }

            if (remove) {
                modified = true;
                AuxSheetCompoundEdit undoEdit;

                if (document.getUndoFlag()) {
                    undoEdit = new AuxSheetCompoundEdit(this, shape, false, 0);
                    document.fireUndoableEditUpdate(undoEdit);
                } else {
                    undoEdit = null;
                }

                if (shape.getContent() != null) {
                    ((ShapeTextObject) shape.getContent()).removeContent();
                }

                ((WPDocument) document).removePosition(shape.getCellIndexD(), -1L);
                ((WPDocument) document).removePosition(shape.getCellIndexE(), -1L);
                DocDoorsKit.replace(document, max, aux, 65, i, 1, null);

                // Remove the anchor character that precedes the comment end.
                if (removeChar && max - 1L >= docStart && document.getChar(max - 1L) == '\u0007') {
                    ((WPDocument) document).mremove(max - 1L, 1L);
                }

                if (undoEdit != null) {
                    undoEdit.end();
                }

                if ((mode == 2) && (origMin == origMax)) {
                    break;
                }
            }
        }

        int end = DocDoorsKit.getColCount(aux, 65);

        if (((mode == 2) || (mode == 1)) && (num != end)) {
            renumberComments(document, null, false);
        }

        ((WPDocument) document).setDelFuncData(orig);

        if (ep != null) {
            ep.setPauseEvent(textMode);

            if (modified && num > 0 && !suspended && !ContentTypes.isPresentation(document.getContentType())) {
                document.styleChanged(0L, document.getAreaEndOffset(0L));
                ShapeObject[] sel = ep.getMediator().getSelectedObjects();

                if ((sel != null) && (sel.length > 0) && (mode != 2)) {
                    sel[0].setSelected(false);
                    ep.getMediator().select(sel[0], false);
                } else if (mode != 2) {
                    ep.getCaret().setLongValue(oldLocation);
                }
            }
        }
    }

    private void setObjectPosition(Object obj, float x, float y) {
        if (obj instanceof ShapeObject) {
            ((ShapeObject) obj).setLocation(x, y);
        } else {
            ((RevisionView) obj).setX(x);
            ((RevisionView) obj).setY(y);
        }
    }

    private void collectCommentsInRange(List<Object> v, long min, long max) {
        int num = getCommentCount();

        if (num == 0) {
            return;
        }

        Tracker tracker = ((WPDocument) document).getTracker();

        for (int i = 0; i < num; i++) {
            ShapeObject shape = getCommentObject(i);

            if ((shape.getContent() == null) || (tracker.isShowingAuthor(shape.getAuthorIndex()) == false)) {
                continue;
            }

            long low = getPositionOf(shape.getCellIndexD(), min);
            long hi = getPositionOf(shape.getCellIndexE(), min);

            if (low > hi) {
                low = hi;
            }

            if (low == hi) {
                if ((max > low) && (min <= hi)) {
                    v.add(shape);
                }
            } else {
                if ((min < hi) && (hi <= max)) {
                    v.add(shape);
                }
            }
        }
    }

    private void restoreFlags(List<Object> v, byte[] flags) {
        if ((v == null) || (flags == null) || (v.size() != flags.length)) {
            return;
        }

        int i = flags.length - 1;
        while (i >= 0) {
            Object obj = v.get(i);
            if (obj instanceof ShapeObject) {
                ShapeObject shape = (ShapeObject) obj;
                shape.setAutoShapeIndex(
                        SpacingAttr.setKeepTogether(shape.getSheetData(), shape.getTypeCodeF(), shape.getAutoShapeIndex(),
                                flags[i] == (byte) 1));
            }

            i--;
        }
    }

    private void clampBottom(Object[] objects, float distance) {
        if (objects.length != 1) {
            shiftLayoutUp(objects, distance);
        }
    }

    private void resolveOverlap(Object[] objects, float remaining, LayoutUnit unit) {
        int limit = objects.length;
        float end = 0.0F;
        float top;
        float inset;
        int index = 0;

        // Find the first object that is not auto-sized.
        while (true) {
            if (index >= limit) {
                index = -1;
                break;
            }

            Object obj = objects[index];

            if (obj instanceof ShapeObject) {
                FlowLayoutBlock ftb = ((ShapeTextObject) ((ShapeObject) obj).getContent()).getLayoutBlock();
                top = ftb.getTopSpace();
                inset = ftb.getBottomSpace();
            } else {
                top = ((RevisionView) obj).getTopSpace();
                inset = ((RevisionView) obj).getBottomSpace();
            }
            end = top + getObjectMargin(obj) + inset;

            if (obj instanceof ShapeObject && !SpacingAttr.isKeepTogether(((ShapeObject) obj).getSheetData(),
                    ((ShapeObject) obj).getTypeCodeF(), ((ShapeObject) obj).getAutoShapeIndex())) {
                break;
            }

            index++;
        }

        if (index >= 0) {
            for (int i = index + 1; i < limit; i++) {
                Object obj = objects[i];

                if (obj instanceof ShapeObject) {
                    FlowLayoutBlock ftb = ((ShapeTextObject) ((ShapeObject) obj).getContent()).getLayoutBlock();
                    top = ftb.getTopSpace();
                    inset = ftb.getBottomSpace();
                } else {
                    top = ((RevisionView) obj).getTopSpace();
                    inset = ((RevisionView) obj).getBottomSpace();
                }
                float curtop = inset + (top + getObjectMargin(obj));

                if (curtop - getObjectMargin(obj) > 1.0F && end <= curtop) {
                    index = i;
                } else {
                    curtop = end;
                }

                end = curtop;
            }

            Object obj = objects[index];
            float height;

            if (obj instanceof ShapeObject) {
                FlowLayoutBlock ftb = ((ShapeTextObject) ((ShapeObject) obj).getContent()).getLayoutBlock();
                top = ftb.getTopSpace();
                inset = ftb.getBottomSpace();
                height = ftb.getContentHeight();
            } else {
                top = ((RevisionView) obj).getTopSpace();
                inset = ((RevisionView) obj).getBottomSpace();
                height = ((RevisionView) obj).getContentHeight();
            }

            float overflow = height + top + inset - getObjectMargin(obj);
            float shift = Math.min(overflow, remaining);

            if (obj instanceof ShapeObject) {
                ((ShapeObject) obj).setAutoShapeIndex(
                        SpacingAttr.setKeepTogether(((ShapeObject) obj).getSheetData(),
                                ((ShapeObject) obj).getTypeCodeF(),
                                ((ShapeObject) obj).getAutoShapeIndex(), overflow <= remaining));
            }
            setObjectPosition(obj, getObjectLeft(obj), getObjectMargin(obj) + shift);

            for (int i = index + 1; i < limit; i++) {
                Object next = objects[i];
                setObjectPosition(next, measureXOffset(next, unit), getObjectMargin(next) + shift);
            }

            //  Recurse if there is still overlap.
            if ((overflow < remaining) && (overflow > 1.0F)) {
                resolveOverlap(objects, remaining - overflow, unit);
            }
        }
    }

    private void sortByPosition(Object[] objects, PageLayout rootLayout) {
        float[] top = new float[objects.length];
        long[] pos = new long[objects.length];

        for (int i = 0; i < top.length; i++) {
            top[i] = measureYOffset(objects[i], rootLayout);
            pos[i] = getObjectPosition(objects[i]);
        }

        // Insertion sort by top, then by edit area, offset and x position
        int limit = objects.length;

        for (int i = 1; i < limit; i++) {
            Object key = objects[i];
            float keyTop = top[i];
            long keyPos = pos[i];
            int j = i;

            while (j > 0 && top[j - 1] >= top[j]) {
                if (top[j - 1] > top[j]) {
                    objects[j] = objects[j - 1];
                    top[j] = top[j - 1];
                    pos[j] = pos[j - 1];
                    j--;
                    objects[j] = key;
                    top[j] = keyTop;
                    pos[j] = keyPos;
                    continue;
                }
                if (top[j - 1] != top[j]) {
                    break;
                }
                if (document.getAreaStartOffset(pos[j]) == 5764607523034234880L
                        && document.getAreaStartOffset(pos[j - 1]) != 5764607523034234880L) {
                    objects[j] = objects[j - 1];
                    top[j] = top[j - 1];
                    pos[j] = pos[j - 1];
                    j--;
                    objects[j] = key;
                    top[j] = keyTop;
                    pos[j] = keyPos;
                    continue;
                }
                if (document.getAreaStartOffset(pos[j]) == 5764607523034234880L
                        && document.getAreaStartOffset(pos[j - 1]) == 5764607523034234880L) {
                    if (pos[j - 1] == pos[j]) {
                        if (measureXOffset(objects[j - 1], (LayoutUnit) rootLayout)
                                > measureXOffset(objects[j], (LayoutUnit) rootLayout)) {
                            objects[j] = objects[j - 1];
                            top[j] = top[j - 1];
                            pos[j] = pos[j - 1];
                            j--;
                            objects[j] = key;
                            top[j] = keyTop;
                            pos[j] = keyPos;
                            continue;
                        }
                    } else if (pos[j - 1] > pos[j]) {
                        objects[j] = objects[j - 1];
                        top[j] = top[j - 1];
                        pos[j] = pos[j - 1];
                        j--;
                        objects[j] = key;
                        top[j] = keyTop;
                        pos[j] = keyPos;
                        continue;
                    }
                } else {
                    if ((objects[j - 1] instanceof RevisionView) && (objects[j] instanceof ShapeObject)) {
                        objects[j] = objects[j - 1];
                        top[j] = top[j - 1];
                        pos[j] = pos[j - 1];
                        j--;
                        objects[j] = key;
                        top[j] = keyTop;
                        pos[j] = keyPos;
                        continue;
                    }
                    if ((objects[j - 1] instanceof ShapeObject) && (objects[j] instanceof ShapeObject)) {
                        float left = measureXOffset(objects[j - 1], (LayoutUnit) rootLayout);
                        float right = measureXOffset(objects[j], (LayoutUnit) rootLayout);

                        if (!(left < right)) {
                            if (left > right) {
                                objects[j] = objects[j - 1];
                                top[j] = top[j - 1];
                                pos[j] = pos[j - 1];
                                j--;
                                objects[j] = key;
                                top[j] = keyTop;
                                pos[j] = keyPos;
                            } else if (left == right) {
                                if (!(measureEndOffset(objects[j - 1], rootLayout)
                                        > measureEndOffset(objects[j], rootLayout))) {
                                    break;
                                }
                                objects[j] = objects[j - 1];
                                top[j] = top[j - 1];
                                pos[j] = pos[j - 1];
                                j--;
                                objects[j] = key;
                                top[j] = keyTop;
                                pos[j] = keyPos;
                            }
                            continue;
                        }
                    } else if ((objects[j - 1] instanceof RevisionView) && (objects[j] instanceof RevisionView)
                            && !(measureXOffset(objects[j - 1], (LayoutUnit) rootLayout)
                            < measureXOffset(objects[j], (LayoutUnit) rootLayout))) {
                        if (measureXOffset(objects[j - 1], (LayoutUnit) rootLayout)
                                > measureXOffset(objects[j], (LayoutUnit) rootLayout)) {
                            objects[j] = objects[j - 1];
                            top[j] = top[j - 1];
                            pos[j] = pos[j - 1];
                            j--;
                            objects[j] = key;
                            top[j] = keyTop;
                            pos[j] = keyPos;
                            continue;
                        }
                        if (measureXOffset(objects[j - 1], (LayoutUnit) rootLayout)
                                != measureXOffset(objects[j], (LayoutUnit) rootLayout)) {
                            continue;
                        }
                        int upType = ((RevisionView) objects[j - 1]).getType();
                        int downType = ((RevisionView) objects[j]).getType();

                        if (upType == 17 && (downType != 17 && downType != 19)) {
                            objects[j] = objects[j - 1];
                            top[j] = top[j - 1];
                            pos[j] = pos[j - 1];
                            j--;
                            objects[j] = key;
                            top[j] = keyTop;
                            pos[j] = keyPos;
                            continue;
                        }
                        if ((downType == 1 || downType == 2) && upType == 12) {
                            objects[j] = objects[j - 1];
                            top[j] = top[j - 1];
                            pos[j] = pos[j - 1];
                            j--;
                            objects[j] = key;
                            top[j] = keyTop;
                            pos[j] = keyPos;
                            continue;
                        }
                    }
                }
                break;
            }
        }
    }

    public static boolean canShowComments(WpEditView view, DocumentModel document) {
        boolean result = false;
        AttrStyleManager manager = document.getAttributeStyleManager();
        int rvMode = manager.getRevisionViewMode((TextAttributes) document);

        if (rvMode != 1 && rvMode != 3) {
            int contentType = view.getComponentType();
            boolean pageUnitAllowed;//页单元上是否可以显示

            if (ContentTypes.isPresentation(contentType)) {
                pageUnitAllowed = SlideLayoutUtils.getPresentationModel(view.getDocument()).isCommentVisible();
            } else {
                pageUnitAllowed = true;
            }

            if (EditOps.isWordComponent(contentType)) {
                int viewType = document.getRevisionViewMode();
                if (viewType != 0 && viewType != 2) {
                    pageUnitAllowed = false;
                } else {
                    pageUnitAllowed = true;
                }
            }

            boolean weberAllowed = ContentTypes.isPresentation(contentType)
                    ? (contentType == 8 ? false : pageUnitAllowed) : true;

            if (pageUnitAllowed && weberAllowed) {
                result = true;
            }
        }

        return result;
    }

    private byte[] saveFlagsAndClear(Object[] objects) {
        byte[] flags = null;

        if (objects != null) {
            int flagsLength = objects.length;

            if (flagsLength > 0) {
                flags = new byte[flagsLength];

                int k = flagsLength - 1;

                while (k >= 0) {
                    if (objects[k] instanceof ShapeObject) {
                        ShapeObject shape = (ShapeObject) objects[k];
                        flags[k] = SpacingAttr.isKeepTogether(shape.getSheetData(),
                                shape.getTypeCodeF(), shape.getAutoShapeIndex()) ?
                                (byte) 1 : (byte) 0;
                        shape.setAutoShapeIndex(SpacingAttr
                                .setKeepTogether(shape.getSheetData(), shape.getTypeCodeF(), shape.getAutoShapeIndex(),
                                        true));
                    }

                    k--;
                }
            }
        }
        return flags;
    }

    private float measureEndOffset(Object target, PageLayout page) {
        float x;

        if (target instanceof ShapeObject) {
            FloatRectangle location = ObjectFactory.getTextFactory();
            long position = document.getPosition(((ShapeObject) target).getCellIndexE());
            PageLayout endPage = (PageLayout) TextLayout.findPageInBody((BodyComponent) page.getParent(), position, false);
            x = endPage != null ? endPage.getBoundsAt(position, false, location).getX() : -1.0F;
            location.recycle();
        } else {
            x = -1.0F;
        }
        return x;
    }

    private long getObjectEndPosition(Object obj) {
        if (obj instanceof ShapeObject) {
            return document.getPosition(((ShapeObject) obj).getCellIndexE());
        }

        return ((RevisionView) obj).getEndOffset(document);
    }

    private void shiftLayoutUp(Object[] objects, float distance) {
        int limit = objects.length;
        int i = 0;
        Object obj = objects[i];

        if ((getObjectTop(obj) - 8) < distance) {
            distance = getObjectTop(obj) - 8;
        }

        while (i < limit) {
            obj = objects[i];
            setObjectPosition(obj, getObjectX(obj), getObjectTop(obj) - distance);

            i++;
        }
    }

    private float getObjectTop(Object obj) {
        if (obj instanceof ShapeObject) {
            return ((ShapeObject) obj).getY();
        }

        return (((RevisionView) obj).getY());
    }

    public static String getDefaultLabel() {
        return SettingsAccessor.getUserName();
    }

    private float getObjectX(Object obj) {
        if (obj instanceof ShapeObject) {
            return ((ShapeObject) obj).getX();
        }

        return (((RevisionView) obj).getX());
    }

    public static String getDefaultAbbrev() {
        String name = SettingsAccessor.getUserInitials();

        if (name.equalsIgnoreCase("")) {
            name = getDefaultLabel();
            return name.substring(0, 1);
        }
        return name;
    }

    private float getObjectLeft(Object obj) {
        if (obj instanceof ShapeObject) {
            return ((ShapeObject) obj).getWidth();
        }

        return (((RevisionView) obj).getWidth());
    }

    private float getObjectMargin(Object obj) {
        if (obj instanceof ShapeObject) {
            return ((ShapeObject) obj).getHeight();
        }

        return ((RevisionView) obj).getHeight();
    }

    /**
     * 找到指定开始位置最靠近的批注
     */
    private final int findIndexAtOffset(long off) {
        int idx = 0;
        int num = getCommentCount();

        if (num > 0) {
            if (getPositionOf(getCommentObject(num - 1).getCellIndexE(), off) >= off) {
                int low = 0;

                while (low <= num) {
                    idx = (num - low) / 2 + low;

                    if (getPositionOf(getCommentObject(idx).getCellIndexE(), off) < off) {
                        low = idx;
                        continue;
                    }

                    if (idx == 0) {
                        getCommentObject(idx);
                        return idx;
                    }

                    if (getPositionOf(getCommentObject(idx - 1).getCellIndexE(), off) < off) {
                        return idx;
                    }

                    num = idx;
                }
                idx = 0;
                return idx;
            }
            idx = num;
        }

        return idx;
    }

    public float computeMaxWidth(long offset, TextRun para) {
        if (MUtilities.getEditArea(offset) == 5764607523034234880L) {
            ShapeObject commentbox = WPShapeUtil.getTextBoxByOffset(document, offset);
            offset = commentbox != null ? WPShapeUtil.getShapeOffset(document, commentbox) : 0L;
        }
        long docOffset = Math.max(0L, offset);
        int type = getCommentUnit();
        float maxw = (type == 1) ? UnitUtil.toIntPixels(getCommentWidth()) : 0.0F;

        if (type == 0) {
            AttrStyleManager attrs = document.getAttributeStyleManager();

            if (para != null) {
                para.getRoot();
            }

            TextAttributes secattrs = document.getSection(docOffset).getAttributes();

            byte pages = (byte) attrs.getMultiPageType((TextAttributes) document);
            short[] margins = attrs.getSectionMargin(secattrs);
            short[] paperSize = attrs.getSectionPaper(secattrs);

            int leftOrRight = attrs.getMarginDirection(margins);
            float totalWidth = attrs.getPaperWidth(paperSize) * UnitUtil.pixelScale;

            switch (pages) {
                case 2:
                    if (leftOrRight == 0) {
                        totalWidth /= 2.0F;
                    }
                    break;
                case 3:
                case 4:
                    totalWidth /= 2.0F;
                    break;
                default:
                    break;
            }

            float leftMargin = attrs.getLeftMargin(margins) * UnitUtil.pixelScale;
            float rightMargin = attrs.getRightMargin(margins) * UnitUtil.pixelScale;
            int location = ((WPDocument) document).getTracker().getRevisionCommentMargin();
            float width = getCommentWidth() / 100.0F;//取批注宽度

            maxw = location == 0
                    ? (totalWidth * width + totalWidth - leftMargin) * width
                    : (totalWidth * width + totalWidth - rightMargin) * width;
        }

        return Math.max(maxw, 80.0F);
    }

    public long getPositionOf(int index, long offset) {
        return document.getPosition(index);
    }

    public Color mapToHighlightColor(Color color, boolean outline) {
        int idx = 0;

        switch (color.getRGB()) {
            case -16777088:
            case -16776961:
                idx = 1;
                break;
            case -16744448:
            case -16711936:
                idx = 3;
                break;
            case -16744320:
            case -16711681:
                idx = 2;
                break;
            case -8388608:
            case -65536:
            case -20561:
                idx = 5;
                break;
            case -8388480:
            case -65281:
                idx = 4;
                break;
            case -8355840:
            case -14336:
            case -256:
                idx = 6;
                break;
            default:
                break;
        }

        if ((idx >= 0) && (idx < DEFAULT_COLORS.length)) {
            if (outline) {
                color = DEFAULT_COLORS[idx];
            } else {
                color = LIGHT_COLORS[idx];
            }
        }

        return color;
    }

    public ShapeObject getCommentObject(int index) {
        return (ShapeObject) DocDoorsKit.getData(document.getAuxSheet(), 65, index);
    }

    public ShapeObject findCommentAt(WpEditView ep, float x, float y) {
        float factor = ep.getZoom();
        int num = getCommentCount();

        if (num > 0) {
            for (int i = 0; i < num; i++) {
                ShapeObject shape = getCommentObject(i);
                PageLayout b = (PageLayout) TextLayout.getLayoutUnit(ep, document.getPosition(shape.getCellIndexE()));
                if (b == null) {
                    return null;
                }
                Bounds bounds = shape.getBounds();
                float jx = ((float) (bounds.getX() + b.getX())) * factor;
                float yj = ((float) (bounds.getY() + b.getY())) * factor;

                if ((x >= jx) && (y >= yj)
                        && (x < (jx + (bounds.getWidth() * factor)))
                        && (y < (yj + (bounds.getHeight() * factor)))
                        && ((WPDocument) document).getTracker().isShowingAuthor(shape.getAuthorIndex())) {
                    return shape;
                }
            }
        }

        return null;
    }

    public void setCommentLeftMargin(float margin) {
        commentLeftMargin = margin;
    }

    public void removeCommentsInRange(long min, long max, boolean removeChar) {
        WpEditView editorPane = ViewCache.findView(document);
        deleteCommentsInRange(editorPane, 2, min, max, removeChar);
    }

    public void paintComments(Graphics g, long start, long end, WpEditView ep, DocumentModel document, FloatRectangle alloc, TextRun parent, float x, float y, float zoom) {
        if (canShowComments(ep, document) == false) {
            return;
        }

        TextRun lbPage = findAncestorOfType(parent, 8);
        List<Object> extra;

        if (lbPage != null && lbPage.getRunType() == 8) {
            extra = ((PageLayout) lbPage).getCommentShapes();
        } else {
            extra = null;
        }
        if (extra == null && lbPage != null && lbPage.getRunType() == 8) {
            return;
        }

        TextRun startRun = findAncestorOfType(parent, 3);
        TextRun endRun = findAncestorOfType(parent, 10);
        TextRun cell = findAncestorOfType(parent, 4);
        long areaStart = 0L;

        if ((cell != null) && (cell.getRunType() == 4)) {
            areaStart = cell.getStartOffset(document);
        } else if ((startRun != null) && (startRun.getRunType() == 3)) {
            areaStart = startRun.getStartOffset(document);
        }

        if ((startRun != null) && (endRun != null) && (endRun.getRunType() == 10)
                && (startRun.getRunType() == 3) && (start == areaStart)) {
            int editArea = MUtilities.getEditAreaIndex(start);

            if ((editArea != 1) && (editArea != 2)) {
                start = findPrecedingPosition(document, startRun, (BodyComponent) endRun);
            } else {
                start = findAreaStart(document, startRun);
            }
        }

        AuxSheet aux = document.getAuxSheet();
        int cnt = extra != null ? extra.size() : DocDoorsKit.getColCount(aux, 65);
        ShapeObject shape;
        for (int i = 0; i < cnt; i++) {
            if (extra != null) {
                shape = (ShapeObject) extra.get(i);
            } else {
                shape = (ShapeObject) DocDoorsKit.getData(aux, 65, i);
            }
            if (shape.getLinkIndex() != -1) {
                continue;
            }
            long a = document.getPosition(shape.getCellIndexD());
            if (a > end && !ContentTypes.isPresentation(document.getContentType())) {
                continue;
            }
            long b = document.getPosition(shape.getCellIndexE());
            ShapeTextObject editor = (ShapeTextObject) shape.getContent();

            if (editor == null) {
                continue;
            }
            editor.isEditing();

            if (a > b) {
                a = b;
            }

            int user = shape.getAuthorIndex();

            if ((a != b) && (a + 1 != b)) {
                if ((b - 1 >= start) && (a < end)) {
                    Color color = getRevisionColor(user);

                    if ((a >= start) && (a < end)
                            && ((WPDocument) document).getTracker().isShowingAuthor(user)) {
                        WPEditUtil.paintRowMark(false, 3, color, g, a, ep, alloc, parent, x, y, zoom);
                    }

                    if ((b - 1 >= start) && (b - 1 < end)
                            && ((WPDocument) document).getTracker().isShowingAuthor(user)) {
                        WPEditUtil.paintCaretMark(false, 3, color, g, b, ep, alloc, parent, x, y, zoom);
                    }
                }
            } else if ((b >= start) && (a < end)
                    && ((WPDocument) document).getTracker().isShowingAuthor(user)) {
                Color color = getRevisionColor(user);

                if ((g instanceof DecoratedGraphics) && (((DecoratedGraphics) g).getRenderMode() != 0)) {
                    color = PresentationUtil.toGrayscale(color);
                }

                WPEditUtil.paintLineMark(false, 3, color, g, a, a, ep, alloc, parent, x, y, zoom);
            }
        }
    }

    public void paintSelectionHighlight(Graphics g, long selectionStart, long selectionEnd, WpEditView ep, DocumentModel document, TextRun parent, float x, float y, float zoom) {
        if (canShowComments(ep, document) == false) {
            return;
        }

        if (1 + selectionStart == selectionEnd) {
            char ch = document.getChar(selectionStart);

            if ((ch == '\n') || (ch == '\r') || (ch == 11) || (ch == 15)) {
                return;
            }
        }

        Rectangle r = new Rectangle(0, 0, 0, 0);
        float px = parent.getPosition((byte) 0);
        float py = parent.getPosition((byte) 1);

        TextRun ancestor;
        for (ancestor = parent.getParent(); ancestor != null && ancestor.getRunType() != 3; ancestor = ancestor.getParent()) {
        }

        if (ancestor == null) {
            return;
        }

        byte align;
        if (ancestor != null) {
            align = (byte) ancestor.getDirection();
        } else {
            align = 2;
        }
        r.x = (int) ((px + x) * zoom);
        r.y = (int) ((py + y) * zoom);

        if (align != 2 && align != 3) {
            if (align == 1) {
                if (parent.getNext() == null) {
                    r.x = (int) ((px + x) * zoom);
                }
                r.width = (int) ((parent.getExtent((byte) 0) + px + x) * zoom) - (int) ((px + x) * zoom);
            } else {
                if (parent.getPrevious() == null) {
                    r.x = (int) ((px + x) * zoom);
                }
                r.width = (int) ((parent.getExtent((byte) 0) + px + x) * zoom) - (int) ((px + x) * zoom);
            }
        } else {
            if (parent.getPrevious() == null) {
                r.y = (int) ((py + y) * zoom);
            }
            r.height = (int) ((parent.getExtent((byte) 1) + py + y) * zoom) - (int) ((py + y) * zoom);
        }

        Color currentColor = g.getColor();
        Rectangle rec = null;
        boolean paintEditingHighlight = false;
        Color highlightEditing = null;

        for (int i = 0; i < getCommentCount(); i++) {
            ShapeObject shape = getCommentObject(i);
            ShapeTextObject editor = (ShapeTextObject) shape.getContent();
            long a = getPositionOf(shape.getCellIndexD(), selectionStart);
            long b = getPositionOf(shape.getCellIndexE(), selectionStart);
            int user = shape.getAuthorIndex();
            Color color = getRevisionColor(user);

            if (!((WPDocument) document).getTracker().isShowingAuthor(user) || b - 1 < selectionStart
                    || a >= selectionEnd) {
                continue;
            }

            long from = Math.max(a, selectionStart);
            long to = Math.min(b, selectionEnd);

            FloatRectangle sr = parent.getBoundsAt(from, false, ObjectFactory.getTextFactory());
            FloatRectangle er = parent.getBoundsAt(to, true, ObjectFactory.getTextFactory());
            TextRun next = parent.getNext();
            if ((next != null) && (next instanceof StyledRun) && next.getEndOffset(document) == to) {
                if (align == 2) {
                    er.left -= ((StyledRun) next).getTrailingWidth();

                    if (er.left > ancestor.getWidth()) {
                        er.left = ancestor.getWidth();
                    }
                } else if (align == 3) {
                    float left = er.left;
                    er.left = ((StyledRun) next).getTrailingWidth() + left;
                } else if (align == 1) {
                    er.top -= ((StyledRun) next).getTrailingWidth();

                    if (er.top > ancestor.getHeight()) {
                        er.top = ancestor.getHeight();
                    }
                } else if (align == 0) {
                    float top = er.top;
                    er.top = ((StyledRun) next).getTrailingWidth() + top;
                }
            }

            FloatRectangle last;

            if (align != 2 && align != 3) {
                if (sr.top > er.top && from + 1 != to) {
                    last = sr;
                    sr = er;
                } else {
                    last = er;
                }
            } else if (sr.left > er.left && from + 1 != to) {
                last = sr;
                sr = er;
            } else {
                last = er;
            }

            if (align != 2 && align != 3) {
                r.y = (int) ((sr.top + y) * zoom);
                r.height = (int) ((last.top + y) * zoom) - r.y;
            } else {
                r.x = (int) ((sr.left + x) * zoom);
                r.width = (int) ((last.left + x) * zoom) - r.x;
            }

            sr.recycle();
            last.recycle();
            if (editor.isEditing()) {
                highlightEditing = mapToHighlightColor(color, true);

                if (g instanceof ColorPaint) {
                    ((ColorPaint) g).setFillColor(PresentationUtil.toGrayscale(highlightEditing));
                } else {
                    g.setColor(highlightEditing);
                }

                rec = new Rectangle(r.x, r.y, r.width, r.height);//正在编辑的评注，推后覆盖
                paintEditingHighlight = true;
            } else {
                Color ub = mapToHighlightColor(color, false);

                if (g instanceof ColorPaint) {
                    ((ColorPaint) g).setFillColor(PresentationUtil.toGrayscale(ub));
                } else {
                    g.setColor(ub);
                }
            }

            g.fillRect(r.x, r.y, r.width, r.height);
        }

        if ((rec != null) && paintEditingHighlight) {
            if (g instanceof ColorPaint) {
                ((ColorPaint) g).setFillColor(PresentationUtil.toGrayscale(highlightEditing));
            } else {
                g.setColor(highlightEditing);
            }

            g.fillRect(rec.x, rec.y, rec.width, rec.height);
        }
        g.setColor(currentColor);
    }

    public void refreshCommentText(ShapeObject shape) {
        ShapeTextObject editor = (ShapeTextObject) shape.getContent();
        ComposeElement para = editor.getElement();
        WPDocument doc = (WPDocument) editor.getEditorView().getDocument();
        long start = para.getStartOffset(doc);
        long end = para.getEndOffset(doc);
        boolean oldDelFlag;
        String str = editor.getText();
        int authorIdx = str.indexOf('[');
        long authorStart = (authorIdx > 0 ? authorIdx + 1 : 0) + start;

        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '\u0007') {
                end = i + start - 2;

                break;
            }
        }

        long authorEnd = end >= doc.getAreaEndOffset(start) ? end - 1 : end;//不要去掉\n符

        String abbr = (String) shape.getAuthorInitials();

        if (abbr == null) {
            abbr = getDefaultAbbrev();
        }

        oldDelFlag = doc.isDelFuncData();
        doc.setDelFuncData(false);
        doc.hremove(authorStart, authorEnd - authorStart);
        doc.setDelFuncData(oldDelFlag);

        if (authorIdx <= 0) {
            String prefix = buildCommentPrefix();
            doc.hinsertString(authorStart, prefix.substring(0, prefix.length() - 1), null);
        } else {
            doc.hinsertString(authorStart, abbr, null);
        }

        int shpChrIdx = editor.getText().indexOf('\u0007');

        doc.setLeafAttributes(start, shpChrIdx + 1, new AttributeArraySet(new short[]{-9, 0, 0}));

        // Header text up to \u0007 is bold
        AttributeArraySet atr = new AttributeArraySet();
        doc.getAttributeStyleManager().setBold(atr, true);
        doc.setLeafAttributes(start, shpChrIdx, atr);

        // Set \u0007 hidden attr
        AttributeArraySet hidden = new AttributeArraySet();
        doc.getAttributeStyleManager().setCommentHidden(hidden, true);
        doc.setLeafAttributes(start + shpChrIdx, 1L, hidden);

        editor.setOffset((long) (shpChrIdx + 1));
    }

    public void deleteComment(ShapeObject shape, int mode) {
        WpEditView editorPane;

        if (ContentTypes.isPresentation(document.getContentType())) {
            editorPane = ShapeTextObject.getEditor2(document.getAuxSheet(), document.getContentType());
        } else {
            editorPane = ViewCache.findView(document);
        }

        editorPane.getMediator().deSelectAll();
        long constrainStart = 0L;

        int num = getCommentCount();

        for (int i = 0; i < num; i++) {
            ShapeObject s = getCommentObject(i);

            if (s.equals(shape) == false) {
                continue;
            }

            constrainStart = getPositionOf(s.getCellIndexD(), 0L);
            long b = getPositionOf(s.getCellIndexE(), 0L);

            if (ContentTypes.isEditing()) {
                SlideLayoutUtils.getPresentationModel(document).getListenerHost().getView().stopEdit();
            }

            ((WPDocument) document).removePosition(s.getCellIndexD(), -1L);
            ((WPDocument) document).removePosition(s.getCellIndexE(), -1L);

            DocDoorsKit.replace(document, 0L, document.getAuxSheet(), 65, i, 1, null);

            ShapeTextObject p = (ShapeTextObject) s.getContent();

            if (mode == 0) {
                p.removeContent();
            }

            if (mode == 1) {
                // the undo of an insert (AuxSheetEdit): the text stays for the redo; its editor
                // leaves the view's selection, as ShapeEdit resets a text box it takes out
                p.resetEditorState();
            }

            if ((mode == 0) && ((b - 1) >= document.getAreaStartOffset(b))
                    && document.getChar(b - 1) == '\u0007') {
                boolean orig = ((WPDocument) document).isDelFuncData();
                ((WPDocument) document).setDelFuncData(false);
                ((WPDocument) document).mremove(b - 1, 1L);
                ((WPDocument) document).setDelFuncData(orig);
                editorPane.updateView();
                editorPane.getCaret().setLongValue(b - 1);
            }
            break;
        }

        if (num != getCommentCount()) {
            renumberComments(document, null, false);
        }

        if ((((num > 0) && (getCommentCount() == 0))
                || (TextLayout.isLaidOut(document) == false))
                && ((editorPane.getComponentType() == 0)
                || (editorPane.getComponentType() == 1)
                || (editorPane.getComponentType() == 2)
                || (editorPane.getComponentType() == 4))) {
            document.styleChanged(constrainStart, document.getAreaEndOffset(constrainStart));
        }
    }

    public void paintCommentObject(ShapeObject shape, Graphics g, long start, long end, WpEditView ep, TextRun parent, float x, float y, float zoom, boolean canvasMode) {
        int link = shape.getLinkIndex();
        int id = shape.getAuthorIndex();
        getRevisionColor(id);

        if (link == -1) {
            Color rcolor = getRevisionColor(id);

            if (shape.isEditing()) {
                Color edge = mapToHighlightColor(rcolor, true);
                shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getSolidIndex(), edge));
                shape.setVerticalOffset(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getThreeDIndex(), rcolor));
                shape.setAlignment(LineAttr.setLineWidth(shape.getSheetData(), shape.getTypeCodeC(),
                        shape.getFillIndex(), 1.25F));
            } else {
                Color edge = mapToHighlightColor(rcolor, false);
                shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getSolidIndex(), edge));
                shape.setVerticalOffset(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getThreeDIndex(), rcolor));
                shape.setAlignment(LineAttr.setLineWidth(shape.getSheetData(), shape.getTypeCodeC(),
                        shape.getFillIndex(), 0.75F));
            }
        }

        if ((parent != null) && (parent.getParent() != null)) {
            while ((parent != null) && (parent.getParent() != null)) {
                parent = parent.getParent();
            }

            if (parent != null) {
                ObjectEditor editor = shape.getContent();

                if (editor instanceof ShapeTextObject) {
                    FlowLayoutBlock ftb = ((ShapeTextObject) editor).getEditState();

                    if (ftb != null) {
                        ftb.setParent(parent);
                    }
                }
            }
        }

        if (link == -1) {
            int type = ep.getComponentType();

            if (type != 14 && type != 10 && type != 11) {
                WPShapeUtil.paintAutoShape(ep.getMediator().getView(), (Graphics2D) g, shape, zoom, canvasMode);
            } else {
                shape.draw(g, zoom, zoom, MainApp.getActiveMediator().getView().getViewLocation(), false, false, -1, 0, false, false);
            }
        }
    }

    /**
     * 下一条修订
     */
    public void navigateNextRevision(WpEditView ep, long start, int commentIdx) {
        boolean hasComment = DocDoorsKit.getColCount(document.getAuxSheet(), 65) > 0;
        long docEnd = document.getAreaEndOffset(start);
        long selStart = ep.getSelectionStart();
        long selEnd = ep.getSelectionEnd();

        long[] range = TrackerFindUtility.getInstanceTF().findRevisionNext(ep, docEnd, selStart, selEnd);

        if (range != null && range[0] == selStart && commentIdx >= 0) {
            range = TrackerFindUtility.getInstanceTF().findRevisionNext(ep, docEnd,
                    selStart + 1, selEnd + 1);
        }

        boolean hasRanges = (range != null) ? true : TrackerFindUtility.getInstanceTF()
                .hasTrachChangeFind(ep);

        if ((hasComment == false) && (hasRanges == false)) {
            ErrorDialog.showMessage("w10963");
            return;
        } else if ((document.getRevisionViewMode() == 1) || (document.getRevisionViewMode() == 3)) {
            return;
        }

        long cpos;
        int num;
        int idx;

        if (EditOps.getEditAreaType(selStart) == 0) {
            if (commentIdx == -1) {
                idx = getNextIndex(selStart);
            } else {
                idx = commentIdx + 1;
            }

            num = getCommentCount();

            if ((idx >= 0) && (idx < num)) {
                cpos = getPositionOf(getCommentObject(idx).getCellIndexE(), selStart);
            } else {
                cpos = docEnd;
            }
        } else {
            cpos = docEnd;
            num = 0;
            idx = -1;
        }

        if ((range == null) && ((idx < 0) || (idx >= num) || ((idx == 0) && (start >= cpos)))) {
            range = TrackerFindUtility.getInstanceTF().findRevisionNext(ep, selStart);
            if (range == null) {
                idx = 0;
                range = TrackerFindUtility.getInstanceTF().findRevisionNext(ep,
                        document.getAreaEndOffset(0L), 0L, 0L);
                if (range == null) {
                    range = TrackerFindUtility.getInstanceTF().findRevisionNext(ep, 0L);
                    idx = 0;
                }
            }
        }

        long rangeEnd;

        if (range != null) {
            docEnd = range[0];
            rangeEnd = range[1];
        } else {
            rangeEnd = docEnd;
        }

        EditorState caret = ep.getCaret();
        boolean oldLock = caret.isActive();
        caret.setLocked(false);

        // 1: select the tracked change, 2: show the comment
        int action = -1;

        if ((range != null) && ((num < 1) || (idx >= num) || (cpos <= selStart))) {
            if (idx < num && cpos == selStart) {
                action = 2;
            } else {
                action = 1;
            }
        } else if ((num > 0) && (idx < num) && (range == null)) {
            action = 2;
        } else if ((range != null) && (num > 0) && (idx < num)) {
            if (cpos < docEnd) {
                action = 2;
            } else {
                action = 1;
            }
        }

        if (action == 1) {
            TrackerFindUtility.getInstanceTF().setTKMoveDot(true);
            TrackerFindUtility.getInstanceTF().setSelectTK(range);
            ep.getCaret().setSorted(false);
            EditOps.selectRange(ep, docEnd, rangeEnd, ep.getCaret().isEmpty());
            ep.getCaret().setSorted(true);
            TrackerFindUtility.getInstanceTF().setTKMoveDot(false);
        } else if (action == 2) {
            ShapeObject shape = getCommentObject(idx);
            WPEditUtil.moveCaretToEditBound(ep, -1);

            int viewType = ep.getViewType();

            if ((viewType == 1) || (viewType == 2) || (viewType == 3) || (viewType == 4)) {
                ep.switchView(0);
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }

            if (((WPDocument) document).getTracker().getRevisionCommentUsedInPrintWeb() == 1) {
                ((WPDocument) document).getTracker().setRevisionCommentUsedInPrintWeb(0);
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }

            ep.getMediator().deSelectAll();
            ParaIndentUtil.restoreLayout(ep, ZoomController.getCurrentZoom(ep), false);
            activateComment(ep, shape);
        }

        caret.setLocked(oldLock);
    }

    public void activateComment(WpEditView ep, ShapeObject shape) {
        int componentType = ep.getComponentType();

        if (((WPDocument) document).getTracker().getRevisionCommentUsedInPrintWeb() == 1) {
            AttrStyleManager attrs = document.getAttributeStyleManager();
            AttributeArraySet as = new AttributeArraySet();
            attrs.setRevisionBalloon(as, 0);
            document.setDocAttributes(as);
            ((WPDocument) document).getTracker().setRevisionCommentUsedInPrintWeb(0);

            if (ep.getComponentType() == 0) {
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }
        }

        int rvMode = document.getRevisionViewMode();

        if ((rvMode == 1) || (rvMode == 3)) {
            ((WPDocument) document).setRevisionViewMode(0);
            ep.setViewComment(true);

            if (ep.getComponentType() == 0) {
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }
        }

        long endPos = ep.getDocument().getPosition(shape.getCellIndexE());
        PageLayout pageLayout = (PageLayout) TextLayout.getLayoutUnit(ep, endPos - 1);

        if (pageLayout != null) {
            float px = pageLayout.getX();
            float py = pageLayout.getY();
            float x = px + shape.getX();
            float y = py + shape.getY();
            Rectangle rec = new Rectangle();
            rec.x = (int) x;
            rec.y = (int) y;
            rec.width = (int) shape.getWidth();
            rec.height = (int) shape.getHeight();
            ep.ensureRectVisible(rec);
        }

        ShapeTextObject editor = (ShapeTextObject) shape.getContent();
        ep.getCaret().setBoolValue(false);

        if (editor.isEditing()) {
            ep.getMediator().stopAll();
        }

        emo.hit.editor.ObjectEditor mediator = ep.getMediator();

        if (ep.getParent() != null && ep.getComponentType() == 13) {
            mediator = ((WpEditView) ep.getParent()).getMediator();
        }

        if (mediator.getView().getViewLocation() == null) {
            PageLayout target = (PageLayout) TextLayout.getLayoutUnit(ep, endPos);
            float x = target.getX();
            float y = target.getY();
            new Point2D.Point2(x, y);
        }

        Color color = mapToHighlightColor(getRevisionColor(shape.getAuthorIndex()), true);
        float deltaX = 0.0F;
        float deltaY = 0.0F;
        if (ContentTypes.isPresentation(componentType)) {
            ShapeObject target = mediator.getView().getEditObject();
            if (target == null || target.getObjectType() == 23) {
                if (mediator.getSelectedObjects() != null) {
                    target = mediator.getSelectedObjects()[0];
                } else {
                    target = null;
                }
            }
            if (target != null) {
                Bounds bounds = GeometryUtil.getOutline(target, 1.0, 1.0, null, true).getBounds2D();
                float hm = SpacingAttr.getMarginLeft(target.getSheetData(), target.getTypeCodeF(), target.getAutoShapeIndex());
                float vm = SpacingAttr.getMarginTop(target.getSheetData(), target.getTypeCodeF(), target.getAutoShapeIndex());
                deltaX = hm + (float) bounds.getX();
                deltaY = vm + (float) bounds.getY();
                setCommentLeftMargin(deltaX);
                setCommentRightMargin(deltaY);
            } else {
                deltaY = 0.0F;
                deltaX = 0.0F;
            }
            mediator.stopAll();
        }

        if (ep.getComponentType() != 14 && ep.getComponentType() != 10 && ep.getComponentType() != 11) {
            shape.setLocation(shape.getX() + deltaX, deltaY + shape.getY());
            mediator.getView().beginEdit(shape);
            editor.getEditorView().setBackground(color);
        } else {
            EditView ev = (EditView) mediator.getView();
            shape.setLocation(deltaX + shape.getX(), deltaY + shape.getY());
            if (editor.getEditState() == null) {
                editor.ensureEditState();
                LayoutUpdater.layoutObjectMode(shape, ev, 0);
            }
            ev.beginEdit(shape);
            editor.getEditorView().setBackground(color);
        }

        DocElement elem = WPEditUtil.getShapeTextElement(shape);

        if (elem != null) {
            if (ContentTypes.isPresentation(componentType)) {
                WpEditView epv = editor.getEditorView();
                DocumentModel doc = epv.getDocument();
                long docStart = elem.getStartOffset(doc);
                String str = doc.getTextString(docStart, elem.getEndOffset(doc) - docStart);
                EditorState c = epv.getCaret();
                long textStart = elem.getStartOffset(doc);
                c.setLongValue(str.length() + textStart - 1);
            } else {
                DocumentModel doc = ep.getDocument();
                long docStart = elem.getStartOffset(doc);
                String str = doc.getTextString(docStart, elem.getEndOffset(doc) - docStart);
                EditorState c = ep.getCaret();
                long textStart = elem.getStartOffset(ep.getDocument());
                c.setAnchor(str.length() + textStart - 1);
            }
        }
    }

    public void renumberComments(DocumentModel document, ShapeObject baseShape, boolean reset) {
        if (suspended || ContentTypes.isPresentation(document.getContentType())) {
            return;
        }

        ShapeObject[] sb = getSortedComments(false);

        if ((sb == null) || (sb.length <= 0)) {
            return;
        }

        AttrStyleManager attrs = document.getAttributeStyleManager();
        AttributeArraySet as = new AttributeArraySet();
        int iAppType = document.getSysSheet().getAppType();
        int styleIdx;
        if (iAppType == 1) {
            styleIdx = attrs.getStyleIndexByID(106);
        } else {
            styleIdx = 1;
        }
        attrs.setBasedStyle(as, styleIdx);//设置默认样式为批注框文本样式
        AttributeArraySet asPara = new AttributeArraySet();
        AttributeArraySet remA = new AttributeArraySet();
        int nStyleIdx;
        if (iAppType == 1) {
            nStyleIdx = attrs.getStyleIndexByID(30);
        } else {
            nStyleIdx = 1;
        }
        attrs.setBasedStyle(asPara, nStyleIdx);//设置段落样式为注释文本样式

        if (iAppType == 1) {
            attrs.addStyleInUse(styleIdx);
            attrs.addStyleValid(styleIdx);
            attrs.addStyleInUse(nStyleIdx);
            attrs.addStyleValid(nStyleIdx);
        }

        int cnt = sb.length;
        for (int i = 0; i < cnt; i++) {
            ShapeObject shape = sb[i];
            ShapeTextObject editor = (ShapeTextObject) shape.getContent();
            ComposeElement para = editor.getElement();
            WPDocument doc = (WPDocument) ((WpEditView) editor.getEditor()).getDocument();
            long start = para.getStartOffset(doc);
            String str = editor.getText();
            long authorStart = 1 + (str.indexOf('[') + start);
            long authorEnd = 0;

            for (int k = 0; k < str.length(); k++) {
                if (str.charAt(k) == '\u0007') {
                    authorEnd = k + start - 2;

                    break;
                }
            }

            if (authorEnd >= doc.getAreaEndOffset(start)) {
                authorEnd = authorEnd - 1;//最后一个段落不去掉'\n'符
            }

            editor.trimText();
            if (!((authorEnd > authorStart && authorStart >= start) || (authorStart < doc.getAreaStartOffset(start) && authorStart >= start))) {
                continue;
            }
            String abbr = (String) shape.getAuthorInitials();

            if (abbr == null) {
                abbr = getDefaultAbbrev();
            }

            String newOrdinal = String.valueOf(i + 1);
            String temp = str.substring((int) (abbr.length() + authorStart), (int) authorEnd);
            if (temp.equals(newOrdinal) && !reset) {
                continue;
            }
            boolean oldDelFlag = doc.isDelFuncData();
            doc.setDelFuncData(false);
            doc.hremove(authorStart, authorEnd - authorStart);
            doc.setDelFuncData(oldDelFlag);

            if (reset) {
                as = new AttributeArraySet(doc.getLeaf(authorStart).getAttributes(doc));
            }

            doc.hinsertString(authorStart, abbr + newOrdinal, as);//插入序号并设置文本属性
            long shpChrIdx = editor.getText().indexOf('\u0007');
            if ((baseShape != null && shape.equals(baseShape)) || reset) {
                doc.hsetLeafAttributes(start, shpChrIdx, as);
                doc.hsetParagraphAttributes(start, para.getEndOffset(doc) - start - shpChrIdx, asPara);
            }

            attrs.setCommentHidden(remA, true);
            doc.hsetLeafAttributes(start + shpChrIdx, 1L, remA);
            sb[i].handleInput(document.getAuxSheet().getParent().getCommandManager(), document.getAuxSheet(), 65, i, false, -1);
        }

        for (int i = 0; i < cnt; i++) {
            sb[i].setIndex(i);
            DocDoorsKit.setData(document, document.getAuxSheet(), 65, i, sb[i]);
        }
    }

    public void updateCommentLabels(DocumentModel document, boolean reset, boolean append) {
        if (suspended || ContentTypes.isPresentation(document.getContentType())) {
            return;
        }

        ShapeObject[] v = getSortedComments(false);
        AttrStyleManager attrs = document.getAttributeStyleManager();

        if ((v == null) || (v.length <= 0)) {
            return;
        }

        AttributeArraySet as = new AttributeArraySet();
        attrs.setBasedStyle(as, document.getSysSheet().getAppType() == 1 ? attrs.getStyleIndexByID(106) : 1);

        int cnt = v.length;
        for (int i = 0; i < cnt; i++) {
            ShapeObject shape = v[i];
            ShapeTextObject editor = (ShapeTextObject) shape.getContent();
            ComposeElement para = editor.getElement();
            WPDocument doc = (WPDocument) ((WpEditView) editor.getEditor()).getDocument();
            long start = para.getStartOffset(doc);
            long authorEnd = 0;
            String str = editor.getText();
            long authorStart = str.indexOf('[') + start + 1;

            for (int k = 0; k < str.length(); k++) {
                if (str.charAt(k) == '\u0007') {
                    authorEnd = k + start - 2;

                    break;
                }
            }

            if (authorEnd >= doc.getAreaEndOffset(start)) {
                authorEnd = authorEnd - 1;//最后一个段落不去掉'\n'符
            }

            if ((authorEnd > authorStart && authorStart >= start) || (authorStart < doc.getAreaStartOffset(start) && authorStart >= start)) {
                String abbr = (String) shape.getAuthorInitials();

                if (abbr == null) {
                    abbr = getDefaultAbbrev();
                }

                String oldLabel = String.valueOf(i + 1);
                String temp = str.substring((int) (abbr.length() + authorStart), (int) authorEnd);
                if (!temp.equals(oldLabel) || append || reset) {
                    boolean oldDelFlag = doc.isDelFuncData();
                    doc.setDelFuncData(false);
                    doc.hremove(authorStart, authorEnd - authorStart);
                    doc.setDelFuncData(oldDelFlag);
                    doc.hinsertString(authorStart, abbr + oldLabel,
                            ContentTypes.isPresentation(doc.getContentType())
                                    ? new AttributeArraySet(doc.getLeaf(authorStart).getAttributes(doc))
                                    : as);
                    v[i].setIndex(i);
                    DocDoorsKit.setData(document, document.getAuxSheet(), 65, i, v[i]);
                    v[i].handleInput(document.getAuxSheet().getParent().getCommandManager(), document.getAuxSheet(), 65, i, false, -1);
                }
            }
        }

        for (int i = 0; i < cnt; i++) {
            v[i].setIndex(i);
            DocDoorsKit.setData(document, document.getAuxSheet(), 65, i, v[i]);
        }
    }

    public void layoutComments(TextRun pageLayout) {
        if ((pageLayout == null)
                || (((WPDocument) document).getTracker().getRevisionCommentUsedInPrintWeb() == 1)) {
            return;
        }

        int rvMode = document.getAttributeStyleManager().getRevisionViewMode((TextAttributes) document);

        if ((rvMode == 1) || (rvMode == 3)) {
            return;
        }

        PageLayout footLayout = (PageLayout) pageLayout;
        List<RevisionView> temp = footLayout.getRevisionViews();

        if (!(temp != null && temp.size() != 0) && DocDoorsKit.getColCount(document.getAuxSheet(), 65) == 0) {
            return;
        }

        if (temp == null) {
            temp = new ArrayList<RevisionView>();
        }

        WpEditView ep = (WpEditView) pageLayout.getContainer();
        List<Object> list = footLayout.getCommentShapes();
        if (list != null) {
            list.clear();
        }

        if (list == null) {
            list = new ArrayList<Object>();
        }

        BodyComponent rootLayout = (BodyComponent) pageLayout.getParent();
        long start = footLayout.getStartOffset(document);
        long end = footLayout.getEndOffset(document);
        TextRun prevLayout = pageLayout.getPrevious();
        if (prevLayout != null) {
            TextRun prevPara = prevLayout.getPrevious();
            start = findPrecedingPosition(document, prevPara, rootLayout);
        }

        collectCommentsInRange(list, start, end);

        Object[] objects;

        if ((list != null) && (list.size() != 0)) {
            objects = new Object[list.size() + temp.size()];
            System.arraycopy(list.toArray(), 0, objects, 0, list.size());
            System.arraycopy(temp.toArray(), 0, objects, list.size(), temp.size());
        } else {
            objects = temp.toArray(new Object[0]);
        }

        if ((objects == null) || (objects.length == 0)) {
            return;
        }

        sortByPosition(objects, (PageLayout) pageLayout);

        if ((objects != null) && (objects.length > 0)) {
            if (list != null) {
                list.clear();
            }

            if (temp != null) {
                temp.clear();
            }

            for (int i = 0; i < objects.length; i++) {
                if (objects[i] instanceof ShapeObject) {
                    list.add(objects[i]);
                } else {
                    temp.add((RevisionView) objects[i]);
                }
            }

            footLayout.setRevisionViews(temp, document);
            footLayout.setCommentShapes(list);
        }

        boolean usePageLeft = !TextLayout.isFixedPage(pageLayout)
                && document.getAreaStartOffset(getObjectPosition(objects[0])) == 1152921504606846976L;

        if ((objects == null) || (objects.length <= 0)) {
            return;
        }

        float defTop = usePageLeft ? 0.0F : footLayout.getTopMargin();
        float maxWidth = computeMaxWidth(getObjectEndPosition(objects[0]), pageLayout);
        byte[] flags;

        if (TextLayout.isFixedPage(pageLayout)) {
            flags = saveFlagsAndClear(objects);
        } else {
            flags = null;
        }

        layoutCommentsPass(pageLayout);

        float refLeft;

        if (getCommentMargin() == 1) {
            refLeft = pageLayout.getWidth() - footLayout.getRightMargin() + 35.0F;
        } else {
            refLeft = footLayout.getLeftMargin() - 35.0F - maxWidth;
        }

        float pageMaxY = pageLayout.getExtent((byte) 1);
        WPShapeView wpShapeView = ep.getMediator().getView(ep);
        int pageNo = (int) (pageLayout.getHeight() / 19.0F);
        TextRun pageView = pageLayout;

        for (int ix = 0; ix < objects.length; ix++) {
            Object current = objects[ix];
            Object previous;

            if (ix > 0) {
                previous = objects[ix - 1];
            } else {
                previous = null;
            }

            if ((ix > 0) && (objects.length > pageNo)) {
                float nextTop = getObjectTop(previous) + getObjectMargin(previous) + 2.0F;

                // No room left on the page: park the remaining objects and stop.
                if (nextTop >= pageMaxY) {
                    for (; ix < objects.length; ix++) {
                        Object rest = objects[ix];

                        if (rest instanceof ShapeObject) {
                            ((ShapeObject) rest).setAngle(0.0F);
                            ((ShapeObject) rest).setLocation(refLeft, nextTop);
                        } else {
                            ((RevisionView) rest).setX(refLeft);
                            ((RevisionView) rest).setY(nextTop);
                            ((RevisionView) rest).setVisible(false);
                        }
                    }

                    return;
                }
            }

            long off;

            if (current instanceof RevisionView) {
                off = ((RevisionView) current).getStart(document);
            } else {
                off = getObjectPosition(current);
            }

            FloatRectangle location = ObjectFactory.getTextFactory();
            FloatRectangle target;

            if (MUtilities.getEditArea(off) == 5764607523034234880L) {
                ShapeObject commentbox = WPShapeUtil.getTextBoxByOffset(off);
                if (commentbox != null) {
                    long shapeOffset = WPShapeUtil.getShapeOffset(document, commentbox);
                    if (MUtilities.getEditArea(shapeOffset) == 1152921504606846976L
                            || MUtilities.getEditArea(shapeOffset) == 2305843009213693952L) {
                        pageView = TextLayout.getLayoutUnit(ep, shapeOffset);
                    }
                }
                target = ((BodyComponent) pageView.getParent()).getRangeRect(off, false, null, location);
            } else {
                target = pageView.getBoundsAt(off, false, location);
            }

            float y = target.getY() - pageView.getY();

            if (y <= 0.0F) {
                y = defTop;
            }

            target.recycle();

            if (current instanceof ShapeObject) {
                ObjectEditor editor = ((ShapeObject) current).getContent();

                if ((editor instanceof ShapeTextObject) && ((ShapeTextObject) editor).needsLayout()) {
                    ((ShapeTextObject) editor).ensureEditState();
                    ((ShapeTextObject) editor).setNeedsLayout(false);
                }
                ((ShapeObject) current).setAngle(0.0F);
                LayoutUpdater.layoutObjectMode((ShapeObject) current, wpShapeView, 2);
            }

            if (ix == 0) {
                setObjectPosition(current, refLeft, y);
                if (current instanceof RevisionView) {
                    ((RevisionView) current).setVisible(true);
                }
            } else {
                float below = getObjectTop(previous) + getObjectMargin(previous) + 2.0F;

                if (y >= below) {
                    setObjectPosition(current, refLeft, y);
                    if (current instanceof RevisionView) {
                        if (y > pageMaxY) {
                            ((RevisionView) current).setVisible(false);
                        } else {
                            ((RevisionView) current).setVisible(true);
                        }
                    }
                } else {
                    setObjectPosition(current, refLeft, below);
                    if (current instanceof RevisionView) {
                        if (below > pageMaxY) {
                            ((RevisionView) current).setVisible(false);
                        } else {
                            ((RevisionView) current).setVisible(true);
                        }
                    }
                }
            }
        }

        Object current = objects[objects.length - 1];
        float bottomLimit = footLayout.getHeight() - footLayout.getBottomMargin();

        // Keep the last comment within the bottom margin, pushing earlier ones up.
        if ((getObjectTop(current) + getObjectMargin(current)) > bottomLimit) {
            setObjectPosition(current, refLeft, bottomLimit - getObjectMargin(current));

            int ix = objects.length - 2;

            while (ix >= 0) {
                Object prev = objects[ix];

                if (!(getObjectTop(prev) + getObjectMargin(prev) + 2.0F > getObjectTop(current))) {
                    break;
                }

                setObjectPosition(prev, refLeft, getObjectTop(current) - 2.0F - getObjectMargin(prev));
                ix--;
                current = prev;
            }

            Object first = objects[0];

            if (getObjectTop(first) < defTop) {
                setObjectPosition(first, refLeft, defTop == 0.0F ? 2.0F : defTop);

                int jx = 1;

                while (jx < objects.length) {
                    Object jcur = objects[jx];
                    float top = getObjectTop(first);

                    setObjectPosition(jcur, refLeft, getObjectMargin(first) + top + 2.0F);
                    jx++;
                    first = jcur;
                }
            }
        }

        int objIdx = objects.length - 1;
        Object mainObject = null;

        for (; objIdx >= 0; objIdx--) {
            mainObject = objects[objIdx];

            if (document.getAreaStartOffset(getObjectEndPosition(mainObject)) == 0L) {
                break;
            }
        }

        if (mainObject != null && document.getAreaStartOffset(getObjectEndPosition(mainObject)) == 0L) {
            float top = getObjectTop(mainObject);
            float highY = getObjectMargin(mainObject) + top - bottomLimit;

            if (highY > 0.0F) {
                clampBottom(objects, highY);
            } else if (highY < 0.0F) {
                resolveOverlap(objects, Math.abs(highY), (LayoutUnit) footLayout);
            }

            if (flags != null) {
                restoreFlags(Arrays.asList(objects), flags);
                return;
            }
        }
    }

    public boolean containsOffset(long off) {
        boolean flag = false;

        if (EditOps.getEditAreaType(off) != 5) {
            return flag;
        }

        for (int i = 0; i < getCommentCount(); i++) {
            ComposeElement para = ((ShapeTextObject) getCommentObject(i).getContent()).getElement();

            if ((off >= para.getStartOffset(document))
                    && (off <= para.getEndOffset(document))) {
                return true;
            }
        }

        return flag;
    }

    public boolean hasComment(WpEditView ep) {
        return getFirstDisplayed(ep) != null;
    }

    public ShapeObject[] getAllComments() {
        int num = getCommentCount();

        if (num == 0) {
            return null;
        }
        ShapeObject[] sbjs = new ShapeObject[num];
        for (int i = 0; i < sbjs.length; i++) {
            sbjs[i] = getCommentObject(i);
        }

        return sbjs;
    }

    public ShapeObject[] getCommentsInRange(long min, long max) {
        ShapeObject[] v = null;
        int i = 0;
        int num = getCommentCount();

        if (num == 0) {
            return v;
        }
        Vector<ShapeObject> shapes = new Vector<ShapeObject>();
        for (i = 0; i < num; i++) {
            ShapeObject shape = getCommentObject(i);
            long low = getPositionOf(shape.getCellIndexD(), min);
            long hi = getPositionOf(shape.getCellIndexE(), min);

            if (low > hi) {
                low = hi;
            }

            if (low == hi) {
                if ((max > low) && (min <= hi)) {
                    shapes.add(shape);
                }
            } else {
                if ((min < hi) && (hi <= max)) {
                    shapes.add(shape);
                }
            }
        }

        if (shapes.size() > 0) {
            v = new ShapeObject[shapes.size()];

            for (i = 0; i < v.length; i++) {
                v[i] = shapes.get(i);
            }
        }

        return v;
    }

    public ShapeObject[] getSortedComments(boolean reindex) {
        ShapeObject[] sb = getAllComments();
        if (sb == null) {
            return null;
        }
        int length = sb.length;
        if ((sb == null) || (length <= 0)) {
            return null;
        }
        if (ContentTypes.isPresentation(document.getContentType())) {
            for (int i = 1; i < length; ++i) {
                ShapeObject key = sb[i];
                int j = i;
                while (j > 0) {
                    if (getPositionOf(sb[j - 1].getCellIndexE(), 0) > getPositionOf(key.getCellIndexE(), 0)) {
                        sb[j] = sb[j - 1];
                        j--;
                        sb[j] = key;
                    } else {
                        break;
                    }
                }
            }
        } else {
            Arrays.sort(sb, this);

            if (reindex) {
                for (int q = 0; q < length; q++) {
                    sb[q].setIndex(q);

                    DocDoorsKit.setData(document, document.getAuxSheet(), 65, q, sb[q]);
                }
            }
        }

        return sb;
    }

    public Color getRevisionColor(int id) {
        return ((WPDocument) document).getTracker().getRevisionCommentColor(id);
    }

    public int getNextIndex(long offset) {
        int editIdx = findEditingIndex();

        if (editIdx == -1) {
            return findInsertIndex(offset);
        }

        return editIdx + 1;
    }

    public void setOffset(float offset) {
        layoutOffset = offset;
    }

    public ShapeObject getFirstDisplayed(WpEditView ep) {
        int num = getCommentCount();

        if (num > 0) {
            for (int i = 0; i < num; i++) {
                ShapeObject shape = getCommentObject(i);

                if (shape.isEditing()) {
                    return shape;
                }
            }
        }

        return null;
    }

    public String buildCommentPrefix() {
        String cmtLabel = CommentStrings.commentLabel;
        String wrapped = "[" + getDefaultAbbrev() + "]";
        String content = ContentTypes.isPresentation(document.getContentType()) ? ":" : "\uff1a";
        String sector = String.valueOf('\u0007');
        String cr = "\n";
        return cmtLabel + wrapped + content + sector + cr;
    }

    @Override
    public int compare(Object o1, Object o2) {
        int result = 1;
        ShapeObject s1 = (ShapeObject) o1;
        ShapeObject s2 = (ShapeObject) o2;

        long a = getPositionOf((s1.getLinkIndex() == -1) ? s1.getCellIndexE() : s1.getCellIndexD(), 0);
        long b = getPositionOf((s2.getLinkIndex() == -1) ? s2.getCellIndexE() : s2.getCellIndexD(), 0);

        int textDir;
        if (pageLayout == null) {
            textDir = 0;
        } else {
            textDir = document.getAttributeStyleManager().getTextDirection(pageLayout.getElement());
        }
        if ((pageLayout != null)
                && ((pageLayout.getDirection() != 1)
                || keepOrder
                || ((textDir != 0) && (textDir != 4)))) {
            FloatRectangle location = ObjectFactory.getTextFactory();
            FloatRectangle target = pageLayout.getBoundsAt(a, true, location);
            float top = target.getY();
            target = pageLayout.getBoundsAt(b, true, target);
            float bottom = target.getY();
            target.recycle();

            if (top == bottom) {
                result = Long.compare(a, b);
            } else if (!(top > bottom)) {
                result = -1;
            }
        } else {
            result = document.getAreaStartOffset(a) != document.getAreaStartOffset(b)
                    ? Long.compare(document.getAreaStartOffset(a), document.getAreaStartOffset(b))
                    : Long.compare(a, b);
        }

        return result;
    }

    public String getAuthorName(int id) {
        return ((WPDocument) document).getTracker().getAuthor(id);
    }

    public void setCommentRightMargin(float margin) {
        commentRightMargin = margin;
    }

    public void navigatePreviousRevision(WpEditView ep, long start, int commentIdx) {
        boolean hasComment = DocDoorsKit.getColCount(document.getAuxSheet(), 65) > 0;
        long docStart = document.getAreaStartOffset(start);
        long selStart = ep.getSelectionStart();
        long selEnd = ep.getSelectionEnd();

        long[] range;

        if (commentIdx >= 0) {
            range = TrackerFindUtility.getInstanceTF().findRevisionPre(ep, docStart,
                    selStart + 1, selEnd + 1);
        } else {
            range = TrackerFindUtility.getInstanceTF().findRevisionPre(ep, docStart,
                    selStart, selEnd);
        }

        boolean hasRanges = (range != null) ? true : TrackerFindUtility.getInstanceTF()
                .hasTrachChangeFind(ep);

        if ((hasComment == false) && (hasRanges == false)) {
            ErrorDialog.showMessage("w10963");
            return;
        } else if ((document.getRevisionViewMode() == 1) || (document.getRevisionViewMode() == 3)) {
            return;
        }

        int editIdx = EditOps.getEditAreaType(selStart);

        long cpos = 0;
        int num = 0;
        int idx = -1;

        if (editIdx == 0) {
            num = getCommentCount();
            idx = findIndexForOffset(start);

            if (commentIdx != -1) {
                idx = commentIdx - 1;
            }

            if ((idx > 0) && (commentIdx == -1)) {
                idx--;
            }

            if ((idx >= 0) && (idx < num)) {
                cpos = getPositionOf(getCommentObject(idx).getCellIndexE(), start);

                if (cpos == selStart) {
                    cpos = 0;
                    idx = -1;
                }
            }
        }

        if ((range == null) &&
                ((idx < 0) || ((idx == 0) && ((num <= 0) || ((commentIdx <= 0) && (selStart <= cpos)))))) {
            if (editIdx != 0) {
                range = TrackerFindUtility.getInstanceTF().findRevisionPre(ep, start);
            }
            if (range == null) {
                if (ErrorDialog.showMessage("q50192", DialogStrings.TITLE, DialogStrings.TITLE, true) != 0) {
                    return;
                }
                idx = num - 1;
                if (editIdx == 0) {
                    range = TrackerFindUtility.getInstanceTF().findRevisionPre(ep, start);
                } else {
                    long eod = document.getAreaEndOffset(0L);
                    long[] found = TrackerFindUtility.getInstanceTF().findRevisionPre(ep, 0L, eod, eod);
                    range = found == null ? TrackerFindUtility.getInstanceTF().findRevisionPre(ep, 0L) : found;
                }
            }
        }

        long cstart = 0;
        long cend = 0;

        if (range != null) {
            cstart = range[0];
            cend = range[1];
        }

        EditorState caret = ep.getCaret();
        boolean oldLock = caret.isActive();
        caret.setLocked(false);

        // 1: select the tracked change, 2: show the comment
        int action = -1;

        if ((range != null) && ((num < 1) || ((idx < num) && (cpos > selStart)))) {
            action = 1;
        } else if ((num > 0) && (idx < num) && (range == null)) {
            if (cpos <= selStart) {
                action = 2;
            }
        } else if ((range != null) && (num > 0) && (idx < num)) {
            if (cpos < cstart) {
                action = 1;
            } else {
                action = 2;
            }
        }

        if (action == 1) {
            TrackerFindUtility.getInstanceTF().setTKMoveDot(true);
            TrackerFindUtility.getInstanceTF().setSelectTK(range);
            ep.getCaret().setSorted(false);
            EditOps.selectRange(ep, cstart, cend, ep.getCaret().isEmpty());
            ep.getCaret().setSorted(true);
            TrackerFindUtility.getInstanceTF().setTKMoveDot(false);
        } else if (action == 2) {
            ShapeObject shape = getCommentObject(idx);
            WPEditUtil.moveCaretToEditBound(ep, -1);

            int viewType = ep.getViewType();

            if ((viewType == 1) || (viewType == 2) || (viewType == 3) || (viewType == 4)) {
                ep.switchView(0);
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }

            if (((WPDocument) document).getTracker().getRevisionCommentUsedInPrintWeb() == 1) {
                ((WPDocument) document).getTracker().setRevisionCommentUsedInPrintWeb(0);
                document.styleChanged(0L, document.getAreaEndOffset(0L));
            }

            ep.getMediator().deSelectAll();
            ParaIndentUtil.restoreLayout(ep, ZoomController.getCurrentZoom(ep), false);
            activateComment(ep, shape);
        }

        caret.setLocked(oldLock);
    }

    public void layoutCommentsPass(TextRun layoutRight) {
        if (document == null || document.getAuxSheet() == null) {
            return;
        }

        int nc = getCommentCount();

        if (nc > 0) {
            for (int i = 0; i < nc; ++i) {
                ShapeObject shape = getCommentObject(i);

                if (shape == null) {
                    continue;
                }

                float width = computeMaxWidth(document.getPosition(shape.getCellIndexE()), layoutRight);

                if (Math.abs(width - shape.getWidth()) >= 0.1) {
                    shape.setPosition3(width, 17.0F);
                }
            }
        }

        nc = document.getAuxSheet().getColumnCount(62);

        if (nc > 0) {
            for (int i = 0; i < nc; ++i) {
                Object data = DocDoorsKit.getData(document.getAuxSheet(), 62, i);

                if ((data == null) || ((data instanceof ShapeObject) == false)) {
                    continue;
                }

                ShapeObject shape = (ShapeObject) data;
                float width = computeMaxWidth(document.getPosition(shape.getCellIndexD()), layoutRight);

                if (width == shape.getWidth()) {
                    continue;
                }

                shape.setPosition3(width, 17.0F);
            }
        }
    }

    /**
     * 判断范围内是否有批注。
     */
    public boolean isRangeRevised(long min, long max) {
        if ((document.getRevisionViewMode() == 1) || (document.getRevisionViewMode() == 3)) {
            return false;
        }

        long top = Math.min(min, max);
        long bottom = Math.max(min, max);

        int num = getCommentCount();
        for (int i = 0; i < num; i++) {
            ShapeObject shape = getCommentObject(i);
            long low = getPositionOf(shape.getCellIndexD(), min);
            long hi = getPositionOf(shape.getCellIndexE(), min);

            if (low > hi) {
                low = hi;
            }

            if (min == max) {
                if (low == hi) {
                    if ((low <= min) && (min <= hi)) {
                        return true;
                    }
                } else {
                    if ((low <= min) && (min <= hi)) {
                        return true;
                    }
                }
            } else {
                if (low == hi) {
                    if ((hi >= top) && (low < bottom)) {
                        return true;
                    }
                } else {
                    if ((hi > top) && (low < bottom)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public int getFlag() {
        return 3;
    }

    /**
     * 拷贝指定范围内的批注节点信息
     */
    @Override
    public int[][] copy(DocumentModel doc, long start, long length,
            WPClipItemInfo info) {
        int[][] data = null;

        if (SlideLayoutUtils.useClipAttrs
                || (ContentTypes.isPresentation(doc.getContentType()) == false)
                && MUtilities.getEditArea(start) != 0L) {
            return data;
        }

        pendingObjects.clear();

        long end = start + length;
        int id = doc.getAuxSheet().getID();
        int num = getCommentCount();
        ArrayList<Integer> nodes = null;
        ArrayList<Object> textClipItems = null;
        ArrayList<String> authors = null;
        ArrayList<String> abbrAuthors = null;
        ArrayList<long[]> offsets = null;

        for (int i = 0; i < num; i++) {
            ShapeObject shape = getCommentObject(i);
            int ret = classifyRange(start, end, shape);

            if (ret <= 0) {
                continue;
            }

            if (nodes == null) {
                nodes = new ArrayList<Integer>();
                textClipItems = new ArrayList<Object>();
                authors = new ArrayList<String>();
                abbrAuthors = new ArrayList<String>();
                offsets = new ArrayList<long[]>();
            }

            if (ret == 2) {
                long ss = getPositionOf(shape.getCellIndexD(), start);

                offsets.add(new long[]{ss - start, -1L,
                        i, getPositionOf(shape.getCellIndexE(), start) - ss});
            } else {
                long ss = getPositionOf(shape.getCellIndexD(), start);
                long ee = getPositionOf(shape.getCellIndexE(), start);
                String author = getAuthorName(shape.getAuthorIndex());
                String binder = (String) shape.getAuthorInitials();
                int cinfo = CellOps.copyCellByOwner(doc.getAuxSheet(), 65, i,
                        info.getClipBinder(), 65, -1, 268435456);
                offsets.add(new long[]{ss - start, ee - start, i, ee - ss});

                ObjectEditor ed = shape.getContent();
                if ((ed != null) && (ed instanceof ShapeTextObject)) {
                    ComposeElement para = ((ShapeTextObject) ed).getElement();

                    textClipItems.add(doc.copy(info.getClipBinder(), para));
                }

                nodes.add(Integer.valueOf(1769472));
                nodes.add(Integer.valueOf(65));
                nodes.add(Integer.valueOf(cinfo));
                authors.add(author);
                abbrAuthors.add(binder);
            }
        }

        if (nodes == null) {
            data = null;
        } else {
            data = WPClipItemInfo.convertCliptoData(nodes, id, 1);
            info.addCommentRoots(data);

            if (offsets.size() > 0) {
                info.addCommentTextObjectNodes(textClipItems.toArray(new WPClipItemInfo[0]));
                info.setCommentAuthor(authors.toArray(new String[0]));
                info.setCommentAbbAuthor(abbrAuthors.toArray(new String[0]));
                info.setCommentPostionOffs(offsets.toArray(new long[0][]));
            }
        }

        return data;
    }

    @Override
    public int[][] cut(DocumentModel doc, long start, long length,
            WPClipItemInfo info) {
        return copy(doc, start, length, info);
    }

    /**
     * 粘贴批注
     */
    @Override
    public void paste(DocumentModel document, long start, long length,
            WPClipItemInfo info) {
        int type = document.getContentType();
        boolean forContent = ContentTypes.isPresentation(type);

        if (type == 11 || type == 14) {
            int currentView = SlideLayoutUtils.getPresentationModel(document).getViewPane().getCurrentFocusView();
            if (type == 11
                    || (currentView != 2 && currentView != 0 && currentView != 1 && currentView != 4)
                    || ContentTypes.isEditing()
                    || CellMerge.containsTable(document, start)) {
                return;
            }
        }
        if ((forContent == false) && (MUtilities.getEditArea(start) != 0L)) {
            return;
        }

        long[][] offs = info.getCommentPostionOffs();
        if ((offs == null) || (offs.length < 1)) {
            return;
        }
        int[][] nodes = info.getCommentRoots();
        int abovePos = DocDoorsKit.getColCount(document.getAuxSheet(), 65);
        WPClipItemInfo[] textNodes = info.getCommentTextObjectNodes();
        String[] authors = info.getCommentAuthor();
        String[] cmtBinds = info.getCommentAbbAuthor();

        WpEditView view = ViewCache.findView(document);

        int nodeIdx = 0;
        ShapeObject shape = null;

        for (int i = 0; i < offs.length; i++) {
            long[] off = offs[i];

            if (off[1] < 0) {
                // Only the start anchor lies in the pasted range.
                int idx = (int) off[2];
                long sameAnchor = off[0] + start;
                Object obj = pendingObjects.get(idx);

                if (obj instanceof ShapeObject) {
                    shape = (ShapeObject) obj;

                    if (shape != null) {
                        long len = off[3];

                        if (document.getPM().getPosition(shape.getCellIndexE()) - sameAnchor == len) {
                            document.getPM().setPosition(shape.getCellIndexD(), sameAnchor);
                        }
                    }
                    pendingObjects.remove(Integer.valueOf(idx));
                } else {
                    if (obj instanceof Integer) {
                        pendingObjects.remove(Integer.valueOf(idx));
                    }
                    int key = ((WPDocument) document).getPM2().addPosition(sameAnchor, true);
                    pendingObjects.put((int) off[2], key);
                }
            } else {
                int a = DocDoorsKit.getColCount(document.getAuxSheet(), 65);
                int offset = nodes[nodeIdx][0];
                int idx = nodes[nodeIdx][2];

                shape = (ShapeObject) CellOps.cloneCellValue(
                        info.getRootObject(idx, offset, nodes[nodeIdx][3], nodes[nodeIdx][4]),
                        info.getClipBinder().getSheetAt(idx), 65,
                        document.getAuxSheet(), 65, 536870912);
                long nodeBegin = start + off[1];
                int startId;

                if (off[0] < 0) {
                    int anidx = (int) off[2];
                    Object obj = pendingObjects.get(anidx);

                    if (obj instanceof Integer) {
                        int sx = (Integer) obj;
                        pendingObjects.remove(Integer.valueOf(anidx));
                        long position = ((WPDocument) document).getPM2().getPosition(sx);

                        startId = nodeBegin - position == off[3]
                                ? document.getPM().addPosition(position, true)
                                : document.getPM().addPosition(nodeBegin - 1, true);
                    } else {
                        if (obj instanceof ShapeObject) {
                            pendingObjects.remove(Integer.valueOf(anidx));
                        }
                        startId = document.getPM().addPosition(nodeBegin - 1, true);
                        pendingObjects.put((int) off[2], shape);
                    }
                } else {
                    long start2 = off[0] + start;
                    startId = document.getPM().addPosition(start2, true);
                }
                int endId = document.getPM().addPosition(nodeBegin, false);

                shape.setOthers16014(startId);
                shape.setOthers16015(endId);
                String author = authors[nodeIdx];
                int newuser = ((WPDocument) document).getTracker().addAuthor(author);
                String binder = cmtBinds[nodeIdx];

                shape.setAuthorIndex(newuser);

                ObjectEditor ed;
                DocumentModel target;

                if (forContent && (ed = shape.getContent()) instanceof ShapeTextObject) {
                    ((ShapeTextObject) ed).setComponentType(14);
                    target = ((ShapeTextObject) ed).getEditorView().getDocument();
                    // the text laid out again at the next draw (state two, as the slide text
                    // edits mark a shape whose paragraphs changed)
                    shape.markStateTwo();
                } else {
                    target = document;
                }
                // the text box unlocked as it joins the document (ShapeEdit's step beside each
                // DocDoorsKit.setData that puts a shape back)
                ((ShapeTextObject) shape.getContent()).setLocked(false);
                shape.setIndex(a);
                shape.setInitials(binder);
                DocDoorsKit.setData(document, start, document.getAuxSheet(), 65, a, shape);
                shape.handleInput(document.getAuxSheet().getParent().getCommandManager(), document.getAuxSheet(), 65, a,
                        false, -1);

                ObjectEditor rangeStart = shape.getContent();
                if (view != null) {
                    view.getMediator().getModel().setObjectID(shape);
                }
                if ((rangeStart != null) && (rangeStart instanceof ShapeTextObject)) {
                    ComposeElement para = ((ShapeTextObject) rangeStart).getElement();

                    if ((textNodes != null) && (nodeIdx < textNodes.length)
                            && (textNodes[nodeIdx] != null)) {
                        SlideLayoutUtils.setEditingFlag(true);
                        ((WPDocument) target).paste(textNodes[nodeIdx], para);
                        SlideLayoutUtils.setEditingFlag(false);
                        if ((forContent == false) && (info.getApptype() == 2)) {
                            int paraStart = para.getText().indexOf('\u0007');
                            int appType = document.getSysSheet().getAppType();
                            AttrStyleManager attrs = target.getAttributeStyleManager();
                            int styleIdx = appType == 1 ? attrs.getStyleIndexByID(106) : 1;
                            target.setLeafStyle(para.getStartOffset(target), paraStart, styleIdx);
                        }
                    }

                    if (forContent && (info.getApptype() != 2)) {
                        ObjectEditUtils.updateStyleOnPaste((ShapeTextObject) rangeStart);
                    }
                }

                // the application the shape belongs to (ShapeObject.setWrapMode: 1 the word
                // model, 2 the slides - the text body's app types 13/14, as setComponentType(14)
                // above for a slide comment)
                shape.setWrapMode(forContent ? (byte) 2 : (byte) 1);

                if (forContent) {
                    int user = shape.getAuthorIndex();
                    getRevisionColor(user);
                    Color rcolor = getRevisionColor(user);

                    // 评注框背景色置淡色，线形取标准色
                    Color edge = mapToHighlightColor(rcolor, true);
                    shape.setFlagRange(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getSolidIndex(), edge));
                    shape.setVerticalOffset(ShapeFillKit.buildPlainColorFill(shape.getSheetData(), shape.getTypeCodeB(),
                        shape.getThreeDIndex(), rcolor));
                    shape.setAutoShapeIndex(SpacingAttr.setDoubleLine(shape.getSheetData(), shape.getTypeCodeF(),
                            shape.getAutoShapeIndex(), true));
                    shape.setAutoShapeIndex(SpacingAttr.setKeepTogether(shape.getSheetData(), shape.getTypeCodeF(),
                            shape.getAutoShapeIndex(), true));
                    if (info.getApptype() != 2) {
                        refreshCommentText(shape);
                    }
                }

                if (document.getUndoFlag()) {
                    document.fireUndoableEditUpdate(new AuxSheetEdit(document, this, shape, 1));
                }
                nodeIdx += 1;
            }
            if (shape != null && info.getApptype() == 2 && forContent == false) {
                shape.setPosition3(getMaxWidthAt(document.getPosition(shape.getCellIndexE())), 17.0F);
            }
        }

        updateCommentLabels(document, info.getApptype() == 2, abovePos == 0);

        if ((view != null) && (abovePos == 0) &&
                ((view.getComponentType() == 0)
                        || (view.getComponentType() == 1)
                        || (view.getComponentType() == 2)
                        || (view.getComponentType() == 4))) {
            document.styleChanged(0L, document.getAreaEndOffset(0L));
        }
    }

    public int findInsertIndex(long position) {
        int low = findIndexAtOffset(position);
        int num = getCommentCount();
        int insertIdx = -1;
        int bottom = low;

        for (int i = low; i < num; i++) {
            ShapeObject shape = getCommentObject(i);
            long hi = getPositionOf(shape.getCellIndexE(), position);

            if (hi == position) {
                insertIdx = (insertIdx == -1) ? i : insertIdx;
                bottom++;
            } else {
                if (insertIdx >= 0) {
                    bottom = insertIdx;
                }

                break;
            }
        }

        if (bottom == num) {
            insertIdx = (insertIdx > 0) ? insertIdx : 0;
        } else {
            insertIdx = bottom;
        }

        return insertIdx;
    }

    public int findInsertIndexBefore(long position) {
        int low = findIndexAtOffset(position);
        int num = getCommentCount();
        int insertIdx = -1;
        int bottom = low;

        while (bottom < num && low > 0) {
            ShapeObject shape = getCommentObject(low);
            long hi = getPositionOf(shape.getCellIndexE(), position);

            if (hi == position) {
                insertIdx = (insertIdx == -1) ? low : insertIdx;
                bottom--;
                low--;
            } else {
                if (insertIdx >= 0) {
                    bottom = insertIdx;
                }

                break;
            }
        }
        if (bottom == num) {
            insertIdx = (insertIdx > 0) ? insertIdx : bottom;
        } else {
            insertIdx = bottom;
        }

        return insertIdx;
    }

    public int findIndexForOffset(long offset) {
        int editIdx = findEditingIndex();

        if (editIdx == -1) {
            return findInsertIndexBefore(offset);
        }
        return editIdx;
    }

    public int findEditingIndex() {
        int nc = getCommentCount();

        for (int i = 0; i < nc; i++) {
            ShapeObject shape = getCommentObject(i);
            ShapeTextObject editor = (ShapeTextObject) shape.getContent();

            if (editor.isEditing()) {
                return i;
            }
        }

        return -1;
    }

    public int getCommentCount() {
        int nc = DocDoorsKit.getColCount(document.getAuxSheet(), 65);

        return (nc > 0) ? nc : 0;
    }

    public float getCommentWidth() {
        return ((WPDocument) document).getTracker().getRevisionCommentWidth();
    }

    public void setSuspended(int flag) {
        suspended = flag >= 0;
    }

    public void endSuspend(int mode) {
        suspended = false;
        if (mode == 2) {
            renumberComments(document, null, false);
        }
    }

    public float getMaxWidthAt(long offset) {
        return computeMaxWidth(offset, null);
    }

    @Override
    public void dispose() {
        document = null;
    }

    @Override
    public DocumentModel getDocument() {
        return document;
    }

    public int getCommentUnit() {
        return ((WPDocument) document).getTracker().getRevisionCommentUnit();
    }

    public int getCommentMargin() {
        return ((WPDocument) document).getTracker().getRevisionCommentMargin();
    }

    public boolean isConnectorShown() {
        return ((WPDocument) document).getTracker().getRevisionCommentShowConnector();
    }

    public float getLeftMargin() {
        return ((document.getContentType() != 0)
                && (document.getContentType() != 1)
                && (document.getContentType() != 2)
                && (document.getContentType() != 4) ? commentLeftMargin : 0.0F);
    }

    public float getRightMargin() {
        return ((document.getContentType() != 0)
                && (document.getContentType() != 1)
                && (document.getContentType() != 2)
                && (document.getContentType() != 4) ? commentRightMargin : 0.0F);
    }

    public float getOffset() {
        return (layoutOffset);
    }

    @Override
    public void batchCopyPasteStart() {
        copyPasteActive = true;
        pendingObjects.clear();
    }

    @Override
    public void batchCopyPasteEnd() {
        copyPasteActive = false;
        pendingObjects.clear();
    }

    @Override
    public void remove(long offset, long len) {
        if (((WPDocument) document).isDelFuncData()) {
            removeCommentsInRange(offset, offset + len, false);
        }
    }
}
