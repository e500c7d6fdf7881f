/*
 * Binds the translation area of a chat bubble: the original-text view passed in, plus a
 * translated-text view, two divider lines, a status label and an optional rating link found under
 * the root view. bind first has TranslateService2 choose which text and translation to show for an
 * outgoing or incoming message and renders them, then sets the status label from translate_status
 * and, for self-sent messages, from translate_rpc_status. Each status is read from the message's
 * local extras first and from its extension when missing there. The touch listener and the rating
 * flag are held per instance and applied on each bind.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * One instance per bubble view. The activity is kept for resolving conversation settings and
 * launching the rating page.
 */
public class TranslationView {
    private Activity activity;

    private TextView translateTextView;
    private View divideLineView;
    private View translateDivideLineView;
    private TextView rateTranslateView;
    private TextView translateStatusView;
    private TextView originContextView;

    /**
     * Computed once from translateTextView, with 24.0F as the value passed to getEmotionSize.
     */
    private float translateEmotionSize;
    /**
     * Read once at construction, so a change to the feature flag only reaches views created
     * afterwards.
     */
    private boolean rateTranslateEnabled;

    private View.OnTouchListener touchListener;

    public TranslationView(final Activity activity, View rootView, TextView originContextTV) {
        this.activity = activity;
        originContextView = originContextTV;

        // applyOriginAndTranslation dereferences the translate and divide-line views without a
        // null check, while the status views are allowed to be missing.
        translateTextView = (TextView) rootView.findViewById(R.id.chatting_content_translate_tv);
        divideLineView = rootView.findViewById(R.id.chatting_divide_line_v);
        translateDivideLineView = rootView.findViewById(R.id.chatting_translate_divide_line_v);
        rateTranslateView = (TextView) rootView.findViewById(R.id.tv_rate_this_tranlate);
        translateStatusView = (TextView) rootView.findViewById(R.id.chatting_translate_status_tv);

        translateEmotionSize = MessageSpanUtils.getEmotionSize(translateTextView, 24.0F);
        rateTranslateEnabled = ImGrayFeatures.isTranslateScoreEnabled();
    }

    /**
     * Text is bound before status, and both read the message's current local extras.
     */
    public void bind(final Message message, String translateOriginContent, final boolean isTo, float originContextEmotionSizeDp, boolean emotionCenter, int spans) {
        bindTranslateText(message, translateOriginContent, isTo, originContextEmotionSizeDp, emotionCenter, spans);
        updateTranslateStatus(message, isTo);
    }

    private void bindTranslateText(final Message message, String translateOriginContent, final boolean isTo, float originContextEmotionSizeDp, boolean emotionCenter, int spans) {
        Map<Long, String> atUidMap = message.atOpenIds();
        // @ uid tokens are replaced before TranslateService2 decides which text goes where.
        String displayContentString = TextHelper.replaceAtUids(translateOriginContent, atUidMap);
        TranslateModel translateModel;
        if (isTo) {
            translateModel = TranslateService2.resolveOutgoingText(activity, message, displayContentString);
        } else {
            translateModel = TranslateService2.resolveIncomingText(activity, message, displayContentString);
        }
        applyOriginAndTranslation(activity, message, translateModel.text, translateModel.translation, isTo, originContextEmotionSizeDp, emotionCenter, spans);
    }

