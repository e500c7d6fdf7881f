/*
 * Shortens an open path so that its two ends leave room for arrowheads, and builds those
 * arrowheads. recordEnds or recordEndsOfPair stores the end points and the angles at the ends in
 * instance fields. createArrowShape and appendArrows read those fields, so a record call must come
 * before them. cutPath copies the path's segments and finds where a circle around the first point
 * (start spacing) and a circle around the last point (end spacing) cross it, flattening curves
 * into polylines. It then joins the trimmed start piece, the untouched middle segments and the
 * trimmed end piece.
 */
package app.text.warp;

import java.util.Vector;

import emo.i.geom.GeometryUtils;
import emo.shape.BaseShape;
import drawing.style.ArrowShapes;
import unnamed.CubicCurve;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.QuadCurve;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

public class ShapeCutter
{
	// 路径段类型
	private static final int SEG_MOVETO = 0;
	/**
	 * Segment codes compared against the values ShapePathIterator.currentSegment returns; they
	 * follow the numbering of java.awt.geom.PathIterator (move 0 through close 4).
	 */
	private static final int SEG_LINETO = 1;
	private static final int SEG_QUADTO = 2;
	private static final int SEG_CUBICTO = 3;
	private static final int SEG_CLOSE = 4;

	/**
	 * Created on the first getInstance call and shared by every caller afterwards, so the recorded
	 * end points and angles below are shared state too.
	 */
	static ShapeCutter instance;
	public static ShapeCutter getInstance()
	{
		if(instance == null)
			instance = new ShapeCutter();
		return instance;
	}
	
	/**
	 * Positions are written by setPoint; angles are in degrees and written by computeAngle.
	 * createArrowShape reads them, so they hold whatever the last record call left.
	 */
	private float startX, startY, startAngle, endX, endY, endAngle;
	/**
	 * 获得某一端点的角度
	 */
	private void computeAngle(double x, double y, boolean isStart)
	{
		// Reads the stored end point, so setPoint for the same end must run first. The result of
		// angleBetweenPoints for the neighbour (x,y) and that end is converted from radians to
		// degrees, e.g. π/4 becomes 45.
		float xs = isStart ? startX : endX;
		float ys = isStart ? startY : endY;
		
		if(isStart)
			startAngle = (float)(GeometryUtils.angleBetweenPoints(x, y, xs, ys) / Math.PI * 180);
		else 
			endAngle = (float)(GeometryUtils.angleBetweenPoints(x, y, xs, ys) / Math.PI * 180);
	}
	/**
	 * 保存端点的位置
	 */
	private void setPoint(float x, float y, boolean isStart)
	{
		if(isStart)
		{
			startX = x;
			startY = y;
		}
		else
		{
			endX = x;
			endY = y;
		}
		return;
	}
	
	public double computeSpacing(int type, int w, float strokeWidth)
	{
		// Uses the arrowhead length as the radius of the trim circle in cutPath. When that length
		// is 0 it falls back to half the stroke width (stroke 4 gives 2.0), or to 1 when the
		// stroke width is 0.
		double spacing = ArrowShapes.headLength(type, w, strokeWidth);
		if(spacing == 0)
		{
			spacing = strokeWidth == 0 ? 1 : strokeWidth / 2.0;
			
		}
		return spacing;
	}
	
	public PathBuilder createArrowShape(int type, int w, float strokeWidth, boolean isStart)
	{
        // Places the head at the recorded end point. The recorded angle is truncated to an int, so
        // 45.9 degrees is passed as 45.
        return (PathBuilder)ArrowShapes.createHead(type, w, strokeWidth, isStart ? startX : endX, isStart ? startY : endY, (int)(isStart ? startAngle : endAngle));
	}
	
