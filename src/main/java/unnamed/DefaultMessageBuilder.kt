/*
 * Turns raw inputs such as text, file paths, URLs and maps into chat messages backed by the AIM
 * SDK's AIMMessage, and changes a few fields on messages that already exist. Most build methods
 * form overload chains: each shorter form fills in defaults and calls a longer one. The fullest
 * form builds an AIM content object, wraps it in a *ContentImpl and passes it to buildMessage.
 * buildMessage picks the AIMMsgContent slot from the wrapper's class and hands a new AIMMessage to
 * MessageDelegate.createMessage. The appendAttributes methods reach through MessageImpl to its
 * MessageDelegate and set fields there, and the helpers at the end map integer codes and file
 * paths to SDK enums. The class holds no fields, so calls need no set order, except that later
 * xpnInfo writes replace earlier ones.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMMsgAudioContent
import com.alibaba.android.ark.AIMMsgContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.android.ark.AIMMsgDisplayStyle
import com.alibaba.android.ark.AIMMsgImageCompressType
import com.alibaba.android.ark.AIMMsgImageContent
import com.alibaba.android.ark.AIMMsgImageFileType
import com.alibaba.android.ark.AIMMsgOrientation
import com.alibaba.android.ark.AIMMsgSendStatus
import com.alibaba.android.ark.AIMMsgService
import com.alibaba.android.ark.AIMMsgStructContent
import com.alibaba.android.ark.AIMMsgTextContent
import com.alibaba.android.ark.AIMMsgVideoContent
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel
import com.alibaba.wukong.idl.im.models.AttachmentNickModel
import com.alibaba.wukong.idl.im.models.AuthMediaParam
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.MessageImpl
import com.alibaba.wukong.im.MessageResponseParams
import com.alibaba.wukong.im.MessageSendInfo
import com.alibaba.wukong.im.OpenIdExObject
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.MessageDelegate
import com.alibaba.wukong.im.adapter.message.content.AudioContentImpl
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl
import com.alibaba.wukong.im.adapter.message.content.ImageContentImpl
import com.alibaba.wukong.im.adapter.message.content.LinkedContentImpl
import com.alibaba.wukong.im.adapter.message.content.MessageContentImpl
import com.alibaba.wukong.im.adapter.message.content.ReplyContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownContentImpl
import com.alibaba.wukong.im.adapter.message.content.RobotMarkdownExContentImpl
import com.alibaba.wukong.im.adapter.message.content.StructContentImpl
import com.alibaba.wukong.im.adapter.message.content.TextContentImpl
import com.alibaba.wukong.im.adapter.message.content.VideoContentImpl

/**
 * Implements MessageBuilder. Every override returns a new or passed-in object without keeping a
 * reference to it, so one instance can serve any number of builds.
 */
class DefaultMessageBuilder: MessageBuilder {
    override fun appendAttributes(message: Message, tag: Long, extension: Map<String, String>): Message {
        return message
    }

    override fun appendAtOpenIdExList(message: Message, list: List<OpenIdExObject>): Message {
        return message
    }

    override fun appendAtOpenIdInfo(message: Message, atUidMap: Map<Long, String>): Message {
        return message
    }

    /**
     * Sets the creator type on the delegate of a MessageImpl. Any other Message, or a MessageImpl
     * whose delegate is not a MessageDelegate, comes back untouched. The same object is returned,
     * not a copy.
     */
    override fun appendAttributes(message: Message, creatorType: Message.CreatorType): Message {
        var result = message
        if (result is MessageImpl) {
            val origin = result.mMessageDelegate
            if (origin is MessageDelegate) {
                origin.createType = creatorType
            }
        }
        return result
    }

    /**
     * Replaces the delegate's whole XPNInfo with the given one. Because this is a plain
     * assignment, a template id set earlier through appendAttributes(message, templateId) is lost
     * unless the object passed here carries it. When both are needed, call this overload before
     * the templateId one.
     */
    override fun appendAttributes(message: Message, xpnInfo: XPNInfo): Message {
        var result = message
        if (result is MessageImpl) {
            val origin = result.mMessageDelegate
            if (origin is MessageDelegate) {
                origin.xpnInfo = xpnInfo
            }
        }
        return result
    }

