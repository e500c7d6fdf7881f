package emo.fc.oox.drawing;

import com.android.java.awt.Color;

import emo.common.constants.tables.FormatTables;
import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.drawing.ObjectCache;
import emo.fc.vml.ParseUtil;
import emo.shape.ArcShape;
import emo.fc.vml.VmlShapeParser;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.shape.CurvePath;
import emo.url.HyperLink;

import app.strings.ColorResolver;
import app.strings.OOXReader;
import app.strings.OoxTables;
import app.strings.Relationships;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

import unnamed.PathBuilder;

/**
 * Reads the DrawingML shape properties (spPr) of a shape into the shape's attribute records: the
 * fills (noFill, solidFill, gradFill, blipFill, pattFill), the outline (ln), the effect list, the
 * style references of a shape's style element, the preset and custom geometry (prstGeom avLst,
 * custGeom pathLst), the text body insets and the click hyperlinks.
 * <p>
 * Fills are records of the attribute library handed in (SheetData2, keyed by kind and index):
 * every reader returns the new index, which the caller stores on its object. The last three
 * arguments of the fill, line and effect readers are the element's description, and the colour
 * and scheme index a placeholder colour (schemeClr phClr) stands for: the colour of the style
 * reference that names the theme's fill, line or effect style.
 * <p>
 * On a shape (ShapeObject's seven attribute indexes): the fill is (getTypeCodeB, getFillAttrIndex),
 * the outline's paint (getTypeCodeB, getLineFillAttrIndex), the outline's stroke (getTypeCodeC,
 * getLineAttrIndex), the shadow (getTypeCodeE, getShadowAttrIndex) and the extrusion
 * (getThreeDAttrIndex), all in the shape's attribute library getDocument2().
 */
public class ShapeFill {

    /** EMU per point. */
    private static final float EMU_PER_POINT = 12700.0F;

    /** DrawingML angles and percentages are given in 1/60000 degree and 1/1000 percent. */
    private static final float ANGLE_UNIT = 60000.0F;
    private static final float PERCENT_UNIT = 100000.0F;

    /** Adjust values of the shape model are on a scale of 21600 (the shape's size). */
    private static final int ADJUST_SCALE = 21600;

    private ShapeFill() {
    }

    // ---- fills

    /**
     * Builds the fill record of a fill element (noFill, solidFill, gradFill, blipFill, pattFill)
     * on the record at index; returns the new index, or index itself for an element that is no
     * fill (grpFill: the group's fill is handed in by the callers instead).
     */
    public static int readFill(SheetData2 attrs, int kind, int index, OOXReader reader, Element fill,
                               Relationships rels, String descr, Color phColor, int phIndex) {
        return readFill(attrs, kind, index, reader, fill, rels, descr, phColor, phIndex, false);
    }

    /**
     * As above; with explicitColors the colours are stored as RGB values, never as slots of the
     * scheme palette (the chart reader: its fills are drawn without the slide's palette).
     */
    public static int readFill(SheetData2 attrs, int kind, int index, OOXReader reader, Element fill,
                               Relationships rels, String descr, Color phColor, int phIndex, boolean explicitColors) {
        if (attrs == null || fill == null) {
            return index;
        }
        String name = fill.getName();
        if ("noFill".equals(name)) {
            return ShapeFillKit.setFillEnabled(attrs, kind, index, false);
        }
        if ("solidFill".equals(name)) {
            ColorResolver colors = resolve(reader, fill, phColor, phIndex);
            Color color = colors != null ? colors.getMainColor() : null;
            if (color == null) {
                return index;
            }
            int slot = explicitColors ? -1 : colors.getSchemeIndex();
            return ShapeFillKit.buildSolidColorFill(attrs, kind, index, false, slot, color, colors.getAlphaPercent());
        }
        if ("gradFill".equals(name)) {
            return readGradientFill(attrs, kind, index, reader, fill, phColor, phIndex);
        }
        if ("blipFill".equals(name)) {
            return readPictureFill(attrs, kind, index, reader, fill, rels);
        }
        if ("pattFill".equals(name)) {
            int pattern = getPatternIndex(fill.attributeValue("prst"));
            if (pattern == -1) {
                return index;
            }
            int foreSlot = -1;
            int backSlot = -1;
            Color fore = null;
            Color back = null;
            int transparency = 0;
            Element fgClr = fill.element("fgClr");
            ColorResolver colors = resolve(reader, fgClr, phColor, phIndex);
            if (colors != null) {
                fore = colors.getMainColor();
                foreSlot = explicitColors ? -1 : colors.getSchemeIndex();
                transparency = colors.getAlphaPercent();
            }
            Element bgClr = fill.element("bgClr");
            colors = resolve(reader, bgClr, phColor, phIndex);
            if (colors != null) {
                back = colors.getMainColor();
                backSlot = explicitColors ? -1 : colors.getSchemeIndex();
            }
            // The writer's defaults: a white foreground and a black background.
            if (fore == null && foreSlot == -1) {
                fore = Color.WHITE;
            }
            if (back == null && backSlot == -1) {
                back = Color.BLACK;
            }
            return ShapeFillKit.buildColorFill(attrs, kind, index, pattern, foreSlot, fore, backSlot, back, transparency);
        }
        return index;
    }

