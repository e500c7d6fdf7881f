package unnamed;

import android.util.LongSparseArray;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.taurus.im.notification.banner.model.MessageBoxBean;

import java.util.List;

/**
 * Loads the message boxes of the message window from the notification server: the boxes of the
 * "tabBar" position, the same list the todo tab reads its "todo" box from. The last list loaded
 * for a user is kept, so the banner can show it again at once.
 */
public class MessageWindowModel {

    private static final String API = "/notification/message/MessageQueryService/positionMessageBox/query";
    private static final String POSITION = "tabBar";

    private final LongSparseArray<List<MessageBoxBean>> messageBoxCache = new LongSparseArray<>(1);

    /**
     * The boxes last loaded for the user, or null before the first answer.
     */
    public synchronized List<MessageBoxBean> getCachedMessageBoxes(long uid) {
        return messageBoxCache.get(uid);
    }

    /**
     * A failed request or an answer without data.tabBar is only logged: the callback then hears
     * nothing and the banner keeps what it shows.
     */
    public void loadMessageBoxes(final long uid, final ApiCallback<List<MessageBoxBean>> callback) {
        String host = ServiceLocator.getService(ConfigProvider.class).getEnvConfig().getUrl(2);
        NetworkRequest.NetworkRequestBuilder builder = new NetworkRequest.NetworkRequestBuilder();
        builder.setBaseUrl(host)
                .setPath(API)
                .addParam("messageBoxPositions", POSITION);
        ServiceLocator.getService(RequestSender.class).send(builder.build(), new ApiCallback<String>() {
            @Override
            public void onFailure(ErrorResult error) {
                LogUtil.logError("IM", "MessageWindowModel", "onError: " + error.errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray boxes = JSON.parseObject(result).getJSONObject("data").getJSONArray(POSITION);
                    if (boxes != null) {
                        List<MessageBoxBean> beans = JSON.parseArray(boxes.toJSONString(), MessageBoxBean.class);
                        synchronized (MessageWindowModel.this) {
                            messageBoxCache.put(uid, beans);
                        }
                        callback.onSuccess(beans);
                    }
                } catch (Exception e) {
                    LogUtil.logException("IM", "MessageWindowModel", "onError: ", e);
                }
            }
        });
    }
}
