/*
 * Runs a press-and-hold praise button: a touch listener on the press view grows an emotion image
 * while the finger stays down, and on release or after a 5 s hold a second animator plays on from
 * the reached scale, picks a small, medium or large variant by that scale and hands it to the
 * listener. Candidate emotions come from the emotion manager, fall back to a built-in default,
 * and, while a feature switch is open, pass through an org filter tied to the bound conversation.
 * The touch listener and the animators share isSending, canPress, sendTime and pressDownTime.
 * After a selection, touches are refused until endPress clears isSending, and again for 1000 ms
 * after each send. Call destroy to unregister from the manager.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseEmotionDetail;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.utils.UrlUtil;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.List;

public class QuickPraiseController implements EmotionCallbacks {
    /**
     * Tracks a single gesture: moved means the gesture will not send anything, and pressed is set
     * on ACTION_DOWN and cleared only in the discard paths of release and cancel.
     */
    class PressTouchListener implements View.OnTouchListener {
        private boolean moved;
        private boolean pressed;

        public PressTouchListener() {
            // resetState also sets the controller's canPress back to true, so building the
            // listener leaves presses allowed.
            resetState();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs before any rejection check, so the outside listener gets start and finish
            // callbacks even for refused gestures.
            dispatchTouch(event);

            // Once a gesture is refused, its later events are ignored until UP or CANCEL, which
            // handleTouchEnd uses to allow the next gesture.
            if (!QuickPraiseController.this.canPress) {
                handleTouchEnd(event);
            } else {
                // A gesture arriving while an emotion is being sent, or within 1000 ms of the last
                // send, is refused for its whole length.
                if (isSending || System.currentTimeMillis() - sendTime < 1000) {
                    canPress = false;
                    handleTouchEnd(event);
                    return true;
                }

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN: {
                        pressed = true;
                        // pressDownTime doubles as a flag: 0 means no press is under way, and
                        // several paths reset it to 0.
                        pressDownTime = System.currentTimeMillis();
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        handleRelease();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Leaving the view bounds, or moving with no recorded down time, discards
                        // the press; moved stays set, so every later move in this gesture resets
                        // again and the release sends nothing.
                        if (moved || !isInsideTouchArea(v, event) || pressDownTime <= 0) {
                            markMoved();
                            resetPress();
                            break;
                        }

                        // Growth starts only on a move event arriving more than 200 ms after the
                        // down; startScaleAnimation builds its animator once per press, so
                        // repeated moves do not restart it.
                        if (System.currentTimeMillis() - pressDownTime > 200) {
                            showAnimationView();
                            startScaleAnimation();
                            hideGuide();
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // With this switch open a cancel counts as a release and may send;
                        // otherwise the press is dropped without sending.
                        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_chat_cancel_as_up_enable")) {
                            handleRelease();
                        } else {
                            resetState();
                            resetPress();
                            pressed = false;
                        }
                        break;
                    default:
                        break;
                }
            }
            return true;
        }

        private void handleRelease() {
            // A release within 200 ms of the down is a tap: it is marked moved so nothing is sent,
            // and the guide is shown or toggled instead; e.g. down at t and up at t+150 ms ends in
            // showQuickGuide and a reset.
            if (pressDownTime > 0 && System.currentTimeMillis() - pressDownTime <= 200) {
                markMoved();
                showQuickGuide();
            }

            // A kept press flies on from whatever scale the growth reached; with no growth yet it
            // flies from scale 0.
            if (!moved) {
                showAnimationView();
                startFlyAnimation();
            } else {
                resetState();
                resetPress();
                pressed = false;
            }
        }

        private void resetState() {
            moved = false;
            QuickPraiseController.this.canPress = true;
        }

        private void markMoved() {
            moved = true;
        }

        private boolean isInsideTouchArea(View v, MotionEvent event) {
            // The view's bounds grown by touchSlop on every side; e.g. width 100 and slop 16
            // accept x from -16 up to but not including 116.
            Rect rect = new Rect(0 - QuickPraiseController.this.touchSlop, 0 - QuickPraiseController.this.touchSlop,
                v.getWidth() + QuickPraiseController.this.touchSlop, v.getHeight() + QuickPraiseController.this.touchSlop);
            // Adding 0.5 before the int cast rounds non-negative coordinates to the nearest pixel
            // instead of truncating them.
            return rect.contains((int)(event.getX() + 0.5), (int)(event.getY() + 0.5));
        }

        public boolean isPressed() {
            return pressed;
        }
    }

    private final String tagName = this.getClass().getSimpleName();

    private Activity activity;
    private ImageMagician imageMagician;
    private View pressView;
    private ImageView animationView;
    private View moveView;
    private View guideView;
    /**
     * Pixel size of the animated image at scale 1.0, set to 135 dp in the constructor; scale and
     * translation values are fractions of it.
     */
    private int baseWidth;
    private int baseHeight;
    private int touchSlop;

    private ValueAnimator pressAnimator;
    private ValueAnimator flyAnimator;
    /**
     * Time of the current ACTION_DOWN in ms, or 0 when no press is under way.
     */
    private long pressDownTime;

    private EmotionManager2 imEmotionManager;
    /**
     * Current candidate set; emotionItem is the one entry from it that is previewed and sent.
     */
    private LikeEmotions praiseResult;
    private LikeEmotion emotionItem;
    private EmotionManager2.EmotionListener managerListener;
    private Conversation conversation;
    private PraiseOrgFilter emotionLoader;
    /**
     * Async filter results are kept only when they belong to the conversation bound now, compared
     * by conversation id, so a late result for an earlier conversation is dropped.
     */
    private PraiseOrgFilter.FilterResultListener loaderCallback = new PraiseOrgFilter.FilterResultListener() {
        @Override
        public void onFiltered(LikeEmotions object, Conversation conversation) {
            if (conversation == null
                    || QuickPraiseController.this.conversation == null
                    || !TextUtils.equals(conversation.conversationId(), QuickPraiseController.this.conversation.conversationId())) {
                return;
            }

            praiseResult = object;
        }
    };

    private EmotionCallbacks.EmotionListener listener;
    private int defaultSize;
    private boolean touching;
    /**
     * Set by selectEmotion and cleared only by endPress; while true, touches are refused and the
     * fly animator stops changing the view.
     */
    private boolean isSending;
    /**
     * Set once the first send completes; manager updates are then switched off.
     */
    private boolean emotionLocked;
    private boolean canPress = true;
    /**
     * Time of the last selection, used for the 1000 ms refusal window after a send.
     */
    private long sendTime;

    private final String guideKey = "pref_key_show_quick_guide";
    private PressTouchListener touchListener;

    public QuickPraiseController(Activity activity, View pressView, ImageView animationView, View moveView, View guideView,
                                EmotionManager2 imEmotionManager) {
        if (activity == null || pressView == null || animationView == null) {
            // moveView and guideView may be null; the other three are required.
            throw new RuntimeException("QuickPraiseController params cannot be null, except GuideView");
        }

        this.activity = activity;
        this.pressView = pressView;
        this.animationView = animationView;
        this.moveView = moveView;
        this.guideView = guideView;

        this.defaultSize = ToastUtils5.dp2px(this.animationView.getContext(), 135.0f);
        this.touchListener = new PressTouchListener();
        this.pressView.setOnTouchListener(touchListener);
        // The window touch slop is what isInsideTouchArea adds around the press view.
        this.touchSlop = ViewConfiguration.get(this.activity).getScaledWindowTouchSlop();

        this.baseHeight = defaultSize;
        this.baseWidth = defaultSize;

        if (this.guideView != null) {
            this.guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuide();
                }
            });
        }

        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        this.pressView.setVisibility(View.VISIBLE);
        // Without a given manager a new one is created here.
        this.imEmotionManager = imEmotionManager == null ? new EmotionManager2() : imEmotionManager;
        // The listener is kept in a field so destroy can remove the same instance.
        this.imEmotionManager.addListener(this.managerListener = new EmotionManagerListenerAdapter() {
            @Override
            public void onLikeEmotionUpdated() {
                refreshEmotion();
            }

            @Override
            public void onEmotionsSynced() {
                refreshEmotion();
            }
        });
        this.animationView.setVisibility(View.GONE);

        // If the manager has nothing yet, the default set is used and a load is started; its
        // result arrives through onEmotionsSynced or onLikeEmotionUpdated, which call
        // refreshEmotion. An unavailable set is also replaced by the default, but no load is
        // started.
        this.praiseResult = this.imEmotionManager.getLikeEmotionObject();
        if (this.praiseResult == null) {
            this.praiseResult =createDefaultResult();
            this.imEmotionManager.loadEmotions(true);
        }else if(!this.praiseResult.isAvailable()){
            this.praiseResult = createDefaultResult();
        }
    }

    /**
     * Sets the conversation the org filter works on; call it before relying on filtered emotions.
     */
    public void bindConversation(Conversation conversation) {
        this.conversation = conversation;

        if (!FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_praise_belong_org")) {
            TraceLogger2.logError("im", null, TextHelper.concat("FeatureSwitchManager", "f_im_praise_belong_org closed"));
        } else {
            if (this.emotionLoader == null) {
                // The loader is created once and then reused, only its conversation being swapped.
                this.emotionLoader = new PraiseOrgFilter(conversation);
            } else {
                this.emotionLoader.setConversation(conversation);
            }

            // filterEmotions returns a set used at once; a later result may arrive through
            // loaderCallback, which checks the conversation id.
            this.praiseResult = emotionLoader.filterEmotions(praiseResult, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                this.loaderCallback, PraiseOrgFilter.FilterResultListener.class, activity
            ));
        }
    }
    public View getPressView() {
        return pressView;
    }

    /**
     * Turns off manager updates the first time only; the flag avoids repeat calls.
     */
    private void lockEmotionUpdate() {
        if (!emotionLocked) {
            emotionLocked = true;
            imEmotionManager.setUpdateEnabled(false);
        }
    }
    /**
     * Mirrors the constructor's fallback to the default set, but does not start another load.
     */
    private void refreshEmotion() {
        praiseResult = imEmotionManager.getLikeEmotionObject();
        if (praiseResult == null) {
            praiseResult =createDefaultResult();
        }else if(!praiseResult.isAvailable()){
            praiseResult = createDefaultResult();
        }

        // Refiltering also needs bindConversation to have run, since only it creates
        // emotionLoader.
        if (FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_praise_belong_org") && emotionLoader != null) {
            praiseResult = emotionLoader.filterEmotions(praiseResult, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                loaderCallback, PraiseOrgFilter.FilterResultListener.class, activity
            ));
        }
        // The preview image is not swapped while a finger is pressing or an emotion is being sent.
        if (!touchListener.isPressed() && !isSending) {
            loadPreviewEmotion();
        }
    }

    /**
     * Picks a random entry as the next emotion; ensureEmotion swaps in the default when there is
     * no set or the pick is invalid, so the large media id below is set.
     */
    private void loadPreviewEmotion() {
        if (praiseResult != null) {
            emotionItem = praiseResult.pickRandom();
        }
        ensureEmotion();

        loadMedia(emotionItem.largeMediaId, true);
    }

    /**
     * A media id URI is turned into an http URL and counts as GIF by its media type; a plain URL
     * counts as GIF when it ends in .gif in any case. With refresh true the image is shown in
     * animationView and a statistic is bound; with false it is only downloaded ahead of time.
     */
    private void loadMedia(String mediaId, boolean refresh) {
        String mediaUrl = mediaId;
        // display mode: 0 static image, 2 gif
        int gif = 0;

        if (MediaIdManager.isMediaIdUri(mediaUrl)) {
            MediaId mediaIdObj = MediaIdUtils.toMediaIdObj(mediaUrl);
            if (mediaIdObj != null && mediaIdObj.getType() == MediaType.IMAGE_GIF) {
                gif = 2;
            }
            mediaUrl = MediaIdUtils.toHttpUrl(mediaUrl);
        } else if (mediaUrl.toUpperCase().endsWith(".GIF")) {
            gif = 2;
        }

        if (refresh) {
            MessageUtils.bindBlankStatistics(activity, "praise", null, 0, mediaId);
            imageMagician.setImageDrawable(animationView, mediaUrl, null, gif, true, false, null);
        } else {
            imageMagician.preDownloadImage(mediaUrl, "im-quick-praise", false, null);
        }
    }

    /**
     * Builds a set with version 0 holding the single built-in emotion.
     */
    private LikeEmotions createDefaultResult(){
        LikeEmotions resultObject = new LikeEmotions();
        resultObject.version = 0L;
        List<LikeEmotion> emotionObjectList = new ArrayList<LikeEmotion>();
        LikeEmotion emotionObject = createDefaultEmotion();
        emotionObjectList.add(emotionObject);
        resultObject.likeEmotions = emotionObjectList;
        return resultObject;
    }

    private LikeEmotion createDefaultEmotion(){
        LikeEmotion emotionObject = new LikeEmotion();
        emotionObject.largeMediaId = "@lALOhgeuAM0BDs0BDg";
        emotionObject.mediumMediaId = "@lALOhi8ekMy0zLQ";
        emotionObject.smallMediaId = "@lALOhgeuOWpq";
        return emotionObject;
    }
    /**
     * 取消手指压住状态
     */
    public void cancelPress() {
        endPress();
    }

    /**
     * touching follows the gesture only while a listener is set; with no listener it keeps its
     * last value.
     */
    private void dispatchTouch(MotionEvent event) {
        if (event != null && listener != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    listener.onStart();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    listener.onFinish();
                    break;
            }
        }
    }

    /**
     * A tap while the guide is visible hides it; otherwise the guide is shown only if the stored
     * flag is still true, and the flag is written false first, so it appears once per install.
     */
    private void showQuickGuide() {
        if (guideView != null) {
            if (guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
                return;
            }

            if (PreferenceUtils2.getBoolean(activity, guideKey, true)) {
                PreferenceUtils2.putBoolean(activity, guideKey, false);

            } else {
                return;
            }

            guideView.setVisibility(View.VISIBLE);

            final int[] location = new int[2];
            pressView.getLocationOnScreen(location);
            int screenWidth = ToastUtils5.getScreenWidth((Context) activity);
            // Aligns the guide's right edge with the press view's right edge; e.g. a 1080 px
            // screen with the view at x 900 and 120 px wide gives a margin of 60.
            final int marginRight = screenWidth - location[0] - pressView.getWidth();

            ViewGroup.LayoutParams params = guideView.getLayoutParams();
            // Margins can only be set on margin layout params; with other params the guide stays
            // where the layout puts it.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, marginRight, layoutParams.bottomMargin);
            }
        }
    }
    /**
     * UP and CANCEL end a refused gesture, so the next one may press again.
     */
    private void handleTouchEnd(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP: {
                canPress = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                canPress = true;
                break;
            }
        }
    }

    private void showAnimationView() {
        animationView.setVisibility(View.VISIBLE);
    }

    private ValueAnimator getLinearAnimator(ValueAnimator animator) {
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    /**
     * Counts 0 to 5000 linearly over 5000 ms, so each value is the elapsed ms; only one growth
     * animator exists per press until resetPress clears it.
     */
    private void startScaleAnimation() {
        if (pressAnimator == null) {
            final int height = (int)(baseHeight * 0.8f);
            final int width = (int)(baseWidth * 0.8f);

            pressAnimator = getLinearAnimator(ValueAnimator.ofInt(0, 5000));
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int time = (Integer)animation.getAnimatedValue();
                    if (time <= 1500) {
                        // For the first 1500 ms the image grows from 0 to 0.8 of full size, the
                        // translation keeping the shrunk image near the centre of its box and
                        // moveView rising with it; e.g. with baseWidth 405 px, at 750 ms
                        // containerScale is 0.4, translationX is 324 * 0.5 * 0.36 = 58.32 and
                        // moveView moves up 162 px. From 1500 to 5000 ms nothing changes.
                        float scale = time * 1.0f / 1500;
                        float containerScale = scale * 0.8f;

                        animationView.setTranslationX(width * 0.5f * (1 - containerScale) * (1 - containerScale));
                        animationView.setTranslationY(height * 0.5f * (1 - containerScale) * (1 - containerScale));
                        animationView.setScaleX(containerScale);
                        animationView.setScaleY(containerScale);

                        QuickPraiseController.this.setMoveTranslationY(-height * scale);
                    } else if (time == 5000) {
                        startFlyAnimation();
                    }
                    animationView.setRotation(0);
                }
            });
            pressAnimator.setDuration(5000);
            pressAnimator.setTarget(animationView);
            pressAnimator.start();
        }
    }

    /**
     * Only one flight runs at a time; a second release while it runs is ignored.
     */
    private void startFlyAnimation() {
        if (flyAnimator == null || !flyAnimator.isStarted()) {
            float startScale = animationView.getScaleX();
            // A full-size scale seen within 20 ms of the down, or with no press recorded, is
            // treated as a leftover from an earlier animation and restarts the flight from 0.
            if (startScale >= 1.0f && (System.currentTimeMillis() - pressDownTime < 20 || pressDownTime == 0)) {
                startScale = 0;
            }

            // Cancelling the growth freezes the image at its reached scale; with no growth
            // animator the flight starts from 0.
            if (pressAnimator != null) {
                pressAnimator.cancel();
            } else {
                startScale = 0;
            }

            final float finalTargetScale = startScale + 0.4f;
            // The target is 0.4 above the start: mode 0 (small) below 0.7, 1 (medium) below 1,
            // else 2 (large). A release before growth gives 0.4 and small, a 750 ms hold gives 0.4
            // to 0.8 and medium, a 1500 ms hold gives 0.8 to 1.2 and large.
            final int finalDisplayMode = finalTargetScale < 0.7f ? 0 : finalTargetScale < 1 ? 1 : 2;

            // Times map scale at 500 per unit; e.g. from 0.8 to 1.2 gives 400 to 600, and the
            // extra 5000 keeps the animator running past endTime.
            final int startTime = (int)(500 * startScale);
            final int endTime = (int)(500 * finalTargetScale);
            flyAnimator = getLinearAnimator(ValueAnimator.ofInt(startTime, endTime + 5000));

            flyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int time = (Integer)animation.getAnimatedValue();
                    if (time <= endTime && !isSending) {
                        float scale = time * 1.0f / 500;
                        animationView.setTranslationX(baseWidth * 0.5f * (1 - scale) * (1 - scale));
                        animationView.setTranslationY(baseHeight * 0.5f * (1 - scale) * (1 - scale));
                        animationView.setScaleX(scale);
                        animationView.setScaleY(scale);

                        setMoveTranslationY(-baseHeight * scale);

                        // Sends once scale is within 0.05 of the target or past it; e.g. target
                        // 1.2 sends from scale 1.15, value 575.
                        if (scale > finalTargetScale || finalTargetScale - scale < 0.05) {
                            selectEmotion(finalDisplayMode);
                        }
                    } else if (time > endTime && !isSending) {
                        selectEmotion(finalDisplayMode);
                    }

                    float degree = 0.f;
                    animationView.setRotation(degree);
                }
            });
            flyAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // onAnimationEnd also runs after a cancel, so a cancelled flight still sends
                    // unless isSending is already set.
                    if (!isSending) {
                        selectEmotion(finalDisplayMode);
                    }
                }
            });
            flyAnimator.setDuration(5500);
            flyAnimator.setTarget(animationView);
            flyAnimator.start();
        }
    }

    /**
     * Locks the control until endPress: further touches are refused, the press view is disabled
     * and the press time cleared.
     */
    private void selectEmotion(int finalDisplayMode) {
        isSending = true;
        sendTime = System.currentTimeMillis();
        pressView.setEnabled(false);
        pressDownTime = 0;

        EmotionDetailObject object = null;

        switch (finalDisplayMode) {
            case 0:
                object = createSmallEmotion();
                break;
            case 1:
                object = createMiddleEmotion();
                break;
            case 2:
                object = createBigEmotion();
                break;
        }

        if (listener != null) {
            listener.onDetail(object);
        } else {
            // With no listener the send ends at once; with one, the listener must call endPress,
            // cancelPress or destroy before the control works again.
            endPress();
        }
    }

    /**
     * Acts only while sending: resets the animation, re-enables the press view, picks a fresh
     * random preview, and switches off manager updates from the first send on.
     */
    public void endPress() {
        if (isSending) {
            resetPress();

            pressView.setEnabled(true);
            isSending = false;
            loadPreviewEmotion();

            if (!emotionLocked) {
                lockEmotionUpdate();
            }
        }
    }

    /**
     * Both animators are cancelled and dropped, so the next press builds fresh ones with its own
     * start scale and target.
     */
    private void resetPress() {
        setMoveTranslationY(0);
        animationView.setVisibility(View.GONE);
        if (pressAnimator != null) {
            pressAnimator.cancel();
        }
        pressAnimator = null;

        if (flyAnimator != null) {
            flyAnimator.cancel();
        }
        flyAnimator = null;
        pressDownTime = 0;
    }

    private void setMoveTranslationY(float y) {
        if (moveView != null) {
            moveView.setTranslationY(y);
        }
    }

    /**
     * Ends any send in progress and removes the manager listener registered in the constructor.
     */
    public void destroy() {
        endPress();
        imEmotionManager.removeListener(managerListener);
    }

    private void hideGuide() {
        if (guideView != null && guideView.getVisibility() == View.VISIBLE) {
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * The three builders differ only in emotionId (1 large, 2 medium, 3 small) and which media id
     * they use; each calls ensureEmotion first so emotionItem is not null.
     */
    private QuickPraiseEmotionDetail createBigEmotion() {
        ensureEmotion();
        QuickPraiseEmotionDetail bigmotionObject = new QuickPraiseEmotionDetail();
        bigmotionObject.emotionId = 1L;
        bigmotionObject.emotionMediaId = emotionItem.largeMediaId;
        bigmotionObject.packageId = -10L;
        bigmotionObject.type = getEmotionType(emotionItem.largeMediaId);
        bigmotionObject.praiseType = emotionItem.praiseType;
        bigmotionObject.urlPrefix = emotionItem.urlPrefix;
        bigmotionObject.praiseUuid = emotionItem.praiseUuid;
        bigmotionObject.name = emotionItem.title;
        bigmotionObject.thumbMediaId = emotionItem.shareMediaId;
        return bigmotionObject;
    }

    private QuickPraiseEmotionDetail createMiddleEmotion() {
        ensureEmotion();
        QuickPraiseEmotionDetail middleEmotionObject = new QuickPraiseEmotionDetail();
        middleEmotionObject.emotionId = 2L;
        middleEmotionObject.emotionMediaId = emotionItem.mediumMediaId;
        middleEmotionObject.packageId = -10L;
        middleEmotionObject.type = getEmotionType(emotionItem.mediumMediaId);
        middleEmotionObject.praiseType = emotionItem.praiseType;
        middleEmotionObject.urlPrefix = emotionItem.urlPrefix;
        middleEmotionObject.praiseUuid = emotionItem.praiseUuid;
        middleEmotionObject.name = emotionItem.title;
        middleEmotionObject.thumbMediaId = emotionItem.shareMediaId;
        return middleEmotionObject;
    }

    private QuickPraiseEmotionDetail createSmallEmotion() {
        ensureEmotion();
        QuickPraiseEmotionDetail smallEmotionObject = new QuickPraiseEmotionDetail();
        smallEmotionObject.emotionId = 3L;
        smallEmotionObject.emotionMediaId = emotionItem.smallMediaId;
        smallEmotionObject.packageId = -10L;
        smallEmotionObject.type = getEmotionType(emotionItem.smallMediaId);
        smallEmotionObject.praiseType = emotionItem.praiseType;
        smallEmotionObject.urlPrefix = emotionItem.urlPrefix;
        smallEmotionObject.praiseUuid = emotionItem.praiseUuid;
        smallEmotionObject.name = emotionItem.title;
        smallEmotionObject.thumbMediaId = emotionItem.shareMediaId;
        return smallEmotionObject;
    }

    private void ensureEmotion() {
        if (emotionItem == null || !emotionItem.isValid()) {
            emotionItem = createDefaultEmotion();
        }
    }

    /**
     * Returns 2 for GIF and 1 otherwise, including for empty ids. A media id uses its media type,
     * a plain string its lowercased suffix, and failing that the last path segment of the parsed
     * URI, so a path ending in a.gif followed by a query such as ?w=1 still counts as GIF.
     */
    public static int getEmotionType(String mediaId) {
        // 1: static image, 2: gif
        int type = 1;

        if (!TextUtils.isEmpty(mediaId)) {
            if (MediaIdManager.isMediaIdUri(mediaId)) {
                MediaId mediaIdObj = MediaIdUtils.toMediaIdObj(mediaId);
                if (mediaIdObj != null && mediaIdObj.getType() == MediaType.IMAGE_GIF) {
                    type = 2;
                }
            } else {
                String lowerCaseMediaId = mediaId.toLowerCase();
                if (lowerCaseMediaId.endsWith(".gif")) {
                    type = 2;
                } else {
                    Uri mediaUri = Uri.parse(lowerCaseMediaId);
                    if (mediaUri.getLastPathSegment() != null && mediaUri.getLastPathSegment().endsWith(".gif")) {
                        type = 2;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Returns isSending, which is true from a selection until endPress.
     */
    public boolean isPressing() {
        return isSending;
    }

    public boolean isTouching() {
        return touching;
    }

    public void setListener(EmotionCallbacks.EmotionListener quickPraiseListener) {
        this.listener = quickPraiseListener;
    }

    public void dismissGuide() {
        hideGuide();
    }

    /**
     * Returns null when the feature is off or praiseUuid is empty. The given prefix wins, then a
     * trimmed cloud setting, then a built-in URL chosen by the dev mode; the uuid is added as a
     * query parameter.
     */
    public static String buildPraiseUrl(String urlPrefix, String praiseUuid) {
        if (!isFeatureEnabled() || TextUtils.isEmpty(praiseUuid)) {
            return null;
        }

        String url = urlPrefix;
        if (TextUtils.isEmpty(urlPrefix)) {
            url = CloudSettingManager2.getInstance().getValue("dt_im", "quick_praise_default_url");
            if (url != null) {
                url = url.trim();
            }

            if (TextUtils.isEmpty(url)) {
                url = "https://h5.app.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                int devMode = ContactInterface.getInterfaceImpl().getDevMode();
                if (devMode == ContactInterface.DEV_PREPUB) {
                    url = "https://pre-h5.app.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                } else if (devMode == ContactInterface.DEV_DAILY) {
                    url = "http://h5.daily.example/praiseStory/index.html?dd_func_rt=true&dd_rt_type=1";
                }
            }
        }
        return UrlUtil.addParam(url.trim(), "uuid", praiseUuid);
    }

    /**
     * Both the feature switch and the contact config switch must be on.
     */
    public static boolean isFeatureEnabled() {
        return FeatureSwitchInterface.getInterfaceImpl().isFeatureOpen("f_im_op_pr_with_wv") &&
                ContactInterface.getInterfaceImpl().getConfigSwitch("dt_im_chat_praise_story_enable");
    }
}
