/*
 * Generates the result text of field nodes of type 86 in a DocumentModel as a list of heading
 * entries with optional page numbers. insertEntryNode drives the work: buildEntries scans the
 * paragraphs of the area containing offset 0 in document order, selects them by outline level or
 * through a style-name/level map, and marks each with a hidden bookmark. For each entry the
 * builder then writes a Hyperlink field around the entry text and, when page numbers are on, a
 * nested PageRef field, all inserted as one string whose field boundaries were computed
 * beforehand. removeEntry reads the mode that registerEntries stored for the node, defaulting to a
 * full rebuild, and otherwise does a lighter refresh. viewSettings and layoutHelper are scratch
 * objects reset before each use.
 */
package emo.wp.funcs.field3;

import emo.text.style2.ClipSupport;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.draw.shape.ShapeObject;
import emo.resource.strings.wp.WPStrings;
import emo.sheet.AuxSheet;
import emo.config.SettingsAccessor;
import emo.table.layout.CellMerge;
import emo.text.handler.WpEditView;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementHandler2;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextElement;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ViewCache;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.cellobj.TextFontAttr;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.funcs.pagenum.PageNumberFormatter;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.BodyComponent;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.util.Arrays;
import java.util.Vector;

import unnamed.BaseImage;

/**
 * Builds and updates the content of table-of-contents fields.
 */
public class TocBuilder implements ElementHandler2 {
    // Pairs of TOC field node and its pending update mode (1 = refresh only, 2 = rebuild).
    private Vector pendingEntries;
    /**
     * Document being edited; every method reads through it, and dispose sets it to null.
     */
    private DocumentModel doc;
    /**
     * Visibility settings for the hidden-text checks. initViewSettings resets it and reloads the
     * show-all and show-hidden flags. addStyleHideBookmark reads it without reinitialising,
     * relying on the call made at the start of buildEntries.
     */
    private LayoutContext viewSettings;
    /**
     * Scratch layout parameters used only by addHideBookmark, which resets them and sets the
     * document's draft type before each hidden-paragraph test.
     */
    private LayoutParams layoutHelper;

    /**
     * Only stores the document and allocates the scratch objects; no scan happens until
     * insertEntry, registerEntries or removeEntry is called.
     */
    public TocBuilder(DocumentModel doc) {
        this.doc = doc;
        this.viewSettings = new LayoutContext();
        this.layoutHelper = new LayoutParams();
    }

    /**
     * Gives the usable line length of the section at offset, used only as the tab-stop position
     * for page numbers. With more than one column it is the first column's width. Otherwise it is
     * the paper extent along the text direction minus the two margins on that axis: a paper width
     * of 600 with left and right margins of 90 gives 420. Direction 0 or 4 measures across the
     * width; any other direction uses the height with the above and below margins.
     */
    private float getTextWidth(long offset) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        TextAttributes sectionAttrs = this.doc.getSection(offset).getAttributes();
        float width;
        if (styleManager.getColumnCount(sectionAttrs) > 1) {
            width = styleManager.getColumnWidth(sectionAttrs)[0];
        } else {
            short[] paper = styleManager.getSectionPaper(sectionAttrs);
            int direction = styleManager.getTextDirection(sectionAttrs);
            float paperSize;
            float startMargin;
            float endMargin;
            if (direction != 0 && direction != 4) {
                paperSize = styleManager.getPaperHeight(paper);
                short[] margins = styleManager.getSectionMargin(sectionAttrs);
                startMargin = styleManager.getAboveMargin(margins);
                endMargin = styleManager.getBelowMargin(margins);
            } else {
                paperSize = styleManager.getPaperWidth(paper);
                short[] margins = styleManager.getSectionMargin(sectionAttrs);
                startMargin = styleManager.getLeftMargin(margins);
                endMargin = styleManager.getRightMargin(margins);
            }

            width = paperSize - startMargin - endMargin;
        }

