package emo.wp.action;

import emo.pg.layout.ContentTypes;
import emo.text.style2.DocumentModel;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;

import emo.border.PooledBorder;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.ShapeQuery;
import emo.ebeans.Theme;
import emo.editor.selection.FormatToggler;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.PaintHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.BlockLayout;
import emo.wp.layout.TextLayout;
import emo.table.layout.CellMerge;
import emo.wp.layout.OffsetView;
import emo.wp.layout.RevisionView;
import emo.wp.layout.DecoratedTextRun;
import emo.wp.model.MUtilities;

import java.lang.reflect.Array;
import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.CompositeFactory;
import unnamed.Composite;
import unnamed.Point2D;
import unnamed.Graphics;
import unnamed.GraphicsState;

public class SelectionPainter implements PaintHandler {

	private TextRun startRect;

	private TextRun endRect;

	private boolean areaMode;

	private boolean hidden;

	private Rectangle startHandleRect;

	private Rectangle endHandleRect;

	private byte paragraphType;

	/**
	 * Index 0 holds the number of ranges; start/end offset pairs follow from index 2.
	 */
	protected long[] selectionRanges;

	long anchorPos;

	long cursorPos;

	private FloatRectangle[] selectionRects;

	private FloatRectangle[] previousRects;

	private int[][] handlePoints;

	private Color highlightColor;

	private Color secondaryColor;

	private long lastTime;

	private long lastOffset;

	private boolean pendingUpdate;

	private ArrayList<Rectangle> rectList = new ArrayList<Rectangle>();

	private Rectangle startHandleBounds = new Rectangle();

	private Rectangle endHandleBounds = new Rectangle();

	private Rectangle tempRect = new Rectangle(0, 0, 0, 0);

	private int selectionLevel = -1;

	private byte caretType = 2;

	private Rectangle dirtyRect = new Rectangle();

	private long pendingStart = -1L;
	private long pendingEnd = Long.MAX_VALUE;

	private boolean enabled = true;

	private boolean blinkEnabled = true;

	private boolean inlineMode = true;
	/** The selection is not painted until the next selection is made (setSuspendPaint). */
	private boolean suspendPaint;

	FloatRectangle startPoint = new FloatRectangle();
	FloatRectangle endPoint = new FloatRectangle();
	FloatRectangle startBase = new FloatRectangle();
	FloatRectangle endBase = new FloatRectangle();

	int textDirection = 0;

	private float zoom = 1.0F;

	private Rectangle caretRect = new Rectangle();

	private float[] scratch = new float[4];

	private Paint paint = new Paint();

	protected WpEditView host;

	private Bitmap startHandleBitmap;

	private Bitmap endHandleBitmap;

	public SelectionPainter(WpEditView host) {
		this.host = host;
		startHandleBitmap = BitmapFactory.decodeResource(host.getResources(),
				R.drawable.a0000_select_control_wp);
		endHandleBitmap = startHandleBitmap;
	}

	private int insertRange(boolean reverse, long[] ranges, long start,
							long end, int startItem, int enditem, boolean leaveCaret) {
		int removeFrom = -1;

		if (leaveCaret) {
			caretType = host.getCaret().getMoveState();
		}
		else {
			caretType = 2;
		}

		if (startItem % 2 == 0) {
			ranges[startItem] = start;
			if (startItem + 2 < 2 * (ranges[0] + 1)) {
				if (end <= ranges[startItem + 2]) {
					ranges[startItem + 1] = end;
				}
				else {
					removeFrom = startItem + 2;
					if (enditem % 2 == 0) {
						ranges[startItem + 1] = end;
						for (int i = startItem + 2; i <= enditem + 1; i++) {
							ranges[i] = -1;
						}
					}
					else {
						ranges[startItem + 1] = end;
						for (int i = startItem + 2; i <= enditem; i++) {
							ranges[i] = -1;
						}
					}
				}
			}
			else {
				ranges[startItem + 1] = end;
			}
		}
		else if ((enditem - startItem) == 0) {
			if (caretType == 5) {
				ranges[startItem - 1] = start;
				ranges[startItem] = end;
			}
			else if (caretType == 6) {
				ranges[startItem + 1] = start;
				ranges[startItem + 2] = end;
			}
			else {
				boolean flag = false;
				for (int i = 1; i <= ranges[0]; i++) {
					if (start == ranges[i * 2 + 1]) {
						ranges[i * 2 + 1] = end;
						flag = true;
					} else if (end == ranges[i * 2]) {
						ranges[i * 2] = start;
						flag = true;
					}
				}

				if (!flag) {
					if (2 * (ranges[0] + 1) >= ranges.length) {
						ranges = growRanges(10);
					}

					long tmp1 = ranges[startItem + 1];
					long tmp2 = ranges[startItem + 2];

					ranges[0] += 1;
					for (int i = 2 * (int) (ranges[0]) - 1; i > startItem + 2; i--) {
						ranges[i + 2] = ranges[i];
					}

					if (startItem + 3 < 2 * (ranges[0] + 1)) {
						ranges[startItem + 3] = tmp1;
						ranges[startItem + 4] = tmp2;
					}

					ranges[startItem + 1] = start;
					ranges[startItem + 2] = end;
				}
			}
		}
		else if ((enditem - startItem) > 0 && (enditem - startItem) <= 2) {
			ranges[startItem + 1] = start;
			ranges[startItem + 2] = end;
		}
		else if (startItem == enditem + 1) {
			if (caretType == 3) {
				ranges[startItem] = start;
				ranges[enditem] = end;
			}
			else if (caretType == 4) {
				ranges[startItem + 1] = start;
				ranges[startItem + 2] = end;
			}
		}
		else {
			removeFrom = startItem + 3;
			if (enditem % 2 == 0) {
				ranges[startItem + 2] = end;
				for (int i = startItem + 3; i <= enditem + 1; i++) {
					ranges[i] = -1;
				}
			}
			else {
				ranges[startItem + 2] = end;
				for (int i = startItem + 3; i <= enditem; i++) {
					ranges[i] = -1;
				}
			}
			ranges[startItem + 1] = start;
		}

		return removeFrom;
	}

	/**
	 * Binary search for the slot of pos among the range boundaries.
	 */
	private int findRangeIndex(long[] list, long pos, boolean start) {
		boolean movedLow = false;
		boolean movedHigh = false;
		int high = ((int) list[0] + 1) * 2 - 1;
		int low = 2;
		int nextIndex = (high + 2) / 2;
		int index = 0;

		if (list[0] == 0) {
			high = 1;
		}
		else {
			if (list[0] != 1) {
				boolean found;
				while (true) {
					if (high == low + 1) {
						nextIndex = index;
						found = false;
						break;
					}

					if (pos > list[nextIndex]) {
						movedLow = true;
						low = nextIndex;
					}
					else {
						if (pos >= list[nextIndex]) {
							if (!start) {
								nextIndex--;
							}
							found = true;
							break;
						}
						movedHigh = true;
						high = nextIndex;
						nextIndex = index;
					}
					int middle = (low + high) / 2;
					index = nextIndex;
					nextIndex = middle;
				}

				if (movedLow && !movedHigh && !found) {
					if (start) {
						if (pos < list[high]) {
							high--;
						}
						return high;
					}
					if (pos <= list[high]) {
						high--;
					}
					return high;
				}
				if (!movedLow && movedHigh && !found) {
					if (start) {
						if (pos < list[2]) {
							return 1;
						}
						return 2;
					}
					if (pos <= list[2]) {
						return 1;
					}
					return 2;
				}
				return nextIndex;
			}

			if (start) {
				if (pos < list[2]) {
					high = 1;
				} else if (pos >= list[3]) {
					high = 3;
				} else {
					high = 2;
				}
			}
			else if (pos <= list[2]) {
				high = 1;
			} else if (pos > list[3]) {
				high = 3;
			} else {
				high = 2;
			}
		}
		return high;
	}

