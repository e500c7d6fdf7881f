/*
 * Subclass that adds nothing, so the inherited entry activity runs unchanged under this package.
 */
package com.alibaba.taurus.wxapi;

import com.alipay.android.shareassist.DefaultWXEntryActivity;

public class WXEntryActivity extends DefaultWXEntryActivity {
}
