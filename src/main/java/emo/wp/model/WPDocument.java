package emo.wp.model;

import com.javax.swing.event.EventListenerList;

import emo.clipboard.ClipItem;
import emo.core.fieldcodes.DocumentConstants;
import emo.fc.attr.IntList;
import emo.dialog.CrashLogger;
import emo.hit.SelectionEvent;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.sheet.undo.UndoableEdit;
import app.format.selection.TableDefault;
import emo.table.layout.CellMerge;
import emo.table.layout.LayoutNavigator;
import emo.table.layout.SheetView;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.font.TextPathBuilder;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.TextRun;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocTracker;
import emo.text.style2.DocumentListener;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementHandler2;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextElement;
import emo.text.style2.TextLayout;
import emo.text.style2.UndoEditEvent;
import emo.text.style2.UndoListener;
import emo.wp.action.EditOps;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.layout.LineBreaker;
import emo.wp.layout.OffsetView;
import emo.wp.model.copier.AreaCopierDecorator;
import emo.wp.model.undo.DocumentEventEdit;
import emo.wp.model.undo.InsertStringEdit;
import emo.wp.model.undo.LeafMoveEdit;
import emo.wp.model.undo.RemoveContentEdit;
import emo.wp.model.undo.ReplaceTextEdit;
import emo.wp.model.undo.SetDocAttributeEdit;
import emo.wp.model.undo.SetLeafAttributeEdit;
import emo.wp.model.undo.SetParagraphAttributeEdit;
import emo.wp.model.undo.SetSectionAttributeEdit;
import emo.wp.model.undo.StyleEdit;
import emo.wp.model.undo.WPAbstractUndoableEdit;
import emo.wp.model.undo.WPUndoManager;

import java.util.ArrayList;
import java.util.HashMap;

public class WPDocument implements TextAttributes, DocumentModel, IFunction, Cloneable {
    /**
     * 表格最大层级*
     */
    int tableMaxLeavel;
    /**
     * 数据启动校验标记*
     */
    private boolean isDataValid;
    /**
     * 关联Document*
     */
    private ArrayList<WPDocument> synchDoclist;
    /**
     * 数据添加处理数组*
     */
    private ElementHandler2[] handlers;
    /**
     * 内部WPShapeView对象*
     */
    private WPShapeView shapeView;
    /**
     * AuxSheet*
     */
    private AuxSheet auxSheet;
    /**
     * 表格集合*
     */
    private ArrayList<SheetView> ftList;
    private Tracker trackChange;
    private boolean supportFt;
    private boolean supportPageNum;
    private boolean supportTrackChange;
    private IBidiStrategy bidiStrategy;
    /**
     * Document监听器*
     */
    private EventListenerList listenerList = new EventListenerList();
    private DocumentView[] iterators = new DocumentView[2];
    private ProxyDocument pd;
    private transient IFunction[] functions;
    private boolean isCutRemove;
    private boolean isDelFuncData = true;
    /**
     * 操作互斥量的读写线程*
     */
    private Thread currWriter;
    private int numWriters;
    private int numReaders;
    private boolean notifyingListeners;
    private int attrIndex;
    private boolean isDocAttrIO;
    private TrackerManager trackers;
    private boolean isSplitIng;
    private boolean isHtmlTowp;
    public boolean isOpen;
    private PositionManager pms;
    private UndoListener undoListener;
    private int undoflags;
    private int contentType;
    private boolean isPrintConstructDoc;
    private AreaCopierDecorator decorator;
    private boolean isFTStructureCopy;
    private AuxSheet mainSheet;
    SheetData2 attrLib;
    private ArrayList<TextRun> ftNextFollows = new ArrayList<TextRun>();
    private PositionManager2 pm2;
    protected AttrStyleManager attributePool;
    private ElementInfo structEvent;
    private boolean stopStructEvent;
    private AuxSheet printAuxSheet;
    private byte docType;

    private WPDocument printOriginalDoc;

    private TextAccessCache[] accessCache;
    private transient boolean canEditByZeroFlag = true;

    private transient Object[] areaDires = NULL_ARRAY;
    private Thread accessChecker;

    private transient ShapeObject[] sourceOnShapeEvent;
    public transient boolean needFindInk = true;
    /**
     * 在124文档转换时使用*
     */
    private transient boolean fc124_isAdjustCoordinate;

    private boolean fieldNeedUpdate = false;

    /**
     * 无引用对象的AreaDirector标识
     */
    private static final Object[] NULL_ARRAY = new Object[0];

    /**
     * 在读取转换124文档时使用
     */
    public static transient boolean fc124_isConverting124Doc;

    private boolean isRemoveCrossPara;

    private transient boolean errorDoc;

    private int revisionViewMode = -1;

    /**
     * 构造函数*
     */
    public WPDocument() {
    }

    /**
     * 构造函数*
     *
     * @param msSheet sheet
     */
    public WPDocument(AuxSheet msSheet) {
        this(msSheet, 0);
    }

    /**
     * 构造函数*
     *
     * @param msSheet sheet
     * @param type    文档类型
     */
    public WPDocument(AuxSheet msSheet, int type) {
        this(msSheet, type, null);
    }

    /**
     * 构造函数*
     *
     * @param msSheet sheet
     * @param type    文档类型
     * @param itr     文档视图
     */
    public WPDocument(AuxSheet msSheet, int type, DocumentView itr) {
        boolean auxIsMust = msSheet.isMustSave();
        try {
            writeLock();
            contentType = type == -1 ? 0 : type;
            {
                // 设置mainSheet,auxSheet
                int docType = msSheet.getType();
                boolean docIsMain = docType == 1 ? true : false;
                mainSheet = docIsMain ? msSheet.getMainSheet() : msSheet;
                auxSheet = docIsMain ? msSheet : msSheet.getAuxSheet();
                // 设置attrLib
                attrLib = msSheet.getParent().getEditor();
            }
            MUtilities.createElemIterator(contentType, this);
            attributePool = new AttrStyleManager(this, contentType);
            pms = PositionManager.createPM(this);
            bidiStrategy = BidiCacheStrategy.createBidiCacheStrategy(mainSheet);
            trackers = new TrackerManager(this);
            if (type != -1 && !fc124_isConverting124Doc) {
                MUtilities.initDocument(this, type);
            }

            /*
             * 添加Tracker
             */
            initTkCh(contentType);

            addDocTracker(MUtilities.createEditorFilter(contentType, this), (byte) 0);
            initDocAttr(msSheet, contentType);
            setSupportFt();
            if (!isBeanComponent(contentType)) {
                cf132to131();
            }
            initParaStructure();
            if (type == 0 || type == 2 || type == 1) {
                initZoom();
            }

            if (EditOps.isWordComponent(contentType)) {
                saveDefaultAttr();
            }

            if (type == -1 && trackChange == null
                    || isTrackRevisions() && trackChange == null) {
                trackChange = new Tracker(this);
                addDocTracker(trackChange, trackChange.getOrder());
            }

            this.pm2 = PositionManager2.createPM2(getSysSheet());
            if (msSheet.getParent().needRestoreOffset() || 265537 == msSheet.getID() || errorDoc) {
                GUtilities.restoreParaOffset(msSheet.getMainSheet(), this);
                if (errorDoc) {
                    setFieldNeedUpdate(true);
                    errorDoc = false;
                }
            }
            if (isSupportFt() && DocDoorsKit.getColCount(auxSheet, 89) > 0) {
                CellMerge.restoreTables(this);
            }

            setSupportModule(contentType);
            if (EditOps.isWordComponent(contentType)) {
                createAccessCache(6);
            }
        } finally {
            writeUnlock();
            getSysSheet().mustSave(auxIsMust);
            getSysSheet().mSMustSave(auxIsMust);
        }
    }

    /**
     * 锁定访问*
     */
    private synchronized void accessLock() {
        try {
            while (accessChecker != null) {
                if (Thread.currentThread() == accessChecker) {
                    throw new IllegalStateException("对不起，违法了IDocTacker不允许调用IMutalbeDocument 的API的规则。");
                }
                wait();
            }
            accessChecker = Thread.currentThread();
        } catch (InterruptedException e) {
            CrashLogger.logException("WP235018", new Exception("调用IMutableDocumentAPI失败"));
        }
    }

    /**
     * 解除访问锁定*
     */
    private synchronized void accessUnlock() {
        accessChecker = null;
        notifyAll();
    }

    private synchronized <T extends IAreaDirector> void addAreaDirectorImp(Class<T> clz, IAreaDirector dire) {
        if (dire != null) {
            if (!clz.isInstance(dire)) {
                throw new IllegalArgumentException("AreaDirectorImp " + dire + " is not of type " + clz);
            }
            if (areaDires == NULL_ARRAY) {
                areaDires = new Object[]{clz, dire};
            } else {
                Object[] obj = areaDires;
                for (int i = obj.length - 2; i >= 0; i -= 2) {
                    if (obj[i] == clz) {
                        throw new IllegalArgumentException("AreaDirectorImp " + dire + " already has ");
                    }
                }
                int size = areaDires.length;
                Object[] t = new Object[size + 2];
                System.arraycopy(areaDires, 0, t, 0, size);
                t[size] = clz;
                t[size + 1] = dire;
                areaDires = t;
            }
        }
    }

    public static void addParaEndOffset(DocumentModel document, DocElement root) {
        if (root != null) {
            long[] endOff = new long[1];
            endOff[0] = ((WPDocument) document).getRootEndOffs(root);
            ((WPDocument) document).interatorRoot(root, endOff);
        }
    }

    /**
     * 退格内容编辑监听
     */
    private void backJoinParaEdit(long offset, long len, DefaultModelEvent mde) {
        if (getIterator(offset).isRemoveJoinPre(offset, len, mde, (short) 111)) {
            DocElement headPara = getParagraph(offset);
            long areaLen = getAreaEndOffset(offset);
            DocElement rearPara = getParagraph(areaLen > offset + len ? offset + len : areaLen - 1);
            if (headPara != rearPara) {
                boolean headAtStart = headPara.getStartOffset(this) == offset;
                boolean rearAtStart = rearPara.getStartOffset(this) == offset + len;
                boolean rearAtEnd = rearPara.getEndOffset(this) == offset + len;

                // 首尾段落并非都在选择范围边界上时，记录段落属性的Undo
                if (!(headAtStart && (rearAtStart || rearAtEnd))
                        && !MUtilities.isAttrEqual(headPara, rearPara) && getUndoFlag()) {
                    fireUndoableEditUpdate(new SetParagraphAttributeEdit(this, rearPara, offset, 0L));
                }
            }
        }
    }

