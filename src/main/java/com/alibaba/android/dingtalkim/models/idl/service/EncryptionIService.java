package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.EncryptionModel;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * getKeyByCorpId takes a String corpId, while updateOrgKey takes a primitive long orgId. The
 * hashes and keyVersion are Strings, and the update returns nothing.
 */
@AppName("DD")
public interface EncryptionIService extends RpcService {

   /**
     * 获取租户秘钥信息
     * @param corpId 企业id
     */

    void getKeyByCorpId(String corpId, ResponseHandler<EncryptionModel> responseHandler);

   /**
     * 更新密钥信息
     * @param orgId
     * @param oldKeyHash
     * @param newKeyHash
     * @param keyVersion
     */

    void updateOrgKey(final long orgId, final String oldKeyHash, final String newKeyHash, final String keyVersion, final ResponseHandler<Void> resultHandler);

   /**
     * 建议管理员开启端到端加密消息
     * @param corpId 企业id
     */

    void suggestAdminOpenOrgKey(String corpId, ResponseHandler<Void> responseHandler);
}
