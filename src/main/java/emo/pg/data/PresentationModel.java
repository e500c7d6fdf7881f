package emo.pg.data;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import emo.core.settings.Settings2;
import emo.draw.shape.ShapeObject;
import emo.hit.ObjectContainer;
import emo.main.MainApp;
import emo.pg.event.ModelListener;
import emo.pg.event.PresentationEvent;
import emo.pg.event.SelectionEvent;
import emo.pg.event.SelectionListener;
import emo.pg.layout.BulletPainter;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.layout.SlideStyleCache;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.ObjectFilter;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.undo.MediaObjectEdit;
import emo.pg.undo.ObjectListEdit;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.image.ImageLib;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.sheet.undo.UndoableEdit;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import unnamed.Point2D;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The presentation's model. Its pages are cell objects of the presentation's AuxSheet, as the
 * importers store them (SheetFormatHelper.createCellObject): slides in row 104, the notes master
 * in row 103, masters in row Settings2.defaultLimit. The model itself is kept in the sheet
 * at (100, 0), where PresentationView looks it up before building a new one.
 */
public class PresentationModel implements ObjectContainer {
    /** Row of the slides (SlideLayout) in the sheet. */
    private static final int ROW_SLIDES = 104;

    /** See getMaxScale. */
    private static final float MAX_SCALE = 5.0f;
    /** Row of the notes master (ConnectorShape). */
    private static final int ROW_NOTES_MASTER = 103;
    /** Row of the outline's section elements (DocComposer.insertListNumber: row 200). */
    private static final int ROW_SECTIONS = 200;

    private AuxSheet sheet;
    private PresentationView view;
    private PageObjectController controller;
    private DocumentModel document;
    private SlideStyleCache layoutHelper;
    private boolean initialized;
    private boolean modified;
    private boolean pasting;
    private int currentIndex;
    /** Slots of the slides in show order once an edit changed it (null: the row's filled slots). */
    private int[] order;
    /** Slots of the masters in order. */
    private int[] masterOrder;
    private int[] currentIndexes;
    /** Colour mode of the views (0 colour; getCachedIndex). */
    private int colorMode;
    /** The view shown: 0 slides (normal), 5 and 9 as PptImporter and the writers set them. */
    private int ruler;
    /** Shapes inserted while a paste runs (null outside a paste). */
    private List<ShapeObject> objectList;
    private final Vector<ModelListener> viewListeners = new Vector<ModelListener>();
    private final Vector<SelectionListener> pageListeners = new Vector<SelectionListener>();
    private final Vector<emo.hit.SelectionListener> stateListeners = new Vector<emo.hit.SelectionListener>();
    private IndexListStore customShows;
    private BulletPainter bulletPainter;

    // view settings (ViewPropsReader and SheetFormatHelper.createSheetView set them, the views and writers read them)
    // zoom percents of the views, by the view codes of ViewPropsReader.applyZoom (0 outline,
    // 1 slide, 2 notes text, 3 sorter, 4 notes), which PresentationWriter writes back
    private int marginTop;
    private int slideZoom;
    private int marginSpacing;
    private int pageOffset;
    private int outlineLevel;
    /** Slide view fits the slide to the pane (varScale of view 1). */
    private boolean showGrid;
    /** Notes view fits the page to the pane (varScale of view 4). */
    /** See getCustomSoundNames. */
    private String[] customSoundNames;

    private boolean landscape;
    private int zoomStep;
    private int firstSlideNumber = 1;
    private float coarseScale;
    private float fineScale;
    private boolean preferSingleView;
    /**
     * Slide size in thousandths of a point; until an importer sets it, the size PptImporter takes
     * when sldSz gives none (9144000 x 6858000 EMU).
     */
    private int pageWidth = 720000;
    private int pageHeight = 540000;
    private int marginRight;
    private int outlineWidth;
    /** Grid spacing in centimetres (the unit PresentationWriter writes gridSpacing in). */
    private float gridSize = 0.2f;
    /** Shapes snap to the grid (cSldViewPr snapToGrid: on unless written "0"). */
    private boolean snapToGrid = true;
    /** Shapes snap to other shapes (cSldViewPr snapToObjects: off unless written "1"). */
    private boolean snapToObjects;

    // header/footer and show settings (the importers set them, the slides and writers read them)
    private boolean titleShown;
    private boolean footerShown;
    private boolean showNumber;
    private boolean numberFirst;
    private String headerText;
    /**
     * The date, footer and slide number fields also show on title slides (layout type 1); false
     * is PowerPoint's "don't show on title slide". No importer sets it yet (a PPTX title slide
     * simply lacks those placeholders), so it stays true.
     */
    private boolean fieldsOnTitleSlide = true;
    /**
     * The date field's format group (0 or 1, the values Table.getCellIndex takes from a slide's
     * 16067): the presentation default of a slide that sets none. No importer sets it yet, so 0.
     */
    private int footerIndex;
    private Color background;
    /** Column of the outline's header element in sheet row 23 (-1: none allocated yet; OutlineEditListener). */
    private int layerIndex = -1;
    /** Row 23 columns of BulletPainter's prompt-text elements by grid type (indexForKind). */
    private final Hashtable<Integer, Integer> gridColumns = new Hashtable<Integer, Integer>();
    private float[] slideGuidesX;
    private float[] slideGuidesY;
    private float[] notesGuidesX;
    private float[] notesGuidesY;
    /** Lowest outline offset changed since the last layout (OutlineEditListener). */
    private long timestamp;

