/*
 * Builds and serves a block of paragraph layouts as one text run. The node keeps parent,
 * first-child and sibling links, and its children form a chain walked from the first child by
 * getNext. layoutChildren builds that chain, one paragraph per sub-region, and adopts the given
 * frame as this node's geometry. Hit tests, caret moves, offset lookups, bounds queries and
 * painting then find the child concerned and delegate to it, shifting coordinates by this node's
 * origin. The frame's type code, read by getFormat, picks the axis for those searches. Offsets
 * come from the content element, and the document is reached through the parent, so a detached
 * node answers null or -1.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.border.Attribute2;
import emo.sheet.AuxSheet;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.text.layout.ElementList;
import emo.text.layout.FloatFrame;
import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContainer;
import emo.text.layout.LayoutHost;
import emo.text.layout.ObjectElement;
import emo.text.layout.Region2;
import emo.text.layout.TextRun;
import emo.text.layout.LayoutParams;
import emo.unit.UnitUtil;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.DocDoorsKit;

import unnamed.Paint2;

/**
 * A run whose children are linked through their next and previous links, headed by firstChild,
 * with its geometry kept in a FloatFrame.
 */
public class ContainerNode2 implements TextRun {

	/**
	 * Set by setRunVisible and answered by isEmpty and isEmptyRun.
	 */
	protected boolean visible;
	/**
	 * parent is what getParent, getLastChild and appendRun share; firstChild heads the child
	 * chain; the sibling fields place this node in its parent's chain. getEndPos nulls all four.
	 */
	private TextRun parent;
	private TextRun firstChild;
	private TextRun previousSibling;
	private TextRun nextSibling;
	/**
	 * Element whose offsets bound this container; layoutChildren replaces it from sheet data, and
	 * the offset getters answer -1 while it is null.
	 */
	protected DocElement content;
	/**
	 * Holds position, size, the four crop margins and the format code. layoutChildren replaces the
	 * instance with the frame it is given, so values set on the old frame before that call are not
	 * kept.
	 */
	protected FloatFrame bounds;
	private boolean active;
	private short attrFlags;
	/**
	 * Read only by getIndent and getAvailWidth.
	 */
	private float leftIndent;
	private float rightIndent;
	private float lineAscent;
	/**
	 * Answered both by getLeading and by getLineDescent.
	 */
	private float lineDescent;

	/**
	 * content stays null, so offset queries answer -1 until an element is set.
	 */
	public ContainerNode2()
	{
		bounds = new FloatFrame();
	}

	public ContainerNode2(DocElement meta)
	{
		this.content = meta;
		bounds = new FloatFrame();
	}

	/**
	 * The horizontal extent, used by the hit tests, containsRect, intersects and getAvailWidth.
	 */
	public float getWidth9() {
		return bounds.getHeight();
	}

	@Override
	public boolean getPadding() {
		return false;
	}

	
	@Override
	public boolean isSelected() {
		return false;
	}
	
	/**
	 * Answers the visible flag from setRunVisible, not a child count.
	 */
	public boolean isEmpty()
	{
		return visible;
	}
	

	/**
	 * Walks from firstChild to the end of the chain and returns the last child, or null with no
	 * children; mergeRun, getStartOffset2 and moveCaretForward use it that way.
	 */
	@Override
	public TextRun duplicate() {
		TextRun lastNode = getRoot();
		while (lastNode != null && lastNode.getNext() != null) {
			lastNode = lastNode.getNext();
		}
		return lastNode;
	}

	@Override
	public float getSpacingOf(byte b) {
		return 0;
	}

	@Override
	public float setIndent(int height) {
		return 1;
	}

	/**
	 * Shifts the point into this container's space and returns the answer of the first child whose
	 * reach along the format's axis covers it. Formats 0 and 1 compare x, and formats 2 and 3
	 * compare y. Each comparison adds 0.95 to both sides before truncating to int.
	 */
	@Override
	public long findOffset(float left, float top, boolean[] abnormal, boolean x) {
		float l = left - getX();
		float t = top - getY();
		short ttb = getFormat();
		TextRun n = getRoot();
		TextRun c = null;
		while (n != null) {
			if (ttb == 2)
			{
				if ((int) (n.getAscentOf((byte) 1) + n.getDescentOf((byte) 1) + 0.95f) >= (int) (t + 0.95f)) {
					return n.findOffset(l, t, abnormal, x);
				}
			}
			else if (ttb == 1)
			{
				if ((int) (n.getAscentOf((byte) 0) + 0.95f) <= (int) (l + 0.95f)) {
					return n.findOffset(l, t, abnormal, x);
				}
			}
			else if (ttb == 0)
			{
				// Example: a child reaching 10.3 gives (int) 11.25 = 11. A point at l = 10.2 gives
				// 11 and matches, while one at l = 11.1 gives 12 and the search moves on.
				if ((int) (n.getAscentOf((byte) 0) + n.getDescentOf((byte) 0) + 0.95f) >= (int) (l + 0.95f)) {
					return n.findOffset(l, t, abnormal, x);
				}
			}
			else if (ttb == 3 && (int) (n.getAscentOf((byte) 1) + 0.95f) <= (int) (t + 0.95f))
			{
				return n.findOffset(l, t, abnormal, x);
			}
			c = n;
			n = n.getNext();
		}
		// Past every child, the last one visited answers, so a point beyond the end lands in the
		// final child; with no children the result is -1.
		return c != null ? c.findOffset(l, t, abnormal, x) : -1;
	}

