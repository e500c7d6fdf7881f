/*
 * Session-page header shown when loading fails. It sets a failure title and an alert-colored
 * attention icon, hides the close area and shows the retry label. A click asks the manager to
 * retry only while the activity is valid and a manager is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;

public class SessionRetryHeaderHolder extends AbstractSessionHeader implements View.OnClickListener {

    private TextView titleView;
    private TextView iconView;

    @Override
    void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(activity.getString(R.string.dt_session_load_fail));

        iconView = (TextView) view.findViewById(R.id.tv_icon);
        iconView.setText(R.string.icon_atention_fill);
        iconView.setTextColor(activity.getResources().getColor(R.color.ui_common_alert_icon_bg_color));

        view.findViewById(R.id.layout_close).setVisibility(View.GONE);
        view.findViewById(R.id.tv_retry).setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {
    }

    @Override
    public Header createHeader() {
        return Header.SESSION_RETRY;
    }

    @Override
    public void onClick(View v) {

        if (ToastUtils5.isActivityValid(activity)) {
            int id = v.getId();
            // The listener sits on the root view, so retry happens only if the clicked view
            // carries the container ID.
            if (id == R.id.container && manager != null) {
                manager.retry();
            }
        }
    }
}
