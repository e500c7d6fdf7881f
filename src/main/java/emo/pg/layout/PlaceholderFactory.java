/*
 * Creates the default placeholder text of a slide layout (title, subtitle, intro, eight-paragraph
 * body and notes outlines, and slide-number, date, footer and header fields) as compose elements
 * inside one text document taken from the presentation's sheet. Each public getter runs a builder
 * that allocates an element on the document's aux sheet, sets its font colour scheme from some
 * shape's format index, writes a paragraph element into column 0 and text leaves into columns 1
 * and 2 of consecutive rows, and finishes with setDataByPointer. Every build overwrites the
 * matching field, so a field holds only the element from the latest call of its kind. release
 * clears every reference and must be the last call.
 */
package emo.pg.layout;

import emo.pg.data.PresentationModel;
import emo.pg.layout2.ConnectorShape;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ShapeBase;
import emo.pg.layout2.Table;
import emo.resource.text.pg.StringResource;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;
import emo.wp.model.WPDocument;

/**
 * Builds the default text elements of title, body, notes and field placeholders.
 */
public final class PlaceholderFactory {

    /**
     * Supplies the sheet, the layout helper that turns style names into style indices, the notes
     * page and new master pages.
     */
    private PresentationModel presentation;

    /**
     * Layout shape whose format index sets the font scheme of the title, subtitle, intro and body,
     * and of the field getters that pass it in; every style-name lookup is resolved against it.
     */
    private GroupShape layout;

    /**
     * The single document that every element is built into; fixed in the constructor and shared by
     * all builders.
     */
    private DocumentModel document;

    /**
     * Element from the latest getTitle call; like every element field below, the next build of the
     * same kind replaces it.
     */
    private ComposeElement titleElement;

    private ComposeElement subtitleElement;

    /**
     * Filled by getSlideIntro, with TITLE_TEXT under the style named SLIDE0.
     */
    private ComposeElement introElement;

    /**
     * Eight-row outline filled by getBody.
     */
    private ComposeElement bodyElement;

    /**
     * Eight-row outline filled by getNotes.
     */
    private ComposeElement notesElement;

    /**
     * Filled by getSlideNumberField and getSlideNumberFieldDefault.
     */
    private ComposeElement slideNumberElement;

    /**
     * Filled by the date getters and by getHeaderFieldDefault.
     */
    private ComposeElement dateElement;

    /**
     * Filled by the three footer getters.
     */
    private ComposeElement footerElement;

    /**
     * Filled by getHeaderField, getHeaderFieldAligned and getHeaderFieldSettings.
     */
    private ComposeElement headerElement;

    /**
     * Keeps the document of the editor that getEditor2 returns for the presentation's sheet; all
     * later builds write into this document and its aux sheet.
     */
    public PlaceholderFactory(PresentationModel presentation, GroupShape layout) {
        this.presentation = presentation;
        this.layout = layout;
        this.document = ShapeTextObject.getEditor2(presentation.getSheet(), 14).getDocument();
    }

