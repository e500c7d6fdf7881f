package emo.fc.vml;

import emo.sheet.SheetData2;
import emo.sheet.AuxSheet;
import emo.sheet.AttrSet;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.i.effects.SpacingAttr;
import emo.shape.ArcShape;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

import unnamed.PathBuilder;
import unnamed.ShapePathIterator;

public class VmlShapeParser {

    public static AttrSet context;
    private byte docKind;
    private ShapeObject currentShape;
    private AuxSheet auxSheet;
    public boolean enabled;
    private int cachedIndexP = -1;
    private ObjectCache animationBuilder = ObjectCache.getInstance();
    private boolean flipX;
    private boolean flipY;
    private Vector<String> idList;
    private WPDocument document;
    public float scale;

    private void convertPath(PathBuilder pathBuilder, CurvePath curvePath, int count, IntList intList) {
        ShapePathIterator pathIterator = pathBuilder.getPathIterator(null);
        int idx = 0;
        float[] points = new float[6];
        int[] nodes = new int[count];
        ArrayList result = new ArrayList();
        int segIdx = 0;
        int startVal = 0;
        boolean flag = false;
        boolean closePath = false;
        int listSize = intList.size();
        while (!pathIterator.isDone()) {
            switch (pathIterator.currentSegment(points)) {
                case 0:
                    if (result.size() > 0) {
                        int endVal;
                        if (segIdx < listSize) {
                            endVal = intList.get(segIdx++);
                        } else {
                            endVal = 0;
                        }
                        nodes[idx++] = CurvePath.encodeNode(startVal, endVal, 2);
                        flag = true;
                    }
                    result.add(Float.valueOf(points[0]));
                    result.add(Float.valueOf(points[1]));
                    break;
                case 1:
                    int segVal;
                    if (segIdx < listSize) {
                        segVal = intList.get(segIdx++);
                    } else {
                        segVal = 0;
                    }
                    nodes[idx++] = CurvePath.encodeNode(startVal, segVal, 1);
                    startVal += 2;
                    result.add(Float.valueOf(points[0]));
                    result.add(Float.valueOf(points[1]));
                    break;
                case 3:
                    int cornerVal;
                    if (segIdx < listSize) {
                        cornerVal = intList.get(segIdx++);
                    } else {
                        cornerVal = 0;
                    }
                    nodes[idx++] = CurvePath.encodeNode(startVal, cornerVal, 0);
                    startVal += 6;
                    result.add(Float.valueOf(points[0]));
                    result.add(Float.valueOf(points[1]));
                    result.add(Float.valueOf(points[2]));
                    result.add(Float.valueOf(points[3]));
                    result.add(Float.valueOf(points[4]));
                    result.add(Float.valueOf(points[5]));
                    break;
                case 4:
                    closePath = true;
            }
            pathIterator.next();
        }
        int nodeCount = idx + 1;
        nodes[idx] = CurvePath.encodeNode(startVal, 0, 2);
        int[] nodesArr;
        if (nodeCount < count) {
            nodesArr = new int[nodeCount];
            System.arraycopy(nodes, 0, nodesArr, 0, nodeCount);
        } else {
            nodesArr = nodes;
        }
        int segCount = result.size();
        float[] ptsArr = new float[result.size()];
        for (int seg = 0; seg < segCount; seg++) {
            ptsArr[seg] = ((Float) result.get(seg)).floatValue();
        }
        curvePath.setPathData(nodesArr, ptsArr);
        if (closePath) {
            if (flag) {
                curvePath.setEndOpen(true);
            }
            curvePath.setClosed(true);
        }
    }

    public static void applyLayoutDefaults(ShapeObject shapeObject) {
        if (shapeObject != null) {
            ObjectCache cache = ObjectCache.getInstance();
            int firstId = cache.getFirstId();
            if (firstId > 0) {
                shapeObject.setFirstId(firstId);
                shapeObject.setSecondId(cache.getSecondId());
                shapeObject.setThirdId(cache.getThirdId());
                shapeObject.setFourthId(cache.getFourthId());
                shapeObject.setFifthId(cache.getFifthId());
                shapeObject.setSixthId(cache.getSixthId());
                shapeObject.setSeventhId(cache.getSeventhId());
            }
        }
    }

