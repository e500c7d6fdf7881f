/*
 * Refreshes cached web resources for document pages at most once a day per cache name.
 * requestUpdate validates a CacheUpdateRequest and starts a CacheUpdateRunnable on a low-priority
 * worker, optionally after a delay posted to the main handler. The runnable skips configured busy
 * hours and days already checked, then requests every page URL and scrapes absolute href/src links
 * from each response. Once the last page has reported back, it re-requests those links and
 * prefetches the scripts and stylesheets. The pending and cached lists are shared between network
 * callbacks, and each is guarded by its own lock.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.doraemon.Priority;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.net.HydroNetStack;
import com.alibaba.lightapp.runtime.net.NetCallback;
import com.uc.webview.export.WebResourceResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DocCoreCacheManager {

    private static final String TAG = "doc_core";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DocCoreCacheManager instance;
    /**
     * Captures the text between href=" or src=" and the next quote, lazily and without the quotes;
     * for src="a.js" the match is a.js.
     */
    private static Pattern linkPattern = Pattern.compile("(?<=(?:(href|src)=\"))(.*?)(?=(?:\"))");

    private DocCoreCacheManager() {

    }

    public static DocCoreCacheManager getInstance() {
        if (instance == null) {
            synchronized (DocCoreCacheManager.class) {
                if (instance == null) {
                    instance = new DocCoreCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 资源 更新缓存
     *
     * @param request 请求
     * @param delay   延迟
     */
    public void requestUpdate(final CacheUpdateRequest request, int delay) {
        Log.d(TAG, "requestUpdate request = " + (request == null ? null : request.urls));
        // A null request, a blank name or an empty URL array is rejected with
        // IllegalArgumentException before any work is scheduled.
        if (request == null || TextUtils.isEmpty(request.name)
                || request.urls == null || request.urls.length == 0) {
            throw new IllegalArgumentException();
        }

        // A positive delay only postpones thread creation through the main handler; a zero or
        // negative delay starts the worker at once.
        if (delay > 0) {
            MainHandler2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    com.alibaba.doraemon.threadpool.Thread thread = AppUtils.createThreadGroup("DocCoreCacheUpdater", 1, Priority.LOW);
                    thread.start(new CacheUpdateRunnable(request));
                }
            }, delay);
        } else {
            com.alibaba.doraemon.threadpool.Thread thread = AppUtils.createThreadGroup("DocCoreCacheUpdater", 1, Priority.LOW);
            thread.start(new CacheUpdateRunnable(request));
        }
    }

    /**
     * Runs one update pass for a single request; pendingUrls holds the pages still awaiting a
     * response and cachedUrls collects the unique links found so far.
     */
    class CacheUpdateRunnable implements Runnable {

        private CacheUpdateRequest request;
        private List<String> pendingUrls = new ArrayList<>();
        private Object pendingLock = new Object();
        private List<String/*cacheUrl*/> cachedUrls = new ArrayList<>();
        private Object cachedLock = new Object();

        CacheUpdateRunnable(CacheUpdateRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            TraceLogger2.logError(TAG, TAG, "UpdateRunnable start!");
            // Busy hours end the pass before the date is stored, so a later request can still run
            // the same day.
            if (isBusyPhase()) {
                return;
            }
            Application application = null;
            try {
                application = DingtalkBase.getInstance().getApplication();
            } catch (IllegalStateException e) {
                //
            }
            // Without an Application the preference store can't be read, so the pass ends.
            if (application == null) {
                return;
            }
            // The key includes the request name, so each cache group gets its own daily check.
            String key = cacheCheckDateKey();
            String today = PreferenceUtils.getString(application, key);
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(ToastUtils5.currentTimeMillis()));
            if (!TextUtils.isEmpty(today) && today.equals(date)) {
                // 当天不检查
                return;
            }
            // The date is stored before fetching, so a pass that fails part way is not repeated
            // until the next day.
            PreferenceUtils.putString(application, key, date);
            updateCache();
        }

        private String cacheCheckDateKey() {
            return "key_doc_cache_check_date_" + request.name;
        }

        private void updateCache() {
            TraceLogger2.logError(TAG, TAG, "cache update start!");
            final String[] cacheUrl = request.urls;
            // pendingUrls is filled with every page before any request goes out, so a fast
            // callback cannot empty the list and trigger an early flush.
            synchronized (pendingLock) {
                pendingUrls.clear();
                Collections.addAll(pendingUrls, cacheUrl);
            }
            synchronized (cachedLock) {
                cachedUrls.clear();
            }
            HydroNetStack.getInstance().resume();
            for (int i = 0; i < cacheUrl.length; i++) {
                final String url = cacheUrl[i];
                // Each page is requested with the max-age=0 header; the callback extracts links
                // only from a successful, non-empty body, and reports the page as finished in
                // every case.
                WebResourceResponse cache = HydroNetStack.getInstance().request(url, cacheHeaders(), false, new NetCallback() {
                    @Override
                    public void callback(NetResult netResult) {
                        List<String> cacheList = null;
                        if (netResult.state == Stage.success && netResult.resource != null
                                && netResult.resource.data != null && netResult.resource.data.length > 0) {
                            cacheList = getCacheUrls(netResult.resource.data);
                        }
                        onUrlFinished(url, cacheList);
                    }

                    private List<String> getCacheUrls(byte[] bytes) {
                        List<String> urls = null;
                        // Decodes with the platform default charset.
                        String html = new String(bytes);
                        Matcher matcher = linkPattern.matcher(html);
                        while (matcher.find()) {
                            String link = matcher.group();
                            if (link.startsWith("http://") || link.startsWith("https://")) {
                                if (urls == null) {
                                    urls = new ArrayList<>();
                                }
                                urls.add(link);
                            }
                        }
                        return urls;
                    }
                });
                // A null response counts as a finished page with no links, so the pending list can
                // still become empty.
                if (cache == null) {
                    onUrlFinished(url, null);
                }
            }
        }

        /**
         * Merges a page's links into cachedUrls without duplicates, removes the page from
         * pendingUrls, and flushes once the list is empty; the flush runs while pendingLock is
         * held and then takes cachedLock.
         */
        private void onUrlFinished(String url, List<String> cacheList) {
            if (cacheList != null) {
                synchronized (cachedLock) {
                    for (String cacheUrl : cacheList) {
                        if (!cachedUrls.contains(cacheUrl)) {
                            cachedUrls.add(cacheUrl); // 去重
                        }
                    }
                }
            }
            synchronized (pendingLock) {
                pendingUrls.remove(url);
                if (pendingUrls.size() == 0) {
                    flushCachedUrls();
                }
            }

        }

        /**
         * 预加载js、css
         */
        private void flushCachedUrls() {
            // Copies and clears the collected links under cachedLock, then re-requests each one
            // with the max-age=0 header and also hands .js and .css URLs to the prefetcher; the
            // prefetch responses are only logged.
            synchronized (cachedLock) {
                TraceLogger2.logError(TAG, TAG, TextHelper.concat("doCache cacheList = ", cachedUrls.toString()));
                List<String> cacheList = new ArrayList<>(cachedUrls);
                cachedUrls.clear();
                for (final String cacheUrl : cacheList) {
                    if (!TextUtils.isEmpty(cacheUrl)) {
                        HydroNetStack.getInstance().request(cacheUrl, cacheHeaders(), false, new NetCallback() {
                            @Override
                            public void callback(NetResult netResult) {
                                // no-op
                            }
                        });
                        // A URL with a query string counts as well; for example, a link ending in
                        // .js?v=2 matches the second test and takes this branch.
                        if (cacheUrl.endsWith(".js") || cacheUrl.contains(".js?")) {
                            WebResourcePrefetcher.prefetch(cacheUrl, 3, 1, new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    onResponse((WebResourceResponse) value);
                                }

                                public void onResponse(WebResourceResponse value) {
                                    Log.d(TAG, "UCCore onReceiveValue " + cacheUrl);
                                }
                            });
                        } else if (cacheUrl.endsWith(".css") || cacheUrl.contains(".css?")) {
                            WebResourcePrefetcher.prefetch(cacheUrl, 2, 1, new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object value) {
                                    onResponse((WebResourceResponse) value);
                                }

                                public void onResponse(WebResourceResponse value) {
                                    Log.d(TAG, "UCCore onReceiveValue " + cacheUrl);
                                }
                            });
                        }
                    }
                }
            }
        }

    }


    /**
     * Builds a new header map for each call; in a request, max-age=0 refuses any cached copy older
     * than zero seconds, so the response has to be revalidated.
     */
    private Map<String, String> cacheHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cache-Control", "max-age=0");
        return headers;
    }


    /**
     * Returns true when the current time falls inside any configured window on today's date. The
     * check runs only when the dtdoc_avoid_busy_phase_enabled switch is on. An error ends the
     * scan, is logged, and the result found so far is returned.
     */
    private boolean isBusyPhase() {
        boolean isBusy = false;
        if (!ContactInterface.getInterfaceImpl().getConfigSwitch("dtdoc_avoid_busy_phase_enabled", false)) {
            isBusy = false;
            logBusyPhase("isSystemBusyPhase switch key " + false);
            return isBusy;
        }
        // Two fixed windows: 08:00 to 10:00 and 16:30 to 18:30.
        String busy = "[{\"startTime\":\"08:00\",\"endTime\":\"10:00\"},{\"startTime\":\"16:30\",\"endTime\":\"18:30\"}]";
        try {
            JSONArray phases = (JSONArray) JSON.parse(busy);
            if (phases == null) {
                logBusyPhase("isSystemBusyPhase json parse empty");
                isBusy = false;
                return isBusy;
            }
            long now = ToastUtils5.currentTimeMillis();
            // The calendar starts at the current time, so each window's hour and minute are set on
            // today's date.
            Calendar calendar = CalendarProvider.getCalendar();
            calendar.setTimeInMillis(now);
            for (int i = 0; i < phases.size(); i++) {
                JSONObject o = phases.getJSONObject(i);
                if (o != null) {
                    String startTime = o.getString("startTime");
                    String endTime = o.getString("endTime");
                    // An entry whose start or end lacks an hour:minute pair is ignored.
                    String[] split = startTime.split(":");
                    if (split.length >= 2) {
                        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                        calendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        long start = calendar.getTimeInMillis();

                        split = endTime.split(":");
                        if (split.length >= 2) {
                            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                            calendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long end = calendar.getTimeInMillis();
                            // Both ends are inclusive at whole minutes: 09:15 is busy, while
                            // 10:00:30 falls after the 10:00:00 end. Later windows are still
                            // checked after a match, which doesn't change the result.
                            if (now >= start && now <= end) {
                                isBusy = true;
                                logBusyPhase("isSystemBusyPhase is busy phase");
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            logBusyPhase("isSystemBusyPhase failed = " + Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return isBusy;
    }

    private void logBusyPhase(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            TraceLogger2.logError(TAG, TAG, msg);
        }
    }

}
