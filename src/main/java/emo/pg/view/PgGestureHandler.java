/*
 * Handles touch gestures for a slide editing view on top of ShapeTouchHandler: double taps, long
 * presses, scrolls, single taps, touch-downs, pinch zoom and media play/stop. onTouchDown closes
 * any open copy/paste popup and first records whether it was open and what the current insert
 * object was. onLongPress reads those two fields to decide whether to open a paste popup, whose
 * button calls back into onClick. A single-finger scroll pans the slide within a 50-pixel margin.
 * zoom steps the scale by 0.05 per call, and zoomEnd pulls a scale that ended outside the
 * fit-to-max range back into it.
 */
package emo.pg.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.sheet.undo.CompoundEdit;
import emo.hit.EditorView;
import emo.hit.ShapeTouchHandler;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeObject;
import emo.main.MainApp;
import emo.main.YozoApplication;
import emo.shape2.PenManager;
import emo.pg.clipboard.PasteHelper;
import emo.pg.render.MediaElement;
import emo.pg.render.PlaceholderImage;
import emo.pg.data.PresentationModel;
import emo.ss.model.copy.EIODataTransfer;

import unnamed.Point2D;

public class PgGestureHandler extends ShapeTouchHandler implements View.OnClickListener {

    /**
     * Set on every touch down, before the popup is closed, so the long press from the same touch
     * does not reopen a popup that this touch just dismissed.
     */
    private boolean popupWasShowing;
    /**
     * Snapshot of currentInsertObject at touch down; a non-null value blocks the paste popup on
     * the following long press.
     */
    private Object savedInsertObject;

    public PgGestureHandler(EditorView view) {
        super(view);
    }

    private void setZoomPageNum(int num){
        MainApp.getInstance().setPageNum(zoomLabel(num));
    }

    /**
     * Checks run in order, so an exact fit match wins over the min test. With fit raw 0.8 and max
     * 3.0: 80 gives the fit string, 79 the min string, 310 the max string and 150 gives "150%".
     * The fit test truncates raw*1000/10 to an int, but the min test compares against raw*100
     * without truncation.
     */
    private String zoomLabel(int num){
        String scale;
        PresentationModel model = (PresentationModel)shapeView.getMediator().getModel();
        if (num == (int)(model.getFitScaleRaw() * 1000 / 10)) {
            scale= MainApp.getResourceString(R.string.a0000_fit_screen);
        }else if (num > model.getMaxScale() * 100){
            scale= MainApp.getResourceString(R.string.a0000_max_value);
        }else if (num<model.getFitScaleRaw()*100){
            scale= MainApp.getResourceString(R.string.a0000_min_value);
        }else {
            scale = num + "%";
        }
        return scale;
    }

    /**
     * 响应左键双击。
     * @param se
     */
    public void handleDoubleTapObject(MotionEvent se, ShapeObject obj) {
        // A null object does nothing at all, not even the base double-tap handling.
        if(obj != null){
            PresentationModel model = (PresentationModel)shapeView.getMediator().getModel();
            PresentationView pv = model.getViewPane();

            // Cases that leave this false fall through to the base class's processDoubleTap.
            boolean processed = false;
            int type = obj.getShapeType();
            switch (type) {
                case 11:
                    // Small values 4 and 11 are swallowed with no action; other small values of
                    // this type go to the base handling.
                    if(obj.getSmallValue() == 4 || obj.getSmallValue() == 11) {
                        processed = true;
                    }
                    break;
                case 22:
                    // The small value is read from a copy made by GeometryUtil.copyShapes; if that
                    // does not yield exactly one shape, base handling runs.
                    ShapeObject[] objs = GeometryUtil.copyShapes(new ShapeObject[]{obj});
                    if(objs != null && objs.length == 1) {
                        ShapeObject objTemp = objs[0];
                        if(objTemp.getSmallValue() == 4 || objTemp.getSmallValue() == 11) {
                            processed = true;
                    }
                    }
                    break;
                case 3:
                    // Types 3, 13 and 14 always go to the manager's addShape. Types 5, 6 and 0 do
                    // so only for the matching small value when the shape has no content, and type
                    // 8 is swallowed.
                    pv.getManager().addShape(obj);
                    processed = true;
                    break;
                case 5:
                case 6: {
                    if (obj.getSmallValue() == 24 && !obj.hasContent()) {
                        pv.getManager().addShape(obj);
                        processed = true;
                    }
                    break;
                }
                case 0: {
                    if (obj.getSmallValue() == 22 && !obj.hasContent()) {
                        pv.getManager().addShape(obj);
                        processed = true;
                    }
                    break;
                }
                case 8:
                    processed  = true;
                    break;
                case 14:
                case 13:
                    pv.getManager().addShape(obj);
                    processed  = true;
                    break;
            }

            if(!processed){
                // This calls the base implementation directly, so it does not loop back through
                // the processDoubleTap override below.
                super.processDoubleTap(se,obj);
            }
        }
    }

