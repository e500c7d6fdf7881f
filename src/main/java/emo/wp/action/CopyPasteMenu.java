/*
 * Drives a floating copy/paste popup for a text editor view. show3 stores the touch event, marks
 * the shared dialog as pending with a mode and asks the editor to refresh. showPendingMenu later
 * builds the buttons for that stored mode through addButtonsForMode and places the dialog over the
 * selection, so show3 must come first. onClick closes the popup and routes the pressed button to
 * an action-manager callback, an editor call or a dialog. The hyperlink helpers find a link around
 * the selection and either show the single-link popup (mode 12) or open the link.
 */
package emo.wp.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.NumberPicker;

import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.draw.shape.ShapeObject;
import emo.editor.selection.FormatToggler;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.pg.clipboard.PasteHelper;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.pg.layout.ContentTypes;
import emo.pg.layout.SlideLayoutUtils;
import emo.pg.render.CellAttribute;
import emo.pg.view.PresentationView;
import emo.pg.view.SlideView;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.url.HyperLink;
import emo.url.UrlHelper;
import emo.wp.funcs.hyperlink.HyperlinkFunction;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.layout.ParagraphBlock;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.WPDocument;

public class CopyPasteMenu implements View.OnClickListener {
	/**
	 * Mode values go into show3 as the dialog type and come back through getType into
	 * addButtonsForMode. Modes 7 to 12 are passed there as bare numbers, and MODE_SORT is reached
	 * only through the sort button.
	 */
	public static int MODE_SELECTION = 1;
	public static int MODE_TEXT = 2;
	public static int MODE_TEXT_EDIT = 3;
	public static int MODE_PASTE = 5;
	private static int MODE_SORT = 6;

	/**
	 * Set by the constructor and cleared by release. Every method here except dismiss dereferences
	 * it, so none of them may run after release.
	 */
	private WpEditView editor;
	/**
	 * Read once from the view at construction, so a later change in the view's component type is
	 * not seen here.
	 */
	private int componentType;
	/**
	 * Filled lazily by show3 and replaced by addButtonsForMode, which closes the shared instance
	 * and stores what getCreateInstance returns.
	 */
	private CopyPasteDialog popupDialog;
	/**
	 * Kept from show3 so the select button can act on the original touch point. The sort button
	 * overwrites it with null.
	 */
	private MotionEvent lastTouchEvent;
	/**
	 * Decides which extra button goes last in the selection and text modes: keyboard when compact,
	 * otherwise function when a sheet cell is being edited.
	 */
	private boolean isCompactLayout;
	/**
	 * Each field is assigned only when its mode adds that button. onClick matches the clicked view
	 * against these fields by reference, in declaration order, and a field keeps its value from an
	 * earlier mode.
	 */
	private View selectButton, selectAllButton, deleteButton, copyButton,
			cutButton, pasteButton, fillButton, clearButton, insertRowTopButton,
			insertRowBottomButton, insertColumnLeftButton,
			insertColumnRightButton, deleteRowButton, deleteColumnButton,
			mergeCellsButton, splitCellsButton, sortButton, sortAscButton,
			sortDescButton, inputMethodButton, dismissButton, functionButton,
			shareButton, keyboardButton, hyperlinkButton;

	/**
	 * Caches the component type and the compact-layout flag derived from it, both used when
	 * buttons are chosen.
	 */
	public CopyPasteMenu(WpEditView view) {
		editor = view;
		componentType = view.getComponentType();
		isCompactLayout = EditOps.isCompactLayout(componentType);
	}

	/**
	 * Closes the copy/paste dialog through a static call, so it closes whatever instance is open,
	 * not only the one this menu last used.
	 */
	public void dismiss() {
		CopyPasteDialog.closeCopyPasteInstance();
	}

	/**
	 * Nothing is built or shown here: the type and pending flag are stored and refreshView is
	 * requested, and showPendingMenu reads them later. A suppressed or locked editor returns
	 * before lastTouchEvent is updated.
	 */
	public void show3(MotionEvent e, int type) {
		if (editor.isPopupSuppressed() || editor.isPopupLocked())
			return;
		lastTouchEvent = e;
		if (popupDialog == null)
			popupDialog = CopyPasteDialog.getCreateInstance(MainTool
					.getContext());
		popupDialog.setIsneedshow(true);
		popupDialog.setType(type);
		editor.refreshView();
	}

