/*
 * Routes the touch events of a word-processing edit view to three handlers: the shape handler, the
 * table-overlay handler (TextTouchHandler) and the current mode handler, which are kept in the
 * handlers table. onTouchEvent dispatches by action: ACTION_DOWN goes to onPress, ACTION_MOVE to
 * onDragMove, and ACTION_UP to onTouchDown, which does the release work. At each stage the shape
 * layer is asked first through checkShapeHit, where -2 means a control point and the event is
 * consumed, a value of 0 or more means a shape, and -1 means no shape. After that the table
 * overlay is tried, and then the plain mouse handler. The stages share activeMode, the pending
 * flags, pressCount, the press point and adjustingDrag, and the handlers must first be registered
 * through selectHandler, useAutoShapeMouse and useFreeTableMouse.
 */
package emo.wp.action;

import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Point;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import app.text.layout.HitTester;
import emo.pg.layout.ContentTypes;
import emo.editor.selection.FormatToggler;
import emo.editor.selection.SelectionOverlay;
import emo.editor.selection.TextTouchHandler;
import emo.hit.EditorView;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.text.layout.FloatRectangle;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;
import emo.wp.input.mouse.DefaultMouseHandler;
import emo.wp.input.mouse.HeaderFooterMouseHandler;
import emo.wp.input.mouse.MouseHandler;
import emo.wp.input.mouse.MouseState;
import emo.wp.funcs.WPEditUtil;
import emo.wp.funcs.wpshape.WPShapeMediator;
import emo.wp.funcs.wpshape.WPShapeMouseEvent;
import emo.wp.funcs.wpshape.WPShapeUtil;
import emo.wp.funcs.wpshape.WPShapeView;
import emo.wp.funcs.zoom.ZoomController;
import emo.wp.layout.PageLayout;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.MUtilities;

import java.util.Hashtable;

import unnamed.Point2D;

/**
 * 文档视图的鼠标手势处理类
 */
public class BaseMouseHandler {

	
    /**
     * The view whose touches are handled; the constructor sets it and dispose clears it.
     */
    protected emo.text.handler.WpEditView editor;


    /**
     * Press point recorded on ACTION_DOWN; ACTION_MOVE compares against it to ignore moves of at
     * most one pixel while a shape is selected.
     */
    private float downX, downY;

    /**
     * Per-editor mouse state holding the mouse point, start point, drag flag and mode; created in
     * the constructor and released in dispose.
     */
    protected MouseState controller;


    /**
     * Table-overlay handler, created lazily by useFreeTableMouse or getFreeTableMouse.
     */
    protected TextTouchHandler freeTableMouse;

    private MouseHandler insertHandler;
    
 
    private MouseHandler imageHandler;

    /**
     * Shape handler built once by useAutoShapeMouse and registered under the key autoShapeMouse.
     */
    protected WPShapeMouseEvent shapeMouse;
  
    /**
     * Maps the keys mouseHandler, autoShapeMouse and freeTableMouse to their handlers; a lookup
     * returns null until the matching register method has run.
     */
    protected Hashtable handlers = new Hashtable();


    /**
     * While set, onTouchDown skips release handling; onPress clears it at each press that gets
     * past the shape-drag check.
     */
    protected boolean pending;


    /**
     * The most recent press event seen by handlePress.
     */
    protected MotionEvent lastEvent;



    /**
     * One-shot flag: releaseIfPending consumes it, resets the mode and makes onTouchDown return
     * early.
     */
    private boolean pendingRelease;


    /**
     * 临时的点，注意：这个点不能返回给用户使用！！！
     */
    private Point2D pointBuffer = new Point2D.Point2();

    /**
     * 无手势状态
     */
    private static final byte MODE_NULL = -1;

    /**
     * Set by onDragMove; if pending is also set at release, onTouchDown clears both and turns the
     * release into a hover.
     */
    private boolean pressPending;
    /**
     * onPress and handlePress reset this to 0; handlePress forwards a press to the shape handler
     * only while it is below 2.
     */
    private int pressCount;

    /**
     * setActiveMode claims this only when it is MODE_NULL, so the first claim wins until resetMode
     * or a matching clearActiveMode.
     */
    private byte activeMode = MODE_NULL;

    /**
     * Presses on a shape anchor or the table area return false here, so the table overlay can take
     * them; any other press goes to handlePress with the shape hit code.
     */
    protected boolean isShapeHit( MotionEvent e ){
    	if(isInsideAnchor(e)) 
    		return false;
    	return handlePress(e, getAutoShapeMouse(), checkShapeHit(e));
    }
    
    /**
     * True only in text-area editors when a shape is selected and the shape view is not editing
     * text; a shape whose mode byte is 6 counts only if its object type is 1 or 21. Callers use a
     * true result to keep the plain mouse handler out of the gesture.
     */
    private boolean isCursorInEditor(MotionEvent e){
    	boolean flag = false;
    	if(EditOps.isTextAreaType(editor.getComponentType())){
        	ShapeObject so = EditOps.getSelectedShape(editor);
        	if(so != null && !editor.getMediator().getView().isEditing()){
        		if (so != null) {
    				if (so.getModeByteE() == 6) {
    					if (so.getObjectType() == 1 || so.getObjectType() == 21) {
    						flag = true;
    					}
    				} else {
    					flag = true;
    				}
    			}
        	}
    	}
    	return flag;
    }
    
