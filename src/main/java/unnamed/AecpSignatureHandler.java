/*
 * Signs outgoing gateway requests with an HMAC and turns gateway responses into ApiResult values
 * plus a retry flag. process adds identity, timestamp, nonce and key headers, adds device headers
 * and the access_token and language params, then builds a sorted label=value string and signs it
 * together with the host, timestamp, nonce and method path. convert parses the gateway envelope,
 * and on some error codes handleAecpError sets shouldRetry and may store a server time offset that
 * currentTimestamp subtracts when the next request is signed. shouldRetry and the offset are
 * instance state shared between convert and process, so both phases of one handler see the same
 * values.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.dinggov.bundle.foundation.network.api.AecpGatewayResponse;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.NetworkUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements both halves of Converter: process prepares a request before it is sent, and convert
 * reads its response; one instance keeps its state across both.
 */
@SuppressWarnings("unchecked")
public class AecpSignatureHandler implements Converter<HttpRequestInfo, ApiResult2> {
    private static final String TAG = AecpSignatureHandler.class.getName();
    /**
     * Set only inside convert's call to buildResponse, and convert resets it to false first, so it
     * reflects only the latest response.
     */
    private boolean shouldRetry = false;
    /**
     * Built together with the handler, so the key store service and the environment type must
     * already be available when the handler is constructed; its server time offset is its only
     * mutable part.
     */
    private final ApiCredentials credentials = new ApiCredentials();

