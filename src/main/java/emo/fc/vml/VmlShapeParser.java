package emo.fc.vml;

import com.android.java.awt.Color;

import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.drawing.SheetObjectUtil;
import app.strings.CellFormatUtil;
import app.strings.OOXReader;
import app.strings.Relationships;
import emo.fc.oox.drawing.ShapeFill;
import emo.fc.oox.table.NoteImporter;
import emo.image.ImageKit;
import emo.pg.layout2.MergeRowObject;
import emo.pg.layout2.Table;
import emo.sheet.AttrSet;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.model.Sheet;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import org.dom4j.Element;


import emo.cell.attr.ChartFlagAttr;
import emo.cell.attr.ChartObject;
import emo.common.constants.tables.FormatTables;
import emo.dialog.CrashLogger;
import app.text.warp.ShapeEditor;
import emo.draw.edit.ShapeFlipper;
import emo.draw.shape.GroupShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import emo.fc.drawing.LayoutState;
import emo.image.Picture;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.model.DocDoorsKit;
import java.util.List;
import org.dom4j.Node;
import emo.fc.attr.IntList;
import emo.i.effects.SpacingAttr;
import emo.shape.ArcShape;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.draw.shape.ObjectEditor;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import unnamed.PathBuilder;
import unnamed.ShapePathIterator;
import emo.sheet.SheetContext;
import emo.i.effects.LineAttr;
import emo.shape.BaseShape;
import emo.i.ole.EmbeddedPicture;
import emo.draw.shape.ShapeFillPainter;
import emo.pg.render.SlideThumbnail;
import java.io.File;
import app.text.warp.GeometryUtil;
import emo.ss.model.ShareObject;
import java.util.Arrays;
import java.util.StringTokenizer;
import emo.shape.ConnectorShape2;
import app.fc.BufferedRandomFile;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.fc.drawing.ShapeStyle;
import emo.fc.b.ppt.SheetFormatHelper;
import app.strings.Relationship;
import emo.image.PictureUtil;
import emo.pg.data.PresentationUtil;
import emo.i.geom.TextArtShape;
import emo.pg.render.ImageElement;
import emo.pg.render.MediaElement;public class VmlShapeParser
{
    /**
     * Reset to 100 by the static initializer and by reset(); it is static, so every parser
     * instance sees the same value.
     */
    private static int defaultSize;
    /**
     * Created lazily with capacity 11 and keyed by z-index. registerShape stores the shape kind;
     * for spreadsheet shapes readShape and readGroup later store the shape id under the same
     * z-index, replacing that kind.
     */
    public static AttrSet context;
    private HashMap attrMap;
    /**
     * The type argument of the last four-argument readShape call. docKind is derived from it, and
     * the values 5, 6 and 7 change how fill, stroke and inherited master attributes are read.
     */
    private int shapeType;
    /**
     * Document kind derived in readShape: type 1 gives 1, type 2 gives 3, 24, 25 and 26 stay as
     * they are, and every other value gives 2. Branches usually test the pairs 1/24 (sheet), 3/25
     * (word processing) and 2/26 (slides).
     */
    private byte docKind;
    /**
     * The shape being built. Every reader replaces or mutates it, and most of them call methods on
     * it directly, so it must already exist by the time processChildren, readShapeProperties and
     * the apply methods run.
     */
    private ShapeObject currentShape;
    /**
     * Base location for ParseUtil.resolveUrl when fill, pattern, picture and sound sources are
     * resolved. It is static, so the last initWithPath, initWithResolver or initForSheet call sets
     * it for every instance.
     */
    private static String basePath;
    /**
     * z-index values recorded by registerShape, kept in ascending order with duplicates allowed.
     */
    public static ArrayList<Integer> registeredIndexes;
    /**
     * Parallel lists filled by recurseDocument: each DIV element found, the shape that was current
     * at that moment and a true flag share one index across the three lists.
     */
    protected static ArrayList<Element> divElements;
    public static ArrayList<ShapeObject> divShapes;
    public static ArrayList<Boolean> divFlags;
    /**
     * Shapes whose docKind 3 textbox has no DIV child, keyed by the id of the textbox's parent
     * element.
     */
    public static HashMap<String, ShapeObject> fillMap;
    /**
     * Relationship table and package reader that turn relid or id attributes into package paths
     * for docKind 24, 25 and 26; fills and image data skip the lookup while either is null.
     */
    public static Relationships mediaParts;
    public static OOXReader packageReader;
    private Sheet sheet;
    private AuxSheet auxSheet;
    /**
     * Anchor column and row used with offsets when spreadsheet shapes, lines, polylines and curves
     * are placed relative to cells; readShapeProperties also copies them into a group's
     * LayoutState.
     */
    private int originX;
    private int originY;
    /**
     * Layout table of the slide being read. parseBracketIndex gives -1 unless it has a format, and
     * slide shapes and groups are attached to it only when it is set.
     */
    private Table colorScheme;
    /**
     * Latched result of resolveShapeType: the three-argument readShape resolves the type only
     * while this is false, and initWithPath or initWithResolver clears it.
     */
    private boolean hasAlpha;
    /**
     * Width and height read from the last STYLE, clamped to at least 0.1. An element without width
     * or height keeps the previous element's value, because nothing else resets these fields.
     */
    private float offsetX;
    private float offsetY;
    private HashMap<Integer, Integer> indexMap;
    /**
     * keys and idList grow together in addStyleEntry: an id and its non-empty spid are appended at
     * the same index.
     */
    private Vector<String> keys;
    public boolean enabled;
    /**
     * spid values, index-aligned with keys.
     */
    private Vector<String> idList;
    private WPDocument document;
    /**
     * Raised when a form control is read or when a STYLE gives no z-index; word-processing shapes
     * then get a layer added through the document's shape handler.
     */
    private boolean needsLayer;
    /**
     * z-index parsed from STYLE (1 when the value does not parse), 0 when absent.
     * readShapeProperties resets it for each element, and non-zero values are recorded in context.
     */
    private int angleValue;
    /**
     * Receives the txbxContent elements of docKind 25 textboxes; set through setRelations.
     */
    private NoteImporter imageReader;
    /**
     * Filled from bordertopcolor and the BORDERTOP child of word-processing shapes; nothing in
     * this class resets them between elements.
     */
    public Color borderColor;
    public String borderType;
    public float alphaValue;
    public boolean borderShadow;
    /**
     * Set by the hr attribute of word-processing shapes together with gradientType (hralign left
     * 0, center 1, right 2) and scale (hrpct divided by 1000).
     */
    public boolean aspectLocked;
    public byte gradientType;
    public float scale;
    /**
     * Element ids collected while reading: group ids and underscore-prefixed ids or spids in word
     * processing, plus every non-null id passed to addStyleEntry.
     */
    protected ArrayList<String> colorList;
    protected String fallbackPath;
    /**
     * 1 when a docKind 24 STYLE says visibility: hidden, otherwise 0; reset for each element.
     */
    private byte fillStyle;
    /**
     * Whether the canvas group being read has already taken its first shape as background;
     * readGroup clears it per group and the four-argument readShape only tests it.
     */
    private boolean hasBackground;
    /**
     * Static filled state of the element being read ('t', 'f' or an attribute value). buildFill
     * uses it when the fill element gives no value of its own, processChildren uses it when there
     * is no fill child, and readShape clears it after each element.
     */
    private static String fillState;
    /**
     * fillcolor of the element being read, with the literal infoBackground [80] replaced by
     * #FFFFE2; buildFill and processChildren fall back to it.
     */
    private static String defaultColor;
    /**
     * Palette for '[n]' color references in parseColor; the resolver constructor sets it to null.
     */
    private static Color[] colorTable;
    /**
     * Shapes listed by the id string that idByShapeId records for their kind.
     */
    public static Hashtable<String, ShapeObject> shapesById;
    /**
     * For each id named in an mso-next-textbox style, the shape whose textbox points to it; a link
     * to the shape's own id is not stored.
     */
    public static Hashtable<String, ShapeObject> nextTextboxes;
    /**
     * Element id keyed by the number parseIndexAfterPrefix reads from id and spid.
     */
    public static Hashtable<Integer, String> idByShapeId;
    /**
     * Flips of an arc (cachedIndexP 19), held between readShapeProperties and applyAdjustments,
     * which applies and clears them.
     */
    private boolean flipX;
    private boolean flipY;
    private int cachedIndexP;
    private int cachedIndexR;
    private int cachedIndexS;
    private int cachedIndexT;
    /**
     * SHAPETYPE elements by id, filled by registerElement so that later shapes can follow a '#id'
     * type reference; static, and cleared only by reset().
     */
    private static HashMap<String, Element> elementsById;
    private MergeRowObject colorRef;
    /**
     * Set once an orgchart group is read and not cleared by the init methods; it turns on diagram
     * relations, dgm attributes and id-to-shape name indexing for the rest of this parser's work.
     */
    private boolean initialized;
    /**
     * Shared ObjectCache singleton in which shapes are registered by kind, name and index and
     * master shapes are kept by id for later lookup.
     */
    private ObjectCache animationBuilder;
    /**
     * Optional builder from the second constructor; passed to buildFill, and when set readChildren
     * resolves althref against basePath instead of using it unchanged.
     */
    private VmlBuilder builder;
    
    /**
     * Clears the static fill state so that a previous parse cannot leak its filled and fillcolor
     * values into this one, then resets the per-document fields through initWithPath.
     */
    public VmlShapeParser(final String path) {
        this.cachedIndexP = -1;
        this.cachedIndexR = -1;
        this.cachedIndexS = -1;
        this.cachedIndexT = -1;
        this.colorRef = null;
        this.initialized = false;
        this.animationBuilder = ObjectCache.getInstance();
        VmlShapeParser.fillState = null;
        VmlShapeParser.defaultColor = null;
        this.builder = null;
        this.initWithPath(path);
    }
    
    /**
     * Same as the path-only constructor, but it also clears the static palette and keeps the
     * builder through initWithResolver.
     */
    public VmlShapeParser(final String path, final VmlBuilder clipSupport) {
        this.cachedIndexP = -1;
        this.cachedIndexR = -1;
        this.cachedIndexS = -1;
        this.cachedIndexT = -1;
        this.colorRef = null;
        this.initialized = false;
        this.animationBuilder = ObjectCache.getInstance();
        VmlShapeParser.fillState = null;
        VmlShapeParser.defaultColor = null;
        VmlShapeParser.colorTable = null;
        this.initWithResolver(path, clipSupport);
    }
    
    // Maps common fractional values to 16.16 fixed point; other values are truncated.
    private int toFixedPoint(final float n) {
        // Example: 0.5 gives 32768 (0.5 × 65536) and 1.25 gives 81920, while 2.7 is simply
        // truncated to 2; applyShadow passes perspective matrix entries through it.
        return (n == 0.5) ? 32768 : ((n == -0.5) ? -32768 : ((n == -1.0f) ? -65536 : ((n == 0.75) ? 49152 : ((n == 1.25) ? 81920 : ((int)n)))));
    }
    
    // Translates a VML fill element into fill attributes and returns the resulting attribute index.
    protected static int buildFill(final VmlBuilder clipSupport, int attrIndex, final int sheetIndex, final SheetData2 sheetData, final Element element, final int docType, final int frameMode, final Table table) {
        final String onAttr = ParseUtil.attributeValue(element, "", true);
        // When the element gives no value of its own, the static fillState of the shape being read
        // decides.
        final String on = (onAttr == null) ? VmlShapeParser.fillState : onAttr;
        if ("".equalsIgnoreCase(on)) {
            // Only the enabled flag of the existing attribute index changes; nothing else of the
            // fill element is read.
            attrIndex = ShapeFillKit.setFillEnabled(sheetData, sheetIndex, attrIndex, false);
        }
        else if (docType != 2 || !"".equalsIgnoreCase(ParseUtil.attributeValue(element, "detectmouseclick", true)) || element.attributes().size() != 1) {
            String type = ParseUtil.attributeValue(element, "type", true);
            String colorAttr = ParseUtil.attributeValue(element, "color", true);
            if (colorAttr == null) {
                // The shape's fillcolor stands in when the fill element has no color.
                colorAttr = VmlShapeParser.defaultColor;
            }
            Color color = parseColor(colorAttr, null);
            int colorIndex = -1;
            if (docType == 2) {
                // Slides also keep the '[n]' scheme index so that the fill can follow the color
                // scheme; -1 when there is none.
                colorIndex = parseBracketIndex(table, colorAttr);
            }
            String color2Attr = ParseUtil.attributeValue(element, "color2", true);
            if ("infoBackground [80]".equalsIgnoreCase(color2Attr)) {
                // The literal system color is replaced by a fixed RGB before parsing; color2 is
                // then parsed and indexed the same way as color.
                color2Attr = "#FFFFE2";
            }
            Color color2 = parseColor(color2Attr, null);
            int color2Index = -1;
            if (docType == 2) {
                color2Index = parseBracketIndex(table, color2Attr);
            }
            String src = ParseUtil.attributeValue(element, "src", true);
            // An explicit src wins. Otherwise the relationship id (relid for docType 24 and 26) is
            // resolved through packageReader, and only when both mediaParts and packageReader are
            // set.
            if (src == null) {
                String relId = null;
                if (docType == 25) {
                    relId = ParseUtil.attributeValue(element, "", true);
                }
                else if (docType == 24 || docType == 26) {
                    relId = ParseUtil.attributeValue(element, "relid", true);
                }
                if (relId != null && VmlShapeParser.mediaParts != null && VmlShapeParser.packageReader != null) {
                    src = VmlShapeParser.packageReader.resolveTargetPath(VmlShapeParser.mediaParts, relId, null, 0);
                }
            }
            if (docType == 25 && ("tile".equalsIgnoreCase(type) || "pattern".equalsIgnoreCase(type) || "frame".equalsIgnoreCase(type)) && src == null) {
                // docType 25 image-based fills with no source fall back to a solid fill.
                type = "solid";
            }
            // title names the pattern or texture; docType 24 and 26 look patterns up by it, and
            // texture fills pass it on.
            final String title = ParseUtil.attributeValue(element, "title", true);
            final boolean rotate = "".equalsIgnoreCase(ParseUtil.attributeValue(element, "rotate", true));
            final String opacityAttr = ParseUtil.attributeValue(element, "opacity", true);
            int opacity = 0;
            // The parsed percentage has its endpoints swapped: a computed 0 becomes 100 and 100
            // becomes 0, other values pass through, and an absent attribute leaves 0. opacity2
            // follows the same rule for the second color.
            if (opacityAttr != null) {
                opacity = SheetObjectUtil.percentFromFloat(NumberParser.parseFloat(opacityAttr, 0.0f));
                if (opacity == 0) {
                    opacity = 100;
                }
                else if (opacity == 100) {
                    opacity = 0;
                }
            }
            final String opacity2Attr = ParseUtil.attributeValue(element, "opacity2", true);
            int opacity2 = 0;
            if (opacity2Attr != null) {
                opacity2 = SheetObjectUtil.percentFromFloat(NumberParser.parseFloat(opacity2Attr, 0.0f));
                if (opacity2 == 0) {
                    opacity2 = 100;
                }
                else if (opacity2 == 100) {
                    opacity2 = 0;
                }
            }
            if ("gradient".equalsIgnoreCase(type) || "gradientRadial".equalsIgnoreCase(type)) {
                if (color == null) {
                    // Gradients start from white when no color parsed.
                    color = Color.WHITE;
                }
                Color[] colors = null;
                float[] positions = null;
                int shade = -1;
                final String method = ParseUtil.attributeValue(element, "method", true);
                final String colorsAttr = ParseUtil.attributeValue(element, "colors", true);
                int gradientKind;
                // An explicit colors list, or method none, makes a multi-stop gradient (kind 2).
                // The stops come from static state in SheetObjectUtil, so parseGradientStops must
                // run before the two getters read it.
                if ("none".equalsIgnoreCase(method) || (colorsAttr != null && colorsAttr.length() != 0)) {
                    gradientKind = 2;
                    SheetObjectUtil.parseGradientStops(colorsAttr);
                    colors = SheetObjectUtil.getColorStops();
                    positions = SheetObjectUtil.getStopPositions();
                    // The stops need at least three colors and one position fewer than colors: 3
                    // colors with 2 positions pass, 2 colors fail. Failing input yields a white
                    // solid fill at the parsed opacity and returns at once.
                    if (colors == null || positions == null || colors.length <= 2 || positions.length + 1 != colors.length) {
                        attrIndex = ShapeFillKit.buildSolidColorFill(sheetData, sheetIndex, -1, false, 4, Color.WHITE, opacity);
                        return attrIndex;
                    }
                }
                else if (method == null) {
                    if (colorsAttr != null && colorsAttr.length() != 0) {
                        gradientKind = 2;
                        SheetObjectUtil.parseGradientStops(colorsAttr);
                        colors = SheetObjectUtil.getColorStops();
                        positions = SheetObjectUtil.getStopPositions();
                    }
                    else {
                        gradientKind = 1;
                        if (color2 == null) {
                            color2 = Color.WHITE;
                        }
                        (colors = new Color[2])[0] = color;
                        colors[1] = color2;
                    }
                }
                else {
                    // Any other method builds a shaded gradient (kind 0) whose amount comes from
                    // the color2 text, e.g. 'fill darken(118)'; the default text depends on
                    // docType.
                    gradientKind = 0;
                    String shadeAttr = color2Attr;
                    if (shadeAttr == null) {
                        if (docType == 2) {
                            shadeAttr = "fill lighten(0)";
                        }
                        else {
                            shadeAttr = "fill darken(118)";
                        }
                    }
                    final int index = shadeAttr.indexOf("(");
                    final int index2 = shadeAttr.indexOf(")");
                    if (index != -1 && index2 != -1) {
                        final String amountText = shadeAttr.substring(index + 1, index2);
                        if (amountText != null) {
                            // The amount defaults to 118 when it does not parse. lighten(n) maps
                            // to 510 - n and darken(n) to n, so 'fill lighten(0)' gives 510 and
                            // 'fill darken(118)' gives 118.
                            final int amount = NumberParser.parseInt(amountText, 118);
                            if (shadeAttr.indexOf("lighten") != -1) {
                                shade = 510 - amount;
                            }
                            else if (shadeAttr.indexOf("darken") != -1) {
                                shade = amount;
                            }
                        }
                    }
                    // Without a usable shade expression, an explicit color2 turns this into a kind
                    // 1 two-color gradient.
                    if (shade == -1 && color2 != null) {
                        gradientKind = 1;
                        (colors = new Color[2])[0] = color;
                        colors[1] = color2;
                    }
                }
                // direction and variant select the gradient's orientation; the branches below set
                // them from type, angle and focus.
                int direction = 0;
                final String angle = ParseUtil.attributeValue(element, "angle", true);
                final String focus = ParseUtil.attributeValue(element, "focus", true);
                int variant;
                // Linear gradients: angle -90 gives direction 1, -135 gives 2, -45 gives 3,
                // anything else 0.
                if ("gradient".equalsIgnoreCase(type)) {
                    if ("-90".equalsIgnoreCase(angle)) {
                        direction = 1;
                    }
                    else if ("-135".equalsIgnoreCase(angle)) {
                        direction = 2;
                    }
                    else if ("-45".equalsIgnoreCase(angle)) {
                        direction = 3;
                    }
                    else {
                        direction = 0;
                    }
                    // focus 50% gives variant 2 for direction 0 and 3 for the others; -50% swaps
                    // the two.
                    if ("50%".equalsIgnoreCase(focus)) {
                        if (direction == 0) {
                            variant = 2;
                        }
                        else {
                            variant = 3;
                        }
                    }
                    else if ("-50%".equalsIgnoreCase(focus)) {
                        if (direction == 0) {
                            variant = 3;
                        }
                        else {
                            variant = 2;
                        }
                    }
                    else if ("100%".equalsIgnoreCase(focus)) {
                        if (direction == 3) {
                            variant = 1;
                        }
                        else {
                            final float degrees = NumberParser.parseInt(angle, 0);
                            if (degrees > 0.0f && degrees < 90.0f) {
                                direction = 2;
                                variant = 0;
                            }
                            else if (degrees == 90.0f) {
                                direction = 1;
                                variant = 0;
                            }
                            else if (degrees > 90.0f && degrees < 180.0f) {
                                direction = 3;
                                variant = 1;
                            }
                            else if (degrees == 180.0f) {
                                direction = 0;
                                variant = 1;
                            }
                            else if (degrees > 180.0f && degrees < 270.0f) {
                                direction = 2;
                                variant = 1;
                            }
                            else if (degrees == 270.0f) {
                                direction = 1;
                                variant = 1;
                            }
                            else if (degrees > 270.0f) {
                                direction = 3;
                                variant = 0;
                            }
                            else {
                                variant = 0;
                            }
                        }
                    }
                    else if (direction == 3) {
                        variant = 0;
                    }
                    else {
                        variant = 1;
                    }
                }
                else if ("gradientRadial".equalsIgnoreCase(type)) {
                    // Radial gradients: a FILL child of type gradientCenter gives direction 4 with
                    // the variant read from focusposition; otherwise direction 5 with the variant
                    // read from focus.
                    final Element fillChild = (Element)ParseUtil.selectChild(element, "FILL");
                    if (fillChild != null && "gradientCenter".equalsIgnoreCase(ParseUtil.attributeValue(fillChild, "type", true))) {
                        direction = 4;
                        final String focusPosition = ParseUtil.attributeValue(element, "focusposition", true);
                        variant = ("".equalsIgnoreCase(focusPosition) ? 1 : (",1".equalsIgnoreCase(focusPosition) ? 2 : ("1,1".equalsIgnoreCase(focusPosition) ? 3 : 0)));
                    }
                    else {
                        direction = 5;
                        variant = ("".equalsIgnoreCase(focus) ? 0 : 1);
                    }
                }
                else {
                    variant = 0;
                }
                attrIndex = ShapeFillKit.applyFillSpec(sheetData, sheetIndex, -1, gradientKind, colorIndex, color, shade, color2Index, color2, 100, colors, positions, opacity, opacity2, direction, variant, rotate);
            }
            else if ("pattern".equalsIgnoreCase(type)) {
                // Pattern fills look at the source image: detectFormat reads the file and gives a
                // pattern code, 0 when its leading bytes cannot be read and -1 when they are not
                // recognised.
                int pattern = -1;
                String path = "";
                try {
                    if (clipSupport != null) {
                        path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                    }
                    else {
                        path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                    }
                    ImageKit.getFormatPath(src);
                    pattern = detectFormat(path);
                }
                catch (Exception ex) {
                    SheetObjectUtil.printError(ex);
                }
                Color foreground;
                if (color == null) {
                    foreground = Color.BLACK;
                }
                else {
                    foreground = color;
                }
                Color background;
                if (color2 == null) {
                    background = Color.WHITE;
                }
                else {
                    background = color2;
                }
                // docType 24 and 26 fall back to the pattern named by title.
                if (pattern == -1 && (docType == 24 || docType == 26)) {
                    pattern = ShapeFill.getPatternIndex(title);
                }
                // A known pattern becomes a two-color fill, black on white by default; otherwise
                // the image is used as a texture, and an empty path yields attrIndex 0.
                if (pattern != -1) {
                    attrIndex = ShapeFillKit.buildColorFill(sheetData, sheetIndex, -1, pattern, colorIndex, foreground, color2Index, background, opacity);
                }
                else {
                    if (path.length() == 0) {
                        attrIndex = 0;
                        return attrIndex;
                    }
                    if (docType == 24 || docType == 26) {
                        attrIndex = ShapeFillKit.applyTextureFill(sheetData, sheetIndex, -1, 32, title, path, rotate, opacity);
                    }
                    else {
                        attrIndex = ShapeFillKit.applyTextureFill(sheetData, sheetIndex, 1, 32, title, path, rotate, opacity);
                    }
                }
            }
            else if ("frame".equalsIgnoreCase(type)) {
                // Picture fills turn the source into a local file: docType 25 takes it from the
                // package, others resolve it against basePath, copy it to a temp file with the
                // same extension and convert its format.
                String path = "";
                try {
                    if (src != null) {
                        if (docType == 25) {
                            if (CellFormatUtil.isMediaPath(src)) {
                                // A source that leads out of the unpack directory gives no picture.
                                final String unpackDir = VmlShapeParser.packageReader.getBasePath(false);
                                path = isInsideDir(unpackDir, unpackDir + src) ? unpackDir + src : "";
                            }
                            else {
                                // Other docType 25 sources are copied out of the package into a
                                // temp file.
                                path = CellFormatUtil.copyStreamToTemp(VmlShapeParser.packageReader.openEntry(src), src);
                            }
                        }
                        else {
                            if (clipSupport != null) {
                                path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                            }
                            else {
                                path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                            }
                            path = ParseUtil.copyResource(path, BiffUtil.createTempPath(path.substring(path.lastIndexOf(46))));
                            path = ImageKit.getFormatPath(path);
                        }
                    }
                }
                catch (Exception ex2) {
                    SheetObjectUtil.printError(ex2);
                }
                if (path.endsWith("") || path.endsWith("")) {
                    final String tempPath = BiffUtil.createTempPath((path.endsWith("") ? "" : ""));
                    try {
                        path = gunzipFile(path, tempPath);
                    }
                    catch (Exception ex3) {
                        SheetObjectUtil.printError(ex3);
                    }
                }
                final boolean keepAspect = "".equalsIgnoreCase(ParseUtil.attributeValue(element, "aspect", true));
                // frameMode comes from processChildren: 1 for a word-processing background, 2 for
                // other backgrounds, 0 for ordinary shapes. Mode 0 yields 2 or 3 depending on the
                // aspect attribute, 1 yields 1, and any other value 0.
                attrIndex = ShapeFillKit.applyPictureFill(sheetData, sheetIndex, -1, path, (frameMode == 0) ? (keepAspect ? 2 : 3) : ((frameMode == 1) ? 1 : 0), rotate, opacity);
                int fill;
                // On slides a scheme index 0 to 7 is stored under key -230 first, and the RGB
                // (white when no color parsed) is stored under -229 on top of that result, so the
                // two entries chain.
                if (docType == 2 && colorIndex >= 0 && colorIndex <= 7) {
                    fill = sheetData.nopKey(sheetIndex, attrIndex, -230, colorIndex);
                }
                else {
                    fill = attrIndex;
                }
                int rgb;
                if (color == null) {
                    rgb = Color.WHITE.getRGB();
                }
                else {
                    rgb = color.getRGB();
                }
                attrIndex = sheetData.nopKey(sheetIndex, fill, -229, rgb);
            }
            else if ("tile".equalsIgnoreCase(type)) {
                // Tile fills copy the source the same way as frames and use it as a texture; the
                // scheme index and RGB are chained afterwards as in the frame case.
                String path = "";
                try {
                    if (clipSupport != null) {
                        path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                    }
                    else {
                        path = ParseUtil.resolveUrl(VmlShapeParser.basePath, src).getPath();
                    }
                    path = ParseUtil.copyResource(path, BiffUtil.createTempPath(path.substring(path.lastIndexOf(46))));
                    path = ImageKit.getFormatPath(path);
                }
                catch (Exception ex4) {
                    SheetObjectUtil.printError(ex4);
                }
                if (path.endsWith("") || path.endsWith("")) {
                    final String tempPath = BiffUtil.createTempPath((path.endsWith("") ? "" : ""));
                    try {
                        path = gunzipFile(path, tempPath);
                    }
                    catch (Exception ex5) {
                        SheetObjectUtil.printError(ex5);
                    }
                }
                attrIndex = ShapeFillKit.applyTextureFill(sheetData, sheetIndex, -1, 32, title, path, rotate, opacity);
                int fill;
                if (docType == 2 && colorIndex >= 0 && colorIndex <= 7) {
                    fill = sheetData.nopKey(sheetIndex, attrIndex, -230, colorIndex);
                }
                else {
                    fill = attrIndex;
                }
                int rgb;
                if (color == null) {
                    rgb = Color.WHITE.getRGB();
                }
                else {
                    rgb = color.getRGB();
                }
                attrIndex = sheetData.nopKey(sheetIndex, fill, -229, rgb);
            }
            else if ("solid".equalsIgnoreCase(type)) {
                // Solid fills: without a FILL child a plain solid color; a child of type
                // background inverts the fill on slides and disables it elsewhere; any other child
                // type yields 0.
                final Element fillChild = (Element)ParseUtil.selectChild(element, "FILL");
                if (fillChild == null) {
                    attrIndex = ShapeFillKit.buildSolidColorFill(sheetData, sheetIndex, -1, false, colorIndex, color, opacity);
                }
                else if ("background".equalsIgnoreCase(ParseUtil.attributeValue(fillChild, "type", true))) {
                    if (docType == 2) {
                        attrIndex = ShapeFillKit.setFillInverted(sheetData, sheetIndex, attrIndex, true);
                    }
                    else {
                        attrIndex = ShapeFillKit.setFillEnabled(sheetData, sheetIndex, attrIndex, false);
                    }
                }
                else {
                    attrIndex = 0;
                }
            }
            else if ("infoBackground [80]".equalsIgnoreCase(color2Attr)) {
                attrIndex = ShapeFillKit.buildPlainColorFill(sheetData, sheetIndex, colorIndex, parseColor("#FFFFE2", Color.WHITE));
            }
            else {
                // Any other or absent type falls back to a solid fill, white when no color parsed.
                attrIndex = ShapeFillKit.buildSolidColorFill(sheetData, sheetIndex, -1, false, colorIndex, (color == null) ? Color.WHITE : color, opacity);
            }
        }
        return attrIndex;
    }
    
    // Reads a scheme color index written as "[n]" inside the color value.
    private static int parseBracketIndex(final Table table, final String s) {
        // Example: '#00FF00 [5]' gives 5; a string without both brackets, a null string or a table
        // without a format gives -1.
        int result = -1;
        if (s != null && table != null && table.getFormat() != null) {
            final int index = s.indexOf(91);
            final int index2 = s.indexOf(93);
            if (index != -1 && index2 != -1) {
                result = NumberParser.parseInt(s.substring(index + 1, index2), -1);
            }
        }
        return result;
    }
    
    // Reads the number that follows a two-character prefix; a non-empty second value takes precedence.
    public static int parseIndexAfterPrefix(String value, final String preferred) {
        int result = -1;
        // readGroup and readShape pass id then spid, so a non-empty spid is the value read.
        if (preferred != null && preferred.length() > 0) {
            value = preferred;
        }
        if (value != null) {
            int n = value.indexOf("");
            if (n == -1) {
                n = value.indexOf("");
            }
            if (n == -1) {
                n = value.indexOf("");
            }
            if (n != -1) {
                value = value.substring(n + 2);
                result = NumberParser.parseInt(value, -1);
            }
        }
        return result;
    }
    
    /**
     * Parses s as a color; if that fails, a '[n]' index is looked up in colorTable through
     * BiffUtil.paletteColor. Example: '[3]' yields palette entry 3 when it resolves, while null or
     * unresolvable text returns the given color.
     */
    private static Color parseColor(final String s, final Color color) {
        Color result = color;
        if (s != null) {
            Color parsed = ParseUtil.parseColor(s);
            if (parsed == null) {
                final int index = s.indexOf(91);
                final int index2 = s.indexOf(93);
                int colorIndex = -1;
                if (index != -1 && index2 != -1) {
                    colorIndex = NumberParser.parseInt(s.substring(index + 1, index2), -1);
                }
                parsed = BiffUtil.paletteColor(colorIndex, VmlShapeParser.colorTable, null);
            }
            if (parsed != null) {
                result = parsed;
            }
        }
        return result;
    }
    
    static {
        VmlShapeParser.defaultSize = 100;
    }

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	


	

	// 文档类型：1/24 表格，3/25 文字，2/26 演示。

		
		



	private boolean recognizedShape;
	public Color backColor;
	protected String fileName;
	/**
	 * A value of 1 keeps spreadsheet shapes out of the sheet's shape model in readShape.
	 */
	private byte insertMode;
	
	/**
	 * Builds a group from a GROUP element. Each child shape is read through readShape and nested
	 * groups through this method; a ShapeGroup (canvas-like editas) or RotatableGroup then wraps
	 * them. coordorigin and coordsize go into a LayoutState, readShapeProperties fills in
	 * position, flip and rotation, and the group is registered with the sheet, document or layout
	 * table for docKind before its bounds and frame are set. readShape passes root false, and
	 * nested groups are read with true.
	 */
	private GroupShape readGroup(Element e, boolean root) {
		List ls = e.content();
		ArrayList<ShapeObject> shapes = new ArrayList<ShapeObject>();

		String editas = ParseUtil.attributeValue(e, "editas", true);
		boolean canvas = false;
		hasBackground = false;
		int levels = 75;
		int fillIndex = -1, solidIndex = -1, threeDIndex = -1, shadowIndex = -1, lineIndex = -1;
		// These editas values mark a diagram canvas whose first shape becomes its background;
		// orgchart also turns on the initialized flag.
		if ("canvas".equalsIgnoreCase(editas)||"orgchart".equalsIgnoreCase(editas)||"cycle".equalsIgnoreCase(editas) || "radial".equalsIgnoreCase(editas)
				|| "stacked".equalsIgnoreCase(editas) || "venn".equalsIgnoreCase(editas) || "bullseye".equalsIgnoreCase(editas)) {
			canvas = true;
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

				// Nested groups recurse. Shapes are read with the parser's last shapeType and root
				// true, and form controls count as shapes except when docKind is 2.
				if ("GROUP".equalsIgnoreCase(name)) {
					GroupShape shape = readGroup((Element) node, true);
					if (shape != null)
						shapes.add(shape);
				}
				else if (isShapeName(node.getName(), docKind != 2)) {
					ShapeObject shape = readShape((Element) node, shapeType, true, canvas);
					// 画板中的第一个图形作为背景。
					if (!hasBackground && canvas && shape != null) {
						hasBackground = true;
						levels = currentShape.getType();
						if(docKind == 3||docKind == 25)
							auxSheet.delCellObject(47, currentShape.getAlignFlag());
						auxSheet.delCellObject(48, currentShape.getEditorIndex());
						auxSheet.delCellObject(26, currentShape.getColumnRef());
						
						cellIndex = shape.getCellIndexA();
						fillIndex = shape.getLineAttrIndex();
						solidIndex = shape.getFillAttrIndex();
						threeDIndex = shape.getLineFillAttrIndex();
						shadowIndex = shape.getShadowIndex();
						lineIndex = shape.getThreeDAttrIndex();
					} else
						if(shape != null) shapes.add(shape);
				}
				
				
				// Word-processing groups read WRAP and anchorlock children: type square 0, tight
				// 1, through 2, topAndBottom 3, none 6 (an unknown type keeps the previous value),
				// and side left 1, right 2, largest 3, otherwise 0.
				if(docKind == 3||docKind == 25){
					if("WRAP".equalsIgnoreCase(name)){
						Element wrap = (Element)node;
						String value = ParseUtil.attributeValue(wrap, "type", true);
						wrapType = "square".equalsIgnoreCase(value)?0:"topAndBottom".equalsIgnoreCase(value)?3:"none".equalsIgnoreCase(value)?6
								:"tight".equalsIgnoreCase(value)?1:"through".equalsIgnoreCase(value)?2:wrapType;
						value = ParseUtil.attributeValue(wrap, "side", true);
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
			
			// A canvas group takes wrap mode 0, 1 or 2 for docKind 1, 3/25 and 2. It stays
			// unlocked while children are appended and bounds refreshed, and is locked again at
			// the end.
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

			// The size code is the background shape's type, or 75 when the canvas had no
			// background shape.
			gs.setSizeCode(levels);
			((ShapeGroup) gs).refreshBounds(true);

			gs.setLocked2(false);
			
			// Diagram relations are read only while initialized is set, that is after some
			// orgchart group has been seen by this parser.
			if(initialized){
				gs.setOther16440(true);
				Node diagram = ParseUtil.selectChild(e, "diagram");
				if (diagram != null) {
					parseRelations((Element) diagram, gs);
				}
			}
			
		} else {
			// Plain groups share an edit set: every child gets the current ShapeEditor.editCount
			// and its id is written into the group's index array, and the counter then advances so
			// the next group gets a different number.
			gs = new RotatableGroup(auxSheet, size, null);

			int[] childrenAtGroup = gs.getIndices();
			int set = ShapeEditor.editCount;
			for (int i = 0; i < size; i++) {
				ShapeObject child = shapes.get(i);
				ShapeEditor.setShapeIndexOrNew(child, set, false);
				childrenAtGroup[i] = child.getId();
			}
			ShapeEditor.editCount += 1;
		}

		applyLayoutDefaults(gs);

		SheetObjectUtil.initAdjustFlags(gs);

		if (canvas) {
			gs.setLineAttrIndex(fillIndex);
			gs.setFillAttrIndex(solidIndex);
			gs.setLineFillAttrIndex(threeDIndex);
			gs.setShadowIndex(shadowIndex);
			gs.setThreeDAttrIndex(lineIndex);
		}
		
		// The level comes from the number in id or spid, and the display name is set only when
		// that number parses.
		String gid, spid;
		gid = ParseUtil.attributeValue(e, "id", true);
		spid = ParseUtil.attributeValue(e, "spid", true);
		addStyleEntry(gid, spid);
		int index = this.parseIndexAfterPrefix(gid, spid);
		if (index != -1) {
			gs.setLevel(index);
			setTextValue(gid, spid, gs);
		}

		LayoutState layoutState = new LayoutState();
		// coordorigin is scaled to model units: multiplied by wordScale for word processing,
		// divided by slideScale for slides. A single value gets y = 0, so '100' gives (100, 0).
		gid = ParseUtil.attributeValue(e, "coordorigin", true);

		// 获取 坐标原点
		if (gid != null) {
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
		gid = ParseUtil.attributeValue(e, "coordsize", true);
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
			layoutState.coordRight = layoutState.coordX + values[0];
			layoutState.coordBottom = layoutState.coordY + values[1];
		}

		// readShapeProperties works on currentShape, so the group must become current first; with
		// hasGroup true it writes position, flip and rotation into layoutState instead of the
		// group.
		currentShape = gs;
		readShapeProperties(e, true, layoutState,root, false, false);
		
		// The background shape's cell index goes to the group only when the group has no cell
		// object of its own.
		if(cellIndex!=-1 && currentShape.getCellObjectA() == null)
			currentShape.setGroupIndex(cellIndex);
		if(layoutState.flipH)
			gs.setAttrBoolB(true);
		if(layoutState.flipV)
			gs.setAttrBoolC(true);
		
		int shapeId = gs.getKind();
		
		// Slide groups are registered by kind before their ANIMATION child is handed to
		// applyIndex.
		if(docKind == 2){
			animationBuilder.putObject(shapeId, gs);
			// 存储vml中动画列表
			Element p = (Element) ParseUtil.selectChild(e, "ANIMATION");

			if (p != null) {
				applyIndex(p, shapeId);
			}
		}

		// Spreadsheet groups join the sheet's shape model, and a non-zero z-index maps to the
		// group id in context.
		if (docKind == 1||docKind == 24) {
			sheet.getShapeModel().setObjectInSheet(gs, false);

			if (angleValue != 0) {
				if (context == null)
					context = new AttrSet(11);
				context.put(angleValue, Integer.valueOf(currentShape.getId()));
			}
		} else if(docKind == 3||docKind == 25){
			// Word-processing groups take the WRAP and anchorlock values read above and go into a
			// free column of cell object 49; that column becomes the group index, and a layer is
			// added when needsLayer is set.
			if(wrapType != -1)
				gs.setWrapType((byte) wrapType);

			if(wrapSide != -1)
				gs.setAttrByteC((byte) wrapSide);

			if(anchorLock)
				gs.setOthers16302(true);
			
			int col = DocDoorsKit.getColUsed(auxSheet, 49);
			DocDoorsKit
					.setData(document, auxSheet, 49, col, gs);
			gs.setGroupIndex(col); 
			gs.setWrapMode((byte) 1);
			
			if (needsLayer)
				((WPShapeMediator) document
						.getHandler(2)).addLayer(col);
		} else if((docKind == 2||docKind == 26) && colorScheme != null){
			// On slides a group read with root true is attached to the layout table and stored as
			// a new cell object 49 whose index is both group index and level; otherwise the table
			// takes the group as a cell, and table type codes 0 to 3 mark it as a master object.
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
						gs.setMasterObject(true);
				}
			}
		} 
		
		// The kind is read again after registration and mapped to the parsed index.
		shapeId = gs.getKind();
		animationBuilder.putObject(shapeId, gs);
		animationBuilder.putIndex(Integer.valueOf(shapeId), Integer.valueOf(index));
		
		// Children now point to the group; on spreadsheets their own ids leave the shape model so
		// that only the group stays registered.
		for (int i = 0; i < size; i++) {
			ShapeObject child = shapes.get(i);
			child.setCellTarget(gs);
			if (docKind == 1||docKind == 24) {
				sheet.getShapeModel().removeFromIds(child.getId());
			}
		}

		gs.setDirty(layoutState.dirty);
		
		// With a two-value coordsize the group's inner box runs from origin to origin plus size.
		// Otherwise it is the origin plus the STYLE extent: origin 0,0 and a style box from 10 to
		// 110 wide give 0 to 100.
		if (!singleValue)
			gs.setBoundsAnimated(layoutState.coordX, layoutState.coordY, layoutState.coordRight, layoutState.coordBottom, true);
		else
			gs.setBoundsAnimated(layoutState.coordX, layoutState.coordY, layoutState.coordX + layoutState.right-layoutState.left
					, layoutState.coordY + layoutState.bottom-layoutState.top, true);

		// A spreadsheet group read with root false keeps its LayoutState in
		// SheetObjectUtil.pictureInfos under the parsed index for later placement; every other
		// group gets its frame from the STYLE extent now.
		if (!root && docKind == 1) {
			if (SheetObjectUtil.pictureInfos == null)
				SheetObjectUtil.pictureInfos = new HashMap<Integer, LayoutState>();
			SheetObjectUtil.pictureInfos.put(index, layoutState);
		} else {
			gs.setGroupFrame(layoutState.left, layoutState.top, layoutState.right-layoutState.left
					, layoutState.bottom-layoutState.top);
		}
		
		// The canvas bounds are refreshed again after the frame is set, then the canvas is locked.
		if (canvas) {
			((ShapeGroup) gs).refreshBounds(false);
			gs.setLocked2(true);
		}

		//加入翻转 
		if ((root || docKind != 1) && (layoutState.flipH || layoutState.flipV))
			ShapeFlipper.flip(gs, layoutState.flipH, layoutState.flipV);
		
		return gs;
	}

	/**
	 * Reads one VML element into a shape of the given type. It sets docKind, turns the element
	 * name into cachedIndexP, builds the shape (directly for lines, polylines and curves, through
	 * readGroup for groups, through the three-argument readShape otherwise), reads children with
	 * processChildren, and registers the result with the sheet, layout table or document for
	 * docKind. Errors are logged and give null; fillState is cleared after a normal read and after
	 * an error.
	 */
	private ShapeObject readShape(Element e, int type, boolean root, boolean canvas) {
		try {

			// An inherited fillState survives only when the element's type references a registered
			// SHAPETYPE; in every other case the element starts as filled ('t').
			if(fillState != null){
				
				if(elementsById != null){	
					String href = ParseUtil.attributeValue(e, "type", true);
					if(href != null && href.startsWith("#")){
						href = href.substring(1);
						Element shport = elementsById.get(href);
						if(shport == null) fillState = "t";
					} else fillState = "t";
				}  else fillState = "t";
				

			} else fillState = "t";
			
			// A SHAPETYPE is registered for later '#id' references. It is read as a shape itself
			// only when it has a PLACEHOLDER child; otherwise null is returned.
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
			// docKind follows the type argument. In the default case an already known cachedIndexP
			// is reset to 1.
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
			
			// The element name selects the shape type code; polylines and curves build their
			// geometry here and are marked as paths.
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
				// Groups start without a filled state, record their id in word processing, and are
				// read with root false; readGroup leaves the group as currentShape.
				fillState = null;
				if(docKind == 3||docKind == 25){
					if(colorList == null)
						colorList = new ArrayList<String>();
					String gid = ParseUtil.attributeValue(e, "id", true);
					if(gid != null)
						colorList.add(gid);
				}
				readGroup(e, false);
				isGroup = true;
			}
			else if(isFormControl(name)){
				// Form controls raise needsLayer; createObjectByType returns null in this class.
				needsLayer = true;
				createObjectByType(e, name);
			}
			else 
				recognizedShape = false;
			
			// The element's own filled attribute wins; lines default to unfilled, as do rectangles
			// when shapeType is 7.
			String value = ParseUtil.attributeValue(e, "filled", true);
			if (value != null) {
				fillState = value;
			} else if (cachedIndexP == 20) {
				fillState = "f";
			}
			else if(cachedIndexP == 1 && shapeType  == 7)
				fillState = "f";

			defaultColor = ParseUtil.attributeValue(e, "fillColor", true);
			if("infoBackground [80]".equalsIgnoreCase(defaultColor))
				defaultColor = "#FFFFE2";

			// Spreadsheet SHAPE and RECT elements resolve their type first. A ClientData child of
			// ObjectType chart creates a chart shape (type 201 unless already known); any other
			// ClientData makes the parser scan sibling '![IF !VML]' elements for embedded objects.
			if (docKind == 1 && ("SHAPE".equalsIgnoreCase(name) || "RECT".equalsIgnoreCase(name))) {
				if ("infoBackground [80]".equalsIgnoreCase(defaultColor))
					defaultColor = "#FFFFE2";
				
				recognizedShape = resolveShapeType(ParseUtil.attributeValue(e, "type", true), ParseUtil.attributeValue(e, "spt", true));
				try {
					Node client = ParseUtil.selectChild(e, "ClientData");
					if (client != null) {
						if ("chart".equalsIgnoreCase(ParseUtil.attributeValue(((Element) client), "ObjectType", true))) {
							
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
					currentShape.changeShapeType(201, false);
				}
			}
			
			// For groups, LOCK children set the aspect lock and spreadsheet ClientData sets the
			// layout of the group that readGroup left as currentShape.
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
				
				// Word-processing ids or spids that start with an underscore are collected in
				// colorList.
				if(docKind == 3||docKind == 25){
					if(colorList == null)
						colorList = new ArrayList<String>();
					String gid = ParseUtil.attributeValue(e, "id", true);
					if(gid != null && gid.startsWith("_")){
						colorList.add(gid);
					} else {
						gid = ParseUtil.attributeValue(e, "spid", true);
						if(gid != null && gid.startsWith("_"))
							colorList.add(gid);
					}
				}
				
				// root is passed as isSpTye and the path flag as groupUse, so polylines and curves
				// skip type resolution and geometry building. The returned flag tells whether
				// attributes came from a master or referenced shape.
				boolean canvasFlag = readShape(e, root, path);
				
				// idByShapeId was filled by the call above, so a shape whose kind matches a
				// recorded number is also listed under its id string.
				String imgName = idByShapeId.get(Integer.valueOf(currentShape.getKind()));
				if (imgName != null)
					shapesById.put(imgName, currentShape);
				
				// Mode 17 shapes in docKind 24 and 26 default to unfilled when the element says
				// nothing.
				if(value == null && currentShape != null && currentShape.getModeValue() == 17
						&& (docKind == 24 || docKind == 26)){
					value = "f";
					fillState = "f";
				}
				
				if(cachedIndexP == 20)
					applyLineCoords(e, root);
				
				// Pictures and arcs take filled='f' from a referenced SHAPETYPE when they have no
				// value of their own, and get aspect lock 1.
				if(cachedIndexP == 75 || cachedIndexP == 19){
					if(elementsById != null && value == null){
						String href = ParseUtil.attributeValue(e, "type", true);
						if(href != null && href.startsWith("#")){
							Element typeElement = elementsById.get(href.substring(1));
							if(typeElement != null && "f".equalsIgnoreCase(ParseUtil.attributeValue(typeElement, "filled", true)))
								fillState = "f";
						}
					} 
					currentShape.setAspectLock(1);
				}

				// Children are read only after geometry and STYLE, because the fill, stroke and
				// text handlers edit the attribute indexes those steps created.
				processChildren(e, canvasFlag);
				
				if (currentShape != null) {
					// Modes 0, 5, 6, 12 and 17 carry Picture content, which gets the aux sheet
					// when it has none.
					int images = currentShape.getModeValue();
					if (images == 0 || images == 17 || images == 5
							|| images == 6 || images == 12) {
						Picture pt = (Picture) currentShape.getContent();
						if (pt.getISheet() == null)
							pt.setISheet(auxSheet);
					}
					// A rectangle or picture read as a root canvas child while the canvas has no
					// background yet is returned unregistered; readGroup then makes it the
					// background.
					if (!hasBackground && root && canvas 
							&& (currentShape.getType()==75 || currentShape.getType()==1)) {
						fillState = null;
						return currentShape;
					}

					if (docKind == 2 || docKind == 26) {
						animationBuilder.putObject(currentShape.getKind(), currentShape);
					}

					// Spreadsheet shapes join the shape model only when their type is known and
					// insertMode is not 1; a non-zero z-index then maps to the shape id.
					if (docKind == 1 || docKind == 24) {
						if (cachedIndexP != -1 && insertMode != 1) {
							sheet.getShapeModel().setObjectInSheet(currentShape, false);
							if (angleValue != 0) {
								if (context == null)
									context = new AttrSet(11);
								context.put(angleValue, Integer.valueOf(currentShape.getId()));
							}
						}
					} else if (docKind == 2 || docKind == 26) {
						if (colorScheme != null) {
							// A slide BACKGROUND gives its fill to the layout table and drops its
							// column cell object; other root shapes become cell objects 49 of the
							// table, and non-root shapes are added as cells and marked master for
							// table types 0 to 3.
							if ("BACKGROUND".equalsIgnoreCase(name)) {
								colorScheme.setAttrIndex(currentShape.getFillAttrIndex());
								
								images = currentShape.getColumnRef();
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
										currentShape.setMasterObject(true);
								}
							}
						}
					} else if (docKind == 3 || docKind == 25) {
						// A word-processing BACKGROUND drops its column cell object and stores its
						// fill index into the document's attributes under key 61; other shapes get
						// a watermark type from their id prefix and are stored in a free column of
						// cell object 49.
						if ("BACKGROUND".equalsIgnoreCase(name)) {
							auxSheet.delCellObject(26, currentShape.getColumnRef());
							int attrsId = auxSheet.getParent().getEditor().nopKey(268435467, document.getAttrsID(), 61,
									currentShape.getFillAttrIndex());
							document.setAttrsID(attrsId);
						} else {
							String id = ParseUtil.attributeValue(e, "id", true);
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
							if (!root && needsLayer)
								((WPShapeMediator) document.getHandler(2)).addLayer(col);
						}
					}
					
					// Everything except backgrounds is registered in animationBuilder by kind, by
					// id string, and by id mapped to the parsed index.
					if(!"BACKGROUND".equalsIgnoreCase(name)){
						int shapeId = currentShape.getKind();
						String values = ParseUtil.attributeValue(e, "id", true);
						animationBuilder.putObject(shapeId, currentShape);
						animationBuilder.putNamedObject(values, currentShape);
						animationBuilder.putIndex(Integer.valueOf(currentShape.getId()),
								Integer.valueOf(parseIndexAfterPrefix(values, ParseUtil.attributeValue(e, "spid", true))));
					}
				}
			}
			
			fillState = null;
			
			// After an orgchart, each element id is mapped to its shape id.
			if(initialized){
				String gid = e.attributeValue("id");
				int i = currentShape.getId();
				animationBuilder.putNameIndex(gid, i);
			}
			
			// Non-empty alt text is stored on the shape.
			String alt = ParseUtil.attributeValue(e, "alt", true);
			if(alt != null && alt.length() > 0 && currentShape != null){
				currentShape.setText2(alt);
			}
			
			return currentShape;
		} catch (Exception ex) {
			SheetObjectUtil.printError(ex);
			fillState = null;
		}
		
		return null;
	}

	/**
	 * Static reset between documents: only defaultSize and the SHAPETYPE map are cleared, while
	 * the other static tables keep their entries.
	 */
	public static void reset() {
		defaultSize = 100;
		if(elementsById != null){
			elementsById.clear();
			elementsById = null;
		}
	}

	/**
	 * Records a z-index: context maps it to the shape kind and registeredIndexes keeps the values
	 * sorted.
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
			// Example with [3, 7]: col 5 stops at the first value not below it (7) and goes in
			// front of it, giving [3, 5, 7]; col 1 goes to the front; col 9 runs past the end and
			// is appended; col 3 is inserted before the existing 3, so duplicates remain.
			int size = registeredIndexes.size();
			for (int j = 0; j < size; j++) {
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



    /**
     * Turns the segments of a PathBuilder into CurvePath node codes and a flat point array. Each
     * node encodes the index of its first point value, the segment tag from intList (0 once the
     * list runs out) and a kind: 1 for lines, 0 for segment code 3, and 2 for a move that starts a
     * later subpath and for the final end node. count is the node capacity; the array is trimmed
     * to the nodes written.
     */
    public static void convertPath(PathBuilder pathBuilder, CurvePath curvePath, int count, IntList intList) {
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
                    // Segment code 0 adds one point; only a move made after points already exist
                    // emits a node, and it also records that another subpath began.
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
                    // startVal is the index of the next point value: a line adds two floats, a
                    // code 3 segment six.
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
                // Code 4 only marks the path as closed; it adds no point or node.
                case 4:
                    closePath = true;
            }
            pathIterator.next();
        }
        // Example 'm0,0 l10,0 l10,10 x e': the move adds (0,0), the two lines give nodes at 0 and
        // 2, and the end node at 4 makes three nodes over six point values.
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
        // A closed path that also started another subpath is marked end-open as well.
        if (closePath) {
            if (flag) {
                curvePath.setEndOpen(true);
            }
            curvePath.setClosed(true);
        }
    }

    /**
     * Copies seven cached ids from the ObjectCache singleton onto the shape, only when its first
     * id is positive; the three-argument readShape skips this for shapes whose attributes came
     * from a master.
     */
    public static void applyLayoutDefaults(ShapeObject shapeObject) {
        if (shapeObject != null) {
            ObjectCache cache = ObjectCache.getInstance();
            int firstId = cache.getFirstId();
            if (firstId > 0) {
                shapeObject.setFlagRange(firstId);
                shapeObject.setAlignment(cache.getSecondId());
                shapeObject.setVerticalOffset(cache.getThirdId());
                shapeObject.setShadowIndex(cache.getFourthId());
                shapeObject.setFlagValue(cache.getFifthId());
                shapeObject.setAutoShapeIndex(cache.getSixthId());
                shapeObject.setSharedAttr(cache.getSeventhId());
            }
        }
    }

    /**
     * Sets the spreadsheet display name from id, decoding _xHHHH_ escapes; other document kinds,
     * or an empty id or spid, leave the name alone. Names of up to seven characters are used as
     * they are once _x0020_ has become a space.
     */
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
                shapeObject.setName(text);
                shapeObject.setDefaultName(false);
                return;
            }
            // Decode the _xHHHH_ escapes at the start of the value.
            char firstDigit = text.charAt(5);
            // Example: '_x0031_abc' becomes '1abc' and '_x002e_xyz' becomes '.xyz'.
            if (text.substring(0, 5).equalsIgnoreCase("_x003") && text.substring(6, 7).equalsIgnoreCase("_") && ((firstDigit >= '0' && firstDigit <= '9') || (firstDigit >= 'a' && firstDigit <= 'f') || (firstDigit >= 'A' && firstDigit <= 'F'))) {
                text = text.substring(5, 6).concat(text.substring(7));
            } else if (text.substring(0, 7).equalsIgnoreCase("_x002e_")) {
                text = ".".concat(text.substring(7));
            }
            // Collect the positions of escaped underscores (_x005f_) and strip them.
            IntList posList = new IntList();
            String working = text;
            while (true) {
                // Each entry is the escape's index in the text before stripping, i.e. its current
                // index plus six for every escape already removed; an escape that directly follows
                // the previous one is stored as 0.
                int pos = working.indexOf("_x005f_") + posList.size() * 6;
                if (working.indexOf("_x005f_") == -1) {
                    break;
                }
                working = working.replaceFirst("_x005f", "");
                if (posList.size() != 0 && posList.get(posList.size() - 1) + 6 == pos) {
                    posList.add(0);
                } else {
                    posList.add(pos);
                }
            }
            int count = posList.size();
            int offset = 0;
            // A leading 0 entry drops the first six characters; later non-zero entries cut six
            // characters at their recorded index, moved back six for every cut made so far.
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
            shapeObject.setName(text);
            shapeObject.setDefaultName(false);
        }
    }

    /**
     * Pushes the number just read and, once the current command has all its coordinates, emits it
     * to the builder and removes them. Relative commands (rmoveto, rlineto, rcurveto) add the last
     * absolute point from prevPoints, and each emitted end point is appended there. An empty
     * buffer counts as 0, and with closePath set the path is closed after every call.
     */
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
                // Example: after moveTo(10,20), 'r5,5' gives lineTo(15,25).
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

    /**
     * List-mode counterpart of parsePathCommand: the pending number, 0 when empty, is appended and
     * the buffer cleared.
     */
    private void appendCoordinate(StringBuffer buf, IntList values) {
        int len = buf.length();
        if (len == 0) {
            buf.append('0');
            len++;
        }
        values.add(NumberParser.parseInt(buf.toString(), 0));
        buf.setLength(0);
    }

    /**
     * Removes the two entries at index; the second removal takes the element that shifted into the
     * same place.
     */
    private void removePair(ArrayList list, int index) {
        list.remove(index);
        list.remove(index);
    }

    // Drops the three coordinate pairs a curveto consumed.
    private void removeCurvePoints(ArrayList list, int index) {
        removePair(list, index);
        removePair(list, index);
        removePair(list, index);
    }

    private void applyIndex(Element element, int index) {
    }

    /**
     * Reads the diagram relation table of an orgchart group; autolayout absent or 't' turns auto
     * layout on. Each rel gives source, destination and center ids resolved through
     * animationBuilder.indexOf. Relations sharing a destination are merged, their source and
     * center shapes (cell objects 49) are pointed at it, and the destination receives its source
     * indexes split by relation kind 2 and 3.
     */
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
                // An absent id is stored as -1; text after any '#' is looked up, so '#n5' and 'n5'
                // both look up 'n5'.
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
                // A relation from a shape to itself becomes the group's self-connected id, and its
                // triple is dropped.
                if (src != null && src.equalsIgnoreCase(dest)) {
                    groupShape.setSelfConnectedId(relValues[relCount - 3]);
                    relCount -= 3;
                }
            }
        }
        IntList intList = new IntList();
        IntList intList2 = new IntList();
        ShapeObject shapeObject = null;
        // Each destination is handled once: entries are set to -1 as they are consumed, so later
        // triples with the same destination are skipped. Example: a→X, b→X, c→Y gives X the
        // sources a and b (those of relation kind 2 or 3) and Y the source c.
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
                // The center shape copies the destination, the source index and the relation kind
                // of the last source shape read.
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
                // The destination receives both source lists, which may be empty.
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

    /**
     * For a spreadsheet textbox DIV: CSS padding from STYLE becomes the text margins, and the
     * shape gets a ShapeTextObject editor (code 12) when it has none.
     */
    private void applyPadding(Element element, ShapeObject shapeObject) {
        SheetData2 sheetData = shapeObject.getSheetData();
        int r1 = shapeObject.getTypeCodeF();
        int r2 = shapeObject.getId();
        String style = ParseUtil.attributeValue(element, "STYLE", true);
        if (style != null && style.length() != 0) {
            String padding = (String) new FormulaEncoder().parse(style).get("padding");
            if (padding != null && padding.length() != 0) {
                String[] parts = ParseUtil.split(padding, ' ', ' ');
                int count = parts.length;
                // Parts that are empty or a single space keep the defaults 3.6 and 7.2, which
                // alternate across the four positions.
                float padLeft = parts[0].length() > 0 && !" ".equalsIgnoreCase(parts[0]) ? ParseUtil.parseNumber(parts[0]) : 3.6F;
                float padTop = count > 1 && parts[1].length() > 0 && !" ".equalsIgnoreCase(parts[1]) ? ParseUtil.parseNumber(parts[1]) : 7.2F;
                float padRight = count > 2 && parts[2].length() > 0 && !" ".equalsIgnoreCase(parts[2]) ? ParseUtil.parseNumber(parts[2]) : 3.6F;
                float padBottom = count > 3 && parts[3].length() > 0 && !" ".equalsIgnoreCase(parts[3]) ? ParseUtil.parseNumber(parts[3]) : 7.2F;
                // CSS padding runs top, right, bottom, left: padLeft..padBottom hold them in that order
                // (the defaults 3.6/7.2 are the VML insets), so they go to left, right, top, bottom as below.
                SpacingAttr.setMargins(sheetData, r1, r2, padBottom, padTop, padLeft, padRight);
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

    /**
     * Sets an arc's geometry. A path that yields the 18 numbers of list mode gives ten adjust
     * values (the first eight and the last two) scaled against coordsize; otherwise the radii are
     * twice the shape's width and height at the point (left, top + height). Example: width 50,
     * height 30, left 10, top 20 give radii 100 and 60 at (10, 50). Pending flips from
     * readShapeProperties are then applied and cleared.
     */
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
                arcShape.setRadii(this.currentShape.getWidth() * 2.0F, this.currentShape.getHeight() * 2.0F, this.currentShape.getGeometry().getLeft(), this.currentShape.getHeight() + this.currentShape.getGeometry().getTop());
            }
        } else {
            arcShape.setRadii(this.currentShape.getWidth() * 2.0F, this.currentShape.getHeight() * 2.0F, this.currentShape.getGeometry().getLeft(), this.currentShape.getHeight() + this.currentShape.getGeometry().getTop());
        }
        arcShape.applyType(this.currentShape, 19);
        if (this.flipX || this.flipY) {
            arcShape.flip(this.flipX, this.flipY);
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

    /**
     * Sets a connector's elbow geometry from the shape; rotation and both flips are copied first.
     */
    private void applyShapeGeometry(boolean adjustPoints, int[] connTypes) {
        ElbowConnector elbowConnector = (ElbowConnector) this.currentShape.getGeometry();
        elbowConnector.setAdjusting(true);
        elbowConnector.setRotation((double) this.currentShape.getRotation());
        elbowConnector.setFlipX(this.currentShape.hasSharedAttrFlag());
        elbowConnector.setFlipY(this.currentShape.isFlipVertical());
        // Spreadsheet connectors read with root false only keep their adjust values in
        // SheetObjectUtil.groupRoutes, keyed by kind, for later placement.
        if (!adjustPoints && this.docKind == 1) {
            if (SheetObjectUtil.groupRoutes == null) {
                SheetObjectUtil.groupRoutes = new HashMap();
            }
            SheetObjectUtil.groupRoutes.put(this.currentShape.getKind(), connTypes);
        } else {
            // Other connectors run from the top-left to the bottom-right of the current bounds.
            float left = elbowConnector.getLeft();
            float right = elbowConnector.getRight();
            float top = elbowConnector.getTop();
            float bot = elbowConnector.getBottom();
            // Keep the end point apart from the start point.
            float eps = 0.05F * UnitUtil.pixelScale;
            if (left == right) {
                right += eps;
            }
            if (top == bot) {
                bot += eps;
            }
            elbowConnector.setStartPoint(left, top);
            elbowConnector.setEndPoint(right, bot);
            SheetObjectUtil.applyArcPoints(elbowConnector, this.cachedIndexP, connTypes, left, top, right, bot);
            elbowConnector.applyFlip(this.currentShape);
        }
    }

    /**
     * Characters that make up a number in parsePath: digits, minus and the decimal point; any
     * other character ends the number.
     */
    private boolean isNumericChar(char c) {
        return c == '0' || c == '1' || c == '2' || c == '3' || c == '4' || c == '5' || c == '6' || c == '7' || c == '8' || c == '9' || c == '-' || c == '.';
    }

    /** A VML truth value (t, true, on, 1); an absent attribute gives def. */
    private static boolean parseBoolean(String value, boolean def) {
        return value == null ? def : emo.fc.attr.BiffUtil.parseBoolean(value);
    }

    /**
     * Element names read as VML shapes; form control names count only when checkFormControl is
     * true.
     */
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


	
	public static SheetContext sheetContext;
	
	
	
	
	
	/**
	 * 文档类型
	 * 为2时是Word
	 */
	
	
	
	

	
	

	
	
	
	
	
	
	private boolean readChildren(Element firstChild, int pathSize, int typ, int index){
		// 形状种类只由 PLACEHOLDER 子节点决定
		pathSize = 0;
		// Slide-only step of the three-argument readShape: reads the PLACEHOLDER kind, or a MEDIA
		// child, which replaces the shape with a sound shape and returns false at once, and
		// creates currentShape for that kind, sometimes copying attributes from a master or
		// referenced shape. Returns true when attributes came from such a shape.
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
							pathSize = getShapeType(chd, true);
						}catch (Exception ex) {
							SheetObjectUtil.printError(ex);
						}
					}else if ("MEDIA".equalsIgnoreCase(str)) {
						try {
							parseSound(chd);
							return false;
						} catch (Exception e) {
							SheetObjectUtil.printError(e);
						}
					}
				}
			}
		}
		// A picture placeholder of kind 14, 16, 17 or 18 stays a placeholder (type 1) unless its
		// IMAGEDATA source exists as a file, in which case it is read as an ordinary picture with
		// kind 0. althref is preferred unless it ends in .pcz; without IMAGEDATA the literal path
		// 'null_text' is tested.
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
						str = ParseUtil.attributeValue(chd, "src", true);
						String ahref = ParseUtil.attributeValue(chd, "althref", true);
						if  ( ahref == null || ahref.endsWith(".pcz") ) {
							ahref = str;
						}
						if ( ahref != null ) {
							try {
								// With a builder the source is resolved against basePath; a
								// resolution failure keeps the raw href and skips format
								// conversion for this child.
								if ( builder != null ) {
									src = ParseUtil.resolveUrl( basePath,ahref ).getPath();
								} else {
									src = ahref;
								}
							} catch ( Exception ex ) {
								src = ahref;
								SheetObjectUtil.printError(ex);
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

			File file = new File(src);
			if (!file.exists()) {
				typ = 1;
			}else{
				pathSize = 0;
			}
		}
		// Kinds 1, 2, 3, 5 and 10 make a type 7 object drawn with the master fill; it is stored in
		// animationBuilder under its id so later shapes whose type names that id can copy its
		// attributes.
		if(pathSize == 1 || pathSize == 2 || pathSize==10 || pathSize==3||pathSize==5){
			useSE = true;
			currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
					null);
			// Drawn with the master fill, as ShapeImporter marks master placeholders before the same setAttrIndexes.
			((emo.draw.shape.ShapeObject)currentShape).setUseMasterFill(true);
			((emo.draw.shape.ShapeObject)currentShape).setAttrIndexes(ShapeFillPainter.getPatternIds(auxSheet.getParent().getEditor()));
			String id = ParseUtil.attributeValue(firstChild, "id", true);
			if ( id != null ) {
				animationBuilder.putObjectByKey((Object)id, currentShape );
			}
		}else if(typ!=75&&( pathSize == 13 || pathSize == 14 || pathSize == 15|| pathSize == 16|| pathSize == 17|| pathSize == 18)){
			type = ParseUtil.attributeValue(firstChild, "type", true);
			if (type != null && type.indexOf("#") >= 0)
				type = type.substring(type.indexOf("#") + 1);
			emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
			if(se!=null){
				useSE = true;
				if(typ==1)
					typ = se.getType();
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, 7, typ, null,
						null);
				int attrs[] = new int[] { se.getFillAttrIndex(), se.getLineAttrIndex(), se.getShadowIndex(), se.getThreeDAttrIndex(),
						se.getSharedAttrIndex(), se.getAutoShapeIndex(),se.getLineFillAttrIndex()};
				currentShape.applyDefaultAttrs(attrs, null);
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
			SlideThumbnail group = new SlideThumbnail();
			group.setSheet(auxSheet);
			if (pathSize == 4) {
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, group, typ, null, null);
				currentShape.setUseMasterFill(true);
				currentShape.setAttrIndexes(ShapeFillPainter.getPatternIds(auxSheet.getParent().getEditor()));
				String id = ParseUtil.attributeValue(firstChild, "id", true);
				if ( id != null ) {
					animationBuilder.putObjectByKey((Object)id, currentShape );
				}
				useSE = true;
			} else {
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, group, typ, null, null);
				type = ParseUtil.attributeValue(firstChild, "type", true);
				if (type != null && type.indexOf("#") >= 0)
					type = type.substring(type.indexOf("#") + 1);
				emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
				if(se!=null){
					int attrs[] = new int[] { se.getFillAttrIndex(), se.getLineAttrIndex(), se.getShadowIndex(), se.getThreeDAttrIndex(),
							se.getSharedAttrIndex()};
					currentShape.applyDefaultAttrs(attrs, null);
					useSE = true;
				}
				currentShape.setAttrBoolD(false);
			}
		}else if (typ != 75 && ( pathSize == 19 
				|| pathSize == 23 || pathSize == 21|| pathSize == 20 || pathSize == 22 || pathSize == 24)
				|| typ == 75 && pathSize == 22) {
			int attrKind = 1;
			if(pathSize == 20)
				attrKind = 14;
			else if(pathSize == 21)
				attrKind = 13;
			else if(pathSize == 22)
				attrKind = 0;
			else if(pathSize == 24)
				attrKind = 6;
			type = ParseUtil.attributeValue(firstChild, "type", true);
			if (type != null && type.indexOf("#") >= 0)
				type = type.substring(type.indexOf("#") + 1);
			emo.draw.shape.ShapeObject se=animationBuilder.getObjectByKey((Object)type);
			if(se!=null){
                useSE = true;
				if(typ==1)
					typ = se.getType();
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, attrKind, typ, null,
						null);
				int attrs[] = new int[] { se.getFillAttrIndex(), se.getLineAttrIndex(), se.getShadowIndex(), se.getThreeDAttrIndex(),
						se.getSharedAttrIndex(), se.getAutoShapeIndex(), se.getLineFillAttrIndex()};
				currentShape.applyDefaultAttrs(attrs, null);
			}else{
				currentShape = new emo.draw.shape.ShapeObject(auxSheet, attrKind, typ, null,
						null);
			}
			currentShape.setAttrBoolD(false);
		}
		if (currentShape != null) {
			currentShape.setImported(true);
		}
		// The placeholder kind (others 16002, what getSmallValue/isPlaceholder read); type 75 keeps one
		// only for kind 22.
		if (currentShape != null && (pathSize > 0 && typ != 75 || typ == 75 && pathSize == 22)) {
			currentShape.setOthers16002(pathSize);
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
		String id = ParseUtil.attributeValue(shapetypeNode, "id", true);
		String spid = ParseUtil.attributeValue(shapetypeNode, "spid", true);
		// The number in id or spid becomes the shape level and keys idByShapeId.
		int chlidrenIndex = parseIndexAfterPrefix(id, spid);
		if (id != null && chlidrenIndex > -1){
			idByShapeId.put(chlidrenIndex, id);
		}
		boolean useSE = false;

		addStyleEntry(id, spid);
		// groupUse is set for polylines and curves, whose geometry already exists, so type
		// resolution and geometry building are skipped.
		if(!groupUse){
			if ( !hasAlpha) {
				String types = ParseUtil.attributeValue(shapetypeNode, "type", true);
				hasAlpha = resolveShapeType(types, ParseUtil.attributeValue(shapetypeNode, "spt", true));
			}
			// no filled attribute
			if(ParseUtil.attributeValue(shapetypeNode, "filled", true)==null ){
				// Pictures and comment shapes in docKind 1, 2 and 25 default to unfilled.
				if((docKind == 2 || docKind == 1 || docKind == 25) && (cachedIndexP == 75 || SheetObjectUtil.isCommentShape(cachedIndexP))){
					fillState = "f";
				}
			}

			// With a resolved, non-freeform type, type 100 builds a custom shape from its own
			// path, formulas, handles and path child; an unresolved type falls through to parsing
			// the path attribute.
			if (cachedIndexP != 0 && hasAlpha) {
				String adj, str;
				String coordsize;
				String connectlocs, connectangles, textboxrect;

				if (cachedIndexP == 100 && 
						ParseUtil.attributeValue(shapetypeNode, "type", true) == null &&
						ParseUtil.selectChild(shapetypeNode, "IMAGEDATA") != null) {// o:type 为空且子节点含图片数据时按图片处理
					cachedIndexP = 75;
				} else if ( cachedIndexP == 100 && !"true".equalsIgnoreCase(ParseUtil.attributeValue(shapetypeNode, "PATH", true))) {
					str = ParseUtil.attributeValue(shapetypeNode, "PATH", true);
					if("m,l,21600r21600,l21600,xm@0@0l@0@2@1@2@1@0xe".equalsIgnoreCase(str)){
						str = "m0,0l0,21600,21600,21600,21600,0xm@1@0l@1@2@0@2@0@0xe";
					}
					currentShape = new emo.draw.shape.ShapeObject(auxSheet, 
							1, 100, null, null);
					currentShape.setImported(true);
					BaseShape shape = currentShape.getGeometry();
					shape.setSheet(auxSheet);
					shape.setCellText(str);

					coordsize = ParseUtil.attributeValue(shapetypeNode, "coordsize", true);
					if ( coordsize != null ) {
						// An empty coordsize together with one of three known paths is read as
						// '1000,1000'.
						if(coordsize.length()==0){
							if("m,l@0,0@0,1000,,1000xem,l1000,e".equalsIgnoreCase(str)
									|| "m,l@0,0@0,1000,,1000nsxem,l1000,e".equalsIgnoreCase(str)
									|| "m,wa@2,0@0@1@4,0@4@1l0@1xe".equalsIgnoreCase(str)){
								coordsize="1000,1000";
							}
						}
						shape.setCellRadius(coordsize);
					}
					coordsize = ParseUtil.attributeValue(shapetypeNode, "coordorigin", true);
					if ( coordsize != null ){
						shape.setCellOffset( coordsize );
					}
					adj = ParseUtil.attributeValue(shapetypeNode, "adj", true);
					if ( adj != null ) {
						shape.setValues( adj );
					}
					List children ;
					Node FORMULAS,handles;
					Object list[] = null;
					int listSize = 0;
					// Each FORMULAS child gives its eqn text; nodes without a name leave null in
					// the list.
					FORMULAS = ParseUtil.selectChild(shapetypeNode,"FORMULAS");
					if (FORMULAS!=null&&FORMULAS.getNodeType() == Node.ELEMENT_NODE) {
						children = ((Element)FORMULAS).content();
						if ( children !=null ){ 
							listSize = children.size();
							list=new String[listSize];
							for ( int i=0; i<listSize; i++ ){
								Node node = ((Node)children.get(i));
								if ( node.getName()!=null ) {
									list[i] = ParseUtil.attributeValue(((Element)node), "eqn", true);
								}
							}
							shape.setTextParts((String[])list,true);
						}
					}
					id = ParseUtil.attributeValue(shapetypeNode, "id", true);
					spid = ParseUtil.attributeValue(shapetypeNode, "spid", true);
					// With both id and spid the shape is named by id; otherwise it is named
					// 'object'.
					if ( id  != null && id.length() > 0 && (spid!=null&&spid.length()>0)) {
						currentShape.setName(id);
						currentShape.setAttrBoolA(false);
						addStyleEntry(id, spid);
					} else {
						currentShape.setName("object");
						currentShape.setAttrBoolA(false);
					}
					// Each handle is re-serialized into an element string from its position,
					// xrange, yrange, polar and radiusrange attributes, and the strings go to
					// setArrowTypes.
					handles=ParseUtil.selectChild(shapetypeNode,"handles");
					if ( handles!=null ) {
						children = ((Element)handles).content();
						if ( children !=null ){ 
							listSize = children.size();
							list=new String[listSize];
							StringBuffer buffer = new StringBuffer();
							Element handle;
							for (int i=0; i<listSize; i++ ){
								buffer.setLength(0);
								handle = (Element)children.get(i);
								adj = ParseUtil.attributeValue(handle, "position", true);
								if ( adj != null ) {
									buffer.append("<v:h ").append("position=\"").append(adj).append("\" ");
								}
								adj = ParseUtil.attributeValue(handle, "XRANGE", true);
								if ( adj != null ) {
									buffer.append("xrange=\"").append(adj).append("\" ");
								}
								adj = ParseUtil.attributeValue(handle, "YRANGE", true);
								if ( adj != null ) {
									buffer.append("yrange=\"").append(adj).append("\" ");
								}
								adj = ParseUtil.attributeValue(handle, "POLAR", true);
								if ( adj != null ) {
									buffer.append("polar=\"").append(adj).append("\" ");
								}
								adj = ParseUtil.attributeValue(handle, "RADIUSRANGE", true);
								if ( adj != null ) {
									buffer.append("radiusrange=\"").append(adj).append("\" ");
								}
								buffer.append("\"/>");
								list[i] = buffer.toString();
							}
							shape.setArrowTypes((String[])list,true);
						}
					}

					Element p;
					p=(Element)ParseUtil.selectChild(shapetypeNode,"path");
					if ( p!=null ) {
						// Path child attributes go to text attributes 4 (connectlocs, unless
						// 'true'), 5 (connectangles) and 3 (textboxrect).
						connectlocs = ParseUtil.attributeValue(p, "connectlocs", true);
						if ( connectlocs!=null && !"true".equalsIgnoreCase(connectlocs))
							shape.setTextAttribute( 4,connectlocs);
						if ( ParseUtil.attributeValue(p, "limo", true) != null )
							shape.setClosed(true); // limo: VmlShapeWriter writes it for a closed path
						connectangles = ParseUtil.attributeValue(p, "connectangles", true);
						if ( connectangles !=null ){
							shape.setTextAttribute( 5,connectangles);
						}
						textboxrect = ParseUtil.attributeValue(p, "textboxrect", true);
						if ( textboxrect !=null ){
							shape.setTextAttribute( 3, textboxrect);
						}
					}
				}
			}else{
				// Shapes without a resolved type are built from their path attribute in build
				// mode; paths with formula references or n, q, a, w commands leave currentShape
				// unset.
				if(!"SHAPETYPE".equalsIgnoreCase(shapetypeNode.getName())){
					try {
						String p = ParseUtil.attributeValue(shapetypeNode, "path", true);
						parsePath(p, ',', false);
					} catch (Exception e) {
						SheetObjectUtil.printError(e);
					}
				}
			}

			int pathSize = 0;
			// Spreadsheet notes use kind 10, with type 202 turned into 1; other shapes take their
			// kind from SheetObjectUtil.pathCommandSize.
			if( isNoteObject(shapetypeNode) ){
				pathSize = 10;
				if(cachedIndexP==202){
					cachedIndexP = 1;
				}
			}else{
				pathSize = SheetObjectUtil.pathCommandSize(cachedIndexP, shapeType);
			}

			// On slides readChildren may create the shape itself; a chart (201) left without one
			// but with IMAGEDATA is read as a picture.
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
				currentShape.setImported(true);
			} else {
				if(currentShape==null){
					// Kind 7 is a text object whose ShapeTextObject code is 13 for word
					// processing, 14 for slides and 12 for spreadsheets.
					if(pathSize == 7){
						int word = 13;
						if(docKind==2){
							word = 14;
						}else if(docKind==1){
							word = 12;
						}
						currentShape = new emo.draw.shape.ShapeObject(auxSheet,new ShapeTextObject(auxSheet, word), cachedIndexP, null, null);
						currentShape.setObjectType(pathSize);
						currentShape.setImported(true);
					}else{
						// Unknown, chart or custom types with IMAGEDATA become pictures.
						if ((cachedIndexP == 201 || cachedIndexP == -1 || cachedIndexP == 100)
								&& 
								ParseUtil.selectChild(shapetypeNode, "IMAGEDATA") != null) {
							cachedIndexP = 75;
							pathSize = 0;
						}
						Object[] objs=null;
						// An entry in VmlBuilder.pictureData under the parsed index makes an
						// embedded picture (kind 17) holding its EMF path and compression mode; in
						// docKind 25 an 'Embed' marker also sets wrap type 6.
						if(VmlBuilder.pictureData!=null){
							objs = VmlBuilder.pictureData.get(Integer.toString(chlidrenIndex));
							if(objs!=null){
								pathSize=17;
							}
						}
						// A type that is still unknown becomes 1.
						if(cachedIndexP==-1){
							cachedIndexP=1;
						}
						currentShape = new emo.draw.shape.ShapeObject(auxSheet, pathSize, cachedIndexP, null,null);
						currentShape.setImported(true);
						if(pathSize==17){
							EmbeddedPicture content = (EmbeddedPicture)currentShape.getContent();
							content.setEmfPath((String)objs[0]);
							content.setCompressionMode((Integer)objs[1]);
							if(docKind==25 && objs[2]!=null && ((String)objs[2]).equalsIgnoreCase("Embed")){
								currentShape.setWrapType((byte)6);
							}
						}
					}
				}
			}
		}

		if ( currentShape!= null ) {
			currentShape.setImported(true);
			currentShape.setFlagBitLow(true);
			
			if(docKind == 1){
				((emo.draw.shape.ShapeObject)currentShape).setAttrBoolA(true);
			}
		}
		if(chlidrenIndex != -1){
			currentShape.setLevel(chlidrenIndex);
		}
		// Shapes that copied attributes from a master keep them instead of the cached defaults.
		if (!useSE)
			applyLayoutDefaults(currentShape);

		SheetObjectUtil.initAdjustFlags(currentShape);	

		setTextValue(ParseUtil.attributeValue(shapetypeNode, "id", true), ParseUtil.attributeValue(shapetypeNode, "spid", true), currentShape);
		
		// The master flag matters below only for shapeType 5 and 6; for other types the stroke
		// attributes are always read.
		if (shapeType != 5 && shapeType != 6) {
			useSE = false;
		}
		String strokeAttr = ParseUtil.attributeValue(shapetypeNode, "stroked", true);
		SheetData2 header;
		boolean strokFlag = false;
		if (!useSE || "t".equalsIgnoreCase(strokeAttr)) {
			header = animationBuilder.getHeader();
			// fillIdx and solidIdx are the line's type code and line fill index, read before any
			// stroke change.
			int fillIdx = currentShape.getTypeCodeB();
			int solidIdx = currentShape.getLineFillAttrIndex();
			if (cachedIndexP == 75) {
				if (elementsById != null) {
					String type = ParseUtil.attributeValue(shapetypeNode, "type", true);
					if (type != null && type.startsWith("#")) {
						Element typeNode = elementsById.get(type.substring(1));
						if (typeNode != null && "f".equalsIgnoreCase(ParseUtil.attributeValue(typeNode, "stroked", true))) {
						}
					}
				}
				// Pictures are stroked only with stroked='t'. Other shapes are stroked unless
				// stroked='f', or unless they are shapeType 7 rectangles without a filled
				// attribute whose small value is 12.
				strokFlag = "t".equalsIgnoreCase(strokeAttr);
			} else {
				strokFlag = !(cachedIndexP == 1 && shapeType == 7	&& ParseUtil.attributeValue(shapetypeNode, "filled", true) == null 
						&&  currentShape.getSmallValue() == 12
						|| "f".equals(strokeAttr));
			}
			if (strokFlag) {
				strokeAttr = ParseUtil.attributeValue(shapetypeNode, "strokecolor", true);		
				Color color = ParseUtil.parseColor(strokeAttr);
				if( color == null )
					color = Color.BLACK;
				// Master shapes rebuild the line color only when strokecolor is given; otherwise
				// that color, black by default, always replaces it.
				solidIdx = useSE
						? strokeAttr != null ? ShapeFillKit.buildPlainColorFill(header, fillIdx, solidIdx, color) : solidIdx
						: ShapeFillKit.buildPlainColorFill(header, fillIdx, solidIdx, color);
				
				strokeAttr = ParseUtil.attributeValue(shapetypeNode, "strokeweight", true);		
				if(strokeAttr!=null)
					currentShape.setLineAttrIndex(LineAttr.setLineWidth(header, currentShape.getTypeCodeC(), 
							currentShape.getLineAttrIndex(), ParseUtil.parseNumber(strokeAttr)));
				
				// The resulting line fill index is stored on the shape through setVerticalOffset;
				// docKind 25 without a cache header uses the shape's own document data.
				fillIdx = ShapeFillKit.setFillEnabled(header, fillIdx, solidIdx, true);
			} else {
				fillIdx = ShapeFillKit.setFillEnabled(docKind == 25 && header == null && currentShape != null
						? currentShape.getDocument2() : header, fillIdx, solidIdx, false);
			}
			currentShape.setVerticalOffset(fillIdx );
		}

		// STYLE and adjust values are read once the shape exists; the returned adjust values feed
		// connectors below.
		int objs[] = readShapeProperties(shapetypeNode, false, null, isSpTye,groupUse, useSE);

		int cells[];
		// Arcs default to a 21600 by 21600 coordinate size. A spreadsheet arc read with root false
		// keeps a 16-value record in SheetObjectUtil.connectorRoutes for later placement: ten path
		// values, the coordinate size, the flips as 0 or 1, and the STYLE width and height times
		// 1000 (12.5 becomes 12500). Other arcs are set up now by applyAdjustments.
		if (cachedIndexP == 19) {
			String coordsize = ParseUtil.attributeValue(shapetypeNode, "coordsize", true);
			float xy[] =  ParseUtil.splitFloats(coordsize, ',');
			if ( xy == null ) xy = new float[] {
				21600, 21600
			};
			String path = ParseUtil.attributeValue(shapetypeNode, "path", true);
			boolean isEng = !isSpTye && docKind == 1;
			if( isEng ){
				cells = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, 0, 0, 0};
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
	        	SheetObjectUtil.connectorRoutes.put(currentShape.getKind(), cells);
			}else{
				applyAdjustments(shapetypeNode, path, xy);
	        }
		}else if ( cachedIndexP >= 32 && cachedIndexP <= 40 ) {
			// Connector types 32 to 40 build their elbow geometry; root decides between immediate
			// setup and deferral.
			applyShapeGeometry(isSpTye, objs);
		}
		return useSE;
	}


	public static AttrSet sharedAttrs;
	public static Hashtable<String, ShapeObject> shapeTable;
	private Vector<String> nameList;

	/**
	 * Reads a VML path string in one of two modes. List mode only collects numbers and returns
	 * them when there are exactly 18, else null. Build mode feeds commands to a PathBuilder
	 * through parsePathCommand, then replaces currentShape with a freeform (cachedIndexP 0) made
	 * by convertPath and returns null. Example in build mode: 'm10,20l30,40e' emits moveTo(10,20)
	 * when 'l' arrives and lineTo(30,40) when 'e' ends the string.
	 */
	private int[] parsePath(String path, char delimiter, boolean returnListOnly) {
		if (path == null)
			return null;
		int length = path.length();
		if (length == 0)
			return null;

		// coords exists only in list mode; the builder, point list and segment tags only in build
		// mode.
		IntList coords = returnListOnly ? new IntList() : null;
		boolean hasX = false;
		StringBuffer numBuffer = new StringBuffer();
		String lastCmd = "";
		int argCount = 0;
		int tripleCount = 0;
		int cType = 0; // segment type selected by an 'h' command
		ArrayList<String> cmdCounter = null;
		PathBuilder parser = null;
		ArrayList cmdList = null;
		IntList cTypes = null;

		if (!returnListOnly) {
			cmdCounter = new ArrayList();
			parser = new PathBuilder();
			cmdList = new ArrayList();
			cTypes = new IntList();
		}

		int index = 0;
		while (index < length) {
			char ch = path.charAt(index++);
			if (ch == delimiter) {
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
				}
				continue;
			}

			// Formula references cannot be evaluated here, so either mode returns null without
			// building a shape.
			if (ch == '@') {
				return null;
			}

			if (isNumericChar(ch)) {
				numBuffer.append(ch);
				continue;
			}

			// A space between two number characters separates coordinates like a comma; other
			// spaces are skipped.
			if (ch == ' ' && delimiter == ',') {
				if (isNumericChar(path.charAt(index)) && isNumericChar(path.charAt(index - 2))) {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
				}
				continue;
			}

			switch (ch) {
			// 'h' plus the next letter sets the segment tag recorded for following commands, and
			// that letter is consumed.
			case 'h':
				switch (path.charAt(index)) {
				case 'a':
				case 'b':
				case 'i':
					cType = 0;
					break;
				case 'c':
				case 'd':
					cType = 3;
					break;
				case 'e':
				case 'f':
					cType = 2;
					break;
				case 'g':
				case 'h':
					cType = 1;
					break;
				}
				index++;
				break;
			// Command letters first flush the pending number into the previous command, then
			// record the segment tag, the new command and its coordinate count.
			case 'l':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "lineto";
					argCount = 2;
				}
				break;
			case 'c':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "curveto";
					argCount = 6;
				}
				break;
			case 'm':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					// The first 'm' has nothing to flush; later ones complete the previous
					// command.
					if (tripleCount != 0)
						parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					lastCmd = "moveto";
					argCount = 2;
					tripleCount = 1;
				}
				break;
			case 'x':
				// 'x' sets closing for every command completed after it.
				hasX = true;
				break;
			case 'e':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
				} else {
					// 'e' flushes only when it is the last character of the path.
					if (index != length)
						break;
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
				}
				break;
			case 'r':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "rlineto";
					argCount = 2;
				}
				break;
			case 'v':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					cTypes.append(cType);
					lastCmd = "rcurveto";
					argCount = 6;
				}
				break;
			case 't':
				if (returnListOnly) {
					appendCoordinate(numBuffer, coords);
					break;
				} else {
					if (tripleCount != 0)
						parsePathCommand(numBuffer, argCount, lastCmd, cmdCounter, parser, cmdList, hasX);
					lastCmd = "rmoveto";
					argCount = 2;
					break;
				}
			case 'n':
			case 'q':
			case 'a':
			case 'w':
				// List mode skips these letters together with the one after them; build mode
				// cannot draw them and returns null.
				if (returnListOnly) {
					index++;
				} else {
					return null;
				}
				break;
			}
		}

		if (returnListOnly) {
			// Eighteen numbers is what applyAdjustments and the arc record read from, using
			// indexes 0 to 7, 16 and 17.
			if (coords.size() == 18) {
				return coords.toArray();
			}
			return null;
		}

		try {
			currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
			cachedIndexP = 0;
			CurvePath path2 = (CurvePath) currentShape.getGeometry();
			path2.setOwner(auxSheet);

			// cmdList holds one entry per emitted point, which bounds the node count; if
			// conversion throws, a type 1 shape replaces the freeform.
			convertPath(parser, path2, cmdList.size(), cTypes);
			cmdList.clear();
			path2.setMode(0);
		} catch (Exception e) {
			currentShape = new ShapeObject(auxSheet, 1, 1, null, null);
		}
		currentShape.setNeedsLayout(true);
		return null;
	}

	/**
	 * Applies the element's adj/arcsize, STYLE and related attributes to currentShape, which must
	 * already exist. When hasGroup is set, position, flip and rotation go to layoutState
	 * instead. Returns adjust values only while cachedIndexP is in 32..40. Elsewhere the array, if
	 * any, stays zero-filled, or the result is null.
	 */
	private int[] readShapeProperties(Element el, boolean hasGroup, LayoutState layoutState, boolean unitless, boolean groupUse, boolean table) {
		int[] result = null;
		if (!hasGroup) {
			String adjText;
			// ROUNDRECT reads arcsize into the 21600 scale: a value up to 1 is a fraction
			// multiplied by 21600, a larger one is 16.16 fixed point, so '0.1' gives 2160 and
			// '16384' gives 5400. Other shapes take adj as integers.
			if ("ROUNDRECT".equalsIgnoreCase(el.getName())) {
				adjText = ParseUtil.attributeValue(el, "arcsize", true);
			} else {
				adjText = ParseUtil.attributeValue(el, "adj", true);
			}
			if (adjText != null) {
				String[] parts = adjText.split(",");
				int count = parts.length;
				result = new int[count];
				for (int index = 0; index < count; index++) {
					int adjust = 10800;
					String part = parts[index];
					if (part != null) {
						try {
							// Empty parts keep 10800 in the connector result without touching the
							// geometry; the cast assumes a CurvePath geometry.
							if (part.length() != 0) {
								if ("ROUNDRECT".equalsIgnoreCase(el.getName())) {
									float f = NumberParser.toFloat(part);
									if (f > 1.0f) {
										adjust = (int) (f * 21600.0f / 65536.0f);
									} else {
										adjust = (int) (f * 21600.0f);
									}
								} else {
									adjust = NumberParser.toInt(part);
								}

								((CurvePath) currentShape.getGeometry()).setValueAt(index, adjust);
							}
						} catch (NumberFormatException e) {
							SheetObjectUtil.printError(e);
						}
					}
					if ((this.cachedIndexP >= 32) && (this.cachedIndexP <= 40)) {
						result[index] = adjust;
					}
				}
			} else if ((this.cachedIndexP >= 32) && (this.cachedIndexP <= 40)) {
				// Connectors without adj get three 10800 values.
				result = new int[3];
				Arrays.fill(result, 10800);
			}
		}
		if (this.docKind != 2) {
			String href = ParseUtil.attributeValue(el, "href", true);
			if ((href != null) && (href.trim().length() > 0)) {
			}
		}
		this.fillStyle = 0;
		String style = ParseUtil.attributeValue(el, "STYLE", true);
		if ((style != null) && (style.length() > 0)) {
			FormulaEncoder.StyleMap map = new FormulaEncoder().parseStyle(style);
			// The condition holds only for docKind 24.
			if ((this.docKind != 25) && (this.docKind != 26) && (this.docKind == 24) && ("hidden".equals(map.get("visibility")))) {
				this.fillStyle = 1;
			}
			// flip 'x y', 'x' or 'y' goes to layoutState for groups, waits in flipX and flipY for
			// arcs until applyAdjustments, and sets attribute flags B and C on other shapes.
			String value = (String) map.get("flip");
			if (value != null) {
				boolean f1, f2;
				f1 = f2 = false;
				if (value.equalsIgnoreCase("x y")) {
					f1 = f2 = true;
				} else if (value.equalsIgnoreCase("x")) {
					f1 = true;
				} else if (value.equalsIgnoreCase("y")) {
					f2 = true;
				}

				if ((hasGroup) && (layoutState != null)) {
					layoutState.flipH = f1;
					layoutState.flipV = f2;
				} else if (cachedIndexP != 19) {
					if (f1) {
						currentShape.setAttrBoolB(true);
					}
					if (f2) {
						currentShape.setAttrBoolC(true);
					}
				} else {
					flipX = f1;
					flipY = f2;
				}
			}
			if (!groupUse) {
				float f1 = 0.0f, f2 = 0.0f;
				value = (String) map.get("position");
				// An absent or static position gives position mode 6; the word-processing branch
				// below may override it.
				if ((value == null) || ("static".equalsIgnoreCase(value))) {
					this.currentShape.setAttrByteA((byte) 6);
				}
				// For docKind 2 or unitless, left/top are read. Otherwise
				// margin-left/margin-top are read, falling back to left/top.
				boolean bool = ((this.docKind == 2) || (unitless));
				if (bool) {
					value = (String) map.get("left");
				} else {
					value = (String) map.get("margin-left");
				}
				if ((value == null) && (!bool)) {
					value = (String) map.get("left");
				}
				if (value != null) {
					// with unitless set, values are taken as plain numbers; otherwise as lengths
					// scaled by pixelScale.
					if (unitless) {
						f1 = ParseUtil.parseLength(value, 0.0f);
					} else {
						f1 = ParseUtil.parseLength(value, 0.0f) * UnitUtil.pixelScale;
					}
				}
				if (bool) {
					value = (String) map.get("top");
				} else {
					value = (String) map.get("margin-top");
				}
				if ((value == null) && (!bool)) {
					value = (String) map.get("top");
				}
				if (value != null) {
					if (unitless) {
						f2 = ParseUtil.parseLength(value, 0.0f);
					} else {
						f2 = ParseUtil.parseLength(value, 0.0f) * UnitUtil.pixelScale;
					}
				}
				// Mode 8 shapes keep offsetX and offsetY from earlier elements.
				if (this.currentShape.getModeValue() != 8) {
					value = (String) map.get("width");
					if (value != null) {
						if (unitless) {
							this.offsetX = ParseUtil.parseLength(value, 0.0F);
						} else {
							this.offsetX = (ParseUtil.parseLength(value, 0.0f) * UnitUtil.pixelScale);
						}
					}

					value = (String) map.get("height");
					if (value != null) {
						if (unitless) {
							this.offsetY = ParseUtil.parseLength(value, 0.0F);
						} else {
							this.offsetY = (ParseUtil.parseLength(value, 0.0F) * UnitUtil.pixelScale);
						}
					}
				}
				// Sizes of 0.1 or less become 0.1, so width and height are never zero.
				this.offsetX = (this.offsetX <= 0.1D ? 0.1F : this.offsetX);
				this.offsetY = (this.offsetY <= 0.1D ? 0.1F : this.offsetY);

				// Unitless values are converted per document kind: divided by ratioPt on slides,
				// multiplied by ratioCm in word processing; spreadsheet shapes are then placed
				// from cell 0,0.
				if (unitless) {
					if ((this.docKind == 2) || (this.docKind == 26)) {
						f1 /= FormatTables.ratioPt;
						f2 /= FormatTables.ratioPt;
						this.offsetX /= FormatTables.ratioPt;
						this.offsetY /= FormatTables.ratioPt;
					} else if ((this.docKind == 3) || (this.docKind == 25)) {
						f1 *= FormatTables.ratioCm;
						f2 *= FormatTables.ratioCm;
						this.offsetX *= FormatTables.ratioCm;
						this.offsetY *= FormatTables.ratioCm;
					}
					if (this.docKind == 1) {
						currentShape.setStartColumn(0);
						currentShape.setStartRow(0);
					}
					if (!hasGroup && currentShape.getModeValue() != 21) {
						currentShape.setBoundsAnimated(f1, f2, this.offsetX + f1, this.offsetY + f2, true);
					}
				} else if ((!hasGroup) && (!unitless)) {
					// Non-group spreadsheet shapes are anchored to originX and originY with left
					// and top as offsets and width and height as size; the other kinds get
					// absolute bounds.
					if ((this.docKind == 1) || (this.docKind == 24)) {
						currentShape.setStartColumn(this.originX);
						currentShape.setStartRow(this.originY);
						currentShape.setStartColumnOffset(f1);
						currentShape.setStartRowOffset(f2);
						currentShape.setPosition3(this.offsetX, this.offsetY);
					} else if ((this.docKind == 2) || (this.docKind == 3) || (this.docKind == 25) || (this.docKind == 26)) {
						currentShape.setBoundsAnimated(f1, f2, this.offsetX + f1, this.offsetY + f2, true);
					}
				}
				// Groups get the box in layoutState, and spreadsheet groups also the anchor origin
				// and corners.
				if ((hasGroup) && (layoutState != null)) {
					layoutState.left = f1;
					layoutState.top = f2;
					layoutState.right = (this.offsetX + f1);
					layoutState.bottom = (this.offsetY + f2);
					if ((!unitless) && (this.docKind == 1)) {
						layoutState.originX = this.originX;
						layoutState.originY = this.originY;
						layoutState.anchorX1 = f1;
						layoutState.anchorY1 = f2;
						layoutState.anchorX2 = (this.offsetX + f1);
						layoutState.anchorY2 = (this.offsetY + f2);
					}
				}
			}
			value = (String) map.get("rotation");
			float f = 0.0F;
			if (value != null) {
				// A 'fd' suffix counts 1/65536 of a degree, so '5898240fd' is 90; negative angles
				// wrap into 0 to 360, e.g. -90 becomes 270.
				if (value.endsWith("fd")) {
					f = NumberParser.parseFloat(value.substring(0, value.length() - 2), 0.0F) / 65536.0f;
				} else {
					f = NumberParser.parseFloat(value, 0.0F);
				}
			}
			while (f < 0.0F) {
				f += 360.0F;
			}
			if (!hasGroup) {
				this.currentShape.setRotation(f);
			} else if (layoutState != null) {
				layoutState.rotation = f;
			}
			this.angleValue = 0;
			// z-index is read only when unitless is false; a value is registered at once, and no
			// value sets needsLayer.
			if (!unitless) {
				this.needsLayer = false;
				value = (String) map.get("z-index");
				if (value != null) {
					this.angleValue = NumberParser.parseInt(value, 1);
					registerShape(angleValue, currentShape);
				} else {
					this.needsLayer = true;
				}
			}
			if ("hidden".equalsIgnoreCase((String) map.get("visibility"))) {
				this.currentShape.setAttrIntA(1);
			}
			if ((this.docKind == 3) || (this.docKind == 25)) {
				value = (String) map.get("mso-position-horizontal");
				String strHRel = (String) map.get("mso-position-horizontal-relative");
				String strV = (String) map.get("mso-position-vertical");
				String strVRel = (String) map.get("mso-position-vertical-relative");
				if (value != null) {
					if (value.equalsIgnoreCase("left")) {
						this.currentShape.setAlignByte((byte) 0);
					} else if (value.equalsIgnoreCase("center")) {
						this.currentShape.setAlignByte((byte) 1);
					} else if (value.equalsIgnoreCase("right")) {
						this.currentShape.setAlignByte((byte) 2);
					} else if (value.equalsIgnoreCase("inside")) {
						this.currentShape.setAlignByte((byte) 3);
					} else if (value.equalsIgnoreCase("outside")) {
						this.currentShape.setAlignByte((byte) 4);
					}
				} else {
					this.currentShape.setAlignByte((byte) -1);
				}
				if (strHRel != null) {
					if (strHRel.equalsIgnoreCase("margin")) {
						this.currentShape.setAttrByteD((byte) 0);
					} else if (strHRel.equalsIgnoreCase("page")) {
						this.currentShape.setAttrByteD((byte) 1);
					} else if (strHRel.equalsIgnoreCase("char")) {
						this.currentShape.setAttrByteD((byte) 3);
					} else if (strHRel.equalsIgnoreCase("text")) {
						this.currentShape.setAttrByteD((byte) 2);
					}
				} else {
					this.currentShape.setAttrByteD((byte) 2);
				}
				if (strV != null) {
					if (strV.equalsIgnoreCase("top")) {
						this.currentShape.setAttrByteE((byte) 0);
					} else if (strV.equalsIgnoreCase("center")) {
						this.currentShape.setAttrByteE((byte) 1);
					} else if (strV.equalsIgnoreCase("bottom")) {
						this.currentShape.setAttrByteE((byte) 2);
					} else if (strV.equalsIgnoreCase("inside")) {
						this.currentShape.setAttrByteE((byte) 3);
					} else if (strV.equalsIgnoreCase("outside")) {
						this.currentShape.setAttrByteE((byte) 4);
					}
				} else {
					this.currentShape.setAttrByteE((byte) -1);
				}
				if (strVRel != null) {
					if (strVRel.equalsIgnoreCase("margin")) {
						this.currentShape.setAttrByteF((byte) 0);
					} else if (strVRel.equalsIgnoreCase("page")) {
						this.currentShape.setAttrByteF((byte) 1);
					} else if (strVRel.equalsIgnoreCase("line")) {
						this.currentShape.setAttrByteF((byte) 3);
					} else if (strVRel.equalsIgnoreCase("text")) {
						this.currentShape.setAttrByteF((byte) 2);
					}
				} else {
					this.currentShape.setAttrByteF((byte) 2);
				}
				// Wrap distances are scaled by pixelScale; top and bottom are set only when given,
				// left and right default to 12.
				String valU = (String) map.get("mso-wrap-distance-top");
				String valL = (String) map.get("mso-wrap-distance-left");
				String valD = (String) map.get("mso-wrap-distance-bottom");
				String valR = (String) map.get("mso-wrap-distance-right");
				if (valU != null) {
					this.currentShape.setAttrFloatA(ParseUtil.parseNumber(valU) * UnitUtil.pixelScale);
				}
				if (valL != null) {
					this.currentShape.setAttrFloatC(ParseUtil.parseNumber(valL) * UnitUtil.pixelScale);
				} else {
					this.currentShape.setAttrFloatC(12.0F);
				}
				if (valD != null) {
					this.currentShape.setAttrFloatB(ParseUtil.parseNumber(valD) * UnitUtil.pixelScale);
				}
				if (valR != null) {
					this.currentShape.setAttrFloatD(ParseUtil.parseNumber(valR) * UnitUtil.pixelScale);
				} else {
					this.currentShape.setAttrFloatD(12.0F);
				}
				if (!unitless) {
					// The sign of the z-index picks the position mode: 0→6 (a shape placed
					// absolutely stands in front, 5), negative→4, positive→5.
					if (this.angleValue == 0 && !"absolute".equalsIgnoreCase((String) map.get("position"))) {
						this.currentShape.setAttrByteA((byte) 6);
					} else if (this.angleValue < 0) {
						this.currentShape.setAttrByteA((byte) 4);
					} else {
						this.currentShape.setAttrByteA((byte) 5);
					}
				}
				this.currentShape.setHideState((byte) 1);
			}
			int i = this.currentShape.getModeValue();
			// Text frames (modes 1, 7 and 10) get a new nine-entry text format row; clearKey
			// commits it and its index becomes the shape's auto shape index.
			if ((!hasGroup) && ((i == 1) || (i == 7) || (i == 10))) {
				SheetData2 sheetData2 = this.currentShape.getDocument2();
				int j = this.currentShape.getTypeCodeF();
				int k = this.currentShape.getAutoShapeIndex();
				int n = sheetData2.appendRow(9);

				int i4 = 0;
				// table is readShape's master flag: a shape with inherited attributes starts from
				// its existing anchor and double-line setting instead of the defaults.
				if (table) {
					i4 = SpacingAttr.getVerticalAnchor(sheetData2, j, k);
				}
				// v-text-anchor codes: top 0, middle 1, bottom 2, top-center 3, middle-center 4,
				// bottom-center 5; each baseline variant takes the code of its plain form.
				String verticalAnchor = (String) map.get("v-text-anchor");
				if (verticalAnchor != null) {
					if ("top".equalsIgnoreCase(verticalAnchor)) {
						i4 = 0;
					} else if ("middle".equalsIgnoreCase(verticalAnchor)) {
						i4 = 1;
					} else if ("bottom".equalsIgnoreCase(verticalAnchor)) {
						i4 = 2;
					} else if ("top-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 3;
					} else if ("middle-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 4;
					} else if ("bottom-center".equalsIgnoreCase(verticalAnchor)) {
						i4 = 5;
					} else if ("top-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 0;
					} else if ("bottom-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 2;
					} else if ("top-center-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 3;
					} else if ("bottom-center-baseline".equalsIgnoreCase(verticalAnchor)) {
						i4 = 5;
					}
				}
				sheetData2.setRawValue(n, -423, i4);

				// Wrap style none gives -1; any other value, or none given, gives 2, or the
				// inherited double-line setting for master shapes.
				String wrapStyle = (String) map.get("mso-wrap-style");
				if (wrapStyle != null) {
					if ("none".equalsIgnoreCase(wrapStyle)) {
						sheetData2.setRawValue(n, -429, -1);
					} else if (table) {
						int i7 = SpacingAttr.isDoubleLine(sheetData2, j, k) ? 2 : -1;
						sheetData2.setRawValue(n, -429, i7);
					} else {
						sheetData2.setRawValue(n, -429, 2);
					}
				} else if (table) {
					int i7 = SpacingAttr.isDoubleLine(sheetData2, j, k) ? 2 : -1;
					sheetData2.setRawValue(n, -429, i7);
				} else {
					sheetData2.setRawValue(n, -429, 2);
				}
				// Slides always set entry -424 to 1.
				if (this.docKind == 2) {
					sheetData2.setRawValue(n, -424, 1);
				}
				// Inline-editable non-master shapes get text insets 3.6 under -426 and -425 and
				// 7.2 under -428 and -427.
				if ((!table) && (GeometryUtil.isInlineEditable(this.currentShape))) {
					sheetData2.setRawValue(n, -362, 0);
					sheetData2.setFloatAt(n, -426, 3.6F);
					sheetData2.setFloatAt(n, -425, 3.6F);
					sheetData2.setFloatAt(n, -428, 7.2F);
					sheetData2.setFloatAt(n, -427, 7.2F);
				}
				// Spreadsheet insetmode auto zeroes all four insets.
				if (("auto".equalsIgnoreCase(ParseUtil.attributeValue(el, "insetmode", true)))
						&& (this.docKind == 1)) {
					sheetData2.setRawValue(n, -426, 0);
					sheetData2.setRawValue(n, -425, 0);
					sheetData2.setRawValue(n, -428, 0);
					sheetData2.setRawValue(n, -427, 0);
				}
				int anchorIndex = sheetData2.clearKey(n, j, k);
				this.currentShape.setAutoShapeIndex(anchorIndex);
			}
		}
		if ((this.docKind == 3) || (this.docKind == 25)) {
			// allowoverlap and allowincell are on unless given as 'f'.
			this.currentShape.setAllowOverlap(!"f".equalsIgnoreCase(ParseUtil.attributeValue(el, "allowoverlap", true)));
			this.currentShape.setAllowInCell(!"f".equalsIgnoreCase(ParseUtil.attributeValue(el, "allowincell", true)));
			String strBottom = ParseUtil.attributeValue(el, "bordertopcolor", true);
			if (strBottom != null) {
				Color Color = ParseUtil.parseColor(strBottom);
				// A border color that does not parse falls back to black.
				this.borderColor = (Color != null ? Color : ShareObject.BLACK);
			}

			if ("t".equalsIgnoreCase(ParseUtil.attributeValue(el, "hr", true))) {
				this.aspectLocked = true;
				this.gradientType = 0;
				strBottom = ParseUtil.attributeValue(el, "hralign", true);
				if ("center".equalsIgnoreCase(strBottom))
					this.gradientType = 1;
				else if ("right".equalsIgnoreCase(strBottom)) {
					this.gradientType = 2;
				}
				String hrpct = ParseUtil.attributeValue(el, "hrpct", true);
				if (hrpct != null) {
					// Example: an hrpct parsed as 500 gives a scale of 0.5.
					this.scale = (ParseUtil.parseLength(hrpct, 0.0F) / 1000.0F);
				}
			}
			// wrapcoords become polygon points divided by 216, so 21600 gives 100.
			strBottom = ParseUtil.attributeValue(el, "wrapcoords", true);
			if (strBottom != null) {
				StringTokenizer localStringTokenizer = new StringTokenizer(strBottom, " ");
				ArrayList localArrayList = new ArrayList();
				while (localStringTokenizer.hasMoreTokens()) {
					localArrayList.add(Float.valueOf(NumberParser.toFloat(localStringTokenizer.nextToken()) / 216.0F));
				}
				int i1 = localArrayList.size();
				if (i1 > 0) {
					float[] arrayOfFloat = new float[i1];
					for (int i5 = 0; i5 < i1; i5++) {
						arrayOfFloat[i5] = ((Float) localArrayList.get(i5)).floatValue();
					}
					this.currentShape.buildPolygonPoints(arrayOfFloat);
					this.currentShape.setBit31(false);
				}
			}
		}
		if (this.initialized) {
			// Diagram node kinds: '1' gives 1, '0' gives 2, '2' gives 3; layouts '0' to '3' give
			// 0, 1, 3 and 2.
			style = el.attributeValue("dgmnodekind");
			if (style != null) {
				if (style.equalsIgnoreCase("1")) {
					currentShape.setOther16434(1);
				} else if (style.equalsIgnoreCase("0")) {
					currentShape.setOther16434(2);
				} else if (style.equalsIgnoreCase("2")) {
					currentShape.setOther16434(3);
				}
			}
			style = el.attributeValue("dgmlayout");
			if (style != null) {
				if (style.equalsIgnoreCase("0")) {
					currentShape.setOther16436(0);
				} else if (style.equalsIgnoreCase("1")) {
					currentShape.setOther16436(1);
				} else if (style.equalsIgnoreCase("2")) {
					currentShape.setOther16436(3);
				} else if (style.equalsIgnoreCase("3")) {
					currentShape.setOther16436(2);
				}
			}
		}
		return result;
	}

	/**
	 * Arrow head names to codes; an unknown name gives 0.
	 */
	private int parseArrowType(String name, boolean paramBoolean) {
		int arrowType = 0;

		if (name.equalsIgnoreCase("block")) {
			arrowType = 1;
		} else if (name.equalsIgnoreCase("open")) {
			arrowType = 2;
		} else if (name.equalsIgnoreCase("classic")) {
			arrowType = 3;
		} else if (name.equalsIgnoreCase("diamond")) {
			arrowType = 4;
		} else if (name.equalsIgnoreCase("oval")) {
			arrowType = 5;
		}
		return arrowType;
	}

	/**
	 * Removes six entries at paramInt, as removeCurvePoints does.
	 */
	private void addTriple(ArrayList paramArrayList, int paramInt) {
		removePair(paramArrayList, paramInt);
		removePair(paramArrayList, paramInt);
		removePair(paramArrayList, paramInt);
	}

















	/**
	 * Attribute and element names shared by registerElement, applyStroke, applyCallout and
	 * processChildren.
	 */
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



	/**
	 * Stores a SHAPETYPE for later '#id' references and copies its fill state into the static
	 * fillState: the PATH child's fillok first, then the element's own filled, which wins when
	 * both are present.
	 */
	private void registerElement(Element e) {
        List<Node> childNodes = e.content();
        if (childNodes != null) {
            int size = childNodes.size();
            for (int i = 0; i < size; i++) {
                Node node = childNodes.get(i);

                String nodeName = node.getName();
                if ("PATH".equalsIgnoreCase(nodeName)) {
                    Element path = (Element) node;
                    String val = ParseUtil.attributeValue(path, KEY_FILL_OK, true);
                    if (val != null)
                        fillState = val;
                }
            }
        }

        String val = ParseUtil.attributeValue(e, KEY_FILLED, true);
        if (val != null)
            fillState = val;
        if (elementsById == null)
            elementsById = new HashMap<String, Element>(1);
        // An element without an id is stored under the null key.
        elementsById.put(ParseUtil.attributeValue(e, "id", true), e);
    }

	// Resolves the shape type from the explicit spt value, from the "t<number>" suffix of the type
	// reference, or from a registered shape type element referenced by "#id".
	private boolean resolveShapeType(String data, String dataSpt) {
        boolean idSolved = false;
        int id;
        if (dataSpt != null) {
            cachedIndexP = NumberParser.parseInt(dataSpt, cachedIndexP);
            idSolved = true;
        } else if (data != null && data.lastIndexOf('t') != -1) {
            id = data.lastIndexOf('t');
            String typeID = data.substring(id + 1);
            cachedIndexP = NumberParser.parseInt(typeID, cachedIndexP);
            if (cachedIndexP == 24)
                cachedIndexP = 136;
            else if (cachedIndexP == 18)
                cachedIndexP = 59;
            idSolved = true;
        } else if (data != null && data.startsWith("#") && elementsById != null) {
            Element ref = elementsById.get(data.substring(1));
            if (ref != null) {
                String typeStr = ParseUtil.attributeValue(ref, "spt", true);
                if (typeStr != null) {
                    cachedIndexP = NumberParser.parseInt(typeStr, cachedIndexP);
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
            // The byte at the offset gives how many more bytes to read; the decision below
            // branches on that count and then on particular bytes, and any combination it does not
            // list keeps -1.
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

	/**
	 * Decompresses inPath into outPath in 512-byte chunks and returns outPath; an input that does
	 * not exist gives null. An IOException raised while closing reaches the caller.
	 */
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

	/**
	 * Applies a stroke child to the shape's line attributes: visibility, dash and compound style,
	 * color, weight, cap, opacity, arrow heads and an image pattern.
	 */
	private void applyStroke(Element stroke, String str) {
        // On slides a stroke whose only attribute is forcedash='f' is ignored.
        if (docKind == 2 && "f".equalsIgnoreCase(ParseUtil.attributeValue(stroke, KEY_FORCE_DASH, true))
                && stroke.attributes().size() == 1) {
            return;
        }
        SheetData2 map = animationBuilder.getHeader();
        int fillAttr = currentShape.getTypeCodeB();
        int attrSet = currentShape.getLineFillAttrIndex();
        String on = ParseUtil.attributeValue(stroke, KEY_ON, true);
        // on='f' turns the line fill off; a shape with stroked='f' keeps its line unchanged unless
        // the stroke says on='t'.
        if ("f".equalsIgnoreCase(on)) {
            attrSet = ShapeFillKit.setFillEnabled(map, fillAttr, attrSet, false);
            currentShape.setLineFillAttrIndex(attrSet);
            return;
        } else if ("f".equalsIgnoreCase(str) && !"t".equalsIgnoreCase(on)) {
            return;
        }
        int lineAttr = currentShape.getLineAttrIndex();
        int lineAttr2 = currentShape.getTypeCodeC();
        Color line;
        Color color;
        String dash = ParseUtil.attributeValue(stroke, "dashstyle", true);
        if (dash != null) {
            // dashstyle is mapped together with endcap, because '1 1' depends on a round cap.
            lineAttr = LineAttr.setDashStyle(map, lineAttr2, lineAttr, parseDashType(dash, ParseUtil.attributeValue(stroke, "endcap", true)));
        }
        dash = ParseUtil.attributeValue(stroke, "linestyle", true);
        if (dash != null) {
            // Compound styles: thinThin 1, thickThin 2, thinThick 3, thickBetweenThin 4, anything
            // else 0.
            lineAttr = LineAttr.setLineStyle(map, lineAttr2, lineAttr, dash.equalsIgnoreCase("thinThin") ? 1 : dash.equalsIgnoreCase("thinThick")
                ? 3
                : dash.equalsIgnoreCase("thickThin") ? 2 : dash.equalsIgnoreCase("thickBetweenThin") ? 4 : 0);
        }
        // The current line color, black when none, is replaced only when the stroke gives a color.
        line = ShapeFillKit.getFillColorValue(map, fillAttr, attrSet);
        color = Color.BLACK;
        if (line == null)
            line = color;
        dash = ParseUtil.attributeValue(stroke, "color", true);
        if (dash != null) {
            line = ParseUtil.parseColor(dash);
            attrSet = ShapeFillKit.buildPlainColorFill(map, fillAttr, attrSet, line);
        }
        dash = ParseUtil.attributeValue(stroke, "weight", true);
        if (dash != null) {
            float lineWeight = ParseUtil.parseNumber(dash);
            lineAttr = LineAttr.setLineWidth(map, lineAttr2, lineAttr, lineWeight);
        }
        // A square endcap gives cap style 2.
        if ("square".equalsIgnoreCase(ParseUtil.attributeValue(stroke, "endcap", true))) {
            lineAttr = LineAttr.setCapStyle(map, lineAttr2, lineAttr, 2);
        }
        currentShape.setLineAttrIndex(lineAttr);
        dash = ParseUtil.attributeValue(stroke, "opacity", true);
        // Only the exact opacity '32768f' (32768/65536 = 0.5) is read, as 50 percent transparency.
        if ("32768f".equalsIgnoreCase(dash)) {
            attrSet = ShapeFillKit.setFillTransparency(map, fillAttr, attrSet, 50);
        }
        BaseShape geom;
        geom = currentShape.getGeometry();
        // The start arrow's kind and size code are stored through setShadowX and setShadowY, the
        // end arrow's through setShadowBlur and setShadowAlpha.
        String arrow = ParseUtil.attributeValue(stroke, "startarrow", true);
        if (arrow != null) {
            int arrowType = parseArrowType(arrow, true);
            geom.setShadowX(arrowType);
            String arrowWidth = ParseUtil.attributeValue(stroke, "startarrowwidth", true);
            String arrowSize = ParseUtil.attributeValue(stroke, "startarrowlength", true);
            arrowType = getDimensionCode(arrowWidth, arrowSize);
            geom.setShadowY(arrowType);
        }
        arrow = ParseUtil.attributeValue(stroke, "endarrow", true);
        if (arrow != null) {
            int arrowType = parseArrowType(arrow, false);
            geom.setShadowBlur(arrowType);
            String arrowWidth = ParseUtil.attributeValue(stroke, "endarrowwidth", true);
            String arrowSize = ParseUtil.attributeValue(stroke, "endarrowlength", true);
            arrowType = getDimensionCode(arrowWidth, arrowSize);
            geom.setShadowAlpha(arrowType);
        }
        String fillType = ParseUtil.attributeValue(stroke, KEY_FILL, true);
        String fillImage = ParseUtil.attributeValue(stroke, KEY_SRC, true);
        String color2 = ParseUtil.attributeValue(stroke, KEY_COLOR2, true);
        // A pattern stroke with a source image gets a two-color pattern fill in the line color and
        // color2 (white by default) when detectFormat does not return -1.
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
        currentShape.setLineFillAttrIndex(attrSet);
    }

	private void applyCallout(Element shadow) {
        // Only word-processing callouts are read; the cast assumes a ConnectorShape2 geometry, and
        // processChildren calls this only for types passing isBorderedTypeFlags.
        if (docKind == 3 || docKind == 25) {
            ConnectorShape2 geom = (ConnectorShape2) currentShape.getGeometry();
            // The callout's members as VmlShapeWriter.writeCallout reads them back: extendEnd the
            // accent bar, the angle index, margin the distance, variant the drop, sizeLocked drop
            // auto, arrowSize the gap, the fixed offset the length, showFrame the text border.
            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_ACCENT_BAR, true))) {
                geom.setExtendEnd(true);
            }
            String per45 = ParseUtil.attributeValue(shadow, KEY_ANGLE, true);
            // angle 30, 45, 60 and 90 give indexes 1 to 4; other values leave the index as it was.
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
                geom.setAngleIndex(angle);
            String dist = ParseUtil.attributeValue(shadow, "distance", true);
            if (dist != null)
                geom.setMargin(ParseUtil.parseLength(dist, 0.0F));
            String drop = ParseUtil.attributeValue(shadow, KEY_DROP, true);
            if (drop != null) {
                // drop top 0, center 1, bottom 2; an unknown value also gives 0.
                int drp = 0;
                if ("top".equalsIgnoreCase(drop))
                    drp = 0;
                else if ("center".equalsIgnoreCase(drop))
                    drp = 1;
                else if ("bottom".equalsIgnoreCase(drop))
                    drp = 2;
                geom.setVariant(drp);
            }
            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_AUTO_DROP, true)))
                geom.setSizeLocked(true);
            String gap = ParseUtil.attributeValue(shadow, KEY_GAP, true);
            if (gap != null)
                geom.setArrowSize(ParseUtil.parseLength(gap, 0.0F));
            String length = ParseUtil.attributeValue(shadow, KEY_LENGTH, true);
            if (length != null)
                geom.setFixedOffset(ParseUtil.parseLength(length, 0.0F));
            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_LENGTH_SPEC, true)))
                geom.setFixedOffsetEnabled(true);
            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_MINUS_X, true)))
                geom.setFlippedX(true);
            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_MINUS_Y, true)))
                geom.setFlippedY(true);
            if ("f".equalsIgnoreCase(ParseUtil.attributeValue(shadow, KEY_TEXT_BORDER, true)))
                geom.setShowFrame(false);
        }
    }

	/**
	 * Dispatches the children of a shape element to their handlers; each handler's exception is
	 * logged so the remaining children are still read. path is the master flag returned by the
	 * three-argument readShape. Without a FILL child the fill is decided afterwards from fillState
	 * and defaultColor.
	 */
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
                            SheetData2 map = auxSheet.getParent().getEditor();
                            int attrSet = currentShape.getFillAttrIndex();
                            int fillAttr = currentShape.getTypeCodeB();
                            String filled = ParseUtil.attributeValue(shape, KEY_FILLED, true);
                            // Master shapes (shapeType 5 or 6) apply a fill child only when the
                            // shape's filled attribute is explicit: 't' builds the fill, 'f'
                            // disables it, anything else keeps the master's fill.
                            if ((shapeType == 5 || shapeType == 6) && path) {
                                if ("t".equalsIgnoreCase(filled))
                                    currentShape.setFillAttrIndex(buildFill(builder, attrSet, fillAttr, map, (Element) node, docKind, 0, colorScheme));
                                else if ("f".equalsIgnoreCase(filled))
                                    currentShape.setFillAttrIndex(ShapeFillKit.setFillEnabled(map, fillAttr, attrSet, false));
                            } else {
                                String name = shape.getName();
                                // A background passes frame mode 1 in word processing and 2
                                // elsewhere.
                                int fillMode = "BACKGROUND".equalsIgnoreCase(name) ? (docKind == 3 || docKind == 25) ? 1 : 2 : 0;
                                currentShape.setFillAttrIndex(buildFill(builder, attrSet, fillAttr, map, (Element) node, docKind, fillMode, colorScheme));
                            }
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("IMAGEDATA".equalsIgnoreCase(childName)) {
                        try {
                            parseImageData((Element) node);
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
                        String annotation = ParseUtil.attributeValue(((Element) node), "annotation", true);
                        // An ink annotation: VmlShapeWriter writes o:ink annotation="t" for a
                        // mode 1, type 0 freeform whose path isNoDrag.
                        if ("t".equalsIgnoreCase(annotation)
                                && currentShape.getObjectType() == 1
                                && currentShape.getType() == 0) {
                            ((CurvePath) currentShape.getGeometry()).setNoDrag(true);
                        }
                    } else if ("SHADOW".equalsIgnoreCase(childName)) {
                        try {
                            applyShadow((Element) node, false);
                        } catch (Exception e) {
                            SheetObjectUtil.printError(e);
                        }
                    } else if ("STROKE".equalsIgnoreCase(childName)) {
                        try {
                            applyStroke((Element) node, ParseUtil.attributeValue(shape, "stroked", true));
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
                        // WRAP side codes match readGroup: left 1, right 2, largest 3, otherwise
                        // 0.
                        if ("WRAP".equalsIgnoreCase(childName)) {
                            String type = ParseUtil.attributeValue(((Element) node), "type", true);
                            if ("square".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 0);
                            else if ("through".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 2);
                            else if ("topAndBottom".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 3);
                            // "none" (no wrapping) keeps the place its z-index gave (4 behind, 5 in front)
                            else if ("tight".equalsIgnoreCase(type))
                                currentShape.setWrapType((byte) 1);
                            String side = ParseUtil.attributeValue(((Element) node), "side", true);
                            if ("left".equalsIgnoreCase(side))
                                currentShape.setAttrByteC((byte) 1);
                            else if ("right".equalsIgnoreCase(side))
                                currentShape.setAttrByteC((byte) 2);
                            else if ("largest".equalsIgnoreCase(side))
                                currentShape.setAttrByteC((byte) 3);
                            else
                                currentShape.setAttrByteC((byte) 0);
                        } else if (KEY_ANCHOR_LOCK.equalsIgnoreCase(childName)) {
                            currentShape.setOthers16302(true); // anchor locked (16302: isFlagSecondary, VmlShapeWriter writes anchorlock from it)
                        } else if (KEY_BORDER_TOP.equalsIgnoreCase(childName)) {
                            // BORDERTOP width is divided by 8, with 12 when it does not parse, so
                            // an absent width gives 1.5.
                            enabled = true;
                            borderType = ParseUtil.attributeValue(((Element) node), "type", true);
                            String wid = ParseUtil.attributeValue(((Element) node), "width", true);
                            alphaValue = ParseUtil.parseFloatPrefix(wid, 12.0F) / 8.0F;
                            if ("t".equalsIgnoreCase(ParseUtil.attributeValue(((Element) node), "shadow", true))) {
                                borderShadow = true;
                            }
                        }
                    } else if (docKind == 2) {
                        // On slides PLACEHOLDER applies its kind and position, and ANIMATION
                        // registers the shape before applyIndex.
                        if ("PLACEHOLDER".equalsIgnoreCase(childName)) {
                            try {
                                getShapeType((Element) node, false);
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
                        // Spreadsheet ClientData sets cell anchoring and alignment through
                        // applyLayout.
                        if ("ClientData".equalsIgnoreCase(childName)) {
                            applyLayout((Element) node);
                        }
                    }
                }
            }
        }
        // without a fill child the fill comes from the shape's filled/fillcolor state
        if (!hasFill) {
            // Object type 0 is filled with the fill color only when fillState is 't' and a color
            // is given; otherwise its fill is disabled.
            if (currentShape.getObjectType() == 0) {
                if ("t".equalsIgnoreCase(fillState) && defaultColor != null && defaultColor.length() != 0) {
                    Color color = parseColor(defaultColor, Color.WHITE);
                    int fillAttr = currentShape.getTypeCodeB();
                    int attrSet = currentShape.getFillAttrIndex();
                    int newFillAttr = ShapeFillKit.buildPlainColorFill(animationBuilder.getHeader(), fillAttr, attrSet, color);
                    currentShape.setFillAttrIndex(newFillAttr);
                } else {
                    int fillAttr = currentShape.getTypeCodeB();
                    int attrSet = currentShape.getFillAttrIndex();
                    int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                    currentShape.setFillAttrIndex(newFillAttr);
                }
            } else if (!"t".equalsIgnoreCase(fillState) && SheetObjectUtil.isFilledShape(currentShape)) {
                int fillAttr = currentShape.getTypeCodeB();
                int attrSet = currentShape.getFillAttrIndex();
                int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                currentShape.setFillAttrIndex(newFillAttr);
            } else if ("t".equalsIgnoreCase(fillState) && defaultColor == null && !path) {
                if (docKind == 25 && animationBuilder.getHeader() == null && currentShape != null) {
                    int fillAttr = currentShape.getTypeCodeB();
                    int attrSet = currentShape.getFillAttrIndex();
                    SheetData2 attrData = currentShape.getSheetData();
                    int newFillAttr = ShapeFillKit.buildPlainColorFill(attrData, fillAttr, attrSet, Color.WHITE);
                    currentShape.setFillAttrIndex(newFillAttr);
                } else {
                    int fillAttr = currentShape.getTypeCodeB();
                    int attrSet = currentShape.getFillAttrIndex();
                    int newFillAttr = ShapeFillKit.buildPlainColorFill(animationBuilder.getHeader(), fillAttr, attrSet, Color.WHITE);
                    currentShape.setFillAttrIndex(newFillAttr);
                }
            } else if ("t".equalsIgnoreCase(fillState) && defaultColor != null && defaultColor.length() != 0) {
                Color color = parseColor(defaultColor, Color.WHITE);
                int schemeIndex = -1;
                if (docKind == 2) {
                    schemeIndex = parseBracketIndex(colorScheme, defaultColor);
                }
                int fillAttr = currentShape.getTypeCodeB();
                int newFillAttr = ShapeFillKit.buildSolidColorFill(animationBuilder.getHeader(), fillAttr, -1, false, schemeIndex, color, 0);
                currentShape.setFillAttrIndex(newFillAttr);
            } else if ("f".equalsIgnoreCase(fillState)) {
                int fillAttr = currentShape.getTypeCodeB();
                int attrSet = currentShape.getFillAttrIndex();
                int newFillAttr = ShapeFillKit.setFillEnabled(animationBuilder.getHeader(), fillAttr, attrSet, false);
                currentShape.setFillAttrIndex(newFillAttr);
            }
        }
    }

	/**
	 * HTML form element names treated as form controls.
	 */
	public static boolean isFormControl(String name) {
        return "INPUT".equalsIgnoreCase(name) || "SELECT".equalsIgnoreCase(name) || "BUTTON".equalsIgnoreCase(name) || "OBJECT".equalsIgnoreCase(name)
                || "TEXTAREA".equalsIgnoreCase(name);
    }





	private int shapeIndex;




	public boolean active;




	private ObjectCache objectCache = ObjectCache.getInstance();

	private int defaultIndex = -1;




	/**
	 * Builds the shape's shadow attributes from a shadow child: its type picks the style
	 * (perspective 2, double 1, emboss 5, else 0), and offsets, origin, matrix, opacity, color and
	 * visibility feed ShadowAttr.
	 */
	private void applyShadow(Element shape, boolean interior) {
		String type = ParseUtil.attributeValue(shape, "type", true);
		int style = 0;
		if ("perspective".equalsIgnoreCase(type)) {
			style = 2;
		}
		else if ("double".equalsIgnoreCase(type)) {
			style = 1;
		}
		else if ("emboss".equalsIgnoreCase(type)) {
			style = 5;
		}

		float[] origin = new float[2];
		String str = ParseUtil.attributeValue(shape, "origin", true);
		// origin needs two values; it is scaled by 65536 when passed on, so -0.5 becomes -32768.
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			origin[0] = arr[0];
			origin[1] = arr[1];
		}


		// offset holds the x and y offset followed by offset2's x and y; a single value sets only
		// x.
		int[] offset = new int[4];

		str = ParseUtil.attributeValue(shape, "offset", true);
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			if (arr.length == 2) {
				offset[0] = (int)arr[0];
				offset[1] = (int)arr[1];
			}
			else if (arr.length == 1) {
				offset[0] = (int)arr[0];
			}
		}
		else if (type == null) {
			offset[0] = 2;
			offset[1] = 2;
		}

		str = ParseUtil.attributeValue(shape, "offset2", true);
		if (str != null) {
			float[] arr = ParseUtil.splitFloats(str, ',');
			if (arr.length == 1) {
				offset[2] = (int)arr[0];
			}
			else if (arr.length == 2) {
				offset[2] = (int)arr[0];
				offset[3] = (int)arr[1];
			}
		}

		float[] matrix = null;
		// Perspective matrix entries pass through toFixedPoint; a non-zero sixth value gives -8
		// when the fourth is 0.5 (or 32768) and -16 otherwise.
		if (style == 2) {
			String s = ParseUtil.attributeValue(shape, "matrix", true);
			if (s != null) {
				float[] arr = ParseUtil.splitFloats(s, ',');
				matrix = new float[6];
				matrix[0] = toFixedPoint( arr[0] );
				matrix[1] = toFixedPoint( arr[1] );
				matrix[2] = toFixedPoint( arr[2] );
				matrix[3] = toFixedPoint( arr[3] );

				if (arr.length == 6) {

					matrix[4] = toFixedPoint( arr[4] );
					if (arr[5] != 0) {
						if (arr[3] == 32768 || arr[3] == 0.5F)
							matrix[5] = -8;
						else
							matrix[5] = -16;
					}
				}
			}
		}
		int[] objProp;
		// Perspective shadows on type 20 shapes use the fixed code array [13, 0, 0] instead of
		// ShapeStyle.buildPathCodes.
		if (currentShape.getType() == 20 && style == 2) {
			objProp = new int[3];
			objProp[0] = 13;
		}
		else
			objProp = ShapeStyle.buildPathCodes(style, offset[0], offset[1], offset[2],
					offset[3], (int) (origin[0] * 65536), (int) (origin[1] * 65536),
					matrix);

		// 阴影透明度
		str = ParseUtil.attributeValue(shape, "opacity", true);
		// An opacity that does not parse to 0 gives alpha 128 and none gives 255; text that does
		// not parse is read as 0.5, so it also gives 128.
		float xoparity = 0;
		if (str != null) {
			xoparity = NumberParser.parseFloat(str, 0.5f);
		}
		Color color = null;
		//阴影颜色
		str = ParseUtil.attributeValue(shape, "color", true);
		// The color is parsed; failing that, text with '(' is a modifier expression applied to
		// white, and anything else gives mid gray.
		color = parseColor(str, null);
		if (color == null){
			if (str != null && str.indexOf("(") != -1) {
				
				color = SheetObjectUtil.applyColorModifier(str, Color.WHITE);
			}
			else
				color = ShareObject.getColor(128, 128, 128);
		}


		int colorId = -1;
		// On slides the '[n]' scheme index of the color is kept as well.
		if (docKind == 2){
			colorId = parseBracketIndex(colorScheme, str);
		}

		// on and obscured default to false; obscured also sets the shadow flag.
		boolean visible = parseBoolean(ParseUtil.attributeValue(shape, "on", true), false);
		boolean hide = parseBoolean(ParseUtil.attributeValue(shape, "obscured", true), false);

		// Style codes 0 to 20 are handled: below 20 a new shadow row is created, 20 only updates
		// the style of the existing row and not for interior shadows; other codes leave the shadow
		// untouched.
		int k = objProp[0];
		if (k >= 0 && k <= 20) {
			int attr = currentShape.getShadowAttrIndex();
			int part = currentShape.getTypeCodeE();
			SheetData2 shadowData = currentShape.getDocument2();
			if (k < 20) {
				attr = ShadowAttr.createShadowRow(shadowData, part, visible, k, objProp[1],
						objProp[2], colorId, color,
						xoparity == 0.0F ? 255 : 128);

			}

			else if (!interior) {
				attr = ShadowAttr.setShadowStyle(shadowData, part, attr, k);
			}
			if (hide) {
				attr = ShadowAttr.setShadowFlag(shadowData, part, attr, hide);
			}

			// Wrap type 2 shapes with one particular perspective matrix get a shadow scale of 0.5.
			if (currentShape.getWrapType() == 2) {
				if (matrix != null && matrix.length == 6 && matrix[1] == 46340 && matrix[3] == 32768 && matrix[5] == -8){
					
					attr = ShadowAttr.setShadowScale(shadowData, part, attr, 0.5f);
				}
			}

			int t = k;

			// Blur and spread come from origin except for styles 10, 11, 14, 15 and 18, and style
			// 8 negates them.
			if (t != 10 && t != 11 && t != 14 && t != 15 && t != 18) {
				attr = ShadowAttr.setShadowBlur(shadowData, part, attr, k == 8 ? -1.0F * origin[0] : origin[0]);
				attr = ShadowAttr.setShadowSpread(shadowData, part, attr, k == 8 ? -1.0F * origin[1] : origin[1]);
			}
			// offset2, the double shadow's second offset in points (VmlShapeWriter writes it back).
			if (offset[2] != 0 || offset[3] != 0) {
				attr = ShadowAttr.setShadowOffset2X(shadowData, part, attr, offset[2]);
				attr = ShadowAttr.setShadowOffset2Y(shadowData, part, attr, offset[3]);
			}
			currentShape.setShadowAttrIndex(attr);
		}
	}

	/**
	 * 根据虚线类型和线端参数获得线型
	 * 
	 * @param dashstyle
	 *            虚线类型参数
	 * @param linecap
	 *            线端参数
	 */
	private int parseDashType(String dashstyle, String linecap) {

		int type = 0;
		// '1 1' gives 1 with a round cap and 2 otherwise; dash to longDashDotDot give 3 to 7;
		// anything else gives 0.
		if (dashstyle.equalsIgnoreCase("1 1")) {
			type = "round".equalsIgnoreCase(linecap) ? 1 : 2;
		} else if (dashstyle.equalsIgnoreCase("dash"))
			type = 3;
		else if (dashstyle.equalsIgnoreCase("dashDot"))
			type = 4;
		else if (dashstyle.equalsIgnoreCase("longDash"))
			type = 5;
		else if (dashstyle.equalsIgnoreCase("longDashDot"))
			type = 6;
		else if (dashstyle.equalsIgnoreCase("longDashDotDot"))
			type = 7;

		return type;
	}


	/**
	 * Builds the 3D effect of an extrusion child through ShadowEffects.createShadowEffect: skew,
	 * two light positions, rotation, depth, lighting, perspective, color and material.
	 */
	private void applyExtrusion(Element e) {

		boolean exist = false;

		String str = ParseUtil.attributeValue(e, "on", true);
		if ("t".equalsIgnoreCase(str))
			exist = true;

		// Skew defaults: angle -135 and amount 50, passed on as 0.5.
		float angle = -135;
		String skewangle = ParseUtil.attributeValue(e, "skewangle", true);
		if (skewangle != null) {
			angle = ParseUtil.parseFloatPrefix(skewangle, 0);

		}

		float amount = 50;
		String skewamount = ParseUtil.attributeValue(e, "skewamount", true);
		if (skewamount != null) {
			amount = ParseUtil.parseFloatPrefix(skewamount, 0);
		}


		float x0 = 50000;
		float y0 = 0;
		float z0 = 10000;

		String lightposition = ParseUtil.attributeValue(e, "lightposition", true);

		String lightposition2 = ParseUtil.attributeValue(e, "lightposition2", true);

		// "n" 表示沿用 x0 的值
		if (lightposition != null) {
			// Light position parts are parsed by position; for both lights an 'n' part takes the
			// first light's x value. Defaults are (50000, 0, 10000) and (-50000, 0, 10000).
			String[] pos = ParseUtil.split(lightposition, ',', 'n');

			if (pos != null) {
				if (pos.length == 3) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);

					y0 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y0);
					z0 = ("n".equalsIgnoreCase(pos[2])) ? x0 : NumberParser.parseFloat(
							pos[2], z0);
				} else if (pos.length == 2) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);

					y0 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y0);
				} else if (pos.length == 1) {
					x0 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x0);
				}
			}
		}


		float x1 = -50000;
		float y1 = 0;
		float z1 = 10000;

		if (lightposition2 != null) {
			String[] pos = ParseUtil.split(lightposition2, ',', 'n');
			if (pos != null) {
				if (pos.length == 3) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);

					y1 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y1);
					z1 = ("n".equalsIgnoreCase(pos[2])) ? x0 : NumberParser.parseFloat(
							pos[2], z1);
				} else if (pos.length == 2) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);

					y1 = ("n".equalsIgnoreCase(pos[1])) ? x0 : NumberParser.parseFloat(
							pos[1], y1);
				} else if (pos.length == 1) {
					x1 = ("n".equalsIgnoreCase(pos[0])) ? x0 : NumberParser.parseFloat(
							pos[0], x1);
				}
			}
		}

		float rx = 0;
		float ry = 0;

		// rotationangle gives the x rotation and an optional y rotation.
		String rotationangle = ParseUtil.attributeValue(e, "rotationangle", true);
		if (rotationangle != null) {
			float[] rotate = ParseUtil.splitFloats(rotationangle, ',', 0);
			if (rotate != null) {
				rx = rotate[0];
				if (rotate.length == 2)
					ry = rotate[1];
			}
		}

		// backdepth defaults to 36; a non-zero foredepth replaces it with its negative.
		float backdpeth = 36;
		String str1 = ParseUtil.attributeValue(e, "backdepth", true);
		if (str1 != null) {
			backdpeth = ParseUtil.parseNumber(str1);
		}

		String str2 = ParseUtil.attributeValue(e, "foredepth", true);
		if (str2 != null) {
			float foredepth = ParseUtil.parseNumber(str2);
			if (foredepth != 0)
				backdpeth = -foredepth;
		}


		float light = 1;

		str1 = ParseUtil.attributeValue(e, "brightness", true);
		str2 = ParseUtil.attributeValue(e, "lightlevel", true);
		String str3 = ParseUtil.attributeValue(e, "lightlevel2", true);
		// Two exact brightness, lightlevel and lightlevel2 triples give light 0.7 and 0.4; any
		// other combination keeps 1.
		if ("10000f".equalsIgnoreCase(str1)
				&& "44000f".equalsIgnoreCase(str2)
				&& "24000f".equalsIgnoreCase(str3))
			light = 0.7f;
		else if ("4000f".equalsIgnoreCase(str1)
				&& "52000f".equalsIgnoreCase(str2)
				&& "14000f".equalsIgnoreCase(str3))
			light = 0.4f;


		boolean perp = false;
		str1 = ParseUtil.attributeValue(e, "type", true);
		if ("perspective".equalsIgnoreCase(str1)) {
			perp = true;
		}


		Color color = null;
		str1 = ParseUtil.attributeValue(e, "color", true);
		if (str1 != null) {
			// docKind 25 parses the color with CellFormatUtil, the others with ParseUtil.
			color = (docKind == 25) ? CellFormatUtil.parseColor(str1)
					: ParseUtil.parseColor(str1);

		}

		// Material: wireFrame 0; specularity 80000f gives 3 with metal='t' and 2 without;
		// otherwise 1.
		int material = 1;
		str1 = ParseUtil.attributeValue(e, "render", true);
		if ("wireFrame".equalsIgnoreCase(str1))
			material = 0;
		else {
			// 反光度
			str1 = ParseUtil.attributeValue(e, "specularity", true);
			if ("80000f".equalsIgnoreCase(str1)) {
				str1 = ParseUtil.attributeValue(e, "metal", true);

				material = (("t".equalsIgnoreCase(str1)) ? 3
						: 2);
			}

		}

		int style = currentShape.getThreeDAttrIndex();

		// The first light's z and the x rotation are negated when passed on.
		int exv = ShadowEffects.createShadowEffect(currentShape.getDocument2(), currentShape.getTypeCodeD(), style, exist, angle, amount/100F, new float[]{x0, y0, -z0}, new float[]{x1, y1, z1}, -rx, ry, backdpeth, -1, light, perp, color, material);

		currentShape.setThreeDAttrIndex(exv);
	}

	/**
	 * 根据文本框属性解析文本体格式，如方向、对齐方式、自适应文字、内边距
	 */
	private void applyTextBody(Element textbox, boolean datapilot) {

		// The id recorded for the shape's id number, used to ignore mso-next-textbox links to
		// itself.
		String myid = idByShapeId.get(currentShape.getId());

		SheetData2 data = currentShape.getDocument2();
		int attr = currentShape.getTypeCodeF();

		int row = currentShape.getAutoShapeIndex();
		// A new five-entry text format row; clearKey at the end commits it as the shape's auto
		// shape index.
		int col = data.appendRow(5);


		String fit = null;
		String flow_alt = null;
		String layoutflow = null;

		String str = ParseUtil.attributeValue(textbox, "STYLE", true);
		if (str != null) {
			FormulaEncoder lex = new FormulaEncoder();
			FormulaEncoder.AbstractAttr attrs = lex.parse(str);


			if(docKind == 1 || docKind == 24){
				// Spreadsheets store RTL as 1 and any other direction as 0.
				str = (String) attrs.get("direction");
				if ("RTL".equalsIgnoreCase(str)){
					data.setRawValue(col, -256, 1);
				}else{
					data.setRawValue(col, -256, 0);
				}
			}


			fit = (String) attrs.get("mso-fit-shape-to-text");

			flow_alt = (String) attrs.get("mso-layout-flow-alt");
			layoutflow = (String) attrs.get("layout-flow");

			str = (String) attrs.get("mso-next-textbox");
			// The first character of the link, the '#', is dropped before storing.
			if (str != null && myid != null) {
				str = str.substring(1);
				if (!myid.equalsIgnoreCase(str)){
					nextTextboxes.put(str, currentShape);
				}
			}


			str = (String) attrs.get("v-text-anchor");

			int anchor = 0;
			// Master-inherited text (datapilot) starts from the existing anchor, and the anchor is
			// written only while the stored anchor is 0.
			if (datapilot) {

				anchor = SpacingAttr.getVerticalAnchor(data, attr, row);
			}
			if (str != null) {
				if ("top".equalsIgnoreCase(str)) {
					anchor = 0;
				} else if ("middle".equalsIgnoreCase(str)) {
					anchor = 1;
				} else if ("bottom".equalsIgnoreCase(str)) {
					anchor = 2;
				} else if ("top-center".equalsIgnoreCase(str)){
					anchor = 3 ;
				}else if ("middle-center".equalsIgnoreCase(str)) {
					anchor = 4;
				} else if ("bottom-center".equalsIgnoreCase(str)) {
					anchor = 5;
				}

				else if ("top-baseline".equalsIgnoreCase(str)) {
					anchor = 0;
				} else if ("bottom-baseline".equalsIgnoreCase(str)) {
					anchor = 2;

				}

				else if ("top-center-baseline".equalsIgnoreCase(str)){
					anchor = 3 ;
				}else if ("bottom-center-baseline".equalsIgnoreCase(str)) {
					anchor = 5;
				}
			}

			if (SpacingAttr.getVerticalAnchor(data, attr, row) == 0)
				data.setRawValue(col, -423, anchor);

			str = (String) attrs.get("mso-rotate");

			int flag = -1;
			// mso-rotate 0, 90, 180 and 270 give flags 0 to 3; other values write nothing.
			if ("90".equalsIgnoreCase(str))
				flag = 1;
			else if ("180".equalsIgnoreCase(str))
				flag = 2;
			else if ("270".equalsIgnoreCase(str))
				flag = 3;
			else if ("0".equalsIgnoreCase(str))
				flag = 0;

			if (flag != -1) {
				data.setRawValue(col, -255, flag);
			}
		}

		// Fit-shape-to-text sets -430 to 1 and sizes the shape to its text.
		if ("t".equalsIgnoreCase(fit)) {
			data.setRawValue(col, -430, 1);
			currentShape.setAutoWidth(currentShape.getTextWidth());
			currentShape.setAutoHeight(currentShape.getTextHeight());
		} else
			data.setRawValue(col, -430, 0);

		int flow = 0;
		if (datapilot) {
			flow = SpacingAttr.getFirstLineIndent(data, attr, row);
		}

		if (flow_alt != null || layoutflow != null) {

			// layout-flow vertical gives 3, or 5 and 2 with mso-layout-flow-alt top-to-bottom and
			// bottom-to-top; vertical-ideographic gives 1 and horizontal-ideographic 4; otherwise
			// the current value (0 or inherited) stays.
			if ("vertical".equalsIgnoreCase(layoutflow)) {
				flow = 3;
				if ("top-to-bottom".equalsIgnoreCase(flow_alt)) {
					flow = 5;
				} else if ("bottom-to-top".equalsIgnoreCase(flow_alt)) {
					flow = 2;
				}
			} else if ("vertical-ideographic".equalsIgnoreCase(layoutflow)) {
				flow = 1;
			} else if ("horizontal-ideographic".equalsIgnoreCase(layoutflow)) {
				flow = 4;
			}
		}
		data.setRawValue(col, -362, flow);


		str = ParseUtil.attributeValue(textbox, "direction", true);

		if (str != null) {
			// Textbox direction: ltr 1, rtl 2, context 0, anything else 1.
			int dir = 1;
			if ("ltr".equalsIgnoreCase(str)) {
				dir = 1;
			} else if ("rtl".equalsIgnoreCase(str)) {
				dir = 2;
			} else if ("context".equalsIgnoreCase(str)) {
				dir = 0;
			}


			data.setRawValue(col, -256, dir);
		}

		str = ParseUtil.attributeValue(textbox, "inset", true);

		// Insets default to 7.2 left and right and 3.6 top and bottom; empty or single-space parts
		// keep their default.
		float left = 7.2f;
		float top = 3.6f;
		float right = 7.2f;
		float bottom = 3.6f;
		if (str != null) {
			String[] value = ParseUtil.split(str, ',', ' ');
			int count = value.length;
			left = (value[0].length() > 0 && !" ".equalsIgnoreCase(value[0])) ? ParseUtil
					.parseNumber(value[0])
					: 7.2f;
			top = (count > 1 && value[1].length() > 0 && !" "
					.equalsIgnoreCase(value[1])) ? ParseUtil
					.parseNumber(value[1]) : 3.6f;
			right = (count > 2 && value[2].length() > 0 && !" "
					.equalsIgnoreCase(value[2])) ? ParseUtil
					.parseNumber(value[2]) : 7.2f;
			bottom = (count > 3 && value[3].length() > 0 && !" "
					.equalsIgnoreCase(value[3])) ? ParseUtil
					.parseNumber(value[3]) : 3.6f;
		}


		if (docKind != 1 && docKind != 24) {
			// For master-inherited text an inset equal to 7.2 (top, bottom) or 3.6 (left, right)
			// is replaced by the master's margin.
			if (datapilot) {
				if (top == 7.2f)
					top = SpacingAttr.getMarginTop(data, attr, row);
				if (bottom == 7.2f)
					bottom = SpacingAttr.getMarginBottom(data, attr, row);
				if (left == 3.6f)
					left = SpacingAttr.getMarginLeft(data, attr, row);
				if (right == 3.6f)
					right = SpacingAttr.getMarginRight(data, attr, row);
			}


			// Negative insets are clamped to 0.
			if (left < 0)
				left = 0;
			if (right < 0)
				right = 0;
			if (top < 0)
				top = 0;
			if (bottom < 0)
				bottom = 0;

			// 上、下、左、右内边距
			data.setFloatAt(col, -426, top);
			data.setFloatAt(col, -425, bottom);
			data.setFloatAt(col, -428, left);
			data.setFloatAt(col, -427, right);

		} else {
			Element parent = textbox.getParent();
			String insetmode = ParseUtil.attributeValue(parent, "insetmode", true);
			// Spreadsheet textboxes: insetmode auto zeroes the insets, and explicit insets are
			// written only when the inset attribute exists.
			if ("auto".equalsIgnoreCase(insetmode)) {
				data.setRawValue(col, -426, 0);
				data.setRawValue(col, -425, 0);
				data.setRawValue(col, -428, 0);
				data.setRawValue(col, -427, 0);
			} else if (str != null) {

				if (left < 0)
					left = 0;
				if (right < 0)
					right = 0;
				if (top < 0)
					top = 0;
				if (bottom < 0)
					bottom = 0;
				data.setFloatAt(col, -426, top);
				data.setFloatAt(col, -425, bottom);
				data.setFloatAt(col, -428, left);
				data.setFloatAt(col, -427, right);
			}


			// ClientData text alignment: Left or Top 0, Center 1, Right or Bottom 2, Justify 3,
			// Distributed 4; only vertical values 0 to 3 also set the anchor.
			int halign = 0;
			int valign = 0;
			Node client = ParseUtil.selectChild(parent,
					"ClientData");
			if (client != null && client.getNodeType() == Node.ELEMENT_NODE) {

				List l = ((Element) client).content();
				if (l != null) {
					int size = l.size();
					for (int j = 0; j < size; j++) {
						if (((Node) l.get(j)).getNodeType() == Element.ELEMENT_NODE) {
							Element node = (Element) l.get(j);
							String name = node.getName();

							if ("TextHAlign".equalsIgnoreCase(name)) {
								String type = node.getText();
								if ("Left".equalsIgnoreCase(type)) {
									halign = 0;
								} else if ("Center".equalsIgnoreCase(type)) {
									halign = 1;
								} else if ("Right".equalsIgnoreCase(type)) {
									halign = 2;
								} else if ("Justify".equalsIgnoreCase(type)) {
									halign = 3;
								} else if ("Distributed".equalsIgnoreCase(type)) {
									halign = 4;
								}

							} else if ("TextVAlign".equalsIgnoreCase(name)) {

								String type = node.getText();
								if ("Top".equalsIgnoreCase(type)) {
									valign = 0;
								} else if ("Center".equalsIgnoreCase(type)) {
									valign = 1;

								} else if ("Bottom".equalsIgnoreCase(type)) {
									valign = 2;

								} else if ("Justify".equalsIgnoreCase(type)) {
									valign = 3;

								} else if ("Distributed".equalsIgnoreCase(type)) {
									valign = 4;
								}
							}
						}
					}
				}

			}

			// Both alignments are written even without ClientData, as 0.
			data.setRawValue(col, -259, halign);
			data.setRawValue(col, -258, valign);

			if (valign >= 0 && valign <= 3) {
				data.setRawValue(col, -423, valign);
				if (docKind == 2 || docKind == 24) {
					data.setRawValue(col, -424, 1);
				}
			}
		}

		str = ParseUtil.attributeValue(textbox, "mso-rotate", true);
		int flag = -1;
		if ("90".equalsIgnoreCase(str))
			flag = 1;
		else if ("180".equalsIgnoreCase(str))
			flag = 2;
		else if ("270".equalsIgnoreCase(str))
			flag = 3;
		else if ("0".equalsIgnoreCase(str))
			flag = 0;

		if (flag != -1) {
			data.setRawValue(col, -255, flag);
		}

		int child = data.clearKey(col, attr, row);
		currentShape.setAutoShapeIndex(child);


		// docKind 25 passes txbxContent to imageReader unless the wrap type is 0, 2, 3, 14 or 17.
		if(docKind == 25){
			List l = textbox.content();
			if (l != null) {
				int size = l.size();
				for (int j = 0; j < size; j++) {
					Node node = (Node) l.get(j);
					if ("txbxContent".equalsIgnoreCase(node.getName())
							&& node.getNodeType() == Element.ELEMENT_NODE) {
						int textWrap = currentShape.getWrapType();
						if (textWrap != 0 && textWrap != 17 && textWrap != 2 && textWrap != 3 && textWrap != 14)
							imageReader.addXmlShape(currentShape, (Element) node);
					}
				}
			}

		}
		else if(docKind == 1 || docKind == 24){
			// Spreadsheet DIV children carry CSS padding for the text margins.
			List l = textbox.content();
			if (l != null) {
				int size = l.size();
				for (int j = 0; j < size; j++) {
					Node node = (Node) l.get(j);
					if ("DIV".equalsIgnoreCase(node.getName())) {
						applyPadding((Element) node, currentShape);
					}
				}
			}

		}
		else if (docKind == 3){
			// docKind 3 textboxes without a DIV are remembered in fillMap under their parent's id.
			if(!findDivChild(textbox)){
				String id = ParseUtil.attributeValue(textbox.getParent(), "id", true);
				if(ParseUtil.isNotEmpty(id)){
					if(fillMap == null)
						fillMap = new HashMap<String,ShapeObject>();
					fillMap.put(id, currentShape);
				}
			}
		}

	}

    /** Whether the textbox holds a div (the HTML-like content the Word reader pads, see above). */
    private static boolean findDivChild(Element textbox) {
        List children = textbox.elements();
        for (int i = 0; i < children.size(); i++) {
            if ("DIV".equalsIgnoreCase(((Element) children.get(i)).getName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Static base against which parseImageData resolves picture sources.
	 */
	private static String resourceUrl;
	private static String fchartUrl;
	/**
	 * Package entry names already copied to temp files, consulted when no unpack directory exists
	 * and only while it is non-null.
	 */
	private HashMap extractedPaths;
	private HashMap<Integer, Integer> placeholderSizes;
	public Color color;
	/**
	 * Used once when the picture service finds no metadata for an image path, then cleared.
	 */
	protected String fallbackImagePath;
	/**
	 * Compared with 75 in getShapeType before a placeholder kind is stored.
	 */
	private int sptType = -1;

	/**
	 * Compares canonical paths, so '..' segments and links are resolved first; the separator
	 * suffix keeps '/a/bc' from counting as inside '/a/b'. An IOException gives false.
	 */
	private static boolean isInsideDir(String dir, String file) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(file).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Arrow size code 0 to 8 from width (narrow, unset, wide) and length (short, unset, long) in
	 * row order: narrow with short 0, both unset 4, wide with long 8. Other values such as medium
	 * fall through to 0.
	 */
	private int getDimensionCode(String width, String height) {
		int aspect = 0;
		if ("narrow".equalsIgnoreCase(width) && "short".equalsIgnoreCase(height))
			aspect = 0;
		else if ("narrow".equalsIgnoreCase(width) && height == null)
			aspect = 1;
		else if ("narrow".equalsIgnoreCase(width) && "long".equalsIgnoreCase(height))
			aspect = 2;
		else if (width == null && "short".equalsIgnoreCase(height))
			aspect = 3;
		else if (width == null && height == null)
			aspect = 4;
		else if (width == null && "long".equalsIgnoreCase(height))
			aspect = 5;
		else if ("wide".equalsIgnoreCase(width) && "short".equalsIgnoreCase(height))
			aspect = 6;
		else if ("wide".equalsIgnoreCase(width) && height == null)
			aspect = 7;
		else if ("wide".equalsIgnoreCase(width) && "long".equalsIgnoreCase(height))
			aspect = 8;
		return aspect;
	}

	/**
	 * Reads the image data attributes (crop, colour adjustments and source)
	 * into the picture of the current shape.
	 */
	private void parseImageData(Element element) {
		// Only picture shapes (type 75) or objects of type 17 read image data. Any other shape
		// ignores the element entirely.
		if (cachedIndexP == 75 || currentShape.getObjectType() == 17) {
			ObjectEditor content = currentShape.getContent();
			Picture picture;
			// Non-picture content is replaced by a new Picture after its editor cell object 48 is
			// dropped.
			if (content instanceof Picture) {
				picture = (Picture) content;
			} else {
				picture = new Picture();
				auxSheet.delCellObject(48, currentShape.getKind());
				currentShape.setContent(picture);
			}
			picture.setISheet(auxSheet);
			// chromakey becomes the picture's transparency color, and the aux sheet is set on
			// every read.
			String chromaKey = ParseUtil.attributeValue(element, "chromakey", true);
			if (chromaKey != null) {
				picture.setTransparencyColor(ParseUtil.parseColor(chromaKey));
			}
			// crop values within [-1, 1] are fractions, larger ones are fixed-point
			String cropBottom = ParseUtil.attributeValue(element, "cropbottom", true);
			if (cropBottom != null) {
				float value = ParseUtil.parseFloatPrefix(cropBottom, 0.0F);
				// Example: '0.25' gives 25 percent, while '16384f' parses to 16384 and gives about
				// 25.0 (16384 / 655.2636).
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropBottom(value * 100.0F);
				} else {
					picture.setCropBottom(value / 655.2636F);
				}
			}
			String cropLeft = ParseUtil.attributeValue(element, "cropleft", true);
			if (cropLeft != null) {
				float value = ParseUtil.parseFloatPrefix(cropLeft, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropLeft(value * 100.0F);
				} else {
					picture.setCropLeft(value / 655.2636F);
				}
			}
			String cropRight = ParseUtil.attributeValue(element, "cropright", true);
			if (cropRight != null) {
				float value = ParseUtil.parseFloatPrefix(cropRight, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropRight(value * 100.0F);
				} else {
					picture.setCropRight(value / 655.2636F);
				}
			}
			String cropTop = ParseUtil.attributeValue(element, "croptop", true);
			if (cropTop != null) {
				float value = ParseUtil.parseFloatPrefix(cropTop, 0.0F);
				if ((int) value >= -1 && (int) value <= 1) {
					picture.setCropTop(value * 100.0F);
				} else {
					picture.setCropTop(value / 655.2636F);
				}
			}
			String blackLevel = ParseUtil.attributeValue(element, "blacklevel", true);
			if (blackLevel != null) {
				// blacklevel inside (-10, 10) is a fraction scaled by 65536 first; gain inside (0,
				// 30) likewise, and gain defaults to 65536 when it does not parse.
				float value = ParseUtil.parseFloatPrefix(blackLevel, 0.0F);
				picture.setLumInt(SheetObjectUtil.toPercentRounded(
						(int) (value < 10.0F && value > -10.0F ? value * 65536.0F : value)));
			}
			String gain = ParseUtil.attributeValue(element, "gain", true);
			if (gain != null) {
				float value = ParseUtil.parseFloatPrefix(gain, 65536.0F);
				picture.setContrastInt(SheetObjectUtil.toPercentFromFixed(
						(int) (value < 30.0F && value > 0.0F ? value * 65536.0F : value)));
			}
			// bilevel is checked after grayscale, so it wins when both are 't'.
			if ("t".equalsIgnoreCase(ParseUtil.attributeValue(element, "grayscale", true))) {
				picture.setMode(1);
			}
			if ("t".equalsIgnoreCase(ParseUtil.attributeValue(element, "bilevel", true))) {
				picture.setMode(2);
			}
			String path = null;
			// The source is the relationship target by id in docKind 25, the src attribute outside
			// 24 and 26, and the resolved relid in 24 and 26; althref replaces it unless it ends
			// with .pcz.
			if (docKind == 25) {
				String id = ParseUtil.attributeValue(element, "id", true);
				if (id != null && mediaParts != null) {
					Relationship relationship = mediaParts.getRelationById(id);
					if (relationship != null) {
						path = relationship.getTarget();
					}
				}
			} else if (docKind != 24 && docKind != 26) {
				path = ParseUtil.attributeValue(element, "src", true);
			} else {
				String relId = ParseUtil.attributeValue(element, "relid", true);
				if (relId != null && mediaParts != null) {
					path = packageReader.resolveTargetPath(mediaParts, relId, null, 0);
				}
			}
			String altHref = ParseUtil.attributeValue(element, "althref", true);
			if (altHref != null && !altHref.endsWith(".pcz")) {
				path = altHref;
			}
			if (path != null) {
				boolean formatPath = true;
				try {
					// Relative sources resolve against resourceUrl, and a path for which the
					// picture service has no metadata is replaced once by fallbackImagePath.
					if (builder != null || docKind == 25 || (docKind != 24 && docKind != 26)) {
						path = ParseUtil.resolveUrl(resourceUrl, path).getPath();
					}
					if (PictureUtil.getPictureService().getMetedata(path) == null && fallbackImagePath != null
							&& fallbackImagePath.length() > 1) {
						path = fallbackImagePath;
						path = ParseUtil.resolveUrl(resourceUrl, path).getPath();
						fallbackImagePath = null;
					}
					String name = path;
					if (name != null) {
						try {
							// With an existing unpack directory the file is used in place when it
							// lies inside it and exists; otherwise the package entry is copied to
							// a temp file. Without a directory, copies are cached in
							// extractedPaths by name.
							String unzipDir = packageReader.getBasePath(false);
							if (unzipDir != null && new File(unzipDir).exists()) {
								if (isInsideDir(unzipDir, unzipDir + name) && new File(unzipDir + name).exists()) {
									path = unzipDir + name;
								} else {
									path = CellFormatUtil.copyStreamToTemp(packageReader.openEntry(name), name);
								}
							} else if (extractedPaths != null && extractedPaths.get(name) != null) {
								path = (String) extractedPaths.get(name);
							} else {
								path = CellFormatUtil.copyStreamToTemp(packageReader.openEntry(name), name);
								if (extractedPaths != null) {
									extractedPaths.put(name, path);
								}
							}
						} catch (Exception ex) {
							// fall back to the unresolved name, without format conversion
							path = name;
							formatPath = false;
						}
					}
					if (formatPath) {
						path = ImageKit.getFormatPath(path);
					}
				} catch (Exception ex) {
					// keep the path resolved so far
				}
				// .wmz and .emz files are gzip-compressed and are unpacked to temp .wmf and .emf
				// files.
				if (path != null && (path.endsWith(".wmz") || path.endsWith(".emz"))) {
					String tempPath = BiffUtil.createTempPath(path.endsWith(".wmz") ? ".wmf" : ".emf");
					try {
						path = gunzipFile(path, tempPath);
					} catch (Exception ex) {
						SheetObjectUtil.printException(ex);
					}
				}
				// Type 17 shapes also hand the path to their embedded picture as its source.
				picture.setImagePath(path);
				if (currentShape.getObjectType() == 17) {
					((EmbeddedPicture) picture).setSource(path, false);
				}
			}
		}
	}

	/**
	 * Reads the from/to attributes of a line element and sets the bounds of the
	 * current shape.
	 */
	private void applyLineCoords(Element element, boolean sheet) {
		String from = ParseUtil.attributeValue(element, "from", true);
		String to = ParseUtil.attributeValue(element, "to", true);
		// Both from and to must contain a comma; the values are scaled by pixelScale.
		if (from != null && to != null && from.indexOf(',') != -1) {
			float[] fromF = ParseUtil.splitFloats(from, ',', true);
			if (to.indexOf(',') != -1) {
				float[] toF = ParseUtil.splitFloats(to, ',', true);
				fromF[0] *= UnitUtil.pixelScale;
				fromF[1] *= UnitUtil.pixelScale;
				toF[0] *= UnitUtil.pixelScale;
				toF[1] *= UnitUtil.pixelScale;
				// sheet is the root flag: root lines get absolute bounds, divided by slideScale on
				// slides or multiplied by wordScale in word processing, and spreadsheet root lines
				// start at cell 0,0.
				if (sheet) {
					if (docKind == 2) {
						fromF[0] /= FormatTables.slideScale;
						fromF[1] /= FormatTables.slideScale;
						toF[0] /= FormatTables.slideScale;
						toF[1] /= FormatTables.slideScale;
					} else {
						if (docKind == 3 || docKind == 25) {
							fromF[0] *= FormatTables.wordScale;
							fromF[1] *= FormatTables.wordScale;
							toF[0] *= FormatTables.wordScale;
							toF[1] *= FormatTables.wordScale;
						} else {
							if (docKind == 1) {
								currentShape.setStartColumn(0);
								currentShape.setStartRow(0);
							}
						}
					}
					currentShape.setBoundsAnimated(fromF[0], fromF[1], toF[0], toF[1], true);
				} else {
					// Non-root spreadsheet lines store from as start offsets from originX and
					// originY, and to through setTransparency and setOpacity.
					if (docKind == 1) {
						currentShape.setStartColumn(this.originX);
						currentShape.setStartRow(this.originY);
						currentShape.setStartColumnOffset(fromF[0]);
						currentShape.setStartRowOffset(fromF[1]);
						currentShape.setEndColumn(this.originX);
						currentShape.setEndRow(this.originY);
						currentShape.setTransparency(toF[0]);
						currentShape.setOpacity(toF[1]);
					} else {
						if (docKind == 3 || docKind == 25) {
							// Word-processing lines are normalized so that from is the top-left,
							// with flags B and C recording a swapped x or y. Example: from (100,0)
							// to (0,50) sets flag B and gives bounds (0,0) to (100,50).
							if (fromF[0] > toF[0]) {
								currentShape.setAttrBoolB(true);
								float temp = fromF[0];
								fromF[0] = toF[0];
								toF[0] = temp;
							}

							if (fromF[1] > toF[1]) {
								currentShape.setAttrBoolC(true);
								float temp = fromF[1];
								fromF[1] = toF[1];
								toF[1] = temp;
							}
						}
						currentShape.setBoundsAnimated(fromF[0], fromF[1], toF[0], toF[1], true);
					}
				}
				// A CurvePath geometry gets the two points as two line nodes.
				BaseShape geometry = currentShape.getGeometry();
				if (geometry instanceof CurvePath) {
					((CurvePath) geometry).setSheet(auxSheet);
					int[] indices = new int[] { CurvePath.encodeNode(0, 0, 1),
							CurvePath.encodeNode(2, 0, 1) };
					((CurvePath) geometry).setData(new float[] { fromF[0], fromF[1], toF[0], toF[1] }, indices);
					((CurvePath) geometry).setMode(3);
				}
			}
		}
	}

	/**
	 * Records an id with its spid: a non-empty spid is appended to idList with the id at the same
	 * index in keys, and every non-null id goes to colorList.
	 */
	private void addStyleEntry(final String fill, final String stroke) {
		if (shapeType > 2 || shapeType != 25) {
			if (stroke != null && stroke.length() > 0) {
				if (idList == null) {
					idList = new Vector<String>();
					keys = new Vector<String>();
				}
				idList.add(stroke);
				keys.add(fill);
			}
		}

		if (colorList == null) {
			colorList = new ArrayList<String>();
		}
		if (fill != null) {
			colorList.add(fill);
		}
	}

	/**
	 * Applies the aspectratio attribute from the VML element onto the shape
	 * object. Supports "t" (lock aspect ratio) and "f" (do not lock).
	 *
	 * @param element the VML DOM element
	 */
	private void applyAspectRatio(Element element) {
		String aspect = ParseUtil.attributeValue(element, "aspectratio", true);
		if ("t".equalsIgnoreCase(aspect)) {
			currentShape.setAttrIntB(1);
		} else if ("f".equalsIgnoreCase(aspect)) {
			currentShape.setAttrIntB(0);
		}
	}

	/**
	 * Builds a freeform from the points attribute: each pair is scaled by pixelScale and becomes a
	 * line node at offset 2i, and the smallest x and y give the top-left. A trailing odd number is
	 * ignored.
	 */
	private void buildPolyline(Element element, boolean scale) {
		currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
		currentShape.setCustomGeometry(true);
		CurvePath pth = (CurvePath) currentShape.getGeometry();
		pth.setSheet(auxSheet);
		String points = ParseUtil.attributeValue(element, "points", true);
		float minX = 0, minY = 0;
		if (points != null) {
			float[] nums = ParseUtil.splitFloats(points, ',', true);
			int npts = nums.length / 2;
			minX = nums[0] * UnitUtil.pixelScale;
			minY = nums[1] * UnitUtil.pixelScale;
			int[] command = new int[npts];
			float[] pts = new float[npts * 2];
			int kind = 0;
			for (int i = 0; i < npts; i++) {
				float x = UnitUtil.pixelScale * nums[i * 2];
				float y = nums[i * 2 + 1] * UnitUtil.pixelScale;
				if (x < minX) {
					minX = x;
				}
				if (y < minY) {
					minY = y;
				}
				command[i] = CurvePath.encodeNode(kind, 0, 1);
				kind += 2;
				pts[i * 2] = x;
				pts[i * 2 + 1] = y;
			}
			pth.setPathData(command, pts);
		}
		// Root polylines convert the top-left to slide or word-processing units; the points
		// themselves stay pixel-scaled.
		if (scale) {
			if (docKind == 2) {
				minX /= FormatTables.slideScale;
				minY /= FormatTables.slideScale;
			} else if (docKind == 3 || docKind == 25) {
				minX *= FormatTables.wordScale;
				minY *= FormatTables.wordScale;
			}
		}
		float width = 0, height = 0, right = 0, bottom = 0;
		String coordSize = ParseUtil.attributeValue(element, "coordsize", true);
		// Right and bottom are the top-left plus coordsize; without coordsize they stay 0.
		if (coordSize != null) {
			float[] nums = ParseUtil.splitFloats(coordSize, ',');
			width = nums[0];
			if (nums.length > 1) {
				height = nums[1];
			}
			if (docKind == 2) {
				width /= FormatTables.slideScale;
				height /= FormatTables.slideScale;
			} else if (docKind == 3 || docKind == 25) {
				width *= FormatTables.wordScale;
				height *= FormatTables.wordScale;
			}
			bottom = minY + height;
			right = minX + width;
		}

		// scale is the root flag: root spreadsheet polylines use absolute bounds from cell 0,0,
		// others are anchored at originX and originY with coordsize as their size.
		if (docKind == 1) {
			if (scale) {
				currentShape.setStartColumn(0);
				currentShape.setStartRow(0);
				currentShape.setBoundsAnimated(minX, minY, right, bottom, true);
			} else {
				currentShape.setStartColumn(originX);
				currentShape.setStartRow(originY);
				currentShape.setStartColumnOffset(minX);
				currentShape.setStartRowOffset(minY);
				currentShape.setPosition3(width, height);
			}
		} else {
			currentShape.setBoundsAnimated(minX, minY, right, bottom, true);
		}
	}

	/**
	 * Builds a single cubic segment from from, control1, control2 and to, all scaled by
	 * pixelScale.
	 */
	private void buildCurve(Element element, boolean scale) {
		currentShape = new ShapeObject(auxSheet, 1, 0, null, null);
		currentShape.setCustomGeometry(true);
		CurvePath pth = (CurvePath) currentShape.getGeometry();
		pth.setSheet(auxSheet);
		// curve element data
		float minX = 0, minY = 0;
		float fromX;
		float fromY;
		float ctrl1X;
		float ctrl1Y;
		float ctrl2X;
		float ctrl2Y;
		float toX;
		float toY;
		String from = ParseUtil.attributeValue(element, "from", true);
		String ctrl1 = ParseUtil.attributeValue(element, "control1", true);
		String ctrl2 = ParseUtil.attributeValue(element, "control2", true);
		String to = ParseUtil.attributeValue(element, "to", true);
		if (from != null && to != null && ctrl1 != null && ctrl2 != null) {
			float[] tmpnums = ParseUtil.splitFloats(from, ',');
			fromX = tmpnums[0] * UnitUtil.pixelScale;
			fromY = tmpnums[1] * UnitUtil.pixelScale;
			tmpnums = ParseUtil.splitFloats(ctrl1, ',');
			ctrl1X = tmpnums[0] * UnitUtil.pixelScale;
			ctrl1Y = UnitUtil.pixelScale * tmpnums[1];
			// The top-left is the minimum over all four points. Example with pixelScale 1: from
			// (10,10), controls (5,20) and (30,8), to (20,20) give (5,8), so from becomes (5,2).
			if (ctrl1X < fromX) {
				minX = ctrl1X;
			} else {
				minX = fromX;
			}

			if (ctrl1Y < fromY) {
				minY = ctrl1Y;
			} else {
				minY = fromY;
			}
			tmpnums = ParseUtil.splitFloats(ctrl2, ',');
			ctrl2X = UnitUtil.pixelScale * tmpnums[0];
			ctrl2Y = tmpnums[1] * UnitUtil.pixelScale;
			if (ctrl2X < minX) {
				minX = ctrl2X;
			}
			if (ctrl2Y < minY) {
				minY = ctrl2Y;
			}
			tmpnums = ParseUtil.splitFloats(to, ',');
			toX = tmpnums[0] * UnitUtil.pixelScale;
			toY = tmpnums[1] * UnitUtil.pixelScale;
			if (toX < minX) {
				minX = toX;
			}
			if (toY < minY) {
				minY = toY;
			}
			// points relative to the top-left corner
			fromX -= minX;
			fromY -= minY;
			ctrl1X -= minX;
			ctrl1Y -= minY;
			ctrl2X -= minX;
			ctrl2Y -= minY;
			toX -= minX;
			toY -= minY;
			int[] types = new int[2];
			types[0] = CurvePath.encodeNode(0, 0, 0);
			types[1] = CurvePath.encodeNode(6, 0, 0);
			pth.setData(new float[] { fromX, fromY, ctrl1X, ctrl1Y, ctrl2X, ctrl2Y, toX, toY }, types);
			pth.setMode(0);
		}
		pth.setMode(0);
		if (scale) {
			if (docKind == 2) {
				minX /= FormatTables.slideScale;
				minY /= FormatTables.slideScale;
			} else if (docKind == 3 || docKind == 25) {
				minX *= FormatTables.wordScale;
				minY *= FormatTables.wordScale;
			}
		}
		float width = 0, height = 0;
		String coordSize = ParseUtil.attributeValue(element, "coordsize", true);
		if (coordSize != null) {
			float[] nums = ParseUtil.splitFloats(coordSize, ',');
			width = nums[0];
			if (nums.length > 1) {
				height = nums[1];
			}
			if (docKind == 2) {
				width /= FormatTables.slideScale;
				height /= FormatTables.slideScale;
			} else if (docKind == 3 || docKind == 25) {
				width *= FormatTables.wordScale;
				height *= FormatTables.wordScale;
			}
			// coordsize plus the top-left gives the right and bottom edges; spreadsheet curves
			// subtract the top-left again to get their size and are always anchored at originX and
			// originY.
			width += minX;
			height += minY;
		}
		if (docKind == 1) {
			currentShape.setStartColumn(originX);
			currentShape.setStartRow(originY);
			currentShape.setStartColumnOffset(minX);
			currentShape.setStartRowOffset(minY);
			currentShape.setPosition3(width - minX, height - minY);
		} else {
			currentShape.setBoundsAnimated(minX, minY, width, height, true);
		}

	}

	/**
	 * Searches depth-first for a DIV; the first one in a child list is recorded with the current
	 * shape and a true flag, and the call returns true. Results of nested calls are not checked,
	 * so a DIV found deeper is recorded while the caller's loop goes on with the next sibling.
	 */
	private boolean recurseDocument(final Element root) {
		if (root != null) {
			final List children = root.content();
			if (ParseUtil.hasElements(children)) {
				final int size = children.size();
				for (int i = 0; i < size; i++) {
					final Node node = (Node) children.get(i);
					if (node.getNodeType() == 1) {
						final Element elem = (Element) node;
						if ("DIV".equalsIgnoreCase(elem.getName())) {
							if (VmlShapeParser.divElements == null) {
								VmlShapeParser.divElements = new ArrayList<Element>();
								VmlShapeParser.divShapes = new ArrayList<ShapeObject>();
								VmlShapeParser.divFlags = new ArrayList<Boolean>();
							}
							VmlShapeParser.divElements.add(elem);
							VmlShapeParser.divShapes.add(VmlShapeParser.this.currentShape);
							VmlShapeParser.divFlags.add(true);
							return true;
						}
						this.recurseDocument(elem);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Reads the placeholder type of the element. Unless only queried, the type,
	 * position and size are applied to the current shape and 0 is returned.
	 */
	private int getShapeType(Element element, boolean queryOnly) {
		String type = ParseUtil.attributeValue(element, "type", true);
		int shapetype;
		if (type != null) {
			// The type name's index in FormatTables.shapeTypeNames is remapped per layout table
			// type (4 without a table): type 1 maps 16 to 10 and 15 to 3, type 0 maps 13 to 1 and
			// 14 to 2, type 3 maps 11 to 4 and 14 to 5, type 5 maps 14 to 12.
			shapetype = BiffUtil.indexOf(FormatTables.shapeTypeNames, type);
			int cType = 4;
			if (colorScheme != null) {
				cType = colorScheme.getTypeCode();
			}
			if (cType == 1) {
				if (shapetype == 16) {
					shapetype = 10;
				} else if (shapetype == 15) {
					shapetype = 3;
				}
			} else if (cType == 0) {
				if (shapetype == 13) {
					shapetype = 1;
				} else if (shapetype == 14) {
					shapetype = 2;
				}
			} else if (cType == 3) {
				if (shapetype == 11) {
					shapetype = 4;
				} else if (shapetype == 14) {
					shapetype = 5;
				}
			} else if (cType == 5) {
				if (shapetype == 14) {
					shapetype = 12;
				}
			}
		} else {
			shapetype = 0;
		}
		if (!queryOnly) {
			// The kind is stored unless sptType is 75 with a kind other than 22, and kind 23 is
			// stored as 0.
			if (sptType != 75 || sptType == 75 && shapetype == 22) {
				currentShape.setOthers16002(shapetype);
				if (shapetype == 23) {
					currentShape.setOthers16002(0);
				}
			}
			String position = ParseUtil.attributeValue(element, "position", true);
			if (position != null) {
				// position gives the placeholder index, -1 when it does not parse.
				currentShape.setPlaceholderIndex(NumberParser.parseInt(position, -1));
			}
			// For shapeType 5 and 6, special types are marked as placeholders, and size half or
			// quarter records 0 or 1 in placeholderSizes by shape id.
			if (shapeType == 5 || shapeType == 6) {
				if (PresentationUtil.isSpecialType(shapetype)) {
					SheetObjectUtil.setPlaceholder(currentShape, true);
				}
				String size = ParseUtil.attributeValue(element, "size", true);
				if (size != null) {
					if ("half".equalsIgnoreCase(size)) {
						if (placeholderSizes == null) {
							placeholderSizes = new HashMap<>();
						}
						placeholderSizes.put(currentShape.getId(), 0);
						if (currentShape.getSizeMode() == 2) {
							currentShape.setSizeMode(2);
						}
					} else if ("quarter".equalsIgnoreCase(size)) {
						if (placeholderSizes == null) {
							placeholderSizes = new HashMap<>();
						}
						placeholderSizes.put(currentShape.getId(), 1);
					}
				}
			}
			// An applying call always returns 0.
			shapetype = 0;
		}
		return shapetype;
	}

    public static AttrSet attrSet;

    /**
     * Reads a TEXTPATH into the WordArt geometry: the string with each CR-LF turned into LF, then
     * font, size, weight, style, alignment, letter options and spacing from its style.
     */
    private void applyTextStyle(Element element) {
        boolean defaultFlag = false;
        String text = ParseUtil.attributeValue(element, "string", true);
        if (text == null) {
            text = "";
        }

        // Drop the CR of each CR-LF pair.
        int cr = text.indexOf(13);
        int lf = text.indexOf(10);
        String accumulated = "";
        // Example: 'A\r\nB' keeps 'A' and continues with '\nB', giving 'A\nB'; later searches
        // start at index 1 of the shortened text.
        for (; cr >= 0 && lf == cr + 1; cr = text.indexOf(13, 1), lf = text.indexOf(10, 1)) {
            accumulated = accumulated + text.substring(0, cr);
            text = text.substring(lf);
        }

        if (accumulated.length() != 0) {
            text = accumulated.concat(text);
        }

        String content = text.length() == 0 ? "" : text;
        TextArtShape textArt = (TextArtShape) currentShape.getGeometry();
        textArt.setText4(content);

        String styleText = ParseUtil.attributeValue(element, "style", true);
        if (styleText != null) {
            FormulaEncoder.StyleMap styleAttrs = new FormulaEncoder().parseStyle(styleText);
            if (styleAttrs != null) {
                String alignText = (String) styleAttrs.getValue("v-text-align");
                int align = emo.fc.attr.BiffUtil.indexOfName(emo.common.constants.text.WordArtConstants.ALIGN_NAMES, alignText);

                boolean rotateLetters = parseBoolean(
                        (String) styleAttrs.getValue("v-rotate-letters"), false);
                boolean sameHeights = parseBoolean(
                        (String) styleAttrs.getValue("v-same-letter-heights"), false);

                float spacing = emo.fc.attr.NumberParser.parseFloat(
                        (String) styleAttrs.getValue("v-text-spacing"), 1.0F);
                // Spacing above 5 is an integer encoding converted by DrawingUnits.spacingFromInt;
                // smaller values are used as they are.
                float spacingValue = spacing > 5.0F ? emo.fc.drawing.DrawingUnits.spacingFromInt((int) spacing) : spacing;

                boolean kern = parseBoolean(
                        (String) styleAttrs.getValue("v-text-kern"), true);

                String fontFamily = (String) styleAttrs.getValue("font-family");
                if (fontFamily.length() == 0) {
                    fontFamily = emo.ebeans.Theme.defaultFontName;
                }

                int size = (int) ParseUtil.parseLength(
                        (String) styleAttrs.getValue("font-size"), 36.0F);
                // docKind 25 always uses size 110, and docKind 3 does too when the size parses as
                // 1.
                if ((size == 1 && docKind == 3) || docKind == 25) {
                    size = 110;
                }

                String weight = (String) styleAttrs.getValue("font-weight");
                // Bold is 'bold' or '700'; italic is 'italic' or 'oblique'.
                boolean bold = "bold".equalsIgnoreCase(weight) || "700".equalsIgnoreCase(weight);

                String fontStyle = (String) styleAttrs.getValue("font-style");
                boolean italicFlag = "oblique".equalsIgnoreCase(fontStyle)
                        || "italic".equalsIgnoreCase(fontStyle) ? true : defaultFlag;

                textArt.setFontSizeValue((float) size);
                textArt.setBold(bold);
                textArt.setItalic(italicFlag);
                textArt.setFontNameA(fontFamily);
                textArt.setFontNameB(fontFamily);
                textArt.setTextAlign(emo.fc.drawing.DrawingUnits.toTextAlignment(align));
                // Rotated letters -362, same letter heights -433, kerning -431: the entries VmlShapeWriter writes them from.
                textArt.setVertical(rotateLetters);
                textArt.setFlipX2(sameHeights);
                textArt.setFlipY2(kern);
                // The spacing goes to entry -432 through setFontSize, as ShapeStyle does for the binary WordArt.
                textArt.setFontSize(spacingValue);
            }
        }
    }

    /**
     * Replaces currentShape with a media shape of type 75 and reads the CD track range, length,
     * href source, narration, loop and rewind flags and SOUND children into it.
     */
    private void parseSound(Element element) {
        String type = ParseUtil.attributeValue(element, "type", true);
        MediaElement media = new MediaElement();
        ((MediaElement) media).setEmbeddedSound(true);
        currentShape = new ShapeObject(auxSheet, media, 75, null, null);

        currentShape.setMediaShape(true);

        if ("cdAudio".equalsIgnoreCase(type)) {
            String startTrack = ParseUtil.attributeValue(element, "starttrack", true);
            // Track numbers default to 1 and pass through SheetObjectUtil.toTrackTimes, whose
            // first value is used.
            media.setStartTrack(SheetObjectUtil.toTrackTimes(emo.fc.attr.NumberParser.parseInt(startTrack, 1))[0]);
            String endTrack = ParseUtil.attributeValue(element, "endtrack", true);
            media.setEndTrack(SheetObjectUtil.toTrackTimes(emo.fc.attr.NumberParser.parseInt(endTrack, 1))[0]);
        }

        String length = ParseUtil.attributeValue(element, "length", true);
        if (length != null) {
            media.setLength(emo.fc.attr.NumberParser.parseInt(length, 0));
        }

        String href = ParseUtil.attributeValue(element, "href", true);
        if (href != null) {
            try {
                String path;
                if (builder != null) {
                    java.net.URL url = ParseUtil.resolveUrl(basePath, href);
                    // A '#' fragment is kept on the resolved path; a path with an extension is
                    // copied to a temp file typed by that extension before its format is converted
                    // and loaded.
                    if (href.indexOf("#") != -1) {
                        path = url.getPath() + "#" + url.getRef();
                    } else {
                        path = url.getPath();
                    }
                    if (path != null && path.lastIndexOf(46) > 0) {
                        path = ParseUtil.copyResource(path, emo.fc.attr.BiffUtil.typeForExtension(path.substring(path.lastIndexOf(46))));
                    }
                } else {
                    java.net.URL url = ParseUtil.resolveUrl(basePath, href);
                    if (href.indexOf("#") != -1) {
                        path = url.getPath() + "#" + url.getRef();
                    } else {
                        path = url.getPath();
                    }
                    if (path != null && path.lastIndexOf(46) > 0) {
                        path = ParseUtil.copyResource(path, emo.fc.attr.BiffUtil.typeForExtension(path.substring(path.lastIndexOf(46))));
                    }
                }
                String formatPath = ImageKit.getFormatPath(path);
                ((MediaElement) media).loadFrom(formatPath, false);
            } catch (Exception e) {
                SheetObjectUtil.printError(e);
            }
        }

        String isNarration = ParseUtil.attributeValue(element, "isNarration", true);
        if ("t".equalsIgnoreCase(isNarration)) {
            media.setNarration(true);
        }

        String loops = ParseUtil.attributeValue(element, "loops", true);
        if ("t".equalsIgnoreCase(loops)) {
            media.setLoop(true);
        }

        String rewinds = ParseUtil.attributeValue(element, "rewinds", true);
        if ("t".equalsIgnoreCase(rewinds)) {
            media.setRewind(true);
        }

        java.util.List content = element.content();
        if (content != null) {
            int size = content.size();
            for (int idx = 0; idx < size; idx++) {
                Element child = (Element) content.get(idx);
                if ("SOUND".equalsIgnoreCase(child.getName())) {
                    String soundPath = ParseUtil.attributeValue(child, "href", true);
                    if (soundPath != null && soundPath.length() > 0) {
                        try {
                            if (builder != null) {
                                soundPath = ParseUtil.resolveUrl(basePath, soundPath).getPath();
                                soundPath = ParseUtil.copyResource(soundPath, emo.fc.attr.BiffUtil.typeForExtension(soundPath.substring(soundPath.lastIndexOf(46))));
                            } else {
                                soundPath = ParseUtil.resolveUrl(basePath, soundPath).getPath();
                                soundPath = ParseUtil.copyResource(soundPath, emo.fc.attr.BiffUtil.typeForExtension(soundPath.substring(soundPath.lastIndexOf(46))));
                            }
                            soundPath = ImageKit.getFormatPath(soundPath);
                            ((MediaElement) media).loadFrom(soundPath, false);
                        } catch (Exception e) {
                            // When a SOUND source cannot be loaded, its path is still kept as the
                            // file name.
                            media.setFileName(soundPath);
                            SheetObjectUtil.printError(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Spreadsheet-only test for a ClientData child with ObjectType Note; docKind 24 also checks
     * the plain attribute value.
     */
    private boolean isNoteObject(Element element) {
        if (docKind != 1 && docKind != 24) {
            return false;
        }

        java.util.List content = element.content();
        if (content != null) {
            int size = content.size();
            for (int idx = 0; idx < size; idx++) {
                Object item = content.get(idx);
                if (item instanceof Element) {
                    Element child = (Element) item;
                    String name = child.getName();
                    if (docKind == 24) {
                        if ("ClientData".equalsIgnoreCase(name)) {
                            String objectType = ParseUtil.attributeValue(child, "ObjectType", true);
                            if ("Note".equalsIgnoreCase(objectType) || "Note".equalsIgnoreCase(child.attributeValue("ObjectType"))) {
                                return true;
                            }
                        }
                    } else if ("ClientData".equalsIgnoreCase(name)) {
                        String objectType = ParseUtil.attributeValue(child, "ObjectType", true);
                        if ("Note".equalsIgnoreCase(objectType)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads a spreadsheet ClientData child: Row and Column, the MoveWithCells, SizeWithCells and
     * Visible markers, text alignment and an eight-value Anchor, then applies them by shape type.
     */
    private void applyLayout(Element element) {
        java.util.List content = element.content();
        int column = -1;
        int row = -1;
        int moveWithCells = 0;
        int sizeWithCells = 0;
        int visible = 0;
        int hAlign = 0;
        int vAlign = 0;
        if (content != null) {
            int size = content.size();

            for (int idx = 0; idx < size; idx++) {
                Object item = content.get(idx);
                if (item instanceof Element) {
                    Element child = (Element) item;
                    String name = child.getName();
                    if ("Row".equalsIgnoreCase(name)) {
                        row = emo.fc.attr.NumberParser.parseInt(child.getText(), -1);
                    } else if ("Column".equalsIgnoreCase(name)) {
                        column = emo.fc.attr.NumberParser.parseInt(child.getText(), -1);
                    } else if ("MoveWithCells".equalsIgnoreCase(name)) {
                        // Marker elements count by presence alone; their text is not read.
                        moveWithCells = 1;
                    } else if ("SizeWithCells".equalsIgnoreCase(name)) {
                        sizeWithCells = 1;
                    } else if ("Visible".equalsIgnoreCase(name)) {
                        visible = 1;
                    } else if ("TextHAlign".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if ("Left".equalsIgnoreCase(text)) {
                            hAlign = 0;
                        } else if ("Center".equalsIgnoreCase(text)) {
                            hAlign = 1;
                        } else if ("Right".equalsIgnoreCase(text)) {
                            hAlign = 2;
                        } else if ("Justify".equalsIgnoreCase(text)) {
                            hAlign = 3;
                        } else if ("Distributed".equalsIgnoreCase(text)) {
                            hAlign = 4;
                        }
                    } else if ("TextVAlign".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if ("Top".equalsIgnoreCase(text)) {
                            vAlign = 0;
                        } else if ("Center".equalsIgnoreCase(text)) {
                            vAlign = 1;
                        } else if ("Bottom".equalsIgnoreCase(text)) {
                            vAlign = 2;
                        } else if ("Justify".equalsIgnoreCase(text)) {
                            vAlign = 3;
                        } else if ("Distributed".equalsIgnoreCase(text)) {
                            vAlign = 4;
                        }
                    } else if ("Anchor".equalsIgnoreCase(name)) {
                        String text = child.getText();
                        if (text != null && text.length() > 0) {
                            // Start column, offset, start row, offset, end column, offset, end row, offset.
                            float[] values = ParseUtil.splitFloats(text, ',');
                            // Anchors need exactly eight values; other counts leave the placement
                            // unchanged.
                            if (values != null && values.length == 8) {
                                // Kept for SheetObjectUtil.layoutObject, which places from pictureInfos
                                // exactly the shapes it tests so (groups without a special type).
                                if (currentShape.isGrouped3() && !currentShape.hasSpecialType()) {
                                    if (SheetObjectUtil.pictureInfos == null) {
                                        SheetObjectUtil.pictureInfos = new HashMap<>();
                                    }
                                    int cellIndex = currentShape.getId();
                                    LayoutState info = SheetObjectUtil.pictureInfos.get(cellIndex);
                                    if (info == null) {
                                        info = new LayoutState();
                                    }
                                    info.startColumn = (int) values[0];
                                    info.startColumnOffset = values[1];
                                    info.startRow = (int) values[2];
                                    info.startRowOffset = values[3];
                                    info.endColumn = (int) values[4];
                                    info.endColumnOffset = values[5];
                                    info.endRow = (int) values[6];
                                    info.endRowOffset = values[7];
                                    SheetObjectUtil.pictureInfos.put(cellIndex, info);
                                } else {
                                    currentShape.setStartColumn((int) values[0]);
                                    currentShape.setStartColumnOffset(values[1]);
                                    currentShape.setStartRow((int) values[2]);
                                    currentShape.setStartRowOffset(values[3]);
                                    currentShape.setEndColumn((int) values[4]);
                                    currentShape.setEndColumnOffset(values[5]);
                                    currentShape.setEndRow((int) values[6]);
                                    currentShape.setEndRowOffset(values[7]);
                                }
                                currentShape.setAnchorType(3);
                            }
                        }
                    }
                }
            }
        }

        // Type 10 notes with both Row and Column are attached to that cell, and an invisible note
        // with show state 0 is forced shown. Without a cell, placement 1 is set.
        if (currentShape.getShapeType() == 10) {
            if (row != -1 && column != -1) {
                currentShape.setIndexR(column);
                currentShape.setIndexQ(row);
                if (visible == 0) {
                    currentShape.setOthers16031(0);
                    if (currentShape.getShowState() == 0) {
                        currentShape.setShowForced(true);
                        currentShape.setOthers16031(1);
                    }
                } else {
                    currentShape.setOthers16031(1);
                }
                currentShape.setAnchorType(0);
            } else {
                currentShape.setPlacement(1);
            }
        } else if (currentShape.getShapeType() == 7) {
            // Type 7 shapes store the horizontal and vertical text alignment through
            // setSpaceBefore and setSpaceAfter.
            int autoIndex = currentShape.getAutoShapeIndex();
            int hAlignIndex = emo.i.effects.SpacingAttr.setSpaceBefore(currentShape.getAttrStore(), currentShape.getTypeCodeF(), autoIndex, hAlign);
            int vAlignIndex = emo.i.effects.SpacingAttr.setSpaceAfter(currentShape.getAttrStore(), currentShape.getTypeCodeF(), hAlignIndex, vAlign);
            currentShape.setAutoShapeIndex(vAlignIndex);
        }
        // x:MoveWithCells / x:SizeWithCells, each present as "does not" (as Excel writes them): none 0 twoCell,
        // one 1 oneCell, both 2 absolute - the anchor mode SheetDrawingReader sets from editAs.
        currentShape.setAnchorMode(moveWithCells + sizeWithCells);
    }

    /**
     * Looks for an OBJECT under SPAN, table, tr and td, directly or inside one more SPAN, and
     * returns createObjectByType for the first one. Only the first table with content, its first
     * row with cells and the first cell with content are searched.
     */
    protected ShapeObject findEmbeddedObject(Element element) {
        Element spanElement = (Element) ParseUtil.selectChild(
                element, "SPAN");
        if (spanElement != null) {
            java.util.List children = spanElement.content();
            if (children == null) {
                return null;
            }

            int size = children.size();
            for (int idx = 0; idx < size; idx++) {
                Node candidate = (Node) children.get(idx);
                if (candidate != null && "table".equalsIgnoreCase(candidate.getName()) && candidate.getNodeType() == 1) {
                    java.util.List tableRows = ((Element) candidate).content();
                    if (tableRows != null) {
                        int size1 = tableRows.size();
                        for (int idx1 = 0; idx1 < size1; idx1++) {
                            Node row = (Node) tableRows.get(idx1);
                            if (row != null && "tr".equalsIgnoreCase(row.getName()) && row.getNodeType() == 1) {
                                java.util.List cells = ((Element) row).content();
                                if (cells != null) {
                                    int size2 = cells.size();
                                    for (int idx2 = 0; idx2 < size2; idx2++) {
                                        Node cell = (Node) cells.get(idx2);
                                        if (cell != null && "td".equalsIgnoreCase(cell.getName()) && cell.getNodeType() == 1) {
                                            java.util.List cellChildren = ((Element) cell).content();
                                            if (cellChildren != null) {
                                                int size3 = cellChildren.size();
                                                for (int idx3 = 0; idx3 < size3; idx3++) {
                                                    Node child = (Node) cellChildren.get(idx3);
                                                    if (child != null && "OBJECT".equalsIgnoreCase(child.getName())) {
                                                        return createObjectByType((Element) child, child.getName());
                                                    }
                                                    if (child != null && "SPAN".equalsIgnoreCase(child.getName()) && child.getNodeType() == 1) {
                                                        java.util.List spanChildren = ((Element) child).content();
                                                        if (spanChildren != null) {
                                                            int size4 = spanChildren.size();
                                                            for (int idx4 = 0; idx4 < size4; idx4++) {
                                                                Node grandChild = (Node) spanChildren.get(idx4);
                                                                if (grandChild != null && "OBJECT".equalsIgnoreCase(grandChild.getName())) {
                                                                    return createObjectByType((Element) grandChild, grandChild.getName());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Public entry point: reads element as a shape of the given type; z is the root flag and the
     * shape is not treated as a canvas child.
     */
    public ShapeObject createObject(Element element, int index, boolean z) {
        return readShape(element, index, z, false);
    }

    /**
     * Returns null in this class, so form controls and embedded objects produce no shape unless it
     * is overridden.
     */
    protected ShapeObject createObjectByType(Element element, String s) {
        return null;
    }

    public void setAuxSheet(AuxSheet auxSheet) {
        this.auxSheet = auxSheet;
    }

    public void setAuxSheetAndDocument(AuxSheet auxSheet, WPDocument document) {
        this.auxSheet = auxSheet;
        this.document = document;
    }

    public void setRelations(NoteImporter importer) {
        this.imageReader = importer;
    }

    public void setColorScheme(Table table) {
        this.colorScheme = table;
    }

    /**
     * basePath is static, so this changes it for every parser; the aux sheet comes from the sheet.
     */
    public void initForSheet(Sheet sheet, String path) {
        this.basePath = path;
        this.sheet = sheet;
        this.auxSheet = sheet.getAuxSheet();
    }

    /**
     * Resets the per-document fields and the static fill state. The static id tables are created
     * once and then shared, so later calls keep their entries.
     */
    public void initWithPath(String path) {
        this.basePath = path;
        this.cachedIndexP = -1;
        this.hasAlpha = false;
        this.currentShape = null;
        this.enabled = false;
        this.aspectLocked = false;
        this.needsLayer = false;
        fillState = null;
        if (this.shapesById == null) {
            this.shapesById = new Hashtable<>();
        }
        if (this.nextTextboxes == null) {
            this.nextTextboxes = new Hashtable<>();
        }
        if (this.idByShapeId == null) {
            this.idByShapeId = new Hashtable<>();
        }
    }

    /**
     * Same as initWithPath, and also keeps the builder used when sources are resolved.
     */
    public void initWithResolver(String path, VmlBuilder builder) {
        this.basePath = path;
        this.builder = builder;
        this.cachedIndexP = -1;
        this.hasAlpha = false;
        this.currentShape = null;
        this.enabled = false;
        this.aspectLocked = false;
        this.needsLayer = false;
        fillState = null;
        if (this.shapesById == null) {
            this.shapesById = new Hashtable<>();
        }
        if (this.nextTextboxes == null) {
            this.nextTextboxes = new Hashtable<>();
        }
        if (this.idByShapeId == null) {
            this.idByShapeId = new Hashtable<>();
        }
    }

    public void setStyleMap(HashMap map) {
        this.attrMap = map;
    }
}
