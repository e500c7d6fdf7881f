/*
 * A full-width popup that lists quick-reply phrases for the current user and reports either the
 * picked phrase or an edit request to a QuickReplyListener. loadCache runs on a worker thread: it
 * reads a JSON cache keyed by the environment's host and, if asked, requests fresh data over a
 * tunnel service. Both paths end in showMessages, which parses the phrases and posts the new list
 * and a resized height to the main thread. show dims the host Activity's window and dismissing
 * restores full opacity; the Activity is held weakly, and release clears it along with any pending
 * posts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpcoverlwp.TunnelIService;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.wukong.Callback;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 快捷回复面板
 */
public class QuickReplyPanel extends PopupWindow {
    // 数据加载使用
    private Handler handler;
    // 列表相关
    private QuickReplyMessageAdapter adapter;
    // 当前Activity
    private WeakReference<Activity> activityRef;
    // 用户相关信息
    private RetailUserInfo userInfoModel;
    // 点击回调
    private QuickReplyListener listener;
    // 默认面板高度
    private int panelHeight;
    // 空白容器
    private View emptyLayout;

    /**
     * All views are built right away, so the Activity must be alive; no data is loaded until
     * loadCache is called.
     */
    public QuickReplyPanel(@NonNull Activity activity, @NonNull RetailUserInfo retailUserInfoModel) {
        super(activity);
        initViews(activity, retailUserInfoModel);
    }

    private void initViews(@NonNull Activity activity, @NonNull RetailUserInfo retailUserInfoModel) {
        this.userInfoModel = retailUserInfoModel;
        // A weak reference lets the Activity be collected while this popup object lives on; each
        // later use re-checks it with isActivityValid.
        activityRef = new WeakReference<>(activity);
        // Bound to the main looper so that list and height updates posted from the loader thread
        // or the network callbacks run on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        View rootView = View.inflate(activity, AppResources.LayoutIds.im_quick_reply_message_panel_view, null);
        RecyclerView mReplyListView = (RecyclerView) rootView.findViewById(AppResources.ViewIds.quick_reply_message_list);
        TextView mEditTextView = (TextView) rootView.findViewById(AppResources.ViewIds.quick_reply_edit_text_view);
        TextView mCancelTextView = (TextView) rootView.findViewById(AppResources.ViewIds.quick_reply_cancel_text_view);
        emptyLayout = rootView.findViewById(AppResources.ViewIds.quick_reply_empty_layout);
        ImageView mEmptyIcon = (ImageView) rootView.findViewById(AppResources.ViewIds.quick_reply_empty_icon);
        String icon = activity.getResources().getString(AppResources.StringIds.icon_quickreply_fill);
        IconFontDrawable iconFontDrawable = new IconFontDrawable(icon, activity.getResources().getColor(AppResources.ColorIds.chat_app_model_color_pressed));
        mEmptyIcon.setImageDrawable(iconFontDrawable);

        // Base height of 107dp, used as the starting height and as the fixed part of every height
        // computed in updateLayout.
        panelHeight = ToastUtils5.dp2px(activity.getApplicationContext(), 107);

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(panelHeight);
        this.setContentView(rootView);
        this.setAnimationStyle(AppResources.StyleIds.QuickReplyPanelStyle);
        mReplyListView.setOverScrollMode(View.OVER_SCROLL_NEVER); // close over scroll effect
        mReplyListView.addItemDecoration(new ItemSpacingDecoration()); // add divider decoration

        // Focus, outside touch and a background drawable are set together so that touches outside
        // the popup can dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReplyListView.setLayoutManager(layoutManager);

        // data
        adapter = new QuickReplyMessageAdapter();
        mReplyListView.setAdapter(adapter);

        // 相关交互处理
        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mEditTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = null;
                // The page opened depends on the developer mode; if the chosen URL is empty or no
                // mode matches, the click does nothing and the listener is not told.
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    url = "";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    url = "http://pre.quickreply.example/daogouQuickPhrases?dd_func_wk=true#/phraseList";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_ONLINE) {
                    url = "https://quickreply.example/daogouQuickPhrases?dd_func_wk=true#/phraseList";
                }