    private boolean alwaysTrue(MotionEvent e){
    	return true;
    }
    
    private boolean alwaysFalse(MotionEvent e, MotionEvent lastCurrent){
    	return false;
    }
    
    /**
     * The check runs only when the press is not on a shape anchor and the view is not waiting to
     * insert a link; it is then true on the table handles or when the table hit type is not -1.
     */
    private boolean isInsideAnchor(MotionEvent e) {
   		boolean flag = false;
       	// 鼠标在锚点上
        if(!(getAutoShapeMouse()!=null && getAutoShapeMouse().isInAnchor(new Point((int)e.getX(), (int)e.getY()), editor))
        		&& !( EditOps.isTextAreaType(editor.getComponentType()) && editor.getMediator().getView().isNeedInsertLink())){
			
        	if(isPointOnTable(e.getX(), e.getY())){
        		flag = true;
        	}else {
        		SelectionOverlay state = editor.getFTState();
                Point2D.Point2 scaled = new Point2D.Point2();
                // Converts view pixels to document units and stores them as the overlay's press
                // point, which the hit-type test reads back.
                HitTester.delegateHit(e.getX(), e.getY(), scaled, editor.getZoom());
                state.setPressPoint(scaled.x, scaled.y);
            	Point2D.FloatPoint press = state.getPressPoint();
            	int res = HitTester.getTableHitType(editor, new Point2D.Point2(press.x, press.y), state);
            	if(res != -1) flag = alwaysTrue(e);
			}
        }
    	return flag;
	}

	/**
	 * Whether the touch (view pixels) falls on the active table's box grown by its handles (the
	 * table overlay's hitFillHandle, in document units as TextTouchHandler converts its presses):
	 * such presses and moves go to the table handler.
	 */
	private boolean isPointOnTable(float x, float y) {
		SelectionOverlay state = editor.getFTState();
		// Without a table overlay no touch counts as on a table.
		if (state == null) {
			return false;
		}
		Point2D.Point2 point = new Point2D.Point2();
		// Scales by ZoomController.getZoomFactor, while isInsideAnchor scales by editor.getZoom().
		HitTester.delegateHit(x, y, point, ZoomController.getZoomFactor(editor));
		return state.hitFillHandle(point.x, point.y);
	}

	/** Whether the editor's shape layer holds a selection (ObjectEditor.isObjectSelect). */
	private boolean hasSelectedShape() {
		return editor.getMediator() != null && editor.getMediator().isObjectSelect();
	}

	/**
	 * The handlers table starts empty, so selectHandler and useAutoShapeMouse must run before the
	 * getters return anything.
	 */
	public BaseMouseHandler( emo.text.handler.WpEditView editor ){
		this.editor = editor;
		controller = new MouseState(editor);
	}

	/**
	 * Shapes are pressed and dragged in the word editors' text areas (EditOps.isTextAreaType, the
	 * test the paste and delete paths make before they look at the selected shapes).
	 */
	private static boolean canEditShapes(WpEditView editor) {
		return EditOps.isTextAreaType(editor.getComponentType());
	}

	/**
	 * release Mouse mode so will receive mouse events
	 */
	public void resetMode() {
		activeMode = MODE_NULL;
	}

	/**
	 * Set the active mode
	 */
	public void setActiveMode( byte mode ){
		// A second claim made before a reset is ignored; for example, setActiveMode(3) followed by
		// setActiveMode(1) leaves mode 3.
		if (activeMode == MODE_NULL) {
			activeMode = mode;
		}
	}

	/**
	 * 是否可以使用指定的手势模式
	 * 
	 * @param newMode 手势模式
	 * @return boolean 可以使用返回true
	 */
	protected boolean canUseMode( byte newMode ){
		// Gate for each mode that subclasses can override; this class allows every mode.
		return true;
	}

	/**
	 * 是否跳过鼠标移动事件的默认处理
	 * 
	 * @param event 鼠标事件
	 * @return boolean 跳过返回true
	 */
	protected boolean isEventSkipped( MotionEvent event ){
		// Hook that lets subclasses skip the mouse handler's move processing in handleHover.
		return false;
	}

	/**
	 * 若当前手势模式为oldMode，则清除当前手势模式
	 */
	public void clearActiveMode( byte oldMode ){
		// Clears the mode only when it matches, so clearActiveMode(1) while mode 3 is active
		// leaves mode 3.
		if (activeMode != MODE_NULL && activeMode == oldMode) {
			activeMode = MODE_NULL;
		}
	}


	/**
	 * 判断是否事件已经处理
	 */
	protected boolean releaseIfPending() {
		if (pendingRelease) {
			pendingRelease = false;
			resetMode();
			return true;
		}
		return false;
	}



	/**
	 * 移动鼠标，通知自动图文处理器（如果手势允许）
	 */
	protected boolean handleMoveShape( MotionEvent event ){
		// allowShapeMouse returns true in this class, so here the method returns false at once;
		// only a subclass returning false reaches the shape checks.
		if (allowShapeMouse(event)) {
			return false;
		}
		// Each call to checkShapeHit also updates the editor's shape-mouse flag and the view
		// location.
		if(checkShapeHit(event) == -2) return true;
		if (checkShapeHit(event) >= 0) {//如果鼠标在自动图文上移动
			// Moves over a shape are forwarded only while a shape handler exists and
			// CharStyleCache is not ready.
			if(getAutoShapeMouse() != null && !CharStyleCache.isReady()){
				forwardMove(event);
				return true;
			}
		} else {
			onMoveHook(event);
		}
		return false;
	}

