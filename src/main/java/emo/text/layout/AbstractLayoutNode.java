package emo.text.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import unnamed.Paint2;

/**
 * Holds its child runs as a linked list: getRoot gives the first child, siblings link through next
 * and previous, and each child's parent is this run. Child coordinates are relative to this run's
 * x and y.
 */
public abstract class AbstractLayoutNode implements TextRun {

	public AbstractLayoutNode() {}

	@Override
	public float getBaseWidth() {
		return width;
	}
	
	public AbstractLayoutNode(DocElement parent) {
		textModel = parent;
	}

	@Override
	public boolean getPadding() {
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public boolean isEmptyRun() {
		return dirty;
	}

	@Override
	public TextRun duplicate() {
		// Returns the last child, or null when there are no children.
		TextRun check = getRoot();
		while (check != null && check.getNext() != null) {
			check = check.getNext();
		}
		return check;
	}

	@Override
	public float getSpacingOf(byte reversed) {
		return 0;
	}

	@Override
	public float setIndent(int indent) {
		return 1;
	}

	/**
	 * Finds the child run at the given point and returns the offset it reports for
	 * that point, or -1 if there is no child run.
	 */
	@Override
	public long findOffset(float positionX, float positionY, boolean[] dims, boolean jump) {
		float total = 0;
		float dx = positionX - x;
		float dy = positionY - y;
		float w = width;
		float h = height;
		TextRun run;
		// Types 2 and 3 stack children along y, type 0 along x from the left edge, and other types
		// along x from the right edge. Points before the start map to the first child, and points
		// past the end map to the last child.
		if (type != 2 && type != 3) {
			if (type == 0) {
				if (dx <= 0) {
					run = getRoot();
				} else if (!(dx >= w)) {
					for (run = getRoot(); run != null; run = run.getNext()) {
						total += run.getDescentOf((byte) 0);
						// Example: child extents 10, 20 and 30 with dx 25 select the second child.
						if (dx < total) {
							break;
						}
					}
				} else {
					run = duplicate();
				}
			} else if (dx > w) {
				run = getRoot();
			} else if (!(dx <= 0)) {
				// runs are laid out from the right edge
				for (run = getRoot(); run != null; run = run.getNext()) {
					// Example: width 60 and extents 10, 20, 30: dx 55 hits the first child, dx 45
					// the second.
					float extent = run.getDescentOf((byte) 0);
					if (dx > w - extent) {
						break;
					}
					w -= extent;
				}
			} else {
				run = duplicate();
			}
			if (run == null) {
				run = duplicate();
			}
		} else if (dy <= 0) {
			run = getRoot();
		} else if (!(dy > h)) {
			for (run = getRoot(); run != null; run = run.getNext()) {
				float extent = run.getDescentOf((byte) 1);
				if (dy < total + extent) {
					break;
				}
				total += extent;
			}
			if (run == null) {
				run = duplicate();
			}
		} else {
			run = duplicate();
		}
		return run == null ? -1 : run.findOffset(dx, dy, dims, jump);
	}

	@Override
	public long locate(long offset, boolean leading, boolean cluster, boolean[] dims, boolean chain) {
		return 0;
	}

	@Override
	public long locateWithMetrics(long offset, boolean leading, boolean[] leadingEdge,
			byte direction, float distance, float distance2,
			boolean cluster, boolean chain) {
		return -1;
	}

	@Override
	public long getOffsetOf(DocumentModel edt2) {
		return getParent2().getEndOffset(edt2);
	}

	@Override
	public FloatRectangle getBoundsIn(FloatRectangle rect) {
		if (rect == null) {
			rect = new FloatRectangle();
		}
		rect.setRect(x, y, width, height);
		return rect;
	}

	@Override
	public FloatRectangle getBoundsAt(long offset, boolean leading, FloatRectangle rect) {
		TextRun relateOne = getRoot();
		while (relateOne != null && !relateOne.isSelectedAt(offset, leading)) {
			relateOne = relateOne.getNext();
		}
		if (relateOne == null) {
			relateOne = getRoot();
		}

		if (relateOne == null) {
			if (rect == null) {
				rect = new FloatRectangle(x, y, 0, 0);
			} else {
				rect.setRect(x, y, 0, 0);
			}
		} else {
			// The child's rect is local, so it is shifted by this run's origin.
			rect = relateOne.getBoundsAt(offset, leading, rect);
			if (rect != null) {
				rect.left = rect.left + x;
				rect.top = rect.top + y;
			}
		}

		return rect;
	}

	@Override
	public TextRun cropTo(float posX, float posY, float availableWidth, float availableHeight, LayoutHost layouter) {
		x = posX;
		y = posY;
		DocumentModel source = getTextSource();
		// getLastOffset gives the element's start offset and getStartOffset2 its end offset, so
		// the range is passed start first. getEndOffset2 and getOffsetOf follow the same crossing.
		return layouter.layout(posX, posY, availableWidth, availableHeight, getLastOffset(source), getStartOffset2(source), this);
	}

	@Override
	public TextRun splitAt(long offset) {
		return getRunEndingAt(offset, false);
	}

	@Override
	public void setLeadingWidth(float leadingWidth) {
		height = leadingWidth;
	}

	/**
	 * The width of the run's trailing blanks, as the line breaker measured them
	 * (ParagraphLayoutUtil sets it; a range's end box is moved by it).
	 */
	public float getTrailingWidth() {
		return trailWidth;
	}

	public void setTrailingWidth(float width) {
		trailWidth = width;
	}

	/**
	 * The grid combine type: the low bits the kind of the group, bit 0x10 marks the run that
	 * closes a group still to be padded to whole grid cells (the layout then keeps the low 3 bits).
	 */
	public byte getCombineType() {
		return combineType;
	}

	public void setCombineType(byte type) {
		combineType = type;
	}

	/**
	 * The ordinal on its line of the fit-text region (AdjustWidthHelper) the run belongs to: the
	 * line layout counts the regions it meets from 1 and stamps each run it makes inside one.
	 */
	public byte getAdjustIndex() {
		return adjustIndex;
	}

	public void setAdjustIndex(byte index) {
		adjustIndex = index;
	}

	@Override
	public void draw(Canvas canvas, DecoratedGraphics g, float x, float y, float scale) {
		Rectangle clip = g.getClipBounds();
		x += this.x;
		y += this.y;
		Rectangle clipRect = new Rectangle(clip);
		// Converts the clip from scaled device pixels into this run's unscaled local space.
		// Example: clip.x 100, x 20 and scale 2 give 60, which the division below turns into 30.
		clipRect.x = (int) (clipRect.x - x * scale);
		clipRect.y = (int) (clipRect.y - y * scale);
		TextRun root = getRoot();
		while (root != null) {
			if (root.containsRect(clipRect.x / scale, clipRect.y / scale, clipRect.width / scale, clipRect.height / scale)) {
				root.draw(canvas, g, x, y, scale);
			}
			root = root.getNext();
		}
	}

	@Override
	public void setListener(ElementInfo info) {
	}

	@Override
	public void setLayoutState(DocElement ele) {
		textModel = ele;
	}

	@Override
	public void replaceRange(TextRun olds, TextRun news) {
		// With olds null, news becomes the first child. Otherwise news is linked right after olds
		// and before olds' former next.
		if (olds == null) {
			if (getRoot() == null) {
				mergeRun(news);
			} else {
				if (firstChild != null) {
					news.insertRun(firstChild);
					firstChild.removeRun(news);
				}
				news.appendRun(this);
				joinRun(news);
			}
		} else {
			TextRun nexts = olds.getNext();
			olds.insertRun(news);
			news.removeRun(olds);
			news.appendRun(this);
			if (nexts != null) {
				news.insertRun(nexts);
				nexts.removeRun(news);
			}
		}
	}

	@Override
	public void addRunAt(TextRun run, boolean keepRun) {
		if (run == null) {
			return;
		}
		// run must be a child of this run. With keepRun, the chain is cut before run, and run and
		// every later sibling are cleared. Otherwise only run is unlinked, and it is cleared only
		// if its parent is this run.
		if (keepRun) {
			if (getRoot() == run) {
				joinRun(null);
			} else {
				run.getPrevious().insertRun(null);
			}
			while (run != null) {
				TextRun next = run.getNext();
				run.getEndPos();
				run = next;
			}
		} else {
			if (getRoot() == run) {
				joinRun(run.getNext());
				if (run.getNext() != null) {
					run.getNext().removeRun(null);
				}
			} else {
				TextRun next = run.getNext();
				run.insertRun(null);
				if (next != null) {
					// Reads run's previous before the next line clears it.
					next.removeRun(run.getPrevious());
					run.removeRun(null);
					next.getPrevious().insertRun(next);
				} else {
					run.getPrevious().insertRun(null);
				}
			}
			if (run.getLastChild() == this) {
				run.getEndPos();
			}
		}
	}

	@Override
	public void setDirty(boolean dirty) {
	}

	/**
	 * Test if the given rect intersects the bounds of this run, margins included.
	 * 
	 * @param x
	 *            the current x location.
	 * @param y
	 *            the current y location.
	 * @param w
	 *            the width to the current drawing.
	 * @param h
	 *            the height of the drawing.
	 */
	@Override
	public boolean containsRect(float x, float y, float w, float h) {
		// A run without positive size never intersects. Edges that only touch do not count, unlike
		// in containsPoint.
		if (w <= 0 || h <= 0 || width <= 0 || height <= 0) {
			return false;
		}
		float rx = this.x - marginLeft;
		float ry = this.y - marginTop;

		float rx1 = x + w;
		float ry1 = y + h;
		float rx0 = this.x + width + marginRight;
		float ry0 = this.y + height + marginBottom;
		return rx < rx1 && ry < ry1 && x < rx0 && y < ry0;
	}

	/**
	 * Returns <code>true</code> if the specified offset falls within
	 * the range of this run.
	 *
	 * @param     offset the offset to consider.
	 * @param leading the leading indication, since offsets actually
	 *		represent character positions, we have to
	 *		indicate the precise edge we are on.
	 */
	@Override
	public boolean isSelectedAt(long offset, boolean leading) {
		// Needs textModel and a parent chain that reaches a text source. Example: for an element
		// spanning 5 to 9, offset 7 matches; offset 5 matches only with leading false; offset 9
		// matches with leading true, or when 9 ends the area.
		DocumentModel source = getTextSource();
		long preEndOffset = getLastOffset(source);
		long nextStartOffset = getStartOffset2(source);
		return ((preEndOffset < offset && offset < nextStartOffset) /*inside*/
				|| (preEndOffset == offset && !leading) /*preEndOffset*/
				|| (offset == nextStartOffset && (leading || nextStartOffset == source.getAreaEndOffset(preEndOffset)))); /*nextStartOffset*/
	}

	public long locatePosition(long offset, boolean leading, boolean[] dims, byte direction,
			float positionX, float positionY,
			boolean cluster, boolean chain) {
		boolean isPrev = direction == 3;
		TextRun reso = null;
		long relatedOffset = -1;
		// offset -1 means the caret enters this run from outside. Type 0 and 1 runs search one
		// unit right of x.
		if (offset == -1) {
			if (type == 0 || type == 1) {
				return findOffset(getX() + 1, positionY, dims, false);
			} else {
				reso = isPrev ? duplicate() : getRoot();
				if (reso != null) {
					relatedOffset = reso.locateWithMetrics(offset, leading, dims, direction, positionX - x, positionY - y, cluster, chain);
				}
			}
		} else {
			reso = getRoot();
			while (reso != null) {
				if (reso.isSelectedAt(offset, leading)) {
					break;
				}
				reso = reso.getNext();
			}
			if (reso != null) {
				relatedOffset = reso.locateWithMetrics(offset, leading, dims, direction, positionX - x, positionY - y, cluster, chain);
			}
		}
		// When no child yields an offset, the search goes on in the previous sibling for direction
		// 3 and the next sibling otherwise. It enters that sibling with offset -1 and the
		// unshifted position.
		if (relatedOffset == -1) {
			reso = isPrev ? getPrevious() : getNext();
			if (reso == null) {
				relatedOffset = -1;
			} else {
				relatedOffset = reso.locateWithMetrics(-1, leading, dims, direction, positionX, positionY, cluster, chain);
			}
		}
		return relatedOffset;
	}

	@Override
	public int getAttrIndex() {
		int index = 0;
		TextRun root = firstChild;
		while (root != null) {
			index++;
			root = root.getNext();
		}
		return index;
	}

	@Override
	public float getAscentOf(byte orientation) {
		// This is the start of the margin box along the axis; getDescentOf gives its extent.
		return orientation == 1 ? y - marginTop : x - marginLeft;
	}

	@Override
	public long locateEnd(long offset, boolean leading, boolean cluster, boolean[] dims, boolean chain) {
		return 0;
	}

	public long moveCaretTo(long offset, boolean leading, boolean[] dims, byte direction,
			float positionX, float positionY, boolean cluster, boolean chain) {
		boolean isPrev = false;
		TextRun reso = null;
		// Which direction counts as backward depends on type. The probe coordinate is the far edge
		// when entering with offset -1, and one unit before or after the origin otherwise. Returns
		// -1 when there is no neighbouring child.
		if (type == 2) {
			isPrev = direction == 0;
			positionY = y + (isPrev ? (offset == -1 ? height : -1) : 1);
		} else if (type == 3) {
			isPrev = direction == 2;
			positionY = y + (isPrev ? 1 : (offset == -1 ? height : -1));
		} else if (type == 1) {
			isPrev = direction == 1;
			positionX = x + (isPrev ? 1 : (offset == -1 ? width : -1));
		} else {
			isPrev = direction == 3;
			positionX = x + (isPrev ? (offset == -1 ? width : -1) : 1);
		}
		if (offset == -1) {
			return findOffset(positionX, positionY, dims, direction == 4);
		} else {
			reso = getRoot();
			while (reso != null) {
				if (reso.isSelectedAt(offset, leading)) {
					break;
				}
				reso = reso.getNext();
			}
			if (reso != null) {
				reso = isPrev ? reso.getPrevious() : reso.getNext();
				if (reso != null) {
					return reso.findOffset(positionX - x, positionY - y, dims, direction == 4);
				}
			}
		}
		return -1;
	}

	@Override
	public long getEndOffset2(DocumentModel edt2) {
		return getParent2().getStartOffset(edt2);
	}

	/**
	 * Returns the child run that contains the given offset, or null if there is none.
	 */
	@Override
	public TextRun getRunEndingAt(long offset, boolean leading) {
		TextRun run = getRoot();
		while (run != null) {
			if (run.isSelectedAt(offset, leading)) {
				return run;
			}
			run = run.getNext();
		}
		return null;
	}

	@Override
	public void setTop(float top) {
		width = top;
	}

	@Override
	public void setBounds4(float posX, float posY, float wid, float hei) {
		x = posX;
		y = posY;
		width = wid;
		height = hei;
	}

	@Override
	public void setRunVisible(boolean visible) {
		dirty = visible;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	// ---- the rest of TextRun, over the node's fields and its children (getRoot is the first child)

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	/** A plain node shows its content; runs over hidden text answer for themselves. */
	@Override
	public boolean isHidden() {
		return false;
	}

	/** side 0 is the left (leading) indent, any other the right one. */
	@Override
	public float getIndent(byte side) {
		return side == 0 ? leftIndent : rightIndent;
	}

	@Override
	public void setLeftIndent(float indent) {
		leftIndent = indent;
	}

	@Override
	public void setRightIndent(float indent) {
		rightIndent = indent;
	}

	/** The left edge of the index-th child, or the node's right edge past the last child. */
	@Override
	public float getPositionAt(int index) {
		TextRun run = getRoot();
		for (int i = 0; run != null && i < index; i++) {
			run = run.getNext();
		}
		return run != null ? run.getX() : width;
	}

	@Override
	public long getOffsetAt(float x, float y, boolean[] bias, boolean strict) {
		return findOffset(x, y, bias, strict);
	}

	@Override
	public long getNextOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
		TextRun run = getRunAt(offset);
		if (run != null) {
			return run.getNextOffset(offset, selected, inclusive, directional, hePara);
		}
		long end = getEndOffset(getTextSource());
		return offset < end ? offset + 1 : -1;
	}

	@Override
	public long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
		TextRun run = getRunAt(offset, true);
		if (run != null) {
			return run.getPreviousOffset(offset, selected, inclusive, directional, hePara);
		}
		long start = getStartOffset(getTextSource());
		return offset > start ? offset - 1 : -1;
	}

