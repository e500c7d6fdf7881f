package emo.fc.b.ppt;

import emo.sheet.AuxSheet;
import emo.sheet.AttrSet;
import app.fc.RecordReader;
import emo.ss.model.ShareObject;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.WPEditUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.PositionManager;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;
import emo.pg.layout2.Table;
import emo.pg.render.CellAttribute;
import emo.pg.layout.SlideLayoutUtils;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.AttrStyleHelper;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.funcs.bullet.ListPaster;
import emo.draw.shape.ShapeObject;
import emo.url.HyperLink;
import emo.url.UrlHelper;
import emo.resource.strings.pg.LinkStrings;
import emo.resource.values.pg.PgResource;
import emo.resource.strings.pg.StringResources;
import emo.sheet.DocumentManager;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class RtfBodyReader {

	private Vector<int[]> savedOffsets = new Vector<int[]>();
	private Vector<int[]> savedLengths = new Vector<int[]>();

	public int rowStart = 251;		// 段落行偏移
	public int rowEnd = 251;

	private int currentKind = -1; 	// 当前文本类型
	public Vector<ListDefinition> pendingDefinitions;
	private int styleIndex;
	private ListDefinition currentDefinition;
	public ComposeElement composeElement;
	protected HashMap<Integer, IntList> levelMap;
	protected HashMap<Integer, Integer> levelOffsets;

	protected AttributeArraySet listAttrs;

	private Table layoutContext;
	protected short defaultFont;
	protected short fontSlotA;
	protected short fontSlotB;
	protected int colorScheme;
	protected String listSeparator = ",";

	public AttrSet tabsetHolder;
	public boolean hasObjectRef;
	public int objectCounter;

	private float[][] indentTable;

	private int styleBase;			// 当前段落样式索引
	private int defaultStyle;
	private int listId;
	private int levelValue;
	private int levelIndex;

	private boolean borderPlaced;
	private boolean inSection;
	private int pendingParaOffset;					// 段落的起始偏移量
	private int sectionRow;							// 节的行偏移

	protected boolean hasSectionBreak;
	public boolean mergedParagraph;

	private int firstTabIndex;

	private IntList tabStops; 		// 段落结束的偏移位置
	private int lastTabIndex;

	private int sectionIndex;		// 节下标
	private int sectionCount; 		// 节数目
	private boolean inTable;		// 是否是表格内容
	private boolean needsLayout;	// 是否存在编号
	private boolean collapseParas;	// 是否折叠
	private int baseRow;			// 内容行偏移
	public WPDocument document;		// 文档操作对象
	public AttrStyleManager styleManager;  // 样式管理器
	private HashMap<Integer, Integer> idMap;
	private long pendingOffset;			// 文本的起始偏移量
	protected char[] newlineChars;
	private AuxSheet targetSheet;
	private int elementColumn;
	private int kind;
	private IntList pendingTags;
	private boolean hasPendingTags;
	private long startOffset;
	private PositionManager positionManager;
	private boolean hasNestedOffset; 	// 是否存在 4001 记录类型

	private int groupLength; 			// 4008、4000 记录中的文本长度
	private int firstRow; 				// 第一个节的行偏移

	private RecordReader reader; 		// 数据缓冲区
	private StringBuffer textBuffer;
	private String pendingText;
	private Vector<Object> pendingValues;

	private AttributeArraySet charAttrs; // 字符属性
	private AttributeArraySet paraAttrs; // 段落属性
	private AttributeArraySet newParaAttrs;
	private AttributeArraySet fontAttrs;
	private AttributeArraySet sectionAttrs;

	private String[] dateFormats;
	private String[] timeFormats;
	private String[] numberFormats;
	private String[] otherFormats;
	private boolean hasBorder;

	private ShapeTextObject paraAttOwner; // 当前段落关联的形状对象
	private ComposeElement tableElement;
	private int fieldOffsetDelta;		// 插入域后产生的文本偏移差

	/**
	 * Creates a reader over the given records.
	 *
	 * @param baseRow
	 *            The starting row; 10 is added to it.
	 */
	public RtfBodyReader(RecordReader reader, int baseRow, WPDocument document, AttrStyleManager styleManager, HashMap<Integer, Integer> idMap) {
		this.reader = reader;
		this.baseRow = baseRow + 10;
		this.document = document;
		this.styleManager = styleManager;
		this.idMap = idMap;
		BulletUtils.setKeepNumbering(document, true);
		this.targetSheet = SheetFormatHelper.protectedSheet;
	}

	/**
	 * Stores the indentation of one paragraph level. A value of -1 means that
	 * the value comes from the level's style.
	 */
	private void applyIndents(float leftIndent, float firstLineIndent, int level) {
		if (this.indentTable == null) {
			this.indentTable = new float[5][2];
			for (int i = 0; i < 5; i++) {
				this.indentTable[i][0] = -1.0F;
				this.indentTable[i][1] = -1.0F;
			}
		}
		AttributeArraySet attrs = new AttributeArraySet((short[]) SheetFormatHelper.protectedSheet.getCellObjectForFC(50, this.styleBase + level));
		int type = this.styleManager.getParaSpecialIndentType(attrs);
		float paraLeftIndent = this.styleManager.getParaLeftIndent(attrs);
		float value = this.styleManager.getParaSpecialIndentValue(attrs);
		float styleFirstLine;
		if (type == 1) {
			styleFirstLine = value + paraLeftIndent;
		} else if (type == 2) {
			styleFirstLine = paraLeftIndent;
			paraLeftIndent = value + paraLeftIndent;
		} else {
			styleFirstLine = paraLeftIndent;
		}
		this.indentTable[level][0] = firstLineIndent == -1.0F ? styleFirstLine : firstLineIndent;
		this.indentTable[level][1] = leftIndent == -1.0F ? paraLeftIndent : leftIndent;
	}

	private void applyBulletValue(int type, Object meta, int attrIndex, CharFormat bnAttr, int blockLevel) {
		if (type == 1) {
			// 项目符号
			if (SheetFormatHelper.pictureBullets == null) {
				return;
			}
			int index = (Integer) meta;

			if (index == 0xFFFF && bnAttr.isSpecial()) {
				bnAttr.setSpecial(false);
				bnAttr.setFileName((String) null);
			}
			if (index >= 0 && index < SheetFormatHelper.pictureBullets.size()) {
				bnAttr.setSpecial(true);
				bnAttr.setMarked(true);
				bnAttr.setFileName(SheetFormatHelper.pictureBullets.get(index));
				SheetFormatHelper.protectedSheet.setCellObjectForFC(53, attrIndex, bnAttr);
			} else if (index == -3 && (currentKind == 1 || currentKind == 2)) {
				CharFormat styleAttr = this.getBulletStyle(blockLevel);
				if (styleAttr != null && styleAttr.isSpecial()) {
					bnAttr.setSpecial(true);
					bnAttr.setFileName(styleAttr.resolveFileName());
					bnAttr.setMarked(true);
					SheetFormatHelper.protectedSheet.setCellObjectForFC(53, attrIndex, bnAttr);
				}
			}
		} else if (bnAttr != null) {
			// 编号
			int[] data = (int[]) meta;
			bnAttr.setKind(SheetFormatHelper.mapScriptCode((short) (byte) data[0]));
			if (data[0] == 12 || data[0] == 10 || data[0] == 8) {
				bnAttr.setData(SheetFormatHelper.getBulletBytes(false));
			} else {
				bnAttr.setData(SheetFormatHelper.getBulletBytes(true));
			}
			if (!this.needsLayout) {
				this.needsLayout = true;
			}
			bnAttr.setLevel(data[1]);
			bnAttr.setChars(SheetFormatHelper.getCharCacheForScript((short) data[0]));

			AttributeArraySet set = new AttributeArraySet(bnAttr.getShorts());
			bnAttr.setSpecial(false);
			set.removeAttribute(106);
			bnAttr.setShorts(set.getAttributes(null));
			SheetFormatHelper.protectedSheet.setCellObjectForFC(53, attrIndex, bnAttr);
		}
	}

	/**
	 * 将域类型以属性赋给文档区间内的字符并插入域
	 * @param textStart 文本区间偏移
	 * @param typeCode 域类型
	 */
	private void applyPgFieldType(long textStart, int typeCode) {
		long offs = (long) this.fieldOffsetDelta + textStart;
		long dsOffset = this.composeElement.getStartOffset(this.document) + offs;
		if (!this.inSection) {
			this.document.setFlag(0, true);
		}

		DocElement leaf = this.document.getLeaf(dsOffset);
		AttributeArraySet tempSet = new AttributeArraySet(leaf.getAttributes(), this.document);
		this.styleManager.setPGFieldType(tempSet, typeCode);
		this.document.setLeafAttributes(dsOffset, 1L, tempSet);
		long fieldEnd = SlideLayoutUtils.insertPlaceholderText(this.document, this.layoutContext, dsOffset, typeCode);
		this.document.mremove(fieldEnd, 1L);
		this.fieldOffsetDelta = (int) (fieldEnd - dsOffset - 1L + this.fieldOffsetDelta);
		if (!this.inSection) {
			this.document.setFlag(0, false);
		}
	}

	private void applyParagraphAttrs(long startOffset, long length) {
		this.document.setFlag(0, true);
		this.document.setParagraphAttributes(this.composeElement.getStartOffset(this.document) + startOffset, length, this.paraAttrs);
		this.document.setFlag(0, false);
	}

	/**
	 * Appends a paragraph and, if asked for, a section element after it.
	 *
	 * @param paraOffsets
	 *            The starting offset of the paragraph
	 * @param nlChars
	 *            Chars of the paragraph. The paragraph terminal marks are
	 *            included.
	 * @param addSect
	 *            Whether a section element is created for the paragraph.
	 */
	private void appendParagraph(long paraOffsets, char[] nlChars, boolean addSect) {
		AuxSheet sheet = null;
		if (this.newParaAttrs == null) {
			this.newParaAttrs = new AttributeArraySet();
		}
		if (inTable)
			paraOffsets += startOffset;
		this.styleManager.setBasedStyle(this.newParaAttrs, addSect ? 27 : this.styleBase);
		if (inSection && collapseParas)
			styleManager.setParaCollapse(newParaAttrs, true);
		boolean hasSpecialFont = false;
		if (currentDefinition != null && levelMap != null) {
			int fontSize;
			IntList vec = levelMap.get(this.listId);
			if (vec == null) {
				vec = levelMap.get(this.styleIndex);
			}
			if (vec != null) {
				int level = levelValue == 0 ? 0 : levelValue - 1;
				if ((fontSize = vec.get(level)) != -1) {
					if (fontAttrs == null) {
						fontAttrs = new AttributeArraySet();
					}
					styleManager.setFontSize(fontAttrs, fontSize);
					hasSpecialFont = true;
				}
			}
		}
		// 获取段落元素表示
		DocElement pgElement = MUtilities.createParagraphElement(document, newParaAttrs, paraOffsets, (long) (nlChars.length + paraOffsets));
		this.newParaAttrs = null;
		// 获取字符元素表示
		AttributeArraySet set = null;
		if (hasSpecialFont)
			set = fontAttrs;
		DocElement docElement = MUtilities.createLeafElement(this.document, set, nlChars);
		if (this.inSection) {
			sheet = SheetFormatHelper.auxSheetCache;
			sheet.setCellObjectForFC(this.baseRow, 0, pgElement);
			sheet.setCellObjectForFC(this.baseRow, 1, docElement);
			this.baseRow++;
		} else {
			sheet = this.targetSheet;
			sheet.setCellObjectForFC(this.rowEnd, 0, pgElement);
			sheet.setCellObjectForFC(this.rowEnd, 1, docElement);
			this.rowEnd++;
		}
		if (addSect) {
			this.composeElement = (ComposeElement) MUtilities.createSectionElement(this.document, null, this.sectionRow, this.sectionRow + 1);
			this.sectionIndex = this.sectionCount;
			SheetFormatHelper.auxSheetCache.setCellObjectForFC(200, this.sectionCount++, this.composeElement);
		}
	}

	/**
	 * 设置段落编号
	 */
	private void applyBulletNumbers(Object meta, int kind, int offset1, int offset2) {
		int firstRow;
		int lastRow;
		if (this.composeElement != null) {
			firstRow = this.composeElement.getStartParaRow(null);
			lastRow = this.composeElement.getEndParaRow(null) - 1;
		} else if (this.inSection) {
			if (this.currentKind == 0 || this.currentKind == 6) {
				firstRow = this.sectionRow;
				lastRow = this.sectionRow;
			} else {
				firstRow = this.firstRow;
				lastRow = this.baseRow;
			}
		} else {
			firstRow = this.rowStart;
			lastRow = this.rowEnd;
		}
		AuxSheet sheet;
		if (this.inSection)
			sheet = SheetFormatHelper.auxSheetCache;
		else
			sheet = this.targetSheet;

		ParagraphElement pgElement = (ParagraphElement) sheet.getCellObjectForFC(firstRow, 0);
		long charStart = pgElement.getStartOffset(document);
		// 定位到 offset1 和 offset2 所在的行
		int row = firstRow;
		for (; row <= lastRow; row++) {
			pgElement = (ParagraphElement) sheet.getCellObjectForFC(row, 0);
			int paraStart = (int) (pgElement.getStartOffset(document) - charStart);
			int paraEnd = (int) (pgElement.getEndOffset(document) - charStart);
			if (paraEnd > offset1) {
				if (paraStart <= offset1 && paraEnd >= offset1)
					firstRow = row;
				if (paraStart <= offset2 && paraEnd >= offset2)
					break;
			}
		}
		if (row > lastRow) {
			row = lastRow;
		}
		for (; row >= firstRow; firstRow++) {
			pgElement = (ParagraphElement) sheet.getCellObjectForFC(firstRow, 0);
			if (styleManager.isHideBulletNumber(pgElement))
				continue;
			int paraAttrIndex = this.styleManager.getBNIndex(pgElement);
			CharFormat bnAttr = (CharFormat) SheetFormatHelper.protectedSheet.getCellObjectForFC(53, paraAttrIndex);
			if (kind != 0 && !AttrStyleHelper.containsAttribute(pgElement, -10, document)) {
				AttributeArraySet tempAttrs = new AttributeArraySet(pgElement.getAttributes(document));
				int n = SheetFormatHelper.protectedSheet.getMaxColumn(53, 53);
				SheetFormatHelper.protectedSheet.setCellObjectForFC(52, n,
						((ParaFormat) SheetFormatHelper.protectedSheet.getCellObjectForFC(52, paraAttrIndex)).clone());
				bnAttr = (CharFormat) bnAttr.clone();
				SheetFormatHelper.protectedSheet.setCellObjectForFC(53, n, bnAttr);
				this.styleManager.setBNLevel(tempAttrs, (byte) 0);
				this.styleManager.setBNIndex(tempAttrs, n);
				pgElement.setAttributes(tempAttrs, sheet);
				paraAttrIndex = n;
			}
			if (bnAttr != null) {
				if (kind == 0) {
					if (AttrStyleHelper.containsAttribute(pgElement, -10, document) && bnAttr.isSpecial()) {
						bnAttr.setSpecial(false);
						SheetFormatHelper.protectedSheet.setCellObjectForFC(53, paraAttrIndex, bnAttr);
					}
				} else {
					applyBulletValue(kind, meta, paraAttrIndex, bnAttr, this.styleManager.getBasedStyle(pgElement));
				}
			}
		}
	}

	/**
	 * 在文档中插入日期或时间域
	 *
	 * @param format
	 *            The date-time format pattern string.
	 * @param useDateForm
	 *            Whether uses the date field.
	 */
	private void insertDateField(String format, boolean useDateForm) {
		long offs = this.pendingTags.get(0) + this.fieldOffsetDelta;
		long dsOffset = this.composeElement.getStartOffset(this.document) + offs;
		if (!this.inSection) {
			this.document.setFlag(0, true);
		}
		DocElement leaf = this.document.getLeaf(dsOffset);
		AttributeArraySet tempSet = new AttributeArraySet(leaf.getAttributes(), this.document);
		String codeContent = (useDateForm ? "DATE \\@ " : "TIME \\@ ") + format;
		long newDsOffs = ((FieldHandler) this.document.getHandler(4))
				.insertFieldFull(dsOffset, useDateForm ? 76 : 80, codeContent, tempSet, false).getEndOffset(this.document);
		this.document.removeForFC(newDsOffs, 1L);
		this.fieldOffsetDelta = (int) (newDsOffs - dsOffset + this.fieldOffsetDelta);
		--this.fieldOffsetDelta;
		if (!this.inSection) {
			this.document.setFlag(0, false);
		}
	}

	private void applyDateFormat(short code, int index) {
		if (code == 1028) {
			if (index == 4) {
				index = 2;
			} else if (index > 6) {
				index -= 4;
			}
			if (index > 8) {
				index = 8;
			}
			if (this.dateFormats == null) {
				this.dateFormats = new String[9];
				this.dateFormats[0] = "yyyy/M/d";
				this.dateFormats[1] = "yyyy年M月d日";
				this.dateFormats[2] = "yyyy年M月d日aaaa";
				this.dateFormats[3] = "[DBNum1]yyyy年M月d日";
				this.dateFormats[4] = "[DBNum1]yyyy年M月d日aaaa";
				this.dateFormats[5] = "HH:mm";
				this.dateFormats[6] = "HH:mm:ss";
				this.dateFormats[7] = "\"HH:mm 上午/下午\"";
				this.dateFormats[8] = "\"HH:mm:ss 上午/下午\"";
			}
			this.insertDateField(this.dateFormats[index], index <= 4);
		} else if (code == 1033 || code == 2057) {
			int n3 = index > 12 ? 12 : index;
			if (this.timeFormats == null) {
				this.timeFormats = new String[13];
				this.timeFormats[0] = "M/d/yyyy";
				this.timeFormats[1] = "\"dddd, MMMM dd, yyyy\"";
				this.timeFormats[2] = "\"d MMMM yyyy\"";
				this.timeFormats[3] = "\"MMMM d, yyyy\"";
				this.timeFormats[4] = "d-MMM-yy";
				this.timeFormats[5] = "\"MMMM yy\"";
				this.timeFormats[6] = "MMM-yy";
				this.timeFormats[7] = "\"M/d/yyyy h:mm AM/PM\"";
				this.timeFormats[8] = "\"M/d/yyyy h:mm:ss AM/PM\"";
				this.timeFormats[9] = "HH:mm";
				this.timeFormats[10] = "HH:mm:ss";
				this.timeFormats[11] = "\"h:mm AM/PM\"";
				this.timeFormats[12] = "\"h:mm:ss AM/PM\"";
			}
			this.insertDateField(this.timeFormats[n3], n3 <= 8);
		} else if (code == 1041) {
			if (this.otherFormats == null) {
				this.otherFormats = new String[13];
				this.otherFormats[0] = "\"[$-411]yyyy/m/d\"";
				this.otherFormats[1] = "\"[$-411]yyyy年m月d日(aaa)\"";
				this.otherFormats[2] = "\"[$-411]ggge年m月d日\"";
				this.otherFormats[3] = "\"[$-411]yyyy年m月d日\"";
				this.otherFormats[4] = "\"[$-411]yyyy/m/d\"";
				this.otherFormats[5] = "\"[$-411]ggge年m月\"";
				this.otherFormats[6] = "\"[$-411]gggE年O月A日\"";
				this.otherFormats[7] = "\"[$-411]yy/m/d h時m分\"";
				this.otherFormats[8] = "\"[$-411]yy/m/d h時m分s秒\"";
				this.otherFormats[9] = "\"HH:mm\"";
				this.otherFormats[10] = "\"HH:mm:ss\"";
				this.otherFormats[11] = "\"[$-411]h時m分\"";
				this.otherFormats[12] = "\"[$-411]h時m分s秒\"";
			}
			int n2 = index <= 12 ? index : 12;
			this.insertDateField(this.otherFormats[n2], n2 <= 8);
		} else {
			if (code != 2052) {
				index = 0;
			}
			if (index > 2) {
				index--;
			}
			if (index > 11) {
				index = 11;
			}
			if (this.numberFormats == null) {
				this.numberFormats = new String[12];
				this.numberFormats[0] = "yyyy-M-d";
				this.numberFormats[1] = "yyyy年M月d日";
				this.numberFormats[2] = "yyyy年M月d日aaaa";
				this.numberFormats[3] = "yyyy/M/d";
				this.numberFormats[4] = "yyyy年M月";
				this.numberFormats[5] = "yy.M.d";
				this.numberFormats[6] = "yyyy年M月d日H时mm分";
				this.numberFormats[7] = "yyyy年M月d日aaaah时mm分s秒";
				this.numberFormats[8] = "HH:mm";
				this.numberFormats[9] = "HH:mm:ss";
				this.numberFormats[10] = "上午/下午h时m分";
				this.numberFormats[11] = "上午/下午h时mm分ss秒";
			}
			this.insertDateField(this.numberFormats[index], index <= 7);
		}
	}

	private void applyHeaderFooter(boolean isHeader, CellAttribute object, int offset) {
		short[] attrs = this.document.getLeaf(this.composeElement.getStartOffset(this.document) + offset).getOtherAttr();
		int headerIndex = this.styleManager.getAttribute(attrs, 32727);
		int footerIndex = this.styleManager.getAttribute(attrs, 32726);
		int objIndex;
		if (isHeader) {
			objIndex = headerIndex == Integer.MIN_VALUE ? SheetFormatHelper.protectedSheet.getColumnCount(29) : headerIndex;
			SheetFormatHelper.protectedSheet.setCellObjectForFC(29, objIndex, object);
			AttrStyleHelper.addAttribute(this.charAttrs, 32727, objIndex);
			int n2 = this.styleManager.getAttribute(attrs, 32728);
			if (n2 >= 0 && n2 != Integer.MAX_VALUE) {
				SheetFormatHelper.protectedSheet.delCellObject(30, n2);
			}
			int soundIndex = object.getTargetIndex();
			if (soundIndex >= 0 && soundIndex != Integer.MAX_VALUE) {
				AttrStyleHelper.addAttribute(this.charAttrs, 32728, soundIndex);
			}
		} else {
			objIndex = footerIndex == Integer.MIN_VALUE ? SheetFormatHelper.protectedSheet.getColumnCount(29) : footerIndex;
			SheetFormatHelper.protectedSheet.setCellObjectForFC(29, objIndex, object);
			AttrStyleHelper.addAttribute(this.charAttrs, 32726, objIndex);
		}
		if (this.hasObjectRef) {
			if (this.tabsetHolder == null) {
				this.tabsetHolder = new AttrSet();
			}
			this.tabsetHolder.put(objIndex, Integer.valueOf(this.objectCounter));
		}
		// 另一个位置为空时补一个空对象
		if (isHeader) {
			if (footerIndex == Integer.MIN_VALUE) {
				int emptyIndex = SheetFormatHelper.protectedSheet.getColumnCount(29);
				SheetFormatHelper.protectedSheet.setCellObjectForFC(29, emptyIndex, new CellAttribute(SheetFormatHelper.protectedSheet, 1));
				AttrStyleHelper.addAttribute(this.charAttrs, 32726, emptyIndex);
			}
		} else if (headerIndex == Integer.MIN_VALUE) {
			int emptyIndex = SheetFormatHelper.protectedSheet.getColumnCount(29);
			SheetFormatHelper.protectedSheet.setCellObjectForFC(29, emptyIndex, new CellAttribute(SheetFormatHelper.protectedSheet, 0));
			AttrStyleHelper.addAttribute(this.charAttrs, 32727, emptyIndex);
		}
	}

	private boolean advanceDefinition(boolean prepared, int endOffset) {
		if (prepared) {
			if (this.pendingDefinitions == null || this.pendingDefinitions.size() <= 0) {
				return false;
			}
			this.paraAttOwner = null;
			this.findDefinition();
			int savedKind = this.currentKind;
			if (this.paraAttOwner == null) {
				int mark = this.reader.position();
				while (this.reader.position() < endOffset) {
					SheetFormatHelper.readBlockHeader(this.reader);
					if (SheetFormatHelper.blockHeaderValues[1] == 1011) {
						this.reader.seek(mark);
						this.currentKind = savedKind;
						break;
					}
					if (SheetFormatHelper.blockHeaderValues[1] == 3999) {
						this.currentKind = this.reader.readInt();
						this.findDefinition();
						if (this.paraAttOwner != null) {
							return true;
						}
					}
					this.reader.seek(SheetFormatHelper.blockHeaderValues[3]);
				}
				this.currentDefinition = this.pendingDefinitions.get(0);
				this.paraAttOwner = this.currentDefinition.getTextObject();
				this.currentKind = this.currentDefinition.getKind();
			}
		}
		if (this.currentDefinition != null) {
			this.paraAttOwner = this.currentDefinition.getTextObject();
			this.kind = this.currentKind;
			this.listId = this.currentKind;
			if (this.currentDefinition.getPlaceholderType() == 14 && this.currentKind == 4) {
				this.styleBase = 1;
				this.levelValue = 1;
				ShapeObject shape = this.paraAttOwner.getShape();
				if (shape != null) {
					shape.setWrapMode((byte) -9);
				}
				return true;
			}
			if (this.currentDefinition.getPlaceholderType() == 13 && this.currentKind == 6) {
				this.styleBase = this.defaultStyle;
				this.levelValue = 0;
				return true;
			}
			if (this.currentDefinition.getPlaceholderType() == 0 && this.currentKind == 1) {
				if (this.layoutContext != null && this.layoutContext.getOwnerElementIndex() == 0) {
					this.styleBase = this.defaultStyle + 1;
					this.levelValue = 1;
					return true;
				}
			} else {
				if (this.currentDefinition.getPlaceholderType() == 0 && this.currentKind == 2) {
					this.styleBase = 10;
					this.levelValue = 1;
					return true;
				}
				if (this.currentDefinition.getPlaceholderType() == 0 && this.currentKind == 5) {
					this.styleBase = this.defaultStyle + 1;
					this.levelValue = 1;
					return true;
				}
			}
			if (this.currentKind != this.currentDefinition.getKind()) {
				this.currentKind = this.currentDefinition.getKind();
			}
			this.updateStyleBase();
		}
		return true;
	}

	/**
	 * 创建节
	 */
	private void createSection(int offset, boolean paraBreak) {
		if (inSection) {
			if (this.paraAttOwner != null) {
				int textKind = this.paraAttOwner.getComponentType();
				if (paraBreak && textKind == 10) {
					this.rowEnd++;
					this.rowStart = this.rowEnd;
					this.inSection = false;
					this.pendingParaOffset = 0;
					if (this.newlineChars == null) {
						this.newlineChars = new char[]{'\n'};
					}
					this.appendText(this.newlineChars, false, false);
					this.composeElement = this.createElement(this.document, SheetFormatHelper.protectedSheet, this.rowStart, this.rowEnd);
					this.paraAttOwner.setComponentType(14);
					this.paraAttOwner.setElementAndState(this.composeElement, null);
					++this.rowEnd;
					this.rowStart = this.rowEnd;
				} else {
					if (textKind == 9) {
						this.composeElement = (ComposeElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(200, this.sectionIndex);
						if (paraBreak) {
							ParagraphElement pgElement = (ParagraphElement) SheetFormatHelper.auxSheetCache
									.getCellObjectForFC(this.composeElement.getStartParaRow(null), 0);
							AttributeArraySet tempSet = new AttributeArraySet((short[]) pgElement.getAttributes(this.document).clone());
							this.styleManager.setBasedStyle(tempSet, this.styleBase);
							pgElement.setAttributes(tempSet, SheetFormatHelper.auxSheetCache);
						}
					} else {
						this.composeElement = (ComposeElement) MUtilities.createSectionElement(this.document, null, offset, this.baseRow);
						SheetFormatHelper.auxSheetCache.setCellObjectForFC(200, this.sectionCount++, this.composeElement);
					}
					this.paraAttOwner.setComponentType(10);
					this.paraAttOwner.setElementAndState(this.composeElement, null);
				}
			}
		} else {
			if (paraBreak) {
				if (this.newlineChars == null) {
					this.newlineChars = new char[]{'\n'};
				}
				this.appendText(this.newlineChars, false, false);
			}
			if (!this.inTable) {
				this.currentDefinition.getTextObject().setComponentType(14);
			}
			this.composeElement = this.createElement(this.document, this.targetSheet, this.rowStart, this.rowEnd);
			this.rowStart = this.rowEnd;
			if (!this.inTable) {
				this.currentDefinition.getTextObject().setElementAndState(this.composeElement, null);
			}
		}
	}

	private void readTextRun(int character_length, boolean shapeObject, boolean readByte) {
		if (this.textBuffer == null) {
			this.textBuffer = new StringBuffer();
		} else {
			this.textBuffer.setLength(0);
		}
		if (this.tabStops == null) {
			this.tabStops = new IntList();
		} else {
			this.tabStops.clear();
		}
		this.tabStops.add(0);
		int ch;
		for (int i = 0; i < character_length; i = readByte ? i + 1 : i + 2) {
			ch = readByte ? this.reader.readByte() : this.reader.readUShort();
			if (ch == 13) {
				if (shapeObject) {
					textBuffer.append('\u000b');
				} else {
					textBuffer.append('\n');
					tabStops.add(textBuffer.length());
				}
			} else if (ch == 10) { // 文本换行
				textBuffer.append('\u000b');
			} else {
				textBuffer.append((char) ch);
			}
		}
		textBuffer.append('\n');
		tabStops.add(textBuffer.length());
	}

	/**
	 * Applies the current leaf attributes to a fragment of the current
	 * section.
	 *
	 * @param startOffset
	 *            The starting offset of the fragment in the section.
	 * @param length
	 *            The length of the fragment.
	 */
	private void applyLeafAttrs(long startOffset, long length) {
		this.document.setFlag(0, true);
		this.document.setLeafAttributes(this.composeElement.getStartOffset(this.document) + startOffset, length,
				this.charAttrs);
		this.document.setFlag(0, false);
	}

	private boolean isNewKind(int kind) {
		if (pendingDefinitions != null && pendingDefinitions.size() > 0) {
			int count = pendingDefinitions.size();
			for (int i = 0; i < count; i++) {
				if (kind == pendingDefinitions.get(i).getKind())
					return false;
			}
		}
		return true;
	}

	private void applyPendingTags() {
		SheetFormatHelper.readBlockHeader(reader);
		int offs = SheetFormatHelper.blockHeaderValues[3];
		int fOffset = 0;
		while (this.reader.position() < offs) {
			int textLength = this.reader.readInt();
			int tONMask = this.reader.readInt();
			short fallback = defaultFont;
			if (BiffUtil.isBitSet(tONMask, 0)) {
				this.reader.skip(2);
			}
			short typeH;
			short typeF;
			if (BiffUtil.isBitSet(tONMask, 1)) {
				typeF = typeH = this.reader.readShort();
			} else {
				typeH = fallback;
				typeF = fallback;
			}
			if (BiffUtil.isBitSet(tONMask, 2)) {
				this.reader.skip(2);
			}
			if (tONMask == 7 && typeF == 1025) {
				charAttrs = new AttributeArraySet();
				styleManager.setTextBidiJoint(charAttrs, 1);
				this.document.setFlag(0, true);
				this.document.setLeafAttributes(composeElement.getStartOffset(document) + fOffset, textLength, charAttrs);
				this.document.setFlag(0, false);
			}
			if (hasPendingTags && pendingTags != null && pendingTags.size() > 0) {
				// pendingTags 成对存放：偏移量和域类型
				for (int offs1 = pendingTags.get(0); offs1 < composeElement.getLength(document) - 1L && offs1 >= fOffset
						&& offs1 < fOffset + textLength; offs1 = pendingTags.get(0)) {
					int typeCode = pendingTags.get(1);
					if (typeCode < 0) {
						applyPgFieldType((long) pendingTags.get(0), -typeCode);
						if (typeCode == -2) {
							if (currentDefinition.getFontSlot() == 0) {
								fontSlotA = typeH;
							} else if (currentDefinition.getFontSlot() == 3) {
								fontSlotB = typeH;
							}
						}
					} else {
						applyDateFormat(typeF, typeCode);
					}
					pendingTags.remove(0);
					pendingTags.remove(0);
					if (pendingTags.size() == 0)
						break;
				}
			}
			fOffset += textLength;
		}
		this.reader.seek(offs);
	}

	private void shiftParagraphOffsets(int cOffsets) {
		long lastParaOffsets = 0L;
		int maxRow = SheetFormatHelper.auxSheetCache.getMaxRow();
		// 移动合并段落之后的段落，并记录其起止偏移，用于调整其中的域
		if (maxRow > this.sectionRow + 1) {
			int offset1 = cOffsets - 1;
			long firstParaOffsets = 0L;
			for (int row = this.sectionRow + 1; row < maxRow; ++row) {
				ParagraphElement paraElement = (ParagraphElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(row, 0);
				long paraOffsets1 = paraElement.getStartOffset(this.document) + offset1;
				if (hasSectionBreak) {
					if (row == this.sectionRow + 1) {
						firstParaOffsets = paraOffsets1 - offset1;
					}
					if (row == maxRow - 1) {
						lastParaOffsets = paraElement.getEndOffset(this.document);
					}
				}
				paraElement.setOffset(paraOffsets1);
				paraElement.setEndOffs(paraOffsets1 + GUtilities.getParaLength(this.document, SheetFormatHelper.auxSheetCache, row));
			}
			if (hasSectionBreak) {
				FieldNode[] fieldNodes = WPEditUtil.getItemsInRange(this.document, firstParaOffsets, lastParaOffsets);
				if (fieldNodes != null && fieldNodes.length > 0) {
					if (this.positionManager == null)
						this.positionManager = new PositionManager(this.document);
					int m = fieldNodes.length;
					for (int i1 = 0; i1 < m; ++i1) {
						this.positionManager.setPosition(fieldNodes[i1].getStartPosition(), fieldNodes[i1].getStartOffset(this.document) + offset1);
						this.positionManager.setPosition(fieldNodes[i1].getResultPosition(), fieldNodes[i1].getSeparator(this.document) + offset1);
						this.positionManager.setPosition(fieldNodes[i1].getEndPosition(), fieldNodes[i1].getEndOffset(this.document) + offset1);
					}
				}
			}
		}
	}

	private void findDefinition() {
		int count = this.pendingDefinitions.size();
		for (int i2 = 0; i2 < count; ++i2) {
			this.currentDefinition = this.pendingDefinitions.get(i2);
			if (this.currentDefinition.getKind() == this.currentKind) {
				this.paraAttOwner = this.currentDefinition.getTextObject();
				this.pendingDefinitions.remove(i2);
				break;
			}
		}
	}

	private void applyDefinitionAttrs() {
		AuxSheet sheet = this.inSection ? SheetFormatHelper.auxSheetCache : this.targetSheet;

		if (this.currentDefinition.getDocTab() != 0) {
			AttributeArraySet sharedAttrs = new AttributeArraySet();
			this.styleManager.setDocTab(sharedAttrs, this.currentDefinition.getDocTab());
			this.composeElement.setAttributes(sharedAttrs, sheet);
		}
		// 字符应用颜色方案
		int paraBodyIndex = this.currentDefinition.getParaBodyIndex();
		if (this.colorScheme != -1 || paraBodyIndex == 1 || paraBodyIndex == 2) {
			this.sectionAttrs = new AttributeArraySet();
			if (this.colorScheme != -1) {
				this.styleManager.setFontColorScheme(this.sectionAttrs, this.colorScheme);
			}
			if (paraBodyIndex == 1 || paraBodyIndex == 2) {
				this.styleManager.setParaBodyIndex(this.sectionAttrs, paraBodyIndex);
			}
			this.document.setFlag(0, true);
			long pgOffs = this.composeElement.getStartOffset(this.document);
			this.document.setSectionAttributes(pgOffs, this.composeElement.getEndOffset(this.document) - pgOffs, this.sectionAttrs);
			this.document.setFlag(0, false);
		}
		short[] shortArray = this.currentDefinition.getTabset();
		float[][] indents = this.currentDefinition.getIndents();
		if (shortArray != null || indents != null) {
			int row = this.composeElement.getStartParaRow(this.document);
			int lastParaRow = this.composeElement.getEndParaRow(this.document);
			for (; row < lastParaRow; row++) {
				AttributeArraySet attr = null;
				ParagraphElement pgElement = (ParagraphElement) sheet.getCellForWP(row, 0);
				if (shortArray != null) {
					attr = new AttributeArraySet();
					this.styleManager.setTabset(attr, shortArray);
				}
				if (indents != null) {
					// 段落缩进
					int paraLevel = this.styleManager.getParaLevel(pgElement.getAttributes());
					if (this.currentDefinition.getLevelOffset() != 0) {
						paraLevel--;
					}
					if (paraLevel > 4) {
						paraLevel = 4;
					}
					if (paraLevel < 0) {
						paraLevel = 0;
					}
					if (indents[paraLevel][0] == -1.0f && indents[paraLevel][1] == -1.0f) {
						if (attr != null) {
							pgElement.setAttributes(attr, sheet);
						}
						continue;
					}
					if (attr == null) {
						attr = new AttributeArraySet();
					}
					if (indents[paraLevel][0] > indents[paraLevel][1]) {
						this.styleManager.setParaLeftIndent(attr, indents[paraLevel][1]);
						this.styleManager.setParaSpecialIndentType(attr, 1);
						this.styleManager.setParaSpecialIndentValue(attr, indents[paraLevel][0] - indents[paraLevel][1]);
					} else {
						this.styleManager.setParaLeftIndent(attr, indents[paraLevel][0]);
						this.styleManager.setParaSpecialIndentType(attr, 2);
						this.styleManager.setParaSpecialIndentValue(attr, indents[paraLevel][1] - indents[paraLevel][0]);
					}
				}
				if (attr != null) {
					pgElement.setAttributes(attr, sheet);
				}
			}
		}
	}

	protected int createBulletStyle(AttributeArraySet paraSet, CharFormat oldFormat) {
		oldFormat.setData(new byte[9]);
		oldFormat.setShorts(this.listAttrs.getAttributes(null));
		oldFormat.setKind((byte) 2);
		ParaFormat paraFormat = new ParaFormat();
		paraFormat.setSingleLevel(true);
		paraFormat.setStyleNibble((byte) 4);
		int next = SheetFormatHelper.protectedSheet.getMaxColumn(52, 52);
		BulletListHandler.assignNewId(SheetFormatHelper.protectedSheet, paraFormat);
		SheetFormatHelper.protectedSheet.setCellObjectForFC(52, next, paraFormat);
		SheetFormatHelper.protectedSheet.setCellObjectForFC(53, next, oldFormat);
		this.styleManager.setBNLevel(paraSet, (byte) 0);
		this.styleManager.setBNIndex(paraSet, next);
		return next;
	}

	public CellAttribute readObject(int objectFlag, int recordEndOffset) {
		SheetFormatHelper.readBlockHeader(this.reader);
		int type = SheetFormatHelper.blockHeaderValues[1];
		int offs = SheetFormatHelper.blockHeaderValues[3];
		CellAttribute obj = type == 4083 ? this.readObjectAt(SheetFormatHelper.protectedSheet, objectFlag, offs, recordEndOffset) : null;
		this.reader.seek(recordEndOffset);
		return obj;
	}

	/**
	 * 读取交互动作对象
	 *
	 * @param sheet
	 *            The document holder.
	 * @param objectFlag
	 *            0 for the first kind of action, other values for the second.
	 * @param recordEnd
	 *            The ending offset of the action record.
	 * @param containerEnd
	 *            The ending offset of the enclosing record.
	 * @return The action object, or null when there is none.
	 */
	public CellAttribute readObjectAt(AuxSheet sheet, int objectFlag, int recordEnd, int containerEnd) {
		this.hasObjectRef = false;
		int soundId = (int) this.reader.readUInt();
		int linkId = (int) this.reader.readUInt();
		int actionType = this.reader.readByte();
		this.reader.skip(1);
		int linkKind = this.reader.readByte();
		int flags = this.reader.readByte();
		int hyperlinkType = this.reader.readByte();
		this.reader.seek(recordEnd);
		String address = null;
		String subAddress = null;
		CellAttribute object;
		if (soundId == 0 && !BiffUtil.isBitSet(flags, 0) && !BiffUtil.isBitSet(flags, 1) && actionType == 0) {
			object = null;
		} else {
			if (linkId != 0) {
				// The link id table (boldAttrs, the reader's AttrSet no other step reads): id ->
				// Integer index into linkInfos, or a String for no hyperlink entry.
				if (SheetFormatHelper.boldAttrs == null) {
					return null;
				}
				Object obj = SheetFormatHelper.boldAttrs.get(linkId);
				if (obj == null || obj instanceof String) {
					return null;
				}
				int index = (Integer) obj;
				if (SheetFormatHelper.linkInfos != null && index < SheetFormatHelper.linkInfos.length && SheetFormatHelper.linkInfos[index] != null) {
					address = SheetFormatHelper.linkInfos[index].getAddress();
					subAddress = SheetFormatHelper.linkInfos[index].getLocation();
				} else if (SheetFormatHelper.linkTexts != null) {
					subAddress = SheetFormatHelper.linkTexts.get(linkId);
					address = subAddress;
				} else {
					address = "";
					subAddress = "";
				}
			}

			object = new CellAttribute(sheet, objectFlag == 0 ? 0 : 1);
			if (objectFlag == 0) {
				object.setLevel(0);
			} else {
				object.setLevel(1);
			}

			String linkText = null;
			switch (actionType) {
				case 0:
					object.setKind(0);
					break;
				case 1:
				case 2: {
					if (actionType == 1) {
						object.setKind(3);
					} else {
						object.setKind(2);
					}
					String text = null;
					if (recordEnd <= containerEnd) {
						SheetFormatHelper.readBlockHeader(this.reader);
						if (SheetFormatHelper.blockHeaderValues[1] == 4026) {
							text = this.reader.readString(SheetFormatHelper.blockHeaderValues[2] / 2, 1);
						}
						this.reader.seek(SheetFormatHelper.blockHeaderValues[3]);
					}
					if (text != null) {
						object.setTitle(text);
					}
					break;
				}
				case 3: {
					object.setKind(1);
					int nameIndex = -1;
					switch (linkKind) {
						case 1:
							object.setSpacing(0);
							nameIndex = 0;
							break;
						case 2:
							object.setSpacing(1);
							nameIndex = 1;
							break;
						case 3:
							object.setSpacing(2);
							nameIndex = 2;
							break;
						case 4:
							object.setSpacing(3);
							nameIndex = 3;
							break;
						case 5:
							object.setSpacing(4);
							break;
						case 6:
							object.setSpacing(5);
							nameIndex = 4;
							break;
						default:
							break;
					}
					if (nameIndex <= 4 && nameIndex >= 0) {
						HyperLink link = new HyperLink();
						link.setAddress(LinkStrings.NAMES[nameIndex]);
						link.setField(1, LinkStrings.NAMES[nameIndex]);
						link.setMode(2);
						link.setKind(2);
						link.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
						link.setSheet(SheetFormatHelper.protectedSheet);
						link.setType(nameIndex);
						object.setTarget(link);
					}
					break;
				}
				case 4:
					object.setKind(1);
					switch (hyperlinkType) {
						case 6:
							object.setSpacing(6);
							if (subAddress != null) {
								StringTokenizer tk2 = new StringTokenizer(subAddress, this.listSeparator);
								if (tk2.countTokens() >= 3) {
									tk2.nextToken();
									tk2.nextToken();
									String slideName = tk2.nextToken();
									object.setTitle(slideName);
									HyperLink hl1 = new HyperLink();
									hl1.setAddress(slideName);
									hl1.setField(1, slideName);
									hl1.setMode(2);
									hl1.setKind(1);
									hl1.setType(32);
									hl1.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
									hl1.setSheet(SheetFormatHelper.protectedSheet);
									object.setTarget(hl1);
								}
							}
							break;
						case 7:
							object.setSpacing(7);
							if (subAddress != null && subAddress.length() > 0) {
								StringTokenizer tk2 = new StringTokenizer(subAddress, this.listSeparator);
								if (tk2.countTokens() >= 3) {
									String first = tk2.nextToken();
									if (first.indexOf('.') != -1) {
										object.setSpacing(9);
										object.setTitle(first);
										HyperLink fileLink = new HyperLink();
										fileLink.setAddress(first);
										fileLink.setField(0, first);
										fileLink.setSheet(SheetFormatHelper.protectedSheet);
										object.setTarget(fileLink);
									} else {
										String counterText = tk2.nextToken();
										String slideName = tk2.nextToken();
										HyperLink idLink = new HyperLink();
										int slideId = 0;
										try {
											slideId = Integer.parseInt(first) - 256;
										} catch (Exception ex) {
										}
										if (this.idMap == null) {
											this.hasObjectRef = true;
											object.setPadding(slideId);
											idLink.setSlideId(slideId);
											try {
												this.objectCounter = Integer.parseInt(counterText);
											} catch (Exception ex) {
												this.objectCounter = 0;
											}
										} else {
											Integer mappedId = this.idMap.get(slideId);
											if (mappedId != null) {
												object.setPadding(mappedId.intValue());
												idLink.setSlideId(mappedId.intValue());
											} else {
												this.hasObjectRef = true;
												object.setPadding(slideId);
												idLink.setSlideId(slideId);
												try {
													this.objectCounter = Integer.parseInt(counterText);
												} catch (Exception ex) {
													this.objectCounter = 0;
												}
											}
										}
										object.setTitle(slideName);
										idLink.setAddress(slideName);
										idLink.setField(1, slideName);
										idLink.setMode(2);
										idLink.setKind(0);
										idLink.setType(7);
										idLink.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
										idLink.setSheet(SheetFormatHelper.protectedSheet);
										object.setTarget(idLink);
									}
								}
							}
							break;
						case 8:
							object.setSpacing(8);
							if (address != null && address.length() > 0) {
								boolean isMail = false;
								if (address.startsWith("mailto:")) {
									isMail = true;
									address = address.substring(7, address.length());
								}
								object.setTitle(address);
								HyperLink mailLink = new HyperLink();
								mailLink.setAddress(address);
								mailLink.setField(0, address);
								mailLink.setSheet(SheetFormatHelper.protectedSheet);
								if (isMail) {
									mailLink.setField(3, address);
								}
								object.setTarget(mailLink);
							} else if (subAddress != null) {
								object.setSpacing(7);
								StringTokenizer tk2 = new StringTokenizer(subAddress, this.listSeparator);
								if (tk2.countTokens() >= 3) {
									String idText = tk2.nextToken();
									String counterText = tk2.nextToken();
									String slideName = tk2.nextToken();
									HyperLink idLink2 = new HyperLink();
									int slideId = 0;
									try {
										slideId = Integer.parseInt(idText) - 256;
									} catch (Exception ex) {
									}
									if (this.idMap == null) {
										this.hasObjectRef = true;
										object.setPadding(slideId);
										idLink2.setSlideId(slideId);
										try {
											this.objectCounter = Integer.parseInt(counterText);
										} catch (Exception ex) {
											this.objectCounter = 0;
										}
									} else {
										Integer mappedId = this.idMap.get(slideId);
										if (mappedId != null) {
											object.setPadding(mappedId.intValue());
											idLink2.setSlideId(mappedId.intValue());
										} else {
											this.hasObjectRef = true;
											object.setPadding(slideId);
											idLink2.setSlideId(slideId);
											try {
												this.objectCounter = Integer.parseInt(counterText);
											} catch (Exception ex) {
												this.objectCounter = 0;
											}
										}
									}
									object.setTitle(slideName);
									idLink2.setAddress(slideName);
									idLink2.setField(1, slideName);
									idLink2.setMode(2);
									idLink2.setKind(0);
									idLink2.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
									idLink2.setSheet(SheetFormatHelper.protectedSheet);
									object.setTarget(idLink2);
								}
							}
							break;
						case 9:
						case 10:
							object.setSpacing(9);
							if (address != null) {
								String resolved = UrlHelper.resolveUrl(address, DocumentManager.getActiveBinderName());
								object.setTitle(resolved);
								HyperLink hl2 = new HyperLink();
								hl2.setAddress(resolved);
								hl2.setField(0, resolved);
								hl2.setSheet(SheetFormatHelper.protectedSheet);
								object.setTarget(hl2);
							}
							break;
						default: {
							object.setSpacing(2);
							HyperLink hl3 = new HyperLink();
							hl3.setAddress(LinkStrings.NAMES[2]);
							hl3.setField(1, LinkStrings.NAMES[2]);
							hl3.setMode(2);
							hl3.setKind(2);
							hl3.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
							hl3.setSheet(SheetFormatHelper.protectedSheet);
							hl3.setType(2);
							object.setTarget(hl3);
							break;
						}
					}
					break;
				case 5:
				case 6:
					object.setKind(4);
					// The object action's verb name as its title, as the pasted and new OLE objects
					// get theirs (PasteHelper, ObjectEditUtils: kind 4 + the default name).
					object.setTitle(PgResource.DEFAULT_NAME);
					break;
				case 7:
					object.setKind(1);
					object.setSpacing(6);
					if (hyperlinkType == 6 && subAddress != null) {
						StringTokenizer tk2 = new StringTokenizer(subAddress, this.listSeparator);
						if (tk2.countTokens() >= 3) {
							int toff = tk2.nextToken().length();
							subAddress = subAddress.substring(tk2.nextToken().length() + toff + 2);
						} else if (tk2.countTokens() != 1) {
							subAddress = null;
						}
						linkText = subAddress;
					} else if (recordEnd <= containerEnd) {
						SheetFormatHelper.readBlockHeader(this.reader);
						if (SheetFormatHelper.blockHeaderValues[1] == 4026) {
							linkText = this.reader.readString(SheetFormatHelper.blockHeaderValues[2] / 2, 1);
						}
						this.reader.seek(SheetFormatHelper.blockHeaderValues[3]);
					}
					if (linkText != null) {
						object.setTitle(linkText);
						HyperLink hl2 = new HyperLink();
						hl2.setAddress(linkText);
						hl2.setType(32);
						hl2.setField(1, linkText);
						hl2.setMode(2);
						hl2.setKind(1);
						hl2.setDocumentId(SheetFormatHelper.auxSheetCache.getID());
						hl2.setSheet(SheetFormatHelper.protectedSheet);
						object.setTarget(hl2);
					}
					break;
				default:
					break;
			}
			if (soundId != 0) {
				object.setEnabled(true);
				object.setBorder(21);
				// The sound table (id -> name), as LayoutStateUpdater reads a sound id.
				if (SheetFormatHelper.headerAttrs != null) {
					String name = (String) SheetFormatHelper.headerAttrs.get(soundId);
					if (name != null) {
						object.setSubtitle(name);
					} else {
						object.setBorder(soundId);
					}
				} else {
					object.setBorder(soundId);
				}
			}
			if (BiffUtil.isBitSet(flags, 0)) {
				object.setSelected(true);
			}
			if (BiffUtil.isBitSet(flags, 1)) {
				object.setEnabled(true);
				object.setBorder(1);
			}
		}
		return object;
	}

	/**
	 * Creates an element with a specific document holder. The starting row and
	 * ending row of the element are also needed.
	 *
	 * @param sheet
	 *            The document holder.
	 * @param startRow
	 *            The starting row for the element.
	 * @param endRow
	 *            The ending row for the element.
	 * @return The returned element.
	 */
	public ComposeElement createElement(DocumentModel model, AuxSheet sheet, int startRow, int endRow) {
		int attrsIndex = model.getAttributeStyleManager().createElementAttrs(-1, 268435468);
		ComposeElement composeElement = new ComposeElement(sheet, startRow, endRow, attrsIndex, this.inTable ? (short) 10000 : (short) 350);
		if (this.hasBorder) {
			AttrStyleManager asm = model.getAttributeStyleManager();
			AttributeArraySet tempSet = new AttributeArraySet();
			asm.setisMaster(tempSet, true);
			composeElement.setAttrsID(asm.addAttrToElement(composeElement, null, tempSet), model);
			asm.resetAttrMemory();
		}
		if (!this.inTable) {
			composeElement.setDataByPointer(model);
		} else {
			this.elementColumn = this.targetSheet.getMaxColumn(23, 23);
			this.targetSheet.setCellObjectForFC(23, this.elementColumn, composeElement);
		}
		return composeElement;
	}

	/**
	 * 追加一个空段落及其节
	 */
	public void appendEmptySection() {
		AttributeArraySet tempSet = new AttributeArraySet();
		this.styleManager.setBasedStyle(tempSet, 0);
		DocElement pgElement = MUtilities.createParagraphElement(this.document, tempSet, this.startOffset + this.pendingParaOffset,
				this.startOffset + this.pendingParaOffset + this.newlineChars.length);
		DocElement docElement = MUtilities.createLeafElement(this.document, null, this.newlineChars);
		++this.pendingParaOffset;
		int maxRow = this.targetSheet.getMaxRow();
		if (maxRow < 251) {
			maxRow = 251;
		}
		this.targetSheet.setCellObjectForFC(maxRow, 0, pgElement);
		this.targetSheet.setCellObjectForFC(maxRow, 1, docElement);
		this.createElement(this.document, this.targetSheet, maxRow, maxRow + 1);
	}

	protected void setStyleIndex(int n) {
		this.styleIndex = n;
	}

	public void readParagraphRuns(int recordLength, int recordOffset, int remaining) {
		if (this.paraAttrs == null) {
			this.paraAttrs = new AttributeArraySet();
		}
		int runLength = (int) this.reader.readUInt();
		int n3 = this.reader.readUShort();
		int offs2 = (int) this.reader.readUInt();
		if (n3 == 65535) {
			n3 = 0;
		}
		CharFormat charFormat = this.getBulletStyle(this.styleBase + n3);
		CharFormat bfClone = charFormat != null ? (CharFormat) charFormat.clone() : new CharFormat(-1);
		if (charFormat != null) {
			this.listAttrs = new AttributeArraySet(bfClone.getShorts());
			if (bfClone.getKind() != 23) {
				bfClone.setKind((byte) 23);
			}
		} else {
			this.listAttrs = new AttributeArraySet();
		}
		this.styleManager.setBasedStyle(this.paraAttrs, n3 + this.styleBase);

		this.applyParagraphAttrs((long) recordOffset, (long) runLength);
		this.applyRunStyles(bfClone, offs2);
		this.applyParagraphAttrs((long) recordOffset, (long) runLength);
		this.paraAttrs = null;

		int offs3 = remaining - runLength;
		if (offs3 > -1) {
			this.readParagraphRuns(recordLength, recordOffset + runLength, offs3);
		}
	}

	/**
	 * 根据属性掩码读取字符属性
	 */
	public void applyTextRuns(int valid, int endOffset, int offset, int length, boolean splitParagraphs) {
		if ((0xffff & valid) != 0 && this.reader.position() + 2 <= endOffset) {
			short uSubcode = this.reader.readShort();
			if (BiffUtil.isBitSet(valid, 0)) { // 粗体
				this.styleManager.setBold(this.charAttrs, BiffUtil.isBitSet(uSubcode, 0));
			}
			if (BiffUtil.isBitSet(valid, 1)) {
				this.styleManager.setItalic(this.charAttrs, BiffUtil.isBitSet(uSubcode, 1));
			}
			if (BiffUtil.isBitSet(valid, 2)) { // 下划线
				this.styleManager.setUnderlineType(this.charAttrs, BiffUtil.isBitSet(uSubcode, 2) ? 2 : 0);
			}
			if (BiffUtil.isBitSet(valid, 5) && BiffUtil.isBitSet(uSubcode, 5)) {
				this.styleManager.setText_22font_flag(this.charAttrs, 1);
			}
			if (BiffUtil.isBitSet(valid, 9)) { // 浮雕
				this.styleManager.setEmboss(this.charAttrs, BiffUtil.isBitSet(uSubcode, 9));
			}
		}
		if (BiffUtil.isBitSet(valid, 16) && this.reader.position() + 2 <= endOffset) {
			int ic = this.reader.readUShort();
			if (ic != -1 && ic < FontTable.fontNames.size()) {
				String cvalue = FontTable.fontNames.get(ic);
				this.styleManager.setLatinName(this.charAttrs, cvalue);
			}
		}
		if (BiffUtil.isBitSet(valid, 21) && this.reader.position() + 2 <= endOffset) {
			int ic = this.reader.readUShort();
			if (ic != -1 && ic < FontTable.fontNames.size()) {
				String asiaFontName = FontTable.fontNames.get(ic);
				if (SheetFormatHelper.isNotDefaultFont(asiaFontName)) {
					this.styleManager.setAsiaName(this.charAttrs, asiaFontName);
				}
			}
		}
		if (BiffUtil.isBitSet(valid, 22) && this.reader.position() + 2 <= endOffset) {
			short ic = this.reader.readShort();
			if (ic != -1 && ic < FontTable.fontNames.size()) {
				String complexTextFontName = FontTable.fontNames.get(ic);
				if (SheetFormatHelper.isNotSimplifiedFont(complexTextFontName)) {
					this.styleManager.setComplexTextName(this.charAttrs, complexTextFontName);
				}
			}
		}
		if (BiffUtil.isBitSet(valid, 23) && this.reader.position() + 2 <= endOffset) {
			short n5 = this.reader.readShort();
			if (n5 != -1 && n5 < FontTable.fontNames.size()) {
				this.styleManager.setReplaceFontName(this.charAttrs, FontTable.fontNames.get(n5));
			}
		}
		if (BiffUtil.isBitSet(valid, 17) && this.reader.position() + 2 <= endOffset) {
			int fsize = this.reader.readUShort();
			if (fsize <= 0) {
				fsize = 1;
			}
			if (fsize > 1638) {
				fsize = 1638;
			}
			this.styleManager.setFontSize(this.charAttrs, fsize);
			this.styleManager.setFontSizeComplexText(this.charAttrs, fsize);
		} else if (this.levelMap != null && this.levelMap.get(this.listId) != null) {
			// 按段落级别取字号: the master's size of the paragraph's level (its based style less the base style)
			DocElement pgElement;
			if (splitParagraphs) {
				int count = this.tabStops.size() - 1;
				pgElement = null;
				for (int i2 = 0; i2 < count; ++i2) {
					if (this.tabStops.get(i2) <= offset) {
						pgElement = this.inSection
								? (this.currentKind != 0 && this.currentKind != 6
										? (ParagraphElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(this.firstRow + i2, 0)
										: (ParagraphElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(this.sectionRow, 0))
								: (ParagraphElement) this.targetSheet.getCellObjectForFC(this.rowStart + i2, 0);
					}
				}
			} else {
				this.document.setFlag(0, true);
				pgElement = this.document.getParagraph(this.composeElement.getStartOffset(this.document) + offset);
				this.document.setFlag(0, false);
			}
			Integer fontSize = this.levelMap.get(this.listId).lookup(this.styleManager.getBasedStyle(pgElement.getAttributes()) - this.styleBase);
			if (fontSize != null && fontSize != -1)
				this.styleManager.setFontSize(this.charAttrs, fontSize);
		}
		if (BiffUtil.isBitSet(valid, 18) && this.reader.position() + 4 <= endOffset) {
			SheetFormatHelper.readColorBlock(this.reader);
			if (SheetFormatHelper.blockKind >= 0 && SheetFormatHelper.blockKind <= 7) {
				this.styleManager.setFontColorScheme(this.charAttrs, SheetFormatHelper.blockKind);
			} else {
				this.styleManager.setFontColor(this.charAttrs, SheetFormatHelper.blockColor);
				this.styleManager.setFontColorScheme(this.charAttrs, -1);
			}
		}
		if (BiffUtil.isBitSet(valid, 19) && this.reader.position() + 2 <= endOffset) {
			short ss = this.reader.readShort();
			if (ss < 0) { // 下标
				this.styleManager.setScriptType(this.charAttrs, 2);
			} else if (ss > 0) { // 上标
				this.styleManager.setScriptType(this.charAttrs, 1);
			}
		}
		if (this.reader.position() > endOffset) {
			this.reader.seek(endOffset);
		}
	}

	public void readBody(int n, boolean accordingToList) {
		if (!this.inTable) {
			this.composeElement = null;
		}
		int offset = this.reader.position();
		this.firstRow = this.baseRow;
		boolean applyPending = false;
		int tagRecord = -1;
		boolean stop = false;
		boolean hasRuns = false;

		while (offset < n) {
			// 读取每节的字符、段落属性
			SheetFormatHelper.readBlockHeader(this.reader);
			int type = SheetFormatHelper.blockHeaderValues[1];
			int dataLength = SheetFormatHelper.blockHeaderValues[2];
			offset = SheetFormatHelper.blockHeaderValues[3];

			if (type == 1011) {
				this.reader.seek(this.reader.position() - 8);
				break;
			}
			if (type == 3999) {
				if (this.hasNestedOffset) {
					this.hasNestedOffset = false;
				}
				int maxRow = this.targetSheet.getMaxRow();
				if (maxRow > this.rowEnd) {
					this.rowEnd = maxRow;
				}
				this.rowStart = this.rowEnd;
				if (stop) {
					this.reader.seek(this.reader.position() - 8);
					break;
				}
				if (this.fieldOffsetDelta != 0 && !this.inSection && !this.inTable) {
					this.fieldOffsetDelta = 0;
				}
				int mark = this.reader.position();
				int instance = SheetFormatHelper.blockHeaderValues[0];
				this.currentKind = this.reader.readInt();
				this.reader.seek(offset);
				SheetFormatHelper.readBlockHeader(this.reader);
				boolean hasText;
				if (SheetFormatHelper.blockHeaderValues[1] != 4008 && SheetFormatHelper.blockHeaderValues[1] != 4000) {
					if (SheetFormatHelper.blockHeaderValues[1] == 4010 && this.isNewKind(this.currentKind)) {
						this.reader.seek(offset);
						applyPending = false;
						if (this.inSection && accordingToList) {
							stop = true;
							continue;
						}
					}
					hasText = false;
				} else {
					hasText = true;
				}
				this.reader.seek(mark);
				if (applyPending && this.currentDefinition != null && this.composeElement != null) {
					this.applyDefinitionAttrs();
					this.composeElement = null;
				}
				this.paraAttrs = new AttributeArraySet();
				if (tagRecord != -1) {
					this.reader.seek(tagRecord);
					this.applyPendingTags();
					tagRecord = -1;
					this.hasPendingTags = false;
				}
				if (this.hasPendingTags) {
					for (int count = this.pendingTags.size(); count > 0; count -= 2) {
						int typeCode = this.pendingTags.get(1);
						if (typeCode < 0) {
							this.applyPgFieldType((long) this.pendingTags.get(0), -typeCode);
						} else {
							this.applyDateFormat(this.defaultFont, typeCode);
						}
						this.pendingTags.remove(0);
						this.pendingTags.remove(0);
					}
				}
				this.hasPendingTags = false;
				this.firstRow = this.baseRow;
				this.pendingOffset += this.fieldOffsetDelta;
				this.fieldOffsetDelta = 0;
				this.groupLength = 0;
				this.currentKind = this.reader.readInt();
				if (this.advanceDefinition(accordingToList, n)) {
					if (SheetFormatHelper.valueOffsets != null) {
						if (this.textBuffer == null) {
							this.textBuffer = new StringBuffer();
						} else {
							this.textBuffer.setLength(0);
						}
						this.textBuffer.append(this.styleIndex).append(',').append(this.currentKind).append(',')
								.append(instance);
						Integer valueOffset = SheetFormatHelper.valueOffsets.get(this.textBuffer.toString());
						if (valueOffset != null) {
							int resume = this.reader.position();
							this.reader.seek(valueOffset.intValue());
							this.readPendingValues();
							this.reader.seek(resume);
						}
					}
					if (!hasText && !this.inTable) {
						if (this.paraAttOwner != null && this.paraAttOwner.getComponentType() != 9) {
							this.inSection = false;
						}
						if (this.currentDefinition.getPlaceholderType() == 12) {
							this.currentDefinition.setAppendText(true);
						}
						this.createSection(this.firstRow, true);
					}
					this.charAttrs = null;
				}
				stop = true;
				applyPending = true;
			} else if (type == 4008) {
				int mark = this.reader.position();
				this.reader.skip(dataLength);
				SheetFormatHelper.readBlockHeader(this.reader);
				if (4001 == SheetFormatHelper.blockHeaderValues[1]) {
					this.hasNestedOffset = true;
				}
				mark -= 8;
				this.reader.seek(mark);
				SheetFormatHelper.readBlockHeader(this.reader);
				this.groupLength = dataLength;
				if (!this.inTable) {
					if (this.hasNestedOffset) {
						this.readTextRun(dataLength, this.currentKind == 0 || this.currentKind == 6, true);
					} else {
						this.readTextBlock(dataLength, this.currentKind == 0 || this.currentKind == 6, true);
						this.createSection(this.firstRow, false);
					}
				} else {
					this.reader.seek(offset);
				}
			} else if (type == 4000) {
				int mark = this.reader.position();
				this.reader.skip(dataLength);
				SheetFormatHelper.readBlockHeader(this.reader);
				if (4001 == SheetFormatHelper.blockHeaderValues[1]) {
					this.hasNestedOffset = true;
				}
				mark -= 8;
				this.reader.seek(mark);
				SheetFormatHelper.readBlockHeader(this.reader);
				this.groupLength = dataLength / 2;
				if (!this.inTable) {
					if (this.hasNestedOffset) {
						this.readTextRun(dataLength, this.currentKind == 0 || this.currentKind == 6, false);
					} else {
						this.readTextBlock(dataLength, this.currentKind == 0 || this.currentKind == 6, false);
						this.createSection(this.firstRow, false);
					}
				} else {
					this.reader.seek(offset);
				}
			} else if (type == 4001) {
				// 段落与字符属性
				if (this.composeElement != null) {
					if (this.needsLayout) {
						this.needsLayout = false;
					}
					this.readParagraphRuns(0, 0, this.groupLength);
					this.paraAttrs = null;
					this.levelIndex = 0;
					this.readBodyRun(0, 0, this.groupLength, offset, false);
					hasRuns = true;
				} else if (this.hasNestedOffset) {
					this.firstTabIndex = 0;
					this.lastTabIndex = 0;
					this.readNestedParagraphRuns(0, 0, this.groupLength);
					this.firstTabIndex = 0;
					this.lastTabIndex = 0;
					this.borderPlaced = false;
					this.levelIndex = 0;
					this.readBodyRun(0, 0, this.groupLength, offset, true);
					this.createSection(this.firstRow, false);
					if (this.inSection) {
						if (this.currentKind != 0 && this.currentKind != 6) {
							this.pendingOffset += (long) (this.groupLength + 1);
						}
					} else {
						this.pendingParaOffset += this.groupLength + 1;
					}
					this.reader.seek(offset);
					hasRuns = true;
				} else {
					hasRuns = true;
				}
			} else if (type == 4082) {
				int instance = SheetFormatHelper.blockHeaderValues[0];
				CellAttribute action = this.readObject(SheetFormatHelper.blockHeaderValues[0], offset);
				this.reader.seek(offset);
				int mark = this.reader.position();
				SheetFormatHelper.readBlockHeader(this.reader);
				if (SheetFormatHelper.blockHeaderValues[1] == 4063) {
					int start = this.reader.readInt();
					int end = this.reader.readInt();
					if (action != null) {
						this.charAttrs = new AttributeArraySet();
						this.applyHeaderFooter(instance == 0, action, start);
						this.applyLeafAttrs(start, end - start);
					}
				} else {
					this.reader.seek(mark);
				}
			} else if (type == 4006) {
				this.reader.seek(this.reader.position() - 8);
				this.readRulerRecords(n);
			} else if (type == 4010) {
				tagRecord = this.reader.position() - 8;
			} else if (type == 4002) {
				int row = this.composeElement.getStartParaRow(null);
				int lastRow = this.composeElement.getEndParaRow(null);
				int textOffset = 0;
				while (this.reader.position() < offset) {
					int runLength = this.reader.readInt();
					short levelShift = this.reader.readShort();
					int nextRow;
					if (this.currentDefinition != null && this.currentDefinition.getLevelOffset() != 0) {
						nextRow = row;
						for (; row < lastRow; row++) {
							// 为该区间内的段落调整基本样式
							AttributeArraySet attrs = new AttributeArraySet();
							ParagraphElement pg = (ParagraphElement) SheetFormatHelper.protectedSheet.getCellObjectForFC(row, 0);
							int paraEnd = (int) pg.getEndOffset(this.document);
							if (paraEnd <= textOffset || paraEnd > textOffset + runLength) {
								break;
							}
							this.styleManager.setBasedStyle(attrs, this.styleManager.getBasedStyle(pg) + levelShift);
							pg.setAttributes(attrs, SheetFormatHelper.protectedSheet);
							nextRow++;
						}
						textOffset += runLength;
					} else {
						nextRow = row;
					}
					row = nextRow;
				}
			} else if (type == 4088) {
				this.hasPendingTags = true;
				if (this.pendingTags == null) {
					this.pendingTags = new IntList();
				}
				this.pendingTags.add(this.reader.readInt());
				this.pendingTags.add(-2);
			} else if (type == 4089) {
				this.hasPendingTags = true;
				if (this.pendingTags == null) {
					this.pendingTags = new IntList();
				}
				this.pendingTags.add(this.reader.readInt());
				this.pendingTags.add(-4);
			} else if (type == 4090) {
				this.hasPendingTags = true;
				if (this.pendingTags == null) {
					this.pendingTags = new IntList();
				}
				this.pendingTags.add(this.reader.readInt());
				this.pendingTags.add(-1);
			} else if (type == 4056) {
				this.hasPendingTags = true;
				if (this.pendingTags == null) {
					this.pendingTags = new IntList();
				}
				this.pendingTags.add(this.reader.readInt());
				this.pendingTags.add(-3);
			} else if (type == 4087) {
				this.hasPendingTags = true;
				if (this.pendingTags == null) {
					this.pendingTags = new IntList();
				}
				this.pendingTags.add(this.reader.readInt());
				// The date-time field's format index: the byte after the position (0 and up,
				// apart from the negative kinds of the other fields).
				this.pendingTags.add(this.reader.readUnsignedByte());
			}
			this.reader.seek(offset);
		}
		if (!hasRuns) {
			if (this.pendingValues != null && this.pendingValues.size() > 0) {
				Object object = this.pendingValues.get(0);
				int valueKind = 0;
				if (object != null) {
					if (object instanceof Integer) {
						valueKind = 1;
					} else if (object instanceof int[]) {
						valueKind = 2;
					}
				}
				this.applyBulletNumbers(object, valueKind, 0, (int) (this.composeElement.getEndOffset(this.document) - this.composeElement.getStartOffset(this.document)));
				this.pendingValues.clear();
			}
			CharFormat charFormat = this.getBulletStyle(this.styleBase);
			if (charFormat != null && charFormat.getKind() != -1) {
				this.needsLayout = true;
			}
		}
		if (this.needsLayout && this.composeElement != null) {
			ListPaster.updateListNumbers(document, this.composeElement.getStartOffset(this.document),
					this.composeElement.getEndOffset(this.document));
		}
		if (tagRecord != -1) {
			this.reader.seek(tagRecord);
			this.applyPendingTags();
			if (!this.hasSectionBreak && this.currentKind != 0 && this.currentKind != 6) {
				this.hasSectionBreak = true;
			}
			this.hasPendingTags = false;
		}
		if (this.hasPendingTags) {
			if (!this.hasSectionBreak && this.currentKind != 0 && this.currentKind != 6) {
				this.hasSectionBreak = true;
			}
			for (int count = this.pendingTags.size(); count > 0; count -= 2) {
				int typeCode = this.pendingTags.get(1);
				if (typeCode < 0) {
					this.applyPgFieldType((long) this.pendingTags.get(0), -typeCode);
				} else {
					this.applyDateFormat(this.defaultFont, typeCode);
				}
				this.pendingTags.remove(0);
				this.pendingTags.remove(0);
			}
		}
		if (this.fieldOffsetDelta != 0 && !this.inSection) {
			this.fieldOffsetDelta = 0;
		}
		if (this.currentDefinition != null && this.composeElement != null) {
			this.applyDefinitionAttrs();
		}
		if (this.currentDefinition.isAppendText()) {
			((Text) SheetFormatHelper.protectedSheet.getCellObjectForFC(this.rowStart - 1, 1))
					.setText((StringResources.PLACEHOLDER_TEXT + "\r").toCharArray());
			this.pendingParaOffset += StringResources.PLACEHOLDER_TEXT.length();
		}
		this.pendingText = null;
		if (!this.inTable) {
			this.pendingParaOffset = 0;
		}
		if (this.fieldOffsetDelta != 0 && this.inSection) {
			this.pendingOffset += (long) this.fieldOffsetDelta;
			this.fieldOffsetDelta = 0;
		}
	}

	public void readTextBlock(int recordLength, boolean isShapeObject, boolean readByte) {
		if (this.textBuffer == null) {
			this.textBuffer = new StringBuffer();
		} else {
			this.textBuffer.setLength(0);
		}
		for (int i2 = 0; i2 < recordLength; i2 = readByte ? i2 + 1 : i2 + 2) {
			int ch = readByte ? this.reader.readByte() : this.reader.readUShort();
			if (ch == 13) {
				if (isShapeObject) {
					this.textBuffer.append('\u000b');
				} else {
					// 段落结束
					this.textBuffer.append('\n');
					int length = this.textBuffer.length();
					char[] chars = new char[length];
					this.textBuffer.getChars(0, length, chars, 0);
					this.appendText(chars, isShapeObject, false);
					this.textBuffer.setLength(0);
				}
			} else if (ch == 10) {
				this.textBuffer.append('\u000b');
			} else {
				this.textBuffer.append((char) ch);
			}
		}
		this.textBuffer.append('\n');
		int length = this.textBuffer.length();
		char[] chars = new char[length];
		this.textBuffer.getChars(0, length, chars, 0);
		this.appendText(chars, isShapeObject, false);
	}

	public void setDefinition(ListDefinition listDefinition) {
		this.currentDefinition = listDefinition;
	}

	public void setLayoutContext(Table table) {
		this.layoutContext = table;
	}

	public void initTableElement(ShapeTextObject paragraphHandler) {
		int rowIndex = SheetFormatHelper.protectedSheet.getMaxRow();
		AttributeArraySet tempSet = new AttributeArraySet();
		DocElement paraElement = MUtilities.createParagraphElement(document, tempSet, 0L, 1L);
		if (this.newlineChars == null) {
			this.newlineChars = new char[]{'\n'};
		}
		DocElement docElement = MUtilities.createLeafElement(document, null, this.newlineChars);
		if (rowIndex < 251) {
			rowIndex = 251;
		}
		SheetFormatHelper.protectedSheet.setCellObjectForFC(rowIndex, 0, paraElement);
		SheetFormatHelper.protectedSheet.setCellObjectForFC(rowIndex, 1, docElement);
		this.tableElement = this.createElement(document, SheetFormatHelper.protectedSheet, rowIndex, rowIndex + 1);
		paragraphHandler.setElementAndState(this.tableElement, null);
		startOffset = this.tableElement.getStartOffset(document);
	}

	public void applyRunStyles(CharFormat oldFormat, int flag) {
		if ((flag & 0xff) != 0) {
			// 项目符号与编号
			int originLevel;
			if ((flag & 0xf) != 0) {
				originLevel = this.reader.readUShort();
				if (BiffUtil.isBitSet(flag, 0)) {
					if ((originLevel & 1) == 1) {
						oldFormat.setKind((byte) 23);
						this.styleManager.setHideBulletNumber(this.paraAttrs, false);
					} else {
						this.styleManager.setHideBulletNumber(this.paraAttrs, true);
					}
				}
				if (!BiffUtil.isBitSet(originLevel, 2)) {
					if (this.listAttrs == null) {
						this.listAttrs = new AttributeArraySet();
					} else {
						this.listAttrs.removeAttribute(-303);
						this.listAttrs.removeAttribute(-7);
					}
				}
			} else {
				originLevel = 65536;
			}

			char[] chars = { '\u2022' };
			if (BiffUtil.isBitSet(flag, 7)) {
				chars[0] = (char) this.reader.readUShort();
			}
			if (BiffUtil.isBitSet(flag, 4)) {
				short fid = this.reader.readShort();
				if (fid != -1 && fid < FontTable.fontNames.size()) {
					String latinName = FontTable.fontNames.get(fid);
					if (originLevel != 65536 && !BiffUtil.isBitSet(originLevel, 1)) {
						this.listAttrs.removeAttribute(106);
					} else {
						SheetFormatHelper.setFontName(chars[0], this.styleManager, latinName, this.listAttrs);
					}
					if (chars[0] == '\u2022' && ("Wingdings".equals(latinName) || "Symbol".equals(latinName) || "Marlett".equals(latinName)
							|| "Monotype Sorts".equals(latinName) || "Wingdings 2".equals(latinName) || "Webdings".equals(latinName))) {
						this.styleManager.setLatinName(this.listAttrs, "Times New Roman");
					}
				}
			}
			if (oldFormat != null && BiffUtil.isBitSet(flag, 7)) {
				oldFormat.setChars(chars);
			}
			if (BiffUtil.isBitSet(flag, 6)) {
				if (BiffUtil.isBitSet(originLevel, 3) || (originLevel == 65536 && oldFormat.getWeight() != -1)) {
					oldFormat.setWeight(this.reader.readShort());
				} else {
					this.reader.skip(2);
				}
			}
			if (originLevel != 65536 && !BiffUtil.isBitSet(originLevel, 3)) {
				oldFormat.setWeight(100);
			}
			if (BiffUtil.isBitSet(flag, 5)) {
				if (!BiffUtil.isBitSet(originLevel, 2) && (originLevel != 65536 || (!this.listAttrs.hasAttribute(-303) && !this.listAttrs.hasAttribute(-7)))) {
					reader.skip(4);
				} else {
					SheetFormatHelper.readColorBlock(this.reader);
					if (SheetFormatHelper.blockKind >= 0 && SheetFormatHelper.blockKind <= 7) {
						this.styleManager.setFontColorScheme(this.listAttrs, SheetFormatHelper.blockKind);
						this.listAttrs.removeAttribute(-303);
					} else {
						this.styleManager.setFontColor(this.listAttrs, SheetFormatHelper.blockColor);
						this.listAttrs.removeAttribute(-7);
					}
				}
			}
			if (oldFormat != null) {
				if (oldFormat.getWeight() == -1) {
					oldFormat.setWeight(100);
				}
				this.createBulletStyle(this.paraAttrs, oldFormat);
			}
		} else if (oldFormat != null && oldFormat.getKind() != -1 && !this.needsLayout) {
			this.needsLayout = true;
		}
		if (BiffUtil.isBitSet(flag, 11)) {
			this.styleManager.setParaAlignType(this.paraAttrs, this.reader.readUShort());
		}
		if (BiffUtil.isBitSet(flag, 12)) {
			short tmp = this.reader.readShort();
			if (tmp < 0) {
				int lineSpace = Math.abs(tmp) / 8;
				lineSpace = lineSpace > 383 ? 383 : lineSpace;
				this.styleManager.setParaLineSpaceType(this.paraAttrs, 4);
				this.styleManager.setParaLineSpaceValue(this.paraAttrs, lineSpace);
			} else if (tmp == 100) { // single line space
				this.styleManager.setParaLineSpaceType(this.paraAttrs, 0);
			} else if (tmp == 150) // 1.5 line space
				this.styleManager.setParaLineSpaceType(this.paraAttrs, 1);
			else if (tmp == 200) // 2.0 line space
				this.styleManager.setParaLineSpaceType(this.paraAttrs, 2);
			else {
				this.styleManager.setParaLineSpaceType(this.paraAttrs, 5);
				this.styleManager.setParaLineSpaceValue(this.paraAttrs, tmp / 100.0f);
			}
		}
		if (BiffUtil.isBitSet(flag, 13)) {
			short s = this.reader.readShort();
			if (s <= 0) {
				this.styleManager.setParaBeforeSpace(this.paraAttrs, Math.abs(s) / 8.0f);
			} else {
				this.styleManager.setParaBeforeSpaceByChar(this.paraAttrs, s / 100.0f);
			}
		}
		if (BiffUtil.isBitSet(flag, 14)) {
			float f2 = this.reader.readShort();
			if (f2 <= 0.0f) {
				this.styleManager.setParaAfterSpace(this.paraAttrs, Math.abs(f2) / 8.0f);
			} else {
				this.styleManager.setParaAfterSpaceByChar(this.paraAttrs, f2 / 100.0f);
			}
		}
		if (BiffUtil.isBitSet(flag, 16)) {
			this.styleManager.setChineseAlignType(this.paraAttrs, SheetFormatHelper.mapSizeCode(this.reader.readShort()));
		}
		if (BiffUtil.isBitSet(flag, 15)) {
			this.reader.skip(2);
		}
		if (BiffUtil.isBitSet(flag, 20)) {
			short advanced = this.reader.readShort();
			reader.skip(advanced * 4);
		}
		if (BiffUtil.isBitSet(flag, 17) || BiffUtil.isBitSet(flag, 18) || BiffUtil.isBitSet(flag, 19)) {
			short wordlist = this.reader.readShort();
			if (BiffUtil.isBitSet(flag, 17)) {
				this.styleManager.setControlStartEndChar(this.paraAttrs, BiffUtil.isBitSet(wordlist, 0));
			}
			if (BiffUtil.isBitSet(flag, 18)) {
				this.styleManager.setAllowEnglishNewLineInWord(this.paraAttrs, !BiffUtil.isBitSet(wordlist, 1));
			}
			if (BiffUtil.isBitSet(flag, 19)) {
				this.styleManager.setAllowPunctuationOverflow(this.paraAttrs, BiffUtil.isBitSet(wordlist, 2));
			}
		}
		if (BiffUtil.isBitSet(flag, 21)) {
			this.styleManager.setDirection(this.paraAttrs, this.reader.readShort());
		}
	}

	public void setComposeElement(ComposeElement composeElement) {
		this.composeElement = composeElement;
	}

	protected void setCollapseParas(boolean collapseParas) {
		this.collapseParas = collapseParas;
	}

	public void setTableMode(boolean table, AuxSheet sheet, ShapeTextObject paragraphHandler) {
		this.inSection = false;
		this.pendingParaOffset = 0;
		if (table) {
			initTableElement(paragraphHandler);
		}
		this.inTable = table;
		if (this.inTable) {
			this.targetSheet = sheet;
		} else {
			this.targetSheet = SheetFormatHelper.protectedSheet;
			this.pendingParaOffset = 0;
		}
	}

	protected void appendText(char[] chars, boolean isShapeObject, boolean addSect) {
		int length = chars.length;
		if (this.inSection) {
			if (addSect) {
				this.sectionRow = this.baseRow;
				this.sectionIndex = this.sectionCount;
				this.styleBase = 18;
				this.levelValue = 0;
				this.pendingOffset += (long) this.fieldOffsetDelta;
				this.fieldOffsetDelta = 0;
			}
			if (isShapeObject) {
				int savedRow = this.baseRow;
				this.baseRow = this.sectionRow;
				long savedPOffs = this.pendingOffset;
				ParagraphElement pe = (ParagraphElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(this.sectionRow, 0);
				this.pendingOffset = pe.getStartOffset(this.document);
				this.appendParagraph(this.pendingOffset, chars, addSect);
				long poffs = pe.getEndOffset(this.document) - this.pendingOffset;
				if (poffs > 1L) {
					length = (int) (length - (poffs - 1L));
				}
				this.baseRow = savedRow;
				this.pendingOffset = savedPOffs;
				this.shiftParagraphOffsets(length);
			} else {
				this.appendParagraph(this.pendingOffset, chars, addSect);
			}
			this.pendingOffset += isShapeObject ? (long) (length - 1) : (long) length;
		} else {
			this.appendParagraph((long) this.pendingParaOffset, chars, addSect);
			this.pendingParaOffset += length;
		}
	}

	public int getElementColumn() {
		return this.elementColumn;
	}

	protected void setListId(int n) {
		this.listId = n;
	}

	public void readNestedParagraphRuns(int recordLength, int recordOffset, int remaining) {
		if (this.paraAttrs == null) {
			this.paraAttrs = new AttributeArraySet();
		}
		int runLength = (int) this.reader.readUInt();
		int n3 = this.reader.readUShort();
		int offs2 = (int) this.reader.readUInt();
		if (n3 == 65535) {
			n3 = 0;
		}
		CharFormat charFormat = this.getBulletStyle(this.styleBase + n3);
		CharFormat bfClone;
		if (charFormat != null) {
			bfClone = (CharFormat) charFormat.clone();
			this.listAttrs = new AttributeArraySet(bfClone.getShorts());
			if (bfClone.getKind() != 23) {
				bfClone.setKind((byte) 23);
			}
		} else {
			bfClone = new CharFormat(-1);
			this.listAttrs = new AttributeArraySet();
		}
		this.styleManager.setBasedStyle(this.paraAttrs, n3 + this.styleBase);
		this.applyRunStyles(bfClone, offs2);
		// 找到该区间对应的段落范围
		for (int index = this.firstTabIndex; index < this.tabStops.size(); index++) {
			int stop = this.tabStops.get(index);
			if (stop == recordOffset) {
				this.firstTabIndex = index;
			} else if (stop == recordOffset + runLength) {
				this.lastTabIndex = index;
				break;
			}
		}
		long base = this.inSection ? this.pendingOffset : this.pendingParaOffset;
		if (this.inTable) {
			base += this.startOffset;
		}
		for (int index = this.firstTabIndex; index < this.lastTabIndex; index++) {
			if (this.inSection && this.collapseParas) {
				this.styleManager.setParaCollapse(this.paraAttrs, true);
			}
			int paraStart = this.tabStops.get(index);
			boolean merge = this.inSection && (this.currentKind == 0 || this.currentKind == 6);
			if (this.mergedParagraph && merge) {
				merge = false;
				this.inSection = false;
				this.paraAttOwner.setComponentType(14);
			}
			ParagraphElement element = null;
			if (!merge) {
				element = (ParagraphElement) MUtilities.createParagraphElement(this.document, this.paraAttrs, paraStart + base,
						this.tabStops.get(index + 1) + base);
			}
			if (this.inSection) {
				if (!merge) {
					SheetFormatHelper.auxSheetCache.setCellObjectForFC(this.baseRow, 0, element);
				} else {
					// 合并到节的段落中
					this.mergedParagraph = true;
					ParagraphElement sectionPara = (ParagraphElement) SheetFormatHelper.auxSheetCache.getCellObjectForFC(this.sectionRow, 0);
					int extra = this.textBuffer.length() - 1;
					element = (ParagraphElement) MUtilities.createParagraphElement(this.document, this.paraAttrs,
							sectionPara.getStartOffset(this.document), sectionPara.getEndOffset(this.document) + extra);
					SheetFormatHelper.auxSheetCache.setCellObjectForFC(this.sectionRow, 0, element);
					this.pendingOffset += (long) extra;
				}
				if (merge) {
					this.shiftParagraphOffsets((int) (element.getEndOffset(this.document) - element.getStartOffset(this.document)));
				} else {
					this.baseRow++;
				}
			} else {
				this.targetSheet.setCellObjectForFC(this.rowEnd, 0, element);
				this.rowEnd++;
			}
		}
		this.firstTabIndex = this.lastTabIndex;
		this.paraAttrs = null;
		int rest = remaining - runLength;
		int nextOffset = recordOffset + runLength;
		if (rest > -1) {
			this.readNestedParagraphRuns(recordLength, nextOffset, rest);
		}
	}

	public void readBodyRun(int runIndex, int offset, int remaining, int endOffset, boolean splitParagraphs) {
		while (remaining > -1 && this.reader.position() < endOffset) {
			this.charAttrs = new AttributeArraySet();
			int length;
			for (length = (int) this.reader.readUInt(); (length < 0 || length > remaining + 1) && this.reader.position() < endOffset; length = (int) this.reader.readUInt()) {
				this.reader.seek(this.reader.position() - 2);
			}
			if (this.reader.position() < endOffset) {
				remaining -= length;
				int mask = this.reader.readInt();
				if (this.pendingValues != null && this.pendingValues.size() > 0) {
					int level = mask >>> 8 & 0xFF;
					if (level % 64 == 60) {
						level += 4;
					}
					this.levelIndex = level + this.levelIndex / 64 * 64;
					int valueIndex = this.levelIndex / 4;
					int size = this.pendingValues.size();
					if (size > 0 && valueIndex < size) {
						Object object = this.pendingValues.get(valueIndex);
						if (size > 0 && valueIndex < size) {
							int valueKind = 0;
							if (object != null) {
								if (object instanceof Integer) {
									valueKind = 1;
								} else if (object instanceof int[]) {
									valueKind = 2;
								}
							}
							this.applyBulletNumbers(object, valueKind, offset, offset + length);
						}
					}
				}
				this.applyTextRuns(mask, endOffset, offset, length, splitParagraphs);
				if (splitParagraphs) {
					// 查找该字符区间跨越的段落
					for (int index = this.firstTabIndex; index < this.tabStops.size() - 1; index++) {
						int paraStart = this.tabStops.get(index);
						int paraEnd = this.tabStops.get(index + 1);
						if (paraStart <= offset) {
							this.firstTabIndex = index;
						}
						if (paraEnd >= offset + length) {
							this.lastTabIndex = index;
							break;
						}
					}
					boolean single = this.currentKind == 0 || this.currentKind == 6;
					int textStart = offset;
					for (int index = this.firstTabIndex; index <= this.lastTabIndex; index++) {
						int paraStart = this.tabStops.get(index);
						int paraEnd = this.tabStops.get(index + 1);
						int row;
						if (this.inSection) {
							if (single) {
								row = this.sectionRow;
								if (!this.borderPlaced) {
									SheetFormatHelper.auxSheetCache.setCellObjectForFC(row, 1, null);
									this.borderPlaced = true;
								}
							} else {
								row = this.firstRow + index;
							}
						} else {
							row = this.rowStart + index;
						}
						int column = (this.inSection ? SheetFormatHelper.auxSheetCache : this.targetSheet).getMaxColumn(row, row);
						if (this.inSection && single && SheetFormatHelper.auxSheetCache.getCellObjectForFC(row, 1) == null) {
							column--;
						}
						DocElement leaf;
						if (paraStart <= textStart && paraEnd >= textStart + length) {
							char[] chars = this.copyText(textStart, textStart + length);
							leaf = MUtilities.createLeafElement(this.document, this.charAttrs, chars);
						} else {
							if (textStart >= paraStart) {
								paraStart = textStart;
							}
							if (paraEnd > offset + length) {
								paraEnd = offset + length;
							}
							char[] chars = this.copyText(paraStart, paraEnd);
							leaf = MUtilities.createLeafElement(this.document, this.charAttrs, chars);
							textStart = paraStart;
						}
						if (this.inSection) {
							AuxSheet sheet = SheetFormatHelper.auxSheetCache;
							if (single) {
								row = this.sectionRow;
							}
							sheet.setCellObjectForFC(row, column, leaf);
						} else {
							this.targetSheet.setCellObjectForFC(row, column, leaf);
						}
					}
					this.firstTabIndex = this.lastTabIndex;
				} else {
					this.applyLeafAttrs(offset, length);
				}
				offset += length;
			}
		}
		if (this.pendingValues != null && this.pendingValues.size() > 0) {
			this.pendingValues.clear();
		}
	}

	public void setHasBorder(boolean bl) {
		this.hasBorder = bl;
	}

	private char[] copyText(int start, int end) {
		int limit = this.textBuffer.length();
		int to = Math.max(0, Math.min(end, limit));
		int from = Math.max(0, Math.min(start, to));
		char[] chars = new char[to - from];
		this.textBuffer.getChars(from, to, chars, 0);
		return chars;
	}

	public void updateStyleBase() {
		int n2 = this.currentDefinition.getTextType();
		int n3 = this.currentDefinition.getLevelOffset();
		switch (n2) {
			case 1: {
				if (n3 == 0) {
					this.styleBase = this.defaultStyle;
					this.levelValue = 0;
					break;
				}
				if (n3 == 2) {
					this.styleBase = this.defaultStyle + 1;
					this.levelValue = 1;
					break;
				}
				this.styleBase = 1;
				this.levelValue = 1;
				break;
			}
			case 5:
			case 6:
			case 2:
			case 4: {
				if (n3 == 0) {
					this.styleBase = this.defaultStyle + 9;
					this.levelValue = 0;
					break;
				}
				if (n3 == 2) {
					this.styleBase = this.defaultStyle + 10;
					this.levelValue = 1;
					break;
				}
				this.styleBase = 1;
				this.levelValue = 1;
				break;
			}
			case 3: {
				this.styleBase = 10;
				this.levelValue = 1;
				break;
			}
			default: {
				this.styleBase = 1;
				this.levelValue = 1;
			}
		}
	}

	public void readCellText(int n) {
		int offset = this.reader.position();
		this.rowStart = this.targetSheet.getMaxRow();
		if (this.rowStart < 251) {
			this.rowStart = 251;
		}
		this.rowEnd = this.rowStart;
		while (offset < n) {
			SheetFormatHelper.readBlockHeader(this.reader);
			int type = SheetFormatHelper.blockHeaderValues[1];
			int length = SheetFormatHelper.blockHeaderValues[2];
			offset = SheetFormatHelper.blockHeaderValues[3];

			if (type == 4008) {
				this.readTextBlock(length, false, true);
				this.createSection(this.rowStart, false);
				return;
			}
			if (type == 4000) {
				this.readTextBlock(length, false, false);
				this.createSection(this.rowStart, false);
				return;
			}
			this.reader.seek(offset);
		}
		this.appendEmptySection();
	}

	public void setInSection(boolean bl) {
		this.inSection = bl;
	}

	public void readPendingValues() {
		if (this.pendingValues == null) {
			this.pendingValues = new Vector<Object>();
		} else {
			this.pendingValues.clear();
		}
		SheetFormatHelper.readBlockHeader(this.reader);
		int type = SheetFormatHelper.blockHeaderValues[1];
		int end = SheetFormatHelper.blockHeaderValues[3];
		if (type == 4012) {
			boolean found = false;
			while (this.reader.position() < end) {
				SheetFormatHelper.readBlockHeader(this.reader);
				if (SheetFormatHelper.blockHeaderValues[1] == 896) {
					this.reader.seek(this.reader.position() - 2);
					if (this.reader.readUShort() == 1) {
						int n7 = this.reader.readUShort();
						int n6 = this.reader.readUShort();
						if (n7 == 0 && n6 == 0) {
							this.pendingValues.add(new int[]{3, 1});
						} else {
							this.pendingValues.add(new int[]{n7, n6});
						}
						if (this.reader.readInt() != 1048576) {
							this.reader.seek(this.reader.position() - 4);
						}
					} else {
						this.pendingValues.add(ShareObject.getInteger(SheetFormatHelper.blockHeaderValues[2]));
						this.reader.skip(4);
					}
					found = true;
				} else if (SheetFormatHelper.blockHeaderValues[1] == 256) {
					this.reader.seek(this.reader.position() - 4);
					short n6 = this.reader.readShort();
					short n7 = this.reader.readShort();
					if (n6 == 3 && n7 == 1) {
						this.pendingValues.add(null);
					} else {
						this.pendingValues.add(new int[]{n6, n7});
					}
					found = true;
				} else if (SheetFormatHelper.blockHeaderValues[1] == 384) {
					this.reader.skip(2);
					this.pendingValues.add(null);
				} else if (SheetFormatHelper.blockHeaderValues[1] == 768) {
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readUShort() == 1) {
						int n6 = this.reader.readUShort();
						int n4 = this.reader.readUShort();
						this.pendingValues.add(new int[]{n6, n4});
						found = true;
					} else {
						this.pendingValues.add(null);
						this.reader.skip(4);
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 640) {
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readUShort() == 65535) {
						int n6 = this.reader.readUShort();
						if (n6 == 1) {
							this.pendingValues.add(new int[]{3, 1});
							found = true;
						} else if (n6 == 0) {
							this.pendingValues.add(null);
							found = true;
						}
					} else {
						this.reader.skip(2);
						if (this.reader.readInt() != 1048576) {
							this.reader.seek(this.reader.position() - 4);
						}
						this.pendingValues.add(ShareObject.getInteger(SheetFormatHelper.blockHeaderValues[2]));
						found = true;
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 512) {
					if (SheetFormatHelper.blockHeaderValues[2] == 1) {
						this.pendingValues.add(new int[]{3, 1});
					} else {
						this.pendingValues.add(Integer.valueOf(-3));
					}
					this.reader.seek(this.reader.position() - 2);
					found = true;
				} else if (SheetFormatHelper.blockHeaderValues[1] == 0) {
					this.pendingValues.add(null);
					this.reader.seek(this.reader.position() - 4);
				} else if (SheetFormatHelper.blockHeaderValues[1] == 128) {
					if (SheetFormatHelper.blockHeaderValues[2] == -1) {
						this.pendingValues.add(null);
						this.reader.seek(this.reader.position() - 2);
					} else {
						if (this.reader.readShort() != 16) {
							this.reader.seek(this.reader.position() - 4);
						}
						this.pendingValues.add(ShareObject.getInteger(SheetFormatHelper.blockHeaderValues[2]));
					}
					found = true;
				}
				this.reader.skip(8);
			}
			if (!found) {
				this.pendingValues.clear();
			}
		}
	}

	public void setTableParaFlag(int pgffFlag) {
		int n2 = this.tableElement.getStartParaRow(this.document);
		DocElement tmpElem = (DocElement) SheetFormatHelper.protectedSheet.getCellObjectForFC(n2, 0);
		AttributeArraySet tmpSet = new AttributeArraySet();
		AttrStyleHelper.addAttribute(tmpSet, -311, 0);
		short[] sArray = AttrStyleHelper.putAttribute(tmpElem.getOtherAttr(), 16048, pgffFlag);
		DocElement paraElement = MUtilities.createParagraphElement(this.document, tmpSet, this.startOffset, this.startOffset + 1L);
		paraElement.setOtherAttr(sArray);
		SheetFormatHelper.protectedSheet.setCellObjectForFC(n2, 0, paraElement);
	}

	protected CharFormat getBulletStyle(int level) {
		int n = this.styleManager.getAttribute((short[]) SheetFormatHelper.protectedSheet.getCellObjectForFC(50, level), -10);
		return n == Integer.MIN_VALUE ? null : (CharFormat) SheetFormatHelper.protectedSheet.getCellObjectForFC(53, n);
	}

	public void readAltPendingValues() {
		if (this.pendingValues == null) {
			this.pendingValues = new Vector<Object>();
		} else {
			this.pendingValues.clear();
		}
		SheetFormatHelper.readBlockHeader(this.reader);
		int n2 = SheetFormatHelper.blockHeaderValues[1];
		int n3 = SheetFormatHelper.blockHeaderValues[3];
		if (n2 == 4012) {
			boolean found = false;
			while (this.reader.position() < n3) {
				SheetFormatHelper.readBlockHeader(this.reader);
				if (SheetFormatHelper.blockHeaderValues[1] == 0) {
					this.pendingValues.add(null);
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readInt() != 1048576) {
						this.reader.seek(this.reader.position() - 4);
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 128) {
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readShort() == -1) {
						this.pendingValues.add(null);
					} else {
						this.pendingValues.add(ShareObject.getInteger(SheetFormatHelper.blockHeaderValues[2]));
					}
					found = true;
				} else if (SheetFormatHelper.blockHeaderValues[1] == 512) {
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readShort() == 1) {
						this.pendingValues.add(new int[]{3, 1});
						found = true;
					} else {
						this.pendingValues.add(ShareObject.getInteger(-3));
						found = true;
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 768) {
					this.reader.seek(this.reader.position() - 4);
					if (this.reader.readShort() == 1) {
						short n1 = this.reader.readShort();
						short n = this.reader.readShort();
						this.pendingValues.add(new int[]{n1, n});
						found = true;
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 640) {
					this.reader.seek(this.reader.position() - 4);
					short n1 = this.reader.readShort();
					if (n1 == -1) {
						short n4 = this.reader.readShort();
						if (n4 == 0) {
							this.pendingValues.add(null);
							found = true;
						} else if (n4 == 1) {
							short first = this.reader.readShort();
							short second = this.reader.readShort();
							if (first == 0 && second == 0) {
								this.pendingValues.add(new int[]{3, 1});
								this.reader.seek(this.reader.position() - 4);
								found = true;
							} else {
								this.pendingValues.add(new int[]{first, second});
								found = true;
							}
						}
					} else {
						this.pendingValues.add(ShareObject.getInteger(n1));
						this.reader.skip(2);
						found = true;
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 896) {
					if (SheetFormatHelper.blockHeaderValues[2] == 131071) {
						short n1 = this.reader.readShort();
						short n = this.reader.readShort();
						this.pendingValues.add(new int[]{n1, n});
						found = true;
					}
				} else if (SheetFormatHelper.blockHeaderValues[1] == 384) {
					this.reader.seek(this.reader.position() - 4);
					short n1 = this.reader.readShort();
					if (n1 == -1) {
						this.pendingValues.add(null);
					} else {
						this.pendingValues.add(ShareObject.getInteger(n1));
						found = true;
					}
					this.reader.skip(2);
				}
				this.reader.skip(8);
			}
			if (!found) {
				this.pendingValues.clear();
			} else {
				this.pendingValues.add(ShareObject.getInteger(-2));
			}
		}
	}

	protected void resetListAttrs() {
		this.listAttrs = new AttributeArraySet();
	}

	/**
	 * Reads the body of a TextMasterStyleAtom (4003, ending at end) at the reader's position: the
	 * master's text styles of one text type (the record's instance), a paragraph and a character
	 * exception a level. Their font sizes (in points; -1 where a level gives none) go to levelMap
	 * under the type, where a run of that type without a size of its own takes its level's.
	 */
	protected void readMasterStyle(int textType, int end) {
		IntList sizes = new IntList();
		int levels = this.reader.position() + 2 <= end ? this.reader.readUShort() : 0;
		for (int i = 0; i < levels && this.reader.position() < end; i++) {
			// the level's number (types from 5, centred body on), then its paragraph exception:
			// the fields its mask names, in bytes, before the tab stops and after them
			this.reader.skip(textType >= 5 ? 2 : 0);
			int mask = this.reader.readInt();
			this.reader.skip(((mask & 0xF) != 0 ? 2 : 0) + 2 * Integer.bitCount(mask & 0xFDD0) + ((mask & 0x20) != 0 ? 4 : 0));
			if ((mask & 0x100000) != 0) {
				this.reader.skip(4 * this.reader.readUShort());
			}
			this.reader.skip(2 * Integer.bitCount(mask & 0x210000) + ((mask & 0xE0000) != 0 ? 2 : 0));
			// the character exception: style flags and four font refs before the size, more after it
			mask = this.reader.readInt();
			this.reader.skip(((mask & 0x3EB7) != 0 ? 2 : 0) + 2 * Integer.bitCount(mask & 0xE10000));
			sizes.add((mask & 0x20000) != 0 ? this.reader.readUShort() : -1);
			this.reader.skip(((mask & 0x40000) != 0 ? 4 : 0) + ((mask & 0x80000) != 0 ? 2 : 0) + ((mask & 0x100000) != 0 ? 4 : 0)
					+ 2 * Integer.bitCount(mask & 0x3000000) + ((mask & 0x4000000) != 0 ? 4 : 0));
		}
		if (!sizes.isEmpty()) {
			if (this.levelMap == null) {
				this.levelMap = new HashMap<Integer, IntList>();
			}
			this.levelMap.put(textType, sizes);
		}
	}

	protected void setDefaultStyle(int n) {
		this.defaultStyle = n;
	}

	public void dispose() {
		this.reader = null;
		this.textBuffer = null;
		this.pendingText = null;
		this.charAttrs = null;
		this.paraAttrs = null;
		this.fontAttrs = null;
		this.newParaAttrs = null;
		this.newlineChars = null;
		if (this.pendingValues != null) {
			this.pendingValues.clear();
			this.pendingValues = null;
		}
		if (this.savedOffsets != null) {
			this.savedOffsets.clear();
			this.savedOffsets = null;
		}
		if (this.savedLengths != null) {
			this.savedLengths.clear();
			this.savedLengths = null;
		}
		BulletUtils.setKeepNumbering(this.document, false);
		this.styleManager = null;
		this.document = null;
		if (this.pendingDefinitions != null) {
			this.pendingDefinitions.clear();
			this.pendingDefinitions = null;
		}
		this.paraAttOwner = null;
		this.currentDefinition = null;
		if (this.levelMap != null) {
			this.levelMap.clear();
			this.levelMap = null;
		}
		if (this.levelOffsets != null) {
			this.levelOffsets.clear();
			this.levelOffsets = null;
		}
		this.listAttrs = null;
		this.sectionAttrs = null;
		this.indentTable = null;
		if (this.pendingTags != null) {
			this.pendingTags.clear();
			this.pendingTags = null;
		}
		this.numberFormats = null;
		this.timeFormats = null;
		this.otherFormats = null;
		this.listSeparator = null;
		this.layoutContext = null;
	}

	public void readRulerRecords(int endOffset) {
		while (this.reader.position() < endOffset) {
			SheetFormatHelper.readBlockHeader(this.reader);
			int n2 = SheetFormatHelper.blockHeaderValues[1];
			int n3 = SheetFormatHelper.blockHeaderValues[3];
			if (n2 == 4006) {
				int flag = this.reader.readInt();
				if (BiffUtil.isBitSet(flag, 0)) {
					this.currentDefinition.setDocTab((short) (this.reader.readShort() / 8));
				}
				if (BiffUtil.isBitSet(flag, 2)) {
					int n4 = this.reader.readShort();
					short[] tabs = null;
					while (--n4 >= 0) {
						tabs = AttrStyleHelper.addTab(tabs, this.reader.readShort() / 8.0f, this.reader.readShort(), -1);
					}
					if (tabs != null) {
						this.currentDefinition.setTabset(tabs);
					}
				}
				boolean bl = false;
				if (BiffUtil.isBitSet(flag, 3) || BiffUtil.isBitSet(flag, 8)) {
					this.applyIndents(BiffUtil.isBitSet(flag, 3) ? this.reader.readShort() / 8.0f : -1.0f,
							BiffUtil.isBitSet(flag, 8) ? this.reader.readShort() / 8.0f : -1.0f, 0);
					bl = true;
				}
				if (BiffUtil.isBitSet(flag, 4) || BiffUtil.isBitSet(flag, 9)) {
					this.applyIndents(BiffUtil.isBitSet(flag, 4) ? this.reader.readShort() / 8.0f : -1.0f,
							BiffUtil.isBitSet(flag, 9) ? this.reader.readShort() / 8.0f : -1.0f, 1);
					bl = true;
				}
				if (BiffUtil.isBitSet(flag, 5) || BiffUtil.isBitSet(flag, 10)) {
					this.applyIndents(BiffUtil.isBitSet(flag, 5) ? this.reader.readShort() / 8.0f : -1.0f,
							BiffUtil.isBitSet(flag, 10) ? this.reader.readShort() / 8.0f : -1.0f, 2);
					bl = true;
				}
				if (BiffUtil.isBitSet(flag, 6) || BiffUtil.isBitSet(flag, 11)) {
					this.applyIndents(BiffUtil.isBitSet(flag, 6) ? this.reader.readShort() / 8.0f : -1.0f,
							BiffUtil.isBitSet(flag, 11) ? this.reader.readShort() / 8.0f : -1.0f, 3);
					bl = true;
				}
				if (BiffUtil.isBitSet(flag, 7) || BiffUtil.isBitSet(flag, 12)) {
					this.applyIndents(BiffUtil.isBitSet(flag, 7) ? this.reader.readShort() / 8.0f : -1.0f,
							BiffUtil.isBitSet(flag, 12) ? this.reader.readShort() / 8.0f : -1.0f, 4);
					bl = true;
				}
				if (bl) {
					this.currentDefinition.setIndents(this.indentTable);
					this.indentTable = null;
				}
			}
			this.reader.seek(n3);
		}
	}

	protected void remapObjectIds() {
		if (this.tabsetHolder != null) {
			int[] keys = this.tabsetHolder.keys();
			int n2 = this.tabsetHolder.size();
			Object[] values = null;
			for (int i2 = 0; i2 < n2; ++i2) {
				CellAttribute object = (CellAttribute) SheetFormatHelper.protectedSheet.getCellObjectForFC(29, keys[i2]);
				if (object != null) {
					Integer n4 = this.idMap.get(object.getPadding());
					if (n4 == null) {
						if (values == null) {
							values = this.tabsetHolder.values();
						}
						int n3 = (Integer) values[i2];
						if (n3 <= this.idMap.size()) {
							n3--;
							n4 = n3;
						} else {
							n4 = 0;
						}
					}
					object.setPadding(n4.intValue());
					HyperLink link = object.getTarget();
					if (link != null) {
						link.setSlideId(n4.intValue());
					}
				}
			}
			this.tabsetHolder.clear();
			this.tabsetHolder = null;
		}
	}
}
