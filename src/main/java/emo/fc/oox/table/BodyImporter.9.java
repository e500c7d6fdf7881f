package emo.fc.oox.table;

import emo.common.text.attr.TextConsts;
import emo.common.config.defaults.DefaultConsts;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetFactory;
import app.fc.FileBuilder;
import emo.fc.vml.FieldInfo;
import emo.fc.vml.ParseUtil;
import emo.fc.ole.ConvertState;
import emo.fc.layout.ChangeRequest;
import emo.fc.layout.RowChangeSet;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.drawing.ManagerRegistry;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.attr.DocDefaults;
import emo.fc.attr.DocWriter;
import emo.fc.attr.IntList;
import emo.fc.attr.SheetFormatUtils;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.table.layout.SheetTable;
import emo.table.layout.TableUtil;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.LibSet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentInit;
import emo.text.style2.TextElement;
import emo.wp.action.DocFactory;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Reads the parts of a WordprocessingML package into a text document.
 */
public class BodyImporter implements ChangeRequest, BuildProgress, FileBuilder {

	long lastOffset;
	AttributeArraySet pendingRun; // 补位用属性

	//记录当前文档在不同part(body part, footnote part)的矩阵
	Vector<Vector<Long>> offsetTable;
	int elementCount;

	private LoaderThread loaderThread;
	private SheetContext binder;
	private boolean bodyMode;
	private int sectionRow;
	private IntList cellBuffer;
	private boolean hasSection;
	private CellRegionState currentFrame;
	private ListState blockStack;
	private int fieldTop;
	private FieldInfo fieldState;
	private boolean inField;
	private TableInfo tableInfo;
	private WorkBook workBook;
	private LibSet libSet;
	private int nestLevel;
	private Sheet sheet;
	private AuxSheet currentAuxSheet;
	private Vector<BasicRange> currentElements;
	protected AuxSheet mainSheet;
	private RubyInfo fieldState2;
	private boolean bufferObjects;
	protected AuxSheet cellSink;
	protected WPDocument document;
	protected AttrStyleManager styleManager;
	protected DocumentManager docManager;
	protected Relationships relations;
	protected Relationships endnoteRelations;
	protected Relationships footnoteRelations;
	protected Relationships commentRelations;
	protected long offset;
	protected long partStart;

	/**
	 * Kind of the document part being read.
	 */
	protected int blockType;
	protected DocDefaults docDefaults;
	protected boolean active;
	protected ShapeReader shapeReader;
	protected DocWriter docWriter;
	protected WordmlStyleParser attrParser;
	protected NoteImporter noteImporter;
	protected int defaultFontId = 111;
	protected int defaultSectionFlags = 111;
	protected ConvertState blockBuilder = new ConvertState();
	private Vector<AttributeArraySet> charAttrStack = new Vector<>();
	protected AttributeArraySet charAttr = new AttributeArraySet(DefaultConsts.DEFAULT);

	/**
	 * Some attributes have a pre-storing phase, e.g. page width and height.
	 */
	private AttrSet intValues = new AttrSet(12);
	private Vector<TableInfo> tableInfoStack = new Vector<>();
	private boolean firstRowBanding = false;
	private Vector<Boolean> savedFlags = new Vector<>();
	private boolean bandedCols = false;
	private Vector<Boolean> borderFlags = new Vector<>();
	private boolean bandedRows = false;
	private Vector<Boolean> bandedRowFlags = new Vector<>();
	private IntList cellGrid = new IntList();
	private IntList colIds = new IntList();
	private Vector<Sheet> sheetStack = new Vector<>();
	private int auxRowIndex = 251;
	private IntList indexStack = new IntList();
	private Vector<Vector<BasicRange>> mergeStack = new Vector<>();
	private Vector<IntList> cellStack = new Vector<>();
	private Vector<Boolean> borderStack = new Vector<>();
	private IntList tablePositions = new IntList();
	private Vector<CellRegionState> fieldInstructions = new Vector<>();
	private ArrayList<int[]> rangeList = new ArrayList<>();
	protected long baseFlagsHigh = 5764607523034234880L;
	protected int firstAuxRow = 251;
	protected int auxIndex = firstAuxRow;
	private Vector<FieldInfo> entryStack = new Vector<>();
	private Vector<String> oleLinks = new Vector<>();
	SheetTable cellStyle = null;
	protected long headerOffset = 0L;
	protected int headerIndex = 111;
	protected long firstPageOffset = 1152921504606846976L;
	protected long footerMask = 2305843009213693952L;
	protected int footnoteIndex = 111;
	protected long footnoteOffset = 3458764513820540928L;
	protected int endnoteIndex = 111;
	protected long endnoteOffset = 4611686018427387904L;
	private RowChangeSet bookmarkManager = new RowChangeSet();

