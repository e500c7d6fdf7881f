package emo.wp.action;

import android.text.ClipboardManager;
import emo.clipboard.ClipItem;
import emo.clipboard.ClipboardManager2;
import emo.draw.editor.ObjectEditor;
import emo.draw.editor.ShapeUndoEdit;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.pg.layout.ContentTypes;
import emo.pg.util.SlideViews;
import emo.dialog.ErrorDialog;
import emo.resource.strings.common.CommonStrings;
import emo.resource.comment.ResourceIds;
import emo.text.handler.EditorState;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.TableCell;
import emo.edit.undo.AttributeUndoEdit;
import emo.table.layout.undo.TableUndoEdit;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.AttributeHandler;
import emo.text.handler.EditorCaret;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.bookmark.BookMarkInfo;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.funcs.clipboard.FindReplacer;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;
import java.util.ArrayList;
import java.util.Vector;

public class DeleteAction extends AttributeHandler {

	private boolean persistSnapshot;

	public void applyParagraphFormat(WpEditView editor, Object[] values) {
		if (canHandle(editor, 1023)) {
			// With no numeric values and a style name present, the style is cleared first.
			// values[1] is applied after values[0].
			if (values[0] == null && values.length > 1) {
				applyStyleName(editor, "");
			}
			editor.commitEdit();
			applyParagraphValues(editor, (float[]) values[0]);
			if (values.length > 1) {
				applyStyleName(editor, (String) values[1]);
			}
			editor.fireEvent(CommonStrings.PARAGRAPH_FORMAT);
			onIntInput(editor, 15);
		}
	}

	public boolean isEnabled() {
		return FormatToggler.isEnabledState();
	}

	@Override
	public boolean canHandle(WpEditView editor, int i) {
		if (editor.isTextClick()) {
			editor.setTextClick(false);
		}
		boolean isupdateai = EditOps.isHeaderType(editor.getComponentType());
		boolean iscansm = editor.getComponentType() == 12;
		// Each tested bit enables one step, and header-type components skip all of them. 1023 sets
		// every bit up to 512 but not 1024. 1022 differs from it only in bit 1, which nothing here
		// tests. 22 (2 + 4 + 16) triggers none of the steps, so it only clears the text-click
		// flag.
		if (!isupdateai && !iscansm && (i & 8) == 8) {
			EditOps.clearShapeMouseState(editor);
			editor.getMediator().getView().setInkMark(false);
		}
		if (!isupdateai && (i & 32) == 32) {
			EditHelper.reset();
		}
		if (!isupdateai && (i & 64) == 64) {
			EditHelper.flush();
		}
		if (!isupdateai && (i & 512) == 512) {
			EditHelper.trimHistory();
		}
		if (!isupdateai && (i & 256) == 256) {
			EditHelper.commit();
		}
		if (!isupdateai && (i & 1024) == 1024) {
			EditHelper.pushState(editor);
		}
		// This always returns true, so the canHandle guards in this class always run their bodies.
		return true;
	}

	public boolean findText(WpEditView editor, boolean doWords, boolean matchCase, String text) {
		boolean z;
		if (text != null && text.length() > 0) {
			int findType;
			if (doWords) {
				findType = 8519681;
			} else {
				findType = 8519680;
			}
			// Bit 4 follows matchCase. The two base values differ only by 1, which doWords adds.
			// For example, 8519681 with matchCase becomes 8519685.
			findType = matchCase ? findType | 4 : findType & ~4;
			FindReplacer finder = (FindReplacer) editor.getDocument().getHandler(24);
			z = finder.startFind(findType, text, new AttributeArraySet(), new AttributeArraySet());
		} else {
			z = false;
		}
		return z;
	}

