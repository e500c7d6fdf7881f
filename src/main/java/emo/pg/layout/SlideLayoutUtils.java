package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.hit.EditView;
import emo.i.effects.SpacingAttr;
import emo.draw.shape.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.pg.data.IndexListStore;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.event.SelectionEvent;
import emo.pg.layout2.GroupShape;
import emo.pg.layout2.ImageShape;
import emo.pg.model.LinkedElement;
import emo.pg.layout2.SlideLayout;
import emo.pg.layout2.Table;
import emo.pg.undo.CurrentSlideEdit;
import emo.pg.undo.InsertElementCommand;
import emo.pg.undo.LayoutEdit;
import emo.pg.undo.MediaObjectEdit;
import emo.pg.undo.ParagraphRowEdit;
import emo.pg.undo.ParaRowEdit;
import emo.pg.undo.ShapeEdit;
import emo.pg.undo.ViewRefreshEdit;
import emo.pg.undo.ZOrderEdit;
import emo.pg.view.AbstractSlideView;
import emo.pg.view.PageObjectController;
import emo.pg.view.PresentationView;
import emo.resource.text.pg.PlaceholderText;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.table.layout.SheetView;
import emo.table.data.convert.TableConverter;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.text.style2.UndoableEditor;
import emo.hit.EditorView;
import emo.wp.action.CharStyleCache;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.EditOps;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.ListPaster;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.CopyUtility;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.MUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.PositionManager;
import emo.wp.model.Text;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.InsertStringEdit;
import emo.wp.model.undo.SetParagraphAttributeEdit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import unnamed.Bounds;

public final class SlideLayoutUtils {

	public static boolean useClipAttrs;
	public static boolean bulkUpdate;
	public static CompoundEdit pendingEdit;
	private static boolean otherAttrEnabled;
	public static boolean recordUndo = true;

	public static int findColumnIndex(PresentationModel dataModel, int index) {
		if (index != 0) {
			DocumentModel doc = dataModel.getDocument5();
			long[] offset = new long[2];
			getSlideRange(doc, index - 1, offset);
			DocElement parentElement = doc.getSection(offset[1] - 1L);
			AuxSheet sheet = dataModel.getSheet();
			int gap = dataModel.getGap();
			int length = sheet.getColumnCount(gap);
			for (int i = length - 1; i >= 0; i--) {
				if (sheet.getDoorsUnit(gap, i) == parentElement) {
					return i + 1;
				}
			}
			return length - 1;
		}
		return 0;
	}

	public static int indexOfColumn(PresentationModel dataModel, DocElement element) {
		AuxSheet sheet = dataModel.getSheet();
		int gap = dataModel.getGap();
		int length = sheet.getColumnCount(gap);
		for (int i = length - 1; i >= 0; i--) {
			if (sheet.getDoorsUnit(gap, i) == element) {
				return i;
			}
		}
		return length - 1;
	}

	public static int countTopLevelParagraphs(DocumentModel doc) {
		int count = doc.getParagraphCount0(0L);
		int offset = MUtilities.getStartParagraphRow(doc, 0L);
		int result = 0;
		for (int i = 0; i < count; i++) {
			DocElement paragraph = DocDoorsKit.getElement(doc.getSysSheet(), offset + i, 0);
			if (doc.getAttributeStyleManager().getParaLevel(paragraph.getAttributes()) == 0) {
				result++;
			}
		}
		return result;
	}

	public static int getSectionIndexAt(DocumentModel doc, long offset) {
		return findSectionIndex(doc, offset, false);
	}

	/**
	 * 获取offset处在第几页上面，如果found为true，则offset位于页首时算作前一页
	 */
	public static int findSectionIndex(DocumentModel doc, long offset, boolean found) {
		int count = doc.getSectionCount(0L);
		int result = -1;
		AuxSheet dataSheet = doc.getSysSheet();
		int gap = findPresentationModel(dataSheet).getGap();
		AttrStyleManager manager = doc.getAttributeStyleManager();
		for (int i = 0; i < count; i++) {
			ComposeElement sectionElement = (ComposeElement) DocDoorsKit.getElement(dataSheet, gap, i);
			int startrow = sectionElement.getStartRow();
			DocElement paragraph = DocDoorsKit.getElement(dataSheet, startrow, 0);
			if (paragraph == null) {
				break;
			}
			boolean isTextPlaceHolder = manager.getParaLevel(paragraph) == 0;
			if (isTextPlaceHolder) {
				result++;
			}
			if (found ? offset <= paragraph.getStartOffset(doc) : offset < paragraph.getStartOffset(doc)) {
				result = result > 0 ? result - (isTextPlaceHolder ? 1 : 0) : result;
				break;
			}
		}
		return result;
	}

	public static long insertPlaceholderText(DocumentModel doc, Table field, long offset, int amount) {
		DocElement leaf = doc.getLeaf(offset);
		String fieldText;
		if (field.isFlagFalse()) {
			switch (amount) {
			case 1:
				fieldText = PlaceholderText.HEADER;
				break;
			case 3:
				fieldText = "<#>";
				break;
			case 4:
				fieldText = PlaceholderText.FOOTER;
				break;
			default:
				fieldText = PlaceholderText.DATE;
				break;
			}
		} else {
			switch (amount) {
			case 1:
				if (field.getTypeCode() == 5) {
					if (((ImageShape) field).getSourceShape() != null
							&& ((ImageShape) field).getSourceShape().isLinked()) {
						fieldText = ((ImageShape) field).getSourceShape().getAltText();
						break;
					}
					fieldText = " ";
					break;
				}
				fieldText = field.getAltText();
				break;
			case 3:
				fieldText = String.valueOf(field.getDocument().getFirstSlideNumber() + field.getSheetIndex());
				break;
			case 4:
				if (field.getTypeCode() == 5) {
					if (((ImageShape) field).getSourceShape() != null
							&& ((ImageShape) field).getSourceShape().isSplit()) {
						fieldText = ((ImageShape) field).getSourceShape().getLabel();
						break;
					}
					fieldText = " ";
					break;
				}
				fieldText = field.getLabel();
				break;
			default:
				if (field.getTypeCode() == 5) {
					if (((ImageShape) field).getSourceShape() != null
							&& ((ImageShape) field).getSourceShape().isWrapped()) {
						fieldText = ((ImageShape) field).getSourceShape().getText();
						break;
					}
					fieldText = " ";
					break;
				}
				fieldText = field.getText();
				break;
			}
		}
		if (fieldText != null && fieldText.length() == 0) {
			fieldText = " ";
		}
		doc.insertString(offset, fieldText, leaf.getAttributes());
		return fieldText.length() + offset;
	}

	public static CompoundEdit buildEditForElements(PresentationModel dataModel, Table[] deleties) {
		CompoundEdit edit = null;
		for (int i = 0; i < deleties.length; i++) {
			if (deleties[i] == null) {
				return edit;
			}
			deleties[i].getCellElements();
			deleties[i].setInUse(false);
			UndoableEdit shapeEdit = null;
			if (shapeEdit != null && !shapeEdit.isEmpty()) {
				if (edit == null) {
					edit = new CompoundEdit();
				}
				edit.addEdit(null);
			}
			if (deleties[i].getTypeCode() == 4) {
				UndoableEdit boardEdit = null;
				if (((SlideLayout) deleties[i]).getBoards() != null && boardEdit != null && !boardEdit.isEmpty()) {
					if (edit == null) {
						edit = new CompoundEdit();
					}
					edit.addEdit(null);
				}
				deleties[i].getOrCreateComposeElement()
						.getStartOffset(ContentTypes.getNotesEditor(dataModel).getDocument());
				UndoableEdit paragraphEdit = null;
				if (paragraphEdit != null && !paragraphEdit.isEmpty()) {
					if (edit == null) {
						edit = new CompoundEdit();
					}
					edit.addEdit(null);
				}
				IndexListStore indexList = dataModel.getCacheHolder();
				if (indexList != null) {
					// Custom shows list slides by id, the slide's slot in the slide row (getSheetIndex).
					CompoundEdit indexEdit = indexList.removeIndexFromLists(deleties[i].getSheetIndex());
					if (indexEdit != null && !indexEdit.isEmpty()) {
						if (edit == null) {
							edit = new CompoundEdit();
						}
						edit.addEdit(indexEdit);
					}
				}
			}
		}
		if (edit != null) {
			edit.end();
		}
		return edit;
	}

	/**
	 * 生成设置段落正文索引的Edit
	 */
	public static UndoableEdit createAttrEdit(ShapeObject object, int id) {
		CompoundEdit edit;
		if (object != null && object.getKind() == 7) {
			ShapeTextObject shapeText = (ShapeTextObject) object.getContent();
			ComposeElement composeElement = shapeText.getOrCreateElement();
			WpEditView view;
			if (shapeText.getComponentType() == 10) {
				view = findPresentationModel(object.getAuxSheet()).getViewPane().getOutlinePane();
			} else {
				view = shapeText.getEditorView();
			}
			DocumentModel doc = view.getDocument();
			UndoableEditor undoableEditor = view.getUndoManager();
			undoableEditor.startCollectEdit(2);
			AttributeArraySet attr = new AttributeArraySet();
			doc.getAttributeStyleManager().setParaBodyIndex(attr, id);
			((WPDocument) doc).msetSectionAttributes(composeElement.getStartOffset(doc), 1L, attr);
			edit = undoableEditor.endCollectEdit(2);
		} else {
			edit = null;
		}
		return edit;
	}

