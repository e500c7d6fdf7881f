package emo.wp.layout;

import java.util.Vector;

import emo.draw.shape.ShapeObject;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;
import unnamed.Bounds;

/**
 * The floating objects a line wraps round (the line layout's float lists: the shape views
 * LineLayout.collectDataLayer makes, ViewRun with the shape as tag). A float keeps the text off its
 * real rectangle (ViewRun.getBounds, page units) unless it stands in line (wrap type 6) or on a
 * layer of its own, behind or in front of the text (4 and 5, the types WPShapeMediator's layer
 * changes set).
 *
 * The line's frame: "along" runs with the text of the line, "across" from line to line. Kind 0 is
 * a horizontal line (along = page x, across = page y; a blocked line moves down); kinds 5 and 6 are
 * vertical columns (along = page y, across = page x), 5 moving right from column to column, 6
 * moving left. The callers give kind 0 its band as (along, across, along length, across length)
 * and kinds 5 and 6 as (across, along, across length, along length); the FloatSpan is in the
 * line's frame (x along, y across) in every kind.
 */
public final class FloatLayout {

	private FloatLayout() {
	}

	/** The data type of a shape anchor's view (LineLayout.MARK_TO_SHAPE: the shapes' row). */
	private static final int MARK_TO_SHAPE = 49;

	/**
	 * Adds to floats the views of the wrapping shapes anchored in [start, end) (the anchor leaves,
	 * AttrStyleManager.getAutoshape: the shape's column in row 49) that it does not hold yet, as
	 * LineLayout.collectDataLayer adds the ones its run pass meets (ShapeView with data type 49 and
	 * the column). A hidden shape is left out while the context's view mode is not 0, as there.
	 */
	public static void collectFloats(DocumentModel model, LayoutContext context, TextRun line, long start, long end,
			Vector floats, boolean flag) {
		collectFloats(model, context, line, start, end, floats, null, flag);
	}

	/**
	 * As collectFloats, leaving out the shapes placed already holds too. flag (the callers' wrap bit
	 * 16) is not read: what it changes is not in the code.
	 */
	public static void collectFloats(DocumentModel model, LayoutContext context, TextRun line, long start, long end,
			Vector floats, Vector placed, boolean flag) {
		if (model == null || floats == null) {
			return;
		}
		long pos = Math.max(start, 0L);
		while (pos < end) {
			DocElement leaf = model.getLeaf(pos);
			long leafEnd = model.getLeafEndOffset(pos);
			if (leaf == null || leafEnd <= pos) {
				break;
			}
			int column = AttrStyleManager.getAutoshape(leaf.getAttributes());
			if (column >= 0) {
				Object data = DocDoorsKit.getData(model.getAuxSheet(), MARK_TO_SHAPE, column);
				if (data instanceof ShapeObject) {
					ShapeObject shape = (ShapeObject) data;
					boolean hidden = context != null && context.attrCache != null && context.attrCache.viewMode != 0
							&& shape.isHidden();
					if (!hidden && wraps(wrapType(shape))) {
						ShapeView view = new ShapeView();
						view.setTag(shape);
						view.setIndentLevel(MARK_TO_SHAPE);
						view.setLevel(column);
						if (!floats.contains(view) && (placed == null || !placed.contains(view))) {
							floats.add(view);
						}
					}
				}
			}
			pos = leafEnd;
		}
	}

	/**
	 * Places the floats of pending anchored in [start, end) of the line's text (the part the pass laid
	 * out; the callers collect up to the paragraph's layout end and place up to the next line's start)
	 * and moves them to placed, the list the following lines wrap round (findFloatSpan's list). A
	 * float stands at its shape's real rectangle: its view's cached bounds are dropped and measured
	 * again (ShapeView.getBounds), as ShapeView.cropTo does once its text box grew. Items that are no
	 * shape views (the paragraphs the passes add) stay where they are.
	 */
	public static void layoutFloats(DocumentModel model, TextRun line, long start, long end, Vector placed,
			Vector pending) {
		if (model == null || placed == null || pending == null || pending.isEmpty()) {
			return;
		}
		java.util.ArrayList<Integer> columns = anchorColumns(model, start, end);
		for (int i = 0; i < pending.size(); i++) {
			Object item = pending.get(i);
			if (!(item instanceof ViewRun)) {
				continue;
			}
			ViewRun view = (ViewRun) item;
			if (view.getLevel() != MARK_TO_SHAPE || !columns.contains(view.getCount())) {
				continue;
			}
			place(view);
			if (placed != pending) {
				pending.remove(i--);
				if (!placed.contains(view)) {
					placed.add(view);
				}
			}
		}
	}