	protected boolean allowShapeMouse( MotionEvent event ){
		return true;
	}

	/**
	 * A release on a shape goes to the shape handler, ends shape mode 3 and clears the
	 * controller's shared flag.
	 */
	protected boolean handleRelease( MotionEvent event ){
		int res = checkShapeHit(event);
		if(res == -2){
			return true;
		}
		if (res >= 0) {
			if (getAutoShapeMouse() != null && canUseMode((byte) 3)) {
				getAutoShapeMouse().mouseReleased(event);
				this.clearActiveMode((byte) 3);
				getController().setSharedFlag(false);
				return true;
			}
		}
		return false;
	}

	/**
	 * event is the first event of the gesture and event1 the current one; the hit test uses the
	 * current one.
	 */
	protected boolean handleDrag( MotionEvent event, MotionEvent event1 ){
		if(checkShapeHit(event1) == -2){
			return true;
		}
		// A shape drag is refused while the touch is on the table handles or an overlay handle is
		// active, so the table keeps resize drags.
		if (checkShapeHit(event1) >= 0 
				&& !isPointOnTable(event1.getX(), event1.getY()) 
				&& !editor.getFTState().isHandleActive()) { //自动图文被激活   
			if (getAutoShapeMouse() != null && canUseMode((byte) 3)) {
				getAutoShapeMouse().mouseDragged(event, event1);
			return true;
			}
		}
		return false;
	}
	
	/**
	 * 鼠标按下操作
	 * 
	 */

	protected boolean handlePress( MotionEvent event, WPShapeMouseEvent sme, int sHit ){
		if (sHit == -2) { //控制点上
			return true;
		}
		
		if (sHit >= 0) { //按在自动图文上
			boolean handled = false;

			// Bit 4 of the application shape mode hides the caret when a shape is pressed.
			if( (MainApp.getShapeMode() & 4) != 0)
				 editor.getCaret().hide();
			
			lastEvent = event;
			if (pressCount < 2) {
				if (sme != null) {
					// Claims shape mode 3 before forwarding the press, and sets the controller's
					// mode to 0.
					setActiveMode((byte) 3);
					sme.mousePressed(event);
					if(getController() != null)
					getController().setMode((byte) 0); 
					pressCount = 0;
					handled = true;
				}
			}
			return handled;
		} else { //未按在自动图文上
			if(alwaysFalse(event, lastEvent)) return false; 
			lastEvent = event;
			WPShapeMediator mediator= editor.getMediator();
			EditorView view = mediator.getView();
			DocumentModel md = editor.getDocument();
			// The paragraph that holds the selection start bounds the search for shapes.
			long startPos = EditOps.getSelectionStartOffset(editor);
			long startParaOffset = EditHelper.getParagraphStart(md, startPos);
			long endParaOffset = EditHelper.getParagraphEnd(md, startPos);
			//在文本框里才有判断
			if( EditOps.isTextAreaType(editor.getComponentType()) && WPEditUtil.hasShapesInRange(md, startParaOffset, endParaOffset) ){
				ShapeObject editObject[];
				// When editing, the edited object counts as the current object; otherwise the
				// first selected object does.
				if (view.isEditing()) {
					editObject = new ShapeObject[1];
					editObject[0] = view.getEditObject();
				} else {
					editObject = GeometryUtil.toShapes(mediator.getSelectedObjectsAndComment(0));
				}
				if (editObject != null && editObject.length > 0 ) {
					ShapeObject so = WPShapeUtil.getSolidObjectByPoint(editor, editor.getMousePoint());
					//判断是文本框还是里面的图文
					if(!EditOps.isSameOrParentObject(so, editObject[0])){
						if(acceptsDrop(event, editObject[0], editor)){
							editor.getMediator().deSelectAll(); 
							editor.getCaret().hide();
						}
					} else {
						
						ShapeObject selectObject[]  = GeometryUtil.toShapes(mediator.getSelectedObjectsAndComment(0));
						ShapeObject lastObj = null;
						if(selectObject != null && selectObject.length > 0){
							// Scans the selection from the end and keeps the last object whose
							// type is not 21.
							for(int i = selectObject.length -1; i>= 0; i--){
								if(selectObject[i].getObjectType() != 21){
									lastObj = selectObject[i];
									break;
								}
							}
						}
						if(view.isEditing() && lastObj !=null && WPShapeUtil.isObjectInEditor(lastObj)){ 
							// Unless the controller is in mode 22 or 23, selection moves from that
							// object to the pressed shape.
							if((controller.getMode() != 22)&&
									(controller.getMode() != 23)){
							so.setSelectable(true);
							lastObj.setSelectable(false);
							editor.getCaret().hide();
							mediator.synchronizeState(new ShapeObject[]{so});
							}
						}else if(view.isEditing()){
							so.setSelectable(true);
							mediator.synchronizeState(so);
						}		
					}
					
				} else {
					// With no current object, the last hit point is turned into an offset, and the
					// caret collapses there only if that offset is in a text box.
					long off = editor.getMouseManager().getController().getState().hitTestLastPoint( false );                                      
					if (WPShapeUtil.getTextBoxByOffset( editor, off ) != null) {
						EditOps.moveCaret( editor, off, off, false );
					}
				}
			} else {
				// Editors of component type 12 drop every shape selection on a press outside
				// shapes.
				if( editor.getComponentType() == 12 ) {
					mediator.deSelectAll(true);
				}

			}
        	
		}
		return false;
	}

