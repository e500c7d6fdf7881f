/*
 * Describes one pre-download task row for an image message and builds it from a messaging Message.
 * createFromMessage picks one of two shapes. An encrypted thumbnail is stored as a parcelled
 * SpaceDo blob and keyed by a space cache key. A plain image is keyed by its request URL, with its
 * query params and headers stored as JSON text. decodeFromEncodeString turns that JSON text back
 * into a map. uniqueKey drives the stored hash column, the in-memory hash, equality and toString.
 */
package com.alibaba.android.dingtalkim.predownload.db;

import android.os.Parcel;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageMsgFilter;
import unnamed.ImageRequestBuilder.ImageRequest;
import unnamed.ImageRequestBuilder;
import unnamed.TextHelper;
import unnamed.MessageExtraUtils;
import unnamed.PreDownloadLogger;
import unnamed.StringUtils3;

@DBTable(name = TaskEntity.TBL_NAME)
public class TaskEntity extends BaseTableEntry {

    /**
     * 未下载
     */
    static final int UN_DOWNLOAD = 0;

    /**
     * 已下载
     */
    static final int DOWNLOADED = 1;

    /**
     * 缓存获命中
     */
    private static final int HIT = 2;

    /**
     * 已提交
     */
    private static final int COMMIT = 3;

    /**
     * Limits state to the four values above; a task built by createFromMessage starts at
     * UN_DOWNLOAD.
     */
    @IntDef({UN_DOWNLOAD, DOWNLOADED, HIT, COMMIT})
    @Retention(RetentionPolicy.CLASS)
    public @interface TaskState {
    }

    public static final String TBL_NAME = "tb_predownload_task";

    private static final String SPACE_DO_BYTES = "space_do";
    private static final String IS_ENCRYPT = "is_encrypt";
    private static final String HASH_CODE = "hash_code";

    static final String GROUP_ID = "group_id";
    static final String UNIQUE_KEY = "unique_key";
    static final String CREATE_TIME = "create_time";
    static final String STATE = "state";
    static final String LAST_ACCESS_TIME = "last_access_time";
    static final String REQ_PARAMS_ENCODE = "req_params_encode";
    static final String REQ_HEADER_ENCODE = "req_header_encode";

    /**
     * 待存储到sqlite数据库时, 强制提供
     */
    @DBColumn(name = HASH_CODE, nullable = false, uniqueIndexName = "idx_hash_code:1", sort = 1)
    public int hashCode;

    /**
     * Encrypted tasks use the space cache key and plain ones the image URL; the stored hash column
     * and equals both derive from it.
     */
    @DBColumn(name = UNIQUE_KEY, nullable = false, uniqueIndexName = "idx_unique_key:1", sort = 2)
    public String uniqueKey;

    /**
     * 是否加密图片
     */
    @DBColumn(name = IS_ENCRYPT, sort = 3)
    public boolean isEncrypt;

    /**
     * 对应会话组的ID
     */
    @DBColumn(name = GROUP_ID, nullable = false, sort = 10)
    public String groupId;

    /**
     * 创建时间
     */
    @DBColumn(name = CREATE_TIME, sort = 9)
    public long createTime;

    @TaskState
    @DBColumn(name = STATE, sort = 8)
    public int state;

    /**
     * 最后访问时间
     */
    @DBColumn(name = LAST_ACCESS_TIME, sort = 7)
    public long lastAccessTime;

    /**
     * Raw Parcel bytes of the encrypted thumbnail's SpaceDo; left null for plain images.
     */
    @DBColumn(name = SPACE_DO_BYTES, sort = 4)
    public byte[] spaceDoBytes;

    /**
     * JSON object text of the plain image request's params, and below it the headers; null when
     * the source map was null or empty.
     */
    @DBColumn(name = REQ_PARAMS_ENCODE, sort = 5)
    public String requestParamsEncode;

    @DBColumn(name = REQ_HEADER_ENCODE, sort = 6)
    public String requestHeaderEncode;

    /**
     * Lazily filled cache for hashCode(), kept apart from the persisted hashCode column, though
     * both use the same formula.
     */
    private Integer mHashCode;

    /**
     * 计算hash值
     */
    private static int computeHashCode(String uniqueKey) {
        // Example: a null or empty key gives 0, and any other key gives its String.hashCode, the
        // same value hashCode() returns for that key.
        return !TextUtils.isEmpty(uniqueKey) ? uniqueKey.hashCode() : 0;
    }

