/*
 * Drives the ding list screen. On start it fetches all three tabs together, converts each service
 * list into a tab of display items, and hands the group to the view. The three page methods
 * refresh one tab from a cursor item and a direction. Each ding becomes a list item with sender or
 * receiver details and an attachment decoded from its JSON body, decrypted first when encryption
 * is on. All subscriptions go into one CompositeDisposable, which onDestroy releases. The model
 * keeps per-tab caches, so later page calls merge into what onStart loaded.
 */
package com.alibaba.taurus.im.ding.components.dinglist;

import android.os.Bundle;
import android.util.Base64;

import com.alibaba.dinggov.ui.components.BaseComponentPresenter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.ding.components.dinglist.model.DingListItemVO;
import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.alibaba.taurus.im.ding.model.DingReceiveModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;
import com.alibaba.taurus.im.ding.repository.DingService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.AttachmentInfo;
import unnamed.AudioAttachment;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.DingListComponentView;
import unnamed.DingTab;
import unnamed.DingTabGroup;
import io.reactivex.disposables.Disposable;
import unnamed.EncryptManager;
import unnamed.EncryptProvider;
import unnamed.FileAttachment;
import unnamed.ImUtils;
import unnamed.ImageAttachment;
import unnamed.LogUtil;
import unnamed.MediaIdUtils;
import io.reactivex.Observable;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.TextAttachment;
import unnamed.VideoAttachment;

public class DingListComponentPresenter extends BaseComponentPresenter<DingListComponentView> {
    private static final String TAG = "DingListComponentPresenter";

    private DingListComponentModel dingListComponentModel = new DingListComponentModel();
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onStart(Bundle extras) {
        if (getView() != null) {
            // The view is mounted before fetching and unmounted in the success handler once all
            // three tabs have arrived.
            getView().mount();
        }
        // A missing extra gives an empty cursor. The extras bundle itself must not be null.
        String messageId = extras.getString("DingId", "");
        Observable<DingListModel> getAll = dingListComponentModel.fetchAll(messageId, "down");
        Observable<DingListModel> getUnread = dingListComponentModel.fetchUnread(messageId, "down");
        Observable<DingListModel> getSent = dingListComponentModel.fetchSent(messageId, "down");
        // zip waits for one value from each of the three fetches. Each fetch replaces its own
        // errors with a fallback list, so one failing tab still yields a full group.
        Disposable disposable = Observable.zip(getAll, getUnread, getSent, (allDingListModel, unreadDingListModel, sentDingListModel) -> {
            DingTabGroup dingListComponentVO = new DingTabGroup();
            dingListComponentVO.allTab = parseDO2VO(DingListComponentModel.DingListTab.ALL, allDingListModel);
            dingListComponentVO.unreadTab = parseDO2VO(DingListComponentModel.DingListTab.UNREAD, unreadDingListModel);
            // The sent tab is stored in the group's readTab field.
            dingListComponentVO.readTab = parseDO2VO(DingListComponentModel.DingListTab.SENT, sentDingListModel);
            return dingListComponentVO;
        }).subscribe(dingListVOList -> {
            if (getView() != null) {
                getView().unmount();
                getView().setModel(dingListVOList);
            }
        }, throwable -> {
            // Errors reaching this handler come from building the group, because each fetch
            // already turns its own failures into a value. The view is then destroyed.
            LogUtil.logException("DING", "DingListComponentPresenter", "onStart:", throwable);
            if (getView() != null) {
                getView().destroy();
            }
        });
        compositeDisposable.add(disposable);
    }

    public void getAllDingList(DingListItemVO cursor, @DingService.FetchDirection String fetchDirection) {
        // The cursor item's messageId anchors the page. The emitted list is the whole merged cache
        // for the tab, not just the new page.
        Disposable disposable = dingListComponentModel.fetchAll(cursor.messageId, fetchDirection).subscribe(dingListModel -> {
            DingTabGroup dingListComponentVO = new DingTabGroup();
            dingListComponentVO.allTab = parseDO2VO(DingListComponentModel.DingListTab.ALL, dingListModel);
            // sortOrder passes the direction on to the view. The unread and read tabs of this
            // group stay unset.
            dingListComponentVO.sortOrder = fetchDirection;
            if (getView() != null) {
                getView().setModel(dingListComponentVO);
            }
        }, throwable -> {
            LogUtil.logException("DING", "DingListComponentPresenter", "getAllDingList:",throwable);
            if (getView() != null) {
                getView().destroy();
            }
        });
        compositeDisposable.add(disposable);
    }

