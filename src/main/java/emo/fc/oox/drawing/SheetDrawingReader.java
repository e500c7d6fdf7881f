/*
 * Turns a spreadsheet drawing part, its legacy VML shapes and its comments part into shape objects
 * on a sheet. readDrawing walks each anchor element and sends its content to readShapeNode,
 * readGroup, readPicture or readConnector, or reads an ink part or a graphic frame holding a chart
 * or diagram in place. readShape builds the geometry and applies style, fill, line, effects and
 * 3-D through the ShapeFill helpers. readAnchor then places each shape, scaled by the float array
 * of group factors that groups pass down to their children. While reading, cNvPr ids and connector
 * end references collect in shapesById and connectionRefs; after the last anchor, readDrawing
 * resolves them into SheetObjectUtil.groupLinks. Layout data is also shared with other code
 * through static SheetObjectUtil maps. A chart's user-shapes part is read by a recursive
 * readDrawing call with chartOnly set.
 */
package emo.fc.oox.drawing;

import android.util.Base64;

import com.android.java.awt.Color;

import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.common.constants.tables.FormatTables;
import emo.i.effects.ShapeFillKit;
import emo.shape.ConnectorShape2;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.draw.shape.GroupShape;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.draw.edit.ShapeFlipper;
import emo.i.geom.TextArtShape;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.LayoutState;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.CellGrid;
import app.strings.CellFormatUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.chart.ChartReader;
import emo.fc.oox.xlsx.XLSXReader;
import emo.fc.vml.FileUrlHelper;
import emo.fc.vml.RuleTable;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import emo.image.ImageKit;
import emo.image.Picture;
import emo.shape2.EmbeddedObject;
import emo.shape2.ShapeStyle;
import emo.url.HyperLink;
import emo.sheet.AuxSheet;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class SheetDrawingReader {
    public int defaultId = -1;
    private Sheet sheet;
    /**
     * Every shape, chart row and text object is created on this auxiliary sheet; initialize takes
     * it from the sheet.
     */
    private AuxSheet auxSheet;
    private XLSXReader xlsxReader;
    /**
     * ChartObject of the most recent chart read from a graphic frame; its row was allocated with
     * setSingleRowObject just before ChartReader filled it.
     */
    private ChartObject chartHolder;
    /**
     * Shape created most recently. readDrawing applies each anchor's placement, print mode and
     * editAs to it and returns whether it is set, so every reader method that builds a shape
     * assigns it here or returns it.
     */
    private ShapeObject lastShape;
    /**
     * Shallow copies of the current part's shape, group and connector element lists, taken in
     * initialize and handed to ShapeFill.applyStyle for style lookup.
     */
    private Vector<Element> spElements,
            grpElements,
            cxnElements;
    /**
     * VML comment shapes keyed as "c" + getIndexR() + "r" + getIndexQ(); the comments pass looks
     * them up with "c" + firstCol + "r" + firstRow from each comment's ref.
     */
    private HashMap<String, ShapeObject> commentShapes;
    /**
     * Relationships of the part now being read; readDrawing swaps it for the user-shapes part's
     * relationships during the recursive call and then restores it.
     */
    Relationships relations;
    public Color defaultColor;
    /**
     * Package reader used to parse parts, resolve relationship targets into paths, and reach the
     * style store and drawing handle.
     */
    OOXReader context;
    /**
     * Text document set up for this sheet through the drawing handle; initialize builds a new one
     * only when there is none or the sheet changes.
     */
    private WPDocument document;
    /**
     * True only during the recursive readDrawing call for a chart's user shapes. While it is set,
     * new shapes are not registered in the sheet's shape model, and graphic frames are skipped.
     */
    private boolean chartOnly;
    /**
     * User-shapes path that ChartReader reported for the last chart. readDrawing consumes it and
     * clears it after the anchor that produced it.
     */
    private String pendingPart;
    private String partName;
    /**
     * Diagram shapes that DiagramImporter built successfully, in reading order; getShapes returns
     * this list.
     */
    private List<ShapeObject> diagramShapes;
    /**
     * Placeholder layout groups for diagrams whose import failed. Index i matches index i of
     * pendingDiagrams.
     */
    private List<ShapeGroup> pendingShapes;
    private List<DiagramImporter> pendingDiagrams;
    /**
     * Maps cNvPr ids to the shapes that carry them. Connector ends are looked up here after all
     * anchors are read; a later shape with the same id replaces an earlier one.
     */
    private HashMap<Integer, ShapeObject> shapesById = new HashMap<>();
    /**
     * For each connector, the values {start id, start idx, end id, end idx} from its stCxn and
     * endCxn elements, read as cNvPr ids and not yet resolved.
     */
    private HashMap<ShapeObject, int[]> connectionRefs = new HashMap<>();

    /**
     * All setup happens in initialize, which can also be called again later to reuse the reader
     * for another sheet or part.
     */
    public SheetDrawingReader(Sheet ss, Relationships rels, OOXReader reader, String partname, XLSXReader xReader) {
        initialize(reader, ss, rels, partname, xReader);
    }

    /**
     * Reads a grpSp element into a RotatableGroup. Type 2 is a top-level group and type 4 a nested
     * one. Children are read in document order: sp, pic and cxnSp as type 3, nested grpSp as type
     * 4, and graphicFrame charts inline. Each child uses the scale factors and inherited fill,
     * effects and scene3d as set at that point, so grpSpPr must come before the children, as
     * DrawingML orders it. The group is then registered, each child is re-parented under it and
     * dropped from the model's top-level ids, and the group's layout state is stored in
     * SheetObjectUtil.pictureInfos under its id.
     */
    private GroupShape readGroup(Element shapeNode, int type, Object[] inherits,
                                 float[] spCps,
                                 int assistantViewType,
                                 boolean isInChart) throws CloneNotSupportedException {
        LayoutState layoutState = new LayoutState();
        // Copied so that the factors this group computes reach only its own subtree. readDrawing
        // shares one array across every top-level anchor, and sibling groups must not see each
        // other's scales.
        spCps = spCps.clone();
        ArrayList subshapes = new ArrayList<>();
        List nodes = shapeNode.elements();
        int id = -1;
        String name = null;
        String descr = null;
        Element grpSpPrNode = null;
        // xfrm
        boolean flipH = false,
                flipV = false;
        HyperLink hlink = null;
        // Values inherited by the children: [0] fill element, [1] effectLst element, [2] scene3d
        // element. Each stays null when neither this group nor its parent supplies one.
        Object[] innerInherits = new Object[3];
        // Node.elements() returns only element children, so the node-type test below only guards;
        // each child name picks one reader, and unknown names are ignored.
        if (nodes != null) {
            int count2 = nodes.size();
            // for each child node
            for (int i = 0; i < count2; i++) {
                Element child = (Element) nodes.get(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    String cname = child.getName();
                    if ("nvGrpSpPr".equalsIgnoreCase(cname)) {
                        //［获取图形的名称及id］
                        Node node = ParseUtil.selectChild(child, "cNvPr");
                        if (node != null) {
                            // id
                            id = NumberParser.parseInt(((Element) node).attributeValue("id"), -1);
                            // name
                            name = ((Element) node).attributeValue("name");
                            // descr
                            descr = ((Element) node).attributeValue("descr");
                            // hlinkClick
                            Element eleUrl = (Element) ParseUtil.selectChild((Element) node, "hlinkClick");
                            hlink = eleUrl != null ? ShapeFill.createHyperlink(24, eleUrl, relations, auxSheet)
                                    : hlink;
                        }
                    } else if ("grpSpPr".equalsIgnoreCase(cname)) {
                        //［group properties］
                        grpSpPrNode = (Element) ParseUtil.selectChild(child, "xfrm");
                        // Only the value 1 turns a flip on; a missing attribute parses to the
                        // default 0. The flips are applied to the group after it is built, and
                        // readAnchor later mirrors the child layout through ShapeFlipper for
                        // nested groups.
                        if (grpSpPrNode != null) {
                            int val = NumberParser.parseInt(grpSpPrNode.attributeValue("flipH"), 0);
                            flipH = val == 1 ? true : false;
                            val = NumberParser.parseInt(grpSpPrNode.attributeValue("flipV"), 0);
                            flipV = val == 1 ? true : false;
                            float extx = 0.0F;
                            float exty = 0.0F;
                            // the offset does not change the child scale
                            if (ParseUtil.selectChild(grpSpPrNode, "off") != null) {
                            }
                            // ext > Extents:Specifies the size of the bounding box enclosing the shape
                            Element ext = (Element) ParseUtil.selectChild(grpSpPrNode, "ext");
                            if (ext != null) {
                                // 12700 EMU make one point, and pixelScale turns points into
                                // pixels. Multiplying by the incoming spCps folds in every
                                // enclosing group's scale. Example: cx 635000 EMU is 50 pt, so
                                // with a parent scale of 2 extx becomes 100 * pixelScale.
                                extx = NumberParser.parseInt(ext.attributeValue("cx"), 0) / 12700F * UnitUtil.pixelScale * spCps[2];
                                exty = NumberParser.parseInt(ext.attributeValue("cy"), 0) / 12700F * UnitUtil.pixelScale * spCps[3];
                            }
                            // the child offset does not change the child scale
                            if (ParseUtil.selectChild(grpSpPrNode, "chOff") != null) {
                            }
                            // chExt > Child Extents
                            // The resulting group’s child coordinate space
                            ext = (Element) ParseUtil.selectChild(grpSpPrNode, "chExt");
                            // When chExt is missing, or its size is 0, cx and cy stay 0 and the
                            // float divisions below give Infinity or NaN instead of throwing, and
                            // that value is passed on to the children.
                            float cx;
                            float cy;
                            if (ext != null) {
                                cx = NumberParser.parseInt(ext.attributeValue("cx"), 0) / 12700F * UnitUtil.pixelScale;
                                cy = NumberParser.parseInt(ext.attributeValue("cy"), 0) / 12700F * UnitUtil.pixelScale;
                            } else {
                                cy = 0.0F;
                                cx = 0.0F;
                            }
                            // Scale factors are rebuilt from this group's extents. Because extx
                            // already includes the old spCps[2] and [3], nested groups compound
                            // their scales. Example: ext cx 1270000 EMU (100 pt) over chExt cx
                            // 635000 EMU (50 pt) gives 2, and pixelScale cancels out. The array
                            // is this group's own copy, so only this group and its children see
                            // the new factors.
                            spCps[2] = extx / cx;
                            spCps[3] = exty / cy;
                            // readAnchor scales child offsets with [0] and [1] and child extents
                            // with [2] and [3], so the offsets are given the same factors as the
                            // extents.
                            spCps[0] = spCps[2];
                            spCps[1] = spCps[3];
                        }
                        // 将上级fill传递过去
                        if (inherits != null && inherits[2] != null) {
                            // Index 2 carries scene3d: the parent's value wins when present, and
                            // otherwise this group's own scene3d child is used, or null.
                            innerInherits[2] = inherits[2];
                        } else {
                            // Scene 3D
                            innerInherits[2] = ParseUtil.selectChild(child, "scene3d");
                        }
                        // effectList
                        Element _effect = child.element("effectLst");
                        // This group's own effectLst overrides the one from the parent; with
                        // neither, slot 1 stays null.
                        if (_effect != null) {
                            innerInherits[1] = _effect;
                        } else if (inherits != null) {
                            innerInherits[1] = inherits[1];
                        }
                        // Scans every grpSpPr child for an element whose name ends in "Fill".
                        // grpFill passes the parent's fill down unchanged; any other fill element,
                        // including noFill, becomes the children's fill. When several are present,
                        // the last one in document order wins.
                        List subs = child.content();
                        if (subs != null) {
                            int size = subs.size();
                            for (int j = 0; j < size; j++) {
                                Node sample = (Node) subs.get(j);
                                if (sample.getNodeType() == Node.ELEMENT_NODE) {
                                    String cName1 = sample.getName();
                                    if (cName1 != null) {
                                        if ("grpFill".equalsIgnoreCase(cName1)) {
                                            // if groupfill ,then pass the parent fill
                                            if (inherits != null) {
                                                innerInherits[0] = inherits[0];
                                            }
                                        } else if (cName1.endsWith("Fill")) {
                                            innerInherits[0] = (Element) sample;
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("sp".equalsIgnoreCase(cname)) {
                        // Group members are read as type 3, so readAnchor scales their xfrm by
                        // spCps and does not set cell anchors on them.
                        ShapeObject shapeOb = readShapeNode(child, 3, innerInherits, spCps);
                        if (shapeOb != null) {
                            subshapes.add(shapeOb);
                        }
                    } else if ("grpSp".equalsIgnoreCase(cname)) {
                        // The nested group gets the factors already updated for this group and
                        // clones them for its own subtree.
                        GroupShape groupOb = readGroup(child, 4, innerInherits, spCps, assistantViewType, isInChart);
                        if (groupOb != null) {
                            subshapes.add(groupOb);
                        }
                    } else if ("graphicFrame".equalsIgnoreCase(cname)) {
                        // lastShape is cleared first, so the xfrm readAnchor call at the end of
                        // this branch changes only a chart shape created here; with no chart,
                        // readAnchor gets null and does nothing.
                        lastShape = null;
                        int entityId = -1;
                        String entityName = null;
                        Element nvPr = (Element) ParseUtil.selectChild(child, "nvGraphicFramePr");
                        if (nvPr != null) {
                            Element cNvPr = (Element) ParseUtil.selectChild(nvPr, "cNvPr");
                            if (cNvPr != null) {
                                entityId = NumberParser.parseInt(cNvPr.attributeValue("id"), -1);
                                entityName = cNvPr.attributeValue("name");
                            }
                        }
                        Element graphic = (Element) ParseUtil.selectChild(child, "graphic");
                        if (graphic != null) {
                            Element graphicData = (Element) ParseUtil.selectChild(graphic, "graphicData");
                            if (graphicData != null) {
                                Element ole = (Element) ParseUtil.selectChild(graphicData, "legacyDrawing");
                                if (ole != null) {
                                    ShapeObject shapeOle = readLegacyDrawing(ole, type == 2);
                                    if (shapeOle != null) {
                                        subshapes.add(shapeOle);
                                    }
                                }
                                // Chart
                                Element subchild = (Element) ParseUtil.selectChild(graphicData, "chart");
                                if (subchild != null) {
                                    Element choice = subchild;
                                    // The relationship target is relative to the drawing folder.
                                    // substring(2) drops the leading "..": target
                                    // "../charts/chart1.xml" gives base path +
                                    // "xl/charts/chart1.xml". A missing relationship makes target
                                    // null and throws; readDrawing's catch ends the whole part.
                                    String target = relations.getTargetById(choice.attributeValue("id"));
                                    String chartPath = context.getBasePath(true) + "xl"
                                            + target.substring(2);
                                    // charts are stored as array of objects...
                                    // to enable multiple charts on one sheet
                                    if (assistantViewType != 0) {
                                        // Any non-zero view type marks the sheet with type 1
                                        // before the chart is read.
                                        sheet.setSSType((byte) 1);
                                    }
                                    // The new single-row ChartFlagAttr object gives the row index
                                    // that ties this ChartObject to the data ChartReader writes.
                                    int row = auxSheet.setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
                                    chartHolder = new ChartObject(auxSheet, row);
                                    // View type 1 registers the chart as the book's application
                                    // chart for this sheet, and the check below then creates no
                                    // shape for it.
                                    if (assistantViewType == 1) {
                                        sheet.getBook().setApplicationChart(sheet.getID(), chartHolder);
                                    }
                                    ChartReader cReader = new ChartReader(context, xlsxReader);
                                    cReader.readChart(null, chartPath,
                                            auxSheet, row, assistantViewType, isInChart);
                                    // Taken up after the current top-level anchor in readDrawing,
                                    // which reads the chart's user shapes with chartOnly set.
                                    this.pendingPart = cReader.getUserShapesPath();
                                    if (assistantViewType != 1) {
                                        lastShape = new ShapeObject(auxSheet,
                                                chartHolder,
                                                1,
                                                null, null);
                                        lastShape.setColIndex(3);
                                        if (lastShape != null) {
                                            DiagramImporter.initShape(lastShape);
                                            SheetObjectUtil.initAdjustFlags(lastShape);
                                            lastShape.setImported(true);
                                            lastShape.setFlagBitLow(true);
                                            // 设置id和名字
                                            if (entityId != -1) {
                                                lastShape.setLevel(entityId);
                                            }
                                            if (entityName != null) {
                                                lastShape.setAttrBoolA(false);
                                                lastShape.setName(entityName);
                                            }
                                            // While reading user shapes (chartOnly), the chart
                                            // shape is neither registered nor added to the group;
                                            // otherwise it becomes a group member like any other
                                            // child.
                                            if (chartOnly) {
                                                if (chartHolder != null) {
                                                }
                                            } else {
                                                sheet.getShapeModel().setObjectInSheet(lastShape, false);
                                                subshapes.add(lastShape);
                                            }
                                        }
                                    }
                                }
                                // Anchor 格式的xfrm会放到这里（如果有）
                                readAnchor(ParseUtil.selectChild(child, "xfrm"),
                                        lastShape, null, 3, spCps);
                            }
                        }
                    } else if ("cxnSp".equalsIgnoreCase(cname)) {
                        // Connectors inside groups are type 3 as well; their stCxn and endCxn
                        // references go into connectionRefs and are resolved after the whole part.
                        ShapeObject shapeOb = readConnector(child, 3, innerInherits, spCps);
                        if (shapeOb != null) {
                            subshapes.add(shapeOb);
                        }
                    } else if ("pic".equalsIgnoreCase(cname)) {
                        // Only non-null results become members, so a child that fails to build is
                        // left out of the group's child count.
                        ShapeObject picOb = readPicture(child, 3, innerInherits, spCps);
                        if (picOb != null) {
                            subshapes.add(picOb);
                        }
                    }
                }
            }
        }
        // create the group!
        int count2 = subshapes.size();
        // The group is sized to the number of children collected, and its child-id array is filled
        // in document order; this order sets the members' stacking.
        GroupShape grp = new RotatableGroup(auxSheet, count2, null);
        grp.setAutoLayout(true);
        int[] subCps = grp.getChildIds();
        ShapeObject oneSpob = null;
        for (int i = 0; i < count2; i++) {
            oneSpob = (ShapeObject) subshapes.get(i);
            subCps[i] = oneSpob.getId();
        }
        // Default attributes are applied before the name, flips and hyperlink so that those values
        // are not overwritten.
        DiagramImporter.initShape(grp);
        SheetObjectUtil.initAdjustFlags(grp);
        // id
        if (id != -1) {
            // Name, description and the shapesById entry are applied only when cNvPr gave an id; a
            // group without an id can't be a connector end.
            grp.setLevel(id);
            if (name != null) {
                grp.setAttrBoolA(false);
                grp.setName(name);
            }
            if (descr != null && descr.length() > 0) {
                if (grp != null)
                    grp.setDescription(descr);
            }
            shapesById.put(id, grp);
        }
        // The group becomes lastShape, so at top level readDrawing applies the anchor's cell
        // placement to the group and not to its last child.
        this.lastShape = grp;
        // Flips go on the group object directly, because readAnchor calls setFlip only for odd
        // types and a group is read with type 2 or 4.
        if (flipH) {
            grp.setFlipH(true);
        }
        if (flipV) {
            grp.setFlipY(true);
        }
        if (grp != null && hlink != null) {
            grp.setCellObject(hlink);
        }
        // Must run before the loop below, which removes the children's ids from the same model's
        // top-level list.
        if (chartOnly) {
            if (chartHolder != null) {
            }
        } else {
            sheet.getShapeModel().setObjectInSheet(grp, false);
        }
        // Each child is re-parented under the group and its id is dropped from the sheet's
        // top-level ids, leaving only the group at top level. In chartOnly mode the ids are
        // removed from the chart holder's model, when one exists.
        for (int i = 0; i < count2; i++) {
            oneSpob = (ShapeObject) subshapes.get(i);
            oneSpob.setCellTarget(grp);
            if (chartOnly) {
                if (chartHolder != null) {
                    chartHolder.getShapeModel().removeId(oneSpob.getId());
                }
            } else {
                sheet.getShapeModel().removeFromIds(oneSpob.getId());
            }
        }
        // grpSpPrNode is the xfrm element here, or null. For even types readAnchor lays the group
        // out in its child space using the factors computed above: with ext 100 pt, chExt 50 pt
        // and chOff 20 pt the factor is 2, so left is 40 pt and width is 100 pt, each times
        // pixelScale.
        readAnchor(grpSpPrNode, this.lastShape, layoutState, type, spCps);
        // pictureInfos is a static map shared with other code, created on first use.
        if (SheetObjectUtil.pictureInfos == null) {
            SheetObjectUtil.pictureInfos = new HashMap<>();
        }
        // Keyed by the cNvPr id, so a group without an id is stored under -1. readDrawing looks
        // entries up by the shape's level (getKind, the cNvPr id) to re-read the top-level anchor.
        SheetObjectUtil.pictureInfos.put(id, layoutState);
        return grp;
    }

    /**
     * Builds the shape described by an spPr element. A preset prstGeom creates a new shape unless
     * spPr belongs to a pic, in which case the passed shapeOb is kept; without prstGeom, shapeOb
     * is set to null. A custGeom creates a curve shape, and that shape is the one returned. Style,
     * xfrm placement, the first fill, line, effects and 3-D are then applied, followed by callout
     * adjusts or connector routing. readPicture ignores the returned value, so its picture is
     * styled only when spPr has a prstGeom.
     */
    private ShapeObject readShape(Element spPrNode, ShapeObject shapeOb, String descr, int type, int id, Object[] innerInherits,
                                  Element styleNode, float[] spCps) {
        Element xfrm = null;
        Element prstGeom = (Element) ParseUtil.selectChild(spPrNode, "prstGeom");
        boolean isTransparent = false;
        int transformStyle = 0;
        int drawingStyle = 1;
        int[] shapeAdjusts = null;
        boolean hasTextAttr = false;
        if (prstGeom != null) {
            // Pictures keep the shape readPicture made; only their adjust values are read from the
            // preset.
            boolean isPicParent = spPrNode.getParent().getName().equalsIgnoreCase("pic");
            if (!isPicParent) {
                String _type = prstGeom.attributeValue("prst");

                // The preset name maps to a drawing-style number. 32 to 40 is the range that
                // readDrawing later treats as connector geometry, so those presets go through
                // applyGeometryFlip.
                drawingStyle = ShapeFill.toPresetType(_type);
                boolean aBoolean = drawingStyle >= 32 && drawingStyle <= 40;
                transformStyle = aBoolean ? 1 : 0;

                // Styles 61 to 63 and 106 read their adjusts with readArcAdjustValues.
                aBoolean = (drawingStyle >= 61 && drawingStyle <= 63) || drawingStyle == 106;
                hasTextAttr = aBoolean;

                // Styles 41 to 52 go through applyGeometryAdjust once at least two adjust values
                // are read.
                aBoolean = drawingStyle >= 41 && drawingStyle <= 52;
                isTransparent = aBoolean;
                // The value returned here selects the object kind: 2 builds a TextArtShape, 7 a
                // text shape with a ShapeTextObject content, and any other value a plain preset
                // shape.
                int index = SheetObjectUtil.pathCommandSize(drawingStyle, 26);
                if (index == 2) { // WordArt
                    int artType;
                    // Styles 154, 155, 174 and 175 map to fixed art types; every other style
                    // subtracts 135, so style 140 gives art type 5.
                    if (drawingStyle == 154) {
                        artType = 39;
                    } else if (drawingStyle == 155) {
                        artType = 40;
                    } else if (drawingStyle == 174) {
                        artType = 19;
                    } else if (drawingStyle == 175) {
                        artType = 20;
                    } else {
                        artType = drawingStyle - 135;
                    }
                    TextArtShape tas = new TextArtShape(null, auxSheet, artType);
                    shapeOb = new ShapeObject(
                            auxSheet,
                            index,
                            tas,
                            null, null);
                } else if (index == 7) {
                    // The text object is created with the same 12 that initialize passes to
                    // WPDocument.
                    ShapeTextObject textobj = new ShapeTextObject(auxSheet, 12);
                    ShapeObject textShape = new ShapeObject(auxSheet, textobj, drawingStyle, null, null);
                    textShape.setColIndex(index);
                    shapeOb = textShape;
                } else {
                    shapeOb = new ShapeObject(
                            auxSheet,
                            index,
                            drawingStyle, null, null);
                }
                if (shapeOb != null) {
                    shapeOb.setLevel(id);
                    DiagramImporter.initShape(shapeOb);

                    // ObjectCache is a shared singleton; its ids take part only while getFirstId()
                    // is positive.
                    ObjectCache cache = ObjectCache.getInstance();

                    // When the object cache holds defaults, they replace the shape's attribute
                    // indexes in the cache's order (fill, line, line fill, shadow, 3-D, text frame,
                    // shared). They are applied after initShape, over the values it set.
                    if (cache.getFirstId() > 0) {
                        // 在 Sheet 或 chart 中， add freeform 时设置的画布填充背景
                        shapeOb.setFillAttrIndex(ShapeFillKit.setFillEnabled(shapeOb.getDocument2(), shapeOb.getTypeCodeB(), 0, false));
                        shapeOb.setAlignment(cache.getSecondId());
                        shapeOb.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), shapeOb.getTypeCodeB(), shapeOb.getLineFillAttrIndex(), false));
                        shapeOb.setShadowIndex(cache.getFourthId());
                        shapeOb.setFlagValue(cache.getFifthId());
                        shapeOb.setAutoShapeIndex(cache.getSixthId());
                        shapeOb.setSharedAttr(cache.getSeventhId());
                    }
                    // Adjust flags, the imported mark and the low flag bit are set on each new
                    // shape after the default and cached attributes.
                    SheetObjectUtil.initAdjustFlags(shapeOb);
                    shapeOb.setImported(true);
                    shapeOb.setFlagBitLow(true);

                    // In chartOnly mode the shape is not registered in the sheet model; the empty
                    // chartHolder branch adds it nowhere else.
                    if (chartOnly) {
                        if (chartHolder != null) {
                        }
                    } else {
                        sheet.getShapeModel().setObjectInSheet(shapeOb, false);
                    }
                }
            }
            // Adjust values apply to whichever shape is current, including a picture passed in by
            // readPicture.
            Element avNode = (Element) ParseUtil.selectChild(prstGeom, "avLst");
            if (avNode != null) {
                // Ordinary presets are given the raw EMU size from xfrm/ext so that adjusts can be
                // scaled to it. Without xfrm or ext the size is -1 by -1, and a missing cx or cy
                // gives 0.
                if (!hasTextAttr && !isTransparent) {
                    Element shapeSize = (Element) ParseUtil.selectChild(spPrNode, "xfrm");
                    int shapeWidth = -1, shapeHeight = -1;
                    Element e;
                    if (shapeSize != null && (e = (Element) ParseUtil.selectChild(shapeSize, "ext")) != null) {
                        shapeWidth = NumberParser.parseInt(e.attributeValue("cx"), 0);
                        shapeHeight = NumberParser.parseInt(e.attributeValue("cy"), 0);
                    }
                    // Kept in shapeAdjusts for the callout and connector steps at the end of this
                    // method.
                    shapeAdjusts = ShapeFill.readAdjustValues(shapeOb, avNode, shapeWidth, shapeHeight);
                } else {
                    shapeAdjusts = ShapeFill.readArcAdjustValues(shapeOb, avNode);
                }
            }
        } else {
            shapeOb = null;
        }
        // A custom geometry produces a separate curve shape. When spPr also has a prstGeom, the
        // curve shape is the one styled, placed and returned.
        Element custGeom = (Element) ParseUtil.selectChild(spPrNode, "custGeom");
        ShapeObject shape;
        if (custGeom != null) {
            // Built with the arguments 1 and 0, which gives a CurvePath geometry, as the cast
            // below expects.
            shape = new ShapeObject(auxSheet,
                    1, 0,
                    null, null);
            // creates a new shape of type geometrical shape with a CurvePath
            // object
            CurvePath curve = (CurvePath) shape.getGeometry();
            // The curve path needs the sheet before readPathList fills it from the pathLst paths.
            curve.setSheet(auxSheet);
            Element pathLst = (Element) ParseUtil.selectChild(custGeom, "pathLst");
            if (pathLst != null) {
                ShapeFill.readPathList(pathLst, curve);
            }
            curve.setMode(0); // default: non parameterized

            // The new curve shape goes through the same default set-up and registration as preset
            // shapes.
            if (shape != null) {
                DiagramImporter.initShape(shape);
                SheetObjectUtil.initAdjustFlags(shape);
                shape.setImported(true);
                shape.setFlagBitLow(true);

                if (chartOnly) {
                    if (chartHolder != null) {
                    }
                } else {
                    sheet.getShapeModel().setObjectInSheet(shape, false);
                }
            }
        } else {
            // Without custGeom the preset shape, the passed picture or null continues as the
            // shape.
            shape = shapeOb;
        }

        // style props
        ShapeFill.applyStyle(context, shape, styleNode, spElements, grpElements, cxnElements);
        // Placement from spPr/xfrm uses the caller's type: top-level shapes (1) get absolute
        // bounds, which readDrawing later overrides with cell anchors, and group members (3) get
        // bounds scaled by spCps.
        xfrm = (Element) ParseUtil.selectChild(spPrNode, "xfrm");
        if (xfrm != null) {
            readAnchor(xfrm, shape, null, type, spCps);
        }
        // Style 19 also reads action-button data from the same prstGeom element.
        if (drawingStyle == 19) {
            ShapeFill.applyActionButton(prstGeom, shape);
        }
        // fill
        if (shape != null) {
            // Only the first child whose name ends in "Fill" is applied, so a later fill element
            // is ignored. grpFill takes the fill inherited from the enclosing group, and when the
            // group gave none the shape keeps its default fill.
            List nodes = spPrNode.content();
            if (nodes != null) {
                int size = nodes.size();
                for (int i = 0; i < size; i++) {
                    Node node = (Node) nodes.get(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        String pname = node.getName();
                        if (pname != null && pname.endsWith("Fill")) {
                            if ("grpFill".equalsIgnoreCase(pname)) {
                                if (innerInherits[0] != null) {
                                    shape.setFillAttrIndex(ShapeFill.readFill(shape.getDocument2(),
                                            shape.getTypeCodeB(), shape.getFillAttrIndex(), context, (Element) innerInherits[0], relations,
                                            descr, null, -1));
                                }
                            } else {
                                shape.setFillAttrIndex(ShapeFill.readFill(shape.getDocument2(),
                                        shape.getTypeCodeB(), shape.getFillAttrIndex(), context, (Element) node, relations,
                                        descr, null, -1));
                            }
                            // The break follows grpFill as well, so a grpFill with nothing
                            // inherited still stops the scan.
                            break;
                        }
                    }
                }
            }
        }
        // line
        Element lnNode = (Element) ParseUtil.selectChild(spPrNode, "ln");
        // Line properties come only from the shape's own ln element; groups pass no line settings
        // down.
        if (lnNode != null) {
            ShapeFill.applyLine(lnNode, shape, context, null, -1);
        }
        // The shape's own effectLst wins; otherwise the group's inherited effectLst, if any, is
        // applied.
        lnNode = (Element) ParseUtil.selectChild(spPrNode, "effectLst");
        if (lnNode != null) {
            ShapeFill.applyEffects(lnNode, shape, context, null, -1);
        } else if (innerInherits != null && innerInherits[1] != null) {
            ShapeFill.applyEffects((Element) innerInherits[1], shape, context, null, -1);
        }
        // effectDag is not supported
        if (ParseUtil.selectChild(spPrNode, "effectDag") != null) {
        }
        // Always called, so a scene3d inherited from an enclosing group applies even when spPr has
        // no 3-D settings of its own.
        ShapeFill.apply3D(spPrNode, shape, context, innerInherits != null ? (Element) innerInherits[2] : null);
        // extLst is not supported
        if (ParseUtil.selectChild(spPrNode, "extLst") != null) {
        }

        // Callout styles (41 to 52) need at least two adjust values, since applyGeometryAdjust
        // reads adjs[0] and adjs[1].
        if (isTransparent && shapeAdjusts != null && shapeAdjusts.length > 1) {
            applyGeometryAdjust(drawingStyle, shape, shapeAdjusts);
        }
        // Arguments go in as (drawingStyle, shape, adjusts, type), so applyGeometryFlip's
        // parameter named drawingStyle receives the anchor type, and its parameter named type
        // receives the preset style.
        if (transformStyle != 0) {
            applyGeometryFlip(drawingStyle, shape, shapeAdjusts, type);
        }
        return shape;
    }

    private ShapeObject readLegacyDrawing(Element lNode, boolean isInGroup) {
        return null;
    }

    /**
     * Sets a callout's geometry from adjust values on a 21600 scale relative to the shape size:
     * the line at any angle (0), the drop given (3) as the distance down the box, and its length.
     * Example: height 100 with adjs[0] 10800 puts the drop at 50, and width 80 with adjs[1] -5400
     * gives a length of 20. Expects a ConnectorShape2 geometry.
     */
    private void applyGeometryAdjust(int type, final ShapeObject shapeOb, final int[] adjs) {
        final ConnectorShape2 conShape2 = (ConnectorShape2) shapeOb.getGeometry();
        final float w = shapeOb.getWidth();
        final float h = shapeOb.getHeight();
        switch (type) {
            default:
                conShape2.setFixedOffset(Math.abs(w * adjs[1] / 21600.0F));
                conShape2.setAngleIndex(0);
                conShape2.setVariant(3);
                conShape2.setMargin(adjs[0] * h / 21600.0F);
                return;
        }
    }

    /**
     * Sets the elbow connector geometry's rotation and flips from the shape first. Type 3, used
     * for connectors inside a group, then computes the end points from the geometry's bounds. Any
     * other type only stores the adjust values by shape id in SheetObjectUtil.groupRoutes.
     */
    private void applyGeometryFlip(int type, final ShapeObject shapeOb, final int[] adjs, int drawingStyle) {
        ElbowConnector elbowShape2 = (ElbowConnector) shapeOb.getGeometry();
        // The geometry is put in adjusting mode before rotation, flips and points are set.
        elbowShape2.setAdjusting(true);
        elbowShape2.setRotation((double) shapeOb.getRotation());
        elbowShape2.setFlipX(shapeOb.isFlipH());
        elbowShape2.setFlipY(shapeOb.isFlipVertical());

        // Takes the end points from the geometry's bounds, as set by readAnchor from the xfrm.
        if (drawingStyle == 3) { // not attached one
            float sx = shapeOb.getGeometry().getLeft();
            float sy = shapeOb.getGeometry().getTop();
            float ex = shapeOb.getGeometry().getRight();
            float ey = shapeOb.getGeometry().getBottom();
            float h = shapeOb.getHeight();
            float w = shapeOb.getWidth();
            float ho = UnitUtil.pixelScale * 0.05f;
            // A vertical line (sx == ex) has its end moved right by 5% of the height when the
            // height is under pixelScale, and otherwise by 5% of pixelScale. If both spans are
            // zero and the height is small, ho keeps the 5% of height, and the horizontal step
            // below reuses that amount.
            if (sx == ex) {
                ho = h < UnitUtil.pixelScale ? 0.05f * h : ho;
                ex += ho;
            }
            // For a horizontal line, ey moves by 5% of the width when the width is under
            // pixelScale, and otherwise by 5% of pixelScale.
            if (sy == ey) {
                ey += w < UnitUtil.pixelScale ? 0.05f * w : ho;
            }
            elbowShape2.setStartPoint(sx, sy); //设置图形的起始点坐标
            elbowShape2.setEndPoint(ex, ey);    //设置图形的终结点坐标
            // Arc points are computed from the preset style and its adjusts; adjs may be null when
            // the preset had no avLst.
            SheetObjectUtil.applyArcPoints(elbowShape2, type, adjs, sx, sy, ex, ey);
            elbowShape2.applyFlip(shapeOb);
        } else { // attached one
            // The route map is static and shared, created on first use and keyed by the
            // connector's internal id.
            if (SheetObjectUtil.groupRoutes == null) {
                SheetObjectUtil.groupRoutes = new HashMap<>();
            }
            SheetObjectUtil.groupRoutes.put(shapeOb.getId(), adjs);
        }
    }

    /**
     * Reads an ink part. Annotations of type "data" become an EmbeddedObject set as the shape's
     * content, and type "types" supplies point-type bytes. Only when both exist, and there is at
     * least one trace, are stroke color, width and trace points read into a ShapeStyle.
     * Base64.decode throws IllegalArgumentException on malformed input, and readDrawing's catch
     * receives it.
     */
    private void readDiagramData(Element aNode, ShapeObject shapeOb) {
        Element definitionsNode = aNode.element("definitions");
        List traceNodes = aNode.elements("trace");
        List annotationNodes = aNode.elements("annotation");
        byte[] shapeTypes = null;
        EmbeddedObject v1Ole = null;
        // Each data annotation creates and sets a new EmbeddedObject, so with several of them the
        // last one stays on the shape and receives the style.
        if (definitionsNode != null && annotationNodes != null) {
            for (Element annotationNode : (List<Element>) annotationNodes) {
                String oldV1 = annotationNode.attributeValue("type");
                if ("data".equals(oldV1)) {
                    // Base64 encoded ink data
                    final byte[] data = Base64.decode(annotationNode.getTextTrim(), Base64.DEFAULT);
                    v1Ole = new EmbeddedObject(data, (emo.shape2.ShapeStyle) null);
                    v1Ole.setSolidObject(shapeOb);
                    shapeOb.setContent(v1Ole);
                } else if ("types".equals(oldV1)) {
                    shapeTypes = Base64.decode(annotationNode.getTextTrim(), Base64.DEFAULT);
                }
            }
            // Without data, types or a trace, the shape is left without ink content or with
            // unstyled content.
            if (traceNodes != null && traceNodes.size() > 0 && definitionsNode != null && v1Ole != null && shapeTypes != null) {
                String contextRef = ((Element) (traceNodes.get(0))).attributeValue("contextRef");
                String brushRef = ((Element) (traceNodes.get(0))).attributeValue("brushRef");
                int color = Color.BLACK.getRGB();
                float thickness = 2.0F;
                // Brush color and width come only from the first trace's brushRef, and contextRef
                // must be present though its value is not used. When either is missing, the style
                // below still uses black and 2.
                if (contextRef != null && brushRef != null) {
                    List brushNodes = definitionsNode.elements();
                    Element brushNode;
                    if (brushNodes != null) {
                        for (int i = 0; i < brushNodes.size(); i++) {
                            brushNode = (Element) brushNodes.get(i);
                            // References carry a leading "#": brushRef "#br0" matches the brush
                            // element whose id is "br0".
                            if (brushRef.equals("#" + brushNode.attributeValue("id"))) {
                                List brushPropNodes = brushNode.elements();
                                if (brushPropNodes != null) {
                                    for (int j = 0; j < brushPropNodes.size(); j++) {
                                        Element brushPropNode = (Element) brushPropNodes.get(j);
                                        if ("brushProperty".equals(brushPropNode.getName())) {
                                            String propName = brushPropNode.attributeValue("name");
                                            String propValue = brushPropNode.attributeValue("value");
                                            String propUnits = brushPropNode.attributeValue("units");
                                            if ("color".equals(propName)) {
                                                // An unparsable color leaves the previous value,
                                                // black by default.
                                                Color c = ParseUtil.parseColor(propValue);
                                                if (c != null) {
                                                    color = c.getRGB();
                                                }
                                            } else if ("width".equals(propName)) {
                                                // e.g. <brushProperty name="width" value="0.14" units="cm"/>
                                                thickness = ParseUtil.parseLength(propValue + propUnits, 0.0F);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // These three values are set only when a brush was looked up; the ShapeStyle
                    // below gets color and thickness either way.
                    v1Ole.setAlpha(255);
                    v1Ole.setColor(color);
                    v1Ole.setStrokeWidth(thickness);
                }

                // Points from every trace go into one flat x, y list in trace order, so several
                // traces form a single point sequence.
                List arList = new ArrayList<>();
                for (Element traceNode : (List<Element>) traceNodes) {
                    // trace text: comma separated "x y" point pairs
                    String io = traceNode.getTextTrim();
                    if (io != null && io.length() > 0) {
                        StringTokenizer tokenizer = new StringTokenizer(io, ",");
                        while (tokenizer.hasMoreTokens()) {
                            String s = tokenizer.nextToken();
                            s = s.trim();
                            // Tokens with fewer than two fields are skipped, and extra fields are
                            // ignored. A token with a non-numeric field is skipped as well.
                            // Example: "10 20, 30 40" yields 10, 20, 30, 40.
                            String[] params = s.split(" ");
                            if (params != null && params.length > 1) {
                                try {
                                    float px = Float.parseFloat(params[0]);
                                    float py = Float.parseFloat(params[1]);
                                    arList.add(px);
                                    arList.add(py);
                                } catch (NumberFormatException ex) {
                                    // tokens that are not plain numbers are skipped
                                }
                            }
                        }
                    }
                }
                // Every coordinate is divided by FormatTables.inkScale as the boxed Floats are
                // unboxed into the array.
                float[] floatArray = new float[arList.size()];
                for (int i = 0; i < arList.size(); i++) {
                    floatArray[i] = (Float) (arList.get(i)) / FormatTables.inkScale;
                }
                // The style bundles the stroke color and width, the decoded point types and the
                // scaled points, and becomes the embedded object's style.
                v1Ole.setStyle(new ShapeStyle(color, thickness, shapeTypes, floatArray));
            }
        }
    }

    /**
     * Places a shape from one of five element kinds, chosen by the node's name. xfrm gives
     * absolute bounds: odd types (1 shape, 3 group member) use off and ext, and even types (2
     * group, 4 nested group) use chOff and chExt with the group's own factors. twoCellAnchor and
     * oneCellAnchor set cell anchors only for types under 3. relSizeAnchor fractions are stored as
     * offsets only in chartOnly mode. When given, layoutState receives the group layout or the
     * cell anchor.
     */
    private void readAnchor(Node xfrmNode, ShapeObject shapeOb, LayoutState layoutState, int type, float[] spCps) {
        if (shapeOb != null) {
            // Auto layout is turned on even when no placement node follows.
            shapeOb.setAutoLayout(true);
        }
        if (shapeOb != null && xfrmNode != null && xfrmNode.getNodeType() == Node.ELEMENT_NODE) {
            IntList anchors = new IntList();
            if (xfrmNode.getName().equalsIgnoreCase("xfrm")) {
                boolean flipH = false,
                        flipV = false;
                int val = NumberParser.parseInt(((Element) xfrmNode).attributeValue("flipH"), 0);
                flipH = val == 1 ? true : false;
                val = NumberParser.parseInt(((Element) xfrmNode).attributeValue("flipV"), 0);
                flipV = val == 1 ? true : false;
                // Flips are set here only for odd types; groups got theirs in readGroup, and
                // nested groups are also mirrored through ShapeFlipper below.
                if (type % 2 != 0) {
                    if (flipH) {
                        shapeOb.setFlipH(true);
                    }
                    if (flipV) {
                        shapeOb.setFlipY(true);
                    }
                }
                // rot
                int rot = NumberParser.parseInt(((Element) xfrmNode).attributeValue("rot"), 0);
                // With exactly one flip, the rotation is mirrored against 21600000, which is 360
                // degrees at 60000 per degree. Example: flipH with rot 5400000 (90 degrees)
                // becomes 16200000, stored as 270.
                if (flipH ^ flipV) {
                    rot = 21600000 - rot;
                }
                shapeOb.setRotation(rot / 60000f);
                float ppiX = 0,
                        ppiY = 0;
                // off > Offset:Specifies the offset of the shape from its original location.
                Element off = (Element) ParseUtil.selectChild(xfrmNode, "off");
                if (off != null) {
                    // EMU to pixels: 127000 EMU is 10 pt, giving 10 * pixelScale.
                    ppiX = NumberParser.parseInt(off.attributeValue("x"), 0) / 12700F * UnitUtil.pixelScale;
                    ppiY = NumberParser.parseInt(off.attributeValue("y"), 0) / 12700F * UnitUtil.pixelScale;
                }
                // ext > Extents:Specifies the size of the bounding box enclosing the shape
                Element ext = (Element) ParseUtil.selectChild(xfrmNode, "ext");
                float cx;
                float cy;
                if (ext != null) {
                    cx = NumberParser.parseInt(ext.attributeValue("cx"), 0) / 12700F * UnitUtil.pixelScale;
                    cy = NumberParser.parseInt(ext.attributeValue("cy"), 0) / 12700F * UnitUtil.pixelScale;
                } else {
                    cy = 0.0F;
                    cx = 0.0F;
                }
                // Shapes inside groups are scaled by the enclosing group's factors; top-level
                // shapes use their raw values.
                if (type == 3 || type == 4) {
                    ppiX = spCps[0] * ppiX;
                    ppiY = spCps[1] * ppiY;
                    cx = spCps[2] * cx;
                    cy *= spCps[3];
                }
                // Odd types take absolute bounds from the origin cell. Object type 21 is excluded
                // from the bounds update; the row and column are still cleared unless chartOnly.
                if (type % 2 != 0) {
                    if (!chartOnly) {
                        shapeOb.setStartRow(0);
                        shapeOb.setStartColumn(0);
                    }
                    if (shapeOb.getObjectType() != 21) {
                        shapeOb.setBoundsAnimated(ppiX, ppiY, ppiX + cx, ppiY + cy, true);
                    }
                } else {
                    // Even types (groups) lay themselves out in their child coordinate space. A
                    // missing chExt leaves the child width and height at 0.
                    float chX = 0,
                            chY = 0,
                            chCx = 0;
                    //  chOff
                    off = (Element) ParseUtil.selectChild(xfrmNode, "chOff");
                    if (off != null) {
                        chX = NumberParser.parseInt(off.attributeValue("x"), 0) / 12700F * UnitUtil.pixelScale;
                        chY = NumberParser.parseInt(off.attributeValue("y"), 0) / 12700F * UnitUtil.pixelScale;
                    }
                    // chExt
                    float chCy;
                    ext = (Element) ParseUtil.selectChild(xfrmNode, "chExt");
                    if (ext != null) {
                        chCx = NumberParser.parseInt(ext.attributeValue("cx"), 0) / 12700F * UnitUtil.pixelScale;
                        chCy = NumberParser.parseInt(ext.attributeValue("cy"), 0) / 12700F * UnitUtil.pixelScale;
                    } else {
                        chCy = 0.0F;
                    }
                    // 设置坐标系范围
                    float left = chX * spCps[0];
                    // Each child-space value is scaled by the matching factor: with chOff x 20 pt
                    // and a factor of 2, left is 40 pt times pixelScale.
                    float top = spCps[1] * chY;
                    float width = chCx * spCps[2];
                    float height = chCy * spCps[3];
                    shapeOb.setBoundsAnimated(left, top, left + width, top + height, true);
                    // 设置组群坐标系范围
                    if (type == 4) {
                        ((GroupShape) shapeOb).setGroupFrame(ppiX, ppiY, cx, cy);
                    }
                    // Nested groups are mirrored by ShapeFlipper; top-level groups already set the
                    // flip flags in readGroup.
                    if ((flipH || flipV) && type == 4) {
                        ShapeFlipper.flip(shapeOb, flipH, flipV);
                    }
                    // Records the group's rotation, child-space bounds and frame bounds, which
                    // readGroup stores in pictureInfos by id.
                    if (layoutState != null) {
                        layoutState.flipH = flipH;
                        layoutState.flipV = flipV;
                        layoutState.rotation = rot / 60000.0F;
                        layoutState.childLeft = left;
                        layoutState.childRight = left + width;
                        layoutState.childTop = top;
                        layoutState.childBottom = height + top;
                        layoutState.left = ppiX;
                        layoutState.right = ppiX + cx;
                        layoutState.top = ppiY;
                        layoutState.bottom = ppiY + cy;
                    }
                }
            } else if (xfrmNode.getName().equalsIgnoreCase("twoCellAnchor")) {
                // A missing from or to element leaves zeros; an element whose text is not an
                // integer gives -1.
                int startRow = 0, endRow = 0,
                        startColumn = 0, endColumn = 0,
                        startRowOff = 0, endRowOff = 0,
                        startColumnOff = 0, endColumnOff = 0;
                // The from block gives the start cell and the in-cell offset, with offsets in EMU.
                Element positionNode = (Element) ParseUtil.selectChild(xfrmNode, "from");

                // from
                if (positionNode != null) {
                    // 所在列
                    Element col = (Element) ParseUtil.selectChild(positionNode, "col");
                    if (col != null) {
                        startColumn = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在列内x偏差
                    col = (Element) ParseUtil.selectChild(positionNode, "colOff");
                    if (col != null) {
                        startColumnOff = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 所在行
                    col = (Element) ParseUtil.selectChild(positionNode, "row");
                    if (col != null) {
                        startRow = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在行内在ｙ轴偏差
                    col = (Element) ParseUtil.selectChild(positionNode, "rowOff");
                    if (col != null) {
                        startRowOff = NumberParser.parseInt(col.getText(), -1);
                    }
                }

                // to
                positionNode = (Element) ParseUtil.selectChild(xfrmNode, "to");
                if (positionNode != null) {
                    // 所在列
                    Element col = (Element) ParseUtil.selectChild(positionNode, "col");
                    if (col != null) {
                        endColumn = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在列内x偏差
                    col = (Element) ParseUtil.selectChild(positionNode, "colOff");
                    if (col != null) {
                        endColumnOff = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 所在行
                    col = (Element) ParseUtil.selectChild(positionNode, "row");
                    if (col != null) {
                        endRow = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在行内在ｙ轴偏差
                    col = (Element) ParseUtil.selectChild(positionNode, "rowOff");
                    if (col != null) {
                        endRowOff = NumberParser.parseInt(col.getText(), -1);
                    }
                }
                // Cell anchors apply only to top-level shapes (1) and groups (2); group members
                // keep the bounds their xfrm gave them.
                if (type < 3) {
                    // 设置偏移的位置
                    shapeOb.setStartRow(startRow);
                    shapeOb.setStartColumn(startColumn);
                    shapeOb.setStartColumnOffset(startColumnOff / 12700.0F * UnitUtil.pixelScale);
                    shapeOb.setStartRowOffset(startRowOff / 12700.0F * UnitUtil.pixelScale);
                    shapeOb.setEndRow(endRow);
                    shapeOb.setEndColumn(endColumn);
                    shapeOb.setEndColumnOffset(endColumnOff / 12700.0F * UnitUtil.pixelScale);
                    shapeOb.setEndRowOffset(endRowOff / 12700.0F * UnitUtil.pixelScale);
                    // A top-level group re-read with its stored layoutState also records the cell
                    // anchor there, converted to pixels the same way.
                    if (type == 2 && layoutState != null) {
                        layoutState.startRow = startRow;
                        layoutState.startColumn = startColumn;
                        layoutState.startColumnOffset = startColumnOff / 12700.0F * UnitUtil.pixelScale;
                        layoutState.startRowOffset = startRowOff / 12700.0F * UnitUtil.pixelScale;
                        layoutState.endRow = endRow;
                        layoutState.endColumn = endColumn;
                        layoutState.endColumnOffset = endColumnOff / 12700.0F * UnitUtil.pixelScale;
                        layoutState.endRowOffset = endRowOff / 12700.0F * UnitUtil.pixelScale;
                    }
                }
            } else if (xfrmNode.getName().equalsIgnoreCase("oneCellAnchor")) {
                // Each oneCellAnchor records lock flag 6 for the shape in the shared static map,
                // for every type, before the cell is read.
                if (SheetObjectUtil.lockFlags == null) {
                    SheetObjectUtil.lockFlags = new HashMap<>();
                }
                SheetObjectUtil.lockFlags.put(shapeOb.getId(), (byte) 6);
                int startRow = 0,
                        startColumn = 0,
                        startRowOff = 0,
                        startColumnOff = 0;
                float w = 0,
                        h = 0,
                        endColumnOff = 0,
                        endRowOff = 0;
                Element position = (Element) ParseUtil.selectChild(xfrmNode, "from");
                if (position != null) {
                    // 所在列
                    Element col = (Element) ParseUtil.selectChild(position, "col");
                    if (col != null) {
                        startColumn = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在列内x偏差
                    col = (Element) ParseUtil.selectChild(position, "colOff");
                    if (col != null) {
                        startColumnOff = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 所在行
                    col = (Element) ParseUtil.selectChild(position, "row");
                    if (col != null) {
                        startRow = NumberParser.parseInt(col.getText(), -1);
                    }
                    // 在行内在ｙ轴偏差
                    col = (Element) ParseUtil.selectChild(position, "rowOff");
                    if (col != null) {
                        startRowOff = NumberParser.parseInt(col.getText(), -1);
                    }
                }
                position = (Element) ParseUtil.selectChild(xfrmNode, "ext");
                if (position != null) {
                    // A missing cx or cy parses to -1, which gives a small negative size rather
                    // than zero.
                    w = NumberParser.parseInt(position.attributeValue("cx"), -1) / 12700.0F * UnitUtil.pixelScale;
                    h = NumberParser.parseInt(position.attributeValue("cy"), -1) / 12700.0F * UnitUtil.pixelScale;
                }
                // Example: colOff 127000 EMU (10 pt) with ext cx 1270000 EMU (100 pt) gives x = 10
                // * pixelScale and an end column offset of 110 * pixelScale.
                float x = startColumnOff / 12700.0F * UnitUtil.pixelScale;
                float y = startRowOff / 12700.0F * UnitUtil.pixelScale;

                endColumnOff = x + w;
                endRowOff = y + h;
                if (type < 3) {
                    shapeOb.setStartRow(startRow);
                    shapeOb.setStartColumn(startColumn);
                    shapeOb.setStartColumnOffset(x);
                    shapeOb.setStartRowOffset(y);
                    // -100 in both end fields marks that the anchor has no second cell; the size
                    // goes through setPosition3 instead.
                    shapeOb.setEndRow(-100);
                    shapeOb.setEndColumn(-100);
                    shapeOb.setPosition3(w, h); // 单元格锚点，不再有右下坐标
                    if (type == 2 && layoutState != null) {
                        layoutState.startRow = startRow;
                        layoutState.startColumn = startColumn;
                        layoutState.startColumnOffset = x;
                        layoutState.startRowOffset = y;
                        layoutState.endRow = -100;
                        layoutState.endColumn = -100;
                        layoutState.endColumnOffset = endColumnOff;
                        layoutState.endRowOffset = endRowOff;
                    }
                }
            } else if (xfrmNode.getName().equalsIgnoreCase("absoluteAnchor")) {
                Element position = (Element) ParseUtil.selectChild(xfrmNode, "pos");
                if (position != null) {
                    anchors.add(NumberParser.parseInt(position.attributeValue("x"), -1));
                    anchors.add(NumberParser.parseInt(position.attributeValue("y"), -1));
                }
                position = (Element) ParseUtil.selectChild(xfrmNode, "ext");
                if (position != null) {
                    anchors.add(NumberParser.parseInt(position.attributeValue("cx"), -1));
                    anchors.add(NumberParser.parseInt(position.attributeValue("cy"), -1));
                }
            } else if (xfrmNode.getName().equalsIgnoreCase("relSizeAnchor")) {
                //<relSizeAnchor><from><x>0</x><y>0.01433</y></from><to><x>0.848</x><y>0.9957</y></to></relSizeAnchor>
                float startRow = 0, endRow = 0,
                        startColumn = 0, endColumn = 0;
                // Fractions of the chart area: from x 0 and to x 0.848 become a start column
                // offset of 0 and an end column offset of 0.848.
                Element position = (Element) ParseUtil.selectChild(xfrmNode, "from");
                if (position != null) {
                    Element col = (Element) ParseUtil.selectChild(position, "x");
                    if (col != null) {
                        startColumn = NumberParser.parseFloat(col.getText(), 0.0F);
                    }
                    col = (Element) ParseUtil.selectChild(position, "y");
                    if (col != null) {
                        startRow = NumberParser.parseFloat(col.getText(), 0.0F);
                    }
                }
                position = (Element) ParseUtil.selectChild(xfrmNode, "to");
                if (position != null) {
                    Element col = (Element) ParseUtil.selectChild(position, "x");
                    if (col != null) {
                        endColumn = NumberParser.parseFloat(col.getText(), 0.0F);
                    }
                    col = (Element) ParseUtil.selectChild(position, "y");
                    if (col != null) {
                        endRow = NumberParser.parseFloat(col.getText(), 0.0F);
                    }
                }
                // Relative anchors are applied only while chart user shapes are being read.
                if (this.chartOnly) {
                    shapeOb.setStartColumnOffset(startColumn);
                    shapeOb.setStartRowOffset(startRow);
                    shapeOb.setEndColumnOffset(endColumn);
                    shapeOb.setEndRowOffset(endRow);
                }
            }
        }
    }

    /**
     * Reads a cxnSp element through readShape, then applies its name and hyperlink and records its
     * id in shapesById. The stCxn and endCxn targets go into connectionRefs, and readDrawing
     * resolves them once the whole part has been read.
     */
    private ShapeObject readConnector(Element cxtNode, int type, Object[] inherits, float[] spCps) {
        ShapeObject shapeOb = null;
        Node nvPr = ParseUtil.selectChild(cxtNode, "nvCxnSpPr");
        if (nvPr != null) {
            Node cNvPr = ParseUtil.selectChild((Element) nvPr, "cNvPr");
            if (cNvPr != null) {
                // The id goes to readShape for setLevel and is also the shapesById key, so a
                // connector without an id is stored under -1.
                int id = NumberParser.parseInt(((Element) cNvPr).attributeValue("id"), -1);
                String name = ((Element) cNvPr).attributeValue("name");
                String descr = ((Element) cNvPr).attributeValue("descr");
                Node spPrNode = ParseUtil.selectChild(cxtNode, "spPr");
                if (spPrNode != null) {
                    shapeOb = readShape((Element) spPrNode, null, descr, type, id, inherits, (Element) ParseUtil.selectChild(cxtNode, "style"), spCps);
                }
                // name
                if (shapeOb != null) {
                    if (name != null) {
                        shapeOb.setAttrBoolA(false);
                        shapeOb.setName(name);
                    }
                    // Stored even when the id is -1, replacing any earlier shape saved under that
                    // key.
                    shapesById.put(id, shapeOb);
                    Node hlink1 = ParseUtil.selectChild((Element) cNvPr, "hlinkClick");
                    if (hlink1 != null) {
                        HyperLink hlink = ShapeFill.createHyperlink(24, (Element) hlink1, relations, auxSheet);
                        if (hlink != null) {
                            shapeOb.setCellObject(hlink);
                        }
                    }
                }
            }
            // The connection references are read whether or not cNvPr was present, but they are
            // stored only when a shape was built.
            Node cNvCxnSpPr = ParseUtil.selectChild((Element) nvPr, "cNvCxnSpPr");
            if (cNvCxnSpPr != null) {
                Node stCxnNode = ParseUtil.selectChild((Element) cNvCxnSpPr, "stCxn");
                int idS = -1,
                        idxS = 0,
                        idE = -1,
                        idxE = 0;
                // An absent end keeps id -1 and idx 0; an end present without an idx attribute
                // gets idx -1.
                if (stCxnNode != null) {
                    idS = NumberParser.parseInt(((Element) stCxnNode).attributeValue("id"), -1);
                    idxS = NumberParser.parseInt(((Element) stCxnNode).attributeValue("idx"), -1);
                }
                stCxnNode = ParseUtil.selectChild((Element) cNvCxnSpPr, "endCxn");
                if (stCxnNode != null) {
                    idE = NumberParser.parseInt(((Element) stCxnNode).attributeValue("id"), -1);
                    idxE = NumberParser.parseInt(((Element) stCxnNode).attributeValue("idx"), -1);
                }
                if (shapeOb != null) {
                    // Order is {start id, start idx, end id, end idx}; readDrawing reorders it
                    // when writing groupLinks.
                    connectionRefs.put(shapeOb, new int[]{idS, idxS, idE, idxE});
                }
            }
        }
        return shapeOb;
    }

    /**
     * Reads a pic element: resolves the blip's image from an embedded or a linked relationship and
     * creates a picture shape. It then applies the blip effects and the srcRect crop, the name,
     * id, hyperlink and aspect lock from nvPicPr, and styling through readShape on the same shape.
     */
    private ShapeObject readPicture(Element picNode, int type, Object[] inherits, float[] spCps) {
        Picture picture = null;
        // Crop values start at -1 and are overwritten only when srcRect is present.
        float cropfL = -1,
                cropfT = -1,
                cropfR = -1,
                cropfB = -1;
        ShapeObject shape;
        Node blip;
        Element blipNode2 = (Element) ParseUtil.selectChild(picNode, "blipFill");
        if (blipNode2 != null) {
            blip = ParseUtil.selectChild(blipNode2, "blip");
            if (blip != null && blip.getNodeType() == Node.ELEMENT_NODE) {
                boolean isShareBlip = false,
                        isLink = false;
                String embedId = null;
                // embed takes priority over link; with neither, no shape is created.
                embedId = ((Element) blip).attributeValue("embed");
                if (embedId != null) {
                    isShareBlip = true;
                } else {
                    embedId = ((Element) blip).attributeValue("link");
                    if (embedId != null) {
                        isLink = true;
                    }
                }
                if (isShareBlip || isLink) {
                    String entityPath = null;
                    // Embedded images resolve through the package reader. Linked ones use the raw
                    // target, formatted by ImageKit, with a leading "file:\\\" prefix of 8
                    // characters removed.
                    if (isShareBlip == true) {
                        entityPath = context.resolveTargetPath(relations, embedId, null, 0);
                    } else {
                        // 外部路径
                        entityPath = relations.getTargetById(embedId);
                        entityPath = ImageKit.getFormatPath(entityPath);
                        if (entityPath.startsWith("file:\\\\\\")) {
                            entityPath = entityPath.substring(8);
                        }
                    }

                    if (entityPath != null) {
                        // Built with the arguments 0 and 75, which give a shape whose content is
                        // expected to be a Picture.
                        shape = new ShapeObject(auxSheet,
                                0, 75,
                                null, null);
                        if (shape != null) {
                            DiagramImporter.initShape(shape);

                            ObjectCache cache = ObjectCache.getInstance();

                            if (cache.getFirstId() > 0) {
                                // 在 Sheet 或 chart 中， add freeform 时设置的画布填充背景
                                shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), 0, false));
                                shape.setAlignment(cache.getSecondId());
                                shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));
                                shape.setShadowIndex(cache.getFourthId());
                                shape.setFlagValue(cache.getFifthId());
                                shape.setAutoShapeIndex(cache.getSixthId());
                                shape.setSharedAttr(cache.getSeventhId());
                            }
                            SheetObjectUtil.initAdjustFlags(shape);
                            shape.setImported(true);
                            shape.setFlagBitLow(true);

                            if (chartOnly) {
                                if (chartHolder != null) {
                                }
                            } else {
                                sheet.getShapeModel().setObjectInSheet(shape, false);
                            }
                        }
                        // The Picture content is kept in picture, and the blip effects and crop
                        // below are applied to it.
                        ObjectEditor shapeEo = shape.getContent();
                        if (shapeEo instanceof Picture) {
                            picture = (Picture) shapeEo;
                        } else {
                            picture = null;
                        }

                        picture.setISheet(auxSheet);
                        // Paths ending in "pict" only turn off error display, and no image path is
                        // set for them.
                        if (entityPath.endsWith("pict")) {
                            picture.setDisplayError(false);
                        } else {
                            // Media paths are joined to the base path (the extracted package);
                            // other entries are copied out to a temp file, as ShapeImporter and
                            // ChartReader do with the same test.
                            if (CellFormatUtil.isMediaPath(entityPath)) {
                                entityPath = context.getBasePath(false) + entityPath;
                            } else {
                                entityPath = CellFormatUtil.copyStreamToTemp(context.openEntry(entityPath), entityPath);
                            }
                            picture.setImagePath(entityPath);
                        }
                    } else {
                        shape = null;
                    }
                } else {
                    shape = null;
                }
                // picture effects: <a:lum>, <a:grayScl>, <a:biLevel>, <a:clrChange>
                List nodes = ((Element) blip).content();
                // lum brightness and contrast are in 1/100000 units: bright 20000 gives 0.2,
                // stored as lum 1.2. A missing attribute parses to -1, which gives -0.00001 and
                // passes the range checks.
                if (nodes != null) {
                    int size = nodes.size();
                    for (int i = 0; i < size; i++) {
                        Node node = (Node) nodes.get(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            String pname = node.getName();
                            if (pname.equalsIgnoreCase("lum")) {
                                int lumLight = NumberParser.parseInt(ParseUtil.attributeValue(((Element) node), "bright", true), -1);
                                int lumContrast = NumberParser.parseInt(ParseUtil.attributeValue(((Element) node), "contrast", true), -1);
                                float value = lumLight / 100000.0F;
                                float contrast = lumContrast / 100000.0F;
                                // Brightness in -1 to 1 is shifted by one, so setLum receives 0 to
                                // 2; contrast is stored as it is.
                                if (value >= -1.0f && value <= 1.0f) {
                                    picture.setLum(value + 1.0f);
                                }
                                if (contrast >= -1.0f && contrast <= 1.0f) {
                                    picture.setContrast(contrast);
                                }
                                // Exactly bright 7000 with contrast -7000 also switches the
                                // picture to mode 3.
                                if (lumLight == 7000 && lumContrast == -7000) {
                                    picture.setMode(3);
                                }
                            } else if (pname.equalsIgnoreCase("grayScl")) {
                                // Gray scale sets mode 1 and bi-level sets mode 2; the effect read
                                // last decides the mode.
                                picture.setMode(1);
                            } else if (pname.equalsIgnoreCase("biLevel")) {
                                picture.setMode(2);
                            } else if (pname.equalsIgnoreCase("clrChange")) {
                                // the source color is not supported
                                if (ParseUtil.selectChild(node, "clrFrom") != null) {
                                }
                                Color color;
                                // Only the target color is used. The style store resolves clrTo,
                                // and its main color becomes the picture's transparency color.
                                Element colorNode = (Element) ParseUtil.selectChild(node, "clrTo");
                                if (colorNode != null) {
                                    context.getStyleStore().resolveColor(colorNode, null, -1);
                                    color = context.getStyleStore().getMainColor();
                                } else {
                                    color = null;
                                }
                                if (color != null) {
                                    picture.setTransparencyColor(color);
                                }
                            }
                        }
                    }
                }
            } else {
                shape = null;
            }
            // srcRect values are in 1/1000 percent; they are divided by 1000 below, so l 25000
            // becomes 25.
            Node srcRect = ParseUtil.selectChild(blipNode2, "srcRect");
            if (srcRect != null) {
                cropfL = NumberParser.parseInt(((Element) srcRect).attributeValue("l"), 0);
                cropfT = NumberParser.parseInt(((Element) srcRect).attributeValue("t"), 0);
                cropfR = NumberParser.parseInt(((Element) srcRect).attributeValue("r"), 0);
                cropfB = NumberParser.parseInt(((Element) srcRect).attributeValue("b"), 0);
            }
        } else {
            picture = null;
            shape = null;
        }
        int picId;
        String descr;
        Element nvPicPr = (Element) ParseUtil.selectChild(picNode, "nvPicPr");
        if (nvPicPr != null) {
            Element cNvPr = (Element) ParseUtil.selectChild(nvPicPr, "cNvPr");
            if (cNvPr != null) {
                picId = NumberParser.parseInt(cNvPr.attributeValue("id"), -1);
                String picName = cNvPr.attributeValue("name");
                descr = cNvPr.attributeValue("descr");
                // Only a picture with a real id is stored in shapesById and can be a connector
                // end.
                if (picId != -1 && shape != null) {
                    shape.setLevel(picId);
                    shapesById.put(picId, shape);
                }
                if (picName != null && shape != null) {
                    shape.setAttrBoolA(false);
                    shape.setName(picName);
                }
                if (shape != null) {
                    Element eleUrl = (Element) ParseUtil.selectChild(cNvPr, "hlinkClick");
                    if (eleUrl != null) {
                        HyperLink hlink = ShapeFill.createHyperlink(24, eleUrl, relations, auxSheet);
                        if (hlink != null) {
                            shape.setCellObject(hlink);
                        }
                    }
                }
            } else {
                descr = null;
                picId = -1;
            }

            Element cNvPicPr = (Element) ParseUtil.selectChild(nvPicPr, "cNvPicPr");
            if (cNvPicPr != null) {
                Element picLocks = (Element) ParseUtil.selectChild(cNvPicPr, "picLocks");
                if (picLocks != null) {
                    // Any non-zero noChangeAspect locks the aspect ratio; 0 or a missing attribute
                    // leaves it unchanged.
                    int nval = NumberParser.parseInt(picLocks.attributeValue("noChangeAspect"), 0);
                    boolean limited = nval == 0 ? false : true;
                    if (limited && shape != null) {
                        shape.setAspectLock(1);
                    }
                }
            }
        } else {
            descr = null;
            picId = -1;
        }
        Node spPrNode = ParseUtil.selectChild(picNode, "spPr");
        if (spPrNode != null) {
            // spPr places and styles the picture shape passed in; the returned shape is not used.
            readShape((Element) spPrNode, shape, descr, type, picId, inherits, (Element) ParseUtil.selectChild(picNode, "style"), spCps);
        }
        // the style node is not used for pictures
        if (ParseUtil.selectChild(picNode, "style") != null) {
        }
        if (picture != null) {
            // Dividing by 1000 turns the crop into percent: l 10000 and r 20000 become 10 and 20.
            float cropfL_out = cropfL / 1000f;
            float cropfR_out = cropfR / 1000f;
            float cropfT_out = cropfT / 1000f;
            float cropfB_out = cropfB / 1000f;
            //裁剪图片
            if ((cropfT_out != -1 || cropfB_out != -1) && cropfT_out < 100 && cropfB_out < 100 && cropfT_out + cropfB_out < 100) {
                // Top and bottom are applied only when each is under 100 and their sum is under
                // 100, so the crop can't remove the full height.
                picture.setCropTop(cropfT_out);
                picture.setCropBottom(cropfB_out);
            }
            // Left and right follow the same limits and are skipped when both are 0: 10 and 20 sum
            // to 30 and are applied.
            if ((cropfL_out != 0 || cropfR_out != 0) && cropfL_out < 100 && cropfR_out < 100 && cropfL_out + cropfR_out < 100) {
                picture.setCropLeft(cropfL_out);
                picture.setCropRight(cropfR_out);
            }
        }
        // The description read from cNvPr is set last, after readShape.
        if (descr != null && descr.length() > 0) {
            shape.setDescription(descr);
        }
        return shape;
    }

    /**
     * read a shape node (sp).
     *
     * @param shapeNode the sp element
     * @param type      the anchor type
     * @param inherits  fill, effect and scene3d inherited from the parent group
     * @param spCps     the group scale factors
     * @return the shape, or null
     */
    public ShapeObject readShapeNode(Element shapeNode, int type, Object[] inherits, float[] spCps) throws CloneNotSupportedException {
        // Builds the shape from spPr through readShape, then applies the name, description,
        // shapesById entry, hyperlink, the spLocks flags and, for text shapes, the txBody text.
        ShapeObject shape;
        Element nvSpPr = (Element) ParseUtil.selectChild(shapeNode, "nvSpPr");
        if (nvSpPr != null) {
            // Element <a:cNvPr> holds the id, the name and the description
            Element cNvPr = (Element) ParseUtil.selectChild(nvSpPr, "cNvPr");
            if (cNvPr != null) {
                // A missing or non-numeric id gives -1; readShape uses it for setLevel, and it
                // becomes the shapesById key.
                int id = NumberParser.parseInt(cNvPr.attributeValue("id"), -1);
                // name: self-defined name of shape: i.e. TextBox 15
                String name = cNvPr.attributeValue("name");
                // descr
                String descr = cNvPr.attributeValue("descr");
                Node spPrNode = ParseUtil.selectChild(shapeNode, "spPr");
                if (spPrNode != null) {
                    shape = readShape((Element) spPrNode, null, descr, type, id, inherits, (Element) ParseUtil.selectChild(shapeNode, "style"), spCps);
                } else {
                    shape = null;
                }
                // name
                if (shape != null) {
                    if (name != null) {
                        shape.setAttrBoolA(false);
                        shape.setName(name);
                    }
                    if (descr != null && descr.length() > 0) {
                        shape.setDescription(descr);
                    }
                    // Stored even under -1, where a later shape without an id replaces it.
                    shapesById.put(id, shape);
                    Element hlink1 = (Element) ParseUtil.selectChild(cNvPr, "hlinkClick");
                    if (hlink1 != null) {
                        HyperLink hlink = ShapeFill.createHyperlink(24, hlink1, relations, auxSheet);
                        if (hlink != null) {
                            shape.setCellObject(hlink);
                        }
                    }
                }
            } else {
                shape = null;
            }
            //［p:cNvSpPr］ 取锁定属性等
            Element cNvSpPr = (Element) ParseUtil.selectChild(nvSpPr, "cNvSpPr");
            if (cNvSpPr != null && shape != null) {
                Element spLocks = (Element) ParseUtil.selectChild(cNvSpPr, "spLocks");
                // <a:spLocks noGrp="1" noSelect="1" noRot="1" noChangeAspect="1"/>
                if (spLocks != null) {
                    // noChangeAspect
                    String nval = spLocks.attributeValue("noChangeAspect");
                    // Each lock reacts only to exactly "1" or "0"; other values such as "true"
                    // leave the shape's default setting.
                    if (nval != null) {
                        if (nval.equalsIgnoreCase("1"))
                            shape.setAspectLock(1);
                        else if (nval.equalsIgnoreCase("0"))
                            shape.setAspectLock(0);
                    }
                    // noGrp
                    nval = spLocks.attributeValue("noGrp");
                    if (nval != null) {
                        if (nval.equalsIgnoreCase("1"))
                            shape.setGroupable(false);
                        else if (nval.equalsIgnoreCase("0"))
                            shape.setGroupable(true);
                    }
                    // noRot
                    nval = spLocks.attributeValue("noRot");
                    if (nval != null) {
                        // noRot is inverted: "1" passes false to setOthers16358, and "0" passes
                        // true.
                        if (nval.equalsIgnoreCase("1"))
                            shape.setOthers16358(false);
                        else if (nval.equalsIgnoreCase("0"))
                            shape.setOthers16358(true);
                    }
                    // noSelect
                    nval = spLocks.attributeValue("noSelect");
                    if (nval != null) {
                        if (nval.equalsIgnoreCase("1"))
                            shape.setSelectable(false);
                        else if (nval.equalsIgnoreCase("0"))
                            shape.setSelectable(true);
                    }
                }
            }
        } else {
            shape = null;
        }
        // the style node is handled in readShape
        if (ParseUtil.selectChild(shapeNode, "style") != null) {
        }
        Element txBody = (Element) ParseUtil.selectChild(shapeNode, "txBody");
        // Text is parsed only into shapes that report themselves as text shapes; text in other
        // shapes is ignored.
        if (txBody != null && shape != null && shape.isTextShape()) {
            context.getDrawingHandle().parseTextBody(shape, txBody, null, relations, false, null, false, -1);
        }
        return shape;
    }

    /**
     * Clears the id and connection maps but keeps them allocated, and drops the element lists and
     * comment shapes. Unlike reset, this leaves the reader able to read further parts.
     */
    public void clearCaches() {
        if (connectionRefs != null) {
            connectionRefs.clear();
        }
        if (shapesById != null) {
            shapesById.clear();
        }
        if (spElements != null) {
            spElements.clear();
            spElements = null;
        }
        if (grpElements != null) {
            grpElements.clear();
            grpElements = null;
        }
        if (cxnElements != null) {
            cxnElements.clear();
            cxnElements = null;
        }
        if (commentShapes != null) {
            commentShapes.clear();
            commentShapes = null;
        }
    }

    /**
     * Points the reader at a sheet and part. Called by the constructor and again to reuse the
     * reader. It keeps shapesById and connectionRefs as they are and only empties the diagram
     * lists.
     */
    public void initialize(OOXReader reader, Sheet ss, Relationships rels, String partname, XLSXReader xlsxReader) {
        auxSheet = ss.getAuxSheet();
        relations = rels;
        lastShape = null;
        context = reader;
        partName = partname;
        this.xlsxReader = xlsxReader;
        // Compared before this.sheet is updated below, so the document is rebuilt when the sheet
        // differs from the previous one.
        if (document == null || !ss.equals(sheet)) {
            document = new WPDocument(auxSheet, 12);
            reader.getDrawingHandle().setup(ss.getMainSheet(), document, null);
        }

        // Shallow clones, so clearCaches and reset can empty these lists without touching the
        // part's own lists.
        if (reader.part != null) {
            spElements = reader.part.getShapeElements() == null ? null : (Vector) (reader.part.getShapeElements().clone());
            grpElements = reader.part.getGroupElements() == null ? null : (Vector) (reader.part.getGroupElements().clone());
            cxnElements = reader.part.getConnectorElements() == null ? null : (Vector) (reader.part.getConnectorElements().clone());
        }
        this.sheet = ss;
        // Diagram results from a previous part are emptied, but the lists are kept.
        if (diagramShapes != null) {
            diagramShapes.clear();
        }
        if (pendingShapes != null) {
            pendingShapes.clear();
        }
        if (pendingDiagrams != null) {
            pendingDiagrams.clear();
        }
    }

    /**
     * Registers the control or object entries of CRElement, creates the VML shapes of the drawing,
     * and applies any shapelayout rules. It then reads the comments part and fills each comment's
     * VML shape with the comment text. Comments are only attached when a VML comment shape exists
     * for the same cell key, so this must follow the VML pass. The comments part is read even when
     * drawingsNode is null or not an element.
     */
    public void readDrawingAndComments(XLSXReader reader, Element CRElement, Relationships relations, Node drawingsNode, String shapetypePath, String commPath, CellGrid grid) {
        if (drawingsNode != null && drawingsNode.getNodeType() == Node.ELEMENT_NODE) {
            List drawings = ((Element) drawingsNode).content();
            if (drawings == null)
                return;
            // Each child with a shapeId is cached by that id as {resolved path, 1 when dvAspect is
            // DVASPECT_ICON, else 0} in the static FileUrlHelper.resourceCache.
            if (CRElement != null) {
                List vmls = CRElement.content();
                if (vmls != null) {
                    if (FileUrlHelper.resourceCache == null)
                        FileUrlHelper.resourceCache = new HashMap<>();
                    int count = vmls.size();
                    Node vNode = null;
                    for (int i = 0; i < count; i++) {
                        vNode = (Node) vmls.get(i);
                        if (vNode.getNodeType() == Node.ELEMENT_NODE) {
                            String preShapeId = ((Element) vNode).attributeValue("shapeId");
                            String id = ((Element) vNode).attributeValue("id");
                            String filePath = context.resolveTargetPath(relations, id, null, 0);
                            String dvAspect = ((Element) vNode).attributeValue("dvAspect");
                            // dvAspect is compared without case; any other value, or none, gives
                            // 0.
                            Object[] cache = new Object[]{filePath, dvAspect != null && dvAspect.equalsIgnoreCase("DVASPECT_ICON") ? 1 : 0};
                            if (preShapeId != null && cache != null)
                                FileUrlHelper.resourceCache.put(preShapeId, cache);
                        }
                    }
                }
            }
            // The parser gets the media relationships and package reader through static fields,
            // which are shared by every parser instance.
            VmlShapeParser vmlShapeParser = new VmlShapeParser(shapetypePath);
            vmlShapeParser.initForSheet(sheet, shapetypePath);
            if (this.relations != null)
                VmlShapeParser.mediaParts = this.relations;
            VmlShapeParser.packageReader = context;
            int count0 = drawings.size();
            for (int i = 0; i < count0; i++) {
                Node child = (Node) drawings.get(i);
                String cName = child.getName();
                // shapetype elements only define templates, so they are not turned into shapes.
                if (VmlShapeParser.isShapeName(cName, true) && !"SHAPETYPE".equalsIgnoreCase(cName)) {
                    ShapeObject shape0 = vmlShapeParser.createObject((Element) child, 24, false);
                    if (SheetObjectUtil.lockFlags == null)
                        SheetObjectUtil.lockFlags = new HashMap<>();
                    // Every VML shape gets lock flag 6, as oneCellAnchor shapes do in readAnchor.
                    SheetObjectUtil.lockFlags.put(shape0.getId(), (byte) 6);
                    // the comment shape
                    if (shape0.getObjectType() == 10) {
                        // Object type 10 marks a comment shape; it is kept aside until its text
                        // arrives, and every other shape gets layout mode 0 at once.
                        if (commentShapes == null)
                            commentShapes = new HashMap<>();
                        // The key must match the one built from the comment's cell reference
                        // below, or the comment text is dropped.
                        String key = "c" + shape0.getIndexR() + "r" + shape0.getIndexQ();
                        commentShapes.put(key, shape0);
                    } else {
                        // Layout mode 0 is set on every VML shape except comment shapes.
                        shape0.setLayoutMode(0);
                    }
                } else if ("shapelayout".equalsIgnoreCase(cName)) {
                    // The connector rules of the layout, applied in the sheet mode (24) of
                    // RuleTable.applyRules; its shared table is released once they are applied.
                    RuleTable.getInstance().loadRules(child);
                    // Rules are loaded, applied for sheet mode 24, and the shared table is then
                    // reset.
                    RuleTable.getInstance().applyRules(24);
                    RuleTable.reset();
                }
            }
        }
        // 此处为 注释
        Element comElement = context.parseXml(commPath);
        // The part's root must be named comments; otherwise nothing in it is read.
        if (comElement != null && "comments".equalsIgnoreCase(comElement.getName())) {
            List anchors = comElement.content();
            List author = new ArrayList<>();
            int count1 = anchors.size();
            for (int i = 0; i < count1; i++) {
                Node vNode = (Node) anchors.get(i);
                String name1 = vNode.getName();
                if (vNode.getNodeType() == Node.ELEMENT_NODE) {
                    if ("commentList".equalsIgnoreCase(name1)) {
                        // 开始读取comment
                        List commentsList = ((Element) vNode).content();
                        int count2 = commentsList.size();
                        for (int j = 0; j < count2; j++) {
                            Node commentNode = (Node) commentsList.get(j);
                            String commentName = commentNode.getName();
                            if (commentNode.getNodeType() == Node.ELEMENT_NODE && "comment".equalsIgnoreCase(commentName)) {
                                // The cell reference is parsed against the workbook, and its first
                                // column and row give the lookup key.
                                RefToken dtData = ReferenceParser.parse(((Element) commentNode).attributeValue("ref"),
                                        auxSheet.getParent().getWorkBook().getSheet());
                                // Comments without a matching VML shape are skipped.
                                String comKey = "c" + dtData.firstCol + "r" + dtData.firstRow;
                                ShapeObject derivative = commentShapes == null ? null : commentShapes.get(comKey);
                                if (derivative != null) {
                                    // 读取文本
                                    Element textNode = (Element) ParseUtil.selectChild(commentNode, "text");
                                    if (textNode != null) {
                                        Object textItems = reader.processSi(textNode);
                                        ComposeElement comPosEle;
                                        // A comment with no text runs gets a single paragraph
                                        // containing only '\r', so the text object always has at
                                        // least one paragraph.
                                        if (((Object[]) textItems).length == 0)
                                            comPosEle = reader.getComPoseElement(new Object[]{new Object[]{null, Character.valueOf('\r')}});
                                        else
                                            comPosEle = reader.getComPoseElement((Object[]) textItems);
                                        ObjectEditor objectEditor = derivative.getContent();
                                        ShapeTextObject shapeTextObject;
                                        // Content type 7 marks an existing text object, which is
                                        // reused.
                                        if (objectEditor != null && objectEditor.getContentType() == 7) {
                                            shapeTextObject = (ShapeTextObject) objectEditor;
                                        } else {
                                            shapeTextObject = null;
                                        }
                                        if (shapeTextObject == null) {
                                            // Otherwise the old content's editor slot is cleared
                                            // (when its index is neither negative nor
                                            // Integer.MAX_VALUE) and replaced with a new text
                                            // object.
                                            int oldIndex = derivative.getEditorIndex();
                                            if (oldIndex >= 0 && oldIndex != Integer.MAX_VALUE)
                                                auxSheet.modifyCellObject(48, oldIndex, null);
                                            shapeTextObject = new ShapeTextObject(auxSheet, 12);
                                            derivative.setContent(shapeTextObject);
                                        }
                                        // The shape is registered in the sheet model only after
                                        // its text is set.
                                        shapeTextObject.setElementAndState(comPosEle, null);
                                        sheet.getShapeModel().setObjectInSheet(derivative, false);
                                        derivative.setLayoutMode(0);
                                        // Links the cell to the comment shape by storing the shape
                                        // id under attribute 32716, indexed by the shape's
                                        // getIndexQ and getIndexR.
                                        grid.setExtendedAttr(derivative.getIndexQ(), derivative.getIndexR(), 32716, derivative.getId());
                                    }
                                }
                            }
                        }
                    } else if ("authors".equalsIgnoreCase(name1)) {
                        // Author names are collected into a local list and nothing else is done
                        // with them here.
                        List authorsList = ((Element) vNode).content();
                        int count2 = authorsList.size();
                        for (int j = 0; j < count2; j++) {
                            Node authorNode = (Node) authorsList.get(j);
                            String authorName = authorNode.getName();
                            if (authorNode.getNodeType() == Node.ELEMENT_NODE && "author".equalsIgnoreCase(authorName)) {
                                author.add(((Element) authorNode).getText());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads every anchor of a drawing part. An anchor may hold a shape, group, picture, ink part,
     * graphic frame or connector; each one found replaces lastShape. The anchor, client data and
     * editAs are then applied to what this anchor read, if anything. Connector ends are resolved after all
     * anchors. Exceptions are printed and swallowed, and the result tells whether a last shape
     * exists.
     */
    public boolean readDrawing(Element anchor, int forceType, boolean bNewFile) {
        try {
            List anchors = anchor.content();
            // One scale array serves the top level of the part, starting at 1; readGroup works on a copy.
            float[] spCps = new float[]{1.0f, 1.0f, 1.0f, 1.0f};
            // Each anchor starts from a cleared lastShape; when it yields no shape, the previous
            // one is restored near the end of the iteration.
            int count = anchors.size();
            for (int i = 0; i < count; i++) {
                Node child = (Node) anchors.get(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    if (child == null)
                        continue;
                    // Kept so that an anchor which builds nothing (for example a chart registered
                    // as the application chart) leaves lastShape as it was.
                    ShapeObject previous = lastShape;
                    lastShape = null;
                    // The content kinds are tested one after another, so if an anchor held more
                    // than one, the later kind replaces lastShape while the earlier shape stays
                    // registered.
                    Element spNode = (Element) ParseUtil.selectChild(child, "sp");
                    if (spNode != null)
                        lastShape = readShapeNode(spNode, 1, null, spCps);
                    Element grpNode = (Element) ParseUtil.selectChild(child, "grpSp");
                    // forceType and bNewFile become readGroup's view type and in-chart flag, which
                    // it passes to ChartReader for any chart inside the group.
                    if (grpNode != null)
                        lastShape = readGroup(grpNode, 2, null, spCps, forceType, bNewFile);
                    Element picNode = (Element) ParseUtil.selectChild(child, "pic");
                    if (picNode != null)
                        lastShape = readPicture(picNode, 1, null, spCps);
                    // Ink arrives as mc:AlternateContent whose Choice requires xdr14 and whose
                    // contentPart links to a part under "../ink/"; other alternate content is
                    // ignored.
                    Element inkNode = (Element) ParseUtil.selectChild(child, "AlternateContent");//笔迹节点
                    if (inkNode != null) {
                        Element choiceNode = inkNode.element("Choice");
                        if (choiceNode != null && "xdr14".equals(choiceNode.attributeValue("Requires"))) {
                            Element contentPartNode = choiceNode.element("contentPart");
                            if (contentPartNode != null) {
                                String relId = contentPartNode.attributeValue("id");
                                if (relId != null && relations != null) {
                                    String target = relations.getTargetById(relId);
                                    // target="../ink/ink2.xml"
                                    if (target != null && target.startsWith("../ink/")) {
                                        // 获取id节点，name等属性
                                        int inkId = -1;
                                        String inkName = null;
                                        Element nvContentPartPrNode = contentPartNode.element("nvContentPartPr");
                                        if (nvContentPartPrNode != null) {
                                            Element cNvPrNode1 = nvContentPartPrNode.element("cNvPr");
                                            if (cNvPrNode1 != null) {
                                                inkId = NumberParser.parseInt(cNvPrNode1.attributeValue("id"), -1);
                                                inkName = cNvPrNode1.attributeValue("name");
                                            }
                                        }
                                        // Same path rule as charts: "../ink/ink2.xml" becomes base
                                        // path + "xl/ink/ink2.xml".
                                        String inkPath = context.getBasePath(true)
                                                + "xl" + target.substring(2);
                                        Element inkRoot = context.parseXml(inkPath);
                                        if (inkRoot != null) {
                                            // Built with 1001 and 1, and readDiagramData then
                                            // fills in the ink content and stroke style.
                                            lastShape = new ShapeObject(auxSheet,
                                                    1001,
                                                    1, null, null);
                                            readDiagramData(inkRoot, lastShape);
                                            if (inkId != -1) {
                                                lastShape.setLevel(inkId);
                                            }
                                            if (inkName != null) {
                                                lastShape.setAttrBoolA(false);
                                                lastShape.setName(inkName);
                                            }
                                            SheetObjectUtil.initAdjustFlags(lastShape);
                                            lastShape.setImported(true);
                                            lastShape.setFlagBitLow(true);
                                            sheet.getShapeModel().setObjectInSheet(lastShape, false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Graph Frame
                    Element grNode = (Element) ParseUtil.selectChild(child, "graphicFrame");
                    // Graphic frames are skipped while reading chart user shapes, so diagrams are
                    // never added to a chart here.
                    if (grNode != null && !chartOnly) {
                        int id = -1;
                        String name = null;
                        Element nvPr = (Element) ParseUtil.selectChild(grNode, "nvGraphicFramePr");
                        if (nvPr != null) {
                            Element cNvPr = (Element) ParseUtil.selectChild(nvPr, "cNvPr");
                            if (cNvPr != null) {
                                id = NumberParser.parseInt(cNvPr.attributeValue("id"), -1);
                                name = cNvPr.attributeValue("name");
                            }
                        }

                        Element graphic = (Element) ParseUtil.selectChild(grNode, "graphic");
                        if (graphic != null) {
                            Element graphicData = (Element) ParseUtil.selectChild(graphic, "graphicData");
                            if (graphicData != null) {
                                Element ole = (Element) ParseUtil.selectChild(graphicData, "legacyDrawing");
                                if (ole != null) {
                                    lastShape = readLegacyDrawing(ole, false);
                                }
                                // Chart
                                Element subchild = (Element) ParseUtil.selectChild(graphicData, "chart");
                                if (subchild != null) {
                                    Element choice = subchild;
                                    String target = relations.getTargetById(choice.attributeValue("id"));
                                    // A missing relationship throws here, and the catch below ends
                                    // the reading of this part.
                                    String chartPath = context.getBasePath(true) + "xl" + target.substring(2);
                                    // charts are stored as array of objects...
                                    // to enable multiple charts on one sheet
                                    if (forceType != 0) {
                                        // Same view-type handling as readGroup: non-zero marks the
                                        // sheet, 1 registers an application chart without creating
                                        // a shape.
                                        sheet.setSSType((byte) 1);
                                    }
                                    int row = auxSheet.setSingleRowObject(new ChartFlagAttr[]{new ChartFlagAttr()});
                                    chartHolder = new ChartObject(auxSheet, row);
                                    if (forceType == 1) {
                                        sheet.getBook().setApplicationChart(sheet.getID(), chartHolder);
                                    }
                                    ChartReader cReader = new ChartReader(context, xlsxReader);
                                    cReader.readChart(null, chartPath, auxSheet, row, forceType, bNewFile);
                                    this.pendingPart = cReader.getUserShapesPath();
                                    // Any forceType other than 1 wraps the chart in a shape that
                                    // takes the frame's id and name.
                                    if (forceType != 1) {
                                        lastShape = new ShapeObject(auxSheet,
                                                chartHolder,
                                                1,
                                                null, null);
                                        lastShape.setColIndex(3);
                                        if (lastShape != null) {
                                            DiagramImporter.initShape(lastShape);
                                            SheetObjectUtil.initAdjustFlags(lastShape);
                                            lastShape.setImported(true);
                                            lastShape.setFlagBitLow(true);
                                            //id
                                            if (id != -1) {
                                                lastShape.setLevel(id);
                                            }
                                            if (name != null) {
                                                lastShape.setAttrBoolA(false);
                                                lastShape.setName(name);
                                            }
                                            if (chartOnly) {
                                                if (chartHolder != null) {
                                                }
                                            } else {
                                                sheet.getShapeModel().setObjectInSheet(lastShape, false);
                                            }
                                        }
                                    }
                                }

                                // Diagram
                                if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(graphicData.attributeValue("uri"))) {
                                    // Frames whose graphicData uri is the DrawingML diagram
                                    // namespace are handed to a DiagramImporter that reports back
                                    // to this reader.
                                    DiagramImporter diagramImporter = new DiagramImporter(auxSheet, 24);
                                    diagramImporter.setListener(this);
                                    diagramImporter.load(graphicData, relations, context);
                                    ShapeObject shapeObject = diagramImporter.getShape();
                                    // On success the diagram shape is kept in diagramShapes and
                                    // placed like any other shape.
                                    if (shapeObject != null) {
                                        if (diagramShapes == null) {
                                            diagramShapes = new ArrayList<>();
                                        }
                                        diagramShapes.add(shapeObject);
                                        lastShape = shapeObject;
                                        if (id != -1) {
                                            lastShape.setLevel(id);
                                        }
                                        if (name != null) {
                                            lastShape.setAttrBoolA(false);
                                            lastShape.setName(name);
                                        }
                                        if (chartOnly) {
                                            if (chartHolder != null) {
                                                chartHolder.getShapeModel().addSingle(lastShape, false);
                                            }
                                        } else {
                                            sheet.getShapeModel().setObjectInSheet(lastShape, false);
                                        }
                                    } else if (diagramImporter.isFailed()) {
                                        // On failure a placeholder layout group is registered, and
                                        // it is queued in pendingShapes at the same index as its
                                        // importer in pendingDiagrams.
                                        lastShape = diagramImporter.newLayoutNode(id, name);
                                        sheet.getShapeModel().setObjectInSheet(lastShape, false);
                                        if (pendingShapes == null) {
                                            pendingShapes = new ArrayList<>();
                                        }
                                        if (pendingDiagrams == null) {
                                            pendingDiagrams = new ArrayList<>();
                                        }
                                        pendingShapes.add((ShapeGroup) lastShape);
                                        pendingDiagrams.add(diagramImporter);
                                    } else {
                                        // An importer that neither produced a shape nor failed is
                                        // released, and lastShape is restored to the previous
                                        // shape.
                                        diagramImporter.release();
                                    }
                                }
                            }
                        }
                    }

                    Element cxnNode = (Element) ParseUtil.selectChild(child, "cxnSp");//cxnSp 带连接点的自选图形
                    if (cxnNode != null) {
                        lastShape = readConnector(cxnNode, 1, null, spCps);
                    }
                    // 处理锚点属性 twoCellAnchor / oneCellAnchor
                    if (SheetObjectUtil.pictureInfos != null) {
                        // A shape whose kind has a stored layout state (a top-level group stored
                        // by id) is placed as type 2 so that the cell anchor is also recorded in
                        // that state; other shapes are placed as type 1.
                        if (lastShape != null) {
                            LayoutState layoutState = SheetObjectUtil.pictureInfos.get(lastShape.getKind());
                            if (layoutState != null) {
                                readAnchor(child, lastShape, layoutState, 2, spCps);
                                SheetObjectUtil.pictureInfos.put(lastShape.getKind(), layoutState);
                            } else {
                                readAnchor(child, lastShape, null, 1, spCps);
                            }
                        }
                    } else if (lastShape != null) {
                        readAnchor(child, lastShape, null, 1, spCps);
                    }
                    // clientData: fPrintsWithSheet specifies whether the shape is printed with the sheet
                    Element data = (Element) ParseUtil.selectChild(child, "clientData");
                    if (data != null) {
                        // fPrintsWithSheet defaults to printing; only an explicit 0 turns printing
                        // off.
                        int z = NumberParser.parseInt(data.attributeValue("fPrintsWithSheet"), 1);
                        boolean flag = z == 1 ? true : false;
                        if (lastShape != null) {
                            if (flag)
                                lastShape.setPrintMode(1);
                            else
                                lastShape.setPrintMode(0);
                        }
                    }
                    // editAs: oneCell, twoCell, absolute
                    String editAs = ((Element) child).attributeValue("editAs");
                    // editAs oneCell gives anchor mode 1 and absolute gives 2; twoCell or any
                    // other value gives 0. Without editAs, a oneCellAnchor element gives 1 and
                    // other anchors give 0.
                    if (lastShape != null) {
                        int type = 0;
                        if (editAs != null) {
                            if (editAs.equalsIgnoreCase("oneCell")) {
                                type = 1;
                            } else if (editAs.equalsIgnoreCase("absolute")) {
                                type = 2;
                            }
                        } else if ("oneCellAnchor".equalsIgnoreCase(child.getName())) {
                            type = 1;
                        }
                        lastShape.setAnchorMode(type);
                    }
                    // Restores the previous shape when this anchor produced none, so a later
                    // anchor or the return value still sees a shape.
                    if (lastShape == null)
                        lastShape = previous;
                    // read the user shapes of the chart
                    if (this.pendingPart != null) {
                        // pendingPart is cleared before the recursive call so that the nested
                        // readDrawing does not read it again. Relationships and chartOnly are
                        // restored afterwards, but lastShape keeps what the nested call left.
                        Relationships oldRels = relations;
                        Element xShapes = context.parseXml(this.pendingPart);
                        relations = context.getRelationsFor(this.pendingPart);
                        this.pendingPart = null;
                        chartOnly = true;
                        // The nested call also runs the connector pass below over the shared maps,
                        // and catches its own exceptions.
                        readDrawing(xShapes, 0, true);
                        chartOnly = false;
                        relations = oldRels;
                    }
                }
            }

            //处理图形连接符号
            ShapeObject[] shapes = connectionRefs.keySet().toArray(new ShapeObject[1]);
            // toArray with a one-slot array returns that slot holding null when the map is empty,
            // which the null test below skips.
            int count1 = shapes.length;
            for (int i = 0; i < count1; i++) {
                if (shapes[i] != null) {
                    // Only connectors whose geometry type is 32 to 40 are linked; the references
                    // of other shapes stay unused.
                    int type = shapes[i].getGeometry().getShapeType();
                    if (type >= 32 && type <= 40) {
                        int[] refs = connectionRefs.get(shapes[i]);
                        ShapeObject startShape = shapesById.get(refs[0]);
                        ShapeObject endShape = shapesById.get(refs[2]);
                        if (SheetObjectUtil.groupLinks == null) {
                            SheetObjectUtil.groupLinks = new HashMap<>();
                        }
                        // The cNvPr ids are mapped to internal shape ids, -1 when unknown, and
                        // stored as {start id, end id, start idx, end idx}. Because this runs
                        // after every anchor, an end that comes after the connector in the part
                        // still resolves.
                        SheetObjectUtil.groupLinks.put(shapes[i].getId(),
                                new int[]{startShape == null ? -1 : startShape.getId(),
                                        endShape == null ? -1 : endShape.getId(), refs[1], refs[3]});
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends the part at that anchor; shapes already built stay registered.
            e.printStackTrace();
        }
        // True when some shape exists, including one kept from an earlier anchor or part.
        return lastShape != null;
    }

    public ShapeObject[] getShapesFor(String shapeId) {
        return null;
    }

    /**
     * Drops every reference held by the reader. The two id maps are set to null, and initialize
     * does not recreate them, so no further reading should follow on this instance.
     */
    public void reset() {
        sheet = null;
        auxSheet = null;
        lastShape = null;
        relations = null;
        defaultColor = null;
        context = null;
        document = null;
        chartHolder = null;
        pendingPart = null;
        partName = null;
        if (connectionRefs != null) {
            connectionRefs.clear();
            connectionRefs = null;
        }
        if (shapesById != null) {
            shapesById.clear();
            shapesById = null;
        }
        if (spElements != null) {
            spElements.clear();
            spElements = null;
        }
        if (grpElements != null) {
            grpElements.clear();
            grpElements = null;
        }
        if (cxnElements != null) {
            cxnElements.clear();
            cxnElements = null;
        }
        if (commentShapes != null) {
            commentShapes.clear();
            commentShapes = null;
        }
        if (diagramShapes != null) {
            diagramShapes.clear();
            diagramShapes = null;
        }
        if (pendingShapes != null) {
            pendingShapes.clear();
            pendingShapes = null;
        }
        if (pendingDiagrams != null) {
            pendingDiagrams.clear();
            pendingDiagrams = null;
        }
    }

    /**
     * Diagram shapes built by successful imports, or null when no diagram was ever read.
     */
    public List<ShapeObject> getShapes() {
        return diagramShapes;
    }

    /**
     * Placeholder groups for failed diagram imports, matched by index with getDiagrams; null when
     * there were none.
     */
    public List<ShapeGroup> getConnectors() {
        return pendingShapes;
    }

    /**
     * Importers of failed diagrams, in the same order as the groups from getConnectors.
     */
    public List<DiagramImporter> getDiagrams() {
        return pendingDiagrams;
    }
}
