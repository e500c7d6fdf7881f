package emo.fc.oox.xlsx;

import app.fc.DocumentReader;
import app.fc.FormatException;
import app.strings.ColorResolver;
import app.strings.OOXReader;
import app.strings.Relationships;

import com.android.java.awt.Color;

import emo.common.config.defaults.DefaultConsts;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.b.sheetexport.DoorsBiffParser;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.oox.drawing.SheetDrawingReader;
import emo.fc.vml.ParseUtil;
import emo.i.effects.ShapeFillKit;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.DCellAttr;
import emo.ss.formula2.FormatClassifier;
import emo.ss.formula2.FormulaContext;
import emo.ss.model.data.Formula;
import emo.text.style2.AttributeArraySet;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Reads a SpreadsheetML package (.xlsx, file kind 24) into a new workbook: the sheets the
 * workbook part lists, in their order and with their names; the cells of each sheet (shared
 * strings, inline strings, numbers, booleans, errors; formulas compiled, with their cached values) with
 * their formats (styles.xml cellXfs: font, solid fill, borders, number format, alignment); the
 * merged ranges; the sheet's drawing part (through SheetDrawingReader) and the external workbooks
 * the formulas refer to (through ReadExternalLink).
 */
public class XLSXReader implements DocumentReader, BuildProgress {
    private static final String REL_SHARED_STRINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";
    private static final String REL_STYLES = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles";
    private static final String REL_THEME = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme";

    /**
     * The built-in number formats SpreadsheetML refers to by id without writing them (ECMA-376
     * Part 1, 18.8.30 numFmt): id, format code.
     */
    private static final Object[][] BUILTIN_FORMATS = {
            {1, "0"}, {2, "0.00"}, {3, "#,##0"}, {4, "#,##0.00"}, {9, "0%"}, {10, "0.00%"}, {11, "0.00E+00"},
            {12, "# ?/?"}, {13, "# ??/??"}, {14, "mm-dd-yy"}, {15, "d-mmm-yy"}, {16, "d-mmm"}, {17, "mmm-yy"},
            {18, "h:mm AM/PM"}, {19, "h:mm:ss AM/PM"}, {20, "h:mm"}, {21, "h:mm:ss"}, {22, "m/d/yy h:mm"},
            {37, "#,##0 ;(#,##0)"}, {38, "#,##0 ;[Red](#,##0)"}, {39, "#,##0.00;(#,##0.00)"},
            {40, "#,##0.00;[Red](#,##0.00)"}, {45, "mm:ss"}, {46, "[h]:mm:ss"}, {47, "mmss.0"}, {48, "##0.0E+0"},
            {49, "@"}};

    /** ST_BorderStyle names in the order of their codes (the order BIFF numbers line styles in). */
    private static final String[] BORDER_STYLES = {"none", "thin", "medium", "dashed", "dotted", "thick", "double",
            "hair", "mediumDashed", "dashDot", "mediumDashDot", "dashDotDot", "mediumDashDotDot", "slantDashDot"};

    private final File file;
    private final boolean insert;
    private OOXReader reader;
    private SheetContext binder;
    private WorkBook workBook;
    /** The shared string table: each entry the runs processSi gives for one si. */
    private Object[][] sharedStrings;
    private ReadExternalLink externalLinks;
    /** The cell formats of styles.xml (cellXfs) as attribute indexes of the workbook's library. */
    private int[] cellFormats;
    /** The sheet being read, and the text document of its comments (made on first use). */
    private Sheet currentSheet;
    private WPDocument commentDocument;
    private int elementAttrs;
    private int paragraphAttrs;

    public XLSXReader(File file, boolean insert) {
        this.file = file;
        this.insert = insert;
    }

    @Override
    public void beginReading() {
    }

    @Override
    public void endReading() {
    }

    @Override
    public SheetContext getBinder() {
        return binder;
    }

