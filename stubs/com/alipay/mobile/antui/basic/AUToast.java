// Stand-in for the mPaaS AntUI toast (com.alipay.mobile.antui.basic.AUToast, not served by any
// registry): a platform Toast showing the icon given beside the text.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AUToast {

    public static Toast makeToast(Context context, int iconRes, CharSequence text, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
        }
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        Toast toast = Toast.makeText(context, text, duration);
        toast.setView(layout);
        return toast;
    }
}
