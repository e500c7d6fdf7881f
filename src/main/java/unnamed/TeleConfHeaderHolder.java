/*
 * Session-page header for an ongoing teleconference. initViews wires the container and close area
 * to one listener, and refresh reads the conference ID and title from the bound data when it is a
 * TeleConfHeaderObject. Tapping the container joins that conference. Tapping close removes this
 * header through the manager, stores the closed conference ID in preferences and logs it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.android.dingtalkim.session.header.model.TeleConfHeaderObject;
import com.alibaba.dingtalk.telebase.TelConfInterface;

/**
 * 会话页面顶部的电话会议入口
 */
public class TeleConfHeaderHolder extends AbstractSessionHeader implements View.OnClickListener {

    private TextView titleView;
    /**
     * Set only by refresh, so it is null until data of the conference type has been seen.
     */
    private String confId;
    @Override
    void initViews() {
        // Without a view, titleView stays null and refresh would fail on it.
        if (view != null) {
            TextView mIconConf = (TextView) view.findViewById(R.id.tv_icon);
            mIconConf.setText(R.string.icon_videomeeting);
            mIconConf.setTextColor(AppContext2.getColor2(R.color.ui_common_theme_text_color));

            titleView = (TextView) view.findViewById(R.id.tv_title);

            view.findViewById(R.id.container).setOnClickListener(this);
            view.findViewById(R.id.layout_close).setOnClickListener(this);
        }
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityValid(activity)) {
            return;
        }

        // Other data types leave the title and confId unchanged.
        if (data != null && data instanceof TeleConfHeaderObject) {
            TeleConfHeaderObject tmp = (TeleConfHeaderObject) data;
            confId = tmp.mConfId;
            titleView.setTextColor(AppContext2.getColor2(R.color.ui_common_blue1_color));
            // The text reads "[", then the title passed through ellipsizeByWidth with 20, then "]
            // " and the suffix string.
            titleView.setText(
                    TextHelper.concat(
                            "[",
                            TextHelper.ellipsizeByWidth(tmp.mConfTitle,20),
                            "] ",
                            AppContext2.getString(R.string.dt_conf_home_stick_suffix)
                    )
            );
        }
    }

    @Override
    public Header createHeader() {
        return Header.TELE_CONF;
    }

    @Override
    public void onClick(View view) {
        if (view != null && ToastUtils5.isActivityValid(activity)) {
            if (view.getId() == R.id.container) {
                // confId may be null here if refresh never received conference data.
                TelConfInterface.getInterfaceImpl().navToJoinConf(activity, confId);
            }else if (view.getId() == R.id.layout_close){
                if (manager != null){
                    manager.removeHeader(Header.TELE_CONF);
                }
                // Stores the conference ID whose banner was closed, which can be null under the
                // same condition.
                PreferenceUtils2.putString("k_home_banner_closed_conf_id", confId);
                TraceLogger2.logError("im", "TeleConfHeaderHolder", TextHelper.concat(new String[]{"close TeleConfHeader, confId:", confId}));
            }
        }
    }
}
