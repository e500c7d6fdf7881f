/*
 * Renders custom-display messages whose fields live in the message's string extension map instead
 * of its content. bindViews finds the title, preview, description and action views, plus an
 * optional update prompt in the root view. bindContent converts the extension into an object and
 * shows or hides each view depending on whether its field is empty. It also loads a preview from a
 * media id, preferring the auth id, and shows an update prompt that is built once and cached. One
 * click listener serves both the prompt and the action button, and it reads the object stored by
 * the latest bind.
 */
package unnamed;

import unnamed.R.ViewIds;
import unnamed.R.StringIds;
import unnamed.R.LayoutIds;
import unnamed.R.ColorIds;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkim.models.UnknownMsgV2Object;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.selrovel.protocol.media.MediaIdManager;

import java.util.Map;

/**
 * <p><em>自定义展示</em>类型消息ViewHolder</p>
 * */
public class UnknownMsgV2ViewHolder extends ChatMessageItem {
    private static final String TAG = "UnknownMsgV2ViewHolder";
    /** 是否是送出消息view holder */
    private final boolean isTo;

    private TextView titleView;
    private ImageView previewImage;
    private TextView contentText;
    private TextView actionView;
    /** 前往更新IM客户端提示 */
    @Nullable
    private TextView updateView;

    /**
     * Set by each bind that reaches the conversion; a null message or extension leaves it holding
     * the previous bind's value, which the click listener reads at click time.
     */
    @Nullable
    private UnknownMsgV2Object unknownObject;

    /**
     * Built on the first bind that shows the update prompt and reused afterwards, so its strings
     * and color come from that first bind's activity.
     */
    private SpannableStringBuilder cachedTipText;