    private void setTextValue(String text, String valueId, ShapeObject shapeObject) {
        if (this.docKind == 1 || this.docKind == 24) {
            if (text == null
                    || text.length() <= 0
                    || valueId == null
                    || valueId.length() <= 0) {
                return;
            }
            if (text.indexOf("_x0020_") != -1) {
                text = text.replaceAll("_x0020_", " ");
            }
            if (text.length() <= 7) {
                shapeObject.setText(text);
                shapeObject.setTextFlag(false);
                return;
            }
            // Decode the _xHHHH_ escapes at the start of the value.
            char firstDigit = text.charAt(5);
            if (text.substring(0, 5).equalsIgnoreCase("_x003") && text.substring(6, 7).equalsIgnoreCase("_") && ((firstDigit >= '0' && firstDigit <= '9') || (firstDigit >= 'a' && firstDigit <= 'f') || (firstDigit >= 'A' && firstDigit <= 'F'))) {
                text = text.substring(5, 6).concat(text.substring(7));
            } else if (text.substring(0, 7).equalsIgnoreCase("_x002e_")) {
                text = ".".concat(text.substring(7));
            }
            // Collect the positions of escaped underscores (_x005f_) and strip them.
            IntList posList = new IntList();
            String working = text;
            while (true) {
                int pos = working.indexOf("_x005f_") + posList.size() * 6;
                if (working.indexOf("_x005f_") == -1) {
                    break;
                }
                working = working.replaceFirst("_x005f", "");
                if (posList.size() != 0 && posList.get(posList.size() - 1) + 6 == pos) {
                    posList.addElement(0);
                } else {
                    posList.addElement(pos);
                }
            }
            int count = posList.size();
            int offset = 0;
            for (int i = 0; i < count; i++) {
                int pos2 = posList.get(i);
                if (i <= 0 || pos2 == 0) {
                    if (i == 0 && pos2 == 0) {
                        text = text.substring(6);
                        offset++;
                    }
                } else {
                    text = text.substring(0, pos2 - offset * 6)
                            + text.substring(pos2 + 6 - offset * 6);
                    offset++;
                }
            }
            shapeObject.setText(text);
            shapeObject.setTextFlag(false);
        }
    }

    private void parsePathCommand(StringBuffer numBuf, int cmdLen, String cmd, ArrayList<String> coords, PathBuilder builder, ArrayList<float[]> prevPoints, boolean closePath) {
        int bufLen = numBuf.length();
        if (bufLen == 0) {
            numBuf.append('0');
            bufLen++;
        }
        coords.add(numBuf.toString());
        if (coords.size() >= cmdLen) {
            if ("moveto".equalsIgnoreCase(cmd) || "rmoveto".equalsIgnoreCase(cmd)) {
                int x0 = NumberParser.parseInt(coords.get(0), 0);
                int y0 = NumberParser.parseInt(coords.get(1), 0);
                if ("rmoveto".equalsIgnoreCase(cmd)) {
                    float[] prevPt = prevPoints.get(prevPoints.size() - 1);
                    x0 = (int) (x0 + prevPt[0]);
                    y0 = (int) (y0 + prevPt[1]);
                }
                builder.moveTo(x0, y0);
                prevPoints.add(new float[]{x0, y0});
                removePair(coords, 0);
            } else if ("lineto".equalsIgnoreCase(cmd) || "rlineto".equalsIgnoreCase(cmd)) {
                int x1 = NumberParser.parseInt(coords.get(0), 0);
                int y1 = NumberParser.parseInt(coords.get(1), 0);
                if ("rlineto".equalsIgnoreCase(cmd)) {
                    float[] prevPt = prevPoints.get(prevPoints.size() - 1);
                    x1 = (int) (x1 + prevPt[0]);
                    y1 = (int) (y1 + prevPt[1]);
                }
                builder.lineTo(x1, y1);
                prevPoints.add(new float[]{x1, y1});
                removePair(coords, 0);
            } else if ("curveto".equalsIgnoreCase(cmd) || "rcurveto".equalsIgnoreCase(cmd)) {
                int cx1 = NumberParser.parseInt(coords.get(0), 0);
                int cy1 = NumberParser.parseInt(coords.get(1), 0);
                int cx2 = NumberParser.parseInt(coords.get(2), 0);
                int cy2 = NumberParser.parseInt(coords.get(3), 0);
                int x2 = NumberParser.parseInt(coords.get(4), 0);
                int y2 = NumberParser.parseInt(coords.get(5), 0);
                if ("rcurveto".equalsIgnoreCase(cmd)) {
                    float[] prevPt = prevPoints.get(prevPoints.size() - 1);
                    cx1 = (int) (cx1 + prevPt[0]);
                    cy1 = (int) (cy1 + prevPt[1]);
                    cx2 = (int) (cx2 + prevPt[0]);
                    cy2 = (int) (cy2 + prevPt[1]);
                    x2 = (int) (x2 + prevPt[0]);
                    y2 = (int) (y2 + prevPt[1]);
                }
                builder.curveTo(cx1, cy1, cx2, cy2, x2, y2);
                prevPoints.add(new float[]{x2, y2});
                removeCurvePoints(coords, 0);
            }
            if (closePath) {
                builder.closePath();
            }
            numBuf.setLength(0);
            return;
        }
        if (closePath) {
            builder.closePath();
        }
        numBuf.setLength(0);
    }

