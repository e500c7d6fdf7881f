/*
 * Wraps a newly built ContactSelectConfirmView as the content view of a component; the presenter
 * passed to setPresenter is ignored, so all behavior comes from whoever attaches listeners to that
 * widget.
 */
package com.alibaba.taurus.contactselect.components.selectconfirm;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.taurus.contactselect.widget.ContactSelectConfirmView;

import unnamed.LifecycleCallback;

public class ContactSelectConfirmComponentView extends BaseComponentView{

    private ContactSelectConfirmView confirmView;

    public ContactSelectConfirmComponentView(Context context) {
        super(context);

        confirmView = new ContactSelectConfirmView(context);
    }

    @Override
    public void setPresenter(LifecycleCallback presenter) {

    }

    @NonNull
    @Override
    public View getContentView() {
        return confirmView;
    }
}