	@Override
	public long moveOffset(long offset, boolean selected, boolean[] directional, byte pos, float x, float y,
			boolean enableCache, boolean isLeftSlack) {
		return moveCaretTo(offset, selected, directional, pos, x, y, enableCache, isLeftSlack);
	}

	@Override
	public long getStartOffset(DocumentModel doc) {
		return textModel != null ? textModel.getStartOffset(doc) : -1;
	}

	@Override
	public long getEndOffset(DocumentModel doc) {
		return textModel != null ? textModel.getEndOffset(doc) : -1;
	}

	@Override
	public long getFirstOffset(DocumentModel doc) {
		TextRun run = getRoot();
		return run != null ? run.getFirstOffset(doc) : getStartOffset(doc);
	}

	@Override
	public FloatRectangle fillBounds(FloatRectangle bounds) {
		if (bounds == null) {
			bounds = new FloatRectangle();
		}
		bounds.setRect(x, y, width, height);
		return bounds;
	}

	/** A plain node makes no piece of itself; runs that break across lines or pages do. */
	@Override
	public TextRun createRun(float x, float y, float width, float height, LayoutHost paragraphView) {
		return cropTo(x, y, width, height, paragraphView);
	}

	@Override
	public TextRun getRunAt(long offset) {
		return getRunAt(offset, false);
	}

