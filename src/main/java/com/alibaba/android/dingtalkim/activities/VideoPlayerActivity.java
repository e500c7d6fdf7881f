/*
 * Plays one chat video full screen, with its thumbnail shown until playback starts. onCreate first
 * reads the video and thumbnail URLs, sizes and message context from the launching intent, then
 * binds the views and starts loading. loadVideo plays a locally cached file at once, or else
 * downloads it through VideoRecordManager. showProgressDialog hands the file path to the
 * VideoView, and playback loops on completion. A long press opens a menu to forward, favorite,
 * save to space or save to phone, and a tap, back press or swipe closes the screen. onDestroy
 * cancels the timer and progress loop, stops playback and the download, and deletes the cached
 * file.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.performance.DDStringBuilder;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppResources11;
import unnamed.ArtifactLocator;
import unnamed.DataListener2;
import unnamed.ImAuthHelper;
import unnamed.ImageTransitionController;
import unnamed.IntentExtras;
import unnamed.MainHandler2;
import unnamed.MediaUrlUtils;
import unnamed.MenuItem2;
import unnamed.SwipeGestureListener;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;
import unnamed.VideoHelper;
import unnamed.VideoRecordManager;

/**
 * Implements SwipeCallback so SwipeGestureListener, installed only when swipe-to-dismiss is on,
 * can drive the drag and exit animations through onSwipe and onSwipeEnd.
 */
public class VideoPlayerActivity extends DingtalkBaseActivity implements SwipeGestureListener.SwipeCallback
{
    private View backgroundView;
    private VideoView videoView;
    private View playProgressView;
    private View playProgressHeadView;
    private View loadProgressView;
    private View playButtonView;
    private ImageView thumbView;
    private View thumbLayoutView;
    /**
     * Built while the activity is constructed on the main thread, so the progress loop posted here
     * runs on the UI thread and may touch views directly.
     */
    private Handler handler = new Handler();
    /**
     * Guarded by the activity monitor in showProgressDialog, its timer task and onDestroy, so a
     * timer replaced by a later prepare, or by teardown, is cancelled only once.
     */
    private Timer playTimer = null;
    /**
     * Set only when a playable file path is known; saveVideo refuses to run while it is empty.
     */
    private String localVideoPath;
    private String videoUrl;
    private String videoAuthUrl;
    /**
     * Serves both as the download request key and, once VideoRecordManager reports it as a local
     * file, as the playback path itself.
     */
    private String videoCacheKey;
    private String thumbUrl;
    private String thumbAuthUrl;
    private String thumbCacheKey;
    private boolean showWaterMark;
    private ImageView waterMarkView;
    private long videoSize;
    private Bundle extras;
    private long startTime;
    private boolean requestArtifact;
    private long messageId;
    private long menuSeed;
    private String spaceTransferSrc;
    private String conversationId;
    private long orgId;
    private long userId;
    private long videoDuration;
    private int videoWidth;
    private int videoHeight;
    private int videoBitrate;
    private IMInterface.VideoMessageObject videoMessageObject;
    private boolean swipeToDismissEnabled;