	/**
	 * OOXML 解析器
	 */
	public OOXReader owner;

	private String documentName;

	/**
	 * The method checks for hyperlink.
	 * @param e the current element
	 * @return true, if the element has the information about the hyperlink
	 */
	private boolean isHyperlinkTarget(Element e) {
		boolean ret = false;
		try {
			String id = e.attributeValue("id"); //xxx.attributeValue()函数根据属性名获得属性值
			String anchor = e.attributeValue("anchor");
			String tooltip = e.attributeValue("tooltip");
			if (ParseUtil.isNotEmpty(id)) {
				if (relations !=null && relations.hasRelations()) {
					String target = relations.getRelationById(id).getTarget();
					if (ParseUtil.isNotEmpty(target)) {
						int type = 0;
						// A target containing "mailto:" anywhere gets type 3 and is kept
						// unchanged, so neither the file prefix stripping nor the anchor suffix
						// applies.
						if (target.indexOf("mailto:")>=0) { //return -1 for non-existent
							type = 3;
						} else {
							if (target.startsWith("file:///")) {
								target = target.substring("file:///".length());
							} else if (target.startsWith("file://")) {
								target = target.substring("file://".length());
							} else if (target.startsWith("file:/")) {
								target = target.substring("file:/".length());
							}
							target = target.replaceAll("%20", " ");
							if (ParseUtil.isNotEmpty(anchor)) {
								target = target + "#" + anchor;
							}
						}
						addHyperlink(type, target, tooltip);
					}
				}
			} else if (ParseUtil.isNotEmpty(anchor)) {
				if (inField) {
					String field = "Hyperlink \\l \""+anchor+"\"";
					if (ParseUtil.isNotEmpty(tooltip)) {
						field += " \\o \""+tooltip+"\"";
					}
					processField(field, e);
					// This is the only path that returns false: the anchor was turned into a
					// Hyperlink field instruction instead of a hyperlink.
					return ret;
				} else {
					if (anchor.toUpperCase().startsWith("OLE_LINK")) {
						oleLinks.addElement(anchor);
					}
					addHyperlink(1, anchor, tooltip);	
				}
			}
			ret = true;
		} catch (Exception e1) {
			// A failure still counts as a handled hyperlink element, so the result is true.
			ret = true;
		}
		return ret;
	}

	/**
	 * Saves the current character attributes and continues with a copy of them.
	 */
	private void beginSimpleField() {
		charAttrStack.addElement(charAttr);
		charAttr = charAttr.copy();
	}

