/*
 * Connects the recent-chat list view to the contact picker's shared selection state. On
 * construction it builds the view. It looks up the selection and multi-select view models in
 * ContactSelectRegistry, using keys from the hosting Activity's intent. It mirrors every change of
 * the selected data back into the view and turns item taps into adds or removes on that data. In
 * single-select mode, a tap that selects also dispatches EVENT_SELECT_FINISH carrying the current
 * selection.
 */
package com.alibaba.taurus.contactselect.components.chatcontacts;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.List;

import unnamed.ContactSelectRegistry;
import unnamed.ValueHolder2;

public class ChatContactSelectComponent extends BaseComponent<ChatContactSelectView, ChatContactSelectPresenter> {

    private ChatContactSelectPresenter chatContactSelectPresenter = new ChatContactSelectPresenter();
    private ChatContactSelectView chatContactSelectView;
    // 负责选择过程与结果
    private ContactSelectViewModel contactSelectViewModel;

    // 是否多选
    private ContactSelectModeMultiViewModel selectModeMultiViewModel;

    /**
     * The view must exist before initData runs, because the observer registered there calls
     * getView(). The Context must be an Activity that is also a LifecycleOwner, or the casts in
     * initData fail.
     */
    public ChatContactSelectComponent(Context context) {
        chatContactSelectView = new ChatContactSelectView(context);
        initData(context);
        setChatContactClickListener();
    }

    private void initData(Context context) {
        String contactSelectViewModelKey = ((Activity) context).getIntent().getStringExtra("contactSelectViewModel");
        contactSelectViewModel = ContactSelectRegistry.getInstance().getContactSelectViewModel(contactSelectViewModelKey);
        String contactSelectModeViewModelKey = ((Activity) context).getIntent().getStringExtra("selectSupportMultiViewModel");
        selectModeMultiViewModel = ContactSelectRegistry.getInstance().getMultiSelectViewModel(contactSelectModeViewModelKey);

        // 设置选择数据监听事件
        contactSelectViewModel.getContactSelectData().observe(((LifecycleOwner) context), contactSelectModels -> getView().showContactModels(contactSelectModels));
    }

    private void setChatContactClickListener() {
        // RecentChatContact item选择的监听事件
        chatContactSelectView.setChatContactClickListener((view, isSelected, contactSelectModel, type) -> {
            // A selected item is added to the shared selection data and an unselected one is
            // removed, so the data always reflects the current taps.
            if (isSelected) {
                contactSelectViewModel.getContactSelectData().addContact(contactSelectModel);
                // 不可多选时触发选择完成回调
                if (!selectModeMultiViewModel.getSelectState().getMultiChoose()) {
                    // The add happens first, so the list sent with EVENT_SELECT_FINISH already
                    // contains the tapped contact.
                    ValueHolder2<List<ContactSelectModel>> finishEvent = new ValueHolder2<>("EVENT_SELECT_FINISH");
                    finishEvent.value = contactSelectViewModel.getContactSelectData().getValue();
                    dispatchEvent(finishEvent);
                }
            } else {
                contactSelectViewModel.getContactSelectData().removeContact(contactSelectModel);
            }
        });
    }

    @Override
    @NonNull
    public ChatContactSelectView getView() {
        return chatContactSelectView;
    }

    @Nullable
    @Override
    public ChatContactSelectPresenter getPresenter() {
        return chatContactSelectPresenter;
    }
}