                if (!TextUtils.isEmpty(url)) {
                    Bundle params = new Bundle();
                    params.putString("url", url);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView((Context) activityRef.get(), params);

                    if (listener != null) {
                        listener.onEditClick();
                    }
                }
            }
        });

        adapter.setClickListener(new QuickReplyMessageAdapter.MessageClickListener() {
            @Override
            public void onClick(QuickPhrase messageObject) {
                // Null phrases are ignored. Otherwise the listener is notified first, and the
                // popup then closes, which runs the dismiss listener below.
                if (messageObject != null) {
                    if (listener != null) {
                        listener.onMessageClick(messageObject);
                    }
                    dismiss();
                }
            }
        });
        // Restores the window alpha that show lowered to 0.6, but only while the Activity is still
        // valid.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (ToastUtils5.isActivityValid(activity)) {
                        setWindowAlpha(activity, 1f);
                    }
                }
            }
        });
    }

    public void setListener(@NonNull QuickReplyListener listener) {
        this.listener = listener;
    }

    @UiThread
    public void show() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (ToastUtils5.isActivityValid(activity)) {
                // Dims the host window, then anchors the popup below the decor view; without a
                // live Activity nothing is shown.
                setWindowAlpha(activity, 0.6f);
                View view = activity.getWindow().getDecorView();
                showAsDropDown(view);
            }
        }
    }

    /**
     * Requests the user's phrase list over the tunnel service when one is registered and a valid
     * Activity exists. It runs on the loader thread, so any parsed result reaches the views only
     * through showMessages, which posts to the main handler.
     */
    private void fetchRemoteData() {
        if (userInfoModel != null) {
            // 构造请求
            QuickReplyMessageRequest request = new QuickReplyMessageRequest();
            request.api = "mtop.taobao.retail.get.quickPhrase";
            request.version = "1.0";
            request.dingEmployeeId = userInfoModel.orgName;
            request.corpId = userInfoModel.orgLogo;

            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (ToastUtils5.isActivityValid(activity)) {
                    // The callback is passed through newCallback together with the Activity. On
                    // success the raw string reply is parsed; on an exception the error code is
                    // only logged.
                    Callback callback = ArtifactLocator.getEventButler().newCallback(new Callback() {
                        @Override
                        public void onSuccess(Object value) {
                            String stringValue = (String) value;
                            parseResponse(stringValue);
                        }

                        @Override
                        public void onException(String code, String message) {
                            TraceLogger2.logError("im", null, TextHelper.concat("QuickMessageReplyView", "requestException:", code));
                        }

                        @Override
                        public void onProgress(Object value, int progress) {
                            handleProgress((String) value, progress);
                        }

                        // Expects the phrases in a nested data object, as in
                        // {"data":{"data":[...]}}. An empty reply is ignored, and any parse error
                        // is logged and leaves the list unchanged.
                        public void parseResponse(String s) {
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    JSONObject responseObject = new JSONObject(s);
                                    JSONObject resultObject = responseObject.optJSONObject("data");
                                    if (resultObject != null) {
                                        JSONArray cacheArray = resultObject.optJSONArray("data");
                                        if (cacheArray != null) {
                                            showMessages(cacheArray);
                                        }
                                    }
                                } catch (Throwable e) {
                                    TraceLogger2.logError("im", null, TextHelper.concat("QuickMessageReplyView", "parseDataError"));
                                }
                            }
                        }

                        public void handleProgress(String s, int progress) {
                        }
                    }, Callback.class, activity);

                    // Adapts the callback for the tunnel call, passing the response string through
                    // unchanged.
                    BaseRpcCallback<String, String> requestHandler = new BaseRpcCallback<String, String>(callback) {
                        @Override
                        public String convertDo(String originData) {
                            return identity(originData);
                        }

                        public String identity(String s) {
                            return s;
                        }
                    };
                    TunnelIService tunnelService = ServiceLocator3.getService(TunnelIService.class);
                    if (tunnelService != null) {
                        tunnelService.mtop(request.toString(), requestHandler);
                    }
                }
            }
        }
    }

    // autoUpdate 是否自动更新数据
    public void loadCache(final boolean autoUpdate) {
        // The cache read and the optional remote request run on a named worker thread; only the
        // posted results touch views.
        ToastUtils5.createThread("QuickReplyLoadCache").start(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = null;
                    URL absUrl;
                    // Only the daily, prepub and online modes build a URL; any other mode returns
                    // without loading anything.
                    if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                        url = "";
                        absUrl = new URL(url);
                    } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                        url = "http://pre.quickreply.example/daogouQuickPhrases?dd_func_wk=true#/phraseList";
                        absUrl = new URL(url);
                    } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_ONLINE) {
                        url = "https://quickreply.example/daogouQuickPhrases?dd_func_wk=true#/phraseList";
                        absUrl = new URL(url);
                    } else {
                        return;
                    }
                    String host = absUrl.getHost();
                    // The cache key is the page host followed by a fixed suffix, so each
                    // environment keeps its own cached list.
                    String cacheKey = TextHelper.concat(host, "QuickPhraseListData");
                    // load data from cache
                    loadFromLocal(cacheKey);
                    // The cached list is shown first, and with autoUpdate the remote reply later
                    // replaces it through the same showMessages path.
                    if (autoUpdate) {
                        // get new data from remote
                        fetchRemoteData();
                    }
                } catch (Throwable throwable) {
                    // Errors here are only logged, so the panel keeps its current height and
                    // contents.
                    TraceLogger2.logError("im", null, TextHelper.concat("QuickMessageReplyView", "loadCacheError"));
                }
            }
        });
    }

    /**
     * Builds QuickPhrase objects on the calling thread and skips entries that are not JSON
     * objects. It then posts the height update and the adapter refresh to the main thread, in that
     * order.
     */
    private void showMessages(@NonNull JSONArray messageArray) {
        int count = messageArray.length();
        final List<QuickPhrase> quickPhraseList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JSONObject jsonObject = messageArray.optJSONObject(i);
            if (jsonObject != null) {
                QuickPhrase quickPhrase = new QuickPhrase(jsonObject);
                quickPhraseList.add(quickPhrase);
            }
        }
        if (handler != null) {
            // The posted runnable captures the finished list; release removes such posts if they
            // are still pending.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (quickPhraseList != null && adapter != null) {
                        // update layout
                        int size = quickPhraseList.size();
                        updateLayout(size);
                        adapter.setMessages(quickPhraseList);
                    }
                }
            });
        }
    }

    private void updateLayout(int size) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (ToastUtils5.isActivityValid(activity)) {
                // Worked example: with 4 phrases the height is 107dp + 4 x 50dp = 307dp in pixels,
                // capped at half the screen height. An empty list instead shows the empty layout
                // at 107dp + 210dp, with no cap.
                int maxHeight = ToastUtils5.getScreenHeight(activity.getApplicationContext()) / 2; // 最大高度为屏幕高度一半
                int height;
                if (size > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    // 高度为：默认高度 + 每条消息 50
                    int popHeight = panelHeight + ToastUtils5.dp2px(activity.getApplicationContext(), 50) * size;
                    if (popHeight > maxHeight) {
                        height = maxHeight;
                    } else {
                        height = popHeight;
                    }
                } else {
                    height = panelHeight + ToastUtils5.dp2px(activity.getApplicationContext(), 210);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The new height is stored and also applied to the popup that is already showing,
                // anchored to the decor view again.
                this.setHeight(height);
                View view = activity.getWindow().getDecorView();
                update(view, WindowManager.LayoutParams.MATCH_PARENT, height);
            }
        }
    }

    /**
     * Changes the alpha of the whole Activity window: 1f is fully opaque, and 0.6f is used while
     * the panel is shown.
     */
    private void setWindowAlpha(@NonNull Activity activity, @FloatRange(from = 0f, to = 1f) float alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }

    private void loadFromLocal(String cacheKey) {
        try {
            // A missing cache entry still posts the empty-state layout. A cached entry holds the
            // phrases in a top-level data array, unlike the nested data object of the remote
            // reply.
            String cacheString = ContactInterface.getInterfaceImpl().getJsonContentByKey(cacheKey);
            if (cacheString != null) {
                JSONObject responseObject = new JSONObject(cacheString);
                JSONArray messageArray = responseObject.optJSONArray("data");
                if (messageArray != null) {
                    showMessages(messageArray);
                }
            } else if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLayout(0);
                    }
                });
            }
        } catch (Throwable throwable) {
            TraceLogger2.logError("im", null, TextHelper.concat("QuickMessageReplyView", "parseLocalDataError"));
        }
    }

    /**
     * Drops the Activity reference and any pending main-thread posts; after this, later work finds
     * no Activity in the reference.
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Receives either the chosen phrase, before the panel dismisses itself, or a notice that the
     * edit page was opened.
     */
    public interface QuickReplyListener {
        void onMessageClick(QuickPhrase quickPhrase);
        void onEditClick();
    }

    static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Leaves a 0.5dp gap under every row, the last one included.
            outRect.bottom = ToastUtils5.dp2px(view.getContext(), 0.5f);
        }
    }
}
