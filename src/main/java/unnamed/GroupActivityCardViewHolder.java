/*
 * Renders a group activity card with an optional icon and subtitle, up to two action buttons and a
 * close button. bindMessage caches the GroupActivityCardDo and its first two actions in fields,
 * and onClick acts on those cached values. An action tap reports its event name when one is
 * present, then navigates to the action's URL. Close deletes the card and marks the conversation
 * in its local extras. The image loader is fetched in bindViews, and bindMessage shows an icon
 * only when that loader is non-null.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardActionDo;
import com.alibaba.android.dingtalkim.models.idl.GroupActivityCardDo;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class GroupActivityCardViewHolder extends ChatItemViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView titleView2;
    private TextView subTitleView;
    private TextView actionOneView;
    private TextView actionTwoView;
    private View dividerView;

    protected ImageMagician imageMagician;

    /**
     * Cached at bind time so click handling acts on the card that was last bound.
     */
    private GroupActivityCardDo cardData;
    private GroupActivityCardActionDo actionOne;
    private GroupActivityCardActionDo actionTwo;

    @Override
    public void applyStyle(int conversationType) {

    }

    @Override
    public void applyTimeStamp(long conversationTag) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_group_activity_card;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        // Loaded here rather than at construction; bindMessage hides the icon while this is null.
        imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        iconView = (ImageView) contentView.findViewById(R.id.icon_card);
        titleView2 = (TextView) contentView.findViewById(R.id.txt_card_title);
        subTitleView = (TextView) contentView.findViewById(R.id.txt_card_subTitle);
        actionOneView = (TextView) contentView.findViewById(R.id.btn_card_action_01);
        actionOneView.setOnClickListener(this);
        dividerView = contentView.findViewById(R.id.div_action);
        actionTwoView = (TextView) contentView.findViewById(R.id.btn_card_action_02);
        actionTwoView.setOnClickListener(this);
        contentView.findViewById(R.id.btn_close_card).setOnClickListener(this);
    }

    @Override
    public void bindMessage(Activity activity, long currentUid, Message message, int position) {
        super.bindMessage(activity, currentUid, message, position);
        if (activity != null && message instanceof DingtalkMessage) {
            Object dingtalkMessage = ((DingtalkMessage) this.message).mThirdPartyDo;
            if (dingtalkMessage instanceof GroupActivityCardDo) {
                cardData = (GroupActivityCardDo) dingtalkMessage;
                // The icon needs both a media id and a loader; the id is converted to an HTTP URL
                // before loading.
                if (!TextUtils.isEmpty(cardData.iconMediaId) && imageMagician != null) {
                    imageMagician.setImageDrawable(iconView, MediaIdUtils.toHttpUrl(cardData.iconMediaId), null);
                    iconView.setVisibility(View.VISIBLE);
                }else{
                    iconView.setVisibility(View.GONE);
                }
                titleView2.setText(cardData.title);
                // Only null hides the subtitle; an empty string keeps the view visible with no
                // text.
                if (cardData.subTitle != null) {
                    subTitleView.setText(cardData.subTitle);
                    subTitleView.setVisibility(View.VISIBLE);
                } else {
                    subTitleView.setVisibility(View.GONE);
                }
                // Only the first two actions are read, so any further actions are never shown.
                actionOne = getActionAt(cardData.actions, 0);
                if (actionOne != null) {
                    actionOneView.setText(actionOne.title);
                    actionOneView.setVisibility(View.VISIBLE);
                } else {
                    actionOneView.setVisibility(View.GONE);
                }
                actionTwo = getActionAt(cardData.actions, 1);
                if (actionTwo != null) {
                    actionTwoView.setText(actionTwo.title);
                    // The divider is shown only together with the second button.
                    dividerView.setVisibility(View.VISIBLE);
                    actionTwoView.setVisibility(View.VISIBLE);
                } else {
                    dividerView.setVisibility(View.GONE);
                    actionTwoView.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_card_action_01) {
            // Tracking is skipped without an event name or a message, but navigation to the
            // action's URL, parsed with Uri.parse, still runs.
            if (actionOne != null) {
                if (actionOne.actionEventName != null && message != null) {
                    ChatTrackingUtils.trackConversationClick(message.conversation(),ChatTrackingUtils.extractButtonName(actionOne.actionEventName));
                }
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(actionOne.url), null);
            }
        } else if (view.getId() == R.id.btn_card_action_02) {
            if (actionTwo != null) {
                if (actionTwo.actionEventName != null && message != null) {
                    ChatTrackingUtils.trackConversationClick(message.conversation(),ChatTrackingUtils.extractButtonName(actionTwo.actionEventName));
                }
                NavigatorInterface.getInterfaceImpl().navigateFromUrlInternally(activity, Uri.parse(actionTwo.url), null);
            }
        } else if (view.getId() == R.id.btn_close_card) {
            // The card is deleted before the close event is tracked, and tracking needs a
            // non-empty closeEventName.
            closeCard();
            if(cardData != null && !TextUtils.isEmpty(cardData.closeEventName) && message != null){
                ChatTrackingUtils.trackConversationClick(message.conversation(),ChatTrackingUtils.extractButtonName(cardData.closeEventName));
            }
        }
    }

    private void closeCard() {
        deleteMessage();
        if (message != null && message.conversation() != null) {
            // Stores k_activity_card_clicked as "1" in the conversation's local extras, only when
            // a conversation exists.
            message.conversation().updateLocalExtras("k_activity_card_clicked", "1");
        }
    }


    /**
     * Returns the action at index, or null for a null list or an index not below its size. For
     * example, one action and index 1 gives null.
     */
    private GroupActivityCardActionDo getActionAt(List<GroupActivityCardActionDo> actions, int index) {
        if (actions != null) {
            int len = actions.size();
            if (index < len) {
                return actions.get(index);
            }
        }
        return null;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }
}
