package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

/**
 * 上传客户端id信息
 */
public class ClientIdInfoRequest extends BaseRequest {

    private static final String TAG = ClientIdInfoRequest.class.getSimpleName();

    public ClientIdInfoRequest(int type, RequestParams2 params, Context context) {
        super(params, context);
        super.setType(type);
    }

    @Override
    public final String buildBody() {
        try {
            appendHeader();
            appendCommon();
            // ClientIDInfo carries only the stored user name, placed after the common section.
            serializer.startTag(null, "ClientIDInfo");
                serializer.startTag(null, "UserName");
                serializer.text(UserPrefs.getUserName());
                serializer.endTag(null, "UserName");
            serializer.endTag(null, "ClientIDInfo");
            appendFooter();
        } catch (Exception e) {
        	// Any failure returns null rather than a partly written body.
        	Logger8.error(TAG, "exception:" + e);
            return null;
        }
        String result = writer.toString();
        Logger8.debug("DeviceAdminRequest", result);
        return result;
    }

}