    @Override
    public void readFile(SheetContext sheetContext, int readFlag) throws FormatException, IOException {
        reader = new OOXReader(file, 24);
        reader.load();
        // isWordDocument accepts the main part of every OOXML kind and records its path
        if (!reader.isWordDocument()) {
            throw new FormatException("no workbook part", 24);
        }
        String bookPath = reader.mainPartPath;
        Relationships bookRels = reader.getRelationsFor(bookPath);
        Element book = reader.parseXml(bookPath);
        if (book == null) {
            throw new FormatException("unreadable workbook part", 24);
        }

        readSharedStrings(reader.resolveTargetPath(bookRels, REL_SHARED_STRINGS, null, 1));
        String themePath = reader.resolveTargetPath(bookRels, REL_THEME, null, 1);
        if (themePath != null) {
            // theme colours of fonts and fills resolve through the theme's colour scheme
            reader.openPart(themePath);
        }

        List<Element> sheetList = new ArrayList<Element>();
        Element sheetsElement = book.element("sheets");
        if (sheetsElement != null) {
            for (Object o : sheetsElement.elements("sheet")) {
                sheetList.add((Element) o);
            }
        }
        // read flag 1 opens the workbook as a document of its own (the BIFF reader's mode 1), any
        // other value as a working copy outside the document list
        int sheetCount = Math.max(sheetList.size(), 1);
        binder = readFlag == 1 ? DocumentManager.createBinder(file.getPath(), sheetCount, true)
                : DocumentManager.createBinder(file.getPath(), sheetCount);
        workBook = binder.getWorkBook();
        Vector<Sheet> sheets = workBook.getSheetVector();

        readStyles(reader.resolveTargetPath(bookRels, REL_STYLES, null, 1));

        Element externals = book.element("externalReferences");
        if (externals != null && sheets.size() > 0) {
            externalLinks = new ReadExternalLink(workBook, sheets.elementAt(0));
            for (Object o : externals.elements("externalReference")) {
                String path = reader.resolveTargetPath(bookRels, ParseUtil.attributeValue((Element) o, "id", true), null, 0);
                if (path != null) {
                    externalLinks.readExternalLink(reader, path, file.getName());
                }
            }
        }

        for (int i = 0; i < sheetList.size() && i < sheets.size(); i++) {
            Element entry = sheetList.get(i);
            Sheet sheet = sheets.elementAt(i);
            String name = entry.attributeValue("name");
            if (name != null) {
                sheet.setName(name);
            }
            String path = reader.resolveTargetPath(bookRels, ParseUtil.attributeValue(entry, "id", true), null, 0);
            if (path != null) {
                try {
                    readWorksheet(sheet, path);
                } catch (Exception e) {
                    // one unreadable sheet leaves the others
                    SheetObjectUtil.printError(e);
                }
            }
        }
    }

    private void readSharedStrings(String path) {
        Element sst = path != null ? reader.parseXml(path) : null;
        if (sst == null) {
            sharedStrings = new Object[0][];
            return;
        }
        List items = sst.elements("si");
        sharedStrings = new Object[items.size()][];
        for (int i = 0; i < items.size(); i++) {
            sharedStrings[i] = (Object[]) processSi((Element) items.get(i));
        }
    }