	private long resolveStart(boolean restart, long start, int startItem) {
		if (restart) {
			setLastTime(-1L);
		}

		long start1 = startItem % 2 == 0 ? start > lastTime && lastTime != -1L ? start
				: selectionRanges[startItem]
				: start;

		lastTime = start;

		return start1;
	}

	private Rectangle paintSegment(Graphics g2, long start, long end,
								   FloatRectangle bounds, TextRun run, float x, float y, float sc, boolean isSelectionStart, boolean isSelectionEnd) {

		if (start == end - 1 && EditOps.isAutoshapeRange(host, start, end)
				&& (host.getComponentType() == 0 || host.getComponentType() == 25
						|| MUtilities.getEditArea(start) == 5764607523034234880L)
				&& selectionRanges != null && selectionRanges[0] == 1 && selectionRanges[3] - selectionRanges[2] == 1) {
			return null;
		}

		Color color = g2.getColor();
		g2.setColor(highlightColor);
		int code = run.getPageCount();
		if (start == end - 1 && (code == 23 || code == 24)) {
			if (selectionRanges != null && selectionRanges[0] == 1 && selectionRanges[3] - selectionRanges[2] == 1) {
				return null;
			}
			Object clip = GraphicsState.saveState(g2);
			float width = run.getBoundsWidth();
			float height = run.getBoundsHeight();

			tempRect.x = (int) (x * sc);
			tempRect.y = (int) (y * sc);
			tempRect.width = (int) (width * sc);
			tempRect.height = (int) (height * sc);

			g2.clipRect(tempRect.x, tempRect.y, tempRect.width, tempRect.height);

			if (isBlinkActive()) {
				g2.setXORMode(Color.white);
			}

			g2.fillRect(tempRect.x, tempRect.y, tempRect.width, tempRect.height);

			addRect(run, sc, new Rectangle(tempRect));

			g2.setPaintMode();

			GraphicsState.restoreState(g2, clip);

			g2.setColor(color);
			return tempRect;
		}

		TextRun parent = run.getLastChild();
		while (parent != null && parent.getPageCount() != 3) {
			parent = parent.getLastChild();
		}

		if (parent != null && parent.getLastChild().getPageCount() == 26) {
			return null;
		}
		float leftExtent = run.getAscentOf((byte) 0);
		float topExtent = run.getAscentOf((byte) 1);
		float leftInset = 0f;
		float topInset = 0f;
		if (parent == null) {
			parent = run.getLastChild();
		}
		byte alignType = parent != null ? (byte) parent.getFormat() : 2;
		paragraphType = alignType;
		tempRect.x = (int) ((leftExtent + x) * sc);
		tempRect.y = (int) ((topExtent + y) * sc);
		long runStart = run.getStartOffset(host.getDocument());
		long runEnd = run.getEndOffset(host.getDocument());
		long parentStart = parent.getStartOffset(host.getDocument());
		long parentEnd = parent.getEndOffset(host.getDocument());

		PooledBorder border = null;
		if (parent.getStyle() instanceof PooledBorder) {
			border = (PooledBorder) parent.getStyle();
		}
		// getLastChild is a run's parent. A type-40 parent is a DecoratedTextRun (the runs laid out
		// in rows within one line, bracketed): its children are the rows (getRoot the first,
		// duplicate the last), updateRuler tells that it holds one row, and its own parent is the
		// line (BlockLayout, type 39).
		boolean floatingShape = run.getLastChild() != null && run.getLastChild().getPageCount() == 40;
		boolean isEndFloatingShape = false;
		boolean isStartFloatingShape = false;
		boolean inBox = run.getLastChild() != null && run.getLastChild().getPageCount() == 39;
		if (floatingShape) {
			DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
			TextRun wrapRun = run.getLastChild().getLastChild();
			if (!wrap.updateRuler() && wrap.getRoot() == run && parentStart == wrapRun.getStartOffset(host.getDocument())) {
				isStartFloatingShape = true;
			}
			if (!wrap.updateRuler() && wrap.duplicate() == run && parentEnd == wrapRun.getEndOffset(host.getDocument())) {
				isEndFloatingShape = true;
			}
			if (wrap.updateRuler() && parentEnd == wrapRun.getEndOffset(host.getDocument())) {
				isEndFloatingShape = true;
			}
			if (wrap.updateRuler() && parentStart == wrapRun.getStartOffset(host.getDocument())) {
				isStartFloatingShape = true;
			}
		} else if (run.getLastChild().getPageCount() == 3) {
			runStart = run.getStartOffset(host.getDocument());
			runEnd = run.getEndOffset(host.getDocument());
		} else if (run.getLastChild().getPageCount() == 39) {
			runStart = run.getLastChild().getStartOffset(host.getDocument());
			runEnd = run.getLastChild().getEndOffset(host.getDocument());
		}

		if (alignType != 2 && alignType != 3) {
			if (alignType == 1) {
				if (runEnd == parentEnd || isEndFloatingShape) {
					topInset = parent.getDescent() + (border != null ? border.getRightExtent() + border.insetTop : 0.0F);
					tempRect.x = (int) ((leftExtent + x - topInset) * sc);
				}
				if (runStart == parentStart || isStartFloatingShape) {
					leftInset = parent.getSpan() + (border != null ? border.getLeftExtent() + border.insetLeft : 0.0F);
				}
				tempRect.width = (int) ((run.getDescentOf((byte) 0) + leftExtent + x + topInset) * sc)
						- (int) ((leftExtent + x - leftInset) * sc);
				if (!inlineMode) {
					tempRect.width = (int) (tempRect.width - run.getSpan());
					tempRect.x = (int) (tempRect.x + run.getDescent());
				}
				if (inBox) {
					BlockLayout box = (BlockLayout) run.getLastChild();
					tempRect.x = (int) (tempRect.x - box.getDescent() * sc);
					tempRect.width = (int) ((box.getSpan() + box.getDescent()) * sc + tempRect.width);
				}
				if (floatingShape) {
					DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
					BlockLayout wrapBox = (BlockLayout) wrap.getLastChild();
					if (wrap.updateRuler()) {
						tempRect.x -= (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc);
						tempRect.width = (int) ((wrap.getDescentOf((byte) 0) + topInset + leftInset
								+ wrapBox.getDescent() + wrapBox.getSpan()) * sc);
					} else if (wrap.getRoot() == run) {
						tempRect.width = (int) ((wrap.getSpan() + wrapBox.getSpan()) * sc) + tempRect.width;
					} else {
						tempRect.x -= (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc);
						tempRect.width = (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc) + tempRect.width;
					}
				}
			} else {
				float edgeInset;
				if (runEnd != parentEnd && !isEndFloatingShape) {
					edgeInset = 0.0F;
				} else {
					edgeInset = (border != null ? border.getLeftExtent() + border.insetLeft : 0.0F) + parent.getSpan();
				}
				if (runStart == parentStart || isStartFloatingShape) {
					leftInset = parent.getDescent() + (border != null ? border.getRightExtent() + border.insetTop : 0.0F);
					tempRect.x = (int) ((leftExtent + x - leftInset) * sc);
				}
				tempRect.width = (int) ((run.getDescentOf((byte) 0) + leftExtent + x + edgeInset) * sc)
						- (int) ((leftExtent + x - leftInset) * sc);
				if (!inlineMode) {
					tempRect.width = (int) (tempRect.width - run.getDescent());
					tempRect.x = (int) (tempRect.x + run.getSpan());
				}
				if (inBox) {
					BlockLayout box = (BlockLayout) run.getLastChild();
					tempRect.x = (int) (tempRect.x - box.getDescent() * sc);
					tempRect.width = (int) ((box.getSpan() + box.getDescent()) * sc + tempRect.width);
				}
				if (floatingShape) {
					DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
					BlockLayout wrapBox = (BlockLayout) wrap.getLastChild();
					if (wrap.updateRuler()) {
						tempRect.x -= (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc);
						tempRect.width = (int) ((wrap.getDescentOf((byte) 0) + edgeInset + leftInset
								+ wrapBox.getDescent() + wrapBox.getSpan()) * sc);
					} else if (wrap.getRoot() == run) {
						tempRect.x -= (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc);
						tempRect.width = (int) ((wrap.getDescent() + wrapBox.getDescent()) * sc) + tempRect.width;
					} else {
						tempRect.width = (int) ((wrap.getSpan() + wrapBox.getSpan()) * sc) + tempRect.width;
					}
				}
			}
		} else {
			if (runEnd == parentEnd || isEndFloatingShape) {
				topInset = parent.getHeight() + (border != null ? border.getBottomExtent() + border.insetRight : 0.0F);
			}
			float edgeInset;
			if (runStart != parentStart && !isStartFloatingShape) {
				edgeInset = 0.0F;
			} else {
				edgeInset = (border != null ? border.getTopExtent() + border.insetLeft : 0.0F) + parent.getTop();
				tempRect.y = (int) ((topExtent + y - edgeInset) * sc);
			}
			tempRect.height = (int) ((run.getDescentOf((byte) 1) + topExtent + y + topInset) * sc)
					- (int) ((topExtent + y - edgeInset) * sc);
			if (!inlineMode) {
				tempRect.height = (int) (tempRect.height - run.getHeight());
				tempRect.y = (int) (tempRect.y + run.getTop());
			}
			if (inBox) {
				BlockLayout box = (BlockLayout) run.getLastChild();
				tempRect.y = (int) (tempRect.y - box.getTop() * sc);
				tempRect.height = (int) ((box.getHeight() + box.getTop()) * sc + tempRect.height);
			}
			if (floatingShape) {
				DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
				BlockLayout wrapBox = (BlockLayout) wrap.getLastChild();
				if (wrap.updateRuler()) {
					tempRect.y -= (int) ((wrap.getTop() + wrapBox.getTop()) * sc);
					tempRect.height = (int) ((wrap.getDescentOf((byte) 1) + topInset + edgeInset
							+ wrapBox.getTop() + wrapBox.getHeight()) * sc);
				} else if (wrap.getRoot() == run) {
					tempRect.y -= (int) ((wrap.getTop() + wrapBox.getTop()) * sc);
					tempRect.height = (int) ((wrap.getTop() + wrapBox.getTop()) * sc) + tempRect.height;
				} else {
					tempRect.height = (int) ((wrap.getHeight() + wrapBox.getHeight()) * sc) + tempRect.height;
				}
			}
		}

		TextRun child = run.getFirstChild();
		DocumentModel document = run.getTextSource();

		Composite composite = ((DecoratedGraphics) g2).getComposite();

		int transparency = Theme.overlayColor.getAlpha();
		CompositeFactory c = CompositeFactory.create(3, 0.15F);
		if (transparency != 255) {
			((DecoratedGraphics) g2).setComposite(c);
		}

		boolean b = true;
		while (child != null) {
			long st = child.getStartOffset(document);
			long ed = child.getEndOffset(document);

			if (st <= end && ed >= start) {
				st = Math.max(st, start);
				ed = Math.min(ed, end);

				if (!isInlineMode()) {
					char ch = host.getDocument().getChar(ed - 1);
					if (ch >= '\n' && ch <= '\u000f') {
						ed -= 1;
					}
				}
				FloatRectangle startBounds = run.getBoundsAt(st, false, ObjectFactory.getTextFactory());
				FloatRectangle bnd1 = run.getBoundsAt(ed, true, ObjectFactory.getTextFactory());
				FloatRectangle bnd;

				// bnd1 ends up as the leading bounds, bnd as the trailing one
				if (alignType != 2 && alignType != 3) {
					if (startBounds.top > bnd1.top) {
						bnd = startBounds;
					} else {
						bnd = bnd1;
						bnd1 = startBounds;
					}
				} else if (startBounds.left > bnd1.left) {
					bnd = startBounds;
				} else {
					bnd = bnd1;
					bnd1 = startBounds;
				}

				if (alignType != 2 && alignType != 3) {
					if (alignType == 1) {
						if (floatingShape) {
							DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
							float span = Math.max(((TextRun) wrap.getRoot()).getWrapExtent(),
									((TextRun) wrap.duplicate()).getWrapExtent());
							if (st == run.getStartOffset(document) && ed == run.getEndOffset(document)) {
								tempRect.y = (int) (y * sc);
								tempRect.height = (int) ((wrap.getDescentOf((byte) 1) - span) * sc);
							} else if (st == run.getStartOffset(document) && ed < run.getEndOffset(document)) {
								tempRect.y = (int) (y * sc);
								tempRect.height = (int) ((bnd.top + y) * sc) - tempRect.y;
							} else if (st > run.getStartOffset(document) && ed == run.getEndOffset(document)) {
								tempRect.y = (int) ((bnd1.top + y) * sc);
								tempRect.height = (int) ((wrap.getDescentOf((byte) 1) - bnd1.top - span) * sc);
							} else if (st > run.getStartOffset(document) && ed < run.getEndOffset(document)) {
								tempRect.y = (int) ((bnd1.top + y) * sc);
								tempRect.height = (int) ((bnd.top + y) * sc) - tempRect.y;
							}
						} else {
							tempRect.y = (int) ((bnd1.top + y) * sc);
							tempRect.height = (int) ((bnd.top + y) * sc) - tempRect.y;
						}
					} else if (floatingShape) {
						DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
						float span = Math.max(((TextRun) wrap.getRoot()).getWrapExtent(),
								((TextRun) wrap.duplicate()).getWrapExtent());
						if (st == run.getStartOffset(document) && ed == run.getEndOffset(document)) {
							tempRect.y = (int) (y * sc);
							tempRect.height = (int) ((wrap.getDescentOf((byte) 1) - span) * sc);
						} else if (st == run.getStartOffset(document) && ed < run.getEndOffset(document)) {
							tempRect.y = (int) ((bnd1.top + y) * sc);
							tempRect.height = (int) ((wrap.getDescentOf((byte) 1) - bnd1.top) * sc);
						} else if (st > run.getStartOffset(document) && ed == run.getEndOffset(document)) {
							tempRect.y = (int) (y * sc);
							tempRect.height = (int) (bnd.top * sc);
						} else if (st > run.getStartOffset(document) && ed < run.getEndOffset(document)) {
							tempRect.y = (int) ((bnd1.top + y) * sc);
							tempRect.height = (int) ((bnd.top + y) * sc) - tempRect.y;
						}
					} else {
						tempRect.y = (int) ((bnd1.top + y) * sc);
						tempRect.height = (int) ((bnd.top + y) * sc) - tempRect.y;
					}
				} else if (floatingShape) {
					DecoratedTextRun wrap = (DecoratedTextRun) run.getLastChild();
					float span = Math.max(((TextRun) wrap.getRoot()).getWrapExtent(),
							((TextRun) wrap.duplicate()).getWrapExtent());
					if (st == run.getStartOffset(document) && ed == run.getEndOffset(document)) {
						tempRect.x = (int) (x * sc);
						tempRect.width = (int) ((wrap.getDescentOf((byte) 0) - span) * sc);
					} else if (st == run.getStartOffset(document) && ed < run.getEndOffset(document)) {
						tempRect.x = (int) (x * sc);
						tempRect.width = (int) ((bnd.left + x) * sc) - tempRect.x;
					} else if (st > run.getStartOffset(document) && ed == run.getEndOffset(document)) {
						tempRect.x = (int) ((bnd1.left + x) * sc);
						tempRect.width = (int) ((wrap.getDescentOf((byte) 0) - bnd1.left - span) * sc);
					} else if (st > run.getStartOffset(document) && ed < run.getEndOffset(document)) {
						tempRect.x = (int) ((bnd1.left + x) * sc);
						tempRect.width = (int) ((bnd.left + x) * sc) - tempRect.x;
					}
				} else {
					tempRect.x = (int) ((bnd1.left + x) * sc);
					tempRect.width = (int) ((bnd.left + x) * sc) - tempRect.x;
				}

				if (isBlinkActive()) {
					g2.setXORMode(Color.white);
				}

				addRect(run, sc, new Rectangle(tempRect));

				g2.fillRect(tempRect.x, tempRect.y, tempRect.width, tempRect.height);

				g2.setPaintMode();

				if (!host.isWriteFlagSet()) {
					boolean isTextAreaType = EditOps.isTextAreaType(host.getComponentType());
					boolean isLineBreakKey = ContentTypes.isPresentation(host.getComponentType());
					if ((st == selectionRanges[2] && st == start) || (runStart == selectionRanges[2] && b)) {
						startHandleRect = new Rectangle(tempRect);

						if (isTextAreaType || isLineBreakKey) {
							Color handleColor = g2.getColor();
							((DecoratedGraphics) g2).setComposite(composite);
							Object clip = GraphicsState.saveState(g2);
							Rectangle clipRect = g2.getClipBounds();
							GraphicsState.setClipRect(g2,
									clipRect.x - 100, clipRect.y - 100,
									clipRect.width + 200,
									clipRect.height + 200);
							g2.setColor(new Color(0x74CD));
							int width = isTextAreaType ? startHandleBitmap
									.getWidth() : (int) (startHandleBitmap
									.getWidth() * 0.75);
							int height = isTextAreaType ? startHandleBitmap
									.getHeight() : (int) (startHandleBitmap
									.getHeight() * 0.75);

							int sx = tempRect.x;

							if (alignType != 2 && alignType != 3 && alignType != 0) {
								if (alignType == 1 && tempRect.width > 0) {
									int newValue0 = Math.max(sx - 2, 1);
									addRect(run, sc, new Rectangle(newValue0, tempRect.y - 1, tempRect.width, 3));
									g2.fillRect(newValue0, tempRect.y - 1, tempRect.width, 3);

									startHandleBounds.setBounds(newValue0 - width,
											tempRect.y + tempRect.height, width, height);
									applyShapeOffset(run, sc, startHandleBounds);
								}
							} else {
								int newValue0 = Math.max(sx - 1, 1);
								if (tempRect.height > 0) {
									addRect(run, sc, new Rectangle(newValue0, tempRect.y, 3, tempRect.height));
									g2.fillRect(newValue0, tempRect.y, 3, tempRect.height);

									startHandleBounds.setBounds(newValue0 - width,
											tempRect.y + tempRect.height, width, height);
									applyShapeOffset(run, sc, startHandleBounds);
								}
							}
							((DecoratedGraphics) g2).setComposite(c);
							GraphicsState.restoreState(g2, clip);
							g2.setColor(handleColor);
						}
					}
					if ((end == selectionRanges[(int) selectionRanges[0] * 2 + 1] && ed == end)
							|| (child.getNext() != null && (child.getNext().getStartOffset(document) > end
									|| child.getNext().getEndOffset(document) < start))) {
						endHandleRect = new Rectangle(tempRect.x + tempRect.width,
								tempRect.y, tempRect.width, tempRect.height);

						if (isTextAreaType || isLineBreakKey) {
							Color handleColor = g2.getColor();
							((DecoratedGraphics) g2).setComposite(composite);
							Object clip = GraphicsState.saveState(g2);
							Rectangle clipRect = g2.getClipBounds();
							GraphicsState.setClipRect(g2, clipRect.x - 100, clipRect.y - 100, clipRect.width + 200, clipRect.height + 200);

							g2.setColor(new Color(0x74CD));
							int width = isTextAreaType ? endHandleBitmap.getWidth() : (int) (endHandleBitmap.getWidth() * 0.75);
							int height = isTextAreaType ? endHandleBitmap.getHeight() : (int) (endHandleBitmap.getHeight() * 0.75);

							if (alignType != 2 && alignType != 3 && alignType != 0) {
								if (alignType == 1) {
									addRect(run, sc, new Rectangle(tempRect.x, tempRect.y + tempRect.height - 1, tempRect.width, 3));
									g2.fillRect(tempRect.x, tempRect.y + tempRect.height - 1, tempRect.width, 3);
								}
							} else if (tempRect.height > 0) {
								addRect(run, sc, new Rectangle(tempRect.x + tempRect.width - 1,
										tempRect.y, 3, tempRect.height));
								g2.fillRect(tempRect.x + tempRect.width - 1, tempRect.y,
										3, tempRect.height);

								endHandleBounds.setBounds(tempRect.x + tempRect.width,
										tempRect.y + tempRect.height, width, height);
								applyShapeOffset(run, sc, endHandleBounds);
							}
							((DecoratedGraphics) g2).setComposite(c);
							GraphicsState.restoreState(g2, clip);
							g2.setColor(handleColor);
						}
					}
				}
				bnd1.recycle();
				bnd.recycle();
			}
			child = child.getNext();
			b = false;
		}

		g2.setColor(color);

		((DecoratedGraphics) g2).setComposite(composite);
		return tempRect;
	}

