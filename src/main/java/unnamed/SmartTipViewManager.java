/*
 * Shows a floating preview of a link entered in the chat input and sends it as a link message when
 * tapped. onTextChanged hides any current tip, then extracts a URL at once for a paste or after a
 * 1000 ms debounce via the handler. loadPreview shows a loading panel and resolves the URL from a
 * cache or the share service, then swaps to a content or error panel. A shared background view
 * animates its size to whichever panel shows. Single animator and pendingCallback fields are
 * replaced at each step, so only the latest request and animation touch the views.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.shimmer.ShimmerFrameLayout;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.dingtalk.sharebase.ShareReverseInterface;
import com.alibaba.dingtalk.sharebase.idl.ShareModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入链接后，弹出查询链接状态和链接预览
 */
public class SmartTipViewManager {

    private ChatMessageSender messageSender;
    private ChatMsgBaseActivity activity;
    private SmartTipListener tipListener;
    /**
     * When false, onTextChanged ignores input. setEnabled(false) also hides the tip.
     */
    private boolean enabled;

    /**
     * Initially the view passed in, possibly a ViewStub. showRootView swaps it for the inflated
     * root found by id.
     */
    private View mainView;
    private View loadingPanel;
    private View errorPanel;
    private View contentPanel;
    private View bgView;
    private ShimmerFrameLayout shimmerView;
    private TextView linkTitleView;
    private TextView linkDescView;
    private ImageView linkImageView;
    /**
     * The one running animation. Each show method cancels it first, and cancelAnimator removes its
     * listeners, so a replaced animation's end callback never runs.
     */
    private ValueAnimator animator;

    /**
     * The current share request. Detaching it turns a late response into a no-op, so results for
     * text the user has since changed are dropped.
     */
    private SafeCallback<ShareModel> pendingCallback;
    /**
     * Only successful parses are stored, keyed by URL. Errors are fetched again on the next
     * request.
     */
    private Map<String, ShareModel> urlCache = new HashMap<String, ShareModel>();

    private static final int HANDLER_MSG_PARSE_TEXT = 1;
    private static final int HANDLER_MSG_FADEOUT_MAINVIEW = 2;
    /**
     * Both delayed actions go through this handler by their what codes, so cancelPendingRequests
     * can drop them by code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_PARSE_TEXT:
                    // The delayed parse uses the text captured when it was posted, not the current
                    // input.
                    if (msg.obj != null && msg.obj instanceof String) {
                        fetchPreviewFromText((String) msg.obj);
                    }
                    break;
                case HANDLER_MSG_FADEOUT_MAINVIEW:
                    fadeOutMainView();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private ImageMagician imageMagician;

    public interface SmartTipListener {
        void onTipClicked();
    }

    public SmartTipViewManager(ChatMsgBaseActivity activity, View mainView, ChatMessageSender messageSender, SmartTipListener tipListener) {
        this.activity = activity;
        this.mainView = mainView;
        this.messageSender = messageSender;
        this.tipListener = tipListener;
        this.imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        enabled = true;
    }

    public void setMessageSender(ChatMessageSender messageSender) {
        this.messageSender = messageSender;
    }

    /**
     * Only an actual change does anything, and disabling hides the tip at once.
     */
    public void setEnabled(boolean enable) {
        if (enable != this.enabled) {
            this.enabled = enable;
            if (!this.enabled) {
                hideTip();
            }
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!enabled) {
            return;
        }

        try {
            hideTip();
            // A change at index 0 inserting more than one character is treated as a paste and
            // fetched at once: pasting a 20-character URL into an empty box gives start 0, count
            // 20. Typing one character, or inserting mid-text, waits 1000 ms. Each change first
            // removes the earlier delayed message through hideTip, so only the last pause triggers
            // a fetch.
            if (start == 0 && count > 1) {
                // 全选粘贴: 立即发起请求
                fetchPreviewFromText(s.toString());
            } else {
                // 输入状态，延迟发起请求
                Message msg = handler.obtainMessage(HANDLER_MSG_PARSE_TEXT, s.toString());
                handler.sendMessageDelayed(msg, 1000);
            }
        } catch (Exception e) {
            // Exceptions are logged rather than thrown back into the text-change caller.
            TraceLogger2.logError("im", "InputSmartTipViewManager", TextHelper.stackTraceToString(e));
        }
    }

