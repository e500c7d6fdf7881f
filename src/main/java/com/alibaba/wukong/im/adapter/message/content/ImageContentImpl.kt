/*
 * Adapts an AIMMsgImageContent to MessageContent.ImageContent. Getters read dimensions,
 * orientation, file and picture type, size and blurred bytes from the wrapped object. setUrl,
 * setUploadPath and setMimeType write back into it. url() and getAuthUrl() follow one rule, the
 * auth code is always empty, and setAuthCode and setAuthUrl do nothing.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgImageContent
import com.alibaba.wukong.im.MessageContent

/** 图片的 Content 。 */
class ImageContentImpl(val mContent: AIMMsgImageContent) : MessageContent.ImageContent {
    /** {@inheritDoc} */
    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_IMAGE.value
    }

    /** {@inheritDoc} */
    override fun fileType(): Int {
        // Enum-typed fields such as fileType, orientation and type are passed on as their int
        // value codes.
        return mContent.fileType.value
    }

    /** {@inheritDoc} */
    override fun filename(): String? {
        return mContent.fileName
    }

    override fun getHeight(): Int {
        return mContent.height
    }

    /** {@inheritDoc} */
    override fun getOrientation(): Int {
        return mContent.orientation.value
    }

    /** {@inheritDoc} */
    override fun getWidth(): Int {
        return mContent.width
    }

    /** {@inheritDoc} */
    override fun picType(): Int {
        return mContent.type.value
    }


    /** {@inheritDoc} */
    override fun getAuthCode(): String? {
        return ""
    }

    /** {@inheritDoc} */
    override fun getAuthUrl(): String? {
        // Same as url(), so it follows the originalUrl-or-localPath rule and changes whenever
        // either field does.
        return url()
    }

    /** {@inheritDoc} A picture sent without an extension answers an empty one. */
    override fun getExtension(): Map<String, String> {
        return mContent.extension ?: emptyMap()
    }

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        return this
    }

    /** {@inheritDoc} */
    override fun getData(): ByteArray {
        return mContent.blurredData
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    /** {@inheritDoc} */
    override fun setUrl(url: String) {
        mContent.localPath = url
    }

    override fun setUploadPath(uploadPath: String) {
        mContent.uploadPath = uploadPath
    }

    /** {@inheritDoc} */
    override fun setMimeType(mimeType: String) {
        mContent.mimeType = mimeType
    }

    /** {@inheritDoc} */
    override fun size(): Long {
        return mContent.size
    }

    /** {@inheritDoc} */
    override fun url(): String? {
        // Prefers originalUrl and falls back to localPath when originalUrl is null or empty.
        // setUrl writes localPath, so a path set there shows only until originalUrl is filled.
        return if (TextUtils.isEmpty(mContent.originalUrl)) mContent.localPath else mContent.originalUrl
    }
}
