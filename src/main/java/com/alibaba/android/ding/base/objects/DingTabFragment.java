package com.alibaba.android.ding.base.objects;

import android.support.v4.app.Fragment;

/**
 * The ding tab of the home screen, made by the ding module (DingInterface.getDingTabFragment).
 */
public class DingTabFragment extends Fragment {
}
