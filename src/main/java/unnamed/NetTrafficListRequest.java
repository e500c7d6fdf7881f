/*
 * Builds an XML request body listing per-package network traffic: a NetTrafficList element with
 * one NetTraffic entry per NNetworkStat from the service returned by
 * AppContextHolder.getSamsungService. If that service cannot be bound, or it returns null, the
 * list is written empty. Any exception discards the whole body and returns null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.knox.param.NNetworkStat;
import com.obvivex.emmsdk.component.net.request.BaseRequest;

import java.util.List;

public class NetTrafficListRequest extends BaseRequest {
    private static final String TAG = NetTrafficListRequest.class.getSimpleName();

    public NetTrafficListRequest(int requestCommandId, RequestParams2 requestParams, Context context) {
        super(requestParams, context);
        super.setCommandId(requestCommandId);
    }

    @Override
    public final String buildBody() {
        try {
            startDocument();
            writeHeader();
            serializer.startTag(null, "NetTrafficList");

            List<NNetworkStat> stats;

            // Stats are only read after a successful bind; otherwise the NetTrafficList element is
            // still opened and closed with no entries.
            if (AppContextHolder.bindSamsungService()) {
                stats = AppContextHolder.getSamsungService().getNetworkStats();
                if(stats!=null){
                    for(NNetworkStat netStat : stats) {
                        serializer.startTag(null, "NetTraffic");

                        serializer.startTag(null, "PackageName");
                        // A null or empty package name becomes empty text rather than failing.
                        String packageName = TextUtils.isEmpty(netStat.packageName) ? "" : netStat.packageName;
                        serializer.text(packageName);
                        serializer.endTag(null, "PackageName");

                        serializer.startTag(null, "Wifi");
                        // Received and sent bytes are summed before conversion to text, e.g. 1200
                        // rx and 300 tx give 1500; the same applies to the Mobile pair.
                        serializer.text(netStat.wifiRxBytes + netStat.wifiTxBytes + "");
                        serializer.endTag(null, "Wifi");

                        serializer.startTag(null, "Mobile");
                        serializer.text(netStat.mobileRxBytes + netStat.mobileTxBytes + "");
                        serializer.endTag(null, "Mobile");
                        serializer.endTag(null, "NetTraffic");
                    }
                }
            }
            serializer.endTag(null, "NetTrafficList");
            endDocument();
        }
        catch (Exception e) {
            Logger8.e(TAG, "exception:" + e);

            return null;
        }
        String requestStr = writer.toString();
        Logger8.i("NetTrafficListRequest", requestStr);

        return requestStr;
    }
}
