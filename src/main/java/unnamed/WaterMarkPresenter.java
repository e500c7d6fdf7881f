/*
 * Decides and draws the background watermark of a conversation view. A configured header plugin
 * takes over the view when its builder matches the context; otherwise the organization id from the
 * conversation extensions, the organization settings and the realm chat flags decide whether the
 * user's name is drawn over the view or the background is cleared. The constructor checks its
 * inputs once and stores the outcome in valid, which the no-argument showWaterMark consults.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalkbase.widgets.WaterDrawable;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.utils.Preconditions;
import com.alibaba.wukong.im.Conversation;

/**
 * 公司单聊群聊水印.
 * 
 */
public class WaterMarkPresenter implements IWaterMarkPresenter {
    /**
     * Set only by the constructor; if a check fails, later fields may stay null and valid is
     * false.
     */
    private Activity        activity;
    private Conversation    conversation;
    private View           waterMarkView;
    private boolean    valid;

    /** 自定义header插件：上下文 */
    private HeaderPlugin.HeaderContext headerContext = null;

    /** 自定义header插件 */
    private HeaderPlugin headerPlugin = null;

    public WaterMarkPresenter(Activity activity, LayoutRefresher model, WaterMarkView view) {
        try {
            // Any null input, or a null conversation or view from the wrappers, throws inside the
            // try and leaves valid false, so construction itself never fails.
            this.activity = Preconditions.checkNotNull(activity, "context == null");
            this.conversation = Preconditions.checkNotNull(model, "model == null").getConversation();
            Preconditions.checkNotNull(this.conversation, "mConversationObject = null");
            this.waterMarkView = Preconditions.checkNotNull(view, "view == null").getView();
            Preconditions.checkNotNull(this.waterMarkView, "mIvWaterMark = null");
            this.valid = true;
        } catch (Throwable t) {
            this.valid = false;
        }
    }

    public void showWaterMark() {
        if (valid) {
            // Zero means no custom color, and drawUserWaterMark then picks the resource color.
            showWaterMark(0);
        }
    }

    /**
     * Unlike the no-argument form, this does not check valid, so it needs a fully constructed
     * presenter.
     */
    public void showWaterMark(int waterMarkColor) {
        long orgId = 0;
        // The id extension wins over orgId; id "123" gives 123, and with neither the value stays
        // 0, which showForOrg treats as having no organization.
        if (conversation.extension("id") != null) {
            orgId = Long.valueOf(conversation.extension("id"));
        } else if (conversation.extension("orgId") != null) {
            orgId = Long.valueOf(conversation.extension("orgId"));
        }

        showForOrg(orgId, waterMarkColor);
    }

    private void drawUserWaterMark(String userName, int waterMarkColor) {
        // When the SDK check fails, the name and current mobile are rendered into one bitmap with
        // resource colors and tiled in both directions, and waterMarkColor is ignored; otherwise a
        // WaterDrawable draws the text in waterMarkColor or, for 0, in the resource color.
        if (!ToastUtils5.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            final Bitmap waterMarkerUserNameBitmap = WaterLogoFactory.createWaterLogo(this.activity, userName, UserEngineInterface.getInterfaceImpl().getCurrentMobile(), activity.getResources()
                    .getColor(ResIds.ColorIds.chat_bg_water_color), this.activity.getResources().getColor(ResIds.ColorIds.chat_bg_color));
            final BitmapDrawable bmd = new BitmapDrawable(waterMarkerUserNameBitmap);
            bmd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            this.setBackground(this.waterMarkView, bmd);
        } else {
            WaterDrawable wd = new WaterDrawable(activity);
            wd.setMobile(UserEngineInterface.getInterfaceImpl().getCurrentMobile());
            if (waterMarkColor == 0) {
                waterMarkColor = activity.getResources().getColor(ResIds.ColorIds.chat_bg_water_color);
            }
            wd.setBgColor(android.R.color.transparent);        
            wd.setWaterText(userName);
            wd.setTextColor(waterMarkColor);
            this.setBackground(this.waterMarkView, wd);
        }
    }



    private void showForOrg(long oid, int waterMarkColor) {

        // The header context is built once and reused; it exposes this activity and the watermark
        // view.
        if(IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.headerBuilder != null && headerContext==null) {
            headerContext = new HeaderPlugin.HeaderContext() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public View getHeaderView() {
                    return waterMarkView;
                }
            };
        }

        // An existing plugin is refreshed on every call, and a builder whose matches() accepts the
        // context creates it only once. Only when neither applies does the view show a watermark.
        if(headerPlugin!=null) {
            headerPlugin.refresh();
        } else if (IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.headerBuilder != null
                && IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.headerBuilder.matches(headerContext)) {
            headerPlugin = IMInterface.getInterfaceImpl()
                    .getConfigModel().pluginConfig.headerBuilder.create(headerContext);
            headerPlugin.refresh();
        } else {
            this.waterMarkView.setVisibility(View.VISIBLE);

            // The realm check is computed first because it can force a watermark even when the
            // organization setting is off.
            boolean realmUserWaterMark = shouldShowRealmWatermark(oid, this.conversation);
            if (oid > 0) {
                OrganizationSettingsObject oso = UserEngineInterface.getInterfaceImpl().getOrganizationSetting(oid);
                // For an organization, its user name is drawn when the setting's groupWaterMark is
                // on or the realm check passes; a null setting counts as off.
                if ((null != oso && oso.groupWaterMark) || realmUserWaterMark) {
                    drawUserWaterMark(UserEngineInterface.getInterfaceImpl().getOrgUserName(oid), waterMarkColor);
                } else {
                    setBackground(this.waterMarkView, null);
                }

            } else {
                // Without an organization only the realm check matters, and the current nickname
                // is drawn.
                if (realmUserWaterMark) {
                    drawUserWaterMark(UserEngineInterface.getInterfaceImpl().getCurrentNick(), waterMarkColor);
                } else {
                    this.setBackground(this.waterMarkView, null);
                }
            }
        }
    }
    private boolean shouldShowRealmWatermark(long oid, Conversation conversation) {
        // Only realm users can get true. With an organization it must be a realm org and the
        // inner-chat flag decides; without one, type 2 uses the normal-chat flag and every other
        // type the single-chat flag.
        boolean realmTalkWatermark = false;
        if (ContactInterface.getInterfaceImpl().isRealmUser()) {
            if (oid > 0) {
                if (ContactInterface.getInterfaceImpl().isRealmOrg(oid)) {
                    realmTalkWatermark = ChatConfig.getInstance().isShowInnerChatWaterMark();
                }
            } else if (conversation != null) {
                // 2: group conversation
                if (conversation.type() == 2) {
                    realmTalkWatermark = ChatConfig.getInstance().isShowNormalChatWaterMark();
                } else {
                    realmTalkWatermark = ChatConfig.getInstance().isShowSingleChatWaterMark();
                }
            }
        }
        return realmTalkWatermark;
    }

    @SuppressWarnings("deprecation")
    private void setBackground(View v, Drawable background) {
        if (v != null) {
            // setBackground exists from JELLY_BEAN on, so older systems use setBackgroundDrawable;
            // a null drawable clears the background and a null view is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                v.setBackground(background);
            } else {
                v.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Supplies the conversation; a null result leaves the presenter invalid.
     */
    public interface LayoutRefresher {
        Conversation getConversation();
    }
    
    /**
     * Supplies the view that takes the watermark background; a null view leaves the presenter
     * invalid.
     */
    public interface WaterMarkView {
        View getView();
    }
}