    public PresentationModel(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Marks the model ready, with the custom shows of its sheet bound, and makes it its sheet's
     * model (the outline document made next finds its rows through it: RowIterator).
     */
    public void initialize() {
        if (customShows == null) {
            customShows = new IndexListStore(sheet);
        }
        initialized = true;
        sheet.setCellObjectForFC(100, 0, this);
    }

    /** Called by PresentationView for a new model once its controller and view are set. */
    public void init() {
        initialize();
        sheet.setCellObjectForFC(100, 0, this);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** A model reloaded into another sheet (PresentationView reuses the model of a sheet). */
    public void reloadSheet(AuxSheet sheet) {
        this.sheet = sheet;
        this.order = null;
        this.masterOrder = null;
        this.layoutHelper = null;
        this.customShows = new IndexListStore(sheet);
    }

    /**
     * The slide order is read again from the slides stored in the sheet (as reloadSheet does), as
     * after a partial build that failed (FileHelper).
     */
    public void reloadPageOrder() {
        this.order = null;
    }

    /**
     * What the binary importer refreshes once every page is built (PptImporter.buildFilePart
     * refreshes its builder's target): the page order, read again from the built slides.
     */
    public void refresh() {
        reloadPageOrder();
    }

    public AuxSheet getSheet() {
        return sheet;
    }

    /**
     * The file of the presentation's document (its full path, as SheetUtils.getFileSize reads
     * it), or null for a document not saved yet.
     */
    public File getFile() {
        // the document's file path (Document2.getDisplayName: the path it was read from; getFullPath
        // answers its storage handler's display name, which nothing sets)
        String path = sheet != null && sheet.getParent() != null ? sheet.getParent().getDisplayName() : null;
        return path != null ? new File(path) : null;
    }

    /** The image library of the presentation's document (SheetContext.getImageLib, as Picture reads it). */
    public ImageLib getImageLib() {
        return sheet.getParent().getImageLib();
    }

    /** The attribute data of the presentation's document (shapes and paragraphs share it). */
    public SheetData2 getAttrData() {
        return sheet.getParent().getEditor();
    }

    public PresentationView getViewPane() {
        return view;
    }

    public void setPresentationView(PresentationView view) {
        this.view = view;
    }

    /** The object controller of the pages; PageObjectController registers itself when built. */
    public PageObjectController getListenerHost() {
        return controller;
    }

    public void setPageObjectController(PageObjectController controller) {
        this.controller = controller;
    }

    public DocumentModel getDocument5() {
        return document;
    }

    public void setDocument(DocumentModel document) {
        this.document = document;
    }

    /**
     * Row of the outline document's section elements (one a slide, at the slide's index) in the
     * sheet, where DocComposer stores them (row 200, column = section count).
     */
    public int getGap() {
        return ROW_SECTIONS;
    }

    /** First row of the outline's paragraphs: ten rows after the sections (DocComposer's 210). */
    public int getBaseRow() {
        return ROW_SECTIONS + 10;
    }

    public SlideStyleCache getLayoutHelper() {
        if (layoutHelper == null) {
            layoutHelper = new SlideStyleCache(this);
        }
        return layoutHelper;
    }

    public IndexListStore getCacheHolder() {
        if (customShows == null) {
            customShows = new IndexListStore(sheet);
        }
        return customShows;
    }

    // ---- slides

    /**
     * The slides in show order, as their slots (columns) in the slide row. A removed slide keeps
     * its slot until its edit is cleared (ShapeArrayEdit.clear frees it), so undo can put it back.
     */
    private int[] getOrder() {
        return order != null ? order : filledSlots(ROW_SLIDES, SlideLayout.class);
    }

    /**
     * The filled slots of a page row in column order: the order of the pages as the importers
     * store them, until an edit inserts, removes or reorders pages.
     */
    private int[] filledSlots(int row, Class<?> kind) {
        // the page rows are the sheet's own cells (the importers' setCellObjectForFC); a
        // presentation's sheet hands getRowObject on to its auxiliary sheet
        int count = sheet.getColumnCount(row);
        int n = 0;
        int[] slots = new int[Math.max(count, 0)];
        for (int i = 0; i < count; i++) {
            if (kind.isInstance(sheet.getCellObjectForFC(row, i))) {
                slots[n++] = i;
            }
        }
        return java.util.Arrays.copyOf(slots, n);
    }

    /** Number of slides. */
    public int getPageCountValue() {
        return getOrder().length;
    }

    public SlideLayout getPageAt(int index) {
        int[] slots = getOrder();
        if (index < 0 || index >= slots.length) {
            return null;
        }
        return (SlideLayout) sheet.getCellObjectForFC(ROW_SLIDES, slots[index]);
    }

    public SlideLayout[] getPageArray() {
        int n = getPageCountValue();
        SlideLayout[] pages = new SlideLayout[n];
        for (int i = 0; i < n; i++) {
            pages[i] = getPageAt(i);
        }
        return pages;
    }

    /** The slot order of the slides (ReorderEdit swaps it with a saved one). */
    public int[] getPageOrder() {
        return getOrder();
    }

    public void setPageOrder(int[] slots) {
        this.order = slots.clone();
    }

    /** Position of a slide in the show order, -1 when it is not shown. */
    public int indexOfPage(Table page) {
        int n = getPageCountValue();
        for (int i = 0; i < n; i++) {
            if (getPageAt(i) == page) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The slot a slide copied into this presentation gets: the one after the last filled slot of
     * the slide row. A slide's slot is its id (custom shows list slots; PasteHelper sets it).
     */
    public int nextSlideId() {
        int last = -1;
        for (int i = 0, n = sheet.getColumnCount(ROW_SLIDES); i < n; i++) {
            if (sheet.getCellObjectForFC(ROW_SLIDES, i) != null) {
                last = i;
            }
        }
        return last + 1;
    }

    /** Position in the slide order of the slide stored in slot id, -1 when no slide is. */
    public int indexOfId(int id) {
        int[] slots = getOrder();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** The slide shown whose slot (id) is id, null when none is (a deleted slide's id). */
    public SlideLayout findPageById(int id) {
        int[] slots = getOrder();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == id) {
                return getPageAt(i);
            }
        }
        return null;
    }

    /** Stores a new slide in a free slot of the slide row and shows it at index. */
    public void addPage(int index, SlideLayout page) {
        // in the sheet's own row, where getPageAt reads (setCellObject stores in the auxiliary
        // sheet); the show order is taken before, so the new slot is inserted once
        order = getOrder();
        int slot = nextSlideId();
        sheet.setCellObjectForFC(ROW_SLIDES, slot, page);
        page.setSheetIndex(slot);
        page.setDocument(this);
        insertLayout(index, slot);
        if (index <= currentIndex && getPageCountValue() > 1) {
            currentIndex++;
        }
    }

    /** Shows the slide kept in the given slot at position index. */
    public void insertLayout(int index, int slot) {
        int[] slots = getOrder();
        index = Math.max(0, Math.min(index, slots.length));
        order = IntArrays.insertAt(slots, slot, index);
    }

    /** Takes the slide at index out of the show order; its slot stays filled. */
    public void removePageAt(int index) {
        int[] slots = getOrder();
        if (index < 0 || index >= slots.length) {
            return;
        }
        int[] rest = new int[slots.length - 1];
        System.arraycopy(slots, 0, rest, 0, index);
        System.arraycopy(slots, index + 1, rest, index, slots.length - index - 1);
        order = rest;
        if (currentIndex >= rest.length) {
            currentIndex = Math.max(0, rest.length - 1);
        }
    }

    /** Inserts the given slides from index on, in order. */
    public void insertPages(int index, SlideLayout[] pages) {
        for (int i = 0; i < pages.length; i++) {
            addPage(index + i, pages[i]);
        }
    }

    /** Removes the slides at the given indexes (highest first, so the others keep their place). */
    public void removePages(int[] indexes) {
        int[] sorted = indexes.clone();
        java.util.Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            removePageAt(sorted[i]);
        }
    }

    /** Selects the slides at the given indexes. */
    public void selectLayouts(int[] indexes) {
        setCurrentIndexes(indexes);
    }

    /**
     * Moves the given slides, in their order, so that the first stands at target once they are
     * out (OutlineView's drop has already taken the dragged slide's gap off its target; ReorderEdit
     * selects the moved slides from target on, and moveSlides puts their outline text there).
     */
    public void reorderSlides(int[] indexes, int target) {
        int[] sorted = indexes.clone();
        java.util.Arrays.sort(sorted);
        int[] slots = getOrder();
        int[] moved = new int[sorted.length];
        for (int i = 0; i < sorted.length; i++) {
            moved[i] = slots[sorted[i]];
        }
        removePages(sorted);
        int at = Math.max(0, Math.min(target, getPageCountValue()));
        for (int i = 0; i < moved.length; i++) {
            insertLayout(at + i, moved[i]);
        }
        int[] selected = new int[moved.length];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = at + i;
        }
        setCurrentIndexes(selected);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /** The slides selected together (null when only the current one is). */
    public int[] getSelectedIndexes() {
        return currentIndexes != null ? currentIndexes : new int[] {currentIndex};
    }

    public void setCurrentIndexes(int[] indexes) {
        this.currentIndexes = indexes;
        if (indexes != null && indexes.length > 0) {
            currentIndex = indexes[0];
        }
    }

    /**
     * Selects the slides an outline selection [start, end] runs over (OutlineEditListener keeps
     * the slide selection with the outline caret): from the slide of start to the slide of end,
     * an end at the start of a slide counting to the slide before (findSectionIndex's found).
     */
    public void setSelectedRange(long start, long end) {
        DocumentModel outline = getDocument5();
        int count = getPageCountValue();
        if (outline == null || count == 0) {
            return;
        }
        int first = SlideLayoutUtils.getSectionIndexAt(outline, Math.min(start, end));
        int last = start == end ? first : SlideLayoutUtils.findSectionIndex(outline, Math.max(start, end), true);
        first = Math.max(0, Math.min(first, count - 1));
        last = Math.max(first, Math.min(last, count - 1));
        int[] indexes = new int[last - first + 1];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = first + i;
        }
        setCurrentIndexes(indexes);
    }

    public int getSelectedSlideCount() {
        return getSelectedIndexes().length;
    }

    public void setSelectedIndex(int index) {
        setCurrentIndexes(null);
        setCurrentIndex(index);
    }

    /** The current slide. */
    public SlideLayout getCurrentPage() {
        return getPageAt(currentIndex);
    }

    /** The painter that lays out the slides' placeholder prompt texts (one per presentation). */
    public BulletPainter getBulletPainter() {
        if (bulletPainter == null) {
            bulletPainter = new BulletPainter();
        }
        return bulletPainter;
    }

    public void setBulletPainter(BulletPainter bulletPainter) {
        this.bulletPainter = bulletPainter;
    }

    /** The notes page (row 105, at the slide's slot) of the current slide; null without one. */
    public ImageShape getNotesPage() {
        return getPageMaster(currentIndex);
    }

    /** The notes page of the slide at index; null when the slide has none. */
    public ImageShape getPageMaster(int index) {
        SlideLayout slide = getPageAt(index);
        return slide != null ? slide.getDoorsUnit() : null;
    }

    // ---- masters

    /** The masters in order, as their slots in the master row (same scheme as the slides). */
    private int[] getMasterOrder() {
        return masterOrder != null ? masterOrder : filledSlots(Settings2.defaultLimit, GroupShape.class);
    }

    /** Master i. */
    public GroupShape getPage(int index) {
        int[] slots = getMasterOrder();
        if (index < 0 || index >= slots.length) {
            return null;
        }
        return (GroupShape) sheet.getCellObjectForFC(Settings2.defaultLimit, slots[index]);
    }

    public int getMasterCount() {
        return getMasterOrder().length;
    }

    /** The master kept in the given slot (its id in the copy remap tables), null when it is not shown. */
    public GroupShape findMaster(int id) {
        int[] slots = getMasterOrder();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == id) {
                return getPage(i);
            }
        }
        return null;
    }