    private void appendCoordinate(StringBuffer buf, IntList values) {
        int len = buf.length();
        if (len == 0) {
            buf.append('0');
            len++;
        }
        values.add(NumberParser.parseInt(buf.toString(), 0));
        buf.setLength(0);
    }

    private void removePair(ArrayList list, int index) {
        list.remove(index);
        list.remove(index);
    }

    private void applyIndex(Element element, int index) {
    }

    private void parseRelations(Element element, GroupShape groupShape) {
        String autoLayout = element.attributeValue("autolayout");
        if (autoLayout != null && !autoLayout.equalsIgnoreCase("t")) {
            groupShape.setAutoLayout(false);
        } else {
            groupShape.setAutoLayout(true);
        }
        Element relTable = (Element) ParseUtil.selectChild(element, "relationtable");
        if (relTable == null) {
            return;
        }
        List children = relTable.content();
        if (children == null) {
            return;
        }
        int childCount = children.size();
        // Source, destination and center ids of each <rel>, stored as triples.
        int[] relValues = new int[childCount * 3];
        int relCount = 0;
        for (int i = 0; i < childCount; i++) {
            Node node = (Node) children.get(i);
            if ("rel".equalsIgnoreCase(node.getName())) {
                String src = ((Element) node).attributeValue("idsrc");
                if (src == null) {
                    int relIndex = relCount + 1;
                    relValues[relCount] = -1;
                    relCount = relIndex;
                } else {
                    int bin = src.indexOf("#");
                    int relIndex = relCount + 1;
                    relValues[relCount] = this.animationBuilder.indexOf(src.substring(bin + 1));
                    relCount = relIndex;
                }
                String dest = ((Element) node).attributeValue("iddest");
                if (dest == null) {
                    int relIndex = relCount + 1;
                    relValues[relCount] = -1;
                    relCount = relIndex;
                } else {
                    int bin = dest.indexOf("#");
                    int relIndex = relCount + 1;
                    relValues[relCount] = this.animationBuilder.indexOf(dest.substring(bin + 1));
                    relCount = relIndex;
                }
                String center = ((Element) node).attributeValue("idcntr");
                if (center == null) {
                    int relIndex = relCount + 1;
                    relValues[relCount] = -1;
                    relCount = relIndex;
                } else {
                    int bin = center.indexOf("#");
                    int relIndex = relCount + 1;
                    relValues[relCount] = this.animationBuilder.indexOf(center.substring(bin + 1));
                    relCount = relIndex;
                }
                if (src != null && src.equalsIgnoreCase(dest)) {
                    groupShape.setSelfConnectedId(relValues[relCount - 3]);
                    relCount -= 3;
                }
            }
        }
        IntList intList = new IntList();
        IntList intList2 = new IntList();
        ShapeObject shapeObject = null;
        for (int j = 0; j < relCount / 3; j++) {
            intList.clear();
            intList2.clear();
            int attrVal = relValues[j * 3 + 1];
            if (attrVal != -1) {
                relValues[j * 3 + 1] = -1;
                int srcIdx = relValues[j * 3];
                if (srcIdx != -1) {
                    shapeObject = (ShapeObject) this.auxSheet.getCellObjectForFC(49, srcIdx);
                    relValues[j * 3] = -1;
                    if (shapeObject != null) {
                        shapeObject.setRelationTarget(attrVal);
                        if (shapeObject.getRelationKind() == 2) {
                            intList.add(Integer.valueOf(srcIdx).intValue());
                        } else if (shapeObject.getRelationKind() == 3) {
                            intList2.add(Integer.valueOf(srcIdx).intValue());
                        }
                    }
                }
                int centerIdx = relValues[j * 3 + 2];
                if (centerIdx != -1) {
                    ShapeObject centerObj = (ShapeObject) this.auxSheet.getCellObjectForFC(49, centerIdx);
                    relValues[j * 3 + 2] = -1;
                    if (centerObj != null) {
                        centerObj.setRelationTarget(attrVal);
                        centerObj.setRelationSource(srcIdx);
                        if (shapeObject != null) {
                            centerObj.setRelationKind(shapeObject.getRelationKind());
                        }
                    }
                }
                // Gather the other relations that share this destination.
                for (int k = j + 1; k < relCount / 3; k++) {
                    int otherAttr = relValues[k * 3 + 1];
                    if (otherAttr == attrVal) {
                        relValues[k * 3 + 1] = -1;
                        int otherSrc = relValues[k * 3];
                        if (otherSrc != -1) {
                            shapeObject = (ShapeObject) this.auxSheet.getCellObjectForFC(49, otherSrc);
                            relValues[k * 3] = -1;
                            if (shapeObject != null) {
                                shapeObject.setRelationTarget(otherAttr);
                                if (shapeObject.getRelationKind() == 2) {
                                    intList.add(Integer.valueOf(otherSrc).intValue());
                                } else if (shapeObject.getRelationKind() == 3) {
                                    intList2.add(Integer.valueOf(otherSrc).intValue());
                                }
                            }
                        }
                        int otherCenter = relValues[k * 3 + 2];
                        if (otherCenter != -1) {
                            ShapeObject centerObj = (ShapeObject) this.auxSheet.getCellObjectForFC(49, otherCenter);
                            relValues[k * 3 + 2] = -1;
                            if (centerObj != null) {
                                centerObj.setRelationTarget(otherAttr);
                                centerObj.setRelationSource(otherSrc);
                                if (shapeObject != null) {
                                    centerObj.setRelationKind(shapeObject.getRelationKind());
                                }
                            }
                        }
                    }
                }
                ShapeObject attrShape = (ShapeObject) this.auxSheet.getCellObjectForFC(49, attrVal);
                if (attrShape != null) {
                    attrShape.setKindTwoSources(intList.toArray());
                    attrShape.setKindThreeSources(intList2.toArray());
                }
            }
        }
        intList.clear();
        intList2.clear();
    }

