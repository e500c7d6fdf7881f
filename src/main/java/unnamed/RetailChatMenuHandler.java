/*
 * Fills the retail chat's add-app panel with photo, phone, video, quick-reply, goods, coupon,
 * optional content and GIS entries, each gated by config. The phone, goods, coupon, content and
 * quick-reply clicks, and the top-bar query, record a statistic and enter startCallFlow with a
 * type code from 1 to 5. That flow gets the peer's profile, from cache or asynchronously. It then
 * intersects the peer's member org ids with the current user's and stores the chosen org in
 * selectedOrgId before performAction runs. performAction routes by type to a business call, a web
 * page whose link showOrgPicker builds, or the quick-reply listener. release() sets a flag that
 * stops any pending dispatch.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.dialog.ActionMenuDialog;
import com.alibaba.android.dingtalkbase.models.AddAppContainer;
import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkbase.widgets.views.InputPanelView;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.activities.ChatMsgActivity;
import com.alibaba.android.dingtalkim.video.VideoCompressWorkImpl;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RetailChatMenuHandler extends BaseChatPlugin {
    private static final String TAG = RetailChatMenuHandler.class.getSimpleName();

    /**
     * Written by dispatchActionWithOrg just before performAction and read by performAction and
     * showOrgPicker. It keeps the last choice until a later flow overwrites it.
     */
    private long selectedOrgId;
    /**
     * Once set by release(), dispatchActionWithOrg returns early. Profiles that arrive afterwards
     * then trigger no action or dialog.
     */
    private boolean released;
    /**
     * Stays null until setMenuClickListener is called; until then a quick-reply click (type 5)
     * does nothing.
     */
    private OnMenuClickListener menuClickListener;

    /**
     * The video and GIS listeners may be null and are passed as given to the video and GIS entries
     * in handleAddApp.
     */
    public RetailChatMenuHandler(Context context, Conversation conversation,
                                 @Nullable View.OnClickListener onVideoClickLister,
                                 @Nullable View.OnClickListener OnGisAddAppClickListener) {
        super(context, conversation);
        this.videoClickListener = onVideoClickLister;
        this.gisAddAppClickListener = OnGisAddAppClickListener;
    }


    @Override
    public void addTopEntrance(ViewGroup rlListContainer) {
        if (rlListContainer != null) {
            TextView tvHeaderText = new TextView(context);
            tvHeaderText.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            tvHeaderText.setText(context.getString(AppResources.StringIds.dt_im_chat_talk_with_custom));
            tvHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvHeaderText.setTextColor(ContextCompat.getColor(context, AppResources.ColorIds.ui_common_level1_text_color));
            tvHeaderText.setGravity(Gravity.CENTER);
            rlListContainer.setVisibility(View.VISIBLE);
            rlListContainer.addView(tvHeaderText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils5.dp2px(context, 30)));
        }
    }

    @Override
    public void setInputPanel(InputPanelView inputPanelView)
    {
        // Assumes a non-null panel, since the voice-record switch is set directly.
        inputPanelView.setVoiceRecord(true);
    }

    @Override
    public void setWaterMark(ImageView ivWaterMark) {
        // The watermark drawable shows the current user's mobile number on the chat background
        // color. It is built even when the image view is null, in which case it is simply not
        // used.
        WaterDrawable wd = new WaterDrawable(context);
        wd.setMobile(UserEngineInterface.getInterfaceImpl().getCurrentMobile());
        wd.setBgColor(ContextCompat.getColor(context, AppResources.ColorIds.chat_bg_color));
        if (ivWaterMark != null) {
            // setBackground exists from API 16 on; older devices fall back to the older
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivWaterMark.setBackground(wd);
            } else {
                ivWaterMark.setBackgroundDrawable(wd);
            }
            ivWaterMark.setVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records the photo click with isretail set to true, then opens the album page. The
            // cast assumes the context is an Activity.
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("isretail", String.valueOf(true));
            ((Statistics) Doraemon.getArtifact("STATISTICS")).ctrlClicked("chat_photo_button_click", args);
            PhotoUIInterface.getInterfaceImpl()
                    .nav2AlbumPage((Activity) context, true, true, true,
                            ChatMsgActivity.EMPTY_TAG, 8, true, true, true,
                            true, new VideoCompressWorkImpl());
        }
    };

    private View.OnClickListener telClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each panel listener records its own statistic and then enters the flow with its type
            // code: phone 1, goods 2, coupon 3, content 4, quick reply 5.
            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_chatmore_tel");
            startCallFlow(1);
        }
    };

    private View.OnClickListener goodsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_chatmore_goods");
            startCallFlow(2);
        }
    };

    private View.OnClickListener couponClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_chatmore_coupon");
            startCallFlow(3);
        }
    };

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_contentcenter");
            startCallFlow(4);
        }
    };

    private View.OnClickListener shortcutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArtifactLocator.getStatistics().ctrlClicked("customer_massage_Shortcut_edit_click");
            startCallFlow(5);
        }
    };

    private View.OnClickListener videoClickListener;
    private View.OnClickListener gisAddAppClickListener;

    @Override
    public boolean handleAddApp(AddAppContainer addAppContainer) {
        // A null container is replaced by a new local one, and an existing one with views is
        // cleared. Entries are then added in a fixed order, each only when there is no config or
        // the config enables its base-button index.
        if (addAppContainer == null) {
            addAppContainer = new AddAppContainer(context);
        } else if (addAppContainer.getViews() != null) {
            addAppContainer.clear();
        }

        // 图片
        if (null==config || config.isBaseButtonEnabled(1)) {
            addAppContainer.addPhoto(false, photoClickListener, null);
        }
        // 通信电话入口
        if (null==config || config.isBaseButtonEnabled(18)) {
            addAppContainer.addIconFontApp(AppResources.StringIds.icon_phone_fill, AppResources.StringIds.dt_conference_bizcall_name, false, telClickListener,null);
        }
        // 视频会议
        if (null==config || config.isBaseButtonEnabled(3)) {
            addAppContainer.addVideo(false, videoClickListener, null);
        }
        // 快捷回复入口
        if (null==config || config.isBaseButtonEnabled(19)) {
            addAppContainer.addIconFontApp(AppResources.StringIds.icon_quickreply_fill, AppResources.StringIds.dt_im_quick_reply_item_text, false, shortcutClickListener, null);
        }

        // 商品入口
        if (null==config || config.isBaseButtonEnabled(20)) {
            addAppContainer.addIconFontApp(AppResources.StringIds.icon_shop_fill, AppResources.StringIds.dt_im_cspace_shop_item, false, goodsClickListener, null);
        }
        // 优惠券入口
        if (null==config || config.isBaseButtonEnabled(21)) {
            addAppContainer.addIconFontApp(AppResources.StringIds.icon_coupon_fill, AppResources.StringIds.dt_im_cspace_coupon, false, couponClickListener, null);
        }
        // 内容推荐：开关默认是 false
        boolean showContent = ContactInterface.getInterfaceImpl().getConfigSwitch("im_switch_tao_panel_add_content",false);
        if(showContent) {
            if (null == config || config.isBaseButtonEnabled(22)) {
                addAppContainer.addIconFontApp(AppResources.StringIds.icon_content_fill, AppResources.StringIds.dt_im_cspace_content_item, false, contentClickListener, null);
            }
        }
        // GIS入口
        if (null==config || config.isBaseButtonEnabled(12)) {
            addAppContainer.addGis(false, gisAddAppClickListener, null);
        }
        // Always reports that the container was handled, even when the config disabled every
        // entry.
        return true;
    }

    /**
     * 菜单点击：先获取对方资料，再按类型处理
     */
    private void startCallFlow(final int type) {
        // A cached profile dispatches synchronously. Otherwise the profile is fetched, and the
        // type code travels inside the listener so the eventual dispatch and any error log name
        // the right action.
        UserProfileObject profileObject = ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId());
        if(null == profileObject) {
            DataListener2 listener = new DataListener2() {
                @Override
                public void onDataReceived(Object o) {
                    onProfileReceived((UserProfileObject) o);
                }
                @Override
                public void onProgress(Object o, int i) {}
                @Override
                public void onException(String error, String reason) {
                    TraceLogger2.logError("im", null, TextHelper.concat(TAG, "EventType:", String.valueOf(type), "ErrorType:", error));
                }
                public void onProfileReceived(UserProfileObject userProfileObject) {
                    // A late answer is ignored, and logged, when the profile is null, the
                    // conversation is gone, or the uid is no longer the conversation's peer.
                    if (null == userProfileObject || null == conversation || conversation.getPeerId() != userProfileObject.uid) {
                        TraceLogger2.logError("im", null, TextHelper.concat(TAG, "EventType:", String.valueOf(type), "ErrorType:Null"));
                        return;
                    }
                    dispatchActionWithOrg(type, userProfileObject);
                }
            };
            // When the context is an IMBaseActivity, the listener is wrapped together with that
            // activity before being handed to the contact lookup.
            if (null != context && (context instanceof IMBaseActivity)) {
                listener = CallbackProxy.wrap(listener, DataListener2.class, (IMBaseActivity) context);
            }
            ContactInterface.getInterfaceImpl().getUserProfile(conversation.getPeerId(), listener);
        } else {
            dispatchActionWithOrg(type, profileObject);
        }
    }

    /**
     * Finds the orgs both users belong to. For example, peer ids [101, 202] and user ids [202,
     * 303] leave [202], so 202 is selected and the action runs at once. Two or more matches open a
     * chooser. No match, or an empty list on either side, ends the flow without any message.
     */
    private void dispatchActionWithOrg(final int type, @NotNull UserProfileObject profileObject) {
        if (released) {
            return;
        }

        final String orgInfoJson = profileObject.orgInfoStr;
        final List<Long> orgIdList = ContactInterface.getInterfaceImpl().getCurrentUserProfileExtentionObject().orgIdList;

        JSONArray contactOrgIdList = null;
        // A parse failure, or a missing memberOrgIdList, leaves the list null, which skips all org
        // matching.
        try {
            JSONObject jo = JsonUtils.parse(orgInfoJson);
            contactOrgIdList = jo.getJSONArray("memberOrgIdList");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String orgName = null;

        if ((contactOrgIdList != null) && (contactOrgIdList.size() > 0) && (orgIdList != null) && (orgIdList.size() > 0)) {
            final List<Long> resultIdList = new ArrayList<>();
            final List<ActionMenuDialog.MenuWrapper> menus = new ArrayList<>();
            for (int i = 0; i < contactOrgIdList.size(); i++) {
                Object idSrc = contactOrgIdList.get(i);
                // The parsed JSON may hold numbers as Integer or Long, so both are widened to
                // long. A null or any other type becomes 0. The widening matters because
                // List.contains on a Long list would not match an Integer.
                Long id = 0l;
                if (idSrc != null) {
                    if (idSrc instanceof Integer) {
                        id = ((Integer) idSrc).longValue();
                    } else if (idSrc instanceof Long) {
                        id = ((Long) idSrc).longValue();
                    }
                }
                if (orgIdList.contains(id)) {
                    resultIdList.add(id);
                    orgName = UserEngineInterface.getInterfaceImpl().getOrgNameByOrgId(id);
                    // Menu rows are added in the same order as resultIdList, so the row index i in
                    // the chooser maps straight back to its org id.
                    menus.add(new ActionMenuDialog.MenuWrapper(null, orgName));
                }
            }

            if (resultIdList.size() == 1) {

                selectedOrgId = resultIdList.get(0);
                // 直接打开
                performAction(type);
                return;

            } else if (resultIdList.size() > 1) {

                ActionMenuDialog dialog = new ActionMenuDialog(context, new ActionMenuDialog.MenuClickListener() {
                    @Override
                    public void onMenuClick(DialogInterface dialogInterface, int i) {
                        // The chooser sets the org at click time. Dismissing it without a choice
                        // leaves selectedOrgId unchanged and runs nothing.
                        selectedOrgId = resultIdList.get(i);
                        // 打开相应的公司
                        performAction(type);
                    }
                });
                dialog.setMenus(menus);
                dialog.show();

                return;
            }
        }
    }

    /**
     * Types 2 to 4 pick a page base by dev mode (prepub, daily or release) and open it only when
     * showOrgPicker returns a non-empty link. Type 1 needs an Activity context, and type 5 needs a
     * registered menu listener.
     */
    private void performAction(final int type) {
        switch (type) {
            case 1:
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // The staff id for the selected org is passed with the conversation to start
                    // the business call.
                    TelConfInterface.getInterfaceImpl().createBizCallFromConversation(activity, conversation, UserIdentityHelper.getStaffId(selectedOrgId));
                }
                break;
            case 2:
                String goodsUrl = "https://shop.example/messageGoods";
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    goodsUrl = "https://pre-shop.example/messageGoods";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    goodsUrl = "http://daily.shop.example/messageGoods";
                }
                String goodsNavUrl = showOrgPicker(goodsUrl);
                if (!TextUtils.isEmpty(goodsNavUrl)) {
                    Bundle args = new Bundle();
                    args.putString("url", goodsNavUrl);
                    // The page opens in the common web view with FLAG_ACTIVITY_NEW_TASK.
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, args, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case 3:
                String couponUrl = "https://shop.example/messageCoupon";
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    couponUrl = "https://pre-shop.example/messageCoupon";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    couponUrl = "http://daily.shop.example/messageCoupon";
                }
                String couponNavUrl = showOrgPicker(couponUrl);
                if (!TextUtils.isEmpty(couponNavUrl)) {
                    Bundle args = new Bundle();
                    args.putString("url", couponNavUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, args, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;

                // 内容推荐
            case 4:
                String contentUrl = "https://shop.example/daogouContentSend";
                if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_PREPUB) {
                    contentUrl = "https://pre-shop.example/daogouContentSend";
                } else if (ContactInterface.getInterfaceImpl().getDevMode() == ContactInterface.DEV_DAILY) {
                    contentUrl = "https://pre-shop.example/daogouContentSend";
                }
                String contentNavUrl = showOrgPicker(contentUrl);
                if (!TextUtils.isEmpty(contentNavUrl)) {
                    Bundle args = new Bundle();
                    args.putString("url", contentNavUrl);
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, args, Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;


                // 快捷回复入口
            case 5:
                if (null != menuClickListener) {
                    menuClickListener.onClick();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    private String showOrgPicker(String src) {
        if (src == null) {
            return null;
        }
        Uri uri;
        String staffId = UserIdentityHelper.getStaffId(selectedOrgId);
        // A missing staff id shows a dismissible alert and returns null, so the caller opens no
        // page. Any exception from showing the alert is caught and only printed.
        if (staffId == null) {
            DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(context);
            builder.setTitle(context.getString(AppResources.StringIds.dt_im_newretail_dissolve_relationship_error))
                    .setCancelable(true)
                    .setPositiveButton(context.getText(AppResources.StringIds.dt_common_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.setHelperEnabled(true);
            try {
                builder.show().setCanceledOnTouchOutside(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else {
            uri = Uri.parse(src);
            // appendQueryParameter encodes each value. The result looks like
            // src?taobaoId=..&cId=..&currentStaffId=..&corpId=<staffId>&dd_func_wk=true. Note that
            // corpId carries the getStaffId value.
            uri = uri.buildUpon()
                    .appendQueryParameter("taobaoId",
                            UserIdentityHelper.getOuterId(conversation.getPeerId()))
                    .appendQueryParameter("cId",
                            UserIdentityHelper.getConversationId(conversation))
                    .appendQueryParameter("currentStaffId",
                            UserIdentityHelper.getCurrentStaffId(selectedOrgId))
                    .appendQueryParameter("corpId", staffId)
                    .appendQueryParameter("dd_func_wk", String.valueOf(true))
                    .build();
        }

        return uri.toString();
    }

    /**
     * 电话
     */
    @Override
    public boolean isTopBarEnabled() {
        // Querying the top bar starts the phone flow (type 1) and records a statistic every time
        // it is called, then reports true.
        ArtifactLocator.getStatistics().ctrlClicked("retail_im_msglist_detail_call");
        startCallFlow(1);
        return true;
    }

    @Override
    public boolean isOverlayEnabled() {
        // The overlay is always off for retail chats.
        return false;
    }

    @Override
    public void release() {
        released = true;
    }

    /**
     * Callback for the quick-reply entry; performAction invokes it for type 5.
     */
    public interface OnMenuClickListener {
        void onClick();
    }

    public void setMenuClickListener(@NonNull OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }
}