	/** The child holding offset; with after, the child ending at it when no child holds it. */
	@Override
	public TextRun getRunAt(long offset, boolean after) {
		for (TextRun run = getRoot(); run != null; run = run.getNext()) {
			if (run.containsOffset(offset, after)) {
				return run;
			}
		}
		return after ? getRunEndingAt(offset, true) : null;
	}

	@Override
	public boolean containsOffset(long offset, boolean isInISM) {
		DocumentModel doc = getTextSource();
		long start = getStartOffset(doc);
		long end = getEndOffset(doc);
		return start <= offset && (offset < end || isInISM && offset == end);
	}

	@Override
	public void paint(Canvas canvas, DecoratedGraphics graphics, float x, float y, float scale) {
		draw(canvas, graphics, x, y, scale);
	}

	@Override
	public void setElementInfo(ElementInfo viewParams) {
		setListener(viewParams);
	}

	/** Links first and second as neighbours under this node. */
	@Override
	public void link(TextRun first, TextRun second) {
		if (first != null) {
			first.setNext(second);
		}
		if (second != null) {
			second.setPrevious(first);
			second.setParent(this);
		}
	}

	/** Hands run on after this node; with calToTail the whole chain after run moves up behind it. */
	@Override
	public void pipe(TextRun run, boolean calToTail) {
		TextRun after = next;
		link(this, run);
		if (run == null) {
			return;
		}
		run.setParent(parent);
		TextRun tail = run;
		while (calToTail && tail.getNext() != null) {
			tail = tail.getNext();
			tail.setParent(parent);
		}
		if (!calToTail) {
			tail.setNext(after);
			if (after != null) {
				after.setPrevious(tail);
			}
		}
	}

