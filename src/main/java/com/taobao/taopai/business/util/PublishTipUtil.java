/*
 * Turns publish and upload failures into Chinese tip strings shown to the user. Server failures
 * are looked up by return code in ERROR_MSG_MAP, and the caller's default is used when the code is
 * not mapped. Upload failures are sorted by exception type and by the code and subcode of the
 * TaskError.
 */
package com.taobao.taopai.business.util;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.taobao.taopai.business.module.upload.UploaderTaskException;
import com.taobao.taopai.business.request.DataServiceException;
import com.uploader.export.TaskError;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class PublishTipUtil {

    public static final String TIP_KEY_NEED_TEXT = "TIP_KEY_NEED_TEXT";
    public static final String TIP_KEY_NEED_IMAGE_OR_VIDEO = "TIP_KEY_NEED_IMAGE_OR_VIDEO";
    public static final String ITEMS_MAST_OPTIONAL = "ITEMS_MAST_OPTIONAL";
    public static final String ITEMS_NOT_IN_SHOP = "ITEMS_NOT_IN_SHOP";
    public static final String USER_NOT_HAS_PERMISSION = "USER_NOT_HAS_PERMISSION";

    /**
     * Filled once by the static block below. A code that is not a key gives null from get, and
     * both getPubTipText overloads treat that null as a signal to return defaultTip.
     */
    public static final Map<String, String> ERROR_MSG_MAP = new ArrayMap<>();

    static {
        ERROR_MSG_MAP.put(TIP_KEY_NEED_TEXT, "请添加文字");
        ERROR_MSG_MAP.put(TIP_KEY_NEED_IMAGE_OR_VIDEO, "至少要添加1张图或视频哦");
        ERROR_MSG_MAP.put(ITEMS_MAST_OPTIONAL, "请添加一个要秀的宝贝");
        ERROR_MSG_MAP.put(ITEMS_NOT_IN_SHOP, "只能秀本店的宝贝哦");
        ERROR_MSG_MAP.put(USER_NOT_HAS_PERMISSION, "还没有发布权限哦");
    }

    /**
     * A message is looked up only when the throwable is a DataServiceException whose MtopResponse
     * is non-null, using its retCode as the key. A null throwable, any other exception type, or an
     * unmapped code all give defaultTip.
     */
    public static String getPubTipText(Throwable throwable, String defaultTip) {
        if (throwable instanceof DataServiceException) {
            DataServiceException dataServiceException = (DataServiceException)throwable;
	        if (dataServiceException.error != null) {
	            MtopResponse error = dataServiceException.error;
	            String msg = ERROR_MSG_MAP.get(error.getRetCode());
	            if (msg != null) {
	                return msg;
	            }
	        }
        }
        return defaultTip;
    }

    /**
     * Does the same map lookup as the overload above, but takes the code directly. For example,
     * ITEMS_NOT_IN_SHOP gives its mapped text, and an unknown code gives defaultTip.
     */
    public static String getPubTipText(String retCode, String defaultTip) {
        String msg = ERROR_MSG_MAP.get(retCode);
        if (msg != null) {
            return msg;
        }
        return defaultTip;
    }


    /**
     * These two tips are the only non-null results of getUploadTipText.
     */
    public static final String MAX_SIZE_UPLOAD_ERROR_TIP = "单张图片不能超过10M";
    public static final String DEFAULT_IMG_UPLOAD_ERROR_TIP = "图片上传失败";
    // 图片尺寸超标的失败码
    public static final String MAX_SIZE_UPLOAD_ERROR_CODE = "300";
    public static final String MAX_SIZE_UPLOAD_SUB_CODE = "20012";

    /**
     * Returns null unless the throwable is an UploaderTaskException with a non-null TaskError.
     * Only type 1 gives a tip: the size tip when the code is "300" and the subcode is "20012", and
     * the generic image tip otherwise. Any other type falls to default and returns null.
     */
    public static String getUploadTipText(Throwable throwable) {
        if(!(throwable instanceof UploaderTaskException)){
            return null;
        }
        UploaderTaskException uploadException = (UploaderTaskException)throwable;
        if(uploadException.error == null){
            return null;
        }

        String errorTip = null;
        switch (uploadException.type) {
            case 1:
                if(isMaxSizeError(uploadException.error)){
                    errorTip = MAX_SIZE_UPLOAD_ERROR_TIP;
                }else{
                    errorTip = DEFAULT_IMG_UPLOAD_ERROR_TIP;
                }
                break;
            default:
                break;
        }
        return errorTip;
    }

    private static boolean isMaxSizeError(@NonNull TaskError error){
        // equals is called on the constants, so a null code or subcode in the TaskError gives
        // false instead of throwing, and the generic tip is chosen.
        return MAX_SIZE_UPLOAD_ERROR_CODE.equals(error.code) && MAX_SIZE_UPLOAD_SUB_CODE.equals(error.subcode);
    }
}
