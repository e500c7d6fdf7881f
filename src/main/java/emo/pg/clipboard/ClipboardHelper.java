/*
 * Builds internal clipboard items from a presentation and, when the action is a cut, removes the
 * copied source afterwards. performClipboardAction reads the focused view and sends the request
 * down one path: whole slides go through copySelectedItems or copyTextRange into
 * createCopyDataFromItems, grouped pages go through copySelectedRows, createCopyData and
 * writeCopiedCells, selected shapes go to copyObjects, and editor text goes to copyTextSelection.
 * The slide, page and shape paths copy each source cell into the clip item's own sheet and
 * describe the result with a LayoutGroup of Segments plus a grid holding one seven-int record per
 * item; text inside shapes is copied through copyItem. Every path that reaches the clipboard marks
 * the item dirty and makes it current in ClipboardManager2, and all but the wrapped-text branch of
 * copyTextSelection also set the platform clipboard text to null. getInstance hands out one shared
 * instance until resetInstance drops it.
 */
package emo.pg.clipboard;

import emo.sheet.SheetData2;
import android.content.Context;
import android.text.ClipboardManager;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.core.settings.Settings2;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;
import emo.fc.attr.BiffUtil;
import emo.image.ImageToFile;
import emo.main.MainApp;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.render.SlideThumbnail;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.view.AbstractSlideView;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.resource.values.strings.StringResources;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.ss.model.copy.ClipboardKit;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatFrame;
import emo.wp.action.ClipboardPaster;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities2;
import emo.wp.model.WPClipItemInfo;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BaseImage;

/**
 * Copies presentation content to the clipboard. An action value of 1 means cut:
 * the copied source is removed afterwards.
 */
public final class ClipboardHelper {
    /**
     * Created lazily by getInstance; resetInstance sets it back to null, so the next getInstance
     * call builds a fresh helper.
     */
    private static ClipboardHelper instance;

    /**
     * Private, so instances are only obtained through getInstance.
     */
    private ClipboardHelper() {
        super();
    }

    /**
     * Takes layout entry 1 when i is 1 and entry 2 for any other value (0, 2 and so on both pick
     * entry 2). The entry's text is copied only when its content is a ShapeTextObject of component
     * type 10. A missing entry, other content or another component type yields null, which
     * copyItemCells stores as it is.
     */
    private WPClipItemInfo copyLinkedItem(int i, SlideLayout slideLayout, PresentationModel presentation, SheetContext sheetContext) {
        emo.draw.shape.ObjectEditor content;
        if (i == 1) {
            ShapeObject placeholder = slideLayout.removeEntry(1);
            if (placeholder != null && (content = placeholder.getContent()) instanceof ShapeTextObject && ((ShapeTextObject) content).getComponentType() == 10) {
                return this.copyItem((ShapeTextObject) content, sheetContext);
            }
        } else {
            ShapeObject placeholder = slideLayout.removeEntry(2);
            if (placeholder != null && (content = placeholder.getContent()) instanceof ShapeTextObject && ((ShapeTextObject) content).getComponentType() == 10) {
                return this.copyItem((ShapeTextObject) content, sheetContext);
            }
        }
        return null;
    }

    /**
     * Prefers the slide's title cell. With one, its text is copied when the content is a
     * ShapeTextObject, otherwise null is returned. Without one, the slide's span is looked up in
     * the presentation's document by page index, and the document copies from the span's start
     * with a length argument of 1.
     */
    private WPClipItemInfo copyCellItem(SlideLayout slideLayout, PresentationModel presentation, SheetContext sheetContext) {
        emo.draw.shape.ObjectEditor content;
        ShapeObject titleCell = slideLayout.findTitleCell();
        // getSlideRange fills ends with the slide's start and end offsets; only ends[0] feeds the
        // copy below.
        if (titleCell == null) {
            DocumentModel documentModel = presentation.getDocument5();
            long[] ends = new long[2];
            SlideLayoutUtils.getSlideRange(documentModel, presentation.indexOfPage(slideLayout), ends);
            return documentModel.copy(ends[0], 1L, sheetContext);
        } else {
            content = titleCell.getContent();
            return content instanceof ShapeTextObject ? this.copyItem((ShapeTextObject) content, sheetContext) : null;
        }
    }

    /**
     * Copies the shape's whole text element, creating it if needed, from its editor document into
     * the given sheet context. Every per-shape text copy in this class goes through here, so the
     * returned WPClipItemInfo is what segments and item lists hold.
     */
    private WPClipItemInfo copyItem(final ShapeTextObject shapeTextObject, final SheetContext sheetContext) {
        return shapeTextObject.getEditorView().getDocument().copy(sheetContext, shapeTextObject.getOrCreateElement());
    }

    /**
     * Gives the LayoutGroup name used by every copy path: the slide title for a SlideLayout, null
     * for any other Table.
     */
    private String getItemName(final Table table) {
        if (table instanceof SlideLayout) {
            return ((SlideLayout) table).getTitleText();
        }
        return null;
    }

    /**
     * Drops the shared helper; it holds no other state, so nothing else is lost.
     */
    public static void resetInstance() {
        ClipboardHelper.instance = null;
    }

