/*
 * Horizontal scrolling breadcrumb bar that mirrors a fragment manager's back stack, with one crumb
 * per entry titled by the entry's breadcrumb title. It binds to a fragment's child manager or an
 * activity's support manager and rebuilds, on each back stack change, only the crumbs that no
 * longer match. Tapping a crumb pops the stack back to that entry and keeps it. The last crumb
 * gets the other color with its icon hidden and is reported to the tab check listener.
 */
package com.alibaba.taurus.user.kit.widget;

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

import unnamed.R;

/**
 * 面包屑导航
 */

public class CrumbView extends HorizontalScrollView {
    /**
     * Set by setFragment or setActivity; it must be set before any refresh, and until then
     * attaching does nothing.
     */
    private FragmentManager fragmentManager;
    private LinearLayout crumbContainer;
    private Resources resources;
    private int normalColor;
    private int highlightColor;

    private OnTabCheckListener tabCheckListener;
    /**
     * Kept as one instance so it can be removed by identity before being added again.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener =
            new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    refreshCrumbs();
                }
            };

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resources = context.getResources();
        // Both colors fall back to resource defaults when the attribute is absent, and the typed
        // array is recycled even if reading fails.
        TypedArray a = resources.obtainAttributes(attrs, R.styleable.CrumbViewAttrs);

        try {
            normalColor = a.getColor(R.styleable.CrumbViewAttrs_normal_state_color, resources.getColor(R.color.crumb_view_normal));
            highlightColor = a.getColor(R.styleable.CrumbViewAttrs_highlight_state_color, resources.getColor(R.color.crumb_view_highlight));
        } finally {
            a.recycle();
        }

        initView(context);
    }

    private void initView(Context context) {
        crumbContainer = new LinearLayout(context);
        crumbContainer.setOrientation(LinearLayout.HORIZONTAL);
        crumbContainer.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_12), 0, resources.getDimensionPixelOffset(R.dimen.dp_12), 0);
        crumbContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(crumbContainer);
    }

    /**
     * Each call moves the single back stack listener to the new manager; the listener is only
     * registered while this view is attached.
     */
    public void setFragment(Fragment fragment) {
        if (fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(backStackListener);
        fragmentManager = fragment.getChildFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        refreshCrumbs();
    }

    public void setActivity(FragmentActivity activity) {
        if (fragmentManager != null) fragmentManager.removeOnBackStackChangedListener(backStackListener);
        fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        refreshCrumbs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fragmentManager != null) {
            // Removing before adding leaves exactly one registration even if the listener is still
            // present from setFragment or setActivity. The refresh picks up stack changes made
            // while detached.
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
        // Walks the stack from the bottom, keeping crumbs whose tag is the same entry object. At
        // the first mismatch, every crumb from that index on is dropped and new ones are built.
        // Example: stack [A,B,C] with crumbs [A,D,E] keeps A, removes D and E, then adds B and C.
        int numFrags = fragmentManager.getBackStackEntryCount();
        int numCrumbs = crumbContainer.getChildCount();
        int i = 0;
        for (; i < numFrags; i++) {
            final FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(i);
            if (i < numCrumbs) {
                View view = crumbContainer.getChildAt(i);
                Object tag = view.getTag();
                if (tag != backStackEntry) {
                    for (int j = i; j < numCrumbs; j++) {
                        // Removes at index i each time, because later children shift down after
                        // every removal.
                        crumbContainer.removeViewAt(i);
                    }
                    numCrumbs = i;
                }
            }
            if (i >= numCrumbs) {
                // No parent is given, so the layout's root params are ignored and the container's
                // defaults apply when the crumb is added.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_crumb_layout, null);
                TextView tvName = (TextView) itemView.findViewById(R.id.crumb_name);
                CharSequence name = backStackEntry.getBreadCrumbTitle();
                tvName.setText(name);
                itemView.setTag(backStackEntry);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is set to the entry before the listener is attached, so the else
                        // branch, which pops back to the bottom entry, acts only as a fallback.
                        if (v.getTag() instanceof FragmentManager.BackStackEntry) {
                            FragmentManager.BackStackEntry bse = (FragmentManager.BackStackEntry) v.getTag();
                            // Flag 0 pops everything above this entry but keeps the entry, so it
                            // becomes the top again.
                            fragmentManager.popBackStack(bse.getId(), 0);
                        } else {
                            // 如果bse为null，回到backstack里第一个弹出
                            int count = fragmentManager.getBackStackEntryCount();
                            if (count > 0) {
                                FragmentManager.BackStackEntry bse = fragmentManager.getBackStackEntryAt(0);
                                fragmentManager.popBackStack(bse.getId(), 0);
                            }
                        }
                    }
                });

                crumbContainer.addView(itemView);
            }
        }

        numCrumbs = crumbContainer.getChildCount();
        // Drops surplus crumbs from the end after the stack shrinks; for example, 3 crumbs and 1
        // entry removes 2.
        for (; numCrumbs > numFrags; numCrumbs--) {
            crumbContainer.removeViewAt(numCrumbs - 1);
        }

        for (int k = 0; k < numCrumbs; k++) {
            View child = crumbContainer.getChildAt(k);
            // Only the last crumb, at index numCrumbs - 1, takes the highlight branch; with an
            // empty stack no crumb is updated and the listener is not called.
            updateCrumbState(child, (k >= numCrumbs - 1));
        }

        // Posted so the scroll to the right end runs after the new crumbs are laid out.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public void updateCrumbState(View view, boolean highLight) {
        TextView text = (TextView) view.findViewById(R.id.crumb_name);
        ImageView image = (ImageView) view.findViewById(R.id.crumb_icon);

        if (highLight) {
            text.setTextColor(normalColor);
            image.setVisibility(View.GONE);

            if (tabCheckListener != null) {
                // Reports the trimmed title and the crumb count, which at this point equals the
                // back stack depth.
                tabCheckListener.onTabChecked(text.getText().toString().trim(), crumbContainer.getChildCount());
            }
        } else {
            text.setTextColor(highlightColor);
            image.setVisibility(View.VISIBLE);
        }
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        tabCheckListener = listener;
    }

    public interface OnTabCheckListener {
        void onTabChecked(String name, int count);
    }

}