    public int[] indexesOf(GroupShape[] masters) {
        int[] result = new int[masters.length];
        for (int i = 0; i < masters.length; i++) {
            result[i] = indexOfMaster(masters[i]);
        }
        return result;
    }

    /** Puts the master kept in the given slot back at position index (the undo of removeElements). */
    public void movePageTo(int index, int slot) {
        int[] slots = getMasterOrder();
        index = Math.max(0, Math.min(index, slots.length));
        masterOrder = IntArrays.insertAt(slots, slot, index);
    }

    /** Takes the given masters out of the order; their slots stay filled for undo. */
    public void removeElements(GroupShape[] masters) {
        for (int i = 0; i < masters.length; i++) {
            int index = indexOfMaster(masters[i]);
            if (index < 0) {
                continue;
            }
            int[] slots = getMasterOrder();
            int[] rest = new int[slots.length - 1];
            System.arraycopy(slots, 0, rest, 0, index);
            System.arraycopy(slots, index + 1, rest, index, slots.length - index - 1);
            masterOrder = rest;
        }
    }

    public int indexOfMaster(GroupShape master) {
        int n = getMasterCount();
        for (int i = 0; i < n; i++) {
            if (getPage(i) == master) {
                return i;
            }
        }
        return -1;
    }

    /** The master of the current slide, the one master view edits. */
    public GroupShape getCurrentMaster() {
        SlideLayout slide = getCurrentPage();
        if (slide != null && slide.getSourceSlide() != null) {
            return slide.getSourceSlide();
        }
        return getMasterCount() > 0 ? getPage(0) : null;
    }

