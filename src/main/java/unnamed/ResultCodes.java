/*
 * Integer status codes grouped into numeric bands by subsystem, with three lookups over them.
 * describe turns a code into its constant's identifier, isNetworkError tests for the four network
 * codes, and isNoChannel for the missing-channel code. Only the three network constants that
 * HttpRequester assigns are visible outside the class; the rest are private and reach callers only
 * through these lookups. Every code except success, 0, is negative, and values in the gaps between
 * bands, such as -441 or -559, have no constant and are described as "Unknown Error".
 */
package unnamed;

public class ResultCodes {

    /**
     * 返回描述字符串
     */
    public static String describe(int code) {
        // Each case label is one of the constants below and Java rejects duplicate labels, so a
        // code matches at most one branch; every branch returns at once, so the order of the cases
        // changes no result. The text returned is the constant's identifier, not a sentence:
        // describe(-14) returns "RESULT_ERROR_NETWORK_TIMEOUT" and describe(0) returns
        // "RESULT_SUCCESS".
        switch (code) {
            case RESULT_SUCCESS: // 成功
                // 0 is the only non-negative code, so an HTTP status such as 200 is not matched
                // here and describe(200) reaches the default branch.
                return "RESULT_SUCCESS";

            case RESULT_FAIL: // 失败
                // -1 is also the statusCode an HttpResult keeps when no response was read, so
                // describing such a result gives this text.
                return "RESULT_FAIL";

            case RESULT_ERROR_INVALID_USER: // 无效用户信息
                // -5 stands alone: -2 to -4 and -6 to -12 have no constant, so describe(-6)
                // returns "Unknown Error".
                return "RESULT_ERROR_INVALID_USER";

            case RESULT_ERROR_NETWORK:
                // -13 has no other use in this class but is one of the four codes isNetworkError
                // accepts.
                return "RESULT_ERROR_NETWORK";

            case RESULT_ERROR_NETWORK_TIMEOUT: // 网络连接超时
                // HttpRequester.handleError stores -14 for a ConnectException, so a failed connect
                // is described with this text.
                return "RESULT_ERROR_NETWORK_TIMEOUT";

            case RESULT_ERROR_BLACKBOX_IO:
                // -15 is next to the network codes by value, yet isNetworkError(-15) is false.
                return "RESULT_ERROR_BLACKBOX_IO";

            case RESULT_ERROR_USER_ACTIVATE_FAIL: // 用户激活失败
                return "RESULT_ERROR_USER_ACTIVATE_FAIL";

            case RESULT_ERROR_DOESNOT_HAVE_CHANNEL: // 没有安全通道
                // -512 is the only value isNoChannel accepts.
                return "RESULT_ERROR_DOESNOT_HAVE_CHANNEL";

            case RESULT_ERROR_DEVICE_IS_DESTROYED: // 设备已销毁 -510
                // The device and command codes -510 to -515 have no gaps, so each value in that
                // range has its own case.
                return "RESULT_ERROR_DEVICE_IS_DESTROYED";

            case RESULT_ERROR_USER_NOT_ACTIVATE: // 用户未激活 -511
                return "RESULT_ERROR_USER_NOT_ACTIVATE";

            case RESULT_ERROR_CMD_CAN_BE_PROCESSED:
                return "RESULT_ERROR_CMD_CAN_BE_PROCESSED";

            case RESULT_ERROR_NO_RESOURCE_TO_DESTROY:
                return "RESULT_ERROR_NO_RESOURCE_TO_DESTROY";

            case RESULT_ERROR_REMOTE_DESTROY_CMD_V1_ERROR: //V1模式下发送远程销毁
                return "RESULT_ERROR_REMOTE_DESTROY_CMD_V1_ERROR";

            case RESULT_ERROR_NOT_SUPPORT_VERSION: // 设备协议版本还未支持
                // -502 sits just above -501 and the -496 to -499 negotiation band; -500 has no
                // constant and is described as unknown.
                return "RESULT_ERROR_NOT_SUPPORT_VERSION";

            case RESULT_ERROR_UID_IS_NOT_ONLY_NUMVER:
                return "RESULT_ERROR_UID_IS_NOT_ONLY_NUMVER";

            case RESULT_ERROR_UID_IS_TOO_LONG:
                return "RESULT_ERROR_UID_IS_TOO_LONG";

            // 与 -531 返回相同的描述
            case -532:
                // Because -532 and -531 return the same text, the description alone cannot tell
                // which of the two a caller got; -532 is a bare literal with no named constant.
                return "RESULT_ERROR_UID_IS_TOO_LONG";

            case RESULT_ERROR_KEY_IS_DISABLED: // 禁用该key
                // This case and the local-segment cases after it are listed out of numeric order,
                // which is harmless because no case falls through.
                return "RESULT_ERROR_KEY_IS_DISABLED";

            case RESULT_ERROR_LOCAL_UID_NOT_MATCH: // 本地加密解密所使用的分段uid不匹配.
                // The local segment codes fill -581 to -585; -579 and -580 have no constant and
                // reach the default branch.
                return "RESULT_ERROR_LOCAL_UID_NOT_MATCH";

            case RESULT_ERROR_LOCAL_SEGMENT_FLAG_ERROR: // 本地加密解密所使用的段flag位错误.
                return "RESULT_ERROR_LOCAL_SEGMENT_FLAG_ERROR";

            case RESULT_ERROR_LOCAL_SEGMENT_CURRENT_ERROR: // 本地加密解密所使用的当前段的序号大于总段数.
                return "RESULT_ERROR_LOCAL_SEGMENT_CURRENT_ERROR";

            case RESULT_ERROR_LOCAL_SEGMENT_TOTAL_ERROR: // 本地加密解密所使用的总段数和实际段数不一致.
                return "RESULT_ERROR_LOCAL_SEGMENT_TOTAL_ERROR";

            case RESULT_ERROR_LOCAL_SEGMENT_ID_NOT_FIND: // 本地加密解密所使用的段ID不存在, 无法组回原始数据.
                return "RESULT_ERROR_LOCAL_SEGMENT_ID_NOT_FIND";

            case RESULT_ERROR_DECRYPT_CIPHERHEAD_TYPE_ERROR: // 密文头中的标识符错误.
                // The codes -570 to -578 have no gaps, though the cases visit them out of order.
                return "RESULT_ERROR_DECRYPT_CIPHERHEAD_TYPE_ERROR";

            case RESULT_ERROR_DECRYPT_CIPHERHEAD_TOO_SHORT: // 密文头长度比最短的密文头还短.
                return "RESULT_ERROR_DECRYPT_CIPHERHEAD_TOO_SHORT";

            case RESULT_ERROR_DECRYPT_SEGMENT_TOTAL_LEN_ERROR: // 解密的分段数据总长度计算错误(可能为分段解密数据的过程中产生).
                return "RESULT_ERROR_DECRYPT_SEGMENT_TOTAL_LEN_ERROR";

            case RESULT_ERROR_DECRYPT_KEY_TYPE_ERROR: // 解密秘钥类型错误.
                return "RESULT_ERROR_DECRYPT_KEY_TYPE_ERROR";

            case RESULT_ERROR_LOCAL_SEGMENT_CIPHERHEAD_ERROR: // 本地解密密文头所依赖的分段序列号错误(可能为分段解密数据过程中产生).
                return "RESULT_ERROR_LOCAL_SEGMENT_CIPHERHEAD_ERROR";

            case RESULT_ERROR_DECRYPT_CIPHERHEAD_VERSION_NOT_SUPPORT: // 加解密模块密文头或分组信息格式的版本不支持解析
                return "RESULT_ERROR_DECRYPT_CIPHERHEAD_VERSION_NOT_SUPPORT";

            case RESULT_ERROR_FUNCTION_CALL_FAIL: // 加解密函数调用失败
                return "RESULT_ERROR_FUNCTION_CALL_FAIL";

            case RESULT_ERROR_INVALID_INPUT_FILLING: // 无效的输入填充.
                return "RESULT_ERROR_INVALID_INPUT_FILLING";

            case RESULT_ERROR_INVALID_CIPHER_RESOURCE: // 输入的密钥管理资源错误.
                // -573 is the last of the -570 band handled here; -561 and -560 below join -562,
                // handled earlier, to complete the -560 to -562 key band.
                return "RESULT_ERROR_INVALID_CIPHER_RESOURCE";

            case RESULT_ERROR_NO_CIPHER_RESOURCE: // 找不到对应的密钥资源.
                return "RESULT_ERROR_NO_CIPHER_RESOURCE";

            case RESULT_ERROR_NO_EMERGENCY_RESOURCE: // 该已经激活的用户没有一个完备的应急资源.
                return "RESULT_ERROR_NO_EMERGENCY_RESOURCE";

            case RESULT_ERROR_REQUEST_THIRD_APP_KEY:
                // -558 to -555 are the key-package request codes; -559, between them and -560, is
                // unassigned.
                return "RESULT_ERROR_REQUEST_THIRD_APP_KEY";

            case RESULT_ERROR_REQUEST_ORGANIZATION_KEY:
                return "RESULT_ERROR_REQUEST_ORGANIZATION_KEY";

            case RESULT_ERROR_REQUEST_GROUP_KEY:
                return "RESULT_ERROR_REQUEST_GROUP_KEY";

            case RESULT_ERROR_UNDEFINED_DOWNLOAD_KEY:
                return "RESULT_ERROR_UNDEFINED_DOWNLOAD_KEY";

            case RESULT_ERROR_CHANNEL_CONSULT_FAIL: // 安全通道协商失败
                // -554, -552, -551 and -550 are the message-channel codes; -553, in the same
                // range, is the activation failure matched earlier.
                return "RESULT_ERROR_CHANNEL_CONSULT_FAIL";

            case RESULT_ERROR_UNDEFINED_DOWNLINK_MESSAGE: // 无法识别的下行消息类型.
                return "RESULT_ERROR_UNDEFINED_DOWNLINK_MESSAGE";

            case RESULT_ERROR_DOWNLOAD_KEY_MESSAGE_OVERTIME: // 模块申请密钥包超时.
                return "RESULT_ERROR_DOWNLOAD_KEY_MESSAGE_OVERTIME";

            case RESULT_ERROR_UPLINK_REQUEST_TYPE_NOT_SUPPORT: // 无法处理的上行申请消息类型.
                return "RESULT_ERROR_UPLINK_REQUEST_TYPE_NOT_SUPPORT";

            case RESULT_ERROR_HASH_ERROR: // 计算HASH错误
                // -540 to -543 cover hash, signature, verification and MAC format; -544 to -549
                // are unassigned.
                return "RESULT_ERROR_HASH_ERROR";

            case RESULT_ERROR_SIGN_ERROR: // 计算SIGN签名
                return "RESULT_ERROR_SIGN_ERROR";

            case RESULT_ERROR_VERIFY_ERROR: // 计算VERIFY验签
                return "RESULT_ERROR_VERIFY_ERROR";

            case RESULT_ERROR_MAC_DATA_FORMAT_ERROR: // 计算测试MAC，格式错误
                return "RESULT_ERROR_MAC_DATA_FORMAT_ERROR";

            case RESULT_ERROR_INVALID_INPUT_LENGTH:
                // -522 and -521 are the generic input checks and -520 the allocation failure; -523
                // to -529 have no constant.
                return "RESULT_ERROR_INVALID_INPUT_LENGTH";

            case RESULT_ERROR_INVALID_INPUT:
                return "RESULT_ERROR_INVALID_INPUT";

            case RESULT_ERROR_GENERAL_MALLOC_FIAIL: // 申请内存失败
                return "RESULT_ERROR_GENERAL_MALLOC_FIAIL";

            case RESULT_ERROR_SPC_TENANTID_NOT_EXIST:
                // -496 to -499 are the cipher-path negotiation codes, declared together with -501.
                return "RESULT_ERROR_SPC_TENANTID_NOT_EXIST";

            case RESULT_ERROR_SPC_MULTIENC_NUM_OUT_OF_RANGE: // 申请加密次数超出范围
                return "RESULT_ERROR_SPC_MULTIENC_NUM_OUT_OF_RANGE";

            case RESULT_ERROR_SPC_MULTIDEC_NUM_OUT_OF_RANGE: // 申请解密次数超出范围
                return "RESULT_ERROR_SPC_MULTIDEC_NUM_OUT_OF_RANGE";

            case RESULT_ERROR_SPC_INTERNAL_ERROR: // 密码通路内部协商错误
                return "RESULT_ERROR_SPC_INTERNAL_ERROR";

            case RESULT_ERROR_VERSION_ERROR: // 密码通路版本错误
                return "RESULT_ERROR_VERSION_ERROR";

            case RESULT_ERROR_NETWORK_IO_EXCEPTION:
                // HttpRequester stores -781 for any IOException other than a MalformedURLException
                // or ConnectException, including a connect or read timeout.
                return "RESULT_ERROR_NETWORK_IO_EXCEPTION";

            case RESULT_ERROR_NETWORK_MALFORMED_URL_EXCEPTION:
                // -780 comes from a MalformedURLException, for example when the configured host
                // has no protocol part.
                return "RESULT_ERROR_NETWORK_MALFORMED_URL_EXCEPTION";

            case RESULT_ERROR_FILE_NOT_EXIST:
                // -782 shares the -78x range with the two codes above, yet isNetworkError(-782) is
                // false.
                return "RESULT_ERROR_FILE_NOT_EXIST";

            //getRand 接收到的入参中的rand长度错误
            case GEN_RAND_RAND_LENGTH_INVALID:
                // The -450 to -457 band has no gaps, though its constants are declared in three
                // separate groups below.
                return "GEN_RAND_RAND_LENGTH_INVALID";

            case COMINFO_ENC_PLAIN_LENGTH_INVALID:
                return "COMINFO_ENC_PLAIN_LENGTH_INVALID";

            case COMINFO_ENC_PK_INDEX_LENGTH_INVALID:
                return "COMINFO_ENC_PK_INDEX_LENGTH_INVALID";

            case COMINFO_DEC_CIPHER_LENGTH_INVALID:
                return "COMINFO_DEC_CIPHER_LENGTH_INVALID";

            case FRAME_ERROR_FRAME_LENGTH_OR_PAYLOAD_LENGTH_INVALID:
                return "FRAME_ERROR_FRAME_LENGTH_OR_PAYLOAD_LENGTH_INVALID";

            //CaculateCRC 计算校验和时，输入的待校验消息长度非法
            case CACULATECRC_MESSAGE_LENGTH_INVALID:
                return "CACULATECRC_MESSAGE_LENGTH_INVALID";

            //getGK 输入的GKindex非法
            case GEN_GK_GK_INDEX_INVALID:
                return "GEN_GK_GK_INDEX_INVALID";

            //AKDC_init 初始化失败
            case AKDC_INIT_GEN_TK_OR_EXTERNALKEY_ERROR:
                // -450 is the least negative code of its band; the next value up, -449, starts the
                // CIPPROC codes, which run up to -320 in several bands.
                return "AKDC_INIT_GEN_TK_OR_EXTERNALKEY_ERROR";

            //加密接口中，输入数据的长度有问题
            case CIPPROC_ERR_INPUTLEN:
                return "CIPPROC_ERR_INPUTLEN";

            //MAC的请求验证，验证失败，返回的payload中的errorCode
            case CIPPROC_ERR_VERIFYMAC:
                return "CIPPROC_ERR_VERIFYMAC";

            //签名、验签请求验证，验证失败，返回的payload中的errorCode
            case CIPPROC_ERR_VERIFYSIGN:
                return "CIPPROC_ERR_VERIFYSIGN";

            //CRC请求验证，验证失败，返回的payload中的errorCode
            case CIPPROC_ERR_VERIFYCRC:
                return "CIPPROC_ERR_VERIFYCRC";

            //HASH请求验证，验证失败，返回的payload中的errorCode
            case CIPPROC_ERR_VERIFYHASH:
                return "CIPPROC_ERR_VERIFYHASH";

            //申请随机数失败
            case CIPPROC_ERR_GETRAND:
                // -444 and -443 end the first CIPPROC band, -449 to -443; -442 and -441 have no
                // constant.
                return "CIPPROC_ERR_GETRAND";

            //入参错误--逻辑错误
            case CIPPROC_ERR_INPUTFLG:
                return "CIPPROC_ERR_INPUTFLG";

            //ECB加密失败
            case CIPPROC_ERR_ECBENC:
                // -440 resumes after that gap, so describe(-441) returns "Unknown Error" while
                // describe(-440) returns this name.
                return "CIPPROC_ERR_ECBENC";

            //ECB解密失败
            case CIPPROC_ERR_ECBDEC:
                return "CIPPROC_ERR_ECBDEC";

            //CBC加密失败
            case CIPPROC_ERR_CBCENC:
                return "CIPPROC_ERR_CBCENC";

            //CBC解密失败
            case CIPPROC_ERR_CBCDEC:
                return "CIPPROC_ERR_CBCDEC";

            //CTR加密失败
            case CIPPROC_ERR_CTRENC:
                return "CIPPROC_ERR_CTRENC";

            //CTR解密失败
            case CIPPROC_ERR_CTRDEC:
                return "CIPPROC_ERR_CTRDEC";

            //CBCMAC计算失败
            case CIPPROC_ERR_CBCMAC:
                return "CIPPROC_ERR_CBCMAC";

            //HASH计算失败
            case CIPPROC_ERR_HASH:
                return "CIPPROC_ERR_HASH";

            //签名失败
            case CIPPROC_ERR_SIGNGEN:
                return "CIPPROC_ERR_SIGNGEN";

            //ECC公钥加密失败
            case CIPPROC_ERR_ECCENC:
                return "CIPPROC_ERR_ECCENC";

            //ECC私钥解密失败
            case CIPPROC_ERR_ECCDEC:
                return "CIPPROC_ERR_ECCDEC";

            //密钥协商失败
            case CIPPROC_ERR_KAAREC:
                // -429 ends the band -440 to -429; -428 to -421 are unassigned.
                return "CIPPROC_ERR_KAAREC";

            //密文head中iv2与请求中的iv2不一致
            case CIPPROC_ERR_CMPIV2:
                // -420 to -418 form a three-code band; -417 to -411 have no constant.
                return "CIPPROC_ERR_CMPIV2";

            //随机数与指定密钥公钥加密最终存在设备中的hash值对不上
            case CIPPROC_ERR_VERIFYPAD:
                return "CIPPROC_ERR_VERIFYPAD";

            //密文head与密钥头不一致
            case CIPPROC_ERR_CMPKEYHEAD:
                return "CIPPROC_ERR_CMPKEYHEAD";

            //证书类型不一致
            case CIPPROC_ERR_CMPCERTTYPE:
                // -410 to -406 are the certificate and public-key type comparisons, with no gaps.
                return "CIPPROC_ERR_CMPCERTTYPE";

            //证书长度超过框架允许的最大长度
            case CIPPROC_ERR_CMPCERTLEN:
                return "CIPPROC_ERR_CMPCERTLEN";

            //比较证书的所有者ID错误
            case CIPPROC_ERR_CMPCERTOWNID:
                return "CIPPROC_ERR_CMPCERTOWNID";

            //比较证书的颁发者ID错误
            case CIPPROC_ERR_CMPCERTISSUEID:
                return "CIPPROC_ERR_CMPCERTISSUEID";

            //比较PK类型不一致
            case CIPPROC_ERR_CMPPKTYPE:
                return "CIPPROC_ERR_CMPPKTYPE";

            //加密生成并导出私钥密钥对失败
            case CIPPROC_ERR_GENSKPK:
                // -400 to -396 form one band; after it no constant exists until -380.
                return "CIPPROC_ERR_GENSKPK";

            //协商得到密钥后，加密本地密钥失败
            case CIPPROC_ERR_DOWNKEYANDLOCALENC:
                return "CIPPROC_ERR_DOWNKEYANDLOCALENC";

            //解密出的keyid与原始keyid 不一致
            case CIPPROC_ERR_DESCMPID:
                return "CIPPROC_ERR_DESCMPID";

            //比较childKeyCode与parentKeyCode是否相同
            case CIPPROC_ERR_DESCMPACODE:
                return "CIPPROC_ERR_DESCMPACODE";

            case CIPPROC_ERR_VERIFYINDEX:
                return "CIPPROC_ERR_VERIFYINDEX";

            case CIPPROC_ERR_VERIFYAPPID:
                // -380 to -378 form the next band; -377 to -351 have no constant.
                return "CIPPROC_ERR_VERIFYAPPID";

            case CIPPROC_ERR_VERIFYIDLIST:
                return "CIPPROC_ERR_VERIFYIDLIST";

            //更新ACL失败
            case CIPPROC_ERR_UPDATEACL:
                return "CIPPROC_ERR_UPDATEACL";

            //父密钥、子密钥关联，获取密钥双方码失败
            case CIPPROC_ERR_GENABCODE:
                // -350 to -348 are the key-download and key-association failures before the final
                // band.
                return "CIPPROC_ERR_GENABCODE";

            //注册前密钥下载失败
            case CIPPROC_ERR_PREKEYDOWN:
                return "CIPPROC_ERR_PREKEYDOWN";

            //向服务器发起激活时密钥下载失败
            case CIPPROC_ERR_AKDCINITRES:
                return "CIPPROC_ERR_AKDCINITRES";

            case CIPPROC_ERR_MALLOCSH:
                // -330 to -320 run as eleven consecutive codes, the least negative band apart from
                // 0, -1, -5 and -13 to -15.
                return "CIPPROC_ERR_MALLOCSH";

            case CIPPROC_ERR_IMPORTKEYWITHKEK:
                return "CIPPROC_ERR_IMPORTKEYWITHKEK";

            case CIPPROC_ERR_DESTROYKEY:
                return "CIPPROC_ERR_DESTROYKEY";

            case CIPPROC_ERR_IMPORTKEY:
                return "CIPPROC_ERR_IMPORTKEY";

            case CIPPROC_ERR_FREESH:
                return "CIPPROC_ERR_FREESH";

            case CIPPROC_ERR_SESSIONKEYENC:
                return "CIPPROC_ERR_SESSIONKEYENC";

            case CIPPROC_ERR_EXCHANGEDE:
                return "CIPPROC_ERR_EXCHANGEDE";

            case CIPPROC_ERR_PCIKAA:
                return "CIPPROC_ERR_PCIKAA";

            case CIPPROC_ERR_EXPORTPK:
                return "CIPPROC_ERR_EXPORTPK";

            case CIPPROC_ERR_GENKEYWITHKEK:
                return "CIPPROC_ERR_GENKEYWITHKEK";

            case CIPPROC_ERR_GENKEYWITHIPC:
                return "CIPPROC_ERR_GENKEYWITHIPC";

            default:
                // Any other int, positive or negative, gets this text rather than an exception,
                // for example describe(-600) or describe(1).
                return "Unknown Error";
        }
    }

