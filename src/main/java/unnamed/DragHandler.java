/*
 * Acts as the drop target for messages dragged inside the chat. While a drag hovers over the view,
 * it shows a hint drawable: as the foreground on SDK versions above M, or as the background on
 * older ones. When the drag leaves or ends, it puts back whatever was there before. A drop is
 * passed to the DragListener together with the mode given at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.DragEvent;
import android.view.View;

/**
 * 拖动消息事件代理类
 */
public class DragHandler implements View.OnDragListener {

    /**
     * Passed unchanged to onDrop, so one listener can tell its drop targets apart.
     */
    private int mode;
    private AttachmentHost.DragListener presenter;
    private Drawable hintDrawable;
    /**
     * Holds the foreground or background that the hint replaced, so it can be restored later.
     */
    private Drawable savedDrawable;

    public DragHandler(AttachmentHost.DragListener listener, int mode) {
        this.mode = mode;
        presenter = listener;
        hintDrawable = AppContext2.getDrawable3(AppResources11.DrawableIds.im_chat_drop_remind_bg);
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning false, including on ACTION_DRAG_STARTED, tells Android this view does not take
        // part in the drag, so it gets no further events for it.
        if (v == null || event == null || !ImGrayFeatures.isDragEnabled() ||
                presenter.shouldIgnoreDrag(event)) {
            return false;
        }
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED://dragg事件开始
                break;
            case DragEvent.ACTION_DRAG_ENTERED: //拖动进入，进入后会触发DragEvent.ACTION_DRAG_LOCATION事件
                // View.setForeground is used only above M. Older versions swap the background
                // instead.
                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                    savedDrawable = v.getForeground();
                    v.setForeground(hintDrawable);
                } else {
                    savedDrawable = v.getBackground();
                    ViewCompat.setBackground(v, hintDrawable);
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED: //拖动退出，比如drag在目标区悬停一会然后离开，那么就可能会触发这个事件
                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                    v.setForeground(savedDrawable);
                } else {
                    ViewCompat.setBackground(v, savedDrawable);
                }
                break;
            case DragEvent.ACTION_DROP: //放置事件，表示一次drag动作结束，比如在该区域中抬起手指
                if (presenter != null) {
                    presenter.onDrop(event, mode);
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED: //dragg事件结束,比如在任意区域抬起手指
                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                    // Restores only while the hint is still shown, so an end after an exit does
                    // not overwrite the drawable that exit already put back.
                    if (v.getForeground() == hintDrawable) {
                        v.setForeground(savedDrawable);
                    }
                } else if (v.getBackground() == hintDrawable) {
                    ViewCompat.setBackground(v, savedDrawable);
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION: //拖动位置，就是在目标区域拖动，系统会很频繁爱你的触发这个事件
                break;
            default:
                break;
        }
        // Returning true accepts the drag, so the view keeps receiving its events.
        return true;
    }
}
