/*
 * Draws the row-number strip beside a spreadsheet view and turns touches on it into row selection,
 * row-height drags and a context menu. Drawing runs from draw, which handles one region or an
 * upper/lower split, through drawRegion and drawRowHeaders to drawRowHeader; labels come from a
 * small ring cache. A touch goes through onTouch to onPress, onDrag and endDrag. startRowPress
 * picks the drag mode, onDrag keeps preview heights that getRowHeight reports while resizing, and
 * endDrag writes them back as one undoable edit. refreshMetrics must run before drawing or sizing,
 * and the constructor calls it.
 */
package emo.ss.header;

import emo.text.font.TextFontCache;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;
import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.ebeans.Theme;
import emo.hit.editor.ObjectEditor;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.resource.messages.EditTypes;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.sheet.undo.CompoundEdit;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.selection.SelectionController;
import emo.ss.view.SheetView;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontMetrics;
import emo.text.layout.CharFormat;

import java.util.Vector;

import unnamed.GraphicsState;
import unnamed.Graphics;

public class RowHeaderView implements View.OnClickListener, Disposable {
	/** 工作簿 */
	private WorkBook workBook;
	/** 当前控件的缩放值 */
	private float zoom;
	/**
	 * Row-label font, scaled by refreshMetrics whenever the zoom is not 1.
	 */
	private Font labelFont;
	/**
	 * Metrics of labelFont, used to centre labels, measure their height and size the header width.
	 */
	private FontMetrics fontMetrics;
	/** 行号标签缓存当前覆盖的最大行 */
	private int cacheStart = 0xFF;
	/**
	 * Number of slots in the ring of label strings; row r always uses slot r % cacheSize.
	 */
	private int cacheSize = 0x100;
	/**
	 * Ring buffer of row label strings, indexed by row modulo cacheSize and kept valid by
	 * getRowLabel.
	 */
	private String[] labelCache = new String[cacheSize];
	/** 行头宽度 */
	private int headerWidth;
	/** 拖拽时允许的最大行高 */
	private int maxResizeHeight;
	/** 绘制范围 */
	private Rectangle bounds = new Rectangle(0, 0, 0, 0);
	
	/**
	 * View this header serves; it supplies geometry, row heights, selection and the workbook, and
	 * is set to null by dispose.
	 */
	private SheetView sheetView;

	/* 拖拽的开始点 */
	private int dragStartY;
	/* 选中时鼠标所在的行 */
	private int currentRow = -1;
	/* 拖拽时变更的行的锚 */
	private int anchorRow;
	/* 拖拽时更改的行高 */
	private int resizeHeight;
	/* 特殊情况下的行高 */
	private int resizeRowHeight;
	/* 标识拖拽时改变的行 */
	private int resizeRow = -2;
	/* 标识拖拽 */
	private int dragMode;
	/* 标识拖拽 */
	private boolean resizing;

	/* 标识是否绘制选中状态 */
	private boolean multiSelect;

	/**
	 * Starts at 3 and is reset by updateHeaderWidth to the widest label length, which is never
	 * below 2.
	 */
	private int digitCount = 3;// 行号的位数决定行头的宽度
	private int selectedRow = -1; // 冻结线所在的行

	/**
	 * 0 for the upper region and 2 for the lower one, set on each press by getRegionOf and used by
	 * the drag calculations.
	 */
	private int regionId; // 所属视图序号

	public RowHeaderView(SheetView sheetView) {
		this.sheetView = sheetView;
		workBook = sheetView.getModel();
		refreshMetrics();
	}

	/** 计算所有行底边在视图中的位置 */
	private int rowY(int r) {
		// Adds the total size in the current scroll mode to a region-dependent offset, giving the
		// pixel position of the end of the used rows that startRowPress compares with the touch
		// point.
		SheetViewModel sheetViewModel = sheetView.getSheetViewModel();
		int sRslt;
		// Above 100% zoom the view total is used, otherwise the plain total size.
		if (zoom > 1.0) {
			sRslt = sheetView.getViewTotal(1);
		} else {
			sRslt = sheetView.getTotalSize(1);
		}
		// With no lower region, the offset is simply the scroll position less the start of region
		// 0.
		if (sheetViewModel.getRegionViewModel(2) == null)
			return sRslt + sheetView.getViewY()
					- sheetView.getRegionStartY(0);
		else {
			int splitY = sheetView.getSplitY();
			if (splitY == 0)
				splitY = sheetView.getViewY();
			// A split-type bit 1 moves the boundary down 5 pixels, matching getRegionOf and draw.
			if ((sheetViewModel.getSplitFreezeType() & 1) != 0) {
				splitY += 5;
			}

			if (r > splitY) {
				return sRslt + splitY - sheetView.getRegionStartY(2);
			} else
				return sRslt + sheetView.getViewY()
						- sheetView.getRegionStartY(0);
		}
	}

	/**
	 * Returns the smallest start row among selected ranges that contain row n. It returns -1 if
	 * nothing is selected or if any range does not span columns 0 to 0xFF. For example, whole-row
	 * ranges 2–5 and 4–9 with n = 4 give 2.
	 */
	private int findFirstSelectedRow(Sheet sheet, int n) {
		Vector<BasicRange> v = sheet.getSelectVector(-1);
		if (v == null || v.size() == 0)
			return -1;
		else {
			int min = -1, range_count = v.size();

			for (int i = 0; i < range_count; i++) {
				BasicRange range = v.get(i);
				// A single range that is not a whole-row range makes the result -1, even if other
				// ranges match.
				if (range.getStartColumn() != 0 || range.getEndColumn() != 0xFF)
					return -1;
				else {
					if (n < range.getStartRow() || n > range.getEndRow()) {
						continue;
					}
					// The min < 0 check takes the first matching range; after that only a smaller
					// start row replaces it.
					if (min > range.getStartRow() || min < 0)
						min = range.getStartRow();
				}
			}
			return min;
		}
	}