	/**
	 * Places the floats a paragraph pass left in floats (ParagraphLayout: the list its passes moved
	 * the laid-out floats to): each shape view stands at its shape's real rectangle again. With a
	 * range (end past start) only the floats anchored in it are placed; the callers' 0, 0 places
	 * them all. The context and flag (the pass's wrap bit 16) are not read, as in collectFloats.
	 */
	public static void placeFloats(DocumentModel model, TextRun line, LayoutContext context, long start, long end,
			Vector floats, boolean flag) {
		if (floats == null || floats.isEmpty()) {
			return;
		}
		java.util.ArrayList<Integer> columns = null;
		if (model != null && end > start) {
			columns = anchorColumns(model, start, end);
		}
		for (int i = 0; i < floats.size(); i++) {
			Object item = floats.get(i);
			if (item instanceof ViewRun && ((ViewRun) item).getLevel() == MARK_TO_SHAPE
					&& (columns == null || columns.contains(((ViewRun) item).getCount()))) {
				place((ViewRun) item);
			}
		}
	}

	/**
	 * Hangs a float's view on the run it is shown with (ContainerNode.collectIndices: the views of
	 * the floats a header or footer holds, on the paragraph node the caller found; ShapeView keeps
	 * its parent through appendRun, and its layout and view come from there); with place set it
	 * stands at its shape's real rectangle again. The area (null at the one call) and scale (1) are
	 * not read: what they change is not in the code.
	 */
	public static void attachRenderer(TextRun run, ViewRun view, FloatRectangle area, float scale, boolean place) {
		if (view == null) {
			return;
		}
		if (run != null) {
			view.appendRun(run);
		}
		if (place) {
			place(view);
		}
	}

	/** The columns (in the shapes' row 49) of the shape anchors in [start, end). */
	private static java.util.ArrayList<Integer> anchorColumns(DocumentModel model, long start, long end) {
		java.util.ArrayList<Integer> columns = new java.util.ArrayList<Integer>();
		long pos = Math.max(start, 0L);
		while (pos < end) {
			DocElement leaf = model.getLeaf(pos);
			long leafEnd = model.getLeafEndOffset(pos);
			if (leaf == null || leafEnd <= pos) {
				break;
			}
			int column = AttrStyleManager.getAutoshape(leaf.getAttributes());
			if (column >= 0) {
				columns.add(column);
			}
			pos = leafEnd;
		}
		return columns;
	}

	/**
	 * A float stands at its shape's real rectangle: the view's cached bounds are dropped and measured
	 * again (ShapeView.getBounds), as ShapeView.cropTo does once its text box grew.
	 */
	private static void place(ViewRun view) {
		Bounds.Insets2 r = view.getBounds();
		if (r != null) {
			r.width = 0;
			view.getBounds();
		}
	}

	/**
	 * The run a float's view hangs its shape's text on (ObjectFactory.createLines' root): the nearest
	 * container of the anchor's line that linkLineParagraph stops at (a page, getPageCount 8, or a
	 * layout container), else the line's topmost ancestor, from which linkLineParagraph walks down.
	 * The flag (false at the one call) is not read: what it changes is not in the code.
	 */
	public static TextRun createFloatItem(ParagraphBlock line, boolean flag) {
		TextRun run = line;
		while (run != null) {
			if (run.getPageCount() == 8 || run instanceof emo.text.layout.LayoutContainer) {
				return run;
			}
			if (run.getParent() == null) {
				return run;
			}
			run = run.getParent();
		}
		return null;
	}