	@Override
	public TextRun splitAt(long startPos) {
		return getRunEndingAt(startPos, false);
	}

	@Override
	public long locate(long anchor, boolean before, boolean withCursor, boolean[] abnormal, boolean px) {
		return 0;
	}

	@Override
	public long getOffsetOf(DocumentModel p) {
		// The content element's end offset; with content null this throws NullPointerException,
		// where getEndOffset answers -1.
		return getParent2().getEndOffset(p);
	}

	/**
	 * Directions 0, 2 and 4 go to moveCaretBackward for formats 2 and 3 and to moveCaretForward
	 * otherwise; directions 1 and 3 swap that choice. Any other direction answers -1.
	 */
	@Override
	public long moveOffset(long anchor, boolean before, boolean[] abnormal, byte dir, float tx, float ty, boolean b0, boolean b1) {
		long pos = -1;
		short type = getFormat();
		
		switch(dir)
		{
			case 0:
			case 2:
			case 4:
				if(type == 2 || type == 3)
				{
					pos = moveCaretBackward(anchor, before, abnormal, dir, tx, ty, b0, b1);
				}
				else
				{
					pos = moveCaretForward(anchor, before, abnormal, dir, tx, ty, b0, b1);
				}
				break;
				
			case 1:
			case 3:
				if(type == 2 || type == 3)
				{
					pos = moveCaretForward(anchor, before, abnormal, dir, tx, ty, b0, b1);
				}
				else
				{
					pos = moveCaretBackward(anchor, before, abnormal, dir, tx, ty, b0, b1);
				}
				break;
		}
		
		return pos;
	}

	/**
	 * An anchor of -1 means the caret is entering from outside; any other anchor is moved by the
	 * child holding it, with tx and ty shifted into child space. When that yields -1, the sibling
	 * of this container continues with anchor -1 and the unshifted tx and ty: the previous one for
	 * dir 3, the next one otherwise.
	 */
	public long moveCaretForward(long anchor, boolean before, boolean[] abnormal, byte dir, float tx, float ty,
			boolean b0, boolean b1) {
		float x = getX();
		float y = getY();
		long pos = -1;
		boolean forward = dir == 3;
		TextRun n;
		if (anchor == -1) {
			if (getFormat() == 0 || getFormat() == 1) {
				// findOffset subtracts getX and getY again, so the probe is x = 1 in child space
				// and ty less this container's y.
				return findOffset(getX() + 1, ty, abnormal, false);
			}
			// Direction 3 enters at the last child, and every other direction at the first.
			n = forward ? duplicate() : getRoot();
			if (n != null)
				pos = n.moveOffset(anchor, before, abnormal, dir, tx - x, ty - y, b0, b1);
		} else {
			n = getRoot();
			while (n != null) {
				if (n.isSelectedAt(anchor, before))
					break;
				n = n.getNext();
			}
			if (n != null)
				pos = n.moveOffset(anchor, before, abnormal, dir, tx - x, ty - y, b0, b1);
		}
		
		if (pos == -1) {
			if (forward) {
				n = getPrevious();
			} else {
				n = getNext();
			}
			pos = n == null ? -1 : n.moveOffset(-1, before, abnormal, dir, tx, ty, b0, b1);
		}
		return pos;
	}

