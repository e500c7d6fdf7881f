package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 擦除设备命令确认请求
 */
public class EraseConfirmRequest extends BaseRequest {
	private static final String TAG = EraseConfirmRequest.class.getSimpleName();

	public EraseConfirmRequest(int type, RequestParams2 params, Context context) {
		super(params, context);
		super.setType(type);
	}

	@Override
	public final String buildBody() {
		try {
			// Only the header and common fields; the request type alone carries the confirmation.
			appendHeader();
			appendCommon();
			appendFooter();
		} catch (Exception e) {
			// Any failure returns null.
			Logger8.error(TAG, "exception:" + e);
			return null;
		}
		String result = writer.toString();
		Logger8.debug("EraseConfirmRequest", result);
		return result;
	}
}
