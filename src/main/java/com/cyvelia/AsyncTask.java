package com.cyvelia;

/**
 * The background step of the document view's page and slice loading: a() runs on the main
 * thread before the work, a(params) on a worker thread, a(result) on the main thread after it;
 * c(params) starts it. The work runs through the platform's AsyncTask, one task after another.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private final android.os.AsyncTask<Params, Progress, Result> task =
            new android.os.AsyncTask<Params, Progress, Result>() {
                @Override
                protected void onPreExecute() {
                    AsyncTask.this.a();
                }

                @Override
                protected Result doInBackground(Params... params) {
                    return AsyncTask.this.a(params);
                }

                @Override
                protected void onPostExecute(Result result) {
                    AsyncTask.this.a(result);
                }
            };

    /** Runs on the main thread before the work. */
    protected void a() {
    }

    /** The work, on a worker thread. */
    protected abstract Result a(Params... params);

    /** Runs on the main thread with the work's result. */
    protected void a(Result result) {
    }

    /** Starts the task. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> c(Params... params) {
        this.task.execute(params);
        return this;
    }
}
