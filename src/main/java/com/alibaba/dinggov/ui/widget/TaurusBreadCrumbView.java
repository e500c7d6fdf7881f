/*
 * Horizontally scrolling breadcrumb bar that mirrors a FragmentManager's back stack. A single
 * LinearLayout holds one inflated crumb per back-stack entry, each tagged with its entry. A
 * back-stack listener rebuilds the crumbs on every change and is registered only while attached.
 * Tapping a crumb pops the stack back to its entry. The last crumb is drawn in the selected color
 * with its icon hidden, and the optional TabCheckListener receives its text.
 */
package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DisplayUtils2;
import unnamed.ResourceIds4;

/**
 * 可用于面包屑导航栏显示,属性参见values/attrs.xml的TaurusBreadCrumbView
 *
 * 使用方法:
 * 1. layout所在的xml中对view进行声明,如果需要,设置好属性
 * 2. 设置当前Activity或者Fragment的FragmentManager
 */
public class TaurusBreadCrumbView extends HorizontalScrollView{

    private FragmentManager fragmentManager;
    private LinearLayout crumbContainer;
    private int selectedColor;
    private int unselectedColor;
    private TabCheckListener tabCheckListener;
    /**
     * A single listener instance, so the same object can be removed and re-added across managers
     * and attach cycles.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    refreshCrumbs();
                }
            };

    public interface TabCheckListener {
        void onTabChecked(String tabText);
    }

    public TaurusBreadCrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        // obtainAttributes reads attrs without theme or style defaults; unset colors fall back to
        // the bread_crumb color resources.
        TypedArray typedArray = resources.obtainAttributes(attrs, ResourceIds4.styleable.TaurusBreadCrumbView);
        try {
            selectedColor = typedArray.getColor(ResourceIds4.styleable.TaurusBreadCrumbView_selected_color,
                    resources.getColor(ResourceIds4.color.bread_crumb_selected));
            unselectedColor = typedArray.getColor(ResourceIds4.styleable.TaurusBreadCrumbView_unselected_color,
                    resources.getColor(ResourceIds4.color.bread_crumb_unselected));
        } finally {
            typedArray.recycle();
        }
        initContainer(context);
    }

    private void initContainer(Context context) {
        crumbContainer = new LinearLayout(context);
        crumbContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The 12dp horizontal padding is applied inside this LinearLayout, the scroll view's only
        // child.
        crumbContainer.setPadding(DisplayUtils2.dip2px(context,12.0F),0,DisplayUtils2.dip2px(context,12.0F),0);
        crumbContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(crumbContainer);
    }

    /**
     * Either setFragment or setActivity must be called before any refresh can happen, because
     * refreshCrumbs reads fragmentManager. Each call moves the single back-stack listener to the
     * new manager, and the listener is only registered while this view is attached.
     */
    public void setFragment(Fragment f) {
        if (fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(backStackListener);
        // Uses the fragment's child manager, so the crumbs follow that fragment's nested back
        // stack.
        fragmentManager = f.getChildFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        refreshCrumbs();
    }

    public void setActivity(FragmentActivity a) {
        if (fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(backStackListener);
        fragmentManager = a.getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        refreshCrumbs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding leaves exactly one registration even if the listener was already
        // present; the refresh picks up changes made while detached.
        if (fragmentManager != null) {
            fragmentManager.removeOnBackStackChangedListener(backStackListener);
            fragmentManager.addOnBackStackChangedListener(backStackListener);
            refreshCrumbs();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(backStackListener);
        super.onDetachedFromWindow();
    }

    private void refreshCrumbs() {
        int numFrags = fragmentManager.getBackStackEntryCount();
        int numCrumbs = crumbContainer.getChildCount();
        View child;
        for (int i = 0; i < numFrags; i++) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            if (i < numCrumbs) {
                child = crumbContainer.getChildAt(i);
                Object tag = child.getTag();
                // Crumbs match entries by object identity. At the first mismatch, every crumb from
                // i onward is removed, always at index i as later ones shift left. numCrumbs drops
                // to i so the remaining entries get new crumbs. Example: crumbs A, B, C with stack
                // A, D keep A, remove B and C, then add D.
                if (tag != backStackEntry) {
                    for (int j = i; j < numCrumbs; j++) {
                        crumbContainer.removeViewAt(i);
                    }
                    numCrumbs = i;
                }
            }
            if (i >= numCrumbs) {
                // Inflated with a null parent, so layout attributes on the item's root are not
                // applied and the container supplies default params.
                View item = LayoutInflater.from(getContext()).inflate(ResourceIds4.layout.taurus_crumb_item_layout, null);
                TextView crumbName = (TextView) item.findViewById(ResourceIds4.id.crumb_name);
                CharSequence titleText = backStackEntry.getBreadCrumbTitle();
                crumbName.setText(titleText);

                item.setTag(backStackEntry);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof FragmentManager.BackStackEntry) {
                            FragmentManager.BackStackEntry backStackEntry =
                                    (FragmentManager.BackStackEntry) v.getTag();
                            // Flags 0 pops only the entries above this one, leaving the tapped
                            // entry on top.
                            fragmentManager.popBackStack(backStackEntry.getId()
                                    , 0);
                        } else {
                            // When the tag is not a back-stack entry, the stack is popped to its
                            // bottom entry; an empty stack is left alone.
                            int count = fragmentManager.getBackStackEntryCount();
                            if (count > 0) {
                                FragmentManager.BackStackEntry backStackEntry =
                                        fragmentManager.getBackStackEntryAt(0);

                                fragmentManager.popBackStack(backStackEntry.getId(), 0);
                            }
                        }
                    }
                });
                crumbContainer.addView(item);
            }
        }

        numCrumbs = crumbContainer.getChildCount();
        /*
         * remove whole when we get to top
         */
        while (numCrumbs > numFrags) {
            crumbContainer.removeViewAt(numCrumbs - 1);
            numCrumbs = crumbContainer.getChildCount();
        }

        /*
         * fix last element
         */
        for (int i = 0; i < numCrumbs; i++) {
            child = crumbContainer.getChildAt(i);
            // Only the final index counts as last, so with an empty stack no crumb is styled and
            // the listener is not called.
            updateCrumbStyle(child, i >= numCrumbs - 1);
        }

        // 可滚动区域自动滚动到最右边
        post(new Runnable() {
            @Override
            public void run() {
                // Runs from post so the scroll happens after the new crumbs are laid out and the
                // full width is known.
                fullScroll(View.FOCUS_RIGHT);
            }
        });
    }


    public void updateCrumbStyle(View crumbView, boolean isLast) {
        TextView crumbName = (TextView) crumbView.findViewById(ResourceIds4.id.crumb_name);

        ImageView crumbIcon = (ImageView) crumbView.findViewById(ResourceIds4.id.crumb_icon);
        if (isLast) {
            crumbName.setTextColor(selectedColor);
            crumbIcon.setVisibility(View.GONE);

            if (tabCheckListener != null) {
                // Called on every refresh that ends with this crumb last, so the same text can be
                // reported repeatedly.
                tabCheckListener.onTabChecked(crumbName.getText().toString().trim());
            }
        } else {
            crumbName.setTextColor(unselectedColor);
            crumbIcon.setVisibility(VISIBLE);
        }
    }


    public void setOnTabCheckListener(TabCheckListener listener) {
        this.tabCheckListener = listener;
    }
}
