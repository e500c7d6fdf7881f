/*
 * Previews one emotion image and, depending on the package id passed in the intent, shows a
 * package strip with download controls, a topic or third-party source line, or an add-to-favorites
 * prompt. onCreate reads the intent extras into fields, binds views, starts the package, topic or
 * dynamic lookups and then wires click handlers; the loaders write into the bound views, so views
 * must be bound first. Asynchronous results arrive through listeners that store the loaded object
 * in a field and then refresh the matching views. The options menu forwards, favorites or reports
 * the emotion, and reporting hashes the image on worker threads before submitting. A download
 * observer registered on the emotion manager keeps the progress views current until onDestroy
 * removes it.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.impls.IMInterfaceImpl;
import com.alibaba.android.dingtalkim.imtools.EmotionObjectWrapper;
import com.alibaba.android.dingtalkim.imtools.EmotionShowUtils;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.models.DynamicEmotionObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.android.dingtalkim.models.TopicEmotionObject;
import com.alibaba.android.dingtalkim.models.idl.ReportEmotionRequestModel;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;

import unnamed.EmotionForwarder;
import unnamed.MediaIdUtils;
import unnamed.MessageUtils;
import unnamed.CustomEmotionManager;
import unnamed.EmotionManager;
import unnamed.EmotionPackageDetail;
import unnamed.EmotionPackageRepository;
import unnamed.ImgResApiImpl;
import unnamed.ImGrayFeatures;
import unnamed.ImLogger;
import unnamed.MainHandler;
import unnamed.DingtalkBase;
import unnamed.DataListener2;
import unnamed.ToastUtils5;
import unnamed.ArtifactLocator;
import unnamed.HashUtils3;
import unnamed.TextHelper;
import unnamed.TraceLogger2;
import unnamed.AppResources11;

/**
 * 表情预览页面
 */
public class EmotionPreviewActivity extends IMBaseActivity {
    private static final String TAG = "EmotionPreviewActivity";

    /**
     * Raw package id string from the intent; it is parsed into emotionPackageId only by
     * isValidPackageId and is also passed unparsed to the share builder and the favorite tracker.
     */
    private String packageId;
    private long emotionId;
    private int emotionType;
    private String mediaId;
    private String emotionUrl;
    private String authMediaId;
    private String authCode;
    private String authEntity;
    private long topicId;
    private int emotionHeight;
    private int emotionWidth;
    private String packageName;
    /**
     * Parsed form of packageId; -11 selects the topic emotion path and -12 the dynamic emotion
     * path in loadEmotionData and showPackageIntro.
     */
    private long emotionPackageId;
    private String dynamicEmotionId;

    /**
     * Set by showPackageIntro, possibly to null; the download button only acts when this is
     * non-null.
     */
    private EmotionPackageObject packageObject;
    private TopicEmotionObject topicEmotion;
    private DynamicEmotionObject dynamicEmotion;

    /**
     * Registered at most once per activity by registerDownloadListener and removed in onDestroy; a
     * non-null value means it is currently registered with the emotion manager.
     */
    private EmotionManager.DownloadObserver downloadListener;

    private RelativeLayout emotionContainer;
    private ImageView emotionImage;

    private RelativeLayout packageIntroContainer;
    private ImageView thumbnailImage;
    private TextView packageTitleView;
    private TextView packageDescView;

    private RelativeLayout topicIntroContainer;
    private TextView topicAddEmotionView;
    private TextView topicSourceView;

    private RelativeLayout operationContainer;
    private TextView downloadButton;
    private ProgressBar downloadProgress;
    private ImageView downloadDoneIcon;

    /**
     * Menu ids for the overflow submenu and its items; onOptionsItemSelected switches on the last
     * three.
     */
    private final int menuMoreId = Menu.FIRST;
    private final int menuSendToFriendId = Menu.FIRST + 1;
    private final int menuFavoriteId = Menu.FIRST + 2;
    private final int menuReportId = Menu.FIRST + 3;

