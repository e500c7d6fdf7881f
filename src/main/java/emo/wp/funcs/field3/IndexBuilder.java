/*
 * Builds the text of an index field from a list of entry fields and writes it into the document in
 * two passes. generate writes a draft, forces layout so page numbers can be read, then rebuilds
 * the text, swaps it in for the draft, and applies the paragraph styles, tab stops and bold/italic
 * runs recorded during the rebuild. writeEntries drives the per-entry writers, which all append to
 * the shared text field while advancing offset. Only on the generating pass do they record style
 * positions in styleRanges and attribute triples in attributeRanges, which are applied after
 * insertion and then cleared by reset.
 */
package emo.wp.funcs.field3;

import emo.resource.strings.wp.WPStrings;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditOps;
import emo.wp.action.ViewCache;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.IBookmarkHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;
import emo.text.handler.WpEditView;

/**
 * Holds per-call build state in fields, so one instance can run only one generate call at a time.
 */
public class IndexBuilder {

    private DocumentModel document;
    /**
     * Index text built so far for the current pass.
     */
    private java.lang.String text;
    /**
     * Absolute document position just past the text built so far, because it starts at the insert
     * position and each writer advances it along with text.
     */
    private long offset;
    // pairs of (paragraph offset, style id)
    private java.util.Vector styleRanges;
    // triples of (offset, text, attributes)
    private java.util.Vector attributeRanges;

    public IndexBuilder(DocumentModel document) {
        this.document = document;
    }

    /**
     * Page number of a document position, read from the layout of the active pane, so it is only
     * meaningful once finishLayout has laid out the current text.
     */
    private int pageNumber(long pos) {
        WpEditView pane = EditOps.getActiveTextPane();

        return TextLayout.countItemsBefore(pos, false, pane, 10);
    }

    /**
     * Works on a copy so the caller's paragraph attributes, which are reused for every entry and
     * for insertion, stay unchanged; bold comes from the switch word and italic from the option
     * word.
     */
    private AttributeArraySet applyBoldItalic(String fieldr,
            AttributeArraySet pattr) {
        AttrStyleManager asmanager = document.getAttributeStyleManager();
        AttributeArraySet pattrcopy = pattr.copy();

        if (FieldParser.hasSwitchWord(fieldr)) {
            asmanager.setBold(pattrcopy, true);
        }

        if (FieldParser.hasOptionWord(fieldr)) {
            asmanager.setItalic(pattrcopy, true);
        }

        return pattrcopy;
    }

    private String formatNumber(int pagenum) {
        return java.lang.String.valueOf(pagenum);
    }

    /**
     * Chooses the text shown for an entry by its switch type: 0 gives the text after the keyword,
     * 1 the entry's own page, 2 the page or page range of a named bookmark.
     */
    private java.lang.String entryText(FieldNode entryField) {
        java.lang.String fieldr = FieldParser.getTextBetween(document,
                entryField);
        int type = FieldParser.getBooleanSwitchType(fieldr);
        // Any other switch type leaves this default of "1".
        java.lang.String text = java.lang.String.valueOf(1);

        if (type == 0) {
            java.lang.String entry = FieldParser.parseAfterKeyword(fieldr);

            text = entry;
        } else if (type == 1) {
            long pos = entryField.getStartOffset(document);
            int pagenum = pageNumber(pos);

            text = formatNumber(pagenum);
        } else if (type == 2) {
            java.lang.String name = FieldParser.parseAfterKeywordAlt(fieldr);
            Bookmark bmark = ((IBookmarkHandler) document.getHandler(0)).getBookmark(name);

            // A missing bookmark falls back to a message followed by the entry field's own page.
            if (bmark == null) {
                long pos = entryField.getStartOffset(document);
                int pagenum = pageNumber(pos);

                text = WPStrings.MISSING_BOOKMARK.concat(java.lang.String.valueOf(pagenum));
            } else {
                int start = pageNumber(document.getPosition(bmark.getStart()));
                int end = pageNumber(document.getPosition(bmark.getEnd()));

                text = formatNumber(start);

                // A bookmark spanning pages 3 to 5 gives "3 - 5"; one on a single page gives just
                // "3".
                if (start != end) {
                    text = text + " - " + formatNumber(end);
                }
            }
        }

        return text;
    }

