// Stand-in for the mPaaS UI kit's shared resources (com.alipay.mobile.antui.utils.PublicResources, not
// served by any registry): the icons of the toast kinds.
package com.alipay.mobile.antui.utils;

import com.alipay.mobile.antui.R;

public class PublicResources {
    public static final int Toast_OK = R.drawable.toast_ok;
    public static final int Toast_Warn = R.drawable.toast_warn;
    public static final int Toast_False = R.drawable.toast_false;
}
