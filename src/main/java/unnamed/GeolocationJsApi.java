/*
 * Serves getGeolocation. It reads location options from the page, asks for fine location
 * permission, and then requests a single fix from the LBS location manager. getGeolocation
 * normalizes the options into a LocationCondition, and the location request starts only inside the
 * permission's onGranted. requestLocation registers a listener that unregisters itself on the
 * first update or failure and converts the fix through toWebLocation. The page receives the
 * WebLocation's JSON, or an error code and message.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.web.core.open.jsapi.device.WebLocation;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GeolocationJsApi implements JsApiService {
    @Override
    public List<String> getApiNames() {
        List<String> nameList = new ArrayList<>();
        nameList.add("getGeolocation");
        return nameList;
    }

    @Override
    public List<String> getEventNames() {
        return Arrays.asList("getGeolocation");
    }

    @Override
    public boolean handle(String apiName, final JsApiRequest context, final JsApiCallback callBack) {

        if (TextUtils.isEmpty(apiName)) {
            return false;
        }

        boolean handled = false;
        switch (apiName) {
            case "getGeolocation":
                handled = getGeolocation(context, callBack);
                break;
            default:
                break;
        }
        return handled;

    }

    private boolean getGeolocation(final JsApiRequest context, final JsApiCallback callBack) {
        JSONObject params = context.getParams();
        // A request without params is answered with code "2" and a localized message, yet it still
        // counts as handled.
        if (params == null) {
            callBack.onErrorMessage("2", context.getActivity().getString(ResourceIds.StringIds.js_api_response_params_invalid));
        } else {
            final LocationCondition condition = new LocationCondition();
            condition.targetAccuracy = params.getInteger("targetAccuracy");
            // An absent or negative targetAccuracy defaults to 200. For example, -5 becomes 200,
            // while 50 stays 50.
            if (condition.targetAccuracy == null || condition.targetAccuracy < 0) {
                condition.targetAccuracy = 200;
            }
            condition.coordinate = params.getInteger("coordinate");
            // Only 0 and 1 are accepted; anything else, such as 2, or an absent value becomes 1.
            if (condition.coordinate == null || (condition.coordinate != 1 && condition.coordinate != 0)) {
                condition.coordinate = 1;
            }
            condition.reGeocode = params.getBoolean("withReGeocode");
            // withReGeocode defaults to false when absent, while useCache below defaults to true.
            if (condition.reGeocode == null) {
                condition.reGeocode = false;
            }
            condition.useCache = params.getBoolean("useCache");
            if (condition.useCache == null) {
                condition.useCache = true;
            }
            // Only onGranted is implemented here, so the location request starts only after the
            // permission has been granted.
            PermissionHelper.requestPermissions(context.getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 24, new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                    requestLocation(context.getActivity(), condition, new ApiCallback<WebLocation>() {
                        @Override
                        public void onFailure(ErrorResult o) {
                            handleError(o);
                        }

                        public void handleError(ErrorResult error) {
                            callBack.onErrorMessage(error.errorCode, error.errorMsg);
                        }

                        @Override
                        public void onSuccess(WebLocation result) {
                            callBack.onSuccess(result.toJson());
                        }
                    });
                }
            });
        }
        // Returns true as soon as the request is under way; the location itself arrives later
        // through callBack.
        return true;
    }

    /**
     * 获取位置信息
     */
    private void requestLocation(final Context context, LocationCondition condition, final ApiCallback<WebLocation> callBack) {

        // The proxy is a shared singleton, so switching it on here affects every other user of it
        // as well.
        if (!LBSLocationManagerProxy.getInstance().isEnable()) {
            LBSLocationManagerProxy.getInstance().setEnable(true);
        }

        LBSLocationListener listener = new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                // The listener removes itself before answering, so only the first fix or failure
                // reaches the page and updates stop.
                LBSLocationManagerProxy.getInstance().removeUpdates(context, this);
                if (lbsLocation == null) {
                    callBack.onFailure(new ErrorResult("3", context.getString(ResourceIds.StringIds.js_api_response_get_location_error)));
                } else {
                    callBack.onSuccess(toWebLocation(lbsLocation));
                }
            }

            @Override
            public void onLocationFailed(int errorCode) {
                LBSLocationManagerProxy.getInstance().removeUpdates(context, this);
                // The provider's numeric error code is passed on as a string, together with a
                // localized message.
                callBack.onFailure(new ErrorResult(Integer.toString(errorCode), context.getString(ResourceIds.StringIds.js_api_response_get_location_error)));
            }
        };
        // With caching on, both time arguments are 2000; with it off, both are 0. The remaining
        // arguments are fixed values.
        long minTime = condition.useCache ? 2000 : 0;

        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(
                context,
                true,
                listener,//定位回调
                minTime,
                condition.useCache ? 2000 : 0,
                true,
                "H5",
                false, "A");
    }

    private WebLocation toWebLocation(LBSLocation location) {
        WebLocation webLocation;
        // A null input gives a null output, though requestLocation only calls this with a non-null
        // fix.
        if (location == null) {
            webLocation = null;
        } else {
            webLocation = new WebLocation();
            webLocation.accuracy = location.getAccuracy();
            webLocation.address = location.getAddress();
            webLocation.province = location.getProvince();
            webLocation.city = location.getCity();
            webLocation.longitude = location.getLongitude();
            webLocation.latitude = location.getLatitude();
            webLocation.district = location.getDistrict();
            webLocation.road = location.getStreet();
            // Always marked as not mocked; the flag is not read from the LBS fix.
            webLocation.isFromMock = false;
        }
        return webLocation;
    }

    /**
     * Holds the normalized request options. Boxed types let getGeolocation detect absent
     * parameters before it fills in defaults.
     */
    class LocationCondition {
        Integer targetAccuracy;
        Integer coordinate;
        Boolean reGeocode;
        Boolean useCache;

        private LocationCondition() {}
    }

}
