/*
 * Shows the detail screen of one emotion package and lets the user download it, cancel the
 * download, or share it once installed. onCreate resolves the package id from the intent, closes
 * the screen when none is found, binds any package object passed in, registers a download observer
 * with EmotionManager and then requests the detail from EmotionPackageRepository when the network
 * is up. The detail callback and the observer never touch views themselves; they store values in
 * fields and post numbered messages to the handler, which updates banner, texts, progress bar and
 * button. The observer stays registered until onDestroy removes it.
 */
package com.alibaba.android.dingtalkim.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.utils.ActivityLogicInjecter;
import com.alibaba.android.dingtalkbase.widgets.views.RimetListEmptyView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.views.ExpandableGridView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppResources11;
import unnamed.ChatImageLoader;
import unnamed.DataListener2;
import unnamed.DetailEmotion;
import unnamed.Emotion;
import unnamed.EmotionDetailAdapter;
import unnamed.EmotionManager;
import unnamed.EmotionPackageDetail;
import unnamed.EmotionPackageRepository;
import unnamed.EmotionShareHelper;
import unnamed.ImMessageHelper;
import unnamed.ArtifactLocator;
import unnamed.MessageUtils;
import unnamed.ToastUtils5;

/**
 * 表情包详情页
 */
public class EmotionPackageDetailActivity extends IMBaseActivity implements View.OnClickListener {
    private ImageView     bannerImage;
    private TextView      nameText;
    private TextView      priceText;
    private TextView      shortDescText;
    private TextView      downloadText;
    private ProgressBar   downloadProgress;
    private TextView      copyrightText;
    private TextView      declareText;
    private ExpandableGridView emotionGrid;
    private ImageView     gifImage;
    private ImageView     cancelImage;
    private ScrollView    contentScrollView;
    private RimetListEmptyView emptyView;

    /**
     * Zero means no id could be resolved; onCreate finishes the activity in that case, so every
     * later method can rely on a non-zero id.
     */
    private long   packageId;            // 表情包的id
    private String packageName;          // 表情包的名称
    private int   packageState;          // 表情包的状态
    /**
     * Written by the download observer and by refreshDownloadState, then read by message 101,
     * which clamps it before showing it.
     */
    private int   downloadProgressValue; // 当前下载进度

    /**
     * Either deserialized from the intent or built from the loaded detail in bindPackageInfo;
     * bindPackageInfo and onClick do nothing while both this and packageDetail are null.
     */
    private EmotionPackageObject            emotionPackage;
    private EmotionPackageDetail packageDetail;
    /**
     * Set only by message 102; onClick uses it to choose between sharing the package and starting
     * a purchase.
     */
    private boolean                installed;

    /**
     * Becomes true once the detail request answers, even with a null detail; the share menu item
     * needs it.
     */
    private boolean dataLoaded = false;

