/*
 * Holds two ordered filter lists that ServiceProxy.invoke runs on a call's context: before filters
 * ahead of payload encoding, and after filters once the payload is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class FilterChain2 {
    private List<RequestFilter> beforeFilters = new ArrayList<RequestFilter>();
    private List<RequestFilter> afterFilters = new ArrayList<RequestFilter>();
    
    public synchronized void addBeforeFilter(RequestFilter filter) {
        beforeFilters.add(filter);
    }
    
    public synchronized void addAfterFilter(RequestFilter filter) {
        afterFilters.add(filter);
    }

    /**
     * Filters run in the order they were added; an exception from one stops the rest and reaches
     * invoke's catch.
     */
    public void applyBefore(RequestContext requestContext) {
        for (RequestFilter f : beforeFilters)
            f.apply(requestContext);
        
    }
    
    public void applyAfter(RequestContext requestContext) {
        for (RequestFilter f : afterFilters)
            f.apply(requestContext);
        
    }
}