	@Override
	public void onBeforeInput(WpEditView view) {
		canHandle(view, 1023);
		view.commitEdit();
		ClipItem clip = ClipboardPaster.instance.cutFromEditor(view);
		if (clip != null) {
			clip.setAllowDrag(false);
			// Clips with target -1 get a plain "Unicode String" format. Other clips are only
			// marked dirty.
			if (clip.getTarget() == -1) {
				clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
			} else {
				clip.setDirty(true);
			}
			String plainText = WPClipItemInfo.toString1(clip);
			if (plainText != null) {
				// The system clipboard gets the full string. The clip item's own text uses the
				// toString1 form with argument 60.
				ClipboardManager clipboardManager = (ClipboardManager) MainApp
						.getActivity().getSystemService("clipboard");
				clipboardManager.setText(plainText.subSequence(0,
						plainText.length()));
			}
			ClipboardManager2.setCurrent(clip);
			clip.setText(WPClipItemInfo.toString1(clip, 60));
			EditOps.clearAttrCache(view);
			view.fireEvent(ResourceIds.CUT);
			// Cut passes 15, which resets the input attributes. Copy in onEnd passes 4 and keeps
			// them.
			onIntInput(view, 15);
		}
	}

	public void setLineSpacing(WpEditView editor, float lineSpacing) {
		if (canHandle(editor, 1023)) {
			editor.commitEdit();
			AttrStyleManager attributeStyleManager = editor.getDocument()
					.getAttributeStyleManager();
			AttributeArraySet attrs = new AttributeArraySet();

			// Only exactly 1.0, 1.5 and 2.0 map to types 0, 1 and 2. Any other value, such as
			// 1.15, uses type 5 with the explicit value.
			if (lineSpacing == 1.0F) {
				attributeStyleManager.setParaLineSpaceType(attrs, 0);
			} else if (lineSpacing == 1.5) {
				attributeStyleManager.setParaLineSpaceType(attrs, 1);
			} else if (lineSpacing == 2.0F) {
				attributeStyleManager.setParaLineSpaceType(attrs, 2);
			} else {
				attributeStyleManager.setParaLineSpaceType(attrs, 5);
				attributeStyleManager.setParaLineSpaceValue(attrs, lineSpacing);
			}
			applyAttrsToSelection(editor, editor.getSelectionArray(), attrs);
			editor.fireEvent(ResourceIds.LINE_SPACING);
			onIntInput(editor, 15);
		}
	}

	protected void resizeTableColumns(WpEditView editor, float from, float to,
			float[] edges, float[] widths, SheetView table) {
		// With auto-fit type 1, updateTableState runs before the widths are changed.
		if (table.getAttributes().getAutoFitType() == 1) {
			FormatToggler.updateTableState(editor, 0, false);
		}
		CellMerge.resizeColumns(from, to, edges, widths, table,
				HitTester.findParagraphForRun(table, editor).getFrame().getWidth());
		// nested tables are resized from the innermost one outwards
		ArrayList<SheetView> nested = CellMerge.getNestedTables(table,
				editor.getDocument());
		// Each nested table is limited by the width of the parent cell that holds its end offset.
		// The outer table uses its paragraph frame width instead.
		for (int i = nested.size() - 1; i >= 0; i--) {
			SheetView child = nested.get(i);
			ParagraphView childView = HitTester.findParagraphForRun(child, editor);
			float[] childEdges = HitTester.getColumnEdges(null, childView);
			float[] childWidths = HitTester.getColumnWidths(childView, (float[]) null);
			if (child.getAttributes().getAutoFitType() == 1) {
				FormatToggler.updateTableState(editor, 0, false);
			}
			CellMerge.resizeColumns(from, to, childEdges, childWidths, child,
					((SheetView) child.getParent())
							.getCellAt(child.getEndOffset(), editor.getDocument())
							.getBounds().getWidth());
		}
	}

	@Override
	public void onIntInput(WpEditView handler, int param) {
		handler.refreshDocument();
		if (handler.isActive()) {
			EditorState state = handler.getFTState();
			if (state != null) {
				state.refresh();
			}
			if (handler.getUndoManager() != null) {
			}
			// Bit 8 resets the input attributes. Callers passing 15 or 14 get the reset, while 7
			// and 4 (copy) leave the typing attributes as they were.
			if ((param & 8) == 8) {
				handler.getInputAttrManager().reset();
			}
		}
	}

