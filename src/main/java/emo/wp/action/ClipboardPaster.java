package emo.wp.action;

import emo.sheet.AuxSheet;
import emo.text.style2.ClipSupport;
import android.text.ClipboardManager;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.sheet.SheetData2;
import emo.sheet.SheetContext;
import emo.sheet.CellOps;
import emo.ss.model.Sheet;
import emo.config.SettingsAccessor;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.shape2.EmbeddedObject;
import emo.fc.attr.BiffUtil;
import emo.i.effects.ShapeFillKit;
import emo.image.ImageToFile;
import emo.image.Picture;
import emo.url.HyperLink;
import emo.main.MainApp;
import emo.dialog.CrashLogger;
import emo.dialog.ErrorDialog;
import emo.pg.clipboard.LayoutGroup;
import emo.pg.render.MediaElement;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.ss.view.EmbedTable;
import emo.ss.model.Cell;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.CopyRange;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.data.OtherApplication;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.clipboard2.ClipCopier;
import emo.text.handler.TextHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.text.layout.TextRun;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.CopyUtility;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;

import unnamed.BaseImage;

public class ClipboardPaster {
    private WpEditView editView;
    private boolean isImageOnly;
    private boolean isSelectedShape;
    private ClipItem clipData;
    private DocumentModel document;
    private WPClipItemInfo clipInfo;
    private boolean failed;
    private int pasteType;
    private int dataType;
    private int targetType;
    private long[] pasteRanges;
    private long nextOffset = -1;
    private boolean isObjectPaste;
    private long anchorOffset;
    private boolean copyMode;
    private boolean checkedOnce;
    private int resultCode;
    private boolean skipHandler;
    private long[] savedSelection;
    private int shapeType = -1;
    private boolean isRevisionMode;
    private boolean isLocked;
    private boolean collectNodes;
    private ArrayList<CellSpan> collectedNodes;
    private SheetView currentSection;
    private long[] objectRanges;
    private int rangeCount;
    private int positionToken;
    private boolean insideInsertion;
    public static boolean ignoreTextDirection = false;

    public int getResultCode() {
        return resultCode;
    }

    public static ClipboardPaster instance = new ClipboardPaster();

    private int[] replaceTypes = new int[]{ -303, -299, -298, -296, -295, -279};
    private int[] normalTypes = new int[]{ -306, -305, -304, -303, 106, 107, 108, -302, -301, -300, -299, -298, -297, -296, -295, -294, -293, -292, -290, -289, -288, 51, 62, -287, -286, -284, -283, 150, -279, 109};

    public int insertTextAt(WpEditView d, long pos, String s) {
        this.editView = d;
        return insertText(d.getDocument(), pos, s);
    }

    public ClipItem copyFromEditor(WpEditView view) {
        return copyRanges(view, null);
    }

    public ClipItem copyRanges(WpEditView view, long[] sel) {
        if (view == null) {
            return null;
        }
        try {
            initClipInfo(view, sel);
        } catch (Exception e) {
            return null;
        }
        if (pasteRanges == null) {
            prepareSelection();
        }
        if (pasteType != 2 && isRangeInvalid(pasteRanges)) {
            reset();
            return null;
        }
        if (!canPasteSelection(view, pasteRanges, pasteType)) {
            reset();
            return null;
        }
        if (pasteType == 1 || pasteType == 2) {
            copyShapesToClip(pasteType);
        } else if (pasteType == 4) {
            clipData = createClipData(sel);
            ClipboardManager cm = (ClipboardManager) MainApp.getActivity().getSystemService("clipboard");
            if (cm != null && cm.hasText()) {
                cm.setText(null);
            }
            return clipData;
        } else {
            copyToClip();
        }
        ClipItem res = clipData;
        adjustClipForComponent(view, res);
        clearClipboard();
        reset();
        return res;
    }

    public void setNextOffset(long offset) {
        nextOffset = offset;
    }

    private final boolean isTextShape(ShapeObject doc) {
        if (doc != null) {
            ObjectEditor content = doc.getContent();
            if (content == null) {
                return false;
            }
            if (content instanceof ShapeTextObject) {
                return true;
            }
        }
        return false;
    }

    private boolean canPasteSelection(WpEditView view, long[] pasteRanges, int type) {
        if (type == 1 || type == 2) {
            ShapeObject[] objs = view.getMediator().getSelectedObjects();
            if (objs != null) {
                if (!allShapesPastable(objs)) {
                    return false;
                }
                byte type2;
                if (objs.length == 1 && objs[0] != null && !isTextShape(objs[0])) {
                    type2 = objs[0].getWrapType();
                } else {
                    type2 = -1;
                }
                if (type2 == 6) {
                    DocumentModel doc = view.getDocument();
                    if (doc.isTrackRevisions() && pasteRanges.length == 2) {
                        AttrStyleManager sm = doc.getAttributeStyleManager();
                        int[] rev = sm.getRevision(doc.getLeaf(pasteRanges[0]));
                        if (rev == null) {
                            return true;
                        }
                        int revCount = sm.getRevisionCount(rev);
                        for (int i = 0; i < revCount; ++i) {
                            if (sm.getRevisionType(rev, i) != 2) {
                                return true;
                            }
                        }
                        ErrorDialog.showMessage("w11404");
                        return false;
                    }
                }
            }
        } else if (type == 4) {
            for (int i = pasteRanges.length - 1; i - 1 >= 0; i -= 2) {
                long offset = pasteRanges[i - 1];
                long len = pasteRanges[i] - pasteRanges[i - 1];
                ShapeObject[] all = WPShapeUtil.getAllObjects(document, offset, len);
                if (all != null && !allShapesPastable(all)) {
                    return false;
                }
            }
        } else {
            DocumentModel doc2 = view.getDocument();
            if (doc2.isTrackRevisions() && pasteRanges.length == 2) {
                AttrStyleManager sm2 = doc2.getAttributeStyleManager();
                long editStart = pasteRanges[0];
                long editEnd = pasteRanges[1];
                ElementCursor cur = doc2.getLeafPath(editEnd > 0 ? editEnd - 1 : 0);
                long floor = doc2.getLeafStartOffset(editStart);
                while (cur != null && cur.getStartOffset5() >= floor) {
                    TextAttributes attrs = cur.getChild().getAttributes();
                    int[] rev2 = sm2.getRevision(attrs);
                    if (rev2 == null) {
                        return true;
                    }
                    if (attrs != null) {
                        int revCount2 = (rev2 == null) ? 0 : sm2.getRevisionCount(rev2);
                        for (int j = 0; j < revCount2; ++j) {
                            if (sm2.getRevisionType(rev2, j) != 2) {
                                return true;
                            }
                        }
                    }
                    cur = cur.previous();
                }
                ErrorDialog.showMessage("w11404");
                return false;
            }
        }
        return true;
    }