    protected boolean scrollViewIntoBounds(float distanceX, float distanceY) {
        PresentationModel model = (PresentationModel) shapeView.getMediator().getModel();
        float scale = model.getFitScaleRaw();
        float scaleNum = (float) (shapeView.getViewScale() * 100);
        // Gap in percentage points between the current and the fit zoom, e.g. view scale 0.81
        // against fit 0.8 gives 1.
        float realScale = Math.abs(scaleNum - scale * 100);
        boolean ret = false;
        // Panning is skipped while the current zoom percentage is within 2 of the fit percentage.
        if (realScale < 2) {
            return ret;
        }
        Point2D viewLocation = shapeView.getViewLocation();
        Rectangle bounds = ((SlideView)shapeView).getViewArea().toRectangle();
        // Starts at the current location; the vertical step reads point.getX() so that a
        // horizontal change made above is kept.
        Point2D point = new Point2D.Double(viewLocation.getX(), viewLocation.getY());
        View container = (View)shapeView;
        if (distanceX < 0) { //向右
            // The left edge may move right only up to x = 50. From x = 20 with distanceX = -10 it
            // goes to 30, and from x = 45 it is clamped to 50. At x >= 50 there is no horizontal
            // move.
            if (viewLocation.getX() < 50) {
                ret = true;
                double viewX = 50; //将要显示的position
                if (viewLocation.getX() - distanceX < 50)
                {
                    viewX = viewLocation.getX() - distanceX;
                }
                point.setLocation(viewX, viewLocation.getY());
            }
        } else if (viewLocation.getX() + bounds.getWidth() > container.getWidth() - 50) //向左
        {
            ret = true;
            double viewX;
            // Keeps the right edge from going left of containerWidth - 50. With container 1000 and
            // width 1200, x = -100 and distanceX 20 go to -120, while x = -240 is clamped to -250.
            // A zero distance also takes this branch.
            if (viewLocation.getX() + bounds.getWidth() - container.getWidth() > distanceX - 50)
                viewX = viewLocation.getX() - distanceX;
            else
                viewX = container.getWidth() - bounds.getWidth() - 50;
            point.setLocation(viewX, viewLocation.getY());
        }
        if (distanceY < 0) //向下
        {
            if (viewLocation.getY() < 50) {
                ret = true;
                double viewY = 50; //将要显示的Y
                if (viewLocation.getY() - distanceY < 50)
                    viewY = viewLocation.getY() - distanceY;
                point.setLocation(point.getX(), viewY);
            }
        } else if (viewLocation.getY() + bounds.getHeight() > container.getHeight() - 50) //向上
        {
            ret = true;
            double viewY;
            if (viewLocation.getY() + bounds.getHeight() - container.getHeight() > distanceY - 50) {
                viewY = viewLocation.getY() - distanceY;
            } else {
                viewY = container.getHeight() - bounds.getHeight() - 50;
            }


            point.setLocation(point.getX(), viewY);
        }

        // viewLocation is changed in place and only redrawn when an axis moved, but the pen
        // overlay is refreshed on every call that gets past the fit check.
        if (ret) {
            viewLocation.setLocation(point);
            container.invalidate();
        }
        PenManager.getInstance().refresh();
        return ret;
    }



    @Override
    public void dealWithSingleText(ShapeObject[] shapes, int shape_type, CompoundEdit edit) {

    }