	/**
	 * Form sheets are routed through here, but the label comes back unchanged.
	 */
	private String decorateLabel(Sheet sheet, int rIndex, String label) {
		return label;
	}

	private void showContextMenu(int x, int y, BasicRange range) {
		// The dialog is created once and kept; later calls clear its buttons and add them again,
		// so onClick compares against the newest button views.
		CopyPasteDialog popupMenu = this.popupMenu;
		if (popupMenu == null) {
			popupMenu = CopyPasteDialog
					.getCreateInstance(MainTool.getContext());
			this.popupMenu = popupMenu;
		} else {
			popupMenu.removeAll();
		}

		int rowTop = sheetView.getRowBottom(currentRow);
		boolean hasPaste = ClipboardKit.hasClipItem();
		Resources res = sheetView.getResources();
		cutButton = popupMenu
				.addButton(res.getString(R.string.a0000_cut), -1, 1);
		cutButton.setOnClickListener(this);
		copyButton = popupMenu.addButton(res.getString(R.string.a0000_copy), -1,
				2);
		copyButton.setOnClickListener(this);
		if (hasPaste) {
			// 粘贴
			pasteButton = popupMenu.addButton(
					res.getString(R.string.a0000_paste), -1, 2);
			pasteButton.setOnClickListener(this);

		}
		int splitFreezeType = sheetView.getSplitFreezeType();
		// 删除
		deleteButton = popupMenu.addButton(
				res.getString(R.string.a0000_delete), -1, 2);
		// 插入

		insertButton = popupMenu.addButton(
				res.getString(R.string.a0000_insert), -1, 2);

		deleteButton.setOnClickListener(this);
		insertButton.setOnClickListener(this);

		// 冻结
		String tex;
		int w;
		// Any of the bits in 0xc switches the item to unfreeze and gives it the wider dimension
		// resource; otherwise -1 is passed as the width.
		if ((splitFreezeType & 0xc) != 0) {// 已冻结
			tex = res.getString(R.string.a0000_unfreeze);
			w = res.getDimensionPixelSize(R.dimen.a0000_copypaste_button_width_wider);
		} else {
			tex = res.getString(R.string.a0000_freeze);
			w = -1;
		}
		freezeButton = popupMenu.addButton(tex, w, 2);
		freezeButton.setOnClickListener(this);

		// 函数
		functionButton = popupMenu.addButton(
				res.getString(R.string.a0000_function1), -1, 3);
		functionButton.setOnClickListener(this);

		// The menu is shown at the touch x and, vertically, at the view's global top plus the
		// position getRowBottom returns for the pressed row.
		popupMenu.setArrowsetOrientation(1);
		popupMenu.show(sheetView, x, sheetView.getGlobleRect().top + rowTop);
	}

	/**
	 * @param g
	 * @param index
	 *            当前要显示的的行
	 * @param x
	 *            边界
	 * @param y
	 *            起始行的纵坐标
	 * @param width
	 *            行头宽度
	 * @param lineClip
	 *            行有效区域
	 * @param startY
	 *            有效区域的起始
	 * @param endY
	 *            有效区域的结束
	 */
	private void drawRowHeaders(DecoratedGraphics g, int index, int x, int y,
			int width, Rectangle lineClip, int startY, int endY) {
		// The first loop skips rows whose bottom is above startY without drawing them; both loops
		// stop at row 0xFFFF.
		int rowHeight = getRowHeight(index);
		while (y + rowHeight < startY && index < 0xFFFF) {
			y += rowHeight;
			index++;
			rowHeight = getRowHeight(index);
		}

		Sheet sheet = sheetView.getActiveSheet();
		// Draws each row that ends before endY. Zero-height (hidden) rows are passed over, but y
		// still advances by their height, which is 0.
		while (y + rowHeight < endY && index < 0xFFFF) {
			if (rowHeight > 0) {
				drawRowHeader(g, sheet, x, y, width, rowHeight, index,
						lineClip, false);
			}
			y += rowHeight;
			index++;
			rowHeight = getRowHeight(index);
		}
		// The row that crosses endY is drawn with end = true, which lets drawRowHeader leave it
		// out when its label width does not match.
		if (rowHeight > 0) {
			drawRowHeader(g, sheet, x, y, width, rowHeight, index, lineClip,
					true);
			y += rowHeight;
		}
		// If a resize preview reaches the last row, the space below it is filled so stale pixels
		// are not left.
		if (resizing && index == 0xFFFF) {
			// 调整行高时填充最后一行下方的区域
			g.setColor(Theme.separatorColor);
			g.fillRect(x, y, width, endY - y);
		}
	}

