/*
 * Keeps the tree of fields in a word-processing document in step with their text. Each node spans
 * an opening brace, code text, a hidden separator, result text and a closing brace; nodes link to
 * parent, first child and siblings and are stored in the auxiliary sheet under tag 64. Insertion
 * runs insertFieldBlock, insertFieldArray, insertFieldText and updateFieldResult in that order,
 * and refreshing goes through updateFieldsTree, refreshFieldText and computeFieldResult.
 * Selection, caret and edit checks widen or move offsets so fields are not split, and clipboard
 * hooks copy, paste and drop nodes with the text. The static showFieldCodes flag decides which
 * parts are hidden.
 */
package emo.wp.funcs.field2;

import emo.core.fieldcodes.DocumentConstants;
import emo.dialog.ErrorDialog;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.resource.strings.wp.ShapeStrings;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.config.SettingsAccessor;
import emo.config.SheetUtils;
import emo.ss.formula.DateFunctions;
import emo.ss.formula2.FormulaContext;
import emo.text.handler.EditorState;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.layout.TextRun;
import emo.text.style2.ClipHandler;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import emo.wp.charcount.WordCounter;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.TextLayout;
import emo.wp.layout.TextRunView;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.MUtilities2;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Serves as the document's clip handler for fields, so copy, cut, paste, remove and filter run
 * alongside text edits. It is also a Runnable that refreshes the fields queued by addPendingField.
 * getFlag reports 4 as this handler's flag.
 */
public class FieldHandler extends WpFuncBase implements ClipHandler, Runnable {
    /**
     * The model being edited; every offset method reads node positions through it. dispose sets it
     * to null, and run returns at once after that.
     */
    private DocumentModel document;
    private Vector cache;
    private boolean trackingEnabled;
    private boolean fieldsEnabled;
    /**
     * Fields queued for a deferred refresh. The list is created on the first addPendingField call,
     * then emptied and set back to null at the end of run, so each run starts a new queue.
     */
    private ArrayList<FieldNode> pendingFields;
    /**
     * Static, so every handler instance shares it. True means field codes are visible and results
     * hidden, false the opposite. insertFieldBlock, insertFieldText, updateFieldResult and
     * refreshFieldText all read it to pick hidden flags.
     */
    private static boolean showFieldCodes;
    /**
     * Set only while removeFieldFromDocument calls removeFrom on a node. remove and
     * checkRangeEditable return early while it is true, so the text removed for the field itself
     * is not treated as an edit of other fields.
     */
    private boolean suppressUpdates;
    public static boolean legacyMode = false;

    public void reset() {
    }

    /**
     * Tracking and fields start enabled; in this class only the getters read these two flags.
     */
    public FieldHandler(DocumentModel document) {
        this.trackingEnabled = true;
        this.fieldsEnabled = true;
        this.document = document;
    }