    /**
     * Walks the (offset, text, attributes) triples three at a time and styles each run over the
     * length of its text.
     */
    private void applyLeafAttributes() {
        int size = (attributeRanges == null) ? 0 : attributeRanges.size();

        for (int index = 0; index < size; index += 3) {
            // Entries with neither bold nor italic recorded null attributes and keep the
            // paragraph's own formatting.
            if ((java.lang.Object) (attributeRanges.get(index + 2)) != null) {
                ((WPDocument) document).msetLeafAttributes(((java.lang.Long) (attributeRanges.get(index))).longValue(),
                        ((java.lang.String) (attributeRanges.get(index + 1))).length(), (AttributeArraySet) (attributeRanges.get(index + 2)));
            }
        }
    }

    /**
     * Entries alternate field node then entry string, so the loop steps by two and the previous
     * entry sits two slots back.
     */
    private void writeEntries(FieldNode indexField, java.util.Vector entries,
            AttributeArraySet pattr, boolean generate) {
        java.lang.String indexr = FieldParser.getTextBetween(document,
                indexField);
        int size = entries.size();

        for (int index = 0; index < size;
                index += 2) {
            FieldNode entry = (FieldNode) (entries.get(index));
            java.lang.String entryr = (java.lang.String) (entries.get(index + 1));
            java.lang.String preentryr = "";
            FieldNode preentry = null;

            // The first entry has no predecessor, so preentryr stays empty and preentry null,
            // which later writers treat as "always start new".
            if (index != 0) {
                preentry = (FieldNode) (entries.get(index - 2));
                preentryr = (java.lang.String) (entries.get(index - 1));
            }

            // With the flag word, a letter heading is written before each entry whose first letter
            // changes.
            if (FieldParser.hasFlagWord(indexr)) {
                writeInitialLetter(indexr, entryr, preentryr, generate, (index != 0));
            }

            // A level line needs a leading line break unless it is the very first entry and no
            // heading was written before it.
            boolean newLine = FieldParser.hasFlagWord(indexr) ? true
                    : (index == 0) ? false : true;

            // Switch value 0 puts each level on its own line; any other value runs the levels
            // together on one line.
            if (FieldParser.getBoolSwitchValue(indexr) == 0) {
                writeNumberedLevels(entryr, preentryr, generate, newLine);

                // With the mode word, a tab separates a new heading from its page text; a repeated
                // heading gets no tab, so its text follows after a comma.
                if (FieldParser.hasModeWord(indexr)
                        && (preentryr == ""
                        || entryr.compareToIgnoreCase(preentryr) != 0)) {
                    text = text.concat("\t");
                    offset += 1;
                }
            } else {
                writeLevels(entryr, preentryr, generate, newLine);
            }

            writeEntry(entryr, entry, preentryr, preentry,
                    FieldParser.hasModeWord(indexr), pattr, generate);
        }
    }

    /**
     * Appends one entry's displayed text, preceded by ", " when needed; readonly carries the index
     * field's mode word.
     */
    private void writeEntry(java.lang.String entry,
            FieldNode entryField,
            java.lang.String
            preentry,
            FieldNode preentryField,
            boolean readonly,
            AttributeArraySet pattr,
            boolean generate) {
        // Computed on both passes, so the draft already contains page text of roughly the right
        // length.
        java.lang.String entryText = entryText(entryField);
        java.lang.String fieldr = FieldParser.getTextBetween(document,
                entryField);

        if (generate) {
            boolean withPage = FieldParser.getBooleanSwitchType(fieldr) != 0;

            // On the final pass a page entry is dropped when it repeats the previous heading
            // (ignoring case) with the same displayed text, e.g. "apple" on page 3 after "Apple"
            // on page 3 adds nothing, while page 5 adds ", 5".
            if (!withPage || (preentry == "" || entry.compareToIgnoreCase(preentry) != 0) || (entry.compareToIgnoreCase(preentry) == 0
                    && entryText.compareToIgnoreCase(entryText(preentryField)) != 0)) {
                AttributeArraySet attr = null;

                // Attributes are recorded only when bold or italic applies; otherwise a null slot
                // is kept.
                if ((FieldParser.hasSwitchWord(fieldr)) || (FieldParser.hasOptionWord(fieldr))) {
                    attr = applyBoldItalic(fieldr, pattr);
                }

                // Without the mode word every entry text follows its heading after ", "; with it,
                // the comma is used only between repeats of the same heading.
                boolean readSwitch = (preentry != ""
                        && entry.compareToIgnoreCase(preentry) == 0)
                        || !readonly;

                if (readSwitch) {
                    text = text.concat(", ");
                    offset += 2;
                }

                // Recorded before appending, so the stored offset is where the entry text begins.
                recordAttributes(entryText, attr);
                text = text.concat(entryText);
                offset += entryText.length();
            }
        } else {
            // The draft pass writes every entry without removing duplicates and records nothing.
            boolean readSwitch = (preentry != ""
                    && entry.compareToIgnoreCase(preentry) == 0)
                    || !readonly;

            if (readSwitch) {
                text = text.concat(", ");
                offset += 2;
            }

            text = text.concat(entryText);
            offset += entryText.length();
        }
    }

