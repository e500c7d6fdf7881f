/*
 * Builds an XML request body carrying a fence in/out event: after the standard header it wraps the
 * InOutFenceEvent value from the request params in a FenceInOutEvent element.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public final class InoutFenceRequest extends BaseRequest
{
    public InoutFenceRequest(int requestCommandId, RequestParams2 requestParams, Context context)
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

            String content = params.values.getAsString("InOutFenceEvent");
            try
            {
                serializer.startTag(null, "FenceInOutEvent");
                // The value is spliced into the CDATA text as is, e.g. content [1,2] gives
                // {'InOutEvent':[1,2]}; a null value gives {'InOutEvent':null}.
                serializer.cdsect("{'InOutEvent':" + content + "}");
                serializer.endTag(null, "FenceInOutEvent");
            }
            catch (Exception e1)
            {
                // A failure inside the event element is only logged, so the document is still
                // ended and returned.
                Logger8.d("InoutFenceRequest", e1.toString());
            }
            endDocument();
        }
        catch (Exception e)
        {
            Logger8.e("InoutFenceRequest", "exception:" + e);
            return requestBody;
        }
        requestBody = writer.toString();
        Logger8.d("InoutFenceRequest", requestBody);

        return requestBody;
    }
}
