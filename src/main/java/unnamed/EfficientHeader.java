/*
 * Shows how many items were filtered, taking the count as an Integer in data, and opens a fixed
 * filter detail page on tap. The close area is hidden, so this header cannot be dismissed from its
 * own view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 *
 * 提示过滤的个数
 *
 * @see Header
 */
public class EfficientHeader extends AbstractSessionHeader implements View.OnClickListener {

    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);

        TextView iconView = (TextView) view.findViewById(R.ViewIds.tv_icon);
        iconView.setText(R.StringIds.icon_focuson);

        view.findViewById(R.ViewIds.layout_close).setVisibility(View.GONE);

        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // Data that is not an Integer leaves the text as it was. A count of 12 is passed as the
        // string "12" into the filter tip format.
        if (data instanceof Integer) {
            int inteilCount = (Integer) data;
            mTitleView.setText(activity.getString(R.StringIds.dt_lab_efficient_filter_tip, String.valueOf
                    (inteilCount)));
        }
    }

    @Override
    public Header createHeader() {
        return Header.EFFICIENT;
    }

    @Override
    public void onClick(View v) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        // Only a click whose view id is the container triggers navigation.
        if (id == R.ViewIds.container) {
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(activity)
                    .to("https://qr.example/efficient_detail.html");
        }
    }
}
