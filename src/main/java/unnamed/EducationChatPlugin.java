/*
 * Chat plugin for education group conversations that adds a top entry bar. Tapping the bar finds
 * the class teachers and opens conversation search already filtered to their messages.
 * searchTeacherMessages shows loading and asks the tag service for the entities of the
 * conversation's group tag. It then turns the unique entity ids into user ids within the
 * conversation's organization and navigates to the search page with those ids as intent extras. An
 * empty result or an error on either step hides loading and shows a toast. The view hooks are
 * overridden as no-ops.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.models.idl.TagEntityModel;
import com.alibaba.android.dingtalkim.models.idl.service.TagIService;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.im.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class EducationChatPlugin extends BaseChatPlugin implements ChatPlugin {

    /**
     * The context is expected to be an Activity, because both service callbacks and the navigator
     * are given it cast to Activity.
     */
    public EducationChatPlugin(Context pContext, Conversation pConversation) {
        super(pContext, pConversation);
    }

    @Override
    public void addTopEntrance(ViewGroup rlListContainer) {
        // A null container gets nothing added and no click listener.
        if (rlListContainer != null) {
            // The bar is inflated without a parent. Its size comes from the addView call below:
            // full width (-1) and 44 dp of height converted to pixels.
            ViewGroup containerView = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.LayoutIds.chatting_education_top_entrance, null);
            // The filter glyph is drawn in blue with 20 by 20 dp bounds. setCompoundDrawables
            // draws only drawables whose bounds are set, so setting them is what makes the icon
            // appear to the left of the text.
            IconFontDrawable iconFontDrawable = new IconFontDrawable(context.getResources().getString(ResourceIds.StringIds.icon_filter),
                    context.getResources().getColor(AppResources.ColorIds.ui_common_blue1_color));
            iconFontDrawable.setBounds(0, 0, ToastUtils5.dp2px(context, 20.0F), ToastUtils5.dp2px(context, 20.0F));
            TextView tvHeaderText = (TextView)containerView.findViewById(AppResources.ViewIds.rl_text);
            tvHeaderText.setCompoundDrawables(iconFontDrawable, null, null, null);
            tvHeaderText.setText(context.getString(AppResources.StringIds.dt_im_check_teacher_msg));
            // The listener is set on the container rather than on the inflated view, so the whole
            // container is the tap target.
            rlListContainer.setOnClickListener(clickListener);
            rlListContainer.setVisibility(View.VISIBLE);
            rlListContainer.addView(containerView, new ViewGroup.LayoutParams(-1, ToastUtils5.dp2px(context, 44.0F)));
        }
    }

    /**
     * Created when the plugin is constructed. Each tap logs a click event and starts the teacher
     * lookup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ArtifactLocator.getStatistics().ctrlClicked("chat_education_check_teacher_msg_click");
            searchTeacherMessages();
        }
    };

    private void showProgress() {
        // Loading is shown only when the context is the base activity type; any other context
        // shows no loading view.
        if (context instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) context;
            baseActivity.showDefaultLoading();
        }
    }

    /**隐藏正在加载的view*/
    private void hideProgress() {
        if (context instanceof DingtalkBaseActivity) {
            DingtalkBaseActivity baseActivity = (DingtalkBaseActivity) context;
            baseActivity.dismissLoading();
        }
    }

    /**
     * 获取班级老师信息并进入教育搜索页面
     */
    private void searchTeacherMessages() {
        // The lookup runs only when a group tag can be found from the conversation's extension;
        // otherwise the tap does nothing.
        if (conversation != null && GroupTagManager.getInstance().findGroupTag(conversation.extension()) != null) {
            showProgress();//显示正在加载的view

            // The organization id is kept final so the nested user-id callback can reuse it.
            final long orgId = ConversationUtils.getOrgIdOfConversation(conversation);
            TagIService tagIService = ServiceLocator.getService(TagIService.class);
            // The data listener is wrapped with the activity through the event butler before it is
            // handed to the tag service.
            final DataListener2<List<TagEntity>> listDataListener = ArtifactLocator.getEventButler().newCallback(new DataListener2<List<TagEntity>>() {
                @Override
                public void onDataReceived(List<TagEntity> tagEntities) {
                    handleTeacherEntities(tagEntities);
                }

                public void handleTeacherEntities(List<TagEntity> tagEntities) {
                    TraceLogger2.logError("im", "EducationChatPlugin", "TagIService listEntities-->onDataReceived");
                    // A null or empty entity list shows the "empty" toast and hides loading.
                    if (tagEntities == null || tagEntities.size() == 0) {
                        ToastUtils5.showToast(AppResources.StringIds.dt_im_education_get_tag_entity_emty);
                        hideProgress();
                        return;
                    }

                    if (conversation != null) {
                        final List<String> checkList = new ArrayList<>();
                        // The linked set drops repeated entity ids and keeps first-seen order; for
                        // example, ids [a, b, a] become [a, b].
                        LinkedHashSet<String> nameSet = new LinkedHashSet<>(checkList.size());
                        for (TagEntity tagEntity : tagEntities) {
                            if (tagEntity != null && tagEntity.entityId != null) {
                                nameSet.add(tagEntity.entityId);
                            }
                        }
                        // If no entity had an id, the "empty" toast is shown instead of calling
                        // the contact service.
                        if (nameSet != null && nameSet.size() > 0) {
                            checkList.addAll(nameSet);
                            // The collected entity ids are passed as staff ids and resolved to
                            // user ids inside the conversation's organization.
                            ContactInterface.getInterfaceImpl()
                                    .getUidListByOrgIdAndStaffId(orgId, checkList, ArtifactLocator.newCallback(new DataListener2<List<Long>>() {
                                        @Override
                                        public void onDataReceived(List<Long> longs) {
                                            handleTeacherIds(longs);
                                        }

                                        public void handleTeacherIds(List<Long> longs) {
                                            TraceLogger2.logError("im", "EducationChatPlugin", "rpcEducationTeacherIds getUidListByOrgIdAndStaffId-->onDataReceived");
                                            // Loading is hidden before the branch, so both the
                                            // empty path and the navigate path clear it.
                                            hideProgress();
                                            if (longs == null || longs.size() == 0) {
                                                ToastUtils5.showToast(AppResources.StringIds.dt_im_education_get_tag_entity_emty);
                                                return;
                                            } else {
                                                ((Navigator) Doraemon.getArtifact("NAVIGATOR"))
                                                        .from(context)
                                                        .to("https://qr.chat.example/page/conversation_search.html", new IntentRewriter() {
                                                            @Override
                                                            public Intent onIntentRewrite(Intent intent) {
                                                                // The search page receives the conversation, its id
                                                                // and type, an auto-search flag and the teacher user
                                                                // ids. The id list is cast to Serializable, so its
                                                                // runtime type must be serializable.
                                                                intent.putExtra("conversation_id", conversation.conversationId());
                                                                intent.putExtra("conversation", conversation);
                                                                intent.putExtra("conversation_type", conversation.type());
                                                                intent.putExtra("intent_key_auto_search", true);
                                                                intent.putExtra("intent_key_auto_search_ids", (Serializable) longs);
                                                                return intent;
                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void onProgress(Object longs, int i) {
                                        }

                                        @Override
                                        public void onException(String s, String s1) {
                                            // A failure to resolve user ids is logged with its
                                            // code and message, then loading is hidden and the
                                            // "fail" toast is shown.
                                            TraceLogger2.logError("im", "EducationChatPlugin",
                                                    TextHelper.concat("rpcEducationTeacherIds getUidListByOrgIdAndStaffId-->onException errorcode:", s, ",error:", s1));
                                            hideProgress();
                                            ToastUtils5.showToast(AppResources.StringIds.dt_im_education_get_tag_entity_fail);
                                        }
                                    }, DataListener2.class, (Activity) context));
                        } else {
                            ToastUtils5.showToast(AppResources.StringIds.dt_im_education_get_tag_entity_emty);
                            hideProgress();
                        }
                    }

                }

                @Override
                public void onProgress(Object tagEntities, int i) {
                }

                @Override
                public void onException(String s, String s1) {
                    // A failure to list tag entities takes the same path: log, hide loading, show
                    // the "fail" toast.
                    TraceLogger2.logError("im", "EducationChatPlugin", TextHelper.concat("TagIService listEntities-->onException errorcode:", s, ",error:", s1));
                    hideProgress();
                    ToastUtils5.showToast(AppResources.StringIds.dt_im_education_get_tag_entity_fail);
                }
            }, DataListener2.class, (Activity) context);

            // The group tag is looked up again here for its tagId. The mapping callback converts
            // the service models to TagEntity before listDataListener receives them.
            tagIService.listEntities(orgId, GroupTagManager.getInstance().findGroupTag(conversation.extension()).tagId, ConversationUtils.getDeptId(conversation), 2, new MappedListenerCallback<List<TagEntityModel>, List<TagEntity>>(listDataListener) {
                @Override
                public List<TagEntity> transform(List<TagEntityModel> tagEntityModels) {
                    // A null or empty model list is mapped to null, which sends
                    // handleTeacherEntities down its "empty" toast path.
                    return (tagEntityModels == null || tagEntityModels.size() <= 0) ? null : TagEntity.fromModelList(tagEntityModels);
                }
            });
        }
    }

    @Override
    public void setInputPanel(InputPanelView inputPanelView) {

    }

    @Override
    public void setWaterMark(ImageView ivWaterMark) {

    }

    @Override
    public boolean handleAddApp(AddAppContainer widget) {

        return false;
    }

    @Override
    public boolean isTopBarEnabled() {

        return false;
    }

    @Override
    public boolean isOverlayEnabled() {

        return false;
    }

    /**
     * This overrides the base release with an empty body, so the base class's clearing of context
     * and config does not run for this plugin.
     */
    @Override
    public void release() {

    }

}
