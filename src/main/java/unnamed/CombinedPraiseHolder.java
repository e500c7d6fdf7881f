/*
 * Renders a row that sums up folded praise messages. bindViews looks up the praise view, count tip
 * and expand/fold action once per inflated layout and wires profile navigation. bindMessage reads
 * the FilteredCombinedMessageModel carried on the message, shows its count, and offers expand or
 * fold when the praise view allows it. Praises that become visible, after a bind or after each
 * toggle, are marked read. Timestamps and conversation styling are ignored, and the row cannot be
 * selected.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.android.dingtalkim.models.CombinedMessageModel;
import com.alibaba.android.dingtalkim.views.CombinedPraiseView;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class CombinedPraiseHolder extends ChatItemViewHolder {
    private CombinedPraiseView praiseView;
    private TextView praiseNumTip;
    private TextView praiseActionView;

    @Override
    public void applyTimeStamp(long baseTimeStamp) {
        // ignore timestamps
    }

    @Override
    public void applyStyle(int conversationType) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_combine_praise;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    protected void bindViews(final Activity activity, View contentView) {
        praiseView = (CombinedPraiseView)contentView.findViewById(R.id.combine_praise_view);
        praiseView.setParent((AbsListView) parentView);
        praiseNumTip = (TextView)contentView.findViewById(R.id.tv_praise_num_tip);
        praiseActionView = (TextView)contentView.findViewById(R.id.tv_praise_view_action);
        // A tap on a praiser opens that user's profile. With a conversation, a feature flag picks
        // the route; the other route also passes the conversation title and whether adding friends
        // is forbidden. With no conversation, the plain profile opens. Taps with a null user or
        // message do nothing.
        praiseView.setListener(new CombinedPraiseView.PraiseClickListener() {
            @Override
            public void onPraiseClick(Message message, UserProfileObject user) {
                if (user != null && message != null) {
                    if (message.conversation() != null) {
                        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
                            ImNavigator.navToUserProfileFromConversation2(activity, message.conversation(), user);
                        } else {
                            ContactInterface.getInterfaceImpl().navToUserProfileFromConversation(activity, user, message.conversation().title(), ConversationUtils.isAddFriendForbidden(message.conversation()));
                        }
                    } else {
                        ContactInterface.getInterfaceImpl().navToUserProfile(activity, user);
                    }
                }
            }
        });
        praiseView.setActivity(activity);

        // bind praises icon
        Context appContext = DingtalkBase.getInstance().getApplication();
        // The like icon is a white icon-font glyph, 13 dp square, placed left of the count with 3
        // dp padding.
        int iconSize = ToastUtils5.dp2px(appContext, 13);
        IconFontDrawable likeDrawable = new IconFontDrawable(getStringRes(R.string.icon_likegood), getColorRes(R.color.pure_white));
        likeDrawable.setIconHeight(iconSize);
        likeDrawable.setIconWidth(iconSize);
        praiseNumTip.setCompoundDrawablesWithIntrinsicBounds(likeDrawable, null, null, null);
        praiseNumTip.setCompoundDrawablePadding(ToastUtils5.dp2px(appContext, 3));
    }

    @Override
    public void bindMessage(final Activity activity, long currentUid, Message message, int pos) {
        super.bindMessage(activity, currentUid, message, pos);
        final FilteredCombinedMessageModel model = getPraiseModel(message);
        // With no model or no praises the method returns after the base bind, leaving the praise
        // views as a recycled holder last set them.
        if (model == null || model.getMessages() == null || model.getMessages().isEmpty()) {
            return;
        }
        praiseView.setModel(model);
        // The count is the number of praise messages in the model, so five messages put 5 into the
        // title string.
        int praiseNum = model.getMessages().size();
        praiseNumTip.setText(DingtalkBase.getInstance().getApplication().getString(R.string.dt_im_chat_fold_likes_title, praiseNum));
        refreshPraiseViewers();
        if (praiseView.canExpand()) {
            praiseActionView.setVisibility(View.VISIBLE);
            praiseActionView.setText(praiseView.isExpanded() ? getStringRes(R.string.dt_im_click_to_close) : getStringRes(R.string.dt_im_view_all));
            praiseActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each toggle writes the display state into the model carried by the message,
                    // then folds or expands the view and relabels the action.
                    if (praiseView.isExpanded()) {
                        model.setDisplayState(CombinedMessageModel.DisplayState.FOLD);
                        praiseView.foldPraises();
                        praiseActionView.setText(getStringRes(R.string.dt_im_view_all));
                    } else {
                        model.setDisplayState(CombinedMessageModel.DisplayState.EXPAND);
                        praiseView.expandPraises();
                        praiseActionView.setText(getStringRes(R.string.dt_im_click_to_close));
                    }
                    refreshPraiseViewers();
                }
            });
        } else {
            praiseActionView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks read each displayed, non-null praise the current user has not read. It runs after
     * every bind and every toggle because expanding reveals more praises.
     */
    private void refreshPraiseViewers() {
        // mark unread praise as read, need refresh when praise view is expanded
        List<Message> displayPraiseList = praiseView.getDisplayPraises();
        if (displayPraiseList != null && !displayPraiseList.isEmpty()) {
            for (int k = 0; k < displayPraiseList.size(); k++) {
                Message m = displayPraiseList.get(k);
                if (m != null && !m.iHaveRead()) {
                    MessageReadMarker.getInstance().markReadIfNeeded(DingtalkBase.getInstance().getDDContext().getCurrentUid(), m);
                }
            }
        }
    }

    /**
     * Returns null unless the message is a DingtalkMessage whose third-party object is a
     * FilteredCombinedMessageModel.
     */
    private FilteredCombinedMessageModel getPraiseModel(Message message) {
        FilteredCombinedMessageModel model = null;
        if (message instanceof DingtalkMessage) {
            DingtalkMessage dtMessage = (DingtalkMessage)message;
            if (dtMessage.mThirdPartyDo instanceof FilteredCombinedMessageModel) {
                model = (FilteredCombinedMessageModel)dtMessage.mThirdPartyDo;
            }
        }
        return model;
    }

    @Override
    protected boolean isSelectable() {
        // not selectable
        return false;
    }

}