    /**
     * Takes only the xpnInfo out of the MessageSendInfo. It replaces the delegate's XPNInfo just
     * as the XPNInfo overload does, so the same call order applies.
     */
    override fun appendAttributes(message: Message, info: MessageSendInfo): Message {
        var result = message
        if (result is MessageImpl) {
            val origin = result.mMessageDelegate
            if (origin is MessageDelegate) {
                origin.xpnInfo = info.xpnInfo
            }
        }
        return result
    }

    /**
     * Sets just the template id, first creating an XPNInfo when the delegate has none, so this
     * also works on a fresh message. Unlike the two overloads above, it keeps any other XPNInfo
     * fields that are already set.
     */
    override fun appendAttributes(message: Message, templateId: Int): Message {
        var result = message
        if (result is MessageImpl) {
            val origin = result.mMessageDelegate
            if (origin is MessageDelegate) {
                if (origin.xpnInfo == null) {
                    origin.xpnInfo = XPNInfo()
                }

                val info = origin.xpnInfo
                // Reads back the XPNInfo that was either already present or assigned just above;
                // the non-null assertion relies on that step.
                info!!.templateId = templateId
            }
        }
        return result
    }

    override fun appendSenderName(message: Message, name: String): Message {
        return message
    }

    override fun appendLocalExtra(message: Message, localExtra: Map<String, String>) {
    }

    /**
     * Shortest audio form: it uses duration 0 and an empty volume list, then continues through the
     * three-argument overload to the one that builds the content.
     */
    override fun buildAudioMessage(audioPath: String): Message {
        return buildAudioMessage(audioPath, 0L, emptyList())
    }

    override fun buildAudioMessage(audioPath: String, duration: Long, volumns: List<Int>?): Message {
        // Passes an empty string as authMediaId to the four-argument form, which builds the
        // content.
        return buildAudioMessage(audioPath, "", duration, volumns)
    }

    override fun buildAudioMessage(audioPath: String, isFileStream: Boolean): Message {
        return buildAudioMessage(audioPath)
    }

    override fun buildAudioMessage(audioPath: String, authMediaId: String?, duration: Long, volumns: List<Int>?): Message {
        // The MIME type comes from MimeTypes.getMimeType(audioPath) and the audio type from
        // ImUtils2.getAudioType(audioPath), so the path alone decides both. Duration goes in as
        // given.
        val content = AIMMsgAudioContent(audioPath, null, MimeTypes.getMimeType(audioPath), null, null, null, ImUtils2.getAudioType(audioPath), duration)

        // Wrapping the content in AudioContentImpl is what makes buildMessage place it in the
        // audio slot with content type AUDIO.
        return buildMessage(AudioContentImpl(content))
    }

    /**
     * Builds only the video content, not a message, with the same field layout as the fullest
     * buildCommonVideoMessage; a caller can pass the result to buildMessage later. The video MIME
     * type and extension come from videoLocalUrl, and the cover's file type and MIME type come
     * from picUrl.
     */
    override fun buildCommonVideoContent(
        videoLocalUrl: String,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?
    ): MessageContent.CommonVideoContent {
        // fileTypeFromPath(picUrl) treats a null or empty cover URL as JPG, so a video with no
        // cover still gets an image file type. Width and height are passed in the order height,
        // width, width, height, the same order every video builder here uses.
        val content = AIMMsgVideoContent(videoLocalUrl, null, MimeTypes.getMimeType(videoLocalUrl), null,
            null, picUrl, null, null, null,
            fileTypeFromPath(picUrl), MimeTypes.getMimeType(picUrl),
            title, MimeTypes.getFileExtension(videoLocalUrl), size, duration, height, width, width, height)

        return VideoContentImpl(content)
    }

    override fun buildCommonVideoMessage(
        videoLocalUrl: String,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?
    ): Message {
        // Adds an empty originalFilePath and continues down the chain.
        return buildCommonVideoMessage(videoLocalUrl, size, title, fileType, duration, width, height, picUrl, "")
    }

    override fun buildCommonVideoMessage(
        videoLocalUrl: String,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?,
        originalFilePath: String?
    ): Message {
        // Fills in empty strings for videoAuthUrl and picAuthUrl, then calls the eleven-argument
        // form.
        return buildCommonVideoMessage(videoLocalUrl, "", size, title, fileType, duration, width, height, picUrl, "", originalFilePath)
    }

