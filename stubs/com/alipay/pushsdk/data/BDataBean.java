// Stand-in for the mPaaS push SDK's message payload (com.alipay.pushsdk.data.BDataBean, not served by any
// registry): a message value is a JSON object; a tapped notification opens the link it carries ("url"), if any.
package com.alipay.pushsdk.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BDataBean {
    private final String url;

    private BDataBean(String url) {
        this.url = url;
    }

    /** Null when the value is not a JSON object. */
    public static BDataBean create(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new BDataBean(new JSONObject(value).optString("url", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public void action(Context context) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