    /** The handout master (row 100, index 1, where PptImporter builds it: createPage(path, 1, 2, ...)). */
    public ObjectFilter getHandoutMaster() {
        Object page = sheet.getCellObjectForFC(100, 1);
        return page instanceof ObjectFilter ? (ObjectFilter) page : null;
    }

    /** The notes master (its notes pages bind to it: SheetFormatHelper.createCellObject). */
    public ConnectorShape createMasterPage() {
        return (ConnectorShape) sheet.getCellObjectForFC(ROW_NOTES_MASTER, 0);
    }

    // ---- size

    /**
     * Slide size in pixels (the stored size / 1000 * UnitUtil.pixelScale, as SlideThumbnail
     * computes it), the space the slides lay out their placeholders in.
     */
    public Dimension getPageDimensionFitted() {
        return new Dimension((int) (pageWidth / 1000 * UnitUtil.pixelScale),
                (int) (pageHeight / 1000 * UnitUtil.pixelScale));
    }

    /**
     * Notes page width in pixels: the slide size turned a quarter unless the notes pages are
     * landscape, as PageObjectController.getPageDimension sizes the notes and handout pages
     * (PresentationWriter writes it back as notesSz).
     */
    public int getNotesWidth() {
        Dimension d = getPageDimensionFitted();
        return isLandscape() ? d.width : d.height;
    }

    /** Notes page height in pixels (see getNotesWidth). */
    public int getNotesHeight() {
        Dimension d = getPageDimensionFitted();
        return isLandscape() ? d.height : d.width;
    }

    /**
     * The presentation's own sound files (the embedded targets the reader collects, in order). A
     * sound number at or past SoundWriter.SOUND_NAMES.length names entry number minus that length;
     * lower numbers are the built-in sounds. Null when the file has none.
     */
    public String[] getCustomSoundNames() {
        return customSoundNames;
    }

    public void setCustomSoundNames(String[] names) {
        customSoundNames = names;
    }

    /** Slide width in thousandths of a point. */
    public int getPageWidth() {
        return pageWidth;
    }

    /** Slide height in thousandths of a point. */
    public int getPageHeight() {
        return pageHeight;
    }

    /** Slide width in thousandths of a point (PptImporter converts sldSz to it). */
    /** The slide width in points (getPageWidth holds thousandths of a point, sldSz). */
    public int getSlideWidth() {
        return pageWidth / 1000;
    }

    /** The slide height in points. */
    public int getSlideHeight() {
        return pageHeight / 1000;
    }

    public void setPageWidth(int width) {
        pageWidth = width;
    }

    /** Slide height in thousandths of a point. */
    public void setPageHeight(int height) {
        pageHeight = height;
    }

    // ---- events

    public void addPageListener(SelectionListener l) {
        if (!pageListeners.contains(l)) {
            pageListeners.add(l);
        }
    }

    public void removePageListener(SelectionListener l) {
        pageListeners.remove(l);
    }

    public void addViewListener(ModelListener l) {
        if (!viewListeners.contains(l)) {
            viewListeners.add(l);
        }
    }

    public void removeViewListener(ModelListener l) {
        viewListeners.remove(l);
    }

    @Override
    public void addStateChangeListener(emo.hit.SelectionListener l) {
        if (!stateListeners.contains(l)) {
            stateListeners.add(l);
        }
    }

