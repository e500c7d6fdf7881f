/*
 * Shows a bottom-anchored grid of share targets for one ShareContent and sends that content to the
 * target the user taps. The constructor fills the item list, the view, the ShareService handle,
 * the result listener and the default icon bytes, in that order, and the item handlers read these
 * fields later. Most targets first check that their app keys exist, then configure the single
 * ShareService, attach the common result listener and call silentShare. The link target instead
 * builds an ExternalShareModel, opens a contact picker and routes to a share page once contacts
 * are chosen. Each item tap dismisses the dialog afterwards.
 */
package com.alibaba.taurus.share.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.service.ShareService;
import com.mpaas.framework.adapter.api.MPFramework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.LogUtil;
import unnamed.SelectedContactHolder;
import unnamed.ShareItemAdapter;
import unnamed.ShareItemResources;
import unnamed.AppInfo2;
import unnamed.ShareItem;
import unnamed.ShareResultListener;
import unnamed.ItemClickListener;
import unnamed.SecurityDataReader;
import unnamed.Router;

public class SocialShareDialog extends Dialog implements View.OnClickListener, ItemClickListener {


    /**
     * 点击时关闭 dialog 的背景区域
     */
    private View cancelView;
    private RecyclerView shareRecyclerView;
    private Context context;
    private Activity activity;
    private ShareResultListener shareListener;
    private TextView cancelText;
    /**
     * Fetched once from the mPaaS framework; each share method calls its init method and
     * setShareActionListener on this one instance right before sharing.
     */
    private ShareService shareService;
    /**
     * Built by initShareData from paired resource arrays and handed to the adapter in initView, so
     * it must be filled before the view is built.
     */
    private List<ShareItem> shareItems;
    private ShareContent shareContent;
    /**
     * PNG bytes of the bundled asset share/appicon.png, or null when opening the asset fails; read
     * only by attachDefaultIcon.
     */
    private byte[] defaultIcon;

