/*
 * Shows that the account is signed in on another device, as an iPad variant or a default variant
 * chosen by the Header passed to the constructor. initViews picks the icon, and refresh builds the
 * title from the device type's name resource. onClick opens the device status page with that
 * device type code in its arguments. For the default variant, refresh also reads a cloud setting
 * that can swap the signed-in text for a notification-closed text.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.DeviceStatusModel;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 *
 * IPAD/PC在线header
 * @see Header
 */
public class DeviceStatusHeader extends AbstractSessionHeader implements View.OnClickListener {

    private TextView mTitleView;
    /**
     * Set once in the constructor and used in every method to choose between the iPad branch and
     * the default branch. Any value other than IPAD_STATUS, including null, takes the default
     * branch.
     */
    private Header headerType;

    public DeviceStatusHeader(Header headerType) {
        this.headerType = headerType;
    }


    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        TextView icon = (TextView) view.findViewById(R.ViewIds.tv_icon);

        if (headerType == Header.IPAD_STATUS) {
            icon.setText(R.StringIds.icon_iPad);
        } else {
            icon.setText(R.StringIds.icon_PC);
        }

        view.findViewById(R.ViewIds.layout_close).setVisibility(View.GONE);

        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        if (headerType == Header.IPAD_STATUS) {
            int ipadCode = DeviceStatusModel.DeviceType.DEVICE_TYPE_IPAD.getCode();
            String deviceNameLogin =
                    activity.getString(
                            DeviceStatusModel
                                    .getInstance()
                                    .getDeviceType(ipadCode).getNameRes());
            mTitleView.setText(activity.getString(R.StringIds.device_status_pc_is_login, deviceNameLogin));
        } else {
            int pcCode = DeviceStatusModel.DeviceType.DEVICE_TYPE_DEFAULT.getCode();
            String deviceNameLogin =
                    activity.getString(
                            DeviceStatusModel
                                    .getInstance()
                                    .getDeviceType(pcCode).getNameRes());
            // The setting may be absent, in which case xpnSwitch stays null.
            com.alibaba.wukong.settings.CloudSetting xpnSetting = CloudSettingManager.getInstance().getSetting("wk_xpn", "switch");
            String xpnSwitch = xpnSetting == null ? null : xpnSetting.getValue();                      //如果当前处于关闭状态，显示关闭提示
            // Only the exact string "0" selects the notification-closed text; null, "1" or any
            // other value keeps the signed-in text. Both texts take the device name as a format
            // argument.
            boolean xpn_switch = "0".equals(xpnSwitch);
            mTitleView.setText(activity.getString(xpn_switch ? R.StringIds.dt_im_login_phone_notify_close : R.StringIds.device_status_pc_is_login, deviceNameLogin));
        }
    }

    @Override
    public Header createHeader() {
        // A null type reports DEVICE_STATUS, and initViews, refresh and onClick treat null as the
        // default device.
        return headerType == null ? Header.DEVICE_STATUS : headerType;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.container) {

            // The intent_key_device_type argument carries the same code refresh used, so the page
            // receives the device type this header represents.
            Bundle args = new Bundle();

            if (headerType == Header.IPAD_STATUS) {
                args.putInt("intent_key_device_type", DeviceStatusModel.DeviceType.DEVICE_TYPE_IPAD.getCode());
            } else {
                args.putInt("intent_key_device_type", DeviceStatusModel.DeviceType.DEVICE_TYPE_DEFAULT.getCode());
            }
            MainModuleInterface.getInterfaceImpl().nav2DeviceStatusPage(activity, args);
        }
    }
}
