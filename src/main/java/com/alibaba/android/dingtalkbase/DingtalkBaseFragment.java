/*
 * Base fragment that inflates a layout supplied by a subclass and captures the arguments, action
 * bar and application. It also reports page enter and leave events to the statistics layer.
 * Tracking runs only when getPageSpm returns a non-empty value. onResume, onPause,
 * onHiddenChanged, setUserVisibleHint and onAttach all lead into trackPageEnter and
 * trackPageLeave, which flip the shared pageTracked flag. A page counts as visible only when every
 * ancestor fragment is a visible DingtalkBaseFragment. A SelectOperation binder receives the
 * listener from getOperation, and image views bound to the activity are released on destroy.
 */
package com.alibaba.android.dingtalkbase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.ArtifactLocator;
import unnamed.SelectOperation;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public abstract class DingtalkBaseFragment extends Fragment {
    public Bundle arguments;
    public ActionBar actionBar;
    public Application application;
    protected SelectOperation binder;
    public View rootView;
    /**
     * True between a trackPageEnter and the next trackPageLeave; onResume uses it to skip a second
     * enter, and onPause and setUserVisibleHint use it to skip a leave that has no enter.
     */
    protected boolean pageTracked = false;
    private boolean forceVisible = false;
    private boolean visibleHinted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getActivity().getApplication();
        arguments = getArguments();
        // After onCreate, arguments is never null, so subclasses can read from it without
        // checking.
        if (arguments == null) {
            arguments = new Bundle();
        }
        try {
            // The action bar is looked up only for AppCompat hosts, so actionBar otherwise stays
            // null; a failure in the lookup is printed, not thrown.
            if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
                actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sends the enter event again when the fragment attaches while pageTracked is still true
        // from an earlier enter.
        if (hasPageSpm() && pageTracked) {
            trackPageEnter();
        }
    }

    @Override
    public Context getContext() {
        // Falls back to the application once detached; before onCreate has run this can return
        // null, because application is assigned only there.
        return getActivity() == null ? application : getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns off options menu items; a subclass that wants a menu must call
        // setHasOptionsMenu(true) after calling super here.
        setHasOptionsMenu(false);
    }

    public abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();

        // the first resume of a force-visible fragment only sets the hint, which tracks the page itself
        boolean doTrack = true;
        if (isForceVisible() && !visibleHinted) {
            setUserVisibleHint(true);
            visibleHinted = true;
            doTrack = false;
        }

        if (hasPageSpm() && doTrack) {
            // Enter is sent only when this fragment's hint and all its ancestors are visible and
            // no enter is outstanding; for example, a tab page whose parent fragment has a false
            // hint is not tracked.
            if (getUserVisibleHint() && isParentVisible() && !pageTracked) {
                trackPageEnter();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Force-visible fragments route hide and show through setUserVisibleHint, which does the
        // tracking; other fragments track directly.
        if (isForceVisible()) {
            setUserVisibleHint(!hidden);
        } else {
            if (hasPageSpm()) {
                if (!hidden) {
                    trackPageEnter();
                } else {
                    trackPageLeave();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (hasPageSpm()) {
            // Tracking runs before the hint is stored. A true hint sends enter even if one is
            // outstanding, while a false hint or a hidden parent sends leave only if an enter was
            // recorded.
            if (isVisibleToUser && isParentVisible()) {
                trackPageEnter();
            } else if (pageTracked) {
                trackPageLeave();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (hasPageSpm()) {
            // Leaves only if this was the visible, tracked page, matching the enter condition in
            // onResume.
            if (getUserVisibleHint() && pageTracked) {
                trackPageLeave();
            }
        }
    }

    @Override
    public void onDetach() {
        try {
            // Clears the superclass's private child fragment manager field by reflection before
            // detaching; if the field is absent or cannot be accessed, the exception is printed
            // and detach still goes ahead.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Subclasses return false from shouldUnbindImages to keep images bound; nothing is done
        // when no IMAGE artifact is registered or the activity is gone.
        if (shouldUnbindImages()) {
            ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
            if (imageMagician != null && getActivity() != null) {
                imageMagician.unBindViews(getActivity());
            }
        }
        super.onDestroy();
    }

    public boolean shouldUnbindImages() {
        return true;
    }

    public void setBinder(SelectOperation binder) {
        this.binder = binder;
        // The binder gets the subclass's listener at once; with the default getOperation, it
        // receives null.
        applyOperation(getOperation());
    }

    public SelectOperation.OperationListener getOperation() {
        return null;
    }

    private void applyOperation(SelectOperation.OperationListener operation) {
        if (binder != null) {
            binder.setOperationListener(operation);
        }
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageSpm() {
        return null;
    }

    @Nullable
    public Map<String, String> getPageUtParams() {
        return null;
    }

    protected void trackPageEnter() {
        pageTracked = true;
        // The host activity's intent extras go with the enter event; they stay null when there is
        // no activity or intent.
        Bundle data = null;
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                data = getActivity().getIntent().getExtras();
            }
        }

        DoraemonUT.trackPageEnter(getActivity(), getPageName(), data, true);
        DoraemonUT.updatePageSpmCnt(getActivity(), getPageSpm(), getPageUtParams());
    }

    protected void trackPageLeave() {
        pageTracked = false;
        Bundle data = null;
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                data = getActivity().getIntent().getExtras();
            }
        }
        Map<String, String> paramsMap = new HashMap<>();
        if (data != null) {
            // Only a Map stored under ut-map is copied into the leave parameters; any exception
            // while copying is logged and the leave event is still sent.
            Object object = data.get("ut-map");
            if (object instanceof Map<?, ?>) {
                try {
                    Map<String, String> map = (Map<String, String>) object;
                    paramsMap.putAll(map);
                } catch (Exception e) {
                    TraceLogger2.logError("DingtalkBase", null,
                            TextHelper.concat(new String[]{"[DingtalkBaseFragment] trackPageLeave error=", e.getMessage()}));
                }
            }
        }
        ArtifactLocator.getStatistics().leavePage(getActivity(), getPageName(), paramsMap);
    }

    private boolean hasPageSpm() {
        // Both null and empty disable tracking, and getPageSpm returns null unless a subclass
        // overrides it.
        return !TextUtils.isEmpty(getPageSpm());
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if(parent != null) {
            // Walks up the parent chain: a parent that is not a DingtalkBaseFragment counts as
            // invisible, and a fragment with no parent counts as visible.
            if(parent instanceof DingtalkBaseFragment) {
                boolean parentVisible = parent.getUserVisibleHint();
                return parentVisible && (((DingtalkBaseFragment) parent).isParentVisible());
            } else {
                return false;
            }
        }
        return true;
    }

    protected boolean isForceVisible() {
        return forceVisible;
    }

}
