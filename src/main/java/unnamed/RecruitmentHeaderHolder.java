/*
 * Session-page header that shows a fixed recruitment prompt and opens a web page in the common web
 * view when tapped anywhere. initViews fills the inflated layout once: it sets the title text,
 * builds a 12 dp square icon-font drawable as the left compound drawable, and makes the holder the
 * root view's click listener. refresh does nothing, so the header never changes after creation.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

public class RecruitmentHeaderHolder extends AbstractSessionHeader implements View.OnClickListener {

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.im_layout_session_recruitment;
    }

    @Override
    void initViews() {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(R.string.dt_im_recruitment_student_complete_resume);

        IconFontDrawable icon = new IconFontDrawable(
                activity.getString(R.string.icon_new_recruit_fill),
                AppContext2.getColor2(R.color.im_recruitment_tips_color));
        int iconSize = ToastUtils5.dpToPx(activity, 12.0f);
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // must be set first or the icon would not get its 12 dp size.
        icon.setBounds(0, 0, iconSize, iconSize);
        titleView.setCompoundDrawables(icon, null, null, null);

        view.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public Header createHeader() {
        return Header.CAMPUS_STUDENT;
    }

    @Override
    public void onClick(View v) {
        String url = null;
        // The pre-publish dev mode selects the pre-release page, and any other mode selects the
        // production page.
        if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
            url = "https://pre-jobs.service.example/recruiment/mobile/index/?showmenu=false&dd_progress=false&dd_share=false&isStu=true#/studentSquare";
        } else {
            url = "https://jobs.service.example/recruiment/mobile/index?showmenu=false&dd_progress=true&dd_share=false&isStu=true&_wml_code=mt_2018072610101%7C%7C0%7C%7C%7C%7C%7C%7C&_wml_path=pages/stu-main-page/index.js&dd_version=4.5.4.1&fromWeex=#/mainRoom";
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }
}
