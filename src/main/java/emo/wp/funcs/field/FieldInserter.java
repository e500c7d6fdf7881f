/*
 * Inserts auto text entries into a document model. For a recognised entry name, insertField places
 * one or more fields through the document's field handler and types the labels, tabs and spaces
 * around them; any other name is inserted as plain text. A running offset is threaded through
 * every step and re-read from field start or end offsets, because each insert shifts later
 * content. An edit at a position inside an annotation is bracketed by begin and end annotation
 * edit calls. applyField normalizes a field string, swaps in bold placeholder text when it is
 * empty or has no format, and hands it to a fresh inserter.
 */
package emo.wp.funcs.field;

import emo.core.fieldcodes.FieldCodeNames;
import emo.resource.text.autotext.AutoTextNames;
import emo.resource.header.HeaderFooterStrings;
import emo.resource.text.shape.ShapeStrings;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditOps;
import emo.wp.funcs.WpFuncBase;
import emo.wp.funcs.annotation.AnnotationUtil;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.funcs.field2.FieldNode;
import emo.wp.funcs.field2.FieldParser;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;

public class FieldInserter extends WpFuncBase {

	/**
	 * Placeholder used by applyField when the normalized field text is empty; fallbackText is used
	 * when no format index is found.
	 */
	private static final String defaultText = ShapeStrings.EMPTY_FIELD_TEXT;
	private static final String fallbackText = ShapeStrings.INVALID_FIELD_TEXT;


	/**
	 * Written only by applyField, from the field node's insert offset.
	 */
	private long position;
	private DocumentModel document;
	private WpEditView context;
	private FieldHandler fieldHandler;
	/**
	 * The field most recently inserted by insertField.
	 */
	private FieldNode currentField;
	/**
	 * The page field that later labels are placed before and after.
	 */
	private FieldNode anchorField;

	/**
	 * Handlers are fetched once here, so the inserter keeps the text pane that was active when it
	 * was built.
	 */
	public FieldInserter(DocumentModel document) {
		this.document = document;
		initHandlers();
	}

	/**
	 * Takes the argument after '@' in the trimmed name, then applies to it the case switch parsed
	 * from the same trimmed name.
	 */
	public static String normalize(String fieldName) {
		String arg = FieldParser.parseArgumentAfter(fieldName.trim(), '@');
		return FieldParser.changeCase(FieldParser.getCaseSwitch(fieldName.trim()), arg);
	}

	private void initHandlers() {
		// Handler id 4 of the document is cast to FieldHandler; a different handler type there
		// would throw ClassCastException.
		fieldHandler = (FieldHandler) document
				.getHandler(4);
		context = EditOps.getActiveTextPane();
	}

