/*
 * Hosts the toolbar's horizontal RecyclerView for a chat activity and implements the view side of
 * the toolbar contract. The presenter calls showToolbar with items, or onReady when there is none
 * to show, and both tell a ChatMsgActivity to open its conversation. When the tips feature flag is
 * on, showToolbar records the first item with an unseen tip. A one-shot global layout listener
 * then scrolls that item into view, and a scroll listener shows its tip popup once, unless a
 * scroll state change has already happened.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarObject;
import com.alibaba.wukong.im.Conversation;

public class ToolbarView implements ViewTreeObserver.OnGlobalLayoutListener, ToolbarContract.ToolbarView {

    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ToolbarAdapter adapter;
    private ToolbarContract.ConversationCallback presenter;
    /**
     * Index of the item whose tip should be shown, from ToolbarUtils.findTipsPosition; it is 0
     * when no item has a pending tip.
     */
    private int targetPosition;
    /**
     * Read once at construction from a feature flag. It gates both scrolling to the tip item and
     * showing its popup.
     */
    private boolean toolbarEnabled;
    /**
     * Set on any scroll state change, after which the tip popup is never shown by this view.
     */
    private boolean hasScrolled;
    /**
     * Limits each ToolbarView to at most one tip popup.
     */
    private boolean tipsShown;

    @Override
    public void setPresenter(ToolbarContract.ConversationCallback presenter) {
        this.presenter = presenter;
    }

    public void attachPresenter(ToolbarContract.ConversationCallback presenter) {
        this.presenter = presenter;
    }

    public ToolbarView(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.toolbarEnabled = ImGrayFeatures.isGroupPluginBlueTipsEnabled();
        this.layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new ToolbarAdapter(activity);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void showToolbar(Conversation conversation, ToolbarObject object) {
        // Without items the view stays as it was, and the method returns before the activity is
        // told to open the conversation.
        if (conversation == null || object == null || object.mItems == null || object.mItems.isEmpty()) {
            return;
        }
        adapter.setItems(conversation, object.mItems);
        targetPosition = ToolbarUtils.findTipsPosition(object.mItems);
        if (toolbarEnabled) {
            // The layout listener removes itself on its first call, so each registration scrolls
            // at most once.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    hasScrolled = true;
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 跑马灯滚动时不显示气泡
                    if (hasScrolled) {
                        return;
                    }
                    // The popup is anchored to the child at targetPosition minus the first visible
                    // position. For example, target 6 with first visible 4 uses child 2, while an
                    // off-screen target gives an index outside the children and no popup.
                    int firstPos = layoutManager.findFirstVisibleItemPosition();
                    int relativePos = targetPosition - firstPos;
                    final ToolbarItemObject item = adapter.getItem(targetPosition);
                    if (relativePos >= 0 && relativePos < recyclerView.getChildCount() &&
                            item != null && !TextUtils.isEmpty(item.tipsText) && !tipsShown) {
                        tipsShown = true;
                        ToolbarUtils.showTipsPopup(activity, recyclerView.getChildAt(relativePos), item);
                    }
                }
            });
        }
        // Passes true here, while onReady passes false together with the activity's own
        // conversation.
        if (activity instanceof ChatMsgActivity) {
            ((ChatMsgActivity) activity).openConversation(conversation, true);
        }
    }

    @Override
    public void onReady() {
        if (activity instanceof ChatMsgActivity) {
            ChatMsgActivity chatMsgActivity = (ChatMsgActivity) activity;
            chatMsgActivity.openConversation(chatMsgActivity.getConversation2(), false);
        }
    }

    public void refreshView() {

    }

    public void registerForwardReceiver() {

    }

    public void showError(String code, String reason) {
        ToastUtils5.showErrorToast(code, reason);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public boolean isViewActive() {
        return ToastUtils5.isActivityAlive(activity);
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToItem(int pos) {
        // 获取当前可见的第一个Item
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // 获取当前可见的最后一个Item
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (pos <= firstItem) {
            //如果指定的位置<=当前可见范围的第一个位置，直接滚动到该位置
            recyclerView.scrollToPosition(pos);
        } else if (pos <= lastItem) {
            //如果指定的位置在当前可见范围内，按该Item的top偏移量滚动
            View childAt = recyclerView.getChildAt(pos - firstItem);
            int top = childAt.getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //如果指定的位置 > 当前可见范围的最后一个位置，直接滚动到该位置
            recyclerView.scrollToPosition(pos);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (toolbarEnabled) {
            // Scrolls only when the target lies past the last visible item; a target already on
            // screen or before it is left where it is.
            if (targetPosition > layoutManager.findLastVisibleItemPosition()) {
                scrollToItem(targetPosition);
            }
            // Removing the listener here makes the scroll happen only on the first layout after
            // the listener is added.
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
