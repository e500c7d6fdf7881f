/*
 * Imports a word-processing document from an XML package into the editor's document model: styles,
 * bookmarks, document settings, section layout, headers and footers, and body paragraphs. readFile
 * creates the target document and reads bookmarks, styles and settings in a fixed order. It then
 * composes the first batch of the body through composeSections, and buildFilePart calls
 * composeSections again to continue from the saved body position. Section properties collect in
 * sectionStyle and document-wide ones in docStyle. At each section break and at the end of the
 * body, updateStyleFlags turns the collected section into a section element and lays out its
 * headers and footers.
 */
package emo.fc.f.loader;

import emo.fc.drawing.SheetObjectUtil;
import emo.common.chars.SpecialChars;
import emo.common.config.defaults.DefaultConsts;
import emo.common.text.attr.TextConsts;
import emo.fc.attr.AttributeSet2;
import emo.fc.attr.IntList;
import emo.fc.attr.NumberParser;
import emo.fc.attr.PositionConverter;
import emo.fc.attr.SheetFormatUtils;
import emo.fc.ole.EntryInfo;
import emo.fc.layout.DocStructureUtil;
import emo.fc.convert.AttributeValues;
import emo.fc.convert.KeywordTables;
import emo.fc.field.DocumentXmlReader;
import emo.fc.field.UofPackage;
import emo.fc.f.shape.ImageShapeReader;
import emo.fc.vml.ParseUtil;
import emo.main.FileReaderHandler;
import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ViewCache;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Extends the shared XML reader with the body-building pass. Inherited counters (baseId,
 * tableIndex, headerIndex and the two note offsets) advance together as empty or parsed header and
 * footer paragraphs are added. The active flag chooses between writing objects straight into
 * docRange and queueing them on bufferStore.
 */
public class WordXmlLoader extends DocumentXmlReader {
    /**
     * Position in bodyElements where the next beginField call resumes. It advances once for each
     * element visited, including the paragraph that ends a batch, so that paragraph is not parsed
     * again.
     */
    private int elementIndex;
    /** The body is being built into the document (setComposing; the bookmark store learns it too). */
    private boolean composing;
    /**
     * Children of the content root, set once in readFile. When there is no content element it
     * stays null, beginField sees a count of zero and finishes at once.
     */
    private List bodyElements;
    /**
     * Index of the section still being built. Its header and footer slots are sectionIndex * 3
     * plus 0, 1 or 2, and updateStyleFlags advances it after each section is closed.
     */
    private int sectionIndex;
    /**
     * One more than the highest style id registered by the two style readers. popGroup sizes its
     * name array by it, so every id put into styleList must stay below it.
     */
    private int styleCount;
    /**
     * Format of the paragraph style that landed on id 0. applyGridSettings takes its font size as
     * the default character pitch and falls back to 10.5 while it is null.
     */
    private AttributeArraySet baseStyle;
    /**
     * Set once a paragraph style of the first listed style type is read. After that, later
     * paragraph styles skip default fonts, and popGroup bases unbased paragraph styles on
     * baseStyleIndex.
     */
    private boolean hasBaseStyleRef;
    private int baseStyleIndex;
    /**
     * Header elements of the section being read, indexed even = 0, odd = 1, first page = 2 to
     * match the slot offsets. The field is null when the section declares none, and
     * updateStyleFlags resets it to null after laying the headers out.
     */
    private Element[] oddEvenHeaders;
    /**
     * Footer elements of the section being read, in the same slot order as oddEvenHeaders and with
     * the same lifetime.
     */
    private Element[] oddEvenFooters;
    /**
     * Set once a revision information set appears in the settings. composeSections then marks the
     * document attributes through setDocFC in every batch.
     */
    private boolean hasRevisions;
    /**
     * Base formats for default header and footer paragraphs. readFile bases them on the styles the
     * manager resolves for ids 31 and 32.
     */
    private AttributeArraySet headerStyle;
    private AttributeArraySet footerStyle;
    /**
     * The first section element in the body clears this flag. Only later section elements emit a
     * section break that closes the section before them.
     */
    private boolean firstSectionPending = true;
    /**
     * Document-wide settings from the settings part, compatibility options, protection and a few
     * section children. composeSections registers it in the attribute pool, so everything meant
     * for it must be read before the first composeSections call.
     */
    private AttributeArraySet docStyle = new AttributeArraySet(DefaultConsts.DEFAULT);
    /**
     * Properties of the current section, filled by readFill and its helpers. updateStyleFlags
     * consumes it and resets it to defaults for the next section.
     */
    private AttributeArraySet sectionStyle = new AttributeArraySet(DefaultConsts.DEFAULT);
    /**
     * Style ids actually registered, plus 0 and 10, which composeSections always adds. The list is
     * written to docRange at (19, 4).
     */
    private IntList usedStyleIds = new IntList();
    /**
     * Built-in style indexes already claimed by a mapped style name. A second style whose name
     * maps to the same index gets a fresh id instead of colliding with the first.
     */
    private IntList usedAttrIds = new IntList();
    /**
     * Next free id for styles whose name does not map to a kept built-in slot. Ids below 15 stay
     * free for the mapped slots: 0–9 for paragraph styles and 10 for one character style.
     */
    private int nextStyleId = 15;
    /**
     * Section protection flags in document order, filled by linkParagraphNode before any body is
     * read. readFill removes the first flag for each section properties element it reads, so the
     * n-th flag goes to the n-th section read.
     */
    private Vector<Boolean> sectionProtectFlags = new Vector<>();

    /**
     * Only passes the file and package to the base reader. All document objects are created later
     * in readFile.
     */
    public WordXmlLoader(File file, UofPackage pack) {
        super(file, pack);
    }

