package emo.fc.b.ppt;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.IntList;
import emo.fc.attr.PictureFiles;
import emo.hit.EditorView;
import emo.draw.shape.ShapeObject;
import emo.url.HyperLink;
import emo.pg.render.CellAttribute;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.data.IndexList;
import emo.pg.data.IndexListStore;
import emo.pg.layout2.ImageShape;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.SlideLayout2;
import emo.pg.layout2.Table;
import emo.pg.undo.DocumentUndoManager;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.sheet.AuxSheet;
import emo.sheet.undo.CompoundEdit;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities2;
import emo.wp.model.ParagraphElement;
import emo.wp.model.Text;
import emo.wp.model.WPDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds one export's state across many shapes: it is built once with the model, slide read
 * context, target file and root sheet, each writeHeader or writeDocument call replaces the encoder
 * and layout context, and the string table keeps growing until release.
 */
public class ComposeRecordWriter {

    /**
     * Set anew by writeElement for each element; when true, the element's fields are collapsed
     * before writing even if no field starts at the element's start offset.
     */
    private boolean needsRebuild;
    private boolean isSimpleMode;       // simplified export (inside locked layout)
    private boolean fontSizeChanged;    // always write the font size in character runs
    /**
     * The layout table passed to writeHeader or writeDocument. Its type code steers rebuilding,
     * the revision check, element-type mapping and the language written for field spans, so it
     * must be set before writeElement runs.
     */
    private Table composeContext;
    /**
     * Reset to false at the start of writeBulletStyle and collectBullets, and set by the
     * paragraph-property writers when a numbered or picture bullet is found. While true,
     * writeCharDiff adds the paragraph offset to its mask and flag values; when it stays false,
     * the bullet reference list is emptied.
     */
    public boolean hasListItems;        // bullet/numbered list present

    /**
     * Font names that character and bullet records refer to by index; internFontName appends to
     * it, but returns -1 for every name while it is null.
     */
    protected ArrayList<String> fontNames;
    /**
     * Picture-bullet paths, created on first use by internString; its indices are what the bullet
     * reference list carries for picture bullets.
     */
    protected Vector<String> stringTable;

    /**
     * Left and first-line indents in eighths of a point. Only setIndents assigns them, and both
     * paragraph-property writers read them.
     */
    private float leftIndent;
    private float firstIndent;

    /**
     * Record encoder over the current output file, replaced by every writeHeader and writeDocument
     * call.
     */
    private RecordEncoder writer;
    /**
     * Chosen by setMode from the host's values in writeHeader and forced to 0 by writeDocument;
     * only 2 changes what writeBody writes.
     */
    private int mode;                   // 0=default, 1=simple, 2=paragraph levels only
    /**
     * The element whose text writeBody reads: the caller's element, or a copy on the work sheet
     * when writeElement takes the copy path.
     */
    private ComposeElement element;
    /**
     * True when the element's sheet has type 0. This selects the main document, and the work sheet
     * itself rather than its aux sheet.
     */
    private boolean isMainSheet;
    /**
     * Sheet the current element's cells come from. copyCellsToTemp switches it to the temporary
     * sheet, so later length sums read the collapsed copy.
     */
    private AuxSheet sheet;
    /**
     * The work sheet or its aux sheet, matching the element's own sheet type; it receives the
     * copied cells.
     */
    private AuxSheet tempSheet;
    /**
     * Sheet 15 of the aux sheet's parent, fetched once on first need and disposed in release.
     */
    private AuxSheet workSheet;
    /**
     * Document that offsets and edits refer to for the current element: the main document for
     * sheet type 0, the aux document for type 1.
     */
    private WPDocument doc;

    /**
     * Field nodes keyed by their exact start offset, probed offset by offset in copyCellsToTemp;
     * null when the aux sheet lists no fields.
     */
    private HashMap<Long, FieldNode> fieldMap;
    /**
     * Pairs of (position in the collapsed text, field code). Placeholder fields get negative codes
     * and parsed date fields non-negative ones; writeUnitRecords drains the list.
     */
    private IntList editOps;
    /**
     * Pairs of (span length, tag) describing the collapsed text in order: tag 0 for plain text, -1
     * for a placeholder field, any other value for a parsed field; writeSpanRecords drains the
     * list.
     */
    private IntList editOpsAlt;
    /**
     * Keyed by the start offset of the range that holds each field's start; writeElement only
     * checks whether the element's start offset is a key.
     */
    private HashMap<Long, Integer> fieldStartMap;
    /**
     * Runs of link attributes, each an int[5] of start, end and three attribute indices (-1 when
     * absent). writeBulletInfo builds the list and writeRunRecords consumes it.
     */
    private Vector<int[]> runList;
    /**
     * The last field record built by writeFieldInfo; the same object is also appended to the
     * shared border list.
     */
    private emo.fc.b.ppt.ClipSupport lastRecord;

    /**
     * Presentation model that the constructor reads the main document and listener host from;
     * later it supplies the view, slide lookups and language indices.
     */
    private PresentationModel sourceDoc;
    /**
     * Slide read context handed to SoundWriter when a field has a sound, and released in release.
     */
    private emo.fc.drawing.SlideReadContext docContext;
    /**
     * Target file whose absolute path writeFieldInfo hands to HyperLink.resolveTarget.
     */
    private File file;
    protected WPDocument document;
    /**
     * Style manager of the main document, used for every attribute read in this class, including
     * attributes that belong to the aux document.
     */
    protected AttrStyleManager styleManager;
    /**
     * Root sheet passed in; writeElement saves its two save flags before a live edit and puts them
     * back after the undo.
     */
    private AuxSheet rootSheet;
    /**
     * Aux sheet of the root sheet. Its rows hold style arrays (row 50), link data (rows 29 and
     * 30), bullet formats (row 53 plus the bullet level) and field nodes (row 64).
     */
    private AuxSheet auxSheet;
    private WPDocument auxDocument;
    /**
     * True when row 65 of the aux sheet has columns; it gates the revision check in writeElement
     * and the edit stop in the constructor.
     */
    private boolean hasFieldColumns;

