/*
 * Runs BackgroundWorker.getInstance().run(context) off the main thread as an AsyncTask.
 * doInBackground converts the parameters to String[] and calls runTask, and the Integer it returns
 * is handed to onResult on the main thread. Subclasses override runTask and onResult; the base
 * runTask always returns null.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.Arrays;

public class ContextAsyncTask extends AsyncTask {
    protected Context context;
    private String name;
    private int mode;
    protected Handler handler;

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf into String[] throws ArrayStoreException if any parameter is not a String.
        return runTask(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // A null result from the base runTask casts to a null Integer without error.
        onResult((Integer) result);
    }

    public ContextAsyncTask(Context context, String name, Handler handler) {
        super();
        this.context = context;
        this.name = name;
        this.handler = handler;
        this.mode = 1;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void onResult(Integer result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    protected Integer runTask(String... params) {
        BackgroundWorker.getInstance().run(context);
        return null;
    }
}