    @Override
    public HttpRequestInfo process(HttpRequestInfo request) {
        request.addHeader("X-Hmac-Auth-IP", NetworkUtil.getIpAddress());
        request.addHeader("X-Hmac-Auth-MAC", DeviceInfo.getInstance().getDeviceId());
        // The same timestamp string goes into the header and into the signature, so it is computed
        // once here and both carry identical text.
        String timestamp = currentTimestamp();
        request.addHeader("X-Hmac-Auth-Timestamp", timestamp);
        request.addHeader("X-Hmac-Auth-Version", "1.0");

        // As with the timestamp, one nonce value feeds both the header and the signature.
        String nonce = generateNonce();
        request.addHeader("X-Hmac-Auth-Nonce", nonce);
        request.addHeader("apiKey", credentials.apiKey);

        // Common params are added before the param list is copied below, so access_token and
        // language are part of the signed string.
        DeviceParamsInjector.addDeviceParams(request);
        addCommonParams(request);

        // Sorts a copy, so the request keeps its own param order while the signature uses a stable
        // order.
        ArrayList<LabelledItem> sortParams = new ArrayList<>();
        sortParams.addAll(request.getParamList());
        sortParams(sortParams);

        StringBuilder stringBuilder = new StringBuilder();
        // Joins as label=description with '&' and no encoding; e.g. access_token=abc and
        // language=en give access_token=abc&language=en. The trailing '&' is removed below, and no
        // params leave an empty string.
        for (LabelledItem param : sortParams) {
            stringBuilder.append(param.getLabel()).append('=').append(param.getDescription()).append('&');
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        // The host fills the first signed slot (the parameter named method), and the path parsed
        // from the method string fills the url slot; computeSignature joins them in that order.
        request.addHeader("X-Hmac-Auth-Signature", computeSignature(request.getHost(), timestamp,
                nonce, Uri.parse(request.getMethod()).getPath(), stringBuilder.toString()));

        return request;
    }

    /**
     * Reads the token from the ResultStatus service's message. access_token is added only when the
     * list lacks one, with an empty value when the token is empty, while language is appended
     * without any presence check. A null list is replaced and written back through setParams.
     */
    private void addCommonParams(HttpRequestInfo request) {
        ResultStatus token = ServiceLocator.getService(ResultStatus.class);
        String accesstoken = token.getMessage();

        List<LabelledItem> params = request.getParamList();
        if (params == null) {
            params = new ArrayList<>();
        }

        boolean hasToken = false;
        for (int index = 0; index < params.size(); index++) {
            if ("access_token".equals(params.get(index).getLabel())) {
                hasToken = true;
            }
        }

        if (!hasToken) {
            if (StringUtils2.isEmpty(accesstoken)) {
                accesstoken = "";
            }
            params.add(new KeyValuePair("access_token", accesstoken));
        }
        params.add(new KeyValuePair("language", Locale.getDefault().getLanguage()));
        request.setParams(params);
    }

    /**
     * Orders by label, and for equal labels by description with a null description first; e.g.
     * (a,"2") and (a,null) sort as (a,null),(a,"2"). Fully equal pairs keep their relative order
     * because Collections.sort is stable.
     */
    private void sortParams(ArrayList<LabelledItem> sortParams) {
        Collections.sort(sortParams, new Comparator() {
            public int compare(Object arg0, Object arg1) {
                return compareParams((LabelledItem) arg0, (LabelledItem) arg1);
            }

            public int compareParams(LabelledItem f1, LabelledItem f2) {
                int ret = f1.getLabel().compareTo(f2.getLabel());
                if (ret == 0) {
                    if (f1.getDescription() != null && f2.getDescription() != null) {
                        ret = f1.getDescription().compareTo(f2.getDescription());
                    } else if (f1.getDescription() == null && f2.getDescription() == null) {
                        ret = 0;
                    } else {
                        if (f1.getDescription() == null) {
                            ret = -1;
                        } else {
                            ret = 1;
                        }
                    }
                }
                return ret;
            }
        });
    }

    @Override
    public Pair<Boolean, ApiResult> convert(ApiResult2 response, Class responseClazz) {
        // Both pieces of retry state are cleared before parsing, so values from an earlier
        // response cannot carry into this one; a stored offset therefore lasts only until the next
        // convert call.
        shouldRetry = false;
        credentials.setServerTimeOffset(0);
        // build response
        ApiResult baseServiceResponse = buildResponse(response, responseClazz);
        // The Boolean tells the caller whether to resend, and it is true only when handleAecpError
        // asked for a retry.
        if (shouldRetry) {
            return new Pair<>(true, baseServiceResponse);
        } else {
            return new Pair<>(false, baseServiceResponse);
        }
    }

    /**
     * Only some error codes matter. 100 with Code InvalidTimeStamp stores the gateway's timeOffest
     * and retries. 1207 retries only while the ResultDetail service reports isLoading. 1220 always
     * retries. 1206 and 1208 call refresh on that service without retrying. Any other code leaves
     * shouldRetry false.
     */
    private void handleAecpError(AecpGatewayResponse aecpResponse) {
        if ("100".equals(aecpResponse.errorCode) && "InvalidTimeStamp".equals(aecpResponse.Code)) {
            credentials.setServerTimeOffset(aecpResponse.timeOffest);
            shouldRetry = true;
        } else if ("1207".equals(aecpResponse.errorCode)) {
            boolean result = ServiceLocator.getService(ResultDetail.class).isLoading();
            if (result) {
                shouldRetry = true;
            }
        } else if ("1220".equals(aecpResponse.errorCode)) {
            shouldRetry = true;
        } else if ("1206".equals(aecpResponse.errorCode) || "1208".equals(aecpResponse.errorCode)
        ) {
            shouldRetry = false;
            ServiceLocator.getService(ResultDetail.class).refresh();
        }
    }

    /**
     * Decodes the body as UTF-8 into the gateway envelope. A parse failure or null envelope yields
     * an ApiResult holding a fresh ServerErrorMessage, and success=false copies the gateway error
     * into it. On success the content string is tried as an array of responseClazz, then as a
     * single responseClazz, then as generic JSON, and is finally kept as the raw string.
     */
    private ApiResult buildResponse(ApiResult2 response, Class responseClazz) {
        ErrorResult baseErrorMessage = new ServerErrorMessage();
        AecpGatewayResponse aecpResponse = null;
        try {
            aecpResponse = JSON.parseObject(new String(response.getBytedata(), "UTF-8"),
                    AecpGatewayResponse.class, Feature.SupportNonPublicField);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiResult serviceResponse;
        if (aecpResponse == null) {
            serviceResponse = new ApiResult(baseErrorMessage);
        } else if (!aecpResponse.success) {
            baseErrorMessage.errorCode = aecpResponse.errorCode;
            baseErrorMessage.errorMsg = aecpResponse.errorMsg;
            handleAecpError(aecpResponse);

            serviceResponse = new ApiResult(baseErrorMessage);
        } else {
            Object object = null;

            // A null responseClazz skips both typed attempts and goes straight to generic parsing.
            if (responseClazz != null) {
                try {
                    object = JSON.parseArray(aecpResponse.content, responseClazz);
                } catch (Exception e) {
                    BundleLogUtil.logMessage(TAG, "aecp response is not array");
                }

                // Reached only when the array attempt threw or returned null, so content that
                // parsed as an array is never parsed again as one object.
                if (object == null) {
                    try {
                        object = JSON.parseObject(aecpResponse.content, responseClazz, Feature.SupportNonPublicField);
                    } catch (Exception e) {
                        BundleLogUtil.logMessage(TAG, "aecp response is not class of " + responseClazz.getName());
                    }
                }
            }

            if (object == null) {
                try {
                    object = JSON.parse(aecpResponse.content);
                } catch (Exception e) {
                    BundleLogUtil.logMessage(TAG, "aecp response is not jsonObject");
                }

            }
            // If every parse failed, the raw content string is wrapped as the result instead of an
            // error message.
            serviceResponse = object != null ? new ApiResult(object) : new ApiResult(aecpResponse.content);
        }

        return serviceResponse;
    }

    /**
     * Formats the current time in UTC with millisecond precision, shifted back by the stored
     * offset used as milliseconds; e.g. an offset of 5000 moves the stamp 5 seconds earlier, and 0
     * leaves device time unchanged.
     */
    private String currentTimestamp() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe; Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ",
                Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        Date date = new Date();
        long serverTimeOffset = credentials.serverTimeOffset;
        date.setTime(date.getTime() - serverTimeOffset);
        return dateFormat.format(date);
    }

    /**
     * Concatenates the decimal System.nanoTime value with a four-digit random suffix.
     */
    private String generateNonce() {
        return String.valueOf(System.nanoTime()) + randomSuffix();
    }

    private String randomSuffix() {
        // Seeded with the current millisecond, so calls within the same millisecond get the same
        // suffix.
        Random random = new Random();
        random.setSeed(System.currentTimeMillis());
        // The range is 0 to 9999. With 42 the loop adds two zeros while tempNum falls 1000→100→10,
        // giving 0042. With 0 it adds three zeros before tempNum reaches 1, giving 0000.
        int randomNum = random.nextInt(10000);
        StringBuilder builder = new StringBuilder(4);
        int tempNum = 1000;
        // left-pad with zeros to four digits
        while (randomNum < tempNum && tempNum > 1) {
            builder.append(0);
            tempNum /= 10;
        }
        builder.append(randomNum);
        return builder.toString();
    }

    /**
     * Joins the four fields with newlines, appends the param string on a fifth line only when it
     * is non-empty, then HMACs the result with the API secret; e.g. no params gives
     * host\ntimestamp\nnonce\npath.
     */
    private String computeSignature(String method, String timestamp, String nonce,
            String url, String params) {
        StringBuilder builder = new StringBuilder();
        builder.append(method).append('\n').append(timestamp).append('\n')
                .append(nonce).append('\n').append(url);
        if (!TextUtils.isEmpty(params)) {
            builder.append('\n').append(params);
        }
        return HmacUtil.hmac(builder.toString(), credentials.apiSecret);
    }

    /**
     * Picks the online key pair when the environment type equals online, ignoring case, and the
     * daily pair otherwise; keyStore is initialized before the constructor body runs, so it is
     * ready for these lookups.
     */
    @SuppressWarnings("PointlessBooleanExpression")
    class ApiCredentials {
        /**
         * Subtracted from device time in currentTimestamp. It is set from the gateway on an
         * InvalidTimeStamp error and reset to 0 by convert.
         */
        public long serverTimeOffset = 0L;
        StringProvider keyStore = ServiceLocator.getService(StringProvider.class);
        public final String apiKey;
        public final String apiSecret;

        ApiCredentials() {
            if ("online".equalsIgnoreCase(AppRuntime.getEnvType())) {
                apiKey = keyStore.findString("apiKeyOnline");
                apiSecret = keyStore.findString("apiSecretOnline");
            } else {
                apiKey = keyStore.findString("apiKeyDaily");
                apiSecret = keyStore.findString("apiSecretDaily");
            }
        }

        void setServerTimeOffset(long offset) {
            this.serverTimeOffset = offset;
        }
    }
}
