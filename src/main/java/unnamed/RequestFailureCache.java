/*
 * Stores requests that failed to send in a content-provider table and resends them later.
 * insertRequest saves the command, URL and post data, unless the command is excluded or the URL is
 * the fixed one with no host. resendFailedRequests starts a background task that reads the rows
 * lowest _id first and passes each command and content to AccountRequestProcessor. A row is
 * deleted only when that send reports success. A static flag stops a second resend from starting
 * while one is running, and the task clears it when it ends.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.obvivex.emmsdk.component.net.AccountRequestProcessor;

import java.util.ArrayList;
import java.util.HashSet;

public class RequestFailureCache {
    private static final HashSet<Integer> commandIds = new HashSet<Integer>();
    private static final String TAG = RequestFailureCache.class.getSimpleName();
    /**
     * Set by resendFailedRequests, and cleared by ResendTask when it finishes or is cancelled.
     */
    private static boolean resending = false;
    private static RequestFailureCache instance = null;

    // Commands whose failed requests are not stored for resending
    static {
        commandIds.add(Integer.valueOf(3001));
        commandIds.add(Integer.valueOf(3120));
        commandIds.add(Integer.valueOf(3115));
        commandIds.add(Integer.valueOf(3021));
        commandIds.add(Integer.valueOf(3022));
        commandIds.add(Integer.valueOf(3023));
        commandIds.add(Integer.valueOf(1001));
        commandIds.add(Integer.valueOf(1002));
        commandIds.add(Integer.valueOf(1003));
        commandIds.add(Integer.valueOf(1004));
        commandIds.add(Integer.valueOf(11002));
    }

    /**
     * Deletes the single row whose _id matches. For example, id 42 gives the where clause _id=42.
     */
    static void deleteRequest(int id) {
        AppContextHolder.getContext().getContentResolver().delete(ProviderUris.REQUEST_FAIL_URI,
                "_id" + "=" + id, null);
    }

    /**
     * Always returns false, and the callers shown ignore that value.
     */
    static boolean resetResendingFlag() {
        resending = false;
        return false;
    }

    /**
     * Creates the single instance lazily. The second check inside the class lock means two threads
     * racing on first use create only one instance.
     */
    public static RequestFailureCache getInstance() {
        if (instance == null) {
            synchronized (RequestFailureCache.class) {
                if (instance == null) {
                    instance = new RequestFailureCache();
                }
            }
        }
        return instance;
    }

    public static void insertRequest(int cmd, String url, String postData) {
        try {
            // Excluded commands return before anything is logged or stored.
            if (commandIds.contains(Integer.valueOf(cmd))) {
                return;
            }
            Logger8.debug(TAG, "insert request fail content,cmd:" + cmd + ",url:" + url + "，content:" + postData);
            // The URL is trimmed before comparing, so surrounding spaces still match this no-host
            // URL.
            if (url.trim().equals("https:///cgi-bin/dynamic_parser.cgi")) {
                Logger8.debug(TAG, "server address is empty,return");
                return;
            }
            ContentResolver cResolver = AppContextHolder.getContext().getContentResolver();
            ContentValues values = new ContentValues();
            values.put("REQUEST_COMMAND", Integer.valueOf(cmd));
            values.put("REQUEST_URL", url);
            values.put("REQUEST_CONTENT", postData);
            cResolver.insert(ProviderUris.REQUEST_FAIL_URI, values);
        } catch (Exception e) {
            // All failures are logged and swallowed, so callers never see an exception from
            // storing.
            Logger8.error(TAG, "[insertRequestFail] exception:" + e);
        }
    }

    public static void deleteAllRequests() {
        try {
            Logger8.debug(TAG, "delete all data in databases");
            AppContextHolder.getContext().getContentResolver().delete(ProviderUris.REQUEST_FAIL_URI, null, null);
        } catch (Exception e) {
            Logger8.error(TAG, "exception:" + e);
        }
    }

    public final void resendFailedRequests() {
        // A call made while a task is pending only logs and returns.
        if (resending) {
            Logger8.info(TAG, "[resendRequestFailItems] already running..");
            return;
        }
        resending = true;
        // AsyncTask runs doInBackground on a worker thread, then onPostExecute or onCancelled on
        // the main thread.
        new ResendTask().execute(new Void[0]);
    }

    private ArrayList<FailedRequest> getFailedRequests() {
        Cursor cursor = null;
        ArrayList<FailedRequest> requests = new ArrayList<FailedRequest>();
        try {
            cursor = AppContextHolder.getContext().getContentResolver().query
                    (ProviderUris.REQUEST_FAIL_URI,
                    new String[]{"_id", "REQUEST_COMMAND", "REQUEST_URL",
                            "REQUEST_CONTENT"}, null, null, "_id ASC");
            // A null cursor gives an empty list. On an exception, the method returns the rows read
            // before it.
            if (cursor == null) {
                return requests;
            }
                   while (cursor.moveToNext()) {
                        FailedRequest req = new FailedRequest();
                        // Column positions follow the projection order: _id, REQUEST_COMMAND,
                        // REQUEST_URL, REQUEST_CONTENT.
                        req.id = cursor.getInt(0);
                        req.command = cursor.getInt(1);
                        req.url = cursor.getString(2);
                        req.content = cursor.getString(3);
                        requests.add(req);
                    }
        } catch (Exception e) {
            Logger8.info(TAG, "[getRequestFailItems] exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return requests;
    }

    final class ResendTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected final Void doInBackground(Void... params) {
            ArrayList<FailedRequest> requests = RequestFailureCache.this.getFailedRequests();
            AccountRequestProcessor processor = new AccountRequestProcessor(AppContextHolder.getContext());
            for (FailedRequest req : requests) {
                Logger8.debug(TAG, "send failed request again:" + req.command + ",content:" + req.content);
                // Only successful sends are deleted, so failed ones stay stored for the next run.
                // The stored URL is not passed on.
                if (processor.sendFailedItem(req.command, req.content)) {
                    deleteRequest(req.id);
                }
            }
            return null;
        }

        @Override
        protected final void onCancelled(Void result2) {
            // The flag is cleared both here and in onPostExecute, so it is released whichever way
            // the task ends.
            resetResendingFlag();
        }

        @Override
        protected final void onPostExecute(Void result2) {
            super.onPostExecute(result2);
            resetResendingFlag();
        }
    }

    /**
     * One stored row; its fields mirror the four queried columns.
     */
    final class FailedRequest {
        public int command;
        public String content;
        public int id;
        public String url;
    }
}
