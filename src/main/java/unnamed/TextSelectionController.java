/*
 * Singleton that runs long-press text selection for one TextView at a time. showSelection binds
 * the view through a weak reference, selects all its text, paints a RoundedBackgroundSpan and
 * shows two TextCursorHandle popups. Touches on the handles drive moveHandle, which rewrites the
 * range in the shared SelectionInfo through updateSelection and moves the handles. On release,
 * dismissHandles rebuilds the handles while keeping the old pair visible until the new one draws.
 * clearSelection, reached directly, by delayed message, on detach or when the text stops matching
 * originalText, removes span, handles and view listeners and notifies listeners.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main Class for controlling the text selection.
 */
public class TextSelectionController implements TextWatcher, View.OnAttachStateChangeListener, View.OnTouchListener {

    // 多选的左右两个handle
    private TextCursorHandle startHandle;
    /**
     * Handles replaced by dismissHandles(true). They stay visible until removePreviousHandles
     * dismisses them after the new pair draws.
     */
    private TextCursorHandle previousStartHandle;
    private TextCursorHandle endHandle;
    private TextCursorHandle previousEndHandle;

    // 当前TextSelectionController绑定的TextView视图的WeakReference对象
    private WeakReference<TextView> textViewRef;
    // 当前选取的TextView在窗口中的坐标
    private int[] textViewLocation = new int[2];
    // 多选过程中 ACTION_DOWN 的x坐标
    private int downX;
    // 多选过程中 ACTION_DOWN 的y坐标
    private int downY;
    // 多选过程中 ACTION_DOWN 时记录的多选区间前向索引
    private int anchorStart;
    // 多选过程中 ACTION_DOWN 时记录的多选区间后向索引
    private int anchorEnd;

    /**
     * Text captured by showSelection. Once the view's text no longer equals it, isSelectionInvalid
     * reports true and the selection is cleared.
     */
    private CharSequence originalText;

    /**
     * One span object is reused for the whole selection: created lazily in updateSelection and
     * removed in removeSelectionSpan.
     */
    private RoundedBackgroundSpan selectionSpan;
    private int highlightColor;

    // 单例实体
    @SuppressLint("StaticFieldLeak")
    private static volatile TextSelectionController instance = null;
    /**
     * Runs on the main looper. Message 0 is the delayed clear posted by clearSelectionDelayed and
     * cancelled by showSelection and notifyListenersHidden.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    clearSelection();
                    break;
            }
        }
    };

    /**
     * The same object is handed to listeners, so they see later range changes and the reset done
     * by clear().
     */
    private SelectionInfo selection = new SelectionInfo();
    /**
     * Copy-on-write lets listeners add or remove themselves while a notification loop is
     * iterating.
     */
    private List<TextSelectionListener> listeners = new CopyOnWriteArrayList<>();

    private TextSelectionController() {
    }

    private TextView getTextView() {
        // Null when nothing is bound, after clearSelection, or once the TextView has been garbage
        // collected.
        return textViewRef != null ? textViewRef.get() : null;
    }

    /**
     * 单例消息多选文本处理器
     * */
    public static TextSelectionController getInstance() {
        if (instance == null) {
            synchronized (TextSelectionController.class) {
                if (instance == null) {
                    instance = new TextSelectionController();
                }
            }
        }

        return instance;
    }