    /**
     * Created by a field initializer on the thread that builds the activity, so messages run on
     * that thread's looper; codes 101 to 105 are the only ones handled.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages already queued when the activity is destroyed are dropped so no view is
            // updated after teardown.
            if (isDestroyed()) return;

            switch (msg.what)
            {
                // Posted by the detail callback; with a null detail nothing is refreshed, and only
                // the menu can change later.
                case 104: // 详情信息加载成功
                    if(packageDetail != null) {
                        loadCoverImage(packageDetail.bannerMediaId);
                        bindPackageInfo();
                    }

                    break;

                // Shows the progress bar and cancel icon in place of the button text and clamps
                // the stored progress to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
                case 101:
                {
                    downloadProgress.setVisibility(View.VISIBLE);
                    cancelImage.setVisibility(View.VISIBLE);
                    downloadText.setVisibility(View.GONE);

                    downloadProgressValue = Math.max(0, downloadProgressValue);
                    downloadProgressValue = Math.min(100, downloadProgressValue);
                    downloadProgress.setProgress(downloadProgressValue);
                    break;
                }

                // Installed: the button turns back into text with the immediate-use label, and
                // later clicks share instead of purchasing.
                case 102:
                {
                    installed = true;
                    downloadText.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.GONE);
                    downloadText.setText(getString(AppResources11.StringIds.dt_emotion_immediate_use));
                    break;
                }

                // Download error: restores the button and toasts the detail string that onError
                // put in msg.obj.
                case 103:
                {
                    downloadText.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.GONE);
                    ToastUtils5.showToast((String)msg.obj);
                    break;
                }

                // Package removed: restores the button with the download label.
                case 105:
                {
                    downloadText.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.GONE);
                    downloadText.setText(getString(AppResources11.StringIds.dt_emotion_download));
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources11.LayoutIds.emotion_detail_activity);

        // The id is taken first from a serialized package object, then from separate id and name
        // extras, and last from the data URI.
        if(getIntent() != null)
        {
            emotionPackage = (EmotionPackageObject) getIntent().getSerializableExtra("intent_Key_emotion_package_data");
            if(emotionPackage != null) {
                packageId = emotionPackage.packageId;
                packageName = emotionPackage.name;
            }
            else {
                packageId = getIntent().getLongExtra("intent_key_emotion_package_id", 0);
                packageName = getIntent().getStringExtra("intent_key_emotion_package_name");
            }

            // A missing or non-numeric pkgId makes parseLong throw; outside debug mode the error
            // is swallowed and the id stays zero, so the screen closes below.
            if(packageId == 0){
                try {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        String pkgId = uri.getQueryParameter("pkgId");
                        packageId = Long.parseLong(pkgId);
                    }
                } catch (Throwable e) {
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                        throw e;
                    }
                }
            }
        }
        if (packageId == 0) {
            finish();
            return;
        }
        // Views must exist before loadOrShowEmpty, which toggles the scroll view and the empty
        // view.
        initViews();

        loadOrShowEmpty();
    }

    /**
     * 加载表情包详情
     */
    private void loadDetail() {
        // The anonymous listener is passed to the event butler's newCallback together with this
        // activity, and the returned listener is what the repository receives.
        DataListener2<EmotionPackageDetail> listener = ArtifactLocator.getEventButler().newCallback(new DataListener2() {
            @Override
            public void onDataReceived(Object o) {
                handleDetail((EmotionPackageDetail) o);
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            // Keeps the detail and, when EmotionManager holds a non-empty list for this package,
            // replaces the detail's emotions with DetailEmotion wrappers of those local entries,
            // skipping null ones.
            public void handleDetail(EmotionPackageDetail emotionPackageDetailObject) {
                packageDetail = emotionPackageDetailObject;

                if(packageDetail != null)
                {
                    List<EmotionDetailObject> emotionDetailObjects = EmotionManager.getInstance().getEmotions(packageId);
                    if (emotionDetailObjects != null && !emotionDetailObjects.isEmpty()) {
                        packageDetail.emotions = new ArrayList<Emotion>();
                        for (int i = 0; i < emotionDetailObjects.size(); i++) {
                            EmotionDetailObject object = emotionDetailObjects.get(i);
                            if(object != null) {
                                packageDetail.emotions.add(new DetailEmotion(object));
                            }
                        }
                    }
                }

                // Set before posting 104 so the options menu rebuilt from bindPackageInfo can show
                // the share item.
                dataLoaded = true;

                handler.sendEmptyMessage(104);
            }

            @Override
            public void onException(String s, String s1) {
                // Errors with the code "err_parameter" are silent; every other code shows an error
                // toast.
                if (!"err_parameter".equals(s)) {
                    ToastUtils5.showErrorToast(s, s1);
                }
            }
        },DataListener2.class,this);
        EmotionPackageRepository.getInstance().getEmotionPackageDetail(packageId,listener);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        bannerImage = (ImageView)findViewById(AppResources11.ViewIds.img_emotion_package_src);
        nameText = (TextView)findViewById(AppResources11.ViewIds.tv_emotion_package_name);
        priceText = (TextView)findViewById(AppResources11.ViewIds.tv_package_price);
        shortDescText = (TextView)findViewById(AppResources11.ViewIds.tv_package_short_desc);
        downloadText = (TextView)findViewById(AppResources11.ViewIds.tv_download);
        downloadProgress = (ProgressBar)findViewById(AppResources11.ViewIds.pb_download_emotion);
        downloadText.setOnClickListener(this);
        copyrightText = (TextView)findViewById(AppResources11.ViewIds.tv_copyright);
        declareText = (TextView)findViewById(AppResources11.ViewIds.tv_declare);
        emotionGrid = (ExpandableGridView)findViewById(AppResources11.ViewIds.gv_emotion);
        gifImage = (ImageView)findViewById(AppResources11.ViewIds.img_gif);
        cancelImage = (ImageView)findViewById(AppResources11.ViewIds.img_cancel);
        cancelImage.setOnClickListener(this);
        declareText.setOnClickListener(this);
        contentScrollView = (ScrollView)findViewById(AppResources11.ViewIds.scrollView);
        emptyView = (RimetListEmptyView)findViewById(AppResources11.ViewIds.rt_list_empty);
        emptyView.setOnClickListener(this);
        emptyView.setEmptyImageResource(AppResources11.DrawableIds.img_emotion_empty_retry);
        emptyView.setEmptyTextContent(AppResources11.StringIds.dt_emotion_detail_empty);
        emptyView.setEmptyDescription(AppResources11.StringIds.dt_emotion_detail_empty_desc);

        // The banner spans the screen width at half that height, e.g. 1080 gives 1080 by 540; a
        // non-positive width keeps the layout's own size.
        int screenWidth = ToastUtils5.getScreenWidth(this);
        if(screenWidth > 0){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2);
            bannerImage.setLayoutParams(params);
        }

        // At this point only an intent-supplied package object can be bound, since the detail has
        // not been requested yet.
        bindPackageInfo();

        // Registration happens after the first bind so the current download state can overwrite
        // the button state it set.
        registerDownloadListener();
    }