	/**
	 * 检查选区是否是超链接格式,超链接返回true
	 */
	public boolean handleHyperlinkTouch(MotionEvent e) {
		// The document handler at index 18 is cast to HyperlinkFunction. openHyperlinkRange and
		// the mode-12 branch of addButtonsForMode look it up the same way.
		HyperlinkFunction hdl = (HyperlinkFunction) editor.getDocument()
				.getHandler(18);
		long selBeg = editor.getCaret().getSelectionStart();
		long selEnd = editor.getCaret().getSelectionEnd();
		// A negative start means no link lies in the selection, so the method returns false
		// without queuing any popup.
		long linkOffset = hdl.getLinkStart(selBeg, selEnd);
		if (linkOffset >= 0) {
			DocElement elem = editor.getDocument().getLeaf(linkOffset);
			// A link start alone is not enough: the leaf at that offset must also carry a
			// hyperlink attribute before mode 12 is queued.
			if (editor.getDocument().getAttributeStyleManager()
					.getHyperLink(elem.getAttributes()) != null) {
				show3(e, 12);
				return true;
			}
		}
		return false;
	}

	/**
	 * 如果选区是超链接格式，打开对应url地址
	 */
	public boolean handleHyperlinkAtCaret(WpEditView ctl) {
		HyperlinkFunction hdl = (HyperlinkFunction) ctl.getDocument()
				.getHandler(18);
		// Link bounds come from the current selection. getLinkEnd also takes the found start, and
		// a -1 from either side makes openHyperlinkRange only refresh.
		long offset = ctl.getCaret().getSelectionStart();
		long selEnd = ctl.getCaret().getSelectionEnd();
		long linkOffset = hdl.getLinkStart(offset, selEnd);
		long linkEnd = hdl.getLinkEnd(offset, selEnd, linkOffset);
		return openHyperlinkRange(ctl, linkOffset, linkEnd);
	}

	/**
	 * 如果选区是超链接格式，打开对应url地址
	 */
	public boolean openHyperlinkRange(WpEditView ctl, long start, long end) {
		// Returns true only when a link of type 0, 3 or 1 was dispatched. Any other type, or no
		// link on the leaf, still re-applies the range and refreshes, but returns false.
		boolean ret = false;
		// attachView runs before anything else, ahead of the document reads below.
		ctl.attachView();
		DocumentModel document = ctl.getDocument();
		HyperlinkFunction hdl = (HyperlinkFunction) ctl.getDocument()
				.getHandler(18);
		if (start != -1 && end != -1) {
			AttrStyleManager styleManager = document.getAttributeStyleManager();
			// The end is turned into a length: start 10 and end 25 apply the link over 15
			// characters, with the trailing flag false.
			hdl.applyLink((HyperLink) styleManager.getHyperLink(document
					.getLeaf(start).getAttributes()), start, end - start, false);
			ctl.refreshDocument();

			// The link is read again from the leaf after refreshDocument, so the switch acts on
			// the attributes as they are after the re-apply.
			DocElement elem = ctl.getDocument().getLeaf(start);
			HyperLink link = ctl.getDocument()
					.getAttributeStyleManager().getHyperLink(elem.getAttributes());
			if (link != null) {
				switch (link.getLinkType()) {
				case 0:
				case 3: {
					Context context = ctl.getContext();
					// Types 0 and 3 share this path and start a download of the link's URL in the
					// view's context.
					new DocumentDownloader(context, link.getUrl())
							.startDownload();
					ret = true;
				}
					break;
				case 1: {
					UrlHelper.dispatchAction(link);
					ret = true;
				}
					break;
				default:
					break;
				}
			}
		} else {
			// With no link range the document is still refreshed, and false is returned.
			ctl.refreshDocument();
		}
		return ret;
	}

