package emo.fc.field;

import emo.consts.base.DefaultValues;
import emo.common.config.defaults.DefaultConsts;
import emo.common.text.attr.TextConsts;
import app.fc.DocumentReader;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import app.strings.OOXReader;
import emo.fc.convert.AttributeValues;
import emo.fc.parse.XmlConstants;
import emo.fc.vml.ActionController;
import emo.fc.vml.ParseUtil;
import emo.url.HyperLink;
import emo.resource.object.file.PropertiesConstants;
import emo.sheet.BasicRange;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.config.SheetUtils;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.LibSet;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.attr.LeafElement;
import emo.text.font.FontFallback;
import emo.text.font.FontFamily;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * XML 格式文档读取器
 */

public class DocumentXmlReader implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {

	protected String currentKey;

	protected int targetType;

	protected boolean active;

	protected Element rootElement;

	protected LibSet libSet;

	protected int defaultColor = 111;

	protected ActionController batch = new ActionController();

	protected AttributeArraySet baseFormat = new AttributeArraySet(DefaultConsts.DEFAULT);

	public int currentTarget = -1;

	public String unit = "";

	public double scale = 1.0;

	private Vector<BasicRange> mergeVector;

	private Vector<Vector<BasicRange>> mergeStack;

	private float scaleFactor;

	private Vector<Boolean> flagStack;

	private Vector<IntList> styleSetList;

	private IntList colWidthSet;

	private IntList colCountSet;

	private boolean hasBookmarkTable;

	private boolean ignoreWhitespace;

	private int lastRow;

	private Sheet sheet;

	private AuxSheet auxSheet;

	private WorkBook workBook;

	public ObjectCache configManager;

	private IntList boldStyle;

	private IntList italicStyle;

	private Vector<Sheet> sheetList;

	private int auxRowIndex = 251;

	private IntList rowStack;

	protected boolean buildAll;

	protected AuxSheet docRange;
	public AuxSheet cellStore;

	public WPDocument doc;

	protected HashMap<String, String> aliasMap = new HashMap<>();

	protected PositionConverter positionConv;

	protected AttrStyleManager styleManager;

	protected SheetContext sheetContext;

	protected Element rootElement2;

	protected long currentOffset;

	protected long baseId;

	protected long baseOffset = 0L;

	protected int tableIndex = 111;

	protected long footNoteMask = 1152921504606846976L;

	protected int headerIndex = 111;

	protected long endNoteMask = 2305843009213693952L;

	protected int footNoteOffset = 111;

	protected long annotationMask = 3458764513820540928L;

	protected int endNoteOffset = 111;

	protected long textBoxMask = 4611686018427387904L;

	protected long bitMask60 = 5764607523034234880L;

	protected int cellEnd = cellStart;

	public Hashtable<String, HyperLink> cacheByName;

	protected Vector<String> pendingNames = new Vector<>();

	protected Hashtable<String, Long> startOffsets = new Hashtable<>();

	protected Hashtable<String, Long> endOffsets = new Hashtable<>();

	protected Vector<String> bookmarkKeys = new Vector<>();

	protected Vector<String> bookmarkTypes = new Vector<>();

