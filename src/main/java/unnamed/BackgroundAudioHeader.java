/*
 * Shows a bar telling the user that background audio is playing, and opens its detail page on tap.
 * refresh reads a title from the Bundle inside a BundleHolder held in data. onClick passes that
 * same Bundle on to the background audio page. The close area is hidden, so the bar cannot be
 * dismissed here.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/**
 *
 * 微应用后台音频播放提示条，点击跳转详情页
 * @see Header
 */
public class BackgroundAudioHeader extends AbstractSessionHeader implements View.OnClickListener {

    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);
        TextView iconView = (TextView) view.findViewById(R.ViewIds.tv_icon);
        iconView.setText(R.StringIds.icon_music);
        view.findViewById(R.ViewIds.layout_close).setVisibility(View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // Data that is not a BundleHolder, or a holder with a null bundle, leaves the previous
        // title in place.
        if (data instanceof BundleHolder) {
            BundleHolder bundleHolder = (BundleHolder) data;
            Bundle bundle = bundleHolder.bundle;
            if (bundle != null) {
                String title = bundle.getString("title");
                // A missing title becomes an empty string, so the label never shows the word null.
                // For example, a title of "News" yields the playing text, two spaces, then "News".
                if (title == null) {
                    title = "";
                }
                mTitleView.setText(activity.getString(R.StringIds.dt_background_audio_is_playing) + "  " + title);
            }
        }
    }

    @Override
    public Header createHeader() {
        return Header.BACKGROUND_AUDIO;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.container) {
            if (data instanceof BundleHolder) {
                BundleHolder bundleHolder = (BundleHolder) data;
                Bundle bundle = bundleHolder.bundle;
                // The bundle is forwarded as it is, with no null check on this path.
                MainModuleInterface.getInterfaceImpl().nav2BackgroundAudioPage(activity, bundle);
            }
        }
    }
}
