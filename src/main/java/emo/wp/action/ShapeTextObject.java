/*
 * Keeps the rich text that belongs to a shape, sheet cell, chart item or slide frame. Each
 * instance points at a ComposeElement range in a DocumentModel, wraps it in a FlowLayoutBlock that
 * lays it out and paints it, and borrows a WpEditView while the user types. Editors are shared per
 * aux sheet and component type through the static docCache, with lastEditor as a one-entry
 * shortcut; getDocumentModel and getEditorView resolve through that cache unless type 13 finds a
 * view of its own document. Most mutators call getOrCreateElement first, then build or reuse the
 * block, write attributes through the document's AttrStyleManager and lay the block out again.
 * beginEdit and stopEdit bracket an edit by setting bit 1 of flags and binding or unbinding the
 * editor, while clone, prepareMove, getBytes and the adjust hooks keep elementIndex in step with
 * where the element lives in the sheet.
 */
package emo.wp.action;

import emo.wp.input.mouse.MouseState;
import android.view.View;
import android.view.ViewGroup;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.chart.axis.ChartView;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.layout.HitTester;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellMerge;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.LayoutUpdater;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout2.ImageShape;
import emo.pg.view.AbstractSlideView;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.ss.formula.FormulaMath;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.layout.CellLayout;
import emo.ss.model.Sheet;
import emo.ss.view.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.AttrChangeEdit;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.OffsetView;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.GraphicsState;
import unnamed.RenderingHints;

/**
 * Fields fall into three groups: static caches shared by every instance, transient view and layout
 * state that is rebuilt on demand, and the non-transient values keepEditor, elementIndex,
 * direction, componentType, textMode and flags. Of these, getBytes writes only componentType and
 * textMode itself, followed by the element's own bytes. The overridden members (beginEdit,
 * stopEdit, paint, resetSize, setSolidObject, clone, prepareMove, clear, getBytes and the adjust
 * hooks) are the entry points; the rest are helpers and setters used around them.
 */
public class ShapeTextObject extends AbstractAttr implements ObjectEditor {
    /**
     * Shared editors, one per aux sheet and component type, keyed by makeCacheKey. The table is
     * created lazily by getEditor2 and getDocumentFor's lookups. clearCaches disposes every editor
     * in it and drops the table itself; releaseSheetObject and removeCached take out single
     * entries.
     */
    private static transient Hashtable<Long, WpEditView> docCache;
    /**
     * Documents made by getDocumentFor when no cached editor exists for the key. Entries are only
     * added and looked up here; clearCaches leaves this table alone, so a document stays reachable
     * after its editor is gone.
     */
    private static transient Hashtable<Long, DocumentModel> documentCache;
    /**
     * Key of the last editor getEditor2 handed out, or -1 when there is no shortcut. It is reset
     * wherever an editor may have been removed or disposed (clearCaches, removeCached,
     * releaseSheetObject, dispose), so the fast path cannot return a stale view.
     */
    private static transient long lastCacheKey = -1L;
    /**
     * Editor paired with lastCacheKey; getEditor2 returns it directly only while it is still open
     * and still has a document with a sysSheet.
     */
    private static transient WpEditView lastEditor = null;
    /**
     * Range in the document that holds this text. getOrCreateElement allocates it on first use;
     * setComposeElement, setElementAttributes, setElementContent, changeSheet, adjustAfterOpen and
     * cloneObject can replace it, and release and dispose null it.
     */
    private transient ComposeElement element;
    transient Bounds.Insets2 insets = new Bounds.Insets2();
    transient Bounds.Insets2 editInsets = new Bounds.Insets2();
    /**
     * Layout block for element. It stays null until createState or ensureEditState builds it, and
     * release, clear, dispose, resetEditState and prepareMove drop it. Many methods dereference it
     * without a check once isEditing is true, so an edit is expected to have built it in
     * beginEdit.
     */
    private transient FlowLayoutBlock editState;
    /**
     * Shape that owns this text. Insets, alignment, anchor and text direction are read from its
     * attribute store through SpacingAttr; without a shape those readers fall back to fixed
     * defaults such as 3.6 for the insets of types 10, 12, 13 and 14.
     */
    private transient ShapeObject solidObject;
    /**
     * Editor bound for the duration of an edit by setEditor. When null, getEditorWithCaret and
     * findEditor fall back to the cached shared editor.
     */
    private transient WpEditView editor;
    /**
     * Listener attachDocument registers on the document once and points at the current block;
     * detachDocument removes it and dispose disposes it.
     */
    private transient RangeEventDispatcher documentListener;
    /** Set when the text changed outside its layout (setChanged); cleared once it is laid out. */
    private transient boolean needsLayout;
    private transient ComposeElement auxElement;
    /**
     * When set, the next non-13 stopEdit skips commitEdit on the editor; stopEdit clears it again
     * in every case, so it affects one stop only.
     */
    private boolean keepEditor = false;
    /**
     * Where the element sits in its sheet: the element's offset column when its element type is
     * 350, otherwise its start paragraph row. adjustBeforeSave and cloneObject write it;
     * adjustAfterOpen, findOwnElement and cloneObject look the element up with it; -1 means not
     * yet recorded.
     */
    private int elementIndex = -1;
    /**
     * Cached text width; Float.MAX_VALUE is the not-measured mark that getTextWidth tests.
     * setTextWidth overrides it, while trimText and cloneObject put the mark back.
     */
    private transient float leftCache = Float.MAX_VALUE;
    /**
     * Cached text height with the same Float.MAX_VALUE convention, filled by getTextHeight,
     * overridden by setTextHeight and reset by trimText and cloneObject.
     */
    private transient float topCache = Float.MAX_VALUE;
    /**
     * Section align type captured by applySectionAlign. adjustVerticalPosition moves the block
     * origin down by half the free height for modes 1 and 5 and by all of it for modes 2 and 6;
     * other values leave it.
     */
    private transient int alignMode = 0;
    /**
     * Starts at Float.MAX_VALUE; adjustVerticalPosition compares it with the view's content
     * height, and getCachedWidth exposes it.
     */
    private transient float cachedWidth = Float.MAX_VALUE;
    /**
     * Alignment last stored by setDirection, applyDirection or getHorizontalAlign; -1 means none
     * yet, and then getAlignments derives one from the shape (0 for a double-line shape, 2
     * otherwise).
     */
    private byte direction = -1;
    /**
     * Two values, index 0 and 1, that paint subtracts from the left and adds to the right of the
     * type-13 clip rectangle; updateExtentPadding refreshes them from HitTester.getCellExtents.
     */
    private transient float[] extentPadding = new float[2];
    /**
     * Single Text leaf supplied by setText or by the Text branches of setElementAttributes and
     * setElementContent. allocateElement passes it as initial content when it builds a type-19
     * range on an app type 0 sheet, and cloneObject clones it.
     */
    private transient Text textElement;
    /**
     * Sheet data used to intern raw attribute arrays into ids (internCell) when applyAttributes
     * writes attributes that are not merged through the style manager.
     */
    protected transient SheetData2 container;
    /**
     * Aux sheet the element lives in; changeSheet, adjustAfterOpen, cloneObject and prepareMove
     * re-point it, and it is also the monitor applyAttributes and applyElementContent hold.
     */
    protected transient AuxSheet sheet;
    /**
     * Extra offset getCaretOffset adds to the element's start or end (or to the chain start of a
     * linked shape); set by setOffset and read back by getPosition.
     */
    private transient long offset;
    /**
     * Kind of host this text belongs to. Every branch on it in this class compares against fixed
     * codes: 13 is the one isWpType tests, 9 and 10 are the special types, and 7 and 24 get the
     * cell editor.
     */
    private int componentType;
    /**
     * -1 by default. Any other value turns on the one-character path: paint draws a text of length
     * 1 through the bullet painter, hasContent asks ContentTypes, and resizeTo and paint skip
     * building a block for it.
     */
    private byte textMode;
    /**
     * Bit set read by hasFlag and written by setFlag: 1 editing, 2 document attached, 4 section
     * align changed, 8 removed, 16 set by cloneObject in clipboard mode 1 and honoured by
     * adjustBeforeSave, 32 document locked, 64 edit pending, 128 marked.
     */
    byte flags;

    public ShapeTextObject() {
    }

    /**
     * Builds a text object for the sheet with no element or block yet; the container is the editor
     * of the sheet's parent, and textMode is -1.
     */
    public ShapeTextObject(AuxSheet sheet, int componentType) {
        this((ComposeElement)null, (FlowLayoutBlock)null, sheet.getParent().getEditor(), sheet, componentType);
    }

    public ShapeTextObject(AuxSheet sheet, int componentType, boolean unused) {
        this((ComposeElement)null, (FlowLayoutBlock)null, sheet.getParent().getEditor(), sheet, componentType);
    }

    /**
     * Same as the two-argument form, with the component type taken from the view's class through
     * getObjectType, so a WpEditView gives 13 and a chart view 19.
     */
    public ShapeTextObject(AuxSheet sheet, View view) {
        this((ComposeElement)null, (FlowLayoutBlock)null, sheet.getParent().getEditor(), sheet, getObjectType(view));
    }

    public ShapeTextObject(ComposeElement element, FlowLayoutBlock editState, SheetData2 container, AuxSheet sheet, int componentType) {
        this(element, editState, container, sheet, componentType, (byte)-1);
    }

    /**
     * Stores the parts as given without building anything; a null element or block is filled in
     * later by getOrCreateElement and createState.
     */
    public ShapeTextObject(ComposeElement element, FlowLayoutBlock editState, SheetData2 container, AuxSheet sheet, int componentType, byte textMode) {
        this.element = element;
        this.editState = editState;
        this.container = container;
        this.sheet = sheet;
        this.componentType = componentType;
        this.textMode = textMode;
    }

    /**
     * Maps a request to a component type: 19 whenever type is 3, otherwise by the sheet's app
     * type, 12 for 0 and 23, 13 for 1 and 26, and 14 for any other value. Example: type 5 on an
     * app type 26 sheet yields 13.
     */
    public static int typeFor(AuxSheet sheet, int type) {
        int result;
        if(type == 3) {
            result = 19;
        } else {
            switch(sheet.getAppType()) {
                case 0:
                case 23:
                    result = 12;
                    break;
                case 1:
                case 26:
                    result = 13;
                    break;
                default:
                    result = 14;
                    break;
            }
        }

        return result;
    }

    /**
     * Allocates a new range of the given type in the document. On an app type 0 sheet a type-19
     * range is made with MUtilities' trailing-flag form, seeded with textElement when one is set.
     */
    private ComposeElement allocateElement(AuxSheet sheet, DocumentModel document, int type) {
        if(sheet.getAppType() == 0) {
            if(type == 19) {
                if(this.textElement != null) {
                    return (ComposeElement)MUtilities.allocateRange(19, document, this.textElement, true);
                }

                return (ComposeElement)MUtilities.allocateRange(19, document, true);
            }
        }

        // Every other combination uses the plain form of allocateRange with just the type and
        // document.
        ComposeElement range = (ComposeElement)MUtilities.allocateRange(type, document);
        if(type == 7) {
            // the cell editor's document edits the cell's text as its main text (edit area 0),
            // where its caret and typing go
            document.getIterator(0L).getRangeSheet(0L).setCellObjectForFC(document.getIterator(0L).getRangeRow(0L), 0, range);
        }
        return range;
    }

    /**
     * Disposes every cached editor, then drops the table itself, so the next getEditor2 starts
     * with a new one. The shortcut is cleared as well, so lastEditor can never hand out a disposed
     * view; documentCache is not touched.
     */
    public static void clearCaches() {
        if(docCache != null) {
            Enumeration<WpEditView> editors = docCache.elements();

            while(editors.hasMoreElements()) {
                editors.nextElement().dispose();
            }

            docCache.clear();
            docCache = null;
        }

        lastEditor = null;
        lastCacheKey = -1L;
    }

    /**
     * Type 13 is skipped; other types push the zoom to the editor as a whole percent. Presentation
     * types pass it through FormulaMath.round(zoom, 2) first and add 0.005 before the int cast, so
     * a product such as 75.99999 becomes 76 instead of 75; other types truncate, so 0.756 gives
     * 75.
     */
    private void applyZoom(double zoom, WpEditView editView) {
        if(!this.isWpType()) {
            ZoomValue zoomValue = new ZoomValue();
            double scaled = (ContentTypes.isPresentation(this.componentType) ? (float)FormulaMath.round(zoom, 2.0D) : (float)zoom) * 100.0F;
            zoomValue.setPercent((short)(int)((ContentTypes.isPresentation(this.componentType) ? 0.005D : 0.0D) + scaled));
            ZoomController.applyZoomToElement(editView, this, zoomValue);
        }

    }

    /**
     * Shared body of resize and resetSize. It records the must-save flags, checks whether the page
     * must change (relayout), applies zoom when it differs, and updates the page and view through
     * applyElementEdit. When repaint is set and size, zoom, a table shape or an auto-size shape
     * calls for it, the block is laid out.
     */
    private void resizeTo(float x, float y, float width, float height, double zoom, boolean repaint) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        boolean mustSave = document.getSysSheet().isMustSave();
        boolean msMustSave = document.getSysSheet().isMSMustSave();
        boolean sizeChanged = this.relayout(document, width, height, (float)zoom);
        boolean zoomChanged;
        // The zoom is truncated to hundredths before it is compared with the editor's factor:
        // 1.257 becomes (int)125.7 / 100 = 1.25, so changes below one hundredth do not count as a
        // zoom change.
        if((float)((int)(100.0D * zoom) / 100.0F) != ZoomController.getZoomFactor(editView)) {
            zoomChanged = true;
        } else {
            zoomChanged = false;
        }

        // While editing the element and block already exist, so only zoom, page and layout are
        // brought up to date.
        if(this.isEditing()) {
            if(zoomChanged) {
                this.applyZoom(zoom, editView);
            }

            this.applyElementEdit(editView, document, x, y, width, height, (float)zoom, zoomChanged, repaint, false);
            if(repaint && (sizeChanged || zoomChanged || this.getSolidObject() != null && this.getSolidObject().isTable())) {
                this.editState.layout();
            }
        } else {
            // Outside an edit, setFireEventForTB events are switched off while the element and
            // block are rebuilt and switched on again at the end of this branch.
            editView.setFireEventForTB(false);
            this.element = this.getOrCreateElement();
            if(zoomChanged) {
                this.applyZoom(zoom, editView);
            }

            this.applyElementEdit(editView, document, x, y, width, height, (float)zoom, zoomChanged, repaint, false);
            if(repaint && (sizeChanged || zoomChanged || this.getSolidObject() != null && this.getSolidObject().isTable() || this.getSolidObject() != null && this.getSolidObject().isAutoSize())) {
                if(this.editState == null) {
                    // A block is built only when none exists, except for a one-character
                    // special-mode text (textMode not -1 and length 1), which paint draws without
                    // a block.
                    if(this.textMode == -1 || this.element.getLength(document) != 1L) {
                        this.editState = this.ensureEditState();
                    }
                } else {
                    // An existing block that points at another document is moved to the current
                    // one before it is laid out.
                    if(document != this.editState.getDocument()) {
                        if(!this.isDocumentLocked()) {
                        }

                        this.editState.setDocument(document);
                    }

                    this.editState.layout();
                }
            }

            editView.setFireEventForTB(true);
        }

