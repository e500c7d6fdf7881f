package emo.fc.vml;

import com.android.java.awt.Color;
import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.core.layout.unit.FormatTables;
import emo.dialog.CrashLogger;
import app.text.warp.ShapeEditor;
import emo.draw.edit.ShapeFlipper;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.fc.drawing.LayoutState;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.image.Picture;
import emo.pg.model.SlideFrame;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.ss.model.Sheet;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Turns VML elements into shapes and groups and registers them with the spreadsheet,
 * word-processing or presentation model, chosen by docKind. Static tables are shared by all
 * instances until reset.
 */
public class VmlShapeParser {
	private static int defaultSize = 100;
	public static Hashtable<String, ShapeObject> shapesById;
	public static Hashtable<String, ShapeObject> nextTextboxes;
	public static Hashtable<Integer, String> idByShapeId;
	
	public static ArrayList<Integer> registeredIndexes;

	private HashMap attrMap = null;

	private boolean hasBackground;
	private static Color[] colorTable;
	private static HashMap<String, Element> elementsById;
	private static String fillState; // null 未设置。 t:填充。 f:不填充。
	private static String defaultColor;
	
	public static AttrSet context;

	// 文档类型：1/24 表格，3/25 文字，2/26 演示。
	private byte docKind;

	private int originX, originY;
	public boolean enabled;
		
	private boolean needsLayer;
		
	private int angleValue;

	private boolean flipX, flipY;

	protected ArrayList<String> colorList;

	private int shapeType;
	private ShapeObject currentShape;
	private Sheet sheet;
	private AuxSheet auxSheet;
	private SlideFrame colorScheme;
	private boolean recognizedShape;
	private WPDocument document;
	public Color backColor;
	public float scale;
	protected String fileName;
	private byte insertMode;
	private int cachedIndexP = -1;
	private boolean initialized = false;
	private ObjectCache animationBuilder = ObjectCache.getInstance();
	private ParseContext parseContext;
	