    /**
     * 是否网络错误
     */
    public static boolean isNetworkError(int code) {
        // True for exactly -13, -14, -780 and -781. Every code HttpRequester.handleError can
        // assign passes, while -782, -15 and the -1 left in an unanswered HttpResult do not.
        return RESULT_ERROR_NETWORK_TIMEOUT == code
                || RESULT_ERROR_NETWORK == code
                || RESULT_ERROR_NETWORK_MALFORMED_URL_EXCEPTION == code
                || RESULT_ERROR_NETWORK_IO_EXCEPTION == code;
    }

    /**
     * 是否无通道
     */
    public static boolean isNoChannel(int code) {
        // Both comparisons test -512, so only that code returns true.
        return RESULT_ERROR_DOESNOT_HAVE_CHANNEL == code
                || RESULT_ERROR_DOESNOT_HAVE_CHANNEL == code;
    }

    /**
     * Declared after the methods; static final int fields with constant initialisers are
     * compile-time constants, so the switch above can use them as case labels regardless of
     * declaration order.
     */
    private static final int RESULT_SUCCESS = 0; // 成功
    private static final int RESULT_FAIL = -1; // 失败

    private static final int RESULT_ERROR_INVALID_USER = -5; // 无效用户信息

    /**
     * Private because HttpRequester never assigns it; only isNetworkError and describe read it.
     */
    private static final int RESULT_ERROR_NETWORK = -13;
    /**
     * Package-private so HttpRequester.handleError can store it.
     */
    static final int RESULT_ERROR_NETWORK_TIMEOUT = -14; // 网络连接超时
    /**
     * Package-private for the same reason; stored for IOExceptions that the two earlier branches
     * of handleError did not match.
     */
    static final int RESULT_ERROR_NETWORK_IO_EXCEPTION = -781; // 读取服务器数据错误
    /**
     * Stored for MalformedURLException, which handleError tests before the broader IOException.
     */
    static final int RESULT_ERROR_NETWORK_MALFORMED_URL_EXCEPTION = -780; //服务器链接地址无效
    private static final int RESULT_ERROR_FILE_NOT_EXIST = -782; //无法找到文件


