/*
 * Dynamic-proxy handler that turns interface method calls into LWP requests and routes replies
 * back to the ResponseHandler passed as each call's last argument. invoke builds the path, headers
 * and payload, running the handler's before and after filters around encoding, and then sends the
 * request. ResponseReply decodes the reply by status and calls onSuccess, onPartial or caught.
 * Calls to methods marked AntRpcCache with equal leading arguments share one in-flight request
 * through pendingCalls, a list guarded by its own monitor and cleared on logout.
 */
package unnamed;

import android.text.TextUtils;

import com.selrovel.idl.Alias;
import com.selrovel.idl.AntRpcCache;
import com.selrovel.idl.NoAuth;
import com.selrovel.idl.common.NoRetry;
import com.selrovel.idl.service.ResultError;
import com.selrovel.protocol.ResetListener;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ServiceProxy implements ResetListener, InvocationHandler {

    private String appName = null;

    private static String adaptorSuffix = "Adaptor";

    private String bizName = null;
    private String alias = null;

	public ServiceProxy(String appName, String alias, String bizName) {
        this.appName = appName;
        this.bizName = bizName;
        this.alias = alias;
        LWP.addLogoutListener(this);
	}

	@Override
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        // The declared type of the last parameter must be a ResponseHandler type; a method with no
        // parameters is rejected as well.
        Class<?>[] types = method.getParameterTypes();
        if (types.length == 0
                || !ResponseHandler.class.isAssignableFrom(types[types.length - 1])) {
            throw new IllegalArgumentException("RequestHandler should be the last parameter at: " + method.getName());
        }
        ResponseHandler<Object> handler = (ResponseHandler<Object>) args[types.length - 1];
        try {
            Request.Builder builder = Request.request(buildPath(method));
            // A mid context value is sent with a trailing space and 0, so mid 42 becomes the
            // header value 42 0.
            Object mID = handler.get("mid");
            if (mID != null) {
                builder.header("mid", mID + " 0");
            }
            if(handler instanceof StreamRequestHandler) {
                builder.header("stream", "new");
            }
            if (!TextUtils.isEmpty(bizName))
                builder.attr(Attributes.REQUEST_BIZ_NAME, bizName);
            // The builder is stored on the handler so filters can modify or replace it. Each later
            // step reads it back from the handler, not from the local variable.
            handler.setRequestBuilder(builder);
            handler.getRequestFilterChain().applyBefore(handler);
            // Encoding sits between the two filter passes. Before filters can therefore set the dt
            // header that picks the codec, and after filters see the encoded payload.
            handler.setRequestBuilder(encodePayload(handler.getRequestBuilder(), args));
            handler.getRequestFilterChain().applyAfter(handler);
            Request request = handler.getRequestBuilder().build();
            if (method.isAnnotationPresent(NoAuth.class)) {
                request.attr(Attributes.NO_AUTH).set(true);
            }

            Annotation annotation = method.getAnnotation(AntRpcCache.class);
            ResponseReply replyer = new ResponseReply(handler);
            if (null != annotation) {
                RpcKey rpcKey;
                // The lookup and the registration happen under one lock, so two identical calls
                // racing here end up with one request and one handler list.
                synchronized (pendingCalls) {
                    rpcKey = new RpcKey(method.getName(), args);

                    int idx = pendingCalls.indexOf(rpcKey);
                    if (idx != -1) {
                        rpcKey = pendingCalls.get(idx);
                        // A matching call already in flight takes this handler and returns without
                        // sending; the shared reply delivers the same response to it.
                        rpcKey.responseReply.addHandler(handler);
                        return null;
                    } else {
                        replyer.setRpcKey(rpcKey);
                        rpcKey.setResponseReply(replyer);
                        pendingCalls.remove(rpcKey);
                        pendingCalls.add(rpcKey);
                    }
                }
            }
            
            sendRequest(request, replyer, !method.isAnnotationPresent(NoRetry.class));
        } catch (Throwable e) {
            // Any failure while building or sending is reported to this handler with a null
            // ResultError. invoke always returns null, so proxied methods deliver results only
            // through the handler.
            handler.caught(null, e);
        }
        return null;
    }

    protected String buildPath(Method method) {
        String classname = ServicePaths.domainOf(method.getDeclaringClass().getSimpleName());
        StringBuilder nameBuilder = new StringBuilder(ServicePaths.PREFIX);
        // When appName is set, the Adaptor segment is inserted after the prefix; appName itself is
        // not part of the path.
        if (appName != null)
            nameBuilder.append(adaptorSuffix).append(ServicePaths.SEPARATOR);
        String name = classname;
		// This reads the alias field; the local alias declared below shadows the field only from
		// its declaration on.
		if (alias != null) {
			name = alias;
		} 

		String methodName = null;
        methodName = method.getName();
        Alias alias = method.getAnnotation(Alias.class);
        if (alias != null) {
            methodName = alias.value();
        }
        // Path shape: PREFIX, an optional Adaptor plus SEPARATOR, then the alias or the domain of
        // the interface's simple name, SEPARATOR, and the Alias annotation value or the method
        // name.
        return nameBuilder.append(name).append(ServicePaths.SEPARATOR).append(methodName).toString();
    }

    protected Request.Builder encodePayload(Request.Builder request, Object[] args) throws Exception {
        // When the handler is the only argument, nothing is encoded and the builder's payload is
        // left as is.
        if (args != null && args.length > 1) {
            List<String> list = request.headers("dt");
            String codecType = "p";
            if (list != null && !list.isEmpty()) {
                codecType = list.get(0);
            }
            // All arguments except the trailing handler are encoded: for get(id, handler) the
            // payload is the one-element array [id].
            Object[] newArgs = new Object[args.length - 1];
            for (int i = 0; i < newArgs.length; i++)
                newArgs[i] = args[i];
            request = request.payload(CodecFactory.get(codecType).encode(newArgs, false));
        }
        return request;
    }

    private void sendRequest(Request request,Reply<Response> replyer, boolean retry) {
        if (!retry) {
            LWP.askOnce(request, replyer);
            return;
        }
        LWP.ask(request, replyer);
    }

    public void onReset() {
        synchronized (pendingCalls) {
            // This only stops new calls from joining existing ones; replies already sent still
            // reach their own handler lists.
            pendingCalls.clear();
        }
    }

    private final List<RpcKey> pendingCalls = new ArrayList<ServiceProxy.RpcKey>();
    
    /**
     * Reply for one sent request, fanning its response out to every handler that joined it; the
     * handler list is only changed under the pendingCalls lock.
     */
    class ResponseReply implements Reply {
        private RpcKey rpcKey;
        private final List<ResponseHandler<Object>> handlers = new ArrayList<ResponseHandler<Object>>();

        @Override
        public void on(Object resp) {
            this.onResponse((Response) resp);
        }

        public ResponseReply(ResponseHandler<Object> handler) {
            handlers.add(handler);
        }

        public void addHandler(ResponseHandler<Object> handler) {
            handlers.add(handler);
        }

        public void setRpcKey(RpcKey rpcKey) {
            this.rpcKey = rpcKey;
        }

        public void onResponse(Response response) {
            dispatch(response, handlers);
        }

        private void dispatch(Response response, List<ResponseHandler<Object>> handlers) {
            try {
                Constants.Status status = response.status();
                byte[] payload = response.payload();
                Codec cast = CodecFactory.get(response.header("dt"));
                synchronized (pendingCalls) {
                    // Partial responses leave the key registered, so identical calls made
                    // mid-stream still join; any other status ends sharing.
                    if (Constants.Status.PARTIAL != status) {
                         pendingCalls.remove(rpcKey);
                    }
                    // Takes a snapshot under the same lock that addHandler callers hold, so the
                    // loops below iterate a list no joining call can modify.
                    handlers = new ArrayList<ResponseHandler<Object>>(handlers);
                }
                if (Constants.Status.OK == status || Constants.Status.PARTIAL == status) {
                    for (ResponseHandler<Object> handler : handlers) {
                        // Decoding happens per handler, with that handler's own type. A Void type
                        // or a null payload skips decoding and delivers null.
                        if (handler.getType() != Void.class && payload != null) {
                            Object r = null;
                            try {
                                r = cast.decode(payload, handler.getType());
                            } catch (Throwable t) {
                                t.printStackTrace();
                                // A decode failure is reported to that handler only; the remaining
                                // handlers are still served.
                                handler.caught(null, t);
                                continue;
                            }
                            		
                            if(Constants.Status.PARTIAL == status) {
                                // PARTIAL results go only to StreamRequestHandler instances; other
                                // handlers ignore them and wait for the final status.
                                if(handler instanceof StreamRequestHandler) {
                                    ((StreamRequestHandler) handler).onPartial(r);
                                }
                                continue;
                            }
                            handler.onSuccess(r);
                        } else {
                            if (Constants.Status.PARTIAL == status) {
                                if (handler instanceof StreamRequestHandler) {
                                    ((StreamRequestHandler) handler).onPartial(null);
                                }
                                continue;
                            }
                            handler.onSuccess(null);
                        }
                    }
                } else if (Constants.Status.INTERNAL_SERVER_ERROR == status){
                    for (ResponseHandler<Object> handler : handlers) {
                        // The error body is decoded again for each handler; a decode failure here
                        // escapes to the outer catch.
                        handler.caught((ResultError) cast.decode(payload, ResultError.class), null);
                    }
                } else if (Constants.Status.BAD_REQUEST == status) {
                    ResultError error = null;
                    try {
                        error = (ResultError) cast.decode(payload, ResultError.class);
                    }catch(Throwable t) {
                    	
                    } finally {
                        // Fallback when the body is absent or not a ResultError: the status code
                        // as text, and the body read as UTF-8 as the message.
                        if(error == null) {
                        	String s = payload == null ? ""
                        			: new String(payload, "utf-8");
                            error = new ResultError(""+status.code, s);
                        }
                    }
                    for (ResponseHandler<Object> handler : handlers) {
                        handler.caught(error, null);
                    }
                } else {
                    for (ResponseHandler<Object> handler : handlers) {
                        handler.caught(new ResultError("" + status.code, payload == null ? "" : new String(payload, "utf-8")), null);
                    }
                }
            } catch (Exception e) {
                // Any exception, whether from decoding or from a callback, is reported to every
                // handler with a null ResultError.
                for (ResponseHandler<Object> handler : handlers) {
                    handler.caught(null, e);
                }
            }
        }
    }

    /**
     * Identity of a shareable call: the method name plus the argument values.
     */
    static class RpcKey {
        private String methodName;
        private Object[] args;
        private ResponseReply responseReply;

        public RpcKey(String methodName, Object[] args) {
            this.methodName = methodName;
            this.args = args;
        }

        public void setResponseReply(ResponseReply responseReply) {
            this.responseReply = responseReply;
        }
        /**
         * Used by pendingCalls indexOf and remove. Calls match when their names agree and all
         * arguments but the last are equal or both null, so get(1, a) matches get(1, b) but not
         * get(2, a).
         */
        @Override
        public boolean equals(Object object) {
            RpcKey key = (RpcKey) object;
            if (methodName.equals(key.methodName)) {
                if (args != null && key.args != null && args.length == key.args.length) {
                    // the trailing handler argument is not part of the key
                    for (int i = 0; i < args.length - 1; i++) {
                        if (args[i] != null ? !args[i].equals(key.args[i]) : key.args[i] != null)
                            return false;
                    }
                    return true;
                } else {
                    return (key.args == null && args == null);
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
