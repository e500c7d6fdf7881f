package emo.fc.field;

import emo.common.config.defaults.DefaultConsts;
import app.fc.DocumentReader;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.convert.ClipSupport;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.layout.DocStructureUtil;
import emo.fc.b.ppt.BuildProgress;
import emo.fc.vml.FormatContext;
import emo.fc.vml.ParseUtil;
import emo.resource.text.link.LinkStrings;
import emo.sheet.AuxSheet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.url.HyperLink;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.format.LibSet;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public class DocumentXmlReader
        implements DocStructureUtil.ChangeRequest, BuildProgress, DocumentReader {
    protected boolean active;
    protected DocStructureUtil.RowChangeSet bufferStore = new DocStructureUtil.RowChangeSet();
    public int currentTarget = -1;
    public int currentIndex = -1;
    protected long currentOffset;
    protected boolean commentOpen;
    protected String currentKey;
    protected Vector<String> bookmarkKeys = new Vector<>();
    protected Hashtable<String, Integer> bookmarkIndex;
    protected Hashtable<String, String> bookmarkNames;
    protected Vector<String> pendingNames = new Vector<>();
    private boolean bookmarkLinks;
    protected long baseId;
    private IntList idStore;
    public Hashtable<String, HyperLink> cacheByName;
    protected AuxSheet docRange;
    protected LibSet libSet;
    public AuxSheet cellStore;
    protected boolean[] flags2;
    public WPDocument document;
    protected AttrStyleManager styleManager;
    private IntList rowBounds;
    private IntList filledRows;
    protected int defaultColor = 111;
    protected int defaultSize = 111;
    protected FormatContext formatContext = new FormatContext();
    protected AttributeArraySet currentRun = new AttributeArraySet(DefaultConsts.DEFAULT_ATTRS);
    private TextBuffer textBuffer = new TextBuffer();

    private String currentName;
    private int fieldCount;
    private ArrayList<int[]> revisionRanges;
    private ArrayList<String> openRevisionIds;
    private ClipSupport currentField;
    private Vector<ClipSupport> fieldStack = new Vector<>();
    private Hashtable<Integer, String> columnNames;
    private Sheet sheet;
    private AttributeArraySet pendingFormat;

    private void parseFieldCode2() {
        try {
            String code = currentField.code;
            int start = code.indexOf("(");
            int mid = code.indexOf(",");
            int end = code.lastIndexOf(")");
            if (start > 0 && mid > start && end > mid) {
                String s1 = code.substring(start + 1, mid);
                String s2 = code.substring(mid + 1, end);
                if (code.indexOf("\\ac") > 0 || code.indexOf("\\ad") > 0) {
                    int charType;
                    float size = 2100 / 200F;
                    int charPos;
                    int textPos;
                    String charString;
                    // the argument holding the special character becomes the enclosing character
                    if (SheetFormatUtils.containsSpecialChar(s1)) {
                        charPos = start + 1;
                        textPos = mid + 1;
                        charString = s1;
                    } else {
                        charPos = mid + 1;
                        textPos = start + 1;
                        charString = s2;
                        // After the swap, s2 always holds the enclosed text and charString the
                        // enclosing character.
                        s2 = s1;
                    }

                    AttributeArraySet f = currentRun;
                    int pos_len = currentField.texts.size();
                    String top;
                    // The labelled block exits early only when a run holds the enclosing
                    // character. In that case the type and size come from that run. Otherwise type
                    // 1 and the 10.5 default from above are kept.
                    search: {
                        if (pos_len > 0) {
                            int cur_pos = 0;
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                // The offset is matched against the running total of the run
                                // lengths in a half-open range, so the runs must line up with the
                                // field code. With runs "ab" and "cd", offset 2 falls in the
                                // second run.
                                if (textPos >= cur_pos && textPos < top.length() + cur_pos) {
                                    f = currentField.formats.elementAt(i);
                                    break;
                                }
                                cur_pos += top.length();
                            }
                            cur_pos = 0;
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                if (charPos >= cur_pos && charPos < top.length() + cur_pos) {
                                    AttributeArraySet f2 = currentField.formats.elementAt(i);
                                    charType = AttrStyleHelper.containsAttribute(f2, -292, this.document)
                                            && this.styleManager.getCharPositionType(f2) == 2 ? 2 : 1;
                                    size = this.styleManager.getFontSize(f2, formatContext.sizeSource);
                                    break search;
                                }
                                cur_pos += top.length();
                            }
                        }
                        charType = 1;
                    }
                    this.styleManager.setFarEastScript(f, true);
                    if (s2.length() > 0) {
                        popGroupFormat(f);
                        addRunText(f, s2);
                        float o_size = this.styleManager.getFontSize(f, formatContext.sizeSource);
                        if (charType == 1) {
                            this.styleManager.setFontSize(f, size);
                        }
                        this.styleManager.setCircledCharStyle(f, charType);
                        this.styleManager.setCircle(f, charString);
                        // The ratio uses the text's size from before any change. A 10.5 enclosing
                        // size over 21-point text gives 0.5.
                        this.styleManager.setCircleSize(f, size / o_size);
                    }
                } else if (code.indexOf("\\up") > 0) {
                    float a_size = 2100 / 200F;
                    AttributeArraySet f = currentRun;

                    int sub_start = s1.indexOf(40);
                    int sub_end = s1.indexOf(41);
                    int sub_start_ = s2.indexOf(40);
                    int sub_end_ = s2.indexOf(41);
                    int uniChartotal = 0;
                    String uniChar = "";
                    if (sub_start > 0 && sub_end > sub_start) {
                        int sub_start1 = s1.indexOf("\\up");
                        if (sub_start1 + 3 < sub_start) {
                            sub_start1 = sub_start1 + 3;
                            String as = s1.substring(sub_start1, sub_start).trim();
                            a_size = NumberParser.toFloat(as);
                        }
                        uniChar = uniChar + s1.substring(sub_start + 1, sub_end);
                        uniChartotal = sub_end - sub_start - 1;

                        // This is the offset in the whole code of the first character inside s1's
                        // parentheses: start + 1 reaches s1, and sub_start + 1 steps past '('.
                        int uniPos = sub_start + 1 + start + 1;
                        int cur_pos = 0;
                        int pos_len = currentField.texts.size();
                        String top;
                        if (pos_len > 0) {
                            for (int i = 0; i < pos_len; i++) {
                                top = currentField.texts.elementAt(i);
                                if (uniPos >= cur_pos && uniPos < top.length() + cur_pos) {
                                    f = currentField.formats.elementAt(i);
                                    break;
                                }
                                cur_pos += top.length();
                            }
                        }
                    }
                    if (sub_start_ > 0 && sub_end_ > sub_start_) {
                        uniChar = uniChar + s2.substring(sub_start_ + 1, sub_end_);
                    }
                    // Only s1's bracketed characters count as the above length. When s1 gave none,
                    // the whole joined text is used.
                    if (uniChartotal == 0) {
                        uniChartotal = uniChar.length();
                    }
                    if (f != null) {
                        a_size = this.styleManager.getFontSize(f, formatContext.sizeSource);
                    } else {
                        f = currentRun;
                        this.styleManager.setFontSize(f, a_size);
                    }
                    if (uniChar.length() > 0) {
                        popGroupFormat(f);
                        addRunText(f, uniChar);
                        this.styleManager.setIsUnitedChar(f, true);
                        // From here on, uniChar holds a font name, not the text.
                        uniChar = AttrStyleHelper.containsAttribute(f, -58, this.document) && !this.styleManager.isFarEastScript(f) ? this.styleManager.getLatinNameForFC(f) : this.styleManager.getAsiaNameForFC(f);
                        this.styleManager.setUnitedAsiaFontName(f, uniChar);
                        this.styleManager.setUnitedLatinFontName(f, uniChar);
                        this.styleManager.setUnitedCharFontSize(f, a_size);
                        this.styleManager.setUnitedCharAboveLength(f, uniChartotal);
                        this.styleManager.setUnitedCharZoom(f, this.styleManager.getCharZoom(f));
                    }
                } else {
                    AttributeArraySet f = currentField.formats.size() > 0 ? currentField.formats.elementAt(0) : currentRun;
                    addRunText(f, s1.concat(s2));
                }
            } else if (start > 0 && end > start) {
                String needAdd = code.substring(start + 1, end);
                if (needAdd.length() > 0) {
                    AttributeArraySet f = currentField.formats.size() > 0 ? currentField.formats.elementAt(0) : currentRun;
                    addRunText(f, needAdd);
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    private void removeDeletedRevisions() {
        if (revisionRanges != null) {
            int len = revisionRanges.size();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    int[] a_index = revisionRanges.get(i);
                    if (styleManager.getRevisionType(a_index, 0) == 12) {
                        // Both lists are indexed together, so they must stay the same length.
                        // Stepping i back re-reads the entry that moved into this slot.
                        revisionRanges.remove(i);
                        openRevisionIds.remove(i);
                        len--;
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Every value returned is added to idStore, so later calls avoid it. idStore must be set
     * before the first call.
     */
    private int nextUniqueId() {
        Random ran = new Random();
        int random = ran.nextInt();
        int rs = this.idStore.size();
        if (rs > 0) {
            // draw again while the value is already in use
            for (int i = 0; i < rs; i++) {
                if (random == this.idStore.get(i)) {
                    random = ran.nextInt();
                    i = 0;
                }
            }
        }
        this.idStore.add(random);
        return random;
    }

    private void linkCellObjects() {
        if (this.bookmarkIndex != null && this.bookmarkIndex.size() > 0 &&
                this.columnNames != null && this.columnNames.size() > 0) {
            int colCount = this.cellStore.getColumnCount(52);
            for (int col = 0; col < colCount; col++) {
                String bkName = this.columnNames.get(col);
                if (bkName != null) {
                    Integer index = this.bookmarkIndex.get(bkName);
                    if (index != null) {
                        ParaFormat pf = (ParaFormat) this.cellStore.getCellObjectForFC(52, col);
                        if (pf != null) {
                            pf.setSourceIndex(index.intValue());
                            // flags2 must be long enough to hold every index stored in
                            // bookmarkIndex.
                            this.flags2[index.intValue()] = true;
                            // Missing character formats are cloned from the indexed column so that
                            // later edits do not reach the source column.
                            for (int j = 0; j < 9; j++) {
                                if (this.cellStore.getCellObjectForFC(j + 53, col) == null) {
                                    CharFormat baseCF = (CharFormat) this.cellStore.getCellObjectForFC(j + 53, index);
                                    if (baseCF != null) {
                                        this.cellStore.setCellObjectForFC(j + 53, col, baseCF.clone());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private int findEmptyCell(int col, int row) {
        int rowCount = this.rowBounds.limit();
        int r;
        for (r = row; r < rowCount; r++) {
            Cell cell = this.sheet.getCell(col, r);
            if (cell == null || this.libSet.getDCellAttr(cell.getAttrIndex()) == null) {
                break;
            }
        }
        if (r >= rowCount) {
            // When every row up to the limit is filled, the result is the limit or the start row,
            // whichever is larger, and filledRows is left unchanged. For row 3 and limit 10 the
            // result is 10; for row 12 it is 12.
            r = Math.max(row, this.rowBounds.limit());
        } else {
            // Only a gap found inside the bounds moves filledRows' limit.
            this.filledRows.setLimit(r);
            return r;
        }
        return r;
    }

    /**
     * Appends a copy of the paragraph format at the next free column and returns that column, or
     * -1 when srcCell has none. A copy of a copy keeps pointing at the first source, not at the
     * intermediate.
     */
    private int copyCellObjects(int srcCell, int styleType, int paraSpan) {
        int dstCell = -1;
        ParaFormat pd = (ParaFormat) this.cellStore.getCellObjectForFC(52, srcCell);
        if (pd != null) {
            dstCell = this.cellStore.getColumnCount(52);
            ParaFormat dst = (ParaFormat) pd.clone();
            if (pd.getSourceIndex() > -1) {
                dst.setSourceIndex(pd.getSourceIndex());
            } else {
                dst.setSourceIndex(srcCell);
            }
            dst.setId(nextUniqueId());
            dst.setCopied(true);
            this.cellStore.setCellObjectForFC(52, dstCell, dst);
            // A single-level format copies only the first character format, otherwise all nine.
            int maxStyle = dst.isSingleLevel() ? 1 : 9;
            for (int i = 0; i < maxStyle; i++) {
                CharFormat cd = (CharFormat) this.cellStore.getCellObjectForFC(53 + i, srcCell);
                if (cd != null) {
                    CharFormat newCf = (CharFormat) cd.clone();
                    this.cellStore.setCellObjectForFC(53 + i, dstCell, newCf);
                    // Only the level named by styleType gets the new start value, and only when
                    // paraSpan is not negative.
                    if (styleType == i && paraSpan > -1) {
                        newCf.setStartAt(paraSpan);
                    }
                }
            }
        }
        return dstCell;
    }

    /**
     * Opens a generated field. Mark 19 starts it, the hidden code text follows, and mark 20
     * separates the code from the result. The field stays open until setHyperlinkState closes it
     * with popGroup.
     */
    private void insertHyperlink(HyperLink hl) {
        try {
            AttributeArraySet set = currentRun.copy();
            fieldCount++;
            currentField = new ClipSupport();
            currentField.mark = 19;
            fieldStack.addElement(currentField);
            currentField.startOffset = currentOffset;
            currentField.fieldType = 66;
            currentField.generated = true;
            pushGroup(0);
            String ins = "Hyperlink \\l \"" + hl.getLocation() + "\"";
            // Each part starts from its own copy, so flags set on the code text do not carry into
            // the result. currentRun ends as the untouched copy.
            currentRun = set.copy();
            applyFieldFlags(currentRun, 0);
            addRunText(currentRun, ins);
            currentField.mark = 20;
            currentField.separatorOffset = currentOffset;
            currentRun = set.copy();
            pushGroup(1);
            currentRun = set;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyFieldFlags(AttributeArraySet format, int fieldFlag) {
        styleManager.setIsField(format, true);
        // Flag 0 marks the code part, which is also hidden.
        if (fieldFlag == 0) {
            styleManager.setFieldHidden(format, true);
        }
    }

    private void storeObject(DocElement element, int i, AuxSheet auxSheet) {
        // While active, objects go to the buffer instead of the sheet.
        if (this.active) {
            this.bufferStore.putObject(element, i);
        } else {
            auxSheet.setCellObjectForFC(105, i, element);
        }
    }

    private void applyFormatArgs(CharFormat format, String argStr) {
        this.textBuffer.clear();
        this.textBuffer.append(argStr);
        byte[] pos = new byte[9];
        int cIdx = 0;
        int len = argStr.length();
        int i = 0;
        // each "%n" becomes the level character n - '1'; its position is recorded
        while (i < len) {
            if ('%' != this.textBuffer.charAt(i)) {
                i++;
                continue;
            }
            this.textBuffer.delete(i, i + 1);
            // A trailing '%' is dropped and the scan stops.
            if (i >= this.textBuffer.length()) {
                break;
            }
            // "%1" becomes the character with value 0, "%2" becomes 1, and so on. Positions are
            // 1-based in the text after removal. For "%1.%2", pos[0] = 1 and pos[1] = 3.
            char lvl = (char) (this.textBuffer.charAt(i) - '1');
            this.textBuffer.setCharAt(i, lvl);
            // Only the first nine levels get a position. Later ones are still converted.
            if ((cIdx >= 0) &&
                    (cIdx < 9)) {
                pos[cIdx] = (byte) (i + 1);
                cIdx++;
            }
            len--;
        }
        format.setText(this.textBuffer.getText());
        format.setPositions(pos);
    }

    private void addHyperlink(String id, String linkType, String barLink, String dataType, String title, String type, String fName, boolean dir, boolean sortBook, boolean ref, String alternate) {
        try {
            HyperLink hl = new HyperLink();
            if (!ParseUtil.isNotEmpty(barLink)) {
                // An empty link text is stored as a single space.
                barLink = " ";
            }
            hl.setSheet(this.cellStore);
            if (this.currentTarget == 32) {
                hl.setDocId(this.docRange.getID());
            }
            if ((alternate != null) && (this.currentTarget == 32)) {
                // "_Top" in any case becomes type 0 with the standard top-target text. Other names
                // starting with '_' become type 1 with the underscore dropped. Everything else is
                // type 2.
                if (alternate.equalsIgnoreCase("_Top")) {
                    hl.setTargetType(0);
                    hl.setTarget(alternate);
                    alternate = LinkStrings.TOP_TARGET;
                } else if (alternate.startsWith("_")) {
                    hl.setTargetType(1);
                    hl.setTarget(alternate);
                    alternate = alternate.substring(1);
                } else {
                    hl.setTargetType(2);
                    hl.setTarget(alternate);
                    // Names starting with OLE_LINK, in any case, are queued in pendingNames.
                    if (alternate.toUpperCase().startsWith("OLE_LINK")) {
                        this.pendingNames.addElement(alternate);
                    }
                }
                hl.setLinkType(1);
                hl.setAddress(1, alternate);
            } else {
                // Drops the leading slash of a drive path, so "/C:/a.doc" becomes "C:/a.doc".
                if (barLink.startsWith("/") && barLink.indexOf(":") == 2) {
                    barLink = barLink.substring(1);
                }
                if (this.currentTarget == 32) {
                    hl.setAddress(0, barLink);
                }
            }

            if (ParseUtil.isNotEmpty(dataType)) {
                if (this.bookmarkNames == null) {
                    this.bookmarkNames = new Hashtable<>();
                }
                this.bookmarkNames.put(linkType, dataType);
            }

            if (ParseUtil.isNotEmpty(title)) {
                if (this.cellStore != null) {
                    hl.setTitle(title);
                }
            }
            if (this.cacheByName == null) {
                this.cacheByName = new Hashtable<>();
            }
            // Links are keyed by linkType, not by id, and a repeated key replaces the earlier
            // link.
            this.cacheByName.put(linkType, hl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setHyperlinkState(String id, boolean set) {
        if (set) {
            // Works on a copy so the run already added keeps its format.
            this.currentRun = this.currentRun.copy();
            if (this.cacheByName != null) {
                HyperLink hl = this.cacheByName.get(id);
                if (hl != null) {
                    // An internal link under target 32 with bookmarkLinks set becomes a field. Any
                    // other link is appended to the link row and its column is remembered in
                    // currentIndex.
                    if ((this.currentTarget == 32) && (this.bookmarkLinks) && (hl.getLinkType() == 1)) {
                        insertHyperlink(hl);
                    } else {
                        this.currentIndex = this.cellStore.getColumnCount(30);
                        this.cellStore.setCellObjectForFC(30, this.currentIndex, hl);
                        if (this.bookmarkNames != null) {
                            this.currentName = this.bookmarkNames.get(id);
                        }
                    }
                }
            }
        } else {
            AttributeArraySet format = this.currentRun.copy();
            format.removeAttribute(32728);
            if (this.currentTarget == 32) {
                if ((ParseUtil.isNotEmpty(this.currentName)) &&
                        (lookupIndex(this.currentName) == this.styleManager.getBasedStyle(format))) {
                    format.removeAttribute(-307);
                }
                if ((this.cacheByName != null) && (this.cacheByName.get(id) != null)) {
                    HyperLink hl = this.cacheByName.get(id);
                    // Closes the field group only under the same conditions that opened it in
                    // insertHyperlink.
                    if ((this.bookmarkLinks) && (hl.getLinkType() == 1)) {
                        popGroup();
                    }
                }
            }
            this.currentRun = format;
            // pendingFormat is replaced only when one is already waiting.
            if (this.pendingFormat != null) {
                this.pendingFormat = format;
            }
        }
    }

    private void addBookmarks(Vector<Bookmark> vector) {
        if (this.active) {
            this.bufferStore.addBookmarks(vector);
        } else {
            int size = cellStore.getRowDataLength(63);
            // An empty bookmark row is filled by the sorting helper. Otherwise new entries are
            // appended after the existing ones and the whole list is sorted again.
            if (size == 0) {
                SheetFormatUtils.sortBookmarks(vector, this.document, this.cellStore);
            } else {
                for (int i = 0; i < vector.size(); i++) {
                    cellStore.setCellObjectForFC(63, i + size, vector.elementAt(i));
                }
                BookmarkHandler.createManager(this.document).bookmarkQuikSort();
            }
        }
    }
}
