/*
 * Keeps one process-wide progress dialog tied to at most one running request: start cancels any
 * earlier request, stores the new handle and shows the dialog, and stop cancels the request and
 * dismisses the dialog. The dialog is set to be cancelable, also by touching outside it, and when
 * the user cancels it, onCancel cancels and drops the stored request.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public class ApiExecutorManager implements DialogInterface.OnCancelListener {
	private static volatile ApiExecutorManager instance = null;
	private RequestHandle apiExecutorHandler;
	private ProgressDialog2.DialogOption loaderConfig = new ProgressDialog2.DialogOption();
	private ProgressDialog2 loader;

	public static ApiExecutorManager getInstance() {
		if (instance == null) {
			synchronized (ApiExecutorManager.class) {
				if (instance == null) {
					instance = new ApiExecutorManager();
				}
			}
		}
		return instance;
	}

	private ApiExecutorManager() {

		loaderConfig.onCancelListener = this;
		loaderConfig.cancelable = true;
		loaderConfig.canceledOnTouchOutside = true;
		 loader = new ProgressDialog2();
	}

	public void start(Context context, RequestHandle handle) {
		// A new start always cancels the previous request first, so only the latest handle stays
		// live.
		if (apiExecutorHandler != null) {
			apiExecutorHandler.cancel();
		}
		apiExecutorHandler = handle;
		loader.show(context, loaderConfig);
	}

	public void stop() {
		if (apiExecutorHandler != null) {
			apiExecutorHandler.cancel();
			apiExecutorHandler = null;
		}
		loader.dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(apiExecutorHandler != null) {
			apiExecutorHandler.cancel();
			apiExecutorHandler = null;
		}
	}
}
