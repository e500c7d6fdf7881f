package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 上报空数据
 */
public class EmptyDataRequest extends BaseRequest {
	private static final String TAG = EmptyDataRequest.class.getSimpleName();
	
	public EmptyDataRequest(int operType, RequestParams2 params,Context context){
		super(params, context);
		super.setType(operType);
	}
	
	@Override
	public final String buildBody() {
		String result = "";
		try {
			RequestInfoModel infoModel = createModel();
			// An empty string, unlike the empty map that EmptyMapRequest sends.
			infoModel.data = "";
			result = GsonUtil.toJson2(infoModel);
		} catch (Exception e) {
			// A failure leaves the result as the empty string, which is still logged at info
			// level.
			Logger8.error(TAG, "exception:" + e);
		}
		Logger8.info(TAG, result);
		return result;
	}
}
