/*
 * Abstract base for float window content. Each constructor inflates the subclass's layout at full
 * screen width and wrap-content height, then calls findViews and then onViewsReady, in that order.
 * These hooks run inside the superclass constructor, before subclass field initializers. A
 * subclass field given an initializer would therefore overwrite anything findViews stored in it.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.ToastUtils5;

public abstract class FloatBaseView extends RelativeLayout {

    public FloatBaseView(Context context) {
        super(context);
        initView();
    }

    public FloatBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root ignores the root layout params from the XML; the params built
        // below are used instead.
        final View floatView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // The width comes from a screen-width helper rather than MATCH_PARENT, so the content is
        // as wide as the screen whatever the parent's size.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ToastUtils5.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(floatView, layoutParams);
        // findViews runs after addView so the inflated children can already be found from this
        // view.
        findViews();
        onViewsReady();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void onViewsReady();

    public abstract void bindData(FloatDisplayAsyncObject data);

}
