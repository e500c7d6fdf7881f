/*
 * Builds an XML request body holding the standard header followed by the KnoxContainerStatus value
 * taken from the request params via writeValueTag; returns null if any write step throws.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class KnoxStatusRequest extends BaseRequest
{
    private static final String TAG = KnoxStatusRequest.class.getSimpleName();

    public KnoxStatusRequest(int requestCommandId, RequestParams2 requestParams, Context context)
    {
        super(requestParams, context);
        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody()
    {
        String requestBody = null;
        try
        {
            startDocument();
            writeHeader();
            writeValueTag(params.values, "KnoxContainerStatus");
            endDocument();
        }
        catch (Exception e)
        {
            Logger8.e(TAG, "exception:" + e);
            // null rather than a partial document tells the caller the build failed.
            return null;
        }
        requestBody = writer.toString();
        Logger8.i("KnoxStatusRequest", requestBody);

        return requestBody;
    }
}