    public SocialShareDialog(ShareContent shareContent, Context context, Activity activity) {
        super(context, R.style.SearchDialog);
        this.context = context;
        this.activity = activity;
        this.shareContent = shareContent;

        // Order matters: initView passes shareItems to the adapter, so initShareData has to run
        // first.
        initShareData();
        initView();
        initShareService();
        initShareListener();
        loadAppIcon();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.social_share_dialog, null);
        setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Stretches the content to the full screen width; the view only has layout params after
        // setContentView, hence the order above.
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Anchors the sheet at the bottom of the screen; getWindow can return null, so both
            // settings are guarded.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.DialogEnterAnimation);
        }

        cancelView = view.findViewById(R.id.social_share_dialog_cancel_bg);
        shareRecyclerView = (RecyclerView) view.findViewById(R.id.social_share_dialog_rcv);
        cancelText = (TextView) view.findViewById(R.id.social_share_dialog_cancel_tv);
        // Both the cancel label and the background area route to onClick, which dismisses in
        // either case.
        cancelText.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        initRecyclerView(shareItems);
    }

    private void initRecyclerView(List<ShareItem> datas) {
        // Four columns, so for example six items lay out as a row of four and a row of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        shareRecyclerView.setLayoutManager(gridLayoutManager);
        ShareItemAdapter socialShareRecycleAdapter = new ShareItemAdapter(context, datas);
        socialShareRecycleAdapter.setItemClickListener(this);
        shareRecyclerView.setAdapter(socialShareRecycleAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.social_share_dialog_cancel_tv:
                dismiss();
                break;
            case R.id.social_share_dialog_cancel_bg:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(ShareItem item) {
        // Dispatch is by the displayed name, which initShareData loads from string resources; a
        // name that matches no case falls to default and only dismisses.
        switch (item.getName()) {
            case "短信":
                shareToSms(shareContent);
                break;
            case "微信好友":
                shareToWeixinFriend(shareContent);
                break;
            case "微信朋友圈":
                shareToWeixinMoments(shareContent);
                break;
            case "微博":
                shareToWeibo(shareContent);
                break;
            case "钉钉":
                shareToDingTalk(shareContent);
                break;
            case "学习兴税":
                String temp = shareContent.getUrl();
                // Only absolute http or https URLs go to the contact-picker flow; any other URL
                // skips sharing and the dialog just closes.
                if (temp.startsWith("http://") || temp.startsWith("https://")) {
                    shareLink(shareContent.getTitle(), shareContent.getContent(), temp);
                } else {
                    break;
                }
                break;
            default:
                break;

        }
        // Runs after every branch, including the unmatched and skipped ones, so a tap closes the
        // dialog whether or not anything was shared.
        dismiss();


    }

    /**
     * 初始化数据
     */
    private void initShareData() {
        List<ShareItem> mShareData = new ArrayList<>();
        // Icons and labels are paired by index; the loop runs over iconIds, so textIds needs at
        // least as many entries.
        for (int i = 0, len = ShareItemResources.iconIds.length; i < len; i++) {
            ShareItem tempSocialShareItemEntity = new ShareItem();
            tempSocialShareItemEntity.setIcon(ShareItemResources.iconIds[i]);
            tempSocialShareItemEntity.setName(context.getString(ShareItemResources.textIds[i]));
            mShareData.add(tempSocialShareItemEntity);
        }
        shareItems = mShareData;
    }


    private void initShareService() {
        shareService = (ShareService) MPFramework.getExternalService(ShareService.class.getName());
    }

    private void initShareListener() {
        // One listener, bound to the host activity, is shared by every ShareService-based share
        // method.
        shareListener = new ShareResultListener(activity);
    }

    private void loadAppIcon() {
        ByteArrayOutputStream baos = null;
        try {
            // 默认图标
            InputStream is = context.getResources().getAssets().open("share/appicon.png");
            baos = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = is.read(bytes)) != -1) {
                baos.write(bytes, 0, len);
            }
            baos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // baos is null only when opening the asset failed, which leaves defaultIcon null.
        defaultIcon = baos != null ? baos.toByteArray() : null;
    }


    private void shareLink(String title, String desc, String url) {
        ExternalShareModel shareModel = new ExternalShareModel(title, desc + url);

        // 补充来源 APP 信息
        AppInfo2 appInfo = buildSourceAppInfo();
        shareModel.sourceAppName = appInfo.getName();
        shareModel.sourceAppPackageName = appInfo.getPackageName();
        shareModel.appIcon = appInfo.getIcon();

        showContactPicker(shareModel);
    }

    private void showContactPicker(final ExternalShareModel shreModel) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // Caps the selection at 20 contacts and starts in single-select mode while still allowing
        // multi-select.
        builder.setMaxSelectCount(20)
                .setDefaultMultiSelect(false)
                .setSupportMultiChoose(true)
                .setSelectType(6)
                .setEventHandler(v -> {
                    boolean consumed = false;
                    // Only the finish event is handled and reported as consumed; any other event
                    // returns false.
                    if (TextUtils.equals(v.name, "EVENT_SELECT_FINISH")) {
                        List<ContactSelectModel> selectedList = (List<ContactSelectModel>) v.value;
                        List<ChatContactBean> cbeanlist = new ArrayList<>();
                        for (int i = 0; i < selectedList.size(); i++) {
                            ChatContactBean cb = new ChatContactBean();
                            // Each selection becomes one bean carrying its staff and/or
                            // conversation; a selection with neither still adds an empty bean.
                            if (selectedList.get(i).getStaff() != null) {
                                cb.setStaff(selectedList.get(i).getStaff());
                            }

                            if (selectedList.get(i).getConversation() != null) {
                                cb.setConversation(selectedList.get(i).getConversation());
                            }
                            cbeanlist.add(cb);
                        }
                        // The chosen contacts are stored in the singleton holder before
                        // navigating; the route itself passes only the share model and two flags.
                        SelectedContactHolder.getInstance().setSelectedContacts((List<ChatContactBean>) cbeanlist);


                        Router.getInstance().build("/share/share_dialog.html").withParcelable("shareModel", shreModel)
                                .withBoolean("isOutSideShareIn", false).withBoolean("isLinkModel", true)
                                .navigation(context);

                        consumed = true;
                    } else {
                        consumed = false;
                    }
                    return consumed;
                });
        builder.build().launch(context);
    }


    private void shareToWeixinFriend(ShareContent shareContent) {
        // Both WeChat keys must be non-empty; otherwise the configuration dialog is shown and
        // nothing is shared.
        if (TextUtils.isEmpty(SecurityDataReader.getStaticData("weiXinAppId")) || TextUtils.isEmpty(SecurityDataReader.getStaticData("weiXinAppSecret"))) {
            showConfigMissingDialog();
            return;
        }

        shareService.initWeixin(SecurityDataReader.getStaticData("weiXinAppId"), SecurityDataReader.getStaticData("weiXinAppSecret"));
        ShareContent shareContentItem = shareContent;
        // Only the two WeChat paths add the bundled icon to the content's extras; the Weibo,
        // DingTalk and SMS paths do not.
        attachDefaultIcon(shareContentItem);
        shareService.setShareActionListener(shareListener);
        shareService.silentShare(shareContentItem, 8, "");
    }


    private void shareToWeixinMoments(ShareContent shareContent) {
        if (TextUtils.isEmpty(SecurityDataReader.getStaticData("weiXinAppId")) || TextUtils.isEmpty(SecurityDataReader.getStaticData("weiXinAppSecret"))) {
            showConfigMissingDialog();
            return;
        }

        shareService.initWeixin(SecurityDataReader.getStaticData("weiXinAppId"), SecurityDataReader.getStaticData("weiXinAppSecret"));
        ShareContent shareContentItem = shareContent;
        attachDefaultIcon(shareContentItem);
        shareService.setShareActionListener(shareListener);
        shareService.silentShare(shareContentItem, 16, "");
    }


    private void shareToWeibo(ShareContent shareContent) {
        // Weibo needs an app id, a secret and a callback URL; any empty one stops the share.
        if (TextUtils.isEmpty(SecurityDataReader.getStaticData("weiBoAppId")) || TextUtils.isEmpty(SecurityDataReader.getStaticData("weiBoAppSecret")) || TextUtils.isEmpty(SecurityDataReader.getStaticData("weiBoCallBackUrl"))) {
            showConfigMissingDialog();
            return;
        }

        shareService.initWeiBo(SecurityDataReader.getStaticData("weiBoAppId"), SecurityDataReader.getStaticData("weiBoAppSecret"), SecurityDataReader.getStaticData("weiBoCallBackUrl"));
        ShareContent shareContentItem = shareContent;
        shareService.setShareActionListener(shareListener);
        shareService.silentShare(shareContentItem, 4, "");
    }


    private void shareToDingTalk(ShareContent shareContent) {
        // DingTalk needs only an app id.
        if (TextUtils.isEmpty(SecurityDataReader.getStaticData("dingTalkAppId"))) {
            showConfigMissingDialog();
            return;
        }

        shareService.initDingDing(SecurityDataReader.getStaticData("dingTalkAppId"));
        ShareContent shareContentItem = shareContent;
        shareService.setShareActionListener(shareListener);
        shareService.silentShare(shareContentItem, 4096, "");
    }


    private void shareToSms(ShareContent shareContent) {
        // SMS needs no keys or init call; it only sets the listener and shares.
        ShareContent shareContentItem = shareContent;
        shareService.setShareActionListener(shareListener);
        shareService.silentShare(shareContentItem, 2, "");
    }


    private void attachDefaultIcon(ShareContent shareContent) {
        // Creates the map when absent and writes it back, so the content's extras are non-null
        // afterwards.
        HashMap<String, Object> extraMap = shareContent.getExtraInfo();
        if (extraMap == null) {
            extraMap = new HashMap<String, Object>();
        }

        // 默认带上应用图标
        if (extraMap.get("default_icon") == null ||
                !(extraMap.get("default_icon") instanceof byte[])) {
            // An existing byte[] under default_icon is kept; a missing entry or one of another
            // type is replaced, with null if the asset failed to load.
            extraMap.put("default_icon", defaultIcon);
        }
        shareContent.setExtraInfo(extraMap);
    }


    private AppInfo2 buildSourceAppInfo() {
        AppInfo2 appInfo = new AppInfo2();

        // 5.1 (API 22) 以后才能通过 getReferrer 拿到来源 App
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (activity.getReferrer() != null) {
                // The referrer's host is used as the package name; an empty host or an unknown
                // package leaves appInfo empty.
                String reQuestPackageName = activity.getReferrer().getHost();
                if (!TextUtils.isEmpty(reQuestPackageName)) {
                    PackageManager pManager = context.getPackageManager();
                    try {
                        ApplicationInfo appInfo2 = pManager.getApplicationInfo(reQuestPackageName, PackageManager.GET_META_DATA);
                        appInfo.setName(appInfo2.loadLabel(pManager));
                        appInfo.setPackageName(appInfo2.packageName);
                        appInfo.setIcon(appInfo2.loadIcon(pManager));
                    } catch (PackageManager.NameNotFoundException e) {
                        // A missing package is only logged, and the empty AppInfo2 is still
                        // returned.
                        LogUtil.logException("SocialShareDialog", "SocialShareDialog", "parseSourceAppInfo:", e);
                    }
                }
            }
        }

        return appInfo;
    }


    private void showConfigMissingDialog() {
        // The single negative button only closes this alert; the share dialog itself is dismissed
        // in onItemSelected.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.qr_scan_activity_back_btn)
                .setTitle(context.getString(R.string.share_list_share_config_title))
                .setMessage(context.getString(R.string.share_list_share_config_message))
                .setNegativeButton(context.getString(R.string.share_list_share_config_negative_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.create().show();
    }


}
