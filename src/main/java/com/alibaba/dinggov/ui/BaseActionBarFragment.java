/*
 * The fragment version of the action-bar base. onCreateView inflates a shared layout, puts the
 * subclass layout into its content container, and inflates a header from a view stub when
 * needActionBar() allows. It then calls initViews with the new root view. headerInflated is set
 * while the view is created and cleared in onDestroyView, so a recreated view inflates its own
 * header. A click on the "left" header item calls handleBackPressed, after the optional custom
 * listener.
 */
package com.alibaba.dinggov.ui;

import android.alibaba.dinggov.support.R;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.mvp.BaseMVPFragment;
import com.alibaba.dinggov.ui.widget.header.HeaderWidget;
import com.alibaba.dinggov.ui.widget.header.dynamicitem.DynamicViewVO;

import unnamed.Finishable;

/**
 * Fragment基类
 */

public abstract class BaseActionBarFragment<P extends Finishable> extends BaseMVPFragment {

    private @Nullable
    HeaderWidget headerWidget;

    //是否已初始化ActionBarHeader
    private boolean headerInflated;


    //若有自定义HeaderActionBar的点击事件则放在此处
    private HeaderWidget.OnItemClickListener headerItemClickListener;

    @CallSuper
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the fragment framework attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_with_actionbar_layout, null);
        FrameLayout fragmentContainer = (FrameLayout) view.findViewById(R.id.fragment_content_container);
        inflater.inflate(getLayoutId(), fragmentContainer);
        // The header is inflated once for each view this fragment creates, so headerWidget always
        // belongs to the current view.
        if (!headerInflated) {
            headerInflated = true;
            if (needActionBar()) {
                View viewStub = view.findViewById(R.id.action_bar_view_stub);
                headerWidget = (HeaderWidget) ((ViewStub) viewStub).inflate();
                headerWidget.setOnItemClickListener(new FragmentHeaderClickListener());
            }
        }
        // Runs after the header exists, so subclasses may call setTitle or setLeftText from
        // initViews.
        initViews(view, savedInstanceState);
        return view;
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the next onCreateView inflates a header for the new view.
        headerInflated = false;
    }

    public boolean needActionBar() {
        return true;
    }

    public void setTitle(String title) {
        DynamicViewVO titleVO = DynamicViewVO.obtain();
        // The fragment title uses font size 17; the header is null if needActionBar() returns
        // false.
        titleVO.style.fontSize = 17;
        titleVO.attr.viewType = "text";
        titleVO.attr.viewValue = title;
        headerWidget.setTitle(titleVO);
    }

    public void setLeftText(String text, int fontSize) {
        DynamicViewVO dynamicVO = DynamicViewVO.obtain();
        dynamicVO.style.fontSize = fontSize;
        dynamicVO.attr.viewType = "text";
        dynamicVO.attr.viewValue = text;
        headerWidget.setLeftItem(dynamicVO);
    }

    /**
     * Only one listener is kept; null removes it.
     */
    public void setHeaderItemClickListener(HeaderWidget.OnItemClickListener headerMenuClickListener) {
        this.headerItemClickListener = headerMenuClickListener;
    }

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract int getLayoutId();

    class FragmentHeaderClickListener implements HeaderWidget.OnItemClickListener {
        private FragmentHeaderClickListener() {}

        @Override
        public void onItemClick(View view, String key) {
            if (headerItemClickListener != null) {
                headerItemClickListener.onItemClick(view, key);
            }
            switch (key) {
                case "left":
                    // Calls the fragment's handleBackPressed; its boolean result is ignored here.
                    handleBackPressed();
                    break;
                default:
            }
        }
    }
}
