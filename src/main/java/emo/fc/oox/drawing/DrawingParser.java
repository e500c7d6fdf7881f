/*
 * Builds one ShapeObject from a drawing element of a word-processing document. A "drawing" element
 * goes down the DrawingML path: the anchor or inline child gives position, size, wrapping and
 * spacing, and graphicData gives chart, picture, diagram or ink content. Each resulting shape is
 * stored in row 49 of the aux sheet and is z-ordered through relativeHeight. Any other element is
 * handed to a fresh VmlShapeParser, with OLE attributes staged in a static cache that is dropped
 * again before returning. The shapeId and description fields and the lazily built shapes list and
 * textReader carry state from one createShape call to the next.
 */
package emo.fc.oox.drawing;

import emo.draw.shape.ObjectEditor;
import android.util.Base64;

import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import emo.fc.vml.FileUrlHelper;
import emo.fc.vml.ParseUtil;
import emo.fc.vml.VmlShapeParser;
import app.strings.OOXReader;
import app.strings.Relationship;
import app.strings.Relationships;
import app.strings.TextBodyReader;
import app.strings.CellFormatUtil;
import emo.fc.oox.chart.ChartReader;
import emo.fc.oox.table.NoteImporter;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.attr.NumberParser;
import emo.image.ImageKit;
import emo.image.Picture;
import emo.shape2.EmbeddedObject;
import emo.shape2.ShapeStyle;
import emo.url.HyperLink;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.unit.UnitUtil;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Element;
import org.dom4j.Node;
import orge.dom4j.io.ESAXReader;

/**
 * One instance serves one sheet/document pair. Repeated createShape calls share its fields, so the
 * docPr values, the shapes list and the text reader persist between drawings.
 */
public class DrawingParser {
    private static final String TAG = DrawingParser.class.getSimpleName();
    /**
     * Id read from the last docPr seen, or -1 when it was unparsable. It is not reset per call, so
     * a drawing without docPr reuses the previous drawing's id.
     */
    private int shapeId;
    /**
     * The docPr "descr" text, kept in the same way as shapeId, and copied onto the shape only when
     * it is non-empty.
     */
    private String description;
    /**
     * Only the root shapes of imported diagrams are added here. The list is created on the first
     * diagram, so it stays null until then.
     */
    private ArrayList<ShapeObject> shapes;
    /**
     * One map handed to every VmlShapeParser this instance creates, so style entries one VML call
     * adds are seen by later calls.
     */
    private HashMap<String, String> styleMap = new HashMap<>();
    public AuxSheet sheet;
    public WPDocument wbs;
    /**
     * Base directory against which relationship targets of images and ink parts are resolved.
     */
    private String resDir;
    /**
     * Relationship set used to look up chart, image, hyperlink and ink ids. It is also copied into
     * VmlShapeParser's static field on the VML path.
     */
    Relationships mediaParts;
    /**
     * Passed to VmlShapeParser.setRelations on the VML path.
     */
    public NoteImporter context;
    /**
     * Package access: resolves target paths, opens entries for copying, supplies the style store
     * and the drawing text reader.
     */
    private OOXReader packageReader;
    /**
     * The DrawingML text reader of the document's diagrams (DiagramImporter, type 25, reads their
     * txBody through it): the package's text body reader, set up on this parser's sheet and
     * document when the first diagram is read.
     */
    public TextBodyReader textReader;

    /**
     * Stores the references as given, without checks. Any of them may be used later by
     * createShape, so callers must supply those that the expected content needs.
     */
    public DrawingParser(String resDir, AuxSheet sheet, WPDocument wbs, Relationships mediaParts, NoteImporter context, OOXReader packageReader) {
        this.sheet = sheet;
        this.wbs = wbs;
        this.resDir = resDir;
        this.mediaParts = mediaParts;
        this.context = context;
        this.packageReader = packageReader;
    }

