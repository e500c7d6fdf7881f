/*
 * Declares one call that creates an approval group from an ApprovalGroupCreateModel and passes a
 * String result back through the handler.
 */
package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.ApprovalGroupCreateModel;
import com.selrovel.idl.AppName;

import unnamed.IdlService;
import unnamed.ResponseHandler;

@AppName("DD")
public interface ApprovalGroupIService extends IdlService {

    void create(final ApprovalGroupCreateModel model, final ResponseHandler<String> handler);
}
