package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import emo.display.Units;
import emo.draw.base.AutoFitUtil;
import emo.draw.control.AttachedEditor;
import emo.draw.control.ContainerLookup;
import emo.draw.control.ObjectEditor;
import emo.draw.control.ResizeNotifier;
import emo.draw.control.RotationUtil;
import emo.draw.control.ShapeChangeNotifier;
import emo.draw.control.ShapeKit;
import app.text.warp.ShapeUtils;
import emo.draw.geom.ShapeGeometry;
import emo.embed.content.EmbeddedContent;
import emo.image.ImageKit;
import emo.image.Picture;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.animatic.Animation;
import emo.pg.data.ActionSetting;
import emo.pg.edit.EditContext;
import emo.text.layout.RangeInfo;
import emo.wp.action.ShapeTextObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.Shape2;

public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {

	private static transient boolean drawingFlag;
	public transient int lineAttrIndex;
	public transient int threeDAttrIndex;
	public transient int shadowAttrIndex;
	public transient int lineFillAttrIndex;
	public transient int autoShapeAttrIndex;
	protected transient Bounds.Float frameRect;
	protected transient Point2D origin;
	protected transient AttachedEditor attachedEditor;
	transient EditContext editContext;
	transient Object cellTarget;
	transient double lastWidth;
	transient double lastHeight;
	protected transient float[] coordsX;
	protected transient float[] coordsY;
	transient Bounds clipBounds;
	protected transient Color fillColor;
	private transient int cachedIndex;
	private transient Point2D.Float[] gradientStops;
	private transient int cellId;
	private transient int cacheId;
	private transient ShapeObject cloneData;
	private boolean savedFlag;
	private transient boolean pathCached;
	private transient Color borderColor;
	private transient Color strokeColor;
	private transient Color shadowColor;
	private transient boolean colorsCached;
	private transient double cachedAngle;
	private transient List<Integer> cellIds;
	private transient boolean needsRepaint;
	private transient boolean painted;
	private transient Bounds originalRect;
	public transient float scaleFactor;
	transient double[] clipOffset;
	transient BitmapCanvas[] childObjects;
	protected transient ShapeObject[] children;
	protected transient ArrayList<Float> pointList;
	protected transient int[] adjustPoints;
	protected transient Animation animation;
	private transient int repaintCount;
	private transient Vector connectedShapes;
	private transient int[] attrIndexes;
	protected String description;
	protected float width;
	protected float height;
	protected float offsetX;
	protected float offsetY;
	public transient int fillAttrIndex;
	protected int objectType;
	protected int geometryKind;
	protected int geometryIndex;
	private int solidContentIndex;
	protected boolean visible;
	private int depth;
	transient double rotationCache;
	private transient int xIndex;
	private transient int yIndex;
	private transient long updateTime;
	public transient int anchorIndex;
	private transient float dashPhase;
	private long versionStamp;
	private boolean extraFlag;
	protected transient AuxSheet cellStore;
	protected transient SheetData2 sheetData;

	/**
	 * Reads position and size back from the geometry, normalizing negative extents.
	 */
	public void syncBounds(ObjectEditor editor) {
		// onSizeChanged sees the raw extents, which may still be negative; the sign is normalized
		// only after it returns.
		if (usesGeometry()) {
			setFlagBits(1024L, false);
			ShapeGeometry geometry = getGeometry();
			geometry.setTransformed(false);
			offsetX = geometry.getX1();
			offsetY = geometry.getY1();
			float x2 = geometry.getX2();
			float y2 = geometry.getY2();
			this.width = x2 - offsetX;
			this.height = y2 - offsetY;
			onSizeChanged((double) this.width, (double) this.height);
			// A geometry dragged past its start corner has x2 < x1. Example: x1 = 100, x2 = 40
			// gives width -60, so offsetX becomes 40 and width 60.
			if (this.width < 0.0F) {
				offsetX += this.width;
				this.width = -this.width;
			}
			if (this.height < 0.0F) {
				offsetY += this.height;
				this.height = -this.height;
			}
			float originX = origin != null ? (float) origin.getX() : 0.0F;
			float originY = origin != null ? (float) origin.getY() : 0.0F;
			// Offsets are stored relative to origin, which counts as (0, 0) when unset.
			offsetX -= originX;
			offsetY -= originY;
			// For type 20, the offsets become relative to the cell target's unscaled location. The
			// geometry is shifted by the same amount so both stay in one frame.
			if (getShapeType() == 20) {
				ShapeObject target = (ShapeObject) getCellTarget();
				if (target != null) {
					Point2D location = target.getScaledLocation(1.0, 1.0, null);
					offsetX = (float) (offsetX - location.getX());
					offsetY = (float) (offsetY - location.getY());
					getGeometry().moveBy(-(float) location.getX(), -(float) location.getY(), -(float) location.getX(),
							-(float) location.getY(), 0);
				}
			}
			if (!AutoFitUtil.isAutoFit(sheetData, getSheetIndex(), getAutoShapeAttrIndex())) {
				setCachedBounds((Bounds) null);
			}
			// lastWidth and lastHeight hold the size from before this sync. Sizes are divided by
			// Units.scale before notifying, and connectors never notify.
			if ((hasFlag(2048L) || isEmbedded()) && !isUpdating() && !isLoading() && getAnchorMode() != 0
					&& !ShapeTypes.isConnector(getKind()) && (lastWidth != this.width || lastHeight != this.height)) {
				ResizeNotifier.notifyResize(this, (float) (lastWidth / Units.scale), (float) (lastHeight / Units.scale),
						this.width / Units.scale, this.height / Units.scale);
			}
			// adjustForEditor can change the size again, so a second notification compares the
			// sizes just before and after that call.
			if (!isUpdating()) {
				float oldWidth = this.width;
				float oldHeight = this.height;
				adjustForEditor(editor);
				if ((hasFlag(2048L) || isEmbedded()) && !isUpdating() && !isLoading() && getAnchorMode() != 0
						&& !ShapeTypes.isConnector(getKind()) && (oldWidth != this.width || oldHeight != this.height)) {
					ResizeNotifier.notifyResize(this, oldWidth / Units.scale, oldHeight / Units.scale,
							this.width / Units.scale, this.height / Units.scale);
				}
			}
			if (hasFlag(8388608L) && !isLoading()) {
				ShapeKit.refreshConnections(this);
			}
		}
	}

	public void setContainer(ShapeContainer container) {
		setCellTarget((Object) container);
	}

	public void setSolidContent(SolidContent content) {
		// Groups and null content store index -1. Only text, picture, embedded or custom (type >
		// 10000) content gets a back reference to this shape.
		if (!isGroup() && content != null) {
			solidContentIndex = cellStore.setCellObject(48, content);
			if (content instanceof ShapeTextObject || content instanceof Picture || content instanceof EmbeddedContent
					|| content.getContentType() > 10000) {
				content.setSolidObject(this);
				// Embedded content turns an untyped shape (type 0) into type 14.
				if (content instanceof EmbeddedContent && getShapeType() == 0) {
					setShapeType(14);
				}
			}
		} else {
			solidContentIndex = -1;
		}
	}

	/**
	 * Only connectors are recorded. The vector is copied and replaced, not changed in place, so
	 * anyone holding the old vector keeps its old contents.
	 */
	public void addConnectedShape(ShapeObject shape) {
		if (ShapeTypes.isConnector(shape.getKind())) {
			Vector current = getConnectedShapes();
			Vector shapes;
			if (current != null) {
				shapes = (Vector) current.clone();
			} else {
				shapes = new Vector<>();
			}
			for (int i = 0; i < shapes.size(); i++) {
				// Duplicates are matched by identity; on a duplicate the method returns before the
				// container layout is refreshed.
				if (shapes.get(i) == shape) {
					return;
				}
			}
			shapes.add(shape);
			setConnectedShapes(shapes);
			ShapeContainer container = ContainerLookup.findContainer(this);
			if (container != null) {
				container.refreshLayout();
			}
		}
	}

	/**
	 * Resizes to the other shape's bounds and moves linked shapes along.
	 */
	public void resizeTo(ShapeObject shape, int mode) {
		resizeToShape(shape, mode, true, false);
	}

	public void resizeToShape(ShapeObject shape, int mode, boolean resize, boolean keepLinked) {
		// The old size and center are captured before any move. The size feeds the change checks
		// below, and the center feeds moveLinkedShapes.
		float oldWidth = Math.abs(width);
		float oldHeight = Math.abs(height);
		ShapeGeometry geometry = getGeometry();
		Point2D center = geometry.getCenter();
		float centerX = (float) center.getX();
		float centerY = (float) center.getY();
		if (mode == 0 && attachedEditor != null) {
			attachedEditor.moveBy(shape.getLeft() - getLeft(), shape.getTop() - getTop());
		}
		// Without resize, both corners move by the same delta, so the size is kept.
		if (!resize) {
			float dx = shape.getLeft() - getLeft();
			float dy = shape.getTop() - getTop();
			moveBounds(dx, dy, dx, dy, mode);
		} else {
			moveBounds(shape.getLeft() - getLeft(), shape.getTop() - getTop(), shape.getRight() - getRight(),
					shape.getBottom() - getBottom(), mode);
		}
		if (ShapeTypes.isFreeform(getKind(), false, false)) {
			geometry.copyFrom(shape.getGeometry());
			if (attachedEditor != null) {
				attachedEditor.setModified(true);
			}
			setNeedsLayout(true);
		}
		if (mode == 3) {
			setFlagBits(4294967296L, true);
		}
		boolean wasFlippedH = isFlipHorizontal();
		boolean wasFlippedV = isFlipVertical();
		updateTransform();
		float angle = getRotationAngle();
		// a flip mirrors the rotation angle
		if (getCustomPath() == null && angle != 0.0F) {
			float newAngle;
			if (wasFlippedH != isFlipHorizontal()) {
				newAngle = 360.0F - angle;
			} else {
				newAngle = angle;
			}
			if (wasFlippedV != isFlipVertical()) {
				newAngle = 360.0F - newAngle;
			}
			if (newAngle != angle) {
				setRotationAngle(newAngle);
			}
		}
		geometryKind = geometry.getKind();
		if (resize) {
			// Changes of 0.01 or less are treated as no change.
			boolean widthChanged = Math.abs(oldWidth - Math.abs(shape.getRight() - shape.getLeft())) > 0.01;
			boolean heightChanged = Math.abs(oldHeight - Math.abs(shape.getBottom() - shape.getTop())) > 0.01;
			if (!isGroup()) {
				updateAutoFit(widthChanged, heightChanged);
			} else if (objectType != 21 || !((CompositeShape) this).isFixedLayout()) {
				ShapeObject[] shapes = getChildren();
				if (shapes != null) {
					for (int i = shapes.length - 1; i >= 0; i--) {
						shapes[i].updateAutoFit(widthChanged, heightChanged);
					}
				}
			}
		}
		if (getShapeType() == 28) {
			// For type 28, a height change takes precedence over a width change when both
			// happened.
			if (Math.abs(oldHeight - Math.abs(height)) > 0.01) {
				setResizeDirection((byte) 1);
			} else if (Math.abs(oldWidth - Math.abs(width)) > 0.01) {
				setResizeDirection((byte) 2);
			}
		}
		if (mode == 0 || mode == 1) {
			ShapeKit.refreshConnections(this);
		}
		if (!keepLinked) {
			moveLinkedShapes(geometry, centerX, centerY);
		}
		// Flip flags are copied back from the geometry last, after the angle has been mirrored
		// using the old flags.
		if (ShapeTypes.supportsFlip(geometryKind, true)) {
			setFlipHorizontal(geometry.isFlipHorizontal());
			setFlipVertical(geometry.isFlipVertical());
		}
		ShapeChangeNotifier.notifyChanged(this, true);
	}

	public void setGeometry(ShapeGeometry geometry) {
		geometryIndex = cellStore.setCellObject(26, geometry);
		geometryKind = geometry.getKind();
	}

	/**
	 * Moves the linked shapes by the offset between the old center and the geometry's new center.
	 */
	public void moveLinkedShapes(ShapeGeometry geometry, float oldCenterX, float oldCenterY) {
		int[] ids = getLinkedIndices();
		if (ids != null) {
			int length = ids.length;
			float centerX = (geometry.getX1() + geometry.getX2()) / 2.0F;
			float centerY = (geometry.getY1() + geometry.getY2()) / 2.0F;
			float dx = oldCenterX - centerX;
			float dy = oldCenterY - centerY;
			for (int i = 0; i < length; i++) {
				// Ids that resolve to nothing are skipped. Shapes that do not follow their parent
				// are only marked for layout.
				ShapeObject shape = getShapeById(ids[i]);
				if (shape != null) {
					if (shape.followsParent()) {
						shape.moveBounds(dx, dy, dx, dy, 0);
					} else {
						shape.setNeedsLayout(true);
					}
				}
			}
		}
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setActionSetting(ActionSetting setting) {
		int index = cellStore.setCellObject(29, setting);
		others = CellOps.setIndex(others, 32726, index, false);
	}

	public void setEditContext(EditContext context) {
		editContext = context;
	}

	public void setCellTarget(Object target) {
		cellTarget = target;
		// A type 20 shape records the target's id so getCellTarget can resolve it again when the
		// field is null.
		if (target instanceof ShapeObject && getShapeType() == 20) {
			setLinkedTargetId(((ShapeObject) target).getObjectId());
		}
		// In anchor mode 1 the target is cast to ShapeObject, so it must be one.
		if (cellTarget != null && getAnchorMode() == 1) {
			((ShapeObject) cellTarget).setLinkedSourceId(getObjectId());
		}
	}

	public void putCellObject(Object value, int type, int key) {
		int index = cellStore.setCellObject(type, value);
		others = CellOps.setIndex(others, key, index, false);
	}

	public void setDataObject(Object value, boolean modify) {
		// modify replaces the object at the existing index; otherwise a new slot is stored and its
		// index recorded.
		if (modify) {
			cellStore.modifyCellObject(24, CellOps.getIndex(others, 32710), value);
		} else {
			int index = cellStore.setCellObject(24, value);
			others = CellOps.setIndex(others, 32710, index, false);
		}
	}

	public void setDescription(String value) {
		description = value;
	}

	public void setCellIds(List<Integer> cellIds) {
		this.cellIds = cellIds;
	}

	public void setConnectedShapes(Vector connectedShapes) {
		this.connectedShapes = connectedShapes;
	}

	/**
	 * Adjusts the text auto-fit setting after a resize, depending on the text direction.
	 */
	public void updateAutoFit(boolean widthChanged, boolean heightChanged) {
		SolidContent content = getSolidContent();
		// Only type 7 content is handled, and it is cast to ShapeTextObject on relayout. Text
		// direction 0 or 4 counts as horizontal.
		if (content != null && content.getContentType() == 7) {
			int direction = AutoFitUtil.getTextDirection(getSheetData(), getSheetIndex(), getAutoShapeAttrIndex());
			boolean horizontal = direction == 0 || direction == 4;
			boolean changed = false;
			// A resize along the text flow fixes the size. A resize across it turns auto-fit off,
			// unless fit mode is 2.
			if (!isFixedWidth() && (widthChanged && horizontal || heightChanged && !horizontal)
					&& !AutoFitUtil.isFixedSize(sheetData, getSheetIndex(), getAutoShapeAttrIndex())) {
				setAutoShapeAttrIndex(AutoFitUtil.setFixedSize(sheetData, getSheetIndex(), getAutoShapeAttrIndex(), true));
				changed = true;
			}
			if (getFitMode() != 2 && (heightChanged && horizontal || widthChanged && !horizontal)
					&& AutoFitUtil.isAutoFit(sheetData, getSheetIndex(), getAutoShapeAttrIndex())) {
				setAutoShapeAttrIndex(AutoFitUtil.setAutoFit(sheetData, getSheetIndex(), getAutoShapeAttrIndex(), false));
				changed = true;
			}
			if (changed) {
				((ShapeTextObject) content).relayout();
			}
		}
	}

	public void setRelativePoints(float[] points) {
		int count;
		if (points == null) {
			count = 0;
		} else {
			count = points.length;
		}
		// Null or empty input clears the list to null without marking the adjust state dirty.
		if (count == 0) {
			pointList = null;
		} else {
			if (pointList == null) {
				pointList = new ArrayList<>();
			} else {
				pointList.clear();
			}
			for (int i = 0; i < count; i++) {
				pointList.add(Float.valueOf(points[i]));
			}
			setAdjustDirty(true);
			refreshAdjust();
		}
	}

	public void setAttrIndexes(int[] attrIndexes) {
		// Only arrays of exactly 7 are applied, in the order fill, line, shadow, 3D, shared,
		// auto-shape, line fill. Other lengths are ignored.
		if (attrIndexes != null && attrIndexes.length == 7) {
			this.attrIndexes = attrIndexes;
			setFillAttrIndex(attrIndexes[0]);
			setLineAttrIndex(attrIndexes[1]);
			setShadowAttrIndex(attrIndexes[2]);
			setThreeDAttrIndex(attrIndexes[3]);
			setSharedAttrIndex(attrIndexes[4]);
			setAutoShapeAttrIndex(attrIndexes[5]);
			setLineFillAttrIndex(attrIndexes[6]);
		}
	}

	public void applyDefaultAttrs(int[] indexes, ObjectEditor editor) {
		// With null indexes and no editor, nothing is set.
		if (indexes == null) {
			if (editor != null) {
				int type = getShapeType();
				// Ordinary shapes take the editor's custom style libraries. Excluded types take
				// the sheet defaults instead. Line fill uses the line library in both branches.
				if (type != 10 && getAnchorMode() == 0 && !ShapeUtils.hasFixedStyle(this) && type != 21 && type != 14
						&& type != 24 && type != 23 && !ShapeKit.isSpecialShape(this) && type != 1001) {
					setFillAttrIndex(sheetData.setAttr(268435479, -1, -32766, editor.getCustomFillLib()));
					setLineAttrIndex(sheetData.setAttr(268435483, -1, -32766, editor.getCustomLineLib()));
					setLineFillAttrIndex(sheetData.setAttr(268435479, -1, -32766, editor.getCustomLineLib()));
					setShadowAttrIndex(sheetData.setAttr(268435481, -1, -32766, editor.getCustomShadowLib()));
					setThreeDAttrIndex(sheetData.setAttr(268435480, -1, -32766, editor.getCustomThreeDLib()));
					setSharedAttrIndex(sheetData.setAttr(268435471, -1, -32766, editor.getCustomSolidObjectLib()));
					setAutoShapeAttrIndex(sheetData.setAttr(268435474, -1, -32766, editor.getCustomAutoShapeLib()));
				} else {
					int[] defaults = ShapeTypes.getDefaultAttrs(sheetData);
					int fill = sheetData.setAttr(268435479, -1, -32766, defaults[0]);
					int line = sheetData.setAttr(268435483, -1, -32766, defaults[1]);
					int lineFill = sheetData.setAttr(268435479, -1, -32766, defaults[1]);
					int shadow = sheetData.setAttr(268435481, -1, -32766, defaults[2]);
					int threeD = sheetData.setAttr(268435480, -1, -32766, defaults[3]);
					int autoShape = sheetData.setAttr(268435474, -1, -32766, defaults[5]);
					int shared = sheetData.setAttr(268435471, -1, -32766, defaults[4]);
					setFillAttrIndex(fill);
					setLineAttrIndex(line);
					setLineFillAttrIndex(lineFill);
					setShadowAttrIndex(shadow);
					setThreeDAttrIndex(threeD);
					setSharedAttrIndex(shared);
					setAutoShapeAttrIndex(autoShape);
				}
				// A fill with no valid -104 value gets 1, so a fill value always exists after
				// defaults.
				if (!CellOps.isValid(sheetData.getAttr(268435479, getFillAttrIndex(), -104))) {
					setFillAttrIndex(sheetData.setAttr(268435479, getFillAttrIndex(), -104, 1));
				}
				if (!CellOps.isValid(sheetData.getAttr(268435479, getLineFillAttrIndex(), -104))) {
					setLineFillAttrIndex(sheetData.setAttr(268435479, getLineFillAttrIndex(), -104, 1));
				}
			}
		} else if (indexes.length == 7) {
			setFillAttrIndex(sheetData.setAttr(268435479, getFillAttrIndex(), -32765, indexes[0]));
			setLineAttrIndex(sheetData.setAttr(268435483, getLineAttrIndex(), -32765, indexes[1]));
			setShadowAttrIndex(sheetData.setAttr(268435481, getShadowAttrIndex(), -32765, indexes[2]));
			setThreeDAttrIndex(sheetData.setAttr(268435480, getThreeDAttrIndex(), -32765, indexes[3]));
			setSharedAttrIndex(sheetData.setAttr(268435471, getSharedAttrIndex(), -32765, indexes[4]));
			setAutoShapeAttrIndex(sheetData.setAttr(268435474, getAutoShapeAttrIndex(), -32765, indexes[5]));
			setLineFillAttrIndex(sheetData.setAttr(268435479, getLineFillAttrIndex(), -32765, indexes[6]));
		}
	}

	public void setPointTable(int[] table, boolean modify) {
		// The in-place replace needs an existing table. A null table then also clears the index to
		// -1.
		if (modify && getPointTable() != null) {
			cellStore.modifyCellObject(38, getPointTableIndex(), table);
			if (table == null) {
				others = CellOps.setIndex(others, 32722, -1, false);
			}
		} else {
			int index = cellStore.setCellObject(38, table);
			// A null table is stored but recorded as index -1.
			others = CellOps.setIndex(others, 32722, table != null ? index : -1, false);
		}
	}

	/**
	 * Computes the absolute adjust handle positions from the relative point list.
	 */
	public int[] getAdjustPoints(boolean refresh, double scaleX, double scaleY, Point2D anchor, boolean transformed) {
		// Done only once per shape. Stored adjust values are appended to pointList as value / 100,
		// so 25 becomes 0.25, and a refresh is forced.
		if (!hasFlag(8589934592L)) {
			int[] values = getAdjustValues();
			if (values != null) {
				int length = values.length;
				if (length > 0) {
					if (pointList == null) {
						pointList = new ArrayList<>();
					}
					for (int i = 0; i < length; i++) {
						pointList.add(Float.valueOf(values[i] / 100.0F));
					}
				}
			}
			refresh = true;
			setFlagBits(8589934592L, true);
		}
		int size;
		if (pointList != null) {
			size = pointList.size();
		} else {
			size = 0;
		}
		int[] result;
		if (size != 0) {
			// The cached positions are rebuilt when absent, when flag 2 is set, or on refresh.
			if (this.adjustPoints == null || hasFlag(2L) || refresh) {
				this.adjustPoints = new int[size];
				float radians = (float) (getDisplayRotation() * 3.141592653589793 / 180.0);
				if (radians == 0.0F) {
					Bounds bounds;
					if (transformed) {
						bounds = ShapeKit.transformShape(rotateShape((Shape2) getBounds(false)), scaleX, scaleY, anchor)
								.getBounds2D();
					} else {
						bounds = getBounds(false);
					}
					ShapeGeometry geometry = getGeometry();
					// A flip moves the start to the far edge with a negative size, so fractions
					// count from that edge. Example: x 100, width 200, fraction 0.25 gives 150, or
					// 250 when flipped.
					if (geometry.isFlipHorizontal()) {
						bounds.setRect(bounds.getMaxX(), bounds.getMinY(), -bounds.getWidth(), bounds.getHeight());
					}
					if (geometry.isFlipVertical()) {
						bounds.setRect(bounds.getMinX(), bounds.getMaxY(), bounds.getWidth(), -bounds.getHeight());
					}
					// pointList holds x,y fraction pairs, so its size must be even. Adding 0.5
					// before the int cast rounds non-negative values.
					for (int i = 0; i < size; i += 2) {
						this.adjustPoints[i] = (int) (bounds.getX() + bounds.getWidth() * pointList.get(i).floatValue()
								+ 0.5);
						this.adjustPoints[i + 1] = (int) (bounds.getY()
								+ bounds.getHeight() * pointList.get(i + 1).floatValue() + 0.5);
					}
				} else {
					Shape2 shape;
					if (transformed) {
						shape = ShapeKit.transformShape(getOutline(), scaleX, scaleY, anchor);
					} else {
						shape = rotateShape((Shape2) getBounds(false));
					}
					Bounds bounds = shape.getBounds2D();
					ShapeGeometry geometry = getGeometry();
					Point2D center;
					if (transformed) {
						center = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
					} else {
						center = geometry.getCenter();
					}
					// undo the rotation, place the points, then rotate them back
					Bounds unrotated = RotationUtil.rotate(center.getX(), center.getY(), -radians, shape).getBounds2D();
					if (geometry.isFlipHorizontal()) {
						unrotated.setRect(unrotated.getMaxX(), unrotated.getMinY(), -unrotated.getWidth(),
								unrotated.getHeight());
					}
					if (geometry.isFlipVertical()) {
						unrotated.setRect(unrotated.getMinX(), unrotated.getMaxY(), unrotated.getWidth(),
								-unrotated.getHeight());
					}
					// The shared temp point and transform are overwritten by each call.
					Point2D point = ShapeKit.getTempPoint();
					AffineTransform transform = ShapeKit.getTempTransform();
					transform.setToRotation(radians, center.getX(), center.getY());
					for (int i = 0; i < size; i += 2) {
						point.setLocation(unrotated.getX() + unrotated.getWidth() * pointList.get(i).floatValue(),
								unrotated.getY() + unrotated.getHeight() * pointList.get(i + 1).floatValue());
						transform.transform(point, point);
						this.adjustPoints[i] = (int) (point.getX() + 0.5);
						this.adjustPoints[i + 1] = (int) (point.getY() + 0.5);
					}
				}
			}
			setAdjustDirty(false);
			result = this.adjustPoints;
		} else {
			// With no points, the cached positions are dropped too.
			result = null;
			this.adjustPoints = null;
		}
		return result;
	}

	public BitmapCanvas[] shadowImage(BitmapCanvas firstImage, Color color, Color shadowColor) {
		// The cached images are stale when absent or a different size from firstImage.
		if ((childObjects == null) || (childObjects[0] != null
				&& (childObjects[0].getWidth() != firstImage.getWidth()
						|| childObjects[0].getHeight() != firstImage.getHeight()))) {
			setGroupFlag(true);
		}
		// Regeneration happens only when this flag is set. The old images are handed to ImageKit
		// along with the new ones.
		if (hasFlag(34359738368L)) {
			setGroupFlag(false);
			childObjects = (childObjects != null)
					? ImageKit.getShadowImage(firstImage, childObjects[0], color, childObjects[1], shadowColor)
					: ImageKit.getShadowImage(firstImage, null, color, null, shadowColor);
		}
		return childObjects;

	}

	public boolean isFlipVertical() {
		return sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -416) == 1;
	}

	public float getRotationAngle() {
		float angle = sheetData.getFloatAttr(getStyleType(), getSharedAttrIndex(), -457);
		// An invalid stored angle reads as 0. Invalid scale styles below read as 1, and the other
		// styles read as 0.
		return !CellOps.isValidFloat(angle) ? 0.0F : angle;
	}

	public int getLayoutStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -417);
		return !CellOps.isValid(value) ? 0 : value;
	}

	public int getHorizontalScaleStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -418);
		return !CellOps.isValid(value) ? 1 : value;
	}

	public int getVerticalScaleStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -419);
		return !CellOps.isValid(value) ? 1 : value;
	}

	public int getLineScaleStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -420);
		return !CellOps.isValid(value) ? 1 : value;
	}

	public int getTextWrapStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -421);
		return !CellOps.isValid(value) ? 0 : value;
	}

	public int getAnchorStyle() {
		int value = sheetData.getAttr(getStyleType(), getSharedAttrIndex(), -422);
		return !CellOps.isValid(value) ? 0 : value;
	}

	public int getFillAttrIndex() {
		return fillAttrIndex;
	}

	public int getLineAttrIndex() {
		return lineAttrIndex;
	}

	public int getLineFillAttrIndex() {
		return lineFillAttrIndex;
	}

	public int getThreeDAttrIndex() {
		return threeDAttrIndex;
	}

	public int getShadowAttrIndex() {
		return shadowAttrIndex;
	}

	public int getAutoShapeAttrIndex() {
		return autoShapeAttrIndex;
	}

	public int getCoordTableIndex() {
		return CellOps.getIndex(others, 32721);
	}

	public int[] getCoordTable() {
		return (int[]) cellStore.getCellObject(27, getCoordTableIndex());
	}

	public Object getCellTarget() {
		if (cellTarget == null && getShapeType() == 20) {
			// Resolved lazily from the store by the linked target id, only for type 20.
			cellTarget = (ShapeObject) cellStore.getCellObject(49, getLinkedTargetId());
		}
		return cellTarget;
	}

	public int getPointTableIndex() {
		return CellOps.getIndex(others, 32722);
	}

	public int[] getPointTable() {
		int index = getPointTableIndex();
		return (int[]) cellStore.getCellObject(38, index);
	}

	public int getExtraObjectIndex() {
		return CellOps.getIndex(others, 32723);
	}

	public Object getExtraObject() {
		int index = getExtraObjectIndex();
		return cellStore.getCellObject(34, index);
	}

	public Vector getConnectedShapes() {
		return connectedShapes;
	}

	public int getActionSettingIndex() {
		return CellOps.getIndex(others, 32726);
	}

	public ActionSetting getActionSetting() {
		int index = getActionSettingIndex();
		return (ActionSetting) cellStore.getCellObject(29, index);
	}

	public int getExtraActionSettingIndex() {
		return CellOps.getIndex(others, 32727);
	}

	public ActionSetting getExtraActionSetting() {
		int index = getExtraActionSettingIndex();
		return (ActionSetting) cellStore.getCellObject(29, index);
	}

	@Override
	public void setUpdateTime(long t) {
		updateTime = t;
	}

	public float getRight() {
		// When a geometry is used, its x2 is taken directly, not left plus width.
		return !usesGeometry() ? getLeft() + width : getGeometry().getX2();
	}

	public int getIntAttr(int key) {
		int value = getSheetData().getAttr(getAttrType(), getSharedAttrIndex(), key);
		return !CellOps.isValid(value) ? 0 : value;
	}

	public void setLayoutPending(boolean pending) {
		setFlagBits(16777216L, pending);
	}

	public float getBottom() {
		return !usesGeometry() ? getTop() + height : getGeometry().getY2();
	}

	/**
	 * Returns the removed id's position in the old list, 0 when the only child is removed, or -1
	 * when there are no linked ids.
	 */
	public int removeChild(int childIndex) {
		setFlagBits(16L, true);
		int[] release = getLinkedIndices();
		int newSize = -1;
		if (release != null) {
			ShapeObject handler = (ShapeObject) cellStore.getCellObject(49, childIndex);
			if (handler != null) {
				handler.setCellTarget(null);
			}
			int end = release.length;
			// A single entry is cleared without checking that it matches childIndex.
			if (end == 1) {
				setChildIds((int[]) null);
				newSize = 0;
			} else {
				int[] tempIndex = new int[end - 1];
				for (int i = 0, j = 0; i < end; i++) {
					if (childIndex != release[i]) {
						tempIndex[j++] = release[i];
					} else {
						newSize = i;
					}
				}

				setChildIds(tempIndex);
			}
		}

		return newSize;
	}

	/**
	 * The flag is static, so it applies to every instance.
	 */
	public final void setEnabled(boolean enabled) {
		drawingFlag = enabled;
	}
}