	/**
	 * Returns the offset just past the last inserted text or field, so callers can continue typing
	 * from there. charAttrs must be an AttributeArraySet, since it is cast unconditionally below.
	 */
	public long insertField(long position, String fieldName,
			TextAttributes charAttrs) {
		long pos = position;
		//处理当前段落在批注中情况
		AnnotationUtil annoutil = (AnnotationUtil) document.getHandler(21);
		boolean f = false;
		// Only an index greater than zero counts as lying inside an annotation.
		int index = annoutil.getAnnotationIndex(pos);
		if (index > 0) {
			f = true;
		}

		if (f) {
			annoutil.beginAnnotationEdit(context, document, pos, 0);
			if (charAttrs instanceof AttributeArraySet) {
				AttributeArraySet attset = (AttributeArraySet) charAttrs;
				// Attribute 16428 is removed from the caller's own set, before the copy below is
				// taken.
				attset.removeAttribute(16428);
			}
		}

		ComposeElement header = (ComposeElement) document.getHeader(pos);
		ComposeElement footer = (ComposeElement) document.getFooter(pos);

		AttrStyleManager styleManager = document.getAttributeStyleManager();
		// Inserted text uses a copy, so later attribute changes do not reach the caller's set.
		AttributeArraySet attrs = ((AttributeArraySet) charAttrs).copy();
		AttributeArraySet paraAttrs = new AttributeArraySet();
		//页眉页脚的段落设置制表位
		if (header != null) {
			// The footer is checked only when there is no header. Tab stops at 207.65 and 415.35
			// are set only when the sheet id matches; otherwise paraAttrs stays empty.
			if (header.getSheet().getID() == 265537) {
				float tab1 = 207.65f;
				float tab2 = 415.35f;
				styleManager.setTabset(paraAttrs, emo.text.style2.ClipSupport.addAttribute(
						emo.text.style2.ClipSupport.createAttributeArray(tab1, 1, 0), tab2, 2, 0));
			}
		}
		else if (footer != null && footer.getSheet().getID() == 265537) {
			float tab1 = 207.65f;
			float tab2 = 415.35f;
			styleManager.setTabset(paraAttrs, emo.text.style2.ClipSupport.addAttribute(
					emo.text.style2.ClipSupport.createAttributeArray(tab1, 1, 0), tab2, 2, 0));
		}


		if (fieldName.equalsIgnoreCase(AutoTextNames.PAGE_DASHED)) {

			currentField = fieldHandler.insertFieldAt(pos,
					55,
					FieldCodeNames.fieldKeywords[5]);
			// Inserting "- " at the field start pushes the field right, so its end offset must be
			// read again afterwards.
			pos = currentField.getStartOffset(document);
			//添加 - 符号
			document.insertString(pos, "- ", attrs);
			// For a field ending at 10, " -" is inserted there and pos becomes 12.
			pos = currentField.getEndOffset(document);
			String section = " -";
			//添加 - 符号
			document.insertString(pos, section, attrs);
			pos += section.length();
		}
		else if (fieldName.equalsIgnoreCase(AutoTextNames.AUTHOR_PAGE_DATE)) {

			String spaceChar = "\t";
			String atLabel = HeaderFooterStrings.atLabel;
			String ofLabel = HeaderFooterStrings.pageLabel;

			//插入页码域
			anchorField = fieldHandler.insertFieldAt(pos, 55, FieldCodeNames.fieldKeywords[5]);
			// The author field is inserted at the page field's start, so it ends up before the
			// page number.
			pos = anchorField.getStartOffset(document);

			//在页码域前插入域
			currentField = fieldHandler.insertFieldAt(pos,
					88, FieldCodeNames.fieldKeywords[38]);
			pos = currentField.getEndOffset(document);
			document.insertString(pos, "\t", attrs);
			pos += spaceChar.length();

			document.insertString(pos, atLabel, attrs);
			pos += atLabel.length();
			document.insertString(pos, " ", attrs);

			// Re-read because the tab, label and space typed before it have moved the page field.
			pos = anchorField.getEndOffset(document);
			//在域后面添加了空格
			document.insertString(pos, " ", attrs);
			pos++;

			document.insertString(pos, ofLabel, attrs);
			pos += ofLabel.length();

			// Applies the header/footer tab stops to the paragraph that holds the date.
			document.setParagraphAttributes(pos, 1, paraAttrs);
			//在插入datetime域的时候，前边加一个制表符
			document.insertString(pos, "\t", attrs);
			pos += spaceChar.length();

			//插入日期域
			currentField = fieldHandler.insertFieldAt(
					pos, 76, "DATE \\@ ");
			// The date field is the last item, so its end is the returned offset.
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.LABEL_PAGE_DATE)) {

			String spaceChar = "\t";
			String atLabel = HeaderFooterStrings.atLabel;
			String ofLabel = HeaderFooterStrings.pageLabel;

			//插入页码域
			anchorField = fieldHandler.insertFieldAt(pos, 55, FieldCodeNames.fieldKeywords[5]);

			pos = anchorField.getStartOffset(document);

			// Text is typed at the page field's start, so it lands before the field and shifts it.
			document.insertString(pos, HeaderFooterStrings.confidentialLabel, attrs);
			pos += HeaderFooterStrings.confidentialLabel.length();

			document.insertString(pos, "\t", attrs);
			pos += "\t".length();

			document.insertString(pos, atLabel + " ", attrs);
			pos += atLabel.length() + 1;

			// The page field end is taken again because the text typed before it moved it.
			pos = anchorField.getEndOffset(document);

			document.insertString(pos, " " + ofLabel, attrs);
			pos += " ".length() + ofLabel.length();

			document.setParagraphAttributes(pos, 1, paraAttrs);
			//在插入datetime域的时候，前边加一个制表符
			document.insertString(pos, "\t", attrs);
			pos += spaceChar.length();

			//插入日期域
			{
				currentField = fieldHandler.insertFieldAt(
								pos, 76, "DATE \\@ ");

				pos = currentField.getEndOffset(document);
				// Tab stops are also applied at the date field's end.
				document.setParagraphAttributes(pos, 1, paraAttrs);
			}

		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.CREATED_BY)) {

			// The label is the entry name with a colon, followed by a space, then the field.
			fieldName = AutoTextNames.CREATED_BY + ":";
			document.insertString(pos, fieldName + " ", attrs);
			pos += fieldName.length() + " ".length();

			currentField = fieldHandler.insertFieldAt(pos,
					88,
					FieldCodeNames.fieldKeywords[38]);
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.CREATED_ON)) {

			fieldName = AutoTextNames.CREATED_ON + ":";
			document.insertString(pos, fieldName + " ", attrs);
			pos += fieldName.length() + " ".length();

			currentField = fieldHandler.insertFieldAt(pos,
					75,
					"CREATEDATE \\@ \"\"");
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.FILE_NAME)) {

			currentField = fieldHandler.insertFieldAt(pos,
					91,
					FieldCodeNames.fieldKeywords[41]);
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.FILE_PATH)) {
			currentField = fieldHandler.insertFieldAt(pos,
					92,
					FieldCodeNames.fieldKeywords[42]);
			pos = currentField.getEndOffset(document);
		}


		else if (fieldName.equalsIgnoreCase(AutoTextNames.LAST_PRINTED)) {
			fieldName = AutoTextNames.LAST_PRINTED + ":";
			document.insertString(pos, fieldName + " ", attrs);
			pos += fieldName.length() + " ".length();

			currentField = fieldHandler.insertFieldAt(pos,
					78,
					"PRINTDATE \\@ \"\"");
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.LAST_SAVED_BY)) {
			fieldName = AutoTextNames.LAST_SAVED_BY + ":";
			document.insertString(pos, fieldName + " ", attrs);
			pos += fieldName.length() + " ".length();

			currentField = fieldHandler.insertFieldAt(pos,
					96,
					FieldCodeNames.fieldKeywords[46]);
			pos = currentField.getEndOffset(document);
		}

		else if (fieldName.equalsIgnoreCase(AutoTextNames.PAGE_X_OF_Y)) {
			//设置页码域
			String atLabel = HeaderFooterStrings.atLabel;
			String ofLabel = HeaderFooterStrings.pageLabel;
			String numberOf = HeaderFooterStrings.ofLabel;

			//插入页码域
			anchorField = fieldHandler.insertFieldAt(pos, 55, FieldCodeNames.fieldKeywords[5]);

			// For PAGE_X_OF_Y, the at-label goes before the page field, the labels between the two
			// fields, and the page label after the total-pages field.
			pos = anchorField.getStartOffset(document);

			document.insertString(pos, atLabel + " ", attrs);
			pos += atLabel.length() + 1;

			pos = anchorField.getEndOffset(document);

			document.insertString(pos, " " + ofLabel + " " + numberOf + " ", attrs);
			// The length sum equals the length of the string just inserted, so pos lands right
			// after it.
			pos += " ".length() + ofLabel.length() + " ".length() + numberOf.length() + " ".length();

			//插入总页数域
			currentField = fieldHandler.insertFieldAt(pos,
					98,
					FieldCodeNames.fieldKeywords[48]);
			pos = currentField.getEndOffset(document);

			document.insertString(pos, " " + ofLabel, attrs);
			pos += " ".length() + ofLabel.length();
		}
		else if (fieldName.equalsIgnoreCase(AutoTextNames.WORKSHEET_NAME)) {
			// Worksheet name field, inserted without any surrounding text.
			currentField = fieldHandler.insertFieldAt(pos,
					49,
					"WorksheetName");
			pos = currentField.getEndOffset(document);
		} else {
			// Unrecognised names are inserted as literal text.
			document.insertString(pos, fieldName, attrs);
			pos += fieldName.length();
		}

		if (f) {
			// Closes the annotation edit opened above; skipped when the position was not in an
			// annotation.
			annoutil.endAnnotationEdit(context, 0);
		}
		return pos;
	}

	/**
	 * attr_fld is changed in place when bold is set and must be an AttributeArraySet.
	 */
	public void applyField(String insertStr_fld, TextAttributes attr_fld,
			FieldNode fn) {
		// 插入
		String text = normalize(insertStr_fld);

		// 文本为空时插入默认文本
		if (text.equals("")) {
			// 加粗
			document.getAttributeStyleManager().setBold(
					(AttributeArraySet) attr_fld, true);
			text = defaultText;
		} else {
			// A non-empty text with no format index found is replaced by fallbackText.
			int index = FieldParser.findFormatIndex(insertStr_fld);
			if (index == -1) {
				document.getAttributeStyleManager().setBold(
						(AttributeArraySet) attr_fld, true);
				text = fallbackText;
			}
		}
		// The offset is kept in the position field before it is passed on.
		position = fn.getInsertOffset(document);
		// A new inserter is built, so the handlers and text pane are fetched afresh.
		new FieldInserter(document).insertField(position, text, attr_fld);
	}

	@Override
	public void dispose() {
		// Clears the references so this inserter no longer holds the document, pane or fields.
		document = null;
		context = null;
		fieldHandler = null;
		currentField = null;
		anchorField = null;
	}

	@Override
	public DocumentModel getDocument() {
		return null;
	}
}
