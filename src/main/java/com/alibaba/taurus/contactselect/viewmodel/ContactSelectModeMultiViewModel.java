/*
 * Holds one MultiChooseLiveData per ViewModel instance, so the multi-choose state outlives
 * configuration changes and is shared by every observer of this ViewModel.
 */
package com.alibaba.taurus.contactselect.viewmodel;

import android.arch.lifecycle.ViewModel;

import unnamed.MultiChooseLiveData;

/**
 * 功能描述：选人多选模式的ViewModel
 */
public class ContactSelectModeMultiViewModel extends ViewModel {
    private MultiChooseLiveData selectState = new MultiChooseLiveData();

    public MultiChooseLiveData getSelectState() {
        return selectState;
    }
}