    private final ChatImageLoader.ImageLoadOptions imageOptions;
    private final ImageMagician imageMagician;

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id because the same listener is attached to both the update
            // prompt and the action button.
            int viewId = v.getId();
            if (viewId == ViewIds.tv_unknown_update_view) {
                ImNavigator.navToAppDownload(activity);
                // Each tap on the update prompt adds one count event under the im category.
                ArtifactLocator.getStatistics().commitCountEvent("im", "event_unknown_message_v2_click", 1.0);

            } else if (viewId == ViewIds.chatting_btn) {
                Bundle bundle = new Bundle();
                // The URL is read from the latest bound object at click time; if the object or its
                // URL is missing, the click is only logged.
                if (unknownObject != null && !TextUtils.isEmpty(unknownObject.bizCustomActionUrl)) {
                    bundle.putString("url", unknownObject.bizCustomActionUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);

                } else {
                    ImLogger.logWithTag(TAG, "unknown object is null, or url is null.");
                }

            }
        }
    };


    public UnknownMsgV2ViewHolder(boolean isTo) {
        super(isTo);
        this.isTo = isTo;

        // The plain image options are created once per holder and reused for every plain preview
        // load; auth preview loads get their own options.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");

        imageOptions = createImageOptions();
    }

    /**
     * Used both for the shared plain options in the constructor and for fresh per-load auth
     * options, so both start with the same settings; the maximum height is 186 dp converted to
     * pixels.
     */
    private static ChatImageLoader.ImageLoadOptions createImageOptions() {
        ChatImageLoader.ImageLoadOptions options = ChatImageLoader.ImageLoadOptions.create();
        options.setOrientation(1);
        options.setFixImage(true);
        options.setBackground(false);
        options.setDecodeOption(0);
        options.setNeedTfs(true);
        options.setMaxHeight(ToastUtils5.dpToPx(DingtalkBase.getInstance().getApplication(), 186.0F));
        return options;
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        titleView = (TextView) itemView.findViewById(ViewIds.chatting_title);
        contentText = (TextView) itemView.findViewById(ViewIds.chatting_content);
        previewImage = (ImageView) itemView.findViewById(ViewIds.chatting_image);
        actionView = (TextView) itemView.findViewById(ViewIds.chatting_btn);

        // Looked up on the root view rather than itemView, and it may be null when the layout
        // lacks it; every use is guarded.
        updateView = (TextView) rootView.findViewById(ViewIds.tv_unknown_update_view);
    }

    @Override
    protected void bindContent(Activity activity, Message message, int nid) {
        // Any failure to get data, whether the message, the extension or the converted object,
        // hides all content views, including the update prompt.
        if (message == null) {
            ImLogger.logWithTag(TAG, "display unknown v2 msg, msg null");

            hideAllViews();

        } else {
            Map<String, String> extension = message.extension();
            if (extension == null) {
                ImLogger.logWithTag(TAG, "display unknown v2 msg, extension null");

                hideAllViews();

            } else {
                // Converts the string map into the object; a null result is treated the same as
                // missing data.
                unknownObject = DoUtils.StringMap2Do(extension, UnknownMsgV2Object.class);

                if (unknownObject == null) {
                    hideAllViews();

                } else {
                    // 标题
                    if (TextUtils.isEmpty(unknownObject.bizCustomTitle)) {
                        titleView.setVisibility(View.GONE);

                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(unknownObject.bizCustomTitle);
                    }

                    // 封面图
                    if (TextUtils.isEmpty(unknownObject.bizCustomPreviewAuthMediaId)) {
                        // With no auth id, the plain id is loaded with the shared options; with
                        // neither id, the preview is hidden.
                        if (TextUtils.isEmpty(unknownObject.bizCustomPreviewMediaId)) {
                            previewImage.setVisibility(View.GONE);

                        } else {
                            loadPreviewImage(activity, unknownObject.bizCustomPreviewMediaId, message, false);
                        }

                    } else {
                        // A non-empty auth media id takes priority over the plain one and is
                        // loaded with per-request auth options.
                        loadPreviewImage(activity, unknownObject.bizCustomPreviewAuthMediaId, message, true);
                    }

                    // 文本内容
                    if (TextUtils.isEmpty(unknownObject.bizCustomDescription)) {
                        contentText.setVisibility(View.GONE);

                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(unknownObject.bizCustomDescription);
                    }

                    // 按钮
                    if (TextUtils.isEmpty(unknownObject.bizCustomActionContent)
                            || TextUtils.isEmpty(unknownObject.bizCustomActionUrl)) {
                        // The button needs both a label and a URL; it is hidden when either is
                        // empty.
                        actionView.setVisibility(View.GONE);

                    } else {
                        actionView.setVisibility(View.VISIBLE);
                        actionView.setText(unknownObject.bizCustomActionContent);
                        actionView.setOnClickListener(clickListener);

                    }
                    if (updateView != null) {
                        boolean isshowUpdateView = true;

                        // For content type 2900 the prompt is suppressed when the interactive card
                        // feature is off or the message is blacklisted; every other case shows it.
                        // Suppressed means INVISIBLE, so the prompt keeps its space, unlike the
                        // GONE used when data is missing.
                        if (message.messageContent() != null
                                && message.messageContent().type() == 2900
                                && (!ImGrayFeatures.isInteractiveCardEnabled() || ImGrayFeatures.isInteractiveCardInBlackList(message))) {
                            isshowUpdateView = false;
                        }

                        updateView.setVisibility(isshowUpdateView ? View.VISIBLE : View.INVISIBLE);

                        // Built as prefix, then comma, then the upgrade text colored blue across
                        // its full length; the inclusive-exclusive flag extends the color to text
                        // inserted at the span's start but not at its end.
                        if (cachedTipText == null) {
                            String prefix = activity.getString(StringIds.dt_view_total_message);
                            String comma = activity.getString(StringIds.dt_common_comma);
                            String suffix = activity.getString(StringIds.dt_upgrade_dingtalk_app);
                            SpannableString suffixSpan = new SpannableString(suffix);
                            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(activity, ColorIds.ui_common_blue1_color));
                            suffixSpan.setSpan(span, 0, suffixSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append(prefix);
                            ssb.append(comma);
                            ssb.append(suffixSpan);

                            cachedTipText = ssb;
                        }
                        updateView.setText(cachedTipText);
                        updateView.setOnClickListener(clickListener);
                    }
                }

            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // The direction flag picks both the bubble layout and the matching content stub.
        return isTo ? LayoutIds.chatting_item_to : LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return isTo ? LayoutIds.chatting_item_to_unknown_v2 : LayoutIds.chatting_item_from_unknown_v2;
    }

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(
                getSenderName(),
                getStringRes(StringIds.dt_accessibility_conversation_send),
                getTextOf(contentText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getTextOf(titleView), getTextOf(contentText));
    }

    // ------- private start -------

    private void loadPreviewImage(Activity activity, String previewMediaIdOrUrl, Message message, boolean authMedia) {
        // A dead activity or null message stops the load and leaves the preview's visibility as it
        // was.
        if (!ToastUtils5.isActivityAlive(activity) || message == null) {
            return;
        }

        // Only strings the media id manager accepts are loaded; anything else is logged and hides
        // the preview.
        if (!MediaIdManager.isMediaIdString(previewMediaIdOrUrl)) {
            ImLogger.logWithTag(TAG, TextHelper.concat("illegal media id: ", previewMediaIdOrUrl));

            previewImage.setVisibility(View.GONE);

            return;
        }
        try {
            String realUrl = MediaIdUtils.toHttpUrl(previewMediaIdOrUrl);
            // The local id is preferred as the load key; when it is empty, the numeric message id
            // is used as a string.
            String loadId = !TextUtils.isEmpty(message.localId()) ? message.localId() : String.valueOf(message.messageId());

            ChatImageLoader.ImageLoadOptions options = imageOptions;
            // Auth loads get fresh options, so the auth parameters, built from the message JSON
            // and the object's auth code, never reach the shared plain options.
            if (authMedia && unknownObject != null) {
                options = createImageOptions();
                String messageStr = ImMessageHelper.instance.messageToJson(message);

                Map<String, String> authParams = ImMessageHelper.instance.buildAuthParams("IM", messageStr, unknownObject.bizCustomAuthCode, null);
                MessageUtils.mergeRequestParams(options, authParams);
            }

            // The parent view is cast to a list view for the loader, and the preview is made
            // visible right after the display call.
            ChatImageLoader.displayImageDefault(activity, previewImage, loadId, realUrl, imageMagician, (AbsListView) parentView, options);

            previewImage.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // Any exception while converting the id or building the request logs the message and
            // hides the preview.
            ImLogger.logWithTag(TAG, TextHelper.concat("media trans url error: ", e.getMessage()));
            previewImage.setVisibility(View.GONE);
        }

    }

    /**
     * Every view is set to GONE so hidden items take no space; updateView is checked because it
     * can be absent.
     */
    private void hideAllViews() {
        titleView.setVisibility(View.GONE);
        previewImage.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        actionView.setVisibility(View.GONE);
        if (updateView != null) {
            updateView.setVisibility(View.GONE);
        }
    }

}
