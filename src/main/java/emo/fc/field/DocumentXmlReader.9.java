package emo.fc.field;

import emo.sheet.SheetData2;
import emo.sheet.BasicRange;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.StyleTable;
import emo.fc.vml.StyleBatch;
import emo.fc.vml.ParseUtil;
import emo.fc.ole.TextBuffer;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import app.fc.DocumentReader;
import emo.fc.convert.FieldEntry;
import emo.fc.convert.AttributeValues;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.IntList;
import emo.fc.attr.BorderBuilder;
import emo.fc.attr.NumberParser;
import emo.fc.f.shape.ShapeLoader;
import emo.fc.f.shape.ImageShapeReader;
import app.strings.OOXReader;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.ObjectEditor;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttributeArraySet;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;
import emo.common.config.defaults.DefaultConsts;
import emo.common.chars.SpecialChars;
import emo.url.HyperLink;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.Element;

// This section of the class reads the document's XML parts: body text, notes, comments,
// revisions, users and the auto-numbering list, and releases state on dispose.
public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {

	protected HashMap<String, String> authorNames;
	protected HashMap<String, Element> anchorElements;
	protected HashMap<String, Element> commentElements;
	protected String currentKey;
	protected boolean commentOpen;
	protected int layoutMode;
	protected boolean active;
	private String currentName;
	// 当前字段
	private FieldEntry currentField;
	private FieldNode currentObject;
	// 字段代码
	private Vector<String> fieldCodes;
	// 开始位置
	private Vector<Long> fieldStartOffsets;
	private Vector<Long> fieldEndOffsets;
	private IntList pendingStyle;
	private Hashtable<String, Integer> fontIndexMap;
	private IntList colorStyle;
	private ArrayList<String> openRevisionIds;
	private ArrayList<int[]> revisionRanges;
	private AttributeArraySet savedRun;
	private AttributeArraySet pendingCommentEnd;
	private HashMap<String, Long> bookmarkOffsets;
	protected HashMap<Integer, AttributeArraySet> runsByIndex;
	protected HashMap<Integer, AttributeArraySet> fragmentCache;
	protected Element rootElement;
	protected Hashtable<String, Integer> bookmarkIndex;
	protected Vector<String> numberingKeys;
	protected IntList numberingBufferA;
	protected IntList characterStyle;
	protected Hashtable<String, Integer> colorIndexMap;
	protected LibSet libSet;
	protected HashMap<String, Element> elementById;
	public ObjectCache configManager;
	public ShapeLoader bookmarkResolver;
	protected boolean inFieldMode;
	protected boolean[] flags2;
	protected PositionConverter fontFallback;
	private Vector<Vector<BasicRange>> mergeStack;
	private Vector<BasicRange> mergeVector;
	private Vector<Boolean> flagStack;
	private Vector<IntList> styleSetList;
	private IntList colWidthSet;
	private IntList colCountSet;
	private HashMap<String, Long> anchorOffsets;
	private HashMap<String, Integer> anchorIndices;
	private Vector<String> anchorNames;
	private AttributeArraySet currentRun;
	private IntList idStore;
	private Hashtable<Integer, String> columnNames;
	private HashMap<CharFormat, String> keysByObject;
	private Sheet sheet;
	private AuxSheet auxSheet;
	private WorkBook workBook;
	private DCellAttr cellAttr;
	private IntList boldStyle;
	private IntList italicStyle;
	private Vector<Sheet> sheetList;
	private IntList rowStack;
	protected AuxSheet docRange;
	public AuxSheet cellStore;
	public AuxSheet drawAttrs;
	public WPDocument document;
	protected AttrStyleManager styleManager;
	protected SheetContext binder;
	protected SheetData2 context;
	protected Element rootElement2;
	protected long currentOffset;
	protected long baseId;
	public Hashtable<String, HyperLink> cacheByName;
	public Hashtable<String, HyperLink> endNotes;
	public Hashtable<String, String> bookmarkRefs;
	protected Hashtable<String, String> bookmarkNames;
	protected Vector<HyperLink> partList;
	protected Vector<String> partNames;
	public int currentTarget = -1;
	public String unit = "pt";
	protected Vector<String> pendingNames = new Vector<String>();
	protected Hashtable<String, Long> startOffsets = new Hashtable<String, Long>();
	protected Hashtable<String, Long> endOffsets = new Hashtable<String, Long>();
	protected Vector<String> bookmarkKeys = new Vector<String>();
	protected Vector<String> bookmarkTypes = new Vector<String>();
	protected Hashtable<String, String> aliases = new Hashtable<String, String>();
	private Vector<FieldEntry> pendingChanges = new Vector<FieldEntry>();
	private Vector<FieldNode> fieldNodes = new Vector<FieldNode>();
	protected Vector<FieldNode> visibleObjects = new Vector<FieldNode>();
	private Hashtable<FieldNode, FieldEntry> fieldNodeMap = new Hashtable<FieldNode, FieldEntry>();
	protected long headerPos = 5764607523034234880L;
	protected int cellStart = 251;
	protected int cellEnd = cellStart;
	protected int paraStyleBase = 111;
	protected int charStyleBase = 111;
	protected boolean resetOffset = true;
	protected StyleBatch batch = new StyleBatch();
	protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.DEFAULT);
	private Stack<AttributeArraySet> runStack = new Stack<AttributeArraySet>();
	private Vector<Element> elementStack = new Vector<Element>();
	private Vector<Element> endNoteElements = new Vector<Element>();
	private Vector<Long> endnoteOffsets = new Vector<Long>();
	private Vector<Long> endNotePositions = new Vector<Long>();
	protected HashMap<String, String> aliasMap = new HashMap<String, String>();
	protected IntList attrSet = new IntList();
	protected StyleTable idIndex = new StyleTable(12);
	protected StyleTable styleList = new StyleTable(12);
	private BorderBuilder borderBuilder2 = new BorderBuilder(9);
	protected BorderBuilder borderBuilder = new BorderBuilder(24);
	private TextBuffer textBuffer = new TextBuffer();
	private Hashtable<String, Bookmark> bookmarks = new Hashtable<String, Bookmark>();
	private Hashtable<String, Long> bookmarkStarts = new Hashtable<String, Long>();
	private Hashtable<String, Long> bookmarkEnds = new Hashtable<String, Long>();
	public SheetObjectUtil sheetUtil = new SheetObjectUtil();
	protected boolean[] flags = new boolean[7];
	// id bases of the separate text stories (top four bits select the story)
	protected long baseOffset = 0L;
	protected long bitMask60 = 1152921504606846976L;
	protected long bitMask61 = 2305843009213693952L;
	protected long bitMask62 = 3458764513820540928L;
	protected long bitMask63 = 4611686018427387904L;
	public OOXReader fieldCache;
	public String sourcePath;

	protected void flushCellObjects(int appType) {
		if(bookmarkResolver != null && bookmarkResolver.shapesById != null) {
			HashMap map = bookmarkResolver.getElements();
			if(map != null) {
				int length = map.size();
				String keys[] = (String[])map.keySet().toArray(new String[length]);
				for(int i = 0; i < length; i++) {
					Element element = (Element)map.get(keys[i]);
					ShapeObject shape = bookmarkResolver.shapesById.get(keys[i]);
					if(element != null && shape != null) {
						headerPos &= 0xffffffff00000000L;
						setLayoutMode(6);
						parseBodyContent(element);
						if(cellStart < cellEnd) {
							ComposeElement textElement = new ComposeElement(cellStore, cellStart, cellEnd, 0, (short)350);
							cellStore.setCellObject(23, textElement);
							ObjectEditor editor = shape.getContent();
							if((editor != null) && (editor instanceof ShapeTextObject)) {
								ShapeTextObject soText = (ShapeTextObject)editor;
								soText.setAppType(appType);
								soText.setElementAndState(textElement, null);
							} else {
								shape.setDataObject(new ShapeTextObject(textElement, null, context, cellStore, appType));
							}
							shape.setLocked(true);
							cellStart = cellEnd;
							headerPos += 0x100000000L;
						}
					}
				}
				map.clear();
			}
		}
	}

	public void readBody(Element bodyRoot) {
		try {
			List children = bodyRoot.elements();
			if (children == null) {
				return;
			}
			int size = children.size();
			int revisionFlag = 0;
			for (int i = 0; i < size; i++) {
				Element current = (Element) children.get(i);
				if (current == null) {
					continue;
				}
				String elementName = current.getName();
				if ("\u53E5\u5C5E\u6027_4158".equals(elementName)) {
					if (revisionFlag != 0) {
						savedRun = baseFormat.copy();
					}
					readCharStyle(current, baseFormat, false);
					if (revisionFlag != 0) {
						storeRevision(baseFormat);
					}
				} else if ("\u6587\u672C\u4E32_415B".equals(elementName)) {
					AttributeArraySet origin = baseFormat.copy();
					String s11 = current.getText();
					if (inFieldMode) {
						if ("<\u9875\u811A>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 1);
						} else if ("<\u65E5\u671F/\u65F6\u95F4>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 2);
						} else if ("<#>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 3);
						} else if ("<\u9875\u7709>".equals(s11)) {
							styleManager.setPGFieldType(baseFormat, 4);
						}
						appendText(s11);
					} else {
						appendText(s11);
					}
					baseFormat = origin;
				} else if ("\u811A\u6CE8_4159".equals(elementName)) {
					addNote(current, true);
				} else if ("\u5C3E\u6CE8_415A".equals(elementName)) {
					addNote(current, false);
				} else if ("\u5F15\u6587\u7B26\u53F7_4164".equals(elementName)) {
					AttributeArraySet origin = baseFormat.copy();
					if (layoutMode == 4) {
						styleManager.setNoteType(baseFormat, 1);
					} else {
						styleManager.setNoteType(baseFormat, 2);
					}
					styleManager.setNoteTextType(baseFormat, 1);
					appendText(SpecialChars.NOTE_MARK);
					baseFormat = origin;
				} else if ("\u951A\u70B9_C644".equals(elementName)) {
					ShapeObject shapeobject = null;
					if (currentTarget == 32) {
						shapeobject = ((ImageShapeReader) bookmarkResolver).indexDataElements(current);
					}
					if ((shapeobject != null) && (shapeobject.getParentObject() == null)) {
						int i1 = shapeobject.getAutoshapeIndex();
						if (i1 > -1) {
							shapeobject.setOther16311(fontFallback.convert(currentOffset, true));
							shapeobject.setHideState((byte) 1);
							AttributeArraySet origin = baseFormat.copy();
							styleManager.setAutoshape(baseFormat, i1);
							appendText(SpecialChars.SHAPE_ANCHOR);
							baseFormat = origin;
						}
					}
				} else if ("\u533A\u57DF\u5F00\u59CB_4165".equals(elementName)) {
					readFieldStart(current);
				} else if ("\u533A\u57DF\u7ED3\u675F_4167".equals(elementName)) {
					readFieldEnd(current);
				} else if ("\u5236\u8868\u7B26_415E".equals(elementName)) {
					appendText("\t");
				} else if ("\u6362\u884C\u7B26_415F".equals(elementName)) {
					appendText(SpecialChars.LINE_BREAK);
				} else if ("\u5206\u680F\u7B26_4160".equals(elementName)) {
					appendText(SpecialChars.COLUMN_BREAK);
				} else if ("\u7A7A\u683C\u7B26_4161".equals(elementName)) {
					// 个数
					int count = NumberParser.parseInt(current.attributeValue("\u4e2a\u6570_4162"), 1);
					for (int j = 0; j < count; j++) {
						appendText(" ");
					}
				} else if ("\u5206\u9875\u7B26_4163".equals(elementName)) {
					appendText(SpecialChars.PAGE_BREAK);
				} else if ("\u4fee\u8ba2\u5f00\u59cb_421F".equals(elementName)) {
					parseRevision(current, true);
					revisionFlag = 1;
				} else if ("\u4FEE\u8BA2\u7ED3\u675F_4223".equals(elementName)) {
					endRevision(current);
					revisionFlag = 0;
				} else if ("\u8f6c\u4e49\u5e8f\u5217_4250".equals(elementName)) {
					// escaped characters given as a list of numeric codes
					String[] values = AttributeValues.splitValues(current.attributeValue("\u503c_4251"));
					for (String value : values) {
						appendText(String.valueOf((char) NumberParser.parseInt(value, 32)));
					}
				}
			}
			if (revisionFlag != 0) {
				removeDeletedRevisions();
			}
		} catch (Exception exp22) {
			SheetObjectUtil.printError(exp22);
		}
	}

	@Override
	public void beginReading() {

	}

	@Override
	public void buildDispos() {

	}

	@Override
	public void buildFilePart(int index) {

	}

	public Element getMetaXml() {
		return fieldCache.parseXml("_meta" + File.separator + "meta.xml");
	}

	protected void setLayoutMode(int mode) {
		switch (mode) {
		case 0: {
			this.layoutMode = mode;
			this.currentOffset = this.baseOffset;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 1: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask60;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 2: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask61;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 3: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask62;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 4: {
			this.layoutMode = mode;
			this.currentOffset = this.bitMask63;
			this.baseId = this.currentOffset;
			this.resetOffset = true;
		}
			break;
		case 5:
		case 6: {
			this.layoutMode = mode;
			this.currentOffset = this.headerPos;
			this.baseId = this.currentOffset;
			this.resetOffset = false;
		}
			break;
		default:
			break;
		}
	}

	public void readStyleRef(Element v) {
		String s13 = v.attributeValue("\u5F0F\u6837\u5F15\u7528_419C");
		if (ParseUtil.isNotEmpty(s13)) {
			int i = lookupIndex(s13);
			if (i > -1) {
				styleManager.setBasedStyle(batch.attrs, i);
				if (!(attrSet.contains(i))) {
					attrSet.add(i);
				}
			}
		}
		parseParaProperties(v, batch.attrs, false, -1, false);
	}

	public Element getContentXml() {
		return fieldCache.parseXml("content.xml");
	}

	protected void readComments(Element commentsRoot) {
		List children = commentsRoot.elements();
		if (children == null) {
			return;
		}
		this.commentElements = new HashMap<String, Element>();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u6279\u6CE8_B66A".equals(elementName))) {
				continue;
			}
			String range = current.attributeValue("\u533A\u57DF\u5F15\u7528_41CE");
			if (ParseUtil.isNotEmpty(range)) {
				this.commentElements.put(range, current);
			}
		}
	}

	@Override
	public void dispose() {
		docRange = null;
		cellStore = null;
		drawAttrs = null;
		document = null;
		styleManager = null;
		context = null;
		sourcePath = null;
		fieldCache = null;
		unit = null;
		if (rootElement2 != null) {
			rootElement2.dispose();
			rootElement2 = null;
		}
		if (cacheByName != null) {
			cacheByName.clear();
			cacheByName = null;
		}
		if (endNotes != null) {
			endNotes.clear();
			endNotes = null;
		}
		if (bookmarkRefs != null) {
			bookmarkRefs.clear();
			bookmarkRefs = null;
		}
		if (bookmarkNames != null) {
			bookmarkNames.clear();
			bookmarkNames = null;
		}
		if (partList != null) {
			partList.clear();
			partList = null;
		}
		if (partNames != null) {
			partNames.clear();
			partNames = null;
		}
		if (startOffsets != null) {
			startOffsets.clear();
			startOffsets = null;
		}
		if (endOffsets != null) {
			endOffsets.clear();
			endOffsets = null;
		}
		if (bookmarkKeys != null) {
			bookmarkKeys.clear();
			bookmarkKeys = null;
		}
		if (bookmarkTypes != null) {
			bookmarkTypes.clear();
			bookmarkTypes = null;
		}
		if (aliases != null) {
			aliases.clear();
			aliases = null;
		}
		if (pendingNames != null) {
			pendingNames.clear();
			pendingNames = null;
		}
		currentName = null;
		baseFormat = null;
		if (runStack != null) {
			runStack.clear();
			runStack = null;
		}
		if (batch != null) {
			batch.clear();
			batch = null;
		}
		if (endnoteOffsets != null) {
			endnoteOffsets.clear();
			endnoteOffsets = null;
		}
		if (endNotePositions != null) {
			endNotePositions.clear();
			endNotePositions = null;
		}
		if (elementStack != null) {
			elementStack.clear();
			elementStack = null;
		}
		if (endNoteElements != null) {
			endNoteElements.clear();
			endNoteElements = null;
		}
		if (aliasMap != null) {
			aliasMap.clear();
			aliasMap = null;
		}
		if (styleList != null) {
			styleList.clear();
			styleList = null;
		}
		if (attrSet != null) {
			attrSet.clear();
			attrSet = null;
		}
		if (idIndex != null) {
			idIndex.clear();
			idIndex = null;
		}
		if (authorNames != null) {
			authorNames.clear();
			authorNames = null;
		}
		if (anchorElements != null) {
			anchorElements.clear();
			anchorElements = null;
		}
		if (openRevisionIds != null) {
			openRevisionIds.clear();
			openRevisionIds = null;
		}
		if (revisionRanges != null) {
			revisionRanges.clear();
			revisionRanges = null;
		}
		savedRun = null;
		pendingCommentEnd = null;
		if (commentElements != null) {
			commentElements.clear();
			commentElements = null;
		}
		if (bookmarkOffsets != null) {
			bookmarkOffsets.clear();
			bookmarkOffsets = null;
		}
		if (anchorOffsets != null) {
			anchorOffsets.clear();
			anchorOffsets = null;
		}
		if (anchorIndices != null) {
			anchorIndices.clear();
			anchorIndices = null;
		}
		if (anchorNames != null) {
			anchorNames.clear();
			anchorNames = null;
		}
		currentKey = null;
		currentField = null;
		currentObject = null;
		if (pendingChanges != null) {
			pendingChanges.clear();
			pendingChanges = null;
		}
		if (fieldNodes != null) {
			fieldNodes.clear();
			fieldNodes = null;
		}
		if (visibleObjects != null) {
			visibleObjects.clear();
			visibleObjects = null;
		}
		if (fieldNodeMap != null) {
			fieldNodeMap.clear();
			fieldNodeMap = null;
		}
		currentRun = null;
		if (fieldCodes != null) {
			fieldCodes.clear();
			fieldCodes = null;
		}
		if (fieldStartOffsets != null) {
			fieldStartOffsets.clear();
			fieldStartOffsets = null;
		}
		if (fieldEndOffsets != null) {
			fieldEndOffsets.clear();
			fieldEndOffsets = null;
		}
		if (pendingStyle != null) {
			pendingStyle.clear();
			pendingStyle = null;
		}
		if (fontIndexMap != null) {
			fontIndexMap.clear();
			fontIndexMap = null;
		}
		if (colorStyle != null) {
			colorStyle.clear();
			colorStyle = null;
		}
		if (runsByIndex != null) {
			runsByIndex.clear();
			runsByIndex = null;
		}
		if (fragmentCache != null) {
			fragmentCache.clear();
			fragmentCache = null;
		}
		if (borderBuilder2 != null) {
			borderBuilder2.clear();
			borderBuilder2 = null;
		}
		if (borderBuilder != null) {
			borderBuilder.clear();
			borderBuilder = null;
		}
		if (rootElement != null) {
			rootElement.dispose();
			rootElement = null;
		}
		if (idStore != null) {
			idStore.clear();
			idStore = null;
		}
		if (bookmarkIndex != null) {
			bookmarkIndex.clear();
			bookmarkIndex = null;
		}
		if (columnNames != null) {
			columnNames.clear();
			columnNames = null;
		}
		if (keysByObject != null) {
			keysByObject.clear();
			keysByObject = null;
		}
		if (numberingKeys != null) {
			numberingKeys.clear();
			numberingKeys = null;
		}
		if (numberingBufferA != null) {
			numberingBufferA.clear();
			numberingBufferA = null;
		}
		if (characterStyle != null) {
			characterStyle.clear();
			characterStyle = null;
		}
		if (textBuffer != null) {
			textBuffer.clear();
			textBuffer = null;
		}
		if (colorIndexMap != null) {
			colorIndexMap.clear();
			colorIndexMap = null;
		}
		if (configManager != null) {
			ObjectCache.reset();
			configManager = null;
		}
		sheet = null;
		auxSheet = null;
		workBook = null;
		libSet = null;
		cellAttr = null;
		if (boldStyle != null) {
			boldStyle.clear();
			boldStyle = null;
		}
		if (italicStyle != null) {
			italicStyle.clear();
			italicStyle = null;
		}
		if (sheetList != null) {
			sheetList.clear();
			sheetList = null;
		}
		if (rowStack != null) {
			rowStack.clear();
			rowStack = null;
		}
		if (mergeStack != null) {
			mergeStack.clear();
			mergeStack = null;
		}
		if (mergeVector != null) {
			mergeVector.clear();
			mergeVector = null;
		}
		if (flagStack != null) {
			flagStack.clear();
			flagStack = null;
		}
		if (styleSetList != null) {
			styleSetList.clear();
			styleSetList = null;
		}
		if (colWidthSet != null) {
			colWidthSet.clear();
			colWidthSet = null;
		}
		if (colCountSet != null) {
			colCountSet.clear();
			colCountSet = null;
		}
		if (elementById != null) {
			elementById.clear();
			elementById = null;
		}
		if (bookmarks != null) {
			bookmarks.clear();
			bookmarks = null;
		}
		if (bookmarkStarts != null) {
			bookmarkStarts.clear();
			bookmarkStarts = null;
		}
		if (bookmarkEnds != null) {
			bookmarkEnds.clear();
			bookmarkEnds = null;
		}
		if (sheetUtil != null) {
			SheetObjectUtil.clearAll();
			sheetUtil = null;
		}
		if (bookmarkResolver != null) {
			bookmarkResolver.release();
			bookmarkResolver = null;
		}
		flags = null;
		if (fieldCache != null) {
			fieldCache.release();
			fieldCache = null;
		}
		if (fontFallback != null) {
			fontFallback.release();
			fontFallback = null;
		}
	}

	public Element getRulesXml() {
		return fieldCache.parseXml("rules.xml");
	}

	/**
	 * 用户
	 */
	protected void readUsers(Element userRoot) {
		List children = userRoot.elements();
		if (children == null) {
			return;
		}
		this.authorNames = new HashMap<String, String>();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u7528\u6237_B668".equals(elementName))) {
				continue;
			}
			String id = current.attributeValue("\u6807\u8BC6\u7B26_4100");
			String authorName = current.attributeValue("\u59D3\u540D_41DC");
			if (ParseUtil.isNotEmpty(id)
					&& ParseUtil.isNotEmpty(authorName)) {
				this.authorNames.put(id, authorName);
			}
		}
	}

	@Override
	public void endReading() {

	}

	public Element getStylesXml() {
		return fieldCache.parseXml("styles.xml");
	}

	/**
	 * 结束修订
	 */
	protected void endRevision(Element element) {
		if (openRevisionIds != null) {
			String id = element.attributeValue("\u5F00\u59CB\u6807\u8BC6\u5F15\u7528_4224");
			if (ParseUtil.isNotEmpty(id)) {
				int index = this.openRevisionIds.indexOf(id);
				if (index >= 0) {
					this.openRevisionIds.remove(index);
					this.revisionRanges.remove(index);
				}
			}
		}
	}

	public Element getBookmarksXml() {
		return fieldCache.parseXml("bookmarks.xml");
	}

	protected void readAutoNumbering(Element numberingRoot) {
		List children = numberingRoot.elements();
		if (children == null) {
			return;
		}
		int size = children.size();
		if (size == 0) {
			return;
		}
		this.bookmarkIndex = new Hashtable<String, Integer>();
		this.idStore = new IntList();
		this.flags2 = new boolean[size];
		for (int i = 0; i < size; i++) {
			Element current = (Element) children.get(i);
			if (current == null) {
				continue;
			}
			String elementName = current.getName();
			if (!("\u81EA\u52A8\u7F16\u53F7_4124".equals(elementName))) {
				continue;
			}
			String id = current.attributeValue("\u6807\u8BC6\u7B26_4100");
			if (!ParseUtil.isNotEmpty(id)) {
				continue;
			}
			List childNodes = current.elements();
			if (childNodes == null) {
				continue;
			}
			int childSize = childNodes.size();
			ParaFormat format = new ParaFormat();
			this.bookmarkIndex.put(id, i);
			int uniqueId = nextUniqueId();
			String multiLevel = current
					.attributeValue("\u662F\u5426\u591A\u7EA7\u7F16\u53F7_4125");
			if (AttributeValues.isTrueString(multiLevel)) {
				format.setStyleNibble((byte) 0);
			}
			if (childSize == 1) {
				format.setFlagSix(true);
			}
			format.setIndexA(uniqueId);
			this.cellStore.setCellObjectForFC(52, i, format);
			this.flags2[i] = true;
			String parentStr = current
					.attributeValue("\u7236\u7F16\u53F7\u5F15\u7528_4123");
			if (ParseUtil.isNotEmpty(parentStr)) {
				if (this.columnNames == null) {
					this.columnNames = new Hashtable<Integer, String>();
				}
				this.columnNames.put(i, parentStr);
			}
			for (int j = 0; j < childSize; j++) {
				Element numberingElement = (Element) childNodes.get(j);
				if (numberingElement == null) {
					continue;
				}
				String childElementName = numberingElement.getName();
				if (!("\u7EA7\u522B_4112".equals(childElementName))) {
					continue;
				}
				parseNumbering(numberingElement, i);
			}
		}
		linkCellObjects();
	}

	@Override
	public SheetContext getBinder() {
		return binder;
	}

	@Override
	public int getBuildCount() {
		return 0;
	}

	public Element getHyperlinksXml() {
		return fieldCache.parseXml("hyperlinks.xml");
	}
}
