package emo.fc.oox.drawing;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.ChartObject;
import emo.dialog.PathUtil;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.PictureFiles;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.CellFormatUtil;
import app.strings.OOXHandle;
import app.strings.OOXHost;
import app.strings.OoxNamespaces;
import emo.common.constants.tables.ConstTables;
import app.strings.Relationships;
import emo.fc.oox.chart.ChartWriter;
import emo.fc.vml.ParseUtil;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.config.SheetUtils;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.CharFormat;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import orge.dom4j.io.EXMLWriter;

public class DrawingExporter2 {

	public OOXHost context;
	
	private DrawingExporter objectWriter;
	
	private int drawingCount;
	
	private int vmlCount;
	
	private int idCounter = 1;
	
	protected boolean hasComments;
	
	private AttrStyleManager styleManager;
	
	private DocumentModel textModel;
	
	private TextBuffer textBuffer;
	
	private boolean inParagraphEnd;
	
	private int commentsCount;
	
	private Document commentsDoc;
	
	private Relationships chartRels;
	
	protected Relationships drawingRels;
	
	private Element drawingElement;
	
	private Document vmlDoc;
	
	public DrawingExporter2(OOXHost context) {
		this.context = context;
		objectWriter = new DrawingExporter(24, context);
	}
	
	String addChartFrame(Element parent, AuxSheet sheet, ChartObject chart, Relationships rels) {
		Namespace xdr = OoxNamespaces.spreadsheetDrawing;
		QName tag = new QName("graphicFrame", xdr);
		Element graphicFrame = parent.addElement(tag);
		tag = new QName("nvGraphicFramePr", xdr);
		Element nvGraphicFramePr = graphicFrame.addElement(tag);
		tag = new QName("cNvPr", xdr);
		Element e = nvGraphicFramePr.addElement(tag);
		e.addAttribute("id", "2");
		e.addAttribute("name", "chart sheet");
		
		tag = new QName("cNvGraphicFramePr", xdr);
		e = nvGraphicFramePr.addElement(tag);
		tag = new QName("graphicFrameLocks", OoxNamespaces.drawingML);
		e = e.addElement(tag);
		e.addAttribute("noGrp", "1");
		
		tag = new QName("xfrm", xdr);
		Element xfrm = graphicFrame.addElement(tag);
		
		tag = new QName("off", OoxNamespaces.drawingML);
		e = xfrm.addElement(tag);
		e.addAttribute("x", "0");
		e.addAttribute("y", "0");
		
		tag = new QName("ext", OoxNamespaces.drawingML);
		e = xfrm.addElement(tag);
		e.addAttribute("cx", "0");
		e.addAttribute("cy", "0");
		
		tag = new QName("graphic", OoxNamespaces.drawingML);
		Element graphic = graphicFrame.addElement(tag);
		tag = new QName("graphicData", OoxNamespaces.drawingML);
		Element graphicData = graphic.addElement(tag);
		graphicData.addAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		
		Namespace c = new Namespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		tag = new QName("chart", c);
		e = graphicData.addElement(tag);
		ChartWriter chartWriter = new ChartWriter(sheet, context);
		chartWriter.createChart(chart, 1);
		String fileName = chartWriter.getChartFileName();
		String rIdChart = rels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart",
				"../charts/" + fileName, null);
		tag = new QName("id", OoxNamespaces.relationships);
		e.addAttribute(tag, rIdChart);
		
