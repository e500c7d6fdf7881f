package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 处理异常恢复(主要包括设备丢失状态的恢复)
 */
public class ExceptionRecoveryRequest extends BaseRequest {
	private static final String TAG = ExceptionRecoveryRequest.class.getSimpleName();

	/**
	 * @param request
	 *            操作标识
	 */
	public ExceptionRecoveryRequest(int request, RequestParams2 params, Context context) {
		super(params, context);
		super.setType(request);
	}

	@Override
	public final String buildBody() {
		try {
			appendHeader();
			appendCommon();
			// EraseException部分
			serializer.startTag(null, "EraseException");
			// register lost
			serializer.startTag(null, "RegisterLost");
			// RegisterLost is always sent as "1".
			serializer.text("1");
			serializer.endTag(null, "RegisterLost");
			// Time
			serializer.startTag(null, "Time");
			// The time is taken when the body is built, not when the request is created.
			String time = TimeUtils.currentTime();
			serializer.text(time);
			serializer.endTag(null, "Time");
			serializer.endTag(null, "EraseException");
			appendFooter();
		} catch (Exception e) {
			// Any failure returns null rather than a partly written body.
			Logger8.error(TAG, "exception:" + e);
			return null;
		}
		String result = writer.toString();
		Logger8.debug("ExceptionRecoveryRequest", result);
		return result;
	}

}
