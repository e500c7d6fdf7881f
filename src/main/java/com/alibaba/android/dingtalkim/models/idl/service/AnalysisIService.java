/*
 * Declares one call that submits a TranslateReportModel for statistics. The handler is typed Void,
 * so no result value comes back through it.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.TranslateReportModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface AnalysisIService extends IdlService {
   /**
     * 统计用户自动翻译采纳数据
     *
     * @param translateRequest 翻译内容和打分信息
     */

    void autoTranslateAnalysis(final TranslateReportModel translateRequest, final ResponseHandler<Void> responseHandler);
}