    /**
     * Appends the levels from the first one that differs from the previous entry, each as "; "
     * plus the trimmed level text.
     */
    private void writeTrailingTexts(java.lang.String entry, java.lang.String preentry) {
        int count = FieldParser.countColonTokens(entry);
        int first = firstDifferentLevel(entry, preentry);

        if (first != -1) {
            for (int index = first; index <= count; index++) {
                java.lang.String levelText = "; ".concat(FieldParser.getColonToken(
                        entry, index).trim());

                text = text.concat(levelText);
                offset += levelText.length();
            }
        }
    }

    /**
     * The entry must be non-empty, since its first character is read.
     */
    private void writeInitialLetter(java.lang.String indexr,
            java.lang.String entry,
            java.lang.String
            preentry,
            boolean generate, boolean newLine) {
        // With the argument present the heading shows the uppercased letter; otherwise a single
        // space stands in, so either way one character is added.
        boolean isUpper = FieldParser.hasArgument(indexr);
        char first = entry.charAt(0);
        // An absent or empty previous entry yields a space, which forces a heading.
        char pre = (preentry != null && preentry.length() > 0) ? preentry.charAt(
                0) : ' ';

        if (pre == ' '
                || java.lang.String.valueOf(first).compareToIgnoreCase(
                java.lang.String.valueOf(pre)) != 0) {
            if (newLine) {
                text = text.concat("\n");
                offset += 1;
            }

            text = (isUpper) ? text.concat(java.lang.String.valueOf(first).toUpperCase())
                    : text.concat(" ");
            offset += 1;

            if (generate) {
                // Recorded after the heading character, so the position lies inside the heading's
                // paragraph.
                recordStyle(33);
            }
        }
    }

    /**
     * Writes each changed level on its own line; for "Fruit:Apple" after "Fruit:Pear" only level 2
     * is new, giving "\nApple" with style 11.
     */
    private void writeNumberedLevels(java.lang.String entry,
            java.lang.String
            preentry,
            boolean generate, boolean newLine) {
        int count = FieldParser.countColonTokens(entry);
        int first = firstDifferentLevel(entry, preentry);

        if (first != -1) {
            for (int index = first; index <= count; index++) {
                java.lang.String levelText = "\n".concat(FieldParser.getColonToken(
                        entry, index).trim());

                // The very first line of the index needs no break before its top level.
                if (index == 1 && !newLine) {
                    levelText = FieldParser.getColonToken(entry, index).trim();
                }

                text = text.concat(levelText);
                offset += levelText.length();

                if (generate) {
                    // Recorded after the level text, so the style lands on that level's paragraph.
                    int style = indentFor(index);

                    recordStyle(style);
                }
            }
        }
    }

    /**
     * Writes a whole entry on one line: "A:B:C" gives level 1, then ": " before level 2 and "; "
     * before each later level, untrimmed.
     */
    private void writeAllLevels(java.lang.String entry, boolean generate, boolean newLine) {
        int count = FieldParser.countColonTokens(entry);

        for (int index = 1; index <= count; index++) {
            java.lang.String levelText = FieldParser.getColonToken(entry, index);

            if (index == 1) {
                levelText = (newLine) ? "\n".concat(levelText) : levelText;
            } else if (index == 2) {
                levelText = ": ".concat(levelText);
            } else {
                levelText = "; ".concat(levelText);
            }

            text = text.concat(levelText);
            offset += levelText.length();
        }

        // One paragraph style, that of level 1, covers the whole run-in line.
        if (generate) {
            int style = indentFor(1);

            recordStyle(style);
        }
    }

