/*
 * Turns touches on an editor's shape layer into selection, moving, handle resizing, picture
 * cropping, point reshaping, rotation and pinch zoom, and commits each finished gesture as one
 * named undoable compound edit. onTouch sends DOWN, MOVE and UP to onTouchDown, onTouchMove and
 * onTouchUp, and a GestureDetector built on this same listener supplies double tap and long press.
 * The press hit-tests into containState and draggedIndex, which choose the drag mode. The first
 * move snapshots undo state into undoList. The release commits only if notifyListener was set,
 * then clearParam resets the per-gesture flags. Ink marks, zoom, media stop and page placement are
 * empty methods here.
 */
package emo.hit;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.shape2.ShapeBinder;
import emo.cell.attr.ChartObject;
import emo.ebeans.Theme;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import app.text.warp.PathUtils;
import app.text.warp.ResizeUtil;
import app.text.warp.ShapeAttributeUndo;
import app.text.warp.ShapeEditor;
import emo.draw.edit.ShapeFlipper;
import emo.hit.control.ShapeRotator;
import app.text.warp.ShapeUtils;
import emo.shape.ArcAngleShape;
import emo.shape.ConnectorShape;
import emo.shape.CurvePath;
import emo.shape.BaseShape;
import emo.editor.overlay.CopyPasteMenu;
import emo.editor.overlay.ObjectHintOverlay;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeFillPainter;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.pg.render.ImageElement;
import emo.pg.render.MediaElement;
import emo.resource.strings.undo.StringResources;
import emo.sheet.AuxSheet;
import emo.sheet.Document2;
import emo.sheet.SheetData2;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.g.sheetview.SheetShapeEventHandler;
import emo.text.handler.WpEditView;
import emo.text.style2.UndoableEditor;
import emo.wp.action.EditHelper;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.wpshape.WPShapeUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * One instance acts as the raw View.OnTouchListener, as the SimpleOnGestureListener for its own
 * GestureDetector, and as a PropertyChangeListener that stops the current video.
 */
public class ShapeTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener, PropertyChangeListener {