    override fun buildCommonVideoMessage(
        videoUrl: String,
        videoAuthUrl: String?,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?,
        picAuthUrl: String?
    ): Message {
        // Adds an empty originalFilePath and calls the fullest form.
        return buildCommonVideoMessage(videoUrl, videoAuthUrl, size, title, fileType, duration, width, height, picUrl, picAuthUrl, "")
    }

    /**
     * Fullest common-video form. It builds the same content as buildCommonVideoContent plus the
     * two auth URLs, then wraps it in VideoContentImpl so that buildMessage puts it in the video
     * slot of AIMMsgContent.
     */
    override fun buildCommonVideoMessage(
        videoUrl: String,
        videoAuthUrl: String?,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?,
        picAuthUrl: String?,
        originalFilePath: String?
    ): Message {
        // The extension field is filled by MimeTypes.getFileExtension(videoUrl), so it follows the
        // URL's suffix. buildVideoMessage differs here: it puts its fileType string in that
        // position.
        val content = AIMMsgVideoContent(videoUrl, videoAuthUrl, MimeTypes.getMimeType(videoUrl), null,
            null, picUrl, picAuthUrl, null, null,
            fileTypeFromPath(picUrl), MimeTypes.getMimeType(picUrl),
            title, MimeTypes.getFileExtension(videoUrl), size, duration, height, width, width, height)

        return buildMessage(VideoContentImpl(content))
    }

    override fun buildCustomMessage(contentType: Int, customContents: List<MessageContent.CustomMessageContent>): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildCustomMessageContent(
        contentType: Int,
        customType: Int,
        url: String?,
        size: Long,
        extension: Map<String, String>?
    ): MessageContent.CustomMessageContent? {
        // Forwards with a null auth media map.
        return buildCustomMessageContent(contentType, customType, url, size, extension, null)
    }

    override fun buildCustomMessageContent(
        contentType: Int,
        customType: Int,
        url: String?,
        size: Long,
        extension: Map<String, String>?,
        authMediaParamMap: Map<String, AuthMediaParam>?
    ): MessageContent.CustomMessageContent? {
        // Builds the JSON payload. An extension of {"k":"v"} gives the text
        // {"attachments":[{"extension":{"k":"v"}}]}, while a null extension gives just {}. A
        // non-null but empty map still gives an attachments array holding {"extension":{}}.
        val extObj = JSONObject()
        if (null != extension) {
            val attachment = JSONObject()
            attachment.put("extension", extension)

            val list = listOf(attachment)
            extObj.put("attachments", list)
        }

        // Kotlin's toByteArray encodes the JSON text as UTF-8, and customType becomes the first
        // field of AIMMsgCustomContent. The result is content only. Passing it to buildMessage
        // puts it in the custom slot.
        val param =  AIMMsgCustomContent(customType, extObj.toString().toByteArray(), null, null, null)
        return CustomContentImpl(param)

    }

    override fun buildEncryptAudioMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        duration: Long,
        volumns: List<Int>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptCommonVideoContent(
        videoLocalUrl: String,
        size: Long,
        title: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?
    ): MessageContent.EncryptCommonVideoContent? {
        return null
    }

    override fun buildEncryptCommonVideoMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageContent(
        content: MessageContent,
        width: Int,
        height: Int,
        encryptContentMap: Map<String, String>?
    ): MessageContent.EncryptImageContent? {
        return null
    }