	private void shiftRanges(int start) {
		int limit = (int) (2 * (selectionRanges[0] + 1));
		for (; start < limit; start += 2) {
			selectionRanges[start] = selectionRanges[start + 2];
			selectionRanges[start + 1] = selectionRanges[start + 3];
		}

		selectionRanges[limit] = -1;
		selectionRanges[limit + 1] = -1;
	}

	private void addRect(TextRun run, float scale, Rectangle rect1) {
		applyShapeOffset(run, scale, rect1);
		rectList.add(rect1);
	}

	private void updateCaretRange(boolean reverse, long start, long end) {
		if (reverse) {
			zoom = host.getZoom();
		}

		if (isHidden()) {
			refreshViewNow();
		} else if (EditOps.isHeaderType(host.getComponentType())) {
			refreshViewNow();
		} else {
			DocumentModel document = host.getDocument();
			if (start == 0 && end == host.getDocument().getAreaEndOffset(0)) {
				refreshViewNow();
				return;
			}

			ShapeTextObject textObject = host.getTextObject();

			// either end inside a table (CellMerge.containsTable: the same (document, offset) test
			// MouseHandler and RevisionCommentLayout make): the whole view is repainted
			if (CellMerge.containsTable(document, start) || CellMerge.containsTable(document, end - 1)) {
				refreshViewNow();
			} else if (textObject != null && textObject.isEditing()) {
				if (EditOps.isTextAreaType(host.getComponentType())) {
					ShapeObject shape = textObject.getShape();
					if (ShapeQuery.needsFullRepaint(shape)) {
						refreshViewNow();
					} else {
						Bounds realEditRect = WPShapeUtil.getRealEditRect(host, shape, host.getCaret().getCaretPoint());
						host.invalidateRect((int) realEditRect.getX(), (int) realEditRect.getY(),
								(int) realEditRect.getWidth(), (int) realEditRect.getHeight());
					}
				} else {
					refreshViewNow();
				}
			} else {
				if (reverse) {
					int areaType = EditOps.getAreaType(start);
					if (areaType != 1 && areaType != 2) {
						areaMode = false;
					} else {
						areaMode = true;
					}
				}
				DocElement startsegment = EditOps.getSectionAtOffset(host, end);
				if (startsegment == null) {
					refreshViewNow();
					return;
				}

				textDirection = document.getAttributeStyleManager().getTextDirection(startsegment);
				DocElement endsegment = document.getSection(end);
				DocElement startnextSegment = document.getSection(start);

				if (startnextSegment != null) {
					if (startnextSegment != endsegment) {
						refreshViewNow();
						return;
					}
					if (document.getAttributeStyleManager().getColumnCount(startnextSegment) > 1
							&& TextLayout.getColumnIndex(host, start, false) != TextLayout.getColumnIndex(host, end, true)) {
						refreshViewNow();
						return;
					}
				}

				if (endsegment == null) {
					refreshViewNow();
					return;
				}
				if (document.getAttributeStyleManager().getColumnCount(endsegment) > 1
						&& TextLayout.getColumnIndex(host, start, false) != TextLayout.getColumnIndex(host, end, true)) {
					refreshViewNow();
					return;
				}

				TextRun runpara1 = TextLayout.getNodeAt(host, start, false);
				TextRun runpara2 = TextLayout.getNodeAt(host, end, false);
				if (runpara1 == null || runpara2 == null || runpara1 != runpara2) {
					refreshViewNow();
					return;
				}

				if (host.getComponentType() == 8 || host.getComponentType() == 1
						|| host.getComponentType() == 2 || host.getComponentType() == 11) {
					textDirection = 0;
				}

				endRect = null;
				if (areaMode) {
					textDirection = 0;
					Point2D.Float loc = host.getCaret().getCaretPoint();
					startRect = TextLayout.layoutRun(host, start, false);
					endRect = TextLayout.layoutRun(host, end, true);
					caretRect = TextLayout.getPageRectAtPoint(loc.x, loc.y, caretRect, host);
					runpara1 = TextLayout.findMainAt(host, loc.x / zoom, loc.y / zoom);
				} else {
					startRect = TextLayout.findRunAt(host, start, false);
					endRect = TextLayout.findRunAt(host, end, true);
				}

				if (startRect != null && endRect != null) {
					startPoint = EditHelper.computeEndpoint(areaMode, textDirection, startRect, startBase, startPoint, runpara1);
					endPoint = EditHelper.computeEndpoint(areaMode, textDirection, endRect, endBase, endPoint, runpara1);

					if (startPoint == null || endPoint == null) {
						host.repaintArea(host.getVisibleRect());
					} else {
						if (textDirection == 0 || textDirection == 4) {
							dirtyRect.x = 0;
							dirtyRect.y = (int) ((startPoint.top - 3.0F) * zoom);
							dirtyRect.width = host.getWidth();
							dirtyRect.height = (int) ((Math.abs(endPoint.top - startPoint.top) + endPoint.height + 6.0F) * zoom);
						} else if (textDirection == 2) {
							dirtyRect.x = (int) ((startPoint.left - 3.0F) * zoom);
							dirtyRect.y = 0;
							dirtyRect.width = (int) ((Math.abs(endPoint.left - startPoint.left) + endPoint.width + 6.0F) * zoom);
							dirtyRect.height = host.getHeight();
						} else {
							dirtyRect.y = 0;
							dirtyRect.x = (int) ((endPoint.left - 3.0F) * zoom);
							dirtyRect.width = (int) ((Math.abs(startPoint.left - endPoint.left) + startPoint.width + 6.0F) * zoom);
							dirtyRect.height = host.getHeight();
						}

						host.repaintArea(dirtyRect);
					}
				} else {
					refreshViewNow();
				}
			}
		}
	}