	public EditorView shapeView;
	protected ObjectEditor shapeMediator;
	protected ViewGroup component;
	protected ResizeUtil resizeUtil;
	/**
	 * While true, each event is offered to the GestureDetector first. ACTION_DOWN sets it, and a
	 * two-finger move clears it for the rest of that gesture.
	 */
	protected boolean isFling;
	protected int appType;
	protected GestureDetector gesture;
	/**
	 * Mediator, app type and component are read once here and kept for the handler's lifetime. The
	 * ResizeUtil comes from getInstance, so it is not a per-handler object.
	 */
	public ShapeTouchHandler(EditorView shapeView) {
		this.shapeView = shapeView;
		shapeMediator = shapeView.getMediator();
		appType = shapeView.getAppType();
		component = shapeView.getComponent();
		resizeUtil = ResizeUtil.getInstance();
	}
	/**
	 * Toggles the copy/paste menu: it shows the menu if it is hidden and dismisses it if it is
	 * showing. That happens only when the popup is allowed and the current shape is selected and
	 * not being edited; in every other case the menu is dismissed.
	 */
	private void aboutCopyPasteWindow() {
		if (shouldPopupWindow && (currentInsertObject != null) && !currentInsertObject.isEditing() && currentInsertObject.isSelected()) {
			if (CopyPasteMenu.getInstance().isShowing()) {
				CopyPasteMenu.getInstance().dismiss();
			} else {
				CopyPasteMenu.getInstance().show(component, shapeMediator, currentInsertObject);
			}
		} else {
			CopyPasteMenu.getInstance().dismiss();
		}
	}
	/**
	 * Abandons a move that is in progress, clearing the move rubbers and each selected object's
	 * move state. onTouchMove calls it when a two-finger twist on the body handle turns into a
	 * rotation.
	 */
	private void cancelMove() {
		if (isMove) {
			isMove = false;
			if (selectedObjects != null) {
				shapeView.setMoveRubbers(null);
				for (int i = 0; i < selectedObjects.length; i++) {
					selectedObjects[i].setMoveState(0);
				}
			}
		}
	}
	/**
	 * Commits a rotation when the last finger lifts. It wraps the edits that reserveRotateUndo
	 * queued in one GroupingEdit, adds group or sheet-bound edits, fires it under the ROTATE name,
	 * and zeroes totalRotateAngle so the next release does not commit the rotation again.
	 */
	private void finishRotate() {
		CompoundEdit origin = new ShapeEditor.GroupingEdit(shapeMediator, selectedObjects,
				selectedObjects, true);
		final int size = undoList.size();
		for (int i = 0; i < size; i++) {
			origin.addEdit(undoList.get(i));
		}
		Bounds.Insets2 insets = null;
		if (appType == 0) {
			insets = SheetShapeEventHandler.getShapeBounds(shapeView);
		}
		if (appType == 0) {
			insets = SheetShapeEventHandler.getShapeBounds(shapeView);
		}
		// A linked shape rotates inside its group, so the group's move edit is recorded. In app
		// type 0 the group's bounds edit against the sheet insets is recorded as well.
		if (containState.isLinked()) {
			origin.addEdit(Alignment.createMoveEdit(containState
					.getGroup(), selectedObjects));
			if (appType == 0)
				origin.addEdit(Alignment.createBoundsEditFor(insets, containState
						.getGroup()));
		}
		// insets is non-null only in app type 0. There an unlinked shape is pulled back inside the
		// sheet bounds and its corner handles are recomputed.
		if (!containState.isLinked() && insets != null) {
			Alignment.restoreBounds(insets, currentInsertObject);
			currentInsertObject.getCornerHandles();
		}
		origin.end();
		shapeMediator.updateHolder(selectedObjects, 4);
		shapeMediator.fireUndoableEditUpdate(origin, StringResources.ROTATE);
		// In the text app the selection rectangle is refreshed only when the document can be
		// edited.
		if (shapeView.getAppType() == 1
				&& EditHelper.canEditDocument(((WpEditView)shapeView.getComponent()).getDocument()))
			((WpEditView)shapeView.getComponent()).getFTState().refreshSelectionRect();
		fireStateChangeEvent(selectedObjects, true);
		totalRotateAngle = 0;
	}
	/**
	 * Handles a press. whenUp is true when onTouchUp replays the press for a tap on an unselected
	 * shape, which lets a tap select on release. It records finger positions, picks the shape and
	 * handle under the touch, adjusts selection and editing, and decides whether the copy/paste
	 * menu may appear. It returns false when no shape was hit.
	 */
	private boolean onTouchDown(View view, MotionEvent event, boolean whenUp) {
		isLongPress = false;
		boolean succeed = true;
		if (shapeView.isInkMark() || shapeView.getMediator().getMarkRubberMode()) {
			processInkMark(event, 0);
		} else if (MainApp.getInstance().isEditView()) {
			ShapeObject[] preSelected = shapeMediator.getSelectedObjects();
			rotateAngle = Float.NaN;
			touchStart = true;
			touchDownPointCount = event.getPointerCount();
			// With a second finger down, its position and its distance from the stored
			// first-finger point seed pointLength for pinch zoom. Example: fingers at (100,100)
			// and (130,140) give a pointLength of 50.
			if(touchDownPointCount > 1) {
				touchX[1] = (event.getPointerCount() > 1) ? event.getX(1) : event.getX(0);
				touchY[1] = (event.getPointerCount() > 1) ? event.getY(1) : event.getY(0);
				pointLength = (int)Math.sqrt(Math.pow(touchX[1] - touchX[0], 2) +
						Math.pow(touchY[1] - touchY[0], 2));
			} else {
				touchX[0] = event.getX(0);
				touchY[0] = event.getY(0);
			}
			// pShape is the shape that was primary before this press: in app type 0 it is the last
			// pressed object, otherwise the previous containState primary. Comparing it with the
			// new hit tells whether the same shape was touched again.
			ShapeObject pShape = appType == 0 ? currentInsertObject : containState.getPrimary();
			// A new hit test runs only when there is no anchor, the touch differs from the anchor,
			// or the current object's layer is -1 in the model. Otherwise the previous
			// HandleSelection is reused unchanged.
			if(containState.getAnchor() == null ||
					(containState.getAnchor() != null &&
							(touchX[0] != containState.getAnchor().getX() || touchY[0] != containState.getAnchor().getY()))||
									(currentInsertObject != null && shapeMediator.getModel().getLayer(currentInsertObject) == -1)) {
				statePoint.setLocation(touchX[0], touchY[0]);
				containState = getContainState(statePoint);
			}
			currentInsertObject = containState.getPrimary();
			draggedIndex = containState.getIndex();
			boolean isNeedSync = false;
			if(currentInsertObject != null) {
				// On the replayed release, an unselected shape that was already primary before the
				// press becomes selected now. Crop mode is turned off and no menu is shown for
				// this tap.
				if(whenUp && !currentInsertObject.isSelected() && pShape == currentInsertObject) {
					selectObject(currentInsertObject, true, false);
					isNeedSync = true;
					shapeView.setPictureClip(false);
					shouldPopupWindow = false;
				}
				// Because of operator precedence, selectedObjects is refreshed inside the
				// condition only when the press hit a different shape. That branch is taken only
				// for a multi-selection.
				if(touchDownPointCount == 1 && (pShape == currentInsertObject ||
						(selectedObjects = shapeMediator.getSelectedObjects())!=null && selectedObjects.length > 1)) {
					selectedObjects = shapeMediator.getSelectedObjects();
					// On release, an unselected child inside the hit container is selected in
					// place of the container when exactly one object is selected. Editing inside
					// the container is stopped first.
					if (whenUp && containState.getChild() != null && !containState.getChild().isSelected() && selectedObjects != null && selectedObjects.length == 1) {
						Alignment.stopEditingTree(currentInsertObject);
						selectObject(containState.getChild(),false,false);
						isNeedSync = true;
					} else if( shapeView.isEditing() && draggedIndex != 13 && draggedIndex != -1 && canStopEdit(currentInsertObject)) {
						if (shapeView.getAppType() == 1) {
							((WpEditView)shapeView.getComponent()).getWManager().dismiss();
						} else if (shapeView.getAppType() == 2 && currentInsertObject.getContent() instanceof ShapeTextObject) {
							((ShapeTextObject)currentInsertObject.getContent()).getEditorView().getWManager().dismiss();
						}
						shapeView.stopEdit();
						shouldPopupWindow = false;
					}
				} else {
					// Pressing a different shape whose owning canvas is the newly hit object stops
					// editing in that canvas. A KIND_SHAPE_ALT selection event is then fired for
					// the canvas.
					ShapeGroup canvas = Alignment.getOwningCanvas(pShape);
					if(canvas == currentInsertObject && Alignment.stopEditingTree(currentInsertObject)) {
						if (shapeView.getAppType() == 1) {
							((WpEditView)shapeView.getComponent()).getWManager().dismiss();
						} else if (shapeView.getAppType() == 2 && currentInsertObject.getContent() instanceof ShapeTextObject) {
							((ShapeTextObject)currentInsertObject.getContent()).getEditorView().getWManager().dismiss();
						}
						shapeView.stopEdit();
						shapeMediator.fireStateChangeEvent(SelectionEvent.createMultiWithIndex(shapeView, currentInsertObject, false, SelectionEvent.KIND_SHAPE_ALT));
						isNeedSync = true;
					}
				}
				// Any press other than on handle 13 stops all editing of the hit object.
				if(draggedIndex != 13 && (currentInsertObject.isEditing())) {
					shapeMediator.stopAll();
				}
			}else if (pShape != null) {
				shapeView.setPictureClip(false);
				shapeMediator.deSelectAll(false);
				isNeedSync = true;
			} else {
				shapeMediator.deSelectAll(false);
			}
			if (currentInsertObject != null) {
				this.selectedObjects = shapeMediator.getSelectedObjects();
				// pressCanvas is set only when the pressed object is selected. hasCanvas and
				// canChangeCanvas are static, so every handler instance shares them.
				// changePositionForMoveObjects and addCanvasUndo read all three later to decide
				// where a moved selection belongs.
				pressCanvas = currentInsertObject.isSelected() ? Alignment.getOwningCanvas(currentInsertObject) : null;
				hasCanvas = Alignment.hasCanvasOrGroup(selectedObjects);
				canChangeCanvas = Alignment.canBeAligned(selectedObjects);
			} else {
				this.selectedObjects = null;
			}
			if(isNeedSync) {
				this.shapeMediator.synchronizeState(this.selectedObjects);
			}
			// 只有按下前后选中的对象完全相同时才弹出菜单
			shouldPopupWindow = true;
			// The arrays are compared by identity and in order. Example: [A,B] before and [A,B]
			// after allows the menu; [B,A], a different length, or a null on either side blocks
			// it.
			if( preSelected!= null && selectedObjects != null &&
			preSelected.length == selectedObjects.length) {
				int temp = preSelected.length;
				for (int i = 0; i < temp; i++) {
					if(preSelected[i] != selectedObjects[i]) {
						shouldPopupWindow = false;
					}
				}
			} else {
				shouldPopupWindow = false;
			}
			// Returning false makes onTouch report the event as not handled, so the view's own
			// touch handling can run.
			if(currentInsertObject == null) {
				succeed = false;
			}
		}
		return succeed;
	}
	private void playMedia(ShapeObject object, int x, int y) {
		if (object != null && object.getObjectType() == 6) {
			emo.draw.shape.ObjectEditor oe = object.getContent();
			if (oe instanceof ImageElement) {
				ImageElement ie = (ImageElement) oe;
				int ix = ie.getDrawX();
				int iy = ie.getDrawY();
				int iw = ie.getWidth();
				int ih = ie.getHeight();
				// The hotspot is a centred square whose side is a quarter of the smaller
				// dimension. Example: a 200x120 image at (10,20) gives min 30, left 95, top 65, so
				// the square runs from (95,65) to (125,95).
				int min = Math.min(ih, iw) / 4;
				int ml = ix + iw / 2 - min / 2;
				int mt = iy + ih / 2 - min / 2;
				Rect mb = new Rect(ml, mt, ml + min, mt + min);
				if (mb.contains(x, y)) {
					if (!ie.isPlaying()) {
						MediaElement media = (MediaElement) oe;
						media.load();
						int type = media.getContentKind();
						String str = media.getPath();
						File file = new File(str);
						Intent intent = null;
						if (file.exists() && type == 2) {
							intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, "audio/*");
							MainApp.getActivity().startActivity(intent);
						} else if (file.exists() && type == 1) {
							intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri uri = Uri.fromFile(file);
							intent.setDataAndType(uri, "video/*");
							MainApp.getActivity().startActivity(intent);
						}
					}
				}
			}
		}
	}
	/**
	 * Runs on the first drag of a handle resize or a move, and refills undoList with the
	 * before-state. The order is: canvas bounds (resize only), the resize edit, the shape state
	 * edit, a mode-6 attribute snapshot (resize only), a snapshot of children and connected
	 * shapes, and connector rotations. finishResizeOrMove appends these to its compound edit in
	 * this same order.
	 */
	private void reserveResizeOrMoveUndo() {
		undoList.clear();

		// Only a resize snapshots the bounds of the canvas that owns the first selected object,
		// because a move records canvas changes through addCanvasUndo.
		if (!isMove) {
			ShapeGroup canvas = Alignment
					.getOwningCanvas(selectedObjects[0]);
			if (canvas != null) {
				Alignment.BoundsEdit boundsEdit = new Alignment.BoundsEdit(
						canvas, false);
				undoList.add(boundsEdit);
			}
		}

		undoList.add(Alignment.createResizeEdit(shapeMediator,
				currentInsertObject, draggedIndex));

		ShapeEditor.ShapeStateEdit forRestore = GeometryUtil
				.createStateEdit(selectedObjects);
		float[] preSizes = null;
		// The rotations of attached connectors are captured only for resize handles 0 to 9 and
		// restored through the ValueEdit below.
		if (draggedIndex >= 0 && draggedIndex <= 9) {
			preSizes = GeometryUtil.getRotations(ObjectHitTester
					.selectConnectors(selectedObjects));
		}
		undoList.add(forRestore);
		if (!isMove) {
			// Mode 6 snapshots geometry and bounds only, as ShapeEditor snapshots a canvas.
			undoList.add(new ShapeAttributeUndo(shapeMediator,
					selectedObjects, 6));
		}

		// The attribute snapshot mode is 10 when every selected object is a picture and 9
		// otherwise. In crop mode it becomes -1.
		int actionType = GeometryUtil.isAllPicture(selectedObjects) ? 10
				: 9;

		actionType = shapeView.isPictureClip() ? -1
				: actionType;
		ShapeObject[] children;
		// Without a state edit, the snapshot covers the selection's children; with one, it covers
		// the shapes connected to the selection.
		if (forRestore == null) {
			children = GeometryUtil.collectChildren(selectedObjects);
		} else {
			children = ObjectHitTester.collectConnected(selectedObjects);
		}
		if (children != null) {
			// A separate children array is widened to hold the whole selection first, followed by
			// only those children that have a parent shape, taken from the end backwards. Example:
			// 2 selected objects and 5 children, 3 of them parented, give an array of 5.
			if (children != selectedObjects) {
				int flags128Count = 0;
				for (int i = children.length - 1; i >= 0; i--) {
					if (children[i].getParentShape() != null) {
						flags128Count += 1;
					}
				}
				ShapeObject[] clone = new ShapeObject[selectedObjects.length
						+ flags128Count];
				int index = selectedObjects.length;
				System.arraycopy(selectedObjects, 0, clone, 0, index);
				for (int i = children.length - 1; i >= 0; i--) {
					if (children[i].getParentShape() != null) {
						clone[index++] = children[i];
					}
				}
				children = clone;
			}
			// The static Picture.isCliping flag is raised only while the snapshot is built, and
			// the finally block lowers it again. An exception during construction just leaves this
			// snapshot out of undoList.
			if (shapeView.isPictureClip()) {
				Picture.isCliping = true;
			}
			try {
				undoList.add(new ShapeAttributeUndo(shapeMediator,
						children, actionType, false, false));
			} catch (Exception ex) {
			} finally {
				if (shapeView.isPictureClip()) {
					Picture.isCliping = false;
				}
			}
		}
		ShapeObject[] conns = ObjectHitTester
				.selectConnectors(selectedObjects);
		if (preSizes != null && conns != null) {
			undoList.add(new ShapeEditor.ValueEdit(conns, preSizes));
		}
		// A move in the text app opens edit collection under key 2. finishResizeOrMove closes it
		// with endCollectEdit(2) and adds the result to the undo.
		if (isMove && appType == 1) {
			((WpEditView) shapeView.getComponent()).getUndoManager().startCollectEdit(2);
		}

	}
	/**
	 * Fills undoList with the before-state of a rotation: the shape state edit when one exists, an
	 * attribute snapshot, a mode-4 snapshot of the children, and the group's bounds. It runs on
	 * the first rotation-handle drag in single-handed mode, and when a two-finger twist switches
	 * to rotation.
	 */
	private void reserveRotateUndo()
	{
		if (selectedObjects == null)
			return;
		undoList.clear();
		ShapeEditor.ShapeStateEdit forRestore = GeometryUtil
				.createStateEdit(selectedObjects);

		if (forRestore != null) {
			undoList.add(forRestore);
		}

		UndoableEdit edit;
		// A linked shape rotates within its group, so the whole group is snapshotted in mode 6.
		// Otherwise the selection itself is snapshotted in mode 0.
		if (containState.isLinked()) {
			edit = new ShapeAttributeUndo(shapeMediator,
					new ShapeObject[] { containState.getGroup() }, 6);
		} else {
			edit = new ShapeAttributeUndo(shapeMediator,
					selectedObjects, 0, true);
		}
		final ShapeObject[] tagShapes = GeometryUtil
				.collectChildren(selectedObjects);
		ShapeAttributeUndo undo = new ShapeAttributeUndo(shapeMediator,
				tagShapes, 4);

		UndoableEdit groupEdit = null;
		if (containState.isLinked()) {
			groupEdit = new Alignment.BoundsEdit(containState.getGroup(), false);
		}
		undoList.add(edit);
		undoList.add(undo);
		undoList.add(groupEdit);
	}
	/**
	 * Two-finger pinch zoom, skipped while on the rotation handle. The first sample only records
	 * the finger distance. Later samples zoom in or out by the relative change once it passes the
	 * gap. Example: from 100 to 110 with a gap of 5 calls zoom(true, 0.1).
	 */
	private void touchMoveScale(MotionEvent event) {
		if (containState.getIndex() == 10){
			return;
		}
		if (pointLength != 0) {
			float temp = (float) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) +
					Math.pow(event.getY(1) - event.getY(0), 2));
			// The jitter gap is 3 pixels when the view scale is above 1.5, otherwise 5.
			int gap = shapeView.getViewScale() > 1.5 ? 3 : 5;
			if (temp - pointLength > gap) {
				zoom(true, (temp - pointLength) / pointLength);
				startZoom = true;
			} else if (pointLength - temp > gap) {
				zoom(false, (pointLength - temp) / pointLength);
				startZoom =  true;
			}
			// pointLength is updated on every sample, so the gap is measured against the previous
			// move event, not the first one.
			pointLength = temp;
		} else {
			pointLength = (int) Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) +
					Math.pow(event.getY(1) - event.getY(0), 2));
		}
	}

	/**
	 * Static flags shared by all handler instances. onTouchDown sets them from the current
	 * selection, and addCanvasUndo clears hasCanvas.
	 */
	private static boolean canChangeCanvas;
	private static boolean hasCanvas;
	private boolean startZoom;
	/**
	 * Pre-drag origin, size and flip of each selected object. They are captured only on the first
	 * resize of a multi-selection that contains a group of type 1, and are restored before every
	 * resize step so that ResizeUtil always starts from the original geometry.
	 */
	protected boolean[] objectHFlip;
	protected boolean[] objectVFlip;
	protected float[] objectWidth;
	protected float[] objectHeight;
	protected float[] objectX;
	protected float[] objectY;
	/**
	 * Passed to ResizeUtil before each resize; clearParam sets it to null.
	 */
	protected int[] scrollDelt;
	/**
	 * Finger distance at the previous pinch sample; 0 means no sample has been taken yet in this
	 * gesture.
	 */
	private float pointLength;
	/**
	 * View position that the move offset is measured from. changePositionForMoveObjects advances
	 * it by each offset it applies, so every move event adds only the new movement.
	 */
	protected float xStartBackup;
	protected float yStartBackup;
	/**
	 * Sum of all rotation deltas in the gesture; a non-zero value when the last finger lifts
	 * triggers finishRotate.
	 */
	protected float totalRotateAngle;
	protected ObjectHintOverlay message = new ObjectHintOverlay();
	protected boolean isMove;
	protected ShapeObject[] selectedObjects;
    protected boolean isPressGuidesV;
    protected boolean isPressGuidesH;
	/**
	 * Before-state edits queued by the reserve methods and drained into a compound edit at
	 * release.
	 */
	protected ArrayList<UndoableEdit> undoList = new ArrayList<>();
	/**
	 * True until the first drag event of a gesture, which takes the snapshots; clearParam sets it
	 * back to true.
	 */
	protected boolean firstDrag = true;
	/**
	 * Set once a resize, reshape, connector drag or move has changed geometry; onTouchUp commits
	 * through finishResizeOrMove only when it is true.
	 */
	protected boolean notifyListener;
    public boolean isDragging;
    public long endTime;
    protected boolean isDragAnchor;
    protected CurvePath lastLine;
    protected CurvePath currentInsertLine;
    /**
     * For a rotated shape of type 19, the model position of the end point that is not being
     * dragged, captured on the first reshape drag. reshapeObjects shifts the bounds so that this
     * point stays put.
     */
    private Point2D morphPoint;
	UndoableEdit lineEditUndo;
	ShapeEditor.GroupingEdit originUndo;
	private UndoableEdit reshapeConnectorUndo;
    protected boolean needGroup;
    protected boolean isMoveObject;
    private boolean shouldPopupWindow;
	protected Point2D viewLocation;
	protected int moveType;

	public boolean hasPress = true;
	/**
	 * Last view point of a single-finger rotation, advanced on each event; insertInkMark also uses
	 * it to find the canvas under the press.
	 */
	protected Point2D.Point2 pressPoint = new Point2D.Point2();
	/**
	 * Index 0 holds the first finger and index 1 the second.
	 */
	protected float[] touchX = new float[2];
	protected float[] touchY = new float[2];
	protected Point statePoint = new Point();

	/**
	 * Position of ACTION_DOWN, used for the 5-pixel slop that separates a tap from a drag.
	 */
	private int moveX, moveY;
	/**
	 * Set by a press in the edit view and cleared when all fingers have lifted; drag handling in
	 * onTouchMove runs only while it is set.
	 */
	private boolean touchStart;
	protected int touchDownPointCount;
	public static boolean isPressingInTextArea;

	/**
	 * NaN means no two-finger angle has been sampled yet in this gesture.
	 */
	protected float rotateAngle = Float.NaN;
	private ShapeRotator rotateShape;
	/**
	 * Result of the latest hit test: the primary shape, the handle index, an optional child, group
	 * and anchor.
	 */
	protected HandleSelection containState = HandleSelection.create(null, -1,
			null);
	/**
	 * Refreshed in getContainState; the height scale is the width scale divided by the view's
	 * width-to-height scale.
	 */
	protected double widthViewScale = 1.0;
	protected double heightViewScale = 1.0;

	protected boolean beginResize;

	protected ShapeObject currentInsertObject;
	/**
	 * The object that stands in for currentInsertObject while moving: a copy in the text app, or
	 * the object itself otherwise.
	 */
	protected ShapeObject currentRubber;
	protected ShapeObject[] rubberObjects;
	private ShapeObject currentInkObject = null;
	private ShapeObject currentHyperlinkObject;
	protected ShapeObject video;
	public static boolean isEnteredInsertTextBox;
	/**
	 * Created on first use; its sheets, matched to the source sheet IDs, receive the rubber
	 * copies.
	 */
	private Document2 rubberBinder;
	/**
	 * Canvas under the finger that a moved selection may drop into; addCanvasUndo clears it.
	 */
	public ShapeGroup dragCanvas;
	/**
	 * Canvas that owned the pressed selected object at press time; addCanvasUndo clears it.
	 */
	private ShapeGroup pressCanvas;
	private UndoableEdit reShapeUndo;
	private boolean isLongPress;
	/**
	 * A "data" property change stops the current video, if there is one.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (event.getPropertyName().equals("data")) {
			if (video != null) {
				stop(video);
			}
		}
	}

	/**
	 * In crop mode, while a picture is being resized rather than moved, converts the change in
	 * width or height into new crop percentages. lenX and lenY rebuild the full uncropped size
	 * from the old visible size divided by the visible fraction. When that fraction is exactly 0,
	 * the visible size is used as is, which avoids dividing by zero.
	 */
	protected void clipPicture(Point2D point2D, Point2D point2D2, float width,
                               float height) {
		if (!shapeView.isPictureClip())
			return;
		if (!isMove && currentInsertObject.getContent() != null
				&& currentInsertObject.getContent() instanceof Picture) {
			float lenX, lenY;
			Picture picture = (Picture) currentInsertObject.getContent();
			// Handles 0, 6 and 2 change the left crop, 1, 7 and 3 the right, 4, 2 and 3 the top,
			// and 5, 0 and 1 the bottom, so a corner handle updates two sides.
			if (draggedIndex == 0 || draggedIndex == 6 || draggedIndex == 2) {
				// Example: visible width 80 with 10% cropped on each side gives lenX 100. If
				// dragging shrinks the width to 70, the left crop becomes (100 - 70 - 10) / 100 *
				// 100 = 20.
				lenX = Math.abs((1 - picture.getCropLeft() / 100f - picture
						.getCropRight() / 100f) == 0 ? (float) (point2D2.getX() - point2D.getX())
						: ((float) (point2D2.getX() - point2D.getX()))
						/ (1 - picture.getCropLeft() / 100f - picture
								.getCropRight() / 100f));
				picture.setCropLeft(((lenX - currentInsertObject.getWidth()
						- picture.getCropRight() * lenX / 100f) / lenX) * 100);
			}
			if (draggedIndex == 1 || draggedIndex == 7 || draggedIndex == 3) {
				lenX = Math.abs((1 - picture.getCropRight() / 100f
						- picture.getCropLeft() / 100f) == 0 ? (float) (point2D2
						.getX() - point2D.getX())
						: ((float) (point2D2.getX() - point2D.getX()))
								/ (1 - picture.getCropRight() / 100f - picture
										.getCropLeft() / 100f));
				picture.setCropRight(((lenX - currentInsertObject.getWidth()
						- picture.getCropLeft() * lenX / 100f) / lenX) * 100);
			}
			if (draggedIndex == 4 || draggedIndex == 2 || draggedIndex == 3) {
				lenY = Math.abs((1 - picture.getCropTop() / 100f - picture
						.getCropBottom() / 100f) == 0 ? (float) (point2D2
						.getY() - point2D.getY())
						: ((float) (point2D2.getY() - point2D.getY()))
								/ (1 - picture.getCropTop() / 100f - picture
										.getCropBottom() / 100f));
				picture.setCropTop(((lenY - currentInsertObject.getHeight()
						- picture.getCropBottom() * lenY / 100f) / lenY) * 100);
			}
			if (draggedIndex == 5 || draggedIndex == 0 || draggedIndex == 1) {
				lenY = Math.abs((1 - picture.getCropBottom() / 100f - picture
						.getCropTop() / 100f) == 0 ? (float) (point2D2.getY() - point2D
						.getY())
						: ((float) (point2D2.getY() - point2D.getY()))
								/ (1 - picture.getCropBottom() / 100f - picture
										.getCropTop() / 100f));
				picture.setCropBottom(((lenY - currentInsertObject.getHeight()
						- picture.getCropTop() * lenY / 100f) / lenY) * 100);
			}
		}
	}
	/**
	 * Resets only the per-gesture flags and snapshots. draggedIndex, containState and
	 * currentInsertObject survive into the next press, where onTouchDown compares against them.
	 */
	public void clearParam() {
		isMove = false;
		isPressGuidesV = false;
		isPressGuidesH = false;
		firstDrag = true;
		notifyListener = false;
		isDragging = false;
		scrollDelt = null;
		isMoveObject = false;
		shouldPopupWindow = false;
		beginResize = false;
		this.objectHeight = null;
		this.objectWidth = null;
		this.objectY = null;
		this.objectX = null;
		this.objectVFlip = null;
		this.objectHFlip = null;
		pointLength = 0;
		startZoom = false;
	}

	/**
	 * Breaks the references to the view, mediator and shapes and closes the copy/paste dialog.
	 * Most methods read shapeView, which is null after this.
	 */
	public void dispose() {
		component = null;
		shapeView = null;
		shapeMediator = null;
		currentInsertObject = null;
		containState.set(null, -1, null);
		CopyPasteDialog.closeCopyPasteInstance();
		selectedObjects = null;
		lastLine = null;
		currentInsertLine = null;
		currentInkObject = null;
	}

	/**
	 * Commits a resize, move, crop or reshape at release, but only if the release point differs
	 * from the stored press point. Handles 0 to 9, 13, 14 and moves build a GroupingEdit from
	 * undoList; handles of 100 and above commit the reshape snapshot. Afterwards it refreshes
	 * text-embedded objects and synchronizes the state.
	 */
	public void finishResizeOrMove(float x, float y) {
		notifyListener = false;
		if (selectedObjects != null && (x != touchX[0] || y != touchY[0])) {
			Point pLocation = new Point((int)x,(int)y);
			if ((draggedIndex >= 0 && draggedIndex <= 9)
					|| draggedIndex == 13
					|| draggedIndex == 14) {
				String name = StringResources.RESIZE;
				if (isMove) {
					name = StringResources.MOVE;
					// The text app's collected edits from the move are closed here and queued, so
					// they enter the compound edit with the rest.
					if (appType == 1) {
						UndoableEditor undoManager = ((WpEditView) shapeView
								.getComponent()).getUndoManager();
						undoList.add(undoManager.endCollectEdit(2));
					}
				} else if (shapeView.isPictureClip() && currentInsertObject.getContent() != null
						&& currentInsertObject.getContent() instanceof Picture) {
					name = StringResources.CROP;
				}
				CompoundEdit origin = new ShapeEditor.GroupingEdit(shapeMediator, selectedObjects,
						selectedObjects, true);
				final int size = undoList.size();
				for (int i = 0; i < size; i++) {
					origin.addEdit(undoList.get(i));
				}
				// A move may change which canvas holds the objects; a resize instead goes through
				// dealWithSingleText, which is empty here.
				if (isMove) {
					addCanvasUndo(origin, pLocation, selectedObjects, false,
							true);
				} else {
					dealWithSingleText(selectedObjects, draggedIndex, origin);
				}
				// The outer check already rules out null, so the connector branch runs only for an
				// empty selection array.
				if (selectedObjects != null && selectedObjects.length > 0) {

					shapeMediator.updateHolder(selectedObjects, 1);
				} else if (ShapeFillPainter.isEdgeType(currentInsertObject.getShapeType())) {
					currentInsertObject.resizeTo(currentInsertObject, moveType);
					((ConnectorShape) currentInsertObject.getGeometry())
							.reconnect(currentInsertObject);
					shapeMediator.synchronizeState(selectedObjects);
				}
				// After a handle resize, every non-static object that is flipped is passed through
				// ShapeFlipper with its current flags. setAttrBoolB and setAttrBoolC are then
				// cleared; the multi-resize path fills these with the horizontal and vertical flip
				// snapshots.
				if (draggedIndex >= 0 && draggedIndex <= 9) {
					for (int i = 0; i < selectedObjects.length; i++) {
						if (!GeometryUtil.isStaticObject(selectedObjects[i],
								appType == 2)) {
							boolean flipH = selectedObjects[i].isFlipH();
							boolean flipV = selectedObjects[i].isFlipVertical();
							if (flipH || flipV) {
								ShapeFlipper.flip(selectedObjects[i], flipH,
										flipV);
								selectedObjects[i].setAttrBoolB(false);
								selectedObjects[i].setAttrBoolC(false);
							}
						}
					}
				}
				if (isMove) {
					shapeView.setMoveRubbers(null);
					pLocation.setLocation(x, y);
					for (int i = 0; i < selectedObjects.length; i++) {
						selectedObjects[i].resizeTo(rubberObjects[i],
								moveType);
						setWPPageLocation(selectedObjects[i], pLocation);
					}
					ShapeObject[] of = GeometryUtil.collectChildren(rubberObjects);
					ShapeObject[] to = GeometryUtil.collectChildren(selectedObjects);

					ObjectHitTester.remapConnections(of, to);
					origin.addEdit(shapeMediator.moveShapeLeaf(selectedObjects,
							SelectionEvent.KIND_TEXT_ALT,
							pLocation));
					ObjectHitTester.detachConnectors(selectedObjects,
							moveType);
				}
				origin.end();
				// A single chart in app type 0 or 3 sends its undo to the workbook, and only when
				// that book has a selection ID; everything else goes to the mediator.
				boolean isChart = selectedObjects != null
						&& selectedObjects.length == 1
						&& (appType == 0 || appType == 3)
						&& selectedObjects[0].getObjectType() == 3;
				if (isChart) {
					ChartObject view = (ChartObject) selectedObjects[0]
							.getContent();
					if (view != null) {
						final WorkBook book = view.getSheet().getParent().getWorkBook();
						if (book.getSelectID() != null) {
							WorkBooks.fireUndoableEditUpdate(origin, book, name);
						}
					}
				} else {
					shapeMediator.fireUndoableEditUpdate(origin, name);
				}
				if (shapeView.getAppType() == 1
						&& EditHelper.canEditDocument(((WpEditView)shapeView.getComponent()).getDocument()))
					((WpEditView)shapeView.getComponent()).getFTState().refreshSelectionRect();
				fireStateChangeEvent(
						selectedObjects,
						true,
						!isMove ? SelectionEvent.KIND_GROUP
								: SelectionEvent.KIND_TEXT_ALT);
			} else if (draggedIndex >= 100) {
				CompoundEdit origin = new ShapeEditor.GroupingEdit(shapeMediator, selectedObjects, selectedObjects);
				origin.addEdit(reShapeUndo);
				origin.addEdit(reshapeConnectorUndo);
				reShapeUndo = null;
				reshapeConnectorUndo = null;
				morphPoint = null;
				if (containState.isLinked()) {
					origin.addEdit(Alignment.createShapeMoveEdit(containState
							.getGroup(), currentInsertObject));
				}
				origin.end();
				shapeMediator.fireUndoableEditUpdate(origin, StringResources.RESHAPE);
				processAdjustLayerInTextForRelease();
			}
		}
		
		// Runs after every release. An object hosted in a text editor refreshes its solid object,
		// through the text app's mediator or through the mediator of an enclosing sheet object
		// view.
		if (WPShapeUtil.isObjectInEditor(currentInsertObject)) {
			ShapeObject shape	= ((WpEditView) shapeView.getComponent()).getTextObject().getSolidObject();
			if (MainApp.applicationType == 1) {
				shape.refreshView(shapeMediator);
			} 
			else
			{
				if ( MainApp.applicationType == 0 && shapeView.getComponent() != null )
				{
					ViewParent pr = shapeView.getComponent().getParent();
					if ( pr instanceof SheetObjectView )
						shape.refreshView(((SheetObjectView) pr).getMediator());
				}
			}
		}
        // Only the first selected object's layer is checked.
        if ((selectedObjects != null && selectedObjects[0].getLayer() != 0)) {
			shapeMediator.synchronizeState(selectedObjects);
		}
		processCaretOffset(selectedObjects);
	}
	public void fireStateChangeEvent(ShapeObject shape,	boolean zOrderChanged) {
		SelectionEvent selectEvent = SelectionEvent.createMulti(
				shapeView, shape, zOrderChanged);
		shapeMediator.fireStateChangeEvent(selectEvent);
	}
	/**
	 * Both array overloads build a flagged-index event; the two-argument form passes -1 as the
	 * style.
	 */
	public void fireStateChangeEvent(ShapeObject[] shape,
			boolean zOrderChanged, int style) {
		SelectionEvent selectEvent = SelectionEvent.createFlaggedIndex(shapeView,
				shape, zOrderChanged, style);
		shapeMediator.fireStateChangeEvent(selectEvent);
	}
	public void fireStateChangeEvent(ShapeObject[] shape,
			boolean zOrderChanged) {
		SelectionEvent selectEvent = SelectionEvent.createFlaggedIndex(shapeView,
				shape, zOrderChanged, -1);
		shapeMediator.fireStateChangeEvent(selectEvent);
	}

	/**
	 * Returns the hit shape only if it is an unselected chart (object type 3) touched on handle
	 * 13, 14 or 15; otherwise null.
	 */
	public ShapeObject getChartObject() {
		final int handlerIndex = getContainState().getIndex();
		ShapeObject shape = getContainState().getPrimary();
		if (shape != null
				&& !shape.isSelected()
				&& shape.getObjectType() == 3) {
			if (handlerIndex == 13 || handlerIndex == 14
					|| handlerIndex == 15) {
				return shape;
			}
		}
		return null;
	}

	public HandleSelection getContainState() {
		return containState;
	}
	public HandleSelection getContainState(Point p) {
		return getContainState(p, false);
	}
	/**
	 * While dragging a valid handle, returns the cached selection so the drag target stays fixed.
	 * Otherwise it refreshes the view scales and location and hit-tests again; autoResize forces
	 * that fresh test even mid-drag.
	 */
	public HandleSelection getContainState(Point p, boolean autoResize) {
		//getContainState()并没更新containState的引用，只是取得该containState的值
		HandleSelection containState;
		if (isDragging && draggedIndex != -1 && !autoResize) {
			containState = this.containState;
		} else {
			// Example: view scale 2.0 and width-to-height scale 1.25 give a height scale of 1.6.
			widthViewScale = shapeView.getViewScale();
			heightViewScale = widthViewScale / shapeView.getWHScale();

			this.processSSTableForViewScale();
			viewLocation = shapeView.getViewLocation();
			containState = ObjectHitTester.findObjectAt(shapeMediator,
					widthViewScale, heightViewScale, viewLocation,
					GeometryUtil.getHitMode(), false, false, this.containState, p);
		}
		return containState;
	}
	public ShapeObject getCurrentHyperlinkObject() {
		return currentHyperlinkObject;
	}
	/**
	 * Same rule as getChartObject, but for an unselected shape that has a cell object.
	 */
	public ShapeObject getHyperLinkObject() {
		final int handlerIndex = getContainState().getIndex();
		ShapeObject shape = getContainState().getPrimary();
		if (shape != null
				&& !shape.isSelected()
				&& shape.getCellObjectA() != null) {
			if (handlerIndex == 13 || handlerIndex == 14
					|| handlerIndex == 15) {
				return shape;
			}
		}
		return null;
	}
	public ObjectHintOverlay getMessage() {
		return message;
	}
	/**
	 * Uses the scales and view location from the latest hit test.
	 */
	protected Point2D getModelPoint(Point2D point) {
		return GeometryUtil.toModelPoint(point, widthViewScale, heightViewScale, viewLocation);
	}
	/**
	 * Prepares the objects to drag. In the text app without a linked group, each selected shape is
	 * copied into rubberBinder, the originals are hidden and marked as moving, and the copies are
	 * drawn instead. Otherwise the originals move themselves and null is returned, so no separate
	 * rubbers are drawn.
	 */
	protected ShapeObject[] getMoveRubbers(ShapeObject[] tempObjects) {
		if (tempObjects != null && tempObjects.length > 0) {
			int count = tempObjects.length;
			if (appType == 1 && !containState.isLinked()) {
				// Copying shapes changes ShapeEditor.editCount, so the count is saved here and
				// restored after the loop.
				int no = ShapeEditor.editCount;
				rubberObjects = new ShapeObject[count];
				if (currentInsertObject == null) {
					currentInsertObject = containState.getPrimary();
				}
				for (int i = 0; i < count; i++) {
					AuxSheet fsheet = tempObjects[i].getCellStore();
					if (rubberBinder == null) {
						rubberBinder = new Document2();
					}
					AuxSheet tsheet = rubberBinder.getSheet(fsheet.getID());
					int n = fsheet.getID();
					if (tempObjects[i].isEmbedded()
							|| tempObjects[i].getObjectType() == 18) {
						rubberObjects[i] = (ShapeObject) tempObjects[i]
								.copyShape(fsheet, tsheet, n, false);
					} else if (ShapeFillPainter.isEdgeTypeOpt(tempObjects[i]
							.getShapeType(), true)) {
						rubberObjects[i] = (ShapeObject) tempObjects[i]
								.copyShape(fsheet, tsheet, n, false);
						ConnectorShape ec = (ConnectorShape) tempObjects[i].getGeometry();
						ShapeObject s = ec.getStartHandle();
						ShapeObject e = ec.getEndHandle();
						ShapeObject sc = s;
						// Walks each end up to its top-level parent, so a connector counts as
						// linked when either end, or the container of that end, is selected.
						while (sc!= null && sc.getParentShape() != null) {
							sc = sc.getParentShape();
						}
						ShapeObject ec2 = e;
						while (ec2 != null && ec2.getParentShape() != null) {
							ec2 = ec2.getParentShape();
						}
						if ((s != null && (s.isSelected() || sc.isSelected()))
								|| (e != null && (e.isSelected() || ec2.isSelected()))) {
							rubberObjects[i].setLinked(true);
						}
					} else if (GeometryUtil.isExcluded(tempObjects[i])) {
						rubberObjects[i] = (ShapeObject) tempObjects[i]
								.copyShape(fsheet, tsheet, n, false);
					} else {
						rubberObjects[i] = (ShapeObject) tempObjects[i]
								.copyShape(fsheet, tsheet, n, false);
					}

					// currentRubber is the copy of the pressed object. If the pressed object is
					// not in the list, the copy of its owning canvas is used and
					// currentInsertObject switches to that canvas.
					if (currentInsertObject == tempObjects[i]) {
						currentRubber = rubberObjects[i];
					} else if (currentRubber == null) {
						if (Alignment.getOwningCanvas(currentInsertObject) == tempObjects[i]) {
							currentInsertObject = tempObjects[i];
							currentRubber = rubberObjects[i];
						}
					}
					tempObjects[i].setMoveState(1);
					tempObjects[i].setPaintable(false);
					rubberObjects[i].setSelected(true);
					if (ShapeFillPainter.isBorderedType(rubberObjects[i].getShapeType()) && containState.isMoved())
						rubberObjects[i].getGeometry().getPath();
				}
				ShapeEditor.editCount = no;
				ShapeObject[] of = GeometryUtil.collectChildren(tempObjects);
				ShapeObject[] to = GeometryUtil.collectChildren(rubberObjects);
				ObjectHitTester.remapConnections(of, to);
			} else {
				currentRubber = currentInsertObject;
				rubberObjects = tempObjects;
				for (int i = 0; i < count; i++) {
					tempObjects[i].setPaintable(false);
					tempObjects[i].getGeometry().getPath();
				}
				return null;
			}
		}
		moveType = 0;
		return rubberObjects;
	}
	/**
	 * Falls back to the view's current location when no hit test has cached one.
	 */
	protected Shape2 getViewShape(Shape2 origin, boolean isRelative) {
		return GeometryUtil.toViewShape(
						origin,
						widthViewScale,
						heightViewScale,
						viewLocation == null ? shapeView.getViewLocation()
								: viewLocation, isRelative);
	}
	protected Shape2 getInkMarkViewShape(Shape2 origin, boolean isRelative,
			double widthViewScale, double heightViewScale, Point2D viewLocation) {
		return GeometryUtil.toViewShape(origin, widthViewScale, heightViewScale,
				viewLocation, isRelative);
	}
	/**
	 * Places a finished ink stroke. An open curve becomes a new shape at the raw screen position,
	 * inserted into the canvas under pressPoint, and a valid ink object gets its cap style and
	 * stroke. Afterwards the press state is cleared so the next touch starts from nothing.
	 */
	protected boolean insertInkMark(MotionEvent me, CurvePath lastLine,
			boolean isCloseCurve, final double widthViewScale, final double heightViewScale, final Point2D viewLocation) {
		boolean editWordOnPlacing = true;
		if (!isCloseCurve) {
			final Point pLocation = new Point((int) me.getRawX(),
					(int) me.getRawY());
			AuxSheet fsheet = this.shapeView.getMediator()
					.getActiveCellSheet();
			int[] range = this.shapeView.getMediator().getActiveMasterLibs();
			EditorView view = this.shapeView;
			this.shapeView.getMediator();
			currentInkObject = ObjectHitTester
					.createObject(
							fsheet,
							range,
							lastLine,
							true,
							view,
							MainApp.getShapeType());
			editWordOnPlacing = insertObject(currentInkObject, lastLine,
					pLocation, true, false, Alignment.findCanvasAt(
					this.shapeView.getMediator().getModel(), new Point((int) pressPoint
									.getX(), (int) pressPoint.getY()),
							widthViewScale, heightViewScale, viewLocation));
			if (currentInkObject != null && ShapeBinder.isValidInkObject(currentInkObject)) {
				currentInkObject.setAlignment(LineAttr.setCapStyle(currentInkObject.getSheetData(),
						currentInkObject.getTypeCodeC(), currentInkObject
								.getLineAttrIndex(), 1));
			}
			if (currentInkObject != null) {
				currentInkObject.applyStroke(
						this.shapeView.getMediator().getActiveCellSheet()
								.getParent().getCellData(600001, 1, 10), 24, 32696);
			}
		}
		// The placed stroke is flagged and announced as a one-shape selection event.
		if (editWordOnPlacing && currentInkObject != null) {
			currentInkObject.setGroupFlag2(true);
			this.shapeView.getMediator().fireStateChangeEvent(
					SelectionEvent.createMulti(this.shapeView, currentInkObject, false));
		}
		currentInsertObject = null;
		selectedObjects = null;
		return editWordOnPlacing;
	}

	/**
	 * Inserts a new shape with one undo entry. It anchors the location, sets the fill and border
	 * enablement from the geometry, registers connector ends, records the insert, selects
	 * according to the current mode, styles mark-pen strokes, and fires a selection event. Both
	 * return paths yield true.
	 */
	public boolean insertObject(final ShapeObject shape, final BaseShape pathodel, Point2D location,
			boolean isDefaultSize, boolean synToModel, ShapeGroup parent) {

		if (shape == null) {
			return true;
		}

		// The anchor is adjusted at scale 1.0 against the model before any geometry is synced.
		ResizeUtil.adjustAnchor(shapeMediator.getModel(), synToModel, location, 1.0);
		if (shape.getObjectType() == 1
				&& ShapeFillPainter.isSpaceTypeOpt(shape.getShapeType(), false)) {
			CurvePath cp = (CurvePath) shape.getGeometry();
			if (cp.isClosed2() && appType == 2) {
				SheetData2 sd = shape.getSheetData();
				int stst = shape.getTypeCodeB();
				int shadow = ShadowAttr.setShadowStyle(sd,
						stst, shape.getFillAttrIndex(), 4);
				shape.setFlagRange(shadow);
			}
		}
		shape.getGeometry().scaleAround(1.0, 1.0, new Point2D.Point2(0, 0));
		shape.syncBounds(shapeMediator);
		// A connector is added to both end shapes' connection lists, and a missing parent canvas
		// is taken from the start end first, then from the end end.
		if (ShapeFillPainter.isEdgeType(shape.getShapeType())) {
			ConnectorShape cs = (ConnectorShape) pathodel;
			if (cs.getStartHandle() != null) {
				ShapeObject obj = cs.getStartHandle();
				obj.addConnectedShape(shape);
				if (parent == null) {
					parent = Alignment.getOwningCanvas(obj);
				}
			}
			if (cs.getEndHandle() != null) {
				ShapeObject obj = cs.getEndHandle();
				obj.addConnectedShape(shape);
				if (parent == null) {
					parent = Alignment.getOwningCanvas(obj);
				}
			}
		}
		int style = shape.getObjectType();
		int dp;
		// Object types 8 and 17 skip the fill and border setup. Each other flag is written only
		// when no reference value is present for the attribute or when the geometry lacks a fill
		// or border.
		if (style != 8 && style != 17) {
			SheetData2 sd = shape.getSheetData();
			int stst = shape.getTypeCodeB();
			dp = shape.getFillAttrIndex();
			if (!sd.hasRefValue(stst, dp, -233) || !pathodel.hasFill()) {
				int flag = shape.getFillCache().setFillEnabled(sd, stst, dp, pathodel.hasFill());
				shape.setFlagRange(flag);
			}
			dp = shape.getLineFillAttrIndex();
			if (!sd.hasRefValue(stst, dp, -233) || !pathodel.hasBorder()) {
				int order = shape.getLineCache().setFillEnabled(sd, stst,
						dp, pathodel.hasBorder());
				shape.setVerticalOffset(order);
			}
		}
		final CompoundEdit tag = new CompoundEdit();
		long start = -1;
		if (appType == 1) {
			ViewGroup component = shapeView.getComponent();
			if (component instanceof WpEditView) {
				start = ((WpEditView) component).getCaret().getDot();
			}
		}
		tag.addEdit(Alignment.createInsertEdit(shapeMediator, shape, parent));
		if (appType == 2 && GeometryUtil.isInlineEditable(shape)) {
			final SheetData2 sd = shape.getSheetData();
			shape.setSpacing(SpacingAttr.setDoubleLine(sd, shape.getTypeCodeF(),
					shape.getAutoShapeIndex(), true));
		}
		// The old selection's view bounds are captured before the selection changes and added to
		// the event's bounds later.
		Rectangle pre = SelectionEvent.computeViewBounds(shapeMediator.getSelectedObjects(),
				shapeView);
		// Outside ink, rubber and mode-above--1 states, a non-type-20 shape becomes the sole
		// selection. In those modes the shape's canvas is selected instead, or, without a canvas,
		// everything else is deselected.
		if (shape.getObjectType() != 20 && !shapeView.isInkMark()
				&& !shapeView.getMediator().getMarkRubberMode() && shapeView.getMediator().getYutongMode() <= -1) {
			shapeMediator.deSelectAll(shape);
			selectObject(shape, true, false);
		} else if (shapeView.isInkMark()
				|| shapeView.getMediator().getMarkRubberMode() 
				|| shapeView.getMediator().getYutongMode() > -1) {
			if (Alignment.getOwningCanvas(shape) == null) {
				shapeMediator.deSelectAll(shape);
			} else {
				selectObject(Alignment.getOwningCanvas(shape), true, false);
			}
		}
		// In the text app, when nothing stays selected and the inserted shape sits at or before
		// the recorded caret, the caret moves forward by one.
		if(shapeView.getMediator().getYutongMode() > -1 
				&& shapeView.getMediator().getSelectedObjects() == null && appType == 1 && start != -1){
			ViewGroup component = shapeView.getComponent();
			if (component instanceof WpEditView
					&& ((WpEditView) component).getDocument().getPosition(shape.getCountP()) <= start) {
				((WpEditView) component).getCaret().setDot(start + 1);
			}
		}
		// Mark strokes take the mediator's line width. The texture FALSE disables the line fill,
		// TRUE uses a tiled line in Theme.shadowColor, and a Color gives a solid line. The shape
		// fill is switched off in every case.
		if (shapeView.isInkMark() || shapeView.getMediator().getMarkRubberMode() ||
				(shapeView.getMediator().getYutongMode() > 0 && shapeView.getMediator().getYutongMode() != 4)) {
			SheetData2 sd = shape.getSheetData();
			shape.setAlignment(LineAttr.buildLineAttrs(sd, shape
					.getTypeCodeC(), shape.getLineAttrIndex(),
					0, 0, (float) shapeMediator.getMarkLineWidth()));
			Color c = null;
			Object obj = shapeMediator.getMarkTexture();
			if (obj == Boolean.FALSE) {
				dp = shape.getLineCache().setFillEnabled(sd,
						shape.getTypeCodeB(), shape.getLineFillAttrIndex(), false);
				shape.setVerticalOffset(dp);
			} else if (obj == Boolean.TRUE) {
				c = Theme.shadowColor;
				dp = shape.getLineCache().setTileFlag(sd,
						shape.getTypeCodeB(), shape.getLineFillAttrIndex(), true);
				shape.setVerticalOffset(dp);
			} else {
				if (obj instanceof Color) {
					c = (Color) obj;
					dp = shape.getLineCache().setSolidColor(sd,
							shape.getTypeCodeB(), shape.getLineFillAttrIndex(), c);
					shape.setVerticalOffset(dp);
				}
			}
			// For pen type 3, a colour whose alpha is not exactly 128 gets a line transparency of
			// 50.
			if (c != null
					&& shapeMediator.getMarkPenType() == 3) {
				int alpha = c.getAlpha();
				if (alpha != 128) {
					dp = shape.getLineCache().setTransparency(sd,
							shape.getTypeCodeB(), shape.getLineFillAttrIndex(), 50);
					shape.setVerticalOffset(dp);
				}
			}
			dp = shape.getFillCache().setFillEnabled(sd, shape.getTypeCodeB(),
					shape.getFillAttrIndex(), false);
			shape.setFlagRange(dp);
		}
		containState.setPrimary(currentInsertObject);
		if (shape.getObjectType() != 20) {
			shapeMediator.synchronizeState(shapeView.isInkMark() ? null : shape);
		}
		String name = GeometryUtil.describeEdit(shape);
		// Object type 18 records no undo; text boxes and bordered types outside app types 2 and 3
		// add a TextBoxEdit to the same entry.
		if (shape.getObjectType() != 18) {
			if (appType != 3
					&& appType != 2
					&& (shape.getObjectType() == 7 || ShapeFillPainter
							.isBorderedTypeFlags(shape.getShapeType(),
									true, false))) {
				ShapeEditor.TextBoxEdit textBoxEdit = new ShapeEditor.TextBoxEdit(
						shape,shapeMediator);
				tag.addEdit(textBoxEdit);
			}
			tag.end();
			if (!tag.isEmpty()) {
				shapeMediator.fireUndoableEditUpdate(tag, name);
			}
		}
		SelectionEvent selectionEvent = SelectionEvent
				.createMultiWithIndex(shapeView, shape,
						false, SelectionEvent.MODE_ONE);
		if (pre != null) {
			selectionEvent.getBounds4().add(pre);
		}
		// No selection event is fired while the current ink object is a valid ink object.
		if (!ShapeBinder.isValidInkObject(currentInkObject))
			shapeMediator.fireStateChangeEvent(selectionEvent);
		if (shapeView.getMediator().getYutongMode() == 2 || shapeView.getMediator().getYutongMode() == 6) {
			shapeView.getMediator().startInkMark();
		}
		return true;
	}
	public boolean isInDiffrentPage(ShapeGroup canvas, Point location) {
		return false;
	}
	public boolean isInText() {
		return false;
	}
	public boolean isMoveObject() {
		return isMoveObject;
	}
	public void moveObjects(ShapeObject[] pathodel, float x, float y) {
		moveObjects(pathodel, x, y, null, null);
	}
	/**
	 * Moves the given objects by the touch offset. When the offset was applied, it invalidates
	 * their view area and, for a single object, shows a position hint at the finger; app type 0
	 * adds the view location to that position.
	 */
	public void moveObjects(ShapeObject[] pathodel, float x, float y,
			Point2D touchDownPoint, Point2D lastTouch) {
		setMoveObject(true);
		SelectionEvent.cacheBounds(pathodel, shapeView);
		if (pathodel != null) {
			if (changePositionForMoveObjects(pathodel, x, y, touchDownPoint,
					lastTouch)) {
				Rectangle bound = SelectionEvent.computeViewBounds(pathodel,
						shapeView);
				GeometryUtil.toViewRect((Bounds) bound, widthViewScale,
						heightViewScale, shapeView.getViewLocation());
				this.component.postInvalidate(
						bound.x, bound.y, bound.x + bound.width,
						bound.y + bound.height);

				if (pathodel.length == 1) {
					if (appType == 0) {
						Point2D viewPosition = shapeView
								.getViewLocation();
						x = (float) (x + viewPosition.getX());
						y = (float) (y + viewPosition.getY());
					}
					message.showPositionHint(x, y,
							this.component,
							shapeMediator.getModel(), currentRubber);
				}
			}
		}
	}
	/**
	 * Also called from onTouchUp for a plain tap on an already-selected shape. In a
	 * multi-selection it first narrows the selection to the tapped shape, then hands off to
	 * processDoubleTap; the rotation handle is excluded.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		isLongPress = false;
		boolean state = true;
		if (MainApp.getInstance().isEditView()) {
			if (currentInsertObject != null
					&& containState.getIndex() != 10) {
				if (selectedObjects != null && selectedObjects.length > 1) {
					selectObject(currentInsertObject, true, false);
				}
				processDoubleTap(e, currentInsertObject);
				shouldPopupWindow = false;
				CopyPasteMenu.getInstance().dismiss();
			} else {
				state = super.onDoubleTap(e);
			}
		}
		return state;
	}
	/**
	 * Marks the press as long so the release is not treated as a tap, and toggles the menu.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		isLongPress = true;
		shouldPopupWindow = true;
		aboutCopyPasteWindow();
	}
	/**
	 * The GestureDetector is created on the first event. Moves within 5 pixels of the press are
	 * ignored, and a release within that slop clears isDragging so onTouchUp sees a tap. Actions
	 * other than DOWN, UP and MOVE return false.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		if (gesture == null) {
			gesture =  new GestureDetector(this);
		}
		boolean isHandle = true;
		// While isFling is set and the detector consumes the event, raw handling is skipped
		// entirely.
		if (isFling && gesture.onTouchEvent(event)) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isFling = true;
				moveX = (int) event.getX();
				moveY = (int) event.getY();
				isHandle = onTouchDown(arg0, event);
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(moveX - (int) event.getX()) > 5
						|| Math.abs(moveY - (int) event.getY()) > 5) {
				} else {
					this.isDragging = false;
				}
				isHandle = onTouchUp(arg0, event);
				lastTouchMovePointerCount = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a move with exactly two pointers arrives, isFling stays false until the
				// next ACTION_DOWN.
				if (Math.abs(moveX - (int) event.getX()) > 5
						|| Math.abs(moveY - (int) event.getY()) > 5) {
					// 保证双指的状态下，gesture.onTouchEvent不执行
					isFling = !isFling ? false : event.getPointerCount() == 2 ? false : true;
					isHandle = onTouchMove(arg0, event);
					lastTouchMovePointerCount = event.getPointerCount();
				}
				break;
			default:
				isHandle = false;
				break;
		}
		return isHandle;
	}

	public boolean onTouchDown(View view, MotionEvent motionEvent) {
		return onTouchDown(view, motionEvent, false);
	}

	/**
	 * Drives an ongoing gesture. Ink and rubber modes go to processInkMark; a locked object
	 * absorbs moves; an unselected object only pinch-zooms. A selected object is dragged by one
	 * finger according to draggedIndex, or rotated or zoomed by two.
	 */
	public boolean onTouchMove(View view, MotionEvent motionEvent) {
		boolean isRet = false;
		if (shapeView.isInkMark() || shapeView.getMediator().getMarkRubberMode()) {
			processInkMark(motionEvent, 1);
			isRet = true;
		} else if (currentInsertObject != null && currentInsertObject.isLocked()) {
			isRet = true;
		} else if (currentInsertObject != null && !currentInsertObject.isSelected()) {
			if (motionEvent.getPointerCount() == 2) {
				touchMoveScale(motionEvent);
			}
			isRet = true;
		} else {
			if (touchStart) {
				if (CopyPasteMenu.getInstance().isShowing()) {
                    CopyPasteMenu.getInstance().dismiss();
                }
				isDragging = true;
				if (motionEvent.getPointerCount() == 1) {
					if (currentInsertObject != null) {
						// Once a move has used two fingers, single-finger moves are ignored until
						// release, so lifting one finger does not start a drag.
						if (lastTouchMovePointerCount > 1) {
							return true;
						}
						// 拖动旋转控制点
						if (draggedIndex == 10) {
							// The first rotation event records the start point; only in
							// single-handed mode is the rotation undo snapshotted here.
							if (firstDrag) {
								firstDrag = false;
								pressPoint.x = motionEvent.getX();
								pressPoint.y = motionEvent.getY();
								if (SystemConfig.SINGLEHANDED) {
									reserveRotateUndo();
									currentInsertObject.setFlagBit7(true);
								}
							}
							if (rotateShape == null) {
								rotateShape = new ShapeRotator();
							}
							Point2D.Point2 point = new Point2D.Point2(
									motionEvent.getX(), motionEvent.getY());
							Point2D modelPoint = getModelPoint(point);

							// Rotation is applied between the previous and current model points,
							// and pressPoint advances each time, so angles add up step by step in
							// totalRotateAngle.
							rotateShape.rotate(
									getModelPoint(pressPoint),
									modelPoint,
									currentInsertObject,
									shapeView);
							totalRotateAngle += rotateShape.getAngle();

							rotateAngle = currentInsertObject.getRotation();
							if (selectedObjects != null) {
								ObjectHitTester.detachConnectors(
										selectedObjects, moveType);
								shapeMediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(shapeView,
										selectedObjects, true, SelectionEvent.MODE_TEN));
							}
							message.showAngleHint(component, shapeView,
									currentInsertObject,
									widthViewScale, heightViewScale,
									viewLocation);
							pressPoint.setLocation(point);
						} else if (draggedIndex != -1) {
							boolean inText = isInText();
							// Handle indexes of 100 and above address path points: index / 100 - 1
							// gives the point, so 100 is point 0 and 200 is point 1.
							if (draggedIndex >= 100) {
								if (firstDrag) {
									currentInsertObject
											.getGeometry().getPath();
									// The other end is 1 when point 0 is dragged, and 0 otherwise.
									if (currentInsertObject.getShapeType() == 19
											&& currentInsertObject.getRotation() != 0) {
										int activeIndex = draggedIndex / 100
												- 1;
										int otherPoint = activeIndex == 0 ? 1 : 0;
										ShapeObject morphObject = currentInsertObject;
										morphPoint = PathUtils.rotatePoint(
												(Point2D) morphObject.getGeometry().getPoints()[otherPoint].clone(),
												morphObject, false);
									}
									reShapeUndo = new ShapeAttributeUndo(shapeMediator,
											new ShapeObject[]{currentInsertObject},
											6);
									if (selectedObjects != null) {
										reshapeConnectorUndo = GeometryUtil.createStateEdit(selectedObjects);
									}
									firstDrag = false;
									currentInsertObject
											.getGeometry().setGeometryDirty(true);
									currentInsertObject.setFlagBit7(true);
								}
								if (inText) {
									setInDragging(true);
								}
								reshapeObjects(currentInsertObject,
										draggedIndex,
										new Point((int) motionEvent.getX(),
												(int) motionEvent.getY()));
							} else if (draggedIndex >= 0 && draggedIndex <= 9 && selectedObjects != null) {
								if (firstDrag) {
									firstDrag = false;
									ShapeGroup canvas = Alignment
											.getOwningCanvas(selectedObjects[0]);
									// When the pressed object is the canvas that owns the first
									// selected object, editing inside the canvas stops and the
									// selection is re-read.
									if (canvas != null
											&& currentInsertObject == canvas) {
										Alignment.stopEditingTree(canvas);
										selectedObjects = shapeMediator.getSelectedObjects(0);
									}
									reserveResizeOrMoveUndo();
									moveType = 3;
									int count = selectedObjects.length;
									if (count > 1) {
										boolean hasGroup = false;
										for (int i = 0; i < count; i++) {
											if (selectedObjects[i].getGroupType() == 1) {
												hasGroup = true;
											}
										}
										if (hasGroup) {
											objectX = new float[count];
											objectY = new float[count];
											objectWidth = new float[count];
											objectHeight = new float[count];
											objectHFlip = new boolean[count];
											objectVFlip = new boolean[count];
											for (int index = 0; index < count; index++) {
												objectX[index] = selectedObjects[index]
														.getOriginX();
												objectY[index] = selectedObjects[index]
														.getOriginY();
												objectWidth[index] = selectedObjects[index]
														.getWidth();
												objectHeight[index] = selectedObjects[index]
														.getHeight();
												objectHFlip[index] = selectedObjects[index]
														.isFlipH();
												objectVFlip[index] = selectedObjects[index]
														.isFlipVertical();
											}
										}
									}
									for (int i = 0; i < count; i++) {
										selectedObjects[i].setFlagBit7(true);
									}
								}
								int count = selectedObjects.length;
								// Undoes any flip that differs from the snapshot, then resets
								// bounds and flip flags, so each step resizes from the pre-drag
								// state.
								if (count > 1 && objectX != null) {
									for (int i = 0; i < count; i++) {
										if (selectedObjects[i].isFlipH() != objectHFlip[i]
												|| selectedObjects[i].isFlipVertical() != objectVFlip[i]) {
											ShapeFlipper.flip(
													selectedObjects[i],
													selectedObjects[i].isFlipH() != objectHFlip[i],
													selectedObjects[i].isFlipVertical() != objectVFlip[i]);
										}
										selectedObjects[i].setBounds(
												objectX[i], objectY[i],
												objectWidth[i], objectHeight[i]);
										selectedObjects[i].setAttrBoolB(objectHFlip[i]);
										selectedObjects[i].setAttrBoolC(objectVFlip[i]);
									}
								}
								for (int i = selectedObjects.length - 1; i >= 0; i--) {
									selectedObjects[i].getGeometry().setGeometryDirty(true);
									selectedObjects[i].getGeometry().getPath();
								}
								beginResize = true;
								resizeUtil.init(shapeMediator.getModel(),
										shapeView, widthViewScale,
										heightViewScale, viewLocation,
										isMove);
								resizeUtil.setHandle(draggedIndex,
										currentInsertObject, selectedObjects);
								// A connector not of lock type 6 drags its endpoint and may attach
								// to another shape instead of resizing.
								if (currentInsertObject != null
										&& ShapeFillPainter.isEdgeTypeOpt(currentInsertObject.getShapeType(), false)
										&& currentInsertObject.getLockType() != 6) {
									processConnectorForDrag(motionEvent.getX(),
											motionEvent.getY());
								} else {
									if (inText) {
										setInDragging(true);
									}
									Point2D.Point2 point2D2 = null;
									Point2D.Point2 point2D3 = null;
									// In crop mode the corners before the resize are recorded so
									// that clipPicture can compare them with the new size.
									if (shapeView.isPictureClip()) {
										point2D2 = new Point2D.Point2(
												selectedObjects[0].getOriginX(),
												selectedObjects[0].getOriginY());
										point2D3 = new Point2D.Point2(
												selectedObjects[0].getOriginX()
														+ selectedObjects[0]
																.getWidth(),
												selectedObjects[0].getOriginY()
														+ selectedObjects[0]
																.getHeight());
									}
									resizeObjects(motionEvent.getX(),
											motionEvent.getY());
									clipPicture(
											point2D2,
											point2D3,
											currentInsertObject.getWidth(),
											currentInsertObject.getHeight());
								}
							} else if (isMove
									|| draggedIndex == 14
									|| (draggedIndex == 13 && !currentInsertObject
											.isEditing())
									|| draggedIndex == 12
									|| draggedIndex == 31
									|| draggedIndex == 32) {
								// Moves apply when already moving, on handles 12, 14, 31 or 32, or
								// on 13 while not editing; lock type 6 blocks them.
								if (currentInsertObject != null
										&& currentInsertObject.getLockType() != 6) {
									processMoveForDrag(motionEvent);
								}
							}
						}
					}
				} else {
					// Two fingers on the rotation handle rotate by the change in the angle of the
					// line between them. atan2 of dx and dy gives degrees, and steps under 1
					// degree are ignored. Example: going from dx 0, dy 100 to dx 10, dy 100 gives
					// a delta of about -5.7 degrees.
					if (currentInsertObject != null) {
						if (containState.getIndex() == 10) {
							if (Float.isNaN(rotateAngle)) {
								rotateAngle = (float) (180 * Math.atan2(
										motionEvent.getX(1) - motionEvent.getX(0),
										motionEvent.getY(1) - motionEvent.getY(0)) / Math.PI);
							} else {
								float angle = (float) (180 * Math.atan2(
										motionEvent.getX(1) - motionEvent.getX(0),
										motionEvent.getY(1) - motionEvent.getY(0)) / Math.PI);
								float delta = rotateAngle - angle;
								if (Math.abs(delta) >= 1) {
									float originalAngle = currentInsertObject.getRotation();
									currentInsertObject.setRotationWithSync(originalAngle + delta, true);
									totalRotateAngle += delta;
									rotateAngle = angle;
									if (selectedObjects != null) {
										ObjectHitTester.detachConnectors(selectedObjects, moveType);
										shapeMediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(shapeView,
												selectedObjects, true, SelectionEvent.MODE_TEN));
									}
									message.showAngleHint(component, shapeView,
											currentInsertObject, widthViewScale, heightViewScale,
											viewLocation);
								}
							}
							return true;
						} else if (!startZoom && GeometryUtil.isZoomable(currentInsertObject, shapeView)
								&& containState.getIndex() == 13) {
							// A two-finger twist on the body handle counts only while no zoom has
							// started and the second finger is inside the shape outline; in the
							// text app that finger is offset by the component's scroll.
							Shape2 shape = GeometryUtil.transform(currentInsertObject.buildOutline(),
									widthViewScale, heightViewScale, viewLocation);
							float scrollX = 0;
							float scrollY = 0;
							if (shapeView.getAppType() == 1) {
								scrollX = shapeView.getComponent().getScrollX();
								scrollY = shapeView.getComponent().getScrollY();
							}
							if (shape.contains(scrollX + motionEvent.getX(1), scrollY + motionEvent.getY(1))) {
								if (Float.isNaN(rotateAngle)) {
									rotateAngle = (float) (180 * Math.atan2(
											motionEvent.getX(1) - motionEvent.getX(0),
											motionEvent.getY(1) - motionEvent.getY(0)) / Math.PI);
								} else {
									float angle = (float) (180 * Math.atan2(
											motionEvent.getX(1) - motionEvent.getX(0),
											motionEvent.getY(1) - motionEvent.getY(0)) / Math.PI);
									float delta = rotateAngle - angle;
									// A twist of 3 degrees or more abandons the move, takes the
									// rotation snapshot and switches the drag to the rotation
									// handle for the rest of the gesture.
									if (Math.abs(delta) >= 3) {
										cancelMove();
										reserveRotateUndo();
										currentInsertObject.setFlagBit7(true);
										containState.setIndex(10);
										draggedIndex = 10;
										float originalAngle = currentInsertObject.getRotation();
										currentInsertObject.setRotationWithSync(originalAngle + delta, true);
										totalRotateAngle += delta;
										rotateAngle = angle;
										if (selectedObjects != null) {
											ObjectHitTester.detachConnectors(selectedObjects, moveType);
											shapeMediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(shapeView,
													selectedObjects, true, SelectionEvent.MODE_TEN));
										}
										message.showAngleHint(component, shapeView,
												currentInsertObject, widthViewScale, heightViewScale,
												viewLocation);
										return true;
									}
								}
							}
						}
					}
					// Any other two-finger move falls through to pinch zoom.
					touchMoveScale(motionEvent);
				}
				isRet = currentInsertObject != null;
			}
		}
		return isRet;
	}
	/**
	 * Ends a gesture. A tap on an unselected shape replays the press and may play media. A plain
	 * tap on a selected, non-editing shape acts as a double tap. Otherwise rotation and
	 * resize/move are committed, and flags and paint state are restored.
	 */
	public boolean onTouchUp(View view, MotionEvent motionEvent) {
		boolean isRet = true;
		// lastTouchMovePointerCount is 1 when the last move used one finger or no move happened,
		// since onTouch resets it to 1 on every release.
		if(currentInsertObject != null
				&& containState.getIndex() != 10
				&& !currentInsertObject.isSelected() && lastTouchMovePointerCount == 1) {
			onTouchDown(null, motionEvent, true);
			playMedia(currentInsertObject, (int)motionEvent.getX(), (int)motionEvent.getY());
		} else if (shapeView.isInkMark() || shapeView.getMediator().getMarkRubberMode()) {
			processInkMark(motionEvent, 3);
		} else if (!isDragging && shouldPopupWindow && !isLongPress
				&& currentInsertObject != null && !currentInsertObject.isEditing() 
				&& currentInsertObject.isSelected()) {
			// Requires no drag, no long press and the popup to be allowed, which onTouchDown
			// permits only when the selection was the same before and after the press.
			isRet = onDoubleTap(motionEvent);
			playMedia(currentInsertObject, (int)motionEvent.getX(), (int)motionEvent.getY());
		} else {
			// Example: a press with one pointer and an ACTION_UP reporting one pointer leave 0,
			// which ends the touch.
			touchDownPointCount -= motionEvent.getPointerCount();
			if (touchDownPointCount < 1) {
				message.hide(component);
				touchStart = false;
				if (totalRotateAngle != 0) {
					finishRotate();
				}
			}
			// A drag-and-drop move only clears the view's DnD flag; every other changed gesture is
			// committed.
			if (notifyListener) {
				if (isMove && shapeView.isDndDragging()) {
					shapeView.setDndDragging(false);
				} else {
					finishResizeOrMove(motionEvent.getX(), motionEvent.getY());
				}
			}
			// Each selected object is made paintable again and loses the moving marks set during
			// the drag.
			if (selectedObjects != null) {
				for (int i = 0; i < selectedObjects.length; i++) {
					selectedObjects[i].setFlagBit7(false);
					selectedObjects[i].setMoveState(0);
					selectedObjects[i].setPaintable(true);
				}
			}
			// A gesture that zoomed finishes with zoomEnd and does not report the object as
			// handled.
			if (startZoom) {
				zoomEnd();
				clearParam();
			} else {
				clearParam();
				isRet = currentInsertObject != null;
			}
		}
		return isRet;
	}
	public void paintInkMark(Shape2 pathShow) {
	}

	public void play(ShapeObject shape) {
	}

	public void processAdjustLayerInTextForRelease() {
	}

	public void processCaretOffset(ShapeObject[] shape) {
	}

	/**
	 * Drags a connector endpoint: handle 1 is the end and handle 2 the start. It looks for a
	 * target shape under the finger and attaches or detaches that end. A free end follows the
	 * finger through a normal resize, while an attached end's corner is set to the model point.
	 * The pooled point is released afterwards.
	 */
	protected void processConnectorForDrag(float x, float y) {
		ConnectorShape cs = (ConnectorShape) currentInsertObject.getGeometry();
		ShapeObject pathodel = ObjectHitTester.findTargetObject(
				this.shapeMediator.getModel(), this.shapeView, this.widthViewScale,
				this.heightViewScale, this.viewLocation, 
				new Point((int)x, (int)y),
				this.currentInsertObject,
				cs, this.draggedIndex == 2);
		Point2D point = GeometryUtil.obtainPoint();
		point.setLocation(x, y);
		point = GeometryUtil.toModelPointInPlace(point,
				widthViewScale, heightViewScale, viewLocation, false);
		if (draggedIndex == 1) {
			cs.setEndHandle(currentInsertObject, pathodel);
			if (pathodel == null) {
				ResizeUtil.adjustAnchor(shapeMediator.getModel(),
						false, point, 1.0);
				resizeObjects(x, y);
			} else {
				cs.setBottomRight((float) point.getX(),
						(float) point.getY());
			}
			currentInsertObject.syncBounds(shapeMediator);
			cs.reconnect(currentInsertObject);
		} else if (draggedIndex == 2) {
			cs.setStartHandle(currentInsertObject, pathodel);
			if (pathodel == null) {
				ResizeUtil.adjustAnchor(shapeMediator.getModel(),
						false, point, 1.0);
				resizeObjects(x, y);
			} else {
				cs.setTopLeft((float) point.getX(), (float) point
						.getY());
			}
			currentInsertObject.syncBounds(shapeMediator);
			cs.reconnect(currentInsertObject);
		}
		GeometryUtil.releasePoint(point);
		notifyListener = true;
		shapeMediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(shapeView,
				this.selectedObjects, true, SelectionEvent.KIND_GROUP));
	}
	public void processDoubleTap(MotionEvent e, ShapeObject shapeObject) {
		// A picture enters crop mode unless it is locked, and nothing else happens.
		if (shapeObject.getContent() instanceof Picture) {
			if (!shapeObject.isLocked())
				shapeView.setPictureClip(true);
			return;
		}
		if (!MainApp.getInstance().isEditView()) {
			return;
		}
		if (shapeObject instanceof RotatableGroup) {
			ShapeObject[] tempObjects = ((RotatableGroup) shapeObject)
					.getChildren();
			if (tempObjects != null && tempObjects.length == 1) {
				ShapeObject child = tempObjects[0];
			}
		}
		if (!GeometryUtil.isInlineEditable(shapeObject)) {
			return;
		}
		// Tapping the shape already being edited on handle 13 leaves editing as it is; any other
		// case stops the current edit.
		if (shapeObject == shapeView.getEditObject()) {
			if (draggedIndex == 13) {
				return;
			}
			shapeView.stopEdit();
		} else if (shapeObject != shapeView.getEditObject()) {
			shapeView.stopEdit();
		}
		// Only handle 13 starts text editing. If beginEdit created the text content, an ADD_TEXT
		// undo entry records the new text box.
		if (draggedIndex == 13) {
			ShapeObject[] tag = { shapeObject };
			boolean isCreateTextBox = false;
			if (shapeObject.getContent() == null)
				isCreateTextBox = true;
			shapeView.beginEdit();
			isCreateTextBox = isCreateTextBox && shapeObject.getContent() != null;
			if (isCreateTextBox) {
				CompoundEdit edit = new ShapeEditor.GroupingEdit(
						shapeMediator, tag, tag);
				ShapeEditor.TextBoxEdit textBoxEdit = new ShapeEditor.TextBoxEdit(
						shapeObject, shapeMediator);
				edit.addEdit(textBoxEdit);
				edit.end();

				this.shapeMediator.fireUndoableEditUpdate(edit,
						StringResources.ADD_TEXT);
			}
			// 把点击位置换算到编辑器中，转交给编辑器处理
			if (shapeView.getAppType() != 1) {
				if (shapeView.getEditor() instanceof WpEditView) {
					Rect localRect = new Rect();
					shapeView.getEditor().getGlobalVisibleRect(localRect);
					// The tap is mapped from the editor's screen rectangle to the component's.
					// Example: editor left 300, component left 100 and a tap at x 350 give xo 50
					// and nx 150.
					float xo = e.getX() - localRect.left;
					float yo = e.getY() - localRect.top;
					component.getGlobalVisibleRect(localRect);
					float nx = xo + localRect.left;
					float ny = yo + localRect.top;
					MotionEvent down = MotionEvent.obtain(e.getDownTime(),
							e.getEventTime(), e.getAction(), e.getPointerCount(), nx,
							ny, e.getPressure(), e.getSize(), e.getMetaState(),
							e.getXPrecision(), e.getYPrecision(), e.getDeviceId(),
							e.getEdgeFlags());
					((WpEditView) shapeView.getEditor()).getMouseManager()
							.onTouchEvent(shapeView.getEditor(), e, down);
				}
			}
		}
	}

	public void processInkMark(MotionEvent motionEvent, int actionChoice) {
	}

	protected void processMoveForDrag(MotionEvent motionEvent) {
			if (selectedObjects == null) {
				selectedObjects = shapeMediator.getSelectedObjects();
			}
			if (selectedObjects != null && shapeMediator.getFormatPainterMode()==0) {
				isMove = true;
				if (firstDrag) {
					reserveResizeOrMoveUndo();
					firstDrag = false;
					moveType = 0;
					shapeMediator.stopAll();
					for (int i = 0; i < selectedObjects.length; i++) {
						selectedObjects[i].setFlagBit7(true);
					}
					shapeView.setMoveRubbers(getMoveRubbers(selectedObjects));
					reserveCurrentLocation(motionEvent);
				}
				moveObjects(rubberObjects, motionEvent.getX(), motionEvent.getY() );
				this.shapeMediator.hideChartToolTip();
			}
	}
	public void processSSTableForViewScale() {
	}

	public void reserveCurrentLocation(MotionEvent motionEvent) {
		xStartBackup = motionEvent.getX();
		yStartBackup = motionEvent.getY();
	}

	/**
	 * Moves one path point to the finger, through the arc's vertex logic for types 500 and 501. It
	 * then re-syncs the bounds of bordered types, keeps the other end of a rotated type-19 shape
	 * fixed, and fires a group state event.
	 */
	protected void reshapeObjects(ShapeObject selectedObject, int index,
			Point2D touchPoint) {
		notifyListener = true;
		
		// 旋转过的编辑点移动时需要旋转一个角度重新计算的
		touchPoint = PathUtils.rotatePoint(getModelPoint(touchPoint), selectedObject, true);

		int handlerIndex = index / 100 - 1;
		if (selectedObject.getShapeType() != 500
				&& selectedObject.getShapeType() != 501) {
			selectedObject.getGeometry().setPointFrom(touchPoint, handlerIndex);
		} else {
			ArcAngleShape arcAngleShape = (ArcAngleShape) selectedObject.getGeometry();
			arcAngleShape.moveVertex(touchPoint, handlerIndex, selectedObject);
		}
		selectedObject.getGeometry().setGeometryDirty(false);
		final SheetData2 sd = selectedObject.getSheetData();
		final int stst = selectedObject.getTypeCodeB();
		final int dp = selectedObject.getFillAttrIndex();

		// The fill cache is invalidated only for the one solid fill mode and angle combination
		// that the condition checks.
		if (ShapeFillKit.isFillSolid(sd, stst, dp)
				&& ShapeFillKit.getFillMode(sd, stst, dp) == 0
				&& ShapeFillKit.getFillAngle(sd, stst, dp) == 5) {
			selectedObject.getFillCache().invalidate();
		}
		final int shape = selectedObject.getShapeType();
		if (shape != 500 && shape != 501
				&& ShapeFillPainter.isBorderedTypeFlags(shape, false, false)) {
			selectedObject.syncBounds(shapeMediator);
		}

		// The bounds shift by how far the other end moved from morphPoint. Example: saved (50,50)
		// and current (53,48) give dx -3 and dy 2.
		if (shape == 19 && morphPoint != null) {
			selectedObject.getBoundsRect(true);
			int otherPoint = handlerIndex == 0 ? 1 : 0;
			Point2D tempPoint = PathUtils.rotatePoint(
					(Point2D) selectedObject.getGeometry().getPoints()[otherPoint].clone(),
					selectedObject, false);
			float dx = (float) (morphPoint.getX() - tempPoint.getX());
			float dy = (float) (morphPoint.getY() - tempPoint.getY());
			selectedObject.adjustBounds(dx, dy, dx, dy, 0);
		}		

		selectedObject.refreshView(shapeMediator);
		selectedObject.setLayoutMode(1);
		ObjectHitTester.detachConnectors(selectedObjects, 2);
		shapeMediator.fireStateChangeEvent(SelectionEvent.createFlaggedIndex(shapeView, selectedObjects, true,
						SelectionEvent.KIND_GROUP));
		
		GeometryUtil.releasePoint(touchPoint);
	}
	/**
	 * Resizes the selection to the finger through ResizeUtil and repaints it; this is skipped when
	 * the first selected object is locked. A single object shows a size hint, and the change is
	 * marked for commit at release.
	 */
	protected void resizeObjects(float x, float y) {
		if (selectedObjects != null && selectedObjects[0].isLocked()) {
			return;
		}
		SelectionEvent.cacheBounds(selectedObjects, shapeView);
		resizeUtil.setScrollDelta(scrollDelt);
		resizeUtil.resizeTo(currentInsertObject, selectedObjects,
				new Point2D.Point2(x, y));
		resizeUtil.applyTransform(selectedObjects, moveType);
		resizeUtil.adjustBounds(selectedObjects);

		Point pos = new Point((int) x, (int) y);

		int length = selectedObjects.length;
		for (int i = 0; i < length; i++) {
			setWPPageLocation(selectedObjects[i], pos);
		}
		ObjectHitTester.detachConnectors(selectedObjects,
				moveType);
		Rectangle dirty = SelectionEvent.computeViewBounds(selectedObjects,
				shapeView);
		GeometryUtil.toViewRect((Bounds) dirty, widthViewScale,
				heightViewScale, shapeView.getViewLocation());
		// The dirty area grows by 20 pixels on every side. Example: (10,10,100,50) becomes
		// (-10,-10,140,90), so the invalidate covers -10,-10 to 130,80.
		dirty.grow(20, 20);
		this.component.postInvalidate(dirty.x, dirty.y, dirty.x
				+ dirty.width, dirty.y + dirty.height);
		if (selectedObjects.length == 1) {
			message.showSizeHint(x, y, this.component,
					currentInsertObject);
		}

		notifyListener = true;
	}
	/**
	 * With the format painter active, the tapped shape is selected and receives the format, and
	 * mode 1 or an excluded shape switches the painter off. Otherwise, on handle 15, an unselected
	 * shape becomes the sole selection directly; every other case goes through the mediator's
	 * select.
	 */
	public void selectObject(ShapeObject controled, boolean isWPContainer, boolean selNext) {
		ObjectEditor mediator = this.shapeMediator;
		if(isWPContainer) {
			ShapeGroup canvas = Alignment.getOwningCanvas(controled);
			if (canvas != null) {
				Alignment.stopEditingTree(canvas);
			}
		}
		if (mediator.getFormatPainterMode() != 0) {
			mediator.select(controled, true, selNext);
			mediator.applyFormat(controled);
			if (mediator.getFormatPainterMode() == 1
					|| GeometryUtil.hasExcluded(new ShapeObject[] { currentInsertObject })) {
				mediator.setFormatPainterMode(0);
			}
		} else {
			mediator.setFormatPainterMode(0);
			if (!shapeReset() && isWPContainer && !controled.isSelected()) {
				mediator.deSelectAll(controled);
				controled.setSelected(true);
			} else {
				mediator.select(controled, isWPContainer, selNext);
			}
		}
	}

	/**
	 * Applies a move offset in model units and reports whether anything moved. The offset may be
	 * vetoed or clamped by the canvas nudge, the press canvas, a drop canvas and the sheet bounds,
	 * and a clamp to zero cancels the step. The applied offset is then added back to the start
	 * position.
	 */
	protected boolean changePositionForMoveObjects(ShapeObject[] selectedObjects,
			float x, float y, Point2D touchDownPoint, Point2D lastTouch) {
		boolean moveFlag = false;
		if (selectedObjects != null && currentInsertObject != null) {
			notifyListener = true;
			ShapeObject head = currentInsertObject;
			int handlerId = moveType;
			// Example: a finger at x 150 with a start of 100 at scale 2 gives an offset of 25
			// model units.
			float offx = (float) ((x - xStartBackup) / widthViewScale);
			float offy = (float) ((y - yStartBackup) / heightViewScale);
			float rubberAdjustaX, rubberAdjustaY;
			// 后面都以逻辑坐标计算，故这里调整为缩放之后的值
			Point uLocation = new Point();
			
			uLocation.setLocation(offx, offy);
				
			if (!ResizeUtil.nudgeIntoCanvas(shapeMediator.getModel(),
					head, 5, uLocation)) {
				return false;
			}

			rubberAdjustaX = (float) uLocation.getX();
			rubberAdjustaY = (float) uLocation.getY();
			Point point = new Point((int) x, (int) y);
			Point2D.Point2 pp;
			// A master canvas in app type 2 pins shapes whose layer is not 0. Otherwise the offset
			// is clamped to the press canvas while the finger is inside it, or when objects may
			// not leave it.
			if (pressCanvas != null) {
				if(pressCanvas.isMasterObject() && appType == 2 && head.getLayer() != 0){
						return false;
				}
				if (Alignment.containsPoint(pressCanvas,
						point,
						widthViewScale,heightViewScale,viewLocation)) {
					pp = Alignment.offsetWithinCanvas(this.pressCanvas,
							selectedObjects, rubberAdjustaX,
							rubberAdjustaY);
					rubberAdjustaX = (float) pp.x;
					rubberAdjustaY = (float) pp.y;
					if (pp.x == 0 && pp.y == 0) {
						return false;
					}
				} else if (!canChangeCanvas){
					pp = Alignment.offsetWithinCanvas(pressCanvas,
							selectedObjects, rubberAdjustaX,
							rubberAdjustaY);
					rubberAdjustaX = (float) pp.x;
					rubberAdjustaY = (float) pp.y;
					if (pp.x == 0 && pp.y == 0) {
						return false;
					}
				}
			}

			// Only a selection without canvases or groups, and allowed to change canvas, may
			// target a canvas it fits in.
			if (!hasCanvas && canChangeCanvas) {
				dragCanvas = Alignment.findCanvasAt(shapeMediator.getModel(),
						point,	widthViewScale,
						heightViewScale,viewLocation);
				if (!Alignment.fitsInCanvas(dragCanvas, selectedObjects, false)) {
					dragCanvas = null;
				}
				if (dragCanvas != null) {
					pp = Alignment.offsetWithinCanvas(dragCanvas, selectedObjects,
							rubberAdjustaX, rubberAdjustaY);
					rubberAdjustaX = (float) pp.x;
					rubberAdjustaY = (float) pp.y;
					if (pp.x == 0 && pp.y == 0) {
						return false;
					}
				}
			}

			// In app type 0 the offset is clamped to the sheet insets. When that zeroes it, the
			// start position still advances by the caller's touch delta before the step is
			// cancelled.
			if (appType == 0) {
				Bounds.Insets2 insets = SheetShapeEventHandler.getShapeBounds(shapeView);
				pp = Alignment.offsetWithinBounds(
						insets,
						selectedObjects, rubberAdjustaX,
						rubberAdjustaY);
				rubberAdjustaX = (float) pp.x;
				rubberAdjustaY = (float) pp.y;
				if (pp.x == 0 && pp.y == 0) {
					if (touchDownPoint != null && lastTouch != null) {
						xStartBackup += (pp.x + (lastTouch.getX() - touchDownPoint.getX())) * widthViewScale;
					}
					if (touchDownPoint != null && lastTouch != null) {
						yStartBackup += (pp.y + (lastTouch.getY() - touchDownPoint.getY())) * heightViewScale;
					}
					return false;
				}
			}
			if (currentRubber != null) {
				currentRubber.adjustBounds(rubberAdjustaX, rubberAdjustaY,
						rubberAdjustaX, rubberAdjustaY, handlerId);
			}
			int length = selectedObjects.length;
			for (int i = 0; i < length; i++) {
				if(selectedObjects[i] != currentRubber) {
					selectedObjects[i].adjustBounds(rubberAdjustaX,
							rubberAdjustaY, rubberAdjustaX, rubberAdjustaY, handlerId);
				}
			}
			ObjectHitTester.detachConnectors(selectedObjects,
					handlerId);
			// Example: 25 model units applied at scale 2 add 50 to xStartBackup, so the next event
			// measures from 150.
			if (Math.abs(rubberAdjustaX) > 0.001) {
				if (touchDownPoint != null && lastTouch != null) {
					xStartBackup += (rubberAdjustaX + (lastTouch.getX() - touchDownPoint.getX())) * widthViewScale;
				} else {
					xStartBackup += rubberAdjustaX * widthViewScale;
				}
			}
			if (Math.abs(rubberAdjustaY) > 0.001) {
				if (touchDownPoint != null && lastTouch != null) {
					yStartBackup += (rubberAdjustaY + (lastTouch.getY() - touchDownPoint.getY())) * heightViewScale;
				} else {
					yStartBackup += rubberAdjustaY * heightViewScale;
				}
			}
			moveFlag = true;
		}
		return moveFlag;
	}
	public void setInDragging(boolean isInDragging) {
	}

	public void setMoveObject(boolean isMove) {
		this.isMoveObject = isMove;
	}
	public void setViewLocation(Point2D viewLocation) {
		this.viewLocation = viewLocation;
	}
	public void setWPPageLocation(ShapeObject shape, Point location) {
	}

	/**
	 * True for every handle except 15.
	 */
	public boolean shapeReset() {
		return draggedIndex != 15;
	}
	public void stop(ShapeObject shape) {
	}
	/**
	 * Stops the current video, unregisters from media of object types 5 and 6, and drops the
	 * reference once it is no longer visible. Any exception also drops it.
	 */
	public void stopPlayMedia() {
		if (video != null) {
			try {
				stop(video);
				if (video.getObjectType() == 5
						|| video.getObjectType() == 6) {
					((MediaElement) video.getContent()).removeChangeListener(this);
				}
				if (!((MediaElement) video.getContent()).visible) {
					video = null;
				}
			} catch (Exception e) {
				video = null;
			}
		}
	}
	public void zoom(boolean zoomin, double scale) {
	}
	public void zoomEnd() {
	}
	/**
	 * -1 means no handle; 0 to 9 resize, 10 rotates, 13 is the body, and 100 and above address
	 * path points.
	 */
	protected int draggedIndex = -1;
    /**
     * Pointer count of the last handled move; onTouchUp uses it to tell a one-finger tap from the
     * end of a two-finger gesture.
     */
    private int lastTouchMovePointerCount = 1;

	/**
	 * Records how a moved selection changes canvas at the drop point, then clears pressCanvas,
	 * dragCanvas and hasCanvas. The parameter canChangeCanvas shadows the static field, which is
	 * read here as ShapeTouchHandler.canChangeCanvas.
	 */
	public void addCanvasUndo(CompoundEdit origin,
							  Point pos, ShapeObject[] selectedObjects,
							  boolean canChangeCanvas, boolean pressCanvasChanged) {
		// finishResizeOrMove passes false for the parameter, so the branch below is the one a move
		// takes.
		if (!canChangeCanvas) {
			if (pressCanvas != null) {
				if(pressCanvas.isMasterObject() && appType == 2 && selectedObjects[0].getLayer() !=0)
						return;
				// Leaving the press canvas ungroups the objects from it. They join the canvas
				// under the drop point if that canvas contains it, or else become top-level
				// objects again.
				if (ShapeTouchHandler.canChangeCanvas
						&& (isInDiffrentPage(pressCanvas, pos) || !Alignment.containsPoint(
								pressCanvas, pos, widthViewScale,
								heightViewScale, viewLocation))) {
					origin.addEdit(pressCanvas.ungroupWith(2, null, null));
					final ShapeGroup formerCanvas = pressCanvas;
					pressCanvas = Alignment.findCanvasAt(shapeMediator
							.getModel(), pos, widthViewScale,
							heightViewScale, viewLocation);
					if (pressCanvas != null
							&& Alignment.containsPoint(
									pressCanvas,
									pos, widthViewScale,
									heightViewScale, viewLocation)) {
						SelectionEvent.cacheBounds(new ShapeObject[] {
								formerCanvas, pressCanvas }, shapeView);
						origin.addEdit(pressCanvas
								.insertObjects(selectedObjects,
										-1,	1,
										true));
						pressCanvas
								.setSelected(true);
					} else {
						SelectionEvent.cacheBounds(
								new ShapeObject[] { formerCanvas },
								shapeView);
						int length = selectedObjects.length;
						for (int i = 0; i < length; i++) {
							origin.addEdit(shapeMediator
									.addObject(selectedObjects[i]
											.getGroupIndex(), true));
						}
					}
					formerCanvas.setSelected(false);
				} else {
					UndoableEdit edit = Alignment.createCanvasMoveEdit(
							pressCanvas, selectedObjects);
					origin.addEdit(edit);
				}
			} else if (pressCanvas == null && this.dragCanvas != null) {
				// Objects that started outside any canvas move into the drop canvas only if the
				// drop point is inside it and they fit; otherwise the canvas is unchanged.
				if (Alignment.containsPoint(this.dragCanvas,
						pos, widthViewScale, heightViewScale, viewLocation)
						&& ShapeTouchHandler.canChangeCanvas
						&& Alignment.fitsInCanvas(this.dragCanvas,
								selectedObjects, true)) {
					final ObjectContainer cx = shapeMediator.getModel();
					for (ShapeObject obj : selectedObjects) {
						origin.addEdit(cx.removeObject(obj, 2));
					}
					origin.addEdit(dragCanvas
							.insertObjects(selectedObjects,
									-1,	1, true));
					dragCanvas.setSelected(true);
				}
			}
		} else {
			// Here the drop canvas is re-found at the drop point and discarded when the objects do
			// not fit. The objects then join it, stay in the press canvas, or return to the top
			// level.
			dragCanvas = !hasCanvas && ShapeTouchHandler.canChangeCanvas ? Alignment
					.findCanvasAt(shapeMediator.getModel(),
							pos, widthViewScale, heightViewScale, viewLocation) : null;
			if (dragCanvas != pressCanvas && !Alignment.fitsInCanvas(dragCanvas, selectedObjects, true)) {
				dragCanvas = null; 
			}
			int length = selectedObjects.length;
			for (int i = 0; i < length; i++) {
				selectedObjects[i].resetCanvasState();
			}
			if (dragCanvas != null) {
				origin.addEdit(dragCanvas.insertObjects(
						selectedObjects,
						-1,	0, true));
				if (shapeView.getAppType() != 0) {
					final ObjectContainer container = shapeMediator
							.getModel();
					for (int i = 0; i < length; i++) {
						selectedObjects[i].clearFlags();
						container
								.setObjectID(selectedObjects[i]);
					}
				}
				dragCanvas
						.setSelected(true);
			} else if (!ShapeTouchHandler.canChangeCanvas && pressCanvas != null) {
				origin.addEdit(pressCanvas
						.insertObjects(selectedObjects,
								-1,	0, true));
				if (shapeView.getAppType() != 0) {
					final ObjectContainer container = shapeMediator
							.getModel();
					for (int i = 0; i < length; i++) {
						selectedObjects[i].clearFlags();
						container
								.setObjectID(selectedObjects[i]);
					}
				}
			} else {
				// pressCanvasChanged with no press canvas passes the extra true flag to addObject.
				for (int i = 0; i < length; i++) {
					if (pressCanvasChanged && pressCanvas == null) {
						origin.addEdit(shapeMediator.addObject(selectedObjects[i].getGroupIndex(),
										true));
					} else {
						origin.addEdit(shapeMediator.addObject(selectedObjects[i].getGroupIndex()));
					}
				}
				if(pressCanvas != null){
					for (int i = 0; i < length; i++) {
						selectedObjects[i]
								.setContainer(null);
					}
					pressCanvas.setSelected(false);
				}
			}
		}
		// Cleared here so that the next gesture starts without canvas state.
		pressCanvas = null;
		this.dragCanvas = null;
		hasCanvas = false;
	}

	/**
	 * Empty here; a resize commit calls it with the compound edit.
	 */
	public void dealWithSingleText(ShapeObject[] selectedObjects,
			int draggedIndex, final CompoundEdit origin) {
	}

	/**
	 * Returns true, so a handle press may always end editing in this class.
	 */
	public boolean canStopEdit(ShapeObject shape) {
		return true;
	}

}
