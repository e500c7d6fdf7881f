/*
 * Defines the photo component's abstract operations: opening picture preview, picture list and
 * album pages, previewing a picture before sending, and compressing a batch of URLs. Many
 * overloads take either a fetcher or a fixed array of PhotoObject plus the one to show first, or
 * an encrypted fetcher with a Message as the starting point. Callers reach an implementation
 * through interfaceImpl, which resolves it from InterfaceFactory. Only compressAll has a body
 * here, and it forwards to the abstract overload.
 */
package com.alibaba.android.dingtalk.photoui

import android.app.Activity
import android.os.Bundle

import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher
import com.alibaba.laiwang.photokit.browser.PhotoObject
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher
import com.alibaba.laiwang.photokit.picker.VideoCompressWorker
import com.alibaba.wukong.im.Message

import unnamed.ComponentBase
import unnamed.InterfaceFactory
import unnamed.UrlPreloader

abstract class PhotoUIInterface : ComponentBase() {
    abstract fun nav2PicPreviewPage(context: Activity, fetcher: PhotoObjectsFetcher, current: PhotoObject, showOriginBtn: Boolean, extras: Bundle)

    abstract fun nav2PicPreviewPage(context: Activity, datas: Array<PhotoObject>, current: PhotoObject, showOriginBtn: Boolean, extras: Bundle)

    abstract fun nav2PicPreviewPage(context: Activity, fetcher: EncryptPhotoObjectsFetcher<*>, currentMessage: Message, showOriginBtn: Boolean, extras: Bundle)

    abstract fun nav2PicListPage(activity: Activity, fetcher: PhotoObjectsFetcher, current: PhotoObject, extras: Bundle)

    abstract fun nav2PicListPage(activity: Activity, datas: Array<PhotoObject>, current: PhotoObject, extras: Bundle)

    abstract fun nav2PicListPage(activity: Activity, fetcher: EncryptPhotoObjectsFetcher<*>, currentMessage: Message, extras: Bundle)

    abstract fun nav2AlbumPage(context: Activity, save: Boolean, origin: Boolean, forResult: Boolean, action: String, requestCode: Int, preCompress: Boolean, preDecode: Boolean)

    abstract fun nav2AlbumPage(context: Activity, save: Boolean, origin: Boolean, forResult: Boolean, action: String, requestCode: Int, preCompress: Boolean, preDecode: Boolean, includeVideo: Boolean, compressVideo: Boolean, videoCompressWorker: VideoCompressWorker)

    abstract fun nav2AlbumPageForResult(activity: Activity, requestCode: Int, bundle: Bundle)

    abstract fun nav2AlbumPage(activity: Activity, pkgName: String, bundle: Bundle)

    abstract fun navToPicSendPreview(activity: Activity, url: String, targetAction: String)

    abstract fun nav2PicPreviewPage(activity: Activity, pkgName: String, targetAction: String, maxSelection: Int)

    abstract fun nav2PicPreviewPage(activity: Activity, bundle: Bundle, hideListBtn: Boolean, showOriginBtn: Boolean, photoArray: Array<PhotoObject>)

    abstract fun nav2PicPreviewPage(activity: Activity, bundle: Bundle, hideListBtn: Boolean, showOriginBtn: Boolean, photoArray: Array<PhotoObject>, current: PhotoObject)

    abstract fun nav2PicPreviewPage(activity: Activity, photoArray: Array<PhotoObject>, current: PhotoObject, showOriginButton: Boolean, showFavoriteButton: Boolean, showSave2SpaceButton: Boolean, bundle: Bundle)

    /**
     * fetcher is typed Any, so this overload puts no compile-time bound on the kind of source
     * passed in. cacheList and cacheKey are handed to the implementation alongside it.
     */
    abstract fun nav2PicPreviewPage(activity: Activity, bundle: Bundle, hideListBtn: Boolean, showOriginBtn: Boolean, cacheList: Boolean, cacheKey: String, fetcher: Any, photoObject: PhotoObject)

    /**
     * Supplies -1.0f as the ratio and passes urls and the listener through unchanged. It returns
     * whatever the abstract overload returns, which may be null.
     */
    fun compressAll(urls: List<String>, view: UrlPreloader.PreloaderFactory.PreloadListener?): UrlPreloader? {
        return compressAll(urls, -1.0f, view)
    }

    abstract fun compressAll(urls: List<String>, ratio: Float, view: UrlPreloader.PreloaderFactory.PreloadListener?): UrlPreloader?

    companion object {
        // Resolved on every access rather than cached. A result that is not a PhotoUIInterface
        // makes the cast throw.
        @JvmStatic
        val interfaceImpl: PhotoUIInterface
            get() = InterfaceFactory.getInstance().createInstance(PhotoUIInterface::class.java) as PhotoUIInterface
    }
}
