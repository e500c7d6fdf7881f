/*
 * Static helpers that convert values between the app, the Wukong auth and engine services, and AIM
 * SDK types. They parse numbers, build the current user id, map RPC request parameters to an AIM
 * header, pick an audio type from a file extension and sort maps by key. The helpers share no
 * state, and current-user data is read from AuthService on each call.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMsgAudioType;
import com.alibaba.android.ark.AIMRpcDataType;
import com.alibaba.android.ark.AIMRpcRequestHeader;
import com.alibaba.android.ark.AIMUserId;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.ExtensionInfoProvider;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.Nullable;

/**
 * 类型转换等实用类
 */
public class ImUtils2 {
    public static boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        return false;
    }

    public static ArrayList<Long> toLongList(long[] val) {
        // Keeps the array's order while boxing each value; a null array throws
        // NullPointerException.
        ArrayList<Long> list = new ArrayList(val.length);
        for (int i = 0; i < val.length; i++) {
            list.add(val[i]);
        }
        return list;
    }

    public static long parseLong(String v) {
        return parseLongOrDefault(v, 0);
    }

    /**
     * Returns dftVal for null, empty or unparsable text, including out-of-range numbers; for
     * example "42" gives 42 and "12a" gives dftVal.
     */
    public static long parseLongOrDefault(String v, long dftVal) {
        long ret = dftVal;
        if (!TextUtils.isEmpty(v)) {
            try {
                ret = Long.parseLong(v);
            } catch (NumberFormatException e) {
            }
        }
        return ret;
    }

    public static void notifyError(Callback cb, AIMError error) {
        CallbackUtils.onException(cb, String.valueOf(error.getCode()), error.getReason());
    }
    
    @Nullable
    public static String getCurrentNick() {
        ExtensionInfoProvider provider = IMEngine.INSTANCE.getExtensionInfoProvider();
        if (null != provider) {
            return provider.getCurrentNick();
        }
        return null;
    }

    public static long getOpenId2() {
        return AuthService.getInstance().getOpenId();
    }

    public static AIMUserId getAimUserId() {
        // Builds the id from the current open id, as a string, and the current domain, both read
        // from AuthService at call time.
        return new AIMUserId(String.valueOf(getOpenId2()), getDomain2());
    }

    public static String getDomain2() {
        return AuthService.getInstance().getDomain();
    }

    public static AIMRpcRequestHeader toRequestHeader(RequestParams params) {
        if (params == null) {
            return null;
        }
        // Priority 1 selects JSON and any other value selects msgpack; headers are copied into a
        // new HashMap, or left null when absent.
        AIMRpcDataType dataType = AIMRpcDataType.DT_MSGPACK;
        if (params.priority == 1) {
            dataType = AIMRpcDataType.DT_JSON;
        }
        HashMap<String, String> headers = null;
        Map<String, String > map = params.getHeaders();
        if (map != null) {
            headers = new HashMap<String, String>(map);
        }
        return new AIMRpcRequestHeader(dataType, params.cached, params.timestamp, headers);
    }

    /**
     * 根据语音文件路径获取语音类型
     */
    public static AIMMsgAudioType getAudioType(String filePath) {
        String type = getFileExtension(filePath);
        if (TextUtils.isEmpty(type)) {
            return AIMMsgAudioType.AUDIO_TYPE_UNKNOWN;
        }
        // Tests the lower-cased extension with endsWith, so "voice.OGG" gives AUDIO_TYPE_OGG.
        if (type.endsWith("ogg")) {
            return AIMMsgAudioType.AUDIO_TYPE_OGG;
        } else if (type.endsWith("amr")) {
            return AIMMsgAudioType.AUDIO_TYPE_AMR;
        } else if (type.endsWith("opus")) {
            return AIMMsgAudioType.AUDIO_TYPE_OPUS;
        } else {
            return AIMMsgAudioType.AUDIO_TYPE_UNKNOWN;
        }
    }

    /**
     * 根据文件路径获取文件扩展名
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null) return null;
        int index = filePath.lastIndexOf(".");
        // No dot, or a dot at the end, gives null; for "a/b.AMR" the text after the last dot,
        // "AMR", is lower-cased to "amr".
        if (index == -1 || index == filePath.length() - 1) {
            return null;
        }
        return filePath.substring(index + 1).toLowerCase(Locale.getDefault());
    }

    /**
     * 根据key值对map进行排序，desc标识升序或者降序
     */
    public static Map<Long, String> sortByKey(Map<Long, String> map, final boolean desc) {
        Map<Long, String> result = null;
        // Null or empty input returns null rather than an empty map; otherwise, keys 3, 1 and 2
        // with desc true iterate as 3, 2, 1.
        if (map != null && !map.isEmpty()) {
            result = new TreeMap<Long, String>(new Comparator<Long>() {
                @Override
                public int compare(Long o1, Long o2) {
                    return desc ? o2.compareTo(o1) : o1.compareTo(o2);
                }
            });
            result.putAll(map);
        }
        return result;
    }

}
