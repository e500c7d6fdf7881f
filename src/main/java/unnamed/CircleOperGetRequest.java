package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 查询向导圈设置
 */
public class CircleOperGetRequest extends BaseRequest {
    private static final String TAG = CircleOperGetRequest.class.getSimpleName();

    public CircleOperGetRequest(int operType, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(operType);
    }

    @Override
    public final String buildBody() {
        // The body holds only the header and the common section, with no payload of its own.
        try {
            appendHeader();
            appendCommon();
            appendFooter();
        } catch (Exception e) {
            // Any failure returns null, never a partly written body.
            Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("CircleOperGetRequest", result);
        return result;
    }
}
