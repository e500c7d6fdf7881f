/*
 * Shows a web page inside this tab. It inflates a container layout, chooses the work host URL from
 * the runtime environment, and adds an H5 view from MPNebula that fills the container. If creating
 * or attaching the H5 view throws, the stack trace is printed and the layout is returned without
 * it.
 */
package com.alibaba.taurus.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseFragment;
import com.mpaas.nebula.adapter.api.MPNebula;

import unnamed.AppRuntime;
import unnamed.ResourceIds9;
import unnamed.ResourceUtil;

public class WorkFragment extends BaseFragment {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(ResourceIds9.layout.fragment_work, container, false);
        Bundle bundle = new Bundle();
        // Only the environment "online" selects the online host. Any other value, including null,
        // selects the daily host.
        if ("online".equals(AppRuntime.getEnvType())) {
            bundle.putString("url", ResourceUtil.getString(ResourceIds9.string.work_host_online));
        } else {
            bundle.putString("url", ResourceUtil.getString(ResourceIds9.string.work_host_daily));
        }
        // Catching Throwable also covers errors, so the fragment still returns its layout.
        try {
            View view = MPNebula.getH5View(getActivity(), bundle);
            // The params are FrameLayout ones at match-parent size, and the inflated root is cast
            // to ViewGroup to receive the view.
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            ((ViewGroup) contentView).addView(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return contentView;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