        // The must-save flags are put back to their values at entry, so the relayout and attribute
        // writes above leave them as they were.
        document.getSysSheet().mustSave(mustSave);
        document.getSysSheet().mSMustSave(msMustSave);
    }

    /**
     * Writes textDirection into attributes, then realigns the block only when the direction
     * crosses between the group {0, 4} and the others. Turning vertical while the current
     * direction is none of 1, 2, 3 reuses alignments[0]; turning to 0 or 4 from any other value
     * reuses alignments[1]. The alignments are read before anything changes.
     */
    private void applyTextDirection(int textDirection, AttributeArraySet attributes) {
        DocumentModel document = this.getDocumentModel();
        int currentDirection = this.getTextDirection();
        short[] alignments = this.getAlignments();
        document.getAttributeStyleManager().setTextDirection(attributes, textDirection);
        if(textDirection != 0 && textDirection != 4) {
            if(currentDirection != 1 && currentDirection != 3 && currentDirection != 2) {
                this.applyDirection(alignments[0], textDirection);
            }
        } else if(currentDirection != 0 && currentDirection != 4) {
            this.applyDirection(alignments[1], textDirection);
        }

    }

    /**
     * Sets or clears bits in flags: true ORs them in, false masks them out. Example: flags 0b0101
     * with setFlag(4, false) becomes 0b0001.
     */
    private final void setFlag(int flag, boolean value) {
        if(value) {
            this.flags |= flag;
        } else {
            this.flags &= ~flag;
        }

    }

    /**
     * Finds the view the shape lays out against: the mediator's view for word, slide and sheet
     * views, the view itself for a SheetObjectView, otherwise null. The tests run in that order
     * and mode 2 is passed to layoutObjectMode.
     */
    private void bindView(View view, ShapeObject shape) {
        LayoutUpdater.layoutObjectMode(shape,
                view instanceof WpEditView ? ((WpEditView)view).getMediator().getView()
                : view instanceof AbstractSlideView ? ((AbstractSlideView)view).getMediator().getView()
                : view instanceof SheetView ? ((SheetView)view).getMediator().getView()
                : view instanceof SheetObjectView ? (SheetObjectView)view : null, 2);
    }

    /**
     * Makes the block the selection's content (kind 6) when the editor has no text object or this
     * one is it. For type 14 an undo manager with flag 1 set also blocks that, and the shape is
     * attached to the block afterwards whenever both exist; type 13 never changes the selection
     * here.
     */
    private void refreshEditState(WpEditView editView, FlowLayoutBlock block) {
        if(this.componentType == 14) {
            if((editView.getTextObject() == null || editView.getTextObject() == this) && (editView.getUndoManager() == null || !editView.getUndoManager().getFlag(1))) {
                editView.getUI().getSelection().setContentAndRefresh((byte)6, block, false);
            }

            ShapeObject shape = this.getSolidObject();
            if(shape != null && block != null) {
                block.attachShape(shape);
            }
        } else if(!this.isWpType() && (editView.getTextObject() == null || editView.getTextObject() == this)) {
            editView.getUI().getSelection().setContentAndRefresh((byte)6, block, false);
        }

    }

    /**
     * Writes attributes onto the element without changing the must-save flags; see addAttrSync.
     */
    public static void addAttr(DocumentModel document, ComposeElement element, TextAttributes attributes) {
        addAttrSync(document, element, attributes, false);
    }

    /**
     * Merges attributes into the element's attribute set through the style manager and gives the
     * element the resulting id. The new id and the sysSheet id are also passed to the attribute
     * library's replaceRefs with kind 268435468. A null document or element does nothing; markSave
     * also sets both must-save flags when a sysSheet exists.
     */
    public static void addAttrSync(DocumentModel document, ComposeElement element, TextAttributes attributes, boolean markSave) {
        if(document != null && element != null) {
            int attrsId = document.getAttributeStyleManager().addAttrToElement(element, null, attributes);
            DocDoorsKit.getAttrLib(document).replaceRefs(-1, -1, -1, 268435468, attrsId, document.getSysSheet().getID());
            element.setAttrsID(attrsId, document);
            // Every attribute write in this class calls resetAttrMemory right after
            // addAttrToElement, so the style manager's remembered attributes are cleared once the
            // element's id has changed.
            document.getAttributeStyleManager().resetAttrMemory();
            if(markSave && document.getSysSheet() != null) {
                document.getSysSheet().mustSave(true);
                document.getSysSheet().mSMustSave(true);
            }
        }

    }

    /**
     * Applies new content and attribute sets to the text, then rotation and layout. Content may be
     * a Text, which replaces the paragraph's leaves, a ComposeElement, which becomes the element,
     * or anything else, which keeps the element. Attributes are merged through the style manager
     * when content is a ComposeElement; otherwise raw arrays are interned through container and
     * replace the old ids.
     */
    private void applyAttributes(DocElement content, double rotation, TextAttributes sectionAttrs, TextAttributes paragraphAttrs, TextAttributes textAttrs, boolean repaint) {
        // The whole update runs under the sheet's monitor, as applyElementContent does, so two
        // updates that lock the same sheet cannot interleave.
        synchronized(this.sheet) {
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            this.element = this.getOrCreateElement();
            boolean sameElement;
            if(content instanceof Text) {
                this.textElement = (Text)content;

                try {
                    document.writeLock();
                    // Text content replaces column 1 of the first paragraph row under the write
                    // lock. The paragraph end is then set to its start plus the text length, for
                    // example 40 + 5 = 45. The text is the row's only leaf (the leaves an earlier
                    // edit left after it go).
                    int row = this.element.getStartParaRow(document);
                    DocDoorsKit.replace(document, this.sheet, row, 1, DocDoorsKit.getColCount(this.sheet, row) - 1, new Object[] {content});
                    DocElement firstChild = this.element.getChildOfIndex(document, this.element.getStartIndex(document));
                    ((ParagraphElement)firstChild).setEndOffs(firstChild.getStartOffset(document) + this.textElement.getLength(document));
                } finally {
                    document.writeUnlock();
                }

                // A Text keeps the same element, so the block needs no new element unless it is
                // built below.
                sameElement = true;
            } else if(content instanceof ComposeElement) {
                // Only a different ComposeElement counts as new; passing the current element again
                // keeps sameElement true.
                sameElement = content == this.element;
                this.element = (ComposeElement)content;
                if(this.componentType == 7 && !sameElement) {
                    // a cell's text the cell editor opens is its main text, where the typing goes
                    document.getIterator(0L).getRangeSheet(0L).setCellObjectForFC(document.getIterator(0L).getRangeRow(0L), 0, this.element);
                }
                // Cell types 7 and 24 get addParaEndOffset when the first paragraph has no
                // positive end offset yet, the same step applyElementContent takes.
                if(this.componentType == 7 || this.componentType == 24) {
                    DocElement child = this.element.getChildOfIndex(document, this.element.getStartParaRow(document));
                    if(child != null && child.getEndOffset(document) <= 0L) {
                        WPDocument.addParaEndOffset(document, this.element);
                    }
                }
            } else {
                sameElement = true;
            }

            // The first update builds the block with the alignments getAlignments derives; type 13
            // also binds the shape to the block and to the selection before the selection is
            // refreshed.
            if(this.editState == null) {
                short[] alignments = this.getAlignments();
                this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, alignments[0], alignments[1], false);
                if(this.isWpType()) {
                    this.editState.attachShape(this.getSolidObject());
                    editView.getUI().getSelection().addShape(this.getSolidObject());
                }

                this.refreshEditState(editView, this.editState);
            }

            if(!sameElement) {
                this.editState.setElement(this.element);
            }

            // Cell text (type 7) always gets direction 0 in the section attributes; the cast
            // requires sectionAttrs to be an AttributeArraySet here.
            if(this.componentType == 7) {
                document.getAttributeStyleManager().setTextDirection((AttributeArraySet)sectionAttrs, 0);
            }

            // A block that was built against another document is moved to the current one before
            // attributes are written.
            if(document != this.editState.getDocument()) {
                this.editState.setDocument(document);
            }

            // Merged path: text attributes go to the leaf at column 1 of the element's start row,
            // paragraph attributes to each paragraph row, section attributes to the element
            // itself.
            if(content instanceof ComposeElement) {
                if(textAttrs != null) {
                    DocElement child = DocDoorsKit.getElement(content.getSheet(document), (int)content.getStartIndex(document), 1);
                    // Without that leaf the method returns early, so paragraphs, section, element,
                    // rotation and layout are all left untouched.
                    if(child == null) {
                        return;
                    }

                    child.setAttrsID(document.getAttributeStyleManager().addAttrToElement(child, null, textAttrs), document);
                    document.getAttributeStyleManager().resetAttrMemory();
                }

                if(paragraphAttrs != null) {
                    int startParaRow = this.element.getStartParaRow(null);
                    int endParaRow = this.element.getEndParaRow(null);

                    // Rows run over the half-open range [start, end), one paragraph at column 0
                    // per row: rows 4 to 7 touch rows 4, 5 and 6.
                    for(; startParaRow < endParaRow; startParaRow++) {
                        DocElement paragraph = DocDoorsKit.getElement(content.getSheet(document), startParaRow, 0);
                        paragraph.setAttrsID(document.getAttributeStyleManager().addAttrToElement(paragraph, null, paragraphAttrs), document);
                        document.getAttributeStyleManager().resetAttrMemory();
                    }
                }

                if(sectionAttrs != null) {
                    content.setAttrsID(document.getAttributeStyleManager().addAttrToElement(content, null, sectionAttrs), document);
                    document.getAttributeStyleManager().resetAttrMemory();
                }
            } else {
                // Interned path: each raw array is turned into an id by internCell with its own
                // kind, 268435470 for text, 268435469 for paragraphs and 268435468 for the
                // section.
                if(textAttrs != null) {
                    short[] attributes = textAttrs.getAttributes(document);
                    // With no content the array goes to the Text at column 1 of the first
                    // paragraph row, and the editor's input attributes are set too, which casts
                    // textAttrs to AttributeArraySet. Nothing happens when that row has no Text.
                    if(content == null) {
                        short[] dataAttributes = textAttrs.getAttributes(document);
                        if(textAttrs != null) {
                            Text data = (Text)DocDoorsKit.getData(this.sheet, this.element.getStartParaRow(document), 1);
                            if(data != null) {
                                data.setAttrsID(this.container.internCell(dataAttributes, 268435470), document);
                                editView.setInputAttrbutes((AttributeArraySet)textAttrs);
                            }
                        }
                    } else {
                        // A Text content receives the interned id directly.
                        int attrsId = this.container.internCell(attributes, 268435470);
                        this.textElement.setAttrsID(attrsId, document);
                    }
                }

                if(paragraphAttrs != null) {
                    short[] attributes = paragraphAttrs.getAttributes(document);
                    // One id is interned once and shared by every paragraph the document reports
                    // for the element; a null paragraph array skips this step.
                    int attrsId = this.container.internCell(attributes, 268435469);
                    DocElement[] paragraphs = document.getParagraphs0(this.element);
                    if(paragraphs != null) {
                        for(int i = 0; i < paragraphs.length; i++) {
                            paragraphs[i].setAttrsID(attrsId, document);
                        }
                    }
                }

                if(sectionAttrs != null) {
                    short[] attributes = sectionAttrs.getAttributes(document);
                    int attrsId = this.container.internCell(attributes, 268435468);
                    this.element.setAttrsID(attrsId, document);
                }
            }

            // The element and rotation are set on the block every time, even unchanged, and layout
            // runs only when repaint is set.
            this.editState.setElement(this.element);
            this.editState.setRotation(rotation);
            if(repaint) {
                this.editState.layout();
            }

            return;
        }
    }

    /**
     * Puts new content into the text and optionally resizes its page, then sets rotation and lays
     * out. Content must be a ComposeElement, a Text or null: anything else is cast to Text and
     * fails. Runs under the sheet's monitor like applyAttributes.
     */
    private void applyElementContent(DocElement content, float width, float height, double rotation, boolean repaint) {
        synchronized(this.sheet) {
            boolean sameElement = true;
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            this.element = this.getOrCreateElement();
            if(content instanceof ComposeElement) {
                if(content != this.element) {
                    sameElement = false;
                }

                this.element = (ComposeElement)content;
                if(this.componentType == 7 || this.componentType == 24) {
                    DocElement child = this.element.getChildOfIndex(document, this.element.getStartParaRow(document));
                    if(child != null && child.getEndOffset(document) <= 0L) {
                        WPDocument.addParaEndOffset(document, this.element);
                    }
                }
            } else {
                this.textElement = (Text)content;
            }

            // A Text is stored with setData at column 1 of the first paragraph row, unlike
            // applyAttributes, which replaces every column after column 0. The first paragraph's
            // end is moved to its start plus the text length in the same way.
            if(content instanceof Text) {
                try {
                    document.writeLock();
                    DocDoorsKit.setData(document, this.sheet, this.element.getStartParaRow(document), 1, content);
                    DocElement firstChild = this.element.getChildOfIndex(document, this.element.getStartIndex(document));
                    ((ParagraphElement)firstChild).setEndOffs(firstChild.getStartOffset(document) + this.textElement.getLength(document));
                } finally {
                    document.writeUnlock();
                }
            }

            // First use builds the block exactly as applyAttributes does, including the type-13
            // shape binding.
            if(this.editState == null) {
                short[] alignments = this.getAlignments();
                this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, alignments[0], alignments[1], false);
                if(this.isWpType()) {
                    this.editState.attachShape(this.getSolidObject());
                    editView.getUI().getSelection().addShape(this.getSolidObject());
                }

                this.refreshEditState(editView, this.editState);
            }

            if(!sameElement) {
                this.editState.setElement(this.element);
            }

            if(document != this.editState.getDocument()) {
                this.editState.setDocument(document);
            }

            // width -1 leaves the page size alone; any other value sets it to width by height as
            // given, with no inset or zoom adjustment.
            if(width != -1.0F) {
                EditOps.setPageSize(document, this.element, width, height);
            }

            this.editState.setElement(this.element);
            this.editState.setRotation(rotation);
            if(repaint) {
                this.editState.layout();
            }

            return;
        }
    }

    /**
     * Brings the page and the editor view in line with the shape's box and returns whether a
     * layout is still owed. Type 13 divides the box by zoom and uses the raw insets as margins.
     * Other types subtract the zoomed insets in layout units before dividing and keep margins at
     * zero, then lay out at once when editing and layoutNow is set, and place the editor view over
     * the text area.
     */
    private boolean applyElementEdit(WpEditView editView, DocumentModel document, float x0, float y0, float width, float height, float zoom, boolean zoomChanged, boolean layoutNow, boolean rotationChanged) {
        boolean sizeChanged = this.relayout(document, width, height, zoom);
        boolean needsLayout = false;
        boolean mustSave = document.getSysSheet().isMustSave();
        boolean msMustSave = document.getSysSheet().isMSMustSave();
        // 2 is the floor for a page side whose computed size is zero or negative, so the page
        // never gets an empty or negative extent.
        float pageHeight = 2.0F;
        if(this.isWpType()) {
            float left = this.getLeftInset();
            float right = this.getRightInset();
            float bottom = this.getBottomInset();
            float top = this.getTopInset();
            float pageWidth = width / zoom;
            float scaledHeight = height / zoom;
            if(pageWidth <= 0.0F) {
                pageWidth = 2.0F;
            }

            if(!(scaledHeight <= 0.0F)) {
                pageHeight = scaledHeight;
            }

            // Page size and margins are written only when relayout reports a mismatch, which also
            // marks a layout as owed.
            if(sizeChanged) {
                EditOps.setPageSizeAndMargins(document, this.element, pageWidth, pageHeight, top, left, bottom, right);
                needsLayout = true;
            }
        } else {
            float left = TextLayout.toLayoutUnits(this.getLeftInset() * zoom);
            float right = TextLayout.toLayoutUnits(this.getRightInset() * zoom);
            float bottom = TextLayout.toLayoutUnits(this.getBottomInset() * zoom);
            float top = TextLayout.toLayoutUnits(this.getTopInset() * zoom);
            float y;
            float x;
            // An x0 of -1, as resetSize(width, height) passes, keeps the editor view where it is;
            // otherwise the view starts at the shape's origin plus the zoomed left and top insets.
            if(x0 == -1.0F) {
                x = editView.getX();
                y = editView.getY();
            } else {
                y = y0 + top;
                x = x0 + left;
            }

            // Example: width 200, left and right insets 10 each after scaling, zoom 2: (200 - 10 -
            // 10) / 2 = 90 for the page width.
            float pageWidth = (width - left - right) / zoom;
            float scaledHeight = (height - bottom - top) / zoom;
            if(pageWidth <= 0.0F) {
                pageWidth = 2.0F;
            }

            if(!(scaledHeight <= 0.0F)) {
                pageHeight = scaledHeight;
            }

            if(sizeChanged) {
                // Cell types 7 and 24 only get a new page size, keeping their margins; other types
                // also have all four margins set to 0.
                if(this.componentType != 7 && this.componentType != 24) {
                    EditOps.setPageSizeAndMargins(document, this.element, pageWidth, pageHeight, 0.0F, 0.0F, 0.0F, 0.0F);
                    needsLayout = true;
                } else {
                    EditOps.setPageSize(document, this.element, pageWidth, pageHeight);
                    needsLayout = true;
                }
            }

            if(zoomChanged) {
                needsLayout = true;
            }

            if(rotationChanged) {
                needsLayout = true;
            }

            // The view is placed only while this object is editing and the selection already has
            // content.
            if(editView.getUI().getSelection().getContent() != null && this.isEditing()) {
                // A layout run here clears needsLayout, so the caller does not lay out a second
                // time.
                if(layoutNow && this.editState != null && (zoomChanged || sizeChanged || rotationChanged || this.getSolidObject() != null && this.getSolidObject().isTable() || this.getSolidObject() != null && this.getSolidObject().isAutoSize())) {
                    needsLayout = false;
                    this.editState.layout();
                }

                if(EditOps.isSlideTextType(this.componentType)) {
                    // a slide's text editor lies over the text area its page was just given (its
                    // UI's size is the view's own, none before this), so it keeps the focus it
                    // takes for the keyboard (a view of no size loses it when laid out)
                    editView.layout((int)x, (int)y, (int)(x + pageWidth * zoom), (int)(y + pageHeight * zoom));
                } else {
                    // Other types size the view to what its UI reports for it, at the computed
                    // position.
                    editView.layout((int)x, (int)y, (int)x + editView.getUI().getDimension(editView).width, (int)y + editView.getUI().getDimension(editView).height);
                }
            }
        }

        // The must-save flags are restored so writing the page size does not change them.
        document.getSysSheet().mustSave(mustSave);
        document.getSysSheet().mSMustSave(msMustSave);
        // True means the page, zoom or rotation changed and no layout has run here; beginWpEdit
        // uses it to decide whether to lay out, while beginEdit and resizeTo ignore it.
        return needsLayout;
    }

    /**
     * Reports whether the page written for the text no longer fits the box. An axis is compared
     * only when its alignment is not 2, and a difference under 1 is ignored: paper width 300
     * against a page width of 300.6 is unchanged, against 301.2 changed. Vertical text (direction
     * not 0 or 4) compares height first and width second; a linked shape compares both axes.
     */
    private boolean relayout(DocumentModel document, float width, float height, float zoom) {
        boolean changed;
        if(this.isWpType()) {
            float left = this.getLeftInset();
            float right = this.getRightInset();
            float bottom = this.getBottomInset();
            float top = this.getTopInset();
            float pageWidth = width / zoom;
            float pageHeight = height / zoom;
            float[] paperSize = this.getPaperSize(document);
            float[] margins = this.getMargins(document);
            // Type 13 needs margins equal to the raw insets exactly; any difference means the page
            // must be rewritten.
            if(top == margins[0] && bottom == margins[1] && left == margins[2] && right == margins[3]) {
                int horizontalAlign = this.getHorizontalAlign();
                int verticalAlign = this.getVerticalAlign();
                if(this.solidObject != null && NodeChain.isLinked(this.solidObject)) {
                    horizontalAlign = 0;
                    verticalAlign = 0;
                }

                int textDirection = this.getTextDirection();
                if(textDirection != 0 && textDirection != 4) {
                    if(horizontalAlign != 2 && Math.abs(paperSize[1] - pageHeight) >= 1.0F) {
                        return true;
                    }

                    if(verticalAlign != 2 && Math.abs(paperSize[0] - pageWidth) >= 1.0F) {
                        return true;
                    }
                } else {
                    if(horizontalAlign != 2 && Math.abs(paperSize[0] - pageWidth) >= 1.0F) {
                        return true;
                    }

                    if(verticalAlign != 2 && Math.abs(paperSize[1] - pageHeight) >= 1.0F) {
                        return true;
                    }
                }

                changed = false;
            } else {
                changed = true;
            }
        } else {
            float[] margins = this.getMargins(document);
            // Non-cell types are kept at zero margins (applyElementEdit writes them that way), so
            // any nonzero margin already counts as changed.
            if(this.componentType != 7 && this.componentType != 24 && (margins[0] != 0.0F || margins[1] != 0.0F || margins[2] != 0.0F || margins[3] != 0.0F)) {
                changed = true;
            } else {
                float left = TextLayout.toLayoutUnits(this.getLeftInset() * zoom);
                float right = TextLayout.toLayoutUnits(this.getRightInset() * zoom);
                float bottom = TextLayout.toLayoutUnits(this.getBottomInset() * zoom);
                float top = TextLayout.toLayoutUnits(this.getTopInset() * zoom);
                // Same derivation of the page as applyElementEdit: box minus zoomed insets,
                // divided by zoom.
                float pageWidth = (width - left - right) / zoom;
                float pageHeight = (height - bottom - top) / zoom;
                float[] paperSize = this.getPaperSize(document);
                int horizontalAlign = this.getHorizontalAlign();
                int verticalAlign = this.getVerticalAlign();
                if(this.solidObject != null && NodeChain.isLinked(this.solidObject)) {
                    horizontalAlign = 0;
                    verticalAlign = 0;
                }

                int textDirection;
                // With a shape the direction comes from the shape's attribute store, otherwise
                // from the element's attributes.
                if(this.getSolidObject() != null) {
                    textDirection = this.getTextDirectionValue();
                } else {
                    textDirection = this.getTextDirection();
                }

                if(textDirection != 0 && textDirection != 4) {
                    if(horizontalAlign != 2 && Math.abs(paperSize[1] - pageHeight) >= 1.0F) {
                        return true;
                    }

                    if(verticalAlign != 2 && Math.abs(paperSize[0] - pageWidth) >= 1.0F) {
                        return true;
                    }
                } else {
                    if(horizontalAlign != 2 && Math.abs(paperSize[0] - pageWidth) >= 1.0F) {
                        return true;
                    }

                    if(verticalAlign != 2 && Math.abs(paperSize[1] - pageHeight) >= 1.0F) {
                        return true;
                    }
                }

                changed = false;
            }
        }

        return changed;
    }

    /**
     * 1 when the shape's attributes report isAnchorCentered, else 0, which includes having no
     * shape. getAlignments, applyDirection and applyParaAlign use it to choose 2 or 0 for types 12
     * and 13.
     */
    private int getDirectionFlag() {
        ShapeObject shape = this.getSolidObject();
        return shape != null && SpacingAttr.isAnchorCentered(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) ? 1 : 0;
    }

    // Also stores the result in the direction field.
    private int getHorizontalAlign() {
        // Types other than 10, 12, 13 and 14 take index 1 of getAlignments for vertical text and
        // index 0 otherwise; those four types use 0 for a double-line shape or no shape and 2 for
        // any other shape.
        if(this.componentType != 13 && this.componentType != 14 && this.componentType != 12 && this.componentType != 10) {
            int textDirection = this.getTextDirection();
            if(textDirection != 0 && textDirection != 4) {
                this.direction = (byte)this.getAlignments()[1];
            } else {
                this.direction = (byte)this.getAlignments()[0];
            }
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isDoubleLine(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex())) {
                    this.direction = 0;
                } else {
                    this.direction = 2;
                }
            } else {
                this.direction = 0;
            }
        }

        return this.direction;
    }

    /**
     * Types 12 and 13 get 2 when the shape's anchor is centered and 0 otherwise. Every other type,
     * including 10 and 14 which getHorizontalAlign treats like 12 and 13, takes the index of
     * getAlignments that getHorizontalAlign does not.
     */
    private int getVerticalAlign() {
        short align = 0;
        if(this.componentType != 13 && this.componentType != 12) {
            int textDirection = this.getTextDirection();
            align = textDirection != 0 && textDirection != 4 ? this.getAlignments()[0] : this.getAlignments()[1];
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null && SpacingAttr.isAnchorCentered(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex())) {
                align = 2;
            }
        }

        return align;
    }

    private int getBaseParaAlign() {
        ShapeObject shape = this.getSolidObject();
        int align;
        if(shape != null) {
            // the text frame's horizontal alignment, key -259 (VmlShapeParser stores hAlign there,
            // DrawingReader the BIFF text object's horizontal alignment - 1); its reader is named
            // getSpaceBefore
            align = SpacingAttr.getSpaceBefore(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
        } else {
            align = 0;
        }

        // Values 1 to 4 pass through unchanged; anything else, including a missing shape, becomes
        // 0.
        if(align == 1) {
            return 1;
        } else if(align == 2) {
            return 2;
        } else if(align == 3) {
            return 3;
        } else if(align == 4) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Paragraph-side value to store as the section align type for vertical text (direction value
     * not 0 or 4), mapped from the base paragraph alignment: 0 gives 2, or 0 for direction 2; 1
     * gives 1; 2 gives 2 only for direction 2, else 0; 3 and 4 give 3. Horizontal text keeps the
     * base value.
     */
    private int getSectionAlign() {
        int result = 0;
        int baseAlign = this.getBaseParaAlign();
        if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
            if(baseAlign == 0) {
                if(this.getTextDirectionValue() != 2) {
                    result = 2;
                }
            } else if(baseAlign == 1) {
                result = 1;
            } else if(baseAlign == 2) {
                if(this.getTextDirectionValue() == 2) {
                    result = 2;
                }
            } else {
                result = 3;
            }
        } else {
            result = baseAlign;
        }

        return result;
    }

    /**
     * Counterpart of getSectionAlign over the vertical anchor, starting from 2. For vertical text
     * 0 gives 0 except for direction 2, which keeps 2; 1 gives 1; 2 gives 0 for direction 2 and
     * stays 2 otherwise; 3 and 5 give 3. Horizontal text keeps the base value.
     */
    private int getParaAlign() {
        int result = 2;
        int baseAlign = this.getBaseSectionAlign();
        if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
            if(baseAlign == 0) {
                if(this.getTextDirectionValue() != 2) {
                    result = 0;
                }
            } else if(baseAlign == 1) {
                result = 1;
            } else if(baseAlign == 2) {
                if(this.getTextDirectionValue() == 2) {
                    result = 0;
                }
            } else {
                result = 3;
            }
        } else {
            result = baseAlign;
        }

        return result;
    }

    /**
     * Vertical anchor read from the shape: 1 to 3 pass through, 4 becomes 5, anything else or no
     * shape gives 0.
     */
    private int getBaseSectionAlign() {
        ShapeObject shape = this.getSolidObject();
        int align;
        if(shape != null) {
            align = SpacingAttr.getVerticalAnchor(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
        } else {
            align = 0;
        }

        if(align == 1) {
            return 1;
        } else if(align == 2) {
            return 2;
        } else if(align == 3) {
            return 3;
        } else if(align == 4) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * Direction stored in the shape's attribute store (read with getFirstLineIndent), 0 without a
     * shape; unlike getTextDirection it never looks at the element's attributes.
     */
    private int getTextDirectionValue() {
        ShapeObject shape = this.getSolidObject();
        return shape != null ? SpacingAttr.getFirstLineIndent(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) : 0;
    }

    /**
     * Like getEditorWithCaret but never creates an editor: type 13 looks for a view of its own
     * document first, then both kinds fall back to docCache, and null is returned when nothing is
     * found.
     */
    private WpEditView findEditor() {
        WpEditView editView = this.editor;
        if(editView == null) {
            if(this.isWpType()) {
                editView = ViewCache.findView((WPDocument)ViewCache.obtainDocument(this.sheet));
                if(editView == null) {
                    editView = this.findCachedEditor(this.sheet, this.componentType);
                }
            } else {
                editView = this.findCachedEditor(this.sheet, this.componentType);
            }
        }

        if(this.isWpType() && editView != null) {
        }

        return editView;
    }

    /**
     * Type 13 prefers the sheet's own document from ViewCache but rejects one without a sysSheet.
     * That fallback and every other type use the shared editor's document, which creates the
     * editor on first use.
     */
    private DocumentModel getDocumentModel() {
        DocumentModel document;
        if(this.isWpType()) {
            document = (WPDocument)ViewCache.obtainDocument(this.sheet);
            if(document != null && document.getSysSheet() == null) {
                document = null;
            }

            if(document == null) {
                document = getEditor2(this.sheet, this.componentType).getDocument();
            }
        } else {
            document = getEditor2(this.sheet, this.componentType).getDocument();
        }

        return document;
    }

    /**
     * The document that holds the text (the shared editor's, made when needed).
     */
    public DocumentModel getDocument() {
        return this.getDocumentModel();
    }

    /**
     * Lookup that never creates an editor: type 13 returns the sheet's document, or the cached
     * editor's when there is none; other types return the cached editor's document or null. clear
     * uses it and skips removing the text when it is null.
     */
    public DocumentModel getDocumentOrEditor() {
        WpEditView editView = null;
        DocumentModel document;
        if(this.isWpType()) {
            document = (WPDocument)ViewCache.obtainDocument(this.sheet);
            if(document == null) {
                editView = this.findCachedEditor(this.sheet, this.componentType);
            }
        } else {
            editView = this.findCachedEditor(this.sheet, this.componentType);
            document = null;
        }

        return editView != null ? editView.getDocument() : document;
    }

    /**
     * Unhooks this object's block from the editor's selection. Non-13 types clear the nested
     * content only when the selection still shows this block; type 13 removes the shape from the
     * selection. No editor, UI or selection means nothing happens.
     */
    public void resetEditorState() {
        WpEditView editView = this.findEditor();
        if(editView != null && editView.getUI() != null && editView.getUI().getSelection() != null) {
            if(!this.isWpType() && this.editState == editView.getUI().getSelection().getContent()) {
                editView.getUI().getSelection().clearNestedContent();
            } else if(this.isWpType()) {
                editView.getUI().getSelection().removeShape(this.getSolidObject());
            }
        }

    }

    /**
     * Tested in order: 13 for a WpEditView, 14 for a slide view, 19 for a chart view, 12 for
     * anything else.
     */
    private static int getObjectType(View view) {
        return view instanceof WpEditView ? 13
                : view instanceof AbstractSlideView ? 14 : view instanceof ChartView ? 19 : 12;
    }

    /**
     * The type goes in the high 32 bits and the int is added, so a negative hash sign-extends
     * below that: hash -1 with type 13 gives 13 * 2^32 - 1 = 55834574847. Each type's keys span
     * 2^32 values around type * 2^32, so keys of different types never meet.
     */
    private static long makeCacheKey(int low, int high) {
        return ((long)high << 32) + low;
    }

    /**
     * Returns the shared editor for the sheet and type, creating and caching one when it is
     * missing or stale; returns null only when a type-0 sheet has no aux sheet.
     */
    public static WpEditView getEditor2(AuxSheet sheet, int type) {
        if(docCache == null) {
            docCache = new Hashtable<>();
        }

        // A sheet of type 0 is replaced by its aux sheet, so it and its aux sheet map to the same
        // key and editor.
        if(sheet.getType() == 0) {
            sheet = sheet.getAuxSheet();
        }

        WpEditView result;
        if(sheet == null) {
            lastCacheKey = -1L;
            lastEditor = null;
            result = null;
        } else {
            long key = makeCacheKey(sheet.hashCode(), type);
            // Fast path: the previous result is reused when the key matches and the view is still
            // open with a document and a sysSheet, without touching the table.
            if(key == lastCacheKey && lastEditor != null && !lastEditor.isClosed() && lastEditor.getDocument() != null && lastEditor.getDocument().getSysSheet() != null) {
                result = lastEditor;
            } else {
                WpEditView cached = docCache.get(key);
                // A cached editor that is disposed, or whose document or sysSheet is gone, is evicted
                // and rebuilt, never returned.
                if(cached != null && (cached.isClosed() || cached.getDocument() == null || cached.getDocument() != null && cached.getDocument().getSysSheet() == null)) {
                    docCache.remove(Long.valueOf(key));
                    cached = null;
                }

                if(cached == null) {
                    // Types 7, 24 and 19 get a cell editor, every other type a normal one; the new
                    // editor is cached before being read back.
                    WpEditView created = type != 7 && type != 24 && type != 19 ? EditOps.createEditor(sheet, type) : EditOps.createCellEditor(sheet, type);
                    docCache.put(key, created);
                }

                // The result is read back from the table and becomes the new shortcut.
                result = docCache.get(key);
                lastCacheKey = key;
                lastEditor = result;
            }
        }

        return result;
    }

    /**
     * Drops the editor getEditor2 keeps for the sheet and type; the next call makes a new one.
     */
    public static void removeCached(AuxSheet sheet, int type) {
        if(docCache == null || sheet == null) {
            return;
        }

        if(sheet.getType() == 0) {
            sheet = sheet.getAuxSheet();
        }

        if(sheet == null) {
            return;
        }

        long key = makeCacheKey(sheet.hashCode(), type);
        WpEditView removed = docCache.remove(Long.valueOf(key));
        // The shortcut is dropped when it was this key or the removed view, so getEditor2 cannot
        // return it. Unlike releaseSheetObject, the removed editor is not disposed here.
        if(key == lastCacheKey || removed != null && removed == lastEditor) {
            lastCacheKey = -1L;
            lastEditor = null;
        }
    }

    /**
     * Looks the element up through DocDoorsKit.getElement with 23 and elementIndex, accepting only
     * a ComposeElement of element type 350; special types 9 and 10 never get one, and getBytes
     * writes nothing extra when this returns null.
     */
    private ComposeElement findOwnElement(AuxSheet sheet) {
        if(!this.isSpecialType()) {
            DocElement found = DocDoorsKit.getElement(sheet, 23, this.elementIndex);
            if(found instanceof ComposeElement && ((ComposeElement)found).getElementType() == 350) {
                return (ComposeElement)found;
            }
        }

        return null;
    }

    /**
     * Turns the editor's highlighter off so paint draws the text without it; paint's finally block
     * calls enableHighlight to turn it back on.
     */
    private void disableHighlight(WpEditView editView) {
        if(editView != null) {
            PaintHandler highlighter = editView.getHighlighter();
            if(highlighter != null) {
                highlighter.setEnabled(false);
            }
        }

    }

    /**
     * Merges attributes into the paragraph at column 0 of each row in [start, end) of the element,
     * skipping rows that have none, and clears the style memory once at the end. Both row numbers
     * are read with a null document, and nothing happens for a null document or element.
     */
    public static void setAttrsOfParas(DocumentModel document, ComposeElement element, TextAttributes attributes) {
        if(document != null && element != null) {
            int startParaRow = element.getStartParaRow(null);
            int endParaRow = element.getEndParaRow(null);

            for(; startParaRow < endParaRow; startParaRow++) {
                DocElement paragraph = DocDoorsKit.getElement(element.getSheet(document), startParaRow, 0);
                if(paragraph != null) {
                    paragraph.setAttrsID(document.getAttributeStyleManager().addAttrToElement(paragraph, null, attributes), document);
                }
            }

            document.getAttributeStyleManager().resetAttrMemory();
        }

    }

    /**
     * Returns a document for the sheet and type without creating an editor: a cached editor's
     * document, else the one kept in documentCache, else a new WPDocument that is cached there.
     * Null when a type-0 sheet has no aux sheet.
     */
    public static DocumentModel getDocumentFor(AuxSheet sheet, int type) {
        WpEditView editView = null;
        DocumentModel document = null;
        if(documentCache == null) {
            documentCache = new Hashtable<>();
        }

        if(sheet.getType() == 0) {
            sheet = sheet.getAuxSheet();
        }

        if(sheet != null) {
            long key = makeCacheKey(sheet.hashCode(), type);
            if(docCache != null) {
                editView = docCache.get(key);
            }

            if(editView != null) {
                document = editView.getDocument();
            } else {
                document = documentCache.get(key);
            }

            if(document == null) {
                document = new WPDocument(sheet, type);
                documentCache.put(key, document);
            }
        }

        return document;
    }

    /**
     * Stores alignment in direction and pushes it into the block for the given direction, building
     * the block first when not editing and none exists. Vertical text fixes the height to
     * getTextHeight and puts alignment second; horizontal fixes the width and puts it first. The
     * other axis is 2 for most types, 1 for cell types 7 and 24, and 2 or 0 by getDirectionFlag
     * for 12 and 13.
     */
    private void applyDirection(int alignment, int textDirection) {
        this.getEditorView();
        this.direction = (byte)alignment;
        if(!this.isEditing() && this.editState == null) {
            this.editState = this.createState(false);
        }

        // Type 19 gets (2, 2) first, and one of the branches below then sets the alignment again.
        if(this.componentType == 19) {
            this.editState.setAlign((short)2, (short)2);
        }

        if(textDirection != 0 && textDirection != 4) {
            this.editState.setHeight(this.getTextHeight());
            if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 13 && this.componentType != 12) {
                    this.editState.setAlign((short)2, (short)alignment);
                } else if(this.getDirectionFlag() == 1) {
                    this.editState.setAlign((short)2, (short)alignment);
                } else {
                    this.editState.setAlign((short)0, (short)alignment);
                }
            } else {
                this.editState.setAlign((short)1, (short)alignment);
            }
        } else {
            this.editState.setWidth(this.getTextWidth());
            if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 13 && this.componentType != 12) {
                    this.editState.setAlign((short)alignment, (short)2);
                } else if(this.getDirectionFlag() == 1) {
                    this.editState.setAlign((short)alignment, (short)2);
                } else {
                    this.editState.setAlign((short)alignment, (short)0);
                }
            } else {
                this.editState.setAlign((short)alignment, (short)1);
                // Horizontal cell text wraps only when the alignment is not 0.
                if(alignment == 0) {
                    this.editState.setAutoWrap(false);
                } else {
                    this.editState.setAutoWrap(true);
                }
            }
        }

    }

    private void enableHighlight(WpEditView editView) {
        if(editView != null) {
            PaintHandler highlighter = editView.getHighlighter();
            if(highlighter != null) {
                highlighter.setEnabled(true);
            }
        }

    }

    /**
     * Unlike getEditor2, the sheet is always mapped through getAuxSheet whatever its type. The
     * cached editor for the key is removed and disposed, and the shortcut is cleared in every
     * case, even when no table exists yet.
     */
    public static void releaseSheetObject(AuxSheet sheet, int type) {
        if(docCache != null) {
            AuxSheet auxSheet = sheet.getAuxSheet();
            if(auxSheet == null) {
                lastEditor = null;
                lastCacheKey = -1L;
                return;
            }

            long key = makeCacheKey(auxSheet.hashCode(), type);
            if(docCache.get(key) != null) {
                WpEditView removed = docCache.remove(Long.valueOf(key));
                if(removed != null) {
                    removed.dispose();
                }
            }
        }

        lastEditor = null;
        lastCacheKey = -1L;
    }

    /**
     * Cached editor for the sheet's aux sheet and this object's componentType, or null; never
     * creates one.
     */
    private WpEditView findCachedEditor(AuxSheet sheet, int type) {
        WpEditView editView = null;
        if(sheet != null) {
            AuxSheet auxSheet = sheet.getAuxSheet();
            if(auxSheet != null) {
                long key = makeCacheKey(auxSheet.hashCode(), this.componentType);
                if(docCache != null) {
                    editView = docCache.get(key);
                }
            }
        }

        return editView;
    }

    /**
     * Sets the block's column alignment for vertical text, or its row alignment for horizontal
     * text: 2 for types 10 and 14, 2 or 0 by directionFlag for types 12 and 13, nothing for other
     * types. The block is built first when not editing and none exists.
     */
    private void applyParaAlign(int directionFlag) {
        int centered = 2;
        this.getEditorView();
        int textDirection = this.getTextDirection();
        if(!this.isEditing() && this.editState == null) {
            this.editState = this.createState(false);
        }

        if(textDirection != 0 && textDirection != 4) {
            if(this.componentType != 13 && this.componentType != 12) {
                if(this.componentType == 14 || this.componentType == 10) {
                    this.editState.setColumnAlign((short)2);
                }
            } else {
                int align = directionFlag != 1 ? 0 : centered;
                this.editState.setColumnAlign((short)align);
            }
        } else if(this.componentType != 13 && this.componentType != 12) {
            if(this.componentType == 14 || this.componentType == 10) {
                this.editState.setRowAlign((short)2);
            }
        } else {
            int align = directionFlag != 1 ? 0 : centered;
            this.editState.setRowAlign((short)align);
        }

    }

    private final boolean hasFlag(int flag) {
        return (this.flags & flag) != 0;
    }

    public AuxSheet getAuxSheet() {
        return this.sheet;
    }

    /**
     * Returns the two alignments a new or realigned block starts with. A direction of -1 is
     * replaced from the shape, 0 for a double-line shape and 2 otherwise; with no shape it stays
     * -1 and the defaults below apply. Example: type 14, horizontal text, direction 1 gives [1,
     * 2]; type 7 with no direction gives [1, 1].
     */
    public short[] getAlignments() {
        int textDirection = this.getTextDirection();
        short[] alignments = new short[2];
        byte align = this.direction;
        if(align == -1) {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isDoubleLine(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex())) {
                    align = 0;
                } else {
                    align = 2;
                }
            }
        }

        // Type 19 is always (2, 2) and type 11 always (0, 0), whatever the direction.
        if(this.componentType == 19) {
            alignments[0] = 2;
            alignments[1] = 2;
        } else if(this.componentType == 11) {
            alignments[0] = 0;
            alignments[1] = 0;
        } else if(textDirection != 0 && textDirection != 4) {
            if(align == -1) {
                if(this.componentType != 7 && this.componentType != 24) {
                    if(this.componentType != 12 && this.componentType != 13) {
                        alignments[0] = 2;
                        alignments[1] = 0;
                    } else {
                        if(this.getDirectionFlag() == 1) {
                            alignments[0] = 2;
                        } else {
                            alignments[0] = 0;
                        }

                        alignments[1] = 0;
                    }
                } else {
                    alignments[0] = 1;
                    alignments[1] = 1;
                }
            } else if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 13 && this.componentType != 12) {
                    alignments[0] = 2;
                    alignments[1] = (short)align;
                } else if(this.getDirectionFlag() == 1) {
                    alignments[0] = 2;
                    alignments[1] = (short)align;
                } else {
                    alignments[0] = 0;
                    alignments[1] = (short)align;
                }
            } else {
                alignments[0] = 1;
                alignments[1] = (short)align;
            }
        } else if(align == -1) {
            if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 12 && this.componentType != 13) {
                    alignments[0] = 0;
                    alignments[1] = 2;
                } else {
                    alignments[0] = (short)this.getHorizontalAlign();
                    if(this.getDirectionFlag() == 1) {
                        alignments[1] = 2;
                    } else {
                        alignments[1] = 0;
                    }
                }
            } else {
                alignments[0] = 1;
                alignments[1] = 1;
            }
        } else if(this.componentType != 7 && this.componentType != 24) {
            if(this.componentType != 13 && this.componentType != 12) {
                alignments[0] = (short)align;
                alignments[1] = 2;
            } else if(this.getDirectionFlag() == 1) {
                alignments[0] = (short)align;
                alignments[1] = 2;
            } else {
                alignments[0] = (short)align;
                alignments[1] = 0;
            }
        } else {
            alignments[0] = (short)align;
            alignments[1] = 1;
        }

        return alignments;
    }

    /**
     * Maps the shape's vertical anchor to a section align type: 0 to 2 pass through, 3 gives 4, 4
     * gives 5, any other value 6; without a shape the result is 0. Unlike getBaseSectionAlign,
     * unknown anchors give 6 rather than 0.
     */
    public int getSectionAlignType() {
        ShapeObject shape = this.getSolidObject();
        int align;
        if(shape != null) {
            align = SpacingAttr.getVerticalAnchor(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
        } else {
            align = 0;
        }

        if(align == 0) {
            return 0;
        } else if(align == 1) {
            return 1;
        } else if(align == 2) {
            return 2;
        } else if(align == 3) {
            return 4;
        } else if(align == 4) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Only types 10, 12, 13 and 14 have insets; others get 0. When the shape's text is rotated and
     * the shape is flipped horizontally, its right margin is used as the left inset; without a
     * shape the inset is 3.6.
     */
    public float getLeftInset() {
        float inset;
        if(this.componentType != 13 && this.componentType != 14 && this.componentType != 12 && this.componentType != 10) {
            inset = 0.0F;
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isTextRotated(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) && shape.isFlipH()) {
                    inset = SpacingAttr.getMarginRight(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                } else {
                    inset = SpacingAttr.getMarginLeft(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                }
            } else {
                inset = 3.6F;
            }
        }

        return inset;
    }

    /**
     * Mirror of getLeftInset: under rotated text and a horizontal flip the shape's left margin
     * becomes the right inset.
     */
    public float getRightInset() {
        float inset;
        if(this.componentType != 13 && this.componentType != 14 && this.componentType != 12 && this.componentType != 10) {
            inset = 0.0F;
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isTextRotated(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) && shape.isFlipH()) {
                    inset = SpacingAttr.getMarginLeft(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                } else {
                    inset = SpacingAttr.getMarginRight(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                }
            } else {
                inset = 3.6F;
            }
        }

        return inset;
    }

    /**
     * Top inset, taken from the bottom margin when the text is rotated and the shape is flipped
     * vertically; 3.6 without a shape, 0 for types other than 10, 12, 13 and 14.
     */
    public float getTopInset() {
        float inset;
        if(this.componentType != 13 && this.componentType != 14 && this.componentType != 12 && this.componentType != 10) {
            inset = 0.0F;
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isTextRotated(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) && shape.isFlipVertical()) {
                    inset = SpacingAttr.getMarginBottom(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                } else {
                    inset = SpacingAttr.getMarginTop(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                }
            } else {
                inset = 3.6F;
            }
        }

        return inset;
    }

    /**
     * Bottom inset, taken from the top margin under rotated text and a vertical flip, with the
     * same type and default rules as the other insets.
     */
    public float getBottomInset() {
        float inset;
        if(this.componentType != 13 && this.componentType != 14 && this.componentType != 12 && this.componentType != 10) {
            inset = 0.0F;
        } else {
            ShapeObject shape = this.getSolidObject();
            if(shape != null) {
                if(SpacingAttr.isTextRotated(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex()) && shape.isFlipVertical()) {
                    inset = SpacingAttr.getMarginTop(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                } else {
                    inset = SpacingAttr.getMarginBottom(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
                }
            } else {
                inset = 3.6F;
            }
        }

        return inset;
    }

    /**
     * Measured once into leftCache. Type 13 takes the shape's width in the editor minus the left
     * and right insets in layout units; type 12 sums the widths of columns 0 to 255 of the main
     * sheet; presentation types with a shape document use its page width times 2 over 1000 in
     * layout units. Any other case leaves and returns Float.MAX_VALUE.
     */
    public float getTextWidth() {
        if(this.leftCache == Float.MAX_VALUE) {
            if(this.isWpType()) {
                // A type-13 text with no shape measures at offset 0.
                long shapeOffset = this.solidObject != null ? WPShapeUtil.getShapeOffset(this.getDocumentModel(), this.solidObject) : 0L;
                this.leftCache = EditOps.getShapeSize(this.getEditorView(), shapeOffset, false)[0] - TextLayout.toLayoutUnits(this.getLeftInset() + this.getRightInset());
            } else if(this.componentType == 12) {
                this.leftCache = CellLayout.getColumnsWidthSum((Sheet)this.sheet.getMainSheet(), 0, 255);
            } else if(ContentTypes.isPresentation(this.componentType) && this.solidObject != null && this.solidObject.getPathHolderA() != null && this.solidObject.getPathHolderA().getDocument() != null) {
                this.leftCache = TextLayout.toLayoutUnits((float)(this.solidObject.getPathHolderA().getDocument().getPageWidth() * 2 / 1000));
            }
        }

        return this.leftCache;
    }

    /**
     * Same scheme as getTextWidth for the height, kept in topCache: type 13 subtracts the top and
     * bottom insets, while type 12 and the presentation types use the same sources getTextWidth
     * uses.
     */
    public float getTextHeight() {
        if(this.topCache == Float.MAX_VALUE) {
            if(this.isWpType()) {
                long shapeOffset = this.solidObject != null ? WPShapeUtil.getShapeOffset(this.getDocumentModel(), this.solidObject) : 0L;
                this.topCache = EditOps.getShapeSize(this.getEditorView(), shapeOffset, false)[1] - TextLayout.toLayoutUnits(this.getTopInset() + this.getBottomInset());
            } else if(this.componentType == 12) {
                this.topCache = CellLayout.getColumnsWidthSum((Sheet)this.sheet.getMainSheet(), 0, 255);
            } else if(ContentTypes.isPresentation(this.componentType) && this.solidObject != null && this.solidObject.getPathHolderA() != null) {
                this.topCache = TextLayout.toLayoutUnits((float)(this.solidObject.getPathHolderA().getDocument().getPageWidth() * 2 / 1000));
            }
        }

        return this.topCache;
    }

    public float getCachedWidth() {
        return this.cachedWidth;
    }

    public int getComponentType() {
        return this.componentType;
    }

    public byte getTextMode() {
        return this.textMode;
    }

    /**
     * Returns the text's document and, for types other than 13, ties the block to it. A caret
     * still at 0 is moved to the element's start, with any exception ignored; then the block is
     * pointed at the document, a RangeEventDispatcher is registered once and pointed at the
     * current block, and flag 2 is set.
     */
    public DocumentModel attachDocument() {
        DocumentModel document = this.getDocumentModel();
        if(!this.isWpType()) {
            WpEditView editView = getEditor2(this.sheet, this.componentType);
            EditorState caret = editView.getCaret();
            if(caret != null && caret.getDot() == 0L && this.element != null) {
                try {
                    long startOffset = this.element.getStartOffset(editView.getDocument());
                    caret.setAnchor(startOffset);
                    caret.setLongValue(startOffset);
                    caret.flush();
                } catch (Exception e) {
                }

                if(this.editState != null) {
                    this.refreshEditState(editView, this.editState);
                }
            }
        }

        if(this.editState != null && !this.isWpType()) {
            this.editState.setDocument(document);
            if(this.documentListener == null) {
                this.documentListener = new RangeEventDispatcher(this.editState, this);
                document.addDocumentListener(this.documentListener);
            }

            this.documentListener.setEditor(this.editState);
            this.setFlag(2, true);
        }

        return document;
    }

    /**
     * Editor without the caret check of getEditorWithCaret; it may create the shared editor.
     */
    public WpEditView getEditorView() {
        return this.getEditorWithCaret(false);
    }

    /**
     * A linked shape that is not last in its chain starts where its block's part of the chain
     * starts; otherwise the element's start is used, allocating the element if needed, or -1 when
     * none can be made.
     */
    public long getStartOffset() {
        DocumentModel document = this.getDocumentModel();
        long startOffset;
        if(NodeChain.isLinked(this.solidObject) && !NodeChain.isLastInChain(this.solidObject) && this.editState != null) {
            startOffset = this.editState.getStartOffset(document);
        } else {
            ComposeElement current = this.getOrCreateElement();
            startOffset = current != null ? current.getStartOffset(document) : -1L;
        }

        return startOffset;
    }

    /**
     * A linked shape that is not last ends where its block ends. The last shape of a chain uses
     * its block's end only when it exceeds the constant below, otherwise the element's end; an
     * unlinked shape always uses the element's end, or -1 without one.
     */
    public long getEndOffset() {
        DocumentModel document = this.getDocumentModel();
        long endOffset;
        if(NodeChain.isLinked(this.solidObject)) {
            if(NodeChain.isLastInChain(this.solidObject)) {
                if(this.editState != null) {
                    endOffset = this.editState.getEndOffset(document);
                    if(endOffset > 5764607523034234880L) {
                        return endOffset;
                    }
                }
            } else if(this.editState != null) {
                return this.editState.getEndOffset(document);
            }
        }

        ComposeElement current = this.getOrCreateElement();
        if(current != null) {
            endOffset = current.getEndOffset(document);
        } else {
            endOffset = -1L;
        }

        return endOffset;
    }

    public ShapeObject getSolidObject() {
        return this.solidObject;
    }

    /**
     * Whether the text is the text of a shape (a text box, a shape with text) rather than of
     * another container: then pictures, tables and shapes are not pasted into it.
     */
    public boolean isTextShape() {
        // Counts as a shape text exactly when a shape has been set with setSolidObject.
        return this.solidObject != null;
    }

    /**
     * Types 9 and 10 keep their element outside the indexed sheet slots: findOwnElement,
     * cloneObject, clear, release and dispose treat them differently, and dispose and release
     * never dispose their element.
     */
    public boolean isSpecialType() {
        return this.componentType == 10 || this.componentType == 9;
    }

    public int getElementIndex() {
        return this.elementIndex;
    }

    public boolean isRemoved() {
        return this.hasFlag(8);
    }

    public boolean isDocumentLocked() {
        return this.hasFlag(32);
    }

    /**
     * Locks or unlocks the text (the flag isDocumentLocked reads).
     */
    public void setLocked(boolean locked) {
        this.setFlag(32, locked);
    }

    public boolean isEditPending() {
        return this.hasFlag(64);
    }

    /**
     * True for type 12 whose shape has anchor type 3; a shape must be set, since solidObject is
     * read without a check.
     */
    public boolean isAnchoredInSheet() {
        return this.componentType == 12 && this.solidObject.getAnchorType() == 3;
    }

    public boolean isWpType() {
        return this.componentType == 13;
    }

    /**
     * Refreshes the caret only during an edit and only when the editor has a caret.
     */
    public void refreshCaret() {
        if(this.isEditing()) {
            WpEditView editView = this.getEditorView();
            if(editView != null && editView.getCaret() != null) {
                editView.getCaret().refresh();
            }
        }

    }

    /**
     * Hides the caret of the text being edited (the sheet hides it while an encrypted cell shows
     * its prompt).
     */
    public void hideCaret() {
        if(this.isEditing()) {
            WpEditView editView = this.getEditorView();
            if(editView != null && editView.getCaret() != null) {
                editView.getCaret().hide();
            }
        }
    }

    /**
     * Top of the caret box at the element's start, scaled by the editor's zoom: a top of 12 at
     * zoom 1.5 gives 18. It is 0 for type 13, without an element or block, or when the block
     * reports no bounds.
     */
    public float getFirstLineTop() {
        float top = 0.0F;
        if(this.element != null && this.editState != null && !this.isWpType()) {
            WpEditView editView = this.getEditorView();
            float zoom = editView.getZoom();
            DocumentModel document = editView.getDocument();
            long startOffset = this.element.getStartOffset(document);
            FloatRectangle rect = new FloatRectangle();
            // the caret bounds of the start offset in the text block (AbstractLayoutNode.getBoundsAt:
            // the run holding it, shifted by the block's origin)
            FloatRectangle bounds = this.editState.getBoundsAt(startOffset, false, rect);
            if(bounds != null) {
                bounds.top = zoom * bounds.top;
                top = bounds.top;
            }
        }

        return top;
    }

    /**
     * Records the requested section align type in alignMode and rewrites the set in place to 4 for
     * modes 5 and 6 and to 0 otherwise, so the vertical offset is left to adjustVerticalPosition.
     * A set without attribute -333 also sets flag 4, which clearSectionAlign later acts on.
     */
    public AttributeArraySet applySectionAlign(AttributeArraySet attributes) {
        AttrStyleManager attributeStyleManager = this.getDocumentModel().getAttributeStyleManager();
        if(!attributes.hasAttribute(-333)) {
            this.setSectionAlignChanged(true);
        }

        this.setAlignMode(attributeStyleManager.getSectionAlignType(attributes));
        attributeStyleManager.setSectionAlignType(attributes, this.alignMode == 5 || this.alignMode == 6 ? 4 : 0);
        return attributes;
    }

    /**
     * Attributes of the paragraph at offset in the text's document.
     */
    public TextAttributes getParagraphAttributes(long offset) {
        DocumentModel document = this.getDocumentModel();
        return this.isEditing() ? document.getParagraph(offset).getAttributes() : document.getParagraph(offset).getAttributes();
    }

    /**
     * Copies through the superclass, then re-homes the copy in destSheet and drops all per-view
     * state. With mode flag 2 a copy of any type but 19 is retyped for a destination of another
     * app type: 12 for app type 0, 13 for 1 or 26, 14 for 2. Mode flag 3 shares the destination's
     * existing element found by elementIndex; other flags clone the element, and flag 1 also
     * registers the clone in the destination.
     */
    public ShapeTextObject cloneObject(AuxSheet sourceSheet, int sourceRow, AuxSheet destSheet, int destRow, int mode, boolean deep) {
        ShapeTextObject copy = (ShapeTextObject)super.clone(sourceSheet, sourceRow, destSheet, destRow, mode);
        if(copy.componentType != 19) {
            if(getFlag(mode) == 2 && destSheet.getAppType() == 0 && sourceSheet.getAppType() != 0) {
                copy.componentType = 12;
            }

            if(getFlag(mode) == 2 && (destSheet.getAppType() == 1 || destSheet.getAppType() == 26) && sourceSheet.getAppType() != 1) {
                copy.componentType = 13;
            }

            if(getFlag(mode) == 2 && destSheet.getAppType() == 2 && sourceSheet.getAppType() != 2) {
                copy.componentType = 14;
            }
        }

        if(this.textElement != null) {
            copy.textElement = (Text)this.textElement.clone(sourceSheet, sourceRow, destSheet, destRow, mode);
        }

        copy.sheet = destSheet.getAuxSheet();
        if(this.element != null) {
            AuxSheet elementSheet = this.element.getSheet();
            // With flag 3 the source's own elementIndex is refreshed from its element first
            // (offset column for type 350, start paragraph row otherwise), then copied.
            if(getFlag(mode) == 3) {
                if(this.element.getElementType() == 350) {
                    this.elementIndex = this.element.getOffsetCol();
                } else {
                    this.elementIndex = this.element.getStartParaRow(this.getDocumentModel());
                }

                copy.elementIndex = this.elementIndex;
                // Only a type-350 ComposeElement at that index is taken; otherwise the copy keeps
                // the element the superclass clone gave it.
                if(!this.isSpecialType()) {
                    DocElement found = DocDoorsKit.getElement(destSheet, 23, this.elementIndex);
                    if(found instanceof ComposeElement && ((ComposeElement)found).getElementType() == 350) {
                        copy.element = (ComposeElement)found;
                    }
                }
            } else {
                copy.element = this.element.clone(elementSheet, sourceRow, destSheet, destRow, mode, deep);
                // A shallow clone of a type-350 element records the column the cloned element
                // reports.
                if(this.element.getElementType() == 350 && !deep) {
                    copy.elementIndex = copy.element.getOffsetCol();
                } else if(getFlag(mode) == 1) {
                    // Special types register the clone in the main sheet's unit table 200 at its
                    // current column count, which becomes the index; others get the index
                    // setCellObject returns for 23.
                    if(this.isSpecialType()) {
                        int columnCount = destSheet.getMainSheet().getColumnCount(200);
                        destSheet.getMainSheet().setDoorsUnit(200, columnCount, copy.element);
                        copy.elementIndex = columnCount;
                    } else {
                        copy.elementIndex = destSheet.setCellObject(23, copy.element);
                        if(ClipboardManager2.getMode() == 1) {
                            // In clipboard mode 1 the copy gets flag 16, which stops
                            // adjustBeforeSave from recomputing its index from the element.
                            copy.setFlag(16, true);
                        }
                    }
                }
            }
        }

        // The copy gets no block, listener, editor, shape or aux element and is not editing; these
        // are rebuilt on demand by the methods that need them. The size caches are reset so the
        // copy measures itself again.
        copy.editState = null;
        copy.documentListener = null;
        copy.editor = null;
        copy.solidObject = null;
        copy.auxElement = null;
        copy.setEditing(false);
        copy.container = destSheet.getParent().getEditor();
        copy.leftCache = Float.MAX_VALUE;
        copy.topCache = Float.MAX_VALUE;
        return copy;
    }

    /**
     * Builds the layout block and writes the shape-derived alignment and direction into the text,
     * returning the block, which is also stored in editState. Type 19 always gets a new (2, 2)
     * block with wrapping and no attribute writes. Other types reuse an existing block, bind the
     * shape for type 13 and size the block from getTextWidth and getTextHeight when either preset
     * is unset, then write alignment and direction with setFireEventForTB events off.
     */
    public FlowLayoutBlock createState(boolean repaint) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        AttributeArraySet attributes = new AttributeArraySet();
        this.element = this.getOrCreateElement();
        if(this.componentType == 19) {
            this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, (short)2, (short)2);
            this.refreshEditState(editView, this.editState);
            this.editState.setAutoWrap(true);
        } else {
            short[] alignments = this.getAlignments();
            if(this.editState == null) {
                this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, alignments[0], alignments[1], false);
            }

            if(this.isWpType()) {
                this.editState.attachShape(this.getSolidObject());
                editView.getUI().getSelection().addShape(this.getSolidObject());
                if(this.editState.getPresetWidth() == Float.MAX_VALUE || this.editState.getPresetHeight() == Float.MAX_VALUE) {
                    this.editState.setWidth(this.getTextWidth());
                    this.editState.setHeight(this.getTextHeight());
                }
            }

            this.refreshEditState(editView, this.editState);
            editView.setFireEventForTB(false);
            // The section align type and direction are committed through addAttr before
            // applyParaAlign and setDirection run, because both read the text direction back from
            // the element's attributes.
            attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            this.applyTextDirection(this.getTextDirectionValue(), attributes);
            addAttr(document, this.element, attributes);
            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            editView.setFireEventForTB(true);
            if(repaint) {
                this.editState.layout();
            }
        }

        return this.editState;
    }

    public void setTextMode(byte textMode) {
        this.textMode = textMode;
    }

    /**
     * Pins the width cache to the given value, so getTextWidth stops measuring, and applies it to
     * the block, which is built and laid out first if missing.
     */
    public void setTextWidth(float width) {
        this.leftCache = width;
        this.ensureEditState().setWidth(width);
    }

    /**
     * Resize without layout: resizeTo with repaint false, so only page, zoom and view position
     * change.
     */
    public void resize(float x, float y, float width, float height, double zoom) {
        this.resizeTo(x, y, width, height, zoom, false);
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    /**
     * Ends a type-13 edit and puts the caret back at the shape's anchor in the surrounding text. A
     * shape whose own or parent's wrap type is 6 selects the one-character run [anchor, anchor +
     * 1); any other shape collapses the caret at the anchor. The editor is then unbound, and a
     * shape of type 23 is refreshed later while others are repainted now.
     */
    public void stopWpEdit(View view) {
        this.setEditing(false);
        // Without a block nothing else happens; the editing flag is still cleared.
        if(this.editState != null) {
            this.editState.setEditing(this.isEditing());
            WpEditView editView = this.getEditorView();
            editView.getMediator().setMouseInEditor(false);
            editView.getFTState().resetOverlay();
            this.editState.setScroll(0.0F, 0.0F);
            ShapeObject shape = this.getSolidObject();
            // A negative offset means the shape has no anchor in the text, and the caret is left
            // alone.
            long anchorOffset = EditOps.getObjectOffset(editView, shape);
            if(anchorOffset >= 0L) {
                if(!editView.isSelect()) {
                }

                WPCaret caret = (WPCaret)editView.getCaret();
                ShapeObject parentShape = (ShapeObject)shape.getParentShape();
                if(parentShape != null && parentShape.getWrapType() == 6 || shape.getWrapType() == 6) {
                    // Auto scroll is turned off while the selection is made and restored
                    // afterwards, and the caret is focused only for the two caret calls.
                    boolean autoScroll = caret.isAutoScroll();
                    caret.setAutoScroll(false);
                    caret.setFocused(true);
                    caret.setDot(anchorOffset);
                    caret.selectDotTo(anchorOffset + 1L);
                    caret.setFocused(false);
                    caret.setAutoScroll(autoScroll);
                } else {
                    caret.setBase(anchorOffset);
                    caret.setAnchor(anchorOffset);
                    caret.setLongValue(anchorOffset);
                    caret.clear();
                    caret.refreshCaret();
                }
            }

            this.setEditor((WpEditView)null);
            editView.setTextObject(null);
            if(!editView.isAttached()) {
            }

            ShapeObject current = this.getSolidObject();
            if(current != null && current.getShapeType() == 23) {
                editView.refreshLater();
            } else {
                editView.repaintView();
            }
        }

    }

    /**
     * Starts a type-13 edit in the given view, which must be a WpEditView. A layout is forced when
     * the block is new, was built for another selection view or is rotated, or when
     * applyElementEdit reports a page change. The caret goes to the text's start when the view is
     * in select mode (isSelect), else to its end.
     */
    public void beginWpEdit(View view, float x, float y, float width, float height, double rotation, float zoom) {
        this.setEditing(true);
        this.setEditor((WpEditView)view);
        WpEditView editView = this.getEditorView();
        boolean rotationChanged = false;
        editView.setTextObject(this);
        DocumentModel document = this.getDocumentModel();
        boolean needsLayout = false;
        this.element = this.getOrCreateElement();
        if(this.editState == null) {
            needsLayout = true;
            this.editState = this.createState(false);
        } else {
            OffsetView offsetView = editView.getUI().getSelection();
            if(offsetView != this.editState.getOffsetView()) {
                needsLayout = true;
                this.editState.setOffsetView(offsetView);
            }
        }

        // The shape is added to the selection on every start, not only when the block is new.
        editView.getUI().getSelection().addShape(this.getSolidObject());
        if(rotation != this.editState.getRotation()) {
            rotationChanged = true;
            needsLayout = true;
        }

        this.editState.setRotation(rotation);
        this.editState.setEditing(this.isEditing());
        // zoomChanged and layoutNow are passed as false, so for type 13 applyElementEdit only
        // rewrites the page and reports whether a layout is owed.
        if(this.applyElementEdit(editView, document, x, y, width, height, zoom, false, false, rotationChanged) || needsLayout) {
            this.editState.layout();
        }

        if(editView.getCaret() != null) {
            editView.getCaret().setVisible(true);
            if(editView.isSelect()) {
                editView.getCaret().moveDotAnchored(this.getStartCaretOffset(), false);
            } else {
                editView.getCaret().setLongValue(this.getCaretOffset(true));
            }
        }

        this.bindView(view, this.getSolidObject());
        ((WpEditView)view).repaintView();
    }

    /**
     * Sets the sheet data used for interning attribute arrays.
     */
    public void setContainer(SheetData2 container) {
        this.container = container;
    }

    /**
     * Moves the text to another sheet: the container and document follow the sheet, and a freshly
     * allocated element replaces the old one, including in the block. Nothing happens when the
     * sheet is already the current one.
     */
    public void changeSheet(AuxSheet newSheet) {
        synchronized(newSheet) {
            if(this.sheet != newSheet) {
                this.sheet = newSheet;
                this.container = this.sheet.getParent().getEditor();
                DocumentModel document = this.getDocumentModel();
                document.changeSheet(this.sheet);
                this.element = this.allocateElement(this.sheet, document, this.componentType);
                if(this.editState != null) {
                    this.editState.setElement(this.element);
                }
            }

            return;
        }
    }

    public void setEditor(WpEditView editor) {
        this.editor = editor;
    }

    /**
     * Applies paragraph attributes in one of three ways. While editing they go through the
     * document's range call with view updates paused; with no block they are written directly and
     * the block is built and laid out; otherwise they are written with setFireEventForTB events
     * off and the block is rebound and laid out in the finally block. addParaEndOffset runs first
     * in every case.
     */
    public void setParagraphAttributes(TextAttributes attributes) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        WPDocument.addParaEndOffset(document, this.getOrCreateElement());
        if(this.isEditing()) {
            editView.stopViewUpdate();
            document.setParagraphAttributes(this.element.getStartOffset(document), this.element.getLength(document), attributes);
            editView.resumeViewUpdate();
        } else if(this.editState == null) {
            setAttrsOfParas(document, this.element, attributes);
            this.editState = this.ensureEditState();
        } else {
            try {
                editView.setFireEventForTB(false);
                setAttrsOfParas(document, this.element, attributes);
                editView.setFireEventForTB(true);
            } finally {
                // A locked document (flag 32) keeps the block on its current document.
                if(document != this.editState.getDocument() && !this.isDocumentLocked()) {
                    this.editState.setDocument(document);
                }

                this.editState.layout();
            }
        }

    }

    public void setElementAttributes(DocElement content, double rotation, TextAttributes sectionAttrs, TextAttributes paragraphAttrs, TextAttributes textAttrs) {
        this.applyAttributes(content, rotation, sectionAttrs, paragraphAttrs, textAttrs, true);
    }

    public void setElementContent(DocElement content, float width, float height, double rotation) {
        this.applyElementContent(content, width, height, rotation, true);
    }

    /**
     * Only a ComposeElement is taken; anything else is ignored. An element without a sheet is
     * given this object's sheet, and an existing block is pointed at it and laid out when repaint
     * is set.
     */
    public void setComposeElement(DocElement content, boolean repaint) {
        this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        if(content instanceof ComposeElement) {
            this.element = (ComposeElement)content;
            if(this.element.getSheet() == null) {
                this.element.setSheet(this.sheet);
            }

            if(this.editState != null) {
                this.editState.setElement(this.element);
                if(document != this.editState.getDocument()) {
                    this.editState.setDocument(document);
                }

                if(repaint) {
                    this.editState.layout();
                }
            }
        }

    }

    public void setAuxElement(ComposeElement auxElement) {
        this.auxElement = auxElement;
    }

    /**
     * A null state releases the current block first through resetEditState, which also drops the
     * bound editor; a non-null state replaces the block field directly.
     */
    public void setElementAndState(ComposeElement element, FlowLayoutBlock state) {
        this.element = element;
        if(state == null) {
            this.resetEditState();
        }

        this.editState = state;
    }

    /**
     * setText without a size: width and height -1 keep the block's size.
     */
    public void setText(Text text, double rotation) {
        this.setText(text, -1.0F, -1.0F, rotation);
    }

    public void setText(Text text, float width, float height, double rotation) {
        this.setText(text, width, height, rotation, true);
    }

    /**
     * Only type 19 does anything. A non-null text is stored at column 1 of the first paragraph row
     * under the write lock and the paragraph end is moved to match. A width other than -1 sizes
     * the block, with width and height swapped at a rotation of plus or minus pi/2: width 80,
     * height 20 at pi/2 gives a block 20 wide and 80 high.
     */
    public void setText(Text text, float width, float height, double rotation, boolean repaint) {
        if(this.componentType == 19) {
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            this.element = this.getOrCreateElement();
            if(text != null) {
                document.writeLock();

                try {
                    DocDoorsKit.setData(document, this.sheet, this.element.getStartParaRow(document), 1, text);
                    DocElement firstChild = this.element.getChildOfIndex(document, this.element.getStartIndex(document));
                    ((ParagraphElement)firstChild).setEndOffs(firstChild.getStartOffset(document) + text.getLength(document));
                } finally {
                    document.writeUnlock();
                }
            }

            // textElement is replaced even when text is null.
            this.textElement = text;
            if(this.editState == null) {
                int horizontal = this.componentType == 19 ? 2 : 0;
                this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, (short)horizontal, (short)2);
                this.refreshEditState(editView, this.editState);
                this.editState.setAutoWrap(true);
            }

            // A block that moves to another document is laid out even when repaint is false.
            if(document != this.editState.getDocument()) {
                this.editState.setDocument(document);
                repaint = true;
            }

            if(width != -1.0F && this.componentType == 19) {
                if(rotation != 1.5707963267948966D && rotation != -1.5707963267948966D) {
                    this.editState.setWidth(width);
                    this.editState.setHeight(height);
                } else {
                    this.editState.setWidth(height);
                    this.editState.setHeight(width);
                }
            }

            this.editState.setRotation(rotation);
            if(repaint) {
                this.editState.layout();
            }
        }

    }

    /**
     * While editing, inserts the text just before the element's end (end - 1) and records an undo
     * entry named by the text: an element ending at 25 inserts at 24. For a table shape the offset
     * FormatToggler.findTextEnd returns from the element's start is used instead, unless it is -1.
     */
    public void appendText(String text) {
        if(this.isEditing()) {
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            long endOffset = this.element.getEndOffset(document) - 1L;
            long insertOffset;
            if(this.getSolidObject() == null || !this.getSolidObject().isTable() || (insertOffset = FormatToggler.findTextEnd(editView, this.element.getStartOffset(document))) == -1L) {
                insertOffset = endOffset;
            }

            editView.getCaret().setOffset(insertOffset);
            editView.startEdit();
            editView.replaceSelectionText(text);
            editView.fireUndoActionName2(text, text, insertOffset, false);
        }

    }

    /**
     * Types the text at the caret of the text being edited (replacing a selection), in the input
     * attributes; nothing happens while the text is not edited.
     */
    public void insertTextAtCaret(String text) {
        // Does nothing outside an edit.
        if(this.isEditing()) {
            this.getEditorView().replaceSelectionText(text);
        }
    }

    /**
     * Sets the block's size, lays it out and returns the laid-out width and height. Type 19 swaps
     * width and height at plus or minus pi/2 rotation as setText does. Outside an edit the element
     * and block are created first; during an edit a locked document keeps the block's current
     * document.
     */
    public float[] setTextSize(int width, int height) {
        float[] size = new float[2];
        this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        if(this.isEditing()) {
            if(this.componentType == 19) {
                double rotation = this.editState.getRotation();
                if(rotation != 1.5707963267948966D && rotation != -1.5707963267948966D) {
                    this.editState.setWidth(width);
                    this.editState.setHeight(height);
                } else {
                    this.editState.setWidth(height);
                    this.editState.setHeight(width);
                }
            } else {
                this.editState.setWidth(width);
                this.editState.setHeight(height);
            }

            if(document != this.editState.getDocument() && !this.isDocumentLocked()) {
                this.editState.setDocument(document);
            }

            this.editState.layout();
            size[0] = this.editState.getLayoutWidth();
            size[1] = this.editState.getLayoutHeight();
        } else {
            this.element = this.getOrCreateElement();
            if(this.editState == null) {
                this.editState = this.createState(false);
            }

            if(this.componentType == 19) {
                double rotation = this.editState.getRotation();
                if(rotation != 1.5707963267948966D && rotation != -1.5707963267948966D) {
                    this.editState.setWidth(width);
                    this.editState.setHeight(height);
                } else {
                    this.editState.setWidth(height);
                    this.editState.setHeight(width);
                }
            } else {
                this.editState.setWidth(width);
                this.editState.setHeight(height);
            }

            if(document != this.editState.getDocument()) {
                if(!this.isDocumentLocked()) {
                }

                this.editState.setDocument(document);
            }

            this.editState.layout();
            size[0] = this.editState.getLayoutWidth();
            size[1] = this.editState.getLayoutHeight();
        }

        return size;
    }

    /**
     * Paper width and height of the element's section, as [width, height] in layout units;
     * relayout and adjustVerticalPosition compare these against the box.
     */
    public float[] getPaperSize(DocumentModel document) {
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        short[] sectionPaper = attributeStyleManager.getSectionPaper(this.element);
        float[] size = new float[2];
        float paperWidth = TextLayout.toLayoutUnits(attributeStyleManager.getPaperWidth(sectionPaper));
        float paperHeight = TextLayout.toLayoutUnits(attributeStyleManager.getPaperHeight(sectionPaper));
        size[0] = paperWidth;
        size[1] = paperHeight;
        return size;
    }

    public ComposeElement getAuxElement() {
        return this.auxElement;
    }

    /**
     * Refreshes the overhang from the block through HitTester.getCellExtents, passing the current
     * array so it can be reused.
     */
    public float[] updateExtentPadding() {
        this.extentPadding = HitTester.getCellExtents(this.editState, this.extentPadding);
        return this.extentPadding;
    }

    public float[] getExtentPadding() {
        return this.extentPadding;
    }

    public boolean isMarked() {
        return this.hasFlag(128);
    }

    /**
     * Rebinds after loading or pasting: sheet and container are reset; ordinary types reload the
     * element by elementIndex, accepting only a type-350 ComposeElement and otherwise keeping the
     * current one. Special types rebind through SlideLayoutUtils only while the clipboard is busy
     * or reading and the sheet has a main sheet.
     */
    @Override
    public void adjustAfterOpen(AuxSheet sheet, int row, int column) {
        this.sheet = sheet;
        this.container = this.sheet.getParent().getEditor();
        if(!this.isSpecialType()) {
            DocElement found = DocDoorsKit.getElement(sheet, 23, this.elementIndex);
            if(found instanceof ComposeElement && ((ComposeElement)found).getElementType() == 350) {
                this.element = (ComposeElement)found;
            }
        } else if((ClipItem.isBusy() || ClipItem.isReading()) && sheet.getMainSheet() != null) {
            SlideLayoutUtils.rebindElement(this, sheet.getMainSheet(), 200);
        }

    }

    /**
     * Records where the element lives so adjustAfterOpen can find it again: the offset column for
     * a type-350 element unless flag 16 is set or the clipboard is busy, otherwise the start
     * paragraph row unless the clipboard is busy. Without an element nothing changes.
     */
    @Override
    public void adjustBeforeSave(AuxSheet sheet, int row, int column) {
        if(this.element != null) {
            if(this.element.getElementType() == 350) {
                if(!this.hasFlag(16) && !ClipItem.isBusy()) {
                    this.elementIndex = this.element.getOffsetCol();
                }
            } else if(!ClipItem.isBusy()) {
                this.elementIndex = this.element.getStartParaRow(null);
            }
        }

    }

    /**
     * Laid-out width of the block, 0 before one exists.
     */
    public float getLayoutWidth() {
        return this.editState != null ? this.editState.getLayoutWidth() : 0.0F;
    }

    /**
     * Builds and lays out a block when none exists or the existing one has no root yet, and
     * returns the block in use.
     */
    public FlowLayoutBlock ensureEditState() {
        if(this.editState == null || this.editState.getRoot() == null) {
            this.editState = this.createState(true);
        }

        return this.editState;
    }

    /**
     * Pins the height cache and applies it to the block, built if missing, as setTextWidth does
     * for the width.
     */
    public void setTextHeight(float height) {
        this.topCache = height;
        this.ensureEditState().setHeight(height);
    }

    /**
     * Same steps as applyDirection, but reads the current text direction itself instead of taking
     * it from the caller.
     */
    public void setDirection(int alignment) {
        this.getEditorView();
        int textDirection = this.getTextDirection();
        this.direction = (byte)alignment;
        if(!this.isEditing() && this.editState == null) {
            this.editState = this.createState(false);
        }

        if(this.componentType == 19) {
            this.editState.setAlign((short)2, (short)2);
        }

        if(textDirection != 0 && textDirection != 4) {
            this.editState.setHeight(this.getTextHeight());
            if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 13 && this.componentType != 12) {
                    this.editState.setAlign((short)2, (short)alignment);
                } else if(this.getDirectionFlag() == 1) {
                    this.editState.setAlign((short)2, (short)alignment);
                } else {
                    this.editState.setAlign((short)0, (short)alignment);
                }
            } else {
                this.editState.setAlign((short)1, (short)alignment);
            }
        } else {
            this.editState.setWidth(this.getTextWidth());
            if(this.componentType != 7 && this.componentType != 24) {
                if(this.componentType != 13 && this.componentType != 12) {
                    this.editState.setAlign((short)alignment, (short)2);
                } else if(this.getDirectionFlag() == 1) {
                    this.editState.setAlign((short)alignment, (short)2);
                } else {
                    this.editState.setAlign((short)alignment, (short)0);
                }
            } else {
                this.editState.setAlign((short)alignment, (short)1);
                if(alignment == 0) {
                    this.editState.setAutoWrap(false);
                } else {
                    this.editState.setAutoWrap(true);
                }
            }
        }

    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * Same three paths as setParagraphAttributes, but the attributes are merged onto the element
     * itself through addAttr, and the editing path lays out without pausing view updates.
     */
    public void setSectionAttributes(TextAttributes attributes) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        if(this.isEditing()) {
            addAttr(document, this.element, attributes);
            if(document != this.editState.getDocument() && !this.isDocumentLocked()) {
                this.editState.setDocument(document);
            }

            this.editState.layout();
        } else if(this.editState == null) {
            addAttr(document, this.element, attributes);
            this.editState = this.ensureEditState();
        } else {
            try {
                editView.setFireEventForTB(false);
                addAttr(document, this.element, attributes);
                editView.setFireEventForTB(true);
            } finally {
                if(document != this.editState.getDocument() && !this.isDocumentLocked()) {
                    this.editState.setDocument(document);
                }

                this.editState.layout();
            }
        }

    }

    /**
     * While editing, replaces the element's text from its start up to end - 1 through EditHelper
     * and records an undo entry at that old end offset.
     */
    public void replaceText(String text) {
        if(this.isEditing()) {
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            long startOffset = this.element.getStartOffset(document);
            long endOffset = this.element.getEndOffset(document) - 1L;
            editView.startEdit();
            EditHelper.replaceText(text, editView, true, false, startOffset, endOffset, false);
            editView.fireUndoActionName2(text, text, endOffset, false);
        }

    }

    /**
     * Releases the block and Text leaf. disposeElement also disposes the element unless the type
     * is special or the shape's mode value is 12; the element reference is dropped either way and
     * the aux element is disposed.
     */
    public void release(boolean disposeElement) {
        if(this.isWpType()) {
            // Type 13 takes its shape out of the editor's selection first, which resolves the
            // editor through getEditorView.
            this.getEditorView().getUI().getSelection().removeShape(this.getSolidObject());
        }

        if(this.editState != null) {
            this.resetEditorState();
            this.editState.release();
            this.editState = null;
        }

        if(this.textElement != null) {
            this.textElement = null;
        }

        if(disposeElement && !this.isSpecialType() && (this.getSolidObject() == null || this.getSolidObject().getModeValue() != 12)) {
            this.element.dispose();
        }

        this.element = null;
        if(this.auxElement != null) {
            this.auxElement.dispose();
            this.auxElement = null;
        }

    }

    /**
     * Section margins of the element as [above, below, left, right]. relayout compares them with
     * the raw insets for type 13 but only tests them for zero for other types.
     */
    public float[] getMargins(DocumentModel document) {
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        short[] sectionMargin = attributeStyleManager.getSectionMargin(this.element);
        float[] margins = new float[4];
        float aboveMargin = attributeStyleManager.getAboveMargin(sectionMargin);
        float belowMargin = attributeStyleManager.getBelowMargin(sectionMargin);
        float leftMargin = attributeStyleManager.getLeftMargin(sectionMargin);
        float rightMargin = attributeStyleManager.getRightMargin(sectionMargin);
        margins[0] = aboveMargin;
        margins[1] = belowMargin;
        margins[2] = leftMargin;
        margins[3] = rightMargin;
        return margins;
    }

    @Override
    public void beginEdit(View view, float x, float y, float width, float height, double rotation, float zoom) {
        // The pending flag (64) is cleared for every type before the edit starts.
        this.setEditPending(false);
        if(this.isWpType()) {
            this.beginWpEdit(view, x, y, width, height, rotation, zoom);
        } else {
            this.setEditing(true);
            // Resolves the bound or shared editor (creating it if needed) and binds it to this
            // object for the edit, so getEditorView keeps returning it.
            WpEditView editView = this.getEditorView();
            this.setEditor(editView);
            // The shape's editor is the one that edits text now, laid out in its own layout.
            editView.attachView();
            boolean needsLayout = false;
            editView.setTextObject(this);
            boolean rotationChanged = false;
            DocumentModel document = this.getDocumentModel();
            editView.setTextObject(this);
            boolean zoomChanged;
            // Zoom is compared to hundredths, as in resizeTo.
            if((int)(100.0F * zoom) / 100.0F != ZoomController.getZoomFactor(editView)) {
                zoomChanged = true;
            } else {
                zoomChanged = false;
            }

            // The edit mode keyed by the text's component type (13 with the view's own undo
            // manager, 12 with the workbooks' undo, 19 read only, others the common setup); a
            // slide's text (10, 14) takes the presentation's mode, set up as it is set (its action
            // manager and the mouse handler that a tap in the text goes to).
            if(editView.getViewState() == null && EditOps.isSlideTextType(this.componentType)) {
                emo.pg.layout.PageModeController mode = new emo.pg.layout.PageModeController(editView, this.componentType);
                editView.setViewState(mode);
                mode.reset();
            } else if(editView.getViewState() == null) {
                editView.setViewState(new CaretModeController(editView, this.componentType));
            }

            this.element = this.getOrCreateElement();
            // A new block means a layout is owed even when nothing else changes.
            if(this.editState == null) {
                needsLayout = true;
                this.editState = this.createState(false);
            }

            if(zoomChanged) {
                this.applyZoom(zoom, editView);
            }

            if(rotation != this.editState.getRotation()) {
                rotationChanged = true;
                needsLayout = true;
            }

            this.editState.setRotation(rotation);
            this.refreshEditState(editView, this.editState);
            // The block prepares the document before it is marked as editing and before
            // applyElementEdit positions the view.
            this.editState.prepareDocument(document);
            this.editState.setEditing(this.isEditing());
            // This call may already lay out when zoom, size, rotation, a table or an auto-size
            // shape asks for it; needsLayout from a new block or a rotation then lays out once
            // more.
            this.applyElementEdit(editView, document, x, y, width, height, zoom, zoomChanged, true, rotationChanged);
            if(needsLayout) {
                this.editState.layout();
            }

            if(editView.getCaret() != null) {
                SheetView activeTable = MainApp.getActiveTable();
                // In the active table a cell text (type 7) hides the caret when its active row or
                // column is hidden, and otherwise leaves the caret's visibility as it was; every
                // other case shows it.
                if(activeTable != null && this.componentType == 7) {
                    if(activeTable.getModel().getSheet().isColumnHide(activeTable.getActiveColumn())
                            || activeTable.getModel().getSheet().isRowHide(activeTable.getActiveRow())) {
                        editView.getCaret().setVisible(false);
                    }
                } else {
                    editView.getCaret().setVisible(true);
                }

                editView.getCaret().setLongValue(this.getCaretOffset(true));
            }

            this.bindView(view, this.getSolidObject());
            // Cell and chart texts (7, 19) are not added as a child view; other types add the
            // editor to the host view and focus it. stopEdit removes it again for every type but
            // 7.
            if(this.componentType != 7 && this.componentType != 19) {
                ((ViewGroup)view).addView(editView);
                editView.requestFocus();
            }

            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{1, CopyPasteMenu.MODE_SELECTION, editView.getWManager()});
        }

    }

    /**
     * A linked shape that is not last in its chain counts from its block's start; otherwise the
     * element's end (atEnd) or start is used, plus offset in both cases: start 100 with offset 3
     * gives 103.
     */
    public long getCaretOffset(boolean atEnd) {
        long caretOffset;
        if(NodeChain.isLinked(this.solidObject) && !NodeChain.isLastInChain(this.solidObject) && this.editState != null) {
            caretOffset = this.editState.getStartOffset(this.getEditorView().getDocument()) + this.offset;
        } else {
            this.element = this.getOrCreateElement();
            caretOffset = atEnd ? this.element.getEndOffset(this.getDocumentModel()) + this.offset : this.element.getStartOffset(this.getDocumentModel()) + this.offset;
        }

        return caretOffset;
    }

    public FlowLayoutBlock getEditState() {
        return this.editState;
    }

    /**
     * Stores the direction in the shape (through the index setFirstLineIndent returns) and in the
     * element's section attributes, and realigns the block when it crosses between {0, 4} and the
     * other directions. Alignments are read before the change, so the old axis value carries over,
     * and setSectionAttributes finally writes and lays out.
     */
    public void setTextDirection(int textDirection) {
        DocumentModel document = this.getDocumentModel();
        int currentDirection = this.getTextDirection();
        short[] alignments = this.getAlignments();
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        AttributeArraySet attributes = new AttributeArraySet();
        attributeStyleManager.setTextDirection(attributes, textDirection);
        if(this.solidObject != null) {
            this.solidObject.setAutoShapeIndex(SpacingAttr.setFirstLineIndent(this.solidObject.getAttrStore(), this.solidObject.getTypeCodeF(), this.solidObject.getAutoShapeIndex(), textDirection));
        }

        if(textDirection != 0 && textDirection != 4) {
            if(currentDirection != 1 && currentDirection != 3 && currentDirection != 2) {
                this.applyDirection(alignments[0], textDirection);
            }
        } else if(currentDirection != 0 && currentDirection != 4) {
            this.applyDirection(alignments[1], textDirection);
        }

        this.setSectionAttributes(attributes);
    }

    /**
     * Reverse of attachDocument for non-13 types: removes the listener from the given document,
     * points the block back at the text's own document and clears flag 2.
     */
    public void detachDocument(DocumentModel document) {
        DocumentModel current = this.getDocumentModel();
        if(this.editState != null && !this.isWpType()) {
            document.removeDocumentListener(this.documentListener);
            this.documentListener = null;
            this.editState.setDocument(current);
            this.setFlag(2, false);
        }

    }

    @Override
    public boolean canEdit() {
        return true;
    }

    @Override
    public void clear(AuxSheet sheet, int row, int column) {
        // Removes the text from the sheet. The index is the offset column for a type-350 element,
        // else the start paragraph row; only an element with a non-negative index and a sheet
        // counts as attached, and the superclass clear and the removal below run only then.
        if(this.element != null) {
            int doorsIndex;
            if(this.element.getElementType() == 350) {
                doorsIndex = this.element.getOffsetCol();
            } else {
                doorsIndex = this.element.getStartParaRow(this.getDocumentModel());
            }

            boolean attached;
            if(doorsIndex >= 0 && this.element.getSheet() != null) {
                attached = true;
            } else {
                attached = false;
            }

            if(attached) {
                super.clear(sheet, row, column);
            }

            if(this.isWpType()) {
                this.getEditorView().getUI().getSelection().removeShape(this.getSolidObject());
            }

            if(this.editState != null) {
                this.resetEditorState();
                this.editState.release();
                this.editState = null;
            }

            // Special types and shapes of mode 12 keep their text and slot.
            if(attached && !this.isSpecialType() && (this.getSolidObject() == null || this.getSolidObject().getModeValue() != 12)) {
                if(this.element != null) {
                    // getDocumentOrEditor does not create an editor, so with nothing cached the
                    // range is not removed from any document.
                    DocumentModel document = this.getDocumentOrEditor();
                    if(document != null) {
                        long startOffset = this.element.getStartOffset(document);
                        long length = this.element.getLength(document);
                        WPEditUtil.removeRange(startOffset, length, document);
                        CellMerge.clearRange(document, startOffset, length);
                        DocDoorsKit.getData(this.sheet, 89, 0);
                    }
                }

                // The object is marked removed (flag 8) before the element is cleared and its slot
                // at 23 is emptied.
                this.setRemoved(true);
                this.element.clear(sheet, row, column);
                sheet.modifyCellObject(23, doorsIndex, null);
            }
        }

    }

    /**
     * Chooses a deep or shallow copy: a chart clone is deep only when the text is anchored in a
     * sheet; otherwise modes whose flag is 1, 2 or 5 are deep and all others shallow.
     */
    @Override
    public DoorsObject clone(AuxSheet sourceSheet, int sourceRow, AuxSheet destSheet, int destRow, int mode) {
        return AbstractAttr.isChartClone(mode) ? this.isAnchoredInSheet() ? this.cloneObject(sourceSheet, sourceRow, destSheet, destRow, mode, true) : this.cloneObject(sourceSheet, sourceRow, destSheet, destRow, mode, false)
                : getFlag(mode) != 2 && getFlag(mode) != 1 && getFlag(mode) != 5 ? this.cloneObject(sourceSheet, sourceRow, destSheet, destRow, mode, false)
                : this.cloneObject(sourceSheet, sourceRow, destSheet, destRow, mode, true);
    }

    public FlowLayoutBlock getLayoutBlock() {
        return this.editState;
    }

    /**
     * Lays the text out again in its block (a missing block is built, which lays it out).
     */
    public void relayout() {
        if(this.editState == null || this.editState.getRoot() == null) {
            this.ensureEditState();
        } else {
            this.editState.relayout();
        }
    }

    /**
     * The root view of the laid-out text (the layout block's root), null before the text is laid
     * out.
     */
    public emo.text.layout.TextRun getRootView() {
        // The root is null before the first layout, so callers must check it.
        return this.editState == null ? null : this.editState.getRoot();
    }

    public void setAlignMode(int alignMode) {
        this.alignMode = alignMode;
    }

    /**
     * Re-derives alignment and direction from the shape and writes them into the text. While
     * editing it also re-anchors the caret for a centered-anchor shape, lays out, restores the
     * selection content, re-lays out the editor view and resets scrolling. With no block one is
     * built, laid out only when repaint is set; otherwise the same attributes are written with
     * setFireEventForTB events off.
     */
    public void updateAlignment(boolean repaint) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        AttributeArraySet attributes = new AttributeArraySet();
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        if(this.isEditing()) {
            editView.setFireEventForTB(false);
            // With a centered anchor the caret's anchor is moved to the text's start while the
            // caret is briefly focused.
            if(this.getDirectionFlag() == 1) {
                editView.getCaret().setFocused(true);
                editView.getCaret().setAnchorFlag(this.getStartCaretOffset(), false);
                editView.getCaret().setFocused(false);
            }

            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            this.applyTextDirection(this.getTextDirectionValue(), attributes);
            addAttr(document, this.element, attributes);
            editView.setFireEventForTB(true);
            if(document != this.editState.getDocument() && !this.isDocumentLocked()) {
                this.editState.setDocument(document);
            }

            if(repaint) {
                this.editState.layout();
            }

            if(editView.getUI().getSelection().getContent() == null) {
                editView.getUI().getSelection().setContentAndRefresh((byte)6, this.editState, false);
            }

            Dimension dimension = editView.getUI().getDimension(editView);
            // Non-13 views with a centered anchor are laid out again at their current position
            // with the UI's size.
            if(this.getDirectionFlag() == 1 && !this.isWpType()) {
                editView.layout(editView.getLeft(), editView.getTop(), editView.getLeft() + dimension.width, editView.getTop() + dimension.height);
            }

            // Scrolling is reset when the horizontal alignment is not 0 and the block is scrolled.
            if(this.getHorizontalAlign() != 0 && (this.editState.getScrollX() != 0.0F || this.editState.getScrollY() != 0.0F)) {
                this.editState.setScroll(0.0F, 0.0F);
            }

            editView.setWordSizeFloat((float)dimension.width, (float)dimension.height);
        } else if(this.editState == null) {
            if(repaint) {
                this.editState = this.ensureEditState();
            } else {
                this.editState = this.createState(false);
            }
        } else {
            editView.setFireEventForTB(false);
            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            this.applyTextDirection(this.getTextDirectionValue(), attributes);
            attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            addAttr(document, this.element, attributes);
            editView.setFireEventForTB(true);
            if(document != this.editState.getDocument()) {
                if(!this.isDocumentLocked()) {
                }

                this.editState.setDocument(document);
            }

            if(repaint) {
                this.editState.layout();
            }
        }

    }

    /**
     * Releases everything this object holds. The element is disposed unless the type is special or
     * 24; type 24 only drops the reference. The static shortcut is cleared too, so the next
     * getEditor2 goes through the table.
     */
    @Override
    public void dispose() {
        if(this.element != null && !this.isSpecialType()) {
            if(this.componentType != 24) {
                this.element.dispose();
            }

            this.element = null;
        }

        if(this.editState != null) {
            this.resetEditorState();
            this.editState.release();
            this.editState = null;
        }

        if(this.solidObject != null) {
            this.solidObject = null;
        }

        if(this.editor != null) {
            this.editor = null;
        }

        if(this.sheet != null) {
            this.sheet = null;
        }

        if(this.textElement != null) {
            this.textElement = null;
        }

        if(this.container != null) {
            this.container = null;
        }

        if(this.documentListener != null) {
            this.documentListener.dispose();
            this.documentListener = null;
        }

        if(this.auxElement != null) {
            this.auxElement.dispose();
            this.auxElement = null;
        }

        lastCacheKey = -1L;
        lastEditor = null;
    }

    /**
     * Allocates the element in the sheet's document on first use; later calls return the same
     * element until something replaces or nulls it.
     */
    public ComposeElement getOrCreateElement() {
        ComposeElement current;
        if(this.element != null) {
            current = this.element;
        } else {
            DocumentModel document = this.getDocumentModel();
            this.element = this.allocateElement(this.sheet, document, this.componentType);
            current = this.element;
        }

        return current;
    }

    /**
     * Writes shape-derived alignment and direction into the text, restoring the must-save flags at
     * the end. Type 12 writes both paragraph and section align types over the element's range,
     * using getParaAlign and getSectionAlign for vertical text and the base values otherwise.
     * Outside an edit type 12 also stores the section value in the shape's spacing type, with
     * values of 3 and above stored as 0 (5 becomes 0). Other types write only the section align
     * type.
     */
    public void updateParagraphAlignment(boolean repaint) {
        WpEditView editView = this.getEditorView();
        DocumentModel document = this.getDocumentModel();
        boolean mustSave = document.getSysSheet().isMustSave();
        boolean msMustSave = document.getSysSheet().isMSMustSave();
        AttributeArraySet attributes = new AttributeArraySet();
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        if(this.isEditing()) {
            if(this.componentType == 12) {
                if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
                    attributeStyleManager.setParaAlignType(attributes, this.getParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlign());
                } else {
                    attributeStyleManager.setParaAlignType(attributes, this.getBaseParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, this.getBaseSectionAlign());
                }

                document.setParagraphAttributes(this.element.getStartOffset(document), this.element.getLength(document), attributes);
            } else {
                attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            }

            editView.setFireEventForTB(false);
            attributeStyleManager.setTextDirection(attributes, this.getTextDirectionValue());
            addAttr(document, this.element, attributes);
            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            editView.setFireEventForTB(true);
            if(document != this.editState.getDocument()) {
                if(!this.isDocumentLocked()) {
                }

                this.editState.setDocument(document);
            }

            if(repaint) {
                this.editState.layout();
            }
        } else if(this.editState == null) {
            this.element = this.getOrCreateElement();
            if(this.componentType == 12) {
                if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
                    int sectionAlign = this.getSectionAlign();
                    attributeStyleManager.setParaAlignType(attributes, this.getParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, sectionAlign);
                    ShapeObject shape = this.getSolidObject();
                    if(shape != null) {
                        shape.setSpacing(SpacingAttr.setSpacingType(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), sectionAlign >= 3 ? 0 : sectionAlign));
                    }
                } else {
                    int sectionAlign = this.getBaseSectionAlign();
                    attributeStyleManager.setParaAlignType(attributes, this.getBaseParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, sectionAlign);
                    ShapeObject shape = this.getSolidObject();
                    if(shape != null) {
                        shape.setSpacing(SpacingAttr.setSpacingType(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), sectionAlign >= 3 ? 0 : sectionAlign));
                    }
                }

                document.setParagraphAttributes(this.element.getStartOffset(document), this.element.getLength(document), attributes);
            } else {
                attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            }

            editView.setFireEventForTB(false);
            attributeStyleManager.setTextDirection(attributes, this.getTextDirectionValue());
            addAttr(document, this.element, attributes);
            short[] alignments = this.getAlignments();
            // The block is built only in this branch, where it is known to be missing, and bound
            // to the shape for type 13.
            if(this.editState == null) {
                this.editState = new FlowLayoutBlock(this.element, editView.getUI().getSelection(), document, alignments[0], alignments[1], false);
            }

            if(this.isWpType()) {
                this.editState.attachShape(this.getSolidObject());
                editView.getUI().getSelection().addShape(this.getSolidObject());
            }

            this.refreshEditState(editView, this.editState);
            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            editView.setFireEventForTB(true);
            if(repaint) {
                this.editState.layout();
            }
        } else {
            if(this.componentType == 12) {
                if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
                    int sectionAlign = this.getSectionAlign();
                    attributeStyleManager.setParaAlignType(attributes, this.getParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, sectionAlign);
                    ShapeObject shape = this.getSolidObject();
                    if(shape != null) {
                        shape.setSpacing(SpacingAttr.setSpacingType(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), sectionAlign >= 3 ? 0 : sectionAlign));
                    }
                } else {
                    int sectionAlign = this.getBaseSectionAlign();
                    attributeStyleManager.setParaAlignType(attributes, this.getBaseParaAlign());
                    attributeStyleManager.setSectionAlignType(attributes, sectionAlign);
                    ShapeObject shape = this.getSolidObject();
                    if(shape != null) {
                        shape.setSpacing(SpacingAttr.setSpacingType(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), sectionAlign >= 3 ? 0 : sectionAlign));
                    }
                }

                document.setParagraphAttributes(this.element.getStartOffset(document), this.element.getLength(document), attributes);
            } else {
                attributeStyleManager.setSectionAlignType(attributes, this.getSectionAlignType());
            }

            editView.setFireEventForTB(false);
            attributeStyleManager.setTextDirection(attributes, this.getTextDirectionValue());
            addAttr(document, this.element, attributes);
            this.applyParaAlign(this.getDirectionFlag());
            this.setDirection(this.getHorizontalAlign());
            editView.setFireEventForTB(true);
            if(document != this.editState.getDocument()) {
                if(!this.isDocumentLocked()) {
                }

                this.editState.setDocument(document);
            }

            if(repaint) {
                this.editState.layout();
            }
        }

        document.getSysSheet().mustSave(mustSave);
        document.getSysSheet().mSMustSave(msMustSave);
    }

    public ComposeElement getElement() {
        return this.element;
    }

    /**
     * Sets or clears flag 4, which clearSectionAlign reads.
     */
    public void setSectionAlignChanged(boolean changed) {
        this.setFlag(4, changed);
    }

    @Override
    public void fireAttrChange(int type) {
    }

    /**
     * Releases the block after unhooking it from the editor's selection, then drops the bound
     * editor.
     */
    public void resetEditState() {
        if(this.editState != null) {
            this.resetEditorState();
            this.editState.release();
            this.editState = null;
        }

        if(this.editor != null) {
            this.editor = null;
        }

    }

    public void setEditing(boolean editing) {
        this.setFlag(1, editing);
    }

    @Override
    public int getAttrType() {
        return 0;
    }

    /**
     * Serialises the object as the superclass bytes, a 4-byte componentType, a 1-byte textMode and
     * the element's own bytes when findOwnElement finds it. elementIndex is refreshed first, and
     * adjustAfterOpen runs afterwards so the live object is rebound to its element.
     */
    @Override
    public byte[] getBytes(AuxSheet sheet, int type) {
        this.adjustBeforeSave(sheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] bytes = super.getBytes(sheet, type);
        if(bytes != null) {
            builder.appendAll(bytes);
        }

        // The int is written into the 4 bytes advance just reserved, at size - 4, and the mode
        // byte likewise at size - 1.
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.componentType);
        builder.advance(1);
        builder.data[builder.size - 1] = this.textMode;
        ComposeElement ownElement = this.findOwnElement(sheet);
        if(ownElement != null) {
            builder.appendAll(ownElement.getBytes(sheet, type));
        }

        this.adjustAfterOpen(sheet, -1, -1);
        return builder.toByteArray();
    }

    @Override
    public int getContentType() {
        return 7;
    }

    @Override
    public int getDoorsObjectType() {
        return 3670016;
    }

    @Override
    public View getEditor() {
        return this.getEditorView();
    }

    /**
     * Returns the bound editor, or the shared one, created if needed; type 13 first looks for a
     * view of its own document. With checkCaret, non-13 types move a caret that lies outside
     * [start, end] of the element to its start: element 50 to 80 with the dot at 10 sets anchor
     * and value to 50. Errors reading the offsets are ignored, and the block is made the selection
     * content again.
     */
    public WpEditView getEditorWithCaret(boolean checkCaret) {
        WpEditView editView = this.editor;
        if(editView == null) {
            if(this.isWpType()) {
                WpEditView cached = ViewCache.findView((WPDocument)ViewCache.obtainDocument(this.sheet));
                editView = cached == null ? getEditor2(this.sheet, this.componentType) : cached;
            } else {
                editView = getEditor2(this.sheet, this.componentType);
            }
        }

        if(this.isWpType() && editView != null) {
        }

        if(!this.isWpType() && checkCaret) {
            EditorState caret = editView.getCaret();
            if(caret != null) {
                long position = caret.getDot();
                if(this.element != null) {
                    try {
                        long startOffset = this.element.getStartOffset(editView.getDocument());
                        long endOffset = this.element.getEndOffset(editView.getDocument());
                        if(position < startOffset || position > endOffset) {
                            caret.setAnchor(startOffset);
                            caret.setLongValue(startOffset);
                            caret.flush();
                        }
                    } catch (Exception e) {
                    }

                    if(this.editState != null) {
                        this.refreshEditState(editView, this.editState);
                    }
                }
            }
        }

        return editView;
    }

    /**
     * Marks the text removed and deletes the element's range from the document between two
     * AttrChangeEdit events, kind 2 before the removal and kind 1 after. The range is kept when
     * the shape is linked and last in its chain.
     */
    public void removeContent() {
        if(this.isWpType()) {
            this.getEditorView().getUI().getSelection().removeShape(this.getSolidObject());
        }

        if(this.editState != null) {
            this.resetEditorState();
            this.editState.release();
            this.editState = null;
        }

        this.setRemoved(true);
        if(this.element != null && (!NodeChain.isLinked(this.solidObject) || !NodeChain.isLastInChain(this.solidObject))) {
            DocumentModel document = this.getDocumentModel();
            long startOffset = this.element.getStartOffset(document);
            long length = this.element.getLength(document);
            document.fireUndoableEditUpdate(new AttrChangeEdit(this, true, (byte)2));
            ((WPDocument)document).mremove(startOffset, length);
            document.fireUndoableEditUpdate(new AttrChangeEdit(this, true, (byte)1));
        }

    }

    /**
     * Special text modes ask ContentTypes; the default mode counts paragraph rows, end row minus
     * start row above 0: rows 4 to 5 give true, 4 to 4 false. No element means false.
     */
    @Override
    public boolean hasContent() {
        boolean result = false;
        if(this.element != null) {
            if(this.textMode != -1) {
                result = ContentTypes.hasContent(this.element, this.sheet);
            } else if(this.element.getEndParaRow(null) - this.element.getStartParaRow(null) > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Outside an edit the element is created first, so this never reads a missing element there.
     */
    public TextAttributes getElementAttributes() {
        TextAttributes attributes;
        if(this.isEditing()) {
            attributes = this.element.getAttributes();
        } else {
            this.element = this.getOrCreateElement();
            attributes = this.element.getAttributes();
        }

        return attributes;
    }

    public void setRemoved(boolean removed) {
        this.setFlag(8, removed);
    }

    @Override
    public boolean isEditing() {
        return this.hasFlag(1);
    }

    public long getStartCaretOffset() {
        return this.getCaretOffset(false);
    }

    public long getEndCaretOffset() {
        return this.getCaretOffset(true);
    }

    public void setEditPending(boolean pending) {
        this.setFlag(64, pending);
    }

    public void keepEditorOnStop() {
        this.keepEditor = true;
    }

    public void setMarked(boolean marked) {
        this.setFlag(128, marked);
    }

    /**
     * Laid-out size of the block, built if needed. Type 24 subtracts 1 from the height for
     * vertical text or from the width otherwise: a width of 120.5 for horizontal text gives 119.5.
     */
    public float[] getLayoutSize() {
        float[] size = new float[2];
        this.editState = this.ensureEditState();
        int heightAdjust;
        int widthAdjust;
        if(this.componentType == 24) {
            int textDirection = this.getTextDirection();
            if(textDirection != 0 && textDirection != 4) {
                heightAdjust = 1;
                widthAdjust = 0;
            } else {
                heightAdjust = 0;
                widthAdjust = 1;
            }
        } else {
            heightAdjust = 0;
            widthAdjust = 0;
        }

        size[0] = this.editState.getLayoutWidth() - widthAdjust;
        size[1] = this.editState.getLayoutHeight() - heightAdjust;
        return size;
    }

    public void refreshAlignment() {
        this.updateAlignment(true);
    }

    /**
     * Writes only the paragraph align type over the element's range, from getParaAlign for
     * vertical text and getBaseParaAlign otherwise, and restores the must-save flags. The element
     * must already exist.
     */
    public void updateParagraphAlign() {
        DocumentModel document = this.getDocumentModel();
        boolean mustSave = document.getSysSheet().isMustSave();
        boolean msMustSave = document.getSysSheet().isMSMustSave();
        AttributeArraySet attributes = new AttributeArraySet();
        AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
        if(this.getTextDirectionValue() != 0 && this.getTextDirectionValue() != 4) {
            attributeStyleManager.setParaAlignType(attributes, this.getParaAlign());
        } else {
            attributeStyleManager.setParaAlignType(attributes, this.getBaseParaAlign());
        }

        document.setParagraphAttributes(this.element.getStartOffset(document), this.element.getLength(document), attributes);
        document.getSysSheet().mustSave(mustSave);
        document.getSysSheet().mSMustSave(msMustSave);
    }

    public void refreshParagraphAlignment() {
        this.updateParagraphAlignment(true);
    }

    /**
     * Direction from the element's attributes; without an element, the default value of attribute
     * -362 for this type.
     */
    public int getTextDirection() {
        DocumentModel document = this.getDocumentModel();
        return this.element != null ? document.getAttributeStyleManager().getTextDirection(this.element.getAttributes())
                : AttrStyleHelper.getDefaultAttrValue(-362, this.componentType);
    }

    @Override
    public synchronized void paint(Graphics g, float x, float y, float width, float height, float angle, int flags, float scaleX,
            float scaleY, boolean selected, int paintMode, boolean option) {
        // Insets are converted to layout units here. Types 10, 14, 12 and 19 translate the
        // graphics to the inset corner in device pixels: x 10, left 4, scaleX 2 gives a
        // translation of 28, and every exit below translates back.
        float left = TextLayout.toLayoutUnits(this.getLeftInset());
        float right = TextLayout.toLayoutUnits(this.getRightInset());
        float bottom = TextLayout.toLayoutUnits(this.getBottomInset());
        float top = TextLayout.toLayoutUnits(this.getTopInset());
        int translateX = (int)((x + left) * scaleX);
        int translateY = (int)((y + top) * scaleY);
        boolean translated;
        if(this.componentType != 10 && this.componentType != 14 && this.componentType != 12 && this.componentType != 19) {
            translated = false;
        } else {
            translated = true;
        }

        if(translated) {
            x = 0.0F;
            y = 0.0F;
            ((Graphics2D)g).translate(translateX, translateY);
            width = width - left - right;
            height = height - bottom - top;
        } else if(!this.isWpType()) {
            x += left;
            y += top;
            width = width - left - right;
            height = height - bottom - top;
        }

        int mode;
        // The paint mode is folded to 0 to 2 for the block: 4 to 6 subtract 4, 7 and up subtract
        // 7, so 5 gives 1 and 9 gives 2.
        if(paintMode >= 4 && paintMode < 7) {
            mode = paintMode - 4;
        } else if(paintMode >= 7) {
            mode = paintMode - 7;
        } else {
            mode = paintMode;
        }

        // A placeholder image in a shape of mode 12 paints no text; only the translation is
        // undone.
        if(this.getSolidObject() != null && this.getSolidObject().getPathHolderA() != null && this.solidObject.getPathHolderA() instanceof ImageShape && this.solidObject.getModeValue() == 12
                && ((ImageShape)this.solidObject.getPathHolderA()).getImageElement().isPlaceholder()) {
            if(translated) {
                ((Graphics2D)g).translate(-translateX, -translateY);
            }
        } else {
            WpEditView editView = this.getEditorView();
            DocumentModel document = this.getDocumentModel();
            boolean mustSave = document.getSysSheet().isMustSave();
            boolean msMustSave = document.getSysSheet().isMSMustSave();
            long length;
            if(this.textMode != -1) {
                length = this.getOrCreateElement().getLength(document);
            } else {
                length = 0L;
            }

            // A block is built on demand, except for a one-character special-mode text.
            if(this.editState == null && (this.textMode == -1 || length != 1L)) {
                this.editState = this.ensureEditState();
            }

            if(this.editState == null && (this.textMode == -1 || length != 1L)) {
                if(translated) {
                    ((Graphics2D)g).translate(-translateX, -translateY);
                }
            } else {
                // A block built against another document is moved and laid out again unless the
                // document is locked.
                if(this.editState != null && document != this.editState.getDocument() && !this.isDocumentLocked()) {
                    this.editState.setDocument(document);
                    this.editState.layout();
                }

                // The finally puts highlighting and the must-save flags back, also when the
                // placeholder path returns early.
                {
                    try {
                        boolean cellEditor;
                        // Cell editors (7, 24) never show formatting marks; others follow the
                        // editor's all-marks switch or the per-kind paragraph, space and tab
                        // switches.
                        if(editView.getComponentType() != 7 && editView.getComponentType() != 24) {
                            cellEditor = false;
                        } else {
                            cellEditor = true;
                        }

                        boolean showAll;
                        if(cellEditor) {
                            showAll = false;
                        } else {
                            showAll = editView.isAllMarkOn();
                        }

                        boolean showParagraph = cellEditor ? false : showAll || editView.isParaMarkOn();
                        boolean showSpace = cellEditor ? false : showAll || editView.isSpaceMarkOn();
                        boolean showTab = cellEditor ? false : showAll || editView.isTabMarkOn();
                        if(this.editState != null) {
                            this.editState.setShowMarks(showParagraph, showSpace, showTab);
                        }

                        Object savedState = GraphicsState.save(g);
                        Object savedAntialias = null;
                        Object savedStroke = null;
                        // One-character special text is drawn only for paint modes 0 to 2, through
                        // the presentation's bullet painter with the type-14 editor's document,
                        // rotated about the box centre: x 10, width 100, scaleX 2 gives a centre x
                        // of (50 + 10) * 2 = 120.
                        if(this.textMode != -1 && length == 1L) {
                            if(paintMode > 2) {
                                if(translated) {
                                    ((Graphics2D)g).translate(-translateX, -translateY);
                                }

                                return;
                            }

                            DocumentModel slideDocument = getEditor2(this.sheet, 14).getDocument();
                            double centerX = (width / 2.0F + x) * scaleX;
                            double centerY = (height / 2.0F + y) * scaleY;
                            Graphics2D g2 = (Graphics2D)g;
                            Object strokeHint;
                            Object antialiasHint;
                            if(angle != 0.0F) {
                                g2.rotate(angle * 3.141592653589793D / 180.0D, centerX, centerY);
                                antialiasHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                                strokeHint = g2.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
                                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                            } else {
                                antialiasHint = null;
                                strokeHint = null;
                            }

                            g.clipRect((int)(x * scaleX), (int)(y * scaleX), (int)(width * scaleX), (int)(height * scaleX));
                            this.disableHighlight(editView);
                            SlideLayoutUtils.getPresentationModel(document).getBulletPainter().draw(null, this, slideDocument, width, height, mode, g2, x, y, scaleX);
                            if(angle != 0.0F) {
                                g2.rotate(-angle * 3.141592653589793D / 180.0D, centerX, centerY);
                                if(antialiasHint != null) {
                                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
                                }

                                // A stroke hint that was unset is restored as the default value
                                // rather than left pure.
                                Object stroke = strokeHint == null ? RenderingHints.VALUE_STROKE_DEFAULT : strokeHint;
                                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, stroke);
                            }

                            GraphicsState.restore(g, savedState);
                            if(translated) {
                                ((Graphics2D)g).translate(-translateX, -translateY);
                            }

                            return;
                        }

                        this.editState.setPaintMode(mode);
                        // Type 19 clips to the box and paints at integer coordinates without
                        // rotation.
                        if(this.componentType == 19) {
                            g.clipRect((int)(x * scaleX), (int)(y * scaleX), (int)(width * scaleX), (int)(height * scaleX));
                            this.disableHighlight(editView);
                            this.editState.paint(null, (DecoratedGraphics) g, (int)x, (int)y, scaleX);
                            GraphicsState.restore(g, savedState);
                        } else {
                            double centerX = (width / 2.0F + x) * scaleX;
                            double centerY = (height / 2.0F + y) * scaleY;
                            Graphics2D g2 = (Graphics2D)g;
                            boolean quarterTurn;
                            // Within 0.01 of 90 degrees counts as a quarter turn, which rotates
                            // but does not force antialiasing: 90.005 qualifies, 90.02 does not.
                            if(Math.abs(angle - 90.0D) < 0.009999999776482582D) {
                                quarterTurn = true;
                            } else {
                                quarterTurn = false;
                            }

                            if(angle != 0.0F) {
                                // Cell types 7 and 24 are not rotated here, though the hints are
                                // still set and restored.
                                if(this.componentType != 7 && this.componentType != 24) {
                                    g2.rotate(angle * 3.141592653589793D / 180.0D, centerX, centerY);
                                }

                                if(!quarterTurn) {
                                    savedAntialias = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
                                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                                }

                                savedStroke = g2.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
                                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
                            } else {
                                savedAntialias = null;
                            }

                            // Type 13 paints its background into the inner box. Vertical text
                            // widens the clip by 1 pixel to the left, or by none when the left
                            // inset is under a pixel; horizontal text widens it by the overhang
                            // from updateExtentPadding, plus 2 more when there is a left overhang.
                            if(this.isWpType()) {
                                if(g instanceof DecoratedGraphics) {
                                    TextLayout.paintBackground((DecoratedGraphics)g, this.editState, x + left, y + top, width - left - right, height - top - bottom, scaleX,
                                            true);
                                }

                                int textDirection = this.getTextDirectionValue();
                                int pad = 1;
                                if(textDirection != 0 && textDirection != 4) {
                                    float clipX = x + left;
                                    float clipWidth = width - left - right + 1.0F;
                                    if(left * scaleX < 1.0F) {
                                        pad = 0;
                                    }

                                    g.clipRect((int)(clipX * scaleX + 0.5D) - pad, (int)(y * scaleY + 0.5D),
                                            pad + (int)(clipWidth * scaleX + 0.5D), (int)(height * scaleY + 0.5D));
                                } else {
                                    float extra = 0.0F;
                                    this.updateExtentPadding();
                                    if(this.extentPadding[0] > 0.0F) {
                                        extra = 2.0F;
                                    }

                                    // Example: overhang [3, 1], x 10, width 100: clipX = 10 - 3 -
                                    // 2 = 5 and clipWidth = 2 + 3 + 100 + 1 = 106.
                                    float clipX = x - this.extentPadding[0] - extra;
                                    float clipWidth = extra + (this.extentPadding[0] + width + this.extentPadding[1]);
                                    float clipY = y + top;
                                    float clipHeight = height - bottom - top;
                                    if(top * scaleY < 1.0F) {
                                        pad = 0;
                                    }

                                    g.clipRect((int)(clipX * scaleX + 0.5D), (int)(clipY * scaleY) - pad, (int)(clipWidth * scaleX + 0.5D),
                                            pad + (int)(clipHeight * scaleY + 0.5D));
                                }
                            } else {
                                int pad = 1;
                                int border;
                                // Shapes that hold a table (a text frame with a table) widen the
                                // device clip by 2 pixels on every side.
                                if(this.getSolidObject() != null && this.getSolidObject().isTable()) {
                                    border = 2;
                                } else {
                                    border = 0;
                                }

                                int textDirection = this.getTextDirectionValue();
                                float clipX;
                                float clipY;
                                float clipWidth;
                                float clipHeight;
                                if(textDirection != 0 && textDirection != 4) {
                                    if(left * scaleX < 1.0F) {
                                        pad = 0;
                                    }

                                    // Types 10, 14 and 11 turn the block's own clipping off and
                                    // clip to a large area around the box: width 100, height 40 of
                                    // vertical text gives x - 100, width 250, y - 20, height 80.
                                    if(this.componentType != 10 && this.componentType != 14 && this.componentType != 11) {
                                        clipX = x - pad;
                                        clipY = y - top;
                                        clipWidth = width + pad * 2;
                                        clipHeight = height + bottom + top;
                                    } else {
                                        this.editState.setClipEnabled(false);
                                        clipX = x - width;
                                        clipY = y - height / 2.0F;
                                        clipWidth = 5.0F * width / 2.0F;
                                        clipHeight = 2.0F * height;
                                    }
                                } else {
                                    if(top * scaleY < 1.0F) {
                                        pad = 0;
                                    }

                                    // Text wider than its box is centred on it by moving x left by
                                    // half the overflow: a layout width of 120 in a box of 100
                                    // moves x by 10.
                                    float layoutWidth = this.getLayoutWidth();
                                    if(width < layoutWidth) {
                                        x -= (layoutWidth - width) / 2.0F;
                                    }

                                    if(this.componentType != 10 && this.componentType != 14 && this.componentType != 11) {
                                        clipX = x - left;
                                        clipY = y - pad;
                                        clipWidth = width + left + right;
                                        clipHeight = pad * 2 + height;
                                    } else {
                                        this.editState.setClipEnabled(false);
                                        clipX = x - Math.max(layoutWidth, width) / 2.0F;
                                        clipY = y - height;
                                        clipWidth = width < layoutWidth ? 4.0F * layoutWidth : 2.0F * width;
                                        clipHeight = 5.0F * height / 2.0F;
                                    }
                                }

                                // Cell types get no clip from this branch.
                                if(this.componentType != 7 && this.componentType != 24) {
                                    g.clipRect((int)(clipX * scaleX + 0.5D) - border, (int)(clipY * scaleY + 0.5D) - border,
                                            (int)(clipWidth * scaleX + 0.5D) + border * 2, (int)(clipHeight * scaleY + 0.5D) + border * 2);
                                }
                            }

                            if(!this.isWpType()) {
                                this.disableHighlight(editView);
                            }

                            // The block paints, then its clipping is switched back on, since the
                            // wide-clip types switched it off above.
                            this.editState.paint(null, (DecoratedGraphics) g, x, y, scaleX);
                            this.editState.setClipEnabled(true);
                            if(angle != 0.0F) {
                                if(this.componentType != 7 && this.componentType != 24) {
                                    g2.rotate(-angle * 3.141592653589793D / 180.0D, centerX, centerY);
                                }

                                if(!quarterTurn && savedAntialias != null) {
                                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, savedAntialias);
                                }

                                Object stroke = savedStroke == null ? RenderingHints.VALUE_STROKE_DEFAULT : savedStroke;
                                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, stroke);
                            }

                            GraphicsState.restore(g, savedState);
                        }
                    } finally {
                        // Highlighting and the must-save flags are restored even when painting
                        // throws.
                        this.enableHighlight(editView);
                        if(document != null) {
                            document.getSysSheet().mustSave(mustSave);
                            document.getSysSheet().mSMustSave(msMustSave);
                        }
                    }

                    if(translated) {
                        ((Graphics2D)g).translate(-translateX, -translateY);
                    }

                    return;
                }
            }
        }
    }

    /**
     * Moves the element's rows from the source sheet into space allotted on the destination's aux
     * sheet, cell by cell, letting nested attributes move themselves first. Rows 10 to 12 allotted
     * at row 40 land at 40 to 42, and column c moves to c plus the allotted start column. The old
     * slot at 23 is emptied for ordinary types and the block dropped, to be rebuilt on next use.
     */
    @Override
    public void prepareMove(AuxSheet from, int fromRow, AuxSheet to, int toRow, int moveType, int moveFlag) {
        super.prepareMove(from, fromRow, to, toRow, moveType, moveFlag);
        // The sheet field is set to the destination before the aux sheet lookup, even when there
        // is no element to move.
        this.sheet = to;
        if(this.element != null) {
            int startRow = this.element.getStartRow();
            int endRow = this.element.getEndRow();
            int rowCount = this.element.getRowCount();
            AuxSheet auxSheet = to.getAuxSheet();
            if(auxSheet != null) {
                this.container = auxSheet.getParent().getEditor();
                ComposeElement moved = this.element;
                moved.setSheet(auxSheet);
                // The destination gets as many rows as the element spans and as many columns as
                // the widest source row in that span.
                auxSheet.allotRange(moved, rowCount, from.getMaxColumn(startRow, endRow));
                int newStartRow = moved.getStartRow();
                int startColumn = moved.getStartColumn();
                for(int row = startRow; row <= endRow; row++) {
                    int columnCount = from.getColumnCount(row);
                    for(int column = 0; column < columnCount; column++) {
                        Object data = DocDoorsKit.getData(from, row, column);
                        if(data != null) {
                            if(data instanceof AbstractAttr) {
                                ((AbstractAttr)data).prepareMove(from, row, auxSheet, newStartRow + (row - startRow), moveType, moveFlag);
                            }

                            auxSheet.modifyCellObject(row - startRow + newStartRow, column + startColumn, data);
                            from.modifyCellObject(row, column, null);
                        }
                    }
                }

                if(!this.isSpecialType()) {
                    // elementIndex is refreshed before its slot in the source sheet is emptied.
                    this.adjustBeforeSave(from, 23, -1);
                    from.modifyCellObject(23, this.elementIndex, null);
                }

                moved.setDataByPointer(null, auxSheet);
                if(this.isWpType()) {
                    this.getEditorView().getUI().getSelection().removeShape(this.getSolidObject());
                }

                this.editState = null;
            }
        }

    }

    /**
     * For an element holding a single Text, that Text at column 1 of the first paragraph row;
     * otherwise the element itself.
     */
    public DocElement getContentElement() {
        DocElement content;
        if(this.isOnlyOneText()) {
            DocumentModel document = this.getDocumentModel();
            content = this.element == null ? null : (Text)DocDoorsKit.getData(this.sheet, this.element.getStartParaRow(document), 1);
        } else {
            content = this.element;
        }

        return content;
    }

    /**
     * Line offsets of a single-Text element's layout, building the block if needed; null
     * otherwise.
     */
    public long[] getLayoutOffsets() {
        return this.isOnlyOneText() && this.element != null ? this.ensureEditState().getLineOffsets() : null;
    }

    @Override
    public void resetSize(float width, float height) {
        // -1 for the position keeps the editor view where it is; zoom 1 and layout on.
        this.resizeTo(-1.0F, -1.0F, width, height, 1.0D, true);
    }

    @Override
    public void resetSize(float x, float y, float width, float height, double zoom) {
        this.resizeTo(x, y, width, height, zoom, true);
    }

    /**
     * While editing, moves the block origin down so the content sits where alignMode asks. The
     * free height is the paper height minus the above and below margins in layout units, minus the
     * content height: paper 200, margins 20 and content 100 leave 80, so mode 1 moves the origin
     * down 40 and mode 2 by 80.
     */
    public void adjustVerticalPosition() {
        if(this.isEditing()) {
            OffsetView offsetView = this.getEditorView().getUI().getSelection();
            DocumentModel document = this.getDocumentModel();
            float paperHeight = this.getPaperSize(document)[1];
            float viewHeight = offsetView.getContentHeight();
            float[] margins = this.getMargins(document);
            float aboveMargin = margins[0];
            float textHeight = paperHeight - TextLayout.toLayoutUnits(margins[1] + aboveMargin);
            if(this.alignMode != 2 && this.alignMode != 6) {
                if(this.alignMode == 1 || this.alignMode == 5) {
                    this.editState.setOrigin(this.editState.getOriginX(), (textHeight - viewHeight) / 2.0F + this.editState.getOriginY());
                }
            } else {
                this.editState.setOrigin(this.editState.getOriginX(), textHeight - viewHeight + this.editState.getOriginY());
            }

            // When cachedWidth is at most the content height the origin is moved again, by the
            // text height minus the content height.
            if(this.getCachedWidth() <= viewHeight) {
                this.editState.setOrigin(this.editState.getOriginX(), this.getTextHeight() - viewHeight + this.editState.getOriginY());
            }
        }

    }

    @Override
    public void setSolidObject(Object solidObject) {
        this.solidObject = (ShapeObject)solidObject;
    }

    /**
     * Ends a non-13 edit. The editor commits unless keepEditor is set, is unbound, hides its caret
     * and collapses it at the text's start; scrolling and the touch tracker reset. A cell (type 7)
     * closes the copy and paste dialog; other types remove the editor view and refocus the host,
     * except a type-14 shape of type 23 outside application type 2.
     */
    @Override
    public void stopEdit(View view) {
        if(this.isWpType()) {
            this.stopWpEdit(view);
        } else {
            this.setEditing(false);
            this.editState.setEditing(this.isEditing());
            WpEditView editView = this.getEditorView();
            if(!this.keepEditor) {
                editView.commitEdit();
            }

            this.keepEditor = false;
            this.setEditor((WpEditView)null);
            if(this.getSolidObject() != null && this.getSolidObject().isTable()) {
                // Table shapes clear the editor's state through clearIfIdle.
                editView.getFTState().clearIfIdle();
            }

            editView.setTextObject(null);
            editView.getCaret().setVisible(false);
            long caretOffset = this.getStartCaretOffset();
            this.editState.setScroll(0.0F, 0.0F);
            // A negative start offset leaves the caret and selection status untouched.
            if(caretOffset >= 0L) {
                EditorState caret = editView.getCaret();
                caret.setAnchor(caretOffset);
                caret.setLongValue(caretOffset);
                editView.getCaret().clear();
                editView.setSelectTextStatus(false);
            }

            // The touch tracker starts over: click level 0 and no last touch point.
            MouseState tracker = editView.getMouseManager().getController();
            if (tracker.getState() != null) {
                tracker.getState().setLevel(0);
            }
            tracker.setMousePoint(new Point());
            if(this.componentType == 7) {
                CopyPasteDialog.closeCopyPasteInstance();
            } else {
                ((ViewGroup)view).removeView(editView);
                boolean requestFocus = true;
                if(this.componentType == 14 && MainApp.getApplicationType() != 2) {
                    ShapeObject shape = this.getSolidObject();
                    if(shape != null && shape.getShapeType() == 23) {
                        requestFocus = false;
                    }
                }

                if(requestFocus) {
                    view.requestFocus();
                }
            }
        }

    }

    /**
     * Font colour of the first leaf at the element's start; null without an element.
     */
    public Color getFontColor() {
        Color color;
        if(this.element == null) {
            color = null;
        } else {
            DocumentModel document = this.getDocumentModel();
            color = document.getAttributeStyleManager().getFontColor(document.getLeaf(this.element.getStartOffset(document)).getAttributes());
        }

        return color;
    }

    /**
     * When flag 4 is set, writes section align type Integer.MIN_VALUE over the element's range
     * with setTBAttribute and clears the flag; the flag is cleared even when there is no element.
     */
    public void clearSectionAlign() {
        if(this.isSectionAlignChanged()) {
            if(this.element != null) {
                DocumentModel document = this.getDocumentModel();
                AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
                AttributeArraySet attributes = new AttributeArraySet();
                attributeStyleManager.setSectionAlignType(attributes, Integer.MIN_VALUE);
                document.setTBAttribute(this.element.getStartOffset(document), this.element.getLength(document), attributes);
            }

            this.setSectionAlignChanged(false);
        }

    }

    public boolean isSectionAlignChanged() {
        return this.hasFlag(4);
    }

    /**
     * Attribute id of the leaf at the element's start, -1 without an element.
     */
    public int getFirstLeafAttrsID() {
        DocumentModel document = this.getDocumentModel();
        return this.element == null ? -1 : document.getLeaf(this.element.getStartOffset(document)).getAttrsID();
    }

    public String getText() {
        return this.element == null ? null : this.element.getText();
    }

    public boolean isOnlyOneText() {
        return this.element != null && this.element.isOnlyOneText();
    }

    public boolean hasTextContent() {
        return this.element != null ? ContentTypes.hasContent(this.element, this.sheet) : false;
    }

	/**
	 * The attribute array of the text's element (its section attributes: direction, alignment),
	 * null without an element.
	 */
	public short[] getAttributes() {
		return this.element == null ? null : this.element.getAttributes(this.getDocumentModel());
	}

	/**
	 * Same value as getFirstLeafAttrsID: the first leaf's id, not the element's.
	 */
	public int getAttrsId() {
		return getFirstLeafAttrsID();
	}

	/**
	 * Only the bound editor, null outside an edit; unlike getEditorView it never falls back to the
	 * shared one.
	 */
	public WpEditView getEditView() {
		return editor;
	}

	/**
	 * The offset getCaretOffset adds, as set by setOffset.
	 */
	public long getPosition() {
		return offset;
	}

	public ShapeObject getShape() {
		return solidObject;
	}

	public AuxSheet getSheet() {
		return sheet;
	}

	public Text getTextElement() {
		return textElement;
	}

	/**
	 * getAttributes' pair: the element's attribute record set to the given array, interned in the
	 * sheet's attribute table as ComposeElement.setAttributes interns a set.
	 */
	public void setAttributes(short[] attributes) {
		ComposeElement target = this.getOrCreateElement();
		// Does nothing when attributes is null or the sheet has no parent; the id comes from the
		// parent's editor rather than the container field.
		if (target != null && attributes != null && this.sheet != null && this.sheet.getParent() != null) {
			target.setAttrsID(this.sheet.getParent().getEditor().internCell(attributes, ComposeElement.ATTR_TYPE),
					this.getDocumentModel());
		}
	}

	/**
	 * Marks the text as changed outside its layout (an undo that restores it): it is laid out
	 * again before it is next placed (needsLayout).
	 */
	public void setChanged(boolean changed) {
		this.needsLayout = changed;
	}

	/**
	 * Writes the same field as setChanged.
	 */
	public void setNeedsLayout(boolean needsLayout) {
		this.needsLayout = needsLayout;
	}

	public boolean needsLayout() {
		return this.needsLayout;
	}

    /**
     * Lets go of the text's measured width and height (back to the not-yet-measured mark
     * getTextWidth/getTextHeight test), so they are measured again: RevisionCommentLayout, before
     * it rewrites a comment's label.
     */
    public void trimText() {
        this.leftCache = Float.MAX_VALUE;
        this.topCache = Float.MAX_VALUE;
    }
}