	/**
	 * 在一条线的起始或终止节点添加箭头(如果有)
	 * @param line 提供两端箭头类型和尺寸的线条
	 * @param sw 线条宽度
	 * @param path 用来存放箭头的路径,为null时新建
	 * @return 包含箭头图形的路径
	 */
	public PathBuilder appendArrows(BaseShape line, float sw, PathBuilder path)
	{
		// A supplied path is reset and reused, so anything it held before is lost.
		if(path == null)
			path = new PathBuilder();
		else
			path.reset();
		
		//终止节点的箭头
		PathBuilder endArrowShape = createArrowShape(line.getShadowBlur(), line.getShadowAlpha(), sw, false);
		// A null head means there is nothing to draw for that type. The end head is appended
		// before the start head.
		if(endArrowShape != null)
			path.append(endArrowShape, false);//添加箭头
		// The start head takes its type and size from getShadowX and getShadowY, the same pair
		// cutPath uses for the start spacing.
		PathBuilder startArrowShape = createArrowShape(line.getShadowX(), line.getShadowY(), sw, true);
		if(startArrowShape != null)
			path.append(startArrowShape, false);//添加箭头
		
		return path;
	}
	
	/**
	 * 记录一段图形首末端坐标和首末端弧线所在的角度
	 * @param shape 要记录的图形
	 */
	public void recordEnds(Shape2 shape)
	{
		ShapePathIterator iter = shape.getPathIterator(null);
		float[] coords = new float[6];
		int type = 0;
		
		// An empty shape leaves every stored point and angle unchanged.
		if(!iter.isDone())
		{
			
			type = iter.currentSegment(coords);//记录下第一段线
			// The first segment's point becomes the start position.
			setPoint(coords[0], coords[1], true);
			
			iter.next();
			Point2D last = new Point2D.Point2(coords[0], coords[1]);
			Point2D last2 = new Point2D.Point2(coords[0], coords[1]);
			
			// The start angle is taken from the second segment's first coordinate pair: the end of
			// a line, or the first control point of a curve. With only one segment, coords still
			// hold the start point, so the angle is measured between two identical points.
			if(!iter.isDone())
			{
				type = iter.currentSegment(coords);
				iter.next();
			}
			computeAngle(coords[0], coords[1], true);
			
			// After this loop, coords and type describe the final segment and last holds the end
			// point of the segment before it. With exactly two segments the loop does not run and
			// last stays at the start point.
			while(!iter.isDone())
			{
				last2.setLocation(last);
				switch(type)
				{
				case SEG_MOVETO:
					break;
				case SEG_LINETO:
					last.setLocation(coords[0], coords[1]);
					break;
				case SEG_QUADTO:
					last.setLocation(coords[2], coords[3]);
					break;
				case SEG_CUBICTO:
					last.setLocation(coords[4], coords[5]);
					break;
				case SEG_CLOSE:
					break;
				}
				type = iter.currentSegment(coords);
				iter.next();
			}
			
			// Lines take their end angle from the previous end point; curves take it from their
			// last control point. A final move or close leaves the end fields unchanged.
			switch(type)
			{
			case SEG_MOVETO:
				break;
			case SEG_LINETO:
				setPoint(coords[0], coords[1], false);
				computeAngle(last.getX(), last.getY(), false);
				break;
			case SEG_QUADTO:
				setPoint(coords[2], coords[3], false);
				computeAngle(coords[0], coords[1], false);
				break;
			case SEG_CUBICTO:
				setPoint(coords[4], coords[5], false);
				computeAngle(coords[2], coords[3], false);
				break;
			case SEG_CLOSE:
				break;
			}
		}
	}
	/**
	 * 记录第一个图形的首末端坐标,并用第二个图形的首末端计算两端的角度
	 * @param shape1 提供首末端坐标的图形
	 * @param shape2 用来计算角度的图形,为null时只按shape1记录
	 */
	public void recordEndsOfPair(Shape2 shape1, Shape2 shape2)
	{
		// Without a second shape, both positions and angles come from shape1.
		if(shape2 == null)
		{
			recordEnds(shape1);
			return;
		}
		
		ShapePathIterator iter1 = shape1.getPathIterator(null);
		ShapePathIterator iter2 = shape2.getPathIterator(null);
		float[] coords = new float[6];
		int type = 0;
		
		// Only shape1's first and last segments set the end positions; the loop just advances to
		// the last segment.
		if(!iter1.isDone())
		{
			
			type = iter1.currentSegment(coords);//记录下第一段线
			setPoint(coords[0], coords[1], true);
			
			iter1.next();
			
			while(!iter1.isDone())
			{
				type = iter1.currentSegment(coords);
				iter1.next();
			}
			switch(type)
			{
			case SEG_MOVETO:
				break;
			case SEG_LINETO:
				setPoint(coords[0], coords[1], false);
				break;
			case SEG_QUADTO:
				setPoint(coords[2], coords[3], false);
				break;
			case SEG_CUBICTO:
				setPoint(coords[4], coords[5], false);
				break;
			case SEG_CLOSE:
				break;
			}

		}
		// Must run after shape1 is recorded, because computeAngle measures from the positions
		// stored above. The start angle uses shape2's first point and the end angle uses its final
		// point; a final move or close leaves the end angle as it was.
		if(!iter2.isDone())
		{
			
			type = iter2.currentSegment(coords);//记录下第一段线
			computeAngle(coords[0], coords[1], true);
			iter2.next();
			
			while(!iter2.isDone())
			{
				type = iter2.currentSegment(coords);
				iter2.next();
			}

			switch(type)
			{
			case SEG_MOVETO:
				break;
			case SEG_LINETO:
				computeAngle(coords[0], coords[1], false);
				break;
			case SEG_QUADTO:
				computeAngle(coords[2], coords[3], false);
				break;
			case SEG_CUBICTO:
				computeAngle(coords[4], coords[5], false);
				break;
			case SEG_CLOSE:
				break;
			}
		}
	}
	
	
	
