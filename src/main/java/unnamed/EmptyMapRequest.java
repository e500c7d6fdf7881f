package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.util.HashMap;

public class EmptyMapRequest extends BaseRequest {

    private static final String TAG = EmptyMapRequest.class.getSimpleName();

    public EmptyMapRequest(int opertype, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(opertype);
    }

    @Override
    public final String buildBody() {
        String result = "";
        try {
            RequestInfoModel infoModel = createModel();
            // An empty map rather than null, so data is always present but empty.
            infoModel.data = new HashMap<String, Object>();
            result = GsonUtil.toJson2(infoModel);
        } catch (Exception e) {
            // A failure leaves the result as the empty string.
            Logger8.error(TAG, "exception:" + e);
        }
        Logger8.debug(TAG, result);
        return result;
    }
}
