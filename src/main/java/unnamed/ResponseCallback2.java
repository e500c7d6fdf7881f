/*
 * Wraps a typed ApiCallback so it can receive a BaseBizServiceResponse. The constructor learns the
 * target class from the wrapped callback's generic interface. onSuccess parses the response data
 * into that class with fastjson before forwarding it. Business failures, parse failures and
 * transport failures all reach the wrapped onFailure. With a null wrapped callback, every event
 * does nothing.
 */
package unnamed;

import com.alibaba.dinggov.bundle.base.BaseBizServiceResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ResponseCallback2<T> implements ApiCallback<BaseBizServiceResponse> {

    //region 成员
    ApiCallback callback;
    Class responseType;
    //endregion

    @Override
    public void onFailure(ErrorResult error) {
        notifyError(error);
    }

    public ResponseCallback2(ApiCallback baseServiceCallBack) {
        if (baseServiceCallBack!=null){
            this.callback=baseServiceCallBack;
            // Reads the first type argument of the first interface the callback's class
            // implements, so that class must directly implement a parameterized interface.
            // ApiCallback<MfaTicketInfo> yields MfaTicketInfo, while a raw implementation makes
            // the ParameterizedType cast throw.
            Type type = ((ParameterizedType) baseServiceCallBack.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
            if (type instanceof Class) {
                responseType = (Class) type;
            } else if (type instanceof ParameterizedType) {
                responseType = (Class) ((ParameterizedType) type).getRawType();
                // For a List, the element class replaces the raw type, so ApiCallback<List<Staff>>
                // parses into Staff. Other generic types keep only their raw class.
                if (List.class.getName().equals(responseType.getName())) {
                    responseType = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
    }

    public void notifyError(ErrorResult error){
        if(callback!=null){
            callback.onFailure(error);
        }
    }

    @Override
    public void onSuccess(BaseBizServiceResponse baseBizServiceResponse) {
        if (this.callback != null) {
            if (!baseBizServiceResponse.success) {
                // A response with success false becomes an ErrorResult carrying the server's code
                // and message, and no parsing is done.
                callback.onFailure(new ErrorResult(baseBizServiceResponse.responseCode, baseBizServiceResponse.responseMessage));
            } else {
                String str = "";
                int flag = 0;
                if (baseBizServiceResponse.data instanceof String) {
                    str = (String) baseBizServiceResponse.data;
                }else if(baseBizServiceResponse.data!=null){
                    str = baseBizServiceResponse.data.toString();
                }
                Object response=null;
                if (this.responseType != null) {
                    // Text that starts with JSONToken.name(14) is parsed as a list of
                    // responseType. Anything else is parsed as one object, including non-public
                    // fields.
                    if (str.startsWith(JSONToken.name(14))) {
                        try {
                            response = JSON.parseArray(str, this.responseType);
                        }catch (Exception e){
                            BundleLogUtil.logMessage(ApiCallback.class.getName(), "result is not JsonArray");
                        }
                    } else if (flag == 0) {
                        try {
                            response = JSON.parseObject(str, this.responseType,new Feature[]{Feature.SupportNonPublicField});
                        }catch (Exception e){
                            BundleLogUtil.logMessage(ApiCallback.class.getName(), "result is not object of " + this.responseType.getName());
                        }
                    }
                }
                // A null result, whether from no target type or from a failed parse, is reported
                // as "-1" with the parse-error message.
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(new ErrorResult("-1", "解析异常"));
                }
            }
        }
    }
}