	/**
	 * Shifts tx and ty into child space once, up front. A negative anchor starts in a child and
	 * returns that child's answer as is: -1 starts at the last child, any other negative value at
	 * the first. With no children the method falls through and answers -1.
	 */
	public long moveCaretBackward(long anchor, boolean before, boolean[] abnormal, byte dir, float tx, float ty,
			boolean b0, boolean b1) {
		TextRun n;

		// 逻辑上，具有相同的坐标系
		float x = getX();
		float y = getY();
		tx = tx - x;
		ty = ty - y;
		if (anchor < 0) {
			n = getRoot();
			boolean flag = anchor == -1 && n != null;
			if (flag) {
				while (n.getNext() != null) {
					n = n.getNext();
				}
			}
			if (n != null) {
				return n.moveOffset(anchor, before, abnormal, dir, tx, ty, b0, b1);
			}
		}

		n = getRoot();
		while (n != null) {
			if (n.isSelectedAt(anchor, before))
				break;
			n = n.getNext();
		}

		// Children are asked in turn. A non-negative answer is returned. -1 steps to the previous
		// child, and any other negative value steps to the next, with that value passed on as the
		// new anchor. When the chain runs out, the last negative answer is returned.
		long pos = -1;
		while (n != null) {
			anchor = n.moveOffset(anchor, before, abnormal, dir, tx, ty, b0, b1);
			if (anchor >= 0) {
				return anchor;
			}
			n = anchor == -1 ? n.getPrevious() : n.getNext();
			pos = anchor;
		}
		return pos;
	}

	/**
	 * The box is the frame grown by its crops, inclusive at every edge. Example: x 10, horizontal
	 * extent 50, left crop 2 and right crop 3 accept px from 8 to 63.
	 */
	@Override
	public boolean containsPoint(float px, float py) {
		return getX() - getSpan() <= px && px <= getX() + getWidth9() + getDescent()
				&& getY() - getTop() <= py && py <= getY() + getHeight9() + getHeight();
	}

	/**
	 * Asks the child holding anchor for its box and shifts the box by this container's origin.
	 * When no child answers, the given rect (or a new one) is shifted instead. A passed rect is
	 * changed in place.
	 */
	@Override
	public FloatRectangle getBoundsAt(long anchor, boolean before, FloatRectangle rect) {
		TextRun ch = getRoot();
		while (ch != null && !ch.isSelectedAt(anchor, before)) {
			ch = ch.getNext();
		}

		FloatRectangle targetRect = null;
		if (ch != null) {
			targetRect = ch.getBoundsAt(anchor, before, rect);
		}
		if (targetRect == null) {
			if (rect == null) {
				rect = new FloatRectangle();
			}
		}else{
			rect = targetRect;
		}
		rect.left += getX();
		rect.top  += getY();
		return rect;
	}

	/**
	 * Fills rect in place when given, otherwise allocates one; fillBounds does the same.
	 */
	@Override
	public FloatRectangle getBoundsIn(FloatRectangle rect) {
		if(rect != null)
		{
			rect.setRect(getX(), getY(), getWidth9(), getHeight9());
		}
		else
		{
			rect = new FloatRectangle(getX(), getY(), getWidth9(), getHeight9());
		}
		return rect;
	}

	/**
	 * Moves the frame to x, y first, then gives the host the content's start offset (via
	 * getLastOffset), the last child's getStartOffset2 and this container.
	 */
	@Override
	public TextRun cropTo(float x, float y, float w, float h, LayoutHost host) {
		this.bounds.setXY(x, y);
		DocumentModel dm = getTextSource();
		return host.layoutAt(x, y, w, h, getLastOffset(dm), getStartOffset2(dm), this);
	}

	@Override
	public void setLeadingWidth(float w) {
		bounds.setWidth(w);
	}

	/**
	 * Maps the clip into this container's unscaled space: subtract the zoomed origin, divide by
	 * zoom, then widen by 2 on the top-left and by 5 on the size to cover rounding. Example: clip
	 * x 300 at zoom 2 with xt 100 gives (300 - 200) / 2 - 2 = 48. Only children passing
	 * containsRect are drawn, each given the origin xt, yt.
	 */
	@Override
	public void draw(Canvas g, DecoratedGraphics tgt, float x, float y, float zoom) {
		Rectangle clip = tgt.getClipBounds();
		float xt = x + getX();
		float yt = y + getY();
		
		Rectangle targetRect = new Rectangle(clip);
		targetRect.x -= xt * zoom;
		targetRect.y -= yt * zoom;
		
		targetRect.x = (int) (targetRect.x / zoom) - 2;
		targetRect.y = (int) (targetRect.y / zoom) - 2;
		targetRect.width = (int) (targetRect.width / zoom) + 5;
		targetRect.height = (int) (targetRect.height / zoom) + 5;
		
		TextRun r = getRoot();
		while (r != null) {
			if (r.containsRect(targetRect.x, targetRect.y, targetRect.width, targetRect.height)) {
				r.draw(g, tgt, xt, yt, zoom);
			}
			r = r.getNext();
		}
	}

	@Override
	public void setDirty(boolean flag) {
	}

