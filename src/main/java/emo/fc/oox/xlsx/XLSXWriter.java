package emo.fc.oox.xlsx;

import app.fc.BiffElement;
import app.strings.OOXHandle;
import app.strings.OOXHost;
import app.strings.Relationships;
import app.strings.ZipPacker;

import com.android.java.awt.Color;

import emo.fc.drawing.SheetObjectUtil;
import emo.fc.oox.drawing.DrawingExporter2;
import emo.fc.oox.drawing.PptxShapeWriter;
import emo.i.effects.ShapeFillKit;
import emo.pg.data.PresentationModel;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.MergeManager;
import emo.sheet.SheetData2;
import emo.sheet.BasicRange;
import emo.ss.formula.FormulaText;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.DCellAttr;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;
import emo.ss.layout.ComposeHelper;
import emo.wp.model.ComposeElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a workbook as a SpreadsheetML package (.xlsx): the workbook part with its sheets in
 * order, one worksheet part per sheet with the cells' values (strings through the shared string
 * table, numbers, booleans, errors; a formula cell as its formula and current value), their
 * formats (styles.xml: font, solid fill, borders, number format, alignment) and merged ranges, its
 * shapes and charts (a drawing part with its chart parts, through DrawingExporter2, whose host it is),
 * and the package's relationships, content types and document properties (OOXHandle, ZipPacker).
 */
public class XLSXWriter implements BiffElement, OOXHost {
    private static final String MAIN_NS = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    private static final String REL_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String REL_WORKSHEET = REL_NS + "/worksheet";
    private static final String REL_SHARED_STRINGS = REL_NS + "/sharedStrings";
    private static final String REL_OFFICE_DOCUMENT = REL_NS + "/officeDocument";
    private static final String REL_STYLES = REL_NS + "/styles";
    /** The id of the first custom number format (OOXPivotWriter numbers numAttrVec's from it too). */
    private static final int FIRST_CUSTOM_FORMAT = 176;

    /** The r: namespace of the relationship ids the parts carry. */
    public Namespace relNameSpace = new Namespace("r", REL_NS);
    /** The number formats written as custom formats (ids from 176 in this order). */
    public Vector<DCellAttr> numAttrVec = new Vector<DCellAttr>();

    private OOXHandle handle;
    private WorkBook workBook;
    private String xlFolder;
    private ArrayList<String> sharedStrings;
    private HashMap<String, Integer> stringIndex;
    /** Cell formats written: the attribute index of each cellXfs entry (entry 0 is the default). */
    private ArrayList<Integer> formats;
    private HashMap<Integer, Integer> formatIndex;
    /** Writes the sheets' drawing parts. */
    private DrawingExporter2 shapeWriter;
    private int chartCount;
    private int inkCount;

    public XLSXWriter() {
    }

    @Override
    public void beginWriting() {
    }

    @Override
    public void endWriting() {
    }

    public OOXHandle getOOXHandle() {
        return handle;
    }

    public WorkBook getWorkBook() {
        return workBook;
    }

    /** The folder of the xl/ parts in the package being written. */
    public String getXLFolder() {
        return xlFolder;
    }

    /** Sets an r:name attribute (a relationship id) on element. */
    public void addRAttribute(Element element, String name, String value) {
        element.addAttribute(new QName(name, relNameSpace), value);
    }

    /** The child named name of parent: existing when it is already that child, else a new one. */
    public Element createChildElement(Element parent, Element existing, String name) {
        if (existing != null && existing.getParent() == parent) {
            return existing;
        }
        return parent.addElement(name);
    }