	/**
	 * @param g
	 *            当前控件用于绘制的画笔
	 * @param sheet
	 *            当前界面的Sheet
	 * @param x
	 *            当前控件绘制的横坐标
	 * @param y
	 *            当前控件绘制的纵坐标
	 * @param width
	 *            当前控件绘制的区域宽度（可能做了缩小放大处理）
	 * @param height
	 *            当前控件绘制的区域高度（可能同样会进行缩小放大处理）
	 * @param rIndex
	 *            当前绘制行的索引
	 * @param lineClip
	 *            当前绘制区域
	 * @param end
	 *            行结束标志
	 */
	private void drawRowHeader(DecoratedGraphics g, Sheet sheet, int x, int y,
			int width, int height, int rIndex, Rectangle lineClip, boolean end) {
		String label;
		if (sheet.isFormSheet())
			label = decorateLabel(sheet, rIndex, getRowLabel(rIndex));
		else
			label = getRowLabel(rIndex);
		// For the partly visible last row, a label whose length differs from digitCount is drawn
		// only if recomputing the widest label still gives digitCount. For example, with
		// digitCount 3 and label "1000", a recomputed value of 3 skips it.
		if (end) {
			int tlr = Math.max(label.length(), 2);
			if (digitCount != tlr) {
				if (computeMaxLabelLength() != digitCount) {
					return;
				}
			}
		}

		// The colour order is the sheet's own row colour, then the theme text colour, and blue
		// always overrides both on form sheets.
		Color cFg = sheet.getRowHeaderForeGround(rIndex);
		if (cFg == null)
			cFg = Theme.textColor;
		if (sheet.isFormSheet())
			cFg = Color.BLUE;
		byte state;
		state = getSelectionKind(rIndex);

		// when background and text are the same color the lines should be white
		// so they can be seen easier

		Color lineColor;
		// Partial selection uses the header background with gray lines. Whole-row or full
		// selection uses the pressed fill with white lines. Anything else uses the normal fill.
		if (state == 1) { // 部分选中

			lineColor = Theme.highlightColor;
			g.setColor(ColumnHeaderHandler.headerBackground);
			g.fillRect(x, y, width, height);
			lineColor = Color.gray;
		} else if (state == 2 || state == 3) { // 整行选中或全选
			lineColor = Theme.titleColor;

			// The foreground is inverted by channel, so (0, 0, 0) becomes (255, 255, 255). This is
			// an identity comparison, so only the theme title colour object itself maps to the
			// text colour.
			if (cFg != Theme.titleColor)
				cFg = ShareObject.getColor(255 - cFg.getRed(),
						255 - cFg.getGreen(), 255 - cFg.getBlue());
			else
				cFg = Theme.textColor;
			lineColor = Color.white;
			g.setColor(ColumnHeaderHandler.headerPressed);
			g.fillRect(x, y, width, height);

		} else {
			g.setColor(ColumnHeaderHandler.headerNormal);
			g.fillRect(x, y, width, height);
			lineColor = Color.gray;
		}

		g.setColor(cFg);
		// Centres the label horizontally: with width 40 and a label 14 pixels wide, it starts at x
		// + 13.
		int textX = x + (width - fontMetrics.stringWidth(label)) / 2;

		int fontHeight;
		if (fontMetrics instanceof TextFontMetrics) {
			fontHeight = (int) (((TextFontMetrics) fontMetrics)
					.getHeightFor(CharFormat.DEFAULT) + 0.5);
		} else if (fontMetrics instanceof CompositeFontMetrics) {
			fontHeight = (int) (((CompositeFontMetrics) fontMetrics)
					.getHeightFor(CharFormat.DEFAULT) + 0.5);
		} else
			fontHeight = fontMetrics.getHeight();

		// The baseline sits 2 pixels above the row's bottom edge, so short rows push the text
		// upward.
		int textY = y + height - 2;

		g.setFont(labelFont);
		g.setColor(cFg);

		// Clipping is needed only when the rounded font height is taller than the row, and the
		// graphics state is saved and restored around it so the clip does not leak.
		if (fontHeight > height) { // 当前字体行高度大于当前行高时， 进行剪辑
			Object state2 = GraphicsState.save((Graphics) g);
			g.clipRect(x, y, width, height);

			g.drawString(label, textX, textY);
			GraphicsState.restore(g, state2);
		} else
			g.drawString(label, textX, textY);

		g.setColor(lineColor);

		boolean selected = false;
		// A top edge is drawn above a row that follows a hidden row. During a resize it is drawn
		// instead on the row just below the dragged one, when a collapse target (resizeRow) is
		// set.
		if (resizing && rIndex - 1 == currentRow) {// 调整大小时绘制顶边线段
			selected = resizeRow != -2;
		} else if (rIndex > 0) {
			selected = sheet.isRowHide(rIndex - 1);
		}
		if (selected)
			g.drawLine(x, y, x + width, y);

		g.drawLine(x, y, x, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

		// The row just above a freeze line, recorded by draw, gets a black bottom edge.
		if (rIndex == selectedRow)
			g.setColor(Color.BLACK);

		g.drawLine(x, y + height - 1, x + width, y + height - 1);

	}

	/**
	 * 绘制一个区域的行头
	 * 
	 * @param g
	 *            当前控件绘制参数（画笔）
	 * @param region
	 *            当前控件绘制所必须的区域模型
	 * @param x
	 *            当前控件绘制区域左上角的起始点横坐标（纵坐标意义相同）
	 * @param y
	 * @param w
	 *            当前控件绘制区域的宽高（绘制的长宽值）
	 * @param h
	 * @param lineClip
	 *            需要重绘的区域
	 * @param startY
	 *            有效区域的起始
	 * @param endY
	 *            有效区域的结束
	 * @param asc
	 *            是否使用分割区域的偏移量
	 * @param delta
	 *            起始行纵坐标的修正值
	 */
	private void drawRegion(DecoratedGraphics g, RegionViewModel region, int x,
			int y, int w, int h, Rectangle lineClip, int startY, int endY,
			boolean asc, int delta) {

		// Nothing is drawn unless the region exists and its rectangle meets the dirty band from
		// startY to endY.
		if (region != null && BasicSup.intersects(lineClip.x, startY,
				lineClip.width, endY - startY, x, y, w, h)) {
			int oldY = y;
			// The height grows by the scroll offset and the canvas is shifted up by the same
			// amount, so rows are laid out in unscrolled coordinates and still land on screen.
			h += asc ? sheetView.getSplitOffsetY() : sheetView.getOffsetY();
			g.saveState();
			g.translate(0, -(asc ? sheetView.getSplitOffsetY() : sheetView
					.getOffsetY()));
			g.clipRect(x, y, w, h);
			Rectangle clip = g.getClipBounds();
			// Drawing starts at the region's first row, moved up by delta; the original y is used
			// because h was changed above.
			drawRowHeaders(g, region.getStartRow(), x, oldY - delta, w, clip,
					startY, endY);
			g.restoreState();
		}
	}

	private boolean endDrag(MotionEvent e) {
		// Ends a touch: it hides selection handles for modes 1 and 4 and commits a pending resize.
		// It always returns true.
		CellLayout.enabled = false;
		if (dragMode == 1) {
			sheetView.getSelectBorder().hideHandles();
		}
		if (dragMode == 4) {
			sheetView.getSelectBorder().hideHandles();
		}

		// Only modes 2 and 3 change heights. Drawing the selection range is turned back on because
		// onPress turned it off for these modes.
		final boolean ADJUST = dragMode == 2 || dragMode == 3;
		if (ADJUST) {
			sheetView.getSelectRange().setDrawEnabled(true);
			if (resizing) {
				// The reset flag is cleared while the edits are built and restored in finally,
				// even if an edit throws.
				boolean flag = workBook.getResetFlag();
				workBook.resetFlag(false);
				try {
					CompoundEdit ce = new CompoundEdit();
					Sheet sheet = sheetView.getActiveSheet();

					// If the pressed row lies in a whole-row selection, the whole selection is
					// hidden or resized.
					if (findFirstSelectedRow(sheet, currentRow) >= 0) {
						Vector<BasicRange> v = workBook.getSelectVector();
						if (resizeHeight <= 0) {
							ce.addEdit(workBook.setRowHide1(v, true, true));
						} else {
							ce.addEdit(workBook.setRowHide1(v, false, true));
							ce.addEdit(workBook.setRowHeight(v, resizeHeight,
									true));
						}
					} else {
						Vector<BasicRange> v = new Vector<BasicRange>();
						// A drag to zero or less hides rows resizeRow + 1 through currentRow. The
						// row where the drag stopped, if any, takes the clipped height that onDrag
						// worked out.
						if (resizeHeight <= 0) {
							v.add(new BasicRange(resizeRow + 1, 0, currentRow,
									0xFF));
							ce.addEdit(workBook.setRowHide1(v, true, true));
							if (resizeRow >= 0) {
								v.clear();
								v.add(new BasicRange(resizeRow, 0, resizeRow,
										0xFF));
								ce.addEdit(workBook.setRowHeight(v,
										resizeRowHeight, true));
							}
						} else {
							// A positive height first unhides the row if needed, then sets its
							// height.
							v.add(new BasicRange(currentRow, 0, currentRow,
									0xFF));
							if (sheet.isRowHide(currentRow))
								ce.addEdit(workBook.setRowHide1(v, false, true));
							ce.addEdit(workBook.setRowHeight(v, resizeHeight,
									true));
						}
					}
					// All steps are closed into one compound edit, so a single undo reverts the
					// whole drag.
					ce.end();
					WorkBooks.fireUndoableEditUpdate(ce, workBook,
							EditTypes.ROW_HEIGHT);
					resizing = false;
					resizeRow = -2;
				} finally {
					workBook.resetFlag(flag);
				}
			}

		}

		YozoApplication
				.getInstance()
				.performActionFromApplication(
						358,
						new Object[] { 3, -1, null });

		return true;
	}

	private int findResizeRow(int region, int yvalue, int tRow, int startY) {
		if (tRow != -1) {
			// The grab band is a quarter of the row height, up to 8 pixels: a 20-pixel row gives 5
			// and a row of 24 or more gives 8. Rows of 14 pixels or less cannot be resized.
			int th = sheetView.getRowHeight(tRow);
			int y = yvalue + sheetView.getOffsetY();
			// 行高过小时不允许调整
			if (th <= 14)
				return -1;
			/* 如需调整的行高，则允许的调整高度区域。 */
			int sW = th >= 24 ? 8 : th / 4;
			// 首先，判断是否在当前行的顶边 即startY
			if (y >= startY && y <= startY + sW) {
				Sheet ws = sheetView.getActiveSheet();
				// When the row above is hidden, the top 2 pixels reach past all the hidden rows to
				// the nearest visible row above, or to -1 if none. The rest of the band returns
				// the hidden row itself.
				if (ws.isRowHide(tRow - 1)) {
					if (y <= startY + 2) {
						// 跳过上方连续的隐藏行
						int row = tRow - 1;
						while (row >= 0 && sheetView.getActiveSheet().isRowHide(row)) {
							row--;
						}
						return row;
					}
					return tRow - 1;
				}
				/* 区域的顶边不允许调整 */
				return startY == (region == 0 ? bounds.y
						: getFreezeBoundary()) ? -1 : tRow - 1;
			} else if (y <= startY + th && y >= startY + th - sW) {
				// A touch near the bottom edge resizes this row. Touches in between, or a top band
				// at the region's own top edge, return -1.
				return tRow;
			}
		}
		return -1;
	}

	/** 0 无操作，1 选择，2 调整行高，3 调整隐藏行的行高，4 自定义 */
	private void setDragMode(int mode) {
		// The status flag change happens on every mode switch, before the mode is stored.
		this.sheetView.setStatusFlags(-129);
		dragMode = mode;
	}

	private void startRowPress(int x, int y) {
		// Only presses inside the header, or any press while flag 0x100 is set, pick a row and a
		// mode.
		if (isInside(x, y)) {
			regionId = getRegionOf(y);
			currentRow = sheetView.rowAt(regionId, y, true);

			// rowY is called with the touch y. A press up to 8 pixels past the used rows sets
			// arrow to false, and anything further away sets mode 0 and returns.
			int ry = rowY(y);
			boolean arrow;
			if (y >= ry) {
				ry += 8;
				if (y > ry) {
					setDragMode(0);
					return;
				}
				arrow = false;
			} else {
				arrow = true;
			}
			ObjectEditor mediator = sheetView.getMediator();

			// Resize and selection modes are chosen only when no range is being picked for a
			// formula, no cell editor is active and the edit mode is 0.
			if (!SheetSelectionState.isInSelection()
					&& !sheetView.isCellEditorActive()
					&& mediator.getView().getEditMode() == 0) {
				int start = sheetView.findRowIndex(regionId, currentRow, true);
				int canResize;
				// The strip below the used rows targets row 0xFFFF for resizing. On a protected
				// sheet without option bit 0x10, resizing is refused.
				if (!arrow) {
					canResize = 0xFFFF;
				} else {
					Sheet ws = sheetView.getActiveSheet();
					if (ws.isProtected()
							&& (ws.getProtectOption() & 0x10) == 0)
						canResize = -1;
					else
						canResize = findResizeRow(regionId, y, currentRow, start);
				}
				if (canResize >= 0) {
					currentRow = canResize;
					// For a hidden target row, a press within 2 pixels of the row's start gives
					// mode 2; otherwise it gives mode 3.
					if (sheetView.getActiveSheet().isRowHide(currentRow)) {
						if (y >= start && y <= start + 2)
							setDragMode(2);
						else
							setDragMode(3);
					} else {
						setDragMode(2);
					}
				} else {
					setDragMode(1);
				}
			} else if (!arrow) {
				setDragMode(0);
			} else {
				setDragMode(1);
			}
		}
	}

	private boolean onPress(MotionEvent e, int x, int y) {
		startRowPress(x, y);
		CellLayout.enabled = true;
		sheetView.getSelectBorder().setFloating(false);
		// With no used size, the pressed row is forced to 65535.
		if (sheetView.getTotalSize(1) <= 0)
			currentRow = 65535;
		boolean isFromListBox = SheetSelectionState.getDefaultValue() == 2;
		// Meta-state bit 1, or a default selection value of 1, adds to the selection; a default
		// value of 2 selects the row alone without clearing first.
		boolean isAdd = (e.getMetaState() & 1) != 0
				|| SheetSelectionState.getDefaultValue() == 1;

		// While a cell editor is picking a range, a press inserts the row into that range, unless
		// flag 0x200 is set or the editor has a locked range.
		if (SheetSelectionState.isInSelection()) { // 单元格编辑器正在选择范围时，单击行头实现范围的快速插入。
			Object isLockRCRange = sheetView.getCellEditor() == null ? null
					: sheetView.getCellEditor().getLockedRange();
			if ((sheetView.getRCRangeFlag() & 0x200) == 0
					&& isLockRCRange == null) {
				if (isAdd) {
					sheetView.getSelectRange().extendRowOrColumn(this.currentRow, true);
				} else if (isFromListBox) {
					sheetView.getSelectRange().selectRowOrColumn(currentRow, true);
				} else {
					sheetView.getSelectRange().clearSelection();
					sheetView.getSelectRange().selectRowOrColumn(currentRow, true);
				}
			}
		} else { // 如果单元格编辑器不工作，则直接结束编辑
			sheetView.getMediatorComponent().disposeInputEword();
			sheetView.getMediatorComponent().stopEdit();
			// Modes are acted on only when finishEditing succeeds and the mode is not 0.
			if (sheetView.finishEditing(new Object[0]) && dragMode != 0) {
				closeMenu();
				SelectionController selectBorder = sheetView
						.getSelectBorder();
				boolean ADJUST = dragMode == 2 || dragMode == 3;
				if (ADJUST) { // Resize Row Height
					sheetView.getSelectRange().setDrawEnabled(false); // discard refresh
															// when resizing
					dragStartY = y;
					// anchorRow stores a pixel position, one less than the row's start found by
					// findRowIndex, not a row index. onDrag adds the new height to it to find the
					// dragged bottom.
					anchorRow = sheetView.findRowIndex(regionId, currentRow, true) - 1;
					resizeHeight = sheetView.getRowHeight(currentRow);
					resizeRow = -2;
				}

				// If something is selected, mode 1 deselects it first and mode 4 stops here.
				if (dragMode == 1 || dragMode == 4) {
					final boolean selecting = sheetView.getMediatorComponent().isSelected();

					if (selecting) {
						if (dragMode == 1) {
							sheetView.getMediator().deSelectAll();

						} else {
							return true;
						}
					}

					// The current state is saved and restored around the selection change.
					boolean lrc = SheetSelectionState.isReady();
					SheetSelectionState.onVisibilityChanged(selecting);

					if (isFromListBox) { // Select Row or Column
						sheetView.setGainFocus(!selecting);
						selectBorder.selectRowOrColumn(currentRow, 0, true);
					} else if (isAdd) { // Add Selection
						sheetView.setGainFocus(!selecting);
						selectBorder.extendRowOrColumn(currentRow, 0, true);
					} else { // Replace Selection
						// Pressing a row that is already fully selected opens the menu instead of
						// selecting it again.
						if (getSelectionKind(currentRow) == 2) { // 整行已选中时弹出菜单
							showContextMenu(x, y, selectBorder.getRanges()[0]);
						} else {
							sheetView.setGainFocus(!selecting);
							selectBorder.resetSelection();
							updateActiveRegion(y);
							selectBorder.selectRowOrColumn(currentRow, 0, true);
						}
					}

					SheetSelectionState.onVisibilityChanged(lrc);
				}
			}
		}
		return true;
	}

	private void updateActiveRegion(int y) {
		// The press goes to region 2 only when a boundary exists and the touch is below it.
		int splitY = getFreezeBoundary();
		sheetView.setActiveRegionViewID((splitY > 0 && y > splitY) ? 2 : 0);
	}

	private boolean onDrag(int y) {
		if (dragMode != 0) {
			if (dragMode == 2 || dragMode == 3) { // Resize Row Height
				resizing = true;
				int oldHeight = sheetView.getRowHeight(currentRow);
				// The new height equals the drag distance plus the old height: with dragStartY
				// 100, y 130 and height 20, it is 50.
				resizeHeight = y - this.dragStartY + oldHeight;
				int bottom = anchorRow + resizeHeight;
				// A bottom edge outside the view undoes this move and stops the resize preview.
				if (bottom <= 0 || bottom >= sheetView.getHeight()) {
					resizeHeight = oldHeight;
					resizing = false;
				}
				// splitY becomes one pixel above the region's top. A bottom edge dragged above it
				// is clamped there, which can make the height zero or negative.
				int splitY = (regionId == 0) ? bounds.y
						: getFreezeBoundary();
				splitY--;
				if (bottom > 0 && bottom <= splitY) {
					resizeHeight = splitY - anchorRow;
					bottom = splitY;
				}
				// A bottom edge past the header is clamped to the header's end while the finger
				// stays inside the view.
				if (bottom >= (bounds.y + bounds.height)
						&& y < sheetView.getHeight()) {
					bottom = bounds.y + bounds.height;
					resizeHeight = bottom - anchorRow;
				}
				// A height of zero or less marks a collapse. It picks resizeRow, the row that
				// keeps a height after the collapse: either the nearest row above the boundary
				// that is not zero-height, or the row under the bottom edge, cut to end at that
				// edge.
				if (resizeHeight <= 0 && resizing) {
					if (bottom == splitY) {
						resizeRow = sheetView.rowAt(regionId, splitY + 1, true);
						while (--resizeRow >= 0) {
							resizeRowHeight = sheetView.getRowHeight(resizeRow);
							if (resizeRowHeight != 0) {
								break;
							}
						}
					} else {
						resizeRow = sheetView.rowAt(regionId, bottom, true);
						resizeRowHeight = bottom
								- (sheetView.findRowIndex(regionId, resizeRow, true) - 1);
					}
				} else {
					// Positive heights clear the collapse target and are capped at
					// maxResizeHeight.
					resizeRow = -2;
					if (maxResizeHeight > 0 && maxResizeHeight < resizeHeight)
						resizeHeight = maxResizeHeight;
				}
			}
			if (dragMode == 1) {
				// 选择模式下无需处理
			} else if (dragMode == 4) {
				// 自定义模式下无需处理
			}
			// In right-to-left layout the header's x is mirrored before the redraw is requested.
			int x = bounds.x;
			if (sheetView.isRightToLeft()) {
				x = sheetView.getWidth() - x - bounds.width;
			}
			sheetView.invalidateRegion(x, bounds.y, x + bounds.width, bounds.y
					+ bounds.height);
		}
		return true;
	}

	private int getFreezeBoundary() {
		// Adds 5 pixels only when a lower region exists and the split type is exactly 1 or 3. For
		// example, splitY 200 becomes 205.
		int splitY = sheetView.getSplitY();
		SheetViewModel sheetViewModel = sheetView.getSheetViewModel();
		if (sheetViewModel.getRegionViewModel(2) != null) {
			int type = sheetViewModel.getSplitFreezeType();

			if (type == 1 || type == 3) {
				splitY += 5;
			}
		}
		return splitY;
	}

	/** 判断点击区域 */
	private int getRegionOf(int y) {
		int splitY = sheetView.getSplitY();
		int type = sheetView.getSheetViewModel().getSplitFreezeType();
		if ((type & 1) != 0)
			splitY += 5;
		// The boundary here adds 5 for any type with bit 1, so with splitY 200 and y 210 the press
		// belongs to region 2.
		return splitY > 0 && y > splitY ? 2 : 0;
	}

	private int computeMaxLabelLength() {
		Sheet sheet = sheetView.getActiveSheet();
		// The highest row index is the larger of the cached region sizes, then it moves up past
		// hidden rows. If all are hidden, it falls back to 0xFFFF.
		int maxRow = 0xFFFF;
		if (sheetView.getTotalSize(1) <= 0)
			maxRow = 65535;
		else {
			maxRow = Math.max(sheetView.getCachedSize(0),
					sheet.getSheetViewModel(sheetView.getActiveSheetViewID())
							.getRegionViewModel(2) == null ? -1 : sheetView
							.getCachedSize(2));
		}

		while (sheet.isRowHide(maxRow) && maxRow >= 0) {
			maxRow--;
		}
		maxRow = maxRow < 0 ? 0xFFFF : maxRow;

		String label;
		if (sheet.isFormSheet())
			label = decorateLabel(sheet, maxRow, getRowLabel(maxRow));
		else
			label = getRowLabel(maxRow);
		// The result is at least 2, so short row numbers still reserve two characters.
		return Math.max(label.length(), 2);
	}

	private int getRowHeight(int index) {
		// A resize preview is shown by changing the reported heights only: resizeRow gets its
		// clipped height, the rows after it up to currentRow get 0, and currentRow gets its new
		// positive height. The model is not changed until endDrag.
		if (resizing) {
			if (index == resizeRow) {
				return resizeRowHeight;
			} else if (resizeRow != -2 && index > resizeRow
					&& index <= currentRow) {
				return 0;
			} else if (index == currentRow && resizeHeight > 0) {
				return resizeHeight;
			}
		}
		return sheetView.getRowHeight(index);
	}

	/** 0 未选中，1 部分选中，2 整行选中，3 全选 */
	private byte getSelectionKind(int index) {
		byte rtv = 0;
		// Returns 0 when the selection belongs to a different sheet that is being edited, when
		// edit flags 0x3 are clear, or when multiSelect is off.
		if ((!(SheetSelectionState.isActive() && sheetView.getEditingSheet() != null && sheetView
				.getActiveSheet().getID() != sheetView.getEditingSheet().getID()))
				&& (sheetView.getSelectBorder().getEditFlags() & 0x3) != 0) {
			Vector<BasicRange> v = sheetView.getSelectVector();
			if (multiSelect && v != null) {
				int count = v.size();
				for (int i = 0; i < count; i++) {
					BasicRange range = v.get(i);
					// A match sets 1 and keeps looking. A full-sheet or whole-row range stops the
					// search, so a later partial match cannot lower the result.
					if (index >= range.getStartRow()
							&& index <= range.getEndRow()) {
						rtv = 1;
						if (range.getStartRow() == 0
								&& range.getEndRow() == 0xFFFF
								&& range.getStartColumn() == 0
								&& range.getEndColumn() == 0xFF) {
							rtv = 3;
							break;
						}
						if (range.getStartColumn() == 0
								&& range.getEndColumn() == 0xFF) {
							rtv = 2;
							break;
						}
					}
				}
			}
		}
		return rtv;
	}

	private void updateHeaderWidth() {
		digitCount = computeMaxLabelLength();
		// With fewer than 3 digits the width matches the column header height. Otherwise it is
		// (digits + 1.7) times the width of '5', rounded: 5 digits at 7 pixels give 47. The result
		// is never below 30.
		headerWidth = digitCount < 3 ? sheetView.getColumnHeaderHeight()
				: (int) ((digitCount + 1.7f)
						* Math.max(fontMetrics.charWidth('5'), 2) + 0.5);
		headerWidth = Math.max(30, headerWidth);
	}

	private String getRowLabel(int row) {
		// The cache covers rows cacheStart - 255 through cacheStart. When a row falls outside this
		// window, the window moves and the stale slots between are cleared.
		if (labelCache == null)
			labelCache = new String[cacheSize];
		int cacheSlot = row % cacheSize;
		// Example: with cacheStart 255, row 300 clears slots 0 to 44, sets cacheStart to 300, and
		// stores "301" in slot 44.
		if (row > cacheStart) {
			int rightBound = cacheStart - cacheSize + 1;
			for (int i = 0; i < (row - cacheStart) && i < cacheSize; i++) {
				labelCache[(rightBound + i) % cacheSize] = null;
			}
			cacheStart = row;
		} else if (row < (cacheStart - cacheSize + 1)) {
			// Moving below the window clears slots from the top end down and puts the row at the
			// window's low end.
			int rightBound = cacheStart - cacheSize + 1;
			for (int i = 0; i <= (rightBound - row) && i < cacheSize; i++) {
				labelCache[(cacheStart - i) % cacheSize] = null;
			}
			cacheStart = row + cacheSize - 1;
		}
		// Labels are 1-based: row 0 shows "1".
		if (labelCache[cacheSlot] == null) {
			labelCache[cacheSlot] = String.valueOf(row + 1);
		}
		return labelCache[cacheSlot];
	}

	// ================ Public Methods ====================================================================================
	/** 根据缩放参数做调整 */
	public int getWidthForZoom(float z) {
		// The cached width is reused unless the metrics are missing or the zoom changed; the z
		// argument itself is only compared.
		if (fontMetrics == null || z != zoom) {
			refreshMetrics();
		}
		return headerWidth;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int w, int h) {
		// The same Rectangle object is updated in place, so callers holding getBounds see the
		// change.
		bounds.x = x;
		bounds.y = y;
		bounds.width = w;
		bounds.height = h;
	}

	/**
	 * 绘制行头
	 * 
	 * @param g
	 *            当前控件的画笔
	 * @param lineClip
	 *            局部绘制区域范围
	 * @param headerClip
	 *            起始行纵坐标的修正值
	 */
	public void draw(DecoratedGraphics g, Rectangle lineClip, int headerClip) {
		// Without a lower region the whole header is one region. Otherwise the lower region is
		// drawn from the boundary down, and the upper one from the top to splitY.
		int x = bounds.x;
		if (!BasicSup.intersects(lineClip.x, lineClip.y, lineClip.width,
				lineClip.height, x, bounds.y, bounds.width, bounds.height))
			return;
		SheetViewModel sheetViewModel = sheetView.getSheetViewModel();
		RegionViewModel upper = sheetViewModel
				.getRegionViewModel(0);
		RegionViewModel lower = sheetViewModel
				.getRegionViewModel(2);

		if (lower == null) {
			selectedRow = -1;
			Rectangle region = sheetView.getRegionBounds(0);
			// Each clip band is the overlap of the region and the dirty rectangle, with the end
			// pushed down by the scroll offset.
			int clipY = region.y > lineClip.y ? region.y : lineClip.y;
			int clipHeight = region.y + region.height > lineClip.y
					+ lineClip.height ? lineClip.y + lineClip.height : region.y
					+ region.height;
			clipHeight += sheetView.getOffsetY();
			drawRegion(g, upper, x, bounds.y, bounds.width, bounds.height,
					lineClip, clipY, clipHeight, false, headerClip);
		} else {
			// Bit 1 adds a 5-pixel boundary, and bit 4 marks the row just above splitY for the
			// black freeze line.
			int type = sheetViewModel.getSplitFreezeType();

			int extra = (type & 1) != 0 ? 5 : 0;

			int splitY = sheetView.getSplitY();
			if ((type & 4) != 0)
				selectedRow = sheetView.rowAt(0, splitY - 1,
						true);
			else
				selectedRow = -1;
			int regionY = splitY + extra;

			// A lower region with no split point fills the whole header.
			if (splitY <= 0) {
				Rectangle region = sheetView.getRegionBounds(2);
				int clipY = region.y > lineClip.y ? region.y : lineClip.y;
				int clipHeight = region.y + region.height > lineClip.y
						+ lineClip.height ? lineClip.y + lineClip.height
						: region.y + region.height;
				clipHeight += sheetView.getOffsetY();
				drawRegion(g, lower, x, bounds.y, bounds.width, bounds.y
						+ bounds.height, lineClip, clipY, clipHeight, false,
						headerClip);
			} else {
				Rectangle region = sheetView.getRegionBounds(2);
				int clipY = region.y > lineClip.y ? region.y : lineClip.y;
				int clipHeight = region.y + region.height > lineClip.y
						+ lineClip.height ? lineClip.y + lineClip.height
						: region.y + region.height;
				clipHeight += sheetView.getOffsetY();
				drawRegion(g, lower, x, regionY, bounds.width, bounds.y
						+ bounds.height - regionY, lineClip, clipY, clipHeight,
						false, headerClip);
				region = sheetView.getRegionBounds(0);
				clipY = region.y > lineClip.y ? region.y : lineClip.y;
				clipHeight = region.y + region.height > lineClip.y
						+ lineClip.height ? lineClip.y + lineClip.height
						: region.y + region.height;
				// The upper part uses the split offset and no delta correction.
				drawRegion(g, upper, x, bounds.y, bounds.width, splitY
						- bounds.y, lineClip, clipY, clipHeight, true, 0);
			}
		}
	}

	public void setMultiSelect(boolean flag) {
		multiSelect = flag;
	}

	public boolean isInside(int x, int y) {
		// Flag 0x100 makes every point count as inside; otherwise the test uses the bounds, with
		// the right and bottom edges excluded.
		return (sheetView.getRCRangeFlag() & 0x100) != 0
				|| (x >= this.bounds.x && y >= this.bounds.y
						&& x < this.bounds.x + this.bounds.width && y < this.bounds.y
						+ this.bounds.height);
	}

	/** x、y 为画板对应区域中的坐标。 */
	public boolean onTouch(MotionEvent e, int x, int y) {
		boolean rtv = false;
		// Down picks the mode, move updates it and up or cancel commits. The row handle is shown
		// and moved only in mode 2, but it is hidden on every up or cancel.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			rtv = onPress(e, x, y);
			if (dragMode == 2) {
				sheetView.showRowHandle(x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			rtv = onDrag(y);
			if (dragMode == 2) {
				sheetView.moveRowHandle(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			rtv = endDrag(e);
			sheetView.hideRowHandle(x, y);
			break;
		}
		return rtv;
	}

	public void refreshMetrics() {
		// The zoom is read here, so getWidthForZoom sees the change after this runs.
		zoom = sheetView.getZoom();
		DCellAttr defAttr = workBook.getDefAttr();
		if (defAttr != null) {
			labelFont = defAttr.asiafont;
		} else {
			labelFont = BasicSup.defaultAsianFont;
		}
		if (zoom != 1.0f) {
			labelFont = BasicSup.getFont(labelFont, zoom);
		}
		fontMetrics = TextFontCache.getFontMetrics(labelFont);
		// The height cap scales with zoom: 1.5 gives 882.
		maxResizeHeight = (int) (588.0F * zoom + 0.5);
		// The width depends on the metrics set just above, so it must be computed last.
		updateHeaderWidth();
	}

	public int getPadding() {
		return 8;
	}

	public void closeMenu() {
		CopyPasteDialog.closeCopyPasteInstance();
	}

	@Override
	public void dispose() {
		// All references are dropped, so no other method may be called afterward.
		sheetView = null;
		workBook = null;
		labelFont = null;
		fontMetrics = null;
		bounds = null;
		if (labelCache != null) {
			for (int i = 0; i < labelCache.length; i++)
				labelCache[i] = null;
			labelCache = null;
		}
	}

	/**
	 * Menu buttons are rebuilt each time the menu opens; onClick compares the clicked view with
	 * them by identity.
	 */
	private CopyPasteDialog popupMenu;
	private android.view.View cutButton;
	private android.view.View pasteButton;
	private android.view.View copyButton;
	private android.view.View insertButton;
	private android.view.View deleteButton;
	private android.view.View functionButton;
	private android.view.View freezeButton;

	@Override
	public void onClick(View v) {
		// Every action closes the menu afterward. The function item closes it first, then opens
		// its dialog and returns.
		if (v == cutButton) {
			EIODataTransfer.cut(sheetView);
		} else if (v == copyButton) {
			EIODataTransfer.copy(sheetView, 1);
		} else if (v == pasteButton) {
			EIODataTransfer.paste(sheetView);
			this.sheetView.refresh(); // 点击菜单中的粘贴后强制刷新一次视图
		} else if (v == deleteButton) {
			workBook.deleteRange(false, true);
		} else if (v == insertButton) {
			workBook.insertRows(false, true);
		} else if (v == freezeButton) {
			sheetView.getFreezeDivider().freezeAtActiveCell();
		} else if (v == functionButton) {
			closeMenu();
			MainApp.getInstance().ShowFunDialog();
			return;
		}
		closeMenu();
	}

}
