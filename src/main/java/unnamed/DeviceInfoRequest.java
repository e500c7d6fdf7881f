/*
 * Builds a JSON request body for a command id chosen by the caller: buildBody takes the model from
 * createModel, gives it an empty data map and serializes it with GsonUtil.toJson2.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.util.HashMap;

public class DeviceInfoRequest extends BaseRequest
{
    private static final String TAG = DeviceInfoRequest.class.getSimpleName();

    public DeviceInfoRequest(int requestCommandId, RequestParams2 requestParams, Context context)
    {
    	super(requestParams, context);
        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody()
    {
        // Stays empty if model creation or serialization throws, so a failed build returns ""
        // rather than null.
        String requestJson = "";
        try
        {
            RequestInfoModel requestInfoModel = createModel();
            // Replaces whatever createModel put in data with a new empty map.
            requestInfoModel.data = new HashMap<>();
            requestJson = GsonUtil.toJson2(requestInfoModel);
        }
        catch (Exception e)
        {
            Logger8.e(TAG, "exception:" + e);
        }
        Logger8.i(TAG, requestJson);

        return requestJson;
    }
}