    @Override
    public void onClick(View v) {
        // Any click closes the popup first; only the paste button's id then triggers a paste into
        // the model.
        PresentationView.closeCopyPaste();
        int id = v.getId();
        if(id== R.id.a0000_pg_popup_paste){
            PasteHelper.getInstance().paste((PresentationModel)(shapeView.getMediator().getModel()));
        }
    }

    /**
     * 滑屏
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are consumed as no-ops and never scroll.
        return false;
    }

    /**
     * 处理长按事件会触发粘贴操作
     */
    @Override
    public void onLongPress(MotionEvent e) {
        if(e == null) return;

        // With an outlined insert object, the long press belongs to the base insertion handling.
        if (currentInsertObject != null && currentInsertObject.hasOutline()) {
            super.onLongPress(e);
        } else {
            PresentationModel model = (PresentationModel) shapeView.getMediator().getModel();
            // The popup opens only if it was not showing at this touch's down, no insert object
            // was captured then, nothing is selected, and the page count value is non-zero.
            // canPaste(0) must also allow it.
            if(!popupWasShowing&&savedInsertObject==null&&shapeView.getMediator().getSelectedObjects()==null && model.getPageCountValue() != 0){
                View view = (View) shapeView;
                CopyPasteDialog.closeCopyPasteInstance();
                if (EIODataTransfer.canPaste(0)) {
                    PresentationView.copyPasteDialog = CopyPasteDialog.getCreateInstance(view.getContext());
                    View textView = PresentationView.copyPasteDialog.addButton(view.getResources().getString(R.string.a0000_paste), -1, -1);
                    textView.setOnClickListener(PgGestureHandler.this);
                    textView.setId(R.id.a0000_pg_popup_paste);
                    Rect tmp = new Rect();
                    view.getGlobalVisibleRect(tmp);
                    // Adds the view's global visible top-left to the touch point so the popup is
                    // placed in screen coordinates.
                    int offsetX = tmp.left + (int)e.getX();
                    int offsetY = tmp.top + (int)e.getY();
                    PresentationView.copyPasteDialog.show(view, offsetX, offsetY);
                }
            }
            // Runs whether or not the popup opened, whenever nothing is selected.
            if (shapeView.getMediator().getSelectedObjects() == null) {
                YozoApplication.getInstance().performActionFromApplication(358,
                        new Object[]{4, -1, null});
            }
        }
    }

    /**
     * 处理手指拖动的事件
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        if (e1 == null || e2 == null) {
            return false;
        }

        if (currentInsertObject != null && currentInsertObject.hasOutline()) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        } else {
            // Multi-finger scrolls go to the base class; a single finger pans through
            // scrollViewIntoBounds.
            if (e2 == null || e2.getPointerCount() > 1) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                return scrollViewIntoBounds(distanceX, distanceY);
            }
        }
    }

    /**
     * 处理单击事件
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if(e == null) return false;

        AbstractSlideView pwe = (AbstractSlideView)shapeView;
        // Asks for the soft keyboard only while editing and when it is not already shown, then
        // defers to the base tap handling.
        if (pwe.isEditing() && !MainApp.getInstance().isSoftInputPopup()) {
            InputMethodManager imm = (InputMethodManager) pwe.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(pwe, 0);
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onTouchDown(View view, MotionEvent e) {
        popupWasShowing = PresentationView.copyPasteDialog != null && PresentationView.copyPasteDialog.isShowing();
        savedInsertObject = this.currentInsertObject;

        if (popupWasShowing) PresentationView.closeCopyPaste();
        float x = e.getX();
        float y = e.getY();

        PresentationModel model = (PresentationModel) this.shapeView.getMediator().getModel();
        PresentationView pv = model.getViewPane();
        pv.setCurrentFocusView(2);
        // With a zero page count, the touch is shifted by the view location minus the area origin.
        // For example, location x 100, area x 0 and touch x 150 give 50. A hit inside the area
        // selects and focuses index 0 and skips the base handling.
        if (model.getPageCountValue() == 0) {
            Rectangle r = ((AbstractSlideView) shapeView).getViewArea().toRectangle();
            Point2D p = ((AbstractSlideView) shapeView).getViewLocation();
            x -= (int) p.getX() - r.x;
            y -= (int) p.getY() - r.y;
            if (r.contains(x, y)) {
                pv.getManager().selectAt(0, true);
                pv.setFocusIndex(0);
                return true;
            }
        }

        super.onTouchDown(view, e);
        // Touch downs are always reported as consumed.
        return true;
    }

    /**
     * 播放视频图形
     */
    @Override
    public void play(ShapeObject obj) {
        // The shape is always recorded as the current video, but only type 12 refreshes its
        // content.
        this.video = obj;
        int type = obj.getShapeType();
        switch(type){
            case 12:
                ((PlaceholderImage)obj.getContent()).refresh();
        }
    }

