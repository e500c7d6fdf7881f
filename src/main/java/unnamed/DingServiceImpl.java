/*
 * Implements the ding service over HTTP. Each request method resolves the host from environment
 * config entry 2 and builds a request with a fixed path and its parameters. It sends the request
 * through the shared request sender and turns the JSON reply into the callback's type. The list
 * and read-info queries then fetch staff records by account id, either to fill creator avatars or
 * to sort people into read and unread. The constructor also subscribes to IM message changes so
 * that ding messages refresh their display type when their private extension changes.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.model.DingtalkMessage;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.im.ding.model.DingListModel;
import com.alibaba.taurus.im.ding.model.DingModel;
import com.alibaba.taurus.im.ding.model.DingReadCountInfo;
import com.alibaba.taurus.im.ding.model.DingReadInfoModel;
import com.alibaba.taurus.im.ding.model.DingReadUnreadModel;
import com.alibaba.taurus.im.ding.model.DingSendModel;
import com.alibaba.taurus.im.ding.repository.DingService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageChangeListener;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DingServiceImpl implements DingService {

    /**
     * Each new instance adds one more message-change listener, and nothing here removes it.
     */
    public DingServiceImpl() {
        IMEngine.getIMService(MessageService.class).addMessageChangeListener(new MessageChangeListener() {
            @Override
            public void onPrivateExtensionChanged(@NotNull List<? extends Message> list) {
                if (!CollectionUtils4.isEmpty(list)) {
                    for (Message item : list) {
                        // Only messages whose private extension marks them as dings are touched;
                        // the cast assumes such messages are DingtalkMessage instances.
                        if (isDingMessage(item)) {
                            LogUtil.logDebug("IM", "DingServiceImpl", "onPrivateExtensionChanged:" + JSON.toJSONString(item.privateExtension()));
                            ((DingtalkMessage) item).updateDisplayType();
                        }
                    }
                }

            }
        });
    }

    @Override
    public void sendDing(DingSendModel dingSendModel, final ApiCallback<Boolean> callBack) {
        final String path = "/gov/ding/send.json";
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        // Every request method reads the same config entry for its host.
        String host = configService.getEnvConfig().getUrl(2);
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder build = new NetworkRequest.NetworkRequestBuilder();
        // The creator, receivers and source are sent as JSON strings, while notifyType, body and
        // bodyType go as given.
        build.setBaseUrl(host).setPath(path).
                addParam("creator", JSON.toJSONString(dingSendModel.creator)).
                addParam("receivers", JSON.toJSONString(dingSendModel.receiverList)).
                addParam("notifyType", dingSendModel.notifyType).
                addParam("body", dingSendModel.dingBody).
                addParam("bodyType", dingSendModel.bodyType).
                addParam("source", JSON.toJSONString(dingSendModel.source));
        networkService.send(build.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // With no callback the ding is still sent and the reply is simply dropped.
                if (callBack != null) {
                    // fastjson's getBooleanValue yields false when "success" is absent, so such a
                    // reply is also a failure carrying the response code and message.
                    if (result.getBooleanValue("success")) {
                        callBack.onSuccess(true);
                    } else {
                        callBack.onFailure(new ErrorResult(result.getString("responseCode"), result.getString("responseMessage")));
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                // The error is logged before being forwarded and is dereferenced, so the sender
                // must never pass null here.
                LogUtil.logError("DING", "DingServiceImpl", "send:" + error.errorCode + ", " + error.errorMsg);
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });
    }

    @Override
    public void ackDing(String dingId, final ApiCallback<Boolean> callBack) {
        final String path = "/gov/ding/markRead.json";
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        String host = configService.getEnvConfig().getUrl(2);
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder build = new NetworkRequest.NetworkRequestBuilder();
        // The mark-read call takes only the ding id; its reply is judged by the same success flag
        // as sending.
        build.setBaseUrl(host).setPath(path).
                addParam("dingId", dingId);
        networkService.send(build.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (callBack != null) {
                    if (result.getBooleanValue("success")) {
                        callBack.onSuccess(true);
                    } else {
                        callBack.onFailure(new ErrorResult(result.getString("responseCode"), result.getString("responseMessage")));
                    }
                }
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("DING", "DingServiceImpl", "markRead:" + error.errorCode + ", " + error.errorMsg);
                if (callBack != null) {
                    callBack.onFailure(error);
                }
            }
        });

    }

    @Override
    public void listDings(String queryType, String cursor, @com.alibaba.taurus.im.ding.repository.DingService.FetchDirection String direction, final ApiCallback<DingListModel> callBack) {
        // Without a callback no request is made at all, since nothing could receive the page.
        if (callBack == null) {
            return;
        }
        final String path = "/gov/ding/detailList.json";
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        String host = configService.getEnvConfig().getUrl(2);
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder build = new NetworkRequest.NetworkRequestBuilder();
        // The page size is fixed at 20; cursor and direction are passed through unchecked.
        build.setBaseUrl(host).setPath(path).
                addParam("tab", queryType).
                addParam("startCursor", cursor).
                addParam("direction", direction).
                addParam("pageSize", "20");

        networkService.send(build.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                // A missing body or data object is reported as success with an empty model, not as
                // a failure.
                if (content == null || content.getJSONObject("data") == null) {
                    LogUtil.logError("IM", "DingServiceImpl", "queryDingList: data is empty");
                    callBack.onSuccess(new DingListModel());
                    return;
                }
                // The data object is written back to a string and parsed into the list model.
                final DingListModel result = JSONObject.parseObject(content.getJSONObject("data").toJSONString(), DingListModel.class);
                IMService imService = ServiceLocator.getService(IMService.class);
                List<DingModel> dingModelList = result.dingList;
                // A page with no ding list is returned as parsed, with no contact lookup.
                if (dingModelList == null) {
                    callBack.onSuccess(result);
                    return;
                }

                List<String> userIdList = new ArrayList<>(dingModelList.size());
                for (DingModel dingModel : dingModelList) {
                    // A ding counts as sent when its creator id equals the IM user id as text;
                    // user 1001 matches only creator "1001".
                    dingModel.isSent = dingModel.creator.userId.equals(imService.getUserId() + "");
                    if (!dingModel.isSent) {
                        // For received dings, the read status comes from the first receiver when
                        // receivers exist; otherwise the parsed status stays.
                        dingModel.readStatus = CollectionUtils4.isEmpty(dingModel.receivers) ? dingModel.readStatus : dingModel.receivers.get(0).readStatus;
                    }
                    // One id is added per ding, so a creator of several dings appears several
                    // times in the lookup.
                    userIdList.add(dingModel.creator.userId);
                }

                // Each returned staff member's avatar is copied onto every ding that creator made,
                // and the page is delivered only after this lookup ends.
                ContactRepository.fetchStaffsByIds(userIdList).subscribe(staffList -> {
                    for (Staff staff : staffList) {
                        for (DingModel model : dingModelList) {
                            if (model.creator.userId.equals(staff.getAccountId() + "")) {
                                model.creator.avatar = staff.getAvatar();
                            }
                        }
                    }
                    callBack.onSuccess(result);
                }, throwable -> {
                    LogUtil.logException("DING", "DingServiceImpl", "queryDingList#getStaffList:", throwable);
                    callBack.onSuccess(result);
                });
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("DING", "DingServiceImpl", "queryDingList:" + error.errorCode + ", " + error.errorMsg);
                callBack.onFailure(error);
            }
        });
    }

    @Override
    public void queryReadInfo(String dingId, final ApiCallback<DingReadInfoModel> callBack) {
        // No request is made when no callback is given.
        if (callBack == null) {
            return;
        }
        final String path = "/gov/ding/readList.json";
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        String host = configService.getEnvConfig().getUrl(2);
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder build = new NetworkRequest.NetworkRequestBuilder();
        build.setBaseUrl(host).setPath(path).
                addParam("dingId", dingId);
        networkService.send(build.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                // The reply body is used directly; only a missing data object is treated as empty.
                JSONObject data = content.getJSONObject("data");
                if (data == null) {
                    LogUtil.logError("IM", "DingServiceImpl", "queryDingReadInfo: data is empty");
                    callBack.onSuccess(new DingReadInfoModel());
                    return;
                }
                DingReadUnreadModel result = JSONObject.parseObject(data.toJSONString(), DingReadUnreadModel.class);
                List<String> contactIds = new ArrayList<>();
                List<String> readContactIds = new ArrayList<>();
                List<String> unreadContactIds = new ArrayList<>();
                // Ids are kept in one combined list for the lookup and in separate read and unread
                // lists for sorting the results.
                if (result.readList != null) {
                    for (DingModel.Target target : result.readList) {
                        contactIds.add(target.userId);
                        readContactIds.add(target.userId);
                    }
                }
                if (result.unreadList != null) {
                    for (DingModel.Target target : result.unreadList) {
                        contactIds.add(target.userId);
                        unreadContactIds.add(target.userId);
                    }
                }
                // Staff are matched to the lists by account id as text; an id found in both lists
                // lands in both, and ids with no staff record returned are dropped.
                ContactRepository.fetchStaffsByIds(contactIds).subscribe(staffList -> {
                    DingReadInfoModel dingReadInfoModel = new DingReadInfoModel();
                    dingReadInfoModel.readList = new ArrayList<>();
                    dingReadInfoModel.unreadList = new ArrayList<>();
                    for (Staff staff : staffList) {
                        if (readContactIds.contains(String.valueOf(staff.getAccountId()))) {
                            dingReadInfoModel.readList.add(staff);
                        }
                        if (unreadContactIds.contains(String.valueOf(staff.getAccountId()))) {
                            dingReadInfoModel.unreadList.add(staff);
                        }
                    }
                    callBack.onSuccess(dingReadInfoModel);
                }, throwable -> {
                    LogUtil.logError("DING", "DingServiceImpl", "getStaffByAccountIds:" + throwable);
                    // Unlike the ding list, a failed lookup here fails the whole call, using the
                    // exception's simple class name as the error code.
                    callBack.onFailure(new ErrorResult(throwable.getClass().getSimpleName(), throwable.getMessage()));
                });
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("DING", "DingServiceImpl", "queryDingReadInfo:" + error.errorCode + ", " + error.errorMsg);
                callBack.onFailure(error);
            }
        });
    }

    @Override
    public void queryReadCounts(String cursor, int limit, ApiCallback<List<DingReadCountInfo>> callBack) {
        if (callBack == null) {
            return;
        }
        final String path = "/gov/ding/batchLoad.json";
        ConfigProvider configService = ServiceLocator.getService(ConfigProvider.class);
        String host = configService.getEnvConfig().getUrl(2);
        RequestSender networkService = ServiceLocator.getService(RequestSender.class);
        NetworkRequest.NetworkRequestBuilder build = new NetworkRequest.NetworkRequestBuilder();
        // A null or empty cursor is sent as "", and a limit of 0 becomes "20"; a limit of 50 is
        // sent as "50".
        build.setBaseUrl(host).setPath(path).
                addParam("startCursor", TextUtils.isEmpty(cursor) ? "" : cursor).
                addParam("pageSize", limit == 0 ? "20" : String.valueOf(limit));
        networkService.send(build.build(), new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                JSONObject data = content.getJSONObject("data");
                if (data == null) {
                    LogUtil.logError("IM", "DingServiceImpl", "queryDingReadCountInfo: data is empty");
                    callBack.onSuccess(new ArrayList<>(0));
                    return;
                }

                // The counts are read from a "data" array nested inside the outer data object.
                List<DingReadCountInfo> dingReadCountInfos = JSON.parseArray(data.getJSONArray("data").toJSONString(), DingReadCountInfo.class);
                callBack.onSuccess(dingReadCountInfos);
            }

            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "DingServiceImpl", "queryDingReadCountInfo: data is empty");
                callBack.onFailure(error);
            }
        });
    }

    /**
     * Reports a ding only when the message has a private extension whose msgType is exactly
     * "ding"; a null extension gives false.
     */
    private boolean isDingMessage(Message msg) {
        Map<String, String> extension = msg.privateExtension();
        if (extension == null) {
            return false;
        }
        return "ding".equals(extension.get("msgType"));
    }
}