	/**
	 * The method parses attributes, e.g. fontface, size etc for the ruby field.
	 * @param e the w:rubyPr element
	 */
	private void parseRubyProps(Element e) {
		try {
			List list = e.content();
			if (list != null) {
				int count = list.size();
				for (int i=0;i<count;i++) {
					Node node = (Node) list.get(i);
					if (node.getNodeType()==Node.ELEMENT_NODE) {
						Element node2 = (Element) node;
						String name = node2.getName();
						if ("rubyAlign".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.align = val;
							}
						} else if ("hps".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.fontSize = val;
							}
						} else if ("hpsRaise".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.raise = val;
							}
						} else if ("hpsBaseText".equalsIgnoreCase(name)) {
							String val = node2.attributeValue("val");
							if (ParseUtil.isNotEmpty(val)) {
								fieldState2.baseFontSize = val;
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			SheetObjectUtil.printError(e1);
		}
	}

	/**
	 * Restores the character attributes saved by beginSimpleField().
	 */
	private void endSimpleField() {
		int len = charAttrStack.size();
		if (len >0) {
			// With no saved attributes, the current ones stay as they are.
			charAttr = charAttrStack.remove(len-1);
		}
	}

	private void beginRun() {
		tablePositions.push(attrParser.fitTextId);
	}

	private void endRun() {
		int cnt = tablePositions.size();
		if (cnt>0) {
			// With an empty stack, fitTextId is left unchanged.
			attrParser.fitTextId = tablePositions.peek();
			tablePositions.pop();
		}
	}

	/*
	 * 读取sheet元素
	 */
	private void beginSheet() {
		// The nesting limit is 10 levels in body mode, but only one level otherwise. At the limit
		// nothing is pushed or created.
		if ((bodyMode&&nestLevel>=10)||(!bodyMode&&nestLevel >=1)) return; //nesting limit
		nestLevel++;//sheet表级别
		if (workBook == null) {
			workBook = binder.getWorkBook();
			if (workBook==null) {
				workBook = new WorkBook(binder);
				binder.setWorkBook(workBook);
			}
		}
		// Every value saved here goes onto its own parallel stack, and the stacks must be popped
		// in the same order to restore the enclosing sheet.
		sheetStack.add(sheet);
		indexStack.add(auxRowIndex);

		mergeStack.addElement(currentElements); 
		cellStack.addElement(cellBuffer);
		borderStack.addElement(hasSection);
		hasSection = false;
		fieldInstructions.addElement(currentFrame);
		tableInfoStack.addElement(tableInfo);
		tableInfo = null;
		savedFlags.addElement(firstRowBanding);
		firstRowBanding = false;
		borderFlags.addElement(firstRowBanding);
		bandedCols = false;
		bandedRowFlags.addElement(bandedRows);

		currentElements = new Vector<>(); 
		cellBuffer = new IntList();
		sheet = workBook.addFTSheet(-1,-1); //添加一个sheet表
		currentAuxSheet = sheet.getAuxSheet();
		auxRowIndex = 251;
		sheet.setSaveFlag(false);
		currentAuxSheet.setSaveFlag(false);
		currentFrame = new CellRegionState(); //新建一个sheet表的区域状态
		// startRow holds the nesting level of this frame. buildNestedFrames matches frames by it.
		currentFrame.startRow = nestLevel;
		currentFrame.sheet = sheet;
		if(blockStack!=null) {
			currentFrame.startCol = blockStack.count;
		}

		if(libSet==null) {
			libSet = workBook.getLibSet();
		}
		cellGrid.add(0);
		colIds.add(1);

		// Offsets in the new sheet restart at the part's start in body mode, and at the shared
		// base offset otherwise.
		lastOffset = bodyMode?partStart:baseFlagsHigh;
		pendingRun = new AttributeArraySet(DefaultConsts.DEFAULT);
		cellStyle= null;
		
		if(offsetTable!=null) {
			offsetTable.clear();
			offsetTable = null;
		}
		offsetTable = new Vector<>();
		elementCount = 0;
	}

	/**
	 * Drops the last entry of the range list.
	 */
	private void endRevision() {
		if(rangeList.size()>0){
			rangeList.remove(rangeList.size() -1);
		}
	}

	/*
	 * The method applies the document-wide protection.
	 */
	private void applyProtection() {
		// Protect mode 3 is set only when forms are protected and formProtectOn is false.
		if(attrParser.formsProtected && !attrParser.formProtectOn) { //document-wide protection
			AttributeArraySet attr = new AttributeArraySet(DefaultConsts.DEFAULT);
			styleManager.setDocProtectMode(attr, 3);
			document.setDocAttributes(attr);
		}
		if(attrParser.hasRevisionDate){
			AttributeArraySet attr = new AttributeArraySet(DefaultConsts.DEFAULT);
			styleManager.setDocFC(attr, true);
			document.setDocAttributes(attr);
		}
	}

	/*
	 * Marks the separator of the innermost open field.
	 */
	private void enterEntry() {
		if(fieldTop >0) {
			fieldState= entryStack.elementAt((fieldTop -1) );
			// State 20 marks that the separator has been reached. The separator offset is recorded
			// for later handling.
			fieldState.state = 20;
			fieldState.separatorOffset = offset;
            if (fieldState.keepAsField && isFieldTextVisible()) {
                handleFieldCode(1);
            } else {
            	if(!inField && fieldState.type == 66) {
            		parseHyperlinkField();
            	} 
            }			
		}
	}

	/**
	 * Closes the innermost open field.
	 */
	private void exitEntry() {
		if(fieldTop >0) {
                // fieldTop is decremented before the lookup. The field stays in entryStack until
                // its handlers have run and is removed only afterwards.
                fieldState= entryStack.elementAt(--fieldTop);
                if (fieldState.keepAsField && isFieldTextVisible()) {                	
                	// State 19 means enterEntry never ran for this field, which would have set it
                	// to 20, so the field has no separator.
                	if (fieldState.state == 19) {
                		if (!SheetFormatUtils.isAutoNumberType(fieldState.type)) {
                			beginFieldAtMark();
                		}
                	}
                	fieldState.endOffset = offset;     
                	if(fieldState.type== 86) {
                		inField = false;
                	}
                	handleFieldCode(2);
                    popBookmark();
				} else {
					if (!inField && fieldState.type == 66) {
						closeHyperlink();
					} else if (fieldState.type == 69) {
						// nothing to do for this field type
					} else if (fieldState.type == 62) {
						dispatchEquationField();
					} else if(fieldState.type == 107) {
						parseMacroButton();
					} else if (isSpecialField()) {
						writeGroupedText();
					}
				}
                entryStack.removeElementAt(fieldTop);
		}
		// This runs even when no field is open.
		restoreCurrentField();
	}

	/**
	 * The method returns if there is a nested field (at least two levels).
	 * @return true, if there is a nested field
	 */
	private boolean hasNestedField() {
		if(fieldTop >1) {
			int len = fieldTop -1;
			// Every open field except the innermost is checked. The result is true if any of them
			// is a form field still in state 19.
			for(int i=0;i<len;i++) {
				FieldInfo fc = entryStack.elementAt(i);
				if(fc.state == 19 && isFormField(fc)) {
					return true;
				}
			} 
		}
		return false;
	}

	/**
	 * Reads the document part and the parts it refers to.
	 */
	public SheetContext importDocument(int mode) {
		try {
			relations = owner.getRelationships(owner.documentPart);
			// Mode 1 creates the primary sheet. Any other value creates a secondary one.
			if (mode == 1) {
				mainSheet = SheetFactory.createPrimary(documentName);
			} else {
				mainSheet = SheetFactory.createSecondary(documentName);
			}
			cellSink = mainSheet.getAuxSheet();
			mainSheet.setSaveFlag(false);
			cellSink.setSaveFlag(false);
			binder = mainSheet.getParent();
			docManager = binder.getDocManager();
			document = (WPDocument) DocFactory.createDocument(mainSheet, -1);
			docWriter = new DocWriter(document);
			DocFactory.attach(document, mainSheet);
			styleManager = document.getAttributeStyleManager();
			attrParser = new WordmlStyleParser(this);
			noteImporter = new NoteImporter(this);
			ManagerRegistry.getInstance().setManager(docManager);
			flushPending();
			// Theme, font table, settings, web settings, numbering and styles are read in this
			// order, and the note parts afterwards. All of them come before buildPart reads the
			// body.
			if (relations != null && relations.hasRelations()) {
				String theme = owner.findPartPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme",
						"application/vnd.openxmlformats-officedocument.theme+xml", "word/");
				if (theme != null) {
					owner.readTheme(theme);
				}
				String fontTable = owner.findPartPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.fontTable+xml", "word/");
				if (fontTable != null) {
					parseFontTable(fontTable);
				}
				String settings = owner.findPartPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.settings+xml", "word/");
				if (settings != null) {
					parseSettings(settings);
				}
				String webSettings = owner.findPartPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/webSettings",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.webSettings+xml", "word/");
				if (webSettings != null) {
					parseDivs(webSettings);
				}
				String numbering = owner.findPartPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.numbering+xml", "word/");
				if (numbering != null) {
					new NumberingReader(this, numbering).read();
				}
				String styles = owner.findPartPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.styles+xml", "word/");
				if (styles != null) {
					parseStyles(styles);
				}
				String comments = owner.findPartPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.comments+xml", "word/");
				if (comments != null) {
					noteImporter.load(3, comments);
					// The note parts' relationships are kept so that selectPart can switch to them
					// while that part is read.
					commentRelations = owner.getRelationships(comments);
				}
				String footnotes = owner.findPartPath(relations,
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.footnotes+xml", "word/");
				if (footnotes != null) {
					noteImporter.load(1, footnotes);
					footnoteRelations = owner.getRelationships(footnotes);
				}
				String endnotes = owner.findPartPath(relations, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes",
						"application/vnd.openxmlformats-officedocument.wordprocessingml.endnotes+xml", "word/");
				if (endnotes != null) {
					noteImporter.load(4, endnotes);
					endnoteRelations = owner.getRelationships(endnotes);
				}
			}
			// docDefaults is never assigned in this class. If nothing set it, the resulting
			// exception is caught below and the binder is returned partly built.
			int addAttrToPool = styleManager.addAttrToPool(docDefaults.createAttrs(), 268435467);
			mainSheet.setCellObjectForFC(1, 0, new Integer(addAttrToPool));
			document.setAttrsID(addAttrToPool);
			DocumentInit.init(document);
			putSectionObject(MUtilities.createSectionElement(document, attrParser.sectionType, defaultSectionFlags, defaultFontId), sectionRow, mainSheet);
			buildPart(50, false);
			applyProtection();
			owner.finish(binder);
			owner.finishObjects(binder);
			owner.finishStyles(binder);
		} catch (Exception e1) {
			SheetObjectUtil.printError(e1);
		}
		return binder;
	}

	@Override
	public RowChangeSet getRowChanges() {
		return bookmarkManager;
	}

	/**
	 * Walks the paragraphs of a block and opens or closes the nested frames
	 * whenever the nesting level of a paragraph changes.
	 */
	protected void buildNestedFrames(ListState block) {
		int cellStart = 251;
		IntList startStack = new IntList();
		Vector offsets = new Vector<>();
		int row = 0;
		int cell = 0;
		for (int index = 0; index < block.count; index++) {
			blockBuilder = block.states.get(index);
			if (this.nestLevel < blockBuilder.level) {
				int level = this.nestLevel;
				int frameIndex = 0;
				while (level < blockBuilder.level) {
					sheetStack.add(sheet);
					indexStack.add(auxRowIndex);
					startStack.push(cellStart);
					if (currentFrame != null) {
						currentFrame.savedRow = row;
						currentFrame.savedCell = cell;
					}
					fieldInstructions.addElement(currentFrame);
					offsets.addElement(offset);
					// The first level searches for the frame whose startRow is one deeper than the
					// current level and removes it. Each further level takes the frame just before
					// the last one found, so deeper frames must sit directly before their parent
					// in block.frames.
					if (frameIndex <= 0) {
						for (; frameIndex < block.frameCount; frameIndex++) {
							currentFrame = block.frames.get(frameIndex);
							if (level + 1 == currentFrame.startRow) {
								block.frames.removeElementAt(frameIndex);
								break;
							}
						}
					} else {
						currentFrame = block.frames.get(frameIndex - 1);
						frameIndex--;
						block.frames.removeElementAt(frameIndex);
					}
					sheet = currentFrame.sheet;
					currentAuxSheet = sheet.getAuxSheet();
					auxRowIndex = 251;
					cellStart = auxRowIndex;
					level++;
					cell = 0;
					row = 0;
				}
				this.nestLevel = blockBuilder.level;
				sheet.setSaveFlag(false);
				currentAuxSheet.setSaveFlag(false);
			} else if (this.nestLevel > blockBuilder.level) {
				this.nestLevel = blockBuilder.level;
				sheet.setSaveFlag(true);
				currentAuxSheet.setSaveFlag(true);
				sheet = sheetStack.remove(sheetStack.size() - 1);
				currentAuxSheet = sheet.getAuxSheet();
				auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
				cellStart = startStack.removeAt(startStack.size() - 1);
				// The offset pushed when this frame was entered becomes the start of the frame's
				// paragraph. The current offset becomes its end.
				long longValue = (Long) offsets.remove(offsets.size() - 1);
				((ParagraphElement) currentFrame.rowObjects[0]).setStartOffs(longValue);
				((ParagraphElement) currentFrame.rowObjects[0]).setEndOffs(offset);
				// Back at level 0, the frame's row objects go into the main document's aux sheet.
				// Otherwise they go into the enclosing sheet's next aux row.
				if (this.nestLevel == 0) {
					cellSink.setSingleRowObjectForFC(auxIndex, currentFrame.rowObjects);
					auxIndex++;
				} else {
					currentAuxSheet.setSingleRowObjectForFC(auxRowIndex, currentFrame.rowObjects);
					auxRowIndex++;
				}
				currentFrame.table.setFirstElement(currentFrame.rowObjects[0]);
				currentFrame.table.setStartOffset(longValue);
				TableUtil.registerTable(document, currentFrame.table);
				currentFrame = fieldInstructions.remove(fieldInstructions.size() - 1);
				if (currentFrame != null) {
					row = currentFrame.savedRow;
					cell = currentFrame.savedCell;
				} else {
					cell = 0;
					row = 0;
				}
			}
			advance();
			if (this.nestLevel > 0) {
				// A cell boundary takes priority over a row boundary for the same paragraph.
				// cellEnds and rowEnds hold the paragraph index plus one, that is, one past the
				// last paragraph of the cell or row.
				if (cell < currentFrame.cellCount && index + 1 == currentFrame.cellEnds.get(cell)) {
					int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
					ComposeElement element = new ComposeElement(currentAuxSheet, cellStart, auxRowIndex, createElementAttrs, (short) 10000);
					TableUtil.setCellElement(sheet, row, currentFrame.cellColumns.get(cell), element);
					cellStart = auxRowIndex;
					cell++;
				} else if (row < currentFrame.rowCount && index + 1 == currentFrame.rowEnds.get(row)) {
					int createElementAttrs = styleManager.createElementAttrs(-1, 268435468);
					// A row end covers only the last aux row written, from auxRowIndex - 1 up to
					// auxRowIndex.
					ComposeElement element = new ComposeElement(currentAuxSheet, auxRowIndex - 1, auxRowIndex, createElementAttrs, (short) 10000);
					TableUtil.setCellElement(sheet, row, currentFrame.rowColumns.get(row), element);
					cellStart = auxRowIndex;
					row++;
				}
			}
		}
		// block.count must be at least 1, because get(-1) throws. If the last paragraph is still
		// nested, the open frame is closed back to level 0 and a trailing empty paragraph is
		// emitted.
		if (block.states.get(block.count - 1).level > 0) {
			this.nestLevel = 0;
			sheet.setSaveFlag(true);
			currentAuxSheet.setSaveFlag(true);
			sheet = sheetStack.remove(sheetStack.size() - 1);
			currentAuxSheet = sheet.getAuxSheet();
			auxRowIndex = indexStack.removeAt(indexStack.size() - 1);
			startStack.removeAt(startStack.size() - 1);
			long longValue = (Long) offsets.remove(offsets.size() - 1);
			((ParagraphElement) currentFrame.rowObjects[0]).setStartOffs(longValue);
			((ParagraphElement) currentFrame.rowObjects[0]).setEndOffs(offset);
			cellSink.setSingleRowObjectForFC(auxIndex, currentFrame.rowObjects);
			auxIndex++;
			currentFrame.table.setFirstElement(currentFrame.rowObjects[0]);
			currentFrame.table.setStartOffset(longValue);
			TableUtil.registerTable(document, currentFrame.table);
			currentFrame = fieldInstructions.remove(fieldInstructions.size() - 1);
			blockBuilder = newParagraphState();
			advance();
		}
	}

	/**
	 * Adds a run of text with its attributes to the current paragraph.
	 */
	protected void appendText(AttributeArraySet attr, String text) {
		// While hasSection is true, text is dropped and offset does not move.
		if (!hasSection) {
			applyAutoshape(attr);
			if (fieldState2 != null && fieldState2.index != -1) {
				appendRubyText(attr, text);
			} else {
				finishRunAttr(attr);
				blockBuilder.runAttrs.addElement(attr);
				blockBuilder.runTexts.addElement(text);
				blockBuilder.runCount++;
				// offset advances by the number of characters, so "abc" adds 3. Ruby text takes
				// the other branch and does not advance offset here.
				offset += (long) text.length();
				// runStyles gets one entry per run, parallel to runAttrs and runTexts.
				blockBuilder.runStyles.push(attrParser.fitTextId);
			}
		}
	}

	protected void setColumn105Object(TextElement object, int index, AuxSheet target) {
		// While objects are buffered they go to bookmarkManager instead of the target sheet.
		if (bufferObjects) {
			bookmarkManager.addColumn105(object, index);
		} else {
			target.setCellObjectForFC(105, index, object);
		}
	}

	/**
	 * Parses all child nodes with a copy of the current character attributes.
	 */
	protected void parseChildren(Element element) {
		List list = element.content();
		if (list != null) {
			// Children are parsed under a copy of the character attributes, so their changes do
			// not carry over to nodes after this element.
			beginSimpleField();
			int size = list.size();
			for (int i = 0; i < size; i++) {
				parseNode((Node) list.get(i));
			}
			endSimpleField();
		}
	}

	@Override
	public int getKind() {
		return 1;
	}

	protected int getIntValue(int key) {
		Integer integer = (Integer) intValues.get(key);
		// A missing key reads as 0.
		return integer != null ? integer.intValue() : 0;
	}

	protected void setColumn104Object(TextElement object, int index, AuxSheet target) {
		if (bufferObjects) {
			bookmarkManager.addColumn104(object, index);
		} else {
			target.setCellObjectForFC(104, index, object);
		}
	}

	@Override
	public void beginReading() {}

	@Override
	public void buildDispos() {
		if (loaderThread != null) {
			loaderThread = null;
		}
		dispose();
	}

	@Override
	public void buildFilePart(int part) {
		buildPart(part, true);
	}

	/**
	 * Creates the state of an empty paragraph.
	 */
	protected ConvertState newParagraphState() {
		ConvertState state = new ConvertState();
		styleManager.setBasedStyle(state.paraAttr, 0);
		// The new paragraph holds exactly one run, the paragraph mark, with default attributes.
		state.runTexts.add(TextConsts.PARAGRAPH_TEXT);
		state.runAttrs.add(new AttributeArraySet(DefaultConsts.DEFAULT));
		state.runCount = 1;
		return state;
	}

	/**
	 * Switches to the given document part and its start offset.
	 */
	protected void selectPart(int blockType) {
		// Each part has its own offset range in the high bits, with header at 0 and first page at
		// 1<<60 (1152921504606846976). Footer starts at 2<<60, footnote at 3<<60, endnote at
		// 4<<60, and comment and type 5 at 5<<60. An unknown type changes nothing.
		switch (blockType) {
			case 0:
				bodyMode = true;
				this.blockType = blockType;
				offset = headerOffset;
				partStart = offset;
				break;
			case 1:
				bodyMode = true;
				this.blockType = blockType;
				offset = footnoteOffset;
				partStart = offset;
				// Relations switch only when this part has its own relationships. Otherwise the
				// previously selected relations remain.
				if (footnoteRelations != null) {
					relations = footnoteRelations;
				}
				break;
			case 2:
				bodyMode = true;
				this.blockType = blockType;
				offset = firstPageOffset;
				partStart = offset;
				break;
			case 3:
				bodyMode = false;
				this.blockType = blockType;
				offset = baseFlagsHigh;
				partStart = offset;
				if (commentRelations != null) {
					relations = commentRelations;
				}
				break;
			case 4:
				bodyMode = true;
				this.blockType = blockType;
				offset = endnoteOffset;
				partStart = offset;
				if (endnoteRelations != null) {
					relations = endnoteRelations;
				}
				break;
			case 5:
				bodyMode = false;
				this.blockType = blockType;
				offset = baseFlagsHigh;
				partStart = offset;
				break;
			case 7:
				bodyMode = true;
				this.blockType = blockType;
				offset = footerMask;
				partStart = offset;
				break;
			default:
				break;
		}
	}
}