    @Override
    public void processDoubleTap(MotionEvent e, ShapeObject obj) {
        handleDoubleTapObject(e, obj);
    }

    /**
     * 停止播放视频图形
     */
    @Override
    public void stop(ShapeObject activeShape) {
        // Types 5 and 6 prepare their media content, and type 12 marks its placeholder image
        // ready. Null content and other types are left alone.
        int type = activeShape.getShapeType();
        switch(type){
            case 5:
            case 6:
                MediaElement media = (MediaElement)activeShape.getContent();
                if(media != null){
                    media.prepare();
                }
                break;

            case 12:
                PlaceholderImage eo = (PlaceholderImage)activeShape.getContent();
                if(eo != null){
                    eo.markReady();
                }
        }
    }

    @Override
    public void zoom(boolean isZoomIn, double scale) {
        double oldScale = shapeView.getViewScale();
        PresentationModel model = (PresentationModel) shapeView.getMediator().getModel();
        //根据放大还是缩小修改缩放比例
        double newScale = isZoomIn ? oldScale + 0.05 : oldScale - 0.05;

        //判断新的缩放比例是否越界
        if (newScale < model.getFitScaleRaw() || newScale > model.getMaxScale() + 0.10f) {
            return;
        }

        //取整
        double offset = Math.round(newScale*20) / 20.0;
        //修改视图的缩放
        ((SlideView)shapeView).setViewScale(offset);

        model.setShowGrid(false);
        // Percentage for the hint, e.g. offset 1.25 gives 125.
        model.setPageCountHint((int) (offset * 1000 / 10));

        message.showZoomHint(shapeView);
        ((SlideView)shapeView).invalidate();

        PenManager.getInstance().refresh();
        setZoomPageNum((int) (offset * 1000 / 10));
    }

    @Override
    public void zoomEnd() {
        double offset = 0;
        PresentationModel model = (PresentationModel) shapeView.getMediator().getModel();
        ((SlideView)shapeView).getAutoFitScale();
        double wpScale = ((SlideView)shapeView).getViewScale();//目前缩放比例

        // A scale below fit is raised in 0.01 steps and then set exactly to fit. A scale above max
        // is lowered the same way, e.g. 3.08 with max 3.0 passes 3.08, 3.07 and so on, then lands
        // on 3.0 and shows 300. A scale in range changes nothing.
        if(wpScale < model.getFitScaleRaw()){
            for(;offset < model.getFitScaleRaw() - wpScale ; offset+= 0.010){
                ((SlideView)shapeView).setViewScale(wpScale + offset);
            }
            ((SlideView)shapeView).setViewScale(model.getFitScaleRaw());
            model.setShowGrid(false);
            model.setPageCountHint((int) (model.getFitScaleRaw() * 1000 / 10));
            setZoomPageNum((int) (model.getFitScaleRaw() * 1000 / 10));
            return;
        }else if(wpScale > model.getMaxScale() ){
            for(;offset < wpScale - model.getMaxScale(); offset += 0.010){
                ((SlideView)shapeView).setViewScale(wpScale - offset);
            }
            ((SlideView)shapeView).setViewScale(model.getMaxScale());
            model.setShowGrid(false);
            model.setPageCountHint((int) (model.getMaxScale() * 100 ));
            setZoomPageNum((int) (model.getMaxScale() * 100 ));
            return;
        }
    }

}
