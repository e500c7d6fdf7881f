/*
 * Imports one presentation page's DrawingML XML into the editor's shape model: shapes, connectors,
 * groups, pictures, ink, tables, OLE and VML objects, charts, diagrams, the background and
 * animation timing. prepare must run first for each page; parseShapes then walks spTree and hands
 * each child to a parse method that builds a ShapeObject in the shared currentShape field and
 * appends or registers it. Fields carry flips, rotation, adjust values, connection ids, links and
 * the placeholder type and key between those calls. Placeholders on type-0 pages are cached by key
 * for later layout and notes pages, and parseTiming finds animation targets through shapesById.
 */
package emo.fc.oox.drawing;

import android.util.Base64;

import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.ConnectorShape2;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.i.geom.TextArtShape;
import app.text.warp.EdgeRenderer;
import app.text.warp.ShapeEditor;
import emo.draw.edit.ShapeFlipper;
import emo.ebeans.Theme;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.binary.ppt.RecordReader;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.reader.drawing.ObjectFactory;
import app.strings.CellFormatUtil;
import app.strings.ColorResolver;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.chart.ChartReader;
import emo.fc.oox.compose.DocComposer;
import emo.fc.oox.compose.PptImporter;
import emo.fc.oox.compose.TableStyleSource;
import emo.fc.vml.FileUrlHelper;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.image.ImageKit;
import emo.image.Picture;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.Table;
import emo.pg.layout2.TitleLayout;
import emo.pg.render.AnimatedShape;
import emo.pg.render.ImageElement;
import emo.pg.render.CellAttribute;
import emo.pg.render.MediaElement;
import emo.shape2.EmbeddedObject;
import emo.shape2.ShapeStyle;
import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetContext;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.SheetTable;
import emo.table.layout.CellMerge;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import orge.dom4j.io.ESAXReader;

/**
 * 形状解析工具。
 */
public class ShapeImporter {

	// 表格对应的附属Sheet对象
	private AuxSheet auxSheet;

	// 当前页面
	private Table page;

	public HashMap<Integer, Element> styleElementsHolder;

	/**
	 * Style elements of the page's shapes keyed by shape kind; parseShapeElement fills it, prepare
	 * empties it for each page, and getStyleElements hands the live map to the caller.
	 */
	private HashMap<Integer, Element> styleElements;

	/**
	 * The shape the parse step in progress is building. parseShapes sets it to null before each
	 * spTree child, and callers read it after a helper has set it, so the helpers' order matters:
	 * parseShapeElement, for one, applies locks to whatever parseShapeProperties left here.
	 */
	private ShapeObject currentShape;

	// 占位符查找键
	private String placeholderKey;

	/**
	 * Theme fill, line, background-fill and effect style lists, cloned from context.part each time
	 * parseShapes reads a whole page (flag 0) and handed to ShapeFill.applyStyle; clear() empties
	 * and drops them until the next page clones them again.
	 */
	private Vector<Element> fillStyles;
	private Vector<Element> lineStyles;
	private Vector<Element> bgFillStyles;
	private Vector<Element> effectStyles;

	/**
	 * Created or emptied for each table by parseTable and released by clear().
	 */
	private IntList tableCellIds;

	private int rowCounter;

	// 特殊处理onNext事件
	private boolean onNextPending;

	private String currentTarget;

	// 按段落播放动画的形状id
	private IntList textTargetIds;

	/**
	 * Maps the cNvPr id of each parsed shape, group, picture or table frame to its ShapeObject;
	 * animations, build lists and connector ends resolve their spid values through it. prepare
	 * only creates it when missing, so entries from earlier pages stay until the same id is stored
	 * again.
	 */
	protected HashMap<Integer, ShapeObject> shapesById;

	// 关系列表
	public Relationships relationships;

	/**
	 * txBody elements left for later text parsing, keyed by the kind of the shape that will hold
	 * the text; prepare empties it for each page.
	 */
	public HashMap<Integer, Element> textBodies;

	/**
	 * For each key in textBodies, the value bgFillPending had when that body was stored.
	 */
	public HashMap<Integer, Boolean> bgFillFlags;

	/**
	 * Set by applyLayoutAttrs when a layout placeholder copies a cached placeholder's attributes;
	 * the next text body stored by parseShapeElement takes the value and resets it to false.
	 */
	boolean bgFillPending;

	/**
	 * Taken from the first workbook parseTable meets and then kept; it interns a DCellAttr and
	 * returns the attribute index written for each cell.
	 */
	private LibSet libSet;

	// 解析表格时待合并的单元格区域
	private Vector<BasicRange> mergeRanges;

	/**
	 * workBook and sheet are set by parseTable for the table being read; parseTableRow,
	 * parseCellAnchor and parseCellProperties write into sheet, so they only work inside
	 * parseTable.
	 */
	private WorkBook workBook;

	private Sheet sheet;

	// rot值
	int rotation = 0;

	// 翻转
	boolean flipH = false;
	/**
	 * Set from xfrm by parseShapeProperties and parsePicture and read when the shape is built;
	 * parseShapeProperties resets both before each read.
	 */
	boolean flipV = false;

	// 连接线类图形
	boolean isArcShape = false;

	// 是否是括号类图形
	boolean isBraceShape = false;

	// 是否是标注类图形
	boolean isCalloutShape = false;

	// 图形类型
	int presetType = 1;

	// 调整值数组
	int[] adjustValues = null;

	// 连接形状起始图形id
	int stConnId = -1;
	// 连接形状终止图形id
	int endConnId = -1;
	/**
	 * Connection site index on the start and end shapes: 0 when the connector names no end, -1
	 * when stCxn or endCxn has an idx that does not parse. parseShapes detaches an end whose index
	 * is -1.
	 */
	int stConnIdx = 0;
	int endConnIdx = 0;

	// 超链接
	Node clickLink = null;
	/**
	 * hlinkClick and hLinkHover nodes of the shape being read; parseShapes clears both before each
	 * child so links never pass to the next shape.
	 */
	Node hoverLink = null;

	// vml路径与临时文件路径的缓存
	private HashMap<String, String> tempFileCache = new HashMap<>();

	// 占位符类型
	private int phType = -1;
	/**
	 * idx of the current placeholder: 0 when the ph has none, -1 when it exceeds 10 or does not
	 * parse.
	 */
	private int phIndex = -1;

	/**
	 * For each connector-type shape (presets 32-40) the array {start id, start idx, end id, end
	 * idx}. parseShapes attaches the ends after the whole page, once every target is in
	 * shapesById; prepare keeps existing entries and clear() empties the map.
	 */
	public HashMap<ShapeObject, int[]> connectorRefs = new HashMap<>();

	// 主文档派生的Sheet对象
	private AuxSheet host;

	// 主文档对象
	private WPDocument wpDocument;

	// 创建主文档的context
	private OOXReader context;

	/**
	 * Supplies the page text styles, table styles and the layout map used to find placeholders.
	 */
	private PptImporter styleProvider;

	/**
	 * 表格元素context
	 */
	private DocComposer tableContext;

	/**
	 * Placeholders from type-0 pages keyed by the string parsePlaceholder builds: page index,
	 * type, orient and idx, with an absent part written as null. Layout and notes pages look their
	 * placeholders up here to copy bounds, attributes and shape type.
	 */
	private HashMap<String, ShapeObject> placeholderShapes;

	/**
	 * For each placeholder on a layout or notes page, the cached placeholder its key found, or
	 * null when the lookup missed.
	 */
	public HashMap<ShapeObject, ShapeObject> placeholderSources;

	/**
	 * Keeps the collaborators for the whole import; the per-page fields and maps are set later by
	 * prepare.
	 */
	public ShapeImporter(AuxSheet host, WPDocument wpDocument, OOXReader context,
						 PptImporter styleProvider, DocComposer tableContext) {
		this.host = host;
		this.wpDocument = wpDocument;
		this.context = context;
		this.styleProvider = styleProvider;
		this.tableContext = tableContext;
		placeholderShapes = new HashMap<>();
		placeholderSources = new HashMap<>();
	}

