/*
 * Bundles the recipient-picker view with its presenter. The constructor builds the view with a
 * selection listener and creates the presenter, and the two getters hand out these same instances.
 * Each time the adapter reports a changed selection, the selected recipient models are wrapped in
 * a "headRightTextChange" event and dispatched to the component's listeners.
 */
package com.alibaba.taurus.im.ding.components.crateding;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.im.ding.components.crateding.adapter.DingSelectRecipientAdapter;
import com.alibaba.taurus.im.ding.components.crateding.model.DingMessageRecipientModel;

import java.util.List;

import unnamed.DingSelectRecipientComponentView;
import unnamed.ValueHolder2;

/**
 * 选择DING的接收人
 */
public class DingSelectRecipientComponent extends BaseComponent<DingSelectRecipientComponentView, DingSelectRecipientComponentPresenter> {

    private DingSelectRecipientComponentView mComponentView;
    private DingSelectRecipientComponentPresenter mComponentPresenter;

    public DingSelectRecipientComponent(Activity context) {
        mComponentView = new DingSelectRecipientComponentView(context, new DingSelectRecipientAdapter.OnItemClickListener() {
            @Override
            public void onSelectionChanged(List<DingMessageRecipientModel> selectedList) {
                // The presenter uses this same event name for the initial preselected staff, so
                // one listener receives both the starting selection and every later change as a
                // list of recipient models.
                ValueHolder2 event = new ValueHolder2("headRightTextChange");
                event.value = selectedList;
                dispatchEvent(event);
            }
        });
        mComponentPresenter = new DingSelectRecipientComponentPresenter();
    }

    @Nullable
    @Override
    public DingSelectRecipientComponentView getView() {
        return mComponentView;
    }

    @Nullable
    @Override
    public DingSelectRecipientComponentPresenter getPresenter() {
        return mComponentPresenter;
    }
}
