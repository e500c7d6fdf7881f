package com.alibaba.taurus.contactselect.viewmodel;

import android.arch.lifecycle.ViewModel;

import com.alibaba.taurus.contactselect.models.ContactSelectData;

/**
 * 功能描述：选人页面已选联系人的ViewModel
 */
public class ContactSelectViewModel extends ViewModel {
    /**
     * The contacts picked so far, shared by the picker's screens and components.
     */
    private ContactSelectData contactSelectData = new ContactSelectData();

    public ContactSelectData getContactSelectData() {
        return contactSelectData;
    }
}
