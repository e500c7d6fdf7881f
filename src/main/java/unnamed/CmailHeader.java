/*
 * Shows a dismissible mail header titled with a MailActionInfo subject, and routes a tap to
 * composing or viewing that mail. acceptsData accepts only a MailActionInfo with a non-empty
 * subject and logs when the subject is empty. refresh runs that check before casting. The close
 * area hides the header through the manager, and the body opens a mail page chosen by actionType.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;

/**
 * Cmail entrance header
 * @see Header
 */
public class CmailHeader extends AbstractSessionHeader implements View.OnClickListener {
    private TextView mTitleView;

    @Override
    void initViews() {
        mTitleView = (TextView) view.findViewById(R.ViewIds.tv_title);
        // set icon
        TextView icon = (TextView) view.findViewById(R.ViewIds.tv_icon);
        icon.setText(R.StringIds.icon_dmail);

        view.setOnClickListener(this);
        view.findViewById(R.ViewIds.layout_close).setOnClickListener(this);
    }

    @Override
    public void refresh() {

        if (!ToastUtils5.isActivityAlive(activity) || !acceptsData(data)) {
            return;
        }

        MailActionInfo info = (MailActionInfo) data;
        mTitleView.setText(info.subject);
    }

    @Override
    public boolean acceptsData(Object data) {

        // Null and other types fail this instanceof test without any log.
        if (!(data instanceof MailActionInfo)) {
            return false;
        }

        MailActionInfo info = (MailActionInfo) data;
        if (TextUtils.isEmpty(info.subject)) {
            TraceLogger2.logError("im", null, "Cmail header subject is empty");
            return false;
        }

        return true;
    }

    @Override
    public Header createHeader() {
        return Header.CMAIL;
    }

    @Override
    public void onClick(View v) {

        if (!ToastUtils5.isActivityAlive(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.ViewIds.layout_close) {
            // Without a manager, the close tap has no effect.
            if (manager != null) {
                manager.hideHeader(Header.CMAIL);
            }
        } else if (id == R.ViewIds.container) {
            if (data instanceof MailActionInfo) {
                MailActionInfo info = (MailActionInfo) data;
                // An actionType of 4 opens the compose page and 0 opens the detail page, both
                // given the account name and local mail id. Any other value makes the tap do
                // nothing.
                if (info.actionType == 4) {
                    MailInterface.getInterfaceImpl()
                            .nav2WriteMail(activity, info.accountName, info.localMailId, null);
                } else if (info.actionType == 0) { // Show mail detail
                    MailInterface.getInterfaceImpl()
                            .nav2MailDetail(activity, info.accountName, info.localMailId, null);
                }

            }
        }
    }

}
