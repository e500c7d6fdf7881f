package unnamed;

import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class AttachmentHost {
    public interface AttachmentListener extends MvpView {
        boolean isReady();

        ChatMessageSender getSender();

        void refreshState();

        /** Whether the chat may send now; a drop is ignored otherwise. */
        boolean isSendEnabled();

        /** A long-pressed message started being dragged out of the chat. */
        void onDragStarted();

        /** The drag of a message ended. */
        void endDrag();

        void showText(CharSequence cs);
    }

    /**
     * Drag事件分发接口
     */
    public interface DragListener extends BasePresenter3 {

        void startDrag(View view, Message message);

        void handleTouch(MotionEvent motionEvent);

        /**
         * True makes DragHandler return false for the event and skip all handling.
         */
        boolean shouldIgnoreDrag(DragEvent event);

        /**
         * mode is the value DragHandler was constructed with, passed through unchanged.
         */
        void onDrop(DragEvent event, int mode);
    }
}