        return width;
    }

    // Maps a TOC level (1-9) to the style id used for the entry paragraphs of that level.
    private int getHeadingStyleId(int level) {
        // Level 1 and any level outside 2 to 9 give 19, and each later level adds one, so level 3
        // gives 21 and level 9 gives 27. The value is a style id, turned into an index later with
        // getStyleIndexByID.
        byte styleId = 19;
        switch(level) {
            case 2:
                styleId = 20;
                break;
            case 3:
                styleId = 21;
                break;
            case 4:
                styleId = 22;
                break;
            case 5:
                styleId = 23;
                break;
            case 6:
                styleId = 24;
                break;
            case 7:
                styleId = 25;
                break;
            case 8:
                styleId = 26;
                break;
            case 9:
                styleId = 27;
        }

        return styleId;
    }

    /**
     * Appends the pieces of one entry's visible text to texts and attrs, which stay parallel with
     * one attribute set per string, and returns the number of characters added. entryOffset is the
     * document offset where the text will begin once inserted. Each inline shape found is
     * therefore recorded in shapeCopies as a pair: a tracked position of the source shape, then
     * entryOffset plus the characters added so far. Shapes add no characters here; insertEntryNode
     * pastes them afterwards.
     */
    private int appendEntryText(long entryOffset, Bookmark bookmark, Vector<String> texts, Vector<TextAttributes> attrs, Vector shapeCopies) {
        int textLength = 0;
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        // The paragraph is taken from the bookmark's start, while the leaves span the bookmark
        // from start to end.
        long position = this.doc.getPosition(bookmark.getStart());
        DocElement paragraph = this.doc.getParagraph(position);
        DocElement[] leaves = GUtilities.getLeafs(this.doc, position, this.doc.getPosition(bookmark.getEnd()));
        // A list number or bullet shown by the paragraph becomes the first piece of the entry, as
        // visible field text.
        Object[] listLabel = this.getListLabel(paragraph);
        if (listLabel != null) {
            texts.add((String)listLabel[0]);
            attrs.add(this.markAsField((AttributeArraySet)listLabel[1]));
            textLength = ((String)listLabel[0]).length();
        }

        if (leaves != null) {
            this.initViewSettings();
            // first stays true until the first shape or non-empty text piece is added. It gates
            // the two-space gap after the list label and the trimming of leading spaces, so each
            // happens at most once per entry.
            boolean first = true;

            for(int leafIndex = 0; leafIndex < leaves.length; ++leafIndex) {
                DocElement leaf = leaves[leafIndex];
                // Leaves hidden under the current view settings are left out of the entry.
                if (!styleManager.isHiddenForView2(leaf.getAttributes(), paragraph, this.viewSettings, false)) {
                    int[] revision = styleManager.getRevision(leaf.getAttributes());
                    // A leaf whose first revision entry has type 2 is skipped; leaves without
                    // revision data are always kept.
                    if (revision == null || styleManager.getRevisionType(revision, 0) != 2) {
                        ShapeObject shape = WPShapeUtil.getShapeByColumn(this.doc, styleManager.getAutoshape(leaf.getAttributes()));
                        if (shape != null) {
                            // Only shapes whose mode byte is 6 are copied into the entry, and
                            // other shapes are dropped. Leaves without a shape take the text
                            // branch below.
                            if (shape.getModeByteE() == 6) {
                                if (first && listLabel != null) {
                                    texts.add("  ");
                                    attrs.add(this.markAsField(new AttributeArraySet()));
                                    textLength += 2;
                                }

                                // The leaf array carries no offsets. The shape's offset is
                                // therefore rebuilt from the later of the bookmark start and the
                                // paragraph start, plus the lengths of all earlier leaves.
                                long shapeOffset = Math.max(position, paragraph.getStartOffset(this.doc));

                                for(int i = 0; i < leafIndex; ++i) {
                                    shapeOffset += leaves[i].getLength(this.doc);
                                }

                                // Source position of the shape, followed by its offset in the entry text.
                                shapeCopies.add(new Integer(this.doc.createPosition(shapeOffset, true)));
                                // The target stays a plain offset for now; insertEntryNode turns
                                // it into a tracked position only after the entry text has been
                                // inserted.
                                shapeCopies.add(new Long(textLength + entryOffset));
                                first = false;
                            }
                        } else {
                            // Control characters are removed from the copied characters and the
                            // text is cut at the first NUL. The first piece also loses its leading
                            // spaces. A piece left empty adds nothing and leaves first set.
                            char[] chars = ((TextElement)leaf).copyChars();
                            chars = this.stripControlChars(chars);
                            if (first && chars.length > 0) {
                                chars = this.trimLeadingSpaces(chars);
                            }

                            if (chars.length > 0) {
                                if (first && listLabel != null) {
                                    texts.add("  ");
                                    attrs.add(this.markAsField(new AttributeArraySet()));
                                    textLength += 2;
                                }

                                String text = new String(chars);
                                // The leaf's attributes are copied, flattened from their based
                                // style and stripped of revision data. The entry thus keeps the
                                // heading text's look without depending on its style.
                                AttributeArraySet textAttrs = new AttributeArraySet(leaf.getAttributes(), this.doc);
                                textAttrs = this.resolveBasedStyle(textAttrs, paragraph);
                                TextFontAttr pinYin = this.doc.getAttributeStyleManager().getPinYin(textAttrs);
                                // The pinyin attribute is replaced by a clone, so the entry's
                                // attribute set does not hold the same object as the source leaf.
                                if (pinYin != null) {
                                    pinYin = (TextFontAttr)pinYin.clone();
                                    this.doc.getAttributeStyleManager().setPinYin(textAttrs, pinYin);
                                }

                                texts.add(text);
                                attrs.add(this.markAsField(textAttrs));
                                textLength += text.length();
                                first = false;
                            }
                        }
                    }
                }
            }
        }

        return textLength;
    }

    /**
     * styleMap alternates names and levels, so only even indexes are compared, ignoring case. The
     * returned even index points at the name, with its level at index + 1. Returns -1 for a null
     * or empty map or when no name matches.
     */
    private int indexOfStyleName(String[] styleMap, String styleName) {
        if (styleMap != null && styleMap.length > 0) {
            for(int i = 0; i < styleMap.length; i += 2) {
                if (styleMap[i].equalsIgnoreCase(styleName)) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Flags text as field result text that stays visible; used for entry text, separators, line
     * breaks and page numbers.
     */
    private AttributeArraySet markAsField(AttributeArraySet attrs) {
        this.doc.getAttributeStyleManager().setIsField(attrs, true);
        this.doc.getAttributeStyleManager().setFieldHidden(attrs, false);
        return attrs;
    }

    /**
     * When attrs has a based style, that style's attributes are merged with every ancestor in its
     * chain and the result is merged into attrs. The based style is then set to -1, so the entry
     * no longer depends on the style. The same set is modified in place and returned.
     */
    private AttributeArraySet resolveBasedStyle(AttributeArraySet attrs, TextAttributes paragraphAttrs) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        int basedStyle = styleManager.getBasedStyle(attrs);
        if (basedStyle >= 0) {
            short[] style = styleManager.getStyle(basedStyle);
            short[] parentStyle;

            // The first parent id is read from attrs itself and later ones from each loaded parent
            // style. The loop stops when the id reads Integer.MIN_VALUE.
            for(int parentId = styleManager.getAttribute(attrs, -307); parentId != Integer.MIN_VALUE; parentId = styleManager.getAttribute(parentStyle, -307)) {
                parentStyle = styleManager.getStyle(parentId);
                style = ClipSupport.applyAttributes(parentStyle, style);
            }

            attrs.setAttributes(ClipSupport.applyAttributes(style, attrs.getAttributes(this.doc)));
            styleManager.setBasedStyle(attrs, -1);
        }

        // These attribute ids are removed whether or not a based style was present.
        attrs.removeAttribute(-304);
        attrs.removeAttribute(-303);
        attrs.removeAttribute(-301);
        attrs.removeAttribute(32728);
        attrs.removeAttribute(-306);
        // Revision data is cleared together with the attribute range starting at 16362, so entries
        // never carry revision marks from the headings.
        if (styleManager.getRevision(attrs) != null) {
            styleManager.setRevision(attrs, (int[])null);
            AttrStyleHelper.removeAttributeRange(attrs, 16362, Integer.MIN_VALUE);
        }

        return attrs;
    }

    /**
     * Depth-first search of node's descendants in document order: each child is tested before its
     * own subtree. Returns the first match, or null when no descendant has the type; node itself
     * is not tested.
     */
    private FieldNode findNodeByType(FieldNode node, int type) {
        FieldNode child = node.getChild(this.doc);
        while (child != null) {
            if (child.getType() == type) {
                return child;
            }

            if (child.getChild(this.doc) != null) {
                FieldNode found = this.findNodeByType(child, type);
                if (found != null) {
                    return found;
                }
            }

            child = child.getNext(this.doc);
        }

        return null;
    }

    /**
     * Levels 1 to 9 map to the name of the built-in style whose id equals the level. Any other
     * level gives an empty string.
     */
    private String getHeadingStyleName(int level, AttrStyleManager manager) {
        String styleName = "";
        switch(level) {
            case 1:
                styleName = manager.getStyleName(manager.getStyleIndexByID(1));
                break;
            case 2:
                styleName = manager.getStyleName(manager.getStyleIndexByID(2));
                break;
            case 3:
                styleName = manager.getStyleName(manager.getStyleIndexByID(3));
                break;
            case 4:
                styleName = manager.getStyleName(manager.getStyleIndexByID(4));
                break;
            case 5:
                styleName = manager.getStyleName(manager.getStyleIndexByID(5));
                break;
            case 6:
                styleName = manager.getStyleName(manager.getStyleIndexByID(6));
                break;
            case 7:
                styleName = manager.getStyleName(manager.getStyleIndexByID(7));
                break;
            case 8:
                styleName = manager.getStyleName(manager.getStyleIndexByID(8));
                break;
            case 9:
                styleName = manager.getStyleName(manager.getStyleIndexByID(9));
        }

        return styleName;
    }

    /**
     * Takes the page number of the bookmark's start as laid out in view and converts it to the
     * section's numbering type. When the section's page number setting uses heading numbers,
     * PageNumberFormatter builds the final text from it. The result is only as current as the
     * layout, which is why insertEntryNode may call this again after flushLayout.
     */
    private String formatPageRef(WpEditView view, Bookmark bookmark, PageNumberSetting pageSetting, int numberingType) {
        long start = bookmark.getStart(this.doc);
        String pageText = FieldParser.changeCase(numberingType, TextLayout.getItemSize(view, start, false, 10));
        if (pageSetting != null && pageSetting.isUseHeadingNumber()) {
            pageText = PageNumberFormatter.buildHeadingNumber(start, pageSetting, this.doc.getAttributeStyleManager(), pageText, this.doc, null);
        }

        return pageText;
    }

    /**
     * Builds the paragraph's visible text from the sheet row that holds it, skipping column 0 and
     * concatenating each later element that passes the tests. A fresh LayoutContext filled from
     * the document is used instead of viewSettings, so the shared scratch state is left alone.
     * Each kept element is cast to TextElement.
     */
    private static String collectVisibleText(DocumentModel doc, DocElement paragraph) {
        AttrStyleManager styleManager = doc.getAttributeStyleManager();
        LayoutContext context = new LayoutContext();
        styleManager.fillDocAttrForView((TextAttributes) doc, context);
        long start = paragraph.getStartOffset(doc);
        DocElement range = doc.getRange(start);
        AuxSheet sheet = range.getSheet(doc);
        int row = (int)range.getChildIndex(doc, start);
        int colCount = DocDoorsKit.getColCount(sheet, row);
        String text = "";

        for(int col = 1; col < colCount; ++col) {
            DocElement element = DocDoorsKit.getElement(sheet, row, col);
            ShapeObject shape = WPShapeUtil.getShapeByColumn(doc, styleManager.getAutoshape(element.getAttributes()));
            int[] revision = styleManager.getRevision(element.getAttributes());
            // An element is kept only if its first revision type is not 2, it has no shape or a
            // mode-6 shape, and it is not hidden in this view. appendEntryText applies the same
            // tests to leaves.
            if (revision == null || styleManager.getRevisionType(revision, 0) != 2) {
                if (shape == null || shape != null && shape.getModeByteE() == 6) {
                    if (!styleManager.isHiddenForView2(element.getAttributes(), paragraph.getAttributes(), context, false)) {
                        text = text.concat(String.valueOf(((TextElement)element).getChars()));
                    }
                }
            }
        }

        return text;
    }

    // Returns pairs of hidden bookmark and TOC style id for every paragraph that belongs in the TOC.
    private Vector buildEntries(String fieldCode) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        Vector entries = new Vector();
        // levels is parsed from a range in the code. The style map combines those levels with any
        // name/level pairs written in the code.
        int[] levels = FieldParser.parseRangeArray(fieldCode);
        String[] styleMap = this.buildStyleMap(levels, FieldParser.parseStringPairs(fieldCode), styleManager);
        // byLevel selects outline-level matching. styleMap is built in both modes because the
        // leaf-style fallback below uses it either way.
        boolean byLevel = FieldParser.hasMarkerWord(fieldCode);
        this.initViewSettings();
        // Only paragraphs that start before the end of the area containing offset 0 are scanned.
        // They are visited in document order, so entries come out in that order too.
        long areaEnd = this.doc.getAreaEndOffset(0L);

        for(ElementCursor cursor = this.doc.getParagraphPath(0L); cursor != null && cursor.getStartOffset5() < areaEnd; cursor = cursor.next()) {
            DocElement paragraph = cursor.getChild();
            // A paragraph of length 1 inside a table is skipped; every other paragraph is
            // examined.
            if (paragraph.getLength(this.doc) != 1L || !CellMerge.isInTable(paragraph.getStartOffset(this.doc), this.doc)) {
                TextAttributes paraAttrs = paragraph.getAttributes();
                int level = styleManager.getParaLevel(paragraph);
                String styleName = styleManager.getStyleName(styleManager.getBasedStyle(paraAttrs));
                // sizeBefore detects whether a bookmark was actually added, and the style id
                // follows only then. entries therefore always alternates bookmark and style id,
                // for example [bookmark, 19, bookmark, 21].
                int sizeBefore = entries.size();
                boolean matched = false;
                if (byLevel) {
                    // With byLevel the paragraph's outline level must appear in levels. A null
                    // levels never matches, so the paragraph falls through to the leaf-style test.
                    if (levels != null && Arrays.binarySearch(levels, level) >= 0) {
                        this.addHideBookmark(paragraph, entries);
                        if (sizeBefore != entries.size()) {
                            if (levels != null) {
                                // The lookup yields the same value as level, so the style id
                                // follows the paragraph level: level 2 gives 20.
                                level = levels[Arrays.binarySearch(levels, level)];
                            }

                            entries.add(new Integer(this.getHeadingStyleId(level)));
                        }

                        // matched is set even when no bookmark was made, for example for a blank
                        // paragraph without list numbering. This keeps the paragraph out of the
                        // leaf-style fallback.
                        matched = true;
                    }
                } else if (this.indexOfStyleName(styleMap, styleName) >= 0) {
                    this.addHideBookmark(paragraph, entries);
                    if (sizeBefore != entries.size()) {
                        int entryLevel = 1;

                        try {
                            // The level string stored after the matched name is parsed. A
                            // non-numeric level falls back to 1, giving style id 19.
                            entryLevel = Integer.valueOf(styleMap[this.indexOfStyleName(styleMap, styleName) + 1]);
                        } catch (NumberFormatException e) {
                        }

                        entries.add(new Integer(this.getHeadingStyleId(entryLevel)));
                    }

                    matched = true;
                }

                if (!matched) {
                    // A paragraph not matched as a whole can still enter through a character
                    // style: the style of its first visible, non-blank leaf is looked up in
                    // styleMap.
                    DocElement[] leaves = GUtilities.getLeafs(this.doc, paragraph);
                    String leafStyleName = "";

                    // Style of the first visible, non-blank leaf
                    for(int leafIndex = 0; leafIndex < leaves.length; ++leafIndex) {
                        if (!styleManager.isHiddenForView2(leaves[leafIndex].getAttributes(), paragraph.getAttributes(), this.viewSettings, false) && String.valueOf(((TextElement)leaves[leafIndex]).getChars()).trim().length() > 0) {
                            leafStyleName = styleManager.getStyleName(styleManager.getBasedStyle(leaves[leafIndex].getAttributes()));
                            break;
                        }
                    }

                    if (this.indexOfStyleName(styleMap, leafStyleName) >= 0) {
                        // Here the bookmark covers only the run of leaves in that style, not the
                        // whole paragraph.
                        this.addStyleHideBookmark(paragraph, entries, leafStyleName);
                        if (sizeBefore != entries.size()) {
                            int entryLevel = 1;

                            try {
                                entryLevel = Integer.valueOf(styleMap[this.indexOfStyleName(styleMap, leafStyleName) + 1]);
                            } catch (NumberFormatException e) {
                            }

                            entries.add(Integer.valueOf(this.getHeadingStyleId(entryLevel)));
                        }
                    }
                }
            }
        }

        return entries;
    }

    /**
     * Runs the active view's body layout until it reports finished, so page positions reflect the
     * newly inserted entries before page numbers are read again.
     */
    private void flushLayout() {
        WpEditView view = EditOps.getActiveTextPane();
        BodyComponent body = (BodyComponent) ViewCache.findCaret(view.getDocument(), 10);

        while(!body.isFinished()) {
            body.advance();
        }

    }

    /**
     * Removes the field's current result. The bookmarks referenced by its child fields are deleted
     * first, so a rebuild does not leave the previous hidden bookmarks behind. Then the paragraphs
     * in the range from start to start + length are removed.
     */
    private void removeEntryRange(long start, long length, FieldNode node, WpEditView view) {
        for(FieldNode child = node.getChild(this.doc); child != null; child = child.getNext(this.doc)) {
            // The string argument parsed from each child's code is taken as a bookmark name and
            // deleted. Children with no code or no argument are skipped.
            String code = FieldParser.getTextBetween(this.doc, child);
            String bookmarkName = null;
            if (code != null && code.length() > 0) {
                bookmarkName = FieldParser.parseStringArgument(code);
            }

            if (bookmarkName != null) {
                ((BookmarkHandler) this.doc.getHandler(0)).deleteBookMark(bookmarkName);
            }
        }

        AttributeArraySet paragraphAttrs = null;
        // When start falls inside a paragraph, that paragraph's attributes are saved so they can
        // be put back after the removal.
        if (start != this.doc.getParagraph(start).getStartOffset(this.doc)) {
            paragraphAttrs = new AttributeArraySet(this.doc.getParagraph(start).getAttributes(), this.doc);
        }

        view.removeRangeParagraphs(start, length, true, false, false);
        if (paragraphAttrs != null) {
            // A fixed attribute set is applied first and then the saved one, restoring the
            // formatting of the paragraph left at start.
            AttributeArraySet clearAttrs = new AttributeArraySet(new short[]{-9, 0, 0});
            this.doc.setParagraphAttributes(start, 1L, clearAttrs);
            this.doc.setParagraphAttributes(start, 1L, paragraphAttrs);
        }

    }

    /**
     * Adds one hidden bookmark for a paragraph to entries, or adds nothing. A paragraph with
     * visible non-blank text is bookmarked from its start to just before its final character. A
     * blank paragraph gets a zero-length bookmark only when it is shown and displays list
     * numbering, since its label alone can form an entry.
     */
    private void addHideBookmark(DocElement paragraph, Vector entries) {
        String text = collectVisibleText(this.doc, paragraph);
        // The text is cleaned the same way entry text is, so a paragraph made only of control
        // characters and spaces counts as blank.
        text = new String(this.stripControlChars(text.toCharArray()));
        String trimmed = WPEditUtil.trimSpaces(text);
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        long start;
        long end;
        if (trimmed.length() > 0) {
            start = paragraph.getStartOffset(this.doc);
            end = paragraph.getEndOffset(this.doc) - 1L;
        } else {
            this.initViewSettings();
            this.layoutHelper.reset();
            this.layoutHelper.draftType = styleManager.getDraftType((TextAttributes) this.doc);
            boolean hidden = TextLayout.isHiddenInView(this.doc, styleManager, this.viewSettings, this.layoutHelper, paragraph);
            if (!hidden && styleManager.getShowBNIndex(paragraph) >= 0) {
                // Empty list paragraph: mark the position after its leading hidden leaves
                DocElement[] leaves = GUtilities.getLeafs(this.doc, paragraph);
                long hiddenLength = 0L;

                for(int leafIndex = 0; leafIndex < leaves.length && styleManager.isHiddenForView2(leaves[leafIndex].getAttributes(), paragraph.getAttributes(), this.viewSettings, false); ++leafIndex) {
                    hiddenLength += leaves[leafIndex].getLength(this.doc);
                }

                // With two leading hidden leaves of lengths 3 and 2, the bookmark sits at
                // paragraph start + 5, where the visible content begins.
                end = paragraph.getStartOffset(this.doc) + hiddenLength;
                start = end;
            } else {
                // -1 in both marks the paragraph as having no entry, and nothing is added below.
                end = -1L;
                start = -1L;
            }
        }

        if (start != -1L) {
            // Characters 10 to 15 at the front are skipped so the bookmark starts at the text. For
            // a zero-length bookmark start equals end, so nothing moves.
            long bookmarkStart = this.skipLineBreaks(start, end);
            entries.add(((BookmarkHandler) this.doc.getHandler(0)).createHideBookmark(bookmarkStart, end, 2));
        }
    }

    /**
     * Bookmarks the first run of leaves whose based style is named styleName. Hidden leaves in
     * other styles are passed over without ending the run, and they fall inside the bookmark when
     * matching leaves follow them. The first visible leaf in another style ends the scan, so a
     * later run in the same style is not included. If no leaf matches, start stays -1 and nothing
     * is added.
     */
    private void addStyleHideBookmark(DocElement paragraph, Vector entries, String styleName) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        DocElement[] leaves = GUtilities.getLeafs(this.doc, paragraph);
        long start = -1L;
        long end = -1L;
        long leafOffset = 0L;

        for(int leafIndex = 0; leafIndex < leaves.length; ++leafIndex) {
            if (styleManager.getStyleName(styleManager.getBasedStyle(leaves[leafIndex].getAttributes())) != null && styleManager.getStyleName(styleManager.getBasedStyle(leaves[leafIndex].getAttributes())).equals(styleName)) {
                if (start == -1L) {
                    // leafOffset is the current leaf's offset inside the paragraph, used to ask
                    // the document for that leaf's start and end. The run's start is fixed at the
                    // first match, and its end advances with each matching leaf.
                    start = this.doc.getLeafStartOffset(paragraph.getStartOffset(this.doc) + leafOffset);
                }

                end = this.doc.getLeafEndOffset(paragraph.getStartOffset(this.doc) + leafOffset);
            } else if (!styleManager.isHiddenForView2(leaves[leafIndex].getAttributes(), paragraph.getAttributes(), this.viewSettings, false)) {
                break;
            }

            leafOffset += leaves[leafIndex].getLength(this.doc);
        }

        if (start != -1L) {
            long bookmarkStart = this.skipLineBreaks(start, end);
            entries.add(((BookmarkHandler) this.doc.getHandler(0)).createHideBookmark(bookmarkStart, end, 2));
        }
    }

    /**
     * Writes the field's result at the node's start. When MUtilities.getEditArea(start) is
     * non-zero, only a bold message is inserted and nothing is scanned. Otherwise the entries are
     * built and their text inserted in one call. The recorded offsets then become fields, each
     * entry paragraph gets its style, and inline shapes are copied in. keepTrailingBreak is true
     * from insertEntry and false from removeEntry's rebuild.
     */
    private void insertEntryNode(FieldNode node, boolean keepTrailingBreak) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        long start = node.getStart(this.doc);
        AttributeArraySet fieldAttrs = this.markAsField(new AttributeArraySet());
        // Both messages copy the attributes of the leaf two characters past the field separator,
        // so they match the text there.
        AttributeArraySet messageAttrs = this.markAsField(new AttributeArraySet(this.doc.getLeaf(node.getSeparator(this.doc) + 2L).getAttributes(), this.doc));
        if (MUtilities.getEditArea(start) != 0L) {
            styleManager.setBold(messageAttrs, true);
            this.doc.insertString(start, WPStrings.TOC_IN_EDIT_AREA, messageAttrs);
        } else {
            // A line break is inserted at the field end before the paragraph at start is
            // reformatted.
            this.doc.insertString(node.getEnd(this.doc), "\n", new AttributeArraySet());
            // The paragraph at start loses its tab stops and based style, and its revision marks
            // when it has any. The first entry thus does not inherit them from the paragraph the
            // field sits in.
            AttributeArraySet resetAttrs = new AttributeArraySet();
            styleManager.setWillDeletedTabset(resetAttrs, new float[]{Float.MIN_VALUE});
            styleManager.setBasedStyle(resetAttrs, Integer.MIN_VALUE);
            if (styleManager.getRevision(this.doc.getParagraph(start)) != null) {
                styleManager.setRevision(resetAttrs, (int[])null);
                AttrStyleHelper.removeAttributeRange(resetAttrs, 16362, Integer.MIN_VALUE);
            }

            ((WPDocument) this.doc).msetParagraphAttributes(start, 1L, resetAttrs);
            // List numbering is removed from that paragraph too. A list label in an entry comes
            // only from appendEntryText, as plain text.
            AttributeArraySet bulletAttrs = new AttributeArraySet();
            styleManager.setBNIndex(bulletAttrs, -1);
            styleManager.setBNLevel(bulletAttrs, (byte)-1);
            ((WPDocument) this.doc).msetParagraphAttributes(start, 1L, bulletAttrs);
            BulletUtils.setBulletAttrs(this.doc.getParagraph(start), (int[])null, 8);
            String fieldCode = FieldParser.getTextBetween(this.doc, node);
            int entryCount = 0;
            int size = 0;
            Vector entries = null;
            if (fieldCode != null) {
                entries = this.buildEntries(fieldCode);
                size = entries.size();
                // entries holds a bookmark and a style id per entry, so the entry count is half
                // its size.
                entryCount = size / 2;
            }

            if (entryCount > 0) {
                // Page numbers are written unless the code has the toggle word. The separator
                // before them is a tab unless the setting word is present, in which case it is a
                // space.
                boolean withPageNumbers = FieldParser.lacksToggleWord(fieldCode);
                boolean tabSeparated = FieldParser.lacksSettingWord(fieldCode);
                WpEditView view = EditOps.getActiveTextPane();
                String separator = "";
                Vector pageTexts = new Vector();
                if (withPageNumbers) {
                    separator = tabSeparated ? "\t" : " ";
                }

                // Per entry: hyperlink start, separator and end, then page-ref start, separator and end
                long[] fieldOffsets = new long[entryCount * 3 * (FieldParser.lacksToggleWord(fieldCode) ? 2 : 1)];
                int offsetIndex = 0;
                Vector texts = new Vector();
                Vector attrs = new Vector();
                Vector shapeCopies = new Vector();
                AttributeArraySet hiddenFieldAttrs = this.markAsHiddenField(new AttributeArraySet());
                TextAttributes lastSection = null;
                int numberingType = -1;
                PageNumberSetting pageSetting = null;
                // offset tracks where each piece will land once the whole text is inserted at
                // start, so field boundaries can be recorded before anything is written.
                long offset = start;
                int index = 0;

                while(index < size) {
                    Bookmark bookmark = (Bookmark)entries.get(index);
                    fieldOffsets[offsetIndex] = offset;
                    // Each code is written as an opening brace, the code and a bar, all hidden
                    // field text, so its length plus 2 moves offset to the separator slot. From
                    // offset 100, a 16-character code puts the separator at 118.
                    String code = "Hyperlink \\l \"" + bookmark.getName() + "\"";
                    offset += (long)(code.length() + 2);
                    fieldOffsets[offsetIndex + 1] = offset;
                    texts.add("{".concat(code).concat("|"));
                    attrs.add(hiddenFieldAttrs);
                    // The entry text begins at the current offset, which lets appendEntryText
                    // record where its inline shapes must go.
                    int textLength = this.appendEntryText(offset, bookmark, texts, attrs, shapeCopies);
                    offset += (long)textLength;
                    String closing;
                    TextAttributes section;
                    if (withPageNumbers) {
                        offset += (long)separator.length();
                        texts.add(separator);
                        attrs.add(fieldAttrs);
                        fieldOffsets[offsetIndex + 3] = offset;
                        // The PageRef field is nested inside the Hyperlink field: it starts after
                        // the entry text and separator and ends before the Hyperlink's own closing
                        // brace.
                        code = "PageRef " + bookmark.getName() + " \\h";
                        offset += (long)(code.length() + 2);
                        fieldOffsets[offsetIndex + 4] = offset;
                        texts.add("{".concat(code).concat("|"));
                        attrs.add(hiddenFieldAttrs);
                        section = this.doc.getSection(bookmark.getStart(this.doc)).getAttributes();
                        // For every entry but the first, the previous setting and numbering type
                        // are reused when the last section is null or the same object. Otherwise
                        // they are read from this entry's section.
                        if (index != 0 && (lastSection == null || lastSection == section)) {
                            section = lastSection;
                        } else {
                            pageSetting = this.doc.getAttributeStyleManager().getPageNumberSetting(section);
                            numberingType = FieldParser.getNumberingType(pageSetting.getFormatString());
                        }

                        String pageText = this.formatPageRef(view, bookmark, pageSetting, numberingType);
                        offset += (long)pageText.length();
                        texts.add(pageText);
                        attrs.add(fieldAttrs);
                        pageTexts.add(pageText);
                        // closing holds the PageRef's brace, so the piece below becomes two
                        // braces. The first ends the PageRef at slot 5, and the second ends the
                        // Hyperlink at slot 2.
                        closing = "}";
                        ++offset;
                        fieldOffsets[offsetIndex + 5] = offset;
                    } else {
                        // Without page numbers only the Hyperlink's brace is written, and section
                        // keeps its previous value.
                        closing = "";
                        section = lastSection;
                    }

                    ++offset;
                    code = closing.concat("}");
                    fieldOffsets[offsetIndex + 2] = offset;
                    texts.add(code);
                    attrs.add(hiddenFieldAttrs);
                    offsetIndex += withPageNumbers ? 6 : 3;
                    // Every entry but the last is followed by a visible line break, so each entry
                    // forms its own paragraph.
                    if (index != size - 2) {
                        texts.add("\n");
                        attrs.add(fieldAttrs);
                        ++offset;
                    }

                    index += 2;
                    lastSection = section;
                }

                // All pieces are merged and inserted in a single call with their parallel
                // attribute sets, so the offsets computed above match the document exactly.
                String[] strings = (String[])texts.toArray(new String[0]);
                String merged = MUtilities.mergeStrings(strings);
                this.doc.insertString(start, strings, merged, (TextAttributes[])attrs.toArray(new AttributeArraySet[0]));
                // createFieldNodes receives the offsets in groups of three. The types 66 and 71
                // are passed with page numbers, and only 66 without.
                FieldNode[] createdNodes = ((FieldHandler) this.doc.getHandler(4)).createFieldNodes(node, fieldOffsets, withPageNumbers ? new int[]{66, 71} : new int[]{66});
                AttributeArraySet tabAttrs = new AttributeArraySet();
                if (tabSeparated) {
                    // With tab separation, a tab stop is built at the text width of the section at
                    // start, using an option parsed from the field code. It is applied to every
                    // entry paragraph below.
                    styleManager.setTabset(tabAttrs, emo.text.style2.ClipSupport.createAttributeArray(this.getTextWidth(start), 2, FieldParser.parseIntOption(fieldCode)));
                }

                for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                    // Each entry's style id is mapped to a style index and applied to the
                    // paragraph holding that entry's Hyperlink start slot.
                    int styleIndex = this.doc.getAttributeStyleManager().getStyleIndexByID((Integer)entries.get(entryIndex * 2 + 1));
                    ((WPDocument) this.doc).msetParagraphStyle(fieldOffsets[(withPageNumbers ? 6 : 3) * entryIndex], 1L, styleIndex);
                    if (tabSeparated) {
                        ((WPDocument) this.doc).msetParagraphAttributes(fieldOffsets[(withPageNumbers ? 6 : 3) * entryIndex], 1L, tabAttrs);
                    }
                }

                // shapeCopies alternates a source position and a target offset. After the insert,
                // each target becomes a tracked position, so earlier pastes shift the later
                // targets with them.
                int copyCount = shapeCopies.size();
                if (copyCount > 0) {
                    for(int i = 1; i < copyCount; i += 2) {
                        shapeCopies.set(i, new Integer(this.doc.createPosition(((Long)shapeCopies.get(i)).longValue(), true)));
                    }

                    // Copy each inline shape from its source position into the entry text
                    for(int i = 0; i < copyCount; i += 2) {
                        ClipItem clip = ClipboardManager2.newItem();
                        this.doc.copy(this.doc.getPosition(((Integer)shapeCopies.get(i)).intValue()), 1L, clip);
                        this.doc.paste(this.doc.getPosition(((Integer)shapeCopies.get(i + 1)).intValue()), clip);
                    }
                }

                // On the rebuild path, the character right after the field end is removed unless
                // it lies at or past the end of the area.
                if (!keepTrailingBreak) {
                    long end = node.getEnd(this.doc);
                    if (1L + end < this.doc.getAreaEndOffset(end)) {
                        this.doc.remove(end + 1L, 1L);
                    }
                }

                boolean refreshPages;
                // Entries are in document order. If the last one ends before the field separator,
                // every entry precedes the field and the inserted text cannot move their pages, so
                // page numbers are recomputed only otherwise.
                if (((Bookmark)entries.get(size - 2)).getEnd(this.doc) < node.getSeparator(this.doc)) {
                    refreshPages = false;
                } else {
                    refreshPages = true;
                }

                if (withPageNumbers && refreshPages) {
                    // Page numbers may have changed after inserting the entries; lay out again and update them
                    this.flushLayout();

                    for(int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
                        Bookmark bookmark = (Bookmark)entries.get(entryIndex * 2);
                        TextAttributes section = this.doc.getSection(bookmark.getStart(this.doc)).getAttributes();
                        if (entryIndex != 0 && (lastSection == null || lastSection == section)) {
                            section = lastSection;
                        } else {
                            pageSetting = this.doc.getAttributeStyleManager().getPageNumberSetting(section);
                            numberingType = FieldParser.getNumberingType(pageSetting.getFormatString());
                        }

                        String pageText = this.formatPageRef(view, bookmark, pageSetting, numberingType);
                        // Only page numbers that changed are replaced. The second created node of
                        // the entry supplies the start, and the old text's length sets how much is
                        // replaced.
                        String oldPageText = (String)pageTexts.get(entryIndex);
                        if (!oldPageText.equals(pageText)) {
                            this.doc.replaceText(createdNodes[entryIndex * 2 + 1].getStart(this.doc), oldPageText.length(), pageText);
                        }

                        lastSection = section;
                    }
                }
            } else {
                // With no entries, a bold message is written and its paragraph gets style index 0.
                // One character at the field end is removed, and the paragraph's attributes are
                // set to a fixed set.
                styleManager.setBold(messageAttrs, true);
                this.doc.insertString(start, WPStrings.TOC_NO_ENTRIES, messageAttrs);
                this.doc.setParagraphStyle(start, 1L, 0);
                this.doc.remove(node.getEnd(this.doc), 1L);
                AttributeArraySet clearAttrs = new AttributeArraySet(new short[]{-9, 0, 0});
                this.doc.setParagraphAttributes(start, 1L, clearAttrs);
            }

        }
    }

    // Removes control characters (vertical tabs become spaces) and cuts the text at the first NUL.
    private char[] stripControlChars(char[] chars) {
        // Works in place. A removed character is dropped by shifting the rest left and writing NUL
        // into the last slot, and then the same index is checked again. Tab, line feed, carriage
        // return and characters 2, 12, 14 and 15 are removed, and the text stops at the first NUL,
        // which also catches the NULs left by shifting. For example, a, tab, b, NUL, c gives "ab".
        // When nothing is removed and no NUL appears, the input array is returned.
        int length = chars.length;
        int index = 0;

        while(true) {
            if (index >= length) {
                index = -1;
                break;
            }

            char ch = chars[index];
            if (ch == 11) {
                chars[index] = 32;
            } else if (ch != 9 && ch != 10 && ch != 13 && ch != 2 && ch != 2 && ch != 12 && ch != 14 && ch != 15) {
                if (ch == 0) {
                    break;
                }
            } else {
                if (index != length - 1) {
                    System.arraycopy(chars, index + 1, chars, index, length - 1 - index);
                }

                chars[length - 1] = 0;
                --index;
            }

            ++index;
        }

        if (index != -1) {
            char[] result = new char[index];
            System.arraycopy(chars, 0, result, 0, index);
            chars = result;
        }

        return chars;
    }

    /**
     * Returns a pair of label text and attributes for a paragraph that shows list numbering, or
     * null. A string bullet uses its list's character attributes, flattened by resolveBasedStyle,
     * and an empty string gives null. An image bullet becomes a single glyph set in the Wingdings
     * font.
     */
    private Object[] getListLabel(DocElement paragraph) {
        AttrStyleManager styleManager = this.doc.getAttributeStyleManager();
        int bulletIndex = styleManager.getShowBNIndex(paragraph);
        if (bulletIndex >= 0) {
            byte level = styleManager.getBNLevel(paragraph);
            // The value depends on the list index, the level and the paragraph's list sequence
            // numbers, so it matches the label actually shown.
            Object bullet = BulletUtils.getBulletValue(this.doc, bulletIndex, level, styleManager.getParaListSequences(paragraph, level));
            if (bullet != null) {
                Object[] label = new Object[2];
                AttributeArraySet labelAttrs;
                if (bullet instanceof String) {
                    if (((String)bullet).length() <= 0) {
                        return null;
                    }

                    label[0] = bullet;
                    labelAttrs = BulletUtils.getCharAttrs(this.doc, bulletIndex, level, paragraph);
                    labelAttrs = this.resolveBasedStyle(labelAttrs, paragraph.getAttributes());
                    label[1] = labelAttrs;
                } else if (bullet instanceof BaseImage) {
                    // Picture bullets are shown as a Wingdings glyph
                    label[0] = String.valueOf('l');
                    labelAttrs = new AttributeArraySet();
                    styleManager.setLatinName(labelAttrs, "Wingdings");
                    label[1] = labelAttrs;
                }

                return label;
            }
        }

        return null;
    }

    // Builds alternating style name / level pairs used to select TOC paragraphs.
    private String[] buildStyleMap(int[] levels, String[][] stylePairs, AttrStyleManager manager) {
        // The result alternates name and level strings. It holds the heading style for each
        // requested level, then each valid style derived from one of those headings with that
        // heading's level, then the trimmed pairs from the code. If this adds nothing, headings 1
        // to 9 with their levels are used, so the map is never empty.
        Vector styleMap = new Vector();
        if (levels != null) {
            String[] headingNames = new String[levels.length];

            for(int i = 0; i < levels.length; ++i) {
                headingNames[i] = this.getHeadingStyleName(levels[i], manager);
                styleMap.add(headingNames[i]);
                styleMap.add(String.valueOf(levels[i]));
            }

            if (headingNames.length > 0) {
                String[] validStyleNames = manager.getValidStyleNames();

                // Styles based on a selected heading style inherit its level
                for(int i = 0; i < validStyleNames.length; ++i) {
                    // Follows the based-style chain of each valid style upward. The first ancestor
                    // found among the heading names supplies the level, and the search for that
                    // style stops there.
                    for(int basedStyle = manager.getBasedStyle(new AttributeArraySet(manager.getStyle(manager.getStyleIndex(validStyleNames[i])))); basedStyle >= 0; basedStyle = manager.getBasedStyle(new AttributeArraySet(manager.getStyle(basedStyle)))) {
                        if (Arrays.binarySearch(headingNames, manager.getStyleName(basedStyle)) >= 0) {
                            for(int j = 0; j < styleMap.size(); j += 2) {
                                if (((String)styleMap.get(j)).equals(manager.getStyleName(basedStyle))) {
                                    styleMap.add(validStyleNames[i]);
                                    styleMap.add(styleMap.get(j + 1));
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (stylePairs != null) {
            for(int i = 0; i < stylePairs.length; ++i) {
                styleMap.add(stylePairs[i][0].trim());
                styleMap.add(stylePairs[i][1].trim());
            }
        }

        if (styleMap.size() < 1) {
            for(int level = 1; level <= 9; ++level) {
                styleMap.add(this.getHeadingStyleName(level, manager));
                styleMap.add(String.valueOf(level));
            }
        }

        return (String[])styleMap.toArray(new String[]{null});
    }

    /**
     * Advances start past characters 10 to 15 but never beyond end. A range beginning with two
     * line breaks moves start by 2.
     */
    private long skipLineBreaks(long start, long end) {
        while(start < end) {
            char ch = this.doc.getChar(start);
            if (ch != 10 && ch != 11 && ch != 12 && ch != 13 && ch != 14 && ch != 15) {
                break;
            }

            ++start;
        }

        return start;
    }

    /**
     * Flags text as field code that is hidden; used for the braces, codes and bars around each
     * entry.
     */
    private AttributeArraySet markAsHiddenField(AttributeArraySet attrs) {
        this.doc.getAttributeStyleManager().setIsField(attrs, true);
        this.doc.getAttributeStyleManager().setFieldHidden(attrs, true);
        return attrs;
    }

    /**
     * Resets viewSettings and reloads the document's show-all and show-hidden flags, so
     * hidden-text tests follow the current view.
     */
    private void initViewSettings() {
        this.viewSettings.reset();
        this.viewSettings.showAll = SettingsAccessor.isShowAll((WPDocument)this.doc);
        this.viewSettings.showHidden = SettingsAccessor.isShowHidden((WPDocument)this.doc);
    }

    /**
     * Drops leading ASCII spaces and ideographic spaces (12288): two spaces then "ab" gives "ab".
     * Text made only of spaces gives an empty array, and with no leading space the same array is
     * returned.
     */
    private char[] trimLeadingSpaces(char[] chars) {
        int length = chars.length;
        int index = 0;

        while(true) {
            if (index >= length) {
                index = -1;
                break;
            }

            if (chars[index] != 32 && chars[index] != 12288) {
                break;
            }

            ++index;
        }

        if (index != -1) {
            if (index != 0) {
                char[] result = new char[length - index];
                System.arraycopy(chars, index, result, 0, length - index);
                chars = result;
            }
        } else {
            chars = new char[0];
        }

        return chars;
    }

    /**
     * For each direct child of the node, removes that child's first child field through the field
     * handler; this is the mode-1 path in removeEntry.
     */
    private void removeChildEntries(FieldNode node) {
        for(FieldNode child = node.getChild(this.doc); child != null; child = child.getNext(this.doc)) {
            FieldNode grandChild = child.getChild(this.doc);
            if (grandChild != null) {
                ((FieldHandler) this.doc.getHandler(4)).removeField(grandChild);
            }
        }

    }

    /**
     * Builds the result and keeps the character after the field end.
     */
    public void insertEntry(FieldNode node) {
        this.insertEntryNode(node, true);
    }

    /**
     * Records, for node and each following sibling of type 86, how removeEntry should treat it.
     * Nothing is recorded when the protect mode is 4. The list is cleared on every call, so only
     * the latest registration counts.
     */
    public void registerEntries(FieldNode node, long start, long length) {
        if (this.doc.getAttributeStyleManager().getDocProtectMode((TextAttributes) this.doc) != 4) {
            if (this.pendingEntries == null) {
                this.pendingEntries = new Vector();
            } else {
                this.pendingEntries.clear();
            }

            while(node != null) {
                if (node.getType() == 86) {
                    int mode;
                    // Mode 1 is chosen only when getEditArea returns 0 at the separator and the
                    // field already has a type-71 descendant. Otherwise the mode is 2.
                    if (MUtilities.getEditArea(node.getSeparator(this.doc)) == 0L) {
                        FieldNode pageRef = this.findNodeByType(node, 71);
                        if (pageRef != null) {
                            mode = 1;
                        } else {
                            mode = 2;
                        }
                    } else {
                        mode = 2;
                    }

                    this.pendingEntries.add(node);
                    this.pendingEntries.add(new Integer(mode));
                }

                node = node.getNext(this.doc);
                // The walk ends at the first sibling whose separator is at or beyond start +
                // length. The starting node is recorded without this check.
                if (node == null || node.getSeparator(this.doc) >= start + length) {
                    return;
                }
            }
        }

    }

    /**
     * True when the range holds at least one type-86 field, or when the field found at start has
     * type 86.
     */
    public boolean hasEntries(long start, long length) {
        Vector<FieldNode> nodes = ((FieldHandler) this.doc.getHandler(4)).collectFieldsInRange(86, start, length);
        boolean found = true;
        if (nodes == null || nodes.size() < 1) {
            found = false;
        }

        if (!found) {
            FieldNode node = ((FieldHandler) this.doc.getHandler(4)).findFieldAt(start);
            if (node != null && node.getType() == 86) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Updates a field node after an edit. The mode stored by registerEntries is read and its pair
     * removed from the list, and an unregistered node gets mode 2. Nothing happens when the
     * protect mode is 4.
     */
    public void removeEntry(FieldNode node) {
        if (this.doc.getAttributeStyleManager().getDocProtectMode((TextAttributes) this.doc) != 4) {
            int mode = 2;
            if (this.pendingEntries != null) {
                for(int i = 0; i < this.pendingEntries.size(); i += 2) {
                    if (this.pendingEntries.get(i) == node) {
                        mode = (Integer)this.pendingEntries.get(i + 1);
                        this.pendingEntries.remove(i);
                        this.pendingEntries.remove(i);
                        break;
                    }
                }
            }

            if (mode == 2) {
                // If the character before the field end starts its own paragraph, a line break is
                // inserted at the end before the old result is removed.
                if (this.doc.getParagraph(node.getEnd(this.doc) - 1L).getStartOffset(this.doc) == node.getEnd(this.doc) - 1L) {
                    this.doc.insertString(node.getEnd(this.doc), "\n", new AttributeArraySet());
                }

                // Removes everything from the field start up to one character before its end,
                // along with the bookmarks of the old entries.
                this.removeEntryRange(node.getStart(this.doc), node.getEnd(this.doc) - 1L - node.getStart(this.doc), node, EditOps.getActiveTextPane());
                long separator = node.getSeparator(this.doc);
                DocElement paragraph = this.doc.getParagraph(separator);
                // If the separator sits inside a paragraph, it is split there and the new
                // paragraph loses list numbering, so the rebuilt entries start on a paragraph of
                // their own.
                if (separator != paragraph.getStartOffset(this.doc)) {
                    this.doc.insertString(separator, "\n", new AttributeArraySet());
                    AttributeArraySet bulletAttrs = new AttributeArraySet();
                    this.doc.getAttributeStyleManager().setBNIndex(bulletAttrs, -1);
                    this.doc.getAttributeStyleManager().setBNLevel(bulletAttrs, (byte) -1);
                    this.doc.setParagraphAttributes(separator, 1L, bulletAttrs);
                    BulletUtils.setBulletAttrs(paragraph, (int[])null, 8);
                }

                // false makes the rebuild drop the character after the field end.
                this.insertEntryNode(node, false);
            } else if (mode == 1) {
                WpEditView view = EditOps.getActiveTextPane();
                if (view != null) {
                    // laid out again, as the edit actions do after a change
                    view.refreshDocument();
                }

                // Only the first child field of each direct child is removed; the page reference
                // text is not rewritten on this path.
                this.removeChildEntries(node);
            }
        }

    }

    @Override
    public void dispose() {
        this.doc = null;
        this.viewSettings = null;
        this.layoutHelper = null;
        this.pendingEntries = null;
    }
}
