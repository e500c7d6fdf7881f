/*
 * Shows a dismissible yellow banner whose text and link come from a StringPair: the first value is
 * the title and the second is the URL. acceptsData checks both values and logs an error for each
 * empty one, and refresh skips any data it rejects. A tap on the body opens the URL inside the
 * app. A tap on the close area asks the manager to hide the banner and also hides an ad widget.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.session.header.Header;

/**
 *
 * Banner类型的Header
 * @see Header#BANNER
 */
public class BannerHeader extends AbstractSessionHeader implements View.OnClickListener {
    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        // 设置背景色
        view.setBackgroundResource(R.DrawableIds.session_header_yellow_bg);

        TextView icon = (TextView) view.findViewById(R.ViewIds.tv_icon);
        icon.setText(R.StringIds.icon_report_fill);
        icon.setTextColor(activity.getResources().getColor(R.ColorIds.session_header_yellow_icon));

        view.setOnClickListener(this);
        view.findViewById(R.ViewIds.layout_close).setOnClickListener(this);
    }

    @Override
    public void refresh() {

        // Running acceptsData here guarantees that data is a StringPair before the cast below.
        if (!ToastUtils5.isActivityAlive(activity) || !acceptsData(data)) {
            return;
        }

        StringPair pair = (StringPair) data;
        String title = pair.getFirst();
        mTitleView.setText(title);
    }

    /**
     * The title is checked before the URL, so a pair with both values empty logs only the text
     * error. For example, ("Notice", "") is rejected with the URL error.
     */
    @Override
    public boolean acceptsData(Object data) {
        if (!(data instanceof StringPair)) {
            return false;
        }

        StringPair pair = (StringPair) data;
        if (TextUtils.isEmpty(pair.getFirst())) {
            TraceLogger2.logError("im", null, "Banner header text is empty");
            return false;
        }

        if (TextUtils.isEmpty(pair.getSecond())) {
            TraceLogger2.logError("im", null, "Banner header url is empty");
            return false;
        }

        return true;
    }

    @Override
    public Header createHeader() {
        return Header.BANNER;
    }

    @Override
    public void onClick(View v) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.layout_close) {
            // The manager may be unset, so hiding is guarded, but the ad widget is hidden in
            // either case.
            if (manager != null) {
                manager.hideHeader(Header.BANNER);
            }
            // 关闭banner后隐藏广告栏
            AdsInterface.getInterfaceImpl().setWidgetHiden(AdsCodes.adsCode35, true);
        } else if (id == R.ViewIds.container) {
            if (data instanceof StringPair) {
                StringPair pair = (StringPair) data;
                // onClick does not go through acceptsData, so the URL is checked again here.
                if (!TextUtils.isEmpty(pair.getSecond())) {
                    Uri uri = Uri.parse(pair.getSecond());
                    NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, uri, null);
                }
            }
        }
    }
}