    /**
     * Private, and read only by describe.
     */
    private static final int RESULT_ERROR_BLACKBOX_IO = -15;

    /**
     * Declared first but lies inside the complete -510 to -515 device band.
     */
    private static final int RESULT_ERROR_DOESNOT_HAVE_CHANNEL = -512;
    private static final int RESULT_ERROR_DEVICE_IS_DESTROYED = -510; // 设备已销毁 -510
    private static final int RESULT_ERROR_USER_NOT_ACTIVATE = -511; // 用户未激活 -511
    private static final int RESULT_ERROR_CMD_CAN_BE_PROCESSED = -513;
    private static final int RESULT_ERROR_NO_RESOURCE_TO_DESTROY = -514; // 返回值,没有密钥资源,不需要销毁.

    private static final int RESULT_ERROR_NOT_SUPPORT_VERSION = -502; // 设备协议版本还未支持
    private static final int RESULT_ERROR_REMOTE_DESTROY_CMD_V1_ERROR = -515; // V1的服务器远程销毁返回值.

    private static final int RESULT_ERROR_VERSION_ERROR = -501; // 密码通路版本错误
    private static final int RESULT_ERROR_SPC_INTERNAL_ERROR = -499; // 密码通路内部协商错误
    private static final int RESULT_ERROR_SPC_MULTIENC_NUM_OUT_OF_RANGE = -497; // 申请加密次数超出范围
    private static final int RESULT_ERROR_SPC_MULTIDEC_NUM_OUT_OF_RANGE = -498; // 协商解密次数超出范围
    /**
     * -496 to -499 run consecutively, and describe has a case for each.
     */
    private static final int RESULT_ERROR_SPC_TENANTID_NOT_EXIST = -496;

