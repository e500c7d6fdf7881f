/*
 * Shows a recording-in-progress header in warning colours, with no close button. Each refresh
 * resets the title and microphone icon. When data is a non-empty String, refresh installs a click
 * listener that opens that string in a web view; otherwise it removes the click listener.
 * acceptsData accepts only String data.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;

/**
 *
 * 录音组件的headerview
 *
 * @see Header
 */
public class RecordHeader extends AbstractSessionHeader {

    private TextView mTitleView;

    private TextView mIconView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        mIconView = (TextView) view.findViewById(R.ViewIds.tv_icon);

        mTitleView.setTextColor(activity.getResources()
                .getColor(R.ColorIds.ui_common_warming_text_color));
        mIconView.setTextColor(activity.getResources()
                .getColor(R.ColorIds.ui_common_orange_icon_bg_color));

        view.findViewById(R.ViewIds.layout_close).setVisibility(View.GONE);
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // Title and icon are set here instead of in initViews, so every refresh applies them
        // again.
        mTitleView.setText(R.StringIds.dt_service_deployment_recording);
        mIconView.setText(R.StringIds.icon_microphone);

        String collectUrl = "";
        if (data instanceof String) {
            collectUrl = (String) data;
        }

        // An empty string or non-String data clears the listener, so an earlier URL stops being
        // clickable once the data changes.
        if (!TextUtils.isEmpty(collectUrl)) {
            // The listener captures a final copy of the URL from this refresh.
            final String s = collectUrl;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewInterface.getInterfaceImpl().nav2WebView(activity, s, "");
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

    @Override
    public Header createHeader() {
        return Header.RECORD;
    }

    @Override
    public boolean acceptsData(Object data) {
        return data instanceof String;
    }
}
