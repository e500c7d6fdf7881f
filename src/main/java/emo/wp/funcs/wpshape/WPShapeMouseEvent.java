/*
 * Adapts the shared shape touch handling to the word-processing view. isInWPShape classifies a
 * touch against the hit shape: -1 means select the shape or its handle, 0 means place text inside
 * it, and -2 means move the handle. The classification follows the document's protection mode,
 * hyperlink fields, the text selection and the paragraph layout. The mouse methods pass press,
 * drag and release to the superclass onTouchDown, onTouchMove and onTouchUp, adding ink page
 * checks, view-location updates and auto-scroll. processInkMark draws or erases ink strokes across
 * a press (0), move (1) and release (3) sequence, keeping stroke state in fields between calls.
 */
package emo.wp.funcs.wpshape;

import android.view.MotionEvent;
import android.view.View;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.hit.EditView;
import emo.hit.EditorView;
import emo.hit.ObjectContainer;
import emo.hit.ShapeTouchHandler;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.CurvePath;
import emo.draw.shape.ShapeGroup;
import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.hit.editor.ObjectEditor;
import app.text.warp.ShapeUtils;
import app.text.warp.ShapeEditor.GroupingEdit;
import emo.main.MainApp;
import emo.resource.comment.ResourceIds;
import emo.resource.values.strings.StringResources;
import emo.sheet.SheetData2;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.EditHelper;
import emo.wp.action.EditOps;
import emo.wp.action.ProtectUtil;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.field2.FieldHandler;
import emo.wp.layout.LayoutUnit;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.MUtilities;

import unnamed.Bounds;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * 文字环境下的鼠标事件处理
 *
 */
public class WPShapeMouseEvent extends ShapeTouchHandler {

    /**
     * Set to true by mouseDragged when the shape mode is 1, and cleared by mouseReleased before
     * the release reaches the superclass.
     */
    private boolean isInsert;

    public WPShapeMouseEvent(EditorView view) {
        super(view);
    }

    // 计算靠近可视区域边缘时的滚动步长（计算结果未被使用）
    private void autoScrollContent(Point point, WpEditView word) {
        int stepY = 20;
        Rectangle visibleRect = word.getVisibleRect();
        int stepX;
        // Example: with visibleRect.x 100 and point.x 110 the point is inside the left margin, so
        // stepX becomes -20 unless the rectangle already starts at x 0.
        if (point.x < visibleRect.x + 20) {
            if (visibleRect.x <= 0) {
                return;
            }
            stepX = -20;
        } else if (point.x > visibleRect.x + visibleRect.width - 20) {
            if (visibleRect.x + visibleRect.width >= word.getWidth()) {
                return;
            }
            stepX = 20;
        } else {
            stepX = 0;
        }
        if (point.y < visibleRect.y + 20) {
            if (visibleRect.y > 0) {
                stepY = -20;
            }
        } else if (point.y > visibleRect.y + visibleRect.height - 20) {
            if (visibleRect.y + visibleRect.height >= word.getHeight()) {}
        } else {
            stepY = 0;
        }
    }
    
    public boolean isInsertMode(){
        return isInsert;
    }
    
    public void setInsertMode(boolean isInsert){
        this.isInsert = isInsert;
    }
    
    /**
     * Replaces the inherited view that the other handlers read through shapeView to reach the
     * mediator, editor and component.
     */
    public void setView(EditorView view){
        shapeView = view;
    }
    
    public void setComponent(WpEditView word){
        component = word;
    }
    
