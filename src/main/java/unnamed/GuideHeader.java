/*
 * Shows a blue guide banner for new users, with its text and link taken from stored preferences.
 * refresh turns the stored guide JSON into a title through the contact module. A tap on either the
 * close area or the body hides the header, writes false to the should-show preference and records
 * a click statistic. Only a tap on the body then opens the stored URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.session.header.Header;

public class GuideHeader extends AbstractSessionHeader implements View.OnClickListener {
    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        // 设置背景色
        view.setBackgroundResource(R.DrawableIds.session_header_blue_bg);


        view.findViewById(R.ViewIds.tv_icon).setVisibility(View.GONE);

        view.setOnClickListener(this);
        view.findViewById(R.ViewIds.layout_close).setOnClickListener(this);
    }

    @Override
    public void refresh() {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // The title is rebuilt from preferences on every refresh and data is not used. An empty or
        // null result shows an empty label.
        String conf = PreferenceUtils.getString("pref.key.new.user.lifestyle.guide.json");
        String title = ContactInterface.getInterfaceImpl().getNewUserLifeStyleGuideContent(conf);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        mTitleView.setText(title);
    }

    @Override
    public Header createHeader() {
        return Header.GUIDE;
    }

    @Override
    public void onClick(View v) {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }
        int id = v.getId();
        if (id == R.ViewIds.layout_close) {
            if (manager != null) {
                manager.hideHeader(Header.GUIDE);
            }
            // The close path and the open path differ only in the statistic name and the
            // navigation step that follows.
            PreferenceUtils.putBoolean("pref.key.new.user.lifestyle.guide.is.show", false);
            ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "guide_bluebanner_close_click", null);
        } else if (id == R.ViewIds.container) {
            if (manager != null) {
                manager.hideHeader(Header.GUIDE);
            }
            PreferenceUtils.putBoolean("pref.key.new.user.lifestyle.guide.is.show", false);
            ArtifactLocator.getStatistics().ctrlClicked("SessionFragment", "guide_bluebanner_open_click", null);

            // A missing or empty URL still hides the banner but navigates nowhere.
            String url = PreferenceUtils.getString("pref.key.new.user.lifestyle.guide.url");
            if (!TextUtils.isEmpty(url)) {
                NavigatorInterface.getInterfaceImpl().navigateFromUrl(activity, Uri.parse(url), null);
            }
        }
    }
}