		return fileName;
	}
	
	private Document createDrawingDocument(Relationships rels, ArrayList<ShapeObject> shapeList) {
		Document doc = DocumentHelper.createDocument();
		QName tag = new QName("wsDr", OoxNamespaces.spreadsheetDrawing);
		Element root = doc.addElement(tag);
		root.addNamespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
		root.addNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		
		ShapeObject[] array = new ShapeObject[shapeList.size()];
		objectWriter.setSheetRelations(rels);
		objectWriter.writeShapes(shapeList.toArray(array), root);

		return doc;
	}
	
	private void writeChartAnchor(AuxSheet sheet, ChartObject chart, String sheetFileName, Element sheetElement) {
		QName tag;
		Element e;
		Namespace xdr = OoxNamespaces.spreadsheetDrawing;
		Document doc = DocumentHelper.createDocument();
		tag = new QName("wsDr", xdr);
		Element root = doc.addElement(tag);
		root.addNamespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
		root.addNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		Relationships rels = new Relationships();
		
		tag = new QName("absoluteAnchor", xdr);
		Element absoluteAnchor = root.addElement(tag);
		
		tag = new QName("pos", xdr);
		e = absoluteAnchor.addElement(tag);
		e.addAttribute("x", "0");
		e.addAttribute("y", "0");
		
		tag = new QName("ext", xdr);
		e = absoluteAnchor.addElement(tag);
		int index = chart.getCellIndex();
		float width = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608, 16197);
		float height = CellAttrUtil.lookupAttrNoCreate(sheet, index, 196608, 16198);
		e.addAttribute("cx", String.valueOf((int) (width * 12700)));
		e.addAttribute("cy", String.valueOf((int) (height * 12700)));
		
		String fileName = addChartFrame(absoluteAnchor, sheet, chart, rels);
		tag = new QName("clientData", xdr);
		absoluteAnchor.addElement(tag);
		
		writeDrawingParts(doc, null, this.drawingRels, sheetFileName, sheetElement, rels);
		saveCharts(fileName);
	}
	
	private void clearCellObjects(AuxSheet sheet, ArrayList<ShapeObject> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (ShapeObject shape : list) {
			int id = shape.getDepthIndex();
			if (id >= 0 && id != Integer.MAX_VALUE) {
				sheet.modifyCellObject(26, id, null);
			}
			id = shape.getEditorIndex();
			if (id >= 0 && id != Integer.MAX_VALUE) {
				sheet.modifyCellObject(48, id, null);
			}
		}
		list.clear();
	}
	
	
	private void writeComment(ShapeObject shape, Element root) {
		if (shape.getShapeType() != 10) {
			return;
		}
		Element comment = root.addElement("comment");
		comment.addAttribute("ref", CellFormatUtil.toCellAddress(shape.getIndexQ(), shape.getIndexR()));
		comment.addAttribute("authorId", "0");
		
		ObjectEditor obj = shape.getContent();
		if (obj != null && obj instanceof ShapeTextObject && (shape.getShapeType() == 7 
				|| obj != null && obj.getContentType() == 7)) {
			Element cmtText = comment.addElement("text");
			ComposeElement elem = ((ShapeTextObject) obj).getOrCreateElement();
			if (elem != null) {
				AuxSheet sheet = elem.getSheet();
				int start = elem.getStartParaRow(textModel);
				int end = elem.getEndParaRow(textModel);
				for (int i = start; i < end; i++) {
					int len = sheet.getAuxSheet().getRowDataLength(i);
					for (int j = 1; j < len; j++) {
						DocElement docElm = (DocElement) sheet.getAuxSheet().getCellObjectForFC(i, j);
						String txt = docElm.getText();
						if (txt == null || txt.length() == 0 || txt.length() == 1 && txt.charAt(0) == '\b') {
							continue;
						}
						Element r = cmtText.addElement("r");
						Element rPr = r.addElement("rPr");
						TextAttributes styleAttr = docElm.getAttributes();
						if (styleAttr != null) {
							this.context.setSubStrAttr(this.context.getOOXHandle().document, this.context.getOOXHandle().styleManager, rPr, styleAttr, 
									txt.indexOf(32) != -1 ? false : FontFallback.isFarEastChar(txt.charAt(0)));
						}
						
						Element tElem = r.addElement("t");
						String s = CellFormatUtil.fromSymbolPua(txt);
						if (s != null && s.length() > 0) {
							this.context.addText(tElem, s);
						}
					}
				}
			}
		}
	}
	
	private void writeSheetParts(Sheet sheet, ArrayList<ShapeObject> shapeList, ArrayList<ShapeObject> commentList, String sheetFileName,
								 Element sheetElement, Relationships sheetRels) {
		Document doc = null;
		Element root = null;
		Relationships rels = new Relationships();
		commentsDoc = null;
		hasComments = false;
		objectWriter.setDrawingRelations(new Relationships());
		vmlDoc = DocumentHelper.createDocument();
		root = vmlDoc.addElement("xml");
		root.addNamespace("v", "urn:schemas-microsoft-com:vml");
		root.addNamespace("o", "urn:schemas-microsoft-com:office:office");
		root.addNamespace("x", "urn:schemas-microsoft-com:office:excel");
		objectWriter.setRootElement(root);
		
		try {
			if (shapeList.size() > 0) {
				doc = createDrawingDocument(rels, shapeList);
			}
			if (commentList.size() > 0) {
				writeCommentList(sheet, commentList, root);
			}
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}
		
		if (sheetFileName != null) {
			writeDrawingParts(doc, objectWriter, sheetRels, sheetFileName, sheetElement, rels);
		}
	}

	private void writeCommentList(Sheet sheet, ArrayList<ShapeObject> list, Element root) {
		commentsDoc = DocumentHelper.createDocument();
		Element commentsRoot = commentsDoc.addElement("comments", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
		
		String authorName = SheetUtils.getSheetName(sheet.getParent());
		Element authors = commentsRoot.addElement("authors");
		Element author = authors.addElement("author");
		if (ParseUtil.isNotEmpty(authorName)) {
			author.addText(authorName);
		}
		
		Element commentList = commentsRoot.addElement("commentList");
		hasComments = true;
		objectWriter.writeShapeLayout(root);
		for (ShapeObject shape : list) {
			objectWriter.writeSheetShapes(sheet, shape);
			writeComment(shape, commentList);
		}
	}
	
	private void addCommentsRelation(String commentsName, Relationships rels) {
		rels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", "../" + commentsName, null);
		context.getOOXHandle().contentTypes.addSecond("/xl/" + commentsName,
				"application/vnd.openxmlformats-officedocument.spreadsheetml.comments+xml");
	}
	
	private void addDrawingRelation(String drawingName, Relationships sheetRels, String sheetFileName, Element sheetElement) {
		String rId = sheetRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing",
				"../drawings/" + drawingName, null);
		Element drawing = sheetElement.addElement("drawing");
		QName tag = new QName("id", OoxNamespaces.relationships);
		drawing.addAttribute(tag, rId);
		context.getOOXHandle().contentTypes.addSecond("/xl/drawings/" + drawingName,
				"application/vnd.openxmlformats-officedocument.drawing+xml");
	}
	
	private void writeDrawingParts(Document doc, DrawingExporter xdrDrawingWriter, Relationships sheetRels, String sheetFileName, 
			Element sheetElement, Relationships rels) {
		String drawingName = null;
		String vmlName = null;
		String commentsName = null;
		if (doc != null) {
			drawingName = "drawing" + nextDrawingIndex() + ".xml";
			OOXHandle.writeXml(getDrawingsFolder() + File.separator + drawingName, doc);
			if (rels != null && rels.hasRelations()) {
				OOXHandle.writeRelations(getDrawingsFolder(), drawingName, rels);
			}
		}
		if (xdrDrawingWriter != null && hasComments) {
			if (vmlDoc != null) {
				vmlName = "vmlDrawing" + nextVmlIndex() + ".vml";
				OOXHandle.writeXml(getDrawingsFolder() + File.separator + vmlName, vmlDoc);
				ParseUtil.dispose(vmlDoc);
				vmlDoc = null;
				Relationships vmlRels = xdrDrawingWriter.getDrawingRelations();
				if (vmlRels != null && vmlRels.hasRelations()) {
					OOXHandle.writeRelations(getDrawingsFolder(), vmlName, vmlRels);
				}
				if (commentsDoc != null) {
					commentsName = "comments" + nextCommentsIndex() + ".xml";
					OOXHandle.writeXml(context.getAppFolder() + File.separator + commentsName, commentsDoc);
					ParseUtil.dispose(commentsDoc);
					commentsDoc = null;
				}
			}
			hasComments = false;
		}
		if (sheetRels == null) {
			sheetRels = new Relationships();
		}
		if (drawingName != null) {
			addDrawingRelation(drawingName, sheetRels, sheetFileName, sheetElement);
		}
		if (vmlName != null) {
			addVmlRelation(vmlName, sheetRels, sheetFileName, sheetElement);
		}
		if (commentsName != null) {
			addCommentsRelation(commentsName, sheetRels);
		}
		
		if (drawingName != null && xdrDrawingWriter != null) {
			ArrayList<ShapeObject> deferred = xdrDrawingWriter.getDeferredShapes();
			if (deferred != null && deferred.size() > 0) {
				Element oleObjElem = this.getDrawingElement().addElement("oleObjects");
				for (ShapeObject shape : deferred) {
					if (shape != null) {
						xdrDrawingWriter.writeOleObject(oleObjElem, shape);
					}
				}
				deferred.clear();
			}
		}
	}
	
	private void addSpacePercent(Element parent, int val) {
		QName tag = new QName("spcPct", OoxNamespaces.drawingML);
		Element member = parent.addElement(tag);
		member.addAttribute("val", Integer.toString(val));
	}
	
	private void addSolidFill(Element parent, Color color) {
		QName tag = new QName("solidFill", OoxNamespaces.drawingML);
		Element solidFill = parent.addElement(tag);
		addSrgbColor(solidFill, color);
	}
	
	private void setMarginLeft(Element element, float fvalue){
		if(fvalue > 0){
			element.addAttribute("marL", Integer.toString((int) (12700 * fvalue)));
		} else {
			element.addAttribute("marL", "0");		
		}
	}
	// special indent type 2 is written as a negative (hanging) indent, any other type as a positive one
	private void writeParagraphProperties(Element parElem, TextAttributes styleAttr, float defTab) {
		Element pPr;
		try {
			boolean hasPr = false;
			pPr = DocumentHelper.createElement(new QName("pPr", OoxNamespaces.drawingML));
			
			short[] attrs = styleAttr.getAttributes(this.textModel);
			
			int levelIndex = 0;
			short attrMask = -328;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){				
				levelIndex = styleManager.getParaLevel(styleAttr);
				
				if (levelIndex > 1 && levelIndex <= 9) {
					hasPr = true;
					pPr.addAttribute("lvl", Integer.toString(levelIndex - 1));
				}
			} 
			
			boolean isSetLeftIndent = false;
			float lefIndentValue = 0;
			attrMask = -327;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){
				isSetLeftIndent = true;
				lefIndentValue = styleManager.getParaLeftIndent(styleAttr);
			}
			
			attrMask = -325;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){
				hasPr = true;
				float fValue = styleManager.getParaSpecialIndentValue(styleAttr);
				int indent = (int)(12700 * fValue);
				int nType = styleManager.getParaSpecialIndentType(styleAttr);
				if(nType == 2){
					if(isSetLeftIndent){
						setMarginLeft(pPr, lefIndentValue + fValue);
					}else {
						setMarginLeft(pPr, styleManager.getParaLeftIndent(styleAttr) + fValue);
					}
					pPr.addAttribute("indent", Integer.toString(-indent));
				}else{
					if(isSetLeftIndent){
						setMarginLeft(pPr, lefIndentValue);
					}
					pPr.addAttribute("indent", Integer.toString(indent));
				}
				
			}else if(isSetLeftIndent){
				hasPr = true;
				int nType = styleManager.getParaSpecialIndentType(styleAttr);
				if(nType == 2){
					lefIndentValue += styleManager.getParaSpecialIndentValue(styleAttr);
				}
				setMarginLeft(pPr, lefIndentValue);
			}
			
			attrMask = -329;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){				
				int align = styleManager.getParaAlignType(styleAttr);
				
				if (align >= 0 && align <= 4) {
					hasPr = true;
					String aligType = ConstTables.PARA_ALIGNS[align];
					pPr.addAttribute("algn", aligType);
				}
			}
			
			if (defTab > 0 && defTab != 72) {
				hasPr = true;
				pPr.addAttribute("defTabSz", Integer.toString((int) (defTab * 12700)));
			}
			
			attrMask = -8;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){
				hasPr = true;
				if (styleManager.getDirection(styleAttr) == 1){
					pPr.addAttribute("rtl", "1");
				} else {
					pPr.addAttribute("rtl", "0");				
				}
			}
			
			attrMask = -318;
			if(emo.text.style2.ClipSupport.testAttributeBits(attrs, attrMask, 64)){
				hasPr = true;
				if (styleManager.isControlStartEndChar(styleAttr)){
					pPr.addAttribute("eaLnBrk", "1");				
				} else {
					pPr.addAttribute("eaLnBrk", "0");								
				}
			}
			
			attrMask = -317;
			if(AttrStyleHelper.containsAttribute(attrs, attrMask)){	
				int nValue = styleManager.getChineseAlignType(styleAttr);
				if (nValue >= 0 && nValue <= 4) {
					hasPr = true;
					String nType = ConstTables.FONT_ALIGNS[nValue];
					pPr.addAttribute("fontAlgn", nType);
				}
			}
			
			attrMask = -318;
			if(emo.text.style2.ClipSupport.testAttributeBits(attrs, attrMask, 128)){
				hasPr = true;
				if (styleManager.isAllowEnglishNewLineInWord(styleAttr)){
					pPr.addAttribute("latinLnBrk", "1");				
				} else {
					pPr.addAttribute("latinLnBrk", "0");								
				}
			}
			
			if(!styleManager.isAllowPunctuationOverflow(styleAttr)){
				hasPr = true;
				pPr.addAttribute("hangingPunct", "0");
			}
			
			if(AttrStyleHelper.containsAttribute(attrs, -322) 
					|| AttrStyleHelper.containsAttribute(attrs, -321)){
				hasPr = true;
				QName tag = new QName("lnSpc", OoxNamespaces.drawingML);
				Element lnSpc = pPr.addElement(tag);
				
				int lnType = styleManager.getParaLineSpaceType(styleAttr);
				float val = styleManager.getParaLineSpaceValue(styleAttr);
				if (lnType == 1)
					addSpacePercent(lnSpc, 150000);
				else if (lnType == 2)
					addSpacePercent(lnSpc, 200000);
				else if (lnType == 3 || lnType == 4)
					addSpacePoints(lnSpc, val);
				else if (lnType == 5)
					addSpacePercent(lnSpc, (int) (val * 100000));
				else
					addSpacePercent(lnSpc, 100000);
			}
			
			if(AttrStyleHelper.containsAttribute(attrs, -324)){
				hasPr = true;

				QName tag = new QName("spcBef", OoxNamespaces.drawingML);
				Element spcBef = pPr.addElement(tag);
				
				float beforeSpace = styleManager.getParaBeforeSpace(styleAttr);
				if(beforeSpace < 0) beforeSpace = 0;
				
				if (styleManager.isParaBeforeSpaceByChar(styleAttr))
					addSpacePercent(spcBef, (int) (beforeSpace * 100000));
				else
					addSpacePoints(spcBef, beforeSpace);
			}
			
			if(AttrStyleHelper.containsAttribute(attrs, -323)){
				hasPr = true;
				
				QName tag = new QName("spcAft", OoxNamespaces.drawingML);
				Element spcAft = pPr.addElement(tag);
				
				float afterSpace = styleManager.getParaAfterSpace(styleAttr);
				if(afterSpace < 0) afterSpace = 0;
				
				if (styleManager.isParaAfterSpaceByChar(styleAttr))
					addSpacePercent(spcAft, (int) (afterSpace * 100000));
				else
					addSpacePoints(spcAft, afterSpace);
			}
			
			if ((AttrStyleHelper.containsAttribute(attrs, -312) && styleManager.isHideBulletNumber(attrs))){
				hasPr = true;
				QName tag = new QName("buNone", OoxNamespaces.drawingML);
				Element buNone = pPr.addElement(tag);
			} else if(AttrStyleHelper.containsAttribute(attrs, -10) 
					|| AttrStyleHelper.containsAttribute(attrs, -54) ){
				hasPr = true;
				
				boolean hasNone = true;
				int bnIndex = styleManager.getBNIndex(styleAttr);
				int bnLevel = styleManager.getBNLevel(attrs);
				if(bnIndex >= 0 && bnLevel >= 0){
					AuxSheet auxsheet = this.context.getOOXHandle().auxSheet;
					CharFormat numStyle = (CharFormat)auxsheet.getCellObjectForFC(53 + bnLevel, bnIndex);
					if (numStyle != null) {
						hasNone = false;
						
						char[] charArr = numStyle.getChars();
						char ch = '\u2022';
						if (charArr != null && charArr.length > 0)
							ch = charArr[0];
						
						short[] numAttrs = numStyle.getShorts();
						if (numAttrs != null && numAttrs.length > 0) {
							AttributeArraySet attrsSet = new AttributeArraySet(numAttrs);
							//color
							if(AttrStyleHelper.containsAttribute(numAttrs, -303)){
								Element buClr = pPr.addElement(new QName("buClr", OoxNamespaces.drawingML));
								addSrgbColor(buClr, styleManager.getFontColor(attrsSet));
							}
							if(AttrStyleHelper.containsAttribute(numAttrs, -304)){
								Element buSzPts = pPr.addElement(new QName("buSzPts", OoxNamespaces.drawingML));
								float fontSize = styleManager.getFontSize(attrsSet);
								buSzPts.addAttribute("val", Integer.toString((int) (fontSize * 100)));
							}else{
								int weight = numStyle.getWeight();
								if (weight > 0){
									Element buSzPct = pPr.addElement(new QName("buSzPct", OoxNamespaces.drawingML));
									buSzPct.addAttribute("val", Integer.toString(weight * 1000));
								}
							}
							
							String fontName = null;
							if (FontFallback.isAsianChar(ch, false, 65)) {
								fontName = styleManager.getAsiaName(attrsSet);
							} else if (FontFallback.isComplexChar(ch)) {
								fontName = styleManager.getComplexTextName(attrsSet);
							} else if (ClipSupport.hasAttributeValue(attrsSet, 106, this.textModel)) {
								fontName = styleManager.getLatinName(attrsSet);
							}
							
							if (fontName != null){
								Element buFont = pPr.addElement(new QName("buFont", OoxNamespaces.drawingML));
								buFont.addAttribute("typeface", fontName);
							}
						}
						
						byte nType = numStyle.getKind();
						if (charArr != null && charArr.length > 0){
							switch (nType)
							{
							case 23: // picture or character bullet
								if(numStyle.isSpecial()){
									String id = numStyle.resolveFileName();
									if (ParseUtil.isNotEmpty(id)) {
										String fname = id;
										if (!numStyle.isMarked())
											fname = PathUtil.getPath(7).concat(id);
										if (!PictureFiles.isLocalFile(fname))
											PictureFiles.resolvePath(numStyle, 2);
										String relId = null;
										if (ParseUtil.isNotEmpty(relId)) { 
											Element blip = pPr.addElement(new QName("blip", OoxNamespaces.drawingML));
											blip.addAttribute(new QName("embed", OoxNamespaces.relationships), relId);
										}
									}
								}else{
									Element buChar = pPr.addElement(new QName("buChar", OoxNamespaces.drawingML));
									buChar.addAttribute("char", String.valueOf(charArr));
								}
								hasNone = false;
								break;
							default:
								Element buAutoNum = pPr.addElement(new QName("buAutoNum", OoxNamespaces.drawingML));
								String type = CellFormatUtil.mapFormatCode(nType, charArr);
								buAutoNum.addAttribute("type", type);
								int startAt = numStyle.getLevel();
								if (startAt > 1){
									buAutoNum.addAttribute("startAt", Integer.toString(startAt));
								}
								break;
							}
						}
					}
				}
				
				if(hasNone){
					Element buNone = pPr.addElement(new QName("buNone", OoxNamespaces.drawingML));
				}
			}
			
			attrMask = 145;
			if (AttrStyleHelper.containsAttribute(attrs, attrMask)) {
				short[] tabset = styleManager.getTabset(styleAttr);
				if (tabset != null) {
					hasPr = true;
					Element tabLst = pPr.addElement(new QName("tabLst", OoxNamespaces.drawingML));
					int count = AttrStyleHelper.countAttrEntries(tabset);
					for (int i = 0; i < count; i++) {
						Element e1 = tabLst.addElement(new QName("tab", OoxNamespaces.drawingML));
						int pos = (int) (ClipSupport.getAttributeValue(tabset, i) * 12700);
						e1.addAttribute("pos", Integer.toString(pos));
						int algn = ClipSupport.getAttributeFlags(tabset, i);
						if (algn < 0 || algn > 3) {
							algn = 0;
						}
						e1.addAttribute("algn", ConstTables.TAB_ALIGNS[algn]);
					}
				} 
			}
			
			if(hasPr){
				parElem.add(pPr);
			}
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}		
	}
	
	private void writeRun(Element parent, TextAttributes styleAttr, boolean isLink) {
		if (this.textBuffer.length() > 0) {
			Element r = parent.addElement(new QName("r", OoxNamespaces.drawingML));
			Element rPr = r.addElement(new QName("rPr", OoxNamespaces.drawingML));
			this.writeRunProperties(rPr, styleAttr, isLink);
			Element text = r.addElement(new QName("t", OoxNamespaces.drawingML));
			text.addText(this.textBuffer.toString());
			this.textBuffer.clear();
		}
	}
	
	private void writeTextChars(Element parElem, DocElement run, long offset, String text) {
		TextAttributes styleAttr = run.getAttributes();
		if (this.styleManager.getAutoshape(styleAttr) < 0 && !this.styleManager.isFieldHidden(styleAttr)) {
			int offLimit = text.length();
			if (offLimit == 1) {
				char cha = text.charAt(0);
				if (this.inParagraphEnd && (cha == '\n' || cha == '\r' || cha == '\f') || cha == '\u0007') {
					return;
				}
			}
			boolean isLink = this.styleManager.getHyperLink(styleAttr) != null;
			for (int i = 0; i < offLimit; ++i) {
				char c = text.charAt(i);
				if (this.inParagraphEnd && i == offLimit - 1 && (c == '\n' || 
						c == '\r' || c == '\f')) break;
				if (c == '\u0007') continue;
				if (c == '\u000b' || c == '\u000e' || c == '\u000f') {
					this.writeRun(parElem, styleAttr, isLink);
					Element br = parElem.addElement(new QName("br", OoxNamespaces.drawingML));
					this.writeRunProperties(br.addElement(new QName("rPr", OoxNamespaces.drawingML)), styleAttr, isLink);
					continue;
				}
				this.textBuffer.append(c);
			}
			this.writeRun(parElem, styleAttr, isLink);
		}
	}
	
	private void writeParagraph(Element txBodyElem, Object[] docs, int length, EXMLWriter writer, float DefTab) throws IOException {
		if (docs == null || docs[0] == null) {
			return;
		}
		Element parElem = txBodyElem.addElement(new QName("p", OoxNamespaces.drawingML));
		ParagraphElement parStart = (ParagraphElement)docs[0];
		writeParagraphProperties(parElem, parStart.getAttributes(), DefTab);
		long offset = parStart.getStartOffset(this.textModel);
		TextAttributes runAttr = null;
		for (int i = 1; i < length && docs[i] != null; ++i) {
			Text run;
			run = (Text)docs[i];
			if (i == length - 1 || docs[i + 1] == null) {
				this.inParagraphEnd = true;
				runAttr = run.getAttributes();
			}
			this.writeTextChars(parElem, run, offset, run.getText());
			offset += (long)run.length();
		}
		Element endParRPr = parElem.addElement(new QName("endParaRPr", OoxNamespaces.drawingML));
		this.writeRunProperties(endParRPr, runAttr, false);
		this.inParagraphEnd = false;
		if (writer != null) {
			writer.write(parElem);
			writer.flush();
			parElem.detach();
		}
	}
	
	private void addVmlRelation(String vmlName, Relationships sheetRels, String sheetFileName, Element sheetElement) {
		QName tag = null;
		String rId = sheetRels.addRelation("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing",
				"../drawings/" + vmlName, null);
		Element legaymlDrawing = sheetElement.addElement("legacyDrawing");
		tag = new QName("id", OoxNamespaces.relationships);
		legaymlDrawing.addAttribute(tag, rId);
		if (!context.getOOXHandle().contentTypes.getSecondKeys().contains("vml")) {
			context.getOOXHandle().contentTypes.addFirst("vml", 
					"application/vnd.openxmlformats-officedocument.vmlDrawing");
		}
	}
	
	private void addSpacePoints(Element parent, float pts) {
		QName tag = new QName("spcPts", OoxNamespaces.drawingML);
		Element r = parent.addElement(tag);
		r.addAttribute("val", Integer.toString((int) (pts * 100)));
	}
	
	private void addSrgbColor(Element parent, Color color) {
		QName tag = new QName("srgbClr", OoxNamespaces.drawingML);
		Element e = parent.addElement(tag);
		e.addAttribute("val", CellFormatUtil.colorToString(color));
	}
	
	private void writeRunProperties(Element rPr, TextAttributes styleAttr, boolean isLink) {
		short mask;
		try {
			short[] attrs = styleAttr.getAttributes(this.textModel);
			if (styleManager.isFarEastScript(styleAttr)) {
				rPr.addAttribute("lang", this.context.getOOXHandle().language);
				rPr.addAttribute("altLang", "en-US");
			} else {
				rPr.addAttribute("lang", "en-US");
				rPr.addAttribute("altLang", this.context.getOOXHandle().language);
			}
			
			float size = styleManager.getFontSize(styleAttr);
			rPr.addAttribute("sz", Integer.toString((int) (size * 100)));
			
			mask = -306;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int bold = this.styleManager.isBold(styleAttr) ? 1 : 0;
				rPr.addAttribute("b", bold == 0 ? "0" : "1");
			}
			
			mask = -305;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int italic = this.styleManager.isItalic(styleAttr) ? 1 : 0;
				rPr.addAttribute("i", italic == 0 ? "0" : "1");
			}
			
			mask = -303;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				Color color = this.styleManager.getFontColor(styleAttr);
				addSolidFill(rPr, color);
			} else if (isLink) {
				addSolidFill(rPr, Color.BLUE);
			}
			
			mask = -296;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int decoType = this.styleManager.getDecorateType(styleAttr);
				if (decoType == 1 || decoType == 3) {
					Element effectLst = rPr.addElement(new QName("effectLst", OoxNamespaces.drawingML));
					Element shad = effectLst.addElement(new QName("outerShdw", OoxNamespaces.drawingML));
					shad.addAttribute("blurRad", "38100");
					shad.addAttribute("dist", "38100");
					shad.addAttribute("dir", "2700000");
					shad.addAttribute("algn", "tl");
					Element e = shad.addElement(new QName("srgbClr", OoxNamespaces.drawingML));
					e.addAttribute("val", "000000");
					Element e1 = e.addElement(new QName("alpha", OoxNamespaces.drawingML));
					e1.addAttribute("val", "43137");
				} else {
					rPr.addElement(new QName("effectLst", OoxNamespaces.drawingML));
				}
			}
			
			mask = -301;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int uType = styleManager.getUnderlineType(styleAttr);
				if (uType >= 0 && uType < 18) {
					rPr.addAttribute("u", ConstTables.UNDERLINES[uType]);
				} else {
					rPr.addAttribute("u", ConstTables.UNDERLINES[0]);
				}
			} else if (isLink) {
				rPr.addAttribute("u", ConstTables.UNDERLINES[2]);
			}
			
			mask = -299;
			if(AttrStyleHelper.containsAttribute(attrs, mask)){
				Element uFill = rPr.addElement(new QName("uFill", OoxNamespaces.drawingML));
				Color color = this.styleManager.getUnderlineColor(styleAttr);
				addSolidFill(uFill, color);
			}
			
			mask = -298;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int sType = this.styleManager.getStrikeType(styleAttr);
				if (sType >= 0 && sType < 3) {
					rPr.addAttribute("strike", ConstTables.STRIKES[sType]);
				} else {
					rPr.addAttribute("strike", ConstTables.STRIKES[0]);
				}
			}
			
			mask = -288;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				float fSize = this.styleManager.getAutoSpaceFontSize(styleAttr);
				rPr.addAttribute("kern", Integer.toString((int) (fSize * 100)));
			}
			
			mask = -295;
			if(AttrStyleHelper.containsAttribute(attrs, mask)){
				int capType = styleManager.getCapsType(styleAttr);
				if (capType >= 0 && capType < 3) {
					rPr.addAttribute("cap", ConstTables.CAPS[capType]);
				} else {
					rPr.addAttribute("cap", ConstTables.CAPS[0]);
				}
			}
			
			mask = -293;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int cScale = this.styleManager.getAttribute(attrs, mask);
				rPr.addAttribute("spc", Integer.toString(cScale));
			}
			
			mask = -297;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				int mode = this.styleManager.getScriptType(styleAttr);
				if (mode == 1) {
					rPr.addAttribute("baseline", "30000");
				} else if (mode == 2) {
					rPr.addAttribute("baseline", "-25000");
				} else {
					rPr.addAttribute("baseline", "0");
				}
			}
			
			Element e = rPr.addElement(new QName("latin", OoxNamespaces.drawingML));
			e.addAttribute("typeface", this.styleManager.getLatinNameForFC(styleAttr));
			
			e = rPr.addElement(new QName("ea", OoxNamespaces.drawingML));
			e.addAttribute("typeface", this.styleManager.getAsiaNameForFC(styleAttr));
			
			mask = 108;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				e = rPr.addElement(new QName("cs", OoxNamespaces.drawingML));
				e.addAttribute("typeface", this.styleManager.getComplexTextName(styleAttr));
			}
			
			mask = 109;
			if (AttrStyleHelper.containsAttribute(attrs, mask)) {
				e = rPr.addElement(new QName("sym", OoxNamespaces.drawingML));
				e.addAttribute("typeface", this.styleManager.getReplaceFontName(styleAttr));
			}
			
		} catch (Exception e) {
			SheetObjectUtil.printError(e);
		}
	}
	
	private String getDrawingsFolder() {
		String folder = context.getAppFolder() + File.separator + "drawings";
		BiffUtil.ensureDirectory(folder);
		return folder;
	}
	
	private int nextDrawingIndex() {
		return ++drawingCount;
	}
	
	private int nextVmlIndex() {
		return ++vmlCount;
	}
	
	private int nextCommentsIndex() {
		return ++commentsCount;
	}
	
	public int nextId() {
		return idCounter++;
	} 
	
	public void writeCellObject(SheetData2 o, int r, int c, Element fillElem) {
		
		if (this.chartRels == null) {
			this.chartRels = new Relationships();
		}
		
		if (ShapeFillKit.isFillSolid(o, 268435479, c) && !ShapeFillKit.isFillInverted(o, 268435479, c)) {
			Relationships drawRels = this.objectWriter.styleWriter.getMasterRels();
			this.objectWriter.styleWriter.setMasterRels(this.chartRels);
			switch (ShapeFillKit.getFillMode(o, 268435479, c)) {
			case -1:
				this.objectWriter.styleWriter.writeSolidFill(fillElem, o, 268435479, c, false);
				break;
			case 0:
				this.objectWriter.styleWriter.writeGradientFill(fillElem, o, 268435479, c);
				break;
			case 1:
				this.objectWriter.styleWriter.writeTiledBlipFill(fillElem, o, 268435479, c);
				break;
			case 2:
				this.objectWriter.styleWriter.writePatternFill(fillElem, o, 268435479, c);
				break;
			case 3:
				this.objectWriter.styleWriter.writePictureFill(fillElem, o, 268435479, c);
				break;
			}
			this.objectWriter.styleWriter.setMasterRels(drawRels);
			if (fillElem.content().isEmpty()) {
				fillElem.detach();
			}
		}
		
	}

	public void writeSheet(Sheet sheet, AuxSheet fcSheet, Element sheetElement, Relationships sheetRels, String sheetFileName,
			ArrayList<ShapeObject> noteList) {
		this.drawingRels = sheetRels;
		this.drawingElement = sheetElement;
		objectWriter.setSheet(sheet);
		int[] doors = (int[]) fcSheet.getDoorsUnit(201, 43);
		if (doors == null && (noteList == null || noteList.size() == 0)) {
			return;
		}
		
		ArrayList<ShapeObject> shapeList = new ArrayList<ShapeObject>();
		ArrayList<ShapeObject> commentList = new ArrayList<ShapeObject>();
		if (noteList != null && noteList.size() > 0) {
			for (ShapeObject shape : noteList) {
				shapeList.add(shape);
			}
		}
		if (doors != null) {
			for (int index : doors) {
				ShapeObject shape = (ShapeObject) fcSheet.getCellObjectForFC(49, index);
				if (shape == null) {
					continue;
				}
				if (shape.getShapeType() != 10) {
					shapeList.add(shape);
				} else {
					commentList.add(shape);
				}
			}
		}
		writeSheetParts(sheet, shapeList, commentList, sheetFileName, sheetElement, sheetRels);
		clearCellObjects(fcSheet, noteList);
	}

	public void collectCellObject(Sheet sheet, AttrSet attrSet, Cell cell, int column, int row, Object value,
			int type, ArrayList<ShapeObject> noteList) {
		if (cell != null) {
			ShapeObject shape = SheetObjectUtil.createCellObject(sheet.getAuxSheet(), sheet, attrSet, cell, column, row, value,
					type, true);
			if (shape != null) {
				noteList.add(shape);
			}
		}
	}
	
	protected void saveCharts(String fileName) {
		if (this.chartRels != null) {
			if (this.chartRels.hasRelations()) {
				String folder = context.getAppFolder() + File.separator + "charts";
				OOXHandle.writeRelations(folder, fileName, this.chartRels);
			}
			this.chartRels = null;
		}
	}

	public void writeChart(Element sheetElement, AuxSheet sheet, ChartObject chart, Relationships sheetRels,
			String sheetFileName) {
		this.drawingRels = sheetRels;
		writeChartAnchor(sheet, chart, sheetFileName, sheetElement);
	}

	public void writeRichText(Element element, ComposeElement compose) {
		if (compose != null) {
			try {
				if (this.textBuffer == null) {
					this.textBuffer = new TextBuffer();
				}
				this.textModel = ShapeTextObject.getEditor2(this.context.getOOXHandle().auxSheet, 12).getDocument();
				this.styleManager = this.textModel.getAttributeStyleManager();
				float defTab = this.styleManager.getDocTab(compose.getAttributes());
				File temp = BiffUtil.createTempFile(context.getOOXHandle().tempFolder, ".tmp");
				EXMLWriter writer = new EXMLWriter(new FileOutputStream(temp), "UTF-8");
				int start = compose.getStartParaRow(this.textModel);
				int end = compose.getEndParaRow(this.textModel);
				AuxSheet sheet = compose.getSheet();
				int i = start;
				while (i < end) {
					Object[] docs = sheet.getSingleRowObjectForFC(i);
					int len = sheet.getRowDataLength(i);
					writeParagraph(element, docs, len, writer, defTab);
					++i;
				}
				element.addText("#RefFile@noEncode" + temp.getPath());
				writer.flush();
				writer.close();
			} catch (Exception e) {
				SheetObjectUtil.printError(e);
			}
		}
	}
	
	protected Element getDrawingElement() {
		return this.drawingElement;
	}
	
	public boolean writeCellObjectIfNeeded(SheetData2 o, int r, int c, Element element) {
		switch (ShapeFillKit.getFillMode(o, r, c)) {
		case 0:
			return this.objectWriter.writeGradientFill(o, r, c, element);
		case 2:
			return this.objectWriter.writePatternFill(o, r, c, element);
		case -1:
			return this.objectWriter.writeIndexedPatternFill(o, r, c, element);
		default:
			return false;
		}
	}

}
