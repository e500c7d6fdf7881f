package com.alibaba.android.dingtalkui.ptr;

import android.content.Context;

/**
 * The pull header of the classic efficient pull.
 */
public class DtPull2RefreshHeaderWithFourBall extends DtPull2RefreshHeader {
    public DtPull2RefreshHeaderWithFourBall(Context context) {
        super(context);
    }
}
