/*
 * Adapts an AIMMsgAudioContent to MessageContent.AudioContent. Duration and binaryData are read
 * straight from the wrapped object, and getOpusData and getData return the same bytes. setUrl and
 * setUploadPath write paths back into it. Auth values, volume samples and extensions are not
 * carried, so they answer empty values and their setters do nothing.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils

import com.alibaba.android.ark.AIMMsgAudioContent
import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.wukong.im.MessageContent

/** 语音消息的 Content 。 */
class AudioContentImpl(val mContent: AIMMsgAudioContent) : MessageContent.AudioContent {
    /** {@inheritDoc} */
    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_AUDIO.value
    }

    /** {@inheritDoc} */
    override fun duration(): Long {
        return mContent.duration
    }

    /** {@inheritDoc} */
    override fun volumns(): List<Int> {
        return emptyList()
    }

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        return this
    }

    /** {@inheritDoc} */
    override fun getOpusData(): ByteArray {
        return mContent.binaryData
    }

    override fun getAuthCode(): String {
        return ""
    }

    override fun getAuthUrl(): String {
        return ""
    }

    /** {@inheritDoc} */
    override fun getData(): ByteArray {
        return mContent.binaryData
    }

    override fun getExtension(): Map<String, String> {
        return emptyMap()
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    /** {@inheritDoc} */
    override fun setUrl(url: String) {
        mContent.localPath = url
    }

    /** {@inheritDoc} */
    override fun setUploadPath(uploadPath: String) {
        mContent.uploadPath = uploadPath
    }

    /** {@inheritDoc} */
    override fun size(): Long {
        // Size is the length of binaryData in memory, or 0 when it is null; 1024 bytes gives 1024.
        return if (mContent.binaryData != null) mContent.binaryData.size.toLong() else 0
    }

    /** {@inheritDoc} */
    override fun url(): String {
        // Prefers the remote url and falls back to localPath when url is null or empty. setUrl
        // only changes localPath, so its value shows here only while url is empty.
        return if (TextUtils.isEmpty(mContent.url)) mContent.localPath else mContent.url
    }
}
