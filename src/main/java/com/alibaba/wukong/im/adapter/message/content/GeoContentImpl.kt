/*
 * Adapts an AIMMsgGeoContent to MessageContent.GeoContent as a read-only view. Coordinates,
 * location name, picture size and picture url come straight from the wrapped object. Auth and
 * extension values are empty and size is 0. All three setters do nothing, so setUrl leaves url()
 * unchanged.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgGeoContent
import com.alibaba.wukong.im.MessageContent

/** 地理位置信息的 Content 。 */
class GeoContentImpl
/** default constructor */
constructor(private val mContent: AIMMsgGeoContent) : MessageContent.GeoContent {
    /** {@inheritDoc} */
    override fun type(): Int {
        return AIMMsgContentType.CONTENT_TYPE_GEO.value
    }

    /** {@inheritDoc} */
    override fun getPicHeight(): Int {
        return mContent.picHeight
    }

    /** {@inheritDoc} */
    override fun getAuthCode(): String {
        return ""
    }

    /** {@inheritDoc} */
    override fun getAuthUrl(): String {
        return ""
    }

    /** {@inheritDoc} */
    override fun getExtension(): Map<String, String> {
        return emptyMap()
    }

    /** {@inheritDoc} */
    override fun getPicWidth(): Int {
        return mContent.picWidth
    }

    /** {@inheritDoc} */
    override fun cloneContent(): MessageContent {
        // Returns this instance rather than a copy, so the clone wraps the same mContent.
        return this
    }

    override fun setAuthCode(authCode: String) {}

    override fun setAuthUrl(authUrl: String) {}

    override fun setUrl(url: String) {}

    override fun size(): Long {
        return 0
    }

    // Answers mContent.picUrl, which nothing in this class ever changes.
    override fun url(): String {
        return mContent.picUrl
    }

    /** {@inheritDoc} */
    override fun latitude(): Double {
        return mContent.latitude
    }

    /** {@inheritDoc} */
    override fun locationName(): String {
        return mContent.locationName
    }

    /** {@inheritDoc} */
    override fun longitude(): Double {
        return mContent.longitude
    }
}