	private GroupShape readGroup(Element e, boolean root) {
		List ls = e.content();
		ArrayList<ShapeObject> shapes = new ArrayList<ShapeObject>();

		String editas = e.attributeValue("editas", true);
		boolean canvas = false;
		hasBackground = false;
		// Size code used when the canvas has no background shape.
		int levels = 75;
		int fillIndex = -1, solidIndex = -1, threeDIndex = -1, shadowIndex = -1, lineIndex = -1;
		if ("canvas".equalsIgnoreCase(editas)||"orgchart".equalsIgnoreCase(editas)||"cycle".equalsIgnoreCase(editas) || "radial".equalsIgnoreCase(editas)
				|| "stacked".equalsIgnoreCase(editas) || "venn".equalsIgnoreCase(editas) || "bullseye".equalsIgnoreCase(editas)) {
			canvas = true;
			// initialized is never cleared in this class. Once an org chart is seen, diagram
			// relations and name indexes stay enabled for later shapes.
			if("orgchart".equals(editas)){
				initialized = true;
			}
		}
		
		int wrapType = -1, wrapSide = -1;
		boolean anchorLock = false;
		int cellIndex = -1;

		if (ls != null) {
			int size = ls.size();
			for (int i = 0; i < size; i++) {
				Node node = (Node) ls.get(i);
				String name = node.getName();

				if ("GROUP".equalsIgnoreCase(name)) {
					GroupShape shape = readGroup((Element) node, true);
					if (shape != null)
						shapes.add(shape);
				}
				else if (isUnknownShape(node.getName(), docKind != 2)) {
					ShapeObject shape = readShape((Element) node, shapeType, true, canvas);
					// 画板中的第一个图形作为背景。
					if (!hasBackground && canvas && shape != null) {
						hasBackground = true;
						// readShape leaves currentShape pointing at the shape it just returned, so
						// this reads the background's type as the canvas size code.
						levels = currentShape.getType();
						if(docKind == 3||docKind == 25)
							auxSheet.delCellObject(47, currentShape.getAlignFlag());
						auxSheet.delCellObject(48, currentShape.getSecondaryCellObjectId());
						auxSheet.delCellObject(26, currentShape.getCellObjectId());
						
						cellIndex = shape.getCellIndexA();
						fillIndex = shape.getFillIndex();
						solidIndex = shape.getSolidIndex();
						threeDIndex = shape.getThreeDIndex();
						shadowIndex = shape.getShadowIndex();
						lineIndex = shape.getLineIndex();
					} else
						if(shape != null) shapes.add(shape);
				}
				
				
				if(docKind == 3||docKind == 25){
					if("WRAP".equalsIgnoreCase(name)){
						Element wrap = (Element)node;
						String value = wrap.attributeValue("type", true);
						// square 0, tight 1, through 2, topAndBottom 3, none 6. An unknown type
						// keeps the earlier value.
						wrapType = "square".equalsIgnoreCase(value)?0:"topAndBottom".equalsIgnoreCase(value)?3:"none".equalsIgnoreCase(value)?6
								:"tight".equalsIgnoreCase(value)?1:"through".equalsIgnoreCase(value)?2:wrapType;
						value = wrap.attributeValue("side", true);
						// Any WRAP element sets a side. An unknown side gives 0, which is not -1
						// and is still applied later.
						wrapSide = "left".equalsIgnoreCase(value)?0x01:"right".equalsIgnoreCase(value)?0x02:"largest".equalsIgnoreCase(value)?0x3:0;
					} else if("anchorlock".equalsIgnoreCase(name)){
						anchorLock = true;
					}
				}
				
			}
		}

		int size = shapes.size();
		GroupShape gs;

		if (canvas) {
			
			gs = new ShapeGroup(auxSheet, null);
			gs.setCanvas(true);
			if(docKind == 1)
				gs.setWrapMode((byte) 0);
			else if(docKind == 3||docKind == 25)
				gs.setWrapMode((byte) 1);
			else if(docKind == 2)
				gs.setWrapMode((byte) 2);
			for (int i = 0; i < size; i++) {
				((ShapeGroup) gs).appendChild(shapes.get(i), false);
			}

			gs.setSizeCode(levels);
			((ShapeGroup) gs).refreshBounds(true);

			gs.setSizeFlag(false);
			
			if(initialized){
				gs.setOther16440(true);
				Node diagram = ParseUtil.selectChild(e, "diagram");
				if (diagram != null) {
					parseRelations((Element) diagram, gs);
				}
			}
			
		} else {
			gs = new RotatableGroup(auxSheet, size, null);

			int[] childrenAtGroup = gs.getIndices();
			// All children of one group share the current edit set. The counter is advanced
			// afterwards so the next group gets its own set.
			int set = ShapeEditor.editCount;
			for (int i = 0; i < size; i++) {
				ShapeObject child = shapes.get(i);
				ShapeEditor.setShapeIndexOrNew(child, set, false);
				childrenAtGroup[i] = child.getShapeId();
			}
			ShapeEditor.editCount += 1;
		}

		setDefaultBName(gs);

		SheetObjectUtil.applyStandardAdjust(gs);

		if (canvas) {
			gs.setFillIndex(fillIndex);
			gs.setSolidIndex(solidIndex);
			gs.setThreeDIndex(threeDIndex);
			gs.setShadowIndex(shadowIndex);
			gs.setLineIndex(lineIndex);
		}
		
		String gid, spid;
		gid = e.attributeValue("id", true);
		spid = e.attributeValue("spid", true);
		addStyleEntry(gid, spid);
		// -1 means no usable index was found in id or spid. The level and text are then left
		// unset.
		int index = this.parseIndexAfterPrefix(gid, spid);
		if (index != -1) {
			gs.setLevel(index);
			setTextValue(gid, spid, gs);
		}

		LayoutState layoutState = new LayoutState();
		gid = e.attributeValue("coordorigin", true);

		// 获取 坐标原点
		if (gid != null) {
			// A single value is taken as x with y = 0. Word units are multiplied by wordScale and
			// slide units divided by slideScale.
			float[] values = ParseUtil.splitFloats(gid, ',');
			if(values.length == 1)
				values = new float[]{values[0], 0f};
			if(docKind == 3||docKind == 25){
				values[0] *= FormatTables.wordScale;
				values[1] *= FormatTables.wordScale;
			} else if(docKind == 2||docKind == 26){
				values[0] /= FormatTables.slideScale;
				values[1] /= FormatTables.slideScale;
			}
			layoutState.coordX = values[0];
			layoutState.coordY = values[1];
		}

		// 获取 坐标宽高
		gid = e.attributeValue("coordsize", true);
		boolean singleValue = true;
		if (gid != null) {
			float[] values = ParseUtil.splitFloats(gid, ',');
			if(values.length == 1){
				values = new float[]{values[0], 0f};
				singleValue = true;
			} else 
				singleValue = false;
			if(docKind == 3||docKind == 25){
				values[0] *= FormatTables.wordScale;
				values[1] *= FormatTables.wordScale;
			} else if(docKind == 2||docKind == 26){
				values[0] /= FormatTables.slideScale;
				values[1] /= FormatTables.slideScale;
			}
			// The right and bottom edges are the origin plus the size. For example, an origin of
			// 0,0 and a size of 1000,500 give 1000 and 500 before scaling.
			layoutState.coordRight = layoutState.coordX + values[0];
			layoutState.coordBottom = layoutState.coordY + values[1];
		}

		// currentShape still holds the last child read. It is pointed at the group before the
		// group's own properties are read.
		currentShape = gs;
		readShapeProperties(e, true, layoutState,root, false, false);
		
		// The background shape's cell index is restored only when the group has no cell object of
		// its own.
		if(cellIndex!=-1 && currentShape.getCellObjectA() == null)
			currentShape.setShapeId(cellIndex);
		if(layoutState.flipH)
			gs.setAttrBoolB(true);
		if(layoutState.flipV)
			gs.setAttrBoolC(true);
		
		int shapeId = gs.getKind();
		
		if(docKind == 2){
			animationBuilder.putObject(shapeId, gs);
			// 存储vml中动画列表
			Element p = (Element) ParseUtil.selectChild(e, "ANIMATION");

			if (p != null) {
				applyIndex(p, shapeId);
			}
		}

		if (docKind == 1||docKind == 24) {
			sheet.getShapeModel().addShape(gs, false);

			// context maps the angle value to the shape id and is created on first use.
			if (angleValue != 0) {
				if (context == null)
					context = new AttrSet(11);
				context.put(angleValue, Integer.valueOf(currentShape.getShapeId()));
			}
		} else if(docKind == 3||docKind == 25){
			if(wrapType != -1)
				gs.setWrapType((byte) wrapType);

			if(wrapSide != -1)
				gs.setWrapSide((byte) wrapSide);

			if(anchorLock)
				gs.setAnchorLock(true);
			
			int col = DocDoorsKit.getColUsed(auxSheet, 49);
			DocDoorsKit
					.setData(document, auxSheet, 49, col, gs);
			gs.setGroupIndex(col); 
			gs.setWrapMode((byte) 1);
			
			if (needsLayer)
				((WPShapeMediator) document
						.getHandler(2)).addLayer(col);
		} else if((docKind == 2||docKind == 26) && colorScheme != null){
			if (root) {
				gs.setCellTarget(colorScheme);
				gs.setWrapMode((byte) 2);
				int secondCellObjectId = auxSheet.setCellObject(49,
						gs);
				gs.setGroupIndex(secondCellObjectId); 
				gs.setLevel(secondCellObjectId);
			} else {
				colorScheme.addCell(gs);
				if (gs != null) {
					int type = colorScheme.getTypeCode();
					if (type == 0 || type == 3 
							|| type == 1 || type == 2)
						gs.setCellFlag(true);
				}
			}
		} 
		
		shapeId = gs.getKind();
		animationBuilder.putObject(shapeId, gs);
		animationBuilder.putIndex(Integer.valueOf(shapeId), Integer.valueOf(index));
		
		// readShape already added each spreadsheet child to the sheet's top-level shape model, so
		// the child is removed here and stays reachable only through the group.
		for (int i = 0; i < size; i++) {
			ShapeObject child = shapes.get(i);
			child.setCellTarget(gs);
			if (docKind == 1||docKind == 24) {
				sheet.getShapeModel().removeShape(child.getShapeId());
			}
		}

		gs.setBoundsDirty(layoutState.dirty);
		
		// singleValue starts true, so a missing coordsize falls through to the layout box size.
		// For example, left 10, right 110 and coordX 0 give a coordinate width of 100.
		if (!singleValue)
			gs.applyBounds(layoutState.coordX, layoutState.coordY, layoutState.coordRight, layoutState.coordBottom, true);
		else
			gs.applyBounds(layoutState.coordX, layoutState.coordY, layoutState.coordX + layoutState.right-layoutState.left
					, layoutState.coordY + layoutState.bottom-layoutState.top, true);

		// Nested spreadsheet groups store their layout in pictureInfos under their parsed index
		// instead of setting bounds now.
		if (!root && docKind == 1) {
			if (SheetObjectUtil.pictureInfos == null)
				SheetObjectUtil.pictureInfos = new HashMap<Integer, LayoutState>();
			SheetObjectUtil.pictureInfos.put(index, layoutState);
		} else {
			gs.setBounds2(layoutState.left, layoutState.top, layoutState.right-layoutState.left
					, layoutState.bottom-layoutState.top);
		}
		
		if (canvas) {
			((ShapeGroup) gs).refreshBounds(false);
			gs.setLockedBit(true);
		}

		//加入翻转 
		if ((root || docKind != 1) && (layoutState.flipH || layoutState.flipV))
			ShapeFlipper.flip(gs, layoutState.flipH, layoutState.flipV);
		
		return gs;
	}