    public void getUnreadDingList(DingListItemVO dingListItemVO, @DingService.FetchDirection String direction) {
        // Same as getAllDingList, but only the unread tab of the group is filled.
        Disposable disposable = dingListComponentModel.fetchUnread(dingListItemVO.messageId, direction).subscribe(dingListModel -> {
            DingTabGroup dingListComponentVO = new DingTabGroup();
            dingListComponentVO.sortOrder = direction;
            dingListComponentVO.unreadTab = parseDO2VO(DingListComponentModel.DingListTab.UNREAD, dingListModel);
            if (getView() != null) {
                getView().setModel(dingListComponentVO);
            }
        }, throwable -> {
            LogUtil.logException("DING", "DingListComponentPresenter", "getAllDingList:",throwable);
            if (getView() != null) {
                getView().destroy();
            }
        });
        compositeDisposable.add(disposable);
    }

    public void getSentDingList(DingListItemVO dingListItemVO, @DingService.FetchDirection String direction) {
        // Same as getAllDingList, but only the readTab field is filled, here with the sent list.
        Disposable disposable = dingListComponentModel.fetchSent(dingListItemVO.messageId, direction).subscribe(dingListModel -> {
            DingTabGroup dingListComponentVO = new DingTabGroup();
            dingListComponentVO.sortOrder = direction;
            dingListComponentVO.readTab = parseDO2VO(DingListComponentModel.DingListTab.SENT, dingListModel);
            if (getView() != null) {
                getView().setModel(dingListComponentVO);
            }
        }, throwable -> {
            LogUtil.logException("DING", "DingListComponentPresenter", "getAllDingList:",throwable);
            if (getView() != null) {
                getView().destroy();
            }
        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once disposed, a CompositeDisposable disposes any later addition immediately, so page
        // requests made after onDestroy are cancelled. The fetch callbacks check isDisposed before
        // reporting an error.
        compositeDisposable.dispose();
    }

    private DingTab parseDO2VO(@DingListComponentModel.DingListTab String tab, DingListModel dingListModel) {
        String tabName;
        // Picks the localized tab title. Any unknown tab value falls back to the title for the all
        // tab.
        switch (tab) {
            case DingListComponentModel.DingListTab.UNREAD:
                tabName = AppRuntime.getApplication().getResources().getString(R.string.ding_list_tab_unread);
                break;
            case DingListComponentModel.DingListTab.SENT:
                tabName = AppRuntime.getApplication().getResources().getString(R.string.ding_list_tab_sent);
                break;
            case DingListComponentModel.DingListTab.ALL:
            default:
                tabName = AppRuntime.getApplication().getResources().getString(R.string.ding_list_tab_all);
                break;
        }

        List<DingListItemVO> dingListItemVOList = new ArrayList(dingListModel.dingList.size());
        for (DingModel dingModel : dingListModel.dingList) {
            // An item that fails to build is logged and skipped, so one bad ding shrinks the tab
            // instead of failing it. For example, a null content type makes the string switch
            // throw, which drops only that item.
            try {
                dingListItemVOList.add(buildDingItem(dingModel));
            } catch (Exception e) {
                LogUtil.logException("IM", "DingListComponentPresenter", "buildDingItem:" , e);
            }
        }

        DingTab dingListVO = new DingTab(tab, tabName, dingListItemVOList);
        // Copies the list's unread value into position and its hasMore flag into selected on the
        // tab.
        dingListVO.position = dingListModel.unread;
        dingListVO.selected = dingListModel.hasMore;
        return dingListVO;
    }

    private DingListItemVO buildDingItem(DingModel dingModel) {
        DingListItemVO dingListItemVO = new DingListItemVO<>();

        // creator and source must not be null. If either is null, this throws and parseDO2VO skips
        // the item.
        dingListItemVO.userId = dingModel.creator.userId;
        // Sent dings show their receivers from DingSendModel. Received dings show the creator's
        // avatar, name and org, and set recalled only when the read status is "read".
        if (dingModel.isSent) {
            DingSendModel sentDingModel = new DingSendModel(dingModel);
            dingListItemVO.receivers = sentDingModel.receiverList;

        } else {
            dingListItemVO.avatarUrl = dingModel.creator.avatar;
            dingListItemVO.nickname = dingModel.creator.userName;
            dingListItemVO.summary = dingModel.creator.orgName;
            dingListItemVO.recalled = "read".equals(new DingReceiveModel(dingModel).readStatus);
        }

        dingListItemVO.isSelf = dingModel.isSent;
        dingListItemVO.senderName = dingModel.source.sourceName;
        dingListItemVO.conversationId = dingModel.source.sourceId;
        dingListItemVO.title = "会话";
        // source.ext is parsed from JSON into the Ext type.
        dingListItemVO.ext = JSON.parseObject(dingModel.source.ext, DingListItemVO.Ext.class);
        dingListItemVO.timestamp = dingModel.createTime;
        dingListItemVO.messageId = dingModel.dingId;
        dingListItemVO.contentType = dingModel.bodyType;
        // The content may be null; buildDingContentVO explains when.
        dingListItemVO.content = buildDingContentVO(dingModel);

        return dingListItemVO;
    }


    private AttachmentInfo buildDingContentVO(DingModel dingModel) {
        AttachmentInfo contentVO = null;
        // When encryption is enabled, dingBody is Base64 text whose decoded bytes are decrypted
        // with the source id and then turned into a string with the platform default charset.
        // Otherwise dingBody is used as JSON directly. If encryption is on but no EncryptProvider
        // is registered, the content stays null.
        if (EncryptManager.getInstance().getFeatureProvider().isEncryptEnabled()) {
            EncryptProvider bizEncryptService = ServiceLocator.getService(EncryptProvider.class);
            if (bizEncryptService != null) {
                String bodyStr = new String(bizEncryptService.decryptBytes(dingModel.source.sourceId,
                        Base64.decode(dingModel.dingBody, Base64.NO_WRAP)));
                contentVO = buildDingContentVOImpl(dingModel.bodyType, bodyStr);
            }
        } else {
            contentVO = buildDingContentVOImpl(dingModel.bodyType, dingModel.dingBody);
        }
        return contentVO;
    }

    private AttachmentInfo buildDingContentVOImpl(String contentType, String body) {
        AttachmentInfo attachment = null;
        // The body is parsed before the switch, so a malformed body throws even for an unknown
        // type, and parseDO2VO then skips the item.
        JSONObject jsonObject = JSON.parseObject(body);
        // Media ids become HTTP URLs through MediaIdUtils. An unrecognized type returns null, and
        // a null type makes the switch throw.
        switch (contentType) {
            case "text":
                attachment = new TextAttachment(jsonObject.getString("text"));
                break;
            case "file":
                FileAttachment fileDing = new FileAttachment(MediaIdUtils.toHttpUrl(jsonObject.getString("mediaId")),
                        jsonObject.getString("fileName"),
                        jsonObject.getLongValue("fileSize"));
                // After construction, url is set to the icon chosen from the file name.
                fileDing.url = ImUtils.getFileIcon(fileDing.fileName);
                attachment = fileDing;
                break;
            case "picture":

                // fastjson's getIntValue and getLongValue return 0 for missing keys, so an absent
                // width, height or duration comes through as 0.
                attachment = new ImageAttachment(MediaIdUtils.toHttpUrl(jsonObject.getString("mediaId")),
                        jsonObject.getIntValue("width"),
                        jsonObject.getIntValue("height"));
                break;
            case "voice":
                attachment = new AudioAttachment(MediaIdUtils.toHttpUrl(jsonObject.getString("mediaId")),
                        jsonObject.getIntValue("duration"));

                break;
            case "video":
                // A video needs both a cover media id and a media id. Each is converted to its own
                // URL.
                attachment = new VideoAttachment(MediaIdUtils.toHttpUrl(jsonObject.getString("coverMediaId")),
                        MediaIdUtils.toHttpUrl(jsonObject.getString("mediaId")),
                        jsonObject.getIntValue("width"),
                        jsonObject.getIntValue("height"),
                        jsonObject.getLongValue("duration"),
                        jsonObject.getLongValue("fileSize"));
                break;
        }
        return attachment;
    }


}