    /**
     * 绑定表情包信息
     */
    private void bindPackageInfo() {
        if(packageDetail == null && emotionPackage == null) return;

        // A package built from the detail is also registered with EmotionManager so download calls
        // for this id have a package to work on.
        if(emotionPackage == null)
        {
            emotionPackage = new EmotionPackageObject(packageDetail);
            EmotionManager.getInstance().addPackage(emotionPackage);
        }

        // Values from the package object come first and are overridden by the detail when it
        // exists, so the full description replaces the short one.
        packageName = emotionPackage.name;
        packageState = emotionPackage.state;

        if (emotionPackage != null) {
            shortDescText.setText(emotionPackage.shortDesc);
        }

        if (packageDetail != null) {
            packageName = packageDetail.name;
            packageState = packageDetail.state;
            shortDescText.setText(packageDetail.fullDesc);

            if (TextUtils.isEmpty(packageDetail.copyright)) {
                copyrightText.setVisibility(View.GONE);
            } else {
                copyrightText.setVisibility(View.VISIBLE);
                copyrightText.setText(getString(AppResources11.StringIds.dt_im_emotion_copyright, packageDetail.copyright));
            }

            if (TextUtils.isEmpty(packageDetail.declare)) {
                declareText.setVisibility(View.GONE);
            } else {
                declareText.setText(packageDetail.declare);
                declareText.setVisibility(View.VISIBLE);
            }

            // Only the first emotion's type is checked; type 2 shows the gif marker for the whole
            // grid.
            if (packageDetail.emotions != null && packageDetail.emotions.size() > 0) {
                emotionGrid.setExpanded(true);
                emotionGrid.setFocusable(false);

                if (packageDetail.emotions.get(0).type == 2) {
                    gifImage.setVisibility(View.VISIBLE);
                }

                EmotionDetailAdapter adapter = new EmotionDetailAdapter(this,packageDetail.emotions);
                emotionGrid.setAdapter(adapter);
            }
        }
        // Title and name fall back to the intent's name extra only when no package object or
        // detail was bound before this line.
        actionBar.setTitle(packageName);
        nameText.setText(packageName);
        updateDownloadButton();
    }

    /**
     * 更新下载按钮的状态
     */
    private void updateDownloadButton() {
        // An offline package gets a disabled button with the offline label, and no download state
        // is shown.
        if(packageState == EmotionPackageObject.EMOTION_OFFLINE_STATUS.OFFLINE.getValue())
        {
            downloadText.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
            cancelImage.setVisibility(View.GONE);

            downloadText.setEnabled(false);
            downloadText.setText(getString(AppResources11.StringIds.dt_im_emotion_already_off_loading));
            downloadText.setBackgroundResource(AppResources11.DrawableIds.im_btn_next_disable);
        }
        else
        {
            // Otherwise the button is enabled and its label and progress come from the manager's
            // current download data.
            downloadText.setBackgroundResource(AppResources11.DrawableIds.blue_btn);
            downloadText.setEnabled(true);

            refreshDownloadState();
        }

        // Rebuilds the options menu so the share item follows the new state and dataLoaded.
        supportInvalidateOptionsMenu();
    }

