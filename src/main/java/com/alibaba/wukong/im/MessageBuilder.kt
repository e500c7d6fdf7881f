package com.alibaba.wukong.im

import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel
import com.alibaba.wukong.idl.im.models.AttachmentNickModel
import com.alibaba.wukong.idl.im.models.AuthMediaParam

/**
 * Builder methods return the Message they build or update, so calls can be chained; only
 * appendLocalExtra returns nothing. Most deprecated media overloads have a non-deprecated twin
 * with the same parameters plus a trailing originalFilePath, so new callers should use the twin.
 * The two six-argument buildImageMessage overloads differ only in their last parameter,
 * Map<String, String>? versus String?, so passing a bare null there will not compile; pass a typed
 * null or a value instead. Every other overload family differs by argument count or by parameter
 * type at some position, so a new overload must keep that true or existing calls become ambiguous.
 */
interface MessageBuilder {

    // ----------------------- multi receivers -----------------------

    /**
     * set receiver list
     * default is all members in conversation
     *
     * @param receiverUids receive user uid list
     * @return receiver set message
     */
    fun setMessageReceivers(message: Message, receiverUids: List<Long>): Message

    /**
     * set exclude receiver list
     *
     * @param excludeReceiverUids exclude receive user uid list
     * @return receiver set message
     */
    fun setMessageExcludeReceivers(message: Message, excludeReceiverUids: List<Long>): Message

    // ----------------------- build custom message -----------------------

    /**
     * build custom message
     *
     * @param contentType customized type
     * @param customContents customized message body
     * @return builded message
     */
    fun buildCustomMessage(contentType: Int, customContents: List<MessageContent.CustomMessageContent>): Message

    /**
     * build custom message
     *
     * @param contentType customized type
     * @param customType customized sub type
     * @param url resource url
     * @param size resource size, in number of bytes
     * @param extension custom extension
     * @return custom content
     */
    fun buildCustomMessageContent(contentType: Int, customType: Int, url: String?,
                                  size: Long, extension: Map<String, String>?): MessageContent.CustomMessageContent?

    /**
     * build custom message
     *
     * @param contentType customized type
     * @param customType customized sub type
     * @param url resource url
     * @param size resource size, in number of bytes
     * @param extension custom extension
     * @param authMediaParamMap auth media params
     * @return custom content
     */
    fun buildCustomMessageContent(contentType: Int, customType: Int, url: String?, size: Long,
                                  extension: Map<String, String>?, authMediaParamMap: Map<String, AuthMediaParam>?): MessageContent.CustomMessageContent?
    // ----------------------- build message -----------------------
    /**
     * build text message
     *
     * @param text text content
     * @return built message
     */
    fun buildTextMessage(text: String): Message

    /**
     * build text message
     *
     * @param text text content
     * @param createAt creation time
     * @return built message
     */
    fun buildTextMessage(text: String, createAt: Long): Message

    /**
     * build text message
     *
     * @param mid messageId
     * @param senderId sender UID
     * @param createAt creation time
     * @param content content
     * @return built message
     */
    fun buildTextMessage(mid: String, senderId: Long, createAt: Long, content: String): Message

    /**
     * build text message
     *
     * @param text text content
     * @param atOpenIds @uid list
     * @return built message
     */
    fun buildTextMessage(text: String, atOpenIds: Map<Long, String>?): Message

    /**
     * build text message
     *
     * @param text text content
     * @param templateId The message use template.
     * @param templateData message content
     * @return built message
     */
    fun buildTextMessage(text: String?, templateId: String,
                         templateData: List<String>?): Message?

    /**
     * build rich text message
     *
     * @param desc desc pre text
     * @param payload rich text content
     * @param atOpenIds @uid list
     * @return new message
     */
    fun buildRichTextMessage(desc: String?, payload: String?,
                             atOpenIds: Map<Long, String>?,
                             images: MutableList<MessageContent.RichTextMessageContent.ImageModel>?,
                             extra: Map<String, String>?
    ): Message

    /**
     * build audio message
     *
     * @param audioPath audio file path
     * @param duration audio time, in second
     * @param volumns volumn
     * @return built message
     */
    fun buildAudioMessage(audioPath: String, duration: Long, volumns: List<Int>?): Message

    /**
     * build audio message
     *
     * @param audioPath     audio file path
     * @param authMediaId   auth media id
     * @param duration  audio time, in second
     * @param volumns   volumn
     * @return built message
     */
    fun buildAudioMessage(audioPath: String, authMediaId: String?, duration: Long, volumns: List<Int>?): Message