	private void updateSelection(boolean restart, boolean backward,
								 long start, long end, int startItem, int endItem) {
		if (backward) {
			pendingUpdate = true;

			if (restart) {
				cursorPos = resolveEnd(restart, end, endItem);
				pendingEnd = end;
				pendingStart = start;
			}

			if (pendingEnd < end) {
				pendingEnd = end;
				cursorPos = end;
			}

			anchorPos = resolveStart(restart, start, startItem);
		} else if (start == end) {
			if (pendingUpdate) {
				anchorPos = start;
			}
			else {
				cursorPos = end;
			}
		}
		else {
			pendingUpdate = false;
			if (restart) {
				anchorPos = resolveStart(restart, start, startItem);
				pendingStart = start;
				pendingEnd = end;
			}

			if (pendingStart > start) {
				pendingStart = start;
				anchorPos = start;
			}
			cursorPos = resolveEnd(restart, end, endItem);
		}

		if (anchorPos > cursorPos) {
			long tmp = anchorPos;
			anchorPos = cursorPos;
			cursorPos = tmp;
		}
		if (anchorPos != cursorPos) {
			updateCaretRange(restart, anchorPos, cursorPos);
		}

		if (backward) {
			cursorPos = start;
		}
		else {
			if (start == end) {
				cursorPos = end;
			}
			anchorPos = end;
		}
	}