    /**
     * -553 sits inside the -550 to -558 message band by value though declared here.
     */
    private static final int RESULT_ERROR_USER_ACTIVATE_FAIL = -553; // 用户激活失败

    private static final int RESULT_ERROR_GENERAL_MALLOC_FIAIL = -520; // 申请内存失败

    private static final int RESULT_ERROR_INVALID_INPUT = -521; // 无效的输入参数
    /**
     * -522 is the most negative generic input code; the UID checks resume at -530.
     */
    private static final int RESULT_ERROR_INVALID_INPUT_LENGTH = -522; // 输入参数长度非法


    private static final int RESULT_ERROR_UID_IS_NOT_ONLY_NUMVER = -530; // UID只能是数字
    private static final int RESULT_ERROR_UID_IS_TOO_LONG = -531; // UID太长

    private static final int RESULT_ERROR_HASH_ERROR = -540;
    private static final int RESULT_ERROR_SIGN_ERROR = -541;
    private static final int RESULT_ERROR_VERIFY_ERROR = -542;
    /**
     * -543 ends the hash and signature band; the next constant, -550, starts the message codes.
     */
    private static final int RESULT_ERROR_MAC_DATA_FORMAT_ERROR = -543;

    // 上行包类型不对
    private static final int RESULT_ERROR_UPLINK_REQUEST_TYPE_NOT_SUPPORT = -550;

