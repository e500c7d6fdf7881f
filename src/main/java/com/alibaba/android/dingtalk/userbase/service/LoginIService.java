package com.alibaba.android.dingtalk.userbase.service;

import com.alibaba.android.dingtalk.userbase.idl.AlipayLoginConfirmModel;
import com.alibaba.android.dingtalk.userbase.idl.AlipayLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.CheckResultModel;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdInitModel;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.FaceIdModel;
import com.alibaba.android.dingtalk.userbase.idl.LicenseResultModel;
import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.MailLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.PersonalDeviceModel;
import com.alibaba.android.dingtalk.userbase.idl.PhoneModel;
import com.alibaba.android.dingtalk.userbase.idl.SecureModel;
import com.alibaba.android.dingtalk.userbase.idl.SimVerifyInitModel;
import com.alibaba.android.dingtalk.userbase.idl.SmsLoginModel;
import com.alibaba.android.dingtalk.userbase.idl.ThirdPartyLoginResultModel;
import com.alibaba.android.dingtalk.userbase.idl.UpstreamTokenModel;
import com.alibaba.android.dingtalk.userbase.idl.UserListModel;
import com.alibaba.android.dingtalk.userbase.idl.UserLogoutModel;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.AppName;
import com.selrovel.idl.NoAuth;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface LoginIService extends RpcService {

    /*
     *
     * 短信登陆,该接口会返回用户一个token,登陆态保持，之后一段时间内如果调用tokenLogin
     * 就无需再次发送短信
     *
     * @param phone 手机号
     * @param code 授权码
     */
    @AntRpcCache
    @NoAuth
    void login(PersonalDeviceModel personalDevice, String phone, String deviceId, String userId, String code, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);

    /*
     *
     * 手机号勾兑,只返回给用户该手机号在哪里些组织下
     * @param phone 手机号
     */
    @AntRpcCache
    @NoAuth
    void showUsersForVerify(String phone, String verifyCode, ResponseHandler<UserListModel> responseHandler);


    /**
     * 需要生成sessionid
     *
     * @resultClz String
     *
     * @param phone 手机号
     */
    void captchaGenSessionid(String phone, ResponseHandler<String> responseHandler);

    /*
     * 根据已经生成的sessionid向手机号发送验证码
     *
     * @param phone 手机号
     */
    @NoAuth
    void sendVerifyCode(String phone, Integer sessionIdInx, Integer countryCode, ResponseHandler<String> responseHandler);

    /*
     * 校验手机号粒度验证码
     *
     * @param phone
     * @param code
     */
    @NoAuth
    void checkVerifyCode(String phone, String code, int verifyCodeType, ResponseHandler<Void> responseHandler);

    /*
     *
     * 登陆认证，用户登录后会缓存一定时间，调用该方法会检查缓存，缓存正确返回用户列表，
     * 不需要再次发送短信
     * @param phone 手机号
     * @param tryValidCorpId 待检查的是否登陆组织
     * @param code 验证码
     * @param token 推送token
     */
    @AntRpcCache
    @NoAuth
    @Deprecated
    void tokenLogin(PersonalDeviceModel personalDevice, String deviceId, String phone, String tryValidCorpId, String code, String token, ResponseHandler<LoginResultModel> responseHandler);

    /*
     *
     * 登陆认证，用户登录后会缓存一定时间，调用该方法会检查缓存，缓存正确返回用户列表，
     * 不需要再次发送短信
     * @param phone 手机号
     * @param tryValidCorpId 待检查的是否登陆组织
     * @param code 验证码
     * @param token 推送token
     */
    @AntRpcCache
    @NoAuth
    void tokenLogin(PersonalDeviceModel personalDevice, String deviceId, String phone, String tryValidCorpId, String code, String token, SecureModel secure, String operationType, ResponseHandler<LoginResultModel> responseHandler);

    /*
     *
     * 登陆认证，用户登录后会缓存一定时间，调用该方法会检查缓存，缓存正确返回用户，
     * 不需要再次发送短信
     * token 是受发布的登录凭证token
     * @param phone 手机号
     */
    @AntRpcCache
    @NoAuth
    void tokenLoginByThirdParty(String deviceId, String phone, String corpId, String code, String token, PersonalDeviceModel personalDevice, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);

    /*
     * 校验第三方账号
     */
    @AntRpcCache
    @NoAuth
    void verifyThirdPartyAccount(String deviceId, String phone, String corpId, String code, PersonalDeviceModel personalDevice, SecureModel secure, ResponseHandler<ThirdPartyLoginResultModel> responseHandler);

    /*
     *
     * 用户选择组织后，发现已经存在一个返回用户列表缓存，选择组织完毕后，发起登陆请求,
     * 登陆后直接删除缓存，下次登陆需要再次发送验证码
     * @param phone 手机号
     * @param verifyCorpId 登陆组织id
     * @param uIds 用户id（这里设计给用户一次选择多个用户的能力）
     * @param token 推送token
     * @param code 验证码
     */
    @AntRpcCache
    @NoAuth
    void loginBySelectUser(PersonalDeviceModel personalDevice, String verifyCorpId, String phone, String code, List<String> uIds, String token, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 发现手机短期时间内防止丢失需要登陆钉钉
     */
    @AntRpcCache
    @NoAuth
    @Deprecated
    void reportForLost(String phone, String verifyCode, SecureModel secure, ResponseHandler<String> responseHandler);

    /**
     * 发现手机短期时间内防止丢失需要登陆钉钉
     *
     * @param secure secure负责校验这个接口请求的合法性
     * @param deviceInfo 终端上传的设备信息，包括UUID
     */
    @AntRpcCache
    @NoAuth
    void reportForLost(String phone, String verifyCode, SecureModel secure, PersonalDeviceModel deviceInfo, ResponseHandler<String> responseHandler);

    /**
     * 获取开通授权
     *
     * @param orgId 组织id
     */
    @AntRpcCache
    @NoAuth
    void getAuthSign(String orgId, int openAuthType, ResponseHandler<String> responseHandler);

    /**
     * 获取开通授权opentCode
     *
     * @param corpId 组织id
     */
    @AntRpcCache
    @NoAuth
    void getAuthSignV2(String corpId, Integer authType, ResponseHandler<String> responseHandler);

    /**
     * Takes the phone wrapped in a PhoneModel, unlike the other phone-based calls here, which take
     * a raw String. The outcome comes back as a CheckResultModel.
     */
    @AntRpcCache
    @NoAuth
    void checkPhoneNumber(PhoneModel phoneModel, ResponseHandler<CheckResultModel> responseHandler);

    /**
     * 使用Uic登录钉钉
     * @param phone 手机号
     * @param orgId 要登录的组织id
     * @param uic 一级信任uic
     * @param code 当前组织有效的code
     */
    @AntRpcCache
    @NoAuth
    void loginByUic(PersonalDeviceModel personalDevice, String phone, String orgId, String uic, String code, SecureModel secureModel, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 使用临时token登录钉钉
     * @param phone 手机号
     * @param orgId 要登录的组织id
     * @param expireTime 该token的过期时间
     * @param token 临时token
     */
    @AntRpcCache
    @NoAuth
    void loginByTempToken(PersonalDeviceModel personalDevice, String phone, String orgId, long expireTime, String token, SecureModel secureModel, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 用手机号查询账号状态
     */
    @AntRpcCache
    @NoAuth
    void queryMobileStatus(String phone, ResponseHandler<Integer> responseHandler);

    /**
     * 获取upstreamToken
     * @param tag 商机或任务的码值
     */
    @AntRpcCache
    @NoAuth
    void getUpstreamToken(String tag, ResponseHandler<UpstreamTokenModel> responseHandler);

    /**
     * feedback后，调起上游的输入码表单
     * @param tag 商机或任务的码值
     */
    @AntRpcCache
    @NoAuth
    void startUpstreamTokenLogin(String tag, ResponseHandler<Void> responseHandler);

    /**
     * 上游钉钉登录
     * @param personalDevice 手机设备信息
     * @param deviceId deviceId
     * @param phone 手机号
     * @param verifyCorpId 要登录的组织id
     * @param code 手机收到的Code
     */
    @AntRpcCache
    @NoAuth
    void upstreamTokenLogin(PersonalDeviceModel personalDevice, String deviceId, String phone, String verifyCorpId, String code, SecureModel secure, String token, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 根据运营商Token获取线下全量组织列表，脱敏信息（组织id，组织名，人员id，人员名）
     * @param token 手机运营商token
     * @param phone 手机号
     * @resultClz List<SimVerifyInitModel> 根据手机号和运营商返回给用户的组织和用户列表
     */
    @AntRpcCache
    @NoAuth
    void simVerifyInit(String token, String phone, ResponseHandler<List<SimVerifyInitModel>> responseHandler);

    /**
     * 免密登录
     * @param phone 手机号
     * @param verifyCorpId 要登录的组织id
     * @param code 手机收到的Code
     * @param personalDevice 客户端手机设备信息
     * @param secure 设备安全信息
     * @param token 免密基础
     * @resultClz LoginResultModel
     */
    @AntRpcCache
    @NoAuth
    void simVerifyLogin(String deviceId, String phone, String verifyCorpId, String code, PersonalDeviceModel personalDevice, SecureModel secure, String token, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 校验人脸服务
     * @param receiver 人脸识别结果接受者
     * @param type 身份证验证结果1 非身份证验证结果0
     * @param actionType 操作类型
     */
    @AntRpcCache
    @NoAuth
    void checkFaceId(String receiver, int actionType, Integer type, ResponseHandler<Void> responseHandler);

    /**
     * 获取人脸识别初始化数据
     * @param cert 人脸识别请求方身份id
     * @param receiver 人脸识别结果接受者
     * @param actionType 操作类型
     */
    @AntRpcCache
    @NoAuth
    void faceIdInit(String cert, String receiver, int actionType, Integer version, ResponseHandler<FaceIdInitModel> responseHandler);

    /**
     * 主密码登录
     * @resultClz LoginResultModel
     */
    @AntRpcCache
    @NoAuth
    void faceIdLogin(String userId, String receiver, String password, String deviceId, PersonalDeviceModel personalDevice, SecureModel secure, String token, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * 主密码登录接口
     * @resultClz LoginResultModel
     */
    @AntRpcCache
    @NoAuth
    void loginByFaceIdV2(FaceIdLoginModel request, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);


    /**
     * 检查主密码是否正确
     * @param password
     * @param operation_type 操作类型
     */
    void faceIdCheckPwd(String password, int operation_type, ResponseHandler<Boolean> responseHandler);

    /**
     * 获取用户个人主密码状态
     */
    void getFaceId(ResponseHandler<FaceIdModel> responseHandler);

    /**
     * @param phone 手机号
     */
    @NoAuth
    void needInit(String phone, ResponseHandler<Boolean> responseHandler);

    /**
     * Keyed by phone number and an Integer type. The result is Void, so success or failure is only
     * signalled through the handler.
     */
    @AntRpcCache
    @NoAuth
    void acceptLicense(String phone, Integer type, ResponseHandler<Void> responseHandler);

    /**
     * Keyed by phone number and an Integer opType. Unlike acceptLicense, it returns a
     * LicenseResultModel for the caller to inspect.
     */
    @AntRpcCache
    @NoAuth
    void checkLicense(String phone, Integer opType, ResponseHandler<LicenseResultModel> responseHandler);

    /**
     * Mail login with each value passed as a separate argument, including the device, token, org
     * id and check code. loginByMailV2 takes its request as a MailLoginModel instead.
     */
    @AntRpcCache
    @NoAuth
    void loginByMailToken(PersonalDeviceModel personalDevice, String mail, String token, String orgId, String checkCode, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);

    /**
     * Follows the V2 shape shared by the SMS and Alipay calls below. The request goes in one model
     * and the SecureModel is passed separately.
     */
    @AntRpcCache
    @NoAuth
    void loginByMailV2(MailLoginModel request, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);


    /**
     * V2 counterpart of login. Phone, code and device details travel inside SmsLoginModel rather
     * than as separate arguments, while SecureModel stays a separate argument.
     */
    @AntRpcCache
    @NoAuth
    void loginBySmsV2(SmsLoginModel request, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);



    /**
     * Takes an AlipayLoginConfirmModel, a different request type from the AlipayLoginModel used by
     * loginByAlipayV2. Both calls return LoginResultModel.
     */
    @AntRpcCache
    @NoAuth
    void loginByAlipayV2Confirm(AlipayLoginConfirmModel request, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);


    /**
     * Takes an AlipayLoginModel plus a separate SecureModel and returns LoginResultModel, like the
     * other V2 calls.
     */
    @AntRpcCache
    @NoAuth
    void loginByAlipayV2(AlipayLoginModel request, SecureModel secure, ResponseHandler<LoginResultModel> responseHandler);


    /**
     * Unlike the other login calls, this one passes neither a PersonalDeviceModel nor a
     * SecureModel. All four inputs are plain strings.
     */
    @AntRpcCache
    @NoAuth
    void loginByDevice(String deviceId, String key, String code, String orgId, ResponseHandler<LoginResultModel> responseHandler);


    @AntRpcCache
    void logout(UserLogoutModel request, ResponseHandler<Void> responseHandler);


}