	private void compactRanges(long[] ranges, int from) {
		int found = -1;
		for (int i = from + 2; i <= 2 * (ranges[0] + 1) - 1; i += 2) {
			if (ranges[i] != -1) {
				found = i;
				break;
			}
		}
		if (found != -1) {
			for (int i = found; i <= 2 * (ranges[0] + 1) - 1; i++) {
				ranges[i - (found - from)] = ranges[i];
				ranges[i] = -1;
			}
			ranges[0] -= (long) ((found - from) / 2);
		} else {
			ranges[0] -= (2 * (ranges[0] + 1) - from) / 2;
		}
	}

	private int updateRange(boolean reverse, long[] ranges, long start, long end, int startItem, int enditem, boolean leaveCaret) {
		int removeFrom = -1;
		if (leaveCaret) {
			caretType = host.getCaret().getMoveState();
		}
		else {
			caretType = 2;
		}
		if (startItem % 2 == 0) {
			if (startItem + 2 < 2 * (ranges[0] + 1)) {
				if (end <= ranges[startItem + 2]) {
					if (enditem % 2 != 0) {
						ranges[startItem + 1] = end;
					}
				}
				else {
					removeFrom = startItem + 2;
					if (enditem % 2 == 0) {
						ranges[startItem + 1] = ranges[enditem + 1];
						for (int i = startItem + 2; i <= enditem + 1; i++) {
							ranges[i] = -1;
						}
					}
					else {
						ranges[startItem + 1] = end;
						for (int i = startItem + 2; i <= enditem; i++) {
							ranges[i] = -1;
						}
					}
				}
			}
			else if (end > ranges[startItem + 1]) {
				ranges[startItem + 1] = end;
			}
		}
		else if ((enditem - startItem) == 0) {
			if (caretType == 5) {
				ranges[startItem - 1] = start;
				ranges[startItem] = end;
			}
			else if (caretType == 6) {
				ranges[startItem + 1] = start;
				ranges[startItem + 2] = end;
			}
			else {
				if (2 * (ranges[0] + 1) >= ranges.length) {
					ranges = growRanges(10);
				}

				long tmp1 = ranges[startItem + 1];
				long tmp2 = ranges[startItem + 2];

				ranges[0] += 1;
				for (int i = 2 * (int) (ranges[0]) - 1; i > startItem + 2; i--) {
					ranges[i + 2] = ranges[i];
				}

				if (startItem + 3 < 2 * (ranges[0] + 1)) {
					ranges[startItem + 3] = tmp1;
					ranges[startItem + 4] = tmp2;
				}

				ranges[startItem + 1] = start;
				ranges[startItem + 2] = end;
			}
		}
		else if ((enditem - startItem) > 0 && (enditem - startItem) <= 2) {
			ranges[startItem + 1] = start;
			if ((enditem - startItem) == 2)
				ranges[startItem + 2] = end;
			else
				ranges[startItem + 2] = ranges[enditem + 1];
		}
		else if (startItem == enditem + 1) {
			if (caretType == 3) {
				ranges[startItem] = start;
				ranges[enditem] = end;
			}
			else if (caretType == 4) {
				ranges[startItem + 1] = start;
				ranges[startItem + 2] = end;
			}
		}
		else {
			removeFrom = startItem + 3;
			if (enditem % 2 == 0) {
				ranges[startItem + 2] = ranges[enditem + 1];
				for (int i = startItem + 3; i <= enditem + 1; i++) {
					ranges[i] = -1;
				}
			}
			else {
				ranges[startItem + 2] = end;
				for (int i = startItem + 3; i <= enditem; i++) {
					ranges[i] = -1;
				}
			}

			ranges[startItem + 1] = start;
		}
		return removeFrom;
	}

