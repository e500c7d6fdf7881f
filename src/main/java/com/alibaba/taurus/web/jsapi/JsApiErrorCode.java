/*
 * String error codes that JS API handlers return to pages; for example, NetworkServiceImpl sends
 * ERROR_NETWORK when a response lacks success=true. Only USER_CANCEL is negative. By their own
 * comments, the values 17 through 22 are reserved or kept for desktop use.
 */
package com.alibaba.taurus.web.jsapi;

/**
 * Members of an annotation type are implicitly public static final constants, so they are read as
 * JsApiErrorCode.X without applying the annotation.
 */
public @interface JsApiErrorCode {
    /**
     * 成功
     */
    String SUCCESS = "0";

    /**
     * 未定义接口
     */
    String UNDEFINE_API = "1";

    /**
     * 参数非法
     */
    String PARAMS_INVALID = "2";

    /**
     * 未知错误
     */
    String UNKNOW_ERROR = "3";

    /**
     * 非法调用
     */
    String ILLEGAL_INVOKE = "4";

    String ERROR_CROPID = "5";

    /**
     * 创建会话失败
     */
    String ERROR_CREATE_SESSION = "6";

    /**
     * 无权限
     */
    String ERROR_NO_PERMISSION = "7";

    /**
     * 获取设备信息失败
     */
    String ERROR_DEVICE_INFO = "10";

    /**
     * 用户取消操作
     */
    String USER_CANCEL = "-1";

    /**
     * 服务器返回错误
     */
    String ERROR_SERVER_RESPONSE = "9";

    /**
     * 上传失败
     */
    String ERROR_UPLOAD = "11";

    /**
     * 处理失败
     */
    String ERROR_PROCESS = "12";

    /**
     * 接口重复调用
     */
    String ERROR_REPEAT_INVOKE = "13";

    /**
     * 获取图片失败
     */
    String ERROR_GET_IMAGE = "12";

    /**
     * 调用中
     */
    String ERROR_INVOKE_PROCESSING = "13";

    /**
     * 图片太大
     */
    String ERROR_IMAGE_TOO_LARGE = "14";

    /**
     * 用户拒绝
     */
    String RESPONSE_REFUSE = "15";

    /**
     * 不安全的链接
     */
    String UNSAFE_LINK = "15";

    /**
     * Json Param参数异常
     */
    String ERR_JSON_PARAM_CODE = "16";

    /**
     * 网络错误
     */
    String ERROR_NETWORK = "25";

    /**
     * 非授权内部使用代码
     */
    String ERROR_UNAUTHORIZED_PARAMETER = "23";

    /**
     * PC独有,用于PC能力保留
     */
    String PC_USE22 = "22";

    /**
     * PC独有,用于PC能力保留
     */
    String PC_USE21 = "21";

    /**
     * 保留使用
     */
    String KEEP20 = "20";

    /**
     * 保留使用
     */
    String KEEP19 = "19";

    /**
     * 保留使用
     */
    String KEEP18 = "18";

    /**
     * 保留使用
     */
    String KEEP17 = "17";


}
