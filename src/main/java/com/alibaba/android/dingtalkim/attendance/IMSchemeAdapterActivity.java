/*
 * Turns an incoming IM deep link into a mini-app open URL, navigates to it, and finishes without
 * showing any UI. The whole original query is copied over, and the mode, container type, page and
 * app id parameters are appended after it. The activity finishes even when there is no data URI.
 */
package com.alibaba.android.dingtalkim.attendance;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.doraemon.performance.DDStringBuilder;

import unnamed.ArtifactLocator;

/**
 * im微应用协议内部转发activity。
 */
public class IMSchemeAdapterActivity extends IMBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getDataString();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String appId = uri.getQueryParameter("appId");
            String hybridType = uri.getQueryParameter("hybridType");
            String parmas = uri.getQueryParameter("pageUrl");
            DDStringBuilder ddStringBuilder = new DDStringBuilder("dingtalk://dingtalkclient/action/open_mini_app?");
            // The encoded query is copied as is, so appId and pageUrl also appear under their
            // original names. For example, a query of appId=5&pageUrl=x becomes
            // appId=5&pageUrl=x&page=x&miniAppId=5.
            ddStringBuilder.append(uri.getEncodedQuery());
            // Matching uses substrings of the whole URL; if both markers appear, the modal mode
            // wins.
            if (url.contains("im_open_hybrid_modal")) {
                ddStringBuilder.append("&ddMode=pop");
            } else if (url.contains("im_open_hybrid_panel")){
                ddStringBuilder.append("&ddMode=float");
            }
            if (!TextUtils.isEmpty(hybridType)){
                ddStringBuilder.append("&containerType=").append(hybridType);
            }
            if (!TextUtils.isEmpty(parmas)){
                // getQueryParameter returns the decoded page URL, so it is encoded again before
                // being placed in a query value.
                ddStringBuilder.append("&page=").append(Uri.encode(parmas));
            }
            // Falls back to a fixed app id when the link does not provide one.
            if (TextUtils.isEmpty(appId)){
                appId ="111";
            }
            ddStringBuilder.append("&miniAppId=").append(appId);
            ArtifactLocator.getNavigator(this).to(ddStringBuilder.toString());
        }
        // Runs on every path, including an empty data string.
        finish();
    }
}
