/*
 * Outgoing version 2 ding card on the container-based base. It attaches a status helper flagged as
 * a version 2 card and refreshes it after each content bind. The helper is created in bindViews,
 * which therefore has to precede bindContent.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 钉钉卡片消息V2卡片展示（发送消息）
 */
public class DingCardV2ItemTo extends AbstractNewDingCardItem {

    protected ChatItemStatusHelper statusHelper;

    public DingCardV2ItemTo() {
        super(true);
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        super.bindViews(context, contentView);
        // A one-entry map carrying isDingCardV2 = "1" is passed to the helper so that it can tell
        // this card apart from the plain one.
        Map<String, String> extMap = new HashMap<>(1);
        extMap.put("isDingCardV2","1");
        statusHelper = ChatItemStatusHelper.createDelegateWithInfo(contentView, actionListener, extMap);
    }

    @Override
    protected void bindContent(Activity context, Message message, int position) {
        super.bindContent(context, message, position);

        // Runs after the card is bound, using the secret-conversation flag.
        statusHelper.updateStatus(context, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_new_ding_card_v2_to;
    }
}