    override fun buildEncryptImageMessage(
        picType: Int,
        orientation: Int,
        width: Int,
        height: Int,
        thumbId: String,
        encryptContentMap: Map<String, String>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageMessage(
        picType: Int,
        orientation: Int,
        width: Int,
        height: Int,
        encryptContentMap: Map<String, String>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        picType: Int,
        width: Int,
        height: Int,
        orientation: Int
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        picType: Int,
        width: Int,
        height: Int,
        orientation: Int,
        thumbId: String?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        picType: Int,
        width: Int,
        height: Int,
        orientation: Int,
        thumbId: String?,
        carriedType: Int,
        carriedData: ByteArray?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptImageMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        picType: Int,
        width: Int,
        height: Int,
        orientation: Int,
        thumbId: String?,
        carriedType: Int,
        carriedData: ByteArray?,
        thumbSize: Long,
        thumbName: String?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptMessage(message: Message, encryptContentMap: Map<String, String>?): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptMessage(messageType: Int, encryptContentMap: Map<String, String>?): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildEncryptMessageContent(message: Message, encryptContentMap: Map<String, String>?): MessageContent {
        return MessageContentImpl(AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_UNKNOW, null, null, null, null, null, null, null, null))
    }

    override fun buildEncryptVideoMessage(
        url: String,
        size: Long,
        fileName: String?,
        fileType: String?,
        duration: Long,
        width: Int,
        height: Int,
        picUrl: String?,
        bitrate: Int
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildFileMessage(
        fileUrl: String,
        fileSize: Long,
        fileName: String?,
        fileType: String?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildGeoMessage(
        picUrl: String,
        latitude: Double,
        longitude: Double,
        locationName: String?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    /**
     * Shortest image form: size 0 and picType 0, which compressTypeFromCode later turns into
     * IMAGE_COMPRESS_TYPE_COMPRESS.
     */
    override fun buildImageMessage(picPath: String, filename: String?): Message {
        return buildImageMessage(picPath, filename, 0L, 0)
    }

    override fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int): Message {
        // Adds orientation 0. orientationFromCode maps 0 to ORIENTATION_UNKNOWN, not to
        // ORIENTATION_NORMAL, which is code 1.
        return buildImageMessage(picPath, filename, picSize, picType, 0)
    }

    override fun buildImageMessage(
        picPath: String,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int
    ): Message {
        // emptyMap() is a Map, so this call resolves to the six-parameter overload that takes
        // extension, not the one that takes originalFilePath.
        return buildImageMessage(picPath, filename, picSize, picType, orientation, emptyMap())
    }

    override fun buildImageMessage(
        picPath: String,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        originalFilePath: String?
    ): Message {
        // Goes to the eight-argument form with an empty authMediaId and an empty extension,
        // keeping originalFilePath.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, emptyMap(), originalFilePath)
    }

    override fun buildImageMessage(
        picPath: String,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        extension: Map<String, String>?
    ): Message {
        // Adds an empty authMediaId and an empty originalFilePath. The eight-argument call
        // resolves to the overload that fills fileType 0 and an empty fileData array.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, extension, "")
    }

    override fun buildImageMessage(
        picPath: String,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        extension: Map<String, String>?,
        originalFilePath: String?
    ): Message {
        // Same as the overload above, but originalFilePath is passed on instead of an empty
        // string.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, extension, originalFilePath)
    }

    override fun buildImageMessage(
        picPath: String,
        authMediaId: String?,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        fileType: Int,
        fileData: ByteArray?,
        extension: Map<String, String>?
    ): Message {
        // Passes fileType and fileData through as given, with an empty authMediaId and an empty
        // originalFilePath.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, fileType, fileData, extension, "")
    }

    /**
     * Fullest image form; every other image overload ends here. Worked case: picPath "a/b.webp"
     * with picType 0, orientation 6 and fileType 0 gives compress type COMPRESS, file type WEBP
     * taken from the path, and orientation ROTATE_90.
     */
    override fun buildImageMessage(
        picPath: String,
        authMediaId: String?,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        fileType: Int,
        fileData: ByteArray?,
        extension: Map<String, String>?,
        originalFilePath: String?
    ): Message {
        val mimeType = MimeTypes.getMimeType(picPath)
        // The size is narrowed to Int here and widened back to Long in the constructor call. Only
        // sizes up to Int.MAX_VALUE come through unchanged; larger values wrap to a different,
        // possibly negative, number.
        val size = picSize.toInt()
        val compressType = compressTypeFromCode(picType)
        // a file type code of 0 means the type is taken from the path's extension
        val imageFileType = if (fileType == 0) fileTypeFromPath(picPath) else fileTypeFromCode(fileType)
        val orientat = orientationFromCode(orientation)
        // Both branches make a new HashMap, so the content never shares the caller's map, and
        // later edits to that map do not reach the message.
        val extensionMap = if (extension == null || extension.isEmpty()) HashMap<String, String>() else HashMap(extension)

        // fileData goes in as given. The shorter overloads at the end of the chain pass an empty
        // array, not null.
        val aimMsgImageContent = AIMMsgImageContent(
            picPath,  null, mimeType,  null,
            null, fileData, null, filename,  0,
            0,  size.toLong(), compressType, imageFileType, orientat, extensionMap)

        // ImageContentImpl is the wrapper buildMessage recognises for the image slot with content
        // type IMAGE.
        return buildMessage(ImageContentImpl(aimMsgImageContent))
    }

    override fun buildImageMessage(
        picPath: String,
        authMediaId: String?,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        extension: Map<String, String>?
    ): Message {
        // File type 0 makes the image type come from picPath's extension, and fileData is an empty
        // array.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, 0, ByteArray(0), extension, "")
    }

    override fun buildImageMessage(
        picPath: String,
        authMediaId: String?,
        filename: String?,
        picSize: Long,
        picType: Int,
        orientation: Int,
        extension: Map<String, String>?,
        originalFilePath: String?
    ): Message {
        // Same as the overload above, but originalFilePath is passed on.
        return buildImageMessage(picPath, "", filename, picSize, picType, orientation, 0, ByteArray(0), extension, originalFilePath)
    }

    override fun buildLinkedMessage(url: String, title: String?, text: String?, picUrl: String?): Message {
        // Forwards with a null extension; MessageConverter builds the bytes in both cases.
        return buildLinkedMessage(url, title, text, picUrl, null)
    }

    override fun buildLinkedMessage(
        url: String,
        title: String?,
        text: String?,
        picUrl: String?,
        extension: Map<String, String>?
    ): Message {
        // MessageConverter.buildLinkBytes packs url, title, text, picUrl and extension into one
        // byte array. That array travels as custom content tagged with CONTENT_TYPE_LINK's numeric
        // value.
        val data = MessageConverter.buildLinkBytes(url, title, text, picUrl, extension)
        val link = LinkedContentImpl(AIMMsgCustomContent(AIMMsgContentType.CONTENT_TYPE_LINK.value, data, null, null, null))

        return buildMessage(link)
    }

    override fun buildLinkedNonMenuMessage(url: String, title: String?, text: String?, picUrl: String?): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildLinkedNonMenuMessage(
        url: String,
        title: String?,
        text: String?,
        picUrl: String?,
        extension: Map<String, String>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    /**
     * Picks the AIMMsgContent slot by testing the wrapper's class in this order: text, image,
     * audio, video, custom, struct. Each branch sets the content type and puts the payload in its
     * own position, with every other position null, so type and slot always match. Adding a new
     * kind needs both. Content of any other class leaves param null, and the message is built
     * without content.
     */
    override fun buildMessage(messageContent: MessageContent): Message {
        var param: AIMMsgContent? = null
        if (messageContent is TextContentImpl) {
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_TEXT, messageContent.mContent, null, null, null, null, null, null, null)
        } else if (messageContent is ImageContentImpl) {
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_IMAGE, null, messageContent.mContent, null, null, null, null, null, null)
        } else if (messageContent is AudioContentImpl){
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_AUDIO, null, null, messageContent.mContent, null, null, null, null, null)
        } else if (messageContent is VideoContentImpl) {
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_VIDEO, null, null, null, messageContent.mContent, null, null, null, null)
        } else if (messageContent is CustomContentImpl) {
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_CUSTOM, null, null, null, null, null, messageContent.mContent, null, null)
        } else if (messageContent is StructContentImpl) {
            param = AIMMsgContent(AIMMsgContentType.CONTENT_TYPE_STRUCT, null, null, null, null, null, null, messageContent.mContent, null)
        }