    // ----------------------- video start -----------------------
    /**
     * build common video message
     *
     * @param videoUrl video url, need to upload to media service before
     * @param videoAuthUrl @deprecated video auth url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param picUrl video cover picture, may be null
     * @param picAuthUrl @deprecated video cover picture auth url
     * @return built message
     */
    @Deprecated(message = "")
    fun buildCommonVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?,
                                fileType: String?, duration: Long, width: Int, height: Int,
                                picUrl: String?, picAuthUrl: String?): Message

    /**
     * build common video message
     *
     * @param videoUrl video url, need to upload to media service before
     * @param videoAuthUrl @deprecated video auth url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param picUrl video cover picture, may be null
     * @param picAuthUrl @deprecated video cover picture auth url
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildCommonVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?,
                                fileType: String?, duration: Long, width: Int, height: Int,
                                picUrl: String?, picAuthUrl: String?, originalFilePath: String?): Message

    /**
     * build common video message
     *
     * @param videoLocalUrl local video url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param picUrl video cover picture, may be null
     * @return built message
     */
    @Deprecated(message = "")
    fun buildCommonVideoMessage(videoLocalUrl: String, size: Long, title: String?,
                                fileType: String?, duration: Long, width: Int, height: Int,
                                picUrl: String?): Message

    /**
     * build common video message
     *
     * @param videoLocalUrl local video url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param picUrl video cover picture, may be null
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildCommonVideoMessage(videoLocalUrl: String, size: Long, title: String?,
                                fileType: String?, duration: Long, width: Int, height: Int,
                                picUrl: String?, originalFilePath: String?): Message

    /**
     * build common video message content
     * @param videoLocalUrl local video url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param picUrl video cover picture, may be null
     * @return common video content
     */
    fun buildCommonVideoContent(videoLocalUrl: String, size: Long, title: String?,
                                fileType: String?, duration: Long, width: Int, height: Int,
                                picUrl: String?): MessageContent.CommonVideoContent

    /**
     * build video message
     *
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param fileType file type, identified by media file service
     * @param bitrate media bit rate
     * @param picUrl video cover picture, may be null
     * @param picAuthUrl @deprecated video cover picture auth url
     * @param videoAuthUrl @deprecated video auth url
     * @return built message
     */
    @Deprecated(message = "")
    fun buildVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?,
                                  duration: Long, width: Int, height: Int, fileType: String?,
                                  bitrate: Long, picUrl: String?, picAuthUrl: String?): Message

    /**
     * build video message
     *
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param fileType file type, identified by media file service
     * @param bitrate media bit rate
     * @param picUrl video cover picture, may be null
     * @param picAuthUrl @deprecated video cover picture auth url
     * @param videoAuthUrl @deprecated video auth url
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildVideoMessage(videoUrl: String, videoAuthUrl: String?, size: Long, title: String?,
                          duration: Long, width: Int, height: Int, fileType: String?,
                          bitrate: Long, picUrl: String?, picAuthUrl: String?,
                          originalFilePath: String?): Message

    /**
     * build video message
     *
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param bitrate media bit rate
     * @param picUrl video cover picture, may be null
     * @return built message
     */
    @Deprecated(message = "")
    fun buildVideoMessage(videoUrl: String, size: Long, title: String?, duration: Long,
                          width: Int, height: Int, fileType: String?, bitrate: Long,
                          picUrl: String?): Message

    /**
     * build video message
     *
     * @param size size of file, in number of bytes; 0 means unknown
     * @param title file name, may be null
     * @param fileType file type, identified by media file service
     * @param duration video time, in second
     * @param width video width
     * @param height video height
     * @param bitrate media bit rate
     * @param picUrl video cover picture, may be null
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildVideoMessage(videoUrl: String, size: Long, title: String?, duration: Long,
                          width: Int, height: Int, fileType: String?, bitrate: Long,
                          picUrl: String?, originalFilePath: String?): Message

    // ----------------------- image start -----------------------
    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, filename: String?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int,
                          orientation: Int): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int,
                          orientation: Int, originalFilePath: String?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param extension custom extension
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int,
                          orientation: Int, extension: Map<String, String>?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param extension custom extension
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildImageMessage(picPath: String, filename: String?, picSize: Long, picType: Int,
                          orientation: Int, extension: Map<String, String>?,
                          originalFilePath: String?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param authMediaId auth media id
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param fileType type of the file data
     * @param fileData file data
     * @param extension custom extension
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long,
                          picType: Int, orientation: Int, fileType: Int, fileData: ByteArray?,
                          extension: Map<String, String>?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param authMediaId auth media id
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param fileType type of the file data
     * @param fileData file data
     * @param extension custom extension
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long,
                          picType: Int, orientation: Int, fileType: Int, fileData: ByteArray?,
                          extension: Map<String, String>?, originalFilePath: String?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param authMediaId auth media id
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param extension custom extension
     * @return built message
     */
    @Deprecated(message = "")
    fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long,
                          picType: Int, orientation: Int, extension: Map<String, String>?): Message

    /**
     * build image message
     *
     * @param picPath image path
     * @param authMediaId auth media id
     * @param filename file name, may be null
     * @param picSize size of file, in number of bytes; 0 means unknown
     * @param picType picture type
     * @param orientation picture orientation  type
     * @param extension custom extension
     * @param originalFilePath original file path, the full path of source message copy
     * @return built message
     */
    fun buildImageMessage(picPath: String, authMediaId: String?, filename: String?, picSize: Long,
                          picType: Int, orientation: Int, extension: Map<String, String>?,
                          originalFilePath: String?): Message

    /**
     * build encrypt image message
     *
     * @param url image url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param fileName file name, may be null
     * @param fileType file type, identified by media file service
     * @param picType picture type
     * @param width image width
     * @param height image height
     * @param orientation picture orientation  type
     * @return built message
     */
    fun buildEncryptImageMessage(url: String, size: Long, fileName: String?,
                                 fileType: String?, picType: Int, width: Int, height: Int,
                                 orientation: Int): Message

    /**
     * build encrypt image message
     *
     * @param url image url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param fileName file name, may be null
     * @param fileType file type, identified by media file service
     * @param picType picture type
     * @param width image width
     * @param height image height
     * @param orientation picture orientation  type
     * @param thumbId thumbnail id
     * @return built message
     */
    fun buildEncryptImageMessage(url: String, size: Long, fileName: String?,
                                 fileType: String?, picType: Int, width: Int, height: Int,
                                 orientation: Int, thumbId: String?): Message

    /**
     * build encrypt image message
     *
     * @param url image url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param fileName file name, may be null
     * @param fileType file type, identified by media file service
     * @param picType picture type
     * @param width image width
     * @param height image height
     * @param orientation picture orientation  type
     * @param thumbId thumbnail id
     * @param carriedType type of the carried data
     * @param carriedData carried data
     * @return built message
     */
    fun buildEncryptImageMessage(url: String, size: Long, fileName: String?,
                                 fileType: String?, picType: Int, width: Int, height: Int,
                                 orientation: Int, thumbId: String?, carriedType: Int,
                                 carriedData: ByteArray?): Message

    /**
     * build encrypt image message
     *
     * @param url image url
     * @param size size of file, in number of bytes; 0 means unknown
     * @param fileName file name, may be null
     * @param fileType file type, identified by media file service
     * @param picType picture type
     * @param width image width
     * @param height image height
     * @param orientation picture orientation  type
     * @param thumbId thumbnail id
     * @param carriedType type of the carried data
     * @param carriedData carried data
     * @param thumbSize thumbnail size
     * @param thumbName thumbnail name
     * @return built message
     */
    fun buildEncryptImageMessage(url: String, size: Long, fileName: String?,
                                 fileType: String?, picType: Int, width: Int, height: Int,
                                 orientation: Int, thumbId: String?, carriedType: Int,
                                 carriedData: ByteArray?, thumbSize: Long,
                                 thumbName: String?): Message

    // ----------------------- other start -----------------------
    /**
     * build link message
     *
     * @param url link url
     * @param title link title
     * @param text link text
     * @param picUrl picture url, need to upload to media service before
     * @return built message
     */
    // 普通链接消息
    fun buildLinkedMessage(url: String, title: String?, text: String?, picUrl: String?): Message

    /**
     * This overload takes the same four arguments as the form above, plus an extension map. The
     * map is nullable, so callers that have no extra fields can pass null here.
     */
    fun buildLinkedMessage(url: String, title: String?, text: String?, picUrl: String?, extension: Map<String, String>?): Message

    /**
     * build link nonmenu message
     *
     * @param url link url
     * @param title link title
     * @param text link text
     * @param picUrl picture url, need to upload to media service before
     * @return built message
     */
    // 非菜单链接消息
    fun buildLinkedNonMenuMessage(url: String, title: String?, text: String?, picUrl: String?): Message

    /**
     * This is the non-menu counterpart of the extension overload of buildLinkedMessage, with the
     * same parameter order. Keep the two in step when either one changes.
     */
    fun buildLinkedNonMenuMessage(url: String, title: String?, text: String?, picUrl: String?, extension: Map<String, String>?): Message

    /**
     * build geo (location) message
     *
     * @param picUrl location mini picture, need to upload to media service before
     * @param latitude latitude
     * @param longitude longitude
     * @param locationName location name, may be null
     * @return built message
     */
    fun buildGeoMessage(picUrl: String, latitude: Double, longitude: Double,
                        locationName: String?): Message

    /**
     * build file message
     *
     * @param fileUrl file url
     * @param fileSize size of file, in number of bytes; 0 means unknown
     * @param fileName file name
     * @param fileType file type, identified by media file service
     * @return built message
     */
    fun buildFileMessage(fileUrl: String, fileSize: Long,
                         fileName: String?, fileType: String?): Message

    /**
     * build message from content
     *
     * @param messageContent message content
     * @return built message
     */
    fun buildMessage(messageContent: MessageContent): Message

    /**
     * build reply message
     *
     * @param params reply params
     * @return built message
     */
    fun buildReplyMessage(params: MessageResponseParams): Message
    /**
     * build robot markdown message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @return built message
     */
    fun buildRobotMarkdownMessage(text: String?, title: String?): Message
    /**
     * build robot markdown message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @param extension customer field
     * @return built message
     */
    fun buildRobotMarkdownMessage(text: String?, title: String?,
                                  extension: Map<String, String>?): Message
    /**
     * build robot markdown message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @param extension customer field
     * @param authMediaParamMap auth media params
     * @return built message
     */
    fun buildRobotMarkdownMessage(text: String?, title: String?,
                                  extension: Map<String, String>?,
                                  authMediaParamMap: Map<String, AuthMediaParam>?): Message
    /**
     * build robot markdown icon message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @param extension custom field
     * @param nickMap customized field nickDic
     * @param enhancedExtension customized field imageDic dynamic picture dynamic extension field
     * @return built message
     */
    fun buildRobotMarkdownIconExMessage(text: String?, title:String?,
                                        extension: Map<String, String>?,
                                        nickMap: Map<String, AttachmentNickModel>?,
                                        enhancedExtension: Map<String, AttachmentExtensionModel>?): Message
    /**
     * build robot markdown ex message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @param btnOrientation multiple buttons in vertical / horizontal display
     * @param btnDesList button descriptions
     * @param hideAvatar The robot message hides the avatar: the default does not hide 0 does not hide, 1 hides
     * @param singleTitle single button title
     * @param singleBtnUrl single button, click to open link
     * @param extension customized field
     * @return built message
     */
    fun buildRobotMarkdownExMessage(text: String?, title:String?,
                                    btnOrientation: String?,
                                    btnDesList: MutableList<MessageContent.RobotMarkdownExContent.BtnDes>?,
                                    hideAvatar: String?,
                                    singleTitle: String?,
                                    singleBtnUrl: String?,
                                    extension: Map<String, String>?): Message
    /**
     * build robot markdown ex message
     *
     * @param text  text, support markdown syntax
     * @param title title
     * @param btnOrientation multiple buttons in vertical / horizontal display
     * @param btnDesList button descriptions
     * @param hideAvatar The robot message hides the avatar: the default does not hide 0 does not hide, 1 hides
     * @param singleTitle single button title
     * @param singleBtnUrl single button, click to open link
     * @param extension customized field
     * @param authMediaParamMap auth media params
     * @return built message
     */
    fun buildRobotMarkdownExMessage(text: String?, title:String?,
                                    btnOrientation: String?,
                                    btnDesList: MutableList<MessageContent.RobotMarkdownExContent.BtnDes>?,
                                    hideAvatar: String?,
                                    singleTitle: String?,
                                    singleBtnUrl: String?,
                                    extension: Map<String, String>?,
                                    authMediaParamMap: Map<String, AuthMediaParam>?): Message

    // ----------------------- internal interface, add to the end -----------------------
    fun appendLocalId(message: Message): Message

    /**
     * Use appendAttributes (message, MessageSendInfo info)
     */
    @Deprecated(message = "")
    fun appendAttributes(message: Message, xpnInfo: XPNInfo): Message

    /**
     * This is the overload that the deprecated XPNInfo form points callers to.
     */
    fun appendAttributes(message: Message, info: MessageSendInfo): Message

    /**
     * Unlike the builder maps elsewhere in this interface, extension is non-nullable here. A
     * caller with no extra fields must pass an empty map, not null.
     */
    @Deprecated(message = "")
    fun appendAttributes(message: Message, tag: Long, extension: Map<String, String>): Message

    /**
     * This overload is not deprecated, unlike its templateId and tag/extension siblings.
     */
    fun appendAttributes(message: Message, creatorType: Message.CreatorType): Message

    /**
     * templateId is an Int here, while buildTextMessage takes templateId as a String. A value from
     * one cannot be handed to the other without converting it.
     */
    @Deprecated(message = "")
    fun appendAttributes(message: Message, templateId: Int): Message

    /**
     * name is non-nullable, so a caller without a sender name cannot pass null here.
     */
    fun appendSenderName(message: Message, name: String): Message

    /**
     * This is the only append method with no return value, so it cannot be chained. Callers must
     * keep using the message reference they passed in.
     */
    fun appendLocalExtra(message: Message, localExtra: Map<String, String>)

    /**
     * build audio message
     *
     * @param audioPath audio file path
     * @return built message
     */
    fun buildAudioMessage(audioPath: String): Message

    /**
     * Unlike the other audio overloads, this one takes no duration and no volume list, only the
     * path and a Boolean flag.
     */
    fun buildAudioMessage(audioPath: String, isFileStream: Boolean): Message

    //---------------------- 图片加密------------------

    /**
     * 创建加密图片消息
     *
     * @param picType     图片类型
     * @param orientation 图片方向
     * @param width       图片宽
     * @param height      图片高
     * @return 消息
     */
    fun buildEncryptImageMessage(picType: Int, orientation: Int, width: Int, height: Int, encryptContentMap: Map<String, String>?): Message

    /**
     * 创建加密图片消息
     *
     * @param picType     图片类型
     * @param orientation 图片方向
     * @param width       图片宽
     * @param height      图片高
     * @param thumbId     图片thumbID
     * @return 消息
     */
    fun buildEncryptImageMessage(picType: Int, orientation: Int, width: Int, height: Int, thumbId: String, encryptContentMap: Map<String, String>?): Message

    /**
     * 创建加密图片消息
     *
     * @param content 图片消息内容
     * @param width   图片宽
     * @param height  图片高
     * @return 消息
     */
    fun buildEncryptImageContent(content: MessageContent, width: Int, height: Int, encryptContentMap: Map<String, String>?): MessageContent.EncryptImageContent?

    /**
     * 创建加密消息
     *
     * @param message           消息
     * @param encryptContentMap 加密内容
     * @return 加密消息
     */
    fun buildEncryptMessage(message: Message, encryptContentMap: Map<String, String>?): Message

    /**
     * 创建加密内容
     *
     * @param message           消息
     * @param encryptContentMap 内容
     * @return content
     */
    fun buildEncryptMessageContent(message: Message, encryptContentMap: Map<String, String>?): MessageContent?

    /**
     * 创建加密消息
     *
     * @param messageType        消息内容类型
     * @param encryptContentMap  加密key/value
     * @return message
     */
    fun buildEncryptMessage(messageType: Int, encryptContentMap: Map<String, String>?): Message

    /**
     * 创建加密视频消息
     *
     * @return message
     */
    fun buildEncryptVideoMessage(url: String,  size: Long, fileName: String?,
                                 fileType: String?, duration: Long, width: Int, height: Int,
                                 picUrl: String?, bitrate: Int) : Message

    /**
     * 创建加密视频内容
     *
     * @return content
     */
    fun buildEncryptCommonVideoContent(videoLocalUrl: String,  size: Long, title: String?,
                                       fileType: String?, duration: Long, width: Int, height: Int,
                                       picUrl: String?) : MessageContent.EncryptCommonVideoContent?


    /**
     * 创建加密视频消息
     *
     * @return message
     */
    fun buildEncryptCommonVideoMessage(url: String, size: Long, fileName: String?,
                                       fileType: String?, duration: Long, width: Int, height: Int,
                                       picUrl: String?) : Message
    /**
     * 创建加密音頻消息
     *
     * @return message
     */
    fun buildEncryptAudioMessage(url: String, size: Long, fileName: String?,
                                       fileType: String?, duration: Long, volumns: List<Int>?) : Message

    //----------------------------格式化group 中的@了的人openId-------------------------------------
    /**
     * 格式化message 中@人
     *
     * @param message  消息
     * @param atUidMap @uid 与 openId
     * @return 返回给消息添加@uid后的新message
     */
    fun appendAtOpenIdInfo(message: Message, atUidMap: Map<Long, String>): Message


    /**
     * 格式化message 中@人
     *
     * @param message 消息
     * @param list    {"groupId":"", "openId":[u1, u2]}
     * @return 返回给消息添加@uid后的新message
     */
    fun appendAtOpenIdExList(message: Message, list: List<OpenIdExObject>): Message

}
