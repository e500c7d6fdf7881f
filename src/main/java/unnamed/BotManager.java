/*
 * Declares the asynchronous operations on assistant bots: looking them up by organization, id or
 * user, managing their lifecycle, reading their profile, avatar, description and templates,
 * listing the bots and setting menus of a conversation, resetting a webhook and loading the
 * weather assistant page. Every method returns void and hands its outcome to a DataListener2 typed
 * with the result, and operations that produce no data use DataListener2<Void>. Most methods
 * address a bot by a long id, but getBotAvatar takes the id as a String, and getBotInfo and
 * getBotProfile take a user id. Conversation-scoped calls take the conversation id string, and
 * getBotMembers adds offset and limit for paging where getBotMemberList takes none.
 */
package unnamed;

import com.alibaba.android.dingtalkim.base.model.BotModelObject;
import com.alibaba.android.dingtalkim.base.model.BotProfileModelObject;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuObject;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModelObject;
import com.alibaba.android.dingtalkim.base.model.CreateBotObject;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageObject;
import com.alibaba.wukong.im.Member;

import java.util.List;

/**
 * 智能助理相关服务
 *
 */
public interface BotManager {

    /**
     * 获取组织下的智能助理
     */
    void getBotsByCorp(String organizationId, DataListener2<List<BotModelObject>> listener);

    /**
     * 获取智能助理详情
     *
     * @param botId    智能助理id
     */
    void getBotDetail(long botId, DataListener2<BotModelObject> listener);

    /**
     * 获取智能助理信息
     */
    void getBotInfo(long botUid, DataListener2<BotModelObject> listener);

    /**
     * 获取智能助理的Profile
     */
    void getBotProfile(long userId, DataListener2<BotProfileModelObject> listener);

    /**
     * 获取智能助理模板详情
     */
    void getBotTemplate(long templateId, DataListener2<BotTemplateModelObject> listener);

    /**
     * 创建助理
     */
    void createBot(CreateBotObject botModelObject, DataListener2<BotModelObject> listener);

    /**
     * 更新助理
     */
    void updateBot(UpdateBotObject updateBotObject, DataListener2<Void> listener);

    /**
     * 禁用助理
     */
    void disableBot(long botId, DataListener2<Void> listener);

    /**
     * 启用助理
     */
    void enableBot(long botId, DataListener2<Void> listener);

    /**
     * 删除助理
     */
    void deleteBot(long botId, DataListener2<Void> listener);

    /**
     * 获取群助理列表
     */
    void getBotMemberList(String conversationId, DataListener2<List<Member>> listener);

    /**
     * 获取群助理列表
     */
    void getBotMembers(String conversationId, int offset, int limit, DataListener2<List<Member>> listener);

    /**
     * 获取助理设置菜单
     */
    void getBotSettingMenus(String conversationId, DataListener2<List<BotSettingMenuObject>> listener);

    /**
     * 更新助理profile
     */
    void updateBotProfile(long botId, String description, String url, DataListener2<Void> listener);

    /**
     * 获取助理模板列表
     */
    void getBotTemplates(String organizationId, DataListener2<List<BotTemplateModelObject>> listener);

    /**
     * 获取助理未读数
     */
    void getBotUnreadCount(String conversationId, DataListener2<Integer> listener);

    /**
     * 重置智能助理webhook的token, 回调新的webhook
     *
     * @param botId    智能助理id
     */
    void resetWebhook(long botId, DataListener2<String> listener);

    /**
     * 获取智能助理头像
     *
     * @param botId    智能助理id
     */
    void getBotAvatar(String botId, DataListener2<String> listener);

    /**
     * 获取智能助理描述
     *
     * @param botId    智能助理id
     */
    void getBotDescription(long botId, DataListener2<String> listener);

    /**
     * 获取小助手天气详情
     */
    void getWeatherBotPage(DataListener2<WeatherBotPageObject> listener);

    /**
     * Resolves the template from a bot id rather than a template id, which is what getBotTemplate
     * takes; the template arrives on the listener as a BotTemplateModelObject.
     */
    void getBotTemplateOfBot(long botId, DataListener2<BotTemplateModelObject> listener);
}