    // 下行包超时
    private static final int RESULT_ERROR_DOWNLOAD_KEY_MESSAGE_OVERTIME = -551;

    // 未定义的下行消息
    private static final int RESULT_ERROR_UNDEFINED_DOWNLINK_MESSAGE = -552;

    // 安全通道协商失败
    private static final int RESULT_ERROR_CHANNEL_CONSULT_FAIL = -554;

    // 缺少下载密钥包
    private static final int RESULT_ERROR_UNDEFINED_DOWNLOAD_KEY = -555;

    // 请求群组的密钥包
    private static final int RESULT_ERROR_REQUEST_GROUP_KEY = -556;

    // 请求机构的密钥包
    private static final int RESULT_ERROR_REQUEST_ORGANIZATION_KEY = -557;

    // 请求第三方APP的密钥包
    private static final int RESULT_ERROR_REQUEST_THIRD_APP_KEY = -558;

    // 禁用该key
    private static final int RESULT_ERROR_KEY_IS_DISABLED = -562;

    // 没有密钥资源
    private static final int RESULT_ERROR_NO_CIPHER_RESOURCE = -561;

    // 找不到完备的密钥资源
    private static final int RESULT_ERROR_NO_EMERGENCY_RESOURCE = -560;


    /**
     * 密文头版本不支持解析.
     */
    private static final int RESULT_ERROR_DECRYPT_CIPHERHEAD_VERSION_NOT_SUPPORT = -570;

