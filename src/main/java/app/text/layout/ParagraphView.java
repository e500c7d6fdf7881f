/*
 * Models a table as a view in the text layout tree: it builds one TableRow child per row group of
 * its SheetView, lays those rows out, maps points to text offsets and offsets to boxes, paints the
 * rows and applies document change events to them. A table broken over pages becomes a chain of
 * views linked through previous and next; the head view is not virtual and creates the
 * TableLayout, and every continuation piece shares it through setLayout. View state sits in a
 * private bit set, while layout state sits in the layout's own flags, such as flag 3 (rows to be
 * rebuilt) and flag 4 (geometry pending). Most queries and both paint paths check layout flag 4
 * first and either give up while the sheet model is updating or call repaint so that the geometry
 * is current. Change events arrive through handleEvent, which hands structural changes to
 * applyChanges and from there to applyChange, applyFlagChange and updateRange.
 */
package app.text.layout;

import unnamed.Bounds;
import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.layout.para.ParagraphLayoutUtil;
import emo.border.Attribute2;
import emo.border.BorderColors;
import emo.border.BorderRenderer;
import emo.border.LineStyle;
import emo.border.TextDecorator;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.SheetData2;
import emo.table.config.TableOptions;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutNavigator;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.table.layout.RowData;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.HitHandler;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutContext;
import emo.text.layout.RangeInfo;
import emo.text.layout.LayoutParams;
import emo.text.layout.Region2;
import emo.text.layout.RunAttributes;
import emo.text.layout.ParagraphRegistry;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;
import emo.unit.UnitUtil;
import emo.wp.border.TextStyle2;
import emo.wp.layout.LineLayout;
import emo.wp.layout.ParaLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.Graphics;
import unnamed.GraphicsState;
import unnamed.Point2D;

/**
 * Serves as a paragraph-level layout node and as a LayoutItem/ViewRun at once, and reports 4 as
 * both its run type and its layout type, which is how other code recognises a table view.
 */
public class ParagraphView extends ParaLayout implements LayoutItem, ViewRun {
	/**
	 * Frame cached by getBounds from getWidthFor(false), getStretchFor(false) and the size;
	 * setRunVisible nulls it, so the next getBounds recomputes it.
	 */
	private Bounds.Insets2 bounds;

	/**
	 * Point stored by attachTo; getWidthFor and getStretchFor add its x and y when plain is false,
	 * and getView4 returns it.
	 */
	private Point2D offset;

	/**
	 * Used with savedY by setRunVisible(false) on a floating table: the new left space is the
	 * moved x minus savedX.
	 */
	private float savedX;

	/**
	 * Read as a total span when it is positive: right space = savedY - left space - width; for
	 * savedX 10, savedY 200, moved x 30 and width 100, left becomes 20 and right 80.
	 */
	private float savedY;

	/**
	 * Piece before this one in a table broken over pages; null on the head piece.
	 */
	protected LayoutItem previous;

	/**
	 * Piece after this one; getNextPiece, getNextPara and getEndOffset all read it, and
	 * getEndOffset uses it to end this piece where the next one starts.
	 */
	protected LayoutItem next;

	/**
	 * Border and background decorator built by buildDecoration; getSpacingOf casts it to
	 * TextDecorator, and propagateBackground hands the same object to the following pieces.
	 */
	protected Attribute2 shading;

	// bit set read by hasFlag / written by setFlag
	private int flags;

	/**
	 * Set only through setLastChild, for example when insertAfter appends at the tail; getLastRun
	 * walks the child chain instead of reading it.
	 */
	private TextRun lastChild;

	/**
	 * Private copy of the rectangle given to setExtent; notifyLayout passes it to the renderer,
	 * computeAlignedX measures from it and needsRelayout compares against it.
	 */
	private FloatRectangle extent;

	/**
	 * Held through setExtraSpace and getExtraSpace2; the overridden getExtraSpace answers the
	 * height instead.
	 */
	private float extraSpace;

	private float margin;

	private byte mode;

	/** The direction the view lays its rows in (0-3, as configure receives it). */
	protected short orientation;

	/**
	 * Row range written by layout.removeRows/insertRows and by row.updateBorders; applyFlagChange
	 * reads its start and end rows to choose which rows to recommit.
	 */
	private BasicRange selection = new BasicRange();

	protected DocElement element;

	/**
	 * Table model the rows are built from; dispose sets it to null, after which isDetached reports
	 * true.
	 */
	protected SheetView model;

	/**
	 * True for a continuation piece; it decides whether getStartOffset adds the relative offset
	 * and whether applyChanges starts marking pieces from the head or from this view.
	 */
	protected boolean virtual;

	/**
	 * Shared by every piece of the same table; it holds the row list that getChildCount, getRow
	 * and getTotalCount read.
	 */
	protected TableLayout layout;

	/** Set when the table's layout changed (setChanged); the horizontal shift of the view (setShift). */
	private boolean changed;

	/**
	 * Written only by setShift.
	 */
	private double shift;

	/** The table's size or layout changed since it was last laid out. */
	private boolean sizeChanged;

	/**
	 * Written by markDirty and setLayoutChanged, read by isLayoutChanged.
	 */
	private boolean layoutChanged;

	/**
	 * Builds a head piece: padded is false, so a layout is created and the rows are built at once.
	 */
	public ParagraphView(DocElement par, SheetView rot) {
		this(par, rot, false);
	}

	/**
	 * A padded (continuation) view gets no layout here; its layout stays null until setLayout or
	 * init gives it the head's one.
	 */
	public ParagraphView(DocElement par, SheetView rot, boolean padded) {
		element = par;
		model = rot;
		virtual = padded;

		if (!padded) {
			layout = new TableLayout(this);

			rebuildRows();
		}

		// The inherited removed flag starts true on both paths; isWrappable, paint and
		// drawHighlight read it.
		removed = true;
	}

	/**
	 * Variant for a table nested in a cell: the layout is marked nested, which makes isExpanded
	 * true for every piece that shares it.
	 */
	public ParagraphView(DocElement par, SheetView rot, boolean padded, ParagraphLayout2 view) {
		element = par;
		model = rot;
		virtual = padded;

		if (!padded) {
			layout = new TableLayout(this);
			layout.setNested(true);

			// Links the nested layout to the root layout of the enclosing cell's style, when a
			// cell is given.
			if (view != null) {
				layout.parent = view.getStyle2().getRootLayout();
			}

			rebuildRows();
		}

		removed = true;
	}

