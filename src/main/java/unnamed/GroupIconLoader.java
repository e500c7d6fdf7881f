/*
 * Requests group icons from the conversation service, either at once for one group or batched
 * under per-group limits. requestGroupIcons filters group ids, queues them in pendingCids and
 * schedules flushTask on MainHandler2; flushTask runs flushPending on a thread from
 * ToastUtils5.getThread, which takes all queued ids and sends them in one listGroupIcons call.
 * Daily counts and last request times live in the shared singleton.
 */
package unnamed;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupIconLoader {

    private static final String TAG = GroupIconLoader.class.getSimpleName();
    private static volatile GroupIconLoader instance;

    /**
     * Accepted requests today per group id; cleared when the day string changes.
     */
    private ConcurrentHashMap<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    /**
     * Not cleared by the daily reset, so the 10 second gap also holds across midnight.
     */
    private ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    private String lastRequestDate;
    private List<String> pendingCids = new ArrayList<>();

    private GroupIconLoader() {

    }

    public static GroupIconLoader getInstance() {
        if (instance == null) {
            synchronized (GroupIconLoader.class) {
                if (instance == null) {
                    instance = new GroupIconLoader();
                }
            }
        }
        return instance;
    }

    // 直接拉取单个群的头像，不受次数限制
    public void loadGroupIcons(final String cid) {
        // Skips the queue, the daily count and the time gap; the callback only logs errors.
        List<String> cids = new ArrayList<>();
        cids.add(cid);
        IMEngine.getIMService(ConversationService.class).listGroupIcons(cids, new Callback<Map<String, String>>() {
            @Override
            public void onProgress(Map<String, String> data, int progress) {

            }

            @Override
            public void onSuccess(Map<String, String> data) {

            }

            @Override
            public void onException(String code, String reason) {
                Log.d(TAG, "code " + code + " reason " + reason);
            }
        });
    }

    Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (pendingCids.size() > 0) {
                ToastUtils5.getThread(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        flushPending();
                    }
                });
            }
        }
    };

    /**
     * 群头像请求限制策略：
     * 1. 每日每群最多拉取10次
     * 2. 10s内重复拉取的自动屏蔽
     * 请求会合并后延迟发送，待发送的群超过20个时立即发送。
     */
    public void requestGroupIcons(String cid) {
        if (cid == null) {
            return;
        }
        // Compares formatted day strings, so the first request on a new day resets the count of
        // every group.
        String today = DateFormatUtils.formatDateDayCached(System.currentTimeMillis());
        if (!today.equals(lastRequestDate)) {
            lastRequestDate = today;
            requestCounts.clear();
        }

        synchronized (pendingCids) {
            // A group already queued is ignored and does not count against its limits.
            if (pendingCids.contains(cid)) {
                return;
            }
            AtomicInteger count = requestCounts.get(cid);
            if (count == null) count = new AtomicInteger(0);

            if (count.get() < 10) {
                Long t = lastRequestTimes.get(cid);
                long now = System.currentTimeMillis();

                if (t == null) t = now;
                // A group's first request passes because t defaults to now. Example: accepted at 0
                // s, a request at 5 s is dropped and one at 11 s is accepted as the second of the
                // day. Dropped requests are not queued for later.
                if (now == t || now - t > 10 * 1000) {
                    count.incrementAndGet();
                    lastRequestTimes.put(cid, now);
                    requestCounts.put(cid, count);

                    pendingCids.add(cid);
                    // The 21st queued id flushes at once; otherwise each accepted request pushes
                    // the flush 500 ms further out, because scheduleFlush removes the earlier
                    // posting.
                    if (pendingCids.size() > 20) {
                        scheduleFlush(0);
                    } else {
                        scheduleFlush(500);
                    }
                }
            }
        }
    }

    private void scheduleFlush(long delay) {
        MainHandler2.getInstance().removeCallbacks(flushTask);
        MainHandler2.getInstance().postDelayed(flushTask, delay);
    }

    /**
     * Copies and clears the queue under its lock before the network call, so new requests can
     * queue while it runs; the callback only logs errors.
     */
    synchronized void flushPending() {
        List<String> cids;
        synchronized (pendingCids) {
            cids = new ArrayList<>(pendingCids);
            pendingCids.clear();
        }
        IMEngine.getIMService(ConversationService.class).listGroupIcons(cids, new Callback<Map<String, String>>() {
            @Override
            public void onProgress(Map<String, String> data, int progress) {

            }

            @Override
            public void onSuccess(Map<String, String> data) {

            }

            @Override
            public void onException(String code, String reason) {
                Log.d(TAG, "code " + code + " reason " + reason);
            }
        });
    }

}
