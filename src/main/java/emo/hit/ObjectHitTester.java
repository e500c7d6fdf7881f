/*
 * Finds which drawing shape, and which part of it, lies under a pointer, and keeps connector links
 * in step when shapes are moved or replaced. Pixel points are turned into model points with zoom
 * and offset, then tested against filled outlines, stroked bands, shadows, text frames, handles
 * and connector points; each test returns an integer part code, or -1 for a miss, and records the
 * hit in a HandleSelection. findObjectAt and findObjectAtModel lead to findObjectInList, which
 * tries the current selection through hitTestSelection and then walks the container's objects from
 * the last to the first, recursing into groups. findTargetObject picks a connector end under a
 * point and filters it with isValidTarget. The remaining static helpers detach, remap, filter and
 * gather connectors. The static pathRectContainer is scratch state that every findObjectInList
 * call may overwrite.
 */
package emo.hit;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.IllegalPathStateException;

import emo.sheet.AuxSheet;
import emo.cell.attr.ChartObject;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.shape.ConnectorShape;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.shape.BaseShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import drawing.style.ArrowShapes;
import app.text.warp.Alignment;
import app.text.warp.ShapeRenderer;
import app.text.warp.EdgeRenderer;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import app.text.warp.PathUtils;
import app.text.warp.SelectionHandles;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditOps;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeUtil;

import java.util.Enumeration;
import java.util.HashSet;

import unnamed.StrokeStyle;
import unnamed.Shape2;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Bounds;

public class ObjectHitTester {

	/**
	 * Scratch rectangle shared by all callers. findObjectInList fills it when the edited object
	 * belongs to a connector group: the edit object's size, centred on its computed (1,1) corner,
	 * grown by 15 pixels in model units on each side.
	 */
	private static Rectangle pathRectContainer = new Rectangle();

	/**
	 * 检测鼠标所在部位
	 *
	 * @param editor      编辑器
	 * @param obj         检测对象
	 * @param point       坐标（模型坐标）
	 * @param pixelPoint  坐标（像素坐标）
	 * @param zoomX       横向缩放比例
	 * @param zoomY       纵向缩放比例
	 * @param offsetPoint 偏移量
	 * @param selection   检测结果
	 * @return 部位代码，未命中返回-1
	 */
	public static int hitTestObject(ObjectEditor editor, ShapeObject obj, Point2D point, Point2D pixelPoint, double zoomX,
			double zoomY, Point2D offsetPoint, HandleSelection selection) {
		// The fill is only looked at in the third condition below. A shape that is of the loose
		// "space" kind therefore gets the interior test only when its fill is solid.
		boolean fillSolid = ShapeFillKit.isFillSolid(obj.getDocument2(), obj.getTypeCodeB(), obj.getSolidIndex());
		if (!ShapeFillPainter.isSpaceTypeOpt(obj.getShapeType(), true)
				&& !ShapeFillPainter.isEdgeTypeOpt(obj.getShapeType(), false)
				&& (!ShapeFillPainter.isSpaceTypeOpt(obj.getShapeType(), false) || fillSolid)) {
			// Outline and point are both in model units, so a point inside the filled outline
			// returns 13 before any edge or stroke test runs.
			Shape2 outline = obj.buildOutline();
			if (outline != null && outline.contains(point)) {
				// The selection may be null when a caller only wants the code. The moved flag is
				// set only for shapes that pass the bordered-flags test with (true, true).
				if (selection != null && ShapeFillPainter.isBorderedTypeFlags(obj.getShapeType(), true, true)) {
					selection.setMoved(true);
				}
				return 13;
			}
			// For a text object the render frame is also tried, after being mapped into model
			// space by transformShape. A click in the text frame therefore counts the same as a
			// click in the fill.
			if (obj.getContent() instanceof ShapeTextObject) {
				Shape2 frame = obj.transformShape((Shape2) obj.getRenderFrame());
				if (frame != null && frame.contains(point)) {
					if (selection != null && ShapeFillPainter.isBorderedTypeFlags(obj.getShapeType(), true, true)) {
						selection.setMoved(true);
					}
					return 13;
				}
				// While a child shape is being edited, a band of 12 around its outline is
				// tested in pixel coordinates.
				if (obj.getParentObject() != null && obj.isEditing() && PathUtils
						.widenShape(GeometryUtil.getOutline(obj, zoomX, zoomY, offsetPoint, true), 12.0)
						.contains(pixelPoint)) {
					return 14;
				}
			}
		}
		int retCode;
		// Editable objects are decided by their style cache's containment test. All other objects
		// go through the shadow, text path, stroke and stored-shadow tests in the else branch.
		if (PathUtils.isEditable(obj)) {
			if (obj.getStyleCache().isPointInside(point)) {
				// Code 21 needs all of these: line-edit view, a CurvePath geometry, an anchored
				// object, and a stroke hit with hitZone false. hitZone false gives a fixed band 30
				// pixels wide, or a zero-width band for mode 1 with mode byte 6.
				if (editor != null && editor.getView().isLineEdit() && obj.getGeometry() instanceof CurvePath
						&& obj.isAnchored() && hitTestOutline(obj, obj.buildOutline(), (float) pixelPoint.getX(),
								(float) pixelPoint.getY(), zoomX, zoomY, offsetPoint, false)) {
					retCode = 21;
				} else {
					if (selection != null && ShapeFillPainter.isBorderedTypeFlags(obj.getShapeType(), true, false)) {
						if (obj.getContent() == null) {
							selection.setMoved(true);
						} else {
							// The box is grown by 4 on each side. For example, (10, 10, 100, 50)
							// becomes (6, 6, 108, 58). The moved flag is set only when the point
							// lies outside the transformed grown box.
							Bounds r1 = obj.getBoundsRect(false); // 无线宽
							r1.setFrame(r1.getX() - 4.0, r1.getY() - 4.0, r1.getWidth() + 8.0, r1.getHeight() + 8.0);
							if (!obj.transformShape((Shape2) r1).contains(point)) {
								selection.setMoved(true);
							}
						}
					}
					retCode = 14;
				}
			} else {
				// If there is no interior hit, mode value 1 with mode byte 6 still yields 12 when
				// the render bounds contain the point.
				retCode = obj.getModeValue() == 1 && obj.getModeByteE() == 6 && obj.getRenderBounds().contains(point)
						? 12 : -1;
			}
		} else {
			// 检测阴影
			if (!ShapeFillPainter.isSpecialShape(obj)
					&& ShadowAttr.isShadowVisible(obj.getDocument2(), obj.getTypeCodeE(), obj.getShadowAttrIndex())) {
				// The shadow test runs before the text path and stroke tests. A hit in any shadow
				// path returns 13 at once and leaves the selection untouched.
				Shape2[] shadowPaths = ShapeRenderer.getInstance().computePaths(obj, obj.buildOutline());
				if (shadowPaths != null) {
					for (int i = 0; i < shadowPaths.length; i++) {
						if (shadowPaths[i] != null && shadowPaths[i].contains(point)) {
							return 13;
						}
					}
				}
			}
			BaseShape shapeData = obj.getGeometry();
			// The text path is mapped into model space and stroked with the normal hit zone. A hit
			// always sets the moved flag when a selection is given.
			if (shapeData.getTextPath() != null && hitTestOutline(obj, obj.transformShape(shapeData.getTextPath()),
					(float) pixelPoint.getX(), (float) pixelPoint.getY(), zoomX, zoomY, offsetPoint)) {
				if (selection != null) {
					selection.setMoved(true);
				}
				retCode = 14;
			} else if (editor != null && editor.getView().isLineEdit()
					&& ShapeFillPainter.isNoneType(obj.getShapeType()) && obj.isAnchored()
					&& hitTestOutline(obj, obj.buildOutline(), (float) pixelPoint.getX(), (float) pixelPoint.getY(),
							zoomX, zoomY, offsetPoint, false)) {
				// The cast needs a CurvePath geometry, or it throws ClassCastException. The result
				// is 21 unless the curve reports isNoDrag, in which case it is 14.
				retCode = !((CurvePath) obj.getGeometry()).isNoDrag() ? 21 : 14;
			} else if (hitTestShape(obj, (float) pixelPoint.getX(), (float) pixelPoint.getY(), zoomX, zoomY,
					offsetPoint)) {
				if (selection != null && ShapeFillPainter.isBorderedTypeFlags(obj.getShapeType(), true, true)) {
					Bounds r1 = obj.getBoundsRect(false);
					r1.setFrame(r1.getX() - 4.0, r1.getY() - 4.0, r1.getWidth() + 8.0, r1.getHeight() + 8.0);
					if (!obj.transformShape((Shape2) r1).contains(point)) {
						selection.setMoved(true);
					}
				}
				retCode = 14;
			} else {
				if (shapeData.hasShadow()) {
					// The shadow path is built lazily. The first test through here fills it with
					// buildRenderedPath, and later tests reuse it.
					if (shapeData.getShadowPath() == null) {
						shapeData.buildRenderedPath(obj);
					}
					if (obj.transformShape(shapeData.getShadowPath()).contains(point)) {
						if (selection != null && ShapeFillPainter.isBorderedTypeFlags(obj.getShapeType(), true, true)) {
							selection.setMoved(true);
						}
						return 14;
					}
				}
				// This is the same 12 fallback as the editable branch, but it also requires that
				// the object has no cell target shape.
				retCode = obj.getCellTargetShape() == null && obj.getModeValue() == 1 && obj.getModeByteE() == 6
						&& obj.getRenderBounds().contains(point) ? 12 : -1;
			}
		}
		return retCode;
	}

