/*
 * Decides whether the conversation's call entry points are active. For external or robot
 * conversations, it opens a calling flow when the top bar or overlay hook is queried. Campus
 * conversations go to showCallSelectDialog, which checks the peer, may fetch business-number info
 * asynchronously, and then builds a menu of business, voice and video calls through
 * showCallMenuDialog. Other conversations get a recruitment dialog that requests a contact-way
 * exchange. The finished flag, set by release(), is the only mutable state; it keeps late
 * asynchronous callbacks from opening dialogs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuDialog;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationCallHandler extends BaseChatPlugin implements ChatPlugin{

    /**
     * Becomes true in release() and is never reset. Both business-number callbacks check it, so a
     * menu that arrives after release is dropped.
     */
    private boolean finished;

    public ConversationCallHandler(Context context, Conversation conversation) {
        super(context, conversation);
    }

    /**
     * The entrance, input panel and watermark hooks do nothing here. handleAddApp returns false
     * without touching the container.
     */
    @Override
    public void addTopEntrance(ViewGroup rlListContainer){}

    @Override
    public void setInputPanel(InputPanelView inputPanelView){}

    @Override
    public boolean handleAddApp(AddAppContainer addAppContainer) {
        return false;
    }

    @Override
    public void setWaterMark(ImageView ivWaterMark){}

    /**
     * Adds one condition to the base visibility: robot conversations are always hidden, whatever
     * the base class says.
     */
    @Override
    public boolean isVisible(){
        return super.isVisible() && !ConversationTypes.isRobotConversation(conversation);
    }

    /**
     * Only index 3 gets an extra rule, and it is switched off for robot conversations. Every other
     * index is answered by the base class unchanged.
     */
    @Override
    public boolean isIndexEnabled(int index) {
        switch (index) {
            case 3:
                return super.isIndexEnabled(3) && !ConversationTypes.isRobotConversation(conversation);
            default:
                return super.isIndexEnabled(index);
        }
    }

    /**
     * This query has side effects. For an external or robot conversation it opens a dialog as well
     * as returning true; any other conversation returns false with no dialog.
     */
    @Override
    public boolean isTopBarEnabled() {
        // The external flag is reused as showBizCall, so only external campus conversations get
        // the business-call entry. For example, an external campus chat shows business, voice and
        // video, while a robot campus chat shows voice and video only.
        boolean linkedResumeFeature = ConversationTypes.isExternalConversation(conversation);
        if (!linkedResumeFeature && !ConversationTypes.isRobotConversation(conversation)) {
            return false;
        }

        // A dialog needs an Activity. With any other context nothing is shown, but the method
        // still reports true for qualifying conversations.
        if(context instanceof Activity) {
            if(ConversationTypes.isCampusConversation(conversation)) {
                showCallSelectDialog((Activity) context,linkedResumeFeature);
            } else {
                showRecruitmentDialog((Activity) context);
            }
        }
        return true;
    }

    /**
     * Same conversation filter as isTopBarEnabled, with different outcomes. A campus conversation
     * with an Activity returns false and shows nothing. A non-campus one shows the recruitment
     * dialog and returns true. A qualifying conversation without an Activity returns true
     * silently.
     */
    @Override
    public boolean isOverlayEnabled(){
        if (ConversationTypes.isExternalConversation(conversation) || ConversationTypes.isRobotConversation(conversation)) {
            if (context instanceof Activity) {
                if (ConversationTypes.isCampusConversation(conversation)) {
                    return false;
                } else {
                    showRecruitmentDialog((Activity) context);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        finished = true;
    }

    /**
     * Type 1 conversations go through the peer check and the call menu. Any other type goes
     * straight to a business call built from the conversation and its corp id extension.
     */
    private void showCallSelectDialog(final Activity activity, final boolean showBizCall) {
        final Conversation conv = conversation;
        if (conv.type() == 1) {
            final long uid = conv.getPeerId();

            // The menu is shown only for a positive peer id that differs from the current user.
            // Calling oneself gives a toast, and a non-positive id that isn't the current user
            // does nothing.
            if (uid > 0 && uid != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {

                // 查询用户信息
                final UserProfileObject userProfileObject = ContactInterface.getInterfaceImpl().getUserProfile(uid);
                // The title is the make-call label, a space and the peer's nick. It is empty when
                // the synchronous profile lookup returns null, for example when the profile isn't
                // cached yet.
                final String title = userProfileObject==null?"":TextHelper.concat(activity.getResources().getString(AppResources.StringIds.dt_conf_callselect_btn_make_call)," ",userProfileObject.nick);

                if(showBizCall) {
                    // The corp id comes from a conversation extension and may be null or empty.
                    // That later decides whether the business entry can fall back to the opening
                    // page.
                    final String corpId = conversation.extension("im_campus_resume_hr_corp_id");
                    // The menu opens only from this callback, so it appears after the lookup
                    // answers. On success it gets the returned info; on an exception it gets null
                    // info, which disables direct business calling.
                    TelConfInterface.getInterfaceImpl().getBizNumberInfo(corpId, new DataListener2() {
                        @Override
                        public void onDataReceived(Object o) {
                            handleBizNumInfo((TelBizNumInfo) o);
                        }

                        @Override
                        public void onProgress(Object o, int i) {

                        }

                        @Override
                        public void onException(String s, String s2) {
                            if (!finished) showCallMenuDialog(activity, title, uid, showBizCall,corpId,null);
                        }
                        public void handleBizNumInfo(TelBizNumInfo telBizNumInfo) {
                            if (!finished) showCallMenuDialog(activity, title, uid, showBizCall,corpId,telBizNumInfo);
                        }
                    });
                } else {
                    // Without the business entry no lookup is needed, so the menu opens
                    // synchronously with no corp id and no info.
                    showCallMenuDialog(activity, title, uid, showBizCall,null,null);
                }
            } else if (uid== DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                ToastUtils5.showToast(DingtalkBase.getInstance().getApplication().getString(AppResources.StringIds.and_conf_txt_call_myself_prompt));
            }
        } else {
            final String corpId = conversation.extension("im_campus_resume_hr_corp_id");
            // This call reads the field context rather than the activity parameter, and passes the
            // fixed value 10101 unchanged.
            TelConfInterface.getInterfaceImpl().createBizCallFromConversation((Activity) context, conversation,corpId,10101);
        }
    }

    /**
     * Builds the menu in a fixed order: the optional business entry first, then voice, then video.
     * Each call captures the uid and activity, so every click places a call to that single peer.
     */
    private void showCallMenuDialog(final Activity activity,String title ,final long uid,final boolean showBizCall,final String corpId, final TelBizNumInfo info) {
        final ActionMenuDialog actionMenuDialog = new ActionMenuDialog(activity).setTitleText(title);
        actionMenuDialog.setCancelText(activity.getResources().getString(AppResources.StringIds.cancel));
        // Cancelling, for example by pressing back, dismisses the dialog explicitly through the
        // captured reference.
        actionMenuDialog.setCancelCallback(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                actionMenuDialog.dismiss();
            }
        });

        List<ActionMenuDialog.MenuWrapper> menus = new ArrayList<>();
        if(showBizCall) {
            ActionMenuDialog.MenuWrapper menu1 = new ActionMenuDialog.MenuWrapper(AppResources.StringIds.icon_bizcall_fill,AppResources.StringIds.dt_conference_bizcall_name);
            menu1.setTips(activity.getResources().getString(AppResources.StringIds.dt_conference_bizcall_employee_free));
            menu1.setTipsHighlight(true);
            menu1.setType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT);
            menu1.setClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With valid info a business call is placed at once. Otherwise a non-empty
                    // corp id leads to a confirmation dialog for the opening page. With neither,
                    // the click does nothing.
                    if(info!=null && info.mBeValid) {
                        TelConfInterface.getInterfaceImpl().createBizCall(activity, uid, info);
                    } else if(!TextUtils.isEmpty(corpId)) {
                        // The corp id is appended to the page link as given.
                        String url = "https://tms.example/markets/app/distinguish_business_call?corpId=" + corpId;
                        showBizCallOpenDialog(activity,url);
                    }
                }
            });
            menus.add(menu1);
        }

        ActionMenuDialog.MenuWrapper menu2 = new ActionMenuDialog.MenuWrapper(AppResources.StringIds.icon_voicephone_fill,AppResources.StringIds.dt_conference_start_btntitle_voip);
        menu2.setType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT);
        menu2.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 开始拨打
                List<Long> uids = new ArrayList<>(1);
                uids.add(uid);

                Bundle args = new Bundle();
                // The conversation id travels with the call arguments, so the voice call is tied
                // to this chat.
                args.putString("conversation_id", conversation.conversationId());

                TelConfInterface ti = TelConfInterface.getInterfaceImpl();
                ti.createAVoIPCall(activity,uids,args);
            }
        });
        menus.add(menu2);

        // Mirrors the voice entry, with the same one-uid list and conversation id, but starts a
        // video call instead.
        ActionMenuDialog.MenuWrapper menu3 = new ActionMenuDialog.MenuWrapper(AppResources.StringIds.icon_conf_video_fill,AppResources.StringIds.dt_conference_start_btntitle_video);
        menu3.setType(ActionMenuDialog.MenuWrapper.MenuType.MENU_TYPE_ICON_LEFT);
        menu3.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 开始拨打
                List<Long> uids = new ArrayList<>(1);
                uids.add(uid);

                Bundle args = new Bundle();
                args.putString("conversation_id", conversation.conversationId());

                TelConfInterface ti = TelConfInterface.getInterfaceImpl();
                ti.createAVideoCall(activity,uids,args);
            }
        });
        menus.add(menu3);
        actionMenuDialog.setMenus(menus);
        actionMenuDialog.show();
    }

    /**
     * Builds a two-button alert. Only the positive button does work: it asks for a contact-way
     * exchange with the peer under the corp id stored in the conversation extension.
     */
    private void showRecruitmentDialog(final Activity activity) {
        final DDAlertDialog.Builder builder = new DDAlertDialog.Builder(activity);
        builder.setTitle(AppResources.StringIds.dt_im_recruitment_tele_dialog_title).setMessage(AppResources.StringIds.dt_im_recruitment_tele_dialog_message)
                .setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.getDialog();
                    }
                })
                .setPositiveButton(AppResources.StringIds.dt_im_recruitment_tele_dialog_btn_action, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Corp id and peer id are read when the button is pressed, not when the
                        // dialog is built.
                        String corpId = conversation.extension("im_campus_resume_hr_corp_id");
                        long uid = conversation.getPeerId();
                        // The listener is wrapped together with the activity before it is passed
                        // on. Every handler is empty, so neither success nor failure of the
                        // request changes the UI.
                        ResumeAuthApiImpl.getInstance().applyExchangeContactWay(corpId, uid, ArtifactLocator.newCallback(new DataListener2() {
                            @Override
                            public void onDataReceived(Object o) {
                                onVoidReceived((Void) o);
                            }

                            public void onVoidReceived(Void aVoid) {
                            }

                            @Override
                            public void onProgress(Object o, int i) {
                            }

                            @Override
                            public void onException(String s, String s2) {
                            }
                        }, DataListener2.class, activity));
                    }
                }).show();
    }

    /**
     * Nothing is shown for an empty or null link. The positive button opens the link in the common
     * web view through a bundle with the url key.
     */
    private void showBizCallOpenDialog(final Activity activity, final String url) {
        if(!TextUtils.isEmpty(url)) {
            final DDAlertDialog.Builder builder = new DDAlertDialog.Builder(activity);
            builder.setTitle(AppResources.StringIds.dt_conference_bizcall_open_title).setMessage(AppResources.StringIds.dt_conference_bizcall_open_content)
                    .setNegativeButton(AppResources.StringIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.getDialog();
                        }
                    })
                    .setPositiveButton(AppResources.StringIds.dt_conference_bizcall_open_confirm_title, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle);
                        }
                    }).show();
        }
    }
}