	/**
	 * newNode must be in this container's chain, and when it is not the first child it must have a
	 * previous node. With asChild, the chain is cut before newNode (joinRun(null) if newNode heads
	 * it), and getEndPos is called on newNode and every node after it. Otherwise only newNode is
	 * taken out and its neighbours are relinked.
	 */
	@Override
	public void addRunAt(TextRun newNode, boolean asChild) {
		if(newNode == null)
		{
			return;
		}
		
		if (asChild) {
			TextRun c = getRoot();
			if (c == newNode) {
				joinRun(null);
			} else {
				c = newNode.getPrevious();
				c.insertRun(null);
			}
			while (newNode != null) {
				TextRun n = newNode.getNext();
				newNode.getEndPos();
				newNode = n;
			}
		} else {
			TextRun n = getRoot();
			if (n == newNode) {
				TextRun r = newNode.getNext();
				joinRun(r);
				if (newNode.getNext() != null) {
					newNode.getNext().removeRun(null);
				}
			} else {
				// newNode's previous link is read by n.removeRun before newNode.removeRun(null)
				// clears it, and n.getPrevious is read after that; changing this order loses the
				// neighbour.
				n = newNode.getNext();
				newNode.insertRun(null);

				if (n != null) {
					n.removeRun(newNode.getPrevious());
					newNode.removeRun(null);
					n.getPrevious().insertRun(n);
				} else {
					newNode.getPrevious().insertRun(null);
				}
			}
			if (newNode.getLastChild() == this) {
				newNode.getEndPos();
			}
		}
	}

	@Override
	public void setListener(ElementInfo inf) {
	}

	/**
	 * Adopts r as the frame by reference, loads content from the sheet by attrIndex and the
	 * element's data index, and builds one paragraph per sub-region, in order. Each paragraph gets
	 * this container as parent and the format code. The line resolver runs last, over the finished
	 * container.
	 */
	public void layoutChildren(DocumentModel tm, ElementList lineList, boolean isHBQK, float zoom, int attrIndex, 
			 ObjectElement ele, FloatFrame r, DocElement d) {
		this.bounds = r;
		int modelIndex = ele.getDataIndex();
		AuxSheet sheet = tm.getSysSheet();
		AttrStyleManager style = tm.getAttributeStyleManager();
		this.content = (DocElement) DocDoorsKit.getData(sheet, attrIndex, modelIndex);
		Region2[] r2 = ele.getZSubs();
		TextRun prev = null;
		short ttb = getFormat();
	
		// A null or empty region array leaves firstChild as it was.
		if (r2 != null && (r2.length) > 0) {
			ParaLayout lay = (ParaLayout) ObjectFactory.createFlaggedParagraph(style,
					(DocElement) DocDoorsKit.getData(sheet, r2[0].getIndex(), 0), tm, r2[0].isSelected());
			lay.appendRun(this);
			lay.init(tm, sheet, lineList, isHBQK, zoom, r2[0], ttb);
			// 状态为2的段落不加入子链
			if(lay.layoutState != 2)
			{
				this.firstChild = lay;
			}
			prev = this.firstChild;
			for (int i = 1; i < r2.length; i++) {
				ParaLayout lay1 = (ParaLayout) ObjectFactory.createFlaggedParagraph(style,
						(DocElement) DocDoorsKit.getData(sheet, r2[i].getIndex(), 0), tm, r2[i].isSelected());
				lay1.appendRun(this);
				lay1.init(tm, sheet, lineList, isHBQK, zoom, r2[i], ttb);
				if(lay1.layoutState != 2)
				{
					// With no accepted paragraph yet, the new one becomes the head; otherwise it
					// is linked after prev, the next link first and then the previous link.
					if(prev != null)
					{
						prev.insertRun(lay1);
						lay1.removeRun(prev);
					}
					else
					{
						this.firstChild = lay1;
						prev = lay1;
					}
					
					prev = lay1;
				}
			}
		}
		if (isHBQK) {
			// bounds is r itself, so scaling here also changes the caller's frame.
			this.bounds.scale(zoom, UnitUtil.pixelScale);
		}

		LineLayout.resolveRun(this, tm, style, d, ttb, false);
	}

	/**
	 * Replaces only the head of the chain; the old children stay linked to each other but are no
	 * longer reached from here.
	 */
	@Override
	public void joinRun(TextRun run) {
		firstChild = run ;
	}

	@Override
	public void insertRun(TextRun run) {
		// Sets only this node's next link.
		nextSibling = run;
	}

	@Override
	public TextRun getRoot() {
		return firstChild;
	}

	/**
	 * Returns the parent link, not a child; getTextSource and addRunAt read it that way.
	 */
	@Override
	public TextRun getLastChild() {
		return parent ;
	}

	@Override
	public TextRun getPrevious() {
		return previousSibling;
	}

	@Override
	public TextRun getNext() {
		return nextSibling;
	}