    @Override
    public void removeStateChangeListener(emo.hit.SelectionListener l) {
        stateListeners.remove(l);
    }

    /** Drops the listeners and the model's place in its sheet. */
    public void dispose() {
        clearListeners();
        if (sheet != null && sheet.getCellObjectForFC(100, 0) == this) {
            sheet.setCellObjectForFC(100, 0, null);
        }
        view = null;
        controller = null;
        layoutHelper = null;
    }

    /** True while the slide show plays (PresentationView then keeps the model as it is). */
    public boolean isModePlay() {
        return MainApp.getInstance().isPlay();
    }

    public void clearListeners() {
        viewListeners.clear();
        pageListeners.clear();
        stateListeners.clear();
    }

    /** Tells the views of a change on a page (200 shapes added, 201 removed, 203 repaint...). */
    public void fireEvent(PresentationEvent e) {
        ModelListener[] ls = viewListeners.toArray(new ModelListener[0]);
        for (ModelListener l : ls) {
            l.onViewEvent(e);
        }
    }

    /** Tells the page listeners that the current slide or the selected slides changed. */
    public void fireSelectionEvent(SelectionEvent e) {
        SelectionListener[] ls = pageListeners.toArray(new SelectionListener[0]);
        for (SelectionListener l : ls) {
            l.onSelectionChanged(e);
        }
    }

    /** Hands an edit to the view's undo manager under the given name. */
    @Override
    public void fireUndoableEditUpdate(UndoableEdit edit, String name) {
        if (edit != null && view != null && view.getUndoManager() != null) {
            view.getUndoManager().addPresentableEdit(edit, name);
        }
    }

    // ---- objects

    /**
     * The shapes inserted since the paste began (PageObjectController adds each shape it inserts
     * while the list exists); null when no paste runs.
     */
    public List<ShapeObject> getObjectList() {
        return objectList;
    }

    /**
     * Appends a shape to the current slide (stored in the sheet's shape row) and returns the edit
     * that takes it out again; the caller fires the page event. Null without a current slide.
     */
    // ---- the shapes of the page being edited (ObjectContainer: the shape mediator's model)

    /**
     * The page whose shapes the views edit: the current slide in the slide view (ruler 0), the
     * current slide's notes page in the notes view (9), the current master otherwise.
     */
    private Table getEditedPage() {
        if (ruler == 0) {
            return getCurrentPage();
        }
        if (ruler == 9) {
            return getNotesPage();
        }
        return getCurrentMaster();
    }

    /** The page that holds a shape (its container), or the page being edited. */
    public Table pageOf(ShapeObject shape) {
        Object container = shape != null ? shape.getContainer() : null;
        return container instanceof Table ? (Table) container : getEditedPage();
    }

    @Override
    public ShapeObject[] getCurrentObjects() {
        Table page = getEditedPage();
        return page != null ? page.getCellElements() : null;
    }

    @Override
    public int getLayer(ShapeObject shape) {
        Table page = pageOf(shape);
        return page != null ? page.indexOf(shape) : -1;
    }

    /**
     * Puts a shape into the edited page at a layer (mode as Table.insertElement's index type: 0
     * stores it as a new cell object, 1 keeps its cell id); undone by taking it out again.
     */
    @Override
    public UndoableEdit insertObject(int position, ShapeObject shape, int mode) {
        return insertObjects(new ShapeObject[] {shape}, position, mode, true);
    }

    @Override
    public UndoableEdit insertObjects(ShapeObject[] shapes, int position, int mode, boolean undoable) {
        Table page = getEditedPage();
        if (page == null || shapes == null || shapes.length == 0) {
            return null;
        }
        int at = position < 0 || position > page.getCellCount() ? page.getCellCount() : position;
        page.insertElements(at, shapes, mode);
        if (objectList != null) {
            for (ShapeObject shape : shapes) {
                if (!objectList.contains(shape)) {
                    objectList.add(shape);
                }
            }
        }
        return new MediaObjectEdit(page, shapes, at);
    }

    @Override
    public UndoableEdit removeObject(ShapeObject shape, int mode) {
        return removeObjects(new ShapeObject[] {shape}, mode);
    }

    /**
     * Takes shapes out of their page; the edit puts the page's shape list back on undo (mode as
     * ObjectListEdit's: 1 fires no events, 2 keeps the shapes alive when the edit is dropped, as
     * for shapes that live on in a group).
     */
    @Override
    public UndoableEdit removeObjects(ShapeObject[] shapes, int mode) {
        if (shapes == null || shapes.length == 0) {
            return null;
        }
        Table page = pageOf(shapes[0]);
        if (page == null) {
            return null;
        }
        int[] before = page.getCellIndexes();
        before = before != null ? before.clone() : new int[0];
        page.removeElements(shapes);
        int[] after = page.getCellIndexes();
        ObjectListEdit edit = new ObjectListEdit(page, shapes, before, after != null ? after.clone() : null, mode);
        if (mode != 1) {
            fireEvent(new PresentationEvent(page, 201, shapes));
        }
        return edit;
    }

    /**
     * Nothing to number before the shape is stored: a page gives a shape its id (the cell index
     * of sheet row 49, through setLevel) when it takes the shape in.
     */
    @Override
    public void setObjectID(ShapeObject shape) {
    }

    /** Tells the state listeners (the views of the shape mediator) of a shape selection change. */
    @Override
    public void fireStateChangeEvent(emo.hit.SelectionEvent event) {
        emo.hit.SelectionListener[] ls = stateListeners.toArray(new emo.hit.SelectionListener[0]);
        for (emo.hit.SelectionListener l : ls) {
            l.stateChanged(event);
        }
    }