    /**
     * The colour of a colour choice element (schemeClr, srgbClr, sysClr, scrgbClr, prstClr child)
     * with its transforms, through the reader's colour resolver; null without one.
     */
    private static ColorResolver resolve(OOXReader reader, Element colorParent, Color phColor, int phIndex) {
        if (reader == null || colorParent == null) {
            return null;
        }
        ColorResolver colors = reader.getStyleStore();
        colors.resolveColor(colorParent, phColor, phIndex);
        return colors;
    }

    private static Color resolveColor(OOXReader reader, Element colorParent, Color phColor, int phIndex) {
        ColorResolver colors = resolve(reader, colorParent, phColor, phIndex);
        return colors != null ? colors.getMainColor() : null;
    }

    /**
     * gsLst stops become the colours and the widths between them (their fractions of the whole:
     * stops 0, 30000, 100000 give 0.3, 0.7, as the writer adds them up again); lin ang and
     * path give the direction and the style the writer turns back into them: direction 0 runs at
     * 90 degrees (style 0) or 270 (style 1), 1 at 0 or 180, 2 at 45 or 225, 3 at 135 or 315,
     * 4 from a corner (path rect), 5 from the centre (path shape or circle).
     */
    private static int readGradientFill(SheetData2 attrs, int kind, int index, OOXReader reader, Element fill,
                                        Color phColor, int phIndex) {
        Element gsLst = fill.element("gsLst");
        if (gsLst == null) {
            return index;
        }
        List stops = gsLst.elements("gs");
        int count = stops.size();
        if (count < 2) {
            return index;
        }
        int[] positions = new int[count];
        Color[] colors = new Color[count];
        int transparency = 0;
        for (int i = 0; i < count; i++) {
            Element gs = (Element) stops.get(i);
            positions[i] = NumberParser.parseInt(gs.attributeValue("pos"), 0);
            ColorResolver resolver = resolve(reader, gs, phColor, phIndex);
            colors[i] = resolver != null && resolver.getMainColor() != null ? resolver.getMainColor() : Color.WHITE;
            if (resolver != null) {
                transparency = Math.max(transparency, resolver.getAlphaPercent());
            }
        }
        // stops in the order of their positions
        for (int i = 1; i < count; i++) {
            for (int j = i; j > 0 && positions[j - 1] > positions[j]; j--) {
                int p = positions[j];
                positions[j] = positions[j - 1];
                positions[j - 1] = p;
                Color c = colors[j];
                colors[j] = colors[j - 1];
                colors[j - 1] = c;
            }
        }
        float[] segments = new float[count - 1];
        for (int i = 0; i < count - 1; i++) {
            segments[i] = (positions[i + 1] - positions[i]) / PERCENT_UNIT;
        }

        int direction = 0;
        int style = 0;
        Element path = fill.element("path");
        if (path != null) {
            direction = "rect".equals(path.attributeValue("path")) ? 4 : 5;
        } else {
            Element lin = fill.element("lin");
            int angle = lin != null ? Math.round(NumberParser.parseInt(lin.attributeValue("ang"), 0) / ANGLE_UNIT) : 90;
            angle = ((angle % 360) + 360) % 360;
            // to the nearest of the eight directions the model keeps
            int octant = Math.round(angle / 45.0F) % 8;
            switch (octant) {
                case 0: direction = 1; style = 0; break;
                case 1: direction = 2; style = 0; break;
                case 2: direction = 0; style = 0; break;
                case 3: direction = 3; style = 0; break;
                case 4: direction = 1; style = 1; break;
                case 5: direction = 2; style = 1; break;
                case 6: direction = 0; style = 1; break;
                default: direction = 3; style = 1; break;
            }
        }
        return ShapeFillKit.buildPresetGradientFill(attrs, kind, index, -1, colors, segments, transparency, 0, direction, style);
    }