    /**
     * Moves the progress bar's head view every 20 ms by scaling the current position to the full
     * bar width. For example, at 3000 ms into a 12000 ms video on a 600 px bar, the head is 3000 *
     * 600 / 12000 = 150 px wide.
     */
    private Runnable progressUpdater = new Runnable() {

        @Override
        public void run()
        {
            // The loop can outlive the screen, so it stops silently once the activity is no longer
            // valid.
            if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
            {
                return;
            }
            int playProgressViewWidth = playProgressView.getWidth();
            int duration = videoView.getDuration();
            int currentPosition = 0;
            try
            {
                // A failing position read leaves 0, which draws an empty bar instead of ending the
                // loop.
                currentPosition = videoView.getCurrentPosition();
            } catch (Exception ex)
            {

            }

            // The loop reposts itself only while the duration is positive; with an unknown or zero
            // duration it ends after this pass.
            if (duration > 0)
            {
                ViewGroup.LayoutParams params = playProgressHeadView.getLayoutParams();
                params.width = currentPosition * playProgressViewWidth / duration;
                playProgressHeadView.setLayoutParams(params);
                handler.postDelayed(progressUpdater, 20);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order matters: refreshList fills the fields and cache keys that scheduleDelayedCheck
        // uses for the thumbnail request, and scheduleDelayedCheck binds the views that loadVideo
        // changes.
        setContentView(AppResources11.LayoutIds.activity_video_player);
        refreshList();
        scheduleDelayedCheck();
        loadVideo();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The base class decides whether the status bar is immersive; if so, the fullscreen flag
        // is dropped once the window is attached.
        if (hasImmersiveStatusBar())
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * -1 means nothing was saved yet, so the first onResume does not seek; onPause stores the
     * paused position here.
     */
    private int savedPosition = -1;

    /**
     * Copies every intent extra used later into fields, with 0, false or null when absent, and
     * derives the two cache keys. startTime is stamped here and later passed to both the download
     * request and the cached-file deletion.
     */
    private void refreshList()
    {
        startTime = System.currentTimeMillis();
        Intent data = getIntent();
        videoUrl = data.getStringExtra("video_url");
        videoAuthUrl = data.getStringExtra("video_auth_url");
        thumbUrl = data.getStringExtra("video_pic_url");
        thumbAuthUrl = data.getStringExtra("video_pic_auth_url");
        videoSize = data.getLongExtra("video_size", 0);
        // The bitrate arrives as a long but is narrowed to int, as the favorite payload in the
        // menu expects.
        videoBitrate = (int) data.getLongExtra("video_bitrate", 0);
        videoWidth = data.getIntExtra("video_width", 0);
        videoHeight = data.getIntExtra("video_height", 0);
        videoDuration = data.getLongExtra("video_duration", 0);
        messageId = data.getLongExtra("message_id", 0);
        orgId = data.getLongExtra("org_id", 0);
        spaceTransferSrc = data.getStringExtra("space_transfer_src");
        conversationId = data.getStringExtra("conversation_id");
        userId = data.getLongExtra("user_id", 0);
        menuSeed = data.getLongExtra("intent_key_menu_seed", 0);

        extras = data.getExtras();
        requestArtifact = data.getBooleanExtra("video_request_artifact", false);
        // The message object is kept only when the extra has the expected type; otherwise it stays
        // null, and forwarding then has no fallback when messageId is 0.
        if (data.hasExtra("video_message_object"))
        {
            Serializable serializableExtra = data.getSerializableExtra("video_message_object");
            if (serializableExtra != null)
            {
                if (serializableExtra instanceof IMInterface.VideoMessageObject)
                {
                    videoMessageObject = (IMInterface.VideoMessageObject) serializableExtra;
                }
            }
        }
        videoCacheKey = buildVideoCacheKey();
        thumbCacheKey = buildThumbCacheKey();

        // Swipe-to-dismiss needs both API level 24 or higher and the intent flag; when it is
        // false, tap and back simply finish.
        swipeToDismissEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && IntentExtras.getBoolean(data, "intent_key_enable_swipe_to_dismiss", false);
        showWaterMark = IntentExtras.getBoolean(data, "show_water_mark", false);
    }

    /**
     * Binds the views, requests the thumbnail image and wires every playback, error, touch and
     * click listener; it must run before loadVideo touches those views.
     */
    private void scheduleDelayedCheck()
    {
        backgroundView = findViewById(AppResources11.ViewIds.background);
        videoView = (VideoView) findViewById(AppResources11.ViewIds.video_player);
        playProgressView = findViewById(AppResources11.ViewIds.video_play_progress);
        playProgressHeadView = findViewById(AppResources11.ViewIds.video_play_progress_head);
        loadProgressView = findViewById(AppResources11.ViewIds.video_load_progress);
        playButtonView = findViewById(AppResources11.ViewIds.video_play_btn);
        thumbView = (ImageView) findViewById(AppResources11.ViewIds.video_thumb);
        thumbLayoutView = findViewById(AppResources11.ViewIds.video_thumb_layout);

        // The play button restarts the whole load, which is how a user retries after a download or
        // playback error.
        playButtonView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadVideo();
            }
        });
        ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        if (imageMagician != null)
        {
            Map<String, String> params = VideoHelper.buildPicRequestParams(extras);
            // Encrypted media adds this artifact marker to the image request, in the same way
            // loadVideo marks the video request.
            if (requestArtifact)
            {
                params.put("artifact", "ENCRYPT_ARTIFACT");
            }
            imageMagician.setImageDrawable(thumbView, thumbCacheKey, null, params, ImAuthHelper.getBizTypeExtension());
        }

        // Keeps the screen awake during playback; both error paths clear it.
        backgroundView.setKeepScreenOn(true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                {
                    return;
                }
                if (mp != null)
                {
                    // Loops the video by rewinding to the start whenever playback completes.
                    mp.seekTo(0);
                    mp.start();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                TraceLogger2.logError("im", "video", "loadCache2File fail cause no cache");
                if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                {
                    return true;
                }
                backgroundView.setKeepScreenOn(false);
                playButtonView.setVisibility(View.VISIBLE);
                thumbView.setVisibility(View.VISIBLE);
                ToastUtils5.showToast(AppResources11.StringIds.video_play_error);
                // Returning true marks the error as handled, so MediaPlayer skips the completion
                // callback (which would otherwise restart the loop) and VideoView shows no dialog
                // of its own; the thumbnail and play button come back for a retry.
                return true;
            }
        });

