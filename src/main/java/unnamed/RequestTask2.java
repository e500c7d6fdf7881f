/*
 * Sends one account request on a worker thread and reports the outcome on the main thread. run
 * first does the parent's work, builds the request for requestType through ApkInfoCollector,
 * copies in the parameters, sends it synchronously through AccountRequestProcessor and posts the
 * callback through handler4.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.mam.worker.ViolationCheckThread;
import com.obvivex.emmsdk.component.net.AccountRequestProcessor;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class RequestTask2 extends ViolationCheckThread {

	private ResultCallback2 callback;
	private Handler handler4;
	private Context context;
	private int requestType;
	private Map<String, String> params;

	public RequestTask2(Context context, int requestType, ResultCallback2 callback, HashMap<String, String> params) {
		super(context);
		this.context = context;
		this.requestType = requestType;
		this.callback = callback;
		// Bound to the main looper, so callbacks run on the UI thread whichever thread builds the
		// task.
		handler4 = new Handler(Looper.getMainLooper());
		this.params = params;
	}

	@Override
	public final void run() {

		super.run();

		AccountRequestProcessor processor = new AccountRequestProcessor(context);
		//传递类型
		RequestParams2 request = ApkInfoCollector.createRequest(requestType);

		//拼接传递参数
		if (params != null) {
			Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> map = iterator.next();
				String paramsName = map.getKey();
				String paramsValue = map.getValue();
				// Entries with an empty key or value are left out.
				if (!TextUtils.isEmpty(paramsName) && !TextUtils.isEmpty(paramsValue)) {
					request.values.put(paramsName, paramsValue);
				}
			}

		}
		final ReplyInfo reply = processor.sendRequest(requestType, request);
		// With no callback the request is still sent but its result is dropped.
		if (null != callback) {
			if (null != reply && null != reply.replayInfoModel) {

				// result 1 means success
				if (reply.replayInfoModel.result == 1) {
					handler4.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(reply.replayInfoModel.data);
						}
					});

				} else {
					notifyCallback(reply.replayInfoModel.result);
				}
			} else {
				// -3 is reported when the reply or its model is null; any other result except 1
				// reaches onError unchanged.
				notifyCallback(-3);
			}
		}
	}

	private void notifyCallback(final int errorCode) {
		handler4.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(errorCode);
			}
		});
	}
}