    /**
     * blip r:embed (or r:link) names the picture part; tile gives style 1 (tiled), stretch
     * style 0; alphaModFix amt the transparency.
     */
    private static int readPictureFill(SheetData2 attrs, int kind, int index, OOXReader reader, Element fill,
                                       Relationships rels) {
        Element blip = fill.element("blip");
        if (blip == null || reader == null) {
            return index;
        }
        String id = ParseUtil.attributeValue(blip, "embed", true);
        if (!ParseUtil.isNotEmpty(id)) {
            id = ParseUtil.attributeValue(blip, "link", true);
        }
        String path = ParseUtil.isNotEmpty(id) ? reader.resolveTargetPath(rels, id, null, 0) : null;
        if (path == null) {
            return index;
        }
        int transparency = 0;
        Element alphaModFix = blip.element("alphaModFix");
        if (alphaModFix != null) {
            int amount = NumberParser.parseInt(alphaModFix.attributeValue("amt"), 100000);
            transparency = 100 - Math.round(amount * 100 / PERCENT_UNIT);
        }
        int style = fill.element("tile") != null ? 1 : 0;
        boolean grayscale = blip.element("grayscl") != null;
        return ShapeFillKit.applyPictureFill(attrs, kind, index, path, style, grayscale, transparency);
    }

    /** The pattern code of a pattern preset name (pattFill prst; VML pattern fill title); -1 when unknown. */
    public static int getPatternIndex(String name) {
        if (name == null) {
            return -1;
        }
        String[] presets = OoxTables.PATTERN_PRESETS;
        for (int i = 0; i < presets.length; i++) {
            if (name.equals(presets[i])) {
                return i;
            }
        }
        return -1;
    }

    /** Gives shape the fill, outline and shadow records of owner (a placeholder and the one it inherits from). */
    public static void copyFill(ShapeObject owner, ShapeObject shape) {
        if (owner == null || shape == null) {
            return;
        }
        shape.setFillAttrIndex(owner.getFillAttrIndex());
        shape.setLineFillAttrIndex(owner.getLineFillAttrIndex());
        shape.setLineAttrIndex(owner.getLineAttrIndex());
        shape.setShadowAttrIndex(owner.getShadowAttrIndex());
    }

    /**
     * A shape that names no style and no fill or line of its own draws as DrawingML defines it:
     * without fill and without outline.
     */
    public static void applyDefaultStyle(ShapeObject shape) {
        SheetData2 attrs = shape.getDocument2();
        int kind = shape.getTypeCodeB();
        shape.setFillAttrIndex(ShapeFillKit.setFillEnabled(attrs, kind, shape.getFillAttrIndex(), false));
        shape.setLineFillAttrIndex(ShapeFillKit.setFillEnabled(attrs, kind, shape.getLineFillAttrIndex(), false));
    }

    // ---- outline