	/**
	 * Hit test shared by findOffset and findCellOffset: it picks a child row by orientation, skips
	 * repeated header rows, and then either asks that row for an offset or, when deep is set,
	 * picks a cell.
	 */
	private long findPosition(float x, float y, boolean[] front, boolean frontSide, boolean deep) {
		long offs;

		// A missing, disposed or detached layout (see isUnavailable) yields -1.
		if (isUnavailable()) {
			offs = -1L;
		} else {
			// Layout flag 4 means the geometry is pending: -1 while the sheet model is updating,
			// otherwise repaint lays the box out again before rows are measured.
			if (layout.hasFlag(4)) {
				if (model.getSheetModel().isUpdating()) {
					return -1L;
				}

				repaint();
			}

			if (isEmptyRun()) {
				offs = -1L;
			} else {
				// The point is made relative to the view, and rows compare it against their own
				// extents.
				float rx = x - getX();
				float ry = y - getY();
				float width = getWidth();
				float height = getHeight();
				TextRun kid;

				// Orientations 0 and 1 stack rows along x by getDescentOf(0); orientations 2 and 3
				// stack them along y by getDescentOf(1).
				if (orientation != 2 && orientation != 3) {
					// Orientation 0 accumulates widths from the left: for row widths 50 and 60, rx
					// 70 passes 50 and stops at 110, so the second row is chosen.
					if (orientation == 0) {
						if (rx <= 0.0F) {
							kid = getFirstChild();
						} else if (!(rx >= width)) {
							kid = getFirstChild();
							float cw = 0.0F;

							for (; kid != null; kid = kid.getNext()) {
								cw += kid.getDescentOf((byte) 0);

								if (rx < cw) {
									break;
								}
							}
						} else {
							kid = getLastRun();
						}
					} else if (rx > width) {
						kid = getFirstChild();
					} else if (!(rx <= 0.0F)) {
						for (kid = getFirstChild(); kid != null; kid = kid.getNext()) {
							float w2 = kid.getDescentOf((byte) 0);

							if (rx > width - w2) {
								break;
							}

							width -= w2;
						}
					} else {
						kid = getLastRun();
					}

					// Repeated header rows never receive the hit, so the choice moves forward past
					// them; if none remain, the last row is used.
					for (; kid != null && ((TableRow) kid).isRepeatedHeader(); kid = kid.getNext()) {
					}

					if (kid == null) {
						kid = getLastRun();
					}
				} else if (ry <= 0.0F) {
					for (kid = getFirstChild(); kid != null && ((TableRow) kid).isRepeatedHeader(); kid = kid.getNext()) {
					}
				} else if (!(ry > height)) {
					kid = getFirstChild();
					float h = 0.0F;

					for (; kid != null; kid = kid.getNext()) {
						float h2 = kid.getDescentOf((byte) 1);

						if (ry < h + h2) {
							break;
						}

						h += h2;
					}

					for (; kid != null && ((TableRow) kid).isRepeatedHeader(); kid = kid.getNext()) {
					}

					if (kid == null) {
						kid = getLastRun();
					}
				} else {
					kid = getLastRun();
				}

				// Deep mode answers with the start offset of a cell instead of an offset inside a
				// row.
				if (deep) {
					// pick the cell whose content starts highest in the row
					try {
						// The chosen row's first child is taken as a cell and the walk follows its
						// siblings; any exception is printed and the code falls back to the row's
						// start offset.
						ParagraphLayout2 cell = (ParagraphLayout2) ((TableRow) kid).getFirstChild();
						offs = -1L;
						float hgt = 0.0F;

						while (cell != null) {
							int node = cell.getLayoutType();
							TextRun top = cell.getFirstChild();
							TextRun bot = cell.getOwnerRow();

							// Cells of layout type 35 are treated as having no first child, so
							// they never win the comparison.
							if (node == 35) {
								top = null;
							}

							float hgt0;

							// hgt keeps the smallest top.getY() + bot.getY() seen so far, and 0
							// means none yet; only a strictly smaller sum replaces the chosen
							// offset.
							if (top != null && bot != null) {
								hgt0 = top.getY() + bot.getY();

								if (hgt == 0.0F || hgt > hgt0) {
									offs = cell.getStartOffset(getTextSource());
								} else {
									hgt0 = hgt;
								}
							} else {
								hgt0 = hgt;
							}

							cell = (ParagraphLayout2) cell.getNext();
							hgt = hgt0;
						}

						if (offs != -1L) {
							return offs;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// Without deep the row receives the view-relative coordinates; with no row at all
				// the answer is -1.
				offs = kid != null ? deep ? kid.getStartOffset(getTextSource()) : kid.findOffset(rx, ry, front, frontSide) : -1L;
			}
		}

		return offs;
	}

	/**
	 * Styles 22 and 23 take one colour of a gradient of at least three: sides 0 and 2 (top and
	 * left, as buildDecoration passes them) take the first colour, sides 1 and 3 the third; any
	 * other style keeps the given colour.
	 */
	private Color pickColor(int style, Color color, int side) {
		if (style >= 22 && style <= 23) {
			Color[] rc2 = BorderColors.getGradientColors(style, color);

			if (rc2 != null && rc2.length >= 3) {
				boolean toUp = side == 2 || side == 0;
				color = toUp ? rc2[0] : rc2[2];
			}
		}

		return color;
	}

	/**
	 * Clears the cached state of the given row and of every sibling after it; createLayout calls
	 * it from the first child before laying rows out.
	 */
	private void clearRows(TableRow row) {
		for (; row != null; row = (TableRow) row.getNext()) {
			row.clearCache();
		}
	}

	/**
	 * Applies the structural part of a change: per navigator it removes or inserts rows, or
	 * forwards cell changes to a row, and afterwards rebuilds, detaches or recomputes borders as
	 * the collected layout flags demand.
	 */
	private void applyChanges(ElementInfo change, long sd, long ed, int chtype) {
		boolean hided = false;

		// Resets the row range, which removeRows, insertRows and later updateBorders fill during
		// this call.
		selection.set(-1, -1, -1, -1);

		LayoutNavigator[] navis = change.getFTChanges();

		if (navis != null) {
			for (LayoutNavigator nav : navis) {
				RowData item = nav.getItem();
				int chtype2 = item.getItemType();

				// Depth 65536 requests a full rebuild: layout flag 3 is set and the remaining
				// navigators are skipped, because rebuildRows below replaces every row.
				if (nav.getDepth() == 65536) {
					layout.setFlag(3);
					break;
				}

				// The last index is where deleted rows are removed and added rows inserted, in
				// that order.
				int index = nav.getLastIndex();

				RowData[] cols = nav.getDeletedItems();
				RowData[] subrows = nav.getAddedItems();

				boolean to = cols != null && cols.length > 0 || subrows != null && subrows.length > 0;

				// Only item type 0 (rows) changes the row list here, but any navigator with
				// deleted or added items marks hided, which triggers the border pass at the end.
				if (to) {
					if (chtype2 == 0) {
						if (cols != null && cols.length > 0) {
							layout.removeRows(cols, index, selection);
						}

						if (subrows != null && subrows.length > 0) {
							layout.insertRows(subrows, index, selection);
						}
					}

					hided = true;
				}

				// Item type 1 goes to the row it names; a first index of -1 falls back to the
				// item's own index.
				if (chtype2 == 1) {
					int ri = nav.getFirstIndex();

					// Example: a first index of -1 with an item index of 4 sends the change to row
					// 4.
					if (ri == -1) {
						ri = item.getIndex();
					}

					TableRow rowr = getRow(ri);

					if (rowr != null) {
						rowr.applyCellChange(nav);
					}
				}

				// Navigators without added or deleted items take the attribute path in
				// applyChange; the last argument passed there is always false.
				if (!to) {
					applyChange(nav, chtype, sd, ed, to);
				}
			}
		}

		// After a rebuild every piece is marked detached and dirty, so its stale rows are not
		// queried before it is laid out again.
		if (layout.hasFlag(3)) {
			rebuildRows();

			ParagraphView para;

			// The head piece starts from the layout's first part; a virtual piece starts from
			// itself, so only it and the pieces after it are marked.
			if (!virtual) {
				para = (ParagraphView) layout.getFirstPart(this);
			} else {
				para = this;
			}

			for (; para != null; para = (ParagraphView) para.getNextPiece()) {
				para.setDetached(true);
				para.setDirty(true);
			}
		} else if (layout.hasFlag(1)) {
			ParagraphView para;

			if (!virtual) {
				para = (ParagraphView) layout.getFirstPart(this);
			} else {
				para = this;
			}

			for (; para != null; para = (ParagraphView) para.getNextPiece()) {
				para.setDetached(true);
			}
		}

		// When rows were added or removed, layout flag 1 is set and, if the sheet model has no
		// base width, borders are recomputed and committed row by row using the recorded range.
		if (hided) {
			layout.setFlag(1);

			CellAttrEditor ed2 = model.getSheetModel();

			boolean del = ed2.hasBaseWidth();
			TextStyle2 s2 = ed2.getBorders();
			// Direction 0 gives flow 0 and any other direction gives 1; the value is passed on as
			// a short.
			int rtol = ed2.getDirection2() == 0 ? 0 : 1;

			if (!del) {
				int c = getChildCount();

				for (int i = 0; i < c; i++) {
					TableRow row = getRow(i);

					row.updateBorders(model, s2, del, sd, ed, true, selection, (short) rtol);

					row.commitBorders();
				}
			}
		}
	}

	/**
	 * Differs from isDetached: it also checks the view's own detached flag 6, but it does not
	 * check the model.
	 */
	private boolean isUnavailable() {
		return layout == null || layout.isDisposed() || hasFlag(6);
	}

	/**
	 * Flag 5 is set on the other pieces by propagateInvalidation; paint and draw call notifyLayout
	 * when they see it and then clear it.
	 */
	private boolean needsRefresh() {
		return hasFlag(5);
	}

	/**
	 * Refreshes row data for the offsets from start to end and then sets layout flag 25.
	 */
	private void updateRange(int changeFlags, long start, long end) {
		SheetData2 area = model.getSelectionRange().getParent().getEditor();

		boolean mig = isExpanded();

		for (TextRun chd = this; chd != null; chd = chd.getParent()) {
			if (chd.getRunType() == 4 && ((ParagraphView) chd).isExpanded()) {
				mig = false;
				break;
			}

			if (chd.getRunType() == 28 && ((ParagraphLayout2) chd).cellFlags != 0) {
				break;
			}
		}

		// Without bit 0x400000 only the rows covering the range are updated; with it, every row is
		// updated with its full flag true.
		if ((0x400000 & changeFlags) <= 0) {
			TableRow row = layout.findRowAt(start, false);

			int rowIndex;

			if (row == null) {
				rowIndex = 0;
			} else if (row.getRowModel() != null) {
				rowIndex = row.getRowModel().getIndex();
			} else {
				rowIndex = 0;
			}

			// Starts at the row holding start, or at row 0 when that row or its model is missing,
			// and moves one row index at a time.
			for (; start <= end && row != null; row = getRow(rowIndex)) {
				row.updateData(area, false, start, end, mig);

				// The next row is updated from the model end of this one: with end 250 and rows
				// ending at 180 and 260, the walk stops after the second row.
				start = row.getModelEnd((DocumentModel) null);

				if (start > end) {
					break;
				}

				rowIndex++;
			}
		} else {
			int count = getChildCount();

			for (int i = 0; i < count; i++) {
				getRow(i).updateData(area, true, start, end, mig);
			}
		}

		// Layout flag 25 is set on both paths.
		layout.setFlag(25);
	}

	@Override
	public boolean isContinuation() {
		return virtual;
	}

	@Override
	public int getLevel() {
		return -1;
	}

	@Override
	public ParagraphView getTable() {
		return this;
	}

	@Override
	public float getExtraSpace() {
		return getHeight();
	}

	@Override
	public Object getTag() {
		return null;
	}

	/**
	 * Makes the view visible again and resets the repeated header copies (layout type 30) at the
	 * head of the children, then unlinks the first real row from them and drops the whole child
	 * list.
	 */
	@Override
	public void release() {
		setRunVisible(true);

		LayoutItem dec = (LayoutItem) getFirstChild();

		TextRun prev = null;
		LayoutItem following;

		// following is read before reset so that the walk does not depend on links that reset may
		// clear.
		for (; dec != null && dec.getLayoutType() == 30; dec = following) {
			following = (LayoutItem) dec.getNext();

			dec.reset();

			prev = dec;
		}

		// prev is the last header copy, if any; the row after it loses its back link to that copy.
		if (prev != null) {
			TextRun after = prev.getNext();

			if (after != null) {
				after.setPrevious(null);
			}
		}

		setFirstChild(null);
	}

	@Override
	public byte getMode() {
		return mode;
	}

	@Override
	public TableLayout getStyle2() {
		return layout;
	}

	@Override
	public int getLayoutType() {
		return 4;
	}

	/**
	 * Synchronized so the extent handed to the renderer is not read while another thread holds
	 * this view's lock.
	 */
	protected synchronized void notifyLayout() {
		if (layout != null && !layout.isDisposed() && extent != null) {
			layout.renderer.updateBounds(this, layout, extent);
		}
	}

	/**
	 * Lays the view's box out again through its container's layout state, from its own ascent and
	 * descent on both axes.
	 */
	public void repaint() {
		if (!isCollapsed()) {
			LayoutContainer container = getLayout();

			// Skipped for a collapsed view (flag 0), without a container, when detached, or when
			// either side is zero or negative.
			if (container != null && !isDetached() && !(getWidth() <= 0.0F) && !(getHeight() <= 0.0F)) {
				// the container's layout host lays the view's box out again (ParaLayout.ensureLayout
				// makes the same call with getPosition/getExtent, which getAscentOf/getDescentOf are)
				container.getLayoutState().layoutAt(getAscentOf((byte) 0), getAscentOf((byte) 1),
						getDescentOf((byte) 0), getDescentOf((byte) 1), 0L, 0L, this);
			}
		}
	}

	/**
	 * Linear walk to the last child; null when the view has no children.
	 */
	@Override
	public TextRun getLastRun() {
		TextRun r1;

		for (r1 = getFirstChild(); r1 != null && r1.getNext() != null; r1 = r1.getNext()) {
		}

		return r1;
	}

	/**
	 * Drops the pieces after this one from the end backward: for A→B→C, A.prepare runs B.prepare,
	 * which releases C first, and then B is released.
	 */
	@Override
	public void prepare() {
		if (next != null) {
			ParagraphView next0 = (ParagraphView) next;
			next0.prepare();
			next0.release();
			next = null;
		}
	}

	public Attribute2 getShading() {
		return shading;
	}

	/**
	 * Answers the model's visible row count, or -1 when there is no live layout.
	 */
	public int getModelIndex() {
		return layout != null && !layout.isDisposed() ? model.getVisibleRowCount() : -1;
	}

	/**
	 * Width that text wrapping and alignment use: 0 when detached, otherwise width plus line
	 * spacing, reduced for an aligned table that is not full width.
	 */
	@Override
	public float computeBaseWidth() {
		float w;

		if (isDetached()) {
			w = 0.0F;
		} else {
			if (layout.isIncludeIndent()) {
				w = getWidth() + getSpacing();
			} else {
				w = getWidth() + getSpacing();
			}

			// Alignment 2 subtracts the leading space and the end margin; alignment 1 subtracts
			// the trailing space and the start margin; any other alignment keeps the full value.
			if (!layout.isFullWidth()) {
				byte al = layout.getAlignment();

				if (al == 2) {
					w = w - layout.computeLeadingSpace(true, (byte) 0) - getEndMargin();
				} else if (al == 1) {
					w = w - layout.computeTrailingSpace(true, (byte) 0) - getStartMargin();
				}
			}
		}

		return w;
	}

	/**
	 * Replaces every row from the model: the old row list is cleared, a new list sized to the row
	 * count is installed, and one row per RowGroup is created, appended and chained through
	 * setNextRow.
	 */
	protected void rebuildRows() {
		ArrayList<RowGroup> rows = model.getRows();

		int rowc = rows.size();

		// The old list is cleared before the new one is installed, so no row of it remains
		// reachable from the layout.
		ElementList old = layout.getRowList();

		if (old != null) {
			old.clear();
		}

		ElementList list = new ElementList(rowc);
		layout.setRowList(list);

		clearChildren();

		CellAttrEditor ed2 = model.getSheetModel();

		boolean inc = ed2.hasBaseWidth();

		// The table decoration is rebuilt only when the sheet model has a base width;
		// applyFlagChange follows the same rule.
		if (inc) {
			buildDecoration();
		}

		int rtol;

		if (ed2.getDirection2() == 0) {
			rtol = 0;
		} else {
			rtol = 1;
		}

		// The layout's updater is disabled before the rows and cells are created.
		layout.getUpdater().setEnabled(false);

		int ri = 0;
		RowGroup sgr2 = null;
		TableRow dec = null;

		while (ri < rowc) {
			RowGroup gr2 = rows.get(ri);

			// Each row is built with the previous and the next group for context: for three rows,
			// row 1 receives rows 0 and 2, and the last row receives null as its next.
			TableRow row = createRowFrom(rows.get(ri), sgr2, ri + 1 < rowc ? rows.get(ri + 1) : null, inc, (short) rtol);

			int coc = row.getChildCount();

			// The cell flow is forced to the table direction only when there is no base width.
			if (!inc) {
				for (int i = 0; i < coc; i++) {
					row.getCell(i).setFlow((short) rtol);
				}
			}

			appendChild(row);

			// dec is the row built in the previous pass, so each row's next-row link points to the
			// row after it.
			if (dec != null) {
				dec.setNextRow(row);
			}

			list.add(row);

			ri++;

			sgr2 = gr2;
			dec = row;
		}

		// The last row's next-row link is cleared explicitly.
		dec.setNextRow(null);

		// The list is finished only after all rows were added; removed and the cleared layout flag
		// 9 then mark the rebuild as done.
		list.finish();

		removed = true;

		layout.clearFlag(9);
	}

	/**
	 * Returns the piece that follows this one, reusing an existing next piece or creating a padded
	 * view on the same element and model.
	 */
	public ParagraphView createSibling() {
		ParagraphView next0;

		// A new sibling is padded, so it builds no layout of its own; it receives this view's
		// layout below.
		if (next == null) {
			next0 = new ParagraphView(element, model, true);
		} else {
			next0 = (ParagraphView) next;
		}

		// The sibling is always marked as a continuation, even when it was reused.
		next0.setVirtual(true);

		// A reused sibling releases its current children, which starts it empty.
		if (next != null) {
			next.release();
		}

		// Layout and shading are shared rather than copied, so a border change made through the
		// head reaches this piece as well.
		next0.setLayout(layout);

		if (shading != null) {
			next0.setOwner(shading);
		}

		// Both links are set, then dirty and frozen are cleared so that the new piece is laid out
		// from a clean state.
		next0.setPrevious(this);
		setNext(next0);
		next0.setDirty(false);
		next0.setFrozen(false);
		return next0;
	}

	public void clearChildren() {
		if (getFirstChild() != null) {
			setFirstChild(null);
		}
	}

	public SheetView getModel() {
		return model;
	}

	/** A floating table: its table has a position (SheetView.isPositioned) instead of a place in the text flow. */
	public boolean isFloating() {
		return model != null && model.isPositioned();
	}

	/**
	 * True for the head piece, the one that is not a continuation.
	 */
	public boolean isAttached() {
		return !virtual;
	}

	/**
	 * Counts the rows that begin in this piece: children that are neither continuation pieces of a
	 * split row nor header copies of type 30; 0 without a layout.
	 */
	@Override
	public short getLineCount() {
		short lc = 0;

		if (layout != null) {
			for (TextRun row = getFirstChild(); row != null; row = row.getNext()) {
				// Example: children [header copy, row, continuation of a split row] count 1.
				lc = ((LayoutItem) row).getPreviousPiece() == null && ((LayoutItem) row).getLayoutType() != 30
						? (short) (lc + 1) : lc;
			}
		}

		return lc;
	}

	/**
	 * Refreshes the state of every row and of every piece of each row, then of the header copies
	 * in every piece.
	 */
	protected void updateRowStates() {
		int c = getChildCount();

		for (int i = 0; i < c; i++) {
			TableRow cur = getRow(i);

			if (cur != null) {
				cur.updateState();

				// A row split over pages has pieces in later views; each piece keeps its own
				// state.
				for (TableRow piece = (TableRow) cur.getNextPiece(); piece != null; piece = (TableRow) piece.getNextPiece()) {
					piece.updateState();
				}
			}
		}

		// Header copies are not in the row list, so they are walked separately in every piece from
		// the layout's head onward.
		if (layout.hasRepeatedRows()) {
			for (ParagraphView ramo = layout.getHead(); ramo != null; ramo = (ParagraphView) ramo.getNextPiece()) {
				for (TableRow row = (TableRow) ramo.getFirstChild(); row != null && row.getLayoutType() == 30; row = (TableRow) row.getNext()) {
					row.updateState();
				}
			}
		}
	}

	/**
	 * Border spacing per axis: 0 top, 1 bottom, 2 left, 3 right, read from the shading decorator.
	 */
	@Override
	public float getSpacingOf(byte axis) {
		float val;

		// Only a layout for which isVertical is true and which has shading gives a value, clamped
		// to at least 1; any other case gives 0.
		if (layout != null && layout.isVertical() && shading != null) {
			TextDecorator deco = (TextDecorator) shading;

			switch (axis) {
				case 0:
					val = deco.getTopSpace();
					break;
				case 1:
					val = deco.getBottomSpace();
					break;
				case 2:
					val = deco.getLeftSpace();
					break;
				case 3:
					val = deco.getRightSpace();
					break;
				default:
					val = 0.0F;
					break;
			}

			if (val < 1.0F) {
				val = 1.0F;
			}
		} else {
			val = 0.0F;
		}

		return val;
	}

	/**
	 * Start x of the table in its extent for alignment 1 (centred), 2 (at the end) or any other
	 * value (at the start); nd is the table's width.
	 */
	protected float computeAlignedX(int alignX, float x, float width, float nd, float no) {
		// rs = extent.left - x is added on every path, so the result is measured from the extent's
		// left edge.
		float rs = extent.left - x;

		boolean hc = layout.isNested();

		float pos;

		switch (alignX) {
			case 1: {
				// Nested, centred example: extent left 10, width 200 and nd 120 give (200 - 120) /
				// 2 + 10 = 50.
				if (hc) {
					pos = (extent.width - nd) / 2.0F + x + rs;
					break;
				}

				float leftX0 = extent.getWidth();

				if (layout.isIncludeIndent()) {
					pos = (leftX0 - layout.getTotalWidth() + layout.getLeftMargin() + layout.getRightMargin()) / 2.0F - layout.getLeftMargin() + rs;
					break;
				}

				// Not nested and without indent, the free space is halved as well: extent width
				// 200 and nd 120 give 40 + rs.
				pos = (leftX0 - nd) / 2.0F + rs;
				break;
			}
			case 2: {
				if (hc) {
					pos = extent.width - nd + x + rs;
					break;
				}

				float leftX0 = extent.getWidth();

				// Orientation 0 adds the right margin and any other orientation the left margin;
				// orientation 1 then also removes the line spacing.
				pos = (orientation == 0 ? layout.getRightMargin() : layout.getLeftMargin()) + leftX0 - nd + rs;

				if (orientation == 1) {
					pos -= getSpacing();
				}
				break;
			}
			default: {
				if (hc) {
					pos = getSpacing() + x + rs;
					break;
				}

				// The start position backs off by the leading margin for the orientation; only
				// orientation 0 adds the line spacing back.
				float left = x - (orientation == 0 ? layout.getLeftMargin() : layout.getRightMargin());

				pos = (orientation == 0 ? left + getSpacing() : left) + rs;
				break;
			}
		}

		return pos;
	}

	@Override
	public long findOffset(float x, float y, boolean[] front, boolean frontSide) {
		return findPosition(x, y, front, frontSide, false);
	}

	/**
	 * Routes caret navigation: moves 0, 2 and 4 go to navigateHorizontal with hx made
	 * view-relative, moves 1 and 3 go to navigateVertical, which subtracts the position itself;
	 * any other move answers -1.
	 */
	@Override
	public long locateWithMetrics(long start, boolean geo, boolean[] front, byte modPos, float hx, float hy,
			boolean greedy, boolean deep) {
		long result;

		if (layout != null && !layout.isDisposed()) {
			if (layout.hasFlag(4)) {
				if (model.getSheetModel().isUpdating()) {
					return -1L;
				}

				repaint();
			}

			result = -1L;

			switch (modPos) {
				case 0:
				case 2:
				case 4:
					result = navigateHorizontal(start, geo, front, modPos, hx - getX(), hy, greedy, deep);
					break;
				case 1:
				case 3:
					result = navigateVertical(start, geo, front, modPos, hx, hy, greedy, deep);
					break;
				default:
					break;
			}
		} else {
			result = -1L;
		}

		return result;
	}

	@Override
	public long getModelEnd(DocumentModel doc) {
		return model == null ? -1L : model.getEndPos();
	}

	public TableRow createRow(RowData gr) {
		TableRow row = null;

		if (gr != null) {
			RowGroup group = (RowGroup) gr;

			row = new TableRow(group, layout);

			row.setFlow(layout.getAlignMode());
		}

		return row;
	}

	public TableRow createRowFrom(RowData egr, RowGroup sgr, RowGroup egr2, boolean blank, short code) {
		RowGroup gr = (RowGroup) egr;

		TableRow row = new TableRow(gr, layout);

		row.setFlow(code);

		ArrayList<CellSpan> row0 = gr.getCells();

		int coc = row0.size();

		for (int i = 0; i < coc; i++) {
			row.mergeRun(row.createCell(row0.get(i), sgr, egr2, blank, code));
		}

		return row;
	}

	/**
	 * Finds the row holding the offset, or the last row, asks it for a box and moves that box by
	 * the view's position.
	 */
	@Override
	public FloatRectangle getBoundsAt(long offset, boolean index, FloatRectangle rect) {
		if (!isUnavailable()) {
			if (layout.hasFlag(4)) {
				if (model.getSheetModel().isUpdating()) {
					return rect;
				}

				repaint();
			}

			TextRun cur;

			// When no row contains the offset the last row answers, so an offset past the end
			// still gets a box.
			for (cur = getFirstChild(); cur != null && !cur.containsOffset(offset, index); cur = cur.getNext()) {
			}

			// With no rows, or without a live layout, rect comes back unchanged.
			if (cur == null) {
				cur = getLastRun();
			}

			if (cur != null) {
				FloatRectangle rc = cur.getBoundsAt(offset, index, rect);

				if (rc != null) {
					// Row boxes are relative to the view; adding getX and getY makes them
					// absolute.
					rc.left += getX();
					rc.top += getY();

					rect = rc;
				}
			}
		}

		return rect;
	}

	/**
	 * Lays out the rows covering start to dend, shifts the rows after them by the accumulated
	 * height change, grows the view by that total and returns the dirty area in out.
	 */
	@Override
	public FloatRectangle createLayout(DocumentModel doc, LayoutContext an, LayoutParams at, RunAttributes as,
			Vector runs, Vector itemRuns, FloatRectangle out, long start, long dend, long bmax, short level,
			int mode, float alignX) {
		if (out == null) {
			out = new FloatRectangle();
		}

		if (layout != null && !layout.isDisposed()) {
			// Cell mode is mode with bit 9 cleared and bit 27 set; it is passed to every row and
			// to the renderer.
			int cellMode = LineLayout.withBitFlag(LineLayout.withBitFlag(mode, 9, false), 27, true);

			RunAttributes as2 = new RunAttributes();

			long pos0 = getStartOffset(doc);

			// Layout starts at the later of the table's start and start.
			if (pos0 <= start) {
				pos0 = start;
			}

			long end1;

			// A dend past start is taken as it is; otherwise end1 = 2 * start - dend, so start 100
			// with dend 20 gives 180.
			if (dend > start) {
				end1 = dend;
			} else {
				end1 = start - dend + start;
			}

			// Without a row at the start position nothing is laid out and out returns holding only
			// what the caller passed, or a new empty rectangle.
			TableRow first = (TableRow) getRunAt(pos0, false);

			if (first != null) {
				// Auto-expansion is forced on for the row layout and the caller's value is
				// restored at the end.
				boolean expanded = an.autoExpand.expanding;
				an.autoExpand.expanding = true;

				clearRows((TableRow) getFirstChild());

				// Nine scaled pixels of margin; out first covers the box from y -1, widened by 12
				// + w and 2 units taller.
				float w = 9.0F * UnitUtil.pixelScale;

				out.setRect(0.0F, -1.0F, getWidth() + 12.0F + w, getHeight() + 2.0F);

				Vector ftl = new Vector<>();

				float val = 0.0F;

				TextRun backup = null;
				boolean split = false;

				layout.setRelayout(false);

				TableRow row = first;
				long pos = pos0;

				// val carries the sum of height changes so far, and each row adds its new height
				// minus its last height.
				while (row != null) {
					ftl.clear();

					// A row with no cell at pos is not laid out; only its own height change is
					// added, and shifting continues from the row after it.
					if ((ParagraphLayout2) row.getRunAt(pos, false) == null) {
						val = row.getBoundsHeight() - row.lastHeight + val;
						backup = row.getNext();
						break;
					}

					// Example: val 0 and a row growing from 20 to 30 give val 10, so the next row
					// moves 10 down.
					float val0 = val - row.lastHeight;

					row.layoutRow(doc, an, at, as2, ftl, itemRuns, start, dend, level, cellMode, alignX, true);

					val = val0 + row.getBoundsHeight();

					// split records that the head piece of a table with later pieces laid out a
					// header row while not nested.
					split = !isContinuation() && next != null && row.isHeader() && !isExpanded() ? true : split;

					pos = row.getEndOffset(doc);

					TableRow nextRow = (TableRow) row.getNext();

					// rows after the laid out range only get shifted by the height change
					if (pos <= end1) {
						if (nextRow != null) {
							nextRow.setY(nextRow.getY() + val);
						}

						row = nextRow;
						backup = null;
					} else {
						row = null;
						backup = nextRow;
					}
				}

				// When repeated rows are pending, the same range is laid out a second time from
				// the first row, with val reset and the last layoutRow argument false.
				if (layout.hasRepeatedRows() && layout.isRepeatPending()) {
					val = 0.0F;

					TableRow again = first;
					long pos1 = pos0;

					while (again != null) {
						ftl.clear();

						if ((ParagraphLayout2) again.getRunAt(pos1, false) == null) {
							val = again.getBoundsHeight() - again.lastHeight + val;
							backup = again.getNext();
							break;
						}

						float val0 = val - again.lastHeight;

						again.layoutRow(doc, an, at, as2, ftl, itemRuns, start, dend, level, cellMode, alignX, false);

						val = val0 + again.getBoundsHeight();

						split = !isContinuation() && next != null && again.isHeader() && !isExpanded() ? true : split;

						pos1 = again.getEndOffset(doc);

						TableRow after = (TableRow) again.getNext();

						if (pos1 <= end1) {
							if (after != null) {
								after.setY(after.getY() + val);
							}

							again = after;
						} else {
							again = null;
							backup = after;
						}
					}
				}

				// Each remaining row is first moved by val and then adds its own height change, so
				// the shift grows down the table.
				for (; backup != null; backup = backup.getNext()) {
					backup.setY(backup.getY() + val);

					val = backup.getBoundsHeight() - ((TableRow) backup).lastHeight + val;
				}

				// The view grows or shrinks by the total change.
				setHeight(getHeight() + val);

				if (split) {
					// move the repeated header rows of the following pieces
					float off2 = layout.isVertical() ? getSpacingOf((byte) 2) : 0.0F;

					// In each following piece the leading header copies are stacked from y1 at
					// their source row's x, for example source heights 20 and 25 put them at off2
					// and off2 + 20.
					for (ParagraphView next0 = (ParagraphView) next; next0 != null; next0 = (ParagraphView) next0.getNextPiece()) {
						TextRun row0 = next0.getFirstChild();
						float y1 = off2;
						boolean one = false;
						float val1 = 0.0F;

						// val1 sums the height changes of the source rows, which is how far the
						// rows after the copies have to move.
						while (row0 != null && ((TableRow) row0).isRepeatedHeader()) {
							TableRow rowc2 = ((ProxyContainer) row0).findPrevRow();
							float x1 = rowc2.getX();

							val1 = rowc2.getBoundsHeight() - rowc2.lastHeight + val1;

							row0.moveTo(x1, y1);

							y1 = row0.getBoundsHeight() + y1;
							row0 = row0.getNext();
							one = true;
						}

						// The rows after the copies move only when at least one copy was found.
						if (one) {
							for (; row0 != null; row0 = row0.getNext()) {
								row0.setY(row0.getY() + val1);
							}
						}
					}
				}

				// Cells still waiting for layout are laid out by the renderer within the view's
				// box; a nested table with layout flag 11 is first laid out again as a whole.
				if (layout.hasPendingCells()) {
					if (layout.hasFlag(11) && isExpanded()) {
						layout.relayoutTable(this);
					}

					layout.renderer.layoutCells(doc, an, at, as, runs, itemRuns, level, cellMode,
							getAscentOf((byte) 0), getAscentOf((byte) 1), layout.getAvailableWidth(), getDescentOf((byte) 1), this);

					layout.setFlag(21);
				}

				// Flag 1 (painted) is set only for a table that is not nested and whose layout has
				// flag 12; otherwise it is cleared.
				setFlag(1, !isExpanded() && layout.hasFlag(12));

				ParagraphLayout4.expandBounds(0.0F, -1.0F, getWidth() + 12.0F + w, getHeight() + 2.0F, out);

				TextLayout.accumulateOffset(this, out, false, null);

				// An inline table widens out to also cover its parent's horizontal extent,
				// measured from x1; a floating table keeps its own box.
				if (!isFloating()) {
					TextRun last = getParent();

					if (last != null) {
						// x1 maps the parent's start into out's coordinates; x0 and x2 form the
						// union of that span and out's own.
						float x1 = out.left - (getX() + last.getX() - last.getAscentOf((byte) 0));
						float x2 = Math.max(last.getDescentOf((byte) 0) + x1, out.left + out.width);
						float x0 = Math.min(x1, out.left);

						out.setRect(x0, out.top, x2 - x0, out.height);
					}
				}

				// Restores the caller's auto-expansion value before returning the dirty area.
				an.autoExpand.expanding = expanded;

				return out;
			}
		}

		return out;
	}

	/**
	 * Moves the view to the given point before asking the hook, so the hook sees the new position
	 * with the view's offset range.
	 */
	public TextRun locatePosition(float x, float y, float w, float h, HitHandler hook) {
		moveTo(x, y);

		DocumentModel doc = getTextSource();

		return hook.locate(x, y, w, h, getStartOffset(doc), getEndOffset(doc), this);
	}

	/**
	 * With toModel the point becomes the model's anchor; otherwise it is stored as the view
	 * offset.
	 */
	@Override
	public void layoutAt(float x, float y, boolean toModel) {
		if (toModel) {
			model.setAnchorX(x);
			model.setAnchorY(y);
		} else {
			// The offset is stored relative to the model shift returned by getWidthFor and getStretchFor with
			// plain set.
			Point2D.Float off = new Point2D.Float();

			// getWidthFor(true) is the total width when spacing before is negative and 0
			// otherwise: x 50 with total width 30 stores 20.
			off.x = x - getWidthFor(true);
			off.y = y - getStretchFor(true);

			attachTo(off);
		}
	}

	/**
	 * Recomputes borders: bit 0x100000 rebuilds the decoration and every row's borders; otherwise
	 * only the rows covering start to end, plus the range they report, are recommitted.
	 */
	protected void applyFlagChange(int chtype, long start, long end) {
		CellAttrEditor ed2 = model.getSheetModel();
		TextStyle2 se = ed2.getBorders();
		int rtol;

		if (ed2.getDirection2() == 0) {
			rtol = 0;
		} else {
			rtol = 1;
		}

		boolean del = ed2.hasBaseWidth();

		// With bit 0x100000 the old shading is disposed first and rebuilt only when there is a
		// base width, then pushed to the following pieces.
		if ((0x100000 & chtype) > 0) {
			if (shading != null) {
				shading.dispose();
				shading = null;
			}

			if (del) {
				buildDecoration();
				propagateBackground();
			}

			int c = getChildCount();

			for (int i = 0; i < c; i++) {
				TableRow row = getRow(i);

				row.updateBorders(model, se, del, start, end, true, selection, (short) rtol);

				row.commitBorders();
			}
		} else {
			// Without that bit, the range walk starts at the row holding start; when there is
			// none, the full path at the end of the method runs instead.
			TableRow row0 = layout.findRowAt(start, false);

			if (row0 != null) {
				int rowIndex = row0.getRowModel().getIndex();

				// The range is seeded with the start row, so the uncommitted updates below can
				// widen it to every row they touch.
				selection.set(rowIndex, -1, -1, -1);

				long start2 = start;

				// Same walk as in updateRange: each row hands its model end to the next, until the
				// end passes end.
				for (; start2 <= end && row0 != null; row0 = getRow(rowIndex)) {
					row0.updateBorders(model, se, del, start2, end, false, selection, (short) rtol);

					start2 = row0.getModelEnd((DocumentModel) null);

					if (start2 > end) {
						break;
					}

					rowIndex++;
				}

				// The reported range is clamped into the child rows, for example -1 to 12 with 10
				// rows becomes 0 to 9.
				int sr = selection.getStartRow();
				int er = selection.getEndRow();

				if (sr < 0) {
					sr = 0;
				}

				int c = getChildCount();

				if (er >= c) {
					er = c - 1;
				}

				for (; sr <= er; sr++) {
					TableRow row = getRow(sr);

					if (row != null) {
						row.updateBorders(model, se, del, start, end, true, selection, (short) rtol);

						row.commitBorders();
					}
				}

				return;
			}

			// Reached only when no row holds start: the same full rebuild as the 0x100000 path.
			if (shading != null) {
				shading.dispose();
				shading = null;
			}

			if (del) {
				buildDecoration();
				propagateBackground();
			}

			int c = getChildCount();

			for (int i = 0; i < c; i++) {
				TableRow row = getRow(i);

				row.updateBorders(model, se, del, start, end, true, selection, (short) rtol);

				row.commitBorders();
			}
		}
	}

	/**
	 * Bits of the view's flag set: 0 collapsed, 1 painted, 2 layout valid, 3 dirty, 4 stale, 5
	 * refreshing, 6 detached, 7 hidden, 8 skipped, 10 frozen.
	 */
	protected void setFlag(int bit, boolean flag) {
		if (flag) {
			flags |= 1 << bit;
		} else {
			flags &= ~(1 << bit);
		}
	}

	/**
	 * Paints the rows of this piece at the caller's offset when the piece meets the clip, setting
	 * the graphics context's state around the rows and restoring it afterwards.
	 */
	@Override
	public void paint(Canvas canvas, DecoratedGraphics gc, float x, float y, float zoom) {
		// Nothing is painted without an edit view, when needRaoPai is set, or when the layout is
		// gone or detached.
		if ((WpEditView) getEditView() != null && !needRaoPai && layout != null && !layout.isDisposed() && !isUnavailable()) {
			// A pending refresh is handed to the renderer before painting, and flag 5 is cleared
			// so that it happens once.
			if (needsRefresh()) {
				notifyLayout();
			}

			setFlag(5, false);

			boolean pending = layout.hasFlag(4);

			if (pending) {
				if (model.getSheetModel().isUpdating()) {
					return;
				}

				repaint();
			}

			// While layout flag 3 is set the rows are about to be rebuilt and are not painted; a
			// layout without a host is not painted either.
			if (!layout.hasFlag(3) && layout.getHost() != null) {
				FloatRectangle area = ObjectFactory.getTextFactory();

				// The test area is 9 units wider than the view and scaled by zoom; it is recycled
				// on both branches.
				area.setRect((getX() + x) * zoom, (getY() + y) * zoom, (getWidth() + 8.0F + 1.0F) * zoom, getHeight() * zoom);

				if (!area.intersectsRect(gc.getClipBounds())) {
					area.recycle();
				} else {
					area.recycle();

					LayoutContainer container = getLayout();

					if (container != null) {
						Object state = GraphicsState.save(gc);

						boolean folded;

						// A nested table inside a folded cell (run type 28) counts as collapsed;
						// otherwise ParagraphLayout4.isCollapsedView decides flag 0.
						if (isExpanded() && getParent().getRunType() == 28 && ((ParagraphLayout2) getParent()).isFolded()) {
							folded = true;
						} else {
							folded = false;
						}

						setFlag(0, !folded ? ParagraphLayout4.isCollapsedView(this) : folded);

						int top;

						// top is 1 for a table that is not nested; only then are the marks enabled
						// and the highlight cleared.
						if (!isExpanded()) {
							top = 1;
						} else {
							top = 0;
						}

						if (top != 0) {
							gc.setMarkEnabled(TableOptions.isMarkEnabled() && ParagraphLayout4.alwaysAcceptFont(container, gc));
							gc.setHighlighted(false);
						}

						boolean cellContent = gc.isCellContent();
						// Cell content is marked only for a table that is not nested inside a
						// container of run type 14.
						gc.setCellContent(top != 0 && container.getRunType() == 14);

						boolean outside = gc.isOutsideCell();
						gc.setOutsideCell(container.getRunType() != 14);

						boolean selectedRegion = gc.isSelectedRegion();
						gc.setSelectedRegion(ParagraphLayout4.isFontApplicable(gc, this));

						Color color = gc.getColor();

						float px = x + getX();
						float py = y + getY();

						// The ternary binds last: for a virtual, not nested piece with nothing
						// pending, a first child and a dirty first row or removed set,
						// renderer.shouldPaint decides; in every other case the rows are painted.
						if (!pending && getFirstChild() != null && (((TableRow) getFirstChild()).isDirtyRow() || removed)
								&& virtual && top != 0 ? layout.renderer.shouldPaint(this) : true) {
							for (TextRun run = getFirstChild(); run != null; run = run.getNext()) {
								run.paint(canvas, gc, px, py, zoom);
							}
						}

						// The three context flags, the graphics state and the colour are restored
						// in this order after the rows were painted.
						gc.setOutsideCell(outside);
						gc.setCellContent(cellContent);
						gc.setSelectedRegion(selectedRegion);

						GraphicsState.restore(gc, state);

						gc.setColor(color);
					}
				}
			}
		}
	}

	/**
	 * Paints the rows at the origin of getBounds instead of a caller offset, with no clip test and
	 * with the highlight taken from the enclosing cell.
	 */
	@Override
	public void draw(View view, Canvas canvas, DecoratedGraphics gc, float zoom) {
		WpEditView editView = (WpEditView) getEditView();

		// A locked edit view suppresses drawing; unlike paint, needRaoPai does not.
		if (editView != null && !editView.isLocked() && !isUnavailable()) {
			if (needsRefresh()) {
				notifyLayout();
			}

			setFlag(5, false);

			if (layout.hasFlag(4)) {
				if (model.getSheetModel().isUpdating()) {
					return;
				}

				repaint();
			}

			// Same rebuild and host guard as paint.
			if (!layout.hasFlag(3) && layout.getHost() != null) {
				boolean folded;

				if (isExpanded() && getParent().getRunType() == 28 && ((ParagraphLayout2) getParent()).isFolded()) {
					folded = true;
				} else {
					folded = false;
				}

				setFlag(0, !folded ? ParagraphLayout4.isCollapsedView(this) : folded);

				LayoutContainer container = getLayout();

				if (container != null) {
					// The caller's highlight is saved and restored at the end, because this path
					// sets it either way.
					boolean highlighted = gc.isHighlighted();

					int top;

					if (!isExpanded()) {
						top = 1;
					} else {
						top = 0;
					}

					boolean mark;

					// A table that is not nested is drawn without highlight; a nested one copies
					// the highlight of its parent cell (run type 28).
					if (top != 0) {
						gc.setMarkEnabled(TableOptions.isMarkEnabled() && ParagraphLayout4.alwaysAcceptFont(container, gc));
						mark = false;
					} else {
						TextRun parent = getParent();
						mark = parent != null && parent.getRunType() == 28 && ((ParagraphLayout2) parent).isHighlighted();
					}

					gc.setHighlighted(mark);

					boolean cellContent = gc.isCellContent();
					gc.setCellContent(container.getRunType() == 14 && top != 0);

					boolean outside = gc.isOutsideCell();
					gc.setOutsideCell(container.getRunType() != 14);

					boolean selectedRegion = gc.isSelectedRegion();
					gc.setSelectedRegion(ParagraphLayout4.isFontApplicable(gc, this));

					// Here the graphics state is saved after the context flags were set, so the
					// flags are restored one by one afterwards.
					Object state = GraphicsState.save(gc);

					Color color = gc.getColor();

					// Rows are painted relative to the frame, which includes the stored offset
					// through getWidthFor(false) and getStretchFor(false).
					Bounds frame = getBounds();

					float fx = (float) frame.getX();
					float fy = (float) frame.getY();

					for (TextRun run = getFirstChild(); run != null; run = run.getNext()) {
						run.paint(canvas, gc, fx, fy, zoom);
					}

					gc.setHighlighted(highlighted);
					gc.setOutsideCell(outside);
					gc.setCellContent(cellContent);
					gc.setSelectedRegion(selectedRegion);

					GraphicsState.restore(gc, state);

					gc.setColor(color);
				}
			}
		}
	}

	@Override
	public void attachTo(Point2D offset) {
		this.offset = offset;
	}

	/**
	 * Moves the model anchor to (x, y) and then stores offset as the view offset.
	 */
	@Override
	public void drawAt(Point2D offset, float x, float y) {
		layoutAt(x, y, true);
		attachTo(offset);
	}

	@Override
	public void setOwner(Attribute2 shading) {
		this.shading = shading;
	}

	/**
	 * Dispatches on the navigator's depth bits: border bits go to applyFlagChange, data bits to
	 * updateRange, and the other bits set layout flags; layout flag 2 ends most paths.
	 */
	void applyChange(LayoutNavigator nav, int chtype, long start, long end, boolean refreshed) {
		int chtype2 = nav.getDepth();

		boolean dirty = false;

		// Bits 0x100000 and 0x10, or refreshed, recompute borders; 0x80 and 0x400000 refresh row
		// data; depth 0x90, for example, runs both and then sets layout flag 2.
		if ((0x100000 & chtype2) > 0 || (chtype2 & 0x10) > 0 || refreshed) {
			applyFlagChange(chtype2, start, end);

			dirty = true;
		}

		if ((chtype2 & 0x80) > 0 || (0x400000 & chtype2) > 0) {
			updateRange(chtype2, start, end);

			dirty = true;
		}

		// The bits checked below are handled only when refreshed is false.
		if (!refreshed) {
			if ((chtype2 & 0x40) > 0) {
				layout.markRange(start, end);
			}

			// Bit 0x80000 first does a full border rebuild (1048576 is 0x100000) when isVertical
			// and hasBaseWidth disagree.
			if ((0x80000 & chtype2) > 0) {
				CellAttrEditor ed3 = model.getSheetModel();

				if (layout.isVertical() != ed3.hasBaseWidth()) {
					applyFlagChange(1048576, start, end);
				}

				layout.setFlag(2);

				return;
			}

			if ((chtype2 & 0x200) > 0) {
				layout.setFlag(2);

				return;
			}

			if ((chtype2 & 8) > 0) {
				layout.setFlag(2);

				return;
			}

			// Bit 0x200000 sets layout flag 10 instead of flag 2 and returns.
			if ((chtype2 & 0x200000) > 0) {
				layout.setFlag(10);

				return;
			}
		}

		// Reached only when none of the returning bits matched; flag 2 is set if borders or data
		// were touched.
		if (dirty) {
			layout.setFlag(2);
		}
	}

	public void setLayout(TableLayout layout) {
		this.layout = layout;
	}

	public void setNextView(ParagraphView para) {
		next = para;
	}

	@Override
	public void setNext(LayoutItem next) {
		this.next = next;
	}

	/**
	 * Re-parents every row to this view, attaches the edit view to each of its cells and commits
	 * the row's layout.
	 */
	protected void attachEditView(WpEditView view) {
		int coc = getChildCount();

		for (int i = 0; i < coc; i++) {
			TableRow row = getRow(i);

			row.setTable(this);

			int coc2 = row.getChildCount();

			for (int j = 0; j < coc2; j++) {
				row.getCell(j).attachEditView(view);
			}

			row.commitLayout();
		}
	}

	@Override
	public void onChange(ElementInfo ei) {
	}

	/**
	 * Routes a document change of type et over the inclusive range from offset to offset + length
	 * - 1; offset 40 with length 5 gives 40 to 44.
	 */
	public void handleEvent(ElementInfo ei, LayoutContainer lc, int et) {
		long start = ei.getOffset();
		long end = ei.getLength() + start - 1L;

		// Layout flags 7 and 8 and root flag 28 are cleared for every event.
		layout.clearFlag(7);
		layout.clearFlag(8);

		layout.getRootLayout().clearFlag(28);

		// Every type but 0 sets layout flag 22, which makes containsOffset skip its row and cell
		// acceptance check.
		if (et != 0) {
			layout.setFlag(22);
		}

		switch (et) {
			// Types 0, 2, 10 and 11 look up the table model holding start and its view in the
			// layout tree, then act on the cell at start.
			case 0: {
				DocumentModel doc = ei.getDocument();
				SheetView belong = CellMerge.findTable(start, doc);
				ParagraphView pa0 = layout.findTable(start, belong, doc);

				if (pa0 != null) {
					ParagraphLayout2 cell = pa0.getStyle2().findCell(start);

					if (cell != null) {
						cell.setAllFlags(true, true, false);
					}
				}
				break;
			}
			// Type 1 searches the tree stack from the deepest entry for the element at the head of
			// the path; the parent element of the first match scopes the cell search, and the
			// default scope is this table's element.
			case 1: {
				DocElement[] stack = ei.getElementPath();
				ElementCursor[] alts = ei.getTreeStack();

				DocElement section = element;

				if (alts != null) {
					for (int i2 = alts.length - 1; i2 >= 0; i2--) {
						if (stack != null && alts[i2].getElement() == stack[0]) {
							section = alts[i2].getParentElement();
							break;
						}
					}
				}

				ParagraphLayout2 cell = layout.findCellIn(start, section);

				if (cell != null) {
					cell.applyParagraphChange(ei);
				}
				break;
			}
			// Type 2 rebuilds the runs of the cell at start through its own layout, with mode 5.
			case 2: {
				DocumentModel doc = ei.getDocument();
				SheetView belong = CellMerge.findTable(start, doc);
				ParagraphView pa0 = layout.findTable(start, belong, doc);

				if (pa0 != null) {
					ParagraphLayout2 cell = pa0.getStyle2().findCell(start);

					if (cell != null) {
						cell.getStyle2().replaceRuns(cell, 0, null, null, 5);
					}
				}
				break;
			}
			// Type 3 marks the range for layout in the table found at start; types 4 and 9 mark it
			// in this layout.
			case 3: {
				DocumentModel doc = ei.getDocument();
				SheetView belong = CellMerge.findTable(start, doc);
				ParagraphView pa0 = layout.findTable(start, belong, doc);

				if (pa0 != null) {
					pa0.getStyle2().markRangeForLayout(start, end, 5);
				}
				break;
			}
			case 4:
			case 9:
				layout.markRangeForLayout(start, end, 5);
				break;
			// Type 6 invalidates the whole layout with mode 5.
			case 6:
				layout.invalidateAll(5);
				break;
			// Type 7 carries structural changes; the first navigator's previous item is taken as
			// the SheetView used to find the affected table.
			case 7: {
				LayoutNavigator[] navis = ei.getFTChanges();

				if (navis != null) {
					ParagraphView pa0 = layout.findTable(start, (SheetView) navis[0].getPrevious(), ei.getDocument());

					if (pa0 != null) {
						pa0.applyChanges(ei, start, end, -1);
					}
				}
				break;
			}
			// Types 10 and 11 differ only in the flag passed to markCellChanged: true for 10 and
			// false for 11.
			case 10: {
				DocumentModel doc = ei.getDocument();
				SheetView belong = CellMerge.findTable(start, doc);
				ParagraphView pa0 = layout.findTable(start, belong, doc);

				if (pa0 != null) {
					ParagraphLayout2 cell = pa0.getStyle2().findCell(start);

					if (cell != null) {
						layout.markCellChanged(cell, true);
					}
				}
				break;
			}
			case 11: {
				DocumentModel doc = ei.getDocument();
				SheetView belong = CellMerge.findTable(start, doc);
				ParagraphView pa0 = layout.findTable(start, belong, doc);

				if (pa0 != null) {
					ParagraphLayout2 cell = pa0.getStyle2().findCell(start);

					if (cell != null) {
						layout.markCellChanged(cell, false);
					}
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Binds the view to its region: it sets the metrics, orientation and element, registers the
	 * head piece or chains a continuation onto it, scales the metrics, reads the attributes and
	 * places a floating table.
	 */
	@Override
	public void init(DocumentModel source, AuxSheet doc, ParagraphRegistry list, boolean lineLayout, float scale,
			Region2 rc, short levl0) {
		metrics = rc;
		orientation = levl0;

		// The element is the aux sheet's data entry at the region's index.
		element = (DocElement) DocDoorsKit.getData(doc, rc.getIndex(), 0);
		int row0 = getRelativeOffset();

		// The continuation state comes from the region's metrics, not from the constructor.
		virtual = metrics.isContinuation();

		if (list != null) {
			// With no starting row (relative offset -1) the view registers with layout state 2 and
			// start index 0.
			if (row0 == -1) {
				list.register(this);

				layoutState = 2;
				setStartIndex(0);
			} else if (!virtual) {
				list.register(this);
			} else {
				// A continuation is looked up by the paragraph index of the element's start; the
				// view is appended after the last piece of that chain.
				ParagraphView dec = (ParagraphView) list.get(MUtilities.getParagraphIndex(source, element.getStartOffset(source)));

				if (dec != null) {
					for (; dec.getNextPara() != null; dec = (ParagraphView) dec.getNextPara()) {
					}

					dec.setNextView(this);

					setPrevious(dec);
				} else {
					// When no head is registered the continuation registers itself, with layout
					// state 3.
					list.register(this);

					layoutState = 3;
				}
			}
		} else if (row0 == -1) {
			layoutState = 2;
			setStartIndex(0);
		} else if (row0 > 0) {
			layoutState = 3;
		}

		// Line layout scales the metrics from scale to the pixel scale.
		if (lineLayout) {
			metrics.scale(scale, UnitUtil.pixelScale);
		}

		AttrStyleManager sm = source.getAttributeStyleManager();

		TextAttributes attr = element.getAttributes();

		needRaoPai = sm.isNeedRaoPai(attr);

		setDirection((byte) sm.getDirection(attr));

		// A continuation found in the registry takes the head's layout, so all pieces share one
		// TableLayout.
		if (virtual && list != null) {
			ParagraphView dec = (ParagraphView) list.get(MUtilities.getParagraphIndex(source, element.getStartOffset(source)));

			if (dec != null) {
				setLayout(dec.getStyle2());
			}
		}

		if (isFloating()) {
			FloatRectangle rc2 = TextLayout.calcNodeOffset(this, ObjectFactory.getTextFactory());

			if (rc2 != null) {
				// Example: scale 2 and pixel scale 1.5 turn a left of 40 into 40 / 2 * 1.5 = 30.
				if (lineLayout) {
					rc2.left = rc2.left / scale * UnitUtil.pixelScale;
					rc2.top = rc2.top / scale * UnitUtil.pixelScale;
				}

				// The start margin is added to the left before the offset is computed, net of the
				// model shift and of the view position.
				rc2.left += getStartMargin();

				attachTo(new Point2D.Float(rc2.left - getWidthFor(true) + getX(), rc2.top - getStretchFor(true) + getY()));

				// The model's attribute byte A is set to 2 once the floating offset is attached.
				getTableModel().setAttrByteA((byte) 2);

				rc2.recycle();
			}
		}
	}

	/**
	 * Fills a bar for each selected row: for orientation 2 a vertical bar beside the rows at x,
	 * for orientations 0 and 1 a horizontal bar at y under each row; orientation 3 draws nothing.
	 */
	public void drawHighlight(DocumentModel doc, DecoratedGraphics gc, float x, float y, float zoom, int an) {
		// Only drawn while removed is clear and the layout is live.
		if (!removed && layout != null && !layout.isDisposed()) {
			TextRun pos = getFirstChild();

			Rectangle clip = gc.getClipBounds();
			float xx = 0.0F;

			if (needRaoPai) {
				// With needRaoPai, x is shifted by the sheet padding and 9 scaled pixels, toward
				// the right for an of 2 and the left otherwise. The padding is the table's default right
				// (getMargin) or left (getSpaceAfter) cell margin, as CellBorderManager's indents fall back to.
				if (an == 2) {
					xx = getWidth() * zoom + 9.0F * UnitUtil.pixelScale - 1.0F
							- (model != null && model.getSheetModel() != null ? model.getSheetModel().getMargin() : 0.0F);
				} else {
					float base = 1.0F + -9.0F * UnitUtil.pixelScale;
					xx = (model != null && model.getSheetModel() != null ? model.getSheetModel().getSpaceAfter() : 0.0F) + base;
				}
			}

			// The bar is at least 1 unit thick and zoom units when zoomed in.
			if (orientation == 2) {
				if (needRaoPai) {
					x = (getX() + x) * zoom + xx;
				}

				float y2 = y + getY();

				float w;

				// Example: zoom 2, y2 10, row ascent 5 and height 20 fill from 30 with height 70 -
				// 30 = 40.
				if (zoom > 1.0F) {
					w = zoom;
				} else {
					w = 1.0F;
				}

				for (; pos != null; pos = pos.getNext()) {
					if (((TableRow) pos).isSelected()) {
						float d = pos.getAscentOf((byte) 1);
						float h = pos.getBoundsHeight();

						// The clip test pads the bar by one unit on each side; a null clip draws
						// every selected row.
						if (clip == null || clip.intersects((int) x - 1, (int) ((d + y2) * zoom) - 1, (int) w + 2,
								(int) ((h + d + y2) * zoom) - (int) ((d + y2) * zoom) + 2)) {
							gc.fillRect((int) x, (int) ((d + y2) * zoom), (int) w,
									(int) ((h + d + y2) * zoom) - (int) ((d + y2) * zoom));
						}
					}
				}
			} else if (orientation == 0) {
				// Orientations 0 and 1 share this code: each selected row gets a bar spanning its
				// x extent scaled by zoom.
				float x2 = x + getX();

				float h = zoom > 1.0F ? zoom : 1.0F;

				for (; pos != null; pos = pos.getNext()) {
					if (((TableRow) pos).isSelected()) {
						gc.fillRect((int) ((pos.getAscentOf((byte) 0) + x2) * zoom), (int) y,
								(int) (pos.getDescentOf((byte) 0) * zoom), (int) h);
					}
				}
			} else if (orientation == 1) {
				float x2 = x + getX();

				float h = zoom > 1.0F ? zoom : 1.0F;

				for (; pos != null; pos = pos.getNext()) {
					if (((TableRow) pos).isSelected()) {
						gc.fillRect((int) ((pos.getAscentOf((byte) 0) + x2) * zoom), (int) y,
								(int) (pos.getDescentOf((byte) 0) * zoom), (int) h);
					}
				}
			}
		}
	}

	@Override
	public void setElement(DocElement el) {
		element = el;
	}

	@Override
	public void setTag(Object tag) {
	}

	/**
	 * With owner set and a model present, every row in the layout's list is made visible deeply,
	 * whatever cascaded is; the view's own visibility then follows cascaded.
	 */
	@Override
	public void setRunVisibleDeep(boolean cascaded, boolean owner) {
		if (owner && model != null) {
			ElementList list = layout.getRowList();

			if (list != null) {
				int rowc = list.size();

				for (int i = 0; i < rowc; i++) {
					((LayoutItem) list.getNode(i)).setRunVisibleDeep(true, true);
				}
			}
		}

		setRunVisible(cascaded);
	}

	/**
	 * Applies visibility, stale marking (with copy) and layout marking (with cascaded); a nested
	 * table passes the same call up to its parent.
	 */
	@Override
	public void setAllFlags(boolean onScr, boolean cascaded, boolean copy) {
		if (layout != null) {
			setRunVisible(onScr);

			if (copy) {
				setStale(true);
			}

			if (cascaded) {
				layout.markForLayout();
			}

			if (isExpanded()) {
				TextRun tennant = getParent();

				if (tennant != null) {
					((LayoutItem) tennant).setAllFlags(onScr, cascaded, copy);
				}
			}
		}
	}

	/**
	 * Rebuilds the runs of the cells holding each given offset that lies inside the table; a
	 * failed lookup invalidates the whole layout instead.
	 */
	public void selectRanges(long[] ranges, DocumentModel doc) {
		if (!isDetached() && ranges != null) {
			boolean changed = false;

			// An empty array changes nothing, and root flag 28 stays set.
			if (ranges.length > 0) {
				long start0 = model.getStartPos();
				long end0 = model.getEndPos();
				int len = ranges.length;
				boolean failed = false;

				for (int i = 0; i < len; i++) {
					long pos = ranges[i];

					// Offsets outside the table's span are skipped; the bounds are inclusive on
					// both ends.
					if (pos >= start0 && pos <= end0) {
						SheetView selectedTable = CellMerge.findTable(pos, doc);

						if (selectedTable == null) {
							failed = true;
							break;
						}

						// The table holding the offset may be nested, so the cell is found through
						// that table's view.
						ParagraphLayout2 cell = layout.findTable(pos, selectedTable, doc).getStyle2().findCell(pos);

						if (cell == null) {
							failed = true;
							break;
						}

						cell.getStyle2().replaceRuns(cell, 0, null, null, 5);

						// stop early when every range lies inside the first cell
						if (i == 0 && len > 1) {
							// Example: offsets 105 and 110 with the first cell spanning 100 to 120
							// stop after that cell; the cell end itself is excluded.
							long end = cell.getModelEnd(doc);
							long start = cell.getModelStart(doc);
							boolean b2 = true;

							for (int j = 0; j < len; j++) {
								if (ranges[j] < start || end <= ranges[j]) {
									b2 = false;
									break;
								}
							}

							if (b2) {
								changed = true;
								break;
							}
						}

						changed = true;
					}
				}

				// A missing table or cell falls back to invalidating the whole layout with mode 5.
				if (failed) {
					changed = true;
					layout.invalidateAll(5);
				}
			}

			// Any change clears root flag 28.
			if (changed) {
				layout.getRootLayout().clearFlag(28);
			}
		}
	}

	/**
	 * Tests whether the rectangle (x, y, w, h) overlaps the view's box, widened by the text spaces
	 * and fixed slack; a hidden view always counts as a hit.
	 */
	@Override
	public boolean intersects(float x, float y, float w, float h) {
		boolean sele = false;

		// A zero or negative size, no element, or a detached view never overlaps.
		if (element != null && !isDetached() && !(w <= 0.0F) && !(h <= 0.0F)) {
			float x2 = w + x;
			float y2 = h + y;

			float top = getY();

			if (isHidden()) {
				sele = true;
			} else {
				// Vertically the box grows by 2 above the top space and by 4 below the bottom
				// space.
				float y0 = top - getTopSpace() - 2.0F;
				float y1 = top + getHeight() + getBottomSpace() + 4.0F;

				if (y0 < y2 && y < y1) {
					// Horizontally it spans from x - 20 to x + width + 52: x 100 with width 200
					// gives 80 to 352.
					float x0 = getX();
					float x1 = x0 + getWidth() + 12.0F + 40.0F;

					sele = !(x0 - 20.0F < x2) || !(x < x1) ? false : true;
				}
			}
		}

		return sele;
	}

	/**
	 * Decides whether this piece owns an offset, with front choosing the side at a boundary.
	 */
	@Override
	public boolean containsOffset(long index, boolean front) {
		long rowStart = -1L;
		boolean selected = false;

		if (!isDetached()) {
			long start = model.getStartPos();
			long end = model.getEndPos();

			// The inside test is strict, with boundaries decided by front: for a span 10 to 20,
			// index 10 is inside only when front is false, and index 20 only when front is true.
			if (start < index && index < end || start == index && !front || index == end && front) {
				// A table kept in one piece owns every offset in its span.
				if (!virtual && next == null && previous == null) {
					selected = true;
				} else {
					long marker = MUtilities.getEditArea(index);

					// For the two marker values compared here the piece owns the offset without
					// further checks.
					if (marker != 1152921504606846976L && marker != 2305843009213693952L) {
						// While a rebuild is pending only the head piece owns offsets.
						if (layout.hasFlag(3)) {
							selected = !virtual;
						} else {
							// A continuation with repeated rows owns the span of its leading
							// header copies, from the first copy's start to the last consecutive
							// copy's end.
							if (layout.hasRepeatedRows() && isContinuation()) {
								TableRow row = (TableRow) getFirstChild();

								if (row != null && row.getLayoutType() == 30) {
									TableRow source = ((ProxyContainer) row).findPrevRow();
									long rowEnd;

									if (source != null && source.getRowModel() != null) {
										rowStart = row.getModelStart((DocumentModel) null);

										for (; row != null && row.getNext() != null && ((TableRow) row.getNext()).getLayoutType() == 30; row = (TableRow) row.getNext()) {
										}

										if (row != null) {
											rowEnd = row.getModelEnd((DocumentModel) null);
										} else {
											rowEnd = -1L;
										}
									} else {
										rowEnd = -1L;
									}

									if (rowStart < index && index < rowEnd || rowStart == index && !front || index == rowEnd && front) {
										return true;
									}
								}
							}

							// Otherwise the cell at the offset decides; when that cell is split,
							// the piece holding the offset is taken instead.
							ParagraphLayout2 cell = layout.findCellAt(index, front);

							if (cell != null) {
								long cellStart = cell.getModelStart((DocumentModel) null);
								long cellEnd = cell.getModelEnd((DocumentModel) null);

								ParagraphLayout2 target;

								found: {
									if ((cellStart < index && index < cellEnd || cellStart == index && !front || index == cellEnd && front)
											&& cell.isSplit()) {
										for (TextRun piece = cell.getFirstPiece(); piece != null; piece = ((ParagraphLayout2) piece).getNextPiece()) {
											long ps = piece.getStartOffset((DocumentModel) null);
											long pe = piece.getEndOffset((DocumentModel) null);

											// An empty piece sitting exactly at the offset is
											// taken unless its layout type is 31.
											if (ps == pe && ps == index) {
												target = (ParagraphLayout2) piece;

												if (target.getLayoutType() != 31) {
													break found;
												}
											} else if (ps < index && index < pe || ps == index && !front || index == pe && front) {
												target = (ParagraphLayout2) piece;
												break found;
											}
										}
									}

									target = cell;
								}

								if (target != null) {
									int check;

									// check is 1 while layout flag 22 is clear; then the chain of
									// rows and tables must accept each child.
									if (!layout.hasFlag(22)) {
										check = 1;
									} else {
										check = 0;
									}

									ParagraphView cnt = target.getTable();

									if (cnt != null) {
										// When the cell belongs to this piece, its row must accept
										// the cell and this piece must accept the row.
										if (cnt == this) {
											if (check != 0) {
												LayoutItem rowc = target.getOwnerRow();

												if (rowc.accepts(target)) {
													selected = cnt.accepts(rowc);
												}
											} else {
												selected = true;
											}
										} else if (cnt.isExpanded()) {
											TextRun cur = cnt.getParent();
											TextRun last = cnt;
											TextRun up;

											// For a cell in a nested table the walk climbs the
											// parents; reaching this view gives true, and a
											// rejected link or a table that is not nested stops
											// with the current answer.
											for (; cur != null; cur = up) {
												if (cur.getRunType() == 4) {
													if (check != 0 && !((LayoutItem) cur).accepts(last)) {
														return selected;
													}

													if (cur == this) {
														return true;
													}

													if (!((ParagraphView) cur).isExpanded()) {
														return selected;
													}
												} else if (check != 0 && !((LayoutItem) cur).accepts(last)) {
													return selected;
												}

												up = cur.getParent();
												last = cur;
											}
										}
									}
								}
							}
						}
					} else {
						selected = true;
					}
				}
			}
		}

		return selected;
	}

	/**
	 * Linear scan of the direct children only; null is never accepted.
	 */
	@Override
	public boolean accepts(TextRun tennant) {
		if (tennant != null) {
			for (TextRun child = getFirstChild(); child != null; child = child.getNext()) {
				if (child == tennant) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * For a nested table, the first row that is neither a header copy nor collapsed decides; a
	 * table that is not nested, or that has no such row, answers false.
	 */
	boolean matchesStyle(AttrStyleManager sm) {
		boolean matched;

		if (layout != null && !layout.isDisposed() && layout.isNested()) {
			LayoutItem row;

			for (row = (LayoutItem) getFirstChild(); row != null && (row.getLayoutType() == 30 || row.isCollapsed()); row = (LayoutItem) row.getNext()) {
			}

			matched = row == null ? false : ((TableRow) row).matchesStyle(sm);
		} else {
			matched = false;
		}

		return matched;
	}

	protected float getBaseHeight() {
		return 0.0F;
	}

	protected boolean canSplit() {
		return true;
	}

	/**
	 * Only a live layout for which isVertical is false asks for painting.
	 */
	protected boolean needsPaint() {
		return layout != null && !layout.isVertical();
	}

	protected void refreshChildren() {
		for (TextRun row = getFirstChild(); row != null; row = row.getNext()) {
			((TableRow) row).refresh();
		}
	}

	@Override
	public RangeInfo getRenderer() {
		return getTableModel();
	}

	/**
	 * True while removed is set or the view is stale (flag 4).
	 */
	@Override
	public boolean isWrappable() {
		return removed || hasFlag(4);
	}

	/**
	 * Builds the table's border decorator from the sheet's borders: four lines, four corners and
	 * the background, replacing and disposing any previous shading.
	 */
	protected void buildDecoration() {
		CellAttrEditor cellAttrs = model.getSheetModel();
		TextStyle2 borders = cellAttrs.getBorders();
		int tolr = cellAttrs.getDirection2();

		LineStyle le;

		// Widths are scaled by the pixel scale, so width 2 at scale 1.5 gives 3; a type of -1
		// means no line.
		if (borders.leftType != -1) {
			le = ParagraphLayoutUtil.createDecorationLine(borders.leftType, pickColor(borders.leftType, borders.leftColor, 2),
					borders.leftWidth * UnitUtil.pixelScale);
		} else {
			le = null;
		}

		LineStyle ri;

		if (borders.rightType != -1) {
			ri = ParagraphLayoutUtil.createDecorationLine(borders.rightType, pickColor(borders.rightType, borders.rightColor, 3),
					borders.rightWidth * UnitUtil.pixelScale);
		} else {
			ri = null;
		}

		LineStyle up;

		// For a direction other than 0, the top line is made from the bottom border's type, colour
		// and width, and the bottom line from the top border's.
		if (borders.topType != -1) {
			up = tolr == 0
					? ParagraphLayoutUtil.createDecorationLine(borders.topType, pickColor(borders.topType, borders.topColor, 0),
							borders.topWidth * UnitUtil.pixelScale)
					: ParagraphLayoutUtil.createDecorationLine(borders.bottomType, pickColor(borders.bottomType, borders.bottomColor, 0),
							borders.bottomWidth * UnitUtil.pixelScale);
		} else {
			up = null;
		}

		// Both horizontal lines are given style 1.
		if (up != null) {
			up.setStyle(1);
		}

		LineStyle dn;

		if (borders.bottomType != -1) {
			if (tolr == 0) {
				dn = ParagraphLayoutUtil.createDecorationLine(borders.bottomType, pickColor(borders.bottomType, borders.bottomColor, 1),
						borders.bottomWidth * UnitUtil.pixelScale);
			} else {
				dn = ParagraphLayoutUtil.createDecorationLine(borders.topType, pickColor(borders.topType, borders.topColor, 1),
						borders.topWidth * UnitUtil.pixelScale);
			}
		} else {
			dn = null;
		}

		if (dn != null) {
			dn.setStyle(1);
		}

		// Each corner joins the two lines that meet there, for example up-left joins the left line
		// and the top line.
		BorderRenderer ul = ParagraphLayoutUtil.createBorder(null, le, up, null);
		BorderRenderer ur = ParagraphLayoutUtil.createBorder(up, ri, null, null);
		BorderRenderer bl = ParagraphLayoutUtil.createBorder(null, null, dn, le);
		BorderRenderer br = ParagraphLayoutUtil.createBorder(dn, null, null, ri);

		TextDecorator ba = TextDecorator.create(up, le, dn, ri, borders.background);

		ba.setCorners(ul, bl, br, ur);

		// Fixed insets of -1, -0.5, 0 and -0.5 pull the decorator around the table's box.
		ba.setMargins(-1.0F, -0.5F, 0.0F, -0.5F);
		ba.setSolid(true);

		if (shading != null) {
			shading.dispose();
		}

		shading = ba;
	}

	/**
	 * The sheet model's line spacing, or 0 without a live layout.
	 */
	public float getSpacing() {
		return layout != null && !layout.isDisposed() ? model.getSheetModel().getLineSpacing() : 0.0F;
	}

	public boolean isExpanded() {
		return layout != null && !layout.isDisposed() ? layout.isNested() : false;
	}

	public char getBreakChar() {
		return '\u0010';
	}

	/**
	 * Align mode 1 swaps the margins, so the start margin is the right one; getEndMargin mirrors
	 * this.
	 */
	public float getStartMargin() {
		return isDetached() ? 0.0F : layout.getAlignMode() == 1 ? layout.getRightMargin() : layout.getLeftMargin();
	}

	public float getEndMargin() {
		return isDetached() ? 0.0F : layout.getAlignMode() == 1 ? layout.getLeftMargin() : layout.getRightMargin();
	}

	public float getBorderHeight() {
		return isDetached() ? 0.0F : layout.getTotalWidth();
	}

	/**
	 * Counts the layout's row list, which rebuildRows fills one entry per model row; the header
	 * copies that buildRepeatedRows appends are children but are not in that list.
	 */
	@Override
	public int getChildCount() {
		if (layout != null) {
			ElementList list = layout.getRowList();

			if (list != null) {
				return list.size();
			}
		}

		return 0;
	}

	/**
	 * A continuation piece with a layout answers the layout's first part; any other view answers
	 * itself.
	 */
	public ParagraphView getLayoutOwner() {
		return previous != null && layout != null ? (ParagraphView) layout.getFirstPart(this) : this;
	}

	public boolean isDirty() {
		return hasFlag(3);
	}

	protected boolean isFrozen() {
		return hasFlag(10);
	}

	protected float getMargin() {
		return margin;
	}

	public short getLayoutDirection() {
		return layout == null ? (short) -1 : layout.getAlignMode();
	}

	public TextRun getLastChild() {
		return lastChild;
	}

	protected FloatRectangle getExtent() {
		return extent;
	}

	protected float getExtraSpace2() {
		return extraSpace;
	}

	protected boolean isLayoutValid() {
		return hasFlag(2);
	}

	/**
	 * The table is to be laid out again: dirty (flag 3) or clean as given, its layout no longer
	 * valid; with pieces, the other pieces of a table broken over pages are marked for refresh.
	 */
	public void invalidate(boolean dirty, boolean pieces) {
		setFlag(3, dirty);
		setLayoutValid(false);
		if (pieces) {
			propagateInvalidation();
		}
	}

	/** The rows are rebuilt from the model on the next update (the layout's flag 3, see update). */
	public boolean isRebuildPending() {
		return layout != null && layout.hasFlag(3);
	}

	/**
	 * The pieces before and after this one get flag 5, so the next paint of each of them calls
	 * notifyLayout; this piece's own flag is cleared.
	 */
	protected void propagateInvalidation() {
		for (LayoutItem cur = getPreviousPiece(); cur != null; cur = cur.getPreviousPiece()) {
			((ParagraphView) cur).setRefreshing(true);
		}

		for (LayoutItem cur = getNextPiece(); cur != null; cur = cur.getNextPiece()) {
			((ParagraphView) cur).setRefreshing(true);
		}

		setRefreshing(false);
	}

	public boolean isPainted() {
		return hasFlag(1);
	}

	/**
	 * Only the head pushes its shading to every following piece; continuations change nothing.
	 */
	public void propagateBackground() {
		if (!virtual) {
			for (LayoutItem node = next; node != null; node = node.getNextPiece()) {
				((ParagraphView) node).setOwner(shading);
			}
		}
	}

	/**
	 * Also true when the model is gone, which isUnavailable does not check.
	 */
	public boolean isDetached() {
		return layout == null || layout.isDisposed() || model == null;
	}

	/** Folded (flag 0): the view is collapsed; rows answer the same question (LayoutItem). */
	public boolean isCollapsed() {
		return hasFlag(0);
	}

	public boolean isHidden() {
		return hasFlag(7);
	}

	protected boolean isSkipped() {
		return hasFlag(8);
	}

	/**
	 * Checks the style of a table that is not nested and has no following piece, starting from its
	 * first row that is neither a header copy nor collapsed.
	 */
	public boolean hasVisibleStyle() {
		boolean visible;

		if (layout != null && !layout.isDisposed() && !layout.isNested() && getNextPiece() == null) {
			TableRow row;

			for (row = (TableRow) getFirstChild(); row != null && (row.getLayoutType() == 30 || row.isCollapsed()); row = (TableRow) row.getNext()) {
			}

			DocumentModel doc = layout.getDocument();

			if (doc == null) {
				visible = false;
			} else {
				// With isFirstRowOnly set only that row decides; otherwise any row from it onward
				// that matches gives true.
				if (!layout.isFirstRowOnly()) {
					for (; row != null; row = (TableRow) row.getNext()) {
						if (row.matchesStyle(doc.getAttributeStyleManager())) {
							return true;
						}
					}
				} else if (row != null) {
					return row.matchesStyle(doc.getAttributeStyleManager());
				}

				visible = false;
			}
		} else {
			visible = false;
		}

		return visible;
	}

	/**
	 * Start edge including the text spaces: axis 1 gives y - top space, other axes x - left space;
	 * x 100 with left space 5 gives 95.
	 */
	@Override
	public float getAscentOf(byte axis) {
		return isDetached() ? 0.0F : axis == 1 ? getY() - getTopSpace() : getX() - getLeftSpace();
	}

	/**
	 * Deep hit test: answers the start offset of the cell in the hit row rather than an offset
	 * inside it.
	 */
	public long findCellOffset(float hx, float hy, boolean[] front, boolean greedy) {
		return findPosition(hx, hy, front, greedy, true);
	}

	/**
	 * Moves the caret sideways through the rows, or hit-tests when origin is negative.
	 */
	public long navigateHorizontal(long origin, boolean front, boolean[] rfront, byte side, float hx, float hy,
			boolean greedy, boolean deep) {
		// With a valid origin the row holding it is asked first, and a non-negative answer is
		// final.
		if (origin >= 0L) {
			TextRun row;

			for (row = getFirstChild(); row != null && !row.containsOffset(origin, front); row = row.getNext()) {
			}

			long offs2 = -1L;

			while (row != null) {
				origin = row.locateWithMetrics(origin, front, rfront, side, hx, row.getY(), greedy, deep);

				if (origin >= 0L) {
					return origin;
				}

				// A result of -1 sends the search to the previous row, any other negative code to
				// the next row; the code is passed on as that row's origin.
				if (origin == -1L) {
					row = row.getPrevious();
				} else {
					row = row.getNext();
				}

				if (row == null) {
					return origin;
				}

				offs2 = origin;
			}

			origin = offs2;
			return origin;
		}

		// Without an origin, moves 2 and 4 hit-test at hx (made absolute again), with move 4
		// choosing the front side; move 0 hit-tests at the view's x and at height + hy; any other
		// move returns origin unchanged.
		if (side != 2 && side != 4) {
			if (side == 0) {
				origin = findOffset(getX() + hx, getHeight() + hy, rfront, false);
			}
		} else {
			origin = findOffset(hx + getX(), hy, rfront, side == 4);
		}

		return origin;
	}

	@Override
	public long getModelStart(DocumentModel doc) {
		return model == null ? -1L : model.getStartPos();
	}

	public SheetView getTableModel() {
		return model;
	}

	/**
	 * First child whose range contains the offset; null when none does.
	 */
	@Override
	public TextRun getRunAt(long index, boolean front) {
		TextRun pos;

		for (pos = getFirstChild(); pos != null; pos = pos.getNext()) {
			if (pos.containsOffset(index, front)) {
				return pos;
			}
		}

		pos = null;
		return pos;
	}

	@Override
	public void setLevel(int level) {
	}

	public void setPrevious(LayoutItem parent) {
		previous = parent;
	}

	/**
	 * The rectangle's values are copied into a rectangle owned by this view, so the caller may
	 * reuse its own object.
	 */
	protected void setExtent(FloatRectangle extent) {
		if (this.extent == null) {
			this.extent = new FloatRectangle();
		}

		this.extent.setRect(extent.left, extent.top, extent.width, extent.height);
	}

	public void setLastChild(TextRun lastChild) {
		this.lastChild = lastChild;
	}

	/**
	 * Links run (a row) in as a child after previous, at the head when previous is null, the way
	 * TableRow links its cells.
	 */
	public void insertAfter(TextRun previous, TextRun run) {
		TextRun following = previous == null ? getFirstChild() : previous.getNext();
		run.setPrevious(previous);
		run.setNext(following);
		if (following != null) {
			following.setPrevious(run);
		} else {
			setLastChild(run);
		}
		if (previous == null) {
			setFirstChild(run);
		} else {
			previous.setNext(run);
		}
		run.setParent(this);
	}

	/**
	 * Showing clears the cached bounds; hiding a floating table first moves it back by its node
	 * offset and rebuilds its text spaces from savedX and savedY.
	 */
	@Override
	public void setRunVisible(boolean visible) {
		if (visible) {
			bounds = null;
		} else if (isFloating()) {
			FloatRectangle rc2 = TextLayout.calcNodeOffset(this, ObjectFactory.getTextFactory());

			if (rc2 != null) {
				float cx = getWidthFor(false);
				float cy = getStretchFor(false);
				// The view moves to its model position minus the node offset.
				float dx2 = cx - rc2.left;
				float dy2 = cy - rc2.top;

				rc2.recycle();

				moveTo(dx2, dy2);

				if (savedY > 0.0F) {
					float left = dx2 - savedX;
					float right = savedY - left - getWidth();

					setLeftSpace(left);
					setRightSpace(right);
				}
			}
		}

		// The parent's visibility change runs only when removed and visible differ, for example
		// removed true and visible false.
		if (removed ^ visible) {
			bounds = null;
			super.setRunVisible(visible);
		}
	}

	/**
	 * Hit test for a point: a floating table uses the model's margins and an inclusive box, an
	 * inline table its text spaces and a bottom edge that is excluded.
	 */
	@Override
	public boolean containsPoint(float x, float y) {
		boolean inside = true;

		if (layout != null && !layout.isDisposed()) {
			if (isFloating()) {
				if (!(getX() - model.getTopMargin2() <= x) || !(x <= getX() + getWidth() + model.getBottomMargin())
						|| !(getY() - getTopSpace() <= y) || !(y <= getY() + getHeight() + getBottomSpace())) {
					inside = false;
				}
			} else if (getParent() == null) {
				inside = false;
			} else {
				float xx = getX() - getLeftSpace();
				float width = getWidth() + getRightSpace() + getLeftSpace();

				if (!(xx <= x) || !(x <= xx + width) || !(getY() <= y) || !(y < getY() + getHeight())) {
					inside = false;
				}
			}
		} else {
			inside = false;
		}

		return inside;
	}

	/**
	 * Sums the totals of every row in the layout's row list; 0 without a layout or list.
	 */
	@Override
	public int getTotalCount() {
		int level = 0;

		if (layout != null) {
			ElementList list = layout.getRowList();

			if (list != null) {
				int c = list.size();

				for (int i = 0; i < c; i++) {
					LayoutItem row = (LayoutItem) list.getNode(i);

					level = row != null ? row.getTotalCount() + level : level;
				}
			}
		}

		return level;
	}

	/**
	 * Full extent including the text spaces: width 200 with spaces 5 and 5 gives 210.
	 */
	@Override
	public float getDescentOf(byte axis) {
		return isDetached() ? 0.0F : axis == 1 ? getHeight() + getTopSpace() + getBottomSpace()
				: getWidth() + getLeftSpace() + getRightSpace();
	}

	/**
	 * Horizontal model shift plus, unless plain, the stored offset's x: spacing before below 0,
	 * total width 300 and offset x 20 give 320, or 300 when plain.
	 */
	@Override
	public float getWidthFor(boolean plain) {
		double zero = 0.0;
		float result;

		if (isDetached()) {
			result = -1.0F;
		} else {
			double shift = model.getSpacingBefore() < 0 ? model.getTotalWidth() : 0.0F;

			result = (float) ((!plain && offset != null ? offset.getX() : zero) + shift);
		}

		return result;
	}

	/**
	 * Vertical counterpart of navigateHorizontal; side 3 starts from the last row when there is no
	 * origin.
	 */
	public long navigateVertical(long origin, boolean front, boolean[] rfront, byte side, float hx, float hy,
			boolean greedy, boolean deep) {
		long offs2 = -1L;
		int end = side == 3 ? 1 : 0;

		if (origin >= 0L) {
			TextRun row;

			for (row = getFirstChild(); row != null && !row.containsOffset(origin, front); row = row.getNext()) {
			}

			while (row != null) {
				origin = row.locateWithMetrics(origin, front, rfront, side, hx - getX(), hy - getY(), greedy, deep);

				if (origin >= 0L) {
					return origin;
				}

				// skip repeated header rows in the direction of travel
				TableRow step = (TableRow) (origin == -1L ? row.getPrevious() : row.getNext());
				row = step;

				for (; row != null && step.getLayoutType() == 30; step = (TableRow) (origin == -1L ? step.getPrevious() : step.getNext()), row = step) {
				}

				if (row == null) {
					return origin;
				}

				offs2 = origin;
			}

			origin = offs2;
			return origin;
		}

		// Without an origin, orientations 2 and 3 ask the first or last row, skipping header
		// copies forward; orientations 0 and 1 hit-test one unit inside the left edge at hy.
		if (orientation != 0 && orientation != 1) {
			TableRow row;

			for (row = (TableRow) (end != 0 ? getLastRun() : getFirstChild()); row != null && row.getLayoutType() == 30; row = (TableRow) row.getNext()) {
			}

			origin = row.locateWithMetrics(origin, front, rfront, side, hx - getX(), hy - getY(), greedy, deep);
		} else {
			origin = findOffset(getX() + 1.0F, hy, rfront, false);
		}

		return origin;
	}

	/**
	 * The last piece ends at the model's end; an earlier piece ends where the next piece starts,
	 * for example start 1000 and next relative offset 250 give 1250.
	 */
	@Override
	public long getEndOffset(DocumentModel doc) {
		return layout != null && !layout.isDisposed()
				? next == null ? model.getEndPos() : model.getStartPos() + ((ParagraphView) next).getRelativeOffset()
				: -1L;
	}

	@Override
	public void setIndentLevel(int flags) {
	}

	/**
	 * Stores threaded in removed and passes the same call up when the table is nested.
	 */
	@Override
	public void setSelectedFlag(boolean flag, boolean threaded) {
		removed = threaded;

		if (isExpanded()) {
			TextRun parent = getParent();

			if (parent != null) {
				((LayoutItem) parent).setSelectedFlag(flag, threaded);
			}
		}
	}

	/**
	 * True when the box differs from the given left, top, width and height, when no extent was
	 * recorded or its left, top or width differ, or when any row or row piece needs layout.
	 */
	boolean needsRelayout(float left, float top, float width, float height) {
		boolean modify;

		if (getAscentOf((byte) 0) == left && getAscentOf((byte) 1) == top && getDescentOf((byte) 0) == width
				&& getDescentOf((byte) 1) == height) {
			// The extent's height is not compared.
			if (extent == null) {
				modify = true;
			} else if (extent.left == left && extent.top == top && extent.width == width) {
				int c = getChildCount();

				for (int i = 0; i < c; i++) {
					TableRow row = getRow(i);

					if (row != null) {
						if (row.needsLayout()) {
							return true;
						}

						for (TableRow piece = (TableRow) row.getNextPiece(); piece != null; piece = (TableRow) piece.getNextPiece()) {
							if (piece.needsLayout()) {
								return true;
							}
						}
					}
				}

				modify = false;
			} else {
				modify = true;
			}
		} else {
			modify = true;
		}

		return modify;
	}

	/**
	 * Axis 4 gives the start margin, 8 the end margin, 16 a fixed 8, and any other value 0.
	 */
	@Override
	public float getSpacingFor(byte axis) {
		return axis == 4 ? getStartMargin() : axis == 8 ? getEndMargin() : axis == 16 ? 8.0F : 0.0F;
	}

	public float getColumnWidth(int index) {
		return layout != null && !layout.isDisposed() ? model.getColumnWidth(index) : -1.0F;
	}

	/**
	 * Vertical counterpart of getWidthFor: the model's total height when spacing after is
	 * negative, plus the offset's y unless plain.
	 */
	@Override
	public float getStretchFor(boolean plain) {
		double zero = 0.0;
		float result;

		if (isDetached()) {
			result = -1.0F;
		} else {
			double shift = model.getSpacingAfter() < 0 ? model.getTotalHeight() : 0.0F;

			result = (float) ((!plain && offset != null ? offset.getY() : zero) + shift);
		}

		return result;
	}

	/**
	 * Where this piece starts in the table's text, counted from the table's start: the start of
	 * its first row that is not a repeated header copy (type 30); -1 while it holds no such row.
	 */
	public int getRelativeOffset() {
		TextRun row = getFirstChild();
		while (row != null && ((TableRow) row).getLayoutType() == 30) {
			row = row.getNext();
		}
		if (row == null || model == null) {
			return -1;
		}
		long start = ((TableRow) row).getModelStart(null);
		// Example: the table starts at 500 and its first real row at 620, giving 120.
		return start < 0L ? -1 : (int) (start - model.getStartPos());
	}

	@Override
	public long getStartOffset(DocumentModel doc) {
		// A continuation starts at the table start plus its relative offset; the head starts at
		// the table start.
		return layout != null && !layout.isDisposed()
				? virtual ? model.getStartPos() + getRelativeOffset() : model.getStartPos()
				: -1L;
	}

	/**
	 * Built on first use; without a model the frame stays at its default values.
	 */
	@Override
	public Bounds.Insets2 getBounds() {
		if (bounds == null) {
			bounds = new Bounds.Insets2();

			if (model != null) {
				bounds.setFrame(getWidthFor(false), getStretchFor(false), getWidth(), getHeight());
			}
		}

		return bounds;
	}

	public TableRow getRow(int index) {
		return layout == null ? null : layout.getRow(index);
	}

	@Override
	public void setMode(byte mode) {
		this.mode = mode;
	}

	protected void setSavedX(float x) {
		savedX = x;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	public boolean isRaoPai(DocumentModel doc) {
		return layout != null && !layout.isDisposed() ? needRaoPai : false;
	}

	/**
	 * Copies rows 0..index, skipping collapsed ones. Only the first copy is added as a child; the
	 * rest are chained to it through their previous and next links. Returns the last copy, or null when every row is
	 * collapsed.
	 */
	protected TableRow buildRepeatedRows(int index) {
		TableRow rawr = null;
		int i = 0;
		ProxyContainer prev = null;

		// The index is inclusive: index 1 copies rows 0 and 1 unless one is collapsed.
		while (i <= index) {
			TableLayout owner = layout;
			int nextIndex = i + 1;
			TableRow gr = owner.getRow(i);

			if (gr.isCollapsed()) {
				i = nextIndex;
				continue;
			}

			int count = gr.getChildCount();

			ProxyContainer rowr;

			if (rawr != null) {
				rowr = (ProxyContainer) rawr;
				rawr = (TableRow) rawr.getNext();
			} else {
				rowr = new ProxyContainer(count);
			}

			if (rowr == null) {
				rowr = new ProxyContainer(gr);
			} else {
				// Each copy takes its source row through attach, or through the ProxyContainer
				// constructor when it is null.
				rowr.attach(gr);
			}

			// chained to the copy before it: removeRun sets the previous link, insertRun the next
			rowr.removeRun(prev);
			if (prev != null) {
				prev.insertRun(rowr);
			}

			if (prev == null) {
				appendChild(rowr);
			}

			prev = rowr;
			i = nextIndex;
		}

		for (; rawr != null; rawr = (TableRow) rawr.getNext()) {
			rawr.dispose();
		}

		return prev;
	}

	@Override
	public LayoutItem getNextPiece() {
		return next;
	}

	protected void setSavedY(float y) {
		savedY = y;
	}

	/**
	 * Sets the visibility of every cell of every listed row, then of the view itself; without a
	 * model only the view changes.
	 */
	public void setCellsVisible(boolean flag) {
		if (model != null) {
			ElementList list = layout.getRowList();

			if (list != null) {
				int coc = list.size();

				for (int i = 0; i < coc; i++) {
					TableRow row = (TableRow) list.getNode(i);

					if (row != null) {
						int cellc = row.getChildCount();

						for (int j = 0; j < cellc; j++) {
							row.getCell(j).setRunVisible(flag);
						}
					}
				}
			}
		}

		setRunVisible(flag);
	}

	@Override
	public LayoutItem getPreviousPiece() {
		return previous;
	}

	protected void setMargin(float margin) {
		this.margin = margin;
	}

	/**
	 * Queues the cells that start in a row (not continuation pieces) and belong to this layout
	 * with the updater, then commits each row.
	 */
	protected void updateChildLinks(boolean wrappable) {
		int c = getChildCount();

		// In wrappable mode nothing happens unless the view is wrappable, and only wrappable cells
		// of wrappable rows are queued.
		if (wrappable) {
			if (isWrappable()) {
				for (int i = 0; i < c; i++) {
					TableRow row = layout.getRow(i);

					if (row.isWrappable()) {
						int cellc = row.getChildCount();

						for (int j = 0; j < cellc; j++) {
							ParagraphLayout2 cell = row.getCell(j);

							if (cell.isWrappable() && cell.getPreviousPiece() == null && layout.contains(cell)) {
								layout.getUpdater().add(cell);
							}
						}
					}

					row.commitLayout();
				}
			}
		} else {
			// Otherwise every cell that is present, starts here and belongs to the layout is
			// queued.
			for (int i = 0; i < c; i++) {
				TableRow row = layout.getRow(i);

				int cellc = row.getChildCount();

				for (int j = 0; j < cellc; j++) {
					ParagraphLayout2 cell = row.getCell(j);

					if (cell != null && cell.getPreviousPiece() == null && layout.contains(cell)) {
						layout.getUpdater().add(cell);
					}
				}

				row.commitLayout();
			}
		}
	}

	/**
	 * True only when the bit is set; bits past 31 wrap, because the shift uses only the low five
	 * bits of an int.
	 */
	protected boolean hasFlag(int bit) {
		int flag = 1 << bit;

		return (flags & flag) == flag;
	}

	@Override
	public RowData getStartPos() {
		return model;
	}

	protected void setExtraSpace(float extraSpace) {
		this.extraSpace = extraSpace;
	}

	protected void setRefreshing(boolean refreshing) {
		setFlag(5, refreshing);
	}

	@Override
	public void reset() {
		dispose();
	}

	public void setDetached(boolean flag) {
		setFlag(6, flag);
	}

	/**
	 * The head disposes the shared layout and shading and resets every later piece; then all
	 * references are dropped.
	 */
	@Override
	public void dispose() {
		if (!disposed) {
			// Only the head owns the layout; disposing a continuation leaves the layout to its
			// other pieces.
			if (layout != null && this == layout.getHead()) {
				layout.dispose();

				if (shading != null) {
					shading.dispose();
				}

				LayoutItem following;

				// following is read before reset, because reset disposes the piece and nulls its
				// next link.
				for (LayoutItem piece = next; piece != null; piece = following) {
					following = piece.getNextPiece();

					piece.reset();
				}
			}

			super.dispose();

			// Fields are cleared after super.dispose, so the inherited disposal still sees them.
			shading = null;
			layout = null;
			model = null;
			previous = null;
			next = null;
			element = null;
			shading = null;
			selection = null;
			bounds = null;
			offset = null;
			lastChild = null;
			extent = null;
		}
	}

	/**
	 * Stores the flag and passes it up to the parent when the table is nested.
	 */
	@Override
	public void setRemoved(boolean removed) {
		this.removed = removed;

		if (isExpanded()) {
			TextRun parent = getParent();

			if (parent != null) {
				((LayoutItem) parent).setRemoved(removed);
			}
		}
	}

	public void setDirty(boolean flag) {
		setFlag(3, flag);
	}

	@Override
	public TextRun getNextPara() {
		return next;
	}

	@Override
	public Attribute2 getBorder() {
		return null;
	}

	protected void setFrozen(boolean flag) {
		setFlag(10, flag);
	}

	protected void setLayoutValid(boolean flag) {
		setFlag(2, flag);
	}

	/**
	 * Only tables that are not floating render here.
	 */
	public boolean canRender() {
		return !isFloating();
	}

	@Override
	public int getPageIndex() {
		return -1;
	}

	protected void setPainted(boolean flag) {
		setFlag(1, flag);
	}

	public void setHidden(boolean flag) {
		setFlag(7, flag);
	}

	@Override
	public Point2D getView4() {
		return offset;
	}

	protected void setSkipped(boolean skipped) {
		setFlag(8, skipped);
	}

	public void setStale(boolean flag) {
		setFlag(4, flag);
	}

	@Override
	public DocElement getElement() {
		return element;
	}

	@Override
	public int getRunType() {
		return 4;
	}

	/** The edit view hosting the table: the view of the run tree it stands in. */
	public WpEditView getEditView() {
		return (WpEditView) getView();
	}

	public void setSizeChanged(boolean changed) {
		sizeChanged = changed;
	}

	public boolean isSizeChanged() {
		return sizeChanged;
	}

	public void setLayoutChanged(boolean changed) {
		layoutChanged = changed;
	}

	public boolean isLayoutChanged() {
		return layoutChanged;
	}

	/**
	 * Marks the table for layout again (changed) and, with rows, each of its rows and their cells
	 * too (TableRow.markDirty); repeated header copies are rows as well.
	 */
	public void markDirty(boolean changed, boolean rows) {
		setLayoutChanged(changed);
		if (rows) {
			for (TextRun row = getFirstChild(); row != null; row = row.getNext()) {
				((TableRow) row).markDirty(changed, true);
			}
		}
	}

	/** The table is broken over pages: this piece has one before or after it. */
	public boolean isSplit() {
		return previous != null || next != null;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setShift(double shift) {
		this.shift = shift;
	}

	/*
	 * LayoutItem / ViewRun members no caller names (javac listed them one at a time): each is the
	 * view's existing member of the same shape and job.
	 */

	/** The parent link as TextRun.setParent keeps it; null detaches the view (LayoutItem's doc). */
	@Override
	public void setParent(LayoutItem layout) {
		// The cast selects the TextRun overload, so the call does not recurse into this method.
		setParent((TextRun) layout);
	}

	/** The piece before this one of a table broken over pages (getPreviousPiece). */
	@Override
	public LayoutItem getPrevious2() {
		return getPreviousPiece();
	}

	/** Shows or hides the table with its cells (setCellsVisible). */
	@Override
	public void setVisible(boolean b) {
		setCellsVisible(b);
	}

	/** The model's visible row count, -1 detached (getModelIndex; a ProxyContainer answers -1). */
	@Override
	public int getIndex3() {
		return getModelIndex();
	}

	/** The view's level (ViewRun.getLevel: a table is no aux-sheet object). */
	@Override
	public int getLevel3() {
		return getLevel();
	}

	/** Marks the table, and with deep its rows, for layout again (markDirty). */
	@Override
	public void setFlags(boolean dirty, boolean deep) {
		markDirty(dirty, deep);
	}

	/** Dirty or clean as given, layout no longer valid; the other pieces refreshed too (invalidate). */
	@Override
	public void updateFlags(boolean isDirty, boolean isEmpty) {
		invalidate(isDirty, isEmpty);
	}

	/** The view's active mark (TextRun.setActive, the same shape: enabled read as active). */
	@Override
	public void setEnabled(boolean isEnabled) {
		setActive(isEnabled);
	}

	/** The selection mark, passed up to the item an expanded piece hangs from (setSelectedFlag). */
	@Override
	public void setSelected(boolean b) {
		// Passing the current removed value as threaded leaves removed unchanged when
		// setSelectedFlag assigns it.
		setSelectedFlag(b, removed);
	}

	/** A floating table takes part in text wrapping (isRaoPai). */
	@Override
	public boolean isSelectedIn(DocumentModel doc) {
		return isRaoPai(doc);
	}

	/** The index among the aux sheet's objects that getLevel names; a table is none (getLevel -1). */
	@Override
	public int getCount() {
		return -1;
	}

	/**
	 * A floating table (its model positioned, SheetView.isPositioned) stands where it is placed:
	 * the paragraph indent does not move it (TableLayout.isIndentIgnored).
	 */
	public boolean ignoresIndent() {
		// Same test as isFloating.
		return model != null && model.isPositioned();
	}

	/**
	 * The view that holds the table's content: its first piece (TableLayout.getHead), which
	 * ShapeParagraphBlock marks changed when a nested table joins a shaped cell.
	 */
	public ParagraphView getContentView() {
		// Falls back to this view when there is no layout or the layout has no head.
		ParagraphView head = layout != null ? layout.getHead() : null;
		return head != null ? head : this;
	}
}
