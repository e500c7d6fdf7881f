/*
 * Batches recruitment-status queries for conversation peers, with its handler on the main looper.
 * enqueue skips peers already pending, in flight, recently answered, or requested within the last
 * hour according to conversation local extras. Other peers go into pendingMap, and a request is
 * scheduled one second later, or dispatched at once when the batch is full. dispatchRequest moves
 * up to maxBatchSize entries into executingMap and calls the API; its guard allows one batch in
 * flight at a time. UserStatusCallback clears executingMap, reschedules any remaining work and
 * reports statuses; answered uids stay blocked for 60 seconds. destroy() clears all state and
 * pending handler messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 查询用户的应聘状态信息。
 */
public class RecruitmentExtraInfoFetcher {

    private RecruitmentInfoListener listener;

    private final String tag = "[RecruitmentExtraInfoFetcher]";
    /**
     * Both the pending count that forces an immediate dispatch and the cap on one batch.
     */
    private int maxBatchSize = 40;

    /**
     * Sent as the role of every batch request.
     */
    private int role;

    /**
     * Set by destroy; enqueue and both callback paths check it, so responses arriving after
     * destroy change nothing.
     */
    private boolean destroyed; // 是否没用了

    /**
     * One hour, 3,600,000 ms, measured against the time stored in the conversation's local extras.
     */
    private final long requestIntervalMs = 1 * 60 * 60 * 1000; // 请求间隔

    private final long delayMs = 1 * 1000; // 延迟请求

    /**
     * How long answered uids stay in requestedUids and are refused by enqueue.
     */
    private final long removeDelayMs = 60 * 1000; // 请求过的uid 60s后移除

    private Handler handler;

    private Map<Long, RecruitmentRequestUser> pendingMap = new HashMap<>(); // 队列

    private Map<Long, RecruitmentRequestUser> executingMap = new HashMap<>(); // 执行中的任务队列

    /**
     * Uids from successful batches, each removed by a delayed message 2 after removeDelayMs.
     */
    private Set<Long> requestedUids = new HashSet(); // 已经请求的用户uid，等待移除

    public RecruitmentExtraInfoFetcher(int role) {
        this.role = role;
        // Field initializers run before the constructor body, so callback, declared further down,
        // is already set here.
        handler = new Handler(Looper.getMainLooper(), callback);
    }

    public void enqueue(@Nullable Conversation conversation) {

        if (destroyed) {
            return;
        }

        if (conversation == null) {
            return;
        }

        long uid = conversation.getPeerId();

        if (pendingMap.containsKey(uid)
                || executingMap.containsKey(uid)
                || requestedUids.contains(uid)) {
            // 队列中存在，或者正在执行或者正在等待移除
            return;
        }

        long lastRequestTime = 0l;
        String version = null;

        // 请求间隔内已经请求过的用户不再请求
        Map<String, String> extra = conversation.localExtras();
        if (extra != null) {
            // Without local extras lastRequestTime stays 0, so the interval check below passes.
            lastRequestTime = NumberParser.parseLong(extra.get("im_recru_lst_request_time"));
            version = extra.get("im_recru_info_ver");
        }

        // Example: a request 30 minutes ago gives 1,800,000 < 3,600,000, so the peer is skipped.
        if ((ToastUtils5.currentTimeMillis() - lastRequestTime) < requestIntervalMs) {
            return;
        }



        // 所有条件满足后，生成要进队列的模型
        RecruitmentRequestUser object = new RecruitmentRequestUser();
        object.uid = uid;
        object.corpId = conversation.extension("im_campus_resume_hr_corp_id");
        object.version = version;

        pendingMap.put(uid, object);

                    /*
                    直接立即请求；已经有请求在等待就不管了；如果没有在等待，
                    但是有正在执行的请求（因为没结束请求前pendingMap不会删除内容），
                    则不需要触发新请求。
                     */
        if (executingMap.isEmpty()) {
            // Example: with nothing executing, the 40th pending uid cancels the timer and
            // dispatches immediately.
            if (pendingMap.size() >= maxBatchSize) {
                cancelScheduledFetch();
                dispatchRequest();
            } else if (!handler.hasMessages(1)){
                handler.sendEmptyMessageDelayed(1, delayMs);
            }
        }



    }

    private void cancelScheduledFetch() {
        handler.removeMessages(1);
    }

