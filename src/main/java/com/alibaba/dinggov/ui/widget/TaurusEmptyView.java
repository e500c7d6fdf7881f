/*
 * Frame layout that shows empty-state content inside a container taken from taurus_empty_layout.
 * The content comes from the empty_view attribute or a default layout, and setEmptyContentView can
 * replace it. The reset click listener is stored so each later content view also receives it.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.ResourceIds4;

/**
 * 空页面展现使用TaurusEmptyView进行展现
 */
public class TaurusEmptyView extends FrameLayout {
    private View contentView;
    private FrameLayout contentContainer;
    private OnClickListener resetClickListener;

    public TaurusEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public TaurusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaurusEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds4.styleable.TaurusEmptyView, defStyleAttr, 0);
        // 加载空容器
        View empty = View.inflate(context, ResourceIds4.layout.taurus_empty_layout, this);
        // With this as the parent, View.inflate attaches the layout and returns this view, so the
        // container is found among its descendants.
        contentContainer = (FrameLayout) empty.findViewById(ResourceIds4.id.taurus_emtpy_container);
        // 加载内容视图,未设置时使用默认布局
        int contentLayoutId = a.getResourceId(ResourceIds4.styleable.TaurusEmptyView_empty_view, ResourceIds4.layout.taurus_default_empty_view);
        if (contentLayoutId != 0) {
            // This call likewise returns contentContainer, not the inflated root, so until content
            // is set in code contentView is the container, and a reset listener is attached to it.
            contentView = View.inflate(context, contentLayoutId, contentContainer);
        }
        a.recycle();
    }

    /**
     * 设置空布局,替换原来的资源使用
     */
    public void setEmptyContentView(View contentView) {
        // Clears the container first; calling addContentView directly appends without removing
        // earlier views.
        contentContainer.removeAllViews();
        FrameLayout.LayoutParams contentLP = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLP.gravity = Gravity.CENTER;
        addContentView(contentView, contentLP);
    }


    /**
     * 添加内容视图,并重新绑定点击监听器
     */
    public void addContentView(View emptyView, FrameLayout.LayoutParams lp) {
        contentView = emptyView;
        contentContainer.addView(contentView, lp);
        //判断是否设置监听器
        if (resetClickListener != null) {
            // Re-binding puts the stored listener on the new view; a view added earlier keeps its
            // own listener.
            setOnResetClickListener(resetClickListener);
        }
    }

    public View getEmptyContentView() {
        return contentView;
    }


    /**
     * 设置点击事件监听器
     */
    public void setOnResetClickListener(OnClickListener listener) {
        this.resetClickListener = listener;
        if (null != contentView) {
            contentView.setOnClickListener(listener);
        }
    }
}