	/**
	 * Vertices come back in pixel coordinates and are compared with the pixel point using a
	 * 15-pixel radius. For example, a vertex at (100, 100) and a pointer at (110, 110) are about
	 * 14.1 apart, so they hit. The code depends only on the modifiers: Shift gives 24, otherwise
	 * Alt gives 23, otherwise 22.
	 */
	public static int hitTestHandles(ShapeObject selObj, double zoomX, double zoomY, Point2D offsetPoint, Point pixelPoint,
			boolean isShift, boolean isAlt) {
		int retCode = -1;
		// 检测是否在顶点之上
		Point2D[] vertexPoints = GeometryUtil.getVertexPoints(selObj, zoomX, zoomY, offsetPoint);
		if (vertexPoints != null) {
			for (Point2D vertexPoint : vertexPoints) {
				if (vertexPoint.distance(pixelPoint) <= 15.0) {
					retCode = isShift ? 24 : !isAlt ? 22 : 23;
				}
			}
		}
		return retCode;
	}

	/**
	 * 查找对象在数组中的位置
	 *
	 * @param obj 要查找的对象
	 * @param arr 对象数组
	 * @return 对象的下标，未找到返回-1
	 */
	public static int indexOfObject(ShapeObject obj, ShapeObject[] arr) {
		// Matching is by identity (==), not equals. A null obj returns -1 without reading arr;
		// when obj is non-null, arr must be non-null.
		int ix = -1;
		if (obj != null) {
			int len = arr.length;
			for (int k = 0; k < len; k++) {
				if (obj == arr[k]) {
					return k;
				}
			}
			return ix;
		}
		return ix;
	}

	/**
	 * 判断触点是否在连接点之上
	 */
	public static int hitTestConnectors(EditorView view, ShapeObject obj, Point p, double zoomX, double zoomY,
			Point2D offsetPoint, boolean useHandles) {
		// The handles are computed in model units and overwritten in place with view coordinates
		// before each distance check. The first handle within 15 pixels returns 10.
		if (useHandles) {
			Point2D[] handles = obj.computeHandles();
			int len = handles.length;
			for (int i = 0; i < len; i++) {
				handles[i].setLocation(GeometryUtil.toViewPoint(handles[i], zoomX, zoomY, offsetPoint));
				if (handles[i].distance(p) <= 15.0) {
					return 10;
				}
			}
		} else {
			// Without handles, only the single connector point that GeometryUtil finds for the
			// object is compared, with the same 15-pixel radius.
			Point2D connectPoint = GeometryUtil.findConnectorPoint(view, null, obj, zoomX, zoomY, offsetPoint, false);
			if (connectPoint != null && connectPoint.distance(p) <= 15.0) {
				return 10;
			}
		}
		return -1;
	}

	/**
	 * 在鼠标位置查找对象
	 */
	public static HandleSelection findObjectAt(ObjectEditor editor, double zoomX, double zoomY, Point2D offsetPoint,
			boolean isCtrl, boolean isShift, boolean isAlt, HandleSelection hs, Point p) {
		// Uses the editor's own model and the selected objects that getSelectedObjects(0) returns.
		return findObjectAtModel(editor, editor.getModel(), editor.getSelectedObjects(0), zoomX, zoomY, offsetPoint,
				isCtrl, isShift, isAlt, hs, p);
	}

