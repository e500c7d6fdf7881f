package com.taobao.taopai.business.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void toastShow(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void toastShow(Context context, int resId) {
        toastShow(context, context.getString(resId));
    }

    public static void toastShow(Context context, int resId, Object... formatArgs) {
        toastShow(context, context.getString(resId, formatArgs));
    }
}