	public void moveCellBorder(WpEditView editor, TableCell cell, float delta,
			boolean clearAutoFit, boolean flag) {
		DocumentModel document = editor.getDocument();
		SheetView table = (SheetView) cell.getParent().getParent();
		// The table snapshot is taken before any attribute or size changes, so undo restores the
		// earlier state.
		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new TableUndoEdit(table));
		}
		if (clearAutoFit) {
			((SheetView) cell.getParent().getParent()).getAttributes()
					.setAutoFit(false);
		}
		ShapeTextObject textObject = editor.getTextObject();
		// in presentations the first column moves the whole shape
		if (cell.getSpan().getStartColumn() == 0 && textObject != null
				&& MainApp.applicationType == 2) {
			ShapeObject shape = textObject.getShape();
			ShapeUndoEdit undoEdit = new ShapeUndoEdit(SlideViews.getView(document)
					.getShapeModel(), new ShapeObject[] { shape }, 6);
			shape.setPosition(shape.getLeft() - delta, shape.getTop(), true);
			document.fireUndoableEditUpdate(undoEdit);
		}
		ParagraphView tableView = HitTester.findParagraphForRun(table, editor);
		if (tableView != null) {
			CellMerge.resizeCell(delta, cell, tableView.getContentWidth(), flag);
		}
	}

	public void deleteBookmark(WpEditView editor, BookMarkInfo info) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			((BookmarkHandler) editor.getDocument().getHandler(0))
					.deleteBookMark(info.getName());
			editor.refreshDocument();
			editor.fireEvent("\u7f16\u8f91\u4e66\u7b7e");
			onIntInput(editor, 15);
			// The bookmark list is refreshed after onIntInput, so it reflects the deletion.
			EditOps.refreshBookmarks(editor);
		}
	}

	public void insertPicture2(WpEditView editor, String str) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			if (str != null)
				editor.getMediator().insertPicture(str);
			editor.refreshDocument();
			EditHelper.markDirty(editor);
			onIntInput(editor, 15);
		}
	}

	@Override
	public void onBoolInput(WpEditView handler, boolean above) {
		if (canHandle(handler, 1023)
				&& !FormatToggler.shouldTrackRevision(handler)
				&& EditHelper.isEditAllowed(handler.getSelectionStart(), handler)) {
			handler.commitEdit();
			long[] laaAll = handler.getSelectionArray2();
			int j = (int) laaAll[0];
			int selectionMode = handler.getFTState().getSelectionMode();
			boolean wholeTable;
			SheetView table;
			// Mode 21 takes the first selected table and extends the range to its end. This marks
			// the whole table.
			if (selectionMode == 21) {
				table = FormatToggler.getSelectedTables()[0];
				laaAll[3] = table.getEndOffset();
				wholeTable = true;
			} else if (laaAll[2] == laaAll[3]) {
				table = CellMerge.findTableAt(laaAll[2], handler.getDocument());
				wholeTable = false;
			} else {
				table = FormatToggler.findRowsForRanges(handler.getDocument(),
						laaAll);
				wholeTable = false;
			}
			if (table != null) {
				if (table.getAttributes().isLocked()) {
					ErrorDialog.showMessage("w11070");
				} else {
					handler.startEdit();
					// Mode 3 covers every row, from 0 to rowCount - 1.
					boolean allRows = selectionMode == 3;
					long s2 = laaAll[2];
					// The end offset is exclusive, so 1 is subtracted from the last range's end to
					// find the row that holds its last character. A collapsed selection uses the
					// caret offset itself.
					long e2 = laaAll[2] == laaAll[3] ? laaAll[2]
							: laaAll[j * 2 + 1] - 1L;
					int firstRow = allRows ? 0 : table.getRowAt(s2,
							handler.getDocument()).getIndex();
					int lastRow = !wholeTable && !allRows ? table.getRowAt(e2,
							handler.getDocument()).getIndex() : table
							.getRowCount() - 1;
					CellMerge.insertRows(handler.getDocument(),
							wholeTable ? FormatToggler.getRowRange(laaAll[2],
									laaAll[3], table) : FormatToggler
									.getSelectionRanges(handler), above,
							allRows);
					// select the newly inserted rows
					long start = above ? table.getRow(firstRow).getStartOffset()
							: table.getRow(lastRow + 1).getStartOffset();
					long end = above ? table.getRow(lastRow).getEndOffset()
							: table.getRow(lastRow - firstRow + 1 + lastRow)
									.getEndOffset();
					FormatToggler.setCellSelection(handler, false);
					handler.refreshDocument();
					handler.getCaret().setAdjusting(true);
					handler.getCaret().moveTo(start, false);
					handler.getCaret().setAdjusting(false);
					handler.getCaret().setSelection(new long[] { start, end }, 0);
					handler.fireEvent(above ? ResourceIds.INSERT_ROWS_ABOVE
							: ResourceIds.INSERT_ROWS_BELOW);
					onIntInput(handler, 15);
				}
			}
		}
	}

	public void changeIndentSelection(WpEditView editor, boolean increment,
			boolean directApply) {
		applyIndentToRanges(editor, editor.getSelectionArray(), increment,
				directApply);
	}

	@Override
	public void changeIndentLevel(WpEditView editor, long[] l,
			boolean increment, boolean directApply) {
		decreaseIndent(editor, l, increment, true, directApply);
	}

	public void applyIndent(WpEditView editor, long[] ranges,
			boolean flag, boolean directApply, boolean updateCaret) {
		if (canHandle(editor, 1023)) {
			if (directApply) {
				editor.commitEdit();
				editor.startEdit();
			}
			DocumentModel view = editor.getDocument();
			long[] cellRange = ((WPCaret) editor.getCaret()).getCellRange();

			if (cellRange != null
					&& FormatToggler.sameRowBoundary(view, cellRange[0], cellRange[1])
					&& FormatToggler.getFormatCase(editor) == 4) {
				SheetView table = CellMerge.findTableAt(
						cellRange[0] == cellRange[1] ? cellRange[0]
								: cellRange[1] - 1L, view);
				if (table == null) {
					return;
				}
				CellAttrEditor attrs = table.getAttributes();
				// The table indent grows in steps of 14 and stops at 1440. An indent of 1430 would
				// become 1444, so it is left unchanged.
				float indent = 14.0F + attrs.getIndent();
				if (indent <= 1440.0F) {
					// The offset is set from the row height only while it is still 0, so later
					// steps keep the first value.
					if (attrs.getOffset() == 0.0F) {
						attrs.setOffset(HitTester.getRowHeight((ParagraphView) HitTester
								.findRunNode(editor, cellRange[1] - 1L)));
					}
					attrs.setIndent(indent);
					CellMerge.createSheetId(table);
				}
			} else {
				if (ranges == null) {
					// The range layout is {count, 0, start1, end1, ...}. A null argument becomes
					// the current selection as a single range.
					ranges = new long[] { 1L, 0L, editor.getSelectionStart(),
							editor.getSelectionEnd() };
				} else if (ranges[0] != 1L || ranges[2] != ranges[3]) {
					// widen the ranges to whole paragraphs
					Vector plist = new Vector();
					// Each paragraph touched by any range is added once. For example, paragraphs
					// [0,10) and [10,25) with range 5..12 give {2, 0, 0, 10, 10, 25}.
					for (int i = 1; i <= ranges[0]; i++) {
						long s = ranges[i * 2];
						long e = ranges[i * 2 + 1];

						DocElement p = view.getParagraph(s);
						while (s < e) {
							if (!plist.contains(p)) {
								plist.add(p);
							}
							s = p.getEndOffset(view);
							p = view.getParagraph(s);
						}
					}
					long[] nr = new long[plist.size() * 2 + 2];
					nr[0] = plist.size();
					nr[1] = 0L;
					ranges = nr;

					for (int i = 0; i < ranges[0]; i++) {
						DocElement p = (DocElement) plist.get(i);
						ranges[i * 2 + 2] = p.getStartOffset(view);
						ranges[i * 2 + 3] = p.getEndOffset(view);
					}
				}

				if (!flag) {
					// The ranges are cloned so the bullet expansion never alters them for the
					// per-range loop below.
					long[] nr = (long[]) ranges.clone();
					int listType = FormatToggler.getFormatCase(editor);
					if (listType == 3 || listType == 8 || listType == 9) {
						FormatToggler.expandRanges(editor, nr);
						nr = BulletUtils.normalizeRanges(nr);
					}
					if (BulletUtils.canIndent(editor, nr)) {
						BulletListHandler blh = (BulletListHandler) view
								.getHandler(5);
						blh.toggleBullet(editor, nr, false);
						if (directApply) {
							editor.fireEvent("\u589e\u52a0\u7f29\u8fdb");
							editor.refreshDocument();
							onIntInput(editor, 14);
						}
						// When the bullet handler does the indent, this returns early. That skips
						// the per-range formatting and the second event below.
						return;
					}
				}
				for (int i = 0; i < ranges[0]; i++) {
					// updateCaret chooses applyRangeStyle over applyRangeIndent for every range.
					if (updateCaret) {
						applyRangeStyle(editor, ranges[i * 2 + 2],
								ranges[i * 2 + 3], true, flag);
					} else {
						applyRangeIndent(editor, ranges[i * 2 + 2],
								ranges[i * 2 + 3], true, flag);
					}
				}
			}
			if (directApply) {
				editor.refreshDocument();
				editor.fireEvent("\u589e\u52a0\u7f29\u8fdb\u91cf");
				onIntInput(editor, 14);
			}
		}
	}

	public void updateItalic(ShapeObject[] shapes, ObjectEditor editor) {
		// This only acts in edit mode 0 and when shapes is not null.
		if (shapes != null && editor.getView().getEditMode() == 0) {
			ShapeTextObject textObject = findTextElement(shapes);
			if (textObject != null) {
				DocumentModel document = textObject.getTextView().getDocument();
				// Italic is toggled from the first character's leaf. If that character is italic,
				// all the shapes become non-italic.
				setItalic(shapes, editor, !document.getAttributeStyleManager()
						.isItalic(document.getLeaf(textObject.getStartOffset())));
			}
		}
	}

	public boolean findTextReverse(WpEditView editor, boolean doWords,
			boolean matchCase, String text) {
		boolean z;
		if (text != null && text.length() > 0) {
			int i;
			if (doWords) {
				// These base values are the forward-search ones plus 16. As in findText, doWords
				// adds 1 and bit 4 follows matchCase.
				i = 8519697;
			} else {
				i = 8519696;
			}
			i = matchCase ? i | 4 : i & ~4;
			FindReplacer finder = (FindReplacer) editor.getDocument()
					.getHandler(24);
			z = finder.startFind(i, text, new AttributeArraySet(),
					new AttributeArraySet());
		} else {
			z = false;
		}
		return z;
	}

	@Override
	public void onEnd(WpEditView view) {
		canHandle(view, 1022);
		ClipItem clip = ClipboardPaster.instance.copyFromEditor(view);
		if (clip != null) {
			// Copy does not commit an edit. It clears the drag origin before the clip becomes
			// current.
			ClipboardManager2.fromDrag = false;
			if (clip.getTarget() == -1) {
				clip.putFormat("Unicode String", WPClipItemInfo.toString1(clip));
			} else {
				clip.setDirty(true);
			}
			String s = WPClipItemInfo.toString1(clip);
			if (s != null) {
				ClipboardManager clipboardManager = (ClipboardManager) MainApp
						.getActivity().getSystemService("clipboard");
				clipboardManager.setText(s.subSequence(0, s.length()));
			}
			ClipboardManager2.setCurrent(clip);
			clip.setText(WPClipItemInfo.toString1(clip, 60));
			onIntInput(view, 4);
		}
	}

	public void setSpacingValues(WpEditView editor, float sv) {
		DocumentModel view = editor.getDocument();
		long[] range = FormatToggler.getSelectionRanges(editor);
		long startOffset = range[0];
		long endOffset = range[range.length - 1];
		if (endOffset > startOffset) {
			long lastOffset = endOffset - 1L;
		}
		SheetView table = CellMerge.findTableForRanges(view, range);
		if (table != null) {
			editor.startEdit();
			editor.commitEdit();
			// A table without margins set gets resetParagraphFormat before any comparison.
			if (!table.isMarginSet()) {
				resetParagraphFormat(editor, table);
			}
			if (table.getLeftMargin() != sv) {
				if (view.getUndoFlag()) {
					// Each margin fires its own undo edit holding the previous value, and this
					// happens before the setter overwrites it.
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getLeftMargin()), 16307));
				}
				table.setLeftMargin(sv);
			}
			if (table.getRightMargin() != sv) {
				if (view.getUndoFlag()) {
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getRightMargin()), 16308));
				}
				table.setRightMargin(sv);
			}
			float sv2 = table.getTopMargin();
			// Top and bottom margins are only replaced while their current value is below 500.
			// Left and right margins are always replaced.
			if (sv2 != sv && sv2 < 500.0F) {
				if (view.getUndoFlag())
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getTopMargin()), 16309));
				table.setTopMargin(sv);
			}
			sv2 = table.getBottomMargin();
			if (sv2 != sv && sv2 < 500.0F) {
				if (view.getUndoFlag())
					view.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float
							.valueOf(table.getBottomMargin()), 16310));
				table.setBottomMargin(sv);
			}
			CellMerge.createSheetId(table);
			editor.fireEvent(ResourceIds.CELL_MARGINS);
			editor.refreshDocument();
			onIntInput(editor, 15);
		}
	}

	@Override
	public void onIntEnd(WpEditView editor, int cmd) {
		// A null or closed editor does nothing.
		if (editor != null && !editor.isClosed()) {
			canHandle(editor, 22);
			int type = editor.getViewType();
			if (type == 0 && cmd != 0) {
				EditOps.clearShapeMouseState(editor);
			}
			editor.startEdit();
			EditorCaret caret = editor.getCaret();

			if (!EditOps.isObjectSelectedNoEdit(editor)) {
				caret.setBoolValue(true);
			}
			switch (cmd) {
			case 0: {
				editor.setViewState(new WPTypedEditMode(editor, 0));
				if (type == 2) {
					// put the shapes back where they were saved
					ShapeObject[] objs = editor.getMediator().getModel()
							.getCurrentObjects();
					int n = objs == null ? 0 : objs.length;

					for (int i = 0; i < n; i++) {
						ShapeObject dra = objs[i];
						if (dra.getModeByteE() != 6) {
							dra.setPosition(dra.savedOriginX, dra.scaleFactor2,
									true);
						}
					}
					DocumentModel ngDocument = editor.getDocument();
					long areaEndOffset = ngDocument.getAreaEndOffset(0L);
					// After the shapes are restored, a change event with code 512 is fired over
					// the whole area, from 0 to the area's end offset.
					WPDocument.DefaultModelEvent event = ((WPDocument) ngDocument)
							.createSpecialEvent(ngDocument, 0L, areaEndOffset
									- 0L, 512, 0);
					((WPDocument) ngDocument).fireChangedUpdate(event);
				}
				editor.requestFocus();
				break;
			}
			case 1: {
				editor.requestFocus();
				break;
			}
			case 2: {
				// remember the shape positions before switching modes
				ShapeObject[] objs = editor.getMediator().getModel()
						.getCurrentObjects();
				int n = objs == null ? 0 : objs.length;

				for (int i = 0; i < n; i++) {
					ShapeObject dra = objs[i];
					if (dra.getModeByteE() != 6) {
						// The positions are stored in savedOriginX and scaleFactor2, and case 0
						// reads them back from there when the view type is 2. Objects whose mode
						// byte is 6 are skipped both ways.
						dra.savedOriginX = dra.getPosX(true);
						dra.scaleFactor2 = dra.getPosY(true);
					}
				}
				editor.setViewState(new WPTypedEditMode(editor, 2));
				break;
			}
			case 25: {
				editor.requestFocus();
				break;
			}
			default:
				break;
			}
			editor.refreshView();
			onIntInput(editor, 7);
		}
	}

	public void gotoBookmark(WpEditView editor, BookMarkInfo info) {
		if (canHandle(editor, 1023)) {
			editor.startEdit();
			editor.commitEdit();
			BookmarkHandler handler = (BookmarkHandler) editor.getDocument()
					.getHandler(0);
			editor.getCaret().setBoolValue(true);
			handler.gotoBookmark(editor, info.getName(), false, true);
			editor.refreshDocument();
			onIntInput(editor, 15);
		}
	}

	public void setFontName(WpEditView editor, String fontName) {
		if (fontName != null) {
			editor.commitEdit();
			long[] selectionArray = editor.getSelectionArray();
			AttributeArraySet attrs2;
			AttrStyleManager attributeStyleManager = editor.getDocument()
					.getAttributeStyleManager();

			boolean specialContent = ContentTypes.isSpecialContent(editor
					.getDocument().getContentType());
			if (selectionArray != null
					&& selectionArray.length >= selectionArray[0] * 2L + 2L
					|| specialContent) {
				attrs2 = new AttributeArraySet();
			} else {
				attrs2 = (AttributeArraySet) editor.getInputAttributes();
			}

			if (!canHandle(editor, 1023)) {
				return;
			}
			// The same name is used for both the Asian and the Latin font.
			attributeStyleManager.setAsiaName(attrs2, fontName);
			attributeStyleManager.setLatinName(attrs2, fontName);
			attributeStyleManager.setFarEastScript(attrs2, true);
			applyAttrsToRanges(editor, selectionArray, attrs2);
			editor.fireEvent(ResourceIds.FONT_NAME);
			EditHelper.markDirty(editor);
			if (selectionArray != null
					&& selectionArray.length >= selectionArray[0] * 2L + 2L) {
				onIntInput(editor, 15);
			} else {
				onIntInput(editor, 4);
			}
		}
		// This also runs when fontName is null, even though nothing else happens then.
		EditHelper.clearUndo(editor);
	}

	@Override
	public void onBoolEnd(WpEditView view, boolean flag) {
		if (canHandle(view, 1023)) {

			DocumentModel document = view.getDocument();
			long[] range = FormatToggler.getSelectionRanges(view);
			int i = range.length;

			SheetView sheet = FormatToggler.findTable(document, range[0],
					range[i - 1]);
			// A locked table shows w11070, and nothing changes.
			if (sheet.getAttributes().isLocked()) {
				ErrorDialog.showMessage("w11070");
				return;
			}
			if (!(EditHelper.isEditAllowed(view.getSelectionStart(), view))) {
				return;
			}
			boolean isRTable = sheet.getAttributes().getDirection() == 1;
			ArrayList<RowGroup> list = sheet.getRowGroups();
			int alen = list.size();
			// Any row group with flags 64 blocks the insert, and the message is shown once.
			for (int j = 0; j < alen; j++) {
				if (list.get(j).getFlags() == 64) {
					ErrorDialog.showMessage("w10306");
					return;
				}
			}
			if (FormatToggler.shouldTrackRevision(view)) {
				return;
			}
			ParagraphView parav = HitTester.findParagraphForRun(sheet, view);
			if (parav == null) {
				return;
			}
			view.startEdit();
			view.commitEdit();
			// right-to-left tables insert on the mirrored side
			long[] rrange = FormatToggler.toSelection(CellMerge.insertColumns(
					document, range, isRTable ? !flag : flag));
			CellMerge.scaleRowHeight(sheet, parav.getContentWidth());
			String eventname = flag ? ResourceIds.INSERT_COLUMNS_LEFT
					: ResourceIds.INSERT_COLUMNS_RIGHT;
			FormatToggler.setCellSelection(view, false);
			view.refreshDocument();
			view.getCaret().setAdjusting(true);
			view.getCaret().moveTo(rrange[0], false);
			view.getCaret().setAdjusting(false);
			view.getCaret().setRanges(rrange);
			view.fireEvent(eventname);
			onIntInput(view, 15);
		}
	}

	public void setTrackRevisions(WpEditView editor, boolean track, boolean flag) {
		canHandle(editor, 1023);
		editor.startEdit();
		editor.getDocument().setTrackRevisions(track);
		editor.refreshDocument();
		onIntInput(editor, 15);
	}
}
