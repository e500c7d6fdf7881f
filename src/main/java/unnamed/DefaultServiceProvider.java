/*
 * Assembles the list of JS API services on each call to getServices. The bottom tab, upload and
 * back-event services come from their holders, so they are shared across calls and with other
 * code. The audio, share and browser services are created fresh each time, so each returned list
 * has its own audio state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DefaultServiceProvider implements JsApiServiceProvider {
    @Override
    public List<JsApiService> getServices() {
        List<JsApiService> jsApiServices = new ArrayList<JsApiService>();

        BottomTabJsApiService screenJsApiService = BottomTabServiceHolder.getInstance().getBottomTabService();
        jsApiServices.add(screenJsApiService);

        AudioJsApiService audioJsApiService = new AudioJsApiService();
        jsApiServices.add(audioJsApiService);


        UploadFileJsApiService upFileApiService = UploadServiceHolder.getInstance().getUploadService();
        jsApiServices.add(upFileApiService);

        SocialShareJsApiService ShareHere = new SocialShareJsApiService();
        jsApiServices.add(ShareHere);

        BackEventService backEventService = BackEventServiceHolder.getInstance().getBackEventService();
        jsApiServices.add(backEventService);

        OpenBrowserJsApiService browserApiService = new OpenBrowserJsApiService();
        jsApiServices.add(browserApiService);

        return jsApiServices;
    }
}
