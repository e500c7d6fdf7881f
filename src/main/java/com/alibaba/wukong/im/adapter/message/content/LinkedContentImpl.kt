package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.LinkContentObject

/** 链接消息的 Content 。 */
class LinkedContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.LinkedContent {
    /**
     * Parsed first attachment, kept once set so binaryData is not reparsed.
     */
    private var data: LinkContentObject.AttachmentObject? = null
    /**
     * Separate from the parent's private cache; filled from getData().extension.
     */
    private var mExtension: Map<String, String>? = null
    /** {@inheritDoc} */
    override fun type(): Int {
        // Reports the link type, although the wrapped content is custom content.
        return AIMMsgContentType.CONTENT_TYPE_LINK.value
    }

    /** {@inheritDoc} */
    override fun title(): String {
        val title = getData().title
        return title ?: ""
    }

    /** {@inheritDoc} */
    override fun setTitle(title: String) {
        getData().title = title
        saveData()
    }

    /** Lazily parses the first attachment; falls back to an empty one. */
    private fun getData(): LinkContentObject.AttachmentObject {
        try {
            if (data == null) {
                val obj = JSON.parseObject(String(mContent.binaryData, Charsets.UTF_8),
                        LinkContentObject::class.java)
                // No attachments leaves data null; an empty list throws into the catch.
                obj?.attachments?.let {
                    data = it[0]
                }
            }
        } catch (e: Throwable) {
        }
        if (data == null) {
            // After this fallback, data is non-null and later calls never parse again.
            data = LinkContentObject.AttachmentObject()
        }
        return data!!
    }

    override fun getAuthCode(): String? {
        // Returns null here, unlike the parent, which returns "".
        return null
    }

    override fun getAuthUrl(): String? {
        return null
    }

    override fun getExtension(): Map<String, String> {
        if (null == mExtension) {
            try {
                mExtension = getData().extension
            } catch (e: Exception) {
            }
        }
        if (null == mExtension) {
            // A missing or failed extension becomes an empty map, never null.
            mExtension = emptyMap()
        }
        return mExtension!!
    }

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        return this
    }

    /** {@inheritDoc} */
    override fun picUrl(): String {
        // picUrl is stored in the attachment's mediaid field.
        val url = getData().mediaid
        return url ?: ""
    }

    /** {@inheritDoc} */
    override fun text(): String {
        val txt = getData().text
        return txt ?: ""
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    /** {@inheritDoc} */
    override fun setText(text: String) {
        // Setters change the parsed attachment held in data and write it back into binaryData.
        getData().text = text
        saveData()
    }

    /** {@inheritDoc} */
    override fun setUrl(url: String) {
        getData().url = url
        saveData()
    }

    /** {@inheritDoc} */
    override fun setPicUrl(picUrl: String) {
        getData().mediaid = picUrl
        saveData()
    }

    /** Writes data as the first attachment of binaryData; binaryData stays as is if it cannot be parsed. */
    private fun saveData() {
        try {
            val obj = JSON.parseObject(String(mContent.binaryData, Charsets.UTF_8),
                    LinkContentObject::class.java)
            obj.attachments = listOf(getData()) + obj.attachments.orEmpty().drop(1)
            mContent.binaryData = JSON.toJSONBytes(obj)
        } catch (e: java.lang.Exception) {
        }
    }

    override fun size(): Long {
        return 0
    }

    override fun url(): String? {
        return getData().url
    }

    /**
     * @param ext The free management of various information, the format: Map map.
     */
    override fun setExtension(ext: Map<String, String>) {
        try {
            val obj = JSON.parseObject(String(mContent.binaryData,
                    Charsets.UTF_8),
                    LinkContentObject::class.java)
            val extMap = linkedMapOf<String, String>()
            extMap.putAll(ext)
            // Only the first attachment's extension is replaced; binaryData is rewritten only
            // after a successful parse.
            obj.attachments?.let {
                it[0]?.extension = extMap
            }
            mContent.binaryData = JSON.toJSONBytes(obj)
            // data is parsed again, so a later setter does not write back the old extension.
            data = null
        } catch (e: java.lang.Exception) {
        }
    }
}