	/**
	 * 搜索鼠标所指的图形对象及部位。
	 */
	public static HandleSelection findObjectAtModel(ObjectEditor editor, ObjectContainer doc, ShapeObject[] selObs,
			double zoomX, double zoomY, Point2D offsetPoint, boolean isCtrl, boolean isShift, boolean isAlt,
			HandleSelection hs, Point p) {
		// Also called recursively with a ShapeGroup as the container, so a group's current objects
		// are searched like a top-level document.
		return findObjectInList(editor, doc, selObs, zoomX, zoomY, offsetPoint, isCtrl, isShift, isAlt, hs, p,
				doc.getCurrentObjects());
	}

	/**
	 * Tests the selection first, then the given candidate list from the last element to the first,
	 * stopping at the first hit. Returns the same HandleSelection it was passed, after updating
	 * it.
	 */
	public static HandleSelection findObjectInList(ObjectEditor editor, ObjectContainer doc, ShapeObject[] selObs,
			double zoomX, double zoomY, Point2D offsetPoint, boolean isCtrl, boolean isShift, boolean isAlt,
			HandleSelection hs, Point p, ShapeObject[] objs) {
		HandleSelection result;
		// A null point leaves hs exactly as passed, including its moved flag.
		if (p == null) {
			result = hs;
		} else {
			// The old moved flag is saved and cleared so that the tests below set it afresh. It is
			// restored near the end only when nothing was hit.
			hs.reset(p);
			boolean isInNodeOld = hs.isMoved();
			hs.setMoved(false);
			// Because selected objects go first, their handles and connector points win over
			// unselected shapes that lie on top of them.
			result = hitTestSelection(editor, selObs, p, zoomX, zoomY, offsetPoint, isCtrl, isShift, isAlt, hs);
			int objIndex = result.getIndex();
			if (objIndex == -1 && objIndex != 25) {
				if (objs != null) {
					// This model point is released with releasePoint on every exit path that
					// follows this line.
					Point2D dp = GeometryUtil.toModelPoint(p, zoomX, zoomY, offsetPoint);
					// When the edge renderer is enabled, the linked child shapes of each
					// layout-mode-0 object are tried first, last to first. The first code other
					// than -1 returns that child.
					if (EdgeRenderer.isEnabled()) {
						for (int i = objs.length - 1; i >= 0; i--) {
							if (objs[i].getLayoutMode() == 0) {
								int[] linked = objs[i].getLinkedIndices();
								if (linked != null) {
									for (int j = linked.length - 1; j >= 0; j--) {
										ShapeObject child = objs[i].getChildShape(linked[j]);
										objIndex = EdgeRenderer.hitTest(objs[i], child, editor, p, zoomX, zoomY,
												offsetPoint, isShift, isAlt);
										if (objIndex != -1) {
											result.set(child, objIndex, p);
											GeometryUtil.releasePoint(dp);
											return result;
										}
									}
								}
							}
						}
					}
					EditorView view = editor.getView();
					ShapeObject ce = view.getEditObject();
					// A connector group for the object being edited switches on the
					// pathRectContainer filter used below. For example, a 40×20 edit object with
					// corner (100, 50) at zoomX 2 gives a hold of 7.5 and a frame of (72.5, 32.5,
					// 55, 35).
					RotatableGroup conn = Alignment.findConnector(ce);
					boolean showRect = conn != null;
					if (showRect) {
						pathRectContainer.setFrame(ce.getBoundsRect(false));
						Point2D va = ce.computeCorner(1.0, 1.0, null);
						double holdPx = 15.0 / zoomX;
						pathRectContainer.setFrame(va.getX() - pathRectContainer.width / 2 - holdPx,
								va.getY() - pathRectContainer.height / 2 - holdPx,
								pathRectContainer.width + 2.0 * holdPx, holdPx * 2.0 + pathRectContainer.height);
					}
					// The 15-pixel tolerance is converted with zoomX only, and that value is used
					// for both axes.
					double holddPx = 15.0 / zoomX;
					for (int i = objs.length - 1; i >= 0; i--) {
						// Candidates must have layout mode 0 and a type other than 1001. Type 10
						// qualifies only when it is text-only. Ink objects are skipped when marks
						// are hidden, except in app type 2.
						if (objs[i].getLayoutMode() == 0 && objs[i].getType() != 1001
								&& (objs[i].getType() != 10 || objs[i].isTextOnly())
								&& (view.getAppType() == 2 || !editor.isMarkHide()
										|| !emo.shape2.ShapeBinder.isValidInkObject(objs[i]))) {
							Bounds bounds = objs[i].getCellBoundsAt(1); // 加上线宽的外框
							boolean inBounds;
							// A type-21 object without a cell target skips the box test. For all
							// others, the box reaches holddPx past the left and top edges and
							// 2*holddPx past the right and bottom.
							if (objs[i].getType() == 21 && objs[i].getCellTargetShape() == null) {
								inBounds = true;
							} else if (dp.getX() > bounds.getX() - holddPx
									&& dp.getX() < bounds.getX() + bounds.getWidth() + 2.0 * holddPx
									&& dp.getY() > bounds.getY() - holddPx) {
								inBounds = dp.getY() < bounds.getHeight() + bounds.getY() + 2.0 * holddPx;
							} else {
								inBounds = false;
							}
							// Without a connector group, an object is tested only when the point
							// is inside its box. With one, every object is tested; the exception
							// is the connector group itself outside its box, which also needs the
							// point inside pathRectContainer.
							if ((showRect || inBounds)
									&& (!showRect || inBounds || conn != objs[i] || pathRectContainer.contains(dp))) {
								boolean foundAnchor;
								// The children of a group are tried last to first, and the first
								// hit is stored as secondary. When the group is anchored and the
								// format painter mode is not 0, the child itself becomes the
								// result, and foundAnchor stops the group from overwriting it
								// below.
								if (objs[i].isGroup()) {
									result.setMoved(true);
									ShapeObject[] subObs = objs[i].getChildShapes();
									boolean isAnchor = objs[i].isAnchored() && editor.getFormatPainterMode() != 0;
									foundAnchor = false;
									for (int k = subObs.length - 1; k >= 0; k--) {
										if (view.getAppType() == 2 || !editor.isMarkHide()
												|| !emo.shape2.ShapeBinder.isValidInkObject(subObs[k])) {
											objIndex = hitTestObject(editor, subObs[k], dp, p, zoomX, zoomY,
													offsetPoint, result);
											if (objIndex != -1 && isAnchor) {
												foundAnchor = true;
												result.set(subObs[k], objIndex, p);
											}
											if (objIndex != -1) {
												result.setSecondary(subObs[k]);
												break;
											}
										}
									}
									// If no child hits, the group itself can still yield 12 from
									// its render bounds when it has mode 1 with mode byte 6.
									if (objIndex == -1 && objs[i].getModeValue() == 1
											&& objs[i].getModeByteE() == 6 && objs[i].getRenderBounds().contains(dp)) {
										objIndex = 12;
										result.set(objs[i], 12, p);
									}
								} else if (objs[i].getType() == 21) {
									// 组合内详细查找，组内子形状都未选中时再判定组合本身
									ShapeGroup groupObj = (ShapeGroup) objs[i];
									// A ShapeGroup is searched through its own current objects
									// first. Only when nothing inside it hits is the group shape
									// tested directly; either hit returns at once with the group
									// recorded.
									result = findObjectAtModel(editor, groupObj, null, zoomX, zoomY, offsetPoint,
											isCtrl, isShift, isAlt, result, p);
									if (result.getIndex() != -1) {
										result.setPrimary(groupObj);
										GeometryUtil.releasePoint(dp);
										return result;
									}
									objIndex = hitTestObject(editor, objs[i], dp, p, zoomX, zoomY, offsetPoint,
											result);
									if (objIndex != -1) {
										result.set(groupObj, objIndex, p);
										GeometryUtil.releasePoint(dp);
										return result;
									}
									foundAnchor = false;
								} else {
									objIndex = hitTestObject(editor, objs[i], dp, p, zoomX, zoomY, offsetPoint, result);
									foundAnchor = false;
								}
								// The break makes the first hit, taken from the end of the list,
								// the final result.
								if (objIndex != -1) {
									if (!foundAnchor) {
										result.set(objs[i], objIndex, p);
									}
									break;
								}
							}
						}
					}
					GeometryUtil.releasePoint(dp);
				}
				if (objIndex == -1) {
					result.setMoved(isInNodeOld);
				}
			}
		}
		return result;
	}

