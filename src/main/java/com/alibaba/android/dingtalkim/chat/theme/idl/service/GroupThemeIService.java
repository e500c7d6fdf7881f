/*
 * Declares a remote call that fetches the current group theme for a string and an integer,
 * delivering a GroupThemeModel asynchronously to the given ResponseHandler, with the call marked
 * by AntRpcCache.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.service;

import com.alibaba.android.dingtalkim.models.idl.GroupThemeModel;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.AppName;

import unnamed.ResponseHandler;
import unnamed.RpcService;

@AppName("DD")
public interface GroupThemeIService extends RpcService {
    @AntRpcCache
    void getCurrentTheme(String str, Integer num, ResponseHandler<GroupThemeModel> responseHandler);
}
