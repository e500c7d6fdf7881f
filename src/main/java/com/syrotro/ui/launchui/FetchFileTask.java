/*
 * Lists one directory on a background thread and reports the accepted subdirectories and document
 * files found so far, working through the names in batches of up to 200. A static field tracks at
 * most one task: startFetch stops and detaches the previous task before launching a new one, and
 * the wrapping callback clears the field when the fetch ends. A caller sees onFetchBegin, then
 * onFileFetched calls, then onFetchEnd, unless stopFetch detaches its callback first.
 * onFileFetched runs on the worker thread.
 */
package com.syrotro.ui.launchui;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FetchFileTask extends AsyncTask<File, Object, Void>
{
    /**
     * Used both as the batch size in names and as the pause in milliseconds after each batch.
     */
    private static final int FETCH_ONE_TIME = 200;

    private static FetchFileTask taskInstance;

    /**
     * Accepts directories whose names do not start with a dot, and any entry whose lower-cased
     * name ends with one of the listed extensions, so "Report.PDF" passes; the leading-dot check
     * applies only to directories.
     */
    public static final FileFilter fileFilter = new FileFilter()
    {
        @Override
        public boolean accept(File pathname)
        {
            boolean result = false;

            String name = pathname.getName().toLowerCase();

            if (pathname.isDirectory()
                    && !name.startsWith("."))
            {
                result = true;
            }
            else if (name.endsWith(".doc") || name.endsWith(".docx")
                    || name.endsWith(".xls") || name.endsWith(".xlsx")
                    || name.endsWith(".ppt") || name.endsWith(".pptx")
                    || name.endsWith(".pdf") || name.endsWith(".ofd"))
            {
                result = true;
            }

            return result;
        }
    };

    public static synchronized void startFetch(File curDir, Callback callback)
    {
        // Detaching the old task's callback before cancelling it keeps its later onCancelled from
        // reaching the caller and from clearing the new instance through the wrapper.
        stopFetch();
        taskInstance = new FetchFileTask();
        taskInstance.setCallback(new CallbackWrap(callback)
        {
            @Override
            public void onFetchEnd()
            {
                // Clears the static reference so a later stopFetch has nothing left to cancel;
                // this runs whenever this task reports its end.
                if (taskInstance != null)
                {
                    taskInstance = null;
                }
                super.onFetchEnd();
            }
        });

        taskInstance.execute(curDir);
    }

    public static void stopFetch()
    {
        if (taskInstance != null)
        {
            taskInstance.setCallback(null);
            taskInstance.cancel(true);
            taskInstance = null;
        }
    }

    private Callback callback;

    @Override
    protected Void doInBackground(File... params)
    {
        File curDir = params[0];
        // File.list returns null when curDir is not a directory or cannot be read; names are then
        // sorted in plain String order before batching.
        String[] names = curDir.list();
        if (names != null)
        {
            Arrays.sort(names);
        }

        if (names == null || names.length == 0)
        {
            Callback calloback = getCallback();
            if (calloback != null)
            {
                // Empty and unreadable directories are both reported as a single null result.
                calloback.onFileFetched(null);
            }
        }
        else
        {
            int count = names.length;
            ArrayList<File> files = new ArrayList<File>(count);
            // The loop runs round + 1 times: 450 names give round = 2 and batches 0-199, 200-399
            // and 400-449; with exactly 400 names the third round breaks at once and reports the
            // same list again.
            int round = count / FETCH_ONE_TIME;

            // 分批读取，每批结束后回调目前已取到的全部文件；已取消则不再开始新的一批
            for (int i = 0; i <= round && !this.isCancelled(); ++i)
            {
                for (int k = 0; k < FETCH_ONE_TIME; ++k)
                {
                    int indexOfFile = i * FETCH_ONE_TIME + k;
                    if (indexOfFile >= count)
                    {
                        break;
                    }

                    File file = new File(curDir, names[indexOfFile]);

                    if (fileFilter.accept(file))
                    {
                        files.add(file);
                    }
                }

                // Each batch hands out a fresh array of every file accepted so far, not only the
                // new ones, sorted by FileManagerUtility.
                File[] fetchedFiles = new File[files.size()];
                files.toArray(fetchedFiles);

                FileManagerUtility.sortFiles(fetchedFiles);

                Callback calloback = getCallback();
                if (calloback != null)
                {
                    calloback.onFileFetched(fetchedFiles);
                }

                try
                {
                    // cancel(true) interrupts this sleep; the exception is swallowed, and the loop
                    // condition then sees isCancelled and stops.
                    Thread.sleep(FETCH_ONE_TIME);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        return null;
    }

    public Callback getCallback()
    {
        return callback;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after a cancel, so onFetchEnd is delivered in
     * both cases while a callback is attached.
     */
    @Override
    protected void onCancelled(Void result)
    {
        Callback calloback = getCallback();
        if (calloback != null)
        {
            calloback.onFetchEnd();
        }
    }

    @Override
    protected void onPostExecute(Void result)
    {
        Callback calloback = getCallback();
        if (calloback != null)
        {
            calloback.onFetchEnd();
        }

    }

    @Override
    protected void onPreExecute()
    {
        Callback calloback = getCallback();
        if (calloback != null)
        {
            calloback.onFetchBegin();
        }
    }

    public void setCallback(Callback callback)
    {
        this.callback = callback;
    }

    /**
     * Forwards each call only when a delegate is present, so startFetch accepts a null callback.
     */
    static class CallbackWrap implements Callback
    {
        private Callback callback;

        private CallbackWrap(Callback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onFetchBegin()
        {
            if (callback != null)
            {
                callback.onFetchBegin();
            }
        }

        @Override
        public void onFetchEnd()
        {
            if (callback != null)
            {
                callback.onFetchEnd();
            }
        }

        @Override
        public void onFileFetched(File[] files)
        {
            if (callback != null)
            {
                callback.onFileFetched(files);
            }
        }
    }

    /**
     * Calls arrive in order: onFetchBegin, zero or more onFileFetched (null for an empty or
     * unreadable directory), then onFetchEnd.
     */
    public interface Callback
    {
        void onFetchBegin();

        void onFileFetched(File[] files);

        void onFetchEnd();
    }
}
