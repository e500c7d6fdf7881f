/*
 * Reports page start and page end to AnalyticsTracker only while the fragment is really shown, for
 * use in pagers and show or hide transactions. Visibility combines the resumed state,
 * getUserVisibleHint, hidden changes and the hints of all BaseFragment ancestors. pageVisible
 * records that a start was sent; onPause and setUserVisibleHint send an end only when it is set.
 * Nothing is tracked while getPageName() is empty, and it defaults to "".
 */
package com.alibaba.dinggov.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import unnamed.AnalyticsTracker;

public class BaseFragment extends Fragment {
    protected String pageName;
    private boolean pageVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment is counted only if its own hint is set and every ancestor counts as
        // visible.
        if (getUserVisibleHint() && isParentVisible()) {
            startPageTracking();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Unlike the other paths, showing a hidden fragment starts tracking without checking the
        // hint or the parents.
        if (!hidden) {
            startPageTracking();
        } else {
            stopPageTracking();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before resume, onResume handles tracking. The new hint is stored by the super call
        // afterwards, so getUserVisibleHint() still returns the old value here.
        if (isResumed()) {
            if (isVisibleToUser && isParentVisible()) {
                startPageTracking();
            } else if (pageVisible) {
                stopPageTracking();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends tracking only if a start was recorded and the fragment was the visible page.
        if (getUserVisibleHint() && pageVisible) {
            stopPageTracking();
        }
    }

    protected void startPageTracking() {
        // With an empty name, no event is sent and pageVisible stays unchanged.
        if (!TextUtils.isEmpty(getPageName())) {
            pageVisible = true;
            startTracking(getActivity());
        }
    }

    private void startTracking(FragmentActivity activity) {
        AnalyticsTracker.getInstance().onNamedPageStart(activity, getPageName());
        AnalyticsTracker.getInstance().onPageStart(activity);
    }

    protected void stopPageTracking() {
        if (!TextUtils.isEmpty(getPageName())) {
            pageVisible = false;
            stopTracking(getActivity());
        }
    }

    private void stopTracking(FragmentActivity activity) {
        AnalyticsTracker.getInstance().onPageEnd(activity);
    }

    /**
     * Climbs the parent chain recursively. A parent that is not a BaseFragment makes the result
     * false. For example, a BaseFragment parent with its hint set, under a plain Fragment
     * grandparent, yields false.
     */
    private boolean isParentVisible() {
        boolean ok = true;
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (!(parent instanceof BaseFragment)) {
                ok = false;
            } else {
                boolean parentVisible = parent.getUserVisibleHint();
                if (!parentVisible || !((BaseFragment) parent).isParentVisible()) {
                    ok = false;
                }
            }
        }

        return ok;
    }

    public boolean handleBackPressed() {
        // Returns false when the fragment is detached or the activity is already finishing, so the
        // caller's own back handling runs.
        if (getActivity() == null || getActivity().isFinishing()) {
            return false;
        }

        // Finishing and returning true makes BaseActivity.onBackPressed stop here; override this
        // and return false to let the default back action run.
        getActivity().finish();

        return true;
    }

    public String getPageName() {
        if (pageName == null) {
            pageName = "";
        }
        return pageName;
    }
}
