package com.alibaba.wukong.im

import unnamed.UploadResult2

/**
 * IM 视频文件上传接口
 */
interface MediaUploader : Uploader {
    /**
     * 上传视频文件
     *
     * @param params   上传所需要的参数
     * @param listener UploadListener
     */
    fun uploadMedia(params: Uploader.UploadParams, listener: Uploader.UploadListener<UploadResult2?>)
}
