/*
 * Shows a header that reports mentions of the user and opens the mention list on tap. initViews
 * sets the default title and the at icon, hides the close area and registers the click listener.
 * refresh then restyles the title and icon from a Boolean held in data, and onClick clears the
 * new-mention flag before navigating. Both refresh and onClick return early once the activity is
 * no longer alive.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;

/**
 *
 * 有人@我的header
 *
 * @see Header
 */
public class AtMeHeader extends AbstractSessionHeader implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mIconView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);
        // The all-mentions text is the initial state, so the header reads correctly before refresh
        // receives any data.
        mTitleView.setText(activity.getString(R.StringIds.dt_im_at_me_all));

        mIconView = (TextView) view.findViewById(R.ViewIds.tv_icon);
        mIconView.setText(R.StringIds.icon_at);

        // With the close area hidden, this header cannot be dismissed from its own view.
        view.findViewById(R.ViewIds.layout_close).setVisibility(View.GONE);

        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        // Data of any other type, including null, leaves the current text and colours unchanged.
        // True switches to the new-mention text with warning and orange colours, and false
        // restores the default text and level colours.
        if (data instanceof Boolean) {
            boolean hasAtMe = (Boolean) data;
            mTitleView
                    .setText(activity.getString(hasAtMe ? R.StringIds.dt_im_at_me_new : R.StringIds.dt_im_at_me_all));
            mTitleView
                    .setTextColor(activity.getResources()
                            .getColor(hasAtMe ? R.ColorIds.ui_common_warming_text_color
                                    : R.ColorIds.ui_common_level2_text_color));
            mIconView.setTextColor(activity.getResources()
                    .getColor(hasAtMe ? R.ColorIds.ui_common_orange_icon_bg_color :
                            R.ColorIds.ui_common_level1_icon_bg_color));
        }
    }

    @Override
    public Header createHeader() {
        return Header.AT_ME;
    }

    @Override
    public void onClick(View v) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.container) {
            // The flag is cleared before navigating, so a later refresh can show the default state
            // again.
            AtMeManager.getInstance().setHasNew(false);
            ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                    .from(activity)
                    .to("https://qr.example/at_me.html");
        }
    }
}