    /**
     * Used for focus view 6. Collects the selected pages together with their parents in page
     * order, builds one clip item from them through createCopyData, and on a cut deletes the
     * selection through the view manager.
     */
    private void copySelectedRows(final int action, final PresentationModel presentation) {
        final int[] selectedIndexes = presentation.getSelectedIndexes();
        final ArrayList<GroupShape> list = new ArrayList<GroupShape>();
        // Does nothing when nothing is selected, or when a cut covers every page, so a cut never
        // takes out all pages at once.
        if (selectedIndexes != null && (action != 1 || selectedIndexes.length != presentation.getPageCountValue())) {
            // Sorted ascending so pages are collected in document order and the look-ahead at i +
            // 1 compares neighbouring selections.
            Arrays.sort(selectedIndexes);
            for (int i = 0; i < selectedIndexes.length; ++i) {
                final GroupShape page = presentation.getPage(selectedIndexes[i]);
                // A root page (type 0) with a parent is added before that parent. A linked page
                // is added after its parent. When the next selected page has the same master
                // index as this parent, that page is skipped so it is not added a second time.
                if (page.isRootType()) {
                    final GroupShape parent = page.getParent();
                    if (parent != null) {
                        final int sortKey = parent.getLayoutNumber();
                        // Worked example: selection [2, 3], page 2 is a root page with parent P,
                        // and page 3 has the same layout number as P. The list becomes [page 2,
                        // P], i is bumped to 1, and the loop ends without adding page 3.
                        if (i < selectedIndexes.length - 1) {
                            final int sortKey2 = presentation.getPage(selectedIndexes[i + 1]).getLayoutNumber();
                            list.add(page);
                            list.add(parent);
                            if (sortKey == sortKey2) {
                                ++i;
                            }
                        }
                        else {
                            // The last selected page has no neighbour to compare against, so page
                            // and parent are added without a skip.
                            list.add(page);
                            list.add(parent);
                        }
                    }
                    else {
                        list.add(page);
                    }
                }
                else {
                    // A non-root page puts its parent, when it has one, ahead of itself.
                    final GroupShape parent2 = page.getParent();
                    if (parent2 != null) {
                        list.add(parent2);
                    }
                    list.add(page);
                }
            }
            // createCopyData needs an array, in the same order as the list.
            final GroupShape[] groups = new GroupShape[list.size()];
            list.toArray(groups);
            final ClipItem copyData = this.createCopyData(action, presentation, groups);
            // Object type 2 is the same tag copySelectedItems uses for whole-page copies.
            ClipboardKit.setCopyObjectType(copyData, null, 2);
            if (action == 1) {
                // On a cut, the copied objects are deleted once the copy data is built.
                presentation.getViewPane().getManager().deleteSelection();
            }
            // The cut deletion above runs before the item is published as current.
            copyData.setDirty(true);
            ClipboardManager2.setCurrent(copyData);
            ((ClipboardManager)MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText((CharSequence)null);
        }
    }

    /**
     * range holds two slide indexes in either order, and every slide between them is copied
     * inclusively. Example: {5, 3} gives abs = 2 and copies slides 3, 4 and 5. The outline text
     * for that slide span is added as "Unicode String". A cut then removes the editor's selected
     * paragraphs and records an undo step.
     */
    private void copyTextRange(final int action, final int[] range, final PresentationModel presentation, final WpEditView wpEditView) {
        // abs + 1 is the number of slides, since both ends are included.
        final int abs = Math.abs(range[1] - range[0]);
        final SlideLayout[] layouts = new SlideLayout[abs + 1];
        final int min = Math.min(range[0], range[1]);
        final int max = Math.max(range[0], range[1]);
        final DocumentModel documentModel = wpEditView.getDocument();
        for (int i = 0; i <= abs; ++i) {
            layouts[i] = presentation.getPageAt(min + i);
        }
        final ClipItem clipItem = this.createCopyDataFromItems(layouts, presentation, action);
        // Drag is allowed only on a plain copy.
        clipItem.setAllowDrag(action != 1);
        ((LayoutGroup)clipItem.getData()).setVisible(true);
        // Plain text is added only when getSlidesRange finds a span for the slides.
        final long[] sectionRangeForIndex = SlideLayoutUtils.getSlidesRange(documentModel, min, max);
        if (sectionRangeForIndex != null) {
            clipItem.putFormat("Unicode String", MUtilities2.getViewString0(documentModel, new long[] { sectionRangeForIndex[0], sectionRangeForIndex[1] }).toString());
        }
        // As in every path here, the copyable flag is true only for a cut.
        clipItem.setCopyable(action == 1);
        // Object type 8 marks a copy made from the outline's slide text.
        ClipboardKit.setCopyObjectType(clipItem, null, 8);
        clipItem.setDirty(true);
        ClipboardManager2.setCurrent(clipItem);
        ((ClipboardManager)MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText((CharSequence)null);
        // The removal below uses the editor's own selection, not the slide span computed above,
        // and does nothing when that selection is empty.
        if (action == 1) {
            final long selectionStart = wpEditView.getSelectionStart();
            final long selectionEnd = wpEditView.getSelectionEnd();
            if (selectionStart != selectionEnd) {
                wpEditView.commitEdit();
                // Pending edits are committed first, so the paragraph removal works on the
                // up-to-date document.
                wpEditView.removeRangeParagraphs(selectionStart, selectionEnd - selectionStart, true, true, false);
                wpEditView.refreshDocument();
                final EditorState caret = wpEditView.getCaret();
                if (caret != null) {
                    // After the refresh, the caret moves to the start of the copied slide span.
                    caret.setLongValue(sectionRangeForIndex[0]);
                }
                wpEditView.fireUndoActionName2(StringResources.UNDO_CUT);
            }
        }
    }

    /**
     * Adds one child segment per sub-shape of a grouped shape, in sub-shape order, so child
     * positions match sub-shape indexes. Sub-shapes that are neither text nor a qualifying picture
     * still get an empty segment. Only one level is walked; sub-shapes that are groups themselves
     * are not descended into.
     */
    private void copyNestedObjects(final SheetContext sheetContext, final ShapeObject group, final LayoutGroup.Segment parent, final LayoutGroup layoutGroup, final boolean withImages) {
        final ShapeObject[] children = group.getSubShapes();
        // Room for every child is reserved before any child is added.
        parent.reserveChildren(children.length);
        for (int i = 0; i < children.length; ++i) {
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            final emo.draw.shape.ObjectEditor content = children[i].getContent();
            if (content instanceof ShapeTextObject) {
                segment.setMainItem(this.copyItem((ShapeTextObject) content, sheetContext));
            }
            else if (withImages && children[i].getModeValue() == 11 && (children[i].getSmallValue() == 11 || children[i].getSmallValue() == 4)) {
                // Reached only with withImages set: a sub-shape of mode 11 with small value 11 or
                // 4 is rendered, and the saved temp image path becomes the segment label.
                segment.setLabel(ImageToFile.saveTempImage(((SlideThumbnail) content).toImage()));
            }
            // The child segment is added even when it stays empty.
            parent.addChild(segment);
        }
    }

    /**
     * Mirrors the elements of a grouped page into child segments of parent: text content is
     * copied, and grouped elements get their sub-shapes as a further level without images. When
     * the page has no element array, parent gets no children at all.
     */
    private void copyChildObjects(final SheetContext sheetContext, final GroupShape groupShape, final LayoutGroup layoutGroup, final LayoutGroup.Segment parent, final PresentationModel presentation) {
        final ShapeObject[] shapes = groupShape.getCellElements();
        // A null element array skips the reserve step as well.
        if (shapes != null) {
            parent.reserveChildren(shapes.length);
            for (int i = 0; i < shapes.length; ++i) {
                final LayoutGroup.Segment segment = layoutGroup.new Segment();
                final emo.draw.shape.ObjectEditor content = shapes[i].getContent();
                if (content instanceof ShapeTextObject) {
                    segment.setMainItem(this.copyItem((ShapeTextObject) content, sheetContext));
                }
                else if (shapes[i].isGrouped3()) {
                    this.copyNestedObjects(sheetContext, shapes[i], segment, layoutGroup, false);
                }
                parent.addChild(segment);
            }
        }
    }

    /**
     * Walks the frames of the slide's ImageShape in order. Each frame's shape is read from the
     * source sheet in category 49 at the frame's aux index and becomes one child segment. Groups
     * get their sub-shapes without images; plain text shapes are copied unless their small value
     * is 12.
     */
    private void copyUnitFrames(final AuxSheet sheet, final AuxSheet sheet2, final ImageShape doorsUnit, final LayoutGroup layoutGroup, final LayoutGroup.Segment parent, final PresentationModel presentation) {
        final FloatFrame[] frames = doorsUnit.getFrames();
        // No frames means zero children; the reserve call still runs, with 0.
        final int length = (frames != null) ? frames.length : 0;
        parent.reserveChildren(length);
        for (int i = 0; i < length; ++i) {
            final FloatFrame floatFrame = frames[i];
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            // Cells that are not ShapeObjects still leave an empty child segment, keeping segment
            // positions aligned with frame positions.
            final Object cellObject = sheet.getCellObject(49, floatFrame.getAuxIndex());
            if (cellObject instanceof ShapeObject) {
                final ShapeObject shape = (ShapeObject)cellObject;
                segment.setIndent(shape.getSmallValue());
                if (shape.isGrouped3()) {
                    this.copyNestedObjects(sheet2.getParent(), shape, segment, layoutGroup, false);
                }
                else {
                    final emo.draw.shape.ObjectEditor content = shape.getContent();
                    if (content instanceof ShapeTextObject) {
                        final ShapeTextObject shapeTextObject = (ShapeTextObject)content;
                        // Text shapes with small value 12 keep only their indent and get no copied
                        // text.
                        if (shape.getSmallValue() != 12) {
                            segment.setMainItem(this.copyItem(shapeTextObject, sheet2.getParent()));
                        }
                    }
                }
            }
            // The segment is added whether or not anything was copied into it.
            parent.addChild(segment);
        }
    }

    /**
     * Compacts each attribute record the shape refers to in its attribute store (fill, line format,
     * line, shadow, 3-D, shared and auto-shape records: the seven keys ObjectEditUtils.applyDefaultAttrs
     * compacts on paste).
     */
    private void applyCellAttributes(final ShapeObject shape) {
        final SheetData2 attributes = shape.getAttrStore();
        // The fill key is used twice: once for the fill index and once for the line-fill index.
        attributes.compactCell(268435479, shape.getFillAttrIndex(), true);
        attributes.compactCell(268435483, shape.getLineAttrIndex(), true);
        attributes.compactCell(268435479, shape.getLineFillAttrIndex(), true);
        attributes.compactCell(268435481, shape.getShadowIndex(), true);
        attributes.compactCell(268435480, shape.getThreeDAttrIndex(), true);
        attributes.compactCell(268435471, shape.getSharedAttrIndex(), true);
        attributes.compactCell(268435474, shape.getAutoShapeIndex(), true);
    }

    /**
     * For each group, copies its cell from the presentation sheet into the clip item's sheet at
     * the current column count, mirrors child objects, connections and sheet-level objects, and
     * writes a seven-int record [0, object type, source sheet id, defaultLimit, column, -1, -1] to
     * both the grid and the segment. A cut also stores a rendering of the first group as a temp
     * image and a BMP file.
     */
    private void writeCopiedCells(final ClipItem clipItem, final AuxSheet sheet, final LayoutGroup layoutGroup, final GroupShape[] groups, final PresentationModel presentation, final int action) {
        final int length = groups.length;
        final AuxSheet sourceSheet = presentation.getSheet();
        final int id = sourceSheet.getID();
        // Creates a presentation view when none exists, ahead of the copy work below.
        if (presentation.getViewPane() == null) {
            presentation.setPresentationView(new PresentationView(presentation));
        }
        // One grid row per group, in the same order as the segments added to layoutGroup.
        final int[][][] grid = new int[1][groups.length][7];
        GroupShape firstShape = null;
        layoutGroup.reserveSegments(length);
        for (int i = 0; i < length; ++i) {
            final GroupShape source = groups[i];
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            final int[] indexes = new int[7];
            segment.setMark(source.getLayoutNumber());
            // The column is read before each copy, so every group goes to the column count at that
            // moment rather than to a fixed place.
            final int column = sheet.getColumnCount(Settings2.defaultLimit);
            // The record built below stores this same sheet id, row and column, so the clip item
            // can find the copied cell again.
            CellOps.copyDoorsUnitCell(sourceSheet, Settings2.defaultLimit, source.getCellIndex(), sheet, Settings2.defaultLimit, column, 268435456);
            final GroupShape copy = (GroupShape)sheet.getDoorsUnit(Settings2.defaultLimit, column);
            // The copy is pointed at its new column and at the clip item's sheet.
            copy.setSheetIndex(column);
            copy.setSheet(sheet);
            this.copyChildObjects(clipItem.getBinder(), source, layoutGroup, segment, presentation);
            if (i == 0) {
                firstShape = source;
            }
            // Connections are mirrored by pairing the source and copy element arrays by position.
            GeometryUtil.copyConnections(source.getCellElements(), copy.getCellElements());
            grid[0][i][0] = 0;
            indexes[0] = 0;
            grid[0][i][1] = source.getDoorsObjectType();
            indexes[1] = source.getDoorsObjectType();
            grid[0][i][2] = id;
            indexes[2] = id;
            grid[0][i][3] = Settings2.defaultLimit;
            indexes[3] = Settings2.defaultLimit;
            grid[0][i][4] = column;
            indexes[4] = column;
            grid[0][i][5] = -1;
            indexes[5] = -1;
            grid[0][i][6] = -1;
            indexes[6] = -1;
            segment.setAttrs(indexes);
            layoutGroup.addSegment(segment);
            // Sheet-level objects of the source are carried over to the copy.
            presentation.getListenerHost().copySheetObjects(source, copy);
        }
        clipItem.setGrid(grid);
        // firstShape is set in the first loop pass, so it is the first group in the array.
        if (action == 1) {
            final SlideThumbnail sharedRenderer = PresentationUtil.getSharedRenderer();
            final BaseImage render;
            // The renderer is shared, so setTable and toImage run under its lock; otherwise
            // another caller could swap the table between the two calls.
            synchronized (sharedRenderer) {
                sharedRenderer.setTable(firstShape);
                render = sharedRenderer.toImage();
            }
            clipItem.putFormat("Image", ImageToFile.saveTempImage(render));
            // The BMP path is the temp directory plus the current time in milliseconds plus
            // ".bmp".
            final String string = BiffUtil.getTempDirectory() + System.currentTimeMillis() + ".bmp";
            ImageToFile.imageToFile(render, string);
            clipItem.putFormat("BMP Image", string);
        }
    }

    /**
     * Does nothing when the slide has no ImageShape. Otherwise copies that shape's cell (category
     * 105) into auxSheet at the current column count, copies its frames into a new segment through
     * copyUnitFrames, and mirrors its connections. The new segment is not added to layoutGroup; it
     * is linked only as the parent of the slide's segment.
     */
    private void copyAuxObject(final SlideLayout slideLayout, final LayoutGroup layoutGroup, final LayoutGroup.Segment parent, final AuxSheet auxSheet, final ClipItem clipItem) {
        final ImageShape doorsUnit = slideLayout.getDoorsUnit();
        if (doorsUnit != null) {
            final AuxSheet ownerSheet = doorsUnit.getSheet();
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            final int[] indexes = new int[7];
            indexes[0] = 0;
            indexes[1] = doorsUnit.getDoorsObjectType();
            indexes[2] = ownerSheet.getID();
            final int sourceIndex = doorsUnit.getSheetIndex();
            // As in the other copy loops, the target column is the column count read just before
            // the copy.
            final int columnCount = auxSheet.getColumnCount(105);
            final ImageShape copy = (ImageShape)CellOps.copyDoorsUnitCell(ownerSheet, 105, sourceIndex, auxSheet, 105, columnCount, 268435456);
            copy.setSheetIndex(columnCount);
            this.copyUnitFrames(ownerSheet.getAuxSheet(), auxSheet.getAuxSheet(), doorsUnit, layoutGroup, segment, slideLayout.getDocument());
            GeometryUtil.copyConnections(doorsUnit.getCellElements(), copy.getCellElements());
            indexes[3] = 105;
            indexes[4] = columnCount;
            indexes[5] = -1;
            indexes[6] = -1;
            segment.setAttrs(indexes);
            // The record for this shape is [0, object type, owner sheet id, 105, column, -1, -1].
            parent.setParent(segment);
        }
    }

    /**
     * Builds the helper on first use and returns the same one on later calls.
     */
    public static ClipboardHelper getInstance() {
        if (ClipboardHelper.instance == null) {
            ClipboardHelper.instance = new ClipboardHelper();
        }
        return ClipboardHelper.instance;
    }

    /**
     * Used for focus view 4: nothing is copied; a cut only notifies the view manager with change
     * code 1.
     */
    private void refreshManager(final int action, final PresentationModel presentation) {
        if (action == 1) {
            presentation.getViewPane().getManager().notifyChange(1);
        }
    }

    /**
     * Used for focus view 0. Copies each selected slide whole through createCopyDataFromItems, in
     * ascending index order. A cut notifies the view manager with change code 1 instead of
     * deleting anything here.
     */
    private void copySelectedItems(final int action, final PresentationModel presentation) {
        final int[] selectedPages = presentation.getSelectedIndexes();
        if (selectedPages != null && selectedPages.length >= 1) {
            final int length = selectedPages.length;
            if (length == 0) {
                return;
            }
            // Sorting makes segment and grid order follow slide order.
            Arrays.sort(selectedPages);
            final SlideLayout[] layouts = new SlideLayout[length];
            for (int i = 0; i < length; ++i) {
                layouts[i] = presentation.getPageAt(selectedPages[i]);
            }
            final ClipItem copyDataFromItems = this.createCopyDataFromItems(layouts, presentation, action);
            // Drag is decided only for a single slide; with several slides the item keeps whatever
            // createCopyDataFromItems left.
            if (length == 1) {
                copyDataFromItems.setAllowDrag(action != 1);
            }
            ClipboardKit.setCopyObjectType(copyDataFromItems, null, 2);
            copyDataFromItems.setCopyable(action == 1);
            copyDataFromItems.setDirty(true);
            ClipboardManager2.setCurrent(copyDataFromItems);
            // The manager is notified after the item becomes current and before the platform
            // clipboard text is cleared.
            if (action == 1) {
                presentation.getViewPane().getManager().notifyChange(1);
            }
            ((ClipboardManager)MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText((CharSequence)null);
        }
    }

    /**
     * Builds a level-4 item for grouped pages with drag turned off, naming it after the current
     * page when there is one. The item's data is set before writeCopiedCells fills the
     * LayoutGroup, and fonts are copied from the presentation's sheet parent into the parent of
     * the target sheet first.
     */
    public ClipItem createCopyData(int action, PresentationModel presentation, GroupShape[] groups) {
        final AuxSheet sheet = presentation.getSheet();
        final ClipItem clipItem = ClipboardManager2.newItem();
        clipItem.setAllowDrag(false);
        final LayoutGroup layoutGroup = new LayoutGroup();
        // Level 4 marks grouped-page data; the other paths use 3 for slides, 2 for shapes, 5 for
        // pictures and 1 for text.
        layoutGroup.setLevel(4);
        final Table currentPage = presentation.getCurrentPage();
        if (currentPage != null) {
            layoutGroup.setName(this.getItemName(currentPage));
            layoutGroup.setIndexCopy(currentPage.getSheetIndexCopy());
        }
        clipItem.setData(layoutGroup);
        clipItem.setIndex(2);
        clipItem.setTarget(2);
        clipItem.setCopyable(action == 1);
        final SheetContext binder = clipItem.getBinder();
        final int id = sheet.getID();
        clipItem.setBookName(sheet.getParent().getDisplayName());
        clipItem.setKind(id);
        // The target sheet is found in the clip item's own context under the source sheet's id.
        final AuxSheet targetSheet = binder.findSheet(id);
        ObjectEditUtils.copyFonts(sheet.getParent(), targetSheet.getParent());
        this.writeCopiedCells(clipItem, targetSheet, layoutGroup, groups, presentation, action);
        return clipItem;
    }

    /**
     * Returns null, before anything is copied, for a null or empty page array or when the
     * presentation has no sheet. Each page must be a SlideLayout. For each slide it copies the
     * slide cell (category 104), its frame text through copyItemCells, its connections, its
     * ImageShape through copyAuxObject and its sheet-level objects, then drops copied shapes of
     * mode 1001.
     */
    public ClipItem createCopyDataFromItems(final Table[] pages, final PresentationModel presentation, final int action) {
        // pages may be typed as Table, but each one is cast to SlideLayout in the loop below.
        if (pages == null || pages.length == 0) {
            return null;
        }
        final int length = pages.length;
        final ClipItem clipItem = ClipboardManager2.newItem();
        final LayoutGroup layoutGroup = new LayoutGroup(length);
        final Table currentPage = presentation.getCurrentPage();
        if (currentPage != null) {
            layoutGroup.setName(this.getItemName(currentPage));
            layoutGroup.setIndexCopy(currentPage.getSheetIndexCopy());
        }
        // Level 3 marks whole-slide data.
        layoutGroup.setLevel(3);
        clipItem.setIndex(2);
        clipItem.setTarget(2);
        final AuxSheet sheet = presentation.getSheet();
        // This check runs after the ClipItem is already created; that item is simply not returned.
        if (sheet == null) {
            return null;
        }
        // A view is created only when there is none and the action is -1.
        if (presentation.getViewPane() == null && action == -1) {
            presentation.setPresentationView(new PresentationView(presentation));
        }
        final int id = sheet.getID();
        clipItem.setBookName(sheet.getParent().getDisplayName());
        clipItem.setKind(id);
        final SheetContext binder = clipItem.getBinder();
        final AuxSheet targetSheet = binder.findSheet(id);
        ObjectEditUtils.copyFonts(sheet.getParent(), binder);
        // Grid row i matches pages[i] and the i-th segment.
        final int[][][] grid = new int[1][length][7];
        for (int i = 0; i < length; ++i) {
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            final SlideLayout slideLayout = (SlideLayout) pages[i];
            // Each segment keeps the slide index as its mark and the slide's sheet index copy as
            // its order.
            segment.setMark(slideLayout.getSlideIndex());
            segment.setOrder(slideLayout.getSheetIndexCopy());
            final int[] indexes = new int[7];
            grid[0][i][0] = 0;
            indexes[0] = 0;
            grid[0][i][1] = slideLayout.getDoorsObjectType();
            indexes[1] = slideLayout.getDoorsObjectType();
            grid[0][i][2] = id;
            indexes[2] = id;
            final int sourceIndex = slideLayout.getSheetIndex();
            // As in the other loops, the new slide cell goes to the column count read before the
            // copy.
            final int columnCount = targetSheet.getColumnCount(104);
            final Table copy = (Table)CellOps.copyDoorsUnitCell(sheet, 104, sourceIndex, targetSheet, 104, columnCount, 268435456);
            copy.setSheetIndex(columnCount);
            // Frame text and any extra items are copied into this slide's segment before its
            // record is set.
            this.copyItemCells(sheet, targetSheet, slideLayout, layoutGroup, segment, presentation);
            final ShapeObject[] sourceShapes = slideLayout.getCellElements();
            final ShapeObject[] copiedShapes = copy.getCellElements();
            GeometryUtil.copyConnections(sourceShapes, copiedShapes);
            grid[0][i][3] = 104;
            indexes[3] = 104;
            grid[0][i][4] = columnCount;
            indexes[4] = columnCount;
            grid[0][i][5] = -1;
            indexes[5] = -1;
            grid[0][i][6] = -1;
            indexes[6] = -1;
            segment.setAttrs(indexes);
            layoutGroup.addSegment(segment);
            // Called after the segment is added, so the ImageShape segment becomes the parent of a
            // segment already in the group.
            this.copyAuxObject(slideLayout, layoutGroup, segment, targetSheet, clipItem);
            // Sheet-level objects are carried over before the mode-1001 shapes are removed.
            presentation.getListenerHost().copySheetObjects(slideLayout, copy);
            // Shapes with code 1001 are dropped from the copy. This happens after the connections
            // and the animations are copied, so those two steps still see them. The loop walks the
            // array fetched before removal.
            if (copiedShapes != null) {
                for (int j = 0; j < copiedShapes.length; ++j) {
                    if (copiedShapes[j].getModeValue() == 1001) {
                        copy.removeElement(copiedShapes[j]);
                    }
                }
            }
        }
        clipItem.setGrid(grid);
        clipItem.setData(layoutGroup);
        return clipItem;
    }

    /**
     * Reads the focused view and the mediator's current view and editor, then picks the copy path
     * for that view. action is passed through unchanged; 1 means cut. Focus values not listed
     * below are ignored.
     */
    public void performClipboardAction(final int action, final PresentationView presentationView) {
        final int currentFocusView = presentationView.getCurrentFocusView();
        final ObjectEditor mediator = presentationView.getMediator();
        final AbstractSlideView abstractSlideView = (AbstractSlideView)mediator.getView();
        final PresentationModel presentation = presentationView.getPresentation();
        final ShapeObject[] selectedObjects = mediator.getSelectedObjects();
        WpEditView wpEditView = null;
        if (abstractSlideView != null) {
            wpEditView = (WpEditView)abstractSlideView.getEditor();
        }
        // 0 copies whole slides, 1 copies from the outline, 2 and 5, 7, 8, 9 copy editor text or
        // selected shapes, 3 copies editor text, 4 only refreshes, 6 copies grouped pages.
        switch (currentFocusView) {
            case 0: {
                this.copySelectedItems(action, presentation);
                break;
            }
            case 1: {
                final WpEditView outlinePane = presentationView.getOutlinePane();
                final DocumentModel document = outlinePane.getDocument();
                final AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
                final long selectionStart2 = outlinePane.getSelectionStart();
                final long selectionEnd2 = outlinePane.getSelectionEnd();
                // An empty outline selection copies nothing.
                if (selectionStart2 != selectionEnd2) {
                    final int sectionIndexAt = SlideLayoutUtils.getSectionIndexAt(outlinePane.getDocument(), selectionStart2);
                    // The end slide is looked up at the last selected character, so a selection
                    // ending exactly where the next slide starts still counts as one slide.
                    final int sectionIndexAt2 = SlideLayoutUtils.getSectionIndexAt(outlinePane.getDocument(), selectionEnd2 - 1L);
                    // Worked example: slide span [100, 200]. Selecting 120 to 150 with both
                    // paragraphs at level 1 gives (true) and (a different span), so the text is
                    // copied. Selecting the whole span copies the slide. Starting on a level-0
                    // paragraph and ending on level 2 makes the first test false, so the slide is
                    // copied even though the selection is partial.
                    if (sectionIndexAt == sectionIndexAt2) {
                        final DocElement paragraph = document.getParagraph(selectionStart2);
                        final DocElement paragraph2 = document.getParagraph(selectionEnd2 - 1L);
                        final int paraLevel = attributeStyleManager.getParaLevel(paragraph);
                        final int paraLevel2 = attributeStyleManager.getParaLevel(paragraph2);
                        final long[] sectionRange = new long[2];
                        SlideLayoutUtils.getSlideRange(document, sectionIndexAt, sectionRange);
                        // A partial selection inside one slide is copied as text, a whole slide as slide data
                        if ((paraLevel != 0 || paraLevel2 == 0) && (sectionRange[0] != selectionStart2 || sectionRange[1] != selectionEnd2)) {
                            // The mediator is passed on cast to PageObjectController, as in every
                            // text branch here.
                            this.copyTextSelection(outlinePane, selectionStart2, selectionEnd2, action, presentation, (PageObjectController)mediator, currentFocusView);
                        }
                        else {
                            // A whole slide, or a selection that fails the level test, is copied
                            // as the single slide {k, k}.
                            this.copyTextRange(action, new int[] { sectionIndexAt, sectionIndexAt2 }, presentation, outlinePane);
                        }
                    }
                    else {
                        // A selection that spans several slides copies every slide from the first
                        // to the last.
                        this.copyTextRange(action, new int[] { sectionIndexAt, sectionIndexAt2 }, presentation, outlinePane);
                    }
                }
                break;
            }
            case 2: {
                // An active text editor wins over selected shapes; this branch copies even an
                // empty text selection.
                if (wpEditView != null) {
                    this.copyTextSelection(wpEditView, wpEditView.getSelectionStart(), wpEditView.getSelectionEnd(), action, presentation, (PageObjectController)mediator, currentFocusView);
                }
                else {
                    this.copyObjects(mediator, selectedObjects, action, presentation);
                }
                break;
            }
            case 3: {
                // The editor is taken again from the mediator's view, not from the variable read
                // above.
                final WpEditView editor = (WpEditView)presentationView.getMediator().getView().getEditor();
                // Copies only when the caret's two positions differ, that is, when there is a
                // selection.
                if (editor.getCaret().getOffset() != editor.getCaret().getLong()) {
                    this.copyTextSelection(editor, editor.getSelectionStart(), editor.getSelectionEnd(), action, presentation, (PageObjectController)mediator, currentFocusView);
                }
                break;
            }
            case 4: {
                // No copy is made here; a cut only sends a manager notification.
                this.refreshManager(action, presentation);
                break;
            }
            case 5:
            case 7:
            case 8:
            case 9: {
                // Unlike focus 2, an empty text selection copies nothing here, while having no
                // editor falls back to copying the selected shapes.
                if (wpEditView != null) {
                    final long selectionStart = wpEditView.getSelectionStart();
                    final long selectionEnd = wpEditView.getSelectionEnd();
                    if (selectionStart != selectionEnd) {
                        this.copyTextSelection(wpEditView, selectionStart, selectionEnd, action, presentation, (PageObjectController)mediator, currentFocusView);
                    }
                }
                else {
                    this.copyObjects(mediator, selectedObjects, action, presentation);
                }
                break;
            }
            case 6: {
                // Grouped pages, copied with their parents.
                this.copySelectedRows(action, presentation);
                break;
            }
            // Any other focus value is ignored.
            default: {
                break;
            }
        }
    }
    
    /**
     * For each frame of the table, reads its shape from the source sheet (category 49, frame aux
     * index) into a child segment, with groups' sub-shapes one level deep and the text of
     * non-content shapes copied. For type code 4 the table is treated as a SlideLayout and also
     * gets its title or slide text as the alt item, and linked entries 1 and 2 as the end and
     * extra items.
     */
    public void copyItemCells(final AuxSheet sheet, final AuxSheet sheet2, final Table table, final LayoutGroup layoutGroup, final LayoutGroup.Segment parent, final PresentationModel presentation) {
        final FloatFrame[] frames = table.getFrames();
        // A table without frames gets zero children.
        final int length = (frames != null) ? frames.length : 0;
        final int typeCode = table.getTypeCode();
        parent.reserveChildren(length);
        for (int i = 0; i < length; ++i) {
            final FloatFrame floatFrame = frames[i];
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            // A frame whose cell is not a ShapeObject still adds an empty segment, keeping segment
            // positions aligned with frames.
            final Object cellObject = sheet.getCellObject(49, floatFrame.getAuxIndex());
            if (cellObject instanceof ShapeObject) {
                final ShapeObject shape = (ShapeObject)cellObject;
                segment.setIndent(shape.getSmallValue());
                if (shape.isGrouped3()) {
                    this.copyNestedObjects(sheet2.getParent(), shape, segment, layoutGroup, false);
                }
                else {
                    final emo.draw.shape.ObjectEditor content = shape.getContent();
                    if (content instanceof ShapeTextObject) {
                        final ShapeTextObject shapeTextObject = (ShapeTextObject)content;
                        // Content placeholders, as ContentTypes judges them, keep only their
                        // indent and get no copied text.
                        if (!ContentTypes.isContentShape(shape)) {
                            segment.setMainItem(this.copyItem(shapeTextObject, sheet2.getParent()));
                        }
                    }
                }
            }
            parent.addChild(segment);
        }
        // Only type code 4 reaches the SlideLayout casts below.
        if (typeCode == 4) {
            // copyCellItem falls back to the slide's text in the presentation document when the
            // slide has no title cell.
            parent.setAltItem(this.copyCellItem((SlideLayout)table, presentation, sheet2.getParent()));
            // End and extra items may be null when the linked entry is missing or of another kind.
            parent.setEndItem(this.copyLinkedItem(1, (SlideLayout)table, presentation, sheet2.getParent()));
            parent.setExtraItem(this.copyLinkedItem(2, (SlideLayout)table, presentation, sheet2.getParent()));
        }
    }
    
    /**
     * Copies selected shapes. Each shape's cell (category 49) is copied into the clip item's sheet
     * with the record [1, object type, sheet id, 49, new index, -1, -1]. Text and grouped text are
     * gathered into item infos, picture shapes add image formats, and connections and node chains
     * are relinked onto the copies. A cut then deletes the selection with an undo step. A null
     * array does nothing.
     */
    public void copyObjects(final ObjectEditor objectEditor, final ShapeObject[] shapes, final int action, final PresentationModel presentationModel) {
        if (shapes == null) {
            return;
        }
        // The focus view is read from the presentation's own view pane, not passed in.
        final int currentFocusView = presentationModel.getViewPane().getCurrentFocusView();
        boolean hasPictureImage = false;
        final ClipItem clipItem = ClipboardManager2.newItem();
        final int length = shapes.length;
        final LayoutGroup layoutGroup = new LayoutGroup(length);
        // Level 2 marks shape data; it becomes 5 below when a picture is copied.
        layoutGroup.setLevel(2);
        final Table currentPage = presentationModel.getCurrentPage();
        layoutGroup.setName(this.getItemName(currentPage));
        layoutGroup.setIndexCopy(currentPage.getSheetIndexCopy());
        final ArrayList<WPClipItemInfo> list = new ArrayList<WPClipItemInfo>();
        clipItem.setData(layoutGroup);
        clipItem.setIndex(2);
        clipItem.setTarget(2);
        final SheetContext binder = clipItem.getBinder();
        final AuxSheet auxSheet = presentationModel.getSheet();
        // With no sheet the method returns before anything reaches the clipboard.
        if (auxSheet == null) {
            return;
        }
        final int id = auxSheet.getID();
        clipItem.setBookName(auxSheet.getParent().getDisplayName());
        final AuxSheet targetSheet = binder.findSheet(id);
        clipItem.setKind(presentationModel.getSheet().getID());
        ObjectEditUtils.copyFonts(presentationModel.getSheet().getParent(), binder);
        // Grid row i, copies[i] and segment i all describe shapes[i].
        final int[][][] grid = new int[1][shapes.length][7];
        final ShapeObject[] copies = new ShapeObject[length];
        String bmpPath = null;
        for (int i = 0; i < length; ++i) {
            final ShapeObject shape = shapes[i];
            final LayoutGroup.Segment segment = layoutGroup.new Segment();
            final int smallValue = shape.getSmallValue();
            final int cellRowIndex = shape.getIndex();
            final emo.draw.shape.ObjectEditor content = shape.getContent();
            // Worked example: a mode-11 shape with small value 11 counts as a picture only in
            // focus view 9, and one with small value 4 only in focus view 8. The image is saved
            // twice, as a temp image used as the label and as a timestamped BMP; bmpPath keeps the
            // last one.
            if (shape.getModeValue() == 11 && ((shape.getSmallValue() == 11 && currentFocusView == 9) || (shape.getSmallValue() == 4 && currentFocusView == 8))) {
                hasPictureImage = true;
                final BaseImage render = ((SlideThumbnail) content).toImage();
                final String saveTempImage = ImageToFile.saveTempImage(render);
                bmpPath = BiffUtil.getTempDirectory() + System.currentTimeMillis() + ".bmp";
                ImageToFile.imageToFile(render, bmpPath);
                segment.setLabel(saveTempImage);
            }
            WPClipItemInfo mainItem = null;
            int cellIndex;
            if (content instanceof ShapeTextObject) {
                final ShapeTextObject shapeTextObject = (ShapeTextObject)content;
                // A column of -1 lets the target sheet choose the index; the returned index is
                // used for the copy, the record and setGroupIndex.
                cellIndex = CellOps.copyCellAcrossSheets(auxSheet, 49, cellRowIndex, targetSheet, 49, -1, 268435456);
                // For small value 12 on a locked current page, the segment is marked selected; the
                // copy itself is the same one copyItem makes.
                if (smallValue == 12) {
                    final SlideLayout slideLayout = presentationModel.getCurrentPage();
                    if (slideLayout.isLocked()) {
                        segment.setSelected(slideLayout.isLocked());
                        // Same call as copyItem, written out in place.
                        mainItem = shapeTextObject.getEditorView().getDocument().copy(binder, shapeTextObject.getOrCreateElement());
                    }
                    else {
                        mainItem = this.copyItem(shapeTextObject, binder);
                    }
                }
                else {
                    mainItem = this.copyItem(shapeTextObject, binder);
                }
                if (mainItem != null) {
                    list.add(mainItem);
                }
            }
            else {
                // Non-text shapes are copied the same way; only groups add more, with their
                // sub-shapes copied including images.
                cellIndex = CellOps.copyCellAcrossSheets(auxSheet, 49, cellRowIndex, targetSheet, 49, -1, 268435456);
                if (shape.isGrouped3()) {
                    this.copyNestedObjects(binder, shape, segment, layoutGroup, true);
                    // Text found inside a group's children is added to the item-info list as well.
                    for (final LayoutGroup.Segment child : segment.getChildren()) {
                        final WPClipItemInfo childItem = child.getMainItem();
                        if (childItem != null) {
                            list.add(childItem);
                        }
                    }
                }
            }
            final int[] indexes = new int[7];
            // The copy is read back from the target sheet at the returned index.
            final ShapeObject copy = (ShapeObject)targetSheet.getCellObject(49, cellIndex);
            copy.setGroupIndex(cellIndex);
            // The copy's attribute records are compacted in its own attribute store, after the
            // copy is in place.
            this.applyCellAttributes(copy);
            copies[i] = copy;
            // The leading 1 marks a shape record; slide and group records start with 0.
            grid[0][i][0] = 1;
            indexes[0] = 1;
            grid[0][i][1] = shape.getDoorsObjectType();
            indexes[1] = shape.getDoorsObjectType();
            grid[0][i][2] = id;
            indexes[2] = id;
            grid[0][i][3] = 49;
            indexes[3] = 49;
            grid[0][i][4] = cellIndex;
            indexes[4] = cellIndex;
            grid[0][i][5] = -1;
            indexes[5] = -1;
            grid[0][i][6] = -1;
            indexes[6] = -1;
            segment.setIndent(shape.getSmallValue());
            segment.setMainItem(mainItem);
            segment.setAttrs(indexes);
            layoutGroup.addSegment(segment);
        }

        // Cell indexes are remapped between originals and copies only for focus views 0, 1, 2 and
        // 5.
        if (currentFocusView == 2 || currentFocusView == 1 || currentFocusView == 0 || currentFocusView == 5) {
            ((PageObjectController)objectEditor).remapCellIndexes(layoutGroup, currentPage, shapes, copies, targetSheet);
        }

        // The page's color palette is cloned into category 36 of the target sheet, and the index
        // it receives is spread through the group with the target sheet id.
        final ColorPalette format = currentPage.getFormat();
        if (format != null) {
            layoutGroup.propagateMark(targetSheet.setCellObject(36, (ColorPalette)CellOps.cloneCellValue(format, auxSheet, 36, targetSheet, 36, 268435456)), targetSheet.getID());
        }
        // Type 4 is set with the copies; a picture copy replaces it with type 3 further down.
        ClipboardKit.setCopyObjectType(clipItem, copies, 4);
        GeometryUtil.copyConnections(shapes, copies);
        // Node chains are relinked after connections, both pairing originals and copies by
        // position.
        NodeChain.relinkNodes(shapes, copies);
        clipItem.setGrid(grid);
        clipItem.setCopyable(action == 1);
        // A single picture shape reuses the label and the BMP made in the loop instead of
        // rendering again.
        if (shapes.length == 1 && shapes[0].getModeValue() == 11 && ((shapes[0].getSmallValue() == 11 && currentFocusView == 9) || (shapes[0].getSmallValue() == 4 && currentFocusView == 8))) {
            final LayoutGroup.Segment firstSegment = layoutGroup.getSegment(0);
            if (firstSegment.getLabel() != null) {
                clipItem.putFormat("Image", firstSegment.getLabel());
                if (bmpPath != null) {
                    clipItem.putFormat("BMP Image", bmpPath);
                }
            }
        } else if (shapes.length == 1 && shapes[0].getModeValue() == 11) {
            // Any other single mode-11 shape is rendered from the shapes array and stored as an
            // image and a BMP.
            final BaseImage renderShapes = GeometryUtil.renderShapes(shapes, true);
            clipItem.putFormat("Image", ImageToFile.saveTempImage(renderShapes));
            final String string2 = BiffUtil.getTempDirectory() + System.currentTimeMillis() + ".bmp";
            ImageToFile.imageToFile(renderShapes, string2);
            clipItem.putFormat("BMP Image", string2);
        }
        // A picture anywhere in the selection switches the level to 5 and the object type to 3.
        if (hasPictureImage) {
            layoutGroup.setLevel(5);
            ClipboardKit.setCopyObjectType(clipItem, null, 3);
        }
        // Item infos are set only when at least one text copy was collected.
        if (list.size() > 0) {
            clipItem.setItemInfos(list.toArray(new WPClipItemInfo[0]));
        }
        // A single flagged shape disables drag.
        if (shapes.length == 1 && shapes[0].isFlagged()) {
            clipItem.setAllowDrag(false);
        }
        ((ClipboardManager)MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText((CharSequence)null);
        clipItem.setDirty(true);
        ClipboardManager2.setCurrent(clipItem);
        // The cut deletion runs after the item is current, and its undoable edit is fired under
        // the cut name.
        if (action == 1) {
            final UndoableEdit deleteSelectObjects = objectEditor.deleteSelectObjects(true);
            presentationModel.getListenerHost().fireUndoableEditUpdate(deleteSelectObjects, StringResources.UNDO_CUT);
        }
    }
    
    /**
     * Copies the editor's current selection through ClipboardPaster; start and end are used only
     * to read the plain text stored alongside. If the paster returns null, the clipboard is left
     * unchanged. A paster item with target 5 becomes current as it is; otherwise it is wrapped in
     * a level-1 item with one segment bound to it.
     */
    public void copyTextSelection(final WpEditView wpEditView, final long start, final long end, final int action, final PresentationModel presentationModel, final PageObjectController pageObjectController, final int focusView) {
        final ClipItem clipItem = ClipboardManager2.newItem();
        clipItem.setIndex(2);
        clipItem.setTarget(2);
        final LayoutGroup layoutGroup = new LayoutGroup(1);
        layoutGroup.setLevel(1);
        final Table currentPage = presentationModel.getCurrentPage();
        layoutGroup.setName(this.getItemName(currentPage));
        layoutGroup.setIndexCopy(currentPage.getSheetIndexCopy());
        clipItem.setData(layoutGroup);
        final LayoutGroup.Segment segment = layoutGroup.new Segment();
        final DocumentModel document = wpEditView.getDocument();
        // The target sheet is looked up by the id of the editor document's sheet, while the book
        // name and kind come from the presentation's sheet.
        final AuxSheet auxSheet = document.getAuxSheet();
        final int id = auxSheet.getID();
        clipItem.setBookName(presentationModel.getSheet().getParent().getDisplayName());
        clipItem.setKind(presentationModel.getSheet().getID());
        wpEditView.getActionManager().canHandle(wpEditView, 0);
        wpEditView.attachView();
        // The text is read before a cut removes it from the editor.
        final String text = MUtilities2.getViewString0(document, new long[] { start, end }).toString();
        ClipItem copied;
        // A cut commits pending edits first, then cuts from the editor and names the undo step.
        if (action == 1) {
            wpEditView.commitEdit();
            copied = ClipboardPaster.instance.cutFromEditor(wpEditView);
            // A null result returns before fonts or the clipboard are touched.
            if (copied == null) {
                return;
            }
            wpEditView.fireUndoActionName2(StringResources.UNDO_CUT);
        }
        else {
            copied = ClipboardPaster.instance.copyFromEditor(wpEditView);
            if (copied == null) {
                return;
            }
        }
        // Font copying and the palette below use the paster item's own context.
        final SheetContext binder = copied.getBinder();
        final AuxSheet targetSheet = binder.findSheet(id);
        wpEditView.getActionManager().onIntInput(wpEditView, 15);
        EditOps.syncMediatorState(wpEditView);
        ObjectEditUtils.copyFonts(presentationModel.getSheet().getParent(), binder);
        // Target 5 puts the paster's item on the clipboard directly and clears the platform
        // clipboard text.
        if (copied.getTarget() == 5) {
            copied.setDirty(true);
            ClipboardManager2.setCurrent(copied);
            ((ClipboardManager)MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).setText((CharSequence)null);
        }
        else {
            // Drag starts from the paster item's visibility and is narrowed by the focus and
            // action checks below.
            clipItem.setAllowDrag(copied.isVisible());
            clipItem.setDrawingStyle(copied.getDrawing());
            segment.setBinding(copied);
            clipItem.setFlag(copied.isPinned());
            clipItem.putFormat("Unicode String", text);
            layoutGroup.addSegment(segment);
            // The outline view (focus 1) gets no palette copy.
            if (focusView != 1) {
                final ColorPalette format = currentPage.getFormat();
                if (format != null) {
                    layoutGroup.propagateMark(targetSheet.setCellObject(36, (ColorPalette)CellOps.cloneCellValue(format, auxSheet, 36, targetSheet, 36, 268435456)), targetSheet.getID());
                }
            }
            clipItem.setCopyable(action == 1);
            // Drag survives only in focus 1, 3 or 2, and in focus 2 not when the edited object has
            // mode 23.
            if (focusView == 1 || focusView == 3 || focusView == 2) {
                if (focusView == 2 && pageObjectController.getView().getEditObject().getModeValue() == 23) {
                    clipItem.setAllowDrag(false);
                }
            }
            else {
                clipItem.setAllowDrag(false);
            }
            // A cut never allows drag, whatever was decided above.
            if (action == 1) {
                clipItem.setAllowDrag(false);
            }
            clipItem.setDirty(true);
            ClipboardManager2.setCurrent(clipItem);
        }
    }
}