    /**
     * 加解密函数调用失败.
     */
    private static final int RESULT_ERROR_FUNCTION_CALL_FAIL = -571;

    /**
     * 无效的输入填充.
     */
    private static final int RESULT_ERROR_INVALID_INPUT_FILLING = -572;

    /**
     * 无效的密钥资源.
     */
    private static final int RESULT_ERROR_INVALID_CIPHER_RESOURCE = -573;

    /**
     * 密文头过短,比最短的密文头还要短.
     */
    private static final int RESULT_ERROR_DECRYPT_CIPHERHEAD_TOO_SHORT = -574;

    /**
     * 密文头类型错误.
     */
    private static final int RESULT_ERROR_DECRYPT_CIPHERHEAD_TYPE_ERROR = -575;

    /**
     * 本地解密密文头所依赖的分段序列号错误(可能为分段解密数据过程中产生).
     */
    private static final int RESULT_ERROR_LOCAL_SEGMENT_CIPHERHEAD_ERROR = -576;

    /**
     * 解密秘钥类型错误.
     */
    private static final int RESULT_ERROR_DECRYPT_KEY_TYPE_ERROR = -577;

    /**
     * 解密的分段数据总长度计算错误(可能为分段解密数据的过程中产生).
     */
    private static final int RESULT_ERROR_DECRYPT_SEGMENT_TOTAL_LEN_ERROR = -578;
    /**
     * 本地加密解密所使用的段ID不存在, 无法组回源数据.
     */
    private static final int RESULT_ERROR_LOCAL_SEGMENT_ID_NOT_FIND = -581;

