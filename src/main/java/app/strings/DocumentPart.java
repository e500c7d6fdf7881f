package app.strings;

import com.android.java.awt.Color;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.dom4j.Element;

/**
 * One XML part of a package as the readers use it: a theme (or a theme override laid over the theme
 * it overrides), whose colour scheme gives the scheme colours by name (dk1, lt1, dk2, lt2,
 * accent1..6, hlink, folHlink), whose font scheme gives the major and minor typefaces and whose
 * format scheme gives the fill, line and effect styles; or a
 * drawing part, whose shapes, groups and connectors the drawing readers walk.
 */
public class DocumentPart {

    private final String path;
    private DocumentPart base;
    private HashMap<String, Color> colors = new HashMap<String, Color>();
    /** The font scheme's typefaces: "mj-lt", "mj-ea", "mj-cs" (major), "mn-..." (minor), and "mj-Hans" etc. per script. */
    private HashMap<String, String> fonts = new HashMap<String, String>();
    private Vector<Element> fills;
    private Vector<Element> lines;
    private Vector<Element> effects;
    private Vector<Element> bgFills;
    private Vector<Element> shapes;
    private Vector<Element> groups;
    private Vector<Element> connectors;
    /** The colour scheme's name (clrScheme name). */
    private String colorSchemeId;

    public DocumentPart(OOXReader reader, String path) {
        this(reader, path, null);
    }

    /** A part laid over base: what the part does not give is base's. */
    public DocumentPart(OOXReader reader, String path, DocumentPart base) {
        this.path = path;
        this.base = base;
        Element root = reader != null && path != null ? reader.parseXml(path) : null;
        if (root != null) {
            read(root);
        }
    }

    private void read(Element element) {
        for (Iterator<?> it = element.elementIterator(); it.hasNext();) {
            Element child = (Element) it.next();
            String name = child.getName();
            if ("clrScheme".equals(name)) {
                colorSchemeId = child.attributeValue("name");
                readColors(child);
            } else if ("majorFont".equals(name) || "minorFont".equals(name)) {
                readFonts(child, "majorFont".equals(name) ? "mj-" : "mn-");
            } else if ("fillStyleLst".equals(name)) {
                fills = children(child);
            } else if ("lnStyleLst".equals(name)) {
                lines = children(child);
            } else if ("effectStyleLst".equals(name)) {
                effects = children(child);
            } else if ("bgFillStyleLst".equals(name)) {
                bgFills = children(child);
            } else if ("sp".equals(name)) {
                shapes = add(shapes, child);
            } else if ("grpSp".equals(name)) {
                groups = add(groups, child);
            } else if ("cxnSp".equals(name)) {
                connectors = add(connectors, child);
            } else {
                read(child);
            }
        }
    }

    private static Vector<Element> add(Vector<Element> list, Element e) {
        if (list == null) {
            list = new Vector<Element>();
        }
        list.add(e);
        return list;
    }

    private static Vector<Element> children(Element e) {
        Vector<Element> list = new Vector<Element>();
        for (Iterator<?> it = e.elementIterator(); it.hasNext();) {
            list.add((Element) it.next());
        }
        return list;
    }

    /** Each scheme entry holds one colour: an RGB value, or a system colour with its last value. */
    private void readColors(Element scheme) {
        for (Iterator<?> it = scheme.elementIterator(); it.hasNext();) {
            Element entry = (Element) it.next();
            Element value = entry.elements().isEmpty() ? null : (Element) entry.elements().get(0);
            if (value == null) {
                continue;
            }
            String hex = "sysClr".equals(value.getName()) ? value.attributeValue("lastClr") : value.attributeValue("val");
            if (hex != null && hex.length() == 6) {
                try {
                    colors.put(entry.getName(), new Color(Integer.parseInt(hex, 16)));
                } catch (NumberFormatException e) {
                    // not a colour value: the entry stays unset
                }
            }
        }
    }

    /** A font collection of the font scheme: its latin, ea and cs typefaces and the script fonts. */
    private void readFonts(Element collection, String prefix) {
        for (Iterator<?> it = collection.elementIterator(); it.hasNext();) {
            Element font = (Element) it.next();
            String name = font.getName();
            String typeface = font.attributeValue("typeface");
            if ("latin".equals(name)) {
                fonts.put(prefix + "lt", typeface);
            } else if ("ea".equals(name)) {
                fonts.put(prefix + "ea", typeface);
            } else if ("cs".equals(name)) {
                fonts.put(prefix + "cs", typeface);
            } else if ("font".equals(name) && font.attributeValue("script") != null) {
                fonts.put(prefix + font.attributeValue("script"), typeface);
            }
        }
    }

    /**
     * The typeface of the font scheme under key ("mj-lt" ... "mn-cs", or "mj-" / "mn-" and a script
     * such as Hans); null when neither part gives it.
     */
    public String getThemeFont(String key) {
        String typeface = key != null ? fonts.get(key) : null;
        if (typeface == null && base != null) {
            typeface = base.getThemeFont(key);
        }
        return typeface;
    }

    public String getPath() {
        return path;
    }

    /** The scheme colour of that name (dk1, lt1 ... folHlink); null when neither part gives it. */
    public Color getColor(String name) {
        Color c = name != null ? colors.get(name) : null;
        if (c == null && base != null) {
            c = base.getColor(name);
        }
        return c;
    }

    /**
     * The colour a colour map entry names: the map's bg1, tx1, bg2 and tx2 stand for lt1, dk1, lt2
     * and dk2.
     */
    public Color resolveColor(String name) {
        if ("bg1".equals(name)) {
            name = "lt1";
        } else if ("tx1".equals(name)) {
            name = "dk1";
        } else if ("bg2".equals(name)) {
            name = "lt2";
        } else if ("tx2".equals(name)) {
            name = "dk2";
        }
        return getColor(name);
    }

    public Vector<Element> getFills() {
        return fills != null || base == null ? fills : base.getFills();
    }

    public Vector<Element> getLines() {
        return lines != null || base == null ? lines : base.getLines();
    }

    public Vector<Element> getEffects() {
        return effects != null || base == null ? effects : base.getEffects();
    }

    /** The theme's background fills (bgFillStyleLst): a bgRef idx of 1001 and above indexes this list. */
    public Vector<Element> getBgFills() {
        return bgFills != null || base == null ? bgFills : base.getBgFills();
    }

    public Vector<Element> getShapeElements() {
        return shapes;
    }

    public Vector<Element> getGroupElements() {
        return groups;
    }

    public Vector<Element> getConnectorElements() {
        return connectors;
    }

    public void release() {
        colors.clear();
        fonts.clear();
        fills = null;
        lines = null;
        effects = null;
        bgFills = null;
        shapes = null;
        groups = null;
        connectors = null;
        base = null;
    }

    public void dispose() {
        release();
    }

    /**
     * The name of the theme's colour scheme (clrScheme name; PresentationWriter names it after the
     * master's description); the base part's when this part gives none.
     */
    public String getColorSchemeId() {
        return colorSchemeId != null || base == null ? colorSchemeId : base.getColorSchemeId();
    }
}
