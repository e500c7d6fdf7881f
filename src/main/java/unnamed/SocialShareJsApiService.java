/*
 * Handles showSocialShare by reading share fields from the params, building a ShareContent, and
 * showing it either in a SocialShareDialog or through ShareHelper. Sharing happens only when
 * socialShareType is "url". For any other type nothing is shown, yet success is still reported.
 * Once the name matches exactly the call is always claimed as handled, with error "3" when there
 * is no activity and "2" when params are missing.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.share.view.SocialShareDialog;
import com.alipay.mobile.common.share.ShareContent;

import java.util.Arrays;
import java.util.List;

public class SocialShareJsApiService implements JsApiService {
    private final String apiName = "showSocialShare";

    @Override
    public List<String> getApiNames() {
        return Arrays.asList(apiName);
    }

    @Override
    public boolean handle(String apiName,
                          JsApiRequest request,
                          JsApiCallback callBack) {
        boolean callResult = false;
        if(this.apiName.equals(apiName)) {
            callResult = showSocialShare(request, callBack);
        }
        return callResult;
    }

    private boolean showSocialShare(JsApiRequest request,
                                  JsApiCallback callBack) {
        Activity targetActivity = request.getActivity();
        if (targetActivity == null) {
            callBack.onErrorMessage("3", "当前页面不允许调用此方法");
        } else {
            JSONObject params = request.getParams();
            if (null == params) {
                callBack.onErrorMessage("2", "缺少参数");
            } else {
                //判断是否支持调用外部app
                boolean supportExternal = params.getBooleanValue("supportExternal");

                //描述
                String description = "";
                // Each text field is read the same way. It stays "" when the key is absent or its
                // value prints as an empty string; otherwise getString supplies the text.
                Object descriptionObject = params.get("description");
                if (descriptionObject != null && !descriptionObject.toString().equals("")) {
                    description = params.getString("description");
                }

                //分享模式
                String socialShareType = "";
                Object shareType = params.get("socialShareType");
                if (shareType != null && !shareType.toString().equals("")) {
                    socialShareType = params.getString("socialShareType");
                    // This line logs only when a type is given; the full params are logged below
                    // in every case.
                    LogUtil.logError("=======================", "showSocialShare", socialShareType);
                }

                //标题
                String title = "";
                Object titleObject = params.get("title");
                if (titleObject != null && !titleObject.toString().equals("")) {
                    title = params.getString("title");
                }

                //图标URL
                String imgUrl = "";
                Object iconObject = params.get("icon");
                if (iconObject != null && !iconObject.toString().equals("")) {
                    imgUrl = params.getString("icon");
                }

                //分享的URL
                String url = "";
                // The share link is taken from the content key.
                Object urlObject = params.get("content");
                if (urlObject != null && !urlObject.toString().equals("")) {
                    url = params.getString("content");
                }

                LogUtil.logError("=======================", "showSocialShare",  params.toString());

                //保证调用的是链接分享
                if ((!socialShareType.equals("")) && socialShareType.equals("url")) {
                    //Build ShareContent
                    ShareContent mShareContent = buildShareContent(description, socialShareType, title, imgUrl, url);
                    //Using which method to share
                    if (supportExternal) {
                        // When supportExternal is true, the dialog is built with the activity
                        // passed as both its second and third argument. With false or a missing
                        // flag, getBooleanValue yields false and ShareHelper shares instead.
                        SocialShareDialog shareDialog = new SocialShareDialog(mShareContent,
                                targetActivity,
                                targetActivity);
                        shareDialog.show();
                    } else {
                        new ShareHelper().share(mShareContent, targetActivity);
                    }
                }


                // Reached for every share type, so a request with socialShareType "image" still
                // gets success without any share UI.
                callBack.onSuccess(null);
            }
        }

        return true;
    }

    /**
     * Build share content
     */
    private ShareContent buildShareContent(String description, String socialShareType, String title, String iconUrl, String url) {
        // Copies the five values straight into a new ShareContent: description as content, share
        // type as content type, and icon URL as image URL.
        ShareContent mContent = new ShareContent();
        mContent.setContent(description);
        mContent.setContentType(socialShareType);
        mContent.setTitle(title);
        mContent.setImgUrl(iconUrl);
        mContent.setUrl(url);
        return mContent;
    }

    @Override
    public List getEventNames() {
        return JsApiServiceUtil.loadEventNames(this);
    }
}