    // ---- grid (GridSettings)

    public float getGridSize() {
        return gridSize;
    }

    /** Grid spacing as ViewPropsReader reads it from gridSpacing (centimetres). */
    public void setScale(float gridSize) {
        this.gridSize = gridSize;
    }

    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
    }

    public boolean isSnapToObjects() {
        return snapToObjects;
    }

    public void setSnapToObjects(boolean snapToObjects) {
        this.snapToObjects = snapToObjects;
    }

    @Override
    public boolean isConstrainGrid() {
        return snapToGrid;
    }

    /** Grid spacing in pixels (centimetres to points, points to pixels as the page size is). */
    @Override
    public double getGridWidth() {
        return gridSize / 2.54 * 72.0 * UnitUtil.pixelScale;
    }

    @Override
    public double getGridHeight() {
        return getGridWidth();
    }

    /** The grid starts at the page's top left corner. */
    @Override
    public Point2D getOrigin() {
        return new Point2D.Point2(0.0f, 0.0f);
    }

    @Override
    public UndoableEdit addObject(ShapeObject shape) {
        SlideLayout page = getCurrentPage();
        if (page == null) {
            return null;
        }
        if (objectList != null && !objectList.contains(shape)) {
            objectList.add(shape);
        }
        MediaObjectEdit edit = new MediaObjectEdit(page, shape);
        page.appendCell(shape);
        return edit;
    }

    // ---- state

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** A paste begins (the inserted shapes are then collected) or ends. */
    public void setPasting(boolean pasting) {
        this.pasting = pasting;
        this.objectList = pasting ? new ArrayList<ShapeObject>() : null;
    }

    public boolean isPasting() {
        return pasting;
    }

    public int getRuler() {
        return ruler;
    }

    public void setRuler(int viewType) {
        this.ruler = viewType;
    }

    // ---- view settings

    /** Zoom of the notes text view in percent (view 2). */
    public void setMarginSpacing(int v) {
        marginSpacing = v;
    }

    /** Zoom of the notes text view (PresentationView's focus view 3; notesTextViewPr). */
    public int getGridSpacing() {
        return marginSpacing;
    }

    /** Zoom of the slide pane in percent (view 1; PgGestureHandler sets it as the user zooms). */
    public void setPageCountHint(int v) {
        slideZoom = v;
    }

    /** Zoom of the slide pane in percent. */
    public int getMarginEnd() {
        return slideZoom;
    }

    public void setMarginTopValue(int v) {
        marginTop = v;
    }

    /** Zoom of the outline pane in percent. */
    public int getMarginTop() {
        return marginTop;
    }

    /**
     * The views' colour mode: 0 colour (the slide views fill with the editor colour and draw
     * backgrounds only then), other values grey or black-and-white (white fill, handles drawn in
     * that mode). Nothing in the code switches it yet, so it stays colour.
     */
    public int getCachedIndex() {
        return colorMode;
    }

    /** The scale at which the slide fits the slide pane (1 without a pane). */
    public float getFitScaleRaw() {
        if (view == null || view.getNormalView() == null || view.getNormalView().getSlideView() == null) {
            return 1F;
        }
        return (float) view.getNormalView().getSlideView().getAutoFitScale();
    }

    /** Zoom of the slide sorter in percent (view 3; sorterViewPr). */
    public void setPageOffset(int v) {
        pageOffset = v;
    }

    public int getPageOffset() {
        return pageOffset;
    }

    /**
     * The largest zoom of the slide view (1 = 100%). No value for the slide editor stands in the
     * code; 5.0 is the office text editor's own maximum (emo.n.c.spacing.Defaults.MAX_SCALE).
     */
    public float getMaxScale() {
        return MAX_SCALE;
    }

    /** The slide view's current scale (1 without a pane). */
    public float getZoom() {
        if (view == null || view.getNormalView() == null || view.getNormalView().getSlideView() == null) {
            return 1F;
        }
        return (float) view.getNormalView().getSlideView().getViewScale();
    }

    /** Number of the first slide (presentation's firstSlideNum, 0 to 9999). */
    public int getFirstSlideNumber() {
        return firstSlideNumber;
    }

    public void setTimeUnit(int firstSlideNumber) {
        this.firstSlideNumber = firstSlideNumber;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean v) {
        showGrid = v;
    }

    public void setLandscape(boolean v) {
        landscape = v;
    }

    /**
     * The notes and handout pages are landscape (PptImporter sets it when notesSz is wider than
     * high); PageObjectController swaps the fitted page size of those pages otherwise.
     */
    public boolean isLandscape() {
        return landscape;
    }

    /** True when the notes view fits the page to the pane (its zoom then reads 100). */
    public boolean isVisibleBorder() {
        return landscape;
    }

    public void setZoomStep(int v) {
        zoomStep = v;
    }

    /** Zoom of the notes view in percent (view 4). */
    public int getOutlineLevel() {
        return outlineLevel;
    }

    public void setOutlineLevel(int v) {
        outlineLevel = v;
    }

    public void setMarginRight(int v) {
        marginRight = v;
    }

    public void setOutlineWidth(int v) {
        outlineWidth = v;
    }

    /**
     * Whether the date, footer and slide number fields show on a title slide (layout type 1):
     * AbstractSlideView, SlideThumbnail, AnimationHelper and the pastes test it together with
     * the layout type.
     */
    public boolean isCurrentVisible() {
        return fieldsOnTitleSlide;
    }

    public void setCurrentVisible(boolean visible) {
        fieldsOnTitleSlide = visible;
    }

    /** See footerIndex: the date field format group slides without their own take. */
    public int getFooterIndex() {
        return footerIndex;
    }

    public void setFooterIndex(int index) {
        footerIndex = index;
    }

    public boolean isTitleShown() {
        return titleShown;
    }

    public void setTitleShown(boolean v) {
        titleShown = v;
    }

    public boolean isFooterShown() {
        return footerShown;
    }

    public void setFooterShown(boolean v) {
        footerShown = v;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean v) {
        showNumber = v;
    }

    public boolean isNumberFirst() {
        return numberFirst;
    }

    public void setNumberFirst(boolean v) {
        numberFirst = v;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String v) {
        headerText = v;
    }

    /**
     * The presentation's date text, which a slide without its own (32742) shows: the stored text,
     * or, when it is empty and the date is automatic, the date formatted in the presentation's
     * format group (getFontName(getFooterIndex(), getFirstSlideNumber()), as resetFontCache
     * regenerates it), written back as Table.getText writes a slide's.
     */
    public String getFooterTextOrDefault(boolean automatic) {
        String text = headerText;
        if ((text == null || text.length() == 0) && automatic) {
            text = PresentationUtil.getFontName(getFooterIndex(), getFirstSlideNumber());
            setHeaderText(text);
        }
        return text != null ? text : "";
    }

    /**
     * The slide show pen colour (the writers store it as presProps penClr and the binary show info's
     * colour): the importer sets red first and showPr penClr replaces it through setPenColor, so
     * both names hold this one field.
     */
    public Color getBackground() {
        return background;
    }

    public void setBackground(Color v) {
        background = v;
    }

    /** Positions of the slide view's vertical guides in points (viewPr guideLst, the binary guide atoms). */
    public float[] getSlideGuidesX() {
        return slideGuidesX;
    }

    public void setSlideGuidesX(float[] guides) {
        slideGuidesX = guides;
    }

    /** Positions of the slide view's horizontal guides in points. */
    public float[] getSlideGuidesY() {
        return slideGuidesY;
    }

    public void setSlideGuidesY(float[] guides) {
        slideGuidesY = guides;
    }

    /** Positions of the notes view's vertical guides in points. */
    public float[] getNotesGuidesX() {
        return notesGuidesX;
    }

    public void setNotesGuidesX(float[] guides) {
        notesGuidesX = guides;
    }

    /** Positions of the notes view's horizontal guides in points. */
    public float[] getNotesGuidesY() {
        return notesGuidesY;
    }

    public void setNotesGuidesY(float[] guides) {
        notesGuidesY = guides;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public void setLayerIndex(int v) {
        layerIndex = v;
    }

    /**
     * Column in sheet row 23 of the prompt-text element BulletPainter keeps for a grid type (the
     * text shown in an empty placeholder of that kind), -1 while none is allocated.
     */
    public int indexForKind(int gridType) {
        Integer column = gridColumns.get(gridType);
        return column != null ? column : -1;
    }

    /** Records the row 23 column of the prompt-text element of a grid type (see indexForKind). */
    public void setGridMode(int column, int gridType) {
        gridColumns.put(gridType, column);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long v) {
        timestamp = v;
    }

    /** Size of the normal view's restored top pane, a fraction of the window (restoredTop). */
    public void setCoarseScale(float v) {
        coarseScale = v;
    }

    public double getRestoredTop() {
        return coarseScale;
    }

    /** Size of the normal view's restored left pane, a fraction of the window (restoredLeft). */
    public void setFineScale(float v) {
        fineScale = v;
    }

    public double getRestoredLeft() {
        return fineScale;
    }

    /**
     * Which pane the normal view shows when the last view code (getRuler) is 0: 0 the outline
     * (PresentationWriter writes lastView="outlineView" then, as ViewPropsReader maps outlineView
     * to code 0), any other value the slide pane, whose restored sizes are then
     * getOutlineRestoredLeft/Top. No reader sets it yet.
     */
    private int normalViewMode;
    /** Restored pane sizes (fractions of the window) of the normal view's other mode; no reader gives them yet. */
    private double outlineRestoredLeft;
    private double outlineRestoredTop;
    /** The presentation's footer text, which a footer field outside slides, notes and masters shows (a page's own is Table 32744). */
    private String footerText;

    public int getNormalViewMode() {
        return normalViewMode;
    }

    public void setNormalViewMode(int mode) {
        normalViewMode = mode;
    }

    public double getOutlineRestoredLeft() {
        return outlineRestoredLeft;
    }

    public void setOutlineRestoredLeft(double v) {
        outlineRestoredLeft = v;
    }

    public double getOutlineRestoredTop() {
        return outlineRestoredTop;
    }

    public void setOutlineRestoredTop(double v) {
        outlineRestoredTop = v;
    }

    /** The footer text, "" when none is set (as Table.getLabel answers for a page without one). */
    public String getFooterText() {
        return footerText != null ? footerText : "";
    }

    public void setFooterText(String v) {
        footerText = v;
    }

    /** The normal view shows one pane filling the window (preferSingleView). */
    public void setAutoFit(boolean v) {
        preferSingleView = v;
    }

    public boolean isPreferSingleView() {
        return preferSingleView;
    }

    // ---- slide show settings (pptx p:showPr, the binary slide show document info)

    private boolean loopShow;
    private boolean showNarration = true;
    private boolean showAnimation = true;
    private boolean manualAdvance;
    private int showType;
    private int showRange;
    private int showStartSlide = 1;
    private int showEndSlide = 1;
    private int customShowIndex;
    private int penColorIndex = -1;

    /** The show restarts after the last slide (showPr loop). */
    public boolean isLoopShow() {
        return loopShow;
    }

    public void setLoopShow(boolean v) {
        loopShow = v;
    }

    /** Narration plays (on for a new presentation; showPr showNarration, absent = off). */
    public boolean isShowNarration() {
        return showNarration;
    }

    public void setShowNarration(boolean v) {
        showNarration = v;
    }

    /** Animations play (showPr showAnimation, on unless given as 0). */
    public boolean isShowAnimation() {
        return showAnimation;
    }

    public void setShowAnimation(boolean v) {
        showAnimation = v;
    }

    /** Slides advance only by hand, slide timings are not used (showPr useTimings="0"). */
    public boolean isManualAdvance() {
        return manualAdvance;
    }

    public void setManualAdvance(boolean v) {
        manualAdvance = v;
    }

    /** How the show is presented: 0 by a speaker (full screen), 1 kiosk, 2 browsed in a window. */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int v) {
        showType = v;
    }

    /** Which slides the show runs: 0 all, 1 the range getShowStartSlide..getShowEndSlide, 2 the custom show getCustomShowIndex. */
    public int getShowRange() {
        return showRange;
    }

    public void setShowRange(int v) {
        showRange = v;
    }

    /** First slide of the show range, as a displayed slide number (getFirstSlideNumber for the first slide). */
    public int getShowStartSlide() {
        return showStartSlide;
    }

    public void setShowStartSlide(int v) {
        showStartSlide = v;
    }

    /** Last slide of the show range, as a displayed slide number. */
    public int getShowEndSlide() {
        return showEndSlide;
    }

    public void setShowEndSlide(int v) {
        showEndSlide = v;
    }

    /** Index of the custom show the show runs when getShowRange is 2. */
    public int getCustomShowIndex() {
        return customShowIndex;
    }

    public void setCustomShowIndex(int v) {
        customShowIndex = v;
    }

    /** Pen colour as a colour scheme index, -1 when getPenColor holds an explicit colour (showPr penClr). */
    public int getPenColorIndex() {
        return penColorIndex;
    }

    public void setPenColorIndex(int v) {
        penColorIndex = v;
    }

    /** Explicit pen colour (the field getBackground reads; null when none was given). */
    public Color getPenColor() {
        return background;
    }

    public void setPenColor(Color v) {
        background = v;
    }

    // ---- settings of the binary file (PptBinaryWriter writes them; no reader gives them yet)

    /** Unit the grid settings are shown in: 0 metric, 1 imperial. */
    private int gridUnit;
    /** How the metric grid spacing is given (0 the spacing itself; 1 and 2 predefined choices). */
    private int metricGridMode;
    /** How the imperial grid spacing is given (0 the spacing itself; 1 and 2 predefined choices). */
    private int imperialGridMode;
    /** Offset of the grid from the slide's corner, in centimetres (metric) and inches (imperial). */
    private double gridOffsetMetric;
    private double gridOffsetImperial;
    /** The drawing guides are hidden / locked against dragging. */
    private boolean hideGuides;
    private boolean guidesLocked;
    /** Name and build number of the program that last saved the file (null / 0: none kept). */
    private String buildName;
    private int buildNumber;
    /** The presentation reads right to left. */
    private boolean rightToLeft;

    public int getGridUnit() {
        return gridUnit;
    }

    public void setGridUnit(int v) {
        gridUnit = v;
    }

    /** The grid spacing in centimetres (getGridSize). */
    public double getGridSpacingMetric() {
        return gridSize;
    }

    /** The grid spacing in inches. */
    public double getGridSpacingImperial() {
        return gridSize / 2.54;
    }

    public int getMetricGridMode() {
        return metricGridMode;
    }

    public void setMetricGridMode(int v) {
        metricGridMode = v;
    }

    public int getImperialGridMode() {
        return imperialGridMode;
    }

    public void setImperialGridMode(int v) {
        imperialGridMode = v;
    }

    public double getGridOffsetMetric() {
        return gridOffsetMetric;
    }

    public void setGridOffsetMetric(double v) {
        gridOffsetMetric = v;
    }

    public double getGridOffsetImperial() {
        return gridOffsetImperial;
    }

    public void setGridOffsetImperial(double v) {
        gridOffsetImperial = v;
    }

    public boolean isHideGuides() {
        return hideGuides;
    }

    public void setHideGuides(boolean v) {
        hideGuides = v;
    }

    public boolean isGuidesLocked() {
        return guidesLocked;
    }

    public void setGuidesLocked(boolean v) {
        guidesLocked = v;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String v) {
        buildName = v;
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(int v) {
        buildNumber = v;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public void setRightToLeft(boolean v) {
        rightToLeft = v;
    }

    /**
     * Whether comments are shown on the slides (RevisionCommentLayout.canShowComments lays the
     * comment boxes out only then): the application's show-comments option. Reading to review:
     * the presentation keeps no setting of its own for it.
     */
    public boolean isCommentVisible() {
        return emo.config.SettingsAccessor.isShowComments();
    }

    /** Fixes the page order as the sheet holds it now (a writer's pages do not move while it writes). */
    public void fixPageCount() {
        order = getOrder();
    }

    /** The number of pages in the page order (FileHelper's PDF export takes the larger count). */
    public int getPageCountOrHint() {
        return getOrder().length;
    }

    /** Whether the presentation has no slide yet. */
    public boolean isBlank() {
        return getPageCountValue() == 0;
    }

    /** Has the presentation's view drawn again (a merged presentation, DocumentManager.mergeBinder). */
    public void refreshView() {
        if (view != null) {
            view.invalidate();
        }
    }
}
