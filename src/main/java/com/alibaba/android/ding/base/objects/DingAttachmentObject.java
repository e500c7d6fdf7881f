/*
 * Holds one attachment of a ding and moves it between forms. It is built from the IDL model,
 * taking missing auth fields from the ding's extension map, and converts back to it. It also goes
 * to and from an Android Parcel and an org.json string, and can be made from OA, mail and space
 * objects. For forwarded chat records it fills the string-to-string extension map with
 * JSON-encoded title, content and message-list entries, which the getters parse back through
 * IMInterface. The put methods create the extension map when it is null, while
 * fillExtensionWithForwardCombineMessage replaces it.
 */
package com.alibaba.android.ding.base.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.android.ding.base.objects.idl.DingAttachmentModel;
import com.alibaba.android.dingtalkbase.models.dos.DoUtils;
import com.alibaba.android.dingtalkbase.models.dos.mail.MailDo;
import com.alibaba.android.dingtalkbase.models.dos.oa.OADo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AuthInfo;
import unnamed.AuthInfoFinder;
import unnamed.NumberParser;
import unnamed.JsonUtils;

public class DingAttachmentObject implements Parcelable, Serializable {

    private static final long serialVersionUID = -1294244802862093280L;
    /**
     * Parcel factory; createFromParcel delegates to the Parcel constructor, which reads fields in
     * the exact order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DingAttachmentObject> CREATOR = new Parcelable.Creator<DingAttachmentObject>() {
        @Override
        public DingAttachmentObject createFromParcel(Parcel source) {
            return new DingAttachmentObject(source);
        }

        @Override
        public DingAttachmentObject[] newArray(int size) {
            return new DingAttachmentObject[size];
        }
    };
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_CONTENT = "msgContent";
    public static final String KEY_MESSAGE_ID = "msgId";
    public static final String KEY_MESSAGE_SENDER_NAME = "senderName";
    /**
     * The KEY_EXTENSION_* constants name entries of the extension map. Each value stored under
     * them is a string, often itself JSON.
     */
    public static final String KEY_EXTENSION_TITLE_MODEL = "titleModel";
    public static final String KEY_EXTENSION_TITLE_MODEL_TYPE = "type";
    public static final String KEY_EXTENSION_TITLE_MODEL_NAME_LIST = "nameList";
    public static final String KEY_EXTENSION_CONTENT_MODEL = "contentModel";
    public static final String KEY_EXTENSION_CONTENT_MODEL_SENDER_NAME = "senderName";
    public static final String KEY_EXTENSION_CONTENT_MODEL_TYPE = "type";
    public static final String KEY_EXTENSION_CONTENT_MODEL_CONTENT = "content";
    public static final String KEY_EXTENSION_URL = "url";
    public static final String KEY_EXTENSION_STATUS = "status";
    public static final String KEY_EXTENSION_MSG_ID_LIST = "msgIdList";
    public static final String KEY_EXTENSION_MSG_LIST = "msgList";
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "fileSpaceId")
    public String fileSpaceId;
    @JSONField(name = "mediaId")
    public String mediaId;
    @JSONField(name = "duration")
    public long duration;
    @JSONField(name = "size")
    public long size;
    @JSONField(name = "fileName")
    public String fileName;
    @JSONField(name = "detailType")
    public String detailType;
    /**
     * Free-form string entries. For forwarded chat records it holds the title model, content model
     * and message list as JSON text.
     */
    @JSONField(name = "extension")
    public Map<String, String> extension;
    @JSONField(name = "linkContent")
    public DingLinkObject linkContent;
    @JSONField(name = "authMediaId")
    public String authMediaId;
    @JSONField(name = "authCode")
    public String authCode;
    @JSONField(name = "status")
    public String status;
    @JSONField(name = "url")
    public String url;
    /**
     * Kept out of fastjson output and out of objectToJson, but carried through the Parcel and
     * toIDLModel. It starts as true unless set otherwise.
     */
    @JSONField(serialize = false)
    public boolean isCSpaceCopy = true;
    /**
     * Stays -1 until fillExtensionWithForwardCombineMessage stores the value returned by
     * addMessageSelectCache. It is carried only through the Parcel.
     */
    @JSONField(serialize = false)
    public long messageSelectCacheTimeStamp = -1;

    /**
     * cid of messages
     */
    @JSONField(serialize = false)
    public String cid;

    /**
     * Title model type values for single, group and self chat records.
     */
    public static final int EXTENSION_TITLE_MODEL_TYPE_NORMAL_SINGLE_CHAT = 0;
    public static final int EXTENSION_TITLE_MODEL_TYPE_GROUP_CHAT = 1;
    public static final int EXTENSION_TITLE_MODEL_TYPE_ME_TO_ME_CHAT = 2;

    public DingAttachmentObject() {

    }

    public DingAttachmentObject(DingAttachmentModel obj) {
        this(obj, null);
    }

    /**
     * Leaves every field at its default when obj is null. The extension map is copied into a new
     * HashMap, or is empty when the model has none, so later puts never touch the model's map and
     * never meet a null map.
     */
    public DingAttachmentObject(DingAttachmentModel obj, Map<String, String> dingExtension) {
        if (obj != null) {
            this.type = NumberParser.unbox(obj.type);
            this.fileSpaceId = obj.fileSpaceId;
            this.mediaId = obj.mediaId;
            this.duration = NumberParser.unbox(obj.duration);
            this.size = NumberParser.unbox(obj.size);
            this.fileName = obj.fileName;
            this.detailType = obj.detailType;
            if (obj.extension != null) {
                this.extension = new HashMap<String, String>(obj.extension);
            } else {
                this.extension = new HashMap<String, String>();
            }
            this.linkContent = new DingLinkObject(obj.linkContent);
            this.authMediaId = obj.authMediaId;
            this.authCode = obj.authCode;
            this.status = obj.status;
            this.url = obj.url;
            // Auth fallback: it runs only when the model has no authMediaId and the ding's
            // extension map is given. Looking up by mediaId, a found entry replaces authMediaId,
            // and it fills authCode only if that is still empty, so an existing authCode is kept.
            if (TextUtils.isEmpty(this.authMediaId) && dingExtension != null) {
                AuthInfo authInfo = AuthInfoFinder.findAuthInfo(this.mediaId, dingExtension);
                if (authInfo != null) {
                    this.authMediaId = authInfo.authMediaId;
                    if (TextUtils.isEmpty(this.authCode)) {
                        this.authCode = authInfo.authCode;
                    }
                }
            }
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or moving a field on one
     * side without the other shifts every later read.
     */
    public DingAttachmentObject(Parcel source) {
        // Parcel's array readers need the array length to match the written one (4 strings, 2
        // longs, 1 boolean), so these sizes must track writeToParcel.
        String[] strings = new String[4];
        source.readStringArray(strings);
        this.fileSpaceId = strings[0];
        this.mediaId = strings[1];
        this.fileName = strings[2];
        this.detailType = strings[3];
        this.type = source.readInt();
        long[] longs = new long[2];
        source.readLongArray(longs);
        this.duration = longs[0];
        this.size = longs[1];
        this.extension = source.readHashMap(HashMap.class.getClassLoader());
        this.linkContent = (DingLinkObject) source.readValue(DingLinkObject.class.getClassLoader());
        boolean[] booleans = new boolean[1];
        source.readBooleanArray(booleans);
        this.isCSpaceCopy = booleans[0];
        this.authMediaId = source.readString();
        this.authCode = source.readString();
        this.status = source.readString();
        this.url = source.readString();
        this.cid = source.readString();
        this.messageSelectCacheTimeStamp = source.readLong();
    }


    /**
     * Copies the extension map rather than sharing it. isCSpaceCopy is included, but cid and
     * messageSelectCacheTimeStamp are not, so they are lost on this path.
     */
    public DingAttachmentModel toIDLModel() {
        DingAttachmentModel obj = new DingAttachmentModel();
        obj.type = this.type;
        obj.fileSpaceId = this.fileSpaceId;
        obj.mediaId = this.mediaId;
        obj.duration = this.duration;
        obj.size = this.size;
        obj.fileName = this.fileName;
        obj.detailType = this.detailType;
        if (this.extension != null) {
            obj.extension = new HashMap<String, String>(this.extension);
        }
        obj.linkContent = DingLinkObject.toIDLModel(this.linkContent);
        obj.isCSpaceCopy = this.isCSpaceCopy;
        obj.authMediaId = this.authMediaId;
        obj.authCode = this.authCode;
        obj.status = this.status;
        obj.url = this.url;
        return obj;
    }

    /**
     * Returns "" for null. On a JSONException the stack trace is printed and the fields put so far
     * are still returned. org.json's put drops a key whose value is null, so null string fields
     * are simply absent from the output.
     */
    public static String objectToJson(DingAttachmentObject object) {
        String json;
        if (object == null) {
            json = "";
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", object.type);
                jsonObject.put("fileSpaceId", object.fileSpaceId);
                jsonObject.put("mediaId", object.mediaId);
                jsonObject.put("duration", object.duration);
                jsonObject.put("size", object.size);
                jsonObject.put("fileName", object.fileName);
                jsonObject.put("detailType", object.detailType);
                // extension and linkContent are stored as their own JSON encodings. objectFromJson
                // reads them back with optString and parses that text again.
                jsonObject.put("extension", JsonUtils.toJson(object.extension));
                jsonObject.put("linkContent", DingLinkObject.toJson(object.linkContent));
                jsonObject.put("authMediaId", object.authMediaId);
                jsonObject.put("authCode", object.authCode);
                jsonObject.put("status", object.status);
                jsonObject.put("url", object.url);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            json = jsonObject.toString();
        }
        return json;
    }

    /**
     * Returns null for null or empty input. Because optString yields "" for a missing key, null
     * strings written by objectToJson come back as "". cid, isCSpaceCopy and the timestamp keep
     * their field defaults.
     */
    public static DingAttachmentObject objectFromJson(String json) {
        DingAttachmentObject object;
        if (TextUtils.isEmpty(json)) {
            object = null;
        } else {
            object = new DingAttachmentObject();
            try {
                // Malformed JSON throws here, before any field is set. The method then returns an
                // object with all defaults instead of null.
                JSONObject jsonObject = new JSONObject(json);
                object.type = jsonObject.optInt("type");
                object.fileSpaceId = jsonObject.optString("fileSpaceId");
                object.mediaId = jsonObject.optString("mediaId");
                object.duration = jsonObject.optLong("duration");
                object.size = jsonObject.optLong("size");
                object.fileName = jsonObject.optString("fileName");
                object.detailType = jsonObject.optString("detailType");
                object.extension = JsonUtils.fromJson(jsonObject.optString("extension"),
                        TypeToken.getParameterized(HashMap.class, String.class, String.class).getType());
                object.linkContent = DingLinkObject.fromJson(jsonObject.optString("linkContent"));
                object.authMediaId = jsonObject.optString("authMediaId");
                object.authCode = jsonObject.optString("authCode");
                object.status = jsonObject.optString("status");
                object.url = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format read by the Parcel constructor. Unlike the JSON form,
        // it also carries isCSpaceCopy, cid and messageSelectCacheTimeStamp.
        dest.writeStringArray(new String[]{this.fileSpaceId, this.mediaId, this.fileName, this.detailType});
        dest.writeInt(this.type);
        dest.writeLongArray(new long[]{duration, size});
        dest.writeMap(extension);
        dest.writeValue(this.linkContent);
        dest.writeBooleanArray(new boolean[]{this.isCSpaceCopy});
        dest.writeString(this.authMediaId);
        dest.writeString(this.authCode);
        dest.writeString(this.status);
        dest.writeString(this.url);
        dest.writeString(this.cid);
        dest.writeLong(this.messageSelectCacheTimeStamp);
    }

    /**
     * Makes a LINK attachment whose link carries the OA type (300), the OA titles, the media id
     * and the OA object flattened into a string map. A null input yields an empty attachment, not
     * null.
     */
    public static DingAttachmentObject getAttachment(OADo oaObject) {
        DingAttachmentObject attachmentObject = new DingAttachmentObject();
        if (null != oaObject) {
            attachmentObject.type = DingAttachmentType.AttachType.LINK.getValue();
            attachmentObject.linkContent = new DingLinkObject();
            attachmentObject.linkContent.type = DingAttachmentType.LinkType.CType_OA.getValue();
            attachmentObject.linkContent.title = oaObject.headerTitle;
            attachmentObject.linkContent.text = oaObject.bodyTitle;
            attachmentObject.linkContent.picMediaId = oaObject.mediaId;
            attachmentObject.linkContent.extension = DoUtils.Do2StringMap(oaObject);
        }
        return attachmentObject;
    }

    /**
     * Same pattern as the OA overload with the mail type (400). No picture media id is set.
     */
    public static DingAttachmentObject getAttachment(MailDo mailObject) {
        DingAttachmentObject attachmentObject = new DingAttachmentObject();
        if (null != mailObject) {
            attachmentObject.type = DingAttachmentType.AttachType.LINK.getValue();
            attachmentObject.linkContent = new DingLinkObject();
            attachmentObject.linkContent.type = DingAttachmentType.LinkType.CType_Mail.getValue();
            attachmentObject.linkContent.title = mailObject.mailTitle;
            attachmentObject.linkContent.text = mailObject.mailContent;
            attachmentObject.linkContent.picMediaId = null;
            attachmentObject.linkContent.extension = DoUtils.Do2StringMap(mailObject);
        }
        return attachmentObject;
    }

    /**
     * Takes the link type from the caller; for example, passing LinkType.CType_Space.getValue()
     * sets 500. File name, size and file type come from the space object. A null input yields an
     * empty attachment, not null.
     */
    public static DingAttachmentObject getAttachment(SpaceDo spaceObject, int type) {
        DingAttachmentObject attachmentObject = new DingAttachmentObject();
        if (null != spaceObject) {
            attachmentObject.fileName = spaceObject.fileName;
            attachmentObject.size = spaceObject.fileSize;
            attachmentObject.type = DingAttachmentType.AttachType.LINK.getValue();
            attachmentObject.detailType = spaceObject.fileType;
            attachmentObject.linkContent = new DingLinkObject();
            attachmentObject.linkContent.type = type;
            attachmentObject.linkContent.extension = DoUtils.Do2StringMap(spaceObject);
        }
        return attachmentObject;
    }

    /**
     * Does nothing unless msg is a DingtalkMessage whose content is a forward-combine. Otherwise
     * extension, cid and the timestamp are left unchanged.
     */
    public void fillExtensionWithForwardCombineMessage(Message msg) {
        if (msg instanceof DingtalkMessage && msg.messageContent() instanceof
                MessageContent.ForwardCombineContent) {
            MessageContent.ForwardCombineContent content =
                    (MessageContent.ForwardCombineContent) msg.messageContent();
            // Maps each sub-message's sender id to the non-empty sender name stored in its
            // extension. A later sub-message from the same sender overwrites the earlier name.
            Map<Long, String> uidNameMap = new HashMap<Long, String>();
            List<Message> msgs = content.contents();
            List<Long> msgIds = new ArrayList<Long>();
            if (msgs != null) {
                for (Message msgItem : msgs) {
                    if (msgItem != null) {
                        String senderName = msgItem.extension(KEY_MESSAGE_SENDER_NAME);
                        if (!TextUtils.isEmpty(senderName)) {
                            uidNameMap.put(msgItem.senderId(), senderName);
                        }
                        msgIds.add(msgItem.messageId());
                    }
                }
            }
            // Replaces any existing extension map, so entries set before this call are dropped. It
            // then stores the title model, content model and message list generated from the
            // conversation and the sub-messages.
            extension = new HashMap<String, String>();
            putExtensionTitleModel(IMInterface.getInterfaceImpl().genChatRecordTitleInfo(msg
                    .conversation(), uidNameMap));
            putExtensionContentModel(IMInterface.getInterfaceImpl()
                    .genChatRecordContentInfo(msgs, uidNameMap));
            putExtensionMessageInfos(IMInterface.getInterfaceImpl()
                    .genChatRecordMessageInfo(msgs, uidNameMap));
            // cid stays unchanged when the message has no conversation.
            if (msg.conversation() != null) {
                this.cid = msg.conversation().conversationId();
            }
            messageSelectCacheTimeStamp = IMInterface.getInterfaceImpl()
                    .addMessageSelectCache(msgs);
        }
    }

    /**
     * Returns "" when there is no extension map, no title model, or when parsing or title building
     * throws. Throwable is caught, so any failure in IMInterface also yields "".
     */
    public String getExtensionTitle() {
        String title;
        if (extension == null) {
            title = "";
        } else {
            String titleInfoStr = extension.get(KEY_EXTENSION_TITLE_MODEL);
            if (TextUtils.isEmpty(titleInfoStr)) {
                title = "";
            } else {
                try {
                    Map<String, Object> titleInfo = JsonUtils.parseObject(titleInfoStr, Map.class);
                    title = IMInterface.getInterfaceImpl().getChatRecordTitle(titleInfo);
                } catch (Throwable e) {
                    e.printStackTrace();
                    title = "";
                }
            }
        }
        return title;
    }

    /**
     * A null title model is stored as "", which getExtensionTitle treats as no title.
     */
    public void putExtensionTitleModel(Map<String, Object> titleInfo) {
        if (extension == null) {
            extension = new HashMap<String, String>();
        }
        extension.put(KEY_EXTENSION_TITLE_MODEL, titleInfo == null ? "" :
                JsonUtils.toJsonString(titleInfo));
    }

    public String getExtensionContent() {
        // Passes Integer.MAX_VALUE as maxNum to getExtensionContent(int).
        return getExtensionContent(Integer.MAX_VALUE);
    }

    /**
     * Parses the content model as a JSON array of maps and hands it with maxNum to
     * getChatRecordContent. A missing entry or any thrown error yields "".
     */
    public String getExtensionContent(int maxNum) {
        String content;
        if (extension == null) {
            content = "";
        } else {
            String contentInfoStr = extension.get(KEY_EXTENSION_CONTENT_MODEL);
            if (TextUtils.isEmpty(contentInfoStr)) {
                content = "";
            } else {
                try {
                    List<Map> contentInfo = JsonUtils.parseArray(contentInfoStr, Map.class);
                    content = IMInterface.getInterfaceImpl().getChatRecordContent(contentInfo,
                            maxNum);
                } catch (Throwable e) {
                    e.printStackTrace();
                    content = "";
                }
            }
        }
        return content;
    }

    /**
     * A null content model is stored as "", which getExtensionContent treats as no content.
     */
    public void putExtensionContentModel(List<Map<String, Object>> contentInfo) {
        if (extension == null) {
            extension = new HashMap<String, String>();
        }
        extension.put(KEY_EXTENSION_CONTENT_MODEL, contentInfo == null ? "" :
                JsonUtils.toJsonString(contentInfo));
    }

    public boolean hasExtensionMessages() {
        // True only when the extension map exists and its message-list entry is non-empty. After
        // putExtensionMessageInfos(null) this returns false.
        return extension != null ? !TextUtils.isEmpty(extension.get(KEY_EXTENSION_MSG_LIST))
                : false;
    }

    /**
     * A null list is stored as "", so hasExtensionMessages reports false for it.
     */
    public void putExtensionMessageInfos(List<Map<String, Object>> msgInfos) {
        if (extension == null) {
            extension = new HashMap<String, String>();
        }
        extension.put(KEY_EXTENSION_MSG_LIST, msgInfos == null ? "" : JsonUtils.toJsonString(msgInfos));
    }

    // Not implemented; always returns null.
    public List<Message> getExtensionMessages() {
        return null;
    }
}
