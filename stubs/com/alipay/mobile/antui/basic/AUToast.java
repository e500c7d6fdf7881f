// Stand-in for the mPaaS UI kit's toast (com.alipay.mobile.antui.basic.AUToast, not served by any
// registry): a platform Toast of the text; the icon (a drawable id) is not drawn.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.widget.Toast;

public class AUToast {
    public static Toast makeToast(Context context, int iconId, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
