/*
 * Shows a full-size Nebula H5 page for the work host. When AppRuntime's env type is exactly
 * "online" it uses the online host resource; any other value, including null, gets the daily host.
 */
package com.alibaba.taurus.web.kit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseFragment;
import com.mpaas.nebula.adapter.api.MPNebula;

import unnamed.AppRuntime;
import unnamed.ResourceUtil;
import unnamed.WorkResources;

public class WorkFragment extends BaseFragment {

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(WorkResources.LayoutIds.fragment_work, container, false);
        Bundle bundle = new Bundle();
        if ("online".equals(AppRuntime.getEnvType())) {
            bundle.putString("url", ResourceUtil.getString(WorkResources.HostIds.work_host_online));
        } else {
            bundle.putString("url", ResourceUtil.getString(WorkResources.HostIds.work_host_daily));
        }
        // Failures while creating or attaching the H5 view are only printed, and the empty root
        // layout is still returned.
        try {
            View webView = MPNebula.getH5View(getActivity(), bundle);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            ((ViewGroup) rootView).addView(webView);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return rootView;
    }
}
