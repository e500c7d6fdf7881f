/*
 * Supplies the JS API handlers registered with the web container. Each call builds a new list with
 * new handler instances, except for the auth service. The auth service is the shared
 * ApiAuthServiceImpl singleton, so grants stored by authConfig are visible to whoever checks them
 * through getInstance.
 */
package unnamed;

import com.alibaba.taurus.web.core.open.jsapi.navigator.NavigatorServiceImpl;
import com.alibaba.taurus.web.core.open.jsapi.network.NetworkServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class JsApiServiceProviderImpl implements JsApiServiceProvider {
    @Override
    public List<JsApiService> getServices() {
        // A fresh list is built on each call, so changes a caller makes to it don't affect other
        // callers.
        List<JsApiService> jsApiServiceList = new ArrayList<JsApiService>();
        jsApiServiceList.add(new AccountJsApi());
        jsApiServiceList.add(new OrientationJsApi());
        jsApiServiceList.add(new WatermarkVpnJsApi());
        jsApiServiceList.add(new PhoneCallJsApi());
        jsApiServiceList.add(new DocPreviewJsApi());
        jsApiServiceList.add(new MediaConfigJsApi());
        jsApiServiceList.add(new NetworkServiceImpl());
        jsApiServiceList.add(new NavigatorServiceImpl());
        jsApiServiceList.add(new ContactPickerJsApi());
        jsApiServiceList.add(new TraceJsApi());
        jsApiServiceList.add(new VersionJsApi());
        jsApiServiceList.add(new ChatJsApi());
        jsApiServiceList.add(new GeolocationJsApi());
        jsApiServiceList.add(new ImagePreviewJsApi());
        // Its constructor is private, so getInstance is the only way to include it.
        jsApiServiceList.add(ApiAuthServiceImpl.getInstance());
        return jsApiServiceList;
    }
}
