package emo.fc.oox.compose;

import com.android.java.awt.Color;

import emo.fc.attr.NumberParser;
import emo.fc.oox.drawing.ShapeFill;
import emo.fc.oox.drawing.ShapeImporter;
import emo.i.effects.ShapeFillKit;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.AttributeArraySet;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

import app.strings.ColorResolver;
import app.strings.OOXReader;

import org.dom4j.Element;

/**
 * A table style of a presentation (a:tblStyle of tableStyles.xml) as a table that names it uses
 * it: the borders, fill and text formatting each cell gets from the style's parts. The parts are
 * applied in DrawingML's order, later ones over earlier ones: wholeTbl, the row and column bands,
 * firstCol/lastCol, firstRow/lastRow and the corner cells. A part's borders are those of the
 * region it covers (the whole table, a row, a column or one cell): its left, right, top and bottom
 * lines at the region's edges, insideV and insideH within it.
 * <p>
 * The flags are the table's tblPr options, in the order the importer reads them: 0 bandRow,
 * 1 bandCol, 2 lastCol, 3 firstCol, 4 lastRow, 5 firstRow, 6 rtl.
 */
public class TableStyleSource {
    private final Element style;
    private final WPDocument document;
    private final OOXReader reader;
    private boolean[] flags;

    public TableStyleSource(Element style, WPDocument document, OOXReader reader, boolean[] flags) {
        this.style = style;
        this.document = document;
        this.reader = reader;
        this.flags = flags;
    }

    /** The table options of the table now using the style (one style object serves every table naming it). */
    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    private boolean flag(int i) {
        return flags != null && i < flags.length && flags[i];
    }

    /**
     * The borders (colours, widths, dash types) and fill the style gives cell (row, col) of a table
     * of rowCount x colCount cells; null when the style gives it none.
     */
    public DCellAttr getCellAttr(int rowCount, int colCount, int row, int col) {
        DCellAttr attr = new DCellAttr();
        boolean any = false;
        String[] parts = partsFor(rowCount, colCount, row, col);
        for (int i = 0; i < parts.length; i++) {
            Element part = parts[i] != null ? style.element(parts[i]) : null;
            Element tcStyle = part != null ? part.element("tcStyle") : null;
            if (tcStyle == null) {
                continue;
            }
            int[] region = regionOf(parts[i], rowCount, colCount, row, col);
            Element tcBdr = tcStyle.element("tcBdr");
            if (tcBdr != null) {
                any |= applySide(tcBdr, col == region[1] ? "left" : "insideV", 1, attr);
                any |= applySide(tcBdr, col == region[3] ? "right" : "insideV", 2, attr);
                any |= applySide(tcBdr, row == region[0] ? "top" : "insideH", 3, attr);
                any |= applySide(tcBdr, row == region[2] ? "bottom" : "insideH", 4, attr);
                any |= applySide(tcBdr, "tl2br", 5, attr);
                any |= applySide(tcBdr, "tr2bl", 6, attr);
            }
            int fill = readFill(tcStyle);
            if (fill != -1) {
                attr.hasFillEffect = true;
                attr.fillIndex = fill;
                any = true;
            }
        }
        return any ? attr : null;
    }

    /**
     * The text formatting (bold, italic, colour of tcTxStyle) the style gives cell (row, col);
     * null when it gives none.
     */
    public AttributeArraySet getTextAttr(int rowCount, int colCount, int row, int col) {
        AttributeArraySet attrs = null;
        String[] parts = partsFor(rowCount, colCount, row, col);
        for (int i = 0; i < parts.length; i++) {
            Element part = parts[i] != null ? style.element(parts[i]) : null;
            Element txStyle = part != null ? part.element("tcTxStyle") : null;
            if (txStyle == null) {
                continue;
            }
            if (attrs == null) {
                attrs = new AttributeArraySet();
            }
            String b = txStyle.attributeValue("b");
            if (b != null) {
                AttrStyleManager.setBold(attrs, "on".equals(b));
            }
            String it = txStyle.attributeValue("i");
            if (it != null) {
                AttrStyleManager.setItalic(attrs, "on".equals(it));
            }
            ColorResolver colors = resolve(txStyle);
            if (colors == null || colors.getMainColor() == null) {
                Element fontRef = txStyle.element("fontRef");
                colors = fontRef != null ? resolve(fontRef) : null;
            }
            if (colors != null && colors.getMainColor() != null) {
                if (colors.getSchemeIndex() >= 0) {
                    AttrStyleManager.setFontColorScheme(attrs, colors.getSchemeIndex());
                } else {
                    AttrStyleManager.setFontColor(attrs, colors.getMainColor());
                    AttrStyleManager.setFontColorScheme(attrs, -1);
                }
            }
        }
        return attrs;
    }

