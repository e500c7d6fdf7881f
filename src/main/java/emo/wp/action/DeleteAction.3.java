package emo.wp.action;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import emo.clipboard.ClipItem;
import emo.dialog.ErrorDialog;
import app.text.warp.GeometryUtil;
import emo.draw.control.ObjectEditor;
import emo.draw.shape.NodeChain;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.pg.layout.ContentTypes;
import emo.resource.comment.ResourceIds;
import emo.editor.selection.FormatToggler;
import emo.q.tabs.scale.ScaleTable;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.clipboard2.TableCellUtils;
import emo.edit.undo.RowIdsUndoEdit;
import app.format.selection.SelectionStyleHelper;
import app.format.selection.TableDefault;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.AttributeHandler;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.revision.RevisionTrackHandler;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.RevisionLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;
import emo.wp.model.Tracker;
import emo.wp.model.WPDocument;
import java.util.List;

/**
 * This class handles text editing actions such as move, delete, insert, etc.
 */

public class DeleteAction extends AttributeHandler {

	private boolean editFlag;

	/**
	 * Moves the selected content.
	 */
	@Override
	public void onMove(WpEditView view, int srcStart, int srcEnd, boolean partial) {
		if (canHandle(view, 1023)) {
			view.attachView();
			view.commitEdit();

			long[] selection = FormatToggler.getSelectionRanges(view);
			SheetView row = FormatToggler.findRangeRow(view.getDocument(), selection[0], selection[selection.length - 1]);
			if (row.getSheetModel().isEmpty()) {
				ErrorDialog.showMessage("");
				return;
			}

			ParagraphView paragraphView = HitTester.findParagraphForRun(row, view);
			if (paragraphView != null) {
				FormatToggler.updateRevisionRanges(row, selection);
				long[] unselectArray = FormatToggler.getPartialOffsets(view, selection, partial,
						srcStart, srcEnd);
				CellMerge.getAttrCopyAt(row, paragraphView.getBorderHeight());
				view.refreshDocument();

				view.getCaret().setCaretFlag(unselectArray[0], false);
				view.getCaret().setLongArray(unselectArray);
				EditOps.notifyControlHandler(view);
				view.fireUndoActionName2(ResourceIds.ACTION_MOVE);
				onIntInput(view, 15);
			}
		}
	}

	/**
	 * Applies an underline style with the given color to the selection.
	 */