	public OOXReader fieldCache;
	/**
	 * 导入一个表格部分：为其新建 Sheet，读取子元素，再把表格对象放到当前位置。
	 */
	public void importSection(Element lib) {
		try {
			if (this.batch.pendingCount > 0)
				 finishImport();
			long startOffset = this.currentOffset;
			this.lastRow++;
			
			// prepare to import section here
			if (this.workBook == null) {
				this.workBook = this.sheetContext.getWorkBook();
				if (this.workBook == null) {
					this.workBook = new WorkBook(this.sheetContext);
					this.sheetContext.setWorkBook(this.workBook);
				}
			}
			if (this.libSet == null)
				this.libSet = this.workBook.getLibSet();
			if (this.boldStyle == null)
				this.boldStyle = new IntList();
			if (this.italicStyle == null)
				this.italicStyle = new IntList();
			if (this.sheetList == null)
				this.sheetList = new Vector<Sheet>();
			if (this.rowStack == null)
				this.rowStack = new IntList();
			if (this.mergeStack == null)
				this.mergeStack = new Vector<Vector<BasicRange>>();
			if (this.flagStack == null)
				this.flagStack = new Vector<Boolean>();
			if (this.styleSetList == null)
				this.styleSetList = new Vector<IntList>();
			if (this.colCountSet == null)
				this.colCountSet = new IntList();
			this.sheetList.add(this.sheet);
			this.rowStack.add(this.auxRowIndex);
			
			this.mergeStack.addElement(this.mergeVector);
			this.mergeVector = new Vector<BasicRange>();
			
			int colIndex = 0;
			// 默认是 新Sheet
			this.sheet = this.workBook.addFTSheet(-1, -1);
			this.auxSheet = this.sheet.getAuxSheet();
			this.auxRowIndex = 251;
			this.sheet.setSaveFlag(false);
			this.auxSheet.setSaveFlag(false);
			
			this.boldStyle.add(0);
			this.italicStyle.add(1);
			this.flagStack.addElement(false);
			this.styleSetList.addElement(this.colWidthSet);
			this.colWidthSet = new IntList();
			this.colCountSet.add(0);
			
			AttributeArraySet attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
			SheetTable table = new SheetTable();
			List children = lib.elements();
			if (children != null) {
				int n = children.size();
				for(int i = 0; i < n; i++){
					Element childElement = (Element) children.get(i);
					if (childElement != null) {
						String tag = childElement.getName();
						if ("".equals(tag)) {
							//此文档部分有表
							this.readTableElement(childElement, table, attrSet);
						} else if ("".equals(tag))
							colIndex = this.composeRows(childElement, colIndex);
						else if ("".equals(tag)) {
							this.readRevision(childElement, false);
						} else if ("".equals(tag)) {
							this.endRevision(childElement);
						}
					}
				}
			}
			if (this.lastRow == 1 && 
					!((Boolean) this.flagStack.lastElement()).booleanValue()) {
				Integer num = (Integer) this.auxSheet.getCellObjectForFC(203, 5);
				if ((num == null || num.intValue() <= 0) && scaleFactor > 0.0f)
					this.auxSheet.setCellObjectForFC(203, 5, Integer.valueOf((int) (scaleFactor * 1000.0f)));
			}
			this.sheet.setCell(colIndex, this.italicStyle.last(), null, 512);
			int sheetIndex = this.sheet.getID();
			if (this.styleManager.isNeedRaoPai(attrSet))
				 {
				//表文档要进行表的环绕排版
                    table.setRowFlag(this.positionConv.convertOffset(startOffset, true));
                 }
			table.setObjectId(startOffset);
			table.setSheetIndex(sheetIndex);
			table.setStartRow(0);
			table.setRowCount(colIndex - 1);
			table.setStartColumn(0);
			table.setColumnCount(this.italicStyle.last());
			int tableObj = this.cellStore.setCellObject(89, table);
			LeafElement hidden = MUtilities.createLeafElementForFC(this.doc, null,
					TextConsts.OBJECT_TEXT);

			short[] hiddenStyles = AttrStyleHelper.putAttribute(hidden.getOtherAttr(),
					16048, tableObj);
			hidden.setOtherAttr(hiddenStyles);
			
			this.sheet.setMergeVector(this.mergeVector);
			this.mergeVector = (Vector<BasicRange>) this.mergeStack.remove(this.mergeStack.size() - 1);
			this.colWidthSet = (IntList) this.styleSetList.remove(this
					.styleSetList.size() - 1);
			if (!this.colCountSet.isEmpty())
				this.colCountSet.removeLast();
			this.lastRow--;
			if (!this.boldStyle.isEmpty())
				this.boldStyle.removeLast();
			if (!this.italicStyle.isEmpty())
				this.italicStyle.removeLast();
			if (!this.flagStack.isEmpty())
				this.flagStack.removeElementAt(this.flagStack.size() - 1);
			this.sheet.setSaveFlag(true);
			this.auxSheet.setSaveFlag(true);
			
			LeafElement visiable = MUtilities.createParagraphElementForFC(this.doc,
					attrSet, startOffset, this.currentOffset,
					hiddenStyles);
			
			table.setLayoutModel(visiable);
			
			LeafElement[] rowObjects = { visiable, hidden };
			if (this.lastRow == 0) {
				switch (this.targetType) {
				case 0:
					setRowObjects(this.doc, rowObjects, this.defaultColor, this.docRange,
							startOffset, this.baseId, null);
					this.defaultColor++;
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 1:
					setRowObjects(this.doc, rowObjects, this.tableIndex, this.docRange,
							startOffset, this.baseId, null);
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 2:
					setRowObjects(this.doc, rowObjects, this.headerIndex, this.docRange,
							startOffset, this.baseId, null);
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 3:
					setRowObjects(this.doc, rowObjects, this.footNoteOffset, this.docRange,
							startOffset, this.baseId, null);
					this.footNoteOffset++;
					this.endNoteOffset++;
					break;
				case 4:
					setRowObjects(this.doc, rowObjects, this.endNoteOffset, this.docRange,
							startOffset, this.baseId, null);
					this.endNoteOffset++;
					break;
				case 5:
				case 6:
					this.cellStore.setSingleRowObjectForFC(this.cellEnd, rowObjects);
					this.cellEnd++;	
					break;
				}
				this.sheetList.clear();
				this.rowStack.clear();
			} else if (this.lastRow > 0) {
				this.sheet = (Sheet) this.sheetList.remove(this.sheetList.size() - 1);
				this.auxSheet = this.sheet.getAuxSheet();
				this.auxRowIndex = this.rowStack.get(this.rowStack.size() - 1);
				this.auxSheet.setSingleRowObjectForFC(this.auxRowIndex, rowObjects);
				this.auxRowIndex++;
			}
			CellMerge.addTable(this.doc, table);
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	/**
	 * 返回 graphics.xml 文件对应的 Element 对象
	 */
	public Element loadGraphicsXml() {
		return this.fieldCache.parseXml("graphics.xml");
	}

	/**
	 * 读取字体映射：登记字体别名，并把字体信息交给 FontFallback
	 */
	protected void importFontMappings(Element parentElement) {
		List children = parentElement.elements();
		if (children != null) {
			HashMap<String, FontFamily> pptFonts = new HashMap<String, FontFamily>();
			int n = children.size();
			for (int i = 0; i < n; i++) {
				Element childElement = (Element) children.get(i);
				if (childElement != null) {
					String tag = childElement.getName();
					if ("".equals(tag)) {
						String fontID = childElement.attributeValue("");
						String fontName = childElement.attributeValue("");
						if (ParseUtil.isNotEmpty(fontID) && ParseUtil.isNotEmpty(fontName)) {
						
							this.aliasMap.put(fontID, fontName);

						
							FontFamily ff = new FontFamily();
							ff.setFamilyName(fontName);
							String similarName = childElement.attributeValue("");
							if (ParseUtil.isNotEmpty(similarName))
								ff.setSimilarFamily(similarName);
							else
								ff.setSimilarFamily(fontName);
							Element librarySet = childElement.element("");
							byte familyType = (byte) 0;
							if (librarySet != null) {
								String val = librarySet.getText();
								if (ParseUtil.isNotEmpty(val)) {
									familyType = AttributeValues.parseFontFamilyCode(val);
								}
							}
							ff.setFamilyType(familyType);
							pptFonts.put(fontID, ff); // ID : 字体
						}
					}
				}
			}
			Element fontInfos = findExtension("");
			if (fontInfos != null) {
				List fontList = fontInfos.elements();
				if (fontList == null)
					return;
				int fontNum = fontList.size();
				for (int i = 0; i < fontNum; i++) {
					Element childElement = (Element) fontList.get(i);
					if (childElement != null && "".equals(childElement.getName())) {
						String id = childElement.attributeValue("");
						if (ParseUtil.isNotEmpty(id)) {
							
								FontFamily entity = (FontFamily) pptFonts.get(id);
								if (entity != null) {
									this.readFontInfo(childElement, entity, (byte) NumberParser
											.parseInt(childElement.attributeValue(""), 0));
								}
							
						}
					}
				}
			}
			int pptFontNum = pptFonts.size();
			if (pptFontNum > 0) {
				FontFamily[] fontEntities = new FontFamily[pptFontNum];
				pptFonts.values().toArray(fontEntities);
				FontFallback.setFontEntries(this.sheetContext, fontEntities);
			}
		}
	}



	@Override
	public boolean isBuildAll() {
		return this.buildAll;
	}

	/**
	 * 返回 objectdata.xml 文件对应的 Element 对象
	 */
	public Element loadObjectDataXml() {
		String fn = "objectdata.xml";
		return this.fieldCache.parseXml(fn);
	}

	/**
	 * 返回 extend.xml 文件对应的 Element 对象
	 */
	public Element loadExtendXml() {
		String fn = "extend.xml";
		return this.fieldCache.parseXml(fn);
	}

	/**
	 * 返回 userdata.xml 文件对应的 Element 对象
	 */
	public Element loadUserDataXml() {
		String fn = "app" + File.separator + "userdata.xml";
		Element lib = this.fieldCache.parseXml(fn);
		return lib;
	}

	private Hashtable<String, Bookmark> bookmarks = new Hashtable<>();

	private Hashtable<String, Long> bookmarkStarts = new Hashtable<>();

	private Hashtable<String, Long> bookmarkEnds = new Hashtable<>();

	/**
	 * 读取度量单位设置，并载入 extend.xml
	 */
	public void initMetadata() {
		rootElement2 = getRulesXml();
		if (rootElement2 != null) {
			Element child = (Element) rootElement2.element("");
			if (child != null) {
				this.unit = child.getText();
				if (this.unit == null) {
					this.unit = "";
				} else {
					this.applyUnit();
				}
				child.detach();
			}
		}
		this.rootElement = loadExtendXml();
		this.configManager = ObjectCache.getInstance();
	}

	protected void applyUnit() {
		if (!"".equals(this.unit)) {
			if ("mm".equals(this.unit)) {
				this.scale = 2.834627813368105;
			} else if ("".equals(this.unit)) {
				this.scale = 28.34627813368105;
			} else if ("inch".equals(this.unit)) {
				this.scale = 71.99424046076314;
 			}
		}
	}

	/**
	 * 把文档属性（标题、作者、自定义属性等）导入文档。
	 */
	protected void applyDocumentProperties() {
		try {
			SheetUtils.setCreatedTime(this.sheetContext,
					System.currentTimeMillis());
			this.sheetContext.setCellStyle(600001, 1, 6,
					Long.valueOf(System.currentTimeMillis()));

			Element metadata = this.getMetaXml();
			if (metadata != null) {
				List children = metadata.elements();
				if (children != null) {
					int n = children.size();
					for (int i = 0; i < n; i++) {
						Element childElement = (Element) children.get(i);
						if (childElement != null) {
							String key = childElement.getName();
							String val = childElement.getText();
							if (ParseUtil.isNotEmpty(key) && ParseUtil.isNotEmpty(val)) {
								if ("".equals(key)) {
									SheetUtils.setTitle(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setSubject(this.sheetContext, val);
								} else if ("".equals(key) || 
										"".equals(key)) {
									SheetUtils.setComments(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setAuthor(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setCompany(this.sheetContext, val);
								} else if ("".equals(key)) {
									long dt = AttributeValues.parseDateMillis(val);
									if (dt > 0L)
										SheetUtils.setCreatedTime(this.sheetContext, dt);
								} else if ("".equals(key)) {
									int revision = AttributeValues.parseIntOr(val, 0);
									if (revision > 0)
										SheetUtils.setRevision(this.sheetContext, revision);
								} else if ("".equals(key)) {
									float editDuration = AttributeValues.parseDurationSeconds(val);
									if (editDuration > 0.0F)
										SheetUtils.setTotalEditTime(this.sheetContext,
												(long) editDuration);
								} else if ("".equals(key)) {
									SheetUtils.setLastSavedBy(this.sheetContext, val);
								} else if ("".equals(key)) {
									List partList = childElement.elements();
									String remarks = null;// 备注
									if (partList != null) {
										int cn = partList.size();
										for (int j = 0; j < cn; j++) {
											Element partElement = (Element) partList.get(j);
											if (partElement != null) {
												String key2 = partElement.getName();
												String val2 = partElement.getText();
												if (ParseUtil.isNotEmpty(key2) && ParseUtil.isNotEmpty(val2)) {
													if ("".equals(key2)) {
														// 多个条目以空格连接
														if (remarks != null)
															remarks = remarks + " " + val2;
														else
															remarks = val2;
													}
												}
											}
										}
										if (remarks != null)// 备注
											SheetUtils.setRemarks(this.sheetContext, remarks);
									}
								} else if ("".equals(key)) {
									SheetUtils.setCategory(this.sheetContext, val);
								} else if ("".equals(key)) {
									SheetUtils.setKeywords(this.sheetContext, val);
								} else if ("\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e\u96c6_520F".equals(key)) {
									List cusPropGroup = childElement.elements();
									if (cusPropGroup != null) {
										int cn = cusPropGroup.size();
										for (int j = 0; j < cn; j++) {
											Element cusPropGroupElt = (Element) cusPropGroup.get(j);
											if (cusPropGroupElt != null) {
												String key2 = cusPropGroupElt.getName();
												String val2 = cusPropGroupElt.getText();
												if (ParseUtil.isNotEmpty(key2)
														&& ParseUtil.isNotEmpty(val2)) {
													if ("\u7528\u6237\u81ea\u5b9a\u4e49\u5143\u6570\u636e_5210".equals(key2)) {
														key2 = cusPropGroupElt.attributeValue("");
														if (ParseUtil.isNotEmpty(key2)) {
														    String typeVal = cusPropGroupElt
																	.attributeValue("");
														    int type = AttributeValues.indexOfString(
																	XmlConstants.PROPERTY_TYPES, typeVal);
														    if (type < 0
																	|| type > 3)
														    	type = 0;
														    SheetUtils.addCustomProperty(
																	this.sheetContext, key2, null,
																	PropertiesConstants.TYPE_ARRAY[type], val2);
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	/**
	 * 读取 getHyperlinksXml() 所返回元素中的各个条目
	 */
	protected void importObjectData() {
		try {
			Element hlk = this.getHyperlinksXml();
			if (hlk != null) {
				List children = hlk.elements();
				if (children != null) {
					int n = children.size();
					for (int i = 0; i < n; i++) {
						Element childElement = (Element) children.get(i);
						if (childElement != null && "".equals(childElement.getName()))
							this.readHyperlink(childElement);
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 把文档中的书签信息导入
	 */
	protected void flushBookmarks() {
		try {
			Vector<Bookmark> markVector = new Vector<Bookmark>();
			int n = this.bookmarkKeys.size();
			if (n > 0) {
				for (int i = 0; i < n; i++) {
					String saveKey = this.bookmarkKeys.elementAt(i);
					if (this.startOffsets.get(saveKey) == null
							|| this.endOffsets.get(saveKey) == null)
						continue;
					String markName = (String) this.bookmarkTypes.elementAt(i);
					if (markName.toUpperCase().startsWith("")) {
						boolean f = false;
						for (int it = 0; it < this.pendingNames.size();) {
							if (markName.equals(this.pendingNames.elementAt(it))) {
								f = true;
								this.pendingNames.removeElementAt(it);
								continue;
							}
							it++;
						}
						if (!f)
							continue;
					}
					long markStart = ((Long) this.startOffsets.get(saveKey)).longValue();
					long markEnd = ((Long) this.endOffsets.get(saveKey)).longValue();
					if (markStart <= -1L || markEnd <= -1L)
						continue;
					if (markStart > markEnd)
						markStart = markEnd;
					Bookmark newMark = new Bookmark();
					newMark.setName(markName);
					int rangeType = SheetFormatUtils.targetKind(markName);
					newMark.setType(rangeType);
					newMark.setStart(this.positionConv.convertOffset(markStart,
							false));
					newMark.setEnd(this.positionConv.convertOffset(markEnd, false));
					markVector.add(newMark);
				}
			}
			if (this.hasBookmarkTable) {
				Enumeration<String> keys = this.bookmarks.keys();
				while (keys.hasMoreElements()) {
					String saveKey = keys.nextElement();
					if (this.bookmarkStarts.get(saveKey) == null
							|| this.bookmarkEnds.get(saveKey) == null)
						continue;
					long markStart = ((Long) this.bookmarkStarts.get(saveKey))
							.longValue();
					long markEnd = ((Long) this.bookmarkEnds.get(saveKey))
							.longValue();
					if (markStart <= -1L || markEnd <= -1L)
						continue;
					if (markStart > markEnd)
						markStart = markEnd;
					Bookmark newMark = (Bookmark) this.bookmarks.get(saveKey);
					newMark.setStart(this.positionConv.convertOffset(markStart,
							newMark.getReadonly()));
					newMark.setEnd(this.positionConv.convertOffset(markEnd,
							!newMark.getReadonly()));
					markVector.add(newMark);
				}
			}
			if (markVector.size() > 0)
				addBookmarks(markVector);
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
		}
	}

	@Override
	public void readFile(SheetContext sheetCtx, int columnCount) {}

	protected void advancePosition() {
		if (this.lastRow > 0) {
			this.baseId = writeParagraph(this.auxSheet, this.auxRowIndex, this.baseId);
			this.currentOffset = this.baseId;
			this.auxRowIndex++;
			this.batch.flush();
		} else {
			switch (this.targetType) {
			case 0:
				this.baseId = buildParagraphs(this.docRange, this.defaultColor, this.baseId);
				this.currentOffset = this.baseId;
				this.baseOffset = this.currentOffset;
				defaultColor++;
				if (!this.active) {
					this.tableIndex++;
					this.headerIndex++;
					this.footNoteOffset++;
					this.endNoteOffset++;
				}
				break;
			case 1:
				this.baseId = buildParagraphs(this.docRange, this.tableIndex, this.baseId);
				this.currentOffset = this.baseId;
				this.footNoteMask = this.currentOffset;
				this.tableIndex++;
				this.headerIndex++;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 2:
				this.baseId = buildParagraphs(this.docRange, this.headerIndex, this.baseId);
				this.currentOffset = this.baseId;
				this.endNoteMask = this.currentOffset;
				this.headerIndex++;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 3:
				this.baseId = buildParagraphs(this.docRange, this.footNoteOffset, this.baseId);
				this.currentOffset = this.baseId;
				this.annotationMask = this.currentOffset;
				this.footNoteOffset++;
				this.endNoteOffset++;
				break;
			case 4:
				this.baseId = buildParagraphs(this.docRange, this.endNoteOffset, this.baseId);
				this.currentOffset = this.baseId;
				this.textBoxMask = this.currentOffset;
				this.endNoteOffset++;
				break;
			case 5:
				if (this.ignoreWhitespace) {
					this.ignoreWhitespace = false;
					this.batch.pendingStyles.insertElementAt(
							DefaultValues.HIDDEN_MARK, 0);
					this.batch.pendingCount++;
					AttributeArraySet attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
					this.styleManager.setCommentHidden(attrSet, true);
					this.batch.pendingParts.insertElementAt(attrSet, 0);
					this.batch.pendingStyles.insertElementAt(this.currentKey, 0);
					this.batch.pendingCount++;
					attrSet = new AttributeArraySet(DefaultConsts.DEFAULT);
					this.styleManager.setBasedStyle(attrSet, this.styleManager
							.getStyleIndexByID(106));
					this.batch.pendingParts.insertElementAt(attrSet, 0);
				}
				this.baseId = buildParagraphs(this.cellStore, this.cellEnd, this.baseId);
				this.currentOffset = this.baseId;
				this.bitMask60 = this.currentOffset;
				this.cellEnd++;
				break;
			case 6:
				this.baseId = buildParagraphs(this.cellStore, this.cellEnd, this.baseId);
				this.currentOffset = this.baseId;
				this.bitMask60 = this.currentOffset;
				this.cellEnd++;
				break;
			}
			this.batch.flush();
		}
	}

	protected void finishImport() {
		this.styleManager.setBasedStyle(this.batch.pendingBase, 0);
		AttributeArraySet style = this.baseFormat.copy();
        applyFieldFlags(style, DefaultValues.DEFAULT_FLAGS);
		advancePosition();
	}

	
}
