package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;

/**
 * The pull header of the newer efficient pull (ImGrayFeatures.isEffectivePullV2Enabled).
 */
public class DtPull2RefreshHeaderWithSanduo extends DtPull2RefreshHeader {
    public DtPull2RefreshHeaderWithSanduo(Context context) {
        super(context);
    }
}
