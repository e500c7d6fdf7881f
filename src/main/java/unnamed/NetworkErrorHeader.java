/*
 * Shows a network error header from a fixed layout. On tap, it opens the system wireless settings
 * when the f_setting_network_enable feature switch is on. refresh does nothing because the layout
 * carries all the content.
 */
package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.session.header.Header;

/**
 * 网络错误header
 *
 * @see Header
 */
public class NetworkErrorHeader extends AbstractSessionHeader implements View.OnClickListener {

    @Override
    void initViews() {
        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
    }

    @Override
    protected int getLayoutId() {
        return R.LayoutIds.layout_session_header_network;
    }

    @Override
    public Header createHeader() {
        return Header.NETWORK_ERROR;
    }

    @Override
    public void onClick(View view) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // With the switch off, the tap does nothing.
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_setting_network_enable")) { // 判断开关
            // Starting the settings screen can fail, for example when no activity handles this
            // action, so any failure is logged instead of propagating.
            try {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                activity.startActivity(intent);
            } catch (Throwable throwable) {
                TraceLogger2.logError("im", null, "im session start network setting fail:"
                        + ((throwable != null) ? throwable.getMessage() : null));
            }
        }
    }
}