	@Override
	public void mergeRun(TextRun r) {
		// Sets r's parent, links r after the current last child (or makes it the head when there
		// are none), then sets r's previous link to that last child and clears r's next link,
		// which cuts off any chain r carried.
		r.appendRun(this);
		TextRun lastRun = duplicate();
		if (lastRun == null) {
			joinRun(r);
		} else {
			lastRun.insertRun(r);
		}
		r.removeRun(lastRun);
		r.insertRun(null);
	}

	@Override
	public void removeRun(TextRun newNode) {
		// Sets only the previous link; nothing is unlinked.
		previousSibling = newNode;
	}

	@Override
	public void appendRun(TextRun newNode) {
		// Sets only the parent link.
		parent = newNode;
	}

	@Override
	public TextRun getRunEndingAt(long anchor, boolean before) {
		// The same search as isSelectedAt, but it returns the first matching child, or null.
		TextRun c = getRoot();
		while (c != null) {
			if (c.isSelectedAt(anchor, before)) {
				return c;
			}
			c = c.getNext();
		}
		return null;
	}

	@Override
	public void replaceRange(TextRun targetNode, TextRun newNode) {
		if (targetNode == null) {
			if (getRoot() == null) {
				mergeRun(newNode);
			} else {
				
				if(firstChild != null)
				{
					newNode.insertRun(firstChild);
					firstChild.removeRun(newNode);
					
				}
				newNode.appendRun(this);
				joinRun(newNode);
			}
		} else {
			TextRun nextNode = targetNode.getNext();
			targetNode.insertRun(newNode);
			newNode.removeRun(targetNode);
			newNode.appendRun(this);
			if (nextNode != null) {
				newNode.insertRun(nextNode);
				nextNode.removeRun(newNode);
			}
		}
	}

	@Override
	public void reset() {
		while(firstChild != null)
		{
			// The next link is read before the reset, because a child's reset can clear it, as
			// this class's reset does through getEndPos.
			TextRun child = firstChild.getNext();
			firstChild.reset();
			firstChild = child;
		}
		
		getEndPos();
	}

	@Override
	public void setLayoutState(DocElement sp) {
		this.content = sp;
	}

	@Override
	public long locateEnd(long anchor, boolean before, boolean withCursor, boolean[] abnormal, boolean px) {
		return 0;
	}

	@Override
	public View getView5() {
		// Resolved by walking up the parent links, as are getViewContext, getView, getLayout and
		// getLayoutContainer; a node without a parent answers null.
		return parent != null ? parent.getView5() : null;
	}

	/**
	 * The view context (LayoutParams), looked up through the parent.
	 */
	public LayoutParams getViewContext() {
		return parent != null ? parent.getViewContext() : null;
	}

	@Override
	public void getEndPos() {
		// 将所有引用对象置空
		parent = null;
		firstChild = null;
		previousSibling = null;
		nextSibling = null;
		content = null;
	}

	@Override
	public void setBaseline(float y) {
		// The value goes into the frame's x, which getX and getBaselineOffset read back.
		this.bounds.setX(y);
	}

	@Override
	public float getWidth() {
		return 0;
	}
	
	@Override
	public TextRun getFirstChild() {
		return null;
	}

	@Override
	public Paint2 getPainter() {
		return null;
	}

	@Override
	public DocumentModel getTextSource() {
		// The document is reached through the parent; a detached container answers null, and that
		// null is then passed to the offset getters as the document.
		TextRun lastRun = getLastChild();
		return lastRun != null ? lastRun.getTextSource() : null;
	}

	@Override
	public float getX() {
		return bounds.getX();
	}

	@Override
	public float getY() {
		return bounds.getY();
	}

	public float getHeight9() {
		return bounds.getWidth();
	}

	@Override
	public float getHeight() {
		return bounds.getCropBottom();
	}

	@Override
	public float getTop() {
		return bounds.getCropTop();
	}

	@Override
	public float getSpan() {
		return bounds.getCropLeft() ;
	}

	@Override
	public float getDescent() {
		return bounds.getCropRight();
	}

	@Override
	public short getFormat() {
		// findOffset compares x for formats 0 and 1 and y for formats 2 and 3.
		return bounds.getType();
	}

	@Override
	public void setAscent(float ascent) {
		this.bounds.setCropRight(ascent);
	}

	@Override
	public void setScale(float scale) {
		this.bounds.setCropBottom(scale);
	}

	@Override
	public void setEndX(float endX) {
		this.bounds.setCropTop(endX);
	}

	@Override
	public void setStartX(float startX) {
		this.bounds.setCropLeft(startX);
	}
	
	@Override
	public void setTop(float top) {
		this.bounds.setHeight(top);
	}

