/*
 * Request filter that sets a ten-second timeout on the request builder, then replaces the
 * context's builder with one carrying an extra header. One shared instance is created lazily on
 * first use.
 */
package unnamed;

/**
 * 超时request拦截
 * request intercept : timeout and so on
 *
 */
public class RequestTimeoutInterceptor implements RequestFilter {

    private static RequestTimeoutInterceptor instance;

    public static RequestTimeoutInterceptor getInstance() {
        if (instance == null) {
            instance = new RequestTimeoutInterceptor();
        }
        return instance;
    }

    private RequestTimeoutInterceptor() {
    }

    @Override
    public void apply(RequestContext context) {
        context.getRequestBuilder().timeout(10 * 1000L);
        context.setRequestBuilder(context.getRequestBuilder().header("dt", "j"));
    }
}
