/*
 * Prepares form-encoded gateway requests and converts their JSON replies without signing. process
 * sets the content type, guarantees a param list and adds device headers. convert parses the whole
 * body, treats any error_code key as a failure, and otherwise maps the body to responseClazz or
 * generic JSON; it always reports no retry.
 */
package unnamed;

import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class OAuth2GatewayHandler implements Converter<HttpRequestInfo, ApiResult2> {
    @Override
    public HttpRequestInfo process(HttpRequestInfo request) {
        request.addHeader("Content-Type", "application/x-www-form-urlencoded");
        // A null param list is replaced with an empty one, so later code can add to it.
        if (request.getParamList() == null) {
            request.setParams(new ArrayList<LabelledItem>());
        }
        DeviceParamsInjector.addDeviceParams(request);
        return request;
    }

    @Override
    public <E> Pair<Boolean, ApiResult> convert(ApiResult2 response, Class<E> responseClazz) {
        ApiResult baseServiceResponse = buildResponse(response, responseClazz);
        // The retry flag is always false here.
        return new Pair<Boolean, ApiResult>(false, baseServiceResponse);
    }

    private ApiResult buildResponse(ApiResult2 response, Class responseClazz) {
        JSONObject jsonObject = null;
        try {
            // Only a body that parses as a JSON object goes on; null or a parse failure leads to
            // the default ServerErrorMessage below.
            jsonObject = JSON.parseObject(new String(response.getBytedata(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ErrorResult baseErrorMessage = new ServerErrorMessage();
        ApiResult serviceResponse;
        if (jsonObject == null) {
            serviceResponse = new ApiResult(baseErrorMessage);
        } else if (jsonObject.containsKey("error_code")) {
            BundleLogUtil.logInfo("OAuth2GatewayInterceptor", jsonObject.toJSONString());
            baseErrorMessage.errorCode = jsonObject.getString("error_code");
            baseErrorMessage.errorMsg = jsonObject.getString("error_description");
            serviceResponse = new ApiResult(baseErrorMessage);
        } else {
            Object object = null;
            if (responseClazz != null) {
                // The body parsed as one object above, so it is read as one responseClazz, then
                // as generic JSON; each attempt decodes the body again.
                try {
                    object = JSON.parseObject(new String(response.getBytedata(), "UTF-8"), responseClazz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (object == null) {
                try {
                    object = JSON.parse(new String(response.getBytedata(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unlike the signed gateway handler, a body that fails both parses becomes an error
            // result rather than a raw string.
            serviceResponse = object != null ? new ApiResult(object) : new ApiResult(baseErrorMessage);
        }
        return serviceResponse;
    }
}
