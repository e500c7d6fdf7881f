/*
 * A horizontal setting row that inflates a shared layout of four view stubs, lets a subclass
 * choose each stub's layout, and then inflates the slots picked by a bit mask. All of this runs
 * inside the base constructor, before the subclass constructor body. The inflated slots are kept
 * in the protected view fields for subclasses to bind.
 */
package com.alibaba.taurus.uikit.widget.settingitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import unnamed.DisplayUtils2;
import unnamed.R;

@SuppressWarnings("unused")
public abstract class BaseSettingItem extends LinearLayout {

    protected int type;
    protected ViewStub indicateStub;
    protected ViewStub titleStub;
    protected ViewStub descStub;
    protected ViewStub actionStub;
    protected View indicateView;
    protected View titleView;
    protected View descView;
    protected View actionView;

    public BaseSettingItem(Context context) {
        this(context, null);
    }

    public BaseSettingItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSettingItem(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public BaseSettingItem(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        // A zero style resource falls back to the SettingItem style.
        super(context, attrs, defStyle, defStyleRes == 0 ? R.style.SettingItem : defStyleRes);
        initViews(context,attrs,defStyle);
        initAttributes(context,attrs,defStyle);
    }


    private void initViews(Context context, AttributeSet attrs, int defStyle){

        setOrientation(LinearLayout.HORIZONTAL);

        setFocusable(true);
        setClickable(true);

        setMinimumHeight(DisplayUtils2.dpToPx(context,56.0F));

        LayoutInflater.from(getContext()).inflate(R.layout.base_setting_item, this, true);

        indicateStub = findViewById(R.id.indicate);
        titleStub = findViewById(R.id.title);
        descStub = findViewById(R.id.desc);
        actionStub = findViewById(R.id.action);

        // Stub layouts must be set before setType, because a stub with no layout resource is
        // skipped and never inflated.
        setStubLayouts();



        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R.styleable.BaseSettingItem, defStyle, 0);

        // 默认展示指示、标题、描述、操作四个区域
        type = tArray.getInt(R.styleable.BaseSettingItem_taurus_SettingItem_type, 0x1111);
        setType(type);

        tArray.recycle();
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle){

    }


    /**
     * 按位选择要展示的区域：0x0001 指示，0x0010 标题，0x0100 描述，0x1000 操作
     */
    public void setType(@Type int type) {
        this.type = type;

        // Each slot is inflated at most once, because the null check stops a second inflate.
        // Clearing a bit later does not remove an inflated slot. For example, 0x0011 inflates the
        // indicate and title slots only.
        if ((type & 0x0001) != 0 && indicateView == null && indicateStub != null && indicateStub.getLayoutResource() != 0) {
            indicateView = indicateStub.inflate();
        }

        if ((type & 0x0010) != 0 && titleView == null && titleStub != null && titleStub.getLayoutResource() != 0) {
            titleView = titleStub.inflate();
        }

        if ((type & 0x0100) != 0 && descView == null && descStub != null && descStub.getLayoutResource() != 0) {
            descView = descStub.inflate();
        }
        if ((type & 0x1000) != 0 && actionView == null && actionStub != null && actionStub.getLayoutResource() != 0) {
            actionView = actionStub.inflate();
        }
    }

    /**
     * Called during construction, before subclass field initialisers run; it must set a layout on
     * each stub that should be shown.
     */
    protected abstract void setStubLayouts();

    public @interface Type {
    }


}