    private boolean allShapesPastable(ShapeObject[] objs) {
        for (int i = 0; i < objs.length; ++i) {
            if (objs[i] != null) {
                if (objs[i].isGroup()) {
                    ShapeObject[] childs = objs[i].getChildShapes();
                    for (int j = 0; j < childs.length; ++j) {
                        if (childs[j] != null && !childs[j].isAutoSize()) {
                            return false;
                        }
                    }
                } else if (!objs[i].isAutoSize()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void paste(WpEditView d, ClipItem doc, long[] rul) {
        if (doc == null || d == null) {
            return;
        }
        long[] rul2;
        if (rul == null) {
            rul2 = getPasteRanges(d);
        } else {
            rul2 = rul;
        }
        initPasteState(d, doc, rul2);
        refreshEditor();
        if (targetType != 3 && !checkRangesEditable(rul2)) {
            return;
        }
        if (dataType == -4 && targetType != 1 && targetType != 2) {
            if (WPEditUtil.hasHandler(3, d.getDocument())) {
                RevisionCommentLayout hdl = (RevisionCommentLayout) d.getDocument().getHandler(3);
                if (hdl != null) {
                    hdl.setSuspended(2);
                }
            }
            ClipCopier.applyClip(true, rul, document, d, doc);
            if (WPEditUtil.hasHandler(3, d.getDocument())) {
                RevisionCommentLayout hdl = (RevisionCommentLayout) d.getDocument().getHandler(3);
                if (hdl != null) {
                    hdl.endSuspend(2);
                }
            }
            finishPaste();
            return;
        }
        if (!isRevisionMode) {
            for (int i = isObjectPaste ? 1 : rul2.length - 1; i - 1 >= 0; i -= 2) {
                long offset = rul2[i - 1];
                long len = rul2[i] - rul2[i - 1];
                if (collectNodes) {
                    collectedNodes.addAll(collectNodesInRange(offset, len, currentSection, document));
                }
                long[] sul = null;
                if (isObjectPaste) {
                    sul = new long[]{ offset, len};
                } else {
                    sul = splitRange(offset, len, d);
                }
                for (int j = sul.length - 1; j >= 0; j -= 2) {
                    if (failed) {
                        return;
                    }
                    long offset2 = sul[j - 1];
                    long len2 = sul[j];
                    if (len2 > 0 && targetType != 3 && !isObjectPaste) {
                        resetRangeFormat(offset2, len2);
                    }
                    if (offset2 >= EditHelper.clampOffset(document, offset2)) {
                        --offset2;
                    }
                    if (!d.checkRangeForEdit(offset2, 0) || !handleFieldPaste(offset2, d)) {
                        return;
                    }
                    dispatchPaste(offset2);
                }
            }
        } else {
            ClipCopier.applyClip(true, null, document, d, doc);
            if (nextOffset != -1) {
                pasteClipItem(d, doc, rul2[0]);
            }
        }
        if (!failed || nextOffset > 0) {
            finishPaste();
        }
        reset();
    }

    public void setSavedSelection(long[] range) {
        this.savedSelection = range;
    }

    private void refreshEditor() {
        editView.attachView();
    }

    private void copyShapesToClip(int type) {
        WPShapeMediator sm = editView.getMediator();
        if (sm != null) {
            clipData = ClipboardManager2.newItem();
            clipInfo.setFlag(0, true);
            if (type == 2) {
                clipInfo.setFlag(5, true);
            }
            WPClipItemInfo selInfo = new WPClipItemInfo((short)111, clipData.getBinder(), document);
            sm.copyShapeOfSelected(document, clipData, selInfo);
            clipInfo.appendChild(selInfo);
            int[][][] grid = new int[1][0][0];
            grid[0] = selInfo.getNormalRoots();
            clipData.setGrid(grid);
            clipData.setNormalNode(clipInfo.getNormalNode());
            clipData.setData(clipInfo);
            clipData.setTarget(1);
            clipData.setBookName(document.getSysSheet().getParent().getName());
            clipData.setKind(document.getSysSheet().getID());
            copySelectedAsImage(sm);
            ShapeObject[] obs = sm.getSelectedObjects();
            ClipboardKit.setCopyObjectType(clipData, obs);
        }
    }

    private void copySelectedAsImage(final WPShapeMediator sm) {
        if (sm != null) {
            final ShapeObject[] shapes = sm.getSelectedObjects();
            if (shapes.length == 1) {
                if (isNotPicShape(shapes[0])) {
                    clipInfo.setFlag(2, true);
                }
            } else {
                clipInfo.setFlag(2, true);
            }
            if (shapes.length > 1 || shapes[0] == null || shapes[0].isGroup() || !WPShapeUtil.canConsiderAsPic(shapes[0])) {
                return;
            }
            if (shapes != null) {
                for (int i = 0; i < shapes.length; ++i) {
                    shapes[i].setSelectable(false);
                }
            }
            final BaseImage image = GeometryUtil.renderShapes(shapes, true);
            class ImageSaveTask implements Runnable
            {
                private ClipItem clip;

                ImageSaveTask(final ClipItem clp) {
                    this.clip = clp;
                }

                @Override
                public void run() {
                    if (clip != null && image != null) {
                        final String file = ImageToFile.saveTempImage(image);
                        final String bmFile = BiffUtil.getTempPath() + System.currentTimeMillis() + ".bmp";
                        ImageToFile.imageToFile(image, bmFile);
                        this.clip.putFormat("Image", file);
                        this.clip.putFormat("BMP Image", bmFile);
                        final Object data = this.clip.getData();
                        if (data instanceof WPClipItemInfo) {
                            ((WPClipItemInfo)data).imagefile = file;
                        }
                    }
                }
            }
            new ImageSaveTask(clipData).run();
            if (shapes != null) {
                for (int i = 0; i < shapes.length; ++i) {
                    shapes[i].setSelectable(true);
                }
            }
        }
    }

    public void setAnchorOffset(final long ano) {
        anchorOffset = ano;
    }

    private void copyToClip() {
        clipData = ClipboardManager2.newItem();
        clipData.setData(clipInfo);
        document.copy(pasteRanges, clipData);
        if (copyMode) {
            clipData.setCopyable(true);
        }
        if (pasteRanges.length == 2 && pasteRanges[1] - pasteRanges[0] == 1) {
            final long start = pasteRanges[0];
            final AttrStyleManager asm = document.getAttributeStyleManager();
            final DocElement para = document.getParagraph(pasteRanges[0]);
            if (asm.getParaSpecialType(para) == -48) {
                clipData.setSlot(9);
                clipInfo.setFlag(9, true);
            }
            else if (asm.getParaSpecialType(para) == 1) {
                clipInfo.setFlag(1, true);
            }
        }
    }

    public void pasteWithRanges(final WpEditView d, final ClipItem doc, long[] rul) {
        if (doc == null || d == null) {
            return;
        }
        if (rul == null) {
            rul = getPasteRanges(d);
        }
        initPasteState(d, doc, rul);
        this.refreshEditor();
        if (this.targetType != 3 && !this.checkRangesEditable(rul)) {
            return;
        }
        for (int i = rul.length - 1; i >= 0; i -= 2) {
            final long offset = rul[i - 1];
            final long len = rul[i] - rul[i - 1];
            if (this.collectNodes) {
                this.collectedNodes.addAll(this.collectNodesInRange(offset, len, this.currentSection, this.document));
            }
            final long[] sul = this.splitRange(offset, len, d);
            for (int j = sul.length - 1; j >= 0; j -= 2) {
                if (this.failed) {
                    return;
                }
                final long offset2 = sul[j - 1];
                final long len2 = sul[j];
                if (len2 > 0 && this.targetType != 3) {
                    this.resetRangeFormat(offset2, len2);
                }
                long pos = offset2;
                if (pos >= EditHelper.clampOffset(this.document, pos)) {
                    --pos;
                }
                if (!this.handleFieldPaste(pos, d)) {
                    return;
                }
                insertClipData(d.getDocument(), pos, doc);
            }
        }
        if (!this.failed || this.nextOffset > 0) {
            this.finishPaste();
        }
        this.reset();
    }

    private void resetRangeFormat(long offset, long len) {
        if (dataType == -3) {
            return;
        }
        int type = editView.getComponentType();
        if (EditOps.isTextAreaType(type) && isSelectedShape) {
            return;
        }
        if (EditOps.isHeaderType(type)) {
            return;
        }
        if (type == 19) {
            return;
        }
        if (!SettingsAccessor.isEnableDragDrop()) {
            return;
        }
        final TextHandler handler = editView.getActionManager();
        if (document.getContentType() == 8 && offset + len == document.getAreaEndOffset(offset) && len > 0) {
            --len;
        }
        if (len <= 0) {
            return;
        }
        final SheetView table = CellMerge.deleteRanges(document, new long[]{ offset, offset + len});
        if (table == null || isLocked) {
            handler.onRangeFlag(editView, new long[]{ 1, -1, offset, offset + len}, false);
            return;
        }
        final CellSpan cell = table.getCellAtPos(offset, document);
        if (cell != null && cell.getEndPos() == offset + len) {
            cell.reset();
            if (!ContentTypes.isPresentation(document.getContentType())) {
                short[] attr = {-9, 0, 0};
                ((WPDocument)document).msetParagraphAttributes(offset, 1, new AttributeArraySet(attr));
                ((WPDocument)document).msetLeafAttributes(offset, 1, new AttributeArraySet(attr));
                // the emptied cell's text runs horizontally again
                if (cell.getBorder().getTextDirection() != 0) {
                    cell.getBorder().setTextDirection((byte)0);
                }
            }
            if (cell.getEndPos() < offset + len) {
                nextOffset = offset;
            }
        }
        else {
            handler.onRangeFlag(editView, new long[]{ 1, -1, offset, offset + len}, false);
        }
    }

    private boolean needsRangeSelection() {
        final long[] selPos = editView.getSelectionArray();
        if (selPos == null) {
            return false;
        }
        if (editView.isMultiSelectMode() || !CellMerge.isSpanAligned(selPos, document)) {
            return false;
        }
        long start = selPos[2];
        final long end = selPos[(int)selPos[0] * 2 + 1];
        start = ((start < end)?(end - 1):start);
        currentSection = CellMerge.findTableAt(start, document);
        return currentSection == null || selPos[0] != 1
                || currentSection.getCellAtPos(selPos[2], document).getEndPos() != selPos[3];
    }

    private ArrayList<CellSpan> collectNodesInRange(long offset, final long len, SheetView table, DocumentModel doc) {
        final ArrayList<CellSpan> nodes = new ArrayList<CellSpan>();
        final long end = offset + len;
        CellSpan last = null;
        while (table != null && doc != null && offset < end) {
            CellSpan itr = table.getCellAtPos(offset, doc);
            if (itr != null && last != itr) {
                nodes.add(itr);
                offset = itr.getEndPos() - 1;
            } else {
                itr = last;
            }
            ++offset;
            last = itr;
        }
        return nodes;
    }

    private ClipItem createAndStore(long[] rul) {
        final ClipItem item = createClipData(rul);
        if (item != null) {
            ClipCopier.handleClipAction(editView, document, item);
        }
        return item;
    }

    private void flushEditor() {
        editView.attachView();
    }

    private boolean needsShapeDecoding(final ClipItem item) {
        if (item.getTarget() != 0) {
            return false;
        }
        if (dataType != 0) {
            return false;
        }
        if (targetType == 1 || targetType == 2) {
            return false;
        }
        final int[][][] grid = item.getGrid();
        if (grid == null) {
            return false;
        }
        if (shapeType != 15 && grid.length == 1 && grid[0].length == 1) {
            if (grid[0][0][1] == 983040) {
                if (((CopyRange)item.getData()).isAsOneCell()) {
                    return false;
                }
            }
            else if (grid[0][0][1] == 65536) {
                return false;
            }
        }
        boolean contains = false;
        for (int i = 0; i < grid.length; ++i) {
            for (int j = 0; j < grid[i].length; ++j) {
                if (grid[i][j][1] == 983040) {
                    contains = true;
                }
            }
        }
        if (contains) {
            final CopyRange copyRange = (CopyRange)item.getData();
            if (copyRange.getBook() == null || copyRange.getBook().getParent() == null) {
                dataType = -2;
                return false;
            }
            return true;
        }
        return contains;
    }

    private long[] copyRangeArray(final long[] range) {
        if (range == null) {
            return null;
        }
        final long[] copy = new long[(int)range[0] * 2];
        for (int i = 0; i < range[0] * 2L; ++i) {
            copy[i] = range[i + 2];
        }
        return copy;
    }

    public long[] splitRange(final long offset, final long len, final WpEditView d) {
        if (len == 0) {
            return new long[]{ offset, len};
        }
        final DocumentModel doc = d.getDocument();
        if (!EditHelper.hasTable(doc)) {
            return new long[]{ offset, len};
        }
        final int type = this.countPasteSpan(doc, offset, len);
        long end = offset + len;
        DocElement fRoot = GUtilities.getCommonRange(doc, offset, len);
        switch (type) {
            case 0: {
                return new long[]{ offset, len};
            }
            case 1: {
                CellSpan itr = null;
                CellSpan end2 = null;
                SheetView first = this.findNodeAt(doc, fRoot, offset);
                ArrayList<Long> items = new ArrayList<Long>();
                itr = first.getCellAtPos(offset, doc);
                if (end >= first.getEndPos()) {
                    end2 = first.getCellAtPos(end - 1, doc);
                }
                else {
                    end2 = first.getCellAtPos(end, doc);
                }
                do {
                    // cells under a merged cell and the end-of-row marks the walk meets hold no
                    // range of their own
                    if (!itr.isCovered() && !itr.isRowEnd()) {
                        final long tOffset = itr.getStartPos();
                        items.add(tOffset);
                        items.add(itr.getEndPos() - tOffset);
                    }
                    itr = itr.getNext();
                } while (itr != end2);
                final long[] range = new long[items.size()];
                for (int i = 0; i < range.length; ++i) {
                    range[i] = items.get(i);
                }
                return range;
            }
            default: {
                return new long[]{ offset, len};
            }
        }
    }

    private SheetView findNodeAt(DocumentModel doc, DocElement fRoot, long offset) {
        DocElement paragraph = fRoot.getChild(doc, offset);
        return CellMerge.getTable(paragraph, doc);
    }

    private void finishPaste() {
        if (editView == null) {
            return;
        }
        editView.refreshDocument();
        if (collectNodes && savedSelection == null) {
            savedSelection = listToRanges(collectedNodes);
        }
        if (nextOffset != -1) {
            if (positionToken != 0 && isLocked) {
                long offset = ((WPDocument)document).getPM2().getPosition(positionToken);
                offset = ((offset < 0) ? nextOffset : offset);
                nextOffset = offset;
            }
            long area = MUtilities.getEditArea(nextOffset);
            if (area != 5764607523034234880L) {
                editView.getMediator().deSelectAll();
            }
            if (EditHelper.clampOffset(document, nextOffset) <= nextOffset) {
                nextOffset = EditHelper.clampOffset(document, nextOffset);
            }
            if (area == 5764607523034234880L) {
                if (document.getContentType() == 11 || document.getContentType() == 7) {
                    editView.getCaret().setLongValue(nextOffset);
                }
                else {
                    ShapeObject shape = WPShapeUtil.getTextBoxByOffset(document, nextOffset);
                    if (shape != null) {
                        ShapeTextObject eo = (ShapeTextObject)shape.getContent();
                        if ((eo != null && eo.isEditing()) || (editView.getMediator().getView().isEditing() && NodeChain.isLinked(shape))) {
                            editView.getCaret().setLongValue(nextOffset);
                        }
                    }
                }
            }
            else {
                editView.getCaret().setLongValue(nextOffset);
            }
            nextOffset = -1;
        }
        if (positionToken != 0) {
            ((WPDocument)document).getPM2().removePosition(positionToken);
            positionToken = 0;
        }
        if (!isObjectPaste && savedSelection != null) {
            WpEditView[] editors = ViewCache.findViews(editView.getDocument());
            if (editors != null) {
                for (int i = 0; i < editors.length; ++i) {
                    if (editors[i] != editView) {
                        editors[i].getCaret().setLongValue(savedSelection[0]);
                        editors[i].getCaret().setLongArrayAt(savedSelection, 0);
                    }
                }
            }
            editView.getCaret().setLongValue(savedSelection[0]);
            editView.getCaret().setLongArrayAt(savedSelection, 0);
            savedSelection = null;
        }
        if (isObjectPaste) {
            ShapeObject[] selected = editView.getMediator().getSelectedObjects();
            if (selected != null && selected[0] != null) {
                long pos = document.getPosition(selected[0].getCountP());
                if (pos != -1) {
                    TextRun p2 = TextLayout.getNodeAt(editView, pos);
                    if (p2 != null) {
                        // the node's top in document coordinates (TextLayout.calcNodeOffset: its y
                        // and its ancestors')
                        float y = TextLayout.calcNodeOffset(p2, null).getY() + (int)selected[0].getOriginY();
                        float x = selected[0].getOriginX();
                        float z = ZoomController.getCurrentZoom(editView).getScale();
                        Rectangle re2 = new Rectangle((int)(x * z), (int)(y * z), (int)(selected[0].getWidth() * z), (int)(selected[0].getHeight() * z));
                        editView.ensureRectVisible(re2);
                    }
                }
            }
        }
        WPShapeMediator sm = editView.getMediator();
        ShapeObject[] canvases = sm.getSelectedObjects();
        for (int i = 0; canvases != null && i < canvases.length; ++i) {
            ShapeObject[] childs;
            if (canvases[i].isGroup()) {
                childs = canvases[i].getChildShapes();
            }
            else {
                childs = new ShapeObject[]{canvases[i]};
            }
            for (int j = 0; j < childs.length; ++j) {
                EditHelper.applyShape(childs[j], sm);
            }
        }
    }

    private void applyHyperlink(final AuxSheet binder, final int index, final DocumentModel dm, final long offset, final long len) {
        if (index == Integer.MAX_VALUE) {
            return;
        }
        final AttrStyleManager asm = dm.getAttributeStyleManager();
        final HyperLink link = (HyperLink)binder.getCellObject(30, index);
        if (link != null) {
            final HyperLink copy = (HyperLink)link.clone();
            final AttributeArraySet attr = new AttributeArraySet();
            asm.setHyperLink(attr, copy);
            final int type = dm.getContentType();
            if (EditOps.isTextAreaType(type) || type == 13) {
                final int index2 = asm.getStyleIndexByID(85);
                asm.setBasedStyle(attr, index2);
                asm.setUnderlineColor(attr, null);
                asm.addStyleInUse(index2);
                asm.addStyleValid(index2);
            }
            else if (!ContentTypes.isPresentation(type)) {
                emo.text.style2.ClipSupport.getUnderlineStyleIndex(dm);
                emo.text.style2.ClipSupport.getPurpleUnderlineStyle(dm);
                asm.setUnderlineColor(attr, null);
            }
            ((WPDocument)dm).msetLeafAttributes(offset, len, attr);
        }
    }

    private void adjustClipForComponent(final WpEditView view, final ClipItem clip) {
        int componentType = view.getComponentType();
        if (EditOps.isTextAreaType(componentType) || componentType == 13) {
            clip.setIndex(1);
        }
        else if (EditOps.isShapeType(componentType) || componentType == 12) {
            clip.setIndex(0);
            if (clip.getTarget() == 1) {
                clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
            }
        }
        else if (WPEditUtil.isFieldType(componentType) || componentType == 14) {
            clip.setIndex(2);
            if (clip.getTarget() == 1) {
                clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
            }
        }
        else if (EditOps.isHeaderType(componentType)) {
            clip.setIndex(-1);
        }
    }

    private void clearClipboard() {
        ClipboardManager cm = (ClipboardManager) MainApp.getActivity().getSystemService("clipboard");
        if (cm != null && cm.hasText()) {
            cm.setText(null);
        }
        int type = editView.getComponentType();
        if (clipData != null && (EditOps.isHeaderType(type) || type == 7)) {
            clipData.setTarget(-1);
        }
    }

    private void clearAndRelease() {
        ClipboardManager cm = (ClipboardManager) MainApp.getActivity().getSystemService("clipboard");
        if (cm != null && cm.hasText()) {
            cm.setText(null);
        }
        if (clipData != null && EditOps.isHeaderType(editView.getComponentType())) {
            clipData.setTarget(-1);
            clipData.setCopyable(true);
        }
        if (editView != null) {
            editView.refreshDocument();
            if (anchorOffset >= 0) {
                final long offset = editView.getCaret().getDot();
                anchorOffset = FormatToggler.getRowEndOffset(editView, anchorOffset);
                // the caret put at the anchor (EditOps.moveCaret: mark and dot, no scroll); the dot
                // before (offset) is not needed for that
                EditOps.moveCaret(editView, anchorOffset, anchorOffset, false);
            }
        }
    }

    private void pasteClipItem(final WpEditView view, final ClipItem tgt, final long pos) {
        DocumentModel doc = view.getDocument();
        WPClipItemInfo item = buildClipInfo(tgt);
        if (item == null) {
            return;
        }
        ShapeTextObject eo = view.getTextObject();
        if (eo != null && eo.isTextShape()) {
            ErrorDialog.showMessage("w10087");
            return;
        }
        final long area = MUtilities.getEditArea(pos);
        if (area != 4611686018427387904L && area != 3458764513820540928L && area != 5764607523034234880L) {
            view.getMediator().pasteShapeOfSelected(doc, tgt, pos, item);
            return;
        }
        int[][] roots = item.getAutoshapeRoots();
        if (roots.length == 1) {
            final ShapeObject target = (ShapeObject)item.getRootObject(roots[0][2], roots[0][0], roots[0][3], roots[0][4]);
            if (isNotPicShape(target)) {
                if (isImageOnly) {
                    failed = true;
                    ErrorDialog.showMessage("w10141");
                    return;
                }
                final Object img = tgt.getFormatObject("Image");
                if (img == null) {
                    failed = true;
                    ErrorDialog.showMessage("w10141");
                    return;
                }
                insertImageData(img, pos);
                return;
            }
            else {
                if (eo == null || !eo.isTextShape() || (target.getShapeType() != 14 && target.getShapeType() != 3)) {
                    view.getMediator().pasteShapeOfSelected(doc, tgt, pos, item);
                    return;
                }
                final Object img = tgt.getFormatObject("Image");
                insertImageData(img, pos);
            }
        }
        else {
            final Object img = tgt.getFormatObject("Image");
            if (img == null) {
                failed = true;
                ErrorDialog.showMessage("w10141");
                return;
            }
            insertImageData(img, pos);
        }
    }

    private boolean isNotPicShape(final ShapeObject sh) {
        return !WPShapeUtil.canConsiderAsPic(sh);
    }

    private void insertImageData(final Object img, final long pos) {
        if (img instanceof BaseImage) {
            String pictureFile = ImageToFile.saveTempImage((BaseImage)img);
            editView.getMediator().insertPicture(editView, pos, pictureFile, -1.0f, -1.0f);
        }
        else if (img instanceof String) {
            final String pictureFile2 = (String)img;
            editView.getMediator().insertPicture(editView, pos, pictureFile2, -1.0f, -1.0f);
        }
        else if (img instanceof Picture) {
            final WPShapeMediator sm = editView.getMediator();
            final AuxSheet binder = editView.getDocument().getAuxSheet();
            final Picture picMeta = (Picture)img;
            final ShapeObject shape = new ShapeObject(binder, picMeta, 1, null, sm);
            // the pasted picture without line and fill, as ObjectEditUtils.refreshFillAndLine and
            // PasteHelper's table shape turn them off (the shape's store, its type-B cell)
            final SheetData2 attrLib = shape.getAttrStore();
            final int attrIndex = shape.getTypeCodeB();
            shape.setVerticalOffset(ShapeFillKit.setFillEnabled(attrLib, attrIndex, shape.getLineAttrIndex(), false));
            shape.setFlagRange(ShapeFillKit.setFillEnabled(attrLib, attrIndex, shape.getFillAttrIndex(), false));
            shape.setAttrState(1);
            sm.insertPicture2(editView, pos, shape, null, -1.0f, -1.0f, SettingsAccessor.getMaxRecentFiles(), true, false);
        }
        else if (img instanceof File) {
            final String portPicFile = ((File)img).getPath();
            editView.getMediator().insertPicture(editView, pos, portPicFile, -1.0f, -1.0f);
        }
    }

    private boolean handleFieldPaste(final long pos, final WpEditView view) {
        if (FormatToggler.isInFormField(view, pos)) {
            if (!checkedOnce && ErrorDialog.showMessage("w50949") != 0) {
                checkedOnce = false;
                return false;
            }
            checkedOnce = true;
            final SheetView table = CellMerge.findTableAt(pos, document);
            if (table != null) {
                final CellSpan cell = table.getCellAtPos(pos, document);
                if (cell != null) {
                    CellMerge.clearCellValue(document, table, cell);
                }
            }
        }
        return true;
    }

    private int countPasteSpan(final DocumentModel d, final long start, final long len) {
        int result = 0;
        SheetView endNode = null;
        final long end = start + len;
        final DocElement fRoot = GUtilities.getCommonRange(d, start, len);
        if (fRoot != null) {
            SheetView psv = this.findNodeAt(d, fRoot, start);
            final SheetView sv1 = this.findNodeAt(d, fRoot, end - 1);
            SheetView startNode;
            if (psv != null && sv1 != psv && psv.getStartPos() == start) {
                if (psv.getEndPos() == end) {
                    startNode = psv;
                }
                else {
                    psv = sv1;
                    startNode = null;
                }
            }
            else {
                startNode = psv;
                psv = sv1;
            }
            if (psv != null && psv != startNode && psv.getEndPos() == end) {
                psv = null;
            }
            if (psv == null || psv.getStartPos() != end) {
                endNode = psv;
            }
            if (startNode != null) {
                result = endNode == startNode ? 1 : endNode != null ? 2 : 3;
            }
            else if (endNode != null) {
                result = 4;
            }
        }
        return result;
    }

    public long getNextOffset() {
        return nextOffset;
    }

    public ClipItem cutFromEditor(WpEditView view) {
        return cutRanges(view, null);
    }

    public ClipItem cutRanges(WpEditView view, long[] sel) {
        if (view == null) {
            return null;
        }
        anchorOffset = -1;
        try {
            initClipInfo(view, sel);
        }
        catch (Exception e) {
            return null;
        }
        copyMode = true;
        if (pasteRanges == null) {
            prepareSelection();
        }
        if (pasteType != 2 && isRangeInvalid(pasteRanges)) {
            reset();
            return null;
        }
        if (!canPasteSelection(view, pasteRanges, pasteType)) {
            reset();
            return null;
        }
        flushEditor();
        if (pasteType == 1 || pasteType == 2) {
            copyShapesToClip(pasteType);
        } else if (pasteType == 4) {
            ClipItem res = createAndStore(sel);
            clearAndRelease();
            return res;
        } else {
            if (pasteType != 2 && !checkRangePairs(pasteRanges)) {
                reset();
                return null;
            }
            copyToClip();
        }
        ClipItem res = clipData;
        adjustClipForComponent(view, res);
        cutRemove(sel != null ? pasteRanges : null);
        clearAndRelease();
        reset();
        return res;
    }

    private boolean checkRangePairs(long[] rul) {
        for (int i = 0; i < rul.length; i += 2) {
            final long start = rul[i];
            if (rul[i + 1] - rul[i] == 0) {
            }
        }
        return true;
    }

    private void cutRemove(long[] sel) {
        if (pasteType == 2) {
            final WPShapeMediator sm = editView.getMediator();
            if (sm != null) {
                final ShapeGroup canvasShape = sm.getCurrentCanvas();
                if (canvasShape != null) {
                    sm.removeObjectInCanvas(canvasShape);
                }
            }
        } else {
            final TextHandler h = editView.getActionManager();
            if (!EditOps.isTextAreaType(editView.getComponentType()) || !EditOps.isObjectSelectedNoEdit(editView)) {
                sel = pasteRanges;
            }
            ((WPDocument) document).setCutRemove(true);
            if (sel != null) {
                final int length = sel.length;
                final long[] sul = new long[length + 2];
                sul[0] = length / 2;
                sul[1] = -1L;
                System.arraycopy(sel, 0, sul, 2, length);
                h.onRangeFlag(this.editView, sul, false);
            } else {
                h.onRangeFlag(this.editView, null, false);
            }
            ((WPDocument) document).setCutRemove(false);
        }
    }

    public static void applyClipAttrs(DocumentModel dm, long pos, long len, Object[] info) {
        if (info == null || len <= 0) {
            return;
        }
        short[] leafAttrs = (short[]) info[0];
        AttributeArraySet paraAttrs = (AttributeArraySet) info[1];
        Color fontColor = (Color) info[2];
        AttrStyleManager asm = dm.getAttributeStyleManager();
        long end = pos + ((len > 0)?(len - 1):0);
        DocElement para;
        for (long start = pos; start <= end; start = para.getEndOffset(dm)) {
            para = dm.getParagraph(start);
            int styleIndex = asm.getBasedStyle(para);
            long spos;
            if (para.getEndOffset(dm) > end) {
                spos = pos + len;
            } else {
                spos = para.getEndOffset(dm);
            }
            ArrayList<TextAttributes> attrs = new ArrayList<TextAttributes>();
            ArrayList<Long> offsets = new ArrayList<Long>();
            ArrayList<Long> lengths = new ArrayList<Long>();
            DocElement leaf;
            for (long eo = start; eo <= spos; eo = leaf.getLength(dm) + eo) {
                leaf = dm.getLeaf(eo);
                short[] leafAttr = instance.resolveAttributes(dm, styleIndex, leaf, false);
                AttributeArraySet charAttr = new AttributeArraySet(ClipSupport.applyAttributes(leafAttr, leafAttrs));
                asm.setBasedStyle(charAttr, Integer.MIN_VALUE);
                asm.setFontColor(charAttr, fontColor);
                attrs.add(charAttr);
                long length = leaf.getLength(dm);
                if (eo == start) {
                    length -= start - dm.getLeafStartOffset(start);
                    if (leaf.getLength(dm) + eo > spos) {
                        length -= dm.getLeafEndOffset(eo) - spos;
                    }
                } else if (leaf.getLength(dm) + eo > spos) {
                    length -= dm.getLeafEndOffset(eo) - spos;
                }
                offsets.add(eo);
                lengths.add(length);
            }
            if (ContentTypes.isPresentation(dm.getContentType())) {
                final short[] attr = { -9, 0, 0 };
                ((WPDocument)dm).msetParagraphAttributes(start, 1, new AttributeArraySet(attr));
            }
            ((WPDocument)dm).msetParagraphAttributes(start, 1, paraAttrs);
            int m = 0;
            for (long sLen = offsets.size(); m < sLen; ++m) {
                ((WPDocument)dm).msetLeafAttributes(offsets.get(m), lengths.get(m), attrs.get(m));
            }
        }
    }

    public static Object[] captureParaAttrs(final DocumentModel dm, final long pos) {
        final DocElement leaf = dm.getLeaf(pos);
        final DocElement body = dm.getParagraph(pos);
        final AttrStyleManager asm = dm.getAttributeStyleManager();
        if (leaf == null || body == null) {
            return null;
        }
        final short[] leafAttr = instance.resolveAttributes(dm, asm.getBasedStyle(body), leaf, true);
        final Color fontColor = asm.getFontColor(leaf, body);
        final short[] sizedAttr = AttrStyleHelper.putAttribute(leafAttr, -304, (int)(asm.getFontSize(leaf, body) * 10000.0f / 10.0f));
        final AttributeArraySet paraAttr = new AttributeArraySet(instance.filterCharAttrs(dm, body));
        asm.setBasedStyle(paraAttr, asm.getBasedStyle(body));
        return new Object[] { sizedAttr, paraAttr, fontColor };
    }

    private boolean isSingleShapeClip(final ClipItem clp) {
        if (clp != null) {
            final Object o = clp.getData();
            if (o instanceof WPClipItemInfo) {
                final WPClipItemInfo info = (WPClipItemInfo)o;
                if (info.isSingleCopyAutoShape()) {
                    if (info.getChildCount() == 1) {
                        final WPClipItemInfo si = info.getChildInfo(0);
                        final int[][] shapes = si.getAutoshapeRoots();
                        if (shapes.length == 1) {
                            final int kind = shapes[0][0];
                            final ShapeObject sh = (ShapeObject)si.getRootObject(shapes[0][2], kind, shapes[0][3], shapes[0][4]);
                            if (WPShapeUtil.canConsiderAsPic(sh) || sh.getShapeType() == 28) {
                                return false;
                            }
                        }
                    }
                    return true;
                }
            }
            else if (o instanceof CopyRange && ((CopyRange)o).isAllObject()) {
                final int[][][] grid = clp.getGrid();
                for (int i = 0; i < grid[0].length; ++i) {
                    if (grid[0][i][1] == 1769472) {
                        final int kind2 = grid[0][0][0];
                        final Object format = clp.getRangeObject(grid[0][0][2], kind2, grid[0][0][3], grid[0][0][4]);
                        if (format instanceof ShapeObject && WPShapeUtil.canConsiderAsPic((ShapeObject)format)) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                if (o instanceof LayoutGroup) {
                    final int level = ((LayoutGroup) o).getLevel();
                    if (level == 2) {
                        final int[][] roots = clp.getGrid()[0];
                        if (roots.length == 1) {
                            final int kind3 = roots[0][0];
                            final Object format2 = clp.getRangeObject(roots[0][2], kind3, roots[0][3], roots[0][4]);
                            if (format2 instanceof ShapeObject && (((ShapeObject)format2).getShapeType() == 13 || WPShapeUtil.canConsiderAsPic((ShapeObject)format2))) {
                                return false;
                            }
                        }
                        return true;
                    }
                    if (level == 3 || level == 4) {
                        return true;
                    }
                }
                if (clp.getFormatData() instanceof SheetContext) {
                    return false;
                }
                if (clp.getFormatObject("Image") != null) {
                    return false;
                }
            }
        }
        return false;
    }

    public void pasteCell(final WpEditView view, final long pos, final int[] roots, final ClipItem tgt) {
        final boolean lineBreakType = ContentTypes.isPresentation(view.getComponentType());
        final DocumentModel doc = view.getDocument();
        final CopyRange range = (CopyRange) tgt.getData();
        final SheetData2 srcAttrLib = tgt.getBinder().getEditor();
        final SheetData2 sharedAttrLib = doc.getSharedAttrLib();
        if (roots[1] == 1769472) {
            return;
        }
        final int sheetIndex = roots[2];
        final int row = roots[3];
        final int column = roots[4];
        final Cell cell = range.getCell(row, column);
        if (cell == null) {
            AttributeArraySet attr = createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib);
            doc.insertString(pos, String.valueOf('\n'), attr, false);
            nextOffset = 1L + pos;
            return;
        }
        Object cellValue = cell.getCellValue();
        if (cellValue instanceof Formula) {
            cellValue = ((Formula) cellValue).getValue();
        }
        if (cellValue == null) {
            AttributeArraySet attr = createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib);
            doc.insertString(pos, String.valueOf('\n'), attr, false);
            nextOffset = 1L + pos;
        } else if (cellValue instanceof ComposeElement) {
            final ComposeElement element = (ComposeElement) cellValue;
            final int startRow = element.getStartRow();
            int endRow = element.getEndRow();
            final AuxSheet sheet = element.getSheet();
            boolean firstText = true;
            long inserted = 0L;
            // rows are inserted bottom-up at the same offset, so the last text keeps no trailing break
            for (; endRow >= startRow; endRow--) {
                for (int col = sheet.getColumnCount(endRow); col >= 0; col--) {
                    DocElement cellObject = (DocElement) sheet.getCellObject(endRow, col);
                    if (cellObject != null && cellObject.getType(doc) == 4) {
                        DocElement copy = (DocElement) CellOps.cloneCellValue(cellObject, sheet, -1,
                                doc.getSysSheet(), -1, 536870912);
                        AttributeArraySet attr = new AttributeArraySet(copy.getAttributes(), doc);
                        if (!attr.hasAttribute(-304)) {
                            doc.getAttributeStyleManager().setFontSize(attr, BasicSup.defaultFontSize);
                        }
                        if (ContentTypes.isPresentation(doc.getContentType())) {
                            String text = SlideLayoutUtils.buildNumberedText(doc, pos, copy.getText()).substring(0);
                            doc.insertString(pos, text, attr, false);
                            inserted = text.length() + inserted;
                        } else {
                            String text = copy.getText().replace('\n', '\u000b').replace('\r', '\u000b');
                            if (firstText) {
                                if (text.length() == 1) {
                                    firstText = false;
                                    continue;
                                }
                                text = text.substring(0, text.length() - 1);
                                if (!insideInsertion) {
                                    text = text.concat("\n");
                                }
                            }
                            doc.insertString(pos, text, attr, false);
                            firstText = false;
                            inserted = text.length() + inserted;
                        }
                    }
                }
            }
            nextOffset = pos + inserted;
            int linkIndex = cell.getExtAttrValue(32715);
            if (linkIndex != Integer.MAX_VALUE) {
                applyHyperlink(tgt.getBinder().getSheet(sheetIndex).getAuxSheet(), linkIndex, doc, pos, inserted);
            }
        } else if (cellValue instanceof MediaElement) {
            if (lineBreakType) {
                doc.insertString(pos, String.valueOf('\n'),
                        createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib), false);
            } else {
                String path = ((MediaElement) cellValue).getPath();
                if (path != null) {
                    view.getMediator().insertMedia(view, pos, path, -1.0F, -1.0F);
                } else {
                    MediaElement media = (MediaElement) ((MediaElement) cellValue)
                            .clone(tgt.getBinder().getSheet(sheetIndex).getAuxSheet(), -1, doc.getAuxSheet(), -1, 0);
                    ShapeObject shape = new ShapeObject(view.getDocument().getAuxSheet(), 5, 1, null, view.getMediator());
                    shape.setMediaElement(media);
                    view.getMediator().insertMedia(view, pos, shape, -1.0F, -1.0F);
                }
                int linkIndex = cell.getExtAttrValue(32715);
                if (linkIndex != Integer.MAX_VALUE) {
                    applyHyperlink(tgt.getBinder().getSheet(sheetIndex).getAuxSheet(), linkIndex, doc, pos, 1L);
                }
            }
        } else if (cellValue instanceof Picture) {
            if (lineBreakType) {
                doc.insertString(pos, String.valueOf('\n'),
                        createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib), false);
            } else {
                Picture picture = (Picture) ((Picture) cellValue)
                        .clone(tgt.getBinder().getSheet(sheetIndex).getAuxSheet(), -1, doc.getAuxSheet(), -1, 0);
                picture.slim();
                insertImageData(picture, pos);
            }
        } else if (cellValue instanceof EmbeddedObject) {
            if (lineBreakType) {
                doc.insertString(pos, String.valueOf('\n'),
                        createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib), false);
            }
        } else if (cellValue instanceof LinkRangeValue) {
            if (lineBreakType) {
                doc.insertString(pos, String.valueOf('\n'),
                        createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib), false);
            }
        } else if (cellValue instanceof OtherApplication) {
            String appName = ((OtherApplication) cellValue).getAppName(tgt.getBinder());
            if (appName == null) {
                failed = true;
            } else {
                doc.insertString(pos, appName,
                        createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib), false);
                nextOffset = appName.length() + pos;
            }
        } else {
            DCellAttr cellAttr = range.getCellAttr(row, column);
            String text = ClipboardKit.transSSCellToString(cell.getCellValue(), cellAttr).toString();
            if (text == null) {
                failed = true;
            } else {
                if (!insideInsertion) {
                    text = text.concat("\n");
                }
                int linkIndex = cell.getExtAttrValue(32715);
                AttributeArraySet attr = createCellTextAttributes(doc.getAttributeStyleManager(), range.getCellAttrIndex(row, column), srcAttrLib, sharedAttrLib);
                if (ContentTypes.isPresentation(doc.getContentType())) {
                    text = SlideLayoutUtils.buildNumberedText(doc, pos, text).substring(0);
                }
                doc.insertString(pos, text, attr, false);
                if (linkIndex != Integer.MAX_VALUE) {
                    applyHyperlink(tgt.getBinder().getSheet(sheetIndex).getAuxSheet(), linkIndex, doc, pos, text.length());
                }
                nextOffset = text.length() + pos;
            }
        }
    }

    private AttributeArraySet createCellTextAttributes(AttrStyleManager asm, int attrIndex, SheetData2 srcLib, SheetData2 dstLib) {
        AttributeArraySet attr = new AttributeArraySet();
        asm.setFontSize(attr, BasicSup.defaultFontSize);
        asm.setLatinName(attr, BasicSup.defaultLatinName);
        asm.setAsiaName(attr, BasicSup.defaultAsianName);
        short[] cellAttrs = srcLib.cellArray(268435484, attrIndex);
        int fontIndex = Integer.MIN_VALUE;
        for (int i = 0; cellAttrs != null && i < cellAttrs.length; i += 3) {
            if (cellAttrs[i] == 10) {
                fontIndex = AttrStyleHelper.attrIndexOf(cellAttrs[i + 1], cellAttrs[i + 2]);
            }
        }
        if (fontIndex != Integer.MIN_VALUE) {
            short[] leafNormalAttr = CopyUtility.getLeafNormalAttr(dstLib.cellArray(268435470,
                    SheetData2.transferCellOpt(srcLib, dstLib, 268435470, fontIndex, 268435456)));
            if (leafNormalAttr != null) {
                emo.text.style2.ClipSupport.mergeInto(attr, new AttributeArraySet(leafNormalAttr));
            }
        }
        return attr;
    }

    private final WPClipItemInfo buildClipInfo(ClipItem item) {
        int[][][] grid = item.getGrid();
        SheetContext book = item.getBinder();
        WPClipItemInfo info = new WPClipItemInfo(book);
        ArrayList<int[]> roots = new ArrayList<int[]>();
        for (int i = 0; i < grid[0].length; i++) {
            if (grid[0][i][1] == 1769472) {
                roots.add(grid[0][i]);
            }
        }
        if (roots.size() == 0) {
            info = null;
        } else {
            info.addAutoshapeRoots(roots.toArray(new int[0][]));
            WPClipItemInfo[] infos = item.getItemInfos();
            info.addTextObjectNodes(infos);
            info.setApptype(infos != null && infos[0] != null ? infos[0].getApptype() : 1);
            info.setSourceBinderName(item.getBookNameValue());
        }
        return info;
    }

    private final Object extractClipData(ClipItem item) {
        LayoutGroup group = (LayoutGroup) item.getData();
        Object data;
        switch (group.getLevel()) {
            case 1:
                data = ((LayoutGroup) item.getData()).getSegment(0).getBinding();
                CrashLogger.writeLog(new Exception("paste registerPaste错误"));
                break;
            case 2: {
                SheetContext book = item.getBinder();
                int[][][] grid = item.getGrid();
                if (grid == null) {
                    data = null;
                    break;
                }
                int[][] roots = grid[0];
                WPClipItemInfo info = new WPClipItemInfo(book);
                info.setSourceBinderName(item.getBookNameValue());
                ArrayList<int[]> shapeRoots = new ArrayList<int[]>();
                ArrayList<int[]> tableRoots = new ArrayList<int[]>();
                for (int i = 0; i < roots.length; i++) {
                    ShapeObject shape = (ShapeObject) item.getRangeObject(roots[i][2], roots[i][0], roots[i][3], roots[i][4]);
                    // a sheet embedded in the shape (its table) goes with the tables
                    if (shape.getShapeType() == 13) {
                        if (shape.getContent() instanceof EmbedTable) {
                            tableRoots.add(roots[i]);
                        } else if (roots.length == 1) {
                            ErrorDialog.showMessage("w10087");
                            failed = true;
                            return null;
                        }
                    } else {
                        shapeRoots.add(roots[i]);
                    }
                }
                info.addAutoshapeRoots(shapeRoots.toArray(new int[0][]));
                info.addPGWorkTableRoots(tableRoots.toArray(new int[0][]));
                info.addTextObjectNodes(item.getItemInfos());
                info.setApptype(2);
                data = info;
                break;
            }
            case 3:
            case 4:
                if (group.hasSegments()) {
                    ArrayList<Object> infos = new ArrayList<Object>();
                    for (int i = group.getSegmentCount() - 1; i >= 0; i--) {
                        // a slide's three texts, the items PasteHelper.pasteSections takes
                        // (title, first and second linked text)
                        LayoutGroup.Segment segment = group.getSegment(i);
                        infos.add(segment.getAltItem());
                        infos.add(segment.getEndItem());
                        infos.add(segment.getExtraItem());
                    }
                    data = infos.toArray(new WPClipItemInfo[0]);
                    break;
                }
                // falls through to the image format
            case 5:
                data = item.getFormatObject("Image");
                break;
            default:
                data = null;
                break;
        }
        return data;
    }

    private boolean isNormalType(int type) {
        boolean found = false;
        int[] types = normalTypes;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean isParagraphType(int type) {
        boolean found = false;
        int[] types = CopyUtility.PARA_IDS;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == type) {
                found = true;
                break;
            }
        }
        return found;
    }

    private short[] resolveAttributes(DocumentModel dm, int styleIndex, TextAttributes leaf, boolean keepSetOnly) {
        AttrStyleManager asm = dm.getAttributeStyleManager();
        short[] attributes = leaf.getAttributes(dm);
        int attribute;
        short[] style;
        // merge the chain of based-on styles of the leaf
        for (attribute = asm.getAttribute(attributes, -307); attribute != Integer.MIN_VALUE; attribute = asm.getAttribute(style, -307)) {
            style = asm.getStyle(attribute);
            if (style == null) {
                break;
            }
            attributes = ClipSupport.applyAttributes(style, attributes);
        }
        short[] paraStyle = asm.getStyle(styleIndex);
        if (paraStyle != null) {
            short[] baseStyle;
            for (int baseAttribute = asm.getAttribute(paraStyle, -307); baseAttribute != Integer.MIN_VALUE; baseAttribute = asm.getAttribute(baseStyle, -307)) {
                baseStyle = asm.getStyle(baseAttribute);
                if (baseStyle == null) {
                    break;
                }
                paraStyle = ClipSupport.applyAttributes(baseStyle, paraStyle);
            }
            attributes = ClipSupport.applyAttributes(paraStyle, attributes);
        }
        return keepSetOnly ? pickSetAttributes(attributes) : pickResetAttributes(attributes);
    }

    private short[] filterCharAttrs(DocumentModel dm, TextAttributes para) {
        short[] attributes = para.getAttributes(dm);
        int length = attributes.length;
        short[] kept = new short[length];
        int count = 0;
        for (int i = 0; i < length; i += 3) {
            if (isParagraphType(attributes[i])) {
                kept[count] = attributes[i];
                kept[count + 1] = attributes[i + 1];
                kept[count + 2] = attributes[i + 2];
                count += 3;
            }
        }
        short[] result = new short[count];
        System.arraycopy(kept, 0, result, 0, count);
        return result;
    }

    private short[] pickSetAttributes(short[] attrs) {
        int length = attrs.length;
        short[] kept = new short[length];
        int count = 0;
        for (int i = 0; i < length; i += 3) {
            short type = attrs[i];
            if (isNormalType(type) && -294 != type) {
                kept[count] = attrs[i];
                if (attrs[i + 2] != 0 || attrs[i + 1] != 0) {
                    kept[count + 1] = attrs[i + 1];
                    kept[count + 2] = attrs[i + 2];
                    count += 3;
                }
            }
        }
        short[] result = new short[count];
        System.arraycopy(kept, 0, result, 0, count);
        return result;
    }

    private short[] pickResetAttributes(short[] attrs) {
        int length = attrs.length;
        short[] kept = new short[length];
        int count = 0;
        for (int i = 0; i < length; i += 3) {
            short type = attrs[i];
            if (isNormalType(type)) {
                int[] types = replaceTypes;
                int j = 0;
                while (true) {
                    if (j >= types.length) {
                        kept[count] = attrs[i];
                        kept[count + 1] = attrs[i + 1];
                        kept[count + 2] = attrs[i + 2];
                        count += 3;
                        break;
                    }
                    if (types[j] == type) {
                        kept[count] = attrs[i];
                        kept[count + 1] = 0;
                        if (type == -296) {
                            kept[count + 2] = 240;
                        } else {
                            kept[count + 2] = 0;
                        }
                        count += 3;
                        break;
                    }
                    j++;
                }
            }
        }
        short[] result = new short[count];
        System.arraycopy(kept, 0, result, 0, count);
        return result;
    }

    private long[] getPasteRanges(WpEditView view) {
        DocumentModel doc = view.getDocument();
        positionToken = 0;
        if (isLocked) {
            positionToken = ((WPDocument) doc).getPM2().addPosition(view.getCaret().getDot(), false);
        }
        WPShapeMediator sm = view.getMediator();
        if (sm != null) {
            ShapeObject[] shapes = sm.getSelectedObjects();
            if (shapes != null && shapes.length == 1) {
                ShapeObject shape = shapes[0];
                int kind = shape.getShapeType();
                boolean isTextShape = shape != null && shape.getContent() != null && shape.getContent().getContentType() > 10000;
                if ((kind == 0 || kind == 3 || kind == 14 || kind == 2 || isTextShape) && shape.getWrapType() == 6) {
                    long position = doc.getPosition(shape.getCountP());
                    return new long[]{position, position + 1L};
                }
            }
            if (shapes != null && !sm.getView().isEditing()) {
                ShapeObject canvas = Alignment.getOwningCanvas(shapes[0]);
                long offset = Long.MAX_VALUE;
                if (canvas == null) {
                    for (int i = 0; i < shapes.length; i++) {
                        long position = doc.getPosition(shapes[i].getCountP());
                        if (offset > position) {
                            offset = position;
                        }
                    }
                } else {
                    offset = doc.getPosition(canvas.getCountP());
                }
                return new long[]{offset, offset + 1L};
            }
        }
        long[] selection = view.getSelectionArray2();
        long[] ranges;
        if (selection != null && selection.length >= selection[0] * 2L) {
            ranges = new long[(int) selection[0] * 2];
            for (int i = 0; i < selection[0] * 2L; i++) {
                ranges[i] = selection[i + 2];
            }
        } else {
            ranges = new long[]{view.getCaret().getDot(), view.getCaret().getDot()};
        }
        if (ranges.length == 2 && ranges[0] == ranges[1] && CellMerge.isInTable(ranges[0], doc)) {
            ranges = new long[]{ranges[0] + 1L, ranges[1] + 1L};
        }
        return ranges;
    }

    private ClipItem createClipData(long[] rul) {
        long[] selection;
        if (rul != null) {
            selection = new long[rul.length + 2];
            System.arraycopy(rul, 0, selection, 2, rul.length);
            selection[0] = rul.length / 2;
        } else {
            selection = editView.getSelectionArray2();
        }
        return ClipCopier.createClip(selection, document, editView);
    }

    private void pasteByCase(long pos) {
        switch (dataType) {
            case -2: {
                pasteByDataType(pos);
                break;
            }
            case -1: {
                CrashLogger.writeLog(new Exception("ｐｇ自己处理"));
                break;
            }
            case 0: {
                break;
            }
            case 1: {
                pasteSingleAutoShape(pos);
                break;
            }
            case 2: {
                pasteShapeAndData(pos);
                break;
            }
            case 4: {
                insertClipData(document, pos, clipData);
                break;
            }
            default: {
                CrashLogger.writeLog(new Exception("未知数据源"));
                failed = true;
                break;
            }
        }
    }

    private void pasteSingleAutoShape(final long offset) {
        final WPClipItemInfo info = (WPClipItemInfo)clipData.getData();
        if (info.isSingleCopyAutoShape()) {
            failed = true;
        }
        else {
            nextOffset = pasteClipInfo(offset, info) + offset;
        }
    }

    private void pasteByTargetType(long offset) {
        switch (dataType) {
            case -3:
            case 4: {
                break;
            }
            case -2: {
                pasteByDataType(offset);
                break;
            }
            case -1: {
                pasteImageFile(offset);
                break;
            }
            case 0: {
                pasteShapeInCanvas(offset);
                break;
            }
            case 1: {
                pasteAutoShape(offset);
                break;
            }
            case 2: {
                pasteCanvasClip(offset);
                break;
            }
            default: {
                CrashLogger.writeLog(new Exception("未知数据源"));
                failed = true;
                break;
            }
        }
    }

    private void pasteByDataType(final long offset) {
        switch (dataType) {
            case -3:
            case 2:
            case 4: {
                break;
            }
            case -2: {
                pasteString(offset);
                break;
            }
            case -1: {
                pasteImageFile(offset);
                break;
            }
            case 0: {
                pasteAsObject(offset);
                break;
            }
            case 1: {
                pasteInfo(offset);
                break;
            }
            default: {
                CrashLogger.writeLog(new Exception("未知数据源"));
                failed = true;
                break;
            }
        }
    }

    private void pasteFallback(final long m) {
        pasteByDataType(m);
    }

    private void pasteAutoShape(final long offset) {
        final WPClipItemInfo info = (WPClipItemInfo)clipData.getData();
        if (info.isSingleCopyAutoShape() && !info.hasCanvasObject()) {
            final WPClipItemInfo s = info.getChildInfo((short)111);
            editView.getMediator().pasteShapeIncanvas(document, clipData, offset, s);
        }
        else {
            pasteInfo(offset);
        }
    }

    private void pasteImageFile(final long offset) {
        ShapeTextObject eo = editView.getTextObject();
        if (eo != null && eo.isTextShape()) {
            return;
        }
        final Object obj = clipData.getFormatData();
        if (obj instanceof BaseImage) {
            final String file = ImageToFile.saveTempImage((BaseImage)obj);
            editView.getMediator().insertPicture(editView, offset, file, -1.0f, -1.0f);
        }
        else if (obj instanceof File) {
            final String file2 = ((File)obj).getPath();
            editView.getMediator().insertPicture(editView, offset, file2, -1.0f, -1.0f);
        }
    }

    private void pasteString(final long pos) {
        final String str = clipData.toString();
        if (str == null) {
            failed = true;
        }
        else {
            insertTextAt(editView, pos, str);
        }
    }

    private void pasteText(long pos) {
        String str = clipData.toString();
        if (str == null) {
            failed = true;
            return;
        }
        char[] chars = str.toCharArray();
        StringBuffer sb = new StringBuffer(chars.length);
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
                case '\u0001':
                case '\u0005':
                case '\u0006':
                case '\b':
                    break;
                case '\u0002':
                    sb.append(' ');
                    break;
                case '\n':
                case '\u000b':
                case '\f':
                case '\r':
                case '\u000e':
                case '\u000f':
                    sb.append('\r');
                    break;
                default:
                    sb.append(chars[i]);
                    break;
            }
        }
        if (sb.length() <= 0) {
            failed = true;
        } else {
            int index = sb.indexOf(String.valueOf('\r'));
            if (index == sb.length() - 1) {
                sb.deleteCharAt(index);
            }
            TextAttributes attr = editView != null ? editView.getInputAttrManager().getAttributesAt(pos) : null;
            document.insertString(pos, sb.toString(), attr);
            nextOffset = sb.length() + pos;
        }
    }

    private void pasteAsCell(final long start) {
        final int[] roots = (int[])clipData.getGrid()[0][0].clone();
        roots[3] = 0;
        roots[4] = 0;
        insideInsertion = true;
        pasteCell(editView, start, roots, clipData);
        insideInsertion = false;
    }

    private void pasteAsObject(final long offset) {
        final int[][][] grid = clipData.getGrid();
        if (grid == null) {
            failed = true;
            return;
        }
        if (shapeType != 15 && grid.length == 1 && grid[0].length == 1) {
            if (grid[0][0][1] == 983040) {
                if (((CopyRange)clipData.getData()).isAsOneCell()) {
                    pasteAsCell(offset);
                    EditHelper.notifyChanged(editView);
                    return;
                }
            } else if (grid[0][0][1] == 65536) {
                ShapeTextObject eo = editView.getTextObject();
                if (eo != null && eo.isTextShape()) {
                    return;
                }
                if (clipData.isVisible()) {
                    return;
                }
                return;
            }
        }
        pasteClipItem(editView, clipData, offset);
    }

    private void pasteCanvasClip(final long offset) {
        final Object obj = extractClipData(clipData);
        if (obj instanceof WPClipItemInfo) {
            final WPClipItemInfo info = (WPClipItemInfo) obj;
            editView.getMediator().pasteShapeIncanvas(document, clipData, offset, info);
            this.updateShapeState(editView);
        }
        else if (obj instanceof String) {
            editView.getMediator().insertPicture((String) obj);
        }
        else if (obj instanceof BaseImage) {
            insertImageData(obj, offset);
        }
        else if (obj instanceof WPClipItemInfo[]) {
            nextOffset = offset;
            WPClipItemInfo[] infos = (WPClipItemInfo[]) obj;
            int i = 0;
            for (int size = infos.length; i < size; ++i) {
                WPClipItemInfo info2 = infos[i];
                if (info2 != null) {
                    document.paste(offset, info2);
                    nextOffset += info2.getCopyLength();
                }
            }
        }
    }

    private void pasteShapeInCanvas(final long offset) {
        boolean isAllNormal = true;
        final int[][][] grid = clipData.getGrid();
        if (grid != null) {
            for (int i = 0; i < grid.length; ++i) {
                for (int j = 0; j < grid[i].length; ++j) {
                    if (grid[i][j][1] != 1769472) {
                        isAllNormal = false;
                        break;
                    }
                }
            }
            if (!isAllNormal) {
                pasteByDataType(offset);
                return;
            }
            final WPClipItemInfo info = buildClipInfo(clipData);
            editView.getMediator().pasteShapeIncanvas(document, clipData, offset, info);
        }
        else {
            failed = true;
        }
    }

    private void pasteInfo(final long m) {
        WPClipItemInfo info = (WPClipItemInfo)clipData.getData();
        long offset = m;
        long area = MUtilities.getEditArea(offset);
        ShapeTextObject eo = editView.getTextObject();
        if ((info.isHasSolid() || info.isHasLinkRange()) && eo != null && eo.isTextShape()) {
            failed = true;
            ErrorDialog.showMessage("w10087");
            return;
        }
        if (area != 0L && info.isHasTextProtected() && targetType != 4) {
            failed = true;
            ErrorDialog.showMessage("w11130");
            return;
        }
        if (info.isHasFT() && area == 5764607523034234880L) {
            DocElement sec = document.getSection(offset);
            int dir = document.getAttributeStyleManager().getTextDirection(sec);
            if (dir != 0 && dir != 4) {
                if (!ignoreTextDirection && ErrorDialog.showMessage("q21009") != 0) {
                    failed = true;
                    return;
                }
            }
        }
        if (info.isHasSecs()) {
            if (area == 4611686018427387904L || area == 3458764513820540928L || area == 5764607523034234880L || area == 1152921504606846976L || area == 2305843009213693952L) {
                failed = true;
                ErrorDialog.showMessage("w10161");
                return;
            }
            if (CellMerge.containsTable(document, offset)) {
                failed = true;
                ErrorDialog.showMessage("w10165");
                return;
            }
        }
        if (area == 4611686018427387904L || area == 3458764513820540928L || area == 5764607523034234880L) {
            if (info.isAutoShapeToImage()) {
                if (isImageOnly) {
                    failed = true;
                    ErrorDialog.showMessage("w10141");
                    return;
                }
                else {
                    failed = true;
                    ErrorDialog.showMessage("w10141");
                    return;
                }
            }
            else if (info.isHasAutoShapeAndText()) {
                failed = true;
                ErrorDialog.showMessage("w10141");
                return;
            }
        }
        if (info.isSingleCopyAutoShape()) {
            WPClipItemInfo si = info.getChildInfo((short)111);
            int pastePara = document.getParagraphCount0(offset);
            boolean attachImge = false;
            if (pastePara == 1 && document.getParagraph(m).getType(document) != 0) {
                attachImge = true;
            }
            si.setPasteStateArguments(attachImge, false, false, false);
            if (!info.isHasChart() || eo == null || !eo.isTextShape()) {
                editView.getMediator().pasteShapeOfSelected(document, clipData, offset, si);
            }
            else {
                Object obj = clipData.getFormatObject("Image");
                insertImageData(obj, offset);
            }
        }
        else if (info.isHasChart() && eo != null && eo.isTextShape()) {
            failed = true;
            ErrorDialog.showMessage("w10087");
        }
        else {
            nextOffset = pasteClipInfo(offset, info) + offset;
        }
    }

    private void pasteShapeAndData(final long m) {
        final Object info = extractClipData(clipData);
        if (info instanceof WPClipItemInfo) {
            final WPClipItemInfo s = (WPClipItemInfo)info;
            final int[][] shapeRoots = s.getAutoshapeRoots();
            if (shapeRoots == null) {
                return;
            }
            ShapeTextObject eo = editView.getTextObject();
            if (eo != null && eo.isTextShape()) {
                ErrorDialog.showMessage("w10087");
                return;
            }
            final long area = MUtilities.getEditArea(m);
            if (area == 4611686018427387904L || area == 3458764513820540928L || area == 5764607523034234880L) {
                if (shapeRoots.length != 1) {
                    failed = true;
                    ErrorDialog.showMessage("w10141");
                    return;
                }
                final ShapeObject targetShape = (ShapeObject) s.getRootObject(shapeRoots[0][2], shapeRoots[0][0], shapeRoots[0][3], shapeRoots[0][4]);
                if (isNotPicShape(targetShape)) {
                    if (isImageOnly) {
                        failed = true;
                        ErrorDialog.showMessage("w10141");
                        return;
                    }
                    else {
                        final Object img = clipData.getFormatObject("Image");
                        insertImageData(img, m);
                        if (img == null) {
                            failed = true;
                            ErrorDialog.showMessage("w10141");
                            return;
                        }
                    }
                }
                else if ((eo != null && eo.isTextShape() && targetShape.getShapeType() == 14) || targetShape.getShapeType() == 3) {
                    final Object img = clipData.getFormatObject("Image");
                    insertImageData(img, m);
                }
                else {
                    editView.getMediator().pasteShapeOfSelected(document, clipData, m, s);
                    this.updateShapeState(editView);
                }
                return;
            }
            editView.getMediator().pasteShapeOfSelected(document, clipData, m, s);
            this.updateShapeState(editView);
        }
        else if (info instanceof String) {
            insertImageData(info, m);
        }
        else if (info instanceof BaseImage) {
            insertImageData(info, m);
        }
        else if (info instanceof WPClipItemInfo[]) {
            nextOffset = m;
            WPClipItemInfo[] infos = (WPClipItemInfo[])info;
            for (int i = 0; i < infos.length; ++i) {
                WPClipItemInfo info2 = infos[i];
                if (info2 != null) {
                    document.paste(m, info2);
                    nextOffset += info2.getCopyLength();
                }
            }
        }
    }

    private void updateShapeState(final WpEditView d) {
        final WPShapeMediator sm = d.getMediator();
        final ShapeObject[] canvases = sm.getSelectedObjects();
        for (int i = 0; canvases != null && i < canvases.length; ++i) {
            ShapeObject[] childs;
            if (canvases[i].isGroup()) {
                childs = canvases[i].getChildShapes();
            }
            else {
                childs = new ShapeObject[]{canvases[i]};
            }
            for (int j = 0; j < childs.length; ++j) {
                EditHelper.applyShape(childs[j], sm);
            }
        }
    }

    private boolean isRangeInvalid(final long[] rul) {
        if (rul == null || rul.length <= 1) {
            return true;
        }
        for (int i = rul.length - 1; i >= 0; i -= 2) {
            if (rul[i] <= rul[i - 1]) {
                return true;
            }
        }
        return false;
    }

    private long[] listToRanges(ArrayList<CellSpan> vCellSpan) {
        if (vCellSpan != null && vCellSpan.size() == 0) {
            return null;
        }
        long[] sel = new long[rangeCount];
        int S = 0;
        long offset = 0;
        long end = 0;
        for (int size = vCellSpan.size(), i = 0; i < size; ++i) {
            CellSpan cs = vCellSpan.get(i);
            if (cs == null) {
                return null;
            }
            offset = cs.getStartPos();
            end = cs.getEndPos();
            if (S + 1 >= sel.length) {
                return null;
            }
            if (i == 0) {
                sel[S] = offset;
                sel[S + 1] = end;
            }
            else if (sel[S + 1] == offset) {
                sel[S + 1] = end;
            }
            else {
                S += 2;
                if (S + 1 >= sel.length) {
                    return null;
                }
                sel[S] = offset;
                sel[S + 1] = end;
            }
        }
        vCellSpan.clear();
        currentSection = null;
        return sel;
    }

    private int insertText(final DocumentModel d, final long pos, String str) {
        int len = 0;
        if (str == null || str.equals("")) {
            str = " ";
        }
        StringBuffer chars;
        if (ContentTypes.isPresentation(d.getContentType())) {
            chars = SlideLayoutUtils.buildNumberedText(d, pos, str);
        }
        else {
            chars = stripControlChars(str);
        }
        TextAttributes attr = null;
        if (editView != null) {
            attr = editView.getInputAttrManager().getAttributesAt(pos);
        }
        long offset;
        if (attr != null) {
            final AttributeArraySet tempAttr = new AttributeArraySet(AttrStyleHelper.removeAttribute(attr.getAttributes(d), -287));
            offset = d.insertString(pos, chars.toString(), tempAttr);
        }
        else {
            offset = d.insertString(pos, chars.toString(), attr);
        }
        nextOffset = offset + chars.length();
        len = chars.length();
        return len;
    }

    public static StringBuffer stripControlChars(final String srcStr) {
        char[] chars = srcStr.toCharArray();
        StringBuffer sb = new StringBuffer(chars.length);
        for (char ch : chars) {
            if (ch <= 0x13 && ch != '\n' && ch != '\t') {
                if (ch > 0x0a && ch < 0x10) {
                    sb.append('\n');
                } else if (ch == 0x2) {
                    sb.append(' ');
                }
            } else {
                sb.append(ch);
            }
        }
        return sb;
    }

    private long pasteClipInfo(long offset, final WPClipItemInfo src) {
        document.paste(offset, this.clipData);
        final int count = src.getChildCount();
        long len = src.getLengths();
        if (count > 1) {
            for (int i = 0; i < count; ++i) {
                final WPClipItemInfo info = src.getChildInfo(i);
                offset = info.getLengths() + offset;
                char last = document.getChar(offset - 1);
                if (last != '\n' && last != '\r') {
                    if (document.getContentType() != 10 && document.getContentType() != 8) {
                        document.insertString(offset, String.valueOf('\n'), null);
                    } else {
                        document.insertString(offset, String.valueOf('\u000b'), null);
                    }
                    ++offset;
                    ++len;
                }
            }
        }
        return len;
    }

    private void reset() {
        editView = null;
        clipData = null;
        document = null;
        pasteRanges = null;
        clipInfo = null;
        objectRanges = null;
        nextOffset = -1;
        pasteType = 0;
        failed = false;
        isObjectPaste = false;
        savedSelection = null;
        collectedNodes = null;
        currentSection = null;
    }

    private void prepareSelection() {
        if(pasteType == 1)
            pasteRanges = objectRanges;
        else
        if(pasteType == 2)
            pasteRanges = null;
        else
            pasteRanges = copyRangeArray(editView.getSelectionArray2());
    }

    private void initClipInfo(WpEditView d, long[] rul) {
        editView = d;
        document = d.getDocument();
        pasteRanges = rul;
        clipInfo = new WPClipItemInfo();
        pasteType = resolvePasteMode(pasteRanges);
        if(rul != null && (pasteType == 1 || pasteType == 2))
            pasteType = 0;
        copyMode = false;
    }

    private void initPasteState(WpEditView d, ClipItem doc, long[] rul) {
        editView = d;
        clipData = doc;
        dataType = doc.getTarget();
        checkedOnce = false;
        if(dataType == -1)
        {
            int grid[][][] = doc.getGrid();
            if(grid != null && grid.length > 0 && grid[0].length > 0 && grid[0][0].length > 0 && grid[0][0][1] == 1769472)
                dataType = -3;
            else
            if(doc.getFormatObject("Unicode String") != null)
                dataType = -2;
            else
            if(doc.getFormatObject("Image") != null)
                dataType = -1;
            else
                dataType = -2;
        } else
        {
            if(dataType == 2 && ((LayoutGroup)doc.getData()).getLevel() == 1)
            {
                clipData = ((LayoutGroup)doc.getData()).getSegment(0).getBinding();
                dataType = clipData.getTarget();
            }
            if(dataType == 5)
                dataType = -4;
        }
        document = d.getDocument();
        targetType = getPasteTargetType();
        isObjectPaste = isSingleShapeClip(clipData);
        failed = false;
        nextOffset = -1;
        savedSelection = null;
        currentSection = null;
        isRevisionMode = needsShapeDecoding(doc);
        isLocked = d.isMultiSelectMode();
        collectNodes = needsRangeSelection();
        if(collectNodes)
            collectedNodes = new ArrayList<CellSpan>();
        else
            collectedNodes = null;
        rangeCount = rul.length;
        isSelectedShape = false;
        if(EditOps.isTextAreaType(d.getComponentType()) && !d.getMediator().getView().isEditing())
        {
            ShapeObject[] shapes = d.getMediator().getSelectedObjects();
            isSelectedShape = shapes != null && shapes.length > 0 && shapes[0] != null;
            if(shapes != null && shapes.length == 1 && shapes[0] != null)
            {
                int kind = shapes[0].getShapeType();
                boolean isTextShape = shapes[0].getContent() != null && shapes[0].getContent().getContentType() > 10000;
                if((kind == 0 || kind == 3 || kind == 14 || kind == 2 || isTextShape) && shapes[0].getWrapType() == 6)
                    isSelectedShape = false;
            }
        }
    }

    private int getPasteTargetType() {
        int type = 1;
        ShapeTextObject eo = editView.getTextObject();
        if ((eo == null || !eo.isTextShape()) && editView.getComponentType() != 19) {
            if (editView.getViewState() instanceof CaretModeController) {
                type = 2;
            } else {
                WPShapeMediator sm = editView.getMediator();
                if (sm != null && sm.getCurrentCanvas() != null && !sm.getView().isEditing()) {
                    type = 3;
                } else {
                    int componentType = editView.getComponentType();
                    if (componentType == 12) {
                        type = 4;
                    } else if (componentType == 10 || componentType == 8 || componentType == 14) {
                        type = 5;
                    } else if (componentType == 11) {
                        type = 6;
                    } else {
                        type = 0;
                    }
                }
            }
        }
        return type;
    }

    private int resolvePasteMode(long[] rul) {
        if (rul == null) {
            WPShapeMediator sm = editView.getMediator();
            if (sm != null) {
                ShapeObject[] sels = sm.getSelectedObjects();
                if (sels != null
                        && ((MUtilities.getEditArea(document.getPosition(sels[0].getCountP())) == 5764607523034234880L) || !sm
                        .getView().isEditing())) {
                    if (Alignment.getOwningCanvas(sels[0]) != null) {
                        if (!sm.getView().isEditing()) {
                            return 2;
                        }
                    } else {
                        long[] objRanges = new long[sels.length * 2];
                        objRanges[0] = sels.length;
                        for (int i = 0; i < sels.length; ++i) {
                            long offset = document.getPosition(sels[i].getCountP());
                            objRanges[i * 2] = offset;
                            objRanges[i * 2 + 1] = offset + 1;
                        }
                        objectRanges = objRanges;
                        return 1;
                    }
                }
            }
        }
        int componentType = editView.getComponentType();
        if ((EditOps.isHeaderType(componentType)) || EditOps.isShapeType(componentType)) {
            return 3;
        }
        long[] ranges;
        if (rul == null) {
            ranges = WPEditUtil.adjustSelectionOffsets(editView, null);
        } else {
            ranges = null;
        }
        if (ranges == null) {
            ranges = new long[rul.length + 2];
            System.arraycopy(rul, 0, ranges, 2, rul.length);
            ranges[0] = rul.length / 2;
        }
        if (!editView.isMultiSelectMode() && CellMerge.isSpanAligned(ranges, document)) {
            return 4;
        }
        return 0;
    }

    private int insertClipData(DocumentModel dm, long pos, ClipItem cp) {
        String text = cp.toString();
        return text != null && !text.equals("") ? insertText(dm, pos, text) : 0;
    }

    private boolean checkRangesEditable(long[] rul) {
        for (int i = 0; i < rul.length; i += 2) {
            long start = rul[i];
            long len = rul[i + 1] - rul[i];
            if (len != 0 && CellMerge.isInTable(start, document)) {
                ErrorDialog.showMessage("w11041");
                return false;
            }
        }
        return true;
    }

    private void dispatchPaste(final long offset) {
        final AnnotationUtil hdlr = (AnnotationUtil) document.getHandler(21);
        final int hidx = hdlr.findHandlerIndex(document, offset, skipHandler);
        if (hidx >= 0) {
            hdlr.enterHandler(editView, document, offset, hidx);
        }
        switch (targetType) {
            case 0: {
                this.pasteByDataType(offset);
                break;
            }
            case 1: {
                final ShapeTextObject eo = editView.getTextObject();
                if (eo != null && eo.isTextShape()) {
                    this.pasteString(offset);
                    break;
                }
                final String txt = clipData.toString();
                // the clip's plain text over the selection, the caret after it
                editView.replaceSelectionText(txt);
                break;
            }
            case 2: {
                this.pasteText(offset);
                break;
            }
            case 3: {
                this.pasteByTargetType(offset);
                break;
            }
            case 4: {
                this.pasteFallback(offset);
                break;
            }
            case 5:
            case 6: {
                this.pasteByCase(offset);
                break;
            }
            case 7: {
                this.pasteString(offset);
                break;
            }
            default: {
                CrashLogger.writeLog(new Exception("未知数据源"));
                failed = true;
                break;
            }
        }
        if (hidx >= 0) {
            hdlr.exitHandler(editView, hidx);
        }
        skipHandler = false;
    }
}
