/*
 * Contact-picker form row that shows a small avatar group and a head-count text inside a fixed
 * layout. findViews extends the base lookup with the avatar group and count views. The remaining
 * overrides tell the base class which views in that layout are the label, the must-fill marker and
 * the arrow. setCount stores the number and renders it as text, and setEnabled also reaches the
 * avatar group.
 */
package com.alibaba.android.dingtalkui.form.select;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.android.dingtalkui.form.privatewidget.FormContentTextView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormSmallAvatarGroup;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

import unnamed.LimitedListAdapter;
import unnamed.R2;

public class DtSelectContactFormView extends AbstractSelectFormView {

    private FormSmallAvatarGroup avatarGroup;
    private FormContentTextView countText;

    /**
     * Held separately from the shown text, so getCount returns exactly what was last passed to
     * setCount, starting at 0.
     */
    private int count = 0;

    public DtSelectContactFormView(@NonNull Context context) {
        super(context);
    }

    public DtSelectContactFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DtSelectContactFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        super.findViews();
        // Resolved after super.findViews, so the base views are in place first; setAvatarAdapter,
        // setCount and setEnabled dereference these two fields.
        avatarGroup = (FormSmallAvatarGroup) findViewById(R2.id.sag_smallAvatars);
        countText = (FormContentTextView) findViewById(R2.id.stv_count);
    }

    @Override
    protected AbstractImageView getIndicatorInParent() {
        return (AbstractImageView) findViewById(R2.id.av_arrow);
    }

    @Override
    protected int getLayoutId() {
        return R2.layout._ui_private_form_select_contact_layout;
    }

    @Override
    protected AbstractTextView getLabelViewInParent() {
        return (AbstractTextView) findViewById(R2.id.label_float);
    }

    @Override
    protected AbstractImageView getMustFillIndicatorViewInParent() {
        return (AbstractImageView) findViewById(R2.id.rav_must_fill);
    }

    /**
     * Going over five items only logs an error; the adapter is still handed to the avatar group
     * unchanged.
     */
    public void setAvatarAdapter(LimitedListAdapter adapter) {
        if(adapter.getItemCount() > 5) {
            Log.e("SelectContactFormView", "setAvatars: Avatar size is larger than THRESHOLD, which is 5! It's unnecessary and will cause memory waste!");
        }
        avatarGroup.setAvatarAdapter(adapter);
    }

    /**
     * Zero clears the text, and any other value, negative included, is shown as the number
     * followed by 人, so 3 becomes "3人".
     */
    public void setCount(int count) {
        this.count = count;

        if(count == 0) {
            countText.setText("");
        } else {
            String s = count + "人";
            countText.setText(s);
        }
    }

    public int getCount() {
        return count;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The base call already forwards the state to the arrow.
        super.setEnabled(enabled);
        avatarGroup.setEnabled(enabled);
    }
}