    // Inserts the "{", "|" and "}" marks of an empty field and registers the new field node.
    private FieldNode insertFieldBlock(long offset, final TextAttributes a, final boolean autoSave, final int fieldCode) {
        // autoSave chooses the model's insertString, otherwise WPDocument.hinsertString. Both
        // branches write the same three marks with the same hidden flags.
        if (autoSave) {
            // The braces take hidden = !showFieldCodes, while the separator is always hidden. The
            // shared attribute set a is changed in place and leaves with the brace setting.
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, !showFieldCodes);
            // insertString returns the offset it actually used, and the separator and closing
            // brace are placed relative to it. A return of 100 puts "{" at 100, "|" at 101 and "}"
            // at 102.
            offset = this.document.insertString(offset, "{", a);
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, true);
            this.document.insertString(offset + 1L, "|", a);
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, !showFieldCodes);
            this.document.insertString(offset + 2L, "}", a);
        }
        else {
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, !showFieldCodes);
            ((WPDocument)this.document).hinsertString(offset, "{", a);
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, true);
            ((WPDocument)this.document).hinsertString(offset + 1L, "|", a);
            this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, !showFieldCodes);
            ((WPDocument)this.document).hinsertString(offset + 2L, "}", a);
        }
        // Start is the opening brace and the result offset is where the closing brace sits, just
        // after the separator; end is one past it. With marks at 100, 101 and 102 the node is 100,
        // 102, 103. Code text goes in later at start + 1 and result text at the result offset, so
        // the closing brace stays at end - 1.
        final FieldNode field = new FieldNode(offset, offset + 2L, offset + 3L, this.document);
        field.setType(fieldCode);
        // Registers the node under tag 64 through insertFieldArray with fromUndo and autoSave
        // false. The node gets the next free column index and is linked into the top-level chain
        // or under the field that contains it.
        this.removeFieldsAndShift(field, 64, false, false);
        return field;
    }

    /**
     * Walks down from field to the deepest child that strictly contains offset. Children are
     * scanned in start order, and the scan stops at the first child that starts after offset. With
     * includeStart, a child that starts exactly at offset is returned as is. If no child applies,
     * the field itself is returned; a null field gives null.
     */
    private FieldNode findInnermostChild(FieldNode field, long offset, boolean includeStart) {
        if (field != null) {
            if (field.getFirstChild(this.document) != null) {
                FieldNode child = field.getFirstChild(this.document);
                while (child != null && child.getStartOffset(this.document) <= offset) {
                    if (child.getStartOffset(this.document) == offset && includeStart) {
                        return child;
                    }
                    if (child.getStartOffset(this.document) < offset && child.getEndOffset(this.document) > offset) {
                        return this.findInnermostChild(child, offset, includeStart);
                    }
                    child = child.getNext(this.document);
                }
                return field;
            }
            return field;
        }
        return null;
    }

    /**
     * Computes a field's result text from its type and code text; many types delegate to
     * computeDocProperty with a fixed property name. Some branches also change attrs: bold for
     * unknown-property text, or a replacement font name for types 124 and 125. updateFieldResult
     * inserts the result with that changed set. A null code, the listed null-result types and any
     * unlisted type give null, which the caller turns into empty text.
     */
    private String computeFieldResult(final long offset, final String code, final AttributeArraySet attrs, final FieldNode field) {
        final int type = field.getType();
        if (code == null) {
            return null;
        }
        // value is the trimmed code that most branches parse; types 47, 48 and 60 read the
        // untrimmed code instead.
        final String value = code.trim();
        String s;
        switch (type) {
            case 47: {
                s = FieldParser.getSwitchValue(code, true);
                break;
            }
            case 48: {
                s = FieldParser.getArgument(code);
                break;
            }
            case 49: {
                // The section index of offset is used as a sheet index in the workbook, and that
                // sheet's name is returned after the case switch is applied.
                final int section = this.document.getSectionIndex(offset);
                final String name = this.document.getSysSheet().getParent().getWorkBook().getSheetFromIndex(section).getName();
                final int swh = FieldParser.getCaseSwitch(code);
                s = FieldParser.changeCase(swh, name);
                break;
            }
            case 55: {
                s = emo.wp.funcs.pagenum.PageNumberFormatter.getPageNumberText(field.getStartOffset(this.document), value, this.getDocument());
                break;
            }
            case 56: {
                s = this.computeDocProperty(value, "RevNum");
                break;
            }
            case 57: {
                // The number is the section index plus one. A numbering type of -1 means no
                // numbering switch, so a numeric picture switch is tried next, with plain decimal
                // as the last resort. Section index 2 with no switches gives "3".
                final int page = this.document.getSectionIndex(offset) + 1;
                final int num = FieldParser.getNumberingType(value);
                if (num == -1) {
                    final String format = FieldParser.parseNumericSwitch(value);
                    if (format == null || format.trim().equals("")) {
                        s = "" + page;
                        break;
                    }
                    s = FieldParser.formatValue(format, (double)page);
                    break;
                }
                s = FieldParser.formatNumber(num, page);
                break;
            }
            case 58: {
                // Counts items before the section's first offset and before its last offset, so
                // the difference plus one is the count within the section: counts of 4 and 6 give
                // 3. Both counts come from the active text pane's layout.
                final int section = TextLayout.countItemsBefore(this.document.getSection(offset).getStartOffset(this.document), false, EditOps.getActiveTextPane(), 10);
                final int sectpage = TextLayout.countItemsBefore(this.document.getSection(offset).getEndOffset(this.document) - 1L, false, EditOps.getActiveTextPane(), 10) - section + 1;
                final int num = FieldParser.getNumberingType(value);
                if (num == -1) {
                    final String format = FieldParser.parseNumericSwitch(value);
                    if (format == null || format.trim().equals("")) {
                        s = "" + sectpage;
                        break;
                    }
                    s = FieldParser.formatValue(format, (double)sectpage);
                    break;
                }
                s = FieldParser.formatNumber(num, sectpage);
                break;
            }
            case 59: {
                // Delegated to the handler registered under 16, with the argument parsed from the
                // code; that handler formats the text and may use attrs.
                final emo.wp.funcs.caption.CaptionField cpf = (emo.wp.funcs.caption.CaptionField)this.document.getHandler(16);
                s = cpf.formatRefText(field, FieldParser.parseSeqArgument(value), attrs);
                break;
            }
            case 60: {
                s = this.evaluateFormula(code);
                break;
            }
            case 64: {
                s = null;
                break;
            }
            case 66: {
                s = null;
                break;
            }
            case 71: {
                final emo.wp.funcs.frame.FrameHandler fh = (emo.wp.funcs.frame.FrameHandler)this.document.getHandler(15);
                s = fh.computeResult(offset, value, field, attrs);
                break;
            }
            case 74: {
                final emo.wp.funcs.caption.CaptionField cpf = (emo.wp.funcs.caption.CaptionField)this.document.getHandler(16);
                s = cpf.formatSeqValue(offset, value, field, attrs);
                break;
            }
            case 75: {
                s = this.computeDocProperty(value, "CreateDate");
                break;
            }
            case 76: {
                // The current time as a day number, formatted with the @ switch picture or, when
                // none is given, with the default picture from the document manager attributes.
                final double oleDate = DateFunctions.now(false);
                final String format = FieldParser.parseAtSwitch(value);
                s = FieldParser.formatValue(oleDate, format == null || format.trim().equals("") ? (String)DocumentManager.getAttribute(0, 36, 2) : format);
                break;
            }
            case 77: {
                s = this.computeDocProperty(value, "EditTime");
                break;
            }
            case 78: {
                s = this.computeDocProperty(value, "PrintDate");
                break;
            }
            case 79: {
                s = this.computeDocProperty(value, "SaveDate");
                break;
            }
            case 80: {
                final double oleDate = DateFunctions.now(false);
                String format = FieldParser.parseAtSwitch(value);
                if (format == null || format.trim().equals("")) {
                    format = (String)DocumentManager.getAttribute(0, 36, 2);
                }
                // After the default picture is chosen, lowercase am/pm is rewritten to uppercase
                // before formatting; a null picture is passed on unchanged.
                s = FieldParser.formatValue(oleDate, format != null ? format.replaceAll("am/pm", "AM/PM") : format);
                break;
            }
            case 81: {
                s = null;
                break;
            }
            case 86: {
                s = null;
                break;
            }
            case 87: {
                ((emo.wp.funcs.field3.FieldInserter)this.document.getHandler(12)).insertHiddenField(field);
                s = null;
                break;
            }
            case 88: {
                s = this.computeDocProperty(value, "Author");
                break;
            }
            case 89: {
                s = this.computeDocProperty(value, "Comments");
                break;
            }
            case 90: {
                // The argument after the keyword is compared without case against the summary
                // property names by index. Each match goes to the matching property computation or
                // workbook getter. A null or blank argument falls to the bold unknown-property
                // text at the end.
                s = FieldParser.parseArgumentAfter(value, 90);
                if (s != null && !s.trim().equals("")) {
                    s = s.trim();
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[0])) {
                        s = this.computeDocProperty(value, "Author");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[1])) {
                        s = this.computeDocProperty(value, "FileSize");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[2])) {
                        s = SheetUtils.getCategory(this.document.getAuxSheet().getParent());
                        s = FieldParser.changeCase(FieldParser.getCaseSwitch(value), s);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[3])) {
                        s = this.computeDocProperty(value, "NumChars");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[4])) {
                        final int tag = WordCounter.countCharsInDocument(this.document, false, false);
                        s = FieldParser.formatNumber(FieldParser.getNumberingType(value), tag);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[5])) {
                        s = this.computeDocProperty(value, "Comments");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[6])) {
                        s = SheetUtils.getCompany(this.document.getAuxSheet().getParent());
                        s = FieldParser.changeCase(FieldParser.getCaseSwitch(value), s);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[7])) {
                        s = this.computeDocProperty(value, "CreateDate");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[8])) {
                        s = this.computeDocProperty(value, "Keywords");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[9])) {
                        s = this.computeDocProperty(value, "PrintDate");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[10])) {
                        s = this.computeDocProperty(value, "LastSavedBy");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[11])) {
                        s = this.computeDocProperty(value, "SaveDate");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[12])) {
                        final int length = TextLayout.getDocumentLength(EditOps.getActiveTextPane());
                        s = String.valueOf(length);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[13])) {
                        s = SheetUtils.getManager(this.document.getAuxSheet().getParent());
                        s = FieldParser.changeCase(FieldParser.getCaseSwitch(value), s);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[14])) {
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[15])) {
                        s = this.computeDocProperty(value, "NumPages");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[16])) {
                        final int tag = this.document.getParagraphCount0(0L);
                        s = FieldParser.formatNumber(FieldParser.getNumberingType(value), tag);
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[17])) {
                        s = this.computeDocProperty(value, "RevNum");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[18])) {
                        s = this.computeDocProperty(value, "Subject");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[19])) {
                        s = this.computeDocProperty(value, "Template");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[20])) {
                        s = this.computeDocProperty(value, "Title");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[21])) {
                        s = this.computeDocProperty(value, "EditTime");
                        break;
                    }
                    if (s.equalsIgnoreCase(DocumentConstants.summaryPropertyNames[22])) {
                        s = this.computeDocProperty(value, "NumWords");
                        break;
                    }
                    // Any other name is looked up as a custom workbook property with ".value"
                    // appended, so an argument of Client reads Client.value. A missing property
                    // yields the unknown-property message in bold.
                    final Object obj = this.document.getSysSheet().getParent().getProperty(s + ".value");
                    if (obj != null) {
                        s = obj.toString();
                        break;
                    }
                    this.document.getAttributeStyleManager().setBold(attrs, true);
                    s = ShapeStrings.unknownPropertyMessage;
                    break;
                }
                this.document.getAttributeStyleManager().setBold(attrs, true);
                s = ShapeStrings.unknownPropertyMessage;
                break;
            }
            case 91: {
                s = this.computeDocProperty(value, "FileName");
                break;
            }
            case 92: {
                final int swh = FieldParser.getCaseSwitch(value);
                final String title = this.document.getSysSheet().getParent().getPath();
                s = FieldParser.changeCase(swh, title);
                break;
            }
            case 93: {
                s = this.computeDocProperty(value, "FileSize");
                break;
            }
            case 94: {
                s = FieldParser.parseArgumentAfter(value, 94);
                if (s != null && !s.trim().equals("")) {
                    s = s.trim();
                    // Only the listed property names are accepted. The first four characters of
                    // value, the length of "Info", are cut off before it goes to
                    // computeDocProperty, so "Info Title \* Upper" is passed on as "Title \*
                    // Upper".
                    if (s.equalsIgnoreCase("Author") || s.equalsIgnoreCase("Comments") || s.equalsIgnoreCase("CreateDate") || s.equalsIgnoreCase("EditTime") || s.equalsIgnoreCase("FileName") || s.equalsIgnoreCase("FileSize") || s.equalsIgnoreCase("Keywords") || s.equalsIgnoreCase("LastSavedBy") || s.equalsIgnoreCase("NumChars") || s.equalsIgnoreCase("NumPages") || s.equalsIgnoreCase("NumWords") || s.equalsIgnoreCase("PrintDate") || s.equalsIgnoreCase("RevNum") || s.equalsIgnoreCase("SaveDate") || s.equalsIgnoreCase("Subject") || s.equalsIgnoreCase("Template") || s.equalsIgnoreCase("Title")) {
                        s = this.computeDocProperty(value.substring("Info".length()).trim(), s);
                        break;
                    }
                    this.document.getAttributeStyleManager().setBold(attrs, true);
                    s = ShapeStrings.unknownPropertyMessage;
                    break;
                }
                this.document.getAttributeStyleManager().setBold(attrs, true);
                s = ShapeStrings.unknownPropertyMessage;
                break;
            }
            case 95: {
                s = this.computeDocProperty(value, "Keywords");
                break;
            }
            case 96: {
                s = this.computeDocProperty(value, "LastSavedBy");
                break;
            }
            case 97: {
                s = this.computeDocProperty(value, "NumChars");
                break;
            }
            case 98: {
                s = this.computeDocProperty(value, "NumPages");
                break;
            }
            case 99: {
                s = this.computeDocProperty(value, "NumWords");
                break;
            }
            case 100: {
                s = this.computeDocProperty(value, "Subject");
                break;
            }
            case 101: {
                s = this.computeDocProperty(value, "Template");
                break;
            }
            case 102: {
                s = this.computeDocProperty(value, "Title");
                break;
            }
            case 109: {
                final int swh = FieldParser.getCaseSwitch(value);
                final String arg = FieldParser.parseArgumentAfter(value, 109);
                // An explicit argument after the keyword wins over the user setting, and the case
                // switch is applied to whichever text is used. The next two cases follow the same
                // rule for initials and name.
                s = FieldParser.changeCase(swh, arg == null || arg.trim().equals("") ? SettingsAccessor.getUserTitle() : arg);
                break;
            }
            case 110: {
                final int swh = FieldParser.getCaseSwitch(value);
                final String arg = FieldParser.parseArgumentAfter(value, 110);
                s = FieldParser.changeCase(swh, arg == null || arg.trim().equals("") ? SettingsAccessor.getUserInitials() : arg);
                break;
            }
            case 111: {
                final int swh = FieldParser.getCaseSwitch(value);
                final String arg = FieldParser.parseArgumentAfter(value, 111);
                s = FieldParser.changeCase(swh, arg == null || arg.trim().equals("") ? SettingsAccessor.getUserName() : arg);
                break;
            }
            case 124: {
                int flag = 1;
                // flag is 1 when the code contains the "\& selecte" switch word and 0 otherwise.
                // The icon character for that flag is shown in a replacement font name set on
                // attrs.
                if (!FieldParser.containsWord(value, "\\& selecte", true)) {
                    flag = 0;
                }
                s = FieldParser.getIconChar(flag);
                this.document.getAttributeStyleManager().setReplaceFontName(attrs, "Wingdings 2");
                break;
            }
            case 125: {
                int flag2 = 1;
                // Same as the previous case, except that a missing "\& positive" switch gives flag
                // 2.
                if (!FieldParser.containsWord(value, "\\& positive", true)) {
                    flag2 = 2;
                }
                s = FieldParser.getIconChar(flag2);
                this.document.getAttributeStyleManager().setReplaceFontName(attrs, "Wingdings 2");
                break;
            }
            case 126: {
                // The argument after the keyword is returned with the case switch applied; a null
                // or blank argument is returned unchanged.
                s = FieldParser.parseArgumentAfter(value, 126);
                if (s != null && !s.trim().equals("")) {
                    final int rel = FieldParser.getCaseSwitch(value);
                    s = FieldParser.changeCase(rel, s);
                }
                break;
            }
            default: {
                s = null;
                break;
            }
        }
        return s;
    }

    /**
     * Masks a date picture. Bracketed prefixes are removed first, and AM/PM, aaaa and one more
     * literal token become runs of x. Then every character in the bracket class becomes 0; that is
     * the listed letters plus "|" and "g", since a class matches single characters. "h:mm AM/PM"
     * becomes "0:00 xx" and "yyyy/MM/dd" becomes "0000/00/00".
     */
    private String convertDateFormat(String format) {
        format = format.replaceAll("\\[DBNum1\\]", "");
        format = format.replaceAll("\\[\\$-411\\]", "");
        format = format.replaceAll("AM/PM", "xx");
        format = format.replaceAll("aaaa", "xxx");
        format = format.replaceAll("\u661f\u671fW", "xxx");
        format = format.replaceAll("[y|Y|m|M|d|D|h|H|m|M|s|S|o|O|a|A|e|E|ggge|gggE]", "0");
        return format;
    }

    /**
     * Collects fields of type 59 or 117 whose parsed name equals compValue, ignoring case, and
     * that lie wholly inside [offset, offset + len); other codes never match. Top-level fields are
     * scanned in order, and the scan ends at the first match starting at or past the range end.
     * Non-matching fields are searched below through collectChildFieldsByText, while matching ones
     * are not descended into. Returns null when no field exists, otherwise the vector passed in.
     */
    private Vector<FieldNode> collectFieldsByCode(final int code, final String compValue, final long offset, final long len, Vector<FieldNode> fieldVector) {
        FieldNode fn = this.getFirstField(64);
        if (fn == null) {
            return null;
        }
        while (fn != null) {
            if (fn.getType() == code && ((code == 59 && compValue.equalsIgnoreCase(FieldParser.parseSeqArgument(FieldParser.getTextBetween(this.document, fn)))) || (code == 117 && compValue.equalsIgnoreCase(FieldParser.parseMergeFieldName(FieldParser.getTextBetween(this.document, fn)))))) {
                final long fs = fn.getStartOffset(this.document);
                final long fe = fn.getEndOffset(this.document);
                if (fs >= offset + len) {
                    return fieldVector;
                }
                if (fs >= offset && fe <= offset + len) {
                    fieldVector.add(fn);
                }
            }
            else {
                this.collectChildFieldsByText(fn, code, compValue, offset, len, fieldVector);
            }
            fn = fn.getNext(this.document);
        }
        return fieldVector;
    }

    /**
     * Copies the aux cell of field into the clipboard sheet context. It appends a fixed marker,
     * tag2 and the new cell id to list as one triple, then repeats for the children in sibling
     * order, giving one triple per node in pre-order. copy later turns list into rows with
     * WPClipItemInfo.convertCliptoData.
     */
    private void collectFieldIds(final long offset, final FieldNode field, final AuxSheet aux, final int tag0, final int tag1, final SheetContext sc, final int tag2, final int tag3, final ArrayList<Integer> list) {
        final int x = CellOps.copyCellByOwner(this.document.getAuxSheet(), tag0, field.getIndex(), sc, tag2, -1, this.document.getSysSheet().getID());
        list.add(3801088);
        list.add(tag2);
        list.add(x);
        int sibling = field.getFirstChildIndex();
        FieldNode child = field.getFirstChild(this.document);
        // The walk follows both the node links and the stored next index, and stops when either
        // runs out.
        while (child != null && sibling != -1) {
            this.collectFieldIds(offset, child, aux, tag0, tag1, sc, tag2, x, list);
            sibling = child.getNextIndex();
            child = child.getNext(this.document);
        }
    }

    /**
     * Hands result insertion to the handler registered for the field's type; a type without a
     * branch here gets no result.
     */
    private void dispatchFieldUpdate(final long offset, final String value, final TextAttributes a, final FieldNode field) {
        switch (field.getType()) {
            case 64: {
                ((emo.wp.funcs.field.FieldInserter)this.document.getHandler(11)).applyField(value, a, field);
                break;
            }
            case 70: {
                ((emo.wp.funcs.frame.FrameHandler)this.document.getHandler(15)).applyResult(value, a, field);
                break;
            }
            case 73: {
                ((emo.wp.funcs.frame.FrameHandler)this.document.getHandler(15)).applyLinkedResult(value, a, field);
                break;
            }
            case 81: {
                ((emo.wp.funcs.field3.FieldInserter)this.document.getHandler(12)).insertField(field);
                break;
            }
            case 86: {
                ((emo.wp.funcs.field3.TocBuilder)this.document.getHandler(13)).insertEntry(field);
                break;
            }
            case 87: {
                ((emo.wp.funcs.field3.FieldInserter)this.document.getHandler(12)).insertHiddenField(field);
                break;
            }
        }
    }

    /**
     * Writes the result text of parent at offset, its result offset. nocreate true refreshes an
     * existing result and false writes one for a new field; on refresh, locked fields and types 87
     * and 66 are left alone. attrs is copied so the hidden flag set here does not reach the
     * caller. Types 64 and 87 pass both type tests, and since the dispatch test runs first they
     * take that path.
     */
    private void updateFieldResult(final long offset, final String ss, final AttributeArraySet attrs, final FieldNode parent, final boolean nocreate, final boolean autoSaveFlag) {
        if (nocreate && parent.isLocked()) {
            return;
        }
        if (nocreate && (parent.getType() == 87 || parent.getType() == 66)) {
            return;
        }
        final AttributeArraySet a = attrs.copy();
        this.document.getAttributeStyleManager().setFieldHidden(a, showFieldCodes);
        if (this.isDispatchedField(parent)) {
            if (nocreate) {
                // Clears the old result from the result offset up to, but not including, the
                // closing brace. A result at 110 and end at 115 removes 4 characters, 110 to 113,
                // keeping "}" at 114.
                this.document.remove(offset, parent.getEndOffset(this.document) - offset - 1L);
            }
            this.dispatchFieldUpdate(offset, ss, a, parent);
        }
        else if (this.isComputedField(parent)) {
            // A null result becomes empty text, so a new field still gets its insertion call and a
            // refresh replaces stale text with nothing.
            String tmr = this.computeFieldResult(offset, ss, a, parent);
            if (tmr == null) {
                tmr = "";
            }
            if (!nocreate) {
                if (tmr != null) {
                    if (autoSaveFlag) {
                        this.document.insertString(offset, tmr, a);
                    }
                    else {
                        ((WPDocument)this.document).hinsertString(offset, tmr, a);
                    }
                }
            }
            else {
                final long len = parent.getEndOffset(this.document) - offset - 1L;
                if (len > 0L) {
                    // When every leaf of the old result carries a revision whose first type is 2,
                    // the result is kept. A leaf with no revision or another type ends the scan,
                    // and the result is rewritten. An empty old result skips this check.
                    final DocElement[] leaves = GUtilities.getLeafs(this.document, offset, offset + len);
                    if (leaves != null && leaves.length > 0) {
                        boolean allRev = true;
                        for (int p = 0; p < leaves.length; ++p) {
                            final int[] rev = this.document.getAttributeStyleManager().getRevision(leaves[p].getAttributes());
                            if (rev == null) {
                                allRev = false;
                                break;
                            }
                            if (this.document.getAttributeStyleManager().getRevisionType(rev, 0) != 2) {
                                allRev = false;
                                break;
                            }
                        }
                        // the whole old result is marked as deleted revision text
                        if (allRev) {
                            return;
                        }
                    }
                }
                // The displayed old text is compared with the new text, and the document is edited
                // only when they differ, so an unchanged value causes no edit.
                final CharSegment cs = MUtilities2.getViewString(this.document, offset, len);
                if (cs != null) {
                    final String fr = cs.toString();
                    if (fr != null) {
                        if (!fr.equals(tmr)) {
                            final DocElement[] els = GUtilities.getLeafs(this.document, offset, offset + len);
                            // With one leaf and revision tracking off, equal attributes allow
                            // replaceText in place. Otherwise, and also with several leaves or
                            // tracking on, the old text is removed and the new text is inserted
                            // with a.
                            if (els != null && els.length == 1 && !this.document.isTrackRevisions()) {
                                final AttributeArraySet a2 = new AttributeArraySet(els[0].getAttributes(), this.document);
                                if (a2.equalsAttributes(a)) {
                                    this.document.replaceText(offset, len, tmr);
                                }
                                else {
                                    this.document.remove(offset, len);
                                    this.document.insertString(offset, tmr, a);
                                }
                            }
                            else {
                                this.document.remove(offset, len);
                                this.document.insertString(offset, tmr, a);
                            }
                        }
                        else if (parent.getType() == 74) {
                            this.fireAreaChangedUpdates();
                        }
                    }
                }
                else {
                    // When no view string is returned, any old text is removed and the new text
                    // inserted.
                    if (len > 0L) {
                        this.document.remove(offset, len);
                    }
                    this.document.insertString(offset, tmr, a);
                }
            }
        }
        else if (parent.getType() == 2) {
            if (nocreate) {
                this.document.remove(offset, parent.getEndOffset(this.document) - offset - 1L);
            }
            this.document.getAttributeStyleManager().setBold(a, true);
            this.document.insertString(offset, ShapeStrings.errorMessage, a);
        }
    }

    /**
     * Replaces offsets in fieldVector with the characters displayed there. The vector holds
     * triples of row index, node slot and Long offset. Views are searched from the text box root
     * view when offset lies in a text box, otherwise from the header or footer view of the layout
     * unit under the caret. Where the descent ends on a run reporting 47, the Long becomes that
     * run's characters as a String, which updateFieldTexts later writes back as a result.
     */
    private void refreshFieldFormats(final long offset, final Vector fieldVector) {
        final ShapeObject so = WPShapeUtil.getTextBoxByOffset(this.document, offset);
        TextRun ltr = null;
        if (so != null) {
            if (so.getContent() instanceof ShapeTextObject) {
                ltr = ((ShapeTextObject)so.getContent()).getRootView();
            }
        }
        else {
            final WpEditView pane = EditOps.getActiveTextPane();
            final float ti = ZoomController.getZoomFactor(pane);
            final EditorState caret = pane.getCaret();
            // Caret coordinates are divided by the zoom factor to get layout coordinates, so at
            // zoom 2.0 a caret x of 300 looks up x 150.
            final LayoutUnit lu = TextLayout.findMainAt(pane, caret.getX() / ti, caret.getY() / ti);
            // An edit area equal to this constant picks the header view; any other area picks the
            // footer view.
            if (MUtilities.getEditArea(offset) == 1152921504606846976L) {
                ltr = lu.getHeaderView();
            }
            else {
                ltr = lu.getFooterView();
            }
        }
        final int size = fieldVector.size();
        if (ltr != null) {
            // Starting at 2 and stepping by 3 visits the offset slot of each triple; a slot left
            // null is skipped.
            for (int i = 2; i < size; i += 3) {
                final Long lv = (Long)fieldVector.get(i);
                if (lv != null) {
                    final long ofv = lv;
                    TextRun fltr = ltr.getRunAt(ofv, false);
                    if (fltr != null) {
                        // The descent follows the codes the runs report: 4 moves to the sibling
                        // paragraph view at the offset, 3 goes down two run levels, and only a
                        // final run reporting 47 is read.
                        if (fltr.getPageCount() == 4) {
                            fltr = HitTester.findSiblingAtOffset((ParagraphView)fltr, ofv, false);
                        }
                        if (fltr != null && fltr.getPageCount() == 3) {
                            fltr = fltr.getRunAt(ofv, false);
                            if (fltr != null) {
                                fltr = fltr.getRunAt(ofv, false);
                                if (fltr != null && fltr.getPageCount() == 47) {
                                    fieldVector.set(i, String.valueOf(((TextRunView)fltr).getChars()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each descendant of field whose type equals fieldCode, picking matches by type alone and
     * searching only below non-matching children. Callers pass a vector they own, so the additions
     * are visible to them.
     */
    private void collectChildFieldsOfType(FieldNode field, final int fieldCode, final long offset, final long len, Vector<FieldNode> fieldVector) {
        field = field.getFirstChild(this.document);
        while (field != null) {
            if (field.getType() == fieldCode) {
                if (fieldVector == null) {
                    fieldVector = new Vector<FieldNode>();
                }
                fieldVector.add(field);
            }
            else {
                this.collectChildFieldsOfType(field, fieldCode, offset, len, fieldVector);
            }
            field = field.getNext(this.document);
        }
    }

    /**
     * Child-level form of collectFieldsByCode, with the same matching and recursion into
     * non-matching children. A match starting at or past the range end stops only this sibling
     * level.
     */
    private void collectChildFieldsByText(FieldNode field, final int fieldCode, final String fieldName, final long offset, final long len, final Vector<FieldNode> fieldVector) {
        field = field.getFirstChild(this.document);
        while (field != null) {
            if (field.getType() == fieldCode && ((fieldCode == 59 && fieldName.equalsIgnoreCase(FieldParser.parseSeqArgument(FieldParser.getTextBetween(this.document, field)))) || (fieldCode == 117 && fieldName.equalsIgnoreCase(FieldParser.parseMergeFieldName(FieldParser.getTextBetween(this.document, field)))))) {
                final long fs = field.getStartOffset(this.document);
                final long fe = field.getEndOffset(this.document);
                if (fs >= offset + len) {
                    return;
                }
                if (fs >= offset && fe <= offset + len) {
                    fieldVector.add(field);
                }
            }
            else {
                this.collectChildFieldsByText(field, fieldCode, fieldName, offset, len, fieldVector);
            }
            field = field.getNext(this.document);
        }
    }

    /**
     * Scans the vector in triples and stores field in the node slot of the first triple whose
     * leading entry is the Integer index. For [0, null, "12", 3, null, "7"] and index 3, slot 4
     * receives field.
     */
    private void linkFieldRoot(final FieldNode field, final int index, final Vector vec) {
        for (int size = vec.size(), i = 0; i + 1 < size; i += 3) {
            final Object ooo = vec.get(i);
            if (ooo instanceof Integer) {
                final int it = (Integer)ooo;
                if (it == index) {
                    vec.set(i + 1, field);
                    break;
                }
            }
        }
    }

    /**
     * Sets hidden flags on the parts of field and its nested fields; take start 10, result 16, end
     * 20. With codes shown, 15 to 18 (separator and result) is hidden, 10 to 14 and 19 are shown,
     * and nested fields in the code part are processed. With codes hidden, 10 to 15 and 19 are
     * hidden, the result 16 to 18 is shown, and nested fields in the result part are processed.
     * attrs is reused and left with hidden false.
     */
    private void applyFieldAttributes(final FieldNode field, final AttributeArraySet attrs) {
        if (field.isCodeShown()) {
            this.document.getAttributeStyleManager().setFieldHidden(attrs, true);
            this.document.setLeafAttributes(field.getResultOffset(this.document) - 1L, field.getEndOffset(this.document) - field.getResultOffset(this.document), attrs);
            this.document.getAttributeStyleManager().setFieldHidden(attrs, false);
            this.document.setLeafAttributes(field.getStartOffset(this.document), field.getResultOffset(this.document) - field.getStartOffset(this.document) - 1L, attrs);
            this.document.setLeafAttributes(field.getEndOffset(this.document) - 1L, 1L, attrs);
            for (FieldNode child = field.getFirstChild(this.document); child != null && child.getStartOffset(this.document) < field.getResultOffset(this.document); child = child.getNext(this.document)) {
                this.applyFieldAttributes(child, attrs);
            }
        }
        else {
            this.document.getAttributeStyleManager().setFieldHidden(attrs, true);
            this.document.setLeafAttributes(field.getStartOffset(this.document), field.getResultOffset(this.document) - field.getStartOffset(this.document), attrs);
            this.document.setLeafAttributes(field.getEndOffset(this.document) - 1L, 1L, attrs);
            this.document.getAttributeStyleManager().setFieldHidden(attrs, false);
            this.document.setLeafAttributes(field.getResultOffset(this.document), field.getEndOffset(this.document) - field.getResultOffset(this.document) - 1L, attrs);
            for (FieldNode child = field.getFirstChild(this.document); child != null; child = child.getNext(this.document)) {
                if (child.getStartOffset(this.document) >= field.getResultOffset(this.document)) {
                    this.applyFieldAttributes(child, attrs);
                }
            }
        }
    }

    /**
     * Only the type changes: it is re-derived from the code text, so edited code can move the
     * field to another branch of computeFieldResult or dispatchFieldUpdate.
     */
    private void setFieldResult(final FieldNode fn, final String en) {
        fn.setType(FieldParser.getFieldType(en));
    }

    /**
     * Refreshes one field's result from its code. Fields that are neither dispatched nor computed,
     * and fields whose code text is empty, are left as they are.
     */
    private void refreshFieldText(final FieldNode field, final boolean emptyField) {
        if (!this.isDispatchedField(field) && !this.isComputedField(field)) {
            return;
        }
        final long st = field.getStartOffset(this.document);
        final long en = field.getResultOffset(this.document);
        String text;
        if (emptyField) {
            // Without nested fields, the code is the text between "{" and "|": start 10 and result
            // 16 read 4 characters from 11. With nested fields, getFieldResultText splices in
            // their results.
            if (en - st - 2L > 0L) {
                text = this.document.getTextString(st + 1L, en - st - 2L);
            }
            else {
                text = "";
            }
        }
        else {
            text = this.getFieldResultText(field);
        }
        if (text == null || text.length() < 1) {
            return;
        }
        this.setFieldResult(field, text);
        // The type was just re-derived, so this test sees the type that the current code gives.
        if (field.getType() == 86) {
            ((emo.wp.funcs.field3.TocBuilder)this.document.getHandler(13)).removeEntry(field);
        }
        else {
            // A field whose codeShown state differs from the global flag has its hidden flags
            // rebuilt before its result is written.
            if (field.isCodeShown() != showFieldCodes) {
                field.setCodeShown(showFieldCodes);
                this.applyFieldAttributes(field, new AttributeArraySet());
            }
            AttributeArraySet attrs;
            // With the mergeformat switch, the result keeps the formatting of its current first
            // character; otherwise it takes the formatting at start + 2, inside the code text.
            if (FieldParser.containsWord(text, "\\* mergeformat", true)) {
                attrs = new AttributeArraySet(this.document.getLeaf(field.getResultOffset(this.document)).getAttributes(), this.document);
            }
            else {
                attrs = new AttributeArraySet(this.document.getLeaf(field.getStartOffset(this.document) + 2L).getAttributes(), this.document);
            }
            // Written as a refresh with autoSave, after which the field is marked clean.
            this.updateFieldResult(field.getResultOffset(this.document), text, attrs, field, true, true);
            field.setDirty(false);
        }
    }

    /**
     * Refreshes fld and the nested fields in its code part, children first, so a parent's code
     * reads current child results. Nested fields in the result part are not visited. fieldCodes
     * must be sorted for binarySearch, and null selects every type. Each visited field is appended
     * to fieldStack after its children, giving post-order.
     */
    private void updateFieldsTree(FieldNode fld, final int[] fieldCodes, Vector<FieldNode> fieldStack) {
        if (fld == null) {
            return;
        }
        final FieldNode cld = fld.getFirstChild(this.document);
        if (cld != null) {
            FieldNode tmp = cld;
            while (tmp != null && tmp.getStartOffset(this.document) < fld.getResultOffset(this.document)) {
                this.updateFieldsTree(tmp, fieldCodes, fieldStack);
                tmp = tmp.getNext(this.document);
            }
            if (fieldCodes == null || Arrays.binarySearch(fieldCodes, fld.getType()) >= 0) {
                this.refreshFieldText(fld, false);
            }
        }
        else if (fieldCodes == null || Arrays.binarySearch(fieldCodes, fld.getType()) >= 0) {
            this.refreshFieldText(fld, true);
        }
        if (fieldStack != null) {
            fieldStack.add(fld);
        }
    }

    /**
     * Copies a raw start, result and end triple, as recorded by collectFieldRoots, onto the node;
     * relocateField then shifts them to the paste offset.
     */
    private void setFieldRange(final FieldNode field, final long[] positions) {
        field.setRawStart(positions[0]);
        field.setRawResult(positions[1]);
        field.setRawEnd(positions[2]);
    }

    /**
     * Writes the nodes to the aux sheet unless auto is true. With update, each node keeps its own
     * index as the column; otherwise the nodes go to consecutive columns from aux.
     * insertFieldArray passes its fromUndo flag as auto and its autoSave flag as update.
     */
    private void storeFieldsAt(final FieldNode[] fields, final int tag0, final int aux, final boolean auto, final boolean update) {
        if (!auto) {
            for (int i = 0; i < fields.length; ++i) {
                if (update) {
                    DocDoorsKit.setData(this.document, this.document.getAuxSheet(), tag0, fields[i].getIndex(), fields[i]);
                }
                else {
                    DocDoorsKit.setData(this.document, this.document.getAuxSheet(), tag0, aux + i, fields[i]);
                }
            }
        }
    }

    /**
     * Records the raw start, result and end of each clip root in row order, so paste can pair row
     * i of the field roots with entry i of this list.
     */
    private void collectFieldRoots(final int[][] inds, final WPClipItemInfo info) {
        final ArrayList biList = new ArrayList();
        for (int i = 0; i < inds.length; ++i) {
            final FieldNode node = (FieldNode)info.getRootObject(inds[i][2], inds[i][0], inds[i][3], inds[i][4]);
            final long[] list = { node.getRawStart(), node.getRawResult(), node.getRawEnd() };
            biList.add(list);
        }
        info.setFieldsmedlist(biList);
    }

    /**
     * Tells whether [offset, offset + len) may be edited against field. Covering the whole field
     * gives true. Covering only one side, or starting in the code and ending in the result, gives
     * false. With field 10..20 and result 15, range 8..13 gives false and 16..18 gives true.
     * Inside a field with children, the same test runs against the nested fields the range
     * touches.
     */
    private boolean isRangeInsideField(final FieldNode field, final long offset, final long len) {
        if (offset <= field.getStartOffset(this.document) && offset + len >= field.getEndOffset(this.document)) {
            return true;
        }
        if ((offset <= field.getStartOffset(this.document) && offset + len < field.getEndOffset(this.document)) || (offset > field.getStartOffset(this.document) && offset + len >= field.getEndOffset(this.document)) || (offset > field.getStartOffset(this.document) && offset < field.getResultOffset(this.document) && offset + len >= field.getResultOffset(this.document) && offset + len < field.getEndOffset(this.document))) {
            return false;
        }
        if (field.getFirstChild(this.document) != null) {
            FieldNode startField = this.findBoundaryField(field, offset, true);
            FieldNode endField = this.findBoundaryField(field, offset + len, false);
            if (startField != null && endField != null && startField.getStartOffset(this.document) <= endField.getStartOffset(this.document)) {
                if (startField == endField) {
                    return this.isRangeInsideField(startField, offset, len);
                }
                if (startField.getStartOffset(this.document) < offset || endField.getEndOffset(this.document) > offset + len) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds pairs of gaps for paste to clear the field flag on, taken from the nodes' raw
     * offsets: before the first field, between consecutive fields and after the last. With len 50
     * and fields at raw 5..12 and 20..30, the result is [0, 5, 12, 20, 30, 50]. With no fields,
     * the single pair [0, len] is returned.
     */
    private long[] computeFieldRanges(final long fullRange, final FieldNode[] positions) {
        long[] result = null;
        if (positions != null && positions.length != 0) {
            final int size = positions.length;
            long layerPosition = 0L;
            result = new long[(size + 1) * 2];
            for (int i = 0; i < size; ++i) {
                if (i == 0) {
                    result[i * 2] = 0L;
                    result[i * 2 + 1] = positions[i].getRawStart();
                }
                else {
                    result[i * 2] = layerPosition;
                    result[i * 2 + 1] = positions[i].getRawStart();
                }
                layerPosition = positions[i].getRawEnd();
            }
            result[size * 2] = positions[size - 1].getRawEnd();
            result[size * 2 + 1] = fullRange;
        }
        else {
            result = new long[] { 0L, fullRange };
        }
        return result;
    }

    /**
     * Widens [startPos, endPos) so a selection does not split fld, writing the bounds into
     * result[0] and result[1]. A selection crossing the opening brace or the separator but ending
     * before the closing brace widens to the whole field. One starting inside and running past the
     * end moves its start to the field start. With field 10..20 and result 15, selecting 12..17
     * becomes 10..20.
     */
    private long[] adjustFieldRange(final FieldNode fld, long[] result, long startPos, long endPos) {
        if (((startPos <= fld.getStartOffset(this.document) && endPos > fld.getStartOffset(this.document)) || (startPos <= fld.getResultOffset(this.document) && endPos > fld.getResultOffset(this.document))) && endPos < fld.getEndOffset(this.document)) {
            startPos = fld.getStartOffset(this.document);
            endPos = fld.getEndOffset(this.document);
        }
        else if (startPos > fld.getStartOffset(this.document) && startPos < fld.getEndOffset(this.document) && endPos >= fld.getEndOffset(this.document)) {
            startPos = fld.getStartOffset(this.document);
        }
        else if (startPos > fld.getStartOffset(this.document) && startPos < fld.getResultOffset(this.document) && endPos >= fld.getResultOffset(this.document) && endPos < fld.getEndOffset(this.document)) {
            startPos = fld.getStartOffset(this.document);
            endPos = fld.getEndOffset(this.document);
        }
        else if (fld.getFirstChild(this.document) != null) {
            // With nested fields, the children holding the selection ends decide. An end inside a
            // child extends to that child's end, a selection inside one child recurses into it,
            // and one spanning two children covers both.
            FieldNode startF = this.findChildAt(fld, startPos);
            FieldNode endF = this.findChildAt(fld, endPos - 1L);
            if (startF == fld) {
                startF = null;
            }
            if (endF == fld || endF.getStartOffset(this.document) == endPos) {
                endF = null;
            }
            if (startF == null && endF != null) {
                endPos = endF.getEndOffset(this.document);
            }
            else if (endF == null) {
                // A selection of just the character before the closing brace stays as it is when a
                // shape sits at its start; otherwise it widens to the whole field.
                if (endPos == fld.getEndOffset(this.document) - 1L) {
                    if (startPos + 1L != endPos || WPShapeUtil.getShapeByOffset(this.document, startPos) == null) {
                        startPos = fld.getStartOffset(this.document);
                        endPos = fld.getEndOffset(this.document);
                    }
                }
                else if (startF != null) {
                    startPos = startF.getStartOffset(this.document);
                }
            }
            else if (startF != null && endF != null) {
                if (startF == endF) {
                    result = this.adjustFieldRange(startF, result, startPos, endPos);
                    return result;
                }
                startPos = startF.getStartOffset(this.document);
                endPos = endF.getEndOffset(this.document);
            }
        }
        else if (fld.isCodeShown()) {
            // Without children and with codes shown, reaching the result widens the selection to
            // the whole field. With codes hidden, starting in the hidden code does the same.
            if (endPos >= fld.getResultOffset(this.document)) {
                startPos = fld.getStartOffset(this.document);
                endPos = fld.getEndOffset(this.document);
            }
        }
        else if (startPos < fld.getResultOffset(this.document)) {
            startPos = fld.getStartOffset(this.document);
            endPos = fld.getEndOffset(this.document);
        }
        else if (endPos == fld.getEndOffset(this.document) - 1L) {
            if (startPos + 1L != endPos || WPShapeUtil.getShapeByOffset(this.document, startPos) == null) {
                startPos = fld.getStartOffset(this.document);
                endPos = fld.getEndOffset(this.document);
            }
        }
        result[0] = startPos;
        result[1] = endPos;
        return result;
    }

    /**
     * Handles a copy lying inside fld. It descends to the nested field that strictly contains the
     * range, or else takes the run of nested fields the range touches, saves their offsets and
     * records their ids in list. Returns null when fld has no children or the range touches no
     * nested field.
     */
    private FieldNode[] copyFieldRange(final FieldNode fld, final long offset, final long length, final SheetContext sc, final ArrayList<Integer> list, final int code) {
        FieldNode[] fis = null;
        if (fld.getFirstChild(this.document) == null) {
            return null;
        }
        final FieldNode startF = this.findBoundaryField(fld, offset, true);
        final FieldNode endF = this.findBoundaryField(fld, offset + length, false);
        if (startF != null && endF != null && startF.getStartOffset(this.document) <= endF.getStartOffset(this.document)) {
            // Only a single child strictly containing the range is descended into; a child
            // touching a range edge is copied whole with its siblings.
            if (startF == endF && startF.getStartOffset(this.document) < offset && startF.getEndOffset(this.document) > offset + length) {
                return this.copyFieldRange(startF, offset, length, sc, list, code);
            }
            fis = FieldNode.getRange(startF, endF, this.document);
            for (int i = 0, len = fis.length; i < len; ++i) {
                if (this.isValidField(fis[i])) {
                    fis[i].saveRelativeOffsets(offset, this.document);
                    this.collectFieldIds(offset, fis[i], this.document.getAuxSheet(), code, fis[i].getIndex(), sc, code, -1, list);
                }
            }
        }
        return fis;
    }

    /**
     * Returns the first child with start <= offset < end, or field itself when none matches.
     */
    private FieldNode findChildAt(final FieldNode field, final long offset) {
        if (field.getFirstChild(this.document) != null) {
            FieldNode child = field.getFirstChild(this.document);
            while (child != null && offset >= child.getStartOffset(this.document)) {
                if (child.getEndOffset(this.document) > offset) {
                    return child;
                }
                child = child.getNext(this.document);
            }
            return field;
        }
        return field;
    }

    /**
     * Child-level form of findFieldOnSide. The left side gives the first child ending after
     * offset. The right side gives the child with start < offset <= end, or else the last child
     * starting before offset. With children 10..20 and 30..40, offset 25 gives 30..40 on the left
     * and 10..20 on the right.
     */
    private FieldNode findBoundaryField(final FieldNode field, final long offset, final boolean leftSide) {
        FieldNode child = field.getFirstChild(this.document);
        if (child == null) {
            return null;
        }
        if (leftSide) {
            while (child != null) {
                if (child.getEndOffset(this.document) > offset) {
                    return child;
                }
                child = child.getNext(this.document);
            }
            return null;
        }
        FieldNode lastF = null;
        while (child != null && child.getStartOffset(this.document) < offset) {
            if (child.getEndOffset(this.document) >= offset) {
                return child;
            }
            final FieldNode nextF = child.getNext(this.document);
            lastF = child;
            child = nextF;
        }
        return lastF;
    }

    /**
     * Evaluates a formula code. After the leading "=", the name from FieldParser.getFieldName must
     * parse as an integer, which is formatted with the numbering switch when one is given. A
     * non-integer name gives the error message followed by the name. An empty name gives the
     * missing-operand message, code without "=" the syntax-error message, and null gives null.
     */
    private String evaluateFormula(final String defaultResult) {
        String subResult = null;
        final String fc = "=".toLowerCase();
        if (defaultResult == null) {
            return null;
        }
        String arg = defaultResult.trim();
        final String pre = arg.toLowerCase();
        if (pre.indexOf(fc) == 0) {
            arg = arg.substring(fc.length());
            final String name = FieldParser.getFieldName(arg);
            if (!name.equals("")) {
                int ivalue;
                try {
                    ivalue = Integer.parseInt(name);
                }
                catch (Exception e) {
                    return ShapeStrings.errorMessage + name;
                }
                final int type = FieldParser.getNumberingType(arg);
                if (type == -1) {
                    subResult = "" + ivalue;
                }
                else {
                    subResult = FieldParser.formatNumber(type, ivalue);
                }
            }
            else {
                subResult = ShapeStrings.missingOperandMessage;
            }
        }
        else {
            subResult = ShapeStrings.syntaxErrorMessage;
        }
        return subResult;
    }

    /**
     * Rewrites the node in its own column, so changes to its links are stored.
     */
    private void storeFieldAt(final FieldNode field, final int tag0) {
        DocDoorsKit.setData(this.document, this.document.getAuxSheet(), tag0, field.getIndex(), field);
    }

    /**
     * Searches the children of fld for fields whose type is in the sorted fieldCodes. A match is
     * refreshed with its subtree through updateFieldsTree, and a non-match is searched deeper.
     */
    private void updateFieldsRecursive(FieldNode fld, final int[] fieldCodes, final Vector<FieldNode> fieldStack) {
        fld = fld.getFirstChild(this.document);
        while (fld != null) {
            if (Arrays.binarySearch(fieldCodes, fld.getType()) >= 0) {
                this.updateFieldsTree(fld, fieldCodes, fieldStack);
            }
            else {
                this.updateFieldsRecursive(fld, fieldCodes, fieldStack);
            }
            fld = fld.getNext(this.document);
        }
    }

    /**
     * Renumbers the nodes from curr only for a fresh insertion, when both flags are false; curr 7
     * and three nodes give indexes 7, 8 and 9.
     */
    private void shiftFieldIndexes(final FieldNode[] fields, final int curr, final boolean x, final boolean x2) {
        if (!x && !x2) {
            for (int i = 0; i < fields.length; ++i) {
                fields[i].setIndex(curr + i);
            }
        }
    }

    /**
     * Finds the first field starting after offset: startF itself if it already starts after it,
     * else its first such child. Otherwise the search moves to the parent or, at the top level, to
     * the next sibling.
     */
    private FieldNode findNextField(FieldNode startF, final long offset) {
        // A field already starting after offset is the answer, and null ends the search.
        if (startF == null || startF.getStartOffset(this.document) > offset) {
            return startF;
        }
        FieldNode nextF = startF.getFirstChild(this.document);
        while (nextF != null) {
            if (nextF.getStartOffset(this.document) > offset) {
                return nextF;
            }
            nextF = nextF.getNext(this.document);
        }
        if (startF.getParent(this.document) == null) {
            startF = this.findNextField(startF.getNext(this.document), offset);
        }
        else {
            startF = this.findNextField(startF.getParent(this.document), offset);
        }
        return startF;
    }

    /**
     * True when a type 48 field lies inside [st, st + len] with its closing brace, or when the
     * range is exactly its result text.
     */
    private boolean hasNoteInRange(final long st, final long len) {
        final FieldNode[] fns = WPEditUtil.getItemsInRange(this.document, st, st + len);
        if (fns != null && fns.length > 0) {
            for (int i = 0, size = fns.length; i < size; ++i) {
                if (fns[i].getType() == 48 && ((fns[i].getStartOffset(this.document) >= st && fns[i].getEndOffset(this.document) - 1L <= st + len) || (fns[i].getResultOffset(this.document) == st && fns[i].getEndOffset(this.document) - 1L == st + len))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Finds the last field starting before offset, searching the children of startF first and then
     * moving to the parent.
     */
    private FieldNode findPreviousField(FieldNode startF, final long offset) {
        if (startF == null || startF.getStartOffset(this.document) < offset) {
            return startF;
        }
        FieldNode nextF = startF.getFirstChild(this.document);
        FieldNode lastF = null;
        while (nextF != null && nextF.getStartOffset(this.document) < offset) {
            lastF = nextF;
            nextF = nextF.getNext(this.document);
        }
        if (lastF != null) {
            startF = lastF;
        }
        else if (startF.getParent(this.document) == null) {
            // At the top level with no earlier child, the search continues from the deepest last
            // descendant of the previous top-level field.
            startF = this.findPreviousField(FieldNode.getLastDescendant(startF.getPrevious(this.document), this.document), offset);
        }
        else {
            startF = this.findPreviousField(startF.getParent(this.document), offset);
        }
        return startF;
    }

    // Fires a change event over the two edit areas so their views are laid out again.
    private void fireAreaChangedUpdates() {
        long start = EditHelper.getAreaStart(this.document, 1152921504606846976L);
        long end = EditHelper.getAreaEnd(this.document, 1152921504606846976L);
        // Each event spans its whole area, from the area start for end - start characters.
        final WPDocument.DefaultModelEvent rme = ((WPDocument)this.document).new DefaultModelEvent(this.document, start, end - start, 4, 0);
        ((WPDocument)this.document).fireChangedUpdate(rme);
        start = EditHelper.getAreaStart(this.document, 2305843009213693952L);
        end = EditHelper.getAreaEnd(this.document, 2305843009213693952L);
        final WPDocument.DefaultModelEvent she = ((WPDocument)this.document).new DefaultModelEvent(this.document, start, end - start, 4, 0);
        ((WPDocument)this.document).fireChangedUpdate(she);
    }

    /**
     * A node is usable only when start >= 0 and start < result < end.
     */
    private boolean isValidField(final FieldNode fn) {
        boolean validField = false;
        final long fs = fn.getStartOffset(this.document);
        if (fs >= 0L && fn.getResultOffset(this.document) > fs) {
            final long is = fn.getResultOffset(this.document);
            if (fn.getEndOffset(this.document) > is) {
                validField = true;
            }
        }
        return validField;
    }

    /**
     * Types whose result another handler produces through dispatchFieldUpdate.
     */
    private boolean isDispatchedField(final FieldNode fn) {
        switch (fn.getType()) {
            case 64:
            case 70:
            case 73:
            case 81:
            case 86:
            case 87:
            case 117: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Types whose result text computeFieldResult produces; updateFieldResult tests the dispatched
     * list first.
     */
    private boolean isComputedField(final FieldNode fn) {
        switch (fn.getType()) {
            case 47:
            case 48:
            case 49:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 60:
            case 64:
            case 71:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 109:
            case 110:
            case 111:
            case 124:
            case 125:
            case 126: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Converts epoch milliseconds to the day number that formatValue takes. The default zone
     * offset makes the time local, dividing by 86400000 gives days, and 25569 moves day 0 to
     * 1970-01-01 on the OLE date scale. Noon of 1970-01-01 local time gives 25569.5.
     */
    private double toOADate(final long date) {
        final TimeZone tz = TimeZone.getDefault();
        final long len = date + tz.getOffset(date);
        return len / 86400000.0 + 25569.0;
    }

    /**
     * True only when offset lies strictly between the start and end of a top-level field.
     */
    private boolean isOffsetInField(final long offset) {
        final FieldNode fld = this.findFieldAt(offset);
        return fld != null && offset > fld.getStartOffset(this.document) && offset < fld.getEndOffset(this.document);
    }

    /**
     * Writes recorded result strings back into fields. v holds triples of row index, FieldNode and
     * String, filled by refreshFieldFormats and linkFieldRoot. Each complete triple replaces the
     * result text and keeps the attributes of its first character; a result at offset 0 or an
     * empty result is skipped. The return value is the length change of the last triple replaced,
     * so "12" over a 3-character result returns -1.
     */
    public int updateFieldTexts(final Vector v) {
        int result = 0;
        if (v == null || v.size() < 1) {
            return result;
        }
        // Starting at 1 puts i on the node slot of each triple, so i and i + 1 read the node and
        // its String.
        for (int len = v.size(), i = 1; i + 1 < len; i += 3) {
            if (v.get(i) instanceof FieldNode && v.get(i + 1) instanceof String) {
                final FieldNode fld = (FieldNode)v.get(i);
                final String fr = (String)v.get(i + 1);
                final long pos = fld.getResultOffset(this.document);
                final long leng = fld.getEndOffset(this.document) - 1L - pos;
                if (pos > 0L && leng > 0L) {
                    final AttributeArraySet attr = new AttributeArraySet(this.document.getLeaf(pos), this.document);
                    ((WPDocument)this.document).mremove(pos, leng);
                    ((WPDocument)this.document).minsertString(pos, fr, attr);
                    result = (int)(fr.length() - leng);
                }
            }
        }
        return result;
    }

    /**
     * Refreshes fields rather than deleting them. fieldCodes is sorted in place and null selects
     * every type; if type 86 is selected, the handler registered under 13 first registers its
     * entries. Top-level fields from the range's left-side field are refreshed up to the
     * right-side one or the first starting past the range. The return is the end of the field one
     * step behind the last refreshed, or of the first when the loop stops there; -1 means none.
     */
    public long removeFieldsInRange(final long offset, final long len, final int[] fieldCodes) {
        if (fieldCodes != null) {
            Arrays.sort(fieldCodes);
        }
        FieldNode fld;
        // A zero or negative length is a caret position. It refreshes the top-level field
        // containing it and returns that field's start when offset equals it, else its end.
        if (len <= 0L) {
            fld = this.findFieldAt(offset);
            if (fld == null) {
                return -1L;
            }
            if (fieldCodes == null || Arrays.binarySearch(fieldCodes, 86) >= 0) {
                ((emo.wp.funcs.field3.TocBuilder)this.document.getHandler(13)).registerEntries(fld, offset, len);
            }
            this.updateFieldsTree(fld, fieldCodes, null);
            return (offset == fld.getStartOffset(this.document)) ? fld.getStartOffset(this.document) : fld.getEndOffset(this.document);
        }
        else {
            FieldNode startF = this.findFieldOnSide(offset, true);
            final FieldNode endF = this.findFieldOnSide(offset + len, false);
            if (startF != null && endF != null && startF.getStartOffset(this.document) <= endF.getStartOffset(this.document)) {
                if (fieldCodes == null || Arrays.binarySearch(fieldCodes, 86) >= 0) {
                    ((emo.wp.funcs.field3.TocBuilder)this.document.getHandler(13)).registerEntries(startF, offset, len);
                }
                fld = startF;
                while (startF != null) {
                    this.updateFieldsTree(startF, fieldCodes, null);
                    if (startF == endF) {
                        break;
                    }
                    if (startF.getStartOffset(this.document) >= offset + len) {
                        break;
                    }
                    fld = startF;
                    startF = startF.getNext(this.document);
                }
                return fld.getEndOffset(this.document);
            }
            return -1L;
        }
    }

    /**
     * Finds the head of the top-level chain stored under nStoreTag. It takes the first stored node
     * without a parent and follows previous links to the front; null when there is no such node.
     */
    public FieldNode getFirstField(final int nStoreTag) {
        final int len = DocDoorsKit.getColCount(this.document.getAuxSheet(), nStoreTag);
        FieldNode tmp = null;
        for (int i = 0; i < len; ++i) {
            final FieldNode candidate = (FieldNode)DocDoorsKit.getData(this.document.getAuxSheet(), nStoreTag, i);
            if (candidate != null && candidate.getParent(this.document) == null) {
                tmp = candidate;
                break;
            }
        }
        while (tmp != null && tmp.getPrevious(this.document) != null) {
            tmp = tmp.getPrevious(this.document);
        }
        return tmp;
    }

    /**
     * Only top-level fields are tested, with start <= offset < end, so a nested position reports
     * its top-level ancestor.
     */
    public FieldNode findFieldAt(final long offset) {
        FieldNode fld = this.getFirstField(64);
        while (fld != null) {
            if (fld.getStartOffset(this.document) <= offset && fld.getEndOffset(this.document) > offset) {
                return fld;
            }
            fld = fld.getNext(this.document);
        }
        return null;
    }

    public FieldNode insertFieldAt(final long offset, final int fieldCode, final String fieldStartText) {
        return this.insertFieldWithAttrs(offset, fieldCode, fieldStartText, null);
    }

    public FieldNode insertFieldWithAttrs(final long offset, final int fieldCode, final String fieldStartText, final AttributeArraySet a) {
        return this.insertFieldFull(offset, fieldCode, fieldStartText, a, true);
    }

    /**
     * Inserts a complete field at offset and returns its node. Without attrs it uses the active
     * pane's input attributes, minus attribute 16040 when they carry a note type, or an empty set
     * when no pane exists. The set is marked as field text. Marks and node come first, then the
     * code text at start + 1, then the result, read through the node after the code is in place.
     * "PAGE" at 100 gives "{PAGE|}".
     */
    public FieldNode insertFieldFull(final long offset, final int fieldCode, final String fieldStartText, AttributeArraySet a, final boolean autoSave) {
        if (a == null) {
            if (EditOps.getActiveTextPane() != null) {
                a = (AttributeArraySet)EditOps.getActiveTextPane().getInputAttributes();
                final int noteType = this.document.getAttributeStyleManager().getNoteType(a);
                if (noteType > 0) {
                    AttrStyleHelper.removeAttribute(a.getAttributes(this.document), 16040);
                    a = new AttributeArraySet(AttrStyleHelper.removeAttribute(a.getAttributes(this.document), 16040));
                }
            }
            else {
                a = new AttributeArraySet();
            }
        }
        this.document.getAttributeStyleManager().setIsField(a, true);
        final FieldNode result = this.insertFieldBlock(offset, a, autoSave, fieldCode);
        result.setCodeShown(showFieldCodes);
        this.insertFieldText(result.getStartOffset(this.document) + 1L, fieldStartText, a, autoSave);
        this.updateFieldResult(result.getResultOffset(this.document), fieldStartText, a, result, false, autoSave);
        return result;
    }

    /**
     * Finds the field to edit at offset. Returns null when no top-level field holds it, or when
     * offset is a top-level start and fromEnd is false; with fromEnd, a top-level start gives that
     * field. Other offsets descend to the innermost nested field, where fromEnd also accepts a
     * nested field starting exactly there.
     */
    public FieldNode findFieldForEdit(final long offset, final boolean fromEnd) {
        final FieldNode parent = this.findFieldAt(offset);
        if (parent != null && (parent.getStartOffset(this.document) != offset || fromEnd)) {
            if (parent.getStartOffset(this.document) == offset && fromEnd) {
                return parent;
            }
            return this.findInnermostChild(parent, offset, fromEnd);
        }
        return null;
    }

    /**
     * Computes one document property for a field code. For Author, Comments, Keywords, Subject and
     * Title, an argument after the keyword is written to the workbook and returned; without one,
     * the stored value is read. The case switch is then applied. Counts use the numbering switch,
     * then a numeric picture, then plain decimal; dates use the @ picture or the default one. Null
     * input or an unknown name gives null.
     */
    public String computeDocProperty(final String value, final String name) {
        String s = null;
        if (value == null || name == null) {
            return null;
        }
        boolean dateFlag = true;
        if ("Author".equalsIgnoreCase(name)) {
            s = FieldParser.parseArgumentAfter(value, 88);
            if (s == null || s.trim().equals("")) {
                s = SheetUtils.getAuthor(this.document.getAuxSheet().getParent());
            }
            else {
                SheetUtils.setAuthor(this.document.getAuxSheet().getParent(), s.trim());
            }
            final int icase = FieldParser.getCaseSwitch(value);
            s = FieldParser.changeCase(icase, s);
        }
        else if ("Comments".equalsIgnoreCase(name)) {
            s = FieldParser.parseArgumentAfter(value, 89);
            if (s == null || s.trim().equals("")) {
                s = SheetUtils.getComments(this.document.getAuxSheet().getParent());
            }
            else {
                SheetUtils.setComments(this.document.getAuxSheet().getParent(), s.trim());
            }
            final int icase2 = FieldParser.getCaseSwitch(value);
            s = FieldParser.changeCase(icase2, s);
        }
        else if ("CreateDate".equalsIgnoreCase(name)) {
            final SheetContext sc = this.document.getSysSheet().getParent();
            double oadate;
            // A zero creation time with stored text means the date is kept as text, which is
            // evaluated to a day number; otherwise the stored time is converted.
            if (SheetUtils.getCreateTime(sc) == 0L && SheetUtils.getCreateTimeText(sc) != null) {
                oadate = FormulaContext.evaluateNumber(SheetUtils.getCreateTimeText(sc), null, 3);
            }
            else {
                oadate = this.toOADate(SheetUtils.getCreateTime(sc));
            }
            String format = FieldParser.parseAtSwitch(value);
            if (format == null || format.trim().equals("")) {
                format = (String)DocumentManager.getAttribute(0, 36, 2);
            }
            s = FieldParser.formatValue(oadate, format);
        }
        else if ("EditTime".equalsIgnoreCase(name)) {
            final int num = FieldParser.getNumberingType(value);
            // The stored edit time is divided by 60 with integer division, so 150 gives 2.
            final int minutes = (int)SheetUtils.getEditTime(DocumentManager.getActiveBinder()) / 60;
            if (num == -1) {
                final String format = FieldParser.parseNumericSwitch(value);
                if (format == null || format.trim().equals("")) {
                    s = "" + minutes;
                }
                else {
                    s = FieldParser.formatValue(format, (double)minutes);
                }
            }
            else {
                s = FieldParser.formatNumber(num, minutes);
            }
        }
        else if ("Keywords".equalsIgnoreCase(name)) {
            s = FieldParser.parseArgumentAfter(value, 95);
            if (s == null || s.trim().equals("")) {
                s = SheetUtils.getKeywords(this.document.getAuxSheet().getParent());
            }
            else {
                SheetUtils.setKeywords(this.document.getAuxSheet().getParent(), s.trim());
            }
            final int icase3 = FieldParser.getCaseSwitch(value);
            s = FieldParser.changeCase(icase3, s);
        }
        else if ("LastSavedBy".equalsIgnoreCase(name)) {
            s = SheetUtils.getLastSavedBy(this.document.getAuxSheet().getParent());
            if (s != null && !s.trim().equals("")) {
                final int icase4 = FieldParser.getCaseSwitch(value);
                s = FieldParser.changeCase(icase4, s);
            }
        }
        else if ("NumChars".equalsIgnoreCase(name)) {
            String format2 = null;
            final int num = FieldParser.getNumberingType(value);
            // Characters are counted over the whole document and then formatted like the other
            // counts.
            final int tag = WordCounter.countCharsInDocument(this.document, false, false);
            if (num == -1) {
                format2 = FieldParser.parseNumericSwitch(value);
                if (format2 == null || format2.trim().equals("")) {
                    s = "" + tag;
                }
                else {
                    s = FieldParser.formatValue(format2, (double)tag);
                }
            }
            else {
                s = FieldParser.formatNumber(num, tag);
            }
        }
        else if ("NumPages".equalsIgnoreCase(name)) {
            String format2 = null;
            final int num = FieldParser.getNumberingType(value);
            // The page count is read from the active pane's layout.
            final int pages = TextLayout.getDocumentOffset(EditOps.getActiveTextPane(), 10);
            if (num == -1) {
                format2 = FieldParser.parseNumericSwitch(value);
                if (format2 == null || format2.trim().equals("")) {
                    s = "" + pages;
                }
                else {
                    s = FieldParser.formatValue(format2, (double)pages);
                }
            }
            else {
                s = FieldParser.formatNumber(num, pages);
            }
        }
        else if ("NumWords".equalsIgnoreCase(name)) {
            String format2 = null;
            final int num = FieldParser.getNumberingType(value);
            final int tag = WordCounter.countDocument(EditOps.getActiveTextPane());
            if (num == -1) {
                format2 = FieldParser.parseNumericSwitch(value);
                if (format2 == null || format2.trim().equals("")) {
                    s = "" + tag;
                }
                else {
                    s = FieldParser.formatValue(format2, (double)tag);
                }
            }
            else {
                s = FieldParser.formatNumber(num, tag);
            }
        }
        else if ("PrintDate".equalsIgnoreCase(name)) {
            String ssd = null;
            double oadate2 = 0.0;
            // dateFlag stays true, and the picture is shown masked by convertDateFormat, when no
            // print time exists and the stored text is missing or empty. A non-empty stored text
            // or a non-zero time clears it.
            if (SheetUtils.getPrintTime(DocumentManager.getActiveBinder()) == 0L && SheetUtils.getPrintTimeText(DocumentManager.getActiveBinder()) != null) {
                ssd = SheetUtils.getPrintTimeText(DocumentManager.getActiveBinder());
                if (ssd.length() >= 1) {
                    oadate2 = FormulaContext.evaluateNumber(ssd, null, 3);
                    dateFlag = false;
                }
            }
            else {
                if (SheetUtils.getPrintTime(DocumentManager.getActiveBinder()) != 0L) {
                    dateFlag = false;
                }
                oadate2 = this.toOADate(SheetUtils.getPrintTime(DocumentManager.getActiveBinder()));
            }
            String format3 = FieldParser.parseAtSwitch(value);
            if (format3 == null || format3.trim().equals("")) {
                format3 = (String)DocumentManager.getAttribute(0, 36, 2);
            }
            // never printed: show the format pattern with its letters masked
            if (dateFlag) {
                s = this.convertDateFormat(format3);
            }
            else {
                s = FieldParser.formatValue(oadate2, format3);
            }
        }
        else if ("SaveDate".equalsIgnoreCase(name)) {
            double oadate3 = this.toOADate(SheetUtils.getSaveTime(DocumentManager.getActiveBinder()));
            // A zero save time with stored text returns that text as it is; otherwise the
            // converted time is formatted.
            if (SheetUtils.getSaveTime(DocumentManager.getActiveBinder()) != 0L || SheetUtils.getSaveTimeText(DocumentManager.getActiveBinder()) == null) {
                String format4 = FieldParser.parseAtSwitch(value);
                if (format4 == null || format4.trim().equals("")) {
                    format4 = (String)DocumentManager.getAttribute(0, 36, 2);
                }
                s = FieldParser.formatValue(oadate3, format4);
            }
            else {
                s = SheetUtils.getSaveTimeText(DocumentManager.getActiveBinder());
            }
        }
        else if ("Subject".equalsIgnoreCase(name)) {
            s = FieldParser.parseArgumentAfter(value, 100);
            if (s == null || s.trim().equals("")) {
                s = SheetUtils.getSubject(this.document.getAuxSheet().getParent());
            }
            else {
                SheetUtils.setSubject(this.document.getAuxSheet().getParent(), s.trim());
            }
            final int icase5 = FieldParser.getCaseSwitch(value);
            s = FieldParser.changeCase(icase5, s);
        }
        else if ("RevNum".equalsIgnoreCase(name)) {
            String format5 = null;
            final int ver = SheetUtils.getRevisionNumber(this.document.getAuxSheet().getParent());
            final int num = FieldParser.getNumberingType(value);
            if (num == -1) {
                format5 = FieldParser.parseNumericSwitch(value);
                if (format5 == null || format5.trim().equals("")) {
                    s = "" + ver;
                }
                else {
                    s = FieldParser.formatValue(format5, (double)ver);
                }
            }
            else {
                s = FieldParser.formatNumber(num, ver);
            }
        }
        else if ("FileName".equalsIgnoreCase(name)) {
            final int swh = FieldParser.getCaseSwitch(value);
            String title = null;
            // The \p switch keeps the full path; otherwise only the file name is used, and the
            // case switch is applied to it.
            if (FieldParser.containsWord(value, "\\p", true)) {
                title = FieldParser.changeCase(swh, this.document.getSysSheet().getParent().getPath());
            }
            else {
                title = FieldParser.changeCase(swh, new File(this.document.getSysSheet().getParent().getPath()).getName());
            }
            s = FieldParser.changeCase(swh, title);
        }
        else if ("Template".equalsIgnoreCase(name)) {
            // The template is a fixed file in the default template folder; \p keeps the full path,
            // otherwise only its name is shown.
            final String path = DocumentManager.getDefaultTemplatePath() + File.separator + "EIONormal.eit";
            final int icase6 = FieldParser.getCaseSwitch(value);
            final boolean p = FieldParser.containsWord(value, "\\p", true);
            final String title2 = path != null && !p ? new File(path).getName() : path;
            s = FieldParser.changeCase(icase6, title2);
        }
        else if ("Title".equalsIgnoreCase(name)) {
            s = FieldParser.parseArgumentAfter(value, 102);
            if (s == null || s.trim().equals("")) {
                s = SheetUtils.getTitle(this.document.getAuxSheet().getParent());
            }
            else {
                SheetUtils.setTitle(this.document.getAuxSheet().getParent(), s.trim());
            }
            final int icase5 = FieldParser.getCaseSwitch(value);
            s = FieldParser.changeCase(icase5, s);
        }
        else if ("FileSize".equalsIgnoreCase(name)) {
            String format5 = null;
            final String path = this.document.getSysSheet().getParent().getPath();
            // The size of the file at the document path, 0 without a path. \k divides by 1024 and
            // \m by 1048576 with integer division, so 5000 bytes under \k give 4.
            final long size = path == null ? 0L : new File(path).length();
            int ss2 = 0;
            if (FieldParser.containsWord(value, "\\k", true)) {
                ss2 = (int)size / 1024;
            }
            else if (FieldParser.containsWord(value, "\\m", true)) {
                ss2 = (int)size / 1048576;
            }
            else {
                ss2 = (int)size;
            }
            final int num = FieldParser.getNumberingType(value);
            if (num == -1) {
                format5 = FieldParser.parseNumericSwitch(value);
                if (format5 == null || format5.trim().equals("")) {
                    s = "" + ss2;
                }
                else {
                    s = FieldParser.formatValue(format5, (double)ss2);
                }
            }
            else {
                s = FieldParser.formatNumber(num, ss2);
            }
        }
        return s;
    }

    /**
     * For the edit area matching this constant, fields are gathered from every shape text object
     * and merged into the first non-null vector. For other areas they come from the area's start
     * and length. Null means nothing was found.
     */
    public Vector<FieldNode> getFieldsInArea(final int fieldCode, final long location) {
        Vector fieldVector = null;
        if (MUtilities.getEditArea(location) == 5764607523034234880L) {
            final ShapeTextObject[] stos = WPShapeUtil.getAllTextObjects(this.document);
            if (stos != null) {
                for (final ShapeTextObject sto : stos) {
                    Vector fields = this.collectFieldsInRange(fieldCode, sto.getStartOffset(), sto.getEndOffset() - sto.getStartOffset());
                    if (fields != null) {
                        if (fieldVector != null) {
                            fieldVector.addAll(fields);
                            fields = fieldVector;
                        }
                    }
                    else {
                        fields = fieldVector;
                    }
                    fieldVector = fields;
                }
            }
        }
        else {
            final long off = this.document.getAreaStartOffset(location);
            final long len = this.document.getLength(location);
            fieldVector = this.collectFieldsInRange(fieldCode, off, len);
        }
        return fieldVector;
    }

    /**
     * Collects fields of fieldCode. Top-level ones must lie wholly inside [offset, offset + len),
     * and the scan stops at the first match starting at or past the end. Nested ones come from
     * below non-matching top-level fields through collectChildFieldsOfType. A vector left empty is
     * set back to null, so null means none found.
     */
    public Vector<FieldNode> collectFieldsInRange(final int fieldCode, final long offset, final long len) {
        Vector<FieldNode> fieldVector = null;
        FieldNode fn = this.getFirstField(64);
        if (fn == null) {
            return null;
        }
        while (fn != null) {
            if (fn.getType() == fieldCode) {
                final long fs = fn.getStartOffset(this.document);
                final long fe = fn.getEndOffset(this.document);
                if (fs >= offset + len) {
                    return fieldVector;
                }
                if (fs >= offset && fe <= offset + len) {
                    if (fieldVector == null) {
                        fieldVector = new Vector<FieldNode>();
                    }
                    fieldVector.add(fn);
                }
            }
            else {
                if (fieldVector == null) {
                    fieldVector = new Vector<FieldNode>();
                }
                this.collectChildFieldsOfType(fn, fieldCode, offset, len, fieldVector);
                if (fieldVector.isEmpty()) {
                    fieldVector = null;
                }
            }
            fn = fn.getNext(this.document);
        }
        return fieldVector;
    }

    /**
     * Fills v, cleared first, or a new vector when v is null, with the type 59 or 117 fields named
     * value in the range. With b true, it also searches the text of each shape text object among
     * the shapes in the range.
     */
    public Vector<FieldNode> collectFieldsWithShapes(final int code, final String value, final long pos, final long len, final Vector<FieldNode> v, final boolean b) {
        Vector<FieldNode> vec = null;
        if (v == null) {
            vec = new Vector<FieldNode>();
        }
        else {
            v.clear();
            vec = v;
        }
        this.collectFieldsByCode(code, value, pos, len, vec);
        if (!b) {
            return vec;
        }
        // Shapes overlapping the range are returned with their children, and each text object's
        // element range is searched into the same vector.
        final ShapeObject[] sos = WPShapeUtil.getObjectsAndChildren(this.document, pos, pos + len);
        if (sos != null && sos.length > 0) {
            for (int i = 0; i < sos.length; ++i) {
                final ObjectEditor oe = sos[i].getContent();
                if (oe != null && oe instanceof ShapeTextObject) {
                    final ComposeElement cme = ((ShapeTextObject)oe).getElement();
                    this.collectFieldsByCode(code, value, cme.getStartOffset(this.document), cme.getEndOffset(this.document) - cme.getStartOffset(this.document), vec);
                }
            }
        }
        return vec;
    }

    /**
     * Removes from the document each top-level field from the range's left-side field to its
     * right-side one, or to the first starting past the range. The next node is read before each
     * removal because removal unlinks the current one.
     */
    public void deleteFieldRange(final long offset, final long len) {
        FieldNode startF = this.findFieldOnSide(offset, true);
        final FieldNode endF = this.findFieldOnSide(offset + len, false);
        if (startF != null && endF != null && startF.getStartOffset(this.document) <= endF.getStartOffset(this.document)) {
            while (startF != null) {
                final boolean flag = startF == endF || startF.getStartOffset(this.document) >= offset + len;
                final FieldNode nextF = startF.getNext(this.document);
                this.removeFieldFromDocument(startF);
                if (flag) {
                    break;
                }
                startF = nextF;
            }
        }
    }

    /**
     * A collapsed selection highlights the whole top-level field containing it; otherwise each
     * top-level field from the range's left-side field to its right-side one is highlighted.
     */
    public void highlightFieldRange(final long anchorPos, final long offset, final PaintHandler pc) {
        final long ss = (anchorPos <= offset) ? anchorPos : offset;
        final long ee = (anchorPos <= offset) ? offset : anchorPos;
        if (anchorPos == offset) {
            final FieldNode field = this.findFieldAt(ss);
            if (field != null) {
                pc.select(true, field.getStartOffset(this.document), field.getEndOffset(this.document), false, false);
                return;
            }
        }
        else {
            final FieldNode startField = this.findFieldOnSide(ss, true);
            final FieldNode endField = this.findFieldOnSide(ee, false);
            if (startField != null && endField != null && startField.getStartOffset(this.document) <= endField.getStartOffset(this.document)) {
                final FieldNode[] fields = FieldNode.getRange(startField, endField, this.document);
                for (int i = 0; i < fields.length; ++i) {
                    pc.select(true, fields[i].getStartOffset(this.document), fields[i].getEndOffset(this.document), false, false);
                }
            }
        }
    }

    /**
     * Code text is hidden when codes are not shown; autoSave picks insertString, otherwise
     * hinsertString.
     */
    public void insertFieldText(final long offset, final String text, final TextAttributes a, final boolean autoSave) {
        this.document.getAttributeStyleManager().setFieldHidden((AttributeArraySet)a, !showFieldCodes);
        if (autoSave) {
            this.document.insertString(offset, text, a);
        }
        else {
            ((WPDocument)this.document).hinsertString(offset, text, a);
        }
    }

    /**
     * Refreshes the whole tree of field through updateFieldsTree with no type filter; nothing is
     * removed.
     */
    public void removeField(final FieldNode field) {
        this.updateFieldsTree(field, (int[])null, (Vector)null);
    }

    public void removeFieldsAt(final FieldNode field, final int nStoreTag) {
        this.removeFieldArray(new FieldNode[] { field }, nStoreTag);
    }

    /**
     * Delegates to insertFieldArray with a one-node array, so the node is linked and stored rather
     * than removed.
     */
    public void removeFieldsAndShift(final FieldNode field, final int tag, final boolean insert, final boolean update) {
        this.insertFieldArray(new FieldNode[] { field }, tag, insert, update);
    }

    /**
     * Turns raw offsets into document positions shifted by dis: raw 5, 9 and 12 pasted at 200
     * become 205, 209 and 212. The start position gets true as its bias flag and the others false.
     * A raw result of 0 or less creates no result position.
     */
    public void relocateField(final FieldNode field, final long dis) {
        field.setStartPosition(this.document.createPosition(field.getRawStart() + dis, true));
        if (field.getRawResult() > 0L) {
            field.setResultPosition(this.document.createPosition(field.getRawResult() + dis, false));
        }
        field.setEndPosition(this.document.createPosition(field.getRawEnd() + dis, false));
    }

    /**
     * Nested form of remove. It descends into the child that strictly contains the range, or else
     * drops from the tree the run of children the range touches.
     */
    protected void removeFieldPart(final FieldNode parent, final long offset, final long len, final int field) {
        if (parent.getFirstChild(this.document) != null) {
            final FieldNode startF = this.findBoundaryField(parent, offset, true);
            final FieldNode endF = this.findBoundaryField(parent, offset + len, false);
            if (startF != null && endF != null && startF.getStartOffset(this.document) <= endF.getStartOffset(this.document)) {
                if (startF == endF && startF.getStartOffset(this.document) < offset && startF.getEndOffset(this.document) > offset + len) {
                    this.removeFieldPart(startF, offset, len, field);
                }
                else {
                    this.removeFieldArray(FieldNode.getRange(startF, endF, this.document), field);
                }
            }
        }
    }

    /**
     * Replaces the code text between "{" and "|" with value, keeping the formatting of its first
     * character; start 10 and result 16 remove 11 to 14. With flag set, the field is then
     * refreshed.
     */
    public void replaceFieldResult(final FieldNode fieldNode, final String value, final boolean flag) {
        final long offset = fieldNode.getStartOffset(this.document) + 1L;
        final AttributeArraySet a = new AttributeArraySet(this.document.getLeaf(offset).getAttributes(), this.document);
        this.document.remove(offset, fieldNode.getResultOffset(this.document) - 1L - offset);
        this.document.insertString(offset, value, a);
        if (flag) {
            this.removeField(fieldNode);
        }
    }

    /**
     * Drops a run of sibling nodes. It unlinks them, clears their aux cells and those of all their
     * descendants, and removes their positions. The undo edit is built before the unlink and fired
     * after it, only when the document's undo flag is set.
     */
    public void removeFieldArray(final FieldNode[] fields, final int tag0) {
        if (fields == null || fields.length <= 0) {
            return;
        }
        UndoFieldEdit edt = null;
        if (this.document.getUndoFlag()) {
            edt = new UndoFieldEdit(this, fields, tag0, false);
        }
        // The run from the first to the last node is unlinked as one block; callers pass runs from
        // FieldNode.getRange or single nodes.
        FieldNode.unlink(fields[0], fields[fields.length - 1], this.document);
        final int len = fields.length;
        final Vector ofv = new Vector();
        for (int i = 0; i < len; ++i) {
            DocDoorsKit.setData(this.document, this.document.getAuxSheet(), tag0, fields[i].getIndex(), null);
            ((WPDocument)this.document).removePosition(fields[i].getStartPosition(), -1L);
            // A result position of 0 means the node has none, so there is nothing to remove.
            if (fields[i].getResultPosition() != 0) {
                ((WPDocument)this.document).removePosition(fields[i].getResultPosition(), -1L);
            }
            ((WPDocument)this.document).removePosition(fields[i].getEndPosition(), -1L);
            fields[i].collectDescendants(ofv, this.document);
            final int size = ofv.size();
            if (size > 0) {
                for (int j = 0; j < size; ++j) {
                    final FieldNode fn = (FieldNode)ofv.get(j);
                    DocDoorsKit.setData(this.document, this.document.getAuxSheet(), tag0, fn.getIndex(), null);
                    ((WPDocument)this.document).removePosition(fn.getStartPosition(), -1L);
                    if (fn.getResultPosition() != 0) {
                        ((WPDocument)this.document).removePosition(fn.getResultPosition(), -1L);
                    }
                    ((WPDocument)this.document).removePosition(fn.getEndPosition(), -1L);
                }
                ofv.clear();
            }
        }
        if (this.document.getUndoFlag()) {
            this.document.fireUndoableEditUpdate(edt);
        }
    }

    /**
     * Registers new nodes under tag0 and links them into the tree; fresh inserts are numbered from
     * the current column count. The top-level chain is walked. The first field starting at or
     * after the new start gets the run before it, a field ending after the new end takes it as
     * children, and reaching the last field appends it. Each neighbour whose links change is
     * stored again, and an undo edit is fired when the undo flag is set.
     */
    public void insertFieldArray(final FieldNode[] fns, final int tag0, final boolean fromUndo, final boolean autoSave) {
        if (fns == null || fns.length <= 0) {
            return;
        }
        final int aux = DocDoorsKit.getColCount(this.document.getAuxSheet(), tag0);
        FieldNode startF = this.getFirstField(tag0);
        this.shiftFieldIndexes(fns, aux, fromUndo, autoSave);
        if (startF != null) {
            final FieldNode startF2 = fns[0];
            final FieldNode endF = fns[fns.length - 1];
            final long cStartPos = startF2.getStartOffset(this.document);
            final long cEndPos = endF.getEndOffset(this.document);
            while (startF != null) {
                // The first top-level field starting at or after the run's start becomes its
                // successor, and the run is spliced in between that field and its predecessor.
                if (startF.getStartOffset(this.document) >= cStartPos) {
                    endF.setNext(startF);
                    final FieldNode prevF = startF.getPrevious(this.document);
                    startF2.setPrevious(prevF);
                    if (prevF != null) {
                        this.storeFieldAt(prevF, tag0);
                        prevF.setNext(startF2);
                    }
                    startF.setPrevious(endF);
                    this.storeFieldsAt(fns, tag0, aux, fromUndo, autoSave);
                    this.storeFieldAt(startF, tag0);
                    break;
                }
                // A top-level field that starts before the run and ends after it contains the run.
                // The run becomes its children, and the changed neighbours and parent are stored
                // again.
                if (startF.getEndOffset(this.document) > cEndPos) {
                    startF.addChildren(fns, this.document);
                    this.storeFieldsAt(fns, tag0, aux, fromUndo, autoSave);
                    final FieldNode prevF = startF2.getPrevious(this.document);
                    if (prevF != null) {
                        this.storeFieldAt(prevF, tag0);
                    }
                    if (endF.getNext(this.document) != null) {
                        this.storeFieldAt(endF.getNext(this.document), tag0);
                    }
                    if (startF2.getParent(this.document) != null && prevF != startF2.getParent(this.document) && startF2.getParent(this.document) != endF.getNext(this.document)) {
                        this.storeFieldAt(startF2.getParent(this.document), tag0);
                        break;
                    }
                    break;
                }
                else {
                    // Past the last top-level field, the run is appended to the end of the chain.
                    if (startF.getNext(this.document) == null) {
                        startF.setNext(startF2);
                        startF2.setPrevious(startF);
                        this.storeFieldsAt(fns, tag0, aux, fromUndo, autoSave);
                        this.storeFieldAt(startF, tag0);
                        break;
                    }
                    startF = startF.getNext(this.document);
                }
            }
        }
        else {
            this.storeFieldsAt(fns, tag0, aux, fromUndo, autoSave);
        }
        if (this.document.getUndoFlag()) {
            final UndoFieldEdit edt = new UndoFieldEdit(this, fns, tag0, true);
            this.document.fireUndoableEditUpdate(edt);
        }
    }

    /**
     * Refreshes each field whose type is in types, at any depth, and reports whether any field was
     * refreshed; types is sorted in place. Null or empty types give false without refreshing.
     */
    public boolean hasFieldsOfTypes(final int[] types) {
        if (types != null && types.length >= 1) {
            Arrays.sort(types);
            final Vector fs = new Vector();
            FieldNode fld = this.getFirstField(64);
            while (fld != null) {
                if (Arrays.binarySearch(types, fld.getType()) >= 0) {
                    this.updateFieldsTree(fld, types, fs);
                }
                else {
                    this.updateFieldsRecursive(fld, types, fs);
                }
                fld = fld.getNext(this.document);
            }
            final WpEditView rc = ViewCache.findView(this.document);
            if (rc == null) {
                return fs.size() > 0;
            }
            if (fs.size() > 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Widens a non-empty selection so it does not cut a field, keeping its direction, when the
     * document has fields. pos is changed in place and returned.
     */
    public long[] adjustSelection(final WpEditView pane, final long[] pos) {
        final long oldStart = pos[0];
        final long oldEnd = pos[1];
        final DocumentModel doc = pane.getDocument();
        if (DocDoorsKit.getColCount(doc.getAuxSheet(), 64) > 0 && pos != null && pos.length >= 2 && pos[0] != pos[1]) {
            final boolean forward = pos[0] < pos[1];
            long start = forward ? pos[0] : pos[1];
            long end = forward ? pos[1] : pos[0];
            final FieldNode startField = this.findFieldAt(start);
            final FieldNode endField = this.findFieldAt(end);
            if (startField != null || endField != null) {
                if (startField == null && endField != null) {
                    if (endField.getStartOffset(doc) == end) {
                        return pos;
                    }
                    if (endField.getStartOffset(doc) < end) {
                        end = endField.getEndOffset(doc);
                    }
                }
                else if (startField != null && endField == null) {
                    if (start == startField.getStartOffset(doc)) {
                        return pos;
                    }
                    start = startField.getStartOffset(doc);
                }
                else if (startField != null && endField != null) {
                    if (startField == endField) {
                        // Types 126 and 47 are selected whole; other types go through
                        // adjustFieldRange.
                        if (startField.getType() != 126 && startField.getType() != 47) {
                            final long[] range = this.adjustFieldRange(startField, pos, start, end);
                            start = range[0];
                            end = range[1];
                        }
                        else {
                            start = startField.getStartOffset(doc);
                            end = startField.getEndOffset(doc);
                        }
                    }
                    else if (endField.getStartOffset(doc) < end) {
                        // When the selection ends inside a second field, both fields are taken
                        // whole; otherwise only the start moves back to the first field's start.
                        start = startField.getStartOffset(doc);
                        end = endField.getEndOffset(doc);
                    }
                    else {
                        start = startField.getStartOffset(doc);
                    }
                }
                pos[0] = forward ? start : end;
                pos[1] = forward ? end : start;
                // An end exactly at a view's start gets backward caret bias; any other end gets
                // forward bias.
                final TextRun view = TextLayout.getViewAt(pane, pos[1], false);
                if (view != null) {
                    if (pos[1] == view.getStartOffset(doc)) {
                        pane.getCaret().setForwardBias(false);
                    }
                    else {
                        pane.getCaret().setForwardBias(true);
                    }
                }
                else {
                    pane.getCaret().setForwardBias(true);
                }
                // When the selection changed, a shape just before the old end is deselected. In
                // the shape text area, the shape owning the pane's text object is then selected
                // and passed to the mediator.
                if (pos[0] != oldStart || pos[1] != oldEnd) {
                    final ShapeObject shape = WPShapeUtil.getShapeByOffset(doc, oldEnd - 1L);
                    if (shape != null) {
                        shape.setSelected(false);
                        if (MUtilities.getEditArea(pos[1]) == 5764607523034234880L) {
                            final ShapeTextObject textObject = pane.getTextObject();
                            if (textObject != null) {
                                final ShapeObject owner = textObject.getShape();
                                if (owner != null && !owner.isSelected()) {
                                    owner.setSelected(true);
                                    pane.getMediator().synchronizeState(owner);
                                }
                            }
                        }
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Creates nested field nodes under topField from offset triples. Each group of 3 × code.length
     * offsets makes one child of topField and, with two codes, a grandchild of type code[1] inside
     * it. 12 offsets with two codes give child, grandchild, child, grandchild. Children are
     * chained as siblings, each node is stored at the next column with its own undo edit, and all
     * nodes are returned.
     */
    public FieldNode[] createFieldNodes(final FieldNode topField, final long[] positions, final int[] code) {
        FieldNode startN = null;
        FieldNode prevF = null;
        final int size = code.length;
        final FieldNode[] fns = new FieldNode[positions.length / 3];
        final int aux = DocDoorsKit.getColCount(this.document.getAuxSheet(), 64);
        int res = 0;
        for (int i = 0; i < positions.length; i += 3 * size) {
            // Each triple holds the start, result and end offsets, and the new node starts with
            // its code hidden.
            startN = new FieldNode(positions[i], positions[i + 1], positions[i + 2], this.document);
            startN.setCodeShown(false);
            startN.setType(code[0]);
            startN.setIndex(aux + res);
            startN.setParent(topField);
            if (prevF != null) {
                startN.setPrevious(prevF);
                prevF.setNext(startN);
            }
            else {
                topField.setFirstChild(startN);
            }
            DocDoorsKit.setData(this.document, this.document.getAuxSheet(), 64, aux + res, startN);
            final UndoFieldEdit edt = new UndoFieldEdit(this, new FieldNode[] { startN }, 64, true);
            this.document.fireUndoableEditUpdate(edt);
            fns[res++] = startN;
            if (size > 1) {
                final FieldNode childN = new FieldNode(positions[i + 3], positions[i + 4], positions[i + 5], this.document);
                childN.setCodeShown(false);
                childN.setType(code[1]);
                childN.setIndex(aux + res);
                childN.setParent(startN);
                startN.setFirstChild(childN);
                DocDoorsKit.setData(this.document, this.document.getAuxSheet(), 64, aux + res, childN);
                final UndoFieldEdit edt2 = new UndoFieldEdit(this, new FieldNode[] { childN }, 64, true);
                this.document.fireUndoableEditUpdate(edt2);
                fns[res++] = childN;
            }
            prevF = startN;
        }
        return fns;
    }

    public WpEditView getCurrentEditor() {
        return EditOps.getActiveTextPane();
    }

    /**
     * The first field starting after offset, searched from the field being edited there or else
     * from the left-side top-level field.
     */
    public FieldNode findFieldNear(final long offset) {
        final FieldNode field = this.findFieldForEdit(offset, true);
        return (field == null) ? this.findFieldOnSide(offset, true) : this.findNextField(field, offset);
    }

    /**
     * Finds the top-level field bounding one side of a range. The left side returns the first
     * field ending after offset. The right side returns the field with start < offset <= end, or
     * else the last field starting before offset. With fields 10..20 and 30..40, offset 25 gives
     * 30..40 on the left and 10..20 on the right.
     */
    public FieldNode findFieldOnSide(final long offset, final boolean leftSide) {
        FieldNode field = this.getFirstField(64);
        if (leftSide) {
            while (field != null) {
                if (field.getEndOffset(this.document) > offset) {
                    return field;
                }
                field = field.getNext(this.document);
            }
            return null;
        }
        FieldNode lastField = null;
        while (field != null && field.getStartOffset(this.document) < offset) {
            if (field.getEndOffset(this.document) >= offset) {
                return field;
            }
            final FieldNode nextField = field.getNext(this.document);
            lastField = field;
            field = nextField;
        }
        return lastField;
    }

    /**
     * Returns a field's code text with each nested field in the code part replaced by its result
     * text. It copies the text before a child, then the child's result up to its closing brace,
     * then continues after the child. Code "A {B|x} C" becomes "A x C".
     */
    public String getFieldResultText(final FieldNode field) {
        final StringBuffer sb = new StringBuffer();
        FieldNode chld = field.getFirstChild(this.document);
        if (chld != null) {
            long pos = field.getStartOffset(this.document) + 1L;
            while (chld != null && chld.getStartOffset(this.document) < field.getResultOffset(this.document)) {
                long len = chld.getStartOffset(this.document) - pos;
                if (len > 0L) {
                    sb.append(this.document.getTextString(pos, len));
                }
                pos = chld.getResultOffset(this.document);
                len = chld.getEndOffset(this.document) - pos - 1L;
                if (len > 0L) {
                    sb.append(this.document.getTextString(pos, len));
                }
                pos = chld.getEndOffset(this.document);
                chld = chld.getNext(this.document);
            }
            final long len2 = field.getResultOffset(this.document) - pos - 1L;
            if (len2 > 0L) {
                sb.append(this.document.getTextString(pos, len2));
            }
        }
        else {
            final long len3 = field.getResultOffset(this.document) - field.getStartOffset(this.document) - 2L;
            if (len3 > 0L) {
                sb.append(this.document.getTextString(field.getStartOffset(this.document) + 1L, len3));
            }
        }
        return sb.toString();
    }

    /**
     * Decides whether [offset, offset + len) may be edited. Gives true while suppressed, when no
     * field exists or when the range touches none. With tracking on, a range holding a type 48
     * field shows an error message and gives false. One field is tested with isRangeInsideField; a
     * range touching several must cover all of them.
     */
    public boolean checkRangeEditable(final long offset, final long len) {
        if (this.suppressUpdates) {
            return true;
        }
        if (this.getFirstField(64) == null) {
            return true;
        }
        // The left-side and right-side fields bound the run of top-level fields the range touches;
        // a left one starting after the right one means the range lies between fields.
        final FieldNode startF = this.findFieldOnSide(offset, true);
        final FieldNode endF = this.findFieldOnSide(offset + len, false);
        if (startF == null || endF == null || startF.getStartOffset(this.document) > endF.getStartOffset(this.document)) {
            return true;
        }
        if (this.isTrackingEnabled() && this.hasNoteInRange(offset, len)) {
            ErrorDialog.showMessage("w11142");
            return false;
        }
        if (startF == endF) {
            return this.isRangeInsideField(startF, offset, len);
        }
        return startF.getStartOffset(this.document) >= offset && endF.getEndOffset(this.document) <= offset + len;
    }

    /**
     * Moves a caret offset past hidden field parts; types 126 and 47 are skipped whole. With codes
     * shown, an offset in the result moves back to the separator or forward to the end. With codes
     * hidden, an offset in the code or at the result moves back to the start or forward to result
     * + 1. At the closing brace it moves back one step, or to the start if that leaves the result,
     * or forward to the end.
     */
    public long getNavigationOffset(long offset, final boolean backward) {
        FieldNode field = this.findFieldForEdit(offset, true);
        if (field != null) {
            if (field.getType() != 126 && field.getType() != 47) {
                if (field.isCodeShown()) {
                    if (offset >= field.getResultOffset(this.document) && offset < field.getEndOffset(this.document)) {
                        offset = (backward ? (field.getResultOffset(this.document) - 1L) : field.getEndOffset(this.document));
                    }
                }
                else if (offset == field.getResultOffset(this.document)) {
                    offset = (backward ? field.getStartOffset(this.document) : (field.getResultOffset(this.document) + 1L));
                }
                else if (offset == field.getEndOffset(this.document) - 1L) {
                    offset = (backward ? ((offset - 1L < field.getResultOffset(this.document)) ? field.getStartOffset(this.document) : (offset - 1L)) : field.getEndOffset(this.document));
                }
                else if (offset < field.getResultOffset(this.document) && offset > field.getStartOffset(this.document)) {
                    offset = (backward ? field.getStartOffset(this.document) : (field.getResultOffset(this.document) + 1L));
                }
            }
            else {
                offset = (backward ? field.getStartOffset(this.document) : field.getEndOffset(this.document));
            }
        }
        return offset;
    }

    /**
     * The last field starting before offset, searched from the field being edited there or else
     * from the right-side top-level field.
     */
    public FieldNode findFieldNearest(final long offset) {
        final FieldNode field = this.findFieldForEdit(offset, false);
        return (field == null) ? this.findFieldOnSide(offset, false) : this.findPreviousField(field, offset);
    }

    /**
     * Removes a field from the document. A top-level field's whole range loses its hidden and
     * field flags, and types 70, 71 and 73 also lose their target; a nested field gets an empty
     * attribute set. suppressUpdates is held around removeFrom so the remove callback ignores that
     * deletion, and the node is then dropped under tag 64.
     */
    public void removeFieldFromDocument(final FieldNode field) {
        final long start = field.getStartOffset(this.document);
        final long end = field.getEndOffset(this.document);
        final AttributeArraySet attrs = new AttributeArraySet();
        if (field.getParent(this.document) == null) {
            this.document.getAttributeStyleManager().setFieldHidden(attrs, false);
            this.document.getAttributeStyleManager().setIsField(attrs, false);
            if (field.getType() == 73 || field.getType() == 71 || field.getType() == 70) {
                this.document.getAttributeStyleManager().setTarget(attrs, 0);
            }
        }
        this.document.setLeafAttributes(start, end - start, attrs);
        this.suppressUpdates = true;
        field.removeFrom(this.document);
        this.suppressUpdates = false;
        this.removeFieldsAt(field, 64);
    }

    public boolean isTrackingEnabled() {
        return this.trackingEnabled;
    }

    /**
     * Records the fields of a copied range in info. A range strictly inside one field records its
     * nested fields and stores the gaps between them as noFieldRanges. Otherwise each usable
     * top-level field the range touches is recorded after its offsets are saved against the copy
     * start. The recorded ids become the rows returned; null means no field was recorded.
     */
    @Override
    public int[][] copy(final DocumentModel document, final long offset, final long len, final WPClipItemInfo info) {
        final FieldNode startF = this.findFieldOnSide(offset, true);
        final FieldNode endF = this.findFieldOnSide(offset + len, false);
        int[][] ints = null;
        if (startF != null && endF != null && startF.getStartOffset(document) <= endF.getStartOffset(document)) {
            final ArrayList<Integer> list = new ArrayList<Integer>();
            if (startF == endF && startF.getStartOffset(document) < offset && startF.getEndOffset(document) > offset + len) {
                // The gaps come from the nested fields copyFieldRange recorded, and the copy is
                // flagged with 4 in info.
                final long[] ranges = this.computeFieldRanges(len, this.copyFieldRange(startF, offset, len, info.getClipBinder(), list, 64));
                if (ranges != null) {
                    info.noFieldRanges = ranges;
                    info.setCopyFucFlag(true, 4);
                }
            }
            else {
                final FieldNode[] fes = FieldNode.getRange(startF, endF, document);
                for (int len2 = fes.length, i = 0; i < len2; ++i) {
                    if (this.isValidField(fes[i])) {
                        fes[i].saveRelativeOffsets(offset, document);
                        this.collectFieldIds(offset, fes[i], document.getAuxSheet(), 64, fes[i].getIndex(), info.getClipBinder(), 64, -1, list);
                    }
                }
            }
            if (list.size() <= 0) {
                ints = null;
            }
            else {
                ints = WPClipItemInfo.convertCliptoData(list, document.getAuxSheet().getID(), 1);
                // For a copy in a text box, each type 74 row adds a triple of row index, null and
                // result offset. refreshFieldFormats turns the offset into shown text, and paste
                // fills the middle slot with the new node.
                if (this.isInTextBox(offset) && ints != null && ints.length > 0) {
                    final Vector fieldVector = new Vector();
                    for (int j = 0; j < ints.length; ++j) {
                        final FieldNode fn = (FieldNode)info.getRootObject(ints[j][2], ints[j][0], ints[j][3], ints[j][4]);
                        if (fn.getType() == 74) {
                            fieldVector.add(j);
                            fieldVector.add(null);
                            fieldVector.add(fn.getResultOffset(document));
                        }
                    }
                    if (fieldVector.size() > 0) {
                        this.refreshFieldFormats(offset, fieldVector);
                        info.setFieldVec(fieldVector);
                    }
                }
                // The roots and their raw offsets are stored in the same row order, which paste
                // relies on.
                info.addFieldRoots(ints);
                this.collectFieldRoots(ints, info);
            }
        }
        return ints;
    }

    /**
     * Cut records fields exactly as copy does.
     */
    @Override
    public int[][] cut(final DocumentModel doc, final long offset, final long len, final WPClipItemInfo info) {
        return this.copy(doc, offset, len, info);
    }

    public void addPendingField(final FieldNode field) {
        if (this.pendingFields == null) {
            this.pendingFields = new ArrayList<FieldNode>();
        }
        this.pendingFields.add(field);
    }

    public boolean isFieldsEnabled() {
        return this.fieldsEnabled;
    }

    /**
     * True unless offset lies strictly inside a top-level field.
     */
    public boolean isOffsetOutsideField(final long offset) {
        final FieldNode fld = this.findFieldAt(offset);
        return fld == null || fld.getStartOffset(this.document) >= offset || fld.getEndOffset(this.document) <= offset;
    }

    /**
     * Releases the document and cache; run returns early once the document is null.
     */
    @Override
    public void dispose() {
        this.document = null;
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
    }

    /**
     * Moves an offset out of hidden field parts. With codes shown, an offset in the result goes to
     * just before the separator. With codes hidden, an offset in the code or at the result goes to
     * the field start, and one at the closing brace goes past the field. Each move repeats through
     * enclosing fields at the new position.
     */
    public long adjustOffsetAfterField(long offset) {
        FieldNode field = this.findFieldForEdit(offset, true);
        if (field != null) {
            if (field.isCodeShown()) {
                if (offset >= field.getResultOffset(this.document) && offset < field.getEndOffset(this.document)) {
                    offset = field.getResultOffset(this.document) - 1L;
                }
            }
            else if (offset <= field.getResultOffset(this.document)) {
                offset = field.getStartOffset(this.document);
                // Repeats outward while the enclosing field's code part still holds the offset.
                for (field = this.findFieldForEdit(offset, false); field != null && offset <= field.getResultOffset(this.document); field = this.findFieldForEdit(offset, false)) {
                    offset = field.getStartOffset(this.document);
                }
            }
            else if (offset == field.getEndOffset(this.document) - 1L) {
                offset = field.getEndOffset(this.document);
                for (field = this.findFieldForEdit(offset, true); field != null && offset == field.getEndOffset(this.document) - 1L; field = this.findFieldForEdit(offset, true)) {
                    offset = field.getEndOffset(this.document);
                }
            }
        }
        return offset;
    }

    /**
     * True for a link-style field at offset, only in a text-area document with the aux sheet
     * feature and a paragraph longer than one character. Type 66 then needs the \l switch, and
     * types 70, 71 and 73 need the \h switch.
     */
    public boolean isHyperlinkField(final long offset) {
        if (EditOps.isTextAreaType(this.document.getContentType())) {
            final DocElement pdoc = this.document.getParagraph(offset);
            if (WPEditUtil.hasAuxSheetFeature(this.document)) {
                final boolean y = this.document.getTextString(pdoc.getStartOffset(this.document), pdoc.getLength(this.document)).length() > 1;
                if (!y) {
                    return false;
                }
                final FieldNode fld = this.findFieldForEdit(offset, false);
                if (fld != null) {
                    final int ss = fld.getType();
                    if (ss == 66) {
                        final String body = FieldParser.getTextBetween(this.document, fld);
                        return body != null && FieldParser.containsWord(body, "\\l", true);
                    }
                    if (ss == 71 || ss == 73 || ss == 70) {
                        final String body = FieldParser.getTextBetween(this.document, fld);
                        return body != null && FieldParser.containsWord(body, "\\h", true);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Deletes the fields in a range and returns its new length, measured to a position made at the
     * range end before deleting. A range at 100 with length 20 that loses 5 mark characters
     * returns 15.
     */
    @Override
    public long filter(final long offset, final long len) {
        final int loc = this.document.createPosition(offset + len, true);
        this.deleteFieldRange(offset, len);
        return this.document.getPosition(loc) - offset;
    }

    /**
     * True for offsets between the first two constants, and for offsets past the third constant
     * whose text box anchor lies between the first two.
     */
    public boolean isInTextBox(final long offset) {
        if (offset < 1152921504606846976L || offset >= 3458764513820540928L) {
            if (offset >= 5764607523034234880L) {
                final ShapeObject so = WPShapeUtil.getTextBoxByOffset(this.document, offset);
                if (so != null) {
                    final long ofs = this.document.getPosition(so.getCountP());
                    if (ofs >= 1152921504606846976L && ofs < 3458764513820540928L) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public DocumentModel getDocument() {
        return this.document;
    }

    @Override
    public int getFlag() {
        return 4;
    }

    /**
     * Recreates copied fields at offset. Each root cell is cloned into this document's aux sheet
     * and given the raw offsets recorded at copy time, in the same row order. The node is then
     * moved to offset and registered under 64, and type 74 nodes are placed into the field vector.
     * Pasted text inside a field is marked as field text; otherwise the gaps in noFieldRanges,
     * shifted by offset, are unmarked.
     */
    @Override
    public void paste(final DocumentModel document, final long offset, final long len, final WPClipItemInfo info) {
        final int[][] ints = info.getFieldRoots();
        final ArrayList al = info.getFieldsmedlist();
        // inField is computed before the new nodes are registered, so it describes the target text
        // rather than the pasted fields.
        final boolean inField = this.isOffsetInField(offset);
        if (ints != null && ints.length >= 1) {
            final SheetContext sc = document.getAuxSheet().getParent();
            for (int i = 0; i < ints.length; ++i) {
                final int docid = ints[i][0];
                final int binder = ints[i][2];
                final Object cell = info.getRootObject(binder, docid, ints[i][3], ints[i][4]);
                final int sysTag = document.getSysSheet().getID();
                // The cell is cloned from the clip binder's sheet into this document's sheet
                // context under tag 64.
                final FieldNode fd = (FieldNode)CellOps.cloneValueByOwner(cell, info.getClipBinder().getSheet(binder), 63, sc, 64, sysTag);
                this.setFieldRange(fd, (long[])al.get(i));
                this.relocateField(fd, offset);
                this.removeFieldsAndShift(fd, 64, false, false);
                if (fd.getType() == 74 && info.getFieldVec() != null) {
                    this.linkFieldRoot(fd, i, info.getFieldVec());
                }
            }
        }
        if (inField) {
            final AttributeArraySet a = new AttributeArraySet();
            document.getAttributeStyleManager().setIsField(a, true);
            ((WPDocument)document).msetLeafAttributes(offset, len, a);
        }
        else {
            final long[] ranges = info.noFieldRanges;
            if (ranges != null) {
                final AttributeArraySet a = new AttributeArraySet();
                document.getAttributeStyleManager().setIsField(a, false);
                for (int j = 0; j < ranges.length; j += 2) {
                    if (ranges[j] < ranges[j + 1]) {
                        ((WPDocument)document).hsetLeafAttributes(ranges[j] + offset, ranges[j + 1] - ranges[j], a);
                    }
                }
            }
        }
    }

    /**
     * Drops the nodes of fields touched by a removed range; it does nothing while suppressed. A
     * range strictly inside one field goes to removeFieldPart for its nested fields. Otherwise the
     * run of top-level fields from the left-side to the right-side field is dropped.
     */
    @Override
    public void remove(final long offset, final long len) {
        if (this.suppressUpdates) {
            return;
        }
        FieldNode startF = this.findFieldOnSide(offset, true);
        final FieldNode endF = this.findFieldOnSide(offset + len, false);
        if (startF != null && endF != null && startF.getStartOffset(this.document) <= endF.getStartOffset(this.document)) {
            if (startF == endF && startF.getStartOffset(this.document) < offset && startF.getEndOffset(this.document) > offset + len) {
                this.removeFieldPart(startF, offset, len, 64);
            }
            else {
                this.removeFieldArray(FieldNode.getRange(startF, endF, this.document), 64);
            }
        }
    }

    /**
     * Refreshes the queued fields and repaints them. The selection is held in positions created
     * before the edits, so it follows the changes. The smallest start and largest end of the
     * refreshed fields give the span to repaint, and the queue is cleared at the end.
     */
    public void run() {
        if (this.document == null || this.pendingFields == null || this.pendingFields.size() == 0) {
            return;
        }
        final WpEditView pane = this.getCurrentEditor();
        long start = Long.MAX_VALUE;
        long end = 0L;
        final int selectionStart = pane != null ? this.document.createPosition(pane.getSelectionStart(), true) : -1;
        final int selectionEnd = pane != null ? this.document.createPosition(pane.getSelectionEnd(), true) : -1;
        for (int i = 0; i < this.pendingFields.size(); ++i) {
            final FieldNode fn = this.pendingFields.get(i);
            if (fn != null) {
                this.removeField(fn);
                final long lf = fn.getStartOffset(this.document);
                if (start >= lf) {
                    start = lf;
                }
                final long ef = fn.getEndOffset(this.document);
                if (end <= ef) {
                    end = ef;
                }
            }
        }
        if (pane != null && start < end) {
            final EditorState plh = pane.getCaret();
            // setDot followed by selectDotTo restores the original selection from the moved
            // positions.
            plh.setDot(this.document.getPosition(selectionStart));
            plh.selectDotTo(this.document.getPosition(selectionEnd));
            EditOps.repaintRange(pane, start, end - start);
        }
        this.pendingFields.clear();
        this.pendingFields = null;
    }
}
