/*
 * Drives the bottom bar of the contact picker from a shared list of selected contacts. Once
 * setContactSelectData is called, each change to that list either takes back the newest entry when
 * the count passes the limit or refreshes the bar's enabled states and its two count labels. Taps
 * on the bar's two buttons are forwarded as EVENT_SELECT_CHECK and EVENT_SELECT_FINISH carrying
 * the current list. The limit, its warning text and whether the check button works are set by the
 * owner through the setters, with no presenter involved.
 */
package com.alibaba.taurus.contactselect.components.selectconfirm;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.ui.components.BaseComponent;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.contactselect.models.ContactSelectData;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;
import com.alibaba.wukong.im.Conversation;

import java.util.List;
import java.util.Locale;

import unnamed.ValueHolder2;
import unnamed.CustomToast;
import unnamed.ResourceIds;

public class ContactSelectConfirmComponent extends BaseComponent {

    private ContactSelectConfirmComponentView mContactSelectConfirmComponentView;
    private ContactSelectConfirmView mContactSelectConfirmView;
    private ContactSelectData mContactSelectData;
    private Context mContext;
    private LifecycleOwner mLifecycle;
    /**
     * Default cap on selected contacts when the owner sets no positive value.
     */
    private int mMaxSelectCount = 1000;
    private String mMaxSelectCountLimitTips;
    private boolean checkable = true;

    /**
     * The lifecycle owner must be an AppCompatActivity, because it is cast to one and used as the
     * Context for the view, toasts and string resources.
     */
    public ContactSelectConfirmComponent(LifecycleOwner lifecycle){
        mLifecycle = lifecycle;
        mContext = (AppCompatActivity) lifecycle;
        mContactSelectConfirmComponentView = new ContactSelectConfirmComponentView(mContext);
        mContactSelectConfirmView = (ContactSelectConfirmView)mContactSelectConfirmComponentView.getContentView();

        setClickListener();
    }

    /**
     * Uses a confirm widget supplied by the caller instead of building a component view; clicks
     * and label updates go to that widget.
     */
    public ContactSelectConfirmComponent(LifecycleOwner lifecycle, ContactSelectConfirmView contactSelectConfirmView) {
        this.mLifecycle = lifecycle;
        this.mContext = (AppCompatActivity) lifecycle;
        this.mContactSelectConfirmView = contactSelectConfirmView;

        setClickListener();
    }

    private void setClickListener() {
        mContactSelectConfirmView.setOnClickListener(new ContactSelectConfirmView.ConfirmViewClickListener() {
            @Override
            public void onSelectClick(View selectBtn) {
                // When not checkable the tap is ignored; setContactSelectData must have been
                // called before any tap, as mContactSelectData is read without a null check.
                if (checkable) {
                    ValueHolder2<List<ContactSelectModel>> event = new ValueHolder2<>("EVENT_SELECT_CHECK");
                    event.value = mContactSelectData.getValue();
                    dispatchEvent(event);
                }
            }

            @Override
            public void onConfirmClick(View confirmBtn) {
                ValueHolder2<List<ContactSelectModel>> event = new ValueHolder2<>("EVENT_SELECT_FINISH");
                event.value = mContactSelectData.getValue();
                dispatchEvent(event);
            }
        });
    }

    @NonNull
    @Override
    public ContactSelectConfirmComponentView getView() {
        return mContactSelectConfirmComponentView;
    }

    @Override
    public BaseComponentPresenter getPresenter() {
        return null;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        // Zero or negative values are ignored, keeping the previous cap.
        if (maxSelectCount > 0) {
            mMaxSelectCount = maxSelectCount;
        }
    }

    public void setSelectCountLimitTips(String selectCountLimitTips) {
        // Null or empty text is ignored, so the built-in reach-limit string is shown instead.
        if (!TextUtils.isEmpty(selectCountLimitTips)) {
            mMaxSelectCountLimitTips = selectCountLimitTips;
        }
    }

    /**
     * Takes effect on the next list change and the next tap; the button state shown now is not
     * refreshed.
     */
    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setContactSelectData(ContactSelectData contactSelectData) {
        mContactSelectData = contactSelectData;

        mContactSelectData.observe(mLifecycle, new Observer<List<ContactSelectModel>>() {
            @Override
            public void onChanged(@Nullable List<ContactSelectModel> contacts) {
                // A null list leaves the bar unchanged.
                if (contacts!= null) {
                    int selectedSize = getSelectedCount(contacts);
                    // Over the limit, the last element is removed as the newest addition; e.g.
                    // with a cap of 3, a fourth pick shows the toast and is taken back out, and
                    // the bar is not updated in this branch.
                    if (selectedSize > mMaxSelectCount) {
                        CustomToast.showToast(mContext, TextUtils.isEmpty(mMaxSelectCountLimitTips) ? mContext.getString(ResourceIds.string.contact_select_tips_reach_limit) : mMaxSelectCountLimitTips);
                        mContactSelectData.removeContact(contacts.get(contacts.size() - 1));
                    } else {
                        // The check button needs both the checkable flag and at least one contact,
                        // while confirm needs only one contact.
                        mContactSelectConfirmView.setCheckable(checkable && contacts.size() > 0);
                        mContactSelectConfirmView.setConfirmable(contacts.size() > 0);
                        mContactSelectConfirmView.setSelectCountLabel(getContactSelectLabel(contacts));
                        mContactSelectConfirmView.setConfirmCountLabel(getConfirmLabel(contacts));
                    }
                }
            }
        });
    }

    private int getSelectedCount(List<ContactSelectModel> contacts) {
        return contacts.size();
    }

    private String getContactSelectLabel(List<ContactSelectModel> contacts) {
        int staffCounts = 0;
        int groupCounts = 0;
        int organizationCounts = 0;
        // Each contact counts in at most one bucket, checked in the order staff, conversation,
        // organization; non-group conversations count nowhere.
        for (ContactSelectModel contactSelectModel : contacts) {
            if (contactSelectModel.getStaff() != null) {
                staffCounts++;
            } else if (contactSelectModel.getConversation() != null) {
                if (contactSelectModel.getConversation().type() == Conversation.ConversationType.GROUP) {
                    groupCounts++;
                }
            } else if (contactSelectModel.getOrganization() != null) {
                organizationCounts++;
            }
        }

        // Selected groups take priority over organizations in the label
        if (groupCounts > 0) {
            // Example: 2 staff, 1 group and 1 organization give the chat label filled with 2 and
            // 1, and the organization count is not shown.
            return String.format(Locale.getDefault(), mContext.getResources().getString(ResourceIds.string.contact_select_chat_label), staffCounts, groupCounts);
        }else if (organizationCounts > 0) {
            return String.format(Locale.getDefault(), mContext.getResources().getString(ResourceIds.string.contact_select_staff_organization_label), staffCounts, organizationCounts);
        } else {
            return String.format(Locale.getDefault(), mContext.getResources().getString(ResourceIds.string.contact_select_staff_label), staffCounts);
        }
    }

    private String getConfirmLabel(List<ContactSelectModel> contacts) {
        // Shows the selected count against the cap, e.g. 5 and 1000 with the default limit.
        return String.format(Locale.getDefault(), mContext.getResources().getString(ResourceIds.string.contact_select_confirm_label), getSelectedCount(contacts), mMaxSelectCount);
    }
}