    public void addListener(TextSelectionListener listener) {
        // Duplicates are ignored, so each listener is notified once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TextSelectionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 移动光标
     *
     * @param x 水平坐标
     * @param y 垂直坐标
     * @param isStartHandle 是否移动左侧光标
     * */
    private void moveHandle(int x, int y, boolean isStartHandle) {
        TextView textView = getTextView();
        if (textView == null) {
            return;
        }
        textView.getLocationInWindow(textViewLocation);
        // Turns the incoming raw position into coordinates relative to the TextView's top-left
        // corner in its window.
        x -= textViewLocation[0];
        y -= textViewLocation[1];

        int startOffset;
        if (isStartHandle) {
            startOffset = selection.selectionStart;
        } else {
            startOffset = selection.selectionEnd;
        }
        // The dragged handle's current offset is passed in along with the position. An unchanged
        // result means there is nothing to do.
        int offset = TextLayoutHelper.getOffsetForPosition(textView, x, y, startOffset);
        if (offset != startOffset) {
            if (isStartHandle) {
                // Example with anchors 2..8: dragging the start handle to offset 10 flips the
                // handles and gives 8..10, and dragging it to 5 gives 5..8. Dragging exactly to 8
                // changes nothing, so the range never becomes empty this way.
                if (offset > anchorEnd) {
                    // the left handle moved past the right one: the handles swap sides
                    flipHandles();
                    // After the flip, the old end is the fixed edge for the rest of this drag.
                    anchorStart = anchorEnd;
                    // 更新多选span背景
                    updateSelection(textView, anchorEnd, offset);

                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, true);
                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, false);
                } else if (offset < anchorEnd) {
                    // -1 keeps the current selectionEnd and only moves the start.
                    updateSelection(textView, offset, -1);
                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, true);
                }
            } else {
                // Mirror of the start-handle case: passing the left anchor flips the handles, and
                // the old start becomes the fixed edge.
                if (offset < anchorStart) {
                    // the right handle moved past the left one: the handles swap sides
                    flipHandles();
                    anchorEnd = anchorStart;
                    updateSelection(textView, offset, anchorStart);

                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, true);
                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, false);
                } else if (offset > anchorStart) {
                    updateSelection(textView, anchorStart, offset);
                    updateHandle(textView, selection.selectionStart, selection.selectionEnd, false);
                }
            }
        }
    }

    /**
     * 反转两个 handle 的左右方向
     */
    private void flipHandles() {
        if (startHandle != null) {
            startHandle.flipDirection();
        }
        if (endHandle != null) {
            endHandle.flipDirection();
        }
    }

    /**
     * Looks handles up by their current side, not by field, because after a flip the object in
     * startHandle draws as the end handle.
     */
    private TextCursorHandle getHandle(final boolean isStartHandle) {
        if (startHandle != null && startHandle.isStartSide() == isStartHandle) {
            return startHandle;
        } else if (endHandle != null && endHandle.isStartSide() == isStartHandle) {
            return endHandle;
        }

        return null;
    }

    private void updateHandle(TextView textView, int selectionStart, int selectionEnd, final boolean isStartHandle) {
        TextCursorHandle handle = getHandle(isStartHandle);
        if (handle != null) {
            handle.updatePosition(textView, selectionStart, selectionEnd);
        }
    }

    /**
     * 移除选取背景
     */
    private void removeSelectionSpan(@NonNull TextView textView) {
        if (selectionSpan != null) {
            CharSequence text = textView.getText();
            // When the text is no longer Spannable, the span cannot be removed from it, but the
            // reference is still dropped.
            if (text instanceof Spannable) {
                ((Spannable) text).removeSpan(selectionSpan);
            }
            selectionSpan = null;
            textView.invalidate();
        }
    }

    /**
     * 更新左侧或者右侧位置
     *
     * @param cursorHandler 多选时拖拉动的左侧或者右侧handle
     * */
    private void updateHandlePosition(@NonNull TextView textView, @NonNull TextCursorHandle cursorHandler) {
        Layout layout = textView.getLayout();
        if (layout != null) {
            // A stale selection is cleared instead of shown.
            if (isSelectionInvalid(textView)) {
                clearSelection();
            } else {
                int position = cursorHandler.isStartSide() ? selection.selectionStart : selection.selectionEnd;
                // Passes layout coordinates; showAtPosition adds the TextView's screen position
                // and padding.
                cursorHandler.showAtPosition(textView, (int) layout.getPrimaryHorizontal(position),
                    layout.getLineBottom(layout.getLineForOffset(position)));
            }
        }
    }

    /**
     * 多选中文本改变时，按当前 selectionStart - selectionEnd 重新设置选择区间的 span
     */
    private void refreshSelection() {
        TextView textView = getTextView();
        if (textView == null) {
            return;
        }
        updateSelection(textView, selection.selectionStart, selection.selectionEnd);
    }

    private void updateSelection(@NonNull TextView textView, int selectionStart, int selectionEnd) {
        // -1 means keep that bound, which moveHandle uses when only one edge moves.
        if (selectionStart != -1) {
            this.selection.selectionStart = selectionStart;
        }

        if (selectionEnd != -1) {
            this.selection.selectionEnd = selectionEnd;
        }

        // Keeps start <= end; for example, (9, 3) is stored as 3..9.
        if (this.selection.selectionStart > this.selection.selectionEnd) {
            int temp = this.selection.selectionStart;
            this.selection.selectionStart = this.selection.selectionEnd;
            this.selection.selectionEnd = temp;
        }

        // Validation runs after the swap, so the span is never set outside 0..length or on changed
        // text.
        if (isSelectionInvalid(textView)) {
            clearSelection();
            return;
        }
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            if (selectionSpan == null) {
                selectionSpan = new RoundedBackgroundSpan(highlightColor, 0, 0, Dimens.dimen1);
                selectionSpan.setPriority(1);
            }

            ((Spannable)text).setSpan(selectionSpan, this.selection.selectionStart, this.selection.selectionEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.invalidate();
        }
    }

    private boolean isSelectionInvalid(TextView textView) {
        return this.selection == null
            || textView == null
            || !TextUtils.equals(textView.getText(), originalText)
            || isOutOfBounds(this.selection.selectionStart, textView)
            || isOutOfBounds(this.selection.selectionEnd, textView);
    }

    /**
     * Offsets run from 0 to length inclusive, since length marks the end of the last character.
     */
    private boolean isOutOfBounds(int offset, @NonNull TextView textView) {
        return offset < 0 || offset > textView.length();
    }

    /**
     * 开启消息文本的多选状态
     * */
    @SuppressLint("ClickableViewAccessibility")
    public boolean showSelection(TextView textView, com.alibaba.wukong.im.Message message, int selectionColor) {
        if (textView == null || message == null) {
            return false;
        }
        if (TextUtils.isEmpty(textView.getText())) {
            return false;
        }

        // Cancels a pending delayed clear so it cannot fire against the new selection.
        handler.removeMessages(0);

        // clear old data first
        clearSelection();

        // 绑定 TextSelectionController
        textViewRef = new WeakReference<>(textView);
        originalText = textView.getText();
        // Both registrations are undone in clearSelection.
        textView.addOnAttachStateChangeListener(this);
        textView.addTextChangedListener(this);

        this.selection.message = message;

        // The whole text starts selected; a 12-character text gives 0..12.
        this.selection.selectionStart = 0;
        this.selection.selectionEnd = textView.length();
        this.highlightColor = selectionColor;

        showHandles(textView);

        // Listeners hear about the selection before the span is painted and the handles are shown.
        for (TextSelectionListener listener: listeners) {
            listener.onSelectionInfoShown(textView, this.selection);
        }

        updateSelection(textView, this.selection.selectionStart, this.selection.selectionEnd);
        // Span first, then handles: updateHandlePosition reads the range that updateSelection just
        // normalized.
        updateHandlePosition(textView, startHandle);
        updateHandlePosition(textView, endHandle);

        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void showHandles(@NonNull TextView textView) {
        // The first handle created is the start-side handle, the second the end-side one.
        createHandles(textView, true, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void createHandles(@NonNull TextView textView, boolean startCursor, boolean endCursor) {
        // Only missing handles are created, so an existing handle keeps its current side. The
        // touch listener is set on both every time.
        if (startHandle == null) {
            startHandle = new TextCursorHandle(textView.getContext(), startCursor);
        }
        if (endHandle == null) {
            endHandle = new TextCursorHandle(textView.getContext(), endCursor);
        }
        startHandle.setOnTouchListener(this);
        endHandle.setOnTouchListener(this);
    }

    /**
     * 取消延迟清除，并通知监听器 onSelectionShown
     */
    public void notifyListenersHidden() {
        // Called on every drag move, so a delayed clear cannot end a selection while it is being
        // dragged.
        handler.removeMessages(0);

        TextView textView = getTextView();
        if (textView == null) {
            return;
        }

        for (TextSelectionListener listener: listeners) {
            listener.onSelectionShown(textView);
        }
    }

    public void dismissHandlesDelayed() {
        dismissHandles(true);
    }

    /**
     * 重新创建 handle 光标
     */
    public void dismissHandles(final boolean delayRemove) {
        // The work runs in a Runnable posted to MainHandler, so the bound view is read again when
        // it runs and may already be gone.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                TextView textView = getTextView();
                if (textView == null) {
                    return;
                }

                // The current sides are recorded so the rebuilt handles keep any flip made during
                // the drag. A missing handle defaults to false.
                boolean startHandlerStatus = false;
                boolean endHandlerStatus = false;
                if (startHandle != null) {
                    startHandlerStatus = startHandle.isStartSide();
                }
                if (endHandle != null) {
                    endHandlerStatus = endHandle.isStartSide();
                }

                // keep the old handles until the new ones have been drawn
                if (delayRemove) {
                    // At most one older pair is kept: any previous pair still pending is dismissed
                    // before the current one moves into its place.
                    removePreviousHandles();
                    previousStartHandle = startHandle;
                    startHandle = null;
                    previousEndHandle = endHandle;
                    endHandle = null;
                } else {
                    removeHandles();
                }

                for (TextSelectionListener listener: listeners) {
                    listener.onSelectionInfoHidden(textView, selection);
                }

                // New handles are created and shown at the current selection while the old pair is
                // still on screen.
                createHandles(textView, startHandlerStatus, endHandlerStatus);
                updateHandlePosition(textView, startHandle);
                updateHandlePosition(textView, endHandle);
                if (delayRemove) {
                    onHandlesDrawn();
                }
            }
        });
    }

    private void removeHandles() {
        if (startHandle != null) {
            startHandle.dismiss();
            startHandle = null;
        }

        if (endHandle != null) {
            endHandle.dismiss();
            endHandle = null;
        }
    }

    private void onHandlesDrawn() {
        // The draw path and the pre-draw path both end in removePreviousHandles. Whichever runs
        // first dismisses the old pair, and the other finds nothing left.
        if (endHandle != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // OnDrawListener exists from API 16, and ViewTreeObserver throws if such a
                // listener is removed while onDraw is being dispatched.
                endHandle.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // The listener is not removed inside its own callback; the removal is posted instead.
                        final ViewTreeObserver.OnDrawListener drawListener = this;
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (endHandle != null) {
                                    endHandle.getViewTreeObserver().removeOnDrawListener(drawListener);
                                    removePreviousHandles();
                                }
                            }
                        });
                    }
                });
            }

            endHandle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (endHandle != null) {
                        // A pre-draw listener may remove itself here, and returning true lets the
                        // frame draw.
                        endHandle.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    MainHandler.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // remove the old handles 200ms after the new ones start drawing
                            removePreviousHandles();
                        }
                    }, 200L);
                    return true;
                }
            });
        }
    }

    private void removePreviousHandles() {
        if (previousStartHandle != null) {
            previousStartHandle.dismiss();
            previousStartHandle = null;
        }

        if (previousEndHandle != null) {
            previousEndHandle.dismiss();
            previousEndHandle = null;
        }
    }

    /**
     * 消息多选状态结束，就是去掉所有显示在消息文本上的 span 和 handle 的显示
     */
    public void clearSelectionDelayed(long delay) {
        // 0 clears at once. Any other delay posts message 0, which showSelection or
        // notifyListenersHidden can still cancel.
        if (delay == 0) {
            clearSelection();
        } else {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void clearSelection() {
        TextView textView = getTextView();
        // With nothing bound there is nothing to clear, so repeated calls return here.
        if (textView == null) {
            return;
        }

        textView.removeOnAttachStateChangeListener(this);
        textView.removeTextChangedListener(this);

        removeSelectionSpan(textView);
        // removeHandles dismisses both popups and already nulls both fields.
        removeHandles();
        startHandle = null;
        endHandle = null;

        this.selection.clear();
        originalText = null;

        // Listeners get the TextView before the weak reference is released.
        for (TextSelectionListener listener: listeners) {
            listener.onSelectionHidden(textView);
        }

        textViewRef.clear();
        textViewRef = null;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Detaching the bound view ends the selection.
        clearSelection();
    }

    /**
     * 监听消息文本多选时 start handle 或者 end handle 的拖动事件
     * !!!只会在 handle 上产生拖动
     * */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The controller is set as a touch listener only on TextCursorHandle views, so the cast
        // holds.
        TextCursorHandle cursorHandler = (TextCursorHandle) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The range at press time becomes the anchors that moveHandle compares against for
                // the rest of the drag.
                this.anchorStart = this.selection.selectionStart;
                this.anchorEnd = this.selection.selectionEnd;
                this.downX = (int)event.getX();
                this.downY = (int)event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dismissHandlesDelayed();
                break;

            case MotionEvent.ACTION_MOVE:
                int x = (int)event.getRawX();
                int y = (int)event.getRawY();
                // For example, downX 10, raw x 300 and a popup width of 24 give 286, which
                // moveHandle then converts to view coordinates.
                this.moveHandle(this.downX + x - cursorHandler.getPopupWidth(), this.downY + y - cursorHandler.getPopupHeight(), cursorHandler.isStartSide());
                notifyListenersHidden();
                break;
        }

        // Every event is consumed, so the handle keeps receiving the whole gesture.
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 更新多选区间索引
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Runs only while the start handle is shown. refreshSelection reapplies the span, and text
        // that now differs from originalText makes updateSelection clear the selection.
        if ((textViewRef != null) && startHandle != null && startHandle.isShown()) {
            refreshSelection();
        }
    }

    /**
     * TextSelectionController 是单例的
     * 用这个方法判断是否 attach
     */
    public boolean isAttached() {
        // The singleton counts as attached while its weak reference still yields a TextView.
        TextView textView = getTextView();
        if (textView == null) {
            return false;
        }

        return true;
    }
}