    /**
     * 转换132格式的文本数据*
     */
    private void cf132to131() {
        if (auxSheet != null && DocDoorsKit.getData(auxSheet, 1, 6) != null) {
            try {
                Class<?> clz = Class.forName("emo.wp.cf.TextP132to131");
                Class<?>[] paramClz = new Class<?>[]{AuxSheet.class, DocumentModel.class};
                Object[] param = new Object[]{mainSheet, this};
                clz.getConstructor(paramClz).newInstance(param);
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }
    }

    /**
     * 判断是否有双向文的主次序ATTRIBUTE属性，如没有重新添加
     */
    private void checkBidiAttribute(AuxSheet sheet) {
        int type = attributePool.getDocLanguageType(this);
        if (type == 1) {
            if (!Boolean.TRUE.equals(DocDoorsKit.getData(sheet, 1, 5))) {
                DocDoorsKit.setData(this, sheet, 0, 12, Boolean.TRUE);
            }
        }
    }

    /**
     * 获取服务性质offset*
     *
     * @param offset
     * @return 服务性质offset
     */
    private long checkOffset(long offset) {
        long ret = 0;

        if (offset < 0) {
            return 0;
        }

        long areaEndOffset = getAreaEndOffset(offset);
        if (offset >= areaEndOffset) {
            if (areaEndOffset - 1 > 0) {
                ret = areaEndOffset - 1;
            } else {
                ret = 0;
            }
        } else {
            ret = offset;
        }
        return ret;
    }

    /**
     * 构造TextAccessCache的缓存数组
     */
    private void createAccessCache(int len) {
        accessCache = new TextAccessCache[6];
    }

    /**
     * 获取 TextAccessCache 封装取数方法*
     */
    private TextAccessCache getAccessCache(long offset) {
        TextAccessCache value = null;
        if (accessCache != null) {
            int index = (int) (offset >> 60);
            if (index < 0 || index > 5) {
                return null;
            }
            if (accessCache[index] == null) {
                accessCache[index] = new TextAccessCache();
            }
            value = accessCache[index];
        }
        return value;
    }

    private <T extends IAreaDirector> T getAreaDirectorImp(Class<T> clz) {
        Object[] obj = areaDires;
        for (int i = obj.length - 2; i >= 0; i -= 2) {
            if (obj[i] == clz) {
                return (T) obj[i + 1];
            }
        }
        return null;
    }

    /**
     * 获取隐藏文本具体长度*
     */
    private long getHiddenTextLen(TextAttributes para, TextAttributes leaf,
                                  LayoutContext context, long len) {
        // 判断是否为隐藏成分文本
        boolean isHiddenLeaf = attributePool.isHiddenForView(leaf, para, context, true)
                || attributePool.isFieldHidden(leaf);
        return isHiddenLeaf ? len : 0;
    }

    private long getRootEndOffs(DocElement ele) {
        if (ele != null) {
            long endIndex = ele.getEndIndex(this);
            long startIndex = ele.getStartIndex(this);
            for (long i = endIndex; i >= startIndex; i = ele.getPrevIndex(this, i)) {
                DocElement child = ele.getChildOfIndex(this, i);
                if (child != null) {
                    if (child.getType(this) == 3) {
                        ParagraphElement paraEle = (ParagraphElement) child;
                        long startOffset = paraEle.getStartOffset(this);
                        AuxSheet sheet = ele.getSheet(this);
                        return startOffset + GUtilities.getParaLength(this, sheet, (int) i);
                    } else {
                        return getRootEndOffs(child);
                    }
                }
            }
        }
        return 0;
    }

    private final void indent(int level) {
        for (int i = 0; i < level; i++) {
            System.out.print("  ");
        }
    }

    /**
     * 初始化Doc的文档级属性*
     *
     * @param msSheet sheet
     * @param type    文档类型
     */
    private void initDocAttr(AuxSheet msSheet, int type) {
        if (msSheet.getDoorsUnit(1, 0) instanceof Integer) {
            Integer format = isDocAttrIO ? (Integer) msSheet.getDoorsUnit(1, 0) : null;
            attrIndex = format != null ? format.intValue()
                    : attributePool.addAttrToPool(new short[0], 268435467);
            if (isDocAttrIO) {
                AttrStyleManager.setWPSheetData(this, getSysSheet(), 1, 0, new Integer(attrIndex));
            }
            attrLib.replaceRefs(-1, -1, -1, 268435467, attrIndex, getSysSheet().getID());
            checkBidiAttribute(msSheet.getAuxSheet());
        }
    }

    /**
     * 初始化整篇文档的各个Root段落结束位置*
     */
    private void initParaStructure() {
        DocElement ele = null;

        for (int i = 0; i < 5; i++) {
            ele = getRoot(1152921504606846976L * i);
            if (ele != null) {
                if (errorDoc) {
                    break;
                }
                addParaEndOffset(this, ele);
            }
        }

        int colCount = DocDoorsKit.getColCount(auxSheet, 23);
        for (int col = 0; col < colCount; col++) {
            ele = DocDoorsKit.getElement(auxSheet, 23, col);
            if (ele != null) {
                if (!errorDoc) {
                    addParaEndOffset(this, ele);
                } else {
                    return;
                }
            }
        }
    }

    /**
     * 准备跟踪处理器*
     *
     * @param mode
     */
    private void initTkCh(int mode) {
        isDocAttrIO = mode != 12 && mode != 7 && mode != 19 && mode != 6
                && getSysSheet().getAppType() != 0;
        if (isDocAttrIO && DocDoorsKit.getData(getSysSheet(), 19, 3) == null) {
            // The same table AttrStyleHelper puts at (19, 3) when it adds the built-in styles.
            AttrStyleManager.setWPSheetData(this, getSysSheet(), 19, 3,
                    (int[]) DocumentConstants.lineStyles);
        }
    }

    private void initZoom() {
        ZoomValue zoomValue = getZoomDate();
        // 为文档添加页面视图的缩放值
        if (zoomValue != null) {
            AttributeArraySet arraySet = new AttributeArraySet();
            attributePool.setPageViewZoom(arraySet, zoomValue);
            short[] attrs = attributePool.addAttrToShortArray(getAttributes(this), arraySet);
            int index = attributePool.addAttrToPool(attrs, 268435467);
            setAttrsID(index);
        }
    }

    /**
     * 执行相应的内容编辑
     *
     * @param offset
     * @param len
     * @param elements
     * @param addFlag
     * @param source
     */
    private void insertUpdate(long offset, long len, DocElement[] elements, int addFlag,
                              DefaultModelEvent source) {
        EditBuffer.STRATEGY.insert(offset, len, elements, addFlag, source);
        bidiStrategy.insert(this, offset, len, true);
    }

    private void insertUpdate(long offset, long len, DocElement[] elements,
                              DefaultModelEvent source) {
        insertUpdate(offset, len, elements, -2, source);
    }

    /**
     * 把段落结束Offset设置到相应的DocElement中*
     *
     * @param root
     * @param endOffset
     */
    private void interatorRoot(DocElement root, long[] endOffset) {
        if (root != null) {
            long endIndex = root.getEndIndex(this);
            long startIndex = root.getStartIndex(this);
            AttrStyleManager attributePool = getAttributeStyleManager();
            for (long i = endIndex; i >= startIndex; i = root.getPrevIndex(this, i)) {
                DocElement child = root.getChildOfIndex(this, i);
                if (child == null) {
                    continue;
                }
                if (child.getType(this) == 3
                        && attributePool.getParaSpecialType(child.getAttributes()) != 0) {
                    ParagraphElement paraEle = (ParagraphElement) child;
                    long startOffset = paraEle.getStartOffset(this);
                    if (GUtilities.getParaLength(this, root.getSheet(this), (int) i) != endOffset[0]
                            - startOffset) {
                        errorDoc = true;
                    } else {
                        paraEle.setEndOffs(endOffset[0]);
                        endOffset[0] = startOffset;
                    }
                } else {
                    if (child.getType(this) == 0
                            || attributePool.getParaSpecialType(child.getAttributes()) == 0) {
                        SheetView view = CellMerge.getTable(child, this);
                        if (view != null) {
                            AuxSheet sheet = root.getSheet(this);
                            if (!(sheet.getElement((int) i, 1) instanceof Text)) {
                                sheet.delCellObject((int) i, 1);
                            }
                        }
                        if (view == null || CellMerge.getLastVisibleRowIndex((DocumentModel) this) == null
                                || CellMerge.getTableById(this, view.getTableId()) == null) {
                            // 表格数据无效，恢复为普通段落
                            int formatID = AttrStyleHelper.findAttributeValue(child.getOtherAttr(), 16048);
                            AttributeArraySet attrSet = new AttributeArraySet();
                            attributePool.setParaSpecialType(attrSet, Integer.MIN_VALUE);
                            child.setAttrsID(attributePool.addAttrToElement(child, null, attrSet), this);
                            attributePool.resetAttrMemory();
                            if (child.getOtherAttr() != null) {
                                child.setOtherAttr(null);
                                DocDoorsKit.setData(this, getAuxSheet(), 89, formatID, null);
                            }
                            errorDoc = true;
                            continue;
                        }
                    }
                    interatorRoot(child, endOffset);
                }
            }
        }
    }

    /**
     * 是否是组件类型文档*
     */
    private boolean isBeanComponent(int type) {
        return type == 15 || type == 16 || type == 17 || type == 18;
    }

    /**
     * 判断一个Document是否与本Document同步*
     *
     * @param document
     * @return boolean
     */
    private boolean isLoginSynch(DocumentModel document) {
        if (synchDoclist == null || synchDoclist.size() == 0) {
            return false;
        } else {
            int index = synchDoclist.indexOf(document);
            return index == -1 ? false : true;
        }
    }

    /**
     * 移除前删除脚注尾注及页眉页脚的函数*
     *
     * @param event
     */
    private void preRemoveFucUpdate(ElementInfo event) {
        long offset = event.getOffset();
        long length = event.getLength();
        if (MUtilities.getEditArea(offset) == 0) {
            MUtilities.removesNoteFunction(this, offset, length);
            MUtilities.removeHFsFunction(this, offset, length);
        }
    }

    /**
     * 锁定读数据，mode为2时同时启用数据校验
     *
     * @param mode
     */
    private final synchronized void readLock0(int mode) {
        try {
            while (currWriter != null) {
                if (currWriter == Thread.currentThread()) {
                    if (mode == 2) {
                        setDataValid(true);
                    }
                    return;
                }
                wait();
            }
            if (mode == 2) {
                setDataValid(true);
            }
            numReaders++;
        } catch (InterruptedException e) {
            CrashLogger.logException("WP235019", new Exception("获去Document读请求失败。"));
        }
    }

    /**
     * 解锁读数据，mode为2时同时关闭数据校验
     *
     * @param mode
     */
    private final synchronized void readUnlock0(int mode) {
        if (currWriter == Thread.currentThread()) {
            if (mode == 2) {
                setDataValid(false);
            }
            return;
        }
        if (numReaders <= 0) {
            CrashLogger.logException("WP235020", new Exception("调用读锁定的写法不配对。"));
        }
        numReaders--;
        if (mode == 2) {
            setDataValid(false);
        }
        notifyAll();
    }

    /**
     * 执行相应的内容删除
     *
     * @param offset
     * @param len
     * @param source
     */
    private void removeUpdate(long offset, long len, DefaultModelEvent source) {
        EditBuffer.STRATEGY.remove(offset, len, source);
        bidiStrategy.remove(this, offset, len, true);
    }

    /**
     * 保存默认属性*
     */
    private void saveDefaultAttr() {
        boolean isDouble = AttrStyleHelper.findAttributeValue(getAttributes(this), -372) == Integer.MIN_VALUE ? true
                : false;
        if (isDouble) {
            AttributeArraySet arraySet = new AttributeArraySet();
            attributePool.setDocFullAngleHalfAngle(arraySet, AttrStyleHelper.getDefaultAttrValue(-372,
                    contentType) == 1);
            short[] attrs = attributePool.addAttrToShortArray(getAttributes(this), arraySet);
            int index = attributePool.addAttrToPool(attrs, 268435467);
            setAttrsID(index);
        }
    }

    /**
     * 设置当前Document 数据是否启动*
     */
    private void setDataValid(boolean valid) {
        isDataValid = valid;
        if (accessCache != null) {
            for (int i = accessCache.length - 1; i >= 0; i--) {
                if (accessCache[i] != null) {
                    accessCache[i].shuffle();
                }
            }
        }
    }

    private void setSupportModule(int contentType) {
        supportTrackChange = contentType >= 0 && contentType <= 5;
        supportPageNum = contentType >= 0 && contentType <= 5;
    }

    /**
     * OFFSET属性变更通知*
     */
    @Override
    public void a_change(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].a_change(offset, len);
            }
        }
    }

    /**
     * OFFSET插入通知*
     */
    @Override
    public void a_insert(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].a_insert(offset, len);
            }
        }
    }

    /**
     * OFFSET删除通知*
     */
    @Override
    public void a_remove(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].a_remove(offset, len);
            }
        }
    }

    /**
     * 添加内部监督者*
     */
    @Override
    public void addDocTracker(DocTracker dh, byte key) {
        if (dh != null) {
            trackers.addDocTracker(dh, key);
        }
    }

    /**
     * 为Doc添加事件监听器*
     */
    @Override
    public void addDocumentListener(DocumentListener listener) {
        getEventListenerList().add(DocumentListener.class, listener);
    }

    @Override
    public void addHandler(int key, ElementHandler2 handler) {
        if (handlers == null) {
            handlers = new ElementHandler2[25];
        }
        handlers[key] = handler;
    }

    /**
     * 向系统添加一种风格*
     */
    @Override
    public int addStyle(AttributeArraySet set, String name, int type) {
        short[] attrs = set.getAttributes(this);
        int id = attributePool.addStyle(attrs, name, type);
        if (getUndoFlag()) {
            fireUndoableEditUpdate(new StyleEdit(this, 3, null, name, -1, type,
                    null, attrs, null, null));
        }
        return id;
    }

    /**
     * 添加Undo监听者，同时移除已有的Undo监听者*
     */
    @Override
    public void addUndoListener(UndoListener undoListener) {
        if (undoListener != null) {
            UndoListener[] undoListeners = (UndoListener[]) listenerList.getListeners(UndoListener.class);
            for (int i = 0; i < undoListeners.length; i++) {
                if (undoListeners[i].equals(undoListener)) {
                    return;
                }
            }
            for (int i = 0; i < undoListeners.length; i++) {
                removeUndoListener(undoListeners[i]);
            }
            getEventListenerList().add(UndoListener.class, undoListener);
            this.undoListener = undoListener;
        }
    }

    /**
     * OFFSET属性变更前通知*
     */
    @Override
    public void b_change(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].b_change(offset, len);
            }
        }
    }

    /**
     * OFFSET插入前通知*
     */
    @Override
    public void b_insert(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].b_insert(offset, len);
            }
        }
    }

    /**
     * OFFSET删除前通知*
     */
    @Override
    public void b_remove(long offset, long len) {
        if (functions != null) {
            for (int i = 0; i < functions.length; i++) {
                functions[i].b_remove(offset, len);
            }
        }
    }

    @Override
    public void changeSheet(AuxSheet msSheet) {
        int docType = msSheet.getType();
        boolean docIsMain = docType == 1 ? true : false;
        mainSheet = docIsMain ? msSheet.getMainSheet() : msSheet;
        auxSheet = docIsMain ? msSheet : msSheet.getAuxSheet();
        attrLib = msSheet.getParent().getEditor();
        MUtilities.createElemIterator(contentType, this);
        ((WPShapeMediator) getHandler(2)).setCustomAttr();
    }

    public void checkEditForSpGmFlag(long offset, long len, String string, ClipItem ci) {
    }

    /**
     * 关闭内存Doc的数据相关*
     */
    public void closeForPrint() {
        if (attributePool != null) {
            attributePool.closeForPrint();
        }
        this.currWriter = null;
        this.accessChecker = null;
        this.attributePool = null;
        printOriginalDoc = null;
    }

    /**
     * 拷贝一段数据内容，包括成分Leaf*
     *
     * @return WPClipItemInfo
     */
    @Override
    public WPClipItemInfo copy(long offset, long length, SheetContext contet) {
        return CopyUtility.getCopier(this, (short) 111).copy(this, offset, length, contet);
    }

    @Override
    public WPClipItemInfo copy(SheetContext contet, ComposeElement com) {
        return CopyUtility.getCopier(this, (short) 111, 3)
                .copy(this, com.getStartOffset(this), com.getLength(this), contet);
    }

    /**
     * 拷贝一个内容区间的内容*
     *
     * @param offset
     * @param len
     * @param item
     */
    @Override
    public void copy(long offset, long len, ClipItem item) {
        copy(new long[]{offset, offset + len}, item);
    }

    /**
     * 拷贝一个内容区间的内容*
     *
     * @param range
     * @param item
     */
    @Override
    public void copy(long[] range, ClipItem item) {
        try {
            accessLock();
            trackers.copy(range, item);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public synchronized int createPosition(long offset, boolean isStartPos) {
        return getPM().addPosition(offset, isStartPos);
    }

    public DefaultModelEvent createSpecialEvent(DocumentModel doc, long offset, long length,
                                                int type, int here) {
        return new DefaultModelEvent(doc, offset, length, type, here);
    }

    /**
     * 剪切一个内容区间的内容*
     *
     * @param offset
     * @param len
     * @param item
     */
    public void cut(long offset, long len, ClipItem item) {
        cut(new long[]{offset, offset + len}, item);
    }

    /**
     * 剪切一个内容区间的内容*
     *
     * @param range
     * @param item
     */
    public void cut(long[] range, ClipItem item) {
        setCutRemove(true);
        copy(range, item);
        for (int i = range.length - 1; i - 1 >= 0; i -= 2) {
            long offset = range[i - 1];
            long length = range[i] - range[i - 1];
            long startPos = getIterator(offset).getAreaStartOffset(this, offset);
            long endPos = getIterator(offset).getAreaEndOffset(this, offset);
            length = length > 0 && length < endPos - startPos ? length : length - 1;
            remove(offset, length);
        }
        setCutRemove(false);
        item.setCut(true);
    }

    /**
     * 销毁Document 连带清除所有服务对象*
     */
    @Override
    public void dispose() {
        if (synchDoclist != null) {
            synchDoclist.clear();
            synchDoclist = null;
        }
        if (this.listenerList != null) {
            Object[] listeners = listenerList.getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                listeners[i] = null;
                listeners[i + 1] = null;
            }
            this.listenerList = null;
        }
        this.currWriter = null;
        this.accessChecker = null;
        if (iterators != null) {
            for (int i = 0; i < iterators.length; i++) {
                if (iterators[i] != null) {
                    iterators[i].dispose();
                }
                iterators[i] = null;
            }
            iterators = null;
        }
        if (bidiStrategy != null) {
            BidiCacheStrategy.releaseBidiCacheStrategy(mainSheet, (BidiCacheStrategy) bidiStrategy);
            BidiCacheElement.dispose();
        }
        this.bidiStrategy = null;
        if (attributePool != null) {
            attributePool.dispose();
        }
        this.attributePool = null;
        if (pms != null) {
            pms.dispose();
        }
        this.pms = null;
        if (this.trackChange != null) {
            this.trackChange.dispose();
        }
        this.trackChange = null;
        if (this.trackers != null) {
            this.trackers.dispose();
        }
        this.trackers = null;
        if (handlers != null && handlers.length > 0) {
            for (int i = 0; i < handlers.length; i++) {
                if (handlers[i] != null) {
                    handlers[i].dispose();
                    handlers[i] = null;
                }
            }
            handlers = null;
        }
        if (this.pm2 != null) {
        }
        this.pm2 = null;
        mainSheet = null;
        auxSheet = null;
        if (undoListener != null && undoListener instanceof WPUndoManager) {
            ((WPUndoManager) undoListener).dispose();
        }
        undoListener = null;
        if (ftList != null) {
            ftList.clear();
            ftList = null;
        }
        shapeView = null;
        areaDires = null;

        printOriginalDoc = null;
        if (accessCache != null) {
            for (int i = accessCache.length - 1; i >= 0; i--) {
                if (accessCache[i] != null) {
                    accessCache[i].dispose();
                }
            }
            accessCache = null;
        }
        this.pd = null;
        this.decorator = null;
        this.attrLib = null;
        if (ftNextFollows != null) {
            for (TextRun run : ftNextFollows) {
                run.dispose();
            }
            ftNextFollows = null;
        }
    }

    @Override
    public boolean existHandler(int index) {
        return this.handlers == null || this.handlers[index] == null ? false : true;
    }

    /**
     * 内容变更通告触发*
     *
     * @param e
     */
    public void fireChangedUpdate(ElementInfo e) {
        fireStructureUpdate(e);

        notifyingListeners = true;
        try {
            Object[] listeners = getEventListenerList().getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).changedUpdate(e);
                }
            }
        } finally {
            notifyingListeners = false;
        }
    }

    /**
     * 内容插入通告触发*
     *
     * @param e
     */
    public void fireInsertUpdate(ElementInfo e) {
        fireStructureUpdate(e);
        notifyingListeners = true;
        try {
            Object[] listeners = getEventListenerList().getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).insertUpdate(e);
                }
            }
        } finally {
            notifyingListeners = false;
        }
    }

    /**
     * 内容移除通告触发*
     *
     * @param e
     */
    public void fireRemoveUpdate(ElementInfo e) {
        fireStructureUpdate(e);
        notifyingListeners = true;
        try {
            Object[] listeners = getEventListenerList().getListenerList();
            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i] == DocumentListener.class) {
                    ((DocumentListener) listeners[i + 1]).removeUpdate(e);
                }
            }
        } finally {
            notifyingListeners = false;
        }
    }

    public void fireShapeChangeEvent(long offset, long relong, ShapeObject[] source, int here) {
        long altOffset = offset, endOffset = relong;
        if (altOffset > endOffset) {
            altOffset = relong;
            endOffset = offset;
        }

        DocElement paraEle = getParagraph(altOffset);
        long startOffset = paraEle.getStartOffset(this);
        DocElement endParaEle = getParagraph(endOffset);
        while (endParaEle == null) {
            endOffset = endOffset - 1;
            endParaEle = getParagraph(endOffset);
        }

        long endShapeLength = endParaEle.getEndOffset(this) - startOffset;

        if (here == SelectionEvent.MODE_TEN) {
            DefaultModelEvent modelEvent = new DefaultModelEvent(this, startOffset, endShapeLength, 8192, 0, source);
            modelEvent.setSource(getSourceOnShapeEvent());
            fireChangedUpdate(modelEvent);
        } else if (here == SelectionEvent.MODE_ELEVEN) {
            DefaultModelEvent modelEvent = new DefaultModelEvent(this, startOffset, endShapeLength, 16384, 0, source);
            modelEvent.setSource(getSourceOnShapeEvent());
            fireChangedUpdate(modelEvent);
        } else if (here == SelectionEvent.MODE_ONE) {
            DefaultModelEvent modelEvent = new DefaultModelEvent(this, startOffset, endShapeLength, 128, 0);
            modelEvent.setSource(getSourceOnShapeEvent());
            fireInsertUpdate(modelEvent);
        } else if (here == SelectionEvent.MODE_TWO) {
            DefaultModelEvent modelEvent = new DefaultModelEvent(this, startOffset, endShapeLength, 256, 0, source);
            modelEvent.setSource(getSourceOnShapeEvent());
            fireRemoveUpdate(modelEvent);
        } else {
            DefaultModelEvent modelEvent = new DefaultModelEvent(this, startOffset, endShapeLength, 512, 0, source);
            modelEvent.setSource(getSourceOnShapeEvent());
            fireChangedUpdate(modelEvent);
            if (offset == relong) {
                relong++;
            }
        }
    }

    /**
     * 结构变更通告触发，暂停期间合并事件范围*
     *
     * @param e
     */
    public void fireStructureUpdate(ElementInfo e) {
        if (stopStructEvent) {
            if (structEvent == null) {
                structEvent = e;
            } else {
                long endOffset = Math.max(e.getOffset() + e.getLength(),
                        structEvent.getOffset() + structEvent.getLength());
                if (structEvent.getOffset() > e.getOffset()) {
                    structEvent = e;
                }
                structEvent.setLength(endOffset - structEvent.getOffset());
            }
        } else {
            notifyingListeners = true;
            try {
                Object[] listeners = getEventListenerList().getListenerList();
                for (int i = listeners.length - 2; i >= 0; i -= 2) {
                    if (listeners[i] == DocumentListener.class) {
                        ((DocumentListener) listeners[i + 1]).updateStructure(e);
                    }
                }
            } finally {
                notifyingListeners = false;
            }
        }
    }

    /**
     * Informs all the UndoListener of the undoable edit.
     */
    @Override
    public void fireUndoableEditUpdate(UndoableEdit edit) {
        if (edit != null) {
            fireUndoableEditUpdate(new UndoEditEvent(this, edit));
        }
    }

    /**
     * Informs all the UndoListener of the undoable edit.
     */
    protected void fireUndoableEditUpdate(UndoEditEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == UndoListener.class) {
                ((UndoListener) listeners[i + 1]).addUndoableEdit(e);
            }
        }
    }

    public final synchronized Thread getAccessThread() {
        return accessChecker;
    }

    public boolean getAdjustCoordinate_fc124() {
        return fc124_isAdjustCoordinate;
    }

    public AreaCopierDecorator getAreaCopierDecorator() {
        return decorator;
    }

    @Override
    public IAreaDirector getAreaDirector(short areaType) {
        IAreaDirector dire = null;
        switch (areaType) {
            case 105:
                dire = getAreaDirectorImp(NoteAreaDirector.EndNoteDirector.class);
                if (dire == null) {
                    Class clz = NoteAreaDirector.EndNoteDirector.class;
                    dire = new NoteAreaDirector.EndNoteDirector(this);
                    addAreaDirectorImp(clz, dire);
                }
                break;
            case 104:
                dire = getAreaDirectorImp(NoteAreaDirector.FootNoteDirector.class);
                if (dire == null) {
                    Class clz = NoteAreaDirector.FootNoteDirector.class;
                    dire = new NoteAreaDirector.FootNoteDirector(this);
                    addAreaDirectorImp(clz, dire);
                }
                break;
            case 102:
                dire = getAreaDirectorImp(HeaderFooterDirector.HeaderDirector.class);
                if (dire == null) {
                    Class clz = HeaderFooterDirector.HeaderDirector.class;
                    dire = new HeaderFooterDirector.HeaderDirector(this);
                    addAreaDirectorImp(clz, dire);
                }
                break;
            case 103:
                dire = getAreaDirectorImp(HeaderFooterDirector.FooterDirector.class);
                if (dire == null) {
                    Class clz = HeaderFooterDirector.FooterDirector.class;
                    dire = new HeaderFooterDirector.FooterDirector(this);
                    addAreaDirectorImp(clz, dire);
                }
                break;
            case 101:
                dire = getAreaDirectorImp(SectionDirector.class);
                if (dire == null) {
                    Class clz = SectionDirector.class;
                    dire = new SectionDirector(this);
                    addAreaDirectorImp(clz, dire);
                }
                break;
        }
        return dire;
    }

    /**
     * 获取目标所在整个编辑区的终点Offset*
     *
     * @param offset
     * @return 目标所在整个编辑区的终点Offset
     */
    @Override
    public long getAreaEndOffset(long offset) {
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getAreaEndOffset(this, offset) : GUtilities
                .getAreaEndOffset(this, offset);
    }

    /**
     * 获取目标所在整个编辑区的起点Offset*
     *
     * @param offset
     * @return 目标所在整个编辑区的起点Offset
     */
    @Override
    public long getAreaStartOffset(long offset) {
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getAreaStartOffset(this, offset) : GUtilities
                .getAreaStartOffset(this, offset);
    }

    /**
     * 获取AttrStyleManager对象*
     *
     * @return AttrStyleManager
     */
    @Override
    public AttrStyleManager getAttributeStyleManager() {
        return attributePool;
    }

    /**
     * 获取Doc默认属性*
     */
    @Override
    public short[] getAttributes(DocumentModel doc) {
        short[] attrs = null;
        attrs = attrLib.cellArray(268435467, getAttrsID());
        return attrs;
    }

    /**
     * 获取Doc默认属性ID*
     */
    @Override
    public int getAttrsID() {
        int id;
        if (!isDocAttrIO) {
            id = attrIndex;
        } else {
            Object attributeIndex = DocDoorsKit.getData(getSysSheet(), 1, 0);
            if (attributeIndex != null && attributeIndex instanceof Integer) {
                int temp = ((Integer) attributeIndex).intValue();
                if (temp != attrIndex) {
                    attrLib.replaceRefs(-1, -1, -1, 268435467, attrIndex, getSysSheet().getID());
                    setAttrsID(temp);
                }
                id = attrIndex;
            } else {
                id = attrIndex;
            }
        }
        return id;
    }

    @Override
    public AuxSheet getAuxSheet() {
        return auxSheet;
    }

    /**
     * 获取指定视图类型所用的sheet*
     *
     * @return sheet
     */
    public AuxSheet getAuxSheet(int viewtype) {
        return docType != 0 && viewtype == 2 ? printAuxSheet : auxSheet;
    }

    /**
     * 获得CTL Text范围
     *
     * @return DocElement
     */
    @Override
    public DocElement getBidiRun(long offset) {
        return bidiStrategy.getBidiRunElement(this, offset);
    }

    @Override
    public IBidiStrategy getBidiStrategy() {
        return bidiStrategy;
    }

    /**
     * 获取给定Offset的位置字符*
     *
     * @param offset
     * @return char
     */
    @Override
    public char getChar(long offset) {
        offset = checkOffset(offset);
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getRunChar(this, offset) : GUtilities.getRunChar(this, offset);
    }

    /**
     * 获得ComplexTextLayout字体信息数字*
     */
    @Override
    public int getComplexTextNumber() {
        return SettingsAccessor.getComplexTextIndex() + 1;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    public final synchronized Thread getCurrentWriter() {
        return currWriter;
    }

    public byte getDocType() {
        return docType;
    }

    @Override
    public DocElement getElement(int rowIndex, int colIndex) {
        DocElement comElement;
        Object object = mainSheet.getElement(rowIndex, colIndex);
        comElement = (DocElement) object;
        return comElement;
    }

    @Override
    public DocElement getElement(long pos, int rowIndex, int colIndex) {
        DocElement comElement;
        Object object = getSheet(pos).getElement(rowIndex, colIndex);
        comElement = (DocElement) object;
        return comElement;
    }

    @Override
    public DocElement getEndNote(long offset) {
        IAreaDirector dire = getAreaDirector((short) 105);
        return dire.getAreaCompositeElement(offset);
    }

    /**
     * 得到尾注元素的个数
     *
     * @return int 尾注元素的个数
     */
    @Override
    public int getEndNoteCount() {
        IAreaDirector dire = getAreaDirector((short) 105);
        return dire.getAreaCompositeElementCount();
    }

    @Override
    public DocElement getEndNoteElement(int index) {
        IAreaDirector dire = getAreaDirector((short) 105);
        return dire.getAreaCompositeElement(index);
    }

    @Override
    public int getEndNoteIndex(long pos) {
        IAreaDirector dire = getAreaDirector((short) 105);
        return dire.getAreaCompositeElementindex(pos);
    }

    /**
     * 从尾注区域中获取相应的尾注元素
     *
     * @param startOffset 尾注所在的开始位置
     * @param endOffset   尾注所在的结束位置
     * @return 尾注元素
     */
    @Override
    public DocElement[] getEndNotes(long startOffset, long endOffset) {
        IAreaDirector dire = getAreaDirector((short) 105);
        return dire.getAreaCompositeElements(startOffset, endOffset);
    }

    public EventListenerList getEventListenerList() {
        if (listenerList == null) {
            listenerList = new EventListenerList();
        }
        return listenerList;
    }

    public boolean getFieldNeedUpdate() {
        return fieldNeedUpdate;
    }

    @Override
    public DocElement getFootNote(long offset) {
        IAreaDirector dire = getAreaDirector((short) 104);
        return dire.getAreaCompositeElement(offset);
    }

    /**
     * 得到脚注元素的个数
     *
     * @return int 脚注元素的个数
     */
    @Override
    public int getFootNoteCount() {
        IAreaDirector dire = getAreaDirector((short) 104);
        return dire.getAreaCompositeElementCount();
    }

    @Override
    public DocElement getFootNoteElement(int index) {
        IAreaDirector dire = getAreaDirector((short) 104);
        return dire.getAreaCompositeElement(index);
    }

    public int getFootNoteIndex(long pos) {
        IAreaDirector dire = getAreaDirector((short) 104);
        return dire.getAreaCompositeElementindex(pos);
    }

    /**
     * 从脚注区域中获取相应的脚注元素
     *
     * @param startOffset 脚注所在的开始位置
     * @param endOffset   脚注所在的结束位置
     * @return 脚注元素
     */
    @Override
    public DocElement[] getFootNotes(long startOffset, long endOffset) {
        IAreaDirector dire = getAreaDirector((short) 104);
        return dire.getAreaCompositeElements(startOffset, endOffset);
    }

    /**
     * 从页脚区域中获取相应的页脚元素
     *
     * @param offset 页脚所在的位置
     * @return 页脚元素
     */
    @Override
    public DocElement getFooter(long offset) {
        IAreaDirector dire = getAreaDirector((short) 103);
        return dire.getAreaCompositeElement(offset);
    }

    /**
     * 得到页脚元素的个数
     *
     * @return int 页脚元素的个数
     */
    @Override
    public int getFooterCount() {
        IAreaDirector dire = getAreaDirector((short) 103);
        return dire.getAreaCompositeElementCount();
    }

    @Override
    public DocElement getFooterElement(int index) {
        IAreaDirector dire = getAreaDirector((short) 103);
        return dire.getAreaCompositeElement(index);
    }

    public int getFooterIndex(long pos) {
        IAreaDirector dire = getAreaDirector((short) 103);
        return dire.getAreaCompositeElementindex(pos);
    }

    @Override
    public TextLayout getFormattedText(long bodyOffset, long length, LayoutContext lc,
                                       TextLayout result) {
        DocElement currentLeaf = getLeaf(bodyOffset);
        long leafStartOffset = getLeafStartOffset(bodyOffset);
        long leafLength = currentLeaf.getLength(this);
        int leafInternalStartOffset = (int) (bodyOffset - leafStartOffset);
        if (bodyOffset >= leafStartOffset && leafInternalStartOffset + length <= leafLength) {
            // 可以直接从一个Leaf拿到数据
            char[] items = ((TextElement) currentLeaf).getChars();
            CharSegment buf = CharSegment.obtain().setSegment(items, bodyOffset, leafInternalStartOffset, (int) length);
            TextAttributes[] attrs = new TextAttributes[1];
            TextAttributes[] paraAttrs = new TextAttributes[1];
            int[] hiddens = new int[1];
            int[] forErrorLens = new int[1];
            int[] vanishes = new int[1];
            int[] langinfoList = new int[1];
            boolean[] isFarEasts = new boolean[1];
            attrs[0] = currentLeaf.getAttributes();
            paraAttrs[0] = getParagraph(bodyOffset).getAttributes();
            hiddens[0] = 0;
            vanishes[0] = 0;
            forErrorLens[0] = (int) getHiddenTextLen(paraAttrs[0], attrs[0], lc, length);
            langinfoList[0] = attributePool.getLanguageMark(attrs[0], paraAttrs[0]);
            isFarEasts[0] = attributePool.isFarEastScript(attrs[0], paraAttrs[0]);
            result.init(buf, attrs, paraAttrs, hiddens, forErrorLens, vanishes, langinfoList, isFarEasts);
        } else {
            long stopOffset = bodyOffset + (length > 0 ? length - 1 : 0);
            ArrayList<DocElement> items = new ArrayList<DocElement>();
            IntList itemRanges = new IntList();
            IntList paraRangeList = new IntList();
            ArrayList<TextAttributes> paraAttrsList = new ArrayList<TextAttributes>();
            int leafCount = 0;
            int paraCount = 0;
            long offset = bodyOffset;
            while (offset <= stopOffset) {
                paraCount++;
                DocElement currentPara = getParagraph(offset);
                long pos = currentPara.getStartOffset(this);
                paraRangeList.add((int) (pos - leafStartOffset));
                TextAttributes paraAttr = currentPara.getAttributes();
                paraAttrsList.add(paraAttr);
                offset = currentPara.getEndOffset(this);
                long paraEndOffset = offset - 1;
                ElementCursor path = getLeafPath(pos);
                long pathStart = path != null ? path.getStartOffset5() : 0;
                while (path != null && pathStart <= paraEndOffset
                        && pathStart < bodyOffset + length) {
                    DocElement currentLeaf2 = path.getChild();
                    leafCount++;
                    items.add(currentLeaf2);
                    itemRanges.add((int) (pos - leafStartOffset));
                    itemRanges.add((int) getHiddenTextLen(paraAttr, currentLeaf2, lc,
                            currentLeaf2.getLength(this)));
                    itemRanges.add(attributePool.getLanguageMark(currentLeaf2, paraAttr));
                    itemRanges.add(attributePool.isFarEastScript(currentLeaf2, paraAttr) ? 1 : 0);
                    pos = currentLeaf2.getLength(this) + pos;
                    path = path.next();
                    if (path != null) {
                        pathStart = path.getStartOffset5();
                    }
                }
            }
            int[] paragraphRangeArray = new int[paraCount];
            TextAttributes[] paraAttrsArray = new TextAttributes[paraCount];
            for (int i = 0; i < paraCount; i++) {
                paragraphRangeArray[i] = paraRangeList.get(i);
                paraAttrsArray[i] = paraAttrsList.get(i);
            }
            char[][] chunks = new char[leafCount][];
            TextAttributes[] attributesOfLeafs = new TextAttributes[leafCount];
            int[] hiddens = new int[leafCount];
            int[] vanishes = new int[leafCount];
            int[] forErrorLens = new int[leafCount];
            boolean[] isFarEasts = new boolean[leafCount];
            int totalTextLength = 0;
            for (int i = 0; i < leafCount; i++) {
                DocElement leaf = items.get(i);
                chunks[i] = ((TextElement) leaf).getChars();
                totalTextLength += chunks[i].length;
                attributesOfLeafs[i] = leaf.getAttributes();
                hiddens[i] = itemRanges.get(i * 4);
                vanishes[i] = itemRanges.get(i * 4 + 1);
                forErrorLens[i] = itemRanges.get(i * 4 + 2);
                isFarEasts[i] = itemRanges.get(i * 4 + 3) == 1;
            }
            CharSegment buf = CharSegment.obtain().setSegments(chunks, bodyOffset, leafInternalStartOffset,
                    totalTextLength);

            result.init(buf, attributesOfLeafs, paraAttrsArray, hiddens, vanishes, paragraphRangeArray,
                    forErrorLens, isFarEasts);
        }

        return result;
    }

    public ArrayList<TextRun> getFtNextFollows() {
        return ftNextFollows;
    }

    @Override
    public ElementHandler2 getHandler(int key) {
        if (handlers == null) {
            handlers = new ElementHandler2[25];
        }
        if (handlers[key] == null) {
            handlers[key] = WPEditUtil.createHandler(key, this);
        }
        return handlers[key];
    }

    /**
     * 从页眉区域中获取相应的页眉元素
     *
     * @param offset 页眉所在的位置
     * @return 页眉元素
     */
    @Override
    public DocElement getHeader(long offset) {
        IAreaDirector dire = getAreaDirector((short) 102);
        return dire.getAreaCompositeElement(offset);
    }

    /**
     * 得到页眉元素的个数
     *
     * @return int 页眉元素的个数
     */
    @Override
    public int getHeaderCount() {
        IAreaDirector dire = getAreaDirector((short) 102);
        return dire.getAreaCompositeElementCount();
    }

    @Override
    public DocElement getHeaderElement(int index) {
        IAreaDirector dire = getAreaDirector((short) 102);
        return dire.getAreaCompositeElement(index);
    }

    public int getHeaderIndex(long pos) {
        IAreaDirector dire = getAreaDirector((short) 102);
        return dire.getAreaCompositeElementindex(pos);
    }

    /**
     * 获取相应Offset区间的DocumentView*
     *
     * @param offset
     * @return DocumentView
     */
    @Override
    public DocumentView getIterator(long offset) {
        return offset >= 5764607523034234880L ? iterators[1] : iterators[0];
    }

    /**
     * 获取指定Offset处的Leaf*
     *
     * @param offset
     * @return 指定Offset处的Leaf
     */
    @Override
    public DocElement getLeaf(long offset) {
        offset = checkOffset(offset);
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getRun(this, offset) : GUtilities.getRun(this, offset);
    }

    public DocElement getLeaf0(long startPos, int index, int rowIndex) {
        int StartRowIndex = MUtilities.getStartParagraphRow(this, startPos);
        return getElement(startPos, StartRowIndex + index, rowIndex + 1);
    }

    @Override
    public int getLeafCount0(DocElement paraElement) {
        return MUtilities.getLeafCount(this, paraElement);
    }

    /**
     * 获取指定位置所在的Leaf结束Offset*
     *
     * @param offset
     * @return 指定位置所在的Leaf结束Offset
     */
    @Override
    public long getLeafEndOffset(long offset) {
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getRunEnd(this, offset) : GUtilities.getRunEnd(this, offset);
    }

    public int getLeafIndex0(long pos) {
        return MUtilities.getLeafIndex(this, pos);
    }

    @Override
    public ElementCursor getLeafPath(long offset) {
        // The path down to the leaf: its deepest link stands on the paragraph's row (getNode() the
        // paragraph) and on the leaf's column (getChild() the leaf), and next() walks the leaves.
        return ElementCursor.findCell(this, offset);
    }

    /**
     * 获取指定Offset位置的Leaf开始Offset*
     *
     * @param offset
     * @return 指定Offset位置的Leaf开始Offset
     */
    @Override
    public long getLeafStartOffset(long offset) {
        offset = checkOffset(offset);
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getRunStart(this, offset) : GUtilities.getRunStart(this,
                offset);
    }

    /**
     * 获取文档长度*
     *
     * @return 文档长度
     */
    @Override
    public long getLength(long pos) {
        return getAreaEndOffset(pos) - getAreaStartOffset(pos);
    }

    /**
     * 文档内部操作流程中，返回操作的级别*
     *
     * @return 文档内部操作流程中，返回操作的级别
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public short[] getOtherAttr() {
        return null;
    }

    @Override
    public PositionManager getPM() {
        if (pms == null) {
            pms = PositionManager.createPM(this);
        }
        pms.setDoc(this);
        return pms;
    }

    public PositionManager2 getPM2() {
        return pm2;
    }

    /**
     * 获取指定Offset处所在的段落*
     *
     * @param offset
     * @return 指定Offset处所在的段落
     */
    @Override
    public DocElement getParagraph(long offset) {
        offset = checkOffset(offset);
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getPara(this, offset) : GUtilities.getPara(this, offset);
    }

    @Override
    public DocElement getParagraph0(long offset) {
        return GUtilities.getPara(this, offset);
    }

    @Override
    public DocElement getParagraph0(long startPos, int index) {
        int line = MUtilities.getStartParagraphRow(this, startPos) + index;
        return getElement(startPos, line, 0);
    }

    @Override
    public int getParagraphCount0(long pos) {
        return getIterator(pos).getParagraphCount(pos);
    }

    @Override
    public int getParagraphIndex0(long startPos) {
        return MUtilities.getParagraphIndex(this, startPos);
    }

    @Override
    public ElementCursor getParagraphPath(long offset) {
        // The path down to the paragraph (the tree's descent stops at type 3): getChild() the
        // paragraph, getNode() the element that holds it, next() the next paragraph.
        return ElementCursor.find(this, offset);
    }

    @Override
    public DocElement[] getParagraphs0(DocElement compositeElement) {
        if (!(compositeElement instanceof ComposeElement)) {
            CrashLogger.logException("WP235023", new Exception("获取段落Element时发生异常"));
            return null;
        }
        return MUtilities.getParagraphElements(this, (ComposeElement) compositeElement);
    }

    @Override
    public synchronized long getPosition(int id) {
        return getPM().getPosition(id);
    }

    public ProxyDocument getProxyDocument() {
        if (pd == null) {
            pd = new ProxyDocument(this);
        }
        return pd;
    }

    /**
     * 获取指定Offset位置的Range*
     *
     * @param pos offset
     * @return DocElement
     */
    @Override
    public DocElement getRange(long pos) {
        TextAccessCache cache = getAccessCache(pos);
        return cache != null ? cache.getRange(this, pos) : GUtilities.getRange(this, pos);
    }

    @Override
    public final int getRevisionViewMode() {
        if (trackChange == null) {
            trackChange = new Tracker(this);
            addDocTracker(trackChange, trackChange.getOrder());
        }
        if (revisionViewMode == -1) {
            revisionViewMode = trackChange.getRevisionViewMode();
        }
        return revisionViewMode;
    }

    @Override
    public DocElement getRoot(long pos) {
        DocElement returnValue = null;
        DocumentView iterator = getIterator(pos);
        if (iterator != null) {
            returnValue = iterator.getRootElement(pos);
        }
        return returnValue;
    }

    @Override
    public DocElement getSection(long offset) {
        offset = checkOffset(offset);
        long areaFlag = MUtilities.getEditArea(offset);
        DocElement sectionElement;
        if (areaFlag == 0 && getIterator(offset) != null) {
            int rangeIndex = getIterator(offset).getRangeIndex(offset);
            sectionElement = getIterator(offset).getRange(offset, rangeIndex);
        } else {
            sectionElement = MUtilities.getCompositeElement(this, offset);
        }
        return sectionElement;
    }

    @Override
    public int getSectionCount() {
        int returnValue = 0;
        returnValue = getIterator(0L).getRangeCount(0L);
        return returnValue;
    }

    /**
     * 指定Offset处的节数量*
     *
     * @param offset
     * @return 指定Offset处的节数量
     */
    @Override
    public int getSectionCount(long offset) {
        int returnValue = 0;
        returnValue = getIterator(offset).getRangeCount(offset);
        return returnValue;
    }

    @Override
    public DocElement getSectionElement(int index) {
        return getIterator(0L).getRange(0L, index);
    }

    /**
     * 指定Offset处与相应index的section*
     */
    @Override
    public DocElement getSectionElement(long offset, int index) {
        return getIterator(offset).getRange(offset, index);
    }

    @Override
    public int getSectionIndex(long pos) {
        int rangeIndex;
        pos = checkOffset(pos);
        long areaFlag = MUtilities.getEditArea(pos);
        if (areaFlag == 0L) {
            rangeIndex = getIterator(pos).getRangeIndex(pos);
        } else if (areaFlag == 1152921504606846976L || areaFlag == 2305843009213693952L) {
            rangeIndex = MUtilities.getCompositeElementIndex(this, pos) / 3;
        } else if (areaFlag == 3458764513820540928L || areaFlag == 4611686018427387904L) {
            int id = ((ComposeElement) MUtilities.getCompositeElement(this, pos)).getPositionID();
            rangeIndex = MUtilities.getCompositeElementIndex(this, getPM().getPosition(id));
        } else {
            rangeIndex = getIterator(pos).getRangeIndex(pos);
        }
        return rangeIndex;
    }

    public WPShapeView getShapeView() {
        return shapeView;
    }

    @Override
    public SheetData2 getSharedAttrLib() {
        return attrLib;
    }

    @Override
    public AuxSheet getSheet(long pos) {
        return getIterator(pos).getParagraphSheet(pos);
    }

    public ShapeObject[] getSourceOnShapeEvent() {
        return sourceOnShapeEvent;
    }

    @Override
    public AuxSheet getSysSheet() {
        // the text of a worksheet's cell, chart label or shape keeps its rows in the worksheet's
        // auxiliary sheet: the worksheet's own rows are its cells
        if (mainSheet instanceof emo.ss.model.Sheet && auxSheet != null) {
            return auxSheet;
        }
        return mainSheet != null ? mainSheet : auxSheet;
    }

    /**
     * 获取文档中所有的表格的集合*
     *
     * @return
     */
    public ArrayList<SheetView> getTableList() {
        if (ftList == null) {
            ftList = new ArrayList<SheetView>();
        }
        return ftList;
    }

    public int getTableMaxLeavel() {
        return tableMaxLeavel;
    }

    /**
     * 获取相应Offset开始，给定长度的文字片段*
     *
     * @param offset
     * @param len
     * @return CharSegment
     */
    @Override
    public CharSegment getText(long offset, long len) {
        TextAccessCache cache = getAccessCache(offset);
        return cache != null ? cache.getTextSegment(this, offset, len) : GUtilities
                .getTextSegment(this, offset, len);
    }

    /**
     * 获得指定位置的RootElement*
     */
    @Override
    public DocElement getTextRange(long offset) {
        return getIterator(offset).getRootElement(offset);
    }

    /**
     * 获取文档内容字符串*
     *
     * @param offset
     * @param length
     * @return 文档内容字符串
     */
    @Override
    public String getTextString(long offset, long length) {
        if ((int) offset >= 0 && length >= 0 && offset + length <= getAreaEndOffset(offset)) {
            CharSegment cs = getText(offset, length);
            if (cs != null) {
                char[] text = new char[(int) length];
                cs.getChars(0, (int) length, text);
                CharSegment.recycle(cs);
                return new String(text);
            }
        }
        return null;
    }

    public Tracker getTracker() {
        if (trackChange == null) {
            trackChange = new Tracker(this);
            addDocTracker(trackChange, trackChange.getOrder());
        }
        return trackChange;
    }

    @Override
    public ArrayList getTrackerState() {
        return trackers.getTrackerState();
    }

    /**
     * 获得Undo标记，即是否对Undo进行操作录制*
     *
     * @return Undo标记
     */
    @Override
    public boolean getUndoFlag() {
        return undoflags == 0 && undoListener != null && !undoListener.getFlag(1);
    }

    @Override
    public UndoListener getUndoListener() {
        return undoListener;
    }

    protected ZoomValue getZoomDate() {
        ZoomValue zoomValue = null;
        // 获取页面视图的缩放值
        ZoomValue pageZoom = attributePool.getPageViewZoom(this);
        if (pageZoom == null || ZoomController.normalZoom.equals(pageZoom)) {
            zoomValue = SettingsAccessor.getHandler(0);
            // 若从全局属性中取，则为空，重新设置初值
            if (zoomValue == null) {
                zoomValue = new ZoomValue((short) 100, (byte) -1, (byte) -1, (byte) -1, 0);
            }
        }
        return zoomValue;
    }

    /**
     * 复制拷贝*
     */
    public void hcopy(long[] p, ClipItem item) {
        trackers.hcopy(p, item);
    }

    /**
     * 插入一个换行（Enter、PageBreak、SectionBreak、ColumnBreak）*
     *
     * @param pos
     * @param attr
     * @param breakType
     * @param here
     */
    public void hinsertBreak(long pos, TextAttributes attr, int breakType, int here) {
        trackers.hinsertBreak(pos, attr, breakType, here);
    }

    /**
     * 插入脚注尾注*
     *
     * @param pos
     * @param attr
     * @param noteType
     * @param sectiontype
     * @param here
     */
    public void hinsertNote(long pos, TextAttributes attr, int noteType, String sectiontype,
                            int here) {
        trackers.hinsertNote(pos, attr, noteType, sectiontype, here);
    }

    /**
     * 插入成分。
     *
     * @param offset
     * @param attributes
     */
    public void hinsertShapeLeaf(long offset, TextAttributes attributes) {
        trackers.hinsertShapeLeaf(offset, attributes);
    }

    /**
     * 插入字符串。
     *
     * @param offset 字符串插入的起点位置。
     * @param str    字符串。
     * @param atts   属性。
     */
    public void hinsertString(long offset, String str, TextAttributes atts) {
        trackers.hinsertString(offset, str, atts);
    }

    public void hinsertString(long offset, String str, TextAttributes atts,
                              TextAttributes mainAtts, int here) {
        trackers.hinsertString(offset, str, atts, mainAtts, here);
    }

    public void hinsertString(long offset, String[] str, String mainString,
                              TextAttributes[] atts) {
        trackers.hinsertString(offset, str, mainString, atts);
    }

    public void hmoveShapeLeaf(long from, long to) {
        trackers.hmoveShapeLeaf(from, to);
    }

    /**
     * 粘贴*
     *
     * @param pos
     * @param p
     */
    public void hpaste(long pos, ClipItem p) {
        trackers.hpaste(pos, p);
    }

    /**
     * remove一个内容区间。
     *
     * @param offset 内容起点位置, len 区间长度。
     */
    public void hremove(long offset, long len) {
        trackers.hremove(offset, len);
    }

    /**
     * 删除成分。
     *
     * @param offset
     */
    public void hremoveShapeLeaf(long offset) {
        hremoveShapeLeaf(offset, 1);
    }

    public void hremoveShapeLeaf(long offset, long count) {
        trackers.hremoveShapeLeaf(offset, count);
    }

    /**
     * 修改文档全文属性。
     *
     * @param attrs 属性。
     */
    public void hsetDocAttributes(TextAttributes attrs) {
        trackers.hsetDocAttributes(attrs);
    }

    /**
     * 修改文档在一个内容区间内的字符属性。
     *
     * @param offset 内容起点位置, len 区间长度, attrs 属性。
     */
    @Override
    public void hsetLeafAttributes(long offset, long len, TextAttributes attrs) {
        trackers.hsetLeafAttributes(offset, len, attrs);
    }

    /**
     * 修改文档在一个内容区间内的字符风格。
     *
     * @param offset 内容起点位置, len 区间长度, styleID 风格ID。
     */
    public void hsetLeafStyle(long offset, long len, int styleID) {
        trackers.hsetLeafStyle(offset, len, styleID);
    }

    public void hsetParagraphAttributes(long offset, int length, int type, TextAttributes attributes) {
        trackers.hsetParagraphAttributes(offset, length, type, attributes);
    }

    /**
     * 修改文档在一个内容区间内的段落属性。
     *
     * @param offset 内容起点位置, len 区间长度, attrs 属性。
     */
    @Override
    public void hsetParagraphAttributes(long offset, long len, TextAttributes attrs) {
        trackers.hsetParagraphAttributes(offset, len, attrs);
    }

    /**
     * 修改文档在一个内容区间内的段落风格。
     *
     * @param offset 内容起点位置, len 区间长度, styleID 风格ID。
     */
    public void hsetParagraphStyle(long offset, long len, int styleID) {
        trackers.hsetParagraphStyle(offset, len, styleID);
    }

    /**
     * 修改文档在一个节或几个节内属性。
     *
     * @param offset 内容起点位置, len 区间长度, attrs 属性。
     */
    public void hsetSectionAttributes(long offset, long len, TextAttributes attrs) {
        trackers.hsetSectionAttributes(offset, len, attrs);
    }

    @Override
    public void insertBreak(long offset, TextAttributes attr, int breaktype, int type) {
        try {
            MUtilities2.handlerBreak(this, offset, breaktype, attr);
            LineBreaker.getInstance().applyEmphasis(attr, this);
            accessLock();
            trackers.insertBreak(offset, attr, breaktype, type);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public SheetView insertFreeTable(long offset, TextAttributes attrs,
                                     TableDefault defaultValue, FloatRectangle tableBounds, float v,
                                     boolean isobject) {
        try {
            accessLock();
            return CellMerge.insertTable(this, offset, attrs, defaultValue, tableBounds, v, isobject);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void insertNote(long offset, TextAttributes attr, int noteType, String sectiontype,
                           int type) {
        try {
            accessLock();
            trackers.insertNote(offset, attr, noteType, sectiontype, type);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void insertOffset(long offset, long len, boolean updateMark) {
        getPM().changeUpdateSpGm(offset, len);
        GUtilities.insertOffset(this, getRoot(offset), offset, len, updateMark);
        getPM().change(offset, len);
        if (pm2 != null) {
            pm2.change(offset, len);
        }
    }

    /**
     * 插入成分
     */
    @Override
    public void insertShapeLeaf(long offset, TextAttributes attrs) {
        try {
            accessLock();
            trackers.insertShapeLeaf(offset, attrs);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public long insertString(long offset, String str, TextAttributes atts) {
        String preString = getIterator(offset).preInsertString(offset, str, atts);
        try {
            accessLock();
            if (preString == null || !preString.endsWith("\n")) {
                offset = WPShapeUtil.adjustOffset(this, offset, false, false);
            }

            // 跳过隐藏的批注
            DocElement leaf = getLeaf(offset);
            while (leaf != null) {
                if (attributePool.isCommentHidden(leaf)) {
                    offset++;
                    leaf = getLeaf(offset);
                } else {
                    break;
                }
            }

            TextPathBuilder.applyFontFallback(this, atts, preString);

            trackers.insertString(offset, preString, atts);
        } finally {
            accessUnlock();
        }
        return offset;
    }

    @Override
    public void insertString(long offset, String str, TextAttributes atts, TextAttributes mainAtts,
                             int here) {
        String preString = getIterator(offset).preInsertString(offset, str, atts);
        try {
            accessLock();
            trackers.insertString(offset, preString, atts, mainAtts, here);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void insertString(long offset, String str, TextAttributes atts, boolean flag) {
        insertString(offset, str, atts, null, flag ? -1 : -2);
    }

    @Override
    public void insertString(long offset, String[] str, String mainString, TextAttributes[] atts) {
        try {
            accessLock();
            trackers.insertString(offset, str, mainString, atts);
        } finally {
            accessUnlock();
        }
    }

    /**
     * 插入字符串,供打开124文档使用
     *
     * @param offset
     * @param string
     * @param attr
     */
    public void insertStringForFC(long offset, String string, TextAttributes attr) {
        if (string == null || string.length() == 0 || getAreaEndOffset(offset) < offset) {
            return;
        }
        long len = string.length();
        DefaultModelEvent event = null;
        InsertStringEdit undo = null;
        try {
            writeLock();
            event = new DefaultModelEvent(this, offset, len, 1, 0);
            int addFlag = string.length() == 1 && string.charAt(0) == '\n' ? -1 : -2;

            // 添加Undo
            if (getUndoFlag()) {
                undo = InsertStringEdit.getInsertStringEdit(this, offset, string, attr, addFlag);
                fireUndoableEditUpdate(undo);
            }
            insertUpdate(offset, len, MUtilities.generateElements(event, string, attr), addFlag,
                    event);
            if (undo != null) {
                undo.setControlEditLevel(event.getControlEditLevel());
                undo.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeUnlock();
        }
    }

    public void insertWorkTable(long offset, String string, TextAttributes attributes) {
        AttributeArraySet set = new AttributeArraySet();
        insertString(offset, string, set, attributes, -2);
    }

    @Override
    public boolean isCanEditByZeroFlag() {
        return canEditByZeroFlag;
    }

    public boolean isCutRemove() {
        return isCutRemove;
    }

    @Override
    public boolean isDataValid() {
        return isDataValid && accessChecker == null ? true : false;
    }

    public boolean isDelFuncData() {
        return isDelFuncData;
    }

    /**
     * 是否是复制到表格内容
     *
     * @return
     */
    public boolean isFTStructureCopy() {
        return isFTStructureCopy;
    }

    public boolean isHtmlTowp() {
        return isHtmlTowp;
    }

    /**
     * 是否是预览的空文档*
     *
     * @return
     */
    public boolean isPrintConstructDoc() {
        return isPrintConstructDoc;
    }

    public boolean isSplitIng() {
        return isSplitIng;
    }

    /**
     * 是否支持表格功能*
     */
    @Override
    public boolean isSupportFt() {
        return supportFt;
    }

    @Override
    public boolean isSupportPageNum() {
        return supportPageNum;
    }

    @Override
    public boolean isSupportTrackChange() {
        return supportTrackChange;
    }

    /**
     * 当前文档document是否同步另一个document*
     *
     * @param document
     * @return boolean
     */
    @Override
    public boolean isSynch(DocumentModel document) {
        return this == document ? true : isLoginSynch(document);
    }

    @Override
    public boolean isTrackRevisions() {
        if (trackChange == null) {
            trackChange = new Tracker(this);
            addDocTracker(trackChange, trackChange.getOrder());
        }
        return trackChange.isTrackRevisions();
    }

    @Override
    public void loginSynch(DocumentModel document) {
        if (!(document instanceof WPDocument)) {
            throw new IllegalArgumentException("非同类型的Document不支持，目前是WPDocument。");
        }
        if (synchDoclist == null) {
            synchDoclist = new ArrayList<WPDocument>();
        }
        if (synchDoclist.indexOf(document) == -1) {
            synchDoclist.add((WPDocument) document);
        }
    }

    @Override
    public void logoutSynch(DocumentModel document) {
        if (synchDoclist == null || synchDoclist.size() == 0
                || synchDoclist.indexOf(document) == -1) {
            return;
        }
        synchDoclist.remove(document);
    }

    /**
     * 拷贝一个内容区间的内容*
     *
     * @param range
     * @param item
     */
    protected void mcopy(long[] range, ClipItem item) {
        SheetContext ctx = item.getBinder();
        int level = range.length;
        int[][][] shapelist = new int[level / 2][][];
        WPClipItemInfo itemInfo;
        if (item.getData() == null) {
            itemInfo = new WPClipItemInfo();
            item.setData(itemInfo);
        } else {
            itemInfo = (WPClipItemInfo) item.getData();
        }

        itemInfo.setlastCopyDataisPara(getParagraph(range[range.length - 1]).getEndOffset(this) == range[range.length - 1]);
        itemInfo.setSelectionArray(range);
        for (int i = 0; i < level / 2; i++) {
            long startPos = range[i * 2];
            long length = range[i * 2 + 1] - range[i * 2];
            if (length > 0) {
                WPClipItemInfo info = CopyUtility.getCopier(this, (short) 111).copy(this, startPos, length,
                        ctx);
                itemInfo.appendChild(info);
                boolean hasHF = MUtilities.getEditArea(startPos) == 0L
                        && MUtilities.hasHF(this, startPos);
                if (hasHF) {
                    info.appendChild(CopyUtility.getCopier(this, (short) 104).copy(this, startPos, length, ctx));
                    info.appendChild(CopyUtility.getCopier(this, (short) 105).copy(this, startPos, length, ctx));
                    info.appendChild(CopyUtility.getCopier(this, (short) 102).copy(this, startPos, length, ctx));
                    info.appendChild(CopyUtility.getCopier(this, (short) 103).copy(this, startPos, length, ctx));
                }
                shapelist[i] = info.getNormalRoots();
            }
        }

        CopyUtility.handlePanoseObjectForCopy(getSysSheet().getParent(), ctx, itemInfo);
        item.setGrid(shapelist);
        item.setNormalNode(itemInfo.getNormalNode());
        item.setType(1);
        item.setBookName(mainSheet.getParent().getDisplayName());
        item.setSheetID(mainSheet.getID());

        if (range.length == 2) {
            itemInfo.setCopyOffsetIDs(new int[]{getPM2().addPosition(range[0], true),
                    getPM2().addPosition(range[1], false)});
        }
    }

    /**
     * 剪切一个内容区间的内容*
     *
     * @param offset
     * @param len
     * @param item
     */
    public void mcut(long offset, long len, ClipItem item) {
        mcut(new long[]{offset, offset + len}, item);
    }

    /**
     * 剪切一个内容区间的内容*
     *
     * @param range
     * @param item
     */
    public void mcut(long[] range, ClipItem item) {
        setCutRemove(true);
        copy(range, item);
        for (int i = range.length - 1; i - 1 >= 0; i -= 2) {
            long offset = range[i - 1];
            long length = range[i] - range[i - 1];
            long startPos = getIterator(offset).getAreaStartOffset(this, offset);
            long endPos = getIterator(offset).getAreaEndOffset(this, offset);
            length = (length > 0) && (length < endPos - startPos) ? length : length - 1;
            mremove(offset, length);
        }
        setCutRemove(false);
        item.setCut(true);
    }

    /**
     * 插入一个换行（Enter、PageBreak、SectionBreak、ColumnBreak)*
     */
    public void minsertBreak(long offset, TextAttributes attrs, int breakType, int type) {
        try {
            DocumentEventEdit undo = null;
            if (getUndoFlag()) {
                undo = new DocumentEventEdit();
                fireUndoableEditUpdate(undo);
            }

            writeLock();

            char breakChar = MUtilities.getBreakChar(breakType);
            DefaultModelEvent dme = new DefaultModelEvent(this, offset, 1L, 1, 0);
            DocElement[] newElements = MUtilities.generateElements(dme, String.valueOf(breakChar),
                    attrs);
            int addFlag = -2;
            if (breakType == 3) {
                addFlag = 1;
            }
            InsertStringEdit insertStringEdit = null;
            if (getUndoFlag()) {
                insertStringEdit = InsertStringEdit.getInsertStringEdit(this, offset,
                        String.valueOf(breakChar), attrs, addFlag);
                fireUndoableEditUpdate(insertStringEdit);
            }
            insertUpdate(offset, 1L, newElements, addFlag, dme);
            if (insertStringEdit != null) {
                insertStringEdit.setControlEditLevel(dme.getControlEditLevel());
                insertStringEdit.end();
            }

            if (breakType == 3) {
                MUtilities.insertSection(this, offset);
            }

            fireInsertUpdate(dme);

            if (undo != null) {
                undo.setEvt(dme);
                undo.end();
            }
            // 插入分节符时，为新节设置节类型属性
            if (breakType == 3) {
                AttributeArraySet set = new AttributeArraySet();
                attributePool.setSectionType(set, type);
                hsetSectionAttributes(offset + 1, 1, set);
            }
            a_insert(offset, 1);
        } finally {
            writeUnlock();
        }
    }

    /**
     * 插入脚注尾注*
     */
    public void minsertNote(long offset, TextAttributes attrs, int noteType, String text, int type) {
        try {
            writeLock();
            DocumentEventEdit undo = null;
            if (getUndoFlag()) {
                undo = new DocumentEventEdit();
                fireUndoableEditUpdate(undo);
            }
            long len = text.length();
            AttrStyleManager styleManger = getAttributeStyleManager();

            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 1, 0);

            styleManger.setNoteType((AttributeArraySet) attrs, noteType == 1 ? 1 : 2);
            styleManger.setNoteTextType((AttributeArraySet) attrs,
                    !text.equals(String.valueOf('\u0002')) && !text.equals(String.valueOf('\u0002')) ? 2 : 1);
            styleManger.setScriptType((AttributeArraySet) attrs, 1);
            int styleID = noteType == 1 ? styleManger.getStyleIndexByID(42)
                    : styleManger.getStyleIndexByID(38);
            styleManger.setBasedStyle((AttributeArraySet) attrs, styleID);
            styleManger.addStyleInUse(styleID);
            styleManger.addStyleValid(styleID);

            DocElement[] newElements = MUtilities.generateElements(dme, text, attrs);

            InsertStringEdit insertStringEdit = null;
            if (getUndoFlag()) {
                insertStringEdit = InsertStringEdit.getInsertStringEdit(this, offset, text, attrs,
                        -2);
                fireUndoableEditUpdate(insertStringEdit);
            }

            insertUpdate(offset, len, newElements, dme);
            if (insertStringEdit != null) {
                insertStringEdit.setControlEditLevel(dme.getControlEditLevel());
                insertStringEdit.end();
            }

            long noteArea = noteType == 0 ? 3458764513820540928L : 4611686018427387904L;
            AttributeArraySet set = new AttributeArraySet();
            int[] comment = styleManger.getRevision(attrs);
            if (comment != null) {
                styleManger.setRevision(set, comment);
            }
            styleManger.setNoteType(set, noteType == 1 ? 1 : 2);
            styleManger.setNoteTextType(set,
                    !text.equals(String.valueOf('\u0002')) && !text.equals(String.valueOf('\u0002')) ? 2 : 1);
            styleManger.setScriptType(set, 1);
            String fontOfScript = styleManger.getReplaceFontName(attrs);
            if (emo.text.font.GlyphMetrics.isAvailable(fontOfScript)) {
                styleManger.setReplaceFontName(set, fontOfScript);
            }
            styleManger.setBasedStyle(set, styleID);

            MUtilities.createDefaultNotes(this, offset, noteArea, text, set,
                    createPosition(offset, true));

            fireInsertUpdate(dme);
            if (undo != null) {
                undo.setEvt(dme);
                undo.end();
            }
            a_insert(offset, len);
        } finally {
            writeUnlock();
        }
    }

    /**
     * 插入成分
     */
    public void minsertShapeLeaf(long offset, TextAttributes attrs) {
        if (getAreaEndOffset(offset) > offset) {
            String string = String.valueOf('\b');
            try {
                writeLock();
                DefaultModelEvent dme = new DefaultModelEvent(this, offset, 1L, 128, 0);
                DocElement[] newElements = MUtilities.generateElements(dme, string, attrs);
                EditBuffer.STRATEGY.insert(offset, 1L, newElements, -2, dme);
            } finally {
                writeUnlock();
            }
        }
    }

    public void minsertString(long offset, String string, TextAttributes attrs) {
        minsertString(offset, string, attrs, null, -1);
    }

    /**
     * 在指定Offset段落区间中插入字符串*
     *
     * @param offset
     * @param string
     * @param attrs     属性
     * @param paraAttrs 段落属性
     * @param addFlag
     */
    public void minsertString(long offset, String string, TextAttributes attrs,
                              TextAttributes paraAttrs, int addFlag) {
        if (string == null || string.length() == 0 || getAreaEndOffset(offset) < offset
                || !WPEditUtil.isPlainPosition(offset, attrs, this)) {
            return;
        }

        boolean addBulletStyle = paraAttrs != null
                && AttrStyleHelper.containsAttribute(paraAttrs, -311, this);
        BulletListHandler handle = null;
        if (addBulletStyle) {
            if (WPEditUtil.hasHandler(5, this)) {
                handle = (BulletListHandler) getHandler(5);
            }

            if (handle != null) {
                BulletUtils.fireListChange(this, handle, true);
                handle.suspend();
            }
        }
        int len = string.length();
        try {
            long newlen = len;
            checkEditForSpGmFlag(offset, string.length(), string, null);
            writeLock();
            DefaultModelEvent event = new DefaultModelEvent(this, offset, newlen, 1, 0);
            if (addFlag >= -1 && !(string.length() == 1 && string.charAt(0) == '\n')) {
                addFlag = -2;
            }

            InsertStringEdit undo = null;
            if (getUndoFlag()) {
                undo = InsertStringEdit.getInsertStringEdit(this, offset, string, attrs, addFlag);
                fireUndoableEditUpdate(undo);
            }
            insertUpdate(offset, newlen, MUtilities.generateElements(event, string, attrs),
                    addFlag, event);

            fireInsertUpdate(event);
            if (undo instanceof InsertStringEdit) {
                ((InsertStringEdit) undo).setControlEditLevel(event.getControlEditLevel());
                ((InsertStringEdit) undo).end();
            }
            a_insert(offset, newlen);
        } finally {
            writeUnlock();

            if (handle != null) {
                handle.resume();
            }
        }
        if (paraAttrs != null) {
            msetParagraphAttributes(offset, 1L, paraAttrs,
                    AttrStyleHelper.containsAttribute(paraAttrs, -311, this));
        }

        if (handle != null) {
            BulletUtils.fireListChange(this, handle, false);
        }
    }

    public void minsertString(long offset, String[] string, String mainString,
                              TextAttributes[] attrs) {
        if (string == null || string.length == 0 || getAreaEndOffset(offset) < offset) {
            return;
        }
        if (string.length != attrs.length) {
            throw new IllegalArgumentException("texts.length != textsAttr.length");
        }
        long len = mainString.length();
        try {
            checkEditForSpGmFlag(offset, len, mainString, null);
            writeLock();
            DefaultModelEvent event = new DefaultModelEvent(this, offset, len, 1, 0);
            InsertStringEdit undo = null;
            if (getUndoFlag()) {
                undo = InsertStringEdit.getInsertStringEdit(this, offset, mainString, null, -2);
                fireUndoableEditUpdate(undo);
            }
            insertUpdate(offset, len, MUtilities.generateElements(this, offset, string, attrs),
                    -2, event);

            bidiStrategy.change(this, offset, 1, true);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            fireInsertUpdate(event);
            if (undo != null) {
                undo.setControlEditLevel(event.getControlEditLevel());
                undo.end();
            }
            a_insert(offset, len);
        } finally {
            writeUnlock();
        }
    }

    /**
     * 移动一个成分Leaf*
     */
    public void mmoveShapeLeaf(long from, long to) {
        try {
            writeLock();
            Text oldleaf = (Text) getLeaf(from);
            int id = getAttributeStyleManager().getAutoshape(oldleaf);
            ShapeObject eo = (ShapeObject) DocDoorsKit.getData(getAuxSheet(), 49, id);
            if (from == to || eo == null || oldleaf.getLength(this) > 1L) {
                if (eo != null) {
                    eo.setUpdateTime(from);
                }
                return;
            }

            long oldlen = oldleaf.getLength(this);
            if (oldlen > 1L) {
                return;
            }

            boolean isSameEditArea = MUtilities.getEditArea(from) == MUtilities.getEditArea(to);
            boolean isFrontWard = isSameEditArea && to > from;
            long insertPos = to - (isFrontWard ? oldlen : 0);
            DefaultModelEvent removeEvent = new DefaultModelEvent(this, from, 1L, 2, 0);
            removeUpdate(from, 1L, removeEvent);
            fireRemoveUpdate(removeEvent);
            DefaultModelEvent insertEvent = new DefaultModelEvent(this, insertPos, 1L, 1, 0);
            insertUpdate(insertPos, 1L, new DocElement[]{oldleaf}, insertEvent);
            fireInsertUpdate(insertEvent);
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new LeafMoveEdit(this, from, to, oldlen));
            }
            if (eo != null) {
                setPosition(eo.getCountP(), isFrontWard ? to - 1 : to);
                eo.setUpdateTime(from);
            }
        } catch (Exception e1) {
            // 移动失败时忽略
        } finally {
            writeUnlock();
        }
    }

    @Override
    public void moveShapeLeaf(long from, long to) {
        try {
            accessLock();
            trackers.moveShapeLeaf(from, to);
        } finally {
            accessUnlock();
        }
    }

    /**
     * 粘贴*
     *
     * @param offset
     * @param item
     */
    public void mpaste(long offset, ClipItem item) {
        long startPos = getIterator(offset).getAreaStartOffset(this, offset);
        long endPos = getIterator(offset).getAreaEndOffset(this, offset);
        if (offset < startPos || offset > endPos) {
            CrashLogger.logException("WP235018", new Exception("paste的offset有问题"));
            return;
        }
        checkEditForSpGmFlag(offset, 1, null, item);
        writeLock();
        try {
            long length = 0;
            // 包含页眉页脚
            boolean hasEdge = MUtilities.hasHF(this, offset);
            // 只有一个段落
            boolean onlyOnePara = getParagraphCount0(offset) == 1
                    && getParagraph(offset).getType(this) != 0 ? true : false;
            WPClipItemInfo itemInfo = (WPClipItemInfo) item.getData();
            int groups = itemInfo.getChildCount();
            if (groups == 0) {
                return;
            }
            CopyUtility.handlePanoseObjectForPaste(item.getBinder(), getSysSheet().getParent(),
                    itemInfo.getChildInfo(0), this);
            TextFontCache.clearViewFontLists(getAttributeStyleManager());
            DocumentEventEdit undo = null;
            if (getUndoFlag()) {
                undo = new DocumentEventEdit();
                fireUndoableEditUpdate(undo);
            }
            long startOffset = offset;
            for (int i = 0; i < groups; i++) {
                boolean isBlankSection = MUtilities.isBlankSection(this, startOffset);
                boolean isLastSection = getSectionIndex(startOffset) == getSectionCount(offset) - 1 ? true
                        : false;

                WPClipItemInfo groupInfo = itemInfo.getChildInfo(i);
                groupInfo.setPasteStateArguments(onlyOnePara, isBlankSection, hasEdge, isLastSection);
                CopyUtility.getCopier(this, (short) 111).paste(this, startOffset, groupInfo);
                boolean onBaseOffset = MUtilities.getEditArea(startOffset) == 0L;
                // 粘贴脚注尾注及页眉页脚
                if (onBaseOffset && hasEdge) {
                    WPClipItemInfo footNoteInfo = groupInfo.getChildInfo((short) 104);
                    if (footNoteInfo != null) {
                        footNoteInfo.setPasteStateArguments(onlyOnePara, isBlankSection, hasEdge,
                                isLastSection);
                        CopyUtility.getCopier(this, (short) 104).paste(this, startOffset, footNoteInfo);
                    }
                    WPClipItemInfo endNoteInfo = groupInfo.getChildInfo((short) 105);
                    if (endNoteInfo != null) {
                        endNoteInfo.setPasteStateArguments(onlyOnePara, isBlankSection, hasEdge,
                                isLastSection);
                        CopyUtility.getCopier(this, (short) 105).paste(this, startOffset, endNoteInfo);
                    }
                    WPClipItemInfo headInfo = groupInfo.getChildInfo((short) 102);
                    if (headInfo != null) {
                        headInfo.setPasteStateArguments(onlyOnePara, isBlankSection, hasEdge,
                                isLastSection);
                        CopyUtility.getCopier(this, (short) 102).paste(this, startOffset, headInfo);
                    }
                    WPClipItemInfo footerInfo = groupInfo.getChildInfo((short) 103);
                    if (footerInfo != null) {
                        footerInfo.setPasteStateArguments(onlyOnePara, isBlankSection, hasEdge,
                                isLastSection);
                        CopyUtility.getCopier(this, (short) 103).paste(this, startOffset, footerInfo);
                    }
                }
                length += groupInfo.getLengths();
                startOffset += groupInfo.getLengths();
            }
            DefaultModelEvent event = new DefaultModelEvent(this, offset, length, 1, 0);
            fireInsertUpdate(event);
            if (undo != null) {
                undo.setEvt(event);
                undo.end();
            }
            a_insert(offset, length);
            attributePool.resetAttrMemory();
        } finally {
            writeUnlock();
        }
    }

    /**
     * remove一个内容区间*
     *
     * @param offset 内容起点位置
     * @param len    区间长度
     */
    public void mremove(long offset, long len) {
        long startPos = getIterator(offset).getAreaStartOffset(this, offset);
        long endPos = getIterator(offset).getAreaEndOffset(this, offset);
        if (offset < startPos || len <= 0 || offset + len > endPos
                || len != GUtilities.removeCheck(this, offset, len)) {
            return;
        }

        len = (len == endPos - startPos) ? len - 1 : len;
        if (!MUtilities2.canRemove(this, offset, len) || !WPEditUtil.isRangeAllowed(offset, len, this)) {
            return;
        }

        try {
            b_remove(offset, len);
            checkEditForSpGmFlag(offset, 1, null, null);
            DocumentEventEdit undo = null;
            if (getUndoFlag()) {
                undo = new DocumentEventEdit();
                fireUndoableEditUpdate(undo);
            }
            writeLock();
            DefaultModelEvent event = new DefaultModelEvent(this, offset, len, 2, 0);
            preRemoveFucUpdate(event);
            if (getParagraph(offset) != getParagraph(offset + len)) {
                isRemoveCrossPara = true;
            }
            WPEditUtil.removeRange(offset, len, this);
            getIterator(offset).removeSection(offset, len);
            preRemoveUpdate(event);
            RemoveContentEdit contentEdit = null;
            if (getUndoFlag()) {
                contentEdit = new RemoveContentEdit(this, offset, len);
                fireUndoableEditUpdate(contentEdit);
            }

            backJoinParaEdit(offset, len, event);

            removeUpdate(offset, len, event);
            if (contentEdit != null) {
                contentEdit.setEditPathLevel(event.getEditPathLevel());
            }
            fireRemoveUpdate(event);
            if (undo != null) {
                undo.setEvt(event);
                undo.end();
            }

            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
        } finally {
            writeUnlock();
        }
    }

    /**
     * 删除成分
     */
    public void mremoveShapeLeaf(long offset) {
        mremoveShapeLeaf(offset, 1);
    }

    public void mremoveShapeLeaf(long offset, long count) {
        int[] autoshapes = new int[(int) count];
        long pos = offset;
        for (int i = 0; i < count; i++) {
            Text oldleaf = (Text) getLeaf(pos);
            autoshapes[i] = attributePool.getAutoshape(oldleaf);
            pos++;
        }

        try {
            writeLock();
            removeUpdate(offset, count, new DefaultModelEvent(this, offset, count, 256, 0));
        } finally {
            writeUnlock();
        }
    }

    public void msetDocAttributes(TextAttributes attrs) {
        msetDocAttributes(attrs, true);
    }

    /**
     * 设置文档级属性*
     *
     * @param attributes
     */
    public void msetDocAttributes(TextAttributes attributes, boolean remove) {
        try {
            writeLock();
            // 添加Undo
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new SetDocAttributeEdit(this, attributes, remove));
            }
            short oldattrs[] = getAttributes(this);
            short newattrs[] = attributePool.addAttrToShortArray(oldattrs, attributes);
            int attributeIndex = attributePool.addAttrToPool(newattrs, 268435467);
            setAttrsID(attributeIndex);

            if (!remove) {
                return;
            }

            long startOffset = iterators[0] == null ? 5764607523034234880L
                    : getAreaStartOffset(0);
            boolean onlyOneSection = getSection(startOffset) == null ? true : false;
            if (onlyOneSection) {
                newattrs = attributePool.addAttrToShortArray(getAttributes(this), attributes);
                attributeIndex = attributePool.addAttrToPool(newattrs, 268435467);
                setAttrsID(attributeIndex);
            } else {
                long endOffset = iterators[0] == null ? 5764607523034234881L
                        : getAreaEndOffset(0);
                DefaultModelEvent dme = new DefaultModelEvent(this, startOffset, endOffset
                        - startOffset, 4, 1048576);
                dme.addOtherInfo(2, BulletUtils.hasListAttr(attributes, this));

                fireChangedUpdate(dme);
                attributePool.resetAttrMemory();
                if (isDocAttrIO) {
                    AttrStyleManager.setWPSheetData(this, getSysSheet(), 1, 0,
                            new Integer(attrIndex));
                }
            }
        } finally {
            writeUnlock();
        }
    }

    public void msetLeafAttributes(long offset, long len, TextAttributes attrs) {
        msetLeafAttributes(offset, len, attrs, -1);
    }

    public void msetLeafAttributes(long offset, long len, TextAttributes attrs, int rejectAttrID) {
        try {
            writeLock();
            if (len == 0) {
                return;
            }

            attributePool.setShareCountSave(false);
            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 4, 65536);
            // 分割并融合Leaf
            EditBuffer.STRATEGY.change(offset, len, dme, attrs);
            // 添加Undo
            if (getUndoFlag()) {
                SetLeafAttributeEdit lAttrsEdit = SetLeafAttributeEdit.getSetLeafAttributeEdit(
                        this, offset, len, attrs);
                if (rejectAttrID != -1) {
                    lAttrsEdit.setRejectAttrID(rejectAttrID);
                }
                fireUndoableEditUpdate(lAttrsEdit);
            }
            long pos = offset + len;
            ElementCursor path = getLeafPath(offset);
            int lastStyle = -1;
            while (path != null && path.getStartOffset5() < pos) {
                DocElement para = path.getNode();
                DocElement leaf = path.getChild();
                int oldAttrsID = leaf.getAttrsID();
                int attrsID = attributePool.addAttrToElement(leaf, para, attrs);
                if (rejectAttrID != -1) {
                    attrsID = rejectAttrID;
                }

                leaf.setAttrsID(attrsID, this);
                int basedStyle = -1;
                if (para != null) {
                    basedStyle = attributePool.getBasedStyle(para);
                }
                if (attrsID == oldAttrsID || lastStyle != basedStyle) {
                    attributePool.resetAttrMemory();
                }
                path = path.next();
                lastStyle = basedStyle;
            }

            EditBuffer.STRATEGY.mergeLeafs(this, offset, len);
            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);

            attributePool.resetAttrMemory();
            short[] otherAttr = attrs.getOtherAttr();

            if (otherAttr == null
                    || !AttrStyleHelper.containsAttribute(otherAttr, 16369)) {
                a_change(offset, len);
            }
        } finally {
            writeUnlock();
        }
    }

    public void msetLeafStyle(long offset, long len, int styleID) {
        try {
            writeLock();
            if (len == 0) {
                return;
            }

            attributePool.setShareCountSave(false);
            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 4, 65536);
            // 分割并融合Leaf
            EditBuffer.STRATEGY.change(offset, len, dme);
            // 添加Undo
            if (getUndoFlag()) {
                fireUndoableEditUpdate(SetLeafAttributeEdit.getSetLeafAttributeEdit(this, offset,
                        len, styleID));
            }
            long pos = offset + len;
            ElementCursor path = getLeafPath(offset);
            while (path != null && path.getStartOffset5() < pos) {
                DocElement leaf = path.getChild();
                leaf.setAttrsID(attributePool.addStyleToElement(leaf, styleID, null), this);
                path = path.next();
            }

            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(offset, len);
        } finally {
            writeUnlock();
        }
    }

    public void msetLeafStyle(long offset, long len, int styleID, TextAttributes revision) {
        try {
            writeLock();
            if (len == 0) {
                return;
            }

            attributePool.setShareCountSave(false);
            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 4, 65536);
            // 分割并融合Leaf
            EditBuffer.STRATEGY.change(offset, len, dme);
            // 添加Undo
            if (getUndoFlag()) {
                SetLeafAttributeEdit lAttrsEdit = SetLeafAttributeEdit.getSetLeafAttributeEdit(
                        this, offset, len, styleID);
                lAttrsEdit.setRevisions(revision);
                fireUndoableEditUpdate(lAttrsEdit);
            }
            long pos = offset + len;
            ElementCursor path = getLeafPath(offset);
            while (path != null && path.getStartOffset5() < pos) {
                DocElement leaf = path.getChild();
                leaf.setAttrsID(attributePool.addStyleToElement(leaf, styleID, revision), this);
                path = path.next();
            }

            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(offset, len);
        } finally {
            writeUnlock();
        }
    }

    /**
     * 设置指定段落序号区间的属性*
     *
     * @param offset
     * @param paraIndex 起始段落序号
     * @param len       结束段落序号
     * @param attrs     段落属性
     */
    protected void msetParagraphAttributes(long offset, int paraIndex, int len,
                                           TextAttributes attrs) {
        try {
            writeLock();
            if (paraIndex > len) {
                return;
            }
            attributePool.setShareCountSave(false);

            DocElement startPara = getParagraph0(offset, paraIndex);
            long startPos = startPara.getStartOffset(this);
            DocElement endPara = getParagraph0(offset, len);
            long endPos = endPara.getEndOffset(this);

            DefaultModelEvent dme = new DefaultModelEvent(this, startPos, endPos - startPos, 4, 131072);
            dme.addOtherInfo(0, WPEditUtil.getListsInRange(this, dme.getOffset(), dme.getLength()));
            dme.addOtherInfo(2, BulletUtils.hasListAttr(attrs, this));
            // 添加Undo
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new SetParagraphAttributeEdit(this, startPos, endPos
                        - startPos, attrs));
            }
            while (paraIndex <= len) {
                DocElement para = getParagraph0(offset, paraIndex);
                para.setAttrsID(attributePool.addAttrToElement(para, null, attrs), this);
                paraIndex++;
            }
            if (attributePool.getDirection(attrs) == 1) {
                setRequiresBidi(true);
            }
            bidiStrategy.change(this, startPos, endPos - startPos, true);
            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(startPos, endPos - startPos);
        } finally {
            writeUnlock();
        }
    }

    public void msetParagraphAttributes(long offset, long len, TextAttributes attrs) {
        msetParagraphAttributes(offset, len, attrs,
                AttrStyleHelper.containsAttribute(attrs, -311, this));
    }

    /**
     * 设置指定段落区间属性*
     *
     * @param offset
     * @param len
     * @param attrs         段落属性
     * @param addNewSection
     */
    public void msetParagraphAttributes(long offset, long len, TextAttributes attrs,
                                        boolean addNewSection) {
        msetParagraphAttributes(offset, len, attrs, addNewSection, -1);
    }

    /**
     * 设置指定段落区间属性*
     *
     * @param offset
     * @param len
     * @param attrs         段落属性
     * @param addNewSection
     * @param rejectAttrID
     */
    public void msetParagraphAttributes(long offset, long len, TextAttributes attrs,
                                        boolean addNewSection, int rejectAttrID) {
        long areaStartOffset = getIterator(offset).getAreaStartOffset(this, offset);
        long endPos = getIterator(offset).getAreaEndOffset(this, offset);
        if (offset < areaStartOffset || len <= 0 || offset + len > endPos) {
            return;
        }
        try {
            writeLock();
            attributePool.setShareCountSave(false);
            // 根据属性判断是否是段落属性
            int typelevel = CopyUtility.isParagraphAttr(attrs.getAttributes(this)) ? 1024 : 4;
            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, typelevel, 131072);
            dme.addOtherInfo(0, WPEditUtil.getListsInRange(this, dme.getOffset(), dme.getLength()));
            dme.addOtherInfo(2, BulletUtils.hasListAttr(attrs, this));
            int dsfType = getSysSheet().getID();
            // 段落属性添加Undo*
            ArrayList<Integer> oldAttr = null;
            ArrayList<short[]> oldOtherAttr = null;
            if (getUndoFlag()) {
                oldAttr = new ArrayList<Integer>();
                oldOtherAttr = new ArrayList<short[]>();
                SetParagraphAttributeEdit edit = new SetParagraphAttributeEdit(this, offset, len,
                        attrs, oldAttr, oldOtherAttr);
                if (rejectAttrID != -1) {
                    edit.setRejectAttrID(rejectAttrID);
                }
                fireUndoableEditUpdate(edit);
            }

            long endOffset = offset + (len > 0 ? len - 1 : 0);
            boolean isNeedAddSection = false;
            int paraTypeSrc = attributePool.getParaSpecialType(attrs);
            long pos = offset;
            while (pos <= endOffset) {
                DocElement para = getParagraph(pos);
                pos = para.getEndOffset(this);
                if (getUndoFlag()) {
                    int oldattrID = para.getAttrsID();
                    attrLib.replaceRefs(-1, -1, -1, 268435469, oldattrID, dsfType);
                    oldAttr.add(Integer.valueOf(oldattrID));
                    short[] tempAttr = para.getOtherAttr();
                    if (tempAttr == null) {
                        oldOtherAttr.add(null);
                    } else {
                        oldOtherAttr.add(tempAttr.clone());
                    }
                }
                int attrsID = attributePool.addAttrToElement(para, null, attrs);
                if (rejectAttrID != -1) {
                    attrsID = rejectAttrID;
                }

                if (isNeedAddSection == false
                        && attributePool.getParaSpecialType(para) != paraTypeSrc) {
                    isNeedAddSection = true;
                }
                para.setAttrsID(attrsID, this);
            }
            if (attributePool.getAttr(attrs.getAttributes(this), -8) != Integer.MIN_VALUE) {
                long startPos = getParagraph(offset).getStartOffset(this);
                long areaEndOffset = getAreaEndOffset(offset);
                long endPosition = offset + len < areaEndOffset ? getParagraph(offset + len).getEndOffset(
                        this) : areaEndOffset;
                dme.setOffset(startPos);
                dme.setLength(endPosition - startPos);
                if (attributePool.getDirection(attrs) == 1) {
                    setRequiresBidi(true);
                }
            }
            if (addNewSection && isNeedAddSection && !CellMerge.hasTable(this, offset, endOffset)) {
                // 段落特殊类型发生变化，发出结构变更事件
                ArrayList<DocElement> elements = new ArrayList<DocElement>();
                pos = offset;
                while (pos <= endOffset) {
                    DocElement para = getParagraph(pos);
                    pos = para.getEndOffset(this);
                    elements.add(para);
                }
                DefaultModelEvent event = new DefaultModelEvent(this, offset, len, 1, 0);
                DocElement[] newElements = elements.toArray(new DocElement[0]);

                boolean atAreaEnd = getAreaEndOffset(offset) == offset;
                long rangeOffset = atAreaEnd ? offset - 1 : offset;
                ComposeElement tempEle = (ComposeElement) getRange(rangeOffset);
                int absoluteRow = (int) tempEle.getChildIndex(this, rangeOffset);
                ElementCursor[] cursors = event.getTreeStack();
                DocElement[] matchSection = {cursors[cursors.length - 1].node};
                int changeRow = absoluteRow - GUtilities.getEditingParaStartRow(this, offset, matchSection[0]);
                ElementChange structEvt = new ElementChange(this, tempEle, absoluteRow,
                        changeRow, newElements, newElements);
                event.setElementPath(matchSection);
                event.addElementChange(structEvt);
                event.setElemNoChange(false);
                fireStructureUpdate(event);
            }
            bidiStrategy.change(this, offset, len, true);
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(offset, len);
        } finally {
            writeUnlock();
        }
    }

    public void msetParagraphStyle(long offset, long len, int styleID) {
        try {
            writeLock();
            attributePool.setShareCountSave(false);

            long pos, endPos;
            pos = offset;
            endPos = offset + (len > 0 ? len - 1 : 0);

            long startPosition = getParagraph(pos).getStartOffset(this);
            long endPosition = getParagraph(endPos).getEndOffset(this);

            DefaultModelEvent dme = new DefaultModelEvent(this, startPosition, endPosition
                    - startPosition, 4, 131072);

            int contentRef[] = WPEditUtil.getListsInRange(this, dme.getOffset(), dme.getLength());
            dme.addOtherInfo(0, contentRef);

            boolean validDesc = contentRef != null && contentRef.length > 0;
            dme.addOtherInfo(2, validDesc || BulletUtils.hasListLevel(this, styleID));
            // 添加Undo
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new SetParagraphAttributeEdit(this, startPosition,
                        endPosition - startPosition, styleID));
            }
            while (pos <= endPos) {
                DocElement para = getParagraph(pos);
                pos = para.getEndOffset(this);
                para.setAttrsID(attributePool.addStyleToElement(para, styleID, null), this);
            }

            bidiStrategy.change(this, startPosition, endPosition - startPosition, true);
            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(startPosition, endPosition - startPosition);
        } finally {
            writeUnlock();
        }
    }

    public void msetParagraphStyle(long offset, long len, int styleID, TextAttributes revision) {
        try {
            writeLock();
            attributePool.setShareCountSave(false);
            long pos, endPos;
            pos = offset;
            endPos = offset + (len > 0 ? len - 1 : 0);

            long startPosition = getParagraph(pos).getStartOffset(this);
            long endPosition = getParagraph(endPos).getEndOffset(this);

            DefaultModelEvent dme = new DefaultModelEvent(this, startPosition, endPosition
                    - startPosition, 4, 131072);

            int contentRef[] = WPEditUtil.getListsInRange(this, dme.getOffset(), dme.getLength());
            dme.addOtherInfo(0, contentRef);

            boolean validDesc = contentRef != null && contentRef.length > 0;
            dme.addOtherInfo(2, validDesc || BulletUtils.hasListLevel(this, styleID));
            // 添加Undo
            if (getUndoFlag()) {
                SetParagraphAttributeEdit edit = new SetParagraphAttributeEdit(this, startPosition,
                        endPosition - startPosition, styleID);
                edit.setRevisions(revision);
                fireUndoableEditUpdate(edit);
            }
            while (pos <= endPos) {
                DocElement para = getParagraph(pos);
                pos = para.getEndOffset(this);
                para.setAttrsID(attributePool.addStyleToElement(para, styleID, revision), this);
            }

            bidiStrategy.change(this, startPosition, endPosition - startPosition, true);
            dme.end();
            fireChangedUpdate(dme);
            attributePool.setShareCountSave(true);
            attributePool.resetAttrMemory();
            a_change(startPosition, endPosition - startPosition);
        } finally {
            writeUnlock();
        }
    }

    public void msetSectionAttributes(long offset, long len, TextAttributes attrs) {
        msetSectionAttributes(offset, len, attrs, -1);
    }

    public void msetSectionAttributes(long offset, long len, TextAttributes attrs, int rejectAttrID) {
        try {
            writeLock();
            int sectionCount = getSectionCount(offset);
            if (sectionCount < 0) {
                return;
            }

            DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 4, 262144);

            // 添加Undo
            if (getUndoFlag()) {
                SetSectionAttributeEdit setSectionAttributeEdit = SetSectionAttributeEdit
                        .getSetSectionAttributeEdit(this, offset, len, attrs);
                if (rejectAttrID != -1) {
                    setSectionAttributeEdit.setRejectAttrID(rejectAttrID);
                }
                fireUndoableEditUpdate(setSectionAttributeEdit);
            }
            long pos = offset + (len > 0 ? len - 1 : 0);
            DocElement sectionElement = null;
            int sectionIndex = getSectionIndex(offset);
            int endSectionIndex = getSectionIndex(pos);
            for (; sectionIndex <= endSectionIndex; sectionIndex++) {
                sectionElement = getSectionElement(offset, sectionIndex);
                int oldattr = sectionElement.getAttrsID();
                int newattr = attributePool.addAttrToElement(sectionElement, null, attrs);
                if (rejectAttrID != -1) {
                    newattr = rejectAttrID;
                }
                if (oldattr != newattr) {
                    sectionElement.setAttrsID(newattr, this);
                }
            }
            dme.end();

            fireChangedUpdate(dme);
            attributePool.resetAttrMemory();
        } finally {
            writeUnlock();
        }
    }

    @Override
    public void paste(long offset, ClipItem item) {
        getIterator(offset).prevPaste(offset, item);
        trackers.paste(offset, item);
        getIterator(offset).postPaste(offset, item);
    }

    @Override
    public void paste(long offset, WPClipItemInfo pasteItemInfo) {
        TextFontCache.clearViewFontLists(getAttributeStyleManager());
        CopyUtility.getCopier(this, (short) 111).paste(this, offset, pasteItemInfo);
        ComposeElement com = (ComposeElement) getRange(offset);
    }

    @Override
    public void paste(WPClipItemInfo pasteItemInfo, ComposeElement compositeElement) {
        TextFontCache.clearViewFontLists(getAttributeStyleManager());
        // 先分配默认段落，再粘贴
        MUtilities.alloDefaultPara(this, compositeElement);
        CopyUtility.getCopier(this, (short) 111, 3)
                .paste(this, compositeElement.getStartOffset(this), pasteItemInfo);
    }

    /**
     * 粘贴到文本对象中，各组内容之间补充换行*
     *
     * @param pos
     * @param item
     */
    public void pasteInPGTextOjbect(long pos, ClipItem item) {
        if (item.getData() instanceof WPClipItemInfo) {
            paste(pos, item);

            WPClipItemInfo info = (WPClipItemInfo) item.getData();
            int size = info.getChildCount();
            long length = info.getLengths();
            if (size > 1) {
                long temp = pos;
                for (int i = 0; i < size; i++) {
                    temp += info.getChildInfo(i).getLengths();
                    char c = getChar(temp - 1);
                    if (c == '\n' || c == '\u000B') {
                        continue;
                    } else {
                        if (getContentType() == 10 || getContentType() == 8) {
                            insertString(temp, String.valueOf('\u000B'), null);
                        } else {
                            insertString(temp, String.valueOf('\n'), null);
                        }

                        temp = temp + 1;
                        length++;
                    }
                }
            }
        }
    }

    /**
     * 粘贴段落内容到复合元素中*
     *
     * @param startRow
     * @param firstRow
     * @param info
     * @param cell
     */
    public void pastePH(long startRow, boolean firstRow, WPClipItemInfo info, DocElement cell) {
        try {
            TextFontCache.clearViewFontLists(getAttributeStyleManager());
            writeLock();
            long len = info.getCopyLength();
            DocElement section = MUtilities.getCompositeElement(this, startRow);
            long offset;
            if (firstRow) {
                offset = section.getEndOffset(this);
            } else {
                offset = startRow;
            }
            MUtilities.pastePH(this, startRow, firstRow, len, info.getRootElements(this, info.getTextRoots()),
                    (ComposeElement) cell);
            long start = 0;
            WPEditUtil.pasteFeatures(this, offset, len, info);
            CellMerge.refreshTables(this);
            start += len;
            offset += len;
            attributePool.resetAttrMemory();
        } finally {
            writeUnlock();
        }
    }

    /**
     * 移除前删除脚注尾注、页眉页脚及节*
     *
     * @param e
     */
    public void preRemoveUpdate(ElementInfo e) {
        long offset = e.getOffset();
        long length = e.getLength();
        if (MUtilities.getEditArea(offset) == 0L) {
            MUtilities.removeNotes(this, offset, length);
            MUtilities.removeHFs(this, offset, length);
            MUtilities.removeSections(this, offset, length);
        }
    }

    /**
     * 获得读锁*
     */
    @Override
    public final synchronized void readLock() {
        readLock(0);
    }

    /**
     * 获得读锁，同时锁定打印原文档*
     *
     * @param mode
     */
    @Override
    public final synchronized void readLock(int mode) {
        readLock0(mode);
        if (printOriginalDoc != null)
            printOriginalDoc.readLock0(mode);
    }

    /**
     * 释放读锁*
     */
    @Override
    public final synchronized void readUnlock() {
        readUnlock(0);
    }

    /**
     * 释放读锁，同时解锁打印原文档*
     *
     * @param mode
     */
    @Override
    public final synchronized void readUnlock(int mode) {
        readUnlock0(mode);
        if (printOriginalDoc != null)
            printOriginalDoc.readUnlock0(mode);
    }

    /**
     * remove一段Element内容*
     *
     * @param offset 内容起点位置。
     * @param len    区间长度。
     */
    @Override
    public void remove(long offset, long len) {
        len = GUtilities.removeCheck(this, offset, len);
        boolean len_Check = GUtilities.isMergeFts(this, offset, len);
        if (len != 0) {
            try {
                accessLock();
                trackers.remove(offset, len);
            } finally {
                accessUnlock();
                isCutRemove = false;
            }
            if (len_Check) {
                getIterator(offset).postRemove(offset, len);
            }
        }
    }

    /**
     * 移除内部监督者*
     *
     * @param dh
     */
    public void removeDocTracker(DocTracker dh, byte key) {
        trackers.removeDocTracker(dh, key);
    }

    @Override
    public void removeDocumentListener(DocumentListener listener) {
        getEventListenerList().remove(DocumentListener.class, listener);
    }

    public void removeDocumentListeners() {
        EventListenerList eventList = getEventListenerList();
        if (eventList != null && eventList.getListenerCount(DocumentListener.class) > 0) {
            DocumentListener[] listeners = (DocumentListener[]) eventList
                    .getListeners(DocumentListener.class);
            for (int i = 0; i < listeners.length; i++) {
                eventList.remove(DocumentListener.class, listeners[i]);
            }
        }
    }

    public void removeForFC(long offset, long length) {
        try {
            writeLock();
            DocumentEventEdit undo = null;
            if (getUndoFlag()) {
                undo = new DocumentEventEdit();
                fireUndoableEditUpdate(undo);
            }
            DefaultModelEvent event = new DefaultModelEvent(this, offset, length, 2, 0);
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new RemoveContentEdit(this, offset, length));
            }
            EditBuffer.STRATEGY.remove(offset, length, event);

            getBidiStrategy().remove(this, offset, length, true);
            if (undo != null) {
                undo.setEvt(event);
                undo.end();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeUnlock();
        }
    }

    public void removeForFtRevision(long offset, long len) {
        len = GUtilities.removeCheck(this, offset, len);
        boolean len_Check = GUtilities.isMergeFts(this, offset, len);
        if (len != 0) {
            try {
                hremove(offset, len);
            } finally {
                isCutRemove = false;
            }
            if (len_Check) {
                getIterator(offset).postRemove(offset, len);
            }
        }
    }

    public void removeLastPara(ComposeElement cele) {
        int rowCount = cele.getRowCount();
        if (rowCount < 2) {
            return;
        }
        try {
            writeLock();
            // 首先添加Undo
            if (getUndoFlag()) {
                class RemoveLastParaEdit extends WPAbstractUndoableEdit {
                    private DocElement para;
                    private long length;
                    private DocElement leafs[];
                    private ComposeElement com;

                    RemoveLastParaEdit(ComposeElement com, DocumentModel doc) {
                        int rowIndex = com.getEndRow();
                        AuxSheet sheet = com.getSheet();
                        int colCount = DocDoorsKit.getColCount(sheet, rowIndex);
                        para = (DocElement) sheet.getElement(rowIndex, 0);
                        length = para.getLength(WPDocument.this);
                        leafs = new DocElement[colCount - 1];
                        for (int i = 1; i < colCount; i++) {
                            leafs[i - 1] = (DocElement) sheet.getElement(rowIndex, i);
                        }
                        this.com = com;
                    }

                    @Override
                    public boolean redo() {
                        try {
                            WPDocument.this.writeLock();
                            WPDocument.this.getPM().isEnable = false;
                            int lastRow = com.getEndRow();
                            int rowChange = com.getEndRow() - com.getStartRow();
                            AuxSheet sheet = com.getSheet();
                            int colCount = DocDoorsKit.getColCount(sheet, lastRow);
                            para = (DocElement) sheet.getElement(lastRow, 0);
                            leafs = new DocElement[colCount - 1];
                            for (int i = 1; i < colCount; i++) {
                                leafs[i - 1] = (DocElement) sheet.getElement(lastRow, i);
                            }

                            DocElement indexPara = DocDoorsKit.getElement(com.getSheet(), lastRow, 0);
                            long startOff = indexPara.getStartOffset(WPDocument.this);
                            long len = indexPara.getLength(WPDocument.this);
                            DefaultModelEvent event = new DefaultModelEvent(WPDocument.this,
                                    startOff - 1, len, 2, 0);
                            WPDocument.this.removeOffset(startOff, len, true);
                            DocElement oldElements[] = new DocElement[]{indexPara};
                            DocElement[] newElements = new DocElement[0];
                            GUtilities.replace(com, WPDocument.this, lastRow, 0, 1, oldElements,
                                    newElements);
                            event.addElementChange(new ElementChange(WPDocument.this, com, lastRow, rowChange,
                                    oldElements, newElements));
                            event.setElementPath(new DocElement[]{com});
                            WPDocument.this.bidiStrategy.remove(WPDocument.this, startOff, len, true);
                            event.setOffset(startOff - 1);
                            WPDocument.this.fireRemoveUpdate(event);
                        } finally {
                            WPDocument.this.getPM().isEnable = true;
                            WPDocument.this.writeUnlock();
                        }
                        return true;
                    }

                    @Override
                    public boolean undo() {
                        try {
                            WPDocument.this.writeLock();
                            WPDocument.this.getPM().isEnable = false;
                            int rowIndex = com.getEndRow();
                            AuxSheet sheet = com.getSheet();

                            DocElement indexPara = DocDoorsKit.getElement(sheet, rowIndex, 0);
                            long startOff = indexPara.getEndOffset(WPDocument.this);
                            DefaultModelEvent event = new DefaultModelEvent(WPDocument.this,
                                    startOff - 1, length, 1, 0);
                            event.setOffset(startOff);
                            DocElement oldElements[] = new DocElement[0];
                            DocElement[] newElements = new DocElement[]{para};
                            WPDocument.this.insertOffset(startOff, length, true);

                            GUtilities.replace(com, WPDocument.this, com.getEndRow() + 1, 0, 1,
                                    oldElements, newElements);
                            GUtilities.replace(com, WPDocument.this, com.getEndRow(), 1, 0,
                                    oldElements, leafs);
                            int rowChange = com.getEndRow() - com.getStartRow();
                            event.addElementChange(new ElementChange(WPDocument.this, com, rowIndex, rowChange,
                                    oldElements, newElements));
                            event.setElementPath(new DocElement[]{com});

                            WPDocument.this.bidiStrategy.insert(WPDocument.this, startOff, length, true);
                            WPDocument.this.fireInsertUpdate(event);
                        } finally {
                            WPDocument.this.getPM().isEnable = true;
                            WPDocument.this.writeUnlock();
                        }
                        return true;
                    }
                }
                fireUndoableEditUpdate(new RemoveLastParaEdit(cele, this));
            }
            // 然后移除
            int rowIndex = cele.getEndRow();
            int rowChange = cele.getEndRow() - cele.getStartRow();
            DocElement indexPara = DocDoorsKit.getElement(cele.getSheet(), rowIndex, 0);
            long startOff = indexPara.getStartOffset(this);
            long len = indexPara.getLength(this);
            DefaultModelEvent event = new DefaultModelEvent(this, startOff, len, 2, 0);
            DocElement oldElements[] = new DocElement[]{indexPara};
            DocElement[] newElements = new DocElement[0];
            removeOffset(startOff, len, true);
            GUtilities.replace(cele, this, rowIndex, 0, 1, oldElements, newElements);
            ElementChange change = new ElementChange(this, cele, rowIndex, rowChange, oldElements, newElements);
            event.setElementPath(new DocElement[]{cele});
            event.addElementChange(change);
            event.setOffset(startOff - 1);
            fireRemoveUpdate(event);
            bidiStrategy.remove(this, startOff, len, true);
        } finally {
            writeUnlock();
        }
    }

    @Override
    public void removeOffset(long offset, long repeat, boolean ownRight) {
        getPM().changeUpdateSpGm(offset, -repeat);
        GUtilities.removeOffset(this, getRoot(offset), offset + repeat, repeat, ownRight);
        getPM().change(offset, -repeat);
        if (pm2 != null) {
            pm2.change(offset, -repeat);
        }
    }

    public void removePH(long startPos) {
        try {
            writeLock();
            if (getUndoFlag()) {
            }
            ComposeElement section = (ComposeElement) this.getSection(startPos);
            long startOff = section.getStartOffset(this);
            long endOff = section.getEndOffset(this);
            DefaultModelEvent event = new DefaultModelEvent(this, startOff, endOff - startOff, 2, 0);
            WPEditUtil.removeRange(startOff, endOff - startOff, this);
            MUtilities.removePH(this, startOff, endOff, section, event);
            fireRemoveUpdate(event);

            attributePool.resetAttrMemory();
        } finally {
            writeUnlock();
        }
    }

    public synchronized void removePosition(int id, long startoff) {
        getPM().removePosition(id, startoff);
    }

    /**
     * 删除成分
     */
    @Override
    public void removeShapeLeaf(long offset) {
        removeShapeLeaf(offset, 1);
    }

    @Override
    public void removeShapeLeaf(long offset, long count) {
        try {
            accessLock();
            trackers.removeShapeLeaf(offset, count);
        } finally {
            accessUnlock();
        }
    }

    /**
     * 卸载Undo监听者*
     */
    @Override
    public void removeUndoListener(UndoListener undoListener) {
        getEventListenerList().remove(UndoListener.class, undoListener);
        if (undoListener == this.undoListener) {
            this.undoListener = null;
        }
    }

    @Override
    public void replace(long offset, long length, String string, TextAttributes attributes) {
        getIterator(offset).replace(offset, length, string, attributes);
    }

    /**
     * @param offset
     * @param length
     * @param string
     * @param attr
     */
    public void replaceForFC(long offset, long length, String string, TextAttributes attr) {
        // 先remove
        removeForFC(offset, length);
        // 再插入
        insertStringForFC(offset, string, attr);
    }

    /**
     * 以<code>string</code>替代文档中<code>offset</code>开始，<code>length</code>长度的字符串，
     * 替换范围须在同一个Leaf内，支持Undo操作。
     *
     * @param offset
     * @param length
     * @param string
     */
    @Override
    public boolean replaceText(long offset, long length, String string) {
        if (string == null || string.length() == 0) {
            return false;
        }
        if (string.indexOf('\n') != -1 || string.indexOf('\r') != -1) {
            return false;
        }
        ElementCursor path = getLeafPath(offset);
        DocElement currentLeaf = path.getChild();
        if (offset + length > path.getEndOffset()) {
            return false;
        }
        if (offset + length == path.getEndOffset()) {
            char ch[] = ((Text) currentLeaf).getChars();
            char dummy = ch[ch.length - 1];
            if (dummy == '\n' || dummy == '\r' || dummy == '\f') {
                dummy = string.charAt(string.length() - 1);
                if (dummy != '\n' && dummy != '\r' && dummy != '\f') {
                    return false;
                }
            }
        }

        try {
            writeLock();
            DefaultModelEvent event = new DefaultModelEvent(this, offset, length, 4, 0);
            long leafStartOffset = path.getStartOffset5();
            long lenAdd = string.length() - length;
            boolean atStart = offset == path.getNode().getStartOffset(this);
            if (lenAdd > 0) {
                insertOffset(offset, lenAdd, !atStart);
            } else if (lenAdd < 0) {
                removeOffset(offset, (-lenAdd), true);
            }
            int index = (int) (offset - leafStartOffset);
            String oldStr = new String(((Text) currentLeaf).getChars(), index, (int) length);
            String newStr = string;
            ((Text) currentLeaf).replace(index, (int) length, string.toCharArray(), 0, string.length());
            if (getUndoFlag()) {
                fireUndoableEditUpdate(new ReplaceTextEdit(this, offset, length, oldStr, newStr));
            }
            fireChangedUpdate(event);
            a_insert(offset, length);
        } finally {
            writeUnlock();
        }
        return true;
    }

    public boolean requiresBidi() {
        return Boolean.TRUE.equals(DocDoorsKit.getData(auxSheet, 1, 5))
                || attributePool.getDocLanguageType(this) == 1;
    }

    @Override
    public void resumeFireStructureUpdate() {
        stopStructEvent = false;
        if (structEvent != null) {
            fireStructureUpdate(structEvent);
        }
        structEvent = null;
    }

    public void setAdjustCoordinate_fc124(boolean a) {
        fc124_isAdjustCoordinate = a;
    }

    void setAttributeStyleManager(AttrStyleManager attributes) {
        attributePool = attributes;
    }

    /**
     * 设置Doc默认属性*
     *
     * @param idx
     */
    @Override
    public void setAttrsID(int idx) {
        attrLib.replaceRefs(268435467, attrIndex, getSysSheet().getID(), 268435467,
                idx, getSysSheet().getID());
        attrIndex = idx;
        if (isDocAttrIO) {
            AttrStyleManager.setWPSheetData(this, getSysSheet(), 1, 0,
                    new Integer(attrIndex));
        }
    }

    /**
     * 设置是否对item为零的文字可编辑*
     *
     * @param boo
     */
    public void setCanEditByZeroFlag(boolean boo) {
        canEditByZeroFlag = boo;
    }

    @Override
    public void setContentType(int type) {
        contentType = type;
        attributePool.setEditorType(contentType);
        setSupportFt();
        setSupportModule(contentType);
    }

    public void setCutRemove(boolean cutRemove) {
        isCutRemove = cutRemove;
    }

    public void setDelFuncData(boolean isDelFuncData) {
        this.isDelFuncData = isDelFuncData;
    }

    @Override
    public void setDocAttributes(TextAttributes attrs) {
        try {
            accessLock();
            trackers.setDocAttributes(attrs);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void setDocAttributes(TextAttributes attrs, boolean remove) {
        msetDocAttributes(attrs, remove);
    }

    public void setDocType(byte docType) {
        this.docType = docType;
    }

    public void setFTStructureCopy(boolean isFTStructureCopy) {
        this.isFTStructureCopy = isFTStructureCopy;
    }

    public void setFieldNeedUpdate(boolean needUpdate) {
        fieldNeedUpdate = needUpdate;
    }

    @Override
    public void setFlag(int index, boolean value) {
        if (value) {
            this.undoflags = this.undoflags | 1 << index;
        } else {
            this.undoflags = this.undoflags & ~(1 << index);
        }
    }

    public void setFtNextFollows(ArrayList<TextRun> ftNextFollows) {
        this.ftNextFollows = ftNextFollows;
    }

    public void setInstantsaveValid() {
    }

    /**
     * 与doc对应的offset区间设为指定的DocumentView*
     *
     * @param offset
     * @param iterator
     */
    protected void setIterator(long offset, DocumentView iterator) {
        if (offset >= 5764607523034234880L) {
            this.iterators[1] = iterator;
        } else {
            this.iterators[0] = iterator;
        }
    }

    @Override
    public void setLeafAttributes(long offset, long length, TextAttributes attributes) {
        if (offset < 0 || length <= 0) {
            return;
        }

        try {
            accessLock();
            trackers.setLeafAttributes(offset, length, attributes);
        } finally {
            accessUnlock();
        }
    }

    /**
     * 修改文档在一个内容区间内的字符风格。
     *
     * @param offset    内容起点位置。
     * @param length    区间长度。
     * @param leafStyle 风格ID。
     */
    @Override
    public void setLeafStyle(long offset, long length, int leafStyle) {
        if (offset < 0 || length <= 0) {
            return;
        }
        try {
            accessLock();
            trackers.setLeafStyle(offset, length, leafStyle);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void setParagraphAttributes(long offset, int start, int length,
                                       TextAttributes attributes) {
        if (offset < 0) {
            return;
        }

        try {
            accessLock();
            trackers.setParagraphAttributes(offset, start, length, attributes);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void setParagraphAttributes(long offset, long length, TextAttributes attributes) {
        if (offset < 0 || length <= 0) {
            return;
        }

        try {
            accessLock();
            trackers.setParagraphAttributes(offset, length, attributes);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public void setParagraphStyle(long offset, long length, int paraStyle) {
        if (offset < 0 || length <= 0) {
            return;
        }

        try {
            accessLock();
            trackers.setParagraphStyle(offset, length, paraStyle);
        } finally {
            accessUnlock();
        }
    }

    @Override
    public synchronized void setPosition(int id, long pos) {
        getPM().setPosition(id, pos);
    }

    public void setPrintAuxSheet(AuxSheet printAuxSheet) {
        this.printAuxSheet = printAuxSheet;
    }

    /**
     * 是否是预览的空文档*
     *
     * @param b
     */
    public void setPrintConstructDoc(boolean b) {
        isPrintConstructDoc = b;
    }

    /**
     * 设置是否是CTL文件*
     *
     * @param boo
     */
    public void setRequiresBidi(boolean boo) {
        if (boo && boo != (attributePool.getDocLanguageType(this) == 1)) {
            AttributeArraySet arraySet = new AttributeArraySet();
            attributePool.setDocLanguageType(arraySet, 1);
            msetDocAttributes(arraySet, false);
        }

        if (boo && !Boolean.TRUE.equals(DocDoorsKit.getData(auxSheet, 1, 5))) {
            DocDoorsKit.setData(this, auxSheet, 1, 5, Boolean.TRUE);
        }
    }

    @Override
    public final void setRevisionViewMode(int type) {
        if (trackChange == null) {
            trackChange = new Tracker(this);
            addDocTracker(trackChange, trackChange.getOrder());
        }
        this.revisionViewMode = type;
        trackChange.setRevisionViewMode(type);
    }

    @Override
    public void setSectionAttributes(long offset, long len, TextAttributes attributes) {
        try {
            accessLock();
            trackers.setSectionAttributes(offset, len, attributes);
        } finally {
            accessUnlock();
        }
    }

    public void setShapeView(WPShapeView compositeView) {
        shapeView = compositeView;
    }

    public void setSourceOnShapeEvent(ShapeObject[] obj) {
        this.sourceOnShapeEvent = obj;
    }

    public void setSplitIng(boolean b) {
        isSplitIng = b;
    }

    public void setSupportFt() {
        this.supportFt = contentType != 10 && contentType != 11 && contentType != 8 && contentType != 9
                && contentType != 15 && contentType != 16 && contentType != 17 && contentType != 18
                && contentType != 19 && contentType != 24 && contentType != 7;
    }

    @Override
    public void setTBAttribute(long offset, long len, TextAttributes attributes) {
        int sectionCount = getSectionCount(offset);
        if (sectionCount < 0) {
            return;
        }

        DefaultModelEvent dme = new DefaultModelEvent(this, offset, len, 4, 262144);

        long pos = offset + (len > 0 ? len - 1 : 0);
        DocElement sectionElement = null;
        int sectionIndex = getSectionIndex(offset);
        int endSectionIndex = getSectionIndex(pos);
        for (; sectionIndex <= endSectionIndex; sectionIndex++) {
            sectionElement = getSectionElement(offset, sectionIndex);
            int oldattr = sectionElement.getAttrsID();
            int newattr = attributePool.addAttrToElement(sectionElement, null, attributes);
            if (oldattr != newattr) {
                sectionElement.setAttrsID(newattr, this);
            }
        }

        dme.end();
        fireChangedUpdate(dme);
        attributePool.resetAttrMemory();
        getSysSheet().mustSave(true);
    }

    @Override
    public void setTBDocAttribute(long offset, long len, TextAttributes attributes) {
        DocElement tfrage = getTextRange(offset);
        if (tfrage == null) {
            return;
        }
        long start = tfrage.getStartOffset(this);
        len = tfrage.getLength(this);
        DefaultModelEvent dme = new DefaultModelEvent(this, start, len, 4, 1048576);

        if (getUndoFlag()) {
        }

        short oldattrs[] = getAttributes(this);
        short newattrs[] = attributePool.addAttrToShortArray(oldattrs, attributes);
        int attributeIndex = attributePool.addAttrToPool(newattrs, 268435467);
        setAttrsID(attributeIndex);
        dme.end();
        fireChangedUpdate(dme);
        attributePool.resetAttrMemory();
        if (isDocAttrIO) {
            AttrStyleManager.setWPSheetData(this, getSysSheet(), 1, 0,
                    new Integer(attrIndex));
        }
    }

    /**
     * 设置文档中所有的表格的集合*
     *
     * @param ftList
     */
    public void setTableList(ArrayList<SheetView> ftList) {
        this.ftList = ftList;
    }

    /**
     * 设置表格最大层级*
     *
     * @param tableMaxLeavel
     */
    public void setTableMaxLeavel(int tableMaxLeavel) {
        this.tableMaxLeavel = tableMaxLeavel;
    }

    @Override
    public void setTrackRevisions(boolean change) {
        if (trackChange == null) {
            trackChange = new Tracker(this);
            addDocTracker(trackChange, trackChange.getOrder());
        }
        trackChange.setTrackRevisions(change);
    }

    /**
     * 设置Document当前的追踪者*
     *
     * @param trackChange
     */
    public void setTracker(Tracker trackChange) {
        removeDocTracker(this.trackChange, this.trackChange.getOrder());
        this.trackChange = trackChange;
        addDocTracker(this.trackChange, this.trackChange.getOrder());
    }

    public void setViewType(int type) {
        boolean auxIsMust = mainSheet.isMustSave();
        boolean auxIsMSMust = mainSheet.isMSMustSave();
        try {
            writeLock();
            setAttrsID(getAttrsID());
            short[] otherAttr = AttrStyleHelper.putAttribute(getAttributes(this), -387, type);
            setAttrsID(attributePool.addAttrToPool(otherAttr, 268435467));
        } finally {
            writeUnlock();
            mainSheet.mustSave(auxIsMust);
            mainSheet.mSMustSave(auxIsMSMust);
        }
    }

    @Override
    public void styleChanged(long offset, long len) {
        try {
            writeLock();
            fireChangedUpdate(new DefaultModelEvent(this, offset, len, 4, 1048576));
        } finally {
            writeUnlock();
        }
    }

    @Override
    public void suspendFireStructureUpdate() {
        stopStructEvent = true;
        structEvent = null;
    }

    @Override
    public String toString() {
        return "Type:" + getContentType() + "Doc: " + mainSheet.getID() + "Aux:" + auxSheet.getID()
                + "Editing Range: ";
    }

    /**
     * 获得写锁，同一线程可重入*
     */
    @Override
    public final synchronized void writeLock() {
        try {
            while (numReaders > 0 || currWriter != null) {
                if (Thread.currentThread() == currWriter) {
                    // 侦听过程试图修改Document，报异常
                    if (notifyingListeners) {
                        CrashLogger.logException("WP235018", new Exception("监听过程试图修改Document"));
                    }
                    numWriters++;
                    return;
                }
                wait();
            }
            currWriter = Thread.currentThread();
            numWriters = 1;
        } catch (InterruptedException e) {
            CrashLogger.logException("WP235018", new Exception("获去Document写请求失败"));
        }
    }

    /**
     * 释放写锁*
     */
    @Override
    public final synchronized void writeUnlock() {
        if (--numWriters <= 0) {
            numWriters = 0;
            currWriter = null;
            notifyAll();
        }
        mainSheet.mustSave(true);
    }

    /**
     * DefaultModelEvent*
     */
    public class DefaultModelEvent implements ElementInfo {

        private long offset;
        private int length;
        private int type;
        private DocElement[] path;
        private ElementCursor[] elemPath;
        private byte noChange;
        private short layoutLevel;
        private OffsetView rootView;
        private Object[] source;
        private ShapeObject[] layoutLinkObject;
        private ElementChange sectionChange;
        private ElementChange headerChange;
        private ElementChange footerChange;
        private ElementChange paraChange;
        private ElementChange footnoteChange;
        private ElementChange endnoteChange;
        private HashMap<Integer, Object> hm;
        private int pathLevel;
        private boolean ctrlEditLevel;
        private LayoutNavigator ftChs[];
        private ElementInfo chargedEvents[];

        public DefaultModelEvent(DocumentModel document, long offset, long length, int type) {
            this.offset = offset;
            this.length = (int) length;
            this.type = type;
            layoutLevel = 0;
        }

        public DefaultModelEvent(DocumentModel doc, long offset, long length, int basetype,
                                 int type) {
            this.offset = offset;
            this.length = (int) length;
            this.type = basetype | type;
            elemPath = GUtilities.pushElemPath(doc, offset);
            layoutLevel = 0;
        }

        public DefaultModelEvent(DocumentModel doc, long offset, long length, int baseType,
                                 int level, ShapeObject layoutLinkObject[]) {
            this.offset = offset;
            this.length = (int) length;
            this.type = baseType | level;
            elemPath = GUtilities.pushElemPath(doc, offset);
            layoutLevel = 0;
            this.layoutLinkObject = layoutLinkObject;
        }

        public DefaultModelEvent(DocumentModel document, long offset, long length, int baseType,
                                 ShapeObject layoutLinkObject[]) {
            this.offset = offset;
            this.length = (int) length;
            this.type = baseType;
            layoutLevel = 0;
            this.layoutLinkObject = layoutLinkObject;
        }

        public DefaultModelEvent(ElementInfo[] events) {
            chargedEvents = events;
        }

        @Override
        public void addElementChange(ElementChange change) {
            switch (change.getKind()) {
                case 101:
                    sectionChange = change;
                    break;

                case 102:
                    headerChange = change;
                    break;

                case 103:
                    footerChange = change;
                    break;

                case 104:
                    footnoteChange = change;
                    break;

                case 105:
                    endnoteChange = change;
                    break;

                case 111:
                    paraChange = change;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void addFTChanges(LayoutNavigator ftChs2) {
            if (this.ftChs == null) {
                ftChs = new LayoutNavigator[1];
                ftChs[0] = ftChs2;
            } else {
                LayoutNavigator[] chs = new LayoutNavigator[ftChs.length + 1];
                System.arraycopy(ftChs, 0, chs, 0, ftChs.length);
                chs[ftChs.length] = ftChs2;
                ftChs = chs;
            }
        }

        public void addOtherInfo(int key, Object info) {
            if (hm == null) {
                hm = new HashMap<Integer, Object>();
            }
            hm.put(key, info);
        }

        public void dispose() {
        }

        public void end() {
        }

        public ElementInfo[] getChargedEvents() {
            return chargedEvents;
        }

        public boolean getControlEditLevel() {
            return ctrlEditLevel;
        }

        @Override
        public DocumentModel getDocument() {
            return WPDocument.this;
        }

        public int getEditPathLevel() {
            return pathLevel;
        }

        @Override
        public DocElement[] getElementPath() {
            return path;
        }

        @Override
        public ElementChange getEndNoteChange() {
            return this.endnoteChange;
        }

        @Override
        public LayoutNavigator[] getFTChanges() {
            return ftChs;
        }

        @Override
        public ElementChange getFootNoteChange() {
            return this.footnoteChange;
        }

        @Override
        public ElementChange getFooterChange() {
            return this.footerChange;
        }

        @Override
        public ElementChange getHeaderChange() {
            return this.headerChange;
        }

        public short getLayoutLevel() {
            return layoutLevel;
        }

        @Override
        public ShapeObject[] getLayoutLinkObject() {
            return layoutLinkObject;
        }

        @Override
        public long getLength() {
            return length;
        }

        @Override
        public long getOffset() {
            return offset;
        }

        @Override
        public Object getOtherInfo(int kind) {
            return hm == null ? null : hm.get(kind);
        }

        @Override
        public ElementChange getParagraphChange() {
            return this.paraChange;
        }

        public OffsetView getRootView() {
            return rootView;
        }

        public ElementChange getSectionChange() {
            return this.sectionChange;
        }

        public Object[] getSource() {
            return source;
        }

        @Override
        public ElementCursor[] getTreeStack() {
            return elemPath;
        }

        @Override
        public int getType() {
            return type & 0xFFFF;
        }

        @Override
        public int getViewLevel() {
            return type & 0xFFFF0000;
        }

        @Override
        public boolean isElemNoChange() {
            return noChange == 1;
        }

        public int mergeType(int template) {
            return type | template;
        }

        public void setControlEditLevel(boolean ctrlEditLevel) {
            this.ctrlEditLevel = ctrlEditLevel;
        }

        public void setEditPathLevel(int type) {
            pathLevel = type;
        }

        public void setElemNoChange(boolean noChange) {
            this.noChange = noChange ? (byte) 1 : (byte) 0;
        }

        public void setElementPath(DocElement[] path) {
            this.path = path;
        }

        protected void setLayoutLevel(short layoutLevel) {
            this.layoutLevel = layoutLevel;
        }

        @Override
        public void setLength(long len) {
            this.length = (int) len;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }

        @Override
        public void setRootView(OffsetView view) {
            this.rootView = view;
        }

        public void setSource(Object[] source) {
            this.source = source;
        }
    }
}
