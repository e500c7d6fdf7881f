/*
 * Holds one page of ding results parsed by fastjson, with the unread count, the paging flags and
 * the page size. Its clone gives a copy whose list can be changed on its own.
 */
package com.alibaba.taurus.im.ding.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Message: 传呼返回列表对象
 */

@Keep
public class DingListModel implements Cloneable {

    @JSONField(name = "data")
    public List<DingModel> dingList;
    public int totalCount;

    /**
     * 未读计数
     */
    public int unread;

    /**
     * 是否需要加载更多数据
     */
    public boolean hasMore;

    /**
     * 分页大小
     */
    public int pageSize;

    @Override
    @NonNull
    public DingListModel clone() {
        DingListModel dingListModel;
        try {
            // The class implements Cloneable, so this should succeed; the catch below copies the
            // scalar fields by hand instead.
            dingListModel = (DingListModel) super.clone();
        } catch (Exception e) {
            dingListModel = new DingListModel();
            dingListModel.unread = unread;
            dingListModel.hasMore = hasMore;
            dingListModel.pageSize = pageSize;
            dingListModel.totalCount = totalCount;
        }
        // Replaces the list reference shared after cloning with a new list of the same elements;
        // DingModel objects stay shared, and dingList must be non-null here.
        dingListModel.dingList = new ArrayList<>(dingList);
        return dingListModel;
    }
}