    /** The parts that apply to the cell, in the order they are applied (null where none). */
    private String[] partsFor(int rowCount, int colCount, int row, int col) {
        boolean firstRow = flag(5) && row == 0;
        boolean lastRow = flag(4) && row == rowCount - 1;
        boolean firstCol = flag(3) && col == 0;
        boolean lastCol = flag(2) && col == colCount - 1;
        String rowBand = null;
        if (flag(0) && !firstRow && !lastRow) {
            int index = flag(5) ? row - 1 : row;
            rowBand = index % 2 == 0 ? "band1H" : "band2H";
        }
        String colBand = null;
        if (flag(1) && !firstCol && !lastCol) {
            int index = flag(3) ? col - 1 : col;
            colBand = index % 2 == 0 ? "band1V" : "band2V";
        }
        String corner = null;
        if (firstRow && firstCol) {
            corner = "nwCell";
        } else if (firstRow && lastCol) {
            corner = "neCell";
        } else if (lastRow && firstCol) {
            corner = "swCell";
        } else if (lastRow && lastCol) {
            corner = "seCell";
        }
        return new String[] {"wholeTbl", colBand, rowBand, firstCol ? "firstCol" : null, lastCol ? "lastCol" : null,
                firstRow ? "firstRow" : null, lastRow ? "lastRow" : null, corner};
    }

    /** The cells a part covers around (row, col): {top row, left column, bottom row, right column}. */
    private int[] regionOf(String part, int rowCount, int colCount, int row, int col) {
        if ("wholeTbl".equals(part)) {
            return new int[] {0, 0, rowCount - 1, colCount - 1};
        }
        if (part.endsWith("H") || part.endsWith("Row")) {
            return new int[] {row, 0, row, colCount - 1};
        }
        if (part.endsWith("V") || part.endsWith("Col")) {
            return new int[] {0, col, rowCount - 1, col};
        }
        return new int[] {row, col, row, col};
    }

    /** One side of tcBdr: its ln (or the colour of its lnRef) as the border of side (1..6). */
    private boolean applySide(Element tcBdr, String name, int side, DCellAttr attr) {
        Element edge = tcBdr.element(name);
        if (edge == null) {
            return false;
        }
        Element ln = edge.element("ln");
        if (ln != null) {
            ShapeImporter.parseBorderLine(reader, ln, side, attr);
            return true;
        }
        Element lnRef = edge.element("lnRef");
        if (lnRef != null && NumberParser.parseInt(lnRef.attributeValue("idx"), 0) > 0) {
            ColorResolver colors = resolve(lnRef);
            Color color = colors != null ? colors.getMainColor() : null;
            if (color != null) {
                switch (side) {
                    case 1: attr.hasLeftB = true; attr.lbColor = color; break;
                    case 2: attr.hasRightB = true; attr.rbColor = color; break;
                    case 3: attr.hasTopB = true; attr.tbColor = color; break;
                    case 4: attr.hasBottomB = true; attr.bbColor = color; break;
                    case 5: attr.hasLTopB = true; attr.ltbColor = color; break;
                    default: attr.hasRTopB = true; attr.rtbColor = color; break;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * The fill of tcStyle (a fill element, or the colour of a fillRef, as a solid fill) in the
     * document's attribute library, where the importer keeps the cells' fills; -1 without one.
     */
    private int readFill(Element tcStyle) {
        Element fill = tcStyle.element("fill");
        Element source = fill != null ? fill : tcStyle;
        for (Object o : source.elements()) {
            Element e = (Element) o;
            String name = e.getName();
            if (name.endsWith("Fill") && !"blipFill".equals(name)) {
                return ShapeFill.readFill(document.getSharedAttrLib(), 268435479, -1, reader, e, null, null, null, -1);
            }
        }
        Element fillRef = tcStyle.element("fillRef");
        if (fillRef != null && NumberParser.parseInt(fillRef.attributeValue("idx"), 0) > 0) {
            ColorResolver colors = resolve(fillRef);
            if (colors != null && colors.getMainColor() != null) {
                return ShapeFillKit.buildSolidColorFill(document.getSharedAttrLib(), 268435479, -1, false,
                        colors.getSchemeIndex(), colors.getMainColor(), colors.getAlphaPercent());
            }
        }
        return -1;
    }

    private ColorResolver resolve(Element colorParent) {
        if (reader == null) {
            return null;
        }
        ColorResolver colors = reader.getStyleStore();
        colors.resolveColor(colorParent, null, -1);
        return colors;
    }
}