    private void applyPadding(Element element, ShapeObject shapeObject) {
        SheetData2 sheetData = shapeObject.getSheetData();
        int r1 = shapeObject.getSheetIndex();
        int r2 = shapeObject.getObjectIndex();
        String style = element.attributeValue("STYLE", true);
        if (style != null && style.length() != 0) {
            String padding = (String) new FormulaEncoder().parse(style).get("padding");
            if (padding != null && padding.length() != 0) {
                String[] parts = ParseUtil.split(padding, ' ', ' ');
                int count = parts.length;
                float padLeft = parts[0].length() > 0 && !" ".equalsIgnoreCase(parts[0]) ? ParseUtil.parseNumber(parts[0]) : 3.6F;
                float padTop = count > 1 && parts[1].length() > 0 && !" ".equalsIgnoreCase(parts[1]) ? ParseUtil.parseNumber(parts[1]) : 7.2F;
                float padRight = count > 2 && parts[2].length() > 0 && !" ".equalsIgnoreCase(parts[2]) ? ParseUtil.parseNumber(parts[2]) : 3.6F;
                float padBottom = count > 3 && parts[3].length() > 0 && !" ".equalsIgnoreCase(parts[3]) ? ParseUtil.parseNumber(parts[3]) : 7.2F;
                SpacingAttr.setPadding(sheetData, r1, r2, padLeft, padRight, padBottom, padTop);
            }
        }
        ObjectEditor objectEditor = shapeObject.getEditor();
        ShapeTextObject shapeTextObject;
        if (objectEditor == null) {
            shapeTextObject = new ShapeTextObject(this.auxSheet, 12);
            shapeObject.setEditor(shapeTextObject);
        } else {
            shapeTextObject = objectEditor instanceof ShapeTextObject
                    ? (ShapeTextObject) objectEditor
                    : null;
        }
    }

