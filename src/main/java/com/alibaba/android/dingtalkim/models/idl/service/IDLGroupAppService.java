package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.base.model.BotModel;
import com.alibaba.android.dingtalkim.base.model.BotProfileModel;
import com.alibaba.android.dingtalkim.base.model.BotSettingMenuModel;
import com.alibaba.android.dingtalkim.base.model.BotTemplateModel;
import com.alibaba.android.dingtalkim.base.model.CreateBotModel;
import com.alibaba.android.dingtalkim.base.model.UpdateBotModel;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageModel;
import com.alibaba.wukong.idl.im.models.MemberRoleModel;
import com.selrovel.idl.AppName;
import java.util.List;
import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The group robots' server calls that BotServiceImpl forwards to: robot templates, a group's robots, creating, updating, starting and stopping them, robot one-to-one chats and settings menus.
 */
@AppName("DD")
public interface IDLGroupAppService extends RpcService {

    void listBotTemplatesByCid(String orgCId, ResponseHandler<List<BotTemplateModel>> responseHandler);

    void getBotTemplateById(Long templateId, ResponseHandler<BotTemplateModel> responseHandler);

    void getGroupBotsLimit(String orgCId, ResponseHandler<Integer> responseHandler);

    void getBotTemplateByBotId(Long robotUid, ResponseHandler<BotTemplateModel> responseHandler);

    void getBotProfile(Long robotUid, ResponseHandler<BotProfileModel> responseHandler);

    void listGroupBots(String cid, ResponseHandler<List<BotModel>> responseHandler);

    void createBot(CreateBotModel model, ResponseHandler<BotModel> responseHandler);

    void getBot(Long robotId, ResponseHandler<BotModel> responseHandler);

    void updateBot(Long robotId, String title, String icon, ResponseHandler<Void> responseHandler);

    void startBot(Long robotId, ResponseHandler<Void> responseHandler);

    void stopBot(Long robotId, ResponseHandler<Void> responseHandler);

    void updateToken(Long botUid, ResponseHandler<String> responseHandler);

    void deleteBot(Long robotId, ResponseHandler<Void> responseHandler);

    void getWeatherBotPage(ResponseHandler<WeatherBotPageModel> responseHandler);

    void updateBotModel(UpdateBotModel model, ResponseHandler<Void> responseHandler);

    void getBotByBotUid(Long botUId, ResponseHandler<BotModel> responseHandler);

    void listMembers(String conversationId, Integer start, Integer count, ResponseHandler<List<MemberRoleModel>> responseHandler);

    void listBotUserByCid(String mConversationId, ResponseHandler<List<MemberRoleModel>> responseHandler);

    void createOTO(Long botUId, ResponseHandler<String> responseHandler);

    void createOTOByDingTalkId(String chatbotUserId, ResponseHandler<String> responseHandler);

    void getBotSettingMenu(String orgCId, ResponseHandler<List<BotSettingMenuModel>> responseHandler);
}
