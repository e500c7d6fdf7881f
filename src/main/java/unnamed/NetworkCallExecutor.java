/*
 * Runs an API call on the caller's thread and returns an ApiResult instead of using callbacks.
 * execute builds the request from base URL and path, applies settings and headers, sets the
 * params, and lets the interceptor process the request. It then sends the request and converts the
 * response through the interceptor, or parses the JSON itself when there is no interceptor. A
 * retry requested by the interceptor calls execute again on the same instance, and the attempts
 * counter caps this at two runs.
 */
package unnamed;

import android.util.Pair;

import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NetworkCallExecutor<T> {
  private static final String LOG_TAG = NetworkCallExecutor.class.getName();
  private NetworkRequest networkRequest;
  private Converter<HttpRequestInfo, ApiResult2> interceptor;
  private List<LabelledItem> paramList = new ArrayList<LabelledItem>();
  /**
   * Per-instance and never reset. The first execute makes it 1, a retry makes it 2, and a third
   * call returns the retry-failed error before sending. The counter rises even when the request is
   * null.
   */
  private int attempts = 0;

  public void setInterceptor(Converter requestInterceptor) {
    this.interceptor = requestInterceptor;
  }

  public ApiResult<T> execute(final NetworkRequest baseRequest, Class<T> responseClazz) {
    if (attempts > 1) {// 最多允许重试的次数
      return errorResult("重试失败");
    }
    attempts++;
    if (baseRequest == null) {
      return errorResult("请求不能为空");
    }
    ApiResult<T> result = null;
    // Stored before applyRequestConfig, which reads method and headers from this field, and kept
    // for the retry in handleResponse.
    networkRequest = baseRequest;
    HttpRequestInfo request = new LayoutStateUpdater(StringUtils2.concat(baseRequest.getBaseUrl(), baseRequest.getPath()));
    //1 应用请求配置
    applyRequestConfig(request);
    //1.1 外层传入的参数解析
    setParamsMap(baseRequest.getParams());
    //1.2 设置请求参数
    if (paramList != null && paramList.size() > 0) {
      request.setParams(paramList);
    }
    //2 应用拦截
    if (interceptor != null) {
      interceptor.process(request);
    }
    //3 发送请求
    ApiResult2 response = new DegradableNetwork(AppRuntime.getApplication()).a(request, null);
    if (response == null) {
      return errorResult("请求返回数据异常");
    }
    int code = response.getStatusCode();
    // A negative status only logs the description and returns the default error text, because
    // errorResult replaces the empty message.
    if (code < 0) {
      //4 请求失败，返回
      BundleLogUtil.logInfo(LOG_TAG, response.getDesc());
      return errorResult("");
    } else {
      //5 请求成功
      result = handleResponse(response, responseClazz);
    }
    return result;
  }

  private void setParamsMap(Map<String, String> params) {
    if (params == null || 0 == params.size()) return;
    List<LabelledItem> requestParams = new ArrayList<LabelledItem>();
    Set<String> keySet = params.keySet();
    for (String key : keySet) {
      requestParams.add(new KeyValuePair(key, params.get(key)));
    }
    paramList = requestParams;
  }

  private ApiResult handleResponse(ApiResult2 originalResponse, Class responseClazz) {
    boolean needRetry = false;
    ApiResult baseResponse = null;
    if (interceptor != null) {//存在interceptor就进行解析
      Pair<Boolean, ApiResult> pair = interceptor.convert(originalResponse, responseClazz);
      needRetry = pair.first;
      baseResponse = pair.second;
    } else {
      baseResponse = parseResponse(originalResponse);
    }
    if (needRetry) {
      // The retried call's result replaces this one; the baseResponse from the first conversion is
      // dropped.
      return this.execute(networkRequest, responseClazz);
    }
    return baseResponse;
  }

  private ApiResult parseResponse(ApiResult2 originalResponse) {
    ApiResult baseResponse = new ApiResult();
    byte[] data = originalResponse.getBytedata();
    // The target class comes from the first generic interface declared by ApiResult itself, not
    // from the class passed to execute. This line sits outside the try, so a failure here
    // propagates to the caller.
    Class<T> tClass = (Class<T>) ((ParameterizedType) ApiResult.class.getGenericInterfaces()[0]).getActualTypeArguments()[0];
    // Empty or missing bytes give an ApiResult with neither model nor error set.
    if (data != null && data.length > 0 && tClass != null) {
      try {// 解析响应
        T responseObject = JSONObject.parseObject(new String(data, "UTF-8"), tClass);
        if (responseObject != null) {
          baseResponse.setModel(responseObject);
        }
      } catch (Exception e) {
        e.printStackTrace();
        baseResponse.setError(new DefaultErrorMessage());
      }
    }
    return baseResponse;
  }

  private void applyRequestConfig(HttpRequestInfo request) {
    //请求配置
    request.setCharset("UTF-8");
    request.setFollowRedirects(false);
    // Three library-level retries here. ApiExecutorTask sets zero retries, and it also sets a
    // 15000 timeout that this path does not set.
    request.setRetryTimes(3);
    if ("GET".equals(networkRequest.getMethod())) {
      request.setUrl("GET");
    } else if ("POST".equals(networkRequest.getMethod())) {
      request.setUrl("POST");
    }
    if (networkRequest.getHeaders() != null && networkRequest.getHeaders().size() > 0) {
      Set<String> headerKeys = networkRequest.getHeaders().keySet();
      for (String headerKey : headerKeys) {
        request.addHeader(headerKey, networkRequest.getHeaders().get(headerKey));
      }
    }
  }

  private ApiResult errorResult(String errorMessage) {
    ErrorResult error = null;
    // The code always comes from the default code resource; only the message varies. Example:
    // errorResult("") gets the default tip text, while a non-empty text is kept as given.
    String message = StringUtils2.isNotEmpty(errorMessage) ? errorMessage : AppRuntime.getApplication().getString(ResourceIds.StringIds.response_tip_error_default);
    error = new ErrorResult(AppRuntime.getApplication().getString(ResourceIds.StringIds.response_code_error_default), message);
    return new ApiResult<T>(error);
  }

}
