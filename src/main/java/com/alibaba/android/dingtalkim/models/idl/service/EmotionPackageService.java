/*
 * Declares emotion store calls. They list packages for a tab code, fetch a package's detail by
 * code, read the purchase history as a list of EmotionPackageModel, and purchase a package by
 * code. The detail and purchase calls take a boxed Long code, and purchase reports only through a
 * Void handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.EmotionPackageDetailModel;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageList;
import com.alibaba.android.dingtalkim.models.idl.EmotionPackageModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface EmotionPackageService extends RpcService {
    /**
     * 获取表情商店列表
     */

    void getEmotionPackageList(final Long tabCode,
                               final ResponseHandler<EmotionPackageList> responseHandler);

    /**
     * 获取表情包详情
     *
     * @param code
     */

    void getEmotionPackageDetail(final Long code,
                                 final ResponseHandler<EmotionPackageDetailModel> responseHandler);

    /**
     * 获取购买记录
     */

    void getEmotionPackagePurchaseHistory(final ResponseHandler<List<EmotionPackageModel>> responseHandler);

    /**
     * 购买表情
     *
     * @param code packageId
     */

    void purchaseEmotionPackage(final Long code,
                                final ResponseHandler<Void> responseHandler);
}