	/**
	 * 裁切一段路径，以空出两端的箭头或节点圆空间
	 * @param line 提供两端箭头类型和尺寸的线条
	 * @param sw 线条宽度
	 * @param path 由直线、曲线构成的开放路径
	 * @return 裁切得到的路径,path为null时返回null
	 */
	public Shape2 cutPath(BaseShape line, float sw, PathBuilder path)
	{
		// Cut points are searched in two phases. While isFirst is set, the circle around the first
		// point is used; afterwards the circle around the last point is used.
		if(path == null) return null;
		
		PathBuilder newPath = new PathBuilder();

		//起始点、终止点园圈半径 (用来判断图形和截点的关系)
		double startSpacing, endSpacing;
		
		startSpacing = computeSpacing(line.getShadowX(), line.getShadowY(), sw);
		// Start spacing uses the getShadowX/getShadowY pair and end spacing the
		// getShadowBlur/getShadowAlpha pair, matching appendArrows. An end whose type value is not
		// positive counts as already cut, so no circle is searched there.
		endSpacing = computeSpacing(line.getShadowBlur(), line.getShadowAlpha(), sw);
		
		
		// 起点分割
	
		boolean isStartCuted = line.getShadowX() > 0 ? false : true;
		
		// 终点分割
		
		boolean isEndCuted = line.getShadowBlur() > 0 ? false : true;
		
		// 获取路径上的所有点
		ShapePathIterator iter = path.getPathIterator(null);
		float[] coords = new float[6];
		// Segments are copied into a list because the cutting loop revisits them by index and may
		// step back, and the untouched middle segments are re-emitted from it later.
		Vector path2 = new Vector();
		int type = SEG_MOVETO;
		
		while(!iter.isDone())
		{
			type = iter.currentSegment(coords);
			// PathSegment copies the array, because currentSegment overwrites coords on every
			// step.
			PathSegment seg = new PathSegment(coords, type);
			
			path2.add(seg);
			
			iter.next();
		}

		
		// 获得末端点的位置
		
		Point2D last = null;

		// type and coords still describe the final segment, so last becomes the path's end point.
		// A closed path is rejected. An empty path leaves type as a move and coords all zero, so
		// last is (0,0).
		switch(type)
		{
		case SEG_MOVETO:
		case SEG_LINETO:
			last = new Point2D.Point2(coords[0], coords[1]);
			break;
		case SEG_QUADTO:
			last = new Point2D.Point2(coords[2], coords[3]);
			break;
		case SEG_CUBICTO:
			last = new Point2D.Point2(coords[4], coords[5]);
			break;
		case SEG_CLOSE:
			throw new IllegalArgumentException("Shape is closed.Can't be cutted.");
		default:
			throw new IllegalArgumentException("End arrow type error: " + type );
		}
		
		// 按节点圆截点方式分割
		
		iter = path.getPathIterator(null);
		Point2D oldPoint = new Point2D.Point2(), first = new Point2D.Point2();
		

		// 起点分割所在段的序号，-1表示起点还没有分割
		int startCuted = -1;
		// A value equal to the list size means the end has not been cut yet; the assembly step
		// tests for this.
		int endCuted = path2.size();
		
		// gp collects the trimmed start piece and gp2 the trimmed end piece.
		PathBuilder gp = new PathBuilder();
		PathBuilder gp2 = new PathBuilder();
		
		QuadCurve quad = new QuadCurve.Double();
		CubicCurve cubic = new CubicCurve.Double();
		
		
		boolean isFirst = true;
		
		
		// Stops as soon as both ends are cut.
		for(int i = 0; i < path2.size() && !(isStartCuted  && isEndCuted); i++)
		{
		
			PathSegment seg = (PathSegment) path2.get(i);
			type = seg.type;
			coords = seg.coords;
			
			
			if(isStartCuted && isEndCuted)
				break;
			
			switch(type)
			{
			case SEG_MOVETO:
				// oldPoint tracks the pen position, i.e. where the current segment starts.
				first.setLocation(coords[0], coords[1]);
				oldPoint.setLocation(coords[0], coords[1]);
				break;
			case SEG_LINETO:
			{
				// Skips a line unless it is the one entering the end circle. With endSpacing 5 and
				// last at (100,0), a line from (90,0) to (100,0) is cut, because its end is inside
				// the circle and its start is 10 away.
				if(isStartCuted && (isEndCuted
						|| Point2D.distance(coords[0], coords[1], last.getX(), last.getY()) > endSpacing
						|| Point2D.distance(oldPoint.getX(), oldPoint.getY(), last.getX(), last.getY()) <= endSpacing))
				{
					oldPoint.setLocation(coords[0], coords[1]);
					break;
				}
				GeometryUtils.Circle circle = new GeometryUtils.Circle();
				if(isFirst)
				{
					circle.centerX = first.getX(); 
					circle.centerY = first.getY();
					circle.radius = startSpacing;
				}
				else
				{
					circle.centerX = last.getX(); 
					circle.centerY = last.getY();
					circle.radius = endSpacing;
				
					gp2.reset();
					gp2.moveTo((float)oldPoint.getX(), (float)oldPoint.getY());
				}
				// Of the intersection pairs returned (x,y then x,y), the one lying inside the
				// segment's bounding box is taken as the cut point.
				double[] ri = circle.lineIntersections(new GeometryUtils.Line(oldPoint.getX(), oldPoint.getY(), coords[0], coords[1]));
				boolean computeRI2 = true;
				
				// Runs a second time only when the start cut was made on this line and the end
				// circle is then intersected with the remaining chord.
				while(computeRI2)
				{
					computeRI2 = false;
					if(ri == null)
						continue;
					boolean found = true;
					if((ri[1] >= Math.min(coords[1], oldPoint.getY()) && ri[1] <= Math.max(coords[1], oldPoint.getY())) && (ri[0] >= Math.min(coords[0], oldPoint.getX()) && ri[0] <= Math.max(coords[0], oldPoint.getX())))
					{
						oldPoint.setLocation(ri[0], ri[1]);
					}
					else if(ri.length > 3 && (ri[2] >= Math.min(coords[0], oldPoint.getX()) && ri[2] <= Math.max(coords[0], oldPoint.getX())) && (ri[3] >= Math.min(coords[1], oldPoint.getY()) && ri[3] <= Math.max(coords[1], oldPoint.getY())))
					{
						oldPoint.setLocation(ri[2], ri[3]);
					}
					else
					{
						oldPoint.setLocation(coords[0], coords[1]);
						found = false;
					}
					// The start cut begins both gp and gp2 at the hit. If the end cut lands on the
					// same line, gp2 alone holds the piece and startCuted equals endCuted.
					if(found && !isStartCuted)
					{
						gp.moveTo((float)oldPoint.getX(), (float)oldPoint.getY());
						gp2.moveTo((float)oldPoint.getX(), (float)oldPoint.getY());
						gp.lineTo(coords[0], coords[1]);
						if(!isEndCuted)
						{
							// 在同一段上再求与终点圆的交点
							GeometryUtils.Line chord = new GeometryUtils.Line(oldPoint.getX(), oldPoint.getY(), coords[0], coords[1]);
							GeometryUtils.Circle endCircle = new GeometryUtils.Circle();
							endCircle.centerX = last.getX();
							endCircle.centerY = last.getY();
							endCircle.radius = endSpacing;
							ri = endCircle.lineIntersections(chord);
							computeRI2 = true;
						}
						startCuted = i;
						isStartCuted = true;
						continue;
					}
					// For the end cut, gp2 runs from the segment start to the hit point.
					if(found)
					{
						gp2.lineTo((float)oldPoint.getX(), (float)oldPoint.getY());
						endCuted = i;
						break;
					}
				}
				// The pen moves to the segment's end whether or not a cut was found.
				oldPoint.setLocation(coords[0], coords[1]);
				break;
			}
			case SEG_QUADTO:
			{
				// Same skip test as for lines, using the curve's end point.
				if(isStartCuted && (isEndCuted
						|| Point2D.distance(coords[2], coords[3], last.getX(), last.getY()) > endSpacing
						|| Point2D.distance(oldPoint.getX(), oldPoint.getY(), last.getX(), last.getY()) <= endSpacing))
				{
					oldPoint.setLocation(coords[2], coords[3]);
					break;
				}
				quad.setCurve(oldPoint.getX(), oldPoint.getY(), coords[0], coords[1], coords[2], coords[3]);
				// When this curve is revisited after its start cut, the remaining piece already
				// stored in gp is walked instead of the whole curve, so the end search begins at
				// the cut. Curves are flattened with a 0.001 tolerance.
				ShapePathIterator iter2 = (i == startCuted && !isFirst) ? gp.getPathIterator(null, 0.001f) : quad.getPathIterator(null, 0.001f);
				
				if(!iter2.isDone())
				{
					float[] coords2 = new float[6];
					iter2.currentSegment(coords2);
					
					
					if(!isFirst)
					{
						gp2.reset();
						gp2.moveTo(coords2[0], coords2[1]);
					}
						
					// last5 is the previous flattened point, used as the chord start for circle
					// intersections.
					Point2D.Point2 last5 = new Point2D.Point2(coords2[0], coords2[1]);
					Point2D.Point2 last4 = new Point2D.Point2(coords2[0], coords2[1]);
					Point2D.Point2 last6 = new Point2D.Point2(coords2[0], coords2[1]);
					
					boolean isAppended = false;
					boolean finished = false;
				
					while(!iter2.isDone() && !finished)
					{
						
						iter2.currentSegment(coords2);
						double pathLen;
						
						if(isFirst)
							pathLen  = Point2D.distance(first.getX(), first.getY(), coords2[0], coords2[1]);
						else
							pathLen  = Point2D.distance(last.getX(), last.getY(), coords2[0], coords2[1]);
						
							
						// The first flattened point at or beyond the start spacing triggers the
						// start cut. When it lies beyond, the exact cut point is taken where the
						// chord from the previous point crosses the circle.
						if(!isStartCuted && pathLen >= startSpacing)
						{
							
							isStartCuted = true;
							
							if(pathLen > startSpacing)
							{
								GeometryUtils.Line chord = new GeometryUtils.Line(last5.getX(), last5.getY(), coords2[0], coords2[1]);
								GeometryUtils.Circle circle = new GeometryUtils.Circle();
								circle.centerX = first.getX(); 
								circle.centerY = first.getY();
								circle.radius = startSpacing;
								double[] ri = circle.lineIntersections(chord);

								if(ri != null)
								{
									if(ri.length >= 3 && !((ri[1] >= Math.min(coords2[1], last5.y) && ri[1] <= Math.max(coords2[1], last5.y)) && (ri[0] >= Math.min(coords2[0], last5.x) && ri[0] <= Math.max(coords2[0], last5.x))))
										last5.setLocation(ri[2], ri[3]);
									else
										last5.setLocation(ri[0], ri[1]);
									gp.moveTo(last5.x, last5.y);
									gp.lineTo(coords2[0], coords2[1]);
								}
							}
							else
							{
								gp.reset();
								gp.moveTo(coords2[0], coords2[1]);
							}
							
							startCuted = i;
							// 回退一段，使外层循环重新处理本段
							i--;
							// The point just lined to is not appended again on the next step; the
							// following points extend gp.
							isAppended = true;
						}
						else if(isStartCuted)
						{
							if(isFirst)
							{
								if(!isAppended)
									gp.lineTo(coords2[0], coords2[1]);
								else
									isAppended = false;
							}
							else if(!isEndCuted)
							{
								// The first flattened point within the end spacing ends the walk.
								// When it lies strictly inside the circle, it is replaced by the
								// chord's crossing with the circle.
								if(pathLen <= endSpacing)
								{
									finished = true;
									if(pathLen < endSpacing)
									{
										GeometryUtils.Line chord = new GeometryUtils.Line(last5.getX(), last5.getY(), coords2[0], coords2[1]);
										GeometryUtils.Circle circle = new GeometryUtils.Circle();
										circle.centerX = last.getX(); 
										circle.centerY = last.getY();
										circle.radius = endSpacing;
										double[] ri = circle.lineIntersections(chord);
										
										if(ri != null)
										{
											if(ri.length < 3 || (ri[1] >= Math.min(coords2[1], last5.y) && ri[1] <= Math.max(coords2[1], last5.y)) && (ri[0] >= Math.min(coords2[0], last5.x) && ri[0] <= Math.max(coords2[0], last5.x)))
											{
												coords2[0] = (float)ri[0];
												coords2[1] = (float)ri[1];
												endCuted = i;
											}
											else
											{
												coords2[0] = (float)ri[2];
												coords2[1] = (float)ri[3];
												endCuted = i;
											}
										}
										else
											endCuted = i;
									}
									else
										endCuted = i;
								}
								
								// The first point after gp2.moveTo is not appended, because it
								// equals the move point; later points are.
								if(isAppended)
									gp2.lineTo(coords2[0], coords2[1]);
								else
									isAppended = true;
								
								if(finished)
									gp2.lineTo(coords2[0], coords2[1]);
							}
						}
							
							
						last6.setLocation(last4);
						last4.setLocation(last5);
						last5.setFloatLocation(coords2[0], coords2[1]);
						
						iter2.next();
					}
					// During the start phase, gp is closed off at the curve's end point; otherwise
					// the pen simply advances.
					if(isFirst && isStartCuted)
						gp.lineTo(coords[2], coords[3]);
					else
						oldPoint.setLocation(coords[2], coords[3]);
				}
				
				break;
			}
			case SEG_CUBICTO:
			{
				// Skips the curve unless its end lies inside the end circle and its start does
				// not.
				if(isStartCuted && (!(Point2D.distance(coords[4], coords[5], last.getX(), last.getY()) < endSpacing)
						|| !(Point2D.distance(oldPoint.getX(), oldPoint.getY(), last.getX(), last.getY()) >= endSpacing)))
				{
					oldPoint.setLocation(coords[4], coords[5]);
					break;
				}
				
				cubic.setCurve(oldPoint.getX(), oldPoint.getY(), coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
				// gp holds only move and line segments, so it is walked without flattening.
				ShapePathIterator iter2 = (i == startCuted && !isFirst) ? gp.getPathIterator(null) : cubic.getPathIterator(null, 0.001f);
				
				if(!iter2.isDone())
				{
					float[] coords2 = new float[6];
					iter2.currentSegment(coords2);
					
					
					if(!isFirst)
					{
						gp2.reset();
						gp2.moveTo(coords2[0], coords2[1]);
					}
					
					Point2D.Point2 last5 = new Point2D.Point2(coords2[0], coords2[1]);
					Point2D.Point2 last4 = new Point2D.Point2(coords2[0], coords2[1]);
					Point2D.Point2 last6 = new Point2D.Point2(coords2[0], coords2[1]);
					
					boolean isAppended = false;
					boolean finished = false;
				
					while(!iter2.isDone() && !finished)
					{
						
						iter2.currentSegment(coords2);
						double pathLen;
						
						if(isFirst)
							pathLen  = Point2D.distance(first.getX(), first.getY(), coords2[0], coords2[1]);
						else
							pathLen  = Point2D.distance(last.getX(), last.getY(), coords2[0], coords2[1]);
						
							
						if(!isStartCuted && pathLen >= startSpacing)
						{
							
							isStartCuted = true;
							
							if(pathLen > startSpacing)
							{
								GeometryUtils.Line chord = new GeometryUtils.Line(last5.getX(), last5.getY(), coords2[0], coords2[1]);
								GeometryUtils.Circle circle = new GeometryUtils.Circle();
								circle.centerX = first.getX(); 
								circle.centerY = first.getY();
								circle.radius = startSpacing;
								double[] ri = circle.lineIntersections(chord);

								if(ri != null)
								{
									if(ri.length >= 3 && !((ri[1] >= Math.min(coords2[1], last5.y) && ri[1] <= Math.max(coords2[1], last5.y)) && (ri[0] >= Math.min(coords2[0], last5.x) && ri[0] <= Math.max(coords2[0], last5.x))))
										last5.setLocation(ri[2], ri[3]);
									else
										last5.setLocation(ri[0], ri[1]);
									gp.moveTo(last5.x, last5.y);
									gp.lineTo(coords2[0], coords2[1]);
								}
							}
							else
							{
								gp.moveTo(coords2[0], coords2[1]);
							}
							
							startCuted = i;
							// 回退一段，使外层循环重新处理本段
							i--;
							isAppended = true;
						}
						else if(isStartCuted)
						{
							if(isFirst)
							{
								if(!isAppended)
									gp.lineTo(coords2[0], coords2[1]);
								else
									isAppended = false;
							}
							else if(!isEndCuted)
							{
								if(pathLen <= endSpacing)
								{
									finished = true;
									if(pathLen < endSpacing)
									{
										GeometryUtils.Line chord = new GeometryUtils.Line(last5.getX(), last5.getY(), coords2[0], coords2[1]);
										GeometryUtils.Circle circle = new GeometryUtils.Circle();
										circle.centerX = last.getX(); 
										circle.centerY = last.getY();
										circle.radius = endSpacing;
										double[] ri = circle.lineIntersections(chord);
										
										if(ri != null)
										{
											if(ri.length < 3 || (ri[1] >= Math.min(coords2[1], last5.y) && ri[1] <= Math.max(coords2[1], last5.y)) && (ri[0] >= Math.min(coords2[0], last5.x) && ri[0] <= Math.max(coords2[0], last5.x)))
											{
												coords2[0] = (float)ri[0];
												coords2[1] = (float)ri[1];
												endCuted = i;
											}
											else
											{
												coords2[0] = (float)ri[2];
												coords2[1] = (float)ri[3];
												endCuted = i;
											}
										}
										else
											endCuted = i;
									}
									else
										endCuted = i;
								}
								
								if(isAppended)
									gp2.lineTo(coords2[0], coords2[1]);
								else
									isAppended = true;
								
								if(finished)
									gp2.lineTo(coords2[0], coords2[1]);
							}
						}
							
							
						last6.setLocation(last4);
						last4.setLocation(last5);
						last5.setFloatLocation(coords2[0], coords2[1]);
						
						iter2.next();
					}
					if(isFirst && isStartCuted)
						gp.lineTo(coords[4], coords[5]);
					else
						oldPoint.setLocation(coords[4], coords[5]);
				}
				
				break;
			}
			case SEG_CLOSE:
				break;
			}

			// 起点分割完成后，后续各段都按终点处理
			if(isFirst && isStartCuted)
				isFirst = false;
		}
		
		// newPath was never written before this point; the reset just starts assembly from empty.
		newPath.reset();
		
		// 起点和终点分割在同一段上时，只需要gp2
		if(startCuted == endCuted)
		{
			// Both cuts fell on one segment, so gp2 already spans the whole visible path.
			newPath.append(gp2, true);
		}
		else
		{
			
			if(startCuted >= 0)
				newPath.append(gp, true);
			else
				startCuted = -1;
				
			
			
			// An end that has an arrow but whose cut was never reached (the path is shorter than
			// the spacing) produces a zero-length path at the midpoint of first and last. For
			// example, first (0,0) and last (4,0) give a move and a line to (2,0). Note that &&
			// binds before ||.
			if(startCuted < 0 && line.getShadowX() > 0 || endCuted >= path2.size() && line.getShadowBlur() > 0 )
			{
				newPath.reset();
				newPath.moveTo((float)((first.getX() + last.getX()) / 2), (float)((first.getY() + last.getY()) / 2));
				newPath.lineTo((float)((first.getX() + last.getX()) / 2), (float)((first.getY() + last.getY()) / 2));
			}
			else
			{
				
				// Copies, unchanged, the segments strictly between the two cut segments. With no
				// start cut this begins at index 0, including the original move.
				for(int i = startCuted + 1; i < endCuted; i++)
				{
					PathSegment seg = (PathSegment) path2.get(i);
					int type2 = seg.type;
					float[] coords2 = seg.coords;
					
						switch(type2)
						{
						case SEG_MOVETO:
							newPath.moveTo(coords2[0], coords2[1]);
							break;
						case SEG_LINETO:
							newPath.lineTo(coords2[0], coords2[1]);
							break;
						case SEG_QUADTO:
							newPath.quadTo(coords2[0], coords2[1], coords2[2], coords2[3]);
							break;
						case SEG_CUBICTO:
							newPath.curveTo(coords2[0], coords2[1], coords2[2], coords2[3], coords2[4], coords2[5]);
							break;
						case SEG_CLOSE:
							newPath.closePath();
							break;
						}
					
				}
					
					
				// The end piece is added only when an end cut was found; the append joins it to
				// what is already in newPath.
				if(endCuted < path2.size())
					newPath.append(gp2, true);	
			}
		}
		
		
		
		return newPath;
	}
	
	/**
	 * Holds its own copy of one segment. The constructor reads six values, so the source array
	 * needs at least six elements; the default type is always overwritten.
	 */
	static class PathSegment
	{
		float[] coords = new float[6];
		int type = 4;
		
		
		public PathSegment(float[] coords, int type)
		{
			for(int i = 0; i < this.coords.length; i++)
			{
				this.coords[i] = coords[i];
			}
			
			this.type = type;
		}
		
	}
	
	
}
