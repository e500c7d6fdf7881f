package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 上报容器状态
 */
public class ContainerStatusRequest extends BaseRequest {
	private static final String TAG = ContainerStatusRequest.class.getSimpleName();
	public ContainerStatusRequest(int type, RequestParams2 params, Context context) {
		super(params, context);
		super.setType(type);
	}
	@Override
	public final String buildBody() {
        try {
        	
        	// The call order sets the element order: header, common fields, container status, then
        	// footer.
        	appendHeader();
			appendCommon();
			appendContainerStatus();
			appendFooter();
        } catch (Exception e) {
        	// Any failure returns null.
        	Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("ContainerStatusRequest", result);
        return result; 
	}

}
