/*
 * Builds an XML request body about network state, using writeNetHeader instead of the plain header
 * and then writing net info and strategy info.
 */
package unnamed;

import android.content.Context;

import com.obvivex.emmsdk.component.net.request.BaseRequest;

public class NetInfoRequest extends BaseRequest {
    private static final String TAG = NetInfoRequest.class.getSimpleName();

    public NetInfoRequest(int requestCommandId, RequestParams2 requestParams, Context context) {
        super(requestParams, context);
        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody() {
        try {
            startDocument();
            writeNetHeader();

            // Adds the stored onnet strategy version to params.values before the two writers below
            // run; the entry stays in those params after buildBody returns.
            params.values.put("OnNetStraCircle", StrategyPrefs.getStraVersion("onnet"));

            writeNetInfo();
            writeStrategyInfo();

            endDocument();
        }
        catch (Exception e) {
            Logger8.e(TAG, "exception:" + e);

            return null;
        }
        String requestStr = writer.toString();
        Logger8.i("NetInfoRequest", "#" + requestStr);

        return requestStr;
    }
}
