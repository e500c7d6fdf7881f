package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.TagEntityModel;
import com.selrovel.idl.AppName;

import java.util.List;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The entities (staff) that carry a tag in an organization, e.g. the teachers of a class group.
 */
@AppName("DD")
public interface TagIService extends RpcService {

    /**
     * 按标签拉取实体
     */
    void listEntities(long orgId, String tagCode, String deptId, int entityType, ResponseHandler<List<TagEntityModel>> responseHandler);
}
