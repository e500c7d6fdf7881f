/*
 * Builds an XML request body that reports a message operation: a MessageInfo element with the Uuid
 * and MessageStatus values from the request params, written after the header.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class MsgOperRequest extends BaseRequest {
    private static final String TAG = MsgOperRequest.class.getSimpleName();

    public MsgOperRequest(int requestCommandId, RequestParams2 requestParams, Context context) {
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
            serializer.startTag(null, "MessageInfo");
            writeValueTag(cvs, "Uuid");
            writeValueTag(cvs, "MessageStatus");
            // The end tag must follow both values so they nest inside MessageInfo.
            serializer.endTag(null, "MessageInfo");

            endDocument();
        }
        catch (Exception e) {
            Logger8.e(TAG, "exception:" + e);

            // Returns null on any write failure, since requestStr is only filled after
            // endDocument.
            return requestStr;
        }
        requestStr = writer.toString();
        Logger8.i("MsgOperRequest", requestStr);

        return requestStr;
    }
}