    /**
     * Builds a one-row field element: column 0 gets a paragraph of base style 1 starting at offset
     * 0 with length 1, column 2 an empty 14-point leaf, and column 1 a 14-point leaf holding
     * SLIDE_NUMBER_FIELD_TEXT marked with field type 4. The shape argument only decides the font
     * colour scheme.
     */
    private void buildSlideNumberField(Table shape) {
        slideNumberElement = SlideLayoutUtils.createAuxElement(document, 1);
        int startRow = slideNumberElement.getStartParaRow(document);
        // The caller's shape, not layout, gives the format index, so the same builder serves both
        // the notes page and a fresh master page.
        int fontScheme = shape.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(slideNumberElement, fontScheme, document);
        AttributeArraySet attributeSet = new AttributeArraySet();
        document.getAttributeStyleManager().setBasedStyle(attributeSet, 1);
        // Paragraph span starts at 0 with length 1, matching the single row this element holds.
        DocElement paraElement = MUtilities.createParagraphElement(document, attributeSet, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, paraElement);
        AttributeArraySet attr = new AttributeArraySet();
        // Both the regular and the complex-text size are set so that every script in the field is
        // sized at 14 points.
        document.getAttributeStyleManager().setFontSize(attr, 14f);
        document.getAttributeStyleManager().setFontSizeComplexText(attr, 14f);
        // The empty leaf goes into column 2 of the same row, next to the text leaf written to
        // column 1 below.
        paraElement = MUtilities.createLeafElement(document, attr, new char[]{});
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 2, paraElement);
        // The field type is set only after the empty leaf has been created from attr; moving this
        // call up would pass the field type into that creation call as well.
        document.getAttributeStyleManager().setPGFieldType(attr, 4);
        char[] fieldType = StringResource.SLIDE_NUMBER_FIELD_TEXT.toCharArray();
        paraElement = MUtilities.createLeafElement(document, attr, fieldType);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, paraElement);
        // Runs once, after all three cells of the row have been written.
        slideNumberElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Same row layout as buildSlideNumberField, but with DATE_FIELD_TEXT and field type 1;
     * alignment is left to callers, and getDateField adds it afterwards.
     */
    private void buildDateField(Table shape) {
        dateElement = SlideLayoutUtils.createAuxElement(document, 1);
        int startRow = dateElement.getStartParaRow(document);
        int fontScheme = shape.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(dateElement, fontScheme, document);
        AttributeArraySet attributeSet = new AttributeArraySet();
        document.getAttributeStyleManager().setBasedStyle(attributeSet, 1);
        DocElement paraElement = MUtilities.createParagraphElement(document, attributeSet, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, paraElement);
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setFontSize(attr, 14f);
        document.getAttributeStyleManager().setFontSizeComplexText(attr, 14f);
        paraElement = MUtilities.createLeafElement(document, attr, new char[]{});
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 2, paraElement);
        // As in the slide-number field, the type is set only after the empty column-2 leaf is
        // made, so only the column-1 leaf's creation sees it.
        document.getAttributeStyleManager().setPGFieldType(attr, 1);
        char[] fieldType = StringResource.DATE_FIELD_TEXT.toCharArray();
        paraElement = MUtilities.createLeafElement(document, attr, fieldType);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, paraElement);
        dateElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Builds the notes outline: eight rows from startRow to startRow + 7, one per level, each with
     * a styled paragraph in column 0 and a text leaf in column 1; the 8 passed to createAuxElement
     * matches these eight rows. Font scheme comes from the notes shape passed in, while style
     * names resolve against layout.
     */
    private void buildNotesPage(ConnectorShape notesPage) {
        notesElement = SlideLayoutUtils.createAuxElement(document, 8);
        int startRow = notesElement.getStartParaRow(document);
        AttrStyleManager manager = document.getAttributeStyleManager();
        int fontScheme = notesPage.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(notesElement, fontScheme, document);
        AttributeArraySet attr = new AttributeArraySet();
        // Marks the element itself as master: the flag is registered through addAttrToElement, the
        // returned id is attached to the element, the manager's attribute memory is reset, and
        // attr is cleared before it is reused for paragraph styles.
        manager.setisMaster(attr, true);
        int id = manager.addAttrToElement(notesElement, null, attr);
        notesElement.setAttrsID(id, document);
        manager.resetAttrMemory();
        AttrStyleHelper.clearAttributes(attr);
        

        DocElement childElement = null;
        // Paragraph n takes the style the layout helper finds for the name "NOTE" + n, so rows use
        // NOTE1 through NOTE8; attr is reused with a new setBasedStyle call before each paragraph.
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(1), layout));
        childElement = MUtilities.createParagraphElement(document, attr, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        char[] content = StringResource.BODY_LEVEL1_TEXT.toCharArray();
        // Leaves are created with null attributes; only the paragraph element receives the style.
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        // Running start offset of the next paragraph, the sum of the lengths of all earlier level
        // texts. With a 10-character level-1 text and a 12-character level-2 text, paragraph 2
        // starts at 10 and paragraph 3 at 22.
        long offset = StringResource.BODY_LEVEL1_TEXT.length();
        // Each level moves one row down the aux sheet.
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(2), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL2_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL2_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(3), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL3_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL3_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(4), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL4_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL4_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(5), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL5_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL5_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(6), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL6_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL6_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(7), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL7_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL7_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(8), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL8_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        // The level-8 length is never added to offset because no paragraph follows it.
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        // Called once, after all eight rows are written.
        notesElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Same row layout as buildSlideNumberField, with FOOTER_FIELD_TEXT and field type 2; alignment
     * is applied afterwards by the aligned and settings getters, not here.
     */
    private void buildFooterField(Table shape) {
        footerElement = SlideLayoutUtils.createAuxElement(document, 1);
        int startRow = footerElement.getStartParaRow(document);
        int fontScheme = shape.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(footerElement, fontScheme, document);
        AttributeArraySet attributeSet = new AttributeArraySet();
        document.getAttributeStyleManager().setBasedStyle(attributeSet, 1);
        DocElement paraElement = MUtilities.createParagraphElement(document, attributeSet, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, paraElement);
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setFontSize(attr, 14f);
        document.getAttributeStyleManager().setFontSizeComplexText(attr, 14f);
        paraElement = MUtilities.createLeafElement(document, attr, new char[]{});
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 2, paraElement);
        document.getAttributeStyleManager().setPGFieldType(attr, 2);
        char[] fieldType = StringResource.FOOTER_FIELD_TEXT.toCharArray();
        paraElement = MUtilities.createLeafElement(document, attr, fieldType);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, paraElement);
        footerElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Builds the header field like the other field builders, with field type 3, but gives the
     * paragraph alignment type 2 at build time, so the header getters need no later alignment
     * step.
     */
    private void buildHeaderField(Table shape) {
        headerElement = SlideLayoutUtils.createAuxElement(document, 1);
        int startRow = headerElement.getStartParaRow(document);
        int fontScheme = shape.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(headerElement, fontScheme, document);
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setBasedStyle(attr, 1);
        document.getAttributeStyleManager().setParaAlignType(attr, 2);
        DocElement paraElement = MUtilities.createParagraphElement(document, attr, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, paraElement);
        // attr is reused here rather than replaced; clearing it drops the base style and alignment
        // so the leaves start with only the 14-point sizes and, for column 1, the field type.
        AttrStyleHelper.clearAttributes(attr);
        document.getAttributeStyleManager().setFontSize(attr, 14f);
        document.getAttributeStyleManager().setFontSizeComplexText(attr, 14f);
        paraElement = MUtilities.createLeafElement(document, attr, new char[]{});
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 2, paraElement);
        document.getAttributeStyleManager().setPGFieldType(attr, 3);
        // The field text is this literal rather than a StringResource entry.
        char[] fieldType = "<#>".toCharArray();
        paraElement = MUtilities.createLeafElement(document, attr, fieldType);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, paraElement);
        headerElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Builds a one-row, master-flagged element holding TITLE_TEXT under the style named SLIDE0,
     * with the layout's font scheme.
     */
    private void buildSlideIntro() {
        introElement = SlideLayoutUtils.createAuxElement(document, 1);
        AttrStyleManager manager = document.getAttributeStyleManager();
        AttributeArraySet attr = new AttributeArraySet();
        // Same master-flag sequence as the outlines: register the flag, attach its id, reset the
        // manager's memory, then clear attr for the paragraph style.
        manager.setisMaster(attr, true);
        int id = manager.addAttrToElement(introElement, null, attr);
        introElement.setAttrsID(id, document);
        manager.resetAttrMemory();
        AttrStyleHelper.clearAttributes(attr);
        
        int startRow = introElement.getStartParaRow(document);
        int fontScheme = layout.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(introElement, fontScheme, document);
        // The style index is looked up by name against layout; here the name is SLIDE0.
        manager.setBasedStyle(attr, presentation.getLayoutHelper()
                .getStyleIndex("SLIDE" + String.valueOf(0), layout));
        DocElement paraElement = MUtilities.createParagraphElement(document, attr, 0L, 1L);

        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, paraElement);
        char[] content = StringResource.TITLE_TEXT.toCharArray();
        // The title text is written to column 1 of the same row as its paragraph.
        paraElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, paraElement);
        introElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Builds the slide body outline exactly like buildNotesPage, except that styles are named
     * SLIDE1 through SLIDE8 and the font scheme comes from layout. The 8 passed to
     * createAuxElement matches the eight rows written.
     */
    private void buildBodyPage() {
        bodyElement = SlideLayoutUtils.createAuxElement(document, 8);
        AttrStyleManager manager = document.getAttributeStyleManager();
        AttributeArraySet attr = new AttributeArraySet();
        // Master flag is registered and attr cleared before any paragraph style is applied.
        manager.setisMaster(attr, true);
        int id = manager.addAttrToElement(bodyElement, null, attr);
        bodyElement.setAttrsID(id, document);
        manager.resetAttrMemory();
        AttrStyleHelper.clearAttributes(attr);
        
        DocElement childElement = null;
        int startRow = bodyElement.getStartParaRow(document);
        int fontScheme = layout.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(bodyElement, fontScheme, document);
		  // Row n is styled by the name "SLIDE" + n, the same pattern the intro uses with 0.
		  manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(1), layout));
        childElement = MUtilities.createParagraphElement(document, attr, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        char[] content = StringResource.BODY_LEVEL1_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        // Start offset of the next paragraph: the total length of the earlier level texts, built
        // up the same way as in the notes outline.
        long offset = StringResource.BODY_LEVEL1_TEXT.length();
        // One row per level, so level k sits at the first row + k - 1.
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(2), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL2_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL2_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(3), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL3_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL3_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(4), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL4_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL4_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(5), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL5_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL5_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(6), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL6_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL6_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(7), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL7_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        offset = offset + StringResource.BODY_LEVEL7_TEXT.length();
        startRow = startRow + 1;
        manager.setBasedStyle(attr, presentation.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(8), layout));
        childElement = MUtilities.createParagraphElement(document, attr, offset, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 0, childElement);
        content = StringResource.BODY_LEVEL8_TEXT.toCharArray();
        childElement = MUtilities.createLeafElement(document, null, content);
        // Level 8 is the last row; its length is not added because no paragraph follows.
        DocDoorsKit.setData(document, document.getAuxSheet(), startRow, 1, childElement);
        // Called once, after every row is in place.
        bodyElement.setDataByPointer(document, document.getAuxSheet());
    }
    
    /**
     * Builds a one-row, master-flagged subtitle holding SUBTITLE_TEXT under the style named
     * TITLE1, with the layout's font scheme.
     */
    private void buildSubtitleElement() {
        subtitleElement = SlideLayoutUtils.createAuxElement(document,
                1);
        AttrStyleManager manager = document.getAttributeStyleManager();
        AttributeArraySet attr = new AttributeArraySet();
        manager.setisMaster(attr, true);
        int id = manager.addAttrToElement(subtitleElement, null, attr);
        subtitleElement.setAttrsID(id, document);
        manager.resetAttrMemory();
        AttrStyleHelper.clearAttributes(attr);
        
        // rootId is the element's first paragraph row, the value other builders call startRow.
        int rootId = subtitleElement.getStartParaRow(document);
        int fontScheme = layout.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(subtitleElement, fontScheme, document);
        manager.setBasedStyle(attr, presentation.getLayoutHelper()
                .getStyleIndex("TITLE" + String.valueOf(1), layout));
        DocElement paraElement = 
                MUtilities.createParagraphElement(document, attr, 0L, 1L);
        DocDoorsKit.setData(document, document.getAuxSheet(), rootId, 0, paraElement);
        char[] content = StringResource.SUBTITLE_TEXT.toCharArray();
        paraElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), rootId, 1, paraElement);
        subtitleElement.setDataByPointer(document, document.getAuxSheet());
    }

    /**
     * Builds inline what the other getters delegate to a builder: a one-row, master-flagged
     * element with TITLE_TEXT under the style named TITLE0 and the layout's font scheme. Each call
     * makes a new element and replaces titleElement.
     */
    public ComposeElement getTitle() {
        titleElement = SlideLayoutUtils.createAuxElement(document, 1);
        AttrStyleManager manager = document.getAttributeStyleManager();
        AttributeArraySet attr = new AttributeArraySet();
        manager.setisMaster(attr, true);
        int id = manager.addAttrToElement(titleElement, null, attr);
        titleElement.setAttrsID(id, document);
        manager.resetAttrMemory();
        AttrStyleHelper.clearAttributes(attr);
        
        // The first row is read after the master id is attached; columns 0 and 1 of this row get
        // the paragraph and the text.
        int rootId = titleElement.getStartParaRow(document);
        int fontScheme = layout.resolveFormatIndex();
        SlideLayoutUtils.setFontColorScheme(titleElement, fontScheme, document);
        manager.setBasedStyle(attr, presentation.getLayoutHelper()
                .getStyleIndex("TITLE" + String.valueOf(0), layout));
		  DocElement paraElement =
				  MUtilities.createParagraphElement(document, attr, 0L, 1L);
		  DocDoorsKit.setData(document, document.getAuxSheet(), rootId, 0, paraElement);
		  char[] content = StringResource.TITLE_TEXT.toCharArray();
		  paraElement = MUtilities.createLeafElement(document, null, content);
        DocDoorsKit.setData(document, document.getAuxSheet(), rootId, 1, paraElement);
        titleElement.setDataByPointer(document, document.getAuxSheet());
        return titleElement;
    }
    
    /**
     * The notes shape given here sets only the font scheme; styles still resolve against layout.
     */
    public ComposeElement getNotes(ConnectorShape notesPage) {
        buildNotesPage(notesPage);
        return notesElement;
    }

    /**
     * Each call builds a new subtitle element and returns it.
     */
    public ComposeElement getSubtitle() {
        buildSubtitleElement();
        return subtitleElement;
    }

    /**
     * Each call builds a new eight-row body outline.
     */
    public ComposeElement getBody() {
        buildBodyPage();
        return bodyElement;
    }

    /**
     * Returns the intro built by buildSlideIntro, replacing any earlier intro element.
     */
    public ComposeElement getSlideIntro() {
        buildSlideIntro();
        return introElement;
    }

    /**
     * Uses the presentation's notes page as the font-scheme source.
     */
    public ComposeElement getSlideNumberField() {
        buildSlideNumberField(presentation.getNotesPage());
        return slideNumberElement;
    }

    /**
     * Asks the presentation for a master page on each call and uses it only for its format index.
     */
    public ComposeElement getSlideNumberFieldDefault() {
        buildSlideNumberField((ShapeBase)presentation.createMasterPage());
        return slideNumberElement;
    }

    /**
     * After the build, paragraph alignment type 1 is applied from the element's start offset over
     * length 1, the same span the builder gave the paragraph.
     */
    public ComposeElement getDateField() {
        buildDateField(layout);
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setParaAlignType(attr, 1);
        ((WPDocument)document).msetParagraphAttributes(dateElement.getStartOffset(document), 1L, attr);
        return dateElement;
    }

    /**
     * Notes page as font source; no alignment is applied afterwards.
     */
    public ComposeElement getDateFieldDefault() {
        buildDateField(presentation.getNotesPage());
        return dateElement;
    }

    public ComposeElement getHeaderFieldDefault() {
        buildDateField((ShapeBase)presentation.createMasterPage());
        return dateElement;
    }

    /**
     * Layout as font source; the footer keeps the paragraph attributes set by the builder.
     */
    public ComposeElement getFooterField() {
        buildFooterField(layout);
        return footerElement;
    }

    /**
     * Builds from the notes page, then applies paragraph alignment type 2 over length 1 from the
     * element's start offset.
     */
    public ComposeElement getFooterFieldAligned() {
        buildFooterField(presentation.getNotesPage());
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setParaAlignType(attr, 2);
        ((WPDocument)document).msetParagraphAttributes(footerElement.getStartOffset(document), 1L, attr);
        return footerElement;
    }

    /**
     * Same as getFooterFieldAligned, but the font scheme comes from a master page created for this
     * call.
     */
    public ComposeElement getFooterFieldSettings() {
        buildFooterField(presentation.createMasterPage());
        AttributeArraySet attr = new AttributeArraySet();
        document.getAttributeStyleManager().setParaAlignType(attr, 2);
        ((WPDocument)document).msetParagraphAttributes(footerElement.getStartOffset(document), 1L, attr);
        return footerElement;
    }

    /**
     * Layout as font source; alignment type 2 is already part of the header's paragraph.
     */
    public ComposeElement getHeaderField() {
        buildHeaderField(layout);
        return headerElement;
    }

    /**
     * Notes page as font source; otherwise identical to getHeaderField.
     */
    public ComposeElement getHeaderFieldAligned() {
        buildHeaderField(presentation.getNotesPage());
        return headerElement;
    }

    /**
     * Master page created by this call as font source.
     */
    public ComposeElement getHeaderFieldSettings() {
        buildHeaderField(presentation.createMasterPage());
        return headerElement;
    }

    /**
     * Clears every reference the factory holds; the getters read presentation, layout and
     * document, so none of them may be called afterwards.
     */
    public void release() {
        presentation = null;
        document = null;
        layout = null;
        titleElement = null;
        subtitleElement = null;
        introElement = null;
        bodyElement = null;
        notesElement = null;
        slideNumberElement = null;
        dateElement = null;
        footerElement = null;
        headerElement = null;
    }
}
