/*
 * Builds an XML request body for fetching messages: after the header it writes a Message element
 * holding MessageStatus, RowNum, MaxId, MinId and Type, each taken from the request params through
 * writeValueTag in that order.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class MsgGetRequest extends BaseRequest {
    private static final String TAG = MsgGetRequest.class.getSimpleName();

    public MsgGetRequest(int requestCommandId, RequestParams2 requestParams, Context context) {
        super(requestParams, context);

        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody() {
        String requestStr = null;
        try {
            startDocument();
            writeHeader();

            ContentValues cvs = params.values;
            serializer.startTag(null, "Message");
            writeValueTag(cvs, "MessageStatus");
            writeValueTag(cvs, "RowNum");
            writeValueTag(cvs, "MaxId");
            writeValueTag(cvs, "MinId");
            writeValueTag(cvs, "Type");
            serializer.endTag(null, "Message");

            endDocument();
        }
        catch (Exception e) {
            Logger8.e(TAG, "exception:" + e);
            // requestStr is still null here, so a failed build returns null rather than a partial
            // document.
            return requestStr;
        }
        requestStr = writer.toString();
        Logger8.i("MsgGetRequest", requestStr);

        return requestStr;
    }
}
