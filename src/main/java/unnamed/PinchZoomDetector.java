/*
 * Turns two-finger touch sequences into zoom changes on a ZoomModel. A second pointer going down
 * starts a zoom if the last one ended and records the span, moves rescale the zoom by the span
 * ratio once the fingers have spread or closed far enough, and lifting stops it. zoomReleased
 * records that a pinch finished; only setZoomReleased clears it.
 */
package unnamed;

import android.view.MotionEvent;

import com.cyvelia.ZoomModel;

/**
 * 缩放的组件
 */
public class PinchZoomDetector {
    private final ZoomModel zoomModel;

    /**
     * 上一次的距离
     */
    private float lastDistance;
    /**
     * 起始的距离
     */
    private float startDistance;
    /**
     * 是否进行过手的缩放
     */
    private boolean zoomReleased;

    public PinchZoomDetector(ZoomModel zoomModel) {
        this.zoomModel = zoomModel;
    }

    private float spanBetween(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(Math.pow(x, 2.0) + Math.pow(y, 2.0));
    }

    public void setZoomReleased(boolean zoomReleased) {
        this.zoomReleased = zoomReleased;
    }

    public boolean isZoomReleased() {
        return zoomReleased;
    }

    /**
     * 封装的手势处理方法
     */
    public boolean onTouchEvent(MotionEvent event) {

        boolean eventConsumed = false;
        //只有一个手指
        if (event.getPointerCount() == 1) {
            // A full release ends the zoom only while the model is in Zoom_In.
            if (event.getAction() == MotionEvent.ACTION_UP && zoomModel.getZoomStatus() == ZoomModel.ZoomStatus.Zoom_In) {
                lastDistance = 0.0f;
                zoomModel.endZoom();
                this.zoomReleased = true;
            }
        } else {
            //第二个手指按下
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                if (zoomModel.getZoomStatus() == ZoomModel.ZoomStatus.Zoom_End) {//上一次缩放已结束
                    zoomModel.setZoomStatus(ZoomModel.ZoomStatus.Zoom_Start);
                    zoomModel.startZoom();
                }
                // startDistance anchors the 50-pixel threshold checked on later moves.
                lastDistance = spanBetween(event);
                startDistance = lastDistance;
                eventConsumed = true;
            } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                lastDistance = 0.0f;
                this.zoomReleased = true;
                eventConsumed = true;
            } else {
                //手指的移动
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // lastDistance is 0 after a pointer lifts, so moves are ignored until a new
                    // second pointer goes down.
                    if (lastDistance != 0.0f) {

                        //记录当前两个计算触摸点的位置  大于最小滑动的距离 比较有效
                        float currentDistance = spanBetween(event);
                        if (Math.abs(lastDistance - currentDistance) > 0.5) {
                            //距离变化足够大时才设置缩放的比例
                            if (Math.abs(currentDistance - startDistance) > 50) {
                                //获取缩放的数据信息
                                float count = (int) (zoomModel.getZoom() * currentDistance / lastDistance * 1000);
                                // Example: zoom 1.0 and span 200 growing to 260 give 1300, so the
                                // zoom becomes 1.3; truncating before dividing keeps three
                                // decimals.
                                zoomModel.setZoom(count / 1000);
                            }
                            // Updated even below the 50 threshold, so once the threshold is passed
                            // only span change since the previous move affects zoom.
                            lastDistance = currentDistance;
                        }
                        eventConsumed = true;
                    }
                }
            }
        }
        return eventConsumed;
    }

}
