/*
 * View of a call shared with filters: named context values and the replaceable request builder.
 */
package unnamed;

import com.selrovel.protocol.core.Request;

public interface RequestContext {

    public Object get(String name);

    public Request.Builder getRequestBuilder();

    public void setRequestBuilder(Request.Builder builder);

}
