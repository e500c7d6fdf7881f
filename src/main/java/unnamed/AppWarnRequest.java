package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 应用告警上传
 */
public class AppWarnRequest extends BaseRequest {
    private static final String TAG = AppWarnRequest.class.getSimpleName();

    public AppWarnRequest(int type, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(type);
    }

    @Override
    public final String buildBody() {
        // The call order sets the element order of the body: header, common fields, app warning,
        // then footer.
        try {
            appendHeader();
            appendCommon();
            appendAppWarn();
            appendFooter();
        } catch (Exception e) {
            // Any failure returns null rather than a partly written body.
            Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("AppWarnRequest", result);
        return result;
    }
}
