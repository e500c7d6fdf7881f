package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 上传设备信息
 */

public class DeviceUpdateRequest extends BaseRequest {
    private static final String TAG = DeviceUpdateRequest.class.getSimpleName();
    public DeviceUpdateRequest(int type, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(type);
    }

    @Override
    public final String buildBody() {
        try {   	
        	// The call order sets the element order: header, common fields, device update, then
        	// footer.
        	appendHeader();
			appendCommon();
			appendDeviceUpdate();
			appendFooter();
        } catch (Exception e) {
        	// Any failure returns null.
        	Logger8.error(TAG, "exception:" + e);
            return null;
        }

        String result = writer.toString();
        Logger8.debug("DeviceUpdateRequest", result);
        return result;
    }
}
