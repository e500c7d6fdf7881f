/*
 * Wraps an AIMMsgCustomContent whose binaryData holds UTF-8 JSON that fastjson parses into
 * CustomExtensionObject. extension() reads the ext map of the first attachment and caches it in
 * mExtension. setExtension rewrites that map, serializes the JSON back into binaryData and clears
 * the cache, so the next read parses again. type and customType both give the wrapped type, while
 * url, size, auth and media maps answer empty or zero.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.idl.im.models.AttachmentExtensionModel
import com.alibaba.wukong.idl.im.models.AttachmentNickModel
import com.alibaba.wukong.idl.im.models.AuthMediaParam
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.`object`.CustomExtensionObject

/**
 * Custom message content
 */
open class CustomContentImpl
/** default constructor */
constructor(val mContent: AIMMsgCustomContent) : MessageContent.CustomMessageContent {
    // Null means the extension has not been parsed yet; extension() replaces it with the parsed
    // map or an empty one.
    private var mExtension: Map<String, String>? = null

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        return this
    }

    /** {@inheritDoc} */
    override fun type(): Int {
        return mContent.type
    }

    override fun customType(): Int {
        return mContent.type
    }

    override fun getAuthCode(): String? {
        return ""
    }

    override fun getAuthUrl(): String? {
        return ""
    }

    override fun getExtension(): Map<String, String> {
        return extension()
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setUrl(url: String) {}

    override fun size(): Long {
        return 0
    }

    override fun url(): String? {
        return ""
    }

    /** Get the element `ext` of the first attachment, parsed once and cached. */
    override fun extension(): Map<String, String> {
        if (null == mExtension) {
            try {
                val temp = JSON.parseObject(String(mContent.binaryData, Charsets.UTF_8),
                        CustomExtensionObject::class.java)
                // Only the first attachment counts. An empty attachments list throws here and,
                // like bad JSON, ends in the empty map below.
                mExtension = temp.attachments?.get(0)?.extension
            } catch (e: Exception) {
            }
        }
        if (null == mExtension) {
            // The empty map is cached as well, so a failed parse is not retried until setExtension
            // clears the cache.
            mExtension = emptyMap()
        }
        return mExtension!!
    }

    /**
     * @param ext The free management of various information, the format: Map map.
     */
    override fun setExtension(ext: Map<String, String>) {
        try {
            val obj = JSON.parseObject(String(mContent.binaryData, Charsets.UTF_8),
                    CustomExtensionObject::class.java)
            val extMap = linkedMapOf<String, String>()
            extMap.putAll(ext)
            val map = obj.attachments
            map?.get(0)?.apply {
                this.extension = extMap
            }
            mContent.binaryData = JSON.toJSONBytes(obj)
            // Clearing the cache makes the next extension() parse the new bytes. On a parse
            // failure nothing changes, and with no attachments the bytes are rewritten without the
            // extension.
            mExtension = null
        } catch (e: java.lang.Exception) {
        }
    }

    override fun authMediaParamMap(): Map<String, AuthMediaParam> {
        return emptyMap()
    }

    override fun enhancedExtension(): Map<String, AttachmentExtensionModel> {
        return emptyMap()
    }

    override fun nickMap(): Map<String, AttachmentNickModel> {
        return emptyMap()
    }

    override fun setAuthMediaParamMap(authMediaParamMap: Map<String, AuthMediaParam>) {}
}