	@Override
	public void setLeft(float left) {
		this.bounds.setY(left);
	}
	
	@Override
	public void setBounds4(float x, float y, float w, float h) {
		// Passes w and h to the frame as given, so w becomes the frame width read by getHeight9;
		// setBounds swaps them instead.
		this.bounds.setBounds(x, y, w, h);
	}

	@Override
	public void setFormat(short format) {
		bounds.setType(format);
	}

	@Override
	public float getAscentOf(byte b) {
		return b == 1 ? getY() - getTop() : getX() - getSpan();
	}

	@Override
	public float getDescentOf(byte b) {
		return b == 1 ? getHeight9() + getTop() + getHeight() : getWidth9() + getSpan() + getDescent();
	}

	// ---- the rest of TextRun, over the frame (its height is the horizontal extent read by getWidth9, its width
	// the vertical one read by getHeight9; the crops are the margins) and the links above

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
		nextSibling = next;
	}

	@Override
	public void setPrevious(TextRun previous) {
		previousSibling = previous;
	}

	@Override
	public void setFirstChild(TextRun child) {
		firstChild = child;
	}

	/** Pairs with getLastChild, which answers the node appendRun set. */
	@Override
	public void setLastChild(TextRun child) {
		appendRun(child);
	}

	@Override
	public DocElement getElement() {
		return content;
	}

	@Override
	public void setElement(DocElement element) {
		content = element;
	}

	@Override
	public DocumentModel getDocument() {
		return getTextSource();
	}

	/** setDirty keeps no state here, so a container never reports itself dirty. */
	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean active) {
		this.active = active;
	}

	/** A container shows its content; hidden text is answered by the runs over it. */
	@Override
	public boolean isHidden() {
		return false;
	}

	@Override
	public float getBoundsWidth() {
		return getWidth9();
	}

	@Override
	public float getBoundsHeight() {
		return getHeight9();
	}

	@Override
	public void setBoundsWidth(float width) {
		bounds.setHeight(width);
	}

	@Override
	public void setBoundsHeight(float height) {
		bounds.setWidth(height);
	}

	@Override
	public void setWidth(float value) {
		setBoundsWidth(value);
	}

	@Override
	public void setSize(float width, float height) {
		bounds.setSize(height, width);
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		bounds.setXY(x, y);
		setSize(width, height);
	}

	@Override
	public void setX(float x) {
		bounds.setX(x);
	}

	@Override
	public void setY(float y) {
		bounds.setY(y);
	}

	@Override
	public void setLocation(float x, float y) {
		bounds.setXY(x, y);
	}

	/** orientation 1 is the vertical extent, any other the horizontal one. */
	@Override
	public float getExtent(byte orientation) {
		return orientation == 1 ? getHeight9() : getWidth9();
	}

	@Override
	public float getPosition(byte orientation) {
		return orientation == 1 ? getY() : getX();
	}

	/** side 0 left, 1 right, 2 top, 3 bottom: the frame's crops. */
	@Override
	public float getMargin(byte side) {
		switch (side) {
			case 0:
				return bounds.getCropLeft();
			case 1:
				return bounds.getCropRight();
			case 2:
				return bounds.getCropTop();
			default:
				return bounds.getCropBottom();
		}
	}

	@Override
	public float getPadding(byte side) {
		return 0;
	}

	@Override
	public float getLeftSpace() {
		return bounds.getCropLeft();
	}

	@Override
	public float getRightSpace() {
		return bounds.getCropRight();
	}

	@Override
	public float getTopSpace() {
		return bounds.getCropTop();
	}

	@Override
	public void setTopSpace(float value) {
		bounds.setCropTop(value);
	}

	@Override
	public void setLeftSpace(float value) {
		bounds.setCropLeft(value);
	}

	@Override
	public void setRightSpace(float value) {
		bounds.setCropRight(value);
	}

	@Override
	public void setBottomSpace(float value) {
		bounds.setCropBottom(value);
	}

	@Override
	public float getBottomSpace() {
		return bounds.getCropBottom();
	}

	/** side 0 is the left indent, any other the right one. */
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

	@Override
	public float getAvailWidth() {
		return getWidth9() - leftIndent - rightIndent;
	}

	@Override
	public float getContentWidth() {
		return getWidth9() - bounds.getCropLeft() - bounds.getCropRight();
	}

	@Override
	public float getContentHeight() {
		return getHeight9() - bounds.getCropTop() - bounds.getCropBottom();
	}

	@Override
	public float getSheetIndex() {
		return getHeight9();
	}

	@Override
	public float getBaselineOffset() {
		return getX();
	}

	@Override
	public float getLeading() {
		return lineDescent;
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

	/** The left edge of the index-th child, or the right edge past the last child. */
	@Override
	public float getPositionAt(int index) {
		TextRun run = getRoot();
		// Negative indexes act as 0; with no children, any index answers the right edge.
		for (int i = 0; run != null && i < index; i++) {
			run = run.getNext();
		}
		return run != null ? run.getX() : getX() + getWidth9();
	}

	@Override
	public boolean intersects(float x1, float y1, float x2, float y2) {
		float x = getX();
		float y = getY();
		return x1 < x + getWidth9() && x < x2 && y1 < y + getHeight9() && y < y2;
	}

	@Override
	public FloatRectangle fillBounds(FloatRectangle rect) {
		if (rect == null) {
			rect = new FloatRectangle();
		}
		rect.setRect(getX(), getY(), getWidth9(), getHeight9());
		return rect;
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
		return offset < getEndOffset(getTextSource()) ? offset + 1 : -1;
	}

	@Override
	public long getPreviousOffset(long offset, boolean selected, boolean inclusive, boolean[] directional, boolean hePara) {
		TextRun run = getRunAt(offset, true);
		if (run != null) {
			return run.getPreviousOffset(offset, selected, inclusive, directional, hePara);
		}
		return offset > getStartOffset(getTextSource()) ? offset - 1 : -1;
	}

	@Override
	public long getStartOffset(DocumentModel doc) {
		return content != null ? content.getStartOffset(doc) : -1;
	}

	@Override
	public long getEndOffset(DocumentModel doc) {
		return content != null ? content.getEndOffset(doc) : -1;
	}

	@Override
	public long getFirstOffset(DocumentModel doc) {
		TextRun run = getRoot();
		return run != null ? run.getFirstOffset(doc) : getStartOffset(doc);
	}

	@Override
	public boolean containsOffset(long offset, boolean isInISM) {
		DocumentModel doc = getTextSource();
		long start = getStartOffset(doc);
		long end = getEndOffset(doc);
		return start <= offset && (offset < end || isInISM && offset == end);
	}

	@Override
	public int getLength() {
		DocumentModel doc = getTextSource();
		return (int) Math.max(0, getEndOffset(doc) - getStartOffset(doc));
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
		// The fallback searches by isSelectedAt with before set to true.
		return after ? getRunEndingAt(offset, true) : null;
	}

	@Override
	public TextRun createRun(float x, float y, float width, float height, LayoutHost paragraphView) {
		return cropTo(x, y, width, height, paragraphView);
	}

	@Override
	public void paint(Canvas canvas, DecoratedGraphics graphics, float x, float y, float scale) {
		draw(canvas, graphics, x, y, scale);
	}

	@Override
	public void setElementInfo(ElementInfo viewParams) {
		setListener(viewParams);
	}

	/** Links first and second as neighbours under this container. */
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

	/** Hands run on after this container; with calToTail the whole chain after run follows it. */
	@Override
	public void pipe(TextRun run, boolean calToTail) {
		// This container's old next link is read before linking. link sets run's parent to this
		// container, and the line after it replaces that with this container's parent, so run
		// becomes a sibling. Example: A -> B with pipe(X, false) gives A -> X -> B; with
		// calToTail, X keeps its own chain and B is not relinked.
		TextRun after = nextSibling;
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

	/** Unlinks run from the children; with removeFollowing the children after it go too. */
	@Override
	public void removeChild(TextRun run, boolean removeFollowing) {
		if (run == null) {
			return;
		}
		// When run heads the chain, firstChild moves to the node after it, or to null. run keeps
		// its parent link, and with removeFollowing also its next link, so the cut tail stays
		// chained to it.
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

	@Override
	public void dispose() {
		reset();
	}

	@Override
	public void refresh() {
		setDirty(true);
	}

	@Override
	public boolean isEnd() {
		return nextSibling == null;
	}

	@Override
	public short getAttrFlags() {
		return attrFlags;
	}

	@Override
	public void setAttrFlags(short flags) {
		attrFlags = flags;
	}

	@Override
	public Attribute2 getAttribute() {
		return getStyle();
	}

	@Override
	public Paint2 getPaint() {
		return getPainter();
	}

	@Override
	public View getView() {
		return parent != null ? parent.getView() : null;
	}

	@Override
	public LayoutContainer getLayout() {
		return parent != null ? parent.getLayout() : null;
	}

	@Override
	public LayoutContainer getContainer() {
		return getLayout();
	}

	/** The container's type code (6), as getPageCount answers it. */
	@Override
	public int getRunType() {
		return getPageCount();
	}

	@Override
	public int getType() {
		return getPageCount();
	}

	@Override
	public long locateWithMetrics(long offset, boolean leading, boolean[] leadingEdge, byte direction, float x, float y,
			boolean cluster, boolean chain) {
		return moveOffset(offset, leading, leadingEdge, direction, x, y, cluster, chain);
	}

	@Override
	public boolean isEmptyRun() {
		return isEmpty();
	}

	@Override
	public float getSpanHeight() {
		return getHeight9();
	}

	@Override
	public void setFirstFloat(float top) {
		bounds.setHeight(top);
	}

	@Override
	public LayoutContainer getLayoutContainer() {
		return parent != null ? parent.getLayoutContainer() : null;
	}

	@Override
	public void moveTo(float x, float y) {
		bounds.setXY(x, y);
	}

	@Override
	public void moveBy(float w, float h) {
		bounds.setSize(w, h);
	}

	@Override
	public boolean isInside(float x, float y) {
		return bounds.containsPoint(x, y);
	}

	@Override
	public boolean isTextRun() {
		return true;
	}

	@Override
	public int getPageCount() {
		return 6;
	}

	@Override
	public void setRunVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public Attribute2 getStyle() {
		return null;
	}

	@Override
	public long getEndOffset2(DocumentModel p) {
		return getParent2().getStartOffset(p);
	}

	@Override
	public long getStartOffset2(DocumentModel p) {
		TextRun run = duplicate();
		return run != null ? run.getStartOffset2(p) : -1;
	}

	@Override
	public long getLastOffset(DocumentModel p) {
		return getParent2().getStartOffset(p);
	}

	@Override
	public DocElement getParent2() {
		return content;
	}

	/**
	 * Draws change bars for the children inside the clip; flag 0 draws nothing. On the bar axis (x
	 * for format 2, y for formats 0 and 1), the origin is converted to zoomed units and shifted.
	 * When flag names the far side (2 for formats 2 and 1, 1 for format 0), the bar goes past the
	 * far edge by the zoomed extent plus 9 pixel units; otherwise it goes 9 pixel units before the
	 * near edge. Example: x origin 20, zoom 2, width 50, pixelScale 1, flag 2, format 2 gives xt =
	 * 40 + 109 = 149.
	 */
	public void paintSelection(DecoratedGraphics g, float x, float y, float zoom, int flag, Color c) {
		if(flag == 0)
			return;
		
		float xt = x + getX();
		float yt = y + getY();
		short ttb = getFormat();
		Rectangle clip = g.getClipBounds();
		
		Rectangle targetRect = new Rectangle(clip);
		targetRect.x -= xt * zoom;
		targetRect.y -= yt * zoom;
		
		float step = 9 * UnitUtil.pixelScale;
		
		float thickness;
		if (ttb == 2) {
			thickness = flag == 2 ? (getWidth9() * zoom + step) : -step;
			xt *= zoom;
			xt += thickness;
			targetRect.x -= thickness;
		} else if (ttb == 0) {
			thickness = flag == 1 ? (getHeight9() * zoom + step) : -step;
			yt *= zoom;
			yt += thickness;
			targetRect.y -= thickness;
		} else if (ttb == 1) {
			thickness = flag == 2 ? (getHeight9() * zoom + step) : -step;
			yt *= zoom;
			yt += thickness;
			targetRect.y -= thickness;
		}

		// The current colour is saved here and restored after the loop, so the bars in c do not
		// change later drawing.
		Color ca = g.getColor();
		TextRun r = getRoot();
		g.setColor(c);
		
		DocumentModel dm = getTextSource();
		while (r != null) {
			// Unlike draw, the clip is only divided by zoom here, with no margin. Every child is
			// cast to ParaLayout, so every child visited must be one.
			if (r.containsRect(targetRect.x / zoom, targetRect.y / zoom, targetRect.width / zoom, targetRect.height / zoom)) {
				ParaLayout xlay = (ParaLayout) r;
				xlay.drawChangeBars(dm, g, xt, yt, zoom, flag);
			}
			r = r.getNext();
		}

		g.setColor(ca);
	}

	@Override
	public boolean containsRect(float x, float y, float width, float height) {
		return getX() - getSpan() <= x + width
				&& x <= getX() + getWidth9() + getDescent()
				&& getY() - getTop() <= y + height
				&& y <= getY() + getHeight9() + getHeight();
	}

	@Override
	public boolean isSelectedAt(long anchor, boolean before) {
		TextRun c = getRoot();
		while (c != null) {
			if (c.isSelectedAt(anchor, before)) {
				return true;
			}
			c = c.getNext();
		}
		return false;
	}

	@Override
	public int getAttrIndex() {
		int count = 0;
		TextRun c = firstChild;
		while (c != null) {
			count++;
			c = c.getNext();
		}
		return count;
	}
}