    /**
     * A new top-level heading starts a fresh line with all levels; a repeated one only adds its
     * differing trailing levels.
     */
    private void writeLevels(java.lang.String entry, java.lang.String preentry, boolean generate, boolean newLine) {
        java.lang.String level1 = FieldParser.getColonToken(entry, 1);
        java.lang.String prelevel1 = "";

        if (preentry != "") {
            prelevel1 = FieldParser.getColonToken(preentry, 1);
        }

        if (prelevel1 == ""
                || level1.compareToIgnoreCase(prelevel1) != 0) {
            writeAllLevels(entry, generate, newLine);
        } else {
            writeTrailingTexts(entry, preentry);
        }
    }

    /**
     * Clearing the lists lets the next generate call start with fresh ones via recordStyle and
     * recordAttributes.
     */
    private void reset() {
        this.offset = 0;
        this.text = "";
        styleRanges = null;
        attributeRanges = null;
    }

    /**
     * Width available for text in the section at pos, used to place tab stops.
     */
    private float contentWidth(long pos) {
        AttrStyleManager asmanager = document.getAttributeStyleManager();
        TextAttributes sattr = document.getSection(pos).getAttributes();
        float textwidth;

        // In multi-column sections the first column's width is used.
        if (asmanager.getColumnCount(sattr) > 1) {
            textwidth = asmanager.getColumnWidth(sattr)[0];
        } else {
            short[] paper = asmanager.getSectionPaper(sattr);
            int direction = asmanager.getTextDirection(sattr);
            float papersize;
            float preside;
            float afterside;

            // For text directions other than 0 and 4 the flow runs along the paper height, so top
            // and bottom margins are taken instead of left and right.
            if (direction != 0 && direction != 4) {
                papersize = asmanager.getPaperHeight(paper);

                short[] margin = asmanager.getSectionMargin(sattr);

                preside = asmanager.getAboveMargin(margin);
                afterside = asmanager.getBelowMargin(margin);
            } else {
                papersize = asmanager.getPaperWidth(paper);

                short[] margin = asmanager.getSectionMargin(sattr);

                preside = asmanager.getLeftMargin(margin);
                afterside = asmanager.getRightMargin(margin);
            }

            // For example, a paper size of 600 with margins of 90 and 90 leaves 420.
            textwidth = papersize - preside - afterside;
        }

        return textwidth;
    }

    /**
     * Maps level 1 to style id 10, level 2 to 11, and so on.
     */
    private int indentFor(int level) {
        return level + 10 - 1;
    }

    /**
     * Returns the first 1-based level at which entry differs from preentry, ignoring case and
     * surrounding whitespace, or -1 if every level of entry matches.
     */
    private int firstDifferentLevel(java.lang.String entry,
            java.lang.String
            preentry) {
        int first = -1;
        int count = FieldParser.countColonTokens(entry);
        // With no previous entry precount is -1, so level 1 is reported as different.
        int precount = (preentry != "") ? FieldParser.countColonTokens(preentry)
                : -1;
        boolean same = true;

        for (int index = 1; index <= count; index++) {
            java.lang.String level = FieldParser.getColonToken(entry, index).trim();

            if (!same) {
                break;
            }

            // Levels beyond the previous entry's depth count as different: "Fruit:Apple" after
            // "Fruit" gives 2, while "Fruit" after "Fruit:Apple" gives -1.
            if (index <= precount) {
                java.lang.String prelevel = FieldParser.getColonToken(preentry, index).trim();

                if (level.compareToIgnoreCase(prelevel) != 0) {
                    first = index;
                    same = false;
                }
            } else {
                first = index;
                same = false;
            }
        }

        return first;
    }

    /**
     * Refreshes the active pane and runs its layout to completion synchronously, so pageNumber
     * reads pages of the text just inserted.
     */
    private void finishLayout() {
        WpEditView pane = EditOps.getActiveTextPane();

        pane.refreshDocument();
        pane.attachView();

        BodyComponent document = (BodyComponent) ViewCache.findCaret(
                pane.getDocument(), 10);

        // Layout advances in steps; looping until finished means every page exists before page
        // numbers are read.
        while (!document.isFinished()) {
            document.advance();
        }
    }

