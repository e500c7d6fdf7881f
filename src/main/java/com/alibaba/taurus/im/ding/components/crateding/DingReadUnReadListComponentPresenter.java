package com.alibaba.taurus.im.ding.components.crateding;

import android.os.Bundle;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.taurus.im.ding.model.DingReadInfoModel;
import com.alibaba.taurus.im.ding.repository.DingService;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.DingReadStatusList;
import unnamed.ErrorResult;
import unnamed.LogUtil;
import unnamed.ServiceLocator;

/**
 * Asks the DingService who has read the ding ("DingId" extra) and who has not.
 */
public class DingReadUnReadListComponentPresenter extends BaseComponentPresenter<DingReadUnReadListComponentView> {

    @Override
    public void onStart(Bundle extras) {
        DingService dingService = ServiceLocator.getService(DingService.class);
        String dingId = extras == null ? null : extras.getString("DingId");
        if (dingService == null || dingId == null) {
            return;
        }
        if (getView() != null) {
            getView().mount();
        }
        dingService.queryReadInfo(dingId, new ApiCallback<DingReadInfoModel>() {
            @Override
            public void onSuccess(DingReadInfoModel readInfo) {
                if (getView() == null) {
                    return;
                }
                getView().unmount();
                DingReadStatusList vo = new DingReadStatusList();
                vo.readList = toModels(readInfo.readList);
                vo.unreadList = toModels(readInfo.unreadList);
                getView().bindLists(vo);
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("DING", "DingReadUnReadListComponentPresenter", "queryReadInfo: " + (error == null ? "" : error.getErrorMsg()));
                if (getView() != null) {
                    getView().unmount();
                }
            }
        });
    }

    private static ArrayList<DingReadUnReadListModel> toModels(List<Staff> staffs) {
        ArrayList<DingReadUnReadListModel> models = new ArrayList<>();
        if (staffs != null) {
            for (Staff staff : staffs) {
                models.add(new DingReadUnReadListModel(staff));
            }
        }
        return models;
    }
}