	/**
	 * Rebuilds the popup for one mode. The third addButton argument follows one pattern: 1 for the
	 * first button, 3 for the last and 2 for any in between (5 for the lone hyperlink button).
	 * Width -1 is used for normal buttons and the wider dimension for table and sort labels. When
	 * a button is optional, the one before it switches between 2 and 3.
	 */
	private void addButtonsForMode(int mode) {
		CopyPasteDialog.closeCopyPasteInstance();
		popupDialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
		// 添加popup
		boolean canPaste = EIODataTransfer.canPaste(componentType);
		// isSheet ends up true only for application type 0 while a cell of the active table is
		// being edited (its cell editor is this sheet's: SheetView.isCellEditorActive), the case
		// the function button below serves.
		boolean isSheet = (MainApp.getApplicationType() == 0);
		if (isSheet) {
			isSheet = MainApp.getActiveTable().isCellEditorActive();
		}
		// With nothing to paste, MODE_PASTE adds no buttons, but the closing application call
		// still runs.
		if (mode == MODE_PASTE) {
			if (canPaste) {
				String text = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(text, -1, -1);
				pasteButton.setOnClickListener(this);
			}
		} else if (mode == MODE_SELECTION) {
			String text = editor.getResources().getString(
					R.string.a0000_select);
			selectButton = popupDialog.addButton(text, -1, 1);
			selectButton.setOnClickListener(this);
			// Example: not compact, not a sheet, nothing to paste gives select(1), selectAll(3).
			// With paste available the order is select(1), selectAll(2), paste(3). When compact it
			// is select(1), selectAll(2), paste(2), keyboard(3).
			int mode2 = 2;
			if (!isCompactLayout && !isSheet && !canPaste)
				mode2 = 3;
			text = editor.getResources().getString(R.string.a0000_selectall);
			selectAllButton = popupDialog.addButton(text, -1, mode2);
			selectAllButton.setOnClickListener(this);
			if (canPaste) {
				text = editor.getResources().getString(R.string.a0000_paste);
				mode2 = 2;
				if (!isCompactLayout && !isSheet)
					mode2 = 3;
				pasteButton = popupDialog.addButton(text, -1, mode2);
				pasteButton.setOnClickListener(this);
			}
			if (isCompactLayout) {
				text = editor.getResources().getString(R.string.a0000_keyboard);
				keyboardButton = popupDialog.addButton(text, -1, 3);
				keyboardButton.setOnClickListener(this);
			} else if (isSheet) {
				String _function = editor.getResources().getString(
						R.string.a0000_function1);
				functionButton = popupDialog.addButton(_function, -1, 3);
				functionButton.setOnClickListener(this);
			}
		} else if (mode == MODE_TEXT) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			String _delete = editor.getResources().getString(R.string.a0000_delete);
			// Delete is last only when neither a keyboard nor a function button follows. If
			// compact and sheet are both true, only the keyboard button is added.
			int btnPos = (!isCompactLayout && !isSheet) ? 3 : 2;
			deleteButton = popupDialog.addButton(_delete, -1, btnPos);
			deleteButton.setOnClickListener(this);
			if (isCompactLayout) {
				String _keyboard = editor.getResources().getString(
						R.string.a0000_keyboard);
				keyboardButton = popupDialog.addButton(_keyboard, -1, 3);
				keyboardButton.setOnClickListener(this);
			} else if (isSheet) {
				String _function = editor.getResources().getString(
						R.string.a0000_function1);
				functionButton = popupDialog.addButton(_function, -1, 3);
				functionButton.setOnClickListener(this);
			}
		} else if (mode == MODE_TEXT_EDIT) {
			String text = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(text, -1, 1);
			cutButton.setOnClickListener(this);
			text = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(text, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				text = editor.getResources().getString(R.string.a0000_paste);
				pasteButton = popupDialog.addButton(text, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			text = editor.getResources().getString(R.string.a0000_delete);
			// Text-edit mode never adds keyboard or function buttons, so delete is always last
			// here.
			deleteButton = popupDialog.addButton(text, -1, 3);
			deleteButton.setOnClickListener(this);
		} else if (mode == 7) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			int w = editor.getResources().getDimensionPixelSize(
					R.dimen.a0000_copypaste_button_width_wider);
			String _insertRowTop = editor.getResources().getString(
					R.string.a0000_INSERT_ROW_TOP);
			insertRowTopButton = popupDialog.addButton(_insertRowTop, w, 2);
			insertRowTopButton.setOnClickListener(this);
			String _insertRowBottom = editor.getResources().getString(
					R.string.a0000_INSERT_ROW_BOTTOM);
			insertRowBottomButton = popupDialog.addButton(_insertRowBottom, w, 2);
			insertRowBottomButton.setOnClickListener(this);
			// canSort decides whether the delete-row button is last (3) or followed by a sort
			// button. Modes 8, 10 and 11 use the same rule.
			boolean i = FormatToggler.canSort(editor);
			String _delete = editor.getResources().getString(
					R.string.a0000_ROWDELETE);
			deleteRowButton = popupDialog.addButton(_delete, -1, i ? 2 : 3);
			deleteRowButton.setOnClickListener(this);
			if (i) {
				String _sort = editor.getResources()
						.getString(R.string.a0000_sort);
				sortButton = popupDialog.addButton(_sort, -1, 3);
				sortButton.setOnClickListener(this);
			}
		} else if (mode == 8) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			int w = editor.getResources().getDimensionPixelSize(
					R.dimen.a0000_copypaste_button_width_wider);
			String _insertColumnLeft = editor.getResources().getString(
					R.string.a0000_INSERT_COLUMN_LEFT_);
			insertColumnLeftButton = popupDialog.addButton(_insertColumnLeft, w, 2);
			insertColumnLeftButton.setOnClickListener(this);
			String _insertColumnRight = editor.getResources().getString(
					R.string.a0000_INSERT_COLUMN_RIGHT);
			insertColumnRightButton = popupDialog.addButton(_insertColumnRight,
					w, 2);
			insertColumnRightButton.setOnClickListener(this);
			boolean i = FormatToggler.canSort(editor);
			String _delete = editor.getResources().getString(
					R.string.a0000_COLUMNDELETE);
			deleteColumnButton = popupDialog.addButton(_delete, -1, i ? 2 : 3);
			deleteColumnButton.setOnClickListener(this);
			if (i) {
				String _sort = editor.getResources()
						.getString(R.string.a0000_sort);
				sortButton = popupDialog.addButton(_sort, -1, 3);
				sortButton.setOnClickListener(this);
			}
		} else if (mode == 9) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			// Copy is last only when neither paste nor sort follows. Example: paste available and
			// no sort gives cut(1), copy(2), paste(3).
			boolean i = FormatToggler.canSort(editor);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, canPaste || i ? 2 : 3);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, i ? 2 : 3);
				pasteButton.setOnClickListener(this);
			}
			if (i) {
				String _sort = editor.getResources()
						.getString(R.string.a0000_sort);
				sortButton = popupDialog.addButton(_sort, -1, 3);
				sortButton.setOnClickListener(this);
			}
		} else if (mode == 10) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			boolean i = FormatToggler.canSort(editor);
			int w = editor.getResources().getDimensionPixelSize(
					R.dimen.a0000_copypaste_button_width_wider);
			String _mergeCells = editor.getResources().getString(
					R.string.a0000_MERGE_CELLS);
			mergeCellsButton = popupDialog.addButton(_mergeCells, w, i ? 2 : 3);
			mergeCellsButton.setOnClickListener(this);
			if (i) {
				String _sort = editor.getResources()
						.getString(R.string.a0000_sort);
				sortButton = popupDialog.addButton(_sort, -1, 3);
				sortButton.setOnClickListener(this);
			}
		} else if (mode == 11) {
			String _cut = editor.getResources().getString(R.string.a0000_cut);
			cutButton = popupDialog.addButton(_cut, -1, 1);
			cutButton.setOnClickListener(this);
			String _copy = editor.getResources().getString(R.string.a0000_copy);
			copyButton = popupDialog.addButton(_copy, -1, 2);
			copyButton.setOnClickListener(this);
			if (canPaste) {
				String _paste = editor.getResources().getString(
						R.string.a0000_paste);
				pasteButton = popupDialog.addButton(_paste, -1, 2);
				pasteButton.setOnClickListener(this);
			}
			boolean i = FormatToggler.canSort(editor);
			int w = editor.getResources().getDimensionPixelSize(
					R.dimen.a0000_copypaste_button_width_wider);
			String _splitCells = editor.getResources().getString(
					R.string.a0000_SPLIT_CELLS);
			splitCellsButton = popupDialog.addButton(_splitCells, w, i ? 2 : 3);
			splitCellsButton.setOnClickListener(this);
			if (i) {
				String _sort = editor.getResources()
						.getString(R.string.a0000_sort);
				sortButton = popupDialog.addButton(_sort, -1, 3);
				sortButton.setOnClickListener(this);
			}
		} else if (mode == MODE_SORT) {
			int w = editor.getResources().getDimensionPixelSize(
					R.dimen.a0000_copypaste_button_width_wider);
			String _sortAsc = editor.getResources().getString(
					R.string.a0000_sortAsc);
			String _sortDec = editor.getResources().getString(
					R.string.a0000_sortDec);
			// Both sort buttons are created before their listeners are set, and only these two are
			// added, as first and last.
			sortAscButton = popupDialog.addButton(_sortAsc, w, 1);
			sortDescButton = popupDialog.addButton(_sortDec, w, 3);
			sortAscButton.setOnClickListener(this);
			sortDescButton.setOnClickListener(this);
		} else if (mode == 12) {
			HyperlinkFunction hdl = (HyperlinkFunction) editor.getDocument()
					.getHandler(18);
			long beg = editor.getCaret().getSelectionStart();
			long end = editor.getCaret().getSelectionEnd();
			// The link is looked up again from the live selection rather than reused from
			// handleHyperlinkTouch. If the selection has changed and no link is found, this mode
			// adds no button.
			long linkOffset = hdl.getLinkStart(beg, end);
			if (linkOffset >= 0) {
				DocElement elem = editor.getDocument().getLeaf(linkOffset);
				HyperLink link = editor.getDocument()
						.getAttributeStyleManager()
						.getHyperLink(elem.getAttributes());
				if (link != null) {
					// The button label is the link's URL, and pressing it goes through
					// handleHyperlinkAtCaret.
					hyperlinkButton = popupDialog.addButton(link.getUrl(), -1, 5);
					hyperlinkButton.setOnClickListener(this);
				}
			}
		}
		// Every branch, including one that added no buttons, ends with this application action. It
		// is given 1, the mode and null.
		YozoApplication.getInstance().performActionFromApplication(
				358, new Object[] { 1, mode, null });
	}

	/**
	 * Only called when the highlighter's rect list is non-empty, so selectionRect is set by the
	 * loop. The loop unions each rectangle into a running bounding box, and the list is cleared
	 * afterwards.
	 */
	private void showAtSelection() {
		Rectangle selectionRect = null;
		for (Rectangle r : ((SelectionPainter) editor.getHighlighter())
				.getRectList()) {
			if (selectionRect != null)
				r = selectionRect.union(r);
			selectionRect = r;
		}
		((SelectionPainter) editor.getHighlighter()).clearRects();
		float factor = ZoomController.getZoomFactor(editor);
		View rootView = editor;
		{
			// Walks up the parents to the nearest SheetView or SlideView to use as the anchor. If
			// neither exists the editor itself stays the anchor, which the text-object branch
			// below checks with instanceof WpEditView.
			ViewParent e = editor;
			while (e != null) {
				e = e.getParent();
				if (e instanceof SheetView) {
					rootView = (SheetView) e;
					break;
				}
				if (e instanceof SlideView) {
					rootView = (SlideView) e;
					break;
				}
			}
		}
		Rect realPos = new Rect();
		rootView.getGlobalVisibleRect(realPos);

		Rect rootRealPos = new Rect();
		editor.getGlobalVisibleRect(rootRealPos);

		// A text object inside a plain editor is offset by its layout rectangle at the shape's
		// logical offset, scaled by zoom. Shape type 23 takes that offset from its cell index
		// position instead. Inside a slide, the editor's own x/y is added and the anchor's screen
		// rectangle becomes the origin.
		if (editor.getTextObject() != null) {
			if (rootView instanceof WpEditView) {
				ShapeObject shape = editor.getTextObject().getSolidObject();
				long logicOff = shape.getShapeType() == 23 ? editor.getDocument()
						.getPosition(shape.getCellIndexE())
						: WPShapeUtil.getShapeOffset(editor.getDocument(), shape);
				Rectangle currentRect = new Rectangle();
				TextLayout.getRectAtOffset(logicOff, false, currentRect, editor);
				selectionRect.x += currentRect.getX() * factor;
				selectionRect.y += currentRect.getY() * factor;
			}
			else if (rootView instanceof SlideView) {
				selectionRect.x += editor.getX();
				selectionRect.y += editor.getY();
				rootRealPos = realPos;
			}
		}

		Rect localMenuRect = new Rect();
		// Converts to screen coordinates: for example, selection x 100, scrollX 20 and origin left
		// 50 give left 130. Width and height are carried over unchanged.
		localMenuRect.left = selectionRect.x - editor.getScrollX()
				+ rootRealPos.left;
		localMenuRect.top = selectionRect.y - editor.getScrollY()
				+ rootRealPos.top;
		localMenuRect.right = localMenuRect.left + selectionRect.width;
		localMenuRect.bottom = localMenuRect.top + selectionRect.height;

		popupDialog.showbyRect(rootView, realPos, localMenuRect, factor);
	}

	/**
	 * Runs only when show3 left the pending flag set. A read-only view returns before the flag is
	 * cleared, so the menu stays pending.
	 */
	public void showPendingMenu() {
		if (popupDialog == null || !popupDialog.isIsneedshow())
			return;
		if (MainApp.getInstance().isReadOnlyView())
			return;
		popupDialog.setIsneedshow(false);
		Log.i("CopyPasteDialog", "showPopupWindow");
		// Buttons are built before any position is known. If a later step returns early, the
		// dialog holds buttons but showbyRect is not called.
		addButtonsForMode(popupDialog.getType());
		// A highlighted rect list takes priority. Without it, the popup is placed from the
		// paragraph layout at the selection ends below.
		if (((SelectionPainter) editor.getHighlighter()).getRectList().size() != 0) {
			showAtSelection();
			return;
		}

		View rootView = editor;
		{
			ViewParent e = editor;
			while (e != null) {
				e = e.getParent();
				if (e instanceof SheetView) {
					rootView = (SheetView) e;
					break;
				}
				if (e instanceof SlideView) {
					rootView = (SlideView) e;
					break;
				}
			}
		}

		long selBeg = 0;
		long selEnd = 0;

		// xy[0] + 1 pairs follow from index 2. selBeg and selEnd become the lowest and highest of
		// them, so ct = (xy[0] + 1) * 2 bounds the scan. Example: xy[0] = 1 gives ct 4, so xy[2]
		// and xy[3] are compared.
		long[] xy = editor.getSelectionArray2();
		if (xy == null)
			return;
		int ct = (int) (xy[0] + 1) * 2;
		selBeg = xy[2];
		selEnd = xy[2];
		for (int i = 3; i < ct; i++) {
			selBeg = Math.min(selBeg, xy[i]);
			selEnd = Math.max(selEnd, xy[i]);
		}
		float factor = ZoomController.getZoomFactor(editor);
		Rect realPos = new Rect();
		rootView.getGlobalVisibleRect(realPos);
		Rect rootRealPos = new Rect();
		editor.getGlobalVisibleRect(rootRealPos);

		float visibleOffsetX = 0;
		float visibleOffsetY = 0;
		// Only a text object whose anchor is the editor itself gets the layout block's node
		// offset. Slide text and plain text keep offset 0.
		if (editor.getTextObject() != null) {
			if (rootView instanceof WpEditView) {
				FlowLayoutBlock layout = editor.getTextObject().getLayoutBlock();
				FloatRectangle shapeRect = ObjectFactory.getTextFactory();
				TextLayout.calcNodeOffset(layout, shapeRect);
				visibleOffsetX = shapeRect.getX();
				visibleOffsetY = shapeRect.getY();
			}
			else if (rootView instanceof SlideView) {
				// 幻灯片中的文本不加偏移
			}
		}
		Rectangle rc1 = null;
		// The start rectangle is needed only for a real range. For a caret, rc1 is later taken
		// from rc2.
		if (selBeg != selEnd) {
			ParagraphBlock para = TextLayout.getParagraphAt(editor, selBeg, false);
			if (para == null)
				return;
			// Height is descent minus ascent taken twice, both read with argument 1, and is scaled
			// by the zoom factor along with the bounds.
			int h = (int) (para.getDescentOf((byte) 1) - para.getAscentOf((byte) 1) - para.getAscentOf((byte) 1));
			FloatRectangle bounds = para.getBoundsAt(selBeg, false, ObjectFactory.getTextFactory());
			TextRun run = para.getLastChild();
			// Follows the getLastChild chain, adding each run's x/y to the bounds so nested run
			// offsets are included.
			while (run != null) {
				if (bounds != null) {
					bounds.left += run.getX();
					bounds.top += run.getY();
				}
				run = run.getLastChild();
			}
			bounds.left += visibleOffsetX;
			bounds.top += visibleOffsetY;
			rc1 = new Rectangle((int) (bounds.getX() * factor),
					(int) (bounds.getY() * factor),
					(int) (bounds.getWidth() * factor), (int) (h * factor));
		}

		// For a caret, the caret's backward flag picks the paragraph at the offset. A range always
		// passes true when looking up its end.
		boolean b = editor.getCaret().isBackward();
		if (selBeg != selEnd) {
			b = true;
		}
		ParagraphBlock para = TextLayout.getParagraphAt(editor, selEnd, b);
		if (para == null)
			return;
		int h = (int) (para.getDescentOf((byte) 1) - para.getAscentOf((byte) 1) - para.getAscentOf((byte) 1));
		FloatRectangle bounds = para.getBoundsAt(selEnd, true, ObjectFactory.getTextFactory());
		TextRun run = para.getLastChild();
		while (run != null) {
			if (bounds != null) {
				bounds.left += run.getX();
				bounds.top += run.getY();
			}
			run = run.getLastChild();
		}
		bounds.left += visibleOffsetX;
		bounds.top += visibleOffsetY;
		Rectangle rc2 = new Rectangle((int) (bounds.getX() * factor),
				(int) (bounds.getY() * factor),
				(int) (bounds.getWidth() * factor), (int) (h * factor));

		if (selBeg == selEnd) {
			rc1 = rc2;
		}
		// The rect spans both points. Example: rc1 (40,100) and rc2 (200,140) with height 20, no
		// scroll and origin (0,50) give left 40, top 150, right 200 and bottom 210.
		Rect localMenuRect = new Rect();
		localMenuRect.left = Math.min(rc1.x, rc2.x) - editor.getScrollX()
				+ rootRealPos.left;
		localMenuRect.top = Math.min(rc1.y, rc2.y) - editor.getScrollY()
				+ rootRealPos.top;
		localMenuRect.right = Math.abs(rc1.x - rc2.x) + localMenuRect.left;
		localMenuRect.bottom = Math.abs(rc1.y - rc2.y) + rc2.height
				+ localMenuRect.top;
		// A zero-height rect, with both points on one line and rc2 of height 0, borrows rc1's
		// height.
		if (localMenuRect.bottom == localMenuRect.top)
			localMenuRect.bottom = localMenuRect.top + rc1.height;

		popupDialog.showbyRect(rootView, realPos, localMenuRect, factor);
		// The flag is cleared again after showing, matching the clear done before the buttons were
		// built.
		popupDialog.setIsneedshow(false);
	}

	/**
	 * 处理超链接点击的Action类型
	 * 
	 * @return true 已被处理， false 未处理（可以交给下一个浮动处理器处理）
	 */
	public boolean handleClickAction(WpEditView ctl) {
		// Resolves a click to one leaf range, runs its click action or hyperlink, and always fires
		// a change event over that range. Returns true when a link was opened or the slide action
		// reported it handled.
		ctl.attachView();
		DocumentModel document = ctl.getDocument();

		long start = ctl.getSelectionStart();
		long end = ctl.getSelectionEnd();
		AttrStyleManager styleManager = document.getAttributeStyleManager();

		// A range drops its end marker: 2 characters when end is the paragraph's end offset,
		// otherwise 1. For example, 5..12 at a paragraph end becomes 5..10, and the end is never
		// left below start.
		if (start < end) {
			long position = end;
			if (end == document.getParagraph(position - 1).getEndOffset(
					document)) {
				end = end - 2;
			} else {
				end = end - 1;
			}
			if (end < start)
				end = start;
		} else if (start == end) {
			DocElement leaf = document.getLeaf(start);
			long paraOffset = document.getParagraph(start).getStartOffset(
					document);
			HyperLink link = styleManager.getHyperLink(leaf);
			// For a caret on a leaf with no link, click action or move action, start steps back
			// one character within the paragraph, so the character before the caret is tested.
			if (link == null
					&& styleManager.getClickActionInfo(leaf) == null
					&& styleManager.getMoveActionInfo(leaf) == null) {
				if (start > paraOffset)
					start--;
			}
		}

		long left = ContentTypes.resolveLeafStart(ctl, start);
		// For a caret both lookups use start. For a range the right side uses the last offset, end
		// - 1.
		long right = ContentTypes.resolveLeafEnd(ctl, (start == end) ? start : end - 1);

		// If the right side fails but the range runs past the left leaf, the right bound is taken
		// from that leaf's last offset instead.
		if (left != -1 && right == -1) {
			if (end > document.getLeafEndOffset(left)) {
				right = ContentTypes.resolveLeafEnd(ctl,
						document.getLeafEndOffset(left) - 1);
			}
		}
		boolean ret = false;
		if (left != -1 && right != -1) {
			DocElement leaf = document.getLeaf(left);
			CellAttribute act = styleManager.getClickActionInfo(leaf.getAttributes());
			HyperLink link;
			// A click action wins over a plain hyperlink. It is marked checked, and its target
			// link is marked handled before dispatch.
			if (act != null) {
				act.setChecked(true);
				link = act.getTarget();
				if (link != null) {
					link.setHandled(true);
					switch (link.getLinkType()) {
					case 0:
					case 3:
						// Types 0 and 3 open the URL and fall into case 1. When a presentation
						// view exists, the slide action's result replaces ret.
						UrlHelper.openExternal(link.getUrl());
						ret = true;
						// 继续执行幻灯片动作
					case 1:
						PresentationView presentationView = MainApp
								.getInstance().getPresentationView();
						if (presentationView != null) {
							ret = PresentationUtil.handleSlideAction(
									presentationView, link);
						}
						break;
					default:
						break;
					}
				}
			} else {
				HyperLink hyperLink = styleManager.getHyperLink(leaf.getAttributes());
				if (hyperLink != null) {
					hyperLink.setHandled(true);
					UrlHelper.openExternal(hyperLink.getUrl());
					ret = true;
				}
			}
			// Fired over left..right with 0x10000 whether or not anything was opened.
			WPDocument.DefaultModelEvent template = ((WPDocument) document)
					.createSpecialEvent(document, left, right - left, 0x10000,
							0);
			((WPDocument) document).fireChangedUpdate(template);
		}

		return ret;
	}

	/**
	 * 释放相关的资源
	 */
	public void release() {
		// After this, calls that use the editor must not be made. Dialogs and listeners created
		// earlier still refer to this object.
		editor = null;
	}

	/**
	 * 按钮的事件
	 */
	@Override
	public void onClick(View v) {
		// A non-editable view returns before dismiss, so the popup stays open and adjust-visible
		// is not set.
		if (!ProtectUtil.canEditView(editor)) {
			return;
		}
		// The popup is closed first, so buttons that call show3 again (select, select all, sort)
		// queue a new menu after the old one is gone.
		dismiss();
		if (v == selectButton) {

			// The text-mode menu is queued before the selection is made at the stored touch, and
			// both wait for the refresh requested in show3.
			editor.getWManager().show3(lastTouchEvent, MODE_TEXT);
			EditHelper.selectAtTouch(editor, lastTouchEvent);

		} else if (v == selectAllButton) {

			editor.getWManager().show3(lastTouchEvent, MODE_TEXT);
			((DeleteAction) editor.getActionManager()).onFocus(editor);

		} else if (v == deleteButton) {

			// Each button maps to one action-manager callback. For example, delete goes to onExit,
			// copy to onEnd and cut to onBeforeInput, so changing what a button does means
			// changing this call.
			editor.getActionManager().onExit(editor);

		} else if (v == copyButton) {

			editor.getActionManager().onEnd(editor);

		} else if (v == cutButton) {

			editor.getActionManager().onBeforeInput(editor);

		} else if (v == pasteButton) {

			// Presentation component types paste through PasteHelper into the model taken from the
			// document. Every other type goes through onDetach.
			if (ContentTypes.isPresentation(editor.getComponentType())) {
				PresentationModel model = SlideLayoutUtils
						.getPresentationModel(editor.getDocument());
				PasteHelper.getInstance().paste(model);
			} else {
				editor.getActionManager().onDetach(editor);
			}

		} else if (v == fillButton) {

			EditOps.fill(editor);

		} else if (v == clearButton) {

			// Clears the selected cells (DeleteAction.onKey, the table action that empties them).
			editor.getActionManager().onKey(editor);

		} else if (v == insertRowTopButton) {

			// The boolean picks the side: true for top (rows) or left (columns), false for bottom
			// or right.
			editor.getActionManager().onBoolInput(editor, true);

		} else if (v == insertRowBottomButton) {

			editor.getActionManager().onBoolInput(editor, false);

		} else if (v == insertColumnLeftButton) {

			editor.getActionManager().onBoolEnd(editor, true);

		} else if (v == insertColumnRightButton) {

			editor.getActionManager().onBoolEnd(editor, false);

		} else if (v == deleteRowButton) {

			editor.getActionManager().onHide(editor);

		} else if (v == deleteColumnButton) {

			editor.getActionManager().onInit(editor);

		} else if (v == mergeCellsButton) {

			editor.getActionManager().onJump(editor);

		} else if (v == splitCellsButton) {

			View dialogView = View.inflate(editor.getContext(),
					R.layout.split_cell_row_column, null);
			final NumberPicker rowPicker = (NumberPicker) dialogView
					.findViewById(R.id.numberPickerRow);
			final NumberPicker columnPicker = (NumberPicker) dialogView
					.findViewById(R.id.numberPickerColumn);
			// Rows and columns are each limited to 1..10 and start at 1. Cancel has no listener,
			// so it changes nothing.
			rowPicker.setMinValue(1);
			rowPicker.setMaxValue(10);
			rowPicker.setValue(1);

			columnPicker.setMinValue(1);
			columnPicker.setMaxValue(10);
			columnPicker.setValue(1);
			DialogInterface.OnClickListener positiveButtonClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 在这里处理OK按钮的点击事件
					// which参数表示哪个按钮被点击了
					int rows = rowPicker.getValue();
					int columns = columnPicker.getValue();
					// The picker values are read only when OK is pressed and go to onMove with
					// false as the last argument.
					editor.getActionManager().onMove(editor,
							rows, columns, false);
				}
			};
			new AlertDialog.Builder(editor.getContext()).setTitle("拆分单元格")
					.setView(dialogView)
					.setPositiveButton(android.R.string.ok, positiveButtonClickListener)
					.setNegativeButton(android.R.string.cancel, null).show();

		} else if (v == sortButton) {

			// Opens a second popup with the ascending and descending buttons. The null event
			// replaces lastTouchEvent.
			show3(null, MODE_SORT);

		} else if (v == sortAscButton) {

			editor.getActionManager().onDetachFlag(editor, true);

		} else if (v == sortDescButton) {

			editor.getActionManager().onDetachFlag(editor, false);

		} else if (v == functionButton) {

			MainApp.getInstance().ShowFunDialog();

		} else if (v == inputMethodButton) {
			Context context = editor.getContext();
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getSystemService can return null, in which case the picker is skipped.
			if (imm != null) {
				imm.showInputMethodPicker();
			}
		} else if (v == dismissButton) {
			// The soft keyboard is shown, then the selection is refreshed with true.
			editor.showSoftKeyboard();
			editor.refreshSelection(true);

		} else if (v == keyboardButton) {
			editor.showSoftKeyboard();

		} else if (v == shareButton) {
			MainApp.getInstance().share(editor.getSelectedText());

		} else if (v == hyperlinkButton) {
			handleHyperlinkAtCaret(editor);
		}
		// Runs after every branch that passed the edit check, including ones that only queue
		// another popup.
		editor.setAdjustVisible(true);
	}

}
