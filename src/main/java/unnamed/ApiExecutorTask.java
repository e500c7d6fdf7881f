/*
 * Performs one asynchronous API call and reports the outcome to an ApiCallback on the main thread.
 * run builds a fresh request from the url and the NetworkRequest, applies fixed settings and
 * headers, and lets the interceptor process it. It then moves the params into a form-encoded body
 * and sends the request. A negative status posts an error; otherwise dispatchCallback converts the
 * response to the callback's generic type and may call run again when the interceptor asks for a
 * retry. cancel on the handle reaches onPrepare, which sets cancelled and removes the task from
 * the IO executor.
 */
package unnamed;

import android.util.Pair;

import anet.channel.request.ByteArrayEntry;
import anet.channel.strategy.utils.Utils;

import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.dinggov.foundation.network.NetworkRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiExecutorTask<T> extends RequestTask {
  private volatile boolean cancelled = false;
  /**
   * Incremented on each accepted run and never reset, so a task makes at most three attempts in
   * its lifetime, retries included.
   */
  private int retryCount = 0;
  private String url;
  private RequestHandle handle;
  protected LayoutHistory network = new DegradableNetwork(AppRuntime.getApplication());
  private Converter<HttpRequestInfo, ApiResult2> interceptor;
  private List<LabelledItem> paramList = new ArrayList<LabelledItem>();
  private ApiCallback<T> callback;
  private NetworkRequest networkRequest;
  private static final String LOG_TAG = ApiExecutorTask.class.getName();

  private ApiResult2 cachedResponse;

  public ApiExecutorTask(ApiCallback<T> dingCallback) {
    this.callback = dingCallback;
    handle = new CancelableHandle(this);
  }

  public RequestHandle getHandle() {
    return handle;
  }

  @Override
  public void onPrepare() {
    // Set before the removal so that a run already in progress on the IO thread skips further
    // attempts and the success dispatch; the error paths in run still post to the callback.
    this.cancelled = true;
    TaskExecutor.getInstance().getIoExecutor().remove(this);
  }

  @Override
  public void handleResponse(Converter requestInterceptor) {
    interceptor = requestInterceptor;
  }

  public void setRequest(NetworkRequest baseRequest) {
    this.networkRequest = baseRequest;
  }

  private void setParams(List<LabelledItem> params) {
    this.paramList = params;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public void run() {
    // A cancelled task, or one that has used its three attempts, returns without touching the
    // callback. Example: the first run and two retries bring retryCount to 3, and a fourth call
    // does nothing.
    if (!cancelled && retryCount < 3) {
      retryCount++;
      HttpRequestInfo request = new LayoutStateUpdater(this.url);
      //1.1 应用本地的请求配置：重试次数、超时时间等
      applyRequestConfig(request);
      //1.2 外层传入的参数解析
      setParamsMap(networkRequest.getParams());
      //1.3 单独设置参数
      if (paramList != null && paramList.size() > 0) {
        request.setParams(paramList);
      }
      //2.3 应用拦截，需要再此之后应用修改后的header和params
      if (interceptor != null) {
        // Runs after the params are set and before they are encoded, so any params or headers the
        // interceptor adds or changes reach the body built below.
        interceptor.process(request);
      }
      //2 设置请求参数
      List<LabelledItem> params = request.getParamList();
      if (params != null && params.size() > 0) {
        // An IdentityHashMap with a new String per label keeps every param under its own key, so
        // two params both labelled "a" are both encoded instead of the second replacing the first.
        Map<String, String> finalParams = new IdentityHashMap<String, String>();
        Iterator<LabelledItem> paramIterator = params.iterator();
        LabelledItem param = null;
        while (paramIterator.hasNext()) {
          param = paramIterator.next();
          finalParams.put(new String(param.getLabel()), param.getDescription());
        }
        String paramString = Utils.encodeQueryParams(finalParams, "UTF-8");
        try {
          // The value of request.getPath() serves as the charset name for these bytes and for the
          // Content-Type header. If getBytes rejects it, the catch below leaves the request with
          // no body and with its params still set.
          ByteArrayEntry entry = new ByteArrayEntry(paramString.getBytes(request.getPath()));
          request.setBody(entry);
          request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + request.getPath());
          request.setParams((List<LabelledItem>) null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      //3 准备好request就可以发送请求了
      ApiResult2 response = network.send(request, null);
      int code = response.getStatusCode();
      // Negative codes are transport failures. -200 and -202 post the fixed timeout error with
      // code "-1", and any other negative code posts DefaultErrorMessage. Zero and positive codes
      // go on to conversion.
      if (code < 0) {
        //3.1 网络连接异常
        BundleLogUtil.logInfo(LOG_TAG, code + ":" + response.getDesc());
        if (code != -202 && code != -200) {
          // 请求异常
          postError(new DefaultErrorMessage());
        } else {
          // 请求超时
          postError(new ErrorResult("-1", "请求超时，请检查网络重试"));
        }
        TraceHelper.traceApiError(request.getMethod(), String.valueOf(code), response.getDesc());
      } else {
        //4 请求成功，回调
        if (!cancelled) {
          // 不处理cancelled
          this.cachedResponse = response;
          dispatchCallback();
        }
      }
    }
  }

  private void setParamsMap(Map<String, String> params) {
    if (params == null || 0 == params.size()) return;
    List<LabelledItem> requestParams = new ArrayList<LabelledItem>();
    Set<String> keySet = params.keySet();
    for (String key : keySet) {
      requestParams.add(new KeyValuePair(key, params.get(key)));
    }
    setParams(requestParams);
  }

  private void dispatchCallback() {
    if (callback == null || !(callback instanceof ApiCallback)) return;
    boolean needRetry = false;
    try {
      Class<T> perferenceRespClazz = null;
      // The target type is the first type argument of the first generic interface of the
      // callback's runtime class, so that class must directly implement a parameterized interface.
      // Otherwise the cast or the index fails, and the catch posts the parse error.
      Type resultDataType = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
      if (resultDataType instanceof Class) {//resultDataType 的类型有两种一种是Class 另外一种是ParameterizedType 即泛型
        perferenceRespClazz = (Class)resultDataType;
      } else if (resultDataType instanceof ParameterizedType) {
        perferenceRespClazz = (Class<T>) ((ParameterizedType) resultDataType).getRawType();
        // For a List<User> argument the element class User is passed on; for other generic types
        // such as Map<K,V> the raw class is used.
        if (List.class.getName().equals(perferenceRespClazz.getName())) { // result等于List时取其泛型参数
          perferenceRespClazz = (Class<T>) ((ParameterizedType) resultDataType).getActualTypeArguments()[0];
        }
      }
      //1 响应解析
      if (interceptor != null) {// 处理interceptor
        Pair<Boolean, ApiResult> pair = interceptor.convert(cachedResponse, perferenceRespClazz);
        needRetry = pair.first;
        ApiResult<T> resp = pair.second;
        // With no retry, or once the passes are used up, data goes to onSuccess and null data
        // sends the response's error to onFailure. Without an interceptor neither is called.
        if (!needRetry || retryCount >= 3) {
          if (resp.getModel() != null) {
            postResult(resp.getModel());
          } else {
            postError(resp.getError());
          }
        }
      }
      // Retries recurse on the same thread. Trace: attempts 1 and 2 ask for a retry and call run;
      // at attempt 3 retryCount is 3, so the result is posted first, and the run called here
      // returns at its guard.
      if (!cancelled && needRetry) {
        this.run();
      }
    } catch (Exception e) {
      e.printStackTrace();
      postError(new ErrorResult("-1", "解析出现错误"));
    }
  }

  private void postError(final ErrorResult baseErrorMessage) {
    if (callback != null) {
      TaskExecutor.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          callback.onFailure(baseErrorMessage);
        }
      });
    }

  }

  private void postResult(final T responseObject) {
    if (callback != null) {
      TaskExecutor.getMainHandler().post(new Runnable() {
        @Override
        public void run() {
          callback.onSuccess(responseObject);
        }
      });
    }
  }

  private void applyRequestConfig(HttpRequestInfo request) {
    request.setCharset("UTF-8");
    request.setFollowRedirects(false);
    request.setRetryTimes(0);
    // Library-level retries are zero; repeat attempts happen only through run, driven by the
    // interceptor's retry flag.
    request.setTimeout(15000);
    if ("GET".equals(networkRequest.getMethod())) {
      request.setUrl("GET");
    } else if (networkRequest.getMethod() == "POST") {
      request.setUrl("POST");
    }
    if (networkRequest.getHeaders() != null && networkRequest.getHeaders().size() > 0) {
      Set<String> headerKeys = networkRequest.getHeaders().keySet();
      for (String headerKey : headerKeys) {
        request.addHeader(headerKey, (String) networkRequest.getHeaders().get(headerKey));
      }
    }
    // equals matches any string equal to POST, while the earlier check compares references and
    // matches only the same String instance. Methods other than GET and POST never reach setUrl.
    if ("POST".equals(networkRequest.getMethod())) {
      request.setUrl("POST");
    }
  }

}