    /**
     * ln: its fill child is the outline's paint; w (EMU) the width in points, cap (rnd, sq, flat),
     * the join child (round, bevel, miter), prstDash the dash preset; the compound type and the
     * arrow ends are not kept by this record.
     */
    public static void applyLine(Element ln, ShapeObject shape, OOXReader reader, Color phColor, int phIndex) {
        if (ln == null || shape == null) {
            return;
        }
        SheetData2 attrs = shape.getDocument2();
        int paintKind = shape.getTypeCodeB();
        List children = ln.elements();
        int join = -1;
        int dash = 0;
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.get(i);
            String name = child.getName();
            if (name.endsWith("Fill")) {
                shape.setLineFillAttrIndex(readFill(attrs, paintKind, shape.getLineFillAttrIndex(), reader, child, null, null, phColor, phIndex));
            } else if ("round".equals(name)) {
                join = 1;
            } else if ("bevel".equals(name)) {
                join = 2;
            } else if ("miter".equals(name)) {
                join = 0;
            } else if ("prstDash".equals(name)) {
                dash = getDashIndex(child.attributeValue("val"));
            }
        }
        String w = ln.attributeValue("w");
        String capName = ln.attributeValue("cap");
        if (w == null && capName == null && join == -1 && dash <= 0) {
            return;
        }
        float width = w != null ? NumberParser.parseInt(w, 0) / EMU_PER_POINT : Math.max(LineAttr.getLineWidth(attrs, shape.getTypeCodeC(), shape.getLineAttrIndex()), 0);
        int cap = "rnd".equals(capName) ? 1 : "sq".equals(capName) ? 2 : 0;
        shape.setLineAttrIndex(LineAttr.buildStrokeAttrs(attrs, shape.getTypeCodeC(), shape.getLineAttrIndex(),
                Math.max(dash, 0), Math.max(join, 0), width, cap));
    }

    /** The dash code of a prstDash name (its place in the writer's table); 0 (solid) when unknown. */
    private static int getDashIndex(String name) {
        String[] presets = OoxTables.DASH_PRESETS;
        for (int i = 0; name != null && i < presets.length; i++) {
            if (name.equals(presets[i])) {
                return i;
            }
        }
        return 0;
    }

    // ---- effects

    /**
     * effectLst: an outer shadow (outerShdw, else prstShdw) becomes the shape's shadow: its offset
     * from dist and dir (points), its blur, colour and transparency. An empty list removes the
     * shadow.
     */
    public static void applyEffects(Element effectLst, ShapeObject shape, OOXReader reader, Color phColor, int phIndex) {
        if (effectLst == null || shape == null) {
            return;
        }
        SheetData2 attrs = shape.getDocument2();
        int kind = shape.getTypeCodeE();
        Element shadow = effectLst.element("outerShdw");
        if (shadow == null) {
            shadow = effectLst.element("prstShdw");
        }
        if (shadow == null) {
            shape.setShadowAttrIndex(ShadowAttr.setShadowVisible(attrs, kind, shape.getShadowAttrIndex(), false));
            return;
        }
        float dist = NumberParser.parseInt(shadow.attributeValue("dist"), 0) / EMU_PER_POINT;
        double dir = Math.toRadians(NumberParser.parseInt(shadow.attributeValue("dir"), 0) / ANGLE_UNIT);
        int index = shape.getShadowAttrIndex();
        index = ShadowAttr.setShadowVisible(attrs, kind, index, true);
        index = ShadowAttr.setShadowOffsetX(attrs, kind, index, Math.round((float) (dist * Math.cos(dir))));
        index = ShadowAttr.setShadowOffsetY(attrs, kind, index, Math.round((float) (dist * Math.sin(dir))));
        String blur = shadow.attributeValue("blurRad");
        if (blur != null) {
            index = ShadowAttr.setShadowBlur(attrs, kind, index, NumberParser.parseInt(blur, 0) / EMU_PER_POINT);
        }
        ColorResolver colors = resolve(reader, shadow, phColor, phIndex);
        if (colors != null && colors.getMainColor() != null) {
            index = ShadowAttr.setShadowColor(attrs, kind, index, colors.getMainColor());
            // the record keeps the alpha (0..255); the resolver gives the transparency in percent
            index = ShadowAttr.setShadowAlpha(attrs, kind, index, Math.round(255 * (100 - colors.getAlphaPercent()) / 100.0F));
        }
        shape.setShadowAttrIndex(index);
    }

    // ---- 3-D

    /**
     * sp3d and scene3d of an spPr (scene3d, when the spPr has none, from the group: inherited) as
     * the shape's extrusion, the record the VML reader fills from v:extrusion: on when extrusionH
     * is given; its depth (points), the camera's rotation (lat, lon in degrees) and perspective
     * (a perspective* camera preset), the extrusion colour and the material (legacyWireframe 0,
     * matte 1, plastic 2, metal 3). What DrawingML does not say (skew, light positions and
     * level) takes the VML reader's defaults.
     */
    public static void apply3D(Element spPr, ShapeObject shape, OOXReader reader, Element inheritedScene3d) {
        if (spPr == null || shape == null) {
            return;
        }
        Element sp3d = spPr.element("sp3d");
        String height = sp3d != null ? sp3d.attributeValue("extrusionH") : null;
        float depth = height != null ? NumberParser.parseInt(height, 0) / EMU_PER_POINT : 0;
        if (depth <= 0) {
            return;
        }
        Element scene3d = spPr.element("scene3d");
        if (scene3d == null) {
            scene3d = inheritedScene3d;
        }
        float rx = 0;
        float ry = 0;
        boolean perspective = false;
        Element camera = scene3d != null ? scene3d.element("camera") : null;
        if (camera != null) {
            String preset = camera.attributeValue("prst");
            perspective = preset != null && preset.startsWith("perspective");
            Element rot = camera.element("rot");
            if (rot != null) {
                rx = NumberParser.parseInt(rot.attributeValue("lat"), 0) / ANGLE_UNIT;
                ry = NumberParser.parseInt(rot.attributeValue("lon"), 0) / ANGLE_UNIT;
            }
        }
        Element extrusionClr = sp3d.element("extrusionClr");
        Color color = extrusionClr != null ? resolveColor(reader, extrusionClr, null, -1) : null;
        String materialName = sp3d.attributeValue("prstMaterial");
        int material = 1;
        if ("legacyWireframe".equals(materialName)) {
            material = 0;
        } else if ("metal".equals(materialName) || "legacyMetal".equals(materialName)) {
            material = 3;
        } else if ("plastic".equals(materialName) || "legacyPlastic".equals(materialName)) {
            material = 2;
        }
        int index = ShadowEffects.createShadowEffect(shape.getDocument2(), shape.getTypeCodeD(), shape.getThreeDAttrIndex(), true,
                -135, 0.5F, new float[] {50000, 0, -10000}, new float[] {-50000, 0, 10000}, -rx, ry, depth, -1, 1,
                perspective, color, material);
        shape.setThreeDAttrIndex(index);
    }

    // ---- style references

    /**
     * A shape's style element: fillRef, lnRef and effectRef name (1-based idx) the theme's fill,
     * line and effect styles, their colour child fills in for phClr there. idx 0 means none; fill
     * indexes from 1001 name the background fills, which the callers do not hand in.
     */
    public static void applyStyle(OOXReader reader, ShapeObject shape, Element style, Vector<Element> fills,
                                  Vector<Element> lines, Vector<Element> effects) {
        if (style == null || shape == null) {
            return;
        }
        Element fillRef = style.element("fillRef");
        Element fillStyle = styleAt(fills, fillRef);
        if (fillStyle != null) {
            ColorResolver colors = resolve(reader, fillRef, null, -1);
            Color color = colors != null ? colors.getMainColor() : null;
            int slot = colors != null ? colors.getSchemeIndex() : -1;
            shape.setFillAttrIndex(readFill(shape.getDocument2(), shape.getTypeCodeB(), shape.getFillAttrIndex(), reader,
                    fillStyle, null, null, color, slot));
        }
        Element lnRef = style.element("lnRef");
        Element lineStyle = styleAt(lines, lnRef);
        if (lineStyle != null) {
            ColorResolver colors = resolve(reader, lnRef, null, -1);
            Color color = colors != null ? colors.getMainColor() : null;
            int slot = colors != null ? colors.getSchemeIndex() : -1;
            applyLine(lineStyle, shape, reader, color, slot);
        }
        Element effectRef = style.element("effectRef");
        Element effectStyle = styleAt(effects, effectRef);
        if (effectStyle != null) {
            Element effectLst = "effectLst".equals(effectStyle.getName()) ? effectStyle : effectStyle.element("effectLst");
            if (effectLst != null) {
                ColorResolver colors = resolve(reader, effectRef, null, -1);
                Color color = colors != null ? colors.getMainColor() : null;
                int slot = colors != null ? colors.getSchemeIndex() : -1;
                applyEffects(effectLst, shape, reader, color, slot);
            }
        }
    }

    private static Element styleAt(Vector<Element> list, Element ref) {
        if (list == null || ref == null) {
            return null;
        }
        int idx = NumberParser.parseInt(ref.attributeValue("idx"), 0);
        return idx >= 1 && idx <= list.size() ? list.get(idx - 1) : null;
    }

    // ---- geometry

    /**
     * The arc of preset type 19 (an ArcShape: the VML reader makes type 19 an arc, and
     * DrawingShapeWriter writes an ArcShape's start and end angles as its avLst adj1 and adj2 in
     * 60000ths of a degree): the start (adj1) and end (adj2) angles read back from the prstGeom's
     * avLst, the start first. Guides that are not given leave the arc's angles as they are.
     * Reading to review: the name speaks of action buttons, while every other reader and writer
     * takes type 19 for the arc.
     */
    public static void applyActionButton(Element prstGeom, ShapeObject shape) {
        if (prstGeom == null || shape == null || !(shape.getGeometry() instanceof ArcShape)) {
            return;
        }
        Node avLst = ParseUtil.selectChild(prstGeom, "avLst");
        if (avLst == null || avLst.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        String start = null;
        String end = null;
        List guides = ((Element) avLst).elements();
        for (int i = 0; i < guides.size(); i++) {
            Element gd = (Element) guides.get(i);
            String name = gd.attributeValue("name");
            String fmla = gd.attributeValue("fmla", "");
            String value = fmla.substring(fmla.lastIndexOf(' ') + 1);
            if ("adj1".equals(name)) {
                start = value;
            } else if ("adj2".equals(name)) {
                end = value;
            }
        }
        ArcShape arc = (ArcShape) shape.getGeometry();
        if (start != null) {
            arc.setAngle(NumberParser.parseInt(start, 0) / 60000.0, 0);
        }
        if (end != null) {
            arc.setAngle(NumberParser.parseInt(end, 0) / 60000.0, 1);
        }
    }

    /** The preset type of a prstGeom prst name; 1 (the rectangle the readers start from) when unknown. */
    public static int toPresetType(String prst) {
        if (prst != null) {
            String[] names = FormatTables.presetNames;
            for (int i = 0; i < names.length && i < FormatTables.presetCodes.length; i++) {
                if (prst.equals(names[i])) {
                    return FormatTables.presetCodes[i];
                }
            }
        }
        return 1;
    }

    /**
     * avLst gd fmla="val v": the values of adj, adj1, adj2 ... in that order, on the model's scale
     * (v / 100000 -> 21600); with the shape's extents (EMU; -1 when unknown) they are measured on
     * the shorter side, as DrawingML measures them, and brought to the scale of the width. They
     * are set on the shape and returned.
     */
    public static int[] readAdjustValues(ShapeObject shape, Element avLst, float cx, float cy) {
        int[] values = readGuideValues(avLst);
        if (values == null) {
            return null;
        }
        float factor = ADJUST_SCALE / PERCENT_UNIT;
        if (cx > 0 && cy > 0) {
            factor *= Math.min(cx, cy) / cx;
        }
        float[] adjusts = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = Math.round(values[i] * factor);
            adjusts[i] = values[i];
        }
        if (shape != null) {
            shape.setAdjustValues(adjusts);
        }
        return values;
    }

    /**
     * Arc, brace and callout presets: their guides are angles (1/60000 degree) and positions, which
     * the callers convert themselves; they are returned as written, in guide order.
     */
    public static int[] readArcAdjustValues(ShapeObject shape, Element avLst) {
        return readGuideValues(avLst);
    }

    private static int[] readGuideValues(Element avLst) {
        if (avLst == null) {
            return null;
        }
        List guides = avLst.elements("gd");
        int count = guides.size();
        if (count == 0) {
            return null;
        }
        String[] names = new String[count];
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            Element gd = (Element) guides.get(i);
            names[i] = gd.attributeValue("name", "");
            String fmla = gd.attributeValue("fmla", "");
            int space = fmla.lastIndexOf(' ');
            values[i] = NumberParser.parseInt(space >= 0 ? fmla.substring(space + 1) : fmla, 0);
        }
        // adj before adj1 before adj2 ...: by the number behind the name
        for (int i = 1; i < count; i++) {
            for (int j = i; j > 0 && guideOrder(names[j - 1]) > guideOrder(names[j]); j--) {
                String n = names[j];
                names[j] = names[j - 1];
                names[j - 1] = n;
                int v = values[j];
                values[j] = values[j - 1];
                values[j - 1] = v;
            }
        }
        return values;
    }

    private static int guideOrder(String name) {
        int i = name.length();
        while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
            i--;
        }
        return i < name.length() ? NumberParser.parseInt(name.substring(i), 0) : 0;
    }

    /**
     * custGeom pathLst: each path's moveTo, lnTo, cubicBezTo, quadBezTo, arcTo and close in the
     * path's own coordinates (w, h) become the nodes of curve.
     */
    public static void readPathList(Element pathLst, CurvePath curve) {
        if (pathLst == null || curve == null) {
            return;
        }
        PathBuilder builder = new PathBuilder();
        int segments = 1;
        List paths = pathLst.elements("path");
        for (int p = 0; p < paths.size(); p++) {
            Element path = (Element) paths.get(p);
            List commands = path.elements();
            for (int i = 0; i < commands.size(); i++) {
                Element command = (Element) commands.get(i);
                String name = command.getName();
                List points = command.elements("pt");
                if ("moveTo".equals(name) && points.size() > 0) {
                    builder.moveTo(pointX(points, 0), pointY(points, 0));
                } else if ("lnTo".equals(name) && points.size() > 0) {
                    builder.lineTo(pointX(points, 0), pointY(points, 0));
                } else if ("cubicBezTo".equals(name) && points.size() > 2) {
                    builder.curveTo(pointX(points, 0), pointY(points, 0), pointX(points, 1), pointY(points, 1),
                            pointX(points, 2), pointY(points, 2));
                } else if ("quadBezTo".equals(name) && points.size() > 1) {
                    builder.quadTo(pointX(points, 0), pointY(points, 0), pointX(points, 1), pointY(points, 1));
                } else if ("arcTo".equals(name)) {
                    appendArc(builder, command);
                } else if ("close".equals(name)) {
                    builder.closePath();
                } else {
                    continue;
                }
                segments++;
            }
        }
        VmlShapeParser.convertPath(builder, curve, segments * 4, new IntList());
    }

    private static float pointX(List points, int i) {
        return NumberParser.parseFloat(((Element) points.get(i)).attributeValue("x"), 0);
    }

    private static float pointY(List points, int i) {
        return NumberParser.parseFloat(((Element) points.get(i)).attributeValue("y"), 0);
    }

    /**
     * arcTo wR hR stAng swAng: the arc of the ellipse with radii wR, hR that starts at the current
     * point at angle stAng and sweeps swAng, as cubic curves of at most 90 degrees each.
     */
    private static void appendArc(PathBuilder builder, Element arc) {
        unnamed.Point2D current = builder.getCurrentPoint();
        if (current == null) {
            return;
        }
        double wR = NumberParser.parseFloat(arc.attributeValue("wR"), 0);
        double hR = NumberParser.parseFloat(arc.attributeValue("hR"), 0);
        double start = Math.toRadians(NumberParser.parseFloat(arc.attributeValue("stAng"), 0) / ANGLE_UNIT);
        double sweep = Math.toRadians(NumberParser.parseFloat(arc.attributeValue("swAng"), 0) / ANGLE_UNIT);
        if (sweep == 0 || wR == 0 || hR == 0) {
            return;
        }
        double cx = current.getX() - wR * Math.cos(start);
        double cy = current.getY() - hR * Math.sin(start);
        int parts = (int) Math.ceil(Math.abs(sweep) / (Math.PI / 2));
        double step = sweep / parts;
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double a = start;
        for (int i = 0; i < parts; i++) {
            double b = a + step;
            double x1 = cx + wR * (Math.cos(a) - k * Math.sin(a));
            double y1 = cy + hR * (Math.sin(a) + k * Math.cos(a));
            double x2 = cx + wR * (Math.cos(b) + k * Math.sin(b));
            double y2 = cy + hR * (Math.sin(b) - k * Math.cos(b));
            builder.curveTo(x1, y1, x2, y2, cx + wR * Math.cos(b), cy + hR * Math.sin(b));
            a = b;
        }
    }

    // ---- text body

    /**
     * bodyPr lIns, tIns, rIns, bIns (EMU; DrawingML's defaults 91440 and 45720) as the shape's text
     * insets in points; returns the index of the record.
     */
    public static int applyBodyProperties(ShapeObject shape, Element bodyPr, boolean autoFit, int type) {
        SheetData2 attrs = shape.getDocument2();
        float left = NumberParser.parseInt(bodyPr.attributeValue("lIns"), 91440) / EMU_PER_POINT;
        float top = NumberParser.parseInt(bodyPr.attributeValue("tIns"), 45720) / EMU_PER_POINT;
        float right = NumberParser.parseInt(bodyPr.attributeValue("rIns"), 91440) / EMU_PER_POINT;
        float bottom = NumberParser.parseInt(bodyPr.attributeValue("bIns"), 45720) / EMU_PER_POINT;
        return SpacingAttr.setMargins(attrs, shape.getTypeCodeF(), -1, left, right, top, bottom);
    }

    // ---- hyperlinks

    /**
     * hlinkClick of a shape or run: r:id names the target (an external address, or a part of the
     * package), action the slide show's action (ppaction: jumps 0 next, 1 previous, 2 first, 3
     * last, 4 last viewed, 5 end of show, 6 custom show, 7 a slide, 9 a file; 8 an address, as the
     * writer writes them back). docKind is the file kind of the package (24 xlsx, 25 docx, 26 pptx).
     */
    public static HyperLink createHyperlink(int docKind, Element hlinkClick, Relationships rels, AuxSheet sheet) {
        if (hlinkClick == null) {
            return null;
        }
        HyperLink link = new HyperLink();
        link.setSheet(sheet);
        String id = ParseUtil.attributeValue(hlinkClick, "id", true);
        String target = ParseUtil.isNotEmpty(id) && rels != null ? rels.getTargetById(id) : null;
        String tip = hlinkClick.attributeValue("tooltip");
        if (tip != null) {
            link.setScreenTip(tip);
        }
        String action = hlinkClick.attributeValue("action");
        int code = 8;
        if (action != null && action.startsWith("ppaction://")) {
            if (action.indexOf("jump=nextslide") != -1) {
                code = 0;
            } else if (action.indexOf("jump=previousslide") != -1) {
                code = 1;
            } else if (action.indexOf("jump=firstslide") != -1) {
                code = 2;
            } else if (action.indexOf("jump=lastslideviewed") != -1) {
                code = 4;
            } else if (action.indexOf("jump=lastslide") != -1) {
                code = 3;
            } else if (action.indexOf("jump=endshow") != -1) {
                code = 5;
            } else if (action.startsWith("ppaction://customshow")) {
                code = 6;
                int eq = action.indexOf("id=");
                if (eq != -1) {
                    int end = action.indexOf('&', eq);
                    link.setLocation(action.substring(eq + 3, end == -1 ? action.length() : end));
                }
            } else if (action.startsWith("ppaction://hlinksldjump")) {
                code = 7;
                link.setLocation(target);
                target = null;
            } else if (action.startsWith("ppaction://hlinkfile")) {
                code = 9;
            } else {
                return null;
            }
        } else if (target == null) {
            return null;
        }
        link.setActionIndex(code);
        if (target != null) {
            if (target.regionMatches(true, 0, "mailto:", 0, 7)) {
                link.setLinkType(3);
                link.setAddress(3, target.substring(7));
            } else {
                int hash = target.indexOf('#');
                if (hash > 0) {
                    link.setSubAddress(target.substring(hash + 1));
                    target = target.substring(0, hash);
                } else if (hash == 0) {
                    link.setSubAddress(target.substring(1));
                    target = null;
                }
                link.setAddress(target);
            }
            String mode = rels.getTargetModeById(id);
            link.setExternal("External".equalsIgnoreCase(mode));
        }
        return link;
    }
}