    /**
     * 加载封面图
     * @param mediaId 封面图的 mediaId
     */
    private void loadCoverImage(String mediaId) {
        // The display width is the target width for the banner decode.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        ImageMagician mImageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        ChatImageLoader.ImageLoadOptions imageProperty = ChatImageLoader.ImageLoadOptions.create();
        imageProperty.setFixImage(false).setBackground(false)
                .setTargetWidth(width);

        // Authorization parameters for custom emotion media are merged into the load options
        // before display.
        MessageUtils.mergeRequestParams(imageProperty, ImMessageHelper.instance.buildAuthParams("CUSTOM_EMOTION", null, null, null));
        ChatImageLoader.displayImageDefault(this, bannerImage, mediaId, mediaId, mImageMagician, null, imageProperty);
    }

    /**
     * 注册下载监听
     */
    private void registerDownloadListener() {
        EmotionManager emotionPackageMgr = EmotionManager.getInstance();
        if(emotionPackage != null)
        {
            // The package is added before the observer so the download data read next can refer to
            // it.
            emotionPackageMgr.addPackage(emotionPackage);
        }
        emotionPackageMgr.addListener(downloadListener);

        refreshDownloadState();
    }

    /**
     * Each callback ignores events for other package ids and turns the rest into handler messages;
     * onInstalling and onRefresh do nothing.
     */
    EmotionManager.DownloadObserver downloadListener = new EmotionManager.DownloadObserver() {
        @Override
        public void onInit(long packageId) {
            if(packageId == EmotionPackageDetailActivity.this.packageId)
            {
                // A fresh download starts the bar at zero.
                downloadProgressValue = 0;
                handler.sendEmptyMessage(101);
            }
        }

        @Override
        public void onProgress4(long packageId, int progress) {
            if(packageId == EmotionPackageDetailActivity.this.packageId)
            {
                downloadProgressValue = progress;
                handler.sendEmptyMessage(101);
            }
        }

        @Override
        public void onInstalling(long packageId) {

        }

        @Override
        public void onInstalled(long packageId) {

            if(packageId == EmotionPackageDetailActivity.this.packageId)
            {
                handler.sendEmptyMessage(102);
            }
        }

        @Override
        public void onError(long packageId, String errorCodeDetail) {
            if(packageId == EmotionPackageDetailActivity.this.packageId)
            {
                // The error text travels in msg.obj for message 103 to toast.
                Message message = handler.obtainMessage();
                message.what = 103;
                message.obj = errorCodeDetail;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onRemoved(long packageId) {
            if(packageId == EmotionPackageDetailActivity.this.packageId)
            {
                handler.sendEmptyMessage(105);
            }
        }

        @Override
        public void onRefresh() {

        }
    };

    /**
     * 刷新下载状态
     */
    private void refreshDownloadState() {
        // Maps the manager's data to the button: no data or any status other than Init,
        // Downloading or Installed shows the download label, Init shows progress 0, Downloading
        // shows the stored progress, Installed posts 102.
        EmotionDownloader.DownloaderData manager = EmotionManager.getInstance().getDownloadData(packageId);
        if (manager == null) {
            downloadText.setText(getString(AppResources11.StringIds.dt_emotion_download));
        } else if (manager.status == EmotionDownloader.DownloadStatus.Init) {
            downloadProgressValue = 0;
            handler.sendEmptyMessage(101);
        } else if (manager.status == EmotionDownloader.DownloadStatus.Downloading) {
            downloadProgressValue = manager.progress;
            handler.sendEmptyMessage(101);
        } else if (manager.status == EmotionDownloader.DownloadStatus.Installed) {
            handler.sendEmptyMessage(102);
        } else
        {
            downloadText.setText(getString(AppResources11.StringIds.dt_emotion_download));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The share item is offered only for online packages whose detail request has answered.
        if(packageState == EmotionPackageObject.EMOTION_OFFLINE_STATUS.ONLINE.getValue() && dataLoaded) // 在线的才能够点击分享
        {
            // Item id 1 is the one onOptionsItemSelected treats as share.
            MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE, null);
            item.setTitle(getString(AppResources11.StringIds.dt_im_emotion_package_share));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null)
        {
            // Shares with the detail's full description, or an empty string when the detail is
            // missing.
            if(item.getItemId() == 1)
            {
                // 分享表情包
                EmotionShareHelper.getInstance().shareEmotion(EmotionPackageDetailActivity.this, String.valueOf(packageId), packageDetail == null ? "" : packageDetail.fullDesc);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the same observer instance added in registerDownloadListener.
        EmotionManager.getInstance().removeListener(downloadListener);
    }

    @Override
    public void onClick(View v) {
        if(packageDetail == null && emotionPackage == null) return;

        // An installed package opens the forward flow; otherwise a purchase is started for this
        // id.
        if(v.getId() == AppResources11.ViewIds.tv_download)
        {
            if(installed) // 如果已经安装好了
            {
                shareEmotionPackage(String.valueOf(packageId));
            }
            else
            {
                EmotionManager.getInstance().purchasePackage(packageId);
            }
        }
        else if(v.getId() == AppResources11.ViewIds.img_cancel)
        {
            // Cancelling leaves the button update to the observer's callbacks.
            EmotionManager.getInstance().cancelDownload(packageId); // 取消下载
        }
        else if(v.getId() == AppResources11.ViewIds.tv_declare)
        {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://tms.chatapp.example/markets/chatapp/emotioncopyright?showmenu=false");
            NavigatorInterface.getInterfaceImpl().nav2WebViewPage(this, bundle);
        }else if (v.getId() == AppResources11.ViewIds.rt_list_empty)
        {
            // The empty view works as a retry button.
            loadOrShowEmpty();
        }
    }

    private void loadOrShowEmpty() {
        // With no network the content is hidden, the empty view shown and a toast raised; nothing
        // is requested.
        if (!ToastUtils5.isNetworkAvailable(this)){
            contentScrollView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            //显示的时候，弹出toast提示下网络连接失败
            ToastUtils5.showToast(getString(AppResources11.StringIds.network_error));
        }else {
            contentScrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            loadDetail();
        }
    }

    /**
     * 分享表情包
     * @param emotionPackageId 表情包ID
     */
    private void shareEmotionPackage(final String emotionPackageId){
        // Opens the forward page and rewrites its intent to mark a share-emotion action carrying
        // the package id as a string.
        Navigator navigator = (Navigator) Doraemon.getArtifact("NAVIGATOR");
        navigator.from(EmotionPackageDetailActivity.this).to("https://qr.chatapp.example/im/forward.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("android.intent.ding.EXTRA_ACTION_TYPE", "intent_key_share_emotion_action_type");
                intent.putExtra("intent_key_emotion_package_id", emotionPackageId);
                Bundle bundle = new Bundle();
                // The delegate is stored in the extras as a Serializable under the share-delegate
                // key, and its doLogic receives the forward result.
                UseEmotionPackageDelegate useEmotionPackageDelegate = new UseEmotionPackageDelegate();
                bundle.putSerializable("intent_key_emotion_share_delegate",useEmotionPackageDelegate);
                intent.putExtras(bundle);
                // The new-task flag is set on the rewritten intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return intent;
            }
        });
    }

    /**
     * 选择分享表情包的好友后处理逻辑
     */
    public static class UseEmotionPackageDelegate implements ActivityLogicInjecter {

        /**
         * Runs after a contact is picked: needs a live DingtalkBaseActivity and an Intent as the
         * first extra, otherwise returns silently.
         */
        @Override
        public void doLogic(Activity activity, Object[] extra) {
            if (activity == null || !ToastUtils5.isActivityAlive(activity)) {
                return;
            }
            if (!(activity instanceof DingtalkBaseActivity) || extra == null || extra.length == 0) {
                return;
            }
            if (!(extra[0] instanceof Intent)) {
                return;
            }
            Intent intent = (Intent) extra[0];

            try{
                // A missing or non-numeric id, or missing extras, throws here and the exception is
                // swallowed, so nothing opens.
                long emotionPackageId = Long.parseLong(intent.getStringExtra("intent_key_emotion_package_id"));
                Conversation conversation = (Conversation) intent.getExtras().getSerializable("conversation");
                // With a chosen conversation, opens it and passes the package id under the
                // use-emotion-package key.
                if(conversation != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("intent_key_use_emotion_package_id", emotionPackageId);
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, conversation.conversationId(), bundle, true);
                }
            } catch (Exception e){

            }
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void onDestroy() {
        }

    }
}