    private void applyAdjustments(Element element, String pathStr, float[] coordSize) {
        ArcShape arcShape = (ArcShape) this.currentShape.getGeometry();
        if (pathStr != null) {
            int[] segments = parsePath(pathStr, ',', true);
            if (segments != null) {
                int[] subset = new int[]{segments[0], segments[1], segments[2], segments[3], segments[4], segments[5], segments[6], segments[7], segments[16], segments[17]};
                if (coordSize != null && coordSize.length == 2) {
                    SheetObjectUtil.applyAdjustValues(this.currentShape, subset, (int) coordSize[0], (int) coordSize[1]);
                }
            } else {
                arcShape.setRadii(this.currentShape.getWidth() * 2.0F, this.currentShape.getHeight() * 2.0F, this.currentShape.getStartX(), this.currentShape.getHeight() + this.currentShape.getStartY());
            }
        } else {
            arcShape.setRadii(this.currentShape.getWidth() * 2.0F, this.currentShape.getHeight() * 2.0F, this.currentShape.getStartX(), this.currentShape.getHeight() + this.currentShape.getStartY());
        }
        arcShape.applyType(this.currentShape, 19);
        if (this.flipX || this.flipY) {
            arcShape.setFlips(this.flipX, this.flipY);
            if (this.flipX) {
                this.currentShape.setAttrBoolB(true);
            }
            if (this.flipY) {
                this.currentShape.setAttrBoolC(true);
            }
            this.flipX = false;
            this.flipY = false;
        }
    }

    private void applyShapeGeometry(boolean adjustPoints, int[] connTypes) {
        ElbowConnector elbowConnector = (ElbowConnector) this.currentShape.getGeometry();
        elbowConnector.setAdjusting(true);
        elbowConnector.setRotation((double) this.currentShape.getRotation());
        elbowConnector.setSharedAttrOne(this.currentShape.isSharedAttrOne());
        elbowConnector.setFlipped(this.currentShape.isFlipped());
        if (!adjustPoints && this.docKind == 1) {
            if (SheetObjectUtil.groupRoutes == null) {
                SheetObjectUtil.groupRoutes = new HashMap();
            }
            SheetObjectUtil.groupRoutes.put(this.currentShape.getKey(), connTypes);
        } else {
            float left = this.currentShape.getStartX();
            float right = this.currentShape.getEndX();
            float top = this.currentShape.getStartY();
            float bot = this.currentShape.getEndY();
            // Keep the end point apart from the start point.
            float eps = 0.05F * UnitUtil.pixelScale;
            if (left == right) {
                right += eps;
            }
            if (top == bot) {
                bot += eps;
            }
            elbowConnector.setStart(left, top);
            elbowConnector.setEnd(right, bot);
            SheetObjectUtil.applyArcPoints(elbowConnector, this.cachedIndexP, connTypes, left, top, right, bot);
            elbowConnector.applyTo(this.currentShape);
        }
    }

    private boolean isNumericChar(char c) {
        return c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9' || c == '-' || c == '.';
    }

    public static boolean isShapeName(String name, boolean checkFormControl) {
        if (!"SHAPE".equalsIgnoreCase(name)
                && !"SHAPETYPE".equalsIgnoreCase(name)
                && !"GROUP".equalsIgnoreCase(name)
                && !"RECT".equalsIgnoreCase(name)
                && !"ROUNDRECT".equalsIgnoreCase(name)
                && !"LINE".equalsIgnoreCase(name)
                && !"POLYLINE".equalsIgnoreCase(name)
                && !"OVAL".equalsIgnoreCase(name)
                && !"IMAGE".equalsIgnoreCase(name)
                && !"CURVE".equalsIgnoreCase(name)
                && !"ARC".equalsIgnoreCase(name)
                && !"BACKGROUND".equalsIgnoreCase(name)) {
            if (checkFormControl) {
                return isFormControl(name);
            }
            return false;
        }
        return true;
    }
}