        if (swipeToDismissEnabled)
        {
            videoView.setOnTouchListener(new SwipeGestureListener(this, this));
            
            // Runs the enter animations once, just before the first draw; the listener removes
            // itself, and returning false cancels that frame so the views do not flash in their
            // final positions first.
            thumbLayoutView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    thumbLayoutView.getViewTreeObserver().removeOnPreDrawListener(this);
                    new ImageTransitionController(thumbLayoutView, null).runEnterAnimation(VideoPlayerActivity.this, messageId);
                    new ImageTransitionController(videoView, backgroundView).runEnterAnimation(VideoPlayerActivity.this, messageId);
                    return false;
                }
            });
        }
        videoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap closes the screen exactly as a completed swipe does: an exit animation
                // when swipe-to-dismiss is on, otherwise finish.
                onSwipeEnd();
            }
        });

        videoView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // Opens the action menu; returning true consumes the long press so the click
                // listener's close does not also fire.
                VideoPlayerActivity.this.cancelDelayedCheck();
                return true;
            }
        });
        
        if (showWaterMark)
        {
            waterMarkView = VideoHelper.createWatermarkView(this, waterMarkView, orgId);
        }
    }
    
    /**
     * Builds the long-press menu in a fixed order (forward, favorite, save to space, save to
     * phone). An item is added only when the intent bundle has no hide key for it and its
     * config-model flag is set. When no item remains, no dialog is shown.
     */
    private void cancelDelayedCheck()
    {
        final DingtalkMenuAdapter menuAdapter = new DingtalkMenuAdapter(this);

        boolean disableForward = false;
        boolean disableFavorite = false;
        boolean disableSave2Space = false;
        boolean disableSave2Phone = false;
        Bundle bundle = IntentExtras.getBundle(getIntent());
        if (bundle != null)
        {
            // Only the presence of each hide key counts; its value is ignored.
            disableForward = bundle.containsKey("forward_enter_hide");
            disableFavorite = bundle.containsKey("favorite_enter_hide");
            disableSave2Space = bundle.containsKey("save_space_enter_hide");
            disableSave2Phone = bundle.containsKey("save_to_phone_enter_hide");
        }
        if (!disableForward && IMInterface.getInterfaceImpl().getConfigModel().F.d)
        {
            addForwardItem(menuAdapter);
        }
        // Favoriting also needs a real message id, which matches the check in the case 2 handler
        // below.
        if (!disableFavorite && messageId > 0 && IMInterface.getInterfaceImpl().getConfigModel().F.e)
        {
            addFavoriteItem(menuAdapter);
        }
        if (!disableSave2Space && IMInterface.getInterfaceImpl().getConfigModel().F.c)
        {
            addSaveToSpaceItem(menuAdapter);
        }
        if (!disableSave2Phone && IMInterface.getInterfaceImpl().getConfigModel().F.b)
        {
            addSaveToPhoneItem(menuAdapter);
        }


        if (menuAdapter.getCount() > 0)
        {
            final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);

            builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Guards against a position outside the adapter before casting the item; the
                    // menuId values 1 to 4 come from the add*Item helpers below.
                    if (which >= 0 && which < menuAdapter.getCount())
                    {
                        MenuItem2 menu = (MenuItem2) menuAdapter.getItem(which);
                        switch (menu.menuId)
                        {
                            case 1:
                            {
                                // A saved message is forwarded by its id; without one, the
                                // intent's message object is sent as a new message of type 103;
                                // with neither, nothing happens.
                                if (messageId>0)
                                {
                                    Bundle forwardBundle = new Bundle();
                                    forwardBundle.putInt("choose_mode", 0);
                                    forwardBundle.putLong("intent_key_menu_seed", menuSeed);
                                    IMInterface.getInterfaceImpl().nav2MsgForwardPage(VideoPlayerActivity.this, String.valueOf(messageId), forwardBundle);
                                }else if(videoMessageObject != null){
                                    IMInterface.SendMessageObject sendMessageObject = new IMInterface.SendMessageObject();
                                    sendMessageObject.messageType = 103;
                                    sendMessageObject.messageData = videoMessageObject;
                                    List<IMInterface.SendMessageObject> list = new ArrayList<IMInterface.SendMessageObject>();
                                    list.add(sendMessageObject);
                                    FavoriteInterface.getInterfaceImpl().navForSend2Chat(VideoPlayerActivity.this,list);
                                }
                                break;
                            }
                            case 2:
                            {
                                if (messageId > 0)
                                {
                                    // Rebuilds the favorite payload from the intent fields; the
                                    // auth codes are read only when the intent carried extras, and
                                    // stay null otherwise.
                                    IMInterface.VideoMessageObject videoMessageObject = new IMInterface.VideoMessageObject();
                                    videoMessageObject.videoUrl = videoUrl;
                                    videoMessageObject.videoAuthUrl = videoAuthUrl;
                                    videoMessageObject.thumbUrl = thumbUrl;
                                    videoMessageObject.thumbAuthUrl = thumbAuthUrl;
                                    if (extras != null)
                                    {
                                        videoMessageObject.authCode = extras.getString("video_auth_code");
                                        videoMessageObject.picAuthCode = extras.getString("video_pic_auth_entity");
                                    }
                                    videoMessageObject.bitrate = videoBitrate;
                                    videoMessageObject.duration = videoDuration;
                                    videoMessageObject.size = videoSize;
                                    videoMessageObject.width = videoWidth;
                                    videoMessageObject.height = videoHeight;
                                    FavoriteInterface.getInterfaceImpl().favoriteVideo(VideoPlayerActivity.this, orgId, conversationId, messageId, userId, videoMessageObject);
                                }
                                break;
                            }
                            case 3:
                            {
                                Bundle bundle = new Bundle();
                                String srcFrom = spaceTransferSrc;
                                // The space transfer source defaults to "other" when the intent
                                // left it empty.
                                if (TextUtils.isEmpty(srcFrom))
                                {
                                    srcFrom = "other";
                                }
                                bundle.putString("space_transfer_src", srcFrom);
                                String downloadName = buildDownloadFileName();
                                SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();

                                // An orgId of 0 saves to the current user's personal space; any
                                // other value saves into that organization's space with the space
                                // event listener.
                                if (orgId == 0)
                                {
                                    spaceInterface.navForSave(VideoPlayerActivity.this, UserEngineInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject(), bundle, downloadName);
                                } else
                                {
                                    spaceInterface.navForSave(VideoPlayerActivity.this, orgId, bundle, downloadName, spaceInterface.getEventListener());
                                }
                                break;
                            }
                            case 4:
                            {
                                // Saving to the phone works only after a local path exists; see
                                // saveVideo.
                                saveVideo();
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            });
            // The dialog closes when the user touches outside it.
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Menu id 4 maps to case 4 in the dialog handler; the four add*Item helpers must keep their
     * ids in step with that switch.
     */
    private void addSaveToPhoneItem(DingtalkMenuAdapter menuAdapter)
    {
        menuAdapter.addMenu(new MenuItem2(4, AppResources11.StringIds.save_to_phone), false);
    }

    private void addSaveToSpaceItem(DingtalkMenuAdapter menuAdapter)
    {
        menuAdapter.addMenu(new MenuItem2(3, AppResources11.StringIds.space_save), false);
    }

    private void addFavoriteItem(DingtalkMenuAdapter menuAdapter)
    {
        menuAdapter.addMenu(new MenuItem2(2, AppResources11.StringIds.chat_menu_favorite), false);
    }

    private void addForwardItem(DingtalkMenuAdapter menuAdapter)
    {
        menuAdapter.addMenu(new MenuItem2(1, AppResources11.StringIds.chat_menu_forward), false);
    }

    /**
     * Builds a download name of the form yyyyMMdd_sight_W_H.mp4 and passes it, with the video
     * cache key and a "&from=tfs" suffix, to SpaceInterface. For example, with no width or height
     * in the intent, W and H fall back to 360 and 640, giving a name ending "_sight_360_640.mp4".
     */
    private String buildDownloadFileName()
    {
        DDStringBuilder ddNameStr = new DDStringBuilder();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        ddNameStr.append(dateFormat.format(new Date()));
        ddNameStr.append("_sight_");
        ddNameStr.append(videoWidth > 0 ? videoWidth : 360);
        ddNameStr.append("_");
        ddNameStr.append(videoHeight > 0 ? videoHeight : 640);
        ddNameStr.append(".mp4");
        SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
        return spaceInterface.getDownloadUrl(videoCacheKey, ddNameStr.toString(), "&from=tfs");
    }

    /**
     * Shows the load spinner and the thumbnail, and hides the play button. The cache key is played
     * at once when VideoRecordManager reports it as a local file; otherwise the file is requested,
     * passing the expected size and startTime.
     */
    private void loadVideo()
    {
        loadProgressView.setVisibility(View.VISIBLE);
        playButtonView.setVisibility(View.GONE);
        thumbView.setVisibility(View.VISIBLE);
        if (VideoRecordManager.getInstance().isLocalFile(videoCacheKey))
        {
            showProgressDialog(videoCacheKey);
        } else
        {
            Map<String, String> requestParams = VideoHelper.buildRequestParams(extras);
            if (requestArtifact)
            {
                requestParams.put("artifact", "ENCRYPT_ARTIFACT");
            }
            VideoRecordManager.getInstance().requestFile(getApplicationContext(), videoCacheKey, requestParams, ImAuthHelper.getBizTypeExtension(), videoSize, startTime,
                    ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new VideoRecordManager.FileCallback() {

                        @Override
                        public void onSuccess2(String key)
                        {
                            TraceLogger2.logError("im", "video", "loadCache2File suc:");
                            if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                            {
                                return;
                            }
                            // The key returned on success becomes the playback path, and from then
                            // on saveVideo can use it.
                            showProgressDialog(key);
                        }

                        @Override
                        public void onError(String errorCode, String errorText)
                        {
                            TraceLogger2.logError("im", "video", "loadCache2File onError:" + errorCode + ",errorText:" + errorText);
                            if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                            {
                                return;
                            }
                            // On a download failure the spinner is replaced by the play button so
                            // the user can retry, and the screen may sleep again.
                            backgroundView.setKeepScreenOn(false);
                            loadProgressView.setVisibility(View.GONE);
                            playButtonView.setVisibility(View.VISIBLE);
                            ToastUtils5.showToast(errorCode, errorText);
                        }
                    }, VideoRecordManager.FileCallback.class, this));
        }
    }

    /**
     * Despite its name, shows no dialog: it records the key as the local video path, hides the
     * spinner and play button, sets the path on the VideoView and starts playback. The thumbnail
     * stays visible until the prepared callback hides it.
     */
    private void showProgressDialog(String key)
    {
        localVideoPath = key;
        loadProgressView.setVisibility(View.GONE);
        playButtonView.setVisibility(View.GONE);
        videoView.setVideoPath(key);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(final MediaPlayer mp)
            {
                // The listener removes itself so this block runs once for each setVideoPath call.
                videoView.setOnPreparedListener(null);
                if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                {
                    return;
                }
                if (mp != null)
                {
                    Timer oldTimer;
                    final Timer timer = new Timer();
                    // Swaps in the new timer under the activity monitor, then cancels any previous
                    // one outside the lock, so two prepares never leave two polling timers
                    // running.
                    synchronized (VideoPlayerActivity.this)
                    {
                        oldTimer = playTimer;
                        playTimer = timer;
                    }
                    if (oldTimer != null)
                    {
                        oldTimer.cancel();
                        oldTimer.purge();
                    }
                    int duration = mp.getDuration();
                    // The thumbnail deadline is the video duration capped at 5000 ms. For example,
                    // a 3000 ms clip gets 3000 ms, while a 20000 ms clip gets 5000 ms.
                    int maxDutaion = 5000;
                    if (duration <= maxDutaion)
                    {
                        maxDutaion = duration;
                    }

                    // Hide the thumbnail once playback has started, or at the latest after maxDutaion ms
                    final long finishTime = System.currentTimeMillis() + maxDutaion;
                    // Polls every 10 ms on the timer's own thread, starting at once; view changes
                    // are therefore posted to the main handler, not made here.
                    playTimer.schedule(new TimerTask() {
                        @Override
                        public void run()
                        {
                            int curPosition = 0;
                            try
                            {
                                curPosition = mp.getCurrentPosition();
                            } catch (Exception ex)
                            {

                            }
                            // A position past 0 means frames are moving, so polling stops and the
                            // thumbnail is hidden. Clearing playTimer only if it is still this
                            // timer keeps a newer timer from being dropped.
                            if (curPosition > 0)
                            {
                                timer.cancel();
                                timer.purge();
                                synchronized (VideoPlayerActivity.this)
                                {
                                    if (playTimer == timer)
                                    {
                                        playTimer = null;
                                    }
                                }
                                MainHandler2.getHandler().post(new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                                        {
                                            return;
                                        }
                                        thumbView.setVisibility(View.GONE);
                                    }
                                });
                            }

                            long pastTime = System.currentTimeMillis() - finishTime;
                            // Once the deadline passes, the thumbnail is hidden even if the
                            // position never moved; this path uses the same guarded cancel and
                            // post as the one above.
                            if (pastTime > 0)
                            {
                                timer.cancel();
                                timer.purge();
                                synchronized (VideoPlayerActivity.this)
                                {
                                    if (playTimer == timer)
                                    {
                                        playTimer = null;
                                    }
                                }
                                MainHandler2.getHandler().post(new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        if (!ToastUtils5.isActivityValid(VideoPlayerActivity.this))
                                        {
                                            return;
                                        }
                                        thumbView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }, 0, 10);
                } else
                {
                    // Without a player there is nothing to poll, so the thumbnail is simply hidden
                    // after 200 ms.
                    MainHandler2.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            thumbView.setVisibility(View.GONE);
                        }
                    }, 200);
                }
                // Starts the progress bar loop only once the player is prepared, when the duration
                // is known.
                handler.postDelayed(progressUpdater, 20);
            }
        });
        videoView.start();
    }

    @Override
    public void onResume()
    {
        // After a pause, playback resumes from the saved position; player exceptions are swallowed
        // so resuming never fails.
        if (savedPosition >= 0)
        {
            try
            {
                videoView.seekTo(savedPosition);
                videoView.start();
            } catch (Exception ex)
            {

            }
        }
        super.onResume();
    }

    @Override
    public void onPause()
    {
        try
        {
            // Pauses and records the position for onResume; a failing player leaves savedPosition
            // as it was.
            videoView.pause();
            savedPosition = videoView.getCurrentPosition();
        } catch (Exception ex)
        {

        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        // Takes and clears the timer under the same monitor the timer task uses, so the task
        // cannot null out a timer that is being cancelled here.
        Timer timer;
        synchronized (this)
        {
            timer = playTimer;
            playTimer = null;
        }
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
        }
        // Teardown order: stop the progress loop, then the player, then delete the cached file and
        // cancel any download still in flight.
        handler.removeCallbacks(progressUpdater);
        videoView.stopPlayback();
        VideoRecordManager.getInstance().deleteCachedFile(this, videoCacheKey, startTime);
        VideoRecordManager.getInstance().cancelRequest();

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // With swipe-to-dismiss on, back runs the same exit animation as a tap.
        if (swipeToDismissEnabled)
        {
            onSwipeEnd();
        } else
        {
            super.onBackPressed();
        }
    }

    private String buildVideoCacheKey()
    {
        // The key is derived by MediaUrlUtils from the plain and auth URLs; the thumbnail key
        // below is derived the same way.
        return MediaUrlUtils.resolveChosenMediaId(videoUrl, videoAuthUrl, null);
    }

    private String buildThumbCacheKey()
    {
        return MediaUrlUtils.resolveChosenMediaId(thumbUrl, thumbAuthUrl, null);
    }

    /**
     * Saves the played file to the gallery. It needs localVideoPath, which is set only once
     * playback was started from a local or downloaded file; otherwise a "not downloaded" toast is
     * shown.
     */
    private void saveVideo()
    {
        if (TextUtils.isEmpty(localVideoPath))
        {
            ToastUtils5.showToast(AppResources11.StringIds.dt_save_video_fail_no_download);
            return;
        }
        
        // Each outcome dismisses the loading indicator opened below. An exception or an empty
        // result shows the failure toast, and a non-empty result is put into the success message.
        DataListener2<String> apiEventListener = ArtifactLocator
                .newCallback(new DataListener2<String>() {

                    @Override
                    public void onException(String error, String reason)
                    {
                        dismissLoading();
                        ToastUtils5.showToast(AppResources11.StringIds.dt_im_video_save_fail);
                    }

                    @Override
                    public void onDataReceived(String result)
                    {
                        onSaveResult(result);
                    }

                    public void onSaveResult(String object)
                    {
                        dismissLoading();
                        if (!TextUtils.isEmpty(object))
                        {
                            ToastUtils5.showToast(getString(AppResources11.StringIds.dt_im_video_save_success, object));
                        } else
                        {
                            ToastUtils5.showToast(AppResources11.StringIds.dt_im_video_save_fail);
                        }
                    }

                    @Override
                    public void onProgress(Object object, int progress)
                    {
                    }
                }, DataListener2.class, this);

        // The loading indicator is shown before the save starts, so each callback path can dismiss
        // it.
        showDefaultLoading();
        VideoHelper.saveVideoToGallery(this, localVideoPath, apiEventListener);
    }

    @Override
    public boolean registerForwardReceiver()
    {
        return true;
    }

    @Override
    public void onSwipe(float delta, float range)
    {
        if (swipeToDismissEnabled)
        {
            // Each drag update builds a fresh controller over the video and background views and
            // applies the delta against the gesture range.
            new ImageTransitionController(videoView, backgroundView).applyDrag(delta, range);
        }
    }

    @Override
    public void onSwipeEnd()
    {
        if (swipeToDismissEnabled)
        {
            // With swipe-to-dismiss off, this just finishes the activity, which is also the path a
            // plain tap takes.
            new ImageTransitionController(videoView, backgroundView).runExitAnimation(this, messageId);
        } else
        {
            finish();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Turns off the window transition so no system animation runs after finish.
        overridePendingTransition(0, 0);
    }
}
