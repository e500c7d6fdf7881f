package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.RequestInfoModel;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 上报请求参数中的所有值
 */
public class ConfigValuesRequest extends BaseRequest {
    private static final String TAG = ConfigValuesRequest.class.getSimpleName();

    public ConfigValuesRequest(int operType, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(operType);
    }

    @Override
    public final String buildBody() {
        String result = "";
        try {
            RequestInfoModel infoModel = createModel();
            Set<Map.Entry<String, Object>> valueSet = params.values.valueSet();

            // With no values, data is never set on the model.
            if (valueSet != null && valueSet.size() > 0) {
                Map<String, Object> data = new HashMap<String, Object>();
                for (Map.Entry<String, Object> item : valueSet) {
                    String key = item.getKey();
                    // String.valueOf turns a null value into the text "null", so such entries are
                    // sent rather than dropped. Only entries with an empty key or an empty string
                    // value are skipped.
                    String value = String.valueOf(item.getValue());
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        data.put(key, value);
                    }
                }
                infoModel.data = data;
            }

            result = GsonUtil.toJson2(infoModel);
        } catch (Exception e) {
            // A failure leaves the result as the empty string.
            Logger8.error(TAG, "exception:" + e);
        }
        Logger8.debug(TAG, result);
        return result;
    }
}
