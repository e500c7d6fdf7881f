// Stand-in for the mPaaS share service (com.alipay.mobile.framework.service.ShareService, not served
// by any registry). A text message (type 2) is handed to the device's SMS app. The chat, microblog
// and other vendor targets need their vendors' SDKs, which this build does not have: they answer
// ShareException 1001 (target not available), as the real service does when the app is missing.
package com.alipay.mobile.framework.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;

public class ShareService {
    public static final int SHARE_TYPE_SMS = 2;

    /** Told how each share ended. */
    public interface ShareActionListener {
        void onComplete(int shareType);

        void onException(int shareType, ShareException e);
    }

    private final Context context;
    private ShareActionListener listener;

    public ShareService(Context context) {
        this.context = context;
    }

    /** App credentials of the vendor targets: kept by the vendor SDKs, which this build lacks. */
    public void initWeixin(String appId, String appSecret) {
    }

    public void initWeiBo(String appKey, String appSecret, String redirectUrl) {
    }

    public void initDingDing(String appId) {
    }

    public void setShareActionListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /** Shares without a picker, to the target of {@code shareType}. */
    public void silentShare(ShareContent content, int shareType, String bizType) {
        if (shareType != SHARE_TYPE_SMS) {
            fail(shareType, new ShareException(ShareException.APP_UNINSTALL, "share target " + shareType + " not available"));
            return;
        }
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{content.getTitle(), content.getContent(), content.getUrl()}) {
            if (part != null && !part.isEmpty()) {
                body.append(body.length() == 0 ? "" : " ").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"))
                .putExtra("sms_body", body.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail(shareType, new ShareException(ShareException.APP_UNINSTALL, "no SMS app"));
            return;
        }
        if (listener != null) {
            listener.onComplete(shareType);
        }
    }

    private void fail(int shareType, ShareException e) {
        if (listener != null) {
            listener.onException(shareType, e);
        }
    }
}
