package emo.fc.vml;

import com.android.java.awt.Color;

import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.shape.ConnectorShape2;
import emo.shape.CurvePath;
import emo.draw.geom.ShapeGeometry;
import emo.draw.shape.ShapeFillPainter;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.pg.layout2.Table;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.image.ImageKit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import org.dom4j.Element;
import org.dom4j.Node;

public class VmlShapeParser {

	private int shapeType;
	private ClipSupport builder;

	private static String fillState;
	private static String defaultColor;

	private byte docKind;
	private emo.draw.shape.ShapeObject currentShape;

	private static String basePath;

	public static Hashtable<String, emo.draw.shape.ShapeObject> shapesById;

	private Vector<String> idList;

	private static HashMap<String, Element> elementsById;

	private Table colorScheme;

	private AuxSheet auxSheet;

	public boolean enabled;

	public String borderType;

	public float alphaValue;

	public boolean borderShadow;

	public float scale;

	public static AttrSet context;

	private static final String KEY_ON = "on";

	private static final String KEY_FILL_OK = "fillok";

	private static final String KEY_FILLED = "filled";

	private static final String KEY_FORCE_DASH = "forcedash";

	private static final String KEY_FILL = "filltype";

	private static final String KEY_SRC = "src";

	private static final String KEY_COLOR2 = "color2";

	private static final String KEY_ANCHOR_LOCK = "anchorlock";

	private static final String KEY_BORDER_TOP = "BORDERTOP";

	private static final String KEY_ACCENT_BAR = "accentbar";

	private static final String KEY_ANGLE = "angle";

	private static final String KEY_AUTO_DROP = "dropauto";

	private static final String KEY_GAP = "gap";

	private static final String KEY_LENGTH = "length";

	private static final String KEY_LENGTH_SPEC = "lengthspecified";

	private static final String KEY_MINUS_X = "minusx";

	private static final String KEY_MINUS_Y = "minusy";

	private static final String KEY_DROP = "drop";

	private static final String KEY_TEXT_BORDER = "textborder";

	private int cachedIndexP = -1;

	private ObjectCache animationBuilder = ObjectCache.getInstance();

	private void registerElement(Element e) {
        List<Node> childNodes = e.content();
        if (childNodes != null) {
            int size = childNodes.size();
            for (int i = 0; i < size; i++) {
                Node node = childNodes.get(i);

                String nodeName = node.getName();
                if ("PATH".equalsIgnoreCase(nodeName)) {
                    Element path = (Element) node;
                    String val = path.attributeValue(KEY_FILL_OK, true);
                    if (val != null)
                        fillState = val;
                }
            }
        }

        String val = e.attributeValue(KEY_FILLED, true);
        if (val != null)
            fillState = val;
        if (elementsById == null)
            elementsById = new HashMap<String, Element>(1);
        elementsById.put(e.attributeValue("id", true), e);
    }

	// Resolves the shape type from the explicit spt value, from the "t<number>" suffix of the type
	// reference, or from a registered shape type element referenced by "#id".
	private boolean resolveShapeType(String data, String dataSpt) {
        boolean idSolved = false;
        int id;
        if (dataSpt != null) {
            cachedIndexP = NumberParser.parseIndex(dataSpt, cachedIndexP);
            idSolved = true;
        } else if (data != null && data.lastIndexOf('t') != -1) {
            id = data.lastIndexOf('t');
            String typeID = data.substring(id + 1);
            cachedIndexP = NumberParser.parseIndex(typeID, cachedIndexP);
            if (cachedIndexP == 24)
                cachedIndexP = 136;
            else if (cachedIndexP == 18)
                cachedIndexP = 59;
            idSolved = true;
        } else if (data != null && data.startsWith("#") && elementsById != null) {
            Element ref = elementsById.get(data.substring(1));
            if (ref != null) {
                String typeStr = ref.attributeValue("spt", true);
                if (typeStr != null) {
                    cachedIndexP = NumberParser.parseIndex(typeStr, cachedIndexP);
                    idSolved = true;
                }
            }
        }
        return idSolved;
    }

