package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 自定义客户端上报请求
 */
public class CustomRequest extends BaseRequest {
    private static final String TAG = CustomRequest.class.getSimpleName();

    public CustomRequest(int operType, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(operType);
    }

    @Override
    public final String buildBody() {
        try {
            // Unlike most requests here, no common section is written between the header and the
            // custom payload.
            appendHeader();
            appendCustom();
            appendFooter();
        } catch (Exception e) {
            // Any failure returns null.
            Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("CustomRequest", result);
        return result;
    }
}