	/**
	 * 处理选择集对象。
	 */
	private static HandleSelection hitTestSelection(ObjectEditor editor, ShapeObject[] selObs, Point p, double zoomX,
			double zoomY, Point2D offsetPoint, boolean isCtrl, boolean isShift, boolean isAlt, HandleSelection hs) {
		HandleSelection result;
		// While a picture is being clipped, only a single selected object is considered. For a
		// group, the first of its current objects is used. Code 25 is set when the point falls
		// inside the object's transformed bounds; otherwise hs is returned unchanged.
		if (editor.getView().isPictureClip()) { // 裁剪时禁止点中其他对象
			ShapeObject[] no = GeometryUtil.toShapes(selObs);
			if (no != null && no.length == 1) {
				ShapeObject[] sObs;
				if (no[0].getType() != 21
						|| (sObs = GeometryUtil.toShapes(((ShapeGroup) no[0]).getCurrentObjects())) == null) {
					sObs = no;
				}
				if (sObs[0].transformShape((Shape2) sObs[0].getBoundsRect(false))
						.contains(GeometryUtil.toModelPoint(p, zoomX, zoomY, offsetPoint))) {
					hs.set(sObs[0], 25, p);
				}
			}
			result = hs;
		} else if (selObs != null) {
			// Placeholder handle hits (code 26) from hitTestGroup end the search before any
			// connector or handle test.
			result = hitTestGroup(selObs, p, zoomX, zoomY, offsetPoint, hs,
					editor.getView() != null && editor.getView().isDrawAbsorb());
			if (result.getIndex() != 26) {
				ShapeGroup canvas = Alignment.getOwningCanvas(selObs[0]);
				// The remaining tests are skipped when the owning canvas is embedded and anchored
				// and the first object's layout mode is not 0 (ShapeEditor.moveShapes' own test).
				if (canvas == null || !canvas.isEmbedded() || !canvas.isAnchored() || selObs[0].getLayoutMode() == 0) {
					// A single selected ShapeGroup is searched through its current objects by
					// recursion. A hit returns with the group set as primary.
					if (selObs.length == 1 && selObs[0].getType() == 21) {
						result = hitTestSelection(editor, ((ShapeGroup) selObs[0]).getCurrentObjects(), p, zoomX, zoomY,
								offsetPoint, isCtrl, isShift, isAlt, result);
						if (result.getIndex() != -1) {
							result.setPrimary((ShapeGroup) selObs[0]);
							return result;
						}
					}
					int connIndex;
					// Handle and rectangle tests apply only to one ungrouped selected object, and
					// not when Ctrl is held on an object bound to the view.
					if (selObs.length == 1 && !selObs[0].isGrouped()
							&& (!isCtrl || !GeometryUtil.isBoundToView(selObs[0], editor.getView()))) {
						if (editor.getView().isLineEdit()) {
							connIndex = hitTestHandles(selObs[0], zoomX, zoomY, offsetPoint, p, isShift, isAlt);
							if (connIndex != -1) {
								result.set(selObs[0], connIndex, p);
								return result;
							}
						} else if (!GeometryUtil.hasPolygonPath(selObs[0])) {
							connIndex = -1;
						} else {
							// The rectangles are checked from last to first without breaking, so
							// the lowest index that contains p wins. Index 0 gives 100 and index 2
							// gives 300.
							Shape2[] rects = GeometryUtil.computeRectOutlines(selObs[0], zoomX, zoomY, offsetPoint, 15);
							if (rects == null) {
								connIndex = -1;
							} else {
								connIndex = -1;
								for (int i = rects.length - 1; i >= 0; i--) {
									if (rects[i].contains(p)) {
										connIndex = (i + 1) * 100;
									}
								}
								if (connIndex != -1) {
									result.set(selObs[0], connIndex, p);
									return result;
								}
							}
						}
					} else {
						connIndex = -1;
					}
					Point2D dp;
					Point2D savedOffset = null;
					// In app type 1, a single selection uses the page point of p as the offset for
					// the tests below, unless the mouse is outside the editor, the view type is 1
					// or 2, or the shape's area type index is 5.
					if (editor.getView().getAppType() == 1 && selObs.length == 1) {
						WpEditView word = ((WPShapeMediator) editor).getWord();
						int viewType = word.getViewType();
						if (((WPShapeMediator) editor).isMouseInEditor() && viewType != 1 && viewType != 2
								&& EditOps.getAreaTypeIndex(
										WPShapeUtil.getShapeOffset(word.getDocument(), selObs[0])) != 5) {
							savedOffset = (Point2D) offsetPoint.clone();
							dp = WPShapeUtil.getPagePoint(word, p);
						} else {
							dp = offsetPoint;
						}
					} else {
						dp = offsetPoint;
					}
					// Objects are tested only when their pixel box meets the viewport, or when
					// there is no viewport size.
					Bounds viewSize = editor.getViewPortSize();
					for (int i = 0; i < selObs.length; i++) {
						if (selObs[i].isShown()) {
							Shape2 bPath = GeometryUtil.transform((Shape2) selObs[i].getCellBoundsAt(1), zoomX, zoomY,
									dp);
							if (bPath != null) {
								Rectangle rect = bPath.getBounds();
								// A width or height of 0 is raised to 1, so the box of a straight
								// horizontal or vertical line can still intersect the viewport.
								if (rect.width == 0) {
									rect.width = 1;
								}
								if (rect.height == 0) {
									rect.height = 1;
								}
								if ((selObs[i].getType() != 10 || selObs[i].isTextOnly()) && (viewSize == null
										|| viewSize.intersects(rect) || viewSize.contains(rect))) {
									// With Ctrl, a bound object's handles are tried. For other
									// objects, a probe result replaces connIndex only when it
									// finds a connector.
									if (isCtrl) {
										if (GeometryUtil.isBoundToView(selObs[i], editor.getView())) {
											connIndex = hitTestConnectors(editor.getView(), selObs[i], p, zoomX, zoomY,
													dp, true);
										} else {
											int connector2 = GeometryUtil.probeConnector(editor.getView(), selObs[i],
													p, zoomX, zoomY, dp);
											if (connector2 != -1) {
												connIndex = connector2;
											}
										}
									} else if (!editor.getView().isLineEdit()
											|| !ShapeFillPainter.isNoneType(selObs[i].getShapeType())) {
										// 边线编辑状态不处理
										int connector2;
										// Unbound objects carry the previous connIndex forward.
										// The probe runs when that value is -1, and a failed probe
										// puts the carried value back.
										if (GeometryUtil.isBoundToView(selObs[i], editor.getView())) {
											connector2 = hitTestConnectors(editor.getView(), selObs[i], p, zoomX, zoomY,
													dp, false);
										} else {
											connector2 = connIndex;
										}
										if (connector2 == -1) {
											connIndex = GeometryUtil.probeConnector(editor.getView(), selObs[i], p,
													zoomX, zoomY, dp);
											if (connIndex == -1) {
												connIndex = connector2;
											}
										} else {
											connIndex = connector2;
										}
									}
									// Text shapes with content, and groups, also hit on a widened
									// outline band. Its half-size is the line width, but never
									// below 12: a width of 3 gives 12, and a width of 20 gives 20.
									// This yields code 14.
									if (connIndex == -1 && (selObs[i].isTextShape()
											&& selObs[i].getContent() != null || selObs[i].getType() == 21)) {
										float lineWidth = LineAttr.getLineWidth(selObs[i].getDocument2(),
												selObs[i].getTypeCodeC(), selObs[i].getFillIndex());
										float halfSize = lineWidth < 12.0F ? 12.0F : lineWidth;
										if (PathUtils.widenShape(
												GeometryUtil.getOutline(selObs[i], zoomX, zoomY, dp, true), halfSize)
												.contains(p)) {
											connIndex = 14;
										}
									}
									// The first selected object with a code returns at once; later
									// selected objects are not examined.
									if (connIndex != -1) {
										result.set(selObs[i], connIndex, p);
										return result;
									}
								}
							}
						}
					}
				}
			}
		} else {
			result = hs;
		}
		return result;
	}