    /**
     * Reads the styles part. Font mappings are imported as they appear, character and paragraph
     * styles go into styleList, and table styles go into elementById by identifier. After all
     * children are seen, popGroup writes the style table. Only then is the numbering set read and
     * linked to styles, because markGroupClosing rewrites entries that popGroup has just stored.
     * Any exception is printed and the import continues with whatever styles were registered.
     */
    private void mergeAdjacentRuns() {
        try {
            Element element = getStylesXml();
            if (element != null) {
                List children = element.elements();
                if (children != null) {
                    // The automatic numbering set is remembered and read after all styles are registered.
                    Element numberingElement = null;
                    int count = children.size();
                    int i = 0;
                    while (i < count) {
                        Element child = (Element) children.get(i);
                        if (child == null) {
                            child = numberingElement;
                        } else {
                            String name = child.getName();
                            if ("字体集_990C".equals(name)) {
                                importFontMappings(child);
                                child = numberingElement;
                            } else if (!"自动编号集_990E".equals(name)) {
                                if ("句式样集_990F".equals(name)) {
                                    List styles = child.elements();
                                    if (styles != null) {
                                        int size = styles.size();
                                        for (int i2 = 0; i2 < size; i2++) {
                                            Element style = (Element) styles.get(i2);
                                            if (style != null && "句式样_9910".equals(style.getName())) {
                                                // Character style; beginFieldElement gives it its
                                                // own id.
                                                beginFieldElement(style);
                                            }
                                        }
                                    }
                                    child = numberingElement;
                                } else if ("段落式样集_9911".equals(name)) {
                                    List styles = child.elements();
                                    if (styles != null) {
                                        int size = styles.size();
                                        for (int i2 = 0; i2 < size; i2++) {
                                            Element style = (Element) styles.get(i2);
                                            if (style != null && "段落式样_9912".equals(style.getName())) {
                                                // Paragraph style; beginFieldReference may place it
                                                // on a built-in id from 0 to 9.
                                                beginFieldReference(style);
                                            }
                                        }
                                    }
                                    child = numberingElement;
                                } else {
                                    if ("文字表式样集_9917".equals(name)) {
                                        List styles = child.elements();
                                        if (styles != null) {
                                            int size = styles.size();
                                            for (int i2 = 0; i2 < size; i2++) {
                                                Element style = (Element) styles.get(i2);
                                                if (style != null && "文字表式样_9918".equals(style.getName())) {
                                                    String id = style.attributeValue("标识符_4100");
                                                    if (ParseUtil.isNotEmpty(id)) {
                                                        // Table styles are only indexed by identifier here,
                                                        // and the map is created on first use. A repeated
                                                        // identifier replaces the earlier element.
                                                        if (this.elementById == null) {
                                                            this.elementById = new HashMap<>();
                                                        }
                                                        this.elementById.put(id, style);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    child = numberingElement;
                                }
                            }
                        }
                        i++;
                        // Every branch except the numbering-set one first reassigns child to the
                        // previous value, so this line carries the last numbering set forward.
                        // With two numbering sets, only the second one is read.
                        numberingElement = child;
                    }
                    // Must run before the numbering read below. It stores each style's attributes
                    // at (50, id + 2), which markGroupClosing then reads and rewrites.
                    popGroup();
                    if (numberingElement != null) {
                        readAutoNumbering(numberingElement);
                        markGroupClosing();
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * For each numbering key i that has an entry in bookmarkIndex, adds that value under key -10
     * and the level from numberingBufferA under key -54 to the style attributes stored at
     * characterStyle.getOffset(i) + 2. It then sets hasNumbering, so composeSections later
     * refreshes numbering. Keys with no entry, or rows with no stored attributes, are skipped. An
     * exception is printed and stops the remaining keys.
     */
    private void markGroupClosing() {
        try {
            if (this.numberingKeys != null && this.bookmarkIndex != null) {
                int sizeB = this.numberingKeys.size();
                for (int i = 0; i < sizeB; i++) {
                    Integer fc = this.bookmarkIndex.get(this.numberingKeys.get(i));
                    if (fc != null) {
                        // The +2 matches popGroup, which puts style i at row i + 2. Row 0 holds
                        // the name array and row 1 the attrSet array.
                        int row = this.characterStyle.getOffset(i) + 2;
                        short[] key = (short[]) this.cellStore.getCellObjectForFC(50, row);
                        if (key != null) {
                            int k = fc;
                            byte level = (byte) this.numberingBufferA.getValue(i);
                            short[] value = AttrStyleHelper.putAttribute(AttrStyleHelper.putAttribute(key, -10, k), -54, level);
                            this.hasNumbering = true;
                            this.cellStore.setCellObjectForFC(50, row, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finalises every registered style. It prefixes each name with a flag digit, resolves base and
     * follow styles from hashed references through idIndex, and writes each format at (50, i + 2),
     * with all names at (50, 0). styleCount must exceed every key, since keyNames is indexed by
     * style id. Ids that were never registered stay null in the name array.
     */
    private void popGroup() {
        int[] keys = this.styleList.keys();
        String[] keyNames = new String[this.styleCount];
        for (int i : keys) {
            EntryInfo info = (EntryInfo) this.styleList.get(i);
            // Prefix each style name with a digit that encodes its two flags.
            if (info.dirty) {
                // For example, a dirty, valid style named Heading becomes 2Heading, and a clean,
                // invalid one becomes 1Heading. Character styles from beginFieldElement are always
                // dirty, so they carry 0 or 2.
                if (info.valid) {
                    info.name = Integer.toString(2) + info.name;
                } else {
                    info.name = Integer.toString(0) + info.name;
                }
            } else if (info.valid) {
                info.name = Integer.toString(3) + info.name;
            } else {
                info.name = Integer.toString(1) + info.name;
            }
            keyNames[i] = info.name;
            // index holds the hash of the base-style identifier, and idIndex turns it back into
            // the registered id. A reference to the style itself, to an unknown identifier or to
            // an id missing from styleList is ignored, and the style stays unbased.
            if (info.index != -1) {
                Integer basedIndex = (Integer) this.idIndex.get(info.index);
                if (basedIndex != null && basedIndex.intValue() >= 0 && basedIndex.intValue() != i
                        && this.styleList.containsKey(basedIndex.intValue())) {
                    this.styleManager.setBasedStyle(info.format, basedIndex);
                }
            } else if (info.dirty) {
                if (this.hasPendingStyle && i != 10 && i != this.pendingStyleIndex) {
                    this.styleManager.setBasedStyle(info.format, this.pendingStyleIndex);
                }
            } else if (this.hasBaseStyleRef) {
                if (i == 0) {
                    if (this.baseStyleIndex != 0) {
                        AttributeArraySet merged = ((EntryInfo) this.styleList.get(this.baseStyleIndex)).format.copy();
                        emo.text.style2.ClipSupport.mergeInto(merged, info.format);
                        info.format = merged;
                    }
                } else {
                    this.styleManager.setBasedStyle(info.format, this.baseStyleIndex);
                }
            }
            // The follow style is resolved the same way as the base. When the reference is absent
            // or unresolved, the style follows itself; for example, style 16 with no follow
            // reference follows 16.
            if (info.offset != -1) {
                Integer followIndex = (Integer) this.idIndex.get(info.offset);
                if (followIndex != null && followIndex.intValue() >= 0 && this.styleList.containsKey(followIndex.intValue())) {
                    this.styleManager.setFollowStyle(info.format, followIndex);
                } else {
                    this.styleManager.setFollowStyle(info.format, i);
                }
            } else {
                this.styleManager.setFollowStyle(info.format, i);
            }
            // Row i + 2 for style i; markGroupClosing relies on this offset.
            this.cellStore.setCellObjectForFC(50, i + 2, info.format.getAttributes(this.document));
        }
        // Row 0 carries the prefixed names, indexed by style id.
        this.cellStore.setCellObjectForFC(50, 0, keyNames);
    }

    /**
     * Walks the children of the second root. Under the word-processing block it reads document
     * settings through readPattern, which also reaches the extension options, and the revision
     * information set. User and comment sets are read on their own. It runs in readFile after the
     * styles, so docStyle is complete before composeSections registers it. An exception is printed
     * and skips the rest.
     */
    private void resetPendingGroup() {
        try {
            if (this.rootElement2 != null) {
                List children = this.rootElement2.elements();
                if (children != null) {
                    int count = children.size();
                    for (int i = 0; i < count; i++) {
                        Element item = (Element) children.get(i);
                        if (item != null) {
                            String name = item.getName();
                            if ("文字处理_B66B".equals(name)) {
                                List settings = item.elements();
                                if (settings != null) {
                                    int size = settings.size();
                                    for (int i2 = 0; i2 < size; i2++) {
                                        Element setting = (Element) settings.get(i2);
                                        if (setting != null) {
                                            String settingName = setting.getName();
                                            if ("文档设置_B600".equals(settingName)) {
                                                readPattern(setting);
                                            } else if ("修订信息集_B60E".equals(settingName)) {
                                                // The flag is set before the list is read, so even
                                                // an empty revision set makes composeSections mark
                                                // the document attributes.
                                                this.hasRevisions = true;
                                                readFieldReference(setting);
                                            }
                                        }
                                    }
                                }
                            } else if ("用户集_B667".equals(name)) {
                                readUsers(item);
                            } else if ("批注集_B669".equals(name)) {
                                readComments(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Reads extension data. Compatibility options and protection go into docStyle, then the
     * protection flag of each section is queued in sectionProtectFlags. The method is only reached
     * from readPattern. Without a document-settings element that has children, none of this runs
     * and readFill never sets section protection.
     */
    private void linkParagraphNode() {
        Element extension = findExtension("公用处理规则/文字处理/文档设置");
        if (extension != null) {
            Element content = extension.element("兼容性选项_F016");
            if (content != null) {
                List children = content.elements();
                // Returning here also skips the protection block and the section flags below, not
                // just the compatibility options.
                if (children == null) {
                    return;
                }
                int count = children.size();
                for (int i = 0; i < count; i++) {
                    Element e = (Element) children.get(i);
                    if (e != null) {
                        String name = e.getName();
                        // Each option is applied only when its text is non-empty. isTrueString
                        // decides the value, so an option that is present but false passes false
                        // instead of being skipped.
                        if ("在表格中将行高调至网格高度_F017".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocNotChangeTableRowHeightToGrid(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("独立对齐表格行_F018".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocSnapToTableRow(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("区分半角字符和全角字符_F019".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocFullAngleHalfAngle(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("不为悬挂式缩进添加自动制表位_F01A".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocNotAddTabsetForHanging(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("不允许表格跨页分段_F01B".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocNotAllowTableCrossPage(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("不扩展以ShiftEnter结尾的行中的字符间距_F01C".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setAddNoSpaceForShift(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("不使用HTML段落自动间距_F01D".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocNotUseHtmlParaAutoSpace(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        } else if ("为尾部空格添加下划线_F01E".equals(name)) {
                            String value = e.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                this.styleManager.setDocAddUnderlineForEndSpace(this.docStyle, AttributeValues.isTrueString(value));
                            }
                        }
                    }
                }
            }
            Element protection = extension.element("文档保护_F022");
            if (protection != null) {
                String type = protection.attributeValue("类型_F023");
                if (ParseUtil.isNotEmpty(type)) {
                    // Only the first seven entries of the protection-type table are accepted. An
                    // unknown type gives a negative index and leaves the mode unchanged.
                    int mode = AttributeValues.indexOfString(KeywordTables.PROTECT_TYPES, type);
                    if (mode >= 0 && mode < 7) {
                        this.styleManager.setDocProtectMode(this.docStyle, mode);
                    }
                }
                String password = protection.attributeValue("密码_F024");
                // The password is used only together with a recognised source. One source stores
                // the text as given, and the "doc" source parses it as hexadecimal with 0 on
                // failure. A missing or different source drops the password.
                if (ParseUtil.isNotEmpty(password)) {
                    String source = protection.attributeValue("来源_F025");
                    if (ParseUtil.isNotEmpty(source)) {
                        if ("yozo".equals(source)) {
                            this.styleManager.setDocProtectCode(this.docStyle, password);
                        } else if ("doc".equals(source)) {
                            this.styleManager.setDocFCPassword(this.docStyle, NumberParser.parseHexValue("0x".concat(password), 0));
                        }
                    }
                }
            }
        }
        // Independent of the settings extension above. Each section-protect child adds one flag in
        // document order, and readFill consumes the flags first in, first out.
        Element sectionProperties = findExtension("文字处理文档/分节/节属性");
        if (sectionProperties != null) {
            List children = sectionProperties.elements();
            if (children != null) {
                int count = children.size();
                for (int i = 0; i < count; i++) {
                    Element e = (Element) children.get(i);
                    if (e != null && "是否节保护_F026".equals(e.getName())) {
                        this.sectionProtectFlags.addElement(AttributeValues.isTrueString(e.getText()));
                    }
                }
            }
        }
    }

    /**
     * Collects bookmarks from the bookmarks part into two parallel lists: the region reference
     * goes into bookmarkKeys and the name into bookmarkTypes. Both are added together and only
     * when name, region and reference are all present, so the two lists keep equal length and
     * matching positions. An exception is printed, and the bookmarks read before it are kept.
     */
    private void isTrackedGroup() {
        try {
            Element element = getBookmarksXml();
            if (element != null) {
                List children = element.elements();
                if (children != null) {
                    int count = children.size();
                    for (int i = 0; i < count; i++) {
                        Element bookmark = (Element) children.get(i);
                        if (bookmark != null && "书签_9105".equals(bookmark.getName())) {
                            String name = bookmark.attributeValue("名称_9103");
                            if (ParseUtil.isNotEmpty(name)) {
                                Element area = bookmark.element("区域_9100");
                                if (area != null) {
                                    String reference = area.attributeValue("区域引用_41CE");
                                    if (ParseUtil.isNotEmpty(reference)) {
                                        this.bookmarkKeys.add(reference);
                                        this.bookmarkTypes.add(name);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Adds one empty header paragraph. A paragraph element from baseId to baseId + 1 and its end
     * mark become row tableIndex, and a header element covering [tableIndex, tableIndex + 1) is
     * stored at header slot numRetries. baseId moves by one, and tableIndex, headerIndex and both
     * note offsets each move up by one in step. For example, with slot 4 and tableIndex 3, it
     * fills row 3, stores the header at slot 4 and leaves tableIndex at 4.
     */
    private void appendHeaderParagraph(int numRetries, AttributeArraySet obj) {
        DocElement[] elements = {MUtilities.createParagraphElement(this.document, obj, this.baseId, this.baseId + 1L),
                MUtilities.createLeafElement(this.document, null, TextConsts.PARAGRAPH_END)};
        setRowObjects(this.document, elements, this.tableIndex, this.docRange, this.baseId, 1L + this.baseId, null);
        storeObject(MUtilities.createHeaderElement(this.document, this.tableIndex, this.tableIndex + 1), numRetries, this.docRange);
        this.baseId += 1L;
        this.currentOffset = this.baseId;
        // bitMask60 follows currentOffset here. updateStyleFlags rewinds it by 3, together with
        // tableIndex, when it replaces the three default headers.
        this.bitMask60 = this.currentOffset;
        this.tableIndex++;
        this.headerIndex++;
        this.footNoteOffset++;
        this.endNoteOffset++;
    }

    /**
     * Composes the next batch of body content and flushes what that batch produced. flag caps the
     * number of paragraphs parsed (50 on the readFile pass), and activeMode selects queued
     * incremental output. Once composing is set, any further call is ignored, because the whole
     * body sits inside this check.
     */
    private void composeSections(int flag, boolean activeMode) {
        if (!this.composing) {
            this.active = activeMode;
            // Body mode while paragraphs are parsed. Header and footer work switches to modes 1
            // and 2, then back to 0.
            setLayoutMode(0);
            beginField(flag);
            // Registers the document-wide attributes gathered so far. Every batch registers them
            // again and stores the new id at (1, 0) and on the document.
            int attrsID = this.styleManager.addAttrToPool(this.docStyle.getAttributes(this.document), 268435467);
            this.docRange.setCellObjectForFC(1, 0, new Integer(attrsID));
            this.document.setAttrsID(attrsID);
            // beginField sets composing only when it reaches the end of the body, so this branch
            // is the final batch. updateStyleFlags closes the last section here, because no
            // further section element will trigger it.
            if (this.composing) {
                if (this.defaultColor == 111) {
                    finishImport();
                }
                updateStyleFlags();
            } else {
                // Body not finished: the current section element is stored as far as it goes. If
                // slot 0 has no header yet, the first section gets three empty headers and footers
                // in slots 0–2. updateStyleFlags later rewinds and replaces them if that section
                // declares its own.
                setSectionElement(MUtilities.createSectionElement(this.document, this.sectionStyle, this.defaultSize, this.defaultColor), this.sectionIndex, this.docRange);
                if ((ComposeElement) this.docRange.getCellObjectForFC(102, 0) == null) {
                    setLayoutMode(1);
                    appendHeaderParagraph(0, this.headerStyle);
                    appendHeaderParagraph(1, this.headerStyle);
                    appendHeaderParagraph(2, this.headerStyle);
                    setLayoutMode(2);
                    appendFooterParagraph(0, this.footerStyle);
                    appendFooterParagraph(1, this.footerStyle);
                    appendFooterParagraph(2, this.footerStyle);
                }
            }
            // Notes, open comments, pending cell objects, field links and bookmarks are flushed at
            // the end of every batch, not only the last one.
            if (this.footNoteCount > 0) {
                flushFootNotes();
            }
            if (this.endNoteCount > 0) {
                flushEndNotes();
            }
            if (this.commentOpen) {
                insertRevisionComments(13);
                this.commentOpen = false;
            }
            flushCellObjects(13);
            SheetFormatUtils.linkFieldsByOffset(this.visibleObjects, this.document);
            flushBookmarks();
            if (this.hasRevisions) {
                AttributeArraySet docAttr = new AttributeArraySet(DefaultConsts.DEFAULT);
                this.styleManager.setDocFC(docAttr, true);
                this.document.setDocAttributes(docAttr);
            }
            // Attribute id 0 and style ids 0 and 10 are always included, whether or not the
            // content used them.
            if (!this.attrSet.contains(0)) {
                this.attrSet.add(0);
            }
            if (!this.usedStyleIds.contains(0)) {
                this.usedStyleIds.add(0);
            }
            if (!this.usedStyleIds.contains(10)) {
                this.usedStyleIds.add(10);
            }
            this.docRange.setCellObjectForFC(19, 4, this.usedStyleIds.toArray());
            this.cellStore.setCellObjectForFC(50, 1, this.attrSet.toArray());
            // Pending shapes are linked only on the readFile pass, never on buildFilePart batches:
            // the shape reader's applyDeferredRefs links them (ImageShapeReader, after the
            // connectors).
            if (!activeMode && this.bookmarkResolver != null) {
                this.bookmarkResolver.applyDeferredRefs();
            }
            // Numbering cleanup depends on the pass. The readFile pass clears extra cells and
            // refreshes all bullets. An incremental batch clears unmarked cell formats, and only
            // in its final batch.
            if (this.hasNumbering) {
                if (!activeMode) {
                    SheetFormatUtils.clearExtraCells(this.cellStore, this.document, this.flags2.length);
                    SheetFormatUtils.refreshBulletNumbering(this.document, -1L);
                } else if (this.composing) {
                    SheetFormatUtils.clearUnmarkedCellFormats(this.cellStore, this.document, this.flags2);
                }
            }
            SheetObjectUtil.clearCellObjectFlags(this.cellStore);
        }
    }

    /**
     * Handles an area whose default content is being replaced. In incremental mode, the buffer
     * store only records a flag: B when the area code equals the constant the footer call in
     * updateStyleFlags passes, A for the header call. On the readFile pass, the rows are detached
     * from the document model through DocStructureUtil.
     */
    private void applyEditAreaMark(DocumentModel mode, AuxSheet wp, long length) {
        if (this.active) {
            if (MUtilities.getEditArea(length) == 2305843009213693952L) {
                this.bufferStore.setSpecialRowFlagB(true);
            } else {
                this.bufferStore.setSpecialRowFlagA(true);
            }
        } else {
            DocStructureUtil.detachRows(mode, wp, length);
        }
    }

    /**
     * Stores a header element at a slot of column 102. On the readFile pass it goes straight into
     * the given sheet; in incremental batches it is queued on the buffer store with the same slot.
     */
    private void storeObject(DocElement info, int baseBorderIndex, AuxSheet baseBorder) {
        if (this.active) {
            this.bufferStore.queueElement102(info, baseBorderIndex);
        } else {
            baseBorder.setCellObjectForFC(102, baseBorderIndex, info);
        }
    }

    /**
     * Lays out one header slot of a section. With a declared element, its content is parsed as
     * body content; if that added rows, a header element spanning them goes to slot ctx * 3 +
     * segmentLength. For example, section 2's odd-page header (1) goes to slot 7. An element that
     * adds no rows stores nothing. Without an element, only section 0 gets an empty default, and
     * later sections leave the slot empty.
     */
    private void appendHeaderOrDefault(Element layoutMode, int segmentLength, int ctx, AttributeArraySet lastIndex) {
        if (layoutMode != null) {
            int startIndex = this.tableIndex;
            parseBodyContent(layoutMode);
            if (startIndex < this.tableIndex) {
                storeObject(MUtilities.createHeaderElement(this.document, startIndex, this.tableIndex), ctx * 3 + segmentLength, this.docRange);
            }
        } else if (ctx == 0) {
            appendHeaderParagraph(segmentLength, lastIndex);
        }
    }

    /**
     * Derives the section's text grid: line pitch, character pitch, grid type and grid visibility.
     * textWidth and textHeight are the usable text area after margins, gutter and column gaps. The
     * results go into grid, which readFile stores on sectionStyle.
     */
    private void applyGridSettings(Element element, AttributeSet2 grid, float textWidth, float textHeight, int columnCount) {
        float charPitch = 10.5F;
        if (this.baseStyle != null) {
            charPitch = this.styleManager.getFontSize(this.baseStyle);
        }
        // The default line pitch is 1.36 times the character pitch, so 10.5 gives 14.28.
        float linePitch = charPitch * 1.36F;
        String type = element.attributeValue("网格类型_420F");
        if (ParseUtil.isNotEmpty(type)) {
            int index = AttributeValues.indexOfString(KeywordTables.GRID_TYPES, type);
            if (index >= 0 && index < 4) {
                grid.setFontCode(index);
            }
        }
        String lineSpan = element.attributeValue("行跨度_4243");
        // An explicit line span wins over a line count. A span outside 0–1584 keeps the default
        // pitch, and so does a span that fails to parse, since the fallback is the current pitch.
        if (ParseUtil.isNotEmpty(lineSpan)) {
            float value = AttributeValues.parseFloatOr(lineSpan, linePitch);
            linePitch = !(value >= 0.0F) || !(value <= 1584.0F) ? linePitch : value;
        } else {
            // Line count: the text height is shared among count lines, and 22 is used when the
            // count does not parse. For example, 841.95 − 72 − 72 = 697.95 with 22 lines gives
            // about 31.73. A count of zero or less gives 0, which passes the 0–1584 check and sets
            // the pitch to 0.
            String lineCount = element.attributeValue("行数_4210");
            if (ParseUtil.isNotEmpty(lineCount)) {
                int count = AttributeValues.parseIntOr(lineCount, 22);
                float pitch;
                if (count > 0) {
                    pitch = textHeight / count;
                } else {
                    pitch = 0.0F;
                }
                if (pitch >= 0.0F && pitch <= 1584.0F) {
                    linePitch = pitch;
                }
            }
        }
        String charSpan = element.attributeValue("列跨度_4244");
        if (ParseUtil.isNotEmpty(charSpan)) {
            float value = AttributeValues.parseFloatOr(charSpan, charPitch);
            // A character span must be at least 90% of the default pitch. With 10.5 the floor is
            // 9.45, so a span of 9.0 is ignored.
            if (value >= charPitch * 0.9F && value <= 1584.0F) {
                charPitch = value;
            }
        } else {
            // Character count splits the width of one column. For example, 595.35 − 90 − 90 =
            // 415.35 with one column and 28 characters gives about 14.83, which is above the 9.45
            // floor and accepted. With 50 characters it gives 8.31, which is rejected.
            String charCount = element.attributeValue("字符数_4228");
            if (ParseUtil.isNotEmpty(charCount)) {
                int count = AttributeValues.parseIntOr(charCount, 28);
                float pitch;
                if (count > 0) {
                    pitch = textWidth / columnCount / count;
                } else {
                    pitch = 0.0F;
                }
                if (pitch >= charPitch * 0.9F && pitch <= 1584.0F) {
                    charPitch = pitch;
                }
            }
        }
        // The section grid is shown as type 3 or hidden as type 1. readGridSetup uses 2 and 0 for
        // the document's drawing grid.
        String showGrid = element.attributeValue("是否显示网格_4211");
        if (ParseUtil.isNotEmpty(showGrid) && AttributeValues.isTrueString(showGrid)) {
            this.styleManager.setShowGridType(this.sectionStyle, 3);
        } else {
            this.styleManager.setShowGridType(this.sectionStyle, 1);
        }
        grid.setScaleFactor(linePitch);
        grid.setSpacingFloat(charPitch);
    }

    /**
     * Records that the body has been fully read, both for this reader and for the buffer store. On
     * the readFile pass (not active), the file reader handler is also told that reading has ended.
     */
    private void setComposing(boolean composing) {
        this.composing = composing;
        this.bufferStore.setComposing(composing);
        if (composing && !this.active) {
            FileReaderHandler.getInstance().readFileEnd();
        }
    }

    /**
     * Footer counterpart of appendHeaderParagraph. The empty paragraph becomes row headerIndex,
     * and the footer element is stored at footer slot numRetries in column 103. Only headerIndex
     * and the two note offsets advance; tableIndex is left alone.
     */
    private void appendFooterParagraph(int numRetries, AttributeArraySet obj) {
        DocElement[] elements = {MUtilities.createParagraphElement(this.document, obj, this.baseId, this.baseId + 1L),
                MUtilities.createLeafElement(this.document, null, TextConsts.PARAGRAPH_END)};
        setRowObjects(this.document, elements, this.headerIndex, this.docRange, this.baseId, 1L + this.baseId, null);
        storeFooterElement(MUtilities.createFooterElement(this.document, this.headerIndex, this.headerIndex + 1), numRetries, this.docRange);
        this.baseId += 1L;
        this.currentOffset = this.baseId;
        // bitMask61 follows currentOffset. updateStyleFlags rewinds it by 3, together with
        // headerIndex, when it replaces the default footers.
        this.bitMask61 = this.currentOffset;
        this.headerIndex++;
        this.footNoteOffset++;
        this.endNoteOffset++;
    }

    /**
     * Same routing as storeObject, for footer slots in column 103.
     */
    private void storeFooterElement(DocElement info, int baseBorderIndex, AuxSheet baseBorder) {
        if (this.active) {
            this.bufferStore.queueElement103(info, baseBorderIndex);
        } else {
            baseBorder.setCellObjectForFC(103, baseBorderIndex, info);
        }
    }

    /**
     * Footer counterpart of appendHeaderOrDefault. Parsed rows are measured by headerIndex, the
     * slot is ctx * 3 + segmentLength, and only section 0 gets an empty default for a missing
     * footer.
     */
    private void appendFooterOrDefault(Element layoutMode, int segmentLength, int ctx, AttributeArraySet lastIndex) {
        if (layoutMode != null) {
            int startIndex = this.headerIndex;
            parseBodyContent(layoutMode);
            if (startIndex < this.headerIndex) {
                storeFooterElement(MUtilities.createFooterElement(this.document, startIndex, this.headerIndex), ctx * 3 + segmentLength, this.docRange);
            }
        } else if (ctx == 0) {
            appendFooterParagraph(segmentLength, lastIndex);
        }
    }

    /**
     * Stores the section element for section keyRow in column 101, or queues it on the buffer
     * store in incremental batches. readFile stores one for section 0 from the defaults before any
     * body is parsed.
     */
    private void setSectionElement(DocElement data, int keyRow, AuxSheet lastRow) {
        if (this.active) {
            this.bufferStore.setCellElement(data, keyRow);
        } else {
            lastRow.setCellObjectForFC(101, keyRow, data);
        }
    }

    /**
     * Parses body elements from elementIndex until sectionCount paragraphs are parsed or the body
     * ends. Section elements close the previous section and read the next one's properties. Tables
     * and revision marks are handled in place and do not count toward the cap. Only reaching the
     * end sets composing; stopping at the cap leaves it false for the next batch. For example, 120
     * paragraphs with a cap of 50 per call take three calls, the last ending with
     * setComposing(true).
     */
    private void beginField(int sectionCount) {
        int count = this.bodyElements == null ? 0 : this.bodyElements.size();
        int elemIdx = this.elementIndex;
        int paragraphs = 0;
        for (; elemIdx < count; elemIdx++) {
            Element element = (Element) this.bodyElements.get(elemIdx);
            String name = element.getName();
            // Advanced before the element is handled, so a batch that returns after a paragraph
            // resumes at the following element.
            this.elementIndex++;
            if ("分节_416A".equals(name)) {
                // The break closes the section before it. The break character goes in with
                // paragraph attributes based on style 0, and updateStyleFlags stores that section
                // before readBorders fills sectionStyle with the new section's properties.
                if (!this.firstSectionPending) {
                    this.styleManager.setBasedStyle(this.batch.paraAttributes, 0);
                    addRunText(this.baseFormat.copy(), SpecialChars.SECTION_BREAK);
                    advancePosition();
                    updateStyleFlags();
                }
                this.firstSectionPending = false;
                readBorders(element);
            } else if ("段落_416B".equals(name)) {
                pushText();
                parseParagraphs(element, true, 0);
                popText();
                paragraphs++;
                // A cap of 0 or 1 still lets one paragraph through, because the check follows the
                // increment.
                if (paragraphs >= sectionCount) {
                    return;
                }
            } else if ("文字表_416C".equals(name)) {
                importSection(element);
            } else if ("修订开始_421F".equals(name)) {
                parseRevision(element, false);
            } else if ("修订结束_4223".equals(name)) {
                endRevision(element);
            }
        }
        setComposing(true);
    }

    /**
     * Registers one character style; an element without an identifier is ignored. The id is the
     * next free id from 15 upward, except that a name mapping to built-in index 65 takes id 10. A
     * mapped name also records its index in usedAttrIds and passes it with key -271 to
     * AttrStyleHelper for the format. For example, with nextStyleId 15 and an unmapped name, the
     * style gets 15, nextStyleId becomes 16 and styleCount becomes at least 16.
     */
    private void beginFieldElement(Element getFirst) {
        String attr = getFirst.attributeValue("标识符_4100");
        if (ParseUtil.isNotEmpty(attr)) {
            EntryInfo info = new EntryInfo();
            info.dirty = true;
            int id = this.nextStyleId;
            String attr2 = getFirst.attributeValue("名称_4101");
            if (ParseUtil.isNotEmpty(attr2)) {
                info.name = attr2;
                int k = AttributeValues.mapHashToStyleIndex(attr2.hashCode(), false);
                if (k >= 0 && k < 4094 && !this.usedAttrIds.contains(k)) {
                    this.usedAttrIds.add(k);
                    AttrStyleHelper.removeAttributeRange(info.format, -271, k);
                    if (k == 65) {
                        id = 10;
                    } else {
                        this.nextStyleId++;
                    }
                } else {
                    this.nextStyleId++;
                }
            } else {
                this.nextStyleId++;
            }
            String attr3 = getFirst.attributeValue("类型_4102");
            // A character style of the first listed style type becomes the pending style. popGroup
            // uses it as the base for character styles that name none, and a later such style
            // replaces it.
            if (ParseUtil.isNotEmpty(attr3) && KeywordTables.STYLE_TYPES[0].equals(attr3)) {
                this.hasPendingStyle = true;
                this.pendingStyleIndex = id;
            }
            // An alias replaces the name stored for the style. The index mapping above was already
            // made from the original name.
            String attr4 = getFirst.attributeValue("别名_4103");
            if (ParseUtil.isNotEmpty(attr4)) {
                info.name = attr4;
            }
            // Base and follow references are kept as identifier hashes and resolved against
            // idIndex in popGroup, after all styles are known, so a reference may name a style
            // defined later in the file.
            String attr5 = getFirst.attributeValue("基式样引用_4104");
            if (ParseUtil.isNotEmpty(attr5)) {
                info.index = attr5.hashCode();
            }
            String attr6 = getFirst.attributeValue("后继式样引用_4105");
            if (ParseUtil.isNotEmpty(attr6)) {
                info.offset = attr6.hashCode();
            }
            readCharProperties(getFirst, info.format, null);
            this.idIndex.put(attr.hashCode(), Integer.valueOf(id));
            this.styleList.put(id, info);
            if (!this.usedStyleIds.contains(id)) {
                this.usedStyleIds.add(id);
            }
            // Keeps styleCount one above the highest id; the increment only feeds this assignment.
            if (this.styleCount < id + 1) {
                id++;
                this.styleCount = id;
            }
        }
    }

    /**
     * Registers one paragraph style. A name mapping to a built-in index from 0 to 9 keeps that
     * index as its id. Any other name, an index already claimed, or a missing name takes the next
     * free id. For example, a name mapping to 1 gets id 1 without advancing nextStyleId. A name
     * mapping to 40 is recorded in usedAttrIds but still takes nextStyleId.
     */
    private void beginFieldReference(Element element) {
        boolean useDefaultFonts = false;
        String value = element.attributeValue("标识符_4100");
        if (ParseUtil.isNotEmpty(value)) {
            EntryInfo info = new EntryInfo();
            int nextId = this.nextStyleId;
            String attr = element.attributeValue("名称_4101");
            int id;
            if (ParseUtil.isNotEmpty(attr)) {
                info.name = attr;
                id = AttributeValues.mapHashToStyleIndex(attr.hashCode(), true);
                if (id >= 0 && id < 4094 && !this.usedAttrIds.contains(id)) {
                    this.usedAttrIds.add(id);
                    AttrStyleHelper.removeAttributeRange(info.format, -271, id);
                    if (id < 0 || id > 9) {
                        this.nextStyleId++;
                        id = nextId;
                    }
                } else {
                    this.nextStyleId++;
                    id = nextId;
                }
            } else {
                this.nextStyleId++;
                id = nextId;
            }
            String attr2 = element.attributeValue("类型_4102");
            // isDefault marks the base paragraph style for parseParaProperties. defaultFonts
            // decides whether a style without its own base reference gets default fonts. The base
            // style always does; other styles do only until a base style has been seen.
            boolean isDefault;
            boolean defaultFonts;
            if (ParseUtil.isNotEmpty(attr2) && KeywordTables.STYLE_TYPES[0].equals(attr2)) {
                this.hasBaseStyleRef = true;
                this.baseStyleIndex = id;
                isDefault = true;
                defaultFonts = true;
            } else if (this.hasBaseStyleRef) {
                isDefault = false;
                defaultFonts = false;
            } else {
                isDefault = false;
                defaultFonts = true;
            }
            String attr3 = element.attributeValue("别名_4103");
            if (ParseUtil.isNotEmpty(attr3)) {
                info.name = attr3;
            }
            String attr4 = element.attributeValue("基式样引用_4104");
            if (ParseUtil.isNotEmpty(attr4)) {
                info.index = attr4.hashCode();
            } else {
                useDefaultFonts = defaultFonts;
            }
            String attr5 = element.attributeValue("后继式样引用_4105");
            if (ParseUtil.isNotEmpty(attr5)) {
                info.offset = attr5.hashCode();
            }
            if (useDefaultFonts) {
                setDefaultFonts(info.format);
            }
            parseParaProperties(element, info.format, true, id, isDefault);
            // The style on id 0 becomes baseStyle, whose font size seeds the grid pitch in
            // applyGridSettings.
            if (id == 0) {
                this.baseStyle = info.format;
            }
            this.idIndex.put(value.hashCode(), Integer.valueOf(id));
            this.styleList.put(id, info);
            if (!this.usedStyleIds.contains(id)) {
                this.usedStyleIds.add(id);
            }
            // Keeps styleCount one above the highest id, as popGroup requires.
            if (this.styleCount < id + 1) {
                this.styleCount = id + 1;
            }
        }
    }

    /**
     * Indexes revision information entries by identifier in a new anchorElements map, which
     * replaces any map from an earlier call. Entries without an identifier are dropped, and a
     * repeated identifier keeps the last entry.
     */
    private void readFieldReference(Element getFirst) {
        List children = getFirst.elements();
        if (children != null) {
            this.anchorElements = new HashMap<>();
            int length = children.size();
            for (int i = 0; i < length; i++) {
                Element item = (Element) children.get(i);
                if (item != null && "修订信息_B60F".equals(item.getName())) {
                    String value = item.attributeValue("标识符_B610");
                    if (ParseUtil.isNotEmpty(value)) {
                        this.anchorElements.put(value, item);
                    }
                }
            }
        }
    }

    /**
     * Reads document settings into docStyle and a zoom value, then calls linkParagraphNode for the
     * extension options. The zoom value is stored even when no zoom or view child was found, with
     * whatever a new ZoomValue holds.
     */
    private void readPattern(Element element) {
        List children = element.elements();
        if (children != null) {
            ZoomValue zoomValue = new ZoomValue();
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element e = (Element) children.get(i);
                if (e != null) {
                    String name = e.getName();
                    if ("当前视图_B601".equals(name)) {
                        String text = e.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            int viewType;
                            // View mapping: outline is 1, normal and web are both 2, and any other
                            // text is 0.
                            if ("outline".equals(text)) {
                                viewType = 1;
                            } else if (!"normal".equals(text) && !"web".equals(text)) {
                                viewType = 0;
                            } else {
                                viewType = 2;
                            }
                            zoomValue.setViewType(viewType);
                            this.styleManager.setDocViewType(this.docStyle, viewType);
                        }
                    } else if ("绘图网格设置_B602".equals(name)) {
                        readGridSetup(e);
                    } else if ("缩放_B603".equals(name)) {
                        String text = e.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            // The zoom text is parsed as a float and truncated, so 150.7 becomes
                            // 150. Unparsable text becomes 100, and results outside 10–500 are
                            // dropped.
                            int zoom = (int) AttributeValues.parseFloatOr(text, 100.0F);
                            if (zoom >= 10 && zoom <= 500) {
                                zoomValue.setPercent((short) zoom);
                            }
                        }
                    } else if ("默认制表位位置_B604".equals(name)) {
                        String text = e.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            // The default tab is scaled like the other lengths. Unparsable text
                            // falls back to 21 before scaling, and results outside 0–1584 are
                            // dropped.
                            float f = (float) (AttributeValues.parseFloatOr(text, 21.0F) * this.scale);
                            if (f >= 0.0F && f <= 1584.0F) {
                                this.styleManager.setDocTab(this.docStyle, f);
                            }
                        }
                    } else if ("是否修订_B605".equals(name)) {
                        String text = e.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            this.styleManager.setIsTrackRevisions(this.docStyle, AttributeValues.isTrueString(text));
                        }
                    } else if ("字距调整_B606".equals(name)) {
                        String text = e.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            // Three kerning modes. "none" only turns compression off and leaves
                            // the English punctuation setting as it was.
                            if ("western-and-punctuation".equals(text)) {
                                this.styleManager.setOnlyCompressPunctuationSpace(this.docStyle, true);
                                this.styleManager.setAdjustEnglishPunctuationSpace(this.docStyle, true);
                            } else if ("western-only".equals(text)) {
                                this.styleManager.setOnlyCompressPunctuationSpace(this.docStyle, true);
                                this.styleManager.setAdjustEnglishPunctuationSpace(this.docStyle, false);
                            } else if ("none".equals(text)) {
                                this.styleManager.setOnlyCompressPunctuationSpace(this.docStyle, false);
                            }
                        }
                    } else if ("尾注位置_B607".equals(name)) {
                        String text = e.getText();
                        // Only the first endnote position in the table is applied; any other value
                        // keeps the default.
                        if (ParseUtil.isNotEmpty(text) && KeywordTables.ENDNOTE_POSITIONS[0].equals(text)) {
                            this.styleManager.setEndNotePositionType(this.docStyle, 0);
                        }
                    } else if ("标点禁则_B608".equals(name)) {
                        List rules = e.elements();
                        if (rules != null) {
                            int size2 = rules.size();
                            for (int i2 = 0; i2 < size2; i2++) {
                                Element rule = (Element) rules.get(i2);
                                if (rule != null) {
                                    String ruleName = rule.getName();
                                    // Line-start characters go to setEndPunctuation and line-end
                                    // characters to setStartPunctuation, and each also turns
                                    // custom rules on. Empty text is applied; only null text is
                                    // skipped.
                                    if ("行首字符_B609".equals(ruleName)) {
                                        String text = rule.getText();
                                        if (text != null) {
                                            this.styleManager.setFirstCharCustom(this.docStyle, true);
                                            this.styleManager.setEndPunctuation(this.docStyle, text);
                                        }
                                    } else if ("行尾字符_B60A".equals(ruleName)) {
                                        String text = rule.getText();
                                        if (text != null) {
                                            this.styleManager.setFirstCharCustom(this.docStyle, true);
                                            this.styleManager.setStartPunctuation(this.docStyle, text);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            this.styleManager.setPageViewZoom(this.docStyle, zoomValue);
            // Runs only when the settings element has children, after all the settings above, so
            // any docStyle values it sets are applied last.
            linkParagraphNode();
        }
    }

    /**
     * Reads the drawing-grid settings into docStyle. Lengths are multiplied by scale, with
     * fallbacks 9, 7.8, 90 and 72 when the text does not parse. Spans are integers with fallbacks
     * 2 and 0.
     */
    private void readGridSetup(Element entry) {
        List children = entry.elements();
        if (children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element obj = (Element) children.get(i);
                if (obj != null) {
                    String v = obj.getName();
                    if ("间距_4232".equals(v)) {
                        String horizontal = obj.attributeValue("水平_4233");
                        if (ParseUtil.isNotEmpty(horizontal)) {
                            this.styleManager.setGridHorizontalSpace(this.docStyle, (float) (AttributeValues.parseFloatOr(horizontal, 9.0F) * this.scale));
                        }
                        String vertical = obj.attributeValue("垂直_4234");
                        if (ParseUtil.isNotEmpty(vertical)) {
                            this.styleManager.setGridVerticalSpace(this.docStyle, (float) (AttributeValues.parseFloatOr(vertical, 7.8F) * this.scale));
                        }
                    } else if ("起点_4235".equals(v)) {
                        String horizontal = obj.attributeValue("水平_4236");
                        if (ParseUtil.isNotEmpty(horizontal)) {
                            this.styleManager.setGridHorizontalStart(this.docStyle, (float) (AttributeValues.parseFloatOr(horizontal, 90.0F) * this.scale));
                        }
                        String vertical = obj.attributeValue("垂直_4237");
                        if (ParseUtil.isNotEmpty(vertical)) {
                            this.styleManager.setGridVerticalStart(this.docStyle, (float) (AttributeValues.parseFloatOr(vertical, 72.0F) * this.scale));
                        }
                    } else if ("是否使用页边距_4238".equals(v)) {
                        String text = obj.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            this.styleManager.setGridUseMargin(this.docStyle, AttributeValues.isTrueString(text));
                        }
                    } else if ("是否显示绘图网格_4239".equals(v)) {
                        String text = obj.getText();
                        if (ParseUtil.isNotEmpty(text) && AttributeValues.isTrueString(text)) {
                            this.styleManager.setShowGridType(this.docStyle, 2);
                        } else {
                            this.styleManager.setShowGridType(this.docStyle, 0);
                        }
                    } else if ("间隔_4240".equals(v)) {
                        String horizontal = obj.attributeValue("水平_4241");
                        if (ParseUtil.isNotEmpty(horizontal)) {
                            this.styleManager.setGridHorizontalSpan(this.docStyle, AttributeValues.parseIntOr(horizontal, 2));
                        }
                        String vertical = obj.attributeValue("垂直_4242");
                        if (ParseUtil.isNotEmpty(vertical)) {
                            this.styleManager.setGridVerticalSpan(this.docStyle, AttributeValues.parseIntOr(vertical, 0));
                        }
                    } else if ("是否对象与绘图网格对齐_4248".equals(v)) {
                        String text = obj.getText();
                        if (ParseUtil.isNotEmpty(text) && AttributeValues.isTrueString(text)) {
                            this.styleManager.setObjectAlignType(this.docStyle, 1);
                        } else {
                            this.styleManager.setObjectAlignType(this.docStyle, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the children of a section element: its property block, plus revision start and end
     * marks. An exception is printed and caught here, so beginField goes on with the next body
     * element.
     */
    private void readBorders(Element entry) {
        try {
            List children = entry.elements();
            if (children != null) {
                int size = children.size();
                for (int row = 0; row < size; row++) {
                    Element child = (Element) children.get(row);
                    if (child != null) {
                        String id = child.getName();
                        if ("节属性_421B".equals(id)) {
                            readFill(child);
                        } else if ("修订开始_421F".equals(id)) {
                            parseRevision(child, false);
                        } else if ("修订结束_4223".equals(id)) {
                            endRevision(child);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }

    /**
     * Reads one section's properties into sectionStyle, with a few going to docStyle, then builds
     * the grid, margin and paper arrays. Lengths are scaled and accepted only within 0–1584, and
     * page sizes must also be above 0; a rejected value keeps the default. The grid element is
     * kept until the loop ends, so margins, paper, gutter and columns are known whatever the order
     * of the children.
     */
    private void readFill(Element getText) {
        List children = getText.elements();
        if (children != null) {
            AttributeSet2 gridSet = new AttributeSet2(9);
            gridSet.setFontCode(0);
            AttributeSet2 marginSet = new AttributeSet2(24);
            marginSet.setFontMode(1);
            AttributeSet2 pageSize = new AttributeSet2(9);
            // Defaults used when the section omits them: margins 90 left and right, 72 top and
            // bottom, page 595.35 by 841.95, and header and footer distances 42.55 and 49.6.
            float marginLeft = 90.0F;
            float marginTop = 72.0F;
            float marginRight = 90.0F;
            float marginBottom = 72.0F;
            float pageHeight = 841.95F;
            float pageWidth = 595.35F;
            float headerDistance = 42.55F;
            float footerDistance = 49.6F;
            int gutterPosition = 0;
            float gutter = 0.0F;
            Element grid = null;
            float[] columns = null;
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element element = (Element) children.get(i);
                if (element != null) {
                    String name = element.getName();
                    if ("节类型_41EA".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            int type = AttributeValues.indexOfString(KeywordTables.SECTION_TYPES, text);
                            // An unknown section type falls back to 0; only indices 0 to 4 are
                            // used.
                            if (type < 0 || type > 4) {
                                type = 0;
                            }
                            this.styleManager.setSectionType(this.sectionStyle, type);
                        }
                    } else if ("页边距_41EB".equals(name)) {
                        String left = element.attributeValue("左_C608");
                        if (ParseUtil.isNotEmpty(left)) {
                            float value = (float) (AttributeValues.parseFloatOr(left, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                marginLeft = value;
                            }
                        }
                        String top = element.attributeValue("上_C609");
                        if (ParseUtil.isNotEmpty(top)) {
                            float value = (float) (AttributeValues.parseFloatOr(top, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                marginTop = value;
                            }
                        }
                        String right = element.attributeValue("右_C60A");
                        if (ParseUtil.isNotEmpty(right)) {
                            float value = (float) (AttributeValues.parseFloatOr(right, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                marginRight = value;
                            }
                        }
                        String bottom = element.attributeValue("下_C60B");
                        if (ParseUtil.isNotEmpty(bottom)) {
                            float value = (float) (AttributeValues.parseFloatOr(bottom, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                marginBottom = value;
                            }
                        }
                    } else if ("纸张_41EC".equals(name)) {
                        String width = element.attributeValue("宽_C605");
                        if (ParseUtil.isNotEmpty(width)) {
                            float value = (float) (AttributeValues.parseFloatOr(width, 595.35F) * this.scale);
                            if (value > 0.0F && value <= 1584.0F) {
                                pageWidth = value;
                            }
                        }
                        String height = element.attributeValue("长_C604");
                        if (ParseUtil.isNotEmpty(height)) {
                            float value = (float) (AttributeValues.parseFloatOr(height, 841.95F) * this.scale);
                            if (value > 0.0F && value <= 1584.0F) {
                                pageHeight = value;
                            }
                        }
                    } else if ("是否奇偶页页眉页脚不同_41ED".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            // The odd/even header difference is stored on docStyle, so it applies
                            // to the whole document. The first-page flag below goes on the
                            // section.
                            this.styleManager.setSectionOddEvenPage(this.docStyle, AttributeValues.isTrueString(text));
                        }
                    } else if ("是否首页页眉页脚不同_41EE".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            this.styleManager.setSectionFirstPage(this.sectionStyle, AttributeValues.isTrueString(text));
                        }
                    } else if ("页眉位置_41EF".equals(name)) {
                        String distance = element.attributeValue("距边界_41F0");
                        if (ParseUtil.isNotEmpty(distance)) {
                            float value = (float) (AttributeValues.parseFloatOr(distance, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                headerDistance = value;
                            }
                        }
                    } else if ("页脚位置_41F2".equals(name)) {
                        String distance = element.attributeValue("距边界_41F0");
                        if (ParseUtil.isNotEmpty(distance)) {
                            float value = (float) (AttributeValues.parseFloatOr(distance, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                footerDistance = value;
                            }
                        }
                    } else if ("页眉_41F3".equals(name)) {
                        // Header and footer elements are only remembered here. updateStyleFlags
                        // parses them when this section is closed.
                        readHeaderSet(element);
                    } else if ("页脚_41F7".equals(name)) {
                        readFooterSet(element);
                    } else if ("装订线_41FB".equals(name)) {
                        // A gutter at the top sets position 1 and later shortens the text height;
                        // any other position shortens the text width.
                        String position = element.attributeValue("位置_4150");
                        if (ParseUtil.isNotEmpty(position) && "top".equals(position)) {
                            gutterPosition = 1;
                            this.styleManager.setBindingLinePosition(this.docStyle, 1);
                        }
                        String distance = element.attributeValue("距边界_41FC");
                        if (ParseUtil.isNotEmpty(distance)) {
                            float value = (float) (AttributeValues.parseFloatOr(distance, 0.0F) * this.scale);
                            if (value >= 0.0F && value <= 1584.0F) {
                                gutter = value;
                            }
                        }
                    } else if ("是否对称页边距_41FD".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text) && AttributeValues.isTrueString(text)) {
                            // Symmetric margins and book fold both write the multi-page type. When
                            // both are true, whichever child comes later wins.
                            this.styleManager.setMultiPageType(this.docStyle, 1);
                        }
                    } else if ("是否拼页_41FE".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text) && AttributeValues.isTrueString(text)) {
                            this.styleManager.setMultiPageType(this.docStyle, 2);
                        }
                    } else if ("纸张方向_41FF".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text) && "landscape".equals(text)) {
                            // Landscape switches the margin set's mode from 1 to 0. The page width
                            // and height themselves are not swapped.
                            marginSet.setFontMode(0);
                        }
                    } else if ("脚注设置_4203".equals(name)) {
                        // Footnote positions accept index 0 or 1 and numbering types 0 to 2. An
                        // unparsable start number becomes 1.
                        String position = element.attributeValue("位置_4150");
                        if (ParseUtil.isNotEmpty(position)) {
                            int index = AttributeValues.indexOfString(KeywordTables.FOOTNOTE_POSITIONS, position);
                            if (index >= 0 && index < 2) {
                                this.styleManager.setFootNotePositionType(this.sectionStyle, index);
                            }
                        }
                        String format = element.attributeValue("格式_4151");
                        if (ParseUtil.isNotEmpty(format)) {
                            byte numberFormat = AttributeValues.parseNumberFormat(format);
                            if (numberFormat >= 0) {
                                this.styleManager.setFootNoteNumberFormat(this.sectionStyle, numberFormat);
                            }
                        }
                        String start = element.attributeValue("起始编号_4152");
                        if (ParseUtil.isNotEmpty(start)) {
                            this.styleManager.setFootNoteBeginNumber(this.sectionStyle, AttributeValues.parseIntOr(start, 1));
                        }
                        String numbering = element.attributeValue("编号方式_4153");
                        if (ParseUtil.isNotEmpty(numbering)) {
                            int index = AttributeValues.indexOfString(KeywordTables.NOTE_NUMBERING_TYPES, numbering);
                            if (index >= 0 && index < 3) {
                                this.styleManager.setFootNoteNumberType(this.sectionStyle, index);
                            }
                        }
                    } else if ("尾注设置_4204".equals(name)) {
                        String format = element.attributeValue("格式_4151");
                        if (ParseUtil.isNotEmpty(format)) {
                            byte numberFormat = AttributeValues.parseNumberFormat(format);
                            if (numberFormat >= 0) {
                                this.styleManager.setEndNoteNumberFormat(this.sectionStyle, numberFormat);
                            }
                        }
                        String start = element.attributeValue("起始编号_4152");
                        if (ParseUtil.isNotEmpty(start)) {
                            this.styleManager.setEndNoteBeginNumber(this.sectionStyle, AttributeValues.parseIntOr(start, 1));
                        }
                        String numbering = element.attributeValue("编号方式_4153");
                        if (ParseUtil.isNotEmpty(numbering)) {
                            int index = AttributeValues.indexOfString(KeywordTables.NOTE_NUMBERING_TYPES, numbering);
                            // Endnote numbering accepts only index 0 or 1, one fewer than
                            // footnotes.
                            if (index >= 0 && index < 2) {
                                this.styleManager.setEndNoteNumberType(this.sectionStyle, index);
                            }
                        }
                    } else if ("页码设置_4205".equals(name)) {
                        PageNumberSetting setting = new PageNumberSetting();
                        String format = element.attributeValue("格式_4151");
                        if (ParseUtil.isNotEmpty(format)) {
                            // The format string is stored with a leading space before the mapped
                            // format name.
                            setting.setFormatString(" ".concat(AttributeValues.numberFormatToString(format)));
                        }
                        String includeChapter = element.attributeValue("是否包含章节号_4207");
                        if (ParseUtil.isNotEmpty(includeChapter)) {
                            setting.setUseHeadingNumber(AttributeValues.isTrueString(includeChapter));
                        }
                        // Chapter-start style reference: a looked-up index from 1 to 9 becomes
                        // level 0 to 8, and anything else becomes level 0. Naming a style also
                        // forces heading numbers on, overriding a false include flag read just
                        // before.
                        String chapterStyle = element.attributeValue("章节起始样式引用_4208");
                        if (ParseUtil.isNotEmpty(chapterStyle)) {
                            int level = lookupIndex(chapterStyle);
                            if (level >= 1 && level <= 9) {
                                level--;
                            } else {
                                level = 0;
                            }
                            setting.setLevel(level);
                            setting.setUseHeadingNumber(true);
                        }
                        String separator = element.attributeValue("分隔符_4209");
                        if (ParseUtil.isNotEmpty(separator)) {
                            int index = AttributeValues.indexOfString(KeywordTables.PAGE_NUMBER_SEPARATORS, separator);
                            if (index >= 0 && index < 5) {
                                setting.setSeparatorIndex(index);
                            }
                        }
                        String start = element.attributeValue("起始编号_4152");
                        if (ParseUtil.isNotEmpty(start)) {
                            // A start number of 0 or more makes numbering restart at that value.
                            // Unparsable text gives -1 and keeps numbering continuous.
                            int number = AttributeValues.parseIntOr(start, -1);
                            if (number >= 0) {
                                setting.setStartValue(number);
                                setting.setContinuous(false);
                            }
                        }
                        this.styleManager.setPageNumberSetting(this.sectionStyle, setting);
                    } else if ("行号设置_420A".equals(name)) {
                        String useLineNumber = element.attributeValue("是否使用行号_420B");
                        if (ParseUtil.isNotEmpty(useLineNumber)) {
                            this.styleManager.setHasLineNumber(this.sectionStyle, AttributeValues.isTrueString(useLineNumber));
                        }
                        String numbering = element.attributeValue("编号方式_4153");
                        if (ParseUtil.isNotEmpty(numbering)) {
                            int index = AttributeValues.indexOfString(KeywordTables.LINE_NUMBER_TYPES, numbering);
                            if (index >= 0 && index < 3) {
                                this.styleManager.setLineNumberType(this.sectionStyle, index);
                            }
                        }
                        // Line-number values are clamped instead of dropped: start 1–32767,
                        // distance 0–1584, interval 1–100. For example, an interval of 250 becomes
                        // 100 and a start of 0 becomes 1.
                        String start = element.attributeValue("起始编号_420C");
                        if (ParseUtil.isNotEmpty(start)) {
                            int number = AttributeValues.parseIntOr(start, 1);
                            if (number < 1) {
                                number = 1;
                            } else if (number > 32767) {
                                number = 32767;
                            }
                            this.styleManager.setStartLineNumber(this.sectionStyle, number);
                        }
                        String distance = element.attributeValue("距边界_41F0");
                        if (ParseUtil.isNotEmpty(distance)) {
                            float value = (float) (AttributeValues.parseFloatOr(distance, 0.0F) * this.scale);
                            if (value < 0.0F) {
                                value = 0.0F;
                            }
                            if (value > 1584.0F) {
                                value = 1584.0F;
                            }
                            this.styleManager.setLineNumberBetweenText(this.sectionStyle, value);
                        }
                        String interval = element.attributeValue("行号间隔_420D");
                        if (ParseUtil.isNotEmpty(interval)) {
                            int space = AttributeValues.parseIntOr(interval, 1);
                            if (space < 1) {
                                space = 1;
                            } else if (space > 100) {
                                space = 100;
                            }
                            this.styleManager.setLineNumberSpace(this.sectionStyle, space);
                        }
                    } else if ("网格设置_420E".equals(name)) {
                        // The grid is applied after the loop; a second grid element replaces the
                        // first.
                        grid = element;
                    } else if ("垂直对齐方式_4213".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            int index = AttributeValues.indexOfString(KeywordTables.VERTICAL_ALIGN_TYPES, text);
                            if (index >= 0 && index < 4) {
                                this.styleManager.setSectionAlignType(this.sectionStyle, index);
                            }
                        }
                    } else if ("文字排列方向_4214".equals(name)) {
                        String text = element.getText();
                        if (ParseUtil.isNotEmpty(text)) {
                            int index = AttributeValues.indexOfString(KeywordTables.TEXT_DIRECTIONS, text);
                            if (index >= 0 && index < 5) {
                                this.styleManager.setTextDirection(this.sectionStyle, index);
                            }
                        }
                    } else if ("边框_4133".equals(name)) {
                        loadSectionBorder(element);
                    } else if ("填充_4134".equals(name)) {
                        // The fill is parsed by the shape reader that readFile created, cast back
                        // from bookmarkResolver. A non-negative result is passed with key 61 to
                        // AttrStyleHelper for docStyle, not for the section.
                        int fill = ((ImageShapeReader) this.bookmarkResolver).parseElement(element, this.context, 268435479, 0);
                        if (fill >= 0) {
                            AttrStyleHelper.removeAttributeRange(this.docStyle, 61, fill);
                        }
                    } else if ("分栏_4215".equals(name)) {
                        columns = loadColumns(element);
                    } else if ("稿纸设置_4216".equals(name)) {
                        String type = element.attributeValue("类型_4173");
                        if (ParseUtil.isNotEmpty(type)) {
                            // The draft type is the table index plus one, and only 1 or 2 are
                            // kept, so only the first two table entries count. A value missing
                            // from the table gives 0 and is skipped.
                            int draftType = AttributeValues.indexOfString(KeywordTables.DRAFT_PAPER_TYPES, type) + 1;
                            if (draftType > 0 && draftType < 3) {
                                this.styleManager.setDraftType(this.sectionStyle, draftType);
                            }
                        }
                        String format = element.attributeValue("格式_4217");
                        if (ParseUtil.isNotEmpty(format)) {
                            int index = AttributeValues.indexOfString(KeywordTables.DRAFT_PAPER_FORMATS, format);
                            if (index >= 0 && index < 4) {
                                this.styleManager.setDraftRowColumnType(this.sectionStyle, index);
                            }
                        }
                        String lineType = element.attributeValue("线型_4218");
                        if (ParseUtil.isNotEmpty(lineType)) {
                            int index = AttributeValues.indexOfString(KeywordTables.DRAFT_LINE_TYPES, lineType);
                            if (index >= 0 && index < 2) {
                                this.styleManager.setDraftLineType(this.sectionStyle, index);
                            }
                        }
                        String color = element.attributeValue("颜色_4219");
                        if (ParseUtil.isNotEmpty(color)) {
                            this.styleManager.setDraftColor(this.sectionStyle, AttributeValues.parseColor(color));
                        }
                        // This direction also sets the section text direction, so whichever of the
                        // two direction settings comes later wins.
                        String direction = element.attributeValue("方向_421A");
                        if (ParseUtil.isNotEmpty(direction)) {
                            int index = AttributeValues.indexOfString(KeywordTables.TEXT_DIRECTIONS, direction);
                            if (index >= 0 && index < 5) {
                                this.styleManager.setTextDirection(this.sectionStyle, index);
                            }
                        }
                    }
                }
            }
            // Column spacing is the sum of the gaps loadColumns returned. The width passed on
            // subtracts the margins, a left gutter and all gaps, and applyGridSettings divides it
            // by the column count. For example, with default margins and two columns each with a
            // gap of 21, the width is 595.35 − 180 − 42 = 373.35.
            if (grid != null) {
                float columnSpacing = 0.0F;
                int num = 1;
                if (columns != null) {
                    num = columns.length;
                    for (int i = 0; i < num; i++) {
                        columnSpacing = columns[i] + columnSpacing;
                    }
                }
                applyGridSettings(grid, gridSet,
                        pageWidth - marginLeft - marginRight - (gutterPosition == 0 ? gutter : 0.0F) - columnSpacing,
                        pageHeight - marginTop - marginBottom - (gutterPosition == 1 ? gutter : 0.0F), num);
            }
            // Written even without a grid element, so every section gets grid type (font code) 0
            // unless a grid element sets another.
            this.styleManager.setSectionGrid(this.sectionStyle, gridSet.toArray());
            // The margin array uses its own slot order: top goes to left padding, bottom to right
            // padding, left to top padding, right to bottom padding, header distance to right
            // offset, footer distance to top offset, and gutter to left offset. Keep this mapping
            // when editing.
            marginSet.setLeftPadding(marginTop);
            marginSet.setRightPadding(marginBottom);
            marginSet.setTopPadding(marginLeft);
            marginSet.setBottomPadding(marginRight);
            marginSet.setRightOffset(headerDistance);
            marginSet.setTopOffset(footerDistance);
            marginSet.setLeftOffset(gutter);
            this.styleManager.setSectionMargin(this.sectionStyle, marginSet.toArray());
            // Paper array: the width goes in the line-space slot and the height in the
            // space-before slot.
            pageSize.setLineSpaceFloat(pageWidth);
            pageSize.setSpaceBeforeFloat(pageHeight);
            this.styleManager.setSectionPaper(this.sectionStyle, pageSize.toArray());
            // Takes the next section protection flag in order. Sections beyond the number of flags
            // leave protection unset.
            if (this.sectionProtectFlags.size() > 0) {
                this.styleManager.setSectionProtected(this.sectionStyle, this.sectionProtectFlags.remove(0).booleanValue());
            }
        }
    }

    /**
     * Remembers the header variants of the section being read at slots even 0, odd 1 and first
     * page 2, the offsets added to sectionIndex * 3. A new array replaces any earlier one. A
     * variant that is not present stays null, so its slot later gets the default in section 0 or
     * nothing after it.
     */
    private void readHeaderSet(Element element) {
        List children = element.elements();
        if (children != null) {
            this.oddEvenHeaders = new Element[3];
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element child = (Element) children.get(i);
                if (child != null) {
                    String name = child.getName();
                    if ("奇数页页眉_41F4".equals(name)) {
                        this.oddEvenHeaders[1] = child;
                    } else if ("偶数页页眉_41F5".equals(name)) {
                        this.oddEvenHeaders[0] = child;
                    } else if ("首页页眉_41F6".equals(name)) {
                        this.oddEvenHeaders[2] = child;
                    }
                }
            }
        }
    }

    /**
     * Footer version of readHeaderSet, with the same slot order.
     */
    private void readFooterSet(Element element) {
        List children = element.elements();
        if (children != null) {
            this.oddEvenFooters = new Element[3];
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element child = (Element) children.get(i);
                if (child != null) {
                    String name = child.getName();
                    if ("奇数页页脚_41F8".equals(name)) {
                        this.oddEvenFooters[1] = child;
                    } else if ("偶数页页脚_41F9".equals(name)) {
                        this.oddEvenFooters[0] = child;
                    } else if ("首页页脚_41FA".equals(name)) {
                        this.oddEvenFooters[2] = child;
                    }
                }
            }
        }
    }

    /**
     * Reads the page border into sectionStyle. The shared borderBuilder is cleared first so
     * nothing from an earlier border carries over. The sides are parsed as left 0, top 1, right 2
     * and bottom 3, and the builder's collected settings are stored last.
     */
    private void loadSectionBorder(Element element) {
        List children = element.elements();
        if (children != null) {
            this.borderBuilder.clear();
            String shadow = element.attributeValue("阴影类型_C645");
            if (ParseUtil.isNotEmpty(shadow) && !"none".equals(shadow)) {
                this.borderBuilder.setAutoHyphen(true); // the border's shadow (-15, as getBorderHasShadow reads it)
            }
            String range = element.attributeValue("应用范围_4229");
            if (ParseUtil.isNotEmpty(range)) {
                // "first" and "except-first" select which pages show the border; any other value
                // leaves both flags unset.
                if ("first".equals(range)) {
                    this.borderBuilder.setFirstPageBorder(true);
                } else if ("except-first".equals(range)) {
                    this.borderBuilder.setOtherPagesBorder(true);
                }
            }
            String measure = element.attributeValue("度量依据_4230");
            if (ParseUtil.isNotEmpty(measure) && "text".equals(measure)) {
                this.borderBuilder.setBorderMeasure(0);
            }
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Element child = (Element) children.get(i);
                if (child != null) {
                    String name = child.getName();
                    if ("左_C613".equals(name)) {
                        this.styleManager.setSectLeftBorder(this.sectionStyle, parseBorder(child, this.borderBuilder, 0, true));
                    } else if ("上_C614".equals(name)) {
                        this.styleManager.setSectAboveBorder(this.sectionStyle, parseBorder(child, this.borderBuilder, 1, true));
                    } else if ("右_C615".equals(name)) {
                        this.styleManager.setSectRightBorder(this.sectionStyle, parseBorder(child, this.borderBuilder, 2, true));
                    } else if ("下_C616".equals(name)) {
                        this.styleManager.setSectBelowBorder(this.sectionStyle, parseBorder(child, this.borderBuilder, 3, true));
                    }
                }
            }
            this.styleManager.setBorderSetting(this.sectionStyle, this.borderBuilder.toArray());
        }
    }

    /**
     * Applies a multi-column layout to sectionStyle and returns the gap after each column for the
     * grid calculation. It returns null for a single column or a missing count. Widths and gaps
     * are scaled. Column elements beyond the declared count are ignored, and missing ones stay 0;
     * for example, a count of 3 with two column elements leaves the third width and gap at 0.
     */
    private float[] loadColumns(Element entry) {
        List children = entry.elements();
        if (children != null) {
            int size = 0;
            Element countElement = entry.element("栏数_41E8");
            if (countElement != null) {
                String text = countElement.getText();
                if (ParseUtil.isNotEmpty(text)) {
                    size = AttributeValues.parseIntOr(text, 0);
                }
            }
            if (size > 1) {
                boolean equalWidth = false;
                boolean hasSeparator = false;
                float[] widths = new float[size];
                float[] paddings = new float[size];
                int num = 0;
                float totalSpacing = 0.0F;
                int count = children.size();
                for (int i = 0; i < count; i++) {
                    Element element = (Element) children.get(i);
                    if (element != null) {
                        String name = element.getName();
                        if ("是否等宽_41E9".equals(name)) {
                            String value = element.getText();
                            if (ParseUtil.isNotEmpty(value)) {
                                equalWidth = AttributeValues.isTrueString(value);
                            }
                        } else if ("分隔线_41E3".equals(name)) {
                            String lineType = element.attributeValue("分隔线线型_41E4");
                            if (ParseUtil.isNotEmpty(lineType)) {
                                // A separator counts as present for any line style after the first
                                // table entry. An unknown style gives -1, which means no
                                // separator.
                                hasSeparator = AttributeValues.indexOfString(KeywordTables.LINE_STYLES, lineType) > 0;
                            }
                        } else if ("栏_41E0".equals(name) && num < size) {
                            String width = element.attributeValue("宽度_41E1");
                            if (ParseUtil.isNotEmpty(width)) {
                                widths[num] = (float) (AttributeValues.parseFloatOr(width, 0.0F) * this.scale);
                            }
                            String spacing = element.attributeValue("间距_41E2");
                            if (ParseUtil.isNotEmpty(spacing)) {
                                paddings[num] = (float) (AttributeValues.parseFloatOr(spacing, 0.0F) * this.scale);
                                totalSpacing = paddings[num] + totalSpacing;
                            }
                            num++;
                        }
                    }
                }
                SheetFormatUtils.applyColumnLayout(this.styleManager, size, widths, paddings, equalWidth, hasSeparator, this.sectionStyle);
                return paddings;
            }
        }
        return null;
    }

    /**
     * Closes the current section when it has grown. It stores the section element, resets
     * sectionStyle to defaults, lays out the section's headers and footers and moves on to the
     * next section. Afterwards defaultSize equals defaultColor, so a second call without new
     * content does nothing.
     */
    private void updateStyleFlags() {
        if (this.defaultSize < this.defaultColor) {
            setSectionElement(MUtilities.createSectionElement(this.document, this.sectionStyle, this.defaultSize, this.defaultColor), this.sectionIndex, this.docRange);
            this.defaultSize = this.defaultColor;
            this.sectionStyle.setAttributes(DefaultConsts.DEFAULT);
            setLayoutMode(1);
            // Section 0 may already hold defaults from an earlier unfinished batch. When it
            // declares its own headers, the three default rows are taken back first: tableIndex
            // and bitMask60 are rewound by 3 and the area is marked or detached. The declared
            // headers are then parsed into the same slots. Without declared headers, defaults are
            // created only if slot 0 is still empty.
            if (this.sectionIndex == 0) {
                ComposeElement header = (ComposeElement) this.docRange.getCellObjectForFC(102, this.sectionIndex * 3);
                if (this.oddEvenHeaders != null) {
                    if (header != null) {
                        // Replace the default headers created for the first section.
                        this.tableIndex -= 3;
                        this.bitMask60 -= 3L;
                        applyEditAreaMark(this.document, this.docRange, 1152921504606846976L);
                        setLayoutMode(1);
                    }
                    appendHeaderOrDefault(this.oddEvenHeaders[0], 0, this.sectionIndex, this.headerStyle);
                    appendHeaderOrDefault(this.oddEvenHeaders[1], 1, this.sectionIndex, this.headerStyle);
                    appendHeaderOrDefault(this.oddEvenHeaders[2], 2, this.sectionIndex, this.headerStyle);
                    this.oddEvenHeaders = null;
                } else if (header == null) {
                    appendHeaderParagraph(this.sectionIndex * 3, this.headerStyle);
                    appendHeaderParagraph(this.sectionIndex * 3 + 1, this.headerStyle);
                    appendHeaderParagraph(this.sectionIndex * 3 + 2, this.headerStyle);
                }
            } else if (this.oddEvenHeaders != null) {
                appendHeaderOrDefault(this.oddEvenHeaders[0], 0, this.sectionIndex, this.headerStyle);
                appendHeaderOrDefault(this.oddEvenHeaders[1], 1, this.sectionIndex, this.headerStyle);
                appendHeaderOrDefault(this.oddEvenHeaders[2], 2, this.sectionIndex, this.headerStyle);
                this.oddEvenHeaders = null;
            }
            setLayoutMode(2);
            if (this.sectionIndex == 0) {
                ComposeElement footer = (ComposeElement) this.docRange.getCellObjectForFC(103, this.sectionIndex * 3);
                if (this.oddEvenFooters != null) {
                    if (footer != null) {
                        // Replace the default footers created for the first section.
                        this.headerIndex -= 3;
                        this.bitMask61 -= 3L;
                        applyEditAreaMark(this.document, this.docRange, 2305843009213693952L);
                        setLayoutMode(2);
                    }
                    appendFooterOrDefault(this.oddEvenFooters[0], 0, this.sectionIndex, this.footerStyle);
                    appendFooterOrDefault(this.oddEvenFooters[1], 1, this.sectionIndex, this.footerStyle);
                    appendFooterOrDefault(this.oddEvenFooters[2], 2, this.sectionIndex, this.footerStyle);
                    this.oddEvenFooters = null;
                } else if (footer == null) {
                    appendFooterParagraph(this.sectionIndex * 3, this.footerStyle);
                    appendFooterParagraph(this.sectionIndex * 3 + 1, this.footerStyle);
                    appendFooterParagraph(this.sectionIndex * 3 + 2, this.footerStyle);
                }
            } else if (this.oddEvenFooters != null) {
                appendFooterOrDefault(this.oddEvenFooters[0], 0, this.sectionIndex, this.footerStyle);
                appendFooterOrDefault(this.oddEvenFooters[1], 1, this.sectionIndex, this.footerStyle);
                appendFooterOrDefault(this.oddEvenFooters[2], 2, this.sectionIndex, this.footerStyle);
                this.oddEvenFooters = null;
            }
            // Back to body mode for the paragraphs of the next section.
            this.sectionIndex++;
            setLayoutMode(0);
        }
    }

    /**
     * Releases the reader through dispose.
     */
    @Override
    public void buildDispos() {
        dispose();
    }

    /**
     * Continues the body in incremental mode, parsing up to levelName paragraphs. Once composing
     * is set, further calls do nothing.
     */
    @Override
    public void buildFilePart(int levelName) {
        composeSections(levelName, true);
    }

    /**
     * Clears the base state and drops the style sets and lists. composeSections and readFill use
     * the lists cleared here without null checks, so dispose must follow the last batch.
     */
    @Override
    public void dispose() {
        super.dispose();
        this.docStyle = null;
        this.sectionStyle = null;
        this.baseStyle = null;
        this.oddEvenHeaders = null;
        this.oddEvenFooters = null;
        if (this.usedStyleIds != null) {
            this.usedStyleIds.clear();
            this.usedStyleIds = null;
        }
        if (this.usedAttrIds != null) {
            this.usedAttrIds.clear();
            this.usedAttrIds = null;
        }
        if (this.sectionProtectFlags != null) {
            this.sectionProtectFlags.clear();
            this.sectionProtectFlags = null;
        }
        this.headerStyle = null;
        this.footerStyle = null;
    }

    /**
     * Creates the document and runs the first pass: mode 1 uses newDocument, any other mode
     * newSheetDocument. Bookmarks, styles, default styles, the header and footer bases, and the
     * settings must all be read before composeSections, which registers docStyle and parses up to
     * 50 paragraphs. A longer body continues through buildFilePart. Any exception is printed and
     * ends the read.
     */
    @Override
    public void readFile(SheetContext sheetContext, int mode) {
        initMetadata();
        try {
            if (mode == 1) {
                this.docRange = DocumentManager.newDocument(this.sourcePath);
            } else {
                this.docRange = DocumentManager.newSheetDocument(this.sourcePath);
            }
            this.cellStore = this.docRange.getAuxSheet();
            // readFill casts this back to ImageShapeReader to parse fills, and composeSections
            // runs its deferred references on this pass.
            this.bookmarkResolver = new ImageShapeReader(this, this.cellStore);
            this.docRange.setSaveFlag(false);
            this.cellStore.setSaveFlag(false);
            this.binder = this.docRange.getParent();
            this.context = this.binder.getEditor();
            this.configManager.initMetrics(this.context);
            this.document = (WPDocument) ViewCache.findDocument(this.docRange, -1);
            this.positionConverter = new PositionConverter(this.document);
            ViewCache.registerDocument(this.document, this.docRange);
            this.styleManager = this.document.getAttributeStyleManager();
            importObjectData();
            applyDocumentProperties();
            isTrackedGroup();
            mergeAdjacentRuns();
            // Built-in styles are set up after the imported ones were written. headerStyle and
            // footerStyle are then based on the styles the manager resolves for ids 31 and 32.
            AttrStyleHelper.initDefaultStyles(this.document);
            this.headerStyle = new AttributeArraySet(DefaultConsts.DEFAULT);
            this.styleManager.setBasedStyle(this.headerStyle, this.styleManager.getStyleIndexByID(31));
            this.footerStyle = new AttributeArraySet(DefaultConsts.DEFAULT);
            this.styleManager.setBasedStyle(this.footerStyle, this.styleManager.getStyleIndexByID(32));
            resetPendingGroup();
            readBookmarks();
            // Stores a section element for section 0 from the default section properties before
            // any body is parsed.
            setSectionElement(MUtilities.createSectionElement(this.document, this.sectionStyle, this.defaultSize, this.defaultColor), this.sectionIndex, this.docRange);
            Element element = getContentXml();
            if (element != null) {
                this.bodyElements = element.elements();
            }
            // First batch, capped at 50 paragraphs and written directly, not queued.
            composeSections(50, false);
        } catch (Exception e) {
            SheetObjectUtil.printError(e);
        }
    }
}
