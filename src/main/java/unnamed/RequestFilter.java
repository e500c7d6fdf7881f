/*
 * Hook run by FilterChain2 on a call's context, before or after payload encoding.
 */
package unnamed;

public interface RequestFilter {
    public void apply(RequestContext requestContext);
}
