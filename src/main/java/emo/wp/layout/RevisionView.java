/*
 * Lays out and draws one tracked revision or comment balloon as a node whose children are
 * paragraph layouts. bind registers the revision's start and end as handles in the document's PM2
 * position table, and getLastOffset and getStartOffset2 read them back. draw paints a rounded box,
 * an optional connector with a triangle marker, then the children meeting the clip. Hit tests and
 * caret moves go to a child in local coordinates, and locateWithMetrics may hand off to another
 * revision sharing the boundary. getEndPos removes the handles, releases the children and recycles
 * the object.
 */
package emo.wp.layout;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.draw.shape.ShapeObject;
import drawing.style.ArrowShapes;
import emo.ss.model.ShareObject;
import emo.text.handler.EditorState;
import emo.text.handler.WpEditView;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.model.WPDocument;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;

import java.util.Iterator;
import java.util.List;

import unnamed.Stroke;
import unnamed.StrokeStyle;

public class RevisionView extends AbstractLayoutNode implements Container {
	
	/**
	 * Page holding this view: locateWithMetrics subtracts its position and passes it to
	 * RevisionLayout, and getEndPos removes this view from it.
	 */
	private PageLayout parentView;
	
	private DocumentModel document;
	/**
	 * Returned by getTextSource; bind sets it together with document.
	 */
	private DocumentModel sourceDocument;
	protected DocElement model;
	/**
	 * Revision kind code, see getType; getEndPos sets it to -1.
	 */
	byte type2;
	/**
	 * Copied by newInstance and cleared by getEndPos; read here only through the getters.
	 */
	private float originX;
	private float originY;
	Color color;
	/**
	 * Handles into the document's PM2 table, not offsets; getLastOffset and getStartOffset2 turn
	 * them into offsets, and getEndPos sets both to 0.
	 */
	int startPos;
	int endPos;
	/**
	 * Level 0 draws a dashed connector and a thin box; level 1 or more draws a solid connector and
	 * a thicker box.
	 */
	int level;
	
	/**
	 * Connector end points in unscaled units; while startX is -1, draw paints no connector or
	 * marker.
	 */
	int startX = -1;
	int startY = -1;
	int endX = -1;
	int endY = -1;
	
	/**
	 * Built once, from the dash pattern of the first scale applyDashStyle receives, and then
	 * shared by every instance.
	 */
	private static DashPathEffect dashEffect;
	
	/**
	 * Pool bookkeeping for the Container interface.
	 */
	private PoolBlock listener;
	
	private int index;
	/**
	 * Whether the balloon is shown: the comment layout hides balloons it cannot place (below the
	 * page, or without their comment box).
	 */
	private boolean visible = true;
	
	/**
	 * recycle hands the object to the pool only while this is false, and setFree sets it.
	 */
	private boolean pooled = true;
	
	boolean selected;

	public RevisionView(DocElement element)
	{
		setModel(element);
	}

	public void setStartX(int startX)
	{
		this.startX = startX;
	}

	public void setStartY(int startY)
	{
		this.startY = startY;
	}

	public void setEndX(int endX)
	{
		this.endX = endX;
	}

