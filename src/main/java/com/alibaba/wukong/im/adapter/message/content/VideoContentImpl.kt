/*
 * Adapts a video message content to the VideoContent interface, forwarding most getters and
 * setters to fields of the wrapped object. The video and its cover each resolve to a remote
 * reference when one is set and otherwise to a local path. Authorization values, bitrate and
 * extension have no backing field and return empty or zero.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgVideoContent
import com.alibaba.wukong.im.MessageContent

class VideoContentImpl(val mContent: AIMMsgVideoContent) : MessageContent.VideoContent {

    override fun setDuration(duration: Long) {
        mContent.duration = duration
    }

    override fun setHeight(height: Int) {
        mContent.height = height
    }

    /**
     * The interface's size maps to the wrapped fileSize field, which size() reads back.
     */
    override fun setSize(size: Long) {
        mContent.fileSize = size
    }

    override fun setWidth(width: Int) {
        mContent.width = width
    }

    /**
     * Cover values go to the cover-prefixed properties, kept apart from the video's own fields.
     */
    override fun setPicMimeType(mimeType: String) {
        mContent.coverMimeType = mimeType
    }

    override fun setPicUploadPath(uploadPath: String) {
        mContent.coverUploadPath = uploadPath
    }

    override fun setUploadPath(uploadPath: String) {
        mContent.uploadPath = uploadPath
    }

    override fun cloneContent(): MessageContent {
        return this;
    }

    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_VIDEO.value;
    }

    override fun bitrate(): Long {
        return 0;
    }

    override fun duration(): Long {
        return mContent.duration;
    }

    override fun getHeight(): Int {
        return mContent.height;
    }

    override fun getPicAuthCode(): String {
        return ""
    }

    override fun getPicAuthUrl(): String {
        return ""
    }

    override fun getPicHeight(): Int {
        return mContent.coverHeight
    }

    override fun getPicWidth(): Int {
        return mContent.coverWidth
    }

    override fun getWidth(): Int {
        return mContent.width;
    }

    override fun picUrl(): String {
        // Prefers the cover media id over the local cover path; for example, an empty coverMediaId
        // returns coverLocalPath. setPicUrl writes coverUrl, which this getter does not read.
        return if (TextUtils.isEmpty(mContent.coverMediaId)) mContent.coverLocalPath else mContent.coverMediaId
    }

    override fun setPicAuthCode(authCode: String) {}

    override fun setPicAuthUrl(picAuthUrl: String) {}

    override fun setPicUrl(picUrl: String) {
        mContent.coverUrl = picUrl
    }

    override fun fileName(): String {
        return mContent.fileName;
    }

    override fun fileType(): String {
        return mContent.fileType;
    }

    override fun getAuthCode(): String {
        return ""
    }

    override fun getAuthUrl(): String {
        return ""
    }

    override fun getExtension(): Map<String, String> {
        return emptyMap()
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setUrl(url: String) {
        mContent.url = url
    }

    override fun size(): Long {
        return mContent.fileSize;
    }

    override fun url(): String {
        // Falls back to localPath when url is null or empty, so a video with only a local file
        // reports that path.
        return if (TextUtils.isEmpty(mContent.url)) mContent.localPath else mContent.url
    }
}
