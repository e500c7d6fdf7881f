package com.alibaba.android.dingtalk.userbase.service;

import com.alibaba.android.dingtalk.userbase.idl.ActiveCodeModel;
import com.alibaba.android.dingtalk.userbase.idl.ActiveDeviceModel;
import com.alibaba.android.dingtalk.userbase.idl.BindAndActiveModel;
import com.alibaba.android.dingtalk.userbase.idl.BindDeviceModel;
import com.alibaba.android.dingtalk.userbase.idl.BindPermissionResultModel;
import com.alibaba.android.dingtalk.userbase.idl.DeviceBindPermissionModel;
import com.alibaba.android.dingtalk.userbase.idl.DeviceModel;
import com.alibaba.android.dingtalk.userbase.idl.DeviceStatusModel;
import com.alibaba.android.dingtalk.userbase.idl.ListDeviceModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgModel;
import com.selrovel.idl.AppName;
import com.selrovel.idl.NoAuth;

import java.util.List;
import java.util.Map;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface DeviceIService extends IdlService {

    /**
     * 激活设备
     * @param deviceId 设备id
     * @param code 激活码
     * @param typeId 设备id
     * @return ActiveDeviceModel
     */
    @NoAuth
    void active(String deviceId, String code, String typeId, ResponseHandler<ActiveDeviceModel> responseHandler);

    /**
     * 重新生成激活码
     * @param type 设备类型 (技术参数)
     * @param deviceId 设备id
     */
    @NoAuth
    void provideActiveCode(String type, String deviceId, ResponseHandler<ActiveCodeModel> responseHandler);

    /**
     * 获取设备状态信息
     * @param type 设备类型
     * @param deviceId 设备id
     */
    void getDeviceStatus(String type, Long deviceId, ResponseHandler<DeviceStatusModel> responseHandler);

    /**
     * Takes the device type as an Integer, whereas getDeviceStatus takes it as a String. The
     * secret comes back as a plain String.
     */
    void getDeviceSecret(Integer deviceType, Long deviceId, ResponseHandler<String> responseHandler);

    /**
     * 更新设备名称
     * @param type 设备类型
     * @param deviceId 设备id
     * @param deviceNick 设备名称
     */
    void updateDevcieNick(Integer type, Long deviceId, String deviceNick, ResponseHandler<Void> responseHandler);

    /**
     * 获取设备详情
     * @param type 设备类型
     * @param deviceId 设备id
     */
    void getDeviceInfo(Integer type, Long deviceId, ResponseHandler<DeviceModel> responseHandler);

    /**
     * 设备自己上报数据（数据格式自己定义，中间层透传）
     * @param orgId 设备所有者组织Id
     * @param userId 设备拥有者Id
     * @param deviceId 设备id
     * @param payload 自定义数据
     */
    void report(String orgId, String userId, String deviceId, String payload, Map<String, String> ext, ResponseHandler<Void> responseHandler);

    /**
     * 解绑设备(设备自己触发)
     * @param type 设备类型
     * @param deviceId 设备Id
     * @param orgId 设备所有者组织Id
     * @param userId 设备所有者员工Id
     */
    void unbindByDeviceSelf(Integer type, Long deviceId, String orgId, String userId, ResponseHandler<Void> responseHandler);

    /**
     * 解绑设备
     * @param deviceId 设备Id
     * @param orgId 设备所有者组织Id
     * @param userId 设备所有者员工Id
     * @param adminId 管理员id(最好最好传非空否则服务端无法校验操作者是不是管理员)
     */
    void unbind(String deviceId, String orgId, String userId, String adminId, ResponseHandler<Void> responseHandler);

    /**
     * Same parameters as unbind, except adminId is a Long here and a String there.
     * agreeBindPermission likewise takes userId as a Long, while bind takes it as a String.
     */
    void unbindV2(String deviceId, String orgId, String userId, Long adminId, ResponseHandler<Void> responseHandler);

    /**
     * 请求绑定设备
     * @param deviceId 设备Id
     * @param orgId 设备所有者组织Id
     * @param userId 设备所有者组员工Id
     * @param adminId 管理员Id(主动绑定为自己的员工ID，扫码绑定时为0)
     * @param nick 设备昵称
     */
    void bind(String deviceId, String orgId, String userId, String adminId, String nick, String remark, ResponseHandler<Void> responseHandler);

    /**
     * 同意绑定
     * @param deviceId 设备Id
     * @param orgId 设备所有者组织Id
     * @param userId 设备所有者组员工Id
     * @param adminId 管理员Id(主动绑定为自己的员工ID，扫码绑定时为0)
     * @param nick 设备昵称
     */
    void agreeBindPermission(String deviceId, String orgId, Long userId, String adminId, String nick, ResponseHandler<Void> responseHandler);

    /**
     * 获取设备轻应用url
     * @param type 设备类型
     * @param deviceId 设备id
     */
    void getDeviceLiteAppUrl(Integer type, Long deviceId, ResponseHandler<String> responseHandler);

    /**
     * 验证该组织下是否允许扫码绑定设备
     * @param deviceId 设备id
     * @param orgId 组织id
     * @return OrgModel 组织详情
     */
    void validForBind(String deviceId, String orgId, ResponseHandler<OrgModel> responseHandler);

    /**
     * 绑定+激活
     * @param bindAndActiveModel
     * @return BindDeviceModel
     */
    void bindAndActive(BindAndActiveModel bindAndActiveModel, ResponseHandler<BindDeviceModel> responseHandler);

    /**
     * 绑定设备时候虚拟提前绑定权限
     * @param requestModel
     * @return 是否自动批准了权限
     */
    void askForBindPermission(DeviceBindPermissionModel requestModel, ResponseHandler<BindPermissionResultModel> responseHandler);

    /**
     * Uses the same request and result types as askForBindPermission. Only the method name tells
     * the two calls apart.
     */
    void askForBindPermissionNeedAdminAgree(DeviceBindPermissionModel requestModel, ResponseHandler<BindPermissionResultModel> responseHandler);

    /**
     * 设备列表
     * @param orgIds
     * @param activeCode 激活码
     */
    void listDevices(List<Long> orgIds, String activeCode, Integer deviceType, ResponseHandler<List<ListDeviceModel>> responseHandler);
}