    /**
     * 销毁智能提示
     */
    public void dismiss() {
        hideTip();
    }

    /**
     * 解析链接中断flag
     */
    public void cancelPending() {
        // Unlike dismiss, leaves the tip on screen. It only drops queued parses, a scheduled
        // fade-out and the in-flight callback.
        cancelPendingRequests();
    }

    private void hideTip() {
        cancelPendingRequests();
        fadeOutMainView();
    }

    private void cancelPendingRequests() {
        handler.removeMessages(HANDLER_MSG_PARSE_TEXT);
        // Also drops a scheduled fade-out, so an older error's timer cannot hide a newer preview.
        handler.removeMessages(HANDLER_MSG_FADEOUT_MAINVIEW);
        if (pendingCallback != null) {
            pendingCallback.detach();
            pendingCallback = null;
        }
    }

    /**
     * 隐藏提示窗口
     */
    private void fadeOutMainView() {
        // Only a visible root fades. Duration scales with current alpha: at 0.5 it runs 100 ms
        // instead of the full 200 ms.
        if (mainView != null && mainView.getVisibility() == View.VISIBLE) {
            cancelAnimator();
            animator = ObjectAnimator.ofFloat(mainView, "alpha", 0f);
            animator.setDuration((long) (200 * mainView.getAlpha()));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Once the activity is finishing, the view is not set GONE and the shimmer is
                    // not stopped.
                    if (activity != null && !activity.isFinishing()) {
                        mainView.setVisibility(View.GONE);
                        if (shimmerView != null) {
                            shimmerView.stopShimmerAnimation();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    private void fetchPreviewFromText(String contentStr) {
        // Only a URL that TextHelper.extractUrl finds is previewed; text without one leaves the
        // tip hidden.
        String s = TextHelper.extractUrl(contentStr);
        if (!TextUtils.isEmpty(s)) {
            loadPreview(s);
        }
    }

    private void loadPreview(final String url) {
        // Detaches the previous request so that only this one can update the panels.
        if (pendingCallback != null) {
            pendingCallback.detach();
            pendingCallback = null;
        }
        // 文本解析链接
        pendingCallback = new SafeCallback<ShareModel>(new DataListener2<ShareModel>() {
            @Override
            public void onDataReceived(ShareModel data) {
                if (data != null) {
                    urlCache.put(url, data);
                    showContentPanel(data);
                } else {
                    onException(null, null);
                }
            }

            @Override
            public void onProgress(Object object, int progress) {

            }

            @Override
            public void onException(String code, String message) {
                showErrorPanel();
                handler.sendEmptyMessageDelayed(HANDLER_MSG_FADEOUT_MAINVIEW, 3000);
            }
        });
        // Loading shows before the lookup, so on a cache hit it is replaced by the content panel
        // within this call.
        showLoadingPanel();
        if (urlCache.containsKey(url)) {
            pendingCallback.onDataReceived(urlCache.get(url));
        } else {
            ShareReverseInterface.getInterfaceImpl().parseUrlFilter(url, pendingCallback);
        }
    }

    private void showLoadingPanel() {
        if (activity != null) {
            cancelAnimator();
            showRootView();

            // Panels and their children are looked up on first use and reused afterwards.
            // showRootView runs first, so an inflated stub already holds them.
            if (loadingPanel == null) {
                loadingPanel = activity.findViewById(AppResources.ViewIds.input_smart_tip_loading_panel);
                shimmerView = (ShimmerFrameLayout) loadingPanel.findViewById(AppResources.ViewIds.shimmer_view_container);
            }
            loadingPanel.setVisibility(View.VISIBLE);
            shimmerView.startShimmerAnimation();

            // bg
            if (bgView == null) {
                bgView = activity.findViewById(AppResources.ViewIds.input_smart_tip_bg);
            }
            // The background takes the loading panel's declared layout size. The content and error
            // panels later animate it from there to their measured size.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
            lp.width = loadingPanel.getLayoutParams().width;
            lp.height = loadingPanel.getLayoutParams().height;
            bgView.setLayoutParams(lp);
            bgView.setVisibility(View.VISIBLE);

            // Loading panel and background fade in together over 200 ms.
            loadingPanel.setAlpha(0f);
            bgView.setAlpha(0f);
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    loadingPanel.setAlpha((Float) animation.getAnimatedValue());
                    bgView.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            animator.start();

            if (errorPanel != null) {
                errorPanel.setVisibility(View.GONE);
            }
            if (contentPanel != null) {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    private void showContentPanel(final ShareModel data) {
        if (activity == null || data == null) {
            return;
        }
        cancelAnimator();
        showRootView();

        if (contentPanel == null) {
            contentPanel = activity.findViewById(AppResources.ViewIds.input_smart_tip_content_panel);
            linkTitleView = (TextView) contentPanel.findViewById(AppResources.ViewIds.input_smart_tip_content_link_title);
            linkDescView = (TextView) contentPanel.findViewById(AppResources.ViewIds.input_smart_tip_content_link_desc);
            linkImageView = (ImageView) contentPanel.findViewById(AppResources.ViewIds.input_smart_tip_content_link_img);
        }
        // Empty text is set explicitly so a reused panel never keeps the previous link's title or
        // description.
        if (!TextUtils.isEmpty(data.title)) {
            linkTitleView.setText(data.title);
        } else {
            linkTitleView.setText("");
        }
        if (!TextUtils.isEmpty(data.content)) {
            linkDescView.setText(data.content);
        } else {
            linkDescView.setText("");
        }

        // The default drawable goes first, so an earlier link's image is cleared even when this
        // one has no mediaId.
        linkImageView.setImageResource(AppResources.DrawableIds.link_default_bg);
        if (!TextUtils.isEmpty(data.mediaId)) {
            String ret = MediaIdUtils.toHttpUrl(data.mediaId);
            imageMagician.setImageDrawable(linkImageView, ret, null, 26, true, false, null);
        }

        contentPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtifactLocator.getStatistics().ctrlClicked("chat_imagetext_send_click");
                // The send runs on a chat sender thread at IMMEDIATE priority. The fade-out and
                // listener call below proceed straight away, without waiting for it.
                if (activity != null && messageSender != null) {
                    com.alibaba.doraemon.threadpool.Thread queueThread = getQueueThread();
                    queueThread.setPriority(Priority.IMMEDIATE);
                    queueThread.start(new Runnable() {
                        @Override
                        public void run() {
                            String ret = MediaIdUtils.toHttpUrl(data.mediaId);
                            messageSender.sendLinkMessage(data.url, data.title, data.content, ret, false);
                        }
                    });
                }
                fadeOutMainView();
                if (tipListener != null) {
                    tipListener.onTipClicked();
                }
            }
        });
        contentPanel.setVisibility(View.VISIBLE);
        // The panel stays transparent while the background resizes. The end listener then fades it
        // in, giving two back-to-back 200 ms steps.
        contentPanel.setAlpha(0f);

        if (bgView == null) {
            bgView = activity.findViewById(AppResources.ViewIds.input_smart_tip_bg);
        }
        bgView.setVisibility(View.VISIBLE);
        bgView.setAlpha(1f);
        // Each frame interpolates linearly from the background's current layout size to the
        // panel's measured size: from 100 toward 300 at fraction 0.5 gives 200. Negative results,
        // possible when a size is MATCH_PARENT (-1) or WRAP_CONTENT (-2), are clamped to 0.
        final float startWidth = bgView.getLayoutParams().width;
        final float startHeight = bgView.getLayoutParams().height;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                lp.width = (int) (startWidth + (contentPanel.getWidth() - startWidth) * (Float) animation.getAnimatedValue());
                if (lp.width < 0) {
                    lp.width = 0;
                }
                lp.height = (int) (startHeight + (contentPanel.getHeight() - startHeight) * (Float) animation.getAnimatedValue());
                if (lp.height < 0) {
                    lp.height = 0;
                }
                bgView.setLayoutParams(lp);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stored in the field so that a later cancelAnimator also stops the fade-in.
                animator = ObjectAnimator.ofFloat(contentPanel, "alpha", 1);
                animator.setDuration(200);
                animator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();

        if (loadingPanel != null) {
            loadingPanel.setVisibility(View.GONE);
        }
        if (shimmerView != null) {
            shimmerView.stopShimmerAnimation();
        }
        if (errorPanel != null) {
            errorPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showContentPanel's two-stage animation for the error panel. The caller schedules the
     * fade-out 3000 ms later.
     */
    private void showErrorPanel() {
        if (activity != null) {
            cancelAnimator();
            showRootView();

            if (errorPanel == null) {
                errorPanel = activity.findViewById(AppResources.ViewIds.input_smart_tip_error_panel);
            }
            errorPanel.setVisibility(View.VISIBLE);
            errorPanel.setAlpha(0f);

            if (bgView == null) {
                bgView = activity.findViewById(AppResources.ViewIds.input_smart_tip_bg);
            }
            bgView.setVisibility(View.VISIBLE);
            bgView.setAlpha(1f);
            final float startWidth = bgView.getLayoutParams().width;
            final float startHeight = bgView.getLayoutParams().height;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bgView.getLayoutParams();
                    lp.width = (int) (startWidth + (errorPanel.getWidth() - startWidth) * (Float) animation.getAnimatedValue());
                    if (lp.width < 0) {
                        lp.width = 0;
                    }
                    lp.height = (int) (startHeight + (errorPanel.getHeight() - startHeight) * (Float) animation.getAnimatedValue());
                    if (lp.height < 0) {
                        lp.height = 0;
                    }
                    bgView.setLayoutParams(lp);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animator = ObjectAnimator.ofFloat(errorPanel, "alpha", 1);
                    animator.setDuration(200);
                    animator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();

            if (loadingPanel != null) {
                loadingPanel.setVisibility(View.GONE);
            }
            if (shimmerView != null) {
                shimmerView.stopShimmerAnimation();
            }
            if (contentPanel != null) {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    private void showRootView() {
        if (mainView != null) {
            mainView.setVisibility(View.VISIBLE);
            // Setting a ViewStub visible inflates it, so the field is repointed to the inflated
            // root by id and later calls act on the real view.
            if (mainView instanceof ViewStub) {
                mainView = activity.findViewById(AppResources.ViewIds.input_smart_tip_root);
            }
            mainView.setAlpha(1f);
        }
    }

    /**
     * Forwards each callback to the delegate until detach; after that, every callback is dropped.
     * The underlying request itself keeps running.
     */
    static class SafeCallback<T> implements DataListener2<T> {
        private DataListener2<T> delegate;

        public SafeCallback(DataListener2<T> inner) {
            this.delegate = inner;
        }

        public void detach() {
            delegate = null;
        }

        @Override
        public void onDataReceived(T data) {
            if (delegate != null) {
                delegate.onDataReceived(data);
            }
        }

        @Override
        public void onProgress(Object object, int progress) {
            if (delegate != null) {
                delegate.onProgress(object, progress);
            }
        }

        @Override
        public void onException(String code, String message) {
            if (delegate != null) {
                delegate.onException(code, message);
            }
        }
    }

    /**
     * Fetched anew for each tap on the content panel.
     */
    private com.alibaba.doraemon.threadpool.Thread getQueueThread() {
        return ChatUtil.createChatMsgSenderThread();
    }
}
