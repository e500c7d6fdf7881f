package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentLastViewTimeModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentReqModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterContentResModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.MsgFilterToolbarUnionModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarConfigDetail;
import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarConfigDetailModel;
import com.alibaba.android.dingtalkim.base.shortcut.models.ToolbarModel;
import com.alibaba.android.dingtalkim.chat.toolbar.idl.model.SceneSettingsModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.IdlService;
import unnamed.ResponseHandler;

/**
 * Message-filter and toolbar calls, all delivered through a ResponseHandler. Several methods come
 * in pairs that differ only in an added conversationId argument, such as getMsgFilterToolbar,
 * getMsgFilterConfigDetail and updateMsgFilterStatus.
 */
@AppName("DD")
public interface ToolbarIService extends IdlService {
	/**
	 * 根据会话Id获取消息过滤的快捷入口信息
	 *	@param conversationId	
	 *	@param handler	
	 */
	void getMsgFilterToolbar(String conversationId, ResponseHandler<ToolbarModel> handler);
	/**
	 * 获取消息过滤快捷入口的配置信息
	 *	@param handler	
	 */
	void getMsgFilterConfigDetail(ResponseHandler<List<ToolbarConfigDetail>> handler);
	/**
	 * 更新消息过滤的状态
	 *	@param feedType	
	 *	@param filterType	
	 *	@param status
	 *	@param handler	
	 */
	void updateMsgFilterStatus(Long feedType, Integer filterType, Integer status , ResponseHandler<ToolbarConfigDetailModel> handler);

	/**
	 * 更新消息过滤的状态
	 *	@param feedType	
	 *	@param filterType	
	 *	@param status
	 *	@param conversationId
	 *	@param handler	
	 */
	void updateMsgFilterStatus(Long feedType, Integer filterType, Integer status ,String conversationId, ResponseHandler<ToolbarConfigDetailModel> handler);
	/**
	 * 获取对应的过滤消息
	 *	@param contentModel	
	 *	@param handler	
	 */
	void getMsgFilterContent(MsgFilterContentReqModel contentModel, ResponseHandler<MsgFilterContentResModel> handler);
	/**
	 * 获取消息看板不同tab上次查看时间getMsgFilterLastViewTime
	 *	@param feedType	
	 *	@param handler	
	 */
	void getMsgFilterLastViewTime(Long feedType, String conversationId, ResponseHandler<MsgFilterContentLastViewTimeModel> handler);
	/**
	 * 更新消息看板上次查看时间
	 *	@param feedType	
	 *	@param lastViewTime	
	 *	@param filterType	
	 *	@param handler	
	 */
	void updateMsgFilterLastViewTime(Long feedType, Long lastViewTime, Integer filterType,String conversationId, ResponseHandler<MsgFilterContentLastViewTimeModel> handler);
	/**
	 * 更新工具栏状态
	 *	@param conversationId	会话ID
	 *	@param status	快捷入口状态
	 *	@param handler	
	 */
	void updateToolbarStatus(String conversationId, int status, ResponseHandler<Void> handler);
	/**
	 * 获取消息过滤的快捷入口信息
	 *	@param handler
	 */
	void getMsgFilterToolbar(ResponseHandler<ToolbarModel> handler);

	/**
	 * 根据会话Id获取消息过滤的快捷入口信息以及记录的状态
	 *	@param conversationId
	 *	@param handler	
	 */
	void getMsgFilterToolbarUnionModel(String conversationId, ResponseHandler<MsgFilterToolbarUnionModel> handler);

	/**
	 * 根据会话Id获取会话快捷入口信息
	 *	@param conversationId	
	 *	@param handler	
	 */
	void getConversationToolbar(String conversationId, ResponseHandler<ToolbarModel> handler);

	/**
	 * 根据会话Id获取消息过滤快捷入口的配置信息
	 *	@param conversationId
	 *	@param handler
	 */
	void getMsgFilterConfigDetail(String conversationId, ResponseHandler<List<ToolbarConfigDetail>> handler);

	/**
	 * Fetches the scene settings of one conversation. The result is delivered through the handler.
	 */
	void getSceneSettings(String conversationId, ResponseHandler<SceneSettingsModel> handler);

	/**
	 * Marks one message for later processing. The handler receives the outcome as a Boolean.
	 */
	void saveOrUpdateLaterProcessMsg(String msgId, ResponseHandler<Boolean> handler);

	/**
	 * Removes one message from later processing. The handler receives the outcome as a Boolean.
	 */
	void deleteLaterProcessMsg(String msgId, ResponseHandler<Boolean> handler);

}
