// Stand-in for the Doraemon ToastUtils (not published): shows a short toast on the main thread.
package com.alibaba.doraemon.androidutils;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.doraemon.utils.CallbackUtils;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
