package com.alibaba.wukong.idl.translate.client

import com.alibaba.wukong.idl.translate.models.TranslateUploadModel
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * Service interface
 */
interface TranslateIService : IdlService {
    /**
     * 翻译
     */
    fun translate(uploadModel: TranslateUploadModel, handler: ResponseHandler<Void>)

}
