/*
 * Applies a browser URL black/white list push. The PushApsModel parsed from the push carries a
 * list id, a list type and a list of URLs. An empty URL list means the stored list is removed, and
 * a non-empty one means it is added. Only type "3" does real work, calling the URL filter methods
 * on the settings manager of the service from AppContextHolder; types "1" and "2" only log. Rows
 * in the url list DAO are deleted or saved only after the service calls succeed, so the DAO
 * reflects what was applied.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.db.dao.UrlListDAOImpl;
import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.base.model.UrlModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;
import unnamed.DaoProvider;
import unnamed.Logger8;
import unnamed.PushJsonUtil;

/**
 * 浏览器黑白名单
 *
 */
public final class BrowserBlacklistPushProcessor extends BasePushProcessor {

    public BrowserBlacklistPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "下发浏览器黑白名单cmd=30");

        PushApsModel model = PushJsonUtil.parseApsModel(pushModel.getApsCnt());
        // Without a parsed model, or with an empty list id, nothing is done and the inherited
        // resultCode is returned.
        if (model != null && !TextUtils.isEmpty(model.getUrlListId())) {
            List<String> removeOrAddList = model.getUrlList();         //要替换的黑白名单数据
            //如果为空就代表为删除域名表中的数据
            if (removeOrAddList == null || removeOrAddList.size() == 0) {
                Logger8.debug(logTag, "删除黑白名单:" + model.getUrlListType());
                resultCode = removeUrlList(model.getUrlListId(), model.getUrlListType());
            } else {
                Logger8.debug(logTag, "新增黑白名单:" + model.getUrlListType());
                resultCode = addUrlList(model.getUrlListId(), model.getUrlListType(), removeOrAddList);
            }
        }

        return resultCode;
    }

    /**
     * 删除黑白名单
     *
     * @param listId 黑白名单ID
     * @param type   类型：1、2已废弃，3通过三星服务配置
     * @return 成功返回1，否则返回0
     */
    private int removeUrlList(String listId, String type) {
        boolean success = false;
        UrlListDAOImpl dao = DaoProvider.getUrlListDao(context);
        // 首先根据listid从数据库中查询出对应的数据
        List<UrlModel> list = null;
        try {
            // A non-numeric type is caught here and leaves list null. That falls into the else
            // branch below and counts as success, so the delete then runs with the raw type
            // string.
            list = dao.findByUrlId(listId, Integer.parseInt(type));
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        }

        if (list != null && list.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (UrlModel um : list) {
                ids.add(um.getUrl());
            }
            // For types "1" and "2", and for any other number except "3", success stays false, so
            // the stored rows are kept and 0 is returned.
            if ("2".equals(type)) {
                Logger8.error(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("1".equals(type)) {
                Logger8.error(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("3".equals(type)) {
                //通过knox service进行浏览器url的黑白名单对应的操作
                if (AppContextHolder.bindSamsungService()) {
                    try {
                        for (String webUrl : ids) {
                            // prepareUrlFilterRemove("*") is issued before each removeUrlFilter,
                            // once per stored URL.
                            AppContextHolder.getSamsungService().getSettingsManager().prepareUrlFilterRemove("*");
                            AppContextHolder.getSamsungService().getSettingsManager().removeUrlFilter(webUrl);
                        }
                        // success is set only after every URL has been removed. A RemoteException
                        // on any URL leaves success false and the rows in the DAO, even if earlier
                        // removals went through.
                        success = true;
                    } catch (RemoteException e) {
                        Logger8.error(logTag, "exception:" + e);
                    }
                }
            }
        } else {
            // No stored rows for this id and type count as already removed, so 1 is returned after
            // a delete that matches nothing.
            success = true;
        }

        if (success) {
            dao.deleteByUrlIdAndType(listId, type);
        }
        return success ? 1 : 0;
    }

    /**
     * 存储黑白名单数据到本地sqlite
     *
     * @param listId 黑白名单ID
     * @param type   类型：1、2已废弃，3通过三星服务配置
     * @param urls   域名的集合
     * @return 信息存储成功或失败
     */
    private int addUrlList(String listId, String type, List<String> urls) {
        boolean success = false;
        List<UrlModel> urlList = new ArrayList<>();
        if (urls != null && urls.size() > 0) {
            if ("2".equals(type)) {
                Logger8.error(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("1".equals(type)) {
                Logger8.error(logTag, "浏览器黑白名单通过应用配置实现，此处逻辑废弃");
            } else if ("3".equals(type)) {
                //三星SAFE
                if (AppContextHolder.bindSamsungService()) {
                    try {
                        for (String webUrl : urls) {
                            // This mirrors the remove path: prepareUrlFilterAdd("*") precedes each
                            // addUrlFilter.
                            AppContextHolder.getSamsungService().getSettingsManager().prepareUrlFilterAdd("*");
                            AppContextHolder.getSamsungService().getSettingsManager().addUrlFilter(webUrl);
                        }
                        success = true;
                    } catch (RemoteException e) {
                        Logger8.error(logTag, "exception:" + e);
                    }
                }
            }
        }

        // Rows are saved only after the service has accepted every URL. success can only be true
        // on the type "3" path, so the Integer.parseInt below cannot fail.
        if (success) {
            //保存到本地sqlite
            for (String webUrl : urls) {
                UrlModel um = new UrlModel();
                um.setUrl(webUrl);
                um.setUrlId(listId);
                um.setUrlType(Integer.parseInt(type));

                urlList.add(um);
            }
            UrlListDAOImpl urldao = DaoProvider.getUrlListDao(context);
            urldao.saveAll(urlList);
        }

        return success ? 1 : 0;
    }
}