    /**
     * Formats the paragraphs of the index field after the final text is inserted.
     */
    private void applyParagraphFormat(FieldNode indexField) {
        AttrStyleManager asmanager = document.getAttributeStyleManager();
        long start = indexField.getStartOffset(document);
        AttributeArraySet clattr = new AttributeArraySet(new short[]{-9, 0, 0});
        // Covers the paragraphs from the one after the field's start to the one containing the
        // field's end.
        long pre = document.getParagraph0(start).getEndOffset(document);
        long end = document.getParagraph0(indexField.getEndOffset(document)).getStartOffset(document);

        // Steps paragraph by paragraph, advancing by each paragraph's length.
        for (long first = pre; first < end; first += document.getParagraph0(first).getLength(document)) {
            ((WPDocument) document).msetParagraphAttributes(first, 1, clattr);
        }

        // The collapse setting of the field's first paragraph is carried over to every styled
        // index paragraph.
        boolean same = asmanager.isParaCollapse(document.getParagraph(start).getAttributes());
        AttributeArraySet pattr = new AttributeArraySet();

        asmanager.setParaCollapse(pattr, same);

        java.lang.String text = FieldParser.getTextBetween(document, indexField);

        // Tab stops are set only for one-line-per-level layout with the mode word, matching the
        // tabs that writeEntries inserts.
        if (FieldParser.getBoolSwitchValue(text) == 0
                && FieldParser.hasModeWord(text)) {
            // The width is measured just inside the field's section.
            long start1 = indexField.getSectionOffset(document) + 1;
            float width = contentWidth(start1);
            int num = FieldParser.parseIntSwitch(text);

            document.getAttributeStyleManager().setTabset(pattr, emo.text.style2.ClipSupport.createAttributeArray(width, 2, num));
        }

        // Recorded positions are absolute because offset started at the insert position, so they
        // match the final text inserted at that same position.
        int size = (styleRanges == null) ? 0 : styleRanges.size();

        for (int index = 0; index < size; index += 2) {
            long embnum = (java.lang.Long) (styleRanges.get(index));
            int id = ((java.lang.Integer) (styleRanges.get(index + 1))).intValue();

            ((WPDocument) document).msetParagraphStyle(embnum, 1, asmanager.getStyleIndexByID(id));
            ((WPDocument) document).msetParagraphAttributes(embnum, 1, pattr);
        }
    }

    /**
     * Stores a (position, style id) pair for applyParagraphFormat.
     */
    private void recordStyle(int style) {
        if (this.styleRanges == null) {
            this.styleRanges = new java.util.Vector();
        }

        this.styleRanges.add(new java.lang.Long(this.offset));
        this.styleRanges.add(new java.lang.Integer(style));
    }

    /**
     * Stores an (offset, text, attributes) triple; the text is kept for its length.
     */
    private void recordAttributes(java.lang.String text, AttributeArraySet attr) {
        if (this.attributeRanges == null) {
            this.attributeRanges = new java.util.Vector();
        }

        this.attributeRanges.add(new java.lang.Long(this.offset));
        this.attributeRanges.add(text);
        this.attributeRanges.add(attr);
    }

    /**
     * Inserts the generated index at pos using the entry list as (field, entry string) pairs, with
     * pattr as the base paragraph attributes.
     */
    public void generate(long pos, FieldNode index, java.util.Vector entries, AttributeArraySet pattr) {
        this.offset = pos;
        this.text = "";

        long start = this.offset;

        // first pass: insert and lay out a draft so page numbers can be taken from the layout
        writeEntries(index, entries, pattr, false);
        document.insertString(start, this.text, pattr);
        finishLayout();

        // Keeps the draft so its exact length can be removed after the rebuild.
        java.lang.String text = this.text;

        this.text = "";
        this.offset = start;

        // second pass: rebuild the text and record styles, then replace the draft
        writeEntries(index, entries, pattr, true);
        // Removes the draft and inserts the rebuilt text at the same position, so recorded offsets
        // stay valid.
        document.remove(start, text.length());
        document.insertString(start, this.text, pattr);
        // Paragraph styles are applied before character runs, then state is cleared for the next
        // call.
        applyParagraphFormat(index);
        applyLeafAttributes();
        reset();
    }
}