	private long resolveEnd(boolean restart, long end, int endItem) {
		if (restart) {
			setLastOffset(-1L);
		}
		long end1 = endItem % 2 == 0 ? end >= lastOffset ? selectionRanges[endItem + 1] : end
				: end;
		lastOffset = end;

		return end1;
	}

	private void applyShapeOffset(TextRun run, float scale, Rectangle rect) {
		for (TextRun node = run.getLastChild(); node != null; node = node.getLastChild()) {
			if (rect != null && node instanceof OffsetView) {
				rect.x = (int) (rect.x + node.getOffsetX() * scale);
				rect.y = (int) (rect.y + node.getOffsetY() * scale);
			}
		}
	}

	private long[] growRanges(int size) {
		long[] newRanges = new long[selectionRanges.length + size];
		System.arraycopy(selectionRanges, 0, newRanges, 0, selectionRanges.length);
		selectionRanges = newRanges;
		return newRanges;
	}

	private void mergeRanges(long[] ranges) {
		for (int i = 2; i < 2 * (ranges[0] + 1); i += 2) {
			if ((ranges[i] == ranges[i + 1]) && (ranges[i] != -1)) {
				boolean flag = true;
				for (int j = i + 2; j < 2 * (ranges[0] + 1); j += 2) {
					if (ranges[j] != ranges[j + 1]) {
						flag = false;
						ranges[i] = ranges[j];
						ranges[i + 1] = ranges[j + 1];
						ranges[j] = -1;
						ranges[j + 1] = -1;
						i = j;
					}
				}

				if (flag) {
					ranges[i] = -1;
					ranges[i + 1] = -1;
				}
				ranges[0] -= 1;
			}
		}
	}

	private Rectangle getHandleRect(boolean start) {
		Rectangle rectangle = new Rectangle(0, 0, 0, 0);
		if (selectionRanges[0] == 0 || endHandleRect == null) {
			host.getMouseManager().getController().getState().setState(-1);
			return rectangle;
		}
		float scale = host.getZoom();
		FloatRectangle bounds = ObjectFactory.getTextFactory();
		Point2D.Float loc = host.getCaret().getCaretPoint();
		bounds.setRect(0, 0, 0, 0);
		float x = loc.x / scale;
		float y = loc.y / scale;
		Point2D.Point2 point2d = new Point2D.Point2(x, y);
		FloatRectangle newBounds = host.getUI().getSelection().getRangeRect(
				selectionRanges[(int) selectionRanges[0] * 2 + 1], start, point2d, bounds);

		int x1 = (int) newBounds.left;
		int y1 = (int) newBounds.top;
		int width = (int) newBounds.width;
		int height = (int) newBounds.height;

		Rectangle newRect = new Rectangle(x1, y1, width, height);

		if (paragraphType == 1) {
			rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height / 2, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
		} else if (paragraphType == 0) {
			rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height / 2, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
		} else {
			rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height / 2, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
		}

		return rectangle;
	}

	private void resetHandleBounds() {
		startHandleBounds.setBounds(0, 0, 0, 0);
		endHandleBounds.setBounds(0, 0, 0, 0);
	}

	private Rectangle getStartHandleRect() {
		Rectangle rectangle = new Rectangle(0, 0, 0, 0);
		if (selectionRanges[0] == 0 || startHandleRect == null) {
			host.getMouseManager().getController().getState().setState(-1);
			return rectangle;
		}
		float scale = host.getZoom();
		FloatRectangle bounds = ObjectFactory.getTextFactory();
		Point2D.Float loc = host.getCaret().getCaretPoint();
		float x = loc.x / scale;
		float y = loc.y / scale;
		Point2D.Point2 point2d = new Point2D.Point2(x, y);
		FloatRectangle newBounds = host.getUI().getSelection().getRangeRect(
				selectionRanges[2], false, point2d, bounds);

		int x1 = (int) newBounds.left;
		int y1 = (int) newBounds.top;
		int width = (int) newBounds.width;
		int height = (int) newBounds.height;

		Rectangle newRect = new Rectangle(x1, y1, width, height);
		rectangle = newRect;
		if (endHandleRect != null) {
			if (paragraphType == 1) {
				rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
			} else if (paragraphType == 0) {
				rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
			} else {
				rectangle = new Rectangle(newRect.x - 40, newRect.y + newRect.height, 80, (int) (endHandleRect.height / scale / 2.0f) + 50);
			}
		}
		return rectangle;
	}

	@Override
	public void initialize() {
		selectionRanges = new long[10];
		setHighlightColor(new Color(0x74CD));
	}

	public void setLastTime(long time) {
		lastTime = time;
	}

	public void drawHandles(Canvas canvas) {
		DecoratedGraphics g2 = (DecoratedGraphics) DecoratedGraphics.create3(host.getContext(), canvas);

		if (getOffsets() != null && getOffsets()[0] != 0 && !SystemConfig.CMCC) {
			if (startHandleBounds.x != 0 || startHandleBounds.y != 0 || startHandleBounds.width != 0
					|| startHandleBounds.height != 0)
				g2.drawBitmapScaled(startHandleBitmap, startHandleBounds.x,
						startHandleBounds.y, startHandleBounds.width,
						startHandleBounds.height, new Paint());
			if (endHandleBounds.x != 0 || endHandleBounds.y != 0
					|| endHandleBounds.width != 0
					|| endHandleBounds.height != 0)
				g2.drawBitmapScaled(endHandleBitmap, endHandleBounds.x,
						endHandleBounds.y, endHandleBounds.width,
						endHandleBounds.height, new Paint());
		}
		g2.dispose();
	}

	@Override
	public void setHighlightColor(Color color) {
		highlightColor = color;
	}