    /**
     * The formula of a cell (its f text, external workbooks named), compiled for the cell's place;
     * null without one, for one that does not compile, and for the cells of a shared formula that
     * carry only its index (they keep their values).
     */
    private Formula cellFormula(Element c, Sheet sheet, int row, int column) {
        Element f = c.element("f");
        String text = f != null ? f.getText() : null;
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return FormulaContext.instance.compileFormula("=" + transformFormulaString(text), sheet, row, column);
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
            return null;
        }
    }

    /** The attribute index of a cell's s (its cellXfs entry); -1 for none. */
    private int cellFormat(String s) {
        int xf = parseIndex(s, -1);
        return cellFormats != null && xf >= 0 && xf < cellFormats.length ? cellFormats[xf] : -1;
    }

    /**
     * styles.xml: each cellXfs entry (its font, fill, border, number format and alignment) as one
     * DCellAttr, entered into the workbook's attribute library as the BIFF reader enters its XF
     * records.
     */
    private void readStyles(String path) {
        Element styles = path != null ? reader.parseXml(path) : null;
        if (styles == null) {
            return;
        }
        HashMap<Integer, String> numberFormats = new HashMap<Integer, String>();
        for (Object[] builtin : BUILTIN_FORMATS) {
            numberFormats.put((Integer) builtin[0], (String) builtin[1]);
        }
        Element numFmts = styles.element("numFmts");
        if (numFmts != null) {
            for (Object o : numFmts.elements("numFmt")) {
                Element e = (Element) o;
                numberFormats.put(parseIndex(e.attributeValue("numFmtId"), -1), e.attributeValue("formatCode"));
            }
        }
        List fonts = childrenOf(styles, "fonts", "font");
        List fills = childrenOf(styles, "fills", "fill");
        List borders = childrenOf(styles, "borders", "border");
        List xfs = childrenOf(styles, "cellXfs", "xf");
        cellFormats = new int[xfs.size()];
        for (int i = 0; i < xfs.size(); i++) {
            Element xf = (Element) xfs.get(i);
            DCellAttr attr = new DCellAttr();
            int font = parseIndex(xf.attributeValue("fontId"), -1);
            if (font >= 0 && font < fonts.size()) {
                readFont((Element) fonts.get(font), attr);
            }
            int fill = parseIndex(xf.attributeValue("fillId"), -1);
            if (fill >= 0 && fill < fills.size()) {
                readCellFill((Element) fills.get(fill), attr);
            }
            int border = parseIndex(xf.attributeValue("borderId"), -1);
            if (border >= 0 && border < borders.size()) {
                readBorders((Element) borders.get(border), attr);
            }
            String code = numberFormats.get(parseIndex(xf.attributeValue("numFmtId"), 0));
            int numberIndex = code != null ? FormatClassifier.classify(code) : 0;
            if (numberIndex != 0) {
                attr.hasNumber = true;
                attr.numberIndex = numberIndex;
                attr.numberFormat = code;
            }
            Element alignment = xf.element("alignment");
            if (alignment != null) {
                int horizontal = indexOf(alignment.attributeValue("horizontal"), new String[] {"general", "left", "center",
                        "right", "fill", "justify", "centerContinuous", "distributed"});
                if (horizontal > 0) {
                    attr.hasHorAlign = true;
                    attr.horAlign = horizontal;
                }
                int vertical = indexOf(alignment.attributeValue("vertical"), new String[] {"top", "center", "bottom",
                        "justify", "distributed"});
                if (vertical >= 0) {
                    attr.hasVerAlign = true;
                    attr.verAlign = Math.min(vertical, 3);
                }
                if ("1".equals(alignment.attributeValue("wrapText")) || "true".equals(alignment.attributeValue("wrapText"))) {
                    attr.setWrap = true;
                    attr.isWrap = true;
                }
            }
            cellFormats[i] = workBook.getLibSet().getDCAttrIndex(attr);
        }
    }

    private static List childrenOf(Element styles, String list, String item) {
        Element e = styles.element(list);
        return e != null ? e.elements(item) : new ArrayList();
    }

    private static int indexOf(String name, String[] names) {
        for (int i = 0; name != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** A font of styles.xml (b, i, u, strike, sz, color, name) into the format. */
    private void readFont(Element font, DCellAttr attr) {
        for (Object o : font.elements()) {
            Element e = (Element) o;
            String name = e.getName();
            String val = e.attributeValue("val");
            boolean on = val == null || !("0".equals(val) || "false".equals(val));
            if ("b".equals(name) && on) {
                attr.hasStyle = true;
                attr.isBold = true;
                attr.style |= 1;
            } else if ("i".equals(name) && on) {
                attr.hasStyle = true;
                attr.isItalic = true;
                attr.style |= 2;
            } else if ("u".equals(name) && !"none".equals(val)) {
                // the codes the BIFF readers store: single 2, double 3
                attr.hasUType = true;
                attr.underLineType = "double".equals(val) || "doubleAccounting".equals(val) ? 3 : 2;
            } else if ("strike".equals(name) && on) {
                attr.hasDelLine = true;
                attr.delLineType = 1;
            } else if ("sz".equals(name) && val != null) {
                try {
                    attr.hasSize = true;
                    attr.size = Float.parseFloat(val);
                } catch (NumberFormatException ignored) {
                    attr.hasSize = false;
                }
            } else if ("name".equals(name) && val != null) {
                attr.hasEnName = true;
                attr.enname = val;
            }
        }
        ColorResolver colors = reader.getStyleStore();
        colors.resolveColor(font, null, -1);
        if (colors.getMainColor() != null) {
            attr.hasFGround = true;
            attr.fontColor = colors.getMainColor();
        }
    }

    /** A solid patternFill (its fgColor) as the cell's fill record, as the table cells keep theirs. */
    private void readCellFill(Element fill, DCellAttr attr) {
        Element pattern = fill.element("patternFill");
        if (pattern == null || !"solid".equals(pattern.attributeValue("patternType"))) {
            return;
        }
        ColorResolver colors = reader.getStyleStore();
        colors.resolveColor(pattern, null, -1);
        if (colors.getMainColor() != null) {
            attr.hasFillEffect = true;
            attr.fillIndex = ShapeFillKit.buildPlainColorFill(workBook.getSharedAttrLib(), 268435479, -1, colors.getMainColor());
        }
    }

    /** The left, right, top, bottom and diagonal lines of a border entry. */
    private void readBorders(Element border, DCellAttr attr) {
        float[] info = new float[2];
        String[] sides = {"left", "right", "top", "bottom"};
        for (int side = 0; side < sides.length; side++) {
            Element e = border.element(sides[side]);
            int style = e != null ? indexOf(e.attributeValue("style"), BORDER_STYLES) : -1;
            if (style <= 0) {
                continue;
            }
            // the BIFF readers' table of line styles: type and width of each code
            DoorsBiffParser.getBorderStyle(style, info);
            if ((int) info[0] < 0) {
                continue;
            }
            ColorResolver colors = reader.getStyleStore();
            colors.resolveColor(e, null, -1);
            Color color = colors.getMainColor() != null ? colors.getMainColor() : Color.BLACK;
            switch (side) {
                case 0: attr.hasLeftB = true; attr.lbType = (int) info[0]; attr.lbWidth = info[1]; attr.lbColor = color; break;
                case 1: attr.hasRightB = true; attr.rbType = (int) info[0]; attr.rbWidth = info[1]; attr.rbColor = color; break;
                case 2: attr.hasTopB = true; attr.tbType = (int) info[0]; attr.tbWidth = info[1]; attr.tbColor = color; break;
                default: attr.hasBottomB = true; attr.bbType = (int) info[0]; attr.bbWidth = info[1]; attr.bbColor = color; break;
            }
        }
    }

    /**
     * The runs of a string item (si, is, or a comment's text): for each r its rPr element and its
     * text, for a plain t one run without properties, as {Element rPr or null, String text}.
     * Phonetic runs (rPh) are not part of the text.
     */
    public Object processSi(Element si) {
        List<Object[]> runs = new ArrayList<Object[]>();
        for (Object o : si.elements()) {
            Element e = (Element) o;
            String name = e.getName();
            if ("t".equals(name)) {
                runs.add(new Object[] {null, e.getText()});
            } else if ("r".equals(name)) {
                Element t = e.element("t");
                if (t != null) {
                    runs.add(new Object[] {e.element("rPr"), t.getText()});
                }
            }
        }
        return runs.toArray(new Object[runs.size()]);
    }

    /** The plain text of runs processSi gave. */
    private static String textOf(Object[] runs) {
        if (runs == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Object run : runs) {
            Object t = ((Object[]) run)[1];
            if (t != null) {
                text.append(t);
            }
        }
        return text.toString();
    }

    private void readWorksheet(Sheet sheet, String path) {
        currentSheet = sheet;
        commentDocument = null;
        Element root = reader.parseXml(path);
        if (root == null) {
            return;
        }
        Element sheetData = root.element("sheetData");
        if (sheetData != null) {
            int rowIndex = -1;
            for (Object ro : sheetData.elements("row")) {
                Element row = (Element) ro;
                rowIndex = parseIndex(row.attributeValue("r"), rowIndex + 1 + 1) - 1;
                int column = -1;
                for (Object co : row.elements("c")) {
                    Element c = (Element) co;
                    int[] ref = parseCellRef(c.attributeValue("r"));
                    int r = ref != null ? ref[0] : rowIndex;
                    column = ref != null ? ref[1] : column + 1;
                    Object value = cellValue(c);
                    Formula formula = cellFormula(c, sheet, r, column);
                    if (formula != null) {
                        formula.setValue(value);
                        value = formula;
                    }
                    int format = cellFormat(c.attributeValue("s"));
                    if (value != null) {
                        sheet.setCell(r, column, ShareObject.getCell(value, format));
                    } else if (format != -1) {
                        sheet.setAttrIndex(r, column, format, 0);
                    }
                }
            }
        }

        Element merges = root.element("mergeCells");
        if (merges != null) {
            Vector<BasicRange> ranges = new Vector<BasicRange>();
            for (Object o : merges.elements("mergeCell")) {
                String ref = ((Element) o).attributeValue("ref");
                int colon = ref != null ? ref.indexOf(':') : -1;
                int[] from = colon > 0 ? parseCellRef(ref.substring(0, colon)) : null;
                int[] to = colon > 0 ? parseCellRef(ref.substring(colon + 1)) : null;
                if (from != null && to != null) {
                    ranges.add(new BasicRange(from[0], from[1], to[0], to[1]));
                }
            }
            if (ranges.size() > 0) {
                sheet.setMergeVector(ranges);
            }
        }

        Element drawing = root.element("drawing");
        if (drawing != null) {
            Relationships sheetRels = reader.getRelationsFor(path);
            String drawingPath = reader.resolveTargetPath(sheetRels, ParseUtil.attributeValue(drawing, "id", true), null, 0);
            Element drawingRoot = drawingPath != null ? reader.parseXml(drawingPath) : null;
            if (drawingRoot != null) {
                SheetDrawingReader drawings = new SheetDrawingReader(sheet, reader.getRelationsFor(drawingPath), reader,
                        drawingPath, this);
                drawings.readDrawing(drawingRoot, 0, false);
            }
        }
    }

    /**
     * The value of a cell element: its shared or inline string, else what XLSXKit reads from v
     * (number, str, boolean, error; a formula cell gives its cached value).
     */
    private Object cellValue(Element c) {
        String type = c.attributeValue("t");
        if ("s".equals(type)) {
            Element v = c.element("v");
            int index = v != null ? parseIndex(v.getText(), -1) : -1;
            return index >= 0 && index < sharedStrings.length ? textOf(sharedStrings[index]) : null;
        }
        if ("inlineStr".equals(type)) {
            Element is = c.element("is");
            return is != null ? textOf((Object[]) processSi(is)) : null;
        }
        // t="n" is the default type written out
        return XLSXKit.getCellValue(c, "n".equals(type) ? null : type);
    }

    private static int parseIndex(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A1-style reference -> {row, column}, both from 0; null when it is not one. */
    private static int[] parseCellRef(String ref) {
        if (ref == null) {
            return null;
        }
        int i = 0;
        int column = 0;
        int length = ref.length();
        while (i < length && Character.isLetter(ref.charAt(i))) {
            column = column * 26 + (Character.toUpperCase(ref.charAt(i)) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == length) {
            return null;
        }
        int row = parseIndex(ref.substring(i).replace("$", ""), 0);
        return row > 0 ? new int[] {row - 1, column - 1} : null;
    }

    /**
     * The text of a comment as one paragraph in the current sheet's aux sheet: the runs processSi
     * gave (their rPr: b, i, u, strike, sz, color rgb, rFont), the last one ending the paragraph
     * with a carriage return; the element that the comment's text object shows.
     */
    public ComposeElement getComPoseElement(Object[] runs) {
        AuxSheet auxSheet = currentSheet.getAuxSheet();
        if (commentDocument == null) {
            commentDocument = new WPDocument(auxSheet, -1);
            AttrStyleManager manager = commentDocument.getAttributeStyleManager();
            elementAttrs = manager.createElementAttrs(-1, 0x1000000C);
            paragraphAttrs = manager.addAttrToPool(DefaultConsts.DEFAULT_ATTRS, 0x1000000D);
        }
        AttrStyleManager manager = commentDocument.getAttributeStyleManager();
        int paraRow = auxSheet.getMaxRow();
        if (paraRow < 251) {
            paraRow = 251;
        }
        auxSheet.setCellObjectForFC(paraRow, 0, new ParagraphElement(paragraphAttrs, 0L, 1L, commentDocument));
        for (int i = 0; i < runs.length; i++) {
            Object[] run = (Object[]) runs[i];
            String text = run[1] != null ? run[1].toString() : "";
            char[] chars = text.toCharArray();
            if (i == runs.length - 1 && (chars.length == 0 || chars[chars.length - 1] != '\r')) {
                char[] last = new char[chars.length + 1];
                System.arraycopy(chars, 0, last, 0, chars.length);
                last[chars.length] = '\r';
                chars = last;
            }
            AttributeArraySet attrs = runAttributes((Element) run[0]);
            int attrIndex = manager.addAttrToPool(attrs.getAttributes(commentDocument), 0x1000000E);
            auxSheet.setCellObjectForFC(paraRow, i + 1, new Text(attrIndex, chars, auxSheet));
        }
        ComposeElement element = new ComposeElement(auxSheet, paraRow, paraRow + 1, elementAttrs, (short) 350);
        element.setDataByPointer(commentDocument, auxSheet);
        return element;
    }

    /** The character attributes of a run's rPr (none without one). */
    private static AttributeArraySet runAttributes(Element rPr) {
        AttributeArraySet attrs = new AttributeArraySet();
        if (rPr == null) {
            return attrs;
        }
        for (Object o : rPr.elements()) {
            Element e = (Element) o;
            String name = e.getName();
            String val = e.attributeValue("val");
            boolean on = val == null || !("0".equals(val) || "false".equals(val));
            if ("b".equals(name)) {
                AttrStyleManager.setBold(attrs, on);
            } else if ("i".equals(name)) {
                AttrStyleManager.setItalic(attrs, on);
            } else if ("strike".equals(name)) {
                AttrStyleManager.setStrikeType(attrs, on ? 1 : 0);
            } else if ("u".equals(name)) {
                // the codes the sheet fonts use (FormatUtils: single 2, double 3)
                AttrStyleManager.setUnderlineType(attrs, "none".equals(val) ? 0 : "double".equals(val) ? 3 : 2);
            } else if ("sz".equals(name) && val != null) {
                try {
                    AttrStyleManager.setFontSize(attrs, Float.parseFloat(val));
                } catch (NumberFormatException ignored) {
                    // a size that is no number keeps the default
                }
            } else if ("rFont".equals(name) && val != null) {
                AttrStyleManager.setLatinName(attrs, val);
                AttrStyleManager.setAsiaName(attrs, val);
            } else if ("color".equals(name)) {
                String rgb = e.attributeValue("rgb");
                if (rgb != null && rgb.length() >= 6) {
                    try {
                        AttrStyleManager.setFontColor(attrs, new Color(Integer.parseInt(rgb.substring(rgb.length() - 6), 16)));
                    } catch (NumberFormatException ignored) {
                        // an unreadable colour keeps the default
                    }
                }
            }
        }
        return attrs;
    }

    /**
     * A formula as the package writes it, with the workbooks it refers to by number ([1]Sheet1!A1:
     * external link 1), made to name them (path[name]Sheet1), as the formula parser takes external
     * references. [0] (this workbook) and numbers without a link stay.
     */
    public String transformFormulaString(String formula) {
        if (formula == null || externalLinks == null || externalLinks.getRefBookNameVec() == null) {
            return formula;
        }
        Vector<String> books = externalLinks.getRefBookNameVec();
        StringBuilder out = new StringBuilder();
        int i = 0;
        int length = formula.length();
        while (i < length) {
            char ch = formula.charAt(i);
            int close = ch == '[' ? formula.indexOf(']', i) : -1;
            int n = close > i + 1 ? parseIndex(formula.substring(i + 1, close), -1) : -1;
            if (n >= 1 && n <= books.size()) {
                // the sheet name after the book, up to the '!' of the reference
                int bang = formula.indexOf('!', close);
                String sheetName = bang > close ? formula.substring(close + 1, bang) : "";
                boolean quoted = i > 0 && formula.charAt(i - 1) == '\'';
                if (quoted) {
                    out.append(books.get(n - 1));
                    i = close + 1;
                } else {
                    out.append('\'').append(books.get(n - 1)).append(sheetName).append('\'');
                    i = bang > close ? bang : close + 1;
                }
                continue;
            }
            out.append(ch);
            i++;
        }
        return out.toString();
    }

    @Override
    public void dispose() {
        if (externalLinks != null) {
            externalLinks.dispose();
            externalLinks = null;
        }
        if (reader != null) {
            reader.release();
            reader = null;
        }
        sharedStrings = null;
        workBook = null;
        currentSheet = null;
        commentDocument = null;
    }

    /**
     * The screens open a workbook in parts (FileHelper.openFileHead keeps the reader to build
     * each sheet, FileReaderHandler asks for them one by one): readFile has read every sheet
     * already, so each part is built and the reader is released at the end.
     */
    @Override
    public void buildFilePart(int sheetId) {
    }

    @Override
    public int getBuildCount() {
        return binder == null ? 0 : binder.getWorkBook().getSheetCount();
    }

    @Override
    public boolean isBuildAll() {
        return true;
    }

    @Override
    public void buildDispos() {
        dispose();
    }
}