	@Override
	public boolean intersects(float x1, float y1, float x2, float y2) {
		return x1 < x + width && x < x2 && y1 < y + height && y < y2;
	}

	/** The number of document positions the node covers. */
	@Override
	public int getLength() {
		DocumentModel doc = getTextSource();
		return (int) Math.max(0, getEndOffset(doc) - getStartOffset(doc));
	}

	/** side 0 left, 1 right, 2 top, 3 bottom. */
	@Override
	public float getMargin(byte side) {
		switch (side) {
			case 0:
				return marginLeft;
			case 1:
				return marginRight;
			case 2:
				return marginTop;
			default:
				return marginBottom;
		}
	}

	@Override
	public float getPadding(byte side) {
		return 0;
	}

	@Override
	public float getLeftSpace() {
		return marginLeft;
	}

	@Override
	public float getRightSpace() {
		return marginRight;
	}

	@Override
	public float getTopSpace() {
		return marginTop;
	}

	@Override
	public void setTopSpace(float value) {
		marginTop = value;
	}

	/** The space left of the content (marginLeft, what getLeftSpace reads). */
	@Override
	public void setLeftSpace(float value) {
		marginLeft = value;
	}

	/** The space right of the content (marginRight, what getRightSpace reads). */
	@Override
	public void setRightSpace(float value) {
		marginRight = value;
	}

