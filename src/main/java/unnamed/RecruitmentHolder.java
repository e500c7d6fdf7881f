/*
 * Shows a fixed campus-recruitment entry in a session header and, on a tap, finds which
 * organizations may publish jobs. onClick fetches OA data, filterRecruitOrgs keeps the
 * organizations that have a micro app with appId -47 or -48, and showEnterDialog runs on the main
 * handler. No match shows a no-permission notice, one match opens its page directly, and several
 * show a chooser of organization names. openRecruitment picks a URL by dev mode, adds the corpId
 * from findCorpId and opens it in a web view; refresh does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.session.header.Header;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 特殊群置顶插件-校园招聘
 */
public class RecruitmentHolder extends AbstractSessionHeader implements View.OnClickListener {

    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return Res.LayoutIds.im_layout_session_recruitment;
    }

    @Override
    void initViews() {
        titleView = (TextView) view.findViewById(Res.ViewIds.tv_title);
        titleView.setText(Res.StringIds.dt_im_recruitment_hr_publish_job);
        final IconFontDrawable dtIconFontDrawable = new IconFontDrawable(activity.getString(Res.StringIds.icon_new_recruit_fill),
                AppContext2.getColor2(Res.ColorIds.im_recruitment_tips_color));
        int iconSize = ToastUtils5.dipToPixel(activity, 12.0f);
        // Bounds must be set before setCompoundDrawables, which draws the drawable with the bounds
        // it already has; without them the icon would have zero size.
        dtIconFontDrawable.setBounds(0, 0, iconSize, iconSize);
        titleView.setCompoundDrawables(dtIconFontDrawable, null, null, null);
        // The whole header is the tap target.
        this.view.setOnClickListener(this);
    }

    @Override
    public void refresh() {

    }

    @Override
    public Header createHeader() {
        return Header.CAMPUS_HR;
    }

    @Override
    public void onClick(View v) {
        DataListener2<List<OrgMicroAPPObject>> listener = new DataListener2<List<OrgMicroAPPObject>>() {

            @Override
            public void onDataReceived(final List<OrgMicroAPPObject> result) {
                // Filtering runs on the callback's thread; only the dialog work is posted to the
                // main handler, and it is skipped if the activity is gone by then.
                final List<OrgMicroAPPObject> list = filterRecruitOrgs(result);
                MainHandler2.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (ToastUtils5.isActivityAlive(activity)) {
                            showEnterDialog(list);
                        }
                    }
                });
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

            @Override
            public void onException(String code, String reason) {
                ToastUtils5.showErrorToast(code, reason);
            }
        };
        OAInterface.getInterfaceImpl().fetchOAData(listener);
    }


    private void showEnterDialog(final List<OrgMicroAPPObject> list) {
        // A null list, which filterRecruitOrgs returns for null or empty input, is treated the
        // same as an empty one.
        if (list == null || list.isEmpty()) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setMessage(Res.StringIds.dt_im_campus_no_permission_to_recruit);
            builder.setPositiveButton(Res.StringIds.dt_common_i_know, null);
            builder.setHelperEnabled(true).show();
        } else if (list.size() == 1) {
            String corpId = findCorpId(list.get(0));
            openRecruitment(corpId);
        } else {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(activity);
            builder.setTitle(Res.StringIds.dt_im_campus_hr_select_enter_org_tips);
            // Entries line up with list indexes, so the chosen index maps back to the same
            // organization.
            String[] items = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    items[i] = list.get(i).orgName;
                }
            }
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int index) {

                    if (index >= 0 && index < list.size()) {
                        String corpId = findCorpId(list.get(index));
                        openRecruitment(corpId);
                    }
                }
            });
            builder.setHelperEnabled(true).show();
        }
    }

    private void openRecruitment(String corpId) {
        // An organization with no matching app, or whose matching app has an empty corpId, opens
        // nothing.
        if (TextUtils.isEmpty(corpId)) {
            return;
        }

        String url;
        // DEV_PREPUB selects the pre-release address and any other dev mode the normal one; both
        // get corpId added with UrlUtil.addParam.
        if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
            url = "https://pre-recruiment.example/recruiment/mobile/index/?showmenu=false&dd_progress=false&dd_share=false";
            url = UrlUtil.addParam(url, "corpId", corpId);
        } else {
            url = "https://recruiment.example/recruiment/mobile/index?showmenu=false&dd_progress=false&dd_share=false&_wml_code=mt_2018072610101%7C%7C0%7C%7C%7C%7C%7C%7C&_wml_path=pages/company-main/index.js&dd_version=4.5.4.1&fromWeex=juhehuihua";
            url = UrlUtil.addParam(url, "corpId", corpId);
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
    }

    /**
     * 查找有发布职位资格的组织
     */
    private List<OrgMicroAPPObject> filterRecruitOrgs(List<OrgMicroAPPObject> result) {
        List<OrgMicroAPPObject> results = null;
        if (result != null && !result.isEmpty()) {
            // Iterates over a copy of the input; returns null for null or empty input and a list,
            // possibly empty, otherwise.
            List<OrgMicroAPPObject> orgList = new ArrayList<OrgMicroAPPObject>(result);
            results = new ArrayList<OrgMicroAPPObject>();
            for (OrgMicroAPPObject org : orgList) {
                if (org != null && org.microAPPList != null && !org.microAPPList.isEmpty()) {

                    for (MicroAPPObject app : org.microAPPList) {
                        if (app != null && (app.appId == -47 || app.appId == -48)) {
                            results.add(org);
                            // The break keeps each organization in the result at most once, even
                            // when several of its apps match.
                            break;
                        }
                    }
                }
            }
        }
        return results;
    }

    private String findCorpId(OrgMicroAPPObject org) {
        // Returns the corpId of the first app with appId -47 or -48, or null when none matches;
        // later matching apps are ignored.
        String corpId = null;
        if (org != null && org.microAPPList != null && !org.microAPPList.isEmpty()) {
            Iterator<MicroAPPObject> iterator = org.microAPPList.iterator();
            while (iterator.hasNext()) {
                MicroAPPObject app = iterator.next();
                if (app != null && (app.appId == -47 || app.appId == -48)) {
                    corpId = app.corpId;
                    break;
                }
            }
        }
        return corpId;
    }
}