    @Override
    public boolean writeFile(Object obj, File file, String path) {
        if (!(obj instanceof WorkBook)) {
            return false;
        }
        workBook = (WorkBook) obj;
        try {
            handle = new OOXHandle(24, file, path);
            handle.init();
            xlFolder = handle.tempFolder + File.separator + "xl";
            sharedStrings = new ArrayList<String>();
            stringIndex = new HashMap<String, Integer>();
            formats = new ArrayList<Integer>();
            formats.add(Integer.valueOf(0));
            formatIndex = new HashMap<Integer, Integer>();
            formatIndex.put(Integer.valueOf(0), Integer.valueOf(0));
            shapeWriter = new DrawingExporter2(this);

            Document book = DocumentHelper.createDocument();
            Element root = book.addElement(new QName("workbook", Namespace.get(MAIN_NS)));
            root.add(relNameSpace);
            Element sheetsElement = root.addElement("sheets");
            Vector<Sheet> sheets = workBook.getSheetVector();
            for (int i = 0; i < sheets.size(); i++) {
                String part = "worksheets/sheet" + (i + 1) + ".xml";
                writeSheet(sheets.elementAt(i), xlFolder + File.separator + "worksheets", "sheet" + (i + 1) + ".xml");
                String id = handle.workbookRelationships.addRelation(REL_WORKSHEET, part, null);
                handle.contentTypes.addSecond("/xl/" + part,
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
                Element sheet = sheetsElement.addElement("sheet");
                String name = sheets.elementAt(i).getName();
                sheet.addAttribute("name", name != null ? name : "Sheet" + (i + 1));
                sheet.addAttribute("sheetId", Integer.toString(i + 1));
                addRAttribute(sheet, "id", id);
            }
            writeSharedStrings();
            writeStyles();
            OOXHandle.writeXml(xlFolder + File.separator + "workbook.xml", book);
            OOXHandle.writeRelations(xlFolder, "workbook.xml", handle.workbookRelationships);
            handle.contentTypes.addSecond("/xl/workbook.xml",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
            handle.relations.addRelation(REL_OFFICE_DOCUMENT, "xl/workbook.xml", null);
            return new ZipPacker().packDocument(handle, workBook.getParent());
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            return false;
        }
    }

    private void writeSheet(Sheet sheet, String folder, String name) {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(new QName("worksheet", Namespace.get(MAIN_NS)));
        root.add(relNameSpace);
        Element sheetData = root.addElement("sheetData");
        // the model keeps rows 0 .. getRowCount() - 2
        int rows = sheet.getRowCount() - 1;
        for (int r = 0; r < rows; r++) {
            int columns = sheet.getRowDataSize(r);
            Element row = null;
            for (int c = 0; c < columns; c++) {
                Object value = sheet.getCellValue(r, c);
                String formula = null;
                if (value instanceof Formula) {
                    formula = formulaText((Formula) value, sheet, r, c);
                    value = ((Formula) value).getValue();
                }
                if (value == null && formula == null) {
                    continue;
                }
                if (row == null) {
                    row = sheetData.addElement("row");
                    row.addAttribute("r", Integer.toString(r + 1));
                }
                Element cell = row.addElement("c");
                cell.addAttribute("r", cellRef(r, c));
                int style = styleOf(sheet.getAttrIndex(r, c));
                if (style > 0) {
                    cell.addAttribute("s", Integer.toString(style));
                }
                if (formula != null) {
                    cell.addElement("f").setText(formula);
                }
                if (value != null) {
                    writeValue(cell, value);
                }
            }
        }
        Vector<BasicRange> merges = sheet.getMergeVector();
        if (merges != null && merges.size() > 0) {
            Element mergeCells = root.addElement("mergeCells");
            mergeCells.addAttribute("count", Integer.toString(merges.size()));
            for (int i = 0; i < merges.size(); i++) {
                BasicRange range = merges.elementAt(i);
                mergeCells.addElement("mergeCell").addAttribute("ref", cellRef(range.getStartRow(), range.getStartColumn())
                        + ":" + cellRef(range.getEndRow(), range.getEndColumn()));
            }
        }
        Relationships rels = new Relationships();
        // the shapes' ids where the drawing writers read them (as SheetDrawingWriter does)
        sheet.getShapeModel().saveIds();
        shapeWriter.writeSheet(sheet, sheet.getAuxSheet(), root, rels, name, null);
        if (rels.hasRelations()) {
            OOXHandle.writeRelations(folder, name, rels);
        }
        OOXHandle.writeXml(folder + File.separator + name, document);
    }

    /** A formula's text as SpreadsheetML keeps it (without the leading '='); null when it has none. */
    private static String formulaText(Formula formula, Sheet sheet, int row, int column) {
        String text = FormulaText.formulaToString(formula, sheet, row, column, null);
        if (text == null || text.length() == 0) {
            return null;
        }
        return text.charAt(0) == '=' ? text.substring(1) : text;
    }

    /** The text of a formula a pivot table holds (a calculated field or item). */
    public String processOperator(Object value) {
        if (!(value instanceof Formula)) {
            return String.valueOf(value);
        }
        String text = formulaText((Formula) value, null, 0, 0);
        return text != null ? text : ((Formula) value).getValueString();
    }

    private void writeValue(Element cell, Object value) {
        if (value instanceof Number) {
            cell.addElement("v").setText(numberText((Number) value));
        } else if (value instanceof Boolean) {
            cell.addAttribute("t", "b");
            cell.addElement("v").setText(((Boolean) value).booleanValue() ? "1" : "0");
        } else if (value instanceof FormulaCommonError) {
            // the model writes errors with '*' where SpreadsheetML has '#' (XLSXKit reads them back)
            String error = ((FormulaCommonError) value).getCommonErrorString();
            cell.addAttribute("t", "e");
            cell.addElement("v").setText(error.startsWith("*") ? "#" + error.substring(1) : error);
        } else {
            // a typed text is a compose element (its text in its rows, as the cell shows it)
            String text = value instanceof ComposeElement ? ComposeHelper.getElementText((ComposeElement) value) : value.toString();
            Integer index = stringIndex.get(text);
            if (index == null) {
                index = Integer.valueOf(sharedStrings.size());
                sharedStrings.add(text);
                stringIndex.put(text, index);
            }
            cell.addAttribute("t", "s");
            cell.addElement("v").setText(index.toString());
        }
    }

    private static String numberText(Number number) {
        double d = number.doubleValue();
        return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
    }

    /** The cellXfs entry of a cell's attribute index (entered on first use). */
    private int styleOf(int attrIndex) {
        if (attrIndex <= 0) {
            return 0;
        }
        Integer index = formatIndex.get(Integer.valueOf(attrIndex));
        if (index == null) {
            index = Integer.valueOf(formats.size());
            formats.add(Integer.valueOf(attrIndex));
            formatIndex.put(Integer.valueOf(attrIndex), index);
        }
        return index.intValue();
    }

    /**
     * styles.xml: one font, fill, border and cellXfs entry per cell format written (entry 0 the
     * defaults: no fill and the gray125 pattern SpreadsheetML reserves as fills 0 and 1), custom
     * number formats from id 176 (numAttrVec keeps them in order).
     */
    private void writeStyles() {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(new QName("styleSheet", Namespace.get(MAIN_NS)));
        Element numFmts = DocumentHelper.createElement(new QName("numFmts", Namespace.get(MAIN_NS)));
        Element fonts = DocumentHelper.createElement(new QName("fonts", Namespace.get(MAIN_NS)));
        Element fills = DocumentHelper.createElement(new QName("fills", Namespace.get(MAIN_NS)));
        fills.addElement("fill").addElement("patternFill").addAttribute("patternType", "none");
        fills.addElement("fill").addElement("patternFill").addAttribute("patternType", "gray125");
        Element borders = DocumentHelper.createElement(new QName("borders", Namespace.get(MAIN_NS)));
        Element cellXfs = DocumentHelper.createElement(new QName("cellXfs", Namespace.get(MAIN_NS)));
        for (int i = 0; i < formats.size(); i++) {
            DCellAttr attr = workBook.getLibSet().getViewAttribute(formats.get(i).intValue());
            Element xf = cellXfs.addElement("xf");
            xf.addAttribute("fontId", Integer.toString(fonts.elements().size()));
            writeFont(fonts.addElement("font"), attr);
            int fillId = 0;
            Color fill = attr != null && attr.hasFillEffect
                    ? ShapeFillKit.getFillColorValue(workBook.getSharedAttrLib(), 268435479, attr.fillIndex) : null;
            if (fill != null) {
                fillId = fills.elements().size();
                Element pattern = fills.addElement("fill").addElement("patternFill");
                pattern.addAttribute("patternType", "solid");
                pattern.addElement("fgColor").addAttribute("rgb", argb(fill));
            }
            xf.addAttribute("fillId", Integer.toString(fillId));
            xf.addAttribute("borderId", Integer.toString(borders.elements().size()));
            writeBorder(borders.addElement("border"), attr);
            int numFmtId = 0;
            if (attr != null && attr.hasNumber && attr.numberFormat != null && !"General".equals(attr.numberFormat)) {
                int custom = -1;
                for (int j = 0; j < numAttrVec.size(); j++) {
                    if (attr.numberFormat.equals(numAttrVec.get(j).numberFormat)) {
                        custom = j;
                    }
                }
                if (custom == -1) {
                    custom = numAttrVec.size();
                    numAttrVec.add(attr);
                    numFmts.addElement("numFmt").addAttribute("numFmtId", Integer.toString(FIRST_CUSTOM_FORMAT + custom))
                            .addAttribute("formatCode", attr.numberFormat);
                }
                numFmtId = FIRST_CUSTOM_FORMAT + custom;
            }
            xf.addAttribute("numFmtId", Integer.toString(numFmtId));
            if (attr != null && (attr.hasHorAlign || attr.hasVerAlign || attr.isWrap)) {
                Element alignment = xf.addElement("alignment");
                String[] horizontal = {"general", "left", "center", "right", "fill", "justify", "centerContinuous", "distributed"};
                if (attr.hasHorAlign && attr.horAlign > 0 && attr.horAlign < horizontal.length) {
                    alignment.addAttribute("horizontal", horizontal[attr.horAlign]);
                }
                String[] vertical = {"top", "center", "bottom", "justify"};
                if (attr.hasVerAlign && attr.verAlign >= 0 && attr.verAlign < vertical.length) {
                    alignment.addAttribute("vertical", vertical[attr.verAlign]);
                }
                if (attr.isWrap) {
                    alignment.addAttribute("wrapText", "1");
                }
            }
        }
        if (numFmts.elements().size() > 0) {
            numFmts.addAttribute("count", Integer.toString(numFmts.elements().size()));
            root.add(numFmts);
        }
        for (Element list : new Element[] {fonts, fills, borders}) {
            list.addAttribute("count", Integer.toString(list.elements().size()));
            root.add(list);
        }
        Element cellStyleXfs = root.addElement("cellStyleXfs");
        cellStyleXfs.addAttribute("count", "1");
        cellStyleXfs.addElement("xf").addAttribute("numFmtId", "0").addAttribute("fontId", "0")
                .addAttribute("fillId", "0").addAttribute("borderId", "0");
        cellXfs.addAttribute("count", Integer.toString(cellXfs.elements().size()));
        root.add(cellXfs);
        OOXHandle.writeXml(xlFolder + File.separator + "styles.xml", document);
        handle.workbookRelationships.addRelation(REL_STYLES, "styles.xml", null);
        handle.contentTypes.addSecond("/xl/styles.xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
    }

    private static void writeFont(Element font, DCellAttr attr) {
        if (attr != null) {
            if (attr.isBold) {
                font.addElement("b");
            }
            if (attr.isItalic) {
                font.addElement("i");
            }
            if (attr.hasDelLine && attr.delLineType != 0) {
                font.addElement("strike");
            }
            if (attr.hasUType && attr.underLineType != 0) {
                // the BIFF codes: 3 double, others single
                Element u = font.addElement("u");
                if (attr.underLineType == 3) {
                    u.addAttribute("val", "double");
                }
            }
        }
        float size = attr != null && attr.hasSize ? attr.size : 11;
        font.addElement("sz").addAttribute("val", size == Math.rint(size) ? Integer.toString((int) size) : Float.toString(size));
        if (attr != null && attr.hasFGround && attr.fontColor != null) {
            font.addElement("color").addAttribute("rgb", argb(attr.fontColor));
        }
        if (attr != null && attr.hasEnName && attr.enname != null) {
            font.addElement("name").addAttribute("val", attr.enname);
        }
    }

    /** The four sides of a format as thin, medium or thick lines by their width (points). */
    private static void writeBorder(Element border, DCellAttr attr) {
        boolean[] has = attr != null ? new boolean[] {attr.hasLeftB, attr.hasRightB, attr.hasTopB, attr.hasBottomB} : new boolean[4];
        float[] widths = attr != null ? new float[] {attr.lbWidth, attr.rbWidth, attr.tbWidth, attr.bbWidth} : new float[4];
        Color[] colors = attr != null ? new Color[] {attr.lbColor, attr.rbColor, attr.tbColor, attr.bbColor} : new Color[4];
        String[] sides = {"left", "right", "top", "bottom"};
        for (int i = 0; i < sides.length; i++) {
            Element side = border.addElement(sides[i]);
            if (has[i]) {
                side.addAttribute("style", widths[i] <= 1 ? "thin" : widths[i] <= 2 ? "medium" : "thick");
                if (colors[i] != null) {
                    side.addElement("color").addAttribute("rgb", argb(colors[i]));
                }
            }
        }
        border.addElement("diagonal");
    }

    private static String argb(Color color) {
        String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF).toUpperCase();
        while (hex.length() < 6) {
            hex = "0" + hex;
        }
        return "FF" + hex;
    }

    private void writeSharedStrings() {
        if (sharedStrings.isEmpty()) {
            return;
        }
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement(new QName("sst", Namespace.get(MAIN_NS)));
        root.addAttribute("count", Integer.toString(sharedStrings.size()));
        root.addAttribute("uniqueCount", Integer.toString(sharedStrings.size()));
        for (String text : sharedStrings) {
            Element t = root.addElement("si").addElement("t");
            if (!text.equals(text.trim())) {
                t.addAttribute(QName.get("space", Namespace.XML_NAMESPACE), "preserve");
            }
            t.setText(text);
        }
        OOXHandle.writeXml(xlFolder + File.separator + "sharedStrings.xml", document);
        handle.workbookRelationships.addRelation(REL_SHARED_STRINGS, "sharedStrings.xml", null);
        handle.contentTypes.addSecond("/xl/sharedStrings.xml",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
    }

    /** {row, column} from 0 -> A1. */
    private static String cellRef(int row, int column) {
        StringBuilder letters = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            letters.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return letters.append(row + 1).toString();
    }

    @Override
    public void dispose() {
        if (handle != null) {
            handle.dispose();
            handle = null;
        }
        sharedStrings = null;
        stringIndex = null;
        formats = null;
        formatIndex = null;
        workBook = null;
        numAttrVec.clear();
    }

    // ---- OOXHost: what the drawing and chart writers ask of a workbook's writer

    @Override
    public DrawingExporter2 getXLSXShapeWriter() {
        return shapeWriter;
    }

    /** A workbook has no slides: none. */
    @Override
    public PptxShapeWriter getPPTXShapeWriter() {
        return null;
    }

    @Override
    public void addColorScheme(Element ele) {
    }

    @Override
    public void processAnimateEle(Element ele, MergeManager mergeManager) {
    }

    @Override
    public void processTextBoxContent(Element ele, ComposeElement composeElement, int type, int paraIndex) {
    }

    @Override
    public void addText(Element ele, String text) {
        ele.addText(text);
    }

    /** A workbook's colours are written as RGB values: no scheme names. */
    @Override
    public String getColorClrByIndex(int value) {
        return null;
    }

    @Override
    public void setSubStrAttr(DocumentModel doc, AttrStyleManager context, Element ele, TextAttributes attr, boolean differeneFront) {
    }

    /** The xl/ folder, where the drawing parts' folders (drawings, charts) go. */
    @Override
    public String getAppFolder() {
        return xlFolder;
    }

    @Override
    public SheetData2 getSharedAttrLib() {
        return workBook.getSharedAttrLib();
    }

    @Override
    public ColorPalette getColorScheme() {
        return null;
    }

    @Override
    public void setColorScheme(ColorPalette colValues) {
    }

    @Override
    public PresentationModel getPresentation() {
        return null;
    }

    /** The number of the next chart part (chart1.xml first). */
    @Override
    public int getChartNum() {
        return ++chartCount;
    }

    @Override
    public int getInkNumber() {
        return ++inkCount;
    }
}