	/**
	 * The space below the content (marginBottom, the field getHeight and setScale also use).
	 */
	@Override
	public float getBottomSpace() {
		return marginBottom;
	}

	@Override
	public void setBottomSpace(float value) {
		marginBottom = value;
	}

	@Override
	public short getAttrFlags() {
		return attrFlags;
	}

	@Override
	public void setAttrFlags(short flags) {
		attrFlags = flags;
	}

	/** Pairs with getLastChild, which answers the node set by appendRun. */
	@Override
	public void setLastChild(TextRun child) {
		appendRun(child);
	}

	@Override
	public void dispose() {
		reset();
	}

	@Override
	public void refresh() {
		setDirty(true);
	}

	@Override
	public float getBaselineOffset() {
		return baseline;
	}

	@Override
	public void setBaseline(float baseline) {
		this.baseline = baseline;
	}

	@Override
	public Attribute2 getAttribute() {
		return attributes;
	}

	@Override
	public float getLeading() {
		return lineDescent;
	}

	/** True for the last node of its chain. */
	@Override
	public boolean isEnd() {
		return next == null;
	}

	@Override
	public View getView() {
		return parent != null ? parent.getView() : null;
	}

	@Override
	public float getContentWidth() {
		return width - marginLeft - marginRight;
	}

