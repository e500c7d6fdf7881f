package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 获取客户端激活状态
 */

public class DeviceAdminRequest extends BaseRequest {
    private static final String TAG = DeviceAdminRequest.class.getSimpleName();
    public DeviceAdminRequest(int type, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(type);
    }

    @Override
    public final String buildBody() {
        try {
        	
        	// The call order sets the element order: header, common fields, device admin, then
        	// footer.
        	appendHeader();
			appendCommon();
			appendDeviceAdmin();
			appendFooter();
        } catch (Exception e) {
        	// Any failure returns null.
        	Logger8.error(TAG, "exception:" + e);
            return null;
        }

        String result = writer.toString();
        Logger8.debug("DeviceAdminRequest", result);
        return result;
    }
}
