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

public class VmlShapeParser
{
    private static int defaultSize;
    public static AttrSet context;
    private HashMap attrMap;
    private int shapeType;
    private byte docKind;
    private ShapeObject currentShape;
    private static String basePath;
    public static ArrayList<Integer> registeredIndexes;
    protected static ArrayList<Element> divElements;
    public static ArrayList<ShapeObject> divShapes;
    public static ArrayList<Boolean> divFlags;
    public static HashMap<String, ShapeObject> fillMap;
    public static Relationships mediaParts;
    public static OOXReader packageReader;
    private Sheet sheet;
    private AuxSheet auxSheet;
    private int originX;
    private int originY;
    private Table colorScheme;
    private boolean hasAlpha;
    private float offsetX;
    private float offsetY;
    private HashMap<Integer, Integer> indexMap;
    private Vector<String> keys;
    public boolean enabled;
    private Vector<String> idList;
    private WPDocument document;
    private boolean needsLayer;
    private int angleValue;
    private NoteImporter imageReader;
    public Color borderColor;
    public String borderType;
    public float alphaValue;
    public boolean borderShadow;
    public boolean aspectLocked;
    public byte gradientType;
    public float scale;
    protected ArrayList<String> colorList;
    protected String fallbackPath;
    private byte fillStyle;
    private boolean hasBackground;
    private static String fillState;
    private static String defaultColor;
    private static Color[] colorTable;
    public static Hashtable<String, ShapeObject> shapesById;
    public static Hashtable<String, ShapeObject> nextTextboxes;
    public static Hashtable<Integer, String> idByShapeId;
    private boolean flipX;
    private boolean flipY;
    private int cachedIndexP;
    private int cachedIndexR;
    private int cachedIndexS;
    private int cachedIndexT;
    private static HashMap<String, Element> elementsById;
    private MergeRowObject colorRef;
    private boolean initialized;
    private ObjectCache animationBuilder;
    private ClipSupport builder;
    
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
    
    public VmlShapeParser(final String path, final ClipSupport clipSupport) {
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
        return (n == 0.5) ? 32768 : ((n == -0.5) ? -32768 : ((n == -1.0f) ? -65536 : ((n == 0.75) ? 49152 : ((n == 1.25) ? 81920 : ((int)n)))));
    }
    
