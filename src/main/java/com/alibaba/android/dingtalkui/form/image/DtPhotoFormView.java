/*
 * A form field for picking images and showing the chosen ones: the base class inflates the layout
 * from getLayoutId, and initViews looks up an add-picture button and a photo grid beside the label
 * and required-field indicator that the two getter overrides supply. The host wires in behavior
 * from outside by giving the button a click listener and the grid a recycler adapter. Both
 * setters, like setEnabled, use fields that initViews fills, so they need it to have run first.
 */
package com.alibaba.android.dingtalkui.form.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkui.form.privatewidget.FormAddPicButton;
import com.alibaba.android.dingtalkui.widget.base.AbstractImageView;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;

import unnamed.GenericRecyclerAdapter;
import unnamed.R2;

/**
 * 能选择图片和显示已选图片的控件 DtPhotoFormView
 */
public class DtPhotoFormView extends AbstractImageFormView {

    private FormAddPicButton addPicButton;
    private FormPhotoGroup photoGroup;

    public DtPhotoFormView(@NonNull Context context) {
        super(context);
    }

    public DtPhotoFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DtPhotoFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The casts need the layout's apb_add and pg_photos views to be exactly these types,
        // otherwise a ClassCastException is thrown.
        addPicButton = (FormAddPicButton) findViewById(R2.id.apb_add);
        photoGroup = (FormPhotoGroup) findViewById(R2.id.pg_photos);
    }

    @Override
    protected int getLayoutId() {
        return R2.layout._ui_private_form_image_photo_layout;
    }

    @Override
    protected AbstractTextView getLabelViewInParent() {
        return (AbstractTextView) findViewById(R2.id.label_level1);
    }

    @Override
    protected AbstractImageView getMustFillIndicatorViewInParent() {
        return (AbstractImageView) findViewById(R2.id.rav_must_fill);
    }

    /**
     * 设置添加图片的点击事件
     *
     * @param l 点击事件监听器
     */
    public void setAddPicOnClickListener(View.OnClickListener l) {
        // The form holds no click logic of its own; opening a picker or anything else is left to
        // the listener given here.
        addPicButton.setOnClickListener(l);
    }

    /**
     * 设置展示被选图片的适配器
     *
     * @param adapter 自定义的适配器
     */
    public void setPhotoAdapter(GenericRecyclerAdapter adapter) {
        photoGroup.bindAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passed on explicitly so the button and the grid follow the form's enabled state
        // together.
        addPicButton.setEnabled(enabled);
        photoGroup.setEnabled(enabled);
    }
}