	/**
	 * 判断是否接受拖拽已选中自动图文
	 */
	protected boolean acceptsDrop( MotionEvent event,ShapeObject so,WpEditView editor ){
		return true;
	}
    private MouseHandler tableHandler;
    private MouseHandler lineHandler;
	private MouseHandler defaultHandler;
	/**
	 * 根据模式设置鼠标处理句柄
	 * 
	 * @param mode 模式
	 */
	public void selectHandler( byte mode ){
		// Mode 2 and any unlisted mode share defaultHandler, mode 10 gets its own
		// HeaderFooterMouseHandler, and mode 13 a DefaultMouseHandler; each instance is cached and
		// reused, and the chosen one becomes the mouseHandler entry.
		switch (mode) {
		case 2: {
			if (defaultHandler == null) {
				defaultHandler = new HeaderFooterMouseHandler(editor);
			}
			handlers.put("mouseHandler", defaultHandler);
			break;
		}
		case 10: {
			if (lineHandler == null) {
				lineHandler = new HeaderFooterMouseHandler(editor);
			}
			handlers.put("mouseHandler", lineHandler);
			break;
		}
		case 13: {
			if (tableHandler == null) {
				tableHandler = new DefaultMouseHandler(editor);
			}
			handlers.put("mouseHandler", tableHandler);
			break;
		}
		default: {
			if (defaultHandler == null) {
				defaultHandler = new HeaderFooterMouseHandler(editor);
			}
			handlers.put("mouseHandler", defaultHandler);
			break;
		}
		}

	}

	 /**
     * 判断鼠标是否在可调整的编辑区域上
     */
	public boolean handleSelectionHit(View view, MotionEvent event ){
		boolean b = false;
		// Maps the touch to an edit-area code; only the two codes tested below release the
		// highlighter and count as handled.
		long val = emo.wp.model.MUtilities.getEditArea(editor.getUI().computeRange(event.getX(),event.getY(), new boolean[] { true, false }, false));
		if (val != 0
				&& (
					 (val == 3458764513820540928L) 
					 || (val == 4611686018427387904L))
				) {
            editor.getHighlighter().release();
            return true;
        } else {
		return b;}
	}
      
    /**
     * Hook that onPress runs right after it records the press point.
     */
    protected void onTouchHook( MotionEvent event ){

	}
    
    /**
     * @return the controller
     */
    public MouseState getController() {
        return controller;
    }

    /**
     * Creates the table-overlay handler if needed and registers it under freeTableMouse.
     */
    public void useFreeTableMouse(byte flg) {
    	if(freeTableMouse == null)
    		freeTableMouse = new TextTouchHandler(editor);
    	handlers.put("freeTableMouse", freeTableMouse);
    }


    /**
     * Runs for ACTION_UP and for the release half of handleTap. It returns false except when the
     * format-painter path takes the release.
     */
    public boolean onTouchDown(android.view.View view, android.view.MotionEvent event) {
    	boolean isOptimize = false;
    	controller.setMousePoint(new Point( (int)event.getX(), (int)event.getY()));
		controller.setExtended(false);
		// While a field is selected, a swipe leaves the state untouched.
		if (WPEditUtil.isFieldType(editor.getComponentType()) && EditHelper.isFieldSelected()) //域选中状态下滑动屏幕，不需要切换成edit模式 
			return isOptimize;
    	onBeforeTouch( event );
    	if (releaseIfPending()) return isOptimize;
    	
    	// A release while pending becomes a hover, but only after a drag has set pressPending.
    	if (pending) {
    		if (pressPending) {
    			pending = false;
    			pressPending = false;
    			handleHover(view, event);
    		}
    		return isOptimize;	
    	}
	
    	if (editor.isEnabled()) {
			// In free-table mode the release belongs to the overlay; protect mode 3 stops release
			// handling after the drag flag is cleared.
			if(EditHelper.isFreeTableMode(editor)){
				getFreeTableMouse().onTouchUp(view, event);
				return isOptimize;
			}else{
				getController().setDragging(false);
				if(ProtectUtil.getProtectMode(editor.getDocument()) == 3){
					return isOptimize;
				}
			}
    		// The shape handler gets the release first, then the table overlay via
    		// tryFormatPainter, and then the plain handler's onMouseDown.
    		if(!editor.isShapeDisabled() && handleRelease(event)){
    			return isOptimize;
    		}else{
    			if(tryFormatPainter( view, event)) return true;

    			if ( canUseMode( (byte) 1 ) && !isCursorInEditor(event)) {		
					getMouseHandler().onMouseDown(view, event);
	    			clearActiveMode( (byte) 1);
	    		}

    			// Resets the mode, turns the controller's enabled state off and back on, and
    			// clears its shared-active flag.
    			resetMode();
    			controller.setEnabled(false);
    		controller.setEnabled(true);
    		controller.setSharedActive(false);
    		}
    	
    	}
    	return isOptimize;
    }

