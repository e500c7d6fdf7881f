package emo.fc.oox.xlsx;

import app.fc.DocumentReader;
import app.fc.FormatException;
import app.strings.OOXReader;
import app.strings.Relationships;

import com.android.java.awt.Color;

import emo.common.config.defaults.DefaultConsts;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.oox.drawing.SheetDrawingReader;
import emo.fc.vml.ParseUtil;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.text.style2.AttributeArraySet;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Reads a SpreadsheetML package (.xlsx, file kind 24) into a new workbook: the sheets the
 * workbook part lists, in their order and with their names; the cells of each sheet (shared
 * strings, inline strings, numbers, booleans, errors and the cached values of formulas); the
 * merged ranges; the sheet's drawing part (through SheetDrawingReader) and the external workbooks
 * the formulas refer to (through ReadExternalLink).
 */
public class XLSXReader implements DocumentReader {
    private static final String REL_SHARED_STRINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";

    private final File file;
    private final boolean insert;
    private OOXReader reader;
    private SheetContext binder;
    private WorkBook workBook;
    /** The shared string table: each entry the runs processSi gives for one si. */
    private Object[][] sharedStrings;
    private ReadExternalLink externalLinks;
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

        List<Element> sheetList = new ArrayList<Element>();
        Element sheetsElement = book.element("sheets");
        if (sheetsElement != null) {
            for (Object o : sheetsElement.elements("sheet")) {
                sheetList.add((Element) o);
            }
        }
        binder = DocumentManager.createBinder(file.getPath(), Math.max(sheetList.size(), 1));
        workBook = binder.getWorkBook();
        Vector<Sheet> sheets = workBook.getSheetVector();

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
                    if (value != null) {
                        sheet.setCell(r, column, ShareObject.getCell(value));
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
        return XLSXKit.getCellValue(c, type);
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
}
