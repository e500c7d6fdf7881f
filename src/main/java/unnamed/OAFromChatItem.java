/*
 * Binds a received OA card. The base class binds first; then, for a DingtalkMessage whose
 * third-party object is an OADo, the card's sections are filled from that object in a single pass,
 * ending with the comment bar and bottom padding. Messages without an OADo keep only what the base
 * bind did. The layout is the incoming-side row with the third-party content stub.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

/**
 * Received OA card. It has no status row, so initContentView and bindCardContent are left empty.
 */
public class OAFromChatItem extends OaCardHolder {
    @Override
    protected void initContentView(View rootView) {

    }

    @Override
    protected void bindCardContent(Activity context, Message entity, int position) {

    }

    /**
     * isTo is passed through unchanged, so the caller picks the side.
     */
    public OAFromChatItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindContent(Activity activity, Message entity, int position) {
        // The base bind runs first; the OA fields below are set on top of it.
        super.bindContent(activity, entity, position);
        if (null != entity && null != entity.messageContent() && entity instanceof DingtalkMessage) {
            DingtalkMessage mMessage = (DingtalkMessage) entity;
            Object thirdPartyDo = mMessage.mThirdPartyDo;
            if (thirdPartyDo instanceof OADo) {
                // The title call that follows also reads the message's "confidential" extension as
                // an int.
                OADo oaDo = (OADo) thirdPartyDo;
                //更新标题、副标题
                setTitleAndPrefix(oaDo.bodyTitle, oaDo.headerTitle, ((OADo) thirdPartyDo).headerBackground, NumberParser.parseInt(entity.extension("confidential"), 0));
                //设置主体内容
                setMedalMedia(oaDo.bodyContent); //正文

                //背景色
                setContentBackground(activity, ColorUtils4.parseColor(oaDo.contentBackground));

                //表单
                setFormData(oaDo.formList);

                //设置附件数
                setAttachmentCount(oaDo.fileCount);

                // The button binding after this checks whether the current user sent the message
                // and passes both action lists, so bindActions can choose between them.
                setAuthorDate(oaDo.author, oaDo.dateTs);

                //设置底部按钮
                bindActions(
                        entity.senderId() == DingtalkBase.getInstance().getDDContext().getCurrentUid(),
                        entity.messageId(),
                        activity,
                        entity.localExtras(),
                        oaDo.oaReceiverActionDos, oaDo.oaSenderActionDos);

                setImage(activity, entity, oaDo.mediaId);

                // Called even when thanksAction is null, whereas the sent-side item skips the call
                // in that case.
                setHorizontalActions(oaDo.thanksAction);

                //富文本
                if (null != oaDo.oARichText) {
                    updateNameAndMedia(oaDo.oARichText.richText, oaDo.oARichText.richAppendText);
                }
                // The read count comes from the message's "reaction_read_count" reaction.
                setReadCount(ChatUtil.getReactionCount(entity, "reaction_read_count"));

                // Binds the comment bar; the bottom padding stands in for it when it is hidden.
                // Padding is set on every bind, so a recycled view does not keep the previous
                // state.
                boolean shouldShowPadding = bindComment(entity);
                if (shouldShowPadding) {
                    setPaddingVisibility(View.VISIBLE);
                } else {
                    setPaddingVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        // Incoming-side row; the content stub below is the third-party card layout.
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_third_party;
    }
}