	/**
	 * 移动页面上的元素到大纲中
	 * @param supportShapeOBject 	页面中包含的元素
	 * @param dataModel				当前编辑的幻灯片模型
	 * @param currentPageIndex 	当前页的索引
	 * @param specifiedIndex 	目标位置：0 标题，1 标题之后，2 页末
	 * @param supportundo		是否已经开启了Undo收集
	 */
	public static UndoableEdit moveSlideElement(ShapeObject supportShapeOBject, PresentationModel dataModel,
			int currentPageIndex, int specifiedIndex, boolean supportundo) {
		WpEditView view = dataModel.getViewPane().getOutlinePane();
		UndoableEditor undoManager = view.getUndoManager();
		if (!supportundo) {
			undoManager.startCollectEdit(2);
		}
		view.stopViewUpdate();
		unsyncOutline(dataModel);
		ShapeTextObject shapeObject = (ShapeTextObject) supportShapeOBject.getContent();
		long[] offset = new long[2];
		DocumentModel doc = dataModel.getDocument5();
		getSlideRange(doc, currentPageIndex, offset);
		if (doc.getUndoFlag()) {
		}
		if (specifiedIndex == 0) {
			if (shapeObject.getComponentType() == 14) {
				ComposeElement element = shapeObject.getOrCreateElement();
				ClipItem clipItem = ClipboardManager2.newItem();
				DocumentModel titleDoc = ShapeTextObject.getEditor2(dataModel.getSheet(),
						shapeObject.getComponentType()).getDocument();
				long len = element.getLength(titleDoc);
				if (len > 1L) {
					titleDoc.copy(element.getStartOffset(titleDoc), len, clipItem);
					doc.paste(offset[0], clipItem);
					((WPDocument) titleDoc).mremove(element.getStartOffset(titleDoc), len - 1L);
					((WPDocument) doc).mremove(offset[0] + len - 1L, 1L);
				} else {
					DocElement leaf = doc.getLeaf(offset[0]);
					long elementOffset = element.getStartOffset(titleDoc);
					leaf.setAttrsID(titleDoc.getLeaf(elementOffset).getAttrsID(), doc);
					doc.getParagraph(offset[0]).setAttrsID(titleDoc.getParagraph(elementOffset).getAttrsID(), doc);
				}
				shapeObject.setComponentType(10);
				shapeObject.setElementAndState((ComposeElement) doc.getSection(offset[0]), null);
			}
		} else {
			boolean flag;
			boolean endl;
			int paraRow;
			long position;
			if (specifiedIndex == 1) {
				position = doc.getParagraph(offset[0]).getEndOffset(doc);
				flag = false;
				endl = false;
				paraRow = 0;
			} else {
				if (doc.getUndoFlag()) {
					doc.fireUndoableEditUpdate(new LayoutEdit(supportShapeOBject, true));
				}
				position = offset[1];
				ComposeElement outlineelement = (ComposeElement) doc.getSection(position);
				endl = position == doc.getLength(0L);
				DocElement paragraph = doc.getParagraph(position - 1L);
				flag = doc.getAttributeStyleManager().getParaLevel(paragraph) > 0;
				paraRow = outlineelement.getEndParaRow(doc);
			}
			if (shapeObject.getComponentType() == 14) {
				ComposeElement outelement = shapeObject.getOrCreateElement();
				DocumentModel titleDoc = ShapeTextObject.getEditor2(dataModel.getSheet(),
						shapeObject.getComponentType()).getDocument();
				long len = outelement.getLength(titleDoc);
				if (len == 1L) {
					view.resumeViewUpdate();
					syncOutline(dataModel);
					if (!supportundo) {
						undoManager.endCollectEdit(2);
					}
					return null;
				}
				ClipItem clip = ClipboardManager2.newItem();
				titleDoc.copy(outelement.getStartOffset(titleDoc), len, clip);
				recordUndo = false;
				doc.paste(position, clip);
				recordUndo = true;
				((WPDocument) titleDoc).mremove(outelement.getStartOffset(titleDoc), len - 1L);
				if (specifiedIndex == 2) {
					ComposeElement newOutLineElement;
					if (endl) {
						ComposeElement outelement1 = (ComposeElement) doc.getSection(position);
						int sp = outelement1.getEndParaRow(doc);
						outelement1.setEndParaRow(paraRow);
						newOutLineElement = (ComposeElement) MUtilities.createSectionElement(doc,
								shapeObject.getOrCreateElement().getAttributes(), paraRow, sp);
					} else {
						ComposeElement outelement1 = (ComposeElement) doc.getSection(position);
						int rows = outelement1.getEndParaRow(doc) - paraRow;
						int stRow = outelement1.getStartParaRow(doc);
						outelement1.setStartParaRow(stRow + rows);
						newOutLineElement = (ComposeElement) MUtilities.createSectionElement(doc,
								shapeObject.getOrCreateElement().getAttributes(), stRow, rows + stRow);
					}
					int index = findColumnIndex(dataModel, currentPageIndex) + (flag ? 2 : 1);
					DocDoorsKit.replace(doc, doc.getSysSheet(), dataModel.getGap(), index, 0,
							new Object[] { newOutLineElement });
					if (doc.getUndoFlag()) {
						doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, newOutLineElement, index));
					}
				} else {
					splitSections(doc);
				}
				shapeObject.setComponentType(10);
				shapeObject.setElementAndState((ComposeElement) doc.getSection(position), null);
				shapeObject.setAuxElement(outelement);
			}
			if (currentPageIndex == dataModel.getPageCountValue() - 1) {
				refreshSlide(currentPageIndex, dataModel);
				if (doc.getUndoFlag()) {
					doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel, currentPageIndex, false));
				}
			} else {
				refreshSlide(currentPageIndex + 1, dataModel);
				if (doc.getUndoFlag()) {
					doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel,
							new int[] { currentPageIndex, currentPageIndex + 1 }, false));
				}
			}
		}
		ContentTypes.updateFields(doc, supportShapeOBject);
		view.resumeViewUpdate();
		syncOutline(dataModel);
		return !supportundo ? undoManager.endCollectEdit(2) : null;
	}

	public static UndoableEdit extractShapeText(PresentationModel dataModel, ShapeObject shapeObject) {
		if (dataModel == null || shapeObject == null || !(shapeObject.getContent() instanceof ShapeTextObject)) {
			return null;
		}
		ShapeTextObject textObject = (ShapeTextObject) shapeObject.getContent();
		if (textObject.getComponentType() == 14) {
			return null;
		}
		WpEditView view = dataModel.getViewPane().getOutlinePane();
		view.stopViewUpdate();
		UndoableEditor undoManager = view.getUndoManager();
		undoManager.startCollectEdit(2);

		ComposeElement composeElement = textObject.getOrCreateElement();
		applyPageStyle(dataModel.getSheet(), shapeObject, ((SlideLayout) shapeObject.getOwner()).getSourceSlide());

		DocumentModel doc = dataModel.getDocument5();
		long startOffset = composeElement.getStartOffset(doc);
		long endOffset = composeElement.getEndOffset(doc);

		ClipItem item = ClipboardManager2.newItem();
		doc.copy(startOffset, endOffset - startOffset, item);

		DocumentModel shapeDoc = textObject.getEditorView().getDocument();
		ComposeElement textElement = textObject.getOrCreateElement();
		shapeDoc.paste(textElement.getStartOffset(shapeDoc), item);
		shapeDoc.remove(textElement.getEndOffset(shapeDoc) - 2L, 1L);

		LayoutUpdater.layoutObject(shapeObject, dataModel.getListenerHost().getView());
		((WPDocument) doc).mremove(startOffset, endOffset - startOffset);

		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new LayoutEdit(shapeObject, false));
		}
		dataModel.getViewPane().getOutlinePane().resumeViewUpdate();
		return undoManager.endCollectEdit(2);
	}

	public static PresentationModel findPresentationModel(AuxSheet auxSheet) {
		Object data = auxSheet.getMainSheet().getDoorsUnit(100, 0);
		return data instanceof PresentationModel ? (PresentationModel) data : null;
	}

	/**
	 * 粘贴时清理剪贴板元素上的属性
	 */
	public static DocElement applyClipAttributes(DocElement element, DocumentModel doc, WPClipItemInfo info) {
		SheetData2 sheetData = doc.getSysSheet().getParent().getEditor();
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		if (element.getElementType() == 111) {
			int tmp = ((ParagraphElement) element).getSharedAttrIndex();
			short[] attrs = sheetData.cellArray(268435469, tmp);
			boolean hasPosition = AttrStyleHelper.containsAttribute(attrs, -328);
			int styleID65489 = AttrStyleHelper.findAttributeValue(attrs, -311);
			int rowIndex = AttrStyleHelper.findAttributeValue(attrs, 145);
			Object obj;
			short[] styles;
			if (rowIndex >= 0 && info.getApptype() != 2
					&& (obj = sheetData.cellValue(536870969, rowIndex)) instanceof short[]
					&& ((short[]) obj).length > 0) {
				styles = (short[]) obj;
			} else {
				styles = null;
			}
			if (styleID65489 == -48 || styleID65489 == 1) {
				tmp = sheetData.addToCell(268435469, tmp, -311);
				element.setAttrsID(tmp, doc);
			}
			if (hasPosition) {
				tmp = sheetData.addToCell(268435469, tmp, -328);
				element.setAttrsID(tmp, doc);
			}
			if (styles != null) {
				if (useClipAttrs) {
					element.setAttrsID(sheetData.addToCell(268435469, tmp, 145), doc);
				} else {
					short[] copy = styles.clone();
					int count = AttrStyleHelper.countAttrEntries(copy);
					boolean styleChanged;
					if (count > 0) {
						styleChanged = false;
						for (int i = 0; i < count; i++) {
							if (AttrStyleHelper.getKeyAt(copy, i) == 4) {
								AttrStyleHelper.setValueAt(copy, i, 0);
								styleChanged = true;
							}
						}
					} else {
						styleChanged = false;
					}
					if (styleChanged) {
						element.setAttrsID(sheetData.nopKey(268435469, tmp, 145,
								sheetData.internCell(copy, 536870969)), doc);
					}
				}
			}
			attributeStyleManager.resetAttrMemory();
		} else if (element.getElementType() == 1) {
			Text text = (Text) element;
			char[] chars = text.getChars();
			if (chars != null && chars.length == 1
					&& (chars[0] == '\b' || chars[0] == '\u0006' || chars[0] == '\u0005'
							|| chars[0] == '\u0001' || chars[0] == '\u0002')) {
				chars[0] = ' ';
				text.setOthers(null);
			}
			for (int i = 0; i < chars.length; i++) {
				char c = chars[i];
				if (c == '\u000e' || c == '\u000f') {
					chars[i] = ' ';
				}
				if (c == '\f') {
					chars[i] = '\r';
				}
			}
			int sharedIndex = text.getSharedAttrIndex();
			short[] attrs = sheetData.cellArray(268435470, sharedIndex);
			boolean v16040 = AttrStyleHelper.containsAttribute(attrs, 16040);
			int tmp;
			if (AttrStyleHelper.findAttributeValue(attrs, -294) == 1) {
				tmp = sheetData.addToCell(268435470, sharedIndex, -294);
			} else {
				tmp = sharedIndex;
			}
			if (v16040) {
				tmp = sheetData.addToCell(268435470, tmp, 16040);
			}
			if (otherAttrEnabled) {
				short[] textAttr = text.getOthers();
				if (textAttr != null) {
					text.setOtherAttr(AttrStyleHelper.removeAttribute(
							AttrStyleHelper.removeAttribute(textAttr, 16370), -265));
				}
			} else {
				short[] textAttr = text.getOthers();
				if (textAttr != null) {
					int frameIndex = AttrStyleHelper.findAttributeValue(textAttr, 16370);
					if (frameIndex > 0) {
						AuxSheet auxSheet = info.getClipBinder().getSheet(info.getAusSheetID());
						if (auxSheet != null && auxSheet.getCellObject(86, frameIndex) != null) {
							text.setOtherAttr(AttrStyleHelper.removeAttribute(
									AttrStyleHelper.removeAttribute(textAttr, 16370), -265));
						}
					}
				}
			}
			element.setAttrsID(tmp < 0 ? attributeStyleManager.createElementAttrs(-1, 268435470) : tmp, doc);
			attributeStyleManager.resetAttrMemory();
		}
		return element;
	}

	public static ComposeElement createNoteElement(int typeCode, DocumentModel doc, final char chars[]) {
		DocElement ele = MUtilities.createLeafElement(doc, null, chars);
		AuxSheet sysSheet = doc.getAuxSheet();
		ComposeElement element = (ComposeElement) MUtilities.createRangeElement(doc, sysSheet);
		int index = element.getStartParaRow(doc);
		AttributeArraySet paraAttr = new AttributeArraySet();
		int styleID = getPresentationModel(doc).getLayoutHelper().getStyleIndex("NOTE" + String.valueOf(1), null);
		doc.getAttributeStyleManager().setBasedStyle(paraAttr, styleID);
		DocDoorsKit.setData(doc, sysSheet, index, 0, MUtilities.createParagraphElement(doc, paraAttr, 0L, 1L));
		DocDoorsKit.setData(doc, sysSheet, index, 1, ele);
		element.setDataByPointer(doc, sysSheet);
		return element;
	}

	public static ComposeElement createAuxElement(DocumentModel doc, int newOffsert) {
		AuxSheet sysSheet = doc.getAuxSheet();
		int attr = doc.getAttributeStyleManager().createElementAttrs(-1, 268435468);
		ComposeElement element = new ComposeElement(sysSheet, -1, -1, attr, (short) 350);
		DocDoorsKit.allocateRange(sysSheet, element, newOffsert, 2);
		return element;
	}

	public static StringBuffer buildNumberedText(DocumentModel doc, long offset, String text) {
		DocElement paragraph = doc.getParagraph(offset);
		boolean isTitle = doc.getAttributeStyleManager().getParaLevel(paragraph) == 0;
		StringBuffer sb;
		if (isTitle) {
			String pattern = String.valueOf(normalizeLineBreaks(text.toCharArray(), true));
			sb = new StringBuffer(pattern);
		} else {
			String pattern = String.valueOf(normalizeLineBreaks(text.toCharArray(), false));
			sb = new StringBuffer(pattern);
		}
		return sb;
	}

	public static void clearCellAttrs(int ausSheetRow, AuxSheet auxSheet) {
		Object cellObject = auxSheet.getCellObject(50, ausSheetRow);
		if (cellObject != null) {
			short[] attrs = (short[]) cellObject;
			if (AttrStyleHelper.containsAttribute(attrs, -10)) {
				int numPos = AttrStyleHelper.findAttributeValue(attrs, -10);
				if (numPos >= 0) {
					auxSheet.modifyCellObject(52, numPos, null);
					auxSheet.modifyCellObject(53, numPos, null);
				}
			}
			auxSheet.modifyCellObject(50, ausSheetRow, null);
		}
	}

	/**
	 * Binds every slide again to its outline sections (refreshSlide for each, in order), after an
	 * outline edit whose removal can shift the sections of the slides behind it (PresentationUtil,
	 * when a placeholder's outline text is taken out).
	 */
	public static void bulkUpdate(PresentationModel dataModel) {
		if (dataModel == null) {
			return;
		}
		for (int i = 0, count = dataModel.getPageCountValue(); i < count; i++) {
			refreshSlide(i, dataModel);
		}
	}

	public static void refreshSlide(int index, PresentationModel dataModel) {
		if (index < 0 || index >= dataModel.getPageCountValue()) {
			return;
		}
		DocumentModel doc = dataModel.getDocument5();
		SlideLayout slide = dataModel.getPageAt(index);
		if (slide == null || doc == null) {
			return;
		}
		AttrStyleManager manager = doc.getAttributeStyleManager();
		ShapeObject titleShape = slide.findTitleCell();
		int column = findColumnIndex(dataModel, index);
		if (titleShape != null) {
			ShapeTextObject titleText = (ShapeTextObject) titleShape.getContent();
			if (titleText != null) {
				titleText.setComponentType(10);
				ComposeElement titleElement = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(),
						dataModel.getGap(), column);
				if (titleElement == null) {
					return;
				}
				DocElement element = DocDoorsKit.getElement(doc.getSysSheet(), titleElement.getStartParaRow(doc), 0);
				// 若标题段落没有有效样式，则设置为版式的标题样式
				if (manager.getBasedStyle(element.getAttributes()) <= 0) {
					AttributeArraySet attrs = new AttributeArraySet();
					String name = new StringBuilder().append(slide.getOwnerElementIndex() == 1 ? "TITLE" : "SLIDE")
							.append(String.valueOf(0)).toString();
					manager.setBasedStyle(attrs, dataModel.getLayoutHelper().getStyleIndex(name, slide.getSourceSlide()));
					((WPDocument) doc).msetParagraphAttributes(element.getStartOffset(doc), 1L, attrs);
				}
				int direction = SpacingAttr.getFirstLineIndent(titleShape.getAttrStore(), titleShape.getTypeCodeF(),
						titleShape.getAutoShapeIndex());
				if (direction != manager.getTextDirection(titleElement)) {
					AttributeArraySet attrs = new AttributeArraySet();
					manager.setTextDirection(attrs, direction);
					((WPDocument) doc).msetSectionAttributes(titleElement.getStartOffset(doc), 1L, attrs);
				}
				FlowLayoutBlock state = titleText.getLayoutBlock();
				titleText.setElementAndState(titleElement, state);
				if (state != null) {
					state.setElement(titleElement);
					state.setDocument(titleText.getEditorView().getDocument());
					state.relayout();
					if (ContentTypes.updateFields(doc, titleShape)) {
						state.relayout();
					}
				} else {
					ContentTypes.updateFields(doc, titleShape);
				}
				LayoutUpdater.layoutObjectMode(titleShape, dataModel.getListenerHost().getView(), 1);
			}
		}
		ShapeObject bodyShape = slide.findPrimaryCell();
		ShapeObject sidebarShap = slide.findSecondaryCell();
		if (bodyShape == sidebarShap) {
			bodyShape = null;
		}
		int gap = column + 1;
		ComposeElement element = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(), dataModel.getGap(), gap);
		if (element == null || manager.getParaLevel(DocDoorsKit.getElement(doc.getSysSheet(),
				element.getStartParaRow(doc), 0).getAttributes()) <= 0) {
			applyPageStyle(doc.getAuxSheet(), bodyShape, slide.getSourceSlide());
			applyPageStyle(doc.getAuxSheet(), sidebarShap, slide.getSourceSlide());
			return;
		}

		gap++;
		ComposeElement nextElement = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(), dataModel.getGap(), gap);
		int cp = manager.getParaBodyIndex(element);
		int flag;
		if (slide.getOwnerInfo().hasIndexedBodies() && (cp == 1 || cp == 2)) {
			if (cp == 1) {
				if (nextElement != null && manager.getParaLevel(DocDoorsKit.getElement(doc.getSysSheet(),
						nextElement.getStartParaRow(doc), 0).getAttributes()) > 0) {
					flag = 2;
				} else {
					flag = 1;
				}
			} else {
				flag = 3;
			}
		} else {
			flag = 0;
		}
		if (flag != 0 && flag != 1 && flag != 2 || bodyShape == null) {
			applyPageStyle(doc.getAuxSheet(), bodyShape, slide.getSourceSlide());
		} else {
			ShapeTextObject bodyText = (ShapeTextObject) bodyShape.getContent();
			if (bodyText.getComponentType() == 14) {
				bodyText.setAuxElement(bodyText.getOrCreateElement());
			}
			int direction = SpacingAttr.getFirstLineIndent(bodyShape.getAttrStore(), bodyShape.getTypeCodeF(),
					bodyShape.getAutoShapeIndex());
			if (direction != manager.getTextDirection(element)) {
				AttributeArraySet attrs = new AttributeArraySet();
				manager.setTextDirection(attrs, direction);
				((WPDocument) doc).msetSectionAttributes(element.getStartOffset(doc), 1L, attrs);
			}
			FlowLayoutBlock state = bodyText.getLayoutBlock();
			bodyText.setElementAndState(element, state);
			bodyText.setComponentType(10);
			if (state != null) {
				state.setElement(element);
				state.setDocument(bodyText.getEditorView().getDocument());
				state.relayout();
				if (ContentTypes.updateFields(doc, bodyShape)) {
					state.relayout();
				}
			} else {
				ContentTypes.updateFields(doc, bodyShape);
			}
			LayoutUpdater.layoutObjectMode(bodyShape, dataModel.getListenerHost().getView(), 1);
		}
		if (flag != 3 && flag != 2 && bodyShape != null || sidebarShap == null) {
			applyPageStyle(doc.getAuxSheet(), sidebarShap, slide.getSourceSlide());
			return;
		}
		ShapeTextObject sidebarText = (ShapeTextObject) sidebarShap.getContent();
		if (sidebarText.getComponentType() == 14) {
			sidebarText.setAuxElement(sidebarText.getOrCreateElement());
		}
		if (flag == 3 || bodyShape == null) {
			nextElement = element;
		}
		int direction = SpacingAttr.getFirstLineIndent(sidebarShap.getAttrStore(), sidebarShap.getTypeCodeF(),
				sidebarShap.getAutoShapeIndex());
		if (direction != manager.getTextDirection(nextElement)) {
			AttributeArraySet attrs = new AttributeArraySet();
			manager.setTextDirection(attrs, direction);
			((WPDocument) doc).msetSectionAttributes(nextElement.getStartOffset(doc), 1L, attrs);
		}
		FlowLayoutBlock state = sidebarText.getLayoutBlock();
		sidebarText.setElementAndState(nextElement, state);
		sidebarText.setComponentType(10);
		if (state != null) {
			state.setDocument(sidebarText.getEditorView().getDocument());
			state.setElement(sidebarText.getOrCreateElement());
			state.relayout();
			if (ContentTypes.updateFields(doc, sidebarShap)) {
				state.relayout();
			}
		} else {
			ContentTypes.updateFields(doc, sidebarShap);
		}
		LayoutUpdater.layoutObjectMode(sidebarShap, dataModel.getListenerHost().getView(), 1);
	}

	/**
	 * 为offset所在段落创建缺少的标题或正文对象
	 */
	private static void createMissingShape(long offset, DocumentModel doc) {
		AttrStyleManager manager = doc.getAttributeStyleManager();
		SlideLayout outline = getPresentationModel(doc).getPageAt(getSectionIndexAt(doc, offset));
		if (outline != null) {
			if (manager.getParaLevel(doc.getParagraph(offset).getAttributes()) == 0) {
				if (outline.findTitleCell() == null) {
					int index = outline.getCellCount();
					ShapeObject shape = outline.addComposeBox((ComposeElement) doc.getSection(offset));
					doc.fireUndoableEditUpdate(new MediaObjectEdit(outline, shape, index));
				}
			} else if (outline.findPrimaryCell() == null) {
				int index = outline.getCellCount();
				ShapeObject shape = outline.addComposeElement((ComposeElement) doc.getSection(offset), 1);
				doc.fireUndoableEditUpdate(new MediaObjectEdit(outline, shape, index));
			}
		}
	}

	/**
	 * 复制段落样式列表到剪贴板信息
	 */
	public static final void copyStyleList(SheetContext editor, DocumentModel doc, long offset, long length,
			WPClipItemInfo info) {
		long endOffset = offset + (length > 0L ? length - 1L : 0L);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		ArrayList<Integer> basedStyleList = info.getBasedStyleList();
		ArrayList<Integer> stylecolList = info.getStylecolList();
		ArrayList<Integer> styleListIndex = info.getStyleListIndex();
		ArrayList styleListNewIndex = info.getStyleListNewIndex();
		while (offset <= endOffset) {
			DocElement paragraph = doc.getParagraph(offset);
			offset = paragraph.getEndOffset(doc);
			int styleId = attributeStyleManager.getBasedStyle(paragraph.getAttributes());
			if (!basedStyleList.contains(styleId)) {
				short[] attrs = attributeStyleManager.getStyle(styleId);
				if (attrs != null) {
					int parentId = attributeStyleManager.getAttribute(attrs, -307);
					while (parentId != Integer.MIN_VALUE) {
						short[] parentAttrs = attributeStyleManager.getStyle(parentId);
						if (parentAttrs != null) {
							attrs = emo.text.style2.ClipSupport.mergeAttributes(parentAttrs, attrs);
							parentId = attributeStyleManager.getAttribute(parentAttrs, -307);
							continue;
						}
						parentId = Integer.MIN_VALUE;
					}
					short[] styleAttrs = AttrStyleHelper.removeAttribute(attrs, -307);
					int listindex;
					if (AttrStyleHelper.findAttributeValue(styleAttrs, -312) == 1) {
						listindex = -1;
					} else {
						listindex = AttrStyleHelper.findAttributeValue(styleAttrs, -10);
					}
					// 查找是否已有相同的编号索引
					int found = 0;
					int sizeStyle = styleListIndex.size();
					while (true) {
						if (found >= sizeStyle) {
							found = -1;
							break;
						}
						if (styleListIndex.get(found).intValue() == listindex) {
							break;
						}
						found++;
					}
					styleListIndex.add(Integer.valueOf(listindex));
					if (found != -1) {
						styleListNewIndex.add(styleListNewIndex.get(found));
					} else if (!BulletUtils.isValidBullet(doc, listindex)) {
						styleListNewIndex.add(Integer.valueOf(-1));
					} else {
						styleListNewIndex.add(Integer.valueOf(BulletListHandler.copyItem(doc, listindex, info)));
					}
					int attrIdex = DocDoorsKit.getAttrLib(doc).internCell(styleAttrs, 268435469);
					int colorIndex = SheetData2.transferCellIdx(DocDoorsKit.getAttrLib(doc), editor.getEditor(),
							268435469, attrIdex, -1, 268435456);
					basedStyleList.add(Integer.valueOf(styleId));
					stylecolList.add(Integer.valueOf(colorIndex));
				}
			}
		}
		int lastStyleId = attributeStyleManager.getBasedStyle(doc.getParagraph(endOffset).getAttributes());
		if (attributeStyleManager.getStyle(lastStyleId) != null) {
			info.setLastParabaseStyle(lastStyleId);
		}
	}

	public static void clearAuxAttributes(AuxSheet ausSheet, int row) {
		AuxSheet sysSheet = ausSheet.getAuxSheet();
		for (int i = 0; i < 9; i++) {
			AttrStyleHelper.putAttribute((short[]) sysSheet.getCellObject(50, row + i), -307, row + i + 9);
		}
	}

	/**
	 * 应用幻灯片样式
	 */
	public static void applyPageStyle(AuxSheet auxSheet, ShapeObject element, GroupShape layout) {
		if (element == null || layout == null) {
			return;
		}
		ObjectEditor constent = element.getContent();
		if (!(constent instanceof ShapeTextObject)) {
			return;
		}
		ShapeTextObject shapeText = (ShapeTextObject) constent;
		ComposeElement ele = shapeText.getElement();
		if (shapeText.getComponentType() == 14 && ele != null) {
			return;
		}
		ComposeElement auxEle = shapeText.getAuxElement();
		if (auxEle != null) {
			FlowLayoutBlock block = shapeText.getLayoutBlock();
			shapeText.setElementAndState(auxEle, block);
			shapeText.setAuxElement((ComposeElement) null);
			shapeText.setComponentType(14);
			DocumentModel modle = shapeText.getEditorView().getDocument();
			if (block != null) {
				block.setDocument(modle);
				block.setElement(auxEle);
				block.relayout();
			}
			boolean flag = false;
			AttrStyleManager attributeStyleManager = modle.getAttributeStyleManager();
			if (ele != null && ele.getAttributes(modle) != null) {
				auxEle.setAttrsID(ele.getAttrsID(), modle);
				DocElement temp01 = DocDoorsKit.getElement(modle.getAuxSheet(), auxEle.getStartParaRow(modle), 0);
				DocElement temp02 = DocDoorsKit.getElement(modle.getSysSheet(), ele.getStartParaRow(modle), 0);
				if (temp02 != null && temp01 != null && !attributeStyleManager.isParaPGHidden(temp02)
						&& attributeStyleManager.getParaLevel(temp02) > 0) {
					temp01.setAttrsID(temp02.getAttrsID(), modle);
					flag = true;
				} else if (temp01 != null) {
					AttributeArraySet attrs = new AttributeArraySet();
					attributeStyleManager.setBasedStyle(attrs, getPresentationModel(modle).getLayoutHelper()
							.getStyleIndex(new StringBuilder().append(element.getShapeType() == 16 ? "TITLE" : "SLIDE")
									.append(String.valueOf(1)).toString(), layout));
					modle.setParagraphAttributes(temp01.getStartOffset(modle), 1L, attrs);
					flag = true;
				}
			}
			int direction = SpacingAttr.getFirstLineIndent(element.getAttrStore(), element.getTypeCodeF(),
					element.getAutoShapeIndex());
			if (direction != attributeStyleManager.getTextDirection(auxEle)) {
				AttributeArraySet attrs = new AttributeArraySet();
				attributeStyleManager.setTextDirection(attrs, direction);
				((WPDocument) modle).msetSectionAttributes(auxEle.getStartOffset(modle), 1L, attrs);
				flag = true;
			}
			if (flag | ContentTypes.updateFields(modle, element) && block != null) {
				block.relayout();
			}
			LayoutUpdater.layoutObjectMode(element, getPresentationModel(modle).getListenerHost().getView(), 2);
			clearActiveBlock(block, 10, modle.getSysSheet());
		} else {
			DocumentModel document01 = ShapeTextObject.getEditor2(auxSheet, 14).getDocument();
			TextAttributes leafAttrs = null;
			TextAttributes paraAttrs;
			if (ele != null) {
				DocElement leaf = DocDoorsKit.getElement(document01.getSysSheet(), ele.getStartParaRow(document01), 1);
				if (leaf != null) {
					leafAttrs = leaf.getAttributes();
				}
				DocElement paragraph = DocDoorsKit.getElement(document01.getSysSheet(),
						ele.getStartParaRow(document01), 0);
				if (paragraph != null) {
					paraAttrs = paragraph.getAttributes();
				} else {
					paraAttrs = null;
				}
			} else {
				leafAttrs = null;
				paraAttrs = null;
			}
			AttributeArraySet attrs = new AttributeArraySet();
			if (paraAttrs != null) {
				attrs.setAttributes((short[]) paraAttrs.getAttributes(document01).clone());
			}
			int id = getPresentationModel(document01).getLayoutHelper()
					.getStyleIndex(new StringBuilder().append(element.getShapeType() == 16 ? "TITLE" : "SLIDE")
							.append(String.valueOf(1)).toString(), layout);
			document01.getAttributeStyleManager().setBasedStyle(attrs, id);
			ComposeElement paragraphElement = (ComposeElement) MUtilities.allocateRange(14, document01);
			((WPDocument) document01).msetParagraphAttributes(paragraphElement.getStartOffset(document01), 1L, attrs);
			if (leafAttrs != null) {
				AttributeArraySet leafSet = new AttributeArraySet(leafAttrs.getAttributes(document01));
				leafSet.removeAttribute(-277);
				leafSet.removeAttribute(-278);
				((WPDocument) document01).msetLeafAttributes(paragraphElement.getStartOffset(document01), 1L, leafSet);
			}
			if (ele != null) {
				paragraphElement.setAttrsID(ele.getAttrsID(), document01);
			}
			if (shapeText.getElement() == null) {
				shapeText.setElementAndState(paragraphElement, null);
			} else {
				FlowLayoutBlock layoutState = shapeText.getLayoutBlock();
				shapeText.setComponentType(14);
				shapeText.setElementAndState(paragraphElement, layoutState);
				DocumentModel modle = shapeText.getEditorView().getDocument();
				if (layoutState != null) {
					layoutState.setElement(paragraphElement);
					layoutState.setDocument(modle);
					layoutState.relayout();
				}
				boolean changed2 = ContentTypes.updateFields(modle, element);
				int direction = SpacingAttr.getFirstLineIndent(element.getAttrStore(), element.getTypeCodeF(),
						element.getAutoShapeIndex());
				if (direction != modle.getAttributeStyleManager().getTextDirection(paragraphElement)) {
					AttributeArraySet directionAttrs = new AttributeArraySet();
					modle.getAttributeStyleManager().setTextDirection(directionAttrs, direction);
					((WPDocument) modle).msetSectionAttributes(paragraphElement.getStartOffset(modle), 1L,
							directionAttrs);
					changed2 = true;
				}
				if (changed2 && layoutState != null) {
					layoutState.relayout();
				}
				LayoutUpdater.layoutObjectMode(element, getPresentationModel(modle).getListenerHost().getView(), 2);
				clearActiveBlock(layoutState, 10, modle.getSysSheet());
			}
		}
	}

	public static void updateShapeProperties(ShapeObject element, EditView view, boolean usemode) {
		ShapeTextObject shapeText = (ShapeTextObject) element.getContent();
		SheetData2 data = element.getAttrStore();
		int cp = element.getTypeCodeF();
		element.setAutoShapeIndex(SpacingAttr.setKeepTogether(data, cp, SpacingAttr.setAutoSpacing(data, cp,
				SpacingAttr.setDoubleLine(data, cp, element.getAutoShapeIndex(), true), true), usemode));
		DocumentModel document = ShapeTextObject.getEditor2(shapeText.getAuxSheet(), shapeText.getComponentType())
				.getDocument();
		AttributeArraySet attrs = new AttributeArraySet();
		int styleID = getPresentationModel(document).getLayoutHelper().getStyleIndex("SHAPE" + String.valueOf(1), null);
		document.getAttributeStyleManager().setBasedStyle(attrs, styleID);
		document.setParagraphAttributes(shapeText.getOrCreateElement().getStartOffset(document), 1L, attrs);
		FlowLayoutBlock layoutStateCopy = shapeText.ensureEditState();
		layoutStateCopy.setDocument(document);
		shapeText.refreshAlignment();
		layoutStateCopy.setDocument(document);
	}

	/**
	 * 应用幻灯片内容样式
	 * @param element 文本元素
	 * @param layout	页面版式
	 */
	public static void applyBodyStyle(ShapeObject element, SlideLayout layout) {
		// Body placeholders only (alt kinds 14/16/18, the master's second handle): their outline
		// levels are rebased on the slide's TITLE or SLIDE rows below; titles keep their own.
		if (PresentationUtil.isAltShape(element) && (element.getContent() instanceof ShapeTextObject)) {
			ShapeTextObject textObject = (ShapeTextObject) element.getContent();
			DocumentModel doc = textObject.getEditorView().getDocument();
			ComposeElement comEle = textObject.getOrCreateElement();
			AuxSheet auxSeet = comEle.getSheet();
			int startRow = comEle.getStartParaRow(doc);
			int endRow = comEle.getEndParaRow(doc);
			AttrStyleManager manager = doc.getAttributeStyleManager();
			AttributeArraySet attributes = new AttributeArraySet();
			int index = layout.getSourceSlide().getStyleIndex();
			if (layout.getOwnerElementIndex() == 0) {
				index += 9;
			}
			for (int i = startRow; i < endRow; i++) {
				DocElement paragraphElement = DocDoorsKit.getElement(auxSeet, i, 0);
				int id = manager.getBasedStyle(paragraphElement.getAttributes()) % 18;
				if (id >= 9) {
					id -= 9;
				}
				manager.setBasedStyle(attributes, id + index);
				paragraphElement.setAttrsID(manager.addAttrToElement(paragraphElement, null, attributes), doc);
				manager.resetAttrMemory();
			}
		}
	}

	/**
	 * 空文本对象进入或退出编辑时，同步大纲中对应的隐藏段落
	 */
	public static void processSlideEdit(ShapeObject element, AbstractSlideView slideView, boolean edit) {
		ShapeTextObject shapeText = (ShapeTextObject) element.getContent();
		if (edit && shapeText.getComponentType() == 10) {
			return;
		}
		PresentationModel dataModel = findPresentationModel(element.getAuxSheet());
		WpEditView editorView = ShapeTextObject.getEditor2(dataModel.getSheet(), edit ? 14 : 10);
		DocumentModel docMode = editorView.getDocument();
		ComposeElement composeElement = shapeText.getOrCreateElement();
		if (composeElement.getLength(docMode) != 1L) {
			return;
		}
		AuxSheet dataSheet = docMode.getSysSheet();
		boolean bodyChanged = dataSheet.isMustSave();
		boolean bmSChanged = dataSheet.isMSMustSave();
		AttrStyleManager attributeStyleManager = docMode.getAttributeStyleManager();
		DocumentModel doc = dataModel.getDocument5();
		int pageIndex = dataModel.getCurrentIndex();
		if (edit) {
			int columnIndex = findColumnIndex(dataModel, pageIndex) + 1;
			ComposeElement element2 = (ComposeElement) dataModel.getSheet().getDoorsUnit(dataModel.getGap(),
					columnIndex);
			long offset = doc.getLength(0L);
			int offsetType = 0;
			if (element2 != null) {
				if (dataModel.getPageAt(pageIndex).getOwnerInfo().hasIndexedBodies()) {
					if (element.getPlaceholderIndex() == 2) {
						long position;
						if (attributeStyleManager.getParaLevel(DocDoorsKit.getElement(dataModel.getSheet(),
								element2.getStartParaRow(null), 0).getAttributes()) > 0) {
							position = element2.getEndOffset(doc);
							if (position == offset) {
								offsetType = 3;
							} else {
								offsetType = 2;
							}
						} else {
							position = element2.getStartOffset(doc);
						}
						offset = position;
					} else {
						offsetType = attributeStyleManager.getParaLevel(DocDoorsKit.getElement(dataModel.getSheet(),
								element2.getStartParaRow(null), 0).getAttributes()) > 0 ? 1 : offsetType;
						offset = element2.getStartOffset(doc);
					}
				} else {
					offset = element2.getStartOffset(doc);
					offsetType = 0;
				}
			} else {
				offsetType = 0;
			}
			AttributeArraySet attrs = new AttributeArraySet();
			attrs.setAttributes((short[]) DocDoorsKit.getElement(docMode.getAuxSheet(),
					composeElement.getStartParaRow(docMode), 1).getAttributes(docMode).clone());
			unsyncOutline(dataModel);
			if (pendingEdit != null) {
				pendingEdit.die();
			}
			editorView.getUndoManager().startCollectEdit(-1);
			((WPDocument) doc).minsertString(offset, "\r", attrs);
			pendingEdit = editorView.getUndoManager().endCollectEdit(-1);
			switch (offsetType) {
			case 1: {
				int rows = element2.getStartParaRow(docMode);
				element2.setStartParaRow(rows + 1);
				ComposeElement element5 = (ComposeElement) MUtilities.createSectionElement(docMode, null, rows,
						rows + 1);
				DocDoorsKit.replace(docMode, dataSheet, dataModel.getGap(), columnIndex, 0, new Object[] { element5 });
				break;
			}
			case 2: {
				AuxSheet sheet = dataModel.getSheet();
				int gap = dataModel.getGap();
				columnIndex++;
				ComposeElement following = (ComposeElement) sheet.getDoorsUnit(gap, columnIndex);
				int rows = following.getStartParaRow(docMode);
				following.setStartParaRow(rows + 1);
				ComposeElement element5 = (ComposeElement) MUtilities.createSectionElement(docMode, null, rows,
						rows + 1);
				DocDoorsKit.replace(docMode, dataSheet, dataModel.getGap(), columnIndex, 0, new Object[] { element5 });
				break;
			}
			case 3: {
				int endrow = element2.getEndParaRow(docMode) - 1;
				element2.setEndParaRow(endrow);
				ComposeElement element5 = (ComposeElement) MUtilities.createSectionElement(docMode, null, endrow,
						endrow + 1);
				columnIndex++;
				DocDoorsKit.replace(docMode, dataSheet, dataModel.getGap(), columnIndex, 0, new Object[] { element5 });
				break;
			}
			default: {
				ComposeElement element5;
				if (element2 == null) {
					// 该幻灯片原来没有内容区域，从前一个区域末尾拆出新段落
					ComposeElement lastEle = (ComposeElement) dataModel.getSheet().getDoorsUnit(dataModel.getGap(),
							columnIndex - 1);
					int endrow = lastEle.getEndParaRow(docMode) - 1;
					lastEle.setEndParaRow(endrow);
					element5 = (ComposeElement) MUtilities.createSectionElement(docMode, null, endrow, endrow + 1);
				} else {
					int rows = element2.getStartParaRow(docMode);
					element2.setStartParaRow(rows + 1);
					element5 = (ComposeElement) MUtilities.createSectionElement(docMode, null, rows, rows + 1);
				}
				DocDoorsKit.replace(docMode, dataSheet, dataModel.getGap(), columnIndex, 0, new Object[] { element5 });
				break;
			}
			}
			syncOutline(dataModel);
			DocElement paragraph = DocDoorsKit.getElement(docMode.getAuxSheet(),
					composeElement.getStartParaRow(docMode), 0);
			AttributeArraySet attr = new AttributeArraySet();
			int styleID = attributeStyleManager.getBasedStyle(paragraph);
			if (styleID > 0 && attributeStyleManager.getParaLevel(paragraph) != 0) {
				attributeStyleManager.setBasedStyle(attr, styleID);
			} else {
				int type = element.getShapeType();
				attributeStyleManager.setBasedStyle(attr, dataModel.getLayoutHelper()
						.getStyleIndex(new StringBuilder().append(type == 16 ? "TITLE" : "SLIDE")
								.append(String.valueOf(1)).toString(), ((SlideLayout) element.getOwner()).getSourceSlide()));
			}
			((WPDocument) doc).msetParagraphAttributes(offset, 1L, attr);
			// 先设样式，再设隐藏
			attr.setAttributes((short[]) paragraph.getAttributes(docMode).clone());
			attributeStyleManager.setParaPGHidden(attr, true);
			resetParagraphAttributes(doc, offset, 1L, attr);
			shapeText.setComponentType(10);
			ComposeElement paraEle = (ComposeElement) dataModel.getSheet().getDoorsUnit(dataModel.getGap(), columnIndex);
			paraEle.setAttrsID(composeElement.getAttrsID(), docMode);
			shapeText.setAuxElement(composeElement);
			FlowLayoutBlock block = shapeText.ensureEditState();
			shapeText.setElementAndState(paraEle, block);
			block.setElement(paraEle);
			block.setDocument(shapeText.getEditorView().getDocument());
			block.relayout();
			clearActiveBlock(block, 14, dataModel.getSheet());
		} else {
			DocElement paragraph = (DocElement) dataModel.getSheet().getDoorsUnit(composeElement.getStartParaRow(doc), 0);
			if (paragraph == null || !attributeStyleManager.isParaPGHidden(paragraph.getAttributes())) {
				return;
			}
			long offset = paragraph.getStartOffset(doc);
			if (attributeStyleManager.isParaCollapse(paragraph)) {
				AttributeArraySet attr = new AttributeArraySet();
				attributeStyleManager.setParaCollapse(attr, false);
				docMode.setParagraphAttributes(offset, 1L, attr);
			}
			applyPageStyle(doc.getAuxSheet(), element, ((SlideLayout) element.getOwner()).getSourceSlide());
			unsyncOutline(dataModel);
			boolean saved = doc.getUndoFlag();
			if (saved) {
				doc.setFlag(0, true);
			}
			((WPDocument) doc).mremove(offset, 1L);
			if (saved) {
				doc.setFlag(0, !saved);
			}
			if (pendingEdit != null) {
				pendingEdit.die();
				pendingEdit = null;
			}
			syncOutline(dataModel);
		}
		ContentTypes.registerShape(docMode.getAuxSheet(), element);
		dataSheet.mustSave(bodyChanged);
		dataSheet.mSMustSave(bmSChanged);
	}

	public static void applyLayoutStyle(Table table) {
		applyLevelStyles(table, true, null);
	}

	private static void applyShapeStyles(Table form, int shift) {
		ShapeObject[] objs = form.getCellElements();
		if (objs == null) {
			return;
		}
		for (ShapeObject obj : objs) {
			if (obj != null && obj.isPlaceholder() && (obj.getContent() instanceof ShapeTextObject)) {
				ShapeTextObject textShape = (ShapeTextObject) obj.getContent();
				DocumentModel doc = textShape.getEditorView().getDocument();
				long startOffset = textShape.getOrCreateElement().getStartOffset(doc);
				AttrStyleManager attrManager = doc.getAttributeStyleManager();
				long endOffset = textShape.getOrCreateElement().getEndOffset(doc);
				ElementCursor cursor = doc.getParagraphPath(startOffset);
				AttributeArraySet attributes = new AttributeArraySet();
				DocElement paragraph;
				while (cursor != null) {
					paragraph = cursor.getChild();
					cursor = cursor.next();
					int id = attrManager.getBasedStyle(paragraph.getAttributes());
					int newStyle;
					if (id < 0) {
						newStyle = 1;
					} else if (id >= 0 && id < 9) {
						if (paragraph.getEndOffset(doc) >= endOffset) {
							break;
						}
						continue;
					} else {
						newStyle = id % 18 + shift;
					}
					attrManager.setBasedStyle(attributes, newStyle);
					paragraph.setAttrsID(attrManager.addAttrToElement(paragraph, null, attributes), doc);
					attrManager.resetAttrMemory();
					if (paragraph.getEndOffset(doc) >= endOffset) {
						break;
					}
				}
				obj.markStateTwo();
			}
		}
	}

	/**
	 * 对内容段落进行分级处理
	 */
	public static void applyLevelStyles(Table form, boolean first, long item[]) {
		if (form.isTableType()) {
			SlideLayout slide = (SlideLayout) form;
			PresentationModel dataModel = slide.getDocument();
			DocumentModel doc = dataModel.getDocument5();
			AttributeArraySet attr = new AttributeArraySet();
			long[] offset = item;
			if (offset == null) {
				offset = new long[2];
				getSlideRange(doc, dataModel.indexOfPage(slide), offset);
			}
			int styleID = slide.getSourceSlide().getStyleIndex();
			AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
			DocElement paragraph;
			for (long i = offset[0]; i < offset[1]; i = paragraph.getEndOffset(doc)) {
				paragraph = doc.getParagraph(i);
				attributeStyleManager.setBasedStyle(attr,
						attributeStyleManager.getBasedStyle(paragraph.getAttributes()) % 18 + styleID);
				if (first) {
					((WPDocument) doc).msetParagraphAttributes(i, 1L, attr);
				} else {
					paragraph.setAttrsID(attributeStyleManager.addAttrToElement(paragraph, null, attr), doc);
				}
			}
			if (!first) {
				attributeStyleManager.resetAttrMemory();
			}
			if (slide.findTitleCell() != null) {
				slide.findTitleCell().markStateTwo();
			}
			ShapeObject currentObject = slide.findPrimaryCell();
			if (currentObject != null) {
				ShapeTextObject shapeText = (ShapeTextObject) currentObject.getContent();
				if (shapeText != null && shapeText.getComponentType() == 14) {
					ComposeElement composeElement = shapeText.getOrCreateElement();
					DocElement element = DocDoorsKit.getElement(doc.getAuxSheet(),
							composeElement.getStartParaRow(doc), 0);
					attributeStyleManager.setBasedStyle(attr,
							attributeStyleManager.getBasedStyle(element.getAttributes()) % 18 + styleID);
					element.setAttrsID(attributeStyleManager.addAttrToElement(element, null, attr), doc);
					attributeStyleManager.resetAttrMemory();
				}
				currentObject.markStateTwo();
			}
			ShapeObject extraObject = slide.findSecondaryCell();
			if (extraObject != null && extraObject != currentObject) {
				ShapeTextObject shapeText = (ShapeTextObject) extraObject.getContent();
				if (shapeText.getComponentType() == 14) {
					ComposeElement composeElement = shapeText.getOrCreateElement();
					DocElement element = DocDoorsKit.getElement(doc.getAuxSheet(),
							composeElement.getStartParaRow(doc), 0);
					attributeStyleManager.setBasedStyle(attr,
							attributeStyleManager.getBasedStyle(element.getAttributes()) % 18 + styleID);
					element.setAttrsID(attributeStyleManager.addAttrToElement(element, null, attr), doc);
					attributeStyleManager.resetAttrMemory();
				}
				extraObject.markStateTwo();
			}
			if (slide.hasLinkedElement()) {
				slide.setLinkedElement((LinkedElement) null);
			}
			applyShapeStyles(form, styleID);
		} else if (form.isSimpleType()) {
			ShapeObject[] objs = form.getCellElements();
			if (objs == null) {
				return;
			}
			int styleID = ((GroupShape) form).getStyleIndex();
			AttributeArraySet attributes = new AttributeArraySet();
			for (int i = 0; i < objs.length; i++) {
				if (PresentationUtil.isContainerType(objs[i].getShapeType())) {
					ShapeTextObject shapeText = (ShapeTextObject) objs[i].getContent();
					DocumentModel doc = shapeText.getEditorView().getDocument();
					AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
					ComposeElement composeElement = shapeText.getOrCreateElement();
					for (int j = composeElement.getStartParaRow(doc); j < composeElement.getEndParaRow(doc); j++) {
						DocElement paragraph = DocDoorsKit.getElement(doc.getAuxSheet(), j, 0);
						attributeStyleManager.setBasedStyle(attributes,
								attributeStyleManager.getBasedStyle(paragraph.getAttributes()) % 18 + styleID);
						paragraph.setAttrsID(attributeStyleManager.addAttrToElement(paragraph, null, attributes), doc);
						attributeStyleManager.resetAttrMemory();
					}
				}
			}
			applyShapeStyles(form, styleID);
		}
	}

	public static void unsyncOutline(PresentationModel dataModel) {
		DocumentModel doc = dataModel.getDocument5();
		DocumentModel titleDoc = ShapeTextObject.getEditor2(doc.getAuxSheet(), 10).getDocument();
		titleDoc.logoutSynch(doc);
		doc.logoutSynch(titleDoc);
	}

	public static void insertSlides(PresentationModel dataModel, int index, int num, boolean dispatchEvent) {
		SlideLayout preEle = dataModel.getPageAt(index - 1);
		GroupShape layout = preEle != null ? preEle.getSourceSlide() : dataModel.getPage(0);
		SlideLayout[] pages = new SlideLayout[num];
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new SlideLayout();
		}
		int oldIndex = dataModel.getCurrentIndex();
		dataModel.insertPages(index, pages);
		for (int i = 0; i < pages.length; i++) {
			pages[i].setSourceSlide(layout);
			pages[i].populateCells(index, dataModel.getPageCountValue() == 1 ? 0 : 2, dispatchEvent);
		}
		dataModel.setCurrentIndex(index);
		SelectionEvent event = new SelectionEvent(dataModel, 103);
		event.setSelectedItemsArray(pages);
		// The positions of the new slides, which OutlineView adds a thumbnail for each.
		int[] inserted = new int[pages.length];
		for (int i = 0; i < inserted.length; i++) {
			inserted[i] = index + i;
		}
		event.setSelectedIndices(inserted);
		dataModel.fireSelectionEvent(event);
		if (dataModel.getDocument5().getUndoFlag()) {
			ZOrderEdit edit = new ZOrderEdit(dataModel, pages, oldIndex);
			dataModel.getDocument5().fireUndoableEditUpdate(edit);
		}
	}

	public static void insertSlide(PresentationModel dataModel, int index, boolean dispatchEvent) {
		int oldIndex = dataModel.getCurrentIndex();
		SlideLayout page = new SlideLayout();
		dataModel.addPage(index, page);
		SlideLayout preEle = dataModel.getPageAt(index - 1);
		int cover;
		if (dataModel.getPageCountValue() != 1 && index != 0) {
			cover = 2;
		} else {
			cover = 0;
		}
		GroupShape layout;
		if (preEle != null) {
			layout = preEle.getSourceSlide();
			if (layout.isChildLayout() && cover != 0) {
				layout = layout.getParent();
			}
		} else {
			layout = dataModel.getPage(0);
			if (cover == 0 && layout.getParent() != null) {
				layout = layout.getParent();
			}
		}
		page.setSourceSlide(layout);
		page.populateCells(index, cover, dispatchEvent);
		dataModel.setCurrentIndex(index);
		// The event carries the new slide's position: OutlineView puts its thumbnail there (with no
		// index it read -1 and found no slide).
		SelectionEvent inserted = new SelectionEvent(dataModel, 103);
		inserted.setSelectedIndex(index);
		dataModel.fireSelectionEvent(inserted);
		if (dataModel.getDocument5().getUndoFlag()) {
			ZOrderEdit edit = new ZOrderEdit(dataModel, new SlideLayout[] { page }, oldIndex);
			dataModel.getDocument5().fireUndoableEditUpdate(edit);
		}
	}

	/**
	 * 在大纲中第index个位置插入一张幻灯片
	 * @param selectedPage 插入的幻灯片
	 * @param index 大纲中编号
	 */
	public static void insertSlideAt(PresentationModel dataModel, SlideLayout selectedPage, int index) {
		if (dataModel.getPageCountValue() == 1) {
			return;
		}
		WpEditView editorView = dataModel.getViewPane().getOutlinePane();
		editorView.commitEdit();
		DocumentModel doc = dataModel.getDocument5();
		long offset = 0L;
		if (index > 0) {
			long[] section = new long[2];
			getSlideRange(doc, index - 1, section);
			offset = section[1];
		}
		unsyncOutline(dataModel);
		editorView.stopViewUpdate();
		((WPDocument) doc).minsertString(offset, "\r", editorView.getInputAttributes());
		AttributeArraySet attr = new AttributeArraySet();
		int styleID = dataModel.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(0), selectedPage.getSourceSlide());
		doc.getAttributeStyleManager().setBasedStyle(attr, styleID);
		resetParagraphAttributes(doc, offset, 1L, attr);
		ComposeElement temp = (ComposeElement) doc.getSection(offset);
		if (temp.getEndOffset(doc) - 1L == offset) {
			int end = temp.getEndParaRow(doc);
			temp.setEndParaRow(end - 1);
			int gap = indexOfColumn(dataModel, temp) + 1;
			ComposeElement changedSection = (ComposeElement) MUtilities.createSectionElement(doc, null, end - 1, end);
			DocDoorsKit.replace(doc, doc.getSysSheet(), dataModel.getGap(), gap, 0, new Object[] { changedSection });
			doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, changedSection, gap));
		} else {
			int start = temp.getStartParaRow(doc);
			temp.setStartParaRow(start + 1);
			int gap = indexOfColumn(dataModel, temp);
			ComposeElement changedSection = (ComposeElement) MUtilities.createSectionElement(doc, null, start,
					start + 1);
			DocDoorsKit.replace(doc, doc.getSysSheet(), dataModel.getGap(), gap, 0, new Object[] { changedSection });
			doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, changedSection, gap));
		}
		editorView.resumeViewUpdate();
		syncOutline(dataModel);
		ShapeObject titleShape = selectedPage.findTitleCell();
		if (titleShape != null) {
			moveSlideElement(titleShape, dataModel, index, 0, true);
		}
		ShapeObject body = selectedPage.findPrimaryCell();
		if (body != null) {
			moveSlideElement(body, dataModel, index, 1, true);
		}
		ShapeObject sidebar = selectedPage.findSecondaryCell();
		if (sidebar != body && sidebar != null) {
			moveSlideElement(sidebar, dataModel, index, 2, true);
		}
	}

	public static void moveSlides(PresentationModel dataModel, int src[], int dst) {
		WpEditView view = dataModel.getViewPane().getOutlinePane();
		if (view == null) {
			return;
		}
		view.stopViewUpdate();
		int old[] = src.clone();
		Arrays.sort(old);
		view.commitEdit();
		DocumentModel doc = view.getDocument();
		unsyncOutline(dataModel);
		long[] section = new long[2];
		ClipItem items[] = new ClipItem[old.length];
		for (int i = old.length - 1; i >= 0; i--) {
			getSlideRange(doc, old[i], section);
			ClipItem item = ClipboardManager2.newItem();
			PageClipUtil.copyToClip(doc, section[0], section[1], item);
			items[i] = item;
			long count = section[1] - section[0];
			((WPDocument) doc).mremove(section[0], count);
		}
		getSlideRange(doc, dst, section);
		long offset = section[0];
		if (dst == countTopLevelParagraphs(doc)) {
			offset = section[1];
		}
		for (int i = old.length - 1; i >= 0; i--) {
			PageClipUtil.pasteClip(doc, offset, items[i]);
		}
		refreshSlide(dst - 1, dataModel);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel, dst - 1, false));
		}
		for (int i = 0; i <= old.length; i++) {
			refreshSlide(dst + i, dataModel);
			if (doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel, dst + i, false));
			}
		}
		syncOutline(dataModel);
		view.resumeViewUpdate();
		ContentTypes.refreshAll(dataModel.getSheet());
	}

	private static void removeCharacterAttrs(AttributeArraySet as) {
		as.removeAttribute(-328);
		as.removeAttribute(-272);
		as.removeAttribute(-329);
		as.removeAttribute(32726);
		as.removeAttribute(32727);
		as.removeAttribute(-277);
		as.removeAttribute(127);
		as.removeAttribute(111);
		as.removeAttribute(110);
		as.removeAttribute(-275);
		as.removeAttribute(-274);
		as.removeAttribute(-278);
		as.removeAttribute(152);
		as.removeAttribute(-282);
		as.removeAttribute(16369);
		as.removeAttribute(16370);
		as.removeAttribute(-141);
		as.removeAttribute(-487);
		as.removeAttribute(-488);
		as.removeAttribute(-489);
	}

	/**
	 * 获取大纲中第otl个幻灯片的起止偏移位置
	 */
	public static void getSlideRange(DocumentModel doc, int otl, long[] offset) {
		int gap = getPresentationModel(doc).getGap();
		int sectionsCout = doc.getSectionCount(0L);
		ComposeElement temp = null;
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		DocElement paragraph;
		int index = -1;
		for (int i = 0; i < sectionsCout; i++) {
			temp = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(), gap, i);
			paragraph = DocDoorsKit.getElement(doc.getSysSheet(), temp.getStartRow(), 0);
			if (index < otl && attributeStyleManager.getParaLevel(paragraph) == 0) {
				index++;
				if (index == otl) {
					offset[0] = paragraph.getStartOffset(doc);
				}
			} else if (index == otl && attributeStyleManager.getParaLevel(paragraph) == 0) {
				offset[1] = paragraph.getStartOffset(doc);
				return;
			}
		}
		offset[1] = temp.getEndOffset(doc);
	}

	/**
	 * 删除文本后合并被删除范围涉及的节
	 */
	public static void mergeSections(DocumentModel doc, long offset, long moveLength) {
		long areaStartOffset = doc.getAreaStartOffset(offset);
		long areaEndOffset = doc.getAreaEndOffset(offset);
		if (moveLength >= areaEndOffset - areaStartOffset) {
			return;
		}
		long endOffset = offset + moveLength;
		int sindex = MUtilities.getCompositeElementIndex(doc, offset);
		int eindex = MUtilities.getCompositeElementIndex(doc, endOffset >= areaEndOffset ? endOffset - 1L : endOffset);
		int sectionCount = doc.getSectionCount(offset);
		ComposeElement startEle = (ComposeElement) doc.getSectionElement(offset, sindex);
		if (startEle == null) {
			return;
		}
		boolean top = offset != 0L && startEle.getStartOffset(doc) == offset && endOffset == areaEndOffset;
		if (top) {
			sindex--;
		}
		if (eindex <= sindex || eindex >= sectionCount) {
			return;
		}
		AuxSheet sheet = doc.getSysSheet();
		boolean keepFirst = true;
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		int gap = getPresentationModel(doc).getGap();
		ComposeElement startEle1 = (ComposeElement) doc.getSectionElement(offset, sindex);
		ComposeElement endEle1 = (ComposeElement) doc.getSectionElement(offset, eindex);
		int startstart = startEle1.getStartParaRow(doc);
		int end = startEle1.getEndParaRow(doc);
		int endstart = endEle1.getStartParaRow(doc);
		int endend = endEle1.getEndParaRow(doc);
		int removeCount = eindex - sindex;
		DocElement paragraph = DocDoorsKit.getElement(sheet, startstart, 0);
		boolean atDocStart = !(offset != 0L && paragraph.getStartOffset(doc) != 0L);
		int firstLevel = attributeStyleManager.getParaLevel(paragraph);
		boolean top1 = offset == paragraph.getStartOffset(doc);
		int paraLevel = attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet, endend - 1, 0));
		boolean atSectionStart = offset + moveLength == endEle1.getStartOffset(doc);
		if (atSectionStart && !top1 && eindex - sindex == 1 && offset == doc.getParagraph(offset).getStartOffset(doc)) {
			return;
		}
		if (atDocStart && !top && paraLevel > 0) {
			if (endend - MUtilities.getParagraphRow(doc, offset + moveLength) > 1) {
				int rows = MUtilities.getParagraphRow(doc, endOffset) - MUtilities.getParagraphRow(doc, offset);
				startEle1.setEndParaRow(end + rows);
				endEle1.setStartParaRow(startEle1.getEndParaRow(doc));
				removeCount--;
				if (removeCount == 0) {
					if (doc.getUndoFlag()) {
						doc.fireUndoableEditUpdate(new ParaRowEdit(sheet, gap, sindex,
								startEle1.getStartParaRow(doc), end, startEle1.getStartParaRow(doc), rows + end, false));
					}
					return;
				}
				if (doc.getUndoFlag()) {
					doc.fireUndoableEditUpdate(new ParaRowEdit(sheet, gap, eindex, endstart,
							endEle1.getEndParaRow(doc), end + rows, endEle1.getEndParaRow(doc), true));
				}
			} else {
				startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
			}
		} else if (top1) {
			if (atSectionStart) {
				ComposeElement ele = (ComposeElement) DocDoorsKit.getElement(sheet, gap, sindex - 1);
				if (ele != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
						ele.getStartParaRow(doc), 0)) > 0 && paraLevel > 0) {
					startstart = ele.getStartParaRow(doc);
					end = ele.getEndParaRow(doc);
					ele.setEndParaRow(endEle1.getEndParaRow(doc));
					removeCount++;
					sindex--;
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						ele.setEndParaRow(ele1.getEndParaRow(doc));
						removeCount++;
					}
					keepFirst = true;
				} else {
					endEle1.setStartParaRow(startEle1.getStartParaRow(doc));
					if (paraLevel > 0) {
						ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
						if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
								ele1.getStartParaRow(doc), 0)) > 0) {
							endEle1.setStartParaRow(endstart);
							endstart = ele1.getStartParaRow(doc);
							endend = ele1.getEndParaRow(doc);
							ele1.setStartParaRow(startEle1.getStartParaRow(doc));
							removeCount++;
						}
					}
					keepFirst = false;
				}
			} else if (firstLevel == 0 && paraLevel > 0) {
				ComposeElement ele = (ComposeElement) DocDoorsKit.getElement(sheet, gap, sindex - 1);
				if (ele != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
						ele.getStartParaRow(doc), 0)) > 0) {
					startstart = ele.getStartParaRow(doc);
					end = ele.getEndParaRow(doc);
					ele.setEndParaRow(endEle1.getEndParaRow(doc));
					removeCount++;
					sindex--;
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						ele.setEndParaRow(ele1.getEndParaRow(doc));
						removeCount++;
					}
				} else {
					endEle1.setStartParaRow(startEle1.getStartParaRow(doc));
					keepFirst = false;
				}
			} else {
				endEle1.setStartParaRow(startEle1.getStartParaRow(doc));
				keepFirst = false;
				if (paraLevel > 0) {
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						endEle1.setStartParaRow(endstart);
						endstart = ele1.getStartParaRow(doc);
						endend = ele1.getEndParaRow(doc);
						ele1.setStartParaRow(startEle1.getStartParaRow(doc));
						removeCount++;
					}
				}
			}
		} else if (top) {
			startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
		} else if (atSectionStart) {
			if (removeCount > 1) {
				if (firstLevel > 0 && paraLevel > 0) {
					startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						startEle1.setEndParaRow(ele1.getEndParaRow(doc));
						removeCount++;
					}
				} else {
					startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
					if (firstLevel > 0) {
						if (paraLevel == 0 && offset == doc.getParagraph(offset).getStartOffset(doc)) {
							startEle1.setEndParaRow(endEle1.getStartParaRow(doc));
							removeCount--;
						} else {
							ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
							if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
									ele1.getStartParaRow(doc), 0)) > 0) {
								startEle1.setEndParaRow(ele1.getEndParaRow(doc));
								removeCount++;
								ComposeElement ele2 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 2);
								if (ele2 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
										ele2.getStartParaRow(doc), 0)) > 0) {
									startEle1.setEndParaRow(ele2.getEndParaRow(doc));
									removeCount++;
								}
							}
						}
					}
				}
			} else if (offset != doc.getParagraph(offset).getStartOffset(doc)) {
				startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
				if (firstLevel > 0) {
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						startEle1.setEndParaRow(ele1.getEndParaRow(doc));
						removeCount++;
						ComposeElement ele2 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 2);
						if (ele2 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
								ele2.getStartParaRow(doc), 0)) > 0) {
							startEle1.setEndParaRow(ele2.getEndParaRow(doc));
							removeCount++;
						}
					}
				}
			}
		} else if (removeCount > 1) {
			DocElement startParagraph = doc.getParagraph(offset);
			if (endOffset != areaEndOffset && offset == startParagraph.getStartOffset(doc) && paraLevel == 0) {
				ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex - 1);
				removeCount--;
				startEle1.setEndParaRow(ele1.getEndParaRow(doc));
			} else {
				startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
				if (firstLevel > 0) {
					ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
					if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele1.getStartParaRow(doc), 0)) > 0) {
						startEle1.setEndParaRow(ele1.getEndParaRow(doc));
						removeCount++;
					}
				}
			}
		} else if (paraLevel > 0) {
			startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
		} else if (offset != doc.getParagraph(offset).getStartOffset(doc)) {
			startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
			if (firstLevel > 0) {
				ComposeElement ele1 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 1);
				if (ele1 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
						ele1.getStartParaRow(doc), 0)) > 0) {
					startEle1.setEndParaRow(ele1.getEndParaRow(doc));
					removeCount++;
					ComposeElement ele2 = (ComposeElement) DocDoorsKit.getElement(sheet, gap, eindex + 2);
					if (ele2 != null && attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet,
							ele2.getStartParaRow(doc), 0)) > 0) {
						startEle1.setEndParaRow(ele2.getEndParaRow(doc));
						removeCount++;
					}
				}
			}
		} else {
			// 确保这种删除方式下不会改变原有状态
			if (offset + moveLength != doc.getLength(offset)) {
				return;
			}
			startEle1.setEndParaRow(endEle1.getEndParaRow(doc));
		}
		DocElement[] sectionList = new DocElement[removeCount];
		int[] starts = new int[removeCount];
		int[] ends = new int[removeCount];
		int[] attrIds = new int[removeCount];
		int shift = keepFirst ? 1 : 0;
		for (int i = 0; i < sectionList.length; i++) {
			ComposeElement ele = (ComposeElement) doc.getSectionElement(offset, i + sindex + shift);
			sectionList[i] = ele;
			starts[i] = ele.getStartParaRow(doc);
			ends[i] = ele.getEndParaRow(doc);
			attrIds[i] = ele.getAttrsID();
		}
		int[] range = { keepFirst ? startstart : endstart, keepFirst ? end : endend };
		int gindex = doc.getIterator(offset).getRangeRow(0L);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new InsertElementCommand(doc, offset, moveLength, starts, ends, attrIds, range,
					sindex + shift, top || keepFirst, false, false));
		}
		DocDoorsKit.replace(doc, sheet, gindex, sindex + shift, sectionList.length, new DocElement[0]);
	}

	/**
	 * 先复位段落属性，再设置新的段落属性
	 */
	public static void resetParagraphAttributes(DocumentModel doc, long offset, long length, AttributeArraySet attrs) {
		AttributeArraySet resetAttr = new AttributeArraySet(new short[] { -313, 0, 0 });
		((WPDocument) doc).msetParagraphAttributes(offset, length, resetAttr);
		((WPDocument) doc).msetParagraphAttributes(offset, length, attrs);
	}

	/**
	 * 处理幻灯片粘贴时的属性替换
	 */
	public static void applyPasteStyles(DocumentModel doc, DocElement[] elements, WPClipItemInfo clipItemInfo,
			long insertOffset) {
		if (elements == null) {
			return;
		}
		SheetContext clipSheet = clipItemInfo.getClipBinder();
		if (clipSheet == null) {
			return;
		}
		SheetData2 attrLib = doc.getSysSheet().getParent().getEditor();
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		ArrayList<Integer> basedStyleList = clipItemInfo.getBasedStyleList();
		ArrayList<Integer> stylecolList = clipItemInfo.getStylecolList();
		ArrayList<Integer> slotStyleList = new ArrayList<Integer>();
		ArrayList<Integer> styleListIndex = clipItemInfo.getStyleListIndex();
		ArrayList<Integer> styleListNewIndex = clipItemInfo.getStyleListNewIndex();
		if (basedStyleList == null || stylecolList == null) {
			return;
		}
		int size = stylecolList.size();
		for (int i = 0; i < size; i++) {
			int parColor = stylecolList.get(i).intValue();
			int newIndex = attrLib.addToCell(268435469,
					SheetData2.transferCellOpt(clipSheet.getEditor(), attrLib, 268435469, parColor, 536870912), -328);
			if (styleListNewIndex != null && styleListNewIndex.size() > 0) {
				short[] attributes = attrLib.cellArray(268435469, newIndex);
				// 段落设置了编号
				if (AttrStyleHelper.containsAttribute(attributes, -54) || AttrStyleHelper.containsAttribute(attributes, -10)) {
					int postion = 0;
					if (AttrStyleHelper.containsAttribute(attributes, -328)) {
						postion = AttrStyleHelper.findAttributeValue(attributes, -328);
					}
					int listIndex = AttrStyleHelper.findAttributeValue(attributes, -10);
					int listNum;
					if (listIndex >= 0) {
						int indexListIndex = styleListIndex.indexOf(listIndex);
						if (indexListIndex >= 0) {
							int newListIndex = styleListNewIndex.get(indexListIndex).intValue();
							if (clipItemInfo.getApptype() == 0) {
								listNum = ListPaster.insertListItem(doc, newListIndex, clipItemInfo, insertOffset, postion);
							} else if (clipItemInfo.getApptype() == 2) {
								listNum = BulletListHandler.pasteItem(doc, newListIndex, clipItemInfo, insertOffset);
							} else {
								listNum = -1;
							}
						} else {
							listNum = -1;
						}
					} else {
						listNum = -1;
					}
					newIndex = listNum >= 0
							? attrLib.nopKey(268435469, attrLib.nopKey(268435469, newIndex, -10, listNum),
									-54, 0)
							: attrLib.addToCell(268435469, attrLib.addToCell(268435469, newIndex, -10), -54);
				}
			}
			slotStyleList.add(Integer.valueOf(newIndex));
		}
		int style;
		if (useClipAttrs) {
			PresentationModel dataModel = getPresentationModel(doc);
			style = dataModel.getLayoutHelper().getStyleIndex("SLIDE" + String.valueOf(0),
					dataModel.getCurrentMaster());
		} else {
			style = 27;
		}
		short attrs[] = null;
		for (int i = 0; i < elements.length; i++) {
			byte type = elements[i].getType(doc);
			if (type == 0) {
				applyPasteStyles(doc, CopyUtility.getAllElements(elements[i], doc), clipItemInfo, insertOffset);
			} else if (type == 3) {
				int styleId = basedStyleList.indexOf(attributeStyleManager.getBasedStyle(elements[i]));
				if (styleId < 0) {
					continue;
				}
				int newStyleId = slotStyleList.get(styleId);
				if (newStyleId < 0) {
					continue;
				}
				attrs = attrLib.cellArray(268435469, newStyleId);
				if (attrs == null) {
					continue;
				}
				short[] rightAttrs = AttrStyleHelper.removeAttribute(
						CopyUtility.getParaNormalAttr(attrs, doc.getContentType()), -307);
				if (elements[i].getAttributes().getAttributes(doc) == null) {
					continue;
				}
				if (clipItemInfo.getApptype() != 2 && (AttrStyleHelper.containsAttribute(rightAttrs, -54)
						|| AttrStyleHelper.containsAttribute(rightAttrs, -10))) {
					short[] posAttr = elements[i].getAttributes(doc);
					if (AttrStyleHelper.findAttributeValue(posAttr, -54) > 0) {
						AttrStyleHelper.putAttribute(posAttr, -10, AttrStyleHelper.findAttributeValue(rightAttrs, -10));
						AttrStyleHelper.putAttribute(posAttr, -54, 0);
					}
				}
				short[] merged = attributeStyleManager.addAttrToShortArray(rightAttrs, elements[i].getAttributes());
				int index = doc.getSharedAttrLib().internCell(merged, 268435469);
				if (clipItemInfo.getApptype() == 0) {
					index = doc.getSharedAttrLib().addToCell(268435469, index, -307);
				}
				if (useClipAttrs) {
					switch (basedStyleId(attributeStyleManager, attrs)) {
					case 1:
					case 62:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style);
						break;
					case 2:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 1);
						break;
					case 3:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 2);
						break;
					case 4:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 3);
						break;
					case 5:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 4);
						break;
					case 6:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 5);
						break;
					case 7:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 6);
						break;
					case 8:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 7);
						break;
					case 9:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style + 8);
						break;
					default:
						index = doc.getSharedAttrLib().nopKey(268435469, index, -307, style);
						break;
					}
				}
				elements[i].setAttrsID(index, doc);
				attributeStyleManager.resetAttrMemory();
			} else if (type == 4) {
				short[] leafAttrs = elements[i].getAttributes().getAttributes(doc);
				if (attrs != null) {
					if (leafAttrs == null) {
						continue;
					}
					boolean g = AttrStyleHelper.containsAttribute(leafAttrs, -303);
					boolean v7 = AttrStyleHelper.containsAttribute(leafAttrs, -7);
					if (clipItemInfo.getApptype() == 0) {
						int styleId = attributeStyleManager.getBasedStyle(elements[i]);
						if (styleId >= 0) {
							int bindex = basedStyleList.indexOf(styleId);
							if (bindex >= 0) {
								int cindex = slotStyleList.get(bindex);
								if (cindex >= 0) {
									short[] styleAttrs = attrLib.cellArray(268435469, cindex);
									int id = basedStyleId(attributeStyleManager, styleAttrs);
									if (id != 85 && id != 86
											|| !AttrStyleHelper.containsAttribute(elements[i].getAttributes(doc), 32728)) {
										short[] merged = attributeStyleManager.addAttrToShortArray(
												CopyUtility.getLeafNormalAttr(styleAttrs, doc.getContentType()),
												elements[i].getAttributes());
										int i2 = doc.getSharedAttrLib().internCell(merged, 268435470);
										elements[i].setAttrsID(i2, doc);
										attributeStyleManager.resetAttrMemory();
									}
								}
							}
						}
					}
					short[] rightAttrs = attributeStyleManager.addAttrToShortArray(AttrStyleHelper.removeAttribute(
							CopyUtility.getLeafNormalAttr(attrs, doc.getContentType()), -307),
							elements[i].getAttributes());
					int index = doc.getSharedAttrLib().internCell(rightAttrs, 268435470);
					int i2 = doc.getSharedAttrLib().addToCell(268435470, index, -307);
					int i3 = doc.getSharedAttrLib().addToCell(268435470, i2, 16040);
					if (g) {
						i3 = doc.getSharedAttrLib().addToCell(268435470, i3, -7);
					} else if (v7) {
						i3 = doc.getSharedAttrLib().addToCell(268435470, i3, -303);
					}
					if (i3 < 0) {
						i3 = attributeStyleManager.createElementAttrs(-1, 268435470);
					}
					elements[i].setAttrsID(i3, doc);
					attributeStyleManager.resetAttrMemory();
				} else if (leafAttrs != null && AttrStyleHelper.containsAttribute(leafAttrs, -307)) {
					int index = doc.getSharedAttrLib().addToCell(268435470, elements[i].getAttrsID(), -307);
					if (index < 0) {
						index = attributeStyleManager.createElementAttrs(-1, 268435470);
					}
					elements[i].setAttrsID(index, doc);
					attributeStyleManager.resetAttrMemory();
				}
			}
		}
	}

	/**
	 * 重新关联文本对象与指定行上段落起始行相同的单元
	 */
	public static void rebindElement(ShapeTextObject shapeText, AuxSheet auxSheet, int layout) {
		if (shapeText == null || auxSheet == null || shapeText.getComponentType() == 14) {
			return;
		}
		int sharedIndex = shapeText.getElementIndex();
		int col = auxSheet.getColumnCount(layout);
		for (int i = 0; i < col; i++) {
			ComposeElement tmp = (ComposeElement) auxSheet.getCellForWP(layout, i);
			if (tmp != null && sharedIndex == tmp.getStartParaRow(null)) {
				shapeText.setElementAndState(tmp, null);
				return;
			}
		}
	}

	private static void clearActiveBlock(FlowLayoutBlock block, int appType, AuxSheet sheet) {
		WpEditView view = ShapeTextObject.getEditor2(sheet, appType);
		// the view's laid-out block, as ShapeTextObject.resetEditorState clears it
		if (view.getUI().getSelection().getContent() == block) {
			view.getUI().getSelection().clearNestedContent();
		}
	}

	public static void setFontColorScheme(ComposeElement element, int scheme, DocumentModel doc) {
		AttributeArraySet attrs = new AttributeArraySet();
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		attributeStyleManager.setFontColorScheme(attrs, scheme);
		int attrId = attributeStyleManager.addAttrToElement(element, null, attrs);
		attributeStyleManager.resetAttrMemory();
		element.setAttrsID(attrId, doc);
	}

	/**
	 * 设置当前是否是编辑状态
	 */
	public static void setEditingFlag(boolean editing) {
		otherAttrEnabled = editing;
	}

	/**
	 * 判断页眉页脚等域对象的文本是否已被修改
	 */
	public static boolean isFieldTextChanged(ShapeObject shapeOBject) {
		ShapeTextObject textObject = (ShapeTextObject) shapeOBject.getContent();
		DocumentModel doc = textObject.getEditorView().getDocument();
		ComposeElement composeElement = textObject.getOrCreateElement();
		int shapeType = shapeOBject.getShapeType();
		long startOffset = composeElement.getStartOffset(doc);
		long elementLength = composeElement.getEndOffset(doc) - startOffset;
		String string;
		switch (shapeType) {
		case 6:
			string = PlaceholderText.DATE;
			break;
		case 7:
			string = "<#>";
			break;
		case 8:
			string = PlaceholderText.HEADER;
			break;
		default:
			string = PlaceholderText.FOOTER;
			break;
		}
		if (elementLength != string.length() + 1) {
			return true;
		}
		DocElement leaf = doc.getLeaf(startOffset);
		int fieldType = doc.getAttributeStyleManager().getPGFieldType(leaf);
		return fieldType < 1 || fieldType > 4;
	}

	public static boolean replaceFieldText(DocumentModel doc, ComposeElement composeElement, String fieldText[]) {
		ElementCursor cursor = doc.getParagraphPath(composeElement.getStartOffset(doc));
		boolean updated = false;
		for (; cursor != null; cursor = cursor.next()) {
			DocElement paraElement = cursor.getChild();
			long end = paraElement.getEndOffset(doc);
			long start = paraElement.getStartOffset(doc);
			long index = end;
			while (index > start) {
				DocElement leaf = doc.getLeaf(index - 1L);
				int id = doc.getAttributeStyleManager().getPGFieldType(leaf.getAttributes());
				long offset = leaf.getLength(doc);
				index = doc.getLeafStartOffset(index - 1L);
				if (id >= 1 && id <= 4) {
					if (index + offset == end) {
						offset -= 1L;
					}
					if (offset > 0L) {
						String string = fieldText[id - 1];
						if (string != null && string.length() != 0) {
							doc.insertString(index + offset, string, leaf.getAttributes());
							doc.remove(index, offset);
							updated = true;
							continue;
						}
						doc.remove(index, offset);
						updated = true;
					}
				}
			}
			if (paraElement.getEndOffset(doc) >= composeElement.getEndOffset(doc)) {
				break;
			}
		}
		return updated;
	}

	/**
	 * 特殊处理非普通回车键
	 * @param isTiltePlace 是否是标题
	 */
	public static char[] normalizeLineBreaks(final char[] chars, boolean isTiltePlace) {
		if (chars == null)
			return chars;
		for (int i = 0; i < chars.length; i++) {
			if ((chars[i] == '\u000b') || (chars[i] == '\f') || (chars[i] == '\u000e') || (chars[i] == '\u000f')) {
				chars[i] = ' ';
			} else if ((chars[i] == '\r' || chars[i] == '\r' || chars[i] == '\n') && isTiltePlace) {
				chars[i] = '\u000b';
			}
		}
		return chars;
	}

	/**
	 * 获取从第otl个到第eOutLine个幻灯片在大纲中的起止偏移位置
	 */
	public static long[] getSlidesRange(DocumentModel doc, int otl, int eOutLine) {
		long[] offset = new long[2];
		int gap = getPresentationModel(doc).getGap();
		int sectionsCout = doc.getSectionCount(0L);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		ComposeElement temp = null;
		int index = -1;
		for (int i = 0; i < sectionsCout; i++) {
			temp = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(), gap, i);
			DocElement paragraph = DocDoorsKit.getElement(doc.getSysSheet(), temp.getStartRow(), 0);
			if (attributeStyleManager.getParaLevel(paragraph) == 0 && ++index == otl) {
				offset[0] = paragraph.getStartOffset(doc);
			}
			if (index > eOutLine) {
				offset[1] = paragraph.getStartOffset(doc);
				return offset;
			}
		}
		offset[1] = temp.getEndOffset(doc);
		return offset;
	}

	public static DocElement[] processPastedElements(DocumentModel doc, long offset, DocElement[] elements,
			WPClipItemInfo info) {
		if (elements != null && doc != null && info != null) {
			DocElement[] expanded = expandTables(doc, elements, info);
			if (recordUndo && isEditingTarget(doc) || bulkUpdate) {
				elements = convertPastedElements(doc, offset, expanded, info);
			} else {
				elements = applyPasteAttributes(doc, offset, expanded, info);
			}
		}
		return elements;
	}

	/**
	 * 将粘贴内容中的表格展开为段落
	 */
	public static DocElement[] expandTables(DocumentModel doc, DocElement[] elements, WPClipItemInfo info) {
		DocElement[] result;
		if (info.getApptype() != 2) {
			SheetData2 attrLib = doc.getSysSheet().getParent().getEditor();
			ArrayList<DocElement> list = new ArrayList<DocElement>();
			boolean skipping = false;
			for (int i = 0; i < elements.length; i++) {
				if (elements[i].getElementType() == 111) {
					ParagraphElement element = (ParagraphElement) elements[i];
					if (AttrStyleHelper.findAttributeValue(attrLib.cellArray(268435469, element.getSharedAttrIndex()),
							-311) == 0) {
						int tableIndex = AttrStyleHelper.findAttributeValue(element.getOthers(), 16048);
						if (tableIndex >= 0) {
							Object cellObject = doc.getAuxSheet().getCellObject(89, tableIndex);
							if (cellObject instanceof SheetView) {
								SheetView table = (SheetView) cellObject;
								DocElement[] content = TableConverter.getContentElements(table, doc);
								if (content != null) {
									for (int j = 0; j < content.length; j++) {
										if (content[j] != null) {
											list.add(content[j]);
										}
									}
								}
								DocElement[] nested = TableConverter.getNestedElements(table, doc);
								if (nested != null) {
									int length = nested.length;
									for (int j = 0; j < length; j++) {
										if (nested[j].getElementType() == 111) {
											int nestedIndex = AttrStyleHelper.findAttributeValue(
													((ParagraphElement) nested[j]).getOthers(), 16048);
											if (nestedIndex >= 0) {
												Object nestedTable = doc.getAuxSheet().getCellObject(89, nestedIndex);
												((WPDocument) doc).getTableList().remove(nestedTable);
												DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, nestedIndex, null);
											}
										}
									}
								}
								((WPDocument) doc).getTableList().remove(cellObject);
								DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, tableIndex, null);
								skipping = true;
							}
						}
					} else {
						list.add(elements[i]);
						skipping = false;
					}
				} else if (!skipping) {
					list.add(elements[i]);
				}
			}
			result = list.toArray(new DocElement[0]);
		} else {
			result = elements;
		}
		return result;
	}

	/**
	 * 收集各层级段落的样式与首个叶子的文字属性
	 * (the text editor of a shape: PageObjectController.copyTextFormat passes the shape text's
	 * WpEditView, the one view here whose document it reads)
	 */
	public static AttributeArraySet[][] collectLevelAttributes(WpEditView view, long start, long end) {
		DocumentModel document = view.getDocument();
		// the document the format is taken from, kept by the format copy's cache (CharStyleCache:
		// its static document; its [n][2] attribute cache has the shape of the result below)
		CharStyleCache.setDocument(document);
		AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
		AttributeArraySet[][] result = new AttributeArraySet[9][];
		long endOffset;
		for (long pos = start; pos <= end; pos = endOffset + 1L) {
			DocElement paragraph = document.getParagraph(pos);
			if (paragraph == null) {
				break;
			}
			TextAttributes attributes = paragraph.getAttributes();
			int paraLevel = attributeStyleManager.getParaLevel(attributes);
			if (paraLevel < 0) {
				paraLevel = 1;
			}
			if (result[paraLevel] == null) {
				result[paraLevel] = new AttributeArraySet[2];
				DocElement leaf = pos == start ? document.getLeaf(start) : GUtilities.getLeaf(document, paragraph, 0);
				short[] style = attributeStyleManager.getStyle(attributeStyleManager.getBasedStyle(attributes));
				AttributeArraySet styleSet;
				if (style != null) {
					styleSet = new AttributeArraySet((short[]) style.clone());
					short[] parentStyle = attributeStyleManager.getStyle(attributeStyleManager.getBasedStyle(styleSet));
					if (parentStyle != null) {
						styleSet = new AttributeArraySet(
								emo.text.style2.ClipSupport.mergeAttributes(parentStyle, styleSet.getAttributes(document)));
					}
					styleSet.removeAttribute(-328);
					styleSet.removeAttribute(-307);
				} else {
					styleSet = new AttributeArraySet();
				}
				if (end > paragraph.getEndOffset(document)
						|| start <= paragraph.getStartOffset(document) && end == paragraph.getEndOffset(document)) {
					result[paraLevel][1] = new AttributeArraySet(emo.text.style2.ClipSupport
							.mergeAttributes(styleSet.getAttributes(document), paragraph.getAttributes(document)));
				}
				short[] base = (short[]) styleSet.getAttributes(document).clone();
				short[] leafAttrs = leaf.getAttributes(document);
				if (AttrStyleHelper.containsAttribute(leafAttrs, -303)) {
					base = AttrStyleHelper.removeAttribute(base, -7);
				}
				AttributeArraySet leafSet = new AttributeArraySet(emo.text.style2.ClipSupport.mergeAttributes(base, leafAttrs));
				removeCharacterAttrs(leafSet);
				result[paraLevel][0] = leafSet;
				endOffset = paragraph.getEndOffset(document);
			} else {
				endOffset = paragraph.getEndOffset(document);
			}
		}
		return result;
	}

	/**
	 * 复位文本对象中段落和文字的属性
	 */
	public static CompoundEdit resetShapeText(ShapeObject shape) {
		ShapeEdit shapeEdit;
		if (shape != null && shape.getContent() instanceof ShapeTextObject) {
			ShapeTextObject textObject = (ShapeTextObject) shape.getContent();
			ComposeElement element = textObject.getOrCreateElement();
			WpEditView view = textObject.getEditorView();
			UndoableEditor undoManager = view.getUndoManager();
			undoManager.startCollectEdit(2);
			DocumentModel document = view.getDocument();
			AttrStyleManager attributeStyleManager = document.getAttributeStyleManager();
			long startOffset = element.getStartOffset(document);
			int textDirection = attributeStyleManager.getTextDirection(element);
			int direction = SpacingAttr.getFirstLineIndent(shape.getAttrStore(), shape.getTypeCodeF(), shape.getAutoShapeIndex());
			if (textDirection != direction) {
				AttributeArraySet attrs = new AttributeArraySet();
				attributeStyleManager.setTextDirection(attrs, direction);
				document.setSectionAttributes(startOffset, 1L, attrs);
				Bounds bounds = shape.getBounds();
				float width = (float) bounds.getWidth();
				float height = (float) bounds.getHeight();
				SheetData2 data = shape.getAttrStore();
				int attrIndex = shape.getTypeCodeF();
				int flags = shape.getAutoShapeIndex();
				float left = SpacingAttr.getMarginLeft(data, attrIndex, flags);
				float right = SpacingAttr.getMarginRight(data, attrIndex, flags);
				float top = SpacingAttr.getMarginTop(data, attrIndex, flags);
				float bottom = SpacingAttr.getMarginBottom(data, attrIndex, flags);
				EditOps.setPageSize(document, textObject.getOrCreateElement(), width - left - right,
						height - top - bottom);
			}
			AttributeArraySet leafReset = new AttributeArraySet(new short[] { -9, 0, 0 });
			AttributeArraySet paraReset = new AttributeArraySet(new short[] { -313, 0, 0 });
			long endOffset = element.getEndOffset(document);
			DocElement paragraph;
			for (long pos = startOffset; pos < endOffset; pos = paragraph.getEndOffset(document)) {
				paragraph = document.getParagraph0(pos);
				boolean collapsed = attributeStyleManager.isParaCollapse(paragraph);
				document.setParagraphAttributes(pos, 1L, paraReset);
				int basedStyle = attributeStyleManager.getBasedStyle(paragraph);
				boolean styleChanged = false;
				if (PresentationUtil.isIndirectType(shape.getShapeType()) && basedStyle % 9 != 1) {
					basedStyle = basedStyle - basedStyle % 9 + 1;
					styleChanged = true;
				}
				if (collapsed || styleChanged) {
					AttributeArraySet attrs = new AttributeArraySet();
					attributeStyleManager.setParaCollapse(attrs, collapsed);
					attributeStyleManager.setBasedStyle(attrs, basedStyle);
					document.setParagraphAttributes(pos, 1L, attrs);
				}
			}
			document.setLeafAttributes(startOffset, endOffset - startOffset, leafReset);
			MUtilities.clearCircleAttrs(document, startOffset, endOffset - startOffset);
			shapeEdit = new ShapeEdit(getPresentationModel(document), shape);
			shapeEdit.setUpdateText(false);
			CompoundEdit collected = undoManager.endCollectEdit(2);
			collected.end();
			shapeEdit.addEdit(collected);
			shapeEdit.end();
			textObject.refreshAlignment();
		} else {
			shapeEdit = null;
		}
		return shapeEdit;
	}

	public static PresentationModel getPresentationModel(DocumentModel doc) {
		return findPresentationModel(doc.getSysSheet());
	}

	private static DocElement cleanClipElement(DocElement doorsUnit, DocumentModel doc, WPClipItemInfo clipItemInfo) {
		SheetData2 attrLib = doc.getSysSheet().getParent().getEditor();
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		applyClipAttributes(doorsUnit, doc, clipItemInfo);
		if (doorsUnit.getElementType() == 111) {
			int tmp = ((ParagraphElement) doorsUnit).getSharedAttrIndex();
			short[] attrs = attrLib.cellArray(268435469, tmp);
			if (AttrStyleHelper.findAttributeValue(attrs, -311) == 0) {
				tmp = attrLib.addToCell(268435469, tmp, -311);
				doorsUnit.setAttrsID(tmp, doc);
			} else if (AttrStyleHelper.containsAttribute(attrs, -53)) {
				tmp = attrLib.addToCell(268435469, tmp, -53);
				doorsUnit.setAttrsID(tmp, doc);
			}
			if (useClipAttrs) {
				doorsUnit.setAttrsID(attrLib.addToCell(268435469,
						attrLib.addToCell(268435469,
								attrLib.addToCell(268435469,
										attrLib.addToCell(268435469,
												attrLib.addToCell(268435469, tmp, -10), -54),
										-312),
								-329),
						-317), doc);
				short[] others = doorsUnit.getOtherAttr();
				if (others != null) {
					for (int j = 0; j < 9 && others != null; j++) {
						others = AttrStyleHelper.removeAttribute(others, j + 16372);
					}
					doorsUnit.setOtherAttr(others);
				}
			}
			attributeStyleManager.resetAttrMemory();
		} else if (doorsUnit.getElementType() == 1 && useClipAttrs) {
			int tmp = attrLib.addToCell(268435470,
					attrLib.addToCell(268435470, ((Text) doorsUnit).getSharedAttrIndex(), -304), -302);
			doorsUnit.setAttrsID(tmp < 0 ? attributeStyleManager.createElementAttrs(-1, 268435470) : tmp, doc);
			attributeStyleManager.resetAttrMemory();
			short[] otherAttr = doorsUnit.getOtherAttr();
			if (otherAttr != null) {
				doorsUnit.setOtherAttr(AttrStyleHelper.removeAttribute(
						AttrStyleHelper.removeAttribute(otherAttr, 16370), -265));
			}
		}
		return doorsUnit;
	}

	/**
	 * 获取或创建第index个幻灯片在大纲中的标题节
	 */
	public static ComposeElement ensureTitleSection(PresentationModel dataModel, int index, boolean insert) {
		AuxSheet sheet = dataModel.getSheet();
		int gap = dataModel.getGap();
		DocumentModel doc = dataModel.getDocument5();
		if (insert && dataModel.getViewPane() != null && dataModel.getViewPane().getOutlinePane() != null) {
			dataModel.getViewPane().getOutlinePane().commitEdit();
		}
		ComposeElement element;
		if (insert && dataModel.getPageCountValue() > 1) {
			int column = findColumnIndex(dataModel, index);
			ComposeElement section = (ComposeElement) sheet.getDoorsUnit(gap, column);
			long startOffset;
			if (section != null) {
				startOffset = section.getStartOffset(doc);
			} else {
				// at the end: the last paragraph's mark (where the text ends in one) splits off into
				// the new paragraph (the area's end offset lies after that mark, in no paragraph)
				startOffset = doc.getLength(0L);
				char last = startOffset > 0 ? doc.getChar(startOffset - 1) : 0;
				if (last == '\r' || last == '\n') {
					startOffset--;
				}
			}
			unsyncOutline(dataModel);
			dataModel.getViewPane().getOutlinePane().stopViewUpdate();
			((WPDocument) doc).minsertString(startOffset, "\r", null);
			if (section == null) {
				ComposeElement previous = (ComposeElement) sheet.getDoorsUnit(gap, column - 1);
				int row = previous.getEndParaRow(doc) - 1;
				previous.setEndParaRow(row);
				element = (ComposeElement) MUtilities.createSectionElement(doc, null, row, row + 1);
			} else {
				int row = section.getStartParaRow(doc) + 1;
				section.setStartParaRow(row);
				element = (ComposeElement) MUtilities.createSectionElement(doc, null, row - 1, row);
			}
			DocDoorsKit.replace(doc, doc.getSysSheet(), gap, column, 0, new Object[] { element });
			doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, element, column));
			SlideLayout slide = dataModel.getPageAt(index);
			if (slide != null && slide.getSourceSlide() != null) {
				AttributeArraySet attrs = new AttributeArraySet();
				int styleId = dataModel.getLayoutHelper().getStyleIndex(new StringBuilder()
						.append(slide.getOwnerElementIndex() == 1 ? "TITLE" : "SLIDE").append(String.valueOf(0)).toString(),
						slide.getSourceSlide());
				doc.getAttributeStyleManager().setBasedStyle(attrs, styleId);
				resetParagraphAttributes(doc, element.getStartOffset(doc), 1L, attrs);
			}
			dataModel.getViewPane().getOutlinePane().resumeViewUpdate();
			doc.fireUndoableEditUpdate(new CurrentSlideEdit(dataModel, dataModel.getCurrentIndex(), true));
			syncOutline(dataModel);
		} else {
			element = (ComposeElement) sheet.getDoorsUnit(gap, findColumnIndex(dataModel, index));
			DocElement paragraph = DocDoorsKit.getElement(sheet, element.getStartParaRow(doc), 0);
			SlideLayout slide = dataModel.getPageAt(index);
			if (slide != null && slide.getSourceSlide() != null) {
				AttributeArraySet attrs = new AttributeArraySet();
				int styleId = dataModel.getLayoutHelper().getStyleIndex(new StringBuilder()
						.append(slide.getOwnerElementIndex() == 1 ? "TITLE" : "SLIDE").append(String.valueOf(0)).toString(),
						slide.getSourceSlide());
				doc.getAttributeStyleManager().setBasedStyle(attrs, styleId);
				((WPDocument) doc).msetParagraphAttributes(paragraph.getStartOffset(doc), 1L, attrs);
			}
		}
		return element;
	}

	public static void disposeAuxElements(AuxSheet auxSheet) {
		if (auxSheet == null) {
			return;
		}
		int len = auxSheet.getRowLength(48);
		for (int i = 0; i < len; i++) {
			Object shape = auxSheet.getCellObject(48, i);
			if (shape instanceof ShapeTextObject) {
				ComposeElement ele = ((ShapeTextObject) shape).getAuxElement();
				if (ele != null && ele != ((ShapeTextObject) shape).getElement()) {
					ele.dispose();
					((ShapeTextObject) shape).setAuxElement((ComposeElement) null);
				}
			}
		}
	}

	public static void syncOutline(PresentationModel dataModel) {
		DocumentModel doc = dataModel.getDocument5();
		DocumentModel titleDoc = ShapeTextObject.getEditor2(doc.getAuxSheet(), 10).getDocument();
		titleDoc.loginSynch(doc);
		doc.loginSynch(titleDoc);
	}

	/**
	 * 获取指定偏移量所在幻灯片在大纲中的起止偏移量
	 */
	public static long[] getSlideRangeAt(DocumentModel doc, long offset) {
		PresentationModel dataModel = getPresentationModel(doc);
		AuxSheet sheet = dataModel.getSheet();
		int gap = dataModel.getGap();
		int otl = MUtilities.getCompositeElementIndex(doc, offset);
		int sectionCount = doc.getSectionCount(0L);
		ComposeElement temp = null;
		if (otl < sectionCount && otl >= 0) {
			AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
			long[] offsets = new long[2];
			for (int i = otl; i < sectionCount; i++) {
				temp = (ComposeElement) DocDoorsKit.getElement(sheet, gap, i);
				if (attributeStyleManager.getParaLevel(DocDoorsKit.getElement(sheet, temp.getStartRow(), 0)) == 0
						&& i > otl) {
					offsets[1] = temp.getStartOffset(doc);
					temp = null;
					break;
				}
			}
			if (temp != null) {
				offsets[1] = temp.getEndOffset(doc);
			}
			ComposeElement previous = null;
			for (; otl >= 0; otl--) {
				previous = (ComposeElement) DocDoorsKit.getElement(sheet, gap, otl);
				DocElement paragraph = DocDoorsKit.getElement(sheet, previous.getStartRow(), 0);
				if (attributeStyleManager.getParaLevel(paragraph) == 0) {
					offsets[0] = paragraph.getStartOffset(doc);
					return offsets;
				}
			}
			if (previous != null) {
				offsets[0] = previous.getStartOffset(doc);
			}
			return offsets;
		}
		return null;
	}

	/**
	 * 非编辑状态下粘贴时处理段落属性
	 */
	public static DocElement[] applyPasteAttributes(DocumentModel doc, long selectedPage, DocElement doorsUnit[],
			WPClipItemInfo clipItemInfo) {
		if (clipItemInfo.getApptype() != 2) {
			applyPasteStyles(doc, doorsUnit, clipItemInfo, selectedPage);
			for (int i = 0; i < doorsUnit.length; i++) {
				cleanClipElement(doorsUnit[i], doc, clipItemInfo);
			}
			if (!useClipAttrs) {
				for (int i = 0; i < doorsUnit.length; i++) {
					if (doorsUnit[i] instanceof ParagraphElement) {
						ParagraphElement para = (ParagraphElement) doorsUnit[i];
						SheetData2 attrLib = doc.getSharedAttrLib();
						int index = para.getSharedAttrIndex();
						int listId = AttrStyleHelper.findAttributeValue(attrLib.cellArray(268435469, index), -10);
						int newIndex = attrLib.addToCell(268435469, index, -328);
						if (listId < 0) {
							newIndex = attrLib.nopKey(268435469, newIndex, -312, 1);
						}
						para.setAttrsID(newIndex, doc);
						doc.getAttributeStyleManager().resetAttrMemory();
					}
				}
			}
		}
		return doorsUnit;
	}

	/**
	 * 按标题与正文层级拆分大纲中的节
	 */
	public static void splitSections(DocumentModel doc) {
		PresentationModel dataModel = getPresentationModel(doc);
		int index = dataModel.getGap();
		int l = doc.getSysSheet().getRowLength(index);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		for (int i = 0; i < l; i++) {
			ComposeElement temp = (ComposeElement) DocDoorsKit.getElement(doc.getSysSheet(), index, i);
			if (temp == null) {
				break;
			}
			int k = temp.getStartParaRow(doc);
			int end = temp.getEndParaRow(doc);
			int firstLevel = attributeStyleManager.getParaLevel(
					DocDoorsKit.getElement(doc.getSysSheet(), k, 0).getAttributes());
			for (int j = k + 1; j < end; j++) {
				int level = attributeStyleManager.getParaLevel(
						DocDoorsKit.getElement(doc.getSysSheet(), j, 0).getAttributes());
				if (firstLevel == 0 && level != firstLevel || firstLevel > 0 && level == 0
						|| level == 0 && firstLevel == 0) {
					temp.setEndParaRow(j);
					int switchP;
					for (switchP = j + 1; switchP < Integer.MAX_VALUE; switchP++) {
						DocElement switchEle = DocDoorsKit.getElement(doc.getSysSheet(), switchP, 0);
						if (switchEle == null) {
							break;
						}
						int switchLevel = attributeStyleManager.getParaLevel(switchEle.getAttributes());
						if (level > 0 && switchLevel == 0 || level == 0) {
							break;
						}
					}
					AttributeArraySet attr = new AttributeArraySet(temp.getAttributes(), doc);
					attr.removeAttribute(-362);
					ComposeElement replace = (ComposeElement) MUtilities.createSectionElement(doc, attr, j, switchP);
					DocDoorsKit.replace(doc, doc.getSysSheet(), index, i + 1, 0, new Object[] { replace });
					if (doc.getUndoFlag()) {
						doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, replace, end, i + 1, true, false));
					}
					if (switchP < end) {
						ComposeElement changed = (ComposeElement) MUtilities.createSectionElement(doc, attr, switchP,
								end);
						DocDoorsKit.replace(doc, doc.getSysSheet(), index, i + 2, 0, new Object[] { changed });
						if (doc.getUndoFlag()) {
							doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, changed, end, i + 2, true,
									false));
						}
					}
					splitSections(doc);
					return;
				}
			}
		}
	}

	/**
	 * 在隐藏段落中输入时取消其隐藏状态
	 */
	public static void revealHiddenParagraph(DocumentModel doc, long offset) {
		PresentationModel dataModel = getPresentationModel(doc);
		DocumentModel titleDoc = dataModel.getDocument5();
		AttrStyleManager attributeStyleManager = titleDoc.getAttributeStyleManager();
		DocElement paragraph = titleDoc.getParagraph(offset);
		if (attributeStyleManager.getParaLevel(paragraph.getAttributes()) > 0
				&& paragraph.getLength(titleDoc) == 1L
				&& attributeStyleManager.isParaPGHidden(paragraph.getAttributes())) {
			int sectionIndex = getSectionIndexAt(titleDoc, offset);
			doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel, sectionIndex, true));
			if (pendingEdit != null) {
				Vector vector = pendingEdit.getEdits();
				// 修正插入编辑的偏移量
				if (vector != null && vector.size() > 0 && vector.get(0) instanceof InsertStringEdit) {
					((InsertStringEdit) vector.get(0)).setOffset(offset);
					Vector vector1 = ((InsertStringEdit) vector.get(0)).getEdits();
					if (vector1 != null && vector1.size() > 0
							&& vector1.get(0) instanceof PositionManager.PosChangeEdit) {
						PositionManager.PosChangeEdit edit = (PositionManager.PosChangeEdit) vector1.remove(0);
						UndoableEdit ue = dataModel.getViewPane().getUndoManager().getActiveUndoEdit();
						if (ue != null) {
							((CompoundEdit) ue).insertEdit(edit);
						}
					}
				}
				doc.fireUndoableEditUpdate(new StopEditEdit(dataModel.getListenerHost()));
				doc.fireUndoableEditUpdate(pendingEdit);
			}
			pendingEdit = null;
			doc.fireUndoableEditUpdate(new SetParagraphAttributeEdit(doc, offset, 1L, paragraph.getAttributes()));
			doc.getTrackerState().add(Integer.valueOf(sectionIndex));
			AttributeArraySet attr = new AttributeArraySet();
			attributeStyleManager.setParaPGHidden(attr, false);
			long cOffset = paragraph.getStartOffset(titleDoc);
			DocElement previous = titleDoc.getParagraph(cOffset - 1L);
			if (previous != null && attributeStyleManager.isParaCollapse(previous.getAttributes())) {
				attributeStyleManager.setParaCollapse(attr, true);
			}
			((WPDocument) titleDoc).msetParagraphAttributes(cOffset, 1L, attr);
		}
	}

	/**
	 * 编辑状态下粘贴时按目标内容类型转换段落样式
	 */
	private static DocElement[] convertPastedElements(DocumentModel doc, long offset, DocElement doorsUnit[],
			WPClipItemInfo clipItemInfo) {
		int applicationType = doc.getContentType();
		int srcAppType = clipItemInfo.getApptype();
		PresentationModel dataModel = getPresentationModel(doc);
		DocElement tmpElement = doc.getParagraph(offset);
		AttrStyleManager attributeStyleManager = doc.getAttributeStyleManager();
		int level = attributeStyleManager.getParaLevel(tmpElement);
		boolean startPara = attributeStyleManager.isParaCollapse(tmpElement);
		int styleID = attributeStyleManager.getBasedStyle(tmpElement);
		SheetData2 attrLib = DocDoorsKit.getAttrLib(doc);
		int id = doc.getSysSheet().getID();
		ArrayList<DocElement> al = new ArrayList<DocElement>();
		applyPasteStyles(doc, doorsUnit, clipItemInfo, offset);
		switch (applicationType) {
		case 8: {
			SlideLayout slide = dataModel.getPageAt(getSectionIndexAt(doc, offset));
			int masterTitleLevel = (slide == null ? dataModel.getCurrentMaster() : slide.getSourceSlide()).getStyleIndex();
			if (level == 0) {
				int length = doorsUnit.length;
				for (int i = 0; i < length; i++) {
					if (doorsUnit[i] instanceof Text) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						char[] chars = ((Text) doorsUnit[i]).getChars();
						char last = chars[chars.length - 1];
						if (last == '\n' || last == '\r') {
							chars[chars.length - 1] = '\u000b';
						}
						al.add(doorsUnit[i]);
					}
				}
			} else {
				int length = doorsUnit.length;
				for (int i = 0; i < length; i++) {
					if (doorsUnit[i] instanceof Text) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						al.add(doorsUnit[i]);
					} else if (doorsUnit[i] instanceof ParagraphElement) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						if (startPara) {
							int tmp = attrLib.nopKey(268435469, doorsUnit[i].getAttrsID(), -53, 1);
							doorsUnit[i].setAttrsID(tmp, doc);
							attributeStyleManager.resetAttrMemory();
						}
						al.add(doorsUnit[i]);
					}
				}
			}
			int size = al.size();
			doorsUnit = new DocElement[size];
			for (int i = 0; i < size; i++) {
				doorsUnit[i] = al.get(i);
			}
			for (int i = 0; i < doorsUnit.length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					if (srcAppType == 2) {
						int outLevel = attributeStyleManager.getBasedStyle(doorsUnit[i].getAttributes()) % 18;
						AttributeArraySet attributes = new AttributeArraySet();
						if (level == 0) {
							attributeStyleManager.setBasedStyle(attributes, styleID);
						} else if (styleID % 18 < 9) {
							if (outLevel >= 9) {
								outLevel -= 9;
							}
							if (outLevel <= 0) {
								attributeStyleManager.setBasedStyle(attributes, masterTitleLevel + 1);
							} else {
								attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
							}
						} else if (outLevel < 9) {
							if (outLevel <= 0) {
								attributeStyleManager.setBasedStyle(attributes, masterTitleLevel + 10);
							} else {
								outLevel += 9;
								attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
							}
						} else if (outLevel == 9) {
							outLevel++;
							attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
						} else {
							attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
						}
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attributeStyleManager.resetAttrMemory();
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					} else {
						AttributeArraySet attributes = new AttributeArraySet();
						attributeStyleManager.setBasedStyle(attributes, styleID);
						attributeStyleManager.setParaLevel(attributes, level);
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attributeStyleManager.resetAttrMemory();
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					}
				}
			}
			if (doorsUnit.length > 0) {
				createMissingShape(offset, doc);
			}
			break;
		}
		case 10: {
			int masterTitleLevel = dataModel.getCurrentPage().getSourceSlide().getStyleIndex();
			if (level == 0) {
				int length = doorsUnit.length;
				for (int i = 0; i < length; i++) {
					if (doorsUnit[i] instanceof Text) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						char[] chars = ((Text) doorsUnit[i]).getChars();
						char last = chars[chars.length - 1];
						if (last == '\n' || last == '\r') {
							chars[chars.length - 1] = '\u000b';
						}
						al.add(doorsUnit[i]);
					}
				}
			} else {
				int length = doorsUnit.length;
				for (int i = 0; i < length; i++) {
					if (doorsUnit[i] instanceof ParagraphElement) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						if (startPara) {
							int tmp = attrLib.nopKey(268435469, doorsUnit[i].getAttrsID(), -53, 1);
							doorsUnit[i].setAttrsID(tmp, doc);
							attributeStyleManager.resetAttrMemory();
						}
						al.add(doorsUnit[i]);
					} else if (doorsUnit[i] instanceof Text) {
						doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
						al.add(doorsUnit[i]);
					}
				}
			}
			if (al.size() > 0 && attributeStyleManager.isParaPGHidden(tmpElement)) {
				AttributeArraySet attrs = new AttributeArraySet();
				attributeStyleManager.setParaPGHidden(attrs, false);
				tmpElement.setAttrsID(attributeStyleManager.addAttrToElement(tmpElement, null, attrs), doc);
				attributeStyleManager.resetAttrMemory();
			}
			int size = al.size();
			doorsUnit = new DocElement[size];
			for (int i = 0; i < size; i++) {
				doorsUnit[i] = al.get(i);
			}
			for (int i = 0; i < doorsUnit.length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					if (srcAppType == 2) {
						AttributeArraySet attributes = new AttributeArraySet();
						int outLevel = attributeStyleManager.getBasedStyle(doorsUnit[i].getAttributes()) % 18;
						if (level == 0) {
							attributeStyleManager.setBasedStyle(attributes, styleID);
						} else if (styleID % 18 < 9) {
							if (outLevel >= 9) {
								outLevel -= 9;
							}
							if (outLevel <= 0) {
								attributeStyleManager.setBasedStyle(attributes, masterTitleLevel + 1);
							} else {
								attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
							}
						} else if (outLevel < 9) {
							if (outLevel <= 0) {
								attributeStyleManager.setBasedStyle(attributes, masterTitleLevel + 10);
							} else {
								outLevel += 9;
								attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
							}
						} else if (outLevel == 9) {
							outLevel++;
							attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
						} else {
							attributeStyleManager.setBasedStyle(attributes, outLevel + masterTitleLevel);
						}
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attributeStyleManager.resetAttrMemory();
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					} else {
						AttributeArraySet attributes = new AttributeArraySet();
						attributeStyleManager.setBasedStyle(attributes, styleID);
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attributeStyleManager.resetAttrMemory();
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					}
				}
			}
			break;
		}
		case 11: {
			int length = doorsUnit.length;
			for (int i = 0; i < length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
					al.add(doorsUnit[i]);
				} else if (doorsUnit[i] instanceof Text) {
					doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
					al.add(doorsUnit[i]);
				}
			}
			int size = al.size();
			doorsUnit = new DocElement[size];
			for (int i = 0; i < size; i++) {
				doorsUnit[i] = al.get(i);
			}
			for (int i = 0; i < doorsUnit.length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					if (srcAppType == 2) {
						AttributeArraySet attributes = new AttributeArraySet();
						int basedStyle = attributeStyleManager.getBasedStyle(doorsUnit[i].getAttributes());
						int outLevel = basedStyle % 18;
						if (basedStyle < 18) {
							outLevel = 0;
						}
						if (outLevel == 0) {
							if (basedStyle != 18 && basedStyle != 10 && basedStyle != 18) {
								if (basedStyle < 18 && basedStyle > 9) {
									outLevel = basedStyle - 9 - 1;
								} else if (basedStyle < 9) {
									outLevel = basedStyle - 1;
								}
							} else {
								outLevel = 0;
							}
						} else {
							if (outLevel >= 9) {
								outLevel -= 9;
							}
							if (outLevel > 0) {
								outLevel--;
							}
						}
						if (outLevel > 7) {
							outLevel = 7;
						}
						outLevel += 10;
						attributeStyleManager.setBasedStyle(attributes, outLevel);
						if (clipItemInfo.getContentType() != 11) {
							attributeStyleManager.setParaAlignType(attributes, 0);
						}
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					} else {
						AttributeArraySet attributes = new AttributeArraySet();
						attributeStyleManager.setBasedStyle(attributes, styleID);
						attributeStyleManager.setParaAlignType(attributes, 0);
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					}
					attributeStyleManager.resetAttrMemory();
				}
			}
			for (int i = 0; i < doorsUnit.length; i++) {
				if (doorsUnit[i] instanceof Text) {
					Text text = (Text) doorsUnit[i];
					text.setOtherAttr(AttrStyleHelper.removeAttribute(AttrStyleHelper.removeAttribute(
							AttrStyleHelper.removeAttribute(text.getOtherAttr(), 32728), 32727), 32726));
				}
			}
			break;
		}
		case 14: {
			WpEditView target = ShapeTextObject.getEditor2(doc.getAuxSheet(), 14);
			ShapeObject shape;
			boolean set;
			boolean str;
			if (target.getTextObject() != null && (shape = target.getTextObject().getShape()) != null) {
				str = shape.getShapeType() == 12 || shape.getShapeType() == 5;
				set = shape.isPlaceholder();
			} else {
				set = false;
				str = false;
			}
			if (str) {
				setEditingFlag(true);
			}
			int length = doorsUnit.length;
			for (int i = 0; i < length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
					al.add(doorsUnit[i]);
				} else if (doorsUnit[i] instanceof Text) {
					doorsUnit[i] = cleanClipElement(doorsUnit[i], doc, clipItemInfo);
					al.add(doorsUnit[i]);
				}
			}
			if (str) {
				setEditingFlag(false);
			}
			int size = al.size();
			doorsUnit = new DocElement[size];
			for (int i = 0; i < size; i++) {
				doorsUnit[i] = al.get(i);
			}
			boolean adjust = attributeStyleManager.isMaster(doc.getSection(offset));
			int styleid = 1;
			PresentationView view = dataModel.getViewPane();
			boolean ca = view != null && (view.getCurrentFocusView() == 2 || view.getCurrentFocusView() == 5);
			if (set && ca) {
				if (view.getCurrentFocusView() == 2) {
					GroupShape layout = dataModel.getCurrentPage().getSourceSlide();
					styleid = (layout.isChildLayout() ? layout.getParent() : layout).getStyleIndex() + 10;
				} else if (view.getCurrentFocusView() == 5) {
					GroupShape layout = dataModel.getCurrentMaster();
					styleid = (layout.isChildLayout() ? layout.getParent() : layout).getStyleIndex() + 10;
				}
			}
			if (adjust && !str) {
				dataModel.getCurrentMaster();
				GroupShape layout = dataModel.getCurrentMaster();
				int base = layout.getStyleIndex();
				// The content master (a linked child group) bases master text on its SLIDE rows
				// (base + 9, SLIDE0 of SlideStyleCache), the title master (the root group the title
				// slides take: PasteHelper's layout-0 choice, PresentationUtil.getSlotBounds' fixed
				// title-slide slots) on its plain TITLE rows (base, TITLE0).
				styleid = layout.isChildLayout() ? base + 9 : base;
			} else if (str) {
				styleid = 10;
			}
			for (int i = 0; i < doorsUnit.length; i++) {
				if (doorsUnit[i] instanceof ParagraphElement) {
					if (srcAppType == 2) {
						int basedStyle = attributeStyleManager.getBasedStyle(doorsUnit[i].getAttributes());
						int outLevel = basedStyle % 18;
						if (basedStyle < 18) {
							outLevel = 0;
						}
						if (outLevel == 0) {
							if (basedStyle != 18 && basedStyle != 9 && basedStyle != 10) {
								if (basedStyle < 18 && basedStyle > 9) {
									outLevel = basedStyle - 9 - 1;
								} else if (basedStyle < 9) {
									outLevel = basedStyle - 1;
								}
							} else {
								outLevel = 0;
							}
						} else {
							if (outLevel >= 9) {
								outLevel -= 9;
							}
							if (outLevel > 0 && !adjust) {
								outLevel--;
							}
						}
						if (!adjust) {
							if (outLevel > 7) {
								outLevel = 7;
							}
						} else if (str && outLevel > 7) {
							outLevel = 7;
						}
						AttributeArraySet attributes = new AttributeArraySet();
						if (adjust && !str) {
							if (styleID % 18 == 0) {
								attributeStyleManager.setBasedStyle(attributes, styleID);
							} else {
								if (outLevel == 0) {
									outLevel = 1;
								}
								attributeStyleManager.setBasedStyle(attributes, outLevel + styleid);
							}
						} else {
							attributeStyleManager.setBasedStyle(attributes, outLevel + styleid);
						}
						if (set && !AttrStyleHelper.containsAttribute(doorsUnit[i].getAttributes(doc), -10)
								&& !AttrStyleHelper.containsAttribute(doorsUnit[i].getAttributes(doc), -312)) {
							attributeStyleManager.setHideBulletNumber(attributes, true);
						}
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					} else {
						AttributeArraySet attributes = new AttributeArraySet();
						attributeStyleManager.setBasedStyle(attributes, styleID);
						attrLib.releaseRefCell(268435469, doorsUnit[i].getAttrsID(), 1);
						if (set && !AttrStyleHelper.containsAttribute(doorsUnit[i].getAttributes(doc), -10)
								&& !AttrStyleHelper.containsAttribute(doorsUnit[i].getAttributes(doc), -312)) {
							attributeStyleManager.setHideBulletNumber(attributes, true);
						}
						int tmpAttr = attributeStyleManager.addAttrToElement(doorsUnit[i], null, attributes);
						doorsUnit[i].setAttrsID(tmpAttr, doc);
						attrLib.releaseRefCell(268435469, tmpAttr, 1);
					}
					attributeStyleManager.resetAttrMemory();
				} else if (doorsUnit[i] instanceof Text && str && !adjust) {
					Text text = (Text) doorsUnit[i];
					text.setOtherAttr(AttrStyleHelper.removeAttribute(AttrStyleHelper.removeAttribute(
							AttrStyleHelper.removeAttribute(text.getOtherAttr(), 32728), 32727), 32726));
				}
			}
			break;
		}
		default:
			break;
		}
		return doorsUnit;
	}

	/**
	 * 结束对隐藏段落的编辑，记录相应的Undo
	 */
	public static void finishHiddenParagraph(DocumentModel doc, long offset) {
		PresentationModel dataModel = getPresentationModel(doc);
		ArrayList trackerState = doc.getTrackerState();
		if (trackerState != null && trackerState.size() == 1) {
			ComposeElement section = (ComposeElement) doc.getSection(offset);
			doc.fireUndoableEditUpdate(new ParagraphRowEdit(dataModel, section, indexOfColumn(dataModel, section)));
			doc.fireUndoableEditUpdate(new ViewRefreshEdit(dataModel, ((Integer) trackerState.get(0)).intValue(),
					false));
			trackerState.clear();
			doc.fireUndoableEditUpdate(new StopEditEdit(dataModel.getListenerHost()));
		}
	}

	/**
	 * 判断文档当前是否处于编辑状态
	 */
	public static boolean isEditingTarget(DocumentModel doc) {
		boolean deal = false;
		int id = doc.getContentType();
		if (id == 8) {
			PresentationView presentationView = getPresentationModel(doc).getViewPane();
			if (presentationView.getOutlinePane().hasFocus() || presentationView.getCurrentFocusView() == 1) {
				deal = true;
			}
		} else if (id == 11) {
			PresentationView presentationView = getPresentationModel(doc).getViewPane();
			if (presentationView.getNotePane().hasFocus() || presentationView.getCurrentFocusView() == 3) {
				deal = true;
			}
		} else {
			WpEditView target = ShapeTextObject.getEditor2(doc.getAuxSheet(), id);
			if (target.getTextObject() != null) {
				deal = target.getTextObject().isEditing();
			}
		}
		return deal;
	}

	/**
	 * 没有幻灯片时复位大纲文档的属性
	 */
	public static void resetEmptyDocument(DocumentModel doc) {
		if (getPresentationModel(doc).getPageCountValue() == 0) {
			long length = doc.getLength(0L);
			AttributeArraySet fog = new AttributeArraySet(new short[] { -9, 0, 0 });
			((WPDocument) doc).msetLeafAttributes(0L, length, fog);
			doc.getLeaf(length).setOtherAttr(new short[0]);
			AttributeArraySet fog2 = new AttributeArraySet(new short[] { -313, 0, 0 });
			((WPDocument) doc).msetParagraphAttributes(0L, length, fog2);
			DocElement sectionElement = doc.getSection(0L);
			if (doc.getAttributeStyleManager().getTextDirection(sectionElement) != 0) {
				AttributeArraySet attrs = new AttributeArraySet();
				doc.getAttributeStyleManager().setTextDirection(attrs, 0);
				((WPDocument) doc).msetSectionAttributes(0L, 1L, attrs);
			}
		}
	}

	/**
	 * 撤销或重做时结束正文对象的编辑
	 */
	static class StopEditEdit extends BaseEdit {
		private PageObjectController host;

		public StopEditEdit(PageObjectController host) {
			this.host = host;
		}

		private void stopEditing() {
			if (host != null && host.getView() != null) {
				EditorView view = host.getView();
				ShapeObject editObject = view.getEditObject();
				if (editObject != null && PresentationUtil.isIndirectType(editObject.getShapeType())) {
					view.stopEdit();
				}
			}
		}

		@Override
		public void clear() {
			host = null;
		}

		@Override
		public boolean redo() {
			stopEditing();
			return true;
		}

		@Override
		public boolean undo() {
			stopEditing();
			return true;
		}
	}

	/**
	 * The id of the style a paragraph attribute array is based on: its -307 entry (the style index
	 * AttrStyleManager.getBasedStyle reads, style 0 when the array has none) through getStyleID.
	 */
	private static int basedStyleId(AttrStyleManager manager, short[] attrs) {
		int based = AttrStyleHelper.findAttributeValue(attrs, -307);
		return manager.getStyleID(based == Integer.MIN_VALUE ? 0 : based);
	}
}