    private void applyOriginAndTranslation(Activity activity, final Message message, String text, String translation, boolean isTo, float originContextEmotionSizeDp, boolean emotionCenter, int spans) {
        if (message != null) {
            // originContextView的显示逻辑控制
            if (ImGrayFeatures.isAiTranslateRefreshOriginTextEnabled(activity)) {
                if (!TextUtils.isEmpty(translation) && originContextView != null && !TextUtils.isEmpty(text)) {
                    originContextView.setTag(text);
                    MessageSpanUtils.renderMessageText(activity, message, originContextView, text, originContextEmotionSizeDp, emotionCenter, spans);
                }
            } else {
                if (((isTo && AutoTranslateUtil.isTranslateEnabledForChat(ConversationUtils.getChatConversation(this.activity))) || (!isTo && AutoTranslateUtil.isReceiveOpen(ConversationUtils.getChatConversation(this.activity)))) // 全局存在翻译行为
                        &&
                        originContextView != null && !TextUtils.isEmpty(text)) {
                    originContextView.setTag(text);
                    MessageSpanUtils.renderMessageText(activity, message, originContextView, text, originContextEmotionSizeDp, emotionCenter, spans);
                }
            }

            // An empty translation hides both the translation view and its divider, which resets a
            // recycled bubble.
            if (!TextUtils.isEmpty(translation)) {
                // 翻译结果的显示控制
                translateTextView.setVisibility(View.VISIBLE);
                divideLineView.setVisibility(View.VISIBLE);
                translateTextView.setTag(translation);
                MessageSpanUtils.renderMessageText(activity, message, translateTextView, translation, translateEmotionSize, emotionCenter, spans);
                translateTextView.setMovementMethod(SpanLinkMovementMethod.getInstance());
                // A long press opens text selection, with a darker highlight on the user's own
                // messages.
                translateTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int highlightColor;
                        if (ChatUtil.isSelfMessage(message)) {
                            highlightColor = AppContext2.getColor(R.color.text_select_bg_dark);
                        } else {
                            highlightColor = AppContext2.getColor(R.color.ui_common_blue3_color);
                        }
                        return TextSelectionController.getInstance().showSelection(translateTextView, message, highlightColor);
                    }
                });
                // The listener is only attached when a translation is shown, so it must be set
                // before bind.
                if (touchListener != null) {
                    translateTextView.setOnTouchListener(touchListener);
                }
            } else {
                divideLineView.setVisibility(View.GONE);
                translateTextView.setVisibility(View.GONE);
            }
        }
    }

    protected void updateTranslateStatus(final Message entity, final boolean isTo) {
        // Without the status label or its divider there is nothing to update, and the rating link
        // is left as it was.
        if (translateStatusView == null || translateDivideLineView == null) {
            return;
        }
        // Everything starts hidden so that a recycled view does not keep a label from a previous
        // message.
        translateStatusView.setVisibility(View.GONE);
        translateDivideLineView.setVisibility(View.GONE);
        if (rateTranslateView != null) {
            rateTranslateView.setVisibility(View.GONE);
        }
        if (entity != null) {
            boolean statusVisible = false;
            String statusContent;
            boolean rateEntranceVisible = false;
            Map<String, String> localExtras = entity.localExtras();
            String status = null;
            // Local extras take priority. The message extension is only consulted when no local
            // status exists.
            if (localExtras != null && !localExtras.isEmpty()) {
                status = localExtras.get("translate_status");
            }
            if (TextUtils.isEmpty(status)) {
                status = entity.extension("translate_status");
            }
            // Status "1" shows the attribution label and allows the rating link only if a
            // translation exists. Status "3" shows the in-progress label.
            if ("1".equals(status)) {
                if (AutoTranslateUtil.hasTranslation(entity)) {
                    statusContent = DingtalkBase.getInstance().getApplication().getString(R.string.dt_msg_translate_power_by_ali);
                    statusVisible = true;
                    rateEntranceVisible = true;
                    translateStatusView.setText(statusContent);
                }
            } else if ("3".equals(status)) {
                statusContent = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                statusVisible = true;
                translateStatusView.setText(statusContent);
            }

            // For self-sent messages, a recognised RPC status overrides the decision above. An
            // unrecognised or missing one leaves it unchanged.
            if (MessageUtils.isSelfSent(entity)) {
                String rpcStatus = null;
                if (localExtras != null && !localExtras.isEmpty()) {
                    rpcStatus = localExtras.get("translate_rpc_status");
                }
                if (TextUtils.isEmpty(rpcStatus)) {
                    rpcStatus = entity.extension("translate_rpc_status");
                }
                if ("translate_rpc_status_success".equals(rpcStatus)) {
                    if (AutoTranslateUtil.hasTranslation(entity)) {
                        statusContent = DingtalkBase.getInstance().getApplication().getString(R.string.dt_msg_translate_power_by_ali);
                        statusVisible = true;
                        rateEntranceVisible = true;
                        translateStatusView.setText(statusContent);
                    } else {
                        statusVisible = false;
                        rateEntranceVisible = false;
                    }
                } else if ("translate_rpc_status_doing".equals(rpcStatus)) {
                    statusContent = DingtalkBase.getInstance().getApplication().getString(R.string.chat_menu_translate_doing);
                    statusVisible = true;
                    rateEntranceVisible = false;
                    translateStatusView.setText(statusContent);
                } else if ("translate_rpc_status_failed".equals(rpcStatus)) {
                    statusContent = DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_auto_translate_fetch_failed);
                    statusVisible = true;
                    rateEntranceVisible = false;
                    translateStatusView.setText(statusContent);
                }
            }

            // The label may still hold text from an earlier call. Visibility alone decides whether
            // that text is shown.
            setStatusVisible(statusVisible);

            // 翻译评分入口
            updateRateEntrance(activity, entity, rateEntranceVisible, isTo);

            // The divider is shown exactly when the status label ended up visible.
            if (translateDivideLineView != null) {
                if (translateStatusView.getVisibility() == View.VISIBLE) {
                    translateDivideLineView.setVisibility(View.VISIBLE);
                } else {
                    translateDivideLineView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setStatusVisible(boolean statusVisible) {
        if (translateStatusView != null) {
            if (statusVisible) {
                translateStatusView.setVisibility(View.VISIBLE);
            } else {
                translateStatusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新翻译评分入口
     *
     * @param isRateEntrance 是否需要显示翻译评分入口
     */
    protected void updateRateEntrance(final Activity activity, final Message entity, boolean isRateEntrance, final boolean isTo) {
        // With no activity or message the rating link keeps whatever visibility
        // updateTranslateStatus gave it.
        if (activity == null || entity == null) {
            return;
        }
        final String rateTranslate = AutoTranslateUtil.getTranslationScoreTitle();

        // The link appears only when the feature flag is on, the score title is non-empty and the
        // caller allowed it.
        boolean showRateTranslatEnter = rateTranslateEnabled && !TextUtils.isEmpty(rateTranslate) && isRateEntrance;
        if (rateTranslateView != null) {
            if (showRateTranslatEnter) {
                rateTranslateView.setVisibility(View.VISIBLE);
                // The title is prefixed with a bullet and a space.
                rateTranslateView.setText("\u2219 " + rateTranslate);
                rateTranslateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the score URL from the message and its direction at click time.
                        ContactInterface.getInterfaceImpl().navToUserGuideTask(activity, AutoTranslateUtil.buildTranslationScoreUrl(entity, isTo));
                    }
                });
            } else {
                rateTranslateView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Not applied to a translation that is already rendered. It takes effect on the next bind that
     * shows a translation.
     */
    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
    }
}
