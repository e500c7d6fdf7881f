package emo.fc.vml;

import com.android.java.awt.Color;

import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.draw.custom.ShapeGeometry;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ShapeFillPainter;
import emo.pg.shape.GroupContent;
import emo.image.ImageKit;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Several fields are static, so the id maps, fill state and base path are shared by every parser
 * instance rather than kept per parse.
 */
public class VmlShapeParser {

	private static String fillState;
	
	public static SheetContext sheetContext;
	
	public static Hashtable<String, emo.draw.shape.ShapeObject> shapesById;
	
	public static Hashtable<Integer, String> idByShapeId;
	
	private static HashMap<String, Element> elementsById;
	
	private int shapeType;
	
	/**
	 * 文档类型
	 * 为2时是Word
	 */
	private byte docKind;
	
	private ObjectCache animationBuilder = ObjectCache.getInstance();
	
	private emo.draw.shape.ShapeObject currentShape;
	
	private AuxSheet auxSheet;
	
	private boolean hasAlpha;

	private float offsetX;
	private float offsetY;
	
	public float scale;
	
	public boolean enabled;

	private Vector<String> idList;
	
	private WPDocument document;
	
	private static String basePath;
	
	private boolean flipX;
	private boolean flipY;
	
	private int cachedIndexP = -1;
	
	private VmlBuilder builder;
	