    /**
     * When applicationType is not 1 and MouseState is active, the method does nothing. Otherwise,
     * during a cell or table selection it gives the release to the overlay, turns off
     * format-painter mode and returns true.
     */
    protected boolean tryFormatPainter(View view, MotionEvent event){
    	if(MainApp.applicationType != 1){
    		if (MouseState.isActive()) return false;
    	}
    	if(editor.getFTState().isCellSelection() || editor.getFTState().isTableSelection()){
    		boolean flag =  editor.getFTState().getEditType() == 22 || 
    				editor.getFTState().getEditType() == 23? true: false;
    		// 无论是否位于表格尺寸调整区域都交给表格处理
    		if(!flag || flag){
    			getFreeTableMouse().onTouchUp(view, event);
    			if(editor.getWordInfo().getLength() > 0 && ProtectUtil.canEditView(editor)){
    		    }
    			
    			if(editor.getMediator().getFormatPainterMode() > 0){
    				editor.getMediator().setFormatPainterMode(0);
    			}
    			return true;
    		}
    	}
    	return false;
    }

    /**
     * event is the first event of the gesture and event2 the current one; the action of event2
     * selects the branch.
     */
    public boolean onTouchEvent(android.view.View view, android.view.MotionEvent event, android.view.MotionEvent event2) {
  
    	boolean flag = true;
    	if(editor.getUndoManager() != null){
    	    	editor.getUndoManager().editBreak();
    	    }	
    	
    	final boolean isTextArea = EditOps.isTextAreaType(editor.getComponentType());
    	// Whether a shape of the editor is selected (its mediator's selection state).
    	final boolean hasShape   = hasSelectedShape();
    	int pointerType = event.getToolType(0);
    	int buttonState = event.getButtonState();
    	switch (event2.getAction()) {
    	case MotionEvent.ACTION_DOWN: {
    		// Records the press as the last hit point for the later hit tests.
    		getController().getState().setLastHit(new Point( (int)event2.getX(), (int)event2.getY()), false);		
    		if(!hasShape ){
	    		CopyPasteDialog.closeCopyPasteInstance();
    		}
    		// Read as (text area and not on the table) or a presentation editor.
    		if (isTextArea
    				&& !isPointOnTable(event2.getX(), event2.getY())
    				|| ContentTypes.isPresentation(editor.getComponentType()) ){
				Point2D.Point2 p = new Point2D.Point2( event2.getX(), event2.getY() );
				float zoom = ZoomController.getZoomFactor( editor );
				Point2D.Point2 tempPoint = new Point2D.Point2();
				HitTester.delegateHit( p.x, p.y, tempPoint, zoom );
				int cursorType = HitTester.getTableHitType( editor, tempPoint, editor.getFTState() );	
				
				// A press on a selection handle outside the table resize types 22 and 23, with no
				// write flag, starts a handle drag and skips onPress.
				if(cursorType != 23 && 
						cursorType != 22 && 
						!editor.isWriteFlagSet() && 
						editor.getHighlighter().hitTestHandles( event2.getX(), event2.getY(), false ) ){
					adjustingDrag = true; 
					return flag;
				}
    		}
			
    		downX = event2.getX(); //记录鼠标press点，在drag中判断上下左右拖动
			downY = event2.getY();
		
    		onPress(view, event2);
    		editor.setDoubleClick(false);
    		// blocked is set only for component type 0 with a collapsed selection, no selected
    		// objects, and a finger or a button other than the secondary one.
    		if((editor.getComponentType())==0
    				&& editor.getSelectionStart()==editor.getSelectionEnd() 
    				&& (editor.getMediator().getSelectedObjects() == null || editor.getMediator().getSelectedObjects().length <= 0) //验证是否选中了文本框
    				&& (pointerType==MotionEvent.TOOL_TYPE_FINGER || buttonState!=MotionEvent.BUTTON_SECONDARY)
    	){
    			blocked = true;
    		}else{
    	    	blocked = false;
    		}
		    
			
    		break;
    	}
    	case MotionEvent.ACTION_UP: {
    		// After a shape gesture in a text area that is not moving or text-editing, the view is
    		// repainted.
    		if(isTextArea && hasShape && !editor.isMoving() && !editor.getMediator().getView().isEditing()){
    			editor.repaintView();
    		}
    		// Shows the text copy/paste menu for a plain text selection made with no ink mark, no
    		// shape and no table overlay editing.
    		if(!editor.getMediator().getView().isInkMark() && !hasShape && editor.hasTextSelection()
    				// not a cell or table selection of the table overlay (those have their own menu)
    				&& !EditHelper.isFreeTableMode(editor)
    				&& editor.getFTState() != null && !editor.getFTState().isEditing()){
    			editor.getWManager().show3(event2, CopyPasteMenu.MODE_TEXT);
    		}
    		// A release the shape handler consumes skips the general release handling below.
    		if(hasShape && handleShapeRelease(view, event2)) break;
    		flag = onTouchDown(view, event2);
    		// a touch that made a selection under a pen format (write flag) applies that format to it
    		if(editor.isWriteFlagSet()){
    			editor.getActionManager().onTail(editor);
    		}
    		// Each release that reaches this point ends any handle drag started on ACTION_DOWN.
    		adjustingDrag = false;
    		break;
    	}
    	case MotionEvent.ACTION_MOVE: {
			
			// With the magnifier on, an empty selection is restarted at the finger; the magnifier
			// follows it, and without a selection the move ends there.
			if (editor.isMagnifier() && isTextArea) {
				if(!editor.hasTextSelection()){
					onPress(view, event2);
				}
				MagnifierPopup.attach( editor ).moveTo( (int)event2.getX(), (int)event2.getY() );
				if(!editor.hasTextSelection()) break;
			}
			SelectionOverlay state = editor.getFTState();
			int cursorType = state.getEditType();	
			// Table selections and the resize types 22 and 23 send moves to the table overlay.
			if (state.isTableSelection() || cursorType == 23 ||
					cursorType == 22){
				flag = handleCaretTap(view, event2);
				break;	
			}
			// In a text area with nothing selected, no pen or marking mode, and the caret not in a
			// text box, a move has nothing to drag.
			if (!editor.hasTextSelection() && !editor.isSelectStatus() && !editor.isWriteFlagSet()
					&& !hasShape && !editor.getMediator().getView().isInkMark() &&!editor.getMediator().getMarkRubberMode() && isTextArea 
					&& !EditOps.isTextBoxOffset(editor.getCaret().getOffset())) break;
			editor.setSelect(true);
			// With a shape selected, the move is ignored when layout is unfinished before the
			// selected object's offset, or when a single finger has moved at most one pixel from
			// the press.
			if(hasShape && isTextArea && (!editor.isOffFinishLayout() &&
					editor.getLayoutEndOffset()<=editor.getSelectObjectOffset()
					|| event2.getPointerCount()==1 && Math.abs(event2.getX()-downX) <=1 && Math.abs(event2.getY()-downY)<=1) ){
				break;
			}
			long offset = editor.getSelectionStart();
			// y2 becomes the top of the line holding the selection start, or stays the touch y if
			// that node is not laid out.
			PageLayout layout = (PageLayout)TextLayout.getNodeAt(editor, offset);
			float y2 = event2.getY();
			if(layout!=null ){
				FloatRectangle rectangle = new FloatRectangle();
				layout.getBoundsAt(offset, false, rectangle);	
				y2 = rectangle.top;
			}
			if (adjustingDrag) { 
				// A handle drag lifts the point 40 pixels while it stays below that line top; for
				// example, y=300 with top 250 becomes 260, but y=280 stays 280 because 240 is not
				// below 250.
				if (event2.getY() - 40 > y2) {
					event2.setLocation(event2.getX(), event2.getY() - 40);
				} else {
					event2.setLocation(event2.getX(), event2.getY());
				}
			}
			flag = onDragMove(view,event, event2);
    		break;
		}
    	default:
    		break;

		}
    	return flag;
    }