	public void setEndY(int endY)
	{
		this.endY = endY;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	 * The selection state RevisionTrackHandler gives the view: 0 not selected, 1 selected, 2
	 * selected as the one revision holding the whole range (the view keeps only whether it is
	 * selected).
	 */
	public void setSelectState(int state)
	{
		setSelected(state != 0);
	}
	
	public void setParentView(PageLayout parent)
	{
		this.parentView = parent;
	}

	/**
	 * Puts the dashes, a stroke width of scale units and the revision colour on paint; a true flag
	 * replaces the colour with gray.
	 */
	private void applyDashStyle(float scale, boolean flag, Paint paint)
	{
		StrokeStyle localBasicStroke = ArrowShapes.getStroke(3, 1 * scale, 0);
		if(dashEffect == null){
		  dashEffect = new DashPathEffect(localBasicStroke.getDashArray(),
		   				localBasicStroke.getDashPhase());
		}
		paint.setPathEffect(dashEffect);
		paint.setStrokeWidth(localBasicStroke.getLineWidth());
		
		paint.setColor(color.getRGB());
		if (flag)
			paint.setColor(Color.GRAY.getRGB());
	}

	private void setPositions(int start, int end)
	{
		startPos = start;
		endPos = end;
	}

	/**
	 * Returns the marker triangle's x values, with the offset applied before scaling. Type 2
	 * points down at the start point: startX 10, startY 20 and scale 2 give xs {20, 14, 26} and ys
	 * {40, 30, 30}. Other types, except 17, point up from the start point.
	 */
	private int[] getPolygonXs(float scale)
	{
		if (type2 == 17)
		{
		   // Type 17 draws at the end point instead. With margin setting 1 the triangle points
		   // left with its tip at endX - 3; any other value points right with its tip at endX.
		   int margin = (((WPDocument)document).getTracker()).getRevisionCommentMargin()  ;
		   if(margin == 1)
			  return new int[] { (int) (endX * scale), (int)((endX - 3)* scale),(int) (endX * scale) };
		   else
			  return new int[] { (int) ((endX - 3) * scale), (int) (endX * scale), (int) ((endX - 3) * scale) };
		}
		if (type2 == 2) {
			return new int[] { (int) (startX * scale), (int) ((startX - 3) * scale), (int) ((startX + 3) * scale) };
		}
		return new int[] { (int) ((startX - 3) * scale), (int) ((startX + 3) * scale), (int) (startX * scale) };
	}

	private int[] getPolygonYs(float scale)
	{
		if (type2 == 17) {
			return new int[] { (int) ((endY - 3) * scale), (int) (endY * scale), (int) ((endY + 3) * scale) };
		}
		if (type2 == 2) {
			return new int[] { (int) (startY * scale), (int) ((startY - 5) * scale), (int) ((startY - 5) * scale) };
		}
		return new int[] { (int) (startY * scale), (int) (startY * scale), (int) ((startY - 5) * scale) };
	}

	/**
	 * The kind of revision shown (1 and 2 comment balloons, 17 a paragraph format change), as the
	 * node's type (TextRun.getType is an int; callers keep it in a byte).
	 */
	@Override
	public int getType()
	{
		return this.type2;
	}

	@Override
	public long findOffset(float positionX, float positionY, boolean[] dims, boolean jump)
	{
		// Balloon types walk their children in local coordinates; every other type answers with
		// the revision start.
		if (type2 == 1 || type2 == 2) {
			long l = -1;
			TextRun child = null;
			TextRun target = null;

			positionX -= this.x;
			positionY -= this.y;
			this.getOriginX();
			this.getOriginY();

			// A point at or above the top goes to the first child. Otherwise the first child whose
			// ascent plus descent exceeds the local y is taken, or the last child if none does.
			if (positionY <= 0)
				target = getRoot();
			else {
				child = getRoot();
				while (child != null && !(positionY < 
					(child.getAscentOf((byte) 1)+child.getDescentOf((byte) 1))))
				{
					target = child;
					child = child.getNext();
				}
				if (child != null) {
					target = child;
				}
			}
			if (target == null)
				return -1;
			// Kind 4 children and hidden paragraphs, kind 3, give no offset.
			if (target.getPageCount() != 4
					&& (target.getPageCount() != 3 || (!((ParaLayout) target)
							.isHidden()))) {

				target.findOffset(positionX, positionY,
						dims, jump);
				WpEditView localPageView = (WpEditView) getView5();
				target.findOffset(positionX, positionY,
						dims, jump);
				l = target.findOffset(positionX, positionY,
						dims, jump);

				return l;

			} else {
				return -1;
			}
		}
		return getLastOffset(document);
	}

	@Override
	public long locateWithMetrics(long offset, boolean leading, 
				boolean[] leadingEdge,byte direction, 
				float distance,float distance2, boolean cluster, boolean chain)
	{
		long l = -1;
		TextRun child = getRoot();
		WpEditView localPageView = (WpEditView) getView5();
		// Needs the edit view from getView5; without one the result is -1.
		if (localPageView != null) {
			// At a boundary shared by more than one revision, the call goes to another of them
			// with leading flipped, unless chain is set.
			if ((offset == getLastOffset(document) && direction == 3) || 
					 (offset == getStartOffset2(document) && direction == 1)) {
				if (!chain) {
					RevisionLayout rl = RevisionLayout.getInstance();
					List<RevisionView> localList = rl.getRevisionsAt(parentView, offset,document);
					if (localList != null && localList.size() > 1) {
						Iterator<RevisionView> localIterator = localList.iterator();
						while (localIterator.hasNext()) {
							RevisionView localRevisionView = localIterator
									.next();
							if (localRevisionView != this) {
								return localRevisionView.locateWithMetrics(
										offset, !leading,
										leadingEdge, direction,
										distance, distance2, cluster,
										chain);
							}
						}
					}
				}
			}
			// repeat is set while searching; the branches below decide the caret's bias and
			// whether repeat is cleared again.
			EditorState localCaret = localPageView.getCaret();
			localCaret.setRepeat(true);
			// Starts from the first child that reports offset as selected, or from none.
			while (child != null) {
				if (!child.isSelectedAt(offset, leading)) {
					child = child.getNext();
				} else {
					break;
				}

			}
			// Moving in direction 1 from the revision end keeps the offset and flips the leading
			// edge.
			if (offset == getStartOffset2(document) && direction == 1) {
				leadingEdge[0] = (!leadingEdge[0]);
				l = offset;
			} else {
				long l3 = -1;
				long l2 = offset;
				// Turns distance and distance2 into coordinates relative to this node inside its
				// page.
				if(parentView != null) {
				   distance -= parentView.getX() + this.x;
				   distance2 -= parentView.getY() + this.y;
				}
				
				while (child != null) {
					// A kind 4 child ends the search with the offset unchanged.
					if (child.getPageCount() == 4) {

						return offset;
					}

					l2 = child.locateWithMetrics(
							l2, leading, leadingEdge,
							direction, 
							distance, 
							distance2, cluster, chain);

					// A non-negative result is the answer. At the end handle with direction 1 and
					// no chain, the edge flips, and bias is cleared if several revisions share the
					// point, otherwise repeat is cleared; other directions set bias. At the start
					// handle the edge is trailing and bias is cleared.
					if (l2 >= 0) {
						if (l2 == getStartOffset2(document)) {
							if (direction == 1 && !chain) {
								leadingEdge[0] = (!leadingEdge[0]);
								List<RevisionView> localList = RevisionLayout.getInstance()
										.getRevisionsAt(parentView, l2, document);
								if (localList != null && localList.size() > 1) {
									localCaret.setBias(false);
								} else {
									localCaret.setRepeat(false);
								}
							} else {
								localCaret.setBias(true);
							}
						} else if (l2 == getLastOffset(document)) {
							leadingEdge[0] = false;
							localCaret.setBias(false);
						}
						return l2;
					}

					// A -1 from the first child keeps the offset; directions 0 and 2 set the
					// leading edge unless the offset is the revision start.
					if ((l2 == -1)
							&& (child.getPrevious() == null)) {
						if (direction == 0
								|| direction == 2) {
							leadingEdge[0] = (offset != getLastOffset(document));
						}
						return offset;
					}
					// A -2 from the last child, for directions other than 0, 2 and 4, moves the
					// caret to the start of another revision at the child's end offset, or else to
					// this revision's start.
					if ((l2 == -2)
							&& (child.getNext() == null)) {
						if (direction != 0
								&& direction != 2
								&& direction != 4) {
							RevisionLayout rl = RevisionLayout
									.getInstance();
							List<RevisionView> localList = rl.getRevisionsAt(parentView, child
									.getStartOffset2(document),document);
							if (localList != null && localList.size() > 1) {
								Iterator<RevisionView> localIterator = localList
										.iterator();
								while (localIterator.hasNext()) {
									RevisionView localRevisionView = localIterator
											.next();
									if (localRevisionView != this) {
										return localRevisionView.getLastOffset(document);
									}
								}
							}
							localCaret.setRepeat(false);
							return getLastOffset(document);
						}

						// For directions 0, 2 and 4 the offset is kept, leading only when it is
						// the revision end.
						leadingEdge[0] = (offset == getStartOffset2(document));
						
						return offset;
					}

					// -1 steps back one child and any other negative steps forward one. l3 keeps
					// the last result, which is returned with repeat cleared once the children run
					// out, or -1 when there were none.
					if (l2 == -1)
						child = child
								.getPrevious();
					else {
						child = child.getNext();
					}
					l3 = l2;
				}
				localCaret.setRepeat(false);
				l = l3;
				
			}
		} else {
			l = -1;
		}
		
		return l;
	}

	@Override
	public FloatRectangle getBoundsAt(long offset, boolean leading, FloatRectangle rect)
	{
		FloatRectangle localRectangle = null;
		TextRun child = getRoot();
		if (child != null) {

			// At the revision end the leading side is used, and at its start the trailing side.
			if (offset == getStartOffset2(document))
				leading = true;
			else if (offset == getLastOffset(document)) {
				leading = false;
			}
			// Only a hidden first paragraph is skipped.
			if(child.getPageCount() == 3 && 
				((ParaLayout)child).isHidden())
				child = child.getNext();
			while (child != null) {
				if (!child.isSelectedAt(offset, leading)) {
					child = child.getNext();
				} else {
					break;
				}
			}
			// With no matching child, or no rectangle from it, the result is an empty rectangle,
			// still shifted by this node's position. Without children the passed rect comes back
			// untouched.
			if(child == null){
				localRectangle = new FloatRectangle();
			}else {
		       localRectangle = child.getBoundsAt(offset, leading, rect);
			}
			if(localRectangle == null){
			   localRectangle = new FloatRectangle();
			}
			localRectangle.left += this.getX();
			localRectangle.top += this.getY();
			rect = localRectangle;	
		}

		return rect;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void draw(Canvas canvas, DecoratedGraphics graphics, float offsetX, float offsetY, float scale)
	{
		// getEndPos sets startPos to 0, so a released view draws nothing.
		if(startPos == 0)
			return;
	   	Color localColor = graphics.getColor();
	   	Stroke localBasicStroke1 = graphics.getStroke();
	   	graphics.setColor(color);
	   	// The three state flags are saved to hand back to resetState at the end, and the shadow
	   	// flag chooses the gray colour.
	   	boolean bold = graphics.isFlagged();
	   	boolean italic = graphics.isClipped();
	   	boolean underline = graphics.isTransformed();
	  
	   	boolean grey = graphics.isShadowed();
	   
	   	// Only balloon types keep the incoming state while drawing.
	   	if (type2 != 1 && type2 != 2)
	   	graphics.resetState(false,false,false);
	    // Level 1 and above use a 2 * scale line, but only above scale 0.9; level 0 uses 1 * scale
	    // unless the scale is 1.
	    if (getLevel() >= 1) {
	      if (scale > 0.9D)
	         graphics.setStroke(new StrokeStyle( 2 * scale));
	    }
	    else if (Math.abs(scale - 1.0F) > 1.0E-5D) {
	    	graphics.setStroke(new StrokeStyle(1 * scale));
	    }
	    // Rounded box with corners of 8 units, scaled like the box itself.
	    graphics.drawRoundRect((int) (this.x * scale), (int) (this.y * scale),
	    (int) (this.width * scale), (int) (this.height * scale), (int) (8 * scale), (int) (8 * scale));
	    if(grey){
	   	  graphics.setColor(Color.GRAY);
	    }
	    Paint localStroke = null;
	    localStroke = graphics.getStrokePaint();
	    // The connector and marker are drawn only once startX has been set.
	    if(startX != -1) {
	    	
	    if(this.getLevel() == 0)
	    	 applyDashStyle(scale,grey,localStroke);
	    int comment = (((WPDocument)document).getTracker()).getRevisionCommentMargin();
	    short format = getLastChild().getFormat();
	    
        // The start-to-end line is skipped for type 17. At level 0 it is also skipped when the
        // last child's format is 2 or 3, or when the tracker hides connectors.
        if(type2 != 17 && 
        ((format != 2 && format != 3) || getLevel() != 0) &&
        ((((WPDocument)document).getTracker()).getRevisionCommentShowConnector() || getLevel() != 0))
         	canvas.drawLine((int) (startX * scale), 
        		                 (int) (startY * scale),
        		                 (int) (endX * scale), 
        		                 (int) (endY * scale),localStroke);
         // A second line follows: with comment margin 0 it repeats the start-to-end line,
         // otherwise it runs from the end point to the box's left edge, 9 units below its top.
         if(comment == 0)
         		canvas.drawLine((int) (this.startX * scale), 
        			                 (int) (this.startY * scale),
         			                 (int) (this.endX * scale), 
         			                 (int) (this.endY * scale),localStroke);
         	else
        		  canvas.drawLine((int) (this.endX * scale), 
        			                 (int) (this.endY * scale),
        			                 (int) (this.getX() * scale), 
        			                 (int) ((this.getY() + 9)* scale),localStroke);
    
        
        graphics.fillPolygon(getPolygonXs(scale),
        				getPolygonYs(scale),
        				3);
	    }
	    
	    // Resetting the paint clears the dash effect and colour before the saved colour and stroke
	    // are restored.
	    localStroke.reset();
	    graphics.setColor(localColor);
	    graphics.setStroke(localBasicStroke1);

	    Rectangle clipBounds = graphics.getClipBounds();
	    // The clip is moved into this node's coordinates at scale and then tested in unscaled
	    // units: clip.x 100, left 20 and scale 2 give 60, tested as 30.
	    float left = offsetX + this.x;
	    float top = offsetY + this.y;
	    Rectangle clip = new Rectangle(clipBounds);
	    clip.x = (int)(clip.x - left * scale);
	    clip.y = (int)(clip.y - top * scale);
	   
	    // With a hidden first paragraph, the state flags are cleared for the first drawn child
	    // only and then restored.
	    boolean isHidden = ((ParaLayout)getRoot()).isHidden();
	    
	    if (type2 != 1 && type2 != 2)
	    	graphics.setShadowed(false);
	   
	    TextRun child = getRoot();
	    while (child != null) {
	        if (child.containsRect(clip.x / scale,
	         clip.y / scale,
	                        clip.width / scale,
	                        clip.height / scale))
	         {
	        	if(isHidden)
	        		graphics.resetState(false,false,false); 
	        	  child.draw(canvas, graphics, left, top, scale);
	        	  if(isHidden){
	        		 graphics.resetState(bold,italic,underline);
	        		 isHidden = false;
	        		
	        	   }
	          }
	      child = child.getNext();
	    }
	    
	    graphics.resetState(bold,italic,underline);
	    
	    
	    if (type2 != 1 && type2 != 2)
	      graphics.setShadowed(grey);
	}
	
	/**
	 * From index from the array holds the start Long, end Long, type Byte and colour Integer, so
	 * four entries are needed. Without a document or PM2, no handle is added.
	 */
	public void bind(DocumentModel document,
			DocumentModel sourceDocument, Object[] entries,
			int from) {
		this.document = document;
        this.sourceDocument = sourceDocument;
		if (document!= null
				&& ((WPDocument) document).getPM2() != null) {
			// The start handle is added with false and the end handle with true; getEndPos removes
			// both.
			startPos = ((WPDocument) document).getPM2().addPosition(
					(Long) entries[from], false);
			endPos = ((WPDocument) document).getPM2().addPosition(
					(Long) entries[(from + 1)], true);
			type2 = ((Byte) entries[(from + 2)]).byteValue();
			
			color = ShareObject.getColor(
					((Integer) entries[(from + 3)]).intValue(),
					true);

			setPositions(startPos, endPos);
		} else {
		           System.out.println("RevisionView 95 getPm2 is Null");		
		       }
		
	}
	
	public void bindRevision( DocumentModel doc,  
			 Object[] entries, int from)
	{
		bind(doc,doc,entries,from);	
	}
	
	public DocumentModel getDocument()
	{
		return this.document;
	}

	/**
	 * Adds the offsets of the enclosing nodes, from the text node up to the
	 * table; a shape block is replaced by the node at its anchor.
	 */
	protected FloatRectangle accumulateBounds(FloatRectangle rect) 
	{

		// Starts from this node's bounds and follows the last-child chain. Offsets are added from
		// the first kind 8 node onward, that node included. A kind 17 block is swapped without
		// adding its own offset. Reaching kind 11 returns the sum; running out of nodes returns an
		// empty rectangle.
		FloatRectangle localFloatRectangle = getBoundsIn(rect);

		TextRun node = getLastChild();
		boolean bool = false;
		while (node != null) {
			if (node.getPageCount() == 8) {
				bool = true;
			}

			if (node.getPageCount() == 17) {
				ShapeObject localAnchor = ((FlowLayoutBlock) node).getAnchor();
				long l2 = WPShapeUtil.getShapeOffset(((FlowLayoutBlock)node).getTextSource(), localAnchor);
				node = TextLayout.getNodeAt((WpEditView)(((FlowLayoutBlock)node).getView5()), l2);
				continue;
			}
			if (bool) {
				localFloatRectangle.left += node.getX();
				localFloatRectangle.top += node.getY();
			}
			if (node.getPageCount() == 11)
				return localFloatRectangle;				
			node = node.getLastChild();
		}
		return new FloatRectangle();
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getLevel()
	{
		return this.level;
	}
	
	public void setModel(DocElement element)
	{
		this.model = element;	
	}

	@Override
	public long getStartOffset2(DocumentModel document)
	{
		// Reads the endPos handle, and returns -1 without a document or PM2.
		if (document != null
				&& ((WPDocument) document).getPM2() != null) {
			return ((WPDocument) document).getPM2().getPosition(this.endPos);
		}
		return -1;
	}

	@Override
	public long getLastOffset(DocumentModel doc)
	{
		// Reads the startPos handle, and returns -1 without a document or PM2.
		if (doc == null)
			return -1;
		if (((WPDocument) doc).getPM2() == null) {
			return -1;
		}
		return ((WPDocument) doc).getPM2().getPosition(this.startPos);
	}

	/**
	 * Returns the larger of the revision start and the last child's start: a start of 40 with the
	 * last child at 55 gives 55. Without children it is the start itself.
	 */
	public long getEffectiveEnd(DocumentModel doc)
	{
		long l1 = getLastOffset(doc);
		long l2 = l1;
		if (getLastChild() == null) {
			l2 = l1;
		} else {
			l2 = getLastChild().getLastOffset(doc);
		}
		return l1 <= l2 ? l2 : l1;
	}

	/**
	 * The revision's start (the startPos handle, as getLastOffset reads it); -1 without a document
	 * or PM2.
	 */
	public long getStart(DocumentModel doc)
	{
		return getLastOffset(doc);
	}

	/**
	 * The revision's end (the endPos handle, as getStartOffset2 reads it): WPCaret moves a dot that
	 * lands on getStart there, EditorControl collects the span getStart..getEnd.
	 */
	public long getEnd(DocumentModel doc)
	{
		return getStartOffset2(doc);
	}

	/**
	 * getEffectiveEnd's counterpart: the smaller of its own start (the startPos handle) and its
	 * first child's start. DeleteAction moves the caret there when it deletes into a revision.
	 */
	public long getEffectiveStart(DocumentModel doc)
	{
		long l1 = getLastOffset(doc);
		long l2 = l1;
		if (getFirstChild() != null) {
			l2 = getFirstChild().getLastOffset(doc);
		}
		// A child without a position (-1) does not count.
		return l2 >= 0 && l2 < l1 ? l2 : l1;
	}

	public void setOrigin(float originX, float originY)
	{
		this.originX = originX;
		this.originY = originY;
	}

	public float getOriginX()
	{
		return this.originX;
	}

	public float getOriginY()
	{
		return this.originY;
	}
	
	/**
	 * Marks the object pooled after a release, so a second call does not release it again.
	 */
	public void recycle() {
		if(!pooled)
			ObjectFactory.aiPool.release(this);
		pooled = true;
	}
	@Override
	public void setFree(boolean free) {
		pooled = free;
	}
	
	/**
	 * A pool reset releases the view exactly as getEndPos does.
	 */
	@Override
	public void reset()
	{
		getEndPos();
	}
	
	@Override
	public void getEndPos()
	{
		// The handles are removed before document is cleared, because they are reached through it.
		if(document != null)
		{	
			if(((WPDocument)document).getPM2() != null)
			{
				((WPDocument)document).getPM2().removePosition(startPos);
				((WPDocument)document).getPM2().removePosition(endPos);
			}
			document = null;
		}
		ParaLayout table1 = (ParaLayout) getRoot();
		ParaLayout temp;
		// Each child's next link is read before that child is released, and its layout task leaves
		// ParaLayout.cache first.
		while(table1 != null)
		{
			temp = (ParaLayout) table1.getNext();
			if(table1.getLayoutTask() != null){
				ParaLayout.cache.remove(table1.getLayoutTask());
			}
			
			table1.getEndPos();
			table1 = temp;
		}
		// Detaches this view from its page layout and forgets the page.
		if(parentView != null)
		{
			parentView.removeShape(this, document);
			parentView = null;
		}
			
		// After the parent's cleanup, fields go back to their unbound values, and the object is
		// recycled last.
		super.getEndPos();
		
		startPos = 0;
		endPos = 0;
		level = 0;
		sourceDocument = null;
		color = null;
		type2 = -1;
		originX = 0.0F;
		originY = 0.0F;
		model = null;
		this.recycle();
	}
	
	@Override
	public DocumentModel getTextSource()
	{
		return sourceDocument;
	}
	
	@Override
	public Object newInstance()
	{
		// Pool factory copy that shares the model and copies the origin; its handles stay -1 until
		// bind sets real ones.
		RevisionView localShape = new RevisionView(model);
		
		localShape.originX = this.originX;
		localShape.originY = this.originY;
		
		localShape.startPos = -1;
		localShape.endPos = -1;
		
		return localShape;
	}
	
	@Override
	public PoolBlock getBlock()
	{
		return listener;
	}
	
	@Override
	public void setBlock(PoolBlock block)
	{
		listener = block;
	}
	
	@Override
	public int getIndex()
	{
		return index;
	}
	
	@Override
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	
	/**
	 * Reports a hit for any rectangle, so a clip test on this node always passes.
	 */
	@Override
	public boolean containsRect(float x, float y, float w, float h)
	{
		return true;
	}
	
	/**
	 * Node-kind code, the value that the getPageCount checks in this class compare (3, 4, 8, 11
	 * and 17); this node reports 49.
	 */
	@Override
	public int getPageCount()
	{
		return 49;
	}
	
}
