/*
 * Shows a pinned micro app from a WebLinkInfo held in data, and opens it on tap. acceptsData
 * requires a non-empty url and logs when it is missing; refresh runs that check before showing the
 * title. The close area hides the header and broadcasts a cancel-pin action locally. The body
 * opens the url either through the in-app navigator or through a common web view, depending on
 * intentFlag.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * 微应用的header
 *
 * @see Header
 */
public class MicroAppHeader extends AbstractSessionHeader implements View.OnClickListener {
    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        // set icon
        TextView icon = (TextView) view.findViewById(R.ViewIds.tv_icon);
        icon.setText(R.StringIds.icon_work);

        view.setOnClickListener(this);
        view.findViewById(R.ViewIds.layout_close).setOnClickListener(this);
    }

    @Override
    public void refresh() {

        if (!ToastUtils5.isActivityAlive(activity) || !acceptsData(data)) {
            return;
        }

        WebLinkInfo info = (WebLinkInfo) data;
        mTitleView.setText(info.title);
    }

    @Override
    public boolean acceptsData(Object data) {

        if (!(data instanceof WebLinkInfo)) {
            return false;
        }

        WebLinkInfo info = (WebLinkInfo) data;
        // Only the url is checked, so an empty title is still accepted and shown as empty.
        if (TextUtils.isEmpty(info.url)) {
            TraceLogger2.logError("im", null, "Micro app header url is empty");
            return false;
        }

        return true;
    }

    @Override
    public Header createHeader() {
        return Header.MICRO_APP;
    }

    @Override
    public void onClick(View v) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.layout_close) {
            if (manager != null) {
                manager.hideHeader(Header.MICRO_APP);
            }

            // 广播取消微应用置顶
            Intent intent = new Intent("com.workapp.lightapp.microapp.top.CANCEL");
            // The cancel is sent through LocalBroadcastManager, so only receivers registered in
            // this process get it.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        } else if (id == R.ViewIds.container) {
            if (data instanceof WebLinkInfo) {
                WebLinkInfo info = (WebLinkInfo) data;
                Bundle bundle = new Bundle();
                // The title goes into the bundle only when showSticky returns false for this url.
                if (!LightAppRuntimeReverseInterface.getInterfaceImpl().showSticky(info.url)) {
                    bundle.putString("title", info.title);
                }
                // An intentFlag of 0 routes through the URL navigator with the bundle as extras.
                // Any other value adds the url to the bundle and passes the flag on to the web
                // view.
                if (info.intentFlag == 0) {
                    Uri uri = Uri.parse(info.url);
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, uri, bundle);
                } else {
                    bundle.putString("url", info.url);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle,
                            info.intentFlag);
                }
            }
        }
    }
}