        // Every built message gets the sender id from ImUtils2.getAimUserId(), a time from
        // ImMessageHelper.currentTime(), send status SEND_STATUS_SENT_SUCCESS and display style
        // DISPLAY_STYLE_USER. buildTextMessage sets mAIMMessage.createdAt afterwards when it needs
        // a specific creation time.
        return MessageDelegate.createMessage(AIMMessage(null,  null, null,
            ImUtils2.getAimUserId(), 0L,
            ImMessageHelper.currentTime(), 0, 0,
            null, false,  null,
            null, null, param, AIMMsgSendStatus.SEND_STATUS_SENT_SUCCESS,false,
            false, false, true, null,
            AIMMsgDisplayStyle.DISPLAY_STYLE_USER, null))
    }

    override fun buildReplyMessage(params: MessageResponseParams): Message {
        // The reply parameters are encoded by MessageConverter.buildExtensionBytes and sent
        // through buildMessage as custom content with custom type 1205.
        val data = MessageConverter.buildExtensionBytes(params)
        val replyInfo = ReplyContentImpl(AIMMsgCustomContent(1205, data, null, null, null))
        return buildMessage(replyInfo)
    }

    override fun buildRichTextMessage(
        desc: String?,
        payload: String?,
        atOpenIds: Map<Long, String>?,
        images: MutableList<MessageContent.RichTextMessageContent.ImageModel>?,
        extra: Map<String, String>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildRobotMarkdownExMessage(
        text: String?,
        title: String?,
        btnOrientation: String?,
        btnDesList: MutableList<MessageContent.RobotMarkdownExContent.BtnDes>?,
        hideAvatar: String?,
        singleTitle: String?,
        singleBtnUrl: String?,
        extension: Map<String, String>?
    ): Message {
        // Forwards with a null auth media map.
        return buildRobotMarkdownExMessage(text, title, btnOrientation, btnDesList, hideAvatar, singleTitle, singleBtnUrl, extension, null)
    }

    /**
     * Uses the same byte encoder as buildRobotMarkdownMessage, but fills in the button
     * orientation, the button list, the avatar flag and the single-button title and URL.
     */
    override fun buildRobotMarkdownExMessage(
        text: String?,
        title: String?,
        btnOrientation: String?,
        btnDesList: MutableList<MessageContent.RobotMarkdownExContent.BtnDes>?,
        hideAvatar: String?,
        singleTitle: String?,
        singleBtnUrl: String?,
        extension: Map<String, String>?,
        authMediaParamMap: Map<String, AuthMediaParam>?
    ): Message {
        // An action card travels as custom content of custom type 1201.
        val data = MessageConverter.buildRobotMarkdownBytes(text, title, extension, btnOrientation, btnDesList, hideAvatar, singleTitle, singleBtnUrl)
        return buildMessage(RobotMarkdownExContentImpl(AIMMsgCustomContent(1201, data, null, null, null)))
    }

    override fun buildRobotMarkdownIconExMessage(
        text: String?,
        title: String?,
        extension: Map<String, String>?,
        nickMap: Map<String, AttachmentNickModel>?,
        enhancedExtension: Map<String, AttachmentExtensionModel>?
    ): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildRobotMarkdownMessage(text: String?, title: String?): Message {
        // Forwards with a null extension.
        return buildRobotMarkdownMessage(text, title, null)
    }

    override fun buildRobotMarkdownMessage(
        text: String?,
        title: String?,
        extension: Map<String, String>?
    ): Message {
        // Forwards with a null auth media map.
        return buildRobotMarkdownMessage(text, title, extension, null)
    }

    /**
     * Passes null for every button and layout field of the shared encoder, so plain markdown and
     * action cards differ only in those fields and in their custom type.
     */
    override fun buildRobotMarkdownMessage(
        text: String?,
        title: String?,
        extension: Map<String, String>?,
        authMediaParamMap: Map<String, AuthMediaParam>?
    ): Message {
        // Markdown travels as custom content of custom type 1200.
        val data = MessageConverter.buildRobotMarkdownBytes(text, title, extension, null, null, null, null, null)
        return buildMessage(RobotMarkdownContentImpl(AIMMsgCustomContent(1200, data, null, null, null)))
    }

    override fun buildTextMessage(text: String): Message {
        // Passes the current time as the creation time. buildMessage also stamps a time, and both
        // come from ImMessageHelper.currentTime().
        return buildTextMessage(text, ImMessageHelper.currentTime())
    }

    /**
     * Builds a plain text message through buildMessage, then sets mAIMMessage.createdAt to
     * createAt.
     */
    override fun buildTextMessage(text: String, createAt: Long): Message {
        val param = AIMMsgTextContent(text, null, null)

        val message = buildMessage(TextContentImpl(param))
        // The creation time is set only when the result is a MessageImpl over a MessageDelegate;
        // otherwise the message keeps the time stamped by buildMessage. For example, createAt 1000
        // on such a message leaves createdAt at 1000.
        if (message is MessageImpl) {
            val origin = message.mMessageDelegate
            if (origin is MessageDelegate) {
                origin.mAIMMessage.createdAt = createAt
            }
        }
        return message
    }

    override fun buildTextMessage(mid: String, senderId: Long, createAt: Long, content: String): Message {
        // Builds the message from content and createAt through the two-argument form.
        return buildTextMessage(content, createAt)
    }

    override fun buildTextMessage(text: String?, templateId: String, templateData: List<String>?): Message? {
        return MessageDelegate.createEmptyMessage()
    }

    override fun buildTextMessage(text: String, atOpenIds: Map<Long, String>?): Message {
        // A null or empty map gives a plain text message; a map with at least one entry gives a
        // struct message from buildAtTextMessage.
        return if (null == atOpenIds || atOpenIds.isEmpty()) buildTextMessage(text)
            else buildAtTextMessage(text, atOpenIds)
    }

    override fun buildVideoMessage(
        videoUrl: String,
        size: Long,
        title: String?,
        duration: Long,
        width: Int,
        height: Int,
        fileType: String?,
        bitrate: Long,
        picUrl: String?
    ): Message {
        // Adds a null originalFilePath.
        return buildVideoMessage(videoUrl, size, title, duration, width, height, fileType, bitrate, picUrl, null)
    }

    override fun buildVideoMessage(
        videoUrl: String,
        size: Long,
        title: String?,
        duration: Long,
        width: Int,
        height: Int,
        fileType: String?,
        bitrate: Long,
        picUrl: String?,
        originalFilePath: String?
    ): Message {
        // Forwards with null auth URLs for the video and the cover.
        return buildVideoMessage(videoUrl, null, size, title, duration, width, height, fileType, bitrate, picUrl, null)
    }

    override fun buildVideoMessage(
        videoUrl: String,
        videoAuthUrl: String?,
        size: Long,
        title: String?,
        duration: Long,
        width: Int,
        height: Int,
        fileType: String?,
        bitrate: Long,
        picUrl: String?,
        picAuthUrl: String?
    ): Message {
        // Adds a null originalFilePath and calls the fullest form.
        return buildVideoMessage(videoUrl, videoAuthUrl, size, title, duration, width, height, fileType, bitrate, picUrl, picAuthUrl, null)
    }

    /**
     * Fullest plain-video form. Unlike buildCommonVideoMessage, it puts fileType as given in the
     * extension position instead of deriving it from videoUrl. The cover's type and MIME type
     * still come from picUrl.
     */
    override fun buildVideoMessage(
        videoUrl: String,
        videoAuthUrl: String?,
        size: Long,
        title: String?,
        duration: Long,
        width: Int,
        height: Int,
        fileType: String?,
        bitrate: Long,
        picUrl: String?,
        picAuthUrl: String?,
        originalFilePath: String?
    ): Message {
        val content = AIMMsgVideoContent(videoUrl,  videoAuthUrl, MimeTypes.getMimeType(videoUrl),  null,
            null, picUrl,  picAuthUrl,  null,
            null, fileTypeFromPath(picUrl), MimeTypes.getMimeType(picUrl), title,
            fileType,  size, duration,  height,
            width,  width,  height)

        return buildMessage(VideoContentImpl(content))
    }

    /**
     * Splits the text into struct elements with AtMessageUtils.parseAtMessage, copies them into a
     * new ArrayList, and wraps them as struct content with the system display style; buildMessage
     * then sets content type STRUCT. The empty check repeats the caller's, so an empty map gives
     * plain text even when this is called directly.
     */
    private fun buildAtTextMessage(text: String, atOpenIds: Map<Long, String>): Message {
        return if (atOpenIds.isEmpty()) buildTextMessage(text)
            else buildMessage(StructContentImpl(AIMMsgStructContent().apply {
            elements = ArrayList(AtMessageUtils.parseAtMessage(text, atOpenIds))},
            AIMMsgDisplayStyle.DISPLAY_STYLE_SYSTEM))
    }

    override fun setMessageExcludeReceivers(message: Message, excludeReceiverUids: List<Long>): Message {
        return MessageDelegate.createEmptyMessage()
    }

    override fun setMessageReceivers(message: Message, receiverUids: List<Long>): Message {
        return MessageDelegate.createEmptyMessage()
    }

    // Assigns a local id generated by the message service, if one is available
    override fun appendLocalId(message: Message): Message {
        // Only a Message that is itself a MessageDelegate is changed. A MessageImpl wrapper passes
        // through unchanged, unlike the appendAttributes methods, which look inside MessageImpl.
        if (message is MessageDelegate) {
            val service: AIMMsgService? = AimServiceManager.getImManager().getMsgService()
            // With no message service, the local id is set to null, so any id already present is
            // cleared rather than kept.
            message.mAIMMessage.localid = if (service != null) service.GenerateMsgLocalId().toString() else null
        }
        return message
    }

    /**
     * Maps a path's extension to an image file type, falling back to JPG for a null, empty or
     * unrecognised path. Every video builder uses it for the cover, and buildImageMessage uses it
     * when the file type code is 0.
     */
    fun fileTypeFromPath(filePath: String?): AIMMsgImageFileType {
        if (TextUtils.isEmpty(filePath)) {
            return AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
        }

        // Takes the text after the last dot and lowercases it, so "photo.PNG" gives "png". With
        // no dot, lastIndexOf returns -1 and the whole path is kept, for example "photo", which then
        // falls through to JPG.
        var type = filePath?.substring(filePath.lastIndexOf(".") + 1)?.lowercase()
        // An empty string reaches this check when the path ends in a dot; for example, "photo."
        // gives "".
        if (TextUtils.isEmpty(type)) {
            return AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
        }

        // Only a suffix that exactly matches a case here counts. A dot in a directory name shifts
        // the cut, so "a.b/photo" yields "b/photo" and therefore JPG.
        return when (type) {
            "gif" -> AIMMsgImageFileType.IMAGE_FILE_TYPE_GIF
            "jpg" -> AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            "png" -> AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG
            "jpeg" -> AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            "webp" -> AIMMsgImageFileType.IMAGE_FILE_TYPE_WEBP
            else -> AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
        }
    }

    /**
     * Codes 1 to 4 map to WEBP, PNG, JPG and GIF; any other code gives UNKNOWN, whereas
     * fileTypeFromPath falls back to JPG. buildImageMessage sends code 0 to fileTypeFromPath, so 0
     * never arrives here from it.
     */
    fun fileTypeFromCode(fileType: Int): AIMMsgImageFileType{
        return when (fileType) {
            1 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_WEBP
            2 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_PNG
            3 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_JPG
            4 -> AIMMsgImageFileType.IMAGE_FILE_TYPE_GIF
            else -> AIMMsgImageFileType.IMAGE_FILE_TYPE_UNKNOWN
        }
    }

    /**
     * Code 0, which every shorter image overload passes, means compressed, and 1 means original;
     * any other value gives UNKNOWN. The parameter is named fileType but receives picType.
     */
    fun compressTypeFromCode(fileType: Int): AIMMsgImageCompressType {
        return when (fileType) {
            0 -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_COMPRESS
            1 -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_ORIGINAL
            else -> AIMMsgImageCompressType.IMAGE_COMPRESS_TYPE_UNKNOWN
        }
    }

    /**
     * Codes 1 to 8 follow the EXIF orientation tag numbering: for example, 6 is ROTATE_90 and 8 is
     * ROTATE_270. Code 0, the default of the shorter image overloads, and any value out of range
     * give ORIENTATION_UNKNOWN.
     */
    fun orientationFromCode(fileType: Int): AIMMsgOrientation {
        return when (fileType) {
            1 -> AIMMsgOrientation.ORIENTATION_NORMAL
            2 -> AIMMsgOrientation.ORIENTATION_FLIP_HORIZONTAL
            3 -> AIMMsgOrientation.ORIENTATION_ROTATE_180
            4 -> AIMMsgOrientation.ORIENTATION_FLIP_VERTICAL
            5 -> AIMMsgOrientation.ORIENTATION_TRANSPOSE
            6 -> AIMMsgOrientation.ORIENTATION_ROTATE_90
            7 -> AIMMsgOrientation.ORIENTATION_TRANSVERSE
            8 -> AIMMsgOrientation.ORIENTATION_ROTATE_270
            else -> AIMMsgOrientation.ORIENTATION_UNKNOWN
        }
    }
}