	@Override
	public void paintSelection(Graphics g2, long start, long end, FloatRectangle bounds, TextRun run, float x, float y, float scale) {
		// nothing is painted while the view is in ink marking mode (as the mouse handler leaves
		// the text menus out then)
		boolean inkMode = host.getMediator() != null && host.getMediator().getView() != null
				&& host.getMediator().getView().isInkMark();
		if (inkMode || suspendPaint || (SystemConfig.CMCC && !MainApp.getInstance().showHiggLight())) {
			return;
		}

		if (selectionLevel() != -1 || !isEnabled() || !host.isActive() || selectionRanges == null) {
			return;
		}
		if (run.getLastChild().getLastChild() instanceof RevisionView) {
			RevisionView change = (RevisionView) run.getLastChild().getLastChild();
			byte type = (byte) change.getType();
			if (type != 1 && type != 2) {
				return;
			}
			long s = change.getStartOffset(host.getDocument());
			long e = change.getEndOffset(host.getDocument());
			for (int i = (int) selectionRanges[0]; i > 0; i--) {
				if ((selectionRanges[2 * i] < s && selectionRanges[2 * i + 1] > e)
						|| (selectionRanges[2 * i] == s && selectionRanges[2 * i + 1] > e)
						|| (selectionRanges[2 * i] < s && selectionRanges[2 * i + 1] == e)) {
					return;
				}
			}
		}

		for (int i = (int) selectionRanges[0]; i > 0; i--) {
			if ((start < selectionRanges[2 * i] && end > selectionRanges[2 * i]) || (start >= selectionRanges[2 * i] && start < selectionRanges[2 * i + 1])) {
				if (FormatToggler.isRangeCovered(host.getDocument(), run, start, end, selectionRanges[2 * i], selectionRanges[2 * i + 1])) {
					Rectangle paintSegmentOf = paintSegment(g2, start, end, bounds, run, x, y, scale, start <= selectionRanges[2 * i], end >= selectionRanges[2 * i + 1]);
					if (paintSegmentOf == null) {
						continue;
					}
					if (!host.isWriteFlagSet()) {
						boolean isTextAreaType = EditOps.isTextAreaType(host
								.getComponentType());
						boolean isLineBreakKey = ContentTypes.isPresentation(host
								.getComponentType());
						if (start == selectionRanges[2]) {
							startHandleRect = new Rectangle(paintSegmentOf);

							if (isTextAreaType || isLineBreakKey) {
								int width = isTextAreaType ? startHandleBitmap
										.getWidth() : (int) (startHandleBitmap
										.getWidth() * 0.75);
								int height = isTextAreaType ? startHandleBitmap
										.getHeight() : (int) (startHandleBitmap
										.getHeight() * 0.75);
								Color color = g2.getColor();
								Object clip = GraphicsState.saveState(g2);
								Rectangle clipRect = g2.getClipBounds();
								GraphicsState.setClipRect(g2,
										clipRect.x - 10, clipRect.y - 10,
										clipRect.width + 50,
										clipRect.height + 50);

								g2.setColor(new Color(0x74CD));

								if (paintSegmentOf.height > 0) {
									g2.fillRect(paintSegmentOf.x + 5,
											paintSegmentOf.y, 3,
											paintSegmentOf.height);
								}

								if (isTextAreaType) {
									startHandleBounds.setBounds(
											startHandleRect.x - 10,
											startHandleRect.y - 10,
											width, height);
									applyShapeOffset(run, scale,
											startHandleBounds);
								} else {
									startHandleBounds.setBounds(
											startHandleRect.x - 6,
											startHandleRect.y - 7,
											width, height);
									applyShapeOffset(run, scale,
											startHandleBounds);
								}
								g2.setColor(color);
								GraphicsState.restoreState(g2, clip);
							}
						}

						if (end == selectionRanges[(int) selectionRanges[0] * 2 + 1]) {
							endHandleRect = new Rectangle(paintSegmentOf.x + paintSegmentOf.width,
									paintSegmentOf.y, paintSegmentOf.width, paintSegmentOf.height);

							if (isTextAreaType || isLineBreakKey) {
								int width = isTextAreaType ? endHandleBitmap
										.getWidth() : (int) (endHandleBitmap
										.getWidth() * 0.75);
								int height = isTextAreaType ? endHandleBitmap
										.getHeight() : (int) (endHandleBitmap.getHeight() * 0.75);
								Color color = g2.getColor();
								Object clip = GraphicsState.saveState(g2);

								Rectangle clipRect = g2.getClipBounds();
								GraphicsState.setClipRect(g2,
										clipRect.x - 10, clipRect.y - 10,
										clipRect.width + 50,
										clipRect.height + 50);

								g2.setColor(new Color(0x74CD));

								if (paintSegmentOf.height > 0) {
									g2.fillRect(paintSegmentOf.x
													+ paintSegmentOf.width - 5,
											paintSegmentOf.y, 3, paintSegmentOf.height);
								}

								if (isTextAreaType) {
									endHandleBounds.setBounds(
											endHandleRect.x - 20,
											endHandleRect.y
													+ endHandleRect.height - 20,
											width, height);
									applyShapeOffset(run, scale, endHandleBounds);
								} else {
									endHandleBounds.setBounds(
											endHandleRect.x - 16,
											endHandleRect.y
													+ endHandleRect.height - 16,
											width, height);
									applyShapeOffset(run, scale,
											endHandleBounds);
								}
								g2.setColor(color);
								GraphicsState.restoreState(g2, clip);
							}
						}
					}
					continue;
				}
				long selectionStart, selecdtionEnd;
				if (start >= selectionRanges[i * 2]) {
					selectionStart = start;
				} else {
					selectionStart = selectionRanges[i * 2];
				}

				if (end >= selectionRanges[i * 2 + 1]) {
					selecdtionEnd = selectionRanges[i * 2 + 1];
				} else {
					selecdtionEnd = end;
				}
				if (!host.isEnterHighlight()) {
					String lastChar = host.getTextString(selecdtionEnd - 1, 1);
					if (lastChar != null) {
						char ch = lastChar.charAt(0);
						if (ch == '\n' || ch == '\r') {
							selecdtionEnd = selecdtionEnd - 1;
						}
					}
				}
				paintSegment(g2, selectionStart, selecdtionEnd,
						bounds, run, x, y, scale, start <= selectionRanges[i * 2], end >= selectionRanges[i * 2 + 1]);
			}
		}
	}

	@Override
	public void setEnabled(boolean on) {
		enabled = on;
	}

	@Override
	public void select(boolean reversed, long start, long end, boolean multiple, boolean leaveCaret) {
		suspendPaint = false;
		int i = 2;
		try {
			startHandleRect = null;
			endHandleRect = null;
			boolean reversed1 = false;
			long rangeEnd;
			if (end < start) {
				reversed1 = true;
				rangeEnd = start;
			} else {
				rangeEnd = end;
				end = start;
			}

			int startIndex = findRangeIndex(selectionRanges, end, true);
			int endIndex = findRangeIndex(selectionRanges, rangeEnd, false);

			updateSelection(reversed, reversed1, end, rangeEnd, startIndex, endIndex);
			int remove;
			if (multiple) {
				remove = updateRange(reversed1, selectionRanges, end, rangeEnd, startIndex, endIndex, leaveCaret);
			}
			else {
				remove = insertRange(reversed1, selectionRanges, end, rangeEnd, startIndex, endIndex, leaveCaret);
			}

			if (remove != -1) {
				compactRanges(selectionRanges, remove);
			}
			mergeRanges(selectionRanges);
		} catch (Exception e) {
			for (; i < selectionRanges.length; i++) {
				selectionRanges[i] = -1;
			}
			selectionRanges[0] = 0;
		}
		clearRects();
		resetHandleBounds();

		host.setSelect(true);
	}