    /**
     * 本地加密解密所使用的总段数和实际段数不一致.
     */
    private static final int RESULT_ERROR_LOCAL_SEGMENT_TOTAL_ERROR = -582;

    /**
     * 本地加密解密所使用的当前段的序号大于总段数.
     */
    private static final int RESULT_ERROR_LOCAL_SEGMENT_CURRENT_ERROR = -583;

    /**
     * 本地加密解密所使用的段flag位错误.
     */
    private static final int RESULT_ERROR_LOCAL_SEGMENT_FLAG_ERROR = -584;

    /**
     * 本地加密解密所使用的分段uid不匹配.
     */
    private static final int RESULT_ERROR_LOCAL_UID_NOT_MATCH = -585;


    //getRand 接收到的入参中的rand长度错误
    private static final int GEN_RAND_RAND_LENGTH_INVALID = -455;


    //CaculateCRC 计算校验和时，输入的待校验消息长度非法
    private static final int CACULATECRC_MESSAGE_LENGTH_INVALID = -456;


    //getGK 输入的GKindex非法
    private static final int GEN_GK_GK_INDEX_INVALID = -457;

    /**
     * These four are declared from -454 up to -451 and fill the gap between -455, declared above,
     * and -450, below.
     */
    private static final int COMINFO_DEC_CIPHER_LENGTH_INVALID = -454;
    private static final int COMINFO_ENC_PLAIN_LENGTH_INVALID = -453;
    private static final int COMINFO_ENC_PK_INDEX_LENGTH_INVALID = -452;
    private static final int FRAME_ERROR_FRAME_LENGTH_OR_PAYLOAD_LENGTH_INVALID = -451;

    //AKDC_init 初始化失败
    private static final int AKDC_INIT_GEN_TK_OR_EXTERNALKEY_ERROR = -450;

    //加密接口中，输入数据的长度有问题
    private static final int CIPPROC_ERR_INPUTLEN = -449;

    //MAC的请求验证，验证失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_VERIFYMAC = -448;