	// Identifies the image format from the bytes stored at offset 0x3c:
	// 0 when the file cannot be read, -1 when the signature is unknown.
	private static int detectFormat(String fileName) {
        BufferedRandomFile stream = null;
        int index = -1;
        int scRet = -1;
        int[] stmRet = null;
        try {
            stream = BiffUtil.openFile(fileName, "r");
            stream.seek(0x3c);
            index = stream.readUnsignedByte();
            stmRet = new int[index + 1];
            for (int i = 0; i < index; i++) {
                stmRet[i] = stream.readUnsignedByte();
            }
        } catch (Exception e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }
        }
        if (index == -1 || stmRet == null) {
            scRet = 0;
        } else if (index == 8) {
            if (stmRet[0] == 0x44)
                scRet = 0;
            else if (stmRet[0] == 0x84)
                scRet = 41;
        } else if (index == 9) {
            if (stmRet[0] == 0x44)
                scRet = 8;
            else if (stmRet[0] == 0x0C)
                scRet = 19;
        } else if (index == 10) {
            if (stmRet[0] == 0x44)
                scRet = 22;
            else if (stmRet[0] == 0x84) {
                if (stmRet[1] == 0x6F)
                    scRet = 11;
                else if (stmRet[1] == 0x11)
                    scRet = 20;
                else if (stmRet[1] == 0x63)
                    scRet = 33;
            }
        } else if (index == 11) {
            if (stmRet[0] == 0x8C)
                scRet = 6;
            else if (stmRet[0] == 0x44)
                scRet = 14;
            else if (stmRet[0] == 0x84)
                scRet = 43;
        } else if (index == 12) {
            if (stmRet[0] == 0x0C)
                scRet = 25;
            else if (stmRet[0] == 0x44) {
                if (stmRet[1] == 0x6E) {
                    if (stmRet[2] == 0x78)
                        scRet = 3;
                    else if (stmRet[2] == 0xA7)
                        scRet = 16;
                } else if (stmRet[1] == 0x8C) {
                    if (stmRet[5] == 0xCC)
                        scRet = 1;
                    else if (stmRet[5] == 0xAC)
                        scRet = 40;
                } else if (stmRet[1] == 0x8E) {
                    if (stmRet[2] == 0x66)
                        scRet = 5;
                    else if (stmRet[2] == 0x61)
                        scRet = 28;
                    else if (stmRet[2] == 0x19)
                        scRet = 36;
                }
            } else if (stmRet[0] == 0x84)
                scRet = 27;
            else if (stmRet[0] == 0x8C) {
                if (stmRet[1] == 0x8F) {
                    if (stmRet[2] == 0x19)
                        scRet = 4;
                    else if (stmRet[2] == 0x89)
                        scRet = 12;
                } else if (stmRet[1] == 0x61)
                    scRet = 10;
            }
        } else if (index == 13) {
            if (stmRet[0] == 0x04) {
                if (stmRet[1] == 0x82)
                    scRet = 34;
                else if (stmRet[1] == 0x12)
                    scRet = 35;
            } else if (stmRet[0] == 0x0C)
                scRet = 17;
            else if (stmRet[0] == 0x44) {
                if (stmRet[1] == 0x6E) {
                    if (stmRet[2] == 0x17)
                        scRet = 2;
                    else if (stmRet[2] == 0x87)
                        scRet = 24;
                } else if (stmRet[1] == 0x02)
                    scRet = 23;
                else if (stmRet[1] == 0x8C)
                    scRet = 32;
                else if (stmRet[1] == 0x7E)
                    scRet = 39;
            } else if (stmRet[0] == 0x84) {
                if (stmRet[1] == 0x7F) {
                    if (stmRet[7] == 0x93)
                        scRet = 15;
                    else if (stmRet[7] == 0x43)
                        scRet = 29;
                } else if (stmRet[1] == 0x11)
                    scRet = 31;
                else if (stmRet[1] == 0x6F)
                    scRet = 38;
            } else if (stmRet[0] == 0x8C) {
                if (stmRet[1] == 0x8F)
                    scRet = 13;
                else if (stmRet[1] == 0x1F)
                    scRet = 21;
                else if (stmRet[1] == 0x0F)
                    scRet = 30;
            }
        } else if (index == 14) {
            if (stmRet[0] == 0x04)
                scRet = 18;
            else if (stmRet[0] == 0x44) {
                if (stmRet[1] == 0x6E)
                    scRet = 37;
                else if (stmRet[1] == 0x7E)
                    scRet = 42;
            } else if (stmRet[0] == 0x4C)
                scRet = 26;
            else if (stmRet[0] == 0x84) {
                if (stmRet[1] == 0x7F)
                    scRet = 7;
                else if (stmRet[1] == 0x63)
                    scRet = 9;
            } else if (stmRet[0] == 0x8C)
                scRet = 47;
        } else if (index == 15) {
            if (stmRet[0] == 0x44) {
                if (stmRet[1] == 0x60)
                    scRet = 44;
                else if (stmRet[1] == 0x8C)
                    scRet = 45;
            } else if (stmRet[0] == 0x0C)
                scRet = 46;
        }
        return scRet;
    }

	private static String gunzipFile(String inPath, String outPath) throws IOException {
        if (inPath == null || !new File(inPath).exists())
            return null;
        FileInputStream input = null;
        GZIPInputStream gzip = null;
        FileOutputStream fos = null;
        try {
            input = new FileInputStream(inPath);
            fos = new FileOutputStream(outPath);
            gzip = new GZIPInputStream(input);
            byte[] buff = new byte[512];
            for (int read; (read = gzip.read(buff, 0, buff.length)) > 0; fos.write(buff, 0, read)) {
            }
        } catch (Exception e) {
            // the output path is returned even when decompression fails
        } finally {
            if (input != null)
                input.close();
            if (gzip != null)
                gzip.close();
            if (fos != null)
                fos.close();
        }
        return outPath;
    }

	private void applyStroke(Element stroke, String str) {
        if (docKind == 2 && "f".equalsIgnoreCase(stroke.attributeValue(KEY_FORCE_DASH, true))
                && stroke.attributes().size() == 1) {
            return;
        }
        SheetData2 map = animationBuilder.getHeader();
        int fillAttr = currentShape.getFillAttrIndex();
        int attrSet = currentShape.getLineFillAttr();
        String on = stroke.attributeValue(KEY_ON, true);
        if ("f".equalsIgnoreCase(on)) {
            attrSet = ShapeFillKit.setFillEnabled(map, fillAttr, attrSet, false);
            currentShape.setLineFillAttr(attrSet);
            return;
        } else if ("f".equalsIgnoreCase(str) && !"t".equalsIgnoreCase(on)) {
            return;
        }
        int lineAttr = currentShape.getLineAttr();
        int lineAttr2 = currentShape.getLineAttrIndex();
        Color line;
        Color color;
        String dash = stroke.attributeValue("dashstyle", true);
        if (dash != null) {
            lineAttr = LineAttr.setDashStyle(map, lineAttr2, lineAttr, parseDashType(dash, stroke.attributeValue("endcap", true)));
        }
        dash = stroke.attributeValue("linestyle", true);
        if (dash != null) {
            lineAttr = LineAttr.setLineStyle(map, lineAttr2, lineAttr, dash.equalsIgnoreCase("thinThin") ? 1 : dash.equalsIgnoreCase("thinThick")
                ? 3
                : dash.equalsIgnoreCase("thickThin") ? 2 : dash.equalsIgnoreCase("thickBetweenThin") ? 4 : 0);
        }
        line = ShapeFillKit.getFillColorValue(map, fillAttr, attrSet);
        color = Color.BLACK;
        if (line == null)
            line = color;
        dash = stroke.attributeValue("color", true);
        if (dash != null) {
            line = ParseUtil.parseColor(dash);
            attrSet = ShapeFillKit.setSolidColor(map, fillAttr, attrSet, line);
        }
        dash = stroke.attributeValue("weight", true);
        if (dash != null) {
            float lineWeight = ParseUtil.parseNumber(dash);
            lineAttr = LineAttr.setLineWeight(map, lineAttr2, lineAttr, lineWeight);
        }
        if ("square".equalsIgnoreCase(stroke.attributeValue("endcap", true))) {
            lineAttr = LineAttr.setCapStyle(map, lineAttr2, lineAttr, 2);
        }
        currentShape.setLineAttr(lineAttr);
        dash = stroke.attributeValue("opacity", true);
        if ("32768f".equalsIgnoreCase(dash)) {
            attrSet = ShapeFillKit.setFillTransparency(map, fillAttr, attrSet, 50);
        }
        ShapeGeometry geom;
        geom = currentShape.getGeometry();
        String arrow = stroke.attributeValue("startarrow", true);
        if (arrow != null) {
            int arrowType = parseArrowType(arrow, true);
            geom.setStartArrowType(arrowType);
            String arrowWidth = stroke.attributeValue("startarrowwidth", true);
            String arrowSize = stroke.attributeValue("startarrowlength", true);
            arrowType = getDimensionCode(arrowWidth, arrowSize);
            geom.setStartArrowSize(arrowType);
        }
        arrow = stroke.attributeValue("endarrow", true);
        if (arrow != null) {
            int arrowType = parseArrowType(arrow, false);
            geom.setEndArrowType(arrowType);
            String arrowWidth = stroke.attributeValue("endarrowwidth", true);
            String arrowSize = stroke.attributeValue("endarrowlength", true);
            arrowType = getDimensionCode(arrowWidth, arrowSize);
            geom.setEndArrowSize(arrowType);
        }
        String fillType = stroke.attributeValue(KEY_FILL, true);
        String fillImage = stroke.attributeValue(KEY_SRC, true);
        String color2 = stroke.attributeValue(KEY_COLOR2, true);
        if ("pattern".equalsIgnoreCase(fillType) && fillImage != null) {
            Color fillColor2 = ParseUtil.parseColor(color2);
            if (fillColor2 == null)
                fillColor2 = Color.WHITE;
            int format = -1;
            try {
                fillImage = builder != null ? ParseUtil.resolveUrl(basePath, fillImage).getPath() : ParseUtil.resolveUrl(basePath, fillImage)
                        .getPath();
                fillImage = ImageKit.getFormatPath(fillImage);
                format = detectFormat(fillImage);
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            }
            if (format != -1) {
                attrSet = ShapeFillKit.buildColorFill(map, fillAttr, attrSet, format, -1, line, -1, fillColor2, 0);
            }
        }
        currentShape.setLineFillAttr(attrSet);
    }

	private void applyCallout(Element shadow) {
        if (docKind == 3 || docKind == 25) {
            ConnectorShape2 geom = (ConnectorShape2) currentShape.getGeometry();
            if ("t".equalsIgnoreCase(shadow.attributeValue(KEY_ACCENT_BAR, true))) {
                geom.setAccentBar(true);
            }
            String per45 = shadow.attributeValue(KEY_ANGLE, true);
            int angle = 0;
            if ("30".equalsIgnoreCase(per45))
                angle = 1;
            else if ("45".equalsIgnoreCase(per45))
                angle = 2;
            else if ("60".equalsIgnoreCase(per45))
                angle = 3;
            else if ("90".equalsIgnoreCase(per45))
                angle = 4;
            if (angle != 0)
                geom.setAngle(angle);
            String dist = shadow.attributeValue("distance", true);
            if (dist != null)
                geom.setDistance(ParseUtil.parseLength(dist, 0.0F));
            String drop = shadow.attributeValue(KEY_DROP, true);
            if (drop != null) {
                int drp = 0;
                if ("top".equalsIgnoreCase(drop))
                    drp = 0;
                else if ("center".equalsIgnoreCase(drop))
                    drp = 1;
                else if ("bottom".equalsIgnoreCase(drop))
                    drp = 2;
                geom.setDrop(drp);
            }
            if ("t".equalsIgnoreCase(shadow.attributeValue(KEY_AUTO_DROP, true)))
                geom.setDropAuto(true);
            String gap = shadow.attributeValue(KEY_GAP, true);
            if (gap != null)
                geom.setGap(ParseUtil.parseLength(gap, 0.0F));
            String length = shadow.attributeValue(KEY_LENGTH, true);
            if (length != null)
                geom.setLength(ParseUtil.parseLength(length, 0.0F));
            if ("t".equalsIgnoreCase(shadow.attributeValue(KEY_LENGTH_SPEC, true)))
                geom.setLengthSpecified(true);
            if ("t".equalsIgnoreCase(shadow.attributeValue(KEY_MINUS_X, true)))
                geom.setMinusX(true);
            if ("t".equalsIgnoreCase(shadow.attributeValue(KEY_MINUS_Y, true)))
                geom.setMinusY(true);
            if ("f".equalsIgnoreCase(shadow.attributeValue(KEY_TEXT_BORDER, true)))
                geom.setTextBorder(false);
        }
    }

	private void processChildren(Element shape, boolean path) {
        List<Node> childNodes = shape.content();
        boolean hasFill = false;
        if (childNodes != null) {
            for (int idx = 0, len = childNodes.size(); idx < len; ++idx) {
                Node node = childNodes.get(idx);
                String childName = node.getName();
                if (childName != null) {
                    if ("CALLOUT".equalsIgnoreCase(childName)
                            && (docKind == 3 || docKind == 25)
                            && ShapeFillPainter.isBorderedTypeFlags(cachedIndexP, false, false)) {
                        try {
                            applyCallout((Element) node);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("EXTRUSION".equalsIgnoreCase(childName)) {
                        try {
                            applyExtrusion((Element) node);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("FILL".equalsIgnoreCase(childName)) {
                        hasFill = true;
                        try {
                            SheetData2 map = auxSheet.getParent().fontValues();
                            int attrSet = currentShape.getFillAttr();
                            int fillAttr = currentShape.getFillAttrIndex();
                            String filled = shape.attributeValue(KEY_FILLED, true);
                            if ((shapeType == 5 || shapeType == 6) && path) {
                                if ("t".equalsIgnoreCase(filled))
                                    currentShape.setFillAttr(buildFill(builder, attrSet, fillAttr, map, (Element) node, docKind, 0, colorScheme));
                                else if ("f".equalsIgnoreCase(filled))
                                    currentShape.setFillAttr(ShapeFillKit.setFillEnabled(map, fillAttr, attrSet, false));
                            } else {
                                String name = shape.getName();
                                int fillMode = "BACKGROUND".equalsIgnoreCase(name) ? (docKind == 3 || docKind == 25) ? 1 : 2 : 0;
                                currentShape.setFillAttr(buildFill(builder, attrSet, fillAttr, map, (Element) node, docKind, fillMode, colorScheme));
                            }
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("IMAGEDATA".equalsIgnoreCase(childName)) {
                        try {
                            applyPicture((Element) node);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("LOCK".equalsIgnoreCase(childName)) {
                        try {
                            applyAspectRatio((Element) node);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("INK".equalsIgnoreCase(childName)) {
                        String annotation = ((Element) node).attributeValue("annotation", true);
                        if ("t".equalsIgnoreCase(annotation)
                                && currentShape.getObjectType() == 1
                                && currentShape.getShapeSubType() == 0) {
                            ((CurvePath) currentShape.getGeometry()).setAnnotation(true);
                        }
                    } else if ("SHADOW".equalsIgnoreCase(childName)) {
                        try {
                            applyShadow((Element) node, false);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("STROKE".equalsIgnoreCase(childName)) {
                        try {
                            applyStroke((Element) node, shape.attributeValue("stroked", true));
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("TEXTBOX".equalsIgnoreCase(childName)) {
                        try {
                            applyTextBody((Element) node, path);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if (!"textdata".equalsIgnoreCase(childName) && "TEXTPATH".equalsIgnoreCase(childName)
                            && !"SHAPETYPE".equalsIgnoreCase(shape.getName())) {
                        try {
                            applyTextStyle((Element) node);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    }
                    if (docKind == 3 || docKind == 25) {
                        if ("WRAP".equalsIgnoreCase(childName)) {
                            String type = ((Element) node).attributeValue("type", true);
                            if ("square".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 0);
                            else if ("through".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 2);
                            else if ("topAndBottom".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 3);
                            else if ("none".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 6);
                            else if ("tight".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 1);
                            String side = ((Element) node).attributeValue("side", true);
                            if ("left".equalsIgnoreCase(side))
                                currentShape.setWrapSide((byte) 1);
                            else if ("right".equalsIgnoreCase(side))
                                currentShape.setWrapSide((byte) 2);
                            else if ("largest".equalsIgnoreCase(side))
                                currentShape.setWrapSide((byte) 3);
                            else
                                currentShape.setWrapSide((byte) 0);
                        } else if (KEY_ANCHOR_LOCK.equalsIgnoreCase(childName)) {
                            currentShape.setAnchorLock(true);
                        } else if (KEY_BORDER_TOP.equalsIgnoreCase(childName)) {
                            enabled = true;
                            borderType = ((Element) node).attributeValue("type", true);
                            String wid = ((Element) node).attributeValue("width", true);
                            alphaValue = ParseUtil.parseFloatPrefix(wid, 12.0F) / 8.0F;
                            if ("t".equalsIgnoreCase(((Element) node).attributeValue("shadow", true))) {
                                borderShadow = true;
                            }
                        }
                    } else if (docKind == 2) {
                        if ("PLACEHOLDER".equalsIgnoreCase(childName)) {
                            try {
                                applyShapeType((Element) node, false);
                            } catch (Exception e) {
                                SheetObjectUtil.printError(e);
                            }
                        } else if ("ANIMATION".equalsIgnoreCase(childName)) {
                            try {
                                animationBuilder.putObject(currentShape.getKind(), currentShape);
                                applyIndex((Element) node, currentShape.getKind());
                            } catch (Exception e) {
                                SheetObjectUtil.printError(e);
                            }
                        } else if (!"ONMOUSECLICK".equalsIgnoreCase(childName)
                                && "ONMOUSEMOVE".equalsIgnoreCase(childName)) {
                            try {
                                node.getNodeType();
                            } catch (Exception e) {
                                SheetObjectUtil.printError(e);
                            }
                        }
                    } else if (docKind == 1 || docKind == 24) {
                        if ("ClientData".equalsIgnoreCase(childName)) {
                            applyLayout((Element) node);
                        }
                    }
                }
            }
        }
        // without a fill child the fill comes from the shape's filled/fillcolor state
        if (!hasFill) {
            if (currentShape.getObjectType() == 0) {
                if ("t".equalsIgnoreCase(fillState) && defaultColor != null && defaultColor.length() != 0) {
                    Color color = parseColor(defaultColor, Color.WHITE);
                    int fillAttr = currentShape.getFillAttrIndex();
                    int attrSet = currentShape.getFillAttr();
                    int newFillAttr = ShapeFillKit.setSolidColor(animationBuilder.getHeader(), fillAttr, attrSet, color);
                    currentShape.setFillAttr(newFillAttr);
                } else {
                    int fillAttr = currentShape.getFillAttrIndex();
                    int attrSet = currentShape.getFillAttr();
                    int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                    currentShape.setFillAttr(newFillAttr);
                }
            } else if (!"t".equalsIgnoreCase(fillState) && SheetObjectUtil.isFilledShape(currentShape)) {
                int fillAttr = currentShape.getFillAttrIndex();
                int attrSet = currentShape.getFillAttr();
                int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                currentShape.setFillAttr(newFillAttr);
            } else if ("t".equalsIgnoreCase(fillState) && defaultColor == null && !path) {
                if (docKind == 25 && animationBuilder.getHeader() == null && currentShape != null) {
                    int fillAttr = currentShape.getFillAttrIndex();
                    int attrSet = currentShape.getFillAttr();
                    SheetData2 attrData = currentShape.getSheetData();
                    int newFillAttr = ShapeFillKit.setSolidColor(attrData, fillAttr, attrSet, Color.WHITE);
                    currentShape.setFillAttr(newFillAttr);
                } else {
                    int fillAttr = currentShape.getFillAttrIndex();
                    int attrSet = currentShape.getFillAttr();
                    int newFillAttr = ShapeFillKit.setSolidColor(animationBuilder.getHeader(), fillAttr, attrSet, Color.WHITE);
                    currentShape.setFillAttr(newFillAttr);
                }
            } else if ("t".equalsIgnoreCase(fillState) && defaultColor != null && defaultColor.length() != 0) {
                Color color = parseColor(defaultColor, Color.WHITE);
                int schemeIndex = -1;
                if (docKind == 2) {
                    schemeIndex = parseBracketIndex(colorScheme, defaultColor);
                }
                int fillAttr = currentShape.getFillAttrIndex();
                int newFillAttr = ShapeFillKit.buildTiledFill(animationBuilder.getHeader(), fillAttr, -1, false, schemeIndex, color, 0);
                currentShape.setFillAttr(newFillAttr);
            } else if ("f".equalsIgnoreCase(fillState)) {
                int fillAttr = currentShape.getFillAttrIndex();
                int attrSet = currentShape.getFillAttr();
                int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                currentShape.setFillAttr(newFillAttr);
            }
        }
    }

	public static boolean isFormControl(String name) {
        return "INPUT".equalsIgnoreCase(name) || "SELECT".equalsIgnoreCase(name) || "BUTTON".equalsIgnoreCase(name) || "OBJECT".equalsIgnoreCase(name)
                || "TEXTAREA".equalsIgnoreCase(name);
    }
}