	/**
	 * 表格行解析
	 * @param node 待解析的元素（表格的行）
	 * @param rowIndex 行索引
	 * @param rowAttr 表格内单元格默认的DCellAttr
	 * @param rowCount 表格行数
	 * @param colCount 表格列数
	 * @param tblStyle 表格样式
	 * @return 本行单元格数
	 */
	private int parseTableRow(Element node, int rowIndex, DCellAttr rowAttr, int rowCount, int colCount,
							  TableStyleSource tblStyle) throws CloneNotSupportedException {
		// 单元格索引
		int cellIndex = 0;
		int nAttrIndex;

		// Row height h is in EMU; dividing by 12700 gives points and multiplying by 1000 stores
		// thousandths of a point, so h=381000 is 30 pt and is written as 30000.
		int rowHeight = NumberParser.parseInt(node.attributeValue("h"));
		sheet.setExtAttrIndex(rowIndex, -1, 16260, (int) (rowHeight * 1000.0F / 12700.0F));

		List nodes = node.content();
		if (nodes == null) {
			cellIndex = 1;
		} else {
			// 不能在循环内，需要在循环外创建
			Cell blankCell = new Cell();
			int cellNodeCount = nodes.size();
			for (int i = 0; i < cellNodeCount; i++) {
				Node cellNode = (Node) nodes.get(i);
				if (cellNode != null && cellNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element cellElement = (Element) cellNode;

				// 满足条件的再解析，否则直接跳过
				if (!"TC".equalsIgnoreCase(cellElement.getName())) {
					continue;
				}

				// 表格样式中的边框与填充
				if (tblStyle != null) {
					// rowAttr is one object shared by every cell of the table, so the table
					// style's borders and fill are layered onto whatever the previous cell left.
					// When the cell has a non-empty tcPr, rowAttr.clear() below discards these
					// values before the cell's own properties are read.
					DCellAttr tblAttr = tblStyle.getCellAttr(rowCount, colCount, rowIndex, cellIndex);
					if (tblAttr != null) {
						if (tblAttr.lbColor != null) {
							rowAttr.hasLeftB = true;
							rowAttr.lbColor = tblAttr.lbColor;
						}
						if (tblAttr.rbColor != null) {
							rowAttr.hasRightB = true;
							rowAttr.rbColor = tblAttr.rbColor;
						}
						if (tblAttr.tbColor != null) {
							rowAttr.hasTopB = true;
							rowAttr.tbColor = tblAttr.tbColor;
						}
						if (tblAttr.bbColor != null) {
							rowAttr.hasBottomB = true;
							rowAttr.bbColor = tblAttr.bbColor;
						}
						if (tblAttr.ltbColor != null) {
							rowAttr.hasLTopB = true;
							rowAttr.ltbColor = tblAttr.ltbColor;
						}
						if (tblAttr.rtbColor != null) {
							rowAttr.hasRTopB = true;
							rowAttr.rtbColor = tblAttr.rtbColor;
						}
						if (tblAttr.fillIndex != 0) {
							rowAttr.hasFillEffect = true;
							rowAttr.fillIndex = tblAttr.fillIndex;
						}
					}
				}

				// gridSpan and rowSpan default to 0 when absent, and both 0 and 1 mean a single
				// cell. hMerge and vMerge are "1" on the cells covered by a span that an earlier
				// cell started.
				int colSpan = NumberParser.toInt(cellElement.attributeValue("gridSpan"), 0);
				int rowSpan = NumberParser.toInt(cellElement.attributeValue("rowSpan"), 0);
				String hMerge = cellElement.attributeValue("hMerge");
				String vMerge = cellElement.attributeValue("vMerge");

				// 将新的单元格写进sheet
				sheet.setCell(rowIndex, cellIndex, blankCell, 514);

				// 如果为横向合并或纵向合并，则重新写入已有的属性索引
				if ("1".equalsIgnoreCase(hMerge) || "1".equalsIgnoreCase(vMerge)) {
					nAttrIndex = sheet.getAttrIndex(rowIndex, cellIndex);
					if (nAttrIndex != -1) {
						sheet.setAttrIndex(rowIndex, cellIndex, nAttrIndex, 512);
					}
				}

				// Horizontally covered cells take neither properties nor text; vertically covered
				// ones still read tcPr so their borders and alignment are set, but their text is
				// skipped.
				if (!"1".equalsIgnoreCase(hMerge)) {
					// 解析单元格属性
					Node tcPrNode = ParseUtil.selectChild(cellElement, "tcPr");
					if (tcPrNode != null && tcPrNode.getNodeType() == Node.ELEMENT_NODE && ((Element) tcPrNode).content() != null) {
						rowAttr.clear();
						parseCellProperties((Element) tcPrNode, rowAttr, rowIndex, cellIndex);
					} else if (tcPrNode != null && tcPrNode.getNodeType() == Node.ELEMENT_NODE) {
						parseCellAnchor((Element) tcPrNode, rowAttr, rowIndex, cellIndex);
					}

					if (!"1".equalsIgnoreCase(vMerge)) {
						Node txBodyNode = ParseUtil.selectChild(cellElement, "txBody");
						if (txBodyNode != null && txBodyNode.getNodeType() == Node.ELEMENT_NODE) {
							Vector<AttributeArraySet> attributeArraySets;
							// With a table style, its text attributes for this cell are merged
							// onto a clone of the first page text style, so the shared page style
							// itself is not changed; without a style, or when the style gives no
							// text attributes, the page styles are used as they are.
							if (tblStyle != null) {
								// 表格样式作为默认字符属性
								AttributeArraySet defaultAttrSet = tblStyle.getTextAttr(rowCount, colCount, rowIndex, cellIndex);
								if (defaultAttrSet != null) {
									AttributeArraySet fontProxyAttr = null;
									Vector<AttributeArraySet> themeVt = styleProvider.getOtherStyles(page);
									if (themeVt != null && themeVt.size() > 0) {
										fontProxyAttr = (AttributeArraySet) themeVt.get(0).clone();
									}
									if (fontProxyAttr != null) {
										AttrStyleHelper.merge(fontProxyAttr, defaultAttrSet);
									} else {
										fontProxyAttr = defaultAttrSet;
									}

									attributeArraySets = new Vector<>(1);
									attributeArraySets.add(fontProxyAttr);
								} else {
									attributeArraySets = styleProvider.getOtherStyles(page);
								}
							} else {
								attributeArraySets = styleProvider.getOtherStyles(page);
							}
							context.getDrawingHandle().parseTextBody(null, (Element) txBodyNode, sheet, relationships, true, attributeArraySets, false, -1);
							if (tableContext.getObjectColumn() != -1) {
								sheet.setExtAttrIndex(rowIndex, cellIndex, 32708, tableContext.getObjectColumn());
							}
						}
					}
				}

				// A span is recorded once, by the cell that starts it: rowSpan 2 and gridSpan 3 at
				// row 1, column 0 give BasicRange(1, 0, 2, 2). Covered cells, marked by hMerge or
				// vMerge, only set the merge flags before their attribute index is written.
				if ((rowSpan > 1 || colSpan > 1)
						&& !"1".equalsIgnoreCase(hMerge)
						&& !"1".equalsIgnoreCase(vMerge)) {
					mergeRanges.add(new BasicRange(rowIndex, cellIndex, (rowSpan == 0 ? 1 : rowSpan) + rowIndex - 1,
							(colSpan == 0 ? 1 : colSpan) + cellIndex - 1));
					rowAttr.setMerge = true;
					rowAttr.isMerge = true;
				}

				if ("1".equalsIgnoreCase(hMerge) || "1".equalsIgnoreCase(vMerge)) {
					rowAttr.setMerge = true;
					rowAttr.isMerge = true;
				}

				// 修改属性索引
				sheet.setAttrIndex(rowIndex, cellIndex, libSet.getDCAttrIndex(rowAttr), 512);
				cellIndex++;
			}
			// After the last tc one more cell is written at column cellIndex and given a trailing
			// paragraph, so every row has a cell one past its last tc; parseTable uses that column
			// as the table's end column.
			sheet.setCell(rowIndex, cellIndex, blankCell, 512);

			tableContext.addTrailingParagraph();
			sheet.setExtAttrIndex(rowIndex, cellIndex, 32708, tableContext.getObjectColumn());
		}
		// Returns the number of tc cells read, or 1 when the row has no content list.
		return cellIndex;
	}

	/**
	 * 解析动画目标形状
	 * @param timeNode cBhvr节点
	 * @param animatedShape 动画
	 * @param shape 路径形状
	 * @return 目标形状id
	 */
	private int parseTimingTarget(Node timeNode, AnimatedShape animatedShape, ShapeObject shape) {
		final int DEFAULT_VALUE = -1;

		int shapeID = DEFAULT_VALUE;

		Node tgtElNode = ParseUtil.selectChild(timeNode, "tgtEl");
		if (tgtElNode != null) {
			Node spTgtNode = ParseUtil.selectChild(tgtElNode, "spTgt");
			if (spTgtNode != null && spTgtNode.getNodeType() == Node.ELEMENT_NODE) {
				// 获取spid属性
				String spidStr = ((Element) spTgtNode).attributeValue("spid");
				// spid is read only while shapesById exists; a value that does not parse stays -1.
				shapeID = spidStr != null && shapesById != null ? NumberParser.toInt(spidStr, DEFAULT_VALUE) : DEFAULT_VALUE;

				// For a known target with a motion path shape, the animation targets the target's
				// kind, the target keeps the path shape, and the path's own kind is stored as the
				// path cell id.
				if (shapeID != DEFAULT_VALUE && shapesById != null && shapesById.get(shapeID) != null && shape != null) {
					animatedShape.setTargetIndex(shapesById.get(shapeID).getKind());
					shapesById.get(shapeID).setMotionPathShape(shape);

					animatedShape.setPathCellId(shape.getKind());
				}

				Node txElNode = ParseUtil.selectChild(spTgtNode, "txEl");
				ObjectEditor contentObj = null;
				if (shapeID != DEFAULT_VALUE && shapesById != null && shapesById.get(shapeID) != null) {
					contentObj = shapesById.get(shapeID).getContent();
				}
				// For a target whose content type is 7, a pRg (paragraph range) with st gives text
				// index 2 and keeps st in the colour index, and the spid joins textTargetIds,
				// which parseTiming's build list checks; a txEl without pRg, or no txEl, gives 0
				// and -1. Other targets get -1 and -1.
				if (contentObj != null && contentObj.getContentType() == 7) {
					if (txElNode != null) {
						Node pRgNode = ParseUtil.selectChild(txElNode, "pRg");
						if (pRgNode != null && pRgNode.getNodeType() == Node.ELEMENT_NODE) {
							int st = NumberParser.toInt(((Element) pRgNode).attributeValue("st"), -1);
							if (st != -1) {
								animatedShape.setTextIndex(2);
								animatedShape.setColorIndex(st);

								// 记录按段落播放的形状
								textTargetIds.add(shapeID);
							}
						} else {
							animatedShape.setTextIndex(0);
							animatedShape.setColorIndex(-1);
						}
					} else {
						animatedShape.setTextIndex(0);
						animatedShape.setColorIndex(-1);
					}
				} else {
					animatedShape.setTextIndex(-1);
					animatedShape.setColorIndex(-1);
				}
				// The spid is returned whenever spTgt is an element, even when no parsed shape
				// carries that id; callers check shapesById themselves.
				return shapeID;
			}
		}

		return DEFAULT_VALUE;
	}

	/**
	 * 动画效果解析
	 * @param cBhvrNode par节点
	 * @param animatedShape 动画
	 * @param shapeMaps 形状ID集合
	 * @return 目标形状id
	 */
	private int parseEffectNode(Node cBhvrNode, AnimatedShape animatedShape, List<String> shapeMaps) {
		final int DEFAULT_VALUE = -1;

		int shapeID = DEFAULT_VALUE;

		currentTarget = null;

		Node cTnNode = ParseUtil.selectChild(cBhvrNode, "cTn");
		if (cTnNode != null && cTnNode.getNodeType() == Node.ELEMENT_NODE) {
			// presetID is read as a float prefix and cast to int, -1 when missing.
			int presetId = (int) ParseUtil.parseFloatPrefix(((Element) cTnNode).attributeValue("presetID"), -1.0F);

			int presetAttribute = 0;

			// presetClass maps entr, exit, emph, path and mediacall to 1 through 5, any other
			// class to 0; RecordReader turns that class and the preset id into the effect type, id
			// and variant set below.
			String presetClass = ((Element) cTnNode).attributeValue("presetClass");
			if ("entr".equalsIgnoreCase(presetClass)) {
				presetAttribute = 1;
			} else if ("exit".equalsIgnoreCase(presetClass)) {
				presetAttribute = 2;
			} else if ("emph".equalsIgnoreCase(presetClass)) {
				presetAttribute = 3;
			} else if ("path".equalsIgnoreCase(presetClass)) {
				presetAttribute = 4;
			} else if ("mediacall".equalsIgnoreCase(presetClass)) {
				presetAttribute = 5;
			}

			int subType = NumberParser.toInt(((Element) cTnNode).attributeValue("presetSubtype"), 0);

			// nodeType decides how the effect starts: withEffect gives 1, afterEffect 2, and any
			// other value, including a click effect or none, 0.
			String requestor = ((Element) cTnNode).attributeValue("nodeType");
			if ("withEffect".equals(requestor)) {
				animatedShape.setLoop(1);
			} else if ("afterEffect".equals(requestor)) {
				animatedShape.setLoop(2);
			} else {
				animatedShape.setLoop(0);
			}

			int effectID = RecordReader.lookupIndex(presetAttribute, presetId);
			animatedShape.setTypeAndId(RecordReader.convertMode(presetAttribute), effectID);
			// Motion paths override the mapped effect id for preset ids 0, 55 and 62. The second
			// setTypeAndId call replaces the first.
			if (presetAttribute == 4) {
				if (presetId == 0) {
					effectID = 64;
				} else if (presetId == 55) {
					effectID = 26;
				} else if (presetId == 62) {
					effectID = 34;
				}
			}
			animatedShape.setTypeAndId(RecordReader.convertMode(presetAttribute), effectID);
			animatedShape.setVariant(RecordReader.convertStyleCode(presetAttribute, presetId, subType));

			// fill="remove" sets the remove-after flag; any other fill leaves it as it is.
			String fill = ((Element) cTnNode).attributeValue("fill");
			if ("remove".equalsIgnoreCase(fill)) {
				animatedShape.setRemoveAfter(true);
			}

			// repeatCount counts in thousandths: indefinite gives 7, and 2000, 3000, 4000, 5000
			// and 10000 give 1 to 5. Any other number gives -1 and is kept as a repeat duration,
			// so 2500 becomes 2.5. The -2 default marks a value that did not parse and leaves the
			// result above.
			int repeatCount = 0;

			String repeatCountValue = ((Element) cTnNode).attributeValue("repeatCount");
			if ("indefinite".equalsIgnoreCase(repeatCountValue)) {
				repeatCount = 7;
			}

			float repeatCountFloat = ParseUtil.parseFloatPrefix(repeatCountValue, -2.0F);
			if (repeatCountFloat != -2.0F) {
				switch ((int) repeatCountFloat) {
					case 2000:
						repeatCount = 1;
						break;
					case 3000:
						repeatCount = 2;
						break;
					case 4000:
						repeatCount = 3;
						break;
					case 5000:
						repeatCount = 4;
						break;
					case 10000:
						repeatCount = 5;
						break;
					default:
						repeatCount = -1;
						break;
				}
			}
			animatedShape.setRepeat(repeatCount);

			if (repeatCount == -1) {
				animatedShape.setRepeatDuration(repeatCountFloat / 1000.0F);
			}

			// Only the exact value 50000 keeps acceleration or deceleration on; any other value,
			// including a missing attribute, switches it off.
			String accel = ((Element) cTnNode).attributeValue("accel");
			if (!"50000".equalsIgnoreCase(accel)) {
				animatedShape.setAccelerate(false);
			}

			String decel = ((Element) cTnNode).attributeValue("decel");
			if (!"50000".equalsIgnoreCase(decel)) {
				animatedShape.setDecelerate(false);
			}

			String autoRev = ((Element) cTnNode).attributeValue("autoRev");
			if ("1".equalsIgnoreCase(autoRev)) {
				animatedShape.setAutoReverse(true);
			}

			// An onNext end condition sets onNextPending, which parseDuration consumes on an
			// indefinite duration. This is read before childTnLst, so the flag reaches the same
			// effect's behaviours; an indefinite repeat (7) then becomes 6.
			Node endCondLstNode = ParseUtil.selectChild(cTnNode, "endCondLst");
			if (endCondLstNode != null) {
				Node condNode = ParseUtil.selectChild(endCondLstNode, "cond");
				if (condNode != null && condNode.getNodeType() == Node.ELEMENT_NODE) {
					String evt = ((Element) condNode).attributeValue("evt");
					if ("onNext".equalsIgnoreCase(evt)) {
						onNextPending = true;
						if (repeatCount == 7) {
							animatedShape.setRepeat(6);
						}
					}
				}
			}

			Node stCondLstNode = ParseUtil.selectChild(cTnNode, "stCondLst");
			if (stCondLstNode != null) {
				Node condNode = ParseUtil.selectChild(stCondLstNode, "cond");
				if (condNode != null && condNode.getNodeType() == Node.ELEMENT_NODE) {
					// delay is in milliseconds, so 500 starts the effect after 0.5 s.
					String delay = ((Element) condNode).attributeValue("delay");
					if (delay != null) {
						animatedShape.setStart(ParseUtil.parseFloatPrefix(delay, -1.0F) / 1000.0F);
					}
				}
			}

			Node iterateNode = ParseUtil.selectChild(cTnNode, "iterate");
			if (iterateNode != null && iterateNode.getNodeType() == Node.ELEMENT_NODE) {
				// iterate spreads the effect over the text by word (wd, 1) or by letter (lt, 2);
				// tmPct and tmAbs below give the stagger.
				String type = ((Element) iterateNode).attributeValue("type");
				if ("wd".equalsIgnoreCase(type)) {
					animatedShape.setSpread(1);
				} else if ("lt".equalsIgnoreCase(type)) {
					animatedShape.setSpread(2);
				}

				Node tmPctNode = ParseUtil.selectChild(iterateNode, "tmPct");
				if (tmPctNode != null && tmPctNode.getNodeType() == Node.ELEMENT_NODE) {
					String val = ((Element) tmPctNode).attributeValue("val");
					// tmPct is in thousandths of a percent: value / 1000 is the stagger between the
					// text parts in percent (10 when unparsable, PowerPoint's default). tmAbs, read
					// last, is the stagger in seconds (AnimatedShape.setSpacing, 16143).
					animatedShape.setSpacingPercent(NumberParser.toInt(val, 10000) / 1000.0F);
				}

				Node tmAbsNode = ParseUtil.selectChild(iterateNode, "tmAbs");
				if (tmAbsNode != null && tmAbsNode.getNodeType() == Node.ELEMENT_NODE) {
					String val = ((Element) tmAbsNode).attributeValue("val");
					animatedShape.setSpacing(NumberParser.toInt(val, 10000) / 1000.0F);
				}
			}

			Node childTnNode = ParseUtil.selectChild(cTnNode, "childTnLst");
			if (childTnNode != null && childTnNode.getNodeType() == Node.ELEMENT_NODE) {
				List nodes = ((Element) childTnNode).content();
				if (nodes != null) {
					// shape holds the motion path built by a set or animMotion item and is kept
					// for the later items of the same list, so a behaviour listed after the motion
					// still links its target to that path.
					ShapeObject shape = null;

					// 遍历动作
					int cellNodeCount = nodes.size();
					for (int i = 0; i < cellNodeCount; i++) {
						Node cellNode = (Node) nodes.get(i);
						String tagName = cellNode.getName();

						if ("set".equalsIgnoreCase(tagName) || "animMotion".equalsIgnoreCase(tagName)) {
							String path = ((Element) cellNode).attributeValue("path");
							if (path != null && animatedShape.getType() == 3) {
								PresentationModel presentation = page.getDocument4();
								// Only path animations (animation type 3) with a path attribute
								// build a path shape, sized from the slide size (thousandths of a
								// point), as the binary reader sizes its motion paths.
								shape = EdgeRenderer.createFromPath(host, path,
										(int) (presentation.getPageWidth() / 1000 * UnitUtil.pixelScale),
										(int) (presentation.getPageHeight() / 1000 * UnitUtil.pixelScale), null);
								VmlShapeParser.applyLayoutDefaults(shape);
								SheetObjectUtil.initAdjustFlags(shape);

								if (shape != null) {
									VmlShapeParser.applyLayoutDefaults(shape);
									SheetObjectUtil.initAdjustFlags(shape);
								}
							}

							if (shape != null) {
								// pathEditMode relative leaves the path unlocked; fixed or a
								// missing value locks it.
								String pathEditMode = ((Element) cellNode).attributeValue("pathEditMode");
								if ("relative".equalsIgnoreCase(pathEditMode)) {
									shape.setPathLocked(false);
								} else {
									shape.setPathLocked(true);
								}

								String rAng = ((Element) cellNode).attributeValue("rAng");
								if (rAng != null) {
									// rAng is in 60000ths of a degree, so 5400000 gives 90. The
									// curve's points are turned back by that angle while the shape
									// carries it as its rotation.
									float rotation = ParseUtil.parseFloatPrefix(rAng, 0.0F) / 60000.0F;
									if (shape != null) {
										CurvePath curve = (CurvePath) shape.getGeometry();
										curve.rotateBy(-rotation);
										curve.updateBounds();
										shape.setRotation(rotation);
									}
								}
							}

							Node childcBhvrNode = ParseUtil.selectChild(cellNode, "cBhvr");
							if (childcBhvrNode != null) {
								Node childcTnNode = ParseUtil.selectChild(childcBhvrNode, "cTn");
								// spd=-100000 is a speed of -100 %, which marks the path as
								// reversed.
								if (childcTnNode != null && childcTnNode.getNodeType() == Node.ELEMENT_NODE
										&& NumberParser.toInt(((Element) childcTnNode).attributeValue("spd"), -1) == -100000
										&& shape != null) {
									shape.setReversePath(true);
								}

								// 提取目标形状
								shapeID = parseTimingTarget(childcBhvrNode, animatedShape, shape);

								// Durations are read only while getPreset() is 0 or below; once a
								// positive speed preset is stored, later behaviours of the effect
								// leave it.
								if (animatedShape.getPreset() <= 0) {
									parseDuration(childcBhvrNode, animatedShape);
								}
							}

							// 提取to
							Node toNode = ParseUtil.selectChild(cellNode, "to");
							if (toNode != null) {
								Node clrValNode = ParseUtil.selectChild(toNode, "clrVal");
								if (clrValNode != null && clrValNode.getNodeType() == Node.ELEMENT_NODE) {
									Node srgbClrNode = ParseUtil.selectChild(clrValNode, "srgbClr");
									if (srgbClrNode != null && srgbClrNode.getNodeType() == Node.ELEMENT_NODE) {
										String val = ((Element) srgbClrNode).attributeValue("val");
										Color srgbColor = CellFormatUtil.parseColor(val);
										if (srgbColor != null) {
											animatedShape.setTargetRgb(srgbColor.getRGB());
										}
									}
								}

								Node strValNode = ParseUtil.selectChild(toNode, "strVal");
								if (strValNode != null && strValNode.getNodeType() == Node.ELEMENT_NODE) {
									String val = ((Element) strValNode).attributeValue("val");
									// A strVal that starts with a digit is skipped; only
									// non-numeric values such as visibility names are stored.
									if (val != null && val.length() > 0 && !Character.isDigit(val.charAt(0))) {
										animatedShape.setPropertyValue(val);
									}
								}
							}
						} else if ("animEffect".equalsIgnoreCase(tagName) || "anim".equalsIgnoreCase(tagName)
								|| "animRot".equalsIgnoreCase(tagName) || "animScale".equalsIgnoreCase(tagName)
								|| "cmd".equalsIgnoreCase(tagName) || "animClr".equalsIgnoreCase(tagName)) {
							// Rotation angle and opacity come from the element's by and prLst
							// attributes before the target is read.
							parseRotationEffect(cellNode, animatedShape);

							Node childcBhvrNode = ParseUtil.selectChild(cellNode, "cBhvr");
							if (childcBhvrNode != null) {
								if (animatedShape.getPreset() <= 0) {
									parseDuration(childcBhvrNode, animatedShape);
								}

								// 提取目标形状
								shapeID = parseTimingTarget(childcBhvrNode, animatedShape, shape);
							}

							// 提取to中的颜色
							Node toNode = ParseUtil.selectChild(cellNode, "to");
							if (toNode != null && toNode.getNodeType() == Node.ELEMENT_NODE) {
								// After resolveColor the style store holds the result: a scheme
								// index other than -1 is used, otherwise the main colour's RGB
								// when there is one.
								context.getStyleStore().resolveColor((Element) toNode, null, -1);
								if (context.getStyleStore().getSchemeIndex() != -1) {
									animatedShape.setTargetColorIndex(context.getStyleStore().getSchemeIndex());
								} else if (context.getStyleStore().getMainColor() != null) {
									animatedShape.setTargetRgb(context.getStyleStore().getMainColor().getRGB());
								}
							}

							Node byNode = ParseUtil.selectChild(cellNode, "by");
							if (byNode != null && byNode.getNodeType() == Node.ELEMENT_NODE) {
								parseScaleBy(byNode, animatedShape);
							}
						}
					}
				}
			}

			// subTnLst holds actions run with the effect: stopping sound, an after-effect colour
			// or hiding the shape, each stored on the same AnimatedShape.
			Node subTnNode = ParseUtil.selectChild(cTnNode, "subTnLst");
			if (subTnNode != null) {
				Node cmdNode = ParseUtil.selectChild(subTnNode, "cmd");
				if (cmdNode != null && cmdNode.getNodeType() == Node.ELEMENT_NODE) {
					String type = ((Element) cmdNode).attributeValue("cmd");
					if ("onstopaudio".equalsIgnoreCase(type)) {
						animatedShape.setStopSound(1);
					}
				}

				Node audioNode = ParseUtil.selectChild(subTnNode, "audio");
				if (audioNode != null) {
					parseAudio(audioNode, animatedShape);
				}

				Node animClrNode = ParseUtil.selectChild(subTnNode, "animClr");
				if (animClrNode != null) {
					Node toNode = ParseUtil.selectChild(animClrNode, "to");
					if (toNode != null && toNode.getNodeType() == Node.ELEMENT_NODE) {
						ColorResolver cr = context.getStyleStore();
						cr.resolveColor((Element) toNode, null, -1);

						int colorTheme = cr.getSchemeIndex();
						Color srgbColor = cr.getMainColor();

						// A theme colour is stored as mode 0 with its palette index, an RGB colour
						// as mode 1 with index -1 and the RGB value.
						if (colorTheme != -1) {
							animatedShape.setMode(0);
							animatedShape.setPaletteIndex(colorTheme);
						} else if (srgbColor != null) {
							animatedShape.setMode(1);
							animatedShape.setPaletteIndex(-1);
							animatedShape.setColor(srgbColor.getRGB());
						}
					}
				}

				Node setNode = ParseUtil.selectChild(subTnNode, "set");
				if (setNode != null) {
					boolean sameClick = false;
					boolean nextClick = false;

					Node cBhvrNode2 = ParseUtil.selectChild(setNode, "cBhvr");
					if (cBhvrNode2 != null) {
						Node cTnNode2 = ParseUtil.selectChild(cBhvrNode2, "cTn");
						if (cTnNode2 != null && cTnNode2.getNodeType() == Node.ELEMENT_NODE) {
							String masterRel = ((Element) cTnNode2).attributeValue("masterRel");
							if ("sameClick".equalsIgnoreCase(masterRel)) {
								sameClick = true;
							} else if ("nextClick".equalsIgnoreCase(masterRel)) {
								nextClick = true;
							}
						}
					}

					Node toNode = ParseUtil.selectChild(setNode, "to");
					if (toNode != null) {
						Node strValNode = ParseUtil.selectChild(toNode, "strVal");
						if (strValNode != null && strValNode.getNodeType() == Node.ELEMENT_NODE) {
							String val = ((Element) strValNode).attributeValue("val");
							// Hiding on the same click gives mode 3 and on the next click mode 4,
							// replacing a mode set by the colour above; other set values leave the
							// mode unchanged.
							if ("hidden".equalsIgnoreCase(val)) {
								if (sameClick) {
									animatedShape.setMode(3);
								} else if (nextClick) {
									animatedShape.setMode(4);
								}
							}
						}
					}
				}
			}
		}

		// Returns the spid of the last behaviour target read in childTnLst, or -1 when there was
		// none.
		return shapeID;
	}

	/**
	 * Reads an AlternateContent element. A p14 Choice holding an ink contentPart builds an ink
	 * shape from the ink part and appends it, and the Fallback picture is parsed as well when the
	 * ink could not be built; an a14 Choice holding a math paragraph parses the Fallback sp
	 * picture instead. Returns currentShape, which holds whatever the last step built, or the
	 * caller's previous value when neither branch matched.
	 */
	private ShapeObject parseAlternateContent(Element e, int flag, float[] extend, Object[] fileInfo) {
		Element choice = e.element("Choice");
		Element fallback = e.element("Fallback");
		boolean parsed = false;

		if (choice != null && "p14".equals(choice.attributeValue("Requires"))) {
			Element contentPart = choice.element("contentPart");
			if (contentPart != null) {
				String id = contentPart.attributeValue("id");
				if (id != null && relationships != null) {
					String inkRelPath = relationships.getTargetById(id);
					// Only relationships whose target starts with ../ink/ are read as ink.
					if (inkRelPath != null && inkRelPath.startsWith("../ink/")) {
						Element nvContentPartPr = contentPart.element("nvContentPartPr");
						Element cNvPr;
						String shapeName;
						if (nvContentPartPr != null && (cNvPr = nvContentPartPr.element("cNvPr")) != null) {
							NumberParser.toInt(cNvPr.attributeValue("id"), -1);
							shapeName = cNvPr.attributeValue("name");
						} else {
							shapeName = null;
						}

						// The relative target is rebuilt under the package's ppt folder:
						// ../ink/ink1.xml loses its two dots and becomes ppt/ink/ink1.xml after
						// the base path.
						String inkPath = context.getBasePath(true) + "ppt" + inkRelPath.substring(2);
						Element inkRoot = context.parseXml(inkPath);
						if (inkRoot != null) {
							currentShape = new ShapeObject(host, 1001, 1, null, null);
							// parseInk returns false once the ink is built, so parsed true means
							// the Fallback picture below is read too.
							parsed = parseInk(inkRoot, currentShape);
							if (shapeName != null) {
								currentShape.setDefaultName(false);
								currentShape.setName(shapeName);
							}

							// When no cached placeholder supplies the attributes, the default
							// style ids from ObjectCache are applied, as for the other new shapes
							// in this class.
							if (!applyLayoutAttrs(currentShape)) {
								ObjectCache shapeInfo = ObjectCache.getInstance();
								if (shapeInfo.getFirstId() > 0) {
									currentShape.setFillAttrIndex(ShapeFillKit.setFillEnabled(currentShape.getDocument2(), currentShape.getTypeCodeB(), 0, false));
									currentShape.setAlignment(shapeInfo.getSecondId());
									currentShape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), currentShape.getTypeCodeB(), currentShape.getLineFillAttrIndex(), false));
									currentShape.setShadowIndex(shapeInfo.getFourthId());
									currentShape.setFlagValue(shapeInfo.getFifthId());
									currentShape.setAutoShapeIndex(shapeInfo.getSixthId());
									currentShape.setSharedAttr(shapeInfo.getSeventhId());
								}
							}
							SheetObjectUtil.initAdjustFlags(currentShape);

							currentShape.setInitialized(true);
							currentShape.setImported(true);

							page.appendCell(currentShape);

							float x = 0.0F;
							float y = 0.0F;
							float width = 0.0F;
							float height = 0.0F;
							Element xfrm = contentPart.element("xfrm");
							if (xfrm != null) {
								Element off = xfrm.element("off");
								if (off != null) {
									x = NumberParser.toFloat(off.attributeValue("x"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
									y = NumberParser.toFloat(off.attributeValue("y"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
								}
								Element ext = xfrm.element("ext");
								if (ext != null) {
									width = NumberParser.toFloat(ext.attributeValue("cx"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
									height = NumberParser.toFloat(ext.attributeValue("cy"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
								}
							}
							// Bounds come from the contentPart's own xfrm in EMU, converted to
							// pixels by pixelScale / 12700; without xfrm the shape sits at 0,0
							// with no size.
							currentShape.setBoundsAnimated(x, y, width + x, height + y, true);
						}
					}
				}
			}
		} else if (choice != null && fallback != null && "a14".equals(choice.attributeValue("Requires"))) {
			// The Fallback sp is parsed as an ordinary shape only when findMathPictureShape finds
			// one carrying an embedded picture.
			Element element = findMathPictureShape(choice, fallback);
			if (element != null) {
				parseShapeElement(element.getName(), element, flag, extend, fileInfo, null);
			}
		}

		if (parsed && fallback != null) {
			Element pic = fallback.element("pic");
			if (pic != null) {
				try {
					parsePicture(pic, flag, extend);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		return currentShape;
	}

	/**
	 * 查找公式对应的回退图片形状
	 */
	private Element findMathPictureShape(Element choice, Element fallback) {
		Element sp = choice.element("sp");
		if (sp != null) {
			Element prTxBody = sp.element("txBody");
			if (prTxBody != null) {
				List lci = prTxBody.elements();
				if (lci != null) {
					// Every paragraph of the Choice shape's text is searched for an m element with
					// oMathPara or oMath; on the first hit, the Fallback's first sp qualifies only
					// if its spPr/blipFill/blip has an embed id.
					for (int i = 0, size = lci.size(); i < size; i++) {
						Element prPData = (Element) lci.get(i);
						if (prPData != null && "p".equals(prPData.getName())) {
							List lciP = prPData.elements();
							for (int k = 0, ksize = lciP.size(); k < ksize; k++) {
								Element element = (Element) lciP.get(k);
								if (element != null && "m".equals(element.getName())
										&& (element.element("oMathPara") != null || element.element("oMath") != null)) {
									Element pic = fallback.element("sp");
									if (pic != null) {
										Element spPr = pic.element("spPr");
										if (spPr != null) {
											Element blipFill = spPr.element("blipFill");
											if (blipFill != null) {
												Element blip = blipFill.element("blip");
												if (blip != null && blip.attributeValue("embed") != null) {
													return pic;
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
		return null;
	}

	/**
	 * 标注类图形调整值
	 * @param presetType 形状类型
	 * @param shapeObject 形状
	 * @param adjustValues 调整值
	 */
	private void applyGeometryAdjust(int presetType, ShapeObject shapeObject, int[] adjustValues) {
		// Adjust values are on a 21600 scale of the shape size: width 200 with adjustValues[1] =
		// 10800 gives a length of 100. adjustValues needs at least two entries. A callout's
		// geometry is a ConnectorShape2 (HandleFactory makes one for types 41-52 and 178-181): the
		// line at any angle (0), the drop given (3) as the distance down the box, and its length.
		ConnectorShape2 connShape = (ConnectorShape2) shapeObject.getGeometry();

		float width = shapeObject.getWidth();
		float height = shapeObject.getHeight();

		switch (presetType) {
			default:
				connShape.setFixedOffset(Math.abs(width * adjustValues[1] / 21600.0F));
				connShape.setAngleIndex(0);
				connShape.setVariant(3);
				// adjustValues[0] sets the margin on the same scale from the height: height 100
				// with 5400 gives 25.
				connShape.setMargin(adjustValues[0] * height / 21600.0F);
				return;
		}
	}

	/**
	 * 设置形状位置。
	 * 当形状没有设置位置与尺寸且为占位符时，根据占位符中的idx索引与type等属性查找版式或母版中对应的占位符，
	 * 使用其位置与尺寸。
	 */
	private void setShapeBounds(ShapeObject shapeObject, float x, float y, float width, float height) {
		float left = x;
		float top = y;
		float right = x + width;
		float bottom = y + height;

		// Only a placeholder with no frame (all four values 0) borrows bounds; an explicit
		// position is used as given.
		if (x == 0.0F && y == 0.0F && width == 0.0F && height == 0.0F && placeholderKey != null) {
			if (page.getTypeCode() == 4) {
				// On a layout page (type 4) the shape's own key is tried first. Failing that, the
				// key without its one-digit page prefix is mapped to a fixed key: a body
				// placeholder with idx 1 falls back to 0bodynull1, a ctrTitle to 1titlenullnull, a
				// title to 0titlenullnull.
				ShapeObject preloadShape = placeholderShapes.get(placeholderKey);
				if (preloadShape != null) {
					left = preloadShape.getX();
					top = preloadShape.getY();
					right = preloadShape.getWidth() + left;
					bottom = preloadShape.getHeight() + top;
				} else {
					String temp = placeholderKey;
					if ("nullnull1".equalsIgnoreCase(placeholderKey.substring(1))
							|| "bodyvert1".equalsIgnoreCase(placeholderKey.substring(1))
							|| "bodynull1".equalsIgnoreCase(placeholderKey.substring(1))) {
						temp = "0bodynull1";
					}
					if ("ctrTitlenullnull".equalsIgnoreCase(placeholderKey.substring(1))) {
						temp = "1titlenullnull";
					}
					if ("titlenullnull".equalsIgnoreCase(placeholderKey.substring(1))) {
						temp = "0titlenullnull";
					}

					preloadShape = placeholderShapes.get(temp);
					if (preloadShape != null) {
						left = preloadShape.getX();
						top = preloadShape.getY();
						right = preloadShape.getWidth() + left;
						bottom = preloadShape.getHeight() + top;
					}
				}
			} else if (page.getTypeCode() == 0) {
				// On a type-0 page the last two characters are read as the idx; an idx of 10 or
				// more is lowered by 8 and written back in hex, so 2bodynull12 becomes 2bodynull4.
				String idxStrTemp = placeholderKey.substring(placeholderKey.length() - 2);

				String keyPrefix = placeholderKey;

				int idx2 = NumberParser.toInt(idxStrTemp, -1);
				if (idx2 >= 10) {
					idx2 -= 8;
					keyPrefix = keyPrefix.substring(0, keyPrefix.length() - 2) + Integer.toHexString(idx2);
				}

				// 去掉前缀中的版式序号
				if (NumberParser.toInt(keyPrefix.substring(0, 2), -1) != -1) {
					keyPrefix = keyPrefix.substring(2);
				} else if (NumberParser.toInt(keyPrefix.substring(0, 1), -1) != -1) {
					keyPrefix = keyPrefix.substring(1);
				}

				// The stripped page prefix is replaced by the index of the page's TitleLayout in
				// hex, 0 when the layout map has no entry for the page.
				int mode = 0;

				HashMap<TitleLayout, TitleLayout> titles = styleProvider.getLayoutMap();

				if (titles != null && titles.size() > 0) {
					TitleLayout tl = titles.get(page);
					if (tl != null) {
						mode = tl.getIndex();
					}
				}

				String placeholderInfo = Integer.toHexString(mode) + keyPrefix;

				ShapeObject preloadShape = placeholderShapes.get(placeholderInfo);
				if (preloadShape != null) {
					left = preloadShape.getX();
					top = preloadShape.getY();
					right = left + preloadShape.getWidth();
					bottom = top + preloadShape.getHeight();
				} else {
					// When that key is missing, slide number, date and footer keys map to idx 4, 2
					// and 3, body keys to 0bodynull1, and any other key tries the next idx:
					// 0bodynull2 becomes 0bodynull3.
					if ("0sldNumnull".equalsIgnoreCase(placeholderInfo.substring(0, placeholderInfo.length() - 1))) {
						placeholderInfo = "0sldNumnull4";
					} else if ("nullnull1".equalsIgnoreCase(placeholderInfo.substring(1))
							|| "0bodyvert1".equalsIgnoreCase(placeholderInfo)
							|| "2bodynull1".equalsIgnoreCase(placeholderInfo)) {
						placeholderInfo = "0bodynull1";
					} else if ("0dtnull".equalsIgnoreCase(placeholderInfo.substring(0, placeholderInfo.length() - 1))) {
						placeholderInfo = "0dtnull2";
					} else if ("0ftrnull".equalsIgnoreCase(placeholderInfo.substring(0, placeholderInfo.length() - 1))) {
						placeholderInfo = "0ftrnull3";
					} else {
						idx2 = NumberParser.toInt(placeholderInfo.substring(placeholderInfo.length() - 1), -1);
						String idxStr = Integer.toHexString(idx2 + 1);
						String prefix = placeholderInfo.substring(0, placeholderInfo.length() - 1);
						placeholderInfo = prefix + idxStr;
					}

					preloadShape = placeholderShapes.get(placeholderInfo);
					if (preloadShape != null) {
						left = preloadShape.getX();
						top = preloadShape.getY();
						right = left + preloadShape.getWidth();
						bottom = top + preloadShape.getHeight();
					} else if (titles != null && titles.size() > 0) {
						// As a last resort the TitleLayout's elements are searched for one with
						// the same getSmallValue; the loop does not stop at a hit, so the last
						// match sets the bounds.
						TitleLayout tl = titles.get(page);
						int presetTypeTemp = shapeObject.getSmallValue();
						if (tl != null) {
							ShapeObject[] shapeObjects = tl.getCellElements();
							if (shapeObjects != null) {
								for (ShapeObject shapeObjectTemp : shapeObjects) {
									if (shapeObjectTemp != null && presetTypeTemp == shapeObjectTemp.getSmallValue()) {
										left = shapeObjectTemp.getX();
										top = shapeObjectTemp.getY();
										right = left + shapeObjectTemp.getWidth();
										bottom = shapeObjectTemp.getHeight() + top;
									}
								}
							}
						}
					}
				}
			}
		} else if (x == 0.0F && y == 0.0F && width == 0.0F && height == 0.0F && page.getTypeCode() == 5) {
			// On a notes page (type 5) without a frame, elements 5, 4 and 7 of the source shape
			// supply the bounds for phType 12, 11 and 7; other types keep the zero frame.
			ShapeObject preloadShape = null;
			if (phType == 12) {
				preloadShape = ((ImageShape) page).getSourceShape().getElementAt(5);
			} else if (phType == 11) {
				preloadShape = ((ImageShape) page).getSourceShape().getElementAt(4);
			} else if (phType == 7) {
				preloadShape = ((ImageShape) page).getSourceShape().getElementAt(7);
			}
			if (preloadShape != null) {
				left = preloadShape.getX();
				top = preloadShape.getY();
				right = left + preloadShape.getWidth();
				bottom = top + preloadShape.getHeight();
			}
		}
		// The bounds are given as left, top, right and bottom edges, not as a size.
		shapeObject.setBoundsAnimated(left, top, right, bottom, true);
	}

	/**
	 * 设置形状的单击与悬停超链接
	 */
	private void applyPlaceholderStyle(ShapeObject shape, Node object, Node object2) {
		// The click link is the shape's action setting and the hover link its extra one, as the
		// binary reader (LayoutStateUpdater) stores them. A node that is not an element is ignored.
		if (object != null && object.getNodeType() == Node.ELEMENT_NODE) {
			CellAttribute action = context.getDrawingHandle().parseHyperlink((Element) object, 0);
			if (action != null) {
				shape.setActionSetting(action);
			}
		}
		if (object2 != null && object2.getNodeType() == Node.ELEMENT_NODE) {
			CellAttribute action = context.getDrawingHandle().parseHyperlink((Element) object2, 1);
			if (action != null) {
				shape.setExtraActionSetting(action);
			}
		}
	}

	private void parseControls(Element controlsNode) {
	}

	/**
	 * 解析形状元素
	 */
	private void parseShapeElement(String name, Element spNode, int flag, float[] extend, Object[] fileInfo, DiagramShapeReader shapeCreator) {
		// 普通的sp节点的useBgFill为空，只有在用作背景的sp节点的useBgFill才可能为0或1
		boolean useBgFill = false;

		if ("sp".equalsIgnoreCase(name)) {
			String useBgFillStr = spNode.attributeValue("useBgFill");
			if (useBgFillStr == null) {
				useBgFill = false;
			} else if (useBgFillStr.equalsIgnoreCase("0")) {
				useBgFill = false;
			} else if (useBgFillStr.equalsIgnoreCase("1")) {
				useBgFill = true;
			}
		}

		// id
		int shapeID = -1;

		// txBody节点
		Node txBodyNode = null;
		// style节点
		Node styleNode = null;

		// 获取元素下所有子节点
		List nodes = spNode.content();
		// phType is set to 0 here, so every sp or cxnSp read from now on passes the phType != -1
		// test in parseShapeProperties, even without a ph element.
		if (nodes != null) {
			phType = 0;

			String descr = null;
			// 为"1"时不能改变高宽比
			String noChangeAspect = null;
			// 为"1"时不能组合
			String noGrp = null;
			// 为"1"时不能旋转
			String noRot = null;
			// 为"1"时不能选择
			String noSelect = null;

			int cellNodeCount = nodes.size();
			// Children are read in document order; the lock attributes, placeholder and connection
			// ids from nvSpPr reach the spPr branch only because nvSpPr comes first.
			for (int i = 0; i < cellNodeCount; i++) {
				Node cellNode = (Node) nodes.get(i);
				if (cellNode != null && cellNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}

				Element cellElement = (Element) cellNode;
				String tagName = cellElement.getName();
				if ("nvSpPr".equalsIgnoreCase(tagName) || "nvCxnSpPr".equalsIgnoreCase(tagName)) {
					Node temp = ParseUtil.selectChild(cellElement, "cNvPr");
					// A non-element cNvPr, nvPr, ph, cNvSpPr or spLocks skips the rest of this
					// nvSpPr, leaving the later values unread.
					if (temp != null && temp.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element cNvPr = (Element) temp;
					String shapeIDStr = cNvPr.attributeValue("id");
					if (shapeIDStr != null) {
						shapeID = NumberParser.parseInt(shapeIDStr);
					}

					descr = cNvPr.attributeValue("descr");

					// The links go into fields because applyPlaceholderStyle reads them after the
					// child loop.
					clickLink = ParseUtil.selectChild(cNvPr, "hlinkClick");
					hoverLink = ParseUtil.selectChild(cNvPr, "hLinkHover");

					// 获取nvPr节点
					temp = ParseUtil.selectChild(cellElement, "nvPr");
					if (temp != null && temp.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element nvPr = (Element) temp;
					if (nvPr != null) {
						Node phNode = ParseUtil.selectChild(nvPr, "ph");
						if (phNode != null && phNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (phNode != null) {
							phType = parsePlaceholder((Element) phNode);
							// A ph without idx gives phIndex 0; an idx above 10 or one that does
							// not parse gives -1.
							phIndex = 0;
							String idx = ((Element) phNode).attributeValue("idx");
							if (idx != null) {
								phIndex = NumberParser.toInt(idx, -1);
								if (phIndex > 10) {
									phIndex = -1;
								}
							}
						} else if (placeholderKey != null) {
							// The key is dropped for a shape without ph so the previous
							// placeholder's key cannot steer this shape's bounds or attributes.
							placeholderKey = null;
						}
					}

					// 获取cNvSpPr节点
					Node cNvSpPrNode = ParseUtil.selectChild(cellElement, "cNvSpPr");
					if (cNvSpPrNode != null && cNvSpPrNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (cNvSpPrNode != null) {
						Node spLocksNode = ParseUtil.selectChild(cNvSpPrNode, "spLocks");
						if (spLocksNode != null && spLocksNode.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (spLocksNode != null) {
							noChangeAspect = ((Element) spLocksNode).attributeValue("noChangeAspect");
							noGrp = ((Element) spLocksNode).attributeValue("noGrp");
							noRot = ((Element) spLocksNode).attributeValue("noRot");
							noSelect = ((Element) spLocksNode).attributeValue("noSelect");
						}
					}

					// 获取cNvCxnSpPr节点
					Node cNvCxnSpPrNode = ParseUtil.selectChild(cellElement, "cNvCxnSpPr");
					// Connection ids are read only from an element cNvCxnSpPr. stCxn and endCxn
					// are optional, and the fields stay unconnected when they are absent.
					stConnId = -1;
					stConnIdx = 0;
					endConnId = -1;
					endConnIdx = 0;
					if (cNvCxnSpPrNode == null || cNvCxnSpPrNode.getNodeType() == Node.ELEMENT_NODE) {
						Node stCxnNode = cNvCxnSpPrNode == null ? null : ParseUtil.selectChild(cNvCxnSpPrNode, "stCxn");
						if (cNvCxnSpPrNode != null && (stCxnNode == null || stCxnNode.getNodeType() == Node.ELEMENT_NODE)) {
							if (stCxnNode != null) {
								stConnId = NumberParser.toInt(((Element) stCxnNode).attributeValue("id"), -1);
								// An idx that does not parse becomes -1, which parseShapes later
								// treats as a detached end.
								stConnIdx = NumberParser.toInt(((Element) stCxnNode).attributeValue("idx"), -1);
							}

							Node endCxnNode = ParseUtil.selectChild(cNvCxnSpPrNode, "endCxn");
							if (endCxnNode == null || endCxnNode.getNodeType() == Node.ELEMENT_NODE) {
								if (endCxnNode != null) {
									endConnId = NumberParser.toInt(((Element) endCxnNode).attributeValue("id"), -1);
									endConnIdx = NumberParser.toInt(((Element) endCxnNode).attributeValue("idx"), -1);
								}
							}
						}
					}
				} else if ("spPr".equalsIgnoreCase(tagName)) {
					// 解析属性节点
					parseShapeProperties(cellElement, flag, extend, shapeID, spNode, fileInfo, useBgFill, descr);

					// The locks apply to the shape parseShapeProperties just built; a value other
					// than 0 or 1 leaves the shape's default.
					if (noChangeAspect != null) {
						if (noChangeAspect.equalsIgnoreCase("1")) {
							currentShape.setAspectLock(1);
						} else if (noChangeAspect.equalsIgnoreCase("0")) {
							currentShape.setAspectLock(0);
						}
					}
					if (noGrp != null) {
						if (noGrp.equalsIgnoreCase("1")) {
							currentShape.setGroupable(false);
						} else if (noGrp.equalsIgnoreCase("0")) {
							currentShape.setGroupable(true);
						}
					}
					if (noRot != null) {
						if (noRot.equalsIgnoreCase("1")) {
							currentShape.setOthers16358(false);
						} else if (noRot.equalsIgnoreCase("0")) {
							currentShape.setOthers16358(true);
						}
					}
					if (noSelect != null) {
						if (noSelect.equalsIgnoreCase("1")) {
							currentShape.setSelectable(false);
						} else if (noSelect.equalsIgnoreCase("0")) {
							currentShape.setSelectable(true);
						}
					}
				} else if ("style".equalsIgnoreCase(tagName)) {
					styleNode = cellNode;
				} else if ("txBody".equalsIgnoreCase(tagName)) {
					txBodyNode = cellNode;
				}
			}

			// 解析完成，将形状添加至文档中
			if (currentShape != null) {
				if (descr != null && descr.length() > 0 && currentShape != null) {
					currentShape.setDescription(descr);
				}

				applyPlaceholderStyle(currentShape, clickLink, hoverLink);

				// Top-level shapes are appended to the page. Group children (flag 3 or 4) are
				// registered through host.setCellObject(49, ...) instead, and the returned id
				// becomes both their group index and level.
				if (flag != 3 && flag != 4) {
					page.appendCell(currentShape);
				} else {
					currentShape.setPage(page);
					currentShape.setWrapMode((byte) 2);
					int id = host.setCellObject(49, currentShape);
					currentShape.setGroupIndex(id);
					currentShape.setLevel(id);
				}

				ShapeObject textShape = null;

				// With a DiagramShapeReader, the text may live in a separate text shape appended
				// to the page, and the txBody, pending flag and style are keyed by that shape's
				// kind; without a reader they are keyed by this shape's kind.
				if (txBodyNode != null && txBodyNode.getNodeType() == Node.ELEMENT_NODE) {
					if (shapeCreator != null) {
						textShape = shapeCreator.createTextShape(spNode, host, context);
						if (textShape != null) {
							page.appendCell(textShape);

							textBodies.put(textShape.getKind(), (Element) txBodyNode);
							bgFillFlags.put(textShape.getKind(), bgFillPending);
							bgFillPending = false;
						}
					} else {
						textBodies.put(currentShape.getKind(), (Element) txBodyNode);
						bgFillFlags.put(currentShape.getKind(), bgFillPending);
						bgFillPending = false;
					}
				}

				if (styleNode != null && styleNode.getNodeType() == Node.ELEMENT_NODE) {
					if (textShape != null) {
						styleElements.put(textShape.getKind(), (Element) styleNode);
					} else {
						styleElements.put(currentShape.getKind(), (Element) styleNode);
					}
				}

				// When the reader made no text shape, the body is kept under the shape itself.
				if (txBodyNode != null && txBodyNode.getNodeType() == Node.ELEMENT_NODE && textShape == null && shapeCreator != null) {
					textBodies.put(currentShape.getKind(), (Element) txBodyNode);
					bgFillFlags.put(currentShape.getKind(), bgFillPending);
					bgFillPending = false;
				}

				// The style is stored under this shape's kind as well, so a separate text shape
				// and its owner both find it.
				if (styleNode != null && styleNode.getNodeType() == Node.ELEMENT_NODE) {
					styleElements.put(currentShape.getKind(), (Element) styleNode);
				}
			}
		}

		// 解析完成，对占位符进行处理
		if (currentShape != null && phType != 0) {
			applyPlaceholderType();
		}

		// The shape is indexed by its cNvPr id even when no id was read (-1) or nothing was built,
		// replacing any earlier entry for that id.
		shapesById.put(shapeID, currentShape);
	}

	/**
	 * 版式页中的占位符沿用已解析的同一占位符的属性
	 */
	private boolean applyLayoutAttrs(ShapeObject shapeObject) {
		// Only layout pages (type 4) with a cached placeholder base their attributes on its seven
		// (applyDefaultAttrs' order: fill, line, shadow, 3-D, shared, auto shape, line fill), as
		// PasteHelper bases a pasted placeholder on the source slide's. A true result also flags
		// the next stored text body.
		if (page.getTypeCode() == 4) {
			ShapeObject cache = placeholderShapes.get(placeholderKey);
			if (cache != null) {
				shapeObject.applyDefaultAttrs(new int[]{cache.getFillAttrIndex(), cache.getLineAttrIndex(),
						cache.getShadowAttrIndex(), cache.getThreeDAttrIndex(), cache.getSharedAttrIndex(),
						cache.getAutoShapeAttrIndex(), cache.getLineFillAttrIndex()}, null);
				bgFillPending = true;
				return bgFillPending;
			}
		}
		return false;
	}

	/**
	 * 解析单元格边框线
	 * (a CT_LineProperties element: a cell's lnL .. lnBlToTr, or a side of a table style's tcBdr)
	 */
	public static void parseBorderLine(OOXReader context, Element lineNode, int flag, DCellAttr rowAttr) {
		int type = 0;
		// Dash type 0 (solid) and black are the defaults. w is in EMU, so w=19050 gives a width of
		// 1.5 pt, and a missing w gives 0.75 pt.
		Color color = new Color(0, 0, 0);
		// 转换为点值
		float width = ParseUtil.parseFloatPrefix(lineNode.attributeValue("w"), 0.75F * 12700.0F) / 12700.0F;

		List nodes = lineNode.content();
		if (nodes != null) {
			int cellNodeCount = nodes.size();
			for (int i = 0; i < cellNodeCount; i++) {
				Node child = (Node) nodes.get(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) child;
					String name = element.getName();
					if ("prstDash".equalsIgnoreCase(name)) {// 线型
						// Dash names collapse onto six types: dot and sysDot share 1, the three
						// dash-dot names share 4, and lgDash, sysDashDotDot and lgDashDotDot share
						// 5; unknown names keep 0.
						String typeStr = element.attributeValue("val");

						if ("solid".equalsIgnoreCase(typeStr)) {
							type = 0;
						} else if ("sysDot".equalsIgnoreCase(typeStr) || "dot".equalsIgnoreCase(typeStr)) {
							type = 1;
						} else if ("sysDash".equalsIgnoreCase(typeStr)) {
							type = 2;
						} else if ("dash".equalsIgnoreCase(typeStr)) {
							type = 3;
						} else if ("dashDot".equalsIgnoreCase(typeStr)
								|| "lgDashDot".equalsIgnoreCase(typeStr)
								|| "sysDashDot".equalsIgnoreCase(typeStr)) {
							type = 4;
						} else if ("lgDash".equalsIgnoreCase(typeStr)
								|| "sysDashDotDot".equalsIgnoreCase(typeStr)) {
							type = 5;
						} else if ("lgDashDotDot".equalsIgnoreCase(typeStr)) {
							type = 5;
						}
					} else if ("solidFill".equalsIgnoreCase(name)) {
						ColorResolver cr = context.getStyleStore();
						cr.resolveColor(element, null, -1);
						color = cr.getMainColor();
					} else if ("noFill".equalsIgnoreCase(name)) {
						// A null colour makes the switch below leave that side untouched, so
						// noFill means no border from this element.
						color = null;
					}
				}
			}
		}

		// 根据不同的索引来添加边框信息，颜色非空才添加边框
		switch (flag) {
			// Sides 1 to 6 are left, right, top, bottom, the top-left-to-bottom-right diagonal
			// (lnTlToBr) and the bottom-left-to-top-right one (lnBlToTr), as parseCellProperties
			// passes them.
			case 1:
				if (color != null) {
					rowAttr.hasLeftB = true;
					rowAttr.lbType = type;
					rowAttr.lbWidth = width;
					rowAttr.lbColor = color;
				}
				break;
			case 2:
				if (color != null) {
					rowAttr.hasRightB = true;
					rowAttr.rbType = type;
					rowAttr.rbWidth = width;
					rowAttr.rbColor = color;
				}
				break;
			case 3:
				if (color != null) {
					rowAttr.hasTopB = true;
					rowAttr.tbType = type;
					rowAttr.tbWidth = width;
					rowAttr.tbColor = color;
				}
				break;
			case 4:
				if (color != null) {
					rowAttr.hasBottomB = true;
					rowAttr.bbType = type;
					rowAttr.bbWidth = width;
					rowAttr.bbColor = color;
				}
				break;
			case 5:
				if (color != null) {
					rowAttr.hasLTopB = true;
					rowAttr.ltbType = type;
					rowAttr.ltbWidth = width;
					rowAttr.ltbColor = color;
				}
				break;
			case 6:
				if (color != null) {
					rowAttr.hasRTopB = true;
					rowAttr.rtbType = type;
					rowAttr.rtbWidth = width;
					rowAttr.rtbColor = color;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 解析spPr节点，创建形状
	 */
	private void parseShapeProperties(Element alignNode, int flag, float[] extend, int shapeID, Node spNode, Object[] fileInfo,
									  boolean useBgFill, String descr) {
		// Flips are reset before each read; rotation is reset only by parseShapes after each
		// child, so a shape without xfrm starts from 0.
		flipH = false;
		flipV = false;

		// cx,cy
		int extendCX = -1;
		// extendCX and extendCY keep the raw EMU size used to scale the adjust values; -1 means no
		// size was given.
		int extendCY = -1;

		float x = 0.0F;
		float y = 0.0F;

		Node xfrmNode = ParseUtil.selectChild(alignNode, "xfrm");
		// A non-element xfrm, off, ext, prstGeom, avLst, effectLst or ln node ends the method
		// early, leaving currentShape as far as it was built.
		if (xfrmNode != null && xfrmNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		float width;
		float height;
		if (xfrmNode != null) {
			Element xfrm = (Element) xfrmNode;
			Node offNode = ParseUtil.selectChild(xfrm, "off");
			if (offNode != null && offNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (offNode != null) {
				// pptx每点由12700EMU表示
				x = NumberParser.toFloat(((Element) offNode).attributeValue("x"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				y = NumberParser.toFloat(((Element) offNode).attributeValue("y"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			}

			Node extNode = ParseUtil.selectChild(xfrm, "ext");
			if (extNode != null && extNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (extNode != null) {
				extendCX = (int) NumberParser.toFloat(((Element) extNode).attributeValue("cx"), 0.0F);
				extendCY = (int) NumberParser.toFloat(((Element) extNode).attributeValue("cy"), 0.0F);

				width = NumberParser.toFloat(((Element) extNode).attributeValue("cx"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				height = NumberParser.toFloat(((Element) extNode).attributeValue("cy"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			} else {
				width = 0.0F;
				height = 0.0F;
			}

			// Flag 3 marks a group child: x, y, width and height are scaled by the extend factors,
			// which parseGroup passes as 1, 1, 1, 1.
			if (flag == 3) {
				x = extend[0] * x;
				y = extend[1] * y;
				width = extend[2] * width;
				height *= extend[3];
			}

			// rot is in 60000ths of a degree, 21600000 a full turn. A single flip mirrors the
			// angle, so rot 5400000 (90°) with flipH alone becomes 16200000 (270°); both flips
			// keep it.
			flipH = NumberParser.toInt(xfrm.attributeValue("flipH"), 0) == 1;
			flipV = NumberParser.toInt(xfrm.attributeValue("flipV"), 0) == 1;

			rotation = NumberParser.toInt(xfrm.attributeValue("rot"), 0);
			if (flipH ^ flipV) {
				rotation = 21600000 - rotation;
			}
		} else {
			width = 0.0F;
			height = 0.0F;
			x = 0.0F;
			y = 0.0F;
			extendCX = -1;
			extendCY = -1;
		}

		Node temp = ParseUtil.selectChild(alignNode, "prstGeom");
		if (temp != null && temp.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}

		// 预定义形状
		Element prstGeomNode = (Element) temp;
		currentShape = null;
		if (prstGeomNode != null) {
			// prst names map to preset type numbers; the ranges below pick the shapes whose adjust
			// values need their own handling.
			presetType = ShapeFill.toPresetType(prstGeomNode.attributeValue("prst"));

			// 形状类型
			int shapeType = SheetObjectUtil.pathCommandSize(presetType, 26);

			// 特殊调整值类图形
			isArcShape = false;
			isCalloutShape = false;
			isBraceShape = false;

			// Presets 32-40 are handled as connectors, 61-63 and 106 as braces, 41-52 as callouts;
			// the class decides how avLst is read and what runs at the end of this method.
			if (presetType >= 32 && presetType <= 40) {
				isArcShape = true;
			} else if (presetType >= 61 && presetType <= 63 || presetType == 106) {
				isBraceShape = true;
			} else if (presetType >= 41 && presetType <= 52) {
				isCalloutShape = true;
			}
			// Shape type 2 is built on a TextArtShape whose style is the preset minus 135, with
			// presets 154, 155, 174 and 175 mapped to fixed styles; type 7 is built on a
			// ShapeTextObject.
			if (shapeType == 2) {
				int strType = presetType - 135;
				if (presetType == 154) {
					strType = 39;
				} else if (presetType == 155) {
					strType = 40;
				} else if (presetType == 174) {
					strType = 19;
				} else if (presetType == 175) {
					strType = 20;
				}
				currentShape = new ShapeObject(host, shapeType, new TextArtShape(null, host, strType), null, null);
			} else if (shapeType == 7) {
				currentShape = new ShapeObject(host, new ShapeTextObject(host, 13), presetType, null, null);
				currentShape.setObjectType(shapeType);
			} else {
				currentShape = new ShapeObject(host, shapeType, presetType, null, null);
			}
			currentShape.setBatchUpdating(true);
			currentShape.setInitialized(true);
			currentShape.setImported(true);

			// The cNvPr id becomes the group index when one was read.
			if (shapeID != -1) {
				currentShape.setGroupIndex(shapeID);
			}
			// Placeholder types 1-5 and 10, and every shape on a type-3 page, use the master fill
			// and take their attribute indexes from ShapeFillPainter.getPatternIds.
			if (phType == 1 || phType == 2 || phType == 3 || phType == 4 || phType == 5 || phType == 10 || page.getTypeCode() == 3) {
				currentShape.setUseMasterFill(true);
				currentShape.setAttrIndexes(ShapeFillPainter.getPatternIds(ObjectCache.getInstance().getHeader()));
			}

			// Default style values from ObjectCache apply only when the layout cache supplied
			// nothing and the shape has no style of its own (no master attributes set above).
			if (!applyLayoutAttrs(currentShape) && currentShape.getAttrIndexes() == null) {
				ObjectCache shapeInfo = ObjectCache.getInstance();
				if (shapeInfo.getFirstId() > 0) {
					currentShape.setFillAttrIndex(ShapeFillKit.setFillEnabled(currentShape.getDocument2(), currentShape.getTypeCodeB(), 0, false));
					currentShape.setAlignment(shapeInfo.getSecondId());
					currentShape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), currentShape.getTypeCodeB(), currentShape.getLineFillAttrIndex(), false));
					currentShape.setShadowIndex(shapeInfo.getFourthId());
					currentShape.setFlagValue(shapeInfo.getFifthId());
					currentShape.setAutoShapeIndex(shapeInfo.getSixthId());
					currentShape.setSharedAttr(shapeInfo.getSeventhId());
				}
			}
			SheetObjectUtil.initAdjustFlags(currentShape);

			if (flipH) {
				currentShape.setFlipH(true);
			}
			if (flipV) {
				currentShape.setFlipY(true);
			}

			// Preset 8 is stored turned by an extra 180°.
			if (presetType == 8) {
				currentShape.setRotation(rotation / 60000.0F + 180.0F);
			} else {
				currentShape.setRotation(rotation / 60000.0F);
			}

			// setShapeBounds replaces an all-zero frame with a cached placeholder's bounds.
			setShapeBounds(currentShape, x, y, width, height);

			// 添加动作按钮
			if (presetType == 19) {
				ShapeFill.applyActionButton(prstGeomNode, currentShape);
			}

			// The style element is applied once the preset shape exists and before avLst is read;
			// custom and geometry-less shapes get it further below.
			Element styleElement = (Element) ParseUtil.selectChild(spNode, "style");
			ShapeFill.applyStyle(context, currentShape, styleElement, fillStyles, lineStyles, effectStyles);

			// 解析avLst
			Node avListNode = ParseUtil.selectChild(prstGeomNode, "avLst");
			if (avListNode != null && avListNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (avListNode != null) {
				// Regular presets scale avLst by the EMU size and are skipped when the size is
				// missing or the height is 0; braces and callouts read their values without the
				// size.
				if (!isBraceShape && !isCalloutShape) {
					// 尺寸不存在时不做调整
					if (extendCX != -1 && extendCY != -1 && extendCY != 0) {
						adjustValues = ShapeFill.readAdjustValues(currentShape, (Element) avListNode, extendCX, extendCY);
					}
				} else {
					adjustValues = ShapeFill.readArcAdjustValues(currentShape, (Element) avListNode);
				}
			}
		}

		// 自定义几何图形
		Node custGeomNode = ParseUtil.selectChild(alignNode, "custGeom");
		// A custGeom replaces any preset shape built above: the shape becomes a CurvePath filled
		// from pathLst, or null when the path list is missing, empty or not an element.
		if (custGeomNode != null) {
			currentShape = new ShapeObject(host, 1, 0, null, null);
			CurvePath curve = (CurvePath) currentShape.getGeometry();
			curve.setSheet(host);

			// 解析路径列表
			Node pathLstNode = ParseUtil.selectChild(custGeomNode, "pathLst");
			if (pathLstNode != null && pathLstNode.getNodeType() == Node.ELEMENT_NODE && pathLstNode.hasContent()) {
				ShapeFill.readPathList((Element) pathLstNode, curve);
			} else {
				currentShape = null;
			}
			curve.setMode(0);
			if (currentShape != null) {
				DiagramImporter.initShape(currentShape);
				SheetObjectUtil.initAdjustFlags(currentShape);
				currentShape.setInitialized(true);
				currentShape.setImported(true);

				if (flipH) {
					currentShape.setFlipH(true);
				}
				if (flipV) {
					currentShape.setFlipY(true);
				}
				currentShape.setRotation(rotation / 60000.0F);
				setShapeBounds(currentShape, x, y, width, height);
			}
		}

		// 无几何定义的占位符
		if (currentShape == null && phType != -1) {
			// This branch runs whenever no geometry produced a shape and phType is not -1, which
			// after parseShapeElement includes a plain sp without geometry. On a layout page the
			// shape type comes from the cached placeholder, otherwise it is 1.
			int fillAttrIndex = getPlaceholderPresetType();
			currentShape = new ShapeObject(host, 7, fillAttrIndex, null, null);

			currentShape.setOthers16002(phType);

			if (phType == 1 || phType == 2 || phType == 3 || phType == 4 || phType == 5 || phType == 10 || page.getTypeCode() == 3) {
				currentShape.setUseMasterFill(true);
				currentShape.setAttrIndexes(ShapeFillPainter.getPatternIds(ObjectCache.getInstance().getHeader()));
			}

			if (flipH) {
				currentShape.setFlipH(true);
			}
			if (flipV) {
				currentShape.setFlipY(true);
			}

			currentShape.setRotation(rotation / 60000.0F);

			currentShape.setBatchUpdating(true);
			currentShape.setInitialized(true);
			currentShape.setImported(true);
			if (!applyLayoutAttrs(currentShape) && currentShape.getAttrIndexes() == null) {
				ObjectCache shapeInfo = ObjectCache.getInstance();
				if (shapeInfo.getFirstId() > 0) {
					currentShape.setFillAttrIndex(ShapeFillKit.setFillEnabled(currentShape.getDocument2(), currentShape.getTypeCodeB(), 0, false));
					currentShape.setAlignment(shapeInfo.getSecondId());
					currentShape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), currentShape.getTypeCodeB(), currentShape.getLineFillAttrIndex(), false));
					currentShape.setShadowIndex(shapeInfo.getFourthId());
					currentShape.setFlagValue(shapeInfo.getFifthId());
					currentShape.setAutoShapeIndex(shapeInfo.getSixthId());
					currentShape.setSharedAttr(shapeInfo.getSeventhId());
				}
			}
			SheetObjectUtil.initAdjustFlags(currentShape);
			setShapeBounds(currentShape, x, y, width, height);
		}

		// Custom and geometry-less shapes take their style here; a preset shape already took it
		// above.
		if (currentShape != null && (prstGeomNode == null || custGeomNode != null)) {
			Element styleElement = (Element) ParseUtil.selectChild(spNode, "style");
			ShapeFill.applyStyle(context, currentShape, styleElement, fillStyles, lineStyles, effectStyles);
		}

		// 外观属性解析（图形效果）
		Node effectNode = ParseUtil.selectChild(alignNode, "effectLst");
		if (effectNode != null && effectNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		// Without an effectLst of its own, a shape inside a group uses the group's effect list
		// passed in fileInfo[1].
		if (effectNode != null) {
			ShapeFill.applyEffects((Element) effectNode, currentShape, context, null, -1);
		} else if (fileInfo != null && fileInfo[1] != null && ((Node) fileInfo[1]).getNodeType() == Node.ELEMENT_NODE) {
			ShapeFill.applyEffects((Element) fileInfo[1], currentShape, context, null, -1);
		}

		// 外观属性解析（线条属性）
		Node lineNode = ParseUtil.selectChild(alignNode, "ln");
		if (lineNode != null && lineNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}
		Element ln = (Element) lineNode;
		// A non-empty ln is applied, and a missing ln turns the line off (as DrawingParser does).
		// An empty ln element changes nothing.
		if (ln != null && (ln.attributeCount() != 0 || ln.hasContent()) && currentShape != null) {
			ShapeFill.applyLine(ln, currentShape, context, null, -1);
		} else if (ln == null && currentShape != null) {
			currentShape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), currentShape.getTypeCodeB(), currentShape.getLineFillAttrIndex(), false));
		}

		if (currentShape != null) {
			List nodes = alignNode.content();
			if (nodes != null) {
				// useBgFill marks the fill as inverted instead of reading one. Otherwise the first
				// child whose name ends in Fill is read, noFill included; grpFill takes the
				// enclosing group's fill from fileInfo[0].
				if (useBgFill) {
					currentShape.setFillAttrIndex(ShapeFillKit.setFillInverted(currentShape.getDocument2(), currentShape.getTypeCodeB(), currentShape.getFillAttrIndex(), true));
				} else {
					// 遍历该节点下所有填充，只取第一个
					int cellNodeCount = nodes.size();
					for (int i = 0; i < cellNodeCount; i++) {
						Node cellNode = (Node) nodes.get(i);
						if (cellNode.getNodeType() == Node.ELEMENT_NODE) {
							String fillName = cellNode.getName();
							if (fillName != null && fillName.endsWith("Fill")) {
								if ("grpFill".equalsIgnoreCase(fillName)) {
									if (fileInfo[0] != null) {
										currentShape.setFillAttrIndex(ShapeFill.readFill(currentShape.getDocument2(), currentShape.getTypeCodeB(),
												currentShape.getFillAttrIndex(), context, (Element) fileInfo[0], relationships, descr, null, -1));
									}
									break;
								}
								currentShape.setFillAttrIndex(ShapeFill.readFill(currentShape.getDocument2(), currentShape.getTypeCodeB(),
										currentShape.getFillAttrIndex(), context, (Element) cellNode, relationships, descr, null, -1));
								break;
							}
						}
					}
				}
			}
		}

		// 3-D settings are read from spPr, with the enclosing group's scene3d from fileInfo[2]
		// when there is one.
		ShapeFill.apply3D(alignNode, currentShape, context, fileInfo != null ? (Element) fileInfo[2] : null);

		// Callouts and connectors apply their adjust values only now, after bounds, flips and
		// rotation are final; connectors also record their connection ids for parseShapes to
		// resolve once the page is complete.
		if (isCalloutShape) {
			applyGeometryAdjust(presetType, currentShape, adjustValues);
		}

		if (isArcShape) {
			applyConnectorAdjust(presetType, currentShape, adjustValues);
			if (currentShape != null) {
				connectorRefs.put(currentShape, new int[]{stConnId, stConnIdx, endConnId, endConnIdx});
			}
		}

		// The shape-class flags are cleared so the next shape starts unmarked.
		isArcShape = false;
		isCalloutShape = false;
		isBraceShape = false;
	}

	/**
	 * 解析多媒体的播放设置
	 */
	private void parseMediaTiming(Element timeList, AnimatedShape animatedShape, String repeatCount) {
		// numSld above 0 sets end mode 2 with that slide count; a missing or unparsable value
		// changes nothing.
		String numSlds = timeList.attributeValue("numSld");

		if (ParseUtil.isNotEmpty(numSlds)) {
			int numSld = NumberParser.toInt(numSlds, -1);
			if (numSld > 0) {
				animatedShape.setEndMode(2);
				animatedShape.setEndSlides(numSld);
			}
		}

		if (ParseUtil.isNotEmpty(repeatCount)) {
			int repeatCountInteger = 0;

			// Same repeat codes as parseEffectNode: indefinite 7, and 2000, 3000, 4000, 5000 and
			// 10000 give 1 to 5; any other text gives 0.
			if ("indefinite".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 7;
			} else if ("2000".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 1;
			} else if ("3000".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 2;
			} else if ("4000".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 3;
			} else if ("5000".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 4;
			} else if ("10000".equalsIgnoreCase(repeatCount)) {
				repeatCountInteger = 5;
			}

			animatedShape.setRepeat(repeatCountInteger);
		}
	}

	/**
	 * 解析单元格属性tcPr
	 */
	private void parseCellProperties(Element cell, DCellAttr rowAttr, int rowIndex, int cellIndex) {
		// All six sides start at line type -2 before the tcPr children are read, so a side without
		// its own ln element keeps that value.
		rowAttr.setBorderLineType(1, -2);
		rowAttr.setBorderLineType(2, -2);
		rowAttr.setBorderLineType(3, -2);
		rowAttr.setBorderLineType(4, -2);
		rowAttr.setBorderLineType(5, -2);
		rowAttr.setBorderLineType(6, -2);

		// inTableCell stays true while the cell's borders and fills are read and is cleared after
		// the loop.
		context.inTableCell = true;

		// 获取cell属性
		parseCellAnchor(cell, rowAttr, rowIndex, cellIndex);

		List nodes = cell.content();
		if (nodes != null) {
			int fillID = -1;
			int cellNodeCount = nodes.size();
			for (int i = 0; i < cellNodeCount; i++) {
				Node child = (Node) nodes.get(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) child;
					String name = element.getName();
					if ("lnL".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 1, rowAttr);
					} else if ("lnR".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 2, rowAttr);
					} else if ("lnT".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 3, rowAttr);
					} else if ("lnB".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 4, rowAttr);
					} else if ("lnTlToBr".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 5, rowAttr);
					} else if ("lnBlToTr".equalsIgnoreCase(name)) {
						parseBorderLine(context, element, 6, rowAttr);
					} else if (name != null && name.endsWith("Fill") && !"blipFill".equalsIgnoreCase(name)) {
						// Any fill but blipFill is read into the workbook's shared attribute
						// library; with several, the last wins, and the cell gets a fill only when
						// one was read.
						fillID = ShapeFill.readFill(workBook.getSharedAttrLib(), 268435479, -1, context, element, null, null, null, -1);
					}
				}
			}
			if (fillID != -1) {
				rowAttr.hasFillEffect = true;
				rowAttr.fillIndex = fillID;
			}
			context.inTableCell = false;
		}
	}

	/**
	 * 解析graphicFrame节点（表格、OLE对象、图表、智能图形）
	 */
	private void parseGraphicFrame(Node graphicFrame, int flag, float[] extend) throws CloneNotSupportedException {
		Node xfrmNode = ParseUtil.selectChild(graphicFrame, "xfrm");
		if (xfrmNode != null && xfrmNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}

		// 解析nvGraphicFramePr节点，获取frame对应id
		int frameId;
		Element nvGraphicFramePr = (Element) ParseUtil.selectChild(graphicFrame, "nvGraphicFramePr");
		Element cNvPrElement;
		// frameId is used only when a failed diagram's layout group is built below.
		if (nvGraphicFramePr != null && (cNvPrElement = nvGraphicFramePr.element("cNvPr")) != null) {
			frameId = NumberParser.toInt(cNvPrElement.attributeValue("id"), -1);
		} else {
			frameId = -1;
		}

		float x;
		float y;
		float width;
		float height;

		if (xfrmNode != null) {
			Node offNode = ParseUtil.selectChild(xfrmNode, "off");
			if (offNode != null && offNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (offNode != null) {
				x = NumberParser.toFloat(((Element) offNode).attributeValue("x"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				y = NumberParser.toFloat(((Element) offNode).attributeValue("y"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			} else {
				x = 0.0F;
				y = 0.0F;
			}

			Node extNode = ParseUtil.selectChild(xfrmNode, "ext");
			if (extNode != null && extNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (extNode != null) {
				width = NumberParser.toFloat(((Element) extNode).attributeValue("cx"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				height = NumberParser.toFloat(((Element) extNode).attributeValue("cy"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			} else {
				width = 0.0F;
				height = 0.0F;
			}

			// Flag 3 scales the frame by the extend factors, as for shapes.
			if (flag == 3) {
				x = extend[0] * x;
				y = extend[1] * y;
				width = extend[2] * width;
				height *= extend[3];
			}
		} else {
			x = 0.0F;
			y = 0.0F;
			width = 0.0F;
			height = 0.0F;
		}

		Node graphicNode = ParseUtil.selectChild(graphicFrame, "graphic");
		if (graphicNode != null && graphicNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}

		ShapeObject shape = null;
		if (graphicNode != null) {
			Node graphicDataNode = ParseUtil.selectChild(graphicNode, "graphicData");
			if (graphicDataNode != null && graphicDataNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (graphicDataNode != null) {
				Element graphicData = (Element) graphicDataNode;

				// 表格
				Node tblNode = ParseUtil.selectChild(graphicData, "tbl");
				if (tblNode != null && tblNode.getNodeType() != Node.ELEMENT_NODE) {
					return;
				}
				// A tbl builds a shape around a ShapeTextObject, sets its bounds before parseTable
				// fills it from the rows, and appends it; pages of type 0 to 3 mark it as a master
				// object.
				if (tblNode != null) {
					shape = new ShapeObject(host, new ShapeTextObject(host, 14), 1, null, null);
					shape.setBatchUpdating(true);
					shape.setInitialized(true);
					shape.setImported(true);
					DiagramImporter.initShape(shape);
					SheetObjectUtil.initAdjustFlags(shape);

					if (shape != null) {
						shape.setBounds(x, y, x + width, y + height);
					}

					parseTable((Element) tblNode, shape);

					if (shape != null) {
						page.appendCell(shape);
					}

					if (phType > 0) {
						shape.setOthers16002(21);
					}
					int boxType = page.getTypeCode();
					if (boxType == 0 || boxType == 3 || boxType == 1 || boxType == 2) {
						shape.setMasterObject(true);
					}
				}

				// OLE对象
				Node oleObjNode = ParseUtil.selectChild(graphicData, "oleObj");
				if (oleObjNode != null && oleObjNode.getNodeType() != Node.ELEMENT_NODE) {
					return;
				}
				// An oleObj is taken directly from graphicData or from the Choice of an
				// AlternateContent inside it.
				if (oleObjNode == null) {
					Node contentNode = ParseUtil.selectChild(graphicData, "AlternateContent");
					if (contentNode != null && contentNode.getNodeType() == Node.ELEMENT_NODE) {
						Node choiceNode = ParseUtil.selectChild(contentNode, "Choice");
						if (choiceNode != null && choiceNode.getNodeType() == Node.ELEMENT_NODE) {
							Node oleObjNode2 = ParseUtil.selectChild(choiceNode, "oleObj");
							if (oleObjNode2 != null && oleObjNode2.getNodeType() == Node.ELEMENT_NODE) {
								oleObjNode = oleObjNode2;
							}
						}
					}
				}
				if (oleObjNode != null) {
					currentShape = parseOleObject((Element) oleObjNode, flag);
				}

				// 传统绘图
				Node legacyDrawingNode = ParseUtil.selectChild(graphicData, "legacyDrawing");
				if (legacyDrawingNode != null && legacyDrawingNode.getNodeType() != Node.ELEMENT_NODE) {
					return;
				}
				if (legacyDrawingNode != null) {
					currentShape = parseLegacyDrawing((Element) legacyDrawingNode, flag);
				}

				// 图表
				Node chartNode = ParseUtil.selectChild(graphicData, "chart");
				// A chart id resolves through the relationships to the chart part, which
				// ChartReader loads at the frame's width and height; the chart shape is appended
				// even when the path is empty.
				if (chartNode != null && chartNode.getNodeType() == Node.ELEMENT_NODE) {
					String chartID = ((Element) chartNode).attributeValue("id");
					if (ParseUtil.isNotEmpty(chartID)) {
						currentShape = new ShapeObject(host, 3, 1, null, null);
						currentShape.setInitialized(true);
						currentShape.setImported(true);

						String chartPath = context.resolveTargetPath(relationships, chartID, null, 0);
						if (ParseUtil.isNotEmpty(chartPath)) {
							new ChartReader(context, null).loadChart(chartPath, host, currentShape, width, height);
						}

						page.appendCell(currentShape);
					}
				}

				// 智能图形
				DiagramImporter diagram;
				// A diagram frame goes to DiagramImporter, with this importer as its shape data
				// handler. A loaded diagram shape is appended as is; when none came back and
				// loading did not fail, the frame is dropped without recording its id, and when it
				// failed, a layout group named by frameId stands in.
				if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(graphicData.attributeValue("uri"))) {
					diagram = new DiagramImporter(host, 26);
					diagram.setShapeDataHandler(this);
					diagram.setSizeHint(new float[]{x, y});
					diagram.load(graphicData, relationships, context);
					ShapeObject diagramShape = diagram.getShape();
					if (diagramShape != null) {
						page.appendCell(diagramShape);
						currentShape = diagramShape;
					} else {
						if (!diagram.isFailed()) {
							diagram.release();
							return;
						}
						GroupShape groupShape = diagram.newLayoutNode(frameId, null);
						page.appendCell(groupShape);
						currentShape = groupShape;
					}
				} else {
					diagram = null;
				}

				// The frame's bounds are applied to whatever shape a branch built; a failed
				// diagram's shapes are put into its group afterwards.
				if (currentShape != null) {
					currentShape.setBounds(x, y, x + width, y + height);
					if (diagram != null && DiagramImporter.isValidShape(currentShape) && diagram.isFailed()) {
						diagram.applyDiagramShapes((ShapeGroup) currentShape);
					}
				}
				if (diagram != null) {
					diagram.release();
				}
			}
		}

		// 记录frame对应的形状
		Node temp = ParseUtil.selectChild(graphicFrame, "nvGraphicFramePr");
		// The frame id maps to the local shape variable, which only the table branch assigns.
		if (temp == null || temp.getNodeType() == Node.ELEMENT_NODE) {
			if (temp != null) {
				Node cNvPrNode = ParseUtil.selectChild(temp, "cNvPr");
				if (cNvPrNode == null || cNvPrNode.getNodeType() == Node.ELEMENT_NODE) {
					if (cNvPrNode != null) {
						int id = NumberParser.toInt(((Element) cNvPrNode).attributeValue("id"), -1);
						shapesById.put(id, shape);
					}
				}
			}
		}
	}

	private void parseAudio(Node audioNode, AnimatedShape animatedShape) {
	}

	/**
	 * 解析动画序列seq节点
	 */
	private void parseSequence(Node seqNode, MergeRowObject mergeRowObject, Vector<AnimatedShape> animatedShapes,
							   HashMap<AnimatedShape, Integer> shapeIDs) {
		// temp holds the effects that wait for a trigger instead of playing in order.
		List<AnimatedShape> temp = new ArrayList<>();
		// 强制停止标识
		boolean forceStop = false;

		int shapeID = -1;

		Node cTnNode = ParseUtil.selectChild(seqNode, "cTn");
		if (cTnNode != null && cTnNode.getNodeType() == Node.ELEMENT_NODE) {
			// restart="whenNotActive" marks a trigger sequence, and all its effects go to temp.
			String restart = ((Element) cTnNode).attributeValue("restart");
			if ("whenNotActive".equalsIgnoreCase(restart)) {
				forceStop = true;
			}

			// The effects sit three par levels below the sequence: each click group holds timing
			// groups, which hold the effect par nodes passed to parseEffectNode.
			Node childTnLstNode = ParseUtil.selectChild(cTnNode, "childTnLst");
			if (childTnLstNode != null && childTnLstNode.getNodeType() == Node.ELEMENT_NODE) {
				List childs = ((Element) childTnLstNode).content();

				int childNodeCount = childs.size();
				for (int i = 0; i < childNodeCount; i++) {
					Node childNode = (Node) childs.get(i);
					if (!"par".equalsIgnoreCase(childNode.getName())) {
						continue;
					}
					Element cTn2 = (Element) ParseUtil.selectChild(childNode, "cTn");
					if (cTn2 == null) {
						continue;
					}
					Element childTnLst2 = (Element) ParseUtil.selectChild(cTn2, "childTnLst");
					if (childTnLst2 == null) {
						continue;
					}
					List leaf = childTnLst2.content();

					int leafNodeCount = leaf.size();
					for (int j = 0; j < leafNodeCount; j++) {
						Node leafNode = (Node) leaf.get(j);
						if (!"par".equalsIgnoreCase(leafNode.getName())) {
							continue;
						}
						Element cTn3 = (Element) ParseUtil.selectChild(leafNode, "cTn");
						if (cTn3 == null) {
							continue;
						}
						Element childTnLst3 = (Element) ParseUtil.selectChild(cTn3, "childTnLst");
						if (childTnLst3 == null) {
							continue;
						}
						List effects = childTnLst3.content();

						int effectNodeCount = effects.size();
						for (int k = 0; k < effectNodeCount; k++) {
							Node effectNode = (Node) effects.get(k);

							// 找到效果节点，开始解析
							if ("par".equalsIgnoreCase(effectNode.getName())) {
								AnimatedShape animatedShape = new AnimatedShape(host);
								List<String> shapeMaps = new ArrayList<>();

								shapeID = parseEffectNode(effectNode, animatedShape, shapeMaps);

								// 添加动画
								if (shapeID != -1 && shapesById != null && shapesById.get(shapeID) != null) {
									// Effects whose target is not in shapesById are dropped. The
									// rest are listed with their target id, and in a normal
									// sequence each is inserted into mergeRowObject at its current
									// end, keeping document order.
									animatedShapes.add(animatedShape);
									shapeIDs.put(animatedShape, shapeID);

									int textIndex = shapesById.get(shapeID).getKind();
									if (!forceStop && textIndex != -1) {
										mergeRowObject.insertCell(textIndex, animatedShape, mergeRowObject.getCellCount(), false);
									} else {
										temp.add(animatedShape);
									}
								}
							}
						}
					}
				}
			}
		}

		// 触发器目标形状
		int nextShapeID;
		// nextCondLst names the trigger shape by spid; -1 when any step of cond/tgtEl/spTgt is
		// missing.
		Node nextCondLst = ParseUtil.selectChild(seqNode, "nextCondLst");
		Node cond;
		Node tgtEl;
		Node spTgt;
		if (nextCondLst != null && (cond = ParseUtil.selectChild(nextCondLst, "cond")) != null
				&& (tgtEl = ParseUtil.selectChild(cond, "tgtEl")) != null
				&& (spTgt = ParseUtil.selectChild(tgtEl, "spTgt")) != null
				&& spTgt.getNodeType() == Node.ELEMENT_NODE) {
			nextShapeID = (int) ParseUtil.parseFloatPrefix(((Element) spTgt).attributeValue("spid"), -1.0F);
		} else {
			nextShapeID = -1;
		}

		// shapeID is the target of the last effect read; its kind becomes both trigger shape index
		// and target index of every held effect, and each is added to the page under the trigger
		// shape's kind. Without a known trigger shape the held effects are not added.
		if (shapesById.get(shapeID) != null) {
			int textIndex = shapesById.get(shapeID).getKind();
			if (temp != null && textIndex != -1) {
				for (int i = 0, size = temp.size(); i < size; i++) {
					AnimatedShape animatedShape = temp.get(i);
					if (nextShapeID != -1 && shapesById.get(nextShapeID) != null) {
						animatedShape.setTriggerShapeIndex(textIndex);
						animatedShape.setTargetIndex(textIndex);
						page.addCellObject(shapesById.get(nextShapeID).getKind(), animatedShape);
					}
				}
			}
		}
	}

	/**
	 * 解析墨迹内容
	 * @return 解析成功返回false
	 */
	private boolean parseInk(Element inkElement, ShapeObject shape) {
		Element definitions = inkElement.element("definitions");
		List traces = inkElement.elements("trace");
		List annotations = inkElement.elements("annotation");

		EmbeddedObject esObj = null;
		byte[] dist = null;

		// The data annotation holds the ink object in base64 and becomes the shape's content; the
		// types annotation holds bytes kept for the ShapeStyle built below.
		if (definitions != null && annotations != null) {
			for (Element element : (List<Element>) annotations) {
				if ("data".equals(element.attributeValue("type"))) {
					byte[] data = Base64.decode(element.getTextTrim(), Base64.DEFAULT);
					esObj = new EmbeddedObject(data, (emo.shape2.ShapeStyle) null);
					esObj.setSolidObject(shape);
					shape.setContent(esObj);
				} else if ("types".equals(element.attributeValue("type"))) {
					dist = Base64.decode(element.getTextTrim(), Base64.DEFAULT);
				}
			}

			if (traces != null && traces.size() > 0 && definitions != null && esObj != null && dist != null) {
				// Only the first trace's brush is looked up and used for the whole ink; black and
				// a width of 2 are the defaults.
				String contextId = ((Element) traces.get(0)).attributeValue("contextRef");
				String brushId = ((Element) traces.get(0)).attributeValue("brushRef");
				// 设置默认值
				int bkColor = Color.BLACK.getRGB();
				float lineWidth = 2.0F;
				// 获取指定的brush信息
				if (contextId != null && brushId != null) {
					List brushes = definitions.elements();
					if (brushes != null) {
						for (int i = 0; i < brushes.size(); i++) {
							Element brush = (Element) brushes.get(i);
							// brushRef is a fragment reference, so #br0 matches the brush whose id
							// is br0.
							if (brushId.equals("#" + brush.attributeValue("id"))) {
								List brushList = brush.elements();
								if (brushList != null) {
									for (int j = 0; j < brushList.size(); j++) {
										Element property = (Element) brushList.get(j);
										if ("brushProperty".equals(property.getName())) {
											String key = property.attributeValue("name");
											String value = property.attributeValue("value");
											String units = property.attributeValue("units");
											if ("color".equals(key)) {
												Color color = ParseUtil.parseColor(value);
												if (color != null) {
													bkColor = color.getRGB();
												}
											} else if ("width".equals(key)) {
												// The width value and its units are joined before
												// parsing, so 0.05 with units cm is read as 0.05cm.
												lineWidth = ParseUtil.parseLength(value + units, 0.0F);
											}
										}
									}
								}
							}
						}
					}

					// Alpha, colour and width are set only when the first trace names both a
					// context and a brush.
					esObj.setAlpha(255);
					esObj.setColor(bkColor);
					esObj.setStrokeWidth(lineWidth);
				}

				// 获取trace信息
				ArrayList<Float> pts = new ArrayList<>();
				// Each trace's text is a comma-separated list of points whose first two
				// space-separated numbers are x and y: "10 20, 30 40" adds 10, 20, 30, 40. Points
				// of all traces go into one array, each divided by FormatTables.inkScale.
				for (Element element : (List<Element>) traces) {
					String posStr = element.getTextTrim();
					if (posStr != null && posStr.length() > 0) {
						StringTokenizer st = new StringTokenizer(posStr, ",");
						while (st.hasMoreTokens()) {
							String[] subStr = st.nextToken().trim().split(" ");
							if (subStr != null && subStr.length > 1) {
								pts.add(Float.parseFloat(subStr[0]));
								pts.add(Float.parseFloat(subStr[1]));
							}
						}
					}
				}

				float[] traceDatas = new float[pts.size()];
				for (int k = 0; k < pts.size(); k++) {
					traceDatas[k] = pts.get(k) / FormatTables.inkScale;
				}
				esObj.setStyle(new ShapeStyle(bkColor, lineWidth, dist, traceDatas));
				// false tells parseAlternateContent that the ink was built, so its Fallback is not
				// read.
				return false;
			}
		}
		return true;
	}

	/**
	 * 解析占位符ph节点，生成占位符查找键并返回占位符类型
	 */
	private int parsePlaceholder(Element phNode) {
		String typeStr = phNode.attributeValue("type");
		String orientStr = phNode.attributeValue("orient");
		String idxAttr = phNode.attributeValue("idx");
		String idxStr;
		// An idx above 100 is replaced: title placeholders drop it, all others use 1.
		if (ParseUtil.parseFloatPrefix(idxAttr, 1.0F) > 100.0F) {
			if ("title".equalsIgnoreCase(typeStr)) {
				idxStr = null;
			} else {
				idxStr = "1";
			}
		} else {
			idxStr = idxAttr;
		}
		placeholderKey = null;
		// A lookup key is built only on type-0 and layout (type 4) pages: the page index, or a
		// layout page's source page index, then type, orient and idx, each absent part appended as
		// null. A title placeholder on page 1 gives 1titlenullnull.
		if (page.getTypeCode() == 0 || page.getTypeCode() == 4) {
			StringBuffer buff = new StringBuffer();
			int pre = page.getTypeCode() == 0 ? page.getIndex()
					: page.getTypeCode() == 4 ? ((SlideLayout) page).getSourceSlide().getIndex() : 0;
			// A missing type becomes body for half, quarter or full sized placeholders, and when
			// orient is missing too.
			if (!ParseUtil.isNotEmpty(typeStr)) {
				String szStr = phNode.attributeValue("sz");
				if ("half".equals(szStr) || "quarter".equals(szStr) || "full".equals(szStr)) {
					typeStr = "body";
				} else if (typeStr == null && orientStr == null) {
					typeStr = "body";
				}
			}
			buff.append(pre).append(typeStr).append(orientStr).append(idxStr);
			placeholderKey = buff.toString();
			// When a layout page finds no cached placeholder under its source page's index, the
			// index of that page's TitleLayout is tried, and the key switches only when that
			// lookup hits.
			if (placeholderShapes.get(placeholderKey) == null && page.getTypeCode() == 4) {
				HashMap<TitleLayout, TitleLayout> titles = styleProvider.getLayoutMap();
				if (titles != null && titles.size() > 0) {
					TitleLayout tl = titles.get(((SlideLayout) page).getSourceSlide());
					if (tl != null) {
						int mode = tl.getIndex();
						buff.setLength(0);
						buff.append(mode).append(typeStr).append(orientStr).append(idxStr);
						if (placeholderShapes.get(buff.toString()) != null) {
							placeholderKey = buff.toString();
						}
					}
				}
			}
		}

		// Type names map to fixed codes; a placeholder with only an idx counts as body (14), and
		// dgm, obj and unknown names give 2.
		int result;
		if ("body".equalsIgnoreCase(typeStr)) {
			if ("vert".equalsIgnoreCase(orientStr)) {
				result = 18;
			} else {
				result = 14;
			}
		} else if ("title".equalsIgnoreCase(typeStr)) {
			if ("vert".equalsIgnoreCase(orientStr)) {
				result = 17;
			} else {
				result = 13;
			}
		} else if ("clipArt".equalsIgnoreCase(typeStr)) {
			result = 22;
		} else if ("ctrTitle".equalsIgnoreCase(typeStr)) {
			result = 15;
		} else if ("dgm".equalsIgnoreCase(typeStr)) {
			result = 2;
		} else if ("dt".equalsIgnoreCase(typeStr)) {
			result = 6;
		} else if ("ftr".equalsIgnoreCase(typeStr)) {
			result = 8;
		} else if ("hdr".equalsIgnoreCase(typeStr)) {
			result = 9;
		} else if ("media".equalsIgnoreCase(typeStr)) {
			result = 24;
		} else if ("obj".equalsIgnoreCase(typeStr)) {
			result = 2;
		} else if ("pic".equalsIgnoreCase(typeStr)) {
			result = 19;
		} else if ("sldImg".equalsIgnoreCase(typeStr)) {
			result = 11;
		} else if ("sldNum".equalsIgnoreCase(typeStr)) {
			result = 7;
		} else if ("subTitle".equalsIgnoreCase(typeStr)) {
			result = 16;
		} else if ("tbl".equalsIgnoreCase(typeStr)) {
			result = 21;
		} else if ("chart".equalsIgnoreCase(typeStr)) {
			result = 20;
		} else if (typeStr == null && orientStr == null && idxAttr != null) {
			result = 14;
		} else {
			result = 2;
		}

		// 按页面类型转换
		int type = page.getTypeCode();
		// The codes are then adjusted to the page type: subtitle and centred title become 10 and 3
		// on type-1 and type-0 pages, type 0 also folds titles into 1 and bodies into 2, type 3
		// turns 11 and 14 into 4 and 5, and type 5 keeps 11, turns body into 12 and all else into
		// 0.
		if (type == 1) {
			if (result == 16) {
				result = 10;
			} else if (result == 15) {
				result = 3;
			}
		} else if (type == 0) {
			if (result == 16) {
				result = 10;
			} else if (result == 15) {
				result = 3;
			} else if (result == 13) {
				result = 1;
			} else if (result == 14) {
				result = 2;
			} else if (result == 17) {
				result = 1;
			} else if (result == 18) {
				result = 2;
			}
		} else if (type == 3) {
			if (result == 11) {
				result = 4;
			} else if (result == 14) {
				result = 5;
			}
		} else if (type == 5) {
			if (result == 14) {
				result = 12;
			} else if (result != 11) {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * 解析组合形状
	 */
	private GroupShape parseGroup(Element grpSpNode, int flag, Object[] fileInfo, float[] extend) {
		List shapes = new ArrayList<>();

		// 获取子节点
		List nodes = grpSpNode.content();

		// id
		int groupID = -1;

		String groupName = null;
		String descr = null;
		// 形状组版式信息
		boolean haFlipH = false;
		boolean haFlipV = false;
		int groupRot = 0;
		// All frame values are in pixels, converted from EMU by dividing by 12700 and multiplying
		// by pixelScale.
		float groupx = 0.0F;
		float groupy = 0.0F;
		float groupWidth = 0.0F;
		float groupHeight = 0.0F;
		float childOffx = 0.0F;
		float childOffy = 0.0F;
		float childWidth = 0.0F;
		float childHeight = 0.0F;

		// Children are placed in the group's child coordinates, so they are given scale factors of
		// 1.
		float[] extendGroup = {1.0F, 1.0F, 1.0F, 1.0F};

		// 传递给子形状的填充、效果与三维信息
		Object[] grpInfo = new Object[3];

		if (nodes != null) {
			int cellNodeCount = nodes.size();
			for (int i = 0; i < cellNodeCount; i++) {
				Node child = (Node) nodes.get(i);
				if (child.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element childElement = (Element) child;
				String tagName = childElement.getName();

				// 解析id
				if ("nvGrpSpPr".equalsIgnoreCase(tagName)) {
					Node cNvPrNode = ParseUtil.selectChild(childElement, "cNvPr");
					if (cNvPrNode == null || cNvPrNode.getNodeType() == Node.ELEMENT_NODE) {
						if (cNvPrNode != null) {
							groupID = NumberParser.toInt(((Element) cNvPrNode).attributeValue("id"), -1);
							groupName = ((Element) cNvPrNode).attributeValue("name");
							descr = ((Element) cNvPrNode).attributeValue("descr");
						}
					}
				} else if ("grpSpPr".equalsIgnoreCase(tagName)) {
					Node xfrm = ParseUtil.selectChild(childElement, "xfrm");
					if (xfrm != null && xfrm.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					if (xfrm != null) {
						float value;

						// 偏移
						Node off = ParseUtil.selectChild(xfrm, "off");
						if (off != null && off.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (off != null) {
							value = NumberParser.toInt(((Element) off).attributeValue("x"), 0) / 12700.0F;
							groupx = UnitUtil.pixelScale * value;
							value = NumberParser.toInt(((Element) off).attributeValue("y"), 0) / 12700.0F;
							groupy = UnitUtil.pixelScale * value;
						}

						// 尺寸
						Node ext = ParseUtil.selectChild(xfrm, "ext");
						if (ext != null && ext.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (ext != null) {
							value = NumberParser.toInt(((Element) ext).attributeValue("cx"), 0) / 12700.0F;
							groupWidth = UnitUtil.pixelScale * value;
							value = NumberParser.toInt(((Element) ext).attributeValue("cy"), 0) / 12700.0F;
							groupHeight = UnitUtil.pixelScale * value;
						}

						// 子组偏移
						Node chOff = ParseUtil.selectChild(xfrm, "chOff");
						if (chOff != null && chOff.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (chOff != null) {
							value = NumberParser.toInt(((Element) chOff).attributeValue("x"), 0) / 12700.0F;
							childOffx = UnitUtil.pixelScale * value;
							value = NumberParser.toInt(((Element) chOff).attributeValue("y"), 0) / 12700.0F;
							childOffy = UnitUtil.pixelScale * value;
						}

						// 子组尺寸
						Node chExt = ParseUtil.selectChild(xfrm, "chExt");
						if (chExt != null && chExt.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}
						if (chExt != null) {
							value = NumberParser.toInt(((Element) chExt).attributeValue("cx"), 0) / 12700.0F;
							childWidth = UnitUtil.pixelScale * value;
							value = NumberParser.toInt(((Element) chExt).attributeValue("cy"), 0) / 12700.0F;
							childHeight = UnitUtil.pixelScale * value;
						}

						// 是否翻转
						haFlipH = NumberParser.toInt(((Element) xfrm).attributeValue("flipH"), 0) == 1;
						haFlipV = NumberParser.toInt(((Element) xfrm).attributeValue("flipV"), 0) == 1;

						// 获取旋转值
						groupRot = NumberParser.toInt(((Element) xfrm).attributeValue("rot"), 0);
						if (haFlipH ^ haFlipV) {
							groupRot = 21600000 - groupRot;
						}
					}

					// 传递三维信息
					if (fileInfo != null && fileInfo[2] != null) {
						// An enclosing group's scene3d wins over this group's own, while this
						// group's effectLst wins over the enclosing one's.
						grpInfo[2] = fileInfo[2];
					} else if (ParseUtil.selectChild(childElement, "scene3d") != null
							&& ParseUtil.selectChild(childElement, "scene3d").getNodeType() == Node.ELEMENT_NODE) {
						grpInfo[2] = ParseUtil.selectChild(childElement, "scene3d");
					}

					// 组合效果
					Element grpEffect = childElement.element("effectLst");
					if (grpEffect != null) {
						grpInfo[1] = grpEffect;
					} else if (fileInfo != null) {
						grpInfo[1] = fileInfo[1];
					}

					// 找到所有填充属性
					List fillNodes = childElement.content();
					// Every grpSpPr child ending in Fill replaces the fill handed down, so the
					// last wins; grpFill passes on the enclosing group's fill.
					if (fillNodes != null) {
						int fillObjectCount = fillNodes.size();
						for (int k = 0; k < fillObjectCount; k++) {
							Node fillNode = (Node) fillNodes.get(k);
							if (fillNode.getNodeType() == Node.ELEMENT_NODE) {
								String name = fillNode.getName();
								if (name != null) {
									if ("grpFill".equalsIgnoreCase(name)) {
										if (fileInfo != null) {
											grpInfo[0] = fileInfo[0];
										}
									} else if (name.endsWith("Fill")) {
										grpInfo[0] = (Element) fillNode;
									}
								}
							}
						}
					}
				} else if ("grpSp".equalsIgnoreCase(tagName)) {
					// Nested groups are parsed with flag 4 and this group's fill, effect and 3-D
					// info; AlternateContent uses flag 4 with the outer fileInfo and extend; any
					// other child goes through parseShapes with flag 3.
					GroupShape subShapeGroup = parseGroup(childElement, 4, grpInfo, extendGroup);
					if (subShapeGroup != null) {
						shapes.add(subShapeGroup);
					}
				} else if ("AlternateContent".equals(tagName)) {
					ShapeObject newShape = parseAlternateContent(childElement, 4, extend, fileInfo);
					if (newShape != null) {
						shapes.add(newShape);
					}
				} else {
					ShapeObject subShape = parseShapes(childElement, 3, grpInfo, extendGroup);
					if (subShape != null) {
						shapes.add(subShape);
					}
				}
			}
		}

		// 子形状数量
		int subShapeCount = shapes.size();

		// 构建组形状所有子形状ID列表
		GroupShape shapeGroup = new RotatableGroup(host, subShapeCount, null);
		// RotatableGroup reserves one child id slot for each parsed child, filled with the child
		// kinds below.
		shapeGroup.setBatchUpdating(true);
		int[] subShapeIDs = shapeGroup.getChildIds();

		// 设置子形状的所属组层级
		int groupDepth = ShapeEditor.editCount;

		// ShapeEditor.editCount is a static depth counter raised after each group. Nested groups
		// finish first, so an inner group's children get depth n and the outer group's children
		// n+1.
		for (int j = 0; j < subShapeCount; j++) {
			ShapeObject subShape = (ShapeObject) shapes.get(j);
			if (!subShape.isDetached() || subShape.getOwner() != null) {
				ShapeEditor.setShapeIndexOrNew(subShape, groupDepth, false);
			}
			subShapeIDs[j] = subShape.getKind();
		}

		// 深度自增
		ShapeEditor.editCount++;
		DiagramImporter.initShape(shapeGroup);
		SheetObjectUtil.initAdjustFlags(shapeGroup);

		// 组id
		if (groupID != -1) {
			// The group is named, described and indexed in shapesById only when a cNvPr id was
			// read.
			shapeGroup.setGroupIndex(groupID);
			shapeGroup.setName(groupName);
			if (descr != null && descr.length() > 0 && shapeGroup != null) {
				shapeGroup.setDescription(descr);
			}
			shapesById.put(groupID, shapeGroup);
		}

		currentShape = shapeGroup;

		if (haFlipH) {
			shapeGroup.setFlipH(true);
		}
		if (haFlipV) {
			shapeGroup.setFlipY(true);
		}
		if (page != null) {
			// A nested group (flag 4) is registered through host.setCellObject(49, ...) like a
			// group child shape; any other group is appended to the page and marked as a master
			// object on pages of type 0 to 3.
			if (flag == 4) {
				shapeGroup.setPage(page);
				shapeGroup.setWrapMode((byte) 2);
				int id = host.setCellObject(49, shapeGroup);
				shapeGroup.setLevel(id);
				shapeGroup.setGroupIndex(id);
			} else {
				page.appendCell(shapeGroup);
				if (shapeGroup != null) {
					int boxType = page.getTypeCode();
					if (boxType == 0 || boxType == 3 || boxType == 1 || boxType == 2) {
						shapeGroup.setMasterObject(true);
					}
				}
			}
		}

		// The children point to their group once it exists.
		for (int i = 0; i < subShapeCount; i++) {
			((ShapeObject) shapes.get(i)).setCellTarget(shapeGroup);
		}
		// The group's bounds start as the chOff/chExt box its children were placed in;
		// setGroupFrame then receives the frame from off/ext scaled by extend, and flips run last
		// on the finished group.
		currentShape.setRotation(groupRot / 60000.0F);
		float xOld = childOffx * extendGroup[0];
		float yOld = childOffy * extendGroup[1];
		float wOld = childWidth * extendGroup[2];
		float hOld = childHeight * extendGroup[3];
		currentShape.setBoundsAnimated(xOld, yOld, xOld + wOld, yOld + hOld, true);

		float x = extend[0] * groupx;
		float y = extend[1] * groupy;
		float width = extend[2] * groupWidth;
		float height = extend[3] * groupHeight;
		shapeGroup.setGroupFrame(x, y, width, height);
		if (haFlipH || haFlipV) {
			ShapeFlipper.flip(currentShape, haFlipH, haFlipV);
		}
		// Batch updating, switched on when the group was made, ends here.
		shapeGroup.setBatchUpdating(false);
		return shapeGroup;
	}

	/**
	 * 解析legacyDrawing对应的vml形状
	 */
	private ShapeObject parseLegacyDrawing(Element legacyDrawingNode, int flag) {
		if (legacyDrawingNode == null) {
			return null;
		}

		// The wanted VML shape is named by a number parsed from the id and spid attributes; the
		// VML part comes from the page's vmlDrawing relationship.
		String spidStr = legacyDrawingNode.attributeValue("spid");
		int legacyID = VmlShapeParser.parseIndexAfterPrefix(legacyDrawingNode.attributeValue("id"), spidStr);

		String oleObjPath = context.resolveTargetPath(relationships,
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing",
				"application/vnd.openxmlformats-officedocument.presentationml.vmlDrawing+xml", 1);
		try {
			// The part is copied to a temporary file and read with ESAXReader; a parse error is
			// printed and the drawing yields no shape.
			String localPath = CellFormatUtil.copyStreamToTemp(context.openEntry(oleObjPath), oleObjPath);
			File drawingFile = new File(localPath);
			SAXReader reader = new ESAXReader(false);
			Element vmlRoot;
			try {
				vmlRoot = reader.read(drawingFile).getRootElement();
			} catch (Exception de) {
				System.out.println("Error Legacy Vmlpath===" + oleObjPath);
				vmlRoot = null;
			}

			if (vmlRoot != null) {
				List vmlObjects = vmlRoot.content();
				if (vmlObjects == null) {
					return null;
				}

				// 创建抽取器
				VmlShapeParser vmlParser = new VmlShapeParser(oleObjPath);
				// The VML parser gets the host sheet and page here, and the part's relationships
				// and this package through static fields of VmlShapeParser.
				vmlParser.setAuxSheet(host);
				vmlParser.setColorScheme(page);

				if (context.getRelationsFor(oleObjPath) != null) {
					VmlShapeParser.mediaParts = context.getRelationsFor(oleObjPath);
				}

				VmlShapeParser.packageReader = context;

				// 重置字典
				if (SheetObjectUtil.lockFlags != null) {
					// lockFlags is reset for each drawing and then records 6 for the returned
					// shape's kind.
					SheetObjectUtil.lockFlags = null;
				}

				// 遍历每个形状，查找id对应的形状
				int vmlObjectCount = vmlObjects.size();
				for (int n = 0; n < vmlObjectCount; n++) {
					Node node = (Node) vmlObjects.get(n);
					String vmlObjName = node.getName();
					// The first VML shape element other than shapetype whose number matches is
					// built, as an in-cell object when flag is 3, and returned with wrap type 0;
					// no match returns null.
					if (VmlShapeParser.isShapeName(vmlObjName, true) && !"SHAPETYPE".equalsIgnoreCase(vmlObjName)
							&& VmlShapeParser.parseIndexAfterPrefix(((Element) node).attributeValue("id"),
							((Element) node).attributeValue("spid")) == legacyID) {
						boolean inCell = flag == 3;
						ShapeObject vmlRet = vmlParser.createObject((Element) node, 26, inCell);
						if (SheetObjectUtil.lockFlags == null) {
							SheetObjectUtil.lockFlags = new HashMap<>();
						}
						SheetObjectUtil.lockFlags.put(vmlRet.getKind(), (byte) 6);
						vmlRet.setWrapType((byte) 0);
						return vmlRet;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * 连接线类图形调整值
	 */
	private void applyConnectorAdjust(int presetType, ShapeObject shape, int[] adjustValues) {
		// The connector geometry takes the shape's rotation and flips, then its start and end are
		// set to the top-left and bottom-right corners of the bounds.
		ElbowConnector connector = (ElbowConnector) shape.getGeometry();
		connector.setAdjusting(true);
		connector.setRotation((double) shape.getRotationAngle());
		connector.setFlipX(shape.isFlipH());
		connector.setFlipY(shape.isFlipVertical());
		float left = shape.getX();
		float top = shape.getY();
		float right = shape.getRight();
		float bottom = shape.getBottom();
		// 避免起点与终点重合
		float minSize = 0.05F * UnitUtil.pixelScale;
		// A zero width or height is widened by 0.05 * pixelScale, so a vertical or horizontal line
		// still has distinct ends.
		if (left == right) {
			right += minSize;
		}
		if (top == bottom) {
			bottom += minSize;
		}
		connector.setStartPoint(left, top);
		connector.setEndPoint(right, bottom);
		// The adjust values shape the path between those points, and the flips are applied to it
		// last.
		SheetObjectUtil.applyArcPoints(connector, presetType, adjustValues, left, top, right, bottom);
		connector.applyFlip(shape);
	}

	/**
	 * 解析表格，表格数据写入新建的Sheet
	 */
	private void parseTable(Element tblNode, ShapeObject shape) throws CloneNotSupportedException {
		// 解析workbook及对应sheet
		SheetContext parent = host.getParent();
		// The table's cells live in a new sheet of the host's workbook, which is created when
		// missing; sheet and aux sheet are flagged not to be saved.
		workBook = parent.getWorkBook();
		if (workBook == null) {
			workBook = new WorkBook(parent);
			parent.setWorkBook(workBook);
		}
		sheet = workBook.addFTSheet(-1, -1);
		auxSheet = sheet.getAuxSheet();
		sheet.setSaveFlag(false);
		auxSheet.setSaveFlag(false);

		// libSet is fetched once and reused for later tables.
		if (libSet == null) {
			libSet = workBook.getLibSet();
		}

		// 初始化单元格属性
		DCellAttr rowAttr = new DCellAttr();

		SheetData2 attrHost = shape.getDocument2();
		int layer = shape.getLayer();
		// SpacingAttr builds the text attribute id step by step, each call returning the id the
		// next builds on, ending with margins of 1.0 on all four sides; fill and line are then
		// switched off.
		int textAttr = SpacingAttr.setKeepTogether(attrHost, layer, shape.getAutoShapeIndex(), true);
		textAttr = SpacingAttr.setDoubleLine(attrHost, layer, textAttr, true);
		textAttr = SpacingAttr.setVertical(attrHost, layer, textAttr, false);
		textAttr = SpacingAttr.setMarginLeft(attrHost, layer, textAttr, 1.0F);
		textAttr = SpacingAttr.setMarginRight(attrHost, layer, textAttr, 1.0F);
		textAttr = SpacingAttr.setMarginTop(attrHost, layer, textAttr, 1.0F);
		textAttr = SpacingAttr.setMarginBottom(attrHost, layer, textAttr, 1.0F);

		shape.setTable(true);
		shape.setAutoShapeIndex(textAttr);

		shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(attrHost, shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
		shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(attrHost, shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));

		// switchSection(true, ...) here pairs with switchSection(false, ...) at the end; the cell
		// text between them goes through tableContext.
		tableContext.switchSection(true, auxSheet, shape);

		mergeRanges = new Vector<>();
		int sheetId = sheet.getID();

		SheetTable table = new SheetTable();
		table.setStartRow(0);
		table.setStartColumn(0);
		table.setSheetIndex(sheetId);
		int tableId = host.setCellObject(89, table);

		Vector<Element> rows = new Vector<>();
		HashMap<Integer, Integer> colList = new HashMap<>();

		TableStyleSource tblStyle = null;
		// 表格各子节点解析
		List nodes = tblNode.content();
		if (nodes != null) {
			int objectCount = nodes.size();
			for (int i = 0; i < objectCount; i++) {
				Node child = (Node) nodes.get(i);
				if (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element childElement = (Element) child;

				String objName = childElement.getName();
				if ("tblPr".equalsIgnoreCase(objName)) {
					Node objNode = ParseUtil.selectChild(childElement, "tableStyleId");
					if (objNode != null) {
						String tblStyleId = objNode.getText();
						if (ParseUtil.isNotEmpty(tblStyleId)) {
							// The seven style options are bandRow, bandCol, lastCol, firstCol,
							// lastRow, firstRow and rtl in that order, each true for "1" or
							// "true".
							boolean[] options = new boolean[7];

							String value = childElement.attributeValue("bandRow");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[0] = true;
							}
							value = childElement.attributeValue("bandCol");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[1] = true;
							}
							value = childElement.attributeValue("lastCol");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[2] = true;
							}
							value = childElement.attributeValue("firstCol");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[3] = true;
							}
							value = childElement.attributeValue("lastRow");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[4] = true;
							}
							value = childElement.attributeValue("firstRow");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[5] = true;
							}
							value = childElement.attributeValue("rtl");
							if ("1".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value)) {
								options[6] = true;
							}

							tblStyle = styleProvider.getTableStyle(tblStyleId, options);
						}
					}
				} else if ("tblGrid".equalsIgnoreCase(objName)) {
					List nodesList = childElement.content();
					int gridCount = nodesList.size();
					for (int j = 0; j < gridCount; j++) {
						Node gridCol = (Node) nodesList.get(j);
						if (gridCol != null && gridCol.getNodeType() == Node.ELEMENT_NODE && "gridCol".equalsIgnoreCase(gridCol.getName())) {
							// gridCol w is EMU, stored in thousandths of a point: w=914400 (72 pt)
							// gives 72000. colList keeps the raw widths for the per-cell widths
							// set after the rows.
							int wid = NumberParser.parseInt(((Element) gridCol).attributeValue("w"));
							sheet.setExtAttrIndex(j, -1, 16263, (int) (wid * 1000.0F / 12700.0F));
							colList.put(j, wid);
						}
					}
				} else if ("tr".equalsIgnoreCase(objName)) {
					// Rows are collected first and parsed after the loop, so the table style from
					// tblPr is known before any cell is read.
					rows.add(childElement);
				}
			}
		}

		// The sheet's default attribute index is built from rowAttr with every border at -2.
		rowAttr.setBorderLineType(1, -2);
		rowAttr.setBorderLineType(2, -2);
		rowAttr.setBorderLineType(3, -2);
		rowAttr.setBorderLineType(4, -2);
		rowAttr.setBorderLineType(5, -2);
		rowAttr.setBorderLineType(6, -2);

		// 设置表格默认属性
		sheet.setAttrIndex(libSet.getDCAttrIndex(rowAttr));

		// 设置表格默认修饰属性
		auxSheet.setDoorsUnit(203, 18, 0);
		auxSheet.setDoorsUnit(203, 19, Theme.shadowColor.getRGB());
		auxSheet.setDoorsUnit(203, 20, 0.5F);
		auxSheet.setDoorsUnit(203, 21, 0);
		auxSheet.setDoorsUnit(203, 22, Theme.shadowColor.getRGB());
		auxSheet.setDoorsUnit(203, 23, 0.5F);

		int rowCount = rows.size();
		int colCount = 0;

		// 根据第一行计算列数
		if (rowCount > 0) {
			// The column count is the number of tc elements in the first row.
			List cells = rows.get(0).content();
			if (cells != null) {
				int objectCount = cells.size();
				for (int j = 0; j < objectCount; j++) {
					Node cellNode = (Node) cells.get(j);
					colCount = cellNode != null && cellNode.getNodeType() != Node.ELEMENT_NODE ? colCount
							: "TC".equalsIgnoreCase(((Element) cellNode).getName()) ? colCount + 1 : colCount;
				}
			}
		}

		// rowCounter and tableCellIds start fresh for each table.
		rowCounter = 0;
		if (tableCellIds == null) {
			tableCellIds = new IntList();
		} else {
			tableCellIds.clear();
		}
		for (int i = 0; i < rowCount; i++) {
			parseTableRow(rows.get(i), i, rowAttr, rowCount, colCount, tblStyle);
		}

		// 单元格列宽
		for (int j = 0; j < rowCount; j++) {
			// Each cell of a grid column gets that column's width in thousandths of a point.
			for (int i = 0; i < colCount; i++) {
				if (colList.get(i) != null) {
					sheet.setExtAttrIndex(j, i, 16265, (int) (colList.get(i).intValue() * 1000.0F / 12700.0F));
				}
			}
		}

		// 将数据范围设置到Sheet中
		sheet.setCell(rowCount, colCount + 1, null, 512);

		// The null cell written above at row rowCount, column colCount + 1 marks the data extent;
		// the end column is colCount, the trailing column parseTableRow writes after each row's
		// last tc.
		table.setEndRow(rowCount - 1);
		table.setEndColumn(colCount);

		tableContext.setCellAttr(tableId);

		// 范围合并
		if (mergeRanges.size() > 0) {
			// Merged ranges collected by the rows are applied in one call.
			sheet.setMergeVector(mergeRanges);
		}

		// The table is registered with the document and given a layout model, created when the
		// table has none.
		CellMerge.addTable(wpDocument, table);
		CellAttrEditor cellAttrEditor = table.getSheetModel();
		if (cellAttrEditor == null) {
			cellAttrEditor = new CellAttrEditor(table);
		}
		cellAttrEditor.setTextAttrSet(false);
		table.setLayoutModel(cellAttrEditor);

		tableContext.switchSection(false, null, null);
		// The table flag and text attribute id are set again once the rows are in.
		shape.setTable(true);
		shape.setAutoShapeIndex(textAttr);
	}

	/**
	 * 设置单元格的对齐、文字方向与边距。
	 */
	private void parseCellAnchor(Element tcPrElement, DCellAttr rowAttr, int rowIndex, int cellIndex) {
		String value = tcPrElement.attributeValue("anchor");
		String centerValue = tcPrElement.attributeValue("anchorCtr");

		// anchor ctr and b give vertical alignment 1 and 2, any other value 0; anchorCtr="1" also
		// centres the text horizontally (2).
		if ("ctr".equalsIgnoreCase(value)) {
			// 居中对齐,anchorCtr="1"表示文本水平也居中
			if ("1".equalsIgnoreCase(centerValue)) {
				rowAttr.hasHorAlign = true;
				rowAttr.hasVerAlign = true;
				rowAttr.horAlign = 2;
				rowAttr.verAlign = 1;
			} else {
				rowAttr.hasVerAlign = true;
				rowAttr.horAlign = 0;
				rowAttr.verAlign = 1;
			}
		} else if ("b".equalsIgnoreCase(value)) {
			// 底部对齐
			if ("1".equalsIgnoreCase(centerValue)) {
				rowAttr.hasHorAlign = true;
				rowAttr.hasVerAlign = true;
				rowAttr.horAlign = 2;
				rowAttr.verAlign = 2;
			} else {
				rowAttr.hasVerAlign = true;
				rowAttr.horAlign = 0;
				rowAttr.verAlign = 2;
			}
		} else if ("1".equalsIgnoreCase(centerValue)) {
			rowAttr.hasHorAlign = true;
			rowAttr.horAlign = 2;
			rowAttr.verAlign = 0;
		} else {
			rowAttr.horAlign = 0;
			rowAttr.verAlign = 0;
		}

		// 文字方向
		value = tcPrElement.attributeValue("vert");
		rowAttr.hasTextDirection = true;

		// eaVert, vert and vert270 give text directions 5, 3 and 4; horz, a missing value or any
		// other gives 0, with the flag set in every case.
		if ("eaVert".equalsIgnoreCase(value)) {
			rowAttr.textDirection = 5;
		} else if ("horz".equalsIgnoreCase(value)) {
			rowAttr.textDirection = 0;
		} else if ("vert".equalsIgnoreCase(value)) {
			rowAttr.textDirection = 3;
		} else if ("vert270".equalsIgnoreCase(value)) {
			rowAttr.textDirection = 4;
		} else {
			rowAttr.textDirection = 0;
		}
		sheet.setExtAttrIndex(rowIndex, cellIndex, 16267, 0);

		// 无数值时置零
		rowAttr.hasTopIndent = true;
		// Margins are EMU converted to thousandths of a point: marL=91440 gives 7200.
		rowAttr.topIndent = (int) (NumberParser.toInt(tcPrElement.attributeValue("marT"), 0) * 1000.0F / 12700.0F);
		rowAttr.hasLeftIndent = true;
		rowAttr.leftIndent = (int) (NumberParser.toInt(tcPrElement.attributeValue("marL"), 0) * 1000.0F / 12700.0F);
		rowAttr.hasBottomIndent = true;
		rowAttr.bottomIndent = (int) (NumberParser.toInt(tcPrElement.attributeValue("marB"), 0) * 1000.0F / 12700.0F);
		rowAttr.hasRightIndent = true;
		rowAttr.rightIndent = (int) (NumberParser.toInt(tcPrElement.attributeValue("marR"), 0) * 1000.0F / 12700.0F);
	}

	/**
	 * 解析图片pic节点
	 */
	private void parsePicture(Node pictureNode, int flag, float[] extend) {
		float x = 0.0F;
		float y = 0.0F;
		float width;
		float height;

		// 获取spPr下的xfrm节点
		Node spPrNode = ParseUtil.selectChild(pictureNode, "spPr");
		Node xfrmNode;
		// The frame is read from spPr/xfrm like a shape's; without spPr or xfrm the picture gets
		// no position or size.
		if (spPrNode != null && (xfrmNode = ParseUtil.selectChild(spPrNode, "xfrm")) != null) {
			Node offNode = ParseUtil.selectChild(xfrmNode, "off");
			if (offNode != null && offNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (offNode != null) {
				// pptx每点由12700EMU表示
				x = NumberParser.toFloat(((Element) offNode).attributeValue("x"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				y = NumberParser.toFloat(((Element) offNode).attributeValue("y"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			}

			Node extNode = ParseUtil.selectChild(xfrmNode, "ext");
			if (extNode != null && extNode.getNodeType() != Node.ELEMENT_NODE) {
				return;
			}
			if (extNode != null) {
				width = NumberParser.toFloat(((Element) extNode).attributeValue("cx"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
				height = NumberParser.toFloat(((Element) extNode).attributeValue("cy"), 0.0F) * UnitUtil.pixelScale / 12700.0F;
			} else {
				width = 0.0F;
				height = 0.0F;
			}

			if (flag == 3) {
				x = extend[0] * x;
				y = extend[1] * y;
				width = extend[2] * width;
				height *= extend[3];
			}

			// 是否翻转
			flipH = NumberParser.toInt(((Element) xfrmNode).attributeValue("flipH"), 0) == 1;
			flipV = NumberParser.toInt(((Element) xfrmNode).attributeValue("flipV"), 0) == 1;

			// 获取旋转值
			rotation = NumberParser.toInt(((Element) xfrmNode).attributeValue("rot"), 0);
			if (flipH ^ flipV) {
				rotation = 21600000 - rotation;
			}
		} else {
			width = 0.0F;
			height = 0.0F;
			x = 0.0F;
			y = 0.0F;
		}

		ShapeObject shape;
		Node blipFillNode = ParseUtil.selectChild(pictureNode, "blipFill");
		if (blipFillNode != null) {
			Picture picture = null;
			Node blipNode = ParseUtil.selectChild(blipFillNode, "blip");
			if (blipNode != null && blipNode.getNodeType() == Node.ELEMENT_NODE) {
				// 获取关系id
				String id = ((Element) blipNode).attributeValue("embed");
				// embed names a picture inside the package, link one outside it; when both are
				// present the embedded one is used.
				String linkId = ((Element) blipNode).attributeValue("link");
				if ((id != null || linkId != null) && relationships != null) {
					if (id == null) {
						id = linkId;
					}
					String sourcePath;
					// A linked picture's target is formatted as a path and loses a file:\\\ prefix
					// of 8 characters. An embedded media picture is read in place when its file
					// exists under the base path; anything else is copied to a temporary file.
					if (id == linkId) {
						sourcePath = ImageKit.getFormatPath(relationships.getTargetById(id));
						if (sourcePath.startsWith("file:\\\\\\")) {
							sourcePath = sourcePath.substring(8);
						}
					} else {
						String imagePath = context.resolveTargetPath(relationships, id, null, 0);
						if (CellFormatUtil.isMediaPath(imagePath)) {
							String fullPath = context.getBasePath(false) + imagePath;
							sourcePath = !new File(fullPath).exists()
									? CellFormatUtil.copyStreamToTemp(context.openEntry(imagePath), imagePath) : fullPath;
						} else {
							sourcePath = CellFormatUtil.copyStreamToTemp(context.openEntry(imagePath), imagePath);
						}
					}
					if (sourcePath != null) {
						// A picture shape (type 0, preset 75) whose content is the Picture that
						// receives the host sheet and image path.
						shape = new ShapeObject(host, 0, 75, null, null);

						ObjectEditor image = shape.getContent();
						if (image instanceof Picture) {
							picture = (Picture) image;
						} else {
							picture = null;
						}
						// 设置图片路径
						picture.setISheet(host);
						picture.setImagePath(sourcePath);

						if (shape != null) {
							if (!applyLayoutAttrs(shape)) {
								ObjectCache shapeInfo = ObjectCache.getInstance();
								if (shapeInfo.getFirstId() > 0) {
									shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), 0, false));
									shape.setAlignment(shapeInfo.getSecondId());
									shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));
									shape.setShadowIndex(shapeInfo.getFourthId());
									shape.setFlagValue(shapeInfo.getFifthId());
									shape.setAutoShapeIndex(shapeInfo.getSixthId());
									shape.setSharedAttr(shapeInfo.getSeventhId());
								}
							}

							SheetObjectUtil.initAdjustFlags(shape);

							shape.setInitialized(true);
							shape.setImported(true);

							// A group child (flag 3) is registered through host.setCellObject(49,
							// ...) and uses the returned id as group index and level; other
							// pictures are appended to the page.
							if (flag == 3) {
								shape.setPage(page);
								shape.setWrapMode((byte) 2);
								int cellId = host.setCellObject(49, shape);
								shape.setGroupIndex(cellId);
								shape.setLevel(cellId);
							} else {
								page.appendCell(shape);
							}
						}
					} else {
						shape = null;
					}
				} else {
					shape = null;
				}

				// 调整亮度与对比度
				Node lumNode = ParseUtil.selectChild(blipNode, "lum");
				if (lumNode != null && lumNode.getNodeType() == Node.ELEMENT_NODE) {
					// lum bright and contrast are in 1/100000 and become fractions: bright=20000
					// gives 0.2, stored as 1.2 after adding 1. Values outside -1 to 1 are ignored.
					float bright = NumberParser.toInt(ParseUtil.attributeValue(((Element) lumNode), "bright", true), 0) / 100000.0F;
					float contrast = NumberParser.toInt(ParseUtil.attributeValue(((Element) lumNode), "contrast", true), 0) / 100000.0F;
					if (picture != null) {
						if (bright >= -1.0F && bright <= 1.0F) {
							picture.setLum(bright + 1.0F);
						}
						if (contrast >= -1.0F && contrast <= 1.0F) {
							picture.setContrast(contrast);
						}
					}
				}

				// 透明色
				Element clrChange = (Element) ParseUtil.selectChild(blipNode, "clrChange");
				// clrChange's target colour becomes the picture's transparency colour.
				if (clrChange != null) {
					Element clrTo = (Element) ParseUtil.selectChild(clrChange, "clrTo");
					Color color;
					if (clrTo != null) {
						context.getStyleStore().resolveColor(clrTo, null, -1);
						color = context.getStyleStore().getMainColor();
					} else {
						color = null;
					}
					if (color != null && picture != null) {
						picture.setTransparencyColor(color);
					}
				}

				// 转换灰度
				if (ParseUtil.selectChild(blipNode, "grayScl") != null && picture != null) {
					picture.setMode(1);
				}

				// 黑白
				Node biLevelNode = ParseUtil.selectChild(blipNode, "biLevel");
				// grayScl above sets mode 1; biLevel sets mode 2 only with thresh exactly 50000
				// and then overrides it.
				if (biLevelNode != null && biLevelNode.getNodeType() == Node.ELEMENT_NODE && picture != null) {
					String thresh = ((Element) biLevelNode).attributeValue("thresh");
					if (thresh != null && "50000".equals(thresh)) {
						picture.setMode(2);
					}
				}
			} else {
				shape = null;
			}

			// 解析裁剪区域
			Node srcRectNode = ParseUtil.selectChild(blipFillNode, "srcRect");
			// srcRect edges are in thousandths of a percent, so l=25000 crops 25 %. Each pair of
			// opposite edges is applied only when one is nonzero and both together stay under 100.
			if (srcRectNode != null && srcRectNode.getNodeType() == Node.ELEMENT_NODE && picture != null) {
				float cropLeft = NumberParser.toInt(((Element) srcRectNode).attributeValue("l"), 0) / 1000.0F;
				float cropTop = NumberParser.toInt(((Element) srcRectNode).attributeValue("t"), 0) / 1000.0F;
				float cropRight = NumberParser.toInt(((Element) srcRectNode).attributeValue("r"), 0) / 1000.0F;
				float cropBottom = NumberParser.toInt(((Element) srcRectNode).attributeValue("b"), 0) / 1000.0F;

				// 上下
				if ((cropTop != 0.0F || cropBottom != 0.0F) && cropTop < 100.0F && cropBottom < 100.0F && cropTop + cropBottom < 100.0F) {
					picture.setCropTop(cropTop);
					picture.setCropBottom(cropBottom);
				}

				// 左右
				if ((cropLeft != 0.0F || cropRight != 0.0F) && cropLeft < 100.0F && cropRight < 100.0F && cropLeft + cropRight < 100.0F) {
					picture.setCropLeft(cropLeft);
					picture.setCropRight(cropRight);
				}
			}
		} else {
			shape = null;
		}

		// Picture placeholders of types 1-5 and 10, and pictures on type-3 pages, use the master
		// fill.
		if (shape != null && (phType == 1 || phType == 2 || phType == 3 || phType == 4 || phType == 5 || phType == 10
				|| page.getTypeCode() == 3)) {
			shape.setUseMasterFill(true);
			shape.setAttrIndexes(ShapeFillPainter.getPatternIds(ObjectCache.getInstance().getHeader()));
		}

		Node nvPicPrNode = ParseUtil.selectChild(pictureNode, "nvPicPr");
		if (nvPicPrNode != null && shape != null) {
			// 提取descr
			Node cNvPrNode = ParseUtil.selectChild(nvPicPrNode, "cNvPr");
			if (cNvPrNode != null) {
				String descr = ((Element) cNvPrNode).attributeValue("descr");
				if (descr != null && descr.length() > 0 && shape != null) {
					shape.setDescription(descr);
				}
				// The links are applied at once, and the id is mapped in shapesById for animation
				// and build-list targets.
				clickLink = ParseUtil.selectChild(cNvPrNode, "hlinkClick");
				hoverLink = ParseUtil.selectChild(cNvPrNode, "hLinkHover");
				if (shape != null) {
					applyPlaceholderStyle(shape, clickLink, hoverLink);
				}
				if (shapesById != null && shape != null) {
					int id = NumberParser.toInt(((Element) cNvPrNode).attributeValue("id"), -1);
					shapesById.put(id, shape);
				}
			}
			Node picNode = ParseUtil.selectChild(nvPicPrNode, "cNvPicPr");
			if (picNode != null && picNode.getNodeType() == Node.ELEMENT_NODE) {
				// 解析图片锁
				Node picLocksNode = ParseUtil.selectChild(picNode, "picLocks");
				if (picLocksNode != null && picLocksNode.getNodeType() == Node.ELEMENT_NODE) {
					// noChangeAspect is copied as a number, 0 when absent.
					shape.setAspectLock(NumberParser.toInt(((Element) picLocksNode).attributeValue("noChangeAspect"), 0));
				}
			}

			Node nvPr = ParseUtil.selectChild(nvPicPrNode, "nvPr");
			if (nvPr != null) {
				Node ph = ParseUtil.selectChild(nvPr, "ph");
				// The placeholder is read after the shape is built, so phType and placeholderKey
				// set here steer the bounds applied below.
				if (ph != null && ph.getNodeType() == Node.ELEMENT_NODE) {
					// 解析占位符
					phType = parsePlaceholder((Element) ph);
				} else if (placeholderKey != null) {
					placeholderKey = null;
				}
				// 解析嵌入音频或视频
				Node audioFile = ParseUtil.selectChild(nvPr, "audioFile");
				// An audioFile, or else a videoFile, link turns the picture into media:
				// MediaElement loads the target and keeps the picture's image path.
				Node videoFile = ParseUtil.selectChild(nvPr, "videoFile");
				if (audioFile == null) {
					audioFile = videoFile;
				}
				if (audioFile != null) {
					String mediaFileId = ((Element) audioFile).attributeValue("link");
					if (mediaFileId != null) {
						String audioPath = context.resolveTargetPath(relationships, mediaFileId, null, 0);
						// Package media paths get the base path prepended unless they already
						// contain it.
						if (CellFormatUtil.isMediaPath(audioPath)) {
							String prefix = context.getBasePath(false);
							if (!audioPath.contains(prefix)) {
								audioPath = prefix + audioPath;
							}
						}
						if (audioPath != null) {
							MediaElement media = new MediaElement();
							media.loadFrom(audioPath, false);
							ObjectEditor content = shape.getContent();
							if (content != null && content instanceof Picture) {
								media.setImagePath(((Picture) content).getImagePath());
							}
							shape.setContent(media);
						} else {
							String audType = relationships.getTargetModeById(mediaFileId);
							String audPath = relationships.getTargetById(mediaFileId);
							if ("External".equals(audType) && audPath != null && audPath.startsWith("file:///") && audPath.length() > 9) {
								audPath = audPath.substring(8);
								MediaElement media = new MediaElement();
								media.loadFrom(audPath, false);
								ObjectEditor content = shape.getContent();
								if (content != null && content instanceof Picture) {
									media.setImagePath(((Picture) content).getImagePath());
								}
								shape.setContent(media);
							}
						}
					}
				}
			}
		}

		// 提取style
		Element style = (Element) ParseUtil.selectChild(pictureNode, "style");
		// The style is applied first, so ln and the first fill read below override it.
		ShapeFill.applyStyle(context, shape, style, fillStyles, lineStyles, effectStyles);

		// 提取线条与填充属性
		if (spPrNode != null && spPrNode.getNodeType() == Node.ELEMENT_NODE && shape != null) {
			// ln is applied only when present; the first child ending in Fill sets the fill.
			Element ln = (Element) ParseUtil.selectChild(spPrNode, "ln");
			if (ln != null) {
				ShapeFill.applyLine(ln, shape, context, null, -1);
			}
			List children = ((Element) spPrNode).content();
			if (children != null) {
				int objectCount = children.size();
				for (int i = 0; i < objectCount; i++) {
					Node child = (Node) children.get(i);
					if (child.getNodeType() == Node.ELEMENT_NODE && child.getName().endsWith("Fill")) {
						shape.setFillAttrIndex(ShapeFill.readFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex(), context,
								(Element) child, relationships, null, null, -1));
						break;
					}
				}
			}
		}

		if (shape != null) {
			if (flipH) {
				shape.setFlipH(true);
			}
			if (flipV) {
				shape.setFlipY(true);
			}
			shape.setRotation(rotation / 60000.0F);

			if (phType > 0) {
				// 未设置位置的版式占位符图片使用母版中的位置
				if (x == 0.0F && y == 0.0F && width == 0.0F && height == 0.0F && placeholderKey != null && page.getTypeCode() == 4) {
					// A layout-page placeholder picture without a frame takes the cached
					// placeholder's position and size.
					ShapeObject preloadShape = placeholderShapes.get(placeholderKey);
					if (preloadShape != null) {
						x = preloadShape.getX();
						y = preloadShape.getY();
						width = preloadShape.getWidth();
						height = preloadShape.getHeight();
					}
				}
				shape.setBoundsAnimated(x, y, x + width, y + height, true);
			} else {
				shape.setBoundsAnimated(x, y, x + width, y + height, true);
			}
		}

		// Page-level pictures (flag 0) leave currentShape unchanged; inside groups and
		// AlternateContent the picture becomes the current shape.
		if (flag != 0) {
			currentShape = shape;
		}
	}

	/**
	 * 解析by节点中的缩放值
	 */
	private void parseScaleBy(Node byNode, AnimatedShape animatedShape) {
		String x = ((Element) byNode).attributeValue("x");
		String y = ((Element) byNode).attributeValue("y");

		// by x and y are percentages in thousandths, 150000 (150 %) by default. An unchanged y
		// (100) means horizontal scaling (0), an unchanged x vertical scaling (1) with y's amount,
		// anything else both (2).
		int intX = NumberParser.toInt(x, 150000) / 1000;
		int intY = NumberParser.toInt(y, 150000) / 1000;

		// 缩放方向
		if (intY == 100) {
			animatedShape.setScaleMode(0);
		} else if (intX == 100) {
			animatedShape.setScaleMode(1);
			intX = intY;
		} else {
			animatedShape.setScaleMode(2);
		}

		// 缩放尺寸
		if (intX == 25) {
			// Amounts of 25, 50, 150 and 400 % are presets 0 to 3, others -1; the effect amount is
			// the percentage over 100, so 150 gives 1.5.
			animatedShape.setAmountPreset(0);
		} else if (intX == 50) {
			animatedShape.setAmountPreset(1);
		} else if (intX == 150) {
			animatedShape.setAmountPreset(2);
		} else if (intX == 400) {
			animatedShape.setAmountPreset(3);
		} else {
			animatedShape.setAmountPreset(-1);
		}

		BigDecimal bd = new BigDecimal((float) intX);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);

		animatedShape.setEffectAmount(bd.floatValue() / 100.0F);
	}

	/**
	 * 解析oleObj节点对应的vml形状
	 */
	private ShapeObject parseOleObject(Element oleObj, int flag) {
		// resourceCache maps the OLE object's spid number to {target path, dvAspect}, with
		// dvAspect 1 for an icon and 0 otherwise, before the VML shape is built; it is cleared and
		// dropped once that shape is found.
		if (FileUrlHelper.resourceCache == null) {
			FileUrlHelper.resourceCache = new HashMap<>();
		}

		String spidStr = oleObj.attributeValue("spid");
		String rId = oleObj.attributeValue("id");
		String targetPath = context.resolveTargetPath(relationships, rId, null, 0);
		String dvAspectStr = oleObj.attributeValue("dvAspect");
		int dvAspect;
		if (dvAspectStr != null && dvAspectStr.equalsIgnoreCase("DVASPECT_ICON")) {
			dvAspect = 1;
		} else {
			dvAspect = 0;
		}
		Object[] oleData = {targetPath, dvAspect};
		if (spidStr != null && oleData != null) {
			spidStr = Integer.toString(VmlShapeParser.parseIndexAfterPrefix(spidStr, (String) null));
			FileUrlHelper.resourceCache.put(spidStr, oleData);
		}

		String vmlPath = context.resolveTargetPath(relationships,
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing", null, 1);

		try {
			// 缓存vml对应的临时文件
			String localVmlPath;
			// The VML part is copied to a temporary file once per part path, with an XML
			// declaration written before its bytes, and the copy is reused for later OLE objects.
			if (tempFileCache.get(vmlPath) == null) {
				localVmlPath = BiffUtil.getTempPath("temp.xml");
				try (FileOutputStream fos = new FileOutputStream(localVmlPath);
					 InputStream in = context.openEntry(vmlPath)) {
					in.available();
					byte[] buffer = new byte[1024];
					fos.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n".getBytes());
					while (true) {
						int readLength = in.read(buffer);
						if (readLength == -1) {
							break;
						}
						fos.write(buffer, 0, readLength);
					}
				}
				tempFileCache.put(vmlPath, localVmlPath);
			} else {
				localVmlPath = tempFileCache.get(vmlPath);
			}

			File drawingFile = new File(localVmlPath);
			SAXReader newreader = new ESAXReader(false);
			Element vmlRoot;
			try {
				vmlRoot = newreader.read(drawingFile).getRootElement();
			} catch (Exception de) {
				System.out.println("Error ole Vmlpath===" + vmlPath);
				vmlRoot = null;
			}

			if (vmlRoot != null) {
				List vmlObjects = vmlRoot.content();
				if (vmlObjects == null) {
					return null;
				}

				// 创建抽取器
				VmlShapeParser vmlParser = new VmlShapeParser(vmlPath, null);
				vmlParser.setAuxSheet(host);
				vmlParser.setColorScheme(page);

				Relationships drawingRelationships = context.getRelationsFor(vmlPath);
				if (drawingRelationships != null) {
					VmlShapeParser.mediaParts = drawingRelationships;
				}

				// The VML parser's static fields take this part's relationships and this package,
				// and lockFlags is reset, as in parseLegacyDrawing.
				VmlShapeParser.packageReader = context;

				// 重置字典
				if (SheetObjectUtil.lockFlags != null) {
					SheetObjectUtil.lockFlags = null;
				}

				// 遍历每个形状，查找spid对应的形状
				int vmlObjectCount = vmlObjects.size();
				// The VML shape whose id and spid yield the same number as the oleObj spid is
				// built, marked in lockFlags and returned; without a match the method returns
				// null.
				for (int n = 0; n < vmlObjectCount; n++) {
					Node node = (Node) vmlObjects.get(n);
					String vmlObjName = node.getName();
					if (VmlShapeParser.isShapeName(vmlObjName, true) && !"SHAPETYPE".equalsIgnoreCase(vmlObjName)
							&& Integer.toString(VmlShapeParser.parseIndexAfterPrefix(((Element) node).attributeValue("id"),
							((Element) node).attributeValue("spid"))).equalsIgnoreCase(spidStr)) {
						boolean inCell = flag == 3;
						ShapeObject vmlRet = vmlParser.createObject((Element) node, 26, inCell);
						if (SheetObjectUtil.lockFlags == null) {
							SheetObjectUtil.lockFlags = new HashMap<>();
						}
						SheetObjectUtil.lockFlags.put(vmlRet.getKind(), (byte) 6);
						vmlRet.setWrapType((byte) 0);
						if (FileUrlHelper.resourceCache != null) {
							FileUrlHelper.resourceCache.clear();
							FileUrlHelper.resourceCache = null;
						}
						return vmlRet;
					}
				}
			}
			return null;
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
			return null;
		}
	}

	/**
	 * 解析旋转角度与透明度
	 */
	private void parseRotationEffect(Node animEffectNode, AnimatedShape actionEx) {
		if (animEffectNode == null || animEffectNode.getNodeType() != Node.ELEMENT_NODE) {
			return;
		}

		// 设置角度值
		String by = ((Element) animEffectNode).attributeValue("by");
		// by is in 60000ths of a degree, with a leading minus giving direction 1. 5400000 to
		// 43200000 are presets 0 to 3 for 90 to 720 degrees; any other value is truncated to whole
		// degrees, so 2700000 gives 45 with preset -1.
		if (by != null && by.length() > 0) {
			if (by.startsWith("-")) {
				actionEx.setDirection(1);
				by = by.substring(1);
			} else {
				actionEx.setDirection(0);
			}
			if ("5400000".equals(by)) {// quarter
				actionEx.setAmountPreset(0);
				actionEx.setEffectAmount(90.0F);
			} else if ("10800000".equals(by)) {// half
				actionEx.setAmountPreset(1);
				actionEx.setEffectAmount(180.0F);
			} else if ("21600000".equals(by)) {// full
				actionEx.setAmountPreset(2);
				actionEx.setEffectAmount(360.0F);
			} else if ("43200000".equals(by)) {// two rounds
				actionEx.setAmountPreset(3);
				actionEx.setEffectAmount(720.0F);
			} else {
				actionEx.setAmountPreset(-1);
				actionEx.setEffectAmount((float) (NumberParser.toInt(by, 0) / 60000));
			}
		}

		// 设置透明度值
		String prLst = ((Element) animEffectNode).attributeValue("prLst");
		// prLst "opacity:x" gives a transparency of (1 - x) * 100, so opacity 0.25 gives 75 and
		// preset 2; other percentages leave the preset set from the angle.
		if (prLst != null && prLst.length() > 0 && prLst.startsWith("opacity:")) {
			String value = prLst.substring(8).trim();
			if (value.length() > 0) {
				int opacity = (int) ((1.0F - NumberParser.parseFloat(value)) * 100.0F);
				if (opacity == 25) {
					actionEx.setAmountPreset(0);
				} else if (opacity == 50) {
					actionEx.setAmountPreset(1);
				} else if (opacity == 75) {
					actionEx.setAmountPreset(2);
				} else if (opacity == 100) {
					actionEx.setAmountPreset(3);
				}
			}
		}
	}

	/**
	 * 根据持续时间解析动画速度
	 */
	private void parseDuration(Node cBhvrNode, AnimatedShape actionEx) {
		Node cTnNode = ParseUtil.selectChild(cBhvrNode, "cTn");
		if (cTnNode != null && cTnNode.getNodeType() == Node.ELEMENT_NODE) {
			// dur is in milliseconds and divided by 1000 in one correctly rounded float step, so
			// dur=300 yields the same float as the literal 0.3F and the exact comparisons below
			// can match.
			String dur = ((Element) cTnNode).attributeValue("dur");
			if (ParseUtil.isNotEmpty(dur)) {
				// An indefinite duration gives speed 5 while an onNext end condition is pending,
				// consuming it, and 6 otherwise.
				if ("indefinite".equalsIgnoreCase(dur)) {
					if (onNextPending) {
						actionEx.setSpeedPreset(5);
						onNextPending = false;
					} else {
						actionEx.setSpeedPreset(6);
					}
				} else {
					float di = NumberParser.toInt(dur, -1) / 1000.0F;

					// Each effect type and id pair below has its own table of five durations for
					// speed presets 0 to 4; a duration not in its table leaves the preset
					// unchanged.
					int flowFlag = actionEx.getType();
					int kind = actionEx.getEffectId();
					int rp = actionEx.getPreset();
					float ds = actionEx.getDuration();

					if ((rp == 0 && ds == 5.0F) || (rp == -1 && ds == 0.08F)
							|| (rp == -1 && ds == 15.0F)
							|| (flowFlag == 2 && (kind == 2 || kind == 19) && rp == -1 && ds > 0.0F)) {
						// 已有速度设置时不处理
					} else if (flowFlag == 0 && kind == 34) {
						if (di == 0.5F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 0.3F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 0.2F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.1F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.05F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 0 && kind == 35) {
						if (di == 4.555F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 2.733F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.822F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.911F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.456F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 0 && kind == 36) {
						if (di == 1.925F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.155F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 0.77F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.385F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.193F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 0 && kind == 42) {
						if (di == 2.275F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.365F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 0.91F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.455F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.228F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 0 && (kind == 37 || kind == 43)) {
						if (di == 2.5F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.5F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.0F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.5F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.25F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 1 && (kind == 13 || kind == 14 || kind == 24 || kind == 25 || kind == 27)) {
						if (di == 2.5F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.5F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.0F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.5F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.25F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 1 && kind == 23) {
						if (di == 0.5F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 0.3F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 0.2F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.1F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.05F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 1 && kind == 26) {
						if (di == 4.75F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 2.85F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.9F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.95F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.475F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 2 && kind == 34) {
						if (di == 3.0F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.8F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.2F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.6F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.3F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 2 && kind == 35) {
						if (di == 4.555F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 2.733F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.822F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.911F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.455F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 2 && kind == 36) {
						if (di == 1.925F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.155F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 0.77F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.385F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.193F) {
							actionEx.setSpeedPreset(4);
						}
					} else if ((flowFlag == 0 || flowFlag == 2) && kind == 38) {
						if (di == 4.0F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 2.4F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.6F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.8F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.4F) {
							actionEx.setSpeedPreset(4);
						}
					} else if (flowFlag == 2 && kind == 43) {
						if (di == 2.5F) {
							actionEx.setSpeedPreset(0);
						} else if (di == 1.5F) {
							actionEx.setSpeedPreset(1);
						} else if (di == 1.0F) {
							actionEx.setSpeedPreset(2);
						} else if (di == 0.5F) {
							actionEx.setSpeedPreset(3);
						} else if (di == 0.25F) {
							actionEx.setSpeedPreset(4);
						}
					} else {
						// Effects without a table store the duration itself, with preset 0 to 4
						// for 5, 3, 2, 1 or 0.5 seconds and -1 for any other.
						int result;
						actionEx.setDuration(di);
						if (di == 5.0F) {
							result = 0;
						} else if (di == 3.0F) {
							result = 1;
						} else if (di == 2.0F) {
							result = 2;
						} else if (di == 1.0F) {
							result = 3;
						} else if (di == 0.5) {
							result = 4;
						} else {
							result = -1;
						}
						actionEx.setSpeedPreset(result);
					}
				}
			}
		}
	}

	/**
	 * 版式页中无几何定义的占位符沿用已解析占位符的形状类型
	 */
	private int getPlaceholderPresetType() {
		if (page.getTypeCode() == 4 && placeholderShapes != null) {
			ShapeObject tmp = placeholderShapes.get(placeholderKey);
			if (tmp != null) {
				return tmp.getType();
			}
		}
		return 1;
	}

	/**
	 * 根据占位符类型设置形状的对象类型并记录占位符
	 */
	private void applyPlaceholderType() {
		currentShape.setOthers16002(phType);

		// Most placeholder codes give object type 7; code 4 gets type 11 with an empty
		// ImageElement as content. Codes 12 to 18 also turn text wrap off, code 11 turns wrap off
		// and gets an ImageElement, and 20, 21, 22 and 24 give types 14, 13, 0 and 6, the last
		// with no content.
		if (phType == 2 || phType == 3 || phType == 6 || phType == 8 || phType == 9 || phType == 7
				|| phType == 10 || phType == 1 || phType == 5 || phType == 4) {
			if (phType == 4) {
				ImageElement drawPicture = new ImageElement();
				currentShape.setObjectType(11);
				drawPicture.setISheet(host);
				currentShape.setContent(drawPicture);
			} else {
				currentShape.setObjectType(7);
			}
		} else if (phType == 15 || phType == 16 || phType == 13 || phType == 14 || phType == 17
				|| phType == 18 || phType == 12) {
			currentShape.setObjectType(7);
			currentShape.setTextWrap(false);
		} else if (phType == 11) {
			currentShape.setTextWrap(false);
			ImageElement drawPicture = new ImageElement();
			currentShape.setObjectType(11);
			drawPicture.setISheet(host);
			currentShape.setContent(drawPicture);
		} else if (phType == 20) {
			currentShape.setObjectType(14);
		} else if (phType == 21) {
			currentShape.setObjectType(13);
		} else if (phType == 22) {
			currentShape.setObjectType(0);
		} else if (phType == 24) {
			currentShape.setObjectType(6);
			currentShape.setContent((ObjectEditor) null);
		}

		// Only type-0 pages fill the placeholder cache, while layout and notes pages record which
		// cached placeholder they came from, so the type-0 pages have to be parsed before the
		// pages that look them up.
		if (page.getTypeCode() == 0 && placeholderKey != null) {
			placeholderShapes.put(placeholderKey, currentShape);
		}
		if ((page.getTypeCode() == 4 || page.getTypeCode() == 5) && placeholderKey != null) {
			placeholderSources.put(currentShape, placeholderShapes.get(placeholderKey));
		}
	}

	/**
	 * Parses without a DiagramShapeReader.
	 */
	public ShapeObject parseShapes(Element sldNode, int flag, Object[] fileInfo, float[] extend) {
		return parseShapes(sldNode, flag, fileInfo, extend, null);
	}

	/**
	 * 解析页面或组合中的形状
	 * @param flag 0表示解析整个页面
	 */
	public ShapeObject parseShapes(Element sldNode, int flag, Object[] fileInfo, float[] extend, DiagramShapeReader shapeCreator) {
		try {
			Element shapeParent = null;
			float[] childFloat;
			// Flag 0 reads a whole page: the theme style lists are cloned and spTree's children
			// are walked with scale factors of 1. Any other flag treats sldNode itself as the
			// single shape to read, with the caller's scale factors.
			if (flag == 0) {
				// 设置主题属性
				if (context.part != null) {
					fillStyles = context.part.getFills() == null ? null : (Vector) context.part.getFills().clone();
					lineStyles = context.part.getLines() == null ? null : (Vector) context.part.getLines().clone();
					bgFillStyles = context.part.getBgFills() == null ? null : (Vector) context.part.getBgFills().clone();
					effectStyles = context.part.getEffects() == null ? null : (Vector) context.part.getEffects().clone();
				}

				Node shapeTree = ParseUtil.selectChild(sldNode, "spTree");
				if (shapeTree.getNodeType() == Node.ELEMENT_NODE) {
					shapeParent = (Element) shapeTree;
				}

				Node controlsNode = ParseUtil.selectChild(sldNode, "controls");
				if (controlsNode != null && controlsNode.getNodeType() == Node.ELEMENT_NODE) {
					parseControls((Element) controlsNode);
				}

				childFloat = new float[]{1.0F, 1.0F, 1.0F, 1.0F};
			} else {
				shapeParent = sldNode;

				childFloat = extend;
			}

			if (shapeParent != null) {
				List nodeLst = shapeParent.content();
				if (nodeLst != null) {
					// Non-zero flags make one pass over sldNode itself.
					int maxCount = flag != 0 ? 1 : nodeLst.size();
					for (int i = 0; i < maxCount; i++) {
						currentShape = null;
						if ((Node) nodeLst.get(i) != null && ((Node) nodeLst.get(i)).getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}

						Element shape;
						if (flag == 0) {
							shape = (Element) nodeLst.get(i);
						} else {
							shape = sldNode;
						}
						// Links and currentShape are cleared for each child so nothing from the
						// previous shape carries over.
						clickLink = null;
						hoverLink = null;

						// 重置
						currentShape = null;

						String name = shape.getName();

						if ("sp".equalsIgnoreCase(name) || "cxnSp".equalsIgnoreCase(name)) {
							parseShapeElement(name, shape, flag, childFloat, fileInfo, shapeCreator);
						} else if ("grpSp".equalsIgnoreCase(name)) {
							parseGroup(shape, 2, null, childFloat);
						} else if ("graphicFrame".equalsIgnoreCase(name)) {
							parseGraphicFrame(shape, flag, childFloat);
						} else if ("pic".equalsIgnoreCase(name)) {
							parsePicture(shape, flag, childFloat);
						} else if ("AlternateContent".equalsIgnoreCase(name)) {
							parseAlternateContent(shape, flag, childFloat, fileInfo);
						}
						// rotation is a shared field, reset after each child.
						rotation = 0;
					}
				}
			}

			// 背景
			Node bgNode = ParseUtil.selectChild(sldNode, "bg");
			if (bgNode != null && bgNode.getNodeType() == Node.ELEMENT_NODE) {
				Element bgElement = (Element) bgNode;
				if (bgElement != null) {
					Node bgRefNode = ParseUtil.selectChild(bgElement, "bgRef");
					if (bgRefNode != null && bgRefNode.getNodeType() == Node.ELEMENT_NODE) {
						Element bgRef = (Element) bgRefNode;
						if (bgRef != null) {
							// 背景填充样式从1001开始编号
							int bkgRefIndex = NumberParser.toInt(bgRef.attributeValue("idx"), 0) - 1001;
							// idx 1002 selects the second background fill style (index 1). The
							// colour inside bgRef, as scheme index or RGB, is passed to readFill
							// together with the theme part's relationships.
							context.getStyleStore().resolveColor(bgRef, null, -1);
							Color clr = context.getStyleStore().getMainColor();
							int schemeClrIndex = context.getStyleStore().getSchemeIndex();
							if (bgFillStyles != null && bkgRefIndex >= 0 && bkgRefIndex < bgFillStyles.size()) {
								Element fillItem = bgFillStyles.get(bkgRefIndex);
								if (fillItem != null) {
									String bgThemeName = context.part.getPath();
									Relationships bgRelationships = context.getRelationsFor(bgThemeName);
									page.setAttrIndex(ShapeFill.readFill(page.getAttributes(), 268435479, -1, context, fillItem,
											bgRelationships, null, clr, schemeClrIndex));
								}
							}
						}
					}
					// bgPr's first child ending in Fill sets the background; when the last child
					// is reached without a fill, the page's attribute index becomes -1.
					Node bgPrNode = ParseUtil.selectChild(bgElement, "bgPr");
					if (bgPrNode != null && bgPrNode.getNodeType() == Node.ELEMENT_NODE) {
						Element bgPr = (Element) bgPrNode;
						if (bgPr != null) {
							List lci = bgPr.content();
							if (lci != null) {
								for (int i = 0, size = lci.size(); i < size; i++) {
									Node prPData = (Node) lci.get(i);
									String prPName = prPData.getName();
									if (prPName != null && prPName.endsWith("Fill")) {
										page.setAttrIndex(ShapeFill.readFill(page.getAttributes(), 268435479, -1, context,
												(Element) prPData, relationships, null, null, -1));
										break;
									}
									if (i == size - 1) {
										page.setAttrIndex(-1);
									}
								}
							}
						}
					}
				}
			}

			// 处理连接线与其连接的形状
			if (flag == 0 && this.connectorRefs.size() != 0) {
				// Connector ends are attached only after a full page, when every target is in
				// shapesById; the connection fields are reset first.
				ShapeObject[] connectors = this.connectorRefs.keySet().toArray(new ShapeObject[1]);
				endConnId = -1;
				stConnId = -1;
				endConnIdx = 0;
				stConnIdx = 0;
				for (int i1 = 0, size = connectors.length; i1 < size; i1++) {
					if (connectors[i1] != null) {
						BaseShape path = connectors[i1].getGeometry();

						int pathClassType = path.getShapeType();
						if (pathClassType >= 32 && pathClassType <= 40) {
							// 获取连接点形状
							int[] ids = this.connectorRefs.get(connectors[i1]);
							ShapeObject shapeBegin = shapesById.get(Integer.valueOf(ids[0]));
							ShapeObject shapeEnd = shapesById.get(Integer.valueOf(ids[2]));

							ElbowConnector eln = (ElbowConnector) path;
							if (shapeBegin == null) {
								eln.setStartHandle(connectors[i1], null, false);
							} else {
								// A start shape is attached unless it is a curve (type 0 or 20
								// with a CurvePath geometry) with fewer nodes than idx + 1: idx 3
								// on a 3-node curve is left detached.
								BaseShape beginPath = shapeBegin.getGeometry();
								int beginType = shapeBegin.getType();
								// 起始形状为曲线且连接点超出点数时不连接
								if (beginType != 0 && beginType != 20 || !(beginPath instanceof CurvePath)
										|| ids[1] + 1 <= ((CurvePath) beginPath).getNodeCount()) {
									eln.setStartHandle(connectors[i1], shapeBegin, false);
								} else {
									eln.setStartHandle(connectors[i1], null, false);
								}
							}

							eln.setEndHandle(connectors[i1], shapeEnd, false);

							// An end whose idx did not parse (-1) is detached even when its shape
							// exists; otherwise the idx becomes the connection point index.
							if (ids[1] == -1 && shapeBegin != null) {
								eln.setStartHandle(connectors[i1], null, false);
							} else {
								eln.setStartPointIndex(ids[1]);
							}

							if (ids[3] == -1 && shapeEnd != null) {
								eln.setEndHandle(connectors[i1], null, false);
							} else {
								eln.setEndPointIndex(ids[3]);
							}
						}
					}
				}
			}

			// The placeholder key is dropped once the page is done.
			placeholderKey = null;
		} catch (Exception e) {
			// Parse errors are logged, and completeLoad and post-processing still run.
			SheetObjectUtil.printError(e);
		}
		// The end of the page's appendCell run: Table.trimEntries cuts the unfilled tail of its
		// entries (the binary reader's ObjectFactory names the same step completeLoad).
		page.trimEntries();
		int pageType = page.getTypeCode();
		// Layout and notes pages (types 4 and 5) are not post-processed: the others' placeholders
		// get their style ids, as the binary reader's ObjectFactory gives them.
		if (pageType != 4 && pageType != 5) {
			ObjectFactory.applyShapeIds(page, pageType);
		}
		// Returns the shape built last: the single shape for non-zero flags, or whatever the
		// page's last child left for flag 0.
		return currentShape;
	}

	/**
	 * Returns the live map, which the next prepare empties.
	 */
	public HashMap<Integer, Element> getTextBodies() {
		return textBodies;
	}

	/**
	 * 解析新页面前设置关系与页面，并重置缓存
	 */
	public void prepare(Relationships relationships, Table page) {
		// Runs before each page: textBodies, styleElements, bgFillFlags and textTargetIds are
		// emptied, while shapesById and connectorRefs are only created when missing.
		this.relationships = relationships;
		this.page = page;
		if (shapesById == null) {
			shapesById = new HashMap<>();
		}
		if (textBodies == null) {
			textBodies = new HashMap<>();
		} else {
			textBodies.clear();
		}
		if (styleElements == null) {
			styleElements = new HashMap<>();
		} else {
			styleElements.clear();
		}
		if (connectorRefs == null) {
			connectorRefs = new HashMap<>();
		}
		bgFillPending = false;
		if (bgFillFlags == null) {
			bgFillFlags = new HashMap<>();
		} else {
			bgFillFlags.clear();
		}
		rotation = 0;
		onNextPending = false;
		if (textTargetIds == null) {
			textTargetIds = new IntList();
		} else {
			textTargetIds.clear();
		}
	}

	/**
	 * 解析页面的timing节点
	 */
	public void parseTiming(Element timing, int slideIndex) {
		// vector carries mergeRowObject to the host when any in-order effect was found.
		Vector vector = new Vector<>();
		Vector<AnimatedShape> animatedShapes = new Vector<>();
		HashMap<AnimatedShape, Integer> shapeIDs = new HashMap<>();
		HashMap<Integer, AnimatedShape> mediaAnimations = new HashMap<>();
		MergeRowObject mergeRowObject = new MergeRowObject(host);

		Node tnLstNode = ParseUtil.selectChild(timing, "tnLst");
		if (tnLstNode != null && tnLstNode.getNodeType() == Node.ELEMENT_NODE) {
			// Only the first par under tnLst is read; its children are the main sequences and the
			// media timing nodes.
			Node parNode = ParseUtil.selectChild(tnLstNode, "par");
			if (parNode != null && parNode.getNodeType() == Node.ELEMENT_NODE) {
				Node cTnNode = ParseUtil.selectChild(parNode, "cTn");
				if (cTnNode != null && cTnNode.getNodeType() == Node.ELEMENT_NODE) {
					Node childTnLstNode = ParseUtil.selectChild(cTnNode, "childTnLst");
					if (childTnLstNode != null && childTnLstNode.getNodeType() == Node.ELEMENT_NODE) {
						List childs = ((Element) childTnLstNode).content();
						if (childs != null) {
							int size = childs.size();
							for (int i = 0; i < size; i++) {
								Node childNode = (Node) childs.get(i);
								String name = childNode.getName();
								if ("seq".equalsIgnoreCase(name)) {
									parseSequence(childNode, mergeRowObject, animatedShapes, shapeIDs);
								} else if ("audio".equalsIgnoreCase(name) || "video".equalsIgnoreCase(name)) {
									// For audio and video, vol, an indefinite repeatCount (loop)
									// and fill="remove" (rewind) are applied to the target shape's
									// MediaElement; a volume of 0 or below is not applied.
									Element cMediaNode = ((Element) childNode).element("cMediaNode");
									if (cMediaNode != null) {
										int volume = NumberParser.toInt(cMediaNode.attributeValue("vol"), 0);
										List mediaChildren = cMediaNode.elements();
										boolean loop = false;
										boolean rewind = false;
										String repeatCount = null;
										int spid = -1;
										int mediaChildCount = mediaChildren.size();
										for (int j = 0; j < mediaChildCount; j++) {
											Element mediaChild = (Element) mediaChildren.get(j);
											String mediaChildName = mediaChild.getName();
											if ("cTn".equalsIgnoreCase(mediaChildName)) {
												repeatCount = mediaChild.attributeValue("repeatCount");
												if ("indefinite".equalsIgnoreCase(repeatCount)) {
													loop = true;
												}
												rewind = "remove".equalsIgnoreCase(mediaChild.attributeValue("fill"));
											} else if ("tgtEl".equalsIgnoreCase(mediaChildName)) {
												Element spTgt = mediaChild.element("spTgt");
												if (spTgt != null) {
													spid = NumberParser.toInt(spTgt.attributeValue("spid"), -1);
													if (spid != -1 && mediaAnimations.get(spid) != null) {
														parseMediaTiming(cMediaNode, mediaAnimations.get(spid), repeatCount);
													}
												}
											}
										}
										if (spid != -1) {
											ShapeObject mediaShape = shapesById.get(spid);
											if (mediaShape != null && mediaShape.getContent() instanceof MediaElement) {
												MediaElement media = (MediaElement) mediaShape.getContent();
												if (loop) {
													media.setLoop(true);
												}
												if (rewind) {
													media.setRewind(true);
												}
												if (volume > 0) {
													media.setVolume(volume);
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

		// 解析构建列表
		Node bldLstNode = ParseUtil.selectChild(timing, "bldLst");
		// bldLst entries refine the text build of animations already read: bldP sets reverse
		// order, background animation, build type and auto-advance, while bldGraphic only names a
		// spid.
		if (bldLstNode != null) {
			List list = ((Element) bldLstNode).content();
			if (list != null) {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					Node bldNode = (Node) list.get(i);
					String name = bldNode.getName();
					boolean animBg = false;
					boolean reverse = false;
					int buildType = 0;
					boolean autoAdvance = false;
					int advanceTime = 0;
					int spid = -1;
					if ("bldP".equalsIgnoreCase(name) && bldNode.getNodeType() == Node.ELEMENT_NODE) {
						String rev = ((Element) bldNode).attributeValue("rev");
						if (rev != null && "1".equals(rev)) {
							reverse = true;
						}
						String animBgStr = ((Element) bldNode).attributeValue("animBg");
						if (animBgStr != null && "1".equals(animBgStr)) {
							animBg = true;
						}
						String build = ((Element) bldNode).attributeValue("build");
						if (build != null && build.length() > 0) {
							// allAtOnce gives build type 1 and by-paragraph 2, raised to 3 through
							// 6 for bldLvl 2 to 5.
							if ("allAtOnce".equalsIgnoreCase(build)) {
								buildType = 1;
							} else if ("p".equalsIgnoreCase(build)) {
								buildType = 2;
								String bldLvl = ((Element) bldNode).attributeValue("bldLvl");
								if (bldLvl != null && bldLvl.length() > 0) {
									if ("2".equalsIgnoreCase(bldLvl)) {
										buildType = 3;
									} else if ("3".equalsIgnoreCase(bldLvl)) {
										buildType = 4;
									} else if ("4".equalsIgnoreCase(bldLvl)) {
										buildType = 5;
									} else if ("5".equalsIgnoreCase(bldLvl)) {
										buildType = 6;
									}
								}
							}
						}
						String advAuto = ((Element) bldNode).attributeValue("advAuto");
						if (advAuto != null && advAuto.length() > 0) {
							autoAdvance = true;
							// advAuto is in milliseconds and is stored in seconds below, so 2000
							// gives 2.0.
							advanceTime = NumberParser.toInt(advAuto, 0);
						} else {
							advanceTime = 0;
							autoAdvance = false;
						}
						String spidStr = ((Element) bldNode).attributeValue("spid");
						spid = spidStr != null && spidStr.length() > 0 ? NumberParser.toInt(spidStr, 0) : -1;
					} else if ("bldGraphic".equalsIgnoreCase(name) && bldNode.getNodeType() == Node.ELEMENT_NODE) {
						String spidStr = ((Element) bldNode).attributeValue("spid");
						if (spidStr != null && spidStr.length() > 0) {
							spid = NumberParser.toInt(spidStr, 0);
						}
					}
					int count = animatedShapes.size();
					if (count > 0) {
						for (int j = 0; j < count; j++) {
							ObjectEditor content = null;
							if (spid != -1 && shapesById != null && shapesById.get(spid) != null) {
								content = shapesById.get(spid).getContent();
							}
							// Only animations on a target with content type 7 whose id equals the
							// bldP spid change; a target recorded in textTargetIds whose animation
							// has build level -1 gets text index -1 instead.
							if (content != null && content.getContentType() == 7) {
								AnimatedShape animatedShape = animatedShapes.elementAt(j);
								if (shapeIDs.get(animatedShape) != null && shapeIDs.get(animatedShape).intValue() == spid
										&& "bldP".equalsIgnoreCase(name)) {
									if (animatedShape.getBuildLevel() == -1 && textTargetIds.contains(spid)) {
										animatedShape.setTextIndex(-1);
									} else {
										animatedShape.setAnimateBackground(animBg);
										animatedShape.setReverseOrder(reverse);
										if (buildType > 0) {
											animatedShape.setTextIndex(buildType);
										}
										if (autoAdvance) {
											animatedShape.setAutoAdvance(true);
											animatedShape.setAdvanceTime(advanceTime / 1000.0F);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// mergeRowObject, holding the in-order effects, is handed to the host for this slide
		// index, and the page's default index is set to it.
		if (mergeRowObject != null && mergeRowObject.getCellCount() > 0) {
			vector.add(mergeRowObject);
			Object[] os = vector.toArray();
			host.setSingleRowObjectForFC(slideIndex, os);
			page.setDefaultIndex(slideIndex);
		}
	}

	/**
	 * Returns the live map, which the next prepare empties.
	 */
	public HashMap<Integer, Element> getStyleElements() {
		return styleElements;
	}

	/**
	 * Returns the live map, which the next prepare empties.
	 */
	public HashMap<Integer, Boolean> getBgFillFlags() {
		return bgFillFlags;
	}

	/**
	 * 释放解析过程中的缓存
	 */
	public void clear() {
		// Releases the theme style lists and per-import caches; the style lists come back on the
		// next whole-page parse and tableCellIds on the next table.
		if (connectorRefs != null) {
			connectorRefs.clear();
		}
		if (fillStyles != null) {
			fillStyles.clear();
			fillStyles = null;
		}
		if (lineStyles != null) {
			lineStyles.clear();
			lineStyles = null;
		}
		if (bgFillStyles != null) {
			bgFillStyles.clear();
			bgFillStyles = null;
		}
		if (effectStyles != null) {
			effectStyles.clear();
			effectStyles = null;
		}
		if (tableCellIds != null) {
			tableCellIds.clear();
			tableCellIds = null;
		}
	}
}