    //签名、验签请求验证，验证失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_VERIFYSIGN = -447;

    //CRC请求验证，验证失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_VERIFYCRC = -446;

    //HASH请求验证，验证失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_VERIFYHASH = -445;


    //获取商密通路的随机数，没有请求到随机数，返回的payload中的errorCode
    private static final int CIPPROC_ERR_GETRAND = -444;

    //入参错误--逻辑错误
    private static final int CIPPROC_ERR_INPUTFLG = -443;


    //商密通路加密通路ECB加密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_ECBENC = -440;

    //商密通路加密通路ECB解密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_ECBDEC = -439;


    //商密通路加密通路CBC加密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_CBCENC = -438;

    //商密通路加密通路CBC解密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_CBCDEC = -437;


    //商密通路加密通路CTR加密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_CTRENC = -436;

    //商密通路加密通路CTR解密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_CTRDEC = -435;

    //商密通路加密通路CBCMAC计算失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_CBCMAC = -434;


    //商密通路加密通路HASH计算失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_HASH = -433;


    //商密通路加密通路签名失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_SIGNGEN = -432;


    //商密通路加密通路ECC公钥加密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_ECCENC = -431;


    //商密通路加密通路ECC私钥解密失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_ECCDEC = -430;

    //商密通路协商会话密钥失败，返回的payload中的errorCode
    private static final int CIPPROC_ERR_KAAREC = -429;


    //密文head中iv2与请求中的iv2不一致
    private static final int CIPPROC_ERR_CMPIV2 = -420;


    //随机数与指定密钥公钥加密最终存在设备中的hash值对不上
    private static final int CIPPROC_ERR_VERIFYPAD = -419;


    //密文head与密钥头不一致
    private static final int CIPPROC_ERR_CMPKEYHEAD = -418;


    //证书类型不一致
    private static final int CIPPROC_ERR_CMPCERTTYPE = -410;


    //证书长度超过框架允许的最大长度
    private static final int CIPPROC_ERR_CMPCERTLEN = -409;

    //比较证书的所有者ID错误
    private static final int CIPPROC_ERR_CMPCERTOWNID = -408;

    //比较证书的颁发者ID错误
    private static final int CIPPROC_ERR_CMPCERTISSUEID = -407;

    //比较PK类型不一致
    private static final int CIPPROC_ERR_CMPPKTYPE = -406;


    //加密生成并导出私钥密钥对失败
    private static final int CIPPROC_ERR_GENSKPK = -400;

    //协商得到密钥后，加密本地密钥失败
    private static final int CIPPROC_ERR_DOWNKEYANDLOCALENC = -399;

    //解密出的keyid与原始keyid 不一致
    private static final int CIPPROC_ERR_DESCMPID = -398;

    //比较childKeyCode与parentKeyCode是否相同
    private static final int CIPPROC_ERR_DESCMPACODE = -397;


    /**
     * -396 ends its band; -395 to -381 have no constant, so describe(-390) returns "Unknown
     * Error".
     */
    private static final int CIPPROC_ERR_VERIFYINDEX = -396;

    /**
     * -380 resumes after that gap.
     */
    private static final int CIPPROC_ERR_VERIFYAPPID = -380;


    /**
     * -379 is the middle code of the -380 to -378 band and has its own case in describe.
     */
    private static final int CIPPROC_ERR_VERIFYIDLIST = -379;

    //更新ACL失败
    private static final int CIPPROC_ERR_UPDATEACL = -378;


    //父密钥、子密钥关联，获取密钥双方码失败
    private static final int CIPPROC_ERR_GENABCODE = -350;


    //注册前密钥下载失败
    private static final int CIPPROC_ERR_PREKEYDOWN = -349;


    //向服务器发起激活时密钥下载失败
    private static final int CIPPROC_ERR_AKDCINITRES = -348;


    /**
     * -330 begins the last band; every value up to -320 has a constant and a case.
     */
    private static final int CIPPROC_ERR_MALLOCSH = -330;
    private static final int CIPPROC_ERR_IMPORTKEYWITHKEK = -329;
    private static final int CIPPROC_ERR_DESTROYKEY = -328;
    private static final int CIPPROC_ERR_IMPORTKEY = -327;
    private static final int CIPPROC_ERR_FREESH = -326;
    private static final int CIPPROC_ERR_SESSIONKEYENC = -325;
    private static final int CIPPROC_ERR_EXCHANGEDE = -324;
    private static final int CIPPROC_ERR_PCIKAA = -323;
    private static final int CIPPROC_ERR_EXPORTPK = -322;
    private static final int CIPPROC_ERR_GENKEYWITHKEK = -321;
    /**
     * -320 is the least negative of the CIPPROC codes, so describe(-319) is unknown.
     */
    private static final int CIPPROC_ERR_GENKEYWITHIPC = -320;

}