	/**
	 * 对组合图形中的子图形进行判定。
	 */
	private static HandleSelection hitTestGroup(ShapeObject[] shapes, Point p, double zoomX, double zoomY,
			Point2D offsetPoint, HandleSelection hs, boolean isOlePreview) {
		// Recurses through nested groups with the same HandleSelection. Outside draw-absorb mode
		// it only walks the shapes and returns hs unchanged.
		HandleSelection result;
		if (shapes == null) {
			result = hs;
		} else {
			int count = shapes.length;
			result = hs;
			for (int i = 0; i < count; i++) {
				// In draw-absorb mode, a placeholder that is not being edited is tested against
				// handle shapes built from its outline points. A hit returns 26 at once.
				if (isOlePreview && !shapes[i].isEditing() && shapes[i].isPlaceholder()) {
					PathBuilder path = SelectionHandles.createHandleShapes(shapes[i].getOutlinePoints(), zoomX, zoomY,
							offsetPoint);
					if (path != null && path.contains(p)) {
						result.set(shapes[i], 26, p);
						return result;
					}
				}
				if (shapes[i].isGrouped()) {
					result = hitTestGroup(shapes[i].getSubShapes(), p, zoomX, zoomY, offsetPoint, result,
							isOlePreview);
				}
			}
		}
		return result;
	}

	public static ShapeObject createObject(AuxSheet mark, int[] attrs, BaseShape st, boolean preserveId,
			EditorView view, int[] newAttr) {
		// The new object's position comes from the first element of newAttr.
		int nPos = newAttr[0];
		ShapeObject goSo = new ShapeObject(mark, nPos, st, attrs);
		// Type 7 objects, and objects with the bordered flags (true, false), get a fresh
		// ShapeTextObject when they come without content. It is created on the object's sheet and
		// bound to the view's component.
		if ((goSo.getType() == 7 || ShapeFillPainter.isBorderedTypeFlags(goSo.getShapeType(), true, false))
				&& goSo.getContent() == null) {
			goSo.setContent(new ShapeTextObject(goSo.getSheet(), view.getComponent()));
		}
		return goSo;
	}

