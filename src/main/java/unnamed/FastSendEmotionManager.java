/*
 * Shows a horizontal strip of emotion suggestions that match what the user types, and sends the
 * one that is tapped. loadInstalledEmotions groups installed emotions by name.
 * searchRecommendations merges an exact-name match with entries from RecommendSearchHelper, caps
 * the result at MAX_COUNT and posts it to the main-thread handler. That handler's callback lays
 * out the strip, points the arrow at alignView and schedules an automatic hide. The same handler
 * also runs delayed refreshes and hides, so hide and sendSearchResults first drop pending messages
 * and only the latest request takes effect. After disable, searches, refreshes and hides all do
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.android.dingtalkbase.widgets.views.Emotion.EmotionGridView;
import com.alibaba.android.dingtalkbase.widgets.views.HorizontalListView;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.imtools.fastemotion.FastSendEmotionAdapter;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastSendEmotionManager {
    /**
     * Filled only by loadInstalledEmotions. Installed emotions that share a name are kept in one
     * list, in the order they were listed.
     */
    private HashMap<String, ArrayList<EmotionGridView.EmotionItem>> emotionsByName; // name => emotion list
    private RecommendSearchHelper recommendHelper;

    private ChatMessageSender messageSender;

    private Handler handler;
    /**
     * Runs on the main looper for every message and returns true, so each message is consumed. A
     * MSG_SHOW_EMOTIONS whose obj is not a List is dropped.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_REFRESH_LOCAL_DATA:
                    loadInstalledEmotions();
                    break;
                case MSG_SHOW_EMOTIONS:
                    if (msg.obj instanceof List) {
                        List<EmotionGridView.EmotionItem> list = (List<EmotionGridView.EmotionItem>) msg.obj;
                        showEmotions(list);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * 最大关键字长度
     */
    private int maxKeywordLength;


    private ChatMsgBaseActivity activity;
    private HorizontalListView emotionListView;
    private ViewGroup listContainer;
    private View alignView;
    private View arrowView;
    private FastSendEmotionAdapter emotionAdapter;
    private OnEmotionSentListener listener;
    private boolean disabled;

    /**
     * Throws a RuntimeException when activity, listener, listContainer, alignView or arrowView is
     * null. The list view is wired once here through setupViews, and the container starts hidden.
     */
    public FastSendEmotionManager(ChatMsgBaseActivity activity, HorizontalListView listView, ViewGroup listContainer,
                                  View alignView, View arrowView, OnEmotionSentListener listener) {
        if (activity == null || listener == null || listContainer == null || alignView == null || arrowView == null) {
            throw new RuntimeException("[FastSendEmotionManager] construct params chatMsgBaseActivity or listView or listViewContainer or alignView or arrowView cannot be null");
        }
        this.activity = activity;
        this.listener = listener;
        this.emotionListView = listView;
        this.listContainer = listContainer;
        this.alignView = alignView;
        this.arrowView = arrowView;

        // handler线程是界面线程
        this.handler = new Handler(Looper.getMainLooper(), messageCallback);
        this.emotionsByName = new HashMap<>();
        this.recommendHelper = new RecommendSearchHelper(activity);

        setupViews();
    }

    private void setupViews() {
        emotionAdapter = new FastSendEmotionAdapter(activity);
        emotionListView.setAdapter(emotionAdapter);
        // A tap sends the emotion only when the entry carries an EmotionDetailObject and a sender
        // has been set, and the listener is told only after a send. The strip is hidden on every
        // tap, whether or not anything was sent.
        emotionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmotionGridView.EmotionItem item = emotionAdapter.getEntry(position);
                if (item != null
                        && item.mediaInfo instanceof EmotionDetailObject
                        && messageSender != null) {
                    messageSender.sendEmotionDetail((EmotionDetailObject) item.mediaInfo);
                    if (listener != null) {
                        listener.onSent();
                    }
                }
                hide();
            }
        });
        // While the strip is visible, scrolling cancels the pending auto-hide so the strip cannot
        // vanish under the finger. Coming to rest schedules a new hide INTERVAL milliseconds
        // later.
        emotionListView.setOnScrollStateChangedListener(new HorizontalListView.OnScrollStateChangedListener() {
            @Override
            public void onScrollStateChanged(HorizontalListView.OnScrollStateChangedListener.ScrollState state) {
                if (listContainer.getVisibility() == View.VISIBLE) {
                    if (HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE == state) {
                        handler.sendEmptyMessageDelayed(MSG_HIDE, INTERVAL);
                    } else { // 拖动中或者fling（甩动）中
                        handler.removeMessages(MSG_HIDE);
                    }
                }
            }
        });
        // showEmotions is the only place that makes the container visible again.
        listContainer.setVisibility(View.GONE);
    }

    /**
     * Without a sender, taps only hide the strip.
     */
    public void setMessageSender(ChatMessageSender sender) {
        messageSender = sender;
    }

    /**
     * Ignored after disable. A negative delay is treated as zero, and zero reloads at once on the
     * calling thread. Any other delay posts MSG_REFRESH_LOCAL_DATA, so that reload runs on the
     * main thread.
     */
    public void scheduleRefresh(long delay) {
        if (!isDisabled()) {
            if (delay < 0) {
                delay = 0;
            }
            if (delay == 0) {
                loadInstalledEmotions();
            } else {
                handler.sendEmptyMessageDelayed(MSG_REFRESH_LOCAL_DATA, delay);
            }
        }
    }

    private void loadInstalledEmotions() {
        // Clears the map and the length first, so an empty or null source leaves no stale names
        // behind.
        emotionsByName.clear();
        maxKeywordLength = 0;

        List<EmotionGridView.EmotionItem> modelList = EmotionTabHelper.listAllEmotionGridItems();
        if (modelList == null || modelList.isEmpty()) {
            return;
        }
        for (EmotionGridView.EmotionItem emtionGridItemModel : modelList) {
            if (emtionGridItemModel != null && emtionGridItemModel.mediaInfo instanceof EmotionDetailObject) {
                EmotionDetailObject emotion = (EmotionDetailObject) emtionGridItemModel.mediaInfo;
                if (emtionGridItemModel != null
                        && !TextUtils.isEmpty(emotion.name)) {
                    ArrayList<EmotionGridView.EmotionItem> list = emotionsByName.get(emotion.name);
                    if (list == null) {
                        list = new ArrayList<>();
                        emotionsByName.put(emotion.name, list);
                    }
                    // maxKeywordLength ends as the longest name, which lets searchRecommendations
                    // skip the exact lookup for longer input. For example, names "ok" and "happy"
                    // give 5, so the 6-character input "hello!" is never matched exactly.
                    maxKeywordLength = Math.max(emotion.name.length(), maxKeywordLength);
                    list.add(emtionGridItemModel);
                }
            }
        }
    }

    /**
     * Hides only on an ACTION_DOWN that falls outside the list while the strip is visible. Moves
     * and ups outside it are ignored.
     */
    public void handleOutsideTouch(MotionEvent event) {
        if (listContainer.getVisibility() == View.VISIBLE && !isTouchInside(emotionListView, event)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hide();
            }
        }
    }

    public void searchRecommendations(String keyword) {
        if (isDisabled()) {
            return;
        }
        // Lets through only non-empty keywords of at most MAX_KEYWORD_LEN characters. Anything
        // else hides the strip and stops.
        validateLength:
        {
            if (!TextUtils.isEmpty(keyword) && keyword.length() <= MAX_KEYWORD_LEN) {
                break validateLength;
            } else {
                hide();
                return;
            }
        }
        // The recommended keys below are looked up once and reused by both the exact-match branch
        // and the fallback branch.
        List<EmotionGridView.EmotionItem> emotions = null;
        boolean match_perfect = false;

        // begin compute
        List<String> emotionKeys = recommendHelper.match(keyword);

        // The do-while(false) runs once and lets break leave the exact-match branch early.
        // match_perfect tells the code below whether that branch produced the result.
        do {
            if (keyword.length() <= maxKeywordLength) { // 输入框字符串短，才可能全匹配
                if (emotionsByName.get(keyword) != null) { // 全匹配
                    match_perfect = true;
                    ArrayList<EmotionGridView.EmotionItem> perfect_match_items = emotionsByName.get(keyword);
                    // Example: 16 items named exactly like the keyword give only the first 15, and
                    // no recommended entries are added.
                    if (perfect_match_items.size() >= MAX_COUNT) { // 全匹配就超过MAX了
                        emotions = new ArrayList<>(perfect_match_items.subList(0, MAX_COUNT));
                        break;
                    } else {                        // 继续补充
                        RecommendSearchPart part = RecommendSearchPart.create(emotionKeys, keyword);
                        if (part == null) {
                            emotions = perfect_match_items;
                        } else {
                            preloadImages(part);

                            if (part.cachedEmotions == null || part.cachedEmotions.isEmpty()) {
                                emotions = perfect_match_items;
                            } else if (part.cachedEmotions.size() + perfect_match_items.size() <= MAX_COUNT) { // 直接合并
                                emotions = new ArrayList<>(part.cachedEmotions.size() + perfect_match_items.size());
                                emotions.addAll(perfect_match_items);
                                emotions.addAll(part.cachedEmotions);
                            } else {
                                // Example with MAX_COUNT 15: 3 exact items plus 20 cached
                                // recommended ones exceed 15, so left is 12. The result is the 3
                                // exact items followed by the first 12 cached ones.
                                int left = MAX_COUNT - perfect_match_items.size();
                                if (left > 0 && left <= part.cachedEmotions.size()) {
                                    emotions = new ArrayList<>(MAX_COUNT);
                                    emotions.addAll(perfect_match_items);
                                    emotions.addAll(part.cachedEmotions.subList(0, left));
                                } else {
                                    emotions = perfect_match_items;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } while (false);

        // Without an exact-name match, the result comes only from the recommendation part. No
        // part, or no cached entries, hides the strip; more than MAX_COUNT entries are cut to the
        // first 15.
        if (!match_perfect) {
            RecommendSearchPart part = RecommendSearchPart.create(emotionKeys, keyword);
            if (part == null) {
                hide();
                return;
            }
            preloadImages(part);
            if (part.cachedEmotions == null || part.cachedEmotions.isEmpty()) {
                hide();
                return;
            }
            if (part.cachedEmotions.size() > MAX_COUNT) {
                emotions = new ArrayList<>(part.cachedEmotions.subList(0, MAX_COUNT));
            } else {
                emotions = part.cachedEmotions;
            }
        }
        // end compute

        if (emotions != null && !emotions.isEmpty()) {
            sendSearchResults(emotions);
        } else {
            hide();
        }
    }

    /**
     * Asks the image library to pre-download at most the first five uncachedEmotions entries that
     * have a non-empty imageUrl. It does not change what is shown.
     */
    private void preloadImages(RecommendSearchPart part) {
        if (part == null || part.uncachedEmotions == null || part.uncachedEmotions.isEmpty()) {
            return;
        }
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        for (int i = 0; i < 5 && i < part.uncachedEmotions.size(); ++i) {
            EmotionGridView.EmotionItem item = part.uncachedEmotions.get(i);
            if (item != null && !TextUtils.isEmpty(item.imageUrl)) {
                magician.preDownloadImage(item.imageUrl, false, null);
            }
        }
    }

    /**
     * Removes any queued show and hide, so an earlier result or auto-hide timer cannot override
     * this one. Then posts the list to be shown on the main thread.
     */
    private void sendSearchResults(List<EmotionGridView.EmotionItem> emotions) {
        // clean all pending tasks
        handler.removeMessages(MSG_SHOW_EMOTIONS);
        handler.removeMessages(MSG_HIDE);

        Message msg = handler.obtainMessage(MSG_SHOW_EMOTIONS, emotions);
        handler.sendMessage(msg);
    }

    /**
     * Sizes the list for at most two whole items. Three or more items get room for two and a half
     * items plus side paddings: an item width of 100 px gives (int)(2.5 * 100 + 0.5) = 250 px plus
     * paddings. One or two items get width times count, plus the first-item padding and side
     * paddings.
     */
    private void showEmotions(List<EmotionGridView.EmotionItem> models) {
        if (models == null || models.isEmpty()) {
            return;
        }

        emotionAdapter.setData(models);

        int count = models.size();
        if (models.size() > 2) {
            count = 2;
        }
        int listPadding = activity.getResources().getDimensionPixelOffset(AppResources11.DimenRes.im_fast_send_padding_left);
        int listPaddingRight = activity.getResources().getDimensionPixelOffset(AppResources11.DimenRes.im_fast_send_padding_right);

        int totalWidth;
        if (models.size() >= 3) {
            totalWidth = (int) ((count + 0.5) * activity.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_fast_send_emotion_width) + 0.5) + listPadding + listPaddingRight;
        } else {
            totalWidth = activity.getResources().getDimensionPixelSize(AppResources11.DimenRes.chat_fast_send_emotion_width) * count
                    + activity.getResources().getDimensionPixelOffset(AppResources11.DimenRes.chat_fast_send_emotion_first_padding) + listPadding + listPaddingRight;
        }

        ViewGroup.LayoutParams lp = emotionListView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(totalWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp.width = totalWidth;
        }
        emotionListView.setLayoutParams(lp);

        // Centers the arrow under alignView by setting its left margin to the screen x of
        // alignView's middle minus half the arrow width. For example, alignView at x 300 with
        // width 80 and a 20 px arrow gives 300 + 40 - 10 = 330.
        int[] locs = new int[2];
        alignView.getLocationOnScreen(locs);
        int x = locs[0] + alignView.getMeasuredWidth() / 2;
        int arrowWidth;
        // Before the arrow has been laid out its width is 0, so the measured width is used
        // instead. If even that is 0, the arrow is measured once with unspecified specs.
        if (arrowView.getWidth() <= 0) {
            if (arrowView.getMeasuredWidth() <= 0) { // measure once
                arrowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }
            arrowWidth = arrowView.getMeasuredWidth(); // use measured value
        } else {
            arrowWidth = arrowView.getWidth(); // use actual value
        }
        x -= arrowWidth / 2;
        // A non-positive position leaves the previous margin unchanged. Only MarginLayoutParams
        // can carry the margin.
        if (x > 0) {
            ViewGroup.LayoutParams params = arrowView.getLayoutParams();
            if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).leftMargin = x;
                arrowView.setLayoutParams(params);
            }
        }
        emotionListView.scrollTo(0); // 滚动到begin
        listContainer.setVisibility(View.VISIBLE);
        // The strip hides itself INTERVAL milliseconds after being shown, unless scrolling cancels
        // the hide.
        handler.sendEmptyMessageDelayed(MSG_HIDE, INTERVAL);
    }

    /**
     * Does nothing after disable. Otherwise it cancels queued shows and hides, so a posted result
     * cannot reappear after hiding.
     */
    public void hide() {
        if (isDisabled()) {
            return;
        }
        handler.removeMessages(MSG_SHOW_EMOTIONS);
        handler.removeMessages(MSG_HIDE);

        if (listContainer.getVisibility() == View.VISIBLE) {
            listContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Calls hide before setting disabled, because hide returns early once disabled. Then it drops
     * a pending refresh and stops listening for recommendation config changes; calling it again
     * does nothing.
     */
    public void disable() {
        if (isDisabled()) {
            return;
        }
        hide();
        disabled = true;
        handler.removeMessages(MSG_REFRESH_LOCAL_DATA);
        recommendHelper.unregisterConfigListener();
    }

    private boolean isDisabled() {
        return disabled;
    }

    /**
     * True only when the event's x and y lie strictly inside the rectangle formed by the view's
     * on-screen position and its measured width and height. A null view or event gives false.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        if (view != null && event != null) {
            float x = event.getX();
            float y = event.getY();
            int[] l = new int[2];
            view.getLocationOnScreen(l);
            return x > l[0] && x < l[0] + view.getMeasuredWidth()
                    && y > l[1] && y < l[1] + view.getMeasuredHeight();
        }
        return false;
    }

    public interface OnEmotionSentListener {
        void onSent();
    }

    /**
     * Cap on how many emotions one search shows.
     */
    private static final int MAX_COUNT = 15;

    /**
     * Delay in milliseconds before the strip hides itself.
     */
    private static final int INTERVAL = 5000;

    /**
     * Message ids handled by messageCallback.
     */
    private static final int MSG_REFRESH_LOCAL_DATA = 0x1;

    private static final int MSG_SHOW_EMOTIONS = 0x2;

    private static final int MSG_HIDE = 0x3;

    /**
     * 关键字最大的长度
     */
    private static final int MAX_KEYWORD_LEN = 20;

}
