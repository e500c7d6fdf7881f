/*
 * Rewrites a list of character runs into the runs that are actually emitted, handling the field
 * characters embedded in the text. process() first clips runs to DocumentBuilder.elements through
 * splitByRanges. When fields are pending, it walks the runs against the field-character positions
 * in DocumentBuilder.tempBuffer, giving each such character a run of its own and letting its
 * marker byte choose begin, separator or end handling. Open fields, their FieldNode tree, the
 * hyperlink stack and the descriptor cursor byteCount are kept in static DocumentBuilder state, so
 * a field can span several calls. Fields that are not content fields collect their code text, and
 * when they end that text is turned into generated runs. reset() returns an instance to its
 * initial state so it can be reused.
 */
package emo.fc.layout;

import emo.text.style2.ClipSupport;
import com.android.java.awt.Color;

import emo.common.config.defaults.DefaultConsts;
import emo.draw.shape.ShapeObject;
import app.fc.RecordReader;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.TextBuffer;
import emo.fc.drawing.SheetObjectUtil;
import emo.fc.b.sheetexport.SheetRecordReader2;
import emo.resource.strings.comment.Targets;
import emo.text.font.FontFallback;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.url.HyperLink;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.field2.FieldNode;

import java.util.ArrayList;
import java.util.Vector;

public class FieldRunBuilder {
    /**
     * Paragraph-level attributes, read for tab sets, the special paragraph type and as the
     * fallback when font sizes are resolved; reset() restores them to DefaultConsts.defaultAttrs.
     */
    public AttributeArraySet attributes = new AttributeArraySet(DefaultConsts.defaultAttrs);
    /**
     * Runs in output order. process() splits, rewrites, inserts and removes entries in place, so
     * an index into this vector is only valid until the next edit.
     */
    public Vector<CharRun> runs = new Vector(7);
    public int runOffset;
    public int startPos;
    /**
     * Running count of input characters consumed. Added to DocumentBuilder.currentOffset, it gives
     * the absolute position that bookmark positions are compared with and that write() receives;
     * after a failure in process() it is recomputed as the sum of the runs' charCount.
     */
    public int position;
    protected int mode;
    public CellStyle owner;
    public boolean done;
    public boolean locked;
    public ParaAttributes listener;
    /**
     * Index of the run being processed; createRun and the marker helpers insert at this index and
     * advance it, so generated runs land just before the run still waiting to be written.
     */
    private int runIndex;
    private CharRun currentRun;
    private RecordReader stream;
    private int charPos;
    /**
     * Output position; every run that is kept or inserted advances it by its length. Field begin,
     * separator and end positions, bookmark positions and shape anchors are all taken from it.
     */
    private long streamPos;
    /**
     * Innermost open field entry, refreshed from DocumentBuilder.entries by most helpers before
     * use, so it is only meaningful while fieldDepth is positive.
     */
    private CacheEntry currentField;
    private FieldNode currentCell;
    /**
     * Guards splitByRanges so the clipping against document elements is applied to this run list
     * only once; setRendered(false) allows it again.
     */
    private boolean rendered;

    private void loadCurrentField() {
        // Before a run is written, copies details of the innermost open field onto it, but only
        // when that field is in its result part (state 20) and its raw type is one of the four
        // listed. The pendingField flag is set for raw types 58 and 87 only.
        if (DocumentBuilder.fieldDepth > 0) {
            this.currentField = DocumentBuilder.entries.elementAt(DocumentBuilder.fieldDepth - 1);
            if ((this.currentField.state == 20) &&
                    (this.currentField.rawType == 2 ||
                            this.currentField.rawType == 95 ||
                            this.currentField.rawType == 58 ||
                            this.currentField.rawType == 87)) {
                if (this.currentField.rawType == 58 || this.currentField.rawType == 87) {
                    this.currentRun.pendingField = true;
                }
                this.currentRun.lastCode = this.currentField.rawType;
                this.currentRun.fieldRef = this.currentField.resultRef;
            }
        }
    }

    /**
     * Creates and inserts a run holding the given text. It duplicates the first code run of the
     * current field when the field has collected any children, otherwise the run being processed,
     * and takes its formatting from that copy. It inserts the run at runIndex and advances both
     * runIndex and streamPos, so the text "abc" moves streamPos forward by 3. currentField must be
     * non-null.
     */
    private CharRun createRun(String text) {
        CharRun run;
        if (this.currentField.children.size() > 0) {
            run = ((CharRun) this.currentField.children.elementAt(0)).duplicate();
        } else {
            run = this.currentRun.duplicate();
        }
        run.chars = text.toCharArray();
        run.length = text.length();
        run.charCount = run.length;
        this.runs.add(this.runIndex++, run);
        this.streamPos += run.length;
        return run;
    }

    // stage 0: field begins, 1: separator reached, 2: field ends
    private void handleCellEvent(int stage) {
        // Stage 0 creates a node for the field that is starting, pushes it on fieldNodeStack, maps
        // it back to its CacheEntry and stores it with auxSheet under key 64 at the next
        // fieldNodeCount slot. Its start position is the field's beginPos.
        if (stage == 0) {
            this.currentCell = new FieldNode();
            this.currentCell.setModified(false);
            this.currentCell.setFieldType(this.currentField.fieldType);
            DocumentBuilder.fieldNodeStack.add(this.currentCell);
            DocumentBuilder.elementMap.put(this.currentCell, this.currentField);
            this.currentCell.setIndex(DocumentBuilder.fieldNodeCount);
            DocumentBuilder.auxSheet.setCellObjectForFC(64, DocumentBuilder.fieldNodeCount++, this.currentCell);
            this.currentCell.setStart(DocumentBuilder.bookmarkState.createPosition(this.currentField.beginPos, true));
            // A node that is alone on the stack has no open parent node and becomes a root;
            // otherwise linkCells hangs it under the node below it on the stack.
            if (DocumentBuilder.fieldNodeStack.size() == 1) {
                DocumentBuilder.rootFieldNodes.addElement(this.currentCell);
            } else {
                linkCells();
            }
        } else if (stage == 1) {
            // Separator and end positions are taken one past the recorded stream position so they
            // point just after the marker character. If the stack is empty the event is ignored.
            this.currentCell = peekCell();
            if (this.currentCell != null) {
                this.currentCell.setSeparator(
                        DocumentBuilder.bookmarkState.createPosition(this.currentField.separatorPos + 1L, false));
            }
        } else if (stage == 2) {
            this.currentCell = peekCell();
            if (this.currentCell != null) {
                // The result flag comes from bit 4 of the field descriptor, which endField reads
                // into hiddenFlag before this stage runs.
                this.currentCell.setResultFlag(this.currentField.hiddenFlag);
                this.currentCell.setEnd(
                        DocumentBuilder.bookmarkState.createPosition(this.currentField.endPos + 1L, false));
            }
        }
    }

    private void applyShapeFlag(CharRun run) {
        // Tags a run with the current hyperlink slot (attribute 32728) while a hyperlink is open.
        // The run's autoshape value must be -2 and the paragraph special type must not be -48.
        // hyperlinkColumn was post-incremented when the link was stored, so subtracting 1 gives
        // the slot the link occupies.
        if ((DocumentBuilder.currentHyperlink != null) &&
                (DocumentBuilder.styleManager.getAutoshape(run.attrs) == -2) &&
                (DocumentBuilder.styleManager.getParaSpecialType(this.attributes) != -48)) {
            AttrStyleHelper.addAttribute(run.attrs, 32728, DocumentBuilder.hyperlinkColumn - 1);
        }
    }

    private void markField(CharRun run, int kind) {
        // Every marked run is flagged as field content; kind 0, used for begin, separator and end
        // markers and for code text, also hides it, while kind 1 leaves result text visible.
        DocumentBuilder.styleManager.setIsField(run.attrs, true);
        if (kind == 0) {
            DocumentBuilder.styleManager.setFieldHidden(run.attrs, true);
        }
    }

