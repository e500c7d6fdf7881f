package com.alibaba.wukong.im

interface Uploader {

    /**
     * 上传请求参数封装
     */
    class UploadParams {

        var filePath: String? = null

        var message: Message? = null
    }

    /**
     * T is the success result type; upload fixes it to MessageContent. Progress sizes are Int
     * values.
     */
    interface UploadListener<T> {

        /**
         * 进度回调
         *
         * @param totalSize  总大小
         * @param uploadSize 已经上传大小
         * @param progress   进度百分比
         */
        fun onProgress(totalSize: Int, uploadSize: Int, progress: Int)

        /**
         * 文件上传完成回调
         */
        fun onSuccess(obj: T)

        /**
         * 上传异常回调
         */
        fun onException(errCode: String, errDesc: String)
    }

    /**
     * 外部上传文件
     */
    fun upload(params: UploadParams, listener: UploadListener<MessageContent>)

}
