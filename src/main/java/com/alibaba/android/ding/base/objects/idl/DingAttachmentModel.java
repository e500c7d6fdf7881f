/*
 * Describes an attachment for files, media and links, and each of its fifteen fields carries both
 * an IDL field id and a fastjson name. decode assigns ids 1 to 15 in order, casting each value and
 * ignoring other ids, and linkContent nests a DingLinkModel. fromJson and toJson convert a whole
 * list to and from JSON through JsonUtils2. A Gson TypeToken carries the element type into
 * parsing.
 */
package com.alibaba.android.ding.base.objects.idl;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.reflect.TypeToken;
import com.selrovel.idl.FieldId;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import unnamed.Decodable;
import unnamed.JsonUtils2;

public class DingAttachmentModel implements Decodable {

    /**
     * 类型
     */
    @JSONField(name = "type")
    @FieldId(1)
    public Integer              type;
    /**
     * 附加的文件mediaId
     */
    @JSONField(name = "mediaId")
    @FieldId(2)
    public String               mediaId;
    /**
     * 视频时长
     */
    @JSONField(name = "duration")
    @FieldId(3)
    public Long                 duration;
    /**
     * 文件大小
     */
    @JSONField(name = "size")
    @FieldId(4)
    public Long                 size;
    /**
     * 文件名称
     */
    @JSONField(name = "fileName")
    @FieldId(5)
    public String               fileName;
    /**
     * 文件的详细类型
     */
    @JSONField(name = "detailType")
    @FieldId(6)
    public String               detailType;

    /**
     * 扩展信息
     */
    @JSONField(name = "extension")
    @FieldId(7)
    public Map<String, String> extension;

    /**
     * 链接信息
     */
    @JSONField(name = "linkContent")
    @FieldId(8)
    public DingLinkModel        linkContent;
    /**
     * 日程附件衍生Type
     */
    @JSONField(name = "modelTypeInTopic")
    @FieldId(9)
    public Integer              modelTypeInTopic;

    @JSONField(name = "fileSpaceId")
    @FieldId(10)
    public String               fileSpaceId;
    /**
     * 是否从文件空间复制
     */
    @JSONField(name = "isCSpaceCopy")
    @FieldId(11)
    public Boolean              isCSpaceCopy;

    /**
     * 加密File信息
     */
    @JSONField(name = "authMediaId")
    @FieldId(12)
    public String               authMediaId;
    /**
     * Pairs with authMediaId above; here both sit flat on the attachment rather than inside an
     * AuthMediaParam as in AudioContentModel.
     */
    @JSONField(name = "authCode")
    @FieldId(13)
    public String               authCode;


    /**
     * 附件状态
     */
    @JSONField(name = "status")
    @FieldId(14)
    public String               status;

    /**
     * 附件下载url
     */
    @JSONField(name = "url")
    @FieldId(15)
    public String               url;

    /**
     * Each value must already have the field's boxed type: for example, an Integer sent with id 3
     * throws ClassCastException because duration is a Long.
     */
    @Override
    public void decode(int i, Object o) {
        if (i == 1) {
            type = (Integer) o;
        } else if (i == 2) {
            mediaId = (String) o;
        } else if (i == 3) {
            duration = (Long) o;
        } else if (i == 4) {
            size = (Long) o;
        } else if (i == 5) {
            fileName = (String) o;
        } else if (i == 6) {
            detailType = (String) o;
        } else if (i == 7) {
            extension = (Map<String, String>) o;
        } else if (i == 8) {
            linkContent = (DingLinkModel) o;
        } else if (i == 9) {
            modelTypeInTopic = (Integer) o;
        } else if (i == 10) {
            fileSpaceId = (String) o;
        } else if (i == 11) {
            isCSpaceCopy = (Boolean) o;
        } else if (i == 12) {
            authMediaId = (String) o;
        } else if (i == 13) {
            authCode = (String) o;
        } else if (i == 14) {
            status = (String) o;
        } else if (i == 15) {
            url = (String) o;
        }
    }

    /**
     * 从 json string 中解析 DingAttachmentModel List
     */
    public static List<DingAttachmentModel> fromJson(String jsonStr) {
        // Null or empty input returns null without parsing.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        List<DingAttachmentModel> attachmentModelList = null;
        try {
            // The anonymous TypeToken subclass keeps the full parameterized type
            // List<DingAttachmentModel>, which a plain class literal would lose to erasure.
            Type attachmentListType = new TypeToken<List<DingAttachmentModel>>() {
            }.getType();
            attachmentModelList = JsonUtils2.fromJson(jsonStr, attachmentListType);
        } catch (Exception e) {
            // Parse errors are printed and swallowed, leaving the result null, so callers get the
            // same null as for empty input.
            e.printStackTrace();
        }
        return attachmentModelList;
    }

    public static String toJson(List<DingAttachmentModel> attachmentModelList) {
        // A null list returns null without calling JsonUtils2; an empty list is still serialized.
        if (attachmentModelList == null) {
            return null;
        } else {
            return JsonUtils2.toJson(attachmentModelList);
        }
    }
}