    /**
     * Converted from 68 dp to pixels once, when the activity object is constructed, using the
     * application rather than this activity; updateEmotionMargin applies it as the bottom margin
     * for regular packages.
     */
    private final int bottomMarginPx = ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 68.0F);

    /**
     * Conversation and message ids are only used for reporting; a messageId of 0, the default when
     * the extra is missing, makes reportEmotion2 log and do nothing.
     */
    private String conversationId;
    private long messageId;

    /**
     * Praise uuid, type and url prefix are not read here except to be copied into the forwarded
     * emotion in shareEmotion.
     */
    private String prUuid;
    private int prType;
    private String prUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources11.layout.emotion_preview);
        this.initTitle();
        this.readIntentExtras();
        this.bindViews();
        // Runs after bindViews because loadEmotionData may call showPackageIntro synchronously,
        // which sets visibility on the bound containers, and after readIntentExtras because it
        // parses packageId.
        this.loadEmotionData();
        this.bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so the margin is recomputed and the image is
        // reloaded each time the activity returns to the foreground.
        this.showEmotionPreview();
    }

    // 创建更多选项菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu menuSettings = menu.addSubMenu(0, this.menuMoreId, 0, AppResources11.string.more);
        menuSettings.add(0, this.menuSendToFriendId, 0, AppResources11.string.dt_im_emotion_send_to_friend);

        // The favorite item is added only when neither the plain media id nor the auth media id is
        // already in the custom emotion set; after a successful favorite the menu is invalidated
        // so this check runs again.
        if (!CustomEmotionManager.getInstance().containsMediaId(this.mediaId) && !CustomEmotionManager.getInstance().containsAuthMediaId(this.authMediaId)){
            menuSettings.add(0, this.menuFavoriteId, 1, AppResources11.string.dt_im_emotion_favorite);
        }
        // Reporting is offered only when its feature flag is on; reportEmotion2 still checks its
        // own inputs before doing anything.
        if (ImGrayFeatures.isEmotionReportEnabled()) {
            menuSettings.add(0, this.menuReportId, 2, AppResources11.string.report_title);
        }

        // Only the submenu's own item is shown as an action; the three entries above stay inside
        // it.
        menuSettings.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemMenu) {
        // Selecting the submenu item itself matches no case and falls through to the superclass,
        // which opens the submenu.
        switch(itemMenu.getItemId()) {
            case menuSendToFriendId:// 发送给朋友
                this.shareEmotion();
                break;
            case menuFavoriteId:// 收藏
                this.favoriteEmotion();
                break;
            case menuReportId:// 举报
                this.reportEmotion2();
                break;
        }
        return super.onOptionsItemSelected(itemMenu);
    }

    /**
     * 初始化头部标题
     */
    private void initTitle() {
        this.setTitle(AppResources11.string.dt_im_emotion_activity_title_preview);
    }

    /**
     * 读取请求参数
     */
    private void readIntentExtras() {
        // Missing extras leave strings null and numbers 0; packageId stays a string here and is
        // parsed later.
        this.packageId = this.getIntent().getStringExtra("intent_key_emotion_package_id");
        this.emotionId = this.getIntent().getLongExtra("intent_key_emotion_id", 0L);
        this.emotionType = this.getIntent().getIntExtra("intent_key_emotion_type", 0);
        this.mediaId = this.getIntent().getStringExtra("intent_key_emotion_media_id");
        this.emotionUrl = this.getIntent().getStringExtra("intent_key_emotion_url");
        this.authMediaId = this.getIntent().getStringExtra("intent_key_emotion_auth_media_id");
        this.authCode = this.getIntent().getStringExtra("intent_key_emotion_auth_code");
        this.authEntity = this.getIntent().getStringExtra("intent_key_emotion_auth_entity");
        this.topicId = this.getIntent().getLongExtra("intent_key_emotion_topic_id", 0L);
        // Third-party emotion id and size; the id drives loadDynamicEmotion and all three are
        // forwarded in shareEmotion.
        this.dynamicEmotionId = this.getIntent().getStringExtra("3rd_emotion_id");
        this.emotionWidth = this.getIntent().getIntExtra("3rd_emotion_width", 0);
        this.emotionHeight = this.getIntent().getIntExtra("3rd_emotion_height", 0);
        this.packageName = this.getIntent().getStringExtra("p_name");

        this.prUuid = this.getIntent().getStringExtra("pr_uuid");
        this.prType = this.getIntent().getIntExtra("pr_type", 0);
        this.prUrl = this.getIntent().getStringExtra("pr_url");

        this.conversationId = getIntent().getStringExtra("conversation_id");
        this.messageId = getIntent().getLongExtra("message_id", 0L);
    }

    /**
     * 初始化元素控件
     */
    private void bindViews() {
        this.emotionContainer = (RelativeLayout)this.findViewById(AppResources11.id.emotion_container);
        this.emotionImage = (ImageView)this.findViewById(AppResources11.id.iv_emotion);
        this.packageIntroContainer = (RelativeLayout)this.findViewById(AppResources11.id.container_emotion_package_intro);
        this.thumbnailImage = (ImageView)this.findViewById(AppResources11.id.iv_emotion_thumbnail);
        this.packageTitleView = (TextView)this.findViewById(AppResources11.id.tv_emotion_package_title);
        this.packageDescView = (TextView)this.findViewById(AppResources11.id.tv_emotion_package_desc);

        this.topicIntroContainer = (RelativeLayout)this.findViewById(AppResources11.id.container_topic_emotion_intro);
        this.topicAddEmotionView = (TextView)this.findViewById(AppResources11.id.tv_topic_add_emotion);
        this.topicSourceView = (TextView)this.findViewById(AppResources11.id.tv_topic_source);

        this.operationContainer = (RelativeLayout)this.findViewById(AppResources11.id.rl_right_operation);
        this.downloadButton = (TextView)this.findViewById(AppResources11.id.tv_download_emotion);
        this.downloadProgress = (ProgressBar)this.findViewById(AppResources11.id.pb_download_progress);
        this.downloadDoneIcon = (ImageView)this.findViewById(AppResources11.id.iv_download_done);
    }

    /**
     * 加载表情数据
     */
    private void loadEmotionData() {
        // isValidPackageId must run before the -11 and -12 checks below, because it is what fills
        // emotionPackageId. An id of -11 skips the package load and goes straight to the topic
        // emotion. An id of -12 skips the package load and goes straight to the
        // dynamic emotion.
        if (this.isValidPackageId()) {
            this.loadPackageById(this.emotionPackageId);
        } else {
            // A null intro hides the package strip and lets showPackageIntro decide whether to
            // show the favorite prompt instead.
            this.showPackageIntro((EmotionPackageObject)null);
        }

        if (this.emotionPackageId == -11L) {
            loadTopicEmotion();
        } else if (this.emotionPackageId == -12L) {
            loadDynamicEmotion();
        }
    }

    private void loadDynamicEmotion() {
        // Nothing is requested without an id, so the source line stays hidden on the -12 path.
        if (!TextUtils.isEmpty(this.dynamicEmotionId)) {
            DataListener2<DynamicEmotionObject> apiEventListener = new DataListener2<DynamicEmotionObject>() {
                @Override
                public void onDataReceived(DynamicEmotionObject data) {
                    this.onDynamicEmotionLoaded(data);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    // Failures are only logged; the source container remains hidden because
                    // showPackageIntro(null) already hid it on this path.
                    TraceLogger2.logError("im", null, TextHelper.concat("[EmotionPreviewActivity] getDynamicEmotionMediaId: ", EmotionPreviewActivity.this.dynamicEmotionId, " error,code:", code, ",reason:", reason));
                }

                private void onDynamicEmotionLoaded(DynamicEmotionObject dynamicEmotionObject) {
                    EmotionPreviewActivity.this.dynamicEmotion = dynamicEmotionObject;
                    EmotionPreviewActivity.this.showDynamicEmotion();
                }
            };
            // The listener is wrapped together with this activity before it is handed to the API,
            // as every remote call in this class does.
            ImgResApiImpl.getInstance().getDynamicEmotion(this.dynamicEmotionId, ArtifactLocator.newCallback(apiEventListener, DataListener2.class, this));
        }
    }

    private void showDynamicEmotion() {
        // A null result leaves the container hidden; otherwise the source line is shown, falling
        // back to the default text when the source is empty.
        if (this.dynamicEmotion != null) {
            this.topicIntroContainer.setVisibility(View.VISIBLE);
            this.setSourceText(this.dynamicEmotion.source);
        }
    }

    private void loadTopicEmotion() {
        DataListener2<TopicEmotionObject> apiEventListener = new DataListener2<TopicEmotionObject>() {
            @Override
            public void onDataReceived(TopicEmotionObject data) {
                this.onTopicEmotionLoaded(data);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                // Errors are only logged and the topic container is not shown.
                TraceLogger2.logError("im", null, TextHelper.concat("[EmotionPreviewActivity] getTopicEmotionDetail error,code:", code, ",reason:", reason));
            }

            private void onTopicEmotionLoaded(TopicEmotionObject object) {
                EmotionPreviewActivity.this.topicEmotion = object;
                EmotionPreviewActivity.this.showTopicEmotion();
            }
        };
        // Looks up the topic emotion by the topicId and emotionId read from the intent; both
        // default to 0 when the extras are absent.
        ImgResApiImpl.getInstance().getTopicEmotionDetail(this.topicId, this.emotionId, ArtifactLocator.newCallback(apiEventListener, DataListener2.class, this));
    }

    private void showTopicEmotion() {
        if (this.topicEmotion != null) {
            this.topicIntroContainer.setVisibility(View.VISIBLE);
            this.setSourceText(this.topicEmotion.source);
        }
    }

    private void setSourceText(String des) {
        // Null or empty text shows the default source string; otherwise the value is inserted into
        // the source template, for example a source of "Daily" fills the single format argument.
        if (TextUtils.isEmpty(des)) {
            this.topicSourceView.setText(AppResources11.string.dt_emotion_source_default);
        } else {
            this.topicSourceView.setText(this.getString(AppResources11.string.dt_topic_emotion_source_tips, new Object[]{des}));
        }

    }

    /**
     * 绑定点击监听事件
     */
    private void bindClickListeners() {
        // Tapping the package strip opens the package page, rewriting the outgoing intent to carry
        // the parsed long package id.
        this.packageIntroContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(EmotionPreviewActivity.this).to("https://qr.chatapp.example/page/emotion", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("intent_key_emotion_package_id", EmotionPreviewActivity.this.emotionPackageId);
                        return intent;
                    }
                });
            }
        });
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first so that no package is registered or purchased
                // while offline; only a toast is shown then.
                if (!ToastUtils5.isNetworkAvailable(v.getContext())) {
                    ToastUtils5.showToast(v.getContext().getString(AppResources11.string.network_error));
                } else {
                    if (EmotionPreviewActivity.this.packageObject != null) {
                        // The package is added to the manager before it is purchased; progress
                        // then reaches this screen through the registered download observer, not
                        // through this click handler.
                        EmotionManager.getInstance().addPackage(EmotionPreviewActivity.this.packageObject);
                        EmotionManager.getInstance().purchasePackage(EmotionPreviewActivity.this.packageObject.packageId);
                    }

                }
            }
        });

        this.topicAddEmotionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic prompt's add action shares the same favorite flow as the menu item.
                favoriteEmotion();
            }
        });
    }

    private void showEmotionPreview() {
        this.updateEmotionMargin();
        // The image is loaded after a 100 ms delay on the main handler, and the alive check skips
        // it if the activity has finished in that time.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ToastUtils5.isActivityAlive(EmotionPreviewActivity.this)) {
                    // 显示表情预览
                    EmotionShowUtils.showEmotion(EmotionPreviewActivity.this,
                            null, EmotionPreviewActivity.this.emotionImage,
                            EmotionPreviewActivity.this.emotionType, EmotionPreviewActivity.this.emotionUrl,
                            EmotionPreviewActivity.this.authCode);
                }
            }
        }, 100L);
    }

    private void updateEmotionMargin() {
        RelativeLayout.LayoutParams layoutParamsOfIvEmotion =
                (RelativeLayout.LayoutParams)EmotionPreviewActivity.this.emotionContainer.getLayoutParams();
        // Re-parses packageId; regular packages reserve bottomMarginPx below the emotion
        // container, while topic, dynamic, invalid or missing ids get no margin.
        if (this.isValidPackageId()) {
            layoutParamsOfIvEmotion.bottomMargin = this.bottomMarginPx;
        } else {
            layoutParamsOfIvEmotion.bottomMargin = 0;
        }

        EmotionPreviewActivity.this.emotionContainer.setLayoutParams(layoutParamsOfIvEmotion);
    }

    /**
     * 通过表情包ID加载表情包信息
     */
    private void loadPackageById(long emotionPackageId) {
        // A package already known to the emotion manager is shown at once; otherwise its detail is
        // fetched from the repository and converted to an EmotionPackageObject.
        EmotionPackageObject emotionInstallPackageObject = EmotionManager.getInstance().getPackage(emotionPackageId);
        if (emotionInstallPackageObject != null) {
            this.showPackageIntro(emotionInstallPackageObject);
            this.loadDownloadState(emotionInstallPackageObject);
        } else {
            DataListener2<EmotionPackageDetail> listener = ArtifactLocator.getEventButler()
                    .newCallback(new DataListener2<EmotionPackageDetail>() {
                        @Override
                        public void onDataReceived(EmotionPackageDetail data) {
                            this.onPackageDetailLoaded(data);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }

                        @Override
                        public void onException(String errorCode, String errorMessage) {
                            // On error both the intro and the operation area fall back to their
                            // null handling, so the package strip and the download controls are
                            // hidden.
                            EmotionPreviewActivity.this.showPackageIntro((EmotionPackageObject)null);
                            EmotionPreviewActivity.this.loadDownloadState((EmotionPackageObject)null);
                        }

                        private void onPackageDetailLoaded(EmotionPackageDetail emotionPackageDetailObject) {
                            // A result arriving after the activity is gone, or a null detail,
                            // changes nothing; the views keep whatever state they had.
                            if (ToastUtils5.isActivityAlive(EmotionPreviewActivity.this) && emotionPackageDetailObject != null) {
                                EmotionPackageObject emotionPackageObject = new EmotionPackageObject(emotionPackageDetailObject);
                                EmotionPreviewActivity.this.showPackageIntro(emotionPackageObject);
                                EmotionPreviewActivity.this.loadDownloadState(emotionPackageObject);
                            }

                        }
                    }, DataListener2.class, this);
            EmotionPackageRepository.getInstance().getEmotionPackageDetail(emotionPackageId, listener);
        }

    }

    /**
     * 加载下载信息
     */
    private void loadDownloadState(EmotionPackageObject emotionPackageObject) {
        // Download controls and the observer exist only for packages whose state equals the ONLINE
        // value; any other state or a null package hides the operation area.
        if (emotionPackageObject != null && emotionPackageObject.state == EmotionPackageObject.EMOTION_OFFLINE_STATUS.ONLINE.getValue()) {
            EmotionDownloader.DownloaderData downloaderData = EmotionManager.getInstance().getDownloadData(emotionPackageObject.packageId);
            this.updateDownloadUi(downloaderData);
            this.registerDownloadListener();
        } else {
            this.updateDownloadUi((EmotionDownloader.DownloaderData)null);
        }

    }

    /**
     * 显示表情包信息（名称 &amp; 简介）
     * @param emotionPackageObject 表情包信息
     */
    private void showPackageIntro(EmotionPackageObject emotionPackageObject) {
        // Stored before the null check so that a failed load also clears the object the download
        // button would act on.
        this.packageObject = emotionPackageObject;
        if (emotionPackageObject != null) {
            this.packageIntroContainer.setVisibility(View.VISIBLE);
            this.topicIntroContainer.setVisibility(View.GONE);
            this.packageTitleView.setText(emotionPackageObject.name);
            this.packageDescView.setText(emotionPackageObject.shortDesc);
            // The placeholder is set first so that a stale icon does not remain while showMedia
            // loads the package icon by its media id.
            this.thumbnailImage.setImageResource(AppResources11.drawable.emotion_placeholder);
            EmotionShowUtils.showMedia(null, this.thumbnailImage, emotionPackageObject.iconMediaId);
        } else {
            this.packageIntroContainer.setVisibility(View.GONE);
            // The favorite prompt with default source text appears only outside the topic and
            // dynamic paths and only when the emotion is not already favorited by media id or auth
            // media id; topic and dynamic paths show their container later, once their data loads.
            if (this.emotionPackageId != -11L && this.emotionPackageId != -12L
                    && !CustomEmotionManager.getInstance().containsMediaId(this.mediaId) && !CustomEmotionManager.getInstance().containsAuthMediaId(this.authMediaId)) {
                this.topicIntroContainer.setVisibility(View.VISIBLE);
                this.setSourceText("");
            } else {
                this.topicIntroContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 注册下载状态监听
     */
    private void registerDownloadListener() {
        // The null check keeps repeated loadDownloadState calls from registering more than one
        // observer.
        if (this.downloadListener == null) {
            this.downloadListener = new EmotionManager.DownloadObserver() {
                @Override
                public void onInit(long packageId) {
                    // Every lifecycle event funnels into the same refresh, which re-reads the
                    // manager's current state instead of using the event arguments.
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                @Override
                public void onProgress4(long packageId, int progress) {
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                @Override
                public void onInstalling(long packageId) {
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                @Override
                public void onInstalled(long packageId) {
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                @Override
                public void onError(long packageId, String error) {
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                @Override
                public void onRemoved(long packageId) {
                    EmotionPreviewActivity.this.onPackageStateChanged(packageId);
                }

                // Refresh events are ignored and do not update the download views.
                @Override
                public void onRefresh() {
                }
            };
            // The wrapped observer replaces the raw one, so the same wrapped instance is later
            // passed to removeListener.
            this.downloadListener = ArtifactLocator.newCallback(this.downloadListener, EmotionManager.DownloadObserver.class, this);
            EmotionManager.getInstance().addListener(this.downloadListener);
        }
    }

    private void onPackageStateChanged(long packageId) {
        // Events for other packages are ignored; comparing with emotionPackageId assumes
        // isValidPackageId has already run.
        if (EmotionPreviewActivity.this.emotionPackageId == packageId) {
            EmotionDownloader.DownloaderData downloaderData = EmotionManager.getInstance().getDownloadData(packageId);
            EmotionPreviewActivity.this.updateDownloadUi(downloaderData);
        }
    }

    private void updateDownloadUi(EmotionDownloader.DownloaderData downloaderData) {
        // A null record or null status hides the whole operation area.
        if (downloaderData != null && downloaderData.status != null) {
            EmotionDownloader.DownloadStatus downloadStatus = downloaderData.status;
            this.operationContainer.setVisibility(View.VISIBLE);
            // Uninstall, Cancel and Error show only the download button so the user can start
            // again.
            if (downloadStatus != EmotionDownloader.DownloadStatus.Uninstall && downloadStatus != EmotionDownloader.DownloadStatus.Cancel && downloadStatus != EmotionDownloader.DownloadStatus.Error) {
                // Downloading, Init and Installing show the progress bar; Installed and Incomplete
                // show the done icon; any other status hides the operation area.
                if (downloadStatus != EmotionDownloader.DownloadStatus.Downloading && downloadStatus != EmotionDownloader.DownloadStatus.Init && downloadStatus != EmotionDownloader.DownloadStatus.Installing) {
                    if (downloadStatus == EmotionDownloader.DownloadStatus.Installed || downloadStatus == EmotionDownloader.DownloadStatus.Incomplete) {
                        this.downloadButton.setVisibility(View.GONE);
                        this.downloadProgress.setVisibility(View.GONE);
                        this.downloadDoneIcon.setVisibility(View.VISIBLE);
                    } else {
                        this.operationContainer.setVisibility(View.GONE);
                    }
                } else {
                    this.downloadButton.setVisibility(View.GONE);
                    // Init maps to 0, Installing to 100 and Downloading to its reported value,
                    // which is then clamped, for example 130 becomes 100 and -5 becomes 0.
                    int progress = 0;
                    if (downloadStatus == EmotionDownloader.DownloadStatus.Downloading) {
                        progress = downloaderData.progress;
                    } else if (downloadStatus == EmotionDownloader.DownloadStatus.Init) {
                        progress = 0;
                    } else if (downloadStatus == EmotionDownloader.DownloadStatus.Installing) {
                        progress = 100;
                    }

                    if (progress >= 100) {
                        progress = 100;
                    } else if (progress < 0) {
                        progress = 0;
                    }

                    this.downloadProgress.setVisibility(View.VISIBLE);
                    // The maximum is reset on every update so the clamped value is always read
                    // against a 0 to 100 scale.
                    this.downloadProgress.setMax(100);
                    this.downloadProgress.setProgress(progress);
                    this.downloadDoneIcon.setVisibility(View.GONE);
                }
            } else {
                this.downloadButton.setVisibility(View.VISIBLE);
                this.downloadProgress.setVisibility(View.GONE);
                this.downloadDoneIcon.setVisibility(View.GONE);
            }
        } else {
            this.operationContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Parses packageId and, as a side effect, stores the result in emotionPackageId, so every read
     * of emotionPackageId depends on this having run first. A null or non-numeric packageId throws
     * inside the try, returns false and leaves emotionPackageId at its previous value, which is 0
     * on the first call. Parsed ids 1, -11, -12 and -10 are rejected.
     */
    private boolean isValidPackageId() {
        try {
            this.emotionPackageId = Long.parseLong(this.packageId);
            return this.emotionPackageId != 1L && this.emotionPackageId != -11L && this.emotionPackageId != -12L && this.emotionPackageId != -10L;
        } catch (Exception exception) {
            return false;
        }
    }

    private void shareEmotion(){
        EmotionObjectWrapper.EmotionObjectWrapperBuilder builder = new EmotionObjectWrapper.EmotionObjectWrapperBuilder();
        // Every identifying field from the intent goes into the wrapper, including the unparsed
        // package id and the third-party size, so the forwarder receives what this screen was
        // opened with.
        builder.setEmotionPackageId(this.packageId).setEmotionId(this.emotionId)
                .setEmotionType(this.emotionType).setEmotionMediaId(this.mediaId)
                .setEmotionAuthMediaId(this.authMediaId).setTopicId(this.topicId)
                .setThirdPartyEmotionId(this.dynamicEmotionId)
                .setEmotionName(this.packageName).setThirdPartyEmotionUrl(this.emotionUrl)
                .setThirdPartyWidth(this.emotionWidth).setThirdPartyHeight(this.emotionHeight)
                .setPraiseUuid(this.prUuid).setPraiseType(this.prType)
                .setPraiseUrlPrefix(this.prUrl);
        EmotionForwarder.getInstance().forwardEmotion(EmotionPreviewActivity.this,
                builder.build());
    }

    private void favoriteEmotion() {
        // 添加收藏埋点
        trackFavoriteClick();

        showLoading();
        // Favorites by media id, auth media id and auth entity; the loading indicator shown above
        // is hidden on both the success and the error path.
        CustomEmotionManager.getInstance().addCustomAuthEmotion(this.mediaId, this.authMediaId, this.authEntity, ArtifactLocator.getEventButler().newCallback(new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                EmotionPreviewActivity.this.hideLoading();
                ToastUtils5.showToast(AppResources11.string.dt_im_emotion_favorite_success);
                // Invalidating the menu makes onCreateOptionsMenu run again, so the favorite entry
                // can disappear, and hiding the topic container removes the add prompt.
                EmotionPreviewActivity.this.supportInvalidateOptionsMenu();
                EmotionPreviewActivity.this.topicIntroContainer.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                EmotionPreviewActivity.this.hideLoading();
                // Error code 060002 gets the exceeded-limit toast; every other code goes to the
                // generic error toast with the server's code and reason.
                if (TextUtils.equals(code, "060002")) {
                    ToastUtils5.showToast(AppResources11.string.dt_emotion_add_fail_exceedlimiterror);
                } else {
                    ToastUtils5.showErrorToast(code, reason);
                }

            }
        }, DataListener2.class, this));
    }

    // 表情收藏点击 tracker
    private void trackFavoriteClick() {
        // Numeric ids become strings, so missing ids are sent as "0", while a missing package id
        // or dynamic id is put into the map as null.
        String emotionId = String.valueOf(this.emotionId);
        String packageId = this.packageId;
        String topicId = String.valueOf(this.topicId);
        String dynamicEmotionId = this.dynamicEmotionId;

        HashMap<String, String> statisMap = new HashMap<>();
        statisMap.put("emotion_id", emotionId);
        statisMap.put("p_id", packageId);
        statisMap.put("topic_id", topicId);
        statisMap.put("dynamic_emotion_id", dynamicEmotionId);
        ArtifactLocator.getStatistics().ctrlClicked("dt_im_gif_favorite_emotion", statisMap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer here stops download events from reaching this activity after it is
        // destroyed.
        this.unregisterDownloadListener();
    }

    private void unregisterDownloadListener() {
        if (this.downloadListener != null) {
            EmotionManager.getInstance().removeListener(this.downloadListener);
            // Clearing the field makes a second call a no-op and lets registerDownloadListener
            // register again if it is ever called.
            this.downloadListener = null;
        }

    }

    private void reportEmotion2() {
        // Reporting needs an image url, a conversation id and a positive message id; otherwise it
        // only logs the values.
        if (!TextUtils.isEmpty(emotionUrl)
            && !TextUtils.isEmpty(this.conversationId)
            && this.messageId > 0) {
            // The message lookup starts on a named background thread, and a successful lookup
            // starts another one because buildReportRequest may read and hash the cached image.
            ToastUtils5.getThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    IMInterfaceImpl.getInterfaceImpl().getMessageById(conversationId, messageId, new DataListener2<Message>() {
                        @Override
                        public void onDataReceived(final Message data) {
                            this.onMessageLoaded(data);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {
                        }

                        @Override
                        public void onException(String code, String reason) {
                            ImLogger.logStrings(EmotionPreviewActivity.TAG, new String[]{"reportEmotion() error, code, ", code, ", reason, ", reason});
                            // When the message cannot be loaded, the report is still built without
                            // a message, so the md5 must come from the cached image.
                            ReportEmotionRequestModel model = EmotionPreviewActivity.this.buildReportRequest(null);
                            EmotionPreviewActivity.this.submitReport(model);
                        }

                        private void onMessageLoaded(final Message message) {
                            ToastUtils5.getThread(TAG).start(new Runnable() {
                                @Override
                                public void run() {
                                    ReportEmotionRequestModel model = buildReportRequest(message);
                                    submitReport(model);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            ImLogger.logStrings(TAG, new String[]{"reportEmotion() param error, url:", emotionUrl, ", cid:", conversationId, ", mid:", String.valueOf(messageId)});
        }
    }

    @WorkerThread
    private ReportEmotionRequestModel buildReportRequest(final @Nullable Message message) {
        // The message content md5 is preferred; the cached image is hashed only when the message
        // yields none.
        String md5 = MessageUtils.getContentMd5(message);
        ReportEmotionRequestModel model = new ReportEmotionRequestModel();
        model.messageId = messageId;

        if (TextUtils.isEmpty(md5)) {
            try {
                ImageMagician imageMagician = ((ImageMagician) Doraemon.getArtifact("IMAGE"));
                // The emotion url is converted to an http url before the image cache lookup, and
                // the stream from that cache is hashed.
                String url = MediaIdUtils.toHttpUrl(emotionUrl);
                ImageInputStream imageInputStream = imageMagician.getImageCache(url);
                model.picMd5 = HashUtils3.md5OfStream(imageInputStream);
                ImLogger.logStrings(TAG, new String[]{"reportEmotion(), mid: ", String.valueOf(model.messageId), "url: ", url, ", md5: ", model.picMd5});
            } catch (Exception e) {
                // Any failure in the cache lookup or hashing is only logged, leaving picMd5 unset
                // so submitReport sends nothing.
                ImLogger.logStrings(TAG, new String[]{"reportEmotion() error, ", e.getMessage()});
            }
        } else {
            model.picMd5 = md5;
            ImLogger.logStrings(TAG, new String[]{"reportEmotion(), mid: ", String.valueOf(model.messageId), ", md5: ", model.picMd5});
        }
        return model;
    }

    private void submitReport(final @NonNull ReportEmotionRequestModel model) {
        // A report without an image md5 is dropped without any toast; only a non-empty md5 reaches
        // the report API.
        if (!TextUtils.isEmpty(model.picMd5)) {
            DataListener2<Void> apiEventListener = new DataListener2<Void>() {
                @Override
                public void onDataReceived(final Void data) {
                    this.onReportSuccess(data);
                }

                @Override
                public void onProgress(Object data, int progress) {
                }

                @Override
                public void onException(String code, String reason) {
                    ImLogger.logStrings(TAG, new String[]{"reportEmotion() error, code: ", code, ", reason: ", reason, ", mid: ", String.valueOf(model.messageId), ", md5: ", model.picMd5});
                    // Server errors are logged with the message id and md5 and then shown through
                    // the generic error toast.
                    ToastUtils5.showErrorToast(code, reason);
                }

                private void onReportSuccess(Void aVoid) {
                    ImLogger.logStrings(TAG, new String[]{"reportEmotion() success, mid: ", String.valueOf(model.messageId), ", md5: ", model.picMd5});
                    DtToastTool.showSuccessToast(EmotionPreviewActivity.this.getString(AppResources11.string.report_success_toast), 0);
                }
            };
            DataListener2<Void> apiEventListener1 =
                ArtifactLocator.newCallback(apiEventListener, DataListener2.class, this);
            ImgResApiImpl.getInstance().reportEmotion(model, apiEventListener1);
        }
    }
}