	/**
	 * True from a press on a selection handle until the next release that reaches onTouchDown.
	 */
	boolean adjustingDrag = false;
	boolean blocked = false;

	/**
	 * Tries, in order: the free-table overlay, protect mode 3 (consumed), a shape drag (only
	 * without a text selection or outside text areas), an overlay move, and finally the plain
	 * handler's drag unless isCursorInEditor holds.
	 */
	public boolean onDragMove(View view, MotionEvent event, MotionEvent event2) {
		boolean flag = false;
		final boolean isTextArea = EditOps.isTextAreaType(editor.getComponentType());
		controller.setMousePoint(new Point( (int)event2.getX(), (int)event2.getY()));
		if (!WPEditUtil.isFieldType(editor.getComponentType()) || !EditHelper.isFieldSelected()) {
			// Marks that a drag happened, which lets a pending release become a hover.
			pressPending = true;
			if (!pending && editor.isEnabled()) {
				if (EditHelper.isFreeTableMode(editor)) {
					getFreeTableMouse().onTouchMove(view, event2);
					flag = true;
				} else {
					getController().setDragging(true);
					if (ProtectUtil.getProtectMode(editor.getDocument()) == 3) {
						flag = true;
					} else if (!editor.isShapeDisabled() && (!editor.hasTextSelection() || !isTextArea) && handleDrag(event, event2)) {
						flag = true;
					} else if (handleCaretTap(view, event2)) {
						flag = true;
					} else if (!isCursorInEditor(event2)) {
						getMouseHandler().onMouseDrag(event2);
						flag = true;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 松开时交给自动图文处理
	 */
	public boolean handleShapeRelease(View view, MotionEvent event) {
		// With shapes disabled the result stays true, so onTouchEvent skips onTouchDown for that
		// release.
		boolean flag = true;
		if (!editor.isShapeDisabled()) {
			WPShapeMouseEvent sme = getAutoShapeMouse();
			if (sme != null && sme.mouseUp(view, event)) {
				// After the shape handler takes the release, the text highlighter is dropped while
				// a shape stays selected and its text is not being edited.
				if (hasSelectedShape() && editor.getMediator() != null && !editor.getMediator().getView().isEditing()) {
					editor.getHighlighter().release();
				}
			} else {
				flag = false;
			}
		}
		return flag;
	}
	

	/**
     * 获取自动图文鼠标
     */
	public WPShapeMouseEvent getAutoShapeMouse() {
		// null until useAutoShapeMouse has run.
		return (WPShapeMouseEvent)handlers.get("autoShapeMouse");
	}

    /**
     * 获取当前鼠标处理句柄
     */
    public MouseHandler getMouseHandler() {
    	// null until selectHandler has run.
    	return (MouseHandler) handlers.get("mouseHandler");
    }
    
    /**
     * 使用自图文处理
     */
    public void useAutoShapeMouse(byte type){
    	// The shape handler is created once, on the mediator's view, after that view is bound to
    	// this editor.
    	if (shapeMouse == null) {
    		WPShapeView view = ((WPShapeView)editor.getMediator().getView());
    		view.setComponent(editor);
    		shapeMouse = new emo.wp.funcs.wpshape.WPShapeMouseEvent(view);
    	}
    	handlers.put("autoShapeMouse", shapeMouse);
    }



	/**
	 * Returns -1 in non-text-area editors, or when the document has no type-2 handler and the
	 * editor disallows shape editing. Otherwise it binds the shape view to this editor and returns
	 * the shape handler's hit code.
	 */
	public int checkShapeHit( MotionEvent event ){
		if (! canEditShapes(editor)) {
			editor.setShapeMouseFlag(false);
			return -1;
		}
		boolean hasHandler = WPEditUtil.hasHandler(2, editor.getDocument());
		if (!hasHandler && ! editor.allowsShapeEdit()) {
			editor.setShapeMouseFlag(false);
			return -1;
		}
		WPShapeMediator med = editor.getMediator();
		WPShapeView view = med.getView(editor);
		med.registerView(view);        
        view.setComponent(editor);
        WPShapeMouseEvent sme = getAutoShapeMouse(); 
        if (sme != null) {
        	sme.setComponent(editor); 
        }
        int result = 0; 
		if (sme != null) {
			// For component type 12, the view location is set to the edited shape's text bounds
			// scaled by zoom; for example, zoom 2 with a rect at (10, 20) gives (20, 40).
			if(editor.getComponentType() == 12) {
				EditorView altView = MainApp.getActiveMediator().getView();           	
				if(altView != null){
	        		ShapeObject shape = altView.getEditObject();
	        		if(shape != null){
	        			FloatRectangle rect = ObjectFactory.getTextFactory();  	
	        			rect = ((ShapeTextObject)shape.getContent()).ensureEditState().getBounds(rect);
	        			if(rect != null){
	        				float zoom = editor.getZoom();
	        				pointBuffer.setLocation( rect.getX() * zoom, zoom * rect.getY() );
	        				view.setViewLocation(pointBuffer);
	        				med.setMouseInEditor(true);
	        			
	        				rect.reset();
	        			}
	        		}
            	}
			} else {
				// In edit mode 1, the same location update happens only when the mouse is inside
				// the edited shape's real edit rectangle.
				if (view.getEditMode() == 1) {
					boolean containsMouse = WPShapeUtil.getRealEditRect(editor, view.getEditObject(), editor.getMousePoint()).contains(editor.getMousePoint());
					if (containsMouse) {
						ShapeObject so = view.getEditObject();
						FloatRectangle rect = ObjectFactory.getTextFactory();  	
	        			rect = ((ShapeTextObject)so.getContent()).ensureEditState().getBounds(rect);
	        			float zoom = editor.getZoom();
	        			pointBuffer.setLocation( rect.getX() * zoom, zoom * rect.getY() );
	        			rect.reset();
	        			view.setViewLocation(pointBuffer);
	        			med.setMouseInEditor(true);
					}
				}
			}
			int shapeMode = MainApp.getShapeMode();
			// 以下状态不检测自动图文命中
			if ( ((shapeMode & 1) != 0)
					|| ((shapeMode & 4) != 0 && !med.isMouseInEditor())
					|| (view.isInkMark())
					|| (view.isNeedInsertLink())
					|| med.getMarkRubberMode()
					|| (sme.getCurrentHyperlinkObject() != null && !(view.isEditing()))
					) {
				editor.setShapeMouseFlag(true); 
			} else {
				result = sme.isInWPShape(event);
				editor.setShapeMouseFlag(result >= 0);
			}
		}
        else {
        	editor.setShapeMouseFlag(false);
        	result = -1;
        }
		return result;
	}

    /**
     * Hook that forwards a move over a shape to the shape handler; subclasses can override it.
     */
    protected void forwardMove( MotionEvent event ){
        getAutoShapeMouse().mouseMoved(event);
    }

    /**
     * Hook for moves that are not over a shape.
     */
    protected void onMoveHook( MotionEvent event ){}

    public void handleHover(android.view.View view, android.view.MotionEvent event ){
    	controller.setMousePoint(new Point( (int)event.getX(), (int)event.getY()));
        	// 注释类型直接交给鼠标处理句柄
        	if(EditOps.isNoteType(editor.getComponentType())){
        		getMouseHandler().onMouseMove(event);
        		return;
        	}
            // Skipped while pending or while a field is selected; the shape layer gets the move
            // before the mouse handler.
            if (!pending && !(WPEditUtil.isFieldType(editor.getComponentType()) && EditHelper.isFieldSelected())) {
            	editor.getMouseManager().getController().setMousePoint(editor.getMousePoint());
                if (!editor.isShapeDisabled() && handleMoveShape(event)) {
                    return;
                }
                if (!isEventSkipped( event )) {
                    getMouseHandler().onMouseMove(event);
                }

            }
    }

	/**
	 * Hook that runs at the start of release handling, after the field-selection check.
	 */
	protected void onBeforeTouch( MotionEvent event ){}
	
	protected boolean handleEditHit(final View view, final MotionEvent event) {
		boolean b = false;
		if(MainApp.applicationType != 1){
    		if (MouseState.isActive()) return b;
		}
		// alwaysTrue returns true, so every press reaches the overlay unless MouseState is active
		// outside applicationType 1. It counts as handled only when it leaves a cell or table
		// selection.
		if(isPointOnTable(event.getX(), event.getY()) || alwaysTrue(event)) {
			getFreeTableMouse().onTouchDown(view, event);
			if(editor.getFTState().isCellSelection() || editor.getFTState().isTableSelection()){
				b = true;
			}
		}
	
		return b;
	}
	
    private boolean handleCaretTap(View view, MotionEvent event ){
    	boolean flag = false;
    	if(MainApp.applicationType != 1){
    		if (MouseState.isActive()) return flag;
		}
    	// Same rule as handleEditHit, applied to moves.
    	if(isPointOnTable(event.getX(), event.getY()) || alwaysTrue(event)) {
    		getFreeTableMouse().onTouchMove(view, event);
    		if(editor.getFTState().isCellSelection() || editor.getFTState().isTableSelection()){
    			flag = true;
    		}
    	}
    	return flag;
    }
    
    /**
     * A whole tap at the event's point (the sheet's cell editor gets taps this way): the press,
     * then the release handling onTouchEvent runs for ACTION_UP (onTouchDown).
     */
    public boolean handleTap(View view, MotionEvent event) {
        onPress(view, event);
        return onTouchDown(view, event);
    }

    /**
     * Records the mouse and start points and runs onTouchHook. It then tries, in order, the
     * free-table overlay, the shape layer, the table overlay, the edit-area hit and the plain
     * handler.
     */
    public boolean onPress(View view, MotionEvent event ) {
        boolean b = false;
		controller.setMousePoint(new Point( (int)event.getX(), (int)event.getY()));
		controller.setStartPoint(new Point((int)event.getX(), (int)event.getY()));
		controller.setMarked(false);
        onTouchHook(event);
        
        WPShapeMouseEvent autoShapeMouse = getAutoShapeMouse();
        // While a shape is being dragged outside a cell selection, the press changes nothing else,
        // and the pending flags are left as they were.
        if ((autoShapeMouse != null) && (autoShapeMouse.isDragging) && !editor.getFTState().isCellSelection()) 
        	return b;

        pending = false; 
        pressPending = false;
        EditHelper.resetFieldState();
        // A leftover mode 5 is cleared so a new mode can be claimed.
        if (activeMode == 5) 
        	clearActiveMode((byte) 5);

       	if(!editor.isEditable() || !editor.isEnabled() ) return b;
  
       	if(EditHelper.isFreeTableMode(editor)){
       		getFreeTableMouse().onTouchDown(view, event);
       		b = true;
       	}else{
            // Protect mode 3 deselects shapes, gives the press to the mouse handler and claims
            // mode 1, then goes on with the checks below.
            if(ProtectUtil.getProtectMode(editor.getDocument()) == 3){
            	editor.getMediator().deSelectAll();
            	getMouseHandler().onMouseUp(view, event);
            	setActiveMode((byte) 1);
            }
           	pressCount = 0;

    		if (!editor.isShapeDisabled() && isShapeHit(event)) {
        		b = true;
        	} else {
				if (handleEditHit(view, event)) {
					b = true;
				} else {
					if(handleSelectionHit( view, event )){
						b = true;
					}else {
						// The plain handler gets the press and claims mode 1 only when
						// isCursorInEditor is false.
						if( !isCursorInEditor(event)){
							getMouseHandler().onMouseUp(view, event);
							setActiveMode((byte) 1);
						}
					}
					
				}
        	}
       	}
		return b;
    }

    /**
     * 释放资源
     */
    public void dispose(){
    	// Releases every handler and the controller; afterwards the editor, the handlers table and
    	// the point buffer are null.
    	editor = null;
    	if(null != controller) {
    		controller.release();
    		controller = null;
    	}
        if (null != defaultHandler) {
           defaultHandler.release();
           defaultHandler = null;
        }
        if (null != insertHandler) {
        	insertHandler.release(); 
        	insertHandler = null;
        }
        if (null != lineHandler) {
        	lineHandler.release();
        	lineHandler = null;
        }
        if (null != imageHandler) {
        	imageHandler.release();
        	imageHandler = null;
        }
        
        if (null != freeTableMouse) {
        	freeTableMouse.reset();
        	freeTableMouse = null;
        }
        if (null != shapeMouse) {
    		shapeMouse.dispose();
    		shapeMouse = null;
    	}
        if(tableHandler != null){
        	tableHandler.release();
        	tableHandler = null;
        } 
        handlers = null; 
        pointBuffer = null;
    }
	 
	/**
	 * Creates the overlay handler on first use without registering it in the handlers table.
	 */
	public TextTouchHandler getFreeTableMouse() {
		if(freeTableMouse == null)
    		freeTableMouse = new TextTouchHandler(editor);
		return freeTableMouse;
	}
	
	public void setBlocked(boolean blocked) {
		// Lets callers set the flag that ACTION_DOWN otherwise computes.
		this.blocked = blocked;
	}

}
