/*
 * Shares an http or https link into the app's own chat. It builds an ExternalShareModel from the
 * title, description and URL, tags it with the app that launched the activity, and opens a contact
 * picker. On confirmation it stores the chosen contacts in SelectedContactHolder and routes to the
 * share dialog page carrying the model. Content without a web URL is ignored.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;
import com.alipay.mobile.common.share.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * A null or non-web URL produces no UI and no callback.
     */
    public void share(ShareContent shareContent, Activity activity){
        String url = shareContent.getUrl();
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            shareLink(shareContent.getTitle(), shareContent.getContent(), url, activity);
        }
    }

    private void shareLink(String title, String description, String url, Activity activity){
        // The message body is the description followed directly by the URL, with no separator.
        ExternalShareModel model = new ExternalShareModel(title, description + url);
        // Source app fields stay null when the referrer can't be resolved.
        AppInfo2 appInfo = parseSourceAppInfo(activity);
        model.sourceAppName = appInfo.getName();
        model.sourceAppPackageName = appInfo.getPackageName();
        model.appIcon = appInfo.getIcon();
        showContactSelector(model, activity);
    }

    private void showContactSelector(final ExternalShareModel model, final Context context){
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // Allows up to 20 picks, starting in single-select mode with multi-select available.
        builder.setMaxSelectCount(20)
                .setDefaultMultiSelect(false)
                .setSupportMultiChoose(true)
                .setSelectType(6)
                .setEventHandler(event -> {
                    // Only the finish event is handled; returning true marks it consumed, and any
                    // other event returns false.
                    if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                        List<ContactSelectModel> selectModels = (List<ContactSelectModel>) event.value;
                        List<ChatContactBean> beans = new ArrayList<>();
                        for (int i = 0; i < selectModels.size(); i++) {
                            ChatContactBean chatContactBean = new ChatContactBean();
                            // Each selection becomes one bean that copies whichever of staff and
                            // conversation is present; a selection with neither still adds an
                            // empty bean.
                            if (selectModels.get(i).getStaff() != null) {
                                chatContactBean.setStaff(selectModels.get(i).getStaff());
                            }
                            if (selectModels.get(i).getConversation() != null) {
                                chatContactBean.setConversation(selectModels.get(i).getConversation());
                            }
                            beans.add(chatContactBean);
                        }
                        // Contacts travel through this shared holder while the route carries only
                        // the model and two flags, so the holder is filled before navigating.
                        SelectedContactHolder.getInstance().setSelectedContacts(beans);
                        Router.getInstance()
                                .build("/share/share_dialog.html")
                                .withParcelable("shareModel", model)
                                .withBoolean("isOutSideShareIn", false)
                                .withBoolean("isLinkModel", true)
                                .navigation(context);
                        return true;
                    }
                    return false;
                });
        builder.build().launch(context);
    }

    /**
     * 获取分享来源应用的信息
     *
     * @return 为返回应用信息
     */
    private AppInfo2 parseSourceAppInfo(Activity activity) {
        // Activity.getReferrer needs API 22. On older versions, with no referrer or with an
        // unknown package, the returned object is empty.
        AppInfo2 appInfo = new AppInfo2();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri uri = activity.getReferrer();
            if (uri != null) {
                String sourceAppPackageName = activity.getReferrer().getHost();
                if (!TextUtils.isEmpty(sourceAppPackageName)) {
                    PackageManager packageManager = activity.getPackageManager();
                    ApplicationInfo applicationInfo;
                    try {
                        applicationInfo = packageManager.getApplicationInfo(sourceAppPackageName, PackageManager.GET_META_DATA);
                        appInfo.setName(applicationInfo.loadLabel(packageManager));
                        appInfo.setPackageName(applicationInfo.packageName);
                        appInfo.setIcon(applicationInfo.loadIcon(packageManager));
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.logException("SocialShareDialog", "AppInnerShareDialog", "parseSourceAppInfo:", e);
                    }
                }
            }
        }
        return appInfo;
    }
}