	public void setUnderline(WpEditView view, int underlineType, Color color) {
		if (canHandle(view, 1023)) {
			view.commitEdit();

			DocumentModel doc = view.getDocument();
			boolean isngj = MainApp.applicationType == 1
					|| MainApp.applicationType == 3;
			float fWidth = isngj ? ScaleTable.getInstance().getCurrentWidth()
					: ScaleTable.getInstance().getPreviousWidth();
			int index = isngj ? ScaleTable.getInstance().getCurrentIndex() : ScaleTable.getInstance().getPreviousIndex();
			if (index == -1)
				index = -2;
			boolean isMut = view.isMultiSelectMode();
			long[] selection = FormatToggler.getSelectionRanges(view);

			long[] dest = new long[2];
			if (isMut && FormatToggler.canApplyToRange(view, (SheetView) null)) {
				long[] vSelection = SelectionStyleHelper.expandSelectionRanges(view, false);
				for (int i = 0, length = vSelection.length; i < length; i += 2) {
					dest[0] = vSelection[i];
					dest[1] = vSelection[i + 1];
					SheetView newrm = CellMerge.findTableAt(vSelection[i + 1] - 1, doc);
					if(FormatToggler.sameRowBoundary(doc, vSelection[i], vSelection[i + 1]))
						newrm = SelectionStyleHelper.buildSelectionStyle(doc, new long[]{});
					if(newrm == null) return;
					long[] range = new long[2];
					System.arraycopy(vSelection, i, range, 0, 2);
					range[1] = range[0] == range[1] ? range[1] + 1 : range[1];
					boolean isCommon = TableCellUtils.getSelectionKind(view, range,
							true) == 4;
					if (doc.getUndoFlag())
						doc.fireUndoableEditUpdate(new RowIdsUndoEdit(newrm, range));
					SelectionStyleHelper.applyStyleByType(newrm, underlineType, doc, range, index, fWidth, color, true,
							isCommon);
					CellMerge.clearRanges(newrm, range);
				}
			} else if (!isMut) {
				if(!FormatToggler.sameRowBoundary(doc, selection[0], selection[selection.length - 1])){
					selection = SelectionStyleHelper.getSelectionRanges(view);
				}else{
					selection = SelectionStyleHelper.expandSelectionRanges(view, false);
					}
				if(selection == null)
					return;
				SheetView newrm = CellMerge.findTableAt(selection[0], doc);
				if(FormatToggler.sameRowBoundary(doc, selection[0], selection[selection.length - 1])){
					newrm = SelectionStyleHelper.buildSelectionStyle(doc, selection);
				}
				if(newrm == null) return;
				long[] range = selection;
				range[1] = range[0] == range[1] ? range[1] + 1 : range[1];
				boolean isCommon = TableCellUtils.getSelectionKind(view, range,
						true) == 4;
				if (doc.getUndoFlag())
					doc.fireUndoableEditUpdate(new RowIdsUndoEdit(newrm, range));
				SelectionStyleHelper.applyStyleByType(newrm, underlineType, doc, range, index, fWidth, color, true,
						isCommon);
				CellMerge.clearRanges(newrm, range);
				if(isCommon)
					CellMerge.deleteTableRecord(newrm);
			}
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE_ONLY);
			onIntInput(view, 15);
		}
	}

	public void setUnderline(WpEditView view, int underlineType, Color color, int type, boolean useSelected) {
		setUnderline(view, underlineType, color, type, useSelected, true);
	}

	/**
	 * Toggle underline mode for the selection or current run at dot.
	 */

	public void setUnderline(WpEditView view, int underlineType, Color color, int type, boolean useSelected, boolean r) {

		view.commitEdit();

		if (!canHandle(view, 1023)) {
			return;
		}

		long[] p = view.getSelectionArray();

		DocumentModel doc = view.getDocument();
		AttrStyleManager ham = doc.getAttributeStyleManager();

		AttributeArraySet sas = null;

		if (p == null) {
			sas = (AttributeArraySet)view.getInputAttributes();
			if (type == 1) {
				ham.setUnderlineType(sas, underlineType);
			} else if (type == 2 || (useSelected == true && (underlineType == -1))) {
				if (ham.getUnderlineType(sas) == 0) {
					ham.setUnderlineType(sas, 2);
				}
				ham.setUnderlineColor(sas, color);
			} else if (ham.getUnderlineType(sas) == 0) {
				ham.setUnderlineType(sas, underlineType);
				ham.setUnderlineColor(sas, color);
			} else if (ham.getUnderlineType(sas) == underlineType) {
				ham.setUnderlineType(sas, 0);
			} else {
				ham.setUnderlineType(sas, underlineType);
				ham.setUnderlineColor(sas, color);
			}
		} else {
			sas = new AttributeArraySet();

			if (type == 1) {
				ham.setUnderlineType(sas, underlineType);
			} else if (type == 2 || (useSelected && (underlineType == -1))) {

				boolean hasValue = false;

				for (int ii = 1; ii <= (int) p[0]; ii++) {
					long pos = p[ii * 2];
					long posend = p[ii * 2 + 1];
					DocElement le = doc.getLeaf(pos);
					DocElement para = doc.getParagraph(pos);

					do {

						le = doc.getLeaf(pos);
						para = doc.getParagraph(pos);
						if (le == null || para == null) {
							break;
						}

						if (ham.getUnderlineType(le.getAttributes(), para.getAttributes()) != 0) {
							hasValue = true;
							break;
						}
						pos = doc.getLeafEndOffset(pos);
					} while (pos < posend);

					if (hasValue) {
						break;
					}

				}

				if (hasValue == false) {
					ham.setUnderlineType(sas, 2);
				}

				ham.setUnderlineColor(sas, color);
			} else {
				boolean hasValue = false;

				if (r) {
					long pos = view.getSelectionStart();
					DocElement le = doc.getLeaf(pos);
					DocElement para = doc.getParagraph(pos);
					if (ham.getUnderlineType(le.getAttributes(), para.getAttributes()) != 0) {
						hasValue = true;
					}
				}

				if (hasValue || underlineType == -1) {
					ham.setUnderlineType(sas, 0);
				} else {
					ham.setUnderlineType(sas, underlineType);
					ham.setUnderlineColor(sas, color);
				}
			}
		}

		setAttributes2(view, p, sas);

		if (type == 2) {
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE_ALT);
		} else {
			view.fireUndoActionName2(ResourceIds.ACTION_UNDERLINE);
		}
		EditHelper.refreshAfterEdit(view);
		if (p == null) {
			onIntInput(view, 4);
		} else {
			onIntInput(view, 15);
		}
		EditHelper.finishEdit(view);
	}

	@Override
	public void setParaAlignment(WpEditView view, int alignType, boolean p2) {
		view.commitEdit();

		DocumentModel doc = view.getDocument();
		AttrStyleManager ham = doc.getAttributeStyleManager();

		AttributeArraySet attrs = new AttributeArraySet();

		ham.setParaAlignType(attrs, alignType);

		if (canHandle(view, 1023)) {
			setParagraphAttributes(view, view.getSelectionArray(), attrs);

			if (alignType == 1) {
				EditOps.removeLeadingSpaces(view);
			}

			Rectangle visibleRect = null;
			Rectangle caretRect = null;
			Rectangle markRect = null;
			long selectStart = view.getSelectionStart();
			long selectEnd = view.getSelectionEnd();

			DocumentModel lDoc = view.getDocument();

			boolean cancel = CellMerge.containsTable(lDoc, selectStart) && CellMerge.containsTable(lDoc, selectEnd);
			if (!cancel) {
				visibleRect = view.getVisibleRect();
				caretRect = view.getUI().getCaretRect(selectStart, false);
				markRect = view.getUI().getCaretRect(selectEnd, false);
			}

			view.refreshDocument();

			if (!cancel) {
				if (visibleRect != null && caretRect != null && markRect != null && !visibleRect.contains(caretRect.x, caretRect.y) && !visibleRect.contains(markRect.x, markRect.y))
					((WPCaret)view.getCaret()).refreshCaret();
			}

			view.fireUndoActionName2(ResourceIds.ACTION_ALIGN);
			onIntInput(view, 4);

		}
	}

	/**
	 * Places the caret for the given offset and selects its enclosing range.
	 */
	@Override
	public void placeCaret(WpEditView view, long offset) {
		canHandle(view, 1022);
		DocumentModel document = view.getDocument();
		int mode = ProtectUtil.getProtectMode(document);
		if (mode == 6 || mode == 4 || mode == 3) {
			// protected modes keep the current caret
		} else {
			view.attachView();
			if ((EditOps.isTextAreaType(view.getComponentType()) || view.getComponentType() == 12)) {
				ObjectEditor mediator = view.getMediator();
				ShapeObject[] objs = mediator.getSelectedObjects(2);
				if (objs != null) {
					if (objs.length == 1) {
						long o = WPShapeUtil.getShapeOffset(document, objs[0]);
						if (mediator.getView().isEditing()) {
							if (EditOps.isTextBoxOffset(o)) {
								mediator.deSelect(objs[0]);
								ShapeObject objNew = WPShapeUtil.getTextBoxByOffset(o);
								objNew.setSelectable(true);
								mediator.synchronizeState(objNew);
								offset = o;
							}
						} else if (objs[0].getModeByteE() == 6) {
							mediator.deSelectAll();
							offset = o;
						} else {
							ShapeObject[] gop = GeometryUtil.resolveGroupShapes(objs);
							if (gop != null && gop.length == 1 && gop[0].getContent() instanceof ShapeTextObject) {
								ShapeTextObject to = (ShapeTextObject)gop[0].getContent();
								mediator.getView().beginEdit(gop[0]);
								DocumentModel doctb = to.getEditorView().getDocument();
								offset = to.getOrCreateElement().getStartOffset(doctb);
							} else {
								mediator.deSelectAll();
								offset = o;
							}
						}
					} else {
						offset = WPShapeUtil.getShapeOffset(document, objs[0]);
						mediator.deSelectAll();
					}
				}
			}
			long e = EditHelper.getAreaEnd(document, offset);
			long b = EditHelper.getAreaStart(document, offset);

			// 判断offset是否位于层区域
			long areaType = MUtilities.getEditArea(offset);
			if (areaType == 1152921504606846976L) {
				DocElement element = document.getHeader(offset);
				if (element != null) {
					b = element.getStartOffset(document);
					e = element.getEndOffset(document);
				}
			} else if (areaType == 2305843009213693952L) {
				DocElement element = document.getFooter(offset);
				if (element != null) {
					b = element.getStartOffset(document);
					e = element.getEndOffset(document);
				}
			} else if (areaType == 5764607523034234880L) {

				ShapeTextObject ado = view.getTextObject();
				if (ado != null && ado.getSolidObject() != null && ado.getSolidObject().getShapeType() == 23 && ado.getAppType() != 12)
					b = ado.getEndCaretOffset();
				if (ado != null && NodeChain.isTextBody(ado.getSolidObject())) {
					b = ado.getEndCaretOffset();
					e = ado.getEndOffset();
				}
			}
			LayoutUnit le = TextLayout.getNodeAt(view, offset);

			EditorState c = view.getCaret();

			RevisionView revision = RevisionLayout.getInstance().findRevisionAt(le, offset, c.isSet());

			if (revision != null) {
				b = revision.getStartOffset(view.getDocument());
				e = revision.getEndOffset(view.getDocument());
			}

			view.refreshDocument();
			c.refresh();
			c.setFlags(b, false, false, false, false);
			c.setStart(e);
			onIntInput(view, 15);
		}
	}

	/**
	 * Accepts the tracked revisions in the range [sy, ey).
	 */
	@Override
	public void deleteRange(WpEditView view, final long sy, final long ey) {
		canHandle(view, 1023);
		view.attachView();
		view.commitEdit();
		
		WPDocument doc = (WPDocument) view.getDocument();  
		int spi = doc.getPM2().addPosition(sy, false);
		int epi = doc.getPM2().addPosition(ey, false);
		Tracker tracker = doc.getTracker();
		long length = ey - sy;
		RevisionTrackHandler h = (RevisionTrackHandler) doc.getHandler(22);
		List set = h.getRevisions();
		RevisionView revision = h.findRevisionCovering(sy, ey);
		if(revision == null) {
			revision = h.findRevisionExact(sy, ey);
		}
		
		if (revision != null && set != null && set.size() == 1) {
			byte type = revision.getType();
			if (type != 17) {
				long startOffset = revision.getStartOffset(doc);
				long endOffset = revision.getEndOffset(doc);
				long start = length == 0 ? startOffset : sy;
				long end = length == 0 ? endOffset : ey;
				DocElement le = doc.getLeaf(start);
				if (le != null)
					tracker.acceptRevisions(le, start, end - start, type);
				if (type == 2) {
					view.getCaret().setLongValue(revision.getStartOffset(doc));
				}
				view.refreshDocument();

				view.fireUndoActionName2("");
				return;
			}
		}
		tracker.accept(sy, length);
		long spos = doc.getPM2().getPosition(spi);
		long epos = doc.getPM2().getPosition(epi);
		if (spos == epos)
			view.getCaret().setLongValue(spos);
		else {
			view.getCaret().setLongValue(spos);
			view.getCaret().setCaret(epos);
		}
		view.refreshDocument();

		onIntInput(view, 15);

		if (EditOps.getAreaTypeIndex(spos) == 5
				&& EditOps.isTextAreaType(view.getComponentType())) {
			ShapeObject objNew = WPShapeUtil.getTextBoxByOffset(doc, spos);
			ObjectEditor mediator = view.getMediator();
			if (mediator == null || objNew == null) {
				return;
			}
			objNew.setSelectable(true);
			mediator.synchronizeState(objNew);
		}
		EditOps.syncMediatorState(view);
		view.fireUndoActionName2("");		
		doc.getPM2().removePosition(spi);
		doc.getPM2().removePosition(epi);
		
	}

	/**
	 * 更新文字颜色.
	 */
	public void setFontColor(WpEditView view, Color vFColor) {
		if (canHandle(view, 1023)) {
			view.commitEdit();

			DocumentModel doc = view.getDocument();
			AttrStyleManager ham = doc.getAttributeStyleManager();
			AttributeArraySet sas = null;
			long[] p = view.getSelectionArray();

			ShapeObject[] selectedObjects = view.getActionManager().getMediator(view).getSelectedObjects();
			boolean singleEditable = EditOps.isSingleEditableObject(selectedObjects);
			boolean changeScheme = ContentTypes.isPresentationType(doc.getContentType());

			if (singleEditable) {
				sas = new AttributeArraySet();
			} else if (p == null || p.length < p[0] * 2 + 2) {
				sas = (AttributeArraySet)view.getInputAttributes();
			} else {
				sas = new AttributeArraySet();
			}

			if (changeScheme) {
				ham.setFontColorScheme(sas, -1);
			}
			ham.setFontColor(sas, vFColor);

			if (singleEditable) {
				view.getActionManager().applyToObjects(view, selectedObjects, sas, 0);
			} else {
				setAttributes2(view, p, sas);
			}
			view.fireUndoActionName2(ResourceIds.ACTION_FONT_COLOR);
			EditHelper.refreshAfterEdit(view);

			if (p == null || p.length < p[0] * 2 + 2) {
				onIntInput(view, 4);
			} else {
				onIntInput(view, 15);
			}
			if (!singleEditable) {
				EditHelper.finishEdit(view);
			}

			YozoApplication.getInstance().performActionFromApplication(
					358,
					new Object[] {
							1,
							CopyPasteMenu.MODE_TEXT, null });
		}
	}

	/**
	 * 更新背景颜色.
	 */
	public void setFontColor(WpEditView view, Color vFColor, boolean none) {
		setHighlight(view, vFColor, view.getSelectionArray(), none);
	}

	/**
	 * 更新背景颜色.
	 */
	public void setHighlight(WpEditView view, Color vFColor, long[] member, boolean none) {
		view.commitEdit();

		if (canHandle(view, 3)) {

			DocumentModel doc = view.getDocument();

			view.getWordInfo().setMode(0);
			view.getWordInfo().setColor(vFColor);
			if (member != null) {
				view.attachView();

				AttrStyleManager ham = doc.getAttributeStyleManager();
				AttributeArraySet sas = new AttributeArraySet();

				// white means no highlight
				ham.setHighlightColor(sas, vFColor == null || (vFColor != null && vFColor.equals(Color.white)) ? null
						: vFColor);
				long lastmarkit = 0;
				boolean hasSelect = false;

				for (int i = 1; i <= member[0]; i++) {
					long iter = member[i * 2];
					long end = member[i * 2 + 1];
					long markst = EditHelper.getAreaStart(doc, iter), marked = EditHelper.getAreaEnd(doc, iter);
					long markit;
					long startPos;
					if (i == member[0]) {
						while (true) {
							DocElement startp = doc.getParagraph(iter);
							startPos = startp.getStartOffset(doc);
							long startin = startp.getEndOffset(doc);
							if (startin == startPos + 1) {
								// skip empty paragraphs at the start of the range
								if (startin < end && startin < marked) {
									iter = startin;
									continue;
								}
							} else {
								startPos = iter;
							}
							while (true) {
								DocElement endp = doc.getParagraph(end - 1);
								markit = endp.getEndOffset(doc);
								lastmarkit = endp.getStartOffset(doc);
								if (markit != lastmarkit + 1) {
									int bni = ham.getBNIndex(endp.getAttributes());
									if (markit == end && bni < 0) {
										end = end - 1;
									} else if (markit == end && bni >= 0) {
										end = markit;
									}
									markit = end;
									lastmarkit = end;
									break;
								}
								if (ham.getBNIndex(endp.getAttributes()) >= 0) {
									lastmarkit = markit;
									break;
								}
								if (lastmarkit <= startPos) {
									markit = lastmarkit;
									break;
								}
								if (lastmarkit <= markst) {
									markit = markst;
									lastmarkit = markst;
									break;
								}
								// step back over the empty paragraph at the end
								end = lastmarkit;
							}
							break;
						}
					} else {
						markit = end;
						startPos = iter;
					}
					hasSelect = markit != startPos ? true : hasSelect;
					doc.setLeafAttributes(startPos, markit - startPos, sas);
				}
				view.refreshDocument();

				if (hasSelect) { // 有拖拽才辫回选区
					view.getCaret().setBoolValue(true);
					view.getCaret().setLongValue(lastmarkit);
				}
				view.fireUndoActionName2("");
				EditHelper.refreshAfterEdit(view);
				onIntInput(view, 15);
			}
		}
	}

	protected void onCursorChange(WpEditView view, ClipItem item) {
		ClipboardPaster.instance.paste(view, item, null);
	}

	@Override
	public void onCursorChange(WpEditView view, TableDefault newSelect) {
		ShapeObject[] shapes = view.getMediator().getSelectedObjects();
		boolean isTf = false;
		WpEditView lview = null;
		if (shapes != null && shapes.length == 1 && view.getTextObject() == null) {
			if (shapes[0].getShapeType() == 22) {
				shapes = GeometryUtil.resolveGroupShapes(shapes);
			}
			if (shapes != null && shapes[0].getContent() instanceof ShapeTextObject) {
				view.commitEdit();
				ShapeTextObject ado = (ShapeTextObject) shapes[0].getContent();
				view.getMediator().getView().beginEdit();
				lview = ado.getEditorView();
				isTf = true;
			} else {
				FormatToggler.refreshTableManager(view);
				lview = view;
			}
		} else {
			lview = view;
		}

		if (EditHelper.isOffsetEditable(lview.getSelectionStart(), lview)) {
			long startOffset = lview.getSelectionStart();
			DocumentModel document = lview.getDocument();
			if (!CellMerge.containsTable(document, startOffset) || CellMerge.findTableAt(startOffset, document).getParent2() == null) {
				insertTable(lview, WPShapeUtil.adjustShapeOffsetBackward(document, startOffset, -2),
						newSelect, isTf);
			}
		}
	}
}
