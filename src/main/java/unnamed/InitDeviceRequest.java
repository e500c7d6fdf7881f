/*
 * Builds an XML request body that writes, in order, the header, device info and init info between
 * startDocument and endDocument, then returns the text collected in the inherited writer.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class InitDeviceRequest extends BaseRequest
{
    private static final String TAG = InitDeviceRequest.class.getName();

    public InitDeviceRequest(int requestCommandId, RequestParams2 requestParams, Context context)
    {
    	super(requestParams, context);
        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody()
    {
        try
        {
            startDocument();
            writeHeader();
            writeDeviceInfo();
            writeInitInfo();
            endDocument();
        }
        catch (Exception e)
        {
            Logger8.i(TAG, e);
            Logger8.e(TAG, "exception:" + e);
            // Any failure in the write sequence yields null instead of a partial document.
            return null;
        }
        String str = writer.toString();
        Logger8.i("InitDeviceRequest", str);

        return str;
    }
}