    // Translates a VML fill element into fill attributes and returns the resulting attribute index.
    protected static int buildFill(final ClipSupport clipSupport, int attrIndex, final int sheetIndex, final SheetData2 sheetData, final Element element, final int docType, final int frameMode, final Table table) {
        final String onAttr = element.attributeValue("", true);
        final String on = (onAttr == null) ? VmlShapeParser.fillState : onAttr;
        if ("".equalsIgnoreCase(on)) {
            attrIndex = ShapeFillKit.setFillEnabled(sheetData, sheetIndex, attrIndex, false);
        }
        else if (docType != 2 || !"".equalsIgnoreCase(element.attributeValue("detectmouseclick", true)) || element.attributes().size() != 1) {
            String type = element.attributeValue("type", true);
            String colorAttr = element.attributeValue("color", true);
            if (colorAttr == null) {
                colorAttr = VmlShapeParser.defaultColor;
            }
            Color color = parseColor(colorAttr, null);
            int colorIndex = -1;
            if (docType == 2) {
                colorIndex = parseBracketIndex(table, colorAttr);
            }
            String color2Attr = element.attributeValue("color2", true);
            if ("infoBackground [80]".equalsIgnoreCase(color2Attr)) {
                color2Attr = "#FFFFE2";
            }
            Color color2 = parseColor(color2Attr, null);
            int color2Index = -1;
            if (docType == 2) {
                color2Index = parseBracketIndex(table, color2Attr);
            }
            String src = element.attributeValue("src", true);
            if (src == null) {
                String relId = null;
                if (docType == 25) {
                    relId = element.attributeValue("", true);
                }
                else if (docType == 24 || docType == 26) {
                    relId = element.attributeValue("relid", true);
                }
                if (relId != null && VmlShapeParser.mediaParts != null && VmlShapeParser.packageReader != null) {
                    src = ShapeFill.getTargetPath(VmlShapeParser.packageReader, relId, VmlShapeParser.mediaParts);
                }
            }
            if (docType == 25 && ("tile".equalsIgnoreCase(type) || "pattern".equalsIgnoreCase(type) || "frame".equalsIgnoreCase(type)) && src == null) {
                type = "solid";
            }
            final String title = element.attributeValue("title", true);
            final boolean rotate = "".equalsIgnoreCase(element.attributeValue("rotate", true));
            final String opacityAttr = element.attributeValue("opacity", true);
            int opacity = 0;
            if (opacityAttr != null) {
                opacity = SheetObjectUtil.toPercent(NumberParser.parseFloat(opacityAttr, 0.0f));
                if (opacity == 0) {
                    opacity = 100;
                }
                else if (opacity == 100) {
                    opacity = 0;
                }
            }
            final String opacity2Attr = element.attributeValue("opacity2", true);
            int opacity2 = 0;
            if (opacity2Attr != null) {
                opacity2 = SheetObjectUtil.toPercent(NumberParser.parseFloat(opacity2Attr, 0.0f));
                if (opacity2 == 0) {
                    opacity2 = 100;
                }
                else if (opacity2 == 100) {
                    opacity2 = 0;
                }
            }
            if ("gradient".equalsIgnoreCase(type) || "gradientRadial".equalsIgnoreCase(type)) {
                if (color == null) {
                    color = Color.WHITE;
                }
                Color[] colors = null;
                float[] positions = null;
                int shade = -1;
                final String method = element.attributeValue("method", true);
                final String colorsAttr = element.attributeValue("colors", true);
                int gradientKind;
                if ("none".equalsIgnoreCase(method) || (colorsAttr != null && colorsAttr.length() != 0)) {
                    gradientKind = 2;
                    SheetObjectUtil.parseGradientColors(colorsAttr);
                    colors = SheetObjectUtil.getGradientColors();
                    positions = SheetObjectUtil.getGradientPositions();
                    if (colors == null || positions == null || colors.length <= 2 || positions.length + 1 != colors.length) {
                        attrIndex = ShapeFillKit.setSolidFill(sheetData, sheetIndex, -1, false, 4, Color.WHITE, opacity);
                        return attrIndex;
                    }
                }
                else if (method == null) {
                    if (colorsAttr != null && colorsAttr.length() != 0) {
                        gradientKind = 2;
                        SheetObjectUtil.parseGradientColors(colorsAttr);
                        colors = SheetObjectUtil.getGradientColors();
                        positions = SheetObjectUtil.getGradientPositions();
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
                            final int amount = NumberParser.parseInt(amountText, 118);
                            if (shadeAttr.indexOf("lighten") != -1) {
                                shade = 510 - amount;
                            }
                            else if (shadeAttr.indexOf("darken") != -1) {
                                shade = amount;
                            }
                        }
                    }
                    if (shade == -1 && color2 != null) {
                        gradientKind = 1;
                        (colors = new Color[2])[0] = color;
                        colors[1] = color2;
                    }
                }
                int direction = 0;
                final String angle = element.attributeValue("angle", true);
                final String focus = element.attributeValue("focus", true);
                int variant;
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
                    final Element fillChild = (Element)ParseUtil.selectChild(element, "FILL");
                    if (fillChild != null && "gradientCenter".equalsIgnoreCase(fillChild.attributeValue("type", true))) {
                        direction = 4;
                        final String focusPosition = element.attributeValue("focusposition", true);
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
                attrIndex = ShapeFillKit.setGradientFill(sheetData, sheetIndex, -1, gradientKind, colorIndex, color, shade, color2Index, color2, 100, colors, positions, opacity, opacity2, direction, variant, rotate);
            }
            else if ("pattern".equalsIgnoreCase(type)) {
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
                    SheetObjectUtil.logError(ex);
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
                if (pattern == -1 && (docType == 24 || docType == 26)) {
                    pattern = ShapeFill.getPatternIndex(title);
                }
                if (pattern != -1) {
                    attrIndex = ShapeFillKit.setPatternFill(sheetData, sheetIndex, -1, pattern, colorIndex, foreground, color2Index, background, opacity);
                }
                else {
                    if (path.length() == 0) {
                        attrIndex = 0;
                        return attrIndex;
                    }
                    if (docType == 24 || docType == 26) {
                        attrIndex = ShapeFillKit.setPictureFill(sheetData, sheetIndex, -1, 32, title, path, rotate, opacity);
                    }
                    else {
                        attrIndex = ShapeFillKit.setPictureFill(sheetData, sheetIndex, 1, 32, title, path, rotate, opacity);
                    }
                }
            }
            else if ("frame".equalsIgnoreCase(type)) {
                String path = "";
                try {
                    if (src != null) {
                        if (docType == 25) {
                            if (CellFormatUtil.isPackagePath(src)) {
                                path = VmlShapeParser.packageReader.getBasePath(false) + src;
                            }
                            else {
                                path = CellFormatUtil.resolvePath(VmlShapeParser.packageReader.getPart(src), src);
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
                    SheetObjectUtil.logError(ex2);
                }
                if (path.endsWith("") || path.endsWith("")) {
                    final String tempPath = BiffUtil.createTempPath((path.endsWith("") ? "" : ""));
                    try {
                        path = gunzipFile(path, tempPath);
                    }
                    catch (Exception ex3) {
                        SheetObjectUtil.logError(ex3);
                    }
                }
                final boolean keepAspect = "".equalsIgnoreCase(element.attributeValue("aspect", true));
                attrIndex = ShapeFillKit.setFramePictureFill(sheetData, sheetIndex, -1, path, (frameMode == 0) ? (keepAspect ? 2 : 3) : ((frameMode == 1) ? 1 : 0), rotate, opacity);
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
            else if ("tile".equalsIgnoreCase(type)) {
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
                    SheetObjectUtil.logError(ex4);
                }
                if (path.endsWith("") || path.endsWith("")) {
                    final String tempPath = BiffUtil.createTempPath((path.endsWith("") ? "" : ""));
                    try {
                        path = gunzipFile(path, tempPath);
                    }
                    catch (Exception ex5) {
                        SheetObjectUtil.logError(ex5);
                    }
                }
                attrIndex = ShapeFillKit.setPictureFill(sheetData, sheetIndex, -1, 32, title, path, rotate, opacity);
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
                final Element fillChild = (Element)ParseUtil.selectChild(element, "FILL");
                if (fillChild == null) {
                    attrIndex = ShapeFillKit.setSolidFill(sheetData, sheetIndex, -1, false, colorIndex, color, opacity);
                }
                else if ("background".equalsIgnoreCase(fillChild.attributeValue("type", true))) {
                    if (docType == 2) {
                        attrIndex = ShapeFillKit.setBackgroundFill(sheetData, sheetIndex, attrIndex, true);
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
                attrIndex = ShapeFillKit.setColorFill(sheetData, sheetIndex, colorIndex, parseColor("#FFFFE2", Color.WHITE));
            }
            else {
                attrIndex = ShapeFillKit.setSolidFill(sheetData, sheetIndex, -1, false, colorIndex, (color == null) ? Color.WHITE : color, opacity);
            }
        }
        return attrIndex;
    }
    
    // Reads a scheme color index written as "[n]" inside the color value.
    private static int parseBracketIndex(final Table table, final String s) {
        int result = -1;
        if (s != null && table != null && table.getSchemeColors() != null) {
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
                parsed = BiffUtil.getIndexedColor(colorIndex, VmlShapeParser.colorTable, null);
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
}