	/**
	 * 查找坐标点在哪个对象上
	 *
	 * @param doc         模型
	 * @param view        视图
	 * @param zoomX       横向缩放
	 * @param zoomY       纵向缩放
	 * @param offsetPoint 滚动条位置
	 * @param p           当前坐标
	 * @param mo          移动对象
	 * @param old         原有连接符
	 * @param isEnd       是否判定终点
	 * @return 所选图形
	 */
	public static final ShapeObject findTargetObject(ObjectContainer doc, EditorView view, double zoomX, double zoomY,
			Point2D offsetPoint, Point2D p, ShapeObject mo, ConnectorShape old, boolean isEnd) {
		boolean found = false;
		ShapeObject[] objs = doc.getCurrentObjects();
		ShapeObject gotObject;
		if (objs != null) {
			Point2D dp = GeometryUtil.toModelPoint(p, zoomX, zoomY, offsetPoint);
			int len = objs.length;
			// 图表正在编辑时不查找
			for (int i = len - 1; i >= 0; i--) {
				// A chart in edit mode stops the search for every object, not only for itself.
				if (objs[i].getType() == 3 && objs[i].getContent() instanceof ChartObject) {
					ChartObject ct = (ChartObject) objs[i].getContent();
					if (ct != null && ct.isEditing()) {
						return null;
					}
				}
			}
			gotObject = null;
			// The loop condition stops as soon as found is set. An editable object whose style
			// area contains the point is taken before any outline test.
			for (int i = len - 1; i >= 0 && !found; i--) { // 按Z顺序
				if (isSelectable(objs[i]) && isInsideBounds(objs[i], p, zoomX, zoomY, offsetPoint)) {
					gotObject = objs[i];
					found = true;
				}
				if (!found) {
					if (!objs[i].isGrouped()) {
						if (isSelectable(objs[i])) {
							BaseShape ce = objs[i].getGeometry();
							PathBuilder pp = ce.getOutlinePath();
							PathBuilder tp = ce.getTextPath();
							// The text path is appended to the outline path, so clicks on text
							// drawn along a path also select the object.
							if (tp != null) {
								pp.append(tp, false);
							}
							Shape2 path = objs[i].transformShape(pp);
							Shape2 r = path.getBounds();
							// 对象线宽为0时按水平线或垂直线判定
							if (r.getBounds2D().getWidth() == 0.0) {
								if ((int) dp.getX() == (int) r.getBounds().getX() && dp.getY() < r.getBounds().getMaxY()
										&& dp.getY() > r.getBounds().getMinY()) {
									gotObject = objs[i];
									found = true;
								}
							} else if (r.getBounds2D().getHeight() == 0.0) {
								if ((int) dp.getY() == (int) r.getBounds().getY() && dp.getX() < r.getBounds().getMaxX()
										&& dp.getX() > r.getBounds().getMinX()) {
									gotObject = objs[i];
									found = true;
								}
							} else if (r.contains(dp)) {
								gotObject = objs[i];
								found = true;
							}
							// Falls back to a band along the path for points the bounds tests
							// missed (the narrowest band PathUtils.widenShape makes, 6 wide).
							if (!found && PathUtils.widenShape(path, 6.0).contains(dp)) {
								gotObject = objs[i];
								found = true;
							}
						}
					} else {
						// Grouped objects are searched through their children, last to first. The
						// same bounds tests are used, but without the widened-band fallback.
						ShapeObject[] group = objs[i].getChildShapes();
						if (group != null) {
							for (int j = group.length - 1; j >= 0; j--) {
								if (isSelectable(group[j])) {
									if (isInsideBounds(group[j], p, zoomX, zoomY, offsetPoint)) {
										gotObject = group[j];
										found = true;
										break;
									}
									Bounds r1 = group[j].buildOutline().getBounds2D();
									if (r1.getWidth() == 0.0) {
										if ((int) dp.getX() == (int) r1.getX() && dp.getY() < r1.getMaxY()
												&& dp.getY() > r1.getMinY()) {
											gotObject = group[j];
											found = true;
											break;
										}
									} else if (r1.getHeight() == 0.0) {
										if ((int) dp.getY() == (int) r1.getY() && dp.getX() < r1.getMaxX()
												&& dp.getX() > r1.getMinX()) {
											gotObject = group[j];
											found = true;
											break;
										}
									} else if (r1.contains(dp)) {
										gotObject = group[j];
										found = true;
										break;
									}
								}
							}
						}
					}
				}
			}
			GeometryUtil.releasePoint(dp);
		} else {
			gotObject = null;
		}
		// The validity filter also runs when nothing was found; in that case it can only keep the
		// result null.
		if (!isValidTarget(view, mo, old, gotObject, isEnd)) {
			gotObject = null;
		}
		return gotObject;
	}

	public static void detachConnectors(ShapeObject[] objects, int connFlag) {
		// Nothing is detached while the first object's canvas is anchored and its layout mode is
		// not 0.
		if (objects == null) {
			return;
		}
		// Only the first object's layout mode and canvas are checked. When they match, the whole
		// array is left as it is.
		if (objects != null && objects[0].getLayoutMode() != 0) {
			ShapeGroup canvas = Alignment.getOwningCanvas(objects[0]);
			if (canvas != null && canvas.isAnchored()) {
				return;
			}
		}
		for (int i = 0; i < objects.length; i++) {
			// Edge-type objects are detached only when connFlag is 0. An end stays attached when
			// its shape, or that shape's top-level connector parent, is anchored.
			if (ShapeFillPainter.isEdgeType(objects[i].getShapeType())) {
				if (connFlag == 0) {
					ElbowConnector conn = (ElbowConnector) objects[i].getGeometry();
					ShapeObject sp = conn.getStartHandle();
					ShapeObject ep = conn.getEndHandle();
					// 目标形状在组合内时取其顶层父级
					ShapeObject sParent;
					if (sp == null || (sParent = Alignment.findConnector(sp)) == null) {
						sParent = sp;
					}
					ShapeObject eParent;
					if (ep == null || (eParent = Alignment.findConnector(ep)) == null) {
						eParent = ep;
					}
					// Special-code connectors release each end on its own and then re-hook both
					// handles to themselves. Other connectors release both ends only when neither
					// end is anchored.
					if (ShapeFillPainter.isSpecialCode(objects[i].getShapeType())) {
						if (sp == null || !sp.isAnchored() && !sParent.isAnchored()) {
							conn.setStartHandle(objects[i], null);
						}
						if (ep == null || !ep.isAnchored() && !eParent.isAnchored()) {
							conn.setEndHandle(objects[i], null);
						}
						conn.connectHandles(objects[i], objects[i]);
					} else if ((sp == null || !sp.isAnchored() && !sParent.isAnchored())
							&& (ep == null || !ep.isAnchored() && !eParent.isAnchored())) {
						conn.setStartHandle(objects[i], null);
						conn.setEndHandle(objects[i], null);
					}
				}
			} else {
				// The children of non-edge objects are cast to ConnectorShape geometry. Every
				// child must therefore carry a connector geometry.
				Enumeration chilren = objects[i].getChildEnumeration();
				if (chilren != null) {
					while (chilren.hasMoreElements()) {
						ShapeObject kid = (ShapeObject) chilren.nextElement();
						ConnectorShape conn = (ConnectorShape) kid.getGeometry();
						// A connector that is not fixed is re-hooked to this object, its linked
						// shapes follow its centre's move, and it is flagged and reset to layout
						// kind 0 (no tree node).
						if (!kid.isAnchored()) {
							// The centre is read before connectHandles re-hooks the connector, so
							// moveLinkedShapes receives the centre from before the re-hook.
							Point2D sp = conn.getCenter();
							float xOff = (float) sp.getX();
							float yOff = (float) sp.getY();
							conn.connectHandles(kid, objects[i]);
							kid.moveLinkedShapes(conn, xOff, yOff);
							kid.setFlag2(true);
							if (kid.getLayoutMode() != 0) {
								kid.setOther16434(0);
							}
						}
					}
				}
			}
		}
	}

