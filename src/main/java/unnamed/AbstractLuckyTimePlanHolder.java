/*
 * Binds a bubble whose text combines the sender's nick with the plan's time plan, taken from a
 * plan object in the message's third-party field. The nick comes from a cached profile when one is
 * available, otherwise from an asynchronous lookup. The sender id is stored as the text view's
 * tag, and each reply is applied only if the tag still matches. That way, a reply arriving after
 * the row was rebound to another sender is dropped. bindContent ends with the subclass hook
 * bindPlanExtras.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.almeto.android.dingtalk.redpackets.base.models.LuckyTimeRedPacketsPlanDo;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.wukong.im.Message;

public abstract class AbstractLuckyTimePlanHolder extends ChatMessageItem {

    private TextView planText;

    private View stubView;

    public AbstractLuckyTimePlanHolder(boolean isTo) {
        super(isTo);
    }

    protected abstract void initContent(View rootView);

    protected abstract void bindPlanExtras(final Activity activity, final Message message, int position);

    @Override
    protected void bindContent(Activity activity, Message message, int position) {
        // With a null activity nothing is bound, so the views keep their earlier content.
        if (activity != null) {
            final LuckyTimeRedPacketsPlanDo planDo = getPlanDo(message);

            if (planDo != null) {
                // The tag is set before any lookup and each async branch compares against it. For
                // example, a row bound for sender 7 and then rebound for sender 9 has tag 9, so a
                // late reply for 7 is skipped.
                planText.setTag(planDo.senderId);
                UserProfileObject userProfileObj = ContactInterface.getInterfaceImpl().getUserProfile(planDo.senderId);
                if (userProfileObj == null) {
                    // Cleared while the profile loads, so the earlier row's text is not shown in
                    // the meantime.
                    planText.setText("");
                    ContactInterface.getInterfaceImpl().getUserProfile(planDo.senderId, ArtifactLocator.getEventButler().newCallback(new DataListener2<UserProfileObject>() {

                        @Override
                        public void onDataReceived(UserProfileObject userProfileObject) {
                            handleUserProfile(userProfileObject);
                        }

                        public void handleUserProfile(UserProfileObject userProfileObject) {
                            if (userProfileObject == null) {
                                // A null profile shows the plan without a nick, after the
                                // sender check.
                                if (Long.valueOf(planDo.senderId).equals(planText.getTag())) {
                                    showPlanText(null, planDo);
                                }
                            } else {
                                // Compares with the tag set at bind time.
                                if (Long.valueOf(planDo.senderId).equals(planText.getTag())) {
                                    showPlanText(userProfileObject.nick, planDo);
                                }
                            }
                        }

                        @Override
                        public void onProgress(Object userProfileObject, int i) {

                        }

                        @Override
                        public void onException(String code, String msg) {
                            // A failed lookup falls back to the plan text without a nick, under
                            // the same sender check.
                            if (Long.valueOf(planDo.senderId).equals(planText.getTag())) {
                                showPlanText(null, planDo);
                            }
                        }
                    }, DataListener2.class, activity));
                } else {
                    showPlanText(userProfileObj.nick, planDo);
                }
            } else {
                // Without a plan the tag is cleared, so any pending reply for an earlier sender
                // fails its check and the text stays empty.
                planText.setTag(null);
                showPlanText(null, null);
            }

            // An empty click listener and the inherited EMPTY_LONG_CLICK_LISTENER are set on every
            // bind; setting a click listener makes the stub clickable, so taps stop there without
            // an action.
            stubView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            stubView.setOnLongClickListener(EMPTY_LONG_CLICK_LISTENER);

            bindPlanExtras(activity, message, position);
        }
    }

    private void showPlanText(String nick, LuckyTimeRedPacketsPlanDo planDo) {
        // A null plan just clears the text; descriptions are refreshed only when a plan is shown.
        if (planDo == null) {
            planText.setText("");
        } else {
            planText.setText(MessageExtraUtils.formatLuckyTimePlan(nick, planDo.timePlan));
            updateDescriptions();
        }
    }

    /**
     * Returns the third-party object when it is a plan. It returns null for a null message, null
     * content, a message that is not of the expected subclass, or any other object type.
     */
    private LuckyTimeRedPacketsPlanDo getPlanDo(Message message) {
        LuckyTimeRedPacketsPlanDo planDo = null;
        if (message == null || message.messageContent() == null || !(message instanceof DingtalkMessage)) {
            return planDo;
        }

        Object item = ((DingtalkMessage) message).mThirdPartyDo;
        if (item instanceof LuckyTimeRedPacketsPlanDo) {
            planDo = (LuckyTimeRedPacketsPlanDo) item;
        }

        return planDo;
    }

    @Override
    protected void bindViews(Activity activity, View rootView) {
        stubView = contentView.findViewById(R.id.chatting_content_view_stub);
        planText = (TextView) contentView.findViewById(R.id.chatting_content_tv);

        initContent(rootView);
    }

    @Override
    public String getTitleDescription() {
        return TextHelper.concat(getTextOf(planText));
    }

    @Override
    public String getContentDescription() {
        return TextHelper.concat(getTextOf(planText));
    }
}
