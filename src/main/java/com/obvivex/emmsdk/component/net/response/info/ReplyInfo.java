/*
 * Collects the parsed sections of a server reply to the device, with one public field for each
 * kind of answer. Object fields start as null and are filled only for the sections a given reply
 * contains, so any reader must check each section for null before using it. There are no methods,
 * and all the fields can be read and written directly by any code.
 */
package com.obvivex.emmsdk.component.net.response.info;

import com.obvivex.emmsdk.base.model.ReplayInfoModel;

import java.util.List;

import unnamed.AppStraConfig;
import unnamed.BackStraConfig;
import unnamed.CircleOperStraWrapper;
import unnamed.ResultInfo;

//端上设置部分的返回信息
public class ReplyInfo {

	/**
	 * This field has no initializer, so it holds 0 until a parser sets it.
	 */
	public int type;
	//操作返回信息
	public OperInfo operInfo=null;
	//下一步信息
	public NextActionInfo nextActionInfo=null;
	//注册用户返回结果信息
	public UserInfo userInfo=null;
	//云报告应答信息
	public CloundReport cloundReport = null;
	//报告设备位置#应答消息体
	public DeviceLocation location = null;
	//撤销设备非法网络#应答消息体
	public NetInfo netInfo = null;
	//网络监控设备升级
	public DeviceUpdateInfo deviceUpdateInfo = null;
	//远程控制设备
	public RemoteControl remoteControl = null;
	//圈定特定范围操作策略应答消息体
	public CircleOperStraWrapper circleOperStra = null;
	//设备应用信息管理用应用窗口参数
	public AppStraConfig appStra = null;
	//后台备份应用配置策略
	public BackStraConfig backStra = null;
	//端上未受管时的依从性与控制策略设置
	public DeviceConfig deviceConfig = null;
	//批量安装/卸载应用时,返回信息
	public AppListInfo appListInfo = null;
	//批量安装/卸载信息返回信息
	public List<ResultInfo> appCategorieList = null;
	//设备网管控制下发的配置---应用流量配置
	public TrafficInfo trafficInfo = null;
	//推送证书下载
	public PushInfo pushInfo = null;
	//推送内容列表
	public List<String> pushContentList = null;
	//服务器返回的android最新版本升级信息
	public ClientUpgradeInfo clientUpgradeInfo = null;
	//拉取离线消息列表
	public MsgList msgList = null;
	/**设备状态上报*/
	public DeviceStatus deviceStatus = null;
	/**设备擦除确认*/
	public EraseConfirm eraseConfirm = null;
	/**License信息*/
	public License license = null;


	/**
	 * These three fields also start as null, because they have no initializer.
	 */
	public String appConfInfo; //应用配置
	public LoginResultInfo loginResultInfo;//登录返回结果信息
	public ReplayInfoModel replayInfoModel;//消息返回数据集合


}