	public static void remapConnections(ShapeObject[] align, ShapeObject[] selObs) {
		// The two arrays are parallel: the object at align[k] is replaced by selObs[k]. Arrays
		// that differ in length, or a null array, cause no change.
		if (align != null && selObs != null && align.length == selObs.length) {
			HashSet<ShapeObject> kidSet = null;
			for (int i = 0; i < align.length; i++) {
				Enumeration chilren = align[i].getChildEnumeration();
				if (chilren != null) {
					while (chilren.hasMoreElements()) {
						ShapeObject kid = (ShapeObject) chilren.nextElement();
						// Children inside a connector group are skipped. The set holds each
						// connector once, even when both of its ends lie among the align objects.
						if (Alignment.findConnector(kid) == null) {
							if (kidSet == null) {
								kidSet = new HashSet<>();
							}
							kidSet.add(kid);
						}
					}
				}
			}
			// 更新连接符两端的指向
			if (kidSet != null) {
				for (ShapeObject kid : kidSet) {
					ConnectorShape sce = (ConnectorShape) kid.getGeometry();
					// Each end is redirected independently. For example, a start handle found at
					// align[2] becomes selObs[2], while an end outside align stays as it was.
					int sIndex = indexOfObject(sce.getStartHandle(), align);
					if (sIndex >= 0) {
						sce.setStartHandle(kid, selObs[sIndex], false);
					}
					int eIndex = indexOfObject(sce.getEndHandle(), align);
					if (eIndex >= 0) {
						sce.setEndHandle(kid, selObs[eIndex], false);
					}
				}
			}
		}
	}

	/**
	 * Null is never selectable. Only layout kind 0 (no tree node) qualifies, excluding types 10, 20, 21 and 30,
	 * edge types, and unselectable objects.
	 */
	private static final boolean isSelectable(ShapeObject object) {
		boolean selectable = true;
		if (object != null && object.getLayoutMode() == 0) {
			int type = object.getType();
			if (type == 10 || ShapeFillPainter.isEdgeTypeOpt(object.getShapeType(), true) || type == 21 || type == 20
					|| !object.isSelectable() || type == 30) {
				selectable = false;
			}
		} else {
			selectable = false;
		}
		return selectable;
	}

	/**
	 * 判断一个点是否在给定图形的选择范围之内。
	 *
	 * @param obj         形状对象
	 * @param x           测试点的x坐标（像素）
	 * @param y           测试点的y坐标（像素）
	 * @param zoomX       横向缩放比例
	 * @param zoomY       纵向缩放比例
	 * @param offsetPoint 偏移量
	 * @return 是否在选择范围之内
	 */
	public static boolean hitTestShape(ShapeObject obj, float x, float y, double zoomX, double zoomY,
			Point2D offsetPoint) {
		// Uses the normal hit zone, so the band is at least 30 pixels wide and grows with the line
		// width.
		return hitTestOutline(obj, obj.buildOutline(), x, y, zoomX, zoomY, offsetPoint);
	}

	public static boolean hitTestOutline(ShapeObject obj, Shape2 outline, float x, float y, double zoomX, double zoomY,
			Point2D offsetPoint) {
		return hitTestOutline(obj, outline, x, y, zoomX, zoomY, offsetPoint, true);
	}

	/**
	 * x and y are pixels. When offsetPoint is null the offset is zero, and the outline must be in
	 * model units.
	 */
	public static boolean hitTestOutline(ShapeObject obj, Shape2 outline, float x, float y, double zoomX, double zoomY,
			Point2D offsetPoint, boolean hitZone) {
		boolean hit;
		if (outline == null) {
			hit = false;
		} else {
			double dx = offsetPoint != null ? offsetPoint.getX() : 0.0;
			double dy = offsetPoint != null ? offsetPoint.getY() : 0.0;
			// The pixel is turned into a model point. For example, x 250 with offset 50 at zoomX 2
			// becomes 100.
			float i = (float) ((x - dx) / zoomX);
			float j = (float) ((y - dy) / zoomY);
			Bounds bounds = obj.getCellBoundsAt(1); // 加上线宽的外框
			double holddPx = 15.0 / zoomX;
			// The pre-check is skipped when the handle bounds have zero area, as for a purely
			// horizontal or vertical line. The box grows by holddPx on the left and top, but
			// reaches 2*holddPx past the right and bottom. At zoomX 1, x=100 and width=50 accept x in
			// (85, 180).
			if (bounds.getWidth() * bounds.getHeight() != 0.0) {
				if (!(i > bounds.getX() - holddPx) || !(i < bounds.getX() + bounds.getWidth() + 2.0 * holddPx)
						|| !(j > bounds.getY() - holddPx)) {
					return false;
				}
				if (!(j < bounds.getHeight() + bounds.getY() + holddPx * 2.0)) {
					return false;
				}
			}
			// 线型区域，宽度至少30
			double strokeWidth0 = 0.0;
			// With the hit zone on, the band width in pixels is the line width times 4/3 times
			// zoomX, raised to 30 unless the object has mode 1 with mode byte 6. For example,
			// width 15 at zoomX 2 gives 40 pixels, and the stroke is 40/zoomX = 20 model units.
			if (hitZone) {
				strokeWidth0 = LineAttr.getLineWidth(obj.getDocument2(), obj.getTypeCodeC(), obj.getFillIndex())
						* 4.0F / 3.0F * zoomX;
			}
			StrokeStyle theStroke = ArrowShapes.getStroke(0,
					(float) ((strokeWidth0 < 30.0 && (obj.getModeValue() != 1 || obj.getModeByteE() != 6) ? 30.0
							: strokeWidth0) / zoomX),
					obj.getGeometry().getJoinStyle());
			hit = false;
			Shape2 s1;
			// 线段斜率极小时生成描边可能抛出异常
			try {
				// If stroking fails with this exception, the method reports a miss.
				s1 = theStroke.createStrokedShape(outline);
			} catch (IllegalPathStateException e) {
				return hit;
			}
			hit = s1.contains(i, j);
		}
		return hit;
	}

