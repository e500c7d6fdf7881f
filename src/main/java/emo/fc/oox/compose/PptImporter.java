/*
 * Imports an Open XML presentation package into the application's sheet-based presentation model.
 * readFile loads the package, and importFile then sets up the target documents and reads view
 * properties, table styles, presentation.xml and presProps.xml, in that order. createPage builds
 * every page: it resolves the page's layout, theme and colour mapping through the part
 * relationships, creating each layout from its master the first time a slide needs it.
 * importPageContent then parses shapes, text styles, transitions and timing. Maps keyed by page,
 * part path and relationship id carry inheritance from masters to layouts to slides, and dispose
 * empties them.
 */
package emo.fc.oox.compose;

import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.common.config.defaults.DefaultConsts;
import emo.core.settings.Settings2;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.layout.FontFitter;
import emo.layout.StyleDispatcher;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeObject;
import app.fc.DocumentReader;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.b.ppt.SheetFormatHelper;
import app.strings.DocumentPart;
import app.strings.CellFormatUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import app.strings.TextBodyReader;
import emo.fc.oox.drawing.DiagramImporter;
import emo.fc.oox.drawing.ShapeFill;
import emo.fc.oox.drawing.ShapeImporter;
import emo.fc.vml.ParseUtil;
import emo.pg.data.IndexList;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.pg.render.CellAttribute;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.url.HyperLink;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class PptImporter implements BuildProgress, DocumentReader
{
    /**
     * Static and shared across instances: the main presentation sheet that initBinders creates.
     * Masters and layouts are fetched back from it with getDoorsUnit(Settings2.defaultLimit,
     * index), using the index they were created with.
     */
    protected static AuxSheet mainSheet;
    /**
     * Auxiliary sheet of mainSheet, also static. Its numbered columns hold per-master style slots
     * (column 50, copied in createPage), hyperlink cell attributes (column 29, rewritten by
     * resolveCustShowRefs) and custom shows (column 81, filled by readCustShows).
     */
    protected static AuxSheet auxSheet;
    /**
     * 保存每个母板的其它样式，如shape在title的基础上的默认样式
     */
    private HashMap<Table, Vector<AttributeArraySet>> otherStyles;
    /**
     * i.e.只有主文档的默认样式
     */
    private Vector<Element> defaultLevelStyles;
    /**
     * Per-theme cache of the level font sets that readTextStyles builds from defaultLevelStyles.
     * The key is null for a page that has no theme part, which HashMap accepts.
     */
    private HashMap<DocumentPart, Vector<AttributeArraySet>> themeStyleCache;
    /**
     * 幻灯片数量
     */
    private int slideCounter;
    /**
     * TableStyleSource objects that getTableStyle builds on demand, keyed by styleId.
     */
    private HashMap<String, TableStyleSource> tableStyleCache;
    /**
     * Raw tblStyle elements from tableStyles.xml, keyed by styleId. A later element with the same
     * id replaces the earlier one.
     */
    private HashMap<String, Element> tableStyleElements;
    /**
     * Slide part paths in presentation order, queued by readSlideLists when fast mode is off;
     * slideProgress indexes the next one to build. Null means nothing is deferred: getBuildCount
     * then reports 0 and isBuildAll reports true.
     */
    private ArrayList<String> slidePaths;
    /**
     * 标记当前已读取的幻灯片数量
     */
    private int slideProgress;
    /**
     * 主文档的相关信息
     */
    protected PresentationModel showSettings;
    /**
     * Composer shared with the shape importer and the drawing handle. importPageContent points it
     * at the current page before that page's shapes are parsed.
     */
    public DocComposer slideContext;
    /**
     * Resolved targets of embedded media in first-seen order. The position of a target in this
     * list is the index that readEmbedIndex returns for it.
     */
    protected Vector<String> embedNames;
    /**
     * Slide part paths that the view properties mark as hidden. importPageContent compares each
     * page's part path against this list.
     */
    protected Vector<String> hiddenSlideIds;

    /**
     * Next page index for masters and layouts. Masters take consecutive values while
     * presentation.xml is read. Each layout takes the next value when a slide first refers to it,
     * so every layout index comes after every master index. A page created at index i gets style
     * base (i + 1) * 18.
     */
    private int layoutCounter;
    private SheetContext binder;
    private AttrStyleManager styleManager;
    private WPDocument document;
    private Relationships partRels;
    /**
     * Maps a layout part path to the page index of the master whose sldLayoutIdLst lists it.
     */
    private HashMap<String, Integer> layoutIndexes;
    /**
     * Maps a layout part path to the page index where that layout was created, so each layout is
     * built only once.
     */
    private HashMap<String, Integer> layoutIndexCache;
    private ShapeImporter shapeImporter;
    /**
     * Maps the relationship id of each sldId entry to its zero-based slide number. Custom-show
     * slide lists are translated through this map.
     */
    private HashMap<String, Integer> slideIdMap;
    /**
     * Maps a slide part path to its zero-based slide number. resolveCustShowRefs uses it to turn
     * slide-path hyperlinks into slide numbers.
     */
    private HashMap<String, Integer> slideIndexMap;
    /**
     * Maps a custom show id to its position in aux column 81. Both the show properties and
     * hyperlink resolution read it.
     */
    private HashMap<String, Integer> custShowIds;
    private IndexList custShow;
    /**
     * 自定义放映的数量
     */
    private int custShowCount;
    /**
     * Slide numbers of the custom show currently being read. The vector is emptied and refilled
     * for each custShow element.
     */
    private Vector<Integer> custShowSlides;
    /**
     * Theme part in effect for each page, possibly null. A page without a theme relationship of
     * its own inherits the entry of its source page.
     */
    private HashMap<Table, DocumentPart> themeByPage;
    /**
     * Colour-name mapping (clrMap attributes) for masters, layouts and pages that override it.
     * Pages without their own mapping look up their source page's entry here.
     */
    private HashMap<Table, HashMap<String, String>> clrMapByPage;
    /**
     * 布局页面与母板页面的对应关系，作为查找样式等的依据
     */
    private HashMap<TitleLayout, TitleLayout> layoutByPage;
    /**
     * 母板和布局中占位符的文本样式，供幻灯片中对应的占位符继承
     */
    private HashMap<ShapeObject, Vector<AttributeArraySet>> shapeTextStyles;

    /**
     * When true, every slide is created while presentation.xml is read, and importFile disposes
     * the importer at the end. When false, slides are deferred to buildFilePart. Nothing in this
     * class changes it.
     */
    private boolean fastMode = false;
    /**
     * Reader over the package. dispose releases it and sets it to null, after which no part can be
     * read.
     */
    protected OOXReader packageReader;
    private String filePath;

    /**
     * Only opens the reader and records the absolute path; nothing is parsed until readFile.
     */
    public PptImporter(File file)
    {
        this.packageReader = new OOXReader(file, 26);
        this.filePath = file.getAbsolutePath();
    }

    @Override
    public void beginReading()
    {
    }

    /**
     * dispose never touches slidePaths, so this method is where that list is dropped. Afterwards
     * getBuildCount returns 0 and isBuildAll returns true.
     */
    @Override
    public void buildDispos()
    {
        dispose();
        if (slidePaths != null) {
            slidePaths.clear();
            slidePaths = null;
        }
    }

    /**
     * Creates up to count more deferred slides, starting at slideProgress, and then rewrites
     * hyperlinks. Example: with 10 slide paths and slideProgress 3, buildFilePart(5) creates
     * slides 3 to 7 and leaves slideProgress at 8. A second buildFilePart(5) creates 8 and 9 and
     * skips the remaining rounds. A count below 1, or a null list, does nothing at all, including
     * no hyperlink pass.
     */
    @Override
    public void buildFilePart(int count)
    {
        if (count >= 1 && slidePaths != null) {
            for (int built = 0; built < count; ++built) {
                if (slideProgress < slidePaths.size()) {
                    this.createPage(slidePaths.get(slideProgress), slideProgress, 4, null);
                    ++slideProgress;
                }
            }
            // Runs after every batch so links on the slides just built get resolved. slideIndexMap
            // already holds every slide path at this point, because readSlideLists fills it before
            // any deferred slide is built.
            this.resolveCustShowRefs();
        }
    }

    /**
     * Releases the state of the import. It resets the shared font-size index, clears the style
     * manager's isFc flag and drops the manager, clears and nulls each map and list, resets the
     * object cache and releases the package reader. The static sheets and the deferred slide list
     * stay as they are.
     */
    @Override
    public void dispose()
    {
        if (SheetFormatHelper.fontSizeIndex == 0) {
            SheetFormatHelper.noOp(1);
        }
        else {
            SheetFormatHelper.fontSizeIndex = 0;
        }
        if (this.styleManager != null) {
            this.styleManager.isFc = false;
        }
        this.styleManager = null;
        this.filePath = null;
        this.partRels = null;
        if (this.tableStyleCache != null) {
            this.tableStyleCache.clear();
            this.tableStyleCache = null;
        }
        if (this.tableStyleElements != null) {
            this.tableStyleElements.clear();
            this.tableStyleElements = null;
        }
        if (this.layoutIndexes != null) {
            this.layoutIndexes.clear();
            this.layoutIndexes = null;
        }
        if (this.layoutIndexCache != null) {
            this.layoutIndexCache.clear();
            this.layoutIndexCache = null;
        }
        if (this.slideIdMap != null) {
            this.slideIdMap.clear();
            this.slideIdMap = null;
        }
        if (this.slideIndexMap != null) {
            this.slideIndexMap.clear();
            this.slideIndexMap = null;
        }
        this.slideContext = null;
        this.shapeImporter = null;
        this.custShow = null;
        if (this.custShowSlides != null) {
            this.custShowSlides.clear();
            this.custShowSlides = null;
        }
        if (this.embedNames != null) {
            this.embedNames.clear();
            this.embedNames = null;
        }
        if (this.themeByPage != null) {
            this.themeByPage.clear();
            this.themeByPage = null;
        }
        if (this.clrMapByPage != null) {
            this.clrMapByPage.clear();
            this.clrMapByPage = null;
        }
        if (this.layoutByPage != null) {
            this.layoutByPage.clear();
            this.layoutByPage = null;
        }
        if (this.shapeTextStyles != null) {
            this.shapeTextStyles.clear();
            this.shapeTextStyles = null;
        }
        if (this.hiddenSlideIds != null) {
            this.hiddenSlideIds.clear();
            this.hiddenSlideIds = null;
        }
        if (this.defaultLevelStyles != null) {
            this.defaultLevelStyles.clear();
            this.defaultLevelStyles = null;
        }
        if (this.themeStyleCache != null) {
            this.themeStyleCache.clear();
            this.themeStyleCache = null;
        }
        if (this.otherStyles != null) {
            this.otherStyles.clear();
            this.otherStyles = null;
        }
        ObjectCache.reset();
        if (this.packageReader != null) {
            this.packageReader.release();
            this.packageReader = null;
        }
    }

    @Override
    public void endReading()
    {
    }

    @Override
    public SheetContext getBinder()
    {
        return this.binder;
    }

    /**
     * Counts all deferred slides, built or not. importFile stores this total as the layer index
     * before the first batch.
     */
    @Override
    public int getBuildCount()
    {
        return this.slidePaths != null ? this.slidePaths.size() : 0;
    }

    /**
     * True when nothing is deferred or when every deferred slide has been created.
     */
    @Override
    public boolean isBuildAll()
    {
        if (this.slidePaths == null) {
            return true;
        }
        else {
            return this.slideProgress == this.slidePaths.size();
        }
    }

    /**
     * The package is loaded first. The import runs only when the reader's isWordDocument check
     * returns true; otherwise no page is created and getBinder stays null. The passed context is
     * not used.
     */
    @Override
    public void readFile(SheetContext context, int openType) throws IOException
    {
        this.loadPackage();
        if (this.packageReader.isWordDocument()) {
            this.importFile(openType);
        }
    }

    /**
     * 创建页面，幻灯片页面还会通过slidePath的关系文件关联布局、主题和备注页
     *
     * @param slidePath 页面部件路径
     * @param index     页面索引
     * @param pageType  页面类型，如幻灯片、母板
     * @param layout    所属母板，仅在创建布局页面时传入
     * @return 返回创建的页面
     */
    private Table createPage(String slidePath, int index, int pageType, TitleLayout layout)
    {
        Table page = null;
        try {
            // The page object exists before any part is read. A null slidePath, or a failure after
            // this line, still returns this empty page at the given index.
            page = SheetFormatHelper.createCellObject(PptImporter.mainSheet, this.showSettings, index, pageType, true);
            if (slidePath != null) {
                Relationships rels = this.packageReader.getRelationsFor(slidePath);
                // A slide (type 4) is tied to a layout. It reuses the layout already created for
                // that part, or creates the layout under its master, or falls back to the page at
                // index 0.
                if (pageType == 4) {
                    String layoutPartName = this.packageReader.resolveTargetPath(rels, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", 1);
                    if (this.layoutIndexes != null && layoutPartName != null) {
                        TitleLayout titleLayout = null;
                        if (this.layoutIndexCache != null) {
                            Integer pageIndex = this.layoutIndexCache.get(layoutPartName);
                            if (pageIndex != null) {
                                titleLayout = (TitleLayout) mainSheet.getDoorsUnit(Settings2.defaultLimit, pageIndex);
                            }
                        }
                        // First use of this layout. Its master index comes from layoutIndexes,
                        // which each master fills from its sldLayoutIdLst. The layout is created
                        // recursively at layoutCounter with the master passed in, then fetched
                        // back from the sheet at that index.
                        if (titleLayout == null) {
                            Integer masterIndex = this.layoutIndexes.get(layoutPartName);
                            if (masterIndex != null) {
                                TitleLayout master = (TitleLayout) mainSheet.getDoorsUnit(Settings2.defaultLimit, masterIndex);
                                if (master != null) {
                                    TitleLayout createdLayout = (TitleLayout) this.createPage(layoutPartName, this.layoutCounter, 0, master);
                                    titleLayout = (TitleLayout) mainSheet.getDoorsUnit(Settings2.defaultLimit, this.layoutCounter);
                                    // 布局未定义纯色填充时，沿用母板的属性
                                    if (!ShapeFillKit.isFillSolid(titleLayout.getAttributes(), 268435479, titleLayout.getAttrValue())) {
                                        titleLayout.setAttrIndex(master.getAttrValue());
                                    }
                                    if (!ShapeFillKit.isFillSolid(titleLayout.getAttributes(), 268435479, titleLayout.getAttrValue())) {
                                        titleLayout.setAttrIndex(master.getAttrValue());
                                    }
                                    // Unless isFlagOn is set on the new layout, the master's
                                    // shapes whose getSmallValue is 0 are cloned into the front of
                                    // the layout. Walking the master backwards while inserting at
                                    // 0 keeps their order: for master shapes A then B, B is
                                    // inserted first, then A ahead of it, giving A, B before the
                                    // layout's own shapes.
                                    if (!titleLayout.isFlagOn()) {
                                        for (int shapeIndex = master.getCellCount() - 1; shapeIndex >= 0; --shapeIndex) {
                                            ShapeObject masterShape = master.getElement(shapeIndex);
                                            if (masterShape.getSmallValue() == 0) {
                                                titleLayout.insertElement(0, (ShapeObject) masterShape.clone(PptImporter.auxSheet, 49, PptImporter.auxSheet, 49, -1));
                                            }
                                        }
                                    }
                                    // The index is recorded before layoutCounter moves on, so
                                    // later slides that use the same layout take the cached page.
                                    if (this.layoutIndexCache == null) {
                                        this.layoutIndexCache = new HashMap<String, Integer>();
                                    }
                                    this.layoutIndexCache.put(layoutPartName, this.layoutCounter);
                                    ++this.layoutCounter;
                                }
                            }
                        }
                        // A slide whose layout cannot be resolved takes the page at index 0 as its
                        // source. That is the index the first master is created with, so later
                        // inheritance lookups still find a page.
                        if (titleLayout != null) {
                            ((SlideLayout) page).setSourceSlide(titleLayout);
                        }
                        else {
                            ((SlideLayout) page).setSourceSlide((TitleLayout) mainSheet.getDoorsUnit(Settings2.defaultLimit, 0));
                        }
                    }
                    else {
                        ((SlideLayout) page).setSourceSlide((TitleLayout) mainSheet.getDoorsUnit(Settings2.defaultLimit, 0));
                    }
                }
                else if (pageType == 0) {
                    ((TitleLayout) page).setStyleIndex((index + 1) * 18);
                    // A new layout gets its own 18-slot style range at (index + 1) * 18 and starts
                    // with a copy of its master's 18 slots in aux column 50. Example: a layout
                    // created at index 3, under a master with style index 18, copies slots 18 to
                    // 35 into 72 to 89. Each short array is cloned, so editing the layout's slots
                    // leaves the master's alone.
                    if (layout != null) {
                        for (int altPageIndex = 0; altPageIndex < 18; ++altPageIndex) {
                            Object cellObject = PptImporter.auxSheet.getCellObjectForFC(50, layout.getStyleIndex() + altPageIndex);
                            if (cellObject != null) {
                                PptImporter.auxSheet.setCellObjectForFC(50, (index + 1) * 18 + altPageIndex, ((short[]) cellObject).clone());
                            }
                        }
                    }
                }
                DocumentPart themePart = null;
                String themePath = this.packageReader.resolveTargetPath(rels, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "application/vnd.openxmlformats-officedocument.theme+xml", 1);
                // A page with its own theme relationship gets a fresh theme part. Otherwise the
                // theme is inherited: from the master for a layout, from the source layout for a
                // slide, and from the source shape for a notes page. A themeOverride relationship,
                // if present, is layered over the inherited theme, or used alone when none was
                // found.
                if (themePath != null) {
                    themePart = new DocumentPart(this.packageReader, themePath);
                    if (this.themeByPage == null) {
                        this.themeByPage = new HashMap<Table, DocumentPart>();
                    }
                    this.themeByPage.put(page, themePart);
                }
                else {
                    if (this.themeByPage != null && (pageType == 4 || pageType == 5 || layout != null)) {
                        ShapeBase shapeBase = layout != null ? layout : (pageType == 4 ? ((SlideLayout) page).getSourceSlide() : ((ImageShape) page).getSourceShape());
                        themePart = this.themeByPage.get(shapeBase);
                    }
                    String overridePath = this.packageReader.resolveTargetPath(rels, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "application/vnd.openxmlformats-officedocument.themeOverride+xml", 1);
                    if (overridePath != null) {
                        if (themePart != null) {
                            themePart = new DocumentPart(this.packageReader, overridePath, themePart);
                        }
                        else {
                            themePart = new DocumentPart(this.packageReader, overridePath);
                        }
                    }
                    if (this.themeByPage == null) {
                        this.themeByPage = new HashMap<Table, DocumentPart>();
                    }
                    // Both branches store an entry, even a null one, so importPageContent can
                    // always read themeByPage for this page.
                    this.themeByPage.put(page, themePart);
                }
                // The reader is switched to this page's theme before the page XML is parsed and
                // its content imported.
                this.packageReader.onPartBegin(themePart);
                Element root = this.packageReader.parseXml(slidePath);
                if (root != null) {
                    this.importPageContent(root, index, rels, slidePath, themePart, layout, page);
                }
                // A slide that has notes is locked. Its notes page is then built at once, with the
                // same index and page type 5.
                if (pageType == 4) {
                    String notesPath = this.packageReader.resolveTargetPath(rels, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide", "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml", 1);
                    if (notesPath != null) {
                        ((SlideLayout) page).setLocked(true);
                        this.createPage(notesPath, index, 5, null);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are reported, and the partly built page (or null, if creation itself
            // failed) is returned. Callers go on with the next page.
            SheetObjectUtil.printError(e);
        }
        return page;
    }

    /**
     * Builds an eight-colour palette from the page's colour mapping. Slots 0 to 7 take bg1, tx1,
     * bg2, tx2, accent1, accent2, hlink and folHlink as the theme resolves them, with black for
     * any name it cannot resolve. Without a theme the palette is returned with no colours set.
     */
    private ColorPalette buildColorScheme(HashMap<String, String> colorMap, DocumentPart themePart)
    {
        ColorPalette colorPalette = new ColorPalette();
        if (themePart != null) {
            Color color = themePart.resolveColor(colorMap.get("bg1"));
            colorPalette.setColor(0, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("tx1"));
            colorPalette.setColor(1, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("bg2"));
            colorPalette.setColor(2, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("tx2"));
            colorPalette.setColor(3, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("accent1"));
            colorPalette.setColor(4, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("accent2"));
            colorPalette.setColor(5, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("hlink"));
            colorPalette.setColor(6, color == null ? Color.BLACK : color);
            color = themePart.resolveColor(colorMap.get("folHlink"));
            colorPalette.setColor(7, color == null ? Color.BLACK : color);
        }
        return colorPalette;
    }

    /**
     * 根据占位符的类型，从母板中获取样式
     *
     * @param shape       根据占位符类型的shape
     * @param type        占位符类型
     * @param titleLayout 所属母板
     */
    private void applyPlaceholderStyle(ShapeObject shape, int type, TitleLayout titleLayout)
    {
        // Placeholder types 1, 2, 5, 6, 7, 8 and 9 look up the same slot on the layout. Type 10
        // borrows slot 2 and type 3 borrows slot 1. Every other type, 0 included, inherits
        // nothing. Example: a type-10 shape copies fill and effects from layout.getElementAt(2).
        if (type != 2 && type != 6 && type != 8 && type != 9 && type != 7 && type != 1 && type != 5) {
            if (type == 10) {
                type = 2;
            }
            else if (type == 3) {
                type = 1;
            }
            else {
                type = -1;
            }
        }
        if (type != -1) {
            ShapeObject ownerShape = titleLayout.getElementAt(type);
            if (ownerShape != null) {
                // Fill is copied first. Then each effect index is replaced only when the shape's
                // own setting is not visible, solid or enabled, so settings the shape made itself
                // survive. The shared attribute index is always taken from the owner.
                ShapeFill.copyFill(ownerShape, shape);
                if (!ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex())) {
                    shape.setShadowIndex(ownerShape.getShadowIndex());
                }
                if (!ShapeFillKit.isFillSolid(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex())) {
                    shape.setFillAttrIndex(ownerShape.getFillAttrIndex());
                }
                if (!ShadowEffects.isShadowEnabled(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex())) {
                    shape.setThreeDAttrIndex(ownerShape.getThreeDAttrIndex());
                }
                // Line fill and line attributes are replaced together, depending on whether the
                // shape's line fill is solid.
                if (!ShapeFillKit.isFillSolid(shape.getDocument2(), shape.getTypeCodeB(), shape.getLineFillAttrIndex())) {
                    shape.setLineFillAttrIndex(ownerShape.getLineFillAttrIndex());
                    shape.setLineAttrIndex(ownerShape.getLineAttrIndex());
                }
                shape.setSharedAttr(ownerShape.getSharedAttrIndex());
            }
        }
    }

    /**
     * 根据默认文本样式中的语言和字体设置，生成各级别的文本属性
     */
    private void readTextStyles(Vector<AttributeArraySet> styleList)
    {
        // Builds one attribute set per slot of defaultLevelStyles (nine slots once
        // readDefaultStyles has created the list) and adds them to styleList in slot order. An
        // empty slot still adds an empty set, so positions keep matching paragraph levels. The
        // caller must check that defaultLevelStyles is not null.
        int size = this.defaultLevelStyles.size();
        for (int index = 0; index < size; ++index) {
            Element levelStyle = this.defaultLevelStyles.get(index);
            AttributeArraySet attributes = new AttributeArraySet();
            if (levelStyle != null) {
                List content = levelStyle.content();
                if (content != null) {
                    String oldLanguage = null;
                    // A lang attribute switches the shape store language while this level's fonts
                    // are parsed, and the old language is put back afterwards. A locale that
                    // localeToLcid cannot map returns a negative code, and then no language mark
                    // is set.
                    String lang = levelStyle.attributeValue("lang");
                    if (ParseUtil.isNotEmpty(lang)) {
                        oldLanguage = this.packageReader.getShapeStore().getLanguage();
                        this.packageReader.getShapeStore().setLanguage(lang);
                        int languageCode = CellFormatUtil.localeToLcid(lang);
                        if (languageCode > -1) {
                            this.styleManager.setLanguageMark(attributes, languageCode);
                        }
                    }
                    int count = content.size();
                    for (int childIndex = 0; childIndex < count; ++childIndex) {
                        Node child = (Node) content.get(childIndex);
                        if (child.getNodeType() == 1) {
                            String childName = child.getName();
                            Element childElement = (Element) child;
                            // The latin, ea, cs and sym children set the Latin, East Asian,
                            // complex-script and replacement font names. A blank typeface leaves
                            // that name unset.
                            if ("latin".equalsIgnoreCase(childName)) {
                                String typeface = this.packageReader.getDrawingHandle().parseTypeface(childElement);
                                if (ParseUtil.isNotEmpty(typeface)) {
                                    this.styleManager.setLatinName(attributes, typeface);
                                }
                            }
                            else if ("ea".equalsIgnoreCase(childName)) {
                                String typeface = this.packageReader.getDrawingHandle().parseTypeface(childElement);
                                if (ParseUtil.isNotEmpty(typeface)) {
                                    this.styleManager.setAsiaName(attributes, typeface);
                                }
                            }
                            else if ("cs".equalsIgnoreCase(childName)) {
                                String typeface = this.packageReader.getDrawingHandle().parseTypeface(childElement);
                                if (ParseUtil.isNotEmpty(typeface)) {
                                    this.styleManager.setComplexTextName(attributes, typeface);
                                }
                            }
                            else if ("sym".equalsIgnoreCase(childName)) {
                                String typeface = this.packageReader.getDrawingHandle().parseTypeface(childElement);
                                if (ParseUtil.isNotEmpty(typeface)) {
                                    this.styleManager.setReplaceFontName(attributes, typeface);
                                }
                            }
                        }
                    }
                    if (oldLanguage != null) {
                        this.packageReader.getShapeStore().setLanguage(oldLanguage);
                    }
                }
            }
            styleList.add(attributes);
        }
    }

    private void readShowProperties(Element element)
    {
        // For loop, showAnimation and useTimings only the presence of a non-empty value counts,
        // not the value itself. showNarration is switched off only when it is absent.
        if (ParseUtil.isNotEmpty(element.attributeValue("loop"))) {
            this.showSettings.setLoopShow(true);
        }
        if (!ParseUtil.isNotEmpty(element.attributeValue("showNarration"))) {
            this.showSettings.setShowNarration(false);
        }
        if (ParseUtil.isNotEmpty(element.attributeValue("showAnimation"))) {
            this.showSettings.setShowAnimation(false);
        }
        if (ParseUtil.isNotEmpty(element.attributeValue("useTimings"))) {
            this.showSettings.setManualAdvance(true);
        }

        List content = element.content();
        if (content != null) {
            int size = content.size();
            for (int index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    Element child = (Element) node;
                    String name = child.getName();
                    // browse sets show type 2 and kiosk sets 1. A custShow child selects range 2
                    // with the show's position in aux column 81, or position 0 when its id is not
                    // among the custom shows read.
                    if ("browse".equalsIgnoreCase(name)) {
                        this.showSettings.setShowType(2);
                    }
                    else if ("kiosk".equalsIgnoreCase(name)) {
                        this.showSettings.setShowType(1);
                    }
                    else if ("custShow".equalsIgnoreCase(name)) {
                        String id = child.attributeValue("id");
                        if (ParseUtil.isNotEmpty(id) && this.custShowIds != null) {
                            this.showSettings.setShowRange(2);
                            Integer showIndex = this.custShowIds.get(id);
                            if (showIndex != null) {
                                this.showSettings.setCustomShowIndex(showIndex.intValue());
                            }
                            else {
                                this.showSettings.setCustomShowIndex(0);
                            }
                        }
                    }
                    else if ("sldRg".equalsIgnoreCase(name)) {
                        // sldRg selects range 1 and passes the total slide count with st and end,
                        // each defaulting to 1. Example: <sldRg st="2" end="5"/> in a 10-slide
                        // deck passes 10, 2 and 5.
                        this.showSettings.setShowRange(1);
                        SheetFormatHelper.setRowRange(this.showSettings, this.slideCounter, NumberParser.parseIntOrDefault(child.attributeValue("st"), 1), NumberParser.parseIntOrDefault(child.attributeValue("end"), 1));
                    }
                    else if ("penClr".equalsIgnoreCase(name)) {
                        this.packageReader.getStyleStore().resolveColor(child, null, -1);
                        // A scheme index takes precedence over an explicit colour, and an explicit
                        // colour is stored with index -1. This runs after readPresentation, so it
                        // replaces the pen colour set there.
                        if (this.packageReader.getStyleStore().getSchemeIndex() != -1) {
                            this.showSettings.setPenColorIndex(this.packageReader.getStyleStore().getSchemeIndex());
                        }
                        else if (this.packageReader.getStyleStore().getMainColor() != null) {
                            this.showSettings.setPenColor(this.packageReader.getStyleStore().getMainColor());
                            this.showSettings.setPenColorIndex(-1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 读取各级段落的默认样式
     *
     * @param root     样式元素，含defPPr及各级lvlpPr
     * @param pageType 样式在辅助表中的起始索引
     * @param rels     相关资源
     * @throws CloneNotSupportedException
     */
    private void readDefaultStyles(Element root, int pageType, Relationships rels)
            throws CloneNotSupportedException
    {
        List content = root.content();
        if (content != null) {
            // Relationship ids met while parsing these properties resolve against rels, which must
            // be set before any parse.
            this.packageReader.getDrawingHandle().setRelations(rels);
            Node defParElement = ParseUtil.selectChild(root, "defPPr");
            AttributeArraySet baseStyle;
            // 处理段落样式
            if (defParElement != null && defParElement.getNodeType() == 1) {
                TextBodyReader drawingHandle = this.packageReader.getDrawingHandle();
                Element defParagraph = (Element) defParElement;
                baseStyle = new AttributeArraySet();
                drawingHandle.parseParagraphProps(defParagraph, baseStyle, true);
                if (pageType == 1) {
                    Node defRunElement = ParseUtil.selectChild(defParElement, "defRPr");
                    if (defRunElement != null && defRunElement.getNodeType() == 1) {
                        String lang = ((Element) defRunElement).attributeValue("lang");
                        if (lang != null) {
                            this.packageReader.getShapeStore().setLanguage(lang);
                        }
                    }
                }
            }
            else {
                baseStyle = null;
            }
            for (int size = content.size(), index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    Element levelElement = (Element) node;
                    String name = levelElement.getName();
                    // Only lvl1pPr to lvl8pPr are mapped, to levels 0 to 7. lvl9pPr and any other
                    // child is skipped.
                    int level = -1;
                    if ("lvl1pPr".equalsIgnoreCase(name)) {
                        level = 0;
                    }
                    else if ("lvl2pPr".equalsIgnoreCase(name)) {
                        level = 1;
                    }
                    else if ("lvl3pPr".equalsIgnoreCase(name)) {
                        level = 2;
                    }
                    else if ("lvl4pPr".equalsIgnoreCase(name)) {
                        level = 3;
                    }
                    else if ("lvl5pPr".equalsIgnoreCase(name)) {
                        level = 4;
                    }
                    else if ("lvl6pPr".equalsIgnoreCase(name)) {
                        level = 5;
                    }
                    else if ("lvl7pPr".equalsIgnoreCase(name)) {
                        level = 6;
                    }
                    else if ("lvl8pPr".equalsIgnoreCase(name)) {
                        level = 7;
                    }
                    // Index choice, traced. The titleStyle of master 0 arrives as 27: 27 % 18 = 9
                    // admits all levels, 27 % 9 = 0 keeps paragraph level = level, and each set is
                    // stored at 27 + level and, since 27 > 18, also at 18 + level. bodyStyle
                    // arrives as 28 and is stored at 28 + level and 19 + level, with paragraph
                    // level level + 1. A start index that is a multiple of 18 admits only level 0.
                    if (level != -1 && (pageType % 18 != 0 || level <= 0)) {
                        AttributeArraySet set;
                        if (baseStyle == null) {
                            set = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRIBUTES);
                        }
                        else {
                            set = (AttributeArraySet) baseStyle.clone();
                        }
                        this.styleManager.setParaLevel(set, pageType % 9 == 0 ? level : level + 1);
                        // Fixed defaults come first: hyperlink colours from scheme slots 6 and 7,
                        // 18-point sizes and alignment type 4. The level element is parsed into
                        // the same set afterwards, so its values are applied on top of these.
                        this.styleManager.setHyperlinkFontColorScheme(set, 6);
                        this.styleManager.setTouchedHyperlinkFontColorScheme(set, 7);
                        this.styleManager.setFontSize(set, 18.0F);
                        this.styleManager.setFontSizeComplexText(set, 18.0F);
                        this.styleManager.setChineseAlignType(set, 4);
                        Element levelStyle = this.packageReader.getDrawingHandle().parseParagraphProps(levelElement, set, true);
                        SheetFormatHelper.setCellAttributes(PptImporter.auxSheet, pageType + level, set);
                        // The copy at start - 9 is also marked as based on the start index and
                        // hides bullets and numbering.
                        if (pageType > 18) {
                            this.styleManager.setBasedStyle(set, pageType);
                            this.styleManager.setHideBulletNumber(set, true);
                            SheetFormatHelper.setCellAttributes(PptImporter.auxSheet, pageType + level - 9, set);
                        }
                        // Only the presentation defaults (start index 1) feed defaultLevelStyles,
                        // which readTextStyles later turns into font sets. The list is created on
                        // first need with nine empty slots, and each level replaces its own slot.
                        if (pageType == 1 && levelStyle != null) {
                            if (this.defaultLevelStyles == null) {
                                this.defaultLevelStyles = new Vector<Element>(9);
                                for (int slot = 0; slot <= 8; ++slot) {
                                    this.defaultLevelStyles.add(null);
                                }
                            }
                            if (level < this.defaultLevelStyles.size()) {
                                this.defaultLevelStyles.remove(level);
                                this.defaultLevelStyles.add(level, levelStyle);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Routes the children of a master's txStyles. titleStyle and bodyStyle go to readDefaultStyles
     * at the master's style base plus 9 and plus 10. otherStyle is parsed into a list style kept
     * per page for getOtherStyles. Example: the master at index 1 has base 36, so its title styles
     * start at 45 and its body styles at 46.
     */
    private void readMasterTextStyles(Element root, int pageIndex, Relationships rels, Table page)
            throws CloneNotSupportedException
    {
        List content = root.content();
        if (content != null) {
            int size = content.size();
            for (int index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    String name = node.getName();
                    if ("titleStyle".equalsIgnoreCase(name)) {
                        this.readDefaultStyles((Element) node, (pageIndex + 1) * 18 + 9, rels);
                    }
                    else if ("bodyStyle".equalsIgnoreCase(name)) {
                        this.readDefaultStyles((Element) node, (pageIndex + 1) * 18 + 10, rels);
                    }
                    else if ("otherStyle".equalsIgnoreCase(name)) {
                        // setBasedStyle(1) is applied to the composer before the list style is
                        // parsed.
                        this.slideContext.setBasedStyle(1);
                        Vector<AttributeArraySet> styleList = this.packageReader.getDrawingHandle().parseListStyle((Element) node, null);
                        if (this.otherStyles == null) {
                            this.otherStyles = new HashMap<Table, Vector<AttributeArraySet>>();
                        }
                        this.otherStyles.put(page, styleList);
                    }
                }
            }
        }

    }

    private void importPageContent(Element root, int pageIndex, Relationships rels, String slidePath, DocumentPart themePart, TitleLayout layout, Table page)
    {
        try {
            // Page flags by type. Slides and notes drop their attribute index and record
            // showMasterSp="0". Slides also get a new layout holder of type 16 and record
            // show="0". Masters and layouts take the theme's colour scheme id as their
            // description, and a layout is also linked to its master in layoutByPage.
            int pageType = page.getTypeCode();
            if (pageType == 4) {
                page.setAttrIndex(-1);
                SlideLayout2 slideLayout = new SlideLayout2();
                slideLayout.setLayoutType(16);
                page.setOwnerInfo(slideLayout);
                if ("0".equals(root.attributeValue("showMasterSp"))) {
                    page.setFlagBit(true);
                }
                if ("0".equals(root.attributeValue("show"))) {
                    page.setFlagValue(true);
                }
            }
            else if (pageType == 5) {
                page.setAttrIndex(-1);
                if ("0".equals(root.attributeValue("showMasterSp"))) {
                    page.setFlagBit(true);
                }
            }
            else if (pageType == 0) {
                if (themePart != null) {
                    ((TitleLayout) page).setDescription(themePart.getColorSchemeId());
                }
                if (layout != null) {
                    if (this.layoutByPage == null) {
                        this.layoutByPage = new HashMap<TitleLayout, TitleLayout>();
                    }
                    this.layoutByPage.put((TitleLayout) page, layout);
                }
                page.setFlagBit("0".equals(root.attributeValue("showMasterSp")));
            }
            List content = root.content();
            if (content != null) {
                ColorPalette colorPalette;
                HashMap<String, String> colorMap;
                // Masters, including notes and handout masters, read their own clrMap. Layouts,
                // slides and notes pages start from their source page's mapping.
                if (pageType != 4 && pageType != 5 && layout == null) {
                    Node clrMap = ParseUtil.selectChild(root, "clrMap");
                    if (clrMap != null && clrMap.getNodeType() == 1) {
                        colorMap = CellFormatUtil.attributesToMap((Element) clrMap);
                        colorPalette = this.buildColorScheme(colorMap, themePart);
                        page.setFormatObjectIndex(colorPalette);
                        if (this.clrMapByPage == null) {
                            this.clrMapByPage = new HashMap<Table, HashMap<String, String>>();
                        }
                        this.clrMapByPage.put(page, colorMap);
                        this.packageReader.getStyleStore().setColorMap(colorMap);
                    }
                    else {
                        // Without a clrMap the style store's mapping is cleared and no palette is
                        // set.
                        this.packageReader.getStyleStore().setColorMap((HashMap) null);
                        colorPalette = null;
                    }
                }
                else {
                    // A clrMapOvr holding overrideClrMapping supplies a mapping of its own.
                    // Otherwise, and also when clrMapOvr is missing, the source page's mapping is
                    // reused: the master for a layout, the layout for a slide, the source shape
                    // for a notes page.
                    Node clrMapOvr = ParseUtil.selectChild(root, "clrMapOvr");
                    ShapeBase sourcePage;
                    if (clrMapOvr != null) {
                        Node overrideClrMapping = ParseUtil.selectChild(clrMapOvr, "overrideClrMapping");
                        if (overrideClrMapping == null || overrideClrMapping.getNodeType() != 1) {
                            if (layout != null) {
                                sourcePage = layout;
                            }
                            else {
                                sourcePage = pageType == 4 ? ((SlideLayout) page).getSourceSlide() : ((ImageShape) page).getSourceShape();
                            }
                            if (this.clrMapByPage != null) {
                                colorMap = this.clrMapByPage.get(sourcePage);
                            }
                            else {
                                colorMap = null;
                            }
                            // A slide or notes page whose theme is the same object its source page
                            // uses gets no palette of its own. A layout, or a page with a theme
                            // override, gets a new palette built from the inherited mapping.
                            // themeByPage is never null here, because createPage stores an entry
                            // before calling this method.
                            if (layout == null && themePart == this.themeByPage.get(sourcePage)) {
                                colorPalette = null;
                            }
                            else {
                                colorPalette = this.buildColorScheme(colorMap, themePart);
                                page.setFormatObjectIndex(colorPalette);
                            }
                            this.packageReader.getStyleStore().setColorMap(colorMap);
                            // Layouts record their mapping so that slides can inherit it. With
                            // masterClrMapping, the layout takes its master's format object in
                            // place of its own palette.
                            if (layout != null) {
                                if (this.clrMapByPage == null) {
                                    this.clrMapByPage = new HashMap<Table, HashMap<String, String>>();
                                }
                                this.clrMapByPage.put(page, colorMap);
                                // 使用母板的颜色方案
                                Node masterClrMapping = ParseUtil.selectChild(clrMapOvr, "masterClrMapping");
                                if (masterClrMapping != null) {
                                    page.setFormatObjectIndex(layout.getFormat());
                                }
                            }
                        }
                        else {
                            colorMap = CellFormatUtil.attributesToMap((Element) overrideClrMapping);
                            colorPalette = this.buildColorScheme(colorMap, themePart);
                            page.setFormatObjectIndex(colorPalette);
                            if (this.clrMapByPage == null) {
                                this.clrMapByPage = new HashMap<Table, HashMap<String, String>>();
                            }
                            this.clrMapByPage.put(page, colorMap);
                            this.packageReader.getStyleStore().setColorMap(colorMap);
                        }
                    }
                    else {
                        if (layout != null) {
                            sourcePage = layout;
                        }
                        else {
                            sourcePage = pageType == 4 ? ((SlideLayout) page).getSourceSlide() : ((ImageShape) page).getSourceShape();
                        }
                        if (this.clrMapByPage != null) {
                            colorMap = this.clrMapByPage.get(sourcePage);
                        }
                        else {
                            colorMap = null;
                        }
                        if (layout == null && themePart == this.themeByPage.get(sourcePage)) {
                            colorPalette = null;
                        }
                        else {
                            colorPalette = this.buildColorScheme(colorMap, themePart);
                            page.setFormatObjectIndex(colorPalette);
                        }
                        this.packageReader.getStyleStore().setColorMap(colorMap);
                    }
                }
                // Masters and layouts also keep their palette in their cell objects.
                if (pageType == 0 && colorPalette != null) {
                    page.setCellObjects(new ColorPalette[]{colorPalette});
                }
                // The metric cache, shape importer, composer and drawing handle are all pointed at
                // this page and its relationships before any child element is parsed.
                ObjectCache.getInstance().initMetrics(PptImporter.auxSheet.getParent().getEditor());
                this.shapeImporter.prepare(rels, page);
                this.slideContext.setPgContext(page);
                this.packageReader.getDrawingHandle().setRelations(rels);
                int size = content.size();
                for (int index = 0; index < size; ++index) {
                    Node node = (Node) content.get(index);
                    if (node.getNodeType() == 1) {
                        Element element = (Element) node;
                        String nodeName = element.getName();
                        if ("cSld".equalsIgnoreCase(nodeName)) {
                            // Shapes are parsed with unit scale factors, and shapeImporter.clear()
                            // is called before the remaining children are read.
                            this.shapeImporter.parseShapes(element, 0, null, new float[]{1.0F, 1.0F, 1.0F, 1.0F});
                            this.shapeImporter.clear();
                        }
                        else if ("txStyles".equalsIgnoreCase(nodeName)) {
                            this.readMasterTextStyles(element, pageIndex, rels, page);
                        }
                        else if ("notesStyle".equalsIgnoreCase(nodeName)) {
                            // notesStyle always uses the fixed start index 10, whatever the page.
                            this.readDefaultStyles(element, 10, rels);
                        }
                        else if ("transition".equalsIgnoreCase(nodeName)) {
                            this.readTransition(element, rels, page);
                        }
                        else if ("AlternateContent".equalsIgnoreCase(nodeName)) {
                            this.readAlternateTransition(element, rels, page);
                        }
                        else if ("hf".equalsIgnoreCase(nodeName) && (pageType == 3 || pageType == 2)) {
                            // Header and footer flags are read only on notes masters (type 3) and
                            // handout masters (type 2). Each flag is on unless its attribute is
                            // exactly "0", so a missing attribute counts as shown.
                            page.setFlagAux7(!"0".equals(element.attributeValue("sldNum")));
                            page.setFlagAux8(!"0".equals(element.attributeValue("hdr")));
                            page.setFlagAux6(!"0".equals(element.attributeValue("ftr")));
                            page.setFlagAux4(!"0".equals(element.attributeValue("dt")));
                        }
                    }
                }
            }

            // A hidden slide sets the composer's collapsed flag while its shapes are styled and
            // timed. The flag is cleared again below for every page.
            if (this.hiddenSlideIds != null && this.hiddenSlideIds.contains(slidePath)) {
                this.slideContext.setCollapsed(true);
            }
            ShapeObject titleCell;
            // On slides the title cell is styled first; a slide without one makes the composer
            // begin a section instead. The loop below skips that title cell so it is not styled
            // twice.
            if (page.getTypeCode() == 4) {
                titleCell = ((SlideLayout) page).findTitleCell();
                if (titleCell != null) {
                    this.applyShapeStyles(titleCell, null, rels, layout, themePart, page);
                }
                else {
                    this.slideContext.beginSection();
                }
            }
            else {
                titleCell = null;
            }

            for (int index = 0; index < page.getCellCount(); ++index) {
                ShapeObject shape = page.getElement(index);
                // A group's children are styled one by one, but the group itself is not. A shape
                // of a special type then runs the diagram steps in a fixed order: parent ids, text
                // effects, style dispatch, child layout, text lists, and finally fitting the
                // children's fonts.
                if (shape.isGrouped3()) {
                    ShapeObject[] childShapes = ((GroupShape) shape).getChildShapes();
                    for (int childIndex = 0; childIndex < childShapes.length; ++childIndex) {
                        this.applyShapeStyles(childShapes[childIndex], null, rels, layout, themePart, page);
                    }
                }
                else if (shape != titleCell) {
                    this.applyShapeStyles(shape, null, rels, layout, themePart, page);
                }
                if (shape.hasSpecialType()) {
                    DiagramImporter.assignParentIds(shape);
                    DiagramImporter.applyTextEffects(shape);
                    StyleDispatcher.apply(shape);
                    DiagramImporter.applyChildLayout(shape);
                    DiagramImporter.applyTextLists(shape);
                    FontFitter.fitChildren(shape);
                }
            }
            // Timing is parsed after every shape has its styles, using the composer's current aux
            // row count.
            Element timing = this.findTiming(root);
            if (timing != null) {
                this.shapeImporter.parseTiming(timing, this.slideContext.getAuxRowCount());
            }
            this.slideContext.setCollapsed(false);
            // Only a master reads sldLayoutIdLst, mapping each listed layout path to this master's
            // page index. Slides created later depend on this to find a layout's master.
            if (pageType == 0 && layout == null) {
                Node sldLayoutIdLst = ParseUtil.selectChild(root, "sldLayoutIdLst");
                if (sldLayoutIdLst != null) {
                    this.readSlideLists((Element) sldLayoutIdLst, "sldLayoutId", rels, pageIndex);
                }
            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

    }

    /**
     * Reads the transition inside the Choice branch of an AlternateContent wrapper; the Fallback
     * branch is ignored. A wrapper without a Choice transition changes nothing.
     */
    private void readAlternateTransition(Element alternateContent, Relationships rels, Table page)
    {
        Element choice = alternateContent.element("Choice");
        if (choice != null) {
            Element transition = choice.element("transition");
            if (transition != null) {
                this.readTransition(transition, rels, page);
            }
        }

    }

    /**
     * Walks one id list and acts only on children named childName. Masters are created at once at
     * layoutCounter. Slides are created right away in fast mode, or their path is queued. Layout
     * ids are mapped to the master at pageIndex. Masters and slides resolve against partRels, and
     * layouts against rels, the relationships of the master part being read.
     */
    private void readSlideLists(Element xmlRoot, String childName, Relationships rels, int pageIndex)
    {
        List content = xmlRoot.content();
        if (content != null) {
            int size = content.size();
            for (int index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    Element element = (Element) node;
                    String name = element.getName();
                    if (childName.equalsIgnoreCase(name)) {
                        if ("sldMasterId".equalsIgnoreCase(name)) {
                            String masterPath = this.packageReader.resolveTargetPath(this.partRels, this.packageReader.getAttributeValue(element, "r:id"), "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml", 0);
                            // The post-increment gives masters indices 0, 1, 2 and so on in list
                            // order, before any layout takes a number.
                            this.createPage(masterPath, this.layoutCounter++, 0, null);
                        }
                        else if ("sldId".equalsIgnoreCase(name)) {
                            String relId;
                            String slidePath;
                            if (this.fastMode) {
                                SheetFormatHelper.noOp(size);
                                relId = this.packageReader.getAttributeValue(element, "r:id");
                                slidePath = this.packageReader.resolveTargetPath(this.partRels, relId, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", 0);
                                // In fast mode the slide is created before its ids are stored. In
                                // deferred mode both maps hold every slide before any slide is
                                // built. Either way slideCounter supplies the zero-based slide
                                // number.
                                this.createPage(slidePath, this.slideCounter, 4, null);
                                if (this.slideIdMap == null) {
                                    this.slideIdMap = new HashMap<String, Integer>();
                                }
                                this.slideIdMap.put(relId, this.slideCounter);
                                if (this.slideIndexMap == null) {
                                    this.slideIndexMap = new HashMap<String, Integer>();
                                }
                                this.slideIndexMap.put(slidePath, this.slideCounter++);
                            }
                            else {
                                SheetFormatHelper.noOp(size);
                                relId = this.packageReader.getAttributeValue(element, "r:id");
                                slidePath = this.packageReader.resolveTargetPath(this.partRels, relId, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", 0);
                                if (this.slidePaths == null) {
                                    this.slidePaths = new ArrayList<String>();
                                }
                                this.slidePaths.add(slidePath);
                                if (this.slideIdMap == null) {
                                    this.slideIdMap = new HashMap<String, Integer>();
                                }
                                this.slideIdMap.put(relId, this.slideCounter);
                                if (this.slideIndexMap == null) {
                                    this.slideIndexMap = new HashMap<String, Integer>();
                                }
                                this.slideIndexMap.put(slidePath, this.slideCounter++);
                            }
                        }
                        else if ("sldLayoutId".equalsIgnoreCase(name)) {
                            String layoutPath = this.packageReader.resolveTargetPath(rels, this.packageReader.getAttributeValue(element, "r:id"), "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", 0);
                            if (layoutPath != null) {
                                if (this.layoutIndexes == null) {
                                    this.layoutIndexes = new HashMap<String, Integer>();
                                }
                                this.layoutIndexes.put(layoutPath, pageIndex);
                            }
                        }
                    }
                }
            }
        }

    }

    private void loadPackage() throws IOException
    {
        this.packageReader.load();
    }

    /**
     * Sets up the shared sheets and the objects every later step uses. Each object is built from
     * the ones before it: sheets, view settings, document, style manager, composer, shape
     * importer, then the drawing handle. openType 1 opens a new auxiliary document; any other
     * value opens a template document.
     */
    private void initBinders(int openType)
    {
        mainSheet = openType == 1 ? DocumentManager.newAuxDocument(this.filePath) : DocumentManager.newTemplateDocument(this.filePath);
        auxSheet = mainSheet.getAuxSheet();
        this.binder = mainSheet.getParent();
        showSettings = SheetFormatHelper.createSheetView(mainSheet);
        // The header/footer show settings start off (title, footer, slide number, number first);
        // the slides' own placeholders decide what shows.
        showSettings.setTitleShown(false);
        showSettings.setFooterShown(false);
        showSettings.setShowNumber(false);
        showSettings.setNumberFirst(false);
        this.document = SheetFormatHelper.createDocument(mainSheet, showSettings);
        this.styleManager = this.document.getAttributeStyleManager();
        this.slideContext = new DocComposer(this.document, mainSheet, 26);
        this.shapeImporter = new ShapeImporter(auxSheet, this.document, this.packageReader, this, this.slideContext);
        // The shape store starts with the ZH-CN language. A defRPr lang in the presentation
        // defaults replaces it later.
        this.packageReader.getShapeStore().setLanguage("ZH-CN");
        this.packageReader.getDrawingHandle().setup(mainSheet, this.document, this.slideContext);
    }

    private void readCustShows(Element root)
    {
        // Recursive walk of custShowLst. Each named custShow becomes an IndexList stored in aux
        // column 81 at the next custShowCount, with its slides filled by recursing into sldLst.
        // Each sld id is translated to a slide number through slideIdMap, and ids missing from it
        // are dropped. readPresentation reads custShowLst after the slide list, so the map is
        // filled by then.
        List content = root.content();
        if (content != null) {
            int size = content.size();
            for (int index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    Element element = (Element) node;
                    String name = element.getName();
                    if ("custShow".equalsIgnoreCase(name)) {
                        String custShowName = element.attributeValue("name");
                        // 自定义放映没有名称时停止读取
                        if (!ParseUtil.isNotEmpty(custShowName)) {
                            // The return leaves this call level, so no later custom show in the
                            // same list is read either.
                            return;
                        }
                        this.custShow = new IndexList();
                        this.custShow.setName(custShowName);
                        if (this.custShowSlides == null) {
                            this.custShowSlides = new Vector<Integer>();
                        }
                        else {
                            this.custShowSlides.setSize(0);
                        }
                        this.readCustShows(element);
                        this.custShow.setIndices(this.custShowSlides);
                        // Every named show takes a position in column 81, but only a show with an
                        // id is entered in custShowIds. Example: show A without an id and show B
                        // with id "5" land at positions 0 and 1, and custShowIds maps "5" to 1.
                        String id = element.attributeValue("id");
                        if (ParseUtil.isNotEmpty(id)) {
                            if (this.custShowIds == null) {
                                this.custShowIds = new HashMap<String, Integer>();
                            }
                            this.custShowIds.put(id, this.custShowCount);
                        }
                        PptImporter.auxSheet.setCellObjectForFC(81, this.custShowCount++, this.custShow);
                    }
                    else if ("sldLst".equalsIgnoreCase(name)) {
                        this.readCustShows(element);
                    }
                    else if ("sld".equalsIgnoreCase(name)) {
                        String id = element.attributeValue("id");
                        if (this.slideIdMap.get(id) != null) {
                            this.custShowSlides.addElement(this.slideIdMap.get(id).intValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes a transition element onto page fields: line spacing for speed, aux flags for click
     * and timed advance, first indent and spacing for sound, and indent for the effect code.
     */
    private void readTransition(Element root, Relationships rels, Table page)
    {
        // Speed: med gives 1, slow gives 0, and no spd gives 2. Any other spd value leaves the
        // earlier value in place.
        String speed = root.attributeValue("spd");
        if (ParseUtil.isNotEmpty(speed)) {
            if ("med".equalsIgnoreCase(speed)) {
                page.setLineSpacing(1);
            }
            else if ("slow".equalsIgnoreCase(speed)) {
                page.setLineSpacing(0);
            }
        }
        else {
            page.setLineSpacing(2);
        }
        // An advClick attribute with any non-empty value turns the click-advance flag off; without
        // it the flag is on.
        if (ParseUtil.isNotEmpty(root.attributeValue("advClick"))) {
            page.setFlagAux3(false);
        }
        else {
            page.setFlagAux3(true);
        }
        // A non-empty advTm sets the timed flag, and a value that parses to a non-zero number is
        // stored. Example: advTm="3000" stores 3000, while advTm="0" or an unparseable value
        // stores nothing.
        String advanceTime = root.attributeValue("advTm");
        if (ParseUtil.isNotEmpty(advanceTime)) {
            page.setFlagAux(true);
            if (NumberParser.parseIntOrDefault(advanceTime, 0) != 0) {
                page.setIndentRight(NumberParser.parseIntOrDefault(advanceTime, 1000));
            }
        }
        else {
            page.setFlagAux(false);
        }

        // Sound and effect fields are reset before the children are read, so a transition without
        // an effect child ends with indent 0.
        page.setFirstIndent(0);
        page.setIndent(0);
        List content = root.content();
        if (content != null) {
            int size = content.size();
            for (int index = 0; index < size; ++index) {
                Node node = (Node) content.get(index);
                if (node.getNodeType() == 1) {
                    Element element = (Element) node;
                    String name = element.getName();
                    // An endSnd child sets first indent 1 and skips any start sound. Otherwise the
                    // embed of stSnd's snd becomes an index into the embed list through
                    // readEmbedIndex, and loop="1" on stSnd sets the loop flag.
                    if ("sndAc".equalsIgnoreCase(name)) {
                        Node endSnd = ParseUtil.selectChild(element, "endSnd");
                        if (endSnd != null) {
                            page.setFirstIndent(1);
                        }
                        else {
                            Node stSnd = ParseUtil.selectChild(element, "stSnd");
                            if (stSnd != null) {
                                Node snd = ParseUtil.selectChild(stSnd, "snd");
                                if (snd != null) {
                                    int sndIndex = this.readEmbedIndex((Element) snd, rels);
                                    if (sndIndex != -1) {
                                        page.setSpacing(sndIndex);
                                    }
                                }

                                if (stSnd.getNodeType() == 1 && "1".equals(((Element) stSnd).attributeValue("loop"))) {
                                    page.setFlagAux2(true);
                                }
                            }
                        }
                    }
                    else if (ConstTables.TRANSITIONS[0].equalsIgnoreCase(name)) {
                        // Each name in ConstTables.TRANSITIONS maps to a fixed indent code.
                        // thruBlk="1", dir, orient or spokes choose among neighbouring codes, and
                        // a direction with no case of its own takes the branch's final code.
                        if ("1".equals(element.attributeValue("thruBlk"))) {
                            page.setIndent(21);
                        }
                        else {
                            page.setIndent(20);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[1].equalsIgnoreCase(name)) {
                        if ("1".equals(element.attributeValue("thruBlk"))) {
                            page.setIndent(18);
                        }
                        else {
                            page.setIndent(17);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[2].equalsIgnoreCase(name)) {
                        page.setIndent(19);
                    }
                    else if (ConstTables.TRANSITIONS[3].equalsIgnoreCase(name)) {
                        // dir is compared exactly with TRANSITION_DIRS entries 0, 2 and 3. Entry
                        // 1, any other value, or no dir falls through to 55.
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[0].equals(dir)) {
                            page.setIndent(54);
                        }
                        else if (ConstTables.TRANSITION_DIRS[2].equals(dir)) {
                            page.setIndent(56);
                        }
                        else if (ConstTables.TRANSITION_DIRS[3].equals(dir)) {
                            page.setIndent(57);
                        }
                        else {
                            page.setIndent(55);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[4].equalsIgnoreCase(name)) {
                        page.setIndent(48);
                    }
                    else if (ConstTables.TRANSITIONS[5].equalsIgnoreCase(name)) {
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[0].equals(dir)) {
                            page.setIndent(40);
                        }
                        else if (ConstTables.TRANSITION_DIRS[2].equals(dir)) {
                            page.setIndent(42);
                        }
                        else if (ConstTables.TRANSITION_DIRS[3].equals(dir)) {
                            page.setIndent(43);
                        }
                        else if (ConstTables.TRANSITION_DIRS[4].equals(dir)) {
                            page.setIndent(44);
                        }
                        else if (ConstTables.TRANSITION_DIRS[5].equals(dir)) {
                            page.setIndent(45);
                        }
                        else if (ConstTables.TRANSITION_DIRS[6].equals(dir)) {
                            page.setIndent(46);
                        }
                        else if (ConstTables.TRANSITION_DIRS[7].equals(dir)) {
                            page.setIndent(47);
                        }
                        else {
                            page.setIndent(41);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[6].equalsIgnoreCase(name)) {
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[8].equals(dir)) {
                            page.setIndent(3);
                        }
                        else {
                            page.setIndent(4);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[7].equalsIgnoreCase(name)) {
                        // Spoke counts 1, 2, 3 and 8 have codes of their own. A missing,
                        // unparseable or other count takes 52. Example: spokes="4" gives 52.
                        int spokes = NumberParser.parseIntOrDefault(element.attributeValue("spokes"), -1);
                        if (spokes == 1) {
                            page.setIndent(49);
                        }
                        else if (spokes == 2) {
                            page.setIndent(50);
                        }
                        else if (spokes == 3) {
                            page.setIndent(51);
                        }
                        else if (spokes == 8) {
                            page.setIndent(53);
                        }
                        else {
                            page.setIndent(52);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[8].equalsIgnoreCase(name)) {
                        String dir = element.attributeValue("dir");
                        String orient = element.attributeValue("orient");
                        // Here dir is compared ignoring case and combined with orient. A dir
                        // matching entry 8 gives 34 for vert and 32 otherwise; any other dir gives
                        // 35 for vert and 33 otherwise.
                        if (ConstTables.TRANSITION_DIRS[8].equalsIgnoreCase(dir)) {
                            if ("vert".equalsIgnoreCase(orient)) {
                                page.setIndent(34);
                            }
                            else {
                                page.setIndent(32);
                            }
                        }
                        else if ("vert".equalsIgnoreCase(orient)) {
                            page.setIndent(35);
                        }
                        else {
                            page.setIndent(33);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[9].equalsIgnoreCase(name)) {
                        // Only TRANSITION_DIRS entries 4, 6 and 7 have codes here; every other dir
                        // takes 37.
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[4].equals(dir)) {
                            page.setIndent(36);
                        }
                        else if (ConstTables.TRANSITION_DIRS[6].equals(dir)) {
                            page.setIndent(38);
                        }
                        else if (ConstTables.TRANSITION_DIRS[7].equals(dir)) {
                            page.setIndent(39);
                        }
                        else {
                            page.setIndent(37);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[10].equalsIgnoreCase(name)) {
                        page.setIndent(29);
                    }
                    else if (ConstTables.TRANSITIONS[11].equalsIgnoreCase(name)) {
                        page.setIndent(30);
                    }
                    else if (ConstTables.TRANSITIONS[12].equalsIgnoreCase(name)) {
                        page.setIndent(31);
                    }
                    else if (ConstTables.TRANSITIONS[13].equalsIgnoreCase(name)) {
                        page.setIndent(22);
                    }
                    else if (ConstTables.TRANSITIONS[14].equalsIgnoreCase(name)) {
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[0].equals(dir)) {
                            page.setIndent(23);
                        }
                        else if (ConstTables.TRANSITION_DIRS[2].equals(dir)) {
                            page.setIndent(25);
                        }
                        else if (ConstTables.TRANSITION_DIRS[3].equals(dir)) {
                            page.setIndent(26);
                        }
                        else {
                            page.setIndent(24);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[15].equalsIgnoreCase(name)) {
                        String dir = element.attributeValue("dir");
                        if (ConstTables.TRANSITION_DIRS[0].equals(dir)) {
                            page.setIndent(9);
                        }
                        else if (ConstTables.TRANSITION_DIRS[2].equals(dir)) {
                            page.setIndent(11);
                        }
                        else if (ConstTables.TRANSITION_DIRS[3].equals(dir)) {
                            page.setIndent(12);
                        }
                        else if (ConstTables.TRANSITION_DIRS[4].equals(dir)) {
                            page.setIndent(13);
                        }
                        else if (ConstTables.TRANSITION_DIRS[5].equals(dir)) {
                            page.setIndent(14);
                        }
                        else if (ConstTables.TRANSITION_DIRS[6].equals(dir)) {
                            page.setIndent(15);
                        }
                        else if (ConstTables.TRANSITION_DIRS[7].equals(dir)) {
                            page.setIndent(16);
                        }
                        else {
                            page.setIndent(10);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[16].equalsIgnoreCase(name)) {
                        // For this name and the next three, only dir="vert" changes the code; any
                        // other dir, or none, takes the lower code of the pair.
                        if ("vert".equalsIgnoreCase(element.attributeValue("dir"))) {
                            page.setIndent(2);
                        }
                        else {
                            page.setIndent(1);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[17].equalsIgnoreCase(name)) {
                        if ("vert".equalsIgnoreCase(element.attributeValue("dir"))) {
                            page.setIndent(6);
                        }
                        else {
                            page.setIndent(5);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[18].equalsIgnoreCase(name)) {
                        if ("vert".equalsIgnoreCase(element.attributeValue("dir"))) {
                            page.setIndent(8);
                        }
                        else {
                            page.setIndent(7);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[19].equalsIgnoreCase(name)) {
                        if ("vert".equalsIgnoreCase(element.attributeValue("dir"))) {
                            page.setIndent(28);
                        }
                        else {
                            page.setIndent(27);
                        }
                    }
                    else if (ConstTables.TRANSITIONS[20].equalsIgnoreCase(name)) {
                        page.setIndent(58);
                    }
                }
            }
        }

    }

    /**
     * Returns the direct timing child if there is one. Otherwise it returns the timing inside the
     * first AlternateContent Choice that has one, or null.
     */
    private Element findTiming(Element root)
    {
        Element timing = root.element("timing");
        if (timing == null) {
            List alternates = root.elements("AlternateContent");
            int size = alternates.size();

            for (int index = 0; index < size; ++index) {
                Element alternate = (Element) alternates.get(index);
                if (alternate != null) {
                    Element choice = alternate.element("Choice");
                    if (choice != null) {
                        timing = choice.element("timing");
                        if (timing != null) {
                            return timing;
                        }
                    }
                }
            }

            timing = null;
        }

        return timing;
    }

    /**
     * Rewrites hyperlink attributes in aux column 29 once their targets are known. Spacing 6 means
     * the title holds a custom show id, which becomes that show's name. Spacing 7 means the title
     * holds a slide part path, which becomes the zero-based slide number. Example: a path mapped
     * to 2 gives padding 2, title "2" and link index 2. Unmapped ids and paths stay as they are.
     */
    private void resolveCustShowRefs()
    {
        int columnCount = PptImporter.auxSheet.getColumnCount(29);
        for (int index = 0; index < columnCount; ++index) {
            CellAttribute attribute = (CellAttribute) PptImporter.auxSheet.getCellObjectForFC(29, index);
            if (attribute != null) {
                if (attribute.getSpacing() == 6) {
                    Integer showIndex = this.custShowIds.get(attribute.getTitle());
                    if (showIndex != null) {
                        IndexList showList = (IndexList) PptImporter.auxSheet.getCellObjectForFC(81, showIndex);
                        if (showList != null) {
                            String showName = showList.getName();
                            attribute.setTitle(showName);
                            HyperLink hyperLink = attribute.getTarget();
                            if (hyperLink != null) {
                                hyperLink.setAddress(showName);
                                hyperLink.setAddressAt(1, showName);
                            }
                        }
                    }
                }
                else if (attribute.getSpacing() == 7) {
                    Integer slideIndex = this.slideIndexMap.get(attribute.getTitle());
                    if (slideIndex != null) {
                        attribute.setPadding(slideIndex.intValue());
                        attribute.setTitle(slideIndex.toString());
                        HyperLink hyperLink = attribute.getTarget();
                        if (hyperLink != null) {
                            hyperLink.setIndex(slideIndex.intValue());
                            hyperLink.setAddressAt(1, slideIndex.toString());
                        }
                    }
                }
            }
        }
        // The cell object flags of the aux sheet are cleared after the whole column has been
        // processed.
        SheetObjectUtil.clearCellObjectFlags(PptImporter.auxSheet);
    }

    /**
     * Reads presentation.xml in a fixed order. Default text styles come first, since they fill
     * defaultLevelStyles and set the language. Masters follow, each reading its layout list, then
     * the notes master at index 0 (type 3) and the handout master at index 1 (type 2). Next come
     * the first slide number, then the slide list, sizes and kinsoku in document order, and custom
     * shows last. The pen colour set to red here can be replaced by readPresProps.
     */
    private void readPresentation()
    {
        try {
            Element xmlRoot = packageReader.parseXml(packageReader.getBasePath(true) + "ppt/presentation.xml");
            if (xmlRoot != null) {
                Node defaultTextStyle = ParseUtil.selectChild(xmlRoot, "defaultTextStyle");
                if (defaultTextStyle != null) {
                    readDefaultStyles(((Element) defaultTextStyle), 1, this.partRels);
                }
                Node sldMasterIdLst = ParseUtil.selectChild(xmlRoot, "sldMasterIdLst");
                if (sldMasterIdLst != null) {
                    readSlideLists(((Element) sldMasterIdLst), "sldMasterId", this.partRels, -1);
                }
                Node notesMasterIdLst = ParseUtil.selectChild(xmlRoot, "notesMasterIdLst");
                if (notesMasterIdLst != null) {
                    Node notesMasterId = ParseUtil.selectChild(notesMasterIdLst, "notesMasterId");
                    if (notesMasterId != null) {
                        String relId = this.packageReader.getAttributeValue((Element) notesMasterId, "r:id");
                        String notesMasterPath = packageReader.resolveTargetPath(this.partRels, relId, "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml", 0);
                        this.createPage(notesMasterPath, 0, 3, null);
                    }
                }

                Node handoutMasterIdList = ParseUtil.selectChild(xmlRoot, "handoutMasterIdLst");
                if (handoutMasterIdList != null) {
                    Node handoutMasterId = ParseUtil.selectChild(handoutMasterIdList, "handoutMasterId");
                    if (handoutMasterId != null) {
                        String relId = this.packageReader.getAttributeValue((Element) handoutMasterId, "r:id");
                        String handoutMasterPath = this.packageReader.resolveTargetPath(this.partRels, relId, "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml", 0);
                        this.createPage(handoutMasterPath, 1, 2, null);
                    }
                }

                String firstSlideNumStr = xmlRoot.attributeValue("firstSlideNum");
                if (ParseUtil.isNotEmpty(firstSlideNumStr)) {
                    // firstSlideNum is clamped to 0 to 9999 before it is stored, and an
                    // unparseable value gives 1. Example: 12000 becomes 9999 and -3 becomes 0.
                    int firstSlideNum = NumberParser.parseIntOrDefault(firstSlideNumStr, 1);
                    if (firstSlideNum > 9999) {
                        firstSlideNum = 9999;
                    }
                    else if (firstSlideNum < 0) {
                        firstSlideNum = 0;
                    }
                    showSettings.setTimeUnit(firstSlideNum);
                }
                List content = xmlRoot.content();
                if (content != null) {
                    int contentSize = content.size();
                    for (int index = 0; index < contentSize; ++index) {
                        Node contentNode = (Node) content.get(index);
                        if (contentNode.getNodeType() == 1) {
                            Element contentElement = (Element) contentNode;
                            String contentName = contentElement.getName();
                            if ("sldIdLst".equalsIgnoreCase(contentName)) {
                                readSlideLists(contentElement, "sldId", this.partRels, -1);
                            }
                            else if ("sldSz".equalsIgnoreCase(contentName)) {
                                // Slide size arrives in EMUs. Dividing by 12700 gives points, and
                                // the stored value is in thousandths of a point. Example: the
                                // default cx 9144000 gives 720 points, stored as 720000; the
                                // default cy 6858000 gives 540000.
                                float width = NumberParser.parseFloatOrDefault(contentElement.attributeValue("cx"), 9144000.0F);
                                width /= 12700.0F;
                                showSettings.setPageWidth((int) (width * 1000.0F));
                                float height = NumberParser.parseFloatOrDefault(contentElement.attributeValue("cy"), 6858000.0F);
                                height /= 12700.0F;
                                showSettings.setPageHeight((int) (height * 1000.0F));
                            }
                            else if ("notesSz".equalsIgnoreCase(contentName)) {
                                // Only the orientation is taken from the notes size: landscape
                                // when wider than tall. The defaults 6858000 by 9144000 leave it
                                // portrait.
                                int notesWidth = NumberParser.parseIntOrDefault(contentElement.attributeValue("cx"), 6858000);
                                int notesHeight = NumberParser.parseIntOrDefault(contentElement.attributeValue("cy"), 9144000);
                                if (notesWidth > notesHeight) {
                                    showSettings.setLandscape(true);
                                }
                            }
                            else if ("kinsoku".equalsIgnoreCase(contentName)) {
                                readKinsoku(contentElement);
                            }
                        }
                    }
                }
                Node custShowLst = ParseUtil.selectChild(xmlRoot, "custShowLst");
                if (custShowLst != null) {
                    readCustShows(((Element) custShowLst));
                }
                showSettings.setPenColor(Color.red);
                showSettings.setPenColorIndex(-1);
            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

    }

    /**
     * Applies line-break character rules when the kinsoku element has at least one of lang,
     * invalStChars or invalEndChars. A copy of the document attributes gets the custom flag,
     * invalStChars through setEndPunctuation and invalEndChars through setStartPunctuation, with
     * an empty string where one is absent. The copy then replaces the document attributes. lang is
     * only tested for presence.
     */
    private void readKinsoku(Element kinsoku)
    {
        try {
            String lang = kinsoku.attributeValue("lang");
            String invalidStartChars = kinsoku.attributeValue("invalStChars");
            String invalidEndChars = kinsoku.attributeValue("invalEndChars");
            if (lang != null || invalidStartChars != null || invalidEndChars != null) {
                AttributeArraySet docAttr = new AttributeArraySet(this.document.getAttributes(null));
                this.styleManager.setFirstCharCustom(docAttr, true);
                if (invalidStartChars != null) {
                    this.styleManager.setEndPunctuation(docAttr, invalidStartChars);
                }
                else {
                    this.styleManager.setEndPunctuation(docAttr, "");
                }

                if (invalidEndChars != null) {
                    this.styleManager.setStartPunctuation(docAttr, invalidEndChars);
                }
                else {
                    this.styleManager.setStartPunctuation(docAttr, "");
                }

                this.document.setDocAttributes(docAttr);
            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

    }

    /**
     * Reads only the showPr element of presProps.xml. A missing part or element leaves the show
     * settings as presentation.xml set them.
     */
    private void readPresProps()
    {
        try {
            Element root = this.packageReader.parseXml(this.packageReader.getBasePath(true) + "ppt/presProps.xml");
            if (root != null) {
                Node pres = ParseUtil.selectChild(root, "showPr");
                if (pres != null) {
                    this.readShowProperties((Element) pres);
                }
            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

    }

    /**
     * Indexes every tblStyle that has a non-empty styleId. Turning one into a TableStyleSource
     * waits until getTableStyle asks for it.
     */
    private void readTableStyles()
    {
        try {
            Element root = this.packageReader.parseXml(this.packageReader.getBasePath(true) + "ppt/tableStyles.xml");
            if (root != null) {
                List content = root.content();
                if (content != null) {
                    int contentSize = content.size();
                    for (int index = 0; index < contentSize; ++index) {
                        Node node = (Node) content.get(index);
                        if (node.getNodeType() == 1) {
                            Element tableStyle = (Element) node;
                            if ("tblStyle".equalsIgnoreCase(tableStyle.getName())) {
                                String styleId = tableStyle.attributeValue("styleId");
                                if (ParseUtil.isNotEmpty(styleId)) {
                                    if (this.tableStyleElements == null) {
                                        this.tableStyleElements = new HashMap<String, Element>();
                                    }
                                    this.tableStyleElements.put(styleId, tableStyle);
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }

    }

    /**
     * Returns a stable index for the target of the embed attribute, deduplicated on the resolved
     * target rather than the relationship id. The first target seen gets 0, the same target
     * reached from another part gets 0 again, and a new target gets 1. No embed attribute gives
     * -1.
     */
    public int readEmbedIndex(Element xmlRoot, Relationships rels)
    {
        String embedName = xmlRoot.attributeValue("embed");
        int embedIndex;
        if (ParseUtil.isNotEmpty(embedName)) {
            if (this.embedNames == null) {
                this.embedNames = new Vector<String>();
            }
            String target = this.packageReader.getDrawingHandle().resolveLink(rels, embedName);
            embedIndex = this.embedNames.indexOf(target);
            if (embedIndex == -1) {
                this.embedNames.add(target);
                embedIndex = this.embedNames.size() - 1;
            }
        }
        else {
            embedIndex = -1;
        }
        return embedIndex;
    }

    /**
     * Runs the whole import. partRels is read before presentation.xml, whose references resolve
     * through it. The hidden-slide list and table styles are in place before any page is built,
     * and presProps is read after the custom shows it refers to. Errors are reported, and the
     * binder is returned even if only partly filled.
     */
    public SheetContext importFile(int openType)
    {
        try {
            this.initBinders(openType);
            this.partRels = this.packageReader.getRelationsFor(this.packageReader.mainPartPath);
            ViewPropsReader viewPropsReader = new ViewPropsReader(this.packageReader, this.showSettings);
            viewPropsReader.readViewProps();
            this.hiddenSlideIds = viewPropsReader.getHiddenSlides();
            this.readTableStyles();
            this.readPresentation();
            this.readPresProps();
            // Embed names collected so far, by masters and, in fast mode, by slides, are handed to
            // the show settings here.
            SheetFormatHelper.setStringArray(this.showSettings, this.embedNames);
            this.packageReader.onPartBegin(this.binder);
            this.packageReader.onPartEnd(this.binder);
            // In fast mode every slide already exists, so only hyperlinks are resolved, and the
            // importer is disposed in finally. Otherwise the slide total is stored and the first
            // three slides are built, leaving the rest to later buildFilePart calls.
            if (this.fastMode) {
                this.resolveCustShowRefs();
            }
            else {
                this.showSettings.setLayerIndex(this.getBuildCount());
                this.buildFilePart(3);
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        } finally {
            if (this.fastMode) {
                this.dispose();
            }

        }

        return this.binder;
    }

    /**
     * Returns the cached TableStyleSource for styleId, or builds and caches one from the stored
     * element on first use. Returns null when the id is unknown. A cached instance is shared, and
     * each call replaces its flags with isFlag.
     */
    public TableStyleSource getTableStyle(String styleId, boolean[] isFlag)
    {
        TableStyleSource tableStyle;
        if (this.tableStyleCache != null) {
            tableStyle = this.tableStyleCache.get(styleId);
            if (tableStyle != null) {
                tableStyle.setFlags(isFlag);
                return tableStyle;
            }
        }

        if (this.tableStyleElements != null) {
            Element styleElement = this.tableStyleElements.get(styleId);
            if (styleElement != null) {
                tableStyle = new TableStyleSource(styleElement, this.document, this.packageReader, isFlag);
                if (this.tableStyleCache == null) {
                    this.tableStyleCache = new HashMap<String, TableStyleSource>();
                }
                this.tableStyleCache.put(styleId, tableStyle);
                return tableStyle;
            }
        }

        return null;
    }

    /**
     * Map from layout page to master page, filled in importPageContent; null until some layout has
     * been created.
     */
    public HashMap<TitleLayout, TitleLayout> getLayoutMap()
    {
        return this.layoutByPage;
    }

    /**
     * Finds the otherStyle list of the master behind a page. A slide goes to its source layout and
     * from there to the master; a layout goes straight to its master. A master is not a key in
     * layoutByPage, so masters, like every other page type, get null.
     */
    public Vector<AttributeArraySet> getOtherStyles(Table page)
    {
        Vector<AttributeArraySet> styles = null;
        if (this.otherStyles != null) {
            int pageType = page.getTypeCode();
            TitleLayout master;
            if (pageType == 4) {
                ShapeBase layoutPage = ((SlideLayout) page).getSourceSlide();
                master = this.layoutByPage.get(layoutPage);
            }
            else {
                if (pageType != 0) {
                    return styles;
                }
                master = this.layoutByPage.get(page);
            }

            styles = this.otherStyles.get(master);
        }

        return styles;
    }

    /**
     * Combines two per-level style lists by editing and returning targetStyles. A null base
     * returns the target unchanged, and a null target returns the base list itself, not a copy.
     * Otherwise each non-null base entry is cloned, the target's entry at that level is merged
     * into the clone, and the result is stored at that level. Levels where the base is null keep
     * the target's entry. The target needs at least as many entries as the base.
     */
    public Vector<AttributeArraySet> mergeTextStyles(Vector<AttributeArraySet> baseStyles, Vector<AttributeArraySet> targetStyles)
    {
        if (baseStyles != null) {
            if (targetStyles == null) {
                targetStyles = baseStyles;
            }
            else {
                int size = baseStyles.size();

                for (int index = 0; index < size; ++index) {
                    AttributeArraySet baseStyle = baseStyles.get(index);
                    if (baseStyle != null) {
                        AttributeArraySet merged = (AttributeArraySet) baseStyle.clone();
                        AttributeArraySet targetStyle = targetStyles.get(index);
                        if (targetStyle != null) {
                            emo.text.style2.ClipSupport.mergeInto(merged, targetStyle);
                        }

                        targetStyles.set(index, merged);
                    }
                }
            }
        }

        return targetStyles;
    }

    /**
     * Builds a shape's inherited text styles and hands them, with the shape's text body, to the
     * drawing handle. Sources are combined in order: the fontRef of the shape's style, then the
     * stored styles of the placeholder it inherits from, then the presentation default font
     * levels. The auxSheet parameter hides the static field of the same name, and every call in
     * this file passes null. A shape without a text body goes to the composer instead.
     */
    protected void applyShapeStyles(ShapeObject shape, AuxSheet auxSheet, Relationships rels, TitleLayout layout, DocumentPart themePart, Table page)
            throws CloneNotSupportedException
    {
        ShapeBase sourcePage = layout;
        int smallValue = shape.getSmallValue();
        int pageType = page.getTypeCode();
        // On a layout, the placeholder's fill, shadow, 3D and line settings come from the master's
        // placeholder first.
        if (layout != null) {
            this.applyPlaceholderStyle(shape, smallValue, layout);
        }

        Element styleRoot = (Element) this.shapeImporter.getTextBodies().get(shape.getId());
        if (styleRoot != null) {
            Vector<AttributeArraySet> textStyles = null;
            Element styleElement = (Element) this.shapeImporter.getStyleElements().get(shape.getId());
            if (styleElement != null) {
                Node fontRef = ParseUtil.selectChild(styleElement, "fontRef");
                if (fontRef != null) {
                    AttributeArraySet fontAttr = null;
                    String idx = ((Element) fontRef).attributeValue("idx");
                    if (ParseUtil.isNotEmpty(idx)) {
                        if (fontAttr == null) {
                            fontAttr = new AttributeArraySet();
                        }

                        // major and minor select the theme's heading or body fonts for
                        // complex-script, East Asian and Latin text, through the +mj-* and +mn-*
                        // names. Blank results are skipped.
                        if ("major".equalsIgnoreCase(idx)) {
                            String complexName = this.packageReader.getShapeStore().resolveFontName("+mj-cs");
                            if (ParseUtil.isNotEmpty(complexName)) {
                                this.styleManager.setComplexTextName(fontAttr, complexName);
                            }

                            String asiaName = this.packageReader.getShapeStore().resolveFontName("+mj-ea");
                            if (ParseUtil.isNotEmpty(asiaName)) {
                                this.styleManager.setAsiaName(fontAttr, asiaName);
                            }

                            String latinName = this.packageReader.getShapeStore().resolveFontName("+mj-lt");
                            if (ParseUtil.isNotEmpty(latinName)) {
                                this.styleManager.setLatinName(fontAttr, latinName);
                            }
                        }
                        else if ("minor".equalsIgnoreCase(idx)) {
                            String complexName = this.packageReader.getShapeStore().resolveFontName("+mn-cs");
                            if (ParseUtil.isNotEmpty(complexName)) {
                                this.styleManager.setComplexTextName(fontAttr, complexName);
                            }

                            String asiaName = this.packageReader.getShapeStore().resolveFontName("+mn-ea");
                            if (ParseUtil.isNotEmpty(asiaName)) {
                                this.styleManager.setAsiaName(fontAttr, asiaName);
                            }

                            String latinName = this.packageReader.getShapeStore().resolveFontName("+mn-lt");
                            if (ParseUtil.isNotEmpty(latinName)) {
                                this.styleManager.setLatinName(fontAttr, latinName);
                            }
                        }
                    }

                    if (((Element) fontRef).content() != null) {
                        if (fontAttr == null) {
                            fontAttr = new AttributeArraySet();
                        }

                        // A colour in fontRef sets either a scheme colour, dropping attribute
                        // -303, or an explicit colour with scheme -1.
                        this.packageReader.getStyleStore().resolveColor((Element) fontRef, null, -1);
                        if (this.packageReader.getStyleStore().getSchemeIndex() != -1) {
                            this.styleManager.setFontColorScheme(fontAttr, this.packageReader.getStyleStore().getSchemeIndex());
                            fontAttr.removeAttribute(-303);
                        }
                        else {
                            this.styleManager.setFontColor(fontAttr, this.packageReader.getStyleStore().getMainColor());
                            this.styleManager.setFontColorScheme(fontAttr, -1);
                        }
                    }

                    // The same attribute set object fills all nine levels, so a change made to
                    // that object shows at every level.
                    if (fontAttr != null) {
                        textStyles = new Vector<AttributeArraySet>(9);

                        for (int level = 0; level < 9; ++level) {
                            textStyles.add(level, fontAttr);
                        }
                    }
                }
            }

            if (shape != null && this.shapeTextStyles != null) {
                boolean merged;
                Vector<AttributeArraySet> sourceStyles;
                // On slides and notes pages, a placeholder type above 0 first looks up the exact
                // master or layout shape recorded in placeholderSources. The fontRef levels are
                // passed as base and that shape's stored levels as target.
                if ((pageType == 4 || pageType == 5) && smallValue > 0 && this.shapeImporter.placeholderSources != null
                        && (sourceStyles = this.shapeTextStyles.get(this.shapeImporter.placeholderSources.get(shape))) != null) {
                    textStyles = this.mergeTextStyles(textStyles, sourceStyles);
                    merged = true;
                }
                else {
                    merged = false;
                }

                // Without such a match, placeholder types 6 to 9 fall back to the shape of the
                // same type on the source page: the layout argument, else the slide's source
                // layout, else the notes page's source shape. Other page types inherit nothing
                // here.
                if (!merged && (smallValue == 6 || smallValue == 7 || smallValue == 8 || smallValue == 9)) {
                    if (layout == null) {
                        if (pageType == 4) {
                            sourcePage = ((SlideLayout) page).getSourceSlide();
                        }
                        else if (pageType == 5) {
                            sourcePage = ((ImageShape) page).getSourceShape();
                        }
                        else {
                            layout = null;
                            sourcePage = null;
                        }
                    }

                    if (sourcePage != null) {
                        textStyles = this.mergeTextStyles(textStyles, this.shapeTextStyles.get(sourcePage.getElementAt(smallValue)));
                    }
                }
            }

            // Types 0 and 6 to 9 then take the presentation default font levels as base beneath
            // what was gathered so far. These levels are built once per theme part by
            // readTextStyles and cached.
            if ((smallValue == 0 || smallValue == 6 || smallValue == 7 || smallValue == 8 || smallValue == 9) && this.defaultLevelStyles != null && this.defaultLevelStyles.size() > 0) {
                if (this.themeStyleCache == null) {
                    this.themeStyleCache = new HashMap<DocumentPart, Vector<AttributeArraySet>>();
                }

                Vector<AttributeArraySet> themeStyles = this.themeStyleCache.get(themePart);
                if (themeStyles == null) {
                    themeStyles = new Vector<AttributeArraySet>(9);
                    this.readTextStyles(themeStyles);
                    this.themeStyleCache.put(themePart, themeStyles);
                }

                textStyles = this.mergeTextStyles(themeStyles, textStyles);
            }

            // The background-fill flag is looked up in the importer's per-shape map when that map
            // exists, and is false otherwise.
            boolean hasFill = this.shapeImporter.getBgFillFlags() != null
                    ? ((Boolean) this.shapeImporter.getBgFillFlags().get(Integer.valueOf(shape.getId()))).booleanValue()
                    : false;

            Vector<AttributeArraySet> parsedStyles = this.packageReader.getDrawingHandle().parseTextBody(shape, styleRoot, auxSheet, rels, false, textStyles, hasFill, pageType);
            // Styles parsed from placeholder shapes on masters, layouts and the notes master (page
            // types 0 and 3) are stored, so that placeholders on slides and notes pages can
            // inherit them through the lookups above.
            if (shape != null && parsedStyles != null && (pageType == 0 || pageType == 3) && shape.getSmallValue() > 0) {
                if (this.shapeTextStyles == null) {
                    this.shapeTextStyles = new HashMap<ShapeObject, Vector<AttributeArraySet>>();
                }

                this.shapeTextStyles.put(shape, parsedStyles);
            }

            // The text body entry is removed once used, so the shape is not styled from it again.
            this.shapeImporter.getTextBodies().remove(Integer.valueOf(shape.getId()));
        }
        else {
            this.slideContext.composeFor(shape);
        }

    }
}