    /**
     * Binds the writer to one model and file. The assignments run in a fixed order: initFieldMaps
     * reads both document and auxSheet, and the aux document comes from an editor on the aux
     * sheet.
     */
    public ComposeRecordWriter(PresentationModel model,
                               emo.fc.drawing.SlideReadContext ctxt,
                               File file, AuxSheet sheet) {

        sourceDoc = model;
        docContext = ctxt;
        this.file = file;
        // A model without its own document gets a new one built on the root sheet, so document is
        // not null after this point.
        document = (WPDocument) sourceDoc.getDocument5();

        if (document == null)
            document = new WPDocument(sheet, 8);

        styleManager = document.getAttributeStyleManager();
        rootSheet = sheet;
        auxSheet = sheet.getAuxSheet();

        auxDocument = (WPDocument) ShapeTextObject.getEditor2(auxSheet, 14).getDocument();

        initFieldMaps();

        hasFieldColumns = auxSheet.getColumnCount(65) > 0;

        if (hasFieldColumns) {
            // an open text edit is stopped before export
            PageObjectController pc = sourceDoc.getListenerHost();
            if (pc != null) {
                EditorView saveTable = pc.getView();
                if (saveTable != null) {
                    ShapeObject tfe1 = saveTable.getEditObject();
                    if (tfe1 != null) {
                        // Only an edit object whose mode value is 23 is stopped; an editor in any
                        // other mode is left as it is.
                        if (tfe1.getModeValue() == 23) {
                            saveTable.stopEdit();
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps a line-spacing type and value to the encoded spacing: percentages for types 0, 1, 2 and
     * 5, and 65536 minus the value in eighths of a point for types 3 and 4. Any other type keeps
     * the default of 100, as does type 3 with no attributes or with a value below the font size.
     */
    private float computeScale(int i, float f, TextAttributes elemAttrs) {
        float scale = 100f;
        if (i == 0) {
            // single line spacing
            scale = 100;
        } else if (i == 1) {
            // one-and-a-half line spacing
            scale = 150;
        } else if (i == 2) {
            // double line spacing
            scale = 200;
        } else if (i == 3) {
            // fixed line height, only when not below the font size
            if (elemAttrs != null
                    && !(f < (int) styleManager.getFontSize(elemAttrs))) {
                // A fixed 12-point line gives 65536 - 96 = 65440. writeBulletParaProps passes null
                // attributes, so type 3 coming from it falls back to 100.
                scale = 65536 - f * 8;
            }
        } else if (i == 4) {
            scale = 65536 - f * 8;
        } else if (i == 5) {
            // multiple line spacing
            scale = 100 * f;
        }

        return scale;
    }

    /**
     * Records one paragraph's indents for indent group which (0 to 4) and returns flag with bits
     * 3+which and 8+which set. Both values are stored in eighths of a point in slots which and
     * which+5, and a negative left indent counts as 0.
     */
    private int writeParaIndents(int which, ParagraphElement elem, IntList indents, int flag) {
        int base = 3 + which;

        float l = styleManager.getParaLeftIndent(elem);
        if (l < 0f) {
            l = 0f;
        }

        int i = styleManager.getParaSpecialIndentType(elem);
        float f = styleManager.getParaSpecialIndentValue(elem);

        float fout, lout;
        // Special type 1 adds the special value on slot which+5: left 18 and value 9 give 144 in
        // slot which and 216 in slot which+5. Other types give the same numbers the other way
        // round.
        if (i == 1) {
            fout = l + f;
            lout = l;
        } else {
            fout = l;
            lout = l + f;
        }

        int newFlag = BiffUtil.setBit(flag, base, true);

        // A computed 0 is stored as -1, because writeTabStops treats a 0 slot as unset and skips
        // it, then writes a stored -1 back out as 0.
        int temp = (int) (lout * 8);
        indents.set(which, temp == 0 ? -1 : temp);

        int newFlag2 = BiffUtil.setBit(newFlag, base + 5, true);
        temp = (int) (fout * 8);
        indents.set(which + 5, temp == 0 ? -1 : temp);

        return newFlag2;
    }

    /**
     * Packs the three line-break options into the bit values 1, 2 and 4. autoLMOverFlow adds its
     * bit when false; the other two add theirs when true.
     */
    private int encodeFlags4(boolean reduceLineSpace, boolean autoLMOverFlow, boolean isNormalRotate, boolean changed) {
        int flag = 0;
        if (reduceLineSpace) {
            flag = 1;
        }
        if (!autoLMOverFlow) {
            flag |= 2;
        }
        if (isNormalRotate) {
            flag |= 4;
        }
        return flag;
    }

    /**
     * Packs style flags into the bit values 1, 2, 4, 16, 32 and 512. The callers pass bold,
     * italic, shadow, emboss, underline and a further flag in that order, so bold lands on 1,
     * italic on 2, shadow on 16, emboss on 512, underline on 4 and the last on 32. These match the
     * mask bits 0, 1, 4, 9, 2 and 5 that the callers set for the same attributes.
     */
    private int encodeFlags7(boolean isAutoChineseNormal,
                             boolean isAutoNumNormal, boolean isMonospace, boolean isTab,
                             boolean isMinus, boolean isAutoNoLayout, boolean changed) {
        int flag = 0;
        if (isAutoChineseNormal) {
            flag = 1;
        }
        if (isAutoNumNormal) {
            flag |= 2;
        }
        if (isMonospace) {
            flag |= 16;
        }
        if (isTab) {
            flag |= 512;
        }
        if (isMinus) {
            flag |= 4;
        }
        if (isAutoNoLayout) {
            flag |= 32;
        }
        return flag;
    }

    /**
     * Stores left and first-line indents in eighths of a point. Type 0 makes both equal. Type 1
     * adds the special value to the first line, so left 18 and value 9 give left 144 and first
     * 216. Any other type adds it to the left indent instead.
     */
    private void setIndents(float ltIndent, int specialType, float specialValue) {
        // left indent (points)
        if (specialType == 0x00) {
            this.firstIndent = ltIndent * 8;
            this.leftIndent = this.firstIndent;

        } else // special indent type hanging
            if (specialType == 0x01) {
                this.leftIndent = ltIndent * 8;
                this.firstIndent = (ltIndent + specialValue) * 8;

            } else {
                this.firstIndent = ltIndent * 8;
                this.leftIndent = (ltIndent + specialValue) * 8;
            }
    }

    /**
     * Chooses the output mode from the host's small value a and span index y. Values 13 to 18 with
     * a non-negative y give 1, values 1, 2, 3, 5 and 10 give 2, and everything else gives 0.
     */
    private void setMode(int a, int y) {
        if (((a == 14) || (a == 13) || (a == 18) || (a == 17) || (a == 15)
                || (a == 16)) && y >= 0) {
            this.mode = 0x01;
        } else {
            if ((a == 0x01) || (a == 0x02) || (a == 0x03) || (a == 0x0a)
                    || (a == 0x05)) {
                this.mode = 0x02;
            } else {
                this.mode = 0x00;
            }
        }
    }

    /**
     * Prepares one element and writes it. The sheet type picks the document. The element is then
     * written directly, or, when a field, the rebuild condition or a revision applies, its fields
     * are collapsed first: on a copy when there is no editor or view, otherwise on the live
     * document inside an undo collection that is undone afterwards.
     */
    private void writeElement(ShapeTextObject tfe,
                              ComposeElement ce,
                              int elementType,
                              boolean isDocument,
                              Vector bulletRefs,
                              boolean skipTabs) throws IOException {
        this.sheet = ce.getSheet();
        int sheetType = ce.getSheet().getType();
        if (sheetType == 0x00) {
            this.isMainSheet = true;
            this.doc = this.document;

        } else if (sheetType == 0x01) {
            this.isMainSheet = false;
            this.doc = this.auxDocument;

        } else {
            // Elements on sheets of any other type produce no body at all.
            return;
        }
        // Offsets are taken in the selected document, so doc must be assigned above before these
        // calls.
        long start = ce.getStartOffset(this.doc);
        long end = ce.getEndOffset(this.doc);
        boolean hasField = false;
        if (this.fieldStartMap != null) {
            hasField = this.fieldStartMap.get(start) != null;
        }
        boolean isRevised = false;
        // Revisions are looked for only when row 65 has columns and the context type code is 4.
        if (this.hasFieldColumns
                && (this.composeContext.getTypeCode() == 4)) {
            RevisionCommentLayout auxLayout = (RevisionCommentLayout) doc.getHandler(3);
            isRevised = auxLayout.isRangeRevised(start, end);
        }
        // Context type codes 0 to 3 always force the rebuild. For other codes only element types 6
        // to 9 do; the element type comes from the host's small value in writeHeader and is 0 from
        // writeDocument.
        if ((this.composeContext.getTypeCode() != 0) && (this.composeContext.getTypeCode() != 1) &&
                (this.composeContext.getTypeCode() != 3) && (this.composeContext.getTypeCode() != 2)) {
            this.needsRebuild = elementType == 6 || elementType == 8
                    || elementType == 7 || elementType == 9;
        } else {
            this.needsRebuild = true;
        }
        // Any one of the three conditions sends the element through a collapse path, which records
        // unit and span positions before writeBody runs.
        if (hasField || this.needsRebuild || isRevised) {
            PresentationView view = this.sourceDoc.getViewPane();
            // Both collapse paths start from empty position lists; the lists are reused between
            // elements rather than reallocated.
            if (this.editOps == null) {
                this.editOps = new IntList();
            } else {
                this.editOps.clear();
            }
            if (this.editOpsAlt == null) {
                this.editOpsAlt = new IntList();
            } else {
                this.editOpsAlt.clear();
            }
            this.element = ce;
            // With no editor or no view, the cells are copied onto the work sheet and collapsed
            // there, so this path never edits the source document.
            if ((tfe == null) || (view == null)) {
                if (this.workSheet == null) {
                    this.workSheet = (this.auxSheet.getParent()).getSheet(15);
                }
                // A main-sheet element is copied to the work sheet itself and an aux-sheet element
                // to its aux sheet, which keeps the sheet type the same.
                this.tempSheet = this.isMainSheet ? this.workSheet : this.workSheet.getAuxSheet();
                this.element = new ComposeElement();
                this.element.setSheet(this.tempSheet);
                // The copy keeps the source's row and column bounds, paragraph rows and
                // attributes, so row indices on the work sheet match the source.
                this.element.set(ce.getStartRow(), ce.getStartColumn(),
                        ce.getEndRow(), ce.getEndColumn());
                this.element.setStartParaRow(ce.getStartParaRow(null));
                this.element.setAttrsID(ce.getAttrsID(), null);
                this.element.setEndParaRow(ce.getEndParaRow(null));
                this.element.setElementType((short) 350);
                // copyCellsToTemp must run before writeBody: it fills editOps and editOpsAlt and
                // replaces field cells with placeholders in the copy that writeBody reads.
                this.copyCellsToTemp();
                this.writeBody(this.element, isDocument, bulletRefs, skipTabs);
            } else {
                // The live path edits the real document, so the editor's document and both save
                // flags are captured first; they are put back once the edits are undone.
                DocumentModel savedDoc = tfe.getEditorView().getDocument();
                boolean saved1 = this.rootSheet.isMustSave();
                boolean saved2 = this.rootSheet.isMSMustSave();

                DocumentUndoManager undoMgr;
                if (view == null) {
                    undoMgr = new DocumentUndoManager(this.sourceDoc);
                    // 初始化 UNDO 管理器
                } else {
                    undoMgr = view.getUndoManager();
                }
                // The revision removal and the field collapse both fall between the start and the
                // end of this collection, so the single compound edit returned below can undo them
                // together.
                undoMgr.startCollectEdit(2);
                // 渲染组合成一个撤消步骤
                if (isRevised) {
                    RevisionCommentLayout auxLayout = (RevisionCommentLayout) this.doc.getHandler(3);
                    auxLayout.removeCommentsInRange(start, end, true);
                }
                if (hasField || this.needsRebuild) {
                    this.collapseFields(ce);
                }
                writeBody(ce, isDocument, bulletRefs, skipTabs);
                // Because the collected edit is undone and discarded, and the save flags are reset
                // afterwards, the export leaves the document's content and saved state as they
                // were before it.
                CompoundEdit undoEdit = undoMgr.endCollectEdit(2);
                // 结束收集撤消步骤
                undoEdit.undo();
                // 撤消步骤
                undoEdit.die();
                // 放弃撤消步骤
                tfe.ensureEditState().setDocument(savedDoc);
                // 重置文档结构及相应的表格信息
                (tfe.ensureEditState()).relayout();
                // 强制刷新
                this.rootSheet.mustSave(saved1);
                this.rootSheet.mSMustSave(saved2);
                if (view == null) {
                    undoMgr.detachListeners();
                }
            }
        } else {
            // Without a field, rebuild or revision, the element is written as it stands and the
            // position lists are left untouched.
            this.element = ce;
            this.writeBody(ce, isDocument, bulletRefs, skipTabs);
        }
    }

    /**
     * Collapses the first remaining field of the element in the live document, records its
     * position and spans, then calls itself to rescan from the start, stopping when a full pass
     * finds no field. Placeholder fields become one "*" marked with field type Integer.MIN_VALUE;
     * other fields are replaced by "*" or by their displayed text with the field flag cleared, so
     * the rescan does not find the same field again.
     */
    private void collapseFields(ComposeElement anElement) {
        FieldHandler handler = (FieldHandler) this.doc.getHandler(4);
        FieldNode theField = null;
        int firstRow = anElement.getStartParaRow(null);
        int lastRow = anElement.getEndParaRow(null);
        long cellStart = anElement.getStartOffset(doc);
        long filePos = 0;
        String holder = "*";
        // Column 0 of each row holds the paragraph object, so text cells start at column 1;
        // filePos counts characters from the element start.
        for (int row = firstRow; row < lastRow; row++) {
            int columns = this.sheet.getRowDataLength(row);
            for (int col = 1; col < columns; col++) {
                Text text = (Text) this.sheet.getCellObjectForFC(row, col);
                if (text != null) {
                    int fType = this.styleManager.getPGFieldType(text);
                    char[] tChars = text.getChars();
                    // A placeholder field is a cell with a field type other than 0 and the reset
                    // value, unless the cell is a lone paragraph mark.
                    if ((fType != 0x80000000)
                            && (fType != 0)
                            && ((tChars.length != 1) || (('\n' != tChars[0]) && ('\r' != tChars[0])))) {
                        int opCount = this.editOps.size();
                        // The plain run since the previous field is the gap between positions
                        // minus the one character the previous placeholder took: fields at 5 and 9
                        // give runs of 5 and 3. A zero gap adds no pair.
                        if ((opCount / 0x02) > 0) {
                            int v = (int) filePos - this.editOps.get(opCount - 0x02) - 0x01;
                            if (v > 0x00) {
                                this.editOpsAlt.add((int) filePos - this.editOps.get(opCount - 0x02) - 0x01);
                                this.editOpsAlt.add(0x00);
                            }
                        } else {
                            if ((int) filePos > 0x00) {
                                this.editOpsAlt.add((int) filePos);
                                this.editOpsAlt.add(0x00);
                            }
                        }
                        // The field itself is a one-character span tagged -1, which
                        // writeSpanRecords turns into a language record.
                        this.editOpsAlt.add(0x01);
                        this.editOpsAlt.add(-1);
                        this.editOps.add((int) filePos);
                        // Placeholder codes are stored negated; this sign is how writeUnitRecords
                        // tells them apart from date formats.
                        this.editOps.add(0 - fType);
                        this.doc.replace(cellStart, text.length(), holder, text);
                        AttributeArraySet fAttrs = new AttributeArraySet();
                        // Integer.MIN_VALUE equals 0x80000000, the value the scan skips, so the
                        // rescan passes over this placeholder.
                        this.styleManager.setPGFieldType(fAttrs, Integer.MIN_VALUE);
                        this.doc.setLeafAttributes(cellStart, holder.length(), fAttrs);
                        // Rescanning from the start after each edit keeps filePos and cellStart in
                        // step with the text that was just changed.
                        this.collapseFields(anElement);
                        return;
                    }
                    // A regular field whose node starts at the current offset. Its text is parsed
                    // as a date format, which can also append spans to editOpsAlt.
                    if ((this.styleManager.isField(text)) && (theField = handler.findFieldAt(cellStart)) != null) {
                        long fStart = theField.getStart(this.doc);
                        long fEnd = theField.getEnd(this.doc);
                        int cType = SheetFormatHelper.parseDateFormat(FieldParser.getTextBetween(this.doc, theField),
                                this.editOpsAlt);
                        // The last value the parse left on editOpsAlt is taken off and used as
                        // this field's span tag.
                        int ansiFlag = this.editOpsAlt.get(this.editOpsAlt.size() - 1);
                        this.editOpsAlt.removeAt(this.editOpsAlt.size() - 1);
                        // Code 0x11 replaces the field with its displayed text and records no unit
                        // or span, so that text later counts as plain.
                        if (cType == 0x11) {
                            CharSegment cSeg = MUtilities2.getViewString(doc, fStart, fEnd - fStart);
                            holder = cSeg == null ? "" : cSeg.toString();
                        } else {
                            int opCount = this.editOps.size();
                            if ((opCount / 0x02) > 0) {
                                int v = (int) filePos - this.editOps.get(opCount - 0x02) - 0x01;
                                if (v > 0x00) {
                                    this.editOpsAlt.add((int) filePos - this.editOps.get(opCount - 0x02) - 0x01);
                                    this.editOpsAlt.add(0x00);
                                }
                            } else {
                                if ((int) filePos > 0x00) {
                                    this.editOpsAlt.add((int) filePos);
                                    this.editOpsAlt.add(0x00);
                                }
                            }
                            this.editOpsAlt.add(0x01);
                            this.editOpsAlt.add(ansiFlag);
                            this.editOps.add((int) filePos);
                            this.editOps.add(cType);
                        }
                        // The replacement keeps the cell's own attributes but clears the field
                        // flag, so the rescan does not treat it as a field again.
                        AttributeArraySet fAttrs = new AttributeArraySet();
                        fAttrs.setAttributes(ClipSupport.applyAttributes(text.getAttributes(doc),
                                text.getOthers()));
                        this.styleManager.setIsField(fAttrs, false);
                        doc.replace(fStart, fEnd - fStart, holder, fAttrs);
                        this.collapseFields(anElement);
                        return;
                    }
                    // Only cells left unchanged advance the counters; a changed cell ends the pass
                    // through one of the returns above.
                    long txtLen = text.getLength(null);
                    filePos += txtLen;
                    cellStart += txtLen;
                    // At the last text cell of the last row, and only after at least one field,
                    // the plain text after the last placeholder is added as a final span.
                    if ((row == lastRow - 1) && (col == columns - 1)) {
                        int opCount = this.editOps.size();
                        if (((opCount / 0x02) > 0)
                                && ((int) filePos - this.editOps.get(opCount - 0x02) - 0x01 > 0x00)) {
                            this.editOpsAlt.add((int) filePos - this.editOps.get(opCount - 0x02) - 0x01);
                            this.editOpsAlt.add(0x00);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the records for one element in a fixed order: first the character record unless in
     * simple mode. Mode 2 then writes paragraph levels, unit and span records; other modes write
     * paragraph and character properties, unit and span records, run records and tab stops. The
     * unit and span records rely on editOps and editOpsAlt as writeElement left them.
     */
    private void writeBody(ComposeElement ce,
                           boolean isDocument,
                           Vector bulletRefs,
                           boolean skipTabs) throws IOException {
        if (!this.isSimpleMode) {
            // The block header goes first, and endBlock later fixes its length from this start
            // position.
            int txtSpanBase = this.writer.position();
            this.writer.writeRecordHeader(0x00, 0x00, 0xfa0, 0x00);
            int sRow = this.element.getStartParaRow(null);
            int eRow = this.element.getEndParaRow(null);
            int rowLen;
            AuxSheet pSheet = this.element.getSheet();
            for (int row = sRow; row < eRow; row++) {
                rowLen = pSheet.getRowDataLength(row);
                for (int col = 1; col < rowLen; col++) {
                    Text txtObj = (Text) DocDoorsKit.getElement(pSheet, row, col);
                    if (txtObj != null) {
                        char[] chars = txtObj.copyChars();
                        if ((chars != null) && (chars.length > 0)) {
                            char[] noLast;
                            // The copy is one character shorter, so a last cell holding a single
                            // character contributes nothing.
                            if ((col == rowLen - 0x01) && (row == eRow - 0x01)) //删除最后的段落字符
                            {
                                noLast = new char[chars.length - 0x01];
                                for (int k = 0x00; k < noLast.length; k++) {
                                    noLast[k] = chars[k];
                                }
                            } else {
                                noLast = chars;
                                // Inside the element, a cell ending in a line feed ends in a
                                // carriage return instead.
                                if (chars[chars.length - 0x01] == '\n') {
                                    noLast[noLast.length - 0x01] = '\r';
                                }
                            }
                            this.writer.writeChars(noLast, 0x02);
                        }
                    }
                }
            }
            // When the block grew by just 8 bytes, nothing followed the header, so the writer
            // seeks back to its start and no empty character record remains.
            if ((this.writer.position() - txtSpanBase) == 0x08) {
                this.writer.seek(txtSpanBase);
            } else {
                this.writer.endBlock(txtSpanBase);
            }
        }
        // Mode 2 writes only paragraph levels, with no bullet or character properties, run records
        // or tab stops.
        if (this.mode == 0x02) {
            this.writeParaLevels();
            if (this.editOps != null) {
                this.writeUnitRecords();
            }
            if ((this.editOpsAlt != null) && (this.editOpsAlt.size() > 0)) {
                this.writeSpanRecords();
            }
        } else {
            // writeBulletInfo refills runList for this element, so runs left from the previous
            // element are dropped first.
            if (this.runList != null) {
                this.runList.clear();
            }
            this.writeBulletInfo(bulletRefs, isDocument);
            if (this.editOps != null) {
                this.writeUnitRecords();
            }
            if ((this.editOpsAlt != null) && (this.editOpsAlt.size() > 0)) {
                this.writeSpanRecords();
            } else if (!this.isSimpleMode && !isDocument) {
                // Without spans from a field collapse, a shape's text still gets one span record
                // that covers the element's whole length with a zero value; documents and simple
                // mode skip it.
                int defCfSpanBase = this.writer.position();
                this.writer.writeRecordHeader(0x00, 0x00, 0xfaa, 0x00);
                this.writer.writeInt((int) this.element.getLength(this.doc));
                this.writer.writeInt(0x00);
                this.writer.endBlock(defCfSpanBase);
            }
            if ((this.runList != null) && (this.runList.size() > 0)) {
                this.writeRunRecords();
            }
            // Tab stops are written straight to the file underneath the encoder.
            if (!skipTabs) {
                this.writeTabStops(ce, this.writer.getOutput());
            }
        }
    }

    /**
     * Writes the paragraph and character property lists in one record. The first pass writes one
     * entry per paragraph: its length, its level and its properties relative to its based style.
     * The second pass writes one entry per text cell: its length and its character differences,
     * and it also gathers link-attribute runs into runList for writeRunRecords.
     */
    private void writeBulletInfo(Vector bulletRefs, boolean isDocument) throws IOException {
        AuxSheet pSheet = this.element.getSheet();
        int sRow = this.element.getStartParaRow(null);
        int eRow = this.element.getEndParaRow(null);
        int tSpanBase = this.writer.position();
        this.writer.writeRecordHeader(0x00, 0x00, 0xfa1, 0x00);
        int textLen;
        for (int row = sRow; row < eRow; row++) {
            ParagraphElement parEle = (ParagraphElement) pSheet.getCellObjectForFC(row, 0x00);
            if (parEle == null) {
                continue;
            }
            // In simple mode every paragraph counts as one character; otherwise its length is the
            // sum of its text cells.
            textLen = this.isSimpleMode ? 0x01 : (int) SheetFormatHelper.sumTextLength(row, this.sheet);
            this.writer.writeInt(textLen);
            // Levels are stored one lower and capped at 4, so levels 1 to 5 become 0 to 4 and
            // level 7 becomes 4; level 0 stays 0.
            int lvl = this.styleManager.getParaLevel(parEle);
            if (lvl > 0x00) {
                lvl--;
            }
            if (lvl > 0x04) {
                lvl = 0x04;
            }
            this.writer.writeShort(lvl);
            // A missing or non-positive based-style id falls back to style 1 in row 50.
            int basedAttr = this.styleManager.getBasedStyle(parEle);
            if (basedAttr <= 0x00) {
                basedAttr = 0x01;
            }
            AttributeArraySet basedStyle = new AttributeArraySet((short[]) this.auxSheet.getCellObjectForFC(50, basedAttr));
            writeParaProps(this.writer, parEle, bulletRefs, basedStyle, isDocument, (Text) pSheet.getCellObjectForFC(row, 0x01));
        }
        // The current run as [start, end, first, second, third attribute]; -1 marks an absent
        // attribute, and start counts characters across all paragraphs.
        int[] crArr = new int[]{-1, -1, -1, -1, -1};
        int start = 0x00;
        int lvlOffs = 0x00;
        for (int row = sRow; row < eRow; row++) {
            ParagraphElement parEle = (ParagraphElement) pSheet.getCellObjectForFC(row, 0x00);
            if (parEle == null) {
                continue;
            }
            int lvl = this.styleManager.getParaLevel(parEle);
            int offs = 0x00;
            if (lvl > 0x00) {
                offs = (lvl - 0x01);
            }
            int basedAttr = this.styleManager.getBasedStyle(parEle);
            if (basedAttr <= 0x00) {
                basedAttr = 0x01;
            }
            AttributeArraySet basedStyle = new AttributeArraySet((short[]) this.auxSheet.getCellObjectForFC(50, basedAttr));
            int bCount = this.sheet.getRowDataLength(row);
            // Simple mode writes only the first text cell of a row, with length 1, matching the
            // one-character paragraphs of the first pass.
            int total = (this.isSimpleMode) && (bCount > 0x02) ? 0x02 : bCount;
            for (int col = 0x01; col < total; col++) {
                Text txtObj = (Text) pSheet.getCellObjectForFC(row, col);
                if (txtObj != null) {
                    if (this.isSimpleMode) {
                        textLen = 0x01;
                    } else {
                        textLen = (int) txtObj.getLength(null);
                    }
                    this.writer.writeInt(textLen);
                    writeCharDiff(this.writer, txtObj, basedStyle, lvlOffs);
                    // Three attribute indices read from the cell's other attributes; values below
                    // 0 and Integer.MAX_VALUE mean unset. writeRunRecords reads the first and
                    // second as fields in row 29 (slots 0 and 1) and the third as a link in row
                    // 30.
                    int latinAttr = this.styleManager.getAttribute(txtObj.getOtherAttr(), 32727);
                    int asianAttr = this.styleManager.getAttribute(txtObj.getOtherAttr(), 32726);
                    int ctlAttr = this.styleManager.getAttribute(txtObj.getOtherAttr(), 32728);
                    if ((((latinAttr >= 0x00) && (latinAttr != 2147483647))
                            || ((asianAttr >= 0x00) && (asianAttr != 2147483647))
                            || ((ctlAttr >= 0x00) && (ctlAttr != 2147483647)))) {
                        if (this.runList == null) {
                            this.runList = new Vector<int[]>();
                        }
                        // A cell with the same three values that starts where the current run ends
                        // extends that run: adjacent cells of lengths 4 and 3 with the same first
                        // value give one run from 0 to 7.
                        if ((latinAttr == crArr[0x02]) && (asianAttr == crArr[0x03])
                                && (ctlAttr == crArr[0x04]) && (start == crArr[0x01])) {
                            start += textLen;
                            crArr[0x01] = start;

                        } else {
                            // A different set of values closes the current run, if it holds any
                            // value, and starts a new run at this cell.
                            if ((crArr[0x02] != -1) || (crArr[0x03] != -1) || (crArr[0x04] != -1)) {
                                this.runList.add(crArr);
                                crArr = new int[]{-1, -1, -1, -1, -1};
                            }
                            crArr[0x00] = start;
                            start += textLen;
                            crArr[0x01] = start;
                            if ((latinAttr >= 0x00) && (latinAttr != 2147483647)) {
                                crArr[0x02] = latinAttr;
                            }
                            if ((asianAttr >= 0x00) && (asianAttr != 2147483647)) {
                                crArr[0x03] = asianAttr;
                            }
                            if ((ctlAttr >= 0x00) && (ctlAttr != 2147483647)) {
                                crArr[0x04] = ctlAttr;
                            }
                        }
                    } else {
                        // A cell with no link attributes closes any open run and only advances the
                        // position, so it never becomes part of a run.
                        if ((crArr[0x02] != -1) || (crArr[0x03] != -1) || (crArr[0x04] != -1)) {
                            this.runList.add(crArr);
                            crArr = new int[]{-1, -1, -1, -1, -1};
                        }
                        start += textLen;
                    }
                }
            }
            // Each paragraph raises the offset passed to writeCharDiff by 1024, so the cells of
            // the third paragraph get 2048.
            lvlOffs += 1024;
        }
        // The run still open after the last cell is added as well.
        if ((crArr[0x02] != -1) || (crArr[0x03] != -1) || (crArr[0x04] != -1)) {
            this.runList.add(crArr);
        }
        this.writer.endBlock(tSpanBase);
    }

    /**
     * Fills a four-byte colour. A scheme index from 0 to 7 goes in the last byte. Any other index
     * writes red, green and blue, with -2 in the last byte. It returns false only when there is no
     * scheme index and no colour, after still setting the last byte to -2.
     */
    private boolean fillFontColor(TextAttributes fontAttrs, byte[] clrValBuff) {
        boolean ins = false;
        int mainIdx = this.styleManager.getFontColorScheme(fontAttrs);
        if ((mainIdx < 0) || (mainIdx > 7)) {
            Color face = this.styleManager.getFontColor(fontAttrs);
            if (face == null) {
                clrValBuff[0x03] = -2;
                return ins;
            }
            clrValBuff[0x00] = (byte) face.getRed();
            clrValBuff[0x01] = (byte) face.getGreen();
            clrValBuff[0x02] = (byte) face.getBlue();
            clrValBuff[0x03] = -2;

        } else {
            clrValBuff[0x03] = (byte) mainIdx;
        }
        ins = true;
        return ins;
    }

    /**
     * Maps alignment 0 to 1, 1 to 2 and 3 to 3; 2 and every other value give 0.
     */
    private int mapAlign(int algn) {
        int val = 0;
        switch (algn) {
            case 0:
                val = 1;
                break;

            case 1:
                val = 2;
                break;

            case 3:
                val = 3;
                break;

            default:
                val = 0;
        }
        return val;
    }

    /**
     * Returns the index of a font name, adding the name at the end when it is new. A null or empty
     * name returns -1 and adds nothing, and so does any name while fontNames is null.
     */
    private int internFontName(String str) {
        int idx = -1;
        if ((str == null) || (str.length() == 0)) {
            return idx;
        }
        if (this.fontNames == null) {
            return idx;
        }
        idx = this.fontNames.indexOf(str);
        if (idx == -1) {
            this.fontNames.add(str);
            idx = this.fontNames.size() - 1;
        }

        return idx;
    }

    /**
     * Writes one span record for all pairs in editOpsAlt, removing them from the front, so the
     * list is empty afterwards. Each entry is the span length followed by an int code and its
     * words: 1 with a zero word, 6 with a language word and a zero word, or 7 with a zero word,
     * the tag and 0x409.
     */
    private void writeSpanRecords() throws IOException {
        int fRecTotal = this.editOpsAlt.size() / 0x02;
        if (fRecTotal > 0) {
            int langId;
            int span;
            int tagId;
            int defCfSpanBase = this.writer.position();
            this.writer.writeRecordHeader(0x00, 0x00, 0xfaa, 0x00);
            while (fRecTotal > 0x00) {
                span = this.editOpsAlt.get(0x00);
                tagId = this.editOpsAlt.get(0x01);
                this.editOpsAlt.removeAt(0x00);
                this.editOpsAlt.removeAt(0x00);
                this.writer.writeInt(span);
                if (tagId == 0x00) {
                    this.writer.writeInt(0x01);
                    this.writer.writeWord(0x00);

                } else if (tagId == -1) {
                    // Placeholder fields take their language from the layout: its own cell index
                    // for type code 3, the master page's for type code 2 when one is created, and
                    // the model's footer index otherwise. A mapped value of 0 is written like
                    // plain text.
                    langId = this.composeContext.getTypeCode() == 3 ? this.composeContext.getCellIndex()
                            : ((this.composeContext.getTypeCode() == 2) && ((this.sourceDoc.createMasterPage()) != null)
                            ? this.sourceDoc.createMasterPage().getCellIndex() : this.sourceDoc.getFooterIndex());
                    langId = SheetFormatHelper.mapLocaleCode(langId);
                    if (langId == 0x00) {
                        this.writer.writeInt(0x01);
                        this.writer.writeWord(0x00);

                    } else {
                        this.writer.writeInt(0x06);
                        this.writer.writeWord(langId);
                        this.writer.writeWord(0x00);
                    }
                } else {
                    // Any other tag, coming from a parsed field, is written with the tag itself in
                    // the middle word.
                    this.writer.writeInt(0x07);
                    this.writer.writeWord(0x00);
                    this.writer.writeWord(tagId);
                    this.writer.writeWord(0x409);
                }
                fRecTotal--;
            }
            this.writer.endBlock(defCfSpanBase);
        }
    }

    /**
     * Copies the element's rows onto the temporary sheet, makes that sheet current, and collapses
     * fields in the copy. It records units and spans the way collapseFields does, then replaces
     * each field's first cell with "*" and deletes the field's remaining cells. The source sheet
     * is only read.
     */
    private void copyCellsToTemp() {
        int startRow = this.element.getStartRow();
        int endRow = this.element.getEndRow();
        Text txtObj;
        char[] newChars;
        Text newObj;
        for (int i = startRow; i <= endRow; i++) {
            int count = this.sheet.getColumnCount(i);
            for (int j = 0; j < count; j++) {
                // Paragraph objects in column 0 are shared with the source, not cloned.
                if (j == 0x00) { // paragraph anchor
                    this.tempSheet.setCellObjectForFC(i, j,
                            this.sheet.getCellObjectForFC(i, j));

                } else {
                    txtObj = (Text) this.sheet.getCellObjectForFC(i, j);
                    if (txtObj == null) {
                        continue;
                    }
                    newChars = txtObj.copyChars();
                    // Text cells are cloned with a fresh character copy, and their shared
                    // attribute index is moved from the source sheet's id to the temporary sheet's
                    // id.
                    newObj = (Text) txtObj.clone();
                    newObj.setText(newChars);
                    newObj.setSharedAttrIndex(
                            (this.sheet.getParent()).getEditor(),
                            txtObj.getSharedAttrIndex(), this.sheet.getID(),
                            this.tempSheet.getID());
                    this.tempSheet.setCellObjectForFC(i, j, newObj);
                }
            }
        }
        // From here on this.sheet is the copy, so writeBulletInfo and writeParaLevels later sum
        // lengths from the collapsed cells.
        this.sheet = this.tempSheet;
        int firstRow = this.element.getStartParaRow(null);
        int lastRow = this.element.getEndParaRow(null);
        long pos = this.element.getStartOffset(this.doc);
        FieldNode aField = null;
        IntList fInfo = new IntList();
        StringBuffer span = null;
        long fPos = 0;
        // pos is the offset in the document, cellStart the offset where the current plain span
        // began, and fPos the position in the collapsed text, where each field counts as one
        // character.
        for (int row = firstRow; row < lastRow; row++) {
            int colTotal = this.sheet.getColumnCount(row);
            long cellStart = pos;
            int tagId;
            for (int col = 0x01; col < colTotal; col++) {
                Text text = (Text) this.sheet.getCellObjectForFC(row, col);
                if (text == null) {
                    continue;
                }
                tagId = this.styleManager.getPGFieldType(text);
                // A placeholder field closes the plain span so far and adds a one-character span
                // tagged -1; fInfo gets (row, col, 0) because the field is a single cell.
                if ((tagId != 0x80000000) && (tagId != 0)) {
                    if (pos != cellStart) {
                        this.editOpsAlt.add((int) (pos - cellStart));
                        this.editOpsAlt.add(0x00);
                    }
                    this.editOpsAlt.add(0x01);
                    this.editOpsAlt.add(-1);
                    this.editOps.add((int) fPos);
                    this.editOps.add(0 - tagId);
                    fInfo.add(row);
                    fInfo.add(col);
                    fInfo.add(0x00);
                    fPos++;
                    cellStart = pos + text.getLength(null);
                    pos = cellStart;
                    continue;
                }
                // A field cell: its text is gathered into span, and the offsets inside the cell
                // are probed in fieldMap until one holds a field node.
                if ((this.styleManager.isField(text))) {
                    if (span == null) {
                        span = new StringBuffer();
                    }
                    span.append(text.getText());
                    long fEnd = pos + text.getLength(null);
                    long posBuff = pos;
                    while (posBuff < fEnd) {
                        aField = this.fieldMap.get(posBuff);
                        posBuff++;
                        if (aField != null) {
                            break;
                        }
                    }
                    if (aField != null) {
                        if (pos != cellStart) {
                            this.editOpsAlt.add((int) (pos - cellStart));
                            this.editOpsAlt.add(0x00);
                        }
                        this.editOpsAlt.add(0x01);
                        this.editOps.add((int) fPos);
                        fPos++;
                        fEnd = aField.getEnd(doc);
                        cellStart = pos;
                        int next = col + 0x01;
                        // gather the text cells until the field end is reached
                        while (true) {
                            if (next < colTotal) {
                                cellStart += text.getLength(null);
                                // The field ends exactly at a cell boundary. The gathered text is
                                // parsed, and the cells after col up to the boundary are marked
                                // for deletion: a field over columns 2 to 4 records (row, 2, 2),
                                // and the column loop resumes at 5.
                                if (cellStart == fEnd) {
                                    this.editOps.add(SheetFormatHelper.parseDateFormat(span.toString(), this.editOpsAlt));
                                    span.setLength(0);
                                    fInfo.add(row);
                                    fInfo.add(col);
                                    fInfo.add(next - col - 0x01);
                                    col = next - 0x01;
                                } else {
                                    if (cellStart <= fEnd) {
                                        text = (Text) this.sheet.getCellObjectForFC(row, next);
                                        span.append(text.getText());
                                        next++;
                                        continue;
                                    }
                                    // end position inside the text
                                    this.editOps.add(SheetFormatHelper.parseDateFormat(span.toString(), this.editOpsAlt));
                                    span.setLength(0);
                                    fInfo.add(row);
                                    fInfo.add(col);
                                    fInfo.add(next - col - 0x02);
                                    col = next - 0x01 - 0x01;
                                    cellStart -= text.getLength(null);
                                }
                            } else {
                                // Past the row's last column, the column loop ends for this row.
                                col = next;
                            }
                            pos = cellStart;
                            break;
                        }
                    }
                    continue;
                }
                long txtLen = text.getLength(null);
                fPos += txtLen;
                pos += txtLen;
            }
            // Whatever plain text follows the last field in the row becomes a span tagged 0.
            long txtLen = pos - cellStart;
            if (txtLen > 0x00) {
                this.editOpsAlt.add((int) txtLen);
                this.editOpsAlt.add(0x00);
            }
        }

        // Replacements run after the scan because deleting cells shifts later columns left. extra
        // holds how many cells were already removed from the current row: after a field at column
        // 2 lost 2 cells, a field recorded at column 6 is found at column 4.
        int count = fInfo.size() / 0x03;
        int curRow = 0x00;
        char[] aStar = {'*'};
        int extra = 0x00;
        for (int i = 0; i < count; i++) {
            // extra starts again at 0 on each new row, since deletions only shift columns within
            // their own row.
            if (curRow != fInfo.get(i * 0x03)) {
                extra = 0x00;
            }
            curRow = fInfo.get(i * 0x03);
            int col = fInfo.get(i * 0x03 + 0x01) - extra;
            txtObj = (Text) this.sheet.getCellObjectForFC(curRow, col);
            txtObj.setText(aStar);
            int dcc = fInfo.get(i * 0x03 + 0x02);
            this.sheet.delCellValueForWP(curRow, col + 0x01, dcc);
            extra += dcc;
        }
    }

    /**
     * Writes one entry per paragraph with its text length and its level lowered by one and capped
     * at 4, as writeBulletInfo does. Every row of the element must have its paragraph object in
     * column 0.
     */
    private void writeParaLevels() throws IOException {
        int aLevelBase = this.writer.position();
        this.writer.writeRecordHeader(0x00, 0x00, 0xfa2, 0x00);
        int sRow = this.element.getStartParaRow(null);
        int eRow = this.element.getEndParaRow(null);
        AuxSheet pSheet = this.element.getSheet();
        for (int row = sRow; row < eRow; row++) {
            ParagraphElement parEle = (ParagraphElement) pSheet.getCellObjectForFC(row, 0x00);
            int len = (int) SheetFormatHelper.sumTextLength(row, this.sheet);
            this.writer.writeInt(len);
            int lvl = this.styleManager.getParaLevel(parEle.getAttributes());
            if (lvl > 0x00) {
                lvl--;
            }
            if (lvl > 0x04) {
                lvl = 0x04;
            }
            this.writer.writeWord(lvl);
        }
        this.writer.endBlock(aLevelBase);
    }

    /**
     * Indexes the field nodes kept in row 64 of the aux sheet. Both maps stay null when that row
     * is empty, and writeElement then finds no field start. Nodes whose start has no root in the
     * main document are left out.
     */
    private void initFieldMaps() {
        int count = this.auxSheet.getColumnCount(0x40);
        if (count > 0x00) {
            this.fieldMap = new HashMap<Long, FieldNode>();
            this.fieldStartMap = new HashMap<Long, Integer>();
            for (int i = 0x00; i < count; i++) {
                FieldNode field = (FieldNode) this.auxSheet.getCellObjectForFC(64, i);
                if (field == null) {
                    continue;
                }
                long cp = field.getStart(this.document);
                if (this.document.getRoot(cp) == null) {
                    continue;
                }
                // The start map is keyed by where the range around the field's start begins, not
                // by the field start itself.
                this.fieldStartMap.put(this.document.getRange(cp).getStartOffset(this.document), 0x01);
                this.fieldMap.put(cp, field);
            }
        }
    }

    /**
     * Writes one small record for each editOps pair, always reading the front pair and then
     * removing it. A negative code selects one of four record types by its magnitude, with unknown
     * magnitudes sharing the type of code 1, and carries a four-byte position. A non-negative code
     * writes a record of type 0xff7 with the position and the code's low byte.
     */
    private void writeUnitRecords() throws IOException {
        int total = this.editOps.size();
        byte[] oneInt = new byte[4];
        byte[] flag = new byte[4];
        for (int i = 0x00; i < total / 0x02; i++) {
            int tag = this.editOps.get(0x01);
            // Only the low byte of the position goes into the four-byte buffer, and the other
            // three bytes stay zero. Both buffers are reused, and their byte 0 is overwritten on
            // each pass.
            oneInt[0x00] = (byte) this.editOps.get(0x00);
            if (tag < 0x00) {
                switch (0 - tag) {
                    case 0x01:
                        this.writer.writeRecordHeader(0x00, 0x00, 0xffa, 0x04);
                        break;

                    case 0x02:
                        this.writer.writeRecordHeader(0x00, 0x00, 0xff8, 0x04);
                        break;

                    case 0x03:
                        this.writer.writeRecordHeader(0x00, 0x00, 0xfd8, 0x04);
                        break;

                    case 0x04:
                        this.writer.writeRecordHeader(0x00, 0x00, 0xff9, 0x04);
                        break;

                    default:
                        this.writer.writeRecordHeader(0x00, 0x00, 0xffa, 0x04);
                }
                this.writer.writeBytes(oneInt);

            } else {
                this.writer.writeRecordHeader(0x00, 0x00, 0xff7, 0x08);
                flag[0x00] = (byte) tag;
                this.writer.writeBytes(oneInt);
                this.writer.writeBytes(flag);
            }
            // Two removals from the front take away the pair just written, so index 0 and 1 always
            // address the next pair.
            this.editOps.removeAt(0x00);
            this.editOps.removeAt(0x00);
        }
        // Clearing also drops an odd leftover value, so editOps is empty afterwards.
        this.editOps.clear();
    }

    /**
     * Writes interactive-info records for each collected run. When the first index is set, a field
     * from row 29 is written in slot 0; when it is -1 and the third index is set, a link from row
     * 30 is written in slot 0; a set second index adds a field from row 29 in slot 1. Each info
     * record is followed by a range record with the run's start and end, flagged 0x10 for slot 1.
     */
    private void writeRunRecords() throws IOException {
        int[] ia;
        CellAttribute field = null;
        HyperLink fLink = null;
        int size = this.runList.size();
        for (int i = 0x00; i < size; i++) {
            ia = this.runList.get(i);
            if (ia[0x02] != -1) {
                field = (CellAttribute) this.auxSheet.getCellObjectForFC(29, ia[0x02]);
                if (field != null) {
                    writeFieldInfo(field, 0x00, this.writer, field.getTarget());
                    writeSectionHeader(this.writer, 0x00, ia[0x00], ia[0x01]);
                }

            } else if (ia[0x04] != -1) {
                fLink = (HyperLink) this.auxSheet.getCellObjectForFC(30, ia[0x04]);
                if (fLink != null) {
                    // a link alone: the action of a link that its target describes (kind 1, spacing 11)
                    field = new CellAttribute(this.auxSheet, 0x00);
                    field.setKind(1);
                    field.setSpacing(11);
                    writeFieldInfo(field, 0x00, this.writer, fLink);
                    writeSectionHeader(this.writer, 0x00, ia[0x00], ia[0x01]);
                }
            }
            if (ia[0x03] != -1) {
                field = (CellAttribute) this.auxSheet.getCellObjectForFC(29, ia[0x03]);
                if (field != null) {
                    writeFieldInfo(field, 0x01, this.writer, field.getTarget());
                    writeSectionHeader(this.writer, 0x10, ia[0x00], ia[0x01]);
                }
            }
        }
    }

    /**
     * Writes the character properties that are set on childAttrs, compared with superAttrs. Style
     * flags get a mask bit only when they are present on the child and differ from the parent;
     * font names, size, colour and script get one whenever they are present. The list offset is
     * added to mask and flag values while hasListItems is set, and the return value is the font
     * size written, or 0.
     */
    public int writeCharDiff(RecordEncoder savedWriter,
                             TextAttributes childAttrs, TextAttributes superAttrs, int cfSpanBase) throws IOException {
        int mask = 0;
        int tmpInt = 0;
        boolean b0 = false;
        // Bold, italic, shadow and emboss use mask bits 0, 1, 4 and 9; underline uses bit 2 and
        // counts as on for any type other than 0 and -1.
        if ((ClipSupport.hasAttributeValue(childAttrs, -306, this.document))) {
            b0 = this.styleManager.isBold(childAttrs);
            if (b0 != this.styleManager.isBold(superAttrs)) {
                mask = BiffUtil.setBit(mask, 0x00, true);
            }
        }
        boolean b1 = false;
        if ((ClipSupport.hasAttributeValue(childAttrs, -305, this.document))) {
            b1 = this.styleManager.isItalic(childAttrs);
            if (b1 != this.styleManager.isItalic(superAttrs)) {
                mask = BiffUtil.setBit(mask, 0x01, true);
            }
        }
        boolean b2 = false;
        if ((ClipSupport.hasAttributeValue(childAttrs, -296, this.document))) {
            b2 = this.styleManager.isShadow(childAttrs);
            if (b2 != this.styleManager.isShadow(superAttrs)) {
                mask = BiffUtil.setBit(mask, 0x04, true);
            }
        }
        boolean b3 = false;
        if ((ClipSupport.hasAttributeValue(childAttrs, -296, this.document))) {
            b3 = this.styleManager.isEmboss(childAttrs);
            if (b3 != this.styleManager.isEmboss(superAttrs)) {
                mask = BiffUtil.setBit(mask, 0x09, true);
            }
        }
        boolean b4 = false;
        if ((ClipSupport.hasAttributeValue(childAttrs, -301, this.document))) {
            tmpInt = this.styleManager.getUnderlineType(childAttrs);
            b4 = (tmpInt != 0x00) && (tmpInt != -1);
            if (tmpInt != this.styleManager.getUnderlineType(superAttrs)) {
                mask = BiffUtil.setBit(mask, 0x02, true);
            }
        }

        boolean b5 = false;
        // Bit 0 of this flag word sets mask bit 5 and the last style flag.
        if ((ClipSupport.hasAttributeValue(childAttrs, -481, this.document))) {
            if ((BiffUtil.testBit(this.styleManager.getText_22font_flag(childAttrs), 0x00))) {
                mask = BiffUtil.setBit(mask, 0x05, true);
                b5 = true;
            }
        }
        int bitDef = encodeFlags7(b0, b1, b2, b3, b4, b5, false);
        // Example: the second paragraph passes 1024, so a bold-difference mask of 1 becomes 1025.
        if (this.hasListItems) {
            mask += cfSpanBase;
            bitDef += cfSpanBase;
        }
        int latinNameFI = 0;
        int asianNameFI = 0;
        int ctlNameFI = 0;
        // Font names go in as indices into fontNames: Latin on bit 16, Asian on bit 21, complex
        // text on bit 22 and the replacement font on bit 23.
        if ((ClipSupport.hasAttributeValue(childAttrs, 106, this.document))) {
            latinNameFI = internFontName(this.styleManager.getLatinName(childAttrs));
            mask = BiffUtil.setBit(mask, 0x10, true);
        }
        if ((ClipSupport.hasAttributeValue(childAttrs, 107, this.document))) {
            asianNameFI = internFontName(this.styleManager.getAsiaName(childAttrs));
            mask = BiffUtil.setBit(mask, 0x15, true);
        }
        // The complex-text name is used only when the regular and complex-text sizes are equal,
        // each taken from the child if set there and from the parent otherwise; when they differ,
        // the Latin name fills that slot.
        if ((ClipSupport.hasAttributeValue(childAttrs, 108, this.document))) {
            float ctlFont = (ClipSupport.hasAttributeValue(childAttrs, -304, this.document))
                    ? this.styleManager.getFontSize(childAttrs)
                    : this.styleManager.getFontSize(superAttrs);
            float latFont = (ClipSupport.hasAttributeValue(childAttrs, -302, this.document))
                    ? this.styleManager.getFontSizeComplexText(childAttrs)
                    : this.styleManager.getFontSizeComplexText(superAttrs);
            ctlNameFI = internFontName((ctlFont == latFont)
                    ? this.styleManager.getComplexTextName(childAttrs)
                    : this.styleManager.getLatinName(childAttrs));
            mask = BiffUtil.setBit(mask, 0x16, true);
        }
        int symFontFI = 0;
        if ((ClipSupport.hasAttributeValue(childAttrs, 109, this.document))) {
            symFontFI = internFontName(this.styleManager.getReplaceFontName(childAttrs));
            mask = BiffUtil.setBit(mask, 0x17, true);
        }
        // Size sets bit 17 when the child has it. While fontSizeChanged is set, the parent's size
        // is written even when the child has none.
        int fontSize = 0;
        if ((ClipSupport.hasAttributeValue(childAttrs, -304, this.document))) {
            fontSize = (int) this.styleManager.getFontSize(childAttrs);
            mask = BiffUtil.setBit(mask, 0x11, true);
        } else {
            if (this.fontSizeChanged) {
                fontSize = (int) this.styleManager.getFontSize(superAttrs);
                mask = BiffUtil.setBit(mask, 0x11, true);
            }
        }
        // Colour sets bit 18 only when fillFontColor actually wrote a value.
        byte[] rgbValue = new byte[4];
        if ((ClipSupport.hasAttributeValue(childAttrs, -303, this.document))
                || (ClipSupport.hasAttributeValue(childAttrs, -7, this.document))) {
            if (fillFontColor(childAttrs, rgbValue)) {
                mask = BiffUtil.setBit(mask, 0x12, true);
            }
        }
        // Script type 1 is written as 30 and type 2 as -25, both with bit 19; any other type
        // leaves the script unwritten.
        int scriptType = 0;
        if ((ClipSupport.hasAttributeValue(childAttrs, -297, this.document))) {
            tmpInt = this.styleManager.getScriptType(childAttrs);
            if (tmpInt == 0x01) {
                scriptType = 30;
            } else if (tmpInt == 0x02) {
                scriptType = -25;
            }
            if (scriptType != 0x00) {
                mask = BiffUtil.setBit(mask, 0x13, true);
            }
        }

        savedWriter.writeOptionalFields(bitDef, latinNameFI, asianNameFI,
                ctlNameFI, symFontFI, fontSize, rgbValue, scriptType, false,
                mask);
        return fontSize;
    }

    /**
     * Writes a full character style rather than a difference: size, colour, script, underline and
     * the Latin and Asian names always get their mask bits. With bCheckDiff, bold, italic, shadow
     * and emboss get bits only when set on fontAttrs and different from baseAttrs. Without it they
     * get bits only when true, and baseAttrs is not read, so it may be null.
     */
    public int writeCharStyle(RecordEncoder savedWriter,
                              TextAttributes fontAttrs, boolean bCheckDiff, TextAttributes baseAttrs)
            throws IOException {
        int mask = 0;
        int tmpInt = 0;
        boolean b0 = this.styleManager.isBold(fontAttrs);
        if (bCheckDiff) {
            if ((ClipSupport.hasAttributeValue(fontAttrs, -306, this.document))) {
                if (b0 != this.styleManager.isBold(baseAttrs)) {
                    mask = BiffUtil.setBit(mask, 0x00, true);
                }
            }
        } else {
            if (b0) {
                mask = BiffUtil.setBit(mask, 0x00, true);
            }
        }
        boolean b1 = this.styleManager.isItalic(fontAttrs);
        if (bCheckDiff) {
            if ((ClipSupport.hasAttributeValue(fontAttrs, -305, this.document))) {
                if (b1 != this.styleManager.isItalic(baseAttrs)) {
                    mask = BiffUtil.setBit(mask, 0x01, true);
                }
            }
        } else {
            if (b1) {
                mask = BiffUtil.setBit(mask, 0x01, true);
            }
        }
        boolean b2 = this.styleManager.isShadow(fontAttrs);
        if (bCheckDiff) {
            if ((ClipSupport.hasAttributeValue(fontAttrs, -296, this.document))) {
                if (b2 != this.styleManager.isShadow(baseAttrs)) {
                    mask = BiffUtil.setBit(mask, 0x04, true);
                }
            }
        } else {
            if (b2) {
                mask = BiffUtil.setBit(mask, 0x04, true);
            }
        }
        boolean b3 = this.styleManager.isEmboss(fontAttrs);
        if (bCheckDiff) {
            if ((ClipSupport.hasAttributeValue(fontAttrs, -296, this.document))) {
                if (b3 != this.styleManager.isEmboss(baseAttrs)) {
                    mask = BiffUtil.setBit(mask, 0x09, true);
                }
            }
        } else {
            if (b3) {
                mask = BiffUtil.setBit(mask, 0x09, true);
            }
        }

        // Underline always sets bit 2, whether it is on or off.
        tmpInt = this.styleManager.getUnderlineType(fontAttrs);
        boolean b4 = (tmpInt != 0x00) && (tmpInt != -1);
        mask = BiffUtil.setBit(mask, 0x02, true);

        int bitDef = encodeFlags7(b0, b1, b2, b3, b4, false, true);
        mask = BiffUtil.setBit(mask, 0x10, true);
        mask = BiffUtil.setBit(mask, 0x15, true);

        int fontSize = (int) this.styleManager.getFontSize(fontAttrs);
        mask = BiffUtil.setBit(mask, 0x11, true);

        byte[] rgbValue = new byte[4];
        fillFontColor(fontAttrs, rgbValue);
        mask = BiffUtil.setBit(mask, 0x12, true);

        int scriptType = 0;
        tmpInt = this.styleManager.getScriptType(fontAttrs);
        if (tmpInt == 0x01) {
            scriptType = 30;
        } else if (tmpInt == 0x02) {
            scriptType = -25;
        }
        mask = BiffUtil.setBit(mask, 0x13, true);

        // The complex-text name is added when its key is set and both sizes match, or when the
        // Asian name is one particular font name; otherwise its index stays 0 with no mask bit.
        int ctlNameFI = 0;
        if (((ClipSupport.hasAttributeValue(fontAttrs, 108, this.document))
                && (this.styleManager.getFontSize(fontAttrs) == this.styleManager.getFontSizeComplexText(fontAttrs)))
                || "MS PGothic".equals(this.styleManager.getAsiaName(fontAttrs))) {
            ctlNameFI = internFontName(this.styleManager.getComplexTextName(
                    fontAttrs));
            mask = BiffUtil.setBit(mask, 0x16, true);
        }

        savedWriter.writeOptionalFields(bitDef,
                internFontName(this.styleManager.getLatinName(fontAttrs)),
                internFontName(this.styleManager.getAsiaName(fontAttrs)),
                ctlNameFI, 0x00, fontSize, rgbValue, scriptType, true, mask);
        return fontSize;
    }

    /**
     * Maps the host's small value and span index to the element code written after the header.
     * Small value 0 uses the span index: -8 to -5 give 8 to 5, -4 gives 2, -3 gives 1, -2 gives 0
     * and any other gives 4. Values 1, 13 and 17 give 0; 2 gives 1; 3 and 15 give 6; 5 and 12 give
     * 2; 10 and 16 give 5; anything unlisted gives 4.
     */
    public int mapElementType(Table composeContext, int elementType,
                              int subType) {
        int typeValue = 0;
        switch (elementType) {
            case 0:
                switch (subType) {
                    case -8:
                        typeValue = 8;
                        break;
                    case -7:
                        typeValue = 7;
                        break;
                    case -6:
                        typeValue = 6;
                        break;
                    case -5:
                        typeValue = 5;
                        break;
                    case -4:
                        typeValue = 2;
                        break;
                    case -3:
                        typeValue = 1;
                        break;
                    case -2:
                        break;
                    default:
                        typeValue = 4;
                        break;
                }
                break;

            case 1:
            case 13:
            case 17:
                break;

            case 2:
                typeValue = 1;
                break;

            case 3:
            case 15:
                typeValue = 6;
                break;

            case 5:
            case 12:
                typeValue = 2;
                break;

            case 10:
            case 16:
                typeValue = 5;
                break;

            // A body of a slide whose layout has the second (half) body is a half body (7), as
            // PptBinaryWriter writes the absent placeholders' TextHeaderAtoms.
            case 14:
                // Value 14 gives 4 for span index -9. Otherwise it behaves like 18 and 19: 7 on a
                // type-4 context whose owner info has a second body, and 1 in every other case.
                typeValue = subType == -9 ? 4
                        : (composeContext.getTypeCode() == 4 && composeContext.getOwnerInfo() != null && composeContext.getOwnerInfo().hasSecondBody() ? 7 : 1);
                break;

            case 18:
            case 19:
                typeValue = composeContext.getTypeCode() == 4 && composeContext.getOwnerInfo() != null && composeContext.getOwnerInfo().hasSecondBody() ? 7 : 1;
                break;

            default:
                typeValue = 4;
        }
        return (typeValue);
    }

    /**
     * Counts how many of the first eight cells of the slide layout hold a special or alternative
     * type, by PresentationUtil's tests.
     */
    public int countLineFlags(SlideLayout2 slideSpec) {
        int total = 0;
        int tempInt;
        for (int i = 0; i < 8; i++) {
            tempInt = slideSpec.getCell(i);
            if (PresentationUtil.isSpecialType(tempInt)
                    || PresentationUtil.isAltType(tempInt)) {
                total++;
            }
        }
        return (total);
    }

    /**
     * Returns the index of a string in stringTable, adding it when it is new; equal strings share
     * one index, and null returns -1.
     */
    public int internString(String str) {
        int idx = -1;
        if (str == null) {
            return idx;
        }
        if (this.stringTable == null) {
            this.stringTable = new Vector<String>();
            this.stringTable.add(str);
            idx = 0x00;
        } else {
            idx = this.stringTable.indexOf(str);
            if (idx == -1) {
                this.stringTable.add(str);
                idx = this.stringTable.size() - 1;
            }
        }
        return (idx);
    }

    /**
     * Drops everything the writer held: the work sheet is disposed, the slide read context is
     * released and every list is cleared. The write methods dereference the document, style
     * manager and sheets, and these are set to null here, so a write after this would find them
     * null.
     */
    public void release() {
        if (this.workSheet != null) {
            this.workSheet.dispose();
            this.workSheet = null;
        }
        if (this.auxDocument != null) {
            this.auxDocument = null;
        }
        if (this.document != null) {
            this.document = null;
        }
        if (this.doc != null) {
            this.doc = null;
        }
        if (this.fontNames != null) {
            this.fontNames.clear();
            this.fontNames = null;
        }
        if (this.element != null) {
            this.element = null;
        }
        if (this.fieldMap != null) {
            this.fieldMap.clear();
            this.fieldMap = null;
        }
        if (this.editOps != null) {
            this.editOps.clear();
            this.editOps = null;
        }
        if (this.editOpsAlt != null) {
            this.editOpsAlt.clear();
            this.editOpsAlt = null;
        }
        if (this.fieldStartMap != null) {
            this.fieldStartMap.clear();
            this.fieldStartMap = null;
        }
        if (this.runList != null) {
            this.runList.clear();
            this.runList = null;
        }
        if (this.lastRecord != null) {
            this.lastRecord = null;
        }
        this.sourceDoc = null;
        this.styleManager = null;
        this.auxSheet = null;
        this.writer = null;
        this.element = null;
        this.sheet = null;
        this.tempSheet = null;
        this.workSheet = null;
        this.doc = null;
        if (this.docContext != null) {
            this.docContext.release();
            this.docContext = null;
        }
        if (this.stringTable != null) {
            this.stringTable.clear();
            this.stringTable = null;
        }
        file = null;
        this.composeContext = null;
    }

    /**
     * Writes a range record of type 0xfdf with an 8-byte body, holding start and end in four bytes
     * each. tf becomes the header's first value: 0, or 0x10 from writeRunRecords.
     */
    public void writeSectionHeader(RecordEncoder out, int tf, int start,
                                   int end) throws IOException {
        out.writeRecordHeader(tf, 0x00, 0xfdf, 0x08);
        out.writeValue(start, 0x04);
        out.writeValue(end, 0x04);
    }

    /**
     * Writes a container of type 0xff2 holding a 16-byte record of type 0xff3: two four-byte
     * values, five single bytes with a zero byte after kind, and three zero bytes of padding. A
     * non-empty title is added as a string with instance 2, and title must not be null. endBlock
     * then fixes the container length.
     */
    public void writeTableInfo(RecordEncoder out, int mask, int linkedSrc,
                               int help, int kind, int subKind, int ansi, int base,
                               String title) throws IOException {
        int vgcItsBase = out.position();
        out.writeRecordHeader(mask, 0x0f, 0xff2, 0x00);
        out.writeRecordHeader(0x00, 0x00, 0xff3, 0x10);
        out.writeValue(linkedSrc, 0x04);
        out.writeValue(help, 0x04);
        out.writeValue(kind, 0x01);
        out.writeValue(0x00, 0x01);
        out.writeValue(subKind, 0x01);
        out.writeValue(ansi, 0x01);
        out.writeValue(base, 0x01);
        out.writeBytes(new byte[3]);
        // write title
        if (title.length() != 0) {
            out.writeString(0x02, title);
        }
        out.endBlock(vgcItsBase);
    }

    /**
     * Writes a style record whose instance is titleCode. It holds a level count and, for each
     * level, bullet paragraph properties and a full character style taken from row 50 of the aux
     * sheet. hasListItems is reset first, so the bullet reference list is emptied when no level of
     * this style has a numbered or picture bullet.
     */
    public void writeBulletStyle(RecordEncoder writer, int titleCode,
                                 Vector bulletRefs, int cellOffset) throws IOException {
        this.hasListItems = false;
        AttributeArraySet para_style;
        int begin = writer.position();
        writer.writeRecordHeader(titleCode, 0x00, 0xfa3, 0x00);
        // Style ids by code: 0 uses cellOffset+9; 1 uses cellOffset+10 to +14; 2 uses 10 to 14 and
        // 4 uses 1 to 5, both without the offset; 5 writes each level's index first and compares
        // cellOffset+1 to +5 against cellOffset+10 to +14; 6 compares cellOffset against
        // cellOffset+9; 3, 7, 8 and other codes write no levels.
        switch (titleCode) {
            case 0x00:
                writer.writeShort(0x01);

                para_style = getStyleById(cellOffset + 9);
                writeBulletParaProps(writer, para_style, bulletRefs);
                writeCharStyle(writer, para_style, false, null);
                break;

            case 0x01:
                writer.writeShort(5);
                for (int i = 0; i < 5; i++) {
                    para_style = this.getStyleById(cellOffset + 10 + i);
                    this.writeBulletParaProps(writer, para_style, bulletRefs);
                    writeCharStyle(writer, para_style, false, null);
                }
                break;

            case 0x02:
                writer.writeShort(5);
                for (int i = 1; i < 6; i++) {
                    para_style = this.getStyleById(i + 9);
                    this.writeBulletParaProps(writer, para_style, bulletRefs);
                    writeCharStyle(writer, para_style, false, null);
                }
                break;

            case 0x03:
                break;
            case 0x04:
                writer.writeShort(5);
                for (int i = 1; i < 6; i++) {
                    para_style = this.getStyleById(i);
                    this.writeBulletParaProps(writer, para_style, bulletRefs);
                    writeCharStyle(writer, para_style, false, null);
                }
                break;

            case 0x05:
                writer.writeShort(5);
                for (int i = 0; i < 5; i++) {
                    writer.writeShort(i);

                    para_style = this.getStyleById(cellOffset + 1 + i);
                    this.writeBulletParaProps(writer, para_style, bulletRefs);
                    writeCharStyle(writer, para_style, true,
                            this.getStyleById(cellOffset + 10 + i));
                }
                break;

            case 0x06:
                writer.writeShort(0x01);
                writer.writeShort(0x00);

                para_style = this.getStyleById(cellOffset);
                this.writeBulletParaProps(writer, para_style, bulletRefs);
                writeCharStyle(writer, para_style, true,
                        this.getStyleById(cellOffset + 9));
                break;

            case 0x07:
                writer.writeBytes(new byte[]{});
                break;

            case 0x08:
                writer.writeBytes(new byte[]{});
                break;

            default:
                break;
        }
        // A style without list items leaves no entries in the caller's reference list.
        if ((this.hasListItems == false) && (bulletRefs != null)) {
            bulletRefs.removeAllElements();
        }
        writer.endBlock(begin);
    }

    /**
     * Writes paragraph properties for one style level. Unlike writeParaProps, it writes every
     * property regardless of which keys are set. The bullet format comes from row 53 plus the
     * bullet level, and the bullet flags use bit 0 for a visible bullet, bit 1 for font, bit 2 for
     * colour and bit 3 for size. When a bullet format exists, bulletRefs gets one entry, so it
     * must not be null then.
     */
    public void writeBulletParaProps(RecordEncoder writer,
                                     TextAttributes tAttrs, Vector bulletRefs) throws IOException {
        int mask = BiffUtil.setBit(0, 0x00, true);
        int bulletFlags = 0;
        int fontIdx = 0;
        byte[] rgb = new byte[4];
        int bulletIdx = this.styleManager.getBNIndex(tAttrs);
        int lvl = this.styleManager.getBNLevel(tAttrs);
        CharFormat bulletInfo;
        if (lvl >= 0x00) {
            bulletInfo = (CharFormat) this.auxSheet.getCellObjectForFC(lvl + 0x35, bulletIdx);
        } else {
            bulletInfo = null;
        }
        if ((bulletInfo != null) && !this.styleManager.isHideBulletNumber(tAttrs)) {
            bulletFlags = 1;
        }
        int bulletSize;
        short bullet;
        if (bulletInfo != null) {
            byte type = bulletInfo.getKind();
            if (bulletInfo.getChars().length == 0) {
                // An empty bullet string falls back to U+2022, the bullet character.
                bullet = 0x2022; // special bullet char
            } else {
                bullet = (short) bulletInfo.getChars()[0x00];
            }
            // Mask bits 7 and 4 are set for any bullet and bits 6 and 3 when the bullet has its
            // own attributes; bit 5 marks a colour, and bits 2 and 1 always follow.
            int bits = BiffUtil.setBit(BiffUtil.setBit(mask, 7, true), 4, true);
            if ((bulletInfo.getShorts() != null)) {
                AttributeArraySet bulletTAttrs = new AttributeArraySet(bulletInfo.getShorts());
                if ((ClipSupport.hasAttributeValue(bulletTAttrs, 106, this.document))) {
                    bulletFlags = BiffUtil.setBit(bulletFlags, 0x01, true);
                    fontIdx = internFontName(this.styleManager.getLatinName(bulletTAttrs));
                }
                bits = BiffUtil.setBit(BiffUtil.setBit(bits, 6, true), 3, true);
                bulletFlags = BiffUtil.setBit(bulletFlags, 0x03, true);
                if ((ClipSupport.hasAttributeValue(bulletTAttrs, -304, this.document))) {
                    // With its own size, the bullet is written as a percentage of the text size:
                    // an 18-point bullet on 24-point text gives 75. Otherwise the format's weight
                    // is used, and a negative weight means 100.
                    bulletSize = (int) ((this.styleManager.getFontSize(bulletTAttrs) / this.styleManager.getFontSize(tAttrs)) * 100);
                } else {
                    bulletSize = bulletInfo.getWeight();
                    if (bulletSize < 0) {
                        bulletSize = 100; //default bullet size 100%
                    }
                }
                // A scheme colour key puts the scheme index straight into the last colour byte;
                // only without it does an explicit colour key go through fillFontColor.
                if ((ClipSupport.hasAttributeValue(bulletTAttrs, -7, this.document))) {
                    rgb[0x03] = (byte) this.styleManager.getFontColorScheme(bulletTAttrs);
                    bits = BiffUtil.setBit(bits, 0x05, true);
                    bulletFlags = BiffUtil.setBit(bulletFlags, 0x02, true);
                } else if ((ClipSupport.hasAttributeValue(bulletTAttrs, -303, this.document))) {
                    fillFontColor(bulletTAttrs, rgb);
                    bits = BiffUtil.setBit(bits, 0x05, true);
                    bulletFlags = BiffUtil.setBit(bulletFlags, 0x02, true);
                }
            } else {
                fontIdx = internFontName(this.styleManager.getLatinName(tAttrs));
                bulletSize = 100; // default bullet size 100%
            }
            mask = BiffUtil.setBit(BiffUtil.setBit(bits, 0x02, true), 0x01, true);
            // Kinds other than 23 and -1 are numbered, and the entry is {format code, level}.
            // Otherwise a picture bullet adds the string-table index of its file path, which is
            // prefixed with a fixed directory when not marked and resolved when not local;
            // anything else adds -1.
            if ((type != 23) && (type != -1)) {
                this.hasListItems = true;
                bulletRefs.add(new int[]{SheetFormatHelper.chooseFormatCode(bulletInfo.getData()[0],
                        (short) bulletInfo.getKind(), bulletInfo.getChars()), bulletInfo.getLevel()});
            } else if (bulletInfo.isSpecial()) {
                String imgFName = bulletInfo.resolveFileName();
                if (!bulletInfo.isMarked()) {
                    imgFName = emo.dialog.PathUtil.getPath(7) + imgFName;
                }
                if ((imgFName != null) && (imgFName.length() != 0)) {
                    String path = !PictureFiles.isLocalFile(imgFName)
                            ? PictureFiles.resolvePath(bulletInfo, 0x02) : imgFName;
                    this.hasListItems = true;
                    bulletRefs.add(Integer.valueOf(internString(path)));
                } else {
                    bulletRefs.add(Integer.valueOf(-1));
                }

            } else {
                bulletRefs.add(Integer.valueOf(-1));
            }
        } else {
            fontIdx = 0;
            bullet = 0; // no bullet
            bulletSize = 100; // default bullet size 100%
        }
        // The style record always carries alignment, line spacing, space before and after,
        // indents, East Asian alignment, line-break flags and direction, on mask bits 11, 12, 13,
        // 14, 8 and 10, 16, 17 to 19, and 21.
        int align = this.styleManager.getParaAlignType(tAttrs);
        mask = BiffUtil.setBit(mask, 0x0b, true);
        float lineSpace = computeScale(
                this.styleManager.getParaLineSpaceType(tAttrs),
                this.styleManager.getParaLineSpaceValue(tAttrs), null);
        mask = BiffUtil.setBit(mask, 0x0c, true);
        float beforeSpace = this.styleManager.getParaBeforeSpace(tAttrs);
        // Spacing not given by character is written as 65536 minus eighths of a point, so 6 points
        // gives 65488; spacing given by character is multiplied by 100, so 0.5 gives 50.
        float spaceBefore = !this.styleManager.isParaBeforeSpaceByChar(tAttrs)
                ? 65536 - beforeSpace * 8 : beforeSpace * 100;
        mask = BiffUtil.setBit(mask, 0x0d, true);
        float afterSpace = this.styleManager.getParaAfterSpace(tAttrs);
        float spaceAfter = !this.styleManager.isParaAfterSpaceByChar(tAttrs)
                ? 65536 - afterSpace * 8 : afterSpace * 100;
        mask = BiffUtil.setBit(mask, 0x0e, true);
        float ltIndent = this.styleManager.getParaLeftIndent(tAttrs);
        // setIndents stores the indents in fields, and writeSpanRecord then reads them; a negative
        // left indent counts as 0.
        setIndents(ltIndent < 0 ? 0 : ltIndent, this.styleManager.getParaSpecialIndentType(tAttrs),
                this.styleManager.getParaSpecialIndentValue(tAttrs));
        mask = BiffUtil.setBit(BiffUtil.setBit(mask, 0x08, true), 0x0a, true);
        int eaAlign = mapAlign(this.styleManager.getChineseAlignType(tAttrs));
        mask = BiffUtil.setBit(mask, 0x10, true);
        int clrCode = encodeFlags4(this.styleManager.isControlStartEndChar(tAttrs),
                this.styleManager.isAllowEnglishNewLineInWord(tAttrs),
                this.styleManager.isAllowPunctuationOverflow(tAttrs), true);
        mask = BiffUtil.setBit(mask, 0x11, true);
        mask = BiffUtil.setBit(mask, 0x12, true);
        mask = BiffUtil.setBit(mask, 0x13, true);
        mask = BiffUtil.setBit(mask, 0x15, true);
        short direction = (short) this.styleManager.getDirection(tAttrs);
        writer.writeSpanRecord(bulletFlags, bullet, fontIdx, bulletSize, rgb, align,
                (int) lineSpace, (int) spaceBefore, (int) spaceAfter,
                (int) this.leftIndent, (int) this.firstIndent, eaAlign, clrCode,
                direction, mask);
    }

    /**
     * Writes one paragraph's properties relative to baseTAttrs, its based style. Alignment,
     * spacing, East Asian alignment and direction appear only when their keys are set on the
     * paragraph. When bulletRefs is non-null, each call adds exactly one entry: -1 for none, -3
     * when the based style has a picture bullet, {format code, level} for numbering, or a
     * string-table index for a picture.
     */
    public void writeParaProps(RecordEncoder writer, TextAttributes tAttrs,
                               Vector bulletRefs, TextAttributes baseTAttrs, boolean isDocument,
                               TextAttributes listTAttrs) throws IOException {
        int bulletFlags = 0;
        int bulletSize = 0;
        short bullet = 0;
        byte[] rgb = new byte[4];
        int fontIdx = 0;
        int mask = 0;
        int lvl = this.styleManager.getBNLevel(tAttrs);
        // Bullets are considered only for a non-negative level that is not hidden. Mask bit 0 is
        // set on every path except the one where the paragraph has no bullet key of its own.
        if ((lvl >= 0x00) && (!this.styleManager.isHideBulletNumber(tAttrs))) {
            if ((ClipSupport.hasAttributeValue(tAttrs, -10, this.document))) {
                if (lvl >= 0x00) {
                    mask = BiffUtil.setBit(0, 0x00, true);
                    int bulletIdx = this.styleManager.getBNIndex(tAttrs);
                    // Without a format at this index, the entry is -1 and no bullet fields are
                    // written.
                    CharFormat bulletInfo = (CharFormat) this.auxSheet.getCellObjectForFC(lvl + 0x35, bulletIdx);
                    if ((bulletInfo != null) && !this.styleManager.isHideBulletNumber(tAttrs)) {
                        bulletFlags = BiffUtil.setBit(0, 0x00, true);
                    } else if (bulletRefs != null) {
                        bulletRefs.add(Integer.valueOf(-1));
                        if ((bulletInfo != null) && (this.styleManager.isHideBulletNumber(tAttrs))) {
                            bulletInfo = null;
                        }
                    }
                    if (bulletInfo != null) {
                        byte type = bulletInfo.getKind();
                        if (bulletInfo.getChars().length == 0) {
                            bullet = 0x2022; // special bullet char
                        } else {
                            bullet = (short) bulletInfo.getChars()[0x00];
                        }
                        int bits = BiffUtil.setBit(BiffUtil.setBit(mask, 0x07, true), 0x04, true);
                        bulletFlags = BiffUtil.setBit(bulletFlags, 0x01, true);
                        if ((bulletInfo.getShorts() != null)) {
                            AttributeArraySet bulletTAttrs = new AttributeArraySet(bulletInfo.getShorts());
                            // The bullet's font follows the bullet character: an Asian character
                            // takes the Asian name, an emphasis mark the complex-text name, and
                            // otherwise the Latin name if it is set. With none of these, font bit
                            // 1 is cleared and index 0 is written.
                            if (FontFallback.isAsianChar((char) bullet, false, 65)) {
                                fontIdx = internFontName(this.styleManager.getAsiaName(bulletTAttrs));
                            } else if (FontFallback.isEmphasisMark((char) bullet)) {
                                fontIdx = internFontName(this.styleManager.getComplexTextName(bulletTAttrs));
                            } else if ((ClipSupport.hasAttributeValue(bulletTAttrs, 106, this.document))) {
                                fontIdx = internFontName(this.styleManager.getLatinName(bulletTAttrs));
                            } else {
                                bulletFlags = BiffUtil.setBit(bulletFlags, 0x01, false);
                                fontIdx = 0;
                            }
                            bits = BiffUtil.setBit(BiffUtil.setBit(bits, 0x06, true), 0x03, true);
                            bulletFlags = BiffUtil.setBit(bulletFlags, 0x03, true);
                            // Picture bullets always use the format's weight. Others use a size
                            // ratio when the bullet has a size, with the text size taken from
                            // listTAttrs and tAttrs, and the weight otherwise; a negative weight
                            // means 100.
                            if (bulletInfo.isSpecial()) {
                                bulletSize = bulletInfo.getWeight();
                                if (bulletSize < 0) {
                                    bulletSize = 100; //default bullet size 100%
                                }
                            } else if ((ClipSupport.hasAttributeValue(bulletTAttrs, -304, this.document))) {
                                bulletSize = (int) ((this.styleManager.getFontSize(bulletTAttrs) / this.styleManager.getFontSize(listTAttrs,
                                        tAttrs)) * 100);
                            } else {
                                bulletSize = bulletInfo.getWeight();
                                if (bulletSize < 0) {
                                    bulletSize = 100; //default bullet size 100%
                                }
                            }
                            if (((ClipSupport.hasAttributeValue(bulletTAttrs, -7, this.document))
                                    || (ClipSupport.hasAttributeValue(bulletTAttrs, -303, this.document)))
                                    && fillFontColor(bulletTAttrs, rgb)) {
                                bits = BiffUtil.setBit(bits, 0x05, true);
                                bulletFlags = BiffUtil.setBit(bulletFlags, 0x02, true);
                            }
                        } else {
                            // Without bullet attributes, the paragraph's Latin font is used and
                            // the size is written as 0.
                            fontIdx = internFontName(this.styleManager.getLatinName(tAttrs));
                            bulletSize = 0;
                        }
                        mask = BiffUtil.setBit(BiffUtil.setBit(bits, 0x02, true), 0x01, true);
                        if ((type != 23) && (type != -1)) {
                            if (bulletRefs != null) {
                                this.hasListItems = true;
                                bulletRefs.add(new int[]{SheetFormatHelper.chooseFormatCode(bulletInfo.getData()[0],
                                        (short) bulletInfo.getKind(), bulletInfo.getChars()), bulletInfo.getLevel()});
                            }
                        } else if ((bulletRefs != null) && (bulletInfo.isSpecial())) {
                            String imgFName = bulletInfo.resolveFileName();
                            if (!bulletInfo.isMarked()) {
                                imgFName = emo.dialog.PathUtil.getPath(7) + imgFName;
                            }
                            if ((imgFName != null) && (imgFName.length() != 0)
                                    && (BulletUtils.loadImage(imgFName, true) != null)) {
                                String path = !PictureFiles.isLocalFile(imgFName)
                                        ? PictureFiles.resolvePath(bulletInfo, 0x02) : imgFName;
                                this.hasListItems = true;
                                bulletRefs.add(Integer.valueOf(internString(path)));
                            } else {
                                bulletRefs.add(Integer.valueOf(-1));
                            }

                        } else if (bulletRefs != null) {
                            // A plain bullet whose based style has a numbered or picture bullet
                            // still marks the text as having list items, while the paragraph's own
                            // entry stays -1.
                            int baseIdx = this.styleManager.getBNIndex(baseTAttrs);
                            int baseLvl = this.styleManager.getBNLevel(baseTAttrs);
                            if (baseLvl < 0) {
                                baseLvl = 0;
                            }
                            CharFormat baseInfo = (CharFormat) this.auxSheet.getCellObjectForFC(baseLvl + 0x35, baseIdx);
                            if (baseInfo != null) {
                                byte baseType = baseInfo.getKind();
                                if (baseInfo.isSpecial() || ((baseType != 23) && (baseType != -1))) {
                                    this.hasListItems = true;
                                }
                            }
                            bulletRefs.add(Integer.valueOf(-1));
                        }
                    }
                } else {
                    if (bulletRefs != null) {
                        bulletRefs.add(Integer.valueOf(-1));
                    }
                }
            } else {
                // no own bullet key: the based style decides
                if (bulletRefs != null) {
                    // Without its own bullet key, the paragraph follows its based style: -3 when
                    // that style's format is a picture bullet, -1 otherwise, and no bullet fields
                    // are written.
                    if (this.styleManager.isHideBulletNumber(baseTAttrs)) {
                        bulletRefs.add(Integer.valueOf(-1));

                    } else {
                        int bulletIdx = this.styleManager.getBNIndex(baseTAttrs);
                        int baseLvl = this.styleManager.getBNLevel(baseTAttrs);
                        if (baseLvl < 0) {
                            baseLvl = 0;
                        }
                        CharFormat bulletInfo = (CharFormat) this.auxSheet.getCellObjectForFC(baseLvl + 0x35,
                                bulletIdx);
                        if ((bulletInfo != null) && bulletInfo.isSpecial()) {
                            bulletRefs.add(Integer.valueOf(-3));
                        } else {
                            bulletRefs.add(Integer.valueOf(-1));
                        }
                    }
                }
            }
        } else {
            // A negative level or a hidden bullet writes mask bit 0 with zeroed bullet fields.
            mask = BiffUtil.setBit(0, 0x00, true);
            if (bulletRefs != null) {
                bulletRefs.add(Integer.valueOf(-1));
            }
        }
        int align = 0;
        if ((ClipSupport.hasAttributeValue(tAttrs, -329, this.document))) {
            align = this.styleManager.getParaAlignType(tAttrs);
            mask = BiffUtil.setBit(mask, 0x0b, true);
        }
        float lineSpace;
        // Line spacing is written when either spacing key is set; the based style supplies the
        // font size that type-3 spacing is checked against.
        if (!(ClipSupport.hasAttributeValue(tAttrs, -322, this.document))
                && !(ClipSupport.hasAttributeValue(tAttrs, -321, this.document))) {
            lineSpace = 0;
        } else {
            lineSpace = computeScale(
                    this.styleManager.getParaLineSpaceType(tAttrs),
                    this.styleManager.getParaLineSpaceValue(tAttrs), baseTAttrs);
            mask = BiffUtil.setBit(mask, 0x0c, true);
        }
        float spaceBefore = 0;
        if ((ClipSupport.hasAttributeValue(tAttrs, -324, this.document))) {
            float tempFloat = this.styleManager.getParaBeforeSpace(tAttrs);
            spaceBefore = !this.styleManager.isParaBeforeSpaceByChar(tAttrs)
                    ? 65536 - tempFloat * 8 : tempFloat * 100;
            mask = BiffUtil.setBit(mask, 0x0d, true);
        }
        float spaceAfter = 0;
        if ((ClipSupport.hasAttributeValue(tAttrs, -323, this.document))) {
            float tempFloat = this.styleManager.getParaAfterSpace(tAttrs);
            spaceAfter = !this.styleManager.isParaAfterSpaceByChar(tAttrs)
                    ? 65536 - tempFloat * 8 : tempFloat * 100;
            mask = BiffUtil.setBit(mask, 0x0e, true);
        }
        int eaAlign = 0;
        if ((ClipSupport.hasAttributeValue(tAttrs, -317, this.document))) {
            eaAlign = mapAlign(this.styleManager.getChineseAlignType(tAttrs));
            mask = BiffUtil.setBit(mask, 0x10, true);
        }
        boolean reduceLineSpace = this.styleManager.isControlStartEndChar(tAttrs);
        boolean autoLMOverFlow = this.styleManager.isAllowEnglishNewLineInWord(tAttrs);
        boolean isNormalRotate = this.styleManager.isAllowPunctuationOverflow(tAttrs);

        // The three line-break flags are always encoded, but their mask bits 17 to 19 are set only
        // when at least one of them differs from the based style.
        boolean fMH1 = reduceLineSpace != this.styleManager.isControlStartEndChar(baseTAttrs);
        boolean fMH2 = autoLMOverFlow != this.styleManager.isAllowEnglishNewLineInWord(baseTAttrs);
        boolean fMH3 = isNormalRotate != this.styleManager.isAllowPunctuationOverflow(baseTAttrs);
        if (fMH1 || fMH2 || fMH3) {
            mask = BiffUtil.setBit(mask, 0x11, true);
            mask = BiffUtil.setBit(mask, 0x12, true);
            mask = BiffUtil.setBit(mask, 0x13, true);
        }
        int clrCode = encodeFlags4(reduceLineSpace, autoLMOverFlow, isNormalRotate,
                false);

        short direction = 0;
        if ((ClipSupport.hasAttributeValue(tAttrs, -8, this.document))) {
            mask = BiffUtil.setBit(mask, 0x15, true);
            direction = (short) this.styleManager.getDirection(tAttrs);
        }
        // leftIndent and firstIndent are not computed here; they hold whatever setIndents last
        // stored during the most recent writeBulletParaProps call, or 0.
        writer.writeSpanRecord(bulletFlags, bullet, fontIdx, bulletSize, rgb, align,
                (int) lineSpace, (int) spaceBefore, (int) spaceAfter,
                (int) this.leftIndent, (int) this.firstIndent, eaAlign, clrCode,
                direction, mask);
    }

    /**
     * Writes a container of type 0xfc8 (version 0x0f, instance 2) with a 4-byte record of type
     * 0xfd2, then the punctuation setting. It writes 1 when letterEdited is false and 0 when
     * edited without custom punctuation. When custom, it writes 2, followed by the non-empty start
     * and end punctuation strings with instances 0 and 1.
     */
    protected void writePunctuation(RecordEncoder writer, boolean letterEdited)
            throws IOException {
        int begin = writer.position();
        writer.writeRecordHeader(0x02, 0x0f, 0xfc8, 0x00);
        writer.writeRecordHeader(0x03, 0x00, 0xfd2, 0x04);
        if (letterEdited) {
            boolean isCustom = this.styleManager.isFirstCharCustom(this.document);
            if (isCustom) {
                String str = null;
                writer.writeInt(0x02);
                if (isCustom) {
                    str = this.styleManager.getStartPunctuation(this.document);
                    if ((str != null) && (str.length() > 0)) {
                        writer.writeString(0x00, str);
                    }
                    str = this.styleManager.getEndPunctuation(this.document);
                    if ((str != null) && (str.length() > 0)) {
                        writer.writeString(0x01, str);
                    }
                }
            } else {
                writer.writeInt(0x00);
            }
        } else {
            writer.writeInt(0x01);
        }
        writer.endBlock(begin);
    }

    /**
     * Starts the text block for one shape. It creates the encoder, sets the layout context and
     * simple mode, writes the header record with the mapped element code, adds that code as the
     * first bullet reference, and then writes the shape's element if the shape has text content.
     */
    public void writeHeader(BufferedRandomFile aFile,
                            Table contextTable, ShapeObject host, int mask, Vector bulletRefs,
                            boolean skipTabs) throws IOException {
        //init writer
        this.writer = new RecordEncoder(aFile);
        this.composeContext = contextTable;

        ShapeTextObject textObj;
        ComposeElement element;
        int up = host.getSmallValue();

        int elementCode;
        // Simple mode applies only to small value 12, and then only to a locked slide (type 4) or
        // to the locked slide of a notes page (type 5). Any other context type with value 12 keeps
        // the value from the previous call.
        if (up == 12) {
            if (contextTable.getTypeCode() == 5) {
                this.isSimpleMode = ((ImageShape) contextTable).getNotesSlide().isLocked(); // the notes page's slide, as a slide (type 4) reads its own
            } else if (contextTable.getTypeCode() == 4) {
                this.isSimpleMode = ((SlideLayout) contextTable).isLocked();
            }

        } else {
            this.isSimpleMode = false;
        }
        int down = host.getSpanIndex();
        // init mode according to element up/down flags
        this.setMode(up, down);
        // Header record of type 0xf9f with instance mask and a 4-byte body holding the element
        // code.
        this.writer.writeRecordHeader(mask, 0x00, 0xf9f, 0x04);
        // fontSizeChanged is cleared for each shape and set again only for element code 7. While
        // set, writeCharDiff writes font sizes inherited from the based style.
        if (this.fontSizeChanged) {
            this.fontSizeChanged = false;
        }
        elementCode = this.mapElementType(this.composeContext, up, down);
        if (elementCode == 7) {
            this.fontSizeChanged = true;
        }
        this.writer.writeValue(elementCode, 0x04);

        // With mask 2 the first entry is 9 instead of the element code.
        if (bulletRefs != null) {
            if (mask == 2) {
                bulletRefs.add(Integer.valueOf(9));
            } else {
                bulletRefs.add(Integer.valueOf(elementCode));
            }
        }
        // A shape without text content or element still gets the header record, but no body.
        if ((textObj = (ShapeTextObject) host.getContent()) != null) {
            if ((element = textObj.getOrCreateElement()) != null) {
                this.writeElement(textObj, element, up, false, bulletRefs,
                        skipTabs);
            }
        }
    }

    /**
     * Writes a document text block: element code 7, mode 0, no simple mode, and font sizes always
     * written. It passes element type 0 and no bullet references, and isDocument suppresses the
     * default span record in writeBody.
     */
    public void writeDocument(BufferedRandomFile aFile,
                              ComposeElement ce, ShapeObject exCell, Table layout) throws IOException {

        this.composeContext = layout;
        this.writer = new RecordEncoder(aFile);

        mode = 0;
        this.isSimpleMode = false;
        this.writer.writeRecordHeader(0x00, 0x00, 0xf9f, 0x04);
        this.writer.writeValue(7, 0x04);
        this.fontSizeChanged = true;
        this.writeElement((ShapeTextObject) exCell.getContent(), ce, 0x00,
                true, null, false);
    }

    /**
     * Translates a cell attribute and its link into interactive-info records. It resolves the
     * target text, maps the attribute's kind and spacing to an action kind, sub kind and tag, adds
     * sound and selection flags, and writes the record through writeTableInfo. Finally it appends
     * a description to SheetFormatHelper.borderList, a static list shared by every instance.
     */
    public void writeFieldInfo(CellAttribute ca, int slot, RecordEncoder writer,
                               HyperLink link) throws IOException {
        int linkType = ca.getKind();
        boolean status = true;
        int base = 0;
        int vgcTag = 0;
        int tmp = 0;
        int subKind = 0;
        String title = "";
        int linkedSrc = 0;
        String linkStr;
        String annot;
        if (linkType != 0) {
            if (link == null) {
                link = ca.getTarget();
            }
            // A new id is taken for every linked attribute; it is set back to 0 further down for
            // the kinds that carry no id.
            tmp = RecordEncoder.nextId();
            vgcTag = ca.getSpacing();
            if (link == null) {
                linkStr = ca.getTitle();
            } else {
                // The target is resolved against the output file's absolute path, falling back to
                // the attribute's title when it resolves to nothing.
                linkStr = link.resolveTarget(this.file.getAbsolutePath());
                if ((linkStr == null) || linkStr.length() == 0) {
                    linkStr = ca.getTitle();
                }
            }
            // Kind 1 with spacing 11, on a link of type 1 and sub type 2, picks its tag from the
            // link's mode: 0 gives 7, 1 gives 6 and 2 the link's own field type. Without any link,
            // kind and tag both drop to 0.
            if ((linkType == 1) && (vgcTag == 11)) {
                if (link != null) {
                    int subType = link.getType();
                    int linkMode = link.getSubType();
                    if (subType == 1 && linkMode == 2) {
                        int mailMode = link.getMode();
                        linkType = 1;
                        if (mailMode == 2) {
                            vgcTag = link.getFieldType();
                        } else if (mailMode == 0) {
                            vgcTag = 7;
                        } else if (mailMode == 1) {
                            vgcTag = 6;
                        }
                    }
                } else {
                    vgcTag = 0;
                    linkType = 0;
                }
            }
            if (linkType == 1) {
                // Kind 1 is mapped by tag: 0 to 5 become kind 3 with sub kinds 1 to 6 and the same
                // tag, except tag 5, which becomes 255. Tag 6 becomes kind 7, tags 7 to 10 become
                // kind 4, and tag 11 becomes kind 4 only when there is a link.
                switch (vgcTag) {
                    case 0:
                        linkType = 3;
                        subKind = 1;
                        vgcTag = 0;
                        break;
                    case 1:
                        linkType = 3;
                        subKind = 2;
                        vgcTag = 1;
                        break;
                    case 2:
                        linkType = 3;
                        subKind = 3;
                        vgcTag = 2;
                        break;
                    case 3:
                        linkType = 3;
                        subKind = 4;
                        vgcTag = 3;
                        break;
                    case 4:
                        linkType = 3;
                        subKind = 5;
                        vgcTag = 4;
                        break;
                    case 5:
                        linkType = 3;
                        subKind = 6;
                        vgcTag = 255;
                        break;
                    // Tag 6 looks the target up by name in the model's cache holder and uses the
                    // first slide id and its index. A name with no ids gives -1 and index 0, an
                    // unknown name gives 0 and 0, and a missing holder leaves both at 0.
                    case 6: {
                        linkType = 7;
                        vgcTag = 6;
                        IndexListStore names = this.sourceDoc.getCacheHolder();
                        if (names != null) {
                            IndexList entry = names.find(linkStr);
                            if (entry != null) {
                                int[] ids = entry.getSlideIds();
                                if (ids != null && ids.length > 0) {
                                    linkedSrc = ids[0];
                                    base = this.sourceDoc.indexOfId(linkedSrc);
                                } else {
                                    linkedSrc = -1;
                                    base = 0;
                                }
                            } else {
                                linkedSrc = 0;
                                base = 0;
                            }
                        }
                        break;
                    }
                    // Tag 7 takes the source id from the attribute's padding, or from the link
                    // when the padding is -1; an id whose index is -1 is replaced by 0, with index
                    // 0.
                    case 7:
                        linkType = 4;
                        vgcTag = 7;
                        linkedSrc = ca.getPadding();
                        if (linkedSrc == -1 && link != null) {
                            linkedSrc = link.getSourceId();
                        }
                        if (linkedSrc != -1) {
                            base = this.sourceDoc.indexOfId(linkedSrc);
                            if (base == -1) {
                                linkedSrc = 0;
                                base = 0;
                                vgcTag = 7;
                            }
                        }
                        break;
                    case 8:
                        linkType = 4;
                        vgcTag = 8;
                        if (link != null && link.getType() == 3) {
                            linkStr = "" + linkStr;
                            vgcTag = 8;
                        }
                        break;
                    // A target longer than three characters whose first three are ftp, in any
                    // case, gets tag 8 instead of 10.
                    case 9:
                        linkType = 4;
                        vgcTag = 10;
                        if (linkStr != null && linkStr.length() > 3) {
                            String ss1 = linkStr.substring(0, 3);
                            vgcTag = ss1.equalsIgnoreCase("") || ss1.equalsIgnoreCase("ftp") ? 8 : vgcTag;
                        }
                        break;
                    case 10: {
                        linkType = 4;
                        vgcTag = 9;
                        int slotpos = linkStr.lastIndexOf("");
                        if (slotpos != -1) {
                            slotpos = slotpos + 4;
                            linkStr = linkStr.substring(0, slotpos);
                            vgcTag = 9;
                        }
                        break;
                    }
                    // With a link, tag 11 becomes kind 4, with tag 8 for link type 3 and 10
                    // otherwise; without a link it stays kind 1 with tag 11.
                    case 11:
                        if (link != null) {
                            int targetType = link.getType();
                            linkType = 4;
                            if (targetType == 3) {
                                vgcTag = 8;
                                linkStr = "" + linkStr;
                            } else {
                                vgcTag = 10;
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (linkType == 2) {
                linkType = 2;
                vgcTag = 255;
            } else if (linkType == 3) {
                linkType = 1;
                vgcTag = 0;
            } else if (linkType == 4) {
                linkType = 6;
                vgcTag = 255;
            }
            // These checks use the mapped values: kinds 2 and 6, and sub kind 5 with tag 4, are
            // not enabled. Only kind 2, and kind 4 with tag 7, 8 or 10, keep the target as
            // annotation, and kinds 2 and 7 keep it as title.
            if (linkType == 2 || linkType == 6 || subKind == 5 && vgcTag == 4) {
                status = false;
            }
            if (linkType != 2 && (linkType != 4 || vgcTag != 7 && vgcTag != 8 && vgcTag != 10)) {
                annot = "";
            } else {
                annot = linkStr;
            }
            if (linkType == 2 || linkType == 7) {
                title = linkStr;
            }
            // The id from nextId is dropped for kind 2, for tag 255, and for sub kind 5 with tag
            // 4.
            if (linkType == 2 || vgcTag == 255 || subKind == 5 && vgcTag == 4) {
                tmp = 0;
            }
        } else {
            linkedSrc = 0;
            linkStr = "";
            base = 0;
            annot = "";
            status = false;
        }
        // Tag 255 or kind 2 always disables the record, whatever status says.
        boolean enabled = vgcTag != 255 && linkType != 2 ? status : false;
        int hasAction;
        int soundId;
        int flags;
        // An enabled attribute has an action. Border 1 sets flag bit 1 without a sound; any other
        // border value registers a sound with SoundWriter and writes its id.
        if ((ca.isEnabled())) {
            hasAction = 1;
            int motif = ca.getBorder();
            if (motif == 1) {
                flags = BiffUtil.setBit(0, 0x01, true);
                soundId = 0;
            } else {
                emo.fc.drawing.SoundWriter soundWriter = emo.fc.drawing.SoundWriter.getInstance();
                soundWriter.setSoundTarget(motif, ca.getSubtitle(), this.docContext);
                soundId = soundWriter.getSoundId();
                flags = 0;
            }

        } else {
            hasAction = 0;
            soundId = 0;
            flags = 0;
        }
        int selected;
        // Selection sets flag bit 0 on top of the action flags.
        if (ca.isSelected()) {
            flags = BiffUtil.setBit(flags, 0x00, true);
            selected = 1;
        } else {
            selected = 0;
        }
        // Slot 1 puts instance 16 on the container, matching the 0x10 range record that
        // writeRunRecords writes after it.
        int mask = (slot == 0) ? 0 : 16;
        // Without kind, action or selection, the record is written empty except for tag 255 and
        // the title.
        if (linkType == 0 && hasAction == 0 && selected == 0) {
            this.writeTableInfo(writer, mask, 0x00, 0x00, 0x00, 0x00, 0x00, 0xff,
                    title);
        } else {
            this.writeTableInfo(writer, mask, soundId, tmp, linkType, subKind,
                    flags, vgcTag, title);
        }
        // The description keeps the mapped kind, tag, target, source id, index, annotation,
        // enabled state and id. It also replaces lastRecord.
        lastRecord = new emo.fc.b.ppt.ClipSupport();
        lastRecord.setMode(slot);
        lastRecord.setType(linkType);
        lastRecord.setSubType(vgcTag);
        lastRecord.setName(linkStr);
        lastRecord.setIndex(linkedSrc);
        lastRecord.setCount(base);
        lastRecord.setFlags(0);
        lastRecord.setText(annot);
        lastRecord.setEnabled(enabled);
        lastRecord.setAlign(tmp);
        if (SheetFormatHelper.borderList == null) {
            SheetFormatHelper.borderList = new Vector<>();
        }
        SheetFormatHelper.borderList.add(lastRecord);
    }

    /**
     * Writes the tab-stop record for a shape's element directly to the given file.
     */
    public void writeTabs(ShapeTextObject host, BufferedRandomFile aFile)
            throws IOException {
        ComposeElement elem = host.getOrCreateElement();
        this.writeTabStops(elem, aFile);
    }

    /**
     * Writes a tab and indent record of type 0xfa6 straight to the file in little-endian order.
     * The mask gets bit 0 for a default tab other than 72, bit 2 when the first paragraph has tab
     * stops, and bits 3 to 7 for each indent group found. Nothing is written when the mask stays 0
     * or the first paragraph is missing.
     */
    public void writeTabStops(ComposeElement elem, BufferedRandomFile out)
            throws IOException {
        if (elem == null) {
            return;
        }
        int mask = 0;
        float tempFloat = 0;

        tempFloat = this.styleManager.getDocTab(elem.getAttributes());
        if (tempFloat != 72.0F) {
            mask = BiffUtil.setBit(0, 0x00, true);
        }

        // Ten slots preset to 0, meaning unset: slots 0 to 4 and 5 to 9 hold the two indents of
        // groups 0 to 4.
        IntList indents = new IntList(10);
        for (int i = 0; i < 10; i++) {
            indents.add(0x00);
        }
        int sRow = elem.getStartParaRow(null);
        int eRow = elem.getEndParaRow(null);
        for (int row = sRow; row < eRow; row++) {
            ParagraphElement parEle = (ParagraphElement) elem.getSheet().getCellObjectForFC(row,
                    0x00);
            if (parEle == null) {
                continue;
            }
            int lvl = this.styleManager.getParaLevel(parEle);
            // Levels 0 and 1 share group 0, levels 2, 3 and 4 take groups 1 to 3, and levels 5 to
            // 8 share group 4. Only the first paragraph found for each group is recorded, because
            // its mask bit then blocks the rest.
            if ((lvl == 0x00) || (lvl == 0x01)) {
                if (BiffUtil.testBit(mask, 0x03) == false) {
                    mask = this.writeParaIndents(0x00, parEle, indents, mask);
                }
            } else if (lvl == 0x02) {
                if (BiffUtil.testBit(mask, 0x04) == false) {
                    mask = this.writeParaIndents(0x01, parEle, indents, mask);
                }
            } else if (lvl == 0x03) {
                if (BiffUtil.testBit(mask, 0x05) == false) {
                    mask = this.writeParaIndents(0x02, parEle, indents, mask);
                }
            } else if (lvl == 0x04) {
                if (BiffUtil.testBit(mask, 0x06) == false) {
                    mask = this.writeParaIndents(0x03, parEle, indents, mask);
                }
            } else if (lvl >= 0x05 && lvl <= 0x08) {
                if (BiffUtil.testBit(mask, 0x07) == false) {
                    mask = this.writeParaIndents(0x04, parEle, indents, mask);
                }
            }
        }
        ParagraphElement parEle = (ParagraphElement) elem.getSheet().getCellObjectForFC(sRow,
                0x00);
        if (parEle == null) {
            return;
        }
        short[] TBD = this.styleManager.getTabset(parEle);
        int iTabs = 0;
        // Tab stops are stored in threes, so a 6-value array means two stops.
        if ((TBD != null) && (TBD.length > 0)) {
            iTabs = TBD.length / 3;
            mask = BiffUtil.setBit(mask, 0x02, true);
        }
        if (mask != 0) {
            int hb;
            // The header is written by hand: a zero version word, the type, and four placeholder
            // bytes for the length, which is patched at the end.
            out.writeShortLE(0x00);
            out.writeShortLE(0xfa6);
            hb = out.position();

            out.writeZeros(0x04);
            out.writeIntLE(mask);
            if (BiffUtil.testBit(mask, 0x00)) {
                // The default tab is truncated before scaling, so 36.5 points gives 288.
                out.writeShortLE(((int) tempFloat) * 8);
            }
            if (iTabs > 0) {
                out.writeShortLE(iTabs);
                for (int i = 0; i < iTabs; i++) {
                    out.writeShortLE((int) (ClipSupport.getAttributeValue(
                            TBD, i) * 8));
                    out.writeShortLE(ClipSupport.getAttributeFlags(TBD, i));
                }
            }

            int value;
            // Each group writes slot which and then slot which+5, skipping slots still at 0 and
            // writing a stored -1 as 0.
            if (BiffUtil.testBit(mask, 0x03)) {
                if ((value = indents.get(0x00)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
                if ((value = indents.get(0x05)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
            }
            if (BiffUtil.testBit(mask, 0x04)) {
                if ((value = indents.get(0x01)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
                if ((value = indents.get(0x06)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
            }
            if (BiffUtil.testBit(mask, 0x05)) {
                if ((value = indents.get(0x02)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
                if ((value = indents.get(0x07)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
            }
            if (BiffUtil.testBit(mask, 0x06)) {
                if ((value = indents.get(0x03)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
                if ((value = indents.get(0x08)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
            }
            if (BiffUtil.testBit(mask, 0x07)) {
                if ((value = indents.get(0x04)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
                if ((value = indents.get(0x09)) != 0x00) {
                    value = (value == -1) ? 0 : value;
                    out.writeShortLE(value);
                }
            }
            // The length counts everything after the four length bytes.
            int pos = out.position();
            out.writeIntAt(hb, pos - hb - 0x04);
        }
    }

    /**
     * Fills bulletRefs with one entry per paragraph of the element without writing anything.
     * Entries are -1 for no visible bullet, {format code, level} for a numbered bullet, a
     * string-table index for a picture bullet, or -4 when the paragraph's own bullet is plain but
     * its based style's bullet is numbered or a picture. The list is emptied when no paragraph
     * yields a list item.
     */
    public void collectBullets(Vector bulletRefs, ComposeElement ce) {
        AuxSheet sheet = ce.getSheet();
        int type = sheet.getType();
        // The document is chosen from the sheet type as in writeElement; for other sheet types the
        // previous doc is kept.
        if (type == 0) {
            this.doc = this.document;
        } else if (type == 1) {
            this.doc = this.auxDocument;
        }
        int sRow = ce.getStartParaRow(this.doc);
        int eRow = ce.getEndParaRow(this.doc);
        this.hasListItems = false;
        AuxSheet docAuxSheet = this.doc.getAuxSheet();
        for (int row = sRow; row < eRow; row++) {
            ParagraphElement parEle = (ParagraphElement) sheet.getCellObjectForFC(row, 0x00);
            if ((ClipSupport.hasAttributeValue(parEle, -10, this.doc)) == false) {
                bulletRefs.add(Integer.valueOf(-1));
            } else if (this.styleManager.isHideBulletNumber(parEle)) {
                bulletRefs.add(Integer.valueOf(-1));
            } else {
                int bulletIdx = this.styleManager.getBNIndex(parEle);
                int minor = this.styleManager.getBNLevel(parEle);
                if (minor < 0) {
                    minor = 0;
                }
                // Here the bullet formats come from the aux sheet of the chosen document, at row
                // 53 plus the level, with a negative level counted as 0.
                CharFormat bulletInfo = (CharFormat) docAuxSheet.getCellObjectForFC(minor + 0x35,
                        bulletIdx);
                if (bulletInfo != null) {
                    byte shapeCode = bulletInfo.getKind();
                    if ((shapeCode != 23) && (shapeCode != -1)) {
                        this.hasListItems = true;
                        bulletRefs.add(new int[]{SheetFormatHelper.chooseFormatCode(bulletInfo.getData()[0],
                                (short) bulletInfo.getKind(), bulletInfo.getChars()), bulletInfo.getLevel()});
                    } else if (bulletInfo.isSpecial()) {
                        String imgFName = bulletInfo.resolveFileName();
                        if (!bulletInfo.isMarked()) {
                            imgFName = emo.dialog.PathUtil.getPath(7) + imgFName;
                        }
                        if (imgFName != null) {
                            if (!PictureFiles.isLocalFile(imgFName)) {
                                imgFName = PictureFiles.resolvePath(bulletInfo, 0x02);
                            }
                            bulletRefs.add(Integer.valueOf(internString(imgFName)));
                            this.hasListItems = true;
                        } else {
                            bulletRefs.add(Integer.valueOf(-1));
                        }
                    } else {
                        bulletRefs.add(Integer.valueOf(-1));
                        // A plain bullet with the based-style key checks the based style in row
                        // 50. When that style has a visible numbered or picture bullet, the -1
                        // just added is replaced by -4.
                        if ((ClipSupport.hasAttributeValue(parEle, -307, this.doc))) {
                            short[] baseArr = (short[]) this.auxSheet.getCellObjectForFC(0x32,
                                    this.styleManager.getBasedStyle(parEle));
                            if (baseArr != null) {
                                AttributeArraySet baseTAttrs = new AttributeArraySet(baseArr);
                                if ((ClipSupport.hasAttributeValue(baseTAttrs, -10, this.doc))
                                        && !this.styleManager.isHideBulletNumber(baseTAttrs)) {
                                    int baseIdx = this.styleManager.getBNIndex(baseTAttrs);
                                    int baseLvl = this.styleManager.getBNLevel(baseTAttrs);
                                    if (baseLvl < 0) {
                                        baseLvl = 0;
                                    }
                                    CharFormat baseInfo = (CharFormat) this.auxSheet.getCellObjectForFC(baseLvl + 0x35,
                                            baseIdx);
                                    if (baseInfo != null) {
                                        byte baseCode = baseInfo.getKind();
                                        if ((baseCode != 23) && (baseCode != -1) || baseInfo.isSpecial()) {
                                            bulletRefs.remove(bulletRefs.size() - 1);
                                            bulletRefs.add(Integer.valueOf(-4));
                                            this.hasListItems = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    bulletRefs.add(Integer.valueOf(-1));
                }
            }
        }
        if (this.hasListItems == false) {
            bulletRefs.clear();
        }
    }

    /**
     * Returns the style attributes stored at column attrId of row 50 of the aux sheet, or an empty
     * set when that cell is empty, so callers never get null.
     */
    public AttributeArraySet getStyleById(int attrId) {
        short[] arr = (short[]) this.auxSheet.getCellObjectForFC(0x32, attrId);
        if (arr == null) {
            return new AttributeArraySet();
        }
        return new AttributeArraySet(arr);
    }

    /**
     * Returns the nested table carried by the first paragraph of the shape's element, read from
     * the aux sheet, or null when the shape, its element or that paragraph is missing.
     */
    public SheetView getParaStyleOf(ShapeTextObject tfe) {
        if (tfe == null) {
            return null;
        }
        ComposeElement ce = tfe.getOrCreateElement();
        if (ce == null) {
            return null;
        }
        ParagraphElement parEle = (ParagraphElement) this.auxSheet.getCellObjectForFC(ce.getStartParaRow(null),
                0x00);
        if (parEle == null) {
            return null;
        }
        return CellMerge.getNestedTable(parEle, this.auxDocument); // the table the paragraph carries (16048 -> slot 89)
    }
}
