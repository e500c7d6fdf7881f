/*
 * Shows a bar of actions for picked messages: forward, and a to-task action when a feature switch
 * allows it. Taps reach the presenter only while a presenter is set and the view is enabled. There
 * is one fixed layout, so it reports that it is not pageable, and its page reset and data refresh
 * do nothing.
 */
package com.alibaba.android.dingtalkim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.MenuContract;
import unnamed.ImGrayFeatures;
import unnamed.ToastUtils5;
import unnamed.ResourceIds;

public class MessagePickMenuView extends FrameLayout implements MenuContract.MenuView<MessagePickMenuView.MessagePickMenuPresenter>{

    private LinearLayout forwardView;
    private LinearLayout taskView;

    public interface MessagePickMenuPresenter extends MenuContract.ViewPresenter {
        void onForwardClicked();
        void onTaskClicked();
    }

    private MessagePickMenuPresenter presenter;
    /**
     * Starts as false, so taps are ignored until setViewEnabled(true) is called.
     */
    private boolean viewEnabled;

    public MessagePickMenuView(Context context) {
        this(context, null);
    }

    public MessagePickMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePickMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), ResourceIds.LayoutIds.message_pick_menu_view, this);

        forwardView = (LinearLayout) findViewById(ResourceIds.IdRes.ll_forward);
        taskView = (LinearLayout) findViewById(ResourceIds.IdRes.ll_to_task);

        forwardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null && viewEnabled) {
                    presenter.onForwardClicked();
                }
            }
        });

        // The switch is checked once, when the view is built. When it is off, the task view is
        // hidden and gets no click listener.
        if (ImGrayFeatures.isMultiMessageToTaskEnabled()) {
            taskView.setVisibility(VISIBLE);
            taskView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null && viewEnabled) {
                        presenter.onTaskClicked();
                    }
                }
            });
        } else {
            taskView.setVisibility(GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // Only the alpha changes here; the views stay clickable, and the listeners check
        // viewEnabled to ignore taps.
        viewEnabled = enabled;
        forwardView.setAlpha(enabled ? 1.0f : 0.4f);
        taskView.setAlpha(enabled ? 1.0f : 0.4f);
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the menu with the presenter's current actions, on its first page. */
    @Override
    public void showMenu() {
        // resetPage and notifyDataChanged do nothing here, so this only makes the menu visible.
        resetPage();
        notifyDataChanged();
        setVisibility(VISIBLE);
    }

    @Override
    public void hideMenu() {
        setVisibility(GONE);
    }

    @Override
    public boolean isPageable() {
        // There is one fixed layout, so there are no pages to reset.
        return false;
    }

    @Override
    public void resetPage() {
    }

    @Override
    public void notifyDataChanged() {
    }

    @Override
    public boolean isViewActive() {
        return ToastUtils5.isContextAlive(getContext());
    }

    @Override
    public void setPresenter(MessagePickMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void registerForwardReceiver() {

    }

    @Override
    public void showError(String error, String showMode) {

    }
}