	/**
	 * Builds currentShape from the child nodes and the kind in pathSize. Returns true when the
	 * shape takes its attributes from a shape registered earlier, or is itself registered for that
	 * use. The pathSize argument is discarded and recomputed from the children.
	 */
	private boolean readChildren(Element firstChild, int pathSize, int typ, int index){
		// 形状种类只由 PLACEHOLDER 子节点决定
		pathSize = 0;
		List list1 = firstChild.content();
		Node firstchild = null;
		Element chd;
		String str;
		boolean useSE = false;
		String type = null;
		if(list1 != null) {
			for (int i = 0, size = list1.size(); i < size; i++) {
				firstchild = (Node) list1.get(i);
				if (firstchild.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				chd = (Element)list1.get(i);
				str = chd.getName();
				if (str != null) {
					if ("PLACEHOLDER".equalsIgnoreCase(str)) {
						try {
							pathSize = applyShapeType(chd, true);
						}catch (Exception ex) {
							SheetObjectUtil.printError(ex);
						}
					}else if ("MEDIA".equalsIgnoreCase(str)) {
						try {
							// A MEDIA child ends the method with no shape built. If parseSound
							// throws, the error is logged and the scan goes on.
							parseSound(chd);
							return false;
						} catch (Exception e) {
							SheetObjectUtil.printError(e);
						}
					}
				}
			}
		}
		// For type 75 with kinds 14, 16, 17 or 18, the image file decides the result. A missing
		// file turns the shape into type 1. An existing file clears pathSize so that none of the
		// branches below build a shape.
		if (typ == 75 && ( pathSize == 14 || pathSize == 16 || pathSize == 17 || pathSize == 18)) {
			String src = "null_text";
			if (list1 != null) {
				for (int i = 0, size = list1.size(); i < size; i++) {
					firstchild = (Node) list1.get(i);
					if (firstchild.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					chd = (Element)list1.get(i);
					str = chd.getName();
					if ( str != null && "IMAGEDATA".equalsIgnoreCase(str)) {
						str = chd.attributeValue("src", true );
						String ahref = chd.attributeValue("althref", true );
						// althref is used unless it is absent or ends in ".pcz", in which case src
						// is used.
						if  ( ahref == null || ahref.endsWith(".pcz") ) {
							ahref = str;
						}
						if ( ahref != null ) {
							try {
								// The path is resolved against basePath only when a builder is
								// set. Otherwise it is used as written.
								if ( builder != null ) {
									src = ParseUtil.resolveUrl( basePath,ahref ).getPath();
								} else {
									src = ahref;
								}
							} catch ( Exception ex ) {
								src = ahref;
								SheetObjectUtil.printError(ex);
								// If resolution fails, the raw href is kept and format conversion
								// is skipped.
								continue;
							}
							try {
								src = ImageKit.getFormatPath( src );
							} catch ( Exception ex ) {
								SheetObjectUtil.printError(ex);
							}
						}
						continue;
					}
				}
			}

			// With no IMAGEDATA child, the path checked is the literal "null_text".
			File file = new File(src);
			if (!file.exists()) {
				typ = 1;
			}else{
				pathSize = 0;
			}
		}
		// Placeholders are stored under their id so that later shapes with type="#id" can find
		// them in the lookups below.
		if(pathSize == 1 || pathSize == 2 || pathSize==10 || pathSize==3||pathSize==5){
			useSE = true;
			currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
					null);
			((emo.draw.shape.ShapeObject)currentShape).setPlaceholder(true);
			((emo.draw.shape.ShapeObject)currentShape).setStyle(ShapeFillPainter.getPatternIds(auxSheet.getParent().getPatternSource()));
			String id = firstChild.attributeValue("id", true);
			if ( id != null ) {
				animationBuilder.putObjectByKey((Object)id, currentShape );
			}
		}else if(typ!=75&&( pathSize == 13 || pathSize == 14 || pathSize == 15|| pathSize == 16|| pathSize == 17|| pathSize == 18)){
			type = firstChild.attributeValue("type", true);
			if (type != null && type.indexOf("#") >= 0)
				type = type.substring(type.indexOf("#") + 1);
			emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
			if(se!=null){
				useSE = true;
				// A plain type 1 takes the type of the referenced shape.
				if(typ==1)
					typ = se.getType();
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
						null);
				int attrs[] = new int[] { se.getSolidIndex(), se.getFillIndex(), se.getShadowIndex(), se.getLineIndex(),
						se.getSharedAttrIndex(), se.getAutoShapeIndex(),se.getThreeDIndex()};
				currentShape.initAttrIndexes(attrs, null);
			}else{
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
						null);
			}
			currentShape.setAttrBoolD(false);
		}else if( pathSize == 6 || pathSize == 8 
				|| pathSize == 9 || pathSize == 7 || pathSize == 12){
			currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
					null);
			currentShape.setAttrBoolD(false);
		}else if (pathSize == 4 || pathSize == 11) {
			GroupContent group = new GroupContent();
			group.setAuxSheet(auxSheet);
			if (pathSize == 4) {
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, group, typ, null, null);
				currentShape.setPlaceholder(true);
				currentShape.setStyle(ShapeFillPainter.getPatternIds(auxSheet.getParent().getPatternSource()));
				String id = firstChild.attributeValue("id", true);
				if ( id != null ) {
					animationBuilder.putObjectByKey((Object)id, currentShape );
				}
				useSE = true;
			} else {
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, group, typ, null, null);
				type = firstChild.attributeValue("type", true);
				if (type != null && type.indexOf("#") >= 0)
					type = type.substring(type.indexOf("#") + 1);
				emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
				if(se!=null){
					// Group shapes copy five attribute indexes, not the seven copied for single
					// shapes.
					int attrs[] = new int[] { se.getSolidIndex(), se.getFillIndex(), se.getShadowIndex(), se.getLineIndex(),
							se.getSharedAttrIndex()};
					currentShape.initAttrIndexes(attrs, null);
					useSE = true;
				}
				currentShape.setAttrBoolD(false);
			}
		}else if (typ != 75 && ( pathSize == 19 
				|| pathSize == 23 || pathSize == 21|| pathSize == 20 || pathSize == 22 || pathSize == 24)
				|| typ == 75 && pathSize == 22) {
			// Maps kind to attribute kind: 20→14, 21→13, 22→0, 24→6, everything else →1.
			int attrKind = 1;
			if(pathSize == 20)
				attrKind = 14;
			else if(pathSize == 21)
				attrKind = 13;
			else if(pathSize == 22)
				attrKind = 0;
			else if(pathSize == 24)
				attrKind = 6;
			type = firstChild.attributeValue("type", true);
			if (type != null && type.indexOf("#") >= 0)
				type = type.substring(type.indexOf("#") + 1);
			emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
			if(se!=null){
                useSE = true;
				if(typ==1)
					typ = se.getType();
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, attrKind, typ, null,
						null);
				int attrs[] = new int[] { se.getSolidIndex(), se.getFillIndex(), se.getShadowIndex(), se.getLineIndex(),
						se.getSharedAttrIndex(), se.getAutoShapeIndex(), se.getThreeDIndex()};
				currentShape.initAttrIndexes(attrs, null);
			}else{
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, attrKind, typ, null,
						null);
			}
			currentShape.setAttrBoolD(false);
		}
		if (currentShape != null) {
			currentShape.setFromVml(true);
		}
		// Type 75 keeps a placeholder kind only for kind 22.
		if (currentShape != null && (pathSize > 0 && typ != 75 || typ == 75 && pathSize == 22)) {
			currentShape.setPlaceholderKind(pathSize);
		}
		return useSE;
	}

	/**
	 * 读取 VML 形状节点并创建 currentShape
	 * @param shapetypeNode 形状节点
	 * @param isSpTye 是否是spTye节点
	 * @param groupUse 是否在组合中使用
	 * @return 属性是否取自引用的形状类型
	 */
	private boolean readShape(Element shapetypeNode, boolean isSpTye,
							  boolean groupUse) {
		String id = shapetypeNode.attributeValue("id", true);
		String spid = shapetypeNode.attributeValue("spid", true);
		// The index parsed from id and spid is recorded only when it is not negative.
		int chlidrenIndex = parseIndexAfterPrefix(id, spid);
		if (id != null && chlidrenIndex > -1){
			idByShapeId.put(chlidrenIndex, id);
		}
		boolean useSE = false;

		addStyleEntry(id, spid);
		if(!groupUse){
			// resolveShapeType runs only until hasAlpha becomes true. After that the flag stays
			// set for every later shape handled by this instance.
			if ( !hasAlpha) {
				String types = shapetypeNode.attributeValue("type", true);
				hasAlpha = resolveShapeType(types, shapetypeNode.attributeValue("spt", true));
			}
			// no filled attribute
			if(shapetypeNode.attributeValue("filled", true)==null ){
				// Sets the shared fillState, which is not reset for the next shape.
				if((docKind == 2 || docKind == 1 || docKind == 25) && (cachedIndexP == 75 || SheetObjectUtil.isCommentShape(cachedIndexP))){
					fillState = "f";
				}
			}

			if (cachedIndexP != 0 && hasAlpha) {
				String adj, str;
				String coordsize;
				String connectlocs, connectangles, textboxrect;

				// Type 100 with no o:type and an IMAGEDATA child is handled as a picture, type 75.
				if (cachedIndexP == 100 && 
						shapetypeNode.attributeValue("type", true) == null &&
						ParseUtil.selectChild(shapetypeNode, "IMAGEDATA") != null) {// o:type 为空且子节点含图片数据时按图片处理
					cachedIndexP = 75;
				} else if ( cachedIndexP == 100 && !"true".equalsIgnoreCase(shapetypeNode.attributeValue("PATH",true))) {
					str = shapetypeNode.attributeValue("PATH",true);
					// This single path string is stored in rewritten form. All other paths are
					// stored unchanged.
					if("m,l,21600r21600,l21600,xm@0@0l@0@2@1@2@1@0xe".equalsIgnoreCase(str)){
						str = "m0,0l0,21600,21600,21600,21600,0xm@1@0l@1@2@0@2@0@0xe";
					}
					currentShape = new emo.draw.shape.ShapeObject(auxSheet, 
							1, 100, null, null);
					currentShape.setFromVml(true);
					ShapeGeometry shape = currentShape.getShapeObject();
					shape.setAuxSheet(auxSheet);
					shape.setCellText(str);

					coordsize = shapetypeNode.attributeValue("coordsize",true );
					if ( coordsize != null ) {
						// An empty coordsize is filled with "1000,1000" only for these three
						// paths. Any other empty value is passed on as it is.
						if(coordsize.length()==0){
							if("m,l@0,0@0,1000,,1000xem,l1000,e".equalsIgnoreCase(str)
									|| "m,l@0,0@0,1000,,1000nsxem,l1000,e".equalsIgnoreCase(str)
									|| "m,wa@2,0@0@1@4,0@4@1l0@1xe".equalsIgnoreCase(str)){
								coordsize="1000,1000";
							}
						}
						shape.setCellRadius(coordsize);
					}
					coordsize = shapetypeNode.attributeValue("coordorigin",true );
					if ( coordsize != null ){
						shape.setCellOffset( coordsize );
					}
					adj = shapetypeNode.attributeValue("adj",true );
					if ( adj != null ) {
						shape.setValues( adj );
					}
					List children ;
					Node FORMULAS,handles;
					Object list[] = null;
					int listSize = 0;
					FORMULAS = ParseUtil.selectChild(shapetypeNode,"FORMULAS");
					if (FORMULAS!=null&&FORMULAS.getNodeType() == Node.ELEMENT_NODE) {
						children = ((Element)FORMULAS).content();
						if ( children !=null ){ 
							listSize = children.size();
							// The array has one slot per child node, including text nodes. Slots
							// for nodes without a name stay null.
							list=new String[listSize];
							for ( int i=0; i<listSize; i++ ){
								Node node = ((Node)children.get(i));
								if ( node.getName()!=null ) {
									list[i] = ((Element)node).attributeValue("eqn",true );
								}
							}
							shape.setFormulas((String[])list,true);
						}
					}
					id = shapetypeNode.attributeValue("id",true );
					spid = shapetypeNode.attributeValue("spid",true );
					// The id becomes the name only when both id and spid are non-empty.
					if ( id  != null && id.length() > 0 && (spid!=null&&spid.length()>0)) {
						currentShape.setName(id);
						currentShape.setAttrBoolA(false);
						addStyleEntry(id, spid);
					} else {
						currentShape.setName("object");
						currentShape.setAttrBoolA(false);
					}
					handles=ParseUtil.selectChild(shapetypeNode,"handles");
					if ( handles!=null ) {
						children = ((Element)handles).content();
						if ( children !=null ){ 
							listSize = children.size();
							list=new String[listSize];
							StringBuffer buffer = new StringBuffer();
							Element handle;
							for (int i=0; i<listSize; i++ ){
								// The buffer is reused, so it is cleared for each handle.
								buffer.setLength(0);
								handle = (Element)children.get(i);
								adj = handle.attributeValue("position",true );
								if ( adj != null ) {
									buffer.append("<v:h ").append("position=\"").append(adj).append("\" ");
								}
								adj = handle.attributeValue("XRANGE",true );
								if ( adj != null ) {
									buffer.append("xrange=\"").append(adj).append("\" ");
								}
								adj = handle.attributeValue("YRANGE",true );
								if ( adj != null ) {
									buffer.append("yrange=\"").append(adj).append("\" ");
								}
								adj = handle.attributeValue("POLAR",true );
								if ( adj != null ) {
									buffer.append("polar=\"").append(adj).append("\" ");
								}
								adj = handle.attributeValue("RADIUSRANGE",true );
								if ( adj != null ) {
									buffer.append("radiusrange=\"").append(adj).append("\" ");
								}
								buffer.append("\"/>");
								list[i] = buffer.toString();
							}
							shape.setHandles((String[])list,true);
						}
					}

					Element p;
					p=(Element)ParseUtil.selectChild(shapetypeNode,"path");
					if ( p!=null ) {
						connectlocs = p.attributeValue("connectlocs",true);
						// A connectlocs value of "true" is not stored.
						if ( connectlocs!=null && !"true".equalsIgnoreCase(connectlocs))
							shape.setPathAttribute( 4,connectlocs);
						if ( p.attributeValue("limo", true) != null )
							shape.setLimo(true);
						connectangles = p.attributeValue("connectangles", true );
						if ( connectangles !=null ){
							shape.setPathAttribute( 5,connectangles);
						}
						textboxrect = p.attributeValue("textboxrect",true );
						if ( textboxrect !=null ){
							shape.setPathAttribute( 3, textboxrect);
						}
					}
				}
			}else{
				if(!"SHAPETYPE".equalsIgnoreCase(shapetypeNode.getName())){
					try {
						String p = shapetypeNode.attributeValue("path", true);
						parsePath(p, ',', false);
					} catch (Exception e) {
						SheetObjectUtil.printError(e);
					}
				}
			}

			int pathSize = 0;
			// Note objects always get kind 10, and their type 202 becomes 1.
			if( isNoteObject(shapetypeNode) ){
				pathSize = 10;
				if(cachedIndexP==202){
					cachedIndexP = 1;
				}
			}else{
				pathSize = SheetObjectUtil.pathCommandSize(cachedIndexP, shapeType);
			}

			// Child nodes are read only for docKind 2, which is Word.
			if(docKind==2 && cachedIndexP != 0){
				useSE = readChildren(shapetypeNode, pathSize, cachedIndexP, chlidrenIndex);
				if(cachedIndexP==201&&currentShape==null){
					if(ParseUtil.selectChild(shapetypeNode, "IMAGEDATA") != null) {
						cachedIndexP = 75;
						pathSize = 0;
					}
				}
			}

			if (pathSize == 2){
				// 艺术字类型转化
				int style = cachedIndexP - 135;
	            switch (cachedIndexP) {
	                case 154:
	                    style = 39;
	                    break;
	                case 155:
	                    style = 40;
	                    break;
	                case 174:
	                    style = 19;
	                    break;
	                case 175:
	                    style = 20;
	                    break;
	            }
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, pathSize, new emo.i.geom.TextArtShape(null, auxSheet,style), null, null);
				currentShape.setFromVml(true);
			} else {
				if(currentShape==null){
					if(pathSize == 7){
						// The value is 14 for docKind 2, 12 for docKind 1, and 13 otherwise.
						int word = 13;
						if(docKind==2){
							word = 14;
						}else if(docKind==1){
							word = 12;
						}
						currentShape = new emo.draw.shape.ShapeObject(auxSheet,new ShapeTextObject(auxSheet, word), cachedIndexP, null, null);
						currentShape.setShapeKind(pathSize);
						currentShape.setFromVml(true);
					}else{
						// This check runs before -1 is changed to 1, so type -1 with image data
						// becomes 75.
						if ((cachedIndexP == 201 || cachedIndexP == -1 || cachedIndexP == 100)
								&& 
								ParseUtil.selectChild(shapetypeNode, "IMAGEDATA") != null) {
							cachedIndexP = 75;
							pathSize = 0;
						}
						Object[] objs=null;
						// pictureData is keyed by the shape index as a string. Entry [0] is the
						// EMF path, [1] is an Integer compression mode, and [2] may be "Embed".
						if(VmlBuilder.pictureData!=null){
							objs = VmlBuilder.pictureData.get(Integer.toString(chlidrenIndex));
							if(objs!=null){
								pathSize=17;
							}
						}
						if(cachedIndexP==-1){
							cachedIndexP=1;
						}
						currentShape = new emo.draw.shape.ShapeObject(auxSheet, pathSize, cachedIndexP, null,null);
						currentShape.setFromVml(true);
						if(pathSize==17){
							EmbeddedPicture content = (EmbeddedPicture)currentShape.getContent();
							content.setEmfPath((String)objs[0]);
							content.setCompressionMode((Integer)objs[1]);
							if(docKind==25 && objs[2]!=null && ((String)objs[2]).equalsIgnoreCase("Embed")){
								currentShape.setEmbedMode((byte)6);
							}
						}
					}
				}
			}
		}

		if ( currentShape!= null ) {
			((emo.draw.shape.ShapeObject)currentShape).setOnTop(true);
			currentShape.setFlagBitLow(true);
			
			if(docKind == 1){
				((emo.draw.shape.ShapeObject)currentShape).setAttrBoolA(true);
			}
		}
		// setLevel dereferences currentShape, so this step needs a shape to have been built.
		if(chlidrenIndex != -1){
			currentShape.setLevel(chlidrenIndex);
		}
		// Layout defaults apply only when attributes were not taken from a referenced shape.
		if (!useSE)
			applyLayoutDefaults(currentShape);

		SheetObjectUtil.applyStandardAdjust(currentShape);	

		setTextValue(shapetypeNode.attributeValue("id", true), shapetypeNode.attributeValue("spid", true), currentShape);
		
		// Outside shapeType 5 and 6 the flag is cleared, so the stroke block below always runs.
		if (shapeType != 5 && shapeType != 6) {
			useSE = false;
		}
		String strokeAttr = shapetypeNode.attributeValue("stroked", true);
		AttrSet header;
		boolean strokFlag = false;
		if (!useSE || "t".equalsIgnoreCase(strokeAttr)) {
			header = animationBuilder.getHeader();
			int fillIdx = currentShape.getStrokeAttrIndex();
			int solidIdx = currentShape.getThreeDIndex();
			if (cachedIndexP == 75) {
				if (elementsById != null) {
					String type = shapetypeNode.attributeValue("type", true);
					if (type != null && type.startsWith("#")) {
						Element typeNode = elementsById.get(type.substring(1));
						if (typeNode != null && "f".equalsIgnoreCase(typeNode.attributeValue("stroked", true))) {
						}
					}
				}
				// Type 75 is stroked only when stroked="t" is given explicitly.
				strokFlag = "t".equalsIgnoreCase(strokeAttr);
			} else {
				// Other types are stroked unless stroked="f" is set, or unless this one case
				// applies: type 1, shapeType 7, no filled attribute, and small value 12.
				strokFlag = !(cachedIndexP == 1 && shapeType == 7	&& shapetypeNode.attributeValue("filled", true) == null 
						&&  currentShape.getSmallValue() == 12
						|| "f".equals(strokeAttr));
			}
			if (strokFlag) {
				strokeAttr = shapetypeNode.attributeValue("strokecolor",true);		
				Color color = ParseUtil.parseColor(strokeAttr);
				// A missing or unparsable stroke color falls back to black.
				if( color == null )
					color = Color.BLACK;
				// For inherited attributes, the color is written only when strokecolor is present,
				// so the inherited color otherwise stays.
				solidIdx = useSE
						? strokeAttr != null ? ShapeFillKit.setSolidColor(header, fillIdx, solidIdx, color) : solidIdx
						: ShapeFillKit.setSolidColor(header, fillIdx, solidIdx, color);
				
				strokeAttr = shapetypeNode.attributeValue("strokeweight",true);		
				if(strokeAttr!=null)
					currentShape.setAlignment(LineAttr.buildStrokeAttrs(header, currentShape.getTypeCodeC(), 
							currentShape.getFillIndex(), ParseUtil.parseNumber(strokeAttr)));
				
				fillIdx = ShapeFillKit.setFillEnabled(header, fillIdx, solidIdx, true);
			} else {
				// For docKind 25 with no header, the shape's own document is used instead.
				fillIdx = ShapeFillKit.setFillEnabled(docKind == 25 && header == null && currentShape != null
						? currentShape.getDocument2() : header, fillIdx, solidIdx, false);
			}
			currentShape.setVerticalOffset(fillIdx );
		}

		int objs[] = readShapeProperties(shapetypeNode, false, null, isSpTye,groupUse, useSE);

		int cells[];
		if (cachedIndexP == 19) {
			String coordsize = shapetypeNode.attributeValue("coordsize", true );
			float xy[] =  ParseUtil.splitFloats(coordsize, ',');
			// A missing or unparsable coordsize defaults to 21600 by 21600.
			if ( xy == null ) xy = new float[] {
				21600, 21600
			};
			String path = shapetypeNode.attributeValue("path", true);
			boolean isEng = !isSpTye && docKind == 1;
			if( isEng ){
				// Connector cells hold 16 values. Cells 0 to 7 come from route values 0 to 7,
				// cells 8 and 9 from route values 16 and 17, cells 10 and 11 from coordsize, cells
				// 12 and 13 from the flips, and cells 14 and 15 from the offsets times 1000. For
				// example, an offsetX of 0.25 is stored as 250.
				cells = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0};
				// The route array needs at least 18 entries.
				int []realCovert = parsePath( path,',' ,true);
	        	if ( realCovert != null ) {
	        		cells[0] = realCovert[0];
	        		cells[1] = realCovert[1];
	        		cells[2] = realCovert[2];
	        		cells[3] = realCovert[3];
	        		cells[4] = realCovert[4];
	        		cells[5] = realCovert[5];
	        		cells[6] = realCovert[6];
	        		cells[7] = realCovert[7];
	        		cells[8] = realCovert[16];
	        		cells[9] = realCovert[17];
	        	}
	        	cells[10] = (int)xy[0];
	        	cells[11] = (int)xy[1];
	        	cells[12] = flipX ? 1 : 0;
	        	cells[13] = flipY ? 1 : 0;
	           	cells[14] = (int)(offsetX * 1000);
	           	cells[15] = (int)(offsetY * 1000);

				if(SheetObjectUtil.connectorRoutes==null){
					SheetObjectUtil.connectorRoutes = new HashMap<>();
				}
	        	// The map is static and keyed by kind, so a later shape of the same kind replaces
	        	// this entry.
	        	SheetObjectUtil.connectorRoutes.put(currentShape.getKind(), cells);
			}else{
				applyAdjustments(shapetypeNode, path, xy);
	        }
		}else if ( cachedIndexP >= 32 && cachedIndexP <= 40 ) {
			applyShapeGeometry(isSpTye, objs);
		}
		return useSE;
	}

}
