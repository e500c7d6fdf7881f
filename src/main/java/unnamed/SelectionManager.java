/*
 * Drives multi-select mode in a chat: keeps the selected messages, builds one of two menu view and
 * presenter pairs at construction, and tells a SelectionListener of each step of startSelection
 * and endSelection. During a session each newly selected item view is captured to a bitmap and
 * queued with its mosaic replacements on a ProcessQueue keyed by message creation time, and its
 * height is stored by message id. Deselecting queues a valueless entry with the same key. The
 * presenters read the activity, conversation, selection and previous conversation id back from
 * this object.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.android.dingtalkim.views.ChatItemContainer;
import com.alibaba.android.dingtalkim.views.MessageMoreMenuView;
import com.alibaba.android.dingtalkim.views.MessagePickMenuView;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class SelectionManager {

    public interface SelectionListener {
        /**
         * 进入Selection模式、尚未显示Menu时的回调
         */
        void onSelectionStarted();

        /**
         * 当底部菜单被展开或收起时触发
         *
         * @param visible 如果是展开则为true，否则为false
         */
        void onMenuToggled(boolean visible);

        /**
         * 当Active状态发生转变时触发
         *
         * @param active 是否Active，如果是则为true，否则为false
         */
        void onActiveChanged(boolean active);

        /**
         * 当Selection的数据被清除时调用
         */
        void onCleared();

        /**
         * 当Selection被关闭时执行的回调函数
         */
        void onSelectionEnd(boolean withLimit);
    }

    private Activity activity;
    private Conversation conversation;
    private SelectionListener listener;
    /**
     * Returned live by getSelectedMessages; being a HashSet, selecting the same message twice
     * keeps one entry.
     */
    private HashSet<Message> selectedMessages = new HashSet<Message>();
    private MenuContract.ViewPresenter presenter;
    private MenuContract.MenuView menuView;
    private boolean active;

    private float offset;
    private String previousCid;
    /**
     * Captured height per message id, for example 120 for a 120-pixel item; it is cleared at each
     * startSelection and trimmed on deselect.
     */
    private HashMap<Long, Integer> heights = new HashMap<>();
    /**
     * Null until the first startSelection; while it is null, selecting records no screenshots or
     * heights.
     */
    private ProcessQueue<ScreenshotSection> screenshotQueue;
    private MosaicDrawableProvider mosaicProvider;

    public SelectionManager(Activity activity, Conversation conversation, int mode, SelectionListener listener) {
        this.activity = activity;
        this.conversation = conversation;
        this.listener = listener;
        createMenuView(mode);
    }

    private void createMenuView(int mode) {
        switch (mode) {
            // Mode 1 gets the forward/task pick menu, and any other value gets the action-list
            // menu.
            case 1:
                menuView = new MessagePickMenuView(activity);
                presenter = new MessagePickMenuHandler(this, menuView);
                break;
            default:
                menuView = new MessageMoreMenuView(activity);
                presenter = new MessageMoreMenuHandler(this, menuView);
                break;
        }
        // Both presenter constructors already attach themselves to the view, so this repeats that
        // link. The set is empty here, so the menu starts disabled.
        menuView.setPresenter(presenter);
        menuView.setViewEnabled(selectedMessages.size() > 0);
    }

    public Collection<Message> getSelectedMessages() {
        return selectedMessages;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Activity getActivity() {
        return activity;
    }

    public View getView() {
        return menuView.getView();
    }

    /**
     * 尝试关闭Selection模式
     *
     * @return 成功返回true，否则false
     */
    public boolean tryDismiss() {
        // Closes only an active session whose menu is visible; otherwise it returns false and
        // changes nothing.
        if (menuView.isVisible() && active) {
            endSelection();
            return true;
        }
        return false;
    }

    /**
     * 释放presenter
     */
    public void releasePresenter(){
        if (presenter != null){
            presenter.release();
        }
    }

    /**
     * 判断指定的Message是否已经被勾选
     *
     * @param message 需要判定的Message
     * @return 如果已经被勾选则为true，否则false
     */
    public boolean isSelected(Message message) {
        return selectedMessages.contains(message);
    }

    public void setSelected(final Message message, boolean selected, final View itemView) {
        // A null message changes nothing, not even the menu's enabled state.
        if (message != null) {
            if (selected) {
                selectedMessages.add(message);
                if (screenshotQueue != null) {
                    // itemView must be non-null on this path, because findChatItemRoot reads its
                    // tag.
                    final View chatItemRoot = findChatItemRoot(itemView);
                    if (chatItemRoot == null || !(chatItemRoot.getTag() instanceof ChatMessageItem)) {
                        // Returning here keeps the message selected, so the menu enable state is
                        // updated before leaving.
                        menuView.setViewEnabled(selectedMessages.size() > 0);
                        return;
                    }
                    ChatMessageItem viewHolder = (ChatMessageItem)  chatItemRoot.getTag();
                    // The capture is taken between resetTextColors and refresh, so the bitmap
                    // shows the item in its reset state; the replacements come from the same view
                    // holder.
                    viewHolder.resetTextColors();
                    final Bitmap bitmap = ImageFileSaver.captureView(chatItemRoot);
                    List<BitmapReplacement> replacements = viewHolder.buildReplacements(mosaicProvider);

                    final ScreenshotSection screenshotModel = new ScreenshotSection(bitmap, AppContext2.getColor2(ResourceIds.ColorIds.chat_bg_color));
                    screenshotModel.setReplacements(replacements);
                    viewHolder.refresh();
                    if (bitmap == null) {
                        // 截图失败时记录的占位高度
                        heights.put(message.messageId(), 10001);
                    } else {
                        heights.put(message.messageId(), bitmap.getHeight());
                    }
                    if (bitmap != null) {
                        screenshotQueue.enqueue(new ProcessQueue.TaskSupplier<ScreenshotSection>() {
                            @Override
                            public ProcessQueue.QueueItem<ScreenshotSection> nextItem() {
                                try {
                                    ProcessQueue.QueueItem<ScreenshotSection> queueItem = new ProcessQueue.QueueItem<>();
                                    ScreenshotCacheHelper.getInstance().save(String.valueOf(screenshotModel.hashCode()), bitmap);
                                    queueItem.value = screenshotModel;
                                    queueItem.sortKey = message.createdAt();
                                    return queueItem;
                                } finally {
                                    bitmap.recycle();
                                }
                            }
                        });
                    }
                }
            } else {
                selectedMessages.remove(message);
                heights.remove(message.messageId());
                if (screenshotQueue != null) {
                    screenshotQueue.enqueue(new ProcessQueue.TaskSupplier<ScreenshotSection>() {
                        @Override
                        public ProcessQueue.QueueItem<ScreenshotSection> nextItem() {
                            // The removal entry carries the message's creation time but leaves its
                            // value unset.
                            ProcessQueue.QueueItem<ScreenshotSection> queueItem = new ProcessQueue.QueueItem<>();
                            queueItem.sortKey = message.createdAt();
                            return queueItem;
                        }
                    });
                }
            }
            // Runs after both branches, so the menu is enabled exactly while at least one message
            // is selected; deselecting the last one disables it.
            menuView.setViewEnabled(selectedMessages.size() > 0);
        }
    }

    @Nullable
    private View findChatItemRoot(View itemView) {
        // Returns itemView itself when its tag is a ChatMessageItem. Otherwise it returns the
        // nearest ChatItemContainer ancestor tagged with one, or null once the walk reaches a
        // parent that is not a View.
        View chatItemRoot = null;
        Object tag = itemView.getTag();
        if (tag instanceof ChatMessageItem) {
            chatItemRoot = itemView;
        } else {
            ViewParent parent = itemView.getParent();
            while (parent instanceof View) {
                if (parent instanceof ChatItemContainer) {
                    Object paretTag = ((ChatItemContainer) parent).getTag();
                    if (paretTag instanceof ChatMessageItem) {
                        chatItemRoot = (ChatItemContainer) parent;
                        break;
                    }
                }
                parent = parent.getParent();
            }
        }
        return chatItemRoot;
    }

    public int getSelectedCount() {
        return selectedMessages.size();
    }

    public void startSelection() {
        // The listener sees active on, selection started, then menu toggled on. The toggle is
        // reported even when prepareHandlers returned false and the menu was not shown.
        active = true;

        if (listener != null) {
            listener.onActiveChanged(true);
        }
        if (listener != null) {
            listener.onSelectionStarted();
        }
        if (presenter != null && presenter.prepareHandlers()) {
            menuView.showMenu();
        }
        if (listener != null) {
            listener.onMenuToggled(true);
        }

        // A fresh queue and provider and an empty height map start each session, so screenshots
        // from an earlier session are not carried over.
        screenshotQueue = new ProcessQueue<>();
        mosaicProvider = new MosaicDrawableProvider();
        heights.clear();

    }

    public ProcessQueue<ScreenshotSection> getScreenshotQueue() {
        return screenshotQueue;
    }

    public HashMap<Long, Integer> getHeights() {
        return heights;
    }

    /**
     * The listener sees active off, then cleared once the set is already empty, then selection end
     * with true. The presenter is not released here, since releasePresenter is a separate call,
     * and the screenshot queue and heights are left as they are.
     */
    public void endSelection() {
        active = false;

        if (listener != null) {
            listener.onActiveChanged(false);
        }
        selectedMessages.clear();
        if (listener != null) {
            listener.onCleared();
        }
        menuView.hideMenu();
        if (listener != null) {
            listener.onSelectionEnd(true);
        }
        mosaicProvider = null;
    }

    public boolean isSelectionActive() {
        return active;
    }

    public float getOffset() {
        // Computed lazily and cached as the negative item-select width, so a 48-pixel dimension
        // gives -48. A zero dimension is read again on every call, since zero means not yet
        // computed.
        if (offset == 0) {
            offset = -activity.getResources().getDimension(ResourceIds.DimenRes.chatting_item_select_width);
        }
        return offset;
    }


    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /**
     * Stored only here; MessagePickMenuHandler reads it as the forward target.
     */
    public void setPreviousCid(String previousCid) {
        this.previousCid = previousCid;
    }

    public String getPreviousCid() {
        return previousCid;
    }
}