    /**
     * 从wukong的消息实例中创建下载任务
     */
    public static TaskEntity createFromMessage(@Nullable Message message) {
        // Null, non-image and conversation-less messages are logged and yield null, so callers
        // must null-check the result.
        if (null == message) {
            PreDownloadLogger.log("[createFromMessage] message = null");
            return null;
        }

        if (!ImageMsgFilter.isImageMsg(message)) {
            PreDownloadLogger.log("[createFromMessage] message is not image message");
            return null;
        }

        Conversation conversation = message.conversation();
        if (null == conversation) {
            PreDownloadLogger.log("[createFromMessage] conversation = null");
            return null;
        }

        TaskEntity entity = new TaskEntity();
        // Creation and last access start equal, and the group id is the conversation id, matching
        // the group_id key GroupEntity uses.
        entity.createTime = System.currentTimeMillis();
        entity.state = UN_DOWNLOAD;
        entity.lastAccessTime = entity.createTime;
        entity.groupId = conversation.conversationId();

        SpaceDo spaceDo = MessageExtraUtils.getEncryptThumbSpaceDo(message);
        // The encrypted branch returns early, so requestParamsEncode and requestHeaderEncode stay
        // null for encrypted tasks.
        if (null != spaceDo) { /* 加密图片 */
            // The SpaceDo is flattened through a pooled Parcel into a byte array for the blob
            // column, and the parcel is recycled once the bytes are taken.
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(spaceDo, 0);
            parcel.setDataPosition(0);
            entity.spaceDoBytes = parcel.marshall();
            parcel.recycle();

            entity.isEncrypt = true;
            entity.uniqueKey = MessageExtraUtils.buildImageCacheKey(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileType);
            entity.hashCode = computeHashCode(entity.uniqueKey);
            return entity;
        }

        /* 非加密图片 */
        final ImageRequest request = ImageRequestBuilder.buildImageRequest(message);
        // When no request can be built, the entity is still returned, with isEncrypt false,
        // uniqueKey null and hashCode 0.
        if (null != request) {
            entity.isEncrypt = false;
            entity.uniqueKey = request.url;
            entity.hashCode = computeHashCode(entity.uniqueKey);
            entity.requestParamsEncode = convert2EncodeString(request.params);
            entity.requestHeaderEncode = convert2EncodeString(request.headers);
        }
        return entity;
    }

    /**
     * 从字符串解析成map
     */
    public static Map<String, String> decodeFromEncodeString(@Nullable String encodeStr) {
        // Null or empty input and malformed JSON both give null; valid JSON with no usable pairs
        // gives an empty map.
        if (TextUtils.isEmpty(encodeStr)) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(encodeStr);
            jsonObject.length();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.optString(key);
                // Pairs whose key or value text is empty are skipped, the same filter
                // convert2EncodeString applies when writing.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    map.put(key, value);
                }
            }
        } catch (JSONException e) {
            PreDownloadLogger.logError("[decodeFromEncodeString] error: ", e);
            return null;
        }

        return map;
    }

    private static String convert2EncodeString(Map<String, String> map) {
        // Example: {a=1, b=""} encodes as {"a":"1"}, while a non-empty map that holds only empty
        // values still encodes as "{}" rather than null.
        if (null == map || map.isEmpty()) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (null == entry) {
                    continue;
                }

                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    jsonObject.put(key, value);
                }
            }
        } catch (JSONException e) {
            // A put failure is only logged, and the pairs added before it are still returned.
            PreDownloadLogger.logError("[convert2EncodeString] error: ", e);
        }

        return jsonObject.toString();
    }

    @Override
    public int hashCode() {
        // Computed once from uniqueKey and cached, so uniqueKey must be set before the entity goes
        // into a hash-based collection.
        if (null != mHashCode) {
            return mHashCode;
        }

        if (!TextUtils.isEmpty(uniqueKey)) {
            mHashCode = uniqueKey.hashCode();
        } else {
            mHashCode = 0;
        }

        return mHashCode;
    }

    @Override
    public String toString() {
        return TextHelper.concat(new String[]{"[TaskEntity] key = ", uniqueKey});
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on uniqueKey, so two tasks for the same image URL or space key are
        // equal even when their groups or states differ.
        return this == o || o instanceof TaskEntity && TextUtils.equals(((TaskEntity) o).uniqueKey, this.uniqueKey);
    }
}