	/**
	 * The free stretches of the band beside the floats: a chain (FloatSpan.next) of the parts of
	 * the band's along range no float covers, in along order; null when no float meets the band.
	 * When the floats leave no room at all the span has width 0 and its height is how far across
	 * the line must move to pass the first float that ends (the callers move and ask again).
	 */
	public static FloatSpan findFloatSpan(DocumentModel model, TextRun line, int kind, float a, float b, float c,
			float d, Vector floats) {
		if (floats == null || floats.isEmpty()) {
			return null;
		}
		boolean vertical = kind == 5 || kind == 6;
		float along = vertical ? b : a;
		float across = vertical ? a : b;
		float alongLen = vertical ? d : c;
		float acrossLen = vertical ? c : d;
		float alongEnd = along + alongLen;
		float acrossEnd = across + acrossLen;

		// The along ranges of the floats that meet the band, and the least move past one of them.
		float[] starts = new float[floats.size()];
		float[] ends = new float[floats.size()];
		int count = 0;
		float skip = Float.MAX_VALUE;
		for (int i = 0; i < floats.size(); i++) {
			Object item = floats.get(i);
			if (!(item instanceof ViewRun) || !wrapsText((ViewRun) item)) {
				continue;
			}
			Bounds.Insets2 r = ((ViewRun) item).getBounds();
			if (r == null) {
				continue;
			}
			float fAlong = vertical ? r.y : r.x;
			float fAlongEnd = fAlong + (vertical ? r.height : r.width);
			float fAcross = vertical ? r.x : r.y;
			float fAcrossEnd = fAcross + (vertical ? r.width : r.height);
			if (!(fAcrossEnd > across && fAcross < acrossEnd && fAlongEnd > along && fAlong < alongEnd)) {
				continue;
			}
			starts[count] = Math.max(fAlong, along);
			ends[count] = Math.min(fAlongEnd, alongEnd);
			count++;
			// Kind 6 moves its columns to smaller x: past the float's near (left) side.
			float move = kind == 6 ? acrossEnd - fAcross : fAcrossEnd - across;
			skip = Math.min(skip, move);
		}
		if (count == 0) {
			return null;
		}

		// The covered ranges in along order, then the gaps between them.
		for (int i = 1; i < count; i++) {
			float s = starts[i];
			float e = ends[i];
			int j = i - 1;
			while (j >= 0 && starts[j] > s) {
				starts[j + 1] = starts[j];
				ends[j + 1] = ends[j];
				j--;
			}
			starts[j + 1] = s;
			ends[j + 1] = e;
		}
		FloatSpan first = null;
		FloatSpan last = null;
		float pos = along;
		for (int i = 0; i <= count; i++) {
			float gapEnd = i < count ? starts[i] : alongEnd;
			if (gapEnd > pos) {
				FloatSpan span = new FloatSpan();
				span.x = pos;
				span.y = across;
				span.width = gapEnd - pos;
				span.height = acrossLen;
				if (first == null) {
					first = span;
				} else {
					last.next = span;
				}
				last = span;
			}
			if (i < count) {
				pos = Math.max(pos, ends[i]);
			}
		}
		if (first == null) {
			first = new FloatSpan();
			first.x = along;
			first.y = across;
			first.width = 0.0F;
			first.height = skip;
		}
		return first;
	}

	/**
	 * The stretches of a right-to-left line (direction 1): the same stretches, filled from the
	 * line's end, so the chain runs the other way.
	 */
	public static FloatSpan mirror(FloatSpan span, RunAttributes attrs) {
		FloatSpan reversed = null;
		while (span != null) {
			FloatSpan next = span.next;
			span.next = reversed;
			reversed = span;
			span = next;
		}
		return reversed;
	}

	/**
	 * Whether the text keeps off the float: not a shape in line with the text (6) nor one on the
	 * layer behind or in front of it (4, 5).
	 */
	private static boolean wrapsText(ViewRun view) {
		Object tag = view.getTag();
		return wraps(tag instanceof ShapeObject ? wrapType((ShapeObject) tag) : view.getDirection());
	}

	private static byte wrapType(ShapeObject shape) {
		return shape.getWrapType();
	}

	private static boolean wraps(int wrapType) {
		return wrapType != 4 && wrapType != 5 && wrapType != 6;
	}

	/**
	 * A shape a text run holds (AutoShapeRun: after painting a shape not in line with the text, and
	 * after laying out a run in a shape's text, layout kind 17) stands where the run is laid out: its
	 * anchor, the point its offsets are taken from, becomes the run's place in document coordinates
	 * (TextLayout.calcNodeOffset), as a float view's drawAt sets its shape's anchor to the cell it
	 * stands at. With place set the run's real rectangle (rect, WPShapeUtil.getRealRect's) is measured
	 * again, as place(view) measures a float view's. Nothing happens without a shape.
	 */
	public static void updateBounds(TextRun run, ShapeObject shape, Bounds.Rect rect, boolean place) {
		if (run == null || shape == null) {
			return;
		}
		FloatRectangle at = TextLayout.calcNodeOffset(run, null);
		unnamed.Point2D anchor = shape.getAnchor();
		anchor.setLocation(at.left, at.top);
		shape.setAnchor(anchor);
		if (place && rect != null) {
			emo.wp.funcs.wpshape.WPShapeUtil.getRealRect(shape, rect);
		}
	}
}