	@Override
	public void setSelectionRects(boolean lvl, FloatRectangle[] rects, int level) {
		selectionLevel = level;
		selectionRects = rects;

		if (previousRects != null) {
			for (int i = 0; i < previousRects.length; i++) {
				host.invalidateRect((int) previousRects[i].left, (int) previousRects[i].top,
						(int) (previousRects[i].width + 2.0F), (int) (previousRects[i].height + 2.0F));
			}
		}

		if (rects != null) {
			for (int i = 0; i < rects.length; i++) {
				host.invalidateRect((int) rects[i].left, (int) rects[i].top, (int) rects[i].width + 2, (int) rects[i].height + 2);
			}
		}

		previousRects = rects;
		if (rects != null) {
			float zoomFactor = ZoomController.getZoomFactor(host);
			int[] dimensions = {rects.length, 2};
			handlePoints = (int[][]) Array.newInstance(int.class, dimensions);
			Rectangle rectangle = new Rectangle();
			for (int i = 0; i < rects.length; i++) {
				rectangle = TextLayout.getPageRectAtPoint(rects[i].left, rects[i].top, rectangle, host);
				handlePoints[i][0] = (int) (rectangle.getX() * zoomFactor);
				handlePoints[i][1] = (int) (rectangle.getY() * zoomFactor);
			}
		}
		else {
			handlePoints = null;
		}
	}

	@Override
	public void setSelectionRanges(long[] ranges) {
		startHandleRect = null;
		endHandleRect = null;
		if (ranges == null) {
			if (selectionRanges != null && selectionRanges[0] > 0) {
				for (int i = 2; i < 2 * (selectionRanges[0] + 1); i++) {
					selectionRanges[i] = -1;
				}
				selectionRanges[0] = 0;
			}
		} else {
			if (selectionRanges == null || selectionRanges.length != ranges.length) {
				selectionRanges = new long[ranges.length];
			}

			System.arraycopy(ranges, 0, selectionRanges, 0, selectionRanges.length);
		}
		clearRects();
		resetHandleBounds();
		host.setSelect(true);
	}

	public void updateSelectionRects(FloatRectangle[] rects, int level) {
		selectionRects = rects;
		selectionLevel = level;
	}

	/*
	 * The touch state of the view's touch handler (MouseState.getState: TouchHandler.setState, the
	 * state MouseHandler reads on release) records a handle hit: 81 the start handle, 82 the end
	 * handle, -1 none.
	 */
	@Override
	public boolean hitTestHandles(float x, float y, boolean reversed) {
		boolean result = true;

		if (getStartHandleRect().contains(x / zoom, y / zoom)) {
			host.getMouseManager().getController().getState().setState(81);
			if (!reversed) {
				host.getCaret().setDot(host.getSelectionEnd());
			}
		} else if (getHandleRect(true).contains(x / zoom, y / zoom)) {
			host.getMouseManager().getController().getState().setState(82);
			if (!reversed) {
				host.getCaret().setDot(host.getSelectionStart());
			}
		} else if (getHandleRect(false).contains(x / zoom, y / zoom)) {
			host.getMouseManager().getController().getState().setState(82);
			if (!reversed) {
				host.getCaret().setDot(host.getSelectionStart());
			}
		} else {
			host.getMouseManager().getController().getState().setState(-1);
			result = false;
		}
		return result;
	}

	@Override
	public void release() {
		selectionRanges = null;
		highlightColor = null;
	}

	public void setLastOffset(long rng) {
		lastOffset = rng;
	}

	@Override
	public void setBlinkEnabled(boolean status) {
		blinkEnabled = status;
	}

	@Override
	public void replaceSelectionRanges(long[] offsets) {
		startHandleRect = null;
		endHandleRect = null;
		if (offsets == null) {
			selectionRanges = null;
		} else {
			if (selectionRanges == null || selectionRanges.length != offsets.length) {
				selectionRanges = new long[offsets.length];
			}

			System.arraycopy(offsets, 0, selectionRanges, 0,
					selectionRanges.length);
		}

		invalidate();
		clearRects();
		resetHandleBounds();
		host.setSelect(true);
	}

	/**
	 * Drops the highlighted ranges and repaints them away; unlike clearSelection the caret and
	 * its mark stay where they are.
	 */
	@Override
	public void flushPaint() {
		startHandleRect = null;
		endHandleRect = null;
		if (selectionRanges != null && selectionRanges[0] > 0) {
			for (int i = 2; i < 2 * (selectionRanges[0] + 1); i++) {
				selectionRanges[i] = -1;
			}
			selectionRanges[0] = 0;
			invalidate();
		}
		resetPending();
		clearRects();
		resetHandleBounds();
	}

	@Override
	public void clearSelection() {
		startHandleRect = null;
		endHandleRect = null;
		if (selectionRanges != null && selectionRanges[0] > 0) {
			for (int i = 2; i < 2 * (selectionRanges[0] + 1); i++) {
				selectionRanges[i] = -1;
			}
			selectionRanges[0] = 0;

			WPCaret caret = (WPCaret) host.getCaret();

			caret.setByteValue((byte) 2);
			caret.clearMark();

			long off = caret.getDot();
			long arean = host.getDocument().getAreaEndOffset(off);
			if (off >= arean) {
				off = arean - 1;
			}

			caret.setMark(off, true);
			caret.setDot(off);
			caret.setAnchor(caret.getDot());

			resetPending();
			invalidate();
		}
		clearRects();
		resetHandleBounds();

		host.setSelect(false);
	}

	@Override
	public void setInlineMode(boolean noVisible) {
		inlineMode = noVisible;
	}

	public void removeRanges(long[] ranges) {
		startHandleRect = null;
		endHandleRect = null;
		if (ranges != null) {
			int count = (int) (selectionRanges[0] + 1);
			count *= 2;

			for (int k = 0; k < ranges.length; k += 2) {
				for (int i = 2; i < count; i += 2) {
					if (selectionRanges[i] == ranges[k] && selectionRanges[i + 1] == ranges[k + 1]) {
						selectionRanges[i] = -1;
						selectionRanges[i + 1] = -1;

						selectionRanges[0] -= 1;

						shiftRanges(i);
						break;
					}
				}
			}

			host.getCaret().setByteValue((byte) 2);
			((WPCaret) host.getCaret()).clearMark();

			resetPending();
		}
		clearRects();
		resetHandleBounds();
		host.setSelect(false);
	}

	@Override
	public void deselect() {
		startHandleRect = null;
		endHandleRect = null;
		if (selectionRanges != null && selectionRanges[0] > 0) {
			for (int i = 2; i < 2 * (selectionRanges[0] + 1); i++) {
				selectionRanges[i] = -1;
			}
			selectionRanges[0] = 0;

			WPCaret caret = (WPCaret) host.getCaret();

			caret.setByteValue((byte) 2);
			caret.clearMark();
			resetPending();
			invalidate();
		}
		clearRects();
		resetHandleBounds();
		host.setSelect(false);
	}

	@Override
	public void setHidden(boolean nonVisible) {
		hidden = nonVisible;
	}

	@Override
	public long[] getOffsets() {
		return selectionRanges;
	}

	@Override
	public int selectionLevel() {
		return selectionLevel;
	}

	@Override
	public void resetPending() {
		pendingStart = -1;
		pendingEnd = Long.MAX_VALUE;
	}

	@Override
	public void dispose() {
		host = null;
		selectionRanges = null;
		selectionRects = null;
		dirtyRect = null;
		secondaryColor = null;
		startPoint = null;
		endPoint = null;
		startBase = null;
		endBase = null;
		startRect = null;
		endRect = null;
		caretRect = null;
	}

	public ArrayList<Rectangle> getRectList() {
		return rectList;
	}

	public void clearRects() {
		if (rectList != null) {
			rectList.clear();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isBlinkActive() {
		if (blinkEnabled) {
		}
		return false;
	}

	public boolean isInlineMode() {
		return inlineMode;
	}

	public boolean isHidden() {
		return hidden;
	}

	protected void refreshViewNow() {
		host.repaintView();
	}

	/** Repaints the view after the ranges changed (WpEditView.repaintView posts the redraw). */
	protected void invalidate() {
		host.repaintView();
	}

	@Override
	public void setSuspendPaint(boolean suspend) {
		suspendPaint = suspend;
	}
}