	private ShapeObject readShape(Element e, int type, boolean root, boolean canvas) {
		try {

			// fillState ends as "t" unless it was already set and the "type" reference resolves to
			// a registered shapetype. In that case the inherited value is kept.
			if(fillState != null){
				
				if(elementsById != null){	
					String href = e.attributeValue("type", true);
					if(href != null && href.startsWith("#")){
						href = href.substring(1);
						Element shport = elementsById.get(href);
						if(shport == null) fillState = "t";
					} else fillState = "t";
				}  else fillState = "t";
				

			} else fillState = "t";
			
			// A shapetype is only registered as a template unless it contains a placeholder.
			// Without one, no shape is built and null is returned.
			if ("SHAPETYPE".equalsIgnoreCase(e.getName())) {
				registerElement(e);
				List children = e.content();
				boolean bot = false;
				if (children != null) {
					int size = children.size();
					for (int i = 0; i < size; i++) {
						Node node = (Node) children.get(i);
						if ("PLACEHOLDER".equalsIgnoreCase(node.getName())) {
							bot = true;
							break;
						}
					}
				}
				if (!bot) {
					return null;
				}
			}

			shapeType = type;
			currentShape = null;
			// Type 2 maps to docKind 3. Every type not listed is treated as presentation (2).
			switch (shapeType) {
				case 1:
					docKind = 1;
					break;
				case 2:
					docKind = 3;
					break;
				case 24:
					docKind = 24;
					break;
				case 25:
					docKind = 25;
					break;
				case 26:
					docKind = 26;
					break;
				default:
					docKind = 2;
					if (cachedIndexP != -1) {
						cachedIndexP = 1;
					}
					break;
			}
			
			String name = e.getName();
			recognizedShape = true;
			boolean isGroup = false;
			boolean path = false;
			
			// Element names not matched here leave cachedIndexP at the value from the previous
			// shape.
			if ("RECT".equalsIgnoreCase(name)) {
				cachedIndexP = 1;
			} else if ("ROUNDRECT".equalsIgnoreCase(name)) {
				cachedIndexP = 2;
			} else if ("LINE".equalsIgnoreCase(name)) {
				cachedIndexP = 20;
			} else if ("POLYLINE".equalsIgnoreCase(name)) {
				cachedIndexP = 0;
				buildPolyline(e, root);
				path = true;
			} else if ("CURVE".equalsIgnoreCase(name)) {
				cachedIndexP = 0;
				buildCurve(e, root);
				path = true;
			} else if ("OVAL".equalsIgnoreCase(name)) {
				cachedIndexP = 3;
			} else if ("IMAGE".equalsIgnoreCase(name)) {
				cachedIndexP = 75;
			} 
			else if ("ARC".equalsIgnoreCase(name)) {
				cachedIndexP = 19;
			}
			else if ("GROUP".equalsIgnoreCase(name)) {	//分组
				fillState = null;
				if(docKind == 3||docKind == 25){
					if(colorList == null)
						colorList = new ArrayList<String>();
					String gid = e.attributeValue("id", true);
					if(gid != null)
						colorList.add(gid);
				}
				readGroup(e, false);
				isGroup = true;
			}
			else if(isFormControl(name)){
				needsLayer = true;
				createObjectByType(e, name);
			}
			else 
				recognizedShape = false;
			
			// An explicit filled attribute always wins. Otherwise lines, and rects when shapeType
			// is 7, default to unfilled.
			String value = e.attributeValue("filled", true);
			if (value != null) {
				fillState = value;
			} else if (cachedIndexP == 20) {
				fillState = "f";
			}
			else if(cachedIndexP == 1 && shapeType  == 7)
				fillState = "f";

			defaultColor = e.attributeValue("fillColor", true);
			if("infoBackground [80]".equalsIgnoreCase(defaultColor))
				defaultColor = "#FFFFE2";

			if (docKind == 1 && ("SHAPE".equalsIgnoreCase(name) || "RECT".equalsIgnoreCase(name))) {
				if ("infoBackground [80]".equalsIgnoreCase(defaultColor))
					defaultColor = "#FFFFE2";
				
				recognizedShape = resolveShapeType(e.attributeValue("type", true), e.attributeValue("spt", true));
				try {
					Node client = ParseUtil.selectChild(e, "ClientData");
					if (client != null) {
						if ("chart".equalsIgnoreCase(((Element) client)
								.attributeValue("ObjectType", true))) {
							
							// A chart keeps an index already chosen by name and falls back to 201
							// only when none was set.
							cachedIndexP = cachedIndexP==-1?201:cachedIndexP;
							int rdId = auxSheet.setSingleRowObject(new ChartFlagAttr[] { new ChartFlagAttr() });
							currentShape = new ShapeObject(auxSheet, new ChartObject(auxSheet, rdId), cachedIndexP, null, null);
							currentShape.setAttrIntB(3);
							currentShape.setCanvas(true);
							
						} else {
							List eol = e.getParent().content();
							if (eol != null && docKind != 2) {
								int size = eol.size();
								for (int i = 0; i < size; i++) {
									Node node = (Node) eol.get(i);
									if ("![IF !VML]".equalsIgnoreCase(node.getName())) {
										findEmbeddedObject((Element) node);
									}
								}
							}
						}
					}
				} catch (Exception ee) {
					CrashLogger.writeLog(ee);
					currentShape.setType(201, false);
				}
			}
			
			if (isGroup) {
				List content = e.content();
				if (content != null) {
					int size = content.size();
					for (int i = 0; i < size; i++) {
						Node node = (Node) content.get(i);
						String childName = node.getName();
						if ("LOCK".equalsIgnoreCase(childName)) {
							applyAspectRatio((Element) node);
						} else if (docKind == 1 && "ClientData".equalsIgnoreCase(childName)) {
							applyLayout((Element) node);
						}
					}
				}
			} else {
				
				if(docKind == 3||docKind == 25){
					if(colorList == null)
						colorList = new ArrayList<String>();
					String gid = e.attributeValue("id", true);
					if(gid != null && gid.startsWith("_")){
						colorList.add(gid);
					} else {
						gid = e.attributeValue("spid", true);
						if(gid != null && gid.startsWith("_"))
							colorList.add(gid);
					}
				}
				
				boolean canvasFlag = readShape(e, root, path);
				
				String imgName = idByShapeId.get(Integer.valueOf(currentShape.getKind()));
				if (imgName != null)
					shapesById.put(imgName, currentShape);
				
				// Category 17 shapes in document types 24 and 26 default to unfilled when filled
				// is absent.
				if(value == null && currentShape != null && currentShape.getCategory() == 17
						&& (docKind == 24 || docKind == 26)){
					value = "f";
					fillState = "f";
				}
				
				if(cachedIndexP == 20)
					applyLineCoords(e, root);
				
				// Images and arcs without their own filled attribute take filled="f" from the
				// shapetype referenced as "#id".
				if(cachedIndexP == 75 || cachedIndexP == 19){
					if(elementsById != null && value == null){
						String href = e.attributeValue("type", true);
						if(href != null && href.startsWith("#")){
							Element typeElement = elementsById.get(href.substring(1));
							if(typeElement != null && "f".equalsIgnoreCase(typeElement.attributeValue("filled", true)))
								fillState = "f";
						}
					} 
					currentShape.setScaleMode(1);
				}

				processChildren(e, canvasFlag);
				
				if (currentShape != null) {
					int images = currentShape.getCategory();
					if (images == 0 || images == 17 || images == 5
							|| images == 6 || images == 12) {
						Picture pt = (Picture) currentShape.getContent();
						if (pt.getISheet() == null)
							pt.setISheet(auxSheet);
					}
					// A canvas's first picture or rect is returned before any document
					// registration. readGroup then deletes its cell objects and copies its
					// attribute indexes onto the canvas group as the background.
					if (!hasBackground && root && canvas 
							&& (currentShape.getType()==75 || currentShape.getType()==1)) {
						fillState = null;
						return currentShape;
					}

					if (docKind == 2 || docKind == 26) {
						animationBuilder.putObject(currentShape.getKind(), currentShape);
					}

					if (docKind == 1 || docKind == 24) {
						if (cachedIndexP != -1 && insertMode != 1) {
							sheet.getShapeModel().addShape(currentShape, false);
							if (angleValue != 0) {
								if (context == null)
									context = new AttrSet(11);
								context.put(angleValue, Integer.valueOf(currentShape.getShapeId()));
							}
						}
					} else if (docKind == 2 || docKind == 26) {
						if (colorScheme != null) {
							if ("BACKGROUND".equalsIgnoreCase(name)) {
								// A slide background sets the frame's fill attribute instead of
								// becoming a shape.
								colorScheme.setAttrIndex(currentShape.getSolidIndex());
								
								// The cell object id is reused in this variable. Negative values
								// and Integer.MAX_VALUE mean there is nothing to clear.
								images = currentShape.getCellObjectId();
								if(images >= 0 && images != Integer.MAX_VALUE){
									auxSheet.modifyCellObject(26,
										images, null);
								}
							} else if (root) {
								currentShape.setCellTarget(colorScheme);
								currentShape.setWrapMode((byte) 2);
								int col = auxSheet.setCellObject(
										49, currentShape);
								currentShape.setGroupIndex(col);
								currentShape.setLevel(col);
							} else {
								colorScheme.addCell(currentShape);
								if (currentShape != null) {
									int typeCode = colorScheme.getTypeCode();
									if (typeCode == 0 || typeCode == 3 
											|| typeCode == 1 || typeCode == 2)
										currentShape.setCellFlag(true);
								}
							}
						}
					} else if (docKind == 3 || docKind == 25) {
						if ("BACKGROUND".equalsIgnoreCase(name)) {
							auxSheet.delCellObject(26, currentShape.getCellObjectId());
							// A word-processing background becomes a document attribute instead of
							// a shape, so its cell object is deleted first.
							int attrsId = auxSheet.getParent().getAttrLib().setAttr(268435467, document.getAttrsID(), 61,
									currentShape.getSolidIndex());
							document.setAttrsID(attrsId);
						} else {
							String id = e.attributeValue("id", true);
							if (id != null) {
								if (id.startsWith("WordPictureWatermark")) {
									currentShape.setWatermarkType("picture");
								} else if (id.startsWith("PowerPlusWaterMarkObject")) {
									currentShape.setWatermarkType("wordArt");
								}
							}
							int col = DocDoorsKit.getColUsed(auxSheet, 49);
							DocDoorsKit.setData(document, auxSheet, 49, col, currentShape);
							currentShape.setGroupIndex(col);
							currentShape.setWrapMode((byte) 1);
							// Root shapes get no extra layer here, while readGroup adds one for a
							// group whenever needsLayer is set.
							if (!root && needsLayer)
								((WPShapeMediator) document.getHandler(2)).addLayer(col);
						}
					}
					
					// Background shapes are kept out of the animation cache and the name and index
					// lookups.
					if(!"BACKGROUND".equalsIgnoreCase(name)){
						int shapeId = currentShape.getKind();
						String values = e.attributeValue("id", true);
						animationBuilder.putObject(shapeId, currentShape);
						animationBuilder.putNamedObject(values, currentShape);
						animationBuilder.putIndex(Integer.valueOf(currentShape.getShapeId()),
								Integer.valueOf(parseIndexAfterPrefix(values, e.attributeValue("spid", true))));
					}
				}
			}
			
			// fillState is cleared after every shape so the next shape starts unset.
			fillState = null;
			
			if(initialized){
				String gid = e.attributeValue("id");
				int i = currentShape.getShapeId();
				animationBuilder.putNameIndex(gid, i);
			}
			
			String alt = e.attributeValue("alt", true);
			if(alt != null && alt.length() > 0 && currentShape != null){
				currentShape.setText(alt);
			}
			
			return currentShape;
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
			fillState = null;
		}
		
		return null;
	}