	/**
	 * 判断一个点是否在选择对象的内部。
	 */
	private static boolean isInsideBounds(ShapeObject obj, Point2D p, double zoomX, double zoomY, Point2D offsetPoint) {
		// The point is in pixels and is converted here. Objects that are not editable never count
		// as inside.
		boolean ret;
		if (PathUtils.isEditable(obj)) {
			Point2D dp = GeometryUtil.toModelPoint(p, zoomX, zoomY, offsetPoint);
			ret = obj.getStyleCache().isPointInside(dp);
			GeometryUtil.releasePoint(dp);
		} else {
			ret = false;
		}
		return ret;
	}

	private static final boolean isValidTarget(EditorView view, ShapeObject mo, ConnectorShape old,
			ShapeObject gotObject, boolean isEnd) {
		// The early returns below leave ok false, so they reject the target.
		boolean ok = false;
		if (old == null) {
			// Without an old connector, the only rejection is a mode-byte-6 target in app type 1.
			if (gotObject == null || view.getAppType() != 1 || gotObject.getModeByteE() != 6) {
				ok = true;
			}
		} else {
			ShapeObject oldSelect;
			if (isEnd) {
				oldSelect = old.getEndHandle();
			} else {
				oldSelect = old.getStartHandle();
			}
			// In app type 1, targets without a cell target shape are rejected when they have mode
			// byte 6, or when their area type index differs from the old end's.
			if (gotObject != null && gotObject.getCellTargetShape() == null && view.getAppType() == 1) {
				if (gotObject.getModeByteE() == 6) {
					return ok;
				}
				if (oldSelect != null) {
					// 不同文档区域中的对象之间不能连接
					DocumentModel document = ((WpEditView) view.getComponent()).getDocument();
					if (EditOps.getAreaTypeIndex(document.getPosition(gotObject.getCountP())) != EditOps
							.getAreaTypeIndex(document.getPosition(oldSelect.getCountP()))) {
						return ok;
					}
				}
			}
			// Otherwise the target must share the owning canvas with the old end or, when there is
			// none, with the moved object mo.
			if (oldSelect != null && gotObject != null) {
				ok = Alignment.getOwningCanvas(oldSelect) == Alignment.getOwningCanvas(gotObject);
			} else if (oldSelect == null && gotObject != null && mo != null) {
				ok = Alignment.getOwningCanvas(mo) == Alignment.getOwningCanvas(gotObject);
			} else {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * 从selObs中去掉连接符
	 *
	 * @param selObs 原来的图形数组
	 * @return 去掉连接符之后的图形数组，全部为连接符时返回null
	 */
	public static ShapeObject[] excludeConnectors(ShapeObject[] selObs) {
		// The first pass counts matches so the result array has the exact size. With no match the
		// same array is returned, and null is returned when every entry matches.
		int excCount = 0;
		for (int i = 0; i < selObs.length; i++) {
			// Uses isEdgeTypeOpt with false, while selectConnectors uses isEdgeType. The two
			// results are therefore computed by different tests.
			if (ShapeFillPainter.isEdgeTypeOpt(selObs[i].getShapeType(), false)) {
				excCount++;
			}
		}
		if (excCount > 0) {
			int cnt = selObs.length - excCount;
			if (cnt <= 0) {
				selObs = null;
			} else {
				ShapeObject[] newObs = new ShapeObject[cnt];
				int k = 0;
				for (int i = 0; i < selObs.length; i++) {
					if (!ShapeFillPainter.isEdgeTypeOpt(selObs[i].getShapeType(), false)) {
						newObs[k] = selObs[i];
						k++;
					}
				}
				selObs = newObs;
			}
		}
		return selObs;
	}

	/**
	 * 获取图形数组中的连接符
	 *
	 * @param selObs 原来的图形数组
	 * @return 连接符数组，没有时返回null
	 */
	public static ShapeObject[] selectConnectors(ShapeObject[] selObs) {
		// Counts first, then copies the matches in their original order. The input must be
		// non-null.
		int connCount = 0;
		for (int i = 0; i < selObs.length; i++) {
			if (ShapeFillPainter.isEdgeType(selObs[i].getShapeType())) {
				connCount++;
			}
		}
		ShapeObject[] newObs;
		if (connCount > 0) {
			newObs = new ShapeObject[connCount];
			int k = 0;
			for (int i = 0; i < selObs.length; i++) {
				if (ShapeFillPainter.isEdgeType(selObs[i].getShapeType())) {
					newObs[k] = selObs[i];
					k++;
				}
			}
		} else {
			newObs = null;
		}
		return newObs;
	}

	/**
	 * The shapes followed by the connectors attached to them (ShapeObject.getConnectedShapes),
	 * each once; the array itself when none is attached.
	 */
	public static ShapeObject[] collectConnected(ShapeObject[] selObs) {
		if (selObs == null) {
			return null;
		}
		// The original entries, nulls included, come first in their order. Connected shapes are
		// added after them.
		java.util.ArrayList<ShapeObject> all = new java.util.ArrayList<ShapeObject>();
		for (int i = 0; i < selObs.length; i++) {
			all.add(selObs[i]);
		}
		for (int i = 0; i < selObs.length; i++) {
			java.util.Vector connected = selObs[i] != null ? selObs[i].getConnectedShapes() : null;
			if (connected == null) {
				continue;
			}
			for (int j = 0; j < connected.size(); j++) {
				Object c = connected.get(j);
				// ArrayList.contains compares with equals and scans the whole list, so each check
				// costs time linear in the number of shapes gathered so far.
				if (c instanceof ShapeObject && !all.contains(c)) {
					all.add((ShapeObject) c);
				}
			}
		}
		// When nothing new was added, the very same input array is returned rather than a copy.
		return all.size() == selObs.length ? selObs : all.toArray(new ShapeObject[all.size()]);
	}
}