    /**
     * Maps a positionH relativeFrom value, ignoring case. Null, "column" and any unknown value
     * give 2, "character" gives 3, "page" gives 1, and "margin" plus the four named margins all
     * give 0. For example "insideMargin" gives 0 and "bogus" gives 2.
     */
    private byte parseHRelativeFrom(String s) {
        if (s == null || s.equalsIgnoreCase("column")) {
            return (byte) 2;
        }
        if (s.equalsIgnoreCase("character")) {
            return (byte) 3;
        }
        if (s.equalsIgnoreCase("margin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("page")) {
            return (byte) 1;
        }
        if (s.equalsIgnoreCase("leftMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("rightMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("insideMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("outsideMargin")) {
            return (byte) 0;
        }
        return (byte) 2;
    }

    /**
     * Fills an ink shape from a parsed ink part. The "data" annotation, Base64-decoded, becomes
     * the shape's EmbeddedObject content. The "types" annotation becomes the context bytes. The
     * first trace's brushRef picks color and width from definitions, and the numbers of all traces
     * form the point list of the ShapeStyle.
     */
    private void applyInkData(Element ppt, ShapeObject shapeObj) {
        Element data = ppt.element("definitions");
        List<Element> ts = ppt.elements("trace");
        List<Element> as = ppt.elements("annotation");
        EmbeddedObject dataObject = null;
        byte[] contexts = null;
        // Nothing at all is read unless a definitions element exists.
        if (data != null && as != null) {
            for (Element ele2 : as) {
                String type = ele2.attributeValue("type");
                if ("data".equals(type)) {
                    String texts = ele2.getTextTrim();
                    // Flag 0 is Base64.DEFAULT. If several "data" annotations exist, each replaces
                    // the content and the last one stays.
                    byte[] drawingData = Base64.decode(texts, 0);
                    dataObject = new EmbeddedObject(drawingData, (emo.shape2.ShapeStyle) null);
                    dataObject.setSolidObject(shapeObj);
                    shapeObj.setContent(dataObject);
                } else if ("types".equals(type)) {
                    String texts2 = ele2.getTextTrim();
                    contexts = Base64.decode(texts2, 0);
                }
            }
            // The style is built only when traces, decoded data and context bytes are all present.
            // Otherwise the shape keeps its content with no style.
            if (ts != null && ts.size() > 0 && data != null && dataObject != null && contexts != null) {
                String contextRef = ts.get(0).attributeValue("contextRef");
                String brushRef = ts.get(0).attributeValue("brushRef");
                // Defaults of black and 2.0 are used whenever no matching brush property overrides
                // them.
                int color = Color.BLACK.getRGB();
                float strokeWidth = 2.0f;
                // Alpha, color and width are set on the data object only when the first trace
                // names both a context and a brush. The ShapeStyle below still gets the color and
                // width either way.
                if (contextRef != null && brushRef != null) {
                    List<Element> brushes = data.elements();
                    if (brushes != null) {
                        float strokeWidth2 = 2.0f;
                        for (int i = 0; i < brushes.size(); i++) {
                            Element ele3 = brushes.get(i);
                            // A brush matches when brushRef equals "#" plus its id, e.g. brushRef
                            // "#br1" matches id "br1". Every matching brush is scanned, so a later
                            // one overrides an earlier one.
                            if (brushRef.equals("#" + ele3.attributeValue("id"))) {
                                List<Element> elements = ele3.elements();
                                if (elements != null) {
                                    for (int j = 0; j < elements.size(); j++) {
                                        Element ele4 = elements.get(j);
                                        if ("brushProperty".equals(ele4.getName())) {
                                            String name = ele4.attributeValue("name");
                                            String value = ele4.attributeValue("value");
                                            String units = ele4.attributeValue("units");
                                            if ("color".equals(name)) {
                                                Color col = ParseUtil.parseColor(value);
                                                if (col != null) {
                                                    color = col.getRGB();
                                                }
                                            } else if ("width".equals(name)) {
                                                // Value and units are joined before parsing, e.g.
                                                // "0.05" and "cm" become "0.05cm" for
                                                // ParseUtil.parseNumber.
                                                strokeWidth2 = ParseUtil.parseNumber(value + units);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Stays 2.0 when no brush matches or none has a width property.
                        strokeWidth = strokeWidth2;
                    }
                    dataObject.setAlpha(255);
                    dataObject.setColor(color);
                    dataObject.setStrokeWidth(strokeWidth);
                }
                // Each trace is split on commas into points, and only the first two
                // space-separated numbers of a point are kept. All traces go into one flat list:
                // "10 20, 30 40 5" adds 10, 20, 30, 40, while a point with a single number is
                // skipped.
                ArrayList<Float> vv = new ArrayList<>();
                for (Element t : ts) {
                    String ws = t.getTextTrim();
                    if (ws != null && ws.length() > 0) {
                        StringTokenizer ss = new StringTokenizer(ws, ",");
                        while (ss.hasMoreTokens()) {
                            String tt = ss.nextToken().trim();
                            String[] vs = tt.split(" ");
                            if (vs != null && vs.length > 1) {
                                vv.add(Float.valueOf(vs[0]));
                                vv.add(Float.valueOf(vs[1]));
                            }
                        }
                    }
                }
                float[] vs2 = new float[vv.size()];
                for (int i2 = 0; i2 < vv.size(); i2++) {
                    // Every coordinate is divided by FormatTables.scale before it goes into the
                    // style.
                    vs2[i2] = vv.get(i2).floatValue() / FormatTables.scale;
                }
                ShapeStyle style = new ShapeStyle(color, strokeWidth, contexts, vs2);
                dataObject.setStyle(style);
            }
        }
    }

    /**
     * Maps align text, ignoring case: left 0, center 1, right 2, inside 3, outside 4. Null or
     * unknown text gives -1, the same value createShape uses for "no alignment".
     */
    private byte parseHAlign(String s) {
        if (s == null) {
            return (byte) -1;
        }
        if (s.equalsIgnoreCase("left")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("center")) {
            return (byte) 1;
        }
        if (s.equalsIgnoreCase("right")) {
            return (byte) 2;
        }
        if (s.equalsIgnoreCase("inside")) {
            return (byte) 3;
        }
        return s.equalsIgnoreCase("outside") ? (byte) 4 : (byte) -1;
    }

    /**
     * Maps the wrapText attribute of a wrap element. A missing attribute defaults to "bothSides",
     * and both that and any unknown value give 0. "left" gives 1, "right" 2 and "largest" 3.
     */
    private byte parseWrapText(Element ele) {
        String wrapText = ele.attributeValue("wrapText", "bothSides");
        if (wrapText != null && !wrapText.equalsIgnoreCase("bothSides")) {
            if (wrapText.equalsIgnoreCase("left")) {
                return (byte) 1;
            }
            if (wrapText.equalsIgnoreCase("right")) {
                return (byte) 2;
            }
            return wrapText.equalsIgnoreCase("largest") ? (byte) 3 : (byte) 0;
        }
        return (byte) 0;
    }

    /**
     * Vertical counterpart of parseHRelativeFrom. Null, "paragraph" and unknown values give 2,
     * "line" gives 3, "page" gives 1, and "margin" plus the four named margins give 0.
     */
    private byte parseVRelativeFrom(String s) {
        if (s == null || s.equalsIgnoreCase("paragraph")) {
            return (byte) 2;
        }
        if (s.equalsIgnoreCase("line")) {
            return (byte) 3;
        }
        if (s.equalsIgnoreCase("margin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("page")) {
            return (byte) 1;
        }
        if (s.equalsIgnoreCase("topMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("bottomMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("insideMargin")) {
            return (byte) 0;
        }
        if (s.equalsIgnoreCase("outsideMargin")) {
            return (byte) 0;
        }
        return (byte) 2;
    }

    /**
     * Maps vertical align text, ignoring case: top 0, center 1, bottom 2, inside 3, outside 4.
     * Null or unknown text gives -1.
     */
    private byte parseVAlign(String align) {
        if (align == null) {
            return (byte) -1;
        }
        if (align.equalsIgnoreCase("top")) {
            return (byte) 0;
        }
        if (align.equalsIgnoreCase("center")) {
            return (byte) 1;
        }
        if (align.equalsIgnoreCase("bottom")) {
            return (byte) 2;
        }
        if (align.equalsIgnoreCase("inside")) {
            return (byte) 3;
        }
        return align.equalsIgnoreCase("outside") ? (byte) 4 : (byte) -1;
    }

    /**
     * Returns the built shape or null. Any exception is printed and whatever shape exists at that
     * moment is returned, which may be only partly configured.
     */
    public ShapeObject createShape(Element ele) {
        ShapeObject shape = null;
        try {
            // Only an element whose name is exactly "drawing" takes the DrawingML path; anything
            // else goes to the VML parser below.
            if ("drawing".equals(ele.getName())) {
                int wrapType = -1;
                float offsetx = 0.0f;
                float offsety = 0.0f;
                float ptx;
                float pty;
                float extx = 0.0f;
                float exty = 0.0f;
                // A floating anchor is preferred. When it is absent, inline is tried and the wrap
                // type becomes 6; if neither exists, the method ends with null.
                Node doc1 = ParseUtil.selectChild(ele, "anchor");
                if (doc1 == null) {
                    doc1 = ParseUtil.selectChild(ele, "inline");
                    wrapType = 6;
                }
                // Node type 1 is the DOM element node type, the check used before each cast to
                // Element in this method.
                if (doc1 != null && doc1.getNodeType() == 1) {
                    // These defaults equal what the parse helpers give for missing input, so an
                    // anchor without positionH/positionV keeps alignment -1 and relativeFrom 2.
                    byte hAlign = -1;
                    byte hRelativeFrom = 2;
                    byte vAlign = -1;
                    byte vRelativeFrom = 2;
                    Node docPr = ParseUtil.selectChild(doc1, "docPr");
                    if (docPr != null && docPr.getNodeType() == 1) {
                        // Id text that does not parse gives -1, which later skips setting the
                        // group index from it.
                        this.shapeId = NumberParser.parseIntOrDefault(ParseUtil.attributeValue(((Element) docPr), "id", true), -1);
                        String descr = ParseUtil.attributeValue(((Element) docPr), "descr", true);
                        this.description = descr;
                    }
                    // Offsets are given in EMU (12700 per point)
                    Node positionH = ParseUtil.selectChild(doc1, "positionH");
                    if (positionH != null && positionH.getNodeType() == 1) {
                        // A missing relativeFrom is read as "column", which maps to 2.
                        String fromh = ((Element) positionH).attributeValue("relativeFrom", "column");
                        hRelativeFrom = parseHRelativeFrom(fromh);
                        Node alignNode = ParseUtil.selectChild(positionH, "align");
                        if (alignNode != null && alignNode.getNodeType() == 1) {
                            String align = alignNode.getText();
                            hAlign = parseHAlign(align);
                        }
                        Node offsetNode = ParseUtil.selectChild(positionH, "posOffset");
                        // An explicit posOffset overrides any align value by resetting hAlign to
                        // -1. For example 127000 becomes 10.0 times UnitUtil.pixelScale, and
                        // non-numeric text becomes 0.
                        if (offsetNode != null && offsetNode.getNodeType() == 1) {
                            String offset = offsetNode.getText();
                            if (offset != null) {
                                offsetx = NumberParser.parseIntOrDefault(offset, 0) / 12700.0f * UnitUtil.pixelScale;
                                hAlign = -1;
                            }
                        }
                    }
                    Node positionV = ParseUtil.selectChild(doc1, "positionV");
                    if (positionV != null && positionV.getNodeType() == 1) {
                        // The same "column" default is used vertically. parseVRelativeFrom does
                        // not know it and falls back to 2, the same result as "paragraph".
                        String fromv = ((Element) positionV).attributeValue("relativeFrom", "column");
                        vRelativeFrom = parseVRelativeFrom(fromv);
                        Node alignNode2 = ParseUtil.selectChild(positionV, "align");
                        if (alignNode2 != null && alignNode2.getNodeType() == 1) {
                            String align2 = alignNode2.getText();
                            vAlign = parseVAlign(align2);
                        }
                        Node offsetNode2 = ParseUtil.selectChild(positionV, "posOffset");
                        if (offsetNode2 != null && offsetNode2.getNodeType() == 1) {
                            String offset2 = offsetNode2.getText();
                            if (offset2 != null) {
                                offsety = NumberParser.parseIntOrDefault(offset2, 0) / 12700.0f * UnitUtil.pixelScale;
                                vAlign = -1;
                            }
                        }
                    }
                    // The final point adds simplePos x/y to the posOffset values. When simplePos
                    // is absent, both coordinates are 0 and the offsets are not used. For example,
                    // simplePos x=0 with posOffset 127000 gives ptx = 10 × pixelScale.
                    Node simplePos = ParseUtil.selectChild(doc1, "simplePos");
                    if (simplePos != null && simplePos.getNodeType() == 1) {
                        pty = offsety + NumberParser.parseFloatOrDefault(((Element) simplePos).attributeValue("y", "0"), 0.0f) / 12700.0f * UnitUtil.pixelScale;
                        ptx = NumberParser.parseFloatOrDefault(((Element) simplePos).attributeValue("x", "0"), 0.0f) / 12700.0f * UnitUtil.pixelScale + offsetx;
                    } else {
                        ptx = 0.0f;
                        pty = 0.0f;
                    }
                    // Width and height from cx/cy, converted like the offsets and left at 0
                    // without an extent.
                    Node extent = ParseUtil.selectChild(doc1, "extent");
                    if (extent != null && extent.getNodeType() == 1) {
                        extx = NumberParser.parseFloatOrDefault(((Element) extent).attributeValue("cx", "0"), 0.0f) / 12700.0f * UnitUtil.pixelScale;
                        exty = NumberParser.parseFloatOrDefault(((Element) extent).attributeValue("cy", "0"), 0.0f) / 12700.0f * UnitUtil.pixelScale;
                    }
                    // The wrap elements are tested in a fixed order and a later match overwrites
                    // an earlier one. Only square, tight and through wraps also set the wrapText
                    // byte.
                    byte wrapSquare = -1;
                    Node wrapSquare2 = ParseUtil.selectChild(doc1, "wrapSquare");
                    if (wrapSquare2 != null && wrapSquare2.getNodeType() == 1) {
                        wrapType = 0;
                        wrapSquare = parseWrapText((Element) wrapSquare2);
                    }
                    Node wrapTight = ParseUtil.selectChild(doc1, "wrapTight");
                    if (wrapTight != null && wrapTight.getNodeType() == 1) {
                        wrapType = 1;
                        wrapSquare = parseWrapText((Element) wrapTight);
                    }
                    Node wrapThrough = ParseUtil.selectChild(doc1, "wrapThrough");
                    if (wrapThrough != null && wrapThrough.getNodeType() == 1) {
                        wrapType = 2;
                        wrapSquare = parseWrapText((Element) wrapThrough);
                    }
                    Node wrapTopAndBottom = ParseUtil.selectChild(doc1, "wrapTopAndBottom");
                    if (wrapTopAndBottom != null && wrapTopAndBottom.getNodeType() == 1) {
                        wrapType = 3;
                    }
                    // With wrapNone, behindDoc "1" gives 4 and "0" gives 5. Any other or missing
                    // value keeps the earlier wrap type: 6 for inline, otherwise -1 or the last
                    // wrap element found.
                    Node wrapNone = ParseUtil.selectChild(doc1, "wrapNone");
                    if (wrapNone != null && wrapNone.getNodeType() == 1) {
                        String bd = ((Element) doc1).attributeValue("behindDoc");
                        int order = NumberParser.parseIntOrDefault(bd, -1);
                        if (order == 1) {
                            wrapType = 4;
                        } else if (order == 0) {
                            wrapType = 5;
                        }
                    }
                    // Kept as raw strings so they can be converted, or defaulted, once a shape
                    // exists.
                    String distT = ((Element) doc1).attributeValue("distT");
                    String distB = ((Element) doc1).attributeValue("distB");
                    String distL = ((Element) doc1).attributeValue("distL");
                    String distR = ((Element) doc1).attributeValue("distR");
                    Node graphic = ParseUtil.selectChild(doc1, "graphic");
                    if (graphic != null && graphic.getNodeType() == 1) {
                        Node graphicdata = ParseUtil.selectChild(graphic, "graphicData");
                        if (graphicdata != null && graphicdata.getNodeType() == 1) {
                            // A chart only gets an empty shape and a resolved part path here. Its
                            // data is loaded by ChartReader after the shape has been placed and
                            // sized.
                            Node chartNode = ParseUtil.selectChild(graphicdata, "chart");
                            String chartFilePath = null;
                            if (chartNode != null && chartNode.getNodeType() == 1) {
                                String chartId = ((Element) chartNode).attributeValue("id");
                                chartFilePath = this.packageReader.resolveTargetPath(this.mediaParts, chartId, null, 0);
                                shape = new ShapeObject(this.sheet, 3, 1, null, null);
                                if (shape != null) {
                                    shape.setInitialized(true);
                                    shape.setAspectLocked(true);
                                }
                                if (this.shapeId != -1) {
                                    shape.setGroupIndex(this.shapeId);
                                }
                            } else {
                                shape = null;
                            }
                            // When the picture chain resolves fully, the picture shape replaces
                            // any shape made above.
                            Node picNode = ParseUtil.selectChild(graphicdata, "pic");
                            if (picNode != null && picNode.getNodeType() == 1) {
                                Node blipFill = ParseUtil.selectChild(picNode, "blipFill");
                                if (blipFill != null && blipFill.getNodeType() == 1) {
                                    Node blip = ParseUtil.selectChild(blipFill, "blip");
                                    if (blip != null && blip.getNodeType() == 1) {
                                        // The blip's embed id is looked up in mediaParts, and the
                                        // target is resolved against resDir to give the image path
                                        // inside the package.
                                        String id = ParseUtil.attributeValue(((Element) blip), "embed", true);
                                        if (id != null && this.mediaParts != null) {
                                            Relationship part = this.mediaParts.getRelationById(id);
                                            if (part != null) {
                                                String picUrl = part.getTarget();
                                                if (picUrl != null) {
                                                    String image = ParseUtil.resolveUrl(this.resDir, picUrl).getPath();
                                                    String pic = ImageKit.getFormatPath(image);
                                                    shape = new ShapeObject(this.sheet, 0, 75, null, null);
                                                    if (shape != null) {
                                                        shape.setInitialized(true);
                                                        shape.setAspectLocked(true);
                                                    }
                                                    if (this.shapeId != -1) {
                                                        shape.setGroupIndex(this.shapeId);
                                                    }
                                                    if (docPr != null && docPr.getNodeType() == 1) {
                                                        Node hlinkClicknode = ParseUtil.selectChild(docPr, "hlinkClick");
                                                        if (hlinkClicknode != null) {
                                                            Element hlinkClick = (Element) hlinkClicknode;
                                                            // A docPr hlinkClick becomes a HyperLink stored as
                                                            // the shape's cell object.
                                                            HyperLink hyperLink = ShapeFill.createHyperlink(25, hlinkClick, this.mediaParts, this.sheet);
                                                            if (hyperLink != null) {
                                                                shape.setCellObject(hyperLink);
                                                            }
                                                        }
                                                    }
                                                    ObjectEditor content1 = shape.getContent();
                                                    final Picture picture = content1 instanceof Picture ? (Picture) content1 : null;
                                                    picture.setISheet(this.sheet);
                                                    Node lum = ParseUtil.selectChild(blip, "lum");
                                                    if (lum != null && lum.getNodeType() == 1) {
                                                        // Brightness and contrast are in 1/100000 units.
                                                        // bright=20000 gives 0.2, so setLum(1.2);
                                                        // contrast=-30000 gives -0.3. Values outside ±100000
                                                        // fall outside [-1, 1] and are ignored.
                                                        float bright = NumberParser.parseIntOrDefault(ParseUtil.attributeValue(((Element) lum), "bright", true), -1) / 100000.0f;
                                                        float contrast = NumberParser.parseIntOrDefault(ParseUtil.attributeValue(((Element) lum), "contrast", true), -1) / 100000.0f;
                                                        if (bright >= -1.0f && bright <= 1.0f) {
                                                            picture.setLum(bright + 1.0f);
                                                        }
                                                        if (contrast >= -1.0f && contrast <= 1.0f) {
                                                            picture.setContrast(contrast);
                                                        }
                                                    }
                                                    // Only clrTo is used. resolveColor must run first,
                                                    // because getMainColor then reads the color it left
                                                    // in the style store.
                                                    Element color = (Element) ParseUtil.selectChild(blip, "clrChange");
                                                    if (color != null) {
                                                        Color color2 = null;
                                                        Element clrFrom = (Element) ParseUtil.selectChild(color, "clrFrom");
                                                        Element clrTo = (Element) ParseUtil.selectChild(color, "clrTo");
                                                        if (clrTo != null) {
                                                            this.packageReader.getStyleStore().resolveColor(clrTo, null, -1);
                                                            color2 = this.packageReader.getStyleStore().getMainColor();
                                                        }
                                                        if (color2 != null) {
                                                            picture.setTransparencyColor(color2);
                                                        }
                                                    }
                                                    // The crop edges are in thousandths of a percent, so
                                                    // l=25000 gives 25.0. A pair is applied only when
                                                    // one side is non-zero, each side is below 100 and
                                                    // their sum is below 100. For example t=60000 with
                                                    // b=50000 sums to 110 and the vertical crop is
                                                    // skipped.
                                                    Node srcRect = ParseUtil.selectChild(blipFill, "srcRect");
                                                    if (srcRect != null && srcRect.getNodeType() == 1) {
                                                        float l = NumberParser.parseIntOrDefault(((Element) srcRect).attributeValue("l"), 0) / 1000.0f;
                                                        float t2 = NumberParser.parseIntOrDefault(((Element) srcRect).attributeValue("t"), 0) / 1000.0f;
                                                        float r = NumberParser.parseIntOrDefault(((Element) srcRect).attributeValue("r"), 0) / 1000.0f;
                                                        float b = NumberParser.parseIntOrDefault(((Element) srcRect).attributeValue("b"), 0) / 1000.0f;
                                                        if ((t2 != 0.0f || b != 0.0f) && t2 < 100.0f && b < 100.0f && t2 + b < 100.0f) {
                                                            picture.setCropTop(t2);
                                                            picture.setCropBottom(b);
                                                        }
                                                        if ((l != 0.0f || r != 0.0f) && l < 100.0f && r < 100.0f && l + r < 100.0f) {
                                                            picture.setCropLeft(l);
                                                            picture.setCropRight(r);
                                                        }
                                                    }
                                                    // The image entry is copied from the package to a
                                                    // temporary file, and the picture refers to that
                                                    // file's path.
                                                    String formatPath = CellFormatUtil.copyStreamToTemp(this.packageReader.openEntry(pic), pic);
                                                    picture.setImagePath(formatPath);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            DiagramImporter diagramImporter = null;
                            String df = ((Element) graphicdata).attributeValue("uri");
                            // Diagrams are recognized by the graphicData uri. The text reader is
                            // fetched and set up once per parser and reused by every later
                            // diagram, with this parser passed as the importer's text handler.
                            if ("http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(df)) {
                                diagramImporter = new DiagramImporter(this.sheet, 25);
                                if (this.textReader == null) {
                                    this.textReader = this.packageReader.getDrawingHandle();
                                    this.textReader.setup(this.sheet, this.wbs, null);
                                }
                                diagramImporter.setTextHandler(this);
                                diagramImporter.load((Element) graphicdata, this.mediaParts, this.packageReader);
                                // A root shape becomes the result and is also recorded in shapes.
                                // If there is no root and the import failed, a fallback layout
                                // node built from shapeId is used instead, and it is not added to
                                // shapes.
                                ShapeObject rootShape = diagramImporter.getRootShape();
                                if (rootShape != null) {
                                    shape = rootShape;
                                    if (this.shapes == null) {
                                        this.shapes = new ArrayList<>();
                                    }
                                    this.shapes.add(shape);
                                } else if (diagramImporter.isFailed()) {
                                    shape = diagramImporter.newLayoutNode(this.shapeId, null);
                                }
                            } else {
                                // Ink is recognized by its own uri. The contentPart relation is
                                // copied to a temporary file and parsed with ESAXReader, and an
                                // object of type 1001 is filled by applyInkData.
                                if ("http://schemas.microsoft.com/office/word/2010/wordprocessingInk".equals(df)) {
                                    Node contentNode = ParseUtil.selectChild(graphicdata, "contentPart");
                                    if (contentNode != null && contentNode.getNodeType() == 1) {
                                        String id2 = ((Element) contentNode).attributeValue("id");
                                        if (id2 != null && this.mediaParts != null) {
                                            Relationship part2 = this.mediaParts.getRelationById(id2);
                                            if (part2 != null) {
                                                String contentUrl = part2.getTarget();
                                                if (contentUrl != null) {
                                                    String inkPath = ParseUtil.resolveUrl(this.resDir, contentUrl).getPath();
                                                    String idata = CellFormatUtil.copyStreamToTemp(this.packageReader.openEntry(inkPath), inkPath);
                                                    if (idata != null) {
                                                        File ifile = new File(idata);
                                                        if (ifile.exists()) {
                                                            shape = new ShapeObject(this.sheet, 1001, 1, null, null);
                                                            Element proot = new ESAXReader().read(ifile).getRootElement();
                                                            if (proot != null) {
                                                                applyInkData(proot, shape);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Without any recognized content nothing else is set, and null is
                            // returned.
                            if (shape == null) {
                                return shape;
                            }
                            // Set again here because fallback diagram and ink shapes did not
                            // receive it; the layer index below overwrites it in every case.
                            if (this.shapeId != -1) {
                                shape.setGroupIndex(this.shapeId);
                            }
                            String str = this.description;
                            if (str != null && str.length() > 0) {
                                shape.setDescription(this.description);
                            }
                            // The position results are stored as they were derived: horizontal
                            // align and relativeFrom, vertical align and relativeFrom, then the
                            // wrap type narrowed to a byte, which is -1 for an anchor with no wrap
                            // element.
                            shape.setAlignByte(hAlign);
                            shape.setAttrByteD(hRelativeFrom);
                            shape.setAttrByteE(vAlign);
                            shape.setAttrByteF(vRelativeFrom);
                            shape.setWrapType((byte) wrapType);
                            if (wrapSquare != -1) {
                                shape.setAttrByteC(wrapSquare);
                            }
                            // Each distance is converted from EMU the same way as the offsets:
                            // 114300 gives 9.0 times pixelScale. Missing left and right distances
                            // become 12.0, while a missing top or bottom distance is left unset.
                            if (distT != null) {
                                float pt = ParseUtil.parseNumber(distT) / 12700.0f;
                                float pt2 = pt * UnitUtil.pixelScale;
                                shape.setAttrFloatA(pt2);
                            }
                            if (distB != null) {
                                float pt3 = ParseUtil.parseNumber(distB) / 12700.0f;
                                float pt4 = pt3 * UnitUtil.pixelScale;
                                shape.setAttrFloatB(pt4);
                            }
                            if (distL != null) {
                                float pt5 = ParseUtil.parseNumber(distL) / 12700.0f;
                                float pt6 = pt5 * UnitUtil.pixelScale;
                                shape.setAttrFloatC(pt6);
                            } else {
                                shape.setAttrFloatC(12.0f);
                            }
                            if (distR != null) {
                                float pt7 = ParseUtil.parseNumber(distR) / 12700.0f;
                                float pt8 = pt7 * UnitUtil.pixelScale;
                                shape.setAttrFloatD(pt8);
                            } else {
                                shape.setAttrFloatD(12.0f);
                            }
                            // Missing attributes default to allowOverlap "1", locked "0" and
                            // layoutInCell "1". Only the text "1", ignoring case, turns a flag on,
                            // so "true" reads as false.
                            String allowOverlap = ((Element) doc1).attributeValue("allowOverlap", "1");
                            shape.setAllowOverlap(allowOverlap.equalsIgnoreCase("1"));
                            String locked = ((Element) doc1).attributeValue("locked", "0");
                            shape.setLocked(locked.equalsIgnoreCase("1"));
                            String inCell = ((Element) doc1).attributeValue("layoutInCell", "1");
                            shape.setAllowInCell(inCell.equalsIgnoreCase("1"));
                            shape.setAttrIntA(0);
                            // Chart and picture shapes were marked initialized above and keep
                            // their state. Other shapes get the default style and adjust flags
                            // here.
                            if (!shape.isInitialized()) {
                                ShapeFill.applyDefaultStyle(shape);
                                SheetObjectUtil.initAdjustFlags(shape);
                            }
                            // The next free column in row 49 is read before the shape is stored
                            // there, so the shape lands in that column and the same number becomes
                            // its layer index.
                            int layerIndex = DocDoorsKit.getColUsed(this.sheet, 49);
                            DocDoorsKit.setData(this.wbs, this.sheet, 49, layerIndex, shape);
                            shape.setLayerIndex(layerIndex);
                            // the text's anchor names the shape by its column in row 49 (as the VML reader's do)
                            shape.setGroupIndex(layerIndex);
                            // its id (getKind), under which ObjectCache keeps it for its z-order below
                            shape.setLevel(layerIndex);
                            // Every DrawingML shape gets wrap mode 1, whatever the wrap type.
                            shape.setWrapMode((byte) 1);
                            // With relativeHeight, the shape is cached by its kind (set through
                            // setLevel just above, so that call must come first) and registered
                            // with VmlShapeParser for z-ordering. Text that does not parse gives
                            // z=1. Without relativeHeight, the layer is added to the document's
                            // handler 2 instead.
                            String relativeHeight = ((Element) doc1).attributeValue("relativeHeight");
                            if (relativeHeight != null) {
                                ObjectCache.getInstance().putObject(shape.getKind(), shape);
                                int z = NumberParser.parseIntOrDefault(relativeHeight, 1);
                                VmlShapeParser.registerShape(z, shape);
                            } else {
                                ((WPShapeMediator) this.wbs.getHandler(2)).addLayer(layerIndex);
                            }
                            // Diagram shapes are placed only when DiagramImporter accepts the
                            // shape. After a failed import, the fallback group is filled with the
                            // diagram's shapes, and the importer is always released afterwards.
                            if (diagramImporter != null && DiagramImporter.isValidShape(shape)) {
                                shape.setBoundsAnimated(ptx, pty, ptx + extx, pty + exty, true);
                                if (diagramImporter.isFailed()) {
                                    diagramImporter.applyDiagramShapes((ShapeGroup) shape);
                                }
                            }
                            if (diagramImporter != null) {
                                diagramImporter.release();
                            }
                            // The chart is placed before ChartReader loads the part found above
                            // into it, using the same extent values.
                            if (chartNode != null) {
                                shape.setBoundsAnimated(ptx, pty, ptx + extx, pty + exty, true);
                                ChartReader reader2 = new ChartReader(this.packageReader, null);
                                reader2.loadChart(chartFilePath, this.sheet, shape, extx, exty);
                            }
                            // Ink shapes are placed here, since they have no other placement step.
                            if (shape.getObjectType() == 1001) {
                                shape.setBoundsAnimated(ptx, pty, ptx + extx, pty + exty, true);
                            }
                            // For pictures, spPr supplies the fill, transform, line and effects.
                            // The shape was placed without an xfrm only where no other step placed
                            // it.
                            if (picNode != null) {
                                Node spPr = ParseUtil.selectChild(picNode, "spPr");
                                if (spPr != null) {
                                    // A spPr that is not an element ends the method with the shape
                                    // as it stands.
                                    if (spPr.getNodeType() != 1 || shape == null) {
                                        return shape;
                                    }
                                    // The first element child whose name ends in "Fill", e.g.
                                    // solidFill or noFill, is read as the fill and the scan stops.
                                    // If the last child is an element and no fill was found before
                                    // it, the fill is disabled.
                                    List<Node> cs = ((Element) spPr).content();
                                    if (cs != null) {
                                        int l2 = cs.size();
                                        for (int j = 0; j < l2; j++) {
                                            Node wPrNode2 = cs.get(j);
                                            if (wPrNode2.getNodeType() == 1) {
                                                String nm = wPrNode2.getName();
                                                if (nm != null && nm.endsWith("Fill")) {
                                                    shape.setFillAttrIndex(ShapeFill.readFill(shape.getDocument2(), shape.getTypeCodeB(), -1, this.packageReader, (Element) wPrNode2, this.mediaParts, null, null, -1));
                                                    break;
                                                } else if (j == l2 - 1) {
                                                    shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex(), false));
                                                }
                                            }
                                        }
                                    }
                                    Node xfrm = ParseUtil.selectChild(spPr, "xfrm");
                                    if (xfrm != null && xfrm.getNodeType() == 1) {
                                        // Only the value 1 sets a flip; any other or missing value
                                        // leaves it off.
                                        int flip = NumberParser.parseIntOrDefault(((Element) xfrm).attributeValue("flipH"), 0);
                                        boolean flipH2 = flip == 1;
                                        int flip2 = NumberParser.parseIntOrDefault(((Element) xfrm).attributeValue("flipV"), 0);
                                        boolean flipV = flip2 == 1;
                                        if (flipH2) {
                                            shape.setAttrBoolB(true);
                                        }
                                        if (flipV) {
                                            shape.setAttrBoolC(true);
                                        }
                                        String rotation = ((Element) xfrm).attributeValue("rot");
                                        // Rotation is in 60000ths of a degree. rot=5400000 gives
                                        // 90. With flipH alone it becomes
                                        // 21600000-5400000=16200000, which is 270.
                                        int rot = NumberParser.parseIntOrDefault(rotation, 0);
                                        // A single flip mirrors the rotation direction
                                        if (flipH2 ^ flipV) {
                                            rot = 21600000 - rot;
                                        }
                                        float angle = rot / 60000.0f;
                                        shape.setRotation(angle);
                                        // Placement happens here only when an xfrm exists, after
                                        // the flip and rotation are set.
                                        shape.setBoundsAnimated(ptx, pty, ptx + extx, pty + exty, true);
                                    }
                                    // Without an ln element the line fill is disabled, using the
                                    // ObjectCache header rather than the shape's own document.
                                    Node ln = ParseUtil.selectChild(spPr, "ln");
                                    if (ln != null && ln.getNodeType() == 1) {
                                        ShapeFill.applyLine((Element) ln, shape, this.packageReader, null, -1);
                                    } else {
                                        shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(ObjectCache.getInstance().getHeader(), shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false));
                                    }
                                    // effectLst is applied only when it is an element.
                                    Node effectLst = ParseUtil.selectChild(spPr, "effectLst");
                                    if (effectLst != null) {
                                        if (effectLst.getNodeType() == 1) {
                                            ShapeFill.applyEffects((Element) effectLst, shape, this.packageReader, null, -1);
                                        }
                                    }
                                }
                            }
                            return shape;
                        }
                        return null;
                    }
                }
                shape = null;
            } else {
                // A new parser is made for each call, but mediaParts and packageReader are written
                // to static fields of VmlShapeParser, so they stay set for later users of that
                // class.
                VmlShapeParser parser = new VmlShapeParser(this.resDir);
                parser.setAuxSheetAndDocument(this.sheet, this.wbs);
                parser.setRelations(this.context);
                parser.setStyleMap(this.styleMap);
                VmlShapeParser.mediaParts = this.mediaParts;
                VmlShapeParser.packageReader = this.packageReader;
                List<Node> vs = ele.content();
                if (vs != null) {
                    // An OLEObject's target path, icon flag and Type are cached under the numeric
                    // shape id parsed from ShapeID. The flag is 1 only for dvAspect
                    // "DVASPECT_ICON". The cache exists only while the child shapes below are
                    // created.
                    Element oleObj = ele.element("OLEObject");
                    if (oleObj != null && oleObj.getNodeType() == 1) {
                        if (FileUrlHelper.resourceCache == null) {
                            FileUrlHelper.resourceCache = new HashMap<>();
                        }
                        String type2 = oleObj.attributeValue("Type");
                        String shapeid = oleObj.attributeValue("ShapeID");
                        String rId = oleObj.attributeValue("id");
                        String targetUrl = this.packageReader.resolveTargetPath(this.mediaParts, rId, null, 0);
                        String dvAspect = oleObj.attributeValue("dvAspect");
                        int canPaint = dvAspect != null && dvAspect.equalsIgnoreCase("DVASPECT_ICON") ? 1 : 0;
                        Object[] attrs = new Object[]{targetUrl, Integer.valueOf(canPaint), type2};
                        if (shapeid != null && attrs != null) {
                            shapeid = Integer.toString(VmlShapeParser.parseIndexAfterPrefix(shapeid, (String) null));
                            FileUrlHelper.resourceCache.put(shapeid, attrs);
                        }
                    }
                    shape = null;
                    int childNum = vs.size();
                    // Every child with a VML shape name is created, and only the last one created
                    // is returned.
                    for (int i2 = 0; i2 < childNum; i2++) {
                        Node cNode = vs.get(i2);
                        if (cNode.getNodeType() == 1 && VmlShapeParser.isShapeName(cNode.getName(), true)) {
                            Element cEle = (Element) cNode;
                            shape = parser.createObject(cEle, 25, false);
                        }
                    }
                    if (shape != null) {
                        // The returned VML shape is made non-selectable.
                        shape.setSelectable(false);
                    }
                    // The OLE cache is emptied and nulled so entries cannot leak into a later
                    // call.
                    if (FileUrlHelper.resourceCache != null) {
                        FileUrlHelper.resourceCache.clear();
                        FileUrlHelper.resourceCache = null;
                    }
                    return shape;
                }
                // Reached only when the element's content list is null.
                shape = null;
            }
            return shape;
        } catch (Exception ex2) {
            SheetObjectUtil.printError(ex2);
            return shape;
        }
    }

    /**
     * Returns the live list of diagram root shapes, or null when no diagram has been read yet.
     */
    public List<ShapeObject> getShapes() {
        return this.shapes;
    }

    /**
     * Replaces the relationships used by every later createShape call. It does not change the
     * static copy already set on VmlShapeParser until the next VML element is parsed.
     */
    public void setRelationships(Relationships parts) {
        this.mediaParts = parts;
    }
}