    /**
     * Emits one argument of a bracketed field code as its own run. The text is cut after the first
     * "(" and before the last ")", and highPosition, the argument's offset in the code text, is
     * shifted by the cut prefix. For example, "x(ab)" at offset 10 becomes "ab" at offset 12. The
     * run then takes the attributes of the collected code run that covers that offset. Exceptions
     * are printed and swallowed.
     */
    private void parseArgs(String argument, int highPosition) {
        try {
            int offset = 0;
            int bracketPosition = argument.indexOf("(");
            if (bracketPosition >= 0) {
                argument = argument.substring(bracketPosition + 1);
                offset = bracketPosition + 1;
                highPosition += offset;
            }
            int closeBracket = argument.lastIndexOf(")");
            // A ")" at index 0 is not cut off, because the test requires a positive index.
            if (closeBracket > 0) {
                argument = argument.substring(0, closeBracket);
            }
            if (argument.length() >= 1) {
                CharRun run = createRun(argument);
                // The offset is matched by walking the collected code runs with a cumulative
                // start, so runs of lengths 3 and 4 cover offsets 0-2 and 3-6.
                int count = this.currentField.children.size();
                int offsetParent = 0;
                int sourceIndex = 0;
                while (sourceIndex < count) {
                    CharRun sourceRun = (CharRun) this.currentField.children.elementAt(sourceIndex);
                    if ((highPosition >= offsetParent) &&
                            (highPosition < offsetParent + sourceRun.length)) {
                        run.attrs = sourceRun.attrs;
                        break;
                    }
                    offsetParent += sourceRun.length;
                    sourceIndex++;
                }
                // Generated text is marked as field content when it lies inside the result part of
                // an enclosing content field.
                if (isInsideField()) {
                    DocumentBuilder.styleManager.setIsField(run.attrs, true);
                }
                applyShapeFlag(run);
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    /**
     * Decides whether a field keeps its own begin, separator and end markers in the output. Types
     * 62, 69 and 107 never do, type 66 does only while a type-86 field is open, and every other
     * type does. Fields that fail this test have their code text collected and rewritten when they
     * end.
     */
    private boolean isContentField(CacheEntry entry) {
        boolean result = false;
        switch (entry.fieldType) {
            case 62:
            case 69:
            case 107:
                break;
            case 66:
                if (DocumentBuilder.specialFieldOpen) {
                    result = true;
                }
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Returns the characters with every char of value 1 removed, or the same array when it is
     * empty. For example, {'a', 1, 'b'} becomes {'a', 'b'}.
     */
    private char[] stripSeparators(char[] source) {
        int count = source.length;
        if (count >= 1) {
            TextBuffer builder = new TextBuffer(count);
            for (int index = 0; index < count; index++) {
                char next = source[index];
                if (next != 1) {
                    builder.append(next);
                }
            }
            source = builder.toArray();
        }
        return source;
    }

    /**
     * Reads a hyperlink record from the field stream at the given byte position and returns its
     * address. The first int is a size; the record body after a 69-byte prefix is handed to
     * SheetRecordReader2.readHyperlink. A size of 100 therefore reads 31 bytes starting at
     * position + 69. Out-of-range positions, sizes of 69 or less, a null link or any exception
     * give null.
     */
    private String readFieldString(int position) {
        String locator = null;
        try {
            int streamLength = this.stream.length();
            if (position < streamLength) {
                this.stream.seek(position);
                int fieldSize = this.stream.readInt();
                if (fieldSize <= streamLength) {
                    fieldSize -= 69;
                    if ((fieldSize > 0) && (position + 69 <= streamLength)) {
                        this.stream.seek(position + 69);
                        HyperLink link = SheetRecordReader2.readHyperlink(
                                0, fieldSize, this.stream, null);
                        if (link != null) {
                            locator = link.getAddress();
                        }
                    }
                }
            }
        } catch (Exception localException) {
        }
        return locator;
    }

    /**
     * Splits runs so that each position in docInfo.charStarts, starting at
     * DocumentBuilder.charStartCursor, falls on a run boundary. startOffset is the character
     * position of the first run and grows by each run's length. The cursor is a local copy, so the
     * shared cursor is not advanced here.
     */
    private void splitAtStarts(int startOffset) {
        int localCursor = DocumentBuilder.charStartCursor;
        if (localCursor < DocumentBuilder.docInfo.charStartCount) {
            int index = 0;
            while (index < this.runs.size()) {
                this.currentRun = this.runs.elementAt(index);
                int startValue = (int) DocumentBuilder.docInfo.charStarts[localCursor];
                if ((startValue >= startOffset) &&
                        (startValue < startOffset + this.currentRun.length)) {
                    localCursor++;
                    // A start that equals the run's first character needs no split, only the next
                    // start. Otherwise the tail is split off: a run at character 10 with length 8
                    // and a start at 13 keeps 3 characters, and the new run holds 5, beginning 3
                    // bytes further into the file, or 6 bytes for two-byte text.
                    if (startValue > startOffset) {
                        CharRun split = this.currentRun.duplicate();
                        int localBoundary = startValue - startOffset;
                        split.startOffset =
                                (this.currentRun.singleByte ?
                                        localBoundary : localBoundary << 1) +
                                        this.currentRun.startOffset;
                        split.length = (this.currentRun.length - localBoundary);
                        split.charCount = (this.currentRun.charCount - localBoundary);
                        // After a split the loop stays on the new tail run (continue skips the
                        // advance below), so several starts inside one run each split it in turn.
                        index++;
                        this.runs.add(index, split);
                        this.currentRun.length = localBoundary;
                        this.currentRun.endOffset = split.startOffset;
                        this.currentRun.charCount = localBoundary;
                        startOffset += localBoundary;
                    }
                    if (localCursor < DocumentBuilder.docInfo.charStartCount) {
                        continue;
                    }
                    break;
                }
                startOffset += this.currentRun.length;
                index++;
            }
        }
    }

    /**
     * Same splitting as splitAtStarts, driven by docInfo.elementStarts from
     * DocumentBuilder.elementStartCursor and applied when the cached flag is set.
     */
    private void splitAtEnds(int endOffset) {
        int localCursor = DocumentBuilder.elementStartCursor;
        if (localCursor < DocumentBuilder.docInfo.elementStartCount) {
            int index = 0;
            while (index < this.runs.size()) {
                this.currentRun = this.runs.elementAt(index);
                int startValue = (int) DocumentBuilder.docInfo.elementStarts[localCursor];
                if ((startValue >= endOffset) &&
                        (startValue < endOffset + this.currentRun.length)) {
                    localCursor++;
                    if (startValue > endOffset) {
                        CharRun split = this.currentRun.duplicate();
                        int localBoundary = startValue - endOffset;
                        split.startOffset =
                                (this.currentRun.singleByte ?
                                        localBoundary : localBoundary << 1) +
                                        this.currentRun.startOffset;
                        split.length = (this.currentRun.length - localBoundary);
                        split.charCount = (this.currentRun.charCount - localBoundary);
                        index++;
                        this.runs.add(index, split);
                        this.currentRun.length = localBoundary;
                        this.currentRun.endOffset = split.startOffset;
                        this.currentRun.charCount = localBoundary;
                        endOffset += localBoundary;
                    }
                    if (localCursor < DocumentBuilder.docInfo.elementStartCount) {
                        continue;
                    }
                    break;
                }
                endOffset += this.currentRun.length;
                index++;
            }
        }
    }

    /**
     * Decides whether the run just written stays in the output; on false the caller removes it.
     * Empty runs are always dropped. Runs outside any field are always kept. Inside a field the
     * outcome depends on whether the field is a content field and on whether its code part (state
     * 19) or its result part (state 20) is being read.
     */
    private boolean finishRun() {
        boolean result = false;
        if (this.currentRun.length != 0) {
            if (DocumentBuilder.fieldDepth > 0) {
                this.currentField = ((CacheEntry) DocumentBuilder.entries.elementAt(DocumentBuilder.fieldDepth - 1));
                if ((this.currentField.active) && (isContentField(this.currentField))) {
                    // Code text of a content field stays in the output as hidden field content.
                    if (this.currentField.state == 19) {
                        markField(this.currentRun, 0);
                        // For these four types, characters of value 1 are stripped from the code
                        // text, and a run left empty by that is dropped.
                        if ((this.currentField.fieldType == 66) ||
                                (this.currentField.fieldType == 71) ||
                                (this.currentField.fieldType == 73) ||
                                (this.currentField.fieldType == 70)) {
                            this.currentRun.chars = stripSeparators(this.currentRun.chars);
                            this.currentRun.length = this.currentRun.chars.length;
                            if (this.currentRun.length < 1) {
                                return result;
                            }
                        }
                        // Type-86 fields also accumulate their code text, which applyTabs inspects
                        // when the separator arrives.
                        if (this.currentField.fieldType == 86) {
                            this.currentField.text =
                                    this.currentField.text.concat(
                                            new String(this.currentRun.chars));
                        }
                    } else {
                        // Result text of a content field is kept visible. While a type-86 field is
                        // open, result runs of types 66, 71 and 73 lose attribute -307 when it is
                        // present and their based style has style id 85.
                        markField(this.currentRun, 1);
                        if ((DocumentBuilder.specialFieldOpen) &&
                                ((this.currentField.fieldType == 66) ||
                                        (this.currentField.fieldType == 71) ||
                                        (this.currentField.fieldType == 73))) {
                            if (AttrStyleHelper.containsAttribute(
                                    this.currentRun.attrs, -307, DocumentBuilder.document)) {
                                int internalId  = DocumentBuilder.styleManager.getBasedStyle(this.currentRun.attrs);
                                short[] style = DocumentBuilder.styleManager.getStyle(internalId);
                                if ((style != null) && (DocumentBuilder.styleManager.getStyleID(internalId) == 85)) {
                                    this.currentRun.attrs.removeAttribute(-307);
                                }
                            }
                        }
                    }
                } else {
                    // Code text of an active non-content field is collected into the entry's text
                    // and children and then dropped from the output; the dispatch at field end
                    // rebuilds output from it.
                    if (this.currentField.state == 19) {
                        if ((this.currentField.active) &&
                                (!isContentField(this.currentField))) {
                            this.currentField.text =
                                    this.currentField.text.concat(
                                            new String(this.currentRun.chars));
                            this.currentField.children.addElement(this.currentRun);
                            if (this.currentField.fieldType == 66) {
                                // A char of value 1 in type-66 code text records the run's
                                // fieldIndex as refIndex; parseHyperlink later uses it to read a
                                // stored link address.
                                for (int index = 0; index < this.currentRun.length; index++) {
                                    if (this.currentRun.chars[index] == '\001') {
                                        this.currentField.refIndex =
                                                this.currentRun.fieldIndex;
                                    }
                                }
                            }
                        }
                        return result;
                    }
                    // Result text of type 107 and type 62 fields and of ignored fields is dropped,
                    // because the end handling emits replacement text for these types.
                    if ((this.currentField.state == 20) &&
                            ((this.currentField.fieldType == 107) ||
                                    (this.currentField.fieldType == 62) ||
                                    (this.currentField.ignored))) {
                        return result;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Runs at the separator of a type-86 field. It scans the paragraph tab set for the entry with
     * the largest attribute value and takes that entry's index, defaulting to 1 when there is no
     * tab set. A non-zero index is appended to the code as ` \l "N"` in a hidden run, for example
     * ` \l "2"`. The leading space is left out when the code already ends in one.
     */
    private void applyTabs() {
        try {
            if (DocumentBuilder.fieldDepth > 0) {
                this.currentField = ((CacheEntry) DocumentBuilder.entries.elementAt(DocumentBuilder.fieldDepth - 1));
                if (this.currentField.fieldType == 86) {
                    int tabType = 1;
                    short[] attrValue = DocumentBuilder.styleManager.getTabset(this.attributes);
                    if (attrValue != null) {
                        int tabCount = AttrStyleHelper.countAttrEntries(attrValue);
                        float maxValue = -1.0F;
                        for (int originalPos = 0; originalPos < tabCount; originalPos++) {
                            float currentValue = ClipSupport.getAttributeValue(attrValue, originalPos);
                            if (currentValue > maxValue) {
                                tabType = ClipSupport.getAttributeValueIndex(attrValue, originalPos);
                                maxValue = currentValue;
                            }
                        }
                    }
                    if (tabType != 0) {
                        String newText = this.currentField.text.endsWith(" ") ? "\\l \"" : " \\l \"";
                        newText = newText + String.valueOf(tabType) + "\"";
                        CharRun inserted = createRun(newText);
                        markField(inserted, 0);
                    }
                }
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    /**
     * Opens a field: it raises fieldDepth and pushes a new entry in code state, with the raw type
     * from the descriptor at byteCount and beginPos set to the current output position. It returns
     * true only for active content fields, whose begin marker is then kept.
     */
    private boolean beginField() {
        boolean result = false;
        DocumentBuilder.fieldDepth += 1;
        this.currentField = new CacheEntry();
        this.currentField.rawType =
                ((Byte) DocumentBuilder.fieldDescriptors.elementAt(DocumentBuilder.byteCount)).byteValue();
        this.currentField.state = 19;
        this.currentField.beginPos = this.streamPos;
        DocumentBuilder.entries.addElement(this.currentField);
        int mapped;
        // A raw type 33 in mode 3 whose output position (low 32 bits) matches
        // DocumentBuilder.defaultIndex is consumed once: defaultIndex is reset to -1 and the field
        // stays inactive.
        if ((this.currentField.rawType == 33) && (this.mode == 3) &&
                ((this.streamPos & 0xffffffffL) == DocumentBuilder.defaultIndex)) {
            DocumentBuilder.defaultIndex = -1;
            mapped = -1;
        } else if (hasOuterField()) {
            this.currentField.ignored = true;
            mapped = -1;
        } else {
            mapped = SheetFormatUtils.mapWordFieldId(this.currentField.rawType);
        }
        // Only a mapped id makes the field active; an unmapped raw type leaves fieldType at its
        // default and the field inactive.
        if (mapped != -1) {
            this.currentField.fieldType = mapped;
            this.currentField.active = true;
        }
        if ((this.currentField.active) && (isContentField(this.currentField))) {
            handleCellEvent(0);
            // Type-86 fields are counted so that nested ones keep specialFieldOpen set until the
            // last one closes in endField.
            if (this.currentField.fieldType == 86) {
                DocumentBuilder.specialFieldOpen = true;
                DocumentBuilder.specialFieldCount += 1;
            }
            result = true;
        }
        return result;
    }

    /**
     * Reports whether any open field other than the innermost has raw type 70 and is still in its
     * code part.
     */
    private boolean hasOuterField() {
        if (DocumentBuilder.fieldDepth > 1) {
            int limit = DocumentBuilder.fieldDepth - 1;
            for (int i = 0; i < limit; i++) {
                CacheEntry entry = DocumentBuilder.entries.elementAt(i);
                if ((entry.rawType == 70) && (entry.state == 19)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scans the open entries from the outermost, leaving out the last. It returns false at the
     * first one still in its code part and true at the first active content field already in its
     * result part. Generated runs use this to decide whether they sit inside an enclosing field's
     * result.
     */
    private boolean isInsideField() {
        if (DocumentBuilder.fieldDepth > 0) {
            int limit = DocumentBuilder.entries.size() - 1;
            for (int i = 0; i < limit; i++) {
                CacheEntry entry = DocumentBuilder.entries.elementAt(i);
                if (entry.state == 19) {
                    return false;
                }
                if ((entry.state == 20) && (entry.active) &&
                        (isContentField(entry))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean handleSeparator() {
        if (DocumentBuilder.fieldDepth > 0) {
            this.currentField = ((CacheEntry) DocumentBuilder.entries.elementAt(DocumentBuilder.fieldDepth - 1));
            // The field moves to its result part whether or not its marker is kept, so later runs
            // are classified as result text.
            this.currentField.state = 20;
            this.currentField.separatorPos = this.streamPos;
            // resultRef captures the fieldIndex of the separator run; loadCurrentField copies it
            // onto result runs.
            this.currentField.resultRef = this.currentRun.fieldIndex;
            if ((this.currentField.active) &&
                    (isContentField(this.currentField))) {
                handleCellEvent(1);
                return true;
            }
            // For a type-66 non-content field the collected code is parsed into a hyperlink now,
            // so the result runs that follow are tagged with it by applyShapeFlag; endField pops
            // it again.
            if ((!DocumentBuilder.specialFieldOpen) && (this.currentField.fieldType == 66)) {
                parseHyperlink();
            }
        }
        return false;
    }

    private boolean endField() {
        boolean result = true;
        if (DocumentBuilder.fieldDepth > 0) {
            // The pre-decrement makes fieldDepth equal the index of the entry being closed, which
            // is where removeCurrentField removes from.
            this.currentField =
                    ((CacheEntry) DocumentBuilder.entries.elementAt(--DocumentBuilder.fieldDepth));
            // bit 4 of the descriptor byte
            byte hasResult = ((Byte) DocumentBuilder.fieldDescriptors.elementAt(DocumentBuilder.byteCount)).byteValue();
            hasResult = (byte) (hasResult >> 4 & 0x1);
            this.currentField.hiddenFlag = (hasResult == 1);
            // Inactive fields and non-content fields fall through to removal and return false, so
            // their end marker is dropped.
            if (this.currentField.active) {
                if (!isContentField(this.currentField)) {
                    // Type 62 dispatches on its code text, type 69 produces nothing, type 107
                    // emits its display text and type 66 closes the hyperlink opened at the
                    // separator.
                    if (this.currentField.fieldType == 62) {
                        dispatchField();
                    } else if (this.currentField.fieldType != 69) {
                        if (this.currentField.fieldType == 107) {
                            parseMacroButton();
                        } else if ((!DocumentBuilder.specialFieldOpen) &&
                                (this.currentField.fieldType == 66)) {
                            popHyperlink();
                        }
                    }
                } else {
                    // A content field that never reached a separator gets one synthesised, with a
                    // placeholder result, unless its type counts as an auto-number type.
                    if (this.currentField.state == 19) {
                        if (!SheetFormatUtils.isAutoNumberType(this.currentField.fieldType)) {
                            addFieldMarkers();
                        }
                    } else if (((this.currentField.fieldType == 55) ||
                            (this.currentField.fieldType == 98)) &&
                            (this.currentField.state == 20) &&
                            (this.streamPos == this.currentField.separatorPos + 1L)) {
                        CharRun inserted = this.currentRun.duplicate();
                        markField(inserted, 1);
                        inserted.chars = FieldCodes.placeholderMark;
                        inserted.length = 1;
                        inserted.charCount = 1;
                        this.runs.add(this.runIndex++, inserted);
                        this.streamPos += 1L;
                        applyShapeFlag(inserted);
                    }
                    // endPos is recorded after any synthesised runs, so the node's end position
                    // follows them.
                    this.currentField.endPos = this.streamPos;
                    handleCellEvent(2);
                    if (this.currentField.fieldType == 86) {
                        DocumentBuilder.specialFieldCount -= 1;
                        if (DocumentBuilder.specialFieldCount <= 0) {
                            DocumentBuilder.specialFieldOpen = false;
                        }
                    }
                    popCell();
                    removeCurrentField();
                    return result;
                }
            }
            removeCurrentField();
        }
        return false;
    }

    /**
     * Synthesises a hidden separator marker and a visible placeholder result for a content field
     * that had none, and registers the separator on the field's node. separatorPos is taken before
     * both runs are inserted, and streamPos then grows by 2.
     */
    private void addFieldMarkers() {
        this.currentField.separatorPos = this.streamPos;
        this.currentField.state = 20;
        handleCellEvent(1);
        CharRun inserted = this.currentRun.duplicate();
        markField(inserted, 0);
        inserted.chars = FieldCodes.separatorMark;
        inserted.length = 1;
        inserted.charCount = 1;
        this.runs.add(this.runIndex++, inserted);
        applyShapeFlag(inserted);
        CharRun separator = this.currentRun.duplicate();
        markField(separator, 1);
        separator.chars = FieldCodes.placeholderMark;
        separator.length = 1;
        separator.charCount = 1;
        this.runs.add(this.runIndex++, separator);
        applyShapeFlag(separator);
        this.streamPos += 2L;
    }

    /**
     * Hangs the newest node under the node below it on the stack. The parent must have begun
     * earlier and must not have ended (endPos still -1). The new node becomes the parent's first
     * child, or else it is appended after the last existing sibling. Only the first-child branch
     * sets the parent link.
     */
    private void linkCells() {
        if (DocumentBuilder.fieldNodeStack.size() > 1) {
            FieldNode parent = DocumentBuilder.fieldNodeStack.elementAt(DocumentBuilder.fieldNodeStack.size() - 2);
            CacheEntry parentEntry = (CacheEntry) DocumentBuilder.elementMap.get(parent);
            if ((parent != null) && (parentEntry != null) &&
                    (this.currentField.beginPos > parentEntry.beginPos) &&
                    (parentEntry.endPos == -1L)) {
                if (parent.getFirstChild(DocumentBuilder.document) != null) {
                    FieldNode sibling = parent.getFirstChild(DocumentBuilder.document);
                    while (sibling.getNext(DocumentBuilder.document) != null) {
                        sibling = sibling.getNext(DocumentBuilder.document);
                    }
                    sibling.setNextSibling(this.currentCell);
                    this.currentCell.setPreviousSibling(sibling);
                } else {
                    parent.setFirstChild(this.currentCell);
                    this.currentCell.setParent(parent);
                }
            }
        }
    }

    private void popCell() {
        int size = DocumentBuilder.fieldNodeStack.size();
        if (size > 0) {
            DocumentBuilder.fieldNodeStack.removeElementAt(size - 1);
        }
    }

    /**
     * Removes the entry at index fieldDepth, so fieldDepth must already have been decremented.
     * currentField is then left as the new innermost entry, or null when none is open.
     */
    private void removeCurrentField() {
        DocumentBuilder.entries.removeElementAt(DocumentBuilder.fieldDepth);
        if (DocumentBuilder.fieldDepth > 0) {
            this.currentField =
                    ((CacheEntry) DocumentBuilder.entries.elementAt(DocumentBuilder.fieldDepth - 1));
        } else {
            this.currentField = null;
        }
    }

    private FieldNode peekCell() {
        FieldNode result = null;
        int size = DocumentBuilder.fieldNodeStack.size();
        if (size > 0) {
            result = (FieldNode) DocumentBuilder.fieldNodeStack.elementAt(size - 1);
        }
        return result;
    }

    /**
     * The trimmed, upper-cased code text decides the handling: code beginning "EQ \*" is parsed by
     * parseEqField, and any other code by parseFieldArgs.
     */
    private void dispatchField() {
        if (this.currentField.text.trim().toUpperCase().startsWith("EQ \\*")) {
            parseEqField();
        } else {
            parseFieldArgs();
        }
    }

    /**
     * Parses a layout code made of switches and emits its base text with a TextFontAttr attached.
     * Each switch is located with indexOf and must sit at a positive index. Its value runs to the
     * next space, or to a backslash when there is no space, and the payload is cut after each
     * match.
     */
    private void parseEqField() {
        try {
            String payload = this.currentField.text;
            int anchorAlign = 1;
            int referenceStyle = 0;
            int tokenPos = payload.indexOf("jc");
            int offsetBias;
            if (tokenPos > 0) {
                payload = payload.substring(tokenPos + 2);
                offsetBias = payload.indexOf(" ");
                if (offsetBias > 0) {
                    anchorAlign = NumberParser.parseIntValue(
                            payload.substring(0, offsetBias).trim());
                    payload = payload.substring(offsetBias + 1);
                } else {
                    offsetBias = payload.indexOf("\\");
                    if (offsetBias > 0) {
                        anchorAlign = NumberParser.parseIntValue(
                                payload.substring(0, offsetBias).trim());
                        payload = payload.substring(offsetBias + 1);
                    }
                }
                // A "jc" value of 3 or 4 becomes 1 or 2 and any other value becomes 0; without
                // "jc" the alignment stays 1.
                if ((anchorAlign == 3) || (anchorAlign == 4)) {
                    anchorAlign -= 2;
                } else {
                    anchorAlign = 0;
                }
            }
            String fontFamily = "";
            int styleTag = payload.indexOf("Font:");
            if (styleTag > 0) {
                payload = payload.substring(styleTag + 5);
                styleTag = payload.indexOf("\"");
                if (styleTag > 0) {
                    fontFamily = payload.substring(0, styleTag);
                    payload = payload.substring(styleTag + 1);
                } else {
                    offsetBias = payload.indexOf("\\");
                    if (offsetBias > 0) {
                        fontFamily = payload.substring(0, offsetBias).trim();
                        payload = payload.substring(offsetBias + 1);
                    }
                }
            }
            // The "hps" value is halved, so "hps20 " gives a scale of 10.0; without the switch the
            // scale stays 10.0.
            float textScale = 10.0F;
            styleTag = payload.indexOf("hps");
            if (styleTag > 0) {
                payload = payload.substring(styleTag + 3);
                offsetBias = payload.indexOf(" ");
                if (offsetBias > 0) {
                    textScale = NumberParser.parseFloatValue(payload.substring(0, offsetBias).trim()) / 2.0F;
                    payload = payload.substring(offsetBias + 1);
                } else {
                    styleTag = payload.indexOf("\\");
                    if (styleTag > 0) {
                        textScale = NumberParser.parseFloatValue(payload.substring(0, styleTag).trim()) / 2.0F;
                        payload = payload.substring(styleTag + 1);
                    }
                }
            }
            float offsetValue = 1.0F;
            styleTag = payload.indexOf("up");
            if (styleTag > 0) {
                payload = payload.substring(styleTag + 2);
                offsetBias = payload.indexOf("(");
                if (offsetBias > 0) {
                    offsetValue = NumberParser.parseFloatValue(payload.substring(0, offsetBias).trim());
                }
            }
            // The glyph tokens are the text inside the last "(" up to the next ")". The base text
            // is what follows the first "," or, failing that, the first ";" in the remaining
            // payload, up to the next ")".
            String glyphTokens = "";
            offsetBias = payload.lastIndexOf("(");
            if (offsetBias > 0) {
                payload = payload.substring(offsetBias + 1);
                offsetBias = payload.indexOf(")");
                if (offsetBias > 0) {
                    glyphTokens = payload.substring(0, offsetBias).trim();
                }
            }
            String baseText = "";
            offsetBias = payload.indexOf(",");
            if (offsetBias > 0) {
                String segment = payload.substring(offsetBias + 1);
                styleTag = segment.indexOf(")");
                if (styleTag > 0) {
                    baseText = segment.substring(0, styleTag);
                }
            } else {
                offsetBias = payload.indexOf(";");
                if (offsetBias > 0) {
                    String segment = payload.substring(offsetBias + 1);
                    styleTag = segment.indexOf(")");
                    if (styleTag > 0) {
                        baseText = segment.substring(0, styleTag);
                    }
                }
            }
            if (baseText.length() >= 1) {
                offsetBias = glyphTokens.length();
                if (offsetBias > 0) {
                    char tokenChar = glyphTokens.charAt(offsetBias - 1);
                    boolean found = false;
                    // A trailing digit in the glyph tokens sets the reference style directly when
                    // it is 0 to 4, and to 0 otherwise.
                    if (Character.isDigit(tokenChar)) {
                        referenceStyle = tokenChar - '0';
                        if ((referenceStyle >= 0) && (referenceStyle <= 4)) {
                            found = true;
                        } else {
                            referenceStyle = 0;
                        }
                        found = true;
                    }
                    if (!found) {
                        // Without a trailing digit, each glyph character is looked up in
                        // FieldCodes.pinyinChars, and the last match sets the style to its table
                        // index mod 4 plus 1; index 5 gives 2.
                        int pinyinLength = FieldCodes.pinyinChars.length;
                        for (int a = 0; a < offsetBias; a++) {
                            for (int b = 0; b < pinyinLength; b++) {
                                char searchChar = FieldCodes.pinyinChars[b];
                                if (glyphTokens.charAt(a) == searchChar) {
                                    referenceStyle = b % 4 + 1;
                                }
                            }
                        }
                    }
                }
                // The base text's position in the code text picks the collected code run whose
                // attributes the emitted run will use.
                tokenPos = this.currentField.text.lastIndexOf(baseText);
                AttributeArraySet fontAttr = null;
                int attrStart;
                if (tokenPos > 0) {
                    attrStart = this.currentField.children.size();
                    if (attrStart > 0) {
                        int offsetParent = 0;
                        for (int index = 0; index < attrStart; index++) {
                            CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                            if ((tokenPos >= offsetParent) &&
                                    (tokenPos < offsetParent + sourceRun.length)) {
                                fontAttr = sourceRun.attrs;
                                break;
                            }
                            offsetParent += sourceRun.length;
                        }
                    }
                }
                offsetBias = this.currentField.text.indexOf(glyphTokens);
                int colorIndex = 0;
                // The glyph colour is the RGB of the code run holding the glyph tokens.
                // Integer.MIN_VALUE is used when that run has no colour or its colour equals the
                // base text's colour.
                if (offsetBias > 0) {
                    attrStart = this.currentField.children.size();
                    if (attrStart > 0) {
                        int offsetParent = 0;
                        for (int index = 0; index < attrStart; index++) {
                            CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                            if ((offsetBias >= offsetParent) &&
                                    (offsetBias < offsetParent + sourceRun.length)) {
                                Color glyphFont = DocumentBuilder.styleManager.getFontColor(sourceRun.attrs);
                                if (glyphFont == null) {
                                    colorIndex = Integer.MIN_VALUE;
                                } else {
                                    Color comparison = null;
                                    if (fontAttr != null) {
                                        comparison = DocumentBuilder.styleManager.getFontColor(fontAttr);
                                    }
                                    if (comparison != null) {
                                        if (glyphFont.equals(comparison)) {
                                            colorIndex = Integer.MIN_VALUE;
                                        } else {
                                            colorIndex =
                                                    DocumentBuilder.styleManager.getFontColorRGB(sourceRun.attrs);
                                        }
                                    } else {
                                        colorIndex =
                                                DocumentBuilder.styleManager.getFontColorRGB(sourceRun.attrs);
                                    }
                                }
                                break;
                            } else {
                                offsetParent += sourceRun.length;
                            }
                        }
                    }
                }
                CharRun inserted = createRun(baseText);
                if (glyphTokens.length() >= 1) {
                    if (fontAttr != null) {
                        inserted.attrs = fontAttr;
                    }
                    // The offset is the "up" value minus the run's font size plus 1; an "up" of 12
                    // with a 10.5-point font gives 2.5.
                    float offsetDistance =
                            offsetValue -
                                    DocumentBuilder.styleManager.getFontSize(inserted.attrs, this.attributes) +
                                    1.0F;
                    TextFontAttr fontRecord = new TextFontAttr();
                    fontRecord.setFontIndex(anchorAlign);
                    fontRecord.setSize(offsetDistance);
                    fontRecord.setName(glyphTokens);
                    fontRecord.setFontFamily(referenceStyle);
                    fontRecord.applyToDocument(DocumentBuilder.document, fontFamily, textScale, colorIndex);
                    // The font record is stored under key 33 at the next textFontCount slot, and
                    // attribute 32733 on the run points back to that slot.
                    DocumentBuilder.auxSheet.setCellObjectForFC(33, DocumentBuilder.textFontCount++, fontRecord);
                    AttrStyleHelper.addAttribute(inserted.attrs, 32733, DocumentBuilder.textFontCount - 1);
                    if (isInsideField()) {
                        DocumentBuilder.styleManager.setIsField(inserted.attrs, true);
                    }
                    applyShapeFlag(inserted);
                }
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    private void parseFieldArgs() {
        try {
            String payload = this.currentField.text;
            String renderedText = "";
            int openBracket = payload.indexOf("(");
            int commaPos = payload.indexOf(",");
            int closeBracket = payload.lastIndexOf(")");
            if ((openBracket <= 0) || (commaPos <= openBracket) ||
                    (closeBracket <= commaPos)) {
                if ((openBracket > 0) && (closeBracket > openBracket)) {
                    String innerText = payload.substring(openBracket + 1, closeBracket);
                    if (innerText.length() > 0) {
                        createRun(innerText);
                    }
                }
            } else {
                String firstPart = payload.substring(openBracket + 1, commaPos);
                String secondPart = payload.substring(commaPos + 1, closeBracket);
                int commaCount = countChar(',', payload);
                if (commaCount != 1) {
                    parseArgs(firstPart, openBracket + 1);
                    // Each later argument is passed with its offset in the code: for "X(a,b,c)",
                    // "a" is at 2, "b" at 4 and "c" at 6.
                    int offset = commaPos + 1;
                    int innerComma = secondPart.indexOf(",");
                    while (innerComma >= 0) {
                        parseArgs(secondPart.substring(0, innerComma), offset);
                        secondPart = secondPart.substring(innerComma + 1);
                        offset += innerComma + 1;
                        innerComma = secondPart.indexOf(",");
                    }
                    parseArgs(secondPart, offset);
                } else if ((payload.indexOf("\\ac") > 0) || (payload.indexOf("\\ad") > 0)) {
                    int refOffset;
                    int altOffset;
                    String glyphName;
                    String referenceName;
                    // The part holding a special character is the enclosure text and the other is
                    // the glyph. The glyph run takes its attributes from the code run covering the
                    // glyph's offset, and the size and style come from the run covering the
                    // enclosure's offset.
                    if (SheetFormatUtils.containsSpecialChar(firstPart)) {
                        refOffset = openBracket + 1;
                        altOffset = commaPos + 1;
                        referenceName = firstPart;
                        glyphName = secondPart;
                    } else {
                        refOffset = commaPos + 1;
                        altOffset = openBracket + 1;
                        glyphName = firstPart;
                        referenceName = secondPart;
                    }
                    if (glyphName.length() > 0) {
                        CharRun inserted = createRun(glyphName);
                        int resolvedStyle = 1;
                        float targetSize = 10.5F;
                        int count = this.currentField.children.size();
                        if (count > 0) {
                            int offsetParent = 0;
                            int index = 0;
                            while (index < count) {
                                CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                                if ((altOffset >= offsetParent) &&
                                        (altOffset < offsetParent + sourceRun.length)) {
                                    inserted.attrs = sourceRun.attrs;
                                    break;
                                }
                                offsetParent += sourceRun.length;
                                index++;
                            }
                            offsetParent = 0;
                            index = 0;
                            while (index < count) {
                                CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                                if ((refOffset >= offsetParent) &&
                                        (refOffset < offsetParent + sourceRun.length)) {
                                    // Style 2 needs attribute -292 present and a char position
                                    // type of 2; any other enclosure run gives style 1, and
                                    // without a covering run the style stays 1 at 10.5 points.
                                    if ((AttrStyleHelper.containsAttribute(
                                            sourceRun.attrs, -292, DocumentBuilder.document)) &&
                                            (DocumentBuilder.styleManager.getCharPositionType(
                                                    sourceRun.attrs) == 2)) {
                                        resolvedStyle = 2;
                                    } else {
                                        resolvedStyle = 1;
                                    }
                                    targetSize = DocumentBuilder.styleManager.getFontSize(
                                            sourceRun.attrs, this.attributes);
                                    break;
                                }
                                offsetParent += sourceRun.length;
                                index++;
                            }
                        }
                        // The circle size is the ratio of the enclosure size to the glyph's own
                        // size, so 21 over 10.5 gives 2.0; only style 1 also resizes the glyph to
                        // the enclosure size.
                        float origSize = DocumentBuilder.styleManager.getFontSize(inserted.attrs, this.attributes);
                        if (resolvedStyle == 1) {
                            DocumentBuilder.styleManager.setFontSize(inserted.attrs, targetSize);
                        }
                        DocumentBuilder.styleManager.setCircledCharStyle(inserted.attrs, resolvedStyle);
                        DocumentBuilder.styleManager.setCircle(
                                inserted.attrs, referenceName);
                        DocumentBuilder.styleManager.setCircleSize(
                                inserted.attrs, targetSize / origSize);
                        if (isInsideField()) {
                            DocumentBuilder.styleManager.setIsField(inserted.attrs, true);
                        }
                        applyShapeFlag(inserted);
                    }
                } else if (payload.indexOf("\\up") > 0) {
                    float liftedValue = 10.5F;
                    int fontLength = 0;
                    AttributeArraySet fontAttr = null;
                    int openCircleText = firstPart.indexOf("(");
                    int closeCircleText = firstPart.indexOf(")");
                    int openGlyphText = secondPart.indexOf("(");
                    int closeGlyphText = secondPart.indexOf(")");
                    if ((openCircleText > 0) && (closeCircleText > openCircleText)) {
                        int upPos = firstPart.indexOf("\\up");
                        if (upPos + 3 < openCircleText) {
                            String liftText = firstPart.substring(upPos + 3, openCircleText).trim();
                            liftedValue = NumberParser.parseFloatWithDefault(liftText, 10);
                        }
                        renderedText = renderedText + firstPart.substring(openCircleText + 1, closeCircleText);
                        fontLength = closeCircleText - openCircleText - 1;
                        int count = this.currentField.children.size();
                        if (count > 0) {
                            int offsetParent = 0;
                            int reference = openBracket + 1 + openCircleText + 1;
                            int index = 0;
                            while (index < count) {
                                CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                                if ((reference >= offsetParent) &&
                                        (reference < offsetParent + sourceRun.length)) {
                                    fontAttr = sourceRun.attrs;
                                    break;
                                }
                                offsetParent += sourceRun.length;
                                index++;
                            }
                        }
                    }
                    if ((openGlyphText > 0) && (closeGlyphText > openGlyphText)) {
                        renderedText = renderedText + secondPart.substring(
                                openGlyphText + 1, closeGlyphText);
                    } else if (secondPart.length() > 0) {
                        renderedText = renderedText + secondPart;
                    }
                    // The count of upper characters is the length of the first argument's
                    // bracketed text, or the whole text's length when there was none.
                    int charAbove = fontLength == 0 ? renderedText.length() : fontLength;
                    // Without brackets in the first argument, its whole text is appended after the
                    // second argument's. With openCircleText at -1, the lookup offset reduces to
                    // the start of the first argument.
                    if ((openCircleText == -1) && (closeCircleText == -1)) {
                        renderedText = renderedText + firstPart;
                        int count = this.currentField.children.size();
                        if (count > 0) {
                            int offsetParent = 0;
                            int reference = openBracket + 1 + openCircleText + 1;
                            int index = 0;
                            while (index < count) {
                                CharRun sourceRun = (CharRun) this.currentField.children.elementAt(index);
                                if ((reference >= offsetParent) &&
                                        (reference < offsetParent + sourceRun.length)) {
                                    fontAttr = sourceRun.attrs;
                                    break;
                                }
                                offsetParent += sourceRun.length;
                                index++;
                            }
                        }
                    }
                    if (renderedText.length() > 0) {
                        CharRun inserted = createRun(renderedText);
                        // Formatting copied from a code run wins over the parsed size, and that
                        // run's own font size then becomes the combined size.
                        if (fontAttr != null) {
                            inserted.attrs = fontAttr;
                            liftedValue = DocumentBuilder.styleManager.getFontSize(inserted.attrs, this.attributes);
                        } else {
                            DocumentBuilder.styleManager.setFontSize(inserted.attrs, liftedValue);
                        }
                        DocumentBuilder.styleManager.setIsUnitedChar(inserted.attrs, true);
                        String fontName;
                        if (FontFallback.isHighPriorityChar(renderedText.charAt(0), false)) {
                            fontName =
                                    DocumentBuilder.styleManager.getAsiaNameForFC(inserted.attrs, this.attributes);
                        } else {
                            fontName =
                                    DocumentBuilder.styleManager.getLatinNameForFC(inserted.attrs, this.attributes);
                        }
                        DocumentBuilder.styleManager.setUnitedAsiaFontName(inserted.attrs, fontName);
                        DocumentBuilder.styleManager.setUnitedLatinFontName(inserted.attrs, fontName);
                        DocumentBuilder.styleManager.setUnitedCharFontSize(inserted.attrs, liftedValue);
                        DocumentBuilder.styleManager.setUnitedCharAboveLength(inserted.attrs, charAbove);
                        // Combined text of five or more characters is zoomed to 0.66.
                        if (renderedText.length() >= 5) {
                            DocumentBuilder.styleManager.setUnitedCharZoom(inserted.attrs, 0.66F);
                        }
                        if (isInsideField()) {
                            DocumentBuilder.styleManager.setIsField(inserted.attrs, true);
                        }
                        applyShapeFlag(inserted);
                    }
                } else {
                    // The fallback drops a leading switch from the first argument up to its "("
                    // and joins both parts: "\o(a" and "b" give "ab".
                    int valueStart = firstPart.indexOf("\\");
                    openBracket = firstPart.indexOf("(");
                    if ((valueStart >= 0) && (openBracket > valueStart)) {
                        firstPart = firstPart.substring(openBracket + 1);
                    }
                    payload = firstPart + secondPart;
                    createRun(payload);
                }
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    /**
     * Emits the display text of a macro-button field from its collected code runs. The collected
     * texts are joined, and the end of the first word after "MACROBUTTON" is found. Everything
     * after that end is kept in the original runs, which are modified and reused in place.
     */
    private void parseMacroButton() {
        try {
            int text_begin = 0;
            int count = this.currentField.children.size();
            if (count > 0) {
                Vector<CharRun> selected = new Vector();
                String payload = "";
                int index;
                for (index = 0; index < count; index++) {
                    CharRun run = (CharRun) this.currentField.children.elementAt(index);
                    payload = payload + new String(run.chars);
                }
                index = payload.toUpperCase().indexOf("MACROBUTTON");
                if (index >= 0) {
                    int start = index + 11;
                    String spec = payload.substring(start);
                    int skip = 0;
                    if (spec.length() > 0) {
                        do {
                            if (spec.charAt(skip) != ' ') break;
                            skip++;
                        } while (skip < spec.length());
                    }
                    int position = start + skip;
                    spec = spec.trim();
                    // end is an offset in the joined text. For "MACROBUTTON Go Click here", start
                    // is 11, one space is skipped, and end is 12 + 2 = 14.
                    int end = spec.indexOf(" ");
                    if (end < 0) {
                        end = position + spec.length();
                    } else {
                        end += position;
                    }
                    boolean first = true;
                    int consumed = 0;
                    for (int childIndex = 0; childIndex < count; childIndex++) {
                        CharRun run = (CharRun) this.currentField.children.elementAt(childIndex);
                        String text = new String(run.chars);
                        consumed += run.length;
                        // The run that crosses the end is cut to its remainder and stripped of
                        // leading spaces, so the example gives "Click here". It is dropped if
                        // empty or if it is only "\* MERGEFORMAT"; runs entirely after it are
                        // taken whole.
                        if (consumed > end) {
                            if (first) {
                                String remain = text.substring(run.length - (consumed - end));
                                int spaces = 0;
                                while (remain.charAt(spaces) == ' ') {
                                    spaces++;
                                    if (spaces >= consumed - end) break;
                                }
                                remain = remain.substring(spaces);
                                if ((remain.length() > 0) &&
                                        (!remain.trim().equalsIgnoreCase("\\* MERGEFORMAT"))) {
                                    run.chars = remain.toCharArray();
                                    run.length = remain.length();
                                    run.charCount = run.length;
                                    selected.add(run);
                                }
                                first = false;
                            } else {
                                selected.add(run);
                            }
                        }
                    }
                    count = selected.size();
                    for (int selectedIndex = text_begin; selectedIndex < count; selectedIndex++) {
                        CharRun run = selected.elementAt(selectedIndex);
                        String text = new String(run.chars);
                        // A first selected run that starts with "\* MERGEFORMAT" loses those 14
                        // characters, and is skipped when nothing remains.
                        if ((selectedIndex == 0) &&
                                (text.toUpperCase().startsWith("\\* MERGEFORMAT"))) {
                            run.chars = text.substring(14).trim().toCharArray();
                            run.length = run.chars.length;
                            if (run.length <= 0) continue;
                            run.charCount = run.length;
                        }
                        this.runs.add(this.runIndex++, run);
                        this.streamPos += run.length;
                    }
                }
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
        }
    }

    /**
     * Builds a hyperlink from type-66 code text and pushes it on DocumentBuilder.hyperlinkStack,
     * making it the current link. When the text contains "HYPERLINK ", its first ten characters
     * are dropped. Then a trailing "\* MERGEFORMAT", a "\o" screen tip and anything from "\t"
     * onward are removed. Target type 1 marks a local anchor, 3 a mail address and 0 any other
     * address. On any exception the current link is cleared.
     */
    private void parseHyperlink() {
        try {
            String payload = this.currentField.text.trim();
            int token = payload.toUpperCase().indexOf("HYPERLINK ");
            if (token >= 0) {
                payload = payload.substring(10).trim();
                if (payload.toUpperCase().endsWith("\\* MERGEFORMAT")) {
                    int removeLen = "\\* MERGEFORMAT".length();
                    // Code that is only the switch plus two characters, or shorter than three
                    // characters after trimming, produces no link.
                    if (payload.length() <= removeLen + 2) return;
                    payload = payload.substring(0, payload.length() - removeLen).trim();
                }
                if (payload.length() < 3) return;
                String displayText = "";
                int tooltipPos = payload.indexOf("\\o");
                if ((tooltipPos > 0) && (payload.charAt(tooltipPos - 1) == ' ')) {
                    displayText = payload.substring(tooltipPos + 2, payload.length()).trim();
                    payload = payload.substring(0, tooltipPos).trim();
                }
                int targetFrameMarker = payload.indexOf("\\t");
                if (targetFrameMarker >= 0) {
                    payload = payload.substring(0, targetFrameMarker).trim();
                }
                int targetType = 0;
                int locationPos;
                boolean resolvedLocation = false;
                int colonPos;
                String cachedLocation;
                // A leading "\l", or a " \l" in code without any colon, makes the rest a local
                // anchor name.
                if (payload.startsWith("\\l")) {
                    payload = payload.substring(2).trim();
                    targetType = 1;
                } else {
                    locationPos = payload.indexOf(" \\l");
                    colonPos = payload.indexOf(":");
                    if ((locationPos > 0) && (colonPos < 0)) {
                        payload = payload.substring(locationPos + 3).trim();
                        targetType = 1;
                    }
                }
                if (payload.startsWith("\"")) {
                    payload = payload.substring(1).trim();
                }
                if (payload.endsWith("\"")) {
                    payload = payload.substring(0, payload.length() - 1).trim();
                }
                // For anchors, the name ends at an inner quote and, unless it starts with "_", at
                // the first space. Names starting with "OLE_LINK" are also queued on
                // DocumentBuilder.olePendingLinks.
                if (targetType == 1) {
                    int quotePos = payload.indexOf("\"");
                    if (quotePos > 0) {
                        payload = payload.substring(0, quotePos).trim();
                    }
                    locationPos = payload.indexOf(" ");
                    if ((locationPos > 0) && (!payload.startsWith("_"))) {
                        payload = payload.substring(0, locationPos).trim();
                    }
                    if (payload.toUpperCase().startsWith("OLE_LINK")) {
                        if (DocumentBuilder.olePendingLinks == null) {
                            DocumentBuilder.olePendingLinks = new Vector();
                        }
                        DocumentBuilder.olePendingLinks.addElement(payload);
                    }
                    targetType = 1;
                } else if (payload.indexOf("mailto:") >= 0) {
                    targetType = 3;
                } else {
                    // For other addresses, a refIndex recorded in finishRun lets the stored link
                    // address replace the parsed text when one can be read.
                    if ((this.currentField.refIndex != -1) &&
                            ((cachedLocation = readFieldString(this.currentField.refIndex)) != null) &&
                            (cachedLocation.length() > 0)) {
                        payload = cachedLocation;
                        resolvedLocation = true;
                    }
                    if (!resolvedLocation) {
                        if (payload.endsWith("\"")) {
                            payload = payload.substring(0, payload.length() - 1).trim();
                        }
                        char[] chars = payload.toCharArray();
                        int totalLen = chars.length;
                        StringBuffer buffer = new StringBuffer();
                        int i = 0;
                        // each '" \l "' sequence becomes a '#' anchor separator
                        while (i < totalLen) {
                            if ((i + 5 < totalLen) && (chars[i] == '"') &&
                                    (chars[(i + 1)] == ' ') &&
                                    (chars[(i + 2)] == '\\') &&
                                    (chars[(i + 3)] == 'l') &&
                                    (chars[(i + 4)] == ' ') &&
                                    (chars[(i + 5)] == '"')) {
                                buffer.append('#');
                                i += 6;
                            } else {
                                buffer.append(chars[i]);
                                i++;
                            }
                        }
                        payload = buffer.toString();
                        cachedLocation = payload.toLowerCase();
                        if (cachedLocation.startsWith("file:///")) {
                            payload = payload.substring(8).replaceAll("%20", " ");
                        } else if ((cachedLocation.startsWith("file:/")) ||
                                (cachedLocation.startsWith("file:\\"))) {
                            payload = payload.substring(6);
                        }
                        // Addresses containing a backslash, other than http ones, are copied while
                        // skipping the second character of each doubled backslash.
                        if ((cachedLocation.indexOf('\\') >= 0) && (!cachedLocation.startsWith("http://"))) {
                            StringBuffer simplified = new StringBuffer();
                            char[] chars2 = payload.toCharArray();
                            int total = chars2.length;
                            int pos = 0;
                            while (pos < total - 1) {
                                simplified.append(chars2[pos]);
                                if ((chars2[pos] == '\\') && (chars2[(pos + 1)] == '\\')) {
                                    pos++;
                                } else if (pos == total - 2) {
                                    simplified.append(chars2[(total - 1)]);
                                }
                                pos++;
                            }
                            payload = simplified.toString();
                            targetType = 0;
                        } else {
                            targetType = 0;
                        }
                    }
                }
                if (displayText.length() > 0) {
                    if (displayText.startsWith("\"")) {
                        displayText = displayText.substring(1);
                    }
                    int tipLen = displayText.length();
                    if (tipLen >= 3) {
                        StringBuffer buffer = new StringBuffer();
                        char[] chars = displayText.toCharArray();
                        int totalLen = chars.length;
                        int pos = 0;
                        // In a screen tip, a backslash before a quote, backslash or apostrophe is
                        // dropped, and a closing quote is not copied. So the tip `"Go \"now\""`
                        // becomes `Go "now"`.
                        while (pos < totalLen - 1) {
                            if ((chars[pos] == '\\') && ((chars[(pos + 1)] == '"') ||
                                    (chars[(pos + 1)] == '\\') ||
                                    (chars[(pos + 1)] == '\''))) {
                                pos++;
                            }
                            buffer.append(chars[pos]);
                            if ((pos == totalLen - 2) && (chars[(totalLen - 1)] != '"')) {
                                buffer.append(chars[(totalLen - 1)]);
                            }
                            pos++;
                        }
                        displayText = buffer.toString();
                    } else if (displayText.endsWith("\"")) {
                        displayText = displayText.substring(0, tipLen - 1);
                    }
                }
                DocumentBuilder.currentHyperlink = new HyperLink();
                DocumentBuilder.currentHyperlink.setSheet(DocumentBuilder.mainSheet);
                int framePos;
                if (targetType == 1) {
                    // "_Top" uses location and anchor kind 0 with Targets.TOP as the address.
                    // Other names starting with "_" use kind 1 and lose the underscore, with a
                    // "_HLK" prefix normalised to "_Hlk". Any other name uses kind 2.
                    if (payload.equalsIgnoreCase("_Top")) {
                        DocumentBuilder.currentHyperlink.setLocationKind(0);
                        DocumentBuilder.currentHyperlink.setAnchorKind(0);
                        DocumentBuilder.currentHyperlink.setLocation(payload);
                        payload = Targets.TOP;
                    } else if (payload.startsWith("_")) {
                        if (payload.toUpperCase().startsWith("_HLK")) {
                            payload = "_Hlk" + payload.substring(4);
                        }
                        DocumentBuilder.currentHyperlink.setLocationKind(1);
                        DocumentBuilder.currentHyperlink.setAnchorKind(1);
                        DocumentBuilder.currentHyperlink.setLocation(payload);
                        payload = payload.substring(1);
                    } else {
                        DocumentBuilder.currentHyperlink.setLocationKind(2);
                        DocumentBuilder.currentHyperlink.setAnchorKind(2);
                        DocumentBuilder.currentHyperlink.setLocation(payload);
                    }
                    DocumentBuilder.currentHyperlink.setTargetMode(1);
                    // A pending file name is trimmed at its first dot, set as the link's document
                    // name and then cleared, so it applies to one local link only.
                    if (DocumentBuilder.fileName.length() > 0) {
                        framePos = DocumentBuilder.fileName.indexOf(".");
                        if (framePos > 0) {
                            DocumentBuilder.fileName = DocumentBuilder.fileName.substring(0, framePos);
                        }
                        DocumentBuilder.currentHyperlink.setDocumentName(DocumentBuilder.fileName);
                        DocumentBuilder.fileName = "";
                    }
                }
                DocumentBuilder.currentHyperlink.setSheetID(DocumentBuilder.mainSheet.getID());
                DocumentBuilder.currentHyperlink.setAddress(targetType, payload);
                if (displayText.length() > 0) {
                    DocumentBuilder.currentHyperlink.setScreenTip(displayText);
                }
                if (targetType != 1) {
                    DocumentBuilder.currentHyperlink.setExternal(true);
                }
                DocumentBuilder.currentHyperlink.setActive(true);
                // The link is stored at the next free column under key 30. hyperlinkColumn is left
                // one past that column, which is why applyShapeFlag subtracts 1.
                DocumentBuilder.hyperlinkColumn = DocumentBuilder.auxSheet.getColumnCount(30);
                DocumentBuilder.auxSheet.setCellObjectForFC(30, DocumentBuilder.hyperlinkColumn++, DocumentBuilder.currentHyperlink);
                if ((DocumentBuilder.hyperlinkStack == null) || (DocumentBuilder.hyperlinkColumns == null)) {
                    DocumentBuilder.hyperlinkStack = new Vector();
                    DocumentBuilder.hyperlinkColumns = new IntList();
                }
                DocumentBuilder.hyperlinkStack.add(DocumentBuilder.currentHyperlink);
                DocumentBuilder.hyperlinkColumns.add(DocumentBuilder.hyperlinkColumn);
            }
        } catch (Exception localException) {
            SheetObjectUtil.printError(localException);
            DocumentBuilder.currentHyperlink = null;
        }
    }

    /**
     * Pops the innermost hyperlink and restores the one below it, together with its column, as
     * current; with nothing left, or on any exception, the current link becomes null.
     */
    private void popHyperlink() {
        try {
            if (DocumentBuilder.hyperlinkStack != null) {
                int size = DocumentBuilder.hyperlinkStack.size();
                if (size > 0) {
                    DocumentBuilder.hyperlinkStack.removeElementAt(size - 1);
                    DocumentBuilder.hyperlinkColumns.removeAt(size - 1);
                    if (size - 1 > 0) {
                        DocumentBuilder.currentHyperlink = ((HyperLink) DocumentBuilder.hyperlinkStack.elementAt(size - 2));
                        DocumentBuilder.hyperlinkColumn = ((int) DocumentBuilder.hyperlinkColumns.get(size - 2));
                    } else {
                        DocumentBuilder.currentHyperlink = null;
                    }
                } else {
                    DocumentBuilder.currentHyperlink = null;
                }
            }
        } catch (Exception localException) {
            DocumentBuilder.currentHyperlink = null;
        }
    }

    /**
     * Converts bookmark positions from input to output coordinates. Each unresolved start or end
     * equal to currentOffset + position is replaced by the current streamPos and marked resolved,
     * and resolved starts record the mode. Called only at field characters.
     */
    private void markBookmarks() {
        if (DocumentBuilder.bookmarksEnabled) {
            int localOffset = DocumentBuilder.currentOffset;
            int target = this.position + localOffset;
            for (int index = 0; index < DocumentBuilder.bookmarkCount; index++) {
                if ((!DocumentBuilder.bookmarkHasStart[index]) &&
                        (target == DocumentBuilder.bookmarkStarts[index])) {
                    DocumentBuilder.bookmarkKinds[index] = this.mode;
                    DocumentBuilder.bookmarkHasStart[index] = true;
                    DocumentBuilder.bookmarkStarts[index] = this.streamPos;
                }
                if ((!DocumentBuilder.bookmarkHasEnd[index]) &&
                        (target == DocumentBuilder.bookmarkEnds[index])) {
                    DocumentBuilder.bookmarkHasEnd[index] = true;
                    DocumentBuilder.bookmarkEnds[index] = this.streamPos;
                }
            }
        }
    }

    private void markBookmarkEnds() {
        int localOffset = DocumentBuilder.currentOffset;
        int target = this.position + localOffset;
        int count = DocumentBuilder.startOffsets.length;
        for (int index = 0; index < count; index++) {
            if ((!DocumentBuilder.startResolved[index]) &&
                    (target == DocumentBuilder.startOffsets[index])) {
                DocumentBuilder.startOffsets[index] = this.streamPos;
                DocumentBuilder.startResolved[index] = true;
            }
            if ((!DocumentBuilder.endResolved[index]) &&
                    (target == DocumentBuilder.endOffsets[index])) {
                // Range ends are stored as streamPos - 1, the output position just before the
                // field marker at this position.
                DocumentBuilder.endOffsets[index] = (this.streamPos - 1L);
                DocumentBuilder.endResolved[index] = true;
            }
        }
    }

    /**
     * Inserts one anchor run for each queued shape with a non-negative id, holding char '\b' and
     * copying the current run's attributes when present. It records the anchor's output position
     * on the shape and advances streamPos by 1. The queue is emptied and the pending flag cleared.
     */
    private void flushAutoshapes() {
        DocumentBuilder.autoshapesPending = false;
        if (DocumentBuilder.pendingElements != null) {
            int count = DocumentBuilder.pendingElements.size();
            for (int i = 0; i < count; i++) {
                ShapeObject shape = DocumentBuilder.pendingElements.removeFirst();
                if (shape != null) {
                    // The anchor names the shape's slot in row 49 (as WPShapeMediator's anchors).
                    int autoshapeType = shape.getId();
                    if (autoshapeType > -1) {
                        CharRun anchor = AttrCache.newRun();
                        if (this.currentRun.attrs != null) {
                            anchor.attrs = this.currentRun.attrs.copy();
                        }
                        DocumentBuilder.styleManager.setAutoshape(
                                anchor.attrs, autoshapeType);
                        anchor.chars = new char[]{'\b'};
                        anchor.length = 1;
                        this.runs.add(this.runIndex++, anchor);
                        shape.setOther16311(
                                DocumentBuilder.bookmarkState.createPosition(this.streamPos, true));
                        this.streamPos += 1L;
                    }
                }
            }
            DocumentBuilder.pendingElements.clear();
        }
    }

    /**
     * Pushes the revision data of the begin marker, or null when attribute 16042 is absent; the
     * list is shared across fields and is not popped here.
     */
    private void saveRevision() {
        if (DocumentBuilder.intArrays == null) {
            DocumentBuilder.intArrays = new ArrayList<>();
        }
        if (this.currentRun.attrs.hasAttribute(16042)) {
            int[] data = DocumentBuilder.styleManager.getRevision(
                    this.currentRun.attrs);
            DocumentBuilder.intArrays.add(data);
        } else {
            DocumentBuilder.intArrays.add(null);
        }
    }

    /**
     * Applies the most recently pushed revision data to the separator or end marker run, so
     * markers carry the same revision as their field's begin marker.
     */
    private void restoreRevision() {
        int size = 0;
        if (DocumentBuilder.intArrays != null) {
            size = DocumentBuilder.intArrays.size();
        }
        if (size > 0) {
            DocumentBuilder.styleManager.setRevision(this.currentRun.attrs,
                    (int[]) DocumentBuilder.intArrays.get(size - 1));
        }
    }

    /**
     * Clips the runs first, then returns the sum of their charCount values, the number of input
     * characters they cover.
     */
    protected int getLength() {
        splitByRanges();
        int total = 0;
        int result = this.runs.size();
        for (int i = 0; i < result; i++) {
            total += this.runs.elementAt(i).charCount;
        }
        return total;
    }

    /**
     * Counts occurrences of a character, returning 0 for null or empty text; countChar(',',
     * "a,b,c") gives 2.
     */
    public int countChar(char token, String text) {
        int count = 0;
        if ((text == null) || (text.length() == 0)) {
            return count;
        }
        int totalLen = text.length();
        for (int i = 0; i < totalLen; i++) {
            if (token == text.charAt(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Passing false lets the next splitByRanges call clip the runs again.
     */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    /**
     * Writes every run to the output starting at streamPos and charPos, turning field characters
     * into marker runs and emitting generated text. Returns true when at least one run remains,
     * with a line-end run guaranteed at the end. Returns false when no run remains or on failure.
     */
    public boolean process(RecordReader fileStream, RecordReader stream,
                           int mode, long streamPos, int charPos) {
        boolean result = false;
        try {
            // Runs are clipped first so that every length is in characters before the position
            // arithmetic below.
            splitByRanges();
            if (mode == 0) {
                if (DocumentBuilder.charStartsEnabled) {
                    splitAtStarts(charPos);
                }
                if (DocumentBuilder.cachedFlag) {
                    splitAtEnds(charPos);
                }
            }
            this.stream = stream;
            this.mode = mode;
            this.streamPos = streamPos;
            this.charPos = charPos;
            // DocumentBuilder.tempBuffer holds the character positions of field characters, and
            // byteCount indexes it together with fieldDescriptors and fieldMarkers. Each run is
            // compared with the next such position.
            if (DocumentBuilder.fieldsPending) {
                this.runIndex = 0;
                while (this.runIndex < this.runs.size()) {
                    this.currentRun = this.runs.elementAt(this.runIndex);
                    // Empty runs are removed without advancing the index, so the next run slides
                    // into this slot.
                    if (this.currentRun.length == 0) {
                        this.runs.removeElementAt(this.runIndex);
                    } else {
                        int boundary = DocumentBuilder.tempBuffer.get(DocumentBuilder.byteCount);
                        if (this.charPos == boundary) {
                            // the field character gets a run of its own
                            if (this.currentRun.length > 1) {
                                // A run of length 5 starting at byte 100 in two-byte text keeps 1
                                // character, and the rest begins at byte 102 with length 4.
                                CharRun mapped = this.currentRun.duplicate();
                                mapped.startOffset = ((this.currentRun.singleByte ? 1 : 2) + this.currentRun.startOffset);
                                mapped.length = (this.currentRun.length - 1);
                                mapped.charCount = (this.currentRun.charCount - 1);
                                this.runs.add(this.runIndex + 1, mapped);
                                this.currentRun.length = 1;
                                this.currentRun.endOffset = mapped.startOffset;
                                this.currentRun.charCount = 1;
                            }
                            byte b = ((Byte) DocumentBuilder.fieldMarkers.elementAt(DocumentBuilder.byteCount)).byteValue();
                            if (b == 19) {
                                markBookmarks();
                                if ((mode == 0) && (DocumentBuilder.rangeMarksEnabled)) {
                                    markBookmarkEnds();
                                }
                                // The run holding the field character is reused as the marker:
                                // attribute -294 is removed, the run is hidden and its characters
                                // are replaced, then it is stepped over.
                                if (beginField()) {
                                    this.currentRun.attrs.removeAttribute(-294);
                                    markField(this.currentRun, 0);
                                    saveRevision();
                                    this.currentRun.chars = FieldCodes.beginMark;
                                    this.runIndex += 1;
                                    this.streamPos += 1L;
                                    applyShapeFlag(this.currentRun);
                                } else {
                                    // Markers of fields that are not kept are removed, and the
                                    // next run takes this index.
                                    this.runs.removeElementAt(this.runIndex);
                                }
                            } else if (b == 20) {
                                applyTabs();
                                markBookmarks();
                                if ((mode == 0) && (DocumentBuilder.rangeMarksEnabled)) {
                                    markBookmarkEnds();
                                }
                                if (handleSeparator()) {
                                    this.currentRun.attrs.removeAttribute(-294);
                                    restoreRevision();
                                    markField(this.currentRun, 0);
                                    this.currentRun.chars = FieldCodes.separatorMark;
                                    this.runIndex += 1;
                                    this.streamPos += 1L;
                                    applyShapeFlag(this.currentRun);
                                } else {
                                    this.runs.removeElementAt(this.runIndex);
                                }
                            } else if (b == 21) {
                                markBookmarks();
                                if ((mode == 0) && (DocumentBuilder.rangeMarksEnabled)) {
                                    markBookmarkEnds();
                                }
                                if (endField()) {
                                    this.currentRun.attrs.removeAttribute(-294);
                                    restoreRevision();
                                    markField(this.currentRun, 0);
                                    this.currentRun.chars = FieldCodes.endMark;
                                    this.runIndex += 1;
                                    this.streamPos += 1L;
                                    applyShapeFlag(this.currentRun);
                                } else {
                                    this.runs.removeElementAt(this.runIndex);
                                }
                            }
                            // The input counters and byteCount advance whether or not the marker
                            // was kept, because the character was consumed either way.
                            this.charPos += 1;
                            this.position += 1;
                            DocumentBuilder.byteCount += 1;
                            if (DocumentBuilder.byteCount == DocumentBuilder.tempBuffer.size() - 1) {
                                // no field characters left: close every field still open
                                DocumentBuilder.fieldsPending = false;
                                int total = DocumentBuilder.fieldNodeStack.size();
                                if (total > 0) {
                                    // Open nodes are closed from the top of the stack down. A
                                    // field still in its code part first gets a separator and
                                    // placeholder, then each node gets a hidden end marker. The
                                    // field entries are cleared only when nodes were open.
                                    for (int offset = total - 1; offset >= 0; offset--) {
                                        this.currentCell = ((FieldNode) DocumentBuilder.fieldNodeStack.elementAt(offset));
                                        this.currentField = ((CacheEntry) DocumentBuilder.elementMap.get(this.currentCell));
                                        if (this.currentField.state == 19) {
                                            addFieldMarkers();
                                        }
                                        this.currentField.endPos = this.streamPos;
                                        handleCellEvent(2);
                                        CharRun terminator = this.currentRun.duplicate();
                                        markField(terminator, 0);
                                        terminator.chars = FieldCodes.endMark;
                                        terminator.length = 1;
                                        terminator.charCount = 1;
                                        this.runs.add(this.runIndex++, terminator);
                                        this.streamPos += 1L;
                                        DocumentBuilder.fieldNodeStack.removeElementAt(offset);
                                    }
                                    DocumentBuilder.entries.removeAllElements();
                                    DocumentBuilder.fieldDepth = 0;
                                }
                            }
                        } else if (this.charPos < boundary) {
                            if (this.charPos + this.currentRun.length <= boundary) {
                                loadCurrentField();
                                this.currentRun.write(fileStream, stream, this.charPos, this.streamPos,
                                        mode, DocumentBuilder.currentOffset + this.position, this);
                                if (finishRun()) {
                                    this.runIndex += 1;
                                    this.streamPos += this.currentRun.length;
                                    applyShapeFlag(this.currentRun);
                                } else {
                                    this.runs.removeElementAt(this.runIndex);
                                }
                            } else {
                                CharRun mapped = this.currentRun.duplicate();
                                // For a two-byte run at byte 200 with charPos 10 and the next
                                // field character at 13, the head ends at byte 206 with 3
                                // characters and the tail starts at 206.
                                this.currentRun.endOffset = (this.currentRun.startOffset + ((boundary - this.charPos << (this.currentRun.singleByte ? 0 : 1))));
                                this.currentRun.length = (this.currentRun.singleByte ? this.currentRun.endOffset - this.currentRun.startOffset : (this.currentRun.endOffset - this.currentRun.startOffset) / 2);
                                this.currentRun.charCount = this.currentRun.length;
                                mapped.startOffset = this.currentRun.endOffset;
                                mapped.length = (mapped.singleByte ? mapped.endOffset - mapped.startOffset : (mapped.endOffset - mapped.startOffset) / 2);
                                mapped.charCount = mapped.length;
                                this.runs.add(this.runIndex + 1, mapped);
                                loadCurrentField();
                                this.currentRun.write(fileStream, stream, this.charPos, this.streamPos,
                                        mode, DocumentBuilder.currentOffset + this.position, this);
                                if (finishRun()) {
                                    this.runIndex += 1;
                                    this.streamPos += this.currentRun.length;
                                    applyShapeFlag(this.currentRun);
                                } else {
                                    this.runs.removeElementAt(this.runIndex);
                                }
                            }
                            // The counters advance by the input characters of the run even when
                            // finishRun dropped it.
                            this.charPos += this.currentRun.charCount;
                            this.position += this.currentRun.charCount;
                            if (DocumentBuilder.autoshapesPending) {
                                flushAutoshapes();
                            }
                        } else {
                            // A run already past the current field-character position moves the
                            // cursor to the next position and cuts the run before it. It is
                            // written without field classification, and only empty runs are
                            // dropped.
                            if (DocumentBuilder.byteCount < DocumentBuilder.tempBuffer.size() - 1) {
                                boundary = DocumentBuilder.tempBuffer.get(++DocumentBuilder.byteCount);
                                if ((this.charPos + this.currentRun.length > boundary) &&
                                        (boundary > this.charPos)) {
                                    CharRun mapped = this.currentRun.duplicate();
                                    this.currentRun.endOffset = (this.currentRun.startOffset + ((boundary - this.charPos << (this.currentRun.singleByte ? 0 : 1))));
                                    this.currentRun.length = (this.currentRun.singleByte ? this.currentRun.endOffset - this.currentRun.startOffset : (this.currentRun.endOffset - this.currentRun.startOffset) / 2);
                                    this.currentRun.charCount = this.currentRun.length;
                                    mapped.startOffset = this.currentRun.endOffset;
                                    mapped.length = (mapped.singleByte ? mapped.endOffset - mapped.startOffset : (mapped.endOffset - mapped.startOffset) / 2);
                                    mapped.charCount = mapped.length;
                                    this.runs.add(this.runIndex + 1, mapped);
                                }
                            }
                            this.currentRun.write(fileStream, stream, this.charPos, this.streamPos, mode,
                                    DocumentBuilder.currentOffset + this.position, this);
                            if (this.currentRun.length > 0) {
                                this.runIndex += 1;
                                this.streamPos += this.currentRun.length;
                            } else {
                                this.runs.remove(this.runIndex);
                            }
                            this.charPos += this.currentRun.charCount;
                            this.position += this.currentRun.charCount;
                        }
                    }
                }
            } else {
                // Without field characters, every run is written as it stands and empty ones are
                // dropped.
                this.runIndex = 0;
                while (this.runIndex < this.runs.size()) {
                    this.currentRun = this.runs.elementAt(this.runIndex);
                    this.currentRun.write(fileStream, stream, this.charPos, this.streamPos, mode,
                            DocumentBuilder.currentOffset + this.position,
                            this);
                    if (this.currentRun.length > 0) {
                        this.runIndex += 1;
                        this.streamPos += this.currentRun.length;
                    } else {
                        this.runs.remove(this.runIndex);
                    }
                    this.charPos += this.currentRun.charCount;
                    this.position += this.currentRun.charCount;
                    if (DocumentBuilder.autoshapesPending) {
                        flushAutoshapes();
                    }
                }
            }
            int localSize = this.runs.size();
            if (localSize == 0) {
                return false;
            }
            this.currentRun = ((CharRun) this.runs.elementAt(localSize - 1));
            char last = this.currentRun.chars[(this.currentRun.length - 1)];
            // When the last run does not end in one of these four characters, a '\n' run from
            // AttrCache is appended and streamPos counts it.
            if ((last != '\n') && (last != '\f') && (last != '\017') && (last != '\007')) {
                this.currentRun = AttrCache.newRun();
                this.currentRun.chars = new char[]{'\n'};
                this.currentRun.length = 1;
                this.currentRun.charCount = 1;
                this.streamPos += 1L;
                this.runs.addElement(this.currentRun);
            }
            result = true;
        } catch (Exception localException) {
            // On failure, position is rebuilt from the runs' character counts so the caller's
            // count stays consistent, and the runs are discarded.
            SheetObjectUtil.printError(localException);
            this.position = 0;
            int localSize = this.runs.size();
            for (int index = 0; index < localSize; index++) {
                this.position += this.runs.elementAt(index).charCount;
            }
            this.runs.clear();
        }
        return result;
    }

    /**
     * Clips runs to the document's text elements once per rendered flag, returning false when the
     * elements run out before the runs do. With sectionInfo enabled, lengths are recomputed from
     * byte spans and empty runs are removed. Otherwise each run is intersected with
     * DocumentBuilder.elements from the shared caretIndex, taking each element's compression,
     * which decides whether one or two bytes make a character.
     */
    protected boolean splitByRanges() {
        if (!this.rendered) {
            this.rendered = true;
            if (DocumentBuilder.sectionInfo.enabled) {
                for (int index = 0; index < this.runs.size(); index++) {
                    this.currentRun = this.runs.elementAt(index);
                    if (this.currentRun.startOffset < this.currentRun.endOffset) {
                        this.currentRun.length = (this.currentRun.singleByte ? this.currentRun.endOffset - this.currentRun.startOffset : (this.currentRun.endOffset - this.currentRun.startOffset) / 2);
                        this.currentRun.charCount = this.currentRun.length;
                    } else {
                        this.runs.remove(index);
                        index--;
                    }
                }
            } else {
                FrameEntry[] sorted = DocumentBuilder.elements;
                nextRun:
                for (int item = 0; item < this.runs.size(); item++) {
                    this.currentRun = this.runs.elementAt(item);
                    if (this.currentRun.startOffset < this.currentRun.endOffset) {
                        // two adjacent one-byte runs are merged into one character
                        if ((DocumentBuilder.docInfo.mergeSingles) &&
                                (this.currentRun.endOffset - this.currentRun.startOffset == 1) &&
                                (item + 1 < this.runs.size())) {
                            CharRun next = this.runs.elementAt(item + 1);
                            if (next.endOffset - next.startOffset == 1) {
                                this.currentRun.endOffset += 1;
                                this.currentRun.singleByte = false;
                                this.currentRun.length = 1;
                                this.currentRun.charCount = this.currentRun.length;
                                this.runs.removeElementAt(item + 1);
                                continue;
                            }
                        }
                        do {
                            if (DocumentBuilder.caretIndex >= sorted.length) {
                                return false;
                            }
                            // A run that starts before the current element loses that prefix, or
                            // is removed entirely when it ends before the element starts.
                            if (this.currentRun.startOffset <= sorted[DocumentBuilder.caretIndex].fileOffset) {
                                if (this.currentRun.endOffset <= sorted[DocumentBuilder.caretIndex].fileOffset) {
                                    this.runs.removeElementAt(item);
                                    item--;
                                    continue nextRun;
                                }
                                this.currentRun.startOffset = sorted[DocumentBuilder.caretIndex].fileOffset;
                            }
                            // A run ending inside the current element takes its compression and
                            // the loop moves to the next run. One ending exactly at the element's
                            // end also advances caretIndex.
                            if (this.currentRun.endOffset < sorted[DocumentBuilder.caretIndex].endOffset) {
                                this.currentRun.singleByte = sorted[DocumentBuilder.caretIndex].compressed;
                                this.currentRun.length = (this.currentRun.singleByte ? this.currentRun.endOffset - this.currentRun.startOffset : (this.currentRun.endOffset - this.currentRun.startOffset) / 2);
                                this.currentRun.charCount = this.currentRun.length;
                                continue nextRun;
                            }
                            if (this.currentRun.endOffset == sorted[DocumentBuilder.caretIndex].endOffset) {
                                this.currentRun.singleByte = sorted[DocumentBuilder.caretIndex].compressed;
                                this.currentRun.length = (this.currentRun.singleByte ? this.currentRun.endOffset - this.currentRun.startOffset : (this.currentRun.endOffset - this.currentRun.startOffset) / 2);
                                this.currentRun.charCount = this.currentRun.length;
                                DocumentBuilder.caretIndex += 1;
                                continue nextRun;
                            }
                            // A run extending past the element is cut: a copy covering up to the
                            // element's end is inserted before it. For a run spanning bytes
                            // 100-160, element A 90-120 (compressed) and element B 130-200, the
                            // copy covers 100-120 with 20 characters. The rest restarts at 130 and
                            // then holds 15 two-byte characters.
                            CharRun duplicate = this.currentRun.duplicate();
                            duplicate.endOffset = sorted[DocumentBuilder.caretIndex].endOffset;
                            if (duplicate.endOffset > duplicate.startOffset) {
                                duplicate.singleByte = sorted[DocumentBuilder.caretIndex].compressed;
                                duplicate.length = (duplicate.singleByte ? duplicate.endOffset - duplicate.startOffset : (duplicate.endOffset - duplicate.startOffset) / 2);
                                duplicate.charCount = duplicate.length;
                                this.runs.insertElementAt(duplicate, item);
                                item++;
                            }
                            // From here on the next element is the current one, and the rest of
                            // the run starts there. Past the last element, the rest is dropped.
                            DocumentBuilder.caretIndex += 1;
                            if (DocumentBuilder.caretIndex >= sorted.length) {
                                this.runs.removeElementAt(item);
                                return false;
                            }
                            this.currentRun.startOffset = DocumentBuilder.elements[DocumentBuilder.caretIndex].fileOffset;
                        } while (this.currentRun.startOffset != this.currentRun.endOffset);
                        // When the remainder has shrunk to nothing, its original entry is removed
                        // because the inserted copies already cover its text.
                        this.runs.removeElementAt(item);
                        item--;
                    } else {
                        this.runs.remove(item);
                        item--;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the builder to its initial state for reuse. Runs go back to AttrCache before the
     * list is cleared, attributes revert to defaults, and the rendered flag is cleared so the next
     * run list is clipped again.
     */
    protected void reset() {
        this.runIndex = 0;
        this.currentRun = null;
        this.attributes.setAttributes(DefaultConsts.defaultAttrs);
        if (this.runs != null) {
            AttrCache.releaseRuns(this.runs);
            this.runs.clear();
        }
        this.runOffset = 0;
        this.startPos = 0;
        this.position = 0;
        this.mode = 0;
        this.charPos = 0;
        this.streamPos = 0L;
        this.currentField = null;
        this.currentCell = null;
        this.rendered = false;
        this.owner = null;
        this.done = false;
        this.locked = false;
        this.listener = null;
    }
}