    @Override
    public boolean canStopEdit(ShapeObject currentObj) {
        // Maps the shape's anchor through getCountP to a document position and then to an edit
        // area. Editing may stop unless the area equals that one constant. With no editor or no
        // shape, the answer is true.
        WpEditView word = (WpEditView)shapeView.getEditor();
        if (word != null && currentObj != null) {
            DocumentModel model = word.getDocument();
            long pos = model.getPosition(currentObj.getCountP());
            long editNumber = MUtilities.getEditArea(pos);
            return editNumber != 5764607523034234880L;
        } else {
            return true;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }
    
    /**
     * 判断页眉页脚的锚点是否被选中，是返回true
     */
    public boolean isInAnchor(Point mouse,WpEditView word){
        return false;
    } 
        
    /**
     * 判断形状是否在拖动过程中不同页面，，是返回true
     */
    @Override
    public boolean isInDiffrentPage(ShapeGroup shape,Point point){
        // Divides the view point by the zoom to get model coordinates; for example, (300, 600) at
        // zoom 1.5 gives (200, 400). It then compares the layout item at that point with the item
        // that holds the shape's anchor position, and different items mean different pages.
        WpEditView word = (WpEditView) shapeView.getComponent();
        DocumentModel model = word.getDocument();
        long pos = model.getPosition(shape.getCountP());
        float scale = word.getZoom();
        return TextLayout.getIndexAtPoint((int) ((point.x) / scale), (int) ((point.y) / scale), word)
                != TextLayout.getItemIndex(pos, false, word);
    } 
        
    /**
     * 是处于文字环境，返回true
     */
    @Override
    public boolean isInText(){
        // Returns true only for a single non-null selected shape whose mode byte E is 6.
        ShapeObject[] selObject = shapeView.getMediator().getSelectedObjects();
        if (selObject != null && selObject.length == 1 && selObject[0] != null && 
        		selObject[0].getModeByteE() == 6) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 判断鼠标位置与形状的包含关系
     * -1:可以选中对象或对象句柄
     * 0: 在对象内，可以直接插入文本
     * -2：移动形状句柄 
     */
    public int isInWPShape(MotionEvent mouse){
        // Passes check as true, so the protection-mode rules below apply.
        return isInWPShape(mouse,true);
    }
    
    /**
     * 判断鼠标位置与形状的包含关系
     * 
     * 
     * @param mouse
     * @param check 是否检查形状的可编辑性
     * @return -1:可以选中对象或对象句柄
     *          0: 在对象内，可以直接插入文本
     *        -2：移动形状句柄 
     */
    public int isInWPShape(MotionEvent mouse, boolean check){
        WpEditView word = ((WPShapeMediator) shapeView.getMediator()).getWord();
        int containValue = 0;
        // While an anchor is being dragged, the whole test is skipped and 0 comes back.
        if (!isDragAnchor && !isInAnchor(word.getMousePoint(),word)) {
            // The hit state is recomputed only on down, up and cancel events. Move events reuse
            // the state from the last such event, so the result stays stable for the whole
            // gesture.
            if(mouse.getAction()==MotionEvent.ACTION_DOWN || mouse.getAction()==MotionEvent.ACTION_UP || mouse.getAction()==MotionEvent.ACTION_CANCEL) {
                containState = getContainState(word.getMousePoint());
            }
            if (containState != null) {
                ShapeObject currentObj = containState.getPrimary();
                int ptn = ProtectUtil.getProtectMode(word.getDocument());
                // Protection mode 2 forces selection for every hit.
                if (check && ptn == 2) {
                    return -1;
                }
                // Under protection modes 4 and 6, a shape inside a group that holds no text
                // content is tested as its group.
                if (check && (ptn == 4 || ptn == 6) && currentObj != null) {
                    // 内部编辑
                    if (currentObj.getCellTargetShape() instanceof ShapeGroup
                            && !(currentObj.getContent() instanceof ShapeTextObject)) {
                        currentObj = (ShapeObject) currentObj.getCellTargetShape();
                    }
                    long pos = WPShapeUtil.getShapeOffset(word.getDocument(), currentObj);
                    // A non-editable position yields a handle move (-2) for shape types 7 and 18.
                    // Any other type drops its handle index and is selected.
                    if (!ProtectUtil.canEditAt(word, pos, true)) {
                    	if (currentObj.getShapeType() == 7 || currentObj.getShapeType() == 18)
                    		return -2;
                    	else{
                    		containState.setIndex(-1);
                    		return -1;
                    	}
                    }
                    int index = containState.getIndex();
                    // A size handle hit on a non-group shape becomes a plain selection. A group
                    // keeps the hit but with index 13 instead.
                    if (0 <= index && index <= 7 || index == 10) { // 8个大小句柄
                        if (!(currentObj instanceof ShapeGroup)) {
                        	containState.setIndex(-1);
                            return -1;
                        } else {
                        	containState.setIndex(13);
                        }
                    }
                    // Set when a text-holding shape sits inside a group; such a shape is treated
                    // as fillable even when its mode byte E is not 6.
                    boolean hasFillarea = false;
                    if (currentObj.getCellTargetShape() instanceof ShapeGroup
                            && currentObj.getContent() instanceof ShapeTextObject) {
                        hasFillarea = true;
                    }
                    if (currentObj.getModeByteE() != 6 && !hasFillarea) {
                        // 非浮动文本时可直接选中
                    	containState.setIndex(-1);
                        return -1;
                    }
                    // For a fillable shape, index 14 means the frame is being dragged, so it is
                    // selected rather than edited.
                    if (hasFillarea && index == 14) {
                    	containState.setIndex(-1);
                        return -1; // 拖动文本框时选中，而修改文本时不选中
                    }
                }
                if (currentObj != null) {// 找到形状对象
                    // Only consulted when the document has handler 4. A hyperlink field at the
                    // shape's position selects the shape when the shape has no outline.
                    if (word.getDocument().existHandler(4)) {
	                    FieldHandler fieldMgr = ((FieldHandler)word.getDocument().getHandler(4));
		    			long curPos = word.getDocument().getPosition(currentObj.getCountP());
			            if (fieldMgr.findFieldForEdit(curPos, true) != null)
			            {
			            	if (fieldMgr.isHyperlinkField(curPos) && !currentObj.hasOutline())
			            	{
			            		containState.setIndex(-1);
			            		return -1;
			            	}
			            }
                    }
                    
                    int shapetype = currentObj.getShapeType();
                    // When draggedIndex is 100, the remaining tests are skipped and 0 is returned.
                    if (draggedIndex != 100) {
                        if(shapeView.isEditing() && ((EditView)shapeView).getEditObject().equals(currentObj) && // 纸签的删除按钮不可选不可插入
                                containState.getIndex() == 15)
                            return -1;
                        // For mode byte E 4, a size handle hit returns 0. Otherwise a layout node
                        // hit at the model point means selection (-1) and no node means insertion
                        // (0). A failing lookup falls back to -1.
                        if (currentObj.getModeByteE() == 4){
                            if ((containState.getIndex()>=0 && containState.getIndex()<8 ) 
                                || containState.getIndex()==10){
                                return 0;
                            }
                            try {
                                float scale = word.getZoom();
                                if (TextLayout.findHitNode(word, mouse.getX() / scale, mouse.getY() / scale, true, true, true, false) != null){
                                	containState.setIndex(-1);
                                    return -1;
                                }
                                else{
                                    return 0;
                                }
                            } catch (Exception e) {
                                return -1;
                            }
                        }
                        // Applies when the text selection is not a single position of kind 1. A
                        // mode 6 shape inside the selected area and of one of the listed types is
                        // then selected.
                        if ((currentObj.getModeByteE() == 6) && word.getSelectionArray() != null
                            && ((word.getSelectionArray()[0] != 1) || ((word.getSelectionEnd() - word.getSelectionStart()) != 1))) {
                            if (WPShapeUtil.isInSelectedArea(word, currentObj)) {
                                if (shapetype == 0
                                    || shapetype == 2
                                    || shapetype == 3
                                    || shapetype == 5
                                    || shapetype == 6
                                    || shapetype == 14
                                    || shapetype == 8) {
                                    return -1;
                                }
                            }
                        }
                        // 如果是有底图的文本，操作点的区域可以插入
                        if (currentObj.getModeByteE() == 6 && WPShapeUtil.canConsiderAsPic(currentObj)
                            && ((containState.getIndex() < 0 || containState.getIndex() > 7)&&containState.getIndex()!=10 )) {
                            float scale = word.getZoom();
                            return isInWPShapeForInText(mouse.getX() / scale, mouse.getY() / scale, currentObj,word);
                        }
                    }
                    // Still 0 here, so a shape that passed every test accepts text insertion.
                    return containValue;
                }
            }
            // Reached when nothing was hit or the hit state has no primary shape.
            containValue = -1;
        }
        return containValue;
    }
    
    /**
     * Evaluated right after the superclass constructor returns, so it holds the view location at
     * construction. mousePressed overwrites it with each ink press point.
     */
    private Point2D lastInkPoint= shapeView.getViewLocation();
    
    /**
     * 判断鼠标位置与形状的包含关系，用于文字环境下
     * @return -1:可以选中对象或对象句柄
     *          0: 在对象内，可以直接插入文本
     */
    public int isInWPShapeForInText(float mousex,float mousey,ShapeObject currentObj, final WpEditView word){
        // The result stays 0 unless the paragraph's line-space type is 4 and a layout run exists.
        // In that case the shape's render bounds shrink to a strip as wide or tall as the run, and
        // points outside the strip are rejected.
        int contain = 0;
        float scale = word.getZoom();
        // The mouse value is already in model units, so the view location is divided by the zoom
        // before subtracting. For example, mouse x 200 with view x 90 at zoom 1.5 gives sx 200 -
        // 60 = 140.
        float sx = (float) (mousex - shapeView.getViewLocation().getX() / scale);
        float sy = (float) (mousey - shapeView.getViewLocation().getY() / scale);
        DocumentModel doc = word.getDocument();
        long pos = WPShapeUtil.getShapeOffset(doc, currentObj);
		AttrStyleManager attrStyleMgr = doc.getAttributeStyleManager();
        int dir = attrStyleMgr.getTextDirection(doc.getSection(pos));
        if(doc.getParagraph(pos) != null){
            TextAttributes parsettr = doc.getParagraph(pos).getAttributes();
            int chineseAlign = attrStyleMgr.getChineseAlignType(parsettr);
            TextRun node = TextLayout.layoutRun(word, pos, true);
            if((attrStyleMgr.getParaLineSpaceType(parsettr)==4)){
                if(node != null){
                    int format = node.getFormat();
                    Bounds.Insets2 textRegion = new Bounds.Insets2();
                    Bounds.Insets2 shapeRegion = currentObj.getRenderBounds();
                    float nodeSize;
                    // Formats other than 0 and 1 use the kind-0 descent as the width of a vertical
                    // strip. Formats 0 and 1 use the kind-1 descent as the height of a horizontal
                    // strip. If the shape is not larger than that size, 0 is returned.
                    if(format != 0 && format != 1){
                        nodeSize = node.getDescentOf((byte) 0);
                        if((float)shapeRegion.getWidth() > nodeSize){
                            float textHeight = (float)shapeRegion.getY();
                            // The strip's x follows the Chinese alignment type and the section
                            // text direction. Example: alignment 1, shape x 10, width 100 and size
                            // 40 place the strip at 10 + (100 - 40) / 2 = 40.
                            float textWidth = chineseAlign ==0 ? (dir == 2?(float)shapeRegion.getX():((float)shapeRegion.getX()+(float)shapeRegion.getWidth()-(float)nodeSize)) :
                                             chineseAlign ==1 ? (float) shapeRegion.getX()+((float)shapeRegion.getWidth()-(float)nodeSize)/2:
                                             chineseAlign ==2 || chineseAlign ==3 ? (dir == 2?(float)shapeRegion.getX()+(float)shapeRegion.getWidth()-(float)nodeSize:(float)shapeRegion.getX()) :
                                             dir == 1 ? (float)shapeRegion.getX()+((float)shapeRegion.getWidth()-(float)nodeSize)/2:
                                             dir == 2 ? (float)shapeRegion.getX()+(float)shapeRegion.getWidth()-(float)nodeSize : (float)shapeRegion.getX();
                            textRegion.setRect(textWidth,textHeight,(float)nodeSize,(float)shapeRegion.getHeight());
                        }
                        else
                            return 0;
                    }
                    else{
                        nodeSize = node.getDescentOf((byte) 1);
                        if(shapeRegion.getHeight() > nodeSize){
                            float textWidth = (float)shapeRegion.getX();
                            // Example: alignment 2 with shape y 20, height 80 and size 30 places
                            // the strip at 20 + 80 - 30 = 70.
                            float textHeight = chineseAlign ==0 ? (float) shapeRegion.getY() :
                                               chineseAlign ==1 ? (float) shapeRegion.getY()+((float)shapeRegion.getHeight()-(float)nodeSize)/2:
                                               chineseAlign ==2 || chineseAlign ==3 ? (float)shapeRegion.getY()+(float)shapeRegion.getHeight()-nodeSize :
                                               (float)shapeRegion.getY()+(float)shapeRegion.getHeight()-nodeSize;
                            textRegion.setRect(textWidth,textHeight,(float)shapeRegion.getWidth(),(float)nodeSize);
                        }
                        else
                            return 0;
                    }
                    // A point outside the strip also clears the hit index, so later handlers see
                    // no handle hit.
                    if(!textRegion.contains(sx,sy)){
                        contain = -1;
                        containState.setIndex(-1);
                    }
                    else
                        contain = 0;
                }
            }
        }
        return contain;
    }

    private long anchorOldOffset = -1;
    private long anchorOldOffset1;
    private boolean isPressAnchor;
	private Point2D oldAnchorLocation;
    
    /**
     * 拖动页眉页脚锚点时的动作
     * @return true - 是锚点动作，否则不是
     */
    public boolean processAnchorAction(int x,int y,int actionType){
    	return false;
    }
    
    /**
     * Marks the handler as dragging before the move reaches the superclass. In shape mode 1 the
     * drag also turns on insert mode.
     */
    public void mouseDragged(MotionEvent e1, MotionEvent e2) {
    	if (processAnchorAction((int)e2.getX(), (int)e2.getY(), 1)) {
    		return;
        }
        WpEditView word = ((WPShapeMediator)shapeView.getMediator()).getWord();
        isDragging = true;
        if (MainApp.getShapeMode() == 1)
        	setInsertMode(true);
        // Ink input is shape mode 1, an ink-mark view, or any yutong mode above -1; auto-scroll is
        // skipped for it.
        boolean ink = MainApp.getShapeMode() == 1 || 
        		shapeView.isInkMark() || shapeView.getMediator().getYutongMode() > -1;
        /*设置当前的state,*/
        containState = getContainState(word.getMousePoint());
        int containValue = containState.getIndex();
        ShapeObject[] selobjs = shapeView.getMediator().getSelectedObjects(4);
        // Only size handles 0 to 7 with exactly one selected shape may move the edit location
        // during the drag.
        if(containValue>=0 && containValue<=7){
            if (selobjs != null && selobjs.length==1 && selobjs[0] != null) {
                if(selobjs[0].getRotation()!=0 && selobjs[0].getShapeType()==7){
                    updateViewLocation(e2);
                }
                boolean update = false;
                // The location follows the drag only when the type 7 shape under the finger has
                // its text editor bounds starting at the current view location. Both are truncated
                // to whole model units; for example, left 120.7 and view x 181 at zoom 1.5
                // (120.67) both give 120.
                ShapeObject obj = WPShapeUtil.getSolidObjectByPoint(word, word.getMousePoint(), true);
                if(obj != null && obj.getShapeType() == 7){
            		FloatRectangle fltRect = ObjectFactory.getTextFactory();
                    ShapeTextObject c = (ShapeTextObject)obj.getContent();
                    fltRect = c.getEditorView().getBounds(fltRect);
                    float bx = fltRect.getLeft();
                    float by = fltRect.getTop();
                    Point2D pt = shapeView.getViewLocation();
                    float px = (float)pt.getX() / word.getZoom();
                    float py = (float)pt.getY() / word.getZoom();
                    if((int)bx == (int)px && (int)by == (int)py){  
                		update = true;                                                                
                	}
                }
                // The flag is raised only around this call so that the first guard in
                // updateViewLocation lets it through, then lowered again.
                if(update && selobjs[0].getShapeType()==21){
                    needUpdateViewLocation = true;
                    updateViewLocation(e2);
                    needUpdateViewLocation = false;
                }

            }
        }
		// With more than one pointer, the first event is passed on instead of the latest one.
		super.onTouchMove(word, e1.getPointerCount()>1?e1:e2);
		// Auto-scroll needs a non-ink drag and either an editable view or a shape mode other than
		// 4 and 1.
		if(e2!=null && !ink && (!EditOps.isNullOrNoEdit(word) || (MainApp.getShapeMode() != 4 && MainApp.getShapeMode() != 1))){
			autoScrollContent(word.getMousePoint(),word);
		}
    }

    /**
     * Moves are passed to the superclass except when isInAnchor reports the point.
     */
    public void mouseMoved(MotionEvent event){
        WpEditView word = (WpEditView)shapeView.getComponent();
        if(isInAnchor(word.getMousePoint(),word)){
            if(!shapeView.isNeedInsertLink() && MainApp.getShapeMode() == 1){
            }
        }
        else
			super.onTouchMove(word, event);
    }

    public void mousePressed(MotionEvent event){
        WpEditView word = (WpEditView)shapeView.getComponent();
        DocumentModel doc = word.getDocument();
        ShapeObject[] currentOBs = shapeView.getMediator().getSelectedObjects(4);
        // Under protection mode 6, a selection whose first shape is neither type 5 nor type 6 ends
        // the press here, without reaching onTouchDown.
        if (ProtectUtil.getProtectMode(doc) == 6  && currentOBs != null &&
        		(currentOBs[0].getShapeType() != 5
            && currentOBs[0].getShapeType() != 6)){
            return;
        }
        float scale = word.getZoom();
        
        // For ink, compares the main layout unit at this press with the one at the previous ink
        // point, both in model units. processInkMark reads the result to decide whether strokes
        // group.
        if (shapeView.isInkMark()) {
            // 判断本次按下点与上一笔迹是否在同一页
            if(TextLayout.findMainAt(word, event.getX() / scale, event.getY() / scale)
                    != TextLayout.findMainAt(word, (float)lastInkPoint.getX() / scale, (float)lastInkPoint.getY() / scale)){
            	isInSamePage = false;
            }
            else {
            	isInSamePage = true;
            }
            lastInkPoint = word.getMousePoint();
        }
        
        super.onTouchDown(word, event);
    }

    public void mouseReleased(MotionEvent event)
    {
        // When an anchor action handles the release, insert mode and the drag flags are left
        // unchanged.
        if (processAnchorAction((int)event.getX(), (int)event.getY(), 2)) {
        	return;
        }
        WpEditView word = (WpEditView)shapeView.getComponent();
        // Insert mode is cleared before onTouchUp, but the move and drag flags are reset only
        // after it, so the superclass still sees them during the release.
        setInsertMode(false);
        super.onTouchUp(word, event);

		isMoveObject = false;
        isDragging = false;
	}

    public boolean mouseUp(View view, MotionEvent event) {
        return super.onTouchUp(view, event);
    }

	/**
	 * The view location captured at ink press time, used for every point of that stroke.
	 */
	private Point2D viewLocation1;

	/*如果是文字环境下，则当编辑模式时点的地方发生了改变，需要将编辑区域的位置修改到新的位置*/
	public void updateViewLocation(MotionEvent e2){		
        // && binds tighter than ||. The update runs when forced, or in application type 1 or 3
        // when there is no insert object or its mode byte E is not 6.
        if(!(needUpdateViewLocation || 
			(MainApp.applicationType == 1 || 
            MainApp.applicationType == 3) &&
			(currentInsertObject == null || currentInsertObject.getModeByteE() != 6)))
            return;

        if(MainApp.getShapeMode()==1)
            return;

        WPShapeView view = (WPShapeView)shapeView;
        WpEditView word = view.getComponent();
        Point pressPoint = word.getMousePoint();

        // During a resize the edit location is kept when the old location and the press point fall
        // in different main layout units. If either lookup is null, the update goes ahead.
        if (beginResize) {
            Point2D pageLoc = view.getViewLocation();
            float scale = word.getZoom();

            LayoutUnit element1 = TextLayout.findMainAt(word, (int) (pageLoc.getX() / scale), (int) (pageLoc.getY() / scale));
            LayoutUnit element2 = TextLayout.findMainAt(word, (int) (pressPoint.x / scale), (int) (pressPoint.y / scale));

            if (element1 != null && element2 != null) {
                if (!element1.equals(element2)) {
                    return;
                }
            }
        }
        // The page point is stored in the view first and then mirrored into this handler, so both
        // hold the same location.
        view.setViewLocation(WPShapeUtil.getPagePoint(word, pressPoint));
        setViewLocation(view.getViewLocation());
	}

	/**
     * @param shape
     * @param p
     */
    @Override
    public void setWPPageLocation(ShapeObject shape, Point p) {
        // While moving, the shape gets a new page coordinate and leaves the text line. Align and
        // layout mode become -1 if they were not negative, and mode 6 shapes are hidden with state
        // 1 while others show with state 0.
        if(isMoveObject){
            WPShapeMediator mediator = (WPShapeMediator) shapeView.getMediator();
            WPShapeUtil.setPageCoordinate(shape,mediator , p);
        }
        if (isMoveObject) {
            if(shape.getModeByte()>=0){
                shape.setAlignByte((byte)-1);// 设置为脱离文字行
            }
            if(shape.getModeByteC()>=0){
                shape.setLayoutMode((byte)-1);
            }
            if (shape.getModeByteE() == 6){
            	shape.translate(0.0F, 0.0F);
                shape.setHideState((byte)1);
            }
            else{
                shape.setHideState((byte)0);
            }
        }
        else {
            // Without a move, only shape type 28 is refreshed.
            if (shape.getShapeType() == 28){
                // the text laid out again and the box fitted to it (flag 2: the frame updated
                // even with unchanged bounds), as ShapeAttributeUndo refits a restored text shape
                emo.pg.layout.LayoutUpdater.layoutObjectMode(shape, shapeView, 2);
                // Small byte 1 also turns on double-line and keep-together spacing before the
                // alignment and geometry refresh.
                if (shape.getSmallByte() == 1) {
        			shape.setSpacing(SpacingAttr.setDoubleLine(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));
        			shape.setSpacing(SpacingAttr.setKeepTogether(shape.getDocument2(), shape.getTypeCodeF(), shape.getAutoShapeIndex(), true));
                }
                ((ShapeTextObject)shape.getContent()).refreshAlignment();
                GeometryUtil.refreshShape(shape);
                shapeView.repaint(new ShapeObject[]{shape}, false);
            }
        }
    }

    /**
     * A null selection is ignored; otherwise the point is split into x and y for the superclass
     * move.
     */
    public void moveObjects(ShapeObject[] selobjs,Point p){
        if(selobjs!=null){
            super.moveObjects(selobjs,p.x,p.y);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return super.onDoubleTap(event);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return super.onSingleTapUp(event);
    }
    
    /**
     * Prepares a newly placed document field shape. It makes the shape selectable, disables its
     * fill, appends a three-value attribute row and clears its flags. It then names the shape from
     * the mediator's counter and attaches it to the active mediator after an empty edit cycle.
     */
    protected void processReleaseDocField(ShapeObject shape) {
    	shape.setSelectable(true);
        shape.setVerticalOffset(ShapeFillKit.setFillEnabled(shape.getDocument2(), shape.getTypeCodeB(), shape.getThreeDIndex(), false));
        SheetData2 doc = shape.getDocument2();
        int index = doc.appendRow(3);
        doc.setRawValue(index, -430, 1);
        doc.setRawValue(index, -429, 2);
        doc.setRawValue(index, -424, 1);
        shape.setAutoShapeIndex(doc.clearKey(index, shape.getTypeCodeF(), shape.getAutoShapeIndex()));
        shape.setAttrIntD(0);
        shape.setVisibleFlag(false);
        shape.setAttrBoolA(false);
        WPShapeMediator mediator = (WPShapeMediator) shapeView.getMediator();
        // Example: with the counter at 2, the name ends in 3 and the counter becomes 3.
        shape.setName(StringResources.DOC_FIELD_NAME.concat(String.valueOf(mediator.getDocFieldCount()+1)));
        mediator.setDocFieldCount(mediator.getDocFieldCount()+1);
        // 名称重复时继续递增编号
        for (int i = 0; i < GeometryUtil.getSelectedShapes().length; i++) {
        	if (GeometryUtil.hasSameName(shape)) {
        		shape.setName(StringResources.DOC_FIELD_NAME.concat(String.valueOf(mediator.getDocFieldCount()+1)));
        		mediator.setDocFieldCount(mediator.getDocFieldCount()+1);
        	} else {
        		break;
        	}
        } // for
        
        shapeView.beginEdit();
        shapeView.stopEdit();
        shape.attachToActiveMediator();
    	
    }

    @Override
    public void selectObject(ShapeObject shape, boolean addToSelection, boolean notifyChange) {
        WpEditView word = (WpEditView) shapeView.getComponent();
        // the input method's composition ends before the text gives way to the shape, as
        // CaretNavigator.deselect commits it
        word.commitEdit();
        DocumentModel doc = word.getDocument();
        // Matches isInWPShape: under protection modes 6 and 4, a shape inside a group is selected
        // as its group.
        if ((ProtectUtil.getProtectMode(doc) == 6 || ProtectUtil.getProtectMode(doc) == 4)
                && shape.getCellTargetShape() instanceof ShapeGroup) {
            shape = (ShapeObject) shape.getCellTargetShape();
        }
        super.selectObject(shape, addToSelection, notifyChange);
        long pos = WPShapeUtil.getShapeOffset(doc, shape);
        long caretPos = word.getCaret().getDot();
        // 形状与光标不在同一编辑区域时切换到形状所在区域
        if (pos != -1 && EditOps.getAreaType(pos) != EditOps.getAreaType(caretPos) && !word.isLocked()) {
            EditOps.switchToArea(word, pos, false);
        }
        // Text selection mode is set and the view repainted after any area switch, so the repaint
        // shows the final area.
        word.setSelect(true);
        word.repaintView();
    }
    
    @Override
    public void paintInkMark(Shape2 shape) {
    }
    
	/**
	 * Scales captured at ink press time, so every point of a stroke is converted the same way even
	 * if the view changes meanwhile.
	 */
	private double widthViewScale1 = 1, heightViewScale1 = 1;
	
	@Override
    public void processInkMark(MotionEvent event, int actionType) {
    	// Action types are 0 press, 1 move and 3 release. Moves and releases are ignored unless a
    	// stroke is in progress or the rubber mode is on.
    	if(actionType != 0 && actionType != 2 
                && currentInsertLine ==null && !shapeView.getMediator().getMarkRubberMode()){
            return;
        }
        ObjectEditor mediator = shapeView.getMediator();
        if(actionType == 0){
        	widthViewScale1  = shapeView.getViewScale();
			// Example: view scale 2 with width-to-height scale 0.5 gives a height scale of 4.
			heightViewScale1  = widthViewScale1 / shapeView.getWHScale();
            viewLocation1 = shapeView.getViewLocation();
            if(mediator.getMarkRubberMode()){
                hasPress = true;
                return;
            }
            long currentTime = event.getEventTime();
            // 与上一笔迹间隔较短且在同一页时需要组合
            if(mediator.getYutongMode()!= 2
                    &&mediator.getYutongMode()!= 6
                    &&currentTime - endTime >0
                    && currentTime - endTime <1500 && isInSamePage){
                needGroup = true;
            }
            // Each press starts a new curve in mode 2, seeded with the press point as both
            // endpoints.
            currentInsertLine = new CurvePath();
            CurvePath line = currentInsertLine;
            line.setMode(2);
            line.moveEndpoint(event.getX(), event.getY(), event.getX(), 
            		event.getY(), widthViewScale1, heightViewScale1, viewLocation1, 1);
            hasPress = true;
            if(pressPoint == null)
                pressPoint = new Point2D.Point2();
            pressPoint.setLocation(event.getX(), event.getY());
        }else if(actionType == 1){
            if(hasPress){
            	Point currPoint = new Point((int)event.getX(), (int)event.getY());
                WPShapeMediator m = (WPShapeMediator)shapeView.getMediator();
                // In rubber mode a move erases the top-level shape under the finger instead of
                // drawing.
                if(m.getMarkRubberMode()){
                    // 橡皮筋取消标记
					ShapeObject obj = getContainState(currPoint).getPrimary(); // the shape hit at the point (ObjectHitTester.findObjectAt, the view's scale and location)
                    if(obj != null && obj.getParentObject() == null){
                    	ObjectContainer model = m.getModel();
                    	ShapeObject[] selObjects = m.getSelectedObjects();
                    	GroupingEdit undo = new GroupingEdit(m, selObjects, selObjects);
                    	ShapeGroup group = Alignment.getOwningCanvas(obj);
                    	// Ink objects are cut at the point. A shape on a canvas is removed from
                    	// its group, and the undo retargets the group when the shape was the only
                    	// selection. Any other shape is removed from the model, and the caret
                    	// moves to its old offset.
                    	if (emo.shape2.ShapeBinder.isValidInkObject(obj)) {
                    		undo.addEdit(m.getUndoEditKit().selectAtPoint(obj, currPoint, m));
                    	} else if(group != null){
                    		undo.addEdit(group.removeObject(obj, 0));
                    		if (selObjects != null && selObjects.length == 1 && selObjects[0] == obj) {
                    			undo.setTargets(new ShapeObject[]{group});
                    		}
                        } else {
                        	WpEditView word = m.getWord();
                            long pos = WPShapeUtil.getShapeOffset(word.getDocument(), obj);
                            undo.addEdit(model.removeObject(obj, 0));
                            word.getCaret().setDot(pos);
                        }
                    	// All erase steps go into one grouped undo edit, so a single undo restores
                    	// them.
                    	model.fireUndoableEditUpdate(undo, ResourceIds.UNDO_INK_ERASE);
                        fireStateChangeEvent(group != null ? group : obj, false);
                        m.synchronizeState(m.getSelectedObjects());
                    }
                    return;
                }
                // A move that arrives without a press-time location falls back to the current view
                // location.
                if(viewLocation1 == null)
                   viewLocation1 = shapeView.getViewLocation();
                CurvePath line = currentInsertLine;
                line.moveEndpoint(event.getX(), event.getY(), 
                		event.getX(), event.getY(), widthViewScale1, heightViewScale1, viewLocation1, 0);
                // Only a preview is painted while moving; the stroke is inserted on release.
                paintInkMark(getInkMarkViewShape(line.getPreviewPath(GeometryUtil.toModelPoint(currPoint, widthViewScale1, heightViewScale1, viewLocation1)),
                		false, widthViewScale1, heightViewScale1, viewLocation1));
            }
        }else if(actionType == 3){
        	// Releases in rubber mode stop here, since erasing already happened during the moves.
        	if(mediator.getMarkRubberMode()){
                return;
            }
            if(hasPress){
                endTime = event.getEventTime();
                boolean drawToview = false;
                if(currentInsertLine !=null){
                    if(viewLocation1 == null)
                        viewLocation1 = shapeView.getViewLocation();
                    CurvePath line = currentInsertLine;
                    line.setNoDrag(true);
                    line.moveEndpoint(event.getX(), event.getY(), 
                    		event.getX(), event.getY(), widthViewScale1, heightViewScale1, viewLocation1, 1);

                    //判断该笔迹是否能和上一笔迹建立组合关系
                    if (needGroup) {
                    	// Grouping merges the previous stroke with this one, and the result is
                    	// what gets inserted.
                    	currentInsertLine = GeometryUtil.groupLines(lastLine, currentInsertLine);
                    }
                    
                    if(currentInsertLine !=null){
                        // The view is put back to its press-time location while the stroke is
                        // inserted, then restored. This way the stroke's model coordinates match
                        // the location used to record it.
                        Point2D point = shapeView.getViewLocation();
                        ((WPShapeView)shapeView).setViewLocation(viewLocation1);
                        drawToview = insertInkMark(event, currentInsertLine,needGroup, widthViewScale1, heightViewScale1, viewLocation1); 
                        ((WPShapeView)shapeView).setViewLocation(point);
                    }
                    if(!drawToview){
                        // A stroke that was not drawn pushes the end time back 2000 ms, so the
                        // next press cannot group with it. For example, an end at 10000 becomes
                        // 8000, and a press at 10500 is then 2500 ms later.
                        endTime = endTime - 1000 * 2;
                    }

                    // Kept as the partner for grouping with the next stroke.
                    lastLine = currentInsertLine;
                }
                needGroup = false;
                hasPress = false;
            }
        }
    }
    
    /**
     * Set on each ink press in mousePressed and read by processInkMark when deciding whether
     * strokes group.
     */
    private boolean isInSamePage ;
    
    /**
     * True only while mouseDragged's forced call to updateViewLocation runs.
     */
    private boolean needUpdateViewLocation;
}