	@Override
	public float getContentHeight() {
		return height - marginTop - marginBottom;
	}

	@Override
	public float getAvailWidth() {
		return width - leftIndent - rightIndent;
	}

	@Override
	public LayoutContainer getContainer() {
		return getLayout();
	}

	@Override
	public LayoutContainer getLayoutContainer() {
		return getLayout();
	}

	@Override
	public void setLineAscent(float ascent) {
		lineAscent = ascent;
	}

	@Override
	public float getLineDescent() {
		return lineDescent;
	}

	@Override
	public void setLineDescent(float descent) {
		lineDescent = descent;
	}

	@Override
	public float getSpanHeight() {
		return lineAscent + lineDescent;
	}

	@Override
	public Paint2 getPaint() {
		return renderer;
	}

	@Override
	public int getRunType() {
		return type;
	}

	/** A node lies on one page; nodes split over pages answer more. */
	@Override
	public int getPageCount() {
		return 1;
	}

	/** orientation 1 is the vertical extent, any other the horizontal one. */
	@Override
	public float getExtent(byte orientation) {
		return orientation == 1 ? height : width;
	}

	@Override
	public float getPosition(byte orientation) {
		return orientation == 1 ? y : x;
	}

	@Override
	public void setFirstFloat(float top) {
		firstFloat = top;
	}

	/** Unlinks run from the children; with removeFollowing the children after it go too. */
	@Override
	public void removeChild(TextRun run, boolean removeFollowing) {
		if (run == null) {
			return;
		}
		TextRun before = run.getPrevious();
		TextRun after = removeFollowing ? null : run.getNext();
		if (before == null) {
			joinRun(after);
		} else {
			before.setNext(after);
		}
		if (after != null) {
			after.setPrevious(before);
		}
		run.setPrevious(null);
		if (!removeFollowing) {
			run.setNext(null);
		}
	}