	/**
	 * Only defaultSize and the element map are reset. The other static tables keep their contents.
	 */
	public static void reset() {
		defaultSize = 100;
		if(elementsById != null){
			elementsById.clear();
			elementsById = null;
		}
	}

	/**
	 * Maps col to the shape's kind in context and inserts col into registeredIndexes, keeping it
	 * in ascending order.
	 */
	public static void registerShape(int col, ShapeObject shape) {
		if (context == null)
			context = new AttrSet(11);

		if (registeredIndexes == null)
			registeredIndexes = new ArrayList<Integer>();

		context.put(col, Integer.valueOf(shape.getKind()));

		// 按升序插入。
		if (registeredIndexes.size() == 0)
			registeredIndexes.add(col);
		else {
			int size = registeredIndexes.size();
			for (int j = 0; j < size; j++) {
				// A value smaller than the first entry goes to the front. Otherwise it is placed
				// before the first entry that is not smaller, or appended. For example, with
				// [2,5,9], 6 gives [2,5,6,9]. A duplicate is kept and placed before its equal.
				if (col < registeredIndexes.get(j).intValue()) {
					registeredIndexes.add(0, col);
					break;
				} else {
					int i;
					for (i = 0; i < size; i++) {
						if (col > registeredIndexes.get(i).intValue())
							continue;
						break;
					}

					if (i == size)
						registeredIndexes.add(col);
					else
						registeredIndexes.add(i, col);
					break;
				}
			}
		}

	}
	
}