    private void dispatchRequest() {

        // Reaching here with a batch in flight is reported as a logic error and changes nothing.
        if (!executingMap.isEmpty()) {
            String errorMsg = "handleRequestImpl but executingMap not null,logic error";
            reportError(TextHelper.concat(errorMsg));
            return;
        }

        if (pendingMap.isEmpty()) {
            return;
        }

        if (pendingMap.size() <= maxBatchSize) {
            executingMap.putAll(pendingMap);
            pendingMap.clear();
        } else {

            // Takes entries in HashMap iteration order, which is unspecified. Example: with 95
            // pending, 40 move to executingMap and 55 stay pending.
            Iterator<Map.Entry<Long, RecruitmentRequestUser>> ite = pendingMap.entrySet().iterator();
            while (ite.hasNext() && executingMap.size() < maxBatchSize) {
                Map.Entry<Long, RecruitmentRequestUser> entry = ite.next();
                if (entry != null) {
                    executingMap.put(entry.getKey(), entry.getValue());
                }
                ite.remove();
            }
        }

        if (executingMap.isEmpty()) {
            return;
        }

        Collection<RecruitmentRequestUser> collection = executingMap.values();

        if (collection == null || collection.isEmpty()) {
            return;
        }

        List<RecruitmentRequestUser> userList = new ArrayList<>(collection);
        RecruitmentRequestUserList objectList = new RecruitmentRequestUserList();
        objectList.role = role;
        objectList.userList = userList;
        // Each batch gets a fresh callback bound to this fetcher's maps.
        RecruitmentApiImpl.getInstance().fetchUserStatus(objectList, new UserStatusCallback());
    }

    public void setListener(RecruitmentInfoListener listener) {
        this.listener = listener;
    }


    public void destroy() {
        destroyed = true;
        pendingMap.clear();
        executingMap.clear();
        requestedUids.clear();
        // A null token removes every callback and message, including scheduled fetches and delayed
        // uid removals.
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    // uids : request of success or failed. delay remove
    private void removeRequestedUids(Set<Long> uids) {
        if (!requestedUids.isEmpty() &&
                uids != null && !uids.isEmpty()) {
            requestedUids.removeAll(uids);
        }
    }

    private void reportError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Debug runs fail fast by throwing; other runs only log the error.
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            throw new RuntimeException(TextHelper.concat(tag, msg));
        } else {
            TraceLogger2.logError("im", null, TextHelper.concat(tag, msg));
        }
    }

    /**
     * Message 1 starts a batch; message 2 carries a Set of uids whose 60-second block has expired.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 开始请求
                    dispatchRequest();
                    break;
                case 2: // 接口请求结束后, 清理requestedUids
                    if (msg.obj instanceof Set) {
                        Set<Long> uids = (Set) msg.obj;
                        removeRequestedUids(uids);
                    }
                    break;
            }

            // Returning true marks every message as handled, including unknown what values.
            return true;
        }
    };


    /**
     * Raw DataListener2, so data arrives as Object and is cast in onDataReceived.
     */
    class UserStatusCallback implements DataListener2 {
        private UserStatusCallback() {

        }

        @Override
        public void onProgress(Object data, int progress) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDataReceived(Object data) {
            List<RecruitUserStatus> recruitUserStatus = (List)data;
            handleStatuses(recruitUserStatus);
        }

        @Override
        public void onException(String code, String reason) {

            if (destroyed) {
                return;
            }

            // Failed uids are not added to requestedUids, so they can be enqueued again right
            // away; remaining pending work is retried after delayMs.
            executingMap.clear();
            if (!pendingMap.isEmpty()) {
                handler.sendEmptyMessageDelayed(1, delayMs);
            }
        }

        public void handleStatuses(List<RecruitUserStatus> recruitmentUserStatusList) {

            if (destroyed) {
                return;
            }

            // 执行前在执行队列中的uid，接口数据返回uid减去这个集合，留下的就是不用更新的
            Set<Long> noUpdateSet = new HashSet<>(executingMap.keySet());

            if (recruitmentUserStatusList != null && !recruitmentUserStatusList.isEmpty()) {
                Iterator<RecruitUserStatus> ite = recruitmentUserStatusList.iterator();
                while (ite.hasNext()) {
                    RecruitUserStatus object = ite.next();
                    if (object != null) {
                        noUpdateSet.remove(object.userId);
                    } else {
                        // Null entries are removed from the received list in place, so the
                        // listener gets a list without nulls.
                        ite.remove();
                    }
                }
            }

            // executingMap 中需要移除的uid
            Set<Long> executingDeleteSet = new HashSet<>(executingMap.keySet());
            // Every uid sent in this batch is blocked, whether or not the response mentioned it.
            requestedUids.addAll(executingMap.keySet()); // 已请求的uid
            executingMap.clear();

            // 后续执行队列有任务进来了
            if (!pendingMap.isEmpty()) {
                handler.sendEmptyMessageDelayed(1, delayMs);
            }

            // 延迟移除已请求完成的uid
            Message msg = handler.obtainMessage(2, executingDeleteSet);
            handler.sendMessageDelayed(msg, removeDelayMs);

            if (listener != null) {
                listener.onUsersUpdated(recruitmentUserStatusList, noUpdateSet);
            }

        }
    }



}
