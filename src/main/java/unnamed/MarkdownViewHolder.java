/*
 * Shows a robot markdown message in a chat detail row and makes a confirmed tap open the message's
 * single link. bindContent wires the views and gestures once, then bindMarkdown picks a parse
 * context, creates one MarkdownRenderer per holder and renders the current model into the layout.
 * The gesture listener reads the single_url entry of the message extension on each tap, so the
 * link always follows whichever model is bound at tap time.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.views.InterceptableLinearLayout;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class MarkdownViewHolder extends ChatDetailItem {
    private boolean initialized;
    private InterceptableLinearLayout markdownLayout;
    private MarkdownRenderer markdownView;
    private GestureDetectorCompat gestureDetector;

    private final MessageParseContext bizProvider;
    private CompletionSource fallbackProvider;


    MarkdownViewHolder(Activity context, MessageParseContext bizProvider) {
        super(context);
        this.bizProvider = bizProvider;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.im_chatting_item_detail_markdown_text;
    }

    @Override
    protected void bindContent(View parent, boolean isFromSearch) {
        if(model == null) {
            return;
        }

        // Listeners are attached only on the first bind. Later binds of a recycled holder only
        // re-render.
        if (!initialized) {
            initViews();
            initialized = true;
        }
        if (contentView == null) {
            return;
        }

        bindMarkdown();
    }

    private void initViews() {
        if (contentView == null) {
            return;
        }
        markdownLayout = (InterceptableLinearLayout)contentView.findViewById(R.id.ll_markdown_parent);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(activity, gestureListener);
        }
        // The detector's result is the touch result. Because onDown returns true, the layout keeps
        // receiving the later events of the same gesture.
        markdownLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, final MotionEvent event) {
                if (gestureDetector != null) {
                    return gestureDetector.onTouchEvent(event);
                }
                return false;
            }
        });

        markdownLayout.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View paramAnonymousView) {
                return false;
            }
        });
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onDown(MotionEvent paramMotionEvent) {
            return true;
        }

        // Double taps are consumed and nothing else happens.
        public boolean onDoubleTap(MotionEvent paramMotionEvent) {
            return true;
        }

        // A long press is forwarded to the layout as a long click, and the layout's own long-click
        // listener returns false.
        public void onLongPress(MotionEvent paramMotionEvent) {
            if (markdownLayout != null) {
                markdownLayout.performLongClick();
            }
        }

        // The link is read at tap time. With no link the method returns false, so the tap is not
        // consumed.
        public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
            String url = getSingleUrl();
            if (!TextUtils.isEmpty(url)) {
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(url), null);
                return true;
            }
            return false;
        }
    };

    private void bindMarkdown() {
        MessageParseContext mdBizProvider = bizProvider;
        // When no provider was given, fallbackProvider is used only if it also implements
        // MessageParseContext; otherwise nothing is rendered.
        if (mdBizProvider == null) {
            if(!(fallbackProvider instanceof MessageParseContext)) {
                return;
            }
            mdBizProvider = (MessageParseContext) fallbackProvider;
        }
        // Rendering needs a cacher and at least one message: the provider's own message or,
        // failing that, the model's.
        if(mdBizProvider.getCacher() == null
                || (mdBizProvider.getMessage() == null && (model == null || model.message == null))) {
            return;
        }

        Message origMessage = mdBizProvider.getMessage();
        if(origMessage == null) {
            origMessage = model.message;
        }
        if (origMessage == null) {
            TraceLogger2.logError("im", null, "origMessage = null");
            return;
        }

        if (model == null || model.message == null) {
            return;
        }
        MessageContent messageContent = model.message.messageContent();
        if(!(messageContent instanceof MessageContent.RobotMarkdownContent)) {
            return;
        }
        final MessageContent.RobotMarkdownContent robotMarkdownContent = (MessageContent.RobotMarkdownContent)messageContent;

        // The renderer is built once per holder from the first provider's executor, caches and
        // parser. It is then reused when the holder shows another message.
        if (markdownView == null) {
            markdownView = new MarkdownRenderer(markdownLayout,
                    mdBizProvider.getThreadExecutor(),
                    mdBizProvider.getCacher().getOriginalCacher(),
                    mdBizProvider.getMessageCache(),
                    mdBizProvider.getParser());
        }
        String markdownText = MdUtils.getMarkdownText(model.message);
        // The model message supplies the id, text, at ids and style. origMessage, which may be the
        // provider's message rather than the model's, is passed alongside them.
        markdownView.render(model.message.messageId(),
                origMessage, markdownText, false,
                model.message.atOpenIds(), robotMarkdownContent.authMediaParamMap(), MdViewFactory.resolveStyle(model.message));
        // Interception is switched on only when a single link exists. It is set again on every
        // bind because the holder is reused across messages.
        if(TextUtils.isEmpty(getSingleUrl())) {
            markdownLayout.setIntercepting(false);
        } else {
            markdownLayout.setIntercepting(true);
        }
    }

    /**
     * Returns the extension's single_url value. It returns null when there is no model message,
     * the content is not robot markdown, or the content has no extension.
     */
    private String getSingleUrl(){
        String url = null;
        if(model != null && model.message !=null){
            Message message = model.message;
            if(message.messageContent() != null
                    && (message.messageContent() instanceof MessageContent.RobotMarkdownContent)){
                MessageContent.RobotMarkdownContent robotMarkdownContent  = (MessageContent.RobotMarkdownContent)message.messageContent();
                if(robotMarkdownContent.extension() != null){
                    url = robotMarkdownContent.extension().get("single_url");
                }
            }
        }
        return url;
    }
}
