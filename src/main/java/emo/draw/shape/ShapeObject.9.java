package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.Polygon;
import com.android.java.awt.geom.AffineTransform;

import emo.cell.attr.ChartObject;
import emo.hit.HandleFactory;
import emo.i.effects.LineAttr;
import emo.draw.attr.MetaDef;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.shape.ElbowConnector;
import emo.draw.geom.ShapeGeometry;
import app.text.warp.Alignment;
import emo.draw.util.EditHandler;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeUtils;
import app.text.warp.TreeLayout;
import emo.draw.util.ViewHolder;
import emo.shape2.EmbeddedObject;
import emo.main.MainApp;
import emo.animatic.AnimationEffect;
import emo.pg.data.PresentationUtil;
import emo.pg.model.AutoShapeAttr;
import emo.sheet.AbstractAttr;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.ss.layout.CellLayout;
import emo.ss.model.Sheet;
import emo.text.layout.RangeInfo;
import emo.wp.action.ShapeTextObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.PathBuilder;
import unnamed.PixelRaster;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;

public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
	public transient int lineAttrIndex;
	transient int viewIndex;
	protected transient Bounds.Rect cachedFrame;
	protected transient BitmapCanvas layout;
	protected transient EditHandler editHandler;
	transient Object userData;
	transient Bounds boundsCache;
	transient double cachedX;
	transient double cachedY;
	protected transient float[] adjustValues;
	protected transient Color fillColor;
	private transient int cellX;
	private transient int cellY;
	private transient boolean pending;
	private transient double lastScale;
	private transient List<Integer> indexList;
	private transient boolean textDirty;
	protected transient Color borderColor2;
	protected transient ArrayList<Float> pointList;
	protected transient int[] extraIndices;
	protected transient AnimationEffect animation;
	private transient int lastRow;
	private transient int lastColumn;
	private transient ObjectEditor owner2;
	protected byte flags;
	protected float width;
	protected float height;
	protected float offsetX;
	protected float offsetY;
	public transient int layer;
	protected int contentKind;
	protected int flags2;
	private int styleRef;
	protected boolean selected;
	transient double scaleFactor;
	private transient int startIndex;
	private transient int endIndex;
	transient int layoutVersion;
	transient int editCount;
	public transient int angleRef;
	protected transient AuxSheet cellStore;
	protected transient SheetData2 sheetData;

	/**
	 * Builds an arrow from this object's linked cell position to its right-bottom point, scaled by
	 * x and y and offset by p. It returns an empty polygon path when the linked binder or sheet is
	 * not found.
	 */
	public Shape2 createMergedOutline(double x, double y, Point2D p) {
		PathBuilder bounds;

		SheetContext view = DocumentManager.findBinderByName(this.getGeometry().getLinkAddress());
		if (view != null) {
			Vector<BasicRange> merges;
			Sheet sheet = view.getWorkBook().getSheet(this.getGeometry().getLinkStart());
			if(sheet!=null){
				merges = sheet.getMergeVector();
				int mergeCount = merges != null ? merges.size() : 0;
				BasicRange mergeRange = null;
				int rowIndex = this.getAnchorRow();
				int colIndex = this.getAnchorColumn();
				// Keeps the first merged range containing the anchor cell. The reset below leaves
				// mergeRange null when none matches.
				for (int i = 0; i < mergeCount; i++) {
		            mergeRange = merges.get(i);
		            if (mergeRange != null && mergeRange.contains(rowIndex, colIndex)) {
		            	break;
		            }
		            mergeRange = null;
		        }
				
				// When the anchor cell lies inside a merged range, the range's end column is used
				// in place of the anchor column.
				int col = (mergeRange != null) ? mergeRange.getEndColumn() : colIndex;
				// Bit 30 marks the cached cell position as stale. Only then are cellX and cellY
				// recomputed and the mark cleared. Otherwise the cached values are used.
				if (this.hasFlag(1073741824l)) {
					this.cellX = CellLayout.getRowsHeightSum(sheet, 0, col);
					this.cellY = CellLayout.getColumnSpanWidth(sheet, 0, rowIndex-1);
					this.setPositionDirty(false);
				}
				// cellX is kept unmirrored. It is mirrored only for the getRightBottom call and
				// restored right after, before the early return below. Without the restore it
				// would flip on every call.
				if (sheet.getRightToLeftForTable()) {
					this.cellX = sheet.getTotalColumnWidth() - this.cellX;
					
				}
				Point2D startPoint = new Point2D.Point2DDouble(this.cellX, this.cellY);
				Point2D endPoint = getRightBottom(cellX, cellY, getShapeX(), getShapeY(), getRightEdge(), getBottomEdge());
				// restore the mirrored column position
				if (sheet.getRightToLeftForTable()) {
					this.cellX = sheet.getTotalColumnWidth() - this.cellX;
					
				}
				// An x of -1 from getRightBottom yields an empty outline.
				if (endPoint.getX() == -1) {
					return new PathBuilder(new Polygon());
				}
				startPoint.setLocation(p.getX()+startPoint.getX()*x, p.getY()+startPoint.getY()*y);
				endPoint.setLocation(p.getX()+endPoint.getX()*x, p.getY()+endPoint.getY()*y);
				LineShape.LineShapeImpl line = new LineShape.LineShapeImpl(startPoint, endPoint);
				// The arrow head is 8 units long and 3 units to each side of the line, scaled per
				// axis like the points.
				double w = 8*x;
				double h = 3*y;
				double x1 = startPoint.getX(), y1 = startPoint.getY();
				double x2 = endPoint.getX(), y2 = endPoint.getY(); 
				double x3, y3, x4, y4;
				// the two barb points of the arrow head at the start point
				if (x1 == x2) {
					if(y1 < y2) {
						y4 = y1 + w;
					}
					else {
						y4 = y1 - w;
					}
					x4 = x1 - h;
					x3 = x1 + h;
					y3 = y4;
				} else {
					// intersect the barb circle with the line x = lineSlope * y + lineOffset
					double circleTerm = w * w + h * h - x1 * x1 - y1 * y1;
					double backLength = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) - w;
					double lineOffset = (circleTerm - ((Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) - w) * backLength
							+ h * h - x2 * x2 - y2 * y2)) / 2 / (x2 - x1);
					double lineSlope = (y1 - y2) / (x2 - x1);
					double quadA = lineSlope * lineSlope + 1;
					double quadB = 2 * lineOffset * lineSlope - 2 * x1 * lineSlope - y1 * 2;
					double quadC = lineOffset * lineOffset - 2 * x1 * lineOffset - circleTerm;
					y3 = (Math.sqrt(quadB * quadB - 4 * quadA * quadC) - quadB) / 2 / quadA;
					x3 = lineSlope * y3 + lineOffset;
					y4 = (-Math.sqrt(quadB * quadB - quadC * (4 * quadA)) - quadB) / 2 / quadA;
					x4 = lineOffset + lineSlope * y4;
				}
				bounds = new PathBuilder();
				bounds.moveTo((float) x3, (float) y3);
				bounds.lineTo((float) x4, (float) y4);
				bounds.lineTo((float) startPoint.getX(), (float) startPoint.getY());
				bounds.closePath();
				// The line is appended unconnected, so the closed head triangle and the line stay
				// separate subpaths.
				bounds.append(line, false);
				return bounds;
			}else{
				bounds = new PathBuilder(new Polygon());
			}
			}else{
				bounds = new PathBuilder(new Polygon());
			}
		return bounds;
	}
	
	public final void remapLineIndex(SheetData2 types,
			SheetData2 addTypes, int addno, int rowno, int colno) {
		int type = getLineAttrType();
		// Only positive line attribute types are remapped, and other indices stay as they are.
		if (type > 0) {
			this.lineAttrIndex = SheetData2.convertIndex(type, this.lineAttrIndex, rowno, types, type,
					addno, colno, addTypes);
		}
	}

	 public void setFlags(byte paramByte)
	  {
	    this.flags = paramByte;
	  }
	
	 public void setSpacingValue(float paramFloat)
	  {
	    this.others = CellOps.setFloatEntryNoFlags(this.others, 16005, paramFloat, false);
	  }

	 public void translate(float paramFloat1, float paramFloat2)
	  {
	    translateBy(paramFloat1, paramFloat2, false);
	  }

	 public void setBoundsDelta(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
	  {
		  applyBoundsDelta(paramFloat1, paramFloat2, paramFloat3, paramFloat4, null);
	  }
	  
	
	 public void adjustBounds(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, int paramInt)
	  {
		// When the left inset is 1, the 4096 flag is off and every delta is under 0.001, the call
		// changes nothing.
		if ((getInsetLeft() == 1)&&!this.hasFlag4096() && Math.abs(paramFloat1) < 0.001D && Math.abs(paramFloat2) < 0.001D && Math.abs(paramFloat3) < 0.001D && Math.abs(paramFloat4) < 0.001D) {
          return;
        }
		
		 // Suspension state is captured before the geometry is adjusted. The later checks read it
		 // again.
		 boolean move = this.isSuspended();
		 // True when left and right move by the same amount and top and bottom do too. That is a
		 // pure move with no resize.
		 boolean flag = (Math.abs(paramFloat1 - paramFloat3) < 0.001D) && (Math.abs(paramFloat2 - paramFloat4) < 0.001D);
	    
	    // Grouped objects are only adjusted here for pure moves or when the 4096 flag is set.
	    if(!isGrouped()||flag||this.hasFlag4096())
	    {
	      if (flag)
	      {
	        // Bit 29 is set only for the duration of a pure move and cleared below.
	        this.setBit29(true);
	      }
	      if ((!flag) && (!this.isSuspended()))
	      {
	        isResized();
	      }
	      getGeometry().adjust(paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramInt);

	      if (!this.isSuspended())
	      {
	        // The four values are left, top, right and bottom deltas. Left 2 and right 5 move x by
	        // 2 and widen the shape by 3.
	        this.offsetX += paramFloat1;
	        this.offsetY += paramFloat2;
	        this.width += paramFloat3 - paramFloat1;
	        this.height += paramFloat4 - paramFloat2;
	      }
	      if ((!flag) && (!move))
	      {
	        this.revalidate();
	        if(!this.hasFlag4096()){
	        	setLayoutMode(0);
	        }
	      } else if ((this.hasFlag4096()) && (ShapeFillPainter.isEdgeTypeOpt(getType(), true)))
	        ;
	      else {
	        setLayoutMode(0);
	      }
	      // The edit handler follows only pure moves made with paramInt 0.
	      if ((flag) && (this.editHandler != null) && (paramInt == 0))
	      {
	        this.editHandler.offset(paramFloat1, paramFloat2);
	      }
	      this.setBit29(false);

	      setFlagBits(1L << 32, true);
	      if (Alignment.getOwningCanvas(this) != null)
	      {
	        this.setBit31(true);
	      }
	    }
	  }

	 public void changeShapeType(int paramInt, boolean paramBoolean)
	  {
	    if (GeometryUtil.canChangeShapeType(this, paramInt))
	    {
	      // Type 22 is a group: children are converted first, then the group itself.
	      if (getObjectType() == 22)
	      {
	        RotatableGroup groupObj = (RotatableGroup)this;
	        ShapeObject[] objects = groupObj.getChildren();
	        for (int i = 0; i < objects.length; ++i)
	          objects[i].changeShapeType(paramInt, paramBoolean);
	      }
	      if (getCustomGeometry() == null)
	        getGeometry().setTag(HandleFactory.getHandleName(paramInt));
	      if (this.contentKind != paramInt)
	      {
	        this.contentKind = paramInt;
	        if ((paramBoolean) && (paramInt != -1))
	        {
	          String linkAddress = getGeometry().getLinkAddress();
	          int linkStart = getGeometry().getLinkStart();
	          int linkEnd = getGeometry().getLinkEnd();
	          ShapeGeometry newShapeObj;
	          if (ShapeFillPainter.isEdgeTypeOpt(paramInt, false))
	          {
	            int shapeType = 0;
	            // Types 33 to 36 map to elbow shape type 1 and 37 to 40 to type 2. Other edge
	            // types map to 0.
	            if ((paramInt >= 33) && (paramInt < 37))
	              shapeType = 1;
	            else if ((paramInt >= 37) && (paramInt <= 40)) {
	              shapeType = 2;
	            }
	            // Edge types keep the current geometry object, which must already be an
	            // ElbowConnector.
	            ElbowConnector elbow = (ElbowConnector)getGeometry();
	            elbow.setShapeType(shapeType);
	            this.applyAttrIndex(elbow.getShapeType());
	            elbow.setTag(HandleFactory.getHandleName(paramInt));
	            newShapeObj = elbow;
	          } else {
	            newShapeObj = HandleFactory.createHandleDefault(paramInt);
	          }
	          // Link data is read before the geometry is replaced and set on the new one.
	          newShapeObj.setLinkAddress(linkAddress);
	          newShapeObj.setLinkStart(linkStart);
	          newShapeObj.setLinkEnd(linkEnd);

	          newShapeObj.copyFrom(getGeometry());
	          setGeometry(newShapeObj);
	          updateBounds(true);
	          this.setLayoutMode(0);

	          this.setFlag2(true);
	        }
	        // Non-edge shapes get their line value reset to 0 unless the line is locked.
	        if ((!ShapeFillPainter.isEdgeType(paramInt)) && (LineAttr.getLineValue(this.sheetData, getLineAttrType(), this.lineAttrIndex) != 0) && (!ShapeUtils.isLineLocked(this)))
	          this.lineAttrIndex = LineAttr.withLineValue(this.sheetData, getLineAttrType(), this.lineAttrIndex, 0);
	      }
	      if ((!PresentationUtil.isPlaceholderShape(this)) && (getObjectType() == 7) && (paramInt != 202))
	        this.setColIndex(1);
	      else if (paramInt == 202)
	      {
	        this.setColIndex(7);
	      }

	      if (!GeometryUtil.hasLineOverride(this)) {
	        setLineIndex(ShadowEffects.normalizeIndex(this.sheetData, getLineEffectType(), getLineIndex(), false));
	      }
	      // An invalid shadow value is replaced with 20.
	      if (!GeometryUtil.isShadowValueValid(this, ShadowAttr.getShadowValue(this.sheetData, getShadowType(), getShadowIndex())))
	        setShadowIndex(ShadowAttr.withShadowValue(this.sheetData, getShadowType(), getShadowIndex(), 20));
	    }
	  }

	  public void setBorderColor2(Color paramColor)
	  {
	    this.borderColor2 = paramColor;
	  }

	  public void paintContent(Graphics paramGraphics, double paramDouble1, double paramDouble2, Point2D paramPoint2D, boolean paramBoolean1, boolean paramBoolean2, int paramInt, boolean paramBoolean3)
	  {
	    ObjectEditor content = getContent();
	    if (content == null) return;
	    // While the document scrolls, everything except type 1001 is drawn as a white fill of its
	    // outline. The colour and transform are restored afterwards.
	    if (MainApp.getInstance()!= null&&MainApp.getInstance().isWPScrolling()&&getObjectType()!=1001){
	    	
	    	Graphics2D g = (Graphics2D) paramGraphics;
	  		AffineTransform af = g.getTransform();
	  		Color color = g.getColor();
	  		
	  		g.setColor(Color.WHITE);
	  		g.fill(GeometryUtil.transformOutline(this.buildOutline(), paramDouble1, paramDouble2, paramPoint2D));
	  		g.setColor(color);
	  		g.setTransform(af);
	    	return;
	    }
	    if ((!paramBoolean3) && (!PresentationUtil.isPresenting()) && (getLayoutMode() != 0) && (!content.isEditing()) && (content.getContentType() == 7) && (!((ShapeTextObject)content).hasText())) {
	      double d1 = paramPoint2D != null ? paramPoint2D.getX() : 0.0D;
	      double d2 = paramPoint2D != null ? paramPoint2D.getY() : 0.0D;
	      TreeLayout.drawPlaceholder(paramGraphics, (float)(d1 + getShapeX() * paramDouble1), (float)(d2 + getShapeY() * paramDouble2), (float)(getShapeWidth() * paramDouble1), (float)(getShapeHeight() * paramDouble2), this);
	    }

	    // text content smaller than one unit is only painted in render mode 2
	    if ((getRenderMode() != 2) && (content.getContentType() == 7)) {
	      if ((getShapeWidth() < 1.0F) || (getShapeHeight() < 1.0F)) {
	        return;
	      }
	    }

	    // 1 means the content turns with the shape, 0 means it is laid out unrotated.
	    int i = 1;
	    // Text being edited without bit 34 is painted unrotated in render mode 1 and not painted
	    // at all in other modes.
	    if ((!hasFlag(0x400000000L)) && (content.getContentType() == 7) && (content.isEditing()) && (!PresentationUtil.isPresenting()) && (!paramBoolean2))
	    {
	      if (getRenderMode() == 1)
	        i = 0;
	      else {
	        return;
	      }
	    }

	    double d1 = 0.0D;
	    double d2 = 0.0D;

	    if (paramPoint2D != null) {
	      // The offset is divided by the scale because the frame is in unscaled units and paint
	      // receives the scale separately.
	      d1 = paramPoint2D.getX() / paramDouble1;
	      d2 = paramPoint2D.getY() / paramDouble2;
	    }

	    Bounds objectFrame;
	    if (GeometryUtil.usesComputedFrame(this))
	    {
	      objectFrame = GeometryUtil.computeFrame(this, 1.0D, 1.0D, null);
	    }

	    else
	      objectFrame = getGeometry().getBounds();

	    boolean isTextObject = (content.getContentType() == 7);

	    if (((isTextObject) && (!MetaDef.isRotateWithShape(this.sheetData, getTextAttrType(), getAutoShapeIndex()))) || ((!isTextObject) && (isFixedOrientation()))) {
	      i = 0;
	    }

	    float rotation = getTotalRotation();
	    int flipState = getFlipState();
	    int flipAngle = 0;

	    if ((i != 0) && (content.getContentType() == 7))
	    {
	      flipAngle = MetaDef.getTextRotation(getDocument2(), getTextAttrType(), getAutoShapeIndex());
	    }

	    boolean hasRotation = ((isTextObject) && (rotation != 0.0F)) || ((!isTextObject) && (isFixedOrientation()));

	    if (hasRotation) {
	      // Rotating the frame about the shape centre, then rotating it back about its rotated
	      // bounds centre, keeps the frame size. It only moves the frame's centre to where the
	      // first rotation carries it.
	      if (i != 0) {
	        Point2D centerPoint = getCenterPoint(1.0D, 1.0D, null);

	        AffineTransform rotTransform = GeometryUtil.getSharedTransform();
	        double angle = rotation * 3.141592653589793D / 180.0D;
	        rotTransform.setToRotation(angle, centerPoint.getX(), centerPoint.getY());

	        Shape2 rotatedShape = rotTransform.createTransformedShape(objectFrame);
	        Bounds bounds = rotatedShape.getBounds2D();
	        rotTransform.setToRotation(-angle, bounds.getCenterX(), bounds.getCenterY());
	        objectFrame = rotTransform.createTransformedShape(rotatedShape).getBounds2D();
	      }
	      else {
	        rotation = 0.0F;
	        if (!isTextObject) {
	          Point2D centerPoint = getCenterPoint(1.0D, 1.0D, null);
	          objectFrame.setFrame(objectFrame.getX() + centerPoint.getX() - objectFrame.getCenterX(), objectFrame.getY() + centerPoint.getY() - objectFrame.getCenterY(), objectFrame.getWidth(), objectFrame.getHeight());
	        }
	      }

	    }
	    else if ((rotation != 0.0F) || ((i != 0) && (!isTextObject))) {
	      Point2D centerPoint = getCenterPoint(1.0D, 1.0D, null);
	      objectFrame.setFrame(objectFrame.getX() + centerPoint.getX() - objectFrame.getCenterX(), objectFrame.getY() + centerPoint.getY() - objectFrame.getCenterY(), objectFrame.getWidth(), objectFrame.getHeight());
	    }

	    // flipAngle 1, 2 and 3 turn the frame by 90, 180 and 270 degrees about the shape centre. A
	    // flip adds another 180. The same degrees are added to rotation so the content matches.
	    if ((flipAngle >= 1) && (flipAngle <= 3))
	    {
	      Point2D centerPoint = getCenterPoint(1.0D, 1.0D, null);

	      AffineTransform rotTransform = GeometryUtil.getSharedTransform();
	      double angle = 4.71238898038469D;
	      if (flipAngle == 1) {
	        angle = 1.5707963267948966D;
	      }
	      else if (flipAngle == 2) {
	        angle = 3.141592653589793D;
	      }

	      if (flipState >= 1) {
	        angle += 3.141592653589793D;
	      }
	      rotTransform.setToRotation(angle, centerPoint.getX(), centerPoint.getY());

	      double[] pt = { objectFrame.getCenterX(), objectFrame.getCenterY() };
	      rotTransform.transform(pt, 0, pt, 0, 1);

	      double width = objectFrame.getWidth();
	      double height = objectFrame.getHeight();
	      objectFrame.setFrame(pt[0] - width / 2.0D, pt[1] - height / 2.0D, width, height);

	      if (flipAngle == 1)
	        rotation += 90.0F;
	      else if (flipAngle == 2)
	        rotation += 180.0F;
	      else if (flipAngle == 3) {
	        rotation += 270.0F;
	      }
	    }

	    if ((isTextObject) && (i != 0) && (flipState >= 1)) {
	      rotation += 180.0F;
	    }
	    // Java's % keeps the sign, so -30 stays -30 and 400 becomes 40.
	    rotation %= 360.0F;

	    // The previous rendering hint is saved so it can be put back after painting.
	    Object obj = ((Graphics2D)paramGraphics).getRenderingHint(RenderingHints.HINT_KEY);
	    if ((content instanceof EmbeddedObject)) {
	      ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.HINT_KEY, RenderingHints.HINT_EMBEDDED);

	      // In render mode 2 with paramBoolean2 the mode gains bit 4, plus 3 when bit 6 is set;
	      // paramInt 1 becomes 7. Otherwise bit 25 adds 100 to paramInt.
	      content.paint(paramGraphics, (float)(objectFrame.getX() + d1), (float)(objectFrame.getY() + d2), (float)objectFrame.getWidth(), (float)objectFrame.getHeight(), rotation, flipState, (float)paramDouble1, (float)paramDouble2, paramBoolean1, (getRenderMode() == 2) && (paramBoolean2) ? paramInt | 0x4 | (hasFlag(64L) ? 3 : 0) : hasFlag(33554432L) ? paramInt + 100 : paramInt, paramBoolean3);

	      ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.HINT_KEY, obj);
	    } else {
	      if (!paramBoolean1) {
	        ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.HINT_KEY, RenderingHints.HINT_PLAIN);
	      }
	      if ((content instanceof ChartObject)) {
	        ((ChartObject)content).setSolidObject(this);
	      }

	      content.paint(paramGraphics, (float)(objectFrame.getX() + d1), (float)(objectFrame.getY() + d2), (float)objectFrame.getWidth(), (float)objectFrame.getHeight(), rotation, flipState, (float)paramDouble1, (float)paramDouble2, paramBoolean1, (getRenderMode() == 2) && (paramBoolean2) ? paramInt | 0x4 | (hasFlag(64L) ? 3 : 0) : hasFlag(33554432L) ? paramInt + 100 : paramInt, paramBoolean3);

	      // Restored only when it was replaced above and a previous hint existed.
	      if ((!paramBoolean1) && (obj != null))
	        ((Graphics2D)paramGraphics).setRenderingHint(RenderingHints.HINT_KEY, obj);
	    }
	  }

	  public BitmapCanvas obtainBitmapCanvas(Bounds paramRectangle1D)
	  {
	    // The cached canvas is reused only when its integer size matches. Sizes are truncated, so
	    // widths 10.2 and 10.9 both reuse a 10-pixel canvas.
	    if ((this.layout == null) || ((int)paramRectangle1D.getWidth() != this.layout.getCanvasWidth()) || ((int)paramRectangle1D.getHeight() != this.layout.getCanvasHeight()))
	    {
	      // A size change always allocates a new canvas.
	      this.layout = null;
	      this.layout = new BitmapCanvas((int)paramRectangle1D.getWidth(), (int)paramRectangle1D.getHeight(), 2);
	    }
	    else {
	      // reuse the cached canvas, cleared to transparent
	      PixelRaster localIntegerRaster = this.layout.getRaster();
	      int i = localIntegerRaster.getWidth();
	      int j = localIntegerRaster.getHeight();
	      int[] arrayOfInt = { 0, 0, 0, 0 };
	      for (int k = 0; k < i; ++k) {
	        for (int m = 0; m < j; ++m) {
	          localIntegerRaster.setPixel(k, m, arrayOfInt);
	        }
	      }
	    }
	    return this.layout;
	  }

	 public void updateContentSize(ViewHolder paramObjectBase)
	  {
	    // Hidden objects are never resized. Only objects with flag 2048 are processed.
	    if (isHidden()) {
	      return;
	    }
	    
	    try
	    {
	      if (hasFlag(2048L)) {
	        ObjectEditor localObjectBase = getContent();
	        if ((localObjectBase == null) || (localObjectBase.getContentType() != 7))
	        {
	          if (localObjectBase != null)
	          {
	            // Non-text content gets the shape size rounded to whole units.
	            localObjectBase.resetSize(Math.round(getShapeWidth()), Math.round(getShapeHeight()));
	          }

	        }
	        else
	        {
	          ShapeTextObject localShapeTextObject = (ShapeTextObject)localObjectBase;

	          // Failures while sizing the text are ignored, and the fitting below still runs.
	          try
	          {
	            Bounds localRectangle2D = getBoundsFrame();

	            double d1 = (paramObjectBase != null) && (paramObjectBase.getView() != null) ? paramObjectBase.getView().getViewScale() : 1.0D;
	            if (isFlagged()) {
	              layoutText(localShapeTextObject, localRectangle2D);
	            }
	            if ((isAutoFit()) && (isResizeShapeToFit()))
	            {
	              localShapeTextObject.resize(-1.0F, -1.0F, (float)(localRectangle2D.getWidth() * d1), (float)(localRectangle2D.getHeight() * d1), d1);
	            }
	            else
	            {
	              localShapeTextObject.resetSize(-1.0F, -1.0F, (float)(localRectangle2D.getWidth() * d1), (float)(localRectangle2D.getHeight() * d1), d1);
	            }

	          }
	          catch (Exception localException) {
	          }
	          // -1 goes to applyTextLayout unless text was fitted, which sets 0.
	          int i = -1;

	          if (isAutoFit()) {
	            if (isResizeShapeToFit()) {
	              localShapeTextObject.fitShapeToText();

	              setNeedsFit(false);
	              i = 0;
	            } else {
	              localShapeTextObject.fitTextToShape();

	              i = 0;
	            }
	          }

	          if ((isResizeShapeToFit()) && (hasFlag(1 << 24)))
	          {
	            setNeedsFit(false);
	            i = 0;
	          }
	          setLocked(false);
	          GeometryUtil.applyTextLayout(this, paramObjectBase != null ? paramObjectBase.getView() : null, i);
	        }

	      }

	      setLocked(false);
	    }
	    catch (Exception localException1)
	    {
	    }
	  }

	public void setContent(ObjectEditor paramObjectBase) {
	    // Chart content gets a back-reference to this object before it is stored.
	    if ((paramObjectBase instanceof ChartObject)) {
	      paramObjectBase.setSolidObject(this);
	    }
	    this.owner2 = paramObjectBase;
	}

	  public void setGeometry(ShapeGeometry paramShapeObject)
	  {
	    // A null geometry is ignored. The first geometry is stored with its reference kept in
	    // flags2, and later ones replace it in place.
	    if (paramShapeObject != null) {
	      int i = getGeometryRef();
	      if (!CellOps.isValidInt(i)) {
	        this.flags2 = this.cellStore.setCellObject(26, paramShapeObject);
	      } else {
	        this.cellStore.modifyCellObject(26, i, paramShapeObject);
	      }
	      this.contentKind = paramShapeObject.getShapeType();
	    }
	  }

	  public void setAutoShapeAttr(AutoShapeAttr paramAutoShapeAttr)
	  {
	    int i = this.cellStore.setCellObject(29, paramAutoShapeAttr);
	    this.others = CellOps.setIntEntryNoFlags(this.others, 32727, i, false);
	  }
	  
	 
	 public void setExtraObject(Object paramObject)
	 {
	    int i = this.cellStore.setCellObject(34, paramObject);

	    this.others = CellOps.setIntEntryNoFlags(this.others, 32723, i, false);
	 }
	 
	  public void setText2(String paramString)
	  {
	    int i = this.cellStore.setCellObject(24, paramString);
	    this.others = CellOps.setIntEntryNoFlags(this.others, 32674, i, false);
	  }
	  
	  public void setLinkedIndices(int[] paramArrayOfInt)
	  {
	    int i = getGroupIndex();
	    // With no stored array, a null argument changes nothing. With one stored, it is replaced,
	    // and a null argument also resets the reference to -1.
	    if ((!CellOps.isValidInt(i))||i==-1) {
	      if (paramArrayOfInt != null) {
	        int j = this.cellStore.setCellObject(27, paramArrayOfInt);
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32721, j, false);
	      }
	    } else {
	      this.cellStore.modifyCellObject(27, i, paramArrayOfInt);
	      if (paramArrayOfInt == null)
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32721, -1, false);
	    }
	  }

	  public boolean removeChild(ShapeObject paramShapeObject)
	  {
	    boolean flag = false;
	    Vector localVector = getChildList();
	    if ((localVector != null) && ((localVector instanceof Vector)))
	    {
	      // A copy is edited and set back, so holders of the old vector keep it unchanged. Returns
	      // false when there is no list or the object is not in it.
	      Vector localObject = (Vector)((Vector)localVector).clone();
	      flag = localObject.remove(paramShapeObject);
	      setChildList(localObject);
	      // The parent group's bounds are recalculated after the removal.
	      RotatableGroup localGroupObject = Alignment.getParentGroup(this);
	      if (localGroupObject != null)
	        localGroupObject.recalcBounds();
	    }
	    return flag;
	  }

	  public long getCellStamp()
	  {
	    int i = getCellStampRef();
	    return ((Long)this.cellStore.getCellObject(88, i)).longValue();
	  }

	  public int getSpacingMode()
	  {
	    return CellOps.getEncodedCellRef(this.others, 16293);
	  }

	  public int getAlignFlag() {
	    return CellOps.getEncodedCellRef(this.others, 32731);
	  }

	  public RangeInfo asTextSource() {
	    return this;
	  }

	  public int getBorderStyle() {
	    return CellOps.getEncodedCellRef(this.others, 16023);
	  }

	  public int getFillStyle() {
	    return CellOps.getEncodedCellRef(this.others, 16024);
	  }

	  public int getObjectRef() {
	    return CellOps.getEncodedCellRef(this.others, 16027);
	  }

	  public Object getCellValue()
	  {
	    int i = getObjectRef();
	    return this.cellStore.getCellObject(24, i);
	  }

	  public int getSequence() {
	    return this.editCount;
	  }

	  public float getLeftMargin() {
	    return CellOps.getFloatEntry(this.others, 16017);
	  }

	  public float getTopMargin() {
	    return CellOps.getFloatEntry(this.others, 16350);
	  }

	  /**
	   * A missing entry counts as true here, as in isShown, isPrintable and isSelectable.
	   */
	  public boolean isLocked2() {
	    int i = CellOps.getEncodedCellRef(this.others, 16104);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isShown() {
	    int i = CellOps.getEncodedCellRef(this.others, 16105);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isAutoSize() {
	    return (!CellOps.isValidInt(CellOps.getEncodedCellRef(this.others, 16248))) || (CellOps.getEncodedCellRef(this.others, 16248) == 1);
	  }

	  /**
	   * Unlike the getters above, a missing entry counts as false here, as in isRotatable.
	   */
	  public boolean isGrouped() {
	    int i = CellOps.getEncodedCellRef(this.others, 16357);
	    return (!CellOps.isValidInt(i)) ? false : (i == 1);
	  }

	  public boolean isRotatable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16358);
	    return (!CellOps.isValidInt(i)) ? false : (i == 1);
	  }

	  public boolean isPrintable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16359);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isSelectable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16360);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public String getText2() {
	    int i = CellOps.getEncodedCellRef(this.others, 32674);
	    return (String)this.cellStore.getCellObject(24, i);
	  }

	  // stores the point list as integers scaled by 100
	  public void syncScales()
	  {
	    // Values are rounded after scaling, so 1.234 is stored as 123. An empty or null list
	    // stores nothing, or clears an existing entry to null with reference -1.
	    int[] arrayOfInt = null;
	    int i = this.pointList != null ? this.pointList.size() : 0;
	    if (i > 0) {
	      arrayOfInt = new int[i];
	      for (int j = 0; j < i; ++j) {
	        arrayOfInt[j] = Math.round(this.pointList.get(j).floatValue() * 100.0F);
	      }
	    }
	    int j = CellOps.getEncodedCellRef(this.others, 32673);
	    if ((!CellOps.isValidInt(j)) || (j == -1)) {
	      if (arrayOfInt != null) {
	        int k = this.cellStore.setCellObject(77, arrayOfInt);
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32673, k, false);
	      }
	    } else {
	      this.cellStore.modifyCellObject(77, j, arrayOfInt);
	      if (arrayOfInt == null)
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32673, -1, false);
	    }
	  }
}