	@Override
	public void appendChild(TextRun run) {
		mergeRun(run);
	}

	// ---- the node's links, bounds and element, over the fields below

	@Override
	public TextRun getParent() {
		return parent;
	}

	@Override
	public void setParent(TextRun parent) {
		this.parent = parent;
	}

	@Override
	public void setNext(TextRun next) {
		this.next = next;
	}

	@Override
	public void setPrevious(TextRun previous) {
		this.previous = previous;
	}

	@Override
	public void setFirstChild(TextRun child) {
		this.firstChild = child;
	}

	@Override
	public void setY(float y) {
		this.y = y;
	}

	@Override
	public void setLocation(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		setLocation(x, y);
		setSize(width, height);
	}

	@Override
	public void setWidth(float value) {
		this.width = value;
	}

	@Override
	public void setBoundsWidth(float width) {
		this.width = width;
	}

	@Override
	public void setBoundsHeight(float height) {
		this.height = height;
	}

	@Override
	public float getBoundsWidth() {
		return width;
	}

	@Override
	public float getBoundsHeight() {
		return height;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public DocElement getElement() {
		return textModel;
	}

	@Override
	public void setElement(DocElement element) {
		this.textModel = element;
	}

	@Override
	public DocumentModel getDocument() {
		return getTextSource();
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public TextRun getNext() {
		return next;
	}

	@Override
	public TextRun getPrevious() {
		return previous;
	}

	@Override
	public TextRun getRoot() {
		return firstChild;
	}

	/**
	 * Calculate the this run to check if the point is contained in the run range,
	 * margins included.
	 * 
	 * @param cx
	 *            the x value of the point.
	 * @param cy
	 *            the y value of the point.
	 */
	@Override
	public boolean containsPoint(float cx, float cy) {
		return x - marginLeft <= cx && cx <= x + width + marginRight && y - marginTop <= cy && cy <= y + height + marginBottom;
	}

	/**
	 * Returns the extent of this run along the given axis, margins included.
	 */
	@Override
	public float getDescentOf(byte orientation) {
		return orientation == 1 ? height + marginTop + marginBottom : width + marginLeft + marginRight;
	}

	@Override
	public long getStartOffset2(DocumentModel edt2) {
		return getParent2().getEndOffset(edt2);
	}

	@Override
	public void setX(float x) {
		this.x = x;
	}

	@Override
	public void appendRun(TextRun run) {
		parent = run;
	}

	/**
	 * Set the format to the text run.
	 * 
	 * @param type
	 */
	@Override
	public void setFormat(short type) {
		this.type = type;
	}

	@Override
	public boolean hitsPoint(float x, float y) {
		return this.x <= x && x <= this.x + width && this.y <= y && y <= this.y + height;
	}

	@Override
	public void moveTo(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public long getLastOffset(DocumentModel edt2) {
		return getParent2().getStartOffset(edt2);
	}

	@Override
	public void setLeft(float x) {
		y = x;
	}

	/**
	 * Set the layout run's margins.
	 */
	public void setMargins(float left, float right, float top, float bottom) {
		marginLeft = left;
		marginRight = right;
		marginTop = top;
		marginBottom = bottom;
	}

	@Override
	public void insertRun(TextRun nextRun) {
		next = nextRun;
	}

	@Override
	public void moveBy(float x, float y) {
		width = x;
		height = y;
	}

	@Override
	public void removeRun(TextRun previousRun) {
		previous = previousRun;
	}

	/**
	 * Sets the first child of this run.
	 */
	@Override
	public void joinRun(TextRun root) {
		firstChild = root;
	}

	/**
	 * Appends the specified run as the last child of this run.
	 */
	@Override
	public void mergeRun(TextRun run) {
		run.appendRun(this);
		// The last child is looked up before run is linked, so run becomes the new last child with
		// no next.
		TextRun end = duplicate();
		if (end == null) {
			joinRun(run);
		} else {
			end.insertRun(run);
		}
		run.removeRun(end);
		run.insertRun(null);
	}

	/**
	 * Releases this run and all of its children.
	 */
	@Override
	public void reset() {
		// The next sibling is read before reset clears the child's links.
		while (firstChild != null) {
			TextRun next = firstChild.getNext();
			firstChild.reset();
			firstChild = next;
		}
		getEndPos();
	}

	/**
	 * Clears the references, margins and style of this run.
	 */
	@Override
	public void getEndPos() {
		// Position, size, type and dirty are kept.
		parent = null;
		firstChild = null;
		previous = null;
		next = null;
		textModel = null;
		marginLeft = 0;
		marginRight = 0;
		marginTop = 0;
		marginBottom = 0;
		attributes = null;
		renderer = null;
	}

	@Override
	public float getWidth() {
		return 0;
	}

	@Override
	public TextRun getFirstChild() {
		// Always null; children are reached through getRoot.
		return null;
	}

	@Override
	public Attribute2 getStyle() {
		return attributes;
	}

	@Override
	public float getHeight() {
		return marginBottom;
	}

	@Override
	public boolean isTextRun() {
		return true;
	}

	public Bounded asContext() {
		return this;
	}

	@Override
	public View getView5() {
		return parent != null ? parent.getView5() : null;
	}

	@Override
	public short getFormat() {
		return type;
	}

	@Override
	public TextRun getLastChild() {
		// Returns the parent set by appendRun; addRunAt compares it with this to check ownership.
		return parent;
	}

	@Override
	public DocumentModel getTextSource() {
		return parent != null ? parent.getTextSource() : null;
	}

	@Override
	public float getDescent() {
		return marginRight;
	}

	@Override
	public DocElement getParent2() {
		return textModel;
	}

	@Override
	public LayoutContainer getLayout() {
		return parent != null ? parent.getLayout() : null;
	}

	@Override
	public float getSheetIndex() {
		return height;
	}

	@Override
	public void setAscent(float ascent) {
		marginRight = ascent;
	}

	@Override
	public float getSpan() {
		return marginLeft;
	}

	@Override
	public void setStartX(float left) {
		marginLeft = left;
	}

	@Override
	public void setEndX(float end) {
		marginTop = end;
	}

	@Override
	public void setScale(float scale) {
		marginBottom = scale;
	}

	@Override
	public Paint2 getPainter() {
		return renderer;
	}

	@Override
	public float getTop() {
		return marginTop;
	}

	protected boolean active;
	protected short attrFlags;
	protected float leftIndent;
	protected float rightIndent;
	protected float lineAscent;
	protected float lineDescent;
	protected float baseline;
	protected float firstFloat;
	/** Read by getTrailingWidth, set by setTrailingWidth. */
	protected float trailWidth;
	/** Read by getCombineType, set by setCombineType. */
	protected byte combineType;
	/** Read by getAdjustIndex, set by setAdjustIndex. */
	protected byte adjustIndex;
	protected DocElement textModel;
	protected Attribute2 attributes;
	protected Paint2 renderer;

	protected float x;
	protected float y;
	/**
	 * width is also set by setTop and moveBy. height is set by setLeadingWidth and moveBy and read
	 * by getSheetIndex. setLeft sets y.
	 */
	protected float width;
	protected float height;
	/**
	 * marginLeft is also read by getSpan and set by setStartX; marginRight by getDescent and
	 * setAscent; marginTop by getTop and setEndX; marginBottom by getHeight and setScale.
	 */
	protected float marginLeft;
	protected float marginRight;
	protected float marginTop;
	protected float marginBottom;
	protected short type;
	/**
	 * Read by isEmptyRun and set by setRunVisible.
	 */
	protected boolean dirty;

	/**
	 * Set by appendRun. next is set by insertRun, previous by removeRun, and firstChild by
	 * joinRun.
	 */
	private TextRun parent;
	private TextRun firstChild;
	private TextRun next;
	private TextRun previous;
}
