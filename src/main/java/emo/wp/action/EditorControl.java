/*
 * Routes the application's numbered actions into a word-processing editor. actionEvent applies an
 * action id and its value to the editor view, the view's shape mediator or the document, and
 * getActionValue reads the matching state back for the frame's panels and toolbar. Both
 * constructors end with a view bound to this control, and they cache the view's mediator and shape
 * model in fields; the sheet constructor also prepares the document as createDocument does. Find
 * results are kept in selectionPairs and the last find outcome in lastResult, so reads of 59, 60,
 * 61 and 62 depend on earlier actionEvent calls. dispose releases the view and the document first,
 * then the class-wide caches through disposeAll.
 */
package emo.wp.action;

import emo.clipboard2.TableCellUtils;
import emo.wp.layout.LayoutStateUpdater;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import app.text.warp.ArrangeActions;
import app.text.warp.ShapeRenderer;
import emo.numbering.BulletHelper;
import emo.wp.layout.PageLayout;
import app.format.selection.TableDefault;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.editor.selection.FormatToggler;
import emo.hit.EditorView;
import emo.numbering.NumberingStyles;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.draw.shape.ShapeObject;
import emo.i.effects.ShapeFillKit;
import emo.shape2.ShapeBinder;
import emo.shape2.ShapeGroup;
import emo.main.IControl;
import emo.wp.funcs.bullet.BulletUtils;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.sheet.AuxSheet;
import emo.sheet.undo.UndoManager;
import emo.text.font.FontFallback;
import emo.text.font.TextFontCache;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.text.style2.AttributeArraySet;
import emo.text.layout.LayoutContainer;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.auxundo.RevisionCommentLayout;
import emo.wp.funcs.clipboard.SearchHighlight;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeModel;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.funcs.zoom.ZoomValue;
import emo.wp.layout.BodyComponent;
import emo.text.layout.CharSpacing;
import emo.wp.layout.CollapsedParaView;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.LineLayout;
import emo.wp.layout.RevisionView;
import emo.wp.layout.TextLayout;
import emo.wp.layout.TextLayoutView;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.PositionManager;
import emo.wp.model.PositionManager2;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.InsertStringEdit;
import emo.wp.model.undo.SetSectionAttributeEdit;
import emo.wp.attr.TextAttrHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class EditorControl implements IControl {
	/**
	 * The document being edited. A constructor sets it and dispose nulls it, so after dispose no
	 * action or value read can use this control.
	 */
	private DocumentModel document;
	private WpEditView editorView;
	private boolean readOnly;
	private MainApp mainApp;
	/**
	 * Mode value reported by getState. It starts at 295, actions 294, 295 and 296 store their own
	 * id, and the read-only switches 353 and 354 both reset it to 295.
	 */
	private int state = 295;
	private WPShapeMediator shapeMediator;
	private WPShapeModel shapeModel;
	
	/**
	 * Find results from action 59, stored flat as start, end, start, end offsets. Half its size is
	 * the hit count read back for 59, and currentPageIndex matches the selection against each
	 * pair. It is null until the first search and after dispose.
	 */
	private Vector<Long> selectionPairs;
	
	/**
	 * Prepares the document from the sheet with the same steps as createDocument, then sets up the
	 * view as the other constructor does. The casts to WPDocument require the cached document to
	 * be of that type; any other type fails the cast.
	 */
	public EditorControl(MainApp app, AuxSheet sheet) {
		document = ViewCache.obtainDocument(sheet);
		document.setContentType(0);
		AttrStyleManager attrMgr = document.getAttributeStyleManager();
		// the view type the document opens in (document attribute -387, set without marking the
		// document changed), as the edit modes set it through WPTypedEditMode.setDocViewType
		((WPDocument) document).setViewType(0);
		// The punctuation rules are updated and both break iterators are fetched before the view
		// exists. The returned iterators are not kept, so these calls run only for what they do
		// internally.
		LayoutStateUpdater.updatePunctuation(document);
		LayoutStateUpdater.getWordBreakIterator();
		FontFallback.getLineBreakIterator();
		((WPDocument) document).setViewType(0);
		attrMgr.setEditorType(0);
		// The view is created only after the content type, view type and editor type are set, so
		// it is built over the finished document state.
		editorView = EditOps.createViewForDocument(document);
		editorView.setHorizontalFadingEdgeEnabled(true);
		editorView.setVerticalScrollBarEnabled(true);
		editorView.setBackgroundColor(Color.GRAY.getRGB());
		editorView
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editorView.getCaret().setEnabled(true);
		editorView.setWpControl(this);
		mainApp = app;
		// The mediator and its model are cached once, here. getShapesForPage reads these fields,
		// while actionEvent fetches the mediator from the view again on every call.
		shapeMediator = editorView.getMediator();
		shapeModel = (WPShapeModel) shapeMediator.getModel();
	}


	/**
	 * Wraps a document that is already built, for example one returned by createDocument, and
	 * leaves its content type, view type and editor type unchanged.
	 */
	public EditorControl(MainApp app, DocumentModel document) {
		this.document = document;
		editorView = EditOps.createViewForDocument(document);
		editorView.setHorizontalFadingEdgeEnabled(true);
		editorView.setVerticalScrollBarEnabled(true);
		editorView.setBackgroundColor(Color.GRAY.getRGB());
		editorView
				.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		editorView.getCaret().setEnabled(true);
		editorView.setWpControl(this);
		mainApp = app;
		shapeMediator = editorView.getMediator();
		shapeModel = (WPShapeModel) shapeMediator.getModel();
	}
	
	/**
	 * Static form of the sheet constructor's document setup, for callers that need the document
	 * before any control exists. The result can then be passed to the DocumentModel constructor.
	 */
	public static DocumentModel createDocument(AuxSheet sheet) {
		DocumentModel document = ViewCache.obtainDocument(sheet);
		document.setContentType(0);
		AttrStyleManager attrMgr = document.getAttributeStyleManager();
		// the view type the document opens in (document attribute -387, set without marking the
		// document changed), as the edit modes set it through WPTypedEditMode.setDocViewType
		((WPDocument) document).setViewType(0);
		LayoutStateUpdater.updatePunctuation(document);
		LayoutStateUpdater.getWordBreakIterator();
		FontFallback.getLineBreakIterator();
		((WPDocument) document).setViewType(0);
		attrMgr.setEditorType(0);
		return document;
	}
	
	/**
	 * Clears static caches and pools held by the editing, undo, shape, numbering, position and
	 * font classes. Because these are class-wide, calling this affects every user of those classes
	 * and not only this control; dispose calls it last.
	 */
	public static void disposeAll() {
		FormatToggler.resetCaches();
		emo.wp.undo.SelectionEdit.clearPool();
		InsertStringEdit.dispose();
		SetSectionAttributeEdit.dispose();
		ShapeRenderer.release();
		NumberingStyles.releaseCaches();
		ShapeTextObject.clearCaches();
		ViewCache.clear();
		PositionManager.disposeStatic();
		PositionManager2.disposeStatic();
		EditOps.reset();
		EditHelper.release();
		TextFontCache.recycleShaders();
	}
	
	// 返回当前选区在查找结果中的序号（从1开始），找不到时为0
	private int currentPageIndex(){
		// With no search yet, or with the list cleared, the result is 0.
		if ( selectionPairs!=null ){
			int size = selectionPairs.size();
			long selS = editorView.getSelectionStart();
			long selE = editorView.getSelectionEnd();
			for (int i = 0; i < size;i++){
				// i is advanced inside the condition, so each pass compares the pair at i-1 and i,
				// and the loop's own increment moves on to the next pair. The list must therefore
				// hold an even count of offsets.
				if ( selectionPairs.get(i++).longValue()==selS&&selectionPairs.get(i).longValue()==selE){
					// Example: with pairs [10, 15, 40, 45] and a selection of 40..45, the match
					// happens at i = 3, and 3 / 2 + 1 gives 2.
					return i/2+1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Switches the editor's display mode (action 385): DeleteAction.onIntEnd, which installs the
	 * edit mode of that index (0, 2) and refreshes the view.
	 */
	public void setDisplayMode(int mode) {
		editorView.getActionManager().onIntEnd(editorView, mode);
	}
	
	/**
	 * The background is recomputed for the new size before the view is laid out at the origin with
	 * that width and height.
	 */
	public void setSize(int width, int height) {
		editorView.updateBackgroundColor(width, height, 0, 0);
		editorView.layout(0, 0, width, height);
		refreshView();
	}

	/**
	 * Outcome of the most recent forward or reverse find (actions 61 and 62). getActionValue
	 * returns it for both ids, and it is false until a find runs.
	 */
	private boolean lastResult;
	
	@Override
	public void actionEvent(int actionID, Object value) {
		// The ids listed here run even when ProtectUtil.canEditView denies editing. They cover the
		// scroll gesture, zoom, switching the outline view, the display option and unprotecting.
		// Any other id is silently dropped while the view is protected.
		if (actionID == 216 || actionID == 13 || actionID == 11 || actionID == 231 || actionID == 238
				|| ProtectUtil.canEditView(editorView)) {
			WPShapeMediator mediator = editorView.getMediator();
			// The selected shapes are read once, before the switch. The formatting cases send the
			// action to these shapes when there are any and no shape text is being edited;
			// otherwise they apply it to the text selection.
			ShapeObject[] sel = mediator.getSelectedObjectsAndComment(2);
			switch (actionID) {
			case 11: {
				// A true value marks the start of the gesture: the text and shape selections are
				// dropped, and a negative vertical scroll is pulled back to 0. A false value marks
				// its end and refreshes the view. Scrolling is stopped in both cases.
				boolean start = ((Boolean) value).booleanValue();
				editorView.setStopScroll(true);
				if (start) {
					editorView.getHighlighter().clearSelection();
					editorView.getMediator().deSelectAll(true);
					if (editorView.getScrollY() < 0) {
						editorView.scrollTo(editorView.getScrollX(), 0);
					}
				} else {
					refreshView();
				}
				break;
			}
			case 12: {
				if (editorView != null) {
					editorView.setForceScroll(true);
					// Component type 2 is the outline view that action 216 switches to. There,
					// only action 5 is posted, and the value array is not read.
					if (editorView.getComponentType() == 2) {
						editorView.postAction(5);
						return;
					}
					// value carries two ints. arrangeAllItems receives them as olds[0] and
					// olds[1], together with the current zoom's x and y alignment and its scale,
					// so the body's items are placed again for the new scale.
					int[] olds = (int[]) value;
					editorView.onScaleEnd();
					if (editorView.getViewTypeForZoom() == 0) {
						BodyComponent bodyDoc = (BodyComponent) ViewCache.findCaret(document, 10);
						// The items are arranged again only when a body layout exists. Action 4
						// and the invalidation below still run without one.
						if (bodyDoc != null) {
							ZoomValue zoomValue = ZoomController.getCurrentZoom(editorView);
							LineLayout.arrangeAllItems(bodyDoc,
									(LayoutUnit) bodyDoc.getRoot(), editorView
											.getViewPageSpace(), olds[0], olds[1],
									zoomValue.getXAlign(), zoomValue.getYAlign(), zoomValue
											.getScale());
						}
					}
					editorView.postAction(4);
					editorView.setUseBitmapBuffer(false);
					editorView.postInvalidate();
					editorView.setForceScroll(false);
				} else {
					return;
				}
				break;
			}
			case 13: {
				editorView.setForceScroll(true);
				// 尽量使关注点稳定
				int newZoom = ((Float) value).intValue();
				int oldZoom = (int) (editorView.getZoom() * 100.0F);

				float realzoom = editorView.getZoom();
				Rectangle visiblerect = editorView.getVisibleRect();
				// The centre of the visible rectangle is in view pixels. Dividing it by the zoom
				// turns it into layout units before findMainAt looks up the unit under it.
				int centerX = visiblerect.x + visiblerect.width / 2;
				int centerY = visiblerect.y + visiblerect.height / 2;
				float xRate = 0.5f;

				LayoutUnit centerUnit = TextLayout.findMainAt(editorView, centerX / realzoom,
						centerY / realzoom);

				// 当前矩形指示的那条线比panel宽度还宽，才应该更新xRate
				if (centerUnit.getWidth() * editorView.getZoom() >= visiblerect.width) {
					xRate = (editorView.getScrollX() + visiblerect.width / 2)
							/ (centerUnit.getWidth() * editorView.getZoom());
				}

				int dFocusY = 0;
				int dFocusX = 0;
				PointF focus = editorView.getScalePointCenter();
				if (focus != null) {
					// Horizontal shift that keeps the pinch point steady. Example: focus.x 600 in
					// a window 800 wide, zooming from 100 to 200, gives (600 - 400) * (2 - 1) =
					// 200.
					dFocusX = (int) ((int) (focus.x - visiblerect.width / 2) * ((float) newZoom / oldZoom - 1.0f));
					// The vertical shift changes sign with the zoom direction. Example: with a
					// window 1000 high and focus.y 300, dy is 200. Zooming from 100 to 200 gives
					// -200 * 1 = -200, and zooming from 200 to 100 gives 200 * (1 - 0.5) = 100.
					float dy = visiblerect.height / 2 - focus.y;
					dy = newZoom > oldZoom ? -dy : dy;
					dFocusY = newZoom > oldZoom ? (int) (dy * ((float) newZoom / oldZoom - 1.0f))
							: (int) (dy * (1.0f - (float) newZoom / oldZoom));
				}
				
				// The multi-point flag is held only for the duration of setZoomText, which applies
				// the percentage given as text such as "150%".
				editorView.setMutilPointZoom(true);
				ZoomController.setZoomText(editorView, String.valueOf(newZoom) + "%", true);
				editorView.setMutilPointZoom(false);
				refreshView();
				editorView.setForceScroll(false);
				// The zoom is read again, so the scroll targets use the factor the view actually
				// holds rather than the requested percentage.
				realzoom = editorView.getZoom();
				// Places the same fraction xRate of the unit's scaled width at the window centre.
				// Example: width 1000, zoom 2.0, xRate 0.7 and a window 800 wide give 1400 - 400 =
				// 1000.
				int scrollx = (int) (xRate * (centerUnit.getWidth() * realzoom) - visiblerect.width / 2);
				// Keeps the old vertical centre in the middle of the window. Example: top 500,
				// height 800, from 100 to a factor of 2.0 gives 500 * 2 + 1 * 400 = 1400. The old
				// centre at 900 becomes 1800, which is 1400 plus half the height.
				int scrolly = (int) (visiblerect.y * (100.0f * realzoom / oldZoom)
						+ (100.0f * realzoom / oldZoom - 1.0f) * visiblerect.height / 2.0f);
				scrollx += dFocusX;
				scrolly += dFocusY;
				
				// Negative targets are clamped to 0. Page-width mode always scrolls fully left,
				// because the page then fits the width.
				if (scrollx < 0)
					scrollx = 0;
				if (scrolly < 0)
					scrolly = 0;
				if (editorView.isPageWidthMode()) {
					scrollx = 0;
				}
				// When zooming out, the scroll is capped so the bottom of the node at getLineIndex
				// - 1 ends at the window's bottom edge. If that node's top is 0, the scroll goes
				// to 0 instead.
				if ( newZoom < oldZoom ){
					LayoutUnit last = TextLayout.getNodeByIndex(editorView, TextLayout.getLineIndex(editorView) - 1,
							true);
					int scrollY_fit = (int) ((last.getTop() + last.getHeight()) * realzoom) - visiblerect.height;
					if ( scrolly>scrollY_fit ){
						if ( last.getTop()==0.0f ){
							scrolly = 0;
						}else {
							scrolly = scrollY_fit;
						}
					}
				}
				// The pinch centre and the scaling flag are cleared before the final scroll, so
				// the scroll-end handling sees a finished zoom.
				editorView.setScalePointCenter(null);
				editorView.setScaling(false);
				editorView.scrollTo(scrollx, scrolly);
				editorView.postInvalidate();
				editorView.onScrollEnd();
				break;
			}
			case 29: {
				RevisionCommentLayout rclayout = null;
				// Handler 3, when present, is suspended with 0 for the undo. It is resumed with
				// endSuspend(0) on both exits: the early return for shape text and the finally
				// block, which also covers the early returns inside the try.
				if (WPEditUtil.hasHandler(3, editorView.getDocument())) {
					rclayout = (RevisionCommentLayout) editorView.getDocument().getHandler(3);
					if (rclayout != null)
						rclayout.setSuspended(0);
				}
				if (mediator != null) {
					EditorView editorHit = mediator.getView();
					// While editing in mode 2 with an edit of type 1 next to undo, only the undo
					// manager runs, and the layout restore and toggle reset below are skipped.
					if (editorHit != null && editorHit.getEditMode() == 2
							&& ((UndoManager) editorView.getUndoManager()).editToBeUndone().getEditType() == 1) {
						editorView.getUndoManager().undo();
						if (rclayout != null)
							rclayout.endSuspend(0);
						return;
					}
				}
				try {
					// The zoom and picture-clip state are captured before the undo so that
					// restoreLayout can reapply them afterwards. If prepareUndo or undo returns
					// false, nothing is restored.
					ZoomValue zoom = ZoomController.getCurrentZoom(editorView);
					boolean pageclip = editorView.getMediator().getView().isPictureClip();
					if (!ParaIndentUtil.prepareUndo(editorView)) {
						return;
					}
					if (!editorView.getUndoManager().undo()) {
						return;
					}
					ParaIndentUtil.restoreLayout(editorView, zoom, pageclip);
					editorView.getFTState().reset();
					// After the undo, the format-toggle state is reset and the selection toggles
					// are recomputed around the caret, passing dot + 1 and dot.
					long anOff = editorView.getCaret().getDot();
					FormatToggler.updateSelectionToggle(editorView, anOff + 1, anOff, false);
				} finally {
					if (rclayout != null)
						rclayout.endSuspend(0);
				}
				break;
			}
			case 30: {
				RevisionCommentLayout rclayout = null;
				// Mirrors action 29, with redo, editToBeRedone and a suspend code of 1 in place of
				// 0. Unlike undo, it does not recompute the selection toggles afterwards.
				if (WPEditUtil.hasHandler(3, editorView.getDocument())) {
					rclayout = (RevisionCommentLayout) editorView.getDocument().getHandler(3);
					if (rclayout != null)
						rclayout.setSuspended(1);
				}
				if (mediator != null) {
					EditorView editorHit = mediator.getView();
					if (editorHit != null && editorHit.getEditMode() == 2
							&& ((UndoManager) editorView.getUndoManager()).editToBeRedone().getEditType() == 1) {
						editorView.getUndoManager().redo();
						if (rclayout != null)
							rclayout.endSuspend(1);
						return;
					}
				}
				try {
					ZoomValue zoom = ZoomController.getCurrentZoom(editorView);
					boolean pageclip = editorView.getMediator().getView().isPictureClip();
					if (!ParaIndentUtil.prepareUndo(editorView)) {
						return;
					}
					if (!editorView.getUndoManager().redo()) {
						return;
					}
					ParaIndentUtil.restoreLayout(editorView, zoom, pageclip);
					editorView.getFTState().reset();
				} finally {
					if (rclayout != null)
						rclayout.endSuspend(1);
				}
				break;
			}
			case 33: {
				int[] arr = (int[]) value;
				// value is an int[3], passed to addNewShape in order.
				editorView.getMediator().addNewShape(arr[0], arr[1], arr[2]);
				break;
			}
			case 35: {
				// value becomes the first of the five ints in the TableDefault; the other four are
				// fixed at 2.
				int alall = ((Integer) value).intValue();
				editorView.getActionManager().onCursorChange(editorView,
						new TableDefault(4, 5, 0, 0.0F, new int[]{alall, 2, 2, 2, 2}));
				break;
			}
			case 39:
				// Actions 39 to 42 pass alignment codes 1, 0, 2 and 3 to the selected shapes, or
				// to the paragraphs when no shape is selected or a shape's text is being edited.
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setAlignment(sel, mediator, 1);
				} else {
					((DeleteAction) editorView.getActionManager()).setParaAlignment(editorView, 1);
				}
				break;
			case 40:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setAlignment(sel, mediator, 0);
				} else {
					((DeleteAction) editorView.getActionManager()).setParaAlignment(editorView, 0);
				}
				break;
			case 41:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setAlignment(sel, mediator, 2);
				} else {
					((DeleteAction) editorView.getActionManager()).setParaAlignment(editorView, 2);
				}
				break;
			case 42:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setAlignment(sel, mediator, 3);
				} else {
					((DeleteAction) editorView.getActionManager()).setParaAlignment(editorView, 3);
				}
				break;
			case 45:
				// the column buttons (WPTextAttributeCtl: 1 to 4 columns): the sections of the
				// selection laid out in that many columns
				editorView.getActionManager().onDetachInt(editorView, ((Integer) value).intValue());
				break;
			case 47:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					// A null value toggles bold and a Boolean sets it. The shape path calls static
					// DeleteAction methods. The text path casts the view's action manager to
					// DeleteAction, so that manager must be a DeleteAction.
					if (value == null)
						DeleteAction.toggleBold(sel, mediator);
					else
						DeleteAction.setBold(sel, mediator, ((Boolean) value).booleanValue());
				} else {
					if (value == null)
						((DeleteAction) editorView.getActionManager()).toggleBold(editorView);
					else
						((DeleteAction) editorView.getActionManager()).setBold(editorView, ((Boolean) value).booleanValue());
				}
				break;
			case 48:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					// As with bold, a null value toggles italic. For shapes, the toggle goes
					// through the manager's updateItalic method instead of a static call.
					if (value == null)
						((DeleteAction) editorView.getActionManager()).updateItalic(sel, mediator);
					else
						DeleteAction.setItalic(sel, mediator, ((Boolean) value).booleanValue());
				} else {
					if (value == null)
						((DeleteAction) editorView.getActionManager()).toggleItalic(editorView);
					else
						((DeleteAction) editorView.getActionManager()).setItalic(editorView, ((Boolean) value).booleanValue());
				}
				break;
			case 50:
				// 50 is strikethrough and 51 underline (YozoApplication sends them so, as
				// SheetController reads them).
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setStrikethrough(sel, mediator, ((Boolean) value).booleanValue());
				} else {
					((DeleteAction) editorView.getActionManager()).setStrikethrough(editorView, ((Boolean) value).booleanValue());
				}
				break;
			case 51:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					// For selected shapes, underline always toggles and the value is not read. For
					// text, a null value toggles and a Boolean sets it.
					DeleteAction.toggleUnderline(sel, mediator);
				} else {
					if (value != null)
						((DeleteAction) editorView.getActionManager()).setUnderline(editorView, ((Boolean) value).booleanValue());
					else
						((DeleteAction) editorView.getActionManager()).toggleUnderline(editorView);
				}
				break;
			case 52:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					// value is an int colour, wrapped in a Color for both paths.
					DeleteAction.setFontColor(sel, mediator, new Color(((Integer) value).intValue()));
				} else {
					((DeleteAction) editorView.getActionManager()).setFontColor(editorView, new Color(((Integer) value).intValue()));
				}
				break;
			case 53:
				// the bullet/numbering panel's choice: 1..7 the bullets, 8..14 the numberings
				// (WPTextAttributeCtl sends the grid position; 0 the plain bullet toggle)
				BulletHelper.applyListAction(editorView, ((Integer) value).intValue());
				break;
			case 54:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setFontName(sel, mediator, (String) value);
				} else {
					((DeleteAction) editorView.getActionManager()).setFontName(editorView, (String) value);
				}
				break;
			case 55:
				// the paragraph style buttons (WPTextAttributeCtl: headings 1-3, body text), read
				// back through getStyleNameAtSelection
				((DeleteAction) editorView.getActionManager()).setParagraphStyleName(editorView, (String) value);
				break;
			case 59: {
				// The old result list is emptied before the search replaces it, so
				// currentPageIndex never matches against stale offsets.
				if (null!=selectionPairs){
					selectionPairs.clear();
				}
				selectionPairs = SearchHighlight.search(editorView,
						(Object[]) value);
				break;
			}
			case 61:
				// value is an Object[] of {Boolean, Boolean, String}, passed in that order.
				// Actions 63 and 64 add a fourth String and differ only in the final flag, false
				// or true.
				lastResult = ((DeleteAction) editorView.getActionManager()).findText(editorView,
						((Boolean) ((Object[])value)[0]).booleanValue(),
						((Boolean) ((Object[])value)[1]).booleanValue(),
						(String)((Object[])value)[2]);
				break;
			case 62:
				lastResult = ((DeleteAction) editorView.getActionManager()).findTextReverse(editorView,
						((Boolean) ((Object[])value)[0]).booleanValue(),
						((Boolean) ((Object[])value)[1]).booleanValue(),
						(String)((Object[])value)[2]);
				break;
			case 63:
				((DeleteAction) editorView.getActionManager()).insertFieldCode(editorView,
						((Boolean) ((Object[])value)[0]).booleanValue(),
						((Boolean) ((Object[])value)[1]).booleanValue(),
						(String)((Object[])value)[2],
						(String)((Object[])value)[3],false);
				break;
			case 64:
				((DeleteAction) editorView.getActionManager()).insertFieldCode(editorView,
						((Boolean) ((Object[])value)[0]).booleanValue(),
						((Boolean) ((Object[])value)[1]).booleanValue(),
						(String)((Object[])value)[2],
						(String)((Object[])value)[3],true);
				break;
			case 66:
				// The line spacing arrives as a Float and goes to the shapes or to the paragraphs,
				// by the same rule as the font cases.
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing())
					DeleteAction.setLineSpacing(sel, mediator, ((Float) value).floatValue());
				else
					((DeleteAction) editorView.getActionManager()).setLineSpacing(editorView, ((Float) value).floatValue());
				break;
			case 67:
				((DeleteAction) editorView.getActionManager()).applyParagraphFormat(editorView, (Object[]) value);
				break;
			case 74:
			case 75:
			case 81:
			case 82:
			case 83:
			case 85:
				// the shape panels' fill and line colour, line dash and shadow, transparency and line width
				ArrangeActions.applyPanelFormat(editorView.getMediator(), actionID, ((Integer) value).intValue());
				break;
			case 108:
				// the shape order list (ShapeOrderCtl, ShapeLayoutCtl): 1 backward, 2 forward, 3 to
				// the back, 4 to the front, 5 in front of the text, 6 behind it
				((DeleteAction) editorView.getActionManager()).changeShapePosition(editorView, ((Integer) value).intValue());
				break;
			case 113:
				if (sel != null && sel.length > 0 && !mediator.getView().isEditing()) {
					DeleteAction.setFontSize(sel, mediator, ((Float) value).floatValue());
				} else {
					((DeleteAction) editorView.getActionManager()).setFontSize(editorView, ((Float) value).floatValue());
				}
				break;
			case 115:
				((DeleteAction) editorView.getActionManager()).setCellBorders(editorView, ((Integer) value).intValue(), 0);
				break;
			case 116:
				((DeleteAction) editorView.getActionManager()).setCellBorders(editorView, ((Boolean) value).booleanValue() ? 2 : 0, 1);
				break;
			case 117:
				((DeleteAction) editorView.getActionManager()).setCellBorders(editorView, ((Boolean) value).booleanValue() ? 2 : 0, 2);
				break;
			case 118:
				((DeleteAction) editorView.getActionManager()).setCellBorders(editorView, ((Boolean) value).booleanValue() ? 2 : 0, 3);
				break;
			case 119:
				((DeleteAction) editorView.getActionManager()).setCellBorders(editorView, ((Boolean) value).booleanValue() ? 2 : 0, 4);
				break;
			case 120:
				// the table panel's title row repeat switch (FreeTableAttributeCtl)
				((DeleteAction) editorView.getActionManager()).setHeaderRowRepeat(editorView, ((Boolean) value).booleanValue());
				break;
			case 121:
				((DeleteAction) editorView.getActionManager()).changeIndent(editorView, ((Boolean) value).booleanValue());
				break;
			case 122:
				((DeleteAction) editorView.getActionManager()).setEnabledFlag(editorView, ((Boolean) value).booleanValue());
				break;
			case 123:
				((DeleteAction) editorView.getActionManager()).setSpacingValues(editorView, ((Float) value).floatValue());
				break;
			case 124: {
				Object[] param = (Object[]) value;
				// the table panel's wrapping list (row 0 none, 1 around) with its distance from the text
				((DeleteAction) editorView.getActionManager()).setTableWrapping(editorView,
						((Integer) param[0]).intValue(), ((Float) param[1]).floatValue());
				break;
			}
			case 125:
				// the table panel's gridlines switch: the table's show-gridlines flag (attribute 16303,
				// "showGridLine" in AttributeUndoEdit)
				((DeleteAction) editorView.getActionManager()).setCellFlag(editorView, ((Boolean) value).booleanValue());
				break;
			case 127:
				// the table cell panel's auto wrap switch
				((DeleteAction) editorView.getActionManager()).setCellAutoWrap(editorView, ((Boolean) value).booleanValue());
				break;
			case 128:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 0);
				break;
			case 129:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 1);
				break;
			case 130:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 2);
				break;
			case 131: {
				Object[] param = (Object[]) value;
				// the cell panel's border style (list position) and colour, always sent together:
				// the selected cells' borders by type (SelectionStyleHelper.applyStyleByType)
				((DeleteAction) editorView.getActionManager()).setUnderline(editorView,
						((Integer) param[0]).intValue(), new Color(((Integer) param[1]).intValue()));
				break;
			}
			case 132:
				// the table panel's cell fill colour (FreeTableAttributeCtl: ARGB)
				((DeleteAction) editorView.getActionManager()).setBorderStyle(editorView, ((Integer) value).intValue());
				break;
			case 133:
				((DeleteAction) editorView.getActionManager()).applyAutoFormat(editorView);
				break;
			// 134-136: the cells' vertical alignment again (setAlignmentMode is the table cells'
			// vertical alignment, 0 top, 1 centre, 2 bottom)
			case 134:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 2);
				break;
			case 135:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 1);
				break;
			case 136:
				((DeleteAction) editorView.getActionManager()).setAlignmentMode(editorView, (byte) 0);
				break;
			case 164: {
				// A value of 2 is replaced by 5 before the range check. Any value outside 0..5 is
				// ignored. Example: 2 becomes 5 and is applied, while 6 does nothing.
				int zoom = ((Integer) value).intValue();
				if (zoom == 2) {
					zoom = 5;
				}
				if (zoom >= 0 && zoom <= 5) {
					// the shape's text wrapping (ShapeLayoutCtl's five styles; setShapeLayer maps the
					// value to the shape's mode, getSelectionAlignInfo maps it back)
					((DeleteAction) editorView.getActionManager()).setShapeLayer(editorView, zoom);
				}
				break;
			}
			case 195:
				((DeleteAction) editorView.getActionManager()).setParagraphStyleName(editorView, (String) value);
				break;
			case 213:
				// the picture picked from the insert panel's picture page (AppFrameActivity.onActivityResult)
				((DeleteAction) editorView.getActionManager()).insertPicture2(editorView, (String) value);
				break;
			case 199:
				((DeleteAction) editorView.getActionManager()).setCellOperation(editorView, ((Integer) value).intValue());
				break;
			case 204: {
				float[] args = (float[]) value;
				((DeleteAction) editorView.getActionManager()).setShapeMargins(mediator, args[0], args[1], args[2], args[3]);
				break;
			}
			case 205: {
				boolean show = ((Boolean) value).booleanValue();
				// The caret's painting follows the Boolean. Unless image ink is configured: while
				// ink marking, showing with rubber mode off outside the edit view opens the rubber
				// window, and every other case stops it with false. Without ink marking, the
				// window is stopped.
				editorView.setPaintCaret(show);
				editorView.postInvalidate();
				if (!SystemConfig.IS_IMAGE_INK) {
					if (mediator.getView().isInkMark()) {
						if (show && !mediator.getMarkRubberMode() && !mainApp.isEditView()) {
							mediator.showRubberWindow();
							break;
						}
						mediator.stopRubberWindow(false);
						break;
					}
					mediator.stopRubberWindow();
				}
				break;
			}
			case 216: {
				if (this.editorView != null) {
					// Switches between component types 0 and 2. Entering the outline view hides
					// the keyboard, drops focus and the selection, and scrolls to the top. Leaving
					// it lays the whole body out again. Both directions then post action 2.
					if (this.editorView.getComponentType() == 0) {
						this.editorView.hideKeyboard();
						this.editorView.setFocusState(false);
						this.editorView.getHighlighter().clearSelection();
						this.editorView.switchComponentType(2);
						// the collapsed (outline) view laid out, folded paragraphs left out
						// (Collapsible.layout)
						((CollapsedParaView) ViewCache.findCaret(this.document, 16)).layout();
						this.editorView.scrollTo(0, 0);
					} else {
						this.editorView.switchComponentType(0);
						// The body layout is cast and used without a null check, so it must exist
						// when the view leaves the outline.
						BodyComponent bodyDoc = (BodyComponent) ViewCache.findCaret(this.document, 10);
						bodyDoc.relayoutAll();
						editorView.postAction(4);
						editorView.onScrollEnd();
					}
					this.editorView.postAction(2);
					refreshView();
				} else {
					return;
				}
				break;
			}
			case 218:
				if (this.editorView != null) {
					this.editorView.hideKeyboard();
				}
				break;
			case 221: {
				WPShapeMediator markMediator = getEditorView().getMediator();
				if (markMediator != null) {
					// value is an int colour for the ink mark.
					markMediator.setMarkTexture(new Color(((Integer) value).intValue()));
					// initData, which setMarkHide calls too: the mediator's cached object list dropped
					// (WPShapeMediator.clearList, as ofuncs pointed setMarkHide's call)
					markMediator.clearList();
				}
				break;
			}
			case 222: {
				WPShapeMediator markMediator = getEditorView().getMediator();
				if (markMediator != null) {
					markMediator.setMarkLineWidth(((Float) value).floatValue());
				}
				break;
			}
			case 223: {
				WPShapeMediator markMediator = getEditorView().getMediator();
				if (markMediator != null) {
					markMediator.setMarkHide((Boolean) value);
					// In the edit view, changing the hide flag also ends the marking in progress.
					if (mainApp.isEditView()) {
						markMediator.endMark();
					}
				}
				break;
			}
			case 224:
				if (mediator != null) {
					mediator.stopRubberWindow();
					// Only false in the edit view ends the marking. Every other combination falls
					// through to startMark after the rubber window is stopped.
					mediator.setMarkRubberMode(((Boolean) value).booleanValue());
					if (!((Boolean) value).booleanValue() && mainApp.isEditView()) {
						mediator.endMark();
						break;
					}
					mediator.startMark();
				}
				break;
			case 225:
				if (mediator != null) {
					mediator.stopRubberWindow();
					// Outside the edit view, true starts marking and false shows the rubber
					// window. In the edit view, only the rubber mode is stored.
					mediator.setMarkRubberMode(((Boolean) value).booleanValue());
					if (!mainApp.isEditView()) {
						if (((Boolean) value).booleanValue()) {
							mediator.startMark();
							break;
						}
						mediator.showRubberWindow();
					}
				}
				break;
			case 231:
				if (this.editorView != null) {
					editorView.setDisplayOption(((Integer) value).intValue());
				}
				break;
			case 233:
				if (this.editorView != null) {
					editorView.setWriteFlag((Integer) value);
				}
				break;
			case 234:
				if (this.editorView != null) {
					editorView.setHightColor((Integer) value);
				}
				break;
			case 235:
				if (this.editorView != null) {
					editorView.setUnderlineType((Integer) value);
				}
				break;
			case 237:
				if (this.editorView != null) {
					// value is {Integer mode, String}. The remaining two arguments are fixed as
					// null and "".
					ProtectUtil.switchProtectMode(editorView,
							((Integer) ((Object[])value)[0]).intValue(),
							(String)((Object[])value)[1], null, "");
				}
				break;
			case 238:
				if (this.editorView != null) {
					ProtectUtil.unprotect(editorView);
				}
				break;
			case 293:
				if (this.editorView != null) {
					DocumentModel doc = this.editorView.getDocument();
					BodyComponent bodyDoc = (BodyComponent) ViewCache.findCaret(doc, 10);
					if (bodyDoc != null) {
						bodyDoc.setRevisionVisible(((Boolean) value).booleanValue());
					}
					TextLayoutView textView = (TextLayoutView) ViewCache.findCaret(doc, 16);
					if (textView != null) {
						textView.setRevisionVisible(((Boolean) value).booleanValue());
					}
				}
				break;
			case 309:
				if (value != null) {
					((DeleteAction) editorView.getActionManager()).adjustRow(editorView, ((Integer) value).intValue());
				}
			case 294:
				// Actions 294, 295 and 296 only store the mode that getState returns.
				state = 294;
				break;
			case 295:
				state = 295;
				break;
			case 296:
				state = 296;
				break;
			case 308:
				if (value != null) {
					float[] args = (float[]) value;
					((DeleteAction) editorView.getActionManager()).setMargins(editorView, args);
				}
				break;
			// 320/322 move the selected paragraphs' indent in (the bullet "right" button sends 320),
			// 321/323 back out (the "left" button sends 321): applyToRanges -> applyIndent and
			// changeIndentSelection -> decreaseIndent, with the same flags.
			case 320:
				((DeleteAction) editorView.getActionManager()).applyToRanges(editorView, editorView.getSelectionArray(), true, true);
				break;
			case 321:
				((DeleteAction) editorView.getActionManager()).changeIndentSelection(editorView, true, true);
				break;
			case 322:
				((DeleteAction) editorView.getActionManager()).applyToRanges(editorView, editorView.getSelectionArray(), true, false);
				break;
			case 323:
				((DeleteAction) editorView.getActionManager()).changeIndentSelection(editorView, true, false);
				break;
			case 353: {
				// Makes the view editable again, with the caret painted and format toggling
				// allowed.
				state = 295;
				this.editorView.setEditable(true);
				this.editorView.setOnlyRead(false);
				readOnly = false;
				this.editorView.setPaintCaret(true);
				FormatToggler.suppressToggle = false;
				this.editorView.postInvalidate();
				break;
			}
			case 354: {
				state = 295;
				// Pending highlight painting is flushed and shapes are deselected before editing
				// is switched off, and toggling is suppressed for as long as the view stays
				// read-only.
				this.editorView.getHighlighter().flushPaint();
				this.editorView.getMediator().deSelectAll();
				this.editorView.setCaretVisible(false);
				FormatToggler.suppressToggle = true;
				this.editorView.setEditable(false);
				this.editorView.setOnlyRead(true);
				readOnly = true;
				this.editorView.setPaintCaret(false);
				this.editorView.postInvalidate();
				break;
			}
			case 376: {
				// The int colour is turned into a plain colour fill through the sheet's editor.
				// The resulting int is passed to onExtra as the only element of a Vector.
				Color color = new Color(((Integer) value).intValue());
				int value_int = ShapeFillKit.buildPlainColorFill(
						editorView.getDocument().getSysSheet().getParent().getEditor(), 268435479, -1, color);
				Vector vector = new Vector();
				vector.add(Integer.valueOf(value_int));
				editorView.getActionManager().onExtra(editorView, vector);
				break;
			}
			// the list panel's "new list" (378) and "continue the previous list" (379) rows
			// (WPTextAttributeCtl): the selected list numbered anew, or following the list before
			case 378:
				((DeleteAction) editorView.getActionManager()).applyBullet(editorView);
				break;
			case 379:
				((DeleteAction) editorView.getActionManager()).inheritBullet(editorView);
				break;
			case 380: {
				// 清除段落缩进后，将全文统一为给定字号
				// the page setup {paper width, height, top, bottom, left, right margin} of the section at
				// the selection (TextAttrHelper.getPageSetup), margins cleared
				float[] format = TextAttrHelper.getPageSetup(editorView);
				// Only indices 2 to 5 are zeroed; the paper width and height are kept. Example:
				// {w, h, 72, 72, 90, 90} becomes {w, h, 0, 0, 0, 0}.
				format[2] = 0.0F;
				format[3] = 0.0F;
				format[4] = 0.0F;
				format[5] = 0.0F;
				Object[] params = {format};
				((DeleteAction) editorView.getActionManager()).applyParagraphFormat(editorView, params);
				float fontSize = ((Float) value).floatValue();
				// The range runs from 0 to the document's full length, so every character and
				// paragraph gets the new size, a character zoom of 1, spacing of 0 and line space
				// type 0.
				long length = document.getLength(0L);
				AttributeArraySet attrs = new AttributeArraySet();
				AttrStyleManager attrMgr = document.getAttributeStyleManager();
				attrMgr.setFontSize(attrs, fontSize);
				attrMgr.setCharZoom(attrs, 1.0F);
				attrMgr.setCharSpace(attrs, 0.0F);
				attrMgr.setParaLineSpaceType(attrs, 0);
				document.setLeafAttributes(0L, length, attrs);
				document.setParagraphAttributes(0L, length, attrs);
				// The font cache's style manager is cleared before the relayout, so the layout
				// does not draw on cached style data. The named undo step and input action 4
				// follow.
				TextFontCache.setStyleManager((AttrStyleManager) null);
				EditOps.relayout(editorView);
				editorView.fireUndoActionName2("\u4fee\u6539\u6837\u5f0f");
				editorView.getActionManager().onIntInput(editorView, 4);
				break;
			}
			case 385:
				setDisplayMode(((Integer) value).intValue());
				break;
			case 386:
				triggerPrimaryAction();
				break;
			case 397:
				// the frame's revise button: enters or leaves the revising, as 396 then reads it
				editorView.getActionManager().onExitFlag(editorView, !editorView.getDocument().isTrackRevisions());
				break;
			case 387:
				triggerQuaternaryAction();
				break;
			case 388:
				triggerSenaryAction();
				break;
			case 389:
				// Values other than 1 and 2 are ignored.
				if (((Integer) value).intValue() == 1) {
					triggerSecondaryAction();
				} else if (((Integer) value).intValue() == 2) {
					triggerTertiaryAction();
				}
				break;
			case 390:
				triggerQuinaryAction();
				break;
			case 391:
				triggerSeptenaryAction();
				break;
			case 416:
				if (this.editorView != null) {
					// With exactly one selected shape holding a ShapeTextObject, and its text not
					// being edited, the highlight goes to that shape. The value 16777215 is sent
					// as a null colour.
					if (!mediator.getView().isEditing() && sel != null && sel.length == 1
							&& sel[0].getContent() instanceof ShapeTextObject) {
						if (((Integer) value).intValue() == 16777215) {
							((DeleteAction) editorView.getActionManager()).applyHighlight(shapeMediator, sel, null);
						} else {
							((DeleteAction) editorView.getActionManager())
									.applyHighlight(shapeMediator, sel, new Color(((Integer) value).intValue()));
						}
						break;
					}
					// For text, the selection is saved and restored around onTail. The value
					// 16777215 runs with write flag 1, and any other value sets it as the
					// highlight colour with flag 0. The flag is put back to -1 either way.
					long selStart = editorView.getSelectionStart();
					long selEnd = editorView.getSelectionEnd();
					if (((Integer) value).intValue() == 16777215) {
						editorView.setWriteFlag(1);
						editorView.getActionManager().onTail(editorView);
						editorView.setWriteFlag(-1);
					} else {
						editorView.setHightColor((Integer) value);
						editorView.setWriteFlag(0);
						editorView.getActionManager().onTail(editorView);
						editorView.setWriteFlag(-1);
					}
					editorView.select(selStart, selEnd);
				}
				break;
			default:
				break;
			}
			// Runs after every id that passes the protection gate and reaches the end of the
			// switch. Early returns, such as those in undo or redo, skip it.
			editorView.setAdjustVisible(true);
		}
	}
	
	/**
	 * For each shape id on the page, a shape is added only if it has a layer index of 0 or more
	 * and passes isValidInkObject; it is then shifted by the page's offset. Without a body layout
	 * or that page the result is null, and a page with no matches gives an empty list.
	 */
	public List<ShapeGroup> getShapesForPage(int pageIndex) {
		LayoutContainer container = ViewCache.findCaret(this.editorView.getDocument(), 10);
		if (container != null) {
			LayoutUnit page = ((BodyComponent) container).getPage(pageIndex);
			if (page != null) {
				List<ShapeGroup> list = new ArrayList<ShapeGroup>();
				List<Integer> inkList = page.getShapeIds();
				// A page with no shape id list counts as zero shapes.
				int count = inkList == null ? 0 : inkList.size();
				for (int i = 0; i < count; i++) {
					int shapeId = inkList.get(i).intValue();
					int objectIdx = this.shapeMediator
							.getLayerIndex(shapeId);
					if (objectIdx < 0) {
						continue;
					}
					ShapeObject obj = shapeModel.getShapeForIsf(shapeId);
					if (!ShapeBinder.isValidInkObject(obj)) {
						continue;
					}
					ShapeBinder.addItemWithOffset(list, obj, page.getOffset(), 0.0F);
				}
				return list;
			}
		}
		return null;
	}
	
	public void refreshView() {
	}

	/**
	 * The text's state has changed by an edit: the frame reads its toolbar state again (the
	 * application's action 358 for text, as DeleteAction.setFontSize and setHighlight send it after
	 * their edits; the frame's updateToolbarState reads bold, italic, underline, strike, alignment,
	 * colour and size back through action 46).
	 */
	public void fireStateChanged() {
		emo.main.YozoApplication application = emo.main.YozoApplication.getInstance();
		if (application != null) {
			application.performActionFromApplication(358, new Object[]{1, CopyPasteMenu.MODE_TEXT, null});
		}
	}

	/**
	 * The caret has moved to another offset (WPCaret): the toolbar state follows the attributes at
	 * the caret, so the frame reads it again as after an edit.
	 */
	public void notifyCaretMoved() {
		fireStateChanged();
	}
	
	public WpEditView getEditorView() {
		return editorView;
	}
	
	public boolean isReadOnly() {
		return readOnly;
	}
	
	@Override
	public void dispose() {
		// The view is disposed before the document and both fields are nulled, so any later call
		// on this control that reaches them fails. The default zoom and the static caches are
		// reset afterwards.
		editorView.dispose();
		document.dispose();
		editorView = null;
		document = null;
		ZoomController.resetDefaultZoom();
		disposeAll();
		// 清空查找缓存
		if(selectionPairs!=null){
			selectionPairs.clear();
			selectionPairs = null;
		}
	}
	
	public int getState() {
		return state;
	}

	/**
	 * The revision actions of the document (MainApp.quitRevise, preOnextRevision and
	 * YozoApplication.reviseAcceptOrRefuse send them as 386 to 391). 386 leaves the revision
	 * review: changes are no longer tracked.
	 */
	public void triggerPrimaryAction() {
		editorView.getActionManager().onExitFlag(editorView, false);
	}
	
	/** 389 with 1: to the previous revision. */
	public void triggerSecondaryAction() {
		editorView.getActionManager().onLoad(editorView);
	}
	
	/** 389 with 2: to the next revision. */
	public void triggerTertiaryAction() {
		editorView.getActionManager().onMark(editorView);
	}
	
	/** 387 (reviseAcceptOrRefuse 0): accepts the revisions of the selection. */
	public void triggerQuaternaryAction() {
		editorView.getActionManager().onOpen(editorView);
	}
	
	/** 390 (reviseAcceptOrRefuse 2): accepts all revisions. */
	public void triggerQuinaryAction() {
		editorView.getActionManager().onQuit(editorView);
	}
	
	/** 388 (reviseAcceptOrRefuse 1): rejects the revisions of the selection. */
	public void triggerSenaryAction() {
		editorView.getActionManager().rejectSelection(editorView);
	}
	
	/** 391 (reviseAcceptOrRefuse 3): rejects all revisions. */
	public void triggerSeptenaryAction() {
		editorView.getActionManager().onRefresh(editorView);
	}
	
	@Override
	public Object getActionValue(int actionID) {
		// Each case sets returnValue. Ids without a case, including 406 when there is no body
		// layout, return null.
		Object returnValue;
		switch(actionID) {
		case 13:
			// The zoom factor is given as a truncated percentage, so 1.255 gives 125.
			returnValue = (int) (editorView.getZoom() * 100.0F);
			break;
		case 45:
			returnValue = TextAttrHelper.getEditAreaMode(MainApp.getActiveMediator(), editorView.getCaret().getDot());
			break;
		case 46:
			returnValue = TextAttrHelper.getDocumentState(this);
			break;
		case 53:
			// which of the panel's lists the selection has (0 none, -1 mixed)
			returnValue = BulletHelper.getListType(editorView);
			break;
		case 55:
			returnValue = TextAttrHelper.getStyleNameAtSelection(editorView);
			break;
		case 59:
			// Half the stored offsets is the hit count, so six offsets give 3.
			returnValue = selectionPairs != null ? Integer.valueOf(selectionPairs.size() / 2) : Integer.valueOf(0);
			break;
		case 60:
			returnValue = currentPageIndex();
			break;
		case 61:
		case 62:
			returnValue = lastResult;
			break;
		case 67:
			// the page setup {paper width, height, margins top, bottom, left, right}
			returnValue = TextAttrHelper.getPageSetup(editorView);
			break;
		case 74:
		case 82:
		case 75:
		case 81:
		case 83:
		case 100:
		case 101:
		case 102:
		case 103:
		case 104:
		case 106:
		case 327:
			// the shape panels' values of the selected shape
			returnValue = ArrangeActions.getPanelFormat(editorView.getMediator(), actionID);
			break;
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
			// Actions 115 to 119 all return the same paragraph borders value.
			returnValue = ((DeleteAction) editorView.getActionManager()).getParagraphBorders(editorView);
			break;
		case 120:
			returnValue = ((DeleteAction) editorView.getActionManager()).isSelectionBoxed(editorView);
			break;
		case 121:
			returnValue = ((DeleteAction) editorView.getActionManager()).isSelectionFlagged(editorView);
			break;
		case 122:
			returnValue = ((DeleteAction) editorView.getActionManager()).getTableState(editorView);
			break;
		case 123:
			returnValue = ((DeleteAction) editorView.getActionManager()).getTableWidth(editorView);
			break;
		case 124:
			returnValue = ((DeleteAction) editorView.getActionManager()).getTableFit(editorView);
			break;
		case 125:
			// the table panel's gridlines switch, as setCellFlag sets it
			returnValue = ((DeleteAction) editorView.getActionManager()).isGridlineShown(editorView);
			break;
		case 127:
			// the cell panel's auto wrap switch (a Boolean there), as setCellAutoWrap sets it
			returnValue = ((DeleteAction) editorView.getActionManager()).isCellAutoWrap(editorView);
			break;
		case 131:
			returnValue = ((DeleteAction) editorView.getActionManager()).getSelectionInfo(editorView);
			break;
		case 132:
			returnValue = ((DeleteAction) editorView.getActionManager()).getBorderStyle(editorView);
			break;
		case 133:
			// the object selection mode (0 none, 1 editing in a shape, 2 shapes selected)
			returnValue = TextAttrHelper.getSelectionMode(MainApp.getActiveMediator());
			break;
		case 326: {
			// the panel the frame's format button opens (AppFrameActivity.showObjectFormatDialog):
			// 5 the selected shapes, 4 text (also a shape's text being edited), 2 a table at the
			// selection (the table panel's root, as getTableState finds it)
			int mode = TextAttrHelper.getSelectionMode(editorView.getMediator());
			// Selected shapes give 5. Only mode 0 looks for a table root, so mode 1, with shape
			// text being edited, always gives 4 even inside a table.
			returnValue = mode == 2 ? 5 : mode == 0 && app.format.selection.SelectionStyleHelper.findSelectionRootFor(
					editorView.getDocument(), TableCellUtils.getSelectionRanges(editorView)) != null ? 2 : 4;
			break;
		}
		case 164: {
			MainApp.getInstance();
			returnValue = TextAttrHelper.getSelectionAlignInfo(MainApp.getActiveMediator());
			break;
		}
		case 196:
			returnValue = ((DeleteAction) editorView.getActionManager()).getCellVerAlign(editorView);
			break;
		case 198:
			// the selection's shading (SelectionStyleHelper: the member of that name and shape)
			returnValue = app.format.selection.SelectionStyleHelper.getSelectionInfo(editorView);
			break;
		case 204: {
			MainApp.getInstance();
			returnValue = TextAttrHelper.getSelectedImageMargins(MainApp.getActiveMediator());
			break;
		}
		case 215:
			returnValue = !FormatToggler.isSelectionEmpty(editorView);
			break;
		case 220: {
			// The edit view gives -1. While ink marking, or with image ink outside the edit view,
			// the pen type is returned with 3 reported as 2. Otherwise the result is 3.
			if (mainApp.isEditView()) {
				returnValue = -1;
				break;
			}
			WPShapeMediator mediator = getEditorView().getMediator();
			if (mediator != null && (mediator.getView() != null && mediator.getView().isInkMark()
					|| !mainApp.isEditView() && SystemConfig.IS_IMAGE_INK)) {
				int returnType = mediator.getMarkPenType();
				returnValue = returnType == 3 ? Integer.valueOf(2) : Integer.valueOf(returnType);
				break;
			}
			returnValue = 3;
			break;
		}
		case 221: {
			WPShapeMediator mediator = getEditorView().getMediator();
			if (mediator != null) {
				Object markTexture = mediator.getMarkTexture();
				// Without a mediator, or with a texture that is not a Color, the result is the RGB
				// of red.
				if (markTexture instanceof Color) {
					returnValue = ((Color) markTexture).getRGB();
					break;
				}
			}
			returnValue = Color.RED.getRGB();
			break;
		}
		case 222: {
			WPShapeMediator mediator = getEditorView().getMediator();
			// The line width is returned as a Double, or null when there is no mediator.
			returnValue = mediator != null ? Double.valueOf(mediator.getMarkLineWidth()) : null;
			break;
		}
		case 223: {
			WPShapeMediator mediator = getEditorView().getMediator();
			returnValue = mediator != null ? Boolean.valueOf(mediator.isMarkHide()) : Boolean.valueOf(false);
			break;
		}
		case 224: {
			WPShapeMediator mediator = getEditorView().getMediator();
			returnValue = mediator != null ? Boolean.valueOf(mediator.getMarkRubberMode()) : Boolean.valueOf(false);
			break;
		}
		case 233:
			returnValue = editorView.getWriteFlag();
			break;
		case 234:
			returnValue = editorView.getHightColor();
			break;
		case 235:
			returnValue = editorView.getUnderlineType();
			break;
		case 237:
			// A pair of {protection code, true when the view may not be edited}.
			returnValue = new Object[]{ProtectUtil.getProtectCode(editorView.getDocument()),
					!ProtectUtil.canEditView(editorView)};
			break;
		case 308:
			returnValue = ((DeleteAction) editorView.getActionManager()).getTableMargins(editorView);
			break;
		case 351: {
			DocumentModel doc = editorView.getDocument();
			long[] selArray = TableCellUtils.getSelectionRanges(editorView);
			SheetView view = CellMerge.deleteRanges(doc, selArray);
			// The revision check uses only the start of the first selection range.
			long offset = selArray[0];
			returnValue = FormatToggler.shouldShowRevision(true, editorView, offset);
			break;
		}
		case 352: {
			DocumentModel doc = editorView.getDocument();
			long[] selArray = TableCellUtils.getSelectionRanges(editorView);
			// Counts nested rows between the first two offsets of the selection ranges.
			returnValue = FormatToggler.countNestedRows(doc, selArray[0], selArray[1]);
			break;
		}
		case 378:
		case 379: {
			// whether the list panel's new list / continue list rows apply: the caret's paragraph is
			// in a list of kind 2 or 3, the gate of BulletHandler.applyBulletSelection and
			// inheritBulletSelection (378 and 379 themselves)
			int state = BulletUtils.getBulletStartValue(editorView);
			returnValue = Boolean.valueOf(state == 2 || state == 3);
			break;
		}
		case 406: {
			// 收集各页修订中插入与删除的文本
			BodyComponent bodyDoc = (BodyComponent) ViewCache.findCaret(this.document, 10);
			if (bodyDoc != null) {
				int size = bodyDoc.getPageCount();
				ArrayList ins = new ArrayList();
				ArrayList del = new ArrayList();
				for (int i = 0; i < size; i++) {
					PageLayout page = bodyDoc.getPage(i);
					List<RevisionView> list = page.getRevisionViews();
					if (list != null) {
						for (int j = 0; j < list.size(); j++) {
							RevisionView rview = list.get(j);
							long s = rview.getStart(editorView.getDocument());
							long e = rview.getEnd(editorView.getDocument());
							byte type = (byte) rview.getType();
							if (type == 1) {
								// The text is read from s for e - s characters, so a revision over
								// 10..14 yields 4 characters.
								ins.add(document.getTextString(s, e - s));
							} else if (type == 2) {
								del.add(document.getTextString(s, e - s));
							}
						}
					}
				}
				returnValue = new Object[]{ins, del};
				break;
			}
		}
		default:
			returnValue = null;
			break;
		case 416:
			// Returns the highlight colour of the selection, looked up through this control.
			returnValue = ((DeleteAction) editorView.getActionManager()).getSelectedHighlightColor(this);
			break;
		case 422: {
			editorView.getDocument();
			// Returns the view's selected text.
			returnValue = editorView.getSelectedText();
			break;
		}
		}
		return returnValue;
	}
	
	@Override
	public boolean unselect() {
		// Always reports success and leaves the selection as it is.
		return true;
	}

	@Override
	public void resizeView(int width, int height) {
		// Same as setSize: the background is recomputed and the view is laid out at the new size.
		setSize(width, height);
	}

	@Override
	public void getSelectObjectType() {
	}
	
	@Override
	public View getView() {
		// Returns the editor view, which is null after dispose.
		return editorView;
	}
}
